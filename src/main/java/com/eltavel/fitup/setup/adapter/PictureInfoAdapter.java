/*
 * Feeds a ViewPager with one page per picture path. A fresh view is inflated each time a page
 * comes into range and dropped when it leaves, and ImageUtil loads the image from the local file.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ImageUtil;

import java.util.ArrayList;

/**
 * Full-screen pages of local pictures, one file path a page, drawn as PictureAdapter draws them.
 */
public class PictureInfoAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<String> pics;

    public PictureInfoAdapter(Context context, ArrayList<String> pics) {
        this.context = context;
        this.pics = pics;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of a crash.
        return pics == null ? 0 : pics.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false, so the view is attached once, by the addView call below, and not
        // during inflation as well.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_picture, container, false);
        ImageView iv_picture = view.findViewById(R.id.iv_picture);
        String path = pics.get(position);
        if (path != null) {
            ImageUtil.loadLocalImageRotate1(context, "file://" + path, 0, iv_picture);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The removed view is not kept, so the next visit to this page inflates it and loads the
        // picture again.
        container.removeView((View) object);
    }
}
