/*
 * Lets the user set a pregnancy due date and a last menstrual date, which are kept linked by a
 * fixed offset of 280 through DateUtil.getDateByDate, then saves them locally and, when the band
 * is set to get the female data, sends them to a connected wristband. onCreate finds the views,
 * loads the stored FemaleSetting into dueDay and lastDay, and registers this activity as the click
 * handler. Two lazily built picker dialogs edit the select* strings, and their confirm buttons
 * write dueDay and lastDay together. On save, a stored per-device connection string picks one of
 * two protocol stacks, and the success toast and finish come from that stack's callback.
 */
package com.eltavel.fitup.device.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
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
 * Also implements IBleWriteResponse because this activity is passed as the write response to
 * settingWomenState in syncFemale.
 */
public class PregnalSettingActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {
    private ImageButton ib_back;
    private RelativeLayout rl_due_date;
    private TextView tv_due_date_value;
    private RelativeLayout rl_last_menstrual;
    private TextView tv_last_menstrual_value;
    private Button btn_save;
    private FemaleSettingDao dao;
    /**
     * Last record loaded in initData, or the one just built on save; the save path reads the dates
     * back from this object.
     */
    private FemaleSetting setting;

    private SlidePickerView spv_due_year;
    private SlidePickerView spv_due_month;
    private SlidePickerView spv_due_day;
    /**
     * Working values of the due-date picker, updated by its listeners and joined as
     * "year-month-day" on confirm. Month and day are two-digit when picked from the lists but keep
     * their text form when preset from the label.
     */
    private String selectDueYear;
    private String selectDueMonth;
    private String selectDueDay;
    private SlidePickerView spv_last_year;
    private SlidePickerView spv_last_month;
    private SlidePickerView spv_last_day;
    /**
     * Working values of the last-menstrual picker, handled the same way as the due-date fields but
     * capped at today.
     */
    private String selectLastYear;
    private String selectLastMonth;
    private String selectLastDay;

