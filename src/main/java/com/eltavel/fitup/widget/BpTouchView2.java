/*
 * Builds range slots of the average low and high pressure for each measured period, timed and
 * labelled by timeLabel, on a scale from 0 to bpMax. ChartView's selection is reported to a
 * TouchListener with the values truncated to whole mmHg.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.eltavel.fitup.health.model.BpStatisticsBean;

import java.util.List;

/**
 * Touchable day blood pressure: one low..high bar of the average pressures per measured period, the touched one reported.
 */
public class BpTouchView2 extends ChartView {

    private TouchListener listener;

    public BpTouchView2(Context context) {
        this(context, null);
    }

    public BpTouchView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = RANGE;
    }

    public void setData(List<BpStatisticsBean> bpbs, int bpMax) {
        int n = bpbs == null ? 0 : bpbs.size();
        float[][] v = new float[n][];
        String[] l = new String[n];
        times = new long[n];
        for (int i = 0; i < n; i++) {
            BpStatisticsBean b = bpbs.get(i);
            // Part 0 is the low average and part 1 the high; onSelected reads them back by these
            // positions.
            v[i] = new float[]{b.getAvgLow(), b.getAvgHigh()};
            times[i] = b.getTime();
            l[i] = timeLabel(times[i]);
        }
        setSlots(v, l, 0, bpMax);
    }

    public void setHighColor2(int color) {
        setPartColor(0, color);
    }

    public void setLowColor2(int color) {
        setPartColor(1, color);
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * A high of 120.7 and a low of 79.9 reach the listener as 120 and 79, because the casts
     * truncate.
     */
    @Override
    protected void onSelected(int index, float x) {
        if (listener != null) {
            // a slot without a reading hides the page's readout, as the lift does
            listener.onTouch(valueAt(index, 1) > 0 ? index : -1, timeAt(index), (int) valueAt(index, 1), (int) valueAt(index, 0), x);
        }
    }

    public interface TouchListener {
        /**
         * left is the x that ChartView passes along with the selection.
         */
        void onTouch(int currentItem, long time, int highValue, int lowValue, float left);
    }
}
