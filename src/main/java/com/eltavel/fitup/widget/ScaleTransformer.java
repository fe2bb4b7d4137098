/*
 * Shrinks ViewPager pages as they move off center: the centered page is at full size, and pages
 * one position or more away are at 0.9.
 */
package com.eltavel.fitup.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScaleTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    public ScaleTransformer() {
    }

    @Override
    public void transformPage(View page, float position) {
        // The position is clamped so pages beyond the neighbors stay at the minimum.
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }
        float scaleValue;
        if (position < 0) {
            // E.g. position -0.5 gives 0.5 * 0.1 + 0.9 = 0.95.
            scaleValue = (1 + position) * 0.1f + MIN_SCALE;
        } else {
            scaleValue = (1 - position) * 0.1f + MIN_SCALE;
        }
        page.setScaleX(scaleValue);
        page.setScaleY(scaleValue);
    }
}
