// Stand-in for the ImageSelector library com.yuyh.library.imgsel (not served): a small working replacement with only the members the app calls.
package com.yuyh.library.imgsel.common;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows an image file in an ImageView; set once through ISNav.init.
 */
public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
