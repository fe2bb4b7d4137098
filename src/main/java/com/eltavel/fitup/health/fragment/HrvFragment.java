/*
 * Shows heart-rate-variability data for one day at a time in a pager of 1000 days that ends today,
 * together with a week chart and a month chart for that day. The screen is built lazily, once the
 * fragment is both created and visible. Changing the page, picking a date or finishing a sync goes
 * through show(). show() starts a worker thread for the day and, when the day falls outside the
 * cached week or month, more threads for those. Each worker writes shared fields and posts a
 * numbered message to MyHandler, which updates the views on the main thread and drops day results
 * from superseded queries. A pull-to-refresh asks HomeFragmentNew to sync, and its callbacks
 * arrive back as handler messages.
 */
package com.eltavel.fitup.health.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.activity.HrvInfoDataActivity;
import com.eltavel.fitup.health.activity.LorenzActivity;
import com.eltavel.fitup.health.adapter.HrvHeadAdapter;
import com.eltavel.fitup.health.dao.HrvDao;
import com.eltavel.fitup.health.listener.UpdateHrvListener;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.HrvComplex;
import com.eltavel.fitup.health.model.HrvHeadBean;
import com.eltavel.fitup.health.model.HrvStatisticsBean;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.utils.Utils;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DateDialog2;
import com.eltavel.fitup.widget.DateMoveView;
import com.eltavel.fitup.widget.HrvLeftView;
import com.eltavel.fitup.widget.HrvMonthView;
import com.eltavel.fitup.widget.HrvRtkTouchView;
import com.eltavel.fitup.widget.HrvWeekView;
import com.eltavel.fitup.widget.MyViewPager;
import com.wind.me.xskinloader.SkinManager;
import com.yuyh.library.imgsel.utils.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Two device feature flags choose the layout: the index mode splits the first 7 hours of a day
 * into 20-minute slots and shows an index, while the real-time mode uses 24 hourly slots and shows
 * average, maximum and minimum values.
 */
public class HrvFragment extends Fragment implements View.OnClickListener {
    /**
     * Used as the page name for DataCollectionUtils start and end tracking and as the log tag.
     */
    private final String tag = "HrvFragment";

    private String today; //当前时间
    /**
     * Date of the page being shown, in the same string form as DateUtil.getTodayDate. It is
     * updated on page selection, on a date picked in the dialog and on a sync callback.
     */
    private String curDate; //点击那天时间
    private List<String> hasDataList; //统计有数据的天
    private HrvDao hrvDao;
    private Activity myActivity;
    /**
     * Holds 1000 entries in order, oldest first; index 999 is always today.
     */
    private List<HrvHeadBean> hrvHeadBeanList; //日期数据bean list
    private HrvHeadAdapter hrvHeadAdapter; //日期数据
    /**
     * Pager position to open on, computed in initPager from curDate; it stays at 999 (today) when
     * curDate is not among the 1000 days.
     */
    private int firstIndex; //初始界面角标
    private View view;
    /**
     * isCreate, isVisible and isLoaded together gate loadData so that views are looked up and data
     * loaded exactly once, after both onActivityCreated and a visible hint.
     */
    private boolean isCreate;
    private boolean isVisible;
    private boolean isLoaded;
    /**
     * Both flags are read from SpUtil once in initData and are then read by every query thread.
     */
    private boolean isSupportHrv;
    private boolean isSupportHrvRtk;

    /**
     * maxHrv, minHrv, index, avgHrv2 and avgRrn are written by the queryHrv worker and read on the
     * main thread by update and setText.
     */
    private int maxHrv;//最大心率变异值
    private int minHrv;//最小心率变异值
    /**
     * Zero means no index is available; update then shows the empty text and moves the marker back
     * to the start of the track.
     */
    private int index;//心理健康指数
    /**
     * Index shown by the previous update, so that the marker animation starts where the last one
     * ended.
     */
    private int lastRoation;//上次指示位置
    private int avgHrv2;//当天平均心率变异值
    /**
     * RR intervals of the shown day, sent to LorenzActivity; update replaces the reference with
     * the list the worker built, or with an empty list when the day has no index.
     */
    private ArrayList<Integer> rrns;

    private int avgRrn;//平均心跳间隔

    private DateDialog dateDialog;//日期选择
    private DateDialog2 dateDialog2;

    private LinearLayout ll_hrv_content;
    private SmartRefreshLayout srl_hrv;
    private LinearLayout ll_not_connect;
    private ImageView iv_refresh;
    private ProgressBar pb_refresh;
    private TextView tv_refresh_state1, tv_refresh_state01;
    private RelativeLayout rl_refresh;
    private RelativeLayout rl_index_day;
    private LinearLayout ll_rtk_hrv;
    private TextView tv_avg_temp_num,tv_min_temp_num,tv_max_hrv_num;
    private ScrollView hsv_hrv;
    private DateMoveView dmv_hrv;
    private ImageButton ib_hrv_land;
    private ImageButton ib_hrv_today;
    private TextView tv_hrv_date;
    private TextView tv_hrv_turn_left; //日期向左翻动
    private TextView tv_hrv_turn_right; //日期向右翻动
    private RelativeLayout rl_hrv_buoys;
    private RelativeLayout rl_hrv_buoys_info;
    private TextView tv_hrv_begin_time, tv_hrv_end_time;
    private TextView tv_max_hrv_value, tv_min_hrv_value; //展示详细指数
    private HrvLeftView hlv_left; //hrv 左侧 显示hrv指数
    private MyViewPager vp_hrv;
    private TextView tv_hrv_index;
    private ImageView iv_hrv_index;
    private RelativeLayout rl_hrv_show_all_data;//显示全部数据
    private RelativeLayout rl_lorenz_statistics;//洛伦茨+统计
    private RelativeLayout rl_hrv_show_statistics_data;//显示统计数据
    private LinearLayout ll_hrv_statistics;//统计
    private TextView tv_hrv_week_num;//周统计文字
    private HrvWeekView hwk_hrv;
    private TextView tv_hrv_month_num; //月统计文字
    private HrvMonthView hmw_hrv;
    private RelativeLayout rl_hrv_collapse; //下滑隐藏

