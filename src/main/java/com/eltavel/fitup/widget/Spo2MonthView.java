package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.eltavel.fitup.health.model.Spo2StatisticsBean;
import com.eltavel.fitup.utils.DateUtil;

import java.util.List;

/**
 * Month blood oxygen: each day's lowest..highest reading as a bar on its own day.
 */
public class Spo2MonthView extends ChartView {

    public Spo2MonthView(Context context) {
        this(context, null);
    }

    public Spo2MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = RANGE;
    }

    public void setData(List<Spo2StatisticsBean> list, String firstDay) {
        // one slot per day from firstDay; each day's bean lands on the slot of its own day
        int n = DateUtil.getMonthDate(firstDay).size();
        float[][] v = new float[n][0];
        times = new long[n];
        long first = DateUtil.getDate(firstDay);
        for (int k = 0; list != null && k < list.size(); k++) {
            Spo2StatisticsBean b = list.get(k);
            int i = (int) Math.round((b.getTime() - first) / 86400000d);
            if (i >= 0 && i < n && b.getMaxValue() > 0) {
                v[i] = new float[]{b.getMinValue(), b.getMaxValue()};
                times[i] = b.getTime();
            }
        }
        setSlots(v, dayLabels(firstDay, n), 70, 100);
    }

    public void setPointColor(int color) {
        setPartColor(0, color);
    }
}
