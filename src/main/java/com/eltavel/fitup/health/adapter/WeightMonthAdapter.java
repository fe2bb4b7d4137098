/*
 * Pages a ViewPager through month charts of weight, one WeightStaticsBean per page.
 * instantiateItem inflates a page and gives its chart the last positive daily average of the
 * previous month and the first positive one of the following month. It then draws the chart with
 * the shared max/min range, which comes from setMaxMin, or from the first instantiated bean while
 * both are still zero. The chart field holds one chart at a time, and setPrimaryItem points it at
 * the visible page so that doAnimation redraws what the user sees. Touches on a chart are passed
 * to the WeightTouchListener with the page position added.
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
import com.eltavel.fitup.widget.WeightMonthView2;

import java.util.List;

public class WeightMonthAdapter extends PagerAdapter {

    private final List<WeightStaticsBean> weightStatics;

    /**
     * Overwritten by every instantiateItem, which may build an off-screen neighbour, until
     * setPrimaryItem sets it to the visible page.
     */
    private WeightMonthView2 wwv_month;

    /**
     * Shared y range for all pages; zero for both means no range has been set yet.
     */
    private float max;
    private float min;

    /**
     * Affects pages built afterwards and the next chart that setPrimaryItem draws; charts already
     * drawn keep their range.
     */
    public void setMaxMin(float max, float min) {
        this.max = max;
        this.min = min;
    }

    /**
     * The context is not kept; pages inflate from the container's context.
     */
    public WeightMonthAdapter(Context context, List<WeightStaticsBean> weightStatics) {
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
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_weight_month_item, null);
        wwv_month = (WeightMonthView2) view.findViewById(R.id.wmv_month);
        WeightStaticsBean bean = weightStatics.get(position);
        // Previous month: the loop has no break, so the last positive average wins. For example,
        // averages 0, 70.2, 69.8 give a previous weight of 69.8.
        if (position - 1 >= 0) {
            List<WeightStatics> weights = weightStatics.get(position - 1).getWeightStaticsList();
            for (WeightStatics weight : weights) {
                // The month list holds null for days without a record (WeightFragment.queryMonth).
                if (weight == null) continue;
                float avg = weight.getAvgWeight();
                if (avg > 0) {
                    bean.setPreWeight(avg);
                }
            }
        }

        // The first positive average of the following month becomes the next weight.
        if (position < weightStatics.size() - 1) {
            List<WeightStatics> weights = weightStatics.get(position + 1).getWeightStaticsList();
            for (WeightStatics weight : weights) {
                // The month list holds null for days without a record (WeightFragment.queryMonth).
                if (weight == null) continue;
                float avg = weight.getAvgWeight();
                if (avg > 0) {
                    bean.setNextWeight(avg);
                    break;
                }
            }
        }

        // Once filled from a bean, the fields stay nonzero, so later pages use that first bean's
        // range until setMaxMin changes it.
        if (max == 0 && min == 0) {
            max = bean.getMax();
            min = bean.getMin();
        }

        wwv_month.setData(bean.getWeightStaticsList(), max, min, bean.getTarget(), bean.getBeginDate(), bean.getPreWeight(), bean.getNextWeight());
        // A new listener per page ties this page's position into each forwarded touch; scroll
        // events are ignored.
        wwv_month.setListener(new WeightMonthView2.TouchListener() {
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
     * Redraws only the chart held in the field, which is the visible page once setPrimaryItem has
     * run.
     */
    public void doAnimation(float max, float min) {
        if (wwv_month != null) {
            wwv_month.draw(max, min);
        }
    }


    /**
     * The shown page's chart is the one doAnimation redraws. After a finger swipe the pager sets it
     * only after onPageSelected, so a newly shown chart takes the range setMaxMin gave here.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        WeightMonthView2 shown = (WeightMonthView2) ((View) object).findViewById(R.id.wmv_month);
        if (shown != wwv_month) {
            wwv_month = shown;
            wwv_month.draw(max, min);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so notifyDataSetChanged destroys and rebuilds all live
        // pages, recomputes their previous and next weights and reassigns the chart field.
        return POSITION_NONE;
    }
}
