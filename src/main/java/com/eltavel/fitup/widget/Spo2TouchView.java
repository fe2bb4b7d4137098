/*
 * Buckets the day's readings into fixed 10-minute slots by their clock time and draws them as a
 * line on a fixed 70 to 100 scale. setData builds the labels for every slot first, then drops each
 * bean into the slot its hour and minute fall into. When the chart reports a selected index,
 * onSelected reads that slot's value back and passes it on to the listener, with -1 for the index
 * when the slot holds no reading.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.eltavel.fitup.health.model.Spo2StatisticsBean;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Touchable day blood oxygen chart: each 10-minute slot's average from 00:00 (42 slots, or 144 for
 * the whole day) on the 70..100 scale beside it, the touched slot reported; the day's average and
 * the full-hour flag are shown by the page itself.
 */
public class Spo2TouchView extends ChartView {

    private Spo2TouchListener listener;

    public Spo2TouchView(Context context) {
        this(context, null);
    }

    public Spo2TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = LINE;
    }

    public void setData(List<Spo2StatisticsBean> data, int avgSpo2, boolean fullHour) {
        // 144 slots cover 24 hours; 42 slots cover only 00:00 to 06:59.
        int n = fullHour ? 144 : 42;
        // Every slot starts as an empty array, so a slot without a reading has no value rather
        // than a zero.
        float[][] v = new float[n][0];
        String[] l = new String[n];
        times = new long[n];
        for (int i = 0; i < n; i++) {
            // The slot index gives the label: slot 13 is hour 13 / 6 = 2 and minute 13 % 6 × 10 =
            // 10, so "02:10".
            l[i] = String.format(Locale.US, "%02d:%02d", i / 6, i % 6 * 10);
        }
        Calendar c = Calendar.getInstance();
        for (int i = 0; data != null && i < data.size(); i++) {
            c.setTimeInMillis(data.get(i).getTime());
            // A reading at 14:37 lands in slot 14 × 6 + 37 / 10 = 87.
            int slot = c.get(Calendar.HOUR_OF_DAY) * 6 + c.get(Calendar.MINUTE) / 10;
            // With 42 slots, slot 87 is skipped, so readings from 07:00 on are dropped; a later
            // reading in the same slot replaces an earlier one.
            if (slot < n) {
                v[slot] = new float[]{data.get(i).getAvgSpo2()};
                times[slot] = data.get(i).getTime();
            }
        }
        // The avgSpo2 argument is not used here; the fixed bounds 70 and 100 are passed instead.
        setSlots(v, l, 70, 100);
    }

    public void setListener(Spo2TouchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSelected(int index, float x) {
        if (listener != null) {
            // a slot without a reading hides the page's readout, as the lift does
            int value = (int) valueAt(index, 0);
            listener.onTouch(value > 0 ? index : -1, timeAt(index), value, value, x);
        }
    }

    public void setSpo2Color(int color) {
        // One colour feeds both the line and part-colour slot 0.
        pathColor = color;
        setPartColor(0, color);
    }

    /** Kept for the skin; apneas are not drawn on this chart. */
    public void setApneaColor(int color) {
        setPartColor(1, color);
    }

    public void setShadowColor1(int color) {
        shadowColor1 = color;
        invalidate();
    }

    public void setShadowColor2(int color) {
        shadowColor2 = color;
        invalidate();
    }

    public interface Spo2TouchListener extends Spo2TouchView2.Spo2TouchListener {
    }
}
