/*
 * Builds a month of daily apnoea sums into single-part BARS labelled M/d from firstDay, keeping
 * each day's time in times.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.eltavel.fitup.health.model.OsahsStatisticsBean;

import java.util.List;

/**
 * Month sleep apnoea of a cared-for member: the apnoea count per day as bars.
 */
public class CareOSAHSMonthView extends ChartView {

    public CareOSAHSMonthView(Context context) {
        this(context, null);
    }

    public CareOSAHSMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = BARS;
    }

    public void setData(List<OsahsStatisticsBean> list, String firstDay) {
        int n = list == null ? 0 : list.size();
        float[][] v = new float[n][];
        String[] l = new String[n];
        times = new long[n];
        String[] days = dayLabels(firstDay, n);
        for (int i = 0; i < n; i++) {
            OsahsStatisticsBean b = list.get(i);
            v[i] = new float[]{b.getSumApnea()};
            times[i] = b.getTime();
            l[i] = days[i];
        }
        // The 0..1 range is replaced by the largest daily sum, at least 1. The highest bar
        // therefore reaches the top, and a month of zeros still has a valid range.
        setSlots(v, l, 0, 1);
        max = top();
    }
}
