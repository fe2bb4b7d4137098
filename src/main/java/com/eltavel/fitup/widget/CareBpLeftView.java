/*
 * Exposes BpLeftView's setData under the name setMax; both constructors pass straight through to
 * BpLeftView.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Left scale of the cared-for member's blood pressure chart: the BpLeftView scale up to max.
 */
public class CareBpLeftView extends BpLeftView {

    public CareBpLeftView(Context context) {
        super(context);
    }

    public CareBpLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        setData(max);
    }
}
