/*
 * Hands this view, the list and firstDay to Spo2WeekView.setDays, with the size of
 * DateUtil.getMonthDate(firstDay) as the day count. The week and month views therefore share one
 * layout routine and differ only in the number of slots.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.eltavel.fitup.health.model.Spo2StatisticsBean;
import com.eltavel.fitup.utils.DateUtil;

import java.util.List;

/**
 * Month blood oxygen: each day's lowest..highest reading as a bar on its own day.
 */
public class Spo2MonthView extends ChartView {

    public Spo2MonthView(Context context) {
        this(context, null);
    }

    public Spo2MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = RANGE;
    }

    public void setData(List<Spo2StatisticsBean> list, String firstDay) {
        Spo2WeekView.setDays(this, list, firstDay, DateUtil.getMonthDate(firstDay).size());
    }

    public void setPointColor(int color) {
        setPartColor(0, color);
    }
}
