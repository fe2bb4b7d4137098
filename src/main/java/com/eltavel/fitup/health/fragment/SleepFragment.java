/*
 * Shows one day's sleep record in a swipeable pager of 1000 days ending at the reference day, plus
 * weekly and monthly averages and charts for the week and month that contain that day. Loading
 * waits until the view exists and the page is visible. The pager is then built from the fragment
 * arguments, and every page change runs show, which starts worker-thread queries through
 * SleepDataDao. Those workers return results through MyHandler, whose message codes route to
 * updateDay, updateWeek or updateMonth. A pull-to-refresh asks HomeFragmentNew to sync the
 * connected device, and its sleep callback rebuilds the pager; a screenshot path captures the
 * scroll view and opens a share chooser.
 */
package com.eltavel.fitup.health.fragment;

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
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.activity.SleepCommonActivity;
import com.eltavel.fitup.health.adapter.SleepHeadAdapter;
import com.eltavel.fitup.health.dao.SleepDataDao;
import com.eltavel.fitup.health.listener.UpdateSleepListener;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.SleepDataBean;
import com.eltavel.fitup.health.model.SleepHeadBean;
import com.eltavel.fitup.health.model.SleepShortBean;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.setup.activity.TargetSetActivity;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.utils.Utils;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DateDialog2;
import com.eltavel.fitup.widget.DateMoveView;
import com.eltavel.fitup.widget.MyViewPager;
import com.eltavel.fitup.widget.SleepMonthView;
import com.eltavel.fitup.widget.SleepPercentView;
import com.eltavel.fitup.widget.SleepTouchView;
import com.eltavel.fitup.widget.SleepWeekView;
import com.wind.me.xskinloader.SkinManager;
import com.yuyh.library.imgsel.utils.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so that one onClick handles the date label, the arrows, the
 * today button, the six detail rows, the statistics toggles and the goal row.
 */
public class SleepFragment extends Fragment implements View.OnClickListener {
    /**
     * Root inflated in onCreateView. initView finds every child through it, so initView must not
     * run before onCreateView.
     */
    private View view;
    private LinearLayout ll_sleep_content, ll_not_connect, ll_update,ll_sleep_common,
            ll_head_content, ll_sleep_statistics;
    private RelativeLayout rl_refresh, rl_update_time, rl_buoys, rl_buoys_date, rl_head_content,
            rl_sleep_show_statistics_data,rl_sleep_collapse,rl_sleep_set_goal;
    private RelativeLayout rl_deep_percent, rl_low_percent, rl_other_percent, rl_awake_times, rl_fall_sleep_efficiency, rl_sleep_efficiency;
    private SmartRefreshLayout srl_sleep;
    private ImageView iv_refresh;
    private ImageButton ib_sleep_today;
    private ProgressBar pb_refresh;
    private TextView tv_refresh_state01, tv_refresh_state1,
            tv_sleep_date, tv_sleep_turn_left, tv_sleep_turn_right,
            tv_sleep_buoys_begin, tv_sleep_buoys_end, tv_buoys_sleep_title, tv_buoys_sleep,tv_sleep_status,
            tv_total_sleep_hour, tv_total_sleep_min,tv_deep_hour, tv_deep_min,
            tv_low_hour, tv_low_min, tv_awake_hour, tv_awake_min, tv_awake_hour2, tv_awake_min2,
            tv_other_hour, tv_other_minute,tv_fall_time,tv_out_time,tv_awake_count,
            tv_deep_value,tv_low_value,tv_other_value,tv_awake_times_value,tv_fall_sleep_value,tv_sleep_efficiency_value,
            tv_sleep_week_num, tv_week_avg_sleep_hour, tv_week_avg_sleep_min, tv_week_avg_deep_hour, tv_week_avg_deep_min,
            tv_week_avg_low_hour, tv_week_avg_low_min,
            tv_sleep_month_num, tv_month_avg_sleep_hour, tv_month_avg_sleep_min, tv_month_avg_deep_hour, tv_month_avg_deep_min,
            tv_month_avg_low_hour, tv_month_avg_low_min;
    private ScrollView hsv_sleep;
    /**
     * Date strip that swaps places with the floating segment bubble rl_buoys while the sleep chart
     * is being touched.
     */
    private DateMoveView dmv_sleep;
    private SleepPercentView spv_sleep;
    private RelativeLayout rl_awake,rl_other,rl_awake2,  rl_awake_count;
    /**
     * Pager of per-day sleep headers. Its current item decides which day the rest of the screen
     * describes, and the day query checks it before applying results.
     */
    private MyViewPager vp_sleep;
    private SleepWeekView swv_week;
    private SleepMonthView swv_month;

    /**
     * isCreate is set in onActivityCreated and isVisible on the first visible hint. loadData needs
     * both, and isLoaded stops the one-time setup from running twice.
     */
    private boolean isCreate, isVisible, isLoaded;
    /**
     * Created in initData. Every worker result and delayed UI step comes back through it, so
     * screenShoot and the refresh callbacks rely on initData having run.
     */
    private MyHandler handler;
    /**
     * today is the newest pager date: the real day, or the day before when the precision argument
     * is false. curDate is the selected day and decides which page opens when the pager is
     * rebuilt.
     */
    private String today,curDate;

    private DateDialog dateDialog;
    private DateDialog2 dateDialog2;

    /**
     * Created lazily by whichever method first needs it, worker threads included.
     */
    private SleepDataDao sdd;

    /**
     * Records of the day on screen, replaced only from the handler after queryDaySleep. Index 0
     * fills the summary, and the header arrows step through the rest.
     */
    private List<SleepDataBean> sdbs;
    /**
     * Dates that have data, reloaded from the DAO in initData and updateData.
     */
    private List<String> hasDataList;
    /**
     * One bean per pager page, oldest first. The last entry is today, and each bean also carries
     * the record index shown in its header.
     */
    private List<SleepHeadBean> sleepHeadBeanList;
    private SleepHeadAdapter sleepHeadAdapter;
    /**
     * Page that initPager opens on: the page whose date equals curDate, or the last page when
     * curDate is not among the 1000 dates.
     */
    private int firstIndex;

    private final static String tag = "SleepFragment";

    /**
     * Per-day totals of the shown week. queryWeekSleep fills it on a worker thread, and updateWeek
     * reads it after message 2.
     */
    private List<SleepShortBean> wssbs;
    /**
     * Day timestamps of the shown week. Null forces show to reload the week; otherwise the week
     * reloads only when the selected day is not in this list.
     */
    private List<Long> tw;
    private String weekFirstDay = "";

    /**
     * Per-day totals of the shown month, filled by queryMonthSleep and read by updateMonth after
     * message 3.
     */
    private List<SleepShortBean> mssbs;
    /**
     * Day timestamps of the shown month, with the same reload rule as tw.
     */
    private List<Long> tm;
    private String monthFirstDay = "";
    private UserInfoResultDao userInfoDao;

    /**
     * Last values set by updateSleepItem. onClick forwards them to SleepCommonActivity, and the
     * empty-day branch of updateDay leaves them unchanged.
     */
    private int deepPercent, lowPercent, otherPercent, wakeTimes, fall_sleep_efficiency, sleep_efficiency;



    private Activity myActivity;
    /**
     * Returns the activity stored in onAttach. Worker threads, handler callbacks and listeners all
     * reach the host through it.
     */
    private Activity getMyActivity() {
        return myActivity;
    }


