/*
 * Runs one body-temperature measurement on the connected wearable and shows its progress and
 * result. A press of the test button goes through connection, sync and capability checks in
 * onClick, sometimes through a health read in getHealth, and then into testRate. testRate either
 * starts a measurement or stops the running one. Device callbacks are relayed through MyHandler,
 * which runs them on the thread that created it: message 1 ends the session via stop, and message
 * 2 carries a TemperatureData reading to showTemperature. testFlag is the shared session state,
 * onResume registers a listener that resets the screen on disconnect, and onPause stops any
 * running test and removes that listener.
 */
package com.eltavel.fitup.health.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.ReadHealthListener;
import com.eltavel.fitup.deviceopt.listener.StartTemperatureMeasureListener;
import com.eltavel.fitup.deviceopt.listener.StopTemperatureMeasureListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.deviceopt.model.TemperatureData;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.utils.Utils;
import com.eltavel.fitup.widget.CircleView;
import com.eltavel.fitup.widget.TipDialog3;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.wind.me.xskinloader.SkinManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerReadHealthPacket;

import java.lang.ref.WeakReference;

/**
 * 温度测试
 */
public class TempTestActivity extends BaseActivity implements View.OnClickListener {
    private String tag = "TempTestActivity";
    private ImageButton ib_back, ib_share, ib_temp_info;
    private CircleView cv_test;
    private Button btn_test;
    private TextView tv_temp_value, tv_temp_unit, tv_temp_status;
    private TextView tv_test_status;

    /**
     * Set true at the end of startTest and cleared by stop, onDisconnect and the rejecting
     * branches of onClick; it decides whether a button press starts or stops a measurement, and
     * showTemperature drops readings while it is false.
     */
    private boolean testFlag;//是否正在测试
    /**
     * Last reading as reported by the device, before any Fahrenheit conversion. It is reset to 0
     * on start and on charging, and sharing requires it to be above 0.
     */
    private float temp;
    /**
     * Built lazily on the first info click and then reused for later clicks.
     */
    private TipDialog3 spo2Dialog;
    /**
     * A new instance is created on each onResume while a device is connected and is removed again
     * in onPause.
     */
    private ConnectListener connectListener;
    /**
     * Read once in initDate. When false, readings are converted for display only; temp itself
     * stays unconverted.
     */
    private boolean isMetric;

