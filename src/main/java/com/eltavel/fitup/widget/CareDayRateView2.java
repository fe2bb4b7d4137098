/*
 * Heart-rate chart that draws one min..max range per period, for cared-for members. setHrbs turns
 * each statistics bean into a two-value slot, keeps its time, and gives the base ChartView a value
 * range padded by 10 on each side. slotColor colours each range by the zone its maximum falls in,
 * using the zone rule of CareDayRateView. The public setters write the begin, end, normal and zone
 * colours and the average-mark styling into the base chart's shared part colours and fields.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.eltavel.fitup.health.model.HrStatisticsBean;

import java.util.List;

/**
 * Day heart rate of a cared-for member (second style): a min..max bar per period, coloured by the zone of CareDayRateView.
 */
public class CareDayRateView2 extends ChartView {

    public CareDayRateView2(Context context) {
        this(context, null);
    }

    public CareDayRateView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = RANGE;
    }

    public void setHrbs(List<HrStatisticsBean> hrbs, float rateAvg, float rateMax, float rateMin) {
        // Null is treated as an empty list, so the arrays are simply empty.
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
        // Bounds pad the range by 10, and the floor is clamped at 0. With min 60 and max 170, the
        // axis runs from 50 to 180.
        setSlots(v, l, Math.max(0, rateMin - 10), rateMax + 10);
    }

    @Override
    protected int slotColor(int i) {
        // Uses the slot's second value, its maximum, so a 60..170 bar takes the colour of the zone
        // that 170 falls in. The zone index is offset into part colours from 2 upward.
        return partColor(2 + CareDayRateView.zoneOf(valueAt(i, 1)));
    }

    public void setAvgBgColor(int color) {
        avgBgColor = color;
        invalidate();
    }

    public void setAvgBitmap(Drawable drawable) {
        avgDrawable = drawable;
        invalidate();
    }

    public void setBeginColor(int color) {
        setPartColor(1, color);
    }

    public void setEndColor(int color) {
        setPartColor(9, color);
    }

    public void setWarmUpColor(int color) {
        setPartColor(3, color);
    }

    public void setBurnFatColor(int color) {
        setPartColor(4, color);
    }

    public void setAerobicColor(int color) {
        setPartColor(5, color);
    }

    public void setAnaerobicColor(int color) {
        setPartColor(6, color);
    }

    public void setLimitColor(int color) {
        setPartColor(7, color);
    }

    public void setNormalColor(int color) {
        setPartColor(2, color);
    }

    public void setPointBg1(int color) {
        avgBgColor = color;
        invalidate();
    }

    public void setPointBg2(int color) {
        labelColor = color;
        invalidate();
    }
}
