/*
 * Shows one day's blood-sugar readings as hourly summary rows, lets the user move between days,
 * and opens a dialog that lists the single readings of a tapped hour. onCreate reads the "date"
 * extra, binds views, then calls show(curDate), which updates the navigation controls and starts
 * queryHr on a new thread. queryHr builds the day's non-empty hourly statistics from BloodSugarDao
 * and posts them to MyHandler, which drops results for a date that is no longer curDate before
 * update swaps the adapter. Every navigation path writes curDate and then calls show. When
 * gluUnitTemp is false, values are multiplied by 18 and rounded to one decimal before display.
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
import com.eltavel.fitup.health.adapter.GluInfoAdapter;
import com.eltavel.fitup.health.adapter.GluInfoListAdapter;
import com.eltavel.fitup.health.dao.BloodSugarDao;
import com.eltavel.fitup.health.model.BloodSugarStatisticsBean;
import com.eltavel.fitup.health.model.HeartGluBean;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.utils.Utils;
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
 * 封装Blood Sugar info data界面
 */
public class GluInfoDataActivity extends BaseActivity implements View.OnClickListener {

    private static final String tag = "GluInfoDataActivity";
    private ImageButton ib_back;
    private TextView tv_rate_date, tv_rate_turn_left, tv_rate_turn_right;
    private ImageButton ib_rate_today;
    private DateMoveView dmv_rate_info;
    private EmptyRecyclerView rcy_rate_info;
    private View view_empty;
    /**
     * Filled once in initData from queryHasDataDate; showDateDialog passes it to DateDialog to
     * mark days that have data.
     */
    private List<String> hasDataList;

    private DateDialog dateDialog;//封装日期选择对话框
    /**
     * Built lazily on the first tap of tv_rate_date and reused for later taps.
     */
    private DateDialog2 dateDialog2;//封装日期选择对话框
    private GluInfoAdapter adapter;
    private FullDialog infoListDialog;
    /**
     * These, rcy_info_list and rl_no_data belong to infoListDialog's layout and stay null until
     * queryInfoList first builds that dialog.
     */
    private TextView tv_max_value, tv_min_value, tv_avg_value;//hrv info list dialog
    private EmptyRecyclerView rcy_info_list;
    private View rl_no_data;

