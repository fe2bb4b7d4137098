/*
 * Turns each day's Spo2HeadBean into a Spo2TouchView2 page for the blood oxygen pager, giving the
 * chart only the bean's getSpo2s data. ChartPagerAdapter calls createChart for every page it
 * builds, and all pages report touches to the single listener held here.
 */
package com.eltavel.fitup.health.adapter;

import android.app.Activity;
import android.view.View;

import com.eltavel.fitup.health.model.Spo2HeadBean;
import com.eltavel.fitup.widget.Spo2TouchView2;

import java.util.List;

/**
 * Day pages of the hourly blood oxygen chart (Spo2TouchView2 only, unlike Spo2HeadAdapter).
 */
public class Spo2HeadAdapter2 extends ChartPagerAdapter<Spo2HeadBean> {
    private final Spo2TouchView2.Spo2TouchListener listener;

    public Spo2HeadAdapter2(Activity activity, List<Spo2HeadBean> spo2HeadBeanList, Spo2TouchView2.Spo2TouchListener listener) {
        super(activity, spo2HeadBeanList);
        this.listener = listener;
    }

    @Override
    protected View createChart(Spo2HeadBean bean) {
        Spo2TouchView2 chart = new Spo2TouchView2(activity);
        chart.setData(bean.getSpo2s());
        chart.setListener(listener);
        return chart;
    }
}
