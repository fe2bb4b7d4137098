package com.eltavel.fitup.device.activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.model.DefaultPager;
import com.eltavel.fitup.deviceopt.model.DefaultPagerConfig;
import com.eltavel.fitup.deviceopt.model.Disturb;
import com.eltavel.fitup.deviceopt.model.LongSeat;
import com.eltavel.fitup.deviceopt.model.NightTurn;
import com.eltavel.fitup.deviceopt.model.PrivateBpSetting;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.deviceopt.model.TimerData;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.widget.DeviceScrollView;
import com.eltavel.fitup.widget.TipDialog;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import java.util.Arrays;

public class DeviceActivity extends BaseActivity {

    private DeviceScrollView sv_device;

    private RelativeLayout rl_toolbar;

    private ImageButton ib_back;

    private View.OnClickListener listener;

    private RelativeLayout rl_address_book;

    private RelativeLayout rl_alarm2_remind;

    private RelativeLayout rl_clear_data;

    private RelativeLayout rl_clock_remind;

    private RelativeLayout rl_date_format;

    private RelativeLayout rl_default_pager;

    private RelativeLayout rl_disconnect;

    private RelativeLayout rl_distrub;

    private RelativeLayout rl_drink_water_reminder;

    private RelativeLayout rl_ear_pair;

    private RelativeLayout rl_event_remind;

    private RelativeLayout rl_event_remind2;

    private RelativeLayout rl_female_function;

    private RelativeLayout rl_find_device;

    private RelativeLayout rl_firmware_update;

    private RelativeLayout rl_font_update;

    private RelativeLayout rl_heart_rate_remind;

    private RelativeLayout rl_home_style;

    private RelativeLayout rl_home_style2;

    private RelativeLayout rl_light_control;

    private RelativeLayout rl_light_time;

    private RelativeLayout rl_medication_reminder;

    private RelativeLayout rl_private_glu;

    private RelativeLayout rl_reset_device;

    private RelativeLayout rl_reset_device_pwd;

    private RelativeLayout rl_self_blood_pressure;

    private RelativeLayout rl_sharke_take_photo;

    private RelativeLayout rl_sit_remind;

    private RelativeLayout rl_sms_remind;

    private RelativeLayout rl_sos_number;

    private RelativeLayout rl_switch_control;

    private RelativeLayout rl_temperature_reminder;

    private RelativeLayout rl_timer;

    private RelativeLayout rl_turn_light;

    private Switch sb_private_bp;

    private Switch sb_long_sit_remind;

    private Switch sb_turn_light;

    private Switch sb_distrub;

    private Switch sb_timer;

    private Switch sb_step_watch;

    private Switch sb_auto_lock;

    private Switch sb_default_pager;

    private boolean privateMode;


    private int bpHigh;

    private int bpLow;

    private int startHour;

    private int startMin;

    private int endHour;

    private int endMin;

    private int threshold;

    private boolean supportMinute;

    private boolean nightFlag;

    private boolean nightCustomFlag;

    private int nightStartHour;

    private int nightStartMin;

    private int nightEndHour;

    private int nightEndMin;

    private int sensitive;

    private int disturbStartHour;

    private int disturbStartMinute;

    private int disturbEndHour;

    private int disturbEndMinute;

    private TipDialog tipDialog;

    private TipDialog disturbDialog;

    private boolean disturbCustom;

    private int timerSecond;

    private boolean counting;

    private boolean timerFlag;

    private long currentCountingTime;

    private boolean hasUpdateLongSitInSecondPage;

    private boolean hasUpdateDisturbInSecondPage;

    private int number;

    private DefaultPagerConfig pagerConfig;

    private DefaultPager defaultPager;

