package com.eltavel.fitup.device.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.BpSettingListener;
import com.eltavel.fitup.deviceopt.listener.DefaultPagerConfigListener;
import com.eltavel.fitup.deviceopt.listener.DisturbListener;
import com.eltavel.fitup.deviceopt.listener.LongSeatListener;
import com.eltavel.fitup.deviceopt.listener.SwitchSettingListener;
import com.eltavel.fitup.deviceopt.listener.TimerDataListener;
import com.eltavel.fitup.deviceopt.model.DefaultPager;
import com.eltavel.fitup.deviceopt.model.DefaultPagerConfig;
import com.eltavel.fitup.deviceopt.model.Disturb;
import com.eltavel.fitup.deviceopt.model.LongSeat;
import com.eltavel.fitup.deviceopt.model.OptStatus;
import com.eltavel.fitup.deviceopt.model.PrivateBpSetting;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.deviceopt.model.TimerData;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.TipDialog;
import com.evmero.protocol.model.enums.EBPDetectModel;
import com.evmero.protocol.model.enums.ECountDownStatus;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;

public class DeviceActivity extends BaseActivity  {

    private RelativeLayout rl_distrub;

    private ImageView iv_distrub_right;

    private Switch sb_distrub;

    private Switch sb_long_sit_remind;

    private Switch sb_timer;

    private Switch sb_private_bp;

    private Switch sb_default_pager;

    private boolean timerFlag;

    private boolean longSitFlag;

    private boolean disturbFlag;

    private boolean privateMode;

    private boolean disturbCustom;

    private int startHour;

    private int startMin;

    private int endHour;

    private int endMin;

    private int threshold;

    private boolean supportMinute;

    private boolean supportAllTime;

    private TipDialog disturbDialog;

    private int disturbStartHour;

    private int disturbStartMinute;

    private int disturbEndHour;

    private int disturbEndMinute;

    private long currentCountingTime;

    private boolean counting;

    private int timerSecond;

    private int bpHigh;

    private int bpLow;

    private boolean hasUpdateLongSitInSecondPage;

    private boolean hasUpdateDisturbInSecondPage;

    private DefaultPagerConfig pagerConfig;

    private DefaultPager defaultPager;

