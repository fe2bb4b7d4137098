/*
 * Shows a user's blood-sugar readings as a swipeable day chart with week and month summaries, and
 * adds pull-to-refresh syncing from a connected device, date picking and screenshot sharing.
 * Loading waits until the fragment is both created and visible. It then binds views, builds a
 * pager of one page per day ending today, and wires up listeners. Each page change calls show,
 * which starts background BloodSugarDao queries for the day, and for the week or month only when
 * the date leaves the cached range. Worker threads pass their results to the main thread through
 * MyHandler, where stale results are dropped before the update methods write the shared fields and
 * views.
 */
package com.eltavel.fitup.health.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.activity.HeartRateSettingActivity;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.health.activity.GluInfoDataActivity;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.adapter.GluHeadAdapter;
import com.eltavel.fitup.health.dao.BloodSugarDao;
import com.eltavel.fitup.health.listener.UpdateRateListener;
import com.eltavel.fitup.health.model.AvgGluBean;
import com.eltavel.fitup.health.model.BloodSugarStatisticsBean;
import com.eltavel.fitup.health.model.GluHeadBean;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.utils.Utils;
import com.eltavel.fitup.widget.BloodSugarTouchView3;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DateDialog2;
import com.eltavel.fitup.widget.DateMoveView;
import com.eltavel.fitup.widget.GluMonthView2;
import com.eltavel.fitup.widget.GluWeekView2;
import com.eltavel.fitup.widget.HeartGLuLeftView;
import com.eltavel.fitup.widget.MyViewPager;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.wind.me.xskinloader.SkinManager;
import com.yuyh.library.imgsel.utils.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host must be a HealthDataInfoActivity, because checkOpt, both date dialogs and startScreen
 * cast it to that type. Arguments must also be set, because initData calls getString on the Bundle
 * directly.
 */
public class BloodSugarFragment extends Fragment implements View.OnClickListener {


    /**
     * Inflated in onCreateView. initView finds every child view from it, so it must exist before
     * loadData runs.
     */
    private View view;
    /**
     * Serves as the log tag and as the page name passed to DataCollectionUtils in onResume and
     * onPause.
     */
    private String tag = "BloodSugarFragment";

    /**
     * Set in onAttach. All resource, DAO, dialog and cast calls reach the host through
     * getMyActivity.
     */
    private Activity myActivity;
    private RelativeLayout rl_refresh;//刷新
    private SmartRefreshLayout srl_rate;
    private LinearLayout ll_not_connect;
    private TextView tv_refresh_state01;
    private ImageView iv_refresh;
    private ProgressBar pb_refresh;
    private TextView tv_refresh_state1;
    private LinearLayout ll_rate_content;

    private ScrollView hsv_rate;
    private RelativeLayout rl_head_content;
    private LinearLayout ll_head_content;
    private RelativeLayout rl_rate_buoys;//浮标
    private TextView tv_rate_begin_time;
    private TextView tv_rate_end_time;
    private TextView tv_buoys_rate;
    private DateMoveView dmv_rate;
    private ImageButton ib_land;
    private ImageButton ib_rate_today;
    private TextView tv_rate_date;
    private TextView tv_rate_turn_left;
    private TextView tv_rate_turn_right;
    private RelativeLayout rl_buoys_info;


    private RelativeLayout rl_rate_buoys2;//图表浮标
    private LinearLayout rl_buoys_info2;
    private TextView tv_buoys_rate_unit2;
    private TextView tv_rate_begin_time2;
    private TextView tv_rate_end_time2;
    private TextView tv_buoys_max_rate;
    private TextView tv_buoys_min_rate;
    private TextView tv_buoys_avg_rate;


    private HeartGLuLeftView hrlv_rate;
    private MyViewPager vp_rate;//图表viewpager

    private TextView tv_rest_rate;
    private TextView tv_max_rate;
    private TextView tv_min_rate;
    private TextView tv_avg_rate;
    private RelativeLayout rl_rate_scope;//心率范围设置

    private TextView tv_max_glu_unit;
    private TextView tv_min_glu_unit;
    private TextView tv_avg_glu_unit;
    private RelativeLayout rl_rate_show_all_data;
    private RelativeLayout rl_rate_show_statistics_data;
    private LinearLayout ll_rate_statistics;
    private TextView tv_rate_week_num;
    private GluWeekView2 rwv_week2;

    private TextView tv_rate_month_num;
    private GluMonthView2 rmv_month2;
    private RelativeLayout rl_rate_collapse;
    private TextView btn_change_style;
    private DateDialog dateDialog;
    private DateDialog2 dateDialog2;


    /**
     * Created in initData on the main thread, so its messages and posted runnables run there.
     * Worker threads reach fields and views only through it.
     */
    private MyHandler handler;
    /**
     * The date of the page being shown. Page changes, dialog picks and the sync callback write it.
     * The day query's main-thread callback compares its own date with it to drop stale results.
     */
    private String curDate;//当前日期
    /**
     * Created lazily by whichever path needs it first, including worker threads.
     */
    private BloodSugarDao hrd;

    /**
     * Read once in initData. The pager's last page, the right arrow and the today button are all
     * measured against it.
     */
    private String today;

    /**
     * Refilled from queryHasDataDate in both initData and updateData.
     */
    private List<String> hasDataList;//有数据的所有日期

    /**
     * Holds one bean per day, 1000 in all, oldest first. A bean's index equals its pager position,
     * and the last bean is today. updateDay writes chart data into the bean at the current
     * position.
     */
    private List<GluHeadBean> gluHeadBeans;//集合

    /**
     * Day timestamps of the week that holds the shown date. show re-queries the week only when a
     * new date is not in this list. The week callback drops its result unless this field still
     * holds the same list object.
     */
    private List<Long> tw;
    /**
     * Plays the same role for the month, and the month callback checks it against the list it
     * queried.
     */
    private List<Long> tm;


    private GluHeadAdapter gluHeadAdapter;
    /**
     * The pager position of curDate as found by initPager. It stays 999, which is today, when
     * curDate is not among the pages.
     */
    private int firstIndex;
    private UserInfoResultDao userInfoDao;

    /**
     * Written only on the main thread by the query callbacks. max, min and avg are set just before
     * updateDay, wsum before updateWeek, and msum before updateMonth.
     */
    private float max, min, avg, wsum, msum;
    private int restRate;
    /**
     * The number of days in the month or week whose average is above zero. The matching sums are
     * divided by these counts.
     */
    private int mcount, wcount;


    private String weekFirstDay = "";
    /**
     * The defaults of 15 and 0 are the chart range until a week query replaces them with real
     * extremes.
     */
    private float wMax = 15, wMin = 0;

    private String monthFirstDay = "";
    private float mMax = 15, mMin = 0;

    /**
     * Used as the bean's highest value when updateDay receives a null list.
     */
    private int maxRate = 190;

