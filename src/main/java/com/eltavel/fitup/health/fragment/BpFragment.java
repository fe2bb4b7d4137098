/*
 * Shows one day's blood-pressure readings in a pager of 1000 day pages ending at today's offset,
 * with summary figures and weekly and monthly average charts below. show() drives each page
 * change: it updates the date header and the arrow state, then starts background threads that read
 * BloodPressureDao and post result codes to MyHandler, whose update methods change the views on
 * the handler's thread. Setup runs at most once, lazily, after both onActivityCreated and a
 * visible user hint have been seen. Pull-to-refresh asks HomeFragmentNew.instance to sync from a
 * connected device, and the refresh header returns to idle on its success or failure callback, or
 * two seconds after a Bluetooth-off or not-connected message.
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
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.health.activity.BpInfoDataActivity;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.adapter.BpHeadAdapter;
import com.eltavel.fitup.health.dao.BloodPressureDao;
import com.eltavel.fitup.health.listener.UpdateBpListener;
import com.eltavel.fitup.health.model.AvgBpBean;
import com.eltavel.fitup.health.model.BloodPressureBean;
import com.eltavel.fitup.health.model.BpHeadBean;
import com.eltavel.fitup.health.model.BpStatisticsBean;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.utils.Utils;
import com.eltavel.fitup.widget.BpLeftView;
import com.eltavel.fitup.widget.BpMonthView;
import com.eltavel.fitup.widget.BpTouchView2;
import com.eltavel.fitup.widget.BpWeekView;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DateDialog2;
import com.eltavel.fitup.widget.DateMoveView;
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
 * Implements OnClickListener itself so addListener() can register this one instance for the date
 * label, both arrows, the today button, the detail link and the expand and collapse rows; onClick
 * dispatches on the view id.
 */
