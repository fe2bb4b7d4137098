/*
 * Pager adapter that builds one page per HrvHeadBean, each holding two HrvRtkTouchView charts of
 * which at most one is visible. Two support flags, read once in the constructor, make the choice.
 * With HRV support the first chart gets the bean's values and listener. Failing that, HRV-RTK
 * support shows the second chart with rtkListener. Otherwise both charts are hidden. Pages are
 * added to and removed from the container directly, and every page is rebuilt on
 * notifyDataSetChanged.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.HrvHeadBean;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.HrvRtkTouchView;

import java.util.List;

public class HrvHeadAdapter extends PagerAdapter {
    private String tag = "HrvHeadAdapter";
    private final List<HrvHeadBean> hrvHeadBeanList;
    private final HrvRtkTouchView.TouchListener listener;
    private final HrvRtkTouchView.TouchListener rtkListener;
    private Context context;

    private boolean isSupportHrv = false;
    private boolean isSupportHrvRtk = false;

    public HrvHeadAdapter(Context context, List<HrvHeadBean> hrvHeadBeanList, HrvRtkTouchView.TouchListener listener, HrvRtkTouchView.TouchListener rtkListener) {
        this.hrvHeadBeanList = hrvHeadBeanList;
        this.listener = listener;
        this.rtkListener = rtkListener;
        this.context = context;
        // The flags are captured only here, so a later change to the stored support values takes
        // effect only in a newly constructed adapter.
        isSupportHrv = SpUtil.getIsSupportHrv(context);
        isSupportHrvRtk = SpUtil.getIsSupportHrvRtk(context);
    }

    @Override
    public int getCount() {
        if (hrvHeadBeanList == null) {
            return 0;
        }
        return hrvHeadBeanList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_hrv_head_item, null);
        HrvRtkTouchView htv_hrv = view.findViewById(R.id.htv_hrv);
        HrvRtkTouchView htv_hrv_rtk = view.findViewById(R.id.htv_hrv_rtk);
        HrvHeadBean hrvHeadBean = hrvHeadBeanList.get(position);

        // HRV support takes precedence: when both flags are true, only the first chart is shown
        // and rtkListener is never attached.
        if (isSupportHrv) {
            htv_hrv.setData(hrvHeadBean.getHrvs());
            htv_hrv.setListener(listener);
            htv_hrv_rtk.setVisibility(View.GONE);
            htv_hrv.setVisibility(View.VISIBLE);
        } else {
            if (isSupportHrvRtk) {
                htv_hrv_rtk.setData(hrvHeadBean.getHrvs());
                htv_hrv_rtk.setListener(rtkListener);
                htv_hrv_rtk.setVisibility(View.VISIBLE);
            } else {
                htv_hrv_rtk.setVisibility(View.GONE);
            }
            htv_hrv.setVisibility(View.GONE);
        }

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged, so
        // edited beans reach existing pages.
        return POSITION_NONE;
    }

}
