/*
 * Shows and edits the user's daily step, calorie and sleep-period goals, a wake-up time, and a
 * wake-up alarm on the connected band. initData loads the goals from the logged-in user info held
 * by MyApplication or, when there is none, from the visitor info in UserManager. It then renders a
 * bedtime equal to the wake-up time minus the chosen number of 1.5-hour sleep periods. Each picker
 * dialog writes a pending select* value while the user scrolls; confirming copies it into the
 * target field, refreshes the labels, saves the change for the server or the visitor store, and
 * sends user info to the band through setTarget. The alarm switch runs showRepeatDialog, then
 * setClock, addClock and modifyClock against the alarms that readClock loaded into clocks and
 * alarmConfig.
 */
package com.eltavel.fitup.setup.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.WeekDay;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.AlarmListener;
import com.eltavel.fitup.deviceopt.listener.DeviceUserInfoListener;
import com.eltavel.fitup.deviceopt.model.Alarm;
import com.eltavel.fitup.deviceopt.model.AlarmConfig;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.DeviceUserInfo;
import com.eltavel.fitup.deviceopt.model.OptStatus;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.adapter.RepeatAdapter;
import com.eltavel.fitup.setup.adapter.WeekDayAdapter;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.evmero.protocol.model.enums.ESex;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 目标设置界面
 */
