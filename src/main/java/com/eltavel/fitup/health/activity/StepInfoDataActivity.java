/*
 * Lists one day's step records and lets the user move between days. The starting day comes from
 * the "date" extra and falls back to today when that extra is missing or empty. Each way of
 * changing day (arrows, swipes, the date picker and the today button) sets curDate and calls show.
 * show refreshes the date label and the forward arrow, then queryStep reads that day's span and
 * records from SportStepDao on a worker thread. The result returns through MyHandler on the main
 * thread, which drops any reply that is not from the latest query and otherwise stores span and
 * rebuilds the adapter.
 */
package com.eltavel.fitup.health.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.adapter.StepInfoAdapter;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.SportStepBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DateDialog2;
import com.eltavel.fitup.widget.DateMoveView;
import com.eltavel.fitup.widget.EmptyRecyclerView;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 步数详情
 */

public class StepInfoDataActivity extends BaseActivity implements View.OnClickListener {
    private static String tag = StepInfoDataActivity.class.getName();
    private ImageButton ib_back;
    private DateMoveView dmv_step_info;
    private ImageButton ib_step_today;
    private TextView tv_step_date;
    private TextView tv_step_turn_left;
    private TextView tv_step_turn_right;
    private EmptyRecyclerView rcy_step_info;

    private View view_empty;


    /**
     * Set once in initData; every "is this today" and "is this in the future" check compares
     * against this string.
     */
    private String today;
    /**
     * The day on screen, in the string form DateUtil parses; after initData it is never null or
     * empty.
     */
    private String curDate;
    private SportStepDao stepDao;

    private StepInfoAdapter adapter;

