/*
 * Data-binding adapters that load an image into an ImageView with Glide, from either the imageUrl
 * or the imagePath attribute, with optional placeholder and error drawables. Because requireAll is
 * false, any subset of each attribute group may be set, and the missing ones arrive as null.
 */
package com.eltavel.fitup.mvvm.binding.viewadapter.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

public class ViewAdapter {

    @BindingAdapter(value = {"imageUrl", "placeholderRes", "errorRes"}, requireAll = false)
    public static void setImageUrl(ImageView imageView, String url, Drawable placeholderRes, Drawable errorRes) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(imageView.getContext()).load(url);
        // Only a drawable that is not null is applied, so an unset placeholder or error attribute
        // leaves Glide's default behaviour for that case.
        if (placeholderRes != null) {
            requestBuilder.apply(new RequestOptions().placeholder(placeholderRes));
        }
        if (errorRes != null) {
            requestBuilder.error(errorRes);
        }
        // Starts the load into the view; the request is tied to the view's context through
        // Glide.with.
        requestBuilder.into(imageView);
    }

    @BindingAdapter(value = {"imagePath", "placeholderRes", "errorRes"}, requireAll = false)
    public static void setImagePath(ImageView imageView, String path, Drawable placeholderRes, Drawable errorRes) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(imageView.getContext()).load(path);
        if (placeholderRes != null) {
            requestBuilder.apply(new RequestOptions().placeholder(placeholderRes));
        }
        if (errorRes != null) {
            requestBuilder.error(errorRes);
        }
        requestBuilder.into(imageView);
    }
}
