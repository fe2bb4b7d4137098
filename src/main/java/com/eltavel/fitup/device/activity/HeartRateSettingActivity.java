/*
 * Shows a maximum heart rate, the five training zones derived from it, and a reminder switch that
 * is pushed to the connected device. The maximum rate comes from the logged-in user's info held by
 * the application, or else from the visitor info in UserManager; a stored value of 0 becomes 220
 * minus age. The switch uses the high-heart-rate packet when the device reports high-HRV support,
 * and otherwise the heart-rate reminder when the rateWarnFlag extra was passed; with neither, the
 * row is hidden. Picking a new maximum in the dialog saves it to the loaded profile, redraws the
 * zones and resends the setting while the switch is on.
 */
package com.eltavel.fitup.device.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.HeartRateReminderListener;
import com.eltavel.fitup.deviceopt.listener.HighHeartRateSwitchListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.HeartRateReminder;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EHeartWaringStatus;
import com.wind.me.xskinloader.SkinManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHighHeartRatePacket;

import java.util.ArrayList;
import java.util.List;

public class HeartRateSettingActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "HeartRateSettingActivity";

    private ImageButton ib_back;
    private RelativeLayout rl_rate_warn;
    private Switch sb_rate_remind;
    private RelativeLayout rl_max_rate;
    private TextView tv_max_rate_value;
    /**
     * This value comes from the intent extra "rateWarnFlag" and defaults to false. It is only
     * consulted when the device lacks high-HRV support.
     */
    private boolean rateWarnFlag;
    private TextView tv_limit_value;
    private TextView tv_anaerobic_value;
    private TextView tv_aerobic_value;
    private TextView tv_fat_value;
    private TextView tv_warm_value;
    private UserInfoResultBean infoResult;
    /**
     * Exactly one of info and visitInfo is set by initData, or neither, and that choice decides
     * where saveMaxRate writes. info can be non-null only when infoResult is non-null.
     */
    private UserInfo info;
    private UserInfo visitInfo;
    /**
     * The value stays 0 when no profile is found, and updateScope then shows every zone as 0.
     */
    private int maxRate;
    private boolean highHrvFlag;
    /**
     * This is the minimum rate read from the device reminder. It stays 0 until readRateWaring
     * answers and is sent back unchanged with every reminder update.
     */
    private int lowRate;
    private boolean rateFlag;
    private SlidePickerView spv_max;
    /**
     * Holds the value picked in the dialog, which becomes maxRate only when the sure button is
     * pressed.
     */
    private int selectMaxRate;
    /**
     * The dialog is built on the first showMaxDialog call and reused after that.
     */
    private Dialog maxDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_rate_setting);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // getData runs before initData because initData reads rateWarnFlag, and initView runs
        // before it because initData writes into the views.
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            rateWarnFlag = intent.getBooleanExtra("rateWarnFlag", false);
        }
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        rl_rate_warn = (RelativeLayout) findViewById(R.id.rl_rate_warn);
        sb_rate_remind = (Switch) findViewById(R.id.sb_rate_remind);
        rl_max_rate = (RelativeLayout) findViewById(R.id.rl_max_rate);
        tv_max_rate_value = (TextView) findViewById(R.id.tv_max_rate_value);
        tv_limit_value = (TextView) findViewById(R.id.tv_limit_value);
        tv_anaerobic_value = (TextView) findViewById(R.id.tv_anaerobic_value);
        tv_aerobic_value = (TextView) findViewById(R.id.tv_aerobic_value);
        tv_fat_value = (TextView) findViewById(R.id.tv_fat_value);
        tv_warm_value = (TextView) findViewById(R.id.tv_warm_value);
    }

    private void initData() {
        infoResult = ((MyApplication) getApplication()).getUirb();
        if (infoResult != null) {
            Logger.i(this,tag,"info result=" +infoResult.toString());
            info = infoResult.getUserinfo();
            if (info != null) {
                maxRate = info.getMaxRate();
                Logger.i(this,tag,"max rate1 ="+maxRate);
                // For example, a stored maximum of 0 with an age of 30 gives 220 - 30 = 190.
                if (maxRate == 0) {
                   int age= DateUtil.getAge(info.getBirthday());
                   maxRate= 220-age;
                }
            } else {
                // When the application holds a user bean without user info, the visitor profile is
                // used exactly as in the no-bean case below.
                VisitInfoResultBean visitInfoResultBean = UserManager.getInstance(this).getVirb();
                if (visitInfoResultBean != null) {
                    visitInfo = visitInfoResultBean.getVisitInfo();
                    if (visitInfo != null) {
                        maxRate = visitInfo.getMaxRate();
                        Logger.i(this,tag,"max rate2 ="+maxRate);
                        if (maxRate == 0) {
                            int age= DateUtil.getAge(visitInfo.getBirthday());
                            maxRate= 220-age;
                        }
                    }
                }
            }
        } else {
            VisitInfoResultBean visitInfoResultBean = UserManager.getInstance(this).getVirb();
            if (visitInfoResultBean != null) {
                visitInfo = visitInfoResultBean.getVisitInfo();
                if (visitInfo != null) {
                    maxRate = visitInfo.getMaxRate();
                    Logger.i(this,tag,"max rate3 ="+maxRate);
                    if (maxRate == 0) {
                        int age= DateUtil.getAge(visitInfo.getBirthday());
                        maxRate= 220-age;
                    }
                }
            }
        }
        // The zones are drawn even when no profile was found, in which case maxRate is 0.
        updateScope();

        DeviceFunction df = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if (df != null) {
            // With no function data, highHrvFlag keeps its default of false.
            highHrvFlag = df.getHighHrv() == EFunctionStatus.SUPPORT;
        }
        // The high-HRV path takes precedence; rateWarnFlag is only checked when that support is
        // absent.
        if (highHrvFlag) {
            rl_rate_warn.setVisibility(View.VISIBLE);
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices != null) {
            if (devices.isConnect()) {
                // In spite of the connection check, readHighHrv restores the switch from local
                // preferences rather than asking the device.
                readHighHrv();
            }
        }
        } else {
            if (rateWarnFlag) {
                rl_rate_warn.setVisibility(View.VISIBLE);
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                if (devices != null) {
                    if (devices.isConnect()) {
                        readRateWaring();
                    }
                }
            } else {
                rl_rate_warn.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Each zone is a rounded fraction of maxRate, and neighbouring zones share their endpoints.
     * For example, 190 gives 171-190, 152-171, 133-152, 114-133 and 95-114.
     */
    private void updateScope() {
        tv_max_rate_value.setText("" + maxRate);
        int limit = Math.round(0.9f * maxRate);
        int anaerobic = Math.round(0.8f * maxRate);
        int aerobic = Math.round(0.7f * maxRate);
        int fat = Math.round(0.6f * maxRate);
        int warm = Math.round(0.5f * maxRate);
        tv_limit_value.setText(limit + "-" + maxRate);
        tv_anaerobic_value.setText(anaerobic + "-" + limit);
        tv_aerobic_value.setText(aerobic + "-" + anaerobic);
        tv_fat_value.setText(fat + "-" + aerobic);
        tv_warm_value.setText(warm + "-" + fat);
    }
    private void addListener() {
        ib_back.setOnClickListener(this);
        // readHighHrv or readRateWaring may replace this listener with one that has the same
        // logic. Toggling while disconnected shows a toast and closes the screen. When connected
        // with neither flag set, a toggle sends nothing.
        sb_rate_remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                if (devices != null && devices.isConnect()) {
                    if (highHrvFlag) {
                        setHighHeartRate(isChecked);
                    } else {
                        if (rateWarnFlag) {
                            HeartRateReminder reminder = new HeartRateReminder();
                            reminder.setMaxRate(maxRate);
                            reminder.setMinRate(lowRate);
                            reminder.setOpen(isChecked);
                            setRateWaring(reminder);
                        }
                    }
                } else {
                    showInfoToast(getString(R.string.app_device_unconnect));
                    finish();
                }
            }
        });
        rl_max_rate.setOnClickListener(this);
    }

    /**
     * The rate is written into whichever profile initData loaded. User info goes back into the
     * application's bean, and visitor info goes to UserManager. If neither profile was loaded,
     * nothing is stored, although maxRate itself has already changed.
     */
    private void saveMaxRate(int rate) {
        if (infoResult != null) {
            if (info != null) {
                info.setMaxRate(rate);
                infoResult.setUserinfo(info);
                ((MyApplication) getApplication()).setUirb(infoResult);
                Logger.i(this,tag,"infoResult="+infoResult);
                Logger.i(this,tag,"update 1 ="+rate);
            } else {
                if (visitInfo != null) {
                    visitInfo.setMaxRate(rate);
                    VisitInfoResultBean visitInfoResultBean = UserManager.getInstance(this).getVirb();
                    // When no visitor bean exists yet, one is created with the user ID "visitor"
                    // before the info is attached.
                    if (visitInfoResultBean==null){
                        visitInfoResultBean = new VisitInfoResultBean();
                        visitInfoResultBean.setUserID("visitor");
                    }
                    visitInfoResultBean.setVisitInfo(visitInfo);
                    UserManager.getInstance(this).setVirb(visitInfoResultBean);
                }
                Logger.i(this,tag,"update 2 ="+rate);
            }
        } else {
            if (visitInfo != null) {
                visitInfo.setMaxRate(rate);
                VisitInfoResultBean visitInfoResultBean = UserManager.getInstance(this).getVirb();
                if (visitInfoResultBean==null){
                    visitInfoResultBean= new VisitInfoResultBean();
                    visitInfoResultBean.setUserID("visitor");
                }
                visitInfoResultBean.setVisitInfo(visitInfo);
                UserManager.getInstance(this).setVirb(visitInfoResultBean);
                Logger.i(this,tag,"update 3="+rate);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_max_rate:
                showMaxDialog(maxRate);
                break;
        }
    }

    /***********************高心率***********************/
    private void readHighHrv() {
        // The saved state is the one setHighHeartRate stores after the device confirms a change.
        rateFlag = SpUtil.getHighHrvSwitch(HeartRateSettingActivity.this);
        // The listener is detached while the saved state is applied, so restoring the switch sends
        // no command. It is then attached again with the same logic as addListener.
        sb_rate_remind.setOnCheckedChangeListener(null);
        if (rateFlag) {
            sb_rate_remind.setChecked(true);
        } else {
            sb_rate_remind.setChecked(false);
        }
        sb_rate_remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                if (devices != null && devices.isConnect()) {
                    if (highHrvFlag) {
                        setHighHeartRate(isChecked);
                    } else {
                        if (rateWarnFlag) {
                            HeartRateReminder reminder = new HeartRateReminder();
                            reminder.setMaxRate(maxRate);
                            reminder.setMinRate(lowRate);
                            reminder.setOpen(isChecked);
                            setRateWaring(reminder);
                        }
                    }
                } else {
                    showInfoToast(getString(R.string.app_device_unconnect));
                    finish();
                }
            }
        });
    }

    /********************心率报警*******************/
    private void readRateWaring() {
        DeviceOptManager.getInstance(getApplicationContext()).readHeartRateReminder(new HeartRateReminderListener() {
            @Override
            public void onHeartRateReminder(HeartRateReminder heartRateReminder) {
                Logger.i(HeartRateSettingActivity.this,tag,heartRateReminder.toString());
                // The device's open state and minimum rate are kept, so later reminder updates
                // resend the same minimum.
                rateFlag = heartRateReminder.isOpen();
                lowRate = heartRateReminder.getMinRate();
                // As in readHighHrv, the listener is removed so that showing the device state does
                // not send it back to the device.
                sb_rate_remind.setOnCheckedChangeListener(null);
                if (rateFlag) {
                    sb_rate_remind.setChecked(true);
                } else {
                    sb_rate_remind.setChecked(false);
                }
                sb_rate_remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Devices devices = ((MyApplication) getApplication()).getMyDevices();
                        if (devices != null && devices.isConnect()) {
                            if (highHrvFlag) {
                                setHighHeartRate(isChecked);
                            } else {
                                if (rateWarnFlag) {
                                    HeartRateReminder reminder = new HeartRateReminder();
                                    reminder.setMaxRate(maxRate);
                                    reminder.setMinRate(lowRate);
                                    reminder.setOpen(isChecked);
                                    setRateWaring(reminder);
                                }
                            }
                        } else {
                            showInfoToast(getString(R.string.app_device_unconnect));
                            finish();
                        }
                    }
                });
            }
        });
    }
    private void setHighHeartRate(final boolean isOpen) {
        // The packet carries the on/off flag and the current maxRate as the threshold.
        ApplicationLayerHighHeartRatePacket highHeartRatePacket = new ApplicationLayerHighHeartRatePacket();
        highHeartRatePacket.setOpen(isOpen);
        highHeartRatePacket.setHighHeartRate(maxRate);
        DeviceOptManager.getInstance(getApplicationContext()).setHighHeartRateSwitch(highHeartRatePacket, new HighHeartRateSwitchListener() {
            @Override
            public void onFail() {
                showInfoToast(getString(R.string.app_setting_fail));
            }

            @Override
            public void onSuccess(ApplicationLayerHighHeartRatePacket applicationLayerHighHeartRatePacket) {
                showSuccessToast(getString(R.string.app_setting_success));
                // Both values are saved only on success, so the switch shown on the next visit
                // matches the last setting the device accepted. On failure only a toast appears
                // and the switch is not reverted.
                SpUtil.setHighHrvSwitch(getApplicationContext(), isOpen, maxRate);
            }
        });
    }
    private void setRateWaring(HeartRateReminder setting) {
        DeviceOptManager.getInstance(getApplicationContext()).setHeartRateReminder(setting, new HeartRateReminderListener() {
            @Override
            public void onHeartRateReminder(HeartRateReminder heartRateReminder) {
                if (heartRateReminder != null) {
                    Logger.i(HeartRateSettingActivity.this,tag,heartRateReminder.toString());
                    // Only OPEN_SUCCESS or CLOSE_SUCCESS counts as success; any other status shows
                    // the failure toast, and a null reply shows nothing.
                    if (heartRateReminder.getStatus() == EHeartWaringStatus.OPEN_SUCCESS ||
                            heartRateReminder.getStatus() == EHeartWaringStatus.CLOSE_SUCCESS) {
                        showSuccessToast(getString(R.string.app_setting_success));
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                }
            }
        });
    }

    private void onConfirmMaxRate() {
        // The new threshold is sent only while the switch is on, and it is always sent with the
        // reminder open, so confirming a new maximum never turns the reminder on or off.
        boolean isChecked=sb_rate_remind.isChecked();
        if (!isChecked){
            return;
        }
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices != null) {
            if (devices.isConnect()) {
                if (highHrvFlag) {
                    setHighHeartRate(true);
                } else {
                    if (rateWarnFlag) {
                        HeartRateReminder reminder = new HeartRateReminder();
                        reminder.setMaxRate(maxRate);
                        reminder.setMinRate(lowRate);
                        reminder.setOpen(true);
                        setRateWaring(reminder);
                    }
                }
            }
        }
    }

    private void showMaxDialog(int value) {
        // Later calls only move the picker to the current value and show the dialog again.
        if (maxDialog==null){
            maxDialog=new FullDialog(HeartRateSettingActivity.this);
            View contentView= LayoutInflater.from(HeartRateSettingActivity.this).inflate(R.layout.view_rate_waring,null);
            Button btn_cancel=(Button)contentView.findViewById(R.id.btn_cancel);
            Button btn_sure=(Button)contentView.findViewById(R.id.btn_sure);
            spv_max=(SlidePickerView)contentView.findViewById(R.id.spv_rate);
            // A tap on the dialog's content area outside the buttons also closes it, while taps
            // outside the dialog are ignored because of setCanceledOnTouchOutside(false).
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   dismissMaxDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissMaxDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissMaxDialog();
                    // maxRate is assigned first because saveMaxRate, updateScope and
                    // onConfirmMaxRate all read the field.
                    maxRate=selectMaxRate;
                    tv_max_rate_value.setText(""+maxRate);
                    saveMaxRate(maxRate);
                    updateScope();
                    onConfirmMaxRate();
                }
            });
            spv_max.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    // Every picker entry is an integer string, so parseInt gets a number here.
                    selectMaxRate=Integer.parseInt(text);
                }

                @Override
                public void onScroll(boolean up, String text) {

                }
            });
            List<String> data= new ArrayList<>();
            // The picker offers 151 entries, from 70 through 220 inclusive.
            for (int i=70;i<=220;i++){
                data.add(""+i);
            }
            spv_max.setData(data);
            spv_max.setSelected(""+value);
            // selectMaxRate is reset to the shown value, so pressing sure without scrolling keeps
            // the current maximum.
            selectMaxRate=value;
            maxDialog.setContentView(contentView);
            maxDialog.setCanceledOnTouchOutside(false);
            maxDialog.show();
        } else {
            spv_max.setSelected(""+value);
            selectMaxRate=value;
            maxDialog.show();
        }
    }

    private void dismissMaxDialog() {
        if (maxDialog!=null){
            maxDialog.dismiss();
        }
    }
}
