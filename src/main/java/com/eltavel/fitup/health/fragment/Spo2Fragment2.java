/*
 * Shows a day's blood-oxygen readings as hourly buckets in a swipeable pager, with a weekly chart,
 * a monthly chart, a device test button and a screenshot share. Setup is lazy: views, data and
 * listeners are built once, the first time the fragment is both created and visible. Each day
 * change, whether from a swipe, an arrow, the today button or the date dialog, sets curDate and
 * calls show. show starts a background day query, and starts week and month queries only when the
 * day falls outside the cached ranges. Worker threads post their results to MyHandler, which
 * applies them on the thread that created it. Pull-to-refresh asks HomeFragmentNew.instance to
 * sync, and its listener reports back through the same handler.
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
import android.widget.Button;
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
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.health.activity.BreatheTestActivity;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.activity.Spo2InfoDataActivity;
import com.eltavel.fitup.health.activity.Spo2TestActivity;
import com.eltavel.fitup.health.adapter.Spo2HeadAdapter2;
import com.eltavel.fitup.health.dao.Spo2Dao;
import com.eltavel.fitup.health.listener.UpdateSpo2Listener;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.Spo2HeadBean;
import com.eltavel.fitup.health.model.Spo2StatisticsBean;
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
import com.eltavel.fitup.widget.Spo2LeftView;
import com.eltavel.fitup.widget.Spo2MonthView;
import com.eltavel.fitup.widget.Spo2TouchView2;
import com.eltavel.fitup.widget.Spo2WeekView;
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
 * One onClick handles every button that addListener registers with this, switching on the view id.
 */