public class TargetSetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag passed to every Logger call in this activity, including the ones inside the device
     * and HTTP callbacks.
     */
    private final String tag = "TargetSetActivity";
    private ImageButton ib_back;
    private RelativeLayout rl_target_step;
    private TextView tv_target_step_value;
    private RelativeLayout rl_target_kcal;
    private TextView tv_target_kcal_value;
    private RelativeLayout rl_target_sleep_period;
    private TextView tv_target_sleep_period_value;
    private TextView tv_target_sleep_duration_value;
    private RelativeLayout rl_target_sleep_up;
    private TextView tv_start_pre;
    private TextView tv_target_sleep_up_value;
    private TextView tv_start_suf;
    private TextView tv_end_pre;
    private TextView tv_target_sleep_down_value;
    private TextView tv_end_suf;
    private RelativeLayout rl_setting_clock;
    private Switch sb_clock;
    /**
     * Step picker dialog, built on first use by showTargetStepDialog and then reused; spv_step
     * belongs to it.
     */
    private Dialog dialog;
    private SlidePickerView spv_step;
    /**
     * Step value the picker last reported. It is seeded from targetStep in initData, so confirming
     * without scrolling keeps the current goal.
     */
    private int selectStep;
    private Dialog kcalDialog;
    private int selectKcal;
    private SlidePickerView spv_kcal;
    private Dialog sleepDialog;
    private int selectSleepPeriod;
    private SlidePickerView spv_sleep;
    private Dialog startDialog;
    private SlidePickerView spv_start_hour, spv_start_min;

    /**
     * These defaults hold only until initInfo copies the stored user values. A stored zero is
     * replaced again in initData.
     */
    private int targetStep = 10000;
    private int targetKcal = 10000;
    private int targetSleepPeriod = 5;
    /**
     * True when times are shown on a 24-hour clock. initData derives it from the saved time-unit
     * preference and the phone setting.
     */
    private boolean is24Mode;
    /**
     * Wake-up time is always kept on the 24-hour scale (hour 0 to 23), whatever the display mode.
     * Alarms and the server receive these two values.
     */
    private int wakeUpHour = 7;
    private int wakeUpMinute = 0;
    private TextView tv_start_pre2;
    private TextView tv_start_suf2;
    /**
     * Half of the day for the wake-up time in 12-hour mode. The hour picker's onScroll flips it,
     * and confirming the start dialog uses it to turn startHour back into a 24-hour value.
     */
    private boolean startAm;
    /**
     * Two-digit strings for the wake-up label and the start dialog's pickers. In 12-hour mode they
     * hold 12-hour values ("12", "01" to "11"), and the picker callbacks overwrite them as the
     * user scrolls.
     */
    private String startHour = "07";
    private String startMin = "00";
    private boolean isChineseSystem;
    /**
     * Half of the day for the computed bedtime. It is used only to choose the AM or PM text for
     * tv_end_pre and tv_end_suf.
     */
    private boolean endAm;
    private String endHour;
    private String endMinute;
    private SportStepDao ssd;
    private RepeatAdapter adapter;
    /**
     * Repeat mode for the alarm: 0 one time, 1 work days, 2 every day, 3 custom days in selectDay.
     * It is also the row preselected the next time the repeat dialog opens.
     */
    private int selectType = 2;
    private Dialog repeatDialog;
    private Dialog weekDayDialog;
    private WeekDayAdapter dayAdapter;
    /**
     * Seven 0/1 characters for the custom repeat days. showWeekDayDialog maps the leftmost
     * character to Sunday and the rightmost to Monday, the same layout setClock sends as the
     * repeat status.
     */
    private String selectDay = "0000000";
    private List<WeekDay> days;

    private boolean fullFlag;
    /**
     * Band alarm whose hour and minute equal the wake-up time. readClock or a successful add sets
     * it. Turning the switch off and changing the wake-up time both modify this object.
     */
    private AlarmConfig alarmConfig;
    /**
     * Alarms reported by the band. addClock and modifyClock search it for an alarm with the same
     * time or the same settings before writing to the device.
     */
    private List<AlarmConfig> clocks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes into the views it looks up.
        // addListener runs last, so the click and switch handlers are attached only after the
        // labels hold their first values.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_target_set);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        rl_target_step = (RelativeLayout) findViewById(R.id.rl_target_step);
        tv_target_step_value = (TextView) findViewById(R.id.tv_target_step_value);
        rl_target_kcal = (RelativeLayout) findViewById(R.id.rl_target_kcal);
        tv_target_kcal_value = (TextView) findViewById(R.id.tv_target_kcal_value);
        rl_target_sleep_period = (RelativeLayout) findViewById(R.id.rl_target_sleep_period);
        tv_target_sleep_period_value = (TextView) findViewById(R.id.tv_target_sleep_period_value);
        tv_target_sleep_duration_value = (TextView) findViewById(R.id.tv_target_sleep_duration_value);
        rl_target_sleep_up = (RelativeLayout) findViewById(R.id.rl_target_sleep_up);
        tv_start_pre = (TextView) findViewById(R.id.tv_start_pre);
        tv_target_sleep_up_value = (TextView) findViewById(R.id.tv_target_sleep_up_value);
        tv_start_suf = (TextView) findViewById(R.id.tv_start_suf);
        rl_setting_clock = (RelativeLayout) findViewById(R.id.rl_setting_clock);
        sb_clock = (Switch) findViewById(R.id.sb_clock);
        tv_end_pre = (TextView) findViewById(R.id.tv_end_pre);
        tv_target_sleep_down_value = (TextView) findViewById(R.id.tv_target_sleep_down_value);
        tv_end_suf = (TextView) findViewById(R.id.tv_end_suf);
    }

    private void initData() {
        // Time-unit preference: 1 follows the phone's 24-hour setting, 2 forces 24-hour, and 3
        // forces 12-hour. Any other value leaves is24Mode at its default of false.
        int timeUnit = SpUtil.getTimeUnit(this);
        if (timeUnit == 1) {
            is24Mode = PhoneSystemUtil.is24Hour(getApplicationContext());
        } else if (timeUnit == 2) {
            is24Mode = true;
        } else if (timeUnit == 3) {
            is24Mode = false;
        }
        isChineseSystem = PhoneSystemUtil.isChineseSystem(getApplicationContext());
        // A logged-in user takes priority. The visitor info is consulted only when the application
        // holds no UserInfoResultBean at all. If the bean exists but has no userinfo, the field
        // defaults are kept.
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb != null) {
            UserInfo userinfo = uirb.getUserinfo();
            if (userinfo != null) {
                initInfo(userinfo);
            }
        } else {
            VisitInfoResultBean virb = UserManager.getInstance(this).getVirb();
            if (virb != null) {
                UserInfo visitInfo = virb.getVisitInfo();
                if (visitInfo != null) {
                    initInfo(visitInfo);
                }
            }
        }
        // The alarm row is shown only while a band is connected. Only in that case is readClock
        // started to load the band's alarms and set the switch.
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        if (myDevices != null) {
            if (myDevices.isConnect()) {
                rl_setting_clock.setVisibility(View.VISIBLE);
                readClock();
            } else {
                rl_setting_clock.setVisibility(View.GONE);
            }
        } else {
            rl_setting_clock.setVisibility(View.GONE);
        }

        // A stored zero means the goal was never set, so it is replaced with a default before the
        // labels and pickers are filled.
        if (targetStep == 0) {
            targetStep = 10000;
        }
        if (targetKcal == 0) {
            targetKcal = 1000;
        }
        if (targetSleepPeriod == 0) {
            targetSleepPeriod = 5;
        }
        // The bedtime hour is the wake-up hour minus the whole hours of targetSleepPeriod × 1.5.
        // For example, 5 periods is 7.5 hours, so with a 07:00 wake-up sleepHour starts at 7 − 7 =
        // 0.
        int sleepHour = wakeUpHour - (int) (targetSleepPeriod * 1.5f);
        int sleepMinute;
        // The cast applies before the modulo. 5 periods gives (int)75.0 = 75, then 75 % 10 = 5,
        // then 5 × 6 = 30 minutes, so the half hour of an odd period count is subtracted here. An
        // even count gives 0 minutes.
        sleepMinute = wakeUpMinute - (int) (targetSleepPeriod * 1.5f * 10) % 10 * 6;
        // Borrows an hour when the minute goes below zero. Continuing the example, 0 − 30 = −30
        // becomes 30, and sleepHour drops from 0 to −1.
        if (sleepMinute < 0) {
            sleepMinute = 60 + sleepMinute;
            sleepHour = sleepHour - 1;
        }
        // Wraps the hour back into the previous day, so −1 becomes 23 and the example bedtime is
        // 23:30. The largest picker value, 7 periods (10.5 hours), still stays within one wrap.
        if (sleepHour < 0) {
            sleepHour = 24 + sleepHour;
        }
        // The pending picker values start equal to the current goals. A dialog confirmed without
        // any scrolling therefore writes back the same value instead of zero.
        selectStep = targetStep;
        selectKcal = targetKcal;
        selectSleepPeriod = targetSleepPeriod;
        tv_target_step_value.setText(targetStep + "");
        tv_target_kcal_value.setText(targetKcal + "");
        tv_target_sleep_period_value.setText(targetSleepPeriod + "");
        // Shows the total sleep hours as a float, for example 5 periods as "7.5" and 4 periods as
        // "6.0".
        tv_target_sleep_duration_value.setText((targetSleepPeriod * 1.5f) + "");
        // 24-hour display: all four AM/PM views are hidden, and the hour and minute are
        // zero-padded to two digits, for example 7:05 as "07:05".
        if (is24Mode) {
            tv_start_pre.setVisibility(View.GONE);
            tv_start_suf.setVisibility(View.GONE);
            tv_end_pre.setVisibility(View.GONE);
            tv_end_suf.setVisibility(View.GONE);
            if (wakeUpHour < 10) {
                startHour = "0" + wakeUpHour;
            } else {
                startHour = wakeUpHour + "";
            }
            if (wakeUpMinute < 10) {
                startMin = "0" + wakeUpMinute;
            } else {
                startMin = wakeUpMinute + "";
            }
            tv_target_sleep_up_value.setText(startHour + ":" + startMin);
            String sleepHourInfo;
            String sleepMinuteInfo;
            if (sleepHour < 10) {
                sleepHourInfo = "0" + sleepHour;
            } else {
                sleepHourInfo = sleepHour + "";
            }
            if (sleepMinute < 10) {
                sleepMinuteInfo = "0" + sleepMinute;
            } else {
                sleepMinuteInfo = sleepMinute + "";
            }
            tv_target_sleep_down_value.setText(sleepHourInfo + ":" + sleepMinuteInfo);
        } else {
            // 12-hour conversion of the wake-up time: hours 12 to 23 are PM and lose 12, and a
            // result of 0 is shown as 12. For example, 12 becomes "12" PM, 19 becomes "07" PM, and
            // 0 becomes "12" AM.
            if (wakeUpHour >= 12) {
                startAm = false;
                int wakeUpHour1 = wakeUpHour - 12;
                if (wakeUpHour1 == 0) {
                    wakeUpHour1 = 12;
                }
                if (wakeUpHour1 > 9) {
                    startHour = wakeUpHour1 + "";
                } else {
                    startHour = "0" + wakeUpHour1;
                }
                if (wakeUpMinute > 9) {
                    startMin = wakeUpMinute + "";
                } else {
                    startMin = "0" + wakeUpMinute;
                }
                tv_target_sleep_up_value.setText(startHour + ":" + startMin);
            } else {
                startAm = true;
                int wakeUpHour1 = wakeUpHour;
                if (wakeUpHour1 == 0) {
                    wakeUpHour1 = 12;
                }
                if (wakeUpHour1 > 9) {
                    startHour = wakeUpHour1 + "";
                } else {
                    startHour = "0" + wakeUpHour1;
                }
                if (wakeUpMinute > 9) {
                    startMin = wakeUpMinute + "";
                } else {
                    startMin = "0" + wakeUpMinute;
                }
                tv_target_sleep_up_value.setText(startHour + ":" + startMin);
            }

            // The bedtime is converted the same way and stored in endHour and endMinute. For
            // example, 23:30 becomes "11:30" with endAm false.
            if (sleepHour >= 12) {
                endAm = false;
                int sleepHour1 = sleepHour - 12;
                if (sleepHour1 == 0) {
                    sleepHour1 = 12;
                }
                if (sleepHour1 > 9) {
                    endHour = sleepHour1 + "";
                } else {
                    endHour = "0" + sleepHour1;
                }
                if (sleepMinute > 9) {
                    endMinute = sleepMinute + "";
                } else {
                    endMinute = "0" + sleepMinute;
                }
                tv_target_sleep_down_value.setText(endHour + ":" + endMinute);
            } else {
                endAm = true;
                int sleepHour1 = sleepHour;
                if (sleepHour1 == 0) {
                    sleepHour1 = 12;
                }
                if (sleepHour1 > 9) {
                    endHour = sleepHour1 + "";
                } else {
                    endHour = "0" + sleepHour1;
                }
                if (sleepMinute > 9) {
                    endMinute = sleepMinute + "";
                } else {
                    endMinute = "0" + sleepMinute;
                }
                tv_target_sleep_down_value.setText(endHour + ":" + endMinute);
            }

            // On a Chinese system the AM/PM text goes in the prefix views before the time;
            // otherwise it goes in the suffix views after the time. The unused pair is hidden in
            // each case.
            if (isChineseSystem) {
                tv_start_pre.setVisibility(View.VISIBLE);
                tv_start_suf.setVisibility(View.GONE);
                tv_end_pre.setVisibility(View.VISIBLE);
                tv_end_suf.setVisibility(View.GONE);
                if (startAm) {
                    tv_start_pre.setText(getString(R.string.app_am));
                } else {
                    tv_start_pre.setText(getString(R.string.app_pm));
                }
                if (endAm) {
                    tv_end_pre.setText(getString(R.string.app_am));
                } else {
                    tv_end_pre.setText(getString(R.string.app_pm));
                }
            } else {
                tv_start_pre.setVisibility(View.GONE);
                tv_start_suf.setVisibility(View.VISIBLE);
                tv_end_pre.setVisibility(View.GONE);
                tv_end_suf.setVisibility(View.VISIBLE);
                if (startAm) {
                    tv_start_suf.setText(getString(R.string.app_am));
                } else {
                    tv_start_suf.setText(getString(R.string.app_pm));
                }
                if (endAm) {
                    tv_end_suf.setText(getString(R.string.app_am));
                } else {
                    tv_end_suf.setText(getString(R.string.app_pm));
                }
            }
        }
    }

    /**
     * Copies the five goal and wake-up values from a logged-in or visitor UserInfo. It does no
     * checking; zero goals are corrected afterwards in initData.
     */
    private void initInfo(UserInfo info) {
        targetStep = info.getTargetStep();
        targetKcal = info.getTargetKcal();
        targetSleepPeriod = info.getTargetSleepPeriod();
        wakeUpHour = info.getWakeUpHour();
        wakeUpMinute = info.getWakeUpMinute();
    }

    /**
     * Before sending, scans clocks for a different alarm ID with the same repeat status, one-time
     * date, hour and minute. If one exists, a "same clock" toast is shown and nothing is sent. For
     * example, moving this alarm to 07:00 every day while another 07:00 every-day alarm exists is
     * refused.
     */
    private void modifyClock(AlarmConfig setting) {
        if (clocks != null && clocks.size() > 0) {
            for (AlarmConfig clock : clocks) {
                String repeatStatus = clock.getRepeatStatus();
                String unRepeatDate = clock.getUnRepeatDate();
                int alarmHour = clock.getAlarmHour();
                int alarmMinute = clock.getAlarmMinute();
                if (setting.getAlarmId() != clock.getAlarmId()) {
                    if (repeatStatus.equals(setting.getRepeatStatus()) && unRepeatDate.equals(setting.getUnRepeatDate()) && alarmHour == setting.getAlarmHour() && alarmMinute == setting.getAlarmMinute()) {
                        showInfoToast(getString(R.string.app_clock_same));
                        return;
                    }
                }
            }
        }
        // Shows a success toast only for SETTING_SUCCESS. Every result is logged and nothing else
        // changes, so the switch state is not corrected here.
        AlarmListener listener = new AlarmListener() {
            @Override
            public void onAlarm(Alarm alarm) {
                if (alarm.getOprate() == EMultiAlarmOprate.SETTING_SUCCESS) {
                    showSuccessToast(getString(R.string.app_setting_success));
                }
                Logger.i(TargetSetActivity.this, tag, alarm.toString());
            }
        };
        // The labelled variant (modifyAlarm2) is used only when the band reports SUPPORT for label
        // alarms; a null or any other status uses modifyAlarm. When no function data is known, no
        // request is sent.
        DeviceFunction data = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if (data != null) {
            EFunctionStatus labelAlarm = data.getLabelAlarm();
            if (labelAlarm == null) {
                DeviceOptManager.getInstance(this).modifyAlarm(setting, listener);
            } else if (labelAlarm == EFunctionStatus.SUPPORT) {
                DeviceOptManager.getInstance(this).modifyAlarm2(setting, listener);
            } else {
                DeviceOptManager.getInstance(this).modifyAlarm(setting, listener);
            }
        }
    }

    /**
     * Sends a delete request for the given alarm with a listener that ignores the result. It
     * chooses the delete variant the same way modifyClock chooses the modify variant.
     */
    private void deleteClock(AlarmConfig setting) {
        AlarmListener listener = new AlarmListener() {
            @Override
            public void onAlarm(Alarm alarm) {

            }
        };
        DeviceFunction data = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if (data != null) {
            EFunctionStatus labelAlarm = data.getLabelAlarm();
            if (labelAlarm == null) {
                DeviceOptManager.getInstance(this).deleteAlarm(setting, listener);
            } else if (labelAlarm == EFunctionStatus.SUPPORT) {
                DeviceOptManager.getInstance(this).deleteAlarm2(setting, listener);
            } else {
                DeviceOptManager.getInstance(this).deleteAlarm(setting, listener);
            }
        }
    }

    /**
     * Any stored alarm at the same hour and minute is reused instead of adding a new one. An open
     * alarm that also matches the repeat status and one-time date counts as a duplicate and stops
     * with a toast.
     */
    private void addClock(AlarmConfig setting) {
        Logger.i(this, tag, "setting =" + setting.toString());
        int index = -1;
        if (clocks != null && clocks.size() > 0) {
            for (int i = 0; i < clocks.size(); i++) {
                AlarmConfig clock = clocks.get(i);
                String repeatStatus = clock.getRepeatStatus();
                String unRepeatDate = clock.getUnRepeatDate();
                int alarmHour = clock.getAlarmHour();
                int alarmMinute = clock.getAlarmMinute();
                // For example, an existing 07:00 one-time alarm and a new 07:00 every-day setting
                // share the time but not the repeat. The loop records that index and breaks, so
                // the old alarm is rewritten rather than a second 07:00 alarm being created.
                if (alarmHour == setting.getAlarmHour() && alarmMinute == setting.getAlarmMinute()) {
                    if (repeatStatus.equals(setting.getRepeatStatus()) && unRepeatDate.equals(setting.getUnRepeatDate())) {
                        if (clock.isOpen()) {
                            showInfoToast(getString(R.string.app_clock_same));
                            return;
                        } else {
                            index = i;
                            break;
                        }
                    }
                    index = i;
                    break;
                }
            }
        }
        Logger.i(this, tag, "index = " + index);
        // Reuse path: the stored alarm keeps its ID and hour/minute, takes the new repeat, date
        // and label, is reopened, and goes through modifyClock and its duplicate check.
        if (index != -1) {
            AlarmConfig clock = clocks.get(index);
            clock.setOpen(true);
            clock.setUnRepeatDate(setting.getUnRepeatDate());
            clock.setRepeatStatus(setting.getRepeatStatus());
            clock.setLabel(setting.getLabel());
            modifyClock(clock);
        } else {
            // Result handler for a brand-new alarm. Success refreshes the switch and alarmConfig
            // from the alarm list the band returns. A full alarm list unchecks the switch. Any
            // other result only shows a failure toast.
            AlarmListener listener = new AlarmListener() {
                @Override
                public void onAlarm(Alarm alarm) {
                    if (alarm.getOprate() == EMultiAlarmOprate.SETTING_SUCCESS) {
                        showSuccessToast(getString(R.string.app_setting_success));
                        List<AlarmConfig> alarms = alarm.getAlarms();
                        if (alarms != null && alarms.size() > 0) {
                            // The switch listener is detached before setChecked. Otherwise the
                            // programmatic change would re-enter onCheckedChanged and open the
                            // repeat dialog or send a modify. addClockListener reattaches it
                            // afterwards.
                            sb_clock.setOnCheckedChangeListener(null);
                            for (AlarmConfig alarm1 : alarms) {
                                // 同步开关状态
                                if (alarm1.getAlarmHour() == wakeUpHour && alarm1.getAlarmMinute() == wakeUpMinute) {
                                    sb_clock.setChecked(alarm1.isOpen());
                                    alarmConfig = alarm1;
                                    break;
                                }
                            }
                            addClockListener();
                        }
                    } else if (alarm.getOprate() == EMultiAlarmOprate.ALARM_FULL) {
                        showInfoToast(getString(R.string.app_alarm_full));
                        sb_clock.setOnCheckedChangeListener(null);
                        sb_clock.setChecked(false);
                        addClockListener();
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                }
            };
            // Chooses between addAlarm and addAlarm2 by the band's label-alarm support, as in
            // modifyClock. Nothing is sent when the function data is null.
            DeviceFunction data = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
            if (data != null) {
                EFunctionStatus labelAlarm = data.getLabelAlarm();
                if (labelAlarm == null) {
                    DeviceOptManager.getInstance(this).addAlarm(setting, listener);
                } else if (labelAlarm == EFunctionStatus.SUPPORT) {
                    DeviceOptManager.getInstance(this).addAlarm2(setting, listener);
                } else {
                    DeviceOptManager.getInstance(this).addAlarm(setting, listener);
                }
            }
        }
    }

    /**
     * Empties clocks before the read so the device reply is not mixed with an earlier reply. The
     * list object is kept, so other methods that hold it still see the same list.
     */
    private void readClock() {
        if (clocks == null) {
            clocks = new ArrayList<>();
        } else {
            clocks.clear();
        }
        AlarmListener listener = new AlarmListener() {
            @Override
            public void onAlarm(Alarm alarm) {
                if (alarm != null) {
                    EMultiAlarmOprate oprate = alarm.getOprate();
                    // All four read-success codes are handled alike. A success with an empty or
                    // null alarm list leaves the switch untouched.
                    if (oprate == EMultiAlarmOprate.READ_SUCCESS || oprate == EMultiAlarmOprate.READ_SUCCESS_SAME_CRC || oprate == EMultiAlarmOprate.READ_SUCCESS_SAVE || oprate == EMultiAlarmOprate.READ_SUCCESS_NULL) {
                        List<AlarmConfig> alarms = alarm.getAlarms();
                        if (alarms != null && alarms.size() > 0) {
                            // The listener is detached for the same reason as in addClock: syncing
                            // the switch to the band's alarm must not open the repeat dialog or
                            // send a modify.
                            sb_clock.setOnCheckedChangeListener(null);
                            for (AlarmConfig alarm1 : alarms) {
                                clocks.add(alarm1);
                                Logger.i(TargetSetActivity.this, tag, alarm1.toString());
                                // 同步开关状态
                                if (alarm1.getAlarmHour() == wakeUpHour && alarm1.getAlarmMinute() == wakeUpMinute) {
                                    sb_clock.setChecked(alarm1.isOpen());
                                    alarmConfig = alarm1;
                                    break;
                                }
                            }
                            addClockListener();
                        }
                    } else if (oprate == EMultiAlarmOprate.ALARM_FULL) {
                        fullFlag = true;
                    }
                }
            }
        };
        // Chooses between readAlarm and readAlarm2 by label-alarm support, with the plain read as
        // the fallback. No read is issued when the function data is null.
        DeviceFunction data = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if (data != null) {
            EFunctionStatus labelAlarm = data.getLabelAlarm();
            if (labelAlarm == null) {
                DeviceOptManager.getInstance(this).readAlarm(listener);
            } else if (labelAlarm == EFunctionStatus.SUPPORT) {
                DeviceOptManager.getInstance(this).readAlarm2(listener);
            } else {
                DeviceOptManager.getInstance(this).readAlarm(listener);
            }
        }
    }

    /**
     * Routes the five tappable rows to onClick and attaches the alarm switch handler. The switch
     * handler is installed separately because it has to be removed and reinstalled around
     * programmatic changes.
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_target_step.setOnClickListener(this);
        rl_target_kcal.setOnClickListener(this);
        rl_target_sleep_period.setOnClickListener(this);
        rl_target_sleep_up.setOnClickListener(this);
        addClockListener();
    }

    /**
     * Switching on opens the repeat dialog with the last repeat mode preselected; the alarm itself
     * is written only after a choice there. Switching off closes alarmConfig through modifyClock.
     * When no matching alarm is known, switching off sends nothing.
     */
    private void addClockListener() {
        sb_clock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showRepeatDialog(selectType);
                } else {
                    if (alarmConfig != null) {
                        alarmConfig.setOpen(false);
                        modifyClock(alarmConfig);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each goal row opens its picker positioned at the current confirmed value, not at the
        // pending select* value.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_target_step:
                showTargetStepDialog(targetStep);
                break;
            case R.id.rl_target_kcal:
                showTargetKcalDialog(targetKcal);
                break;
            case R.id.rl_target_sleep_period:
                showTargetSleepPeroidDialog(targetSleepPeriod);
                break;
            case R.id.rl_target_sleep_up:
                showStartDialog(startHour, startMin);
                break;
        }
    }

    /**
     * The dialog is built once and then reused. Tapping the area around the list closes it and
     * still calls setClock with the current selectType. Leaving the dialog therefore sets the
     * alarm with the previous repeat mode instead of cancelling.
     */
    private void showRepeatDialog(int selectIndex) {
        if (repeatDialog == null) {
            repeatDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_repeat_time, null);
            View cancel = view.findViewById(R.id.view);
            RecyclerView rcy_repeat = (RecyclerView) view.findViewById(R.id.rcy_repeat);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    repeatDialog.dismiss();
                    setClock();
                }
            });

            // List order defines the positions handled in onSelect: 0 one time, 1 work days, 2
            // every day, 3 custom.
            List<Integer> list = new ArrayList<>();
            list.add(R.string.app_one_time);
            list.add(R.string.app_work_day);
            list.add(R.string.app_every_day);
            list.add(R.string.app_custom);
            adapter = new RepeatAdapter(this, list);
            adapter.setListener(new RepeatAdapter.RepeatSelectedListener() {
                @Override
                public void onSelect(int pos) {
                    dismissRepeatDialog();
                    if (pos == 0) {
                        selectType = 0;
                        setClock();
                    } else if (pos == 1) {
                        selectType = 1;
                        setClock();
                    } else if (pos == 2) {
                        selectType = 2;
                        setClock();
                    } else if (pos == 3) {
                        showWeekDayDialog();
                    }
                }
            });
            rcy_repeat.setLayoutManager(new LinearLayoutManager(this));
            rcy_repeat.setAdapter(adapter);
            repeatDialog.setContentView(view);
        }
        // Refreshes the highlighted row on every show, because the adapter outlives each display
        // of the dialog.
        adapter.setSelectIndex(selectIndex);
        repeatDialog.show();
    }

    private void dismissRepeatDialog() {
        if (repeatDialog != null) {
            repeatDialog.dismiss();
        }
    }

    /**
     * The day list and adapter are created on the first show. Later shows only mark days again
     * from selectDay before displaying the dialog.
     */
    private void showWeekDayDialog() {
        if (weekDayDialog == null) {
            weekDayDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_week_day, null);
            Button cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button sure = (Button) view.findViewById(R.id.btn_sure);
            RecyclerView rcy_week_day = (RecyclerView) view.findViewById(R.id.rcy_week_day);

            // Days are listed Monday first and Sunday last. The decoding loop below relies on this
            // order.
            days = new ArrayList<>();
            WeekDay monday = new WeekDay(R.string.app_monday, false);
            WeekDay tuesday = new WeekDay(R.string.app_tuesday, false);
            WeekDay wednesday = new WeekDay(R.string.app_wednesday, false);
            WeekDay thursday = new WeekDay(R.string.app_thursday, false);
            WeekDay friday = new WeekDay(R.string.app_friday, false);
            WeekDay saturday = new WeekDay(R.string.app_saturday, false);
            WeekDay sunday = new WeekDay(R.string.app_sunday, false);
            days.add(monday);
            days.add(tuesday);
            days.add(wednesday);
            days.add(thursday);
            days.add(friday);
            days.add(saturday);
            days.add(sunday);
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
                    // The adapter returns the selection as seven 0/1 characters. With no day
                    // chosen ("0000000") the dialog just closes and neither selectType nor the
                    // alarm changes.
                    String select = dayAdapter.getSelect();
                    if (select.equals("0000000")) {
                        dismissWeekDayDialog();
                    } else {
                        dismissWeekDayDialog();
                        selectType = 3;
                        selectDay = select;
                        setClock();
                    }
                }
            });
            weekDayDialog.setContentView(view);
            weekDayDialog.setCanceledOnTouchOutside(false);
        }
        // Character i marks days.get(6 − i), so the string runs from Sunday on the left to Monday
        // on the right. For example, "0011111" marks Monday through Friday, matching the work-day
        // pattern setClock sends.
        int length = selectDay.length();
        for (int i = length - 1; i >= 0; i--) {
            String substring = selectDay.substring(i, i + 1);
            if (i == 6) {
                if (substring.equals("1")) {
                    days.get(0).setSelected(true);
                }
            } else if (i == 5) {
                if (substring.equals("1")) {
                    days.get(1).setSelected(true);
                }
            } else if (i == 4) {
                if (substring.equals("1")) {
                    days.get(2).setSelected(true);
                }
            } else if (i == 3) {
                if (substring.equals("1")) {
                    days.get(3).setSelected(true);
                }
            } else if (i == 2) {
                if (substring.equals("1")) {
                    days.get(4).setSelected(true);
                }
            } else if (i == 1) {
                if (substring.equals("1")) {
                    days.get(5).setSelected(true);
                }
            } else if (i == 0) {
                if (substring.equals("1")) {
                    days.get(6).setSelected(true);
                }
            }
        }
        adapter.notifyDataSetChanged();

        weekDayDialog.show();
    }

    /**
     * Builds an open alarm at the current 24-hour wake-up time. The repeat fields come from
     * selectType, and addClock decides whether to add it or reuse an existing alarm.
     */
    private void setClock() {
        AlarmConfig setting = new AlarmConfig();
        setting.setOpen(true);
        setting.setAlarmHour(wakeUpHour);
        setting.setAlarmMinute(wakeUpMinute);
        // One-time alarms carry a date and an all-zero repeat status. The date is today if the
        // wake-up time is still ahead, otherwise the date that DateUtil.getDateByDate returns for
        // today with an offset of 1.
        if (selectType == 0) {
            String todayDate = DateUtil.getTodayDate();
            // The comparison uses the 24-hour wake-up time, so AM and PM are taken into account.
            String startTime = todayDate + " " + (wakeUpHour < 10 ? "0" + wakeUpHour : wakeUpHour + "") + ":" + (wakeUpMinute < 10 ? "0" + wakeUpMinute : wakeUpMinute + "");
            long curTime = DateUtil.getCurTime();
            long time = DateUtil.getTime(startTime);
            if (curTime < time) {
                setting.setUnRepeatDate(todayDate);
            } else {
                setting.setUnRepeatDate(DateUtil.getDateByDate(todayDate, 1));
            }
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
        // Every alarm created here carries the same localized label, including a stored alarm that
        // addClock reuses.
        setting.setLabel(getString(R.string.app_clock));
        addClock(setting);
    }

    private void dismissWeekDayDialog() {
        if (weekDayDialog != null) {
            weekDayDialog.dismiss();
        }
    }

    /**
     * Builds the step picker on first use; later calls only reposition the picker to the given
     * value and show the dialog again.
     */
    private void showTargetStepDialog(int step) {
        if (dialog == null) {
            dialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_target_step2, null);
            View cancel = view.findViewById(R.id.view);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            spv_step = (SlidePickerView) view.findViewById(R.id.spv_step);

            // 65 choices from 1000 to 65000 in steps of 1000. The picker wraps around, so
            // scrolling past 65000 returns to 1000.
            List<String> steps = new ArrayList<>();
            for (int i = 1; i <= 65; i++) {
                steps.add((i * 1000) + "");
            }

            spv_step.setIsLoop(true);
            spv_step.setData(steps);
            // Positions the picker by matching the value's text, such as "10000", against the
            // entries above.
            spv_step.setSelected(step + "");

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetStepDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetStepDialog();
                }
            });
            // Confirming commits selectStep, then sends the goal to the server and the band
            // through syncToDevice. It also writes the goal into today's local step record.
            // Cancelling or tapping outside only closes the dialog and leaves targetStep as it
            // was.
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetStepDialog();
                    targetStep = selectStep;
                    tv_target_step_value.setText(targetStep + "");
                    syncToDevice();
                    if (ssd == null) {
                        ssd = new SportStepDao(TargetSetActivity.this);
                    }
                    // SportStepDao is created lazily and shared with the calorie dialog. The goal
                    // is stored against today's date.
                    ssd.updateTarget(DateUtil.getDate(DateUtil.getTodayDate()), targetStep);
                }
            });
            spv_step.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    // The picker entries are plain digit strings, so parsing the reported text
                    // gives the step count directly.
                    selectStep = Integer.parseInt(text);
                }

                @Override
                public void onScroll(boolean down, String text) {

                }
            });

            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            // The dialog already exists, so only the highlighted value is reset. The earlier
            // listeners keep working because they read and write the activity's fields.
            spv_step.setSelected(step + "");
            dialog.show();
        }
    }

    /**
     * Logged-in path: updates the cached user info, sends a copy to the server, and sends the full
     * profile to the band. Visitor path: stores the change through UserManager and syncs the band,
     * with no server call. With no user info at all, only the server receives a new UserInfo
     * holding just the step goal.
     */
    private void syncToDevice() {
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb != null) {
            UserInfo userinfo = uirb.getUserinfo();
            if (userinfo != null) {
                userinfo.setTargetStep(targetStep);
                // The server receives a clone with the name set to null. The cached userinfo kept
                // in MyApplication still has its name.
                UserInfo info = (UserInfo) userinfo.clone();
                info.setName(null);
                updateUserInfo(uirb, info);

                // Only the exact text "MALE" maps to ESex.MAN. Any other value, including null, is
                // sent to the band as ESex.WOMEN.
                String gender = userinfo.getGender();
                ESex sex = null;
                if (gender != null && gender.equals("MALE")) {
                    sex = ESex.MAN;
                } else {
                    sex = ESex.WOMEN;
                }
                // Height and weight are truncated to whole numbers, and the age is derived from
                // the stored birthday by DateUtil.getAge.
                DeviceUserInfo deviceUserInfo = new DeviceUserInfo(sex, (int) userinfo.getHeight(), (int) userinfo.getWeight(), DateUtil.getAge(userinfo.getBirthday()), targetStep);
                // The band's sleep goal is 90 per sleep period, which is 1.5 hours counted in
                // minutes. For example, 5 periods are sent as 450.
                deviceUserInfo.setTargetSleep(userinfo.getTargetSleepPeriod() * 90);
                deviceUserInfo.setTargetCalc(userinfo.getTargetKcal());
                setTarget(deviceUserInfo);
            } else {
                // No user info exists yet, so a new object holding only the step goal is attached
                // to the bean and sent. No band sync happens on this path.
                UserInfo info = new UserInfo();
                info.setTargetStep(targetStep);
                uirb.setUserinfo(info);
                updateUserInfo(uirb, info);
            }
            ((MyApplication) getApplication()).setUirb(uirb);
        } else {
            // Visitor changes stay on the phone. The visitor bean is saved back through
            // UserManager and then the band is updated, with no server request.
            VisitInfoResultBean virb = UserManager.getInstance(this).getVirb();
            if (virb != null) {
                UserInfo visitInfo = virb.getVisitInfo();
                if (visitInfo != null) {
                    visitInfo.setTargetStep(targetStep);
                    virb.setVisitInfo(visitInfo);
                    UserManager.getInstance(this).setVirb(virb);

                    String gender = visitInfo.getGender();
                    ESex sex = null;
                    if (gender != null && gender.equals("MALE")) {
                        sex = ESex.MAN;
                    } else {
                        sex = ESex.WOMEN;
                    }
                    DeviceUserInfo deviceUserInfo = new DeviceUserInfo(sex, (int) visitInfo.getHeight(), (int) visitInfo.getWeight(), DateUtil.getAge(visitInfo.getBirthday()), targetStep);
                    deviceUserInfo.setTargetSleep(visitInfo.getTargetSleepPeriod() * 90);
                    deviceUserInfo.setTargetCalc(visitInfo.getTargetKcal());
                    setTarget(deviceUserInfo);
                }
            }
        }
    }

    /**
     * Wraps the user ID and session ID from the logged-in bean with the given UserInfo, then hands
     * the bundle to updateTarget for the network call.
     */
    private void updateUserInfo(UserInfoResultBean uirb, UserInfo info) {
        UpdateUserInfoBean bean = new UpdateUserInfoBean();
        bean.setUserID(uirb.getUserID());
        bean.setSessionID(uirb.getSessionID());
        bean.setUserinfo(info);

        updateTarget(bean);
    }

    private void dismissTargetStepDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Reuses the step dialog's layout, including its picker ID, with the unit label changed to
     * calories. Its own dialog and picker fields keep it separate from the step dialog.
     */
    private void showTargetKcalDialog(int kcal) {
        if (kcalDialog == null) {
            kcalDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_target_step2, null);
            View cancel = view.findViewById(R.id.view);
            TextView tv_unit = (TextView) view.findViewById(R.id.tv_unit);
            tv_unit.setText(getString(R.string.app_min_calorie_unit2));
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            spv_kcal = (SlidePickerView) view.findViewById(R.id.spv_step);

            // 30 choices from 100 to 3000 in steps of 100. A current goal outside this list cannot
            // be matched when the picker is positioned.
            List<String> kcals = new ArrayList<>();
            for (int i = 1; i <= 30; i++) {
                kcals.add((i * 100) + "");
            }

            spv_kcal.setIsLoop(true);
            spv_kcal.setData(kcals);
            spv_kcal.setSelected(kcal + "");

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetKcalDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetKcalDialog();
                }
            });
            // Confirming follows the same sequence as the step dialog: commit, then server or
            // visitor store, then band, then today's local record. The difference is that the
            // calorie goal is written with updateTargetKcal.
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetKcalDialog();
                    targetKcal = selectKcal;
                    tv_target_kcal_value.setText(targetKcal + "");
                    // 同步到服务器
                    UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                    if (uirb != null) {
                        UserInfo userinfo = uirb.getUserinfo();
                        if (userinfo != null) {
                            userinfo.setTargetKcal(targetKcal);
                            UserInfo info = (UserInfo) userinfo.clone();
                            info.setName(null);
                            updateUserInfo(uirb, info);

                            String gender = userinfo.getGender();
                            ESex sex = null;
                            if (gender != null && gender.equals("MALE")) {
                                sex = ESex.MAN;
                            } else {
                                sex = ESex.WOMEN;
                            }
                            // The band always receives the full profile, so the current step goal
                            // from the activity field is sent along with the new calorie goal.
                            DeviceUserInfo deviceUserInfo = new DeviceUserInfo(sex, (int) userinfo.getHeight(), (int) userinfo.getWeight(), DateUtil.getAge(userinfo.getBirthday()), targetStep);
                            deviceUserInfo.setTargetSleep(userinfo.getTargetSleepPeriod() * 90);
                            deviceUserInfo.setTargetCalc(targetKcal);
                            setTarget(deviceUserInfo);
                        } else {
                            UserInfo info = new UserInfo();
                            info.setTargetKcal(targetKcal);
                            uirb.setUserinfo(info);
                            updateUserInfo(uirb, info);
                        }
                        ((MyApplication) getApplication()).setUirb(uirb);
                    } else {
                        VisitInfoResultBean virb = UserManager.getInstance(TargetSetActivity.this).getVirb();
                        if (virb != null) {
                            UserInfo visitInfo = virb.getVisitInfo();
                            if (visitInfo != null) {
                                visitInfo.setTargetKcal(targetKcal);
                                virb.setVisitInfo(visitInfo);
                                UserManager.getInstance(TargetSetActivity.this).setVirb(virb);

                                String gender = visitInfo.getGender();
                                ESex sex = null;
                                if (gender != null && gender.equals("MALE")) {
                                    sex = ESex.MAN;
                                } else {
                                    sex = ESex.WOMEN;
                                }
                                DeviceUserInfo deviceUserInfo = new DeviceUserInfo(sex, (int) visitInfo.getHeight(), (int) visitInfo.getWeight(), DateUtil.getAge(visitInfo.getBirthday()), targetStep);
                                deviceUserInfo.setTargetSleep(visitInfo.getTargetSleepPeriod() * 90);
                                deviceUserInfo.setTargetCalc(targetKcal);
                                setTarget(deviceUserInfo);
                            }
                        }
                    }
                    if (ssd == null) {
                        ssd = new SportStepDao(TargetSetActivity.this);
                    }
                    ssd.updateTargetKcal(DateUtil.getDate(DateUtil.getTodayDate()), targetKcal);
                }
            });
            spv_kcal.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectKcal = Integer.parseInt(text);
                }

                @Override
                public void onScroll(boolean down, String text) {

                }
            });

            kcalDialog.setContentView(view);
            kcalDialog.setCanceledOnTouchOutside(false);
            kcalDialog.show();
        } else {
            spv_kcal.setSelected(kcal + "");
            kcalDialog.show();
        }
    }

    private void dismissTargetKcalDialog() {
        if (kcalDialog != null) {
            kcalDialog.dismiss();
        }
    }

    /**
     * The sleep picker offers 1 to 7 periods of 1.5 hours. Confirming recomputes the bedtime with
     * the same formula as initData. In 12-hour mode the bedtime label is written as 12-hour and
     * the AM/PM views are updated.
     */
    private void showTargetSleepPeroidDialog(int sleepPeriod) {
        if (sleepDialog == null) {
            sleepDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_target_sleep, null);
            View cancel = view.findViewById(R.id.view);
            TextView tv_unit = (TextView) view.findViewById(R.id.tv_period_unit);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            spv_sleep = (SlidePickerView) view.findViewById(R.id.spv_sleep);

            // Seven choices, 1 to 7 periods, which is 1.5 to 10.5 hours of sleep.
            List<String> sleepPeriods = new ArrayList<>();
            for (int i = 1; i <= 7; i++) {
                sleepPeriods.add(i + "");
            }

            spv_sleep.setIsLoop(true);
            spv_sleep.setData(sleepPeriods);
            spv_sleep.setSelected(sleepPeriod + "");

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetSleepDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetSleepDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetSleepDialog();
                    // The sleep period is the only goal here that changes the bedtime, so the
                    // bedtime is recomputed from the unchanged wake-up time.
                    targetSleepPeriod = selectSleepPeriod;
                    tv_target_sleep_period_value.setText(targetSleepPeriod + "");
                    tv_target_sleep_duration_value.setText((targetSleepPeriod * 1.5f) + "");
                    // Same derivation as in initData. For example, 4 periods with a 07:00 wake-up
                    // gives 7 − 6 = 1 and a minute offset of (int)60.0 % 10 × 6 = 0, so the
                    // bedtime is 01:00.
                    int sleepHour = wakeUpHour - (int) (targetSleepPeriod * 1.5f);
                    int sleepMinute;
                    sleepMinute = wakeUpMinute - (int) (targetSleepPeriod * 1.5f * 10) % 10 * 6;
                    if (sleepMinute < 0) {
                        sleepMinute = 60 + sleepMinute;
                        sleepHour = sleepHour - 1;
                    }
                    if (sleepHour < 0) {
                        sleepHour = 24 + sleepHour;
                    }
                    // The 24-hour result is turned into 12-hour form in place. For example, 23
                    // becomes 11 with endAm false, and 0 becomes 12 with endAm true. Both AM/PM
                    // views get the text, because whichever one initData made visible will show
                    // it.
                    if (!is24Mode) {
                        endAm = sleepHour < 12;
                        sleepHour = sleepHour % 12 == 0 ? 12 : sleepHour % 12;
                        tv_end_pre.setText(getString(endAm ? R.string.app_am : R.string.app_pm));
                        tv_end_suf.setText(getString(endAm ? R.string.app_am : R.string.app_pm));
                    }
                    String sleepHourInfo;
                    String sleepMinuteInfo;
                    if (sleepHour < 10) {
                        sleepHourInfo = "0" + sleepHour;
                    } else {
                        sleepHourInfo = sleepHour + "";
                    }
                    if (sleepMinute < 10) {
                        sleepMinuteInfo = "0" + sleepMinute;
                    } else {
                        sleepMinuteInfo = sleepMinute + "";
                    }
                    tv_target_sleep_down_value.setText(sleepHourInfo + ":" + sleepMinuteInfo);
                    // 同步到服务器
                    UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                    if (uirb != null) {
                        UserInfo userinfo = uirb.getUserinfo();
                        if (userinfo != null) {
                            userinfo.setTargetSleepPeriod(targetSleepPeriod);
                            UserInfo info = (UserInfo) userinfo.clone();
                            info.setName(null);
                            updateUserInfo(uirb, info);

                            String gender = userinfo.getGender();
                            ESex sex = null;
                            if (gender != null && gender.equals("MALE")) {
                                sex = ESex.MAN;
                            } else {
                                sex = ESex.WOMEN;
                            }
                            DeviceUserInfo deviceUserInfo = new DeviceUserInfo(sex, (int) userinfo.getHeight(), (int) userinfo.getWeight(), DateUtil.getAge(userinfo.getBirthday()), userinfo.getTargetStep());
                            deviceUserInfo.setTargetSleep(targetSleepPeriod * 90);
                            deviceUserInfo.setTargetCalc(userinfo.getTargetKcal());
                            setTarget(deviceUserInfo);
                        } else {
                            UserInfo info = new UserInfo();
                            info.setTargetSleepPeriod(targetSleepPeriod);
                            uirb.setUserinfo(info);
                            updateUserInfo(uirb, info);
                        }
                        ((MyApplication) getApplication()).setUirb(uirb);
                    } else {
                        VisitInfoResultBean virb = UserManager.getInstance(TargetSetActivity.this).getVirb();
                        if (virb != null) {
                            UserInfo visitInfo = virb.getVisitInfo();
                            if (visitInfo != null) {
                                visitInfo.setTargetSleepPeriod(targetSleepPeriod);
                                virb.setVisitInfo(visitInfo);
                                UserManager.getInstance(TargetSetActivity.this).setVirb(virb);

                                String gender = visitInfo.getGender();
                                ESex sex = null;
                                if (gender != null && gender.equals("MALE")) {
                                    sex = ESex.MAN;
                                } else {
                                    sex = ESex.WOMEN;
                                }
                                DeviceUserInfo deviceUserInfo = new DeviceUserInfo(sex, (int) visitInfo.getHeight(), (int) visitInfo.getWeight(), DateUtil.getAge(visitInfo.getBirthday()), visitInfo.getTargetStep());
                                deviceUserInfo.setTargetSleep(targetSleepPeriod * 90);
                                deviceUserInfo.setTargetCalc(visitInfo.getTargetKcal());
                                setTarget(deviceUserInfo);
                            }
                        }
                    }
                }
            });
            spv_sleep.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectSleepPeriod = Integer.parseInt(text);
                }

                @Override
                public void onScroll(boolean down, String text) {

                }
            });

            sleepDialog.setContentView(view);
            sleepDialog.setCanceledOnTouchOutside(false);
            sleepDialog.show();
        } else {
            spv_sleep.setSelected(sleepPeriod + "");
            sleepDialog.show();
        }
    }

    private void dismissTargetSleepDialog() {
        if (sleepDialog != null) {
            sleepDialog.dismiss();
        }
    }

    /**
     * The start dialog is built once, with an hour list fixed by is24Mode at that time. Every call
     * then positions both pickers at the given strings and refreshes the AM/PM labels before
     * showing the dialog.
     */
    private void showStartDialog(String hour, String min) {
        if (startDialog == null) {
            startDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_time, null);
            View cancel = view.findViewById(R.id.view);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            spv_start_hour = (SlidePickerView) view.findViewById(R.id.spv_hour);
            spv_start_min = (SlidePickerView) view.findViewById(R.id.spv_min);
            tv_start_pre2 = (TextView) view.findViewById(R.id.tv_pre);
            tv_start_suf2 = (TextView) view.findViewById(R.id.tv_suf);

            // 24-hour mode offers "00" to "23" and hides both AM/PM labels but keeps their space
            // in the layout.
            List<String> hours = new ArrayList<>();
            if (is24Mode) {
                tv_start_pre2.setVisibility(View.INVISIBLE);
                tv_start_suf2.setVisibility(View.INVISIBLE);

                for (int i = 0; i < 24; i++) {
                    if (i <= 9) {
                        hours.add("0" + i);
                    } else {
                        hours.add("" + i);
                    }
                }

                spv_start_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        startHour = text;
                    }

                    @Override
                    public void onScroll(boolean down, String text) {

                    }
                });
            } else {
                if (isChineseSystem) {
                    tv_start_pre2.setVisibility(View.VISIBLE);
                    tv_start_suf2.setVisibility(View.INVISIBLE);
                } else {
                    tv_start_pre2.setVisibility(View.INVISIBLE);
                    tv_start_suf2.setVisibility(View.VISIBLE);
                }
                // 12-hour mode lists "12" first and then "01" to "11", so 12 o'clock opens each
                // half of the day. The AM/PM label sits before the time on Chinese systems and
                // after it elsewhere.
                hours.add("12");
                for (int i = 1; i < 12; i++) {
                    if (i <= 9) {
                        hours.add("0" + i);
                    } else {
                        hours.add("" + i);
                    }
                }

                spv_start_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        startHour = text;
                    }

                    @Override
                    public void onScroll(boolean down, String text) {
                        // Each time the scrolling wheel shows 12, startAm is flipped and both
                        // labels are updated. Scrolling from 11 through 12 therefore moves from AM
                        // to PM or back, as on a clock face.
                        if (!is24Mode) {
                            int hour = parseInt(text);
                            if (hour == 12) {
                                if (startAm) {
                                    startAm = false;
                                    tv_start_pre2.setText(getString(R.string.app_pm));
                                    tv_start_suf2.setText(getString(R.string.app_pm));
                                } else {
                                    startAm = true;
                                    tv_start_pre2.setText(getString(R.string.app_am));
                                    tv_start_suf2.setText(getString(R.string.app_am));
                                }
                            }
                        }
                    }
                });
            }
            // Minutes "00" to "59" are shared by both modes.
            List<String> mins = new ArrayList<>();
            for (int i = 0; i < 60; i++) {
                if (i <= 9) {
                    mins.add("0" + i);
                } else {
                    mins.add(i + "");
                }
            }

            spv_start_hour.setIsLoop(true);
            spv_start_min.setIsLoop(true);
            spv_start_hour.setData(hours);
            spv_start_min.setData(mins);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissStartDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissStartDialog();
                }
            });
            // Confirming turns the picked strings into the 24-hour wake-up time, recomputes and
            // redraws the bedtime, and saves the time for the server or the visitor. It then moves
            // the wake-up alarm if the switch is on. Only the user info is saved; no band profile
            // is sent.
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissStartDialog();
                    if (is24Mode) {
                        // In 24-hour mode the picked strings already use the 24-hour scale, so
                        // parsing them gives wakeUpHour directly.
                        wakeUpHour = parseInt(startHour);
                        wakeUpMinute = parseInt(startMin);
                        tv_target_sleep_up_value.setText(startHour + ":" + startMin);
                        int sleepHour = wakeUpHour - (int) (targetSleepPeriod * 1.5f);
                        int sleepMinute;
                        sleepMinute = wakeUpMinute - (int) (targetSleepPeriod * 1.5f * 10) % 10 * 6;
                        if (sleepMinute < 0) {
                            sleepMinute = 60 + sleepMinute;
                            sleepHour = sleepHour - 1;
                        }
                        if (sleepHour < 0) {
                            sleepHour = 24 + sleepHour;
                        }
                        String sleepHourInfo;
                        String sleepMinuteInfo;
                        if (sleepHour < 10) {
                            sleepHourInfo = "0" + sleepHour;
                        } else {
                            sleepHourInfo = sleepHour + "";
                        }
                        if (sleepMinute < 10) {
                            sleepMinuteInfo = "0" + sleepMinute;
                        } else {
                            sleepMinuteInfo = sleepMinute + "";
                        }
                        tv_target_sleep_down_value.setText(sleepHourInfo + ":" + sleepMinuteInfo);
                    } else {
                        tv_target_sleep_up_value.setText(startHour + ":" + startMin);
                        wakeUpHour = parseInt(startHour);
                        wakeUpMinute = parseInt(startMin);
                        // 12-hour to 24-hour conversion: 12 AM becomes 0, PM hours other than 12
                        // gain 12, and 12 PM stays 12. For example, "07" PM becomes 19.
                        if (startAm) {
                            if (wakeUpHour == 12) {
                                wakeUpHour = 0;
                            }
                        } else {
                            if (wakeUpHour != 12) {
                                wakeUpHour = wakeUpHour + 12;
                            }
                        }
                        // Same bedtime formula as initData. For example, a 19:00 wake-up with 5
                        // periods gives 19 − 7 = 12, then minutes 0 − 30 borrow an hour, so the
                        // bedtime is 11:30 with endAm true.
                        int sleepHour = wakeUpHour - (int) (targetSleepPeriod * 1.5f);
                        int sleepMinute;
                        sleepMinute = wakeUpMinute - (int) (targetSleepPeriod * 1.5f * 10) % 10 * 6;
                        if (sleepMinute < 0) {
                            sleepMinute = 60 + sleepMinute;
                            sleepHour = sleepHour - 1;
                        }
                        if (sleepHour < 0) {
                            sleepHour = 24 + sleepHour;
                        }
                        if (sleepHour >= 12) {
                            endAm = false;
                            int sleepHour1 = sleepHour - 12;
                            if (sleepHour1 == 0) {
                                sleepHour1 = 12;
                            }
                            if (sleepHour1 > 9) {
                                endHour = sleepHour1 + "";
                            } else {
                                endHour = "0" + sleepHour1;
                            }
                            if (sleepMinute > 9) {
                                endMinute = sleepMinute + "";
                            } else {
                                endMinute = "0" + sleepMinute;
                            }
                            String endInfo = endHour + ":" + endMinute;
                            tv_target_sleep_down_value.setText(endInfo);
                        } else {
                            endAm = true;
                            int sleepHour1 = sleepHour;
                            if (sleepHour1 == 0) {
                                sleepHour1 = 12;
                            }
                            if (sleepHour1 > 9) {
                                endHour = sleepHour1 + "";
                            } else {
                                endHour = "0" + sleepHour1;
                            }
                            if (sleepMinute > 9) {
                                endMinute = sleepMinute + "";
                            } else {
                                endMinute = "0" + sleepMinute;
                            }
                            String endInfo = endHour + ":" + endMinute;
                            tv_target_sleep_down_value.setText(endInfo);
                        }
                        // The wake-up and bedtime AM/PM views are rewritten together, because
                        // either half of the day may have changed. The placement follows the same
                        // prefix or suffix rule as initData.
                        if (isChineseSystem) {
                            tv_start_pre.setVisibility(View.VISIBLE);
                            tv_start_suf.setVisibility(View.GONE);
                            tv_end_pre.setVisibility(View.VISIBLE);
                            tv_end_suf.setVisibility(View.GONE);
                            if (startAm) {
                                tv_start_pre.setText(getString(R.string.app_am));
                            } else {
                                tv_start_pre.setText(getString(R.string.app_pm));
                            }
                            if (endAm) {
                                tv_end_pre.setText(getString(R.string.app_am));
                            } else {
                                tv_end_pre.setText(getString(R.string.app_pm));
                            }
                        } else {
                            tv_start_pre.setVisibility(View.GONE);
                            tv_start_suf.setVisibility(View.VISIBLE);
                            tv_end_pre.setVisibility(View.GONE);
                            tv_end_suf.setVisibility(View.VISIBLE);
                            if (startAm) {
                                tv_start_suf.setText(getString(R.string.app_am));
                            } else {
                                tv_start_suf.setText(getString(R.string.app_pm));
                            }
                            if (endAm) {
                                tv_end_suf.setText(getString(R.string.app_am));
                            } else {
                                tv_end_suf.setText(getString(R.string.app_pm));
                            }
                        }
                    }
                    // 同步服务器
                    UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                    if (uirb != null) {
                        UserInfo userinfo = uirb.getUserinfo();
                        if (userinfo != null) {
                            userinfo.setWakeUpHour(wakeUpHour);
                            userinfo.setWakeUpMinute(wakeUpMinute);
                            UserInfo info = (UserInfo) userinfo.clone();
                            info.setName(null);
                            updateUserInfo(uirb, info);
                        } else {
                            UserInfo info = new UserInfo();
                            info.setWakeUpHour(wakeUpHour);
                            info.setWakeUpMinute(wakeUpMinute);
                            uirb.setUserinfo(info);
                            updateUserInfo(uirb, info);
                        }
                        ((MyApplication) getApplication()).setUirb(uirb);
                    } else {
                        VisitInfoResultBean virb = UserManager.getInstance(TargetSetActivity.this).getVirb();
                        if (virb != null) {
                            UserInfo visitInfo = virb.getVisitInfo();
                            if (visitInfo != null) {
                                visitInfo.setWakeUpHour(wakeUpHour);
                                visitInfo.setWakeUpMinute(wakeUpMinute);
                                virb.setVisitInfo(visitInfo);
                                UserManager.getInstance(TargetSetActivity.this).setVirb(virb);
                            }
                        }
                    }
                    // 闹钟
                    if (sb_clock.isChecked()) {
                        if (alarmConfig != null) {
                            alarmConfig.setAlarmHour(wakeUpHour);
                            alarmConfig.setAlarmMinute(wakeUpMinute);
                            modifyClock(alarmConfig);
                        }
                    }
                }
            });
            spv_start_min.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    startMin = text;
                }

                @Override
                public void onScroll(boolean down, String text) {

                }
            });

            startDialog.setContentView(view);
            startDialog.setCanceledOnTouchOutside(false);
        }
        // Positions the pickers at the passed strings, normally the last confirmed startHour and
        // startMin, and shows AM or PM from startAm.
        spv_start_hour.setSelected(hour);
        spv_start_min.setSelected(min);
        if (startAm) {
            tv_start_pre2.setText(getString(R.string.app_am));
            tv_start_suf2.setText(getString(R.string.app_am));
        } else {
            tv_start_pre2.setText(getString(R.string.app_pm));
            tv_start_suf2.setText(getString(R.string.app_pm));
        }
        startDialog.show();
    }

    private void dismissStartDialog() {
        if (startDialog != null) {
            startDialog.dismiss();
        }
    }

    /**
     * Posts the user-info update through FitupHttpUtil. The callbacks only log the response or
     * failure, so nothing on screen changes and nothing is retried.
     */
    private void updateTarget(UpdateUserInfoBean bean) {
        FitupHttpUtil.getInstance(((MyApplication) getApplication())).updateUserInfo(bean, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                Logger.i(TargetSetActivity.this, tag, "response=" + response);
            }

            @Override
            public void onFail(String msg) {
                Logger.i(TargetSetActivity.this, tag, "update step fail");
            }

            @Override
            public void onNetWorkError() {

            }
        });
    }

    /**
     * Sends the profile with its goals to the band only while a band is connected; otherwise an
     * unconnected toast is shown. Only SETTING_SUCCESS produces feedback, and other statuses pass
     * silently.
     */
    private void setTarget(DeviceUserInfo userInfo) {
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        if (myDevices != null && myDevices.isConnect()) {
            DeviceOptManager.getInstance(this).syncUserInfo(userInfo, new DeviceUserInfoListener() {
                @Override
                public void onDeviceUserInfo(DeviceUserInfo deviceUserInfo) {
                    if (deviceUserInfo != null) {
                        OptStatus status = deviceUserInfo.getStatus();
                        if (status == OptStatus.SETTING_SUCCESS) {
                            showSuccessToast(getString(R.string.app_setting_success));
                        }
                    }
                }
            });
        } else {
            showInfoToast(getString(R.string.app_device_unconnect));
        }
    }

    /**
     * Parses the two-digit picker strings. A leading zero is dropped by reading only the second
     * character, so "07" gives 7, "00" gives 0, and "12" gives 12.
     */
    private int parseInt(String temp) {
        int hour = 0;
        if (temp.startsWith("0")) {
            hour = Integer.parseInt(temp.substring(1, 2));
        } else {
            hour = Integer.parseInt(temp);
        }
        return hour;
    }
}
