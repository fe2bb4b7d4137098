package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Scale beside the blood oxygen chart: 70 to 100 percent.
 */
public class Spo2LeftView extends HrvLeftView {

    public Spo2LeftView(Context context) {
        this(context, null);
    }

    public Spo2LeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        marks = new String[]{"70", "80", "90", "100"};
    }
}