    /**
     * Runs after queryMonthSleep posts message 3. Days whose total is 0 are skipped for both the
     * averages and the axis maxima, so the averages are per recorded day. For example, totals of
     * 420, 480 and 0 minutes give num 2 and an average of 450, shown as 7 h 30 min.
     */
    private void updateMonth() {
        int allSleepMinute = 0, deepMinute = 0, lowMinute = 0, maxAll = 10, maxDeep = 4, maxLow = 4, dayAll,
                dayDeep, dayLow;
        int num = 0;
        for (int i = 0; i < mssbs.size(); i++) {
            SleepShortBean ssb = mssbs.get(i);
            if (ssb.getTotalSleep() > 0) {
                num++;
                allSleepMinute += ssb.getTotalSleep();
                lowMinute += ssb.getLowSleep();
                deepMinute += ssb.getDeepSleep();

                // Whole hours by integer division, so 479 minutes counts as 7. The starting values
                // 10, 4 and 4 act as floors for the chart axes.
                maxAll = Math.max(maxAll, ssb.getTotalSleep() / 60);
                maxLow = Math.max(maxLow, ssb.getLowSleep() / 60);
                maxDeep = Math.max(maxDeep, ssb.getDeepSleep() / 60);

            }
        }
        if (num > 0) {
            // Rounds each axis maximum up to the next even number strictly above it. A 10-hour
            // maximum becomes 12, 13 becomes 14, and a 5-hour deep maximum becomes 6. Because of
            // the floors, the smallest axes are 12, 6 and 6, the same values the empty branch
            // uses.
            maxAll = (maxAll / 2 + 1) * 2;
            maxLow = (maxLow / 2 + 1) * 2;
            maxDeep = (maxDeep / 2 + 1) * 2;
            swv_month.setData(mssbs, maxAll, maxLow, maxDeep, monthFirstDay);

            // The integer average drops any remainder: 901 minutes over 2 days gives 450.
            dayAll = allSleepMinute / num;
            tv_month_avg_sleep_hour.setText("" + getSleepHour(dayAll));
            tv_month_avg_sleep_min.setText("" + getSleepMin(dayAll));

            dayDeep = deepMinute / num;
            tv_month_avg_deep_hour.setText("" + getSleepHour(dayDeep));
            tv_month_avg_deep_min.setText("" + getSleepMin(dayDeep));

            dayLow = lowMinute / num;
            tv_month_avg_low_hour.setText("" + getSleepHour(dayLow));
            tv_month_avg_low_min.setText("" + getSleepMin(dayLow));

        } else {
            // With no recorded day, the chart gets a null list and the default axes 12, 6 and 6,
            // but keeps monthFirstDay. All averages show 0.
            swv_month.setData(null, 12, 6, 6, monthFirstDay);
            tv_month_avg_sleep_hour.setText("0");
            tv_month_avg_sleep_min.setText("0");

            tv_month_avg_deep_hour.setText("0");
            tv_month_avg_deep_min.setText("0");

            tv_month_avg_low_hour.setText("0");
            tv_month_avg_low_min.setText("0");

        }
    }

    /**
     * Weekly counterpart of updateMonth, reached through message 2. It uses the same rules:
     * zero-total days are skipped, each maximum is rounded to an even axis, and the averages are
     * integer means over recorded days.
     */
    private void updateWeek() {
        int allSleepMinute = 0, deepMinute = 0, lowMinute = 0, maxAll = 10, maxDeep = 4, maxLow = 4, dayAll,
                dayDeep, dayLow;
        int num = 0;
        for (int i = 0; i < wssbs.size(); i++) {
            SleepShortBean ssb = wssbs.get(i);
            if (ssb.getTotalSleep() > 0) {
                num++;
                allSleepMinute += ssb.getTotalSleep();
                lowMinute += ssb.getLowSleep();
                deepMinute += ssb.getDeepSleep();

                maxAll = Math.max(maxAll, ssb.getTotalSleep() / 60);
                maxLow = Math.max(maxLow, ssb.getLowSleep() / 60);
                maxDeep = Math.max(maxDeep, ssb.getDeepSleep() / 60);

            }
        }
        if (num > 0) {

            // A 9-hour maximum stays at the floor 10 and becomes a 12-hour axis. A 6-hour low
            // maximum becomes 8.
            maxAll = (maxAll / 2 + 1) * 2;
            maxLow = (maxLow / 2 + 1) * 2;
            maxDeep = (maxDeep / 2 + 1) * 2;
            swv_week.setData(wssbs, maxAll, maxLow, maxDeep, weekFirstDay);

            dayAll = allSleepMinute / num;
            tv_week_avg_sleep_hour.setText("" + getSleepHour(dayAll));
            tv_week_avg_sleep_min.setText("" + getSleepMin(dayAll));

            dayDeep = deepMinute / num;
            tv_week_avg_deep_hour.setText("" + getSleepHour(dayDeep));
            tv_week_avg_deep_min.setText("" + getSleepMin(dayDeep));

            dayLow = lowMinute / num;
            tv_week_avg_low_hour.setText("" + getSleepHour(dayLow));
            tv_week_avg_low_min.setText("" + getSleepMin(dayLow));
        } else {
            swv_week.setData(null, 12, 6, 6, weekFirstDay);
            tv_week_avg_sleep_hour.setText("" + "0");
            tv_week_avg_sleep_min.setText("" + "0");

            tv_week_avg_deep_hour.setText("" + "0");
            tv_week_avg_deep_min.setText("" + "0");

            tv_week_avg_low_hour.setText("" + "0");
            tv_week_avg_low_min.setText("" + "0");

        }
    }

    /**
     * Shows record 0 of the current day. When sdbs is null or empty, it zeroes every day field and
     * switches to the basic layout instead. In both branches the current page's header bean is
     * reset to index 0 and given the same list, so the header and the summary start on the same
     * record.
     */
    private void updateDay() {
        if (sdbs != null && sdbs.size() > 0) {
            updateSleepItem(0);
            // The bean comes from the current page, which queryDaySleep has just checked still
            // matches the loaded day.
            SleepHeadBean sleepHeadBean = sleepHeadBeanList.get(vp_sleep.getCurrentItem());
            sleepHeadBean.setIndex(0);
            sleepHeadBean.setSleepDataBeans(sdbs);
            sleepHeadAdapter.notifyDataSetChanged();
        } else {
            // This is the same visibility set as the non-accurate branch of updateSleepItem. It
            // keeps the detailed panels of a previously shown day from staying visible.
            ll_sleep_common.setVisibility(View.GONE);
            rl_other.setVisibility(View.GONE);
            rl_awake.setVisibility(View.VISIBLE);
            rl_awake2.setVisibility(View.GONE);
            rl_awake_count.setVisibility(View.VISIBLE);

            SleepHeadBean sleepHeadBean = sleepHeadBeanList.get(vp_sleep.getCurrentItem());
            sleepHeadBean.setIndex(0);
            sleepHeadBean.setSleepDataBeans(null);
            sleepHeadAdapter.notifyDataSetChanged();

            tv_total_sleep_hour.setText("0");
            tv_total_sleep_min.setText("0");
            tv_sleep_status.setText(getMyActivity().getString(R.string.app_empty));

            spv_sleep.setSleepData(0, 0, 0);
            tv_deep_hour.setText("0");
            tv_deep_min.setText("0");
            tv_low_hour.setText("0");
            tv_low_min.setText("0");
            tv_other_hour.setText("0");
            tv_other_minute.setText("0");

            showEmptyAwake();

            tv_fall_time.setText("00:00");
            tv_out_time.setText("00:00");
            tv_awake_count.setText("0");

        }
    }

