/*
 * Shows a day's sleep records as stacked BARS, one slot per record. Each slot is placed at its
 * fall-asleep time and labelled with that time as HH:mm. The parts stack from the bottom as deep,
 * light and other duration, in the colours of parts 0, 1 and 2; setAwakeColor writes part 3.
 * setData also stores mode.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.eltavel.fitup.health.model.SleepDataBean;

import java.util.List;

/**
 * Day sleep of a cared-for member: a stacked bar per sleep (deep, light, other minutes).
 */
public class CareDaySleepView extends ChartView {

    public CareDaySleepView(Context context) {
        this(context, null);
    }

    public CareDaySleepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = BARS;
    }

    /** The kind of night the screen shows (0/1 short or long span, 2/3 accurate or not). */
    protected int mode;

    public void setData(int mode, List<SleepDataBean> sdbs) {
        int n = sdbs == null ? 0 : sdbs.size();
        float[][] v = new float[n][];
        String[] l = new String[n];
        times = new long[n];
        for (int i = 0; i < n; i++) {
            SleepDataBean b = sdbs.get(i);
            // The order here decides both stacking and colour: part 0 (deep) sits at the bottom.
            v[i] = new float[]{b.getDeepSleepTime(), b.getLowSleepTime(), b.getOtherDuration()};
            times[i] = b.getSleepDown();
            l[i] = timeLabel(times[i]);
        }
        this.mode = mode;
        setSlots(v, l, 0, top());
        // The scale top becomes the tallest stacked total of the new slots, at least 1, so the
        // highest bar reaches the top of the plot.
        max = top();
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
