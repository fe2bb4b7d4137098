/*
 * Shows a day's blood-oxygen statistics for one metric type, which comes from the launching intent
 * together with a start date; the switch in initData handles types 0 to 6. The user can step
 * between days, jump to today or pick a date from a dialog. Each date change goes through show(),
 * which updates the date header and arrow state and then starts a background query: ten-minute
 * slots for types 0 to 5, hourly slots for type 6. The worker thread posts its list to MyHandler
 * with a token, and update() rebuilds the adapter only if that token still matches queryToken.
 * Tapping a row opens a shared full-screen dialog that lists the slot's records with max, min and,
 * for most types, an average.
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

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.adapter.Spo2InfoAdapter;
import com.eltavel.fitup.health.adapter.Spo2InfoListAdapter;
import com.eltavel.fitup.health.dao.DevFuncDao;
import com.eltavel.fitup.health.dao.Spo2Dao;
import com.eltavel.fitup.health.model.DevFunBean;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.health.model.Spo2StatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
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
 * Implements View.OnClickListener itself, so the back button, the date label, both arrows and the
 * today button all go through the single onClick switch at the end.
 */
public class Spo2InfoDataActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back;
    /**
     * tv_spo2_turn_left moves one day back and tv_spo2_turn_right one day forward. show() enables
     * or disables the right arrow depending on whether the current date is before today.
     */
    private TextView tv_title, tv_spo2_date, tv_spo2_turn_left, tv_spo2_turn_right, tv_data_title;
    private String tag = Spo2InfoDataActivity.class.getSimpleName();
    /**
     * rcy_spo2_info holds the day's slot list on the page. rcy_info_list lives inside the detail
     * dialog and is only looked up once that dialog is built.
     */
    private EmptyRecyclerView rcy_spo2_info, rcy_info_list;
    private Spo2InfoAdapter adapter;
    private DateMoveView dmv_spo2_info;
    private ImageButton ib_spo2_today;

    private View view_empty, rl_no_data;
    /**
     * These views belong to the detail dialog layout and stay null until queryInfoList or
     * queryInfoList2 first inflates it; after that, both methods reuse them.
     */
    private TextView tv_max_value, tv_min_value, tv_avg_value, tv_avg_title;
    private DateDialog dateDialog;
    private DateDialog2 dateDialog2;
    /**
     * curDate is the day on screen. today comes from DateUtil.getTodayDate, and checks against it
     * use String.equals or DateUtil.getDate comparisons.
     */
    private String curDate, today;
    /**
     * Built lazily on the first row tap and kept afterwards. The ten-minute and the hourly detail
     * views share it.
     */
    private FullDialog infoListDialog;

    /**
     * Metric selector taken from the "type" extra, defaulting to 0. It picks the titles and the
     * query path (6 uses hourly slots), and it decides which record field the detail statistics
     * read.
     */
    private int type;
    /**
     * Created in initData on the main thread, so messages sent from the query threads are handled
     * on that thread.
     */
    private Handler myHandler;
    // Incremented for each querySpo2/querySpo22 call; only the result of the latest call is shown.
    private int queryToken;

    /**
     * Declared static and holds only a weak reference, so a pending query result does not keep a
     * finished activity reachable; once the activity is gone, the message is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<Spo2InfoDataActivity> reference;

        public MyHandler(Spo2InfoDataActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Spo2InfoDataActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // A token that differs from queryToken means a newer date was requested after
                    // this query started, so the stale list is discarded instead of replacing the
                    // newer one.
                    if (msg.arg1 != activity.queryToken) {
                        break;
                    }
                    activity.update((List<Spo2StatisticsBean>) msg.obj);
                    break;
            }
        }
    }

    private Spo2Dao spo2Dao;
    private DevFuncDao funcDao;


    /**
     * getData must run first because initData reads type and curDate. initView must come before
     * initData, which writes to the views and triggers the first query through show().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spo2_info_data);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        addListener();
    }


    /**
     * Without an intent, type stays 0 and curDate stays null; initData later replaces a null or
     * empty date with today.
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            curDate = intent.getStringExtra("date");
        }
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        dmv_spo2_info = (DateMoveView) findViewById(R.id.dmv_spo2_info);
        ib_spo2_today = (ImageButton) findViewById(R.id.ib_spo2_today);
        tv_spo2_date = (TextView) findViewById(R.id.tv_spo2_date);
        tv_spo2_turn_left = (TextView) findViewById(R.id.tv_spo2_turn_left);
        tv_spo2_turn_right = (TextView) findViewById(R.id.tv_spo2_turn_right);
        tv_data_title = (TextView) findViewById(R.id.tv_data_title);
        rcy_spo2_info = (EmptyRecyclerView) findViewById(R.id.rcy_spo2_info);
        view_empty = findViewById(R.id.rl_empty);
    }

    private void initData() {
        myHandler = new MyHandler(this);
        // Types outside 0 to 6 leave both titles at their layout defaults but still run the slot
        // queries.
        switch (type) {
            case 0:
                tv_title.setText(getString(R.string.app_spo2_apnea));
                tv_data_title.setText(getString(R.string.app_spo2_sum));
                break;
            case 1:
                tv_title.setText(getString(R.string.app_spo2_saturation));
                tv_data_title.setText(getString(R.string.app_spo2_avg2));
                break;
            case 2:
                tv_title.setText(getString(R.string.app_spo2_respiratory_rate));
                tv_data_title.setText(getString(R.string.app_spo2_avg2));
                break;
            case 3:
                tv_title.setText(getString(R.string.app_spo2_hypoxia_time));
                tv_data_title.setText(getString(R.string.app_spo2_avg2));
                break;
            case 4:
                tv_title.setText(getString(R.string.app_spo2_cardiac_load));
                tv_data_title.setText(getString(R.string.app_spo2_avg2));
                break;
            case 5:
                tv_title.setText(getString(R.string.app_spo2_sleep_sport));
                tv_data_title.setText(getString(R.string.app_spo2_sum));
                break;
            case 6:
                tv_title.setText(getString(R.string.app_all_data));
                tv_data_title.setText(getString(R.string.app_spo2_saturation));
                break;
        }
        // Starts with an empty adapter, so the list is empty until the first query result arrives
        // and update() swaps in a new adapter.
        List<Spo2StatisticsBean> list = new ArrayList<>();
        adapter = new Spo2InfoAdapter(this, list, type);
        rcy_spo2_info.setLayoutManager(new LinearLayoutManager(this));
        rcy_spo2_info.setAdapter(adapter);
        adapter.setItemClickListener(new Spo2InfoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int postion, long startTime) {
                if (type == 6) {
                    queryInfoList2(startTime, startTime + 1000 * 59 * 60 + 59999);
                } else {
                    queryInfoList(startTime, startTime + 1000 * 9 * 60 + 59999);
                }
            }
        });
        rcy_spo2_info.setEmptyView(view_empty);
        today = DateUtil.getTodayDate();

        // A null or empty date extra falls back to today.
        if (curDate == null) {
            curDate = today;
        } else {
            if (curDate.isEmpty()) {
                curDate = today;
            }
        }

        if (spo2Dao == null) {
            spo2Dao = new Spo2Dao(this);
        }
        // Read on the main thread before the first show(); showDateDialog hands this list to
        // DateDialog.
        hasDataList = spo2Dao.queryHasDataDate();

        show(curDate);
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        dmv_spo2_info.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onClick() {

            }

            @Override
            public void onDateSelected(int year, int month, int day) {

            }

            // Swiping left moves one day forward, but only while the right arrow is enabled.
            // show() allows that only for dates before today, so swiping never reaches a future
            // day.
            @Override
            public void onLeftMove() {
                if (tv_spo2_turn_right.isEnabled()) {
                    String date = DateUtil.getDateByDate(curDate, 1);
                    if (!date.isEmpty()) {
                        curDate = date;
                        show(curDate);
                    }
                }
            }

            @Override
            public void onRightMove() {
                String date = DateUtil.getDateByDate(curDate, -1);
                if (!date.isEmpty()) {
                    curDate = date;
                    show(curDate);
                }
            }
        });

        tv_spo2_date.setOnClickListener(this);
        tv_spo2_turn_left.setOnClickListener(this);
        tv_spo2_turn_right.setOnClickListener(this);
        ib_spo2_today.setOnClickListener(this);
    }

    /**
     * Sets the navigation state before querying. On today, the today button hides and the forward
     * arrow is disabled. For an earlier date, both are active. For a later date, the button shows
     * but forward stays disabled.
     */
    private void show(String date) {
        if (date.equals(today)) {
            ib_spo2_today.setVisibility(View.INVISIBLE);
            SkinManager.get().setTextViewColor(tv_spo2_turn_right, R.color.nor_cl_spo2_title_enable);
            tv_spo2_turn_right.setEnabled(false);
        } else {
            ib_spo2_today.setVisibility(View.VISIBLE);
            if (DateUtil.getDate(date) < DateUtil.getDate(today)) {
                SkinManager.get().setTextViewColor(tv_spo2_turn_right, R.color.nor_cl_spo2_title);
                tv_spo2_turn_right.setEnabled(true);
            } else {
                SkinManager.get().setTextViewColor(tv_spo2_turn_right, R.color.nor_cl_spo2_title_enable);
                tv_spo2_turn_right.setEnabled(false);
            }
        }

        tv_spo2_date.setText(DateUtil.toDate3(this, DateUtil.getDate(date)));
        // Each query method increments queryToken, so after a quick series of date changes only
        // the last result is displayed.
        if (type == 6) {
            querySpo22(date);
        } else {
            querySpo2(type, date);
        }
    }

    /**
     * Runs on the main thread from MyHandler. A fresh adapter is built for each result, so the row
     * click listener from initData has to be attached again here.
     */
    private void update(List<Spo2StatisticsBean> statisticsList) {
        adapter = new Spo2InfoAdapter(this, statisticsList, type);
        rcy_spo2_info.setAdapter(adapter);
        adapter.setItemClickListener(new Spo2InfoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int postion, long startTime) {
                if (type == 6) {
                    queryInfoList2(startTime, startTime + 1000 * 59 * 60 + 59999);
                } else {
                    queryInfoList(startTime, startTime + 1000 * 9 * 60 + 59999);
                }
            }
        });
    }


    private List<String> hasDataList;

    /**
     * Runs the database reads on a new thread and builds the slot list there. The list goes back
     * through myHandler tagged with this call's token.
     */
    private void querySpo2(int type, String date) {
        final int token = ++queryToken;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int deftTimeStamp = 0;
                // Only type 1 consults the device function record, looked up with the day's start
                // converted from milliseconds to seconds. Every other type keeps 42 slots.
                if (type == 1) {
                    if (funcDao == null) {
                        funcDao = new DevFuncDao(Spo2InfoDataActivity.this);
                    }
                    DevFunBean bean = funcDao.query(DateUtil.getDate(date) / 1000);
                    //功能位第7位为1时查询全天144个10分钟时段
                    if (bean != null && bean.getDevFunc() != null && bean.getDevFunc().length() >= 7) {
                        if (Integer.parseInt(bean.getDevFunc().substring(6, 7)) == 1) {
                            deftTimeStamp = 1;
                        }
                    }
                }
                int count = 0;
                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(Spo2InfoDataActivity.this);
                }
                Spo2StatisticsBean bean;
                // 42 ten-minute slots cover 00:00 to 07:00, and 144 cover the whole day.
                if (deftTimeStamp != 0) {
                    count = 144;
                } else {
                    count = 42;
                }
                List<Spo2StatisticsBean> statisticsBeanList = new ArrayList<>();
                long curTime = DateUtil.getDate(date);//当天零点

                // Loops from the last slot to the first, so the list is ordered latest slot first.
                // Slots for which queryStatistics returns null are left out rather than shown
                // empty.
                for (int i = count - 1; i >= 0; i--) {
                    // Slots from index 42 onward start at 07:00 or later (42 × 10 min = 7 h) and
                    // pass 90 instead of 75 as the last argument, the same split queryInfoList
                    // applies by hour. For example, i = 50 queries 08:20:00 to 08:29:59.999.
                    if (i >= 42) {
                        bean = spo2Dao.queryStatistics(curTime + 1000 * 10 * 60 * i, curTime + 1000 * 10 * 60 * i + 1000 * 9 * 60 + 59999, 90);
                    } else {
                        bean = spo2Dao.queryStatistics(curTime + 1000 * 10 * 60 * i, curTime + 1000 * 10 * 60 * i + 1000 * 9 * 60 + 59999, 75);
                    }
                    if (bean != null) {
                        statisticsBeanList.add(bean);
                    }
                }
                // arg1 carries the token that MyHandler compares; what = 1 is the only case it
                // handles.
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = token;
                msg.obj = statisticsBeanList;

                myHandler.sendMessage(msg);

            }
        }).start();
    }

    /**
     * Hourly variant for type 6. It queries 24 one-hour windows, each ending at 59 min 59.999 s,
     * latest hour first, skips null results and posts the list with its token like querySpo2.
     */
    private void querySpo22(String date) {
        Logger.i(this, tag, "querySpo22");
        final int token = ++queryToken;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(Spo2InfoDataActivity.this);
                }
                List<Spo2StatisticsBean> statisticsBeanList = new ArrayList<>();
                long curTime = DateUtil.getDate(date);//当天零点
                for (int i = 23; i >= 0; i--) {
                    Spo2StatisticsBean bean = spo2Dao.queryStatistics3(curTime + 1000 * 60 * 60 * i, curTime + 1000 * 60 * 60 * i + 1000 * 59 * 60 + 59999);
                    if (bean != null) {
                        statisticsBeanList.add(bean);
                    }
                }
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = token;
                msg.obj = statisticsBeanList;

                myHandler.sendMessage(msg);

            }
        }).start();
    }

    /**
     * Unlike the slot queries, this reads on the calling main thread. Windows starting at 07:00 or
     * later pass 90 to queryList and earlier ones pass 75, matching the slot split in querySpo2.
     */
    private void queryInfoList(long start, long end) {
        if (spo2Dao == null) {
            spo2Dao = new Spo2Dao(this);
        }
        List<HomeSpo2Bean> spo2BeanList;
        if (DateUtil.getHour(start) >= 7) {
            spo2BeanList = spo2Dao.queryList(start, end, 90);
        } else {
            spo2BeanList = spo2Dao.queryList(start, end, 75);
        }
        // The dialog and its views are inflated once. Later taps, from this method or from
        // queryInfoList2, reuse them and only swap the list adapter and the values.
        if (infoListDialog == null) {
            infoListDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_hrv_info_list, null);
            View view_tc_tag = view.findViewById(R.id.view);

            tv_max_value = (TextView) view.findViewById(R.id.tv_max_value);
            tv_min_value = (TextView) view.findViewById(R.id.tv_min_value);
            tv_avg_title = (TextView) view.findViewById(R.id.tv_avg_title);
            tv_avg_value = (TextView) view.findViewById(R.id.tv_avg_value);
            rcy_info_list = (EmptyRecyclerView) view.findViewById(R.id.rcy_info_list);
            rl_no_data = view.findViewById(R.id.rl_no_data);

            tv_max_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
            tv_min_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
            tv_avg_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());

            view_tc_tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissListDialog();
                }
            });

            infoListDialog.setContentView(view);
        }
        Spo2InfoListAdapter infoListAdapter = new Spo2InfoListAdapter(this, spo2BeanList, type);
        rcy_info_list.setLayoutManager(new LinearLayoutManager(this));
        rcy_info_list.setAdapter(infoListAdapter);
        rcy_info_list.setEmptyView(rl_no_data);
        // Type 0 shows only the max and min of apneaResult. min is seeded from the first record so
        // it does not stay at its starting 0, and an empty or null list shows 0 and 0.
        if (type == 0) {
            tv_avg_title.setVisibility(View.GONE);
            tv_avg_value.setVisibility(View.GONE);
            int maxNum = 0;
            int minNum = 0;
            if (spo2BeanList != null && spo2BeanList.size() > 0) {
                for (int i = 0; i < spo2BeanList.size(); i++) {
                    int apneaResult = spo2BeanList.get(i).getApneaResult();
                    if (i == 0) {
                        minNum = apneaResult;
                    }
                    maxNum = Math.max(maxNum, apneaResult);
                    minNum = Math.min(minNum, apneaResult);
                }
            }
            tv_max_value.setText(maxNum + "");
            tv_min_value.setText(minNum + "");
        } else {
            tv_avg_title.setVisibility(View.VISIBLE);
            tv_avg_value.setVisibility(View.VISIBLE);
            // Type 1 counts only oxygen values from 75 to 100. For example, 98, 60 and 95 give max
            // 98, min 95 and average round(193 / 2 = 96.5) = 97, each wrapped in the percent
            // prefix and suffix strings.
            if (type == 1) {
                int maxNum = 0;
                int minNum = 0;
                int avgNum = 0;
                float sumNum = 0;
                int validNum = 0;
                if (spo2BeanList != null && spo2BeanList.size() > 0) {
                    for (int i = 0; i < spo2BeanList.size(); i++) {
                        int value = spo2BeanList.get(i).getOxygenValue();
                        if (value >= 75 && value <= 100) {
                            if (validNum == 0) {
                                minNum = value;
                            }
                            maxNum = Math.max(maxNum, value);
                            minNum = Math.min(minNum, value);
                            sumNum += value;
                            validNum++;
                        }
                    }
                    if (validNum > 0) {
                        avgNum = Math.round(sumNum / validNum);
                    }
                }
                tv_max_value.setText(this.getString(R.string.app_percent_pre) + maxNum + this.getString(R.string.app_percent_suf));
                tv_min_value.setText(this.getString(R.string.app_percent_pre) + minNum + this.getString(R.string.app_percent_suf));
                tv_avg_value.setText(this.getString(R.string.app_percent_pre) + avgNum + this.getString(R.string.app_percent_suf));
            } else if (type == 2) {
                int maxNum = 0;
                int minNum = 0;
                int avgNum = 0;
                float sumNum = 0;
                int validNum = 0;
                if (spo2BeanList != null && spo2BeanList.size() > 0) {
                    for (int i = 0; i < spo2BeanList.size(); i++) {
                        int value = spo2BeanList.get(i).getRespirationRate();
                        // value is an int, so the lower bound of 0.1 admits 1 to 50.
                        if (value >= 0.1 && value <= 50) {
                            if (validNum == 0) {
                                minNum = value;
                            }
                            maxNum = Math.max(maxNum, value);
                            minNum = Math.min(minNum, value);
                            sumNum += value;
                            validNum++;
                        }
                    }
                    if (validNum > 0) {
                        avgNum = Math.round(sumNum / validNum);
                    }
                }
                tv_max_value.setText(maxNum + "");
                tv_min_value.setText(minNum + "");
                tv_avg_value.setText(avgNum + "");
            } else if (type == 3) {
                int maxNum = 0;
                int minNum = 0;
                int avgNum = 0;
                float sumNum = 0;
                int validNum = 0;
                if (spo2BeanList != null && spo2BeanList.size() > 0) {
                    for (int i = 0; i < spo2BeanList.size(); i++) {
                        int value = spo2BeanList.get(i).getHypoxiaTime();
                        // Hypoxia time counts any value up to 60 with no lower bound. Cardiac load
                        // below counts values up to 100 the same way.
                        if (value <= 60) {
                            if (validNum == 0) {
                                minNum = value;
                            }
                            maxNum = Math.max(maxNum, value);
                            minNum = Math.min(minNum, value);
                            sumNum += value;
                            validNum++;
                        }

                    }
                    if (validNum > 0) {
                        avgNum = Math.round(sumNum / validNum);
                    }
                }
                tv_max_value.setText(maxNum + "");
                tv_min_value.setText(minNum + "");
                tv_avg_value.setText(avgNum + "");
            } else if (type == 4) {
                int maxNum = 0;
                int minNum = 0;
                int avgNum = 0;
                float sumNum = 0;
                int validNum = 0;
                if (spo2BeanList != null && spo2BeanList.size() > 0) {
                    for (int i = 0; i < spo2BeanList.size(); i++) {
                        int value = spo2BeanList.get(i).getCardiacLoad();
                        if (value <= 100) {
                            if (validNum == 0) {
                                minNum = value;
                            }
                            maxNum = Math.max(maxNum, value);
                            minNum = Math.min(minNum, value);
                            sumNum += value;
                            validNum++;
                        }
                    }
                    if (validNum > 0) {
                        avgNum = Math.round(sumNum / validNum);
                    }
                }
                tv_max_value.setText(maxNum + "");
                tv_min_value.setText(minNum + "");
                tv_avg_value.setText(avgNum + "");
            } else if (type == 5) {
                // Sport values are all counted with no range check, and the average divides by the
                // full list size.
                int maxNum = 0;
                int minNum = 0;
                int avgNum = 0;
                float sumNum = 0;
                if (spo2BeanList != null && spo2BeanList.size() > 0) {
                    for (int i = 0; i < spo2BeanList.size(); i++) {
                        int value = spo2BeanList.get(i).getSportValue();
                        if (i == 0) {
                            minNum = value;
                        }
                        maxNum = Math.max(maxNum, value);
                        minNum = Math.min(minNum, value);
                        sumNum += value;
                    }
                    avgNum = Math.round(sumNum / spo2BeanList.size());
                }

                tv_max_value.setText(maxNum + "");
                tv_min_value.setText(minNum + "");
                tv_avg_value.setText(avgNum + "");

            }
        }

        infoListDialog.show();

    }

    /**
     * Type 6 detail for one hour. Records come from queryList2 and pass through
     * SportMathConvetUtil.replese with "HHmmStr" before display; the dialog is built or reused as
     * in queryInfoList.
     */
    private void queryInfoList2(long start, long end) {
        if (spo2Dao == null) {
            spo2Dao = new Spo2Dao(this);
        }
        List<HomeSpo2Bean> spo2BeanList = spo2Dao.queryList2(start, end);
        spo2BeanList = SportMathConvetUtil.replese("HHmmStr", spo2BeanList);
        if (infoListDialog == null) {
            infoListDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_hrv_info_list, null);
            View view_tc_tag = view.findViewById(R.id.view);

            tv_max_value = (TextView) view.findViewById(R.id.tv_max_value);
            tv_min_value = (TextView) view.findViewById(R.id.tv_min_value);
            tv_avg_title = (TextView) view.findViewById(R.id.tv_avg_title);
            tv_avg_value = (TextView) view.findViewById(R.id.tv_avg_value);
            rcy_info_list = (EmptyRecyclerView) view.findViewById(R.id.rcy_info_list);
            rl_no_data = view.findViewById(R.id.rl_no_data);

            tv_max_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
            tv_min_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
            tv_avg_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());

            view_tc_tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissListDialog();
                }
            });

            infoListDialog.setContentView(view);
        }

        Spo2InfoListAdapter infoListAdapter = new Spo2InfoListAdapter(this, spo2BeanList, type);
        rcy_info_list.setLayoutManager(new LinearLayoutManager(this));
        rcy_info_list.setAdapter(infoListAdapter);
        rcy_info_list.setEmptyView(rl_no_data);
                tv_avg_title.setVisibility(View.VISIBLE);
                tv_avg_value.setVisibility(View.VISIBLE);
        int maxNum = 0;
        int minNum = 0;
        int avgNum1 = 0;
        int avgNum2 = 0;
        // A record counts when its high value is 75 to 100; max comes from high values and min
        // from low values. For example, (97, 94) and (96, 92) give max 97, min 92 and averages
        // round(96.5) = 97 and round(93) = 93, shown as 97-93 between the percent strings.
        if (spo2BeanList != null && spo2BeanList.size() > 0) {
            float sumNum1 = 0;
            float sumNum2 = 0;
            int validNum = 0;
            for (int i = 0; i < spo2BeanList.size(); i++) {
                HomeSpo2Bean homeSpo2Bean = spo2BeanList.get(i);
                int value1 = homeSpo2Bean.getHighValue();
                int value2 = homeSpo2Bean.getLowValue();
                if (value1 >= 75 && value1 <= 100) {
                    if (validNum == 0) {
                        minNum = value2;
                    }
                    maxNum = Math.max(maxNum, value1);
                    minNum = Math.min(minNum, value2);
                    sumNum1 += value1;
                    sumNum2 += value2;
                    validNum++;
                }
            }
            if (validNum > 0) {
                avgNum1 = Math.round(sumNum1 / validNum);
                avgNum2 = Math.round(sumNum2 / validNum);
            }
        }
        tv_max_value.setText(this.getString(R.string.app_percent_pre) + maxNum + this.getString(R.string.app_percent_suf));
        tv_min_value.setText(this.getString(R.string.app_percent_pre) + minNum + this.getString(R.string.app_percent_suf));
        tv_avg_value.setText(this.getString(R.string.app_percent_pre) + avgNum1 + "-" + avgNum2 + this.getString(R.string.app_percent_suf));

        infoListDialog.show();

    }

    /**
     * Closes the detail dialog without discarding it, so the next row tap reuses it.
     */
    private void dismissListDialog() {
        if (infoListDialog != null) {
            infoListDialog.dismiss();
        }
    }


    /**
     * The dialog is created once with today's date and then reused. Picking a date later than
     * today only shows a toast; any other pick becomes curDate and is shown. Each opening
     * refreshes the list of data dates and the highlighted date.
     */
    private void showDateDialog(String curDate, List<String> hasDataList) {
        if (dateDialog == null) {
            dateDialog = new DateDialog(this, today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    if (DateUtil.getDate(date) > DateUtil.getDate(today)) {
                        showInfoToast(getString(R.string.app_day_no_data));
                    } else {
                        Spo2InfoDataActivity.this.curDate = date;
                        show(Spo2InfoDataActivity.this.curDate);
                    }

                }
            });
        }
        dateDialog.setHasDataList(hasDataList);
        dateDialog.setCurDate(curDate);

        dateDialog.show();
    }

    /**
     * Opened from the date label. The selection callback dismisses the dialog before checking the
     * date, so a future pick closes it and shows the no-data toast.
     */
    private void showDateDialog2(String curDate, final String today) {
        if (dateDialog2 == null) {
            dateDialog2 = new DateDialog2(this, today);
            dateDialog2.setListener(new DateDialog2.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    dismissDateDialog2();
                    if (DateUtil.getDate(date) > DateUtil.getDate(today)) {
                        showInfoToast(getString(R.string.app_day_no_data));
                    } else {
                        Spo2InfoDataActivity.this.curDate = date;
                        show(Spo2InfoDataActivity.this.curDate);
                    }

                }
            });
        }
        // Copies the entries of the shared homePagerBeans map into a new map before handing it to
        // the dialog along with stepFlag.
        Map<String, HomePagerBean> homePagerBeanMap = new HashMap<>();
        homePagerBeanMap.putAll(DeviceDataManager.getInstance().homePagerBeans);
        dateDialog2.setHasDataList(homePagerBeanMap, DeviceDataManager.getInstance().stepFlag);
        dateDialog2.setCurDate(curDate);
        dateDialog2.show();
    }

    private void dismissDateDialog2() {
        if (dateDialog2 != null && dateDialog2.isShowing()) {
            dateDialog2.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from tv_spo2_turn_right only arrive while show() has left it enabled. The left
        // arrow always steps back one day, with no limit.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_spo2_turn_left:
                String date = DateUtil.getDateByDate(curDate, -1);
                if (!date.isEmpty()) {
                    curDate = date;
                    show(curDate);
                }
                break;
            case R.id.tv_spo2_date:
                // An empty curDate falls back to today before the picker opens.
                String data = curDate;
                if (data.isEmpty()) {
                    data = today;
                }
                showDateDialog2(data, today);
                break;
            case R.id.tv_spo2_turn_right:
                date = DateUtil.getDateByDate(curDate, 1);
                if (!date.isEmpty()) {
                    curDate = date;
                    show(curDate);
                }
                break;
            case R.id.ib_spo2_today:
                // Skips the query when today is already shown.
                if (!curDate.equals(today)) {
                    curDate = today;
                    show(curDate);
                }
                break;
        }
    }
}
