/*
 * Feeds day blood-sugar statistics into ChartView as range slots of min, max and average, with the
 * overall average set as the chart's avg. It passes ChartView's selection on to a TouchListener
 * together with the touched slot's values. The scale bounds are the minimum and maximum after
 * FloatUtil's formatting.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.eltavel.fitup.health.model.BloodSugarStatisticsBean;
import com.eltavel.fitup.utils.FloatUtil;

import java.util.List;

/**
 * Touchable day blood sugar: a min..max bar per period with the average line, the touched period reported.
 */
public class BloodSugarTouchView3 extends ChartView {

    private TouchListener listener;

    public BloodSugarTouchView3(Context context) {
        this(context, null);
    }

    public BloodSugarTouchView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = RANGE;
    }

    public void setHrbs(List<BloodSugarStatisticsBean> list, float gluAvg, float gluMax, float gluMin) {
        int n = list == null ? 0 : list.size();
        float[][] v = new float[n][];
        String[] l = new String[n];
        times = new long[n];
        for (int i = 0; i < n; i++) {
            BloodSugarStatisticsBean b = list.get(i);
            // The parts are ordered min, max, average; onSelected reads them back by these
            // positions, so the two places must change together.
            v[i] = new float[]{b.getMin(), b.getMax(), b.getAvgGlu()};
            times[i] = b.getTime();
            l[i] = timeLabel(times[i]);
        }
        avg = gluAvg;
        setSlots(v, l, FloatUtil.formatGLuMin(gluMin), FloatUtil.formatGLuMax(gluMax));
    }

    public void setAvgBgColor(int color) {
        avgBgColor = color;
        invalidate();
    }

    public void setAvgBitmap(Drawable drawable) {
        avgDrawable = drawable;
        invalidate();
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * Called with the touched slot. The listener receives max, min and average in that order, read
     * from parts 1, 0 and 2, along with the x that ChartView passed.
     */
    @Override
    protected void onSelected(int index, float x) {
        if (listener != null) {
            // a slot without a reading hides the page's readout, as the lift does
            listener.onTouch(valueAt(index, 1) > 0 ? index : -1, timeAt(index), valueAt(index, 1), valueAt(index, 0), valueAt(index, 2), x);
        }
    }

    public interface TouchListener {
        /**
         * left is the x position that ChartView reported for the touched slot.
         */
        void onTouch(int index, long time, float max, float min, float avg, float left);
    }
}
