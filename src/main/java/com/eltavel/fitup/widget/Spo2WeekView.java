/*
 * Places each bean on the day it falls on, counted in whole days from firstDay, and draws it as a
 * bar from its lowest to its highest reading on a fixed 70 to 100 scale. The static setDays holds
 * the logic so that another ChartView with a different day count can reuse it; the week view calls
 * it with 7.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.eltavel.fitup.health.model.Spo2StatisticsBean;
import com.eltavel.fitup.utils.DateUtil;

import java.util.List;

/**
 * Week blood oxygen: each day's lowest..highest reading as a bar on its own day.
 */
public class Spo2WeekView extends ChartView {

    public Spo2WeekView(Context context) {
        this(context, null);
    }

    public Spo2WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = RANGE;
    }

    public void setData(List<Spo2StatisticsBean> list, String firstDay) {
        setDays(this, list, firstDay, 7);
    }

    /** One slot per day from firstDay (n days); each day's bean lands on the slot of its own day. */
    static void setDays(ChartView view, List<Spo2StatisticsBean> list, String firstDay, int n) {
        // Days without a bean keep an empty array and draw nothing.
        float[][] v = new float[n][0];
        view.times = new long[n];
        // The first day as milliseconds, taken from DateUtil.getDate, is the origin for the day
        // offsets below.
        long first = DateUtil.getDate(firstDay);
        for (int k = 0; list != null && k < list.size(); k++) {
            Spo2StatisticsBean b = list.get(k);
            // Rounding to the nearest whole day absorbs offsets of less than half a day: a bean 2
            // days and 1 hour after firstDay gives 2.04, which lands on slot 2.
            int i = (int) Math.round((b.getTime() - first) / 86400000d);
            // Beans before firstDay, past the last day or with no maximum are skipped; a second
            // bean for the same day replaces the first.
            if (i >= 0 && i < n && b.getMaxValue() > 0) {
                v[i] = new float[]{b.getMinValue(), b.getMaxValue()};
                view.times[i] = b.getTime();
            }
        }
        // The labels come from dayLabels for the same firstDay and count, so labels and slots line
        // up.
        view.setSlots(v, dayLabels(firstDay, n), 70, 100);
    }

    public void setPointColor(int color) {
        setPartColor(0, color);
    }
}