    /**
     * loadData needs isCreate, which onActivityCreated sets, and isVisible, which
     * setUserVisibleHint sets. It runs only while isLoaded is still false, so setup happens once,
     * whichever callback comes last.
     */
    private boolean isCreate, isVisible, isLoaded;

    /**
     * True when the stored unit passes Utils.checkGluUnit. When false, every value read from the
     * DAO is multiplied by 18 and passed through parser1Round, so 5.5 becomes 99.0.
     */
    private boolean gluUnitTemp = true;


    private Activity getMyActivity() {
        return myActivity;
    }

    /**
     * Maps a date to the time its day query last started. queryDayRate uses it to skip repeats of
     * the same date within three seconds.
     */
    private Map<String, Long> queryDayRateTimeMap = new HashMap<>();

    /**
     * 加载月数据
     *
     * @param marbs
     */

    private void updateMonth(List<AvgGluBean> marbs) {

        // Runs on the main thread after the queryMonthRate callback has copied the month totals
        // into mMax, mMin, msum and mcount.
        Logger.i(getMyActivity(), tag, "mcount  = " + mcount);

        if (mcount > 0) {
            // The month line is the mean of the daily averages that were above zero. For example,
            // daily averages of 5, 6 and 7 give msum 18 and mcount 3, so the mean is 6.
            float sum = msum / mcount;
            rmv_month2.setData(marbs, monthFirstDay, sum, FloatUtil.formatGLuMax(mMax), FloatUtil.formatGLuMin((mMin)));
        } else {
            // With no valid day in the month, the chart gets no data, a zero mean and the default
            // range of 15 down to 0.
            rmv_month2.setData(null, monthFirstDay, 0, 15, 0);

        }

    }

    /**
     * 加载周数据
     *
     * @param warbs
     */
    private void updateWeek(List<AvgGluBean> warbs) {

        if (wcount > 0) {//根据当前周的有效数据进行计算去绘制周图
            // For example, two valid days averaging 6.5 and 7.5 give wsum 14 and wcount 2, so the
            // mean is 7. The extremes go through formatGLuMax and formatGLuMin before reaching the
            // chart.
            float sum = wsum / wcount;
            rwv_week2.setData(warbs, weekFirstDay, sum, FloatUtil.formatGLuMax(wMax), FloatUtil.formatGLuMin(wMin));
        } else {
            rwv_week2.setData(null, weekFirstDay, 0, 15, 0);
        }
    }

    /**
     * 加载天数据
     *
     * @param hrbs
     */

