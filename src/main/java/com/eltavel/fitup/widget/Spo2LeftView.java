/*
 * Sets HrvLeftView's fields rather than overriding its drawing: four marks over the 70..100 range,
 * plus top and bottom insets computed from the paint's text size as it stands at construction.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Scale beside the blood oxygen chart: 70 to 100 percent, in the plot of Spo2TouchView (ChartView's
 * insets of 1.5 and 1.8 text sizes).
 */
public class Spo2LeftView extends HrvLeftView {

    public Spo2LeftView(Context context) {
        this(context, null);
    }

    public Spo2LeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        marks = new String[]{"70", "80", "90", "100"};
        lo = 70;
        hi = 100;
        topInset = paint.getTextSize() * 1.5f;
        bottomInset = paint.getTextSize() * 1.8f;
    }
}
