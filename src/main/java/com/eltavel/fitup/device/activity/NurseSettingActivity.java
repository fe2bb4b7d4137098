/*
 * Lets the user edit and save one settings record: gender, birth day, lengh, interval, a
 * prediction toggle and lastDay. When band notification is enabled and a confirmed band is
 * connected, it also pushes the record to that band. onCreate binds the views, loads the stored
 * record into fields and labels, then wires the clicks. Each row opens a picker dialog that is
 * built once; its pending select* values reach the fields and labels only when its confirm button
 * is pressed. Save replaces the stored record from those fields, then either finishes at once or
 * syncs through the UK or VEP library chosen by the device's stored connect-service string,
 * finishing only in that library's success callback.
 */
package com.eltavel.fitup.device.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.dao.FemaleSettingDao;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.FemaleSetting;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.utils.CalendarUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.IWomenDataListener;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.datas.WomenData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.model.enums.EWomenStatus;
import com.evmero.protocol.model.settings.WomenSetting;
import com.wind.me.xskinloader.SkinManager;
import com.renrilin.ukprotocollibary.WristbandManager;
import com.renrilin.ukprotocollibary.v2.JWCallback;
import com.renrilin.ukprotocollibary.v2.common.executor.JWArchTaskExecutor;
import com.renrilin.ukprotocollibary.v2.entity.JWFemaleHealthInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IBleWriteResponse so the activity can pass itself as the write-response argument of
 * settingWomenState in syncFemale. onResponse ignores the code, so the VEP save finishes through
 * the IWomenDataListener instead.
 */
public class NurseSettingActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {

