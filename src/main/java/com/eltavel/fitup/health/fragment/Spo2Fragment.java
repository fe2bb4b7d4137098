/*
 * Shows one day's blood-oxygen results in a pager of day pages, with sleep indicators, an OSAHS
 * rating and, for days measured by hand, hourly, weekly and monthly ranges. Setup runs once
 * through loadData(), after the activity exists and the page is visible. show() picks automatic or
 * manual mode for the shown day and starts Spo2Dao queries on worker threads. The results come
 * back as numbered messages to MyHandler, which applies them on the main thread. spo2QueryId lets
 * stale day results be dropped; pull-to-refresh, device settings, date dialogs and screenshot
 * sharing all feed back into show().
 */
package com.eltavel.fitup.health.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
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
import com.eltavel.fitup.deviceopt.listener.SwitchSettingListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.health.activity.BreatheTestActivity;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.activity.Spo2CommonActivity;
import com.eltavel.fitup.health.activity.Spo2InfoDataActivity;
import com.eltavel.fitup.health.activity.Spo2IntroductionActivity;
import com.eltavel.fitup.health.activity.Spo2TestActivity;
import com.eltavel.fitup.health.activity.Spo2WakeupActivity;
import com.eltavel.fitup.health.adapter.Spo2HeadAdapter;
import com.eltavel.fitup.health.dao.DevFuncDao;
import com.eltavel.fitup.health.dao.Spo2Dao;
import com.eltavel.fitup.health.listener.UpdateSpo2Listener;
import com.eltavel.fitup.health.model.DevFunBean;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.health.model.Spo2HeadBean;
import com.eltavel.fitup.health.model.Spo2StatisticsBean;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.utils.Utils;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DateDialog2;
import com.eltavel.fitup.widget.DateMoveView;
import com.eltavel.fitup.widget.MyHorizontalProgressBar2;
import com.eltavel.fitup.widget.MyViewPager;
import com.eltavel.fitup.widget.Spo2CardiacLoadView;
import com.eltavel.fitup.widget.Spo2LeftView;
import com.eltavel.fitup.widget.Spo2MonthView;
import com.eltavel.fitup.widget.Spo2RateView;
import com.eltavel.fitup.widget.Spo2SportView;
import com.eltavel.fitup.widget.Spo2TimeView;
import com.eltavel.fitup.widget.Spo2TouchView;
import com.eltavel.fitup.widget.Spo2TouchView2;
import com.eltavel.fitup.widget.Spo2WeekView;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.CustomSetting;
import com.wind.me.xskinloader.SkinManager;
import com.yuyh.library.imgsel.utils.FileUtils;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onClick switch serves every button and row that addListener() registers with this fragment.
 * All other state is set up lazily in loadData() rather than in the constructor or onCreateView.
 */
public class Spo2Fragment extends Fragment implements View.OnClickListener {
    /**
     * Used both as the log tag and as the page name reported to DataCollectionUtils in onResume
     * and onPause.
     */
    private final String tag = "Spo2Fragment";
    private View view;
    /**
     * Created in initData() and null until loadData() has run. Every worker thread and delayed
     * refresh step posts to it, so those paths assume setup has finished.
     */
    private Handler handler;

    private RelativeLayout rl_refresh;
    private LinearLayout ll_spo2_content;
    private SmartRefreshLayout srl_spo2;
    private LinearLayout ll_not_connect;
    private TextView tv_refresh_state01;
    private ImageView iv_refresh;
    private ProgressBar pb_refresh;
    private TextView tv_refresh_state1;

    private ScrollView hsv_spo2;

    private DateMoveView dmv_spo2;
    private ImageButton ib_spo2_today;
    private TextView tv_spo2_date;
    private TextView tv_spo2_turn_left;
    private TextView tv_spo2_turn_right;
    private RelativeLayout rl_head_content;
    private LinearLayout ll_head_content;
    private RelativeLayout rl_spo2_buoys;
    private RelativeLayout rl_spo2_buoys_info;
    private TextView tv_buoys_spo2;
    private TextView tv_spo2_begin_time;
    private TextView tv_spo2_end_time;

    private TextView tv_buoys_spo2_max;
    private TextView tv_buoys_spo2_min;
    private RelativeLayout rl_spo2_buoys2;
    private RelativeLayout rl_spo2_buoys_info2;
    private TextView tv_spo2_begin_time2;
    private TextView tv_spo2_end_time2;
    private Spo2LeftView slv_spo2;
    private MyViewPager vp_spo2;

    private LinearLayout rl_thumb;
    private LinearLayout ll_spo2_auto;
    private RadioButton rb_osahs_analysis;
    private TextView tv_osahs_status;
    private ImageView iv_spo2_thumb;

    private ImageButton ib_main_indicators;
    private ImageButton ib_info_chart;
    private LinearLayout ll_indicators;
    private PercentRelativeLayout rl_apnea;
    private TextView tv_avg_apnea_value;
    private MyHorizontalProgressBar2 hpb_apnea;
    private ImageButton ib_apnea_info;

    private PercentRelativeLayout rl_respiration_rate;
    private TextView tv_avg_respiration_rate_value;
    private MyHorizontalProgressBar2 hpb_respiration_rate;
    private ImageButton ib_respiration_rate_info;

    private PercentRelativeLayout rl_cardiac_load;
    private TextView tv_avg_cardiac_load_value;
    private MyHorizontalProgressBar2 hpb_cardiac_load;
    private ImageButton ib_cardiac_load_info;

    private PercentRelativeLayout rl_spo2;
    private TextView tv_avg_spo2_value;
    private MyHorizontalProgressBar2 hpb_spo2;
    private ImageButton ib_spo2_info;

    private PercentRelativeLayout rl_hypoxia_time;
    private TextView tv_avg_hypoxia_time_value;
    private MyHorizontalProgressBar2 hpb_hypoxia_time;
    private ImageButton ib_hypoxia_time_info;

    private PercentRelativeLayout rl_sleep_sport;
    private TextView tv_avg_sleep_sport_value;
    private MyHorizontalProgressBar2 hpb_sleep_sport;
    private ImageButton ib_sleep_sport_info;
    private TextView tv_sleep_sport_reference_value;
    private TextView tv_sleep_sport_unit;

    private LinearLayout ll_chart;
    private Spo2CardiacLoadView spo2_cardiac;
    private Spo2SportView spo2_sport;
    private Spo2RateView spo2_rate;
    private Spo2TimeView spo2_time;

    private RelativeLayout rl_spo2_wakeup;
    private Switch sb_spo2_wakeup;
    private RelativeLayout rl_spo2_common;

    private LinearLayout ll_spo2_manual;
    private TextView tv_spo2_scope_value;
    private Button btn_test_spo2;
    private RelativeLayout rl_spo2_show_all_data;
    private RelativeLayout rl_spo2_show_statistics_data;
    private LinearLayout ll_spo2_statistics;
    private TextView tv_spo2_week_num;
    private Spo2WeekView swv_week2;
    private TextView tv_spo2_month_num;
    private Spo2MonthView smv_month2;
    private RelativeLayout rl_spo2_collapse;


    /**
     * Both dates are yyyy-MM-dd strings. today is fixed at setup, and every "is this today" test
     * and the last pager page use that value, not the live clock.
     */
    private String today;
    /**
     * The day on screen. It changes on page selection, on a date-dialog pick and in the sync
     * callback, and it is passed to the detail screens as the "date" extra.
     */
    private String curDate;
    private List<String> hasDataList;

    private DateDialog dateDialog;
    private DateDialog2 dateDialog2;
    /**
     * Apnea records between 0:00 and 7:00 of the shown day. The querySpo2 worker sets them, and
     * update() reads them to compute the OSAHS level.
     */
    private List<HomeSpo2Bean> apneas;

    private Spo2HeadAdapter spo2HeadAdapter;

    /**
     * These averages are written together under the fragment lock by the querySpo2 worker, just
     * before it posts its message. update() reads them on the main thread when that message
     * arrives.
     */
    private int avgSpo2;
    private int avgRespirationRate;
    private int avgHypoxiaTime;
    private int avgCardiacLoad;
    private int avgSleepSport;
    private int sumApnea;
    /**
     * High value of the day's last record, taken from Spo2Dao.queryLast and reset to 0 each time
     * querySpo22 starts. update(list) attaches the hourly data to the page only while this is
     * above 0.
     */
    private int lastHigh;
    /**
     * Id of the newest day query. Only the result of that query is shown.
     */
    private int spo2QueryId;

    /**
     * One bean per pager page, oldest day first, with the last index being today. update() also
     * stores each day's results on its bean so the adapter can draw them.
     */
    private List<Spo2HeadBean> spo2HeadBeanList;

    private int firstIndex;//取到头布局开始的位置

    private Spo2Dao spo2Dao;
    private DevFuncDao funcDao;

    /**
     * Day-start timestamps of the month (tm) and week (tw) now drawn. show() requeries only when
     * the shown date falls outside them; setting them to null forces a rebuild.
     */
    private List<Long> tm;
    private List<Long> tw;
    /**
     * First-day strings passed with the week and month results, so the chart views know where
     * their spans start.
     */
    private String weekFirstDay;
    private String monthFirstDay;
    /**
     * Thumb level from the previous update(), in the range 0 to 4. It is the start point of the
     * next thumb animation.
     */
    private int preLevel;

    /**
     * loadData() proceeds only while isCreate and isVisible are both true and isLoaded is still
     * false. This makes the view setup happen exactly once, whichever lifecycle call comes last.
     */
    private boolean isLoaded;
    private boolean isVisible;
    private boolean isCreate;
    /**
     * Kept from onAttach and never cleared in this class. Every getMyActivity() call returns this
     * reference instead of asking the fragment for its current activity.
     */
    private Activity myActivity;
    /**
     * Chooses which pane is visible, indicators (true) or charts (false). initData() reapplies it,
     * so a rebuilt view keeps the user's pane.
     */
    private boolean showMainIndicators = true;

