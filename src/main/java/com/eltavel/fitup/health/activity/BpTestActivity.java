/*
 * Runs a blood pressure measurement on the connected wearable from a single activity: the test
 * button goes through connection, sync, health and battery checks and then starts the device test.
 * Each reading the device reports is posted as message 1 or 2 to a weak-referenced main-thread
 * handler, which drives dearBp or the failure path. A completed, in-range reading is classified,
 * shown, uploaded, and offered for local saving through a reused confirm dialog. testFlag,
 * lastData and signMode are shared by all click handlers and callbacks: while testFlag is set,
 * mode switching, sharing and opening settings are refused. A connect listener registered in
 * onResume and removed in onPause resets the screen on disconnect.
 */
package com.eltavel.fitup.health.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.BpSettingListener;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.ReadHealthListener;
import com.eltavel.fitup.deviceopt.listener.TestBpListener;
import com.eltavel.fitup.deviceopt.model.BpTest;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PrivateBpSetting;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.health.dao.BloodPressureDao;
import com.eltavel.fitup.health.model.BloodPressureBean;
import com.eltavel.fitup.health.util.DataUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.utils.Utils;
import com.eltavel.fitup.widget.CircleView;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.evmero.protocol.model.datas.HalfHourBpData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EBPDetectStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.wind.me.xskinloader.SkinManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerReadHealthPacket;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述:血压测量
 */
