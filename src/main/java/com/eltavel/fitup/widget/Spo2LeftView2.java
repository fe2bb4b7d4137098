/*
 * Keeps the parent's marks and range but swaps in fixed dp insets and overrides yOf with a
 * two-speed mapping.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.eltavel.fitup.utils.ScreenUtil;

/**
 * Scale beside the hourly blood oxygen chart Spo2TouchView2: 70 to 100 percent between its 19 dp
 * top and 20 dp bottom insets, with 90..100 over three times the height of 70..90, as its getY.
 */
public class Spo2LeftView2 extends Spo2LeftView {

    public Spo2LeftView2(Context context) {
        this(context, null);
    }

    public Spo2LeftView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        topInset = ScreenUtil.dip2px(context, 19);
        bottomInset = ScreenUtil.dip2px(context, 20);
    }

    @Override
    protected float yOf(float v) {
        float top = getPaddingTop() + topInset;
        float each = (getHeight() - getPaddingBottom() - bottomInset - top) / 50f;
        // The plot height is split into 50 units: 90..100 takes 30 of them and 70..90 takes 20.
        // Example: 95 sits 15 units below the top, 90 sits 30 and 80 sits 40.
        return top + (v >= 90 ? (100 - v) * 3 : 120 - v) * each;
    }
}
