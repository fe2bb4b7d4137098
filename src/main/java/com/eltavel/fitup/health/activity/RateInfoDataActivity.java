/*
 * Shows one day of heart-rate statistics as a list of hourly or 10-minute buckets, and lets the
 * user move between days with arrows, swipes, a today button or a date dialog. Each day change
 * goes through show(), which updates the navigation controls and starts queryHr() on a background
 * thread. That thread builds one statistics bean per non-empty bucket and posts the list to
 * MyHandler, which applies it only if no newer query has started since. Tapping a bucket calls
 * queryInfoList(), which opens a full-screen dialog listing that bucket's readings with their max,
 * min and average.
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
import com.eltavel.fitup.health.adapter.RateInfoAdapter;
import com.eltavel.fitup.health.adapter.RateInfoListAdapter;
import com.eltavel.fitup.health.dao.HeartRateDao;
import com.eltavel.fitup.health.model.HeartRateBean;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.HrStatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.SpUtil;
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

public class RateInfoDataActivity extends BaseActivity implements View.OnClickListener{

    private final static String tag = "RateInfoDataActivity";

    private ImageButton ib_back,ib_rate_today;
    private TextView tv_rate_date,tv_rate_turn_left,tv_rate_turn_right;
    private DateMoveView dmv_rate_info;
    private EmptyRecyclerView rcy_rate_info;
    private View view_empty;
    private String today;
    private HeartRateDao rateDao;//心率数据库操作类
    private Handler myHandler;
    /**
     * Incremented by every queryHr() call; MyHandler drops any result whose version is not the
     * latest, so a slow query for an earlier day cannot overwrite a newer one.
     */
    private int queryVersion;
    private DateDialog dateDialog;
    private String curDate;
    private RateInfoAdapter adapter;
    private DateDialog2 dateDialog2;
    /**
     * Filled once in initData() from rateDao.queryHasDataDate().
     */
    private List<String> hasDataList;
    /**
     * Read from SpUtil in initData(); it sets both the bucket size of the day list and the time
     * span queried when a bucket is tapped.
     */
    private int rateStyle = 1;//数据条目样式: 1 = hourly, otherwise 10-minute
    /**
     * Built on the first bucket tap; the value and list views below come from its layout and are
     * reused on later taps.
     */
    private FullDialog infoListDialog;
    private TextView tv_max_value,tv_min_value,tv_avg_value;
    private EmptyRecyclerView rcy_info_list;
    private View rl_no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_info_data);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);

        getData();
        initView();
        initData();
        addListener();
    }

    /**
     * curDate stays null if there is no intent or no "date" extra; initData() handles that case.
     */
    private void getData(){
        Intent intent = getIntent();
        if (intent != null){
            curDate = intent.getStringExtra("date");
        }
    }

    private void initView(){
        ib_back = findViewById(R.id.ib_back);
        dmv_rate_info = findViewById(R.id.dmv_rate_info);
        ib_rate_today = findViewById(R.id.ib_rate_today);
        tv_rate_date = findViewById(R.id.tv_rate_date);
        tv_rate_turn_left = findViewById(R.id.tv_rate_turn_left);
        tv_rate_turn_right = findViewById(R.id.tv_rate_turn_right);
        rcy_rate_info = findViewById(R.id.rcy_rate_info);
        view_empty = findViewById(R.id.rl_empty);
    }

    private void initData(){
        rateStyle = SpUtil.getRateStyle(getApplicationContext());

        myHandler = new MyHandler(this);
        ArrayList<HrStatisticsBean> list = new ArrayList<>();
        adapter = new RateInfoAdapter(this,list,rateStyle);
        rcy_rate_info.setLayoutManager(new LinearLayoutManager(this));
        rcy_rate_info.setAdapter(adapter);
        // Bucket end is the bucket's last millisecond: hourly gives startTime + 3,540,000 + 59,999
        // = startTime + 3,599,999, and 10-minute gives startTime + 599,999.
        adapter.setItemClickListener(new RateInfoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, long startTime) {
                long endTime = 0;
                if (rateStyle == 1){
                    endTime = startTime + 59 * 60 * 1000 + 59999;

                    queryInfoList(startTime,endTime);
                }else {
                    endTime = startTime + 9 * 60 * 1000 + 59999;

                    queryInfoList(startTime,endTime);
                }
            }
        });

        rcy_rate_info.setEmptyView(view_empty);

        today = DateUtil.getTodayDate();
        // A null or empty date from the intent both fall back to today.
        if (curDate == null){
            curDate = today;
        }else if (curDate.isEmpty()){
            curDate = today;
        }

        // The DAO is created lazily here and in the query methods, so each path can run even if
        // another has not created it yet.
        if (rateDao == null){
            rateDao = new HeartRateDao(this);
        }
        hasDataList = rateDao.queryHasDataDate();

        show(curDate);
    }

    private void addListener(){
        ib_back.setOnClickListener(this);
        dmv_rate_info.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onLeftMove() {
                // Moving forward is allowed only while the right arrow is enabled, which show()
                // sets only for dates before today, so a swipe can never go past today.
                if (tv_rate_turn_right.isEnabled()){
                    String dateStr = DateUtil.getDateByDate(curDate,1);
                    if (!dateStr.isEmpty()){
                        curDate = dateStr;
                        show(curDate);
                    }
                }
            }

            @Override
            public void onRightMove() {
                // 右滑
                String dateStr = DateUtil.getDateByDate(curDate,-1);
                if (!dateStr.isEmpty()){
                    curDate = dateStr;
                    show(curDate);
                }
            }

            @Override
            public void onDateSelected(int dateY, int dateM, int dateD) {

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
     * Keeps the today button and right arrow in step with the shown date, then sets the date label
     * and reloads the list for that day.
     */
    private void show(String d){
        if (d.equals(today)){
            ib_rate_today.setVisibility(View.INVISIBLE);
            SkinManager.get().setTextViewColor(tv_rate_turn_right,R.color.nor_cl_spo2_title_enable);
            tv_rate_turn_right.setEnabled(false);
        }else {
            ib_rate_today.setVisibility(View.VISIBLE);

            long dateLong = DateUtil.getDate(d);
            long todayLong = DateUtil.getDate(today);
            // A date after today, such as one passed in the intent, also gets a disabled right
            // arrow.
            if (dateLong < todayLong){
                SkinManager.get().setTextViewColor(tv_rate_turn_right,R.color.nor_cl_spo2_title);
                tv_rate_turn_right.setEnabled(true);
            } else {
                SkinManager.get().setTextViewColor(tv_rate_turn_right,R.color.nor_cl_spo2_title_enable);
                tv_rate_turn_right.setEnabled(false);
            }
        }

        long curDateLong = DateUtil.getDate(d);
        String curDateStr = DateUtil.toDate3(this,curDateLong);
        tv_rate_date.setText(curDateStr);

        queryHr(d);
    }

    /**
     * Swaps in a fresh adapter instead of changing the old one's data, so the click listener has
     * to be attached again to the new adapter.
     */
    private void update(List<HrStatisticsBean> list){
        adapter = new RateInfoAdapter(this,list,rateStyle);
        rcy_rate_info.setAdapter(adapter);
        adapter.setItemClickListener(new RateInfoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, long startTime) {
                long endTime = 0;
                if (rateStyle == 1){
                    endTime = startTime + 59 * 60 * 1000 + 59999;

                    queryInfoList(startTime,endTime);
                }else {
                    endTime = startTime + 9 * 60 * 1000 + 59999;

                    queryInfoList(startTime,endTime);
                }
            }
        });
    }

    private void queryHr(final String d){
        // The version is taken on the calling thread before the worker starts, so the most recent
        // call always holds the highest number.
        final int version = ++queryVersion;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (rateDao == null){
                    rateDao = new HeartRateDao(RateInfoDataActivity.this);
                }

                long start = DateUtil.getDate(d);
                List<HrStatisticsBean> list = new ArrayList<>();
                if (rateStyle == 1){
                    // Runs from the last hour down to hour 0 so the newest bucket comes first; i =
                    // 23 starts at start + 82,800,000. The L suffix keeps the product in long
                    // arithmetic.
                    for (int i = 23;i >= 0; i--){
                        long currentStartTime = start + i * 60 * 60 * 1000L;
                        long currentEndTime = currentStartTime + 59 * 60 * 1000 + 59999;
                        HrStatisticsBean bean = rateDao.queryStatistics2(start,currentStartTime,currentEndTime);
                        // Buckets with no statistics return null and are left out, so the list
                        // holds only hours that have data.
                        if (bean != null){
                            bean.getAvgHr();
                            list.add(bean);
                        }
                    }
                }else {
                    // 144 ten-minute buckets cover the day; i = 143 starts at start + 85,800,000
                    // and ends 599,999 ms later.
                    for (int i = 143;i >= 0; i--){
                        long currentStartTime = start + i * 10 * 60 * 1000L;
                        long currentEndTime = currentStartTime + 9 * 60 * 1000 + 59999;
                        HrStatisticsBean bean = rateDao.queryStatistics2(start,currentStartTime,currentEndTime);
                        if (bean != null){
                            bean.getAvgHr();
                            list.add(bean);
                        }
                    }
                }

                // what = 1 marks a day-list result and arg1 carries the version for the staleness
                // check.
                Message message = new Message();
                message.what = 1;
                message.arg1 = version;
                message.obj = list;
                myHandler.sendMessage(message);
            }
        });
        thread.start();
    }

    /**
     * Static and holding only a weak reference, so pending messages do not keep a finished
     * activity in memory. It is created in initData() on the main thread, so handleMessage runs
     * there and can touch views.
     */
    private static class MyHandler extends Handler{
        private final WeakReference<RateInfoDataActivity> reference;

        public MyHandler(RateInfoDataActivity activity){
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            RateInfoDataActivity activity = reference.get();
            // The result is applied only if the activity is still reachable and this is the latest
            // query.
            if (activity != null && msg.what == 1 && msg.arg1 == activity.queryVersion){
                List<HrStatisticsBean> list = (List<HrStatisticsBean>) msg.obj;
                activity.update(list);
            }
        }
    }

    /**
     * Runs on the main thread when a bucket is tapped. The end time is capped at the current time,
     * so a bucket that is still in progress is queried only up to now.
     */
    private void queryInfoList(final long starT,final long endT){
        long currentTime = System.currentTimeMillis();
        long endTime = endT;
        if (endTime > currentTime){
            endTime = currentTime;
        }

        if (rateDao == null){
            rateDao = new HeartRateDao(RateInfoDataActivity.this);
        }
        List<HeartRateBean> list = rateDao.queryBetweenTime(starT,endTime);

        // The value returned by replese replaces the list, and the dialog's list and statistics
        // both use it.
        list = SportMathConvetUtil.replese("time",list);

        if (infoListDialog == null){
            infoListDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_hrv_info_list,null);
            View view1 = view.findViewById(R.id.view);
            tv_max_value = view.findViewById(R.id.tv_max_value);
            tv_min_value = view.findViewById(R.id.tv_min_value);
            tv_avg_value = view.findViewById(R.id.tv_avg_value);
            rcy_info_list = view.findViewById(R.id.rcy_info_list);
            rl_no_data = view.findViewById(R.id.rl_no_data);
            tv_max_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
            tv_min_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
            tv_avg_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
            // Tapping the layout's view with id "view" closes the dialog.
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissListDialog();
                }
            });
            infoListDialog.setContentView(view);
        }

        // A new adapter is made on every tap from the freshly queried readings.
        RateInfoListAdapter adapter = new RateInfoListAdapter(this,list);
        rcy_info_list.setLayoutManager(new LinearLayoutManager(this));
        rcy_info_list.setAdapter(adapter);
        rcy_info_list.setEmptyView(rl_no_data);

        // Readings of zero or below are skipped. min is set from the first positive reading so it
        // does not stay at 0. For rates 0, 70, 80, 75 the result is max 80, min 70, avg round(225
        // / 3) = 75.
        int maxValue = 0,minValue = 0,avgValue = 0;
        if (list != null && list.size() > 0){
            float total = 0;
            int num = 0;
            for (int i = 0; i < list.size();i++){
                HeartRateBean bean = list.get(i);
                int rate = bean.getRate();
                if (rate > 0){
                    if (num == 0){
                        minValue = rate;
                    }

                    maxValue = Math.max(maxValue,rate);
                    minValue = Math.min(minValue,rate);
                    total = total + rate;
                    num ++;
                }
            }

            if (num > 0){
                avgValue = Math.round(total / num);
            }
        }

        // A value of 0 means no positive readings and is shown as "--".
        if (maxValue > 0){
            tv_max_value.setText(maxValue + "");
        }else {
            tv_max_value.setText("--");
        }

        if (minValue > 0){
            tv_min_value.setText(minValue + "");
        }else {
            tv_min_value.setText("--");
        }

        if (avgValue > 0){
            tv_avg_value.setText(avgValue + "");
        } else {
            tv_avg_value.setText("--");
        }

        infoListDialog.show();
    }

    private void dismissListDialog(){
        if (infoListDialog != null){
            infoListDialog.dismiss();
        }
    }

    /**
     * The dialog and its listener are built once with today's date. Choosing a future date shows a
     * toast instead of switching days.
     */
    private void showDateDialog(String date,List<String> dateList){
        if (dateDialog == null){
            dateDialog = new DateDialog(this,today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date, int y, int m, int d) {
                    long dateLong = DateUtil.getDate(date);
                    long todayLong = DateUtil.getDate(today);

                    if (dateLong > todayLong){
                        showInfoToast(getString(R.string.app_day_no_data));
                    }else {
                        curDate = date;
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
     * The dialog closes itself on selection. Because the dialog and listener are built only on the
     * first call, they keep the today value passed in that call.
     */
    private void showDateDialog2(String date,final String today){
        if (dateDialog2 == null){
            dateDialog2 = new DateDialog2(this,today);
            dateDialog2.setListener(new DateDialog2.DateListener() {
                @Override
                public void onDateSelect(String date, int y, int m, int d) {
                    dismissDateDialog2();

                    long dateLong = DateUtil.getDate(date);
                    long todayLong = DateUtil.getDate(today);

                    if (dateLong > todayLong){
                        showInfoToast(getString(R.string.app_day_no_data));
                    }else {
                        curDate = date;
                        show(curDate);
                    }
                }
            });
        }

        // The dialog receives a new HashMap holding the entries of DeviceDataManager's
        // homePagerBeans, together with its stepFlag.
        Map<String,HomePagerBean> map = new HashMap<>();
        map.putAll(DeviceDataManager.getInstance().homePagerBeans);

        dateDialog2.setHasDataList(map,DeviceDataManager.getInstance().stepFlag);
        dateDialog2.setCurDate(date);
        dateDialog2.show();
    }

    private void dismissDateDialog2(){
        if (dateDialog2 != null && dateDialog2.isShowing()){
            dateDialog2.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;

            case R.id.tv_rate_turn_left:
                // 前一天
                String dateStr = DateUtil.getDateByDate(curDate,-1);
                if (!dateStr.isEmpty()){
                    curDate = dateStr;
                    show(curDate);
                }
                break;

            case R.id.tv_rate_turn_right:
                String dateStr2 = DateUtil.getDateByDate(curDate,1);
                if (!dateStr2.isEmpty()){
                    curDate = dateStr2;
                    show(curDate);
                }
                break;

            case R.id.tv_rate_date:
                String date = curDate;
                // Falls back to today if curDate is empty.
                if (date.isEmpty()){
                    date = today;
                }

                showDateDialog2(date,today);
                break;

            case R.id.ib_rate_today:
                // Reloads only when the shown date is not already today.
                if (!curDate.equals(today)){
                    curDate = today;
                    show(curDate);
                }
                break;

            default:
                break;
        }
    }
}