    /**
     * Connects scroll, switch and click handling. Each switch checks the connection itself before
     * it sends anything to the device.
     */
    private void addListener() {
        // The local receiver is registered before the listeners are attached.
        registerLocalReceiver();
        sv_device.setListener(new DeviceScrollView.ScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // toolbar background fades in over the first part of the scroll
                float topValue = ScreenUtil.getScreenWidth(DeviceActivity.this) * 0.6925F;
                int alphaRate;
                if (t > topValue) {
                    alphaRate = 255;
                } else {
                    // Integer-to-float math keeps the result within 0..255 while t is between 0
                    // and topValue.
                    alphaRate = (int) (t * 255 / topValue);
                }
                rl_toolbar.getBackground().setAlpha(alphaRate);
            }
        });
        sb_private_bp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                // Without a connected device the user is sent to scanning, and no setting is sent
                // or stored.
                if (devices == null || !devices.isConnect()) {
                    goScan();
                    return;
                }
                if (isChecked) {
                    privateMode = true;
                    // Both values at zero means no private blood pressure was set. 120/80 is
                    // stored and sent, and PrivateBpActivity opens with it. Only this first enable
                    // opens the screen.
                    if (bpHigh == 0 && bpLow == 0) {
                        bpHigh = 120;
                        bpLow = 80;
                        PrivateBpSetting bloodPressureSetting = new PrivateBpSetting(true, bpHigh, bpLow);
                        setBpModel(bloodPressureSetting);
                        Intent intent = new Intent();
                        intent.setClass(DeviceActivity.this, PrivateBpActivity.class);
                        intent.putExtra("bpHigh", bpHigh);
                        intent.putExtra("bpLow", bpLow);
                        startActivity(intent);
                    } else {
                        PrivateBpSetting bloodPressureSetting = new PrivateBpSetting(true, bpHigh, bpLow);
                        setBpModel(bloodPressureSetting);
                    }
                } else {
                    privateMode = false;
                    // Disabling with nothing stored still sends 120/80, so the device never
                    // receives a zero pair.
                    if (bpHigh == 0 && bpLow == 0) {
                        bpHigh = 120;
                        bpLow = 80;
                    }
                    PrivateBpSetting bloodPressureSetting = new PrivateBpSetting(false, bpHigh, bpLow);
                    setBpModel(bloodPressureSetting);
                }
            }
        });
        sb_long_sit_remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A set flag means the switch state came from an update made on the second page,
                // so nothing is sent to the device for this change.
                if (hasUpdateLongSitInSecondPage) {
                    return;
                }
                hasUpdateLongSitInSecondPage = false;
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                if (devices == null || !devices.isConnect()) {
                    goScan();
                    return;
                }
                // Both hours at zero is treated as "never configured". The reminder then defaults
                // to 8:00 to 20:00 with a threshold of 30, and these values stay in the fields for
                // later toggles.
                if (startHour == 0 && endHour == 0) {
                    startHour = 8;
                    startMin = 0;
                    endHour = 20;
                    endMin = 0;
                    threshold = 30;
                }
                LongSeat longSeat = new LongSeat(startHour,
                        startMin,
                        endHour,
                        endMin,
                        threshold,
                        isChecked);
                // The minute-support flag is copied from the activity state, so the device
                // receives minutes only when supported.
                longSeat.setSupportMinute(supportMinute);
                setLongSit(longSeat);
            }
        });

        sb_turn_light.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                // Without a connected device the user is sent to scanning, and no setting is sent
                // or stored.
                if (devices == null || !devices.isConnect()) {
                    goScan();
                    return;
                }
                // Device numbers in the V12 or V12C lists must confirm in a dialog first. Nothing
                // is sent until the user taps the confirm button.
                if (Arrays.asList(AppConstants.V12Num).contains(number) || Arrays.asList(AppConstants.V12CNum).contains(number)) {
                    // The dialog is built once and reused on later toggles.
                    if (tipDialog == null) {
                        tipDialog = new TipDialog(DeviceActivity.this);
                        tipDialog.setContent(getString(R.string.app_turn_light_des));
                        tipDialog.setOpt(getString(R.string.app_sure), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tipDialog.dismiss();
                                nightFlag = isChecked;
                                // A custom window sends the stored start, end and sensitivity.
                                // Otherwise a fixed 22:00 to 7:00 window is sent, which crosses
                                // midnight.
                                if (nightCustomFlag) {
                                    NightTurn nightTurn = new NightTurn(isChecked,
                                            new TimeData(nightStartHour, nightStartMin),
                                            new TimeData(nightEndHour, nightEndMin),
                                            sensitive);
                                    setNightTurn(nightTurn);
                                } else {
                                    NightTurn nightTurn = new NightTurn();
                                    nightTurn.setNightTureWirsteStatusOpen(isChecked);
                                    nightTurn.setStartTime(new TimeData(22, 0));
                                    nightTurn.setEndTime(new TimeData(7, 0));
                                    setNightTurn(nightTurn);
                                }
                            }
                        });
                    }
                    tipDialog.show();

                } else {
                    nightFlag = isChecked;
                    if (nightCustomFlag) {
                        NightTurn nightTurn = new NightTurn(isChecked,
                                new TimeData(nightStartHour, nightStartMin),
                                new TimeData(nightEndHour, nightEndMin),
                                sensitive);
                        setNightTurn(nightTurn);
                    } else {
                        NightTurn nightTurn = new NightTurn();
                        nightTurn.setNightTureWirsteStatusOpen(isChecked);
                        nightTurn.setStartTime(new TimeData(22, 0));
                        nightTurn.setEndTime(new TimeData(7, 0));
                        setNightTurn(nightTurn);
                    }
                }
            }
        });

        sb_distrub.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // A set flag means the switch state came from an update made on the second page,
                // so nothing is sent to the device for this change.
                if (hasUpdateDisturbInSecondPage) {
                    return;
                }
                hasUpdateDisturbInSecondPage = false;
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                if (devices == null || !devices.isConnect()) {
                    goScan();
                    return;
                }
                // The custom window is sent with every toggle, open or closed.
                if (disturbCustom) {
                    Disturb disturb = new Disturb();
                    disturb.setOpen(isChecked);
                    disturb.setSupportCustom(true);
                    disturb.setStartHour(disturbStartHour);
                    disturb.setStartMinute(disturbStartMinute);
                    disturb.setEndHour(disturbEndHour);
                    disturb.setEndMinute(disturbEndMinute);
                    setDisturb(disturb);
                } else {
                    if (isChecked) {
                        // Enabling the non-custom mode on a V15 device needs confirmation. The
                        // dialog sends only the open flag and no start or end times.
                        if (Arrays.asList(AppConstants.V15Num).contains(number)) {
                            // The dialog is created on first use and reused afterwards.
                            if (disturbDialog == null) {
                                disturbDialog = new TipDialog(DeviceActivity.this);
                                disturbDialog.setContent(getString(R.string.app_disturb_des));
                                disturbDialog.setOpt(getString(R.string.app_sure), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        disturbDialog.dismiss();
                                        Disturb disturb = new Disturb();
                                        disturb.setOpen(isChecked);
                                        disturb.setSupportCustom(false);
                                        setDisturb(disturb);
                                    }
                                });
                            }
                            disturbDialog.show();
                        } else {
                            // Other devices, and every disable, send the stored start and end
                            // fields with custom support off.
                            Disturb disturb = new Disturb();
                            disturb.setOpen(isChecked);
                            disturb.setSupportCustom(false);
                            disturb.setStartHour(disturbStartHour);
                            disturb.setStartMinute(disturbStartMinute);
                            disturb.setEndHour(disturbEndHour);
                            disturb.setEndMinute(disturbEndMinute);
                            setDisturb(disturb);
                        }
                    } else {
                        Disturb disturb = new Disturb();
                        disturb.setOpen(isChecked);
                        disturb.setSupportCustom(false);
                        disturb.setStartHour(disturbStartHour);
                        disturb.setStartMinute(disturbStartMinute);
                        disturb.setEndHour(disturbEndHour);
                        disturb.setEndMinute(disturbEndMinute);
                        setDisturb(disturb);
                    }
                }
            }
        });
        sb_timer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                // Without a connected device the user is sent to scanning, and no setting is sent
                // or stored.
                if (devices == null || !devices.isConnect()) {
                    goScan();
                    return;
                }
                if (isChecked) {
                    // A zero length can't be started, so the user is sent to the timer settings
                    // with second 0 and the current open flag.
                    if (timerSecond == 0) {
                        showInfoToast(getString(R.string.app_set_normal_second));
                        Intent intent = new Intent();
                        intent.setClass(DeviceActivity.this, TimerSettingActivity.class);
                        intent.putExtra("second", 0);
                        intent.putExtra("isOpen", timerFlag);
                        startActivity(intent);
                    } else {
                        showInfoToast(getString(R.string.app_show_time_count_tips));
                        TimerData timerData = new TimerData();
                        timerData.setOpen(true);
                        timerData.setCountByApp(true);
                        timerData.setTimerSeconds(timerSecond);
                        // While a countdown is running, only the remaining whole seconds are sent,
                        // and the count is marked as not app-driven. For example, timerSecond 60
                        // started 25,000 ms ago sends 35. If the elapsed time has reached the full
                        // length, the full timerSecond is sent.
                        if (counting) {
                            long diffTime = System.currentTimeMillis() - currentCountingTime;
                            if (diffTime < timerSecond * 1000) {
                                timerData.setTimerSeconds(timerSecond - (int) (diffTime / 1000));
                            }
                            timerData.setCountByApp(false);
                        }
                        setCountDown(timerData);
                    }

                } else {
                    showInfoToast(getString(R.string.app_hide_time_count_tips));
                    TimerData timerData = new TimerData();
                    timerData.setOpen(false);
                    timerData.setCountByApp(true);
                    timerData.setTimerSeconds(timerSecond);
                    // This is the same remaining-time calculation as in the open branch, so a
                    // closed timer keeps its progress when it is shown again.
                    if (counting) {
                        long diffTime = System.currentTimeMillis() - currentCountingTime;
                        if (diffTime < timerSecond * 1000) {
                            timerData.setTimerSeconds(timerSecond - (int) (diffTime / 1000));
                        }
                        timerData.setCountByApp(false);
                    }
                    setCountDown(timerData);
                }

            }
        });
        sb_step_watch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                if (devices == null || !devices.isConnect()) {
                    goScan();
                    return;
                }
                // The step-watch and auto-lock switches both rewrite the whole custom setting.
                // Each one changes only its own field and keeps the other's current value. This
                // requires that the setting data has been confirmed and loaded; otherwise a
                // failure toast is shown and nothing is sent.
                if (DeviceDataManager.getInstance().isConfirmed()) {
                    SwitchSetting switchSetting = DeviceDataManager.getInstance().getCustomSettingData();
                    if (switchSetting != null) {
                        // The last argument tells changeCustomSetting which switch triggered the
                        // change: true for the step watch.
                        changeCustomSetting(switchSetting,
                                isChecked ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE,
                                switchSetting.getAutoLock(),true);
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                } else {
                    showInfoToast(getString(R.string.app_setting_fail));
                }
            }
        });

        sb_auto_lock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                if (devices == null || !devices.isConnect()) {
                    goScan();
                    return;
                }
                if (DeviceDataManager.getInstance().isConfirmed()) {
                    SwitchSetting switchSetting = DeviceDataManager.getInstance().getCustomSettingData();
                    if (switchSetting != null) {
                        // The last argument is false for the auto-lock switch.
                        changeCustomSetting(switchSetting,
                                switchSetting.getSecondsWatch(),
                                isChecked ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE,false);
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                } else {
                    showInfoToast(getString(R.string.app_setting_fail));
                }
            }
        });

        sb_default_pager.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With a known config, only its open flag is toggled and resent. Without one, the
                // setup screen opens instead. Screen and time sizes are passed only when
                // defaultPager is known.
                if (pagerConfig != null) {
                    pagerConfig.setOpen(isChecked);
                    setDefaultPager(pagerConfig);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(DeviceActivity.this, DefaultPagerSettingActivity.class);
                    if (defaultPager != null) {
                        intent.putExtra("width", defaultPager.getScreenWidth());
                        intent.putExtra("height", defaultPager.getScreenHeight());
                        intent.putExtra("tWidth", defaultPager.getTimeWidth());
                        intent.putExtra("tHeight", defaultPager.getTimeHeight());
                    }
                    startActivity(intent);
                }

            }
        });

        // Every row and the back button share one click listener, which tells them apart by view.
        ib_back.setOnClickListener(listener);
        rl_disconnect.setOnClickListener(listener);
        rl_ear_pair.setOnClickListener(listener);
        rl_sms_remind.setOnClickListener(listener);
        rl_event_remind.setOnClickListener(listener);
        rl_event_remind2.setOnClickListener(listener);
        rl_clock_remind.setOnClickListener(listener);
        rl_alarm2_remind.setOnClickListener(listener);
        rl_sit_remind.setOnClickListener(listener);
        rl_turn_light.setOnClickListener(listener);
        rl_distrub.setOnClickListener(listener);
        rl_heart_rate_remind.setOnClickListener(listener);
        rl_light_control.setOnClickListener(listener);
        rl_light_time.setOnClickListener(listener);
        rl_find_device.setOnClickListener(listener);
        rl_switch_control.setOnClickListener(listener);
        rl_self_blood_pressure.setOnClickListener(listener);
        rl_sharke_take_photo.setOnClickListener(listener);
        rl_timer.setOnClickListener(listener);
        rl_reset_device_pwd.setOnClickListener(listener);
        rl_firmware_update.setOnClickListener(listener);
        rl_font_update.setOnClickListener(listener);
        rl_default_pager.setOnClickListener(listener);
        rl_home_style.setOnClickListener(listener);
        rl_home_style2.setOnClickListener(listener);
        rl_clear_data.setOnClickListener(listener);
        rl_address_book.setOnClickListener(listener);
        rl_sos_number.setOnClickListener(listener);
        rl_temperature_reminder.setOnClickListener(listener);
        rl_drink_water_reminder.setOnClickListener(listener);
        rl_medication_reminder.setOnClickListener(listener);
        rl_female_function.setOnClickListener(listener);
        rl_private_glu.setOnClickListener(listener);
        rl_date_format.setOnClickListener(listener);
        rl_reset_device.setOnClickListener(listener);

    }

}