    //每周统计数据
    private List<Long> tw;
    /**
     * Set together with the week list (tw, the day starts of the cached week): the first day
     * labels the week chart, and wHrvSum is the sum of daily averages, where a sum of zero or less
     * makes updateWeek draw an empty chart.
     */
    private String weekFirstDay;
    private int wHrvSum;
    private List<HrvStatisticsBean> hrvWeeks;

    //每月统计数据
    private List<Long> tm;
    /**
     * Month counterparts of the week fields: tm caches the month's day starts, monthFirstDay
     * labels the chart and mHrvSum decides between data and an empty chart.
     */
    private String monthFirstDay;
    private int mHrvSum;
    private List<HrvStatisticsBean> hrvMonths;

    /**
     * Created in initData, before the first show, because every worker thread and every refresh
     * path posts to it.
     */
    private Handler handler;
    /**
     * Incremented by each day query; results from messages 1 and 6 are applied only when their
     * arg1 still equals it, so a fast page change cannot show an older day's values.
     */
    private int hrvQueryId;
    /**
     * Serialises queryHrv workers so only one at a time rewrites the shared day fields.
     */
    private final Object hrvLock = new Object();

    /**
     * Returns the Activity stored in onAttach; it is null before the first attach.
     */
    private Activity getMyActivity(){
        return myActivity;
    }

    /**
     * Inflates the layout only; views are looked up later in initView, once loadData decides to
     * build the screen.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.view_hrv, container, false);
        return view;
    }

    /**
     * Marks the fragment created and tries to load; if the visible hint came first, this call does
     * the work.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isCreate = true;
        loadData();
    }

    //ViewPager切换到该页面时调用
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is only ever set to true, so once the page has been shown it counts as visible
        // for the rest of the fragment's life.
        if (isVisibleToUser) {
            isVisible = true;
            loadData();
        }
    }

    //与Activity关联时调用
    @Override
    public void onAttach(@NonNull Activity context) {
        // Keeps the host Activity for resources, the database and casts to HealthDataInfoActivity.
        super.onAttach(context);
        myActivity = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired: start here, end in onPause, both under the same tag.
        DataCollectionUtils.setPageStart(tag);
    }

    @Override
    public void onPause() {
        super.onPause();
        DataCollectionUtils.setPageEnd(tag);
    }

    /**
     * The order inside matters: initData needs the views found by initView and creates the
     * handler, and addListener then attaches listeners that read the pager list and post to that
     * handler.
     */
    private void loadData(){
        if(isCreate && isVisible && !isLoaded){
            isLoaded = true;
            initView();
            initData();
            addListener(); //添加监听
        }
    }

    /**
     * Each id must exist in view_hrv, or the matching field stays null and the first use of it
     * throws.
     */
    private void initView(){
        ll_rtk_hrv = view.findViewById(R.id.ll_rtk_hrv);
        rl_index_day = view.findViewById(R.id.rl_index_day);
        tv_avg_temp_num = view.findViewById(R.id.tv_avg_temp_num);
        tv_min_temp_num = view.findViewById(R.id.tv_min_temp_num);
        tv_max_hrv_num = view.findViewById(R.id.tv_max_hrv_num);
        rl_refresh = view.findViewById(R.id.rl_refresh);
        ll_hrv_content = view.findViewById(R.id.ll_hrv_content);
        srl_hrv = view.findViewById(R.id.srl_hrv);
        ll_not_connect = view.findViewById(R.id.ll_not_connect);
        tv_refresh_state01 = view.findViewById(R.id.tv_refresh_state01);
        iv_refresh = view.findViewById(R.id.iv_refresh);
        pb_refresh = view.findViewById(R.id.pb_refresh);
        tv_refresh_state1 = view.findViewById(R.id.tv_refresh_state1);
        hsv_hrv = view.findViewById(R.id.hsv_hrv);
        dmv_hrv = view.findViewById(R.id.dmv_hrv);
        ib_hrv_land = view.findViewById(R.id.ib_hrv_land);
        ib_hrv_today = view.findViewById(R.id.ib_hrv_today);
        tv_hrv_date = view.findViewById(R.id.tv_hrv_date);
        tv_hrv_turn_left = view.findViewById(R.id.tv_hrv_turn_left);
        tv_hrv_turn_right = view.findViewById(R.id.tv_hrv_turn_right);
        rl_hrv_buoys = view.findViewById(R.id.rl_hrv_buoys);
        rl_hrv_buoys_info = view.findViewById(R.id.rl_hrv_buoys_info);
        tv_hrv_begin_time = view.findViewById(R.id.tv_hrv_begin_time);
        tv_hrv_end_time = view.findViewById(R.id.tv_hrv_end_time);
        tv_max_hrv_value = view.findViewById(R.id.tv_max_hrv_value);
        tv_min_hrv_value = view.findViewById(R.id.tv_min_hrv_value);
        hlv_left = view.findViewById(R.id.hlv_left);
        vp_hrv = view.findViewById(R.id.vp_hrv);
        tv_hrv_index = view.findViewById(R.id.tv_hrv_index);
        iv_hrv_index = view.findViewById(R.id.iv_hrv_index);
        rl_hrv_show_all_data = view.findViewById(R.id.rl_hrv_show_all_data);
        rl_lorenz_statistics = view.findViewById(R.id.rl_lorenz_statistics);
        rl_hrv_show_statistics_data = view.findViewById(R.id.rl_hrv_show_statistics_data);
        ll_hrv_statistics = view.findViewById(R.id.ll_hrv_statistics);
        tv_hrv_week_num = view.findViewById(R.id.tv_hrv_week_num);
        hwk_hrv = view.findViewById(R.id.hwk_hrv);
        tv_hrv_month_num = view.findViewById(R.id.tv_hrv_month_num);
        hmw_hrv = view.findViewById(R.id.hmw_hrv);
        rl_hrv_collapse = view.findViewById(R.id.rl_hrv_collapse);
        initRefView();
        // Shows the week label with 0 as a placeholder; show replaces it with the real week number
        // of the displayed day.
        String hrvWeekFormat = getMyActivity().getResources().getString(R.string.app_di_week);
        String hrvWeek = Utils.replaceString(hrvWeekFormat, "0");
        tv_hrv_week_num.setText(hrvWeek);
    }

