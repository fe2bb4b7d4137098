/*
 * Loads images into views with the Picasso singleton and builds crop Intents for picked photos.
 * Each show or load method is one fixed Picasso chain. It first normalizes the path:
 * server-relative paths get FitupHttpUtil.BaseUrl, local paths get a file scheme, or the string
 * passes through. It then may resize, crop or rotate, sets placeholder and error drawables, and
 * hands the result to an ImageView or a Target. The startPhotoZoom overloads turn file paths into
 * Uris, and all of them end in one of two methods that fill a crop Intent and return it for the
 * caller to launch.
 */
package com.eltavel.fitup.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.eltavel.fitup.R;
import com.eltavel.fitup.network.FitupHttpUtil;

import java.io.File;

public class ImageUtil {


    public static void showImage(Context mContext, String url, ImageView target) {
        Picasso.get()
                .load(url == null ? "avatar path is empty" : (!url.startsWith("http")) ? FitupHttpUtil.BaseUrl + url : url)
                .resize(200, 200)
                .placeholder(R.drawable.icon_user_avatar)
                .error(R.drawable.icon_user_avatar)
                .into(target);
    }

    public static void showLocalImage( Context mContext, String url, ImageView target) {

        Picasso.get()
                .load(url)
                .resize(200, 200)
                .placeholder(R.drawable.icon_user_avatar)
                .error(R.drawable.icon_user_avatar)
                .into(target);

    }

    /**
     * Same path rules as the ImageView overload, but the result goes to a Picasso Target callback.
     * Picasso holds Targets weakly, so the caller must keep a strong reference or the bitmap may
     * never be delivered.
     */
    public static void showImage(Context mContext, String url, Target target) {
        Picasso.get()
                .load(url == null ? "avatar path is empty" : (!url.startsWith("http")) ? FitupHttpUtil.BaseUrl + url : url)
                .resize(200, 200)
                .placeholder(R.drawable.icon_user_avatar)
                .error(R.drawable.icon_user_avatar)
                .into(target);
    }

    /**
     * Same normalization as showImage, with image_gt3_0 shown while loading and on failure.
     */
    public static void showGt3Image(Context mContext, String url, ImageView target) {
        Picasso.get()
                .load(url == null ? "bin path is empty" : (!url.startsWith("http")) ? FitupHttpUtil.BaseUrl + url : url)
                .resize(200, 200)
                .placeholder(R.drawable.image_gt3_0)
                .error(R.drawable.image_gt3_0)
                .into(target);
    }


    /**
     * Differs from showGt3Image only in the 240×280 target size.
     */
    public static void showGt5Image(Context mContext, String url, ImageView target) {
        Picasso.get()
                .load(url == null ? "bin path is empty" : (!url.startsWith("http")) ? FitupHttpUtil.BaseUrl + url : url)
                .resize(240, 280)
                .placeholder(R.drawable.image_gt3_0)
                .error(R.drawable.image_gt3_0)
                .into(target);
    }

    public static void showV200Image(Context mContext, String url, ImageView target) {
        Picasso.get()
                .load(url == null ? "bin path is empty" : (!url.startsWith("http")) ? FitupHttpUtil.BaseUrl + url : url)
                .resize(200, 200)
                .placeholder(R.drawable.image_gt3_0)
                .error(R.drawable.image_gt3_0)
                .into(target);
    }

    public static void showV101Image(Context mContext, String url, ImageView target) {
        Picasso.get()
                .load(url == null ? "bin path is empty" : (!url.startsWith("http")) ? FitupHttpUtil.BaseUrl + url : url)
                .resize(200, 200)
                .placeholder(R.drawable.image_gt3_0)
                .error(R.drawable.image_gt3_0)
                .into(target);
    }

    /**
     * The 200×400 target is twice as tall as it is wide; otherwise this matches showGt3Image.
     */
    public static void showV102Image(Context mContext, String url, ImageView target) {
        Picasso.get()
                .load(url == null ? "bin path is empty" : (!url.startsWith("http")) ? FitupHttpUtil.BaseUrl + url : url)
                .resize(200, 400)
                .placeholder(R.drawable.image_gt3_0)
                .error(R.drawable.image_gt3_0)
                .into(target);
    }

