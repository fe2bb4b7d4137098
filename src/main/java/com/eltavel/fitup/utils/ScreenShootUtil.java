/*
 * Renders a view into a new ARGB bitmap large enough for all of its children, not only the visible
 * window, so a scroll view's full content fits. Both public methods go through draw. The
 * two-argument form also passes the bitmap to BitmapUtil for saving, but only when the bitmap and
 * the path are both non-null. A null view, or a size that works out to zero, gives null.
 */
package com.eltavel.fitup.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * Picture of a view's whole content (for a scroll view also the part scrolled out of sight),
 * drawn on the view's background; optionally written to a PNG file for sharing.
 */
public class ScreenShootUtil {

    public static Bitmap getScrollViewBitmap(ScrollView scrollView) {
        return draw(scrollView);
    }

    /** As getScrollViewBitmap, and also saved as PNG at filePath. */
    public static Bitmap getScrollViewBitmap(View view, String filePath) {
        Bitmap bitmap = draw(view);
        if (bitmap != null && filePath != null) {
            BitmapUtil.saveBitmap(bitmap, filePath);
        }
        return bitmap;
    }

    private static Bitmap draw(View view) {
        if (view == null) {
            return null;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        // For a group, the size grows to the children's farthest right and bottom edges plus the
        // group's right and bottom padding. For example, a 1080x1920 scroll view whose child ends
        // at 5000, with 40 bottom padding, gives a picture 5040 high.
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            ViewGroup group = (ViewGroup) view;
            int contentHeight = 0;
            int contentWidth = 0;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                contentHeight = Math.max(contentHeight, child.getBottom());
                contentWidth = Math.max(contentWidth, child.getRight());
            }
            height = Math.max(height, contentHeight + group.getPaddingBottom());
            width = Math.max(width, contentWidth + group.getPaddingRight());
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        // ARGB_8888 takes four bytes per pixel, so a 1080x5040 picture needs about 21.8 MB of
        // memory.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The background is stretched over the whole bitmap, or the bitmap is filled with white,
        // so the area beyond the visible window is never left transparent.
        Drawable bg = view.getBackground();
        if (bg != null) {
            bg.setBounds(0, 0, width, height);
            bg.draw(canvas);
        } else {
            canvas.drawColor(android.graphics.Color.WHITE);
        }
        int sx = view.getScrollX();
        int sy = view.getScrollY();
        canvas.translate(sx, sy);
        view.draw(canvas);
        return bitmap;
    }
}
