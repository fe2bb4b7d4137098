/*
 * Supplies ViewPager pages, one per RateHeadBean, each holding two heart-rate chart views fed the
 * same statistics, average, max, min and highest rate. rateStyle chooses which of the two is
 * visible when a page is built, and each view gets its own touch listener. Pages are created fresh
 * in instantiateItem and removed in destroyItem. getItemPosition forces a rebuild on every
 * data-set change.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.RateHeadBean;
import com.eltavel.fitup.widget.HeartRateTouchView;
import com.eltavel.fitup.widget.HeartRateTouchView3;

import java.util.List;

public class RateHeadAdapter extends PagerAdapter {
    private final List<RateHeadBean> rateHeadBeanList;
    private final HeartRateTouchView.TouchListener listener;
    private final HeartRateTouchView3.TouchListener listener2;
    private Context context;

    /**
     * Read only in instantiateItem, so a change applies to pages built afterwards;
     * notifyDataSetChanged rebuilds every page because getItemPosition returns POSITION_NONE.
     */
    private int rateStyle;

    public int getRateStyle() {
        return rateStyle;
    }

    public void setRateStyle(int rateStyle) {
        this.rateStyle = rateStyle;
    }

    public RateHeadAdapter(Context context,List<RateHeadBean> rateHeadBeanList,
                           HeartRateTouchView.TouchListener listener,
                           HeartRateTouchView3.TouchListener listener2){
        this.context=context;
        this.rateHeadBeanList = rateHeadBeanList;
        this.listener = listener;
        this.listener2 = listener2;
    }

    @Override
    public int getCount() {
        return rateHeadBeanList==null?0:rateHeadBeanList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_rate_head_item, null);
        HeartRateTouchView rateTouchView = view.findViewById(R.id.hrt_rate);
        HeartRateTouchView3 rateTouchView2 = view.findViewById(R.id.hrt_rate2);

        // Style 1 shows the second view and any other value shows the first; INVISIBLE keeps the
        // hidden view's space in the layout.
        if(rateStyle==1) {
            rateTouchView.setVisibility(View.INVISIBLE);
            rateTouchView2.setVisibility(View.VISIBLE);
        }else {
            rateTouchView.setVisibility(View.VISIBLE);
            rateTouchView2.setVisibility(View.INVISIBLE);
        }

        RateHeadBean rateHeadBean = rateHeadBeanList.get(position);

        rateTouchView.setHrbs(rateHeadBean.getHrStatisticsBeanList(),rateHeadBean.getAvg(),rateHeadBean.getMax(),rateHeadBean.getMin(),rateHeadBean.getHighestRate());
        rateTouchView2.setHrbs(rateHeadBean.getHrStatisticsBeanList(),rateHeadBean.getAvg(),rateHeadBean.getMax(),rateHeadBean.getMin(),rateHeadBean.getHighestRate());

        rateTouchView.setListener(listener);
        rateTouchView2.setListener(listener2);

        // The page view itself is returned as the key object, which isViewFromObject compares by
        // identity and destroyItem removes.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Tells ViewPager every page is stale after notifyDataSetChanged, so all are destroyed and
        // recreated with the current list and style.
        return POSITION_NONE;
    }
}
