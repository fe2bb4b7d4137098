/*
 * Supplies the pages of a ViewPager from a list of Spo2HeadBean items, with one inflated chart
 * page per bean. Each page layout holds two chart views. instantiateItem picks one of them by
 * isRtkSpo2, hands it the bean's readings and the matching touch listener, and hides the other.
 * Because getItemPosition reports POSITION_NONE, a data-set change makes the pager destroy and
 * rebuild every page rather than keep existing ones.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.Spo2HeadBean;
import com.eltavel.fitup.widget.Spo2TouchView;
import com.eltavel.fitup.widget.Spo2TouchView2;

import java.util.List;

public class Spo2HeadAdapter extends PagerAdapter {
    private final List<Spo2HeadBean> spo2HeadBeanList;
    private final Spo2TouchView.Spo2TouchListener listener;
    private final Spo2TouchView2.Spo2TouchListener listener2;
    public Spo2HeadAdapter(Context context, List<Spo2HeadBean> spo2HeadBeanList, Spo2TouchView.Spo2TouchListener listener, Spo2TouchView2.Spo2TouchListener listener2) {
        this.spo2HeadBeanList = spo2HeadBeanList;
        this.listener = listener;
        this.listener2 = listener2;
    }
    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager never calls instantiateItem in that case.
        return spo2HeadBeanList == null ? 0 : spo2HeadBeanList.size();
    }
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_spo2_head_item,null);
        Spo2TouchView spo2TouchView = view.findViewById(R.id.sv_spo2);
        Spo2TouchView2 spo2TouchView2 = view.findViewById(R.id.sv_spo22);

        Spo2HeadBean spo2HeadBean = spo2HeadBeanList.get(position);
        // INVISIBLE rather than GONE keeps the hidden chart's space in the layout. Only the
        // visible chart is given data and a listener, so each listener is reached only by its own
        // chart type.
        if(spo2HeadBean.isRtkSpo2()){
            spo2TouchView.setVisibility(View.INVISIBLE);
            spo2TouchView2.setVisibility(View.VISIBLE);
            spo2TouchView2.setData(spo2HeadBean.getSpo2s());
            spo2TouchView2.setListener(listener2);
        }else{
            spo2TouchView.setVisibility(View.VISIBLE);
            spo2TouchView2.setVisibility(View.INVISIBLE);
            spo2TouchView.setData(spo2HeadBean.getSpo2s(),spo2HeadBean.getAvgSpo2(),spo2HeadBean.isFullHour());
            spo2TouchView.setListener(listener);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }
}
