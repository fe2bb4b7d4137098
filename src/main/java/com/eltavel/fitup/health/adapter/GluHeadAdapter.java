/*
 * Turns each day's GluHeadBean into a BloodSugarTouchView3 page for the glucose pager, passing the
 * day's readings together with the bean's average, maximum and minimum, and wiring every page to
 * the one listener; ChartPagerAdapter supplies page creation, removal and the count.
 */
package com.eltavel.fitup.health.adapter;

import android.app.Activity;
import android.view.View;

import com.eltavel.fitup.health.model.GluHeadBean;
import com.eltavel.fitup.widget.BloodSugarTouchView3;

import java.util.List;

/**
 * Day pages of the blood glucose chart.
 */
public class GluHeadAdapter extends ChartPagerAdapter<GluHeadBean> {
    private final BloodSugarTouchView3.TouchListener listener;

    public GluHeadAdapter(Activity activity, List<GluHeadBean> gluHeadBeans, BloodSugarTouchView3.TouchListener listener) {
        super(activity, gluHeadBeans);
        this.listener = listener;
    }

    @Override
    protected View createChart(GluHeadBean bean) {
        BloodSugarTouchView3 chart = new BloodSugarTouchView3(activity);
        chart.setHrbs(bean.getSugarStatisticsBeans(), bean.getAvg(), bean.getMax(), bean.getMin());
        chart.setListener(listener);
        return chart;
    }
}
