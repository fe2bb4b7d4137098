/*
 * Runs a first-use setup wizard in a paged view with these pages: welcome, gender and birthday,
 * height and weight with a target weight, an optional skin-color page, step and calorie goals, and
 * sleep period with wake-up time. onCreate reads the launch type, binds views from separately
 * inflated pages, fills every picker and the page list, and only then attaches listeners. Each
 * listener writes its choice into a string field, and the final Next tap reads all of those fields
 * in startExpore. Launches of type 0 or 1 save a local visitor profile and weight, then open the
 * main screen. Type 2 fills the cached account result, uploads the profile and weight, and opens
 * the main screen once the profile upload reports success. For types 0 and 1, a non-cancelable
 * privacy dialog may also appear at start.
 */
package com.eltavel.fitup.login.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.health.dao.WeightListDao;
import com.eltavel.fitup.health.model.UpdateWeightBean;
import com.eltavel.fitup.health.model.WeightInfoBean;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.activity.PrivacyActivity;
import com.eltavel.fitup.setup.activity.UserAgreementActivity;
import com.eltavel.fitup.setup.adapter.QuickSetupAdapter;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.utils.CalendarUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.LanguageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.widget.CirclePagerIndicator;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.NoScrollerViewPager;
import com.eltavel.fitup.widget.SlidePickerView;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as the click listener for the arrows, close, skip, skin and help buttons, so
 * onClick tells them apart by view id and holds all page navigation.
 */
