package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.eltavel.fitup.health.model.Spo2StatisticsBean;

import java.util.List;

/**
 * Touchable day blood oxygen chart: the Spo2TouchView2 chart with its Spo2TouchListener; the average and the full-hour flag of the page are shown by the page itself.
 */
public class Spo2TouchView extends Spo2TouchView2 {

    public Spo2TouchView(Context context) {
        super(context);
    }

    public Spo2TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<Spo2StatisticsBean> data, int avgSpo2, boolean fullHour) {
        setData(data);
    }
}