public class BpTestActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "BpTestActivity";

    private ImageButton ib_back;
    private ImageButton ib_share;
    private Button btn_test;
    private RelativeLayout rl_test_mode;
    private RadioGroup rg_bp_mode;
    private RadioButton rb_normal_mode;
    private RadioButton rb_private_mode;
    private ImageButton ib_bp_set;
    private CircleView cv_test;
    private RelativeLayout rl_test_percent;
    private TextView tv_bp_percent;
    private TextView tv_percent_unit;
    private TextView tv_percent_unit2;
    private RelativeLayout rl_test_result;
    private TextView tv_bp_value;
    private TextView tv_bp_status;
    private TextView tv_test_status;
    private TextView tv_test_tip;

    // false:普通模式, true:私人模式
    private boolean signMode = false;

    /**
     * True from startTest until a success, failure, cancel or disconnect path clears it; it
     * decides whether the test button cancels or starts.
     */
    private boolean testFlag;
    /**
     * Latest reading passed to dearBp, reset to null when a test starts; sharing and the
     * stop-success branches read it.
     */
    private BpTest lastData;
    /**
     * Created in initData on the UI thread, so its messages are handled on that thread's looper.
     */
    private Handler handler;
    private ConnectListener listener;
    private ConfirmDialog2 dialog;
    /**
     * Reading the shared save listener stores; it is replaced on every showDialog, because the
     * listener is built only once.
     */
    private BpTest dialogData;
    private BloodPressureDao bpd;
    /**
     * Private-mode thresholds passed to the settings screen; they stay 120/80 until readPrivateBp
     * gets non-zero values.
     */
    private int high = 120;
    private int low = 80;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bp_test);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_bp_status_bar);
        // 防止息屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 注册回调
        addConnectStatusListener();
        // Re-read on every resume, so thresholds changed while another screen was open are picked
        // up on return.
        readPrivateBp();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 取消回调
        if (listener != null) {
            // Only the most recently created listener is removed, matching the one added in
            // onResume.
            DeviceOptManager.getInstance(this).removeConnectListener(listener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends a stop to the device if the activity goes away mid-test, so the measurement does
        // not keep running without a screen.
        if (testFlag) {
            stopTest();
        }
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_share = (ImageButton) findViewById(R.id.ib_share);
        btn_test = (Button) findViewById(R.id.btn_test);
        rl_test_mode = (RelativeLayout) findViewById(R.id.rl_test_mode);
        rg_bp_mode = (RadioGroup) findViewById(R.id.rg_bp_mode);
        rb_normal_mode = (RadioButton) findViewById(R.id.rb_normal_mode);
        rb_private_mode = (RadioButton) findViewById(R.id.rb_private_mode);
        ib_bp_set = (ImageButton) findViewById(R.id.ib_bp_set);
        cv_test = (CircleView) findViewById(R.id.cv_test);
        rl_test_percent = (RelativeLayout) findViewById(R.id.rl_test_percent);
        tv_bp_percent = (TextView) findViewById(R.id.tv_bp_percent);
        tv_percent_unit = (TextView) findViewById(R.id.tv_percent_unit);
        tv_percent_unit2 = (TextView) findViewById(R.id.tv_percent_unit2);
        rl_test_result = (RelativeLayout) findViewById(R.id.rl_test_result);
        tv_bp_value = (TextView) findViewById(R.id.tv_bp_value);
        tv_bp_status = (TextView) findViewById(R.id.tv_bp_status);
        tv_test_status = (TextView) findViewById(R.id.tv_test_status);
        tv_test_tip = (TextView) findViewById(R.id.tv_test_tip);

    }

    private void initData() {
        handler = new MyHander(this);
        setFont();
        // The 182.3 dp and 250 dp diameters are converted to pixels and halved into the circle
        // animation's radii.
        cv_test.setMinRadius(ScreenUtil.dip2px(this, 182.3f) / 2.0f);
        cv_test.setMaxRadius(ScreenUtil.dip2px(this, 250.0f) / 2.0f);

        // signMode starts false, so on create this takes the normal branch and hides the settings
        // button.
        if (signMode) {
            rg_bp_mode.check(R.id.rb_private_mode);
            ib_bp_set.setVisibility(View.VISIBLE);
        } else {
            rg_bp_mode.check(R.id.rb_normal_mode);
            ib_bp_set.setVisibility(View.INVISIBLE);
        }

        rl_test_percent.setVisibility(View.VISIBLE);
        rl_test_result.setVisibility(View.INVISIBLE);

        // 设备不支持私人血压模式时隐藏切换按钮
        DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        // With no function data the mode switch stays visible; only an explicit UNSUPPORT or
        // UNKONW hides it.
        if (null != functionDeviceSupportData) {
            EFunctionStatus privateSupport = functionDeviceSupportData.getPrivateBpTest();
            if (privateSupport == EFunctionStatus.UNSUPPORT || privateSupport == EFunctionStatus.UNKONW) {
                rl_test_mode.setVisibility(View.INVISIBLE);
            }
        }

        // 测量中状态文字
        if (testFlag) {
            btn_test.setText(getString(R.string.app_cancel));
        } else {
            btn_test.setText(getString(R.string.app_begin));
        }
    }

    private void setFont() {
        tv_bp_percent.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        tv_percent_unit.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        tv_percent_unit2.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        tv_bp_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
    }

    /**
     * Registers only when a connected device exists; otherwise listener keeps its previous value,
     * which may be null.
     */
    private void addConnectStatusListener() {
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        if (myDevices != null) {
            if (!myDevices.isConnect()) return;
        } else {
            return;
        }

        String rs = myDevices.getRssi();
        // An empty RSSI string becomes 0; any other value must parse as a decimal integer.
        int rssi = rs.isEmpty() ? 0 : Integer.parseInt(rs);
        DeviceInfoBean deviceInfoBean = new DeviceInfoBean(myDevices.getName(), rssi, myDevices.getMac(), myDevices.getDevNum());
        listener = new ConnectListener() {

            @Override
            public void onBindError() {

            }

            @Override
            public void onConnectSuccess() {

            }

            @Override
            public void onConnectFail() {

            }

            // Resets the screen to idle, clears testFlag and then calls cancelTest, which sends a
            // stop and applies the same idle reset again.
            @Override
            public void onDisconnect() {
                tv_bp_percent.setText(getString(R.string.app_bp_default_value));
                cv_test.stop();
                rl_test_percent.setVisibility(View.VISIBLE);
                rl_test_result.setVisibility(View.INVISIBLE);
                btn_test.setText(getString(R.string.app_begin));
                showInfoToast(getString(R.string.app_device_unconnect));
                testFlag = false;
                cancelTest();
            }

            @Override
            public void onPwd(PwdInfo pwdInfo) {

            }

            @Override
            public void onDeviceFunction(DeviceFunction deviceFunction) {

            }

            @Override
            public void onSocial(SocialMsg socialMsg) {

            }

            // Caches the device's switch settings for other screens; null is ignored.
            @Override
            public void onSwitchSetting(SwitchSetting switchSetting) {
                if (switchSetting != null) {
                    DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                }
            }

            @Override
            public void onChipType(int type) {
                AppConstants.deviceChipType = type;
            }
        };
        DeviceOptManager.getInstance(this).addConnectListener(deviceInfoBean, listener);
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);
        btn_test.setOnClickListener(this);
        rb_private_mode.setOnClickListener(this);
        rb_normal_mode.setOnClickListener(this);
        ib_bp_set.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Every test-related action here checks testFlag first so a running measurement is never
        // left half-changed.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_share:
                if (testFlag) {
                    showInfoToast(getString(R.string.app_stop_measure_first));
                    return;
                }

                // All three conditions are needed: a reading exists, it reached 100 percent, and
                // the result view is shown. A failed reading also sets lastData, but leaves the
                // result hidden, so it cannot be shared.
                if (lastData != null && lastData.getProgress() == 100 && rl_test_result.getVisibility() == View.VISIBLE) {
                    int hp = lastData.getHighBp();
                    int lp = lastData.getLowBp();

                    intent = new Intent();
                    intent.setClass(this, BpTestShareActivity.class);
                    String bpValue = hp + "/" + lp;
                    String bpStatus = "";
                    // Same classification as in dearBp. Sharing is refused while a test runs or
                    // when no completed reading is shown.
                    if (hp <= 120 && lp <= 80) {
                        if (hp >= 80 && lp >= 60) {
                            bpStatus = getString(R.string.app_bp_normal);
                        } else {
                            // 偏低
                            bpStatus = getString(R.string.app_bp_low);
                        }
                    } else {
                        // 偏高
                        bpStatus = getString(R.string.app_bp_high);
                    }
                    intent.putExtra("bpValue", bpValue);
                    intent.putExtra("bpStatus", bpStatus);
                    startActivity(intent);
                } else {
                    showInfoToast(getString(R.string.app_begin_test));
                }
                break;
            case R.id.btn_test:
                tv_test_status.setVisibility(View.INVISIBLE);
                tv_bp_value.setText("");

                // No device: show a toast and clear the flag without touching the circle or the
                // result views.
                Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
                if (myDevices == null) {
                    showInfoToast(getResources().getString(R.string.app_device_unconnect));
                    testFlag = false;
                    break;
                }
                String service = SpUtil.getConnectService(this, myDevices.getName(), myDevices.getMac());

                // The test button both starts and cancels. While data sync is running it only
                // cancels a running test; otherwise it just clears the running flag.
                if (myDevices.isConnect()) {
                    // 未处于与设备同步状态
                    if (!DeviceDataManager.getInstance().isSyncData()) {
                        // When the stored service value matches this literal and the device
                        // reports state-sync support, the health state is read first via
                        // getHealth; every other connected case calls testBp directly.
                        if (service.equals("service is UK")) {
                            DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                            if (functionDeviceSupportData != null && functionDeviceSupportData.getDeviceStateSync() != null && functionDeviceSupportData.getDeviceStateSync() == EFunctionStatus.SUPPORT) {
                                if (testFlag) {
                                    cancelTest();
                                } else {
                                    getHealth();
                                }
                            } else {
                                if (testFlag) {
                                    cancelTest();
                                } else {
                                    testBp();
                                }
                            }
                        } else {
                            if (testFlag) {
                                cancelTest();
                            } else {
                                testBp();
                            }
                        }
                    } else {//处于与设备同步状态
                        // During a data sync a running test may still be cancelled, but a new one
                        // is refused.
                        if (testFlag) {
                            cancelTest();
                            break;
                        }
                        showInfoToast(getResources().getString(R.string.app_is_sync));
                        testFlag = false;
                    }
                } else {
                    showInfoToast(getResources().getString(R.string.app_device_unconnect));
                    testFlag = false;
                }


                break;
            case R.id.rb_normal_mode:
                // The radio group has already moved to the clicked button, so it is set back to
                // the current mode before the toast.
                if (testFlag) {
                    if (signMode) {
                        rg_bp_mode.check(R.id.rb_private_mode);
                    } else {
                        rg_bp_mode.check(R.id.rb_normal_mode);
                    }
                    showInfoToast(getString(R.string.app_cant_change_mode));
                    return;
                }
                // Only an actual mode change recolors the tabs and toggles the settings button;
                // clicking the active mode does nothing.
                if (signMode) {
                    signMode = false;
                    SkinManager.get().setTextViewColor(rb_normal_mode, R.color.nor_cl_bp_tab_select);
                    SkinManager.get().setTextViewColor(rb_private_mode, R.color.nor_cl_bp_tab_normal);
                    rg_bp_mode.check(R.id.rb_normal_mode);
                    ib_bp_set.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.rb_private_mode:
                if (testFlag) {
                    if (signMode) {
                        rg_bp_mode.check(R.id.rb_private_mode);
                    } else {
                        rg_bp_mode.check(R.id.rb_normal_mode);
                    }

                    showInfoToast(getString(R.string.app_cant_change_mode));
                    return;
                }
                if (!signMode) {
                    signMode = true;
                    SkinManager.get().setTextViewColor(rb_normal_mode, R.color.nor_cl_bp_tab_normal);
                    SkinManager.get().setTextViewColor(rb_private_mode, R.color.nor_cl_bp_tab_select);
                    rg_bp_mode.check(R.id.rb_private_mode);
                    ib_bp_set.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ib_bp_set:
                // Opens the private threshold screen with the current high/low values.
                if (testFlag) {
                    showInfoToast(getString(R.string.app_testing));
                    return;
                }
                intent = new Intent();
                intent.setClass(this, PrivateBpSettingActivity.class);
                intent.putExtra("bpHigh", high);
                intent.putExtra("bpLow", low);
                // The adjust extra is added only when the device data is confirmed and the
                // function data says the adjuster is SUPPORT or SUPPORT_OPEN.
                boolean confirmed = DeviceDataManager.getInstance().isConfirmed();
                if (confirmed) {
                    DeviceFunction d = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                    if (d != null) {
                        EFunctionStatus angioAdjuster = d.getAngioAdjuster();
                        if (angioAdjuster == EFunctionStatus.SUPPORT || angioAdjuster == EFunctionStatus.SUPPORT_OPEN)
                            intent.putExtra("adjust", true);
                    }
                }
                startActivity(intent);
                break;
        }
    }

    //读取设备健康状态之后再进行血压测量
    private void getHealth() {
        // Silent return when not connected; the button handler has already checked this, so this
        // guards the gap before the call.
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        if (myDevices != null) {
            if (!myDevices.isConnect()) return;
        } else {
            return;
        }
        DeviceOptManager.getInstance(BpTestActivity.this).readHealth(new ReadHealthListener() {
            @Override
            public void onSendSuccess() {

            }

            @Override
            public void onSendFail() {
                showInfoToast(getResources().getString(R.string.app_device_busy));
            }

            @Override
            public void onReadHealthData(ApplicationLayerReadHealthPacket applicationLayerReadHealthPacket) {
                // A busy device refuses the test; only a standby device goes on to the low-power
                // check and then testBp.
                boolean isWork = Utils.checkHealthStatus(applicationLayerReadHealthPacket);
                if (isWork) {
                    showInfoToast(getResources().getString(R.string.app_device_busy));
                    return;
                } else {// 待机
                    if (DeviceDataManager.getInstance().isLowPower()) {
                        showInfoToast(getResources().getString(R.string.app_uk_low_power_des));
                    } else {
                        testBp();
                    }
                }
            }
        });
    }

    /**
     * Gatekeeper before startTest; each refusal shows a toast and leaves testFlag unchanged.
     */
    private void testBp() {
        lastData = null;
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        if (myDevices != null) {
            if (!myDevices.isConnect()) {
                showInfoToast(getString(R.string.app_device_unconnect));
                return;
            }
        } else {
            showInfoToast(getString(R.string.app_device_unconnect));
            return;
        }
        if (testFlag) {
            showInfoToast(getString(R.string.app_testing));
        } else {
            PwdInfo data = DeviceDataManager.getInstance().getPwdData();
            if (data != null) {
                // UK设备的充电提示
                int deviceNumber = data.getDeviceNumber();
                // Battery checks apply only to device numbers in the UK list, in this order:
                // low-power flag, charging (status 1), then level below 5. A level of 4 is
                // refused; 5 starts the test. Other devices, or no stored PwdInfo, start at once.
                if (DeviceDataManager.getInstance().getUkNums().contains(deviceNumber)) {
                    if (DeviceDataManager.getInstance().isLowPower()) {
                        showInfoToast(getString(R.string.app_uk_low_power_des));
                    } else if (data.getBatteryStatus() == 1) {//充电中
                        showInfoToast(getString(R.string.app_charging_hint));
                    } else {
                        if (data.getBatteryValue() < 5) {//电量太低
                            showInfoToast(getString(R.string.app_battery_low));
                        } else {
                            startTest();
                        }
                    }
                } else {
                    startTest();
                }
            } else {
                startTest();
            }
        }
    }

    /**
     * Switches the UI to the measuring state and sets testFlag before the device call, so a fast
     * callback already sees a running test.
     */
    private void startTest() {
        lastData = null;
        cv_test.start();
        rl_test_percent.setVisibility(View.VISIBLE);
        rl_test_result.setVisibility(View.VISIBLE);
        tv_test_status.setText(getResources().getString(R.string.app_testing));
        tv_test_status.setVisibility(View.VISIBLE);
        tv_test_tip.setVisibility(View.VISIBLE);
        tv_bp_status.setText("");
        tv_bp_value.setText("");
        btn_test.setText(getString(R.string.app_cancel));
        testFlag = true;

        // The flag passed is the inverse of signMode, so normal mode passes true; stopTest passes
        // the same value.
        DeviceOptManager.getInstance(this).startTestBp(!signMode, new TestBpListener() {
            @Override
            public void onTestBp(BpTest bpData) {
                if (bpData == null) return;

                Logger.i(BpTestActivity.this, tag, "bpData=" + bpData.toString());
                EBPDetectStatus bloodProgress = bpData.getStatus();
                // Only STATE_BP_NORMAL carries a reading; BUSY and every other status send message
                // 2, which marks the test failed and sends a stop.
                if (bloodProgress == EBPDetectStatus.STATE_BP_NORMAL) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = bpData;
                    handler.sendMessage(msg);
                } else if (bloodProgress == EBPDetectStatus.STATE_BP_BUSY) {
                    //手环忙有其他测试
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onStopSuccess() {
                Logger.d(BpTestActivity.this, tag, "onStopSuccess");
                // Picks the failure UI from the last reading: none gives a silent reset, progress
                // below 95 an interrupted message, and both pressures at or below 0 a failed
                // message. Any other reading gets no UI change here, because dearBp already
                // handled it.
                if (lastData == null) {
                    testFailed2();
                } else if (lastData.getProgress() < 95) {
                    testDis();
                } else if (lastData.getHighBp() <= 0 && lastData.getLowBp() <= 0) {
                    testFailed();
                } // 成功的回调在dearBp()中

            }

            @Override
            public void onStopFail() {
                Logger.d(BpTestActivity.this, tag, "onStopFail");
                // A failed stop resets to idle without an error message.
                testFailed2();
            }


        });
    }

    /**
     * Silent reset to idle: status and tip are hidden and the button reads begin, unlike
     * testFailed and testDis, which show a message.
     */
    private void testFailed2() {
        cv_test.stop();
        tv_bp_percent.setText(getString(R.string.app_bp_default_value));
        rl_test_percent.setVisibility(View.VISIBLE);
        rl_test_result.setVisibility(View.INVISIBLE);
        tv_test_status.setVisibility(View.INVISIBLE);
        tv_test_tip.setVisibility(View.INVISIBLE);
        btn_test.setText(getString(R.string.app_begin));
        testFlag = false;
    }

    //处理测量数据
    private void dearBp(BpTest bpData) {
        // Stored before any check, so the stop callback and the share button see even failed
        // readings.
        lastData = bpData;
        int progress = bpData.getProgress();
        int hp = bpData.getHighBp();
        int lp = bpData.getLowBp();

        // This exact triple, progress 0 with 30/20, is treated as a failed reading and the test is
        // stopped.
        if (progress == 0 && hp == 30 && lp == 20) {
            testFailed();
            stopTest();
        } else if (progress == 100) {
            // Accepted range is systolic 60–300 and diastolic 20–200; for example 310/90 fails.
            // Anything outside it is treated as a failed reading.
            if (hp < 60 || hp > 300 || lp < 20 || lp > 200) {//测量的数据错误
                testFailed();
                stopTest();
            } else {
                cv_test.stop();
                tv_bp_percent.setText(getString(R.string.app_bp_default_value));
                rl_test_percent.setVisibility(View.INVISIBLE);
                rl_test_result.setVisibility(View.VISIBLE);
                tv_bp_value.setText(hp + "/" + lp);
                String status;
                // Normal needs systolic 80–120 and diastolic 60–80. For example, 118/76 is normal,
                // 110/55 is low (diastolic under 60), and 125/78 or 120/81 are high, because
                // either value above its limit counts.
                if (hp <= 120 && lp <= 80) {
                    if (hp >= 80 && lp >= 60) {
                        status = getString(R.string.app_bp_normal);
                    } else {
                        // 偏低
                        status = getString(R.string.app_bp_low);
                    }
                } else {
                    // 偏高
                    status = getString(R.string.app_bp_high);
                }
                tv_bp_status.setText(status);
                // 测量完成
                tv_test_status.setText(getString(R.string.app_ecg_test_finish));
                tv_test_status.setVisibility(View.VISIBLE);
                tv_test_tip.setVisibility(View.INVISIBLE);
                btn_test.setText(getString(R.string.app_re_test));

                // 停止测量
                stopTest();
                // Cleared after the stop is sent, so stopTest runs while the test is still marked
                // as running.
                testFlag = false;

                // Passes lastData, which at this point is the same reading as bpData.
                showDialog(lastData);
            }

        } else {
            // Between the start and the end, only the percentage text is updated.
            tv_bp_percent.setText(progress + "");
        }
    }

    /**
     * Shows the fail message and a re-test label; unlike testDis, it leaves the tip's visibility
     * as it was.
     */
    private void testFailed() {
        cv_test.stop();
        tv_bp_percent.setText(getString(R.string.app_bp_default_value));
        rl_test_percent.setVisibility(View.VISIBLE);
        rl_test_result.setVisibility(View.INVISIBLE);
        // 测量失败
        tv_test_status.setText(getString(R.string.app_test_fail));
        tv_test_status.setVisibility(View.VISIBLE);
        btn_test.setText(getString(R.string.app_re_test));
        testFlag = false;
    }

    /**
     * Used when the test stopped before 95 percent; it shows its own status text and the restart
     * label.
     */
    private void testDis() {
        cv_test.stop();
        tv_bp_percent.setText(getString(R.string.app_bp_default_value));
        rl_test_percent.setVisibility(View.VISIBLE);
        rl_test_result.setVisibility(View.INVISIBLE);
        // 测量失败
        tv_test_status.setText(getString(R.string.app_test_text3));
        tv_test_status.setVisibility(View.VISIBLE);
        tv_test_tip.setVisibility(View.INVISIBLE);
        btn_test.setText(getString(R.string.app_restart_timer));
        testFlag = false;
    }

    /**
     * Sends a stop with empty callbacks; the UI outcome comes from the caller or from the start
     * listener.
     */
    private void stopTest() {
        DeviceOptManager.getInstance(this).stopTestBp(!signMode, new TestBpListener() {
            @Override
            public void onTestBp(BpTest hr) {

            }

            @Override
            public void onStopSuccess() {

            }

            @Override
            public void onStopFail() {

            }
        });
    }

    /**
     * Device stop plus an immediate silent UI reset, so the screen does not wait for a device
     * reply.
     */
    private void cancelTest() {
        stopTest();
        testFailed2();
    }

    //显示保存测量结果对话框
    private void showDialog(final BpTest finalData) {
        // The year is stored as an offset from 2000, and minutes count from midnight. For example,
        // 615 minutes gives hour 10 (615/60) and minute 15 (615%60).
        TimeData time = new TimeData(finalData.getYear() + 2000, finalData.getMonth(), finalData.getDay(),
                finalData.getMinutes() / 60, finalData.getMinutes() % 60);
        Log.i(tag, finalData.getYear() + "-" + finalData.getMonth() + "-" + finalData.getDay() + " " +
                finalData.getMinutes() / 60 + ":" + finalData.getMinutes() % 60 + ", hp = " + finalData.getHighBp() + ", lp = " + finalData.getLowBp());
        // The single reading is uploaded as a one-item list before the dialog opens, so it is sent
        // whether or not the user saves it locally.
        HalfHourBpData bp = new HalfHourBpData(time, finalData.getHighBp(), finalData.getLowBp());
        List<HalfHourBpData> list = new ArrayList<>();
        list.add(bp);
        // 上传血压数据
        DataUtils.getInstance(MyApplication.getInstance()).uploadBpData2(list);

        // The dialog and its listeners are built once and then reused. The save listener saves
        // dialogData, the result now shown.
        dialogData = finalData;
        if (dialog == null) {
            dialog = new ConfirmDialog2(this);
            dialog.setNegativeOpt(getString(R.string.app_dont_save), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissConfirmDialog();
                }
            });
            // Saving marks the row manual and not uploaded, and stamps it with the current time,
            // not the device's measurement time.
            dialog.setActiveOpt(getString(R.string.app_save), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissConfirmDialog();
                    // 存入数据库
                    BloodPressureBean bean = new BloodPressureBean();
                    bean.setHighPressure(dialogData.getHighBp());
                    bean.setLowPressure(dialogData.getLowBp());
                    bean.setIsManual(1);
                    bean.setUploaded(0);
                    Long time = System.currentTimeMillis();
                    bean.setDate(DateUtil.getDate(time));
                    bean.setTime(time);
                    // Created lazily on the first save and then reused.
                    if (bpd == null) {
                        bpd = new BloodPressureDao(BpTestActivity.this);
                    }
                    bpd.save(bean);
                }
            });
        }
        // The reading text is put into the localized message each time, because the dialog itself
        // is reused.
        String template = Utils.replaceString(getString(R.string.app_test_bp), finalData.getHighBp() + "/" + finalData.getLowBp());
        dialog.setContent(template);
        // Not shown while the activity is finishing or when the dialog is already visible; in that
        // case only its content changes.
        if (!isFinishing() && !dialog.isShowing())
            dialog.show();
    }

    //隐藏对话框
    private void dismissConfirmDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Asks the device for its private thresholds; the callback keeps the defaults for a null
     * setting or for zero values.
     */
    private void readPrivateBp() {
        DeviceOptManager.getInstance(this).readPrivateBp(new BpSettingListener() {
            @Override
            public void onBpSetting(PrivateBpSetting bpSetting) {
                if (bpSetting != null) {
                    int high = bpSetting.getHigh();
                    int low = bpSetting.getLow();
                    // The locals shadow the fields, hence the qualified this; a zero leaves the
                    // current value unchanged.
                    if (high != 0)
                        BpTestActivity.this.high = high;
                    if (low != 0)
                        BpTestActivity.this.low = low;
                }
            }
        });
    }

    /**
     * Holds the activity weakly, so pending messages do not keep a finished activity alive;
     * messages arriving after it is collected are dropped.
     */
    private static class MyHander extends Handler {
        private WeakReference<BpTestActivity> reference;

        public MyHander(BpTestActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BpTestActivity activity = reference.get();
            switch (msg.what) {
                // Message 1 carries a BpTest reading for dearBp; message 2 has no payload and
                // means failure followed by a stop.
                case 1:
                    if (activity != null)
                        activity.dearBp((BpTest) msg.obj);
                    break;
                case 2:
                    if (activity != null) {
                        activity.testFailed();
                        activity.stopTest();
                    }
                    break;
            }
        }
    }
}
