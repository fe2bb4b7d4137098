/*
 * Subclass of Spo2View2 that adds a two-argument setData for callers that pass a device flag, and
 * hands the list to the inherited one-argument setData.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.eltavel.fitup.health.model.Spo2StatisticsBean;

import java.util.List;

/**
 * Home-page blood oxygen chart: the Spo2View2 chart, fed with the day's records whatever the device kind.
 */
public class Spo2View extends Spo2View2 {

    public Spo2View(Context context) {
        super(context);
    }

    public Spo2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** isLong tells a device with long records from one with short ones; both draw the same records. */
    public void setData(List<Spo2StatisticsBean> data, boolean isLong) {
        setData(data);
    }
}