public class QuickSetupActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "QuickSetupActivity";
    private ImageButton ib_close, ib_pre, ib_next;
    private NoScrollerViewPager vp_quick_setup;
    private CirclePagerIndicator cpi_setup;
    private View view_quick_setup1, view_quick_setup2, view_quick_setup3, view_quick_setup4, view_quick_setup5, view_quick_setup6;

    private RadioGroup rg_gendor;
    private SlidePickerView spv_year, spv_month, spv_day, spv_height, spv_height2, spv_weight, spv_weight2, spv_step, spv_kcal, spv_period, spv_hour, spv_minute;
    private TextView tv_height_unit, tv_height_unit2, tv_weight_unit2, tv_target_unit;
    private EditText et_target_value;

    /**
     * Read from the launching intent's "type" extra. The values 0 and 1 take the visitor path and
     * get the privacy check. The value 2 takes the account path. The value 0 also hides the close
     * button.
     */
    private int type = 0;
    /**
     * Each picker choice is kept as the exact string the picker shows, so metric values are a
     * whole part plus a decimal part that are joined before parsing. For example, "160" + ".0"
     * parses as 160.0. These defaults are also the first selections that initData sets.
     */
    private String selectGendor = "FEMALE", selectYear = "1990", selectMonth = "01", selectDay = "01", selectHeight = "160", selectHeight2 = ".0",
            selectWeight = "50", selectWeight2 = ".0", selectTargetWeight = "50.0";
    private String selectStep = "10000", selectKcal = "1000", selectPeriod = "5", selectHour = "06", selectMinute = "30";
    /**
     * The value 0 means no skin chosen. The values 1 to 6 match ib_skin1 to ib_skin6 and are
     * turned into a color string by setSkin.
     */
    private int selectSkin = 0;
    private Button btn_skip;
    private ImageButton ib_skin1, ib_skin2, ib_skin3, ib_skin4, ib_skin5, ib_skin6;
    private RadioButton rb_skin, rb_wake_up_title;
    private TextView tv_target_sleep_value, tv_fall_sleep_value;
    private RelativeLayout rl_setting_clock;
    private ImageView iv_setting_clock;

    /**
     * Read once from SpUtil in initData. It decides which picker ranges are built, which unit
     * labels appear, and which set of select fields the shared height and weight listeners write
     * to.
     */
    private boolean isMertricSystem;
    /**
     * Language code of the primary locale. Only showPrivacyDialog uses it, to pick a layout.
     */
    private String language2;
    /**
     * Imperial counterparts of the metric fields: feet, inches, whole pounds, pound decimal and
     * target pounds. They are kept apart so each unit system has its own defaults and choices.
     */
    private String selectHeight3 = "5", selectHeight4 = "3", selectWeight3 = "110", selectWeight4 = ".2", selectTargetWeight2 = "110.2";
    /**
     * Both DAOs are created lazily, by the close button or by setVisit, whichever needs them
     * first.
     */
    private UserInfoResultDao uDao;
    private VisitInfoDao dao;
    private Dialog skinDialog;
    private TextView tv_skin_des, tv_skin_des2, tv_skin_des3;
    private Dialog privacyDialog;
    private Button btn_privacy_no, btn_privacy_yes;
    /**
     * When true, the skin page stays in the pager. When false, the page is left out, which moves
     * the goals page to index 3 and the sleep page to index 4, so onClick treats index 4 as the
     * last page.
     */
    private boolean skinFlag = true;

    /**
     * Created lazily by updateWeight or setVisit, whichever runs first.
     */
    private WeightListDao wld;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(QuickSetupActivity.this, tag, "onCreate");
        setContentView(R.layout.activity_quick_setup);
        SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_normal_status_bar);
        // Turns off BaseActivity's swipe-back, so the wizard can only be left through its own
        // buttons.
        setSwipeBackEnable(false);
        // The order matters. getData must run before initData, which reads type. initView must run
        // before initData, which fills the pickers initView binds. addListener runs last, so the
        // initial setSelected calls in initData run before any picker listener is registered.
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Stays 0 when the extra is missing.
            type = intent.getIntExtra("type", 0);
        }
    }

    private void initView() {
        /***
         * top
         */
        ib_close = findViewById(R.id.ib_close);

        ib_pre = findViewById(R.id.ib_pre);
        ib_next = findViewById(R.id.ib_next);

        vp_quick_setup = findViewById(R.id.vp_quick_setup);
        cpi_setup = findViewById(R.id.cpi_setup);

        // Pages are inflated with no parent and later passed as a list to the pager adapter. That
        // is why child views are looked up on each page view and not on the activity.
        view_quick_setup1 = LayoutInflater.from(this).inflate(R.layout.view_quick_setup1, null);//welcome
        view_quick_setup2 = LayoutInflater.from(this).inflate(R.layout.view_quick_setup2, null);//gender & birthday
        rg_gendor = view_quick_setup2.findViewById(R.id.rg_gendor);
        spv_year = view_quick_setup2.findViewById(R.id.spv_year);
        spv_month = view_quick_setup2.findViewById(R.id.spv_month);
        spv_day = view_quick_setup2.findViewById(R.id.spv_day);

        view_quick_setup3 = LayoutInflater.from(this).inflate(R.layout.view_quick_setup3, null);//user info
        spv_height = view_quick_setup3.findViewById(R.id.spv_height);
        spv_height2 = view_quick_setup3.findViewById(R.id.spv_height2);
        tv_height_unit = view_quick_setup3.findViewById(R.id.tv_height_unit);
        tv_height_unit2 = view_quick_setup3.findViewById(R.id.tv_height_unit2);
        spv_weight = view_quick_setup3.findViewById(R.id.spv_weight);
        spv_weight2 = view_quick_setup3.findViewById(R.id.spv_weight2);
        tv_weight_unit2 = view_quick_setup3.findViewById(R.id.tv_weight_unit2);
        et_target_value = view_quick_setup3.findViewById(R.id.et_target_value);
        tv_target_unit = view_quick_setup3.findViewById(R.id.tv_target_unit);

        view_quick_setup4 = LayoutInflater.from(this).inflate(R.layout.view_quick_setup4, null);//skin color
        btn_skip = view_quick_setup4.findViewById(R.id.btn_skip);
        ib_skin1 = view_quick_setup4.findViewById(R.id.ib_skin_1);
        ib_skin2 = view_quick_setup4.findViewById(R.id.ib_skin_2);
        ib_skin3 = view_quick_setup4.findViewById(R.id.ib_skin_3);
        ib_skin4 = view_quick_setup4.findViewById(R.id.ib_skin_4);
        ib_skin5 = view_quick_setup4.findViewById(R.id.ib_skin_5);
        ib_skin6 = view_quick_setup4.findViewById(R.id.ib_skin_6);
        rb_skin = view_quick_setup4.findViewById(R.id.rb_skin);

        view_quick_setup5 = LayoutInflater.from(this).inflate(R.layout.view_quick_setup5, null);//target
        spv_step = view_quick_setup5.findViewById(R.id.spv_step);
        spv_kcal = view_quick_setup5.findViewById(R.id.spv_kcal);

        view_quick_setup6 = LayoutInflater.from(this).inflate(R.layout.view_quick_setup6, null);//sleep
        spv_period = view_quick_setup6.findViewById(R.id.spv_period);
        tv_target_sleep_value = view_quick_setup6.findViewById(R.id.tv_target_sleep_value);
        spv_hour = view_quick_setup6.findViewById(R.id.spv_hour);
        spv_minute = view_quick_setup6.findViewById(R.id.spv_minute);
        rb_wake_up_title = view_quick_setup6.findViewById(R.id.rb_wake_up_title);
        tv_fall_sleep_value = view_quick_setup6.findViewById(R.id.tv_fall_sleep_value);
        rl_setting_clock = view_quick_setup6.findViewById(R.id.rl_setting_clock);
        iv_setting_clock = view_quick_setup6.findViewById(R.id.iv_setting_clock);
    }

    private void initData() {
        //language
        Locale curLocale;
        // LocaleList exists only from API 24 (N) onward. Older releases fall back to the single
        // default locale. Only the language code is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 7.0以上
            curLocale = LocaleList.getDefault().get(0);
        } else {
            // 7.0以下
            curLocale = Locale.getDefault();
        }
        language2 = curLocale.getLanguage();

        isMertricSystem = SpUtil.getMertricSystem(getApplicationContext());

        // The back arrow starts hidden because the pager opens on page 0. onClick shows it again
        // when moving forward.
        ib_pre.setVisibility(View.INVISIBLE);
        if (type == 0) {
            // Only type 0 hides the close button at start. Types 1 and 2 keep it and can leave
            // through onClick's close branch.
            ib_close.setVisibility(View.INVISIBLE);
        }

        /**
         * skin color page is not shown for UK devices
         */
        String deviceName = SpUtil.getDeviceName(getApplicationContext());
        // A missing device name counts as not in the UK name list, so the skin page is kept.
        if (deviceName == null || !DeviceDataManager.getInstance().getUkNames().contains(deviceName)) {
            skinFlag = true;
        } else {
            skinFlag = false;
        }

        /***
         * year
         */
        List<String> yearList = new ArrayList<>();
        // Years run from 1920 up to and including the current year, so no future year can be
        // chosen.
        int year = DateUtil.getYear(DateUtil.getCurTime());
        for (int i = 1920; i <= year; i++) {
            yearList.add(i + "");
        }
        spv_year.setData(yearList);
        spv_year.setSelected(selectYear);

        /**
         * month
         */
        List<String> monthList = new ArrayList<>();
        // Months are zero-padded to two characters, "01" to "12", so they match the selectMonth
        // format and setSelected can find the default.
        for (int i = 1; i <= 12; i++) {
            if (i < 10) {
                monthList.add("0" + i);
            } else {
                monthList.add(i + "");
            }
        }
        spv_month.setData(monthList);
        spv_month.setSelected(selectMonth);
        /**
         * day
         */
        int maxDays = CalendarUtils.getDay(selectYear, selectMonth);
        List<String> dayList = new ArrayList<>();
        for (int i = 1; i <= maxDays; i++) {
            if (i < 10) {
                dayList.add("0" + i);
            } else {
                dayList.add(i + "");
            }
        }
        spv_day.setData(dayList);
        spv_day.setSelected(selectDay);

        /**
         * height & weight
         */
        if (isMertricSystem) {//公制
            // Metric height uses 61 to 271 whole units with a separate ".0" to ".9" decimal
            // picker. Only the second label carries the unit, because the two pickers read as one
            // number.
            tv_height_unit.setText("");
            tv_height_unit2.setText(getString(R.string.app_height_unit));
            List<String> data = new ArrayList<>();
            for (int i = 61; i <= 271; i++) {
                data.add(i + "");
            }
            spv_height.setData(data);
            spv_height.setSelected(selectHeight);
            List<String> data2 = new ArrayList<>();
            for (int i = 0; i <= 9; i++) {
                data2.add("." + i);
            }
            spv_height2.setData(data2);
            spv_height2.setSelected(selectHeight2);

            tv_weight_unit2.setText(getString(R.string.app_weight_unit));
            tv_target_unit.setText(getString(R.string.app_weight_unit));
            List<String> data3 = new ArrayList<>();
            // Metric weight uses 10 to 270 whole units plus a decimal picker. That is close to the
            // 10 to 270.9 range that onClick enforces on the typed target weight.
            for (int i = 10; i <= 270; i++) {
                data3.add(i + "");
            }
            spv_weight.setData(data3);
            spv_weight.setSelected(selectWeight);
            List<String> data4 = new ArrayList<>();
            for (int i = 0; i <= 9; i++) {
                data4.add("." + i);
            }
            spv_weight2.setData(data4);
            spv_weight2.setSelected(selectWeight2);

            // The target weight is free text, not a picker. It starts at the stored default and is
            // checked only when leaving the body page.
            et_target_value.setText(selectTargetWeight);
        } else {//英制
            // Imperial height uses 2 to 8 feet and 0 to 11 inches, each with its own unit label.
            // Weight uses 55 to 605 whole pounds plus a ".0" to ".9" decimal picker.
            tv_height_unit.setText(getString(R.string.app_height_unit_foot));
            tv_height_unit2.setText(getString(R.string.app_height_unit_inch));
            List<String> data = new ArrayList<>();
            for (int i = 2; i <= 8; i++) {
                data.add(i + "");
            }
            spv_height.setData(data);
            spv_height.setSelected(selectHeight3);
            List<String> data2 = new ArrayList<>();
            for (int i = 0; i <= 11; i++) {
                data2.add(i + "");
            }
            spv_height2.setData(data2);
            spv_height2.setSelected(selectHeight4);

            tv_weight_unit2.setText(getString(R.string.app_weight_unit2));
            tv_target_unit.setText(getString(R.string.app_weight_unit2));
            List<String> data3 = new ArrayList<>();
            for (int i = 55; i <= 605; i++) {
                data3.add(i + "");
            }
            spv_weight.setData(data3);
            spv_weight.setSelected(selectWeight3);
            List<String> data4 = new ArrayList<>();
            for (int i = 0; i <= 9; i++) {
                data4.add("." + i);
            }
            spv_weight2.setData(data4);
            spv_weight2.setSelected(selectWeight4);

            et_target_value.setText(selectTargetWeight2);
        }

        //step
        List<String> stepList = new ArrayList<>();
        // Step goals run from 1000 to 65000 in steps of 1000. Calorie goals run from 100 to 3000
        // in steps of 100. The sleep period runs from 1 to 7. Hours "00" to "23" and minutes "00"
        // to "59" are padded to match the default strings.
        for (int i = 1; i <= 65; i++) {
            stepList.add((i * 1000) + "");
        }
        spv_step.setData(stepList);
        spv_step.setSelected(selectStep);

        //kcal
        List<String> kcalList = new ArrayList<>();
        for (int i = 1; i <= 30; i++) {
            kcalList.add((i * 100) + "");
        }
        spv_kcal.setData(kcalList);
        spv_kcal.setSelected(selectKcal);

        //period
        List<String> periodList = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            periodList.add(i + "");
        }
        spv_period.setData(periodList);
        spv_period.setSelected(selectPeriod);

        //clock
        List<String> hourList = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hourList.add("0" + i);
            } else {
                hourList.add(i + "");
            }
        }
        spv_hour.setData(hourList);
        spv_hour.setSelected(selectHour);

        List<String> minuteList = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minuteList.add("0" + i);
            } else {
                minuteList.add(i + "");
            }
        }
        spv_minute.setData(minuteList);
        spv_minute.setSelected(selectMinute);

        // Page order sets the indices onClick checks. With the skin page: 0 welcome, 1 gender and
        // birthday, 2 body, 3 skin, 4 goals, 5 sleep. Without it, goals is index 3 and sleep is
        // index 4.
        List<View> viewList = new ArrayList<>();
        viewList.add(view_quick_setup1);
        viewList.add(view_quick_setup2);
        viewList.add(view_quick_setup3);
        if (skinFlag) {
            viewList.add(view_quick_setup4);
        }
        viewList.add(view_quick_setup5);
        viewList.add(view_quick_setup6);
        QuickSetupAdapter qda = new QuickSetupAdapter(viewList);
        vp_quick_setup.setAdapter(qda);
        // The indicator is bound after the adapter is set, so it sees the final page count.
        cpi_setup.setViewPager(vp_quick_setup);

        // Only visitor launches check privacy. The dialog opens when the policy was never
        // accepted, or when it was accepted but an update still needs acknowledging. If isp is
        // false, the first-time form is built even when isu is also true.
        int t = type;
        if (t == 0 || t == 1) {
            boolean isp = SpUtil.getPrivacy(this);//隐私协议是否同意
            boolean isu = SpUtil.getIsPrivacy(this);//是否是更新隐私协议的提示
            if (isp == false) {
                showPrivacyDialog(isp, isu);
            } else if (isu == true) {
                showPrivacyDialog(isp, isu);
            }
        }
    }

    private void addListener() {
        // Any checked id other than rb_male records "FEMALE", including the id a cleared group
        // reports.
        rg_gendor.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_male) {
                    selectGendor = "MALE";
                } else {
                    selectGendor = "FEMALE";
                }
            }
        });
        spv_year.setOnSelectListener(new SlidePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Changing the year rebuilds the month and day lists so they stay within valid
                // dates for the new year.
                selectYear = text;
                long curTime = DateUtil.getCurTime();
                int curYear = DateUtil.getYear(curTime);
                int curMonth = DateUtil.getMonth(curTime);
                int curDay = DateUtil.getDay(curTime);

                int year = CalendarUtils.parseInt(selectYear);
                // For the current year, the month list stops at the current month, so a future
                // month cannot be chosen.
                if (year == curYear) {//月也有限制
                    List<String> monthList = new ArrayList<>();
                    for (int i = 1; i <= curMonth; i++) {
                        if (i < 10) {
                            monthList.add("0" + i);
                        } else {
                            monthList.add(i + "");
                        }
                    }
                    spv_month.setData(monthList);
                    if (CalendarUtils.parseInt(selectMonth) >= curMonth) {
                        selectMonth = "01";
                    }
                    spv_month.setSelected(selectMonth);

                    int maxDays = curDay;//day
                    List<String> dayList = new ArrayList<>();
                    for (int i = 1; i <= maxDays; i++) {
                        if (i < 10) {
                            dayList.add("0" + i);
                        } else {
                            dayList.add(i + "");
                        }
                    }
                    spv_day.setData(dayList);
                    if (CalendarUtils.parseInt(selectDay) > maxDays) {
                        selectDay = "01";
                    }
                    spv_day.setSelected(selectDay);
                } else {//只有day有限制
                    // For other years, the full twelve months return and the day list is rebuilt
                    // from CalendarUtils.getDay. A day past the new count falls back to "01". For
                    // example, a count of 28 with "29" selected gives "01".
                    List<String> monthList = new ArrayList<>();
                    for (int i = 1; i <= 12; i++) {
                        if (i < 10) {
                            monthList.add("0" + i);
                        } else {
                            monthList.add(i + "");
                        }
                    }
                    spv_month.setData(monthList);
                    spv_month.setSelected(selectMonth);
                    int maxDays = CalendarUtils.getDay(selectYear, selectMonth);//day
                    List<String> dayList = new ArrayList<>();
                    for (int i = 1; i <= maxDays; i++) {
                        if (i < 10) {
                            dayList.add("0" + i);
                        } else {
                            dayList.add(i + "");
                        }
                    }
                    spv_day.setData(dayList);
                    if (CalendarUtils.parseInt(selectDay) > maxDays) {
                        selectDay = "01";
                    }
                    spv_day.setSelected(selectDay);
                }
            }

            @Override
            public void onScroll(boolean isUp, String text) {

            }
        });
        spv_month.setOnSelectListener(new SlidePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Only the day list depends on the month. It is capped at today's day when the
                // chosen year and month are both the current ones, and is rebuilt from getDay
                // otherwise.
                selectMonth = text;
                long curTime = DateUtil.getCurTime();
                int curYear = DateUtil.getYear(curTime);
                int curMonth = DateUtil.getMonth(curTime);
                int curDay = DateUtil.getDay(curTime);

                int year = CalendarUtils.parseInt(selectYear);
                if (year == curYear) {//月也有限制
                    int month = CalendarUtils.parseInt(selectMonth);
                    if (month == curMonth) {//day 限制
                        int maxDays = curDay;//day
                        List<String> dayList = new ArrayList<>();
                        for (int i = 1; i <= maxDays; i++) {
                            if (i < 10) {
                                dayList.add("0" + i);
                            } else {
                                dayList.add(i + "");
                            }
                        }
                        spv_day.setData(dayList);
                        if (CalendarUtils.parseInt(selectDay) > maxDays) {
                            selectDay = "01";
                        }
                        spv_day.setSelected(selectDay);
                    } else {//day正常
                        int maxDays = CalendarUtils.getDay(selectYear, selectMonth);//day
                        List<String> dayList = new ArrayList<>();
                        for (int i = 1; i <= maxDays; i++) {
                            if (i < 10) {
                                dayList.add("0" + i);
                            } else {
                                dayList.add(i + "");
                            }
                        }
                        spv_day.setData(dayList);
                        if (CalendarUtils.parseInt(selectDay) > maxDays) {
                            selectDay = "01";
                        }
                        spv_day.setSelected(selectDay);

                    }
                } else {//不限制
                    int maxDays = CalendarUtils.getDay(selectYear, selectMonth);//day
                    List<String> dayList = new ArrayList<>();
                    for (int i = 1; i <= maxDays; i++) {
                        if (i < 10) {
                            dayList.add("0" + i);
                        } else {
                            dayList.add(i + "");
                        }
                    }
                    spv_day.setData(dayList);
                    if (CalendarUtils.parseInt(selectDay) > maxDays) {
                        selectDay = "01";
                    }
                    spv_day.setSelected(selectDay);
                }
            }

            @Override
            public void onScroll(boolean isUp, String text) {

            }
        });
        spv_day.setOnSelectListener(new SlidePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Only records the day. The valid range is enforced by the list the year and month
                // listeners build.
                selectDay = text;
            }

            @Override
            public void onScroll(boolean isUp, String text) {

            }
        });
        spv_height.setOnSelectListener(new SlidePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // The height and weight pickers are shared by both unit systems. isMertricSystem
                // routes each value into the metric or the imperial field, and the other system's
                // fields keep their defaults.
                if (isMertricSystem) {
                    selectHeight = text;
                } else {
                    selectHeight3 = text;
                }
            }

            @Override
            public void onScroll(boolean isUp, String text) {

            }
        });
        spv_height2.setOnSelectListener(new SlidePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (isMertricSystem) {
                    selectHeight2 = text;
                } else {
                    selectHeight4 = text;
                }
            }

            @Override
            public void onScroll(boolean isUp, String text) {

            }
        });
        spv_weight.setOnSelectListener(new SlidePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (isMertricSystem) {
                    selectWeight = text;
                } else {
                    selectWeight3 = text;
                }
            }

            @Override
            public void onScroll(boolean isUp, String text) {

            }
        });
        spv_weight2.setOnSelectListener(new SlidePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (isMertricSystem) {
                    selectWeight2 = text;
                } else {
                    selectWeight4 = text;
                }
            }

            @Override
            public void onScroll(boolean isUp, String text) {

            }
        });

        // Nothing here changes selectTargetWeight. The typed text is read and stored only when
        // Next is pressed on the body page.
        et_target_value.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // at most 3 integer digits and 1 decimal digit
                String temp = s.toString().trim();
                // Without a dot, characters past the third are deleted, so "1234" becomes "123".
                // With a dot and more than one character after it, the character two places after
                // the dot is deleted, so "50.25" becomes "50.2".
                int posDot = temp.indexOf(".");
                int length = temp.length();
                if (posDot < 0) {
                    if (length <= 3) {
                        return;
                    }
                    if (length > 3) {
                        s.delete(3, length);
                        return;
                    }
                } else {
                    if (length - posDot - 1 <= 1) {
                        return;
                    }
                    // Editing s inside afterTextChanged makes the watcher run again on the new
                    // text. A pasted "50.257" therefore loses one character per pass, to "50.27"
                    // and then "50.2", until the early return is reached.
                    s.delete(posDot + 2, posDot + 3);
                    return;
                }

            }
        });
        // The skip button, the six skin buttons and the skin help button all route to onClick.
        btn_skip.setOnClickListener(this);
        ib_skin6.setOnClickListener(this);
        ib_skin5.setOnClickListener(this);
        ib_skin4.setOnClickListener(this);
        ib_skin3.setOnClickListener(this);
        ib_skin2.setOnClickListener(this);
        ib_skin1.setOnClickListener(this);
        rb_skin.setOnClickListener(this);

        spv_step.setOnSelectListener(new SlidePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selectStep = text;
            }

            @Override
            public void onScroll(boolean isUp, String text) {

            }
        });
        spv_kcal.setOnSelectListener(new SlidePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selectKcal = text;
            }

            @Override
            public void onScroll(boolean isUp, String text) {

            }
        });
        spv_period.setOnSelectListener(new SlidePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selectPeriod = text;
                //target sleep
                int period = Integer.parseInt(selectPeriod);
                /**
                 * 目标睡眠时长 = 睡眠周期 * 单位时长
                 */
                tv_target_sleep_value.setText((period * 1.5f) + "");

                //fall sleep clock
                int period2 = Integer.parseInt(selectPeriod);
                int h = CalendarUtils.parseInt(selectHour);
                int m = CalendarUtils.parseInt(selectMinute);
                /**
                 * 入睡时间 = 起床时间 - 睡眠周期 * 单位
                 */
                int fallSleepH = h - (int) (1.5f * period2);
                int fallSleepM = (int) (m - ((int) (1.5f * period2 * 10)) % 10 * 6);
                // A negative minute borrows an hour. Example: wake time 06:10 with period 1 gives
                // 10 − 30 = −20, which becomes 40, and the hour becomes 6 − 1 − 1 = 4, so "04:40".
                if (fallSleepM < 0) {
                    fallSleepM += 60;
                    fallSleepH--;
                }
                // Wraps to the previous day. The lowest hour reachable is 0 − 10 − 1 = −11 (period
                // 7 with a minute borrow), so adding 24 once is always enough.
                if (fallSleepH < 0) {
                    fallSleepH += 24;
                }
                String hour = "";
                String minute = "";
                // Both parts are padded to two digits so the label always reads as HH:mm.
                if (fallSleepH < 10) {
                    hour = "0" + fallSleepH;
                } else {
                    hour = fallSleepH + "";
                }
                if (fallSleepM < 10) {
                    minute = "0" + fallSleepM;
                } else {
                    minute = fallSleepM + "";
                }

                tv_fall_sleep_value.setText(hour + ":" + minute);

            }

            @Override
            public void onScroll(boolean isUp, String text) {

            }
        });
        spv_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // The hour and minute listeners repeat the period listener's fall-asleep
                // calculation with the new wake time. The label therefore follows whichever picker
                // changed last. The target-sleep text is refreshed only from the period picker.
                selectHour = text;

                //fall sleep clock
                int period = Integer.parseInt(selectPeriod);
                int h = CalendarUtils.parseInt(selectHour);
                int m = CalendarUtils.parseInt(selectMinute);
                /**
                 * 入睡时间 = 起床时间 - 睡眠周期 * 单位
                 */
                int fallSleepH = h - (int) (1.5f * period);
                int fallSleepM = (int) (m - ((int) (1.5f * period * 10)) % 10 * 6);
                if (fallSleepM < 0) {
                    fallSleepM += 60;
                    fallSleepH--;
                }
                if (fallSleepH < 0) {
                    fallSleepH += 24;
                }
                String hour = "";
                String minute = "";
                if (fallSleepH < 10) {
                    hour = "0" + fallSleepH;
                } else {
                    hour = fallSleepH + "";
                }
                if (fallSleepM < 10) {
                    minute = "0" + fallSleepM;
                } else {
                    minute = fallSleepM + "";
                }

                tv_fall_sleep_value.setText(hour + ":" + minute);
            }

            @Override
            public void onScroll(boolean isUp, String text) {

            }
        });
        spv_minute.setOnSelectListener(new SlidePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selectMinute = text;

                //fall sleep clock
                int period = Integer.parseInt(selectPeriod);
                int h = CalendarUtils.parseInt(selectHour);
                int m = CalendarUtils.parseInt(selectMinute);
                /**
                 * 入睡时间 = 起床时间 - 睡眠周期 * 单位
                 */
                int fallSleepH = h - (int) (1.5f * period);
                int fallSleepM = (int) (m - ((int) (1.5f * period * 10)) % 10 * 6);
                if (fallSleepM < 0) {
                    fallSleepM += 60;
                    fallSleepH--;
                }
                if (fallSleepH < 0) {
                    fallSleepH += 24;
                }
                String hour = "";
                String minute = "";
                if (fallSleepH < 10) {
                    hour = "0" + fallSleepH;
                } else {
                    hour = fallSleepH + "";
                }
                if (fallSleepM < 10) {
                    minute = "0" + fallSleepM;
                } else {
                    minute = fallSleepM + "";
                }

                tv_fall_sleep_value.setText(hour + ":" + minute);
            }

            @Override
            public void onScroll(boolean isUp, String text) {

            }
        });
        // The wake-up title opens the same help dialog as the skin button, filled with a single
        // text.
        rb_wake_up_title.setOnClickListener(this);

        ib_close.setOnClickListener(this);
        ib_pre.setOnClickListener(this);
        ib_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ib_close) {
            // Close removes the stored account result and the stored visitor profile and clears
            // the application's cached result, so the login screen opened next starts with no user
            // data.
            if (uDao == null) {
                uDao = new UserInfoResultDao(getApplicationContext());
            }
            uDao.delete();

            ((MyApplication) getApplication()).setUirb(null);

            if (dao == null) {
                dao = new VisitInfoDao(getApplicationContext());
            }
            dao.delete();
            Intent intent = new Intent();
            int type = this.type;
            if (type == 0 || type == 1) {
                // The app_only_pro resource must parse as an int, or this throws. The value 1
                // opens LoginTypeActivity2 and any other value opens LoginTypeActivity. Launch
                // types other than 0 and 1 go to LoginActivity.
                int is_only_pro = Integer.parseInt(getString(R.string.app_only_pro));
                if (is_only_pro == 1) {
                    intent.setClass(getApplication(), LoginTypeActivity2.class);
                } else {
                    intent.setClass(getApplication(), LoginTypeActivity.class);
                }
            } else {
                intent.setClass(QuickSetupActivity.this, LoginActivity.class);
            }
            startActivity(intent);
            finish();
        } else if (i == R.id.ib_pre) {
            // Going back from page 1 lands on page 0, where the back arrow is hidden again. On
            // page 0 this branch does nothing.
            int pre = vp_quick_setup.getCurrentItem();
            if (pre > 0) {
                vp_quick_setup.setCurrentItem(pre - 1);
                if (pre == 1) {
                    ib_pre.setVisibility(View.INVISIBLE);
                }
            }

        } else if (i == R.id.ib_next) {
            int pre = vp_quick_setup.getCurrentItem();
            // Page 1 has no checks. Its pickers already keep the birthday within valid dates.
            if (pre == 1) {
                vp_quick_setup.setCurrentItem(pre + 1);
                ib_pre.setVisibility(View.VISIBLE);
            } else if (pre == 2) {//设置身高体重
                // The body page only moves on when the typed target weight parses and lies in
                // 10..270.9 kg. Pound input is converted to kg before the check. Text such as
                // "." that cannot be parsed is treated as out of range.
                String target = et_target_value.getText().toString();
                if (target != null && !target.isEmpty()) {
                    float tv;
                    try {
                        tv = Float.parseFloat(target);
                    } catch (NumberFormatException e) {
                        tv = -1;
                    }
                    // Only the kilogram value is range-checked. In imperial mode the limits apply
                    // after parselb2kg converts the typed pounds.
                    double kg = isMertricSystem ? tv : SportMathConvetUtil.parselb2kg(tv);
                    if ((kg > 270.9) || (kg < 10)) {
                        // Rejected input is reset: to "50.0" in metric mode, or to
                        // selectTargetWeight2 in imperial mode, which holds the last accepted
                        // pound value (initially "110.2").
                        et_target_value.setText(isMertricSystem ? "50.0" : selectTargetWeight2);
                        showInfoToast(getString(R.string.app_input_right_weight));
                    } else {
                        if (isMertricSystem) {
                            // Accepted text is stored exactly as typed and parsed again later by
                            // setUser or setVisit.
                            this.selectTargetWeight = target;
                        } else {
                            this.selectTargetWeight2 = target;
                        }
                        vp_quick_setup.setCurrentItem(pre + 1);
                        ib_pre.setVisibility(View.VISIBLE);
                    }
                } else {
                    showInfoToast(getString(R.string.app_input_target_weight));
                }
            } else if (pre == 3) {
                // Index 3 is the skin page when it is present and the goals page when it is not.
                // Both simply advance.
                vp_quick_setup.setCurrentItem(pre + 1);
                ib_pre.setVisibility(View.VISIBLE);
            } else if (pre == 4) {//without the skin color page this is the last page
                // Index 4 is the last page only when the skin page is left out. Otherwise it is
                // the goals page and the wizard moves on to sleep.
                if (skinFlag == false) {
                    startExpore();
                } else {
                    vp_quick_setup.setCurrentItem(pre + 1);
                    ib_pre.setVisibility(View.VISIBLE);
                }
            } else if (pre == 5) {//设置睡眠（最终）
                // Index 5 exists only with the skin page, and it is always the sleep page.
                startExpore();
            } else {
                // Reached from page 0, the welcome page, which moves to page 1 and shows the back
                // arrow.
                vp_quick_setup.setCurrentItem(pre + 1);
                ib_pre.setVisibility(View.VISIBLE);
            }
        } else if (i == R.id.btn_skip) {
            int pre = vp_quick_setup.getCurrentItem();
            // Skip advances without changing the back arrow or selectSkin, so any skin already
            // toggled on still counts.
            vp_quick_setup.setCurrentItem(pre + 1);
        } else if (i == R.id.ib_skin_1) {//白

            // Each skin button first resets the other five images to their normal drawables, then
            // toggles its own. Tapping the highlighted one sets selectSkin back to 0; otherwise it
            // becomes the only highlighted one.
            SkinManager.get().setImageDrawable(ib_skin6, R.drawable.sp_skin_dark_normal);
            SkinManager.get().setImageDrawable(ib_skin5, R.drawable.sp_skin_brown_normal);
            SkinManager.get().setImageDrawable(ib_skin4, R.drawable.sp_skin_yl_heavy_normal);
            SkinManager.get().setImageDrawable(ib_skin3, R.drawable.sp_skin_yellow_normal);
            SkinManager.get().setImageDrawable(ib_skin2, R.drawable.sp_skin_yl_light_normal);

            if (selectSkin == 1) {
                selectSkin = 0;
                SkinManager.get().setImageDrawable(ib_skin1, R.drawable.sp_skin_white_normal);
            } else {
                selectSkin = 1;
                SkinManager.get().setImageDrawable(ib_skin1, R.drawable.sp_skin_white_selected);
            }
        } else if (i == R.id.ib_skin_2) {//浅黄

            SkinManager.get().setImageDrawable(ib_skin6, R.drawable.sp_skin_dark_normal);
            SkinManager.get().setImageDrawable(ib_skin5, R.drawable.sp_skin_brown_normal);
            SkinManager.get().setImageDrawable(ib_skin4, R.drawable.sp_skin_yl_heavy_normal);
            SkinManager.get().setImageDrawable(ib_skin3, R.drawable.sp_skin_yellow_normal);
            SkinManager.get().setImageDrawable(ib_skin1, R.drawable.sp_skin_white_normal);

            if (selectSkin == 2) {
                selectSkin = 0;
                SkinManager.get().setImageDrawable(ib_skin2, R.drawable.sp_skin_yl_light_normal);
            } else {
                selectSkin = 2;
                SkinManager.get().setImageDrawable(ib_skin2, R.drawable.sp_skin_yl_light_selected);
            }
        } else if (i == R.id.ib_skin_3) {//肌肤色
            SkinManager.get().setImageDrawable(ib_skin6, R.drawable.sp_skin_dark_normal);
            SkinManager.get().setImageDrawable(ib_skin5, R.drawable.sp_skin_brown_normal);
            SkinManager.get().setImageDrawable(ib_skin4, R.drawable.sp_skin_yl_heavy_normal);
            SkinManager.get().setImageDrawable(ib_skin2, R.drawable.sp_skin_yl_light_normal);
            SkinManager.get().setImageDrawable(ib_skin1, R.drawable.sp_skin_white_normal);

            if (selectSkin == 3) {
                selectSkin = 0;
                SkinManager.get().setImageDrawable(ib_skin3, R.drawable.sp_skin_yellow_normal);
            } else {
                selectSkin = 3;
                SkinManager.get().setImageDrawable(ib_skin3, R.drawable.sp_skin_yellow_selected);
            }
        } else if (i == R.id.ib_skin_4) {//金色
            SkinManager.get().setImageDrawable(ib_skin6, R.drawable.sp_skin_dark_normal);
            SkinManager.get().setImageDrawable(ib_skin5, R.drawable.sp_skin_brown_normal);
            SkinManager.get().setImageDrawable(ib_skin3, R.drawable.sp_skin_yellow_normal);
            SkinManager.get().setImageDrawable(ib_skin2, R.drawable.sp_skin_yl_light_normal);
            SkinManager.get().setImageDrawable(ib_skin1, R.drawable.sp_skin_white_normal);

            if (selectSkin == 4) {
                selectSkin = 0;
                SkinManager.get().setImageDrawable(ib_skin4, R.drawable.sp_skin_yl_heavy_normal);
            } else {
                selectSkin = 4;
                SkinManager.get().setImageDrawable(ib_skin4, R.drawable.sp_skin_yl_heavy_selected);
            }
        } else if (i == R.id.ib_skin_5) {//棕色
            SkinManager.get().setImageDrawable(ib_skin6, R.drawable.sp_skin_dark_normal);
            SkinManager.get().setImageDrawable(ib_skin4, R.drawable.sp_skin_yl_heavy_normal);
            SkinManager.get().setImageDrawable(ib_skin3, R.drawable.sp_skin_yellow_normal);
            SkinManager.get().setImageDrawable(ib_skin2, R.drawable.sp_skin_yl_light_normal);
            SkinManager.get().setImageDrawable(ib_skin1, R.drawable.sp_skin_white_normal);

            if (selectSkin == 5) {
                selectSkin = 0;
                SkinManager.get().setImageDrawable(ib_skin5, R.drawable.sp_skin_brown_normal);
            } else {
                selectSkin = 5;
                SkinManager.get().setImageDrawable(ib_skin5, R.drawable.sp_skin_brown_selected);
            }
        } else if (i == R.id.ib_skin_6) {//黑色
            SkinManager.get().setImageDrawable(ib_skin5, R.drawable.sp_skin_brown_normal);
            SkinManager.get().setImageDrawable(ib_skin4, R.drawable.sp_skin_yl_heavy_normal);
            SkinManager.get().setImageDrawable(ib_skin3, R.drawable.sp_skin_yellow_normal);
            SkinManager.get().setImageDrawable(ib_skin2, R.drawable.sp_skin_yl_light_normal);
            SkinManager.get().setImageDrawable(ib_skin1, R.drawable.sp_skin_white_normal);

            if (selectSkin == 6) {
                selectSkin = 0;
                SkinManager.get().setImageDrawable(ib_skin6, R.drawable.sp_skin_dark_normal);
            } else {
                selectSkin = 6;
                SkinManager.get().setImageDrawable(ib_skin6, R.drawable.sp_skin_dark_selected);
            }
        } else if (i == R.id.rb_skin) {
            // Opens the shared help dialog with three skin description texts.
            showSkinDialog(getString(R.string.app_skin_des), getString(R.string.app_skin_des2), getString(R.string.app_skin_des3));
        } else if (i == R.id.rb_wake_up_title) {
            showSkinDialog(getString(R.string.app_target_sleep_down_des), "", "");

        }
    }

    /**
     * Builds a full-screen dialog that cannot be cancelled. isp tells whether the policy was ever
     * accepted, and isu whether an updated policy still needs acknowledging. When isp is true and
     * isu is false, the texts are left as the layout defines them.
     */
    private void showPrivacyDialog(final boolean isp, final boolean isu) {
        privacyDialog = new FullDialog(this);
        View view = null;
        String packageName = getResources().getString(R.string.app_package_name);
        // The view_login_inform_xwear layout is chosen for one value of the app_package_name
        // resource, or for a language code starting with fr, de, ru, es, it or pt. Any other case,
        // including an empty language code, uses view_login_inform.
        if (packageName.equals("xcom.xlyne.xwear")) {
            view = LayoutInflater.from(this).inflate(R.layout.view_login_inform_xwear, null);
        } else {
            if (TextUtils.isEmpty(language2) == false) {
                if (language2.startsWith("fr") || language2.startsWith("de") || language2.startsWith("ru")) {
                    view = LayoutInflater.from(this).inflate(R.layout.view_login_inform_xwear, null);//法语、德语、俄语的适配xwear的文本框样式
                } else {
                    if (language2.startsWith("es") || language2.startsWith("it") || language2.startsWith("pt")) {
                        view = LayoutInflater.from(this).inflate(R.layout.view_login_inform_xwear, null);//西语、意语、葡语也用xwear的文本框样式
                    } else {
                        view = LayoutInflater.from(this).inflate(R.layout.view_login_inform, null);
                    }
                }
            } else {
                view = LayoutInflater.from(this).inflate(R.layout.view_login_inform, null);
            }
        }
        CheckBox rb_privacy = view.findViewById(R.id.rb_privacy);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_content2 = view.findViewById(R.id.tv_content2);
        TextView tv_content22 = view.findViewById(R.id.tv_content22);
        TextView tv_content3 = view.findViewById(R.id.tv_content3);
        TextView tv_content33 = view.findViewById(R.id.tv_content33);
        TextView tv_content44 = view.findViewById(R.id.tv_content44);
        LinearLayout ll_inform_1 = view.findViewById(R.id.ll_inform_1);
        LinearLayout ll_inform_2 = view.findViewById(R.id.ll_inform_2);
        TextView tv_content44_2 = view.findViewById(R.id.tv_content441);

        if (isp == false) {
            // First-time form. It shows the title, the privacy link in tv_content2 and a numbered
            // notice in tv_content3, and hides tv_content22, which only the update form uses.
            tv_content.setText(getResources().getString(R.string.app_login_inform));
            if (packageName.equals("xcom.xlyne.xwear")) {
                tv_content2.setText(getResources().getString(R.string.app_privacy_policy1));
                tv_content3.setText(getResources().getString(R.string.app_login_inform_des0));
                tv_content33.setVisibility(View.GONE);
                tv_content44.setVisibility(View.GONE);
            } else {
                //user
                String privacyPolicy = getString(R.string.app_privacy_policy1);
                String userAgreement_des = getString(R.string.app_user_agreement_text1);
                tv_content2.setText(privacyPolicy);
                // A privacy link text of 12 or more characters moves the user agreement link into
                // row ll_inform_2, in the view with id tv_content441. Shorter texts use row
                // ll_inform_1 and tv_content44. Both link views open UserAgreementActivity.
                if (privacyPolicy.length() >= 12) {
                    ll_inform_1.setVisibility(View.GONE);
                    ll_inform_2.setVisibility(View.VISIBLE);
                    tv_content44_2.setText(userAgreement_des);
                } else {
                    ll_inform_1.setVisibility(View.VISIBLE);
                    ll_inform_2.setVisibility(View.GONE);
                    tv_content44.setText(userAgreement_des);
                }

                // Example with app_local set to 0 and every string non-empty:
                // "1.<des0>\n2.<des1>\n3.<des2>\n4.<des17>\n5.<des16>\n6.<des19>\n7.<des20>". Any
                // other app_local value appends only "\n3.<des16>", and only when des16 is not
                // empty.
                String str = "1." + getString(R.string.app_login_inform_des0) + "\n2." + getString(R.string.app_login_inform_des1);
                // The app_local resource must parse as an int, or this throws.
                int localHealthCode = Integer.parseInt(getString(R.string.app_local));
                String des16 = getResources().getString(R.string.app_login_inform_des16);
                String des2 = "";
                String des17 = "";
                String des19 = "";
                String des20 = "";

                if (localHealthCode == 0) {
                    des2 = getResources().getString(R.string.app_login_inform_des2);
                    des17 = getResources().getString(R.string.app_login_inform_des17);
                    des19 = getResources().getString(R.string.app_login_inform_des19);
                    des20 = getResources().getString(R.string.app_login_inform_des20);

                    if (!TextUtils.isEmpty(des2)) {
                        des2 = "\n3." + des2;
                    }
                    if (!TextUtils.isEmpty(des17)) {
                        des17 = "\n4." + des17;
                    }
                    if (!TextUtils.isEmpty(des16)) {
                        des16 = "\n5." + des16;
                    }
                    if (!TextUtils.isEmpty(des19)) {
                        des19 = "\n6." + des19;
                    }
                    if (!TextUtils.isEmpty(des20)) {
                        des20 = "\n7." + des20;
                    }
                } else {
                    if (!TextUtils.isEmpty(des16)) {
                        des16 = "\n3." + des16;
                    }
                }
                str = str + des2 + des17 + des16 + des19 + des20;

                tv_content3.setText(str);
                tv_content33.setVisibility(View.VISIBLE);
                tv_content44.setVisibility(View.VISIBLE);
            }
            tv_title.setVisibility(View.VISIBLE);
            tv_content3.setVisibility(View.VISIBLE);
            tv_content22.setVisibility(View.GONE);
            tv_content2.setVisibility(View.VISIBLE);
            tv_content44.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(QuickSetupActivity.this, UserAgreementActivity.class);
                    startActivity(intent);
                }
            });
            tv_content44_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(QuickSetupActivity.this, UserAgreementActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            if (isu == true) {
                // Update form. It hides the title, shows the update texts, underlines the whole
                // privacy link and empties the numbered notice.
                tv_title.setVisibility(View.GONE);
                tv_content.setText(getResources().getString(R.string.app_privacy_update) + "\n");
                tv_content22.setText(getResources().getString(R.string.app_privacy_update1));

                SpannableString ss = new SpannableString(getResources().getString(R.string.app_privacy_policy1));
                UnderlineSpan aUnderlineSpan = new UnderlineSpan();
                ss.setSpan(aUnderlineSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_content2.setText(ss);
                tv_content3.setText("");

                tv_content3.setVisibility(View.VISIBLE);
                tv_content22.setVisibility(View.VISIBLE);
                tv_content33.setVisibility(View.GONE);
                tv_content44.setVisibility(View.GONE);
            }
        }
        btn_privacy_no = view.findViewById(R.id.btn_cancel);
        btn_privacy_yes = view.findViewById(R.id.btn_sure);
        // In both forms, tapping tv_content2 opens PrivacyActivity without closing the dialog.
        tv_content2.setOnClickListener(new View.OnClickListener() {//隐私协议跳转
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(QuickSetupActivity.this, PrivacyActivity.class);
                startActivity(intent);
            }
        });

        // The accept button follows the checkbox: checking enables it and unchecking disables it.
        // Its starting state comes from the layout.
        rb_privacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btn_privacy_yes.setEnabled(true);
                } else {
                    btn_privacy_yes.setEnabled(false);
                }
            }
        });

        privacyDialog.setContentView(view);
        // Neither an outside touch nor back can close the dialog. Only the two buttons do.
        privacyDialog.setCanceledOnTouchOutside(false);
        privacyDialog.setCancelable(false);
        btn_privacy_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the wizard as well as the dialog.
                dismissPrivacyDialog();
                finish();
            }
        });
        // Accepting calls the application's initApplication first, then stores the flags. A first
        // acceptance sets privacy to true. An update acknowledgement stores
        // AppConstants.privaceUrlVersion and clears the update flag, so initData will not show the
        // dialog again for that version.
        btn_privacy_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyApplication) getApplication()).initApplication();
                if (isp == false) {
                    SpUtil.setPrivacy(QuickSetupActivity.this, true);
                } else {
                    if (isu == true) {
                        SpUtil.setPrivacyVersion(QuickSetupActivity.this, AppConstants.privaceUrlVersion);
                        SpUtil.setIsPrivacy(QuickSetupActivity.this, false);
                    }
                }
                dismissPrivacyDialog();
            }
        });
        privacyDialog.show();
    }

    /**
     * Guards against a null dialog because privacyDialog is created only when showPrivacyDialog
     * runs.
     */
    private void dismissPrivacyDialog() {
        if (null != privacyDialog) {
            privacyDialog.dismiss();
        }
    }

    /**
     * The dialog is built on the first call only. Later calls reuse it and replace the three
     * texts, so the tv_skin_des fields stay bound to this one view for the activity's life.
     */
    private void showSkinDialog(String des, String des2, String des3) {
        if (skinDialog == null) {
            skinDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_skin_des, null, false);
            View v = view.findViewById(R.id.view);
            ImageButton ib_close = view.findViewById(R.id.ib_close);
            tv_skin_des = view.findViewById(R.id.tv_skin_des);
            tv_skin_des2 = view.findViewById(R.id.tv_skin_des2);
            tv_skin_des3 = view.findViewById(R.id.tv_skin_des3);

            // Tapping either the background view or the close button dismisses the dialog without
            // clearing its texts.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissSkinDialog();
                }
            });
            ib_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissSkinDialog();
                }
            });

            skinDialog.setContentView(view);
        }
        tv_skin_des.setText(des);
        tv_skin_des2.setText(des2);
        tv_skin_des3.setText(des3);

        skinDialog.show();
    }

    private void dismissSkinDialog() {
        if (null != skinDialog) {
            skinDialog.dismiss();
        }
    }

    private void startExpore() {
        // Type 2 with a cached account result takes the account path. Without a cached result it
        // falls back to the visitor path. Types other than 0, 1 and 2 do nothing here, so the
        // wizard stays open.
        if (type == 2) {
            UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
            if (uirb != null) {
                UserInfo uis = uirb.getUserinfo();
                if (uis != null) {
                    // setUser writes the choices into the cached profile object first. The copy
                    // sent to the server is a clone with the name set to null, while the cached
                    // uirb keeps the original object with its name.
                    setUser(uirb, uis);
                    UserInfo userInfo2 = (UserInfo) uis.clone();
                    userInfo2.setName(null);
                    updateUser(uirb, userInfo2);
                    updateWeight(uirb);
                } else {
                    // With no profile yet, a new UserInfo is filled, and that same object is both
                    // sent and cached.
                    UserInfo ui = new UserInfo();
                    setUser(uirb, ui);
                    updateUser(uirb, ui);
                    updateWeight(uirb);
                }

                ((MyApplication) getApplication()).setUirb(uirb);
            } else {
                setVisit();
            }
        } else if (type == 0 || type == 1) {//游客
            setVisit();
        }
    }

    private void updateWeight(UserInfoResultBean uirb) {
        // Saves one weight record locally, then sends that record as a one-element array with the
        // user and session ids. The upload result is only logged.
        WeightInfoBean wib = new WeightInfoBean();

        if (isMertricSystem) {
            // The weight comes from joining the picker strings. For example, "50" + ".0" gives
            // 50.0. In imperial mode, "110" + ".2" gives 110.2 pounds, which parselb2kg converts.
            wib.setWeight(Float.parseFloat(selectWeight + selectWeight2));
        } else {
            wib.setWeight(SportMathConvetUtil.parselb2kg(Float.parseFloat(selectWeight3 + selectWeight4)));
        }
        wib.setDatestr(DateUtil.getTodayDate());
        // The record carries today's date string and DateUtil.getCurTime() divided by 1000.
        wib.setT(DateUtil.getCurTime() / 1000);

        if (wld == null) {
            wld = new WeightListDao(this);
        }
        wld.save(wib);

        UpdateWeightBean uwb = new UpdateWeightBean();
        uwb.setUserID(uirb.getUserID());
        uwb.setSessionID(uirb.getSessionID());
        WeightInfoBean[] wibs = new WeightInfoBean[1];
        wibs[0] = wib;
        uwb.setData(wibs);
        uploadWeight(uwb);
    }

    private void updateUser(UserInfoResultBean uirb, UserInfo userInfo2) {
        // Packs the account's user and session ids with the given profile for the update request.
        UpdateUserInfoBean uub = new UpdateUserInfoBean();
        uub.setUserID(uirb.getUserID());
        uub.setSessionID(uirb.getSessionID());
        uub.setUserinfo(userInfo2);

        updateUserInfo(uub);
    }

    /**
     * Fills the given profile from every wizard field, applies the skin color, time zone and
     * language code, and attaches the profile to uirb.
     */
    private void setUser(UserInfoResultBean uirb, UserInfo userInfo) {
        userInfo.setGender(selectGendor);
        if (isMertricSystem) {
            userInfo.setHeight(Float.parseFloat(selectHeight + selectHeight2));
            userInfo.setWeight(Float.parseFloat(selectWeight + selectWeight2));
            userInfo.setTargetWeight(Float.parseFloat(selectTargetWeight));
        } else {
            float ft = Float.parseFloat(selectHeight3);
            float in = Float.parseFloat(selectHeight4);
            // Imperial height converts feet and inches to centimetres separately, adds them, and
            // rounds the sum with FloatUtil.parser1Round. Weight and target weight are converted
            // from pounds.
            float cm1 = SportMathConvetUtil.parseFt2Cm(ft);
            float cm2 = SportMathConvetUtil.parseIn2Cm(in);
            userInfo.setHeight(FloatUtil.parser1Round(cm1 + cm2));

            float wt1 = Float.parseFloat(selectWeight3 + selectWeight4);
            userInfo.setWeight(SportMathConvetUtil.parselb2kg(wt1));

            float wt2 = Float.parseFloat(selectTargetWeight2);
            userInfo.setTargetWeight(SportMathConvetUtil.parselb2kg(wt2));
        }

        // Builds the birthday as year-month-day with two-digit month and day, padding a
        // single-character part with 0. For example, "1990", "1", "5" gives "1990-01-05".
        String birthday = selectYear + "-";
        if (selectMonth.length() == 1) {
            birthday = birthday + "0" + selectMonth + "-";
        } else {
            birthday = birthday + selectMonth + "-";
        }
        if (selectDay.length() == 1) {
            birthday = birthday + "0" + selectDay;
        } else {
            birthday = birthday + selectDay;
        }

        userInfo.setBirthday(birthday);
        // The max rate is 220 minus the age DateUtil.getAge computes from that birthday. For
        // example, age 34 gives 186.
        userInfo.setMaxRate(220 - DateUtil.getAge(birthday));
        userInfo.setTargetStep(Integer.parseInt(selectStep));
        userInfo.setTargetSleepPeriod(Integer.parseInt(selectPeriod));
        userInfo.setTargetKcal(Integer.parseInt(selectKcal));

        // The wake-up hour and minute are stored as ints parsed from the padded picker strings.
        userInfo.setWakeUpHour(CalendarUtils.parseInt(selectHour));
        userInfo.setWakeUpMinute(CalendarUtils.parseInt(selectMinute));
        setSkin(userInfo);
        userInfo.setTimeZone(DateUtil.getTimeZone());
        userInfo.setLangCode(LanguageUtil.getLanguageCode(getApplicationContext()));

        uirb.setUserinfo(userInfo);
    }

    /**
     * Builds the visitor profile from the same fields as setUser, but with the fixed name "User"
     * and without time zone or language code. It then replaces the stored visitor, saves the
     * weight locally and opens the main screen.
     */
    private void setVisit() {
        if (dao == null) {
            dao = new VisitInfoDao(this);
        }
        UserInfo ui = new UserInfo();
        ui.setName("User");
        ui.setGender(selectGendor);
        String birthday = selectYear + "-";
        if (selectMonth.length() == 1) {
            birthday = birthday + "0" + selectMonth + "-";
        } else {
            birthday = birthday + selectMonth + "-";
        }
        if (selectDay.length() == 1) {
            birthday = birthday + "0" + selectDay;
        } else {
            birthday = birthday + selectDay;
        }

        ui.setBirthday(birthday);
        ui.setMaxRate(220 - DateUtil.getAge(birthday));

        if (isMertricSystem) {
            ui.setHeight(Float.parseFloat(selectHeight + selectHeight2));
            ui.setWeight(Float.parseFloat(selectWeight + selectWeight2));
            ui.setTargetWeight(Float.parseFloat(selectTargetWeight));
        } else {
            float ft = Float.parseFloat(selectHeight3);
            float in = Float.parseFloat(selectHeight4);
            float cm1 = SportMathConvetUtil.parseFt2Cm(ft);
            float cm2 = SportMathConvetUtil.parseIn2Cm(in);
            ui.setHeight(FloatUtil.parser1Round(cm1 + cm2));

            float wt1 = Float.parseFloat(selectWeight3 + selectWeight4);
            ui.setWeight(SportMathConvetUtil.parselb2kg(wt1));

            float wt2 = Float.parseFloat(selectTargetWeight2);
            ui.setTargetWeight(SportMathConvetUtil.parselb2kg(wt2));
        }

        ui.setTargetStep(Integer.parseInt(selectStep));
        ui.setTargetSleepPeriod(Integer.parseInt(selectPeriod));
        ui.setTargetKcal(Integer.parseInt(selectKcal));

        ui.setWakeUpHour(CalendarUtils.parseInt(selectHour));
        ui.setWakeUpMinute(CalendarUtils.parseInt(selectMinute));
        setSkin(ui);

        // Deleting before inserting leaves one stored visitor row. The row read back by query, not
        // ui itself, is what UserManager receives.
        dao.delete();
        dao.insert(ui);
        UserInfo ui_v = dao.query();

        VisitInfoResultBean virb = new VisitInfoResultBean();
        // The visitor result always carries the fixed user id "visitor".
        virb.setUserID("visitor");
        virb.setVisitInfo(ui_v);

        UserManager um = UserManager.getInstance(this);
        um.setVirb(virb);

        // The weight is saved only to the local list; the visitor path makes no upload call.
        WeightInfoBean wib = new WeightInfoBean();

        if (isMertricSystem) {
            wib.setWeight(Float.parseFloat(selectWeight + selectWeight2));
        } else {
            wib.setWeight(SportMathConvetUtil.parselb2kg(Float.parseFloat(selectWeight3 + selectWeight4)));
        }
        wib.setDatestr(DateUtil.getTodayDate());
        wib.setT(DateUtil.getCurTime() / 1000);

        if (wld == null) {
            wld = new WeightListDao(this);
        }
        wld.save(wib);

        Intent intent = new Intent();
        intent.setClass(QuickSetupActivity.this, MainActivityNew.class);
        // Opens the main screen with the same showScan extra of 1 that the account path sends.
        intent.putExtra("showScan", 1);
        startActivity(intent);
        finish();
    }

    private void setSkin(UserInfo ui) {
        // selectSkin values 1 to 6 each map to one fixed color string. The value 0, or any other
        // value, stores an empty string.
        switch (selectSkin) {
            case 1://白色
                ui.setSkinColor("#ffffff");
                break;
            case 2://浅黄
                ui.setSkinColor("#ffe7cb");
                break;
            case 3://肌肤色
                ui.setSkinColor("#f6d794");
                break;
            case 4://金色
                ui.setSkinColor("#c88e50");
                break;
            case 5://棕色
                ui.setSkinColor("#624422");
                break;
            case 6://黑色
                ui.setSkinColor("#41280a");
                break;
            default:
                ui.setSkinColor("");
                break;
        }
    }

    private void updateUserInfo(UpdateUserInfoBean uib) {
        // Sends the profile update. A success reply is what ends the account path of the wizard.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateUserInfo(uib, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String object) {
                Logger.i(QuickSetupActivity.this, tag, "response=" + object);
                Gson gson = new Gson();
                // Gson parses the reply into BaseResultBean. Whether result_code is 0 or not, both
                // branches open MainActivityNew with showScan set to 1 and finish the wizard.
                BaseResultBean resultBean = gson.fromJson(object, BaseResultBean.class);
                if (resultBean != null && resultBean.getResult_code() == 0) {
                    Intent intent = new Intent();
                    intent.setClass(QuickSetupActivity.this, MainActivityNew.class);
                    intent.putExtra("showScan", 1);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(QuickSetupActivity.this, MainActivityNew.class);
                    intent.putExtra("showScan", 1);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFail(String error) {
                Logger.i(QuickSetupActivity.this, tag, "update userinfo fail");
            }

            @Override
            public void onNetWorkError() {

            }
        });
    }

    private void uploadWeight(UpdateWeightBean uwb) {
        // The weight upload is sent on its own. Nothing waits for it, so the wizard may already
        // have closed when it answers.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateWeight(uwb, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String object) {
                Logger.i(QuickSetupActivity.this, tag, "response=" + object);
            }

            @Override
            public void onFail(String error) {
                Logger.i(QuickSetupActivity.this, tag, "update weight fail");
            }

            @Override
            public void onNetWorkError() {

            }
        });
    }
}
