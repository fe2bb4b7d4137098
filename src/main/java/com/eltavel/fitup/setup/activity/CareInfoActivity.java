/*
 * Shows the care detail screen with one person's health data: either the local user (isLocal) or a
 * friend passed in the launch intent as a FriendInfo. Day, week and month fragments share one
 * container, and show() switches between them. Two mirrored sets of tabs, date labels and
 * prev/next arrows are kept in step. curDate is the shared cursor that every navigation path moves
 * and that changeData() pushes into the fragments. For a friend who shares data, queryDevFunc()
 * fetches device function records, then dowloadDayData() fetches daily data, marks each day's
 * blood-pressure support and hands the map to the week and month fragments. A weakly held handler
 * refreshes the views one second after a network error.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.model.DayDataBean;
import com.eltavel.fitup.health.model.DevFunBean;
import com.eltavel.fitup.health.model.GetDataByDateBean;
import com.eltavel.fitup.health.model.GetDataByDateResultBean;
import com.eltavel.fitup.health.model.GetDayDataRequestBean;
import com.eltavel.fitup.health.model.GetDayDataResultBean;
import com.eltavel.fitup.health.model.HealthDataFilter;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.UserDataDayBean;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.fragment.DayFragment;
import com.eltavel.fitup.setup.fragment.MonthFragment;
import com.eltavel.fitup.setup.fragment.WeekFragment;
import com.eltavel.fitup.setup.model.FriendInfo;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DateDialog2;
import com.wind.me.xskinloader.SkinManager;
import com.yuyh.library.imgsel.utils.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关爱模块中关爱详情页面，包含好友信息和个人信息页
 * 本地用户的关爱详情中没有分享信息，其他的有分享信息
 */
public class CareInfoActivity extends BaseActivity implements View.OnClickListener
{
    private final String tag = "CareInfoActivity";
    private ImageButton ib_back;
    private TextView tv_title;
    private TextView tv_title2;
    /**
     * ib_share is visible only for a friend with a FriendInfo. Clicking it opens
     * CareSettingActivity with that friend and allLabels, under request code 1.
     */
    private ImageButton ib_share, ib_date_pre, ib_date_next, ib_date_pre2, ib_date_next2;

    /**
     * First tab set: show() keeps its checked state and colours in step with the second set, while
     * onClick reads the active mode from rg_care2.
     */
    private RadioGroup rg_care;
    private RadioButton rb_care_day;
    private RadioButton rb_care_week;
    private RadioButton rb_care_month;

    private TextView tv_care_info_date;

    /**
     * Second date label: addListener() gives it a click listener, and a click opens DateDialog2 in
     * whichever mode rg_care2 has checked.
     */
    private TextView tv_care_info_date2;
    private RadioGroup rg_care2;
    private RadioButton rb_care_day2;
    private RadioButton rb_care_week2;
    private RadioButton rb_care_month2;
    /**
     * Each fragment is created once in show(), or found by its tag after recreation. changeData(),
     * updateDay(), updateDay2() and the download callbacks reach the fragments through these
     * references.
     */
    private DayFragment dayFragment;
    private WeekFragment weekFragment;
    private MonthFragment monthFragment;
    /**
     * Built lazily on the first showDateDialog() call and reused after that.
     */
    private DateDialog dateDialog;

    /**
     * Built lazily on the first showDateDialog2() call. The today passed in at that point stays
     * with the dialog.
     */
    private DateDialog2 dateDialog2;

    /**
     * Launch mode from the intent extra "type". With 0, back just finishes; with any other value,
     * result code 1 is set before finishing.
     */
    private int type = 0;
    /**
     * Set to today in initData() and put into the fragment arguments by show(). The arrows and
     * dialogs move curDate, not this field.
     */
    private String date;//查询日期
    private ScrollView hsv_care;//要截取的内容
    private RelativeLayout rl_empty;//没有跟我分享，他不想让我看他
    /**
     * Local data opens on the week tab through show(1, true). A friend opens on the day tab and
     * can trigger the device and day downloads.
     */
    private boolean isLocal;//是否是本地用户数据

    /**
     * May be null when the intent lacks "cared". onActivityResult replaces it with the FriendInfo
     * returned by CareSettingActivity.
     */
    private FriendInfo careBean;//好友信息和分享信息
    /**
     * Passed through unchanged to CareSettingActivity.
     */
    private ArrayList<String> allLabels;//查看好友页面获取标签修改标签回传用
    private final float radius = 25;

    /**
     * 当前选择日期
     */
    private String curDate = "";
    /**
     * 今天
     */
    private String today;
    /**
     * Created in initData(). Only dowloadDayData()'s network-error path posts to it.
     */
    private MyHandler handler;
    /**
     * Becomes true after the first successful day-data download. From then on, changeData() only
     * forwards dates to the fragments instead of restarting the download chain.
     */
    private boolean flag;