    /**
     * Puts the pull-to-refresh header back into its idle state: hint text and icon visible,
     * progress bar and not-connected row hidden.
     */
    private void  initRefView(){
        tv_refresh_state01.setText("");
        tv_refresh_state1.setText(getMyActivity().getResources().getString(R.string.app_update_data_text10));
        pb_refresh.setVisibility(View.GONE);
        ll_not_connect.setVisibility(View.GONE);
        iv_refresh.setVisibility(View.VISIBLE);
        tv_refresh_state1.setVisibility(View.VISIBLE);
    }

    /**
     * The host must supply an arguments Bundle; a non-empty "date" entry opens that day, otherwise
     * today opens.
     */
    private void initData() {
        setFont();
        isSupportHrv = SpUtil.getIsSupportHrv(getMyActivity());
        isSupportHrvRtk = SpUtil.getIsSupportHrvRtk(getMyActivity());
        // With the index feature the Lorenz and index rows show and the real-time row hides;
        // without it the real-time row shows only if that feature is supported.
        if (isSupportHrv) {
            rl_lorenz_statistics.setVisibility(View.VISIBLE);
            rl_index_day .setVisibility(View.VISIBLE);
            ll_rtk_hrv.setVisibility(View.GONE);
        } else {
            rl_index_day.setVisibility(View.GONE);
            rl_lorenz_statistics.setVisibility(View.GONE);
            if (isSupportHrvRtk) {
                ll_rtk_hrv.setVisibility(View.VISIBLE);
            } else {
                ll_rtk_hrv.setVisibility(View.GONE);
            }
        }
        // The handler is created here, before show runs its first query at the end of this method.
        handler = new MyHandler(this);
        rrns = new ArrayList<>();
        hlv_left.setData(false);
        dmv_hrv.setVisibility(View.VISIBLE);
        rl_hrv_buoys.setVisibility(View.INVISIBLE);

        today = DateUtil.getTodayDate();
        Bundle bundle= getArguments();//从activity传过来的Bundle
        String date=bundle.getString("date");
        if(date!=null && !date.isEmpty()){
            curDate = date;
        } else{
            curDate = today;
        }
        if(hrvDao == null){
            hrvDao = new HrvDao(getMyActivity());
        }

        // Dates that already have stored data; only showDateDialog reads this list.
        hasDataList = hrvDao.queryHasDataDate(); //查询数据库已有数据时间

        // The page listener is not attached yet, so setCurrentItem inside initPager does not call
        // show; the first page is therefore shown explicitly.
        initPager();
        show(hrvHeadBeanList.get(firstIndex));
    }

    /**
     * Runs after a successful sync. Clearing tw and tm makes show query the week and month again
     * even when the day has not changed, so newly synced values appear.
     */
    private void updateData(){
        if(hrvDao == null){
            hrvDao = new HrvDao(getMyActivity());
        }
        hasDataList = hrvDao.queryHasDataDate(); //查询数据库已有数据时间
        tw = null;
        tm = null;
        initPager();
        show(hrvHeadBeanList.get(firstIndex));
    }

    /**
     * Builds the day list from today-999 up to today. For a curDate three days back, the loop
     * meets it at i = 3 and firstIndex becomes 999 - 3 = 996.
     */
    private void initPager(){
        hrvHeadBeanList = new ArrayList<>();

        firstIndex = 999;
        for (int i = 999; i >= 0; i--) {
            HrvHeadBean hrvHeadBean = new HrvHeadBean();
            String date = DateUtil.getDateByDate(today, -i);
            hrvHeadBean.setDate(date);
            if(curDate != null && curDate.equals(date)){
                firstIndex = 999 - i;
            }
            hrvHeadBeanList.add(hrvHeadBean);
        }

        hrvHeadAdapter = new HrvHeadAdapter(getMyActivity(), hrvHeadBeanList, new HrvRtkTouchView.TouchListener() {
            @Override
            public void onTouch(int pos, long timeStamp, int maxHrv, int minHrv, float left) {
                // Both listeners share this shape: a position of zero or more hides the date strip
                // and shows the buoy over the touched bar, while a negative position restores the
                // date strip.
                if (pos >= 0) {
                    dmv_hrv.setVisibility(View.INVISIBLE);
                    rl_hrv_buoys.setVisibility(View.VISIBLE);
                    String beginTime = DateUtil.formatHm(timeStamp);
                    tv_hrv_begin_time.setText(beginTime);
                    // The first listener labels a 20-minute window, matching the index-mode slots;
                    // a bar starting at 08:00 shows 08:00 to 08:20.
                    String endTime = DateUtil.formatHm(timeStamp + 20L * 60 * 1000);
                    tv_hrv_end_time.setText(endTime);
                    tv_max_hrv_value.setText(maxHrv+"");
                    tv_min_hrv_value.setText(minHrv + "");
                    rl_hrv_buoys_info.setTranslationX(left);
                } else {
                    dmv_hrv.setVisibility(View.VISIBLE);
                    rl_hrv_buoys.setVisibility(View.INVISIBLE);
                }
            }
        }, new HrvRtkTouchView.TouchListener() {
            @Override
            public void onTouch(int pos, long timeStamp, int maxHrv, int minHrv, float left) {
                if (pos >= 0) {
                    dmv_hrv.setVisibility(View.INVISIBLE);
                    rl_hrv_buoys.setVisibility(View.VISIBLE);
                    String beginTime = DateUtil.formatHm(timeStamp);
                    tv_hrv_begin_time.setText(beginTime);
                    // The second listener labels a one-hour window, matching the hourly real-time
                    // slots.
                    String endTime = DateUtil.formatHm(timeStamp + 60 * 60 * 1000);
                    tv_hrv_end_time.setText(endTime);
                    tv_max_hrv_value.setText(maxHrv+"");
                    tv_min_hrv_value.setText(minHrv + "");
                    rl_hrv_buoys_info.setTranslationX(left);
                } else {
                    dmv_hrv.setVisibility(View.VISIBLE);
                    rl_hrv_buoys.setVisibility(View.INVISIBLE);
                }
            }
        });
        vp_hrv.setAdapter(hrvHeadAdapter);
        // Opens the pager on the chosen day; show for that day is started by initData or
        // updateData after this returns.
        vp_hrv.setCurrentItem(firstIndex);
    }