    private void updateDay(List<BloodSugarStatisticsBean> hrbs) {

        // Receives the hourly entries built by queryDayRate, at most 24. The fields max, min and
        // avg were set just before this call. A null list clears the current page's bean and the
        // three summary texts.
        if (hrbs == null) {
            // Resets the left axis to the default range of 15 down to 0.
            hrlv_rate.setData(15, 0, 0, false);
            // The result is applied to the current page. Results for a date that is no longer
            // shown are dropped before they get here.
            GluHeadBean rateHeadBean = gluHeadBeans.get(vp_rate.getCurrentItem());
            rateHeadBean.setAvg(0);
            rateHeadBean.setMax(15);
            rateHeadBean.setMin(0);
            rateHeadBean.setSugarStatisticsBeans(null);
            rateHeadBean.setHighestRate(maxRate);
            gluHeadAdapter.notifyDataSetChanged();

            tv_max_rate.setText("--");
            tv_min_rate.setText("--");
            tv_avg_rate.setText("--");


        } else {

            // lMax and lMin start at zero, which also marks them as not yet seeded.
            float lMax = 0;
            float lMin = 0;
            float count = 0;

            // Inside the loop, the local avg shadows the field. After the loop, avg again means
            // the day average that the query callback set.
            for (BloodSugarStatisticsBean temp : hrbs) {

                float avg = temp.getAvgGlu();

                if (avg > 0) {

                    // The first hour with a positive average seeds both extremes with that
                    // average, so a zero start cannot pin the minimum at 0. For example, hours of
                    // (avg 6, max 7.5, min 5) and then (avg 8, max 9, min 7) seed 6 and 6, move to
                    // 7.5 and 5, then to 9 and 5, with count 2.
                    if (lMax == 0 && lMin == 0) {
                        lMax = avg;
                        lMin = avg;
                    }

                    // Hours whose average is zero or less are skipped entirely and affect neither
                    // the extremes nor the count.
                    lMax = Math.max(lMax, temp.getMax());
                    lMin = Math.min(lMin, temp.getMin());
                    count++;
                }
            }

            // No hour had a positive average. The chart falls back to the default range, but the
            // bean still keeps the list.
            if (count == 0) {

                hrlv_rate.setData(15, 0, 0, false);
                GluHeadBean rateHeadBean = gluHeadBeans.get(vp_rate.getCurrentItem());

                rateHeadBean.setAvg(0);
                rateHeadBean.setMax(15);
                rateHeadBean.setMin(0);

                rateHeadBean.setSugarStatisticsBeans(hrbs);
                // Here the highest value is fixed at 160, while the null-list case uses maxRate.
                rateHeadBean.setHighestRate(160);
                gluHeadAdapter.notifyDataSetChanged();

            } else {

                // With the example above, the axis gets formatGLuMax(9) and formatGLuMin(5).
                hrlv_rate.setData(FloatUtil.formatGLuMax(lMax), FloatUtil.formatGLuMin(lMin), avg, false);

                GluHeadBean rateHeadBean = gluHeadBeans.get(vp_rate.getCurrentItem());

                rateHeadBean.setAvg(avg);
                rateHeadBean.setMax(lMax);
                rateHeadBean.setMin(lMin);

                rateHeadBean.setSugarStatisticsBeans(hrbs);
                // The int cast truncates, so a day maximum of 9.8 gives a highest value of 9.
                rateHeadBean.setHighestRate((int) lMax);
                gluHeadAdapter.notifyDataSetChanged();
            }

            // The check uses lMax, but the displayed value is the field max, which is set on the
            // main thread from the day-level query.
            if (lMax > 0) {
                tv_max_rate.setText("" + max);
            } else {
                tv_max_rate.setText("--");
            }

            if (lMin > 0) {
                tv_min_rate.setText("" + min);
            } else {
                tv_min_rate.setText("--");
            }

            // The field avg already went through parser1Round in the query and is rounded again
            // for the text.
            if (avg > 0) {
                tv_avg_rate.setText("" + FloatUtil.parser1Round(avg));
            } else {
                tv_avg_rate.setText("--");
            }

        }

        Logger.i(getMyActivity(), "maxRate", "maxRate=" + maxRate);


        if (restRate > 0) {
            tv_rest_rate.setText("" + restRate);
        } else {
            tv_rest_rate.setText("--");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.view_blood_sugar, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the view as ready, but loading still waits for visibility.
        isCreate = true;
        loadData();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A later hide does not reset isVisible, so once the fragment has been shown it stays
        // counted as visible for loading.
        if (isVisibleToUser) {
            isVisible = true;
            loadData();
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Stores the host for getMyActivity before any view or data work.
        myActivity = context;
    }

    private void loadData() {
        // The order matters. initData needs the views from initView, and addListener needs the
        // handler and gluHeadBeans that initData creates.
        if (isCreate && isVisible && !isLoaded) {
            isLoaded = true;
            initView();
            initData();
            addListener();
        }
    }


    private void initView() {

        rl_refresh = (RelativeLayout) view.findViewById(R.id.rl_refresh);
        ll_rate_content = (LinearLayout) view.findViewById(R.id.ll_rate_content);
        srl_rate = (SmartRefreshLayout) view.findViewById(R.id.srl_rate);
        ll_not_connect = (LinearLayout) view.findViewById(R.id.ll_not_connect);
        tv_refresh_state01 = (TextView) view.findViewById(R.id.tv_refresh_state01);
        iv_refresh = (ImageView) view.findViewById(R.id.iv_refresh);
        pb_refresh = (ProgressBar) view.findViewById(R.id.pb_refresh);
        tv_refresh_state1 = (TextView) view.findViewById(R.id.tv_refresh_state1);
        hsv_rate = (ScrollView) view.findViewById(R.id.hsv_rate);
        dmv_rate = (DateMoveView) view.findViewById(R.id.dmv_rate);
        ib_land = (ImageButton) view.findViewById(R.id.ib_land);
        ib_rate_today = (ImageButton) view.findViewById(R.id.ib_rate_today);
        tv_rate_date = (TextView) view.findViewById(R.id.tv_rate_date);
        tv_rate_turn_left = (TextView) view.findViewById(R.id.tv_rate_turn_left);
        tv_rate_turn_right = (TextView) view.findViewById(R.id.tv_rate_turn_right);
        rl_rate_buoys = (RelativeLayout) view.findViewById(R.id.rl_rate_buoys);
        rl_buoys_info = (RelativeLayout) view.findViewById(R.id.rl_buoys_info);
        tv_rate_begin_time = (TextView) view.findViewById(R.id.tv_rate_begin_time);
        tv_rate_end_time = (TextView) view.findViewById(R.id.tv_rate_end_time);
        tv_buoys_rate = (TextView) view.findViewById(R.id.tv_buoys_rate);
        ll_head_content = (LinearLayout) view.findViewById(R.id.ll_head_content);
        rl_head_content = (RelativeLayout) view.findViewById(R.id.rl_head_content);
        rl_rate_buoys2 = (RelativeLayout) view.findViewById(R.id.rl_rate_buoys2);
        rl_buoys_info2 = (LinearLayout) view.findViewById(R.id.rl_buoys_info2);
        tv_rate_begin_time2 = (TextView) view.findViewById(R.id.tv_rate_begin_time2);
        tv_rate_end_time2 = (TextView) view.findViewById(R.id.tv_rate_end_time2);
        tv_buoys_max_rate = (TextView) view.findViewById(R.id.tv_buoys_max_rate);
        tv_buoys_min_rate = (TextView) view.findViewById(R.id.tv_buoys_min_rate);
        tv_buoys_avg_rate = (TextView) view.findViewById(R.id.tv_buoys_avg_rate);
        hrlv_rate = (HeartGLuLeftView) view.findViewById(R.id.hrlv_rate);
        vp_rate = (MyViewPager) view.findViewById(R.id.vp_rate);
        tv_rest_rate = (TextView) view.findViewById(R.id.tv_rest_rate);
        tv_max_rate = (TextView) view.findViewById(R.id.tv_max_rate);
        tv_min_rate = (TextView) view.findViewById(R.id.tv_min_rate);
        tv_avg_rate = (TextView) view.findViewById(R.id.tv_avg_rate);
        rl_rate_scope = (RelativeLayout) view.findViewById(R.id.rl_rate_scope);

        tv_max_glu_unit = (TextView) view.findViewById(R.id.tv_max_glu_unit);
        tv_min_glu_unit = (TextView) view.findViewById(R.id.tv_min_glu_unit);

        tv_avg_glu_unit = (TextView) view.findViewById(R.id.tv_avg_glu_unit);

        rl_rate_show_all_data = (RelativeLayout) view.findViewById(R.id.rl_rate_show_all_data);
        rl_rate_show_statistics_data = (RelativeLayout) view.findViewById(R.id.rl_rate_show_statistics_data);
        ll_rate_statistics = (LinearLayout) view.findViewById(R.id.ll_rate_statistics);
        tv_buoys_rate_unit2 = (TextView) view.findViewById(R.id.tv_buoys_rate_unit2);
        tv_rate_week_num = (TextView) view.findViewById(R.id.tv_rate_week_num);
        rwv_week2 = (GluWeekView2) view.findViewById(R.id.rwv_week2);
        tv_rate_month_num = (TextView) view.findViewById(R.id.tv_rate_month_num);
        rmv_month2 = (GluMonthView2) view.findViewById(R.id.rmv_month2);
        rl_rate_collapse = (RelativeLayout) view.findViewById(R.id.rl_rate_collapse);
        btn_change_style = (TextView) view.findViewById(R.id.btn_change_style);


        // Puts the pull-to-refresh header into its idle state before any refresh has run.
        initRefView();
        // The week label starts with "0" substituted into the string resource until show computes
        // the real week number.
        String week = getMyActivity().getResources().getString(R.string.app_di_week);
        week = Utils.replaceString(week, "0");
        tv_rate_week_num.setText(week);

    }

    private void initRefView() {
        // In the idle state the refresh icon and hint are visible, and the progress bar and
        // not-connected row are hidden. updateFail and updateSuccess restore this state after each
        // refresh.
        tv_refresh_state01.setText("");
        tv_refresh_state1.setText(getMyActivity().getResources().getString(R.string.app_update_data_text10));
        pb_refresh.setVisibility(View.GONE);
        ll_not_connect.setVisibility(View.GONE);
        iv_refresh.setVisibility(View.VISIBLE);
        tv_refresh_state1.setVisibility(View.VISIBLE);
    }

    private void initData() {
        setFont();
        // Must exist before initPager and show, because the queries they start post back through
        // it.
        handler = new MyHandler(this);


        String gluUnit = SpUtil.getGluUnit(getMyActivity());

        // The unit flag is read only here, and initData runs once per load, so a unit changed
        // later is picked up only when the fragment loads again.
        if (Utils.checkGluUnit(gluUnit)) {
            gluUnitTemp = true;
        } else {
            gluUnitTemp = false;
        }

        if (gluUnitTemp) {
            tv_max_glu_unit.setText(getResources().getString(R.string.app_blood_sugar_unit));
            tv_min_glu_unit.setText(getResources().getString(R.string.app_blood_sugar_unit));
            tv_avg_glu_unit.setText(getResources().getString(R.string.app_blood_sugar_unit));
            tv_buoys_rate_unit2.setText(getResources().getString(R.string.app_blood_sugar_unit));
        } else {
            tv_max_glu_unit.setText(getResources().getString(R.string.app_blood_sugar_unit1));
            tv_min_glu_unit.setText(getResources().getString(R.string.app_blood_sugar_unit1));
            tv_avg_glu_unit.setText(getResources().getString(R.string.app_blood_sugar_unit1));
            tv_buoys_rate_unit2.setText(getResources().getString(R.string.app_blood_sugar_unit1));
        }

        // Starts with the date swiper visible and the chart touch box hidden, the same state the
        // touch listener returns to for a negative index.
        dmv_rate.setVisibility(View.VISIBLE);
        rl_rate_buoys2.setVisibility(View.INVISIBLE);
        today = DateUtil.getTodayDate();//今天
        Bundle bundle = getArguments();
        // A non-empty "date" argument opens that day. Otherwise the pager opens on today.
        String date = bundle.getString("date");
        if (date != null && !date.isEmpty()) {
            curDate = date;//传入的那一天
        } else {
            curDate = today;
        }


        if (hrd == null) {
            hrd = new BloodSugarDao(getMyActivity());
        }
        hasDataList = hrd.queryHasDataDate();
        initPager();//初始化viewpager

        // The page listener is added only later, in addListener, so the first page has to be shown
        // directly here.
        show(gluHeadBeans.get(firstIndex));
        //操作按钮事件
        if (isVisible) {
            checkOpt();
        }


    }

    private void updateData() {

        if (hrd == null) {
            hrd = new BloodSugarDao(getMyActivity());
        }
        hasDataList = hrd.queryHasDataDate();
        // Clearing both caches forces show to re-query the week and month for the rebuilt pager.
        tw = null;
        tm = null;
        // Rebuilds every page around curDate, which the sync callback may have changed.
        initPager();//初始化viewpager

        // setCurrentItem inside initPager may already have shown this page through the page
        // listener. In that case the repeated day query is skipped by queryDayRate's three-second
        // check, and the week and month are not queried again because tw and tm are already set.
        show(gluHeadBeans.get(firstIndex));
    }

    /**
     * 初始化Pager
     */
    private void initPager() {
        // Rebuilt on every call, so the adapter always gets a fresh list and earlier bean contents
        // are dropped.
        gluHeadBeans = new ArrayList<>();
        // i runs from 999 down to 0 and adds 1000 days, oldest first, so position p holds the date
        // today minus (999 - p) days.
        int count = 999;//总数
        firstIndex = 999;//当前日期在集合中的位置
        for (int i = count; i >= 0; i--) {

            GluHeadBean temp = new GluHeadBean();
            String nowDate = DateUtil.getDateByDate(today, -i);
            temp.setDate(nowDate);
            if (curDate != null && curDate.equals(nowDate)) {

                // For example, a curDate three days before today matches at i = 3, which gives
                // position 996.
                firstIndex = 999 - i;
            }
            gluHeadBeans.add(temp);
        }

        gluHeadAdapter = new GluHeadAdapter(getMyActivity(),
                gluHeadBeans, new BloodSugarTouchView3.TouchListener() {
            @Override
            public void onTouch(int index, long time, float max, float min, float avg, float left) {

                // The first buoy row is always hidden on touch. Only the chart buoy below is used.
                rl_rate_buoys.setVisibility(View.INVISIBLE);

                // A negative index switches back to the date swiper. Any other index shows the
                // hour box with that hour's values.
                if (index < 0) {
                    dmv_rate.setVisibility(View.VISIBLE);
                    rl_rate_buoys2.setVisibility(View.INVISIBLE);
                } else {
                    dmv_rate.setVisibility(View.INVISIBLE);
                    rl_rate_buoys2.setVisibility(View.VISIBLE);

                    tv_rate_begin_time2.setText(DateUtil.formatHm(time));
                    // The end of the range is the touched time plus 3,600,000 ms, one hour.
                    tv_rate_end_time2.setText(DateUtil.formatHm(time + (long) (60 * 60 * 1000)));

                    tv_buoys_max_rate.setText("" + max);
                    tv_buoys_min_rate.setText("" + min);
                    tv_buoys_avg_rate.setText("" + avg);
                    // Moves the info box horizontally to the offset the chart reports.
                    rl_buoys_info2.setTranslationX(left);

                }
            }

        });
        vp_rate.setAdapter(gluHeadAdapter);
        vp_rate.setCurrentItem(firstIndex);

    }

    private void setFont() {

        tv_rest_rate.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());

        tv_max_rate.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());//最高值
        tv_min_rate.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());//最低值
        tv_avg_rate.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());//平均值
        tv_rate_week_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());//周期


    }

    private void show(GluHeadBean bean) {
        // Sets the arrow and today-button state for the date, then refreshes the day data and,
        // when needed, the week and month data.
        String date = bean.getDate();
        //根据日期判断是否可以翻页
        if (date.equals(today)) {//日期
            // On today the right arrow is greyed out and disabled, which also blocks the left
            // swipe handled in addListener.
            ib_rate_today.setVisibility(View.INVISIBLE);
            SkinManager.get().setTextViewColor(tv_rate_turn_right, R.color.nor_cl_health_top_turn_enable);
            tv_rate_turn_right.setEnabled(false);


        } else {
            ib_rate_today.setVisibility(View.VISIBLE);
            tv_rate_turn_right.setVisibility(View.VISIBLE);


            if (DateUtil.getDate(date) < DateUtil.getDate(today)) {//小于今天，向右的箭头可以点击
                SkinManager.get().setTextViewColor(tv_rate_turn_right, R.color.nor_cl_health_top_turn);
                tv_rate_turn_right.setEnabled(true);

            } else {//不应该出现这种情况
                SkinManager.get().setTextViewColor(tv_rate_turn_right, R.color.nor_cl_health_top_turn_enable);
                tv_rate_turn_right.setEnabled(false);
            }
        }

        tv_rate_date.setText(DateUtil.toDate3(getMyActivity(), DateUtil.getDate(date)));

        //查询当天数据的最大，最小和平均血糖
        queryDayRate(date);

        //计算周期
        if (tw == null) {
            // On first use or after a reset, computes the week-number label and then the days of
            // the week.
            int week = DateUtil.getWeekNum(date);
            String strWeek = getMyActivity().getResources().getString(R.string.app_di_week);
            strWeek = Utils.replaceString(strWeek, "" + week);
            tv_rate_week_num.setText(strWeek);

            // Replacing tw makes any week query still running for the old list fail its identity
            // check, so its result is discarded.
            tw = DateUtil.getWeekDate(date);

            if (tw != null && tw.size() > 0) {
                weekFirstDay = DateUtil.toDate(tw.get(0));
                queryWeekRate(tw);//查询周有效数据
            } else {
                // With no week days, the chart is cleared using a lower bound of 4, unlike the 0
                // that updateWeek uses.
                rwv_week2.setData(null, "", 0, 15, 4);
            }

        } else {
            // The week is unchanged if the page's timestamp is in the cached list, so moving
            // between days of the same week starts no week query.
            Long time = DateUtil.getDate(date);
            if (!tw.contains(time)) {
                int week = DateUtil.getWeekNum(date);

                String strWeek = getMyActivity().getResources().getString(R.string.app_di_week);
                strWeek = Utils.replaceString(strWeek, "" + week);
                tv_rate_week_num.setText(strWeek);

                tw = DateUtil.getWeekDate(date);

                if (tw != null && tw.size() > 0) {
                    weekFirstDay = DateUtil.toDate(tw.get(0));
                    queryWeekRate(tw);//查询周有效数据
                } else {
                    rwv_week2.setData(null, "", 0, 15, 4);
                }

            }
        }


        //计算月份
        if (tm == null) {
            // The month label joins the first two dash-separated parts of the date with a dot, so
            // the date must contain at least one dash.
            String[] strs = date.split("-");
            String month = strs[0] + "." + strs[1];
            tv_rate_month_num.setText(month);

            // Follows the same caching rule as the week, using the month's day list.
            tm = DateUtil.getMonthDate(date);
            if (tm != null && tm.size() > 0) {
                monthFirstDay = DateUtil.toDate(tm.get(0));
                queryMonthRate(tm);//查询月有效数据
            } else {
                rmv_month2.setData(null, "", 0, 15, 4);
            }

        } else {
            Long time = DateUtil.getDate(date);
            if (!tm.contains(time)) {

                String[] strs = date.split("-");
                String month = strs[0] + "." + strs[1];
                tv_rate_month_num.setText(month);

                tm = DateUtil.getMonthDate(date);
                if (tm != null && tm.size() > 0) {
                    monthFirstDay = DateUtil.toDate(tm.get(0));
                    queryMonthRate(tm);//查询月有效数据
                } else {
                    rmv_month2.setData(null, "", 0, 15, 4);
                }
            }
        }


    }


    private void addListener() {
        // The swiper's moves mirror the arrows. A right move goes back one day while the left
        // arrow is enabled.
        dmv_rate.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onClick() {
            }

            @Override
            public void onLeftMove() {

                // A left swipe goes forward one day, but only while the right arrow is enabled,
                // that is, when the current day is before today.
                boolean isEnable = tv_rate_turn_right.isEnabled();
                if (isEnable) {
                    int cur = vp_rate.getCurrentItem();
                    if (cur < gluHeadBeans.size() - 1) {
                        vp_rate.setCurrentItem(cur + 1);
                    }
                }
            }

            @Override
            public void onRightMove() {
                // Going back stops at position 0, the oldest of the 1000 days.
                boolean isEnable = tv_rate_turn_left.isEnabled();
                if (isEnable) {
                    int cur = vp_rate.getCurrentItem();
                    if (cur > 0) {
                        vp_rate.setCurrentItem(cur - 1);
                    }
                }
            }

            @Override
            public void onDateSelected(int year, int month, int day) {

            }
        });
        tv_rate_date.setOnClickListener(this);
        ib_land.setOnClickListener(this);
        tv_rate_turn_left.setOnClickListener(this);
        tv_rate_turn_right.setOnClickListener(this);
        ib_rate_today.setOnClickListener(this);
        // Every page change goes through here to update curDate and reload, whether it comes from
        // a swipe, an arrow, a dialog or the today button.
        vp_rate.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {

                GluHeadBean rateHeadBean = gluHeadBeans.get(position);
                curDate = rateHeadBean.getDate();
                show(rateHeadBean);

                // Shows the host's operation controls only when the page is today, and hides them
                // otherwise.
                checkOpt();


            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });


        rl_rate_show_all_data.setOnClickListener(this);
        rl_rate_scope.setOnClickListener(this);

        rl_rate_show_statistics_data.setOnClickListener(this);
        rl_rate_collapse.setOnClickListener(this);

        btn_change_style.setOnClickListener(this);

        //下拉刷新监听
        srl_rate.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                //检查蓝牙是否打开
                boolean isOpen = DeviceOptManager.getInstance(getMyActivity().getApplicationContext()).isOpenBt();
                // A refresh syncs only when Bluetooth is on and the app's device is connected.
                // Otherwise it shows a message and ends the refresh two seconds later through
                // message 4.
                if (isOpen) {
                    //判断是否已经连接蓝牙
                    MyApplication myapp = (MyApplication) getMyActivity().getApplication();
                    Devices devices = myapp.getMyDevices();
                    if (devices != null && devices.isConnect()) {

                        // The sync runs in HomeFragmentNew, and its outcome comes back through the
                        // UpdateRateListener registered below.
                        if (HomeFragmentNew.instance != null) {
                            tv_refresh_state01.setText("");
                            tv_refresh_state1.setText(getMyActivity().getResources().getString(R.string.app_update_data_text1));
                            iv_refresh.setVisibility(View.GONE);
                            ll_not_connect.setVisibility(View.GONE);
                            pb_refresh.setVisibility(View.VISIBLE);
                            tv_refresh_state1.setVisibility(View.VISIBLE);

                            HomeFragmentNew.instance.setUpdateIdent(4);
                            HomeFragmentNew.instance.syncData();
                        }

                    } else {
                        tv_refresh_state01.setText(getMyActivity().getResources().getString(R.string.app_update_data_text3));
                        tv_refresh_state1.setText("");
                        pb_refresh.setVisibility(View.GONE);
                        iv_refresh.setVisibility(View.GONE);
                        tv_refresh_state1.setVisibility(View.GONE);
                        ll_not_connect.setVisibility(View.VISIBLE);

                        // Message 4 calls updateFail, which restores the idle header and finishes
                        // the refresh.
                        handler.sendEmptyMessageDelayed(4, 2000);
                    }

                } else {
                    tv_refresh_state01.setText(getMyActivity().getResources().getString(R.string.app_update_data_text5));
                    tv_refresh_state1.setText("");
                    pb_refresh.setVisibility(View.GONE);
                    iv_refresh.setVisibility(View.GONE);
                    tv_refresh_state1.setVisibility(View.GONE);
                    ll_not_connect.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(4, 2000);


                }

            }
        });

        // Registered once here and cleared in onDestroy.
        if (HomeFragmentNew.instance != null) {
            HomeFragmentNew.instance.setUpdateRateListener(new UpdateRateListener() {
                @Override
                public void onUpdateRate(String date) {
                    Logger.d(getMyActivity(), tag, "onUpdateRate-->date=" + date);
                    // The synced date becomes the page to show. Message 5 then rebuilds the pager
                    // around it through updateSuccess and updateData.
                    curDate = date;
                    handler.sendEmptyMessage(5);//更新成功
                }

                @Override
                public void onUpdateRateFail() {
                    Logger.d(getMyActivity(), tag, "onUpdateRateFail");

                    // A failed sync waits two seconds before resetting, as the not-connected case
                    // does.
                    handler.sendEmptyMessageDelayed(4, 2000);
                }
            });
        }

    }

    private void updateFail() {
        initRefView();
        srl_rate.finishRefresh();
    }

    private void updateSuccess() {
        initRefView();
        srl_rate.finishRefresh();
        // The header is reset first, and then everything is reloaded from the database.
        updateData();
    }

    public void checkOpt() {
        // Both values are null until initData has run, so an early call does nothing.
        if (curDate == null || today == null) {
            return;
        }
        if (curDate.equals(today)) {//当天
            ((HealthDataInfoActivity) getMyActivity()).showOpt();
        } else {
            ((HealthDataInfoActivity) getMyActivity()).hideOpt();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rate_date://点击日期选择
                curDate.isEmpty();

                // Opens the picker on the shown page's date.
                showDateDialog2(curDate, today);

                break;
            case R.id.ib_rate_today:
                // The last position is always today.
                vp_rate.setCurrentItem(gluHeadBeans.size() - 1);

                break;
            case R.id.tv_rate_turn_left:
                int cur = vp_rate.getCurrentItem();
                if (cur > 0) {
                    vp_rate.setCurrentItem(cur - 1);
                }
                break;

            case R.id.tv_rate_turn_right:
                int cur2 = vp_rate.getCurrentItem();
                if (cur2 < gluHeadBeans.size() - 1) {
                    vp_rate.setCurrentItem(cur2 + 1);
                }
                break;
            // These two cases toggle each other: one expands the statistics block and the other
            // collapses it again.
            case R.id.rl_rate_show_statistics_data:
                rl_rate_show_statistics_data.setVisibility(View.GONE);
                ll_rate_statistics.setVisibility(View.VISIBLE);

                break;
            case R.id.rl_rate_collapse:
                rl_rate_show_statistics_data.setVisibility(View.VISIBLE);
                ll_rate_statistics.setVisibility(View.GONE);

                break;
            case R.id.rl_rate_show_all_data:
                Intent intent = new Intent();
                intent.setClass(getMyActivity(), GluInfoDataActivity.class);
                // Passes the shown date so the detail screen opens on the same day.
                intent.putExtra("date", curDate);
                startActivity(intent);

                break;
            case R.id.rl_rate_scope:

                Intent intent2 = new Intent();
                intent2.setClass(getMyActivity(), HeartRateSettingActivity.class);

                // rateWarnFlag is true only when device support data exists and reports heart
                // warning as SUPPORT. Missing data counts as not supported.
                DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                if (functionDeviceSupportData != null) {
                    EFunctionStatus heartWaring = functionDeviceSupportData.getHeartWaring();
                    if (heartWaring != null && heartWaring == EFunctionStatus.SUPPORT) {
                        intent2.putExtra("rateWarnFlag", true);
                    } else {
                        intent2.putExtra("rateWarnFlag", false);
                    }
                } else {
                    intent2.putExtra("rateWarnFlag", false);
                }

                startActivity(intent2);

                break;

            default:
                break;
        }
    }

    /**
     * 页面统计
     */
    @Override
    public void onResume() {
        super.onResume();
        // Page statistics start here and end in onPause under the same tag.
        DataCollectionUtils.setPageStart(tag);
    }

    /**
     * 页面统计
     */
    @Override
    public void onPause() {
        super.onPause();
        DataCollectionUtils.setPageEnd(tag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing callbacks and messages with a null token drops queued query results and delayed
        // refresh and screenshot messages, so none of them run after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // Unhooks the sync callbacks that point at this fragment.
        if (HomeFragmentNew.instance != null) {
            HomeFragmentNew.instance.clearUpdateListener();
        }


    }

    /**
     * 日期筛选
     *
     * @param date
     * @param dateList
     */
    private void showDateDialog(String date, final List<String> dateList) {
        // The dialog and its listener are built once. Later calls only refresh its data list and
        // current date.
        if (dateDialog == null) {
            dateDialog = new DateDialog(getMyActivity(), today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {

                    // These locals shadow the fields curDate and today, so the fields are reached
                    // through BloodSugarFragment.this.
                    long curDate = DateUtil.getDate(date);
                    long today = DateUtil.getDate(BloodSugarFragment.this.today);
                    // A date after today has no page, so it gets the no-data toast.
                    if (curDate <= today) {

                        int index = -1;
                        // A linear search over the 1000 pages. A date older than the first page is
                        // not found and also gets the no-data toast.
                        for (int i = 0; i < gluHeadBeans.size(); i++) {
                            String tempDate = gluHeadBeans.get(i).getDate();
                            if (tempDate.equals(date)) {
                                index = i;
                                break;
                            }
                        }
                        if (index != -1) {
                            BloodSugarFragment.this.curDate = date;
                            // When the position changes, the page listener also calls show. The
                            // repeated day query is then skipped by queryDayRate's three-second
                            // check.
                            vp_rate.setCurrentItem(index);

                            GluHeadBean rateHeadBean = gluHeadBeans.get(index);
                            show(rateHeadBean);
                            checkOpt();
                        } else {//表示无数据
                            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                        }

                    } else {//表示无数据
                        ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                    }
                }
            });
        }

        dateDialog.setHasDataList(dateList);
        dateDialog.setCurDate(date);
        dateDialog.show();

    }

    /**
     * 日期选择器
     */
    private void showDateDialog2(String date, final String today) {
        // Built only once, so its listener keeps the today value passed on the first call.
        if (dateDialog2 == null) {
            dateDialog2 = new DateDialog2(getMyActivity(), today);
            dateDialog2.setListener(new DateDialog2.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {

                    // Closes the dialog before moving the pager.
                    dismissDateDialog2();

                    long curDate = DateUtil.getDate(date);
                    long today1 = DateUtil.getDate(today);
                    if (curDate <= today1) {

                        int index = -1;
                        for (int i = 0; i < gluHeadBeans.size(); i++) {
                            String tempDate = gluHeadBeans.get(i).getDate();
                            if (tempDate.equals(date)) {
                                index = i;
                                break;
                            }
                        }
                        if (index != -1) {
                            BloodSugarFragment.this.curDate = date;

                            vp_rate.setCurrentItem(index);

                            final GluHeadBean rateHeadBean = gluHeadBeans.get(index);
                            Logger.d(getMyActivity(), tag, "rateData==" + rateHeadBean.toString());
                            show(rateHeadBean);
                            checkOpt();
                        } else {//表示无数据
                            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                        }

                    } else {//表示无数据
                        ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                    }
                }
            });
        }
        // The dialog gets its own HashMap copy of homePagerBeans, so later changes to the shared
        // map do not change what it shows. stepFlag and the string "gluData" are passed along with
        // it.
        Map<String, HomePagerBean> bloodSugarDate = new HashMap<>(DeviceDataManager.getInstance().homePagerBeans);
        dateDialog2.setHasDataList(bloodSugarDate, DeviceDataManager.getInstance().stepFlag, "gluData");
        dateDialog2.setCurDate(date);
        dateDialog2.show();

    }

    /**
     * 关闭日期对话框
     */
    private void dismissDateDialog2() {
        // Does nothing if the dialog was never built or is already closed.
        if (dateDialog2 != null && dateDialog2.isShowing()) {
            dateDialog2.dismiss();
        }

    }

    /**
     * 截屏实现
     */
    public void screenShoot() {
        // Swaps the header row for the alternate one, then waits 500 ms through message 6 so the
        // swap is laid out before startScreen renders the ScrollView.
        ll_head_content.setVisibility(View.GONE);
        rl_head_content.setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(6, 500);
    }

    private void startScreen() {

        // The file name is the current time in milliseconds followed by ".png", under the root
        // path from FileUtils.
        File myCaptureFile = new File(FileUtils.createRootPath(getMyActivity())
                + "/" + System.currentTimeMillis() + ".png");

        // A leftover file with the same name is removed so that createNewFile creates a new file.
        if (myCaptureFile.exists()) {
            myCaptureFile.delete();
        }
        try {
            myCaptureFile.createNewFile();

            // Renders hsv_rate into a bitmap through ScreenShootUtil, using the file's path. A
            // null result is treated as a failed capture.
            Bitmap bitmap = ScreenShootUtil.getScrollViewBitmap(hsv_rate, myCaptureFile.getPath());
            if (bitmap != null) {

                Intent shareIntent = new Intent();
                Uri imageUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileUtils.getImageContentUri(myCaptureFile, getMyActivity());
                } else {
                    imageUri = Uri.fromFile(myCaptureFile);
                }

                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, getMyActivity().getString(R.string.app_share_to)));
                // Restores the normal header through message 7, 500 ms after the chooser opens.
                handler.sendEmptyMessageDelayed(7, 500);


            } else {
                ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
                // On failure the header is restored immediately.
                hideView();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
            hideView();
        }
    }

    private void hideView() {
        rl_head_content.setVisibility(View.GONE);
        ll_head_content.setVisibility(View.VISIBLE);

    }

    /**
     * Static and holding only a weak reference, so pending messages do not keep a destroyed
     * fragment reachable. Once the reference is cleared, every message does nothing.
     */
    static private class MyHandler extends Handler {
        private final WeakReference<BloodSugarFragment> reference;

        MyHandler(BloodSugarFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);//主线程
            BloodSugarFragment fragment = reference.get();
            if (fragment == null) {
                return;
            }
            // Messages 1 to 3 deliver day, week and month lists. Messages 4 and 5 end a refresh
            // with failure or success, 6 takes the screenshot and 7 restores the header.
            switch (msg.what) {
                case 1:
                    fragment.updateDay((List<BloodSugarStatisticsBean>) msg.obj);
                    break;
                case 2:
                    fragment.updateWeek((List<AvgGluBean>) msg.obj);
                    break;
                case 3:
                    fragment.updateMonth((List<AvgGluBean>) msg.obj);
                    break;
                case 4:
                    fragment.updateFail();
                    break;
                case 5:
                    fragment.updateSuccess();
                    break;
                case 6:
                    fragment.startScreen();
                    break;
                case 7:
                    fragment.hideView();
                    break;

            }

        }
    }


    /**
     * 查询血糖最大，最小和平均值
     *
     * @param date
     */

    synchronized private void queryDayRate(String date) {

        // 防止重复刷新
        if (queryDayRateTimeMap.containsKey(date)) {
            Long time = queryDayRateTimeMap.get(date);
            if (time != null) {
                long curTime = System.currentTimeMillis();
                // A query for the same date within 3 s of its last start is skipped. For example,
                // a query started at t and called again at t + 2,500 ms returns at once, while a
                // call at t + 3,000 ms queries again.
                if ((curTime - time) < 3 * 1000) {
                    return;
                }
            }
        }
        // The time is stamped before the thread starts, so a second call made while the query is
        // still running is also skipped.
        queryDayRateTimeMap.put(date, System.currentTimeMillis());

        Log.e("SSSS", "date = " + date);

        //查询当天数据详情
        new Thread(new Runnable() {
            public void run() {

                // Runs on a worker thread, and hrd may be created here if no other path has done
                // so yet.
                if (hrd == null) {
                    hrd = new BloodSugarDao(getMyActivity());
                }
                long date1 = DateUtil.getDate(date);
                // This runs on a worker thread and keeps the day values in locals. They are
                // copied to the fields max, min and avg on the main thread, and only while this
                // date is still the one shown.
                float dMax = hrd.queryMaxByDate(date1);
                float dMin = hrd.queryMinByDate(date1);
                float dAvg = FloatUtil.parser1Round(hrd.getAvgGlu(date1));


                // Converts the day totals to the display unit. A day maximum of 7.5 is shown as
                // 135.0.
                if (!gluUnitTemp) {
                    dMax = FloatUtil.parser1Round(dMax * 18f);
                    dMin = FloatUtil.parser1Round(dMin * 18f);
                    dAvg = FloatUtil.parser1Round(dAvg * 18f);
                }

                Log.e("SSSS", "max = " + dMax + ", thread name = " + Thread.currentThread().getName());

                Logger.i(getMyActivity(), tag, "avg = " + dAvg);


                List<BloodSugarStatisticsBean> list = new ArrayList<>();

                // Runs one query per hour, 0 through 23. Hours without data return null and are
                // left out, so the list can hold fewer than 24 entries.
                for (int i = 0; i < 24; i++) {
                    // Window i spans date1 + i × 3,600,000 through that value plus 3,599,999 ms
                    // (3,600,000 − 60,000 + 59,999), so consecutive hours never overlap. For i = 2
                    // the window is date1 + 7,200,000 through date1 + 10,799,999.
                    BloodSugarStatisticsBean temp = hrd.queryGluStatistics(date1, date1 + (60 * 60 * 1000 * i), (date1 + (60 * 60 * 1000 * i) + (60 * 60 * 1000) - 60 * 1000 + 59999));
                    if (temp != null) {

                        if (!gluUnitTemp) {

                            // The hourly extremes, the average and every single reading are
                            // converted the same way, and the converted list replaces the original
                            // on the bean.
                            float max = FloatUtil.parser1Round(temp.getMax() * 18f);
                            float min = FloatUtil.parser1Round(temp.getMin() * 18f);
                            float avgGlu = FloatUtil.parser1Round(temp.getAvgGlu() * 18f);

                            List<Float> glus = temp.getGlus();
                            List<Float> tempGlus = new ArrayList<>();
                            for (int j = 0; j < glus.size(); j++) {
                                Float tempGlu = glus.get(j);
                                tempGlu = tempGlu * 18f;
                                tempGlu = FloatUtil.parser1Round(tempGlu);
                                tempGlus.add(tempGlu);
                            }

                            temp.setMax(max);
                            temp.setMin(min);
                            temp.setAvgGlu(avgGlu);
                            temp.setGlus(tempGlus);




                        }
                        list.add(temp);
                    }
                }

                final float fMax = dMax, fMin = dMin, fAvg = dAvg;
                handler.post(new Runnable() {
                    public void run() {
                        if (!date.equals(curDate)) {
                            // The entry is removed so that returning to this date starts a new
                            // query at once instead of waiting out the three seconds.
                            queryDayRateTimeMap.remove(date);
                            return;
                        }
                        max = fMax;
                        min = fMin;
                        avg = fAvg;
                        updateDay(list);
                    }
                });
            }

        }).start();


    }

    /**
     * Off the main thread, builds one AvgGluBean per day of the given week, plus the running
     * extremes, sum and count.
     */
    synchronized private void queryWeekRate(final List<Long> tw) {

        new Thread(new Runnable() {
            public void run() {

                if (hrd == null) {
                    hrd = new BloodSugarDao(getMyActivity());
                }
                List<AvgGluBean> list = new ArrayList<>();
                // The week totals are built in locals on this worker thread and copied to the
                // shared fields on the main thread just before updateWeek reads them.
                float lwMax = 0, lwMin = 0, lwSum = 0;
                int lwCount = 0;



                for (int i = 0; i < tw.size(); i++) {

                    // Each day is queried twice, once for its summary and once for its readings,
                    // and the readings list is attached to the summary.
                    AvgGluBean avr = hrd.queryAvgGluByDate(tw.get(i));

                    List<Float> glus = hrd.queryGlus(tw.get(i));

                    List<Float> tempGlus = new ArrayList<>();


                    // queryAvgGluByDate must return a bean for every day, because its fields are
                    // read directly here and below.
                    if (!gluUnitTemp) {

                        float max = FloatUtil.parser1Round(avr.getMaxGlu() * 18f);
                        float min = FloatUtil.parser1Round(avr.getMinGlu() * 18f);
                        float avgGlu = FloatUtil.parser1Round(avr.getAvgGlu() * 18f);


                        for (int j = 0; j < glus.size(); j++) {
                            Float tempGlu = glus.get(j);
                            tempGlu = tempGlu * 18f;
                            tempGlu = FloatUtil.parser1Round(tempGlu);
                            tempGlus.add(tempGlu);
                        }

                        avr.setMaxGlu(max);
                        avr.setMinGlu(min);
                        avr.setAvgGlu(avgGlu);
                        avr.setGlus(tempGlus);

                    } else {
                        avr.setGlus(glus);
                    }

                    // Every day is added, including days with no data, so the chart receives one
                    // entry per day of the week.
                    list.add(avr);

                    float sum = avr.getAvgGlu();

                    // Only days with a positive average count toward the extremes, sum and count,
                    // and seeding follows the same rule as in updateDay. For example, day averages
                    // of 6 and 8, with ranges 5 to 7.5 and 7 to 9, give lwMax 9, lwMin 5, lwSum 14
                    // and lwCount 2.
                    if (sum > 0) {

                        if (lwMax == 0 && lwMin == 0) {
                            lwMax = sum;
                            lwMin = sum;
                        }

                        lwMax = Math.max(lwMax, avr.getMaxGlu());
                        lwMin = Math.min(lwMin, avr.getMinGlu());

                        lwSum += sum;
                        lwCount++;
                    }

                }

                final float fMax = lwMax, fMin = lwMin, fSum = lwSum;
                final int fCount = lwCount;
                handler.post(new Runnable() {
                    public void run() {
                        // A reference comparison. If show or updateData replaced tw while this
                        // thread ran, the result belongs to another week and is dropped.
                        if (BloodSugarFragment.this.tw != tw) {
                            return;
                        }
                        wMax = fMax;
                        wMin = fMin;
                        wsum = fSum;
                        wcount = fCount;
                        updateWeek(list);
                    }
                });
            }

        }).start();
    }

    /**
     * The month counterpart of queryWeekRate, building one entry per day in months.
     */
    synchronized private void queryMonthRate(final List<Long> months) {

        new Thread(new Runnable() {
            public void run() {

                if (hrd == null) {
                    hrd = new BloodSugarDao(getMyActivity());
                }
                List<AvgGluBean> list = new ArrayList<>();
                // These are the same locals and seeding rules as for the week, applied to the month
                // totals that updateMonth reads once they are copied on the main thread.
                float lmMax = 0, lmMin = 0, lmSum = 0;
                int lmCount = 0;


                for (int i = 0; i < months.size(); i++) {

                    AvgGluBean avr = hrd.queryAvgGluByDate(months.get(i));

                    List<Float> glus = hrd.queryGlus(months.get(i));


                    List<Float> tempGlus = new ArrayList<>();


                    if (!gluUnitTemp) {

                        float max = FloatUtil.parser1Round(avr.getMaxGlu() * 18f);
                        float min = FloatUtil.parser1Round(avr.getMinGlu() * 18f);
                        float avgGlu = FloatUtil.parser1Round(avr.getAvgGlu() * 18f);


                        for (int j = 0; j < glus.size(); j++) {
                            Float tempGlu = glus.get(j);
                            tempGlu = tempGlu * 18f;
                            tempGlu = FloatUtil.parser1Round(tempGlu);
                            tempGlus.add(tempGlu);
                        }

                        avr.setMaxGlu(max);
                        avr.setMinGlu(min);
                        avr.setAvgGlu(avgGlu);
                        avr.setGlus(tempGlus);

                    } else {
                        avr.setGlus(glus);
                    }

                    list.add(avr);


                    // The sum adds daily averages, so updateMonth's mean weights each valid day
                    // equally, however many readings it had.
                    float sum = avr.getAvgGlu();
                    if (sum > 0) {

                        if (lmMax == 0 && lmMin == 0) {
                            lmMax = sum;
                            lmMin = sum;
                        }

                        lmMax = Math.max(lmMax, avr.getMaxGlu());
                        lmMin = Math.min(lmMin, avr.getMinGlu());

                        lmSum += sum;
                        lmCount++;
                    }
                }

                final float fMax = lmMax, fMin = lmMin, fSum = lmSum;
                final int fCount = lmCount;
                handler.post(new Runnable() {
                    public void run() {
                        // The same identity check against tm, so a stale month result leaves the
                        // current month's fields untouched.
                        if (BloodSugarFragment.this.tm != months) {
                            return;
                        }
                        mMax = fMax;
                        mMin = fMin;
                        msum = fSum;
                        mcount = fCount;
                        updateMonth(list);
                    }
                });
            }
        }).start();
    }
}
