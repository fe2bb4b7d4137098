/*
 * Turns each SleepShortBean of the week into a three-part stacked value in hours, labelled by
 * dayLabels from firstDay. The set goes to setSlots, bounded above by maxAll.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.eltavel.fitup.health.model.SleepShortBean;

import java.util.List;

/**
 * Week sleep: one stacked bar per day (deep, light, the rest of the total), in
 * hours as the page's ceiling maxAll.
 */
public class SleepWeekView extends ChartView {

    public SleepWeekView(Context context) {
        this(context, null);
    }

    public SleepWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = BARS;
    }

    public void setData(List<SleepShortBean> list, int maxAll, int maxLow, int maxDeep, String firstDay) {
        int n = list == null ? 0 : list.size();
        float[][] v = new float[n][];
        String[] l = new String[n];
        times = new long[n];
        String[] days = dayLabels(firstDay, n);
        for (int i = 0; i < n; i++) {
            SleepShortBean b = list.get(i);
            // Dividing by 60 turns minutes into hours, and the third part is whatever the total
            // leaves after deep and light, never below 0. Example: total 420, deep 120 and light
            // 240 give 2, 4 and 1 hours.
            v[i] = new float[]{b.getDeepSleep() / 60f, b.getLowSleep() / 60f, Math.max(0, b.getTotalSleep() - b.getDeepSleep() - b.getLowSleep()) / 60f};
            l[i] = days[i];
        }
        // maxAll is raised to 1 when it is 0 or negative.
        setSlots(v, l, 0, Math.max(maxAll, 1));
    }

    public void setDeepColor(int color) {
        setPartColor(0, color);
    }

    public void setLightColor(int color) {
        setPartColor(1, color);
    }

    public void setEyeMoveColor(int color) {
        setPartColor(2, color);
    }

    public void setAwakeColor(int color) {
        setPartColor(3, color);
    }
}