    /**
     * Each dialog is built on its first open and reused afterwards; later opens only rebuild the
     * lists and reselect values.
     */
    private Dialog dueDialog, lastDialog;
    /**
     * Dates that save writes. Every path that sets one also sets the other, the due date being the
     * last date offset by 280.
     */
    private String dueDay;
    private String lastDay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pregnal_setting);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_female_status_bar);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        rl_due_date = (RelativeLayout) findViewById(R.id.rl_due_date);
        tv_due_date_value = (TextView) findViewById(R.id.tv_due_date_value);
        rl_last_menstrual = (RelativeLayout) findViewById(R.id.rl_last_menstrual);
        tv_last_menstrual_value = (TextView) findViewById(R.id.tv_last_menstrual_value);
        btn_save = (Button) findViewById(R.id.btn_save);
    }

    /**
     * The DAO is created lazily, so a later save can reuse it. Only a stored record whose type is
     * 3 supplies the dates; otherwise today and today offset by -280 are shown.
     */
    private void initData() {
        if (dao == null) {
            dao = new FemaleSettingDao(this);
        }
        setting = dao.query();
        if (setting == null) {
            dueDay = DateUtil.getTodayDate();
            lastDay = DateUtil.getDateByDate(dueDay, -280);
        } else {
            // type 3: pregnancy
            if (setting.getType() == 3) {
                dueDay = setting.getDueDate();
                lastDay = setting.getLastDay();
            } else {
                dueDay = DateUtil.getTodayDate();
                lastDay = DateUtil.getDateByDate(dueDay, -280);
            }
        }
        tv_due_date_value.setText(dueDay);
        tv_last_menstrual_value.setText(lastDay);
    }

    /**
     * All four clickable views go to this activity's onClick, which dispatches on the view id.
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_due_date.setOnClickListener(this);
        rl_last_menstrual.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_due_date:
                // The text is split on "-" and needs three parts, year, month and day. An empty
                // label falls back to today's date.
                String date = tv_due_date_value.getText().toString().trim();
                if (date.isEmpty()) {
                    date = DateUtil.getTodayDate();
                }
                String[] split = date.split("-");
                showDueDialog(split[0], split[1], split[2]);
                break;
            case R.id.rl_last_menstrual:
                String date2 = tv_last_menstrual_value.getText().toString().trim();
                if (date2.isEmpty()) {
                    date2 = DateUtil.getTodayDate();
                }
                String[] split2 = date2.split("-");
                showLastDialog(split2[0], split2[1], split2[2]);
                break;
            // Save deletes before it inserts, so the DAO holds the new record alone.
            case R.id.btn_save:
                if (dao == null) {
                    dao = new FemaleSettingDao(this);
                }
                setting = new FemaleSetting(lastDay, dueDay);
                dao.delete();
                dao.insert(setting);
                //save type
                SpUtil.setFemale(getApplicationContext(), 2);
                // If the band female notify flag is off, only the local save happens: toast and
                // finish.
                if(SpUtil.getBandFemaleNotify(getApplicationContext())) {
                    Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
                    // Sending needs a device object that reports connected and that
                    // DeviceDataManager has confirmed. Without all three, the local save ends with
                    // a toast and finish.
                    if (myDevices != null && myDevices.isConnect() && DeviceDataManager.getInstance().isConfirmed()) {
                        String[] splitLast = setting.getLastDay().split("-");
                        int year2 = Integer.parseInt(splitLast[0]);
                        // A leading zero is stripped before parsing. For example, "09" becomes
                        // substring(1, 2) = "9" and so 9, while "12" is parsed as it is. The
                        // due-date parts below are handled the same way.
                        int month2 = Integer.parseInt(splitLast[1].startsWith("0") ? splitLast[1].substring(1, 2) : splitLast[1]);
                        int day2 = Integer.parseInt(splitLast[2].startsWith("0") ? splitLast[2].substring(1, 2) : splitLast[2]);
                        TimeData lastTime = new TimeData(year2, month2, day2);
                        String[] splitDue = setting.getDueDate().split("-");
                        int yearDue = Integer.parseInt(splitDue[0]);
                        int monthDue = Integer.parseInt(splitDue[1].startsWith("0") ? splitDue[1].substring(1, 2) : splitDue[1]);
                        int dayDue = Integer.parseInt(splitDue[2].startsWith("0") ? splitDue[2].substring(1, 2) : splitDue[2]);
                        TimeData dueTime = new TimeData(yearDue, monthDue, dayDue);
                        // Built before the branch but used only by the syncFemale path; the other
                        // path gets the due-date numbers directly.
                        WomenSetting womenSetting = new WomenSetting(EWomenStatus.PREING, lastTime, dueTime);
                        // The stored string for this device's name and MAC selects the protocol.
                        // In both branches the toast and finish happen inside the protocol
                        // callback, not here.
                        String state = SpUtil.getConnectService(this, myDevices.getName(), myDevices.getMac());
                        if (TextUtils.equals(state, "service is UK")) {
                            setFemaleHeath(yearDue, monthDue, dayDue);
                        } else if (TextUtils.equals(state, "service is VEP")) {
                            syncFemale(womenSetting);
                        }
                    } else {
                        showSuccessToast(getString(R.string.app_save_success));
                        finish();
                    }
                }else{
                    showSuccessToast(getString(R.string.app_save_success));
                    finish();
                }
                break;
        }
    }

    /**
     * The first call inflates the calendar view, fills the year, month and day lists and registers
     * the listeners. Later calls take the else branch, which only reselects values and rebuilds
     * the day list.
     */
    private void showDueDialog(String year, String month, String day) {
        if (dueDialog == null) {
            dueDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_candlar, null);
            View transparentLayer = view.findViewById(R.id.view);
            Button cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button sure = (Button) view.findViewById(R.id.btn_sure);
            spv_due_year = (SlidePickerView) view.findViewById(R.id.spv_year);
            spv_due_month = (SlidePickerView) view.findViewById(R.id.spv_month);
            spv_due_day = (SlidePickerView) view.findViewById(R.id.spv_day);

            //init year
            List<String> years = new ArrayList<>();
            // Years run from 1920 to the year after the current one, so a due date can fall in the
            // following year.
            for (int i = 1920; i <= CalendarUtils.getCurYear() + 1; i++) {
                years.add(i + "");
            }
            spv_due_year.setData(years);
            //init month
            List<String> months = new ArrayList<>();
            for (int i = 1; i <= 12; i++) {
                months.add(i < 10 ? "0" + i : i + "");
            }
            spv_due_month.setData(months);
            //init day
            int dayNum = CalendarUtils.getDay(year, month);
            List<String> days = new ArrayList<>();
            for (int i = 1; i <= dayNum; i++) {
                days.add(i < 10 ? "0" + i : i + "");
            }
            spv_due_day.setData(days);

            // An empty part leaves that picker and its select field as they were.
            if (!year.isEmpty()) {
                spv_due_year.setSelected(year);
                selectDueYear = year;
            }
            if (!month.isEmpty()) {
                spv_due_month.setSelected(month);
                selectDueMonth = month;
            }
            if (!day.isEmpty()) {
                spv_due_day.setSelected(day);
                selectDueDay = day;
            }

            // Changing the year can change the month length (February), so the day list is rebuilt
            // and the chosen day is clamped. For example, selectDueDay "29" with a getDay result
            // of 28 gives 29 > 28, so the day resets to "01".
            spv_due_year.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String data) {
                    selectDueYear = data;
                    //checkout day
                    int dayNum = CalendarUtils.getDay(selectDueYear, selectDueMonth);
                    List<String> days = new ArrayList<>();
                    for (int i = 1; i <= dayNum; i++) {
                        days.add(i < 10 ? "0" + i : i + "");
                    }
                    spv_due_day.setData(days);
                    // The same leading-zero strip as on save: "07" becomes 7 for the comparison
                    // with dayNum.
                    int day = Integer.parseInt(selectDueDay.startsWith("0") ? selectDueDay.substring(1, 2) : selectDueDay);
                    if (day > dayNum) {
                        selectDueDay = "01";
                    }
                    spv_due_day.setSelected(selectDueDay);
                }

                @Override
                public void onScroll(boolean isNegative, String formatStr) {

                }
            });
            // The same rebuild and clamp as the year listener, driven by the new month.
            spv_due_month.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String data) {
                    selectDueMonth = data;
                    //checkout day
                    int dayNum = CalendarUtils.getDay(selectDueYear, selectDueMonth);
                    List<String> days = new ArrayList<>();
                    for (int i = 1; i <= dayNum; i++) {
                        days.add(i < 10 ? "0" + i : i + "");
                    }
                    spv_due_day.setData(days);
                    int day = Integer.parseInt(selectDueDay.startsWith("0") ? selectDueDay.substring(1, 2) : selectDueDay);
                    if (day > dayNum) {
                        selectDueDay = "01";
                    }
                    spv_due_day.setSelected(selectDueDay);
                }

                @Override
                public void onScroll(boolean isNegative, String formatStr) {

                }
            });
            // A day change only records the value; the list does not depend on the day.
            spv_due_day.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String data) {
                    selectDueDay = data;
                }

                @Override
                public void onScroll(boolean isNegative, String formatStr) {

                }
            });

            // The dimmed layer and the cancel button both close the dialog without touching
            // dueDay, lastDay or the labels.
            transparentLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDueDialog();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDueDialog();
                }
            });
            //确定
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm joins the picked parts, shows them, and recomputes the last
                    // menstrual date with an offset of -280 so the two labels stay linked.
                    String due = selectDueYear + "-" + selectDueMonth + "-" + selectDueDay;
                    dueDay = due;
                    tv_due_date_value.setText(dueDay);
                    //update last menstrual
                    String last = DateUtil.getDateByDate(due, -280);
                    lastDay = last;
                    tv_last_menstrual_value.setText(lastDay);
                    dismissDueDialog();
                }
            });
            dueDialog.setContentView(view);
            // Outside touches are ignored, so the dialog closes only through the layer, cancel or
            // confirm handlers.
            dueDialog.setCanceledOnTouchOutside(false);
            dueDialog.show();
        } else {
            // On reopen, any empty part falls back to the literal "2015", "3" or "30". The day
            // list is rebuilt for the resulting year and month before the day is selected.
            if (!year.isEmpty()) {
                spv_due_year.setSelected(year);
                selectDueYear = year;
            } else {
                spv_due_year.setSelected("2015");
                selectDueYear = "2015";
            }
            if (!month.isEmpty()) {
                spv_due_month.setSelected(month);
                selectDueMonth = month;
            } else {
                spv_due_month.setSelected("3");
                selectDueMonth = "3";
            }
            int dayNum = CalendarUtils.getDay(selectDueYear, selectDueMonth);
            List<String> days = new ArrayList<>();
            for (int i = 1; i <= dayNum; i++) {
                days.add(i < 10 ? "0" + i : i + "");
            }
            spv_due_day.setData(days);
            if (!day.isEmpty()) {
                spv_due_day.setSelected(day);
                selectDueDay = day;
            } else {
                spv_due_day.setSelected("30");
                selectDueDay = "30";
            }
            dueDialog.show();
        }
    }

    /**
     * The null check lets this run before the dialog exists.
     */
    private void dismissDueDialog() {
        if (dueDialog != null) {
            dueDialog.dismiss();
        }
    }

    /**
     * Works like showDueDialog, but the last menstrual date cannot be after today. Years stop at
     * the current year, and the month and day lists are trimmed when the current year or month is
     * picked.
     */
    private void showLastDialog(String year, String month, String day) {
        if (lastDialog == null) {
            lastDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_candlar, null);
            View transparentLayer = view.findViewById(R.id.view);
            Button cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button sure = (Button) view.findViewById(R.id.btn_sure);
            spv_last_year = (SlidePickerView) view.findViewById(R.id.spv_year);
            spv_last_month = (SlidePickerView) view.findViewById(R.id.spv_month);
            spv_last_day = (SlidePickerView) view.findViewById(R.id.spv_day);

            //init year
            List<String> years = new ArrayList<>();
            // Unlike the due-date picker, years end at the current year.
            for (int i = 1920; i <= CalendarUtils.getCurYear(); i++) {
                years.add(i + "");
            }
            spv_last_year.setData(years);
            //init month
            List<String> months = new ArrayList<>();
            for (int i = 1; i <= 12; i++) {
                months.add(i < 10 ? "0" + i : i + "");
            }
            spv_last_month.setData(months);
            //init day
            int dayNum = CalendarUtils.getDay(year, month);
            List<String> days = new ArrayList<>();
            for (int i = 1; i <= dayNum; i++) {
                days.add(i < 10 ? "0" + i : i + "");
            }
            spv_last_day.setData(days);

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

            // Caps the preset against today. In the current year only months up to today's month
            // are listed. For example, if today's month is 5 and the preset month is "07", then 7
            // > 5 and the month resets to "01". In today's month the days stop at today's day
            // number.
            long curTime = DateUtil.getCurTime();
            int curYear = DateUtil.getYear(curTime);
            int curMonth = DateUtil.getMonth(curTime);
            int curDay = DateUtil.getDay(curTime);
            if (CalendarUtils.parseInt(selectLastYear) == curYear) {
                List<String> monthList = new ArrayList<>();
                for (int i = 1; i <= curMonth; i++) {
                    monthList.add(i < 10 ? "0" + i : i + "");
                }
                spv_last_month.setData(monthList);
                int mm = CalendarUtils.parseInt(selectLastMonth);
                if (mm > curMonth) {
                    selectLastMonth = "01";
                }
                spv_last_month.setSelected(selectLastMonth);
                if (mm == curMonth) {
                    List<String> dayList = new ArrayList<>();
                    for (int i = 1; i <= curDay; i++) {
                        dayList.add(i < 10 ? "0" + i : i + "");
                    }
                    spv_last_day.setData(dayList);
                    if (CalendarUtils.parseInt(selectLastDay) > curDay) {
                        selectLastDay = "01";
                    }
                    spv_last_day.setSelected(selectLastDay);
                } else {
                    //checkout day
                    int dayNum1 = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                    List<String> dayList = new ArrayList<>();
                    for (int i = 1; i <= dayNum1; i++) {
                        dayList.add(i < 10 ? "0" + i : i + "");
                    }
                    spv_last_day.setData(dayList);
                    if (CalendarUtils.parseInt(selectLastDay) > dayNum1) {
                        selectLastDay = "01";
                    }
                    spv_last_day.setSelected(selectLastDay);
                }
            } else {
                //checkout day
                int dayNum1 = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                List<String> dayList = new ArrayList<>();
                for (int i = 1; i <= dayNum1; i++) {
                    dayList.add(i < 10 ? "0" + i : i + "");
                }
                spv_last_day.setData(dayList);
                if (CalendarUtils.parseInt(selectLastDay) > dayNum) {
                    selectLastDay = "01";
                }
                spv_last_day.setSelected(selectLastDay);
            }

            // Picking the current year trims the month list and may reset the month to "01".
            // Picking any other year restores all 12 months. The day list is then rebuilt and
            // clamped the same way in each case.
            spv_last_year.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String data) {
                    selectLastYear = data;
                    long curTime = DateUtil.getCurTime();
                    int curYear = DateUtil.getYear(curTime);
                    int curMonth = DateUtil.getMonth(curTime);
                    int curDay = DateUtil.getDay(curTime);
                    if (CalendarUtils.parseInt(selectLastYear) == curYear) {
                        List<String> monthList = new ArrayList<>();
                        for (int i = 1; i <= curMonth; i++) {
                            monthList.add(i < 10 ? "0" + i : i + "");
                        }
                        spv_last_month.setData(monthList);
                        int mm = CalendarUtils.parseInt(selectLastMonth);
                        if (mm > curMonth) {
                            selectLastMonth = "01";
                        }
                        spv_last_month.setSelected(selectLastMonth);
                        // In the current year the day list is limited to today's day number
                        // in the current month, and to the month's length otherwise.
                        int dayMax = CalendarUtils.parseInt(selectLastMonth) == curMonth ? curDay : CalendarUtils.getDay(selectLastYear, selectLastMonth);
                        List<String> dayList = new ArrayList<>();
                        for (int i = 1; i <= dayMax; i++) {
                            dayList.add(i < 10 ? "0" + i : i + "");
                        }
                        spv_last_day.setData(dayList);
                        if (CalendarUtils.parseInt(selectLastDay) > dayMax) {
                            selectLastDay = "01";
                        }
                        spv_last_day.setSelected(selectLastDay);
                    } else {
                        // Leaving the current year brings back all 12 months, and the earlier
                        // month selection is reapplied.
                        List<String> monthList = new ArrayList<>();
                        for (int i = 1; i <= 12; i++) {
                            monthList.add(i < 10 ? "0" + i : i + "");
                        }
                        spv_last_month.setData(monthList);
                        spv_last_month.setSelected(selectLastMonth);
                        int dayNum = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                        List<String> dayList = new ArrayList<>();
                        for (int i = 1; i <= dayNum; i++) {
                            dayList.add(i < 10 ? "0" + i : i + "");
                        }
                        spv_last_day.setData(dayList);
                        if (CalendarUtils.parseInt(selectLastDay) > dayNum) {
                            selectLastDay = "01";
                        }
                        spv_last_day.setSelected(selectLastDay);
                    }
                }

                @Override
                public void onScroll(boolean isNegative, String formatStr) {

                }
            });
            // A month change keeps the month list as it is; only the day list is rebuilt. It is
            // capped at today's day when the current year and month are chosen, and is the month
            // length otherwise.
            spv_last_month.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String data) {
                    selectLastMonth = data;
                    long curTime = DateUtil.getCurTime();
                    int curYear = DateUtil.getYear(curTime);
                    int curMonth = DateUtil.getMonth(curTime);
                    int curDay = DateUtil.getDay(curTime);
                    if (CalendarUtils.parseInt(selectLastYear) == curYear) {
                        if (CalendarUtils.parseInt(selectLastMonth) == curMonth) {
                            List<String> dayList = new ArrayList<>();
                            for (int i = 1; i <= curDay; i++) {
                                dayList.add(i < 10 ? "0" + i : i + "");
                            }
                            spv_last_day.setData(dayList);
                            if (CalendarUtils.parseInt(selectLastDay) > curDay) {
                                selectLastDay = "01";
                            }
                            spv_last_day.setSelected(selectLastDay);
                        } else {
                            //checkout day
                            int dayNum = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                            List<String> dayList = new ArrayList<>();
                            for (int i = 1; i <= dayNum; i++) {
                                dayList.add(i < 10 ? "0" + i : i + "");
                            }
                            spv_last_day.setData(dayList);
                            if (CalendarUtils.parseInt(selectLastDay) > dayNum) {
                                selectLastDay = "01";
                            }
                            spv_last_day.setSelected(selectLastDay);
                        }
                    } else {
                        //checkout day
                        int dayNum = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                        List<String> dayList = new ArrayList<>();
                        for (int i = 1; i <= dayNum; i++) {
                            dayList.add(i < 10 ? "0" + i : i + "");
                        }
                        spv_last_day.setData(dayList);
                        if (CalendarUtils.parseInt(selectLastDay) > dayNum) {
                            selectLastDay = "01";
                        }
                        spv_last_day.setSelected(selectLastDay);
                    }
                }

                @Override
                public void onScroll(boolean isNegative, String formatStr) {

                }
            });
            // As with the due picker, a day change only stores the value.
            spv_last_day.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String data) {
                    selectLastDay = data;
                }

                @Override
                public void onScroll(boolean isNegative, String formatStr) {

                }
            });

            // Closing through the layer or cancel discards the picked values for this session's
            // result, leaving the labels unchanged.
            transparentLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLastDialog();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLastDialog();
                }
            });
            //确定
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm stores the picked date and derives the due date with an offset of
                    // +280, the inverse of the due dialog's -280.
                    String last = selectLastYear + "-" + selectLastMonth + "-" + selectLastDay;
                    lastDay = last;
                    tv_last_menstrual_value.setText(lastDay);
                    //update due day
                    String due = DateUtil.getDateByDate(last, 280);
                    dueDay = due;
                    tv_due_date_value.setText(dueDay);
                    dismissLastDialog();
                }
            });
            lastDialog.setContentView(view);
            lastDialog.setCanceledOnTouchOutside(false);
            lastDialog.show();
        } else {
            // On reopen the year falls back to "2015" when empty. The month and day lists are then
            // rebuilt for that year with the same today caps as on first open.
            if (!year.isEmpty()) {
                spv_last_year.setSelected(year);
                selectLastYear = year;
            } else {
                spv_last_year.setSelected("2015");
                selectLastYear = "2015";
            }
            // The lists follow the preset with the same caps as on first open.
            long curTime = DateUtil.getCurTime();
            boolean curYear = CalendarUtils.parseInt(selectLastYear) == DateUtil.getYear(curTime);
            List<String> months = new ArrayList<>();
            for (int i = 1; i <= (curYear ? DateUtil.getMonth(curTime) : 12); i++) {
                months.add(i < 10 ? "0" + i : i + "");
            }
            spv_last_month.setData(months);
            if (!month.isEmpty()) {
                spv_last_month.setSelected(month);
                selectLastMonth = month;
            } else {
                spv_last_month.setSelected("3");
                selectLastMonth = "3";
            }
            // The day count is today's day number only in the current year and month; otherwise it
            // is the month length from CalendarUtils.getDay.
            int dayNum = curYear && CalendarUtils.parseInt(selectLastMonth) == DateUtil.getMonth(curTime) ? DateUtil.getDay(curTime) : CalendarUtils.getDay(selectLastYear, selectLastMonth);
            List<String> days = new ArrayList<>();
            for (int i = 1; i <= dayNum; i++) {
                days.add(i < 10 ? "0" + i : i + "");
            }
            spv_last_day.setData(days);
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
     * Left empty; the write result is not used. Completion is taken from the IWomenDataListener in
     * syncFemale.
     */
    @Override
    public void onResponse(int code) {

    }

    /**
     * Runs only when DeviceDataManager reports female-data support; otherwise nothing is sent and
     * no toast appears. The info carries isOpen true, mode 3 and the due date as year, month and
     * day.
     */
    private void setFemaleHeath(int year, int month, int day) {
        DeviceFunction function = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if (function != null && function.getWomen() == EFunctionStatus.SUPPORT) {
            JWFemaleHealthInfo femaleHealthInfo = new JWFemaleHealthInfo();
            femaleHealthInfo.isOpen = true;
            femaleHealthInfo.mode = 3;
            femaleHealthInfo.year = year;
            femaleHealthInfo.month = month;
            femaleHealthInfo.day = day;
            // The wristband call is submitted to the executor's disk-IO runner rather than made on
            // the calling thread.
            JWArchTaskExecutor.getInstance().executeOnDiskIO(new Runnable() {
                @Override
                public void run() {
                    WristbandManager.getInstance(PregnalSettingActivity.this)
                            .setFemaleHealth(femaleHealthInfo, new JWCallback() {
                                // Success logs, shows the saved toast and closes the activity. On
                                // error the result is only logged, and the screen stays open.
                                @Override
                                public void onSuccess() {
                                    Logger.i(PregnalSettingActivity.this, "WWWW", "set uk female health success");
                                    showSuccessToast(getString(R.string.app_save_success));
                                    finish();
                                }

                                @Override
                                public void onError(int code, String desc) {
                                    Logger.i(PregnalSettingActivity.this, "WWW", "set uk female health error, desc = " + desc);
                                }
                            });
                }
            });
        }
    }

    /**
     * Sends the prepared WomenSetting through the other protocol manager, passing this activity as
     * the write response. The toast and finish wait for the listener's data-change callback.
     */
    private void syncFemale(WomenSetting womenSetting) {
        VPOperateManager.getMangerInstance(getApplicationContext())
                .settingWomenState(this, new IWomenDataListener() {
                    @Override
                    public void onWomenDataChange(WomenData womenData) {
                        showSuccessToast(getString(R.string.app_save_success));
                        finish();
                    }
                }, womenSetting);
    }

}
