/*
 * Runs a single blood-oxygen measurement on the connected watch through DeviceOptManager and shows
 * its progress and result. The start button puts the page into its testing state and sends the
 * start command with a listener. That listener and the stop listener only post what-codes to
 * MyHandler, which calls showSpo2Value, showTestFail or stop on the main looper. testFlag is the
 * shared state that marks a running test: every way out of a test clears it, and the start
 * listener drops reports once it is false. A connection listener is added in onResume and removed
 * in onPause, and onPause also stops a running test.
 */
package com.eltavel.fitup.health.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.eltavel.fitup.deviceopt.listener.TestSpo2Listener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CircleView;
import com.evmero.protocol.model.datas.Spo2hData;
import com.evmero.protocol.model.enums.EDeviceStatus;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;

/**
 * 血氧测量界面: starts and stops an SpO2 test on the connected watch, shows the progress and the
 * result, and opens Spo2TestShareActivity with the value once one is known. Built like
 * BreatheTestActivity, which measures through the same SpO2 sensor.
 */
public class Spo2TestActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "Spo2TestActivity";
    private ImageButton ib_back, ib_share;
    private CircleView cv_test;
    private ConnectListener listener;
    private TextView tv_spo2_value, tv_test_status, tv_test_des;
    private Button btn_test;//测量按钮
    /**
     * True from the moment a start is requested until a result, a failure, a disconnect, a
     * confirmed stop or onPause. It decides whether the test button starts or stops a test and
     * whether sharing is allowed.
     */
    private boolean testFlag;
    private Handler myHandler;
    /**
     * The last valid reading; it is reset to 0 when a new test starts, so sharing is refused until
     * a fresh result arrives.
     */
    private int spo2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spo2_test);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //设置屏幕常亮
        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        ib_share = findViewById(R.id.ib_share);
        cv_test = findViewById(R.id.cv_test);
        tv_spo2_value = findViewById(R.id.tv_spo2_value);
        tv_test_status = findViewById(R.id.tv_test_status);
        tv_test_des = findViewById(R.id.tv_test_des);
        btn_test = findViewById(R.id.btn_test);
    }

    private void initData() {
        tv_spo2_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        myHandler = new MyHandler(this);
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);
        btn_test.setOnClickListener(this);
    }

    /**
     * Registered in onResume and removed in onPause: a disconnect while the page is in front ends
     * the test.
     */
    private void addConnectStatusListener() {
        Devices connectedDevice = ((MyApplication) getApplication()).getMyDevices();
        if (connectedDevice != null && connectedDevice.isConnect()) {
            String rssi = connectedDevice.getRssi();
            // A missing or empty RSSI string becomes 0.
            int RSSI = (rssi == null || rssi.isEmpty() ? 0 : Integer.parseInt(rssi));
            DeviceInfoBean deviceInfoBean = new DeviceInfoBean(connectedDevice.getName(), RSSI, connectedDevice.getMac(), connectedDevice.getDevNum());
            // Only onDisconnect, onSwitchSetting and onChipType act; the connection and pairing
            // callbacks are empty on this page.
            listener = new ConnectListener() {
                @Override
                public void onConnectFail() {
                }

                @Override
                public void onConnectSuccess() {
                }

                @Override
                public void onSocial(SocialMsg socialMsg) {
                }

                @Override
                public void onBindError() {
                }

                @Override
                public void onPwd(PwdInfo pwdInfo) {
                }

                @Override
                public void onDisconnect() {
                    // A disconnect resets the flag, the value, the animation and the button to
                    // their idle state without sending a stop command.
                    testFlag = false;
                    tv_spo2_value.setText("--");
                    cv_test.stop();
                    tv_test_status.setText("");
                    btn_test.setText(getResources().getString(R.string.app_begin));
                    showInfoToast(getString(R.string.app_device_unconnect));
                }

                @Override
                public void onDeviceFunction(DeviceFunction deviceFunction) {
                }

                @Override
                public void onSwitchSetting(SwitchSetting switchSetting) {
                    if (switchSetting != null)
                        DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                }

                @Override
                public void onChipType(int i) {
                    AppConstants.deviceChipType = i;
                }
            };
            DeviceOptManager.getInstance(this).addConnectListener(deviceInfoBean, listener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        addConnectStatusListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the page ends a running test on the watch.
        if (testFlag) {
            // stopTestSpo2 with a null listener gives no confirmation, so stop() resets the page
            // at once instead of waiting for message 1.
            DeviceOptManager.getInstance(this).stopTestSpo2(null);
            stop();
        }
        // The listener added in onResume is removed again here, so it only acts while the page is
        // in front.
        if (listener != null)
            DeviceOptManager.getInstance(this).removeConnectListener(listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_share:
                // Sharing is blocked while a test runs and until a reading above zero exists. The
                // share page receives both the value and the status text computed here.
                if (testFlag) {
                    showInfoToast(getString(R.string.app_stop_measure_first));
                } else if (spo2 <= 0) {
                    showInfoToast(getString(R.string.app_spo2_test_first));
                } else {
                    Intent it = new Intent();
                    it.setClass(Spo2TestActivity.this, Spo2TestShareActivity.class);
                    it.putExtra("spo2", spo2);
                    it.putExtra("status", getSpo2Status(spo2));
                    startActivity(it);
                }
                break;
            case R.id.btn_test:
                testSpo2();
                break;
        }
    }

    private void testSpo2() {
        Devices connectedDevice = ((MyApplication) getApplication()).getMyDevices();
        // Starting and stopping both need a connected device; without one the test state is left
        // unchanged.
        if (connectedDevice == null || !connectedDevice.isConnect()) {
            showInfoToast(getResources().getString(R.string.app_device_unconnect));
            return;
        }
        if (testFlag) {
            // A stop from the button waits for the watch: the page resets only when onStopSuccess
            // posts message 1. onStopFail does nothing, so after a failed stop the page stays in
            // its testing state.
            DeviceOptManager.getInstance(this).stopTestSpo2(new TestSpo2Listener() {
                @Override
                public void onTestSpo2(Spo2hData spo2hData) {
                }

                @Override
                public void onStopSuccess() {
                    myHandler.sendEmptyMessage(1);
                }

                @Override
                public void onStopFail() {
                }
            });
        } else {
            // The page switches to its testing state before the start is sent, so a result the
            // watch reports at once is not dropped.
            testFlag = true;
            spo2 = 0;
            tv_spo2_value.setText("--");
            cv_test.start();
            tv_test_status.setText(getResources().getString(R.string.app_testing));
            tv_test_des.setText(getString(R.string.app_spo2_check_des2));
            btn_test.setText(getResources().getString(R.string.app_test_finish));
            DeviceOptManager.getInstance(this).startTestSpo2(new TestSpo2Listener() {
                @Override
                public void onTestSpo2(Spo2hData spo2hData) {
                    // Empty reports, and reports that arrive after the test has ended, are
                    // ignored, so a late report cannot change the page after a result, a failure
                    // or a stop.
                    if (spo2hData == null || !testFlag) {
                        return;
                    }
                    Logger.i(Spo2TestActivity.this, tag, spo2hData.toString());
                    EDeviceStatus status = spo2hData.getDeviceState();
                    // The checks run in order: a wear failure first, then any device state other
                    // than FREE, and only then a finished reading. A report that is still checking
                    // or has value 0 posts nothing, and the test keeps running.
                    if (status == EDeviceStatus.UNPASS_WEAR) {
                        myHandler.sendEmptyMessage(5);
                    } else if (status != null && status != EDeviceStatus.FREE) {
                        myHandler.sendEmptyMessage(4);
                    } else if (!spo2hData.isChecking() && spo2hData.getValue() > 0) {
                        // The value is boxed into msg.obj and is cast back to int in
                        // handleMessage.
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = spo2hData.getValue();
                        myHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onStopSuccess() {
                }

                @Override
                public void onStopFail() {
                }
            });
        }
    }

    /**
     * Holds the activity weakly. What codes: 1 stop, 3 result, 4 device busy, 5 wear error.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<Spo2TestActivity> reference;

        MyHandler(Spo2TestActivity activity) {
            // Bound to the main looper, so every what-code is handled on the UI thread whichever
            // thread the device callbacks use.
            super(Looper.getMainLooper());
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Spo2TestActivity activity = reference.get();
            // The weak reference lets a finished activity be collected; messages that arrive after
            // that, or while the activity is finishing, are dropped.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    activity.stop();
                    break;
                case 3:
                    activity.showSpo2Value((int) msg.obj);
                    break;
                case 4:
                    activity.showTestFail(R.string.app_device_do_other_detect);
                    break;
                case 5:
                    activity.showTestFail(R.string.app_wear_error);
                    break;
            }
        }
    }

    /**
     * The result ends the test: the watch is told to stop and the value is kept for sharing.
     */
    private void showSpo2Value(int value) {
        // testFlag is cleared first so that later reports to the start listener are ignored. The
        // stop command is sent without waiting for a confirmation.
        testFlag = false;
        spo2 = value;
        DeviceOptManager.getInstance(this).stopTestSpo2(null);
        tv_spo2_value.setText("" + spo2);
        cv_test.stop();
        tv_test_status.setText(getSpo2Status(spo2));
        tv_test_des.setText("");
        btn_test.setText(getResources().getString(R.string.app_re_test));
    }

    /**
     * Used for wear errors and for a busy device. The given string resource becomes the toast,
     * while the status line always shows the generic failure text.
     */
    private void showTestFail(int toast) {
        testFlag = false;
        DeviceOptManager.getInstance(this).stopTestSpo2(null);
        cv_test.stop();
        tv_spo2_value.setText("--");
        tv_test_des.setText("");
        tv_test_status.setText(getResources().getString(R.string.app_spo2_test_fail));
        btn_test.setText(getResources().getString(R.string.app_re_test));
        showInfoToast(getString(toast));
    }

    /**
     * Shared by a confirmed button stop and by onPause. No value was received in either case, so
     * the status reads as a failed test and the value text keeps the "--" set at the start.
     */
    private void stop() {
        testFlag = false;
        cv_test.stop();
        tv_test_status.setText(getResources().getString(R.string.app_spo2_test_fail));
        tv_test_des.setText("");
        btn_test.setText(getResources().getString(R.string.app_re_test));
    }

    /**
     * 95% and over is normal, 90-94% low, below 90% too low.
     */
    private String getSpo2Status(int value) {
        // For example 97 is normal, 92 is low and 88 is too low. The same text is shown under the
        // result and sent to the share page.
        if (value >= 95) {
            return getString(R.string.app_spo2_status_normal);
        } else if (value >= 90) {
            return getString(R.string.app_spo2_status_low);
        }
        return getString(R.string.app_spo2_status_too_low);
    }
}