    private void readDisturb(){

        DeviceOptManager.getInstance(this).readDistrub(new DisturbListener() {
            @Override
            public void onDisturb(Disturb disturb) {
                if(disturb!=null)
                {
                    Logger.i(DeviceActivity.this,"DeviceActivity","disturb = "+disturb.toString());
                    if(disturb.getStatus()== OptStatus.READ_SUCCESS)
                    {

                        disturbFlag = disturb.isOpen();
                        disturbCustom = disturb.isSupportCustom();

                        // Only devices that support a custom period get the row enabled and the
                        // chevron shown; the stored times are refreshed only in that case and
                        // otherwise keep earlier values.
                        if(disturbCustom)
                        {
                            rl_distrub.setEnabled(true);
                            iv_distrub_right.setVisibility(View.VISIBLE);

                            disturbStartHour = disturb.getStartHour();
                            disturbStartMinute = disturb.getStartMinute();
                            disturbEndHour = disturb.getEndHour();
                            disturbEndMinute = disturb.getEndMinute();
                        }
                        else
                        {
                            rl_distrub.setEnabled(false);
                            iv_distrub_right.setVisibility(View.INVISIBLE);
                        }
                        // detach the listener so syncing the switch state does not trigger a write
                        sb_distrub.setOnCheckedChangeListener(null);
                        if (disturb.isOpen()) {
                            sb_distrub.setChecked(true);
                        } else {
                            sb_distrub.setChecked(false);
                        }

                        sb_distrub.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                                // While this flag is set, toggles are ignored and nothing is
                                // written.
                                if(hasUpdateDisturbInSecondPage)
                                    return;

                                hasUpdateDisturbInSecondPage = false;
                                Devices device = ((MyApplication) getApplication()).getMyDevices();

                                if (device != null && device.isConnect()) {
                                    // Custom-capable devices get the full period re-sent with the
                                    // new on/off state, so the configured hours survive a toggle.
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
                                        // Switching on without custom support asks for
                                        // confirmation first; the write happens only when the
                                        // dialog's confirm button is pressed.
                                        if (isChecked) {
                                            // The dialog and its click handler are built once and
                                            // reused; the handler captures isChecked from the
                                            // first toggle that created it.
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
                                            Disturb disturb = new Disturb();
                                            disturb.setOpen(isChecked);
                                            disturb.setSupportCustom(false);
                                            setDisturb(disturb);
                                        }
                                    }
                                } else {
                                    // No connected device: the toggle goes to scanning instead of
                                    // writing, and the switch keeps the user's new position.
                                    goScan();
                                }
                            }
                        });
                    }
                }
            }
        });
    }


    private void setDisturb(Disturb disturb){

        DeviceOptManager.getInstance(this).setDisturb(disturb, new DisturbListener() {
            @Override
            public void onDisturb(Disturb disturb) {
                if(disturb!=null)
                {
                    // Local fields change only on a confirmed write; any other status or a null
                    // result just shows a failure toast.
                    if(disturb.getStatus()==OptStatus.SETTING_SUCCESS)
                    {
                        disturbFlag = disturb.isOpen();

                        disturbCustom = disturb.isSupportCustom();

                        // Period fields are updated only when the device reports custom support,
                        // matching the read path.
                        if(disturbCustom)
                        {
                            disturbStartHour = disturb.getStartHour();
                            disturbStartMinute = disturb.getStartMinute();
                            disturbEndHour = disturb.getEndHour();
                            disturbEndMinute = disturb.getEndMinute();
                        }
                        showSuccessToast(getString(R.string.app_setting_success));

                    }
                    else{
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                }
                else {
                    showInfoToast(getString(R.string.app_setting_fail));
                }
            }
        });
    }


    private void readCountDown(){

        DeviceOptManager.getInstance(getApplicationContext()).readTimer(new TimerDataListener() {
            @Override
            public void onTimerDataChanged(TimerData timerData) {
                Logger.i(DeviceActivity.this,"CCCC","readTimer = "+ timerData.toString());
                // A failed read leaves the switch without a handler and the progress indicator
                // untouched.
                if(timerData.isOperateSuccess())
                {
                    dismissProgress();

                    // Only a running countdown records a reference time; the switch handler later
                    // measures elapsed time against it.
                    counting = timerData.getStatus() == ECountDownStatus.COUNT_ING;

                    if(counting)
                    {
                        // Taken when the read result arrives, so the remaining-time estimate can
                        // be off by the delay of the read itself.
                        currentCountingTime = System.currentTimeMillis();
                    }

                    timerSecond = timerData.getTimerSeconds();
                    timerFlag = timerData.isOpen();
                    // Detach the listener before syncing the switch to the device state, so the
                    // programmatic setChecked does not send a write back.
                    sb_timer.setOnCheckedChangeListener(null);
                    if (timerFlag) {
                        sb_timer.setChecked(true);
                    } else {
                        sb_timer.setChecked(false);
                    }

                    // The write handler is attached only after a successful read, so toggling
                    // before the read completes does nothing.
                    sb_timer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            Devices device = ((MyApplication) getApplication()).getMyDevices();
                            if (device != null && device.isConnect()) {
                                if (isChecked) {

                                    // With no duration stored, nothing is sent to the device; the
                                    // user is sent to the timer screen with zero seconds and the
                                    // open flag preset.
                                    if(timerSecond==0)
                                    {
                                        showInfoToast(getString(R.string.app_set_normal_second));
                                        Intent intent = new Intent();
                                        intent.setClass(DeviceActivity.this, TimerSettingActivity.class);
                                        intent.putExtra("second",0);
                                        intent.putExtra("isOpen",true);
                                        startActivity(intent);
                                    }
                                    else {
                                        showInfoToast(getString(R.string.app_show_time_count_tips));

                                        TimerData timerSetting = new TimerData();
                                        timerSetting.setOpen(true);
                                        timerSetting.setCountByApp(true);
                                        timerSetting.setTimerSeconds(timerSecond);

                                        // a countdown is running: send the remaining seconds instead of the full duration
                                        if(counting)
                                        {
                                            long time = System.currentTimeMillis()-currentCountingTime;
                                            // Elapsed time since the countdown was seen running.
                                            // Example: a 300 second timer read 45.5 s ago sends
                                            // 300 - 45 = 255; once the full duration has passed,
                                            // the full timerSecond is sent unchanged.
                                            if(time<timerSecond*1000)
                                                timerSetting.setTimerSeconds(timerSecond-(int)(time/1000));
                                            // While a countdown is running, the count is left to
                                            // the device rather than the app, unlike the idle case
                                            // above.
                                            timerSetting.setCountByApp(false);
                                        }

                                        setCountDown(timerSetting);
                                    }
                                } else {
                                    showInfoToast(getString(R.string.app_hide_time_count_tips));

                                    TimerData timerSetting = new TimerData();
                                    timerSetting.setOpen(false);
                                    timerSetting.setCountByApp(true);
                                    timerSetting.setTimerSeconds(timerSecond);

                                    if(counting)
                                    {
                                        long time = System.currentTimeMillis()-currentCountingTime;
                                        // Same remaining-seconds rule as the switch-on path: only
                                        // subtract while the elapsed time is still below the
                                        // configured duration.
                                        if(time<timerSecond*1000)
                                            timerSetting.setTimerSeconds(timerSecond-(int)(time/1000));
                                        timerSetting.setCountByApp(false);
                                    }
                                    setCountDown(timerSetting);
                                }
                            } else {
                                goScan();
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * The result of the write is not inspected; the callback is intentionally empty here.
     */
    private void setCountDown(TimerData timerSetting) {
        Logger.i(this,"CCCC","setTimer = "+timerSetting.toString());
        DeviceOptManager.getInstance(getApplicationContext()).setTimer(timerSetting, new TimerDataListener() {
            @Override
            public void onTimerDataChanged(TimerData timerData) {
            }
        });
    }

    private void readPrivateBp(){
        DeviceOptManager.getInstance(this).readPrivateBp(new BpSettingListener() {
            @Override
            public void onBpSetting(PrivateBpSetting privateBpSetting) {
                if(privateBpSetting!=null)
                {
                    Logger.i(DeviceActivity.this,"DeviceActivity",privateBpSetting.toString());
                    // The mode is derived from the private flag; the high and low values are kept
                    // for later writes in both modes.
                    EBPDetectModel bpModel =  privateBpSetting.isPrivateMode()?EBPDetectModel.DETECT_MODEL_PRIVATE:EBPDetectModel.DETECT_MODEL_PUBLIC;

                    bpHigh = privateBpSetting.getHigh();
                    bpLow = privateBpSetting.getLow();

                    sb_private_bp.setOnCheckedChangeListener(null);
                    if (bpModel == EBPDetectModel.DETECT_MODEL_PRIVATE) {
                        privateMode = true;
                        sb_private_bp.setChecked(true);
                    } else {
                        privateMode = false;
                        sb_private_bp.setChecked(false);
                    }

                    sb_private_bp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            Devices device = ((MyApplication) getApplication()).getMyDevices();
                            if (device != null && device.isConnect()) {
                                if (isChecked) {
                                    privateMode = true;
                                    // Zero for both values means no private reference is stored;
                                    // 120/80 is used as the starting pair, written to the device,
                                    // and the private blood pressure screen is opened to adjust
                                    // it.
                                    if (bpHigh == 0 && bpLow == 0) {
                                        bpHigh = 120;
                                        bpLow = 80;
                                        PrivateBpSetting setting = new PrivateBpSetting(true,bpHigh,bpLow);
                                        setBpModel(setting);
                                        Intent intent = new Intent();
                                        intent.setClass(DeviceActivity.this, PrivateBpActivity.class);
                                        intent.putExtra("bpHigh",bpHigh);
                                        intent.putExtra("bpLow",bpLow);
                                        startActivity(intent);
                                    } else {
                                        PrivateBpSetting setting = new PrivateBpSetting(true,bpHigh,bpLow);
                                        setBpModel(setting);
                                    }
                                } else {
                                    privateMode = false;
                                    // Turning private mode off still sends a full high/low pair,
                                    // so the same 120/80 fallback applies when none is stored.
                                    if (bpHigh == 0 && bpLow == 0) {
                                        bpHigh = 120;
                                        bpLow = 80;
                                    }
                                    PrivateBpSetting setting = new PrivateBpSetting(false,bpHigh,bpLow);
                                    setBpModel(setting);
                                }
                            } else {
                                goScan();
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Writes the blood pressure mode and only logs the response; the callback dereferences the
     * result without a null check.
     */
    private void setBpModel(PrivateBpSetting setting) {
        DeviceOptManager.getInstance(this).setPrivateBp(setting, new BpSettingListener() {
            @Override
            public void onBpSetting(PrivateBpSetting privateBpSetting) {
                Logger.i(DeviceActivity.this,"DeviceActivity",privateBpSetting.toString());
            }
        });
    }

    private void readLongSit(){

        DeviceOptManager.getInstance(this).readLongSeat(new LongSeatListener() {
            @Override
            public void onLongSeat(LongSeat longSeat) {

                // The read result is used without a null or status check, unlike the other reads
                // in this class.
                longSitFlag = longSeat.isOpen();
                startHour = longSeat.getStartHour();
                startMin = longSeat.getStartMinute();
                endHour = longSeat.getEndHour();
                endMin = longSeat.getEndMinute();
                threshold = longSeat.getThreshold();

                supportMinute = longSeat.isSupportMinute();
                supportAllTime = longSeat.isSupportAllTime();

                sb_long_sit_remind.setOnCheckedChangeListener(null);
                if(longSitFlag)
                    sb_long_sit_remind.setChecked(true);
                else sb_long_sit_remind.setChecked(false);

                sb_long_sit_remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // While this flag is set, toggles are ignored and nothing is written.
                        if(hasUpdateLongSitInSecondPage)
                            return;

                        hasUpdateLongSitInSecondPage = false;
                        Devices device = ((MyApplication) getApplication()).getMyDevices();

                        if (device != null && device.isConnect()) {

                            // no period configured yet: fall back to 8:00-20:00 with a 30 minute threshold
                            if(startHour==0&&endHour==0)
                            {
                                startHour = 8;
                                startMin = 0;
                                endHour = 20;
                                endMin = 0;
                                threshold = 30;

                            }
                            // The whole period and threshold are re-sent on every toggle, so they
                            // must hold the last read or fallback values.
                            LongSeat longSeat = new LongSeat(startHour,startMin,endHour,endMin,threshold,isChecked);
                            // The all-day support flag read above is not forwarded, only minute
                            // support.
                            longSeat.setSupportMinute(supportMinute);
                            setLongSit(longSeat);
                        } else {
                            goScan();
                        }
                    }
                });
            }
        });

    }

    /**
     * isTimer only selects which success toast is shown; the write itself is the same.
     */
    private void setCustomSetting(SwitchSetting setting,final boolean isTimer){
        Logger.i(this,"DeviceActivity","set custom setting"+setting.toString());
        showProgress("");
        DeviceOptManager.getInstance(this).setCustomSetting(setting, new SwitchSettingListener() {
            @Override
            public void onSwitchSetting(SwitchSetting switchSetting) {
                dismissProgress();
                // On success the shared cached settings are patched with just the seconds-watch
                // and auto-lock fields so other screens see the new values without a re-read.
                if(switchSetting.getStatus()== ECustomStatus.SETTING_SUCCESS)
                {
                    if(isTimer)
                    {
                        if(switchSetting.getSecondsWatch()== EFunctionStatus.SUPPORT_OPEN)
                            showSuccessToast(getString(R.string.app_timer_quick_hint4));
                        else showSuccessToast(getString(R.string.app_timer_quick_hint5));
                    }
                    else showSuccessToast(getString(R.string.app_setting_success));

                    SwitchSetting customData = DeviceDataManager.getInstance().getCustomSettingData();
                    // No cache yet means nothing is patched; the next read fills it.
                    if(customData!=null)
                    {
                        customData.setSecondsWatch(switchSetting.getSecondsWatch());
                        customData.setAutoLock(switchSetting.getAutoLock());
                    }
                }
            }
        });
    }

    private void readDefaultPager(){

        DeviceOptManager.getInstance(this).readDefaultPager(new DefaultPagerConfigListener() {
            @Override
            public void onDefaultPager(DefaultPagerConfig defaultPagerConfig) {

                if(defaultPagerConfig!=null)
                {
                    // The config is kept so each toggle can re-send it with only the open flag
                    // changed.
                    pagerConfig = defaultPagerConfig;
                    sb_default_pager.setOnCheckedChangeListener(null);
                    if (defaultPagerConfig.isOpen()) {
                        sb_default_pager.setChecked(true);
                    } else {
                        sb_default_pager.setChecked(false);
                    }

                    sb_default_pager.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The config is set before this handler is attached, so the branch
                            // that opens the setup screen is taken only if it is cleared
                            // elsewhere.
                            if(pagerConfig!=null)
                            {
                                pagerConfig.setOpen(isChecked);
                                setDefaultPager(pagerConfig);
                            }
                            else {
                                Intent intent = new Intent();
                                intent.setClass(DeviceActivity.this,DefaultPagerSettingActivity.class);
                                // Screen and time-area sizes are passed only when the pager read
                                // has already delivered them; otherwise the setup screen starts
                                // without these extras.
                                if(defaultPager!=null)
                                {
                                    intent.putExtra("width",defaultPager.getScreenWidth());
                                    intent.putExtra("height",defaultPager.getScreenHeight());
                                    intent.putExtra("tWidth",defaultPager.getTimeWidth());
                                    intent.putExtra("tHeight",defaultPager.getTimeHeight());

                                }
                                startActivity(intent);
                            }
                        }
                    });
                }
            }

            @Override
            public void onReadDefaultPager(DefaultPager pager) {

                // A null pager result keeps any previously read size information.
                if(pager!=null)
                {
                    defaultPager = pager;
                }
            }
        });

    }

}