    private Activity getMyActivity() {
        return myActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates here. View lookups wait for initView(), because loadData() may run much
        // later, once the page becomes visible.
        view = inflater.inflate(R.layout.view_spo2, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the activity as ready. If the page is already visible, setup runs now; otherwise
        // it waits for setUserVisibleHint(true).
        isCreate = true;
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A false hint never resets isVisible, so once the page has been seen it stays eligible
        // for setup.
        if (isVisibleToUser) {
            isVisible = true;
            loadData();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        myActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page timing under tag; onPause ends it, so the two calls always come in pairs.
        DataCollectionUtils.setPageStart(tag);
    }

    @Override
    public void onPause() {
        super.onPause();
        DataCollectionUtils.setPageEnd(tag);
    }

    private void loadData() {
        // Example: if setUserVisibleHint(true) arrives first, isCreate is still false and nothing
        // happens. onActivityCreated then finds isVisible true and runs the three steps. The order
        // matters: views, then data (which creates handler), then listeners.
        if (isCreate && isVisible && !isLoaded) {
            isLoaded = true;
            initView();
            initData();
            addListener();
        }
    }

    /**
     * Caches every view used later. It must run before initData() and addListener(), which call
     * methods on these fields without null checks.
     */
    private void initView() {
        rl_refresh = (RelativeLayout) view.findViewById(R.id.rl_refresh);

        ll_spo2_content = (LinearLayout) view.findViewById(R.id.ll_spo2_content);

        srl_spo2 = (SmartRefreshLayout) view.findViewById(R.id.srl_spo2);

        ll_not_connect = (LinearLayout) view.findViewById(R.id.ll_not_connect);
        tv_refresh_state01 = (TextView) view.findViewById(R.id.tv_refresh_state01);
        iv_refresh = (ImageView) view.findViewById(R.id.iv_refresh);
        pb_refresh = (ProgressBar) view.findViewById(R.id.pb_refresh);
        tv_refresh_state1 = (TextView) view.findViewById(R.id.tv_refresh_state1);


        hsv_spo2 = (ScrollView) view.findViewById(R.id.hsv_spo2);
        dmv_spo2 = (DateMoveView) view.findViewById(R.id.dmv_spo2);
        ib_spo2_today = (ImageButton) view.findViewById(R.id.ib_spo2_today);
        tv_spo2_date = (TextView) view.findViewById(R.id.tv_spo2_date);
        tv_spo2_turn_left = (TextView) view.findViewById(R.id.tv_spo2_turn_left);
        tv_spo2_turn_right = (TextView) view.findViewById(R.id.tv_spo2_turn_right);
        rl_head_content = (RelativeLayout) view.findViewById(R.id.rl_head_content);
        ll_head_content = (LinearLayout) view.findViewById(R.id.ll_head_content);

        rl_spo2_buoys = (RelativeLayout) view.findViewById(R.id.rl_spo2_buoys);
        rl_spo2_buoys_info = (RelativeLayout) view.findViewById(R.id.rl_spo2_buoys_info);
        tv_buoys_spo2 = (TextView) view.findViewById(R.id.tv_buoys_spo2);
        tv_spo2_begin_time = (TextView) view.findViewById(R.id.tv_spo2_begin_time);
        tv_spo2_end_time = (TextView) view.findViewById(R.id.tv_spo2_end_time);
        tv_buoys_spo2 = (TextView) view.findViewById(R.id.tv_buoys_spo2);

        rl_spo2_buoys2 = (RelativeLayout) view.findViewById(R.id.rl_spo2_buoys2);
        rl_spo2_buoys_info2 = (RelativeLayout) view.findViewById(R.id.rl_spo2_buoys_info2);
        tv_spo2_begin_time2 = (TextView) view.findViewById(R.id.tv_spo2_begin_time2);
        tv_spo2_end_time2 = (TextView) view.findViewById(R.id.tv_spo2_end_time2);
        tv_buoys_spo2_max = (TextView) view.findViewById(R.id.tv_buoys_spo2_max);
        tv_buoys_spo2_min = (TextView) view.findViewById(R.id.tv_buoys_spo2_min);

        slv_spo2 = (Spo2LeftView) view.findViewById(R.id.slv_spo2);
        vp_spo2 = (MyViewPager) view.findViewById(R.id.vp_spo2);

        rl_thumb = (LinearLayout) view.findViewById(R.id.rl_thumb);
        ll_spo2_auto = (LinearLayout) view.findViewById(R.id.ll_spo2_auto);
        rb_osahs_analysis = (RadioButton) view.findViewById(R.id.rb_osahs_analysis);
        tv_osahs_status = (TextView) view.findViewById(R.id.tv_osahs_status);
        iv_spo2_thumb = (ImageView) view.findViewById(R.id.iv_spo2_thumb);

        ib_main_indicators = view.findViewById(R.id.ib_main_indicators);
        ib_info_chart = view.findViewById(R.id.ib_info_chart);

        ll_indicators = view.findViewById(R.id.ll_indicators);
        rl_apnea = view.findViewById(R.id.rl_apnea);
        hpb_apnea = view.findViewById(R.id.hpb_apnea);
        ib_apnea_info = view.findViewById(R.id.ib_apnea_info);
        tv_avg_apnea_value = view.findViewById(R.id.tv_avg_apnea_value);

        rl_respiration_rate = view.findViewById(R.id.rl_respiration_rate);
        hpb_respiration_rate = view.findViewById(R.id.hpb_respiration_rate);
        ib_respiration_rate_info = view.findViewById(R.id.ib_respiration_info);
        tv_avg_respiration_rate_value = view.findViewById(R.id.tv_avg_respiration_rate_value);

        rl_cardiac_load = view.findViewById(R.id.rl_cardiac_load);
        hpb_cardiac_load = view.findViewById(R.id.hpb_cardiac_load);
        ib_cardiac_load_info = view.findViewById(R.id.ib_cardiac_info);
        tv_avg_cardiac_load_value = view.findViewById(R.id.tv_avg_cardiac_load_value);

        rl_spo2 = view.findViewById(R.id.rl_spo2);
        hpb_spo2 = view.findViewById(R.id.hpb_spo2);
        ib_spo2_info = view.findViewById(R.id.ib_spo2_info);
        tv_avg_spo2_value = view.findViewById(R.id.tv_avg_spo2_value);

        rl_hypoxia_time = view.findViewById(R.id.rl_hypoxia_time);
        hpb_hypoxia_time = view.findViewById(R.id.hpb_hypoxia_time);
        ib_hypoxia_time_info = view.findViewById(R.id.ib_hypoxia_info);
        tv_avg_hypoxia_time_value = view.findViewById(R.id.tv_avg_hypoxia_time_value);

        rl_sleep_sport = view.findViewById(R.id.rl_sleep_sport);
        hpb_sleep_sport = view.findViewById(R.id.hpb_sleep_sport);
        ib_sleep_sport_info = view.findViewById(R.id.ib_sport_info);
        tv_sleep_sport_reference_value = view.findViewById(R.id.tv_sleep_sport_reference_value);
        tv_sleep_sport_unit = view.findViewById(R.id.tv_sleep_sport_unit);
        tv_avg_sleep_sport_value = view.findViewById(R.id.tv_avg_sleep_sport_value);

        ll_chart = view.findViewById(R.id.ll_chart);
        spo2_cardiac = view.findViewById(R.id.spo2_cardiac);
        spo2_sport = view.findViewById(R.id.spo2_sport);
        spo2_rate = view.findViewById(R.id.spo2_rate);
        spo2_time = view.findViewById(R.id.spo2_time);

        rl_spo2_wakeup = (RelativeLayout) view.findViewById(R.id.rl_spo2_wakeup);
        sb_spo2_wakeup = (Switch) view.findViewById(R.id.sb_spo2_wakeup);
        rl_spo2_common = view.findViewById(R.id.rl_spo2_common);

        ll_spo2_manual = view.findViewById(R.id.ll_spo2_manual);
        tv_spo2_scope_value = view.findViewById(R.id.tv_spo2_scope_value);
        btn_test_spo2 = view.findViewById(R.id.btn_test_spo2);
        rl_spo2_show_all_data = view.findViewById(R.id.rl_spo2_show_all_data);
        rl_spo2_show_statistics_data = view.findViewById(R.id.rl_spo2_show_statistics_data);
        ll_spo2_statistics = view.findViewById(R.id.ll_spo2_statistics);
        tv_spo2_week_num = view.findViewById(R.id.tv_spo2_week_num);
        swv_week2 = view.findViewById(R.id.swv_week2);
        tv_spo2_month_num = view.findViewById(R.id.tv_spo2_month_num);
        smv_month2 = view.findViewById(R.id.smv_month2);
        rl_spo2_collapse = view.findViewById(R.id.rl_spo2_collapse);

        // Puts the pull-to-refresh header into its idle state before the first pull.
        initRefView();

        // The week label starts with 0 in place of the week number. show() replaces it once a
        // manual-mode day supplies a real week.
        String week_str = getMyActivity().getResources().getString(R.string.app_di_week);
        String week_str2 = Utils.replaceString(week_str, "0");
        tv_spo2_week_num.setText(week_str2);
    }

    private void initRefView() {
        // Idle header state: the progress bar and the not-connected row are hidden, and the arrow
        // and hint text are shown. It runs at setup and after every refresh ends, whether it
        // succeeded or failed.
        tv_refresh_state01.setText("");
        tv_refresh_state1.setText(getMyActivity().getResources().getString(R.string.app_update_data_text10));
        pb_refresh.setVisibility(View.GONE);
        ll_not_connect.setVisibility(View.GONE);
        iv_refresh.setVisibility(View.VISIBLE);
        tv_refresh_state1.setVisibility(View.VISIBLE);
    }

    private void initData() {
        setFont();
        // Created before any query starts, since every worker thread started from show() posts its
        // result to this handler.
        handler = new MyHandler(this);
        slv_spo2.setData(false);

        dmv_spo2.setVisibility(View.VISIBLE);
        // Both touch-value overlays stay hidden until a chart reports a touch through the adapter
        // listeners set up in initPager().
        rl_spo2_buoys.setVisibility(View.INVISIBLE);

        rl_spo2_buoys2.setVisibility(View.INVISIBLE);



        today = DateUtil.getTodayDate();//yyyy-MM-dd

        // An optional "date" argument chooses the first day to show; a null or empty value falls
        // back to today. The fragment must be created with an arguments Bundle, since its result
        // is used directly.
        String date = getArguments().getString("date"); //yyyy-MM-dd
        if (date != null && !date.isEmpty()) {
            curDate = date;
        } else {
            curDate = today;
        }

        if (spo2Dao == null) {
            spo2Dao = new Spo2Dao(getMyActivity());
        }
        // The list of days with data is fed only to showDateDialog().
        hasDataList = spo2Dao.queryHasDataDate();

        // initPager() places firstIndex on curDate. The page listener is attached later in
        // addListener(), so the first page triggers no onPageSelected, and show() is called here
        // directly to render it.
        initPager();
        Spo2HeadBean spo2HeadBean = spo2HeadBeanList.get(firstIndex);
        show(spo2HeadBean);
        // Only a visible page may switch the host's operation controls; checkOpt() shows them for
        // today and hides them for other days.
        if (isVisible) {
            checkOpt();
        }

        // Reapplies the remembered pane, keeping the icons and the two containers consistent with
        // showMainIndicators.
        if (showMainIndicators) {
            SkinManager.get().setImageDrawable(ib_main_indicators, R.drawable.ic_main_indicators_select);
            SkinManager.get().setImageDrawable(ib_info_chart, R.drawable.ic_info_chart_normal);
            ll_indicators.setVisibility(View.VISIBLE);
            ll_chart.setVisibility(View.GONE);
        } else {
            SkinManager.get().setImageDrawable(ib_main_indicators, R.drawable.ic_main_indicators_normal);
            SkinManager.get().setImageDrawable(ib_info_chart, R.drawable.ic_info_chart_select);
            ll_indicators.setVisibility(View.GONE);
            ll_chart.setVisibility(View.VISIBLE);
        }

        //SwitchSetting 属性值
        SwitchSetting switchSetting = DeviceDataManager.getInstance().getCustomSettingData();

        // Reminder row: UNSUPPORT hides it, SUPPORT_OPEN shows it checked, and any other status
        // shows it unchecked. A missing cached setting hides it. The switch's listener is attached
        // only later in addListener(), so setChecked here sends nothing to the device.
        if (switchSetting != null) {
            EFunctionStatus status = switchSetting.getLowSpo2hRemain();
            if (status == EFunctionStatus.UNSUPPORT) {
                rl_spo2_wakeup.setVisibility(View.GONE);
            } else if (status == EFunctionStatus.SUPPORT_OPEN) {
                rl_spo2_wakeup.setVisibility(View.VISIBLE);
                sb_spo2_wakeup.setChecked(true);
            } else {
                rl_spo2_wakeup.setVisibility(View.VISIBLE);
                sb_spo2_wakeup.setChecked(false);
            }
        } else {
            rl_spo2_wakeup.setVisibility(View.GONE);
        }
    }

    /**
     * Reload after a successful sync. It refreshes the has-data dates and clears tw and tm so week
     * and month are requeried. It rebuilds the pager at curDate, which the sync callback has just
     * set, and renders that page.
     */
    private void updateData() {

        if (spo2Dao == null) {
            spo2Dao = new Spo2Dao(getMyActivity());
        }
        hasDataList = spo2Dao.queryHasDataDate();

        tw = null;
        tm = null;

        initPager();
        Spo2HeadBean spo2HeadBean = spo2HeadBeanList.get(firstIndex);
        show(spo2HeadBean);
    }

    private void setFont() {
        // The same medium typeface is applied to the big value text of the touch overlay and of
        // all six indicator rows.
        tv_buoys_spo2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        tv_avg_apnea_value.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        tv_avg_respiration_rate_value.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        tv_avg_cardiac_load_value.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        tv_avg_spo2_value.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        tv_avg_hypoxia_time_value.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        tv_avg_sleep_sport_value.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
    }

    private void addListener() {
        // Swipes on the date strip move the pager one page at a time. Each resulting page change
        // goes through onPageSelected like any other.
        dmv_spo2.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onLeftMove() {
                // A left swipe goes to a later day. It is allowed only while the "next day"
                // control is enabled, which show() ties to the shown date being before today.
                if (tv_spo2_turn_right.isEnabled()) {

                    int curIndex = vp_spo2.getCurrentItem();
                    // Index size - 1 is today, so a left swipe never passes today.
                    if (curIndex < spo2HeadBeanList.size() - 1) {
                        vp_spo2.setCurrentItem(curIndex + 1);
                    }
                }
            }

            @Override
            public void onRightMove() {
                // A right swipe goes to an earlier day. tv_spo2_turn_left is never disabled in
                // this class, so in practice only index 0, the oldest day, stops it.
                if (tv_spo2_turn_left.isEnabled()) {
                    int curIndex = vp_spo2.getCurrentItem();
                    if (curIndex > 0) {
                        vp_spo2.setCurrentItem(curIndex - 1);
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
        tv_spo2_date.setOnClickListener(this);
        ib_spo2_today.setOnClickListener(this);
        tv_spo2_turn_left.setOnClickListener(this);
        tv_spo2_turn_right.setOnClickListener(this);
        vp_spo2.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every page change, whether by swipe, by button or from a dialog, updates
                // curDate, renders the day and refreshes the host's operation controls.
                Spo2HeadBean object = spo2HeadBeanList.get(position);
                curDate = object.getDate();
                show(object);
                checkOpt();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        rb_osahs_analysis.setOnClickListener(this);

        ib_main_indicators.setOnClickListener(this);
        ib_info_chart.setOnClickListener(this);

        ib_apnea_info.setOnClickListener(this);
        ib_respiration_rate_info.setOnClickListener(this);
        ib_cardiac_load_info.setOnClickListener(this);
        ib_spo2_info.setOnClickListener(this);
        ib_hypoxia_time_info.setOnClickListener(this);
        ib_sleep_sport_info.setOnClickListener(this);

        rl_apnea.setOnClickListener(this);
        rl_respiration_rate.setOnClickListener(this);
        rl_cardiac_load.setOnClickListener(this);
        rl_spo2.setOnClickListener(this);
        rl_hypoxia_time.setOnClickListener(this);
        rl_sleep_sport.setOnClickListener(this);

        setSpo2Listener();
        rl_spo2_wakeup.setOnClickListener(this);
        rl_spo2_common.setOnClickListener(this);

        btn_test_spo2.setOnClickListener(this);
        rl_spo2_show_all_data.setOnClickListener(this);
        rl_spo2_show_statistics_data.setOnClickListener(this);
        rl_spo2_collapse.setOnClickListener(this);

        // Three outcomes. With Bluetooth off, or with no connected device, a message appears and
        // message 6 ends the refresh 2 seconds later. With a connected device, the sync is handed
        // to HomeFragmentNew and its result arrives through the UpdateSpo2Listener registered
        // below.
        srl_spo2.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                boolean isOpen = DeviceOptManager.getInstance(getMyActivity().getApplicationContext()).isOpenBt();
                if (isOpen) {
                    Devices myDevices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
                    if (myDevices == null || !myDevices.isConnect()) {
                        tv_refresh_state01.setText(getMyActivity().getResources().getString(R.string.app_update_data_text3));
                        tv_refresh_state1.setText("");
                        pb_refresh.setVisibility(View.GONE);
                        iv_refresh.setVisibility(View.GONE);
                        tv_refresh_state1.setVisibility(View.GONE);
                        ll_not_connect.setVisibility(View.VISIBLE);
                        // Message 6 runs updateFail(), which restores the idle header and closes
                        // the refresh spinner.
                        handler.sendEmptyMessageDelayed(6, 2000L);
                    } else {
                        if (HomeFragmentNew.instance != null) {
                            tv_refresh_state01.setText("");
                            tv_refresh_state1.setText(getMyActivity().getResources().getString(R.string.app_update_data_text1));
                            iv_refresh.setVisibility(View.GONE);
                            ll_not_connect.setVisibility(View.GONE);
                            pb_refresh.setVisibility(View.VISIBLE);
                            tv_refresh_state1.setVisibility(View.VISIBLE);
                            // Sets the update identifier to 5 before starting the sync. The
                            // outcome comes back through onUpdateSpo2 or onUpdateSpo2Fail below,
                            // not through this call.
                            HomeFragmentNew.instance.setUpdateIdent(5);
                            HomeFragmentNew.instance.syncData();
                        }
                    }
                } else {
                    tv_refresh_state01.setText(getMyActivity().getResources().getString(R.string.app_update_data_text5));
                    tv_refresh_state1.setText("");
                    pb_refresh.setVisibility(View.GONE);
                    iv_refresh.setVisibility(View.GONE);
                    tv_refresh_state1.setVisibility(View.GONE);
                    ll_not_connect.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(6, 2000L);
                }
            }
        });

        if (HomeFragmentNew.instance != null) {
            // Registered only if HomeFragmentNew exists at setup time. onDestroy clears it again,
            // so the callbacks never outlive the fragment's view.
            HomeFragmentNew.instance.setUpdateSpo2Listener(new UpdateSpo2Listener() {
                @Override
                public void onUpdateSpo2(String date) {
                    Logger.d(getMyActivity(), tag, "onUpdateSpo2-->date="+ date);
                    // curDate is set before message 7 is posted, so updateSuccess() → updateData()
                    // rebuilds the pager on the synced day. The message moves the view work onto
                    // the handler's thread.
                    curDate = date;
                    handler.sendEmptyMessage(7);
                }

                @Override
                public void onUpdateSpo2Fail() {
                    Logger.d(getMyActivity(), tag, "onUpdateSpo2Fail");
                    // On failure the refresh ends after the same 2-second delay that is used for
                    // the not-connected cases.
                    handler.sendEmptyMessageDelayed(6, 2000L);
                }
            });
        }
    }

    /**
     * Refresh ended without new data: the header is reset and the spinner closed; the screen keeps
     * its current content.
     */
    private void updateFail() {
        initRefView();
        srl_spo2.finishRefresh();
    }

    /**
     * Refresh ended with data: the header is reset, then updateData() rebuilds the pager and
     * rerenders curDate.
     */
    private void updateSuccess() {
        initRefView();
        srl_spo2.finishRefresh();
        updateData();
    }

    private void setSpo2Listener() {
        // Each toggle sends a complete settings object to the device with only the low-oxygen
        // reminder changed. Every failure path leaves the device untouched and shows a toast.
        sb_spo2_wakeup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Devices myDevices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();

                // Without a connected device the switch is set back to its former state and
                // nothing is sent.
                if (myDevices == null || !myDevices.isConnect()) {
                    ((HealthDataInfoActivity) getMyActivity()).showInfoToast(
                            getMyActivity().getString(R.string.app_device_unconnect));
                    clearSpo2Listener();
                    sb_spo2_wakeup.setChecked(!isChecked);
                    setSpo2Listener();
                    return;
                }

                //SwitchSetting 属性值
                SwitchSetting switchSetting = DeviceDataManager.getInstance().getCustomSettingData();
                // Only SUPPORT, SUPPORT_OPEN and SUPPORT_CLOSE count as supported. Any other
                // status, or no cached setting, ends with a "not supported" toast.
                if (switchSetting != null) {
                    EFunctionStatus status = switchSetting.getLowSpo2hRemain();
                    if (status != EFunctionStatus.SUPPORT && status != EFunctionStatus.SUPPORT_OPEN && status != EFunctionStatus.SUPPORT_CLOSE) {
                        ((HealthDataInfoActivity) getMyActivity()).showInfoToast(
                                getMyActivity().getString(R.string.app_not_support));
                        return;
                    }
                } else {
                    ((HealthDataInfoActivity) getMyActivity()).showInfoToast(
                            getMyActivity().getString(R.string.app_not_support));
                    return;
                }

                //设备设置未确认时提示设置失败
                if (!DeviceDataManager.getInstance().isConfirmed()) {
                    ((HealthDataInfoActivity) getMyActivity()).showInfoToast(
                            getMyActivity().getString(R.string.app_setting_fail));
                    return;
                }

                //SwitchSetting 属性值
                SwitchSetting switchSetting2 = DeviceDataManager.getInstance().getCustomSettingData();
                // The settings are rebuilt from the cache so that other switches keep their
                // current values. Auto heart-rate and auto blood-pressure detection become
                // booleans that are true only for SUPPORT_OPEN.
                if (switchSetting2 != null) {
                    boolean isAutoHeartDetect = false;
                    //心率属性值
                    EFunctionStatus spectrumStatus = switchSetting2.getAutoHeartDetect();
                    if (spectrumStatus == EFunctionStatus.SUPPORT_OPEN) {
                        isAutoHeartDetect = true;
                    }
                    boolean isAutoBpDetect = false;
                    //血压属性值
                    EFunctionStatus spectrumStatus2 = switchSetting2.getAutoBpDetect();
                    if (spectrumStatus2 == EFunctionStatus.SUPPORT_OPEN) {
                        isAutoBpDetect = true;
                    }
                    // The tenth argument is the reminder state: a checked switch maps to
                    // SUPPORT_OPEN, unchecked to SUPPORT_CLOSE. The metric-system and 24-hour
                    // values come from the phone, not from the cached setting.
                    CustomSetting customSetting = new CustomSetting(true,
                            SpUtil.getMertricSystem(getMyActivity().getApplicationContext()),
                            PhoneSystemUtil.is24Hour(getMyActivity().getApplicationContext()),
                            isAutoHeartDetect,
                            isAutoBpDetect,
                            switchSetting2.getSportOverRemain(),
                            switchSetting2.getVoiceBpHeart(),
                            switchSetting2.getFindPhoneUi(),
                            switchSetting2.getSecondsWatch(),
                            isChecked ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE,
                            switchSetting2.getSkin(),
                            switchSetting2.getAutoIncall(),
                            switchSetting2.getAutoHrv(),
                            switchSetting2.getDisconnectRemind(),
                            switchSetting2.getSOS(),
                            switchSetting2.getPrecisionSleep(),
                            switchSetting2.getAutoTemperatureDetect());
                    // These values are not in the CustomSetting constructor, so they are copied
                    // onto the objects one by one. Without this they would be lost when the whole
                    // setting is sent.
                    customSetting.setIsOpenLongClickLockScreen(switchSetting2.getAutoLock());
                    SwitchSetting switchSetting3 = new SwitchSetting(customSetting);
                    switchSetting3.setDualSlide(switchSetting2.getDualSlide());
                    switchSetting3.setVoiceAssistant(switchSetting2.getVoiceAssistant());
                    setCustomSetting(switchSetting3);
                } else {
                    ((HealthDataInfoActivity) getMyActivity()).showInfoToast(
                            getMyActivity().getString(R.string.app_setting_fail));
                }
            }
        });
    }

    private void clearSpo2Listener() {
        sb_spo2_wakeup.setOnClickListener(null);
    }

    /**
     * 判断是否有操作权限
     */
    public void checkOpt() {
        // Nothing changes while either date is null. The host must be a HealthDataInfoActivity,
        // since it is cast without a check.
        if (this.curDate != null && today != null) {
            if (this.curDate.equals(today)) {
                ((HealthDataInfoActivity)
                        getMyActivity()).showOpt();
            } else {
                ((HealthDataInfoActivity)
                        getMyActivity()).hideOpt();
            }
        }
    }

    private void show(Spo2HeadBean object) {
        // Renders one day: it sets up the date header, decides between manual and automatic mode,
        // and starts the matching background queries. Their results arrive later through
        // MyHandler.
        String _date = object.getDate();

        //时间显示
        if (_date.equals(today)) {
            // Today hides the jump-to-today button and disables "next day". A past day shows the
            // button and enables "next day". A day after today shows the button but keeps "next
            // day" disabled.
            ib_spo2_today.setVisibility(View.INVISIBLE);
            SkinManager.get().setTextViewColor(tv_spo2_turn_right, R.color.nor_cl_health_top_turn_enable);
            tv_spo2_turn_right.setEnabled(false);
        } else {
            ib_spo2_today.setVisibility(View.VISIBLE);
            long curDate = DateUtil.getDate(_date);
            long todayDate = DateUtil.getDate(today);
            if (curDate < todayDate) {
                SkinManager.get().setTextViewColor(tv_spo2_turn_right, R.color.nor_cl_health_top_turn);
                tv_spo2_turn_right.setEnabled(true);
            } else {
                SkinManager.get().setTextViewColor(tv_spo2_turn_right, R.color.nor_cl_health_top_turn_enable);
                tv_spo2_turn_right.setEnabled(false);
            }
        }
        // The header text is made from the day-start time of _date, so it has the same form
        // whichever way the day was chosen.
        String tv_date = DateUtil.toDate3(getMyActivity(), DateUtil.getDate(_date));
        tv_spo2_date.setText(tv_date);

        if (funcDao == null) {
            funcDao = new DevFuncDao(getMyActivity());
        }
        // The per-day function string is read from DevFuncDao. Its characters act as flags for
        // this day.
        DevFunBean devFunBean = funcDao.query(_date);
        if (devFunBean != null) {
            String devFunc = devFunBean.getDevFunc();
            // 第9位为1表示手动测量血氧
            if (devFunc != null && devFunc.length() >= 9) {
                // Takes the ninth character; a "1" marks manual measurement. A string shorter than
                // 9 leaves the bean unchanged, while a non-digit in that place throws
                // NumberFormatException from parseInt.
                int is_rtk = Integer.parseInt(devFunc.substring(8, 9));
                if (is_rtk == 1) {
                    // The flag is only ever set to true here, never back to false, so a page that
                    // was once in manual mode stays manual.
                    object.setRtkSpo2(true);
                }
            }
        }

        // Manual mode shows the range card, hides the automatic indicators and the OSAHS thumb,
        // and queries hourly, weekly and monthly data.
        if (object.isRtkSpo2()) {
            ll_spo2_manual.setVisibility(View.VISIBLE);
            ll_spo2_auto.setVisibility(View.GONE);
            rl_thumb.setVisibility(View.INVISIBLE);

            //按小时查询当天记录
            querySpo22(_date);

            //查询周数据
            if (tw == null) {
                // First manual day since tw was cleared: the label is built from the week number,
                // the week's day starts are fetched and the week is queried. An empty or null week
                // draws an empty chart instead.
                int weekNum = DateUtil.getWeekNum(_date);
                String week_str = getMyActivity().getResources().getString(R.string.app_di_week);
                String week_str2 = Utils.replaceString(week_str, "" + weekNum);
                tv_spo2_week_num.setText(week_str2);
                tw = DateUtil.getWeekDate(_date);
                if (tw != null && tw.size() > 0) {
                    Logger.i(getMyActivity(), tag, "not null");
                    weekFirstDay = DateUtil.toDate(tw.get(0));
                    queryWeekSpo2(tw);
                } else {
                    Logger.i(getMyActivity(), tag, "is null");
                    swv_week2.setData(null, "");
                }
            } else {
                Long date = DateUtil.getDate(_date);
                // The day-start value is compared with the cached week. Moving within the same
                // week skips both the label update and the query.
                if (!tw.contains(date)) {
                    int weekNum = DateUtil.getWeekNum(_date);
                    String week_str = getMyActivity().getResources().getString(R.string.app_di_week);
                    String week_str2 = Utils.replaceString(week_str, "" + weekNum);
                    tv_spo2_week_num.setText(week_str2);
                    tw = DateUtil.getWeekDate(_date);
                    if (tw != null && tw.size() > 0) {
                        Logger.i(getMyActivity(), tag, "not null");
                        weekFirstDay = DateUtil.toDate(tw.get(0));
                        queryWeekSpo2(tw);
                    } else {
                        Logger.i(getMyActivity(), tag, "is null");
                        swv_week2.setData(null, "");
                    }
                }
            }

            //查询月数据
            if (tm == null) {
                // The month label reuses the date string: yyyy-MM-dd is split on "-" and becomes
                // "yyyy.MM".
                String[] split = _date.split("-");
                String month_str = String.format(split[0] + "." + split[1]);
                tv_spo2_month_num.setText(month_str);
                tm = DateUtil.getMonthDate(_date);
                if (tm != null && tm.size() > 0) {
                    monthFirstDay = DateUtil.toDate(tm.get(0));
                    queryMonthSpo2(tm);
                } else {
                    smv_month2.setData(null, "");
                }
            } else {
                Long date = DateUtil.getDate(_date);
                // The same reuse rule as the week: a new month query runs only when the shown day
                // falls outside the cached month.
                if (!tm.contains(date)) {
                    String[] split = _date.split("-");
                    String month_str = String.format(split[0] + "." + split[1]);
                    tv_spo2_month_num.setText(month_str);
                    tm = DateUtil.getMonthDate(_date);
                    if (tm != null && tm.size() > 0) {
                        monthFirstDay = DateUtil.toDate(tm.get(0));
                        queryMonthSpo2(tm);
                    } else {
                        smv_month2.setData(null, "");
                    }
                }
            }


        } else {
            ll_spo2_manual.setVisibility(View.GONE);
            ll_spo2_auto.setVisibility(View.VISIBLE);
            rl_thumb.setVisibility(View.VISIBLE);
            // Automatic mode: the day's statistics and sleep indicators are loaded by querySpo2.
            querySpo2(_date);//当天计算
        }
    }

    private void initPager() {
        // Builds a fresh list and adapter each call, so updateData() also clears any results
        // stored on the old beans.
        spo2HeadBeanList = new ArrayList<>();
        // 1000 pages in total. Example: i=999 gives today minus 999 days at index 0, and i=0 gives
        // today at index 999. If curDate is 3 days ago, it matches at i=3, so firstIndex = 999 − 3
        // = 996. An unmatched curDate leaves firstIndex at 999, which is today.
        int count = 999;
        firstIndex = count;//取到头布局开始的位置
        for (int i = count; i >= 0; i--) {
            Spo2HeadBean spo2HeadBean = new Spo2HeadBean();
            String b = DateUtil.getDateByDate(today, -i);
            spo2HeadBean.setDate(b);
            if (curDate != null && curDate.equals(b)) {
                firstIndex = count - i;
            }
            spo2HeadBeanList.add(spo2HeadBean);
        }

        // Two touch listeners: the first serves the 10-minute chart (one value), the second the
        // hourly chart (max and min). Each swaps the date strip for its own overlay and hides the
        // other overlay.
        spo2HeadAdapter = new Spo2HeadAdapter(getMyActivity(), spo2HeadBeanList, new Spo2TouchView.Spo2TouchListener() {
            @Override
            public void onTouch(int index, long time, int value, int value2, float toX) {
                // A negative index means the touch ended, so the date strip comes back and both
                // overlays hide.
                if (index < 0) {
                    dmv_spo2.setVisibility(View.VISIBLE);
                    rl_spo2_buoys.setVisibility(View.INVISIBLE);
                    rl_spo2_buoys2.setVisibility(View.INVISIBLE);
                } else {
                    dmv_spo2.setVisibility(View.INVISIBLE);
                    rl_spo2_buoys.setVisibility(View.VISIBLE);
                    rl_spo2_buoys2.setVisibility(View.INVISIBLE);

                    tv_spo2_begin_time.setText("" + DateUtil.formatHm(time));
                    // 600000 ms is 10 minutes, the length of one slot. Example: a slot that starts
                    // at 01:20 is labelled 01:20 to 01:30.
                    tv_spo2_end_time.setText("" + DateUtil.formatHm(time + 600000L));
                    tv_buoys_spo2.setText(getMyActivity().getString(R.string.app_percent_pre) + value +
                            getMyActivity().getString(R.string.app_percent_suf));
                    rl_spo2_buoys_info.setTranslationX(toX);

                }
            }
        }, new Spo2TouchView2.Spo2TouchListener() {
            @Override
            public void onTouch(int index, long time, int max, int min, float toX) {
                // A negative index ends the touch here too; otherwise only the second overlay is
                // shown.
                if (index < 0) {
                    dmv_spo2.setVisibility(View.VISIBLE);
                    rl_spo2_buoys.setVisibility(View.INVISIBLE);
                    rl_spo2_buoys2.setVisibility(View.INVISIBLE);
                } else {
                    dmv_spo2.setVisibility(View.INVISIBLE);
                    rl_spo2_buoys.setVisibility(View.INVISIBLE);
                    rl_spo2_buoys2.setVisibility(View.VISIBLE);

                    tv_spo2_begin_time2.setText("" + DateUtil.formatHm(time));
                    // 3540000 ms is 59 minutes, so an hourly slot that starts at 02:00 is labelled
                    // 02:00 to 02:59.
                    tv_spo2_end_time2.setText("" + DateUtil.formatHm(time + 3540000L));
                    tv_buoys_spo2_max.setText(getMyActivity().getString(R.string.app_percent_pre) + max +
                            getMyActivity().getString(R.string.app_percent_suf));
                    tv_buoys_spo2_min.setText(getMyActivity().getString(R.string.app_percent_pre) + min +
                            getMyActivity().getString(R.string.app_percent_suf));
                    rl_spo2_buoys_info2.setTranslationX(toX);
                }
            }
        });
        vp_spo2.setAdapter(spo2HeadAdapter);
        vp_spo2.setCurrentItem(firstIndex);
    }

    private void update(List<Spo2StatisticsBean> spo2StatisticsBeans, boolean isFullHour) {
        // Results are stored on the page that is current now. Stale results never get this far,
        // because MyHandler drops messages 1 and 5 with an old query id.
        int curIndex = vp_spo2.getCurrentItem();
        Spo2HeadBean spo2HeadBean = spo2HeadBeanList.get(curIndex);
        spo2HeadBean.setAvgSpo2(avgSpo2);
        spo2HeadBean.setSpo2s(spo2StatisticsBeans);
        spo2HeadBean.setFullHour(isFullHour);
        spo2HeadAdapter.notifyDataSetChanged();
        spo2_cardiac.setData(spo2StatisticsBeans);
        spo2_sport.setData(spo2StatisticsBeans);
        spo2_rate.setData(spo2StatisticsBeans);
        spo2_time.setData(spo2StatisticsBeans);
        // Levels: −1 means no data (avgSpo2 is 0). 0 means normal, which covers a positive average
        // with no apnea records. Otherwise each record's rating is computed and the highest one
        // wins.
        int status = -1;
        if (avgSpo2 > 0) {
            if (apneas != null && apneas.size() > 0) {
                status = 0;
                for (HomeSpo2Bean spo2Bean : apneas) {
                    //计算OSAHS评级
                    int sub = 0;
                    int hypoxiaTime = spo2Bean.getHypoxiaTime();
                    int oxygenValue = spo2Bean.getOxygenValue();
                    // Rating table: hypoxia time above 20 gives 3 when oxygen is below 85, 1 when
                    // above 90, and 2 otherwise. Above 10 gives 2 when below 85, else 1. 10 or
                    // less gives 0. Example: hypoxiaTime 25 with oxygen 88 gives 2, which is
                    // moderate.
                    if (hypoxiaTime > 20) {
                        if (oxygenValue < 85) {
                            sub = 3;
                        } else if (oxygenValue > 90) {
                            sub = 1;
                        } else {
                            sub = 2;
                        }
                    } else if (hypoxiaTime > 10) {
                        if (oxygenValue < 85) {
                            sub = 2;
                        } else {
                            sub = 1;
                        }
                    } else {
                        sub = 0;
                    }
                    // status starts at 0 here, so a set of records that all rate 0 still reads as
                    // normal.
                    status = Math.max(status, sub);
                }
            } else {
                status = 0;
            }
        }

        if (getMyActivity() != null) {
            if (status == 3) {
                tv_osahs_status.setText(getMyActivity().getString(R.string.app_osahs_grave));
            } else if (status == 2) {
                tv_osahs_status.setText(getMyActivity().getString(R.string.app_osahs_moderate));
            } else if (status == 1) {
                tv_osahs_status.setText(getMyActivity().getString(R.string.app_osahs_slight));
            } else if (status == 0) {
                tv_osahs_status.setText(getMyActivity().getString(R.string.app_osahs_normal));
            } else {
                tv_osahs_status.setText(getMyActivity().getString(R.string.app_no_data));
            }
        }
        // The thumb position is status + 1, in the range 0 to 4, so "no data" sits at 0. It is
        // saved so the next animation starts where this one ends.
        startAnimotion(preLevel, status + 1);
        preLevel = status + 1;

        // With data, each bar gets a fixed maximum (100, 7, 26, 40, 20) and the matching value as
        // its step. A value above its maximum is handed to the bar unchanged.
        if (avgSpo2 > 0) {
            hpb_spo2.setMax(100);
            hpb_spo2.setCurStep(avgSpo2);

            tv_avg_apnea_value.setText("" + sumApnea);
            hpb_apnea.setMax(7);
            hpb_apnea.setCurStep(sumApnea);

            hpb_respiration_rate.setMax(26);
            hpb_respiration_rate.setCurStep(avgRespirationRate);
            tv_avg_respiration_rate_value.setText("" + avgRespirationRate);

            hpb_cardiac_load.setMax(40);
            hpb_cardiac_load.setCurStep(avgCardiacLoad);
            tv_avg_cardiac_load_value.setText("" + avgCardiacLoad);

            hpb_hypoxia_time.setMax(20);
            hpb_hypoxia_time.setCurStep(avgHypoxiaTime);
            tv_avg_hypoxia_time_value.setText("" + avgHypoxiaTime);

            tv_avg_sleep_sport_value.setText("" + avgSleepSport);

            if (getMyActivity() != null) {
                tv_avg_spo2_value.setText(getMyActivity().getString(R.string.app_percent_pre) + avgSpo2 +
                        getMyActivity().getString(R.string.app_percent_suf));

                // The sleep-movement bar scale follows the value: up to 20 gives max 20 (quiet),
                // 21 to 50 gives max 50 (active), and above that gives max 80. Example: 35 sets
                // max 50 with the active texts.
                if (avgSleepSport <= 20) {
                    hpb_sleep_sport.setMax(20);
                    tv_sleep_sport_reference_value.setText(getMyActivity().
                            getString(R.string.app_sleep_sport_quiet));
                    tv_sleep_sport_unit.setText(getMyActivity().
                            getString(R.string.app_spo2_sleep_sport_quiet));
                } else if (avgSleepSport <= 50) {
                    hpb_sleep_sport.setMax(50);
                    tv_sleep_sport_reference_value.setText(getMyActivity().
                            getString(R.string.app_sleep_sport_active));
                    tv_sleep_sport_unit.setText(getMyActivity().
                            getString(R.string.app_spo2_sleep_sport_active));
                } else {
                    hpb_sleep_sport.setMax(80);
                    tv_sleep_sport_reference_value.setText(getMyActivity().
                            getString(R.string.app_sleep_sport_inciting));
                    tv_sleep_sport_unit.setText(getMyActivity().
                            getString(R.string.app_spo2_sleep_sport_inciting));
                }
            }

            hpb_sleep_sport.setCurStep(avgSleepSport);
        } else {
            // Without data, every bar is set to max 100 and step 0, and every text is set to 0,
            // with the quiet labels.
            hpb_spo2.setMax(100);
            hpb_spo2.setCurStep(0);

            tv_avg_apnea_value.setText("0");
            hpb_apnea.setMax(100);
            hpb_apnea.setCurStep(0);

            hpb_respiration_rate.setMax(100);
            hpb_respiration_rate.setCurStep(0);
            tv_avg_respiration_rate_value.setText("0");

            hpb_cardiac_load.setMax(100);
            hpb_cardiac_load.setCurStep(0);
            tv_avg_cardiac_load_value.setText("0");

            hpb_hypoxia_time.setMax(100);
            hpb_hypoxia_time.setCurStep(0);
            tv_avg_hypoxia_time_value.setText("0");

            hpb_sleep_sport.setMax(100);
            hpb_sleep_sport.setCurStep(0);
            tv_avg_sleep_sport_value.setText("0");

            if (getMyActivity() != null) {
                tv_avg_spo2_value.setText(getMyActivity().getString(R.string.app_percent_pre) + "0" +
                        getMyActivity().getString(R.string.app_percent_suf));
                tv_sleep_sport_reference_value.setText(getMyActivity().
                        getString(R.string.app_sleep_sport_quiet));
                tv_sleep_sport_unit.setText(getMyActivity().
                        getString(R.string.app_spo2_sleep_sport_quiet));
            }
        }
    }

    /**
     * 指示器移动
     */
    private void startAnimotion(float preH, float curH) {
        // The travel is the screen width minus 23 dp on each side, split into 5 steps. Example: at
        // 1080 px with 23 dp = 69 px, dis = (1080 − 138) / 5 = 188.4, so level 3 sits at 565.2 px.
        float width = ScreenUtil.dip2px(getMyActivity(), 23.0f);
        int screenWidth = ScreenUtil.getScreenWidth(getMyActivity());
        float dis = (screenWidth - width * 2.0f) / (5.0f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(iv_spo2_thumb,
                "translationX", preH * dis, curH * dis);
        animator.setDuration(1000);
        animator.start();
    }

    /**
     * 查询当天血氧统计及睡眠指标
     */
    private synchronized void querySpo2(String date) {
        // Each automatic query takes the next id. Only the result whose id still equals
        // spo2QueryId is applied.
        final int queryId = ++spo2QueryId;

        // The Spo2Dao and DevFuncDao reads run off the main thread. The results come back through
        // handler as message 5 (full day) or message 1.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (funcDao == null) {
                    funcDao = new DevFuncDao(getMyActivity());
                }
                int isRtk = 0;
                DevFunBean devFunBean = funcDao.query(date);

                //判断分时间段还是全天24小时 0=42条数据 1是144条数据
                if (devFunBean != null) {
                    Logger.i(getMyActivity(), tag, "devFunBean not null");
                    String devFunc = devFunBean.getDevFunc();
                    if (devFunc != null) {
                        Logger.i(getMyActivity(), tag, "devFunc =" + devFunc);
                        // The seventh character chooses the slot set: "1" means a full day of 144
                        // slots, anything else the first 42. A shorter or missing string keeps
                        // isRtk at 0.
                        if (devFunc.length() >= 7) {
                            isRtk = Integer.parseInt(devFunc.substring(6, 7));
                        }
                    } else {
                        Logger.i(getMyActivity(), tag, "devFunc is null");
                    }
                } else {
                    Logger.i(getMyActivity(), tag, "devFunBean is null");
                }

                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(getMyActivity());
                }
                List<Spo2StatisticsBean> spo2StatisticsBeans = new ArrayList<>();

                long startTime = 0;
                long endTime = 0;
                // Slots are 10 minutes long. 42 slots cover 0:00 to 7:00, and 144 cover the whole
                // day.
                int loopCount = 42;
                int _count = 0;
                int _sum = 0;
                if (isRtk == 1) { //0 分时间段 1 全天
                    loopCount = 144;//全天144个
                } else {
                    loopCount = 42;//0=42条数据 1是144条数据
                }
                long _date = DateUtil.getDate(date);
                for (int i = 0; i < loopCount; i++) {

                    Spo2StatisticsBean spo2Statistics;
                    // Slots 42 and later exist only in full-day mode, and they pass 90 instead of
                    // 75 as the third queryStatistics argument.
                    if (i >= 42) { //0-41 大于等于42
                        // The int product stays small. The largest, i=143, gives 85,800,000 ms,
                        // well inside int range, before it is added to the long _date.
                        startTime = _date + i * 10 * 60 * 1000;
                        endTime = _date + i * 10 * 60 * 1000 + 9 * 60 * 1000 + 59 * 1000 + 999;//9分钟 再加上59s 999毫秒
                        // Each end time is start + 599,999 ms, so adjacent slots never overlap.
                        // Slots without statistics are left out, so the list can have fewer
                        // entries than loopCount.
                        spo2Statistics = spo2Dao.queryStatistics(startTime, endTime, 90);
                    } else {
                        startTime = _date + i * 10 * 60 * 1000;
                        endTime = _date + i * 10 * 60 * 1000 + 9 * 60 * 1000 + 59 * 1000 + 999;//9分钟 再加上59s 999毫秒
                        spo2Statistics = spo2Dao.queryStatistics(startTime, endTime, 75);
                    }

                    if (spo2Statistics != null) {
                        spo2StatisticsBeans.add(spo2Statistics);

                        // Only slots with positive movement go into the average. Example: slots
                        // with 0, 4 and 3 give _sum 7 and _count 2.
                        int sumSport = spo2Statistics.getSumSport();
                        if (sumSport > 0) {
                            _sum += sumSport;
                            _count++;
                        }
                    }
                }

                // The average oxygen covers the whole date, while the indicators below use only
                // the 0:00 to 7:00 window.
                int avgSpo2Value = Math.round(spo2Dao.queryAvgSpo2(date));
                //睡眠时段 0点-7点
                int startTime2 = 0;
                int endTime2 = 7;
                // Example: with endTime2 = 7, endTime3 is _date + 25,200,000 ms.
                long startTime3 = _date + startTime2 * 60 * 60 * 1000;
                long endTime3 = _date + endTime2 * 60 * 60 * 1000;
                int sumApneaValue = spo2Dao.querySumApnea(startTime3, endTime3);
                int avgRespirationRateValue = Math.round(spo2Dao.queryAvgRespirationRate(startTime3, endTime3));
                int avgHypoxiaTimeValue = Math.round(spo2Dao.queryAvgHypoxiaTime(startTime3, endTime3));
                int avgCardiacLoadValue = Math.round(spo2Dao.queryAvgCardiacLoad(startTime3, endTime3));
                int avgSleepSportValue = 0;
                // Float division before rounding: 7 / 2.0 = 3.5 rounds to 4. With no moving slot
                // the value stays 0.
                if (_count > 0) {
                    avgSleepSportValue = Math.round(_sum / (float) _count);
                }
                List<HomeSpo2Bean> apneasValue = spo2Dao.queryApnea(startTime3, endTime3);
                // Locks the same monitor as the synchronized query methods. Because of that, the
                // id check and the field writes cannot interleave with a new query taking its id.
                synchronized (Spo2Fragment.this) {
                    // A newer day query has started, so this result is dropped.
                    if (queryId != spo2QueryId) {
                        return;
                    }
                    avgSpo2 = avgSpo2Value;
                    sumApnea = sumApneaValue;
                    avgRespirationRate = avgRespirationRateValue;
                    avgHypoxiaTime = avgHypoxiaTimeValue;
                    avgCardiacLoad = avgCardiacLoadValue;
                    avgSleepSport = avgSleepSportValue;
                    apneas = apneasValue;
                    Message message = new Message();
                    if (isRtk == 1) {
                        message.what = 5; //全天类型
                    } else {
                        message.what = 1; //统计频率0-41
                    }
                    // The id goes with the message as well, because a newer query may start
                    // between posting and delivery; MyHandler compares it again.
                    message.arg1 = queryId;
                    message.obj = spo2StatisticsBeans;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    private void update(List<Spo2StatisticsBean> spo2StatisticsBeans) {
        // Manual-mode result. It is stored on the current page only if the day's last record has a
        // positive high value; otherwise the page gets null and the range shows "--".
        int curIndex = vp_spo2.getCurrentItem();
        Spo2HeadBean spo2HeadBean = spo2HeadBeanList.get(curIndex);
        if (lastHigh > 0) {
            spo2HeadBean.setSpo2s(spo2StatisticsBeans);
        } else {
            spo2HeadBean.setSpo2s(null);
        }
        spo2HeadAdapter.notifyDataSetChanged();

        String text = "--";
        //计算血氧范围
        if (spo2HeadBean != null) {
            List<Spo2StatisticsBean> spo2s = spo2HeadBean.getSpo2s();
            if (spo2s != null && spo2s.size() > 0) {
                // min starts at 1000 and zero minimums are skipped, so empty hours do not drag the
                // range down. Example: hours with (max 98, min 94) and (max 97, min 0) give the
                // text 94%-98% framed by the percent strings.
                int max = 0;
                int min = 1000;
                int size = spo2StatisticsBeans.size();
                Spo2StatisticsBean maxBean;
                for (int i = 0; i < size; i++) {
                    maxBean = spo2StatisticsBeans.get(i);
                    if (maxBean.getMaxValue() > max) {
                        max = maxBean.getMaxValue();
                    }
                    if (maxBean.getMinValue() < min && maxBean.getMinValue() != 0) {
                        min = maxBean.getMinValue();
                    }
                }
                Logger.d(getMyActivity(), tag, "max=" + max + "\tmin=" + min);
                // If every hour reported 0, min stays at 1000 while max stays 0, so the range
                // falls back to "--".
                if (max > 0 && min > 0) {
                    text = getMyActivity().getString(R.string.app_percent_pre) + min +
                            getMyActivity().getString(R.string.app_percent_suf);
                    text += "-" + getMyActivity().getString(R.string.app_percent_pre) + max +
                            getMyActivity().getString(R.string.app_percent_suf);
                    tv_spo2_scope_value.setText(text);
                } else {
                    text = "--";
                    tv_spo2_scope_value.setText(text);
                }
            } else {
                text = "--";
                tv_spo2_scope_value.setText(text);
            }
        }
    }

    private synchronized void querySpo22(String date) {
        // lastHigh is cleared before the worker starts, so update(list) cannot see the previous
        // day's value.
        lastHigh = 0;
        // Raising the id makes any pending automatic result (message 1 or 5) stale, so moving to a
        // manual day discards it. Message 2 itself carries no id.
        spo2QueryId++;
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(getMyActivity());
                }

                List<Spo2StatisticsBean> spo2StatisticsBeans = new ArrayList<>();

                long startTime = 0;
                long endTime = 0;
                long _date = DateUtil.getDate(date);
                int loopCount2 = 24;
                for (int i = 0; i < loopCount2; i++) {
                    startTime = _date + i * 60 * 60 * 1000;
                    // Hourly windows: start + 3,599,999 ms, 24 of them. Hours without statistics
                    // are left out of the list.
                    endTime = _date + i * 60 * 60 * 1000 + 59 * 60 * 1000 + 59 * 1000 + 999;
                    Spo2StatisticsBean stepStatistics = spo2Dao.queryStatistics3(startTime, endTime);
                    if (stepStatistics != null) {
                        spo2StatisticsBeans.add(stepStatistics);
                    }
                }

                // queryLast gives the day's last record; a null result leaves lastHigh at 0.
                HomeSpo2Bean query = spo2Dao.queryLast(date);
                if (query != null) {
                    lastHigh = query.getHighValue();
                }

                Message message = new Message();
                message.what = 2; //全天类型
                message.obj = spo2StatisticsBeans;
                handler.sendMessage(message);

            }
        }).start();
    }

    private synchronized void queryWeekSpo2(List<Long> spo2TimeBeans) {
        // One query per day start in the week list, each covering start to start + 86,400,000 ms.
        // Days without statistics are skipped, so the list may be shorter than the week. The
        // result arrives as message 3.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(getMyActivity());
                }

                List<Spo2StatisticsBean> spo2StatisticsBeans = new ArrayList<>();
                for (int i = 0; i < spo2TimeBeans.size(); i++) {
                    long start = spo2TimeBeans.get(i); //从1-7 咯
                    long end = spo2TimeBeans.get(i) + 24 * 60 * 60 * 1000;

                    Spo2StatisticsBean query = spo2Dao.queryStatistics3(start, end);
                    if (query != null) {
                        spo2StatisticsBeans.add(query);
                    }
                }

                Message message = new Message();
                message.what = 3;
                message.obj = spo2StatisticsBeans;
                handler.sendMessage(message);
            }
        }).start();
    }

    private void updateMonth(List<Spo2StatisticsBean> spo2StatisticsBeans) {
        // The month chart receives monthFirstDay, which show() set just before starting the query.
        smv_month2.setData(spo2StatisticsBeans, monthFirstDay);
    }

    private void updateWeek(List<Spo2StatisticsBean> spo2StatisticsBeans) {
        swv_week2.setData(spo2StatisticsBeans, weekFirstDay);
    }

    private synchronized void queryMonthSpo2(List<Long> spo2TimeBeans) {
        // Same per-day windows as the week query; the result arrives as message 4.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(getMyActivity());
                }
                List<Spo2StatisticsBean> spo2StatisticsBeans = new ArrayList<>();

                for (int i = 0; i < spo2TimeBeans.size(); i++) {
                    long start = spo2TimeBeans.get(i);
                    long end = spo2TimeBeans.get(i) + 24 * 60 * 60 * 1000;

                    Spo2StatisticsBean query = spo2Dao.queryStatistics3(start, end);
                    if (query != null) {
                        spo2StatisticsBeans.add(query);
                    }
                }

                Message message = new Message();
                message.what = 4;
                message.obj = spo2StatisticsBeans;
                handler.sendMessage(message);
            }
        }).start();
    }

    private void setCustomSetting(SwitchSetting switchSetting) {
        // The listener fires with the device's reply. On SETTING_SUCCESS a toast appears and the
        // new reminder state is copied into the cached setting, so later reads see it. Other
        // statuses change nothing here.
        DeviceOptManager.getInstance(getMyActivity()).setCustomSetting(switchSetting, new SwitchSettingListener() {
            @Override
            public void onSwitchSetting(SwitchSetting switchSetting) {
                if (switchSetting.getStatus() == ECustomStatus.SETTING_SUCCESS) {
                    ((HealthDataInfoActivity) getMyActivity()).showSuccessToast(
                            getMyActivity().getString(R.string.app_setting_success));
                    SwitchSetting switchSetting1 = DeviceDataManager.getInstance().getCustomSettingData();
                    if (switchSetting1 != null) {
                        switchSetting1.setLowSpo2hRemain(switchSetting.getLowSpo2hRemain());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dates go through the dialog, the today button and the turn buttons. These only move the
        // pager, and onPageSelected then renders the new day.
        switch (v.getId()) {
            case R.id.tv_spo2_date:
                curDate.isEmpty();
                showDateDialog2(curDate, today);
                break;
            case R.id.ib_spo2_today:
                // The last index is today.
                int lastIndex = spo2HeadBeanList.size() - 1;
                vp_spo2.setCurrentItem(lastIndex);
                break;
            case R.id.tv_spo2_turn_left:
                // Bounded only by index 0. The "next day" case below is bounded by the last index,
                // so neither can leave the page range.
                int curIndex = vp_spo2.getCurrentItem();
                if (curIndex > 0) {
                    vp_spo2.setCurrentItem(curIndex - 1);
                }
                break;
            case R.id.tv_spo2_turn_right:
                curIndex = vp_spo2.getCurrentItem();
                lastIndex = spo2HeadBeanList.size() - 1;
                if (curIndex < lastIndex) {

                    vp_spo2.setCurrentItem(curIndex + 1);
                }
                break;
            case R.id.rb_osahs_analysis:
                Intent intent = new Intent();
                intent.setClass(getMyActivity(), Spo2IntroductionActivity.class);
                startActivity(intent);
                break;
            case R.id.ib_main_indicators:
                // Each toggle acts only when it changes the pane, then records the new state in
                // showMainIndicators.
                if (!showMainIndicators) {
                    SkinManager.get().setImageDrawable(ib_main_indicators, R.drawable.ic_main_indicators_select);
                    SkinManager.get().setImageDrawable(ib_info_chart, R.drawable.ic_info_chart_normal);
                    ll_indicators.setVisibility(View.VISIBLE);
                    ll_chart.setVisibility(View.GONE);
                    showMainIndicators = true;
                }
                break;
            case R.id.ib_info_chart:
                if (showMainIndicators) {
                    SkinManager.get().setImageDrawable(ib_main_indicators, R.drawable.ic_main_indicators_normal);
                    SkinManager.get().setImageDrawable(ib_info_chart, R.drawable.ic_info_chart_select);
                    ll_indicators.setVisibility(View.GONE);
                    ll_chart.setVisibility(View.VISIBLE);
                    showMainIndicators = false;
                }
                break;
            // Introduction types: apnea 1, spo2 2, respiration 3, hypoxia 4, cardiac 5, sleep
            // movement 6.
            case R.id.ib_apnea_info:
                toIntroduction(1);
                break;
            case R.id.ib_respiration_info:
                toIntroduction(3);
                break;
            case R.id.ib_cardiac_info:
                toIntroduction(5);
                break;
            case R.id.ib_spo2_info:
                toIntroduction(2);
                break;
            case R.id.ib_hypoxia_info:
                toIntroduction(4);
                break;
            case R.id.ib_sport_info:
                toIntroduction(6);
                break;
            // Detail-screen types are numbered differently: apnea 0, spo2 1, respiration 2,
            // hypoxia 3, cardiac 4, sleep movement 5. The "all data" row below uses 6.
            case R.id.rl_apnea:
                toInfoData(0);
                break;
            case R.id.rl_respiration_rate:
                toInfoData(2);
                break;
            case R.id.rl_cardiac_load:
                toInfoData(4);
                break;
            case R.id.rl_spo2:
                toInfoData(1);
                break;
            case R.id.rl_hypoxia_time:
                toInfoData(3);
                break;
            case R.id.rl_sleep_sport:
                toInfoData(5);
                break;
            case R.id.rl_spo2_wakeup:
                intent = new Intent();
                intent.setClass(getMyActivity(), Spo2WakeupActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_spo2_common:
                intent = new Intent();
                intent.setClass(getMyActivity(), Spo2CommonActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_test_spo2:
                // Both values are read at tap time, so a connection that changed since render is
                // taken into account.
                Devices myDevices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
                DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                checkSpo2(myDevices, functionDeviceSupportData);
                break;
            case R.id.rl_spo2_show_all_data:
                intent = new Intent();
                intent.setClass(getMyActivity(), Spo2InfoDataActivity.class);
                intent.putExtra("date", curDate);
                intent.putExtra("type", 6);
                startActivity(intent);
                break;
            case R.id.rl_spo2_show_statistics_data:
                // Expanding hides the "show statistics" row, and collapsing brings it back, so
                // exactly one of the two is visible.
                rl_spo2_show_statistics_data.setVisibility(View.GONE);
                ll_spo2_statistics.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_spo2_collapse:
                rl_spo2_show_statistics_data.setVisibility(View.VISIBLE);
                ll_spo2_statistics.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    private void toInfoData(int type) {
        Intent intent = new Intent();
        intent.setClass(getMyActivity(), Spo2InfoDataActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("date", curDate);
        startActivity(intent);
    }


    private void toIntroduction(int type) {
        Intent intent = new Intent();
        intent.setClass(getMyActivity(), Spo2IntroductionActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * 检测是血氧，还是呼吸训练
     */
    private void checkSpo2(Devices myDevices, DeviceFunction deviceFunction) {
        // Checks run in order: connection, then known device functions, then oxygen support, and
        // finally breathing training as the fallback.
        if (myDevices == null || !myDevices.isConnect()) {
            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_device_unconnect));
        } else if (deviceFunction == null) {
            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_not_support));
        } else {
            EFunctionStatus beathFunction = deviceFunction.getBeathFunction();
            EFunctionStatus spo2H = deviceFunction.getSpo2H();
            EFunctionStatus spo2Measure = deviceFunction.getSpo2Measure();
            // Oxygen measurement is offered if either SpO2 function is SUPPORT. Breathing training
            // is considered only when neither is.
            if (spo2H == EFunctionStatus.SUPPORT || spo2Measure == EFunctionStatus.SUPPORT) {
                PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                if (pwdData != null) {
                    int deviceNumber = pwdData.getDeviceNumber();
                    //uk
                    if (DeviceDataManager.getInstance().getUkNums().contains(deviceNumber)) {
                        // For device numbers in the UK list, low power or a battery status of 1
                        // blocks the test with a toast. Without pwdData, or for other devices, the
                        // test opens directly.
                        if (DeviceDataManager.getInstance().isLowPower()) {
                            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_uk_low_power_des));
                        } else {
                            int batteryStatus = pwdData.getBatteryStatus();
                            if (batteryStatus == 1) {
                                ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_charging_hint));
                            } else {
                                toSpo2();
                            }
                        }
                    } else {
                        toSpo2();
                    }
                } else {
                    toSpo2();
                }
            } else {
                // Only SUPPORT counts here; any other breathing status ends with "not supported".
                if (beathFunction == EFunctionStatus.SUPPORT) {
                    toBreath();
                } else {
                    ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_not_support));
                }
            }
        }
    }

    private void toSpo2() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity(), Spo2TestActivity.class);
        startActivity(intent);
    }

    private void toBreath() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity(), BreatheTestActivity.class);
        startActivity(intent);

    }

    private void showDateDialog(String date, List<String> dateList) {
        // The dialog and its listener are created once and reused. Each call refreshes the
        // has-data list and the selected date before showing it.
        if (dateDialog == null) {
            dateDialog = new DateDialog(getMyActivity(), today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    // Days after today are rejected because the pager ends at today.
                    long dateNow = DateUtil.getDate(date);
                    long todayLong = DateUtil.getDate(today);
                    if (dateNow > todayLong) {
                        ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                        return;
                    }
                    // Linear search over the 1000 pages. A day older than today minus 999 days is
                    // not found and gets the "no data" toast.
                    int index = -1;
                    int size = spo2HeadBeanList.size();
                    for (int i = 0; i < size; i++) {
                        Spo2HeadBean tmp = spo2HeadBeanList.get(i);
                        if (tmp.getDate().equals(date)) {
                            index = i;
                            break;
                        }
                    }
                    if (index != -1) {
                        curDate = date;
                        // If the index equals the current page, setCurrentItem raises no page
                        // change, so the explicit show() and checkOpt() make sure the day is still
                        // rendered.
                        vp_spo2.setCurrentItem(index);
                        Spo2HeadBean tmp = spo2HeadBeanList.get(index);
                        show(tmp);
                        checkOpt();
                    } else {
                        ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                    }
                }
            });
        }
        dateDialog.setHasDataList(dateList);
        dateDialog.setCurDate(date);
        dateDialog.show();
    }

    private void showDateDialog2(String date, String today) {
        // Same flow as showDateDialog, but the has-data source is the home pager map with the step
        // flag.
        if (dateDialog2 == null) {
            dateDialog2 = new DateDialog2(getMyActivity(), today);
            dateDialog2.setListener(new DateDialog2.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    // Dismissed first, so the dialog closes even when the chosen date is then
                    // rejected.
                    dismissDateDialog2();
                    long dateNow = DateUtil.getDate(date);
                    long todayLong = DateUtil.getDate(today);
                    if (dateNow > todayLong) {
                        ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                        return;
                    }
                    // Same lookup and render steps as in showDateDialog, including the explicit
                    // show() for a pick of the current page.
                    int index = -1;
                    int size = spo2HeadBeanList.size();
                    for (int i = 0; i < size; i++) {
                        Spo2HeadBean tmp = spo2HeadBeanList.get(i);
                        if (tmp.getDate().equals(date)) {
                            index = i;
                            break;
                        }
                    }
                    if (index != -1) {
                        curDate = date;
                        vp_spo2.setCurrentItem(index);
                        Spo2HeadBean tmp = spo2HeadBeanList.get(index);
                        show(tmp);
                        checkOpt();
                    } else {
                        ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                    }
                }
            });
        }

        // The dialog receives a new HashMap filled from the shared map, so later changes to
        // DeviceDataManager's map do not change what it holds.
        Map<String, HomePagerBean> homePagerBeans = new HashMap<>();
        homePagerBeans.putAll(DeviceDataManager.getInstance().homePagerBeans);
        dateDialog2.setHasDataList(homePagerBeans, DeviceDataManager.getInstance().stepFlag);
        dateDialog2.setCurDate(date);
        dateDialog2.show();
    }

    private void dismissDateDialog2() {
        if (dateDialog2 != null && dateDialog2.isShowing()) {
            dateDialog2.dismiss();
        }
    }

    /**
     * 分享
     */
    public void screenShoot() {
        // Swaps the header for its share version, then waits 500 ms (message 8) so the layout can
        // settle before the capture.
        ll_head_content.setVisibility(View.GONE);
        rl_head_content.setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(8, 500);
    }

    private void startScreen() {
        // A timestamp name makes each capture a new file. Any existing file with that name is
        // deleted first.
        String imgPath = FileUtils.createRootPath(getMyActivity()) + "/" + System.currentTimeMillis() + ".png";
        File file = new File(imgPath);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            // The whole scroll view is captured into the file. A null bitmap counts as failure and
            // restores the header.
            if (ScreenShootUtil.getScrollViewBitmap(hsv_spo2, file.getPath()) != null) {
                Intent share = new Intent();
                Uri uri;
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileUtils.getImageContentUri(file, getMyActivity());
                } else {
                    uri = Uri.fromFile(file);
                }
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.setType("image/*");
                startActivity(Intent.createChooser(share, getMyActivity().getString(R.string.app_share_to)));
                // Message 9 restores the normal header 500 ms after the chooser opens.
                handler.sendEmptyMessageDelayed(9, 500);
            } else {
                ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
                hideView();
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideView();
            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
        }
    }

    /**
     * Undoes screenShoot's swap. It runs after sharing, on a failed capture and after an
     * exception.
     */
    private void hideView() {
        rl_head_content.setVisibility(View.GONE);
        ll_head_content.setVisibility(View.VISIBLE);
    }

    private static class MyHandler extends Handler {

        /**
         * A weak reference, so queued or delayed messages do not keep a destroyed fragment alive;
         * a cleared reference drops the message.
         */
        private final WeakReference<Spo2Fragment> reference;

        public MyHandler(Spo2Fragment spo2Fragment) {
            reference = new WeakReference<>(spo2Fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Spo2Fragment spo2Fragment = reference.get();
            if (spo2Fragment == null) {
                return;
            }

            // Codes: 1 and 5 are automatic day results (10-minute slots, full day), 2 is the
            // manual hourly result, 3 and 4 are week and month, 6 and 7 end a refresh, and 8 and 9
            // capture and restore for sharing.
            switch (msg.what) {
                case 1:
                    // Drops an automatic result whose query id is no longer the newest, so a slow
                    // query cannot overwrite a day selected later.
                    if (msg.arg1 != spo2Fragment.spo2QueryId) {
                        break;
                    }
                    List<Spo2StatisticsBean> spo2StatisticsBeans = (List<Spo2StatisticsBean>) msg.obj;
                    spo2Fragment.update(spo2StatisticsBeans, false);
                    break;
                // Manual results are applied without an id check and go to whichever page is
                // current when they arrive.
                case 2:
                    List<Spo2StatisticsBean> spo2StatisticsBeans2 = (List<Spo2StatisticsBean>) msg.obj;
                    spo2Fragment.update(spo2StatisticsBeans2);
                    break;
                case 3:
                    List<Spo2StatisticsBean> spo2StatisticsBeans3 = (List<Spo2StatisticsBean>) msg.obj;
                    spo2Fragment.updateWeek(spo2StatisticsBeans3);
                    break;
                case 4:
                    List<Spo2StatisticsBean> spo2StatisticsBeans4 = (List<Spo2StatisticsBean>) msg.obj;
                    spo2Fragment.updateMonth(spo2StatisticsBeans4);
                    break;
                case 5:
                    if (msg.arg1 != spo2Fragment.spo2QueryId) {
                        break;
                    }
                    List<Spo2StatisticsBean> spo2StatisticsBeans5 = (List<Spo2StatisticsBean>) msg.obj;
                    spo2Fragment.update(spo2StatisticsBeans5, true);
                    break;
                // 6 comes from the delayed refresh paths and the sync-failure callback; 7 comes
                // only from a successful sync.
                case 6:
                    spo2Fragment.updateFail();
                    break;
                case 7:
                    spo2Fragment.updateSuccess();
                    break;
                // Delivered 500 ms after screenShoot() so the swapped header is laid out before
                // capture.
                case 8:
                    spo2Fragment.startScreen();
                    break;
                case 9:
                    spo2Fragment.hideView();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every pending message, including delayed refresh and share steps, so none
        // reaches the fragment after destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Unregisters the sync callback set in addListener(), so HomeFragmentNew no longer calls
        // into this fragment.
        if (HomeFragmentNew.instance != null) {
            HomeFragmentNew.instance.clearUpdateListener();
        }
    }
}
