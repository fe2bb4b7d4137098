/*
 * Supplies ViewPager pages, one per SportTypeDateBean. Each page shows either an empty-data layout
 * or a SportStatisticsView fed with that entry's SportInfoBean list. For a page with data, the
 * entry's numeric type picks the chart's selected and normal colors through SkinManager, and it
 * also picks an index that is passed to setData with the entry's reset flag. Every page gets the
 * same select and move listeners, and the page the pager sets as primary is asked to showMax.
 * Because getItemPosition always answers POSITION_NONE, notifyDataSetChanged rebuilds every page
 * from the list.
 */
package com.eltavel.fitup.sport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.eltavel.fitup.R;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.sport.model.SportTypeDateBean;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.SportStatisticsView;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class SportTypesAdapter extends PagerAdapter {

    private Context context;
    /**
     * The list is read by position in instantiateItem, its size is the page count, and a null list
     * gives no pages.
     */
    private List<SportTypeDateBean> sportTypeDateBeans;
    private LayoutInflater inflater;
    private SportStatisticsView.OnSelectListener selectListener;
    private SportStatisticsView.onMoveListener moveListener;

    public SportTypesAdapter(Context context, List<SportTypeDateBean> sportTypeDateBeans,
                             SportStatisticsView.OnSelectListener selectListener,
                             SportStatisticsView.onMoveListener moveListener) {
        this.context = context;
        this.sportTypeDateBeans = sportTypeDateBeans;
        this.inflater = inflater;
        this.selectListener = selectListener;
        this.moveListener = moveListener;
        // The inflater is built here from the adapter's context and reused for every page in
        // instantiateItem.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return sportTypeDateBeans != null ? sportTypeDateBeans.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view as its key object, so a page matches its
        // key by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new page view is inflated on each call. Pages are never reused, and destroyItem only
        // removes them from the container.
        View view = inflater.inflate(R.layout.activity_sport_type_item, null);
        final SportStatisticsView sportStatisticsView = (SportStatisticsView)view.findViewById(R.id.rsv_other);
        RelativeLayout rl_no_data = (RelativeLayout)view.findViewById(R.id.rl_empty_other_data);
        // The entry is read for every page, including pages that end up empty, so the list must
        // still hold this position when the pager asks for it.
        SportTypeDateBean sportTypeDateBean = sportTypeDateBeans.get(position);
        int type = sportTypeDateBean.getType();
        boolean isReset = sportTypeDateBean.isReset();
        List<SportInfoBean> sportInfoBeans = sportTypeDateBean.getSportInfoBeans();
        // A null or empty record list shows the empty layout. The chart is made INVISIBLE, so it
        // keeps its space, and it gets no data.
        if(sportInfoBeans == null || sportInfoBeans.size() <= 0) {
            rl_no_data.setVisibility(View.VISIBLE);
            sportStatisticsView.setVisibility(View.INVISIBLE);
        } else {
            rl_no_data.setVisibility(View.INVISIBLE);
            sportStatisticsView.setVisibility(View.VISIBLE);
            // index defaults to 2 and is passed to setData. Cases 0, 6 and 5 and the default set
            // it to 1, case 1 sets 2 explicitly, and cases 10, 11 and 4 set 3. Every other listed
            // type keeps 2.
            int index = 2;
            // Each case sets both colors before setData runs. Types 20, 18, 19 and 14 use one
            // color resource for both selected and normal. An unlisted type falls back to the
            // colors and index of type 0.
            switch (type) {
                case 0://户外跑
                    SkinManager.get().setSportStatisticsSelectColor(sportStatisticsView, R.color.nor_cl_sport_type_outdoor_running1);
                    SkinManager.get().setSportStatisticsNormalColor(sportStatisticsView, R.color.nor_cl_sport_type_outdoor_running2);
                    index = 1;
                    break;
                case 1://户外骑行
                    SkinManager.get().setSportStatisticsSelectColor(sportStatisticsView, R.color.nor_cl_sport_type_outdoor_ride1);
                    SkinManager.get().setSportStatisticsNormalColor(sportStatisticsView, R.color.nor_cl_sport_type_outdoor_ride2);
                    index = 2;
                    break;
                // Type 20 uses the walking selected color for both states and keeps index 2.
                case 20://跑步机
                    SkinManager.get().setSportStatisticsSelectColor(sportStatisticsView, R.color.nor_cl_sport_type_walking1);
                    SkinManager.get().setSportStatisticsNormalColor(sportStatisticsView, R.color.nor_cl_sport_type_walking1);
                    break;
                // Types 2 and 15 use the same color pair, and both keep index 2.
                case 2://骑行台
                    SkinManager.get().setSportStatisticsSelectColor(sportStatisticsView, R.color.nor_cl_sport_type_indoor_ride1);
                    SkinManager.get().setSportStatisticsNormalColor(sportStatisticsView, R.color.nor_cl_sport_type_indoor_ride2);
                    break;
                // Type 18 uses type 1's selected ride color for both states but keeps index 2,
                // while type 1 sets 2 explicitly.
                case 18://室内骑行
                    SkinManager.get().setSportStatisticsSelectColor(sportStatisticsView, R.color.nor_cl_sport_type_outdoor_ride1);
                    SkinManager.get().setSportStatisticsNormalColor(sportStatisticsView, R.color.nor_cl_sport_type_outdoor_ride1);
                    break;
                case 15://动感单车
                    SkinManager.get().setSportStatisticsSelectColor(sportStatisticsView, R.color.nor_cl_sport_type_indoor_ride1);
                    SkinManager.get().setSportStatisticsNormalColor(sportStatisticsView, R.color.nor_cl_sport_type_indoor_ride2);
                    break;
                case 9://椭圆机
                    SkinManager.get().setSportStatisticsSelectColor(sportStatisticsView, R.color.nor_cl_sport_type_elliptical_machine1);
                    SkinManager.get().setSportStatisticsNormalColor(sportStatisticsView, R.color.nor_cl_sport_type_elliptical_machine2);
                    break;
                // Types 17 and 10 use the same color pair, and only 10 changes the index, to 3.
                // Type 19 uses the selected football color for both states.
                case 17://户外足球
                    SkinManager.get().setSportStatisticsSelectColor(sportStatisticsView, R.color.nor_cl_sport_type_football1);
                    SkinManager.get().setSportStatisticsNormalColor(sportStatisticsView, R.color.nor_cl_sport_type_football2);
                    break;
                case 19://室内足球
                    SkinManager.get().setSportStatisticsSelectColor(sportStatisticsView, R.color.nor_cl_sport_type_football1);
                    SkinManager.get().setSportStatisticsNormalColor(sportStatisticsView, R.color.nor_cl_sport_type_football1);
                    break;
                case 10://足球
                    SkinManager.get().setSportStatisticsSelectColor(sportStatisticsView, R.color.nor_cl_sport_type_football1);
                    SkinManager.get().setSportStatisticsNormalColor(sportStatisticsView, R.color.nor_cl_sport_type_football2);
                    index = 3;
                    break;
                case 8://划船机
                    SkinManager.get().setSportStatisticsSelectColor(sportStatisticsView, R.color.nor_cl_sport_type_boating1);
                    SkinManager.get().setSportStatisticsNormalColor(sportStatisticsView, R.color.nor_cl_sport_type_boating2);
                    break;
                // Types 14 and 3 share the selected plank color. Type 14 also uses that color as
                // its normal color.
                case 14://平板
                    SkinManager.get().setSportStatisticsSelectColor(sportStatisticsView, R.color.nor_cl_sport_type_plank1);
                    SkinManager.get().setSportStatisticsNormalColor(sportStatisticsView, R.color.nor_cl_sport_type_plank1);
                    break;
                case 3://平板支撑
                    SkinManager.get().setSportStatisticsSelectColor(sportStatisticsView, R.color.nor_cl_sport_type_plank1);
                    SkinManager.get().setSportStatisticsNormalColor(sportStatisticsView, R.color.nor_cl_sport_type_plank2);
                    break;
                // Types 13 and 6 share their colors but differ in index: 13 keeps 2 while 6 sets
                // 1.
                case 13://徒步旅行
                    SkinManager.get().setSportStatisticsSelectColor(sportStatisticsView, R.color.nor_cl_sport_type_hiking1);
                    SkinManager.get().setSportStatisticsNormalColor(sportStatisticsView, R.color.nor_cl_sport_type_hiking2);
                    break;
                case 6://户外徒步
                    SkinManager.get().setSportStatisticsSelectColor(sportStatisticsView, R.color.nor_cl_sport_type_hiking1);
                    SkinManager.get().setSportStatisticsNormalColor(sportStatisticsView, R.color.nor_cl_sport_type_hiking2);
                    index = 1;
                    break;
                // Types 11 and 16 share their colors. Type 11 sets index 3 and type 16 keeps 2.
                case 11://室内攀岩
                    SkinManager.get().setSportStatisticsSelectColor(sportStatisticsView, R.color.nor_cl_sport_type_climb1);
                    SkinManager.get().setSportStatisticsNormalColor(sportStatisticsView, R.color.nor_cl_sport_type_climb2);
                    index = 3;
                    break;
                case 16://户外攀岩
                    SkinManager.get().setSportStatisticsSelectColor(sportStatisticsView, R.color.nor_cl_sport_type_climb1);
                    SkinManager.get().setSportStatisticsNormalColor(sportStatisticsView, R.color.nor_cl_sport_type_climb2);
                    break;
                case 5://快走
                    SkinManager.get().setSportStatisticsSelectColor(sportStatisticsView, R.color.nor_cl_sport_type_walking1);
                    SkinManager.get().setSportStatisticsNormalColor(sportStatisticsView, R.color.nor_cl_sport_type_walking2);
                    index = 1;
                    break;
                case 7://健走机
                    SkinManager.get().setSportStatisticsSelectColor(sportStatisticsView, R.color.nor_cl_sport_type_stepper1);
                    SkinManager.get().setSportStatisticsNormalColor(sportStatisticsView, R.color.nor_cl_sport_type_stepper2);
                    break;
                case 4://自由训练
                    SkinManager.get().setSportStatisticsSelectColor(sportStatisticsView, R.color.nor_cl_sport_type_free_train1);
                    SkinManager.get().setSportStatisticsNormalColor(sportStatisticsView, R.color.nor_cl_sport_type_free_train2);
                    index = 3;
                    break;
                // Type 12 has its own color pair and keeps index 2.
                case 12:
                    SkinManager.get().setSportStatisticsSelectColor(sportStatisticsView, R.color.nor_cl_sport_type_rope1);
                    SkinManager.get().setSportStatisticsNormalColor(sportStatisticsView, R.color.nor_cl_sport_type_rope2);
                    break;
                default:
                    SkinManager.get().setSportStatisticsSelectColor(sportStatisticsView, R.color.nor_cl_sport_type_outdoor_running1);
                    SkinManager.get().setSportStatisticsNormalColor(sportStatisticsView, R.color.nor_cl_sport_type_outdoor_running2);
                    index = 1;
                    break;
            }
            // Logs the entry, its reset flag, its type and the chosen index just before the chart
            // receives its data.
            Logger.d(context,"SportTypesAdapter",sportTypeDateBean.toString() + "reset = " + isReset + "type" + type + "index = " + index);
            sportStatisticsView.setData(sportInfoBeans, isReset, index);
        }
        // The listeners are attached after the data branch, so pages showing the empty layout get
        // them too.
        sportStatisticsView.setListener(selectListener);
        sportStatisticsView.setMoveListener(moveListener);
        // The page must be added to the container before it is returned. The returned view is also
        // the key used by isViewFromObject and destroyItem.
        container.addView(view);
        return view;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the page view itself, so it can be removed directly.
        container.removeView((View)object);
    }

    /** The page the pager shows passes its chart's maximum to the tag view beside the pager. */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The cast expects object to be a page from instantiateItem that holds a
        // SportStatisticsView with id rsv_other. showMax runs on every call the pager makes, even
        // for an empty page whose chart is hidden.
        super.setPrimaryItem(container, position, object);
        ((SportStatisticsView) ((View) object).findViewById(R.id.rsv_other)).showMax();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop every current page on notifyDataSetChanged and call
        // instantiateItem again, so changed types, colors or records are drawn afresh.
        return POSITION_NONE;
    }

}
