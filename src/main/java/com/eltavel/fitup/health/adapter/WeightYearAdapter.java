/*
 * Pages a ViewPager through year charts of weight, one WeightStaticsBean per page. instantiateItem
 * inflates the page and scans the previous year's list for its last positive average and the next
 * year's list for its first one. It hands both to the chart with the bean's target and begin date
 * and the shared max/min range. That range comes from setMaxMin, or from the first built bean when
 * both fields are zero. setPrimaryItem keeps the one chart field on the visible page, so that
 * doAnimation redraws that page. Touches on a chart reach the WeightTouchListener together with
 * the page position.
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
import com.eltavel.fitup.widget.WeightYearView2;

import java.util.List;

public class WeightYearAdapter extends PagerAdapter {

    private final List<WeightStaticsBean> weightStatics;

    /**
     * Last built or made-primary chart; an off-screen neighbour built later replaces it until
     * setPrimaryItem points it back at the visible page.
     */
    private WeightYearView2 wyv_year;

    /**
     * One y range for all pages; zero for both means not yet set.
     */
    private float max;
    private float min;

    /**
     * Applies to pages built after the call and to the next chart made primary.
     */
    public void setMaxMin(float max, float min) {
        this.max = max;
        this.min = min;
    }

    /**
     * The context is not kept.
     */
    public WeightYearAdapter(Context context, List<WeightStaticsBean> weightStatics) {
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
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_weight_year_item, null);
        wyv_year = (WeightYearView2) view.findViewById(R.id.wyv_year);
        WeightStaticsBean bean = weightStatics.get(position);
        // Previous year without a break: the last positive average stays. For example, 0, 72.5,
        // 71.9 leaves 71.9.
        if (position - 1 >= 0) {
            List<WeightStatics> weights = weightStatics.get(position - 1).getWeightStaticsList();
            for (WeightStatics weight : weights) {
                float avg = weight.getAvgWeight();
                if (avg > 0) {
                    bean.setPreWeight(avg);
                }
            }
        }

        // The first positive average in the next year's list becomes the following weight.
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

        // The first bean to fill these leaves them nonzero, so its range carries over to every
        // later page until setMaxMin is called.
        if (max == 0 && min == 0) {
            max = bean.getMax();
            min = bean.getMin();
        }

        wyv_year.setData(bean.getWeightStaticsList(), max,min,bean.getTarget(), bean.getBeginDate(), bean.getPreWeight(), bean.getNextWeight());
        // The page position is captured per page and added to each forwarded touch; scrolls are
        // ignored.
        wyv_year.setListener(new WeightYearView2.TouchListener() {
            @Override
            public void onTouch(int dayIndex, float weight, float left) {
                if (listener != null) {
                    listener.onTouch(position, dayIndex, weight, left);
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
     * Safe to call before any page is built, since it then does nothing; it redraws only the chart
     * in the field.
     */
    public void doAnimation(float max, float min) {
        if(wyv_year!=null) {
            wyv_year.draw(max, min);
        }
    }


    /**
     * The shown page's chart is the one doAnimation redraws. After a finger swipe the pager sets it
     * only after onPageSelected, so a newly shown chart takes the range setMaxMin gave here.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        WeightYearView2 shown = (WeightYearView2) ((View) object).findViewById(R.id.wyv_year);
        if (shown != wyv_year) {
            wyv_year = shown;
            wyv_year.draw(max, min);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces notifyDataSetChanged to destroy and rebuild every live page, so neighbour weights
        // and the chart field are refreshed.
        return POSITION_NONE;
    }
}
