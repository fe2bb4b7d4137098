/*
 * Runs a fatigue measurement on the connected band and shows the result. A tap on the start button
 * checks the app-wide device for a connection, then starts detection through VPOperateManager. The
 * data listener updates the progress text until the device reports progress of 100 while FREE. It
 * then stops detection, turns the reported level into a score with getRandom, and offers to save
 * it through a confirm dialog that writes to FatigueDao. testFlag is the shared running state;
 * completion, wear or status errors, cancel and disconnect all clear it. A connect listener is
 * added in onResume and removed in onPause.
 */
package com.eltavel.fitup.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.dao.FatigueDao;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.FatigueBean;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.utils.Utils;
import com.eltavel.fitup.widget.CircleView;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.IFatigueDataListener;
import com.evmero.protocol.model.datas.FatigueData;
import com.evmero.protocol.model.enums.EDeviceStatus;
import com.wind.me.xskinloader.SkinManager;

import java.util.Random;

public class FatigueTestActivity extends BaseActivity implements View.OnClickListener,IBleWriteResponse {

    private final String tag = "FatigueTestActivity";
    private ImageButton ib_back, ib_fatigu_list;
    private CircleView cv_fatigue;
    private TextView tv_fatigue_value, tv_test_status,tv_fatigue_test_des;
    private Button btn_start_test;

    /**
     * True while a detection is running; decides whether the start button gives up or starts a
     * test, and whether onDestroy must stop detection.
     */
    private boolean testFlag;
    /**
     * Reset to 0 at each test start and set from getRandom only when the device returns a non-zero
     * result.
     */
    private int value;

    private FatigueDao fDao;

    /**
     * Created on the first valid result and reused for later ones; dialogData holds the result its
     * save button stores.
     */
    private ConfirmDialog2 dialog;
    private FatigueBean dialogData;

