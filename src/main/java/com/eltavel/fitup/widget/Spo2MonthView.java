package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.eltavel.fitup.health.model.Spo2StatisticsBean;

import java.util.List;

/**
 * Month blood oxygen: the daily averages as a line.
 */
public class Spo2MonthView extends ChartView {

    public Spo2MonthView(Context context) {
        this(context, null);
    }

    public Spo2MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = LINE;
    }

    public void setData(List<Spo2StatisticsBean> list, String firstDay) {
        int n = list == null ? 0 : list.size();
        float[][] v = new float[n][];
        String[] l = new String[n];
        times = new long[n];
        String[] days = dayLabels(firstDay, n);
        for (int i = 0; i < n; i++) {
            Spo2StatisticsBean b = list.get(i);
            v[i] = new float[]{b.getAvgSpo2()};
            times[i] = b.getTime();
            l[i] = days[i];
        }
        setSlots(v, l, 70, 100);
    }

    public void setPointColor(int color) {
        setPartColor(0, color);
    }
}
