/*
 * Edits the menstrual or pregnancy-preparation cycle settings (period length, cycle interval,
 * smart prediction flag and the last period's start date), saves them through FemaleSettingDao
 * and, when band notification is on and a confirmed device is connected, sends them to the band.
 * onCreate reads the launch type, binds the views, loads any stored setting that matches that type
 * and wires the listeners. Three picker dialogs are built on first use and reused; each writes
 * back into the shared fields lengh, interval and lastDay. Saving replaces the stored row and then
 * either closes the screen at once or hands the values to one of two device protocols, chosen by a
 * stored service label. In the protocol branches the screen closes only from that protocol's
 * callback.
 */
package com.eltavel.fitup.device.activity;

import android.app.Dialog;
import android.content.Intent;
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
 * Implements IBleWriteResponse so that the activity itself can be passed as the write-response
 * listener to settingWomenState in syncFemale.
 */
public class MenstrualSettingActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {

    private final String tag = "MenstrualSettingActivity";
    private TextView tv_title;
    private ImageButton ib_back;
    private RelativeLayout rl_menstrual_lengh;
    private TextView tv_menstrual_lengh_value;
    private RelativeLayout rl_menstrual_interval;
    private TextView tv_menstrual_interval_value;
    private Switch sb_smart_predicion;
    private RelativeLayout rl_last_menstrual;
    private TextView tv_last_menstrual_value;
    private Button btn_save;
    /**
     * Any value other than 0 is treated as the pregnancy-preparation mode. The stored
     * FemaleSetting type is this value plus one: 1 for menstrual and 2 for preparation.
     */
    private int type;  // 0 ：月经  1：备孕
    /**
     * The defaults 5 and 28 stay in effect whenever no stored setting of the matching type exists.
     */
    private int lengh = 5;
    private int interval = 28;
    private boolean smartPredicion;
    /**
     * Dash-separated year-month-day text. onClick splits it into exactly three parts, and the date
     * picker rebuilds it with a zero-padded month and day.
     */
    private String lastDay;
    private FemaleSettingDao dao;
    private FemaleSetting setting;
    private Dialog lenghDialog;
    /**
     * Mirrors the length picker's current text. It is reseeded from the displayed value on every
     * open, so confirming without scrolling keeps the old value.
     */
    private String selectLengh;
    private Dialog intervalDialog;
    private String selectInterval;
    private Dialog lastDialog;
    private SlidePickerView spv_lengh;
    private SlidePickerView spv_interval;
    private SlidePickerView spv_last_day;
    private SlidePickerView spv_last_month;
    private SlidePickerView spv_last_year;
    /**
     * The three selectLast fields hold the date picker's working state as strings, padded as in
     * the picker lists. They are combined into lastDay only when the user confirms.
     */
    private String selectLastDay;
    private String selectLastMonth;
    private String selectLastYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menstrual_setting);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_female_status_bar);
        // The order matters here: getData must set type before initData chooses the title and the
        // stored row, and initView must bind the views before initData writes into them.
        // addListener runs last, so the initial setChecked call reaches no listener.
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The type stays 0 (menstrual) when the intent or the extra is missing.
            type = intent.getIntExtra("type",0);
        }
    }

    /**
     * 初始化UI
     */
    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        tv_title = findViewById(R.id.tv_title);
        rl_menstrual_lengh = findViewById(R.id.rl_menstrual_lengh);
        tv_menstrual_lengh_value = findViewById(R.id.tv_menstrual_lengh_value);
        rl_menstrual_interval = findViewById(R.id.rl_menstrual_interval);
        tv_menstrual_interval_value = findViewById(R.id.tv_menstrual_interval_value);
        sb_smart_predicion = findViewById(R.id.sb_smart_predicion);
        rl_last_menstrual = findViewById(R.id.rl_last_menstrual);
        tv_last_menstrual_value = findViewById(R.id.tv_last_menstrual_value);
        btn_save = findViewById(R.id.btn_save);
    }

    private void initData() {
        if (type == 0) {
            tv_title.setText(getString(R.string.app_menstrual));
        } else {
            tv_title.setText(getString(R.string.app_prepare_pregnant));
        }
        if (dao == null) {
            dao = new FemaleSettingDao(this);
        }
        // query yields the single stored setting, or null when nothing has been saved yet.
        setting = dao.query();
        if (setting != null) {
            // Stored values are reused only when the stored type matches this screen. Example: a
            // stored type-2 row with length 7, opened with type 0, still shows 5, 28 and today's
            // date.
            if (type == 0) {
                if (setting.getType() == 1) {
                    lengh = setting.getLengh();
                    interval = setting.getInterval();
                    smartPredicion = setting.isSmartPrediction();
                    lastDay = setting.getLastDay();
                } else {
                    lastDay = DateUtil.getTodayDate();
                }
            } else {
                if (setting.getType() == 2) {
                    lengh = setting.getLengh();
                    interval = setting.getInterval();
                    smartPredicion = setting.isSmartPrediction();
                    lastDay = setting.getLastDay();
                } else {
                    lastDay = DateUtil.getTodayDate();
                }
            }
        } else {
            lastDay = DateUtil.getTodayDate();
        }
        tv_menstrual_lengh_value.setText(lengh+"");
        tv_menstrual_interval_value.setText(interval+"");
        // The switch is set before addListener attaches its listener, so this does not fire
        // onCheckedChanged.
        if (smartPredicion) {
            sb_smart_predicion.setChecked(true);
        } else {
            sb_smart_predicion.setChecked(false);
        }
        tv_last_menstrual_value.setText(lastDay);
    }


    /**
     * 添加监听
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_menstrual_lengh.setOnClickListener(this);
        rl_menstrual_interval.setOnClickListener(this);
        sb_smart_predicion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the field changes here; nothing is persisted until save is pressed.
                smartPredicion = isChecked;
            }
        });
        rl_last_menstrual.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_menstrual_lengh:
                // The picker opens on the value currently displayed, not on a separately kept
                // selection.
                showLenghDialog(tv_menstrual_lengh_value.getText().toString());
                break;
            case R.id.rl_menstrual_interval:
                showIntervalDialog(tv_menstrual_interval_value.getText().toString());
                break;
            case R.id.rl_last_menstrual:
                // An empty label falls back to today so that split always yields the year, month
                // and day parts that showLastDialog takes in that order.
                String mLastDay = tv_last_menstrual_value.getText().toString().trim();
                if (mLastDay.isEmpty()) {
                    mLastDay = DateUtil.getTodayDate();
                }
                String[] split = mLastDay.split("-");
                showLastDialog(split[0], split[1], split[2]);
                break;
            case R.id.btn_save:
                if (dao == null) {
                    dao = new FemaleSettingDao(this);
                }
                // Deleting before inserting keeps a single row, which initData's query then reads
                // back on the next open, whichever mode was saved before.
                dao.delete();
                int mType;
                // Maps the screen type to the stored type: 0 becomes 1, and anything else becomes
                // 2.
                if (type == 0) {
                    mType = 1;
                } else {
                    mType = 2;
                }
                setting = new FemaleSetting(mType, lengh, interval, smartPredicion, lastDay);
                Logger.i(this, tag, "setting = " + setting.toString());
                dao.insert(setting);
                SpUtil.setFemale(getApplicationContext(), 2);
                // Without the band-notification preference, the settings are kept only in local
                // storage and the screen closes immediately.
                if (SpUtil.getBandFemaleNotify(getApplicationContext())) {
                    Logger.i(this, tag, "sync to watch");
                    Devices myDevices = ((MyApplication)getApplication()).getMyDevices();
                    // The sync requires a known device that is connected and confirmed by
                    // DeviceDataManager. Otherwise the save still counts as a success and the
                    // screen closes.
                    if (myDevices != null
                            && myDevices.isConnect()
                            && DeviceDataManager.getInstance().isConfirmed()) {
                        Logger.i(this, tag, "connected");
                        // Parses the saved date into integers. A leading zero is dropped by
                        // keeping the second character: "07" becomes "7" and then 7, while "12" is
                        // left as it is.
                        String[] splitDay = setting.getLastDay().split("-");
                        int ds = Integer.parseInt(splitDay[0]);
                        String mMonth = splitDay[1].startsWith("0") ? splitDay[1].substring(1,2) : splitDay[1];
                        int dm = Integer.parseInt(mMonth);
                        String mDay = splitDay[2].startsWith("0") ? splitDay[2].substring(1,2) : splitDay[2];
                        int dd = Integer.parseInt(mDay);
                        TimeData timeData = new TimeData(ds, dm, dd);
                        // This object is used only by the VPOperateManager path. Its status is
                        // always EWomenStatus.MENES, whatever the type, and it carries the length,
                        // the interval and the parsed date.
                        WomenSetting womenSetting = new WomenSetting(EWomenStatus.MENES,setting.getLengh(), setting.getInterval(),timeData);
                        // The service label is read from preferences keyed by the device name and
                        // MAC. If it matches neither label, nothing is sent and the screen stays
                        // open.
                        String connectService = SpUtil.getConnectService(this,
                                myDevices.getName(),
                                myDevices.getMac());
                        if (TextUtils.equals(connectService, "service is UK")) {
                            // The interval goes into mLengh (periodTime) and the length into mDays
                            // (menstrualPeriodTime). Example: length 5 and interval 28 give
                            // periodTime 28 and menstrualPeriodTime 5.
                            setFemaleHeath(ds, dm, dd,setting.getInterval(), setting.getLengh());
                        } else if (TextUtils.equals(connectService, "service is VEP")) {
                            syncFemale(womenSetting);
                        }
                    } else {
                        Logger.i(this, tag, "not connected");
                        showSuccessToast(getString(R.string.app_save_success));
                        finish();
                    }
                } else {
                    Logger.i(this, tag, "not sync to watch");
                    showSuccessToast(getString(R.string.app_save_success));
                    finish();
                }
                break;
        }
    }


    /**
     * 选择经期天数
     */
    private void showLenghDialog(String option) {
        // The dialog is built once, on first use. Later calls skip construction and only reseed
        // the selection.
        if (lenghDialog == null) {
            lenghDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_target_step, null);
            View viewBg = view.findViewById(R.id.view);
            Button btnCancel = view.findViewById(R.id.btn_cancel);
            Button btnSure = view.findViewById(R.id.btn_sure);
            spv_lengh = view.findViewById(R.id.spv_step);
            List<String> data = new ArrayList<>();
            // Offers 13 choices, "2" through "14", as plain unpadded text.
            for (int i = 2; i <=14; i++) {
                data.add(i+"");
            }
            spv_lengh.setData(data);
            viewBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLenghDialog();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLenghDialog();
                }
            });
            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLenghDialog();
                    // selectLengh is always either the reseeded option or a text reported by
                    // onSelect, so it parses as one of the listed numbers or the previously shown
                    // value.
                    lengh = Integer.parseInt(selectLengh);
                    tv_menstrual_lengh_value.setText(lengh+"");
                }
            });
            spv_lengh.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectLengh = text;
                }

                @Override
                public void onScroll(boolean isScroll, String text) {

                }
            });
            lenghDialog.setContentView(view);
            // Touches outside the dialog do not cancel it. The full-screen background view handles
            // taps instead, dismissing without applying the selection.
            lenghDialog.setCanceledOnTouchOutside(false);
            lenghDialog.show();
        }
        // Reseeding on every open discards a selection that was scrolled to and then cancelled.
        selectLengh = option;
        spv_lengh.setSelected(option);
        lenghDialog.show();
    }

    /**
     * 关闭选择经期天数
     */
    private void dismissLenghDialog() {
        if (lenghDialog != null) {
            lenghDialog.dismiss();
        }
    }


    /**
     * 选择经间隔天数
     * @param option
     */
    private void showIntervalDialog(final String option) {
        // Same lazy build-and-reuse pattern as the length dialog, here with the 86 choices from 15
        // to 100.
        if (intervalDialog == null) {
            intervalDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_target_step, null);
            View viewBg = view.findViewById(R.id.view);
            Button btnCancel = view.findViewById(R.id.btn_cancel);
            Button btnSure = view.findViewById(R.id.btn_sure);
            spv_interval = view.findViewById(R.id.spv_step);
            List<String> data = new ArrayList<>();
            for (int i = 15; i <=100; i++) {
                data.add(i+"");
            }
            spv_interval.setData(data);
            viewBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissIntervalDialog();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissIntervalDialog();
                }
            });
            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissIntervalDialog();
                    // The interval changes only on confirm. A cancel or a background tap leaves
                    // both the field and the label as they were.
                    interval = Integer.parseInt(selectInterval);
                    tv_menstrual_interval_value.setText(interval+"");
                }
            });
            spv_interval.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectInterval = text;
                }

                @Override
                public void onScroll(boolean isScroll, String text) {

                }
            });
            intervalDialog.setContentView(view);
            intervalDialog.setCanceledOnTouchOutside(false);
        }
        // Resets the working selection to the displayed interval, so an earlier cancelled scroll
        // is forgotten.
        selectInterval = option;
        spv_interval.setSelected(option);
        intervalDialog.show();
    }

    /**
     * 关闭选择经间隔天数
     */
    private void dismissIntervalDialog() {
        if (intervalDialog != null) {
            intervalDialog.dismiss();
        }
    }

    /**
     * 选择末次经期日期
     * @param year
     * @param month
     * @param day
     */
    private void showLastDialog(String year, String month, String day) {
        // On first use the dialog builds the year, month and day lists from the passed date and
        // then clamps them so that no future date can be picked. Later opens only move the
        // selections.
        if (lastDialog == null) {
            lastDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_candlar, null);
            View viewBg = view.findViewById(R.id.view);
            Button btnCancel = view.findViewById(R.id.btn_cancel);
            Button btnSure = view.findViewById(R.id.btn_sure);
            spv_last_year = view.findViewById(R.id.spv_year);
            spv_last_month = view.findViewById(R.id.spv_month);
            spv_last_day = view.findViewById(R.id.spv_day);
            List<String> data_year = new ArrayList<>();
            // Years run from 1920 through the current year, as unpadded text.
            for (int i = 1920; i <= CalendarUtils.getCurYear(); i++) {
                data_year.add(i+"");
            }
            spv_last_year.setData(data_year);
            List<String> data_month = new ArrayList<>();
            for (int i = 1; i <= 12; i++) {
                if (i < 10) {
                    data_month.add("0"+i);
                } else {
                    data_month.add(i+"");
                }
            }
            spv_last_month.setData(data_month);
            // The initial day count comes from CalendarUtils.getDay for the passed year and month,
            // and the days are listed from "01" up to that count.
            int curDay = CalendarUtils.getDay(year, month);
            List<String> data_day = new ArrayList<>();
            for (int i = 1; i <= curDay; i++) {
                if (i < 10) {
                    data_day.add("0"+i);
                } else {
                    data_day.add(i+"");
                }
            }
            spv_last_day.setData(data_day);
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
            long time = DateUtil.getCurTime();
            int curYear = DateUtil.getYear(time);
            int curMonth = DateUtil.getMonth(time);
            int today = DateUtil.getDay(time);
            // When the selected year is the current one, the months are cut to the current month.
            // A selected month past it falls back to "01".
            if (CalendarUtils.parseInt(selectLastYear) == curYear) { // 年份相同
                List<String> data_curMonth = new ArrayList<>();
                for (int i = 1; i <= curMonth; i++) {
                    if (i < 10) {
                        data_curMonth.add("0"+i);
                    } else {
                        data_curMonth.add(i+"");
                    }
                }
                spv_last_month.setData(data_curMonth);
                int selectM = CalendarUtils.parseInt(selectLastMonth);
                if (selectM > curMonth) {
                    selectLastMonth = "01";
                }
                spv_last_month.setSelected(selectLastMonth);
                // selectM was read before any reset to "01". With the current month 4 and a
                // selected month of 6, the month becomes "01", and the else branch sizes the days
                // for month "01".
                if (selectM == curMonth) { // 月份相同
                    List<String> data_day_today = new ArrayList<>();
                    for (int i = 1; i <= today; i++) {
                        if (i < 10) {
                            data_day_today.add("0"+i);
                        } else {
                            data_day_today.add(i+"");
                        }
                    }
                    // Within the current month, the days stop at today's date. A later selected
                    // day falls back to "01".
                    spv_last_day.setData(data_day_today);
                    if (CalendarUtils.parseInt(selectLastDay) > today) {
                        selectLastDay = "01";
                    }
                    spv_last_day.setSelected(selectLastDay);
                } else {
                    int mtoday = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                    List<String> data_day_today = new ArrayList<>();
                    for (int i = 1; i <= mtoday; i++) {
                        if (i < 10) {
                            data_day_today.add("0"+i);
                        } else {
                            data_day_today.add(i+"");
                        }
                    }
                    spv_last_day.setData(data_day_today);
                    if (CalendarUtils.parseInt(selectLastDay) > mtoday) {
                        selectLastDay = "01";
                    }
                    spv_last_day.setSelected(selectLastDay);
                }
            } else {
                // For a past year, the days are sized by getDay for the selected year and month,
                // but the fallback check compares against curDay, the count computed from the
                // passed year and month.
                int mtoday = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                List<String> data_day_today = new ArrayList<>();
                for (int i = 1; i <= mtoday; i++) {
                    if (i < 10) {
                        data_day_today.add("0"+i);
                    } else {
                        data_day_today.add(i+"");
                    }
                }
                spv_last_day.setData(data_day_today);
                if (CalendarUtils.parseInt(selectLastDay) > curDay) {
                    selectLastDay = "01";
                }
                spv_last_day.setSelected(selectLastDay);
            }

            // A year change rebuilds both the month list and the day list, keeping the current
            // selections where they still fit and falling back to "01" otherwise.
            spv_last_year.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectLastYear = text;
                    long time = DateUtil.getCurTime();
                    int curYear = DateUtil.getYear(time);
                    int curMonth = DateUtil.getMonth(time);
                    int today = DateUtil.getDay(time);
                    if (CalendarUtils.parseInt(selectLastYear) == curYear) {
                        List<String> data_curMonth = new ArrayList<>();
                        for (int i = 1; i <= curMonth; i++) {
                            if (i < 10) {
                                data_curMonth.add("0"+i);
                            } else {
                                data_curMonth.add(i+"");
                            }
                        }
                        spv_last_month.setData(data_curMonth);
                        int selectM = CalendarUtils.parseInt(selectLastMonth);
                        if (selectM > curMonth) {
                            selectLastMonth = "01";
                        }
                        spv_last_month.setSelected(selectLastMonth);
                        // In the current-year branch the day list is cut to today's date whatever
                        // month is selected, and a later day falls back to "01".
                        List<String> data_day_today = new ArrayList<>();
                        for (int i = 1; i <= today; i++) {
                            if (i < 10) {
                                data_day_today.add("0"+i);
                            } else {
                                data_day_today.add(i+"");
                            }
                        }
                        spv_last_day.setData(data_day_today);
                        if (CalendarUtils.parseInt(selectLastDay) > today) {
                            selectLastDay = "01";
                        }
                        spv_last_day.setSelected(selectLastDay);
                    } else {
                        // For a past year, all 12 months return, and the days follow the length of
                        // the selected month.
                        List<String> data_month = new ArrayList<>();
                        for (int i = 1; i <= 12; i++) {
                            if (i < 10) {
                                data_month.add("0"+i);
                            } else {
                                data_month.add(i+"");
                            }
                        }
                        spv_last_month.setData(data_month);
                        spv_last_month.setSelected(selectLastMonth);
                        int curDay = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                        List<String> data_day = new ArrayList<>();
                        for (int i = 1; i <= curDay; i++) {
                            if (i < 10) {
                                data_day.add("0"+i);
                            } else {
                                data_day.add(i+"");
                            }
                        }
                        spv_last_day.setData(data_day);
                        if (CalendarUtils.parseInt(selectLastDay) > curDay) {
                            selectLastDay = "01";
                        }
                        spv_last_day.setSelected(selectLastDay);
                    }
                }

                @Override
                public void onScroll(boolean isScroll, String text) {

                }
            });

            // A month change rebuilds only the day list: up to today in the current year and
            // month, otherwise the selected month's day count.
            spv_last_month.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectLastMonth = text;
                    long time = DateUtil.getCurTime();
                    int curYear = DateUtil.getYear(time);
                    int curMonth = DateUtil.getMonth(time);
                    int today = DateUtil.getDay(time);
                    if (CalendarUtils.parseInt(selectLastYear) == curYear) {
                        if (CalendarUtils.parseInt(selectLastMonth) == curMonth) {
                            List<String> data_day_today = new ArrayList<>();
                            for (int i = 1; i <= today; i++) {
                                if (i < 10) {
                                    data_day_today.add("0"+i);
                                } else {
                                    data_day_today.add(i+"");
                                }
                            }
                            spv_last_day.setData(data_day_today);
                            if (CalendarUtils.parseInt(selectLastDay) > today) {
                                selectLastDay = "01";
                            }
                            spv_last_day.setSelected(selectLastDay);
                        } else {
                            int curDay = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                            List<String> data_day = new ArrayList<>();
                            for (int i = 1; i <= curDay; i++) {
                                if (i < 10) {
                                    data_day.add("0"+i);
                                } else {
                                    data_day.add(i+"");
                                }
                            }
                            spv_last_day.setData(data_day);
                            if (CalendarUtils.parseInt(selectLastDay) > curDay) {
                                selectLastDay = "01";
                            }
                            spv_last_day.setSelected(selectLastDay);
                        }
                    } else {
                        int curDay = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                        List<String> data_day = new ArrayList<>();
                        for (int i = 1; i <= curDay; i++) {
                            if (i < 10) {
                                data_day.add("0"+i);
                            } else {
                                data_day.add(i+"");
                            }
                        }
                        spv_last_day.setData(data_day);
                        if (CalendarUtils.parseInt(selectLastDay) > curDay) {
                            selectLastDay = "01";
                        }
                        spv_last_day.setSelected(selectLastDay);
                    }
                }

                @Override
                public void onScroll(boolean isScroll, String text) {

                }
            });

            // A day change only records the text; no other list depends on the day.
            spv_last_day.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectLastDay = text;
                }

                @Override
                public void onScroll(boolean isScroll, String text) {

                }
            });

            viewBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLastDialog();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLastDialog();
                }
            });
            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The three picker strings form the new lastDay, which is also shown on the
                    // label and split again by onClick the next time the dialog opens.
                    String date = selectLastYear+"-"+selectLastMonth+"-"+selectLastDay;
                    lastDay = date;
                    tv_last_menstrual_value.setText(date);
                    dismissLastDialog();
                }
            });
            lastDialog.setContentView(view);
            lastDialog.setCanceledOnTouchOutside(false);
            lastDialog.show();
        } else {
            // When the dialog is reopened, the lists built earlier are kept and only the
            // selections move. Empty parts fall back to "2015", "3" and "30".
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

    /**
     * 关闭选择末次经期日期
     */
    private void dismissLastDialog() {
        if (lastDialog != null) {
            lastDialog.dismiss();
        }
    }

    /**
     * Write acknowledgement for the Evmero settingWomenState call. The outcome of the sync is
     * handled in onWomenDataChange instead.
     */
    @Override
    public void onResponse(int code) {

    }


    /**
     * 设置女性生理周期 UK
     * @param year   实际年份
     * @param month  月
     * @param day    日
     * @param mLengh 周期
     * @param mDays  持续天数
     */
    private void setFemaleHeath(int year, int month, int day, int mLengh, int mDays) {
        // Without capability data the method returns without closing the screen, although the
        // setting has already been saved locally.
        DeviceFunction supportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if (supportData == null) {
            return;
        }
        // The band gets the data only when the women function is reported as supported. Otherwise
        // the screen simply stays open.
        if (supportData.getWomen() == EFunctionStatus.SUPPORT) {
            JWFemaleHealthInfo healthInfo = new JWFemaleHealthInfo();
            healthInfo.isOpen = true;
            // The mode mirrors the stored type: 1 for menstrual and 2 for preparation.
            if (type == 0) {
                healthInfo.mode = 1;
            } else {
                healthInfo.mode = 2;
            }
            healthInfo.year = year;
            healthInfo.month = month;
            healthInfo.day = day;
            healthInfo.periodTime = mLengh;
            healthInfo.menstrualPeriodTime = mDays;
            // The band write is issued on the executor's disk-IO thread rather than directly in
            // the click handler.
            JWArchTaskExecutor.getInstance().executeOnDiskIO(new Runnable() {
                @Override
                public void run() {
                    WristbandManager.getInstance(MenstrualSettingActivity.this).setFemaleHealth(healthInfo, new JWCallback() {
                        @Override
                        public void onSuccess() {
                            Logger.i(MenstrualSettingActivity.this, "WWWW", "set uk female health success");
                            // Closing happens only on success, so the user stays on the screen
                            // after an error.
                            showSuccessToast(getString(R.string.app_save_success));
                            finish();
                        }

                        @Override
                        public void onError(int code, String desc) {
                            // An error is only logged: no toast is shown and the screen stays
                            // open.
                            Logger.i(MenstrualSettingActivity.this, "WWW","set uk female health error, desc = " + desc);
                        }
                    });
                }
            });
        }
    }

    /**
     * 设置女性生理周期
     * @param womenSetting
     */
    private void syncFemale(WomenSetting womenSetting) {
        Logger.i(this, tag, "sync female"+womenSetting.toString());
        // The activity is passed as the write response, whose onResponse is empty. The success
        // toast and closing happen when onWomenDataChange reports the device's data.
        VPOperateManager.getMangerInstance(getApplicationContext()).settingWomenState(this, new IWomenDataListener() {
            @Override
            public void onWomenDataChange(WomenData womenData) {
                Logger.i(MenstrualSettingActivity.this, tag, "womenData = " + womenData.toString());
                showSuccessToast(getString(R.string.app_save_success));
                finish();
            }
        }, womenSetting);
    }
}