    private List<String> hasDataList;
    /**
     * 30 * 60 = 1800 is the interval given to the first, empty adapter; each query result replaces
     * it with the value stored for the day shown.
     */
    private int span = 30 * 60;    //记录间隔
    private DateDialog dateDialog;
    private DateDialog2 dateDialog2;
    /**
     * Created in initData before the first query, so worker threads always find it set.
     */
    private Handler myHandler;
    // Incremented for each queryStep call; only the result of the latest call is shown.
    private int queryToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_info_data);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            curDate = intent.getStringExtra("date");
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        dmv_step_info = findViewById(R.id.dmv_step_info);
        ib_step_today = findViewById(R.id.ib_step_today);
        tv_step_date = findViewById(R.id.tv_step_date);
        tv_step_turn_left = findViewById(R.id.tv_step_turn_left);
        tv_step_turn_right = findViewById(R.id.tv_step_turn_right);
        rcy_step_info = findViewById(R.id.rcy_step_info);
        view_empty = findViewById(R.id.rl_empty);

    }

    private void initData() {
        // The handler must exist before show is called below, because queryStep posts its result
        // to it.
        myHandler = new MyHandler(this);
        List<SportStepBean> beanList = new ArrayList<>();
        adapter = new StepInfoAdapter(this, beanList, span);
        rcy_step_info.setLayoutManager(new LinearLayoutManager(this));
        rcy_step_info.setAdapter(adapter);
        // The empty view shows while the list has no rows, including before the first query
        // returns.
        rcy_step_info.setEmptyView(view_empty);
        today = DateUtil.getTodayDate();
        // A null or empty "date" extra both fall back to today.
        if (curDate == null) {
            curDate = today;
        } else {
            if (curDate.isEmpty()) {
                curDate = today;
            }
        }
        if (stepDao == null) {
            stepDao = new SportStepDao(this);
        }
        hasDataList = stepDao.queryHasDataDate();
        show(curDate);
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        dmv_step_info.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {

            }

            @Override
            public void onClick() {

            }

            @Override
            public void onLeftMove() {
                // Swiping left moves forward one day, but only while the forward arrow is enabled,
                // which keeps the view from passing today.
                if (tv_step_turn_right.isEnabled()) {
                    String lastDate = DateUtil.getDateByDate(curDate, 1);
                    if (!lastDate.isEmpty()) {
                        curDate = lastDate;
                        show(curDate);
                    }
                }
            }

            @Override
            public void onRightMove() {
                // Swiping right moves back one day with no lower limit; an empty string from
                // DateUtil leaves the current day unchanged.
                String nextDate = DateUtil.getDateByDate(curDate, -1);
                if (!nextDate.isEmpty()) {
                    curDate = nextDate;
                    show(curDate);
                }
            }
        });

        tv_step_date.setOnClickListener(this);
        tv_step_turn_left.setOnClickListener(this);
        tv_step_turn_right.setOnClickListener(this);
        ib_step_today.setOnClickListener(this);

    }

    private void show(String date) {
        // On today the forward arrow is greyed out and disabled and the today button is hidden.
        if (date.equals(today)) {
            ib_step_today.setVisibility(View.INVISIBLE);
            SkinManager.get().setTextViewColor(tv_step_turn_right, R.color.nor_cl_spo2_title_enable);
            tv_step_turn_right.setEnabled(false);
        } else {
            ib_step_today.setVisibility(View.VISIBLE);
            long flag = DateUtil.getDate(date);
            long flag2 = DateUtil.getDate(today);
            // The dates are compared by their millisecond values: a day before today enables the
            // forward arrow, and any later day disables it.
            if (flag < flag2) {
                SkinManager.get().setTextViewColor(tv_step_turn_right, R.color.nor_cl_spo2_title);
                tv_step_turn_right.setEnabled(true);
            } else {
                SkinManager.get().setTextViewColor(tv_step_turn_right, R.color.nor_cl_spo2_title_enable);
                tv_step_turn_right.setEnabled(false);
            }
        }
        // The label is formatted from the same millisecond value used for the comparison.
        tv_step_date.setText(DateUtil.toDate3(this, DateUtil.getDate(date)));
        queryStep(date);
    }

    /**
     * 刷新
     */
    private void update(List<SportStepBean> beanList) {
        // A new adapter is built, rather than refreshing the old one, because span is passed only
        // through the constructor, so span must already hold the new day's value.
        adapter = new StepInfoAdapter(this, beanList, span);
        rcy_step_info.setAdapter(adapter);
    }

    /**
     * 查询某天步数
     */
    private void queryStep(final String date) {
        // Example: two quick taps start queries 5 and 6; if 5 finishes after 6, its arg1 of 5 no
        // longer equals queryToken 6 and MyHandler drops it, so an older day never overwrites a
        // newer one. The counter is read and written only on the main thread.
        final int token = ++queryToken;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (stepDao == null) {
                    stepDao = new SportStepDao(StepInfoDataActivity.this);
                }
                long flag = DateUtil.getDate(date);
                // span is read here on the worker thread and set on the main thread, with the
                // list it belongs to, when the message arrives.
                int daySpan = stepDao.querySpanByDate(flag);
                List<SportStepBean> list = stepDao.queryByDateDesc(flag);
                list = SportMathConvetUtil.replese("time", list);
                // what = 1 selects the handler's only case; arg1 carries the token, arg2 the span
                // and obj the record list.
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = token;
                msg.arg2 = daySpan;
                msg.obj = list;
                myHandler.sendMessage(msg);
            }
        }).start();
    }

    private void showDateDialog(String date, final List<String> date_list) {
        if (dateDialog == null) {
            dateDialog = new DateDialog(this, today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    long flag1 = DateUtil.getDate(date);
                    long flag2 = DateUtil.getDate(today);
                    if (flag1 <= flag2) {
                        curDate = date;
                        show(curDate);
                    } else {
                        showInfoToast(getString(R.string.app_day_no_data));
                    }

                }
            });
        }
        dateDialog.setHasDataList(date_list);
        dateDialog.setCurDate(date);
        dateDialog.show();
    }

    /**
     * The dialog is built once and reused, so its listener keeps the today value from the first
     * call.
     */
    private void showDateDialog2(String date, final String today) {
        if (dateDialog2 == null) {
            dateDialog2 = new DateDialog2(StepInfoDataActivity.this, today);
            dateDialog2.setListener(new DateDialog2.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    // The picker closes before the chosen date is checked, so it also closes when
                    // a future date is rejected with a toast.
                    dismissDateDialog2();
                    long flag1 = DateUtil.getDate(date);
                    long flag2 = DateUtil.getDate(today);
                    if (flag1 <= flag2) {
                        curDate = date;
                        show(curDate);
                    } else {
                        showInfoToast(getString(R.string.app_day_no_data));
                    }
                }
            });
        }
        // The entries are copied into a new map, so the dialog gets a snapshot and not the
        // manager's own map.
        Map<String, HomePagerBean> data = new HashMap<>();
        data.putAll(DeviceDataManager.getInstance().homePagerBeans);
        dateDialog2.setHasDataList(data, DeviceDataManager.getInstance().stepFlag);

        dateDialog2.setCurDate(date);
        dateDialog2.show();
    }

    private void dismissDateDialog2() {
        if (dateDialog2 != null) {
            if (dateDialog2.isShowing()) {
                dateDialog2.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_step_date:
                // Falls back to today if curDate is empty.
                String date = curDate.isEmpty() ? today : curDate;
                showDateDialog2(date, today);
                break;
            case R.id.tv_step_turn_left:
                // The left arrow goes back one day (-1) and the right arrow goes forward (+1), the
                // opposite of the swipe directions above.
                String lastDate = DateUtil.getDateByDate(curDate, -1);
                if (!lastDate.isEmpty()) {
                    curDate = lastDate;
                    show(lastDate);
                }
                break;
            case R.id.tv_step_turn_right:
                // The forward arrow can only be clicked while it is enabled, which show allows
                // only for days before today, so this step never passes today.
                String nextDate = DateUtil.getDateByDate(curDate, 1);
                if (!nextDate.isEmpty()) {
                    curDate = nextDate;
                    show(nextDate);
                }
                break;
            case R.id.ib_step_today:
                // Tapping the button while already on today causes no reload.
                if (!curDate.equals(today)) {
                    curDate = today;
                    show(curDate);
                }
                break;
        }
    }


    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * in memory; messages that arrive after the activity is collected are ignored. Built on the
     * main thread, so handleMessage runs there.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<StepInfoDataActivity> reference;

        public MyHandler(StepInfoDataActivity context) {
            reference = new WeakReference<StepInfoDataActivity>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            StepInfoDataActivity context = reference.get();
            if (context == null) {
                return;
            }
            switch (msg.what) {

                case 1:
                    // Replies from superseded queries are dropped here; see queryToken.
                    if (msg.arg1 != context.queryToken) {
                        break;
                    }
                    // span is stored before update, because the new adapter reads it in its
                    // constructor.
                    context.span = msg.arg2;
                    List<SportStepBean> beanList = (List<SportStepBean>) msg.obj;
                    context.update(beanList);
                    break;

            }
        }
    }

}