    /**
     * Fills the summary panels from record index of sdbs. An index at or past the end returns
     * without changes. accurateType 1 selects the detailed layout with the common panel, the
     * other-stage row and the second awake row. Any other value selects the basic layout with the
     * awake-count row.
     */
    private void updateSleepItem(int index) {
        if (sdbs == null|| index>=sdbs.size()) {
            return;
        }
        SleepDataBean sdb = sdbs.get(index);
        int accurateType = sdb.getAccurateType();
        Logger.i(getMyActivity(), tag, "sdb = " + sdb.toString());

        if(accurateType == 1){
            ll_sleep_common.setVisibility(View.VISIBLE);
            rl_other.setVisibility(View.VISIBLE);
            rl_awake.setVisibility(View.GONE);
            rl_awake2.setVisibility(View.VISIBLE);
            rl_awake_count.setVisibility(View.GONE);
        }else {
            ll_sleep_common.setVisibility(View.GONE);
            rl_other.setVisibility(View.GONE);
            rl_awake.setVisibility(View.VISIBLE);
            rl_awake2.setVisibility(View.GONE);
            rl_awake_count.setVisibility(View.VISIBLE);

        }
        int sleepMinute=sdb.getAllSleepTime();


        tv_total_sleep_hour.setText(""+getSleepHour(sleepMinute));
        tv_total_sleep_min.setText(""+getSleepMin(sleepMinute));
        // Quality values 5 down to 2 each map to their own label. Every other value, including 1,
        // 0 or anything above 5, shows the poor label.
        int status=sdb.getSleepQulity();
        if(status==5){
            tv_sleep_status.setText(""+getMyActivity().getString(R.string.app_perfet));
        }else if(status==4){
            tv_sleep_status.setText(""+getMyActivity().getString(R.string.app_well));
        }else if(status==3){
            tv_sleep_status.setText(""+getMyActivity().getString(R.string.app_good));
        }else if(status==2){
            tv_sleep_status.setText(""+getMyActivity().getString(R.string.app_general));
        }else
         tv_sleep_status.setText(""+getMyActivity().getString(R.string.app_poor));


        int deepSleepMinute=sdb.getDeepSleepTime();
        int lowSleepMinute=sdb.getLowSleepTime();
        int eyeMoveSleepMinute=sdb.getOtherDuration();


       // The percentage view gets the deep, low and other durations in minutes. Awake time is not
       // passed to it.
       spv_sleep.setSleepData(deepSleepMinute,lowSleepMinute,eyeMoveSleepMinute);
        tv_deep_hour.setText(""+getSleepHour(deepSleepMinute));
        tv_deep_min.setText(""+getSleepMin(deepSleepMinute));
        tv_low_hour.setText(""+getSleepHour(lowSleepMinute));
        tv_low_min.setText(""+getSleepMin(lowSleepMinute));
        tv_other_hour.setText(""+getSleepHour(eyeMoveSleepMinute));
        tv_other_minute.setText(""+getSleepMin(eyeMoveSleepMinute));

        // Treated as epoch milliseconds. DateUtil.getHour takes its hour, and its difference from
        // the target time below is divided by 60000 to get minutes.
        long sleepTime=sdb.getSleepDown();
        Logger.i(getMyActivity(), tag, "fall time = " + sdb.getSleepDown());
        int hour = DateUtil.getHour(sleepTime);
        // Time to fall asleep is only computed for the first record with a night-time sleep start
        if(index != 0 || hour < 20 && hour > 10) {
            showEmptyAwake();

        }else{
            // querySleepTime builds a target bedtime string of the record's day, a space and
            // HH:mm. DateUtil.getTime turns that string into a value that is subtracted from the
            // actual start.
            String sleepTime2 = querySleepTime(DateUtil.toDate(sdb.getDate()));
            long time = DateUtil.getTime(sleepTime2);
            Logger.i(getMyActivity(), tag, "time = " + sleepTime2);
            // Minutes between the target bedtime and the actual start. A target of 22:30 and a
            // start of 23:10 the same evening give 40.
            int awake = (int)((sleepTime - time) / 60000);
            // A gap of a whole day or more is treated as no value, and so is a start at or before
            // the target. Both end in showEmptyAwake.
            if(awake >= 1440){
                awake = 0;
            }
            if(awake > 0) {
                tv_awake_hour.setText("" + getSleepHour(awake));
                tv_awake_min.setText("" + getSleepMin(awake));
                tv_awake_hour2.setText("" + getSleepHour(awake));
                tv_awake_min2.setText("" + getSleepMin(awake));
            }else {
                showEmptyAwake();
            }
        }
        String fallSleepTime=DateUtil.formatHm(sdb.getSleepDown());
        tv_fall_time.setText(fallSleepTime);
        String outSleepTime=DateUtil.formatHm(sdb.getSleepUp());
        tv_out_time.setText(outSleepTime);

        // Each stage as a rounded share of total sleep: 90 deep minutes out of 450 gives 20. When
        // the total is 0, the float division yields NaN for a zero stage, which Math.round turns
        // into 0, and Infinity for a non-zero stage, which Math.round turns into
        // Integer.MAX_VALUE.
        deepPercent = Math.round((deepSleepMinute/(float)sleepMinute)*100);
        lowPercent = Math.round((lowSleepMinute/(float)sleepMinute)*100);
        otherPercent = Math.round((eyeMoveSleepMinute/(float)sleepMinute)*100);
        // Stored in fields as well as displayed, because onClick passes them to
        // SleepCommonActivity.
        wakeTimes = sdb.getWakeCount();
        fall_sleep_efficiency = sdb.getFallAsleepScore();
        sleep_efficiency = sdb.getSleepEfficiencyScore();
        tv_deep_value.setText(""+deepPercent);
        tv_low_value.setText(""+lowPercent);
        tv_other_value.setText(""+otherPercent);
        tv_awake_count.setText(""+wakeTimes);
        tv_awake_times_value.setText(""+wakeTimes);
        tv_fall_sleep_value.setText(""+fall_sleep_efficiency);
        tv_sleep_efficiency_value.setText(""+sleep_efficiency);
    }

