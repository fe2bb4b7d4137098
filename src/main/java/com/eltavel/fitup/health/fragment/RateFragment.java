/*
 * Shows a heart-rate screen for one day at a time in a pager of 1000 daily pages ending today,
 * with week and month summary charts below it. Setup is lazy: once the fragment is both created
 * and visible, loadData runs initView, initData and addListener a single time. Each shown day
 * calls show, which always starts a background day query and starts a week or month query only
 * when the day falls outside the cached week or month. Worker threads read HeartRateDao and
 * SleepDataDao and post results to MyHandler as messages 1 to 3, which update the views on the UI
 * thread. Pull-to-refresh asks HomeFragmentNew to sync, and its success or failure comes back as
 * messages 5 or 4; screenshots use messages 6 and 7.
 */
package com.eltavel.fitup.health.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.activity.HeartRateSettingActivity;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.activity.RateInfoDataActivity;
import com.eltavel.fitup.health.adapter.RateHeadAdapter;
import com.eltavel.fitup.health.dao.HeartRateDao;
import com.eltavel.fitup.health.dao.SleepDataDao;
import com.eltavel.fitup.health.listener.UpdateRateListener;
import com.eltavel.fitup.health.model.AvgRateBean;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.HrStatisticsBean;
import com.eltavel.fitup.health.model.RateHeadBean;
import com.eltavel.fitup.health.model.SleepDataBean;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.utils.Utils;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DateDialog2;
import com.eltavel.fitup.widget.DateMoveView;
import com.eltavel.fitup.widget.HeartGLuLeftView;
import com.eltavel.fitup.widget.HeartRateTouchView;
import com.eltavel.fitup.widget.HeartRateTouchView3;
import com.eltavel.fitup.widget.MyViewPager;
import com.eltavel.fitup.widget.RateMonthView;
import com.eltavel.fitup.widget.RateMonthView2;
import com.eltavel.fitup.widget.RateWeekView;
import com.eltavel.fitup.widget.RateWeekView2;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.wind.me.xskinloader.SkinManager;
import com.yuyh.library.imgsel.utils.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RateFragment extends Fragment implements View.OnClickListener {


    /**
     * Used both as the log tag and as the page name passed to DataCollectionUtils in onResume and
     * onPause.
     */
    private String tag = "RateFragment";
    /**
     * Set in onAttach; all resource, DAO and cast-to-host calls go through it, so none of them can
     * run before attach.
     */
    private Activity myActivity;
    private View view;

    //刷新
    private RelativeLayout rl_refresh;
    private TextView tv_refresh_state01;
    private ImageView iv_refresh;
    private ProgressBar pb_refresh;
    private TextView tv_refresh_state1;

    private LinearLayout ll_rate_content;
    private SmartRefreshLayout srl_rate;
    private ScrollView hsv_rate;
    private LinearLayout ll_not_connect;

    //头部
    private LinearLayout ll_head_content;
    private RelativeLayout rl_head_content;
    private DateMoveView dmv_rate;
    private ImageButton ib_rate_today;
    private TextView tv_rate_date;
    private TextView tv_rate_turn_left;
    private TextView tv_rate_turn_right;
    private RelativeLayout rl_rate_buoys;
    private RelativeLayout rl_buoys_info;
    private TextView tv_rate_begin_time;
    private TextView tv_rate_end_time;
    private TextView tv_buoys_rate;

    //平均数据
    private RelativeLayout rl_rate_buoys2;
    private LinearLayout rl_buoys_info2;
    private TextView tv_rate_begin_time2;
    private TextView tv_rate_end_time2;
    private TextView tv_buoys_max_rate;
    private TextView tv_buoys_min_rate;
    private TextView tv_buoys_avg_rate;
    //top
    private TextView tv_rest_rate;
    private TextView tv_max_rate;
    private TextView tv_min_rate;
    private TextView tv_avg_rate;
    private HeartGLuLeftView hrlv_rate;

    //运动图标
    private RelativeLayout rl_rate_scope;
    private RelativeLayout rl_rate_show_all_data;
    private RelativeLayout rl_rate_show_statistics_data;
    private LinearLayout ll_rate_statistics;
    private TextView tv_rate_week_num;
    private RateWeekView rwv_week;
    private RateWeekView2 rwv_week2;
    private TextView tv_rate_month_num;
    private RateMonthView rmv_month;
    private RateMonthView2 rmv_month2;
    private RelativeLayout rl_rate_collapse;
    private ImageButton ib_land;
    private TextView btn_change_style;

    /**
     * Pager position of curDate inside rateHeadBeanList, set by initPager; it stays 999, the today
     * page, when curDate is not among the 1000 generated dates.
     */
    private int firstIndex;

    private MyViewPager vp_rate;

    private HeartRateDao hrd;

    private SleepDataDao sleepDao;

    /**
     * Lazy-load gates: isCreate is set in onActivityCreated, isVisible in setUserVisibleHint, and
     * isLoaded stops loadData from running its setup a second time.
     */
    private boolean isCreate, isVisible, isLoaded;
    /**
     * Dates reported by queryHasDataDate, refreshed in initData and updateData.
     */
    private List<String> hasDataList;
    /**
     * Date string of the shown page; show splits it on "-" and takes the first two parts as year
     * and month for the month label.
     */
    private String curDate;
    private String today;
    private UserInfoResultDao userInfoDao;
    /**
     * Created in initData before the first show call, because every query thread posts its result
     * through it.
     */
    private MyHandler handler;

    //头部
    private RateHeadAdapter rateHeadAdapter;
    /**
     * One bean per day from 999 days before today up to today; the adapter reads each bean's chart
     * data, which updateDay and updateDay2 write into the bean of the current page.
     */
    private List<RateHeadBean> rateHeadBeanList;

    private DateDialog dateDialog;
    private DateDialog2 dateDialog2;

    /**
     * Stays 190 until queryRateScope runs in onResume; each day's bean gets it as its highest
     * rate.
     */
    private int maxRate = 190;
    /**
     * Written by postDay from the day worker thread and read by updateDay and updateDay2 on the UI
     * thread.
     */
    private float avg;
    private int max, min;
    private int restRate;
    // Id of the newest day query. Only the result of that query is shown.
    private int dayQueryId;

    /**
     * Day start times of the week that holds the shown date; null makes show query the week again,
     * which is how updateData forces a reload.
     */
    private List<Long> tw;
    private String weekFirstDay = "";
    private float wsum;
    private int wcount;
    /**
     * Reset to 100 and 60 by each week query, so the week axis never spans less than 60 to 100
     * before rounding.
     */
    private float wMax = 100;
    private float wMin = 60;

    /**
     * Month counterpart of tw; null likewise forces show to query the month again.
     */
    private List<Long> tm;
    private String monthFirstDay = "";
    private float msum;
    private int mcount;
    /**
     * Reset to 100 and 60 by each month query, with the same lower bound on the axis span as the
     * week values.
     */
    private float mMax = 100;
    private float mMin = 60;

    private Activity getMyActivity() {
        return myActivity;
    }

    /**
     * Only inflates the layout; the views are looked up later in initView because the whole setup
     * waits for loadData.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.view_rate, container, false);
        return view;
    }

    /**
     * One of the two conditions loadData waits for; the other is visibility.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isCreate = true;
        loadData();
    }

    /**
     * isVisible is only ever set to true here, so after the first visible hint the fragment counts
     * as visible for the rest of its life.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            loadData();
        }
    }

    /**
     * This older onAttach(Activity) overload is where myActivity gets its value.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        myActivity = activity;
    }

    /**
     * Runs setup once, when the fragment is both created and visible, whichever comes last.
     * initView must run first because initData and addListener use its views; addListener runs
     * last, so the page selection made while the pager is built does not fire onPageSelected.
     */
    private void loadData() {
        if (isCreate && isVisible && !isLoaded) {
            isLoaded = true;
            initView();
            initData();
            addListener();
        }
    }

    /**
     * Looks up every view from the inflated layout; the fields are null until this runs.
     */
    private void initView() {
        rl_refresh = view.findViewById(R.id.rl_refresh);
        ll_rate_content = view.findViewById(R.id.ll_rate_content);
        srl_rate = view.findViewById(R.id.srl_rate);
        ll_not_connect = view.findViewById(R.id.ll_not_connect);
        tv_refresh_state01 = view.findViewById(R.id.tv_refresh_state01);
        iv_refresh = view.findViewById(R.id.iv_refresh);
        pb_refresh = view.findViewById(R.id.pb_refresh);
        tv_refresh_state1 = view.findViewById(R.id.tv_refresh_state1);

        hsv_rate = view.findViewById(R.id.hsv_rate);
        dmv_rate = view.findViewById(R.id.dmv_rate);
        ib_land = view.findViewById(R.id.ib_land);
        ib_rate_today = view.findViewById(R.id.ib_rate_today);
        tv_rate_date = view.findViewById(R.id.tv_rate_date);
        tv_rate_turn_left = view.findViewById(R.id.tv_rate_turn_left);
        tv_rate_turn_right = view.findViewById(R.id.tv_rate_turn_right);
        rl_rate_buoys = view.findViewById(R.id.rl_rate_buoys);
        rl_buoys_info = view.findViewById(R.id.rl_buoys_info);
        tv_rate_begin_time = view.findViewById(R.id.tv_rate_begin_time);
        tv_rate_end_time = view.findViewById(R.id.tv_rate_end_time);
        tv_buoys_rate = view.findViewById(R.id.tv_buoys_rate);

        ll_head_content = view.findViewById(R.id.ll_head_content);
        rl_head_content = view.findViewById(R.id.rl_head_content);

        rl_rate_buoys2 = view.findViewById(R.id.rl_rate_buoys2);
        rl_buoys_info2 = view.findViewById(R.id.rl_buoys_info2);
        tv_rate_begin_time2 = view.findViewById(R.id.tv_rate_begin_time2);
        tv_rate_end_time2 = view.findViewById(R.id.tv_rate_end_time2);
        tv_buoys_max_rate = view.findViewById(R.id.tv_buoys_max_rate);
        tv_buoys_min_rate = view.findViewById(R.id.tv_buoys_min_rate);
        tv_buoys_avg_rate = view.findViewById(R.id.tv_buoys_avg_rate);

        hrlv_rate = view.findViewById(R.id.hrlv_rate);
        vp_rate = view.findViewById(R.id.vp_rate);

        tv_rest_rate = view.findViewById(R.id.tv_rest_rate);
        tv_max_rate = view.findViewById(R.id.tv_max_rate);
        tv_min_rate = view.findViewById(R.id.tv_min_rate);
        tv_avg_rate = view.findViewById(R.id.tv_avg_rate);

        rl_rate_scope = view.findViewById(R.id.rl_rate_scope);
        rl_rate_show_all_data = view.findViewById(R.id.rl_rate_show_all_data);
        rl_rate_show_statistics_data = view.findViewById(R.id.rl_rate_show_statistics_data);
        ll_rate_statistics = view.findViewById(R.id.ll_rate_statistics);
        tv_rate_week_num = view.findViewById(R.id.tv_rate_week_num);
        rwv_week = view.findViewById(R.id.rwv_week);
        rwv_week2 = view.findViewById(R.id.rwv_week2);
        tv_rate_month_num = view.findViewById(R.id.tv_rate_month_num);
        rmv_month = view.findViewById(R.id.rmv_month);
        rmv_month2 = view.findViewById(R.id.rmv_month2);
        rl_rate_collapse = view.findViewById(R.id.rl_rate_collapse);
        btn_change_style = view.findViewById(R.id.btn_change_style);

        initRefView();

        // The week label starts with "0" as its number; show replaces it with the real week number
        // once a date is shown.
        String weekStr = Utils.replaceString(getMyActivity().getResources().getString(R.string.app_di_week), "0");
        tv_rate_week_num.setText(weekStr);
    }

    /**
     * Puts the pull-to-refresh header back to its idle state: refresh icon and idle text shown,
     * progress bar and not-connected row hidden. Used at setup and after each sync result.
     */
    private void initRefView() {
        tv_refresh_state01.setText("");
        tv_refresh_state1.setText(getMyActivity().getResources().getString(R.string.app_update_data_text10));
        pb_refresh.setVisibility(View.GONE);
        ll_not_connect.setVisibility(View.GONE);
        iv_refresh.setVisibility(View.VISIBLE);
        tv_refresh_state1.setVisibility(View.VISIBLE);
    }

    /**
     * The saved rate style decides which charts are visible: style 1 shows the second week and
     * month views and offers a link back to the old style; any other value does the reverse. The
     * same switch picks the shape of the day query.
     */
    private void initData() {
        setFont();
        handler = new MyHandler(this);
        dmv_rate.setVisibility(View.VISIBLE);
        rl_rate_buoys2.setVisibility(View.INVISIBLE);
        if (SpUtil.getRateStyle(getMyActivity().getApplicationContext()) == 1) {
            rwv_week.setVisibility(View.INVISIBLE);
            rwv_week2.setVisibility(View.VISIBLE);
            rmv_month.setVisibility(View.INVISIBLE);
            rmv_month2.setVisibility(View.VISIBLE);
            String text = getMyActivity().getString(R.string.app_use_old);
            SpannableString sbStr = new SpannableString(text);
            sbStr.setSpan(new UnderlineSpan(), 0, text.length(), 0);
            btn_change_style.setText(sbStr);
        } else {
            rwv_week.setVisibility(View.VISIBLE);
            rwv_week2.setVisibility(View.INVISIBLE);
            rmv_month.setVisibility(View.VISIBLE);
            rmv_month2.setVisibility(View.INVISIBLE);
            String text = getMyActivity().getString(R.string.app_use_new);
            SpannableString sbStr = new SpannableString(text);
            sbStr.setSpan(new UnderlineSpan(), 0, text.length(), 0);
            btn_change_style.setText(sbStr);
        }
        // today is fixed here and then reused by initPager, show and checkOpt as the last page and
        // as the limit for moving forward.
        today = DateUtil.getTodayDate();
        // Needs fragment arguments; the optional "date" argument selects the first page, and a
        // missing or empty value falls back to today.
        String date = getArguments().getString("date");
        if (date != null && !date.isEmpty()) {
            curDate = date;
        } else {
            curDate = today;
        }
        if (hrd == null) {
            hrd = new HeartRateDao(getMyActivity());
        }
        hasDataList = hrd.queryHasDataDate();
        initPager();
        // Called directly because the page-change listener is not attached yet when initPager
        // selects the first page.
        show(rateHeadBeanList.get(firstIndex));
        // Only asks the host to toggle its options when the fragment is visible, since checkOpt
        // acts on the host activity.
        if (isVisible) {
            checkOpt();
        }
    }

    /**
     * Runs after a successful sync. Clearing tw and tm makes show query the week and month again,
     * even when the date stays in the same week and month.
     */
    private void updateData() {
        if (hrd == null) {
            hrd = new HeartRateDao(getMyActivity());
        }
        hasDataList = hrd.queryHasDataDate();
        tw = null;
        tm = null;
        initPager();
        show(rateHeadBeanList.get(firstIndex));
    }

    /**
     * Builds a new bean list and adapter each time. Index 0 is 999 days before today and index 999
     * is today, so a day i days back lands at 999 - i; for example yesterday gives i = 1 and
     * firstIndex 998.
     */
    private void initPager() {
        rateHeadBeanList = new ArrayList<>();
        firstIndex = 999;
        for (int i = 999; i >= 0; i--) {
            RateHeadBean bean = new RateHeadBean();
            String date = DateUtil.getDateByDate(today, -i);
            bean.setDate(date);
            if (curDate != null && curDate.equals(date)) {
                firstIndex = 999 - i;
            }
            rateHeadBeanList.add(bean);
        }
        // Touch handler for the 10-minute chart: a negative index hides the buoy and brings back
        // the date bar; otherwise the buoy shows a slot and its end 10 minutes later, for example
        // 08:20 to 08:30, moved to the touched x position.
        rateHeadAdapter = new RateHeadAdapter(getMyActivity(), rateHeadBeanList, new HeartRateTouchView.TouchListener() {
            @Override
            public void onTouch(int index, long date, int rate, int xrate, int mrate, float x) {
                rl_rate_buoys2.setVisibility(View.INVISIBLE);
                if (index < 0) {
                    rl_rate_buoys.setVisibility(View.INVISIBLE);
                    dmv_rate.setVisibility(View.VISIBLE);
                } else {
                    dmv_rate.setVisibility(View.INVISIBLE);
                    rl_rate_buoys.setVisibility(View.VISIBLE);
                    tv_rate_begin_time.setText(DateUtil.formatHm(date));
                    tv_rate_end_time.setText(DateUtil.formatHm(date + 10 * 60 * 1000));
                    tv_buoys_rate.setText(rate + "");
                    rl_buoys_info.setTranslationX(x);
                }
            }
        }, new HeartRateTouchView3.TouchListener() {
            @Override
            public void onTouch(int index, long date, int xrate, int mrate, int avgRate, float x) {
                rl_rate_buoys.setVisibility(View.INVISIBLE);
                if (index < 0) {
                    dmv_rate.setVisibility(View.VISIBLE);
                    rl_rate_buoys2.setVisibility(View.INVISIBLE);
                } else {
                    dmv_rate.setVisibility(View.INVISIBLE);
                    rl_rate_buoys2.setVisibility(View.VISIBLE);
                    tv_rate_begin_time2.setText(DateUtil.formatHm(date));
                    tv_rate_end_time2.setText(DateUtil.formatHm(date + 60 * 60 * 1000));
                    tv_buoys_max_rate.setText(xrate + "");
                    tv_buoys_min_rate.setText(mrate + "");
                    tv_buoys_avg_rate.setText(avgRate + "");
                    rl_buoys_info2.setTranslationX(x);
                }
            }
        });

        vp_rate.setAdapter(rateHeadAdapter);
        // Selecting the first page here does not call show, because the page listener is added
        // later in addListener or was attached to an earlier adapter.
        vp_rate.setCurrentItem(firstIndex);

    }

    /**
     * Applies the shared medium typeface to the number fields and the week label.
     */
    private void setFont() {
        tv_rest_rate.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_max_rate.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_min_rate.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_avg_rate.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_rate_week_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
    }

    /**
     * Redraws the header for one date and always starts a new day query. The forward arrow is
     * enabled only for dates before today. Week and month queries start only when the date's day
     * start is missing from tw or tm; for example, moving from one day to another in the same week
     * reuses the week chart.
     */
    private void show(RateHeadBean bean) {
        String showDate = bean.getDate();
        if (showDate.equals(today)) {
            ib_rate_today.setVisibility(View.INVISIBLE);
            SkinManager.get().setTextViewColor(tv_rate_turn_right, R.color.nor_cl_health_top_turn_enable);
            tv_rate_turn_right.setEnabled(false);
        } else {
            ib_rate_today.setVisibility(View.VISIBLE);
            tv_rate_turn_right.setVisibility(View.VISIBLE);
            if (DateUtil.getDate(showDate) < DateUtil.getDate(today)) {
                SkinManager.get().setTextViewColor(tv_rate_turn_right, R.color.nor_cl_health_top_turn);
                tv_rate_turn_right.setEnabled(true);
            } else {
                SkinManager.get().setTextViewColor(tv_rate_turn_right, R.color.nor_cl_health_top_turn_enable);
                tv_rate_turn_right.setEnabled(false);
            }
        }
        String date2str = DateUtil.toDate3(getMyActivity(), DateUtil.getDate(showDate));
        tv_rate_date.setText(date2str);
        queryDayRate(showDate);
        // Assumes getWeekDate returns day starts that compare equal to DateUtil.getDate of a day
        // in that week, because the contains check below relies on it.
        if (tw == null) {
            int num = DateUtil.getWeekNum(showDate);
            String weekStr = Utils.replaceString(getMyActivity().getResources().getString(R.string.app_di_week), num + "");
            tv_rate_week_num.setText(weekStr);
            tw = DateUtil.getWeekDate(showDate);
            if (tw != null && tw.size() > 0) {
                weekFirstDay = DateUtil.toDate(tw.get(0));
                queryWeekRate(tw);
            } else {
                // Empty week chart with the default 120 to 40 axis, the same default that
                // updateWeek uses when no day has data.
                rwv_week.setData(null, "", 0, 120, 40);
            }
        } else {
            Long d = DateUtil.getDate(showDate);
            if (!tw.contains(d)) {
                int num = DateUtil.getWeekNum(showDate);
                String weekStr = Utils.replaceString(getMyActivity().getResources().getString(R.string.app_di_week), num + "");
                tv_rate_week_num.setText(weekStr);
                tw = DateUtil.getWeekDate(showDate);
                if (tw != null && tw.size() > 0) {
                    weekFirstDay = DateUtil.toDate(tw.get(0));
                    queryWeekRate(tw);
                } else {
                    rwv_week.setData(null, "", 0, 120, 40);
                }
            }
        }
        if (tm == null) {
            // The month label is the year and month joined by a dot, taken from the first two "-"
            // parts of the date.
            String[] dates = showDate.split("-");
            String dateStr = dates[0] + "." + dates[1];
            tv_rate_month_num.setText(dateStr);
            tm = DateUtil.getMonthDate(showDate);
            if (tm != null && tm.size() > 0) {
                monthFirstDay = DateUtil.toDate(tm.get(0));
                queryMonthRate(tm);
            } else {
                // Both month views get the empty default, so the hidden style is also cleared.
                rmv_month.setData(null, "", 0, 120, 40);
                rmv_month2.setData(null, "", 0, 120, 40);
            }
        } else {
            Long d = DateUtil.getDate(showDate);
            if (!tm.contains(d)) {
                String[] dates = showDate.split("-");
                String dateStr = dates[0] + "." + dates[1];
                tv_rate_month_num.setText(dateStr);
                tm = DateUtil.getMonthDate(showDate);
                if (tm != null && tm.size() > 0) {
                    monthFirstDay = DateUtil.toDate(tm.get(0));
                    queryMonthRate(tm);
                } else {
                    rmv_month.setData(null, "", 0, 120, 40);
                    rmv_month2.setData(null, "", 0, 120, 40);
                }
            }
        }
    }

    /**
     * Connects every control. A swipe on the date bar moves one page: left goes to the next, newer
     * day only while the forward arrow is enabled, and right goes to the previous day while the
     * back arrow is enabled.
     */
    private void addListener() {
        dmv_rate.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onLeftMove() {
                if (tv_rate_turn_right.isEnabled()) {
                    int index = vp_rate.getCurrentItem();
                    if (index < rateHeadBeanList.size() - 1) {
                        index++;
                        vp_rate.setCurrentItem(index);
                    }
                }
            }

            @Override
            public void onRightMove() {
                if (tv_rate_turn_left.isEnabled()) {
                    int index = vp_rate.getCurrentItem();
                    if (index > 0) {
                        index--;
                        vp_rate.setCurrentItem(index);
                    }
                }
            }

            @Override
            public void onClick() {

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
        // Every page change, whether from a swipe, an arrow, the today button or a date dialog,
        // ends up here and redraws the page for its date.
        vp_rate.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // The date dialogs call setCurrentItem and then show, so one pick can start two day
            // queries; dayQueryId makes sure only the last one reaches the screen.
            @Override
            public void onPageSelected(int position) {
                RateHeadBean bean = rateHeadBeanList.get(position);
                curDate = bean.getDate();
                show(bean);
                checkOpt();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        rl_rate_show_all_data.setOnClickListener(this);
        rl_rate_scope.setOnClickListener(this);
        rl_rate_show_statistics_data.setOnClickListener(this);
        rl_rate_collapse.setOnClickListener(this);
        btn_change_style.setOnClickListener(this);
        srl_rate.setOnRefreshListener(new OnRefreshListener() {
            // Three outcomes. With Bluetooth on and the device connected, a sync starts through
            // HomeFragmentNew with update ident 4 and the result comes back through the listener
            // added below. Otherwise a not-connected or Bluetooth-off message is shown, and
            // message 4 resets the header after 2 seconds.
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                if (DeviceOptManager.getInstance(getMyActivity().getApplicationContext()).isOpenBt()) {
                    Devices device = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
                    if (device != null && device.isConnect()) {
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
        // The listener is added only if HomeFragmentNew already exists when this runs; onDestroy
        // removes it again.
        if (HomeFragmentNew.instance != null) {
            HomeFragmentNew.instance.setUpdateRateListener(new UpdateRateListener() {
                // Success moves curDate to the given date and posts message 5, so updateData
                // rebuilds the pager around that date.
                @Override
                public void onUpdateRate(String today) {
                    Logger.d(getMyActivity(), tag, "onUpdateRate-->date=" + today);
                    curDate = today;
                    handler.sendEmptyMessage(5);
                }

                @Override
                public void onUpdateRateFail() {
                    Logger.d(getMyActivity(), tag, "onUpdateRateFail");
                    handler.sendEmptyMessageDelayed(4, 2000);
                }
            });
        }
    }

    /**
     * Ends the refresh animation without reloading any data.
     */
    private void updateFail() {
        initRefView();
        srl_rate.finishRefresh();
    }

    /**
     * Resets the header before updateData starts its new queries, so the refresh ends even if the
     * queries take a while.
     */
    private void updateSuccess() {
        initRefView();
        srl_rate.finishRefresh();
        updateData();
    }

    /**
     * The host activity must be a HealthDataInfoActivity; its options are shown only while today's
     * page is displayed.
     */
    public void checkOpt() {
        if (curDate == null || today == null) return;
        if (curDate.equals(today)) {
            ((HealthDataInfoActivity) getMyActivity()).showOpt();
        } else {
            ((HealthDataInfoActivity) getMyActivity()).hideOpt();
        }
    }

    /**
     * All clicks are routed by view id; ids not listed here are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rate_date:
                curDate.isEmpty();
                // Opens the calendar dialog on the shown date, with today as the latest date that
                // can be picked.
                showDateDialog2(curDate, today);
                break;
            case R.id.tv_rate_turn_left:
                // Moves to the previous day; at index 0, the oldest generated day, nothing
                // happens.
                int index = vp_rate.getCurrentItem();
                if (index > 0) {
                    index--;
                    vp_rate.setCurrentItem(index);
                }
                break;
            case R.id.tv_rate_turn_right:
                index = vp_rate.getCurrentItem();
                if (index < rateHeadBeanList.size() - 1) {
                    index++;
                    vp_rate.setCurrentItem(index);
                }
                break;
            // The last index is always today's page, because initPager adds today last.
            case R.id.ib_rate_today:
                vp_rate.setCurrentItem(rateHeadBeanList.size() - 1);
                break;
            // Opens the detail screen for the shown day, passing curDate as "date".
            case R.id.rl_rate_show_all_data:
                Intent intent = new Intent();
                intent.setClass(getMyActivity(), RateInfoDataActivity.class);
                intent.putExtra("date", curDate);
                startActivity(intent);
                break;
            // rateWarnFlag is true only when the device reports heart warning as SUPPORT; a
            // missing function record or any other status gives false.
            case R.id.rl_rate_scope:
                Intent intent1 = new Intent();
                intent1.setClass(getMyActivity(), HeartRateSettingActivity.class);
                DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                if (deviceFunction != null) {
                    EFunctionStatus heartWaringFunction = deviceFunction.getHeartWaring();
                    if (heartWaringFunction != null && heartWaringFunction == EFunctionStatus.SUPPORT) {
                        intent1.putExtra("rateWarnFlag", true);
                    } else {
                        intent1.putExtra("rateWarnFlag", false);
                    }
                } else {
                    intent1.putExtra("rateWarnFlag", false);
                }
                startActivity(intent1);
                break;
            // Expanding hides the expand row and shows the statistics block; collapsing below does
            // the opposite.
            case R.id.rl_rate_show_statistics_data:
                rl_rate_show_statistics_data.setVisibility(View.GONE);
                ll_rate_statistics.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_rate_collapse:
                rl_rate_show_statistics_data.setVisibility(View.VISIBLE);
                ll_rate_statistics.setVisibility(View.GONE);
                break;
            // Saves the new style, tells the adapter and swaps the visible week and month views.
            // The button stays disabled until message 1 for the new day query arrives, and show
            // runs that query in the new style's shape.
            case R.id.btn_change_style:
                if (SpUtil.getRateStyle(getMyActivity().getApplicationContext()) == 1) {
                    SpUtil.setRateStyle(getMyActivity(), 0);
                    rateHeadAdapter.setRateStyle(0);
                    rwv_week.setVisibility(View.VISIBLE);
                    rwv_week2.setVisibility(View.INVISIBLE);
                    rmv_month.setVisibility(View.VISIBLE);
                    rmv_month2.setVisibility(View.INVISIBLE);
                    String text = getMyActivity().getString(R.string.app_use_new);
                    SpannableString sbStr = new SpannableString(text);
                    sbStr.setSpan(new UnderlineSpan(), 0, text.length(), 0);
                    btn_change_style.setText(sbStr);
                } else {
                    SpUtil.setRateStyle(getMyActivity(), 1);
                    rateHeadAdapter.setRateStyle(1);
                    rwv_week.setVisibility(View.INVISIBLE);
                    rwv_week2.setVisibility(View.VISIBLE);
                    rmv_month.setVisibility(View.INVISIBLE);
                    rmv_month2.setVisibility(View.VISIBLE);
                    String text = getMyActivity().getString(R.string.app_use_old);
                    SpannableString sbStr = new SpannableString(text);
                    sbStr.setSpan(new UnderlineSpan(), 0, text.length(), 0);
                    btn_change_style.setText(sbStr);
                }
                btn_change_style.setEnabled(false);
                show(rateHeadBeanList.get(vp_rate.getCurrentItem()));
                checkOpt();
                break;
            default:
                break;
        }
    }

    /**
     * Re-reads the maximum heart rate on every resume, but only once the fragment has been both
     * created and made visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        DataCollectionUtils.setPageStart(tag);
        if (isCreate && isVisible) {
            queryRateScope();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DataCollectionUtils.setPageEnd(tag);
    }

    /**
     * Removes pending messages so a delayed reset, capture or restore does not run on a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (rwv_week != null) {
            rwv_week.release();
        }
        if (rmv_month != null) {
            rmv_month.release();
        }
        if (HomeFragmentNew.instance != null) {
            HomeFragmentNew.instance.clearUpdateListener();
        }
    }

    /**
     * The dialog and its listener are created once and reused. A picked date later than today or
     * outside the 1000 pages shows a no-data toast instead of moving.
     */
    private void showDateDialog(String curDate, final List<String> list) {
        if (dateDialog == null) {
            dateDialog = new DateDialog(getMyActivity(), today);
            //设置监听结果
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    if (DateUtil.getDate(date) <= DateUtil.getDate(today)) {
                        int index = -1;
                        for (int i = 0; i < rateHeadBeanList.size(); i++) {
                            if (rateHeadBeanList.get(i).getDate().equals(date)) {
                                index = i;
                                break;
                            }
                        }
                        if (index != -1) {
                            RateFragment.this.curDate = date;
                            //有数据
                            vp_rate.setCurrentItem(index);
                            RateHeadBean bean = rateHeadBeanList.get(index);
                            show(bean);
                            checkOpt();
                        } else {
                            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                        }
                    } else {
                        ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                    }
                }
            });
        }
        // The data-date list and the current date are refreshed on each opening, even though the
        // dialog object is reused.
        dateDialog.setHasDataList(list);
        dateDialog.setCurDate(curDate);
        dateDialog.show();
    }

    /**
     * Same flow as showDateDialog, but the dialog closes before the pick is handled. The listener
     * keeps the today value from the first call, since it is created only once.
     */
    private void showDateDialog2(String curDate, final String today) {
        if (dateDialog2 == null) {
            dateDialog2 = new DateDialog2(getMyActivity(), today);
            //设置监听结果
            dateDialog2.setListener(new DateDialog2.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    dismissDateDialog2();
                    if (DateUtil.getDate(date) <= DateUtil.getDate(today)) {
                        int index = -1;
                        for (int i = 0; i < rateHeadBeanList.size(); i++) {
                            if (rateHeadBeanList.get(i).getDate().equals(date)) {
                                index = i;
                                break;
                            }
                        }
                        if (index != -1) {
                            RateFragment.this.curDate = date;
                            //有数据
                            vp_rate.setCurrentItem(index);
                            RateHeadBean bean = rateHeadBeanList.get(index);
                            Logger.d(getMyActivity(), tag, "rateData==" + bean.toString());
                            show(bean);
                            checkOpt();
                        } else {
                            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                        }
                    } else {
                        ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                    }
                }
            });
        }
        // The dialog gets a new map filled with the entries of homePagerBeans at the time of the
        // call, not the shared map itself.
        Map<String, HomePagerBean> map = new HashMap<>();
        map.putAll(DeviceDataManager.getInstance().homePagerBeans);
        dateDialog2.setHasDataList(map, DeviceDataManager.getInstance().stepFlag, "rateData");
        dateDialog2.setCurDate(curDate);
        dateDialog2.show();
    }

    private void dismissDateDialog2() {
        if (dateDialog2 != null && dateDialog2.isShowing()) {
            dateDialog2.dismiss();
        }
    }

    /**
     * Swaps the live header for the capture header, then waits 500 ms (message 6) so the capture
     * starts after the swap has had time to lay out.
     */
    public void screenShoot() {
        ll_head_content.setVisibility(View.GONE);
        rl_head_content.setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(6, 500);
    }

    private void startScreen() {
        File file = new File(FileUtils.createRootPath(getMyActivity()) + "/" + System.currentTimeMillis() + ".png");
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            if (ScreenShootUtil.getScrollViewBitmap(hsv_rate, file.getPath()) != null) {
                Intent share_intent = new Intent();
                Uri screenUri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    screenUri = FileUtils.getImageContentUri(file, getMyActivity());//把文件路径转换成uri
                } else {
                    screenUri = Uri.fromFile(file);
                }
                share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
                share_intent.putExtra(Intent.EXTRA_STREAM, screenUri);//添加分享内容
                share_intent.setType("image/*");//设置分享内容的类型
                startActivity(Intent.createChooser(share_intent, getMyActivity().getString(R.string.app_share_to)));
                // Restores the normal header 500 ms after the chooser opens, through message 7.
                handler.sendEmptyMessageDelayed(7, 500);
            } else {
                ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
                hideView();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
            hideView();
        }

    }

    /**
     * Undoes the header swap made by screenShoot.
     */
    private void hideView() {
        rl_head_content.setVisibility(View.GONE);
        ll_head_content.setVisibility(View.VISIBLE);
    }

    /**
     * Takes the user info stored on the application first and falls back to visitor info. A stored
     * max rate above 0 is used as is; otherwise the common 220-minus-age estimate applies, so age
     * 30 gives 190. With neither record available, maxRate keeps its previous value.
     */
    private void queryRateScope() {
        if (userInfoDao == null) {
            userInfoDao = new UserInfoResultDao(getMyActivity());
        }
        UserInfoResultBean urib = ((MyApplication) getMyActivity().getApplication()).getUirb();
        if (urib != null) {
            UserInfo ui = urib.getUserinfo();
            if (ui != null) {
                int rate = ui.getMaxRate();
                if (rate <= 0) {
                    maxRate = 220 - DateUtil.getAge(ui.getBirthday());
                } else {
                    maxRate = rate;
                }
            } else {
                VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
                if (virb != null) {
                    UserInfo userInfo = virb.getVisitInfo();
                    if (userInfo != null) {
                        int rate = userInfo.getMaxRate();
                        if (rate <= 0) {
                            maxRate = 220 - DateUtil.getAge(userInfo.getBirthday());
                        } else {
                            maxRate = rate;
                        }
                    }
                }
            }
        } else {
            VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
            if (virb != null) {
                UserInfo userInfo = virb.getVisitInfo();
                if (userInfo != null) {
                    int rate = userInfo.getMaxRate();
                    if (rate <= 0) {
                        maxRate = 220 - DateUtil.getAge(userInfo.getBirthday());
                    } else {
                        maxRate = rate;
                    }
                }
            }
        }

    }

    /**
     * The worker thread keeps max, min, avg and restRate in locals; postDay copies them into the
     * fields before it posts message 1, and only for the newest day query. updateDay2 reads these
     * fields on the UI thread. The synchronized keyword covers only starting the thread, not the
     * query itself.
     */
    private synchronized void queryDayRate(final String date) {
        // Each call takes a new id; if two days are requested quickly and get ids 7 and 8, the
        // result of 7 is dropped in postDay or in the handler.
        final int queryId = ++dayQueryId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The DAO may be created lazily on this worker thread when no earlier setup
                // created it.
                if (hrd == null) {
                    hrd = new HeartRateDao(getMyActivity());
                }
                long d = DateUtil.getDate(date);
                // Day max, min and average come straight from the database and are kept in locals
                // until postDay publishes them.
                int dMax = hrd.queryMaxByDate(d);
                int dMin = hrd.queryMinByDate(d);
                float dAvg = hrd.queryAvgByDate(d);
                Logger.i(getMyActivity(), tag, "avg = " + dAvg);

                if (sleepDao == null) {
                    sleepDao = new SleepDataDao(getMyActivity());
                }
                List<SleepDataBean> beanList = sleepDao.queryByDate(DateUtil.getDate(DateUtil.getDateByDate(date, 0)));
                //start=00:00;end=07:00
                long start = DateUtil.getDate(date);
                // Without sleep records the rest window is the first 7 hours of the day; with
                // records it runs from the first record's sleep-down time to the last record's
                // sleep-up time.
                long end = start + 7 * 60 * 60 * 1000;
                if (beanList != null && beanList.size() > 0) {
                    start = beanList.get(0).getSleepDown();
                    end = beanList.get(beanList.size() - 1).getSleepUp();
                }
                // The resting rate is the average over that window, rounded to the nearest int.
                int dRest = Math.round(hrd.queryAvgByTime(start, end));
                Logger.i(getMyActivity(), tag, "start = " + start + "end = " + end + "restRate = " + dRest);

                // Style 1 makes 24 hourly buckets; each end is the bucket start plus 59 minutes
                // plus 60 s minus 1 ms, the last millisecond of the hour, so for i = 2 the range
                // is 02:00:00.000 to 02:59:59.999. Null buckets are skipped and zero-average
                // buckets are kept.
                if (SpUtil.getRateStyle(getMyActivity().getApplicationContext()) == 1) {
                    List<HrStatisticsBean> list = new ArrayList<>();
                    long queryStartMillis = System.currentTimeMillis();
                    for (int i = 0; i < 24; i++) {
                        HrStatisticsBean sb = hrd.queryStatistics2(d, d + i * 60 * 60 * 1000, d + i * 60 * 60 * 1000 + 59 * 60 * 1000 + 60 * 1000 - 1);
                        if (sb != null) {
                            sb.getAvgHr();
                            list.add(sb);
                        }
                    }
                    long queryEndMillis = System.currentTimeMillis();
                    long queryDurTime = (queryEndMillis - queryStartMillis) / 1000;
                    Logger.i(getMyActivity(), tag, "query seconds=" + queryDurTime);

                    postDay(queryId, dMax, dMin, dAvg, dRest, list);
                } else {
                    List<HrStatisticsBean> list = new ArrayList<>();
                    // Other styles make 144 ten-minute buckets, covering 144 × 10 = 1440 minutes,
                    // each ending 1 ms before the next starts. Buckets that are null or have a
                    // non-positive average are left out.
                    for (int i = 0; i < 144; i++) {
                        HrStatisticsBean sb = hrd.queryStatistics2(d, d + i * 10 * 60 * 1000, d + i * 10 * 60 * 1000 + 9 * 60 * 1000 + 60 * 1000 - 1);
                        if (sb == null || sb.getAvgHr() <= 0) continue;
                        list.add(sb);
                    }
                    postDay(queryId, dMax, dMin, dAvg, dRest, list);
                }
            }
        }).start();

    }

    /** Copies a day query's values into the fields and posts message 1, unless a newer day query has started. */
    private synchronized void postDay(int queryId, int dMax, int dMin, float dAvg, int dRest, List<HrStatisticsBean> list) {
        // Checked under the same lock that queryDayRate uses to increment the id, so a result from
        // an older query never overwrites the fields.
        if (queryId != dayQueryId) {
            return;
        }
        max = dMax;
        min = dMin;
        avg = dAvg;
        restRate = dRest;
        // arg1 carries the id because a newer query can start between posting and handling; the
        // handler checks the id again.
        Message message = new Message();
        message.what = 1;
        message.arg1 = queryId;
        message.obj = list;
        handler.sendMessage(message);
    }

    /**
     * One bean per day from queryAvgRateByDate, with that day's raw rates attached. Only days with
     * a positive average add to wsum and wcount and widen wMax and wMin, so days without data do
     * not pull the average down.
     */
    private synchronized void queryWeekRate(final List<Long> timelist) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrd == null) {
                    hrd = new HeartRateDao(getMyActivity());
                }
                List<AvgRateBean> list = new ArrayList<>();
                wMax = 100;
                wMin = 60;
                wsum = 0;
                wcount = 0;
                for (int i = 0; i < timelist.size(); i++) {
                    AvgRateBean arb = hrd.queryAvgRateByDate(timelist.get(i));
                    arb.setRates(hrd.queryRates(timelist.get(i)));
                    list.add(arb);
                    float avgRate = arb.getAvgRate();
                    if (avgRate > 0) {
                        wMax = Math.max(wMax, arb.getMaxRate());
                        wMin = Math.min(wMin, arb.getMinRate());
                        wsum += avgRate;
                        wcount++;
                    }
                }
                // Sent as message 2; updateWeek reads the w fields, which this thread has just
                // finished writing.
                Message message = new Message();
                message.what = 2;
                message.obj = list;
                handler.sendMessage(message);
            }
        }).start();

    }

    /**
     * Same procedure as queryWeekRate for the month's days, writing the m fields and sending
     * message 3.
     */
    private synchronized void queryMonthRate(final List<Long> timelist) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrd == null) {
                    hrd = new HeartRateDao(getMyActivity());
                }
                List<AvgRateBean> list = new ArrayList<>();
                mMax = 100;
                mMin = 60;
                msum = 0;
                mcount = 0;
                for (int i = 0; i < timelist.size(); i++) {
                    AvgRateBean arb = hrd.queryAvgRateByDate(timelist.get(i));
                    arb.setRates(hrd.queryRates(timelist.get(i)));
                    list.add(arb);
                    float avgRate = arb.getAvgRate();
                    if (avgRate > 0) {
                        mMax = Math.max(mMax, arb.getMaxRate());
                        mMin = Math.min(mMin, arb.getMinRate());
                        msum += avgRate;
                        mcount++;
                    }
                }
                Message message = new Message();
                message.what = 3;
                message.obj = list;
                handler.sendMessage(message);

            }
        }).start();

    }

    /**
     * Draws the 10-minute style. With no list the axis defaults to 160 to 40 and the tiles show
     * "--". Otherwise max and min come from the positive bucket averages, not from the day fields,
     * and the average tile uses the day field avg.
     */
    private void updateDay(List<HrStatisticsBean> list) {
        rateHeadAdapter.setRateStyle(0);
        if (list == null) {
            int m = 40;
            int x = 160;
            hrlv_rate.setData(x, m, 0, false);
            RateHeadBean bean = rateHeadBeanList.get(vp_rate.getCurrentItem());
            bean.setAvg(0);
            bean.setMax(x);
            bean.setMin(m);
            bean.setHrStatisticsBeanList(null);
            bean.setHighestRate(maxRate);
            rateHeadAdapter.notifyDataSetChanged();

            tv_max_rate.setText("--");
            tv_min_rate.setText("--");
            tv_avg_rate.setText("--");

        } else {
            int min = 0, max = 0;
            int validCount = 0;
            for (HrStatisticsBean bean : list) {
                int rate = bean.getAvgHr();
                if (rate > 0) {
                    // The first positive rate sets both min and max, so min does not stay stuck at
                    // its starting 0.
                    if (min == 0 && max == 0) {
                        min = max = rate;
                    }
                    min = Math.min(min, rate);
                    max = Math.max(max, rate);
                    validCount++;
                }
            }
            //没有有效数据
            if (validCount == 0) {
                int m = 40;
                int x = 160;
                hrlv_rate.setData(x, m, 0, false);
                RateHeadBean bean = rateHeadBeanList.get(vp_rate.getCurrentItem());
                bean.setAvg(0);
                bean.setMax(x);
                bean.setMin(m);
                bean.setHrStatisticsBeanList(list);
                // With no valid bucket the bean's highest rate is the default axis top 160, not
                // maxRate.
                bean.setHighestRate(x);
                rateHeadAdapter.notifyDataSetChanged();

            } else {
                // Rounds the axis out by at least one step of 10: bucket max 131 and min 58 give
                // (13 + 2) × 10 = 150 and (5 − 2) × 10 = 30.
                int mMax = (max / 10 + 2) * 10;
                int mMin = (min / 10 - 2) * 10;
                hrlv_rate.setData(mMax, mMin, (int) avg, false);
                RateHeadBean bean = rateHeadBeanList.get(vp_rate.getCurrentItem());
                bean.setAvg(avg);
                bean.setMax(mMax);
                bean.setMin(mMin);
                bean.setHrStatisticsBeanList(list);
                bean.setHighestRate(maxRate);
                rateHeadAdapter.notifyDataSetChanged();
            }

            if (max > 0) {
                tv_max_rate.setText(max + "");
            } else {
                tv_max_rate.setText("--");
            }
            if (min > 0) {
                tv_min_rate.setText(min + "");
            } else {
                tv_min_rate.setText("--");
            }
            if (avg > 0) {
                tv_avg_rate.setText("" + (int) avg);
            } else {
                tv_avg_rate.setText("--");
            }
        }
        Logger.i(getMyActivity(),"maxRate","maxRate="+maxRate);
        if (restRate > 0) {
            tv_rest_rate.setText(restRate + "");
        } else {
            tv_rest_rate.setText("--");
        }
    }

    /**
     * Draws the hourly style using the day fields max and min from the database, not the bucket
     * values; both being 0 means no data and gives the 160 to 40 default.
     */
    private void updateDay2(List<HrStatisticsBean> list) {
        rateHeadAdapter.setRateStyle(1);
        if (list == null) {
            int m = 40;
            int x = 160;
            hrlv_rate.setData(x, m, 0, false);
            RateHeadBean bean = rateHeadBeanList.get(vp_rate.getCurrentItem());
            bean.setAvg(0);
            bean.setMax(x);
            bean.setMin(m);
            bean.setHrStatisticsBeanList(null);
            bean.setHighestRate(maxRate);
            rateHeadAdapter.notifyDataSetChanged();
        } else {
            if (max == 0 && min == 0) {
                int m = 40;
                int x = 160;
                hrlv_rate.setData(x, m, 0, false);
                RateHeadBean bean = rateHeadBeanList.get(vp_rate.getCurrentItem());
                bean.setAvg(0);
                bean.setMax(x);
                bean.setMin(m);
                bean.setHrStatisticsBeanList(list);
                bean.setHighestRate(maxRate);
                rateHeadAdapter.notifyDataSetChanged();
            } else {
                // Same rounding as updateDay: max 131 and min 58 give an axis from 150 to 30.
                int mMax = (max / 10 + 2) * 10;
                int mMin = (min / 10 - 2) * 10;
                hrlv_rate.setData(mMax, mMin, (int) avg, false);
                RateHeadBean bean = rateHeadBeanList.get(vp_rate.getCurrentItem());
                bean.setAvg(avg);
                bean.setMax(mMax);
                bean.setMin(mMin);
                bean.setHrStatisticsBeanList(list);
                bean.setHighestRate(maxRate);
                rateHeadAdapter.notifyDataSetChanged();
            }
        }
        Logger.i(getMyActivity(),"maxRate","maxRate="+maxRate);
        if (restRate > 0) {
            tv_rest_rate.setText(restRate + "");
        } else {
            tv_rest_rate.setText("--");
        }
        if (max > 0) {
            tv_max_rate.setText(max + "");
        } else {
            tv_max_rate.setText("--");
        }
        if (min > 0) {
            tv_min_rate.setText(min + "");
        } else {
            tv_min_rate.setText("--");
        }
        if (avg > 0) {
            tv_avg_rate.setText("" + (int) avg);
        } else {
            tv_avg_rate.setText("--");
        }
    }

    /**
     * The average is truncated to an int. The axis rounds the extremes out, so the defaults 100
     * and 60 become 120 and 40, matching the empty chart, and a weekly max of 137 becomes (13 + 2)
     * × 10 = 150.
     */
    private void updateWeek(List<AvgRateBean> list) {
        Logger.i(getMyActivity(), tag, "wcount  = " + wcount);
        if (wcount > 0) {
            // wcount counts only days with a positive average, so wsum / wcount averages the days
            // that have data.
            int avg = (int) (wsum / wcount);
            int wMax = (int) this.wMax / 10 + 2;
            wMax = wMax * 10;
            int wMin = (int) this.wMin / 10 - 2;
            wMin = wMin * 10;
            rwv_week.setData(list, weekFirstDay, avg, wMax, wMin);
            rwv_week2.setData(list, weekFirstDay, avg, wMax, wMin);
        } else {
            rwv_week.setData(null, weekFirstDay, 0, 120, 40);
            rwv_week2.setData(null, weekFirstDay, 0, 120, 40);
        }
    }

    /**
     * Month counterpart of updateWeek, with the same rounding and the same 120 to 40 empty
     * default.
     */
    private void updateMonth(List<AvgRateBean> list) {
        Logger.i(getMyActivity(), tag, "mcount  = " + mcount);
        if (mcount > 0) {
            int avg = (int) (msum / mcount);
            int mMax = (int) this.mMax / 10 + 2;
            mMax = mMax * 10;
            int mMin = (int) this.mMin / 10 - 2;
            mMin = mMin * 10;
            rmv_month.setData(list, monthFirstDay, avg, mMax, mMin);
            rmv_month2.setData(list, monthFirstDay, avg, mMax, mMin);
        } else {
            rmv_month.setData(null, monthFirstDay, 0, 120, 40);
            rmv_month2.setData(null, monthFirstDay, 0, 120, 40);
        }
    }

    /**
     * Static, and holds the fragment only through a WeakReference, so queued messages do not keep
     * a discarded fragment alive. It uses the Looper of the thread that ran initData, which is
     * where every UI update here happens.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<RateFragment> reference;

        MyHandler(RateFragment rf) {
            reference = new WeakReference<>(rf);
        }

        /**
         * Codes: 1 day, 2 week, 3 month, 4 sync failed or refresh reset, 5 sync succeeded, 6 take
         * screenshot, 7 restore header.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RateFragment rf = reference.get();
            if (rf == null) {
                return;
            }
            switch (msg.what) {
                case 1://day
                    // A second staleness check: a newer day query may have started after postDay
                    // sent this message.
                    if (msg.arg1 != rf.dayQueryId) {
                        break;
                    }
                    // The style is read again here; a style change always starts a new query with
                    // a new id, so the list shape matches whichever update method is called.
                    if (SpUtil.getRateStyle(rf.getMyActivity().getApplicationContext()) == 1) {
                        rf.updateDay2((List<HrStatisticsBean>) msg.obj);
                    } else {
                        rf.updateDay((List<HrStatisticsBean>) msg.obj);
                    }
                    // Re-enables the style button that was disabled when the style was switched.
                    rf.btn_change_style.setEnabled(true);
                    break;
                case 2://week
                    rf.updateWeek((List<AvgRateBean>) msg.obj);
                    break;
                case 3://month
                    rf.updateMonth((List<AvgRateBean>) msg.obj);
                    break;
                case 4://update fail
                    rf.updateFail();
                    break;
                case 5://update success
                    rf.updateSuccess();
                    break;
                case 6:
                    rf.startScreen();
                    break;
                case 7:
                    rf.hideView();
                    break;
                default:
                    break;
            }
        }
    }

}
