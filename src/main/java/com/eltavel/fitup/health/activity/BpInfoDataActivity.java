/*
 * Shows one day of blood pressure readings as 24 hourly summary rows plus overall high and low
 * ranges, and lets the user move between days. onCreate reads an optional "date" extra, binds
 * views, builds the list and falls back to today, then show(date) updates the navigation controls
 * and date label and calls queryBp. queryBp runs 24 DAO statistic queries on a background thread
 * and posts the list to MyHandler, which calls update on the main thread only if the request is
 * still the latest. Tapping an hourly row opens a full-screen dialog listing that hour's readings,
 * queried on the calling thread.
 */
package com.eltavel.fitup.health.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.adapter.BpInfoAdapter;
import com.eltavel.fitup.health.adapter.BpListAdapter;
import com.eltavel.fitup.health.dao.BloodPressureDao;
import com.eltavel.fitup.health.model.BloodPressureBean;
import com.eltavel.fitup.health.model.BpStatisticsBean;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DateDialog2;
import com.eltavel.fitup.widget.DateMoveView;
import com.eltavel.fitup.widget.EmptyRecyclerView;
import com.eltavel.fitup.widget.FullDialog;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * curDate is the shown day; every change to it, from swipes, arrows, the today button or a date
 * dialog, is followed by show(curDate), so the label, arrows and list stay in step.
 */