    /**
     * Holds the activity only weakly, so a delayed message does not keep a finished activity in
     * memory. When the activity is already gone, the message is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CareInfoActivity> reference;
        MyHandler(CareInfoActivity activity){
            reference = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CareInfoActivity activity = reference.get();
            if (activity != null){
                // Code 5 comes only from the network-error path of dowloadDayData(). The day
                // fragment gets curDate again, and week and month get an empty map.
                if (msg.what == 5){
                    activity.updateDay();
                    activity.updateDay2();
                }
            }
        }
    }
    /**
     * Order matters here: getData() fills isLocal, type and careBean, initView() binds the views
     * that initData() writes to, and addListener() runs last, once every view reference exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_info);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        setSwipeBackEnable(false);
        getData();
        initView();
        initData();
        addListener();
    }

    /**
     * This is the PersistableBundle overload of the framework callback. The fragment entry is
     * removed from the bundle before super runs, and show() copes both with tagged fragments that
     * already exist and with none.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // 不保存Fragment的状态
        if (outState != null){
            outState.remove("android:support:fragments");
        }
        super.onSaveInstanceState(outState,outPersistentState);
    }

    /**
     * Reads the launch extras. Without an intent the defaults stay: type 0, isLocal false, and
     * careBean and allLabels null.
     */
    private void getData()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            type = intent.getIntExtra("type", 0);
            isLocal = intent.getBooleanExtra("isLocal", false);
            careBean = intent.getParcelableExtra("cared");
            allLabels=intent.getStringArrayListExtra("allLabels");
        }
    }

    /**
     * Binds both mirrored control sets. rl_opt2 is hidden together with hsv_care when a friend
     * keeps data hidden from this user.
     */
    private void initView()
    {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title2 = findViewById(R.id.tv_title2);
        ib_share = (ImageButton) findViewById(R.id.ib_share);
        rg_care = (RadioGroup) findViewById(R.id.rg_care);
        rb_care_day = (RadioButton) findViewById(R.id.rb_day);
        rb_care_week = (RadioButton) findViewById(R.id.rb_week);
        rb_care_month = (RadioButton) findViewById(R.id.rb_month);
        ib_date_pre = (ImageButton) findViewById(R.id.ib_date_pre);
        ib_date_next = (ImageButton) findViewById(R.id.ib_date_next);
        tv_care_info_date = (TextView) findViewById(R.id.tv_care_info_date);
        rl_opt2 = findViewById(R.id.rl_opt2);
        rg_care2 = findViewById(R.id.rg_care2);
        rb_care_day2 = findViewById(R.id.rb_day2);
        rb_care_week2 = findViewById(R.id.rb_week2);
        rb_care_month2 = findViewById(R.id.rb_month2);
        ib_date_pre2 = (ImageButton) findViewById(R.id.ib_date_pre2);
        ib_date_next2 = (ImageButton) findViewById(R.id.ib_date_next2);
        tv_care_info_date2 = findViewById(R.id.tv_care_info_date2);
        hsv_care = (ScrollView) findViewById(R.id.hsv_care);
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
    }

    private RelativeLayout rl_opt2;
    /**
     * Starts at today, sets the title, chooses the default tab through show(), and, for a friend
     * who shares data and has a logged-in session, starts the first queryDevFunc() download.
     */
    private void initData()
    {
        handler = new MyHandler(this);
        today = DateUtil.getTodayDate();
        curDate = today;

        //默认选择今天
        long date= DateUtil.getDate(today);
        String date2 = DateUtil.toDate3(this,date);
        showMonthDate(date2);
        this.date=DateUtil.getTodayDate();
        Logger.d(this,tag,"isLocal="+isLocal+"\tcurData="+curDate+"\ttoday="+today+"\n"+"careBean="+careBean);
        //本地用户数据
        if (isLocal)
        {
            if (careBean != null)
            {
                tv_title.setText(careBean.getName());
                tv_title2.setText(careBean.getName());
            }
            ib_share.setVisibility(View.INVISIBLE);
            show(1,true);
        }
        else
        {
            if (careBean != null)//非本机用户
            {
                ib_share.setVisibility(View.VISIBLE);
                // A friend's title uses a non-empty note first, then a non-empty subUserName, then
                // the plain name.
                String note = careBean.getNote();
                if (note==null||note.isEmpty()) {
                    String name = careBean.getName();
                    String subUserName = careBean.getSubUserName();
                    if (subUserName != null && !subUserName.isEmpty()) {
                        name = subUserName;
                    }
                    tv_title.setText(name);
                    tv_title2.setText(name);
                }else{
                    tv_title.setText(note);
                    tv_title2.setText(note);
                }

                // When the friend hides data from this user, only the empty placeholder shows. The
                // fragments are still created by show() below, and the download is skipped.
                boolean heDontShowMe = careBean.isHeDontShowMe();
                if (heDontShowMe) {
                    rl_empty.setVisibility(View.VISIBLE);
                    rl_opt2.setVisibility(View.INVISIBLE);
                    hsv_care.setVisibility(View.INVISIBLE);
                }
                else {
                    rl_empty.setVisibility(View.INVISIBLE);
                    rl_opt2.setVisibility(View.VISIBLE);
                    hsv_care.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                // Without a FriendInfo, the share button is hidden and the download condition
                // below fails.
                ib_share.setVisibility(View.INVISIBLE);
            }
            //默认日
            show(0, false);
        }

        // The first download runs only for a friend with visible data and a session held by
        // MyApplication. The DEVICE filter asks for device records, which queryDevFunc() collects
        // into funcs before it chains the day-data request.
        if (!isLocal&&careBean!=null&&!careBean.isHeDontShowMe()) {
            MyApplication application = (MyApplication) getApplication();
            UserInfoResultBean uirb = application.getUirb();
            if (uirb != null) {
                GetDataByDateBean gdb = new GetDataByDateBean();
                gdb.setSessionID(uirb.getSessionID());
                gdb.setUserID(careBean.getUserID());
                HealthDataFilter filter = new HealthDataFilter();
                filter.setDataType("DEVICE");
                gdb.setFilter(filter);
                queryDevFunc(gdb);
            }
        }
    }


    /**
     * Only back, share, the second tab set, the second arrows and the second date label get click
     * listeners. onClick pairs each first-set id with its second-set twin, so either id behaves
     * the same.
     */
    private void addListener()
    {
        ib_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);

        rb_care_day2.setOnClickListener(this);
        rb_care_week2.setOnClickListener(this);
        rb_care_month2.setOnClickListener(this);

        ib_date_pre2.setOnClickListener(this);
        ib_date_next2.setOnClickListener(this);

        tv_care_info_date2.setOnClickListener(this);
    }

    /**
     * Request code 1 together with result code 1 means CareSettingActivity returned an edited
     * FriendInfo. The title is refreshed with the note first, then the name, and the share button
     * is shown again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1)
        {
            careBean = data.getParcelableExtra("cared");
            if (careBean != null)
            {
                ib_share.setVisibility(View.VISIBLE);
                String note = careBean.getNote();
                if (note!=null&&!note.isEmpty()) {
                    tv_title.setText(note);
                    tv_title2.setText(note);
                }else{
                    tv_title.setText(careBean.getName());
                    tv_title2.setText(careBean.getName());
                }
            }
        }
    }

    //select show Day week month fragment
    private void show(int index , boolean isLocal) {
        FragmentManager fm = getSupportFragmentManager();
        if(fm==null)return;

        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        //create show
        Bundle bundle = new Bundle();
        bundle.putString("date",date);//默认选中
        bundle.putBoolean("isLocal",isLocal);
        if(isLocal){
            if (careBean!=null) {
                bundle.putString("userID", careBean.getUserID());
            }
        }else{
            if (careBean!=null) {
                bundle.putString("userID", careBean.getUserID());//好友用户
            }
        }
        if(dayFragment==null){
            // After recreation, a fragment may already exist under its tag, so the lookup runs
            // before a new one is added. This keeps a single fragment per tag in rl_content.
            dayFragment = (DayFragment) fm.findFragmentByTag("day");
        }
        if(dayFragment==null){
            dayFragment = new DayFragment();
            dayFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.rl_content,dayFragment,"day");
        }
        if(weekFragment==null){
            weekFragment = (WeekFragment) fm.findFragmentByTag("week");
        }
        if(weekFragment==null){
            weekFragment = new WeekFragment();
            weekFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.rl_content,weekFragment,"week");
        }
        if(monthFragment==null){
            monthFragment = (MonthFragment) fm.findFragmentByTag("month");
        }
        if(monthFragment==null){
            monthFragment = new MonthFragment();
            monthFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.rl_content,monthFragment,"month");
        }

        // Hiding all three first means that, for index 0 to 2, exactly one fragment is visible
        // after commit.
        hiddenAll(fragmentTransaction);

        if(index==0){
            if(this.curDate==null||curDate.isEmpty()){
                this.curDate=today;
            }
            // Day mode shows curDate in toDate3 form. checkDate then disables next when that day
            // is today or later.
            long date = DateUtil.getDate(this.curDate);
            showMonthDate(DateUtil.toDate3(this, date));

            long tDate=DateUtil.getDate(this.curDate);
            String today = DateUtil.getTodayDate();
            long tToday=DateUtil.getDate(today);
            checkDate(tDate,tToday);

            rb_care_day.setChecked(true);
            rb_care_week.setChecked(false);
            rb_care_month.setChecked(false);

            rb_care_day2.setChecked(true);
            rb_care_week2.setChecked(false);
            rb_care_month2.setChecked(false);

            SkinManager.get().setTextViewColor(rb_care_day, R.color.nor_cl_care_info_tab_select);
            SkinManager.get().setTextViewColor(rb_care_week, R.color.nor_cl_care_info_tab_normal);
            SkinManager.get().setTextViewColor(rb_care_month, R.color.nor_cl_care_info_tab_normal);

            SkinManager.get().setTextViewColor(rb_care_day2, R.color.nor_cl_care_info_tab_select);
            SkinManager.get().setTextViewColor(rb_care_week2, R.color.nor_cl_care_info_tab_normal);
            SkinManager.get().setTextViewColor(rb_care_month2, R.color.nor_cl_care_info_tab_normal);

            fragmentTransaction.show(dayFragment);
        }else if(index==1){
            if(this.curDate==null||curDate.isEmpty()){
                this.curDate=today;
            }
            // getDayOfWeek gives curDate's position in its week, so going back dayOfWeek - 1 days
            // reaches the first day. For example, position 3 goes back 2 days. The seventh day is
            // 6 days after that first day.
            int dayOfWeek = DateUtil.getDayOfWeek(curDate);
            String tgDate = DateUtil.getDateByDate2(this.curDate, -(dayOfWeek - 1));
            String senventhDate = DateUtil.getDateByDate3(tgDate, 6);

            showWeekDate(tgDate, senventhDate);

            // The next arrow is judged on the week's last day. It therefore stays disabled while
            // the shown week reaches today or beyond.
            long tDate=DateUtil.getDate2(senventhDate);
            String today = DateUtil.getTodayDate();
            long tToday=DateUtil.getDate(today);
            checkDate(tDate,tToday);

            rb_care_day.setChecked(false);
            rb_care_week.setChecked(true);
            rb_care_month.setChecked(false);

            rb_care_day2.setChecked(false);
            rb_care_week2.setChecked(true);
            rb_care_month2.setChecked(false);

            SkinManager.get().setTextViewColor(rb_care_day, R.color.nor_cl_care_info_tab_normal);
            SkinManager.get().setTextViewColor(rb_care_week, R.color.nor_cl_care_info_tab_select);
            SkinManager.get().setTextViewColor(rb_care_month, R.color.nor_cl_care_info_tab_normal);

            SkinManager.get().setTextViewColor(rb_care_day2, R.color.nor_cl_care_info_tab_normal);
            SkinManager.get().setTextViewColor(rb_care_week2, R.color.nor_cl_care_info_tab_select);
            SkinManager.get().setTextViewColor(rb_care_month2, R.color.nor_cl_care_info_tab_normal);

            fragmentTransaction.show(weekFragment);
        }else if(index==2){
            if(this.curDate==null||curDate.isEmpty()){
                this.curDate=today;
            }

            // preMonth is moved to the first of the month before curDate. Its day count, minus
            // one, is added to curDate to get tgDate, the date checkDate tests. For example, with
            // a 30-day previous month, tgDate is 29 days after curDate. The label shows curDate in
            // formatYM2 form.
            String preMonth = DateUtil.getDateByMonth(curDate, -1);
            preMonth = DateUtil.getDateByDate(preMonth, -(DateUtil.getDayOfMonth(preMonth) - 1));
            int dayCountOfMonth = DateUtil.getDayCountOfMonth(preMonth);
            String tgDate = DateUtil.getDateByDate(curDate, dayCountOfMonth - 1);

            long date = DateUtil.getDate(this.curDate);
            showMonthDate(DateUtil.formatYM2(date));

            long tDate=DateUtil.getDate(tgDate);
            String today = DateUtil.getTodayDate();
            long tToday=DateUtil.getDate(today);
            checkDate(tDate,tToday);

            rb_care_day.setChecked(false);
            rb_care_week.setChecked(false);
            rb_care_month.setChecked(true);

            rb_care_day2.setChecked(false);
            rb_care_week2.setChecked(false);
            rb_care_month2.setChecked(true);

            SkinManager.get().setTextViewColor(rb_care_day, R.color.nor_cl_care_info_tab_normal);
            SkinManager.get().setTextViewColor(rb_care_week, R.color.nor_cl_care_info_tab_normal);
            SkinManager.get().setTextViewColor(rb_care_month, R.color.nor_cl_care_info_tab_select);

            SkinManager.get().setTextViewColor(rb_care_day2, R.color.nor_cl_care_info_tab_normal);
            SkinManager.get().setTextViewColor(rb_care_week2, R.color.nor_cl_care_info_tab_normal);
            SkinManager.get().setTextViewColor(rb_care_month2, R.color.nor_cl_care_info_tab_select);

            fragmentTransaction.show(monthFragment);
        }
        fragmentTransaction.commit();

    }

    /**
     * Writes the same text to both date labels. initData() and show(0) pass day text here, while
     * show(2) and the month arrows pass year-month text.
     */
    private void showMonthDate(String YM) {
        tv_care_info_date.setText(YM);
        tv_care_info_date2.setText(YM);
    }

    /**
     * The null checks let this run in the same transaction that is still adding the fragments.
     */
    private void hiddenAll(FragmentTransaction fragmentTransaction) {
        if (dayFragment != null) {
            fragmentTransaction.hide(dayFragment);
        }
        if (weekFragment != null) {
            fragmentTransaction.hide(weekFragment);
        }
        if (monthFragment != null) {
            fragmentTransaction.hide(monthFragment);
        }
    }

    /**
     * Each first-set id shares a case with its second-set twin. The arrows and the date label read
     * the mode from rg_care2, which show() keeps checked in step with the visible tab.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.ib_back:
                // An exit event is recorded only when loginType is 1 and a FriendInfo is present.
                // It is sent with that friend's name.
                if (AppConstants.loginType == 1 && careBean != null) {
                    DataCollectionUtils.setDataCollection(this, UserManager.getInstance(this).getUirb().getUserinfo(), 2, "exit_careDetails", careBean.getName());
                }
                // With type 0 the activity finishes silently. Any other launch type returns result
                // code 1, the same as onKeyDown.
                if (type == 0)
                {
                    finish();
                }
                else
                {
                    setResult(1);
                    finish();
                }
                break;
            case R.id.ib_share:
                Intent intent = new Intent();
                intent.setClass(this, CareSettingActivity.class);
                intent.putExtra("cared", careBean);
                intent.putStringArrayListExtra("allLabels",allLabels);
                // Request code 1 pairs with onActivityResult, which only acts on result code 1.
                startActivityForResult(intent, 1);
                break;
            case R.id.rb_day2:
            case R.id.rb_day:
                show(0,isLocal);
                break;
            case R.id.rb_week2:
            case R.id.rb_week:
                show(1,isLocal);
                break;
            case R.id.rb_month2:
            case R.id.rb_month:
                show(2, isLocal);
                break;
            case R.id.ib_date_pre2:
            case R.id.ib_date_pre:

                // Day mode: curDate moves back one day, and showDate() relabels it and passes it
                // to changeData().
                int id = rg_care2.getCheckedRadioButtonId();
                if(id==R.id.rb_day2){
                    if(this.curDate==null||curDate.isEmpty()){
                        this.curDate=today;
                    }
                    this.curDate = DateUtil.getDateByDate(this.curDate, -1);
                    showDate();
                    long tDate=DateUtil.getDate(this.curDate);
                    String today = DateUtil.getTodayDate();
                    long tToday=DateUtil.getDate(today);
                    checkDate(tDate,tToday);
                }else if(id==R.id.rb_week2){
                    if(this.curDate==null||curDate.isEmpty()){
                        this.curDate=today;
                    }
                    // curDate first snaps to the first day of its own week, then moves back 7
                    // days. Whatever day it held, it lands on the first day of the previous week.
                    // The label spans that day to 6 days later.
                    int dayOfWeek = DateUtil.getDayOfWeek(curDate);
                    this.curDate = DateUtil.getDateByDate(this.curDate, -(dayOfWeek - 1));
                    this.curDate = DateUtil.getDateByDate(this.curDate, -7);
                    String tgDate = DateUtil.getDateByDate2(this.curDate, 0);
                    String seventhDate = DateUtil.getDateByDate2(this.curDate, 6);

                    //展示周
                    showWeekDate(tgDate, seventhDate);

                    //换数据
                    changeData(this.curDate);

                    long tDate=DateUtil.getDate2(seventhDate);
                    String today = DateUtil.getTodayDate();
                    long tToday=DateUtil.getDate(today);
                    checkDate(tDate,tToday);
                }else if(id==R.id.rb_month2){
                    if(this.curDate==null||curDate.isEmpty()){
                        this.curDate=today;
                    }
                    // After stepping one month back, subtracting dayOfMonth - 1 days reaches day
                    // 1. For example, a date on the 15th goes back 14 days. tgDate is then the
                    // last day of that month, because day 1 plus count minus 1 days lands there.
                    String preMonth = DateUtil.getDateByMonth(curDate, -1);
                    this.curDate = DateUtil.getDateByDate(preMonth, -(DateUtil.getDayOfMonth(preMonth) - 1));
                    int dayCountOfMonth = DateUtil.getDayCountOfMonth(this.curDate);
                    String tgDate = DateUtil.getDateByDate(this.curDate, dayCountOfMonth - 1);

                    long date = DateUtil.getDate(this.curDate);
                    showMonthDate(DateUtil.formatYM2(date));

                    // For a friend before the first successful download, this restarts the whole
                    // download chain instead of only forwarding the date.
                    changeData(this.curDate);


                    long tDate=DateUtil.getDate(tgDate);
                    String today = DateUtil.getTodayDate();
                    long tToday=DateUtil.getDate(today);
                    checkDate(tDate,tToday);
                }
                break;

            case R.id.ib_date_next2:
            case R.id.ib_date_next:
                int id2 = rg_care2.getCheckedRadioButtonId();
                // This mirrors the previous-day path with +1. checkDate disables next again once
                // curDate reaches today.
                if(id2==R.id.rb_day2){
                    if(this.curDate==null||curDate.isEmpty()){
                        this.curDate=today;
                    }
                    this.curDate = DateUtil.getDateByDate(this.curDate, 1);
                    showDate();

                    long tDate=DateUtil.getDate(this.curDate);
                    String today = DateUtil.getTodayDate();
                    long tToday=DateUtil.getDate(today);
                    checkDate(tDate,tToday);
                }else if(id2==R.id.rb_week2){
                    if(this.curDate==null||curDate.isEmpty()){
                        this.curDate=today;
                    }
                    // curDate snaps to its week's first day and then moves 7 days forward, so the
                    // result is always the first day of the following week.
                    int dayOfWeek = DateUtil.getDayOfWeek(curDate);
                    this.curDate = DateUtil.getDateByDate(this.curDate, -(dayOfWeek - 1));
                    this.curDate = DateUtil.getDateByDate(this.curDate, 7);//下一周的第一天

                    String tgDate = DateUtil.getDateByDate2(this.curDate, 0);
                    String seventhDate = DateUtil.getDateByDate2(this.curDate, 6);

                    //展示周
                    showWeekDate(tgDate, seventhDate);

                    //换数据
                    changeData(this.curDate);

                    long tDate=DateUtil.getDate2(seventhDate);
                    String today = DateUtil.getTodayDate();
                    long tToday=DateUtil.getDate(today);
                    checkDate(tDate,tToday);
                }else if(id2==R.id.rb_month2){
                    if(this.curDate==null||curDate.isEmpty()){
                        this.curDate=today;
                    }
                    //获取下个月的第一天
                    String nextMonth = DateUtil.getDateByMonth(curDate, 1);
                    this.curDate = DateUtil.getDateByDate(nextMonth, -(DateUtil.getDayOfMonth(nextMonth) - 1));

                    // tgDate is the last day of the new month. Next stays enabled only while that
                    // day is before today.
                    int dayCountOfMonth = DateUtil.getDayCountOfMonth(this.curDate);
                    String tgDate = DateUtil.getDateByDate(this.curDate, dayCountOfMonth - 1);

                    long date = DateUtil.getDate(this.curDate);
                    showMonthDate(DateUtil.formatYM2(date));

                    changeData(this.curDate);

                    long tDate=DateUtil.getDate(tgDate);
                    String today = DateUtil.getTodayDate();
                    long tToday=DateUtil.getDate(today);
                    checkDate(tDate,tToday);
                }
                break;
            case R.id.tv_care_info_date2:
            case R.id.tv_care_info_date:

                // All three modes open DateDialog2 at curDate, passing today along with it.
                int id3 = rg_care2.getCheckedRadioButtonId();
                if(id3==R.id.rb_day2){
                    if(this.curDate==null||curDate.isEmpty()){
                        this.curDate=today;
                    }
                    showDateDialog2(this.curDate, today);
                }else if(id3==R.id.rb_week2){
                    if(this.curDate==null||curDate.isEmpty()){
                        this.curDate=today;
                    }
                    int dayOfWeek = DateUtil.getDayOfWeek(curDate);
                    DateUtil.getDateByDate(this.curDate, -(dayOfWeek - 1));

                    showDateDialog2(this.curDate, today);
                }else if(id3==R.id.rb_month2){
                    if(this.curDate==null||curDate.isEmpty()){
                        this.curDate=today;
                    }
                    int dayOfMonth = DateUtil.getDayOfMonth(curDate);
                    DateUtil.getDateByDate(this.curDate, -(dayOfMonth - 1));

                    showDateDialog2(this.curDate, today);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The label reads "begin - end" on both date views.
     */
    private void showWeekDate(String beginDay, String endDay) {
        tv_care_info_date.setText(beginDay + " - " + endDay);
        tv_care_info_date2.setText(beginDay + " - " + endDay);
    }

    /**
     * Both labels show curDate in toDate3 form. changeData() then forwards the date or refetches.
     */
    private void showDate() {
        tv_care_info_date.setText(DateUtil.toDate3(this,DateUtil.getDate(curDate)));
        tv_care_info_date2.setText(DateUtil.toDate3(this,DateUtil.getDate(curDate)));
        changeData(curDate);
    }

    /**
     * Disables both next arrows when tDate is not earlier than today's value, so the arrows cannot
     * step into a period that starts after today. Both arrows always share one enabled state.
     */
    private void checkDate(long tDate, long tToday) {
        if(tDate >= tToday){
            ib_date_next.setEnabled(false);
            ib_date_next2.setEnabled(false);
        }else{
            ib_date_next.setEnabled(true);
            ib_date_next2.setEnabled(true);
        }
    }

    /**
     * The back key mirrors ib_back's result handling but does not record the exit event. Returning
     * true consumes the key, so the default back handling does not run as well.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (type == 0)
            {
                finish();
            }
            else
            {
                setResult(1);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //显示日期控件
    private void showDateDialog(String date) {
        if(dateDialog==null) {
            dateDialog = new DateDialog(this, today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    curDate = date;
                    int id = rg_care2.getCheckedRadioButtonId();
                    if(id==R.id.rb_day2){
                        //个人信息页改变时间，分享信息页日期改变
                        tv_care_info_date.setText(DateUtil.toDate3(CareInfoActivity.this,DateUtil.getDate(curDate)));
                        tv_care_info_date2.setText(DateUtil.toDate3(CareInfoActivity.this,DateUtil.getDate(curDate)));
                        long tDate=DateUtil.getDate(curDate);
                        String today = DateUtil.getTodayDate();
                        long tToday=DateUtil.getDate(today);
                        checkDate(tDate,tToday);
                    }else if(id==R.id.rb_week2){
                        int dayOfWeek = DateUtil.getDayOfWeek(curDate);
                        String tgDate = DateUtil.getDateByDate2(curDate, -(dayOfWeek - 1));
                        String seventhDate = DateUtil.getDateByDate3(tgDate, 6);

                        showWeekDate(tgDate, seventhDate);

                        long tDate=DateUtil.getDate2(seventhDate);
                        String today = DateUtil.getTodayDate();
                        long tToday=DateUtil.getDate(today);
                        checkDate(tDate,tToday);
                    }else if(id==R.id.rb_month2){
                        String preMonth = DateUtil.getDateByMonth(curDate, -1);
                        preMonth = DateUtil.getDateByDate(preMonth, -(DateUtil.getDayOfMonth(preMonth) - 1));
                        int dayCountOfMonth = DateUtil.getDayCountOfMonth(preMonth);
                        String tgDate = DateUtil.getDateByDate(curDate, dayCountOfMonth - 1);

                        long time = DateUtil.getDate(curDate);
                        showMonthDate(DateUtil.formatYM2(time));

                        long tDate=DateUtil.getDate(tgDate);
                        String today = DateUtil.getTodayDate();
                        long tToday=DateUtil.getDate(today);
                        checkDate(tDate,tToday);
                    }
                    //改变分享信息，改变分享数据
                    changeData(curDate);
                }
            });
        }
        dateDialog.setCurDate(date);
        dateDialog.show();
    }

    /**
     * Same flow as showDateDialog(), but its listener dismisses the dialog first, and every call
     * refreshes which dates have data. The today argument matters only on the first call, when the
     * dialog is built.
     */
    private void showDateDialog2(String date,String today) {
        if(dateDialog2==null) {
            dateDialog2 = new DateDialog2(this, today);
            dateDialog2.setListener(new DateDialog2.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    // The dialog is dismissed before curDate and the labels change, so it is
                    // closed whichever mode handles the pick.
                    CareInfoActivity.this.dismissDateDialog2();
                    curDate = date;
                    int id = rg_care2.getCheckedRadioButtonId();
                    if(id==R.id.rb_day2){
                        //个人信息页改变时间，分享信息页日期改变
                        tv_care_info_date.setText(DateUtil.toDate3(CareInfoActivity.this,DateUtil.getDate(curDate)));
                        tv_care_info_date2.setText(DateUtil.toDate3(CareInfoActivity.this,DateUtil.getDate(curDate)));
                        long tDate=DateUtil.getDate(curDate);
                        String today = DateUtil.getTodayDate();
                        long tToday=DateUtil.getDate(today);
                        checkDate(tDate,tToday);
                    }else if(id==R.id.rb_week2){
                        int dayOfWeek = DateUtil.getDayOfWeek(curDate);
                        String tgDate = DateUtil.getDateByDate2(curDate, -(dayOfWeek - 1));
                        String seventhDate = DateUtil.getDateByDate3(tgDate, 6);

                        showWeekDate(tgDate, seventhDate);

                        long tDate=DateUtil.getDate2(seventhDate);
                        String today = DateUtil.getTodayDate();
                        long tToday=DateUtil.getDate(today);
                        checkDate(tDate,tToday);
                    }else if(id==R.id.rb_month2){
                        String preMonth = DateUtil.getDateByMonth(curDate, -1);
                        preMonth = DateUtil.getDateByDate(preMonth, -(DateUtil.getDayOfMonth(preMonth) - 1));
                        int dayCountOfMonth = DateUtil.getDayCountOfMonth(preMonth);
                        String tgDate = DateUtil.getDateByDate(curDate, dayCountOfMonth - 1);

                        long time = DateUtil.getDate(curDate);
                        showMonthDate(DateUtil.formatYM2(time));

                        long tDate=DateUtil.getDate(tgDate);
                        String today = DateUtil.getTodayDate();
                        long tToday=DateUtil.getDate(today);
                        checkDate(tDate,tToday);
                    }
                    //改变分享信息，改变分享数据
                    changeData(curDate);
                }
            });
        }
        // homePagerBeans is copied into a new map, so the dialog holds its own map rather than the
        // manager's. stepFlag is passed alongside it.
        Map<String, HomePagerBean> hasDataList = new HashMap<>();
        hasDataList.putAll(DeviceDataManager.getInstance().homePagerBeans);
        dateDialog2.setHasDataList(hasDataList, DeviceDataManager.getInstance().stepFlag);
        dateDialog2.setCurDate(date);
        dateDialog2.show();
    }

    /**
     * The isShowing check lets this be called whether or not the dialog is open.
     */
    private void dismissDateDialog2() {
        if(dateDialog2!=null&&dateDialog2.isShowing()){
            dateDialog2.dismiss();
        }
    }
    /**
     * 改变分享信息，改变分享数据
     * 打开页面时该方法不执行
     */
    private void changeData(String date) {
        if(isLocal){
            //本地用户
            dayFragment.setDate(date);
            weekFragment.setDate(date);
            monthFragment.setDate(date);
        }else{
            if (flag){
                dayFragment.setDate(date);
                weekFragment.setDate(date);
                monthFragment.setDate(date);
            }else {
            MyApplication application = (MyApplication) getApplication();
            UserInfoResultBean uirb = application.getUirb();
            if (uirb != null && careBean != null) {
                GetDataByDateBean gdb = new GetDataByDateBean();
                gdb.setSessionID(uirb.getSessionID());
                gdb.setUserID(careBean.getUserID());
                HealthDataFilter filter = new HealthDataFilter();
                filter.setDataType("DEVICE");
                gdb.setFilter(filter);
                queryDevFunc(gdb);
            }
            }
        }
    }

    /**
     * Device function records from the last successful queryDevFunc(). Each success clears it
     * first, and dowloadDayData() reads it to decide supportBp.
     */
    private List<DevFunBean> funcs;
    /**
     * Success always chains dowloadDayData() with the same session and user, even when the result
     * code is not 0 and funcs ends up empty. Failure and network errors end the chain without
     * updating any fragment.
     */
    private void queryDevFunc(final GetDataByDateBean gdb){
        FitupHttpUtil.getInstance((MyApplication) getApplication()).getDataByDate(gdb, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                GetDataByDateResultBean data = new Gson().fromJson(response, GetDataByDateResultBean.class);
                // Reusing the list clears records from an earlier query, so stale dates are not
                // matched in dowloadDayData().
                if (funcs==null){
                    funcs=new ArrayList<>();
                }else {
                    funcs.clear();
                }
                if (data != null){
                    if (data.getResult_code()==0){
                        List<UserDataDayBean> dayBeanList = data.getData();
                        if (dayBeanList != null&&dayBeanList.size()>0) {
                            // Each day's DEVICE list is flattened into funcs. Records are later
                            // matched to days only by datestr.
                            for (UserDataDayBean bean : dayBeanList) {
                                List<DevFunBean> device = bean.getDEVICE();
                                funcs.addAll(device);
                            }
                        }
                    }
                }
                GetDayDataRequestBean bean = new GetDayDataRequestBean();
                bean.setSessionID(gdb.getSessionID());
                bean.setUserID(gdb.getUserID());
                dowloadDayData(bean);
            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onNetWorkError() {

            }
        });
    }
    /**
     * Builds the same day-data request that queryDevFunc() chains on success, skipping the device
     * step.
     */
    private void downLoadData(GetDataByDateBean gdb){
        GetDayDataRequestBean bean = new GetDayDataRequestBean();
        bean.setSessionID(gdb.getSessionID());
        bean.setUserID(gdb.getUserID());
        dowloadDayData(bean);
    }
    /**
     * Refreshes the day fragment at once, then parses the days, sets supportBp on each, and hands
     * a map keyed by datestr to the week and month fragments along with curDate. A non-zero result
     * gives them an empty map. A failure is only logged, and a network error posts code 5 to the
     * handler one second later.
     */
    private void dowloadDayData(GetDayDataRequestBean bean) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).getDayData(bean, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                Logger.i(CareInfoActivity.this,tag,"response="+response);
                // updateDay runs before the body is parsed, so the day fragment gets curDate even
                // when the response is unusable.
                updateDay();
                GetDayDataResultBean resultBean = new Gson().fromJson(response, GetDayDataResultBean.class);
                if(resultBean!=null&&resultBean.getResult_code()==0){
                    // From here on, changeData() only forwards dates and no longer refetches.
                    flag = true;
                    DayDataBean[] data = resultBean.getData();
                    Map<String,DayDataBean> datas=new HashMap<>();
                    // supportBp is decided per day. If a funcs record has the same datestr and a
                    // devFunc of at least two characters, the second character being 1 decides it.
                    // A matching record with a shorter devFunc, or no match at all, falls back to
                    // bpHigh and bpLow both being non-zero. When funcs is null, the result is
                    // false. For example, devFunc "01" gives true and "00" gives false.
                    for (DayDataBean bean : data) {
                        boolean isF = false;
                        if (funcs!=null){
                            for (DevFunBean f:funcs){
                                if (f.getDatestr().equals(bean.getDatestr())){
                                    isF = true;
                                    String devFunc = f.getDevFunc();
                                    if (devFunc!=null&&devFunc.length()>=2){
                                        String substring = devFunc.substring(1, 2);
                                        if (Integer.parseInt(substring)==1){
                                            bean.setSupportBp(true);
                                        }else {
                                            bean.setSupportBp(false);
                                        }
                                    }else {
                                        if (bean.getBpHigh()!=0&&bean.getBpLow()!=0){
                                            bean.setSupportBp(true);
                                        }else {
                                            bean.setSupportBp(false);
                                        }
                                    }
                                    // The search stops at the first record for that date, so later
                                    // records with the same datestr are ignored.
                                    break;
                                }
                            }
                            if (!isF){
                                if (bean.getBpHigh()!=0&&bean.getBpLow()!=0){
                                    bean.setSupportBp(true);
                                }else {
                                    bean.setSupportBp(false);
                                }
                            }
                        }else {
                            bean.setSupportBp(false);
                        }
                        // If two days share a datestr, the later one replaces the earlier in the
                        // map.
                        datas.put(bean.getDatestr(),bean);
                    }
                    Logger.i(CareInfoActivity.this,tag,"data size="+datas.size());
                    if (weekFragment!=null){
                        weekFragment.setDatas(datas,curDate);
                    }
                    if (monthFragment!= null){
                        monthFragment.setDatas(datas,curDate);
                    }
                }else{
                    // A non-zero result code or a null parse result gives week and month an empty
                    // map, so they show no days.
                    Map<String,DayDataBean> data = new HashMap();
                    if (weekFragment!=null){
                        weekFragment.setDatas(data,curDate);
                    }
                    if (monthFragment!= null){
                        monthFragment.setDatas(data,curDate);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                Logger.i(CareInfoActivity.this,tag,"dowload day data fail");
            }

            @Override
            public void onNetWorkError() {
                // This retry does not resend the request: after one second the handler runs
                // updateDay() and updateDay2(), which redraw with curDate and no data.
                handler.sendEmptyMessageDelayed(5,1000);


            }
        });
    }
    /**
     * Hands curDate to the day fragment. The null check covers a call that comes before show() has
     * created it.
     */
    private void updateDay(){
        if (dayFragment!=null){
            dayFragment.setDate(curDate);
        }
    }

    /**
     * Gives week and month an empty map with curDate, the same outcome as a non-zero result code.
     */
    private void updateDay2() {
        Map<String,DayDataBean> data = new HashMap();
        if (weekFragment!=null){
            weekFragment.setDatas(data,curDate);
        }
        if (monthFragment!= null){
            monthFragment.setDatas(data,curDate);
        }


    }

    /**
     * Writes a PNG named by the current time under FileUtils.createRootPath, renders hsv_care into
     * it, and offers the file through a share chooser. A null bitmap or any exception shows the
     * failure toast instead.
     */
    private void screenShoot(){
        File file = new File(FileUtils.createRootPath(this) + "/" + System.currentTimeMillis() + ".png");
        // Removes any existing file with the same timestamp name, so createNewFile starts from an
        // empty file.
        if(file.exists()){
            file.delete();
        }
        try {
            file.createNewFile();
            if(ScreenShootUtil.getScrollViewBitmap(hsv_care,file.getPath())!=null) {
                Intent share = new Intent();
                Uri uri;
                // From API 24, file Uris cannot be exposed to other apps, so a content Uri is
                // built. Older versions share the plain file Uri.
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileUtils.getImageContentUri(file,CareInfoActivity.this);
                } else {
                    uri = Uri.fromFile(file);
                }
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.setType("image/*");

                startActivity(Intent.createChooser(share, getString(R.string.app_share_to)));
            }else{
                showInfoToast(getString(R.string.app_screen_fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showInfoToast(getString(R.string.app_screen_fail));
        }
    }

}
