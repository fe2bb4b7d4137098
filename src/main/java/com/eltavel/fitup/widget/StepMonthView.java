/*
 * Draws one bar per StepCountBean over the month, with day labels counted from firstDay and a
 * fixed scale from 0 to stepMax. Each bar is coloured by whether that day's steps met its own
 * target, which is stored per day in reached and read back in barColor.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.eltavel.fitup.health.model.StepCountBean;

import java.util.List;

/**
 * Month steps: one bar per day; the bar is drawn in the reached colour when the day reached the target.
 */
public class StepMonthView extends ChartView {

    public StepMonthView(Context context) {
        this(context, null);
    }

    public StepMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = BARS;
    }

    public void setData(List<StepCountBean> list, String firstDay, int stepMax, boolean isEmpty) {
        int n = list == null ? 0 : list.size();
        float[][] v = new float[n][];
        String[] l = new String[n];
        times = new long[n];
        // Rebuilt on each call, so its length always matches the list and the colours never carry
        // over from a previous month.
        reached = new boolean[n];
        String[] days = dayLabels(firstDay, n);
        for (int i = 0; i < n; i++) {
            StepCountBean b = list.get(i);
            v[i] = new float[]{b.getStepSum()};
            // A day with no target (0 or below) never counts as reached; 8000 steps against a
            // target of 8000 does.
            reached[i] = b.getTarget() > 0 && b.getStepSum() >= b.getTarget();
            l[i] = days[i];
        }
        // isEmpty keeps the labels but passes no values, so the month shows its days with no bars;
        // a stepMax of 0 or less is raised to 1.
        setSlots(isEmpty ? new float[0][] : v, l, 0, Math.max(1, stepMax));
    }

    /** Whether each day reached its step target. */
    private boolean[] reached = new boolean[0];

    /** A day that reached its target is drawn in the in colour, others in the out colour. */
    @Override
    protected int barColor(int i, int p) {
        // Index 2 is the in colour and 3 the out colour; the length check keeps indexes beyond the
        // array on the out colour.
        return partColor(i < reached.length && reached[i] ? 2 : 3);
    }

    public void setBeginColor(int color) {
        setPartColor(0, color);
    }

    public void setEndColor(int color) {
        setPartColor(1, color);
    }

    public void setInColor(int color) {
        setPartColor(2, color);
    }

    public void setOutColor(int color) {
        setPartColor(3, color);
    }

    public void setLabelColor(int color) {
        labelColor = color;
        invalidate();
    }

    public void setPathColor(int color) {
        // The path colour is stored as targetColor.
        targetColor = color;
        invalidate();
    }
}
