/*
 * Screen that creates a new watch alarm or edits an existing one, then sends it to the connected
 * watch. onCreate fills the fields from the launching intent or from the current time. It then
 * reads the watch's alarms into clocks in the background. The pickers and dialogs change
 * selectHour, selectMin, selectDate, selectType and selectDay, and showRepeat redraws the two
 * summary rows after each change. On save, buildSetting turns those fields into an AlarmConfig,
 * which is checked against the time and against clocks before addAlarm or modifyAlarm is called.
 */
package com.eltavel.fitup.device.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.AlarmListener;
import com.eltavel.fitup.deviceopt.model.Alarm;
import com.eltavel.fitup.deviceopt.model.AlarmConfig;
import com.eltavel.fitup.utils.CalendarUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds (type 0) or edits (type 1) one alarm of the plain alarm list of ClockSettingActivity. The
 * same repeat rules as AddAlarm2Activity: a one-off alarm carries its date and the mask "0000000",
 * a repeating one the date "0000-00-00" and a 7-character mask (index 6 is Monday down to index 0
 * for Sunday). An alarm at the same time and repeat as another one is refused, and so is a one-off
 * alarm in the past.
 */
public class AddClockActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back;
    private Button btn_sure;
    private SlidePickerView spv_hour, spv_min;
    private RelativeLayout rl_date, rl_repeat;
    private TextView tv_date_value, tv_repeat_value;

    /**
     * Decides whether save adds or modifies, whether the edited alarm's id is carried, and whether
     * that id is skipped in the duplicate check.
     */
    private int type = 0;//0为新建，1为修改
    /**
     * Only read when editing; a new alarm is always sent switched on.
     */
    private boolean openFlag = true;
    private String selectHour = "00";
    private String selectMin = "00";
    private String selectDate = "";
    /**
     * Besides naming the repeat, this chooses the mask buildSetting sends: 1 and 2 use fixed
     * masks, and 3 uses selectDay.
     */
    private int selectType = 0;//0为单次 1为工作日 2为每天 3为自定义
    /**
     * Seven '0'/'1' characters. Edit extras only replace it when they are exactly 7 long, so
     * charAt(0..6) in showRepeat and showWeekDayDialog stays in range.
     */
    private String selectDay = "0000000";
    /**
     * id, address and maFlag come only from edit extras and are copied into the setting only when
     * type is 1, so the modify call can name the stored alarm.
     */
    private int id = 0;
    private String address = "";
    private String maFlag = "";
    private int scene = 0;

    /**
     * Filled asynchronously by getClock and empty until the watch answers, so a duplicate check
     * made before then finds nothing.
     */
    private final List<AlarmConfig> clocks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_clock);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        getClock();
    }

    private void getData() {
        Intent intent = getIntent();
        // A new alarm starts at the current hour and minute. Formatting must match the two-digit
        // picker strings built in initData so setSelected finds them.
        selectHour = DateUtil.formatH(DateUtil.getCurTime());
        selectMin = DateUtil.formatM(DateUtil.getCurTime());
        if (intent != null && intent.getIntExtra("type", 0) == 1) {
            type = 1;
            openFlag = intent.getBooleanExtra("isOpen", true);
            selectHour = intent.getStringExtra("hour");
            selectMin = intent.getStringExtra("min");
            selectType = intent.getIntExtra("rType", 0);
            String days = intent.getStringExtra("days");
            if (days != null && days.length() == 7) {
                selectDay = days;
            }
            selectDate = intent.getStringExtra("date");
            id = intent.getIntExtra("id", 0);
            address = intent.getStringExtra("address");
            maFlag = intent.getStringExtra("maFlag");
            scene = intent.getIntExtra("scene", 0);
        }
        // A missing or empty date, new or edited, becomes today. This keeps split("-") in
        // showDateDialog supplied with three parts.
        if (selectDate == null || selectDate.isEmpty()) {
            selectDate = DateUtil.getTodayDate();
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        btn_sure = findViewById(R.id.btn_add_clock_save);
        spv_hour = findViewById(R.id.spv_hour);
        spv_min = findViewById(R.id.spv_min);
        rl_date = findViewById(R.id.rl_date);
        rl_repeat = findViewById(R.id.rl_repeat);
        tv_date_value = findViewById(R.id.tv_date_value);
        tv_repeat_value = findViewById(R.id.tv_repeat_value);
        ib_back.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        rl_date.setOnClickListener(this);
        rl_repeat.setOnClickListener(this);
    }

    private void initData() {
        List<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            // Zero-padded strings "00".."23" (and "00".."59" below) are both the picker entries
            // and the values that CalendarUtils.translate later turns back into numbers.
            hours.add(i > 9 ? "" + i : "0" + i);
        }
        List<String> mins = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            mins.add(i > 9 ? "" + i : "0" + i);
        }
        spv_hour.setIsLoop(true);
        spv_hour.setData(hours);
        spv_hour.setSelected(selectHour);
        spv_min.setIsLoop(true);
        spv_min.setData(mins);
        spv_min.setSelected(selectMin);
        // The listeners only store the chosen text; nothing is sent until save.
        spv_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selectHour = text;
            }

            @Override
            public void onScroll(boolean isUp, String text) {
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
        showRepeat();
    }

    private void showRepeat() {
        if (selectType == 0) {
            tv_date_value.setText(selectDate);
            tv_repeat_value.setText(R.string.app_one_time);
        } else {
            // A repeating alarm has no single date, so the date row is blanked while selectDate
            // keeps its old value.
            tv_date_value.setText("");
            if (selectType == 1) {
                tv_repeat_value.setText(R.string.app_work_day);
            } else if (selectType == 2) {
                tv_repeat_value.setText(R.string.app_every_day);
            } else {
                StringBuilder sb = new StringBuilder();
                int[] names = weekNames2();
                // Mask index 6 is Monday, so the summary runs from index 6 down to 0.
                for (int i = 6; i >= 0; i--) {
                    if (selectDay.charAt(i) == '1') {
                        // names[6 - i] maps mask index to weekday. With "0011111", i = 6..2 are
                        // set, giving Monday..Friday, which matches the work-day mask used in
                        // showRepeatDialog.
                        sb.append(getString(names[6 - i])).append(" ");
                    }
                }
                tv_repeat_value.setText(sb.toString().trim());
            }
        }
    }

    private int[] weekNames2() {
        return new int[]{R.string.app_monday2, R.string.app_tuesday2, R.string.app_wednesday2,
                R.string.app_thursday2, R.string.app_friday2, R.string.app_saturday2, R.string.app_sunday2};
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_date:
                showDateDialog();
                break;
            case R.id.rl_repeat:
                showRepeatDialog();
                break;
            case R.id.btn_add_clock_save:
                save();
                break;
        }
    }

    private void showRepeatDialog() {
        String[] items = {getString(R.string.app_one_time), getString(R.string.app_work_day),
                getString(R.string.app_every_day), getString(R.string.app_clock_custom)};
        // The dialog opens on the current selectType. Choosing custom (3) does not change
        // selectType here; only a confirmed weekday choice does.
        new AlertDialog.Builder(this).setSingleChoiceItems(items, selectType, (dialog, which) -> {
            dialog.dismiss();
            if (which == 3) {
                showWeekDayDialog();
            } else {
                selectType = which;
                // One-off, work days and every day get the fixed masks "0000000", "0011111" and
                // "1111111".
                selectDay = which == 1 ? "0011111" : (which == 2 ? "1111111" : "0000000");
                showRepeat();
            }
        }).show();
    }

    /** The days are listed Monday first; list item p is mask index 6 - p. */
    private void showWeekDayDialog() {
        int[] names = weekNames2();
        String[] items = new String[7];
        // Final so both lambdas share it: the click listener updates it, and the positive button
        // reads the final state.
        final boolean[] checked = new boolean[7];
        for (int p = 0; p < 7; p++) {
            items[p] = getString(names[p]);
            checked[p] = selectDay.charAt(6 - p) == '1';
        }
        new AlertDialog.Builder(this)
                .setMultiChoiceItems(items, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(R.string.app_sure, (dialog, which) -> {
                    char[] mask = "0000000".toCharArray();
                    for (int p = 0; p < 7; p++) {
                        if (checked[p]) {
                            // Example: only Monday ticked (p = 0) sets mask[6], giving "0000001".
                            mask[6 - p] = '1';
                        }
                    }
                    String select = new String(mask);
                    // No day chosen keeps the previous repeat.
                    if (!select.equals("0000000")) {
                        selectType = 3;
                        selectDay = select;
                        showRepeat();
                    }
                }).show();
    }

    private void showDateDialog() {
        // selectDate is "yyyy-MM-dd", so d[0..2] are year, month and day. The month is lowered by
        // 1 because DatePicker months start at 0.
        String[] d = selectDate.split("-");
        DatePickerDialog dialog = new DatePickerDialog(this, (DatePicker picker, int year, int month, int day) -> {
            // month is 0-based, so "month < 9" pads when month + 1 is below 10. For example, month
            // 0 and day 5 give "yyyy-01-05". Choosing any date switches the alarm to one-off.
            selectDate = year + "-" + (month < 9 ? "0" : "") + (month + 1) + "-" + (day < 10 ? "0" : "") + day;
            selectType = 0;
            selectDay = "0000000";
            showRepeat();
        }, CalendarUtils.translate(d[0]), CalendarUtils.translate(d[1]) - 1, CalendarUtils.translate(d[2]));
        dialog.show();
    }

    private AlarmConfig buildSetting() {
        AlarmConfig setting = new AlarmConfig();
        // A new alarm is always sent switched on; an edit keeps the on/off state it arrived with.
        setting.setOpen(type == 0 || openFlag);
        setting.setAlarmHour(CalendarUtils.translate(selectHour));
        setting.setAlarmMinute(CalendarUtils.translate(selectMin));
        if (selectType == 0) {
            setting.setUnRepeatDate(selectDate);
            setting.setRepeatStatus("0000000");
        } else {
            setting.setUnRepeatDate("0000-00-00");
            setting.setRepeatStatus(selectType == 1 ? "0011111" : (selectType == 2 ? "1111111" : selectDay));
        }
        setting.setScene(scene);
        if (type == 1) {
            setting.setAlarmId(id);
            setting.setBluetoothAddress(address);
            setting.setMAFlag(maFlag);
        }
        return setting;
    }

    private void save() {
        Devices myDevice = ((MyApplication) getApplication()).getMyDevices();
        if (myDevice == null || !myDevice.isConnect()) {
            showInfoToast(getString(R.string.app_device_unconnect));
            return;
        }
        AlarmConfig setting = buildSetting();
        // Only one-off alarms are time-checked, built from "yyyy-MM-dd HH:mm". A time equal to now
        // counts as past, so the current minute is refused.
        if (selectType == 0 && DateUtil.getTime(selectDate + " " + selectHour + ":" + selectMin) <= DateUtil.getCurTime()) {
            showInfoToast(getString(R.string.app_choose_future_date));
            return;
        }
        // A match needs the same mask, the same date field, and the same hour and minute. When
        // editing, the alarm with the same id is skipped, so saving an unchanged alarm is not
        // refused as its own duplicate.
        for (AlarmConfig c : clocks) {
            if ((type == 0 || c.getAlarmId() != setting.getAlarmId())
                    && setting.getRepeatStatus().equals(c.getRepeatStatus())
                    && setting.getUnRepeatDate().equals(c.getUnRepeatDate())
                    && c.getAlarmHour() == setting.getAlarmHour() && c.getAlarmMinute() == setting.getAlarmMinute()) {
                showInfoToast(getString(R.string.app_clock_same));
                return;
            }
        }
        // Disabled so a second tap cannot send again while the watch answers. Every reply other
        // than success turns it back on.
        btn_sure.setEnabled(false);
        AlarmListener listener = new AlarmListener() {
            @Override
            public void onAlarm(Alarm alarm) {
                if (alarm.getOprate() == EMultiAlarmOprate.SETTING_SUCCESS) {
                    finish();
                } else {
                    // A full alarm list gets its own message; any other failure shows the generic
                    // one.
                    showInfoToast(getString(alarm.getOprate() == EMultiAlarmOprate.ALARM_FULL
                            ? R.string.app_alarm_full : R.string.app_setting_fail));
                    btn_sure.setEnabled(true);
                }
            }
        };
        if (type == 0) {
            DeviceOptManager.getInstance(this).addAlarm(setting, listener);
        } else {
            DeviceOptManager.getInstance(this).modifyAlarm(setting, listener);
        }
    }

    /** Reads the alarms on the watch for the duplicate check; only scene 0 entries are alarms. */
    private void getClock() {
        Devices myDevice = ((MyApplication) getApplication()).getMyDevices();
        if (myDevice == null || !myDevice.isConnect()) {
            return;
        }
        DeviceOptManager.getInstance(this).readAlarm(new AlarmListener() {
            @Override
            public void onAlarm(Alarm alarm) {
                EMultiAlarmOprate o = alarm.getOprate();
                // ALARM_FULL is also taken as a read result, so a full watch still fills the list
                // for the duplicate check.
                if (o == EMultiAlarmOprate.READ_SUCCESS || o == EMultiAlarmOprate.READ_SUCCESS_SAME_CRC
                        || o == EMultiAlarmOprate.READ_SUCCESS_SAVE || o == EMultiAlarmOprate.READ_SUCCESS_NULL
                        || o == EMultiAlarmOprate.ALARM_FULL) {
                    // Cleared before refilling, so repeated replies replace the list instead of
                    // appending to it.
                    clocks.clear();
                    if (alarm.getAlarms() != null) {
                        for (AlarmConfig c : alarm.getAlarms()) {
                            if (c.getScene() == 0) {
                                clocks.add(c);
                            }
                        }
                    }
                }
            }
        });
    }
}
