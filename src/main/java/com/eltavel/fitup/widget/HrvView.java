/*
 * Plots each period's average HRV as a ChartView line, with the period's time and time label per
 * slot. After setSlots, max becomes 1.2 times top(), at least 1.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.eltavel.fitup.health.model.HrvStatisticsBean;

import java.util.List;

/**
 * Day HRV: the average of each period as a line.
 */
public class HrvView extends ChartView {

    public HrvView(Context context) {
        this(context, null);
    }

    public HrvView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = LINE;
    }

    public void setData(List<HrvStatisticsBean> list) {
        int n = list == null ? 0 : list.size();
        float[][] v = new float[n][];
        String[] l = new String[n];
        times = new long[n];
        for (int i = 0; i < n; i++) {
            HrvStatisticsBean b = list.get(i);
            v[i] = new float[]{b.getAvgHrv()};
            times[i] = b.getTime();
            l[i] = timeLabel(times[i]);
        }
        setSlots(v, l, 0, 1);
        // E.g. top() 50 gives a max of 60; with no data or low values the floor of 1 keeps the
        // scale from collapsing.
        max = Math.max(1, top() * 1.2f);
    }
}
