/*
 * Gives the day blood-oxygen screen a setData call and passes its list on to
 * Spo2TouchView2.setData, which does the drawing. The constructors go straight to the
 * Spo2TouchView2 ones.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.eltavel.fitup.health.model.Spo2StatisticsBean;

import java.util.List;

/**
 * Day blood oxygen of a cared-for member: the Spo2TouchView2 chart.
 */
public class CareDaySpo2View extends Spo2TouchView2 {

    public CareDaySpo2View(Context context) {
        super(context);
    }

    public CareDaySpo2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<Spo2StatisticsBean> data, int avgSpo2, boolean fullHour) {
        setData(data);
    }
}