    /**
     * initDate must follow initView because it writes to tv_temp_unit. It also creates myHandler,
     * which must exist before any device callback posts a message.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_test);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_temp_status_bar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
        initDate();
        addListener();
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_share = (ImageButton) findViewById(R.id.ib_share);
        cv_test = (CircleView) findViewById(R.id.cv_test);
        tv_temp_value = (TextView) findViewById(R.id.tv_temp_value);
        tv_temp_unit = (TextView) findViewById(R.id.tv_temp_unit);
        tv_test_status = (TextView) findViewById(R.id.tv_test_status);
        ib_temp_info = (ImageButton) findViewById(R.id.ib_temp_info);
        tv_temp_status = (TextView) findViewById(R.id.tv_temp_status);
        btn_test = (Button)findViewById(R.id.btn_test);
    }

    private void initDate() {
        setFont();
        myHandler = new MyHandler(this);
        isMetric = SpUtil.getCelsius(getApplicationContext());
        if (isMetric) {
            tv_temp_unit.setText(getString(R.string.app_temp_unit));
        } else {
            tv_temp_unit.setText(getString(R.string.app_temp_unit2));
        }
    }

    private void setFont() {
        tv_temp_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
    }

    /**
     * 添加连接状态改变监听器
     */
    private void addConnectStatusListener() {
        MyApplication application = (MyApplication) getApplication();
        Devices myDevices = application.getMyDevices();
        // Nothing is registered if no device is connected at resume time, so disconnects while on
        // this screen are then not observed here.
        if (myDevices != null && myDevices.isConnect()) {
            String rssi = myDevices.getRssi();
            // An empty RSSI string maps to 0; otherwise the string is parsed, so "-60" becomes
            // -60.
            DeviceInfoBean deviceInfoBean = new DeviceInfoBean(myDevices.getName(), rssi.isEmpty() ? 0 : Integer.parseInt(rssi), myDevices.getMac(), myDevices.getDevNum());
            connectListener = new ConnectListener() {
                @Override
                public void onConnectSuccess() {

                }

                @Override
                public void onDisconnect() {
                    // Returns the screen to its idle state, as the disconnected branch of testRate
                    // does. No stop command is sent, because the link is already gone.
                    testFlag = false;
                    cv_test.stop();
                    tv_temp_value.setText("--");
                    tv_test_status.setText("");
                    btn_test.setText(getResources().getString(R.string.app_begin));
                    tv_temp_status.setText("");
                    showInfoToast(getString(R.string.app_device_unconnect));
                }

                @Override
                public void onConnectFail() {

                }

                @Override
                public void onDeviceFunction(DeviceFunction deviceFunction) {

                }

                @Override
                public void onSocial(SocialMsg socialMsg) {

                }

                @Override
                public void onPwd(PwdInfo pwdInfo) {

                }

                @Override
                public void onBindError() {

                }

                @Override
                public void onSwitchSetting(SwitchSetting switchSetting) {
                    // Switch settings that the device pushes are cached in DeviceDataManager; a
                    // null value is ignored.
                    if(switchSetting!=null)
                    {
                        DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                    }
                }

                @Override
                public void onChipType(int chipType) {
                    AppConstants.deviceChipType=chipType;
                }
            };

            // The listener is registered under this device's identity and must be removed with the
            // same instance, which onPause does.
            DeviceOptManager.getInstance(this).addConnectListener(deviceInfoBean, connectListener);
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);
        ib_temp_info.setOnClickListener(this);
        btn_test.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        addConnectStatusListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //退出时停止测温
        if (testFlag) {
            testRate();
        }
        if (connectListener != null) {
            DeviceOptManager.getInstance(this).removeConnectListener(connectListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_share:
                // Sharing is refused while measuring. Otherwise it needs a stored reading above 0,
                // which is passed as the float extra "temp".
                if (testFlag) {
                    showInfoToast(getString(R.string.app_stop_measure_first));
                } else {
                    if (temp > 0) {
                        Intent intent = new Intent();
                        intent.setClass(TempTestActivity.this, TempTestShareActivity.class);
                        intent.putExtra("temp", temp);
                        startActivity(intent);
                    } else {
                        showInfoToast(getString(R.string.app_measure_temp_first));
                    }
                }
                break;
            case R.id.ib_temp_info:
                showInfoDialog();
                break;
            case R.id.btn_test:
                MyApplication myApplication = (MyApplication) getApplication();
                Devices myDevices = myApplication.getMyDevices();
                // Without a device the press is rejected with the not-connected hint, as in
                // getHealth and testRate.
                if (myDevices == null) {
                    showInfoToast(getResources().getString(R.string.app_device_unconnect));
                    testFlag = false;
                    break;
                }
                // The stored service string chooses the start path. Only "service is UK" together
                // with device-state-sync support goes through getHealth first; every other case
                // calls testRate directly.
                String connectService = SpUtil.getConnectService(this, myDevices.getName(), myDevices.getMac());
                if (myDevices.isConnect()) {
                    // While data is syncing, a press can only stop a running test. It cannot start
                    // a new one.
                    if (!DeviceDataManager.getInstance().isSyncData()) {
                        if (connectService.equals("service is UK")) {
                            // The support data is checked for null before getDeviceStateSync is
                            // read.
                            if (DeviceDataManager.getInstance().getFunctionDeviceSupportData() != null && DeviceDataManager.getInstance().getFunctionDeviceSupportData().getDeviceStateSync() == EFunctionStatus.SUPPORT) {
                                // In each branch a running test is stopped with stopTest directly,
                                // and the return leaves onClick so that no start path runs after
                                // the stop.
                                if (testFlag) {
                                    stopTest();
                                    return;
                                }
                                getHealth();
                            } else {
                                if (testFlag) {
                                    stopTest();
                                    return;
                                }
                                testRate();
                            }
                        } else {
                            if (testFlag) {
                                stopTest();
                                return;
                            }
                            testRate();
                        }

                    } else {
                        if (testFlag) {
                            stopTest();
                            return;
                        }
                        showInfoToast(getResources().getString(R.string.app_is_sync));
                        // If data is syncing with no test running, or the device is not connected,
                        // the press is rejected and testFlag is cleared without sending any stop.
                        testFlag = false;
                    }
                } else {
                    showInfoToast(getResources().getString(R.string.app_device_unconnect));
                    testFlag = false;
                }
                break;
        }
    }

    /**
     * Asks the device for its health state before starting. If the device is not connected,
     * nothing happens and no message is shown. A start happens only from onReadHealthData, once
     * the device reports it is not busy and DeviceDataManager does not report low power.
     */
    private void getHealth() {
        MyApplication myApplication = (MyApplication) getApplication();
        Devices myDevices = myApplication.getMyDevices();
        if (myDevices != null && myDevices.isConnect()) {
            DeviceOptManager.getInstance(this).readHealth(new ReadHealthListener() {

                @Override
                public void onSendSuccess() {

                }

                @Override
                public void onSendFail() {
                    // A failure to send the read request is reported to the user as the device
                    // being busy.
                    showInfoToast(getResources().getString(R.string.app_device_busy));

                }

                @Override
                public void onReadHealthData(ApplicationLayerReadHealthPacket bean) {
                    // A true result from checkHealthStatus is treated as the device being busy
                    // with another operation, so no measurement starts.
                    if (Utils.checkHealthStatus(bean)) {
                        showInfoToast(getResources().getString(R.string.app_device_busy));
                        return;
                    }
                    if (DeviceDataManager.getInstance().isLowPower()) {
                        showInfoToast(getResources().getString(R.string.app_uk_low_power_des));
                    } else {
                        testRate();
                    }
                }
            });
        }

    }

    /**
     * 开始或停止测温
     */
    private void testRate() {
        // With a connected device this toggles the test: stopTest if testFlag is set, otherwise a
        // start that passes the gates below.
        MyApplication myApplication = (MyApplication) getApplication();
        Devices myDevices = myApplication.getMyDevices();
        if (myDevices != null) {
            if (myDevices.isConnect()) {
                if (testFlag) {
                    stopTest();
                } else {
                    // Without password info the test starts with no battery checks. Device numbers
                    // found in getUkNums are blocked on low power or on batteryStatus 1, which
                    // shows the charging hint. All other device numbers start directly.
                    PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                    if (pwdInfo != null) {
                        int devicenumber = pwdInfo.getDeviceNumber();
                        if (DeviceDataManager.getInstance().getUkNums().contains(devicenumber)) {
                            if (DeviceDataManager.getInstance().isLowPower()) {
                                showInfoToast(getString(R.string.app_uk_low_power_des));
                            } else {
                                if (pwdInfo.getBatteryStatus() == 1) {
                                    showInfoToast(getString(R.string.app_charging_hint));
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
            } else {
                // Without a connection the display is reset to idle and the user is told the
                // device is not connected.
                cv_test.stop();
                tv_temp_value.setText("--");
                tv_test_status.setText("");
                btn_test.setText(getResources().getString(R.string.app_begin));
                tv_temp_status.setText("");
                showInfoToast(getResources().getString(R.string.app_device_unconnect));
            }
        } else {
            cv_test.stop();
            tv_temp_value.setText("--");
            tv_test_status.setText("");
            btn_test.setText(getResources().getString(R.string.app_begin));
            tv_temp_status.setText("");
            showInfoToast(getResources().getString(R.string.app_device_unconnect));
        }

    }

    /**
     * Success and failure both post message 1, so the screen leaves the testing state whatever the
     * device replies. That change happens only when one of these callbacks fires.
     */
    private void stopTest() {
        DeviceOptManager.getInstance(this).stopTemperature(new StopTemperatureMeasureListener() {
            @Override
            public void onSuccess() {
                myHandler.sendEmptyMessage(1);
            }

            @Override
            public void onFail() {
                myHandler.sendEmptyMessage(1);
            }
        });
    }

    private void startTest() {
        // Clears the previous reading before the new command, so a stale value cannot be shared or
        // shown during the new session.
        temp = 0f;
        tv_temp_value.setText("--");
        DeviceOptManager.getInstance(this).startTemperatureMeasure(new StartTemperatureMeasureListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail() {
                // A failed start ends the session at once through message 1.
                myHandler.sendEmptyMessage(1);
            }

            @Override
            public void onTemperatureData(TemperatureData temperatureData) {
                // Readings are wrapped as message 2 so that showTemperature runs on the handler's
                // thread.
                Message message = new Message();
                message.what = 2;
                message.obj = temperatureData;
                myHandler.sendMessage(message);
            }

            @Override
            public void onCharging() {
                // Charging aborts the measurement. temp is cleared so sharing is refused, and
                // message 1 ends the session.
                Logger.i(TempTestActivity.this, tag, "onCharging");
                showInfoToast(getString(R.string.app_charging_hint));
                temp = 0f;
                myHandler.sendEmptyMessage(1);
            }
        });

        // The testing state is set right after the command is issued, before any onSuccess, so
        // readings that arrive early already pass the testFlag check in showTemperature.
        testFlag = true;
        cv_test.start();
        tv_test_status.setText(getResources().getString(R.string.app_testing));
        tv_temp_status.setText("");
        btn_test.setText(getResources().getString(R.string.app_test_finish));
    }

    /**
     * Assigned in initDate; every device callback in this class posts to it.
     */
    private MyHandler myHandler;

    /**
     * Holds the activity only through a WeakReference, so messages still in the queue do not keep
     * a finished activity alive.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<TempTestActivity> reference;

        public MyHandler(TempTestActivity activity) {
            reference = new WeakReference<TempTestActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TempTestActivity activity = reference.get();
            // Only codes 1 (end session) and 2 (show a reading) are handled; any other code is
            // ignored.
            switch (msg.what) {
                case 1:
                    activity.stop();
                    break;
                case 2:
                    activity.showTemperature((TemperatureData) msg.obj);
                    break;
            }

        }
    }

    private void showTemperature(TemperatureData temperatureData) {
        // Readings that arrive after stop has cleared testFlag are dropped.
        if (temperatureData != null && testFlag) {
            temp = temperatureData.getTemperature();
            // Readings above 50 or below 0 show "--" with a high or low status; exactly 0 shows
            // "--" with no status. For example, 36.5 appears as "36.5" in Celsius mode or after
            // conversion in Fahrenheit mode. temp keeps the raw value even when it is out of
            // range, so an out-of-range reading above 0 can still be shared.
            if (temp > 50) {
                tv_temp_value.setText("--");
                tv_temp_status.setText(getString(R.string.app_temp_high));
            } else if (temp < 0) {
                tv_temp_value.setText("--");
                tv_temp_status.setText(getString(R.string.app_temp_low));
            } else {
                tv_temp_status.setText("");
                if (temp > 0) {
                    if (isMetric) {
                        tv_temp_value.setText("" + temp);
                    } else {
                        tv_temp_value.setText("" + SportMathConvetUtil.parseCentigrade2Fahrenheit(temp));
                    }

                } else {
                    tv_temp_value.setText("--");
                }
            }
        }
    }


    /**
     * Ends the session on screen only. temp and the displayed value are kept, so the share button
     * works on the last reading.
     */
    private void stop() {
        testFlag = false;
        cv_test.stop();
        tv_test_status.setText(getResources().getString(R.string.app_test_complite));
        btn_test.setText(getResources().getString(R.string.app_re_test));
    }

    /**
     * 显示说明对话框
     */
    private void showInfoDialog() {
        // The dialog is created and configured only once, and its button dismisses it through
        // dismissInfoDialog.
        if (spo2Dialog == null) {
            spo2Dialog = new TipDialog3(this);
            spo2Dialog.setTitle(getString(R.string.app_tip));
            spo2Dialog.setContent(getString(R.string.app_temp_tip));
            spo2Dialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissInfoDialog();
                }
            });
        }
        spo2Dialog.show();
    }

    /**
     * 取消显示说明对话框
     */
    private void dismissInfoDialog() {
        // Guarded because this can run before the dialog has ever been built.
        if (spo2Dialog != null) {
            spo2Dialog.dismiss();
        }

    }


}
