// Stand-in for the ImageSelector library com.yuyh.library.imgsel (not served): a small working replacement with only the members the app calls.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.ui.ISCameraActivity;
import com.yuyh.library.imgsel.ui.ISListActivity;

/**
 * Entry point of the selector: opens the camera or the picture picker for a result. The result
 * comes back to the caller's onActivityResult under its request code: the camera gives the path
 * of the (cropped) photo as the "result" string extra, the picker the chosen paths as the
 * "result" string list extra.
 */
public class ISNav {
    private static ISNav instance;
    private ImageLoader imageLoader;

    public static synchronized ISNav getInstance() {
        if (instance == null) {
            instance = new ISNav();
        }
        return instance;
    }

    /**
     * Sets the loader the selector shows pictures with.
     */
    public void init(ImageLoader loader) {
        this.imageLoader = loader;
    }

    /**
     * Takes a photo; source is the Activity or Fragment that gets the result.
     */
    public void toCameraActivity(Object source, ISCameraConfig config, int reqCode) {
        Context context = contextOf(source);
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ISCameraActivity.class);
        intent.putExtra(ISCameraActivity.EXTRA_CONFIG, config);
        start(source, intent, reqCode);
    }

    /**
     * Picks pictures; source is the Activity or Fragment that gets the result.
     */
    public void toListActivity(Object source, ISListConfig config, int reqCode) {
        Context context = contextOf(source);
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ISListActivity.class);
        intent.putExtra(ISListActivity.EXTRA_CONFIG, config);
        start(source, intent, reqCode);
    }

    private static Context contextOf(Object source) {
        if (source instanceof Activity) {
            return (Activity) source;
        }
        if (source instanceof Fragment) {
            return ((Fragment) source).getActivity();
        }
        return null;
    }

    private static void start(Object source, Intent intent, int reqCode) {
        if (source instanceof Activity) {
            ((Activity) source).startActivityForResult(intent, reqCode);
        } else {
            ((Fragment) source).startActivityForResult(intent, reqCode);
        }
    }
}