    private ImageButton ib_back;
    private RelativeLayout rl_baby_gender;
    private TextView tv_baby_gender_value;
    private RelativeLayout rl_baby_birth_day;
    private TextView tv_baby_birth_day_value;
    private RelativeLayout rl_menstrual_lengh;
    private TextView tv_menstrual_lengh_value;
    private RelativeLayout rl_menstrual_interval;
    private TextView tv_menstrual_interval_value;
    private Switch sb_smart_predicion;
    private RelativeLayout rl_last_menstrual;
    private TextView tv_last_menstrual_value;
    private Button btn_save;
    /**
     * Every dialog field below starts null and is created on its first show, then reused. Later
     * shows only move the pickers' selections and keep whatever item lists the pickers last held.
     */
    private Dialog genderDialog;
    /**
     * Holds the token "FEMALE" or "MALE", not the localized label. initData, onClick and the
     * gender confirm button compare against these literal tokens, and the save path maps them to
     * ESex.
     */
    private String gender = "FEMALE";
    /**
     * A dash-separated year-month-day string. It is shown as-is in the label, saved unchanged, and
     * split on "-" both when its dialog opens and when it is sent to the band.
     */
    private String birthDay;
    /**
     * Defaults to 5 and to 28 for interval below. These values stay in force when no stored record
     * with type 4 exists, and they are what the labels show on a first visit.
     */
    private int lengh = 5;
    private int interval = 28;
    /**
     * Mirrors the switch through its change listener. It is only saved in the record and is not
     * sent to either band library.
     */
    private boolean smartPredicion;
    /**
     * Same dash-separated format as birthDay. The save path parses it into the TimeData handed to
     * both sync paths.
     */
    private String lastDay;
    private Dialog candlarDialog;
    private SlidePickerView spv_gender;
    private SlidePickerView spv_year;
    private SlidePickerView spv_month;
    private SlidePickerView spv_day;
    /**
     * Holds the localized label taken from the picker, not a token. The confirm button maps it
     * back to "MALE" or "FEMALE" by comparing it with the app_male string.
     */
    private String selectGender;
    /**
     * Pending birth-day parts, taken from the picker lists as zero-padded strings such as "05".
     * The list rebuilds reset them to "01" when they fall past the new range. btn_sure joins them
     * into birthDay.
     */
    private String selectYear;
    private String selectMonth;
    private String selectDay;
    private Dialog lenghDialog;
    private SlidePickerView spv_lengh;
    private Dialog intervalDialog;
    private SlidePickerView spv_interval;
    /**
     * Pending picker text for lengh and interval. It is parsed to int only on confirm, so
     * cancelling leaves the fields and labels unchanged.
     */
    private String selectLengh;
    private String selectInterval;
    private Dialog lastDialog;
    private SlidePickerView spv_last_year;
    private SlidePickerView spv_last_month;
    private SlidePickerView spv_last_day;
    /**
     * Pending parts for the lastDay dialog. They follow the same clamping rules as selectYear,
     * selectMonth and selectDay but belong to a separate dialog and separate pickers.
     */
    private String selectLastYear;
    private String selectLastMonth;
    private String selectLastDay;
    /**
     * Created lazily in initData. The save branch checks it again before use.
     */
    private FemaleSettingDao dao;
    /**
     * Holds the record read in initData and is replaced by the new record on save. The save path
     * reads the dates back from this object, not from the fields.
     */
    private FemaleSetting setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView must bind the views before initData writes into them.
        // addListener runs last, so setChecked in initData fires no change listener.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_setting);
        SkinManager.get()
                .setWindowStatusBarColor(getWindow(), R.color.nor_cl_female_status_bar);
        initView();
        initData();
        addListener();


    }

    /**
     * Only looks up and casts views. Every later method assumes these fields are non-null, so the
     * layout must contain each of these ids.
     */
    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        rl_baby_gender = (RelativeLayout) findViewById(R.id.rl_baby_gender);
        tv_baby_gender_value = (TextView) findViewById(R.id.tv_baby_gender_value);
        rl_baby_birth_day = (RelativeLayout) findViewById(R.id.rl_baby_birth_day);
        tv_baby_birth_day_value = (TextView) findViewById(R.id.tv_baby_birth_day_value);
        rl_menstrual_lengh = (RelativeLayout) findViewById(R.id.rl_menstrual_lengh);
        tv_menstrual_lengh_value = (TextView) findViewById(R.id.tv_menstrual_lengh_value);
        rl_menstrual_interval = (RelativeLayout) findViewById(R.id.rl_menstrual_interval);
        tv_menstrual_interval_value = (TextView) findViewById(R.id.tv_menstrual_interval_value);
        sb_smart_predicion = (Switch) findViewById(R.id.sb_smart_predicion);
        rl_last_menstrual = (RelativeLayout) findViewById(R.id.rl_last_menstrual);
        tv_last_menstrual_value = (TextView) findViewById(R.id.tv_last_menstrual_value);
        btn_save = (Button) findViewById(R.id.btn_save);

    }

    /**
     * Fills the fields from the stored record, or keeps the defaults, then mirrors every field
     * into its label or switch.
     */
    private void initData() {
        if (dao == null) {
            dao = new FemaleSettingDao(this);
        }

        setting = dao.query();
        // Only a record whose getType() returns 4 is loaded. When there is no record, or it has
        // another type, gender, lengh, interval and smartPredicion keep their initializers.
        if (setting != null && setting.getType() == 4) {
            gender = setting.getGender();
            birthDay = setting.getBirthDay();
            lengh = setting.getLengh();
            interval = setting.getInterval();
            smartPredicion = setting.isSmartPrediction();
            lastDay = setting.getLastDay();
        } else {
            // Both dates default to today's date from DateUtil, so the date dialogs always get a
            // non-empty string to split.
            birthDay = DateUtil.getTodayDate();
            lastDay = DateUtil.getTodayDate();
        }

        // Any token other than "FEMALE" shows the male label. A stored gender of null would throw
        // here, because equals is called on it.
        if (gender.equals("FEMALE")) {
            tv_baby_gender_value.setText(getString(R.string.app_female));
        } else {
            tv_baby_gender_value.setText(getString(R.string.app_male));
        }
        tv_baby_birth_day_value.setText(birthDay);
        // Appending "" turns the int into the text that onClick later passes straight to
        // showLenghDialog and showIntervalDialog as the current picker value.
        tv_menstrual_lengh_value.setText(lengh + "");
        tv_menstrual_interval_value.setText(interval + "");

        if (smartPredicion) {
            sb_smart_predicion.setChecked(true);
        } else {
            sb_smart_predicion.setChecked(false);
        }

        tv_last_menstrual_value.setText(lastDay);

    }

    /**
     * Rows open dialogs through this activity's onClick. The switch alone gets its own listener,
     * because it only toggles a field.
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_baby_gender.setOnClickListener(this);
        rl_baby_birth_day.setOnClickListener(this);
        rl_menstrual_lengh.setOnClickListener(this);
        rl_menstrual_interval.setOnClickListener(this);
        sb_smart_predicion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the field changes here. Nothing is stored or sent until btn_save is
                // pressed.
                smartPredicion = isChecked;
            }
        });
        rl_last_menstrual.setOnClickListener(this);
        btn_save.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_baby_gender:
                // The flag means "preselect male". It is false only when the token is exactly
                // "FEMALE", so a null or "MALE" token opens the picker on the male entry.
                if (gender != null && gender.equals("FEMALE")) {
                    showGenderDialog(false);
                } else {
                    showGenderDialog(true);
                }
                break;
            case R.id.rl_baby_birth_day:
                // Reads the label rather than birthDay, so the dialog starts from what the user
                // sees. An empty label falls back to today.
                String currentBirthDay = tv_baby_birth_day_value.getText().toString().trim();
                if (currentBirthDay.isEmpty()) {
                    currentBirthDay = DateUtil.getTodayDate();
                }
                // Needs exactly three dash-separated parts. Text with fewer parts would make
                // split[1] or split[2] throw ArrayIndexOutOfBoundsException.
                String[] split = currentBirthDay.split("-");
                showCandlarDialog(split[0], split[1], split[2]);
                break;
            case R.id.rl_menstrual_lengh:
                String currentMensLengh = tv_menstrual_lengh_value.getText().toString();
                // Passes the label text unparsed. showLenghDialog stores it as selectLengh, so
                // confirming without scrolling keeps the same number.
                showLenghDialog(currentMensLengh);
                break;
            case R.id.rl_menstrual_interval:
                String currentMensInterval = tv_menstrual_interval_value.getText().toString();
                showIntervalDialog(currentMensInterval);
                break;
            case R.id.rl_last_menstrual:
                String currentLastDay = tv_last_menstrual_value.getText().toString().trim();
                if (currentLastDay.isEmpty()) {
                    currentLastDay = DateUtil.getTodayDate();
                }
                String[] lastDaySplit = currentLastDay.split("-");
                // Same three-part split as the birth day, seeding the lastDay dialog from its
                // label.
                showLastDialog(lastDaySplit[0], lastDaySplit[1], lastDaySplit[2]);
                break;
            // Builds the record from the confirmed fields, not the labels. Unconfirmed picker
            // scrolls are therefore never saved.
            case R.id.btn_save:
                if (dao == null) {
                    dao = new FemaleSettingDao(this);
                }
                // Deletes before inserting, so the stored record is replaced by the new one rather
                // than kept beside it.
                dao.delete();
                setting = new FemaleSetting(
                        lengh,
                        interval,
                        gender,
                        birthDay,
                        smartPredicion,
                        lastDay
                );
                dao.insert(setting);
                SpUtil.setFemale(getApplicationContext(), 2);

                // When band notification is off, or no confirmed connected device exists, the save
                // is local only: the toast shows and the screen closes at once.
                if (SpUtil.getBandFemaleNotify(getApplicationContext())) {
                    Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
                    // All three conditions must hold: a device object, a live connection, and
                    // DeviceDataManager reporting the device as confirmed.
                    if (myDevices != null && myDevices.isConnect() && DeviceDataManager.getInstance().isConfirmed()) {
                        // Parses lastDay as year, month, day. A two-digit part starting with "0"
                        // has that zero dropped first: "05" becomes "5", which parses to 5. "12"
                        // is parsed unchanged.
                        String[] lastMensSplit = setting.getLastDay().split("-");
                        int year = Integer.parseInt(lastMensSplit[0]);

                        String monthS = lastMensSplit[1];
                        String dayS = lastMensSplit[2];
                        if (lastMensSplit[1].startsWith("0")) {
                            monthS = lastMensSplit[1].substring(1, 2);
                        }

                        if (lastMensSplit[2].startsWith("0")) {
                            dayS = lastMensSplit[2].substring(1, 2);
                        }
                        int month = Integer.parseInt(monthS);
                        int day = Integer.parseInt(dayS);

                        // TimeData receives plain ints. The year part is parsed without stripping,
                        // so a four-digit year such as "2000"-style text parses directly.
                        TimeData lastMenstruationTime = new TimeData(year, month, day);
                        String setGender = setting.getGender();
                        // "MALE" matches equalsIgnoreCase("Male") and gives ESex.MAN. "FEMALE",
                        // any other text, or null gives ESex.WOMEN.
                        ESex eSex;
                        if (setGender != null) {
                            if (setGender.equalsIgnoreCase("Male")) {
                                eSex = ESex.MAN;
                            } else {
                                eSex = ESex.WOMEN;
                            }
                        } else {
                            eSex = ESex.WOMEN;
                        }
                        // Same leading-zero handling as lastDay, written inline with ternaries. A
                        // part "07" becomes 7, and "10" stays 10.
                        String[] split1 = setting.getBirthDay().split("-");
                        int year1 = Integer.parseInt(split1[0]);
                        int month1 = Integer.parseInt(split1[1].startsWith("0") ? split1[1].substring(1, 2) : split1[1]);
                        int day1 = Integer.parseInt(split1[2].startsWith("0") ? split1[2].substring(1, 2) : split1[2]);
                        TimeData birthdayTime = new TimeData(year1, month1, day1);
                        // Built for both branches but only passed on in the VEP branch. The UK
                        // branch sends raw ints and lengh/interval instead, and never uses the
                        // gender or birth day.
                        WomenSetting womenSetting = new WomenSetting(EWomenStatus.MAMAMI, setting.getLengh(), setting.getInterval(), lastMenstruationTime, eSex, birthdayTime);

                        // The connect-service string is stored per device name and MAC. Only the
                        // exact strings "service is UK" and "service is VEP" choose a sync path.
                        String connectService = SpUtil.getConnectService(this, myDevices.getName(), myDevices.getMac());

                        // Returns instead of breaking. The toast and finish are then left to
                        // setFemaleHeath's success callback, and an unsupported device or an error
                        // keeps the screen open.
                        if (TextUtils.equals(connectService, "service is UK")) {
                            setFemaleHeath(year, month, day, setting.getInterval(), setting.getLengh());
                            return;
                        }

                        if (TextUtils.equals(connectService, "service is VEP")) {

                            // Finishing is deferred to the listener passed in syncFemale. When the
                            // string matches neither marker, nothing is sent and the screen stays
                            // open after saving.
                            syncFemale(womenSetting);

                        }
                    } else {
                        // Reached when notification is enabled but no device qualifies. The record
                        // is already saved, so the screen closes just as it does when notification
                        // is off.
                        showSuccessToast(getString(R.string.app_save_success));
                        finish();
                    }
                } else {
                    showSuccessToast(getString(R.string.app_save_success));
                    finish();
                }

                break;
        }
    }

    /**
     * Required by IBleWriteResponse. The write result code is ignored here.
     */
    @Override
    public void onResponse(int code) {

    }

    /**
     * Builds the two-entry picker once and reuses it. On each call it sets selectGender to the
     * label matching isMale before showing, so confirming without scrolling keeps that choice.
     */
    private void showGenderDialog(boolean isMale) {
        if (genderDialog == null) {
            genderDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_unit, null);
            View v = view.findViewById(R.id.view);
            spv_gender = (SlidePickerView) view.findViewById(R.id.spv_unit);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);

            // Entry order is male then female. The pickers are matched by label text, not index,
            // so this order only affects display.
            List<String> data = new ArrayList<>();
            data.add(getString(R.string.app_male));
            data.add(getString(R.string.app_female));
            spv_gender.setData(data);
            spv_gender.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectGender = text;
                }

                @Override
                public void onScroll(boolean isUp, String text) {

                }
            });

            // The backdrop view and the cancel button both just dismiss, leaving gender and the
            // label untouched.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissGenderDialog();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissGenderDialog();
                }
            });

            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Maps the chosen label to a token by comparing it with the male string. Any
                    // other label, such as the female string, becomes "FEMALE". A null selection
                    // becomes "MALE".
                    dismissGenderDialog();
                    if (selectGender != null) {
                        String male = getString(R.string.app_male);
                        if (selectGender.equals(male)) {
                            tv_baby_gender_value.setText(R.string.app_male);
                            gender = "MALE";
                        } else {
                            tv_baby_gender_value.setText(R.string.app_female);
                            gender = "FEMALE";
                        }
                    } else {
                        tv_baby_gender_value.setText(R.string.app_male);
                        gender = "MALE";
                    }

                }
            });

            genderDialog.setContentView(view);
            // Outside touches do not close it. Only the backdrop view, cancel and confirm close
            // it, through dismissGenderDialog.
            genderDialog.setCanceledOnTouchOutside(false);

        }

        // Seeds both the picker and selectGender, because the select listener may not fire when
        // the user confirms without scrolling.
        if (isMale) {
            selectGender = getString(R.string.app_male);
            spv_gender.setSelected(selectGender);
        } else {
            selectGender = getString(R.string.app_female);
            spv_gender.setSelected(selectGender);
        }

        genderDialog.show();
    }

    private void dismissGenderDialog() {
        if (genderDialog != null) {
            genderDialog.dismiss();
        }
    }

    /**
     * On its first call, builds year, month and day pickers, applies the passed date, then narrows
     * the lists so no day after today can be chosen. Later calls only reselect values.
     */
    private void showCandlarDialog(String year, String month, String day) {
        if (candlarDialog == null) {
            candlarDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_candlar, null);
            View v = view.findViewById(R.id.view);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            spv_year = (SlidePickerView) view.findViewById(R.id.spv_year);
            spv_month = (SlidePickerView) view.findViewById(R.id.spv_month);
            spv_day = (SlidePickerView) view.findViewById(R.id.spv_day);

            List<String> yearData = new ArrayList<>();
            // Years run from 1920 up to and including CalendarUtils.getCurYear(), so the list
            // never offers a future year.
            int startYear = 1920;
            for (int i = startYear; i <= CalendarUtils.getCurYear(); i++) {
                yearData.add(i + "");
            }
            spv_year.setData(yearData);

            List<String> monthData = new ArrayList<>();
            // Months are zero-padded ("01" to "12") to match the parts produced by splitting a
            // stored date, so setSelected can find them by text.
            for (int j = 1; j <= 12; j++) {
                if (j < 10) {
                    monthData.add("0" + j);
                } else {
                    monthData.add(j + "");
                }
            }
            spv_month.setData(monthData);

            // The first day list uses the day count CalendarUtils.getDay returns for the passed
            // year and month. The clamping below may replace it.
            int curYearDays = CalendarUtils.getDay(year, month);
            List<String> dayData = new ArrayList<>();
            for (int k = 1; k <= curYearDays; k++) {
                if (k < 10) {
                    dayData.add("0" + k);
                } else {
                    dayData.add(k + "");
                }
            }
            spv_day.setData(dayData);

            // Each part seeds both the picker and its select* field, since btn_sure reads only the
            // fields.
            if (!year.isEmpty()) {
                spv_year.setSelected(year);
                selectYear = year;
            }

            if (!month.isEmpty()) {
                spv_month.setSelected(month);
                selectMonth = month;
            }

            if (!day.isEmpty()) {
                spv_day.setSelected(day);
                selectDay = day;
            }

            // Narrows the lists when the seeded year is the current year: months are cut to 1
            // through the current month, and days are cut to 1 through today when the seeded month
            // is also current.
            long curTime = DateUtil.getCurTime();
            int curYear = DateUtil.getYear(curTime);
            int curMonth = DateUtil.getMonth(curTime);
            int curDay = DateUtil.getDay(curTime);
            int parseInt = CalendarUtils.parseInt(selectYear);
            if (parseInt == curYear) {
                List<String> curYearMonthData = new ArrayList<>();
                for (int l = 1; l <= curMonth; l++) {
                    if (l < 10) {
                        curYearMonthData.add("0" + l);
                    } else {
                        curYearMonthData.add(l + "");
                    }
                }
                spv_month.setData(curYearMonthData);
                int i = CalendarUtils.parseInt(selectMonth);
                // An out-of-range month resets to "01". For example, with the current month at 6
                // and "09" seeded, selectMonth becomes "01".
                if (i > curMonth) {
                    selectMonth = "01";
                }
                spv_month.setSelected(selectMonth);


                // Compares the month as originally seeded, i, not the possibly reset value. The
                // day list is capped at today only when that month equals the current month.
                if (i == curMonth) {
                    List<String> curYearMonthDayData = new ArrayList<>();
                    for (int m = 1; m <= curDay; m++) {
                        if (m < 10) {
                            curYearMonthDayData.add("0" + m);
                        } else {
                            curYearMonthDayData.add(m + "");
                        }
                    }
                    spv_day.setData(curYearMonthDayData);
                    int i2 = CalendarUtils.parseInt(selectDay);
                    if (i2 > curDay) {
                        selectDay = "01";
                    }
                    spv_day.setSelected(selectDay);
                } else {
                    // For an earlier month of the current year, days run to that month's count
                    // from CalendarUtils.getDay. An over-range selected day resets to "01".
                    int currentDaysData = CalendarUtils.getDay(selectYear, selectMonth);
                    List<String> curYearMonthDayData = new ArrayList<>();
                    for (int m = 1; m <= currentDaysData; m++) {
                        if (m < 10) {
                            curYearMonthDayData.add("0" + m);
                        } else {
                            curYearMonthDayData.add(m + "");
                        }
                    }
                    spv_day.setData(curYearMonthDayData);
                    int i2 = CalendarUtils.parseInt(selectDay);
                    if (i2 > currentDaysData) {
                        selectDay = "01";
                    }
                    spv_day.setSelected(selectDay);
                }
            } else {
                // For a past year, every month stays available and only the day list follows the
                // chosen month.
                int currentDaysData = CalendarUtils.getDay(selectYear, selectMonth);
                List<String> curYearMonthDayData = new ArrayList<>();
                for (int m = 1; m <= currentDaysData; m++) {
                    if (m < 10) {
                        curYearMonthDayData.add("0" + m);
                    } else {
                        curYearMonthDayData.add(m + "");
                    }
                }
                spv_day.setData(curYearMonthDayData);
                int i2 = CalendarUtils.parseInt(selectDay);
                // Checks against curYearDays, the count computed from the passed year and month.
                // That count was computed the same way as currentDaysData whenever both parts were
                // non-empty.
                if (i2 > curYearDays) {
                    selectDay = "01";
                }
                spv_day.setSelected(selectDay);
            }

            // Runs when the year picker reports a selection, and rebuilds the month and day lists
            // so the rest of the picked date remains valid for the new year.
            spv_year.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectYear = text;
                    long curTime = DateUtil.getCurTime();
                    int curYear = DateUtil.getYear(curTime);
                    int curMonth = DateUtil.getMonth(curTime);
                    int curDay = DateUtil.getDay(curTime);
                    int parseInt = CalendarUtils.parseInt(selectYear);
                    // When the year becomes current, months are cut to the current month, and the
                    // day list runs 1 through today's day number whichever month is selected.
                    // Out-of-range values reset to "01".
                    if (parseInt == curYear) {
                        List<String> curYearMonthData = new ArrayList<>();
                        for (int l = 1; l <= curMonth; l++) {
                            if (l < 10) {
                                curYearMonthData.add("0" + l);
                            } else {
                                curYearMonthData.add(l + "");
                            }
                        }
                        spv_month.setData(curYearMonthData);
                        int i1 = CalendarUtils.parseInt(selectMonth);
                        if (i1 > curMonth) {
                            selectMonth = "01";
                        }
                        spv_month.setSelected(selectMonth);

                        List<String> curYearMonthDayData = new ArrayList<>();
                        for (int m = 1; m <= curDay; m++) {
                            if (m < 10) {
                                curYearMonthDayData.add("0" + m);
                            } else {
                                curYearMonthDayData.add(m + "");
                            }
                        }
                        spv_day.setData(curYearMonthDayData);
                        int i2 = CalendarUtils.parseInt(selectDay);
                        if (i2 > curDay) {
                            selectDay = "01";
                        }
                        spv_day.setSelected(selectDay);
                    } else {
                        // When the year is a past one, the full twelve months come back and
                        // selectMonth is kept. The day list is rebuilt from CalendarUtils.getDay
                        // for the new year and month, so a year change can shrink or grow the
                        // count.
                        List<String> curYearMonthData = new ArrayList<>();
                        for (int n = 1; n <= 12; n++) {
                            if (n < 10) {
                                curYearMonthData.add("0" + n);
                            } else {
                                curYearMonthData.add(n + "");
                            }
                        }
                        spv_month.setData(curYearMonthData);
                        spv_month.setSelected(selectMonth);


                        int currentDaysData = CalendarUtils.getDay(selectYear, selectMonth);
                        List<String> curYearMonthDayData = new ArrayList<>();
                        for (int m = 1; m <= currentDaysData; m++) {
                            if (m < 10) {
                                curYearMonthDayData.add("0" + m);
                            } else {
                                curYearMonthDayData.add(m + "");
                            }
                        }
                        spv_day.setData(curYearMonthDayData);
                        int i2 = CalendarUtils.parseInt(selectDay);
                        if (i2 > currentDaysData) {
                            selectDay = "01";
                        }
                        spv_day.setSelected(selectDay);
                    }
                }

                @Override
                public void onScroll(boolean isUp, String text) {

                }
            });

            // Runs when the month picker reports a selection, and only the day list is rebuilt,
            // because the year and month lists are already valid.
            spv_month.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectMonth = text;

                    long curTime = DateUtil.getCurTime();
                    int curYear = DateUtil.getYear(curTime);
                    int curMonth = DateUtil.getMonth(curTime);
                    int curDay = DateUtil.getDay(curTime);
                    int parseInt = CalendarUtils.parseInt(selectYear);
                    // In the current year, the current month caps days at today. For example, with
                    // today's day at 14, a selected day of "20" becomes "01". Any other month uses
                    // its full count.
                    if (parseInt == curYear) {
                        int i = CalendarUtils.parseInt(selectMonth);
                        if (i == curMonth) {
                            List<String> curYearMonthDayData = new ArrayList<>();
                            for (int m = 1; m <= curDay; m++) {
                                if (m < 10) {
                                    curYearMonthDayData.add("0" + m);
                                } else {
                                    curYearMonthDayData.add(m + "");
                                }
                            }
                            spv_day.setData(curYearMonthDayData);
                            int i2 = CalendarUtils.parseInt(selectDay);
                            if (i2 > curDay) {
                                selectDay = "01";
                            }
                            spv_day.setSelected(selectDay);

                        } else {
                            int currentDaysData = CalendarUtils.getDay(selectYear, selectMonth);
                            List<String> curYearMonthDayData = new ArrayList<>();
                            for (int m = 1; m <= currentDaysData; m++) {
                                if (m < 10) {
                                    curYearMonthDayData.add("0" + m);
                                } else {
                                    curYearMonthDayData.add(m + "");
                                }
                            }
                            spv_day.setData(curYearMonthDayData);
                            int i2 = CalendarUtils.parseInt(selectDay);
                            if (i2 > currentDaysData) {
                                selectDay = "01";
                            }
                            spv_day.setSelected(selectDay);
                        }
                    } else {
                        // For past years, the day list always follows CalendarUtils.getDay, and a
                        // selected day past that count resets to "01".
                        int currentDaysData = CalendarUtils.getDay(selectYear, selectMonth);
                        List<String> curYearMonthDayData = new ArrayList<>();
                        for (int m = 1; m <= currentDaysData; m++) {
                            if (m < 10) {
                                curYearMonthDayData.add("0" + m);
                            } else {
                                curYearMonthDayData.add(m + "");
                            }
                        }
                        spv_day.setData(curYearMonthDayData);
                        int i2 = CalendarUtils.parseInt(selectDay);
                        if (i2 > currentDaysData) {
                            selectDay = "01";
                        }
                        spv_day.setSelected(selectDay);
                    }

                }

                @Override
                public void onScroll(boolean isUp, String text) {

                }
            });

            // Only records the day. The year and month listeners have already made the day list
            // valid.
            spv_day.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectDay = text;
                }

                @Override
                public void onScroll(boolean isUp, String text) {

                }
            });

            // The backdrop and cancel both dismiss without touching birthDay, so the pending
            // select* values are simply discarded from view.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissCandlarDialog();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissCandlarDialog();
                }
            });

            // Joins the pending parts with "-" into the same three-part shape that onClick and the
            // save path split later, then updates both the field and the label.
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String selectBirthDay = selectYear + "-" + selectMonth + "-" + selectDay;
                    birthDay = selectBirthDay;
                    tv_baby_birth_day_value.setText(birthDay);
                    dismissCandlarDialog();
                }
            });

            candlarDialog.setContentView(view);
            // Outside touches are ignored, so the backdrop view acts as the tap-away target
            // instead.
            candlarDialog.setCanceledOnTouchOutside(false);
            candlarDialog.show();
        } else {

            // On reuse, the pickers keep the item lists left by the last interaction, and only the
            // selections move to the passed parts.
            if (!year.isEmpty()) {
                spv_year.setSelected(year);
                selectYear = year;
            } else {
                // The preset fallback values apply only if a part is empty. onClick substitutes
                // today when the label is empty, but a label part could still be empty after
                // splitting.
                spv_year.setSelected("2015");
                selectYear = "2015";
            }

            if (!month.isEmpty()) {
                spv_month.setSelected(month);
                selectMonth = month;
            } else {
                spv_month.setSelected("3");
                selectMonth = "3";
            }

            if (!day.isEmpty()) {
                spv_day.setSelected(day);
                selectDay = day;
            } else {
                spv_day.setSelected("30");
                selectDay = "30";
            }


            candlarDialog.show();
        }

    }

    private void dismissCandlarDialog() {
        if (candlarDialog != null) {
            candlarDialog.dismiss();
        }
    }

    /**
     * The dialog reuses the layout named view_target_step with its spv_step picker, filled with
     * the values 2 through 14.
     */
    private void showLenghDialog(String curLengh) {
        // Seeded before the dialog exists or is shown, so confirming without scrolling parses the
        // current label value back unchanged.
        selectLengh = curLengh;
        if (lenghDialog == null) {
            lenghDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_target_step, null);
            View v = view.findViewById(R.id.view);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);

            spv_lengh = (SlidePickerView) view.findViewById(R.id.spv_step);
            List<String> data = new ArrayList<>();
            for (int i = 2; i <= 14; i++) {
                data.add(i + "");
            }
            spv_lengh.setData(data);
            // Selecting by text requires curLengh to be one of "2" to "14". Text outside that
            // range has no matching entry in the list.
            spv_lengh.setSelected(curLengh);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLenghDialog();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLenghDialog();
                }
            });

            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLenghDialog();
                    // Parses only on confirm. Because the picker offers only numeric entries and
                    // the seed comes from an int label, the parse input is a plain number.
                    lengh = Integer.parseInt(selectLengh);
                    tv_menstrual_lengh_value.setText(lengh + "");
                }
            });


            spv_lengh.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectLengh = text;
                }

                @Override
                public void onScroll(boolean isUp, String text) {

                }
            });

            lenghDialog.setContentView(view);
            lenghDialog.setCanceledOnTouchOutside(false);
            lenghDialog.show();
        } else {
            // Reuse path: only the selection moves, and selectLengh was already reset above.
            spv_lengh.setSelected(curLengh);
            lenghDialog.show();
        }


    }

    private void dismissLenghDialog() {
        if (lenghDialog != null) {
            lenghDialog.dismiss();
        }
    }

    /**
     * Same layout and flow as showLenghDialog, but with its own picker listing 15 through 100, and
     * writing to interval.
     */
    private void showIntervalDialog(String curInterval) {
        // Resetting on every call discards any scroll from a cancelled earlier visit.
        selectInterval = curInterval;
        if (intervalDialog == null) {
            intervalDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_target_step, null);
            View v = view.findViewById(R.id.view);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);

            spv_interval = (SlidePickerView) view.findViewById(R.id.spv_step);
            List<String> data = new ArrayList<>();
            for (int i = 15; i <= 100; i++) {
                data.add(i + "");
            }
            spv_interval.setData(data);
            spv_interval.setSelected(curInterval);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissIntervalDialog();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissIntervalDialog();
                }
            });

            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissIntervalDialog();
                    // Writes both the field saved by btn_save and the label that onClick reads on
                    // the next open.
                    interval = Integer.parseInt(selectInterval);
                    tv_menstrual_interval_value.setText(interval + "");
                }
            });


            spv_interval.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectInterval = text;
                }

                @Override
                public void onScroll(boolean isUp, String text) {

                }
            });

            intervalDialog.setContentView(view);
            intervalDialog.setCanceledOnTouchOutside(false);
            intervalDialog.show();
        } else {
            spv_interval.setSelected(curInterval);
            intervalDialog.show();
        }

    }

    private void dismissIntervalDialog() {
        if (intervalDialog != null) {
            intervalDialog.dismiss();
        }
    }

    /**
     * Mirrors showCandlarDialog step for step, with its own dialog, the spv_last_* pickers and the
     * selectLast* fields. Its confirm writes lastDay instead of birthDay.
     */
    private void showLastDialog(String year, String month, String day) {
        if (lastDialog == null) {
            lastDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_candlar, null);
            View v = view.findViewById(R.id.view);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            spv_last_year = (SlidePickerView) view.findViewById(R.id.spv_year);
            spv_last_month = (SlidePickerView) view.findViewById(R.id.spv_month);
            spv_last_day = (SlidePickerView) view.findViewById(R.id.spv_day);

            List<String> yearData = new ArrayList<>();
            int startYear = 1920;
            for (int i = startYear; i <= CalendarUtils.getCurYear(); i++) {
                yearData.add(i + "");
            }
            spv_last_year.setData(yearData);

            List<String> monthData = new ArrayList<>();
            for (int j = 1; j <= 12; j++) {
                if (j < 10) {
                    monthData.add("0" + j);
                } else {
                    monthData.add(j + "");
                }
            }
            spv_last_month.setData(monthData);

            // The initial day count comes from the passed year and month, just as in the birth-day
            // dialog.
            int curYearDays = CalendarUtils.getDay(year, month);
            List<String> dayData = new ArrayList<>();
            for (int k = 1; k <= curYearDays; k++) {
                if (k < 10) {
                    dayData.add("0" + k);
                } else {
                    dayData.add(k + "");
                }
            }
            spv_last_day.setData(dayData);

            if (!year.isEmpty()) {
                spv_last_year.setSelected(year);
                selectLastYear = year;
            }

            if (!month.isEmpty()) {
                spv_last_month.setSelected(month);
                selectLastMonth = month;
            }

            if (!day.isEmpty()) {
                spv_last_day.setSelected(day);
                selectLastDay = day;
            }

            long curTime = DateUtil.getCurTime();
            int curYear = DateUtil.getYear(curTime);
            int curMonth = DateUtil.getMonth(curTime);
            int curDay = DateUtil.getDay(curTime);
            // Applies the same rule: in the current year, months stop at the current month and, in
            // the current month, days stop at today, so lastDay cannot be in the future.
            int parseInt = CalendarUtils.parseInt(selectLastYear);
            if (parseInt == curYear) {
                List<String> curYearMonthData = new ArrayList<>();
                for (int l = 1; l <= curMonth; l++) {
                    if (l < 10) {
                        curYearMonthData.add("0" + l);
                    } else {
                        curYearMonthData.add(l + "");
                    }
                }
                spv_last_month.setData(curYearMonthData);
                int i = CalendarUtils.parseInt(selectLastMonth);
                if (i > curMonth) {
                    selectLastMonth = "01";
                }
                spv_last_month.setSelected(selectLastMonth);


                if (i == curMonth) {
                    List<String> curYearMonthDayData = new ArrayList<>();
                    for (int m = 1; m <= curDay; m++) {
                        if (m < 10) {
                            curYearMonthDayData.add("0" + m);
                        } else {
                            curYearMonthDayData.add(m + "");
                        }
                    }
                    spv_last_day.setData(curYearMonthDayData);
                    int i2 = CalendarUtils.parseInt(selectLastDay);
                    if (i2 > curDay) {
                        selectLastDay = "01";
                    }
                    spv_last_day.setSelected(selectLastDay);
                } else {
                    int currentDaysData = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                    List<String> curYearMonthDayData = new ArrayList<>();
                    for (int m = 1; m <= currentDaysData; m++) {
                        if (m < 10) {
                            curYearMonthDayData.add("0" + m);
                        } else {
                            curYearMonthDayData.add(m + "");
                        }
                    }
                    spv_last_day.setData(curYearMonthDayData);
                    int i2 = CalendarUtils.parseInt(selectLastDay);
                    if (i2 > currentDaysData) {
                        selectLastDay = "01";
                    }
                    spv_last_day.setSelected(selectLastDay);
                }
            } else {
                int currentDaysData = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                List<String> curYearMonthDayData = new ArrayList<>();
                for (int m = 1; m <= currentDaysData; m++) {
                    if (m < 10) {
                        curYearMonthDayData.add("0" + m);
                    } else {
                        curYearMonthDayData.add(m + "");
                    }
                }
                spv_last_day.setData(curYearMonthDayData);
                int i2 = CalendarUtils.parseInt(selectLastDay);
                // Checked against curYearDays, the count derived from the passed year and month,
                // as in the birth-day dialog.
                if (i2 > curYearDays) {
                    selectLastDay = "01";
                }
                spv_last_day.setSelected(selectLastDay);
            }

            // The year listener rebuilds the month and day lists with the same current-year and
            // past-year rules as the birth-day year listener.
            spv_last_year.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectLastYear = text;
                    long curTime = DateUtil.getCurTime();
                    int curYear = DateUtil.getYear(curTime);
                    int curMonth = DateUtil.getMonth(curTime);
                    int curDay = DateUtil.getDay(curTime);
                    int parseInt = CalendarUtils.parseInt(selectLastYear);
                    if (parseInt == curYear) {
                        List<String> curYearMonthData = new ArrayList<>();
                        for (int l = 1; l <= curMonth; l++) {
                            if (l < 10) {
                                curYearMonthData.add("0" + l);
                            } else {
                                curYearMonthData.add(l + "");
                            }
                        }
                        spv_last_month.setData(curYearMonthData);
                        int i1 = CalendarUtils.parseInt(selectLastMonth);
                        if (i1 > curMonth) {
                            selectLastMonth = "01";
                        }
                        spv_last_month.setSelected(selectLastMonth);

                        List<String> curYearMonthDayData = new ArrayList<>();
                        for (int m = 1; m <= curDay; m++) {
                            if (m < 10) {
                                curYearMonthDayData.add("0" + m);
                            } else {
                                curYearMonthDayData.add(m + "");
                            }
                        }
                        spv_last_day.setData(curYearMonthDayData);
                        int i2 = CalendarUtils.parseInt(selectLastDay);
                        if (i2 > curDay) {
                            selectLastDay = "01";
                        }
                        spv_last_day.setSelected(selectLastDay);
                    } else {
                        List<String> curYearMonthData = new ArrayList<>();
                        for (int n = 1; n <= 12; n++) {
                            if (n < 10) {
                                curYearMonthData.add("0" + n);
                            } else {
                                curYearMonthData.add(n + "");
                            }
                        }
                        spv_last_month.setData(curYearMonthData);
                        spv_last_month.setSelected(selectLastMonth);


                        int currentDaysData = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                        List<String> curYearMonthDayData = new ArrayList<>();
                        for (int m = 1; m <= currentDaysData; m++) {
                            if (m < 10) {
                                curYearMonthDayData.add("0" + m);
                            } else {
                                curYearMonthDayData.add(m + "");
                            }
                        }
                        spv_last_day.setData(curYearMonthDayData);
                        int i2 = CalendarUtils.parseInt(selectLastDay);
                        if (i2 > currentDaysData) {
                            selectLastDay = "01";
                        }
                        spv_last_day.setSelected(selectLastDay);
                    }
                }

                @Override
                public void onScroll(boolean isUp, String text) {

                }
            });

            // The month listener rebuilds only the day list, capping it at today in the current
            // month of the current year.
            spv_last_month.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectLastMonth = text;

                    long curTime = DateUtil.getCurTime();
                    int curYear = DateUtil.getYear(curTime);
                    int curMonth = DateUtil.getMonth(curTime);
                    int curDay = DateUtil.getDay(curTime);
                    int parseInt = CalendarUtils.parseInt(selectLastYear);
                    if (parseInt == curYear) {
                        int i = CalendarUtils.parseInt(selectLastMonth);
                        if (i == curMonth) {
                            List<String> curYearMonthDayData = new ArrayList<>();
                            for (int m = 1; m <= curDay; m++) {
                                if (m < 10) {
                                    curYearMonthDayData.add("0" + m);
                                } else {
                                    curYearMonthDayData.add(m + "");
                                }
                            }
                            spv_last_day.setData(curYearMonthDayData);
                            int i2 = CalendarUtils.parseInt(selectLastDay);
                            if (i2 > curDay) {
                                selectLastDay = "01";
                            }
                            spv_last_day.setSelected(selectLastDay);

                        } else {
                            int currentDaysData = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                            List<String> curYearMonthDayData = new ArrayList<>();
                            for (int m = 1; m <= currentDaysData; m++) {
                                if (m < 10) {
                                    curYearMonthDayData.add("0" + m);
                                } else {
                                    curYearMonthDayData.add(m + "");
                                }
                            }
                            spv_last_day.setData(curYearMonthDayData);
                            int i2 = CalendarUtils.parseInt(selectLastDay);
                            if (i2 > currentDaysData) {
                                selectLastDay = "01";
                            }
                            spv_last_day.setSelected(selectLastDay);
                        }
                    } else {
                        int currentDaysData = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                        List<String> curYearMonthDayData = new ArrayList<>();
                        for (int m = 1; m <= currentDaysData; m++) {
                            if (m < 10) {
                                curYearMonthDayData.add("0" + m);
                            } else {
                                curYearMonthDayData.add(m + "");
                            }
                        }
                        spv_last_day.setData(curYearMonthDayData);
                        int i2 = CalendarUtils.parseInt(selectLastDay);
                        if (i2 > currentDaysData) {
                            selectLastDay = "01";
                        }
                        spv_last_day.setSelected(selectLastDay);
                    }

                }

                @Override
                public void onScroll(boolean isUp, String text) {

                }
            });

            // Records the chosen day without further checks. The lists were already limited by the
            // year and month listeners.
            spv_last_day.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectLastDay = text;
                }

                @Override
                public void onScroll(boolean isUp, String text) {

                }
            });

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLastDialog();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLastDialog();
                }
            });

            // Joins the parts with "-" into lastDay. The save path splits this string into year,
            // month and day for TimeData and setFemaleHeath.
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String lastBirthDay = selectLastYear + "-" + selectLastMonth + "-" + selectLastDay;
                    lastDay = lastBirthDay;
                    tv_last_menstrual_value.setText(lastDay);
                    dismissLastDialog();
                }
            });

            lastDialog.setContentView(view);
            lastDialog.setCanceledOnTouchOutside(false);
            lastDialog.show();
        } else {

            // The reuse path matches the birth-day dialog, including the same preset fallbacks for
            // empty parts.
            if (!year.isEmpty()) {
                spv_last_year.setSelected(year);
                selectLastYear = year;
            } else {
                spv_last_year.setSelected("2015");
                selectLastYear = "2015";
            }

            if (!month.isEmpty()) {
                spv_last_month.setSelected(month);
                selectLastMonth = month;
            } else {
                spv_last_month.setSelected("3");
                selectLastMonth = "3";
            }

            if (!day.isEmpty()) {
                spv_last_day.setSelected(day);
                selectLastDay = day;
            } else {
                spv_last_day.setSelected("30");
                selectLastDay = "30";
            }


            lastDialog.show();
        }
    }

    private void dismissLastDialog() {
        if (lastDialog != null) {
            lastDialog.dismiss();
        }
    }

    /**
     * Sends the UK-library record. It acts only when DeviceDataManager reports women-function
     * support, so on other devices nothing is sent and the screen stays open.
     */
    private void setFemaleHeath(int year, int month, int day, int periodTime, int menstrualPeriodTime) {
        DeviceFunction data = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if (null != data && data.getWomen() == EFunctionStatus.SUPPORT) {
            JWFemaleHealthInfo info = new JWFemaleHealthInfo();
            // The record is sent switched on, with mode 4, and the lastDay parts go in as plain
            // ints.
            info.isOpen = true;
            info.mode = 4;
            info.year = year;
            info.month = month;
            info.day = day;
            // Parameter names follow the library fields. The caller passes interval as periodTime
            // and lengh as menstrualPeriodTime.
            info.periodTime = periodTime;
            info.menstrualPeriodTime = menstrualPeriodTime;
            // The WristbandManager call is handed to JWArchTaskExecutor's disk-IO executor rather
            // than made directly in the click handler.
            JWArchTaskExecutor.getInstance().executeOnDiskIO(new Runnable() {
                @Override
                public void run() {
                    WristbandManager.getInstance(NurseSettingActivity.this).setFemaleHealth(info, new JWCallback() {
                        @Override
                        public void onSuccess() {
                            // Success is the only UK-path route to the toast and finish. The
                            // record is already saved locally by then.
                            Logger.i(NurseSettingActivity.this, "WWWW", "set uk female health success");
                            showSuccessToast(getString(R.string.app_save_success));
                            finish();
                        }

                        @Override
                        public void onError(int code, String desc) {
                            // Errors are only logged with the library's description. The activity
                            // stays open and the local record remains saved.
                            Logger.i(NurseSettingActivity.this, "WWW", "set uk female health error, desc = " + desc);
                        }
                    });
                }
            });

        }
    }

    /**
     * Sends the VEP-library WomenSetting, passing this activity as the write-response callback and
     * a listener that finishes on the first women-data change.
     */
    private void syncFemale(WomenSetting womenSetting) {

        VPOperateManager.getMangerInstance(this.getApplicationContext()).settingWomenState(this, new IWomenDataListener() {
            @Override
            public void onWomenDataChange(WomenData womenData) {
                // Finishing happens only here for the VEP path. If the listener is never called,
                // the screen stays open after the local save.
                showSuccessToast(getString(R.string.app_save_success));
                finish();
            }
        }, womenSetting);

    }

}