    /**
     * Set from the intent, then by each navigation path before show; MyHandler compares incoming
     * results against it to drop stale days.
     */
    private String curDate;//当前时间 yyyy-MM-dd
    private String today;//当天时间 yyyy-MM-dd
    private BloodSugarDao rateDao;
    private Handler myHandler;
    /**
     * Read from SpUtil in initData and handed to every GluInfoAdapter this class creates.
     */
    private int rateStyle = 1;
    /**
     * True when Utils.checkGluUnit accepts the stored unit; false makes queryHr and queryInfoList
     * scale values by 18 and round to one decimal.
     */
    private boolean gluUnitTemp = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glu_info_data);
        SkinManager.get().setWindowStatusBarColor(this.getWindow(),R.color.nor_cl_normal_status_bar);
        // getData must run before initData, which falls back to today only when curDate is still
        // null or empty; initView must run before initData and addListener, which use the bound
        // views.
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Stays null when the extra is absent; initData handles that.
            curDate = intent.getStringExtra("date");
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        dmv_rate_info = findViewById(R.id.dmv_rate_info);
        ib_rate_today = findViewById(R.id.ib_rate_today);
        tv_rate_date = findViewById(R.id.tv_rate_date);
        tv_rate_turn_left = findViewById(R.id.tv_rate_turn_left);
        tv_rate_turn_right = findViewById(R.id.tv_rate_turn_right);
        rcy_rate_info = findViewById(R.id.rcy_rate_info);
        view_empty = findViewById(R.id.rl_empty);
    }

    private void initData() {
        rateStyle = SpUtil.getRateStyle(getApplicationContext());
        // Created on the UI thread, so messages sent from queryHr's worker thread are handled on
        // the UI thread.
        myHandler = new MyHandler(this);
        //血糖单位处理
        if (Utils.checkGluUnit(SpUtil.getGluUnit(this))){
            gluUnitTemp = true;
        }else {
            gluUnitTemp = false;
        }

        // Starts with an empty adapter so the empty view shows until queryHr's result arrives.
        List<BloodSugarStatisticsBean> list = new ArrayList<>();
        adapter = new GluInfoAdapter(this, list,rateStyle);
        rcy_rate_info.setLayoutManager(new LinearLayoutManager(this));
        rcy_rate_info.setAdapter(adapter);
        adapter.setItemClickListener(new GluInfoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos, long time) {
                // The window runs from the tapped hour's start to its last millisecond, 3,599,999
                // ms later; for example, a row starting at 10:00:00.000 queries through
                // 10:59:59.999.
                queryInfoList(time, time + 59 * 60 * 1000L + 59999L);
            }
        });
        rcy_rate_info.setEmptyView(view_empty);

        today = DateUtil.getTodayDate();
        // A null or empty date both fall back to today.
        if (curDate == null) {
            curDate = today;
        } else {
            if (curDate.isEmpty()) {
                curDate = today;
            }
        }
        if (rateDao == null) {
            rateDao = new BloodSugarDao(this);
        }
        // Runs on the UI thread. The result is only passed on by showDateDialog.
        hasDataList = rateDao.queryHasDataDate();

        // Starts the first background load for the chosen day.
        show(curDate);
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        dmv_rate_info.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
            }

            @Override
            public void onLeftMove() { //查看后一天
                // Swiping forward only works while the right arrow is enabled, that is, while the
                // shown day is before today. Swiping back has no such limit.
                if(tv_rate_turn_right.isEnabled()){
                    String date = DateUtil.getDateByDate(curDate, 1);
                    // An empty string from getDateByDate leaves curDate and the screen unchanged.
                    if (!date.isEmpty()) {
                        curDate = date;
                        show(curDate);
                    }
                }
            }

            @Override
            public void onRightMove() { //查看前一天
                String date = DateUtil.getDateByDate(curDate, -1);
                if (!date.isEmpty()) {
                    curDate = date;
                    show(curDate);
                }
            }

            @Override
            public void onClick() {
            }
        });
        tv_rate_date.setOnClickListener(this);
        tv_rate_turn_left.setOnClickListener(this);
        tv_rate_turn_right.setOnClickListener(this);
        ib_rate_today.setOnClickListener(this);
    }

    /**
     * The today button is hidden only when the date string equals today exactly. The right arrow
     * is enabled only for a date strictly earlier than today and is greyed out for today or any
     * later date. This state also gates swiping forward in addListener.
     */
    private void show(String date) {
        if (date.equals(today)) {
            ib_rate_today.setVisibility(View.INVISIBLE);
            SkinManager.get().setTextViewColor(tv_rate_turn_right,R.color.nor_cl_spo2_title_enable);
            tv_rate_turn_right.setEnabled(false);
        } else {
            ib_rate_today.setVisibility(View.VISIBLE);
            if (DateUtil.getDate(date) < DateUtil.getDate(today)) {
                SkinManager.get().setTextViewColor(tv_rate_turn_right,R.color.nor_cl_spo2_title);
                tv_rate_turn_right.setEnabled(true);
            }else {
                SkinManager.get().setTextViewColor(tv_rate_turn_right,R.color.nor_cl_spo2_title_enable);
                tv_rate_turn_right.setEnabled(false);
            }
        }
        // The label is set at once, while the rows are refreshed later by queryHr through
        // MyHandler.
        tv_rate_date.setText(DateUtil.toDate3(this, DateUtil.getDate(date)));

        queryHr(date);
    }

    /**
     * Replaces the whole adapter instead of updating its data. The item click listener therefore
     * has to be attached again here, or tapping a row would no longer open the hour dialog.
     */
    private void update(List<BloodSugarStatisticsBean> rateBeanList) {
        adapter = new GluInfoAdapter(this, rateBeanList,rateStyle);
        rcy_rate_info.setAdapter(adapter);
        adapter.setItemClickListener(new GluInfoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos, long time) {
                queryInfoList(time, time + 59 * 60 * 1000L + 59999L);
            }
        });
    }

    /**
     * Static, holding the activity only weakly, so queued messages do not keep a finished activity
     * alive; a message arriving after the activity is collected is ignored.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<GluInfoDataActivity> reference;

        public MyHandler(GluInfoDataActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GluInfoDataActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            int msgId = msg.what;
            switch (msgId) {
                case 1://update view
                    // Fast navigation can leave several queryHr threads running. A result whose
                    // date no longer equals curDate is discarded, so a slower, older query cannot
                    // overwrite the day now on screen.
                    if (!msg.getData().getString("date", "").equals(activity.curDate)) {
                        break;
                    }
                    List<BloodSugarStatisticsBean> list = (List<BloodSugarStatisticsBean>) msg.obj;
                    activity.update(list);
                    break;
            }
        }
    }

    /**
     * Starts a new thread on each call. rateDao may also be created here, off the UI thread, if it
     * is still null.
     */
    private void queryHr(String date) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (rateDao == null) {
                    rateDao = new BloodSugarDao(GluInfoDataActivity.this);
                }
                long time = DateUtil.getDate(date);
                List<BloodSugarStatisticsBean> beanList = new ArrayList<>();
                // Walks the hours from 23 down to 0, so the list runs from the latest hour to the
                // earliest. Hour i spans time + i × 3,600,000 ms to 3,599,999 ms later; for
                // example, i = 23 starts 82,800,000 ms after time. Hours for which the dao returns
                // null are skipped, so the list can hold anywhere from 0 to 24 rows.
                for (int i = 23; i >= 0; i--) {
                    BloodSugarStatisticsBean rateBean = rateDao.queryGluStatistics(time, time + i * 60L * 60 * 1000L, time + i * 60L * 60 * 1000L + 59 * 60 * 1000L + 59999L);
                    //有数据的时候才加到请求的数据结合里面去
                    if (rateBean != null) {
                        // Max, min, average and each reading are scaled the same way; for example,
                        // 5.5 becomes 99.0. The readings list is replaced, not changed in place.
                        if (!gluUnitTemp) {
                            float max =FloatUtil.parser1Round(rateBean.getMax()*18f);
                            float min = FloatUtil.parser1Round(rateBean.getMin()*18f);
                            float avgGlu = FloatUtil.parser1Round(rateBean.getAvgGlu()*18f);
                            List<Float> glus = rateBean.getGlus();
                            List<Float> newGlus = new ArrayList<>();
                            for (int j = 0; j < glus.size(); j++) {
                                newGlus.add(FloatUtil.parser1Round((glus.get(j) * 18f)));
                            }
                            rateBean.setMax(max);
                            rateBean.setMin(min);
                            rateBean.setAvgGlu(avgGlu);
                            rateBean.setGlus(newGlus);
                        }
                        beanList.add(rateBean);
                    }
                }
                // The date travels in the message's Bundle so MyHandler can check it against
                // curDate.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = beanList;
                Bundle data = new Bundle();
                data.putString("date", date);
                msg.setData(data);
                myHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Runs synchronously on the UI thread. endTime is clamped to the current time, so the hour
     * that contains now is queried only up to now.
     */
    private void queryInfoList(long startTime, long endTime) {
        long time = System.currentTimeMillis();
        if (endTime > time) {
            endTime = time;
        }

        if (rateDao == null) {
            rateDao = new BloodSugarDao(this);
        }
        List<HeartGluBean> rateBeanList = rateDao.queryBetweenTime(startTime, endTime);

        List<HeartGluBean> newList = new ArrayList<>();
        List<HeartGluBean> list;
        // Null entries are dropped only in the scaling branch, and that branch changes the dao's
        // beans in place. In the other branch the dao list goes to replese as it is.
        if (!gluUnitTemp) {
            for (int i = 0; i < rateBeanList.size(); i++) {
                HeartGluBean bean1 = rateBeanList.get(i);
                if (bean1 != null) {
                    bean1.setRate(FloatUtil.parser1Round((bean1.getRate() * 18f)));
                    newList.add(bean1);
                }
            }
            // The list returned by SportMathConvetUtil.replese for the key "time" is the one the
            // dialog shows and summarizes.
            list = SportMathConvetUtil.replese("time", newList);
        }else {
            list = SportMathConvetUtil.replese("time", rateBeanList);
        }


        // The dialog and its views are inflated once and reused. Later calls only refresh the list
        // and the figures. Tapping the background view closes it.
        if (infoListDialog == null) {
            infoListDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_hrv_info_list, null);
            View view_bg = view.findViewById(R.id.view);
            tv_max_value = view.findViewById(R.id.tv_max_value);
            tv_min_value = view.findViewById(R.id.tv_min_value);
            tv_avg_value = view.findViewById(R.id.tv_avg_value);
            rcy_info_list = view.findViewById(R.id.rcy_info_list);
            rl_no_data = view.findViewById(R.id.rl_no_data);

            tv_max_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
            tv_min_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
            tv_avg_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());

            view_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissListDialog();
                }
            });

            infoListDialog.setContentView(view);
        }

        // A new adapter is created on each call, so the rows always show the hour just tapped.
        GluInfoListAdapter adapter = new GluInfoListAdapter(this, list);
        rcy_info_list.setLayoutManager(new LinearLayoutManager(this));
        rcy_info_list.setAdapter(adapter);
        rcy_info_list.setEmptyView(rl_no_data);

        // Only positive readings count. A value left at 0 means there was no valid reading and is
        // shown as "--". For example, readings 0, 6.2, 5.1, 7.0 give max 7.0, min 5.1, and average
        // 18.3 / 3 = 6.1.
        float max = 0, min = 0, avg = 0;
        if (list.size() > 0) {
            int count = 0;
            float total = 0;
            for (int j = 0; j < list.size(); j++) {
                float rate = list.get(j).getRate();
                if (rate > 0) {
                    // min is seeded by the first positive reading, so skipped readings before it
                    // do not hold the minimum at 0.
                    if (min == 0) {
                        min = rate;
                    }
                    max = Math.max(max, rate);
                    min = Math.min(min, rate);
                    total += rate;
                    count++;
                }
            }
            if (count > 0) {
                // The average is taken over counted readings only, then rounded to one decimal.
                avg = total / count;
                avg = FloatUtil.parser1Round(avg);
            }
        }
        if (max > 0) {
            // The text is the float's default string form, for example "7.0".
            tv_max_value.setText(max + "");
        } else {
            tv_max_value.setText("--");
        }
        if (min > 0) {
            tv_min_value.setText(min + "");
        } else {
            tv_min_value.setText("--");
        }
        if (avg > 0) {
            tv_avg_value.setText(avg + "");
        } else {
            tv_avg_value.setText("--");
        }

        infoListDialog.show();
    }

    private void dismissListDialog() {
        if (infoListDialog != null) {
            infoListDialog.dismiss();
        }
    }

    /**
     * The dialog and its listener are created on the first call. A selected date after today is
     * refused with a toast and leaves curDate unchanged.
     */
    private void showDateDialog(String date, List<String> hasDataList) {
        if (dateDialog == null) {
            dateDialog = new DateDialog(this, today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    if (DateUtil.getDate(date) > DateUtil.getDate(today)) {
                        showInfoToast(getString(R.string.app_day_no_data));
                        return;
                    }
                    curDate = date;
                    show(curDate);
                }
            });
        }

        dateDialog.setHasDataList(hasDataList);
        dateDialog.setCurDate(date);
        dateDialog.show();
    }

    /**
     * The listener is registered only on the first call, so it keeps the today value passed then.
     * The dialog is dismissed before the future-date check, so it closes even when the date is
     * refused.
     */
    private void showDateDialog2(String date, final String today) {
        if (dateDialog2 == null) {
            dateDialog2 = new DateDialog2(this, today);
            dateDialog2.setListener(new DateDialog2.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    dismissDateDialog2();
                    if (DateUtil.getDate(date) > DateUtil.getDate(today)) {
                        showInfoToast(getString(R.string.app_day_no_data));
                        return;
                    }
                    curDate = date;
                    show(curDate);
                }
            });
        }
        // Copies DeviceDataManager's homePagerBeans into a new map on each call and passes that
        // copy to the dialog with stepFlag.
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
        // The right arrow reaches this handler only while show has left it enabled, because a
        // disabled Android view does not deliver clicks. The left arrow has no lower limit.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_rate_today:
                if (!curDate.equals(today)) {
                    curDate = today;
                    show(curDate);
                }
                break;
            case R.id.tv_rate_date:
                // An empty curDate makes the picker open on today.
                if (curDate.isEmpty()) {
                    showDateDialog2(today, today);
                } else {
                    showDateDialog2(curDate, today);
                }
                break;
            case R.id.tv_rate_turn_left:
                String date = DateUtil.getDateByDate(curDate, -1);
                if (!date.isEmpty()) {
                    curDate = date;
                    show(curDate);
                }
                break;
            case R.id.tv_rate_turn_right:
                String date1 = DateUtil.getDateByDate(curDate, 1);
                if (!date1.isEmpty()) {
                    curDate = date1;
                    show(curDate);
                }
                break;
        }
    }
}
