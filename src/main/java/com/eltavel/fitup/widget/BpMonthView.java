/*
 * Turns a month of daily average pressures into range slots of low and high, labelled by dayLabels
 * counting from firstDay. The high average is set as the chart's avg, and the scale runs from 0 to
 * max.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.eltavel.fitup.health.model.AvgBpBean;

import java.util.List;

/**
 * Month blood pressure: one low..high bar of the average pressures per day, the high average as a line.
 */
public class BpMonthView extends ChartView {

    public BpMonthView(Context context) {
        this(context, null);
    }

    public BpMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = RANGE;
    }

    public void setData(List<AvgBpBean> bps, String firstDay, int highAvg, int lowAvg, int max) {
        int n = bps == null ? 0 : bps.size();
        float[][] v = new float[n][];
        String[] l = new String[n];
        // The times array is allocated but not filled, so every slot's time is 0; only the day
        // labels place the bars.
        times = new long[n];
        // dayLabels gives one label per slot, so the list must be in day order from firstDay.
        String[] days = dayLabels(firstDay, n);
        for (int i = 0; i < n; i++) {
            AvgBpBean b = bps.get(i);
            v[i] = new float[]{b.getLowPressure(), b.getHighPressure()};
            l[i] = days[i];
        }
        avg = highAvg;
        setSlots(v, l, 0, max);
    }

    public void setHighColor2(int color) {
        setPartColor(0, color);
    }

    public void setLowColor2(int color) {
        setPartColor(1, color);
    }
}