    /**
     * Applies the shared medium typeface to the buoy values and the index number.
     */
    private void setFont(){
        tv_max_hrv_value.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        tv_min_hrv_value.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        tv_hrv_index.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
    }

    private void addListener(){
        dmv_hrv.setListener(new CustomCalendarTouchListener() {

            @Override
            public void onDateSelected(int Year, int Month, int Day) {

            }

            @Override
            public void onClick() {

            }

            @Override
            public void onLeftMove() {
                // A left swipe moves to a later day only while the right arrow is enabled.
                // show() disables that arrow when today is shown.
                if (tv_hrv_turn_right.isEnabled()) {
                    int position = vp_hrv.getCurrentItem();
                    if(position < hrvHeadBeanList.size()-1){
                        position++;
                        vp_hrv.setCurrentItem(position);
                    }
                }
            }

            // A right swipe goes to an earlier day when the left arrow is enabled; the position
            // check keeps the pager from going below the oldest day at index 0.
            @Override
            public void onRightMove() {
                if (tv_hrv_turn_left.isEnabled()) {
                    int position = vp_hrv.getCurrentItem();
                    if(position > 0){
                        position--;
                        vp_hrv.setCurrentItem(position);
                    }
                }
            }
        });

        vp_hrv.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Every page change, whether by swipe, arrow, today button or dialog, arrives here and
            // refreshes the whole screen for that day.
            @Override
            public void onPageSelected(int position) {
                HrvHeadBean hrvHeadBean = hrvHeadBeanList.get(position);
                curDate = hrvHeadBean.getDate();
                show(hrvHeadBean);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ib_hrv_land.setOnClickListener(this);
        ib_hrv_today.setOnClickListener(this);
        tv_hrv_date.setOnClickListener(this);
        tv_hrv_turn_left.setOnClickListener(this);
        tv_hrv_turn_right.setOnClickListener(this);
        rl_hrv_show_all_data.setOnClickListener(this);
        rl_lorenz_statistics.setOnClickListener(this);
        rl_hrv_show_statistics_data.setOnClickListener(this);
        rl_hrv_collapse.setOnClickListener(this);
        // Three outcomes: Bluetooth off or no connected device shows a message and posts message 4
        // after 2000 ms, which resets the header and ends the refresh; a connected device starts a
        // sync through HomeFragmentNew, whose callbacks below end it.
        srl_hrv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                boolean isOpen = DeviceOptManager.getInstance(getMyActivity().getApplicationContext()).isOpenBt();
                if(isOpen) {
                    MyApplication myApplication = (MyApplication) getMyActivity().getApplication();
                    Devices myDevices = myApplication.getMyDevices();
                    if (myDevices != null && myDevices.isConnect()) {
                        if(HomeFragmentNew.instance != null) {
                            tv_refresh_state01.setText("");
                            tv_refresh_state1.setText(getMyActivity().getResources().getString(R.string.app_update_data_text1));
                            iv_refresh.setVisibility(View.GONE);
                            ll_not_connect.setVisibility(View.GONE);
                            pb_refresh.setVisibility(View.VISIBLE);
                            tv_refresh_state1.setVisibility(View.VISIBLE);
                            // The value 6 is passed to HomeFragmentNew before the sync starts; it
                            // is a value of that class, not of this one.
                            HomeFragmentNew.instance.setUpdateIdent(6);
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

        // The listener posts messages instead of touching views directly. Success stores the
        // synced date and posts 5 (updateSuccess, which rebuilds the pager on that date); failure
        // posts 4 after 2000 ms.
        if(HomeFragmentNew.instance != null) {
            HomeFragmentNew.instance.setUpdateHrvListener(new UpdateHrvListener() {
                @Override
                public void onUpdateHrv(String date) {
                    Logger.d(getMyActivity(), tag, "onUpdateHrv-->date="+date);
                    curDate = date;
                    handler.sendEmptyMessage(5);
                }

                @Override
                public void onUpdateHrvFail() {
                    Logger.d(getMyActivity(), tag, "onUpdateHrvFail");
                    handler.sendEmptyMessageDelayed(4,2000);
                }
            });
        }
    }

    /**
     * Resets the header and stops the refresh animation without reloading anything.
     */
    private void updateFail(){
        initRefView();
        srl_hrv.finishRefresh();
    }

    /**
     * The header is reset before updateData rebuilds the pager, so the refresh spinner stops even
     * while the new queries are still running.
     */
    private void updateSuccess(){
        initRefView();
        srl_hrv.finishRefresh();
        updateData();
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive; once it has been
     * collected, messages are ignored. Codes: 1 day charts and index, 2 week chart, 3 month chart,
     * 4 refresh failed, 5 refresh succeeded, 6 real-time average, maximum and minimum.
     */
    private static class MyHandler extends Handler{
        private final WeakReference<HrvFragment> reference;
        public MyHandler(HrvFragment hrvFragment){
            reference = new WeakReference<>(hrvFragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            HrvFragment hrvFragment = reference.get();
            if(hrvFragment == null){
                return;
            }
            switch (msg.what){
                case 1:
                    // Results from a superseded query are dropped here.
                    if (msg.arg1 == hrvFragment.hrvQueryId) {
                        HrvComplex hrvComplex = (HrvComplex) msg.obj;
                        hrvFragment.update(hrvComplex.getHrvStatisticsBeans(), hrvComplex.getRrns());
                    }
                    break;
                case 2:
                    hrvFragment.updateWeek();
                    break;
                case 3:
                    hrvFragment.updateMonth();
                    break;
                case 4:
                    hrvFragment.updateFail();
                    break;
                case 5:
                    hrvFragment.updateSuccess();
                    break;
                case 6: //实时hrv
                    if (msg.arg1 == hrvFragment.hrvQueryId) {
                        hrvFragment.setText();
                    }
                    break;
            }
        }
    }

    /**
     * Sets the right arrow and today button, the date label and the day query, then reloads the
     * week and month charts only when the day falls outside the cached ranges, so moving within
     * one week costs a single day query.
     */
    private void show(HrvHeadBean hrvHeadBean) {
        String date = hrvHeadBean.getDate();
        if (date.equals(today)) {
            ib_hrv_today.setVisibility(View.INVISIBLE);
            //隐藏向右切换日期按键
            SkinManager.get().setTextViewColor(tv_hrv_turn_right,R.color.nor_cl_health_top_turn_enable);
            tv_hrv_turn_right.setEnabled(false);
        } else {
            ib_hrv_today.setVisibility(View.VISIBLE);
            //显示向右切换日期按键
            if (DateUtil.getDate(date) < DateUtil.getDate(today)) {
                SkinManager.get().setTextViewColor(tv_hrv_turn_right,R.color.nor_cl_health_top_turn);
                tv_hrv_turn_right.setEnabled(true);
            } else {
                SkinManager.get().setTextViewColor(tv_hrv_turn_right,R.color.nor_cl_health_top_turn_enable);
                tv_hrv_turn_right.setEnabled(false);
            }
        }
        tv_hrv_date.setText(DateUtil.toDate3(getMyActivity(), DateUtil.getDate(date)));
        queryHrv(date);
        // No cached week yet: compute the week number for the label, the week's day starts and its
        // first day, then query the week, or draw an empty chart if DateUtil returns no days.
        if(tw == null) {
            //获取一周的日期
            int num = DateUtil.getWeekNum(date);
            String hrvWeekFormat = getMyActivity().getResources().getString(R.string.app_di_week);
            String hrvWeek = Utils.replaceString(hrvWeekFormat, "" + num);
            tv_hrv_week_num.setText(hrvWeek);
            tw = DateUtil.getWeekDate(date);
            if (tw != null && tw.size() > 0) {
                weekFirstDay = DateUtil.toDate(tw.get(0));
                queryWeekHrv(tw);
            } else {
                hwk_hrv.setData(null, "");
            }
        } else{
            Long time =DateUtil.getDate(date);
            // The day's start in milliseconds is looked up in the cached day starts, so a day
            // inside the current week skips the week query.
            if(!tw.contains(time)){
                //获取一周的日期
                int num = DateUtil.getWeekNum(date);
                String hrvWeekFormat = getMyActivity().getResources().getString(R.string.app_di_week);
                String hrvWeek = Utils.replaceString(hrvWeekFormat, "" + num);
                tv_hrv_week_num.setText(hrvWeek);
                tw = DateUtil.getWeekDate(date);
                if (tw != null && tw.size() > 0) {
                    weekFirstDay = DateUtil.toDate(tw.get(0));
                    queryWeekHrv(tw);
                } else {
                    hwk_hrv.setData(null, "");
                }
            }
        }

        if(tm == null){
            // The month label joins the first two dash-separated parts of the date with a dot, so
            // the date string must contain at least two dashes-separated fields.
            String[] spDate = date.split("-");
            String hrvMonth = spDate[0]+"."+spDate[1];
            tv_hrv_month_num.setText(hrvMonth);
            tm = DateUtil.getMonthDate(date);
            if (tm != null && tm.size() > 0) {
                Logger.i(getMyActivity(), "hrvFragment", "tm size =" + tm.size());
                monthFirstDay = DateUtil.toDate(tm.get(0));
                queryMonthHrv(tm);
            } else {
                hmw_hrv.setData(null, "");
            }
        } else{
            Long time =DateUtil.getDate(date);
            // Same caching rule as the week: only a day outside the cached month triggers a new
            // month query.
            if(!tm.contains(time)){
                String[] spDate = date.split("-");
                String hrvMonth = spDate[0]+"."+spDate[1];
                tv_hrv_month_num.setText(hrvMonth);
                tm = DateUtil.getMonthDate(date);
                if (tm != null && tm.size() > 0) {
                    monthFirstDay = DateUtil.toDate(tm.get(0));
                    queryMonthHrv(tm);
                } else {
                    hmw_hrv.setData(null, "");
                }
            }
        }
    }

    //根据日期查询心率变异数据
    private synchronized void queryHrv(final String date){
        // Taking the id while synchronized on the fragment keeps ids unique; the worker then waits
        // on hrvLock, so queued queries run one after another and each tags its messages with its
        // own id.
        Logger.i(getMyActivity(), tag, "date= "+date);
        final int queryId = ++hrvQueryId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (hrvLock) {
                // This worker writes the shared fields index, avgRrn, avgHrv2, maxHrv and minHrv
                // while holding hrvLock, so two day queries never run at once. The main thread
                // reads them once message 1 or 6 arrives, and only when the message belongs to
                // the latest query.
                index = 0;
                // Resetting index and avgRrn up front means a query that finds no data reports
                // zeros rather than the previous day's values.
                avgRrn = 0;
                if(rrns != null){
                    rrns.clear();
                }
                if (hrvDao == null) {
                    hrvDao = new HrvDao(getMyActivity());
                }
                List<HrvStatisticsBean> statisticsBeanList = new ArrayList<>();
                // A new local list is filled and sent in the message; the rrns field is cleared
                // here but only replaced on the main thread in update.
                ArrayList<Integer> rrns = new ArrayList<>();
                // Start of the day in milliseconds; every window below is an offset from it.
                long date2 = DateUtil.getDate(date);
                List<String> rrs = new ArrayList<>();
                if (isSupportHrv) {
                    // 21 slots of 20 minutes cover the first 7 hours of the day.
                    for (int i = 0; i < 21; i++) {
                        long beginTime = date2 + i * 20 * 60 * 1000L;
                        // The end is begin plus 1,199,999 ms, the last millisecond of the slot;
                        // slot 3, for example, covers minute 60 through 79 min 59.999 s, so
                        // neighbouring slots do not overlap.
                        long endTime = beginTime + 19 * 60 * 1000L +  59999L;
                        HrvStatisticsBean bean = hrvDao.queryStatistics(beginTime, endTime, false);
                        if (bean != null) {
                            statisticsBeanList.add(bean);
                        }
                    }
                    // Average and RR intervals come from the same first 7 hours as the slots.
                    avgHrv2 = Math.round(hrvDao.queryAvgHrv(date2, date2 + 7 * 60 * 60 * 1000));
                    //rrs集合（所有有效rr间隔的集合）
                    rrs = hrvDao.queryRRns(date2, date2 + 7* 60 * 60 * 1000);
                } else if (isSupportHrvRtk) {
                    // 24 hourly slots cover the whole day; the largest offset, 23 hours in ms
                    // (82,800,000), still fits in an int.
                    for (int i = 0; i < 24; i++) {
                        long beginTime = date2 + i * 60 * 60 * 1000;
                        long endTime = beginTime + 60 * 60 * 1000;
                        HrvStatisticsBean bean = hrvDao.queryStatistics(beginTime, endTime, false);
                        if (bean != null) {
                            statisticsBeanList.add(bean);
                        }
                    }
                    avgHrv2 = Math.round(hrvDao.queryAvgHrv(date2, date2 + 24 * 60 * 60 * 1000));
                    maxHrv = Math.round(hrvDao.queryMaxHrv(date2, date2 + 24 * 60 * 60 * 1000));
                    minHrv = Math.round(hrvDao.queryMinHrv(date2, date2 + 24 * 60 * 60 * 1000));
                    Logger.d(getMyActivity(), tag, "avgHrv2=" + avgHrv2+"\tmaxHrv="+maxHrv+"\tminHrv="+minHrv);
                    // Posts the real-time figures before the RR parsing below, so average, maximum
                    // and minimum can appear before the charts.
                    handler.sendMessage(handler.obtainMessage(6, queryId, 0));

                    //rrs集合（所有有效rr间隔的集合）
                    rrs = hrvDao.queryRRns(date2, date2 + 24 * 60 * 60 * 1000);
                }

                // Each stored row is a comma-separated list, possibly wrapped in brackets. Values
                // are multiplied by 10 and those at zero or below are skipped. A row "[80,0,75]"
                // adds 800 and 750, giving a sum of 1550 over 2 intervals.
                int effectiveRRN = 0;//有效的rr间隔的个数
                int rrnSum = 0;//总的rr间隔长度
                for (String rr : rrs) {
                    if (!TextUtils.isEmpty(rr)) {
                        String[] rrnStrs = rr.split(",");
                        for (String rrn : rrnStrs) {
                            if (rrn.startsWith("[")) {
                                rrn = rrn.replace("[", "");
                            }
                            if (rrn.endsWith("]")) {
                                rrn = rrn.replace("]", "");
                            }
                            // A piece that is not an integer makes parseInt throw, which ends this
                            // thread before message 1 is sent, so the day's charts keep their
                            // previous state.
                            int rrInt = Integer.parseInt(rrn) * 10;
                            if (rrInt > 0) {
                                rrns.add(rrInt);
                                rrnSum += rrInt;
                                effectiveRRN++;
                            }
                        }
                    }
                }
                if (effectiveRRN > 0) {
                    // Integer division truncates: 1550 / 2 = 775, while 1551 / 2 would also give
                    // 775.
                    avgRrn = rrnSum / effectiveRRN; //平均rr间隔
                } else{
                    avgRrn = 0;
                }

                // The index always uses the first 7 hours, in either mode; in real-time mode
                // update shows it only when the average is positive.
                long startTime = date2;
                long endTime = startTime + 7 * 60 * 60 * 1000;
                index = hrvDao.queryIndex(startTime, endTime);

                Logger.i(getMyActivity(), tag, "index = " + index + "avgRrn = " + avgRrn + "avgHrv2 = " + avgHrv2 + "rrs = " + rrs);
                HrvComplex hrvComplex = new HrvComplex();
                hrvComplex.setHrvStatisticsBeans(statisticsBeanList);
                hrvComplex.setRrns(rrns);
                // Message 1 carries the slot list and RR list in the HrvComplex and the query id
                // in arg1, so update can check it against the latest query.
                Message message = new Message();
                message.what = 1;
                message.obj = hrvComplex;
                message.arg1 = queryId;
                handler.sendMessage(message);
                }
            }
        }).start();
    }
    /**
     * A value of zero or less means no data and shows "--".
     */
    private void setText() {
        if (avgHrv2 > 0) {
            tv_avg_temp_num.setText(avgHrv2 + "");
        } else {
            tv_avg_temp_num.setText("--");
        }
        if (maxHrv > 0) {
            tv_max_hrv_num.setText(maxHrv + "");
        } else {
            tv_max_hrv_num.setText("--");
        }
        if (minHrv > 0) {
            tv_min_temp_num.setText(minHrv + "");
        } else {
            tv_min_temp_num.setText("--");
        }
    }

    //查询一周hrv数据
    private synchronized void queryWeekHrv(final List<Long> tw){
        // Resets the week sum before the worker starts. For each day start the index mode reads
        // the first 7 hours (25,200,000 ms) plus that day's index, and the real-time mode reads
        // the whole day with an index of 0.
        wHrvSum = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(hrvDao == null){
                    hrvDao = new HrvDao(getMyActivity());
                }
                hrvWeeks = new ArrayList<>();
                for (int i = 0; i < tw.size(); i++) {
                    long t = tw.get(i);
                    if (isSupportHrv) {
                        HrvStatisticsBean hrvStatisticsBean = hrvDao.queryStatistics(t, t + 25200000, true);
                        // The sum only decides whether updateWeek draws data or an empty chart;
                        // with neither feature flag the list stays empty and the sum 0.
                        wHrvSum += hrvStatisticsBean.getAvgHrv();
                        hrvStatisticsBean.setIndex(hrvDao.queryIndex(t, t + 25200000));
                        hrvWeeks.add(hrvStatisticsBean);
                    } else if (isSupportHrvRtk) {
                        HrvStatisticsBean hrvStatisticsBean = hrvDao.queryStatistics(t, t + 24 * 60 * 60 * 1000, false);
                        wHrvSum += hrvStatisticsBean.getAvgHrv();
                        hrvStatisticsBean.setIndex(0);
                        hrvWeeks.add(hrvStatisticsBean);
                    }
                }
                handler.sendEmptyMessage(2);
            }
        }).start();
    }

