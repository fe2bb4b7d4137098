/*
 * Edits one alarm for the connected device and saves it as an AlarmConfig, either as a new alarm
 * or as a change to an existing one. onCreate runs getData, initView, initData and addListener in
 * that order: getData fills the selection fields from the launching Intent or from the current
 * time, initData writes them into the wheels and rows and starts an asynchronous read of the
 * device's alarms into clocks, and the listeners then keep those fields in step with the wheels
 * and the repeat, date and label dialogs. On save, onClick checks the fields and builds the
 * config, and addClock or modifyClock rejects a duplicate of an alarm in clocks before sending it
 * through DeviceOptManager. When not in 24-hour mode the hour is shown as 12-hour plus an AM/PM
 * flag and turned back into 0–23 on save. Repeat days are a seven-character '0'/'1' mask whose
 * index 6 is shown as Monday, down to index 0 as Sunday.
 */
package com.eltavel.fitup.device.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.WeekDay;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.AlarmListener;
import com.eltavel.fitup.deviceopt.model.Alarm;
import com.eltavel.fitup.deviceopt.model.AlarmConfig;
import com.eltavel.fitup.setup.adapter.RepeatAdapter;
import com.eltavel.fitup.setup.adapter.WeekDayAdapter;
import com.eltavel.fitup.utils.CalendarUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.InputMethodUtils;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Its own onClick handles the back button, the save button and the date, repeat and label rows;
 * every other listener is an anonymous class.
 */
public class AddAlarm2Activity extends BaseActivity implements View.OnClickListener {


    /**
     * Log tag passed to Logger by the alarm-read callback and the month wheel listener.
     */
    private final String tag = "AddAlarm2Activity";

    private ImageButton ib_back;
    private Button btn_sure;
    private TextView tv_pre, tv_suf;
    /**
     * Used only when is24Mode is false: true means AM. initData sets it from the incoming hour,
     * the hour wheel flips it when scrolled onto "12", and the save path reads it to rebuild the
     * 0–23 hour.
     */
    private boolean amFlag;//当前是上午还是下午

    /**
     * Set in getData from the time-unit setting; it stays false when that setting is not 1, 2 or
     * 3.
     */
    private boolean is24Mode;//是否是24小时制
    /**
     * Chooses which AM/PM label is visible: the one before the hour wheel when true, the one after
     * it when false.
     */
    private boolean isChineseSystem;

    private SlidePickerView spv_hour, spv_min;
    private RelativeLayout rl_date, rl_repeat, rl_label;
    private TextView tv_date_value, tv_repeat_value, tv_label_value;


    /**
     * The repeat dialog and its adapter are built on the first showRepeatDialog call and reused
     * afterwards.
     */
    private Dialog dialog;
    private RepeatAdapter adapter;
    //日期选择器
    private Dialog dateDialog;
    /**
     * Wheels of the date dialog, assigned only when dateDialog is first built; initDate uses them,
     * so it must not run before then.
     */
    private SlidePickerView spv_last_year;
    private SlidePickerView spv_last_month;
    private SlidePickerView spv_last_day;

    /**
     * Created in initData; the label dialog posts its keyboard show and hide onto it, so that
     * dialog needs initData to have run first.
     */
    private Handler handler;
    //标签编辑
    private Dialog labelDialog;
    private EditText et_tag;
    private ImageButton ib_clean;

    //周几的列表
    private Dialog weekDayDialog;
    /**
     * Seven WeekDay items, Monday first and Sunday last, created together with weekDayDialog and
     * reused on every later showing.
     */
    private List<WeekDay> days;
    private WeekDayAdapter dayAdapter;


    /**
     * Selects the save path in onClick: 0 leads to addClock, 1 to modifyClock; any other value
     * saves nothing.
     */
    private int type = 0;//0为新建，1为修改
    //设置信息
    private boolean openFlag = true;
    /**
     * Two-digit strings. After initData the hour is "00".."23" in 24-hour mode and "01".."12" in
     * 12-hour mode.
     */
    private String selectHour = "00";
    private String selectMin = "00";
    /**
     * Year, month and day joined by '-'. Several places split it on '-' and read three parts, so
     * it must keep that form; initData sets it to today for repeating types or when it is empty.
     */
    private String selectDate = "";
    /**
     * Repeat kind that decides which date and mask the save path writes.
     */
    private int selectType = 0;//0为单次 1为工作日 2为每天 3为自定义
    /**
     * Repeat mask, only saved as-is when selectType is 3.
     */
    private String selectDay = "0000000";
    /**
     * id, address and maFlag come from the Intent only in edit mode and are copied back onto the
     * config in the modify path.
     */
    private int id = 0;
    private String address = "";
    private String maFlag = "";
    /**
     * Read from the Intent in both modes and copied onto the saved config unchanged.
     */
    private int scene = 0;
    private String label = "";

    /**
     * Working values of the date dialog wheels; they reach selectDate only when that dialog is
     * confirmed.
     */
    private String selectLastYear = "2021";
    private String selectLastMonth = "03";
    private String selectLastDay = "30";




    /**
     * Alarms already on the device, filled by the getClock callback. Until that callback adds
     * entries the list is empty and the duplicate check in addClock and modifyClock finds nothing.
     */
    private List<AlarmConfig> clocks;