    /**
     * Kept so onPause removes the same instance added in onResume; when the device was not
     * connected at resume, no new listener is made and the field keeps its earlier value.
     */
    private ConnectListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fatigu_test);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_fatigue_status_bar);
        // Keeps the screen on for as long as this window is shown, so a running test stays
        // visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        ib_fatigu_list = findViewById(R.id.ib_fatigu_list);

        cv_fatigue = findViewById(R.id.cv_fatigue);
        tv_fatigue_value = findViewById(R.id.tv_fatigue_value);
        tv_test_status = findViewById(R.id.tv_test_status);
        tv_fatigue_test_des = findViewById(R.id.tv_fatigue_test_des);
        btn_start_test = findViewById(R.id.btn_start_test);
    }

    private void initData() {
        setFont();
        // Status and description stay hidden until a test starts or finishes.
        tv_test_status.setVisibility(View.INVISIBLE);
        tv_fatigue_test_des.setVisibility(View.INVISIBLE);
    }

    private void setFont() {
        tv_fatigue_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
    }

    private void addConnectStatusListener() {
        Devices device = ((MyApplication)getApplication()).getMyDevices();
        // Nothing is registered when no device is connected at resume.
        if (device != null && device.isConnect()) {
            String rssiStr = device.getRssi();
            // An empty RSSI string becomes 0 instead of reaching parseInt, which would throw
            // NumberFormatException on it.
            DeviceInfoBean bean = new DeviceInfoBean(device.getName(), rssiStr.isEmpty()? 0 : Integer.parseInt(rssiStr), device.getMac(), device.getDevNum());
            listener = new ConnectListener() {

                @Override
                public void onConnectSuccess() {

                }

                @Override
                public void onConnectFail() {

                }

                // Clears the shared device data and resets the screen to idle, the same visible
                // state cancelFatigue leaves, but without sending stopDetectFatigue.
                @Override
                public void onDisconnect() {
                    DeviceDataManager.getInstance().setConnecting(false);
                    DeviceDataManager.getInstance().clearDeviceData();
                    testFlag = false;
                    tv_fatigue_value.setText("--");
                    tv_test_status.setText("");
                    cv_fatigue.stop();
                    btn_start_test.setText(R.string.app_start);
                    showInfoToast(getString(R.string.app_device_unconnect));
                }

                @Override
                public void onBindError() {

                }


                @Override
                public void onPwd(PwdInfo pwdInfo) {

                }

                @Override
                public void onSocial(SocialMsg social) {

                }

                @Override
                public void onSwitchSetting(SwitchSetting switchSetting) {
                    // A null setting is skipped, leaving the stored custom setting as it was.
                    if (switchSetting != null) {
                        DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                    }
                }

                @Override
                public void onChipType(int deviceChipType) {
                    Logger.d(FatigueTestActivity.this, tag, "deviceChipType = " + deviceChipType);
                    // Written to the static AppConstants.deviceChipType, which lives beyond this
                    // activity.
                    AppConstants.deviceChipType = deviceChipType;
                }

                @Override
                public void onDeviceFunction(DeviceFunction function) {

                }

            };
            DeviceOptManager.getInstance(this).addConnectListener(bean, listener);
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_fatigu_list.setOnClickListener(this);
        btn_start_test.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_fatigu_list:
                Intent intent = new Intent();
                intent.setClass(this, FatigueListActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_start_test:
                startFatigueTest();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Added on every resume and removed in onPause, so disconnect handling is active only
        // while this screen is in front.
        addConnectStatusListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (listener != null) {
            DeviceOptManager.getInstance(this).removeConnectListener(listener);
        }
    }

    @Override
    protected void onDestroy() {
        // A test started here is stopped on the device before the activity ends.
        if (testFlag) {
            cancelFatigue();
        }
        // Closes the result dialog so its window is not left attached to a destroyed activity.
        dismissDialog();
        super.onDestroy();
    }

    private void startFatigueTest() {
        if (testFlag) {  //give up
            cancelFatigue();
        } else { //test
            Devices device = ((MyApplication)getApplication()).getMyDevices();
            // Connection is read from the app-wide device held by MyApplication, not from a local
            // field.
            if (device == null || !device.isConnect()) {
                showInfoToast(getString(R.string.app_device_unconnect));
                return;
            }
            testFatigue();
        }
    }

    private void testFatigue() {
        cv_fatigue.start();
        testFlag = true;
        btn_start_test.setText(R.string.app_give_up);

        // Clears the previous score and shows placeholders until this run reports.
        value = 0;
        tv_fatigue_value.setText("--");
        tv_test_status.setVisibility(View.VISIBLE);
        tv_fatigue_test_des.setVisibility(View.INVISIBLE);
        //开始测试疲劳
        IFatigueDataListener dataListener = new IFatigueDataListener() {
            @Override
            public void onFatigueDataListener(FatigueData fatigueData) {
                Logger.i(FatigueTestActivity.this, tag, fatigueData.toString());
                // FREE is the only status that carries progress. UNPASS_WEAR shows the wear error,
                // and any other status shows the app_device_do_other_detect message. Both of those
                // end the test and reset the screen.
                EDeviceStatus status = fatigueData.getDeviceState();
                if (EDeviceStatus.FREE == status) {
                    int progress = fatigueData.getProgress();
                    // At 100 or more the test is complete; below that only the text changes. For
                    // example, progress 45 shows the testing label, a space, the percent prefix,
                    // 45 and the percent suffix.
                    if (progress >= 100) {
                        cv_fatigue.stop();
                        testFlag = false;
                        btn_start_test.setText(R.string.app_start);
                        int result = fatigueData.getValue();
                        // A result of 0 is shown as an invalid test and no save dialog is offered.
                        if (0 == result) {
                            tv_fatigue_value.setText("--");
                            tv_test_status.setVisibility(View.VISIBLE);
                            tv_test_status.setText(R.string.app_fatigue_test_invalid);
                            tv_fatigue_test_des.setVisibility(View.INVISIBLE);
                        } else {
                            // The device's level becomes a score via getRandom; for example level
                            // 3 gives a value from 70 to 79.
                            value = getRandom(result);
                            tv_fatigue_value.setText("" + value);
                            tv_test_status.setVisibility(View.VISIBLE);
                            tv_test_status.setText(R.string.app_fatigue_test_finish);
                            tv_fatigue_test_des.setVisibility(View.VISIBLE);
                            FatigueBean fatigueBean = new FatigueBean();
                            // Date and time are taken when the result arrives, not when the test
                            // started.
                            fatigueBean.setDate(DateUtil.getDate(DateUtil.getTodayDate()));
                            fatigueBean.setTime(DateUtil.getCurTime());
                            fatigueBean.setValue(value);
                            showDialog(fatigueBean);
                        }
                        // Detection is stopped explicitly after completion; the stop listener is
                        // empty because the result was already handled above.
                        VPOperateManager.getMangerInstance(getApplicationContext()).stopDetectFatigue(FatigueTestActivity.this, new IFatigueDataListener() {
                            @Override
                            public void onFatigueDataListener(FatigueData fatigueData) {
                            }
                        });
                    } else {
                        tv_test_status.setText(getString(R.string.app_testing) + " " + getString(R.string.app_percent_pre) + fatigueData.getProgress() + getString(R.string.app_percent_suf));
                    }
                } else if (EDeviceStatus.UNPASS_WEAR == status) {
                    cv_fatigue.stop();
                    testFlag = false;
                    tv_fatigue_value.setText("--");
                    tv_test_status.setVisibility(View.INVISIBLE);
                    tv_test_status.setVisibility(View.INVISIBLE);
                    btn_start_test.setText(R.string.app_start);
                    showInfoToast(getString(R.string.app_wear_error));
                } else {
                    cv_fatigue.stop();
                    testFlag = false;
                    tv_fatigue_value.setText("--");
                    tv_test_status.setVisibility(View.INVISIBLE);
                    tv_test_status.setVisibility(View.INVISIBLE);
                    btn_start_test.setText(R.string.app_start);
                    showInfoToast(getString(R.string.app_device_do_other_detect));
                }
            }
        };

        // Results arrive on dataListener; this activity is passed as the IBleWriteResponse, whose
        // onResponse ignores the write code.
        VPOperateManager.getMangerInstance(getApplicationContext()).startDetectFatigue(FatigueTestActivity.this, dataListener);

    }

    private void cancelFatigue() {
        // The stop command's data callback is empty, and the screen is reset right away rather
        // than after the device answers.
        VPOperateManager.getMangerInstance(getApplicationContext()).stopDetectFatigue(FatigueTestActivity.this, new IFatigueDataListener() {
            @Override
            public void onFatigueDataListener(FatigueData fatigueData) {
            }
        });
        cv_fatigue.stop();
        testFlag = false;
        tv_fatigue_value.setText("--");
        tv_test_status.setVisibility(View.INVISIBLE);
        tv_test_status.setVisibility(View.INVISIBLE);
        btn_start_test.setText(R.string.app_start);
    }

    // maps the device's fatigue level to a random score in that level's range
    private int getRandom(int value) {
        // These defaults apply to any level outside 1 to 4.
        int max = 100;
        int min = 90;
        switch (value) {
            case 1:
                max = 100;
                min = 90;
                break;
            case 2:
                max = 90;
                min = 80;
                break;
            case 3:
                max = 80;
                min = 70;
                break;
            case 4:
                max = 70;
                min = 50;
                break;
        }
        Random random = new Random();

        // nextInt(max - min) returns 0 to max - min - 1, so the score lies in [min, max - 1].
        // Level 4 gives 50 to 69; level 1 or an unknown level gives 90 to 99. Every range has a
        // positive width, so nextInt never gets a zero bound.
        int ran = random.nextInt(max - min) + min;
        return ran;
    }

    /**
     * 进行是否保存疲劳度数据
     */
    private void showDialog(final FatigueBean fatigueBean) {
        // The dialog and its buttons are built only once; the save button saves dialogData, the
        // result now shown.
        dialogData = fatigueBean;
        if (dialog == null) {
            dialog = new ConfirmDialog2(this);
            dialog.setNegativeOpt(getString(R.string.app_dont_save), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i(FatigueTestActivity.this, tag, "no save");
                    dismissDialog();
                }
            });
            dialog.setActiveOpt(getString(R.string.app_save), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i(FatigueTestActivity.this, tag, "fatigueBean=" + dialogData.toString());
                    // The DAO is created on the first save and reused afterwards.
                    if (fDao == null) {
                        fDao = new FatigueDao(FatigueTestActivity.this);
                    }
                    fDao.insert(dialogData);
                    dismissDialog();
                }
            });
        }
        // The score is placed into the save description string before the dialog is shown, whether
        // it is new or reused.
        String text = Utils.replaceString(getString(R.string.app_fatigue_save_des1), "" + fatigueBean.getValue());
        dialog.setContent(text);
        dialog.show();
    }

    private void dismissDialog() {
        // Does nothing when no result dialog was ever created, as in onDestroy before any test has
        // finished.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Write acknowledgements from the start and stop commands are ignored.
     */
    @Override
    public void onResponse(int code) {

    }
}
