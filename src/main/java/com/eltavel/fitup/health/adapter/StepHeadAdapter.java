/*
 * Builds a StepTouchView for each day bean, passing its steps, its maximum step value and its
 * type, so one adapter serves either kind of day chart. ChartPagerAdapter handles page creation
 * and removal, and all pages share the one touch listener.
 */
package com.eltavel.fitup.health.adapter;

import android.app.Activity;
import android.view.View;

import com.eltavel.fitup.health.model.StepHeadBean;
import com.eltavel.fitup.widget.StepTouchView;

import java.util.List;

/**
 * Day pages of the step chart; the bean's type picks steps or calories.
 */
public class StepHeadAdapter extends ChartPagerAdapter<StepHeadBean> {
    private final StepTouchView.TouchListener listener;

    public StepHeadAdapter(Activity activity, List<StepHeadBean> stepHeadBeans, StepTouchView.TouchListener listener) {
        super(activity, stepHeadBeans);
        this.listener = listener;
    }

    @Override
    protected View createChart(StepHeadBean bean) {
        StepTouchView chart = new StepTouchView(activity);
        chart.setData(bean.getSteps(), bean.getMaxStep(), bean.getType());
        chart.setListener(listener);
        return chart;
    }
}