public class BpFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view from onCreateView; initView() looks up every widget from it, so it must be set
     * before loadData() runs.
     */
    private View view;


    private LinearLayout ll_bp_content;
    private SmartRefreshLayout srl_bp;
    private RelativeLayout rl_refresh;
    private LinearLayout ll_not_connect;
    private TextView tv_refresh_state1;
    private TextView tv_refresh_state01;
    private ImageView iv_refresh;
    private ProgressBar pb_refresh;
    private DateDialog dateDialog;
    private ScrollView hsv_bp;
    private DateMoveView dmv_bp;
    private ImageButton ib_bp_today;
    private TextView tv_bp_date;
    private TextView tv_bp_turn_left;
    private TextView tv_bp_turn_right;

    private RelativeLayout rl_bp_buoys;
    private RelativeLayout rl_bp_buoys_info;
    private TextView tv_bp_begin_time;
    private TextView tv_bp_end_time;
    private TextView tv_bp_high_value;
    private TextView tv_bp_low_value;

    private BpLeftView blv_left;
    private MyViewPager vp_bp;
    private TextView tv_max_bp;
    private TextView tv_max_bp_date;
    private TextView tv_min_bp;
    private TextView tv_min_bp_date;
    private TextView tv_avg_bp;
    private TextView tv_last_bp;
    private RelativeLayout rl_bp_show_all_data;
    private RelativeLayout rl_bp_show_statistics_data;
    private LinearLayout ll_bp_statistics;

    private TextView tv_bp_week_num;
    private BpWeekView bwv_week;

    private TextView tv_bp_month_num;
    private BpMonthView bmv_month;
    private RelativeLayout rl_bp_collapse;


    /**
     * Created on first need by initData or by any query thread; each of these checks for null
     * first.
     */
    private BloodPressureDao bpd;
    /**
     * Copy of the day's raw readings that updateDay() refills from bps2 on the handler's thread.
     */
    private List<BloodPressureBean> bpbs;
    /**
     * Twenty-four hourly statistics for the queried day, one per hour from the day start, written
     * by the day query thread.
     */
    private List<BpStatisticsBean> bps;

    /**
     * Created in initData(); the query threads and refresh callbacks post codes 1 to 5 to it, so
     * it must exist before show() first runs.
     */
    private MyHandler handler;

    private String tag = "BpFragment";

    /**
     * Date string of the page being shown; compared with today by string equality in show() and
     * checkOpt().
     */
    private String curDate;
    private String today;

    /**
     * Pager position of curDate found by initPager(); stays 999, the last page, when curDate
     * matches no page.
     */
    private int firstIndex;
    private BpHeadAdapter bpHeadAdapter;
    /**
     * One entry per pager page, oldest first; the last index holds offset 0 from today.
     */
    private List<BpHeadBean> bpHeadBeanList;

    private List<String> hasDataList;
    /**
     * Day start times of the week now charted; show() requeries the week only when the shown day
     * is not in this list, and null forces a requery.
     */
    private List<Long> tw;
    /**
     * Week results published together under the fragment lock by the week query thread: per-day
     * averages, the highest daily high, the sums of highs and lows, and the number of days with
     * both values non-zero.
     */
    private List<AvgBpBean> wabs;
    private String weekFirstDay;
    private int wMax;
    private int wcount;
    private int wsumHigh;
    private int wsumLow;

    /**
     * Month counterparts of the week fields, cached and published by the same rules.
     */
    private List<Long> tm;
    private String monthFirstDay;
    private List<AvgBpBean> mabs;
    private int mMax;
    private int mcount;
    private int msumHigh;
    private int msumLow;

    /**
     * Set in onAttach; query threads and callbacks reach resources and the DAO through
     * getMyActivity().
     */
    private Activity myActivity;

    private Activity getMyActivity() {
        return myActivity;
    }

    /**
     * Holds the fragment only weakly so a queued message does not keep a destroyed fragment
     * reachable; messages that arrive after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<BpFragment> reference;

        public MyHandler(BpFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BpFragment bpFragment = reference.get();
            if (bpFragment == null) {
                return;
            }
            // Codes: 1 day results, 2 week results, 3 month results, 4 refresh ended without data
            // or failed, 5 refresh succeeded.
            switch (msg.what) {
                case 1:
                    bpFragment.updateDay();
                    break;
                case 2:
                    bpFragment.updateWeek();
                    break;
                case 3:
                    bpFragment.updateMonth();
                    break;
                case 4:
                    bpFragment.updateFail();
                    break;
                case 5:
                    bpFragment.updateSuccess();
                    break;
            }
        }
    }

    /**
     * Runs on the handler's thread after queryMonthBp publishes; synchronized so it reads mabs and
     * the totals as one set. The chart top is the larger of 160 and the highest daily high, cut to
     * tens and raised by 20: a max of 173 gives (173/10+2)*10 = 190, and any max up to 169 gives
     * 180. Averages are integer division over counted days only.
     */
    private synchronized void updateMonth() {
        if (mcount > 0) {
            int max = (Math.max(160, mMax) / 10 + 2) * 10;
            bmv_month.setData(mabs, monthFirstDay, msumHigh / mcount, msumLow / mcount, max);
        } else {
            // With no counted days the chart is cleared and given the default top of 180.
            bmv_month.setData(null, "", 0, 0, 180);
        }
    }

    /**
     * Same scale and averaging rules as updateMonth, with the week totals: highs of 150 and 170
     * over two days give an average high of 320/2 = 160 and a top of (170/10+2)*10 = 190.
     */
    private synchronized void updateWeek() {
        if (wcount > 0) {
            int max = (Math.max(160, wMax) / 10 + 2) * 10;
            bwv_week.setData(wabs, weekFirstDay, wsumHigh / wcount, wsumLow / wcount, max);
        } else {
            // Unlike the empty month case, the empty week keeps weekFirstDay for its axis.
            bwv_week.setData(null, weekFirstDay, 0, 0, 180);
        }
    }

    /**
     * Number of day results shown since the fragment was created; onResume redraws only once at
     * least one has arrived.
     */
    private int count = 0;

    /**
     * Runs on the handler's thread after queryDayBp posts code 1. It copies bps2 into bpbs, then
     * in one pass sums both values, keeps the reading with the highest high value as the maximum
     * and the reading with the lowest low value as the minimum, and writes the results to the four
     * summary labels and to the current page's BpHeadBean for the adapter to redraw.
     */
    private void updateDay() {
        count++;
        if (bps2 != null && bps2.size() > 0) {
            if (bpbs == null) {
                bpbs = new ArrayList<>();
            } else {
                bpbs.clear();
            }
            bpbs.addAll(bps2);

            long maxTime = 0;
            long minTime = 0;
            int max = 0;
            int maxLow= 0;
            int min = 0;
            int minLow = 0;
            int sum = 0;
            int sumLow= 0;
            for (int k = 0; k < bpbs.size(); k++) {
                BloodPressureBean bpb = bpbs.get(k);
                Logger.d(getMyActivity(), tag, "bpb=" + bpb.toString());
                if (bpb != null) {
                    int highValue = bpb.getHighPressure();
                    int lowValue = bpb.getLowPressure();
                    sum += highValue;
                    sumLow += lowValue;

                    // Strict greater-than keeps the earliest reading when two share the top high
                    // value; because max starts at 0, a day whose highs are all 0 leaves maxTime
                    // at 0.
                    if (highValue > max) {
                        max = highValue;
                        maxLow = lowValue;
                        maxTime = bpb.getTime();
                    }
                    // The first reading seeds the minimum; later ones replace it only on a
                    // strictly lower low value, so ties keep the earlier reading: lows 80, 75, 75
                    // select the second reading.
                    if (k == 0) {
                        min = highValue;
                        minLow = lowValue;
                        minTime = bpb.getTime();
                    } else {
                        if (lowValue < minLow) {
                            min = highValue;
                            minLow = lowValue;
                            minTime = bpb.getTime();
                        }
                    }
                }
            }

            // Left axis top uses the same rule as the charts: a highest high of 158 gives 180, and
            // 181 gives (18+2)*10 = 200.
            int maxLeft = (Math.max(160, max) / 10 + 2) * 10;
            blv_left.setData(maxLeft,false);

            // The page updated is whichever page the pager shows now, not looked up by the queried
            // date.
            BpHeadBean bpHeadBean = bpHeadBeanList.get(vp_bp.getCurrentItem());
            bpHeadBean.setMax(maxLeft);
            // The page receives the 24 hourly statistics, not the raw readings.
            bpHeadBean.setBps(bps);

            tv_max_bp.setText(max + "/" + maxLow);
            tv_max_bp_date.setText(DateUtil.formatHm(maxTime));
            tv_min_bp.setText(min + "/" + minLow);
            tv_min_bp_date.setText(DateUtil.formatHm(minTime));
            // Integer division over all readings: highs of 121 and 124 show 245/2 = 122.
            tv_avg_bp.setText((sum / bpbs.size()) + "/"+ (sumLow / bpbs.size()));
            // The last entry of the DAO's list is shown as the latest reading.
            tv_last_bp.setText(bpbs.get(bpbs.size() - 1).getHighPressure() + "/" + bpbs.get(bpbs.size() - 1).getLowPressure());
            bpHeadAdapter.notifyDataSetChanged();
        } else {
            if (bpbs == null) {
                bpbs = new ArrayList<>();
            } else {
                bpbs.clear();
            }

            // No readings: the axis returns to the default 180 and the page's statistics are
            // cleared so its chart draws empty.
            blv_left.setData(180,false);
            BpHeadBean bpHeadBean = bpHeadBeanList.get(vp_bp.getCurrentItem());
            bpHeadBean.setMax(180);
            bpHeadBean.setBps(null);
            bpHeadAdapter.notifyDataSetChanged();

            tv_max_bp.setText("--/--");
            tv_max_bp_date.setText("--");
            tv_min_bp.setText("--/--");
            tv_min_bp_date.setText("--");
            tv_avg_bp.setText("--/--");
            tv_last_bp.setText("--/--");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates; widget lookup waits for loadData(), so the view fields stay null until
        // the first load.
        view = inflater.inflate(R.layout.view_bp, container, false);
        return view;
    }

    /**
     * Set once the host activity exists; loadData() needs both this flag and isVisible.
     */
    private boolean isCreate;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isCreate = true;
        loadData();
    }

    private boolean isVisible;

    /**
     * If this arrives before onActivityCreated, loadData() does nothing and the later
     * onActivityCreated call performs the load. isVisible is never set back to false, so it
     * records that the page has been visible at least once.
     */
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
        // Kept so code on background threads and in callbacks can still reach the activity.
        myActivity = context;

    }

    /**
     * Redraws when returning to the fragment, but only after setup has finished and at least one
     * day result has been shown; show() gets the page at firstIndex, the position chosen when the
     * pager was built.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Page tracking start, paired with setPageEnd in onPause under the same tag.
        DataCollectionUtils.setPageStart(tag);

        if (count > 0) {
            if (isCreate) {
                if (isVisible) {
                    if (isLoaded) {
                        if (bpHeadBeanList != null && firstIndex < bpHeadBeanList.size() ) {
                            show(bpHeadBeanList.get(firstIndex));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DataCollectionUtils.setPageEnd(tag);
    }

    /**
     * Drops queued handler messages, releases both chart views, and calls clearUpdateListener on
     * the shared HomeFragmentNew instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every queued message and callback, including a delayed code 4.
            handler.removeCallbacksAndMessages(null);
        }
        if (bwv_week != null) {
            bwv_week.release();
        }
        if (bmv_month != null) {
            bmv_month.release();
        }
        if (HomeFragmentNew.instance != null) {
            HomeFragmentNew.instance.clearUpdateListener();
        }
    }

    private boolean isLoaded;

    /**
     * The guard runs setup at most once, in whichever of onActivityCreated or
     * setUserVisibleHint(true) completes the pair. Order matters: initView fills the widget fields
     * that initData and addListener then use.
     */
    private void loadData() {
        if (isCreate && isVisible && !isLoaded) {
            initView();
            initData();
            addListener();
            isLoaded = true;
        }
    }

    /**
     * Must run before any other method touches these widget fields; it ends by putting the refresh
     * header in its idle state.
     */
    private void initView() {
        rl_refresh = view.findViewById(R.id.rl_refresh);
        ll_bp_content = view.findViewById(R.id.ll_bp_content);
        srl_bp = view.findViewById(R.id.srl_bp);
        ll_not_connect = view.findViewById(R.id.ll_not_connect);
        tv_refresh_state01 = view.findViewById(R.id.tv_refresh_state01);
        iv_refresh = view.findViewById(R.id.iv_refresh);
        pb_refresh = view.findViewById(R.id.pb_refresh);
        tv_refresh_state1 = view.findViewById(R.id.tv_refresh_state1);

        hsv_bp = view.findViewById(R.id.hsv_bp);
        dmv_bp = view.findViewById(R.id.dmv_bp);
        ib_bp_today = view.findViewById(R.id.ib_bp_today);
        tv_bp_date = view.findViewById(R.id.tv_bp_date);
        tv_bp_turn_left = view.findViewById(R.id.tv_bp_turn_left);
        tv_bp_turn_right = view.findViewById(R.id.tv_bp_turn_right);

        rl_bp_buoys = view.findViewById(R.id.rl_bp_buoys);
        rl_bp_buoys_info = view.findViewById(R.id.rl_bp_buoys_info);
        tv_bp_begin_time = view.findViewById(R.id.tv_bp_begin_time);
        tv_bp_end_time = view.findViewById(R.id.tv_bp_end_time);
        tv_bp_high_value = view.findViewById(R.id.tv_bp_high_value);
        tv_bp_low_value = view.findViewById(R.id.tv_bp_low_value);

        blv_left = view.findViewById(R.id.blv_left);

        vp_bp = view.findViewById(R.id.vp_bp);
        tv_max_bp = view.findViewById(R.id.tv_max_bp);
        tv_max_bp_date = view.findViewById(R.id.tv_max_bp_date);
        tv_min_bp = view.findViewById(R.id.tv_min_bp);
        tv_min_bp_date = view.findViewById(R.id.tv_min_bp_date);
        tv_avg_bp = view.findViewById(R.id.tv_avg_bp);
        tv_last_bp = view.findViewById(R.id.tv_last_bp);
        rl_bp_show_all_data = view.findViewById(R.id.rl_bp_show_all_data);
        rl_bp_show_statistics_data = view.findViewById(R.id.rl_bp_show_statistics_data);
        ll_bp_statistics = view.findViewById(R.id.ll_bp_statistics);
        tv_bp_week_num = view.findViewById(R.id.tv_bp_week_num);
        bwv_week = view.findViewById(R.id.bwv_week);
        tv_bp_month_num = view.findViewById(R.id.tv_bp_month_num);
        bmv_month = view.findViewById(R.id.bmv_month);
        rl_bp_collapse = view.findViewById(R.id.rl_bp_collapse);

        initRefView();
    }

    /**
     * Idle state of the pull-to-refresh header: icon and prompt text shown, progress bar and
     * not-connected row hidden. Both refresh outcomes return here.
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
     * Order matters: handler is created before show(), whose query threads post to it, and curDate
     * is set before initPager() so the pager opens on it. The fragment needs an arguments bundle;
     * a missing or empty date argument opens today.
     */
    private void initData() {
        setFont();
        handler = new MyHandler(BpFragment.this);
        dmv_bp.setVisibility(View.VISIBLE);
        rl_bp_buoys.setVisibility(View.INVISIBLE);
        today = DateUtil.getTodayDate();
        String date = getArguments().getString("date");
        if (date != null && !date.isEmpty()) {
            curDate = date;
        } else {
            curDate = today;
        }
        // The DAO is created lazily; the query threads repeat this check.
        if (bpd == null) {
            bpd = new BloodPressureDao(getMyActivity());
        }
        hasDataList = bpd.queryHasDataDate();
        initPager();
        show(bpHeadBeanList.get(firstIndex));
        // The host's option controls are set here only when the page is visible; page changes call
        // checkOpt() themselves.
        if (isVisible) {
            checkOpt();
        }
    }

    private void updateData() {
        if (bpd == null) {
            bpd = new BloodPressureDao(getMyActivity());
        }
        if (hasDataList == null) {
            hasDataList = new ArrayList<>();
        } else {
            hasDataList.clear();
        }
        hasDataList = bpd.queryHasDataDate();
        tw = null;
        tm = null;
        count = 0;
        initPager();
        show(bpHeadBeanList.get(firstIndex));

    }

    /**
     * Builds 1000 pages by filling i from 999 down to 0, so page p holds getDateByDate(today,
     * -(999 - p)). When curDate matches at i, firstIndex becomes 999 - i: a match at i = 2 gives
     * 997. A curDate that matches no page leaves firstIndex at 999.
     */
    private void initPager() {
        bpHeadBeanList = new ArrayList<>();
        final int NUM = 999;
        firstIndex = NUM;
        for (int i = NUM; i >= 0; i--) {
            BpHeadBean bpHeadBean = new BpHeadBean();
            String localDate = DateUtil.getDateByDate(today, -i);
            bpHeadBean.setDate(localDate);
            // String equality only, so curDate must be in the same text form that getDateByDate
            // returns.
            if (curDate != null) {
                if (curDate.equals(localDate)) {
                    firstIndex = NUM - i;
                }
            }

            bpHeadBeanList.add(bpHeadBean);
        }
        bpHeadAdapter = new BpHeadAdapter(getMyActivity(), bpHeadBeanList, new BpTouchView2.TouchListener() {
            @Override
            public void onTouch(int currentItem, long time, int highValue, int lowValue, float left) {
                if (currentItem >= 0) {
                    dmv_bp.setVisibility(View.INVISIBLE);
                    rl_bp_buoys.setVisibility(View.VISIBLE);

                    tv_bp_begin_time.setText(DateUtil.formatHm(time));
                    // 60 * 60 * 1000 ms is one hour, so the end label is one hour after the
                    // reading's time.
                    tv_bp_end_time.setText(DateUtil.formatHm(time + 60 * 60 * 1000));
                    tv_bp_high_value.setText(highValue + "");
                    tv_bp_low_value.setText(lowValue + "");
                    rl_bp_buoys_info.setTranslationX(left);
                } else {
                    dmv_bp.setVisibility(View.VISIBLE);
                    rl_bp_buoys.setVisibility(View.INVISIBLE);
                }
            }
        });


        vp_bp.setAdapter(bpHeadAdapter);
        // The page-change listener is only added later in addListener(), so this jump does not run
        // show(); initData calls show() itself.
        vp_bp.setCurrentItem(firstIndex);
    }

    /**
     * Runs first in initData, after initView has looked these labels up.
     */
    private void setFont() {
        tv_bp_high_value.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_bp_low_value.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_max_bp.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_min_bp.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_avg_bp.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_last_bp.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_bp_week_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
    }

    /**
     * Renders one page: today button, right-arrow state and date label, then a day query every
     * time, and week and month queries only when the shown day leaves the cached range in tw or
     * tm.
     */
    private void show(BpHeadBean bpHeadBean) {

        String date = bpHeadBean.getDate();
        Logger.d(getMyActivity(), tag, "date=" + date + "\ttoday=" + today + "\tcurrDate=" + curDate);
        if (date.equals(today)) {
            ib_bp_today.setVisibility(View.INVISIBLE);
            SkinManager.get().setTextViewColor(tv_bp_turn_right, R.color.nor_cl_health_top_turn_enable);
            tv_bp_turn_right.setEnabled(false);
        } else {
            ib_bp_today.setVisibility(View.VISIBLE);
            // Compared as millisecond values from DateUtil.getDate, so the right arrow is enabled
            // only for dates before today.
            if (DateUtil.getDate(date) < DateUtil.getDate(today)) {
                SkinManager.get().setTextViewColor(tv_bp_turn_right, R.color.nor_cl_health_top_turn);
                tv_bp_turn_right.setEnabled(true);
            } else {
                SkinManager.get().setTextViewColor(tv_bp_turn_right, R.color.nor_cl_health_top_turn_enable);
                tv_bp_turn_right.setEnabled(false);
            }
        }

        tv_bp_date.setText(DateUtil.toDate3(getMyActivity(), DateUtil.getDate(date)));

        // Always requeried; results come back through code 1 into updateDay().
        queryDayBp(date);
        // tw null means no week cached yet; otherwise contains compares Long values, so the shown
        // day's getDate value must equal one of the list's entries exactly to skip the query.
        if (tw == null) {
            int weekNum = DateUtil.getWeekNum(date);
            String replace = Utils.replaceString(getMyActivity().getResources().getString(R.string.app_di_week), weekNum + "");
            tv_bp_week_num.setText(replace);
            tw = DateUtil.getWeekDate(date);
            if (tw != null && tw.size() > 0) {
                Logger.i(getMyActivity(), tag, "not null");
                weekFirstDay = DateUtil.toDate(tw.get(0));
                queryWeekBp(tw);
            } else {
                Logger.i(getMyActivity(), tag, "is null");
                // An empty week list clears the week chart with the default 180 top.
                bwv_week.setData(null, "", 0, 0, 180);
            }
        } else {
            Long date1 = DateUtil.getDate(date);
            if (!tw.contains(date1)) {
                int weekNum = DateUtil.getWeekNum(date);
                String replace = Utils.replaceString(getMyActivity().getResources().getString(R.string.app_di_week), weekNum + "");
                tv_bp_week_num.setText(replace);
                tw = DateUtil.getWeekDate(date);
                if (tw != null && tw.size() > 0) {
                    Logger.i(getMyActivity(), tag, "not null");
                    weekFirstDay = DateUtil.toDate(tw.get(0));
                    queryWeekBp(tw);
                } else {
                    Logger.i(getMyActivity(), tag, "is null");
                    bwv_week.setData(null, "", 0, 0, 180);
                }
            }
        }

        if (tm == null) {
            // The month label joins the first two dash-separated parts with a dot, so A-B-C shows
            // A.B; the date needs at least two such parts.
            String[] split = date.split("-");
            String s = split[0] + "." + split[1];
            tv_bp_month_num.setText(s);
            tm = DateUtil.getMonthDate(date);
            if (tm != null && tm.size() > 0) {
                monthFirstDay = DateUtil.toDate(tm.get(0));
                queryMonthBp(tm);
            } else {
                bmv_month.setData(null, "", 0, 0, 180);
            }
        } else {
            Long date1 = DateUtil.getDate(date);
            // Same cache rule as the week: requery only when the day is outside tm.
            if (!tm.contains(date1)) {
                String[] split = date.split("-");
                String s = split[0] + "." + split[1];
                tv_bp_month_num.setText(s);
                tm = DateUtil.getMonthDate(date);
                if (tm != null && tm.size() > 0) {
                    monthFirstDay = DateUtil.toDate(tm.get(0));
                    queryMonthBp(tm);
                } else {
                    bmv_month.setData(null, "", 0, 0, 180);
                }
            }
        }
    }

    /**
     * Wires swipes on the date strip, pager page changes, the click targets, pull-to-refresh and
     * the HomeFragmentNew sync callbacks. Runs once from loadData, after initData has built the
     * pager and handler.
     */
    private void addListener() {
        dmv_bp.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onClick() {

            }

            @Override
            public void onDateSelected(int year, int month, int day) {

            }

            @Override
            public void onLeftMove() {
                // A left swipe moves to a later page only while tv_bp_turn_right is enabled.
                // show() disables that button for today and later dates.
                if (tv_bp_turn_right.isEnabled()) {
                    int currentItem = vp_bp.getCurrentItem();
                    if (currentItem < bpHeadBeanList.size() - 1) {
                        currentItem++;
                        vp_bp.setCurrentItem(currentItem);
                    }
                }
            }

            @Override
            public void onRightMove() {
                // A right swipe moves back only while tv_bp_turn_left is enabled and the
                // current page is not the first one.
                if (tv_bp_turn_left.isEnabled()) {
                    int currentItem = vp_bp.getCurrentItem();
                    if (currentItem > 0) {
                        currentItem--;
                        vp_bp.setCurrentItem(currentItem);
                    }
                }
            }
        });

        // Arrow, swipe and today-button moves all reach show() through this listener.
        vp_bp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                BpHeadBean bpHeadBean = bpHeadBeanList.get(position);
                // curDate must change before checkOpt(), which compares it with today.
                curDate = bpHeadBean.getDate();
                show(bpHeadBean);
                checkOpt();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tv_bp_date.setOnClickListener(this);
        ib_bp_today.setOnClickListener(this);
        tv_bp_turn_left.setOnClickListener(this);
        tv_bp_turn_right.setOnClickListener(this);
        rl_bp_show_all_data.setOnClickListener(this);
        rl_bp_show_statistics_data.setOnClickListener(this);
        rl_bp_collapse.setOnClickListener(this);
        // Three outcomes: Bluetooth off, no connected device, or a sync request. The first two
        // show a message row and post code 4 after two seconds to end the refresh; the sync path
        // waits for a HomeFragmentNew callback.
        srl_bp.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                boolean isBluetoothEnable = DeviceOptManager.getInstance(getMyActivity().getApplicationContext()).isOpenBt();
                if (isBluetoothEnable) {
                    Devices myDevices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
                    if (myDevices != null && myDevices.isConnect()) {
                        if (HomeFragmentNew.instance != null) {
                            tv_refresh_state01.setText("");
                            tv_refresh_state1.setText(getMyActivity().getResources().getString(R.string.app_update_data_text1));
                            iv_refresh.setVisibility(View.GONE);
                            ll_not_connect.setVisibility(View.GONE);
                            pb_refresh.setVisibility(View.VISIBLE);
                            tv_refresh_state1.setVisibility(View.VISIBLE);

                            // The update identifier is set before syncData() so it applies to this
                            // sync.
                            HomeFragmentNew.instance.setUpdateIdent(7);
                            HomeFragmentNew.instance.syncData();
                        }

                    } else {
                        tv_refresh_state01.setText(getMyActivity().getResources().getString(R.string.app_update_data_text3));
                        tv_refresh_state1.setText("");
                        pb_refresh.setVisibility(View.GONE);
                        iv_refresh.setVisibility(View.GONE);
                        tv_refresh_state1.setVisibility(View.GONE);
                        ll_not_connect.setVisibility(View.VISIBLE);
                        // The two-second delay keeps the not-connected message on screen before
                        // updateFail() restores the idle header.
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

        // Registered only if HomeFragmentNew.instance exists when setup runs; onDestroy clears it
        // again. Both callbacks post to the handler, so the view changes happen on the handler's
        // thread.
        if (HomeFragmentNew.instance != null) {
            HomeFragmentNew.instance.setUpdateBpListener(new UpdateBpListener() {
                @Override
                public void onUpdateBp(String str) {
                    // Success ends the refresh at once through code 5; failure waits two seconds
                    // through code 4.
                    handler.sendEmptyMessage(5);
                }

                @Override
                public void onUpdateBpFail() {
                    handler.sendEmptyMessageDelayed(4, 2000);
                }
            });
        }

    }

    /**
     * Restores the idle header and stops the refresh animation.
     */
    private void updateFail() {
        initRefView();
        srl_bp.finishRefresh();
    }

    /**
     * Same steps as updateFail, reached through code 5.
     */
    private void updateSuccess() {
        initRefView();
        srl_bp.finishRefresh();
    }

    /**
     * The casts need the host to be a HealthDataInfoActivity; its option controls are shown only
     * while today is displayed. Does nothing until both curDate and today are set.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bp_date:
                if (curDate.isEmpty()) {
                    showDateDialog2(curDate, today);
                } else {
                    showDateDialog2(curDate, today);
                }
                break;
            // Opens the detail list for the shown date through the date extra.
            case R.id.rl_bp_show_all_data:

                Intent intent = new Intent();
                intent.setClass(getMyActivity(), BpInfoDataActivity.class);
                intent.putExtra("date", curDate);
                startActivity(intent);
                break;
            // Expanding hides the show-statistics row and shows the statistics block; collapsing
            // below reverses both.
            case R.id.rl_bp_show_statistics_data:
                rl_bp_show_statistics_data.setVisibility(View.GONE);
                ll_bp_statistics.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_bp_collapse:
                rl_bp_show_statistics_data.setVisibility(View.VISIBLE);
                ll_bp_statistics.setVisibility(View.GONE);
                break;
            // The last page holds today.
            case R.id.ib_bp_today:
                vp_bp.setCurrentItem(bpHeadBeanList.size() - 1);
                break;
            // Arrow moves stay within 0 to size - 1; the page listener then calls show().
            case R.id.tv_bp_turn_left:
                int currentItem = vp_bp.getCurrentItem();
                if (currentItem > 0) {
                    currentItem--;
                    vp_bp.setCurrentItem(currentItem);
                }
                break;
            case R.id.tv_bp_turn_right:
                currentItem = vp_bp.getCurrentItem();
                if (currentItem < bpHeadBeanList.size() - 1) {
                    currentItem++;
                    vp_bp.setCurrentItem(currentItem);
                }
                break;
        }
    }

    private void showDateDialog(String date, final List<String> hasDataList) {
        if (dateDialog == null) {
            dateDialog = new DateDialog(getMyActivity(), today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String dates, int year, int month, int day) {
                    if (DateUtil.getDate(dates) <= DateUtil.getDate(today)) {

                        int findIndex = -1;
                        for (int i = 0; i < bpHeadBeanList.size(); i++) {
                            if (bpHeadBeanList.get(i).getDate().equals(dates)) {
                                findIndex = i;
                                break;
                            }
                        }
                        if (findIndex != -1) {

                            curDate = dates;
                            vp_bp.setCurrentItem(findIndex);
                            BpHeadBean bpHeadBean = bpHeadBeanList.get(findIndex);
                            show(bpHeadBean);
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
        dateDialog.setHasDataList(hasDataList);
        dateDialog.setCurDate(date);
        dateDialog.show();
    }

    private DateDialog2 dateDialog2;

    /**
     * The picker is created once and reused, so its listener keeps the today passed on the first
     * call. On selection it closes the dialog, then for a date not after today finds that date's
     * page by string equality and jumps to it; a date after today or one that matches no page only
     * gets a no-data toast.
     */
    private void showDateDialog2(String date, final String today) {
        if (dateDialog2 == null) {
            dateDialog2 = new DateDialog2(getMyActivity(), today);
            dateDialog2.setListener(new DateDialog2.DateListener() {
                @Override
                public void onDateSelect(String dates, int year, int month, int day) {
                    dismissDateDialog2();
                    if (DateUtil.getDate(dates) <= DateUtil.getDate(today)) {

                        int findIndex = -1;
                        for (int i = 0; i < bpHeadBeanList.size(); i++) {
                            if (bpHeadBeanList.get(i).getDate().equals(dates)) {
                                findIndex = i;
                                break;
                            }
                        }
                        if (findIndex != -1) {

                            curDate = dates;
                            vp_bp.setCurrentItem(findIndex);
                            BpHeadBean bpHeadBean = bpHeadBeanList.get(findIndex);
                            show(bpHeadBean);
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

        // The dialog gets a separate HashMap holding the same entries, not DeviceDataManager's
        // shared map itself.
        Map<String, HomePagerBean> map = new HashMap<>();
        map.putAll(DeviceDataManager.getInstance().homePagerBeans);
        dateDialog2.setHasDataList(map, DeviceDataManager.getInstance().stepFlag, "bpData");
        dateDialog2.setCurDate(date);
        dateDialog2.show();
    }

    /**
     * Closes the picker only when it exists and is showing.
     */
    private void dismissDateDialog2() {
        if (dateDialog2 != null && dateDialog2.isShowing()) {
            dateDialog2.dismiss();
        }
    }

    /**
     * Renders the whole scroll content of hsv_bp into a PNG under the picker library's root path,
     * named by the current time in ms, then opens a share chooser. A null bitmap from
     * ScreenShootUtil or any exception shows the screenshot-failed toast instead.
     */
    public void screenShoot() {
        File file = new File(FileUtils.createRootPath(getMyActivity()) + "/" + System.currentTimeMillis() + ".png");

        if (file.exists()) {
            file.delete();
        }


        try {
            file.createNewFile();
            if (ScreenShootUtil.getScrollViewBitmap(hsv_bp, file.getPath()) != null) {
                Intent shareIntent = new Intent();
                Uri uri = null;
                // From API 24 on, handing a file URI to another app raises
                // FileUriExposedException, so a content URI is used there.
                if (Build.VERSION.SDK_INT < 24) {
                    uri = Uri.fromFile(file);
                } else {
                    uri = FileUtils.getImageContentUri(file, getMyActivity());
                }
                shareIntent.setAction(Intent.ACTION_SEND);//设置分享行为
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);//添加图片
                shareIntent.setType("image/*");//设置分享内容的类型

                startActivity(Intent.createChooser(shareIntent, getMyActivity().getString(R.string.app_share_to)));
            } else {
                ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));

        }
    }

    /**
     * Raw readings for the queried day, written by the day query thread and read by updateDay()
     * after code 1.
     */
    private List<BloodPressureBean> bps2;


    /**
     * Reads the day on a new thread: 24 hourly statistics, then the raw readings, then posts code
     * 1. Each hour window runs from the start of hour k to its last millisecond: k = 1 covers
     * 3,600,000 to 7,199,999 ms after the day start.
     */
    private synchronized void queryDayBp(final String date) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (bpd == null) {
                    bpd = new BloodPressureDao(getMyActivity());
                }

                long startTime = DateUtil.getDate(date);
                final List<BpStatisticsBean> dayBps = new ArrayList<>();

                for (int k = 0; k < 24; k++) {
                    BpStatisticsBean bpStatisticsBean = bpd.queryStatistics(startTime + k * 60 * 60 * 1000, startTime + k * 60 * 60 * 1000 + 59 * 60 * 1000 + 59 * 1000 + 999);
                    dayBps.add(bpStatisticsBean);
                }
                // The raw-reading range ends 86,340,000 ms after the day start, that is 23 hours
                // and 59 minutes.
                bps2 = bpd.queryBetweenTime(startTime, startTime + 23 * 60 * 60 * 1000 + 59 * 60 * 1000);
                bps = dayBps;
                // This thread only stores bps2 and bps and signals; the views change in
                // updateDay().
                handler.sendEmptyMessage(1);
            }
        }).start();


    }


    /**
     * Loads each day start in tw on a new thread. Days with a null average are left out of the
     * list; days whose high or low is 0 stay in the list for the chart but are not counted in max,
     * sums or count. Example: highs 120, 0 and 140 give max 140, sumHigh 260 and count 2.
     */
    private synchronized void queryWeekBp(final List<Long> tw) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (bpd == null) {
                    bpd = new BloodPressureDao(getMyActivity());
                }

                // A new list and new totals are built for every query, so values from an earlier
                // week do not carry over.
                final List<AvgBpBean> weekAbs = new ArrayList<>();
                int max = 0;
                int sumHigh = 0;
                int sumLow = 0;
                int cnt = 0;

                for (int i = 0; i < tw.size(); i++) {
                    AvgBpBean avgBpBean = bpd.queryAvgByDate(tw.get(i));
                    if (avgBpBean != null) {
                        int hp = avgBpBean.getHighPressure();
                        int lp = avgBpBean.getLowPressure();
                        if (hp != 0 && lp != 0) {
                            max = Math.max(max, hp);
                            sumHigh += hp;
                            sumLow += lp;
                            cnt++;
                        }
                        weekAbs.add(avgBpBean);
                    }
                }
                // Writing the five week fields inside the fragment's monitor pairs with
                // synchronized updateWeek(), so it never reads one week's list with another week's
                // totals.
                synchronized (BpFragment.this) {
                    wabs = weekAbs;
                    wMax = max;
                    wsumHigh = sumHigh;
                    wsumLow = sumLow;
                    wcount = cnt;
                }
                // Posted after the lock is released; updateWeek() reads the stored fields.
                handler.sendEmptyMessage(2);
            }
        }).start();
    }


    /**
     * Month counterpart of queryWeekBp with the same skip rules, storing into mabs and the month
     * totals and posting code 3.
     */
    private synchronized void queryMonthBp(final List<Long> tm) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (bpd == null) {
                    bpd = new BloodPressureDao(getMyActivity());
                }
                final List<AvgBpBean> monthAbs = new ArrayList<>();
                int max = 0;
                int sumHigh = 0;
                int sumLow = 0;
                int cnt = 0;

                for (int i = 0; i < tm.size(); i++) {
                    AvgBpBean avgBpBean = bpd.queryAvgByDate(tm.get(i));
                    if (avgBpBean != null) {
                        int hp = avgBpBean.getHighPressure();
                        int lp = avgBpBean.getLowPressure();
                        if (hp != 0 && lp != 0) {
                            max = Math.max(max, hp);
                            sumHigh += hp;
                            sumLow += lp;
                            cnt++;
                        }
                        monthAbs.add(avgBpBean);
                    }
                }
                // Same reason as the week block: updateMonth() takes the same lock.
                synchronized (BpFragment.this) {
                    mabs = monthAbs;
                    mMax = max;
                    msumHigh = sumHigh;
                    msumLow = sumLow;
                    mcount = cnt;
                }
                handler.sendEmptyMessage(3);
            }
        }).start();
    }


}
