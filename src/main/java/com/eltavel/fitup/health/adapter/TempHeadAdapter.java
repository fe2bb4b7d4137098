/*
 * Supplies ViewPager pages of temperature charts, one per TempHeadBean. Each chart gets the bean's
 * readings and average, the shared touch listener and the mertric flag. Before handing the data
 * over, instantiateItem widens the bean's max and min into chart bounds. Because getItemPosition
 * returns POSITION_NONE, every page is rebuilt when the data set changes.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.TempHeadBean;
import com.eltavel.fitup.widget.TempTouchView;

import java.util.List;

public class TempHeadAdapter extends PagerAdapter {
    private final List<TempHeadBean> hrvHeadBeanList;
    private final TempTouchView.TouchListener listener;
    private final boolean mertric;
    public TempHeadAdapter(Context context, List<TempHeadBean> hrvHeadBeanList, TempTouchView.TouchListener listener, boolean mertric) {
        this.hrvHeadBeanList = hrvHeadBeanList;
        this.listener = listener;
        this.mertric = mertric;
    }
    @Override
    public int getCount() {
        return hrvHeadBeanList == null ? 0 : hrvHeadBeanList.size();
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
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_temp_head_item,null);
        TempTouchView tempTouchView = view.findViewById(R.id.htv_temp);
        TempHeadBean temph = hrvHeadBeanList.get(position);
        float max1 = temph.getMax();
        float min1 = temph.getMin();

        float max;
        float min;

        // A spread over 2 scales both ends: max 38 and min 35 give 38×1.1+0.3 = 42.1 and 35×0.9 =
        // 31.5. A narrower spread, such as 37 and 36, only adds 0.3 to the max, giving 37.3.
        if(max1-min1>2){
            max = max1 *1.1f +0.3f;
            min = min1 *0.9f;
        }else{
            max = max1 + 0.3f;
            min = min1 ;
        }
        // Both branches then lower the floor by 0.3, so the examples end at 31.2 and 35.7.
        min = min - 0.3f;

        tempTouchView.setData(temph.getTemps(),max,min,temph.getAverage(),mertric);
        tempTouchView.setListener(listener);
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }
}
