/*
 * Drives a single blood-glucose measurement on the connected device, then shows the result,
 * converts its unit and offers to save it. A click on the test button checks the connection and
 * sync state and may first read device health. testBp then applies battery checks before startTest
 * sends the start command. Callbacks from UkOptManager update the progress, and a result is posted
 * through MyHander to dearBp on the main thread. Every callback reads the shared fields testFlag,
 * testPro and lastData to decide whether a disconnect, stop or progress event still changes the
 * screen.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.UkOptManager;
import com.eltavel.fitup.deviceopt.listener.ReadHealthListener;
import com.eltavel.fitup.deviceopt.listener.TestGluListener;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.health.dao.BloodSugarDao;
import com.eltavel.fitup.health.model.BloodSugarBean;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.utils.Utils;
import com.eltavel.fitup.widget.CircleView;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.wind.me.xskinloader.SkinManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerReadHealthPacket;

import java.lang.ref.WeakReference;

/**
 * Acts as the click listener for its own back, share, mode, settings and test buttons; the test,
 * mode and share actions all branch on testFlag.
 */
public class GluTestActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag that Logger uses for the test callbacks and their stop and disconnect events.
     */
    private final String tag = "BpTestActivity";
    /**
     * True from startTest until the test ends by result, failure, disconnect or cancel. The
     * callbacks ignore events while it is false, and while it is true it blocks mode changes and
     * sharing.
     */
    private boolean testFlag;
    private ImageButton ib_back, ib_share, ib_bp_set;
    private Button btn_test;
    private RelativeLayout rl_test_mode, rl_test_percent, rl_test_result;
    private RadioGroup rg_bp_mode;
    private RadioButton rb_normal_mode, rb_private_mode;
    private CircleView cv_test;
    private TextView tv_bp_percent, tv_percent_unit, tv_percent_unit2, tv_bp_value, tv_bp_status, tv_test_status, tv_test_tip;
    private boolean signMode; // false普通模式，true 私人模式
    private ConfirmDialog2 dialog;
    /**
     * Result that the save button of the reused dialog writes; each showDialog call replaces it.
     */
    private BloodSugarBean dialogData;
    private BloodSugarDao bpd;
    /**
     * Cleared by testBp and set only by dearBp; a non-null value tells the test callbacks that a
     * result has already arrived.
     */
    private BloodSugarBean lastData; // 最近一次测试结果

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData and addListener, since both use the views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glu_test);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_bp_status_bar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕常亮
        initView();
        initData();
        addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends the stop command only when a measurement is still running.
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

    /**
     * Last progress value reported by the device. It is compared against 95 and 100 to decide
     * whether a disconnect means failure or a result may still follow.
     */
    private int testPro = 0;
    /**
     * Created in initData on the main thread, so the result and delayed-disconnect messages it
     * handles run there.
     */
    private Handler handler;

    private void initData() {
        handler = new MyHander(this);
        setFont();
        // Diameters of 182.3dp and 250dp are halved to give the circle's radius range in pixels.
        cv_test.setMinRadius(ScreenUtil.dip2px(this, 182.3f) / 2.0f);
        cv_test.setMaxRadius(ScreenUtil.dip2px(this, 250f) / 2.0f);
        // signMode is still false here on every creation, so the normal mode tab is checked and
        // the settings button hidden.
        if (signMode) {
            rg_bp_mode.check(R.id.rb_private_mode);
            ib_bp_set.setVisibility(View.VISIBLE);
        } else {
            rg_bp_mode.check(R.id.rb_normal_mode);
            ib_bp_set.setVisibility(View.INVISIBLE);
        }
        // Shows the percent area and hides the result area until a test produces a value.
        rl_test_percent.setVisibility(View.VISIBLE);
        rl_test_result.setVisibility(View.INVISIBLE);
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

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);
        btn_test.setOnClickListener(this);
        rb_private_mode.setOnClickListener(this);
        rb_normal_mode.setOnClickListener(this);
        ib_bp_set.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_share:
                // Sharing passes the last glucose value as text under the key bpValue. It needs
                // both an idle test and a stored result.
                if (testFlag) {
                    showInfoToast(getString(R.string.app_stop_measure_first));
                } else {
                    if (lastData != null) {
                        Intent intent = new Intent();
                        intent.setClass(this, GluTestShareActivity.class);
                        intent.putExtra("bpValue", "" + lastData.getGluValue());
                        startActivity(intent);
                    } else {
                        showInfoToast(getString(R.string.app_blood_sugar5));
                    }
                }
                break;
            case R.id.rb_normal_mode:
                // The clicked radio button is already checked when onClick runs. During a test,
                // the group is therefore re-checked to match signMode, which undoes the click.
                if (testFlag) {
                    if (signMode) {
                        rg_bp_mode.check(R.id.rb_private_mode);
                    } else {
                        rg_bp_mode.check(R.id.rb_normal_mode);
                    }
                    showInfoToast(getString(R.string.app_cant_change_mode));
                } else {
                    // Acts only on a real change: it recolours both tabs through SkinManager and
                    // hides the settings button.
                    if (signMode) {
                        signMode = false;
                        SkinManager.get().setTextViewColor(rb_normal_mode, R.color.nor_cl_bp_tab_select);
                        SkinManager.get().setTextViewColor(rb_private_mode, R.color.nor_cl_bp_tab_normal);
                        rg_bp_mode.check(R.id.rb_normal_mode);
                        ib_bp_set.setVisibility(View.INVISIBLE);
                    }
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
                } else {
                    // Mirror of the normal-mode branch; it switches into private mode and shows
                    // the settings button.
                    if (!signMode) {
                        signMode = true;
                        SkinManager.get().setTextViewColor(rb_normal_mode, R.color.nor_cl_bp_tab_normal);
                        SkinManager.get().setTextViewColor(rb_private_mode, R.color.nor_cl_bp_tab_select);
                        rg_bp_mode.check(R.id.rb_private_mode);
                        ib_bp_set.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // The same button starts a test or cancels it depending on testFlag; a device that is
            // not connected blocks both actions, and one busy syncing blocks only a start.
            case R.id.btn_test:
                tv_test_status.setVisibility(View.INVISIBLE);
                tv_bp_value.setText("");
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                // serviceUuid stays null when no device is stored; it is read only inside the
                // connected branch below, where devices is non-null.
                String serviceUuid = devices == null ? null : SpUtil.getConnectService(this, devices.getName(), devices.getMac());
                if (devices != null && devices.isConnect()) {
                    if (!DeviceDataManager.getInstance().isSyncData()) {
                        if (serviceUuid.equals("service is UK")) {// UK
                            // A null support record, or any status other than SUPPORT, skips the
                            // health read and goes straight to testBp.
                            EFunctionStatus status = DeviceDataManager.getInstance().getFunctionDeviceSupportData() == null ? null : DeviceDataManager.getInstance().getFunctionDeviceSupportData().getDeviceStateSync();
                            if (status == EFunctionStatus.SUPPORT) {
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
                    } else {
                        // While the device syncs, a running test can still be cancelled, but a new
                        // one is refused.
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
            default:
                break;
        }
    }

    /**
     * Reads device health first and starts the test only from onReadHealthData, once the packet
     * shows the device is not busy and the low-power flag is clear. Nothing happens if the device
     * disconnected after the click.
     */
    private void getHealth() {
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices != null && devices.isConnect()) {
            DeviceOptManager.getInstance(this).readHealth(new ReadHealthListener() {

                @Override
                public void onSendFail() {//设备忙
                    showInfoToast(getResources().getString(R.string.app_device_busy));
                }

                @Override
                public void onReadHealthData(ApplicationLayerReadHealthPacket healthData) {
                    Logger.d(GluTestActivity.this, "BloodSugar", "onReadHealthData---" + healthData.toString());
                    if (Utils.checkHealthStatus(healthData)) {//设备忙
                        showInfoToast(getResources().getString(R.string.app_device_busy));
                    } else {
                        if (DeviceDataManager.getInstance().isLowPower()) {
                            showInfoToast(getResources().getString(R.string.app_uk_low_power_des));
                        } else {
                            testBp();
                        }
                    }
                }

                @Override
                public void onSendSuccess() {
                }
            });
        }
    }

    /**
     * Clears the previous result and progress before any check, so even a refused start leaves
     * lastData null and the share button reporting no result.
     */
    private void testBp() {
        lastData = null;
        testPro = 0;
        tv_bp_status.setText("");
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices != null) {
            if (devices.isConnect()) {
                // A second start while testFlag is set only shows the testing message.
                if (testFlag) {
                    showInfoToast(getString(R.string.app_testing));
                } else {
                    // Without password info, or for a device number outside the UK list, the test
                    // starts with no battery checks.
                    PwdInfo info = DeviceDataManager.getInstance().getPwdData();
                    if (info != null) {
                        int uiType = info.getDeviceNumber();
                        if (DeviceDataManager.getInstance().getUkNums().contains(uiType)) {
                            // Checks run in order: the low-power flag, then charging (status 1),
                            // then a battery value under 5. For example, a value of 4 while not
                            // charging shows the low-battery message, and no test starts.
                            if (DeviceDataManager.getInstance().isLowPower()) {
                                showInfoToast(getString(R.string.app_uk_low_power_des));
                            } else if (info.getBatteryStatus() == 1) {
                                showInfoToast(getString(R.string.app_charging_hint));
                            } else if (info.getBatteryValue() < 5) {
                                showInfoToast(getString(R.string.app_battery_low));
                            } else {
                                startTest();
                            }
                        } else {
                            startTest();
                        }
                    } else {
                        startTest();
                    }
                }
            } else {
                showInfoToast(getString(R.string.app_device_unconnect));
            }
        } else {
            showInfoToast(getString(R.string.app_device_unconnect));
        }

    }

    /**
     * Sets up the running screen and sets testFlag before the start command is sent, so callbacks
     * from startTestGlu already see a running test.
     */
    private void startTest() {
        cv_test.start();
        rl_test_percent.setVisibility(View.VISIBLE);
        rl_test_result.setVisibility(View.VISIBLE);
        tv_test_status.setText(getResources().getString(R.string.app_testing));
        tv_test_status.setVisibility(View.VISIBLE);
        tv_test_tip.setVisibility(View.VISIBLE);
        tv_bp_value.setText("");
        btn_test.setText(getString(R.string.app_cancel));
        testFlag = true;
        UkOptManager.getInstance(this).startTestGlu(true, new TestGluListener() {

            @Override
            public void onTestDis() {
                Logger.d(GluTestActivity.this, tag, "onTestDis testFlag=" + testFlag);
                if (testFlag) {
                    // Above 95 percent a result may still be in flight, so testDis is delayed 2000
                    // ms through message 9; if dearBp sets lastData in the meantime, testDis does
                    // nothing. For example, progress 97 waits, while progress 60 ends the test at
                    // once.
                    if (testPro > 95) {
                        handler.sendEmptyMessageDelayed(9, 2000);
                    } else {
                        if (lastData == null) {
                            testDis();
                        } else {
                            Logger.d(GluTestActivity.this, tag, "onTestDis lastData != null");
                        }
                    }
                }
            }

            @Override
            public void onTestGlu(BloodSugarBean gluData) {
                Logger.i(GluTestActivity.this, tag, "gluData=" + gluData.toString());
                Message msg = new Message();
                msg.what = 1;
                msg.obj = gluData;
                handler.sendMessage(msg);
            }

            @Override
            public void onTestProgress(int value) {
                // Progress is recorded while testing, but the percent text changes only before a
                // result is stored.
                if (testFlag) {
                    testPro = value;
                    if (lastData == null) {
                        tv_bp_percent.setText("" + testPro);
                    }
                }

            }

            @Override
            public void onStartFail() {
                // A refused start resets the screen to its idle state without showing a failure
                // message.
                if (testFlag) {
                    testFailed2();
                }
            }

            @Override
            public void onStopSuccess() {
                Logger.d(GluTestActivity.this, tag, "onStopSuccess");
                // A confirmed stop with no result counts as an aborted test; with a result and
                // progress under 95, the disconnect path is tried.
                if (testFlag) {
                    if (lastData == null) {
                        testFailed2();
                    } else {
                        if (testPro < 95) {
                            testDis();
                        }
                    }
                }
            }

            @Override
            public void onStopFail() {
                Logger.d(GluTestActivity.this, tag, "onStopFail");
                if (testFlag) {
                    // If the stop command fails before any result, the test is shown as
                    // disconnected.
                    if (lastData == null) {
                        testDis();
                    }
                }
            }
        });
    }

    /**
     * Resets to the idle screen with the start label and hides the status and tip lines. It is
     * used for a cancel, a refused start and a stop without a result.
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

    /**
     * Handles the result from message 1. It stores the result, shows it in the unit the user
     * chose, stops the device test, then clears testFlag and offers to save.
     */
    private void dearBp(BloodSugarBean gluData) {
        lastData = gluData;
        cv_test.stop();
        tv_bp_percent.setText(getString(R.string.app_bp_default_value));
        rl_test_percent.setVisibility(View.INVISIBLE);
        rl_test_result.setVisibility(View.VISIBLE);
        // Utils.checkGluUnit decides, from the stored unit setting, whether the raw value is shown
        // as it is.
        boolean isMmolUnit = Utils.checkGluUnit(SpUtil.getGluUnit(this));
        if (isMmolUnit) {
            tv_bp_value.setText("" + gluData.getGluValue());
            tv_bp_status.setText(getString(R.string.app_blood_sugar_unit));
        }else{
            // Otherwise the value is multiplied by 18 and rounded by FloatUtil.parser1Round; for
            // example, 5.5 becomes 99 before rounding.
            tv_bp_value.setText("" + FloatUtil.parser1Round(gluData.getGluValue()*18));
            tv_bp_status.setText(getString(R.string.app_blood_sugar_unit1));
        }

        tv_test_status.setText(getString(R.string.app_ecg_test_finish));
        tv_test_status.setVisibility(View.VISIBLE);
        tv_test_tip.setVisibility(View.INVISIBLE);
        btn_test.setText(getString(R.string.app_re_test));
        // stopTest runs while testFlag is still true. Clearing testFlag afterwards makes the
        // running test's listener ignore any later stop or disconnect event.
        stopTest();
        testFlag = false;
        showDialog(lastData);
    }

    /**
     * Unlike testFailed2, shows the failure message and the retest label rather than hiding the
     * status line, and leaves the tip line as it is.
     */
    private void testFailed() {
        cv_test.stop();
        tv_bp_percent.setText(getString(R.string.app_bp_default_value));
        rl_test_percent.setVisibility(View.VISIBLE);
        rl_test_result.setVisibility(View.INVISIBLE);
        tv_test_status.setText(getString(R.string.app_test_fail));
        tv_test_status.setVisibility(View.VISIBLE);
        btn_test.setText(getString(R.string.app_re_test));
        testFlag = false;
    }

    private void testDis() {
        // Ends the test as disconnected only when no result exists and progress is not exactly
        // 100; at 100 nothing changes and testFlag stays set.
        if (lastData == null && testPro != 100) {//无数据并且不等于100
            cv_test.stop();
            tv_bp_percent.setText(getString(R.string.app_bp_default_value));
            rl_test_percent.setVisibility(View.VISIBLE);
            rl_test_result.setVisibility(View.INVISIBLE);
            tv_test_status.setText(getString(R.string.app_test_text3));
            tv_test_status.setVisibility(View.VISIBLE);
            tv_test_tip.setVisibility(View.INVISIBLE);
            btn_test.setText(getString(R.string.app_restart_timer));
            testFlag = false;
        }
    }

    /**
     * Sends the stop command with a listener that ignores every callback; the caller decides how
     * the screen changes.
     */
    private void stopTest() {
        UkOptManager.getInstance(this).stopTestGlu(new TestGluListener() {

            @Override
            public void onTestGlu(BloodSugarBean gluData) {

            }

            @Override
            public void onTestProgress(int value) {

            }

            @Override
            public void onStopSuccess() {

            }

            @Override
            public void onStopFail() {

            }

            @Override
            public void onTestDis() {

            }

            @Override
            public void onStartFail() {

            }
        });

    }

    /**
     * Sends the stop and resets the screen at once, without waiting for the device's answer.
     */
    private void cancelTest() {
        stopTest();
        testFailed2();
    }

    private void showDialog(final BloodSugarBean data) {
        // The dialog and its button listeners are built once and kept for later results; the save
        // listener saves dialogData, the result now shown.
        dialogData = data;
        if (null == dialog) {
            dialog = new ConfirmDialog2(this);
            dialog.setNegativeOpt(getString(R.string.app_dont_save), new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dismissConfirmDialog();
                }
            });
            dialog.setActiveOpt(getString(R.string.app_save), new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dismissConfirmDialog();
                    if (bpd == null) {
                        bpd = new BloodSugarDao(GluTestActivity.this);
                    }
                    bpd.saveBloodSugar(dialogData);
                }
            });
        }
        // Fills the message template with the value and unit label. Unlike dearBp, the value shown
        // here in the other unit is the product by 18 with no rounding.
        String strContent = getString(R.string.app_blood_sugar6);
        boolean isMmolUnit = Utils.checkGluUnit(SpUtil.getGluUnit(this));
        String unit = "";
        if (isMmolUnit) {
            unit = getResources().getString(R.string.app_blood_sugar_unit);
        }else{
            unit = getResources().getString(R.string.app_blood_sugar_unit1);
        }
        strContent = Utils.replaceString(strContent, ((isMmolUnit)?data.getGluValue():data.getGluValue()*18)+unit);
        dialog.setContent(strContent);
        // The content is updated even while the activity is finishing, but the dialog is not shown
        // then.
        if (GluTestActivity.this.isFinishing()) {
            return;
        }
        // A dialog that is already open keeps showing and only receives the new content.
        if (dialog.isShowing()) {

        } else {
            dialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never built or is already closed.
     */
    private void dismissConfirmDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Holds the activity weakly, so queued messages such as the delayed message 9 do not keep a
     * closed activity alive.
     */
    private static class MyHander extends Handler {

        private WeakReference<GluTestActivity> reference;

        public MyHander(GluTestActivity activity) {
            reference = new WeakReference<GluTestActivity>(activity);
        }

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            GluTestActivity activity = reference.get();
            // Messages that arrive after the activity has been collected are dropped.
            if (activity == null) {
                return;
            }
            // Message 1 carries a BloodSugarBean result; message 9 is the delayed disconnect check
            // from onTestDis.
            switch (msg.what) {
                case 1:
                    activity.dearBp((BloodSugarBean) msg.obj);
                    break;
                case 9:
                    activity.testDis();
                    break;
                default:
                    break;
            }
        }
    }
}