    /**
     * Zeroes both awake-time rows, because either one may be visible depending on the layout
     * updateSleepItem chose.
     */
    private void showEmptyAwake() {
        tv_awake_hour.setText("0");
        tv_awake_min.setText("0");
        tv_awake_hour2.setText("0");
        tv_awake_min2.setText("0");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates here. Views are looked up later in initView, once loadData's conditions
        // hold.
        view = inflater.inflate(R.layout.view_sleep, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the view as ready. Loading still waits for the page to be visible, so whichever of
        // this and the visibility hint comes second triggers it.
        isCreate = true;
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            loadData();
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        myActivity = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing for DataCollectionUtils. It is paired with setPageEnd in onPause under the
        // same tag.
        DataCollectionUtils.setPageStart(tag);

    }

    @Override
    public void onPause() {
        super.onPause();
        DataCollectionUtils.setPageEnd(tag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (swv_week != null) {
            swv_week.release();
        }
        if (swv_month != null) {
            swv_month.release();
        }

        if (HomeFragmentNew.instance != null) {
            HomeFragmentNew.instance.clearUpdateListener();
        }
    }

    /**
     * Runs the one-time setup only when both flags are set. The order matters: setFont in initData
     * needs the views from initView, and the listeners added last use the handler created in
     * initData.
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
     * Looks up every child of the inflated layout, sets the refresh header to idle, and hides the
     * update-time row. The week label starts as the template filled with 0 and gets the real week
     * number from show.
     */
    private void initView() {
        rl_refresh = (RelativeLayout) view.findViewById(R.id.rl_refresh);
        ll_sleep_content = (LinearLayout) view.findViewById(R.id.ll_sleep_content);
        srl_sleep = (SmartRefreshLayout) view.findViewById(R.id.srl_sleep);
        ll_not_connect = (LinearLayout) view.findViewById(R.id.ll_not_connect);
        tv_refresh_state01 = (TextView) view.findViewById(R.id.tv_refresh_state01);
        iv_refresh = (ImageView) view.findViewById(R.id.iv_refresh);
        pb_refresh = (ProgressBar) view.findViewById(R.id.pb_refresh);
        tv_refresh_state1 = (TextView) view.findViewById(R.id.tv_refresh_state1);

        rl_update_time = (RelativeLayout) view.findViewById(R.id.rl_update_time);
        ll_update = (LinearLayout) view.findViewById(R.id.ll_update);

        hsv_sleep = (ScrollView) view.findViewById(R.id.hsv_sleep);

        dmv_sleep = (DateMoveView) view.findViewById(R.id.dmv_sleep);
        ib_sleep_today = (ImageButton) view.findViewById(R.id.ib_sleep_today);

        tv_sleep_date = (TextView) view.findViewById(R.id.tv_sleep_date);
        tv_sleep_turn_left = (TextView) view.findViewById(R.id.tv_sleep_turn_left);
        tv_sleep_turn_right = (TextView) view.findViewById(R.id.tv_sleep_turn_right);

        rl_buoys = (RelativeLayout) view.findViewById(R.id.rl_sleep_buoys);
        rl_buoys_date = (RelativeLayout) view.findViewById(R.id.rl_sleep_buoys_date);
        tv_sleep_buoys_begin = (TextView) view.findViewById(R.id.tv_sleep_buoys_begin);
        tv_sleep_buoys_end = (TextView) view.findViewById(R.id.tv_sleep_buoys_end);
        tv_buoys_sleep_title = (TextView) view.findViewById(R.id.tv_buoys_sleep_title);
        tv_buoys_sleep = (TextView) view.findViewById(R.id.tv_buoys_sleep);

        vp_sleep = (MyViewPager) view.findViewById(R.id.vp_sleep);

        tv_sleep_status = (TextView)view.findViewById(R.id.tv_sleep_status);
        tv_total_sleep_hour = (TextView)view.findViewById(R.id.tv_total_sleep_hour);
        tv_total_sleep_min = (TextView)view.findViewById(R.id.tv_total_sleep_min);

        spv_sleep = (SleepPercentView)view.findViewById(R.id.spv_sleep);
        spv_sleep.setSleepData(0,0,0);
        tv_deep_hour = (TextView)view.findViewById(R.id.tv_deep_hour);
        tv_deep_min = (TextView)view.findViewById(R.id.tv_deep_min);
        tv_low_hour = (TextView)view.findViewById(R.id.tv_low_hour);
        tv_low_min = (TextView)view.findViewById(R.id.tv_low_min);
        rl_awake = (RelativeLayout)view.findViewById(R.id.rl_awake);
        tv_awake_hour = (TextView)view.findViewById(R.id.tv_awake_hour);
        tv_awake_min = (TextView)view.findViewById(R.id.tv_awake_min);

        rl_other = (RelativeLayout)view.findViewById(R.id.rl_other);
        tv_other_hour = (TextView)view.findViewById(R.id.tv_other_hour);
        tv_other_minute = (TextView)view.findViewById(R.id.tv_other_min);

        tv_fall_time = (TextView)view.findViewById(R.id.tv_fall_time);
        tv_out_time = (TextView)view.findViewById(R.id.tv_out_time);

        rl_awake_count = (RelativeLayout)view.findViewById(R.id.rl_awake_count);
        tv_awake_count = (TextView)view.findViewById(R.id.tv_awake_count);
        rl_awake2 = (RelativeLayout)view.findViewById(R.id.rl_awake2);
        tv_awake_hour2 = (TextView)view.findViewById(R.id.tv_awake_hour2);
        tv_awake_min2 = (TextView)view.findViewById(R.id.tv_awake_min2);
        ll_head_content = (LinearLayout) view.findViewById(R.id.ll_head_content);
        rl_head_content = (RelativeLayout) view.findViewById(R.id.rl_head_content);
        ll_sleep_common = (LinearLayout)view.findViewById(R.id.ll_sleep_common);
        rl_deep_percent = (RelativeLayout)view.findViewById(R.id.rl_deep_percent);
        tv_deep_value = (TextView)view.findViewById(R.id.tv_deep_value);
        rl_low_percent = (RelativeLayout)view.findViewById(R.id.rl_low_percent);
        tv_low_value = (TextView)view.findViewById(R.id.tv_low_value);
        rl_other_percent = (RelativeLayout)view.findViewById(R.id.rl_other_percent);
        tv_other_value = (TextView)view.findViewById(R.id.tv_other_value);
        rl_awake_times = (RelativeLayout)view.findViewById(R.id.rl_awake_times);
        tv_awake_times_value = (TextView)view.findViewById(R.id.tv_awake_times_value);
        rl_fall_sleep_efficiency = (RelativeLayout)view.findViewById(R.id.rl_fall_sleep_efficiency);
        tv_fall_sleep_value = (TextView)view.findViewById(R.id.tv_fall_sleep_value);
        rl_sleep_efficiency = (RelativeLayout)view.findViewById(R.id.rl_sleep_efficiency);
        tv_sleep_efficiency_value = (TextView)view.findViewById(R.id.tv_sleep_efficiency_value);
        rl_sleep_show_statistics_data = (RelativeLayout)view.findViewById(R.id.rl_sleep_show_statistics_data);
        ll_sleep_statistics = (LinearLayout)view.findViewById(R.id.ll_sleep_statistics);
        tv_sleep_week_num = (TextView)view.findViewById(R.id.tv_sleep_week_num);
        swv_week = (SleepWeekView)view.findViewById(R.id.swv_week);
        tv_week_avg_sleep_hour = (TextView)view.findViewById(R.id.tv_week_avg_sleep_hour);
        tv_week_avg_sleep_min = (TextView)view.findViewById(R.id.tv_week_avg_sleep_min);
        tv_week_avg_deep_hour = (TextView)view.findViewById(R.id.tv_week_avg_deep_hour);
        tv_week_avg_deep_min = (TextView)view.findViewById(R.id.tv_week_avg_deep_min);
        tv_week_avg_low_hour = (TextView)view.findViewById(R.id.tv_week_avg_low_hour);
        tv_week_avg_low_min = (TextView)view.findViewById(R.id.tv_week_avg_low_min);
        tv_sleep_month_num = (TextView)view.findViewById(R.id.tv_sleep_month_num);
        swv_month = (SleepMonthView)view.findViewById(R.id.swv_month);
        tv_month_avg_sleep_hour = (TextView)view.findViewById(R.id.tv_month_avg_sleep_hour);
        tv_month_avg_sleep_min = (TextView)view.findViewById(R.id.tv_month_avg_sleep_min);
        tv_month_avg_deep_hour = (TextView)view.findViewById(R.id.tv_month_avg_deep_hour);
        tv_month_avg_deep_min = (TextView)view.findViewById(R.id.tv_month_avg_deep_min);
        tv_month_avg_low_hour = (TextView)view.findViewById(R.id.tv_month_avg_low_hour);
        tv_month_avg_low_min = (TextView)view.findViewById(R.id.tv_month_avg_low_min);
        rl_sleep_collapse = (RelativeLayout)view.findViewById(R.id.rl_sleep_collapse);
        rl_sleep_set_goal = (RelativeLayout)view.findViewById(R.id.rl_sleep_set_goal);

        ll_update.setVisibility(View.VISIBLE);
        rl_update_time.setVisibility(View.GONE);
        initRefView();


        String dateWeek = getMyActivity().getResources().getString(R.string.app_di_week);

        dateWeek = Utils.replaceString(dateWeek, "0");
        tv_sleep_week_num.setText(dateWeek);
    }

    /**
     * 初始化刷新状态
     */
    private void initRefView() {
        // Idle state of the pull-to-refresh header: refresh icon and hint visible, progress bar
        // and not-connected row hidden. updateFail and updateSuccess both return here.
        tv_refresh_state01.setText("");
        tv_refresh_state1.setText(getMyActivity().getResources().getString(R.string.app_update_data_text10));
        pb_refresh.setVisibility(View.GONE);
        ll_not_connect.setVisibility(View.GONE);
        iv_refresh.setVisibility(View.VISIBLE);
        tv_refresh_state1.setVisibility(View.VISIBLE);
    }


    /**
     * Reads the fragment arguments and fixes today and curDate. Building the pager is deferred to
     * message 8, so showPager runs from the handler after this setup returns. getArguments must be
     * non-null, because the bundle is read without a check.
     */
    private void initData() {
        setFont();

        // Built on the thread running this lifecycle callback, so its messages and posted
        // runnables are handled on that thread.
        handler = new MyHandler(this);

        dmv_sleep.setVisibility(View.VISIBLE);
        rl_buoys.setVisibility(View.INVISIBLE);

        Bundle bundle = getArguments();

        String date = bundle.getString("date");

        // With precision set, today is the current date. Otherwise the newest page is the day
        // before, and the pager never reaches the current date.
        if(bundle.getBoolean("precision")){
            today = DateUtil.getTodayDate();
        }else {
            today = DateUtil.getDateByDate(DateUtil.getTodayDate(),-1);
        }


        // A null or empty date argument opens the pager on today.
        if(date==null||date.isEmpty()){
            curDate = today;
        }else {
            curDate = date;
        }


        if(sdd==null){
            sdd = new SleepDataDao(getMyActivity());
        }
        hasDataList = sdd.queryHasDataDate();
        handler.sendEmptyMessage(8);


    }

    /**
     * Reached from message 8. It builds the pager and shows the page initPager chose.
     */
    private void showPager() {
        initPager();
        show(sleepHeadBeanList.get(firstIndex));
    }

    /**
     * Rebuild after a successful sync. Clearing tw and tm makes show reload the week and month
     * even if the day has not left them. initPager rebuilds the pages around curDate, which
     * onUpdateSleep has just set.
     */
    private void updateData() {
        if(sdd==null){
            sdd = new SleepDataDao(getMyActivity());
        }
        tw = null;
        tm = null;
            hasDataList = sdd.queryHasDataDate();
        initPager();
        show(sleepHeadBeanList.get(firstIndex));
    }

    /**
     * Creates 1000 pages: page i holds today minus (999 - i) days. Index 0 is 999 days back, and
     * index 999 is today. A new adapter replaces the old one each time, so per-page record indexes
     * from before are discarded.
     */
    private void initPager() {
        sleepHeadBeanList = new ArrayList<>();

        int j = 999;

        firstIndex = 999;
        for (int i = 0; i <= j; i++) {
            SleepHeadBean sleepHeadBean = new SleepHeadBean();
            String date = DateUtil.getDateByDate(today, -j + i);
            sleepHeadBean.setDate(date);

            if(curDate!=null&&curDate.equals(date)) {
                firstIndex = i;
            }
            sleepHeadBeanList.add(sleepHeadBean);
        }

        sleepHeadAdapter = new SleepHeadAdapter(getMyActivity(), sleepHeadBeanList, new SleepTouchView.TouchListener() {
            @Override
            public void onTouch(int index,boolean isAccurate, String startTime, String endTime, int type, int duration, float left) {
                // A negative index means no segment is under the touch, so the date strip returns
                // and the bubble hides. Otherwise the bubble shows the segment's start, end and
                // duration and is shifted by left.
                if(index < 0){
                    dmv_sleep.setVisibility(View.VISIBLE);
                    rl_buoys.setVisibility(View.INVISIBLE);
                }else {
                    dmv_sleep.setVisibility(View.INVISIBLE);
                    rl_buoys.setVisibility(View.VISIBLE);

                    tv_sleep_buoys_begin.setText(startTime);
                    tv_sleep_buoys_end.setText(endTime);
                    // Accurate records code stages as 0 deep, 1 low, 2 and 3 both eye-move, and 4
                    // awake. Basic records use 0 low, 1 deep and 2 awake. Any other code leaves
                    // the previous title in place.
                    if(isAccurate) {
                        if(type == 0){
                            tv_buoys_sleep_title.setText(getMyActivity().getString(R.string.app_deep_sleep));
                        }else if(type == 1) {
                            tv_buoys_sleep_title.setText(getMyActivity().getString(R.string.app_low_sleep));
                        }else if(type == 2) {
                            tv_buoys_sleep_title.setText(getMyActivity().getString(R.string.app_eye_move));
                        }else if(type == 3) {
                            tv_buoys_sleep_title.setText(getMyActivity().getString(R.string.app_eye_move));
                        }else if(type ==4){
                            tv_buoys_sleep_title.setText(getMyActivity().getString(R.string.app_awake));
                        }
                    }else {
                        if(type == 0){
                            tv_buoys_sleep_title.setText(getMyActivity().getString(R.string.app_low_sleep));
                        }else if(type == 1) {
                            tv_buoys_sleep_title.setText(getMyActivity().getString(R.string.app_deep_sleep));
                        }else if(type == 2) {
                            tv_buoys_sleep_title.setText(getMyActivity().getString(R.string.app_awake));
                        }
                    }
                    tv_buoys_sleep.setText(""+duration);

                    rl_buoys_date.setTranslationX(left);
                }
            }
        });
        sleepHeadAdapter.setItemListener(new SleepHeadAdapter.ItemListener() {
            @Override
            public void onPre(int index) {
                SleepHeadBean sleepHeadBean = sleepHeadBeanList.get(index);
                int i = sleepHeadBean.getIndex() - 1;
                sleepHeadBean.setIndex(i);
                sleepHeadAdapter.notifyDataSetChanged();
                updateSleepItem(i);
            }

            @Override
            public void onNext(int index) {
                // Moves forward one record. updateSleepItem ignores an index past the last record,
                // but the bean still keeps the new value.
                SleepHeadBean sleepHeadBean = sleepHeadBeanList.get(index);
                int i = sleepHeadBean.getIndex() + 1;
                sleepHeadBean.setIndex(i);
                sleepHeadAdapter.notifyDataSetChanged();
                updateSleepItem(i);
            }
        });
        vp_sleep.setAdapter(sleepHeadAdapter);
        // Opens the fresh adapter on firstIndex, the page for curDate.
        vp_sleep.setCurrentItem(firstIndex);




    }


    /**
     * Applies the same medium typeface to every numeric label. It needs the views from initView,
     * which is why initData calls it first.
     */
    private void setFont() {
        tv_buoys_sleep.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_total_sleep_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_total_sleep_min.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_deep_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_deep_min.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_low_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_low_min.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_awake_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_awake_min.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_awake_hour2.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_awake_min2.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_other_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_other_minute.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_fall_time.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_out_time.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_awake_count.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_deep_value.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_low_value.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_other_value.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_awake_count.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_awake_times_value.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_fall_sleep_value.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_sleep_efficiency_value.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_week_avg_sleep_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_week_avg_sleep_min.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_week_avg_deep_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_week_avg_deep_min.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_week_avg_low_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_week_avg_low_min.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_month_avg_sleep_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_month_avg_sleep_min.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_month_avg_deep_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_month_avg_deep_min.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_month_avg_low_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_month_avg_low_min.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
    }


    /**
     * Refreshes everything for one page: date label, right-arrow state, the day query, and the
     * week and month blocks when the day has left the loaded range. It ends by dismissing the
     * host's progress dialog, which requires the host to be HealthDataInfoActivity.
     */
    private void show(SleepHeadBean sleepHeadBean) {
        String date = sleepHeadBean.getDate();
        tv_sleep_date.setText(DateUtil.toDate3(getMyActivity(), DateUtil.getDate(date)));
        // The right arrow is disabled on today and on any later day. The jump-to-today button is
        // hidden only on today itself.
        if (date.equals(today)) {
            ib_sleep_today.setVisibility(View.INVISIBLE);
            SkinManager.get().setTextViewColor(tv_sleep_turn_right, R.color.nor_cl_health_top_turn_enable);
            tv_sleep_turn_right.setEnabled(false);
        } else {
            ib_sleep_today.setVisibility(View.VISIBLE);
            if(DateUtil.getDate(date)< DateUtil.getDate(today)) {
                SkinManager.get().setTextViewColor(tv_sleep_turn_right, R.color.nor_cl_health_top_turn);
                tv_sleep_turn_right.setEnabled(true);
            }else {
                SkinManager.get().setTextViewColor(tv_sleep_turn_right, R.color.nor_cl_health_top_turn_enable);
                tv_sleep_turn_right.setEnabled(false);
            }
        }
        // Starts the worker query. Its result is applied later, and only if this date is still on
        // screen.
        queryDaySleep(date);

        // First call after a rebuild: set the week-number label, get the days of the week, and
        // load them on a worker thread. weekFirstDay is the first listed day and goes to the week
        // chart with the data.
        if (tw == null) {

            int weekNum = DateUtil.getWeekNum(date);
            String dateWeek = getMyActivity().getResources().getString(R.string.app_di_week);

            dateWeek = Utils.replaceString(dateWeek, "" + weekNum);
            tv_sleep_week_num.setText(dateWeek);

            tw = DateUtil.getWeekDate(date);
            if (tw != null && tw.size() > 0) {
                weekFirstDay = DateUtil.toDate(tw.get(0));
                queryWeekSleep(tw);
            } else {
                showWeekEmpty();
            }
        } else {
            Long dl = DateUtil.getDate(date);
            // Reloads only when the selected day's timestamp is not one of the loaded week's days.
            // Moving within the same week keeps the current chart and averages.
            if(!tw.contains(dl)){


                int weekNum = DateUtil.getWeekNum(date);
                 String dateWeek = getMyActivity().getResources().getString(R.string.app_di_week);

                dateWeek = Utils.replaceString(dateWeek, "" + weekNum);
                tv_sleep_week_num.setText(dateWeek);

                tw = DateUtil.getWeekDate(date);
                if (tw != null && tw.size() > 0) {
                    weekFirstDay = DateUtil.toDate(tw.get(0));
                    queryWeekSleep(tw);
                } else {
                    showWeekEmpty();
                }
            }
        }
        if (tm == null) {
            String[] ss = date.split("-");

            // The label is the first two dash-separated parts of the date joined by a dot, so the
            // date needs at least one dash for ss[1] to exist.
            String dateMonth = ss[0]+"."+ss[1];
            tv_sleep_month_num.setText(dateMonth);

            tm = DateUtil.getMonthDate(date);
            if (tm != null && tm.size() > 0) {
                monthFirstDay = DateUtil.toDate(tm.get(0));
                queryMonthSleep(tm);
            } else {
                showMonthEmpty();
            }
        } else {

            Long dl = DateUtil.getDate(date);
            // Same rule as the week: a day inside the loaded month keeps the current month chart.
            if(!tm.contains(dl)){
                String[] ss = date.split("-");

                String dateMonth = ss[0]+"."+ss[1];
                tv_sleep_month_num.setText(dateMonth);

                tm = DateUtil.getMonthDate(date);
                if (tm != null && tm.size() > 0) {
                    monthFirstDay = DateUtil.toDate(tm.get(0));
                    queryMonthSleep(tm);
                } else {
                    showMonthEmpty();
                }
            }
        }
        ((HealthDataInfoActivity)getMyActivity()).dismissProgress(getMyActivity());
    }

    /**
     * Empty month state, used when DateUtil returns no days. Unlike the empty branch of
     * updateMonth, it also passes an empty start day to the chart.
     */
    private void showMonthEmpty() {
        swv_month.setData(null, 12, 6, 6, "");
        tv_month_avg_sleep_hour.setText("0");
        tv_month_avg_sleep_min.setText("0");

        tv_month_avg_deep_hour.setText("0");
        tv_month_avg_deep_min.setText("0");

        tv_month_avg_low_hour.setText("0");
        tv_month_avg_low_min.setText("0");
    }

    /**
     * Empty week state for when DateUtil returns no week days, with an empty start day and all
     * averages at 0.
     */
    private void showWeekEmpty() {
        swv_week.setData(null, 12, 6, 6, "");
        tv_week_avg_sleep_hour.setText("0");
        tv_week_avg_sleep_min.setText("0");

        tv_week_avg_deep_hour.setText("0");
        tv_week_avg_deep_min.setText("0");

        tv_week_avg_low_hour.setText("0");
        tv_week_avg_low_min.setText("0");
    }

    /**
     * Loads the records of one day on a worker thread, then posts the result so updateDay runs on
     * the main thread if that day is still the current page. The synchronized keyword only covers
     * starting the thread, not the query.
     */
    private synchronized void queryDaySleep(final String preDay) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(sdd==null) {
                    sdd = new SleepDataDao(getMyActivity());
                }

                // sdbs is replaced on the main thread, only while preDay is the current page. The
                // for-each below assumes queryByDate returns a non-null list.
                final List<SleepDataBean> result = sdd.queryByDate(DateUtil.getDate(preDay));
                for(SleepDataBean sdb:result){
                    Logger.i(getMyActivity(), tag, "sdb = " + sdb.toString());
                }

                // handler.post runs the runnable on the handler's thread. The date check drops
                // results that arrive after the user has moved to another day, so a slower, older
                // query cannot overwrite a newer one.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (preDay.equals(sleepHeadBeanList.get(vp_sleep.getCurrentItem()).getDate())) {
                            sdbs = result;
                            updateDay();
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * 查询7天sleep数据
     */
    private synchronized void queryWeekSleep(final List<Long> tw) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(sdd==null) {
                    sdd = new SleepDataDao(getMyActivity());
                }
                // wssbs is replaced on this worker thread and filled in place. updateWeek reads it
                // only after message 2, which is sent once every day of tw has been added.
                wssbs = new ArrayList<>();
                int mAll = 0, mDeep = 0, mLow = 0, mOther = 0;
                long timeStamp;
                SleepShortBean ssb;
                for (int i = 0; i < tw.size(); i++) {
                    timeStamp = tw.get(i);
                    List<SleepDataBean> sdbs7 = sdd.queryByDate(timeStamp);
                    ssb = new SleepShortBean();
                    ssb.setDate(DateUtil.toDate(timeStamp));
                    // A day's totals are summed over all of its records. Awake is what remains
                    // after deep, low and other: 480 total with 120 deep, 300 low and 30 other
                    // gives 30 awake.
                    if (sdbs7 != null && sdbs7.size() > 0) {
                        mAll = 0;
                        mDeep = 0;
                        mLow = 0;
                        mOther = 0;
                        for (SleepDataBean sdb : sdbs7) {
                            mAll += sdb.getAllSleepTime();
                            mDeep += sdb.getDeepSleepTime();
                            mLow += sdb.getLowSleepTime();
                            mOther += sdb.getOtherDuration();

                        }
                        ssb.setDeepSleep(mDeep);
                        ssb.setLowSleep(mLow);
                        ssb.setEyeMoveSleep(mOther);
                        ssb.setAwakeSleep(mAll-mDeep-mLow-mOther);
                        ssb.setTotalSleep(mAll);
                    } else {
                        // A day without records still gets a zero entry. The list keeps one entry
                        // per day of tw, and updateWeek skips these entries when averaging.
                        ssb.setDeepSleep(0);
                        ssb.setLowSleep(0);
                        ssb.setEyeMoveSleep(0);
                        ssb.setAwakeSleep(0);
                        ssb.setTotalSleep(0);
                    }
                    wssbs.add(ssb);
                }

                // Message 2 routes to updateWeek on the handler's thread.
                handler.sendEmptyMessage(2);
            }
        }).start();
    }

    /**
     * Month counterpart of queryWeekSleep. It builds one SleepShortBean per day of tm from that
     * day's summed stage minutes, with awake as the remainder, then sends message 3.
     */
    private synchronized void queryMonthSleep(final List<Long> tm) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(sdd==null) {
                    sdd = new SleepDataDao(getMyActivity());
                }
                // mssbs is reassigned before the loop, so updateMonth must run only after message
                // 3.
                mssbs = new ArrayList<>();
                int mAll = 0, mDeep = 0, mLow = 0, mOther = 0;
                long timeStamp;
                SleepShortBean ssb;
                for (int i = 0; i < tm.size(); i++) {
                    timeStamp = tm.get(i);
                    List<SleepDataBean> sdbsm = sdd.queryByDate(timeStamp);
                    ssb = new SleepShortBean();
                    ssb.setDate(DateUtil.toDate(timeStamp));
                    if (sdbsm != null && sdbsm.size() > 0) {
                        mAll = 0;
                        mDeep = 0;
                        mLow = 0;
                        mOther = 0;
                        for (SleepDataBean sdb : sdbsm) {
                            mAll += sdb.getAllSleepTime();
                            mDeep += sdb.getDeepSleepTime();
                            mLow += sdb.getLowSleepTime();
                            mOther += sdb.getOtherDuration();

                        }
                        ssb.setDeepSleep(mDeep);
                        ssb.setLowSleep(mLow);
                        ssb.setEyeMoveSleep(mOther);
                        ssb.setAwakeSleep(mAll-mDeep-mLow-mOther);
                        ssb.setTotalSleep(mAll);
                    } else {
                        ssb.setDeepSleep(0);
                        ssb.setLowSleep(0);
                        ssb.setEyeMoveSleep(0);
                        ssb.setAwakeSleep(0);
                        ssb.setTotalSleep(0);
                    }
                    mssbs.add(ssb);
                }

                // Sent only after the loop, when mssbs holds one entry per day of tm.
                handler.sendEmptyMessage(3);
            }
        }).start();
    }


    private void addListener() {

        // Swipes on the date strip act like the arrow buttons and are gated by the arrows' enabled
        // state. The tap and date-selection callbacks do nothing.
        dmv_sleep.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onLeftMove() {
                // The move is allowed only while the right arrow is enabled, and it steps to the
                // next pager index, which is the later day.
                if(tv_sleep_turn_right.isEnabled()) {
                    int c = vp_sleep.getCurrentItem();
                    if (c < sleepHeadBeanList.size() - 1) {
                        vp_sleep.setCurrentItem(c + 1);
                    }
                }
            }

            @Override
            public void onRightMove() {
                // Steps to the earlier day while the left arrow is enabled. Index 0 is the oldest
                // page, so there is nothing before it.
                if(tv_sleep_turn_left.isEnabled()) {
                    int c = vp_sleep.getCurrentItem();
                    if (c > 0) {
                        vp_sleep.setCurrentItem(c - 1);
                    }
                }
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onDateSelected(int year, int month, int monthDay) {

            }
        });

        tv_sleep_date.setOnClickListener(this);
        tv_sleep_turn_left.setOnClickListener(this);
        tv_sleep_turn_right.setOnClickListener(this);
        ib_sleep_today.setOnClickListener(this);

        // Every page change, whether from a swipe, an arrow, the today button or the date dialog,
        // sets curDate and runs show. show starts the day query for the new page and reloads the
        // week or month if needed.
        vp_sleep.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                SleepHeadBean sleepHeadBean = sleepHeadBeanList.get(position);
                curDate = sleepHeadBean.getDate();
                show(sleepHeadBean);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        rl_deep_percent.setOnClickListener(this);
        rl_low_percent.setOnClickListener(this);
        rl_other_percent.setOnClickListener(this);
        rl_awake_times.setOnClickListener(this);
        rl_fall_sleep_efficiency.setOnClickListener(this);
        rl_sleep_efficiency.setOnClickListener(this);
        rl_sleep_show_statistics_data.setOnClickListener(this);
        rl_sleep_set_goal.setOnClickListener(this);
        rl_sleep_collapse.setOnClickListener(this);

        // With Bluetooth on and a connected device, the header switches to its progress state and
        // HomeFragmentNew syncs with update ident 2. The result returns through the listener
        // registered below. With the device disconnected or Bluetooth off, the header shows the
        // matching message, and message 4 resets it after 2 seconds.
        srl_sleep.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (DeviceOptManager.getInstance(getMyActivity().getApplicationContext()).isOpenBt()) {

                    Devices dev = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
                    if (dev != null && dev.isConnect()) {

                        if (HomeFragmentNew.instance != null) {
                            tv_refresh_state01.setText("");
                            tv_refresh_state1.setText(getMyActivity().getResources().getString(R.string.app_update_data_text1));
                            iv_refresh.setVisibility(View.GONE);

                            ll_not_connect.setVisibility(View.GONE);
                            pb_refresh.setVisibility(View.VISIBLE);
                            tv_refresh_state1.setVisibility(View.VISIBLE);
                            HomeFragmentNew.instance.setUpdateIdent(2);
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
       // Registered only if HomeFragmentNew exists at setup time, and cleared in onDestroy. Both
       // callbacks go through the handler, so the UI work runs on the handler's thread whatever
       // thread calls them.
       if (HomeFragmentNew.instance != null) {
            HomeFragmentNew.instance.setUpdateSleepListener(new UpdateSleepListener() {

                @Override
                public void onUpdateSleep(String date, boolean isAccurate) {
                    Logger.d(getMyActivity(),tag, "onUpdateSleep-->date=" +date);
                    // curDate is set before message 5 so that updateData rebuilds the pager on the
                    // synced day.
                    curDate = date;
                    handler.sendEmptyMessage(5);
                }

                @Override
                public void onUpdateSleepFail() {
                    Logger.d(getMyActivity(),tag,"onUpdateSleepFail");
                    // A failed sync resets the refresh header after the same 2-second delay as the
                    // not-connected cases.
                    handler.sendEmptyMessageDelayed(4,2000);
                }
            });
        }
    }

    /**
     * Message 4: returns the refresh header to idle and stops the refresh animation without
     * reloading data.
     */
    private void updateFail() {
            initRefView();
            srl_sleep.finishRefresh();
    }

    /**
     * Message 5: the same reset as updateFail, then a full reload from the database through
     * updateData.
     */
    private void updateSuccess() {
        initRefView();
        srl_sleep.finishRefresh();
        updateData();
    }

    /**
     * 计算睡眠时间
     * @param date 日期
     */
    private String querySleepTime(String date) {
        // userInfoDao is created here, but the values below come from the application's user bean
        // or, failing that, the visitor info.
        if(userInfoDao==null){
            userInfoDao = new UserInfoResultDao(getMyActivity());
        }
        // Defaults used when neither the logged-in user nor the visitor info provides values: a
        // target of 5 and a wake time of 00:00.
        int sleepHourlyHour = 5, wake_up_hour = 0, wake_up_minute = 0;
        // The logged-in user's info is preferred. The visitor info is the fallback both when there
        // is no user bean and when the bean has no user info.
        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        if (uirb != null) {
            UserInfo ui = uirb.getUserinfo();
            if (ui != null) {
                sleepHourlyHour = ui.getTargetSleepPeriod();
                wake_up_hour = ui.getWakeUpHour();
                wake_up_minute = ui.getWakeUpMinute();
            } else {
                VisitInfoResultBean virb=UserManager.getInstance(getMyActivity()).getVirb();
                if(virb!=null){
                    UserInfo userinfo=virb.getVisitInfo();
                    if(userinfo!=null) {
                        sleepHourlyHour = userinfo.getTargetSleepPeriod();
                        wake_up_hour = userinfo.getWakeUpHour();
                        wake_up_minute = userinfo.getWakeUpMinute();
                    }
                }
            }
        } else {
            VisitInfoResultBean virb=UserManager.getInstance(getMyActivity()).getVirb();
            if(virb!=null){
                UserInfo userinfo=virb.getVisitInfo();
                if(userinfo!=null) {
                    sleepHourlyHour = userinfo.getTargetSleepPeriod();
                    wake_up_hour = userinfo.getWakeUpHour();
                    wake_up_minute = userinfo.getWakeUpMinute();
                }
            }
        }

        // The target bedtime is the wake time minus 1.5 times the target. That product is split
        // into whole hours s and a minute part: its first decimal digit times 6. For a target of
        // 5, 7.5 gives s 7 and 30 minutes, so a 00:00 wake time gives h -7 and minter -30.
        int s = (int) (sleepHourlyHour * 1.5f);
        int h = wake_up_hour - s;
        int minter = wake_up_minute - ((int) (sleepHourlyHour * 1.5f * 10) % 10) * 6;
        // Borrows an hour for negative minutes: the example becomes minter 30 and h -8.
        if (minter < 0) {
            minter = 60 + minter;
            h = h - 1;
        }

        // Wraps back into the previous evening: h -8 becomes 16, so the example reads 16:30.
        if (h < 0) {
            h = 24 + h;
        }

        //以13点作为一天的起始点
        if(h>12){
            date = DateUtil.getDateByDate(date,-1);
        }

        // Zero-pads both parts so the result is the date, a space, then HH:mm, the form passed to
        // DateUtil.getTime in updateSleepItem.
        String hourString = "";
        String minString = "";
        if (h < 10) {
            hourString = "0" + h;
        } else {
            hourString =  "" + h;
        }

        if (minter < 10) {
            minString = "0" + minter;
        } else {
            minString =  "" + minter;
        }
        return date + " " + hourString + ":" + minString;
    }

    /**
     * Public entry for the host's share action. It swaps the normal header for the screenshot
     * header, then waits 500 ms (message 6) so the swapped header can lay out before startScreen
     * captures the view.
     */
    public void screenShoot() {
        ll_head_content.setVisibility(View.GONE);
        rl_head_content.setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(6, 500);
    }

    /**
     * Captures the scroll view into a PNG named after the current time in milliseconds and opens a
     * share chooser for it. On Android N and later the file is shared through a content URI from
     * FileUtils; earlier versions use a plain file URI. On success the normal header returns 500
     * ms later through message 7. A null bitmap or any exception shows a failure toast and
     * restores the header at once.
     */
    private void startScreen() {
        Activity activity = getMyActivity();
        File f = new File(FileUtils.createRootPath(activity) + "/" + System.currentTimeMillis() + ".png");
        // Removes any file already at that name before createNewFile.
        if(f.exists()){
            f.delete();
        }
        try {
            f.createNewFile();
            if(ScreenShootUtil.getScrollViewBitmap(hsv_sleep, f.getPath())!=null) {
                Intent share_intent= new Intent();
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileUtils.getImageContentUri(f,activity);
                } else {
                    uri = Uri.fromFile(f);
                }
                share_intent.setAction(Intent.ACTION_SEND); //设置分享行为
                share_intent.putExtra(Intent.EXTRA_STREAM, uri);
                share_intent.setType("image/*");
                //创建分享的Dialog
                share_intent = Intent.createChooser(share_intent, getMyActivity().getString(R.string.app_share_to));
                startActivity(share_intent);
                handler.sendEmptyMessageDelayed(7,500);
            }else {
                ((HealthDataInfoActivity)getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
                hideView();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ((HealthDataInfoActivity)getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
            hideView();
        }
    }

    /**
     * Reverses the header swap made by screenShoot.
     */
    private void hideView() {
        rl_head_content.setVisibility(View.GONE);
        ll_head_content.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Arrow and today clicks only change the pager page. The page listener then updates
        // curDate and the display.
        switch (v.getId()) {
            case R.id.tv_sleep_date:
                curDate.isEmpty();
                // Opens the date picker with the selected day and the newest pager date.
                showDateDialog2(curDate,today);
                break;
            case R.id.tv_sleep_turn_left:
                int c = vp_sleep.getCurrentItem();
                if (c > 0) {
                    vp_sleep.setCurrentItem(c - 1);
                }
                break;
            case R.id.tv_sleep_turn_right:
                int d = vp_sleep.getCurrentItem();
                if (d < sleepHeadBeanList.size() - 1) {
                    vp_sleep.setCurrentItem(d + 1);
                }
                break;
            case R.id.ib_sleep_today:
                // The last page is today, by the way initPager builds the list.
                vp_sleep.setCurrentItem(sleepHeadBeanList.size() - 1);
                break;
            // Each detail row opens SleepCommonActivity with a type from 1 to 6 and the value last
            // set by updateSleepItem.
            case R.id.rl_deep_percent:
                Intent intent = new Intent(getMyActivity(), SleepCommonActivity.class);
                intent.putExtra("type",1);
                intent.putExtra("value",deepPercent);
                startActivity(intent);
                break;
            case R.id.rl_low_percent:
                intent = new Intent(getMyActivity(), SleepCommonActivity.class);
                intent.putExtra("type",2);
                intent.putExtra("value",lowPercent);
                startActivity(intent);
                break;
            case R.id.rl_other_percent:
                intent = new Intent(getMyActivity(), SleepCommonActivity.class);
                intent.putExtra("type",3);
                intent.putExtra("value",otherPercent);
                startActivity(intent);
                break;
            case R.id.rl_awake_times:
                intent = new Intent(getMyActivity(), SleepCommonActivity.class);
                intent.putExtra("type",4);
                intent.putExtra("value",wakeTimes);
                startActivity(intent);
                break;
            case R.id.rl_fall_sleep_efficiency:
                intent = new Intent(getMyActivity(), SleepCommonActivity.class);
                intent.putExtra("type",5);
                intent.putExtra("value",fall_sleep_efficiency);
                startActivity(intent);
                break;
            case R.id.rl_sleep_efficiency:
                intent = new Intent(getMyActivity(), SleepCommonActivity.class);
                intent.putExtra("type",6);
                intent.putExtra("value",sleep_efficiency);
                startActivity(intent);
                break;
            // These two cases switch between the collapsed button and the expanded weekly and
            // monthly statistics.
            case R.id.rl_sleep_show_statistics_data:
                rl_sleep_show_statistics_data.setVisibility(View.GONE);
                ll_sleep_statistics.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_sleep_collapse:
                rl_sleep_show_statistics_data.setVisibility(View.VISIBLE);
                ll_sleep_statistics.setVisibility(View.GONE);
                break;
            // The goal screen is blocked only when the device number from the stored PwdInfo is in
            // getUkNums and a data sync is running; a toast is shown in that case. Otherwise
            // TargetSetActivity opens, including when there is no PwdInfo.
            case R.id.rl_sleep_set_goal:
                PwdInfo pwdInfo=DeviceDataManager.getInstance().getPwdData();
                Intent intent2;
                if(pwdInfo!=null) {
                    int ukIdx = pwdInfo.getDeviceNumber();
                    if (DeviceDataManager.getInstance().getUkNums().contains(ukIdx)) {
                        if (!DeviceDataManager.getInstance().isSyncData()) {
                            intent2 = new Intent();
                            intent2.setClass(getMyActivity(), TargetSetActivity.class);
                            startActivity(intent2);
                        } else {
                            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_is_sync));
                        }

                    } else {
                        intent2 = new Intent();
                        intent2.setClass(getMyActivity(), TargetSetActivity.class);
                        startActivity(intent2);
                    }
                }else{
                    intent2 = new Intent();
                    intent2.setClass(getMyActivity(), TargetSetActivity.class);
                    startActivity(intent2);
                }

                break;
        }
    }



    private void showDateDialog(String date) {
        if (dateDialog == null) {
            dateDialog = new DateDialog(getMyActivity(), today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    int index = -1;
                    for (int i = 0; i < sleepHeadBeanList.size(); i++) {
                        if (sleepHeadBeanList.get(i).getDate().equals(date)) {
                            index = i;
                            break;
                        }
                    }
                    if (index != -1) {
                        curDate = date;
                        vp_sleep.setCurrentItem(index);
                        SleepHeadBean sleepHeadBean = sleepHeadBeanList.get(index);

                        show(sleepHeadBean);
                    } else {
                        ((HealthDataInfoActivity)getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                    }

                }
            });
        }
        dateDialog.setHasDataList(hasDataList);
        dateDialog.setCurDate(date);
        dateDialog.show();
    }

    /**
     * The dialog is built once and then reused. Its select listener reads sleepHeadBeanList when
     * it is called, so it searches the list as rebuilt after a sync. A date outside the 1000 pages
     * shows a no-data toast.
     */
    private void showDateDialog2(String date,final String today) {
        if (dateDialog2 == null) {
            dateDialog2 = new DateDialog2(getMyActivity(), today);
            dateDialog2.setListener(new DateDialog2.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    dismissDateDialog2();
                    int index = -1;
                    for (int i = 0; i < sleepHeadBeanList.size(); i++) {
                        if (sleepHeadBeanList.get(i).getDate().equals(date)) {
                            index = i;
                            break;
                        }
                    }
                    // If the page index changes, the page listener also runs show for the same
                    // bean.
                    if (index != -1) {
                        curDate = date;
                        vp_sleep.setCurrentItem(index);
                        SleepHeadBean sleepHeadBean = sleepHeadBeanList.get(index);
                        show(sleepHeadBean);
                    } else {
                        ((HealthDataInfoActivity)getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                    }
                }
            });
        }

        // On each opening the dialog gets a new copy of the shared home-page map, together with
        // DeviceDataManager's stepFlag and the key sleepData.
        Map<String, HomePagerBean> map = new HashMap<>();
        map.putAll(DeviceDataManager.getInstance().homePagerBeans);
        dateDialog2.setHasDataList(map,DeviceDataManager.getInstance().stepFlag,"sleepData");
        dateDialog2.setCurDate(date);
        dateDialog2.show();
    }

    /**
     * Closes the picker, if it is showing, before the pager moves.
     */
    private void dismissDateDialog2() {
        if(dateDialog2 != null) {
            if(dateDialog2.isShowing()) {
                dateDialog2.dismiss();
            }
        }
    }

    /**
     * Integer minutes to whole hours: 450 gives 7.
     */
    private int getSleepHour(int m){
        return m/60;
    }

    /**
     * Remaining minutes after whole hours: 450 gives 30.
     */
    private int getSleepMin(int m){
        return m%60;
    }


    /**
     * Holds the fragment through a WeakReference so queued messages do not keep it reachable. Once
     * the fragment has been collected, messages are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<SleepFragment> reference;

        MyHandler(SleepFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SleepFragment fragment = reference.get();
            if (fragment == null) {
                return;
            }
            // Message codes: 1 day, 2 week, 3 month, 4 refresh failed, 5 refresh succeeded, 6
            // capture the screenshot, 7 restore the header, 8 first pager build.
            switch (msg.what) {
                case 1:
                    fragment.updateDay();
                    break;
                case 2:
                    fragment.updateWeek();
                    break;
                case 3:
                    fragment.updateMonth();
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
                case 8:
                    fragment.showPager();
                    break;
            }

        }
    }
}
