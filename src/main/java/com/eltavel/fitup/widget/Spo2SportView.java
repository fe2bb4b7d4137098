/*
 * Turns each Spo2StatisticsBean's sport sum into one point of a line chart labelled by its time,
 * then sets the top of the scale from the largest point with headroom. The colour setters write
 * into the inherited part-colour slots 0 to 4, or into the shadow and label fields followed by a
 * redraw.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.eltavel.fitup.health.model.Spo2StatisticsBean;

import java.util.List;

/**
 * Day sport amount measured with blood oxygen: one value per period as a line.
 */
public class Spo2SportView extends ChartView {

    public Spo2SportView(Context context) {
        this(context, null);
    }

    public Spo2SportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = LINE;
    }

    public void setData(List<Spo2StatisticsBean> list) {
        // A null list is treated like an empty one, so every array below has length 0 and the
        // chart shows no points.
        int n = list == null ? 0 : list.size();
        float[][] v = new float[n][];
        String[] l = new String[n];
        times = new long[n];
        for (int i = 0; i < n; i++) {
            Spo2StatisticsBean b = list.get(i);
            v[i] = new float[]{b.getSumSport()};
            // times is the inherited array, filled in step with the values so index i of both
            // refers to the same bean.
            times[i] = b.getTime();
            l[i] = timeLabel(times[i]);
        }
        setSlots(v, l, 0, 1);
        // Leaves 20% room above the highest point, with 1 as the floor: a top of 50 gives 60, and
        // an empty or all-zero day gives 1.
        max = Math.max(1, top() * 1.2f);
    }

    public void setBgColor1(int color) {
        setPartColor(0, color);
    }

    /**
     * Each setter below writes a fixed part-colour slot (0, 1, 2 for the backgrounds, 3 and 4 for
     * the points).
     */
    public void setBgColor2(int color) {
        setPartColor(1, color);
    }

    public void setBgColor3(int color) {
        setPartColor(2, color);
    }

    public void setPointBg1(int color) {
        setPartColor(3, color);
    }

    public void setPointBg2(int color) {
        setPartColor(4, color);
    }

    public void setShadowColor1(int color) {
        shadowColor1 = color;
        invalidate();
    }

    public void setShadowColor2(int color) {
        shadowColor2 = color;
        invalidate();
    }

    public void setTitleColor(int color) {
        labelColor = color;
        invalidate();
    }
}
