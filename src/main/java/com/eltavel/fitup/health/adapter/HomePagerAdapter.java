/*
 * Builds ViewPager pages, one per HomePagerBean, each drawing sleep hours plus either steps or
 * calories in a StepSleepView. A single showKcal flag, shared by all pages, decides which of the
 * two is shown. Tapping the circle on any page flips the flag, calls notifyDataSetChanged and
 * informs the optional listener. Because getItemPosition answers POSITION_NONE for every page,
 * that call makes the pager rebuild each page through instantiateItem, so all pages redraw in the
 * new mode. A null or empty list still produces one page with zero values and default targets.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.widget.StepSleepView;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class HomePagerAdapter extends PagerAdapter {

    public interface switchChangeListener {
        void onchange(boolean switchStatus);
    }

    private Context context;
    private switchChangeListener listener;
    /**
     * Starts false, so pages first show steps. The flag is shared by every page.
     */
    private boolean showKcal = false;
    /**
     * May be null or empty; getCount then reports a single placeholder page.
     */
    private final List<HomePagerBean> maps;

    public HomePagerAdapter(Context context, List<HomePagerBean> maps) {
        this.maps = maps;
        this.context = context;
    }

    public void setListener(switchChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        if (maps == null) {
            return 1;
        }

        if (maps.size() == 0) {
            return 1;
        }

        return maps.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough
        // to match them.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so notifyDataSetChanged destroys and re-creates all pages
        // instead of keeping the old ones.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Each call inflates a fresh page; no page view is reused between positions.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_step_sleep_item, null);

        StepSleepView pressure_tension_view = view.findViewById(R.id.ssv);

        RelativeLayout rl_circle = view.findViewById(R.id.rl_circle);
        ImageView ib_step = view.findViewById(R.id.ib_step);
        ImageView ib_calc = view.findViewById(R.id.ib_calc);

        //设置图片
        if(showKcal){
            // The highlighted icon marks the active mode: the kcal icon when showKcal is true, the
            // step icon otherwise. Both icons are applied through SkinManager.
            SkinManager.get().setImageDrawable(ib_step, R.drawable.ic_home_step_normal);
            SkinManager.get().setImageDrawable(ib_calc, R.drawable.ic_home_kcal_select);

        }else{
            SkinManager.get().setImageDrawable(ib_step,  R.drawable.ic_home_step_select);
            SkinManager.get().setImageDrawable(ib_calc,  R.drawable.ic_home_kcal_normal);
        }

        rl_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the shared flag; the rebuild that follows updates icons and values on
                // every page.
                if (showKcal){
                    showKcal = false;
                    notifyDataSetChanged();
                }else{
                    //数据埋点，只记录用户的点击行为，查看消耗卡路里的操作
                    if (AppConstants.loginType == 1) {
                        // The event is recorded only when switching to calories, and only when
                        // loginType is 1 and user info is present.
                        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
                        if (uirb != null && uirb.getUserinfo() != null) {
                            DataCollectionUtils.setDataCollection(context, uirb.getUserinfo(), 0, "homeShowKcal", 1);
                        }
                    }

                    showKcal = true;
                    notifyDataSetChanged();
                }

                if (listener != null){
                    // Sends whether steps are now shown: true after switching back to steps, false
                    // after switching to calories.
                    listener.onchange(!showKcal);
                }
            }
        });

        // With a non-empty list, each page reads the bean at its own position. A null bean, like
        // an empty list, falls back to zero values.
        if(maps != null && maps.size() > 0){

            HomePagerBean bean = maps.get(position);

            if(bean != null){
                int targetStep = bean.getTarget();
                int targetKcal = bean.getTargetKcal();

                // Targets of zero or less fall back to 10000 steps and 1000 kcal, so the view
                // always receives a positive target.
                if(targetStep <= 0){
                    targetStep = 10000;
                }

                if(targetKcal <= 0){
                    targetKcal = 1000;
                }

                // Both branches set sleep hours and the mode first, then the target before the
                // value. Kcal mode passes only calorie data and step mode passes only step data.
                if(showKcal) {
                    pressure_tension_view.initSleep(bean.getSleepHour());
                    pressure_tension_view.setShowKcal(showKcal);
                    pressure_tension_view.setTargetKcal(targetKcal);
                    pressure_tension_view.initKcal(bean.getKcal());
                } else {
                    pressure_tension_view.initSleep(bean.getSleepHour());
                    pressure_tension_view.setShowKcal(showKcal);
                    pressure_tension_view.setTargetStep(targetStep);
                    pressure_tension_view.initStep(bean.getStep());
                }
            }else{
                //bean不存在
                if(showKcal) {
                    pressure_tension_view.initSleep(0);
                    pressure_tension_view.setShowKcal(showKcal);
                    pressure_tension_view.setTargetKcal(1000);
                    pressure_tension_view.initKcal(0);
                } else {
                    pressure_tension_view.initSleep(0);
                    pressure_tension_view.setShowKcal(showKcal);
                    pressure_tension_view.setTargetStep(10000);
                    pressure_tension_view.initStep(0);
                }
            }
        } else {
            //集合不存在或为空
            if(showKcal) {
                pressure_tension_view.initSleep(0);
                pressure_tension_view.setShowKcal(showKcal);
                pressure_tension_view.setTargetKcal(1000);
                pressure_tension_view.initKcal(0);
            } else {
                pressure_tension_view.initSleep(0);
                pressure_tension_view.setShowKcal(showKcal);
                pressure_tension_view.setTargetStep(10000);
                pressure_tension_view.initStep(0);
            }
        }

        // The page is added to the container before it is returned, as PagerAdapter requires.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned as the page key.
        container.removeView((View) object);
    }
}