public class Spo2Fragment2 extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach and read through getMyActivity everywhere, including from worker threads
     * that create the DAO.
     */
    private Activity myActivity;
    /**
     * Used both as the page name for DataCollectionUtils timing and as the log tag.
     */
    private final String tag = "Spo2Fragment2";

    /**
     * Root inflated in onCreateView. initView looks up every child from it, so it must exist
     * before loadData runs.
     */
    private View view;
    private LinearLayout ll_spo2_content, ll_not_connect, ll_head_content, ll_spo2_statistics;
    private SmartRefreshLayout srl_spo2;
    private TextView tv_refresh_state01, tv_refresh_state1, tv_spo2_date, tv_spo2_turn_left, tv_spo2_turn_right,
            tv_spo2_begin_time, tv_spo2_end_time, tv_spo2_scope_value, tv_spo2_week_num, tv_spo2_month_num,
            tv_buoys_spo2_max, tv_buoys_spo2_min;
    private ImageView iv_refresh;
    private ProgressBar pb_refresh;
    private ScrollView hsv_spo2;
    private DateMoveView dmv_spo2;
    private ImageButton ib_spo2_today;
    private Spo2LeftView slv_spo2;
    private MyViewPager vp_spo2;
    private Button btn_test_spo2;
    private RelativeLayout rl_spo2_show_all_data, rl_spo2_show_statistics_data, rl_head_content, rl_spo2_buoys,
            rl_spo2_buoys_info, rl_spo2_collapse;
    private Spo2WeekView swv_week2;
    private Spo2MonthView smv_month2;

    /**
     * Created lazily by initData, updateData or any query thread, whichever runs first with it
     * still null.
     */
    private Spo2Dao spo2Dao;
    private List<String> hasDataList;
    private Spo2HeadAdapter2 spo2HeadAdapter;
    /**
     * Both hold date strings from DateUtil. show splits them on "-" and uses the first two parts
     * as the month label. curDate is the selected day and is compared with today by plain string
     * equality.
     */
    private String today, curDate;
    /**
     * Pager index of curDate. initPager resets it to 999, the page for today, whenever curDate is
     * not among the generated days.
     */
    private int firstIndex;
    // Id of the newest day query. Only the result of that query is shown.
    private int spo2QueryId;

    /**
     * One bean per day, 1000 in all: index 0 is 999 days before today and index 999 is today. The
     * adapter shares this list, and update stores each day's results on its bean.
     */
    private List<Spo2HeadBean> spo2HeadBeanList;

    /**
     * tw and tm hold the time values of the week and month around the last shown day. Setting
     * either to null makes the next show re-query that range. weekFirstDay and monthFirstDay are
     * passed to the charts along with the data.
     */
    private List<Long> tw, tm;
    private String weekFirstDay, monthFirstDay;
    /**
     * Assigned by the query threads and read on the handler thread when message 2 or 3 arrives.
     */
    private List<Spo2StatisticsBean> wssb, mssb;

    /**
     * isCreate is set in onActivityCreated and isVisible in setUserVisibleHint. isLoaded makes the
     * one-time setup in loadData run at most once.
     */
    private boolean isCreate, isVisible, isLoaded;
    /**
     * Created in initData. Message codes: 1 day result, 2 week, 3 month, 4 refresh failed, 5
     * refresh succeeded, 6 capture screenshot, 7 restore header.
     */
    private Handler handler;
    /**
     * Each dialog is built on first use and reused after that, so its listener and start date are
     * fixed the first time.
     */
    private DateDialog dateDialog;
    private DateDialog2 dateDialog2;

    private Activity getMyActivity() {
        return myActivity;
    }

    /**
     * Only inflates here; all view lookups wait until loadData finds the fragment both created and
     * visible.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.view_spo22, container, false);
        return view;
    }

    /**
     * Marks the view as ready. If the visible hint already arrived, this call is the one that runs
     * setup.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isCreate = true;
        loadData();
    }

    /**
     * Only a true hint sets isVisible, and a false hint never clears it. A hint that arrives
     * before onActivityCreated just records visibility, because loadData still sees isCreate as
     * false.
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
     * Keeps the host activity for every later getMyActivity call.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        myActivity = activity;
    }

    /**
     * Starts page timing under tag; onPause ends it.
     */
    @Override
    public void onResume() {
        super.onResume();
        DataCollectionUtils.setPageStart(tag);
    }

    @Override
    public void onPause() {
        super.onPause();
        DataCollectionUtils.setPageEnd(tag);
    }

    /**
     * Needs both flags. isLoaded is set before setup so a repeated hint or a second lifecycle call
     * skips it. The order matters: initData uses the bound views and creates the handler that the
     * listeners in addListener post to.
     */
    private void loadData() {
        if (isCreate && isVisible) {
            if (!isLoaded) {
                isLoaded = true;
                initView();
                initData();
                addListener();
            }
        }
    }

    /**
     * Binds every view, then resets the refresh header to idle.
     */
    private void initView() {
        ll_spo2_content = view.findViewById(R.id.ll_spo2_content);
        srl_spo2 = view.findViewById(R.id.srl_spo2);
        ll_not_connect = view.findViewById(R.id.ll_not_connect);
        tv_refresh_state01 = view.findViewById(R.id.tv_refresh_state01);
        iv_refresh = view.findViewById(R.id.iv_refresh);
        pb_refresh = view.findViewById(R.id.pb_refresh);
        tv_refresh_state1 = view.findViewById(R.id.tv_refresh_state1);
        hsv_spo2 = view.findViewById(R.id.hsv_spo2);
        dmv_spo2 = view.findViewById(R.id.dmv_spo2);
        ib_spo2_today = view.findViewById(R.id.ib_spo2_today);
        tv_spo2_date = view.findViewById(R.id.tv_spo2_date);
        tv_spo2_turn_left = view.findViewById(R.id.tv_spo2_turn_left);
        tv_spo2_turn_right = view.findViewById(R.id.tv_spo2_turn_right);
        rl_spo2_buoys = view.findViewById(R.id.rl_spo2_buoys);
        rl_spo2_buoys_info = view.findViewById(R.id.rl_spo2_buoys_info);
        tv_spo2_begin_time = view.findViewById(R.id.tv_spo2_begin_time);
        tv_spo2_end_time = view.findViewById(R.id.tv_spo2_end_time);
        tv_buoys_spo2_max = view.findViewById(R.id.tv_buoys_spo2_max);
        tv_buoys_spo2_min = view.findViewById(R.id.tv_buoys_spo2_min);
        slv_spo2 = view.findViewById(R.id.slv_spo2);
        vp_spo2 = view.findViewById(R.id.vp_spo2);
        ll_head_content = view.findViewById(R.id.ll_head_content);
        rl_head_content = view.findViewById(R.id.rl_head_content);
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
        initRefView();

        // Until show computes the real week number, the week label is filled with "0".
        String wn = Utils.replaceString(getMyActivity().getResources().getString(R.string.app_di_week), "0");
        tv_spo2_week_num.setText(wn);
    }

    /**
     * Puts the pull-refresh header in its idle state: progress bar and not-connected row hidden,
     * arrow icon and idle hint shown. Runs at setup and after every refresh ends.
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
     * The handler is created first because show starts a day query whose thread posts to it.
     * initPager must run before firstIndex is read.
     */
    private void initData() {
        setFont();

        handler = new MyHandler(this);
        slv_spo2.setData(false);
        dmv_spo2.setVisibility(View.VISIBLE);
        rl_spo2_buoys.setVisibility(View.INVISIBLE);
        today = DateUtil.getTodayDate();
        Bundle args = getArguments();
        // A null or empty "date" argument falls back to today, and then initPager leaves
        // firstIndex at 999.
        String date = args.getString("date");
        if (date != null && !date.isEmpty()) {
            curDate = date;
        } else {
            curDate = today;
        }

        if (spo2Dao == null) {
            spo2Dao = new Spo2Dao(getMyActivity());
        }

        hasDataList = spo2Dao.queryHasDataDate();

        initPager();


        // show is called directly because onPageSelected is not registered yet: addListener runs
        // after initData.
        Spo2HeadBean spo2HeadBean = spo2HeadBeanList.get(firstIndex);
        show(spo2HeadBean);

        // The host's option is toggled only when the fragment is visible.
        if (isVisible) {
            checkOpt();
        }
    }

    /**
     * Runs after a successful sync. Nulling tw and tm forces show to re-query the week and month
     * even if the day is in the same range. Rebuilding the pager drops the day data cached on the
     * old beans, and curDate, already set by onUpdateSpo2, picks the page.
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


    /**
     * Applies the medium typeface to the buoy max/min values and the range value.
     */
    private void setFont() {
        tv_buoys_spo2_max.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        tv_buoys_spo2_min.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        tv_spo2_scope_value.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
    }

    /**
     * Registers swipe, click, page, refresh and sync listeners. It needs handler and
     * spo2HeadBeanList from initData to exist.
     */
    private void addListener() {
        dmv_spo2.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {

            }

            @Override
            public void onClick() {
            }

            @Override
            public void onLeftMove() {
                // A left swipe moves forward one day, but only while tv_spo2_turn_right is
                // enabled. The index is capped at the last page, which is today.
                if (tv_spo2_turn_right.isEnabled()) {
                    // Swipes reuse the arrows' enabled state, which show sets, so a swipe never
                    // moves past what the arrow would allow.
                    int index = vp_spo2.getCurrentItem();
                    if (index < spo2HeadBeanList.size() - 1) {
                        index++;
                        vp_spo2.setCurrentItem(index);
                    }
                }

            }

            @Override
            public void onRightMove() {
                // A right swipe moves back one day, but only while tv_spo2_turn_left is enabled.
                if (tv_spo2_turn_left.isEnabled()) {
                    int index = vp_spo2.getCurrentItem();
                    if (index > 0) {
                        index--;
                        vp_spo2.setCurrentItem(index);
                    }
                }
            }
        });
        // Each of these ids has a case in onClick.
        tv_spo2_date.setOnClickListener(this);
        ib_spo2_today.setOnClickListener(this);
        tv_spo2_turn_left.setOnClickListener(this);
        tv_spo2_turn_right.setOnClickListener(this);
        // Every page change, from a swipe, an arrow, the today button or a dialog, lands here and
        // updates curDate, the display and the host's option.
        vp_spo2.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Spo2HeadBean spo2HeadBean = spo2HeadBeanList.get(position);
                curDate = spo2HeadBean.getDate();
                show(spo2HeadBean);
                checkOpt();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        btn_test_spo2.setOnClickListener(this);
        rl_spo2_show_all_data.setOnClickListener(this);
        rl_spo2_show_statistics_data.setOnClickListener(this);
        rl_spo2_collapse.setOnClickListener(this);

        // Three outcomes. With Bluetooth off, the app_update_data_text5 message shows. With no
        // device or a disconnected device, the app_update_data_text3 message shows. In both cases
        // message 4 follows after 2 seconds to reset the header and finish the refresh. When
        // connected, the progress bar shows and HomeFragmentNew.instance syncs, and the result
        // comes back through the listener registered below.
        srl_spo2.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (DeviceOptManager.getInstance(getMyActivity().getApplicationContext()).isOpenBt()) {
                    MyApplication application = (MyApplication) getMyActivity().getApplication();
                    Devices devices = application.getMyDevices();
                    if (devices != null && devices.isConnect()) {
                        if (HomeFragmentNew.instance != null) {
                            tv_refresh_state01.setText("");
                            tv_refresh_state1.setText(getMyActivity().getResources().getString(R.string.app_update_data_text1));

                            iv_refresh.setVisibility(View.GONE);
                            ll_not_connect.setVisibility(View.GONE);

                            pb_refresh.setVisibility(View.VISIBLE);
                            tv_refresh_state1.setVisibility(View.VISIBLE);

                            // Sets update ident 5 on HomeFragmentNew before asking it to sync.
                            HomeFragmentNew.instance.setUpdateIdent(5);
                            HomeFragmentNew.instance.syncData();
                        }
                    } else {
                        tv_refresh_state01.setText(getMyActivity().getResources().getString(R.string.app_update_data_text3));
                        tv_refresh_state1.setText("");

                        pb_refresh.setVisibility(View.GONE);
                        iv_refresh.setVisibility(View.GONE);
                        tv_refresh_state1.setVisibility(View.GONE);

                        ll_not_connect.setVisibility(View.VISIBLE);

                        // The 2000 ms delay keeps the not-connected message on screen before the
                        // header resets.
                        handler.sendEmptyMessageDelayed(4, 2 * 1000);
                    }
                } else {
                    tv_refresh_state01.setText(getMyActivity().getResources().getString(R.string.app_update_data_text5));
                    tv_refresh_state1.setText("");

                    pb_refresh.setVisibility(View.GONE);
                    iv_refresh.setVisibility(View.GONE);
                    tv_refresh_state1.setVisibility(View.GONE);

                    ll_not_connect.setVisibility(View.VISIBLE);

                    handler.sendEmptyMessageDelayed(4, 2 * 1000);
                }
            }
        });

        // Callbacks only set curDate and post a message, so the UI work runs on the handler's
        // thread. onUpdateSpo2 sets curDate first so that updateData rebuilds the pager on the
        // synced day. onDestroy clears this listener.
        if (HomeFragmentNew.instance != null) {
            HomeFragmentNew.instance.setUpdateSpo2Listener(new UpdateSpo2Listener() {
                @Override
                public void onUpdateSpo2(String date) {
                    Logger.d(getMyActivity(), tag, "onUpdateSpo2-->date=" + date);
                    curDate = date;
                    handler.sendEmptyMessage(5);
                }

                @Override
                public void onUpdateSpo2Fail() {
                    Logger.d(getMyActivity(), tag, "onUpdateSpo2Fail");
                    // A failed sync also waits 2 seconds before the header resets.
                    handler.sendEmptyMessageDelayed(4, 2 * 1000);
                }
            });
        }
    }

    /**
     * Resets the header and ends the pull-refresh animation without reloading.
     */
    private void updateFail() {
        initRefView();
        srl_spo2.finishRefresh();
    }

    /**
     * The header is reset and the refresh finished before the data is rebuilt from the database.
     */
    private void updateSuccess() {
        initRefView();
        srl_spo2.finishRefresh();
        updateData();
    }

    /**
     * Casts the host to HealthDataInfoActivity, so the host must be that type. The option shows
     * only when the selected day equals today, and nothing changes if either date is null.
     */
    public void checkOpt() {
        if (curDate != null && today != null) {
            if (curDate.equals(today)) {
                ((HealthDataInfoActivity) getMyActivity()).showOpt();
            } else {
                ((HealthDataInfoActivity) getMyActivity()).hideOpt();
            }
        }
    }


    /**
     * Updates the arrows, the today button and the date label. It then always starts the day
     * query, and starts the week and month queries only when needed.
     */
    private void show(Spo2HeadBean spo2HeadBean) {
        String date = spo2HeadBean.getDate();
        if (date.equals(today)) {
            ib_spo2_today.setVisibility(View.INVISIBLE);
            SkinManager.get().setTextViewColor(tv_spo2_turn_right, R.color.nor_cl_health_top_turn_enable);
            tv_spo2_turn_right.setEnabled(false);
        } else {
            ib_spo2_today.setVisibility(View.VISIBLE);
            // Compares time values from DateUtil.getDate. A past day enables the forward arrow,
            // and a day after today disables it, as today does.
            if (DateUtil.getDate(date) < DateUtil.getDate(today)) {
                SkinManager.get().setTextViewColor(tv_spo2_turn_right, R.color.nor_cl_health_top_turn);
                tv_spo2_turn_right.setEnabled(true);
            } else {
                SkinManager.get().setTextViewColor(tv_spo2_turn_right, R.color.nor_cl_health_top_turn_enable);
                tv_spo2_turn_right.setEnabled(false);
            }
        }

        // The label is formatted from the day's time value, not from the raw string.
        tv_spo2_date.setText(DateUtil.toDate3(getMyActivity(), DateUtil.getDate(date)));

        //1天
        querySpo2(date);

        //1周
        if (tw == null) {
            // Runs when tw was cleared, on the first show or after updateData.
            int weekNum = DateUtil.getWeekNum(date);
            String wn = Utils.replaceString(getMyActivity().getResources().getString(R.string.app_di_week), weekNum + "");
            tv_spo2_week_num.setText(wn);
            tw = DateUtil.getWeekDate(date);
            if (tw != null && tw.size() > 0) {
                Logger.i(getMyActivity(), tag, "not null");
                weekFirstDay = DateUtil.toDate(tw.get(0));
                queryWeekSpo2(tw);
            } else {
                Logger.i(getMyActivity(), tag, "is null");
                // An empty or null week list clears the chart with null data.
                swv_week2.setData(null, "");
            }
        } else {
            // Re-queries only when the day's time value is missing from tw. Stepping to another
            // day in the same week list leaves the week chart and its label as they are.
            Long d = DateUtil.getDate(date);
            if (!tw.contains(d)) {
                int weekNum = DateUtil.getWeekNum(date);
                String wn = Utils.replaceString(getMyActivity().getResources().getString(R.string.app_di_week), weekNum + "");
                tv_spo2_week_num.setText(wn);
                tw = DateUtil.getWeekDate(date);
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

        //1月
        if (tm == null) {
            // The label joins the first two "-" parts with a dot. A date whose first two parts are
            // Y and M gives "Y.M".
            String[] sd = date.split("-");
            String mn = sd[0] + "." + sd[1];
            tv_spo2_month_num.setText(mn);
            tm = DateUtil.getMonthDate(date);
            if (tm != null && tm.size() > 0) {
                monthFirstDay = DateUtil.toDate(tm.get(0));
                queryMonthSpo2(tm);
            } else {
                smv_month2.setData(null, "");
            }
        } else {
            Long d = DateUtil.getDate(date);
            // As with the week: only a day outside the cached month list triggers a new query and
            // label.
            if (!tm.contains(d)) {
                String[] sd = date.split("-");
                String mn = sd[0] + "." + sd[1];
                tv_spo2_month_num.setText(mn);
                tm = DateUtil.getMonthDate(date);
                if (tm != null && tm.size() > 0) {
                    monthFirstDay = DateUtil.toDate(tm.get(0));
                    queryMonthSpo2(tm);
                } else {
                    smv_month2.setData(null, "");
                }
            }
        }
    }

    /**
     * i runs from 999 down to 0, so list index = 999 - i: index 0 holds today shifted by -999 days
     * and index 999 holds today. Example: if curDate equals the date for i = 3, firstIndex becomes
     * 996.
     */
    private void initPager() {
        spo2HeadBeanList = new ArrayList<>();

        firstIndex = 999;

        for (int i = 999; i >= 0; i--) {
            Spo2HeadBean bean = new Spo2HeadBean();
            String dd = DateUtil.getDateByDate(today, -i);
            bean.setDate(dd);
            if (curDate != null && curDate.equals(dd)) {
                firstIndex = 999 - i;
            }

            spo2HeadBeanList.add(bean);
        }

        // A negative index means no bucket is touched, so the date bar comes back and the buoy
        // hides. Otherwise the buoy shows the bucket's hour, its value as max and min as min, and
        // moves to transX.
        spo2HeadAdapter = new Spo2HeadAdapter2(getMyActivity(), spo2HeadBeanList, new Spo2TouchView2.Spo2TouchListener() {
            @Override
            public void onTouch(int index, long time, int value, int min, float transX) {
                if (index < 0) {
                    dmv_spo2.setVisibility(View.VISIBLE);
                    rl_spo2_buoys.setVisibility(View.INVISIBLE);
                } else {
                    dmv_spo2.setVisibility(View.INVISIBLE);
                    rl_spo2_buoys.setVisibility(View.VISIBLE);
                    tv_spo2_begin_time.setText(DateUtil.formatHm(time) + "");
                    // The end time is 59 × 60 × 1000 = 3,540,000 ms after the start, so a bucket
                    // starting at hh:00 reads hh:00 to hh:59.
                    tv_spo2_end_time.setText(DateUtil.formatHm(time + 59 * 60 * 1000) + "");
                    tv_buoys_spo2_max.setText(getMyActivity().getString(R.string.app_percent_pre)
                            + value + getMyActivity().getString(R.string.app_percent_suf));
                    tv_buoys_spo2_min.setText(getMyActivity().getString(R.string.app_percent_pre)
                            + min + getMyActivity().getString(R.string.app_percent_suf));
                    rl_spo2_buoys_info.setTranslationX(transX);
                }
            }
        });
        vp_spo2.setAdapter(spo2HeadAdapter);
        // During initData this runs before onPageSelected is registered, which is why the caller
        // shows the first page itself.
        vp_spo2.setCurrentItem(firstIndex);
    }

    /**
     * Reads the current pager item at delivery time. Message 1 has already dropped results from
     * older day queries.
     */
    private void update(List<Spo2StatisticsBean> spo2StatisticsBeans) {
        // Results are stored on the current page. Results of an older day query are dropped
        // before they get here.
        Spo2HeadBean spo2HeadBean = spo2HeadBeanList.get(vp_spo2.getCurrentItem());
        spo2HeadBean.setSpo2s(spo2StatisticsBeans);

        // Redraws the pager pages so they pick up the stored results.
        spo2HeadAdapter.notifyDataSetChanged();

        //范围
        tv_spo2_scope_value.setText("");
        // The sentinels 0 and 1000 sit outside the percent values. If neither moves, the range
        // text stays empty.
        int max = 0, min = 1000;
        if (spo2HeadBean != null && spo2HeadBean.getSpo2s() != null && spo2HeadBean.getSpo2s().size() > 0) {
            for (int i = 0; i < spo2StatisticsBeans.size(); i++) {
                Spo2StatisticsBean bean = spo2StatisticsBeans.get(i);
                if (bean.getMaxValue() > max) {
                    max = bean.getMaxValue();
                }
                // A minimum of 0 is skipped. Example: buckets with max/min 98/95 and 97/0 give min
                // 95 and max 98, and the text reads pre95suf-pre98suf.
                if (bean.getMinValue() < min && bean.getMinValue() != 0) {
                    min = bean.getMinValue();
                }
            }
            Logger.d(getMyActivity(), tag, "max=" + max + "\tmin=" + min);
            if (max != 0 && min != 1000) {
                String s = getMyActivity().getString(R.string.app_percent_pre)
                        + min + getMyActivity().getString(R.string.app_percent_suf);
                String m = "-" + getMyActivity().getString(R.string.app_percent_pre)
                        + max + getMyActivity().getString(R.string.app_percent_suf);
                tv_spo2_scope_value.setText(s + m);
            }
        }
    }


    //1天
    private synchronized void querySpo2(final String date) {
        // Each call takes a new id under the fragment lock, and message 1 is applied only if its
        // id is still the latest. Example: a quick swipe starts query 7 for one day and query 8
        // for the next, so query 7's result is dropped.
        final int queryId = ++spo2QueryId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(getMyActivity());
                }

                List<Spo2StatisticsBean> spo2ss = new ArrayList<>();
                long dd = DateUtil.getDate(date);
                // 24 hourly windows from the day's time value. Each ends 59 × 60 × 1000 + 59999 =
                // 3,599,999 ms after it starts, one millisecond before the next hour. Empty hours
                // are skipped, so the list can have fewer than 24 entries.
                for (int i = 0; i < 24; i++) {
                    long d = dd + i * 60 * 60 * 1000L;
                    Spo2StatisticsBean spo2StatisticsBean = spo2Dao.queryStatistics3(d, d + 59 * 60 * 1000 + 59999);
                    if (spo2StatisticsBean != null) {
                        spo2ss.add(spo2StatisticsBean);
                    }
                }

                // arg1 carries the query id and obj carries the list for the check in MyHandler.
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = queryId;
                msg.obj = spo2ss;
                handler.sendMessage(msg);
            }
        }).start();
    }

    //1周
    private synchronized void queryWeekSpo2(final List<Long> w) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(getMyActivity());
                }

                // A new list replaces the field before filling, and updateWeek passes that field
                // to the chart.
                wssb = new ArrayList<>();
                for (int i = 0; i < w.size(); i++) {
                    long q = w.get(i);
                    Spo2StatisticsBean spo2StatisticsBean = spo2Dao.queryStatistics3(q, q + 24 * 60 * 60 * 1000);
                    if (spo2StatisticsBean != null) {
                        wssb.add(spo2StatisticsBean);
                    }
                }

                handler.sendEmptyMessage(2);
            }
        }).start();
    }


    /**
     * Draws the month chart from mssb, starting at monthFirstDay.
     */
    private void updateMonth() {
        smv_month2.setData(mssb, monthFirstDay);
    }

    /**
     * Draws the week chart from wssb, starting at weekFirstDay.
     */
    private void updateWeek() {
        swv_week2.setData(wssb, weekFirstDay);
    }

    //1月
    private synchronized void queryMonthSpo2(final List<Long> m) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(getMyActivity());
                }

                mssb = new ArrayList<>();
                for (int i = 0; i < m.size(); i++) {
                    long q = m.get(i);
                    Spo2StatisticsBean spo2StatisticsBean = spo2Dao.queryStatistics3(q, q + 24 * 60 * 60 * 1000);
                    if (spo2StatisticsBean != null) {
                        mssb.add(spo2StatisticsBean);
                    }
                }

                handler.sendEmptyMessage(3);
            }
        }).start();
    }

    /**
     * The arrows step within 0 to size - 1, and the today button jumps to the last page. The
     * actual day change happens in onPageSelected.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_spo2_date:
                showDateDialog2(curDate, today);
                break;
            case R.id.tv_spo2_turn_left:
                int index1 = vp_spo2.getCurrentItem();
                if (index1 > 0) {
                    index1--;
                    vp_spo2.setCurrentItem(index1);
                }
                break;
            case R.id.ib_spo2_today:
                vp_spo2.setCurrentItem(spo2HeadBeanList.size() - 1);
                break;
            case R.id.tv_spo2_turn_right:
                int index2 = vp_spo2.getCurrentItem();
                if (index2 < spo2HeadBeanList.size() - 1) {
                    index2++;
                    vp_spo2.setCurrentItem(index2);
                }
                break;
            // Gathers the device and its supported functions from the application and
            // DeviceDataManager before deciding which test to open.
            case R.id.btn_test_spo2:
                MyApplication application = (MyApplication) getMyActivity().getApplication();
                Devices devices = application.getMyDevices();
                DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                checkSpo2(devices, functionDeviceSupportData);
                break;
            case R.id.rl_spo2_show_all_data:
                Intent intent = new Intent();
                intent.setClass(getMyActivity(), Spo2InfoDataActivity.class);
                // Opens the detail screen for the selected day with type 6.
                intent.putExtra("date", curDate);
                intent.putExtra("type", 6);
                startActivity(intent);
                break;
            case R.id.rl_spo2_show_statistics_data:
                // These two cases swap between the collapsed row and the expanded statistics
                // block.
                rl_spo2_show_statistics_data.setVisibility(View.GONE);
                ll_spo2_statistics.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_spo2_collapse:
                rl_spo2_show_statistics_data.setVisibility(View.VISIBLE);
                ll_spo2_statistics.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Refuses with a toast when the device is missing or disconnected, or when there is no
     * function data. If neither spo2H nor spo2Measure is supported, it opens the breath test when
     * the breathing function is supported and otherwise shows a not-supported toast. With
     * blood-oxygen support and no password data, the test opens directly.
     */
    private void checkSpo2(Devices devices, DeviceFunction functionDeviceSupportData) {
        if (devices != null && devices.isConnect()) {
            if (functionDeviceSupportData != null) {
                EFunctionStatus beathFunction = functionDeviceSupportData.getBeathFunction();
                EFunctionStatus spo2H = functionDeviceSupportData.getSpo2H();
                EFunctionStatus spo2Measure = functionDeviceSupportData.getSpo2Measure();

                if (spo2H != EFunctionStatus.SUPPORT && spo2Measure != EFunctionStatus.SUPPORT) {
                    if (beathFunction == EFunctionStatus.SUPPORT) {
                        toBreath();
                    } else {
                        ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_not_support));
                    }
                } else {
                    PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                    if (pwdData != null) {
                        int deviceNumber = pwdData.getDeviceNumber();
                        // Only device numbers in getUkNums get the extra checks: low power or a
                        // battery status of 1 blocks the test with a toast and returns early.
                        if (DeviceDataManager.getInstance().getUkNums().contains(deviceNumber)) {
                            if (DeviceDataManager.getInstance().isLowPower()) {
                                ((HealthDataInfoActivity) getMyActivity())
                                        .showInfoToast(getString(R.string.app_uk_low_power_des));
                                return;
                            }
                            if (pwdData.getBatteryStatus() == 1) {
                                ((HealthDataInfoActivity) getMyActivity())
                                        .showInfoToast(getString(R.string.app_charging_hint));
                                return;
                            }
                        }
                        toSpo2();
                    } else {
                        toSpo2();
                    }

                }
            } else {
                ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_not_support));
            }
        } else {
            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_device_unconnect));
        }
    }

    /**
     * Opens BreatheTestActivity.
     */
    private void toBreath() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity(), BreatheTestActivity.class);
        startActivity(intent);
    }

    /**
     * Opens Spo2TestActivity.
     */
    private void toSpo2() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity(), Spo2TestActivity.class);
        startActivity(intent);
    }


    /**
     * Same selection logic as showDateDialog2, but the dialog stays open after a pick and is given
     * a plain list of dates.
     */
    private void showDateDialog(String date, List<String> lists) {
        if (dateDialog == null) {
            dateDialog = new DateDialog(getMyActivity(), today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    // Only days up to today are searched, linearly in the 1000-day list. A day
                    // older than the list's range gets the no-data toast.
                    if (DateUtil.getDate(date) <= DateUtil.getDate(today)) {
                        int is = -1;
                        for (int i = 0; i < spo2HeadBeanList.size(); i++) {
                            if (spo2HeadBeanList.get(i).getDate().equals(date)) {
                                is = i;
                                break;
                            }
                        }

                        if (is != -1) {
                            curDate = date;
                            // The direct show covers a pick of the current page, which gives no
                            // page-change callback. When the page does change, onPageSelected also
                            // runs, and the later day query supersedes the earlier one.
                            vp_spo2.setCurrentItem(is);
                            Spo2HeadBean spo2HeadBean = spo2HeadBeanList.get(is);
                            show(spo2HeadBean);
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
        dateDialog.setHasDataList(lists);
        dateDialog.setCurDate(date);
        dateDialog.show();
    }

    /**
     * The parameter today shadows the field, and the listener built on first use keeps the value
     * from that first call. The dialog is dismissed before the chosen date is checked.
     */
    private void showDateDialog2(String date, final String today) {
        if (dateDialog2 == null) {
            dateDialog2 = new DateDialog2(getMyActivity(), today);
            dateDialog2.setListener(new DateDialog2.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    dismissDateDialog2();

                    if (DateUtil.getDate(date) <= DateUtil.getDate(today)) {
                        int is = -1;
                        for (int i = 0; i < spo2HeadBeanList.size(); i++) {
                            if (spo2HeadBeanList.get(i).getDate().equals(date)) {
                                is = i;
                                break;
                            }
                        }

                        if (is != -1) {
                            curDate = date;
                            vp_spo2.setCurrentItem(is);
                            Spo2HeadBean spo2HeadBean = spo2HeadBeanList.get(is);
                            show(spo2HeadBean);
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

        // Copies the shared map into a new HashMap before handing it to the dialog with stepFlag
        // and the "spo2Data" key.
        Map<String, HomePagerBean> homePagerBeans = new HashMap<>();
        homePagerBeans.putAll(DeviceDataManager.getInstance().homePagerBeans);
        dateDialog2.setHasDataList(homePagerBeans, DeviceDataManager.getInstance().stepFlag, "spo2Data");
        dateDialog2.setCurDate(date);
        dateDialog2.show();
    }

    /**
     * Dismisses only a dialog that exists and is showing.
     */
    private void dismissDateDialog2() {
        if (dateDialog2 != null && dateDialog2.isShowing()) {
            dateDialog2.dismiss();
        }
    }

    /**
     * Public entry point: swaps the header for its capture variant, then message 6 captures after
     * 500 ms, giving the layout time to change.
     */
    public void screenShoot() {
        ll_head_content.setVisibility(View.GONE);
        rl_head_content.setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(6, 500);
    }

    /**
     * Names the file after the current milliseconds in the root path, captures the scroll view
     * into it and shares it as an image. The header is restored 500 ms later through message 7, or
     * at once on failure along with a toast.
     */
    private void startScreen() {
        String rf = FileUtils.createRootPath(getMyActivity());
        File sf = new File(rf + "/" + System.currentTimeMillis() + ".png");
        if (sf.exists()) {
            sf.delete();
        }
        try {
            sf.createNewFile();
            if (ScreenShootUtil.getScrollViewBitmap(hsv_spo2, sf.getPath()) != null) {
                Intent share_intent = new Intent();
                Uri fileUri = null;
                // From Android N on, a file Uri handed to another app in an intent is rejected, so
                // a content Uri is used there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileUri = FileUtils.getImageContentUri(sf, getMyActivity());
                } else {
                    fileUri = Uri.fromFile(sf);
                }
                share_intent.setAction(Intent.ACTION_SEND);
                share_intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                share_intent.setType("image/*");
                startActivity(Intent.createChooser(share_intent, getMyActivity().getString(R.string.app_share_to)));

                handler.sendEmptyMessageDelayed(7, 500);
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

    private void hideView() {
        rl_head_content.setVisibility(View.GONE);
        ll_head_content.setVisibility(View.VISIBLE);
    }

    /**
     * Holds the fragment weakly so pending messages do not keep it alive, and ignores messages
     * once it is gone. It is created in initData, so handleMessage runs on that thread's looper.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<Spo2Fragment2> reference;

        public MyHandler(Spo2Fragment2 activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Spo2Fragment2 Spo2Fragment2 = reference.get();
            if (Spo2Fragment2 == null) {
                return;
            }
            switch (msg.what) {
                case 1://1天
                    // Drops day results whose id is no longer the latest.
                    if (msg.arg1 != Spo2Fragment2.spo2QueryId) {
                        break;
                    }
                    List<Spo2StatisticsBean> spo2ss = (List<Spo2StatisticsBean>) msg.obj;
                    Spo2Fragment2.update(spo2ss);
                    break;
                case 2://1周
                    Spo2Fragment2.updateWeek();
                    break;
                case 3://1月
                    Spo2Fragment2.updateMonth();
                    break;
                case 4://刷新失败
                    Spo2Fragment2.updateFail();
                    break;
                case 5://刷新成功
                    Spo2Fragment2.updateSuccess();
                    break;
                case 6:
                    Spo2Fragment2.startScreen();
                    break;
                case 7:
                    Spo2Fragment2.hideView();
                    break;
            }
        }
    }

    /**
     * Removes pending messages so delayed refresh or screenshot steps do not run, and detaches the
     * sync listener from HomeFragmentNew.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (HomeFragmentNew.instance != null) {
            HomeFragmentNew.instance.clearUpdateListener();
        }
    }
}
