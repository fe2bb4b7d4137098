/*
 * Builds ViewPager pages, one per SleepHeadBean, each showing one sleep record from that bean's
 * list: a SleepTouchView chart plus fall-asleep and wake-up times. The bean's index picks which
 * record is shown. Previous and next buttons are enabled according to where that index sits in the
 * list and report the page position to an optional ItemListener. Pages are recreated on every
 * notifyDataSetChanged because getItemPosition returns POSITION_NONE.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.SleepDataBean;
import com.eltavel.fitup.health.model.SleepHeadBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.widget.SleepTouchView;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class SleepHeadAdapter extends PagerAdapter {
    private final List<SleepHeadBean> sleepHeadBeanList;
    private final SleepTouchView.TouchListener listener;
    /**
     * Read when a button is tapped, so it can be set after pages exist.
     */
    private ItemListener itemListener;

    public ItemListener getItemListener() {
        return itemListener;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public SleepHeadAdapter(Context context, List<SleepHeadBean> sleepHeadBeanList,SleepTouchView.TouchListener listener) {
        this.sleepHeadBeanList = sleepHeadBeanList;
        this.listener=listener;
    }

    @Override
    public int getCount() {
        return sleepHeadBeanList == null ? 0 : sleepHeadBeanList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_sleep_head_item, null);

        TextView tv_fall_sleep =  view.findViewById(R.id.tv_fall_sleep);
        TextView tv_wake_up = view.findViewById(R.id.tv_wake_up);
        RelativeLayout rl_opt = view.findViewById(R.id.rl_opt);
        Button btn_pre = view.findViewById(R.id.btn_pre);
        Button btn_next = view.findViewById(R.id.btn_next);
        SleepTouchView sv_sleep = view.findViewById(R.id.sv_sleep);

        SleepHeadBean sleepHeadBean = sleepHeadBeanList.get(position);
        List<SleepDataBean> sleepDataBeans = sleepHeadBean.getSleepDataBeans();

        // When the record list is non-empty this must be a valid position in it, since it is
        // passed straight to get.
        int index = sleepHeadBean.getIndex();

        if (sleepDataBeans != null && sleepDataBeans.size() > 0) {
            // The previous/next panel is shown only when there is more than one record to switch
            // between.
            if (sleepDataBeans.size() > 1) {
                rl_opt.setVisibility(View.VISIBLE);
            } else {
                rl_opt.setVisibility(View.INVISIBLE);
            }

            SleepDataBean sleepDataBean = sleepDataBeans.get(index);
            int sleepType = sleepDataBean.getSleepType();
            int accurateType = sleepDataBean.getAccurateType();
            int span = sleepDataBean.getSpan();

            // Mode passed to setData: sleepType 1 gives 2 when accurateType is 1 and 3 otherwise;
            // any other sleepType gives 1 when span is 1 and 0 otherwise.
            if (sleepType == 1) {
                if (accurateType == 1) {
                    sv_sleep.setData(2, sleepDataBean);
                } else {
                    sv_sleep.setData(3, sleepDataBean);
                }
            } else {
                if (span == 1) {
                    sv_sleep.setData(1, sleepDataBean);
                } else {
                    sv_sleep.setData(0, sleepDataBean);
                }
            }

            tv_fall_sleep.setText(DateUtil.formatHm(sleepDataBean.getSleepDown()));
            tv_wake_up.setText(DateUtil.formatHm(sleepDataBean.getSleepUp()));

            // With three records, index 0 disables only previous, index 1 enables both, and index
            // 2 disables only next; each state also gets its own skin colour.
            if (index > 0) {
                btn_pre.setEnabled(true);
                SkinManager.get().setTextViewColor(btn_pre,R.color.nor_cl_sleep_pre_normal);
            } else {
                btn_pre.setEnabled(false);
                SkinManager.get().setTextViewColor(btn_pre,R.color.nor_cl_sleep_pre_enable);
            }

            if (index < sleepDataBeans.size() - 1) {
                btn_next.setEnabled(true);
                SkinManager.get().setTextViewColor(btn_next,R.color.nor_cl_sleep_pre_normal);
            } else {
                btn_next.setEnabled(false);
                SkinManager.get().setTextViewColor(btn_next,R.color.nor_cl_sleep_pre_enable);
            }
        } else {
            // With no records the panel is hidden, the chart gets mode 0 with no data, and both
            // times read 00:00.
            rl_opt.setVisibility(View.INVISIBLE);
            sv_sleep.setData(0, null);
            tv_fall_sleep.setText("00:00");
            tv_wake_up.setText("00:00");
        }

        sv_sleep.setListener(listener);

        // The listener receives the page position, not the record index.
        btn_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemListener != null) {
                    itemListener.onPre(position);
                }
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemListener != null) {
                    itemListener.onNext(position);
                }
            }
        });

        // The page view doubles as the key object, matched by identity in isViewFromObject and
        // removed in destroyItem.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so notifyDataSetChanged destroys and rebuilds all pages
        // with the beans' current indexes.
        return POSITION_NONE;
    }

    public interface ItemListener {
        void onPre(int position);
        void onNext(int position);
    }
}
