/*
 * Runs a heart-rate measurement on the connected wearable from one toggle button and shows the
 * result. A button click is checked for connection, data sync, connect service and device state,
 * then passes through getHealth and testRate before startTest asks DeviceOptManager to measure.
 * The measurement callbacks from startTest and stopTest post messages to MyHandler, which calls
 * showRate for each reading and stop when the measurement ends. The testFlag and rate fields are
 * shared by all of these: testFlag chooses between starting and stopping on every path, and rate
 * holds the last reading that the share button passes on. A connection listener is added in
 * onResume and removed in onPause, and onPause also stops a test that is still running.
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
import com.eltavel.fitup.deviceopt.listener.HrMeasurementListener;
import com.eltavel.fitup.deviceopt.listener.ReadHealthListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.HeartRate;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.utils.Utils;
import com.eltavel.fitup.widget.CircleView;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EHeartStatus;
import com.wind.me.xskinloader.SkinManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerReadHealthPacket;

import java.lang.ref.WeakReference;

/**
 * @desc  心率测量页
 * 1,初始化View
 * 2, 添加监听
 */
public class RateTestActivity extends BaseActivity implements View.OnClickListener {
    private String tag = "RateTestActivity";
    private ImageButton ib_back, ib_share;
    private CircleView cv_test;
    private TextView tv_rate_value, tv_test_status;
    private Button btn_test;
    /**
     * Created in initDate; startTest and stopTest post messages to it, so neither may run before
     * onCreate has finished.
     */
    private Handler myHandler;
    /**
     * Set to true by startTest. It goes back to false when stop runs, when showRate gets a failure
     * status, on a disconnect, or when a click finds the device disconnected or syncing. Every
     * toggle path reads it to decide whether to start or stop.
     */
    private boolean testFlag;
    /**
     * Last heart rate taken from a reading while testFlag is set. startTest and a disconnect reset
     * it to 0, and stop keeps it, so the share button can still send it after a measurement.
     */
    private int rate;
    /**
     * Connection listener built in onResume, but only when a device is connected at that moment;
     * onPause removes it if the field is set.
     */
    private ConnectListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_test);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_hr_status_bar);
        // Keeps the screen on while this window is visible, so the display does not go to sleep
        // during a measurement.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initView must run first, because setFont in initDate and addListener both use the views
        // it looks up.
        initView();
        initDate();
        addListener();
    }

    /**
     * 初始化view
     */
    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_share = (ImageButton) findViewById(R.id.ib_share);
        cv_test = (CircleView) findViewById(R.id.cv_test);
        tv_rate_value = (TextView) findViewById(R.id.tv_rate_value);
        tv_test_status = (TextView) findViewById(R.id.tv_test_status);
        btn_test = (Button) findViewById(R.id.btn_test);
    }


    /**
     * 初始化数据
     */
    private void initDate() {
        setFont();
        // Created on the main thread during onCreate, so the handler runs on that thread's looper.
        // Messages posted from the measurement callbacks are therefore handled where the views may
        // be updated.
        myHandler = new MyHandler(this);

    }
    private void setFont(){
        tv_rate_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
    }
    /**
     * 添加设备连接状态监听
     */
    private void addConnectStatusListener(){
        MyApplication myApplication = (MyApplication)getApplication();
        Devices devices = myApplication.getMyDevices();
        if (devices != null&&devices.isConnect()) {
            String rssi = devices.getRssi();
            // An empty RSSI string becomes 0. Any other text is parsed with Integer.parseInt, so
            // it must be a plain integer such as "-60".
            int intRssi = rssi.isEmpty()?0:Integer.parseInt(rssi);
            DeviceInfoBean deviceInfoBean = new DeviceInfoBean(devices.getName(), intRssi, devices.getMac(), devices.getDevNum());
            // Only disconnect, switch-setting and chip-type events do anything here; the other
            // callbacks are empty.
            listener = new ConnectListener() {
                @Override
                public void onConnectSuccess() {
                }

                @Override
                public void onDisconnect() {
                    // A disconnect ends the measurement on the page side. The flag, animation,
                    // value text, rate and button all return to idle, and because rate is now 0
                    // the share button asks for a new test.
                    testFlag = false;
                    cv_test.stop();
                    tv_rate_value.setText("--");
                    rate = 0;
                    tv_test_status.setText("");
                    btn_test.setText(getResources().getString(R.string.app_begin));
                    showInfoToast(getString(R.string.app_device_unconnect));
                }

                @Override
                public void onConnectFail() {

                }

                @Override
                public void onBindError() {

                }

                @Override
                public void onSwitchSetting(SwitchSetting deviceSettingData) {
                    if (null != deviceSettingData) {
                        DeviceDataManager.getInstance().setCustomSettingData(deviceSettingData);
                    }
                }

                @Override
                public void onPwd(PwdInfo pwdData) {

                }

                @Override
                public void onDeviceFunction(DeviceFunction function) {

                }

                @Override
                public void onSocial(SocialMsg socialMsg) {

                }

                @Override
                public void onChipType(int chipType) {
                    // Stores the reported chip type in the app-wide AppConstants field.
                    AppConstants.deviceChipType = chipType;
                }
            };
            // The listener is registered against the device described by deviceInfoBean, which is
            // built from the connected device's name, RSSI, MAC and device number.
            DeviceOptManager.getInstance(this).addConnectListener(deviceInfoBean,listener);
        }
    }



    /**
     * 添加监听
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);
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
        // Leaving the page during a measurement goes through testRate. With the device still
        // connected, testRate calls stopTest; otherwise it resets the views to the disconnected
        // look.
        if (testFlag) {
            testRate();
        }
        // Removes the listener added in onResume, so its callbacks stop updating this page's views
        // while it is paused.
        if(listener != null){
            DeviceOptManager.getInstance(this).removeConnectListener(listener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_test:
                Devices devices = ((MyApplication)getApplication()).getMyDevices();
                // An empty string is used when there is no device, which keeps the equals call
                // below away from a null value.
                String connectService = devices == null ? "" : SpUtil.getConnectService(this, devices.getName(), devices.getMac());
                //判断设备是否连接
                if (devices != null && devices.isConnect()) {
                    //判断设备是否在同步数据
                    if (!DeviceDataManager.getInstance().isSyncData()) {
                        // For this connect service, devices whose function data reports state sync
                        // as SUPPORT are checked with getHealth before a start, so a busy or
                        // low-battery device is turned away first. Every other case goes straight
                        // to testRate, and a running test is stopped on all branches.
                        if (connectService.equals("service is UK")) {
                            DeviceFunction function = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                            Logger.d(this,tag,"testFlag="+testFlag+"\tfunction="+function);
                            //查看是否返回设备状态
                            if (function != null && function.getDeviceStateSync() == EFunctionStatus.SUPPORT) {
                                if (testFlag) {//测量中
                                    stopTest();
                                } else {//未测量
                                    getHealth();
                                }
                            } else {
                                if(testFlag){
                                    stopTest();
                                }else{
                                    testRate();
                                }
                            }
                        } else {
                            if(testFlag){
                                stopTest();
                            }else{
                                testRate();
                            }
                        }
                    } else {
                        if(testFlag){
                            stopTest();
                            break;
                        }
                        showInfoToast(getResources().getString(R.string.app_is_sync));
                        // A running test is stopped; otherwise the test never starts while data
                        // sync runs, so the flag is kept false.
                        testFlag = false;
                    }

                } else {
                    showInfoToast(getResources().getString(R.string.app_device_unconnect));
                    // Clearing the flag means the next click on a connected device takes the start
                    // path.
                    testFlag = false;
                }
                break;
            case R.id.ib_share:
                // Sharing is blocked while a test is running and until rate is positive. The value
                // is passed to RateTestShareActivity as the int extra "rate".
                if(testFlag){
                    showInfoToast(getString(R.string.app_stop_measure_first));
                }else{
                    if(rate>0){
                        Intent intent = new Intent();
                        intent.setClass(this, RateTestShareActivity.class);
                        intent.putExtra("rate", rate);
                        startActivity(intent);
                    }else{
                        showInfoToast(getString(R.string.app_rate_test_first));
                    }
                }
                break;
        }
    }

    /**
     * 获取实时数据
     */
    private void getHealth() {
        Devices devices = ((MyApplication)getApplication()).getMyDevices();
        if (devices != null && devices.isConnect()) {

            // The returned health packet decides whether to measure. If Utils.checkHealthStatus
            // reports true, or the battery is low, a toast is shown. Otherwise testRate runs, and
            // it applies its own battery checks before startTest.
            DeviceOptManager.getInstance(this).readHealth(new ReadHealthListener() {
                @Override
                public void onSendSuccess() {

                }

                @Override
                public void onSendFail() {
                    showInfoToast(getResources().getString(R.string.app_device_busy));
                }

                @Override
                public void onReadHealthData(ApplicationLayerReadHealthPacket packet) {
                    boolean sportFlag = Utils.checkHealthStatus(packet); //运动状态等
                    if (sportFlag) {//设备在运动等
                        //提示设备忙碌
                        showInfoToast(getResources().getString(R.string.app_device_busy));
                    } else {
                        boolean lowPower = DeviceDataManager.getInstance().isLowPower(); //设备电量
                        if (lowPower) {
                            //提示电量过低
                            showInfoToast(getResources().getString(R.string.app_uk_low_power_des));
                        } else {
                            testRate();
                        }
                    }
                }
            });


        }
    }
    /**
     * 点击btn
     */
    private void testRate() {
        // Toggles the measurement: a running test is stopped, and a start is gated by PwdInfo. If
        // PwdInfo exists and its device number is in the UK number list, a low battery or a
        // battery status of 1 blocks the start with a toast. Any other device number, or missing
        // PwdInfo, starts at once.
        Devices devices = ((MyApplication)getApplication()).getMyDevices();
        if (devices != null) {
            if (devices.isConnect()) {
                if (testFlag) {//停止测量
                    stopTest();
                } else {//测量
                    PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                    if (pwdData != null) {
                        int deviceNumber = pwdData.getDeviceNumber();
                        //判断是否是UK 设备
                        boolean NB = DeviceDataManager.getInstance().getUkNums().contains(deviceNumber);
                        if (NB) {//是UK 设备
                            boolean lowPower = DeviceDataManager.getInstance().isLowPower();
                            if (lowPower) {
                                showInfoToast(getString(R.string.app_uk_low_power_des));
                            } else {
                                boolean charging = pwdData.getBatteryStatus() == 1;
                                if (charging) {
                                    showInfoToast(getString(R.string.app_charging_hint));
                                } else {
                                    startTest();
                                }
                            }

                        } else {
                            startTest();
                        }
                    }else{
                        startTest();
                    }
                }

            } else {
                // With no device, or one that is not connected, the views return to the idle look
                // with a disconnected status text and a toast.
                cv_test.stop();
                tv_rate_value.setText("--");
                tv_test_status.setText(getResources().getString(R.string.app_device_unconnect));
                btn_test.setText(getResources().getString(R.string.app_begin));
                showInfoToast(getResources().getString(R.string.app_device_unconnect));
            }
        } else {
            cv_test.stop();
            tv_rate_value.setText("--");
            tv_test_status.setText(getResources().getString(R.string.app_device_unconnect));
            btn_test.setText(getResources().getString(R.string.app_begin));
            showInfoToast(getResources().getString(R.string.app_device_unconnect));
        }
    }

    /**
     * 开始测量
     */
    private void startTest() {
        // Registers the callbacks before the views change. Each reading is posted as message 2
        // with the HeartRate as obj, and a stop success or failure is posted as message 1, so all
        // handling happens in MyHandler on the main thread.
        DeviceOptManager.getInstance(this).startHrMeasurement(new HrMeasurementListener() {
            @Override
            public void onHrMeasurement(HeartRate heartRate) {
                Message message = new Message();
                message.what = 2;
                message.obj = heartRate;
                myHandler.sendMessage(message);
            }

            @Override
            public void onStopSuccess() {
                myHandler.sendEmptyMessage(1);
            }

            @Override
            public void onStopFail() {
                myHandler.sendEmptyMessage(1);
            }
        });
        // Clears the previous result, so sharing needs a fresh reading. The flag is set here
        // because showRate records values only while testFlag is true.
        rate = 0;
        tv_rate_value.setText("--");
        testFlag = true;
        cv_test.start();
        tv_test_status.setText(getResources().getString(R.string.app_testing));
        btn_test.setText(getResources().getString(R.string.app_test_finish));
    }


    /**
     * 停止测量
     */
    private void stopTest() {
        // Success and failure of the stop request both post message 1, so either outcome ends in
        // stop(). Readings delivered through this listener are ignored.
        DeviceOptManager.getInstance(this).stopHrMeasurement(new HrMeasurementListener() {
            @Override
            public void onHrMeasurement(HeartRate heartRate) {

            }

            @Override
            public void onStopSuccess() {
                myHandler.sendEmptyMessage(1);
            }

            @Override
            public void onStopFail() {
                myHandler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * 显示测量数值
     * @param heartRate 数据bean
     */
    private void showRate(HeartRate heartRate) {
        // A null reading, or a reading without a status, is ignored.
        if(heartRate !=null){
            Logger.i(this,tag,"heartData="+heartRate.toString());
            EHeartStatus heartStatus = heartRate.getStatus();
            if (heartStatus == null) {
                return;
            }
            // Normal and initial readings update rate only while testFlag is set, and show it only
            // when it is positive. A reading of 0 therefore overwrites rate but leaves the last
            // number on screen. That group falls through into default, which breaks. Busy,
            // other-detection and wear-error readings end the test as failed with a retry button,
            // and any other status changes nothing.
            switch (heartStatus) {
                //数据正确
                case STATE_HEART_NORMAL:
                case STATE_INIT://初始状态
                    if(testFlag){//若一直在测量中代表是正常
                        rate = heartRate.getRateValue();
                        if(rate>0) {
                            tv_rate_value.setText(rate + "");
                        }
                    }
                    default:
                    break;
                case STATE_HEART_BUSY://设备忙碌
                case STATE_HEART_DETECT://设备正在进行其它检测
                    testFlag = false;
                    cv_test.stop();
                    tv_rate_value.setText("--");
                    tv_test_status.setText(getString(R.string.app_test_fail));
                    btn_test.setText(getResources().getString(R.string.app_re_test));
                    showInfoToast(getString(R.string.app_device_do_other_detect));
                    break;
                case STATE_HEART_WEAR_ERROR://设备未佩戴好,测量失败
                    testFlag = false;
                    cv_test.stop();
                    tv_rate_value.setText("--");
                    tv_test_status.setText(getString(R.string.app_test_fail));
                    btn_test.setText(getResources().getString(R.string.app_re_test));
                    showInfoToast(getString(R.string.app_wear_error));
                    break;
            }
        }

    }

    /**
     * 停止测量的当前状态
     */
    private void stop() {
        // Final state after a stop request, whichever way it ended. Unlike the failure paths, it
        // leaves rate and the shown value in place, so the result can still be shared.
        testFlag = false;
        cv_test.stop();
        tv_test_status.setText(getResources().getString(R.string.app_test_complite));
        btn_test.setText(getResources().getString(R.string.app_re_test));
    }

    private static class MyHandler extends Handler {

        /**
         * A weak reference, so a queued message does not keep a finished activity alive; once the
         * activity is gone, messages are dropped.
         */
        private final WeakReference<RateTestActivity> reference;

        public MyHandler(RateTestActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RateTestActivity rateTestActivity = reference.get();
            if (rateTestActivity == null) {
                return;
            }
            // Message 1 comes from the stop callbacks; message 2 carries a HeartRate reading from
            // the listener registered by startTest.
            switch (msg.what) {
                case 1:
                    rateTestActivity.stop();
                    break;
                case 2:
                    HeartRate heartData = (HeartRate)msg.obj;
                    rateTestActivity.showRate(heartData);
                    break;
                default:
                    break;
            }
        }
    }
}
