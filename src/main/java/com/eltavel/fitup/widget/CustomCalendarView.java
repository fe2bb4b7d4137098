/*
 * Turns a list of day strings into the map form the parent calendar takes, giving each day a bean
 * whose step equals its target, and hands it on with the flag and key shown.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.eltavel.fitup.health.model.HomePagerBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Month calendar of the data pages: the CustomCalendarView2 calendar, with a full ring on each day that has data.
 */
public class CustomCalendarView extends CustomCalendarView2 {

    public CustomCalendarView(Context context) {
        super(context);
    }

    public CustomCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** hasDataList holds the days with data as "yyyy-MM-dd". */
    public void setHasData(List<String> hasDataList) {
        Map<String, HomePagerBean> days = new HashMap<>();
        // A null list still passes an empty map to the parent.
        if (hasDataList != null) {
            for (String day : hasDataList) {
                HomePagerBean bean = new HomePagerBean();
                bean.setStep(1);
                bean.setTarget(1);
                days.put(day, bean);
            }
        }
        setHasData(days, true, "dayList");
    }
}
