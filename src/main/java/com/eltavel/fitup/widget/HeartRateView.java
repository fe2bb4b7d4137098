/*
 * Shows heart-rate periods as ChartView range slots, each slot holding {min, max} with a time
 * label, plus the day's average. The vertical range always starts at 0 and reaches the larger of
 * highestRate and rateMax; a null list gives zero slots.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.eltavel.fitup.health.model.HrStatisticsBean;

import java.util.List;

/**
 * Day heart rate: a min..max bar per period with the average line.
 */
public class HeartRateView extends ChartView {

    public HeartRateView(Context context) {
        this(context, null);
    }

    public HeartRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = RANGE;
    }

    public void setHrbs(List<HrStatisticsBean> hrbs, float rateAvg, float rateMax, float rateMin, float highestRate) {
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
        // The top is whichever bound is higher, e.g. highestRate 150 and rateMax 132 give 0..150,
        // so bars never rise past the frame.
        setSlots(v, l, 0, Math.max(highestRate, rateMax));
    }
}
