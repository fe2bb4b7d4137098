/*
 * Shows the connected device's on/off settings, such as wear detection, heart rate, blood
 * pressure, SpO2, temperature, reminders, low power, glucose, hypoxia and full sleep, and writes
 * each change to the device. onCreate takes the device from the application, binds the views and
 * queues handler message 1. That message runs initData2 after onCreate returns: checkConfirmPwd
 * shows or hides each row and pushes saved states, then addListener attaches the write listeners,
 * then a connection listener is registered. Switch state comes from three places: the cached
 * sync-switch packets, the cached SwitchSetting and DeviceFunction in DeviceDataManager, and
 * values saved through SpUtil. Several read callbacks detach a switch's listener, set its state
 * and attach a fresh listener, so a programmatic change does not go back to the device. Successful
 * writes update the cached packets or settings in DeviceDataManager.
 */
package com.eltavel.fitup.device.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.UkOptManager;
import com.eltavel.fitup.deviceopt.listener.BpControlListener;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.DeviceSyncSwitchListener;
import com.eltavel.fitup.deviceopt.listener.HrDetectListener;
import com.eltavel.fitup.deviceopt.listener.HypoxiaSwitchListener;
import com.eltavel.fitup.deviceopt.listener.SleepAllSwitchListener;
import com.eltavel.fitup.deviceopt.listener.Spo2ContinuousListener;
import com.eltavel.fitup.deviceopt.listener.SwitchSettingListener;
import com.eltavel.fitup.deviceopt.listener.TemperatureSettingListener;
import com.eltavel.fitup.deviceopt.listener.WearDetectListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.HrDetect;
import com.eltavel.fitup.deviceopt.model.OptStatus;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.deviceopt.model.WearDetect;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.TipDialog;
import com.eltavel.fitup.widget.TipDialog2;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.IAllSetDataListener;
import com.evmero.protocol.listener.data.ILowPowerListener;
import com.evmero.protocol.model.datas.AllSetData;
import com.evmero.protocol.model.datas.LowPowerData;
import com.evmero.protocol.model.enums.EAllSetStatus;
import com.evmero.protocol.model.enums.EAllSetType;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.AllSetSetting;
import com.evmero.protocol.model.settings.CustomSetting;
import com.wind.me.xskinloader.SkinManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBp2ControlPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHrpParamsPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSyncSwitchItemPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTemperatureControlPacket;
import com.renrilin.ukprotocollibary.model.enums.DeviceFunctionStatus;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

/**
 * Implements IBleWriteResponse only to log write codes in onResponse. The activity itself is
 * passed as that response callback to the VPOperateManager calls below.
 */
