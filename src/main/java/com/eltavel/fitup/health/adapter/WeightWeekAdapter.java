/*
 * Pages a ViewPager through week charts of weight, one WeightStaticsBean per page. When it builds
 * a page, instantiateItem takes the last positive average from the previous week's list and the
 * first positive one from the following week's list. It passes these, with the target and begin
 * date, to the chart together with the shared max/min range. That range is whatever setMaxMin
 * stored, or the first built bean's own max and min when both were zero. The single chart field is
 * retargeted by setPrimaryItem to the visible page, which is the chart doAnimation redraws. Chart
 * touches are passed on with the page position attached.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.WeightStatics;
import com.eltavel.fitup.health.model.WeightStaticsBean;
import com.eltavel.fitup.widget.WeightWeekView2;

import java.util.List;

public class WeightWeekAdapter extends PagerAdapter {

    private final List<WeightStaticsBean> weightStatics;

    /**
     * Holds the most recently built or made-primary chart; neighbours built off screen overwrite
     * it until setPrimaryItem corrects it.
     */
    private WeightWeekView2 wwv_week;

    /**
     * Range shared by every page; both at zero means unset.
     */
    private float max;
    private float min;

    /**
     * Only pages built afterwards and the next chart made primary use the new range.
     */
    public void setMaxMin(float max, float min) {
        this.max = max;
        this.min = min;
    }

    /**
     * The context is not kept.
     */
    public WeightWeekAdapter(Context context, List<WeightStaticsBean> weightStatics) {
        this.weightStatics = weightStatics;
    }

    private WeightTouchListener listener;

    public void setListener(WeightTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return weightStatics == null ? 0 : weightStatics.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_weight_week_item, null);
        wwv_week = (WeightWeekView2) view.findViewById(R.id.wwv_week);
        WeightStaticsBean bean = weightStatics.get(position);
        // The previous week has no break, so the last positive average is kept. For example, 0,
        // 71.0, 70.4 gives 70.4.
        if (position - 1 >= 0) {
            List<WeightStatics> weights = weightStatics.get(position - 1).getWeightStaticsList();
            for (WeightStatics weight : weights) {
                float avg = weight.getAvgWeight();
                if (avg > 0) {
                    bean.setPreWeight(avg);
                }
            }
        }

        // The following week's first positive average becomes the next weight.
        if (position < weightStatics.size() - 1) {
            List<WeightStatics> weights = weightStatics.get(position + 1).getWeightStaticsList();
            for (WeightStatics weight : weights) {
                float avg = weight.getAvgWeight();
                if (avg > 0) {
                    bean.setNextWeight(avg);
                    break;
                }
            }
        }

        // After the first fill the fields are nonzero, so every later page reuses that range
        // unless setMaxMin replaces it.
        if (max == 0 && min == 0) {
            max = bean.getMax();
            min = bean.getMin();
        }

        wwv_week.setData(bean.getWeightStaticsList(),max,min, bean.getTarget(), bean.getBeginDate(), bean.getPreWeight(), bean.getNextWeight());
        // Each page gets its own listener so that its position travels with the touch; scroll
        // callbacks do nothing.
        wwv_week.setListener(new WeightWeekView2.TouchListener() {
            @Override
            public void onTouch(int dayIndex, float weight, float left) {
                if(listener!=null){
                    listener.onTouch(position,dayIndex,weight,left);
                }
            }

            @Override
            public void onScroll(int dayIndex) {

            }
        });
        container.addView(view);
        return view;
    }

    /**
     * Does nothing before any page exists; otherwise it redraws only the chart in the field.
     */
    public void doAnimation(float max, float min) {
        if(wwv_week!=null) {
            wwv_week.draw(max, min);
        }
    }


    /**
     * The shown page's chart is the one doAnimation redraws. After a finger swipe the pager sets it
     * only after onPageSelected, so a newly shown chart takes the range setMaxMin gave here.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        WeightWeekView2 shown = (WeightWeekView2) ((View) object).findViewById(R.id.wwv_week);
        if (shown != wwv_week) {
            wwv_week = shown;
            wwv_week.draw(max, min);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes notifyDataSetChanged rebuild every live page, so the previous and next weights are
        // recomputed from the current list.
        return POSITION_NONE;
    }
}
