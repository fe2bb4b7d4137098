/*
 * Turns a list of temperature statistics into ChartView slots drawn in the RANGE style, each slot
 * holding min, max and average in the chosen unit, with a timestamp and a time label. setData
 * builds these arrays, converts the scale bounds and overall average the same way, and hands
 * everything to setSlots. A touch comes back through onSelected, which unpacks the touched slot's
 * three values for the TouchListener.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.eltavel.fitup.health.model.TempStatisticsBean;
import com.eltavel.fitup.utils.SportMathConvetUtil;

import java.util.List;

/**
 * Touchable day temperature: min..max bar per period with the average line, in Celsius or Fahrenheit.
 */
public class TempTouchView extends ChartView {

    private TouchListener listener;

    public TempTouchView(Context context) {
        this(context, null);
    }

    public TempTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = RANGE;
    }

    public void setData(List<TempStatisticsBean> list, float max, float min, float avgTemp, boolean metric) {
        int n = list == null ? 0 : list.size();
        float[][] v = new float[n][];
        String[] l = new String[n];
        times = new long[n];
        for (int i = 0; i < n; i++) {
            TempStatisticsBean b = list.get(i);
            // a slot without a reading stays 0 (not drawn) in Fahrenheit too
            v[i] = b.getMax() > 0 ? new float[]{unit(b.getMin(), metric), unit(b.getMax(), metric), unit(b.getAvgTemp(), metric)} : new float[3];
            times[i] = b.getTime();
            // The label reads times[i], which was stored on the line above, so these two steps
            // must stay in this order.
            l[i] = timeLabel(times[i]);
        }
        // The overall average is converted like the slots, so the average line and the bars use
        // the same unit.
        avg = unit(avgTemp, metric);
        setSlots(v, l, unit(min, metric), unit(max, metric));
    }

    /** Celsius as is, else Fahrenheit by the app's converter, as the page's figures show it. */
    static float unit(float celsius, boolean metric) {
        return metric ? celsius : SportMathConvetUtil.parseCentigrade2Fahrenheit(celsius);
    }

    public void setAvgBgColor(int color) {
        avgBgColor = color;
        invalidate();
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSelected(int index, float x) {
        // The values come back in the order setData stored them: index 0 is min, 1 is max and 2 is
        // the average.
        if (listener != null) {
            // a slot without a reading hides the page's readout, as the lift does
            listener.onTouch(valueAt(index, 1) > 0 ? index : -1, timeAt(index), valueAt(index, 2), valueAt(index, 1), valueAt(index, 0), x);
        }
    }

    public interface TouchListener {
        void onTouch(int position, long time, float avg, float max, float min, float left);
    }
}
