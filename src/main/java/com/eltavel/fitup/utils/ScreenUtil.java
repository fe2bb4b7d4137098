/*
 * Converts dp and sp sizes to whole pixels with the context's display metrics, reports the display
 * size in pixels, and sets a view's pixel size through its layout params.
 */
package com.eltavel.fitup.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Unit conversion to whole pixels and the screen size in pixels.
 */
public class ScreenUtil {

    /** Pixels of dp, rounded to the nearest whole pixel. */
    public static int dip2px(Context context, float dp) {
        // The result is rounded, not truncated. 10 dp at density 2.75 is 27.5 px and becomes 28;
        // 1.5 dp is 4.125 px and becomes 4.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /** Pixels of sp (font scale included), rounded to the nearest whole pixel. */
    public static int sp2px(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** Sets the view's width and height in pixels. */
    public static void setViewLayoutParams(View view, float width, float height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // A view without params gets plain ViewGroup.LayoutParams, which carry no margins.
            // Existing params keep their type and margins and change only in size.
            lp = new ViewGroup.LayoutParams((int) width, (int) height);
        } else {
            // The casts truncate, so 120.9 becomes 120. Passing -1 or -2 gives MATCH_PARENT or
            // WRAP_CONTENT.
            lp.width = (int) width;
            lp.height = (int) height;
        }
        // The call is needed even when the same object was changed in place, because
        // setLayoutParams requests a new layout.
        view.setLayoutParams(lp);
    }
}
