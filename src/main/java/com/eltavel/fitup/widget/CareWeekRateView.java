/*
 * Builds a week of daily heart-rate ranges into RANGE slots, one min..max bar per day labelled M/d
 * from firstDay. It has no colour setters of its own, so bars and caps take ChartView's default
 * parts 0, 1 and 9.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.eltavel.fitup.health.model.AvgRateBean;

import java.util.List;

/**
 * Week (cared-for member) heart rate: a min..max bar per day with the average line.
 */
public class CareWeekRateView extends ChartView {

    public CareWeekRateView(Context context) {
        this(context, null);
    }

    public CareWeekRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = RANGE;
    }

    public void setData(List<AvgRateBean> list, String firstDay, int rateMax, int rateMin) {
        int n = list == null ? 0 : list.size();
        float[][] v = new float[n][];
        String[] l = new String[n];
        times = new long[n];
        String[] days = dayLabels(firstDay, n);
        for (int i = 0; i < n; i++) {
            AvgRateBean b = list.get(i);
            v[i] = new float[]{b.getMinRate(), b.getMaxRate()};
            l[i] = days[i];
        }
        // The range is padded by 10 on each side and never goes below 0: 60..130 gives 50..140.
        // Times stay at 0.
        setSlots(v, l, Math.max(0, rateMin - 10), rateMax + 10);
    }
}