    /**
     * Raw url with the avatar drawables, delivered to a Target, so the strong-reference
     * requirement of the Target overload of showImage applies here too.
     */
    public static void showLocalImage(Context mContext, String url, Target target) {
        Picasso.get()
                .load(url)
                .resize(200, 200)
                .placeholder(R.drawable.icon_user_avatar)
                .error(R.drawable.icon_user_avatar)
                .into(target);
    }

    /**
     * No resize is set, so the full decoded bitmap goes to the view, with map_default shown while
     * loading and on error.
     */
    public static void showMap(Context mContext, String url, ImageView target) {
        Picasso.get()
                .load(url)
                .placeholder(R.drawable.map_default)
                .error(R.drawable.map_default)
                .into(target);

    }

    /**
     * Both caches are bypassed, so a map file rewritten under the same path is read afresh on
     * every call instead of the earlier bitmap being reused from memory.
     */
    public static void loadLocalMap(Context mContext, String url, ImageView target) {
        Picasso.get()
                .load(url)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.map_default)
                .error(R.drawable.map_default)
                .into(target);

    }

    /**
     * Picasso only allows centerCrop after resize, so the 200×200 resize must stay before it.
     * rotate takes degrees, e.g. 90 for a quarter turn. No placeholder or error drawable is set.
     */
    public static void loadLocalImageRotate(Context mContext, String url, float rotate, ImageView target) {
        Picasso.get()
                .load(url)
                .resize(200,200)
                .rotate(rotate)
                .centerCrop()
                .into(target);
    }

    public static void loadLocalImage(Context mContext, String url, ImageView target) {
        Picasso.get()
                .load(url == null ? "avatar path is empty" : (!url.startsWith("http")) ? "file" + "://" + url : url)
                .into(target);

    }

    /**
     * Crops to a 180×320 dp box (9:16), with both sizes passed through ScreenUtil.dip2px.
     */
    public static void loadLocalImageRotate1(Context mContext, String url, float rotate, ImageView target) {

        Picasso.get()
                .load(url)
                .resize(ScreenUtil.dip2px(mContext, 180), ScreenUtil.dip2px(mContext, 320))
                .rotate(rotate)
                .centerCrop()
                .into(target);
    }

    public static void loadLocalImageRotate1(Context mContext, Uri uri, float rotate, ImageView target) {


        Picasso.get()
                .load(uri)
                .resize(ScreenUtil.dip2px(mContext, 180), ScreenUtil.dip2px(mContext, 320))
                .rotate(rotate)
                .centerCrop()
                .into(target);
    }


    /**
     * Uses twice the box of loadLocalImageRotate1 (360×640 dp) with centerInside, so the whole
     * image fits without cropping.
     */
    public static void loadLocalImageRotate2(Context mContext, String url, float rotate, ImageView target) {

        Picasso.get()
                .load(url)
                .resize(ScreenUtil.dip2px(mContext, 360), ScreenUtil.dip2px(mContext, 640))
                .rotate(rotate)
                .centerInside()
                .into(target);
    }

    /**
     * Same local-or-http rule as loadLocalImage. noPlaceholder leaves the view's current content
     * in place until the load finishes, and img_product_band appears only on failure.
     */
    public static void showDefImg(String url, ImageView target) {
        Picasso.get()
                .load(url == null ? "avatar path is empty" : (!url.startsWith("http")) ? "file" + "://" + url : url)
                .resize(900, 900)
                .centerCrop()
                .noPlaceholder()
                .error(R.drawable.img_product_band)
                .into(target);
    }


    /**
     * A 300×300 center-cropped variant of showDefImg.
     */
    public static void showDefImg_300(String url, ImageView target) {
        Picasso.get()
                .load(url == null ? "avatar path is empty" : (!url.startsWith("http")) ? "file" + "://" + url : url)
                .resize(300, 300)
                .centerCrop()
                .noPlaceholder()
                .error(R.drawable.img_product_band)
                .into(target);
    }

    /**
     * The side length comes from scaleSize, so passing 220 gives a 220×220 crop. A zero or
     * negative value makes Picasso's resize throw.
     */
    public static void showDefImg_220(String url, ImageView target, int scaleSize) {
        Picasso.get()
                .load(url == null ? "avatar path is empty" : (!url.startsWith("http")) ? "file" + "://" + url : url)
                .resize(scaleSize, scaleSize)
                .centerCrop()
                .noPlaceholder()
                .error(R.drawable.img_product_band)
                .into(target);
    }

    public static void showDefImg_400(String url, ImageView target) {
        Picasso.get()
                .load(url == null ? "avatar path is empty" : (!url.startsWith("http")) ? "file" + "://" + url : url)
                .resize(400, 400)
                .centerCrop()
                .noPlaceholder()
                .error(R.drawable.img_product_band)
                .into(target);
    }

    /**
     * Full-size load with the local-or-http rule and the product drawable on failure.
     */
    public static void showStyleUIImg(String url, ImageView target) {
        Picasso.get()
                .load(url == null ? "avatar path is empty" : (!url.startsWith("http")) ? "file" + "://" + url : url)
                .error(R.drawable.img_product_band)
                .into(target);
    }

    /**
     * Raw path with no error drawable set.
     */
    public static void showStyleUITimeImg(String url, ImageView target) {
        Picasso.get()
                .load(url)
                .into(target);
    }

    public static void showStyleUIDateImg(String url, ImageView target) {
        Picasso.get()
                .load(url)
                .into(target);
    }

    /**
     * Overload for an Android drawable resource id, which Picasso loads from resources rather than
     * from a path.
     */
    public static void showStyleUIDateImg(int url, ImageView target) {
        Picasso.get()
                .load(url)
                .into(target);
    }


    /**
     * Square crop: size is used for both the aspect and the output, e.g. 300 requests a 300×300
     * JPEG written to mImagePath.
     */
    public static Intent startPhotoZoom(Uri uri, Uri mImagePath, int size) {
        return startPhotoZoom(uri, mImagePath, size, size);
    }


    public static Intent startPhotoZoom(Uri uri, String mImagePath, int size) {
        return startPhotoZoom(uri, Uri.fromFile(new File(mImagePath)), size, size);
    }

    public static Intent startPhotoZoom(Uri uri, String mImagePath, int sizeX, int sizeY) {
        return startPhotoZoom(uri, Uri.fromFile(new File(mImagePath)), sizeX, sizeY);
    }

    /**
     * Path-based entry to the fixed 1:2 crop variant.
     */
    public static Intent startPhotoZoomV101(Uri uri, String mImagePath, int sizeX, int sizeY) {
        return startPhotoZoomV101(uri, Uri.fromFile(new File(mImagePath)), sizeX, sizeY);
    }

    /**
     * The sizes serve as both the aspect ratio and the output pixels, so 600×300 asks for a 2:1
     * box saved as a 600×300 JPEG. return-data false keeps the bitmap out of the result Intent,
     * and the cropper writes to EXTRA_OUTPUT instead.
     */
    public static Intent startPhotoZoom(Uri uri, Uri mImagePath, int sizeX, int sizeY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", sizeX);
        intent.putExtra("aspectY", sizeY);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", sizeX);
        intent.putExtra("outputY", sizeY);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImagePath);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        return intent;
    }

    /**
     * Unlike startPhotoZoom, the aspect is fixed at 1:2 whatever sizeX and sizeY are, so only
     * outputX and outputY follow the arguments, e.g. 200×400. Read and write Uri grants are added
     * only when SDK_INT is 29 or lower.
     */
    public static Intent startPhotoZoomV101(Uri uri, Uri mImagePath, int sizeX, int sizeY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT <= 29) {
            intent.addFlags(
                   Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            );
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImagePath);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 2);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", sizeX);
        intent.putExtra("outputY", sizeY);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        return intent;
    }


}
