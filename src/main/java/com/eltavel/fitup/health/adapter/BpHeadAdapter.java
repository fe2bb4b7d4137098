/*
 * Builds one BpTouchView2 per day bean for the blood pressure pager: ChartPagerAdapter does the
 * paging and calls createChart whenever it needs a page, and every chart gets the bean's readings
 * and maximum plus the one touch listener given to the constructor.
 */
package com.eltavel.fitup.health.adapter;

import android.app.Activity;
import android.view.View;

import com.eltavel.fitup.health.model.BpHeadBean;
import com.eltavel.fitup.widget.BpTouchView2;

import java.util.List;

/**
 * Day pages of the blood pressure chart.
 */
public class BpHeadAdapter extends ChartPagerAdapter<BpHeadBean> {
    private final BpTouchView2.TouchListener listener;

    public BpHeadAdapter(Activity activity, List<BpHeadBean> bpHeadBeanList, BpTouchView2.TouchListener listener) {
        super(activity, bpHeadBeanList);
        this.listener = listener;
    }

    @Override
    protected View createChart(BpHeadBean bean) {
        BpTouchView2 chart = new BpTouchView2(activity);
        chart.setData(bean.getBps(), bean.getMax());
        chart.setListener(listener);
        return chart;
    }
}