    /**
     * The order is required: getData must fill the mode and selection fields before initData
     * converts and shows them, initView must bind the views initData writes to, and listeners are
     * attached only once the wheels hold their data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_alarm2);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        addListener();
    }


    /**
     * Sets the clock mode and system language, then the selection state. Type 1 (edit) takes every
     * value from Intent extras; otherwise the hour and minute come from the current time.
     */
    private void getData() {
        int unit_time = SpUtil.getTimeUnit(this);
        // Time-unit setting: 1 follows the phone's own 24-hour setting, 2 forces 24-hour, 3 forces
        // 12-hour.
        if (unit_time == 1) {
            is24Mode = PhoneSystemUtil.is24Hour(getApplicationContext());
        } else if (unit_time == 2) {
            is24Mode = true;
        } else if (unit_time == 3) {
            is24Mode = false;
        }
        isChineseSystem = PhoneSystemUtil.isChineseSystem(getApplicationContext());
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            // Edit mode: the caller must supply the alarm's hour, minute, repeat kind, mask, date,
            // id, address, flag, scene and label as extras.
            if (type == 1) {
                openFlag = intent.getBooleanExtra("isOpen", true);
                selectHour = intent.getStringExtra("hour");
                selectMin = intent.getStringExtra("min");
                selectType = intent.getIntExtra("rType", 0);
                selectDay = intent.getStringExtra("days");
                selectDate = intent.getStringExtra("date");
                id = intent.getIntExtra("id", 0);
                address = intent.getStringExtra("address");
                maFlag = intent.getStringExtra("maFlag");
                scene = intent.getIntExtra("scene", 0);
                label = intent.getStringExtra("label");
            } else {
                // New alarm: the time wheels start at the current hour and minute, and the label
                // starts as the app's default alarm name.
                selectHour = DateUtil.formatH(DateUtil.getCurTime());
                selectMin = DateUtil.formatM(DateUtil.getCurTime());
                label = getString(R.string.app_clock);
                scene = intent.getIntExtra("scene", 0);
            }
        } else {
            // Without an Intent only the time is set; type stays 0 and the label stays empty.
            selectHour = DateUtil.formatH(DateUtil.getCurTime());
            selectMin = DateUtil.formatM(DateUtil.getCurTime());
        }
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        btn_sure = (Button) findViewById(R.id.btn_add_clock_save);
        tv_pre = (TextView) findViewById(R.id.tv_pre);
        tv_suf = (TextView) findViewById(R.id.tv_suf);
        spv_hour = (SlidePickerView) findViewById(R.id.spv_hour);
        spv_min = (SlidePickerView) findViewById(R.id.spv_min);
        rl_date = (RelativeLayout) findViewById(R.id.rl_date);
        tv_date_value = (TextView) findViewById(R.id.tv_date_value);
        rl_repeat = (RelativeLayout) findViewById(R.id.rl_repeat);
        tv_repeat_value = (TextView) findViewById(R.id.tv_repeat_value);
        rl_label = (RelativeLayout) findViewById(R.id.rl_label);
        tv_label_value = (TextView) findViewById(R.id.tv_label_value);
    }

    /**
     * Fills the hour and minute wheels, converts the stored hour for 12-hour display, and fills
     * the date and repeat rows from selectType. getClock runs first so the device read is under
     * way while the UI is built.
     */
    private void initData() {
        getClock();
        // Must exist before the label dialog is opened, since that dialog posts keyboard actions
        // onto it.
        handler = new Handler();
        String curDate = DateUtil.getTodayDate();
        List<String> hours = new ArrayList<>();
        // 24-hour mode hides both AM/PM labels and offers "00".."23".
        if (is24Mode) {
            tv_pre.setVisibility(View.INVISIBLE);
            tv_suf.setVisibility(View.INVISIBLE);
            for (int i = 0; i < 24; i++) {
                if (i > 9) {
                    hours.add(i + "");
                } else {
                    hours.add("0" + i);
                }
            }
        } else {
            //将选中的小时制(0~23)转换为12小时制(1~12)
            int temp = CalendarUtils.translate(selectHour);
            // Worked values: "13" gives PM and "01"; "12" gives PM and, after subtracting 12, 0,
            // shown as "12"; "00" gives AM and is shown as "12"; "09" gives AM and "09".
            if (temp >= 12) {
                amFlag = false;
                temp = temp - 12;
                if (temp == 0) {
                    temp = 12;
                }
                if (temp > 9) {
                    selectHour = temp + "";
                } else {
                    selectHour = "0" + temp;
                }
            } else {
                amFlag = true;
                if (temp == 0) {
                    temp = 12;
                }
                if (temp > 9) {
                    selectHour = temp + "";
                } else {
                    selectHour = "0" + temp;
                }
            }

            if (amFlag) {
                tv_pre.setText(getString(R.string.app_am));
                tv_suf.setText(getString(R.string.app_am));
            } else {
                tv_pre.setText(getString(R.string.app_pm));
                tv_suf.setText(getString(R.string.app_pm));
            }
            // In a Chinese system the AM/PM label sits before the hour wheel, otherwise after it;
            // the other label is hidden.
            if (isChineseSystem) {
                tv_pre.setVisibility(View.VISIBLE);
                tv_suf.setVisibility(View.INVISIBLE);
            } else {
                tv_pre.setVisibility(View.INVISIBLE);
                tv_suf.setVisibility(View.VISIBLE);
            }
            // The 12-hour list starts with "12" and then runs "01".."11", so on the looping wheel
            // "11" is followed by "12", which is where onScroll flips AM/PM.
            hours.add("12");
            for (int i = 1; i < 12; i++) {
                if (i > 9) {
                    hours.add(i + "");
                } else {
                    hours.add("0" + i);
                }
            }
        }
        spv_hour.setIsLoop(true);
        spv_hour.setData(hours);
        spv_hour.setSelected(selectHour);
        List<String> mins = new ArrayList<>();
        // Minute list "00".."59", padded the same way as the hours so setSelected can match
        // selectMin exactly.
        for (int i = 0; i < 60; i++) {
            if (i > 9) {
                mins.add(i + "");
            } else {
                mins.add("0" + i);
            }
        }
        spv_min.setIsLoop(true);
        spv_min.setData(mins);
        spv_min.setSelected(selectMin);

        //根据重复类型显示日期和重复信息
        if (selectType == 0) {
            // A one-time alarm keeps its incoming date, or takes today's date when it has none,
            // and shows it in the date row.
            if (selectDate.isEmpty()) {
                selectDate = curDate;
            }
            tv_date_value.setText(selectDate);
            tv_repeat_value.setText(R.string.app_one_time);
        } else if (selectType == 1) {
            // Repeating kinds reset selectDate to today and blank the date row; the blank row is
            // what later makes the date row open the picker from selectDate.
            selectDate = curDate;
            tv_date_value.setText("");
            tv_repeat_value.setText(R.string.app_work_day);
        } else if (selectType == 2) {
            selectDate = curDate;
            tv_date_value.setText("");
            tv_repeat_value.setText(R.string.app_every_day);
        } else if (selectType == 3) {
            selectDate = curDate;
            tv_date_value.setText("");
            StringBuilder sb = new StringBuilder();
            // Reads the mask from index 6 down to 0, so the text lists Monday first. Example:
            // "0011111" sets indices 2..6 and shows Monday to Friday; "1000000" shows only Sunday.
            for (int i = selectDay.length() - 1; i >= 0; i--) {
                String check = selectDay.substring(i, i + 1);
                if (i == 6) {
                    if (check.equals("1")) {
                        sb.append(getString(R.string.app_monday2));
                        sb.append(" ");
                    }
                } else if (i == 5) {
                    if (check.equals("1")) {
                        sb.append(getString(R.string.app_tuesday2));
                        sb.append(" ");
                    }
                } else if (i == 4) {
                    if (check.equals("1")) {
                        sb.append(getString(R.string.app_wednesday2));
                        sb.append(" ");
                    }
                } else if (i == 3) {
                    if (check.equals("1")) {
                        sb.append(getString(R.string.app_thursday2));
                        sb.append(" ");
                    }
                } else if (i == 2) {
                    if (check.equals("1")) {
                        sb.append(getString(R.string.app_friday2));
                        sb.append(" ");
                    }
                } else if (i == 1) {
                    if (check.equals("1")) {
                        sb.append(getString(R.string.app_saturday2));
                        sb.append(" ");
                    }
                } else if (i == 0) {
                    if (check.equals("1")) {
                        sb.append(getString(R.string.app_sunday2));
                        sb.append(" ");
                    }
                }
            }
            tv_repeat_value.setText(sb.toString());
        }
        tv_label_value.setText(label);
    }




    /**
     * Clears or creates clocks and asks the device for its alarm list; the callback adds the
     * returned alarms later, so clocks may still be empty when the user saves.
     */
    private void getClock() {
        if (clocks == null) {
            clocks = new ArrayList<>();
        } else {
            clocks.clear();
        }
        DeviceOptManager.getInstance(this).readAlarm2(new AlarmListener() {
            @Override
            public void onAlarm(Alarm alarm) {
                Logger.i(AddAlarm2Activity.this, tag, alarm.toString());
                // Any of the four read-success results counts; on any other result clocks is left
                // as it was.
                if (alarm.getOprate() == EMultiAlarmOprate.READ_SUCCESS
                        || alarm.getOprate() == EMultiAlarmOprate.READ_SUCCESS_SAME_CRC
                        || alarm.getOprate() == EMultiAlarmOprate.READ_SUCCESS_SAVE
                        || alarm.getOprate() == EMultiAlarmOprate.READ_SUCCESS_NULL
                ) {//闹钟读取成功
                    List<AlarmConfig> list = alarm.getAlarms();
                    // A null or empty alarm list adds nothing.
                    if (list != null && list.size() > 0) {
                        clocks.addAll(list);
                    }
                }
            }
        });
    }

    /**
     * Connects the hour and minute wheels to the selection fields and the click rows to onClick.
     */
    private void addListener() {
        spv_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // The wheel's text is kept as-is, so selectHour stays in the 12-hour form while in
                // 12-hour mode.
                selectHour = text;
            }

            @Override
            public void onScroll(boolean isUp, String text) {
                // In 12-hour mode, each scroll onto "12" flips AM/PM whatever the direction.
                // Example: scrolling from "11" to "12" while AM switches to PM, and scrolling back
                // over "12" switches again.
                if (!is24Mode) {
                    int temp = CalendarUtils.translate(text);
                    if (temp == 12) {
                        if (amFlag) {
                            amFlag = false;
                            tv_pre.setText(getString(R.string.app_pm));
                            tv_suf.setText(getString(R.string.app_pm));
                        } else {
                            amFlag = true;
                            tv_pre.setText(getString(R.string.app_am));
                            tv_suf.setText(getString(R.string.app_am));
                        }
                    }
                }
            }
        });

        spv_min.setOnSelectListener(new SlidePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selectMin = text;
            }

            @Override
            public void onScroll(boolean isUp, String text) {

            }
        });
        ib_back.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        rl_date.setOnClickListener(this);
        rl_repeat.setOnClickListener(this);
        rl_label.setOnClickListener(this);
    }

    /**
     * Dispatches clicks from the five rows and buttons registered in addListener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_date:
                // The date row opens the picker from the date shown, or from selectDate when the
                // row is blank (repeating kinds). Both must split on '-' into year, month and day.
                String sDate = tv_date_value.getText().toString().trim();
                if (sDate.isEmpty()) {
                    String[] dates = selectDate.split("-");
                    selectLastYear = dates[0];
                    selectLastMonth = dates[1];
                    selectLastDay = dates[2];
                    showDateDialog(selectLastYear, selectLastMonth, selectLastDay);
                } else {
                    String[] dates = sDate.split("-");
                    selectLastYear = dates[0];
                    selectLastMonth = dates[1];
                    selectLastDay = dates[2];
                    showDateDialog(selectLastYear, selectLastMonth, selectLastDay);
                }

                break;
            case R.id.rl_repeat:
                showRepeatDialog(selectType);
                break;
            case R.id.rl_label:
                // The label editor is pre-filled with the label currently shown, which may already
                // differ from the label field.
                String tagE = tv_label_value.getText().toString();
                if (tagE == null) {
                    tagE = "";
                }
                showLabelEditDialog(tagE);
                break;
            case R.id.btn_add_clock_save:
                // Add path: a date is required, and a new alarm is always saved as open.
                if (type == 0) {
                    if (selectDate.isEmpty()) {
                        showInfoToast(getString(R.string.app_selectDate_empty));
                        return;
                    }
                    AlarmConfig setting = new AlarmConfig();
                    setting.setOpen(true);
                    if (is24Mode) {
                        setting.setAlarmHour(CalendarUtils.translate(selectHour));
                        setting.setAlarmMinute(CalendarUtils.translate(selectMin));
                    } else {
                        // 12-hour back to 0–23: AM turns "12" into 0 and leaves 1–11 alone; PM
                        // adds 12 to 1–11 and keeps "12" as 12. Example: "07" PM gives 19, "12" AM
                        // gives 0.
                        int real_hour = 0;
                        if (amFlag) {
                            int temp = CalendarUtils.translate(selectHour);
                            if (temp >= 12) {
                                temp = temp - 12;
                            }
                            if (temp > 9) {
                                real_hour = temp;
                            } else {
                                real_hour = temp;
                            }
                        } else {
                            int temp = CalendarUtils.translate(selectHour);
                            if (temp < 12) {
                                temp = temp + 12;
                            }
                            real_hour = temp;
                        }
                        int vId = CalendarUtils.translate(real_hour + "");
                        int min = CalendarUtils.translate(selectMin);

                        setting.setAlarmHour(vId);
                        setting.setAlarmMinute(min);
                    }
                    // One-time alarms need a date and time later than now. The hour is rebuilt as
                    // in the alarm-hour step, then joined as "date HH:mm" for DateUtil.getTime.
                    if (selectType == 0) {
                        long select;
                        if (is24Mode) {
                            select = DateUtil.getTime(selectDate + " " + selectHour + ":" + selectMin);
                        } else {
                            String hour = "";
                            //获取上下午
                            if (amFlag) {
                                int hourR = CalendarUtils.translate(selectHour);
                                if (hourR >= 12) {
                                    hourR = hourR - 12;
                                }
                                hour = hourR + "";
                            } else {
                                int hourR = CalendarUtils.translate(selectHour);
                                if (hourR < 12) {
                                    int temp = hourR + 12;
                                    hour = temp + "";
                                } else {
                                    hour = hourR + "";
                                }
                            }
                            // Hours under 10 get a leading zero, e.g. 7 becomes "07", so the
                            // string matches the zero-padded minute.
                            int vId = CalendarUtils.translate(hour);
                            if (vId > 9) {
                                select = DateUtil.getTime(selectDate + " " + vId + ":" + selectMin);
                            } else {
                                select = DateUtil.getTime(selectDate + " " + "0" + vId + ":" + selectMin);

                            }
                        }
                        // A time equal to now is also refused; the user sees a prompt and nothing
                        // is sent.
                        if (select <= DateUtil.getCurTime()) {
                            showInfoToast(getString(R.string.app_choose_future_date));
                            return;
                        }
                        // One-time alarms carry the chosen date and an all-zero mask.
                        setting.setUnRepeatDate(selectDate);
                        setting.setRepeatStatus("0000000");
                    } else if (selectType == 1) {
                        // Repeating alarms carry the fixed date string "0000-00-00". Workdays use
                        // "0011111", which the mask display reads as Monday to Friday; every day
                        // sets all seven days.
                        setting.setUnRepeatDate("0000-00-00");
                        setting.setRepeatStatus("0011111");
                    } else if (selectType == 2) {
                        setting.setUnRepeatDate("0000-00-00");
                        setting.setRepeatStatus("1111111");
                    } else if (selectType == 3) {
                        setting.setUnRepeatDate("0000-00-00");
                        setting.setRepeatStatus(selectDay);
                    }
                    // The label is read from the row's text, so a label edited in the dialog is
                    // the one saved.
                    setting.setScene(scene);
                    String tagS = tv_label_value.getText().toString();
                    if (tagS == null) {
                        tagS = "";
                    }
                    // The button is disabled before the asynchronous device call so the alarm
                    // cannot be sent twice; addClock enables it again on every failure and
                    // finishes the activity on success.
                    btn_sure.setEnabled(false);
                    setting.setLabel(tagS);
                    addClock(setting);
                } else if (type == 1) {
                    if (selectDate.isEmpty()) {
                        showInfoToast(getString(R.string.app_selectDate_empty));
                        return;
                    }
                    AlarmConfig setting = new AlarmConfig();
                    setting.setOpen(openFlag);
                    if (is24Mode) {
                        setting.setAlarmHour(CalendarUtils.translate(selectHour));
                        setting.setAlarmMinute(CalendarUtils.translate(selectMin));
                    } else {
                        int real_hour = 0;
                        if (amFlag) {
                            int temp = CalendarUtils.translate(selectHour);
                            if (temp >= 12) {
                                temp = temp - 12;
                            }
                            if (temp > 9) {
                                real_hour = temp;
                            } else {
                                real_hour = temp;
                            }
                        } else {
                            int temp = CalendarUtils.translate(selectHour);
                            if (temp < 12) {
                                temp = temp + 12;
                            }
                            real_hour = temp;
                        }
                        int vId = CalendarUtils.translate(real_hour + "");
                        int min = CalendarUtils.translate(selectMin);

                        setting.setAlarmHour(vId);
                        setting.setAlarmMinute(min);
                    }
                    // The one-time future-time check and the date and mask choice match the add
                    // path step for step.
                    if (selectType == 0) {
                        long select;
                        if (is24Mode) {
                            select = DateUtil.getTime(selectDate + " " + selectHour + ":" + selectMin);
                        } else {
                            String hour = "";
                            //获取上下午
                            if (amFlag) {
                                int hourR = CalendarUtils.translate(selectHour);
                                if (hourR >= 12) {
                                    hourR = hourR - 12;
                                }
                                hour = hourR + "";
                            } else {
                                int hourR = CalendarUtils.translate(selectHour);
                                if (hourR < 12) {
                                    int temp = hourR + 12;
                                    hour = temp + "";
                                } else {
                                    hour = hourR + "";
                                }
                            }
                            int vId = CalendarUtils.translate(hour);
                            if (vId > 9) {
                                select = DateUtil.getTime(selectDate + " " + vId + ":" + selectMin);
                            } else {
                                select = DateUtil.getTime(selectDate + " " + "0" + vId + ":" + selectMin);

                            }
                        }
                        if (select <= DateUtil.getCurTime()) {
                            showInfoToast(getString(R.string.app_choose_future_date));
                            return;
                        }
                        setting.setUnRepeatDate(selectDate);
                        setting.setRepeatStatus("0000000");
                    } else if (selectType == 1) {
                        setting.setUnRepeatDate("0000-00-00");
                        setting.setRepeatStatus("0011111");
                    } else if (selectType == 2) {
                        setting.setUnRepeatDate("0000-00-00");
                        setting.setRepeatStatus("1111111");
                    } else if (selectType == 3) {
                        setting.setUnRepeatDate("0000-00-00");
                        setting.setRepeatStatus(selectDay);
                    }
                    // These three identity values come only from the edit Intent; they stay at
                    // their defaults if the Intent lacked them.
                    setting.setAlarmId(id);
                    setting.setBluetoothAddress(address);
                    setting.setMAFlag(maFlag);
                    setting.setScene(scene);
                    String tag = tv_label_value.getText().toString();
                    if (tag == null) {
                        tag = "";
                    }
                    // Disabled here and enabled again by modifyClock on any failure.
                    btn_sure.setEnabled(false);
                    setting.setLabel(tag);
                    modifyClock(setting);
                }
                break;
        }
    }

    /**
     * Sends a new alarm to the connected device after checking it is not a duplicate of a known
     * alarm. Without a connected device it only shows a prompt and enables the save button.
     */
    private void addClock(final AlarmConfig setting) {
        MyApplication application = (MyApplication) getApplication();
        Devices myDevice = application.getMyDevices();
        if (myDevice != null && myDevice.isConnect()) {
            // Duplicate rule: same mask, same date string, same hour and same minute. Label, scene
            // and open state are not compared.
            if (clocks != null && clocks.size() > 0) {
                for (AlarmConfig c : clocks) {
                    String unRepeatDate = c.getUnRepeatDate();
                    String repeatStatus = c.getRepeatStatus();
                    int alarmHour = c.getAlarmHour();
                    int alarmMinute = c.getAlarmMinute();
                    if (repeatStatus.equals(setting.getRepeatStatus()) && unRepeatDate.equals(setting.getUnRepeatDate())
                            && alarmHour == setting.getAlarmHour() && alarmMinute == setting.getAlarmMinute()) {
                        showInfoToast(getString(R.string.app_clock_same));
                        btn_sure.setEnabled(true);
                        return;
                    }
                }
            }
            // Success closes the screen. A full alarm table gets its own message and any other
            // result a generic failure; both enable save again.
            DeviceOptManager.getInstance(this).addAlarm2(setting, new AlarmListener() {
                @Override
                public void onAlarm(Alarm alarm) {
                    if (alarm.getOprate() == EMultiAlarmOprate.SETTING_SUCCESS) {
                        finish();
                    } else {
                        if (alarm.getOprate() == EMultiAlarmOprate.ALARM_FULL) {
                            showInfoToast(getString(R.string.app_alarm_full));
                        } else {
                            showInfoToast(getString(R.string.app_setting_fail));
                        }
                        btn_sure.setEnabled(true);
                    }
                }
            });
        } else {
            showInfoToast(getString(R.string.app_device_unconnect));
            btn_sure.setEnabled(true);
        }
    }

    /**
     * Same flow as addClock, but for changing an existing alarm.
     */
    private void modifyClock(final AlarmConfig setting) {
        MyApplication application = (MyApplication) getApplication();
        Devices myDevice = application.getMyDevices();
        if (myDevice != null && myDevice.isConnect()) {
            if (clocks != null && clocks.size() > 0) {
                for (AlarmConfig c : clocks) {
                    String unRepeatDate = c.getUnRepeatDate();
                    String repeatStatus = c.getRepeatStatus();
                    int alarmHour = c.getAlarmHour();
                    int alarmMinute = c.getAlarmMinute();
                    // The alarm being edited is skipped by id, so saving it unchanged is not
                    // reported as a duplicate of itself.
                    if (setting.getAlarmId() != c.getAlarmId() && repeatStatus.equals(setting.getRepeatStatus()) && unRepeatDate.equals(setting.getUnRepeatDate())
                            && alarmHour == setting.getAlarmHour() && alarmMinute == setting.getAlarmMinute()) {
                        showInfoToast(getString(R.string.app_clock_same));
                        btn_sure.setEnabled(true);
                        return;
                    }
                }
            }
            // On failure only the save button is enabled again; no message is shown.
            DeviceOptManager.getInstance(this).modifyAlarm2(setting, new AlarmListener() {
                @Override
                public void onAlarm(Alarm alarm) {
                    if (alarm.getOprate() == EMultiAlarmOprate.SETTING_SUCCESS) {
                        finish();
                    } else {
                        btn_sure.setEnabled(true);
                    }
                }
            });
        } else {
            showInfoToast(getString(R.string.app_device_unconnect));
            btn_sure.setEnabled(true);
        }
    }

    //显示重复模式的dialog
    private void showRepeatDialog(int selectType) {
        // Built once. The tap area with id "view" closes it, and the four rows are in the order of
        // selectType values 0..3.
        if (dialog == null) {
            dialog = new FullDialog(this);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.view_repeat_time, null);
            View view = dialogView.findViewById(R.id.view);
            RecyclerView rcy = (RecyclerView) dialogView.findViewById(R.id.rcy_repeat);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            List<Integer> types = new ArrayList<>();
            types.add(R.string.app_one_time);
            types.add(R.string.app_work_day);
            types.add(R.string.app_every_day);
            types.add(R.string.app_custom);
            adapter = new RepeatAdapter(this, types);
            // This index is only the starting value; it is set again below on every showing.
            adapter.setSelectIndex(selectType);
            adapter.setListener(new RepeatAdapter.RepeatSelectedListener() {
                @Override
                public void onSelect(int position) {
                    // The dialog closes before the choice is applied, so the date or weekday
                    // dialog opened next is not shown over it.
                    dismissRepeatDialog();
                    // "One time" switches the kind at once and opens the date picker seeded from
                    // selectDate, which must therefore have three '-' parts.
                    if (position == 0) {
                        AddAlarm2Activity.this.selectType = 0;
                        tv_repeat_value.setText(R.string.app_one_time);
                        String[] dates = selectDate.split("-");
                        selectLastYear = dates[0];
                        selectLastMonth = dates[1];
                        selectLastDay = dates[2];
                        showDateDialog(selectLastYear, selectLastMonth, selectLastDay);
                    } else if (position == 1) {
                        AddAlarm2Activity.this.selectType = 1;
                        tv_date_value.setText("");
                        tv_repeat_value.setText(R.string.app_work_day);
                    } else if (position == 2) {
                        AddAlarm2Activity.this.selectType = 2;
                        tv_date_value.setText("");
                        tv_repeat_value.setText(R.string.app_every_day);
                    } else if (position == 3) {
                        showWeekDayDialog();
                    }
                }
            });
            rcy.setLayoutManager(new LinearLayoutManager(this));
            rcy.setAdapter(adapter);
            dialog.setContentView(dialogView);
        }
        // Refreshed on every showing because selectType may have changed through other dialogs
        // since the last time.
        adapter.setSelectIndex(selectType);
        adapter.notifyDataSetChanged();
        dialog.show();
    }

    private void dismissRepeatDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Weekday picker for the custom repeat kind; it is built once, and every showing re-ticks the
     * days from selectDay.
     */
    private void showWeekDayDialog() {
        if (weekDayDialog == null) {
            weekDayDialog = new FullDialog(this);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.view_week_day, null);
            Button cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
            Button sure = (Button) dialogView.findViewById(R.id.btn_sure);
            RecyclerView rcy_week_day = (RecyclerView) dialogView.findViewById(R.id.rcy_week_day);
            // The list order, Monday to Sunday, is what the tick step below maps mask indices
            // onto.
            days = new ArrayList<>();
            WeekDay d1 = new WeekDay(R.string.app_monday, false);
            WeekDay d2 = new WeekDay(R.string.app_tuesday, false);
            WeekDay d3 = new WeekDay(R.string.app_wednesday, false);
            WeekDay d4 = new WeekDay(R.string.app_thursday, false);
            WeekDay d5 = new WeekDay(R.string.app_friday, false);
            WeekDay d6 = new WeekDay(R.string.app_saturday, false);
            WeekDay d7 = new WeekDay(R.string.app_sunday, false);
            days.add(d1);
            days.add(d2);
            days.add(d3);
            days.add(d4);
            days.add(d5);
            days.add(d6);
            days.add(d7);
            dayAdapter = new WeekDayAdapter(this, days);
            rcy_week_day.setLayoutManager(new LinearLayoutManager(this));
            rcy_week_day.setAdapter(dayAdapter);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissWeekDayDialog();
                }
            });
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A result with no day chosen just closes the dialog, keeping the previous
                    // kind and mask.
                    String select = dayAdapter.getSelect();
                    if (select.equals("0000000")) {
                        dismissWeekDayDialog();
                    } else {
                        dismissWeekDayDialog();
                        AddAlarm2Activity.this.selectType = 3;
                        selectDay = select;
                        tv_date_value.setText("");
                        StringBuilder sb = new StringBuilder();
                        // Same mask-to-text reading as initData, Monday first.
                        for (int i = selectDay.length() - 1; i >= 0; i--) {
                            String check = selectDay.substring(i, i + 1);
                            if (i == 6) {
                                if (check.equals("1")) {
                                    sb.append(getString(R.string.app_monday2));
                                    sb.append(" ");
                                }
                            } else if (i == 5) {
                                if (check.equals("1")) {
                                    sb.append(getString(R.string.app_tuesday2));
                                    sb.append(" ");
                                }
                            } else if (i == 4) {
                                if (check.equals("1")) {
                                    sb.append(getString(R.string.app_wednesday2));
                                    sb.append(" ");
                                }
                            } else if (i == 3) {
                                if (check.equals("1")) {
                                    sb.append(getString(R.string.app_thursday2));
                                    sb.append(" ");
                                }
                            } else if (i == 2) {
                                if (check.equals("1")) {
                                    sb.append(getString(R.string.app_friday2));
                                    sb.append(" ");
                                }
                            } else if (i == 1) {
                                if (check.equals("1")) {
                                    sb.append(getString(R.string.app_saturday2));
                                    sb.append(" ");
                                }
                            } else if (i == 0) {
                                if (check.equals("1")) {
                                    sb.append(getString(R.string.app_sunday2));
                                    sb.append(" ");
                                }
                            }
                        }
                        tv_repeat_value.setText(sb.toString());
                    }
                }
            });
            weekDayDialog.setContentView(dialogView);
        }
        // Pre-check the days already in selectDay, mapping mask index 6 to list item 0 (Monday)
        // down to index 0 to item 6 (Sunday). All days are cleared first, then set from the mask.
        for (WeekDay d : days) {
            d.setSelected(false);
        }
        for (int i = selectDay.length() - 1; i >= 0; i--) {
            String check = selectDay.substring(i, i + 1);
            if (i == 6) {
                if (check.equals("1")) {
                    days.get(0).setSelected(true);
                }
            } else if (i == 5) {
                if (check.equals("1")) {
                    days.get(1).setSelected(true);
                }
            } else if (i == 4) {
                if (check.equals("1")) {
                    days.get(2).setSelected(true);
                }
            } else if (i == 3) {
                if (check.equals("1")) {
                    days.get(3).setSelected(true);
                }
            } else if (i == 2) {
                if (check.equals("1")) {
                    days.get(4).setSelected(true);
                }
            } else if (i == 1) {
                if (check.equals("1")) {
                    days.get(5).setSelected(true);
                }
            } else if (i == 0) {
                if (check.equals("1")) {
                    days.get(6).setSelected(true);
                }
            }
        }
        // Called after the ticks change so the list shows the new states.
        dayAdapter.notifyDataSetChanged();
        weekDayDialog.show();
    }

    private void dismissWeekDayDialog() {
        if (weekDayDialog != null) {
            weekDayDialog.dismiss();
        }
    }


    //显示日期选择的dialog
    private void showDateDialog(String year, String month, String day) {
        // Today's year, month and day are read on each call, but the wheel listeners are built
        // only on the first call and keep the values from that call.
        final int curY = CalendarUtils.getCurYear();
        final int curM = CalendarUtils.getCurMonth();
        final int curD = CalendarUtils.getCurDay();
        // First call: builds the dialog, fills the years and runs initDate, which uses the
        // selectLast values the caller has already set.
        if (dateDialog == null) {
            dateDialog = new FullDialog(this);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.view_candlar, null);
            View view = dialogView.findViewById(R.id.view);
            Button cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
            Button sure = (Button) dialogView.findViewById(R.id.btn_sure);
            spv_last_year = (SlidePickerView) dialogView.findViewById(R.id.spv_year);
            spv_last_month = (SlidePickerView) dialogView.findViewById(R.id.spv_month);
            spv_last_day = (SlidePickerView) dialogView.findViewById(R.id.spv_day);
            final List<String> years = new ArrayList<>();
            // Only this year and the next are offered.
            for (int i = curY; i <= curY + 1; i++) {
                years.add(i + "");
            }
            spv_last_year.setData(years);
            spv_last_year.setSelected(year);
            initDate(curY, curM, curD);
            spv_last_year.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    // Changing the year rebuilds the month and day lists, because the allowed
                    // range differs between the two years.
                    selectLastYear = text;
                    initDate(curY, curM, curD);
                }

                @Override
                public void onScroll(boolean isUp, String text) {

                }
            });
            spv_last_month.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    // Changing the month rebuilds the day list with the same limits as initDate:
                    // in the current year the current month starts at today, and in the next year
                    // the current month ends at today's day number.
                    selectLastMonth = text;
                    if (selectLastYear.equals(curY + "")) {
                        String curMDr = "";
                        if (curM < 10) {
                            curMDr = "0" + curM;
                        } else {
                            curMDr = curM + "";
                        }
                        Logger.i(AddAlarm2Activity.this, tag, "curM = " + curMDr + "selectLastMonth = " + selectLastMonth);
                        if (selectLastMonth.equals(curMDr)) {
                            int day = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                            List<String> days = new ArrayList<>();
                            for (int i = curD; i <= day; i++) {
                                if (i < 10) {
                                    days.add("0" + i);
                                } else {
                                    days.add(i + "");
                                }
                            }
                            spv_last_day.setData(days);
                            //如果之前选的日期大于了最大值，换为1号
                            String ld = selectLastDay;
                            // The leading zero is removed before parsing, e.g. "07" becomes "7".
                            if (ld.startsWith("0")) {
                                ld = ld.substring(1, 2);
                            }
                            // A kept day beyond the month's length falls back to "01"; for example
                            // "31" in a month with 30 days becomes "01".
                            if (Integer.parseInt(ld) > day) {
                                selectLastDay = "01";
                            }
                            spv_last_day.setSelected(selectLastDay);
                        } else {
                            int day = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                            List<String> days = new ArrayList<>();
                            for (int i = 1; i <= day; i++) {
                                if (i < 10) {
                                    days.add("0" + i);
                                } else {
                                    days.add(i + "");
                                }
                            }
                            spv_last_day.setData(days);
                            //如果之前选的日期大于了最大值，换为1号
                            String ld = selectLastDay;
                            if (ld.startsWith("0")) {
                                ld = ld.substring(1, 2);
                            }
                            if (Integer.parseInt(ld) > day) {
                                selectLastDay = "01";
                            }
                            spv_last_day.setSelected(selectLastDay);
                        }
                    } else {
                        // Next year: days for the current month number stop at today's day number,
                        // which keeps the latest choice about one year ahead.
                        String curMDr = "";
                        if (curM < 10) {
                            curMDr = "0" + curM;
                        } else {
                            curMDr = curM + "";
                        }
                        Logger.i(AddAlarm2Activity.this, tag, "curM = " + curMDr + "selectLastMonth = " + selectLastMonth);
                        if (selectLastMonth.equals(curMDr)) {
                            int day = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                            List<String> days = new ArrayList<>();
                            for (int i = 1; i <= curD; i++) {
                                if (i < 10) {
                                    days.add("0" + i);
                                } else {
                                    days.add(i + "");
                                }
                            }
                            spv_last_day.setData(days);
                            //如果之前选的日期大于了最大值，换为1号
                            String ld = selectLastDay;
                            if (ld.startsWith("0")) {
                                ld = ld.substring(1, 2);
                            }
                            if (Integer.parseInt(ld) > day) {
                                selectLastDay = "01";
                            }
                            spv_last_day.setSelected(selectLastDay);
                        } else {
                            int day = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                            List<String> days = new ArrayList<>();
                            for (int i = 1; i <= day; i++) {
                                if (i < 10) {
                                    days.add("0" + i);
                                } else {
                                    days.add(i + "");
                                }
                            }
                            spv_last_day.setData(days);
                            //如果之前选的日期大于了最大值，换为1号
                            String ld = selectLastDay;
                            if (ld.startsWith("0")) {
                                ld = ld.substring(1, 2);
                            }
                            if (Integer.parseInt(ld) > day) {
                                selectLastDay = "01";
                            }
                            spv_last_day.setSelected(selectLastDay);
                        }
                    }
                }

                @Override
                public void onScroll(boolean isUp, String text) {

                }
            });
            spv_last_day.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    // The day is only stored; nothing else changes when the day wheel moves.
                    selectLastDay = text;
                }

                @Override
                public void onScroll(boolean isUp, String text) {

                }
            });
            // Touches outside do not cancel this dialog, so the "view" area and the cancel button
            // are the ways to close it without saving.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDateDialog();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDateDialog();
                }
            });
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming always makes the alarm one-time with the chosen date, replacing
                    // any repeat kind chosen earlier.
                    String time = selectLastYear + "-" + selectLastMonth + "-" + selectLastDay;
                    selectType = 0;
                    selectDate = time;
                    tv_repeat_value.setText(R.string.app_one_time);
                    tv_date_value.setText(time);
                    dismissDateDialog();
                }
            });
            dateDialog.setContentView(dialogView);
            dateDialog.setCanceledOnTouchOutside(false);
            dateDialog.show();
        } else {
            // Later calls only move the wheels to the given values and do not rebuild the month or
            // day lists. Empty arguments fall back to the same fixed values the fields start with.
            if (!year.isEmpty()) {
                spv_last_year.setSelected(year);
                selectLastYear = year;
            } else {
                spv_last_year.setSelected("2021");
                selectLastYear = "2021";
            }
            if (!month.isEmpty()) {
                spv_last_month.setSelected(month);
                selectLastMonth = month;
            } else {
                spv_last_month.setSelected("03");
                selectLastMonth = "03";
            }
            if (!day.isEmpty()) {
                spv_last_day.setSelected(day);
                selectLastDay = day;
            } else {
                spv_last_day.setSelected("30");
                selectLastDay = "30";
            }
            dateDialog.show();
        }
    }

    /**
     * Fills the month and day wheels for selectLastYear so that only dates from today through the
     * same month and day next year can be picked. Example: with curM 5 and curD 20, this year
     * offers months "05".."12" and, in "05", days "20" up to the month's length; next year offers
     * "01".."05" and, in "05", days "01".."20".
     */
    private void initDate(int curY, int curM, int curD) {
        //所选年份为今年
        if (selectLastYear.equals(curY + "")) {
            List<String> months = new ArrayList<>();
            for (int i = curM; i <= 12; i++) {
                if (i < 10) {
                    months.add("0" + i);
                } else {
                    months.add(i + "");
                }
            }
            // The month list and the rebuilt day list each decide whether the kept month and day
            // are still valid.
            spv_last_month.setData(months);
            // When the kept month is no longer offered, fall back to the first month offered
            // before selecting it.
            if (!months.contains(selectLastMonth)) {
                selectLastMonth = months.get(0);
            }
            spv_last_month.setSelected(selectLastMonth);
            String curMDr = "";
            if (curM < 10) {
                curMDr = "0" + curM;
            } else {
                curMDr = curM + "";
            }
            if (selectLastMonth.equals(curMDr)) {
                int day = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                List<String> days = new ArrayList<>();
                // In the current month the days start at today, so earlier days of this month
                // cannot be picked.
                for (int i = curD; i <= day; i++) {
                    if (i < 10) {
                        days.add("0" + i);
                    } else {
                        days.add(i + "");
                    }
                }
                spv_last_day.setData(days);
                //如果之前选的日期大于了最大值，换为1号
                String ld = selectLastDay;
                if (ld.startsWith("0")) {
                    ld = ld.substring(1, 2);
                }
                // Only the upper bound is checked: a kept day past the month's length is reset to
                // "01".
                if (Integer.parseInt(ld) > day) {
                    selectLastDay = "01";
                }
                spv_last_day.setSelected(selectLastDay);
            } else {
                int day = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                List<String> days = new ArrayList<>();
                for (int i = 1; i <= day; i++) {
                    if (i < 10) {
                        days.add("0" + i);
                    } else {
                        days.add(i + "");
                    }
                }
                spv_last_day.setData(days);
                //如果之前选的日期大于了最大值，换为1号
                String ld = selectLastDay;
                if (ld.startsWith("0")) {
                    ld = ld.substring(1, 2);
                }
                if (Integer.parseInt(ld) > day) {
                    selectLastDay = "01";
                }
                spv_last_day.setSelected(selectLastDay);
            }
        } else {
            // Next year: months run only up to the current month number.
            List<String> months = new ArrayList<>();
            for (int i = 1; i <= curM; i++) {
                if (i < 10) {
                    months.add("0" + i);
                } else {
                    months.add(i + "");
                }
            }
            spv_last_month.setData(months);
            // Unlike the current-year branch, a month that is no longer offered falls back to
            // "01".
            if (!months.contains(selectLastMonth)) {
                selectLastMonth = "01";
            }
            spv_last_month.setSelected(selectLastMonth);
            String curMDr = "";
            if (curM < 10) {
                curMDr = "0" + curM;
            } else {
                curMDr = curM + "";
            }
            if (selectLastMonth.equals(curMDr)) {
                int day = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                List<String> days = new ArrayList<>();
                // Days in the current month number stop at curD, so the last choice is one year
                // from today.
                for (int i = 1; i <= curD; i++) {
                    if (i < 10) {
                        days.add("0" + i);
                    } else {
                        days.add(i + "");
                    }
                }
                spv_last_day.setData(days);
                //如果之前选的日期大于了最大值，换为1号
                String ld = selectLastDay;
                if (ld.startsWith("0")) {
                    ld = ld.substring(1, 2);
                }
                if (Integer.parseInt(ld) > day) {
                    selectLastDay = "01";
                }
                spv_last_day.setSelected(selectLastDay);
            } else {
                int day = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                List<String> days = new ArrayList<>();
                for (int i = 1; i <= day; i++) {
                    if (i < 10) {
                        days.add("0" + i);
                    } else {
                        days.add(i + "");
                    }
                }
                spv_last_day.setData(days);
                //如果之前选的日期大于了最大值，换为1号
                String ld = selectLastDay;
                if (ld.startsWith("0")) {
                    ld = ld.substring(1, 2);
                }
                if (Integer.parseInt(ld) > day) {
                    selectLastDay = "01";
                }
                spv_last_day.setSelected(selectLastDay);
            }
        }
    }

    /**
     * Safe to call before the dialog exists; it does nothing then.
     */
    private void dismissDateDialog() {
        if (dateDialog != null) {
            dateDialog.dismiss();
        }
    }


    //显示标签编辑的dialog
    private void showLabelEditDialog(final String tag) {
        // Built once with a 15-byte limit on the label. Later calls refill the text, focus the
        // field, and show the dialog and keyboard.
        if (labelDialog == null) {
            labelDialog = new FullDialog(this);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.view_tag_edit2, null);
            ib_clean = (ImageButton) dialogView.findViewById(R.id.ib_clean);
            et_tag = (EditText) dialogView.findViewById(R.id.et_tag);
            Button cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
            Button sure = (Button) dialogView.findViewById(R.id.btn_complite);

            // The limit counts bytes, not characters: 15 ASCII letters fit, but only 5 characters
            // that count as three bytes each.
            Utf8ByteLengthFilter lengthFilter = new Utf8ByteLengthFilter(15);
            et_tag.setFilters(new InputFilter[]{lengthFilter});

            et_tag.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The clear button is visible only while the field has text.
                    if (s.toString().isEmpty()) {
                        ib_clean.setVisibility(View.INVISIBLE);
                    } else {
                        ib_clean.setVisibility(View.VISIBLE);

                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            ib_clean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_tag.setText("");
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLabelDialog();
                }
            });
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A label that is empty after trimming is refused and the dialog stays open;
                    // otherwise only the displayed label changes until save.
                    String newTag = et_tag.getText().toString().trim();
                    if (newTag.isEmpty()) {
                        showInfoToast(getString(R.string.app_tag_is_empty));
                    } else {
                        tv_label_value.setText(newTag);
                        dismissLabelDialog();
                    }
                }
            });
            labelDialog.setContentView(dialogView);
            labelDialog.setCanceledOnTouchOutside(false);
            labelDialog.show();
        }
        // Refilled on every showing, so text typed earlier and then cancelled is replaced by the
        // current label.
        et_tag.setText(tag);
        et_tag.requestFocus();
        labelDialog.show();
        // The keyboard is requested 200 ms later through the handler from initData, not inside
        // this call.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showInputMethod(AddAlarm2Activity.this);
            }
        }, 200);
    }

    /**
     * Closes the label dialog and hides the keyboard 200 ms later through the same handler.
     */
    private void dismissLabelDialog() {
        if (labelDialog != null) {
            labelDialog.dismiss();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.hideInputMethod(AddAlarm2Activity.this);
            }
        }, 200);
    }


    /**
     * Limits an EditText to an estimated UTF-8 byte length: a char below 0x80 counts 1 byte, below
     * 0x800 counts 2, any other char counts 3.
     */
    private class Utf8ByteLengthFilter implements InputFilter {

        private final int mMaxBytes;

        public Utf8ByteLengthFilter(int maxBytes) {
            mMaxBytes = maxBytes;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Bytes of the text being inserted, from start to end.
            int srcByteCount = 0;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                int bc = 2;
                if (c < 0x80) {
                    bc = 1;
                } else if (c >= 0x800) {
                    bc = 3;
                }
                srcByteCount += bc;
            }

            // Bytes of the existing text, skipping the range dstart..dend that the insertion
            // replaces.
            int destLen = dest.length();
            int destByteCount = 0;
            for (int i = 0; i < destLen; i++) {
                if (i >= dstart && i < dend) continue;
                char c = dest.charAt(i);
                int bc = 2;
                if (c < 0x80) {
                    bc = 1;
                } else if (c >= 0x800) {
                    bc = 3;
                }
                destByteCount += bc;

            }

            // Room left. None left rejects the insertion with ""; enough room returns null, which
            // lets the insertion through unchanged.
            int keep = mMaxBytes - destByteCount;

            if (keep <= 0) {
                return "";
            } else if (keep >= srcByteCount) {
                return null;
            }

            // Otherwise keeps the longest prefix that fits. Example: with 15 bytes and "abc"
            // already present, keep is 12, so four 3-byte chars fit and a fifth drives keep below
            // zero and is cut off.
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                int bc = 2;
                if (c < 0x80) {
                    bc = 1;
                } else if (c >= 0x800) {
                    bc = 3;
                }
                keep -= bc;
                if (keep < 0) {
                    return source.subSequence(start, i);
                }
            }

            return null;
        }

    }
}
