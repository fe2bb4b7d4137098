/*
 * Turns per-day WeightStatics into one-value ChartView slots drawn as a LINE, together with a
 * target value and the weights just outside the period. After ChartView draws, onDraw adds two
 * connectors: one from the left plot edge at preWeight to the first day with a weight, and one
 * from the last such day to the right edge at nextWeight. Touches reach the listener through
 * onSelected.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.eltavel.fitup.health.model.WeightStatics;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.List;

/**
 * Month weight: the average weight of each day (month in the year view) as a line, with the target line.
 */
public class WeightMonthView2 extends ChartView {

    private TouchListener listener;

    public WeightMonthView2(Context context) {
        this(context, null);
    }

    public WeightMonthView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = LINE;
    }

    public void setData(List<WeightStatics> list, float max, float min, float target, String firstDay, float preWeight, float nextWeight) {
        int n = list == null ? 0 : list.size();
        float[][] v = new float[n][];
        String[] l = new String[n];
        // times is only sized here and never filled, so every slot's time stays 0.
        times = new long[n];
        for (int i = 0; i < n; i++) {
            WeightStatics b = list.get(i);
            // A null entry becomes weight 0, which onDraw and onSelected treat as a day with no
            // reading.
            v[i] = new float[]{b == null ? 0 : b.getAvgWeight()};
            l[i] = b == null || b.getDate() == null ? "" : b.getDate();
        }
        // target and the edge weights are stored before setSlots, so they are in place when the
        // chart next draws.
        this.target = target;
        this.preWeight = preWeight;
        this.nextWeight = nextWeight;
        setSlots(v, l, min, max);
    }

    /** The plot stands between the insets of the WeightLeftView scale beside it (10 dp top, 40 dp bottom). */
    @Override
    protected float plotTop() {
        return getPaddingTop() + ScreenUtil.dip2px(getContext(), 10);
    }

    @Override
    protected float plotBottom() {
        return getHeight() - getPaddingBottom() - ScreenUtil.dip2px(getContext(), 40);
    }

    /** The weights just before and after the shown period (0 when none), for the line's ends. */
    protected float preWeight;
    protected float nextWeight;

    /** The line runs on to the edges towards the weights before and after the period. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int first = -1;
        int last = -1;
        // Finds the first and last slots with a weight above 0; for example values 0, 70, 0, 71, 0
        // give first 1 and last 3.
        for (int i = 0; i < values.length; i++) {
            if (valueAt(i, 0) > 0) {
                first = first < 0 ? i : first;
                last = i;
            }
        }
        // With no weight anywhere in the period, no connectors are drawn, even if preWeight or
        // nextWeight is set.
        if (first < 0) {
            return;
        }
        paint.setColor(pathColor);
        paint.setStrokeWidth(3);
        // A preWeight of 0 or less means no earlier weight, so no left connector is drawn;
        // nextWeight works the same way on the right.
        if (preWeight > 0) {
            canvas.drawLine(plotLeft(), yOf(preWeight), xOf(first), yOf(valueAt(first, 0)), paint);
        }
        if (nextWeight > 0) {
            canvas.drawLine(xOf(last), yOf(valueAt(last, 0)), plotRight(), yOf(nextWeight), paint);
        }
    }

    public void setCableColor(int color) {
        pathColor = color;
        invalidate();
    }

    public void setPointColor(int color) {
        setPartColor(0, color);
    }

    public void setShadowColor1(int color) {
        shadowColor1 = color;
        invalidate();
    }

    public void setShadowColor2(int color) {
        shadowColor2 = color;
        invalidate();
    }

    public void setTargetColor(int color) {
        targetColor = color;
        invalidate();
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /** A day without a reading (null in the month's list, one entry per day) is not reported. */
    @Override
    protected void onSelected(int index, float x) {
        // A negative index is passed on to the listener as it is; a non-negative index is passed
        // only when that day's weight is above 0.
        if (listener != null && (index < 0 || valueAt(index, 0) > 0)) {
            listener.onTouch(index, valueAt(index, 0), x);
        }
    }

    public interface TouchListener {
        void onTouch(int dayIndex, float weight, float left);

        void onScroll(int dayIndex);
    }
}
