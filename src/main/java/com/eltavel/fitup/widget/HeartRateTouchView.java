/*
 * Feeds the chart base one [min, max] row per heart rate bean, together with its time and a time
 * label, plus the average and the rate range, in the range style. When the base reports a chosen
 * slot, the view passes that slot's time and readings to one touch listener.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.eltavel.fitup.health.model.HrStatisticsBean;

import java.util.List;

/**
 * Touchable day heart rate: a min..max bar per period, the touched period reported.
 */
public class HeartRateTouchView extends ChartView {

    private TouchListener listener;

    public HeartRateTouchView(Context context) {
        this(context, null);
    }

    public HeartRateTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = RANGE;
    }

    public void setHrbs(List<HrStatisticsBean> hrbs, float rateAvg, float rateMax, float rateMin, float highestRate) {
        // A null list is taken as empty, so the base still gets arrays of length zero.
        int n = hrbs == null ? 0 : hrbs.size();
        float[][] v = new float[n][];
        String[] l = new String[n];
        times = new long[n];
        for (int i = 0; i < n; i++) {
            HrStatisticsBean b = hrbs.get(i);
            v[i] = new float[]{b.getMin(), b.getMax()};
            times[i] = b.getTime();
            l[i] = timeLabel(times[i]);
        }
        avg = rateAvg;
        setSlots(v, l, rateMin, rateMax);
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

    @Override
    protected void onSelected(int index, float x) {
        // The reported rate is the integer mean of min and max, so 60 and 81 give 70; xrate is the
        // max and mrate the min.
        if (listener != null) {
            // a slot without a reading hides the page's readout, as the lift does
            listener.onTouch(valueAt(index, 1) > 0 ? index : -1, timeAt(index), (int) ((valueAt(index, 0) + valueAt(index, 1)) / 2), (int) valueAt(index, 1), (int) valueAt(index, 0), x);
        }
    }

    public interface TouchListener {
        void onTouch(int index, long date, int rate, int xrate, int mrate, float x);
    }
}
