// Stand-in for the XSkinLoader library (com.wind.me.xskinloader, not served): a small working replacement with only the members the app calls.
package com.wind.me.xskinloader.skinInterface;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/**
 * Resolves an app resource id to the value of the active skin (same type and entry name in the
 * skin package), or to the app's own value when no skin is loaded or the skin lacks it.
 */
public interface ISkinResourceManager {
    int getColor(int resId);

    ColorStateList getColorStateList(int resId);

    Drawable getDrawable(int resId);
}
