/*
 * Turns day blood-pressure statistics into ChartView range slots. Each slot holds the average low
 * and high as two parts of one bar, with its time stored in the shared times array and its label
 * made by timeLabel. The scale runs from 10 below the given minimum, but not below 0, up to the
 * given maximum.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.eltavel.fitup.health.model.BpStatisticsBean;

import java.util.List;

/**
 * Day blood pressure: one low..high bar of the average pressures per measured period.
 */
public class BloodPressureView extends ChartView {

    public BloodPressureView(Context context) {
        this(context, null);
    }

    public BloodPressureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = RANGE;
    }

    public void setData(List<BpStatisticsBean> bpbs, int bpMax, int bpMin) {
        // A null list gives zero slots and an empty chart.
        int n = bpbs == null ? 0 : bpbs.size();
        float[][] v = new float[n][];
        String[] l = new String[n];
        times = new long[n];
        for (int i = 0; i < n; i++) {
            BpStatisticsBean b = bpbs.get(i);
            v[i] = new float[]{b.getAvgLow(), b.getAvgHigh()};
            times[i] = b.getTime();
            l[i] = timeLabel(times[i]);
        }
        // The margin leaves room under the lowest bar: bpMin 60 starts the scale at 50, while
        // bpMin 5 starts it at 0.
        setSlots(v, l, Math.max(0, bpMin - 10), bpMax);
    }

    public void setHighColor(int color) {
        setPartColor(0, color);
    }

    public void setHighColor2(int color) {
        setPartColor(0, color);
    }

    public void setLowColor(int color) {
        setPartColor(1, color);
    }

    public void setLowColor2(int color) {
        setPartColor(1, color);
    }
}
