/*
 * Runs a breathing-rate measurement on the connected device and shows its progress and result,
 * with a share shortcut to BreatheTestShareActivity once a value exists. btn_test toggles between
 * starting and stopping the test through DeviceOptManager. Device callbacks never touch views
 * directly; they post numbered messages to MyHandler, which calls the matching show method on the
 * activity. testFlag is shared state: it is set when a test starts, cleared by every ending path,
 * and it gates both the data callback and the share button. A connection listener is registered in
 * onResume and removed in onPause, and onPause also asks the device to stop a running test.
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
import com.eltavel.fitup.deviceopt.listener.TestBreatheListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CircleView;
import com.evmero.protocol.model.datas.BreathData;
import com.evmero.protocol.model.enums.EDeviceStatus;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;

/**
 * 呼吸率测量界面
 */
public class BreatheTestActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag used when each received BreathData is logged.
     */
    private final String tag = "BreatheTestActivity";
    private ImageButton ib_back, ib_share;
    private CircleView cv_test;
    /**
     * Kept so that onPause can remove the exact instance that onResume registered; it stays null
     * if no device was connected at resume time.
     */
    private ConnectListener listener;
    private TextView tv_breathe_value, tv_test_status, tv_test_des;
    private Button btn_test;//测量按钮
    /**
     * True from the moment a test is started until a stop, a result, a failure, a disconnect or
     * onPause clears it. Data callbacks that arrive while it is false are ignored.
     */
    private boolean testFlag;
    /**
     * Created in initDate. Device callbacks send messages here instead of updating views
     * themselves.
     */
    private Handler myHandler;
    /**
     * Last completed breathing value. It stays 0 until a result arrives, and exactly 0 blocks the
     * share button.
     */
    private int breathe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breathe_test);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_breathe_status_bar);
        // Keeps the display awake while this screen is open so a running measurement is not
        // interrupted by the screen timing out.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //设置屏幕常亮
        initView();
        initDate();
        addListener();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        ib_share = findViewById(R.id.ib_share);
        cv_test = findViewById(R.id.cv_test);
        tv_breathe_value = findViewById(R.id.tv_breathe_value);
        tv_test_status = findViewById(R.id.tv_test_status);
        tv_test_des = findViewById(R.id.tv_test_des);
        btn_test = findViewById(R.id.btn_test);
    }

    private void initDate() {
        setFont();
        myHandler = new MyHandler(this);
    }

    private void setFont() {
        //字体样式
        tv_breathe_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
    }


    /**
     * Registers a connection listener only when the application holds a device that reports itself
     * connected. The stored RSSI string is turned into an int, with an empty string mapping to 0
     * and "-58" giving -58, before building the DeviceInfoBean passed along with the listener.
     */
    private void addConnectStatusListener() {
        MyApplication app = (MyApplication) getApplication();
        Devices connectedDevice = app.getMyDevices();
        if (connectedDevice != null && connectedDevice.isConnect()) {
            String rssi = connectedDevice.getRssi();
            int RSSI = (rssi.isEmpty() ? 0 : Integer.parseInt(rssi));
            DeviceInfoBean deviceInfoBean = new DeviceInfoBean(connectedDevice.getName(), RSSI, connectedDevice.getMac(), connectedDevice.getDevNum());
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
                    // A disconnect resets the screen to its idle state: the value is cleared to
                    // "--", the progress view is stopped, the status is emptied and the button
                    // offers to begin again.
                    testFlag = false;
                    tv_breathe_value.setText("--");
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
                    // Only non-null switch settings are stored in the shared DeviceDataManager
                    // instance.
                    if (switchSetting != null)
                        DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                }

                @Override
                public void onChipType(int i) {
                    // The chip type is kept in a static field of AppConstants, where it is visible
                    // to the rest of the app.
                    AppConstants.deviceChipType = i;
                }

            };

            DeviceOptManager.getInstance(this).addConnectListener(deviceInfoBean, listener);
        }

    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);
        btn_test.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registering on every resume pairs with the removal in onPause, so at most one listener
        // from this screen is active at a time.
        addConnectStatusListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A stop is sent to the device only while a test is running; its callbacks do nothing
        // because the screen is being left.
        if (testFlag) {
            DeviceOptManager.getInstance(this).stopTestBreathe(new TestBreatheListener() {
                @Override
                public void onStopSuccess() {
                }

                @Override
                public void onStopFail() {
                }

                @Override
                public void onTestBreathe(BreathData spO2HData) {
                }
            });
        }
        // The UI is reset to the ended state whether or not a test was running.
        stop();
        if (listener != null)
            DeviceOptManager.getInstance(this).removeConnectListener(listener);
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
            // Sharing is refused while a test runs, and also before any result has been stored;
            // otherwise the stored value is passed as the int extra "breathe".
            case R.id.ib_share:
                if (testFlag) {
                    showInfoToast(getString(R.string.app_testing));
                } else if (breathe == 0) {
                    showInfoToast(getString(R.string.app_breathe_test_first));
                } else {
                    Intent it = new Intent();
                    it.setClass(BreatheTestActivity.this, BreatheTestShareActivity.class);
                    it.putExtra("breathe", breathe);
                    startActivity(it);
                }
                break;
            case R.id.btn_test:
                testBreathe();
                break;
        }
    }

    /**
     * Acts as a start/stop toggle decided by testFlag, and only when the application's device
     * exists and is connected; otherwise it shows the unconnected toast. Stopping updates the UI
     * only after the device confirms, through message 1. Starting switches the UI to the testing
     * state right away, without waiting for the first data.
     */
    private void testBreathe() {
        final MyApplication app = (MyApplication) getApplication();
        Devices connectedDevice = app.getMyDevices();
        if (connectedDevice != null) {

            if (connectedDevice.isConnect()) {
                if (testFlag) {
                    DeviceOptManager.getInstance(BreatheTestActivity.this).stopTestBreathe(new TestBreatheListener() {
                        @Override
                        public void onStopSuccess() {
                            myHandler.sendEmptyMessage(1);
                        }

                        @Override
                        public void onStopFail() {
                        }

                        @Override
                        public void onTestBreathe(BreathData spO2HData) {
                        }
                    });
                } else {
                    DeviceOptManager.getInstance(BreatheTestActivity.this).startTestBreathe(new TestBreatheListener() {
                        @Override
                        public void onStopSuccess() {

                        }

                        @Override
                        public void onStopFail() {
                        }

                        @Override
                        public void onTestBreathe(BreathData spO2HData) {

                            // Data is acted on only while testFlag is true. In the FREE state, a
                            // progress below 100 is sent as message 2 carrying the progress, so 40
                            // shows 40 percent; a progress of 100 or more sends the final value as
                            // message 3. UNPASS_WEAR maps to message 5, and any other state maps
                            // to message 4.
                            if (spO2HData != null) {
                                Logger.i(BreatheTestActivity.this, tag, spO2HData.toString());
                                if (testFlag) {
                                    EDeviceStatus status = spO2HData.getDeviceStateEnum();
                                    if (status == EDeviceStatus.FREE) {
                                        int progress = spO2HData.getProgressValue();
                                        if (progress < 100) {
                                            Message msg = new Message();
                                            msg.what = 2;
                                            msg.obj = progress;
                                            myHandler.sendMessage(msg);
                                        } else {
                                            Message msg = new Message();
                                            msg.what = 3;
                                            msg.obj = spO2HData.getValue();
                                            myHandler.sendMessage(msg);
                                        }
                                    } else if (status == EDeviceStatus.UNPASS_WEAR) {//失败情况
                                        myHandler.sendEmptyMessage(5);
                                    } else {
                                        myHandler.sendEmptyMessage(4);
                                    }
                                }
                            }
                        }
                    });
                    // The UI enters the testing state here: the old value is cleared, the progress
                    // view starts and the button turns into the finish action.
                    testFlag = true;
                    tv_breathe_value.setText("--");
                    cv_test.start();
                    tv_test_status.setText(getResources().getString(R.string.app_testing));
                    btn_test.setText(getResources().getString(R.string.app_test_finish));
                }
            } else {
                showInfoToast(getResources().getString(R.string.app_device_unconnect));
            }
        } else {
            showInfoToast(getResources().getString(R.string.app_device_unconnect));
        }
    }


    /**
     * Holds the activity only through a WeakReference, so a message still queued does not keep a
     * finished activity in memory. The message codes are: 1 confirmed stop, 2 progress, 3 result,
     * 4 device busy with another measurement, 5 wear error.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<BreatheTestActivity> reference;

        public MyHandler(BreatheTestActivity activity) {
            this.reference = new WeakReference<BreatheTestActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BreatheTestActivity activity = reference.get();
            switch (msg.what) {
                case 1:
                    activity.stop();
                    break;
                case 2:
                    // msg.obj holds the boxed Integer that the callback stored, and the cast
                    // unboxes it.
                    activity.showBreatheProgress((int) msg.obj);//呼吸率测量时长进度
                    break;
                case 3:
                    // Receives the final breathing value from message 3, despite the method's
                    // name.
                    activity.showSpo2Value((int) msg.obj);
                    break;
                case 4:
                    activity.showTestFail();
                    break;
                case 5:
                    activity.showWearError();
                    break;
            }
        }
    }

    /**
     * Same reset as showTestFail; only the toast differs, pointing at how the device is worn.
     */
    private void showWearError() {
        testFlag = false;
        cv_test.stop();
        tv_breathe_value.setText("--");
        tv_test_des.setText("");
        tv_test_status.setText(getResources().getString(R.string.app_spo2_test_fail));
        btn_test.setText(getResources().getString(R.string.app_re_test));
        showInfoToast(getString(R.string.app_wear_error));
    }

    /**
     * Ends the test with the failure status and a re-test button. The toast reports that the
     * device is busy with another measurement.
     */
    private void showTestFail() {
        testFlag = false;
        cv_test.stop();
        tv_breathe_value.setText("--");
        tv_test_des.setText("");
        tv_test_status.setText(getResources().getString(R.string.app_spo2_test_fail));
        btn_test.setText(getResources().getString(R.string.app_re_test));
        showInfoToast(getString(R.string.app_device_do_other_detect));
    }

    /**
     * Builds the status from three strings around the number: progress 40 gives the testing label,
     * then the prefix, then "40", then the suffix. It also sets testFlag back to true on every
     * progress update.
     */
    private void showBreatheProgress(int progress) {
        tv_breathe_value.setText("--");
        testFlag = true;
        tv_test_status.setText(getString(R.string.app_breath_testing) + getString(R.string.app_percent_pre) + progress + getString(R.string.app_percent_suf));
        tv_test_des.setText(getString(R.string.app_spo2_check_des2));
    }

    /**
     * The value is stored even when it is not positive, in which case "--" is displayed. A stored
     * 0 keeps sharing blocked.
     */
    private void showSpo2Value(int valus) {
        testFlag = false;
        breathe = valus;
        if (breathe > 0) {
            tv_breathe_value.setText("" + breathe);
        } else {
            tv_breathe_value.setText("--");
        }
        cv_test.stop();
        tv_test_status.setText(getString(R.string.app_fatigue_test_finish));
        tv_test_des.setText("");
        btn_test.setText(getResources().getString(R.string.app_re_test));
    }

    /**
     * Used by onPause and after a confirmed stop (message 1). It leaves the value text as it was
     * and shows the failure status with a re-test button.
     */
    private void stop() {
        testFlag = false;
        cv_test.stop();
        tv_test_status.setText(getResources().getString(R.string.app_spo2_test_fail));
        tv_test_des.setText("");
        btn_test.setText(getResources().getString(R.string.app_re_test));
    }
}
