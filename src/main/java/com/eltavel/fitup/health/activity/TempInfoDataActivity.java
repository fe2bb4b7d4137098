/*
 * Shows one day's body temperature as up to 48 half-hour summaries and lets the user step between
 * days, jump back to today, or pick a day from a calendar dialog. The day comes from the "date"
 * intent extra, or today if the extra is absent. Every navigation path sets curDate and then calls
 * show, which refreshes the arrows and label and starts queryHrv. queryHrv reads the slots on a
 * worker thread and posts them to MyHandler, which passes them to update only if curDate still
 * matches. Tapping a slot opens a dialog listing that slot's readings with their maximum, minimum
 * and average.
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
import com.eltavel.fitup.health.adapter.TempInfoAdapter;
import com.eltavel.fitup.health.adapter.TempInfoListAdapter;
import com.eltavel.fitup.health.dao.TemperatureDao;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.TempStatisticsBean;
import com.eltavel.fitup.health.model.TemperatureBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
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

public class TempInfoDataActivity extends BaseActivity implements View.OnClickListener {
    /**
     * When true, temperatures are shown as stored; when false, each summary value in the slot
     * dialog goes through parseCentigrade2Fahrenheit first. The same flag is passed to both
     * adapters.
     */
    private boolean isMertric;
    private ImageButton ib_back;
    private EmptyRecyclerView rcy_hrv_info;
    private DateDialog2 dateDialog2;
    private DateDialog dateDialog;
    private FullDialog infoListDialog;

    private DateMoveView dmv_hrv_info;
    private TextView tv_hrv_date, tv_hrv_turn_left, tv_hrv_turn_right;
    /**
     * Both hold date strings in the form DateUtil.getTodayDate returns. today is fixed once in
     * initData, while curDate changes on every navigation and is compared against the date carried
     * by each query result.
     */
    private String today, curDate;
    private ImageButton ib_hrv_today;

    private View view_empty;
    private TextView tv_max_value, tv_min_value, tv_avg_value;
    private EmptyRecyclerView rcy_info_list;
    private View rl_no_data;

    private List<String> hasDataList;
    private TempInfoAdapter adapter;
    private TemperatureDao tempDao;


    private Handler myHandler;
    /**
     * Holds the activity through a WeakReference so a pending result message does not keep a
     * finished activity reachable. It is created in initData on the main thread, so the
     * no-argument Handler constructor binds it to the main looper and update touches the views on
     * that thread.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<TempInfoDataActivity > reference;

        public MyHandler(TempInfoDataActivity  activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TempInfoDataActivity  activity = reference.get();
            switch (msg.what){
                case 1:
                    // what = 1 carries the List<TempStatisticsBean> built in queryHrv.
                    // A result for a day other than the one now shown is dropped.
                    if(activity.curDate.equals(msg.getData().getString("date"))){
                        activity.update((List<TempStatisticsBean>) msg.obj);
                    }
                    break;

            }


        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_info_data);

        SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_normal_status_bar);
        // getData must run before initData, which falls back to today only when the extra left
        // curDate null or empty.
        getData();

        initView();
        // initData needs the views found by initView, and addListener needs both those views and a
        // set curDate.
        initData();
        addListener();

    }

    private void getData(){
        Intent intent = getIntent();
        if(intent != null){
            curDate = intent.getStringExtra("date");
        }
    }

    private void initView(){

        ib_back = findViewById(R.id.ib_back);
        dmv_hrv_info = findViewById(R.id.dmv_hrv_info);
        ib_hrv_today = findViewById(R.id.ib_hrv_today);
        tv_hrv_date = findViewById(R.id.tv_hrv_date);
        tv_hrv_turn_left = findViewById(R.id.tv_hrv_turn_left);
        tv_hrv_turn_right = findViewById(R.id.tv_hrv_turn_right);
        rcy_hrv_info = findViewById(R.id.rcy_hrv_info);
        view_empty = findViewById(R.id.rl_empty);

    }

    private void initData(){
        String deviceName = SpUtil.getDeviceName(getApplicationContext());
        // Devices whose name is in the UK list take the flag from the Celsius setting; any other
        // device, or no saved name, uses the metric-system setting.
        if (deviceName != null &&
                DeviceDataManager.getInstance().getUkNames().contains(deviceName)){
            // 英制
            isMertric = SpUtil.getCelsius(getApplicationContext());
        } else {
            isMertric = SpUtil.getMertricSystem(getApplicationContext());
        }

        // The handler must exist before show below starts the first query, because the worker
        // thread posts its result to it.
        myHandler = new MyHandler(this);

        // The list starts empty; the first query's result replaces this adapter through update.
        List<TempStatisticsBean> temps = new ArrayList<>();
        adapter = new TempInfoAdapter(this,temps,isMertric);
        rcy_hrv_info.setLayoutManager(new LinearLayoutManager(this));
        rcy_hrv_info.setAdapter(adapter);
        adapter.setItemClickListener(new TempInfoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos, long whichHour) {
                // The slot end is the start plus 29 minutes and 59,999 ms, i.e. 1,799,999 ms
                // later, so a 10:00 slot covers 10:00:00.000 through 10:29:59.999 and does not
                // overlap the 10:30 slot.
                queryInfoList(whichHour,whichHour + 29 * 60 * 1000L + 59999L);
            }
        });
        // When no slot has data, the empty layout is registered to stand in for the list.
        rcy_hrv_info.setEmptyView(view_empty);
        today = DateUtil.getTodayDate();
        if(curDate == null){
            curDate = today;
        } else if(curDate.isEmpty()){
            curDate = today;
        }

        if(tempDao  == null){
            tempDao = new TemperatureDao(this);
        }
        hasDataList = tempDao.queryHasDataDate();
        show(curDate);
    }

    private void addListener(){

        ib_back.setOnClickListener(this);
        dmv_hrv_info.setListener(new CustomCalendarTouchListener(){
            @Override
            public void onClick() {

            }
            @Override
            public void onLeftMove() {
                // Swiping left moves forward one day, but only while the right arrow is enabled;
                // show disables it on today and on any later day, so a swipe cannot pass today.
                if(tv_hrv_turn_right.isEnabled()){
                    String date = DateUtil.getDateByDate(curDate, 1);
                    if(!date.isEmpty()){
                        curDate = date;
                        show(curDate);
                    }
                }
            }

            @Override
            public void onRightMove() {
                // Swiping right moves back one day with no lower limit; an empty string from
                // getDateByDate leaves the date unchanged.
                String date = DateUtil.getDateByDate(curDate, -1);
                if(!date.isEmpty()){
                    curDate = date;
                    show(curDate);
                }
            }

            @Override
            public void onDateSelected(int year, int month, int day) {

            }

        });

        tv_hrv_date.setOnClickListener(this);
        tv_hrv_turn_left.setOnClickListener(this);
        tv_hrv_turn_right.setOnClickListener(this);
        ib_hrv_today.setOnClickListener(this);
    }

    /**
     * Refreshes the header for the given date and starts loading its slots. On today the today
     * button is hidden and the right arrow disabled; on an earlier day both are enabled; a later
     * date keeps the today button but disables the right arrow. The earlier-or-later test compares
     * the times from DateUtil.getDate rather than the strings.
     */
    private void show(String date){
        if(date.equals(today)){
            // 右侧不能切换
            ib_hrv_today.setVisibility(View.INVISIBLE);
            SkinManager.get().setTextViewColor(tv_hrv_turn_right,R.color.nor_cl_spo2_title_enable);
            tv_hrv_turn_right.setEnabled(false);
        } else {
            ib_hrv_today.setVisibility(View.VISIBLE);
            if(DateUtil.getDate(date) < DateUtil.getDate(today)){
                SkinManager.get().setTextViewColor(tv_hrv_turn_right,R.color.nor_cl_spo2_title);
                tv_hrv_turn_right.setEnabled(true);
            } else{
                SkinManager.get().setTextViewColor(tv_hrv_turn_right,R.color.nor_cl_spo2_title_enable);
                tv_hrv_turn_right.setEnabled(false);
            }
        }
        tv_hrv_date.setText(DateUtil.toDate3(this, DateUtil.getDate(date)));
        queryHrv(date);
    }

    /**
     * Builds a new adapter instead of updating the old one, so the slot click listener must be
     * attached again exactly as in initData.
     */
    private void update(List<TempStatisticsBean> temps){
        adapter = new TempInfoAdapter(this,temps,isMertric);
        rcy_hrv_info.setAdapter(adapter);
        adapter.setItemClickListener(new TempInfoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos, long whichHour) {
                queryInfoList(whichHour,whichHour + 29 * 60 * 1000L + 59999L);
            }
        });
    }

    /**
     * Runs the 48 slot queries off the main thread. date is final, so the worker and its result
     * message carry the day the query was started for, and MyHandler can drop the result if the
     * user has since moved on.
     */
    private void queryHrv(final String date){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(tempDao == null){
                    tempDao = new TemperatureDao(TempInfoDataActivity.this);
                }

                List<TempStatisticsBean> temps = new ArrayList<>();
                long startTime = DateUtil.getDate(date);
                long endTime;
                // Walks the slots from last to first: for i = 47 a slot starts 47 × 30 = 1,410
                // minutes after the day's base time from DateUtil.getDate, and i = 0 starts at
                // that base time, so the list comes out latest first.
                for(int i = 47;i >= 0; i--){
                    endTime = startTime + 30 * i * 60 * 1000L;
                    // Passes the day start, the slot start and the slot end. Slots for which the
                    // DAO returns null are skipped, so the list can hold fewer than 48 entries or
                    // none.
                    TempStatisticsBean bean = tempDao.queryStatistics2(startTime, endTime, endTime + 29 * 60 * 1000L + 59999L,false);
                    if(bean != null){
                        temps.add(bean);
                    }
                }

                // The date travels in the bundle so the handler can compare it with curDate when
                // the message is delivered.
                Message message = new Message();
                message.what = 1;
                message.obj = temps;
                Bundle data = new Bundle();
                data.putString("date", date);
                message.setData(data);
                myHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Runs on the calling thread: it loads the slot's readings, fills infoListDialog with them and
     * their summary values, then shows it.
     */
    private void queryInfoList(long startTime,long endTime){
        if(tempDao == null){
            tempDao = new TemperatureDao(TempInfoDataActivity.this);
        }
        List<TemperatureBean> list = tempDao.queryBetweenTime(startTime,endTime);
        list = SportMathConvetUtil.replese("time",list);
        // The dialog and its views are built on the first tap only and then reused, so
        // tv_max_value and the other dialog fields stay null until this branch has run once.
        if(infoListDialog == null){
            infoListDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_hrv_info_list,null);
            View view_close = view.findViewById(R.id.view);
            tv_max_value = view.findViewById(R.id.tv_max_value);
            tv_min_value = view.findViewById(R.id.tv_min_value);
            tv_avg_value = view.findViewById(R.id.tv_avg_value);
            rcy_info_list = view.findViewById(R.id.rcy_info_list);
            rl_no_data = view.findViewById(R.id.rl_no_data);
            tv_max_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
            tv_min_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
            tv_avg_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
            view_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissListDialog();
                }
            });
            infoListDialog.setContentView(view);
        }

        // A fresh adapter is set on each call so the dialog lists only the tapped slot's readings.
        TempInfoListAdapter adapter = new TempInfoListAdapter(this,list,isMertric);
        rcy_info_list.setLayoutManager(new LinearLayoutManager(this));
        rcy_info_list.setAdapter(adapter);
        rcy_info_list.setEmptyView(rl_no_data);

        // Zero means "no value": readings of zero or below are ignored, and any summary left at
        // zero is shown as "--". For readings 36.5, 0 and 37.1 the zero is skipped, so max is
        // 37.1, min is 36.5, the total is 73.6 over 2 readings, and the average is
        // FloatUtil.parser1 of 36.8.
        float maxVal = 0,minVal = 0 ,avgVal = 0;
        if(list != null && list.size() > 0){
            float totalVal = 0;
            int validNumber = 0;
            for(int i = 0; i < list.size(); i++) {
                float val = list.get(i).getTemperature();
                if(val > 0){
                    // start the minimum at the first valid reading
                    if(validNumber == 0){
                        // Without this, min would stay at its initial zero, since Math.min(0, val)
                        // is 0 for any positive val.
                        minVal = val;
                    }
                    maxVal = Math.max(maxVal,val);
                    minVal = Math.min(minVal,val);
                    totalVal += val;
                    validNumber++;
                }
            }
            if(validNumber > 0){
                avgVal = FloatUtil.parser1(totalVal / validNumber);
            }
        }
        if(maxVal > 0){
            // In Celsius mode the raw float is shown; in the other mode the value is converted and
            // passed through FloatUtil.parser1 before display.
            if(isMertric){
                tv_max_value.setText(maxVal+"");
            }else{
                tv_max_value.setText(FloatUtil.parser1(SportMathConvetUtil.parseCentigrade2Fahrenheit(maxVal)) + "");
            }

        } else{
            tv_max_value.setText("--");
        }

        if(minVal > 0){
            if(isMertric){
                tv_min_value.setText(minVal+"");
            }else{
                tv_min_value.setText(FloatUtil.parser1(SportMathConvetUtil.parseCentigrade2Fahrenheit(minVal)) + "");
            }
        } else{
            tv_min_value.setText("--");
        }

        if(avgVal > 0){
            if(isMertric){
                tv_avg_value.setText(avgVal+"");
            }else{
                tv_avg_value.setText(FloatUtil.parser1(SportMathConvetUtil.parseCentigrade2Fahrenheit(avgVal))+ "");
            }

        } else{
            tv_avg_value.setText("--");
        }

        infoListDialog.show();
    }

    private void dismissListDialog(){
        if(infoListDialog != null){
            infoListDialog.dismiss();
        }
    }

    private void showDateDialog(String curDate,List<String> hasDataList){
        if(dateDialog == null){
            dateDialog = new DateDialog(this,today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    long todayTime = DateUtil.getDate(today);
                    if(DateUtil.getDate(date) > todayTime) {
                        showInfoToast(getString(R.string.app_day_no_data));
                    } else {
                        TempInfoDataActivity.this.curDate = date;
                        show(TempInfoDataActivity.this.curDate);
                    }
                }
            });
        }
        dateDialog.setHasDataList(hasDataList);
        dateDialog.setCurDate(curDate);
        dateDialog.show();
    }

    /**
     * The dialog and its listener are created on the first call only, so the listener keeps the
     * today value passed then. Picking a day after today shows a toast and leaves curDate as it
     * is; any other day becomes curDate and is shown.
     */
    private void showDateDialog2(String curDate,String today){
        if(dateDialog2 == null){
            dateDialog2 = new DateDialog2(this,today);
            dateDialog2.setListener(new DateDialog2.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    dismissDateDialog2();
                    long todayTime = DateUtil.getDate(today);
                    if(DateUtil.getDate(date) > todayTime) {
                        showInfoToast(getString(R.string.app_day_no_data));
                    } else {
                        TempInfoDataActivity.this.curDate = date;
                        show(TempInfoDataActivity.this.curDate);
                    }
                }
            });
        }

        // Copies the current entries of homePagerBeans into a separate map before handing them to
        // the dialog together with stepFlag.
        Map<String, HomePagerBean> map = new HashMap<>();
        map.putAll(DeviceDataManager.getInstance().homePagerBeans);
        dateDialog2.setHasDataList(map, DeviceDataManager.getInstance().stepFlag);
        dateDialog2.setCurDate(curDate);
        dateDialog2.show();
    }

    private void dismissDateDialog2(){
        if(dateDialog2 != null && dateDialog2.isShowing()){
            dateDialog2.dismiss();
        }
    }

    /**
     * Both arrows move one day through DateUtil.getDateByDate and ignore an empty result. The
     * right arrow has no date check here, because show disables it on today and later days, and a
     * disabled view does not deliver clicks.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_hrv_today:
                // Skips the reload when today is already shown.
                if(!curDate.equals(today)){
                    curDate = today;
                    show(curDate);
                }
                break;
            case R.id.tv_hrv_date:
                // Falls back to today if curDate is empty, then opens the DateDialog2 calendar at
                // that day.
                showDateDialog2(curDate.isEmpty() ? today : curDate,today);
                break;
            case R.id.tv_hrv_turn_left:
                String date = DateUtil.getDateByDate(curDate,-1);
                if(!date.isEmpty()){
                    curDate = date;
                    show(curDate);
                }
                break;
            case R.id.tv_hrv_turn_right:
                String date2 = DateUtil.getDateByDate(curDate,1);
                if(!date2.isEmpty()){
                    curDate = date2;
                    show(curDate);
                }
                break;
        }
    }
}
