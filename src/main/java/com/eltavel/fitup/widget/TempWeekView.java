/*
 * Weekly counterpart of TempTouchView with no touch handling. Each list entry becomes a two-value
 * slot (min, max) in the chosen unit, labelled from dayLabels starting at firstDay instead of from
 * its own time.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.eltavel.fitup.health.model.TempStatisticsBean;

import java.util.List;

/**
 * Week temperature: a min..max bar per day, in Celsius or Fahrenheit.
 */
public class TempWeekView extends ChartView {

    public TempWeekView(Context context) {
        this(context, null);
    }

    public TempWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = RANGE;
    }

    public void setData(List<TempStatisticsBean> list, String firstDay, float max, float min, boolean metric) {
        int n = list == null ? 0 : list.size();
        float[][] v = new float[n][];
        String[] l = new String[n];
        times = new long[n];
        // Asks for exactly n labels, so days[i] lines up with the i-th list entry.
        String[] days = dayLabels(firstDay, n);
        for (int i = 0; i < n; i++) {
            TempStatisticsBean b = list.get(i);
            // An entry with max 0 or less becomes {0, 0} without conversion, so in Fahrenheit an
            // empty day does not turn into the converted value of 0.
            v[i] = b.getMax() > 0 ? new float[]{TempTouchView.unit(b.getMin(), metric), TempTouchView.unit(b.getMax(), metric)} : new float[2];
            times[i] = b.getTime();
            l[i] = days[i];
        }
        setSlots(v, l, TempTouchView.unit(min, metric), TempTouchView.unit(max, metric));
    }

    public void setPointColor(int color) {
        // Index 1 is the max entry of each slot array built in setData.
        setPartColor(1, color);
    }
}