    //查询一月hrv数据
    private synchronized void queryMonthHrv(final List<Long> tm){
        // Same scheme as the week query, over the cached month's day starts, ending with message
        // 3.
        mHrvSum = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(hrvDao == null){
                    hrvDao = new HrvDao(getMyActivity());
                }
                hrvMonths = new ArrayList<>();
                for (int i = 0; i < tm.size(); i++) {
                    long t = tm.get(i);
                    if (isSupportHrv) {
                        HrvStatisticsBean hrvStatisticsBean = hrvDao.queryStatistics(t, t + 25200000, true);
                        mHrvSum += hrvStatisticsBean.getAvgHrv();
                        hrvStatisticsBean.setIndex(hrvDao.queryIndex(t, t + 25200000));
                        hrvMonths.add(hrvStatisticsBean);
                    } else if (isSupportHrvRtk) {
                        HrvStatisticsBean hrvStatisticsBean = hrvDao.queryStatistics(t, t + 24 * 60 * 60 * 1000, true);
                        mHrvSum += hrvStatisticsBean.getAvgHrv();
                        hrvStatisticsBean.setIndex(0);
                        hrvMonths.add(hrvStatisticsBean);
                    }
                }
                handler.sendEmptyMessage(3);
            }
        }).start();
    }

    /**
     * Stores the slots on the pager's current page. Since only the latest query's message gets
     * here, that is the page that started the query. An average of zero or less stores null so the
     * page draws no chart.
     */
    private void update(List<HrvStatisticsBean> hrvStatisticsBeans, ArrayList<Integer> rrns){
        if(vp_hrv != null){
            if(avgHrv2 <= 0){
                hrvHeadBeanList.get(vp_hrv.getCurrentItem()).setHrvs(null);
                hrvHeadAdapter.notifyDataSetChanged();
            } else {
                hrvHeadBeanList.get(vp_hrv.getCurrentItem()).setHrvs(hrvStatisticsBeans);
                hrvHeadAdapter.notifyDataSetChanged();
            }
        }
        if(getMyActivity() != null) {
            // With no index or no average, the index is forced to 0 so the marker slides back to
            // the start, and the RR data is emptied so the Lorenz screen opens with nothing.
            if (index == 0 || avgHrv2 <= 0) {
                SkinManager.get().setTextViewColor(tv_hrv_index,R.color.nor_cl_hrv_index_thumb);
                tv_hrv_index.setText(getMyActivity().getString(R.string.app_empty));
                index = 0;
                this.rrns = new ArrayList<>();
                avgRrn = 0;
            } else {
                SkinManager.get().setTextViewColor(tv_hrv_index,R.color.nor_cl_hrv_health_index);
                tv_hrv_index.setText("" + index);
                this.rrns = rrns;
            }
        }
        // Animates from the previous index to this one, then remembers this index for the next
        // update.
        startAnimotion(lastRoation, index);
        lastRoation = index;
    }

    /**
     * A week list exists once a week query has run; a zero sum still passes the first day so the
     * chart keeps its date axis.
     */
    private void updateWeek(){
        if(hrvWeeks != null){
            if(wHrvSum <= 0){
                hwk_hrv.setData(null, weekFirstDay);
            } else {
                hwk_hrv.setData(hrvWeeks, weekFirstDay);
            }
        } else{
            hwk_hrv.setData(null, "");
        }
    }

    /**
     * Mirrors updateWeek for the month chart.
     */
    private void updateMonth(){
        if(hrvMonths != null){
            if(mHrvSum <= 0){
                hmw_hrv.setData(null, monthFirstDay);
            } else{
                hmw_hrv.setData(hrvMonths, monthFirstDay);
            }
        } else{
            hmw_hrv.setData(null, "");
        }
    }

    /**
     * The track is the screen width minus 25 dp on each side, split into 100 steps. On a 1000 px
     * track one step is 10 px, so moving from index 40 to 65 slides the marker from 400 px to 650
     * px over one second.
     */
    private void startAnimotion(float lastRoation, float index) {
        float width = ScreenUtil.getScreenWidth(getMyActivity()) - ScreenUtil.dip2px(getMyActivity(), 25.0F) * 2.0F;
        float itemWidth = width / 100f;
        ObjectAnimator animator = ObjectAnimator.ofFloat(iv_hrv_index, "translationX", lastRoation * itemWidth, index * itemWidth);
        animator.setDuration(1000);
        animator.start();
    }

    private void showDateDialog(String curDate, final List<String> hasDataList){
        if(dateDialog == null){
            dateDialog = new DateDialog(getMyActivity(), today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    if (DateUtil.getDate(date) <= DateUtil.getDate(today)) {
                        int num = -1;
                        for (int i = 0; i < hrvHeadBeanList.size(); i++) {
                            if (hrvHeadBeanList.get(i).getDate().equals(date)) {
                                num = i;
                                break;
                            }
                        }
                        if (num != -1) {
                            HrvFragment.this.curDate = date;
                            vp_hrv.setCurrentItem(num);
                            HrvHeadBean hrvHeadBean  = hrvHeadBeanList.get(num);
                            show(hrvHeadBean);
                        } else {
                            HealthDataInfoActivity healthDataInfoActivity = (HealthDataInfoActivity) getMyActivity();
                            healthDataInfoActivity.showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                        }
                    } else {
                        HealthDataInfoActivity healthDataInfoActivity = (HealthDataInfoActivity) getMyActivity();
                        healthDataInfoActivity.showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                    }
                }
            });
        }

        dateDialog.setHasDataList(hasDataList);
        dateDialog.setCurDate(curDate);
        dateDialog.show();
    }

    /**
     * The dialog and its listener are created once, so the listener keeps the today value from
     * that first call. A later date, or a day older than the 1000 in the pager, shows a no-data
     * toast, which needs the host to be a HealthDataInfoActivity.
     */
    private void showDateDialog2(String curDate, final String today){
        if(dateDialog2 == null){
            dateDialog2 = new DateDialog2(getMyActivity(), today);
            dateDialog2.setListener(new DateDialog2.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    dismissDateDialog2();
                    if (DateUtil.getDate(date) <= DateUtil.getDate(today)) {
                        int num = -1;
                        for (int i = 0; i < hrvHeadBeanList.size(); i++) {
                            if (hrvHeadBeanList.get(i).getDate().equals(date)) {
                                num = i;
                                break;
                            }
                        }
                        if (num != -1) {
                            // setCurrentItem fires onPageSelected only when the page changes; the
                            // explicit show makes picking the current day still reload it.
                            HrvFragment.this.curDate = date;
                            vp_hrv.setCurrentItem(num);
                            HrvHeadBean hrvHeadBean  = hrvHeadBeanList.get(num);
                            show(hrvHeadBean);
                        } else {
                            HealthDataInfoActivity healthDataInfoActivity = (HealthDataInfoActivity) getMyActivity();
                            healthDataInfoActivity.showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                        }
                    } else {
                        HealthDataInfoActivity healthDataInfoActivity = (HealthDataInfoActivity) getMyActivity();
                        healthDataInfoActivity.showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                    }
                }
            });
        }

        // The dialog receives its own copy of the shared map of days with data.
        Map<String, HomePagerBean> hashMap = new HashMap<>();
        hashMap.putAll(DeviceDataManager.getInstance().homePagerBeans);
        dateDialog2.setHasDataList(hashMap, DeviceDataManager.getInstance().stepFlag, "hrvData");
        dateDialog2.setCurDate(curDate);
        dateDialog2.show();
    }

    private void dismissDateDialog2(){
        if(dateDialog2 != null && dateDialog2.isShowing()){
            dateDialog2.dismiss();
        }
    }

    /**
     * Pending messages are removed so no update runs after destruction, and the HomeFragmentNew
     * listener is cleared so sync callbacks stop reaching this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        if(HomeFragmentNew.instance != null) {
            HomeFragmentNew.instance.clearUpdateListener();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_hrv_today :
                // The last pager index is always today.
                vp_hrv.setCurrentItem(hrvHeadBeanList.size() - 1);
                break;
            case R.id.tv_hrv_date :
                if(!curDate.isEmpty()){
                    showDateDialog2(curDate, today);
                } else {
                    showDateDialog2(curDate, today);
                }
                break;
            case R.id.tv_hrv_turn_left :
                int position1 = vp_hrv.getCurrentItem();
                // The arrows step one day and stop at the first and last index; show then updates
                // the right arrow's state.
                if(position1 > 0){
                    position1--;
                    vp_hrv.setCurrentItem(position1);
                }
                break;
            case R.id.tv_hrv_turn_right :
                int position2 = vp_hrv.getCurrentItem();
                if(position2 < hrvHeadBeanList.size()-1){
                    position2++;
                    vp_hrv.setCurrentItem(position2);
                }
                break;
            case R.id.rl_hrv_show_all_data : //显示全部数据
                Intent intent = new Intent();
                intent.setClass(getMyActivity(), HrvInfoDataActivity.class);
                // The details screen opens on the day currently shown.
                intent.putExtra("date", curDate);
                startActivity(intent);
                break;
            case R.id.rl_lorenz_statistics : //洛伦茨+统计
                Intent intent2 = new Intent();
                intent2.setClass(getMyActivity(), LorenzActivity.class);
                intent2.putExtra("avgRrn", avgRrn);
                // Sends the list from the last applied update; it is empty when that day had no
                // index.
                intent2.putExtra("rrns", rrns);
                Logger.i(getMyActivity(), tag, "avgRRn = " + avgRrn + "rrns = " + rrns.size());
                startActivity(intent2);
                break;
            case R.id.rl_hrv_show_statistics_data : //显示统计数据
                // Expanding the statistics hides the show button; rl_hrv_collapse reverses both.
                rl_hrv_show_statistics_data.setVisibility(View.GONE);
                ll_hrv_statistics.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_hrv_collapse : //下滑隐藏
                rl_hrv_show_statistics_data.setVisibility(View.VISIBLE);
                ll_hrv_statistics.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 截图分享
     */
    public void screenShoot(){
        // Names the image after the current time in the app's root folder and removes any file
        // already at that path before creating it.
        File file = new File(FileUtils.createRootPath(getMyActivity())+"/"+System.currentTimeMillis()+".png");
        if(file.exists()){
            file.delete();
        }
        try {
            file.createNewFile();
            // Renders the whole scroll view, not just the visible part, into the file; a null
            // bitmap shows a failure toast.
            Bitmap bitmap = ScreenShootUtil.getScrollViewBitmap(hsv_hrv, file.getPath());
            if(bitmap != null) {
                Intent shareIntent = new Intent();
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileUtils.getImageContentUri(file, getMyActivity());
                } else {
                    uri = Uri.fromFile(file);
                }
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, getMyActivity().getString(R.string.app_share_to)));
            } else{
                HealthDataInfoActivity healthDataInfoActivity = (HealthDataInfoActivity) getMyActivity();
                healthDataInfoActivity.showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
            HealthDataInfoActivity healthDataInfoActivity = (HealthDataInfoActivity) getMyActivity();
            healthDataInfoActivity.showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
        }
    }
}
