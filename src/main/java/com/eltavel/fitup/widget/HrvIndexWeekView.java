/*
 * Sets up a ChartView in LINE style and exposes colour setters for it. The normal, abnormal, light
 * and point colours go to part slots 0, 1, 2 and 3 through setPartColor, while the cable and title
 * colours set pathColor and labelColor and then redraw.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * HRV index chart skin: normal, light and abnormal ranges and the index line.
 */
public class HrvIndexWeekView extends ChartView {

    public HrvIndexWeekView(Context context) {
        this(context, null);
    }

    public HrvIndexWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = LINE;
    }



    public void setAbnormalColor(int color) {
        setPartColor(1, color);
    }

    public void setCableColor(int color) {
        pathColor = color;
        invalidate();
    }

    public void setLightColor(int color) {
        setPartColor(2, color);
    }

    public void setNormalColor(int color) {
        setPartColor(0, color);
    }

    public void setPointColor(int color) {
        setPartColor(3, color);
    }

    public void setTitleColor(int color) {
        labelColor = color;
        invalidate();
    }
}
