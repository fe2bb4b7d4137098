/*
 * Draws one bar per SportStepBean against a fixed scale up to maxStep, and keeps each record's
 * calories in a parallel array. When the chart reports a selected index, onSelected sends the
 * mode, time, steps and calories for that index to the listener.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.eltavel.fitup.health.model.SportStepBean;

import java.util.List;

/**
 * Touchable day steps: one bar per record (hourly or half-hourly records), the touched record reported with its steps and calories.
 */
public class StepTouchView extends ChartView {

    private TouchListener listener;

    public StepTouchView(Context context) {
        this(context, null);
    }

    public StepTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = BARS;
    }

    /** Span of the records (1: hourly, 0: half-hourly). */
    protected int mode;

    public void setData(List<SportStepBean> ssbs, int maxStep, int mode) {
        int n = ssbs == null ? 0 : ssbs.size();
        float[][] v = new float[n][];
        String[] l = new String[n];
        times = new long[n];
        // Parallel to the values: calories[i] belongs to bar i.
        calories = new int[n];
        for (int i = 0; i < n; i++) {
            SportStepBean b = ssbs.get(i);
            v[i] = new float[]{b.getStep()};
            times[i] = b.getTime();
            l[i] = timeLabel(times[i]);
            // The calorie value is truncated to a whole number.
            calories[i] = (int) b.getCalcValue();
        }
        // Stored for the listener, which receives it as the type of the touched bar.
        this.mode = mode;
        // A maxStep of 0 or less is raised to 1.
        setSlots(v, l, 0, Math.max(1, maxStep));
    }

    private int[] calories = new int[0];

    public void setBeginColor(int color) {
        setPartColor(0, color);
    }

    public void setEndColor(int color) {
        setPartColor(1, color);
    }

    public void setNormalColor(int color) {
        // Writes the same slot 0 as setBeginColor, so whichever of the two is called last wins.
        setPartColor(0, color);
    }

    public void setBitmap(Drawable drawable) {
        thumbDrawable = drawable;
        invalidate();
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSelected(int index, float x) {
        if (listener != null) {
            // Indexes outside the calorie array, such as -1, report 0 calories.
            listener.onTouch(mode, index, timeAt(index), (int) valueAt(index, 0), index >= 0 && index < calories.length ? calories[index] : 0, x);
        }
    }

    public interface TouchListener {
        void onTouch(int type, int pos, long t, int step, int calc, float left);
    }
}