public class SwitchControlActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {
    /**
     * Connection listener registered in addConnectStatusListener and removed in onDestroy. It
     * stays null when the device was not connected during setup, and onDestroy then skips the
     * removal.
     */
    private ConnectListener listener;
    private final String tag = SwitchControlActivity.class.getSimpleName();
    private ImageButton ib_back;
    /**
     * One switch per settings row. setSwitchListener wires each to a write listener, and some read
     * callbacks later rewire them with their own versions.
     */
    private Switch sb_weare_test, sb_rate_test, sb_custom_rate_test, sb_bp_test, sb_custom_bp_test, sb_spo2_test, sb_temp_measure,
            sb_temp_adjust, sb_find_phone, sb_auto_incall, sb_disconnect_reminder,
            sb_precision_sleep, sb_low_power, sb_dual_slide, sb_voice_assistant, sb_spo2_continuous, sb_blood_sugar, sb_hypoxia, sb_sleep_all;
    /**
     * tempFlag and adjustFlag hold the last known temperature display and adjust states;
     * checkConfirmPwd, readTemp and setTemp's success callback update them. spo2Flag holds the
     * night SpO2 auto-detect state. isCelsius is read once from SpUtil in initData. It is sent
     * with every temperature packet and also picks the temperature dialog text.
     */
    private boolean tempFlag, adjustFlag, spo2Flag, isCelsius;
    /**
     * Row containers. Their visibility is set from the device's support data, so only supported
     * options appear.
     */
    private RelativeLayout rl_weare_test, rl_rate_test, rl_custom_rate_test, rl_bp_test, rl_custom_bp_test, rl_spo2_test,
            rl_find_phone, rl_auto_incall, rl_disconnect_reminder, rl_precision_sleep, rl_low_power, rl_temp_adjust,
            rl_dual_slide, rl_voice_assistant, rl_spo2_continuous, rl_blood_sugar, rl_hypoxia, rl_sleep_all;
    /**
     * Tick marks for the six heart-rate intervals. Every place that picks or reads an interval
     * makes exactly one of them visible and the other five invisible.
     */
    private ImageView iv_one_minute_right, iv_five_minute_right, iv_ten_minute_right, iv_half_hour_right, iv_one_hour_right, iv_two_hour_right;
    /**
     * Clickable interval rows. Each is shown only when the hrp params packet marks that interval
     * SUPPORT, or when the fixed fallback set is used because no packet exists.
     */
    private RelativeLayout rl_one_minute, rl_five_minute, rl_ten_minute, rl_half_hour, rl_one_hour, rl_two_hour;
    private LinearLayout ll_detect_interval, ll_temperature;
    /**
     * Heart-rate detection interval in minutes, sent by setCustomHrDetect. It starts at 1 and is
     * only ever assigned 1, 5, 10, 30, 60 or 120.
     */
    private int selectInterval = 1;
    /**
     * Set when the function data reports RtkBp3 SUPPORT. Blood-pressure switching then goes
     * through setBp3Continuous instead of a BP2 control packet, and several listeners skip their
     * coupling with heart-rate detection and the temperature notice.
     */
    private boolean isBp3Fun;
    /**
     * Only read when isBp3Fun is true. With both set, turning blood pressure off leaves the
     * private-BP flag in the cached DeviceFunction untouched.
     */
    private boolean isPrivateBp3Fun;
    /**
     * Set to true around the setChecked calls made by the live sync listener for type 2. The
     * custom heart-rate listener then saves the value but returns before writing it back to the
     * device.
     */
    private boolean isSyncingRate;
    /**
     * Per-interval support from the hrp params packet, or a fixed fallback set. These values
     * decide which rows are shown and which interval is used when only one is supported.
     */
    private DeviceFunctionStatus oneMinute, fiveMinute, tenMinute, halfHour, oneHour, twoHour;
    /**
     * Number of supported heart-rate intervals, counted in checkConfirmPwd. When it is 1, toggling
     * detection sends the lone interval directly. When it is greater than 1, the interval list is
     * shown so the user can choose. It starts at 0 and is only incremented or set to 5.
     */
    private int count = 0;
    private TextView tv_spo2_test;
    /**
     * Device taken from the application in onCreate. The activity finishes at once when it is
     * null. The listeners re-read the device from the application at event time to get the current
     * connection state.
     */
    private Devices devices;
    /**
     * Dialogs are created lazily on first use and then reused. onDisconnect closes tipDialog,
     * hrTempDialog and tempDialog, but not bpDialog or spo2ContinuousDialog.
     */
    private TipDialog tipDialog, hrTempDialog, bpDialog, spo2ContinuousDialog;
    private TipDialog2 tempDialog;
    /**
     * Handler created in initData on the main thread. Message 1 runs initData2, and message 153
     * shows the setting-failed toast on behalf of setBp3Continuous's worker thread.
     */
    private MyHandler handler;
    /**
     * Connection service name. initData replaces the default with the value SpUtil stores for this
     * device's name and MAC. The blood-pressure switch acts only when this equals "service is UK".
     * The night SpO2 state is read from the device only when it equals "service is VEP".
     */
    private String service = "service is UK";
    /**
     * List taken from DeviceDataManager. Entries are found by switch type, their values are
     * changed in place after writes, and the list is then stored back through
     * setSyncSwitchItemPackets.
     */
    private List<ApplicationLayerSyncSwitchItemPacket> syncSwitchItemPackets;
    /**
     * Startup switch state per sync type: -1 when no packet of that type was present, otherwise 1
     * or 0. Any value other than -1 means checkConfirmPwd mirrors the device's own report instead
     * of applying and pushing a saved value.
     */
    private int isBpSync = -1, isRateSync = -1, isSp2Sync = -1, isTempSync = -1, isTempAdjustSync = -1, isTempRateSync = -1, isGluSync = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_control);
        SkinManager.get().setWindowStatusBarColor(this.getWindow(), R.color.nor_cl_normal_status_bar);
        // Finishing early keeps initView and initData from running without a device, since
        // initData reads the device's name and MAC.
        devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices == null) {
            finish();
            return;
        }
        // initView must run before initData, which sets text on tv_spo2_test and later code that
        // touches every view.
        initView();
        initData();
    }

    /**
     * Binds every view field. All listener and data setup that follows uses these fields, so this
     * runs first.
     */
    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        rl_weare_test = (RelativeLayout) findViewById(R.id.rl_weare_test);
        sb_weare_test = (Switch) findViewById(R.id.sb_weare_test);
        rl_rate_test = (RelativeLayout) findViewById(R.id.rl_rate_test);
        sb_rate_test = (Switch) findViewById(R.id.sb_rate_test);
        rl_custom_rate_test = (RelativeLayout) findViewById(R.id.rl_custom_rate_test);
        sb_custom_rate_test = (Switch) findViewById(R.id.sb_custom_rate_test);
        ll_detect_interval = (LinearLayout) findViewById(R.id.ll_detect_interval);
        rl_one_minute = (RelativeLayout) findViewById(R.id.rl_one_minute);
        iv_one_minute_right = (ImageView) findViewById(R.id.iv_one_minute_right);
        rl_five_minute = (RelativeLayout) findViewById(R.id.rl_five_minute);
        iv_five_minute_right = (ImageView) findViewById(R.id.iv_five_minute_right);
        rl_ten_minute = (RelativeLayout) findViewById(R.id.rl_ten_minute);
        iv_ten_minute_right = (ImageView) findViewById(R.id.iv_ten_minute_right);
        rl_half_hour = (RelativeLayout) findViewById(R.id.rl_half_hour);
        iv_half_hour_right = (ImageView) findViewById(R.id.iv_half_hour_right);
        rl_one_hour = (RelativeLayout) findViewById(R.id.rl_one_hour);
        iv_one_hour_right = (ImageView) findViewById(R.id.iv_one_hour_right);
        rl_two_hour = (RelativeLayout) findViewById(R.id.rl_two_hour);
        iv_two_hour_right = (ImageView) findViewById(R.id.iv_two_hour_right);
        rl_bp_test = (RelativeLayout) findViewById(R.id.rl_bp_test);
        sb_bp_test = (Switch) findViewById(R.id.sb_bp_test);
        rl_custom_bp_test = (RelativeLayout) findViewById(R.id.rl_custom_bp_test);
        sb_custom_bp_test = (Switch) findViewById(R.id.sb_custom_bp_test);
        rl_spo2_test = (RelativeLayout) findViewById(R.id.rl_spo2_test);
        sb_spo2_test = (Switch) findViewById(R.id.sb_spo2_test);
        tv_spo2_test = (TextView) findViewById(R.id.tv_spo2_test);
        ll_temperature = (LinearLayout) findViewById(R.id.ll_temperature);
        sb_temp_measure = (Switch) findViewById(R.id.sb_temp_measure);
        rl_temp_adjust = (RelativeLayout) findViewById(R.id.rl_temp_adjust);
        sb_temp_adjust = (Switch) findViewById(R.id.sb_temp_adjust);
        rl_find_phone = (RelativeLayout) findViewById(R.id.rl_find_phone);
        sb_find_phone = (Switch) findViewById(R.id.sb_find_phone);
        rl_auto_incall = (RelativeLayout) findViewById(R.id.rl_auto_incall);
        sb_auto_incall = (Switch) findViewById(R.id.sb_auto_incall);
        rl_disconnect_reminder = (RelativeLayout) findViewById(R.id.rl_disconnect_reminder);
        sb_disconnect_reminder = (Switch) findViewById(R.id.sb_disconnect_reminder);
        rl_precision_sleep = (RelativeLayout) findViewById(R.id.rl_precision_sleep);
        sb_precision_sleep = (Switch) findViewById(R.id.sb_precision_sleep);
        rl_low_power = (RelativeLayout) findViewById(R.id.rl_low_power);
        sb_low_power = (Switch) findViewById(R.id.sb_low_power);
        rl_dual_slide = (RelativeLayout) findViewById(R.id.rl_dual_slide);
        sb_dual_slide = (Switch) findViewById(R.id.sb_dual_slide);
        rl_voice_assistant = (RelativeLayout) findViewById(R.id.rl_voice_assistant);
        sb_voice_assistant = (Switch) findViewById(R.id.sb_voice_assistant);
        rl_spo2_continuous = (RelativeLayout) findViewById(R.id.rl_spo2_continuous);
        sb_spo2_continuous = (Switch) findViewById(R.id.sb_spo2_continuous);
        rl_blood_sugar = (RelativeLayout) findViewById(R.id.rl_blood_sugar);
        sb_blood_sugar = (Switch) findViewById(R.id.sb_blood_sugar);
        rl_hypoxia = (RelativeLayout) findViewById(R.id.rl_hypoxia);
        sb_hypoxia = (Switch) findViewById(R.id.sb_hypoxia);
        rl_sleep_all = (RelativeLayout) findViewById(R.id.rl_sleep_all);
        sb_sleep_all = (Switch) findViewById(R.id.sb_sleep_all);
    }

    private void initData() {
        // Created on the main thread inside onCreate, so its messages are handled on the main
        // thread.
        handler = new MyHandler(this);
        isCelsius = SpUtil.getCelsius(getApplicationContext());
        service = SpUtil.getConnectService(this, devices.getName(), devices.getMac());
        // Holds the list returned by DeviceDataManager. Later writes change the packet objects in
        // this list and then store the list back.
        syncSwitchItemPackets = DeviceDataManager.getInstance().getSyncSwitchItemPackets();
        // Each packet sets the flag for its type. A later packet of the same type overwrites an
        // earlier one. Example: a type-3 packet with value 1 sets isBpSync to 1. With value 2 it
        // sets 0, because any value other than 1 counts as off.
        if (syncSwitchItemPackets.size() > 0) {
            for (int i = 0; i < syncSwitchItemPackets.size(); i++) {
                ApplicationLayerSyncSwitchItemPacket packet = syncSwitchItemPackets.get(i);
                if (packet.getSwitchType() == 2) {
                    if (packet.getSwitchValue() == 1) {
                        isRateSync = 1;
                    } else {
                        isRateSync = 0;
                    }
                }
                if (packet.getSwitchType() == 3) {
                    if (packet.getSwitchValue() == 1) {
                        isBpSync = 1;
                    } else {
                        isBpSync = 0;
                    }
                }
                if (packet.getSwitchType() == 4) {
                    if (packet.getSwitchValue() == 1) {
                        isSp2Sync = 1;
                    } else {
                        isSp2Sync = 0;
                    }
                }
                if (packet.getSwitchType() == 5) {
                    if (packet.getSwitchValue() == 1) {
                        isTempSync = 1;
                    } else {
                        isTempSync = 0;
                    }
                }
                if (packet.getSwitchType() == 6) {
                    if (packet.getSwitchValue() == 1) {
                        isTempAdjustSync = 1;
                    } else {
                        isTempAdjustSync = 0;
                    }
                }
                // Type 7 is only recorded here. It is checked when heart-rate detection is turned
                // off while temperature is on.
                if (packet.getSwitchType() == 7) {
                    if (packet.getSwitchValue() == 1) {
                        isTempRateSync = 1;
                    } else {
                        isTempRateSync = 0;
                    }
                }
                if (packet.getSwitchType() == 8) {
                    if (packet.getSwitchValue() == 1) {
                        isGluSync = 1;
                    } else {
                        isGluSync = 0;
                    }
                }
            }
        }
        // Devices whose number is in the full SpO2 list get the auto-test label. Other devices,
        // and a missing password record, get the night-test label.
        PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
        if (pwdData != null) {
            int deviceNumber = pwdData.getDeviceNumber();
            if (DeviceDataManager.getInstance().getFullSpo2Nums().contains(deviceNumber)) {
                tv_spo2_test.setText(getString(R.string.app_spo2_auto_test));
            } else {
                tv_spo2_test.setText(getString(R.string.app_spo2_night_test));
            }
        } else {
            tv_spo2_test.setText(getString(R.string.app_spo2_night_test));
        }
        // The progress view stays up until checkConfirmPwd calls dismissProgress. Sending message
        // 1 instead of calling initData2 directly runs the rest of setup on a later pass of the
        // main looper, after onCreate has returned.
        showProgress("");
        handler.sendEmptyMessage(1);
    }

    /**
     * Order matters here. checkConfirmPwd sets the switches before addListener attaches the write
     * listeners, so those first setChecked calls do not echo to the device. Async read callbacks
     * started in checkConfirmPwd may still arrive later and replace some listeners.
     */
    private void initData2() {
        checkConfirmPwd();
        addListener();
        addConnectStatusListener();
    }

    /**
     * Registers only when the device is connected at this moment. The listener closes dialogs and
     * warns on disconnect, records the chip type, and caches any switch setting the device
     * reports.
     */
    private void addConnectStatusListener() {
        if (devices != null && devices.isConnect()) {
            String rssi1 = devices.getRssi();
            // An empty RSSI string becomes 0; any other value is parsed with Integer.parseInt.
            DeviceInfoBean deviceInfoBean = new DeviceInfoBean(devices.getName(), rssi1.isEmpty() ? 0 : Integer.parseInt(rssi1), devices.getMac(), devices.getDevNum());
            listener = new ConnectListener() {
                @Override
                public void onConnectSuccess() {

                }

                @Override
                public void onConnectFail() {

                }

                @Override
                public void onDisconnect() {
                    // The activity stays open after a disconnect. Later writes check the
                    // connection again and call goScan when it is down.
                    dismissTip();
                    dismissHrTempDialog();
                    dismissTempDialog();
                    showInfoToast(getString(R.string.app_device_unconnect));
                }


                @Override
                public void onBindError() {

                }

                @Override
                public void onChipType(int chipType) {
                    // Written to a static field in AppConstants, which other code reads.
                    AppConstants.deviceChipType = chipType;
                }

                @Override
                public void onDeviceFunction(DeviceFunction deviceFunctionTemp) {
                    if (deviceFunctionTemp != null) {
                        Logger.d(SwitchControlActivity.this, tag, "onDeviceFunction-->" + deviceFunctionTemp.toString());
                    } else {
                        Logger.d(SwitchControlActivity.this, tag, "onDeviceFunction-->");
                    }
                }

                @Override
                public void onSwitchSetting(SwitchSetting switchSettingTemp) {
                    if (switchSettingTemp != null) {
                        Logger.d(SwitchControlActivity.this, tag, "onSwitchSetting-->" + switchSettingTemp.toString());
                        // Caches the reported setting. Later switch listeners build their writes
                        // from this cached SwitchSetting.
                        DeviceDataManager.getInstance().setCustomSettingData(switchSettingTemp);
                    } else {
                        Logger.d(SwitchControlActivity.this, tag, "onSwitchSetting-->");
                    }
                }

                @Override
                public void onSocial(SocialMsg socialMsgTemp) {

                }

                @Override
                public void onPwd(PwdInfo pwdInfoTemp) {

                }
            };
            DeviceOptManager.getInstance(SwitchControlActivity.this).addConnectListener(deviceInfoBean, listener);
        }
    }

    /**
     * Does its work only when DeviceDataManager reports the device as confirmed; otherwise it just
     * dismisses the progress view. Rows without a reported sync state fall back to SpUtil. For
     * several of these rows the saved value is also written to the device, and a disconnected
     * device finishes the activity through goScan.
     */
    private void checkConfirmPwd() {
        if (DeviceDataManager.getInstance().isConfirmed()) {
            PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
            SwitchSetting customSettingData = DeviceDataManager.getInstance().getCustomSettingData();
            DeviceDataManager.getInstance().getFunctionSocailMsgData();
            DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
            Logger.d(SwitchControlActivity.this, tag, "checkStatus===1");
            // checkStatus handles the rows driven by SwitchSetting and PwdInfo. The rest of this
            // method depends on DeviceFunction.
            checkStatus(customSettingData, pwdData);
            if (deviceFunction != null) {
                Logger.d(SwitchControlActivity.this, tag, "deviceFunction===" + deviceFunction.toString());
                //血压
                EFunctionStatus rtkBp3 = deviceFunction.getRtkBp3();
                EFunctionStatus privateBp = deviceFunction.getPrivateBp();
                // Set here as well as in the RtkBpSetting branch below, so the BP3 path is taken
                // even when RtkBpSetting is supported.
                if (rtkBp3 == EFunctionStatus.SUPPORT) {
                    isBp3Fun = true;
                    isPrivateBp3Fun = privateBp == EFunctionStatus.SUPPORT;
                }
                //判断是否支持独立血氧
                EFunctionStatus spo2h = deviceFunction.getSpo2H();
                if (spo2h != null && spo2h == EFunctionStatus.SUPPORT) {
                    //如果是VEP 特殊处理
                    if (service.equals("service is VEP")) {
                        // Starts an async read whose callback sets the switch from the device and
                        // replaces its listener. The saved value below is still written in the
                        // meantime.
                        readSpo2Test();
                    }
                    // Pushes the saved night SpO2 flag to the device. Only the last AllSetSetting
                    // argument differs: 1 for on, 0 for off. Passing flag true lets failures toast
                    // and lets full-SpO2 devices show their tip. Passing isShowTip false
                    // suppresses the tip for other devices.
                    boolean flag = SpUtil.getSpo22Test(this);
                    if (flag) {
                        spo2Flag = true;
                        sb_spo2_test.setChecked(true);
                        if (devices != null && devices.isConnect()) {
                            if (DeviceDataManager.getInstance().isConfirmed()) {
                                AllSetSetting allSetSetting = new AllSetSetting(EAllSetType.SPO2H_NIGHT_AUTO_DETECT, 22, 0, 8, 0, 0, 1);
                                setSpo2Test(allSetSetting, true, false);
                            } else {
                                showInfoToast(getString(R.string.app_setting_fail));
                            }
                        } else {
                            goScan();
                        }
                    } else {
                        spo2Flag = false;
                        sb_spo2_test.setChecked(false);
                        if (devices != null && devices.isConnect()) {
                            if (DeviceDataManager.getInstance().isConfirmed()) {
                                AllSetSetting allSetSetting = new AllSetSetting(EAllSetType.SPO2H_NIGHT_AUTO_DETECT, 22, 0, 8, 0, 0, 0);
                                setSpo2Test(allSetSetting, true, false);
                            } else {
                                showInfoToast(getString(R.string.app_setting_fail));
                            }
                        } else {
                            goScan();
                        }
                    }
                    // The row is shown only after the SPO2H function was reported as SUPPORT.
                    rl_spo2_test.setVisibility(View.VISIBLE);
                } else {
                    rl_spo2_test.setVisibility(View.GONE);
                }
                // Sets the auto blood-pressure switch from SpUtil alone. checkStatus already set
                // it from SwitchSetting, and this later value is the one shown.
                boolean flag = SpUtil.getBpTest(this);
                sb_bp_test.setChecked(flag);
                // A reported type-3 state wins over the saved value. No write is made here in
                // either case.
                if (isBpSync != -1) {
                    sb_custom_bp_test.setChecked(isBpSync == 1 ? true : false);
                } else {
                    boolean flag2 = SpUtil.getBpTest1(this);
                    sb_custom_bp_test.setChecked(flag2);
                }
                EFunctionStatus temperatureMeasure = deviceFunction.getTemperatureMeasure();
                if (temperatureMeasure != null && temperatureMeasure == EFunctionStatus.SUPPORT) {
                    // With a reported type-5 state the switches only mirror the device. With none,
                    // the saved state is applied and written to the device.
                    if (isTempSync != -1) {
                        if (isTempSync == 1) {
                            tempFlag = true;
                            rl_temp_adjust.setVisibility(View.VISIBLE);
                            // The adjust switch follows type 6 when it was reported, otherwise the
                            // saved value.
                            if (isTempAdjustSync != -1) {
                                adjustFlag = isTempAdjustSync == 1;
                            } else {
                                adjustFlag = SpUtil.getTempTest2(SwitchControlActivity.this);
                            }
                            sb_temp_measure.setChecked(tempFlag);
                            sb_temp_adjust.setChecked(adjustFlag);
                        } else {
                            tempFlag = false;
                            adjustFlag = false;
                            rl_temp_adjust.setVisibility(View.GONE);
                            sb_temp_adjust.setChecked(false);
                            sb_temp_measure.setChecked(tempFlag);
                        }
                    } else {
                        if (SpUtil.getTempTest1(SwitchControlActivity.this)) {
                            tempFlag = true;
                            sb_temp_measure.setChecked(true);
                            rl_temp_adjust.setVisibility(View.VISIBLE);
                            if (devices != null && devices.isConnect()) {
                                if (DeviceDataManager.getInstance().isConfirmed()) {
                                    rl_temp_adjust.setVisibility(View.VISIBLE);
                                    boolean tempTest2 = SpUtil.getTempTest2(this);
                                    adjustFlag = tempTest2;
                                    sb_temp_adjust.setChecked(tempTest2);
                                    // Each temperature packet carries the display flag, the adjust
                                    // flag and the unit, so every write restates all three.
                                    ApplicationLayerTemperatureControlPacket packet = new ApplicationLayerTemperatureControlPacket();
                                    packet.setShow(true);
                                    packet.setAdjust(adjustFlag);
                                    packet.setCelsiusUnit(isCelsius);
                                    setTemp(packet);
                                } else {
                                    showInfoToast(getString(R.string.app_setting_fail));
                                }
                            } else {
                                goScan();
                            }
                        } else {
                            // Adjust is forced off along with display, and that combined off state
                            // is what gets written.
                            tempFlag = false;
                            adjustFlag = false;
                            sb_temp_measure.setChecked(false);
                            rl_temp_adjust.setVisibility(View.GONE);
                            sb_temp_adjust.setChecked(false);
                            if (devices != null && devices.isConnect()) {
                                if (DeviceDataManager.getInstance().isConfirmed()) {
                                    rl_temp_adjust.setVisibility(View.GONE);
                                    ApplicationLayerTemperatureControlPacket packet = new ApplicationLayerTemperatureControlPacket();
                                    packet.setShow(false);
                                    packet.setAdjust(false);
                                    packet.setCelsiusUnit(isCelsius);
                                    setTemp(packet);
                                } else {
                                    showInfoToast(getString(R.string.app_setting_fail));
                                }
                            } else {
                                goScan();
                            }
                        }
                    }
                    ll_temperature.setVisibility(View.VISIBLE);
                } else {
                    ll_temperature.setVisibility(View.GONE);
                }
                // readLowPower fills the switch asynchronously from the device's reply.
                EFunctionStatus lowPower = deviceFunction.getLowPower();
                if (lowPower != null && lowPower == EFunctionStatus.SUPPORT) {
                    readLowPower();
                    rl_low_power.setVisibility(View.VISIBLE);
                } else {
                    rl_low_power.setVisibility(View.GONE);
                }
                EFunctionStatus customHrDetect = deviceFunction.getCustomHrDetect();
                if (customHrDetect != null && customHrDetect == EFunctionStatus.SUPPORT) {
                    // Interval support comes from the hrp params packet held by DeviceOptManager.
                    // Each supported interval shows its row and adds one to count.
                    ApplicationLayerHrpParamsPacket hrpParamsPacket = DeviceOptManager.getInstance(this).getHrpParamsPacket();
                    if (hrpParamsPacket != null) {
                        oneMinute = hrpParamsPacket.getConsequentDetect();
                        fiveMinute = hrpParamsPacket.getFiveMinuteDetect();
                        tenMinute = hrpParamsPacket.getTenMinuteDetect();
                        halfHour = hrpParamsPacket.getHalfHourDetect();
                        oneHour = hrpParamsPacket.getOneHourDetect();
                        twoHour = hrpParamsPacket.getTwoHourDetect();
                        // All interval rows are hidden first, so only the supported ones end up
                        // visible.
                        rl_one_minute.setVisibility(View.GONE);
                        rl_five_minute.setVisibility(View.GONE);
                        rl_ten_minute.setVisibility(View.GONE);
                        rl_half_hour.setVisibility(View.GONE);
                        rl_one_hour.setVisibility(View.GONE);
                        rl_two_hour.setVisibility(View.GONE);
                        if (oneMinute == DeviceFunctionStatus.SUPPORT) {
                            count++;
                            rl_one_minute.setVisibility(View.VISIBLE);
                        }
                        if (fiveMinute == DeviceFunctionStatus.SUPPORT) {
                            count++;
                            rl_five_minute.setVisibility(View.VISIBLE);
                        }
                        if (tenMinute == DeviceFunctionStatus.SUPPORT) {
                            count++;
                            rl_ten_minute.setVisibility(View.VISIBLE);
                        }
                        if (halfHour == DeviceFunctionStatus.SUPPORT) {
                            count++;
                            rl_half_hour.setVisibility(View.VISIBLE);
                        }
                        if (oneHour == DeviceFunctionStatus.SUPPORT) {
                            count++;
                            rl_one_hour.setVisibility(View.VISIBLE);
                        }
                        if (twoHour == DeviceFunctionStatus.SUPPORT) {
                            count++;
                            rl_two_hour.setVisibility(View.VISIBLE);
                        }

                        // count decides the UI. 0 hides heart-rate detection. 1 uses the only
                        // supported interval without showing the list. Any higher number leaves
                        // the rows for the user to choose from.
                        if (count == 0) {
                            rl_custom_rate_test.setVisibility(View.GONE);
                        } else if (count == 1) {
                            // Picks the single supported interval in minutes. Example: if only
                            // tenMinute is SUPPORT, the result is 10. If only oneMinute is
                            // SUPPORT, every test fails and the fallback 1 is used.
                            selectInterval = fiveMinute == DeviceFunctionStatus.SUPPORT ? 5 : tenMinute == DeviceFunctionStatus.SUPPORT ? 10
                                    : halfHour == DeviceFunctionStatus.SUPPORT ? 30 : oneHour == DeviceFunctionStatus.SUPPORT ? 60
                                    : twoHour == DeviceFunctionStatus.SUPPORT ? 120 : 1;
                            boolean flag1;
                            // A reported type-2 state only sets the switch. Otherwise the saved
                            // state is used and, when it is on, written to the device with the
                            // chosen interval.
                            if (isRateSync != -1) {
                                flag1 = isRateSync == 1;
                                sb_custom_rate_test.setChecked(flag1);
                            } else {
                                flag1 = SpUtil.getHrRetaTest2(this);
                                if (flag1) {
                                    setCustomHrDetect(true);
                                    sb_custom_rate_test.setChecked(true);
                                } else {
                                    sb_custom_rate_test.setChecked(false);
                                }
                            }
                            // The async read may later overwrite the switch and interval from the
                            // device and replace the switch's listener.
                            readCustomHrDetect();
                            rl_custom_rate_test.setVisibility(View.VISIBLE);
                        } else {
                            boolean flag1;
                            if (isRateSync != -1) {
                                flag1 = isRateSync == 1;
                                sb_custom_rate_test.setChecked(flag1);
                            } else {
                                flag1 = SpUtil.getHrRetaTest2(this);
                                if (flag1) {
                                    setCustomHrDetect(true);
                                    sb_custom_rate_test.setChecked(true);
                                } else {
                                    sb_custom_rate_test.setChecked(false);
                                }
                            }
                            // When detection is on, the interval rows follow the support flags.
                            // The container list itself is shown by readCustomHrDetect's callback
                            // when count is above 1.
                            if (flag1) {
                                if (oneMinute == DeviceFunctionStatus.SUPPORT) {
                                    rl_one_minute.setVisibility(View.VISIBLE);
                                } else {
                                    rl_one_minute.setVisibility(View.GONE);
                                }
                                if (fiveMinute == DeviceFunctionStatus.SUPPORT) {
                                    rl_five_minute.setVisibility(View.VISIBLE);
                                } else {
                                    rl_five_minute.setVisibility(View.GONE);
                                }
                                if (tenMinute == DeviceFunctionStatus.SUPPORT) {
                                    rl_ten_minute.setVisibility(View.VISIBLE);
                                } else {
                                    rl_ten_minute.setVisibility(View.GONE);
                                }
                                if (halfHour == DeviceFunctionStatus.SUPPORT) {
                                    rl_half_hour.setVisibility(View.VISIBLE);
                                } else {
                                    rl_half_hour.setVisibility(View.GONE);
                                }
                                if (oneHour == DeviceFunctionStatus.SUPPORT) {
                                    rl_one_hour.setVisibility(View.VISIBLE);
                                } else {
                                    rl_one_hour.setVisibility(View.GONE);
                                }
                                if (twoHour == DeviceFunctionStatus.SUPPORT) {
                                    rl_two_hour.setVisibility(View.VISIBLE);
                                } else {
                                    rl_two_hour.setVisibility(View.GONE);
                                }
                            }
                            readCustomHrDetect();
                            rl_custom_rate_test.setVisibility(View.VISIBLE);
                        }
                    } else {
                        //读取不到，强制显示
                        oneMinute = DeviceFunctionStatus.UN_SUPPORT;
                        fiveMinute = DeviceFunctionStatus.SUPPORT;
                        tenMinute = DeviceFunctionStatus.SUPPORT;
                        halfHour = DeviceFunctionStatus.SUPPORT;
                        oneHour = DeviceFunctionStatus.SUPPORT;
                        twoHour = DeviceFunctionStatus.SUPPORT;
                        // 5 matches the five intervals forced to SUPPORT, so later toggles show
                        // the list for choosing rather than sending a single interval.
                        count = 5;
                        rl_one_minute.setVisibility(View.GONE);
                        rl_five_minute.setVisibility(View.VISIBLE);
                        rl_ten_minute.setVisibility(View.VISIBLE);
                        rl_half_hour.setVisibility(View.VISIBLE);
                        rl_one_hour.setVisibility(View.VISIBLE);
                        rl_two_hour.setVisibility(View.VISIBLE);
                        // Reads the device state unless a type-2 packet already reported detection
                        // as on.
                        if (isRateSync != 1) {
                            readCustomHrDetect();
                        }
                    }
                } else {
                    rl_custom_rate_test.setVisibility(View.GONE);
                }

                // With RtkBpSetting support the BP2 state is read from the device. Without it, the
                // row is shown only for BP3 devices, which switch through setBp3Continuous.
                EFunctionStatus rtkBpSetting = deviceFunction.getRtkBpSetting();
                if (rtkBpSetting == EFunctionStatus.SUPPORT) {
                    readCustomBp();
                    rl_custom_bp_test.setVisibility(View.VISIBLE);
                } else {
                    //如果有新血压3.0指令，则展示
                    if (rtkBp3 == EFunctionStatus.SUPPORT) {
                        isBp3Fun = true;
                        isPrivateBp3Fun = privateBp == EFunctionStatus.SUPPORT;
                        rl_custom_bp_test.setVisibility(View.VISIBLE);
                    } else {
                        rl_custom_bp_test.setVisibility(View.GONE);
                    }
                }

                // Without a reported type-4 state, the saved value is applied and written with
                // setSpo2Continuous, which also updates the cached type-4 packet.
                EFunctionStatus spo2Continuous = deviceFunction.getSpo2Continuous();
                if (spo2Continuous != null && spo2Continuous == EFunctionStatus.SUPPORT) {
                    if (isSp2Sync != -1) {
                        sb_spo2_continuous.setChecked(isSp2Sync == 1 ? true : false);
                    } else {
                        boolean spo2Test = SpUtil.getSpo2Test(this);
                        sb_spo2_continuous.setChecked(spo2Test);
                        setSpo2Continuous(spo2Test);
                    }
                    rl_spo2_continuous.setVisibility(View.VISIBLE);
                } else {
                    rl_spo2_continuous.setVisibility(View.GONE);
                }

                // Glucose is only mirrored here, from type 8 or from SpUtil. Nothing is written at
                // startup.
                EFunctionStatus glu = deviceFunction.getGlu();
                if (glu != null && glu == EFunctionStatus.SUPPORT) {
                    if (isGluSync != -1) {
                        sb_blood_sugar.setChecked(isGluSync == 1 ? true : false);
                    } else {
                        boolean autoGluSwitch = SpUtil.getAutoGluSwitch(this);
                        sb_blood_sugar.setChecked(autoGluSwitch);
                    }
                    rl_blood_sugar.setVisibility(View.VISIBLE);
                } else {
                    rl_blood_sugar.setVisibility(View.GONE);
                }

                // Hypoxia and full-sleep states come from SpUtil, not from the device. They are
                // applied only while Bluetooth is on and connected.
                EFunctionStatus hypoxia = deviceFunction.getHypoxia();
                if (hypoxia != null && hypoxia == EFunctionStatus.SUPPORT) {
                    readHypoxiaSwitch();
                    rl_hypoxia.setVisibility(View.VISIBLE);
                } else {
                    rl_hypoxia.setVisibility(View.GONE);
                }

                EFunctionStatus sleepAll = deviceFunction.getSleepAll();
                if (sleepAll != null && sleepAll == EFunctionStatus.SUPPORT) {
                    readSleepAllSwitch();
                    rl_sleep_all.setVisibility(View.VISIBLE);
                } else {
                    rl_sleep_all.setVisibility(View.GONE);
                }

            } else {
                // Without function data these five rows are hidden. The temperature, low power,
                // hypoxia and full-sleep rows are left as the layout set them.
                Logger.d(SwitchControlActivity.this, tag, "deviceFunction===null");
                rl_spo2_test.setVisibility(View.GONE);
                rl_custom_rate_test.setVisibility(View.GONE);
                rl_custom_bp_test.setVisibility(View.GONE);
                rl_spo2_continuous.setVisibility(View.GONE);
                rl_blood_sugar.setVisibility(View.GONE);
            }
        }
        // Runs whether or not the device was confirmed, closing the progress view shown in
        // initData.
        dismissProgress();
    }

    /**
     * Shows and sets the rows driven by the cached SwitchSetting and by PwdInfo. A null argument
     * skips its part. Only the voice-assistant and wear-detect parts write to the device here; the
     * other rows are only displayed.
     */
    private void checkStatus(SwitchSetting customSettingData, PwdInfo pwdInfo) {
        if (customSettingData != null) {
            EFunctionStatus rate = customSettingData.getAutoHeartDetect();
            EFunctionStatus bp = customSettingData.getAutoBpDetect();
            EFunctionStatus findPhone = customSettingData.getFindPhoneUi();
            EFunctionStatus autoIncall = customSettingData.getAutoIncall();
            EFunctionStatus disCon = customSettingData.getDisconnectRemind();
            EFunctionStatus precisionSleep = customSettingData.getPrecisionSleep();
            EFunctionStatus dualSlide = customSettingData.getDualSlide();
            EFunctionStatus voiceAssistant = customSettingData.getVoiceAssistant();
            Logger.d(SwitchControlActivity.this, tag, "rate=" + rate + "\tcustomSettingData=" + customSettingData.toString());
            // The row is shown for SUPPORT, SUPPORT_OPEN or SUPPORT_CLOSE. The switch is on only
            // when the saved flag is true and the device reports SUPPORT_OPEN. Example: saved true
            // but device SUPPORT_CLOSE shows off.
            if (rate != null && (rate == EFunctionStatus.SUPPORT || rate == EFunctionStatus.SUPPORT_OPEN || rate == EFunctionStatus.SUPPORT_CLOSE)) {
                boolean flag1 = SpUtil.getHrRetaTest1(this);
                if (flag1 && rate == EFunctionStatus.SUPPORT_OPEN) {
                    sb_rate_test.setChecked(true);
                } else {
                    sb_rate_test.setChecked(false);
                }
                rl_rate_test.setVisibility(View.VISIBLE);
            } else {
                rl_rate_test.setVisibility(View.GONE);
            }
            if (bp != null && (bp == EFunctionStatus.SUPPORT || bp == EFunctionStatus.SUPPORT_OPEN || bp == EFunctionStatus.SUPPORT_CLOSE)) {
                boolean flag2 = SpUtil.getBpTest(this);
                if (flag2 && bp == EFunctionStatus.SUPPORT_OPEN) {
                    sb_bp_test.setChecked(true);
                } else {
                    sb_bp_test.setChecked(false);
                }
                rl_bp_test.setVisibility(View.VISIBLE);
            } else {
                rl_bp_test.setVisibility(View.GONE);
            }
            // Only UNSUPPORT hides find-phone. Any other value, null included, shows the row, and
            // the switch is on only for SUPPORT_OPEN.
            if (findPhone == EFunctionStatus.UNSUPPORT) {
                rl_find_phone.setVisibility(View.GONE);
            } else {
                if (findPhone == EFunctionStatus.SUPPORT_OPEN) {
                    sb_find_phone.setChecked(true);
                } else {
                    sb_find_phone.setChecked(false);
                }
                rl_find_phone.setVisibility(View.VISIBLE);
            }
            if (autoIncall != null && (autoIncall == EFunctionStatus.SUPPORT || autoIncall == EFunctionStatus.SUPPORT_OPEN || autoIncall == EFunctionStatus.SUPPORT_CLOSE)) {
                if (autoIncall == EFunctionStatus.SUPPORT_OPEN) {
                    sb_auto_incall.setChecked(true);
                } else {
                    sb_auto_incall.setChecked(false);
                }
                rl_auto_incall.setVisibility(View.VISIBLE);
            } else {
                rl_auto_incall.setVisibility(View.GONE);
            }
            if (disCon == EFunctionStatus.UNSUPPORT) {
                rl_disconnect_reminder.setVisibility(View.GONE);
            } else {
                // Devices in the V19Num or V09SNum lists hide the reminder, and the SwitchSetting
                // passed in is set to SUPPORT_CLOSE for it. Without a password record the row is
                // hidden.
                PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                if (pwdData != null) {
                    int deviceNumber = pwdData.getDeviceNumber();
                    if (Arrays.asList(AppConstants.V19Num).contains(deviceNumber)) {
                        rl_disconnect_reminder.setVisibility(View.GONE);
                        customSettingData.setDisconnectRemind(EFunctionStatus.SUPPORT_CLOSE);
                    } else if (Arrays.asList(AppConstants.V09SNum).contains(deviceNumber)) {
                        rl_disconnect_reminder.setVisibility(View.GONE);
                        customSettingData.setDisconnectRemind(EFunctionStatus.SUPPORT_CLOSE);
                    } else {
                        if (disCon == EFunctionStatus.SUPPORT_OPEN) {
                            sb_disconnect_reminder.setChecked(true);
                        } else {
                            sb_disconnect_reminder.setChecked(false);
                        }
                        rl_disconnect_reminder.setVisibility(View.VISIBLE);
                    }
                } else {
                    rl_disconnect_reminder.setVisibility(View.GONE);
                }
            }
            if (precisionSleep == EFunctionStatus.UNSUPPORT) {
                rl_precision_sleep.setVisibility(View.GONE);
            } else {
                if (precisionSleep == EFunctionStatus.SUPPORT_OPEN) {
                    sb_precision_sleep.setChecked(true);
                } else {
                    sb_precision_sleep.setChecked(false);
                }
                rl_precision_sleep.setVisibility(View.VISIBLE);
            }

            // Dual slide shows the saved value, not the device's open state.
            if (dualSlide != null && (dualSlide == EFunctionStatus.SUPPORT || dualSlide == EFunctionStatus.SUPPORT_OPEN || dualSlide == EFunctionStatus.SUPPORT_CLOSE)) {
                boolean flag = SpUtil.getTurnPagesTest(this);
                if (flag) {
                    sb_dual_slide.setChecked(true);
                } else {
                    sb_dual_slide.setChecked(false);
                }
                rl_dual_slide.setVisibility(View.VISIBLE);
            } else {
                rl_dual_slide.setVisibility(View.GONE);
            }

            // Sub-users never see voice assistant. For everyone else the saved value is pushed by
            // rebuilding the whole custom setting from the cache, with only the voice-assistant
            // field changed.
            if (UserManager.getInstance(this).isSubUser() || voiceAssistant == EFunctionStatus.UNSUPPORT) {
                rl_voice_assistant.setVisibility(View.GONE);
            } else {
                boolean flag = SpUtil.getVoiceAssistantTest(this);
                if (flag) {
                    sb_voice_assistant.setChecked(true);
                    if (devices != null && devices.isConnect()) {
                        if (DeviceDataManager.getInstance().isConfirmed()) {
                            if (customSettingData != null) {
                                // CustomSetting takes every flag positionally, so each write
                                // restates all settings from the cache. Heart and BP auto-detect
                                // are passed as booleans that are true only for SUPPORT_OPEN.
                                CustomSetting customSettingTemp = new CustomSetting(true, SpUtil.getMertricSystem(getApplicationContext()), PhoneSystemUtil.is24Hour(getApplicationContext()),
                                    customSettingData.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN, customSettingData.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN,
                                    customSettingData.getSportOverRemain(), customSettingData.getVoiceBpHeart(), customSettingData.getFindPhoneUi(), customSettingData.getSecondsWatch(),
                                    customSettingData.getLowSpo2hRemain(), customSettingData.getSkin(), customSettingData.getAutoIncall(), customSettingData.getAutoHrv(),
                                    customSettingData.getDisconnectRemind(), customSettingData.getSOS(), customSettingData.getPrecisionSleep(), EFunctionStatus.UNSUPPORT);
                            customSettingTemp.setIsOpenLongClickLockScreen(customSettingData.getAutoLock());
                                // Dual slide and voice assistant are not constructor parameters,
                                // so they are set on the SwitchSetting after it is built.
                                SwitchSetting switchSetting = new SwitchSetting(customSettingTemp);
                                switchSetting.setDualSlide(customSettingData.getDualSlide());
                                switchSetting.setVoiceAssistant(EFunctionStatus.SUPPORT_OPEN);
                                Logger.d(SwitchControlActivity.this, tag, "setCustomSetting-005");
                                setCustomSetting(switchSetting, true, false, false, false);
                            } else {
                                showInfoToast(getString(R.string.app_setting_fail));
                            }
                        } else {
                            showInfoToast(getString(R.string.app_setting_fail));
                        }
                    } else {
                        goScan();
                    }
                } else {
                    sb_voice_assistant.setChecked(false);
                    if (devices != null && devices.isConnect()) {
                        if (DeviceDataManager.getInstance().isConfirmed()) {
                            if (customSettingData != null) {
                                CustomSetting customSettingTemp = new CustomSetting(true, SpUtil.getMertricSystem(getApplicationContext()), PhoneSystemUtil.is24Hour(getApplicationContext()),
                                    customSettingData.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN, customSettingData.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN,
                                    customSettingData.getSportOverRemain(), customSettingData.getVoiceBpHeart(), customSettingData.getFindPhoneUi(), customSettingData.getSecondsWatch(),
                                    customSettingData.getLowSpo2hRemain(), customSettingData.getSkin(), customSettingData.getAutoIncall(), customSettingData.getAutoHrv(),
                                    customSettingData.getDisconnectRemind(), customSettingData.getSOS(), customSettingData.getPrecisionSleep(), customSettingData.getAutoTemperatureDetect());
                                customSettingTemp.setIsOpenLongClickLockScreen(customSettingData.getAutoLock());
                                SwitchSetting switchSetting = new SwitchSetting(customSettingTemp);
                                switchSetting.setDualSlide(customSettingData.getDualSlide());
                                switchSetting.setVoiceAssistant(EFunctionStatus.SUPPORT_CLOSE);
                                Logger.d(SwitchControlActivity.this, tag, "setCustomSetting-006");
                                setCustomSetting(switchSetting, true, false, false, false);
                            } else {
                                showInfoToast(getString(R.string.app_setting_fail));
                            }
                        } else {
                            showInfoToast(getString(R.string.app_setting_fail));
                        }
                    } else {
                        goScan();
                    }
                }
                rl_voice_assistant.setVisibility(View.VISIBLE);
            }
        }

        // The wear-detect row shows for SUPPORT, SUPPORT_OPEN or SUPPORT_CLOSE. The resulting on
        // or off state is written to the device, or the activity finishes when the device is
        // disconnected.
        if (pwdInfo != null) {
            EFunctionStatus status = pwdInfo.getWearDetectFunction();
            Logger.d(SwitchControlActivity.this, tag, "pwdData status=" + status);
            if (status != null && (status == EFunctionStatus.SUPPORT || status == EFunctionStatus.SUPPORT_OPEN || status == EFunctionStatus.SUPPORT_CLOSE)) {
                boolean flag = SpUtil.getWearTest(this);
                // Checked only when both the saved flag and the device report agree on open. Any
                // mismatch writes off.
                if (flag && status == EFunctionStatus.SUPPORT_OPEN) {
                    sb_weare_test.setChecked(true);
                    if (devices != null && devices.isConnect()) {
                        if (DeviceDataManager.getInstance().isConfirmed()) {
                            setWeareTest(true, true);
                        } else {
                            showInfoToast(getString(R.string.app_setting_fail));
                        }
                    } else {
                        goScan();
                    }
                } else {
                    sb_weare_test.setChecked(false);
                    if (devices != null && devices.isConnect()) {
                        if (DeviceDataManager.getInstance().isConfirmed()) {
                            setWeareTest(false, true);
                        } else {
                            showInfoToast(getString(R.string.app_setting_fail));
                        }
                    } else {
                        goScan();
                    }
                }
                rl_weare_test.setVisibility(View.VISIBLE);
            } else {
                Logger.d(SwitchControlActivity.this, tag, "pwdData=null");
                rl_weare_test.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Attaches the back button, the switch listeners, the interval row clicks and the live sync
     * listener. onDestroy clears the sync listener.
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        setSwitchListener();
        rl_one_minute.setOnClickListener(this);
        rl_five_minute.setOnClickListener(this);
        rl_ten_minute.setOnClickListener(this);
        rl_half_hour.setOnClickListener(this);
        rl_one_hour.setOnClickListener(this);
        rl_two_hour.setOnClickListener(this);
        // Live sync pushes from the device set the switches while the listeners are attached. For
        // most types this fires the matching write listener and sends the state back to the
        // device. Type 2 (heart rate) is set without writing back, and type 7 is ignored here.
        UkOptManager.getInstance(SwitchControlActivity.this).setSyncSwitchListener(new DeviceSyncSwitchListener() {
            @Override
            public void onSyncSwitch(List<ApplicationLayerSyncSwitchItemPacket> syncSwitchItemPackets) {
                // Packets are applied in list order, so when a type repeats, the last packet
                // decides the switch.
                if (syncSwitchItemPackets.size() > 0) {
                    for (int i = 0; i < syncSwitchItemPackets.size(); i++) {
                        ApplicationLayerSyncSwitchItemPacket packet = syncSwitchItemPackets.get(i);
                        if (packet.getSwitchType() == 2) {
                            isSyncingRate = true;
                            if (packet.getSwitchValue() == 1) {
                                sb_custom_rate_test.setChecked(true);
                            } else {
                                sb_custom_rate_test.setChecked(false);
                            }
                            isSyncingRate = false;
                        }
                        if (packet.getSwitchType() == 3) {
                            if (packet.getSwitchValue() == 1) {
                                sb_custom_bp_test.setChecked(true);
                            } else {
                                sb_custom_bp_test.setChecked(false);
                            }
                        }
                        if (packet.getSwitchType() == 4) {
                            if (packet.getSwitchValue() == 1) {
                                sb_spo2_continuous.setChecked(true);
                            } else {
                                sb_spo2_continuous.setChecked(false);
                            }
                        }
                        if (packet.getSwitchType() == 5) {
                            if (packet.getSwitchValue() == 1) {
                                sb_temp_measure.setChecked(true);
                            } else {
                                sb_temp_measure.setChecked(false);
                            }
                        }
                        if (packet.getSwitchType() == 6) {
                            if (packet.getSwitchValue() == 1) {
                                sb_temp_adjust.setChecked(true);
                            } else {
                                sb_temp_adjust.setChecked(false);
                            }
                        }
                        if (packet.getSwitchType() == 8) {
                            if (packet.getSwitchValue() == 1) {
                                sb_blood_sugar.setChecked(true);
                            } else {
                                sb_blood_sugar.setChecked(false);
                            }
                        }
                    }
                }
            }
        });

    }


    /**
     * Clears the listeners set on the switches listed here. The glucose, hypoxia and full-sleep
     * switches are not included.
     */
    private void clearSwitchListener() {
        sb_weare_test.setOnCheckedChangeListener(null);
        sb_rate_test.setOnCheckedChangeListener(null);
        sb_custom_rate_test.setOnCheckedChangeListener(null);
        sb_bp_test.setOnCheckedChangeListener(null);
        sb_custom_bp_test.setOnClickListener(null);
        sb_spo2_test.setOnCheckedChangeListener(null);
        sb_find_phone.setOnCheckedChangeListener(null);
        sb_auto_incall.setOnCheckedChangeListener(null);
        sb_disconnect_reminder.setOnCheckedChangeListener(null);
        sb_precision_sleep.setOnCheckedChangeListener(null);
        sb_low_power.setOnCheckedChangeListener(null);
        sb_temp_measure.setOnCheckedChangeListener(null);
        sb_temp_adjust.setOnCheckedChangeListener(null);
        sb_dual_slide.setOnCheckedChangeListener(null);
        sb_voice_assistant.setOnCheckedChangeListener(null);
        sb_spo2_continuous.setOnCheckedChangeListener(null);
    }

    /**
     * Installs one listener per switch. Most follow the same pattern: save the choice with SpUtil
     * where the switch has a saved value, re-read the device from the application, write only if
     * connected and confirmed, and otherwise toast. A disconnected device finishes the activity
     * through goScan.
     */
    private void setSwitchListener() {
        sb_weare_test.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved before the connection check, so the choice persists even when the write is
                // skipped.
                SpUtil.setWearTest(SwitchControlActivity.this, isChecked);
                Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
                if (myDevices != null && myDevices.isConnect()) {
                    if (DeviceDataManager.getInstance().isConfirmed()) {
                        setWeareTest(isChecked, true);
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                } else {
                    goScan();
                }
            }
        });
        sb_rate_test.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtil.setHrRetaTest1(SwitchControlActivity.this, isChecked);
                Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
                if (myDevices != null && myDevices.isConnect()) {
                    if (DeviceDataManager.getInstance().isConfirmed()) {
                        // The write restates every setting from the cached SwitchSetting and takes
                        // only auto heart detect from isChecked. A missing cache toasts failure.
                        SwitchSetting customSetting = DeviceDataManager.getInstance().getCustomSettingData();
                        if (customSetting != null) {
                            CustomSetting customSettingTemp = new CustomSetting(true, SpUtil.getMertricSystem(getApplicationContext()), PhoneSystemUtil.is24Hour(getApplicationContext()),
                                isChecked, customSetting.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN,
                                customSetting.getSportOverRemain(), customSetting.getVoiceBpHeart(), customSetting.getFindPhoneUi(), customSetting.getSecondsWatch(),
                                customSetting.getLowSpo2hRemain(), customSetting.getSkin(), customSetting.getAutoIncall(), customSetting.getAutoHrv(),
                                customSetting.getDisconnectRemind(), customSetting.getSOS(), customSetting.getPrecisionSleep(), customSetting.getAutoTemperatureDetect());
                            customSettingTemp.setIsOpenLongClickLockScreen(customSetting.getAutoLock());
                            SwitchSetting switchSetting = new SwitchSetting(customSettingTemp);
                            switchSetting.setDualSlide(customSetting.getDualSlide());
                            switchSetting.setVoiceAssistant(customSetting.getVoiceAssistant());
                            Logger.d(SwitchControlActivity.this, tag, "setCustomSetting-007");
                            setCustomSetting(switchSetting, true, false, false, false);
                        } else {
                            showInfoToast(getString(R.string.app_setting_fail));
                        }
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                } else {
                    goScan();
                }
            }
        });
        sb_custom_rate_test.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved first, even for device-driven changes made while isSyncingRate is set.
                SpUtil.setHrRetaTest2(SwitchControlActivity.this, isChecked);
                if (isSyncingRate) {
                    return;
                }
                Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
                if (myDevices != null && myDevices.isConnect()) {
                    // Turning on with one supported interval sends it directly. Otherwise the list
                    // is shown and the current selectInterval is sent.
                    if (isChecked) {
                        if (count == 1) {
                            setCustomHrDetect(true);
                        } else {
                            ll_detect_interval.setVisibility(View.VISIBLE);
                            // Fallback for a selectInterval outside the six allowed values: V08Pro
                            // devices take 30 minutes, tick the half-hour row and send it, and
                            // other devices are asked to choose.
                            if (selectInterval != 1 && selectInterval != 5 && selectInterval != 10 && selectInterval != 30 && selectInterval != 60 && selectInterval != 120) {
                                PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                                if (pwdData != null) {
                                    int deviceNumber = pwdData.getDeviceNumber();
                                    if (Arrays.asList(AppConstants.V08ProNum).contains(deviceNumber)) {
                                        selectInterval = 30;
                                        iv_one_minute_right.setVisibility(View.INVISIBLE);
                                        iv_five_minute_right.setVisibility(View.INVISIBLE);
                                        iv_ten_minute_right.setVisibility(View.INVISIBLE);
                                        iv_half_hour_right.setVisibility(View.VISIBLE);
                                        iv_one_hour_right.setVisibility(View.INVISIBLE);
                                        iv_two_hour_right.setVisibility(View.INVISIBLE);
                                        setCustomHrDetect(true);
                                    } else {
                                        showInfoToast(getString(R.string.app_choose_hr_detect));
                                    }
                                } else {
                                    showInfoToast(getString(R.string.app_choose_hr_detect));
                                }
                            } else {
                                setCustomHrDetect(true);
                            }
                        }
                    } else {
                        // Turning off disables heart-rate detection. In the cases below, the code
                        // also turns off the temperature display and BP2 control.
                        DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                        if (deviceFunction != null) {
                            if (deviceFunction.getTemperatureMeasure() == EFunctionStatus.SUPPORT) {
                                if (tempFlag) {
                                    ll_detect_interval.setVisibility(View.GONE);
                                    setCustomHrDetect(false);
                                    // Temperature is switched off, and the dialog shown, only when
                                    // no type-7 packet was seen at startup. Unchecking
                                    // sb_temp_measure runs its listener, which sends a display-off
                                    // temperature packet.
                                    if (isTempRateSync == -1) {
                                        sb_temp_measure.setChecked(false);
                                        rl_temp_adjust.setVisibility(View.GONE);
                                        showHrTempDialog();
                                    }
                                } else {
                                    ll_detect_interval.setVisibility(View.GONE);
                                    setCustomHrDetect(false);
                                }
                            } else {
                                ll_detect_interval.setVisibility(View.GONE);
                                setCustomHrDetect(false);
                            }
                            // For non-BP3 devices with RtkBpSetting support, BP2 control is closed
                            // and the BP switch unchecked. That setChecked runs the BP listener,
                            // which for the UK service saves the off state and sends a close
                            // again.
                            if (!isBp3Fun && deviceFunction.getRtkBpSetting() == EFunctionStatus.SUPPORT) {
                                ApplicationLayerBp2ControlPacket packet = new ApplicationLayerBp2ControlPacket();
                                packet.setOpen(false);
                                setCustomBpControl(packet);
                                sb_custom_bp_test.setChecked(false);
                            }
                        } else {
                            ll_detect_interval.setVisibility(View.GONE);
                            setCustomHrDetect(false);
                        }
                    }
                } else {
                    goScan();
                }
            }
        });
        sb_bp_test.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtil.setBpTest(SwitchControlActivity.this, isChecked);
                Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
                if (myDevices != null && myDevices.isConnect()) {
                    if (DeviceDataManager.getInstance().isConfirmed()) {
                        SwitchSetting customSetting = DeviceDataManager.getInstance().getCustomSettingData();
                        if (customSetting != null) {
                            // Same rebuild as the heart-rate switch, with only the auto BP field
                            // taken from isChecked.
                            CustomSetting customSettingTemp = new CustomSetting(true, SpUtil.getMertricSystem(getApplicationContext()), PhoneSystemUtil.is24Hour(getApplicationContext()),
                                customSetting.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN, isChecked, customSetting.getSportOverRemain(),
                                customSetting.getVoiceBpHeart(), customSetting.getFindPhoneUi(), customSetting.getSecondsWatch(), customSetting.getLowSpo2hRemain(),
                                customSetting.getSkin(), customSetting.getAutoIncall(), customSetting.getAutoHrv(), customSetting.getDisconnectRemind(),
                                customSetting.getSOS(), customSetting.getPrecisionSleep(), customSetting.getAutoTemperatureDetect());
                            customSettingTemp.setIsOpenLongClickLockScreen(customSetting.getAutoLock());
                            SwitchSetting switchSetting = new SwitchSetting(customSettingTemp);
                            switchSetting.setDualSlide(customSetting.getDualSlide());
                            switchSetting.setVoiceAssistant(customSetting.getVoiceAssistant());
                            Logger.d(SwitchControlActivity.this, tag, "setCustomSetting-008");
                            setCustomSetting(switchSetting, true, false, false, false);
                        } else {
                            showInfoToast(getString(R.string.app_setting_fail));
                        }
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                } else {
                    goScan();
                }
            }
        });
        sb_custom_bp_test.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // All of this listener's work is limited to the UK service. For other services the
                // switch changes with nothing saved or written.
                if (service.equals("service is UK")) {
                    SpUtil.setBpTest1(SwitchControlActivity.this, isChecked);
                    DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                    if (isChecked) {
                        // On a non-BP3 device, turning BP on also turns custom heart-rate
                        // detection on. That setChecked runs the heart-rate listener, which writes
                        // detection with the current interval.
                        if (!isBp3Fun) {
                            if (!sb_custom_rate_test.isChecked()) {
                                sb_custom_rate_test.setChecked(true);
                            }
                            if (deviceFunction != null) {
                                // The hint shows only when the cached function data said BP was
                                // unsupported. The cached DeviceFunction is then marked as
                                // supporting both BP and private BP.
                                if (deviceFunction.getBp() == EFunctionStatus.UNSUPPORT) {
                                    showBpDialog();
                                }
                                deviceFunction.setBp(EFunctionStatus.SUPPORT);
                                deviceFunction.setPrivateBp(EFunctionStatus.SUPPORT);
                            }
                        } else {
                            // On BP3 devices the hint appears unless a type-3 packet at startup
                            // reported BP as on.
                            if (isBpSync != 1) {
                                showBpDialog();
                            }
                        }
                    } else {
                        if (deviceFunction != null) {
                            deviceFunction.setBp(EFunctionStatus.UNSUPPORT);
                            // Private BP stays marked only for a BP3 device with private BP3
                            // support. Example: isBp3Fun true and isPrivateBp3Fun false sets it to
                            // UNSUPPORT.
                            if (!isBp3Fun || !isPrivateBp3Fun) {
                                deviceFunction.setPrivateBp(EFunctionStatus.UNSUPPORT);
                            }
                        }
                    }
                    if (isBp3Fun) {
                        setBp3Continuous(isChecked);
                    } else {
                        ApplicationLayerBp2ControlPacket packet = new ApplicationLayerBp2ControlPacket();
                        packet.setOpen(isChecked);
                        setCustomBpControl(packet);
                    }
                }
            }
        });
        sb_spo2_test.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtil.setSpo22Test(SwitchControlActivity.this, isChecked);
                Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
                if (myDevices != null && myDevices.isConnect()) {
                    if (DeviceDataManager.getInstance().isConfirmed()) {
                        // The last argument is 1 or 0 from the switch. isShowTip is true here, so
                        // after a successful open every device gets a tip.
                        AllSetSetting allSetSetting = new AllSetSetting(EAllSetType.SPO2H_NIGHT_AUTO_DETECT, 22, 0, 8, 0, 0, isChecked ? 1 : 0);
                        setSpo2Test(allSetSetting, true, true);
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                } else {
                    goScan();
                }
            }
        });
        sb_temp_measure.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtil.setTempTest1(SwitchControlActivity.this, isChecked);
                Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
                if (myDevices != null && myDevices.isConnect()) {
                    if (DeviceDataManager.getInstance().isConfirmed()) {
                        if (isChecked) {
                            rl_temp_adjust.setVisibility(View.VISIBLE);
                            ApplicationLayerTemperatureControlPacket packet = new ApplicationLayerTemperatureControlPacket();
                            packet.setShow(true);
                            packet.setAdjust(sb_temp_adjust.isChecked());
                            packet.setCelsiusUnit(isCelsius);
                            setTemp(packet);
                            // On non-BP3 devices, turning temperature on also turns custom
                            // heart-rate detection on, which runs its listener, and shows the
                            // temperature notice. The notice text is chosen by isCelsius.
                            if (!isBp3Fun) {
                                if (!sb_custom_rate_test.isChecked()) {
                                    sb_custom_rate_test.setChecked(true);
                                }
                                showTempDialog();
                            }
                        } else {
                            rl_temp_adjust.setVisibility(View.GONE);
                            ApplicationLayerTemperatureControlPacket packet = new ApplicationLayerTemperatureControlPacket();
                            packet.setShow(false);
                            // Turning the display off still sends the current adjust state with
                            // it.
                            packet.setAdjust(sb_temp_adjust.isChecked());
                            packet.setCelsiusUnit(isCelsius);
                            setTemp(packet);
                        }
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                } else {
                    goScan();
                }
            }
        });

        sb_temp_adjust.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtil.setTempTest2(SwitchControlActivity.this, isChecked);
                Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
                if (myDevices != null && myDevices.isConnect()) {
                    if (DeviceDataManager.getInstance().isConfirmed()) {
                        ApplicationLayerTemperatureControlPacket packet = new ApplicationLayerTemperatureControlPacket();
                        // Adjust changes are sent together with the current display state.
                        packet.setShow(sb_temp_measure.isChecked());
                        packet.setAdjust(isChecked);
                        packet.setCelsiusUnit(isCelsius);
                        setTemp(packet);
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                } else {
                    goScan();
                }
            }
        });
        sb_find_phone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
                if (myDevices != null && myDevices.isConnect()) {
                    if (DeviceDataManager.getInstance().isConfirmed()) {
                        SwitchSetting customSetting = DeviceDataManager.getInstance().getCustomSettingData();
                        if (customSetting != null) {
                            // Only the find-phone field changes. showFindPhoneTip equals
                            // isChecked, so the tip appears only after a successful enable.
                            CustomSetting customSettingTemp = new CustomSetting(true, SpUtil.getMertricSystem(getApplicationContext()), PhoneSystemUtil.is24Hour(getApplicationContext()),
                                customSetting.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN, customSetting.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN,
                                customSetting.getSportOverRemain(), customSetting.getVoiceBpHeart(), isChecked ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE,
                                customSetting.getSecondsWatch(), customSetting.getLowSpo2hRemain(),
                                customSetting.getSkin(), customSetting.getAutoIncall(), customSetting.getAutoHrv(), customSetting.getDisconnectRemind(),
                                customSetting.getSOS(), customSetting.getPrecisionSleep(), customSetting.getAutoTemperatureDetect());
                            customSettingTemp.setIsOpenLongClickLockScreen(customSetting.getAutoLock());
                            SwitchSetting switchSetting = new SwitchSetting(customSettingTemp);
                            switchSetting.setDualSlide(customSetting.getDualSlide());
                            switchSetting.setVoiceAssistant(customSetting.getVoiceAssistant());
                            Logger.d(SwitchControlActivity.this, tag, "setCustomSetting-009");
                            setCustomSetting(switchSetting, true, false, false, isChecked);
                        } else {
                            showInfoToast(getString(R.string.app_setting_fail));
                        }
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                } else {
                    goScan();
                }
            }
        });
        sb_auto_incall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
                if (myDevices != null && myDevices.isConnect()) {
                    if (DeviceDataManager.getInstance().isConfirmed()) {
                        SwitchSetting customSetting = DeviceDataManager.getInstance().getCustomSettingData();
                        if (customSetting != null) {
                            CustomSetting customSettingTemp = new CustomSetting(true, SpUtil.getMertricSystem(getApplicationContext()), PhoneSystemUtil.is24Hour(getApplicationContext()),
                                customSetting.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN, customSetting.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN,
                                customSetting.getSportOverRemain(), customSetting.getVoiceBpHeart(), customSetting.getFindPhoneUi(),
                                customSetting.getSecondsWatch(), customSetting.getLowSpo2hRemain(), customSetting.getSkin(), isChecked ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE,
                                customSetting.getAutoHrv(), customSetting.getDisconnectRemind(), customSetting.getSOS(), customSetting.getPrecisionSleep(), customSetting.getAutoTemperatureDetect());
                            customSettingTemp.setIsOpenLongClickLockScreen(customSetting.getAutoLock());
                            SwitchSetting switchSetting = new SwitchSetting(customSettingTemp);
                            switchSetting.setDualSlide(customSetting.getDualSlide());
                            switchSetting.setVoiceAssistant(customSetting.getVoiceAssistant());
                            Logger.d(SwitchControlActivity.this, tag, "setCustomSetting-010");
                            // isAutoInCall is true for both on and off, so the auto in-call notice
                            // is toasted after any successful change.
                            setCustomSetting(switchSetting, true, true, false, false);
                        } else {
                            showInfoToast(getString(R.string.app_setting_fail));
                        }
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                } else {
                    goScan();
                }
            }
        });

        sb_disconnect_reminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
                if (myDevices != null && myDevices.isConnect()) {
                    if (DeviceDataManager.getInstance().isConfirmed()) {
                        SwitchSetting customSetting = DeviceDataManager.getInstance().getCustomSettingData();
                        if (customSetting != null) {
                            CustomSetting customSettingTemp = new CustomSetting(true, SpUtil.getMertricSystem(getApplicationContext()), PhoneSystemUtil.is24Hour(getApplicationContext()),
                                customSetting.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN, customSetting.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN,
                                customSetting.getSportOverRemain(), customSetting.getVoiceBpHeart(), customSetting.getFindPhoneUi(), customSetting.getSecondsWatch(),
                                customSetting.getLowSpo2hRemain(), customSetting.getSkin(), customSetting.getAutoIncall(), customSetting.getAutoHrv(),
                                isChecked ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE, customSetting.getSOS(), customSetting.getPrecisionSleep(), customSetting.getAutoTemperatureDetect());
                            customSettingTemp.setIsOpenLongClickLockScreen(customSetting.getAutoLock());
                            SwitchSetting switchSetting = new SwitchSetting(customSettingTemp);
                            switchSetting.setDualSlide(customSetting.getDualSlide());
                            switchSetting.setVoiceAssistant(customSetting.getVoiceAssistant());
                            Logger.d(SwitchControlActivity.this, tag, "setCustomSetting-011");
                            setCustomSetting(switchSetting, true, false, false, false);
                        } else {
                            showInfoToast(getString(R.string.app_setting_fail));
                        }
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                } else {
                    goScan();
                }
            }
        });
        sb_precision_sleep.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
                if (myDevices != null && myDevices.isConnect()) {
                    if (DeviceDataManager.getInstance().isConfirmed()) {
                        SwitchSetting customSetting = DeviceDataManager.getInstance().getCustomSettingData();
                        if (customSetting != null) {
                            CustomSetting customSettingTemp = new CustomSetting(true, SpUtil.getMertricSystem(getApplicationContext()), PhoneSystemUtil.is24Hour(getApplicationContext()),
                                customSetting.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN, customSetting.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN,
                                customSetting.getSportOverRemain(), customSetting.getVoiceBpHeart(), customSetting.getFindPhoneUi(), customSetting.getSecondsWatch(),
                                customSetting.getLowSpo2hRemain(), customSetting.getSkin(), customSetting.getAutoIncall(), customSetting.getAutoHrv(),
                                customSetting.getDisconnectRemind(), customSetting.getSOS(), isChecked ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE,
                                customSetting.getAutoTemperatureDetect());
                            customSettingTemp.setIsOpenLongClickLockScreen(customSetting.getAutoLock());
                            SwitchSetting switchSetting = new SwitchSetting(customSettingTemp);
                            switchSetting.setDualSlide(customSetting.getDualSlide());
                            switchSetting.setVoiceAssistant(customSetting.getVoiceAssistant());
                            Logger.d(SwitchControlActivity.this, tag, "setCustomSetting-012");
                            // showPrecisionTip equals isChecked, so the precision sleep tip
                            // appears only after a successful enable.
                            setCustomSetting(switchSetting, true, false, isChecked, false);
                        } else {
                            showInfoToast(getString(R.string.app_setting_fail));
                        }
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                } else {
                    goScan();
                }
            }
        });

        sb_low_power.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
                if (myDevices != null && myDevices.isConnect()) {
                    // Low power writes through VPOperateManager and skips the confirmed check used
                    // by the other switches.
                    setLowPower(isChecked);
                } else {
                    goScan();
                }
            }
        });
        sb_dual_slide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtil.setTurnPagesTest(SwitchControlActivity.this, isChecked);
                Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
                if (myDevices != null && myDevices.isConnect()) {
                    if (DeviceDataManager.getInstance().isConfirmed()) {
                        SwitchSetting customSetting = DeviceDataManager.getInstance().getCustomSettingData();
                        if (customSetting != null) {
                            CustomSetting customSettingTemp = new CustomSetting(true, SpUtil.getMertricSystem(getApplicationContext()), PhoneSystemUtil.is24Hour(getApplicationContext()),
                                customSetting.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN, customSetting.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN,
                                customSetting.getSportOverRemain(), customSetting.getVoiceBpHeart(), customSetting.getFindPhoneUi(), customSetting.getSecondsWatch(),
                                customSetting.getLowSpo2hRemain(), customSetting.getSkin(), customSetting.getAutoIncall(), customSetting.getAutoHrv(),
                                customSetting.getDisconnectRemind(), customSetting.getSOS(), customSetting.getPrecisionSleep(), customSetting.getAutoTemperatureDetect());
                            customSettingTemp.setIsOpenLongClickLockScreen(customSetting.getAutoLock());
                            SwitchSetting switchSetting = new SwitchSetting(customSettingTemp);
                            // Dual slide is set on the SwitchSetting, not in CustomSetting. All
                            // other fields come from the cache.
                            switchSetting.setDualSlide(isChecked ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
                            switchSetting.setVoiceAssistant(customSetting.getVoiceAssistant());
                            Logger.d(SwitchControlActivity.this, tag, "setCustomSetting-013");
                            setCustomSetting(switchSetting, true, false, false, false);
                        } else {
                            showInfoToast(getString(R.string.app_setting_fail));
                        }
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                } else {
                    goScan();
                }
            }
        });
        sb_voice_assistant.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtil.setVoiceAssistantTest(SwitchControlActivity.this, isChecked);
                Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
                if (myDevices != null && myDevices.isConnect()) {
                    if (DeviceDataManager.getInstance().isConfirmed()) {
                        SwitchSetting customSetting = DeviceDataManager.getInstance().getCustomSettingData();
                        if (customSetting != null) {
                            CustomSetting customSettingTemp = new CustomSetting(true, SpUtil.getMertricSystem(getApplicationContext()), PhoneSystemUtil.is24Hour(getApplicationContext()),
                                    customSetting.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN, customSetting.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN,
                                    customSetting.getSportOverRemain(), customSetting.getVoiceBpHeart(), customSetting.getFindPhoneUi(), customSetting.getSecondsWatch(),
                                    customSetting.getLowSpo2hRemain(), customSetting.getSkin(), customSetting.getAutoIncall(), customSetting.getAutoHrv(),
                                    customSetting.getDisconnectRemind(), customSetting.getSOS(), customSetting.getPrecisionSleep(), customSetting.getAutoTemperatureDetect());
                            customSettingTemp.setIsOpenLongClickLockScreen(customSetting.getAutoLock());
                            SwitchSetting switchSetting = new SwitchSetting(customSettingTemp);
                            switchSetting.setDualSlide(customSetting.getDualSlide());
                            // Only the voice-assistant field changes. The other fields, dual slide
                            // included, come from the cache.
                            switchSetting.setVoiceAssistant(isChecked ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
                            Logger.d(SwitchControlActivity.this, tag, "setCustomSetting-014");
                            setCustomSetting(switchSetting, true, false, false, false);
                        } else {
                            showInfoToast(getString(R.string.app_setting_fail));
                        }
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                } else {
                    goScan();
                }
            }
        });

        sb_spo2_continuous.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.d(SwitchControlActivity.this, tag, "isChecked=" + isChecked);
                // Saved, and the notice shown when enabling, even when disconnected.
                // setSpo2Continuous itself does nothing unless Bluetooth is on and connected.
                SpUtil.setSpo2Test(SwitchControlActivity.this, isChecked);
                if (isChecked) {
                    showSpo2ContinDialog();
                }
                setSpo2Continuous(isChecked);
            }
        });

        sb_blood_sugar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Glucose, hypoxia and full sleep pass straight to their setters. Those setters
                // check the connection themselves and do nothing, without any message, when it is
                // down.
                setGluContinuous(isChecked);
            }
        });


        sb_hypoxia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setHypoxiaSwitch(isChecked);
            }
        });

        sb_sleep_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setSleepAllSwitch(isChecked);
            }
        });


    }

    /**
     * Used wherever a write needs a connected device: it warns that the device is not connected
     * and closes this screen.
     */
    private void goScan() {
        showInfoToast(getString(R.string.app_device_unconnect));
        finish();
    }

    /**
     * Each interval row sets selectInterval, shows only its own tick and sends detection on with
     * that interval. The device is re-read at click time to check the connection.
     */
    @Override
    public void onClick(View v) {
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_one_minute:
                if (myDevices != null && myDevices.isConnect()) {
                    selectInterval = 1;
                    iv_one_minute_right.setVisibility(View.VISIBLE);
                    iv_five_minute_right.setVisibility(View.INVISIBLE);
                    iv_ten_minute_right.setVisibility(View.INVISIBLE);
                    iv_half_hour_right.setVisibility(View.INVISIBLE);
                    iv_one_hour_right.setVisibility(View.INVISIBLE);
                    iv_two_hour_right.setVisibility(View.INVISIBLE);
                    setCustomHrDetect(true);
                } else {
                    goScan();
                }
                break;
            case R.id.rl_five_minute:
                if (myDevices != null && myDevices.isConnect()) {
                    selectInterval = 5;
                    iv_one_minute_right.setVisibility(View.INVISIBLE);
                    iv_five_minute_right.setVisibility(View.VISIBLE);
                    iv_ten_minute_right.setVisibility(View.INVISIBLE);
                    iv_half_hour_right.setVisibility(View.INVISIBLE);
                    iv_one_hour_right.setVisibility(View.INVISIBLE);
                    iv_two_hour_right.setVisibility(View.INVISIBLE);
                    setCustomHrDetect(true);
                } else {
                    goScan();
                }

                break;
            case R.id.rl_ten_minute:
                if (myDevices != null && myDevices.isConnect()) {
                    selectInterval = 10;
                    iv_one_minute_right.setVisibility(View.INVISIBLE);
                    iv_five_minute_right.setVisibility(View.INVISIBLE);
                    iv_ten_minute_right.setVisibility(View.VISIBLE);
                    iv_half_hour_right.setVisibility(View.INVISIBLE);
                    iv_one_hour_right.setVisibility(View.INVISIBLE);
                    iv_two_hour_right.setVisibility(View.INVISIBLE);
                    setCustomHrDetect(true);
                } else {
                    goScan();
                }
                break;
            case R.id.rl_half_hour:
                if (myDevices != null && myDevices.isConnect()) {
                    selectInterval = 30;
                    iv_one_minute_right.setVisibility(View.INVISIBLE);
                    iv_five_minute_right.setVisibility(View.INVISIBLE);
                    iv_ten_minute_right.setVisibility(View.INVISIBLE);
                    iv_half_hour_right.setVisibility(View.VISIBLE);
                    iv_one_hour_right.setVisibility(View.INVISIBLE);
                    iv_two_hour_right.setVisibility(View.INVISIBLE);
                    setCustomHrDetect(true);
                } else {
                    goScan();
                }
                break;
            case R.id.rl_one_hour:
                if (myDevices != null && myDevices.isConnect()) {
                    selectInterval = 60;
                    iv_one_minute_right.setVisibility(View.INVISIBLE);
                    iv_five_minute_right.setVisibility(View.INVISIBLE);
                    iv_ten_minute_right.setVisibility(View.INVISIBLE);
                    iv_half_hour_right.setVisibility(View.INVISIBLE);
                    iv_one_hour_right.setVisibility(View.VISIBLE);
                    iv_two_hour_right.setVisibility(View.INVISIBLE);
                    setCustomHrDetect(true);
                } else {
                    goScan();
                }
                break;
            case R.id.rl_two_hour:
                if (myDevices != null && myDevices.isConnect()) {
                    selectInterval = 120;
                    iv_one_minute_right.setVisibility(View.INVISIBLE);
                    iv_five_minute_right.setVisibility(View.INVISIBLE);
                    iv_ten_minute_right.setVisibility(View.INVISIBLE);
                    iv_half_hour_right.setVisibility(View.INVISIBLE);
                    iv_one_hour_right.setVisibility(View.INVISIBLE);
                    iv_two_hour_right.setVisibility(View.VISIBLE);
                    setCustomHrDetect(true);
                } else {
                    goScan();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            DeviceOptManager.getInstance(SwitchControlActivity.this).removeConnectListener(listener);
        }
        UkOptManager.getInstance(SwitchControlActivity.this).setSyncSwitchListener(null);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResponse(int code) {
        Logger.i(this, tag, "write status=" + code);
    }

    /**
     * Builds the dialog once; its button only dismisses it. Each call resets the text before
     * showing.
     */
    private void showHrTempDialog() {
        if (hrTempDialog == null) {
            hrTempDialog = new TipDialog(SwitchControlActivity.this);
            hrTempDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissHrTempDialog();
                }
            });
        }
        hrTempDialog.setContent(getString(R.string.app_hr_temp_des));
        // Not shown while the activity is finishing, and not shown twice.
        if (!isFinishing() && !hrTempDialog.isShowing()) {
            hrTempDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never created or is not showing.
     */
    private void dismissHrTempDialog() {
        if (hrTempDialog != null && hrTempDialog.isShowing()) {
            hrTempDialog.dismiss();
        }
    }

    /**
     * The text depends on isCelsius. Pressing the dialog's button also toasts a follow-up note.
     */
    private void showTempDialog() {
        if (tempDialog == null) {
            tempDialog = new TipDialog2(SwitchControlActivity.this);
            tempDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTempDialog();
                    showInfoToast(getString(R.string.app_hr_temp_des2));
                }
            });
        }
        if (isCelsius) {
            tempDialog.setContent(getString(R.string.app_temp_des));
        } else {
            tempDialog.setContent(getString(R.string.app_temp_des2));
        }
        if (!isFinishing() && !tempDialog.isShowing()) {
            tempDialog.show();
        }
    }

    private void dismissTempDialog() {
        if (tempDialog != null && tempDialog.isShowing()) {
            tempDialog.dismiss();
        }
    }

    /**
     * Shown when BP is turned on under the conditions checked in the BP listeners. Its button only
     * dismisses it.
     */
    private void showBpDialog() {
        if (bpDialog == null) {
            bpDialog = new TipDialog(SwitchControlActivity.this);
            bpDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissBpDialog();
                }
            });
        }
        bpDialog.setContent(getString(R.string.app_bp_data_hint));
        if (!isFinishing() && !bpDialog.isShowing()) {
            bpDialog.show();
        }
    }

    private void dismissBpDialog() {
        if (bpDialog != null && bpDialog.isShowing()) {
            bpDialog.dismiss();
        }
    }

    /**
     * Shown each time continuous SpO2 is switched on.
     */
    private void showSpo2ContinDialog() {
        if (spo2ContinuousDialog == null) {
            spo2ContinuousDialog = new TipDialog(SwitchControlActivity.this);
            spo2ContinuousDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissSpo2ContinDialog();
                }
            });
        }
        spo2ContinuousDialog.setContent(getString(R.string.app_spo2_continuous_pro2));
        if (!isFinishing() && !spo2ContinuousDialog.isShowing()) {
            spo2ContinuousDialog.show();
        }
    }

    private void dismissSpo2ContinDialog() {
        if (spo2ContinuousDialog != null && spo2ContinuousDialog.isShowing()) {
            spo2ContinuousDialog.dismiss();
        }
    }

    /**
     * Reads temperature settings from the device and mirrors them into the two switches with the
     * listeners detached, then attaches listeners that write changes. Unlike the ones from
     * setSwitchListener, these listeners do not save the choice with SpUtil. Nothing happens when
     * Bluetooth is off or disconnected.
     */
    private void readTemp() {
        if (DeviceOptManager.getInstance(getApplicationContext()).isOpenBt() && DeviceOptManager.getInstance(getApplicationContext()).getConnectStatus()) {
            DeviceOptManager.getInstance(getApplicationContext()).readTemperatureSetting(new TemperatureSettingListener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFail() {

                }

                @Override
                public void onSetting(ApplicationLayerTemperatureControlPacket packet) {
                    if (packet != null) {
                        Logger.i(SwitchControlActivity.this, tag, "packet = " + packet.toString());
                        // Detaching first keeps the setChecked calls below from sending the values
                        // straight back.
                        sb_temp_measure.setOnCheckedChangeListener(null);
                        sb_temp_adjust.setOnCheckedChangeListener(null);
                        // The flags follow the device's report, as setTemp does after a successful
                        // write.
                        tempFlag = packet.isShow();
                        adjustFlag = packet.isAdjust();
                        if (tempFlag) {
                            sb_temp_measure.setChecked(true);
                            rl_temp_adjust.setVisibility(View.VISIBLE);
                        } else {
                            sb_temp_measure.setChecked(false);
                            rl_temp_adjust.setVisibility(View.GONE);
                        }
                        if (adjustFlag) {
                            sb_temp_adjust.setChecked(true);
                        } else {
                            sb_temp_adjust.setChecked(false);
                        }

                        sb_temp_measure.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
                                if (myDevices != null && myDevices.isConnect()) {
                                    if (DeviceDataManager.getInstance().isConfirmed()) {
                                        if (isChecked) {
                                            rl_temp_adjust.setVisibility(View.VISIBLE);
                                            ApplicationLayerTemperatureControlPacket packet = new ApplicationLayerTemperatureControlPacket();
                                            packet.setShow(true);
                                            packet.setAdjust(sb_temp_adjust.isChecked());
                                            packet.setCelsiusUnit(isCelsius);
                                            setTemp(packet);
                                            if (!isBp3Fun) {
                                                if (!sb_custom_rate_test.isChecked()) {
                                                    sb_custom_rate_test.setChecked(true);
                                                }
                                                showTempDialog();
                                            }
                                        } else {
                                            rl_temp_adjust.setVisibility(View.GONE);
                                            ApplicationLayerTemperatureControlPacket packet = new ApplicationLayerTemperatureControlPacket();
                                            packet.setShow(false);
                                            packet.setAdjust(sb_temp_adjust.isChecked());
                                            packet.setCelsiusUnit(isCelsius);
                                            setTemp(packet);
                                        }
                                    } else {
                                        showInfoToast(getString(R.string.app_setting_fail));
                                    }
                                } else {
                                    goScan();
                                }
                            }
                        });
                        sb_temp_adjust.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
                                if (myDevices != null && myDevices.isConnect()) {
                                    if (DeviceDataManager.getInstance().isConfirmed()) {
                                        ApplicationLayerTemperatureControlPacket packet = new ApplicationLayerTemperatureControlPacket();
                                        packet.setShow(sb_temp_measure.isChecked());
                                        packet.setAdjust(isChecked);
                                        packet.setCelsiusUnit(isCelsius);
                                        setTemp(packet);
                                    } else {
                                        showInfoToast(getString(R.string.app_setting_fail));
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
    }

    /**
     * Sends a temperature packet when Bluetooth is on and connected; otherwise nothing is sent and
     * no message is shown. On success the flags and the cached type-5 (display) and type-6
     * (adjust) packets take the values that were sent.
     */
    private void setTemp(final ApplicationLayerTemperatureControlPacket packet) {
        if (DeviceOptManager.getInstance(getApplicationContext()).isOpenBt() && DeviceOptManager.getInstance(getApplicationContext()).getConnectStatus()) {
            DeviceOptManager.getInstance(getApplicationContext()).setTemperatureSetting(packet, new TemperatureSettingListener() {
                @Override
                public void onSuccess() {
                    Logger.i(SwitchControlActivity.this, "BBBB", "therad = " + Thread.currentThread().getName());
                    tempFlag = packet.isShow();
                    adjustFlag = packet.isAdjust();
                    // The packet that was sent, not a reply, is the source of the new values.
                    for (int i = 0; i < syncSwitchItemPackets.size(); i++) {
                        ApplicationLayerSyncSwitchItemPacket syncSwitchItemPacket = syncSwitchItemPackets.get(i);
                        if (syncSwitchItemPacket.getSwitchType() == 5) {
                            if (packet.isShow()) {
                                syncSwitchItemPacket.setSwitchValue(1);
                            } else {
                                syncSwitchItemPacket.setSwitchValue(0);
                            }
                        }
                        if (syncSwitchItemPacket.getSwitchType() == 6) {
                            if (packet.isAdjust()) {
                                syncSwitchItemPacket.setSwitchValue(1);
                            } else {
                                syncSwitchItemPacket.setSwitchValue(0);
                            }
                        }
                    }
                    DeviceDataManager.getInstance().setSyncSwitchItemPackets(syncSwitchItemPackets);
                }

                @Override
                public void onFail() {
                    showInfoToast(getString(R.string.app_setting_fail));
                    Logger.i(SwitchControlActivity.this, "BBBB", "therad = " + Thread.currentThread().getName());
                }

                @Override
                public void onSetting(ApplicationLayerTemperatureControlPacket packet) {

                }
            });
        }
    }

    /**
     * Reads the night SpO2 auto-detect state through VPOperateManager and sets the switch with its
     * listener detached. It then installs a listener that checks only the confirmed state, not the
     * connection, and passes isShowTip false, so only full-SpO2 devices get a tip.
     */
    private void readSpo2Test() {
        VPOperateManager.getMangerInstance(getApplicationContext()).readSpo2hAutoDetect(this, new IAllSetDataListener() {
            @Override
            public void onAllSetDataChangeListener(AllSetData allSetData) {
                if (allSetData != null) {
                    Logger.i(SwitchControlActivity.this, "BBBB", "therad = " + Thread.currentThread().getName());
                    Logger.i(SwitchControlActivity.this, tag, "allSetData = " + allSetData.toString());
                    sb_spo2_test.setOnCheckedChangeListener(null);
                    // isOpen 1 means on; any other value shows off.
                    if (allSetData.getIsOpen() == 1) {
                        spo2Flag = true;
                        sb_spo2_test.setChecked(true);
                    } else {
                        spo2Flag = false;
                        sb_spo2_test.setChecked(false);
                    }
                    sb_spo2_test.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            SpUtil.setSpo22Test(SwitchControlActivity.this, isChecked);
                            if (DeviceDataManager.getInstance().isConfirmed()) {
                                AllSetSetting allSetSetting = new AllSetSetting(EAllSetType.SPO2H_NIGHT_AUTO_DETECT, 22, 0, 8, 0, 0, isChecked ? 1 : 0);
                                setSpo2Test(allSetSetting, true, false);
                            } else {
                                showInfoToast(getString(R.string.app_setting_fail));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * readState 1 counts as success, and the low power notice shows only when enabling. Any other
     * state toasts failure. A null reply does nothing. flag is passed as the last argument of
     * settingLowpower.
     */
    private void setLowPower(final boolean flag) {
        VPOperateManager.getMangerInstance(getApplicationContext()).settingLowpower(this,
                new ILowPowerListener() {
                    @Override
                    public void onLowpowerDataDataChange(LowPowerData lowPowerData) {
                        Logger.i(SwitchControlActivity.this, "BBBB", "therad = " + Thread.currentThread().getName());
                        if (lowPowerData != null) {
                            int readState = lowPowerData.getReadState();
                            if (readState == 1) {
                                if (flag) {
                                    showTipDialog(getString(R.string.app_low_power_des));
                                }
                            } else {
                                showInfoToast(getString(R.string.app_setting_fail));
                            }
                        }
                    }
                }, flag);
    }

    /**
     * Sends continuous SpO2 with a fixed second argument of 10. The cached type-4 packet is
     * updated at once, without waiting for a reply. Nothing happens when Bluetooth is off or
     * disconnected.
     */
    private void setSpo2Continuous(boolean isChecked) {
        if (DeviceOptManager.getInstance(getApplicationContext()).isOpenBt() && DeviceOptManager.getInstance(getApplicationContext()).getConnectStatus()) {
            DeviceOptManager.getInstance(this).setSpo2Continuous(isChecked, 10);
            for (int i = 0; i < syncSwitchItemPackets.size(); i++) {
                ApplicationLayerSyncSwitchItemPacket packet = syncSwitchItemPackets.get(i);
                if (packet.getSwitchType() == 4) {
                    if (isChecked) {
                        packet.setSwitchValue(1);
                    } else {
                        packet.setSwitchValue(0);
                    }
                }
            }
            DeviceDataManager.getInstance().setSyncSwitchItemPackets(syncSwitchItemPackets);
        }
    }

    /**
     * openState 1 means on. The switch is set with its listener detached, then given a listener
     * that calls setLowPower directly, skipping the connection check used in setSwitchListener.
     */
    private void readLowPower() {
        VPOperateManager.getMangerInstance(getApplicationContext()).readLowPower(this, new ILowPowerListener() {
            @Override
            public void onLowpowerDataDataChange(LowPowerData lowPowerData) {
                Logger.i(SwitchControlActivity.this, "BBBB", "therad = " + Thread.currentThread().getName());
                if (lowPowerData != null) {
                    sb_low_power.setOnCheckedChangeListener(null);
                    if (lowPowerData.getOpenState() == 1) {
                        sb_low_power.setChecked(true);
                    } else {
                        sb_low_power.setChecked(false);
                    }
                    sb_low_power.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            setLowPower(isChecked);
                        }
                    });
                }
            }
        });
    }

    /**
     * On a successful read, replaces the BP switch's listener with one that behaves the same as
     * the setSwitchListener version. The packet's contents are not applied to the switch.
     */
    private void readCustomBp() {
        if (DeviceOptManager.getInstance(getApplicationContext()).isOpenBt() && DeviceOptManager.getInstance(getApplicationContext()).getConnectStatus()) {
            DeviceOptManager.getInstance(getApplicationContext()).readBp2Control(new BpControlListener() {
                @Override
                public void onSuccess(ApplicationLayerBp2ControlPacket packet) {
                    Logger.i(SwitchControlActivity.this, "BBBB", "therad = " + Thread.currentThread().getName());
                    if (packet != null) {
                        sb_custom_bp_test.setOnCheckedChangeListener(null);
                        sb_custom_bp_test.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (service.equals("service is UK")) {
                                    SpUtil.setBpTest1(SwitchControlActivity.this, isChecked);
                                    DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                                    if (isChecked) {
                                        if (!isBp3Fun) {
                                            if (!sb_custom_rate_test.isChecked()) {
                                                sb_custom_rate_test.setChecked(true);
                                            }
                                            if (deviceFunction != null) {
                                                if (deviceFunction.getBp() == EFunctionStatus.UNSUPPORT) {
                                                    showBpDialog();
                                                }
                                                deviceFunction.setBp(EFunctionStatus.SUPPORT);
                                                deviceFunction.setPrivateBp(EFunctionStatus.SUPPORT);
                                            }
                                        } else {
                                            if (isBpSync != 1) {
                                                showBpDialog();
                                            }
                                        }
                                    } else {
                                        if (deviceFunction != null) {
                                            deviceFunction.setBp(EFunctionStatus.UNSUPPORT);
                                            if (!isBp3Fun || !isPrivateBp3Fun) {
                                                deviceFunction.setPrivateBp(EFunctionStatus.UNSUPPORT);
                                            }
                                        }
                                    }
                                    if (isBp3Fun) {
                                        setBp3Continuous(isChecked);
                                    } else {
                                        ApplicationLayerBp2ControlPacket packet = new ApplicationLayerBp2ControlPacket();
                                        packet.setOpen(isChecked);
                                        setCustomBpControl(packet);
                                    }
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFail() {
                    Logger.i(SwitchControlActivity.this, "BBBB", "therad = " + Thread.currentThread().getName());
                }
            });
        }
    }

    /**
     * Reads the continuous SpO2 setting and sets the switch from enable before attaching a new
     * listener. The previous listener is still attached at that moment, so a change here also runs
     * it. On failure the switch is left with no listener.
     */
    private void readSpo2Continuous() {
        if (DeviceOptManager.getInstance(getApplicationContext()).isOpenBt() && DeviceOptManager.getInstance(getApplicationContext()).getConnectStatus()) {
            DeviceOptManager.getInstance(this).requestSpo2Continuous(new Spo2ContinuousListener() {
                @Override
                public void onParameter(boolean enable, int interval) {
                    Logger.d(SwitchControlActivity.this, tag, "enable=" + enable + "\tinterval=" + interval);
                    // Only enable is used; the reported interval is just logged.
                    if (enable) {
                        sb_spo2_continuous.setChecked(true);
                    } else {
                        sb_spo2_continuous.setChecked(false);
                    }
                    sb_spo2_continuous.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            Logger.d(SwitchControlActivity.this, tag, "isChecked=" + isChecked);
                            if (isChecked) {
                                showSpo2ContinDialog();
                            }
                            setSpo2Continuous(isChecked);
                        }
                    });
                }

                @Override
                public void onSuccess() {

                }

                @Override
                public void onFail() {
                    Logger.d(SwitchControlActivity.this, tag, "获取连续血氧设置失败");
                    sb_spo2_continuous.setOnCheckedChangeListener(null);
                }
            });
        }
    }

    /**
     * Reads heart-rate detection from the device and sets the switch with its listener detached.
     * The interval list is shown only when more than one interval is supported and detection is
     * on, and the reported interval gets its tick.
     */
    private void readCustomHrDetect() {
        if (DeviceOptManager.getInstance(getApplicationContext()).isOpenBt() && DeviceOptManager.getInstance(getApplicationContext()).getConnectStatus()) {
            DeviceOptManager.getInstance(getApplicationContext()).readHrDetect(new HrDetectListener() {
                @Override
                public void onSuccess(HrDetect hrDetect) {
                    Logger.i(SwitchControlActivity.this, "BBBB", "therad = " + Thread.currentThread().getName());
                    if (hrDetect != null) {
                        sb_custom_rate_test.setOnCheckedChangeListener(null);
                        sb_custom_rate_test.setChecked(hrDetect.isOpen());
                        // With a single supported interval the list stays hidden, because toggling
                        // sends that interval directly.
                        if (count > 1) {
                            ll_detect_interval.setVisibility(hrDetect.isOpen() ? View.VISIBLE : View.GONE);
                        }
                        int interval = hrDetect.getInterval();
                        // Known intervals map to the same selectInterval and tick. Any other value
                        // falls back to 1 minute and, if detection is on, writes 1 back. Example:
                        // a reported 15 sets selectInterval to 1 and sends open with interval 1.
                        if (interval == 1) {
                            selectInterval = 1;
                            iv_one_minute_right.setVisibility(View.VISIBLE);
                            iv_five_minute_right.setVisibility(View.INVISIBLE);
                            iv_ten_minute_right.setVisibility(View.INVISIBLE);
                            iv_half_hour_right.setVisibility(View.INVISIBLE);
                            iv_one_hour_right.setVisibility(View.INVISIBLE);
                            iv_two_hour_right.setVisibility(View.INVISIBLE);
                        } else if (interval == 5) {
                            selectInterval = 5;
                            iv_one_minute_right.setVisibility(View.INVISIBLE);
                            iv_five_minute_right.setVisibility(View.VISIBLE);
                            iv_ten_minute_right.setVisibility(View.INVISIBLE);
                            iv_half_hour_right.setVisibility(View.INVISIBLE);
                            iv_one_hour_right.setVisibility(View.INVISIBLE);
                            iv_two_hour_right.setVisibility(View.INVISIBLE);
                        } else if (interval == 10) {
                            selectInterval = 10;
                            iv_one_minute_right.setVisibility(View.INVISIBLE);
                            iv_five_minute_right.setVisibility(View.INVISIBLE);
                            iv_ten_minute_right.setVisibility(View.VISIBLE);
                            iv_half_hour_right.setVisibility(View.INVISIBLE);
                            iv_one_hour_right.setVisibility(View.INVISIBLE);
                            iv_two_hour_right.setVisibility(View.INVISIBLE);
                        } else if (interval == 30) {
                            selectInterval = 30;
                            iv_one_minute_right.setVisibility(View.INVISIBLE);
                            iv_five_minute_right.setVisibility(View.INVISIBLE);
                            iv_ten_minute_right.setVisibility(View.INVISIBLE);
                            iv_half_hour_right.setVisibility(View.VISIBLE);
                            iv_one_hour_right.setVisibility(View.INVISIBLE);
                            iv_two_hour_right.setVisibility(View.INVISIBLE);
                        } else if (interval == 60) {
                            selectInterval = 60;
                            iv_one_minute_right.setVisibility(View.INVISIBLE);
                            iv_five_minute_right.setVisibility(View.INVISIBLE);
                            iv_ten_minute_right.setVisibility(View.INVISIBLE);
                            iv_half_hour_right.setVisibility(View.INVISIBLE);
                            iv_one_hour_right.setVisibility(View.VISIBLE);
                            iv_two_hour_right.setVisibility(View.INVISIBLE);
                        } else if (interval == 120) {
                            selectInterval = 120;
                            iv_one_minute_right.setVisibility(View.INVISIBLE);
                            iv_five_minute_right.setVisibility(View.INVISIBLE);
                            iv_ten_minute_right.setVisibility(View.INVISIBLE);
                            iv_half_hour_right.setVisibility(View.INVISIBLE);
                            iv_one_hour_right.setVisibility(View.INVISIBLE);
                            iv_two_hour_right.setVisibility(View.VISIBLE);
                        } else {
                            selectInterval = 1;
                            iv_one_minute_right.setVisibility(View.VISIBLE);
                            iv_five_minute_right.setVisibility(View.INVISIBLE);
                            iv_ten_minute_right.setVisibility(View.INVISIBLE);
                            iv_half_hour_right.setVisibility(View.INVISIBLE);
                            iv_one_hour_right.setVisibility(View.INVISIBLE);
                            iv_two_hour_right.setVisibility(View.INVISIBLE);
                            if (hrDetect.isOpen()) {
                                setCustomHrDetect(true);
                            }
                        }

                        // Matches the setSwitchListener heart-rate listener except in two ways. It
                        // has no connection check. When turning off with temperature on, it clears
                        // temperature for non-BP3 devices instead of when no type-7 packet was
                        // seen.
                        sb_custom_rate_test.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                SpUtil.setHrRetaTest2(SwitchControlActivity.this, isChecked);
                                if (isSyncingRate) {
                                    return;
                                }
                                if (isChecked) {
                                    if (count == 1) {
                                        setCustomHrDetect(true);
                                    } else {
                                        ll_detect_interval.setVisibility(View.VISIBLE);
                                        if (selectInterval != 1 && selectInterval != 5 && selectInterval != 10 && selectInterval != 30 && selectInterval != 60 && selectInterval != 120) {
                                            PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                                            if (pwdData != null) {
                                                int deviceNumber = pwdData.getDeviceNumber();
                                                if (Arrays.asList(AppConstants.V08ProNum).contains(deviceNumber)) {
                                                    selectInterval = 30;
                                                    iv_one_minute_right.setVisibility(View.INVISIBLE);
                                                    iv_five_minute_right.setVisibility(View.INVISIBLE);
                                                    iv_ten_minute_right.setVisibility(View.INVISIBLE);
                                                    iv_half_hour_right.setVisibility(View.VISIBLE);
                                                    iv_one_hour_right.setVisibility(View.INVISIBLE);
                                                    iv_two_hour_right.setVisibility(View.INVISIBLE);
                                                    setCustomHrDetect(true);
                                                } else {
                                                    showInfoToast(getString(R.string.app_choose_hr_detect));
                                                }
                                            } else {
                                                showInfoToast(getString(R.string.app_choose_hr_detect));
                                            }
                                        } else {
                                            setCustomHrDetect(true);
                                        }
                                    }
                                } else {
                                    DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                                    if (deviceFunction != null) {
                                        if (deviceFunction.getTemperatureMeasure() == EFunctionStatus.SUPPORT) {
                                            if (tempFlag) {
                                                ll_detect_interval.setVisibility(View.GONE);
                                                setCustomHrDetect(false);
                                                if (!isBp3Fun) {
                                                    sb_temp_measure.setChecked(false);
                                                    rl_temp_adjust.setVisibility(View.GONE);
                                                    showHrTempDialog();
                                                }
                                            } else {
                                                ll_detect_interval.setVisibility(View.GONE);
                                                setCustomHrDetect(false);
                                            }
                                        } else {
                                            ll_detect_interval.setVisibility(View.GONE);
                                            setCustomHrDetect(false);
                                        }
                                        if (!isBp3Fun && deviceFunction.getRtkBpSetting() == EFunctionStatus.SUPPORT) {
                                            ApplicationLayerBp2ControlPacket packet = new ApplicationLayerBp2ControlPacket();
                                            packet.setOpen(false);
                                            setCustomBpControl(packet);
                                            sb_custom_bp_test.setChecked(false);
                                        }
                                    } else {
                                        ll_detect_interval.setVisibility(View.GONE);
                                        setCustomHrDetect(false);
                                    }
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFail() {
                    Logger.i(SwitchControlActivity.this, "BBBB", "therad = " + Thread.currentThread().getName());
                }
            });
        }
    }

    /**
     * Sends a BP2 open or close packet when Bluetooth is on and connected. Only failure is
     * reported, and no cached state is updated.
     */
    private void setCustomBpControl(ApplicationLayerBp2ControlPacket packetTemp) {
        if (DeviceOptManager.getInstance(getApplicationContext()).isOpenBt() && DeviceOptManager.getInstance(getApplicationContext()).getConnectStatus()) {
            DeviceOptManager.getInstance(getApplicationContext()).setBp2Control(packetTemp, new BpControlListener() {
                @Override
                public void onSuccess(ApplicationLayerBp2ControlPacket packet) {
                    Logger.i(SwitchControlActivity.this, "BBBB", "therad = " + Thread.currentThread().getName());
                }

                @Override
                public void onFail() {
                    Logger.i(SwitchControlActivity.this, "BBBB", "therad = " + Thread.currentThread().getName());
                    showInfoToast(getString(R.string.app_setting_fail));
                }
            });
        }
    }

    /**
     * The saved value is written only after the device confirms, using the value the callback
     * reports.
     */
    private void setHypoxiaSwitch(boolean enable) {
        if (DeviceOptManager.getInstance(getApplicationContext()).isOpenBt() && DeviceOptManager.getInstance(getApplicationContext()).getConnectStatus()) {
            DeviceOptManager.getInstance(getApplicationContext()).setHypoxiaSwitch(enable, new HypoxiaSwitchListener() {
                @Override
                public void onSuccess(boolean enable) {
                    SpUtil.setHypoxiaSwitch(getApplicationContext(), enable);
                }

                @Override
                public void onFail() {
                    showInfoToast(getString(R.string.app_setting_fail));
                }
            });
        }
    }

    /**
     * Shows the saved hypoxia value, not one read from the device, and only while connected. The
     * switch is set with its listener detached, then reattached to setHypoxiaSwitch.
     */
    private void readHypoxiaSwitch() {
        if (DeviceOptManager.getInstance(getApplicationContext()).isOpenBt() && DeviceOptManager.getInstance(getApplicationContext()).getConnectStatus()) {
            boolean hypoxiaSwitch = SpUtil.getHypoxiaSwitch(this);
            sb_hypoxia.setOnCheckedChangeListener(null);
            sb_hypoxia.setChecked(hypoxiaSwitch);
            sb_hypoxia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setHypoxiaSwitch(isChecked);
                }
            });
        }
    }

    /**
     * Saves the full-sleep state only after the device confirms it, using the value the callback
     * reports. Failure toasts.
     */
    private void setSleepAllSwitch(boolean enable) {
        if (DeviceOptManager.getInstance(getApplicationContext()).isOpenBt() && DeviceOptManager.getInstance(getApplicationContext()).getConnectStatus()) {
            DeviceOptManager.getInstance(getApplicationContext()).setSleepAllSwitch(enable, new SleepAllSwitchListener() {
                @Override
                public void onSuccess(boolean enable) {
                    SpUtil.setAllSleepSwitch(getApplicationContext(), enable);
                }

                @Override
                public void onFail() {
                    showInfoToast(getString(R.string.app_setting_fail));
                }
            });
        }
    }

    /**
     * Same pattern as readHypoxiaSwitch: the saved value, applied with the listener detached, only
     * while connected.
     */
    private void readSleepAllSwitch() {
        if (DeviceOptManager.getInstance(getApplicationContext()).isOpenBt() && DeviceOptManager.getInstance(getApplicationContext()).getConnectStatus()) {
            boolean sleepAllSwitch = SpUtil.getAllSleepSwitch(this);
            sb_sleep_all.setOnCheckedChangeListener(null);
            sb_sleep_all.setChecked(sleepAllSwitch);
            sb_sleep_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setSleepAllSwitch(isChecked);
                }
            });
        }
    }

    /**
     * The BP3 command returns success as a boolean and is run on a new thread. On success the
     * cached type-3 packet and the saved flag follow enable. On failure, message 153 shows the
     * failed toast through the main-thread handler.
     */
    private void setBp3Continuous(final boolean enable) {
        if (DeviceOptManager.getInstance(getApplicationContext()).isOpenBt() && DeviceOptManager.getInstance(getApplicationContext()).getConnectStatus()) {
            new Thread() {
                @Override
                public void run() {
                    int cycle = 5;//默认5分钟
                    if (UkOptManager.getInstance(getApplicationContext()).setBp3Continuous(enable, cycle)) {
                        // The cache update is skipped when the list is null or empty; the saved
                        // flag is still written.
                        if (syncSwitchItemPackets != null && !syncSwitchItemPackets.isEmpty()) {
                            for (int i = 0; i < syncSwitchItemPackets.size(); i++) {
                                ApplicationLayerSyncSwitchItemPacket packet = syncSwitchItemPackets.get(i);
                                if (packet.getSwitchType() == 3) {
                                    if (enable) {
                                        packet.setSwitchValue(1);
                                    } else {
                                        packet.setSwitchValue(0);
                                    }
                                }
                            }
                            DeviceDataManager.getInstance().setSyncSwitchItemPackets(syncSwitchItemPackets);
                        }
                        SpUtil.setBpTest1(SwitchControlActivity.this, enable);
                    } else {
                        // Posts to the main-thread handler instead of showing the toast from this
                        // worker thread.
                        handler.sendEmptyMessage(153);
                    }
                }
            }.start();

        }
    }

    /**
     * Sends continuous glucose with a cycle of 10. The call's result is not checked, and the
     * cached type-8 packet and saved flag are updated right away. Nothing happens when Bluetooth
     * is off or disconnected.
     */
    private void setGluContinuous(boolean enable) {
        if (DeviceOptManager.getInstance(getApplicationContext()).isOpenBt() && DeviceOptManager.getInstance(getApplicationContext()).getConnectStatus()) {
            int cycle = 10;
            UkOptManager.getInstance(getApplicationContext()).setGluContinuous(enable, cycle);
            if (syncSwitchItemPackets != null && !syncSwitchItemPackets.isEmpty()) {
                for (int i = 0; i < syncSwitchItemPackets.size(); i++) {
                    ApplicationLayerSyncSwitchItemPacket packet = syncSwitchItemPackets.get(i);
                    if (packet.getSwitchType() == 8) {
                        if (enable) {
                            packet.setSwitchValue(1);
                        } else {
                            packet.setSwitchValue(0);
                        }
                    }
                }
                DeviceDataManager.getInstance().setSyncSwitchItemPackets(syncSwitchItemPackets);
            }
            SpUtil.setAutoGluSwitch(this, enable);
        }
    }

    /**
     * Builds the request from isOpen and the current selectInterval, so callers set selectInterval
     * first. Example: after the one-hour row is clicked, setCustomHrDetect(true) sends open with
     * interval 60.
     */
    private void setCustomHrDetect(boolean isOpen) {
        HrDetect hrDetectTemp = new HrDetect();
        hrDetectTemp.setOpen(isOpen);
        hrDetectTemp.setInterval(selectInterval);
        setHrDetect(hrDetectTemp);
    }

    /**
     * On success the cached type-2 packet follows the requested open state, not the reply. Failure
     * toasts. Nothing is sent when Bluetooth is off or disconnected.
     */
    private void setHrDetect(final HrDetect hrDetectTemp) {
        if (DeviceOptManager.getInstance(getApplicationContext()).isOpenBt() && DeviceOptManager.getInstance(getApplicationContext()).getConnectStatus()) {
            DeviceOptManager.getInstance(getApplicationContext()).setHrDetect(hrDetectTemp, new HrDetectListener() {
                @Override
                public void onSuccess(HrDetect hrDetect) {
                    Logger.i(SwitchControlActivity.this, "BBBB", "therad = " + Thread.currentThread().getName());
                    for (int i = 0; i < syncSwitchItemPackets.size(); i++) {
                        ApplicationLayerSyncSwitchItemPacket packet = syncSwitchItemPackets.get(i);
                        if (packet.getSwitchType() == 2) {
                            if (hrDetectTemp.isOpen()) {
                                packet.setSwitchValue(1);
                            } else {
                                packet.setSwitchValue(0);
                            }
                        }
                    }
                    DeviceDataManager.getInstance().setSyncSwitchItemPackets(syncSwitchItemPackets);
                }

                @Override
                public void onFail() {
                    Logger.i(SwitchControlActivity.this, "BBBB", "therad = " + Thread.currentThread().getName());
                    showInfoToast(getString(R.string.app_setting_fail));
                }
            });
        }
    }

    /**
     * Writes the night SpO2 auto-detect setting through VPOperateManager. Any of CLOSE_SUCCESS,
     * OPEN_SUCCESS or SETTING_SUCCESS counts as success, after which spo2Flag follows isOpen. flag
     * gates every tip and the null-reply toast. isShowTip gates only the standard tip; full-SpO2
     * devices always get their own tip when opened with flag set.
     */
    private void setSpo2Test(AllSetSetting allSetSetting, final boolean flag, final boolean isShowTip) {
        Logger.i(SwitchControlActivity.this, tag, allSetSetting.toString());
        VPOperateManager.getMangerInstance(getApplicationContext()).settingSpo2hAutoDetect(this, new IAllSetDataListener() {
            @Override
            public void onAllSetDataChangeListener(AllSetData allSetData) {
                if (allSetData != null) {
                    Logger.i(SwitchControlActivity.this, tag, "allSetData = " + allSetData.toString());
                    EAllSetStatus oprateResult = allSetData.getOprateResult();
                    // Other result statuses are ignored without any message.
                    if (oprateResult == EAllSetStatus.CLOSE_SUCCESS || oprateResult == EAllSetStatus.OPEN_SUCCESS || oprateResult == EAllSetStatus.SETTING_SUCCESS) {
                        int isOpen = allSetData.getIsOpen();
                        spo2Flag = isOpen == 1;
                        if (flag) {
                            if (spo2Flag) {
                                PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                                if (pwdData != null) {
                                    int deviceNumber = pwdData.getDeviceNumber();
                                    //开启血氧定时测量打底监测时间提示
                                    if (DeviceDataManager.getInstance().getFullSpo2Nums().contains(deviceNumber)) {
                                        showTipDialog(getString(R.string.app_spo2_tip2));
                                    } else {
                                        if (isShowTip)
                                            showTipDialog(getString(R.string.app_spo2_tip));
                                    }
                                } else {
                                    if (isShowTip)
                                        showTipDialog(getString(R.string.app_spo2_tip));
                                }
                            }
                        }

                    }
                } else {
                    if (flag) {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                }

            }
        }, allSetSetting);
    }

    /**
     * On SETTING_SUCCESS the cached PwdInfo's wear function is set to SUPPORT_OPEN or
     * SUPPORT_CLOSE. Any other status toasts failure. Nothing is sent when Bluetooth is off or
     * disconnected.
     */
    private void setWeareTest(final boolean isOpen, final boolean checkFlag) {
        if (DeviceOptManager.getInstance(getApplicationContext()).isOpenBt() && DeviceOptManager.getInstance(getApplicationContext()).getConnectStatus()) {
            DeviceOptManager.getInstance(getApplicationContext()).setWearDetect(isOpen, new WearDetectListener() {
                @Override
                public void onWearDetect(WearDetect wearDetect) {
                    Logger.i(SwitchControlActivity.this, "BBBB", "therad = " + Thread.currentThread().getName());
                    Logger.i(SwitchControlActivity.this, tag, wearDetect.toString());
                    OptStatus optStatus = wearDetect.getOptStatus();
                    if (optStatus == OptStatus.SETTING_SUCCESS) {
                        PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                        if (pwdData != null) {
                            if (isOpen) {
                                pwdData.setWearDetectFunction(EFunctionStatus.SUPPORT_OPEN);
                            } else {
                                pwdData.setWearDetectFunction(EFunctionStatus.SUPPORT_CLOSE);
                            }
                        }
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                }
            });
        }
    }

    /**
     * One dialog is shared by all tips and each call replaces its text. A tip requested while
     * another is visible swaps the text in place rather than opening a second dialog.
     */
    private void showTipDialog(String str) {
        if (tipDialog == null) {
            tipDialog = new TipDialog(SwitchControlActivity.this);
            tipDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTip();
                }
            });
        }
        tipDialog.setContent(str);
        if (!isFinishing() && !tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    private void dismissTip() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * Sends a full SwitchSetting. On SETTING_SUCCESS it shows at most one notice, checked in this
     * order: auto in-call, precision sleep, find phone. It then copies the reply into the cached
     * SwitchSetting field by field, skipping any field the cache marks UNSUPPORT. Nothing is sent
     * when Bluetooth is off or disconnected.
     */
    private void setCustomSetting(final SwitchSetting switchSetting, final boolean checkFlag, final boolean isAutoInCall, final boolean showPrecisionTip, final boolean showFindPhoneTip) {
        Logger.i(SwitchControlActivity.this, tag, "set custom setting" + switchSetting.toString());
        if (DeviceOptManager.getInstance(getApplicationContext()).isOpenBt() && DeviceOptManager.getInstance(getApplicationContext()).getConnectStatus()) {
            DeviceOptManager.getInstance(SwitchControlActivity.this).setCustomSetting(switchSetting, new SwitchSettingListener() {
                @Override
                public void onSwitchSetting(SwitchSetting switchSetting1) {
                    Logger.i(SwitchControlActivity.this, "BBBB", "therad = " + Thread.currentThread().getName());
                    if (switchSetting1 != null) {
                        Logger.i(SwitchControlActivity.this, tag, switchSetting1.toString());
                        ECustomStatus status = switchSetting1.getStatus();
                        if (status == ECustomStatus.SETTING_SUCCESS) {
                            if (isAutoInCall) {
                                showInfoToast(getString(R.string.app_auto_in_call_des));
                            } else if (showPrecisionTip) {
                                String tipStr = getString(R.string.app_precision_sleep_des);
                                showTipDialog(tipStr);
                            } else if (showFindPhoneTip) {
                                String tipStr = getString(R.string.app_find_phone_des);
                                showTipDialog(tipStr);
                            }
                            SwitchSetting customSettingData = DeviceDataManager.getInstance().getCustomSettingData();
                            if (customSettingData != null) {
                                // Example: the cache says auto BP is UNSUPPORT and the reply says
                                // SUPPORT_CLOSE; the cache keeps UNSUPPORT.
                                if (customSettingData.getAutoBpDetect() != EFunctionStatus.UNSUPPORT) {
                                    customSettingData.setAutoBpDetect(switchSetting1.getAutoBpDetect());
                                }
                                if (customSettingData.getAutoHeartDetect() != EFunctionStatus.UNSUPPORT) {
                                    customSettingData.setAutoHeartDetect(switchSetting1.getAutoHeartDetect());
                                }
                                if (customSettingData.getFindPhoneUi() != EFunctionStatus.UNSUPPORT) {
                                    customSettingData.setFindPhoneUi(switchSetting1.getFindPhoneUi());
                                }
                                if (customSettingData.getAutoIncall() != EFunctionStatus.UNSUPPORT) {
                                    customSettingData.setAutoIncall(switchSetting1.getAutoIncall());
                                }
                                if (customSettingData.getDisconnectRemind() != EFunctionStatus.UNSUPPORT) {
                                    customSettingData.setDisconnectRemind(switchSetting1.getDisconnectRemind());
                                }
                                if (customSettingData.getPrecisionSleep() != EFunctionStatus.UNSUPPORT) {
                                    customSettingData.setPrecisionSleep(switchSetting1.getPrecisionSleep());
                                }
                                if (customSettingData.getAutoTemperatureDetect() != EFunctionStatus.UNSUPPORT) {
                                    customSettingData.setAutoTemperatureDetect(switchSetting1.getAutoTemperatureDetect());
                                }
                                if (customSettingData.getDualSlide() != EFunctionStatus.UNSUPPORT) {
                                    customSettingData.setDualSlide(switchSetting1.getDualSlide());
                                }
                                if (customSettingData.getVoiceAssistant() != EFunctionStatus.UNSUPPORT) {
                                    customSettingData.setVoiceAssistant(switchSetting1.getVoiceAssistant());
                                }
                                ((MyApplication) getApplication()).unRegisterFindPhoneListener();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Called from MyHandler for message 153, so the toast runs on the main thread.
     */
    private void showSetFailed() {
        showInfoToast(getString(R.string.app_setting_fail));
    }


    /**
     * Holds the activity weakly so queued messages do not keep it alive. Messages are dropped once
     * the activity is gone or finishing.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<SwitchControlActivity> reference;

        MyHandler(SwitchControlActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SwitchControlActivity activity = reference.get();
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    // Message 1 continues setup from initData, and message 153 reports a failed
                    // BP3 write. Other codes are ignored.
                    case 1:
                        activity.initData2();
                        break;
                    case 153:
                        activity.showSetFailed();
                        break;
                }
            }
        }
    }
}
