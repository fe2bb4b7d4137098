/*
 * Turns each SportStepBean into one bar labelled with its time, but only stores the result.
 * Nothing is shown until startDraw passes the stored values, labels and maximum on to the chart,
 * so setData must come before startDraw for the new day to appear.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.eltavel.fitup.health.model.SportStepBean;

import java.util.List;

/**
 * Day steps: one bar per record of the day, scaled to the largest record.
 */
public class StepView extends ChartView {

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = BARS;
    }

    public void setData(int mode, List<SportStepBean> ssbs, int stepMax) {
        int n = ssbs == null ? 0 : ssbs.size();
        float[][] v = new float[n][];
        String[] l = new String[n];
        times = new long[n];
        for (int i = 0; i < n; i++) {
            SportStepBean b = ssbs.get(i);
            v[i] = new float[]{b.getStep()};
            times[i] = b.getTime();
            l[i] = timeLabel(times[i]);
        }
        // Held until startDraw; setData alone leaves the current bars on screen.
        pending = v;
        pendingLabels = l;
        // A stepMax of 0 or less is raised to 1.
        pendingMax = Math.max(1, stepMax);
        this.mode = mode;
    }

    /** Shows the data given to setData (the screens set it first and draw it when the page shows). */
    public void startDraw() {
        // Each call re-applies the last data given, so calling it again redraws the same day.
        setSlots(pending, pendingLabels, 0, pendingMax);
    }

    private float[][] pending = new float[0][];
    private String[] pendingLabels;
    private float pendingMax = 1;
    /** 1: one bar per hour, 0: one bar per record. */
    protected int mode;

    public void setBeginColor(int color) {
        setPartColor(0, color);
    }

    public void setEndColor(int color) {
        setPartColor(1, color);
    }

    public void setNormalColor(int color) {
        // Writes the same slot 0 as setBeginColor.
        setPartColor(0, color);
    }
}