public class BpInfoDataActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_back;
    private DateMoveView dmv_bp_info;
    private ImageButton ib_bp_today;
    private TextView tv_bp_date;
    private TextView tv_bp_turn_left;
    private TextView tv_bp_turn_right;
    private TextView tv_high_value;
    private TextView tv_low_value;
    private EmptyRecyclerView rcy_bp_info;
    private View view_empty;

    private FullDialog bpListDialog;
    private TextView tv_list_high_value;
    private TextView tv_list_low_value;
    private RecyclerView rcy_bp_list;
    private TextView tv_bp_empty;

    private DateDialog dateDialog;
    private DateDialog2 dateDialog2;
    /**
     * Days that have readings, loaded once in initData from the DAO.
     */
    private List<String> hasDataList;

    /**
     * Both dates are strings in DateUtil's format; they are compared with equals for the today
     * check and turned into millis with DateUtil.getDate for ordering.
     */
    private String curDate;
    private String today;

    private BpInfoAdapter adapter;

    private Handler myHandler;

    // Incremented for each queryBp call; only the result of the latest call is shown.
    private int queryToken;

    /**
     * Created lazily wherever first needed, including on the queryBp worker thread.
     */
    private BloodPressureDao bpDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bp_info_data);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // getData must run before initData, which reads curDate, and initView before initData and
        // addListener, which use the bound views.
        getData();
        initView();
        initData();
        addListener();
    }

    /**
     * Get data
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // May be null or empty here; initData replaces either with today.
            curDate = intent.getStringExtra("date");
        }
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        dmv_bp_info = (DateMoveView) findViewById(R.id.dmv_bp_info);
        ib_bp_today = (ImageButton) findViewById(R.id.ib_bp_today);
        tv_bp_date = (TextView) findViewById(R.id.tv_bp_date);
        tv_bp_turn_left = (TextView) findViewById(R.id.tv_bp_turn_left);
        tv_bp_turn_right = (TextView) findViewById(R.id.tv_bp_turn_right);
        tv_high_value = (TextView) findViewById(R.id.tv_high_value);
        tv_low_value = (TextView) findViewById(R.id.tv_low_value);
        rcy_bp_info = (EmptyRecyclerView) findViewById(R.id.rcy_bp_info);
        view_empty = findViewById(R.id.rl_empty);
    }

    private void initData() {
        // The handler is built on the main thread, so handleMessage and the update it triggers run
        // there.
        myHandler = new MyHandler(this);

        // An empty adapter is shown until the first query result arrives.
        List<BpStatisticsBean> list = new ArrayList<>();
        adapter = new BpInfoAdapter(this, list);
        adapter.setListener(new BpInfoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, long startTime) {
                // Adds 3,540,000 + 59,999 = 3,599,999 ms, the last millisecond of the hour; a row
                // starting at 08:00:00.000 ends at 08:59:59.999.
                long endTime = startTime + 59 * 60 * 1000 + 59999;
                showBpListDialog(startTime, endTime);
            }
        });
        rcy_bp_info.setLayoutManager(new LinearLayoutManager(this));
        rcy_bp_info.setAdapter(adapter);
        rcy_bp_info.setEmptyView(view_empty);

        today = DateUtil.getTodayDate();
        // A null or empty extra both mean the screen opens on today.
        if (curDate == null) {
            curDate = today;
        } else {
            if (curDate.isEmpty()) {
                curDate = today;
            }
        }

        if (bpDao == null) {
            bpDao = new BloodPressureDao(this);
        }
        hasDataList = bpDao.queryHasDataDate();

        show(curDate);
    }

    private void addListener() {
        ib_back.setOnClickListener(this);

        dmv_bp_info.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onLeftMove() {
                // Swiping left moves forward a day only while the forward arrow is enabled, which
                // show allows only for days before today.
                if (!tv_bp_turn_right.isEnabled()) return;
                String nextDay = DateUtil.getDateByDate(curDate, 1);
                if (!nextDay.isEmpty()) {
                    curDate = nextDay;
                    show(curDate);
                }
            }

            @Override
            public void onRightMove() {
                // Swiping right moves back a day with no lower limit.
                String nextDay = DateUtil.getDateByDate(curDate, -1);
                // An empty string from getDateByDate leaves curDate and the screen unchanged.
                if (!nextDay.isEmpty()) {
                    curDate = nextDay;
                    show(curDate);
                }
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onDateSelected(int year, int month, int day) {
            }
        });

        tv_bp_date.setOnClickListener(this);
        tv_bp_turn_left.setOnClickListener(this);
        tv_bp_turn_right.setOnClickListener(this);
        ib_bp_today.setOnClickListener(this);
    }

    /**
     * Displays relevant text depending on the date
     *
     * @param dateNum Date
     */
    private void show(String dateNum) {
        // On today the today button is hidden and the forward arrow greyed and disabled, since
        // later days hold no data.
        if (dateNum.equals(today)) {//today
            ib_bp_today.setVisibility(View.INVISIBLE);
            SkinManager.get().setTextViewColor(tv_bp_turn_right, R.color.nor_cl_spo2_title_enable);
            tv_bp_turn_right.setEnabled(false);
        } else {
            ib_bp_today.setVisibility(View.VISIBLE);

            long nowDay = DateUtil.getDate(today);
            long dataDay = DateUtil.getDate(dateNum);
            // A day after today, possible only through the intent extra, also gets a disabled
            // forward arrow.
            if (dataDay < nowDay) {
                SkinManager.get().setTextViewColor(tv_bp_turn_right, R.color.nor_cl_spo2_title);
                tv_bp_turn_right.setEnabled(true);
            } else {
                SkinManager.get().setTextViewColor(tv_bp_turn_right, R.color.nor_cl_spo2_title_enable);
                tv_bp_turn_right.setEnabled(false);
            }
        }
        tv_bp_date.setText(DateUtil.toDate3(this, DateUtil.getDate(dateNum)));
        // Controls are updated at once; the list refreshes later when the background query
        // returns.
        queryBp(dateNum);
    }

    /**
     * Update data
     *
     * @param list list
     */
    private void update(List<BpStatisticsBean> list) {
        // A new adapter replaces the old one, so the row click listener must be attached again.
        adapter = new BpInfoAdapter(this, list);
        rcy_bp_info.setAdapter(adapter);
        adapter.setListener(new BpInfoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, long startTime) {
                long endTime = startTime + 59 * 60 * 1000 + 59999;
                showBpListDialog(startTime, endTime);
            }
        });

        // Example: rows (maxHigh 130, maxLow 85, minHigh 110, minLow 70) and (140, 90, 120, 65)
        // give maxHigh 140 with its maxLow 90, and the row with the lowest minLow, 65, with its
        // minHigh 120; the labels read "140-120" and "90-65".
        if (list != null && list.size() > 0) {
            int maxHigh = 0;
            int minHigh = 0;
            int maxLow = 0;
            int minLow = 0;

            for (int i = 0; i < list.size(); i++) {
                BpStatisticsBean statisticsBean = list.get(i);
                // Hourly entries from the DAO may be null and are skipped.
                if (statisticsBean != null) {
                    int itemMaxHigh = statisticsBean.getMaxHigh();
                    int itemMaxLow = statisticsBean.getMaxLow();
                    int itemMinHigh = statisticsBean.getMinHigh();
                    int itemMinLow = statisticsBean.getMinLow();

                    // maxLow is taken from the same row as the largest maxHigh, not as a separate
                    // maximum.
                    if (itemMaxHigh > maxHigh) {
                        maxHigh = itemMaxHigh;
                        maxLow = itemMaxLow;
                    }

                    // A zero minimum marks an hour with no readings, so it cannot win the minimum.
                    if (itemMinHigh != 0 && itemMinLow != 0) {
                        // Both values still zero means no minimum has been recorded yet.
                        if (minHigh == 0 && minLow == 0) {
                            minHigh = itemMinHigh;
                            minLow = itemMinLow;
                        } else {
                            if (itemMinLow < minLow) {
                                minHigh = itemMinHigh;
                                minLow = itemMinLow;
                            }
                        }
                    }
                }
            }

            // If every value stayed zero there were no readings that day, so dashes are shown.
            if (!(maxHigh <= 0 && minHigh <= 0 && maxLow <= 0 && minLow <= 0)) {
                tv_high_value.setText(maxHigh + "-" + minHigh);
                tv_low_value.setText(maxLow + "-" + minLow);
            } else {
                tv_high_value.setText("--");
                tv_low_value.setText("--");
            }
        } else {
            tv_high_value.setText("--");
            tv_low_value.setText("--");
        }
    }

    /**
     * Query blood pressure data
     *
     * @param date
     */
    private void queryBp(final String date) {
        // Incremented on the main thread and carried in the message, so MyHandler can tell whether
        // a newer query has started since.
        final int token = ++queryToken;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (bpDao == null) {
                    bpDao = new BloodPressureDao(BpInfoDataActivity.this);
                }
                // Start of the day in millis; the loop runs hours 23 down to 0, so list index 0 is
                // 23:00 and index 23 is 00:00.
                long startTime = DateUtil.getDate(date);
                List<BpStatisticsBean> list = new ArrayList<>();
                for (int i = 23; i >= 0; i--) {
                    // For hour 10, start = startTime + 36,000,000; the largest product, 23 *
                    // 3,600,000 = 82,800,000, fits in an int.
                    long start = startTime + i * 60 * 60 * 1000;
                    long end = start + 59 * 60 * 1000 + 59999;
                    BpStatisticsBean statisticsBean = bpDao.queryStatistics(start, end);
                    list.add(statisticsBean);
                }
                // what = 1 selects the update branch in MyHandler; arg1 carries the token of this
                // request.
                Message message = new Message();
                message.what = 1;
                message.arg1 = token;
                message.obj = list;
                myHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Show the blood pressure list pop up window
     */
    private void showBpListDialog(long startTime, long endTime) {
        if (bpDao == null) {
            bpDao = new BloodPressureDao(this);
        }
        // This DAO query runs on the main thread, unlike queryBp.
        List<BloodPressureBean> list = bpDao.queryBetweenTime(startTime, endTime);
        // The dialog and its views are built once and reused; later calls only refill them.
        if (bpListDialog == null) {
            bpListDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_bp_list, null);
            tv_list_high_value = (TextView) view.findViewById(R.id.tv_high_value);
            tv_list_low_value = (TextView) view.findViewById(R.id.tv_low_value);
            rcy_bp_list = (RecyclerView) view.findViewById(R.id.rcv_bp_list);
            tv_bp_empty = (TextView) view.findViewById(R.id.tv_bp_empty);
            View vv = view.findViewById(R.id.view);
            vv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissBpListDialog();
                }
            });
            bpListDialog.setContentView(view);
        }

        // A fresh adapter and layout manager are set on each opening.
        BpListAdapter adapter = new BpListAdapter(this, list);
        rcy_bp_list.setLayoutManager(new LinearLayoutManager(this));
        rcy_bp_list.setAdapter(adapter);

        if (list != null && list.size() > 0) {
            int maxHigh = 0;
            int minHigh = 0;
            int maxLow = 0;
            int minLow = 0;
            // Zero means no minimum yet, so the first reading sets it; e.g. highs 125, 118, 132
            // give "132-118".
            for (BloodPressureBean bpBean : list) {
                int high = bpBean.getHighPressure();
                int low = bpBean.getLowPressure();
                if (minHigh == 0) {
                    minHigh = high;
                } else {
                    minHigh = Math.min(minHigh, high);
                }
                if (minLow == 0) {
                    minLow = low;
                } else {
                    minLow = Math.min(minLow, low);
                }
                maxHigh = Math.max(maxHigh, high);
                maxLow = Math.max(maxLow, low);
            }

            // INVISIBLE keeps the empty label's space in the layout.
            tv_bp_empty.setVisibility(View.INVISIBLE);
            tv_list_high_value.setText(maxHigh + "-" + minHigh);
            tv_list_low_value.setText(maxLow + "-" + minLow);
        } else {
            tv_bp_empty.setVisibility(View.VISIBLE);
            tv_list_high_value.setText("--");
            tv_list_low_value.setText("--");
        }
        bpListDialog.show();
    }

    private void dismissBpListDialog() {
        if (bpListDialog != null && bpListDialog.isShowing()) {
            bpListDialog.dismiss();
        }
    }

    /**
     * Date selection dialog box
     */
    private void showDateDialog(String date, final List<String> dateList) {
        if (dateDialog == null) {
            dateDialog = new DateDialog(this, today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String dateNum, int year, int month, int day) {
                    long nowDay = DateUtil.getDate(today);
                    long selectDay = DateUtil.getDate(dateNum);
                    // A day after today shows a message and leaves curDate unchanged.
                    if (selectDay > nowDay) {
                        BpInfoDataActivity.this.showInfoToast(getString(R.string.app_day_no_data));
                    } else {
                        curDate = dateNum;
                        show(curDate);
                    }
                }
            });
        }
        dateDialog.setHasDataList(dateList);
        dateDialog.setCurDate(date);
        dateDialog.show();
    }

    /**
     * Date selection dialog box
     */
    private void showDateDialog2(String date, final String today) {
        // The dialog and its listener are created once, so the listener keeps the today value
        // passed on the first call.
        if (dateDialog2 == null) {
            dateDialog2 = new DateDialog2(this, today);
            dateDialog2.setListener(new DateDialog2.DateListener() {
                @Override
                public void onDateSelect(String dateNum, int year, int month, int day) {
                    // The dialog closes before the date is checked, so it closes even when a
                    // future day is refused.
                    dismissDateDialog2();
                    long selectDay = DateUtil.getDate(dateNum);
                    long nowDay = DateUtil.getDate(today);
                    if (selectDay > nowDay) {
                        BpInfoDataActivity.this.showInfoToast(getString(R.string.app_day_no_data));
                    } else {
                        curDate = dateNum;
                        show(curDate);
                    }
                }
            });
        }
        // The entries are copied into a new map before being handed to the dialog.
        Map<String, HomePagerBean> map = new HashMap<>();
        map.putAll(DeviceDataManager.getInstance().homePagerBeans);
        dateDialog2.setHasDataList(map, DeviceDataManager.getInstance().stepFlag);
        dateDialog2.setCurDate(date);
        dateDialog2.show();
    }

    private void dismissDateDialog2() {
        if (dateDialog2 != null && dateDialog2.isShowing()) {
            dateDialog2.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //The back button
            case R.id.ib_back:
                finish();
                break;
            //Jump to today
            case R.id.ib_bp_today:
                // Pressing today while already on today does nothing, avoiding a needless query.
                if (!curDate.equals(today)) {
                    curDate = today;
                    show(curDate);
                }
                break;
            //The calendar
            case R.id.tv_bp_date:
                String date1 = curDate;
                // curDate is set in initData, so it is not null here; the empty check falls back
                // to today.
                if (date1.isEmpty()) {
                    date1 = today;
                }
                showDateDialog2(date1, today);
                break;
            //Turn left
            case R.id.tv_bp_turn_left:
                String lastDay = DateUtil.getDateByDate(curDate, -1);
                if (!lastDay.isEmpty()) {
                    curDate = lastDay;
                    show(curDate);
                }
                break;
            //Turn right
            case R.id.tv_bp_turn_right:
                // This arrow is disabled on today and later days, so no click arrives there.
                String nextDay = DateUtil.getDateByDate(curDate, 1);
                if (!nextDay.isEmpty()) {
                    curDate = nextDay;
                    show(curDate);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Refresh UI handler
     */
    private static class MyHandler extends Handler {
        /**
         * A weak reference lets a finished activity be collected while messages are pending; if it
         * is gone, the message is dropped.
         */
        private final WeakReference<BpInfoDataActivity> reference;

        public MyHandler(BpInfoDataActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BpInfoDataActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // A result whose token is older than the latest queryBp call is dropped; after
                    // fast swipes only the last day's data is shown, whatever order the threads
                    // finish in.
                    if (msg.arg1 == activity.queryToken) {
                        activity.update((List<BpStatisticsBean>) msg.obj);
                    }
                    break;
            }
        }
    }
}
