/*
 * A range chart of a cared-for member's day pressures, drawn with CareBpChartView's limit bands.
 * Each slot holds the average low and high of one period, timed and labelled by timeLabel, on a
 * scale from 0 to bpMax. A touch is forwarded as the index, the time, the whole high and low
 * values, and x.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.eltavel.fitup.health.model.BpStatisticsBean;

import java.util.List;

/**
 * Day blood pressure of a cared-for member, with the touched period reported.
 */
public class CareDayBpView extends CareBpChartView {

    private TouchListener listener;

    public CareDayBpView(Context context) {
        this(context, null);
    }

    public CareDayBpView(Context context, AttributeSet attrs) {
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
            v[i] = new float[]{b.getAvgLow(), b.getAvgHigh()};
            times[i] = b.getTime();
            l[i] = timeLabel(times[i]);
        }
        setSlots(v, l, 0, bpMax);
    }

    public void setHighColor(int color) {
        setPartColor(0, color);
    }

    public void setLowColor(int color) {
        setPartColor(1, color);
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * The index is passed unchanged, even for a period without a reading. The casts truncate, so a
     * high of 139.6 is reported as 139, just under HIGH_LIMIT.
     */
    @Override
    protected void onSelected(int index, float x) {
        if (listener != null) {
            listener.onTouch(index, timeAt(index), (int) valueAt(index, 1), (int) valueAt(index, 0), x);
        }
    }

    public interface TouchListener {
        void onTouch(int position, long time, int high, int low, float l);
    }
}
