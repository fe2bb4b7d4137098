/*
 * Runs one ECG measurement on the connected wearable over one of two device stacks, picked in
 * onCreate from the stored connect service. The "service is UK" path drives DeviceOptManager and
 * UkOptManager and is tracked by ecgTestFlag; the other path drives
 * VPOperateManager.startDetectECG and is tracked by testFlag. Device callbacks feed samples into
 * originSings and the EcgView, refresh the heart rate, QT and HRV labels, and count not-worn
 * reports toward an abort. A MyHandler runs the timed start steps on the main thread. When a test
 * completes, a save dialog takes a remark, stores an EcgData through EcgDao and replaces this
 * screen with EcgInfoActivity.
 */
package com.eltavel.fitup.health.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.UkOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.EcgTestListener;
import com.eltavel.fitup.deviceopt.listener.ReadHealthListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.health.dao.EcgDao;
import com.eltavel.fitup.health.listener.EcgToDeviceListener;
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.health.util.DataUtils;
import com.eltavel.fitup.utils.AppInfoUtil;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.utils.Utils;
import com.eltavel.fitup.widget.ConfirmDialog;
import com.eltavel.fitup.widget.EcgView;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.TipDialog;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.data.IECGDetectListener;
import com.evmero.protocol.model.datas.EcgDetectInfo;
import com.evmero.protocol.model.datas.EcgDetectResult;
import com.evmero.protocol.model.datas.EcgDetectState;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EDeviceStatus;
import com.evmero.protocol.model.enums.EECGResultType;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.wind.me.xskinloader.SkinManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerECGPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerEcgToDevicePacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerReadHealthPacket;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Both paths share ecgData, originSings and startT, and each start method replaces them with new
 * objects. Any callback that reads them needs a start to have run first, or it meets null.
 */
public class EcgTestActivity extends BaseActivity implements View.OnClickListener {

    private final String tag = "EcgTestActivity";

    /**
     * Status listener for the UK test that setListener starts. Status 1 puts the screen into
     * testing, 2 ends the run and builds the result, 3 counts one not-worn report and aborts on
     * the fifth, and 4 aborts at once.
     */
    private EcgTestListener ecgTestListener = new EcgTestListener() {
        @Override
        public void onEcgTestStatus(int status) {
            Logger.d(EcgTestActivity.this, tag, "自动结束：onEcgTestStatus=" + status);
            // Stored so the packet callback below shows progress only while the last status was 1.
            connectStatus = status;
            if (status == 1) {
                ecgTestFlag = true;
                String des = getString(R.string.app_testing);
                tv_test_des.setText(des);
                btn_test.setText(R.string.app_stop);
            } else if (status == 2) {
                DeviceOptManager.getInstance(EcgTestActivity.this).setEcgTestNotify(false);
                ecgTestFlag = false;
                // Putting startEcg back to 0 means any late sample chunks are drawn and stored as
                // zeros.
                startEcg = 0;
                tv_test_des.setText(getString(R.string.app_ecg_detect_des));
                btn_test.setText(R.string.app_start);
                ev_ecg.stopDrawEcg();
                // Builds the record from the samples collected so far, clears ecgTestFlag and
                // opens the save dialog.
                dearUKResult();
            } else if (status == 3) {
                // wearCount is reset by startUKEcgMeasure, stopUKEcgMeasure and dearUKResult, so
                // the five reports must come within one run. Reports one to four only change the
                // text, and the fifth stops the test.
                wearCount++;
                String des = getString(R.string.app_ecg_not_wear);
                tv_test_des.setText(des);
                if (wearCount >= 5) {
                    DeviceOptManager.getInstance(EcgTestActivity.this).setEcgTestNotify(false);
                    stopUKEcgMeasure();
                    // With the hard-coded package name the test just stops. Otherwise the reminder
                    // dialog opens with isStart false, so its button stops the test again rather
                    // than starting one.
                    if (!packName.equals("com.hl.deepfit")) {
                        showReminderDialog(false);
                    }
                }
            } else if (status == 4) {
                DeviceOptManager.getInstance(EcgTestActivity.this).setEcgTestNotify(false);
                stopUKEcgMeasure();
                if (!packName.equals("com.hl.deepfit")) {
                    showReminderDialog(false);
                }
            }
        }

        @Override
        public void onEcgTestData(List<Integer> originSign, List<Integer> filterSigns) {
            // Until message 3 sets startEcg to 1, 4.5 s after the start, each chunk is replaced by
            // zeros of the same length. The trace and the stored signal keep their timing but show
            // a flat line; for example, a 25-sample chunk adds 25 zeros.
            if (startEcg == 0) {
                List<Integer> list = new ArrayList<>();
                for (int i = 0; i < filterSigns.size(); i++) {
                    list.add(0);
                }
                originSings.addAll(list);
                ev_ecg.addAdc(list);
            } else {
                originSings.addAll(filterSigns);
                ev_ecg.addAdc(filterSigns);
            }
        }

        @Override
        public void onEcgTestData(ApplicationLayerECGPacket ecgPacket) {
            // Labels and ecgData are overwritten by every packet, so the saved heart rate, QT and
            // HRV are the last reported values, not means. Respiration rate is always stored as 0
            // on this path.
            tv_rate_num.setText(ecgPacket.getBpmNumber() + "");
            tv_qt_num.setText(ecgPacket.getQtNumber() + "");
            tv_hrv_num.setText(ecgPacket.getHrvNumber() + "");
            ecgData.setAvgHr(ecgPacket.getBpmNumber());
            ecgData.setAvgResRate(0);
            ecgData.setAvgQt(ecgPacket.getQtNumber());
            ecgData.setAvgHrv(ecgPacket.getHrvNumber());
            if (connectStatus == 1) {
                int progress = ecgPacket.getProgress();
                // Progress above 100 is shown as 99, and 0 or less shows the plain testing text.
                // For example, 104 shows "(99%)" and 37 shows "(37%)".
                if (progress > 100) {
                    progress = 99;
                }
                String des = getString(R.string.app_testing);
                if (progress <= 0) {
                    tv_test_des.setText(des);
                } else {
                    tv_test_des.setText(des + " (" + progress + "%)");
                }
            }
        }
    };
    /**
     * A new instance is built on each onResume. It sorts UK stream packets by data type: 1 start,
     * 2 readings, 3 samples, 4 test state.
     */
    private EcgToDeviceListener ecgToDeviceListener;
    /**
     * Assigned only inside addConnectStatusListener.
     */
    private ConnectListener listener;

    private ImageButton ib_back;

    private TextView tv_test_des;
    private EcgView ev_ecg;
    private TextView tv_rate_num;
    private TextView tv_qt_num;
    private TextView tv_hrv_num;
    private Button btn_test;

    private boolean ecgTestFlag = false;// 是否在测试ecg

    /**
     * Refreshed from the application on every test button press; onCreate reads its name and MAC
     * without a null check.
     */
    private Devices myDevice = null;
    /**
     * Read in onCreate. Only the exact text "service is UK" selects the UK path anywhere in this
     * class.
     */
    private String service = "";
    /**
     * Set by message 1 when a VP result arrives. While it is true, further ADC samples are
     * dropped.
     */
    private boolean resultFlag;
    /**
     * True while a VP-path measurement runs. It also blocks back navigation, just as ecgTestFlag
     * does for the UK path.
     */
    private boolean testFlag;

    /**
     * 0 during the first 4.5 s of a UK test, while status-listener samples are zeroed. Message 3
     * sets it to 1.
     */
    private int startEcg = 0;

    private Handler handler;

    /**
     * Not-worn reports in the current UK run. Both listeners stop the test at five.
     */
    private int wearCount = 0;
    /**
     * Set when the UK device reports test state 2 with progress at 95 or more. Together with
     * progress above 95 it ends the run and offers to save.
     */
    private boolean isSaveData = false;
    /**
     * Set by a not-worn report and cleared by test state 1. While set, data-type 2 packets do not
     * touch the labels or progress.
     */
    private boolean isPause = false;
    /**
     * Last UK stream progress, with anything above 100 stored as 99. It decides whether an ending
     * run is kept.
     */
    private int ecgProgress = 0;

    /**
     * Save dialog for results from dearResult or dearUKResult, built once and then reused.
     */
    private Dialog confirmDialog;
    /**
     * Built on the first showConfirm call and reused after that.
     */
    private ConfirmDialog resultDialog;

    /**
     * Record for the current run. It is replaced on each start, and saveTestEcg may replace it
     * again.
     */
    private EcgData ecgData;
    /**
     * Every sample drawn in the current test, zeros included. It becomes the stored filter signal.
     */
    private List<Integer> originSings;
    /**
     * VP HRV readings; a value of 255 is never added. dearResult averages the list.
     */
    private List<Integer> hrvList;
    /**
     * VP heart-rate readings with zeros left out, averaged by dearResult.
     */
    private List<Integer> hvList;
    /**
     * VP QT readings with zeros left out, averaged by dearResult.
     */
    private List<Integer> qtList;
    /**
     * Wall-clock time when the test started. It is the record time whenever the device gives none.
     */
    private long startT;
    /**
     * VP not-worn count. It is reset only when a VP test starts.
     */
    private int notWearCount;
    /**
     * Every packet from the UK stream in the current run, in arrival order, handed to DataUtils
     * when saving.
     */
    private List<ApplicationLayerEcgToDevicePacket> ecgPackets;

    /**
     * Created lazily by saveEcg or saveTestEcg.
     */
    private EcgDao ecgDao;

    private TipDialog tipDialog;

    private Dialog reminderDialog;

    private CheckBox cb_reminder;

    private Button btn_ecg_measure_get;

    /**
     * Read from a string resource. One hard-coded value hides the reminder image and checkbox and
     * starts tests without the reminder.
     */
    private String packName;

    /**
     * Stays false for the first 6 s of a UK run, until message 7. Until then, data-type 3 samples
     * are zeroed.
     */
    private boolean isTestDataFlag = false;
    /**
     * Save dialog for UK runs ended by the stream listener, built once.
     */
    private Dialog testEcgConfirm;

    /**
     * Last status from ecgTestListener; it stays 0 until the first status arrives.
     */
    private int connectStatus = 0;

    /**
     * Set in onCreate and cleared in onDestroy, so it refers to the live screen only.
     */
    public static EcgTestActivity instance;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        myDevice = ((MyApplication) getApplication()).getMyDevices();
        // The stored SDK type per device name and MAC is 1 for the UK service and 0 otherwise.
        service = SpUtil.getConnectService(this, myDevice.getName(), myDevice.getMac());
        if (service.equals("service is UK")) {
            SpUtil.setConnectServiceSdkType(this, myDevice.getName(), myDevice.getMac(), 1);
        } else {
            SpUtil.setConnectServiceSdkType(this, myDevice.getName(), myDevice.getMac(), 0);
        }
        setContentView(R.layout.activity_ecg_test);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_ecg_test_status_bar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        packName = getResources().getString(R.string.app_package_name);
        // initView must come first, because setFont styles the labels it looks up and addListener
        // needs the two buttons.
        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        tv_test_des = findViewById(R.id.tv_test_des);
        ev_ecg = findViewById(R.id.ev_ecg);
        tv_rate_num = findViewById(R.id.tv_rate_num);
        tv_qt_num = findViewById(R.id.tv_qt_num);
        tv_hrv_num = findViewById(R.id.tv_hrv_num);
        btn_test = findViewById(R.id.btn_test);
    }

    private void initData() {
        // Created on the main thread in onCreate, so every delayed start step runs on the UI
        // thread.
        handler = new MyHandler(this);
        setFont();
    }

    private void setFont() {
        tv_rate_num.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        tv_qt_num.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        tv_hrv_num.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
    }

    /**
     * Registers a listener that resets the screen on disconnect, but only while a device is
     * connected.
     */
    private void addConnectStatusListener() {
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        if (myDevices != null && myDevices.isConnect()) {
            String r = myDevices.getRssi();
            // An empty RSSI becomes 0. Any other text goes through Integer.parseInt and must be
            // numeric.
            DeviceInfoBean deviceInfoBean = new DeviceInfoBean(myDevices.getName(), (r.isEmpty() ? 0 : Integer.parseInt(r)), myDevices.getMac(), myDevices.getDevNum());
            listener = new ConnectListener() {
                @Override
                public void onConnectSuccess() {

                }

                @Override
                public void onConnectFail() {

                }

                @Override
                public void onDisconnect() {
                    // Clears the VP flags, the labels and the trace; ecgTestFlag keeps its value.
                    Logger.i(EcgTestActivity.this, tag, "on disconnect");
                    testFlag = false;
                    resultFlag = false;
                    ev_ecg.stopDrawEcg();
                    tv_test_des.setText("");
                    tv_rate_num.setText("--");
                    tv_qt_num.setText("--");
                    tv_hrv_num.setText("--");
                    btn_test.setText(getString(R.string.app_begin));
                    showInfoToast(getString(R.string.app_device_unconnect));
                }

                @Override
                public void onSwitchSetting(SwitchSetting switchSetting) {
                    // A null setting is ignored, so the stored custom settings are only ever
                    // replaced, never cleared.
                    if (switchSetting != null) {
                        DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                    }
                }

                @Override
                public void onChipType(int chipType) {
                    // Stores the chip type in a static field shared across the app.
                    AppConstants.deviceChipType = chipType;
                }

                @Override
                public void onDeviceFunction(DeviceFunction deviceFunction) {

                }

                @Override
                public void onPwd(PwdInfo pwdInfo) {

                }

                @Override
                public void onSocial(SocialMsg socialMsg) {

                }

                @Override
                public void onBindError() {

                }
            };
            // The listener is tied to this device's name, RSSI, MAC and number.
            DeviceOptManager.getInstance(this).addConnectListener(deviceInfoBean, listener);
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        btn_test.setOnClickListener(this);
    }

    /**
     * Theme 2 sets the status bar to non-dark, and any other theme sets it to dark. A stream
     * listener is then built, which holds the session logic for the UK device stream.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (SpUtil.getSelectTheme(getApplicationContext()) == 2) {
            setStatusBarDark(false);
        } else {
            setStatusBarDark(true);
        }
        // The listener below handles packets only while this shared value is 1; it is set again on
        // every resume.
        AppConstants.ecgTestToDevice = 1;
        ecgToDeviceListener = new EcgToDeviceListener() {
            @Override
            public void onEcgToDevice(ApplicationLayerEcgToDevicePacket packet) {
                if (AppConstants.ecgTestToDevice == 1) {
                    // Data type 1 opens a session: the buffers are emptied, drawing restarts and
                    // the screen shows testing. originSings and ecgPackets must already exist from
                    // startUKEcgMeasure.
                    if (packet != null && packet.getDataType() == 1) {
                        Logger.d(EcgTestActivity.this, tag, "App开始测试Ecg");
                        ev_ecg.startDrawEcg(false);
                        originSings.clear();
                        ecgPackets.clear();
                        ecgTestFlag = true;
                        String des = getString(R.string.app_testing);
                        tv_test_des.setText(des);
                        btn_test.setText(R.string.app_stop);
                    }
                    // Data type 2 carries readings and progress. Paused packets are skipped, so a
                    // run keeps the last progress from before the pause.
                    if (packet != null && packet.getDataType() == 2) {
                        if (!isPause) {
                            tv_rate_num.setText(packet.getBpmNumber() + "");
                            tv_qt_num.setText(packet.getQtNumber() + "");
                            tv_hrv_num.setText(packet.getHrvNumber() + "");
                            ecgProgress = packet.getProgress();
                            if (ecgProgress > 100) {
                                ecgProgress = 99;
                            }
                            String des = getString(R.string.app_testing);
                            if (ecgProgress <= 0) {
                                tv_test_des.setText(des);
                            } else {
                                tv_test_des.setText(des + " (" + ecgProgress + "%)");
                            }
                        }
                    }
                    // Data type 3 carries samples. Until message 7 sets isTestDataFlag, the
                    // packet's own list is replaced with zeros, so ecgPackets later holds the
                    // zeroed copy as well.
                    if (packet != null && packet.getDataType() == 3) {
                        if (isTestDataFlag) {
                            originSings.addAll(packet.getFilterSigns());
                            ev_ecg.addAdc(packet.getFilterSigns());
                        } else {
                            List<Integer> list = new ArrayList<>();
                            for (int i = 0; i < packet.getFilterSigns().size(); i++) {
                                list.add(0);
                            }
                            packet.setFilterSigns(list);
                            originSings.addAll(list);
                            ev_ecg.addAdc(list);
                        }
                    }
                    if (packet != null && packet.getDataType() == 4) {
                        // Test state 3 is a not-worn report. It disables saving, pauses updates,
                        // and on the fifth report in one run stops the test and shows the reminder
                        // dialog.
                        if (packet.getTestState() == 3) {
                            wearCount++;
                            isSaveData = false;
                            isPause = true;
                            String des = getString(R.string.app_ecg_not_wear);
                            tv_test_des.setText(des);
                            if (wearCount >= 5) {
                                DeviceOptManager.getInstance(EcgTestActivity.this).setEcgTestNotify(false);
                                stopUKEcgMeasure();
                                showReminderDialog(false);
                            }
                        }
                        // Test state 1 resumes readings after a not-worn pause.
                        if (packet.getTestState() == 1) {
                            isPause = false;
                        }
                        // Test state 4 aborts the run without saving.
                        if (packet.getTestState() == 4) {
                            DeviceOptManager.getInstance(EcgTestActivity.this).setEcgTestNotify(false);
                            stopUKEcgMeasure();
                            showReminderDialog(false);
                            isSaveData = false;
                        }
                        // Test state 2 ends the run. Under 95% the run is dropped; otherwise
                        // saving is allowed below. For example, 80% stops with the reminder
                        // dialog, and 97% sets isSaveData.
                        if (packet.getTestState() == 2) {
                            if (ecgProgress < 95) {
                                DeviceOptManager.getInstance(EcgTestActivity.this).setEcgTestNotify(false);
                                stopUKEcgMeasure();
                                isSaveData = false;
                                showReminderDialog(false);
                            } else {
                                isSaveData = true;
                            }
                        }
                    }
                    // Every packet is kept whatever its type, so DataUtils can rebuild the record
                    // from the raw stream.
                    ecgPackets.add(packet);
                    // Both the end state and progress strictly above 95 are needed. At 97% the run
                    // stops drawing, stops the device test and opens the save dialog.
                    // stopUKEcgMeasure clears isSaveData, so this runs once per run.
                    if (isSaveData && ecgProgress > 95) {
                        Logger.d(EcgTestActivity.this, tag, "App结束测试Ecg");
                        ecgTestFlag = false;
                        startEcg = 0;
                        btn_test.setText(R.string.app_start);
                        ev_ecg.stopDrawEcg();
                        stopUKEcgMeasure();
                        tv_test_des.setText(getString(R.string.app_ecg_detect_des));
                        testFlag = false;
                        showTestEcgConfirm();
                    }
                }
            }
        };
        // The new listener is registered and drawing resumed only for a UK test that is already
        // running; otherwise setListener registers it when a test starts.
        if (ecgTestFlag) {
            if (ev_ecg != null) {
                Logger.d(EcgTestActivity.this, tag, "EcgTestAct onResume setEcgToDeviceListener");
                UkOptManager.getInstance(this).setEcgToDeviceListener(ecgToDeviceListener);
                ev_ecg.resume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Stops a running test on a connected device: the UK path only when ecgTestFlag is set, the VP
     * path always. It then unregisters the stream listener and drops any pending messages 2, 3 and
     * 7.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d(this, tag, "EcgTestAct onDestroy");
        if (myDevice != null && myDevice.isConnect()) {
            if (service.equals("service is UK")) {
                if (ecgTestFlag) {
                    DeviceOptManager.getInstance(EcgTestActivity.this).setEcgTestNotify(false);
                    DeviceOptManager.getInstance(EcgTestActivity.this).stopEcgTest(ecgTestListener);
                    ev_ecg.stopDrawEcg();
                }
            } else {
                dismissSaveDialog();
                stopEcgMeasure();
            }
        }
        // Cleared after the stop calls, so other code sees no live screen once teardown begins.
        instance = null;
        UkOptManager.getInstance(this).stopEcgToDeviceListener();
        handler.removeMessages(2);
        handler.removeMessages(3);
        handler.removeMessages(7);
    }

    private void setTestBtnEnabled() {
        btn_test.setEnabled(true);
    }

    /**
     * Holds the activity through a weak reference so queued delayed messages do not keep it
     * reachable. Each what code maps to one step: 1 VP result, 2 enable the button, 3 end
     * status-sample zeroing, 4 start the UK test, 5 health check, 6 stop reminder, 7 allow real
     * stream samples.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<EcgTestActivity> reference;

        public MyHandler(EcgTestActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EcgTestActivity activity = reference.get();
            // Messages that arrive after the activity has been collected are ignored.
            if (activity == null) {
                return;
            }
            if (msg.what == 1) {
                // resultFlag is set before the record is built, so ADC samples arriving from now
                // on are not appended.
                activity.resultFlag = true;
                activity.dearResult((EcgDetectResult) msg.obj);
            } else if (msg.what == 2) {
                activity.setTestBtnEnabled();
            } else if (msg.what == 3) {
                activity.setStartEcg();
            } else if (msg.what == 4) {
                activity.setListener();
            } else if (msg.what == 5) {
                activity.getHealth();
            }else if (msg.what == 6){
                activity.showReminderDialog(false);
            }else if (msg.what == 7){
                activity.getDataFlag();
            }
        }
    }

    /**
     * Leaving is refused while either test runs, so the device is never left measuring without
     * this screen.
     */
    @Override
    public void onBackPressed() {
        if (ecgTestFlag || testFlag) {
            String str = getResources().getString(R.string.app_stop_measure_first);
            showInfoToast(str);
        } else {
            finish();
        }
    }

    /**
     * The back button follows the same rule as onBackPressed. The test button toggles: it starts a
     * test when none is running and stops the running one otherwise, routed by the stored service.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                if (ecgTestFlag || testFlag) {
                    String str = getResources().getString(R.string.app_stop_measure_first);
                    showInfoToast(str);
                    return;
                }
                finish();
                break;
            case R.id.btn_test:
                myDevice = ((MyApplication) getApplication()).getMyDevices();
                Logger.d(this, tag, "myDevice=" + myDevice + "\tservice=" + service);
                if (myDevice != null) {
                    if (myDevice.isConnect()) {
                        // No test starts during a data sync, but a running one is stopped. The
                        // flags are cleared in every rejected case, so the screen returns to idle.
                        if (!DeviceDataManager.getInstance().isSyncData()) {
                            if (service.equals("service is UK")) {
                                // If the device supports state sync, a UK start first goes through
                                // getHealth (message 5), which checks for busy, low-power and
                                // charging before it starts.
                                if (DeviceDataManager.getInstance().getFunctionDeviceSupportData() != null && DeviceDataManager.getInstance().getFunctionDeviceSupportData().getDeviceStateSync() == EFunctionStatus.SUPPORT) {
                                    if (!ecgTestFlag) {
                                        handler.sendEmptyMessage(5);
                                    } else {
                                        stopUKEcgMeasure();
                                    }
                                } else {
                                    if (!ecgTestFlag) {
                                        // With the hard-coded package name the reminder is never
                                        // shown. Otherwise a stored reminder of 1 shows the
                                        // instructions first, and the dialog's button starts the
                                        // test.
                                        if (packName.equals("com.hl.deepfit")) {
                                            startUKEcgMeasure();
                                        } else {
                                            if (SpUtil.getEcgReminder(getApplicationContext()) == 1) {
                                                showReminderDialog(true);
                                            } else {
                                                startUKEcgMeasure();
                                            }
                                        }
                                    } else {
                                        stopUKEcgMeasure();
                                    }
                                }
                            } else {
                                // The VP path toggles on testFlag, since ecgTestFlag is never set
                                // for it.
                                if (testFlag) {
                                    stopEcgMeasure();
                                } else {
                                    if (packName.equals("com.hl.deepfit")) {
                                        startEcgMeasure();
                                    } else {
                                        if (SpUtil.getEcgReminder(getApplicationContext()) == 1) {
                                            showReminderDialog(true);
                                        } else {
                                            startEcgMeasure();
                                        }
                                    }
                                }
                            }
                        } else if (service.equals("service is UK") && ecgTestFlag) {
                            stopUKEcgMeasure();
                        } else if (!service.equals("service is UK") && testFlag) {
                            stopEcgMeasure();
                        } else {
                            showInfoToast(getResources().getString(R.string.app_is_sync));
                            ecgTestFlag = false;
                            testFlag = false;
                        }
                    } else {
                        showInfoToast(getResources().getString(R.string.app_device_unconnect));
                        ecgTestFlag = false;
                        testFlag = false;
                    }
                } else {
                    showInfoToast(getResources().getString(R.string.app_device_unconnect));
                    ecgTestFlag = false;
                    testFlag = false;
                }
                break;
        }
    }

    /**
     * Reads the device's health state and starts the UK test only if the device is not busy, not
     * on low power and not charging (battery status 1). With no stored password info the charging
     * check is skipped.
     */
    private void getHealth() {
        final Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        if (myDevices != null && myDevices.isConnect()) {
            DeviceOptManager.getInstance(this).readHealth(new ReadHealthListener() {
                @Override
                public void onReadHealthData(ApplicationLayerReadHealthPacket packet) {
                    // Utils.checkHealthStatus returning true is treated as the device being busy
                    // with another task.
                    if (Utils.checkHealthStatus(packet)) {
                        showInfoToast(getResources().getString(R.string.app_device_busy));
                    } else {
                        if (DeviceDataManager.getInstance().isLowPower()) {
                            showInfoToast(getResources().getString(R.string.app_uk_low_power_des));
                        } else {
                            PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                            if (pwdInfo != null) {
                                if (pwdInfo.getBatteryStatus() == 1) {
                                    // 充电中
                                    showInfoToast(getString(R.string.app_charging_hint));
                                } else {
                                    if (packName.equals("com.hl.deepfit")) {
                                        startUKEcgMeasure();
                                    } else {
                                        if (SpUtil.getEcgReminder(getApplicationContext()) == 1) {
                                            showReminderDialog(true);
                                        } else {
                                            startUKEcgMeasure();
                                        }
                                    }
                                }
                            } else {
                                // Same start choice as the branch above, used when no password
                                // info exists.
                                if (packName.equals("com.hl.deepfit")) {
                                    startUKEcgMeasure();
                                } else {
                                    if (SpUtil.getEcgReminder(getApplicationContext()) == 1) {
                                        showReminderDialog(true);
                                    } else {
                                        startUKEcgMeasure();
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onSendSuccess() {

                }

                // A failed health request is reported as a busy device, and no test starts.
                @Override
                public void onSendFail() {
                    showInfoToast(getResources().getString(R.string.app_device_busy));
                }
            });
        }
    }

    /**
     * Builds the instruction dialog once but rebinds its button on every call, so the button
     * follows the latest isStart. True starts a test and stores the checkbox, where checked stores
     * 0 so the reminder is skipped next time; false only stops the test.
     */
    private void showReminderDialog(final boolean isStart) {
        if (reminderDialog == null) {
            reminderDialog = new FullDialog(this);
            View itemView = LayoutInflater.from(this).inflate(R.layout.view_ecg_reminder, null);
            ImageView iv_ecg = itemView.findViewById(R.id.iv_ecg);
            TextView tv_ecg_measure_des = itemView.findViewById(R.id.tv_ecg_measure_des);
            cb_reminder = itemView.findViewById(R.id.cb_reminder);
            btn_ecg_measure_get = itemView.findViewById(R.id.btn_ecg_measure_get);
            // Only apps other than the hard-coded package pick a picture and text from the stored
            // device name; the hard-coded package hides both the picture and the checkbox.
            if (!packName.equals("com.hl.deepfit")) {
                String deviceName = SpUtil.getDeviceName(getApplicationContext());
                // A listed set of device names, compared ignoring case, gets the alternate image
                // and description; a null name gets the default ones.
                if (deviceName != null && (deviceName.equalsIgnoreCase("gt2") ||
                        deviceName.equalsIgnoreCase("h1") ||
                        deviceName.equalsIgnoreCase("c7") ||
                        deviceName.equalsIgnoreCase("wa-8") ||
                        deviceName.equalsIgnoreCase("e88p"))) {
                    SkinManager.get().setImageDrawable(iv_ecg, R.drawable.img_ecg_gt2);
                    tv_ecg_measure_des.setText(getString(R.string.app_ecg_measure_des3));
                } else {
                    SkinManager.get().setImageDrawable(iv_ecg, R.drawable.img_ecg);
                    tv_ecg_measure_des.setText(getString(R.string.app_ecg_measure_des));
                }
            } else {
                iv_ecg.setVisibility(View.GONE);
                cb_reminder.setVisibility(View.GONE);
            }
            reminderDialog.setContentView(itemView);
        }
        btn_ecg_measure_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissReminderDialog();
                if (isStart) {
                    if (cb_reminder.isChecked()) {
                        SpUtil.setEcgReminder(getApplicationContext(), 0);
                    } else {
                        SpUtil.setEcgReminder(getApplicationContext(), 1);
                    }
                    if (service.equals("service is UK")) {
                        startUKEcgMeasure();
                    } else {
                        startEcgMeasure();
                    }
                } else {
                    if (service.equals("service is UK")) {
                        stopUKEcgMeasure();
                    } else {
                        stopEcgMeasure();
                    }
                }
            }
        });
        // Showing a dialog on a finishing activity can fail on its window token, so that case is
        // skipped. A dialog that is already open is not shown twice.
        if (!isFinishing() && !reminderDialog.isShowing()) {
            reminderDialog.show();
        }
    }

    private void dismissReminderDialog() {
        if (reminderDialog != null && reminderDialog.isShowing()) {
            reminderDialog.dismiss();
        }
    }

    /**
     * Runs from message 3, 4.5 s after a UK start, so status-listener samples are drawn as
     * measured from then on.
     */
    private void setStartEcg() {
        startEcg = 1;
    }

    /**
     * Starts the UK test on the device. A listed set of device names goes straight to enabling
     * notifications; the rest must first switch the ECG characteristic on. Any step that returns
     * false ends the sequence with a log line.
     */
    private void setListener() {
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        if (myDevices != null && (myDevices.getName().equalsIgnoreCase("v19")
                || myDevices.getName().equalsIgnoreCase("v19s")
                || myDevices.getName().equalsIgnoreCase("y3s")
                || myDevices.getName().equalsIgnoreCase("k3")
                || myDevices.getName().equalsIgnoreCase("osmile")
                || myDevices.getName().equalsIgnoreCase("fitrus"))) {
            if (DeviceOptManager.getInstance(EcgTestActivity.this).setEcgTestNotify(true)) {
                DeviceOptManager.getInstance(EcgTestActivity.this).startEcgTest(ecgTestListener);
            } else {
                Logger.d(EcgTestActivity.this, tag, "enter EcgTest fail");
            }
        } else {
            if (UkOptManager.getInstance(EcgTestActivity.this).setEcgCharacteristic(true)) {
                if (DeviceOptManager.getInstance(EcgTestActivity.this).setEcgTestNotify(true)) {
                    DeviceOptManager.getInstance(EcgTestActivity.this).startEcgTest(ecgTestListener);
                } else {
                    Logger.d(EcgTestActivity.this, tag, "enter EcgTest fail");
                }
            } else {
                Logger.d(EcgTestActivity.this, tag, "setEcgCharacteristic enter EcgTest fail");
            }
        }
        // Registered even when starting failed, so stream packets still reach ecgToDeviceListener.
        UkOptManager.getInstance(EcgTestActivity.this).setEcgToDeviceListener(ecgToDeviceListener);
    }

    /**
     * Resets per-run state, then schedules the start sequence. Message 4 runs setListener at once,
     * 3 ends status-sample zeroing at 4.5 s, 2 re-enables the button at 5 s, and 7 lets real
     * stream samples through at 6 s.
     */
    private void startUKEcgMeasure() {
        ecgTestFlag = true;
        isSaveData = false;
        ecgProgress = 0;
        wearCount = 0;
        isTestDataFlag = false;
        // The button stays disabled until message 2, so the run cannot be stopped before the start
        // steps are queued through.
        btn_test.setEnabled(false);
        String des = getString(R.string.app_prepare_test_ecg);
        tv_test_des.setText(des);
        btn_test.setText(R.string.app_stop);
        ev_ecg.startDrawEcg(false);
        startT = System.currentTimeMillis();
        ecgData = new EcgData();
        originSings = new ArrayList<>();
        ecgPackets = new ArrayList<>();
        tv_rate_num.setText("--");
        tv_qt_num.setText("--");
        tv_hrv_num.setText("--");
        // setListener goes through the handler rather than being called directly, so it runs after
        // the screen changes above are done.
        handler.sendEmptyMessage(4);
        handler.sendEmptyMessageDelayed(2, 5 * 1000);
        handler.sendEmptyMessageDelayed(3, 4500);
        // A pending message 7 from an earlier run is removed first, so it cannot let real samples
        // through early in this one.
        handler.removeMessages(7);
        handler.sendEmptyMessageDelayed(7, 6000);

        // The UK path stores a fixed 250 for both sampling and drawing frequency. The VP path
        // takes both from onEcgDetectInfoChange.
        ecgData.setFrequency(250);
        ecgData.setDrawFrequency(250);
    }

    private void getDataFlag(){
        isTestDataFlag = true;
    }

    /**
     * Starts VP detection and resets the reading lists. The listener handles result, state, info
     * and raw ADC callbacks; every one but the info callback is ignored once testFlag is cleared.
     */
    private void startEcgMeasure() {
        testFlag = true;
        ev_ecg.startDrawEcg(true);

        startT = System.currentTimeMillis();
        ecgData = new EcgData();
        notWearCount = 0;
        originSings = new ArrayList<>();
        hvList = new ArrayList<>();
        qtList = new ArrayList<>();
        hrvList = new ArrayList<>();
        tv_rate_num.setText("--");
        tv_qt_num.setText("--");
        tv_hrv_num.setText("--");
        resultFlag = false;

        // The write reply is not checked, so the screen switches to testing whether or not the
        // command was accepted.
        VPOperateManager.getMangerInstance(getApplicationContext()).startDetectECG(new BleWriteResponse() {
                    @Override
                    public void onResponse(int i) {

                    }
                },
                true,
                new IECGDetectListener() {
                    @Override
                    public void onEcgDetectResultChange(EcgDetectResult ecgDetectResult) {
                        Logger.i(EcgTestActivity.this, tag, "ecgDetectResult = " + ecgDetectResult.toString());
                        if (testFlag) {
                            // The result is posted through message 1 with a 3 s delay, and only if
                            // testFlag is still set when it arrives.
                            Message message = new Message();
                            message.what = 1;
                            message.obj = ecgDetectResult;
                            handler.sendMessageDelayed(message, 3000);
                        }
                    }

                    @Override
                    public void onEcgDetectStateChange(EcgDetectState ecgDetectState) {
                        Logger.i(EcgTestActivity.this, tag, "ecgDetectState = " + ecgDetectState.toString());
                        // State changes after a stop are ignored, so a stopped test cannot be
                        // aborted or counted again.
                        if (testFlag) {
                            EDeviceStatus status = ecgDetectState.getDeviceState();

                            // Only the FREE state carries wear, progress and readings. Low charge,
                            // failed wear and any other state stop the test, each with its own
                            // toast.
                            if (status == EDeviceStatus.FREE) {
                                int wear = ecgDetectState.getWear();
                                // Wear 1 counts as not worn. The first report is silent, the
                                // second to fifth show a warning, and the sixth shows the failure
                                // tip, stops the test and may offer the reminder. For example,
                                // count 2 warns and count 6 aborts.
                                if (wear == 1) {
                                    notWearCount++;
                                    if (notWearCount > 1) {
                                        if (notWearCount > 5) {
                                            showTip();
                                            stopEcgMeasure();
                                            if (!packName.equals("com.hl.deepfit")) {
                                                showReminderDialog(false);
                                            }
                                        } else {
                                            String des = getString(R.string.app_ecg_not_wear);
                                            tv_test_des.setText(des);
                                            showInfoToast(des);
                                        }
                                    }
                                } else {
                                    // Progress of 100 or more is shown as 99, so the screen never
                                    // reads complete before the result arrives.
                                    int pro = ecgDetectState.getProgress();
                                    if (pro >= 100) {
                                        pro = 99;
                                    }
                                    String des = getString(R.string.app_testing);
                                    tv_test_des.setText(des + " (" + pro + "%)");
                                    int hr = ecgDetectState.getHr1();
                                    int qt = ecgDetectState.getQtc();
                                    int hrv = ecgDetectState.getHrv();
                                    // Heart rate or QT of 0, and HRV of 255, mean no reading. They
                                    // update neither the label nor the lists, which keeps them out
                                    // of the averages.
                                    if (hr != 0) {
                                        tv_rate_num.setText(hr + "");
                                        hvList.add(hr);
                                    }
                                    if (qt != 0) {
                                        tv_qt_num.setText(qt + "");
                                        qtList.add(qt);
                                    }
                                    if (hrv != 255) {
                                        tv_hrv_num.setText(hrv + "");
                                        hrvList.add(hrv);
                                    }
                                }
                            } else if (status == EDeviceStatus.CHARG_LOW) {
                                showInfoToast(getString(R.string.app_battery_low));
                                stopEcgMeasure();
                            } else if (status == EDeviceStatus.UNPASS_WEAR) {
                                stopEcgMeasure();
                                showInfoToast(getString(R.string.app_wear_error));
                            } else {
                                stopEcgMeasure();
                                showInfoToast(getString(R.string.app_device_do_other_detect));
                            }
                        }
                    }

                    // Not gated by testFlag; it writes into whatever ecgData is current.
                    @Override
                    public void onEcgDetectInfoChange(EcgDetectInfo ecgDetectInfo) {
                        Logger.i(EcgTestActivity.this, tag, "ecgDetectInfo = " + ecgDetectInfo.toString());
                        ecgData.setFrequency(ecgDetectInfo.getFrequency());
                        ecgData.setDrawFrequency(ecgDetectInfo.getDrawFrequency());
                    }


                    // Every ADC batch is logged whole, including batches that are then dropped.
                    @Override
                    public void onEcgADCChange(int[] originDate) {
                        Logger.i(EcgTestActivity.this, tag, "onEcgADCChange=" + Arrays.toString(originDate));
                        // Samples after a stop, or after the result has been received, are neither
                        // drawn nor stored.
                        if (testFlag && !resultFlag) {
                            List<Integer> list = new ArrayList<>();
                            for (int date : originDate) {
                                list.add(date);
                            }
                            originSings.addAll(list);
                            ev_ecg.addAdc(list);
                        }
                    }
                });
        btn_test.setText(R.string.app_stop);
    }

    /**
     * Fills ecgData for the VP path and opens the save dialog. The time comes from the device's
     * time bean when present, otherwise today's date and startT.
     */
    private void dearResult(EcgDetectResult ecgDetectResult) {
        TimeData timeData = ecgDetectResult.getTimeBean();
        ecgData.setDataType("ECG");
        // Parts are joined as year-month-day, plus hour:minute for the time value, each through
        // TimeData.getTwoStr. DateUtil.getTime turns the combined text into the record time.
        if (timeData != null) {
            String dateStr = TimeData.getTwoStr(timeData.year) + "-" + TimeData.getTwoStr(timeData.month) + "-" + TimeData.getTwoStr(timeData.day);
            ecgData.setDateStr(dateStr);
            String date = TimeData.getTwoStr(timeData.year) + "-" + TimeData.getTwoStr(timeData.month) + "-" + TimeData.getTwoStr(timeData.day) + " "
                    + TimeData.getTwoStr(timeData.hour) + ":" + TimeData.getTwoStr(timeData.minute);
            ecgData.setT(DateUtil.getTime(date));
        } else {
            ecgData.setDateStr(DateUtil.getTodayDate());
            ecgData.setT(startT);
        }
        EECGResultType eecgResultType = ecgDetectResult.getType();
        // Record type is 2 for DATA_FORM_HANDLER, 3 for DATA_FORM_AUTO and 4 for any other result
        // kind.
        if (eecgResultType == EECGResultType.DATA_FORM_HANDLER) {
            ecgData.setType(2);
        } else if (eecgResultType == EECGResultType.DATA_FORM_AUTO) {
            ecgData.setType(3);
        } else {
            ecgData.setType(4);
        }
        Logger.d(EcgTestActivity.this, tag, "duration=" + ecgDetectResult.getDuration());
        ecgData.setDuration(ecgDetectResult.getDuration());
        ecgData.setLeadSign(ecgDetectResult.getLeadSign());
        ecgData.setAvgResRate(ecgDetectResult.getAveResRate());
        // Each average uses integer division and is 0 for an empty or null list. For example, HRV
        // readings 40, 45 and 46 sum to 131 and average to 43.
        if (hrvList != null && hrvList.size() > 0) {
            int total = 0;
            for (int i = 0; i < hrvList.size(); i++) {
                total = total + hrvList.get(i);
            }
            ecgData.setAvgHrv(total / hrvList.size());
        } else {
            ecgData.setAvgHrv(0);
        }
        if (hvList != null && hvList.size() > 0) {
            int total = 0;
            for (int i = 0; i < hvList.size(); i++) {
                total = total + hvList.get(i);
            }
            ecgData.setAvgHr(total / hvList.size());
        } else {
            ecgData.setAvgHr(0);
        }
        if (qtList != null && qtList.size() > 0) {
            int total = 0;
            for (int i = 0; i < qtList.size(); i++) {
                total = total + qtList.get(i);
            }
            ecgData.setAvgQt(total / qtList.size());
        } else {
            ecgData.setAvgQt(0);
        }
        // The record holds a reference to the live sample list. The next start replaces
        // originSings with a new list instead of clearing this one.
        ecgData.setFilterSigns(originSings);
        ecgData.setAppName(getString(R.string.app_name));
        ecgData.setAppVersion(AppInfoUtil.getAppVersionName(this));
        PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
        if (pwdInfo != null) {
            ecgData.setDeviceVersion(pwdInfo.getDeviceVersion());
        }
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        if (myDevices != null) {
            ecgData.setDeviceName(myDevices.getName());
        }
        ecgData.setPhoneType(AppInfoUtil.getMode());
        ecgData.setPhoneSystemVersion(AppInfoUtil.getAndroidVersion());
        // SdkType 0 marks a VP-path record, while dearUKResult stores 1.
        ecgData.setSdkType(0);

        // testFlag is cleared before the dialog opens, so the back button works while the save
        // choice is shown.
        testFlag = false;
        tv_test_des.setText(getString(R.string.app_ecg_test_finish));
        showSaveDialog();
    }

    /**
     * Builds the UK record from fixed values and the stored start time. The averages come from the
     * last ECG packet the status listener received.
     */
    private void dearUKResult() {
        wearCount = 0;
        ecgData.setDataType("ECG");
        ecgData.setDateStr(DateUtil.getTodayDate());
        ecgData.setT(startT);
        ecgData.setType(4);
        // The UK record always stores a duration of 50 and a lead sign of 0, whatever the run's
        // real length.
        ecgData.setDuration(50);
        ecgData.setLeadSign(0);
        ecgData.setFilterSigns(originSings);
        ecgData.setAppName(getString(R.string.app_name));
        ecgData.setAppVersion(AppInfoUtil.getAppVersionName(this));
        PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
        if (pwdInfo != null) {
            ecgData.setDeviceVersion(pwdInfo.getDeviceVersion());
        }
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        if (myDevices != null) {
            ecgData.setDeviceName(myDevices.getName());
        }
        ecgData.setPhoneType(AppInfoUtil.getMode());
        ecgData.setPhoneSystemVersion(AppInfoUtil.getAndroidVersion());
        // SdkType 1 marks a UK-path record.
        ecgData.setSdkType(1);

        ecgTestFlag = false;
        tv_test_des.setText(getString(R.string.app_ecg_test_finish));
        showSaveDialog();
    }

    /**
     * Stops VP detection, resets the labels and the button, and clears testFlag.
     */
    private void stopEcgMeasure() {
        // Returns at once on the UK service, so callers may call both stop methods without
        // checking the path; stopUKEcgMeasure mirrors this.
        if (service.equals("service is UK")) {
            return;
        }
        testFlag = false;
        ev_ecg.stopDrawEcg();
        tv_rate_num.setText("--");
        tv_qt_num.setText("--");
        tv_hrv_num.setText("--");
        tv_test_des.setText(getString(R.string.app_ecg_detect_des));
        btn_test.setText(R.string.app_start);
        // The stop command gets a listener that ignores every callback, so nothing from it changes
        // this screen.
        VPOperateManager.getMangerInstance(getApplicationContext()).stopDetectECG(new BleWriteResponse() {
                    @Override
                    public void onResponse(int i) {

                    }
                },
                true,
                new IECGDetectListener() {
                    @Override
                    public void onEcgDetectResultChange(EcgDetectResult ecgDetectResult) {

                    }

                    @Override
                    public void onEcgDetectStateChange(EcgDetectState ecgDetectState) {

                    }

                    @Override
                    public void onEcgDetectInfoChange(EcgDetectInfo ecgDetectInfo) {

                    }

                    @Override
                    public void onEcgADCChange(int[] ints) {

                    }
                });
    }

    /**
     * Resets UK run state and the screen, turns notifications off, and sends the stop with a
     * listener that only logs the reply.
     */
    private void stopUKEcgMeasure() {
        // Returns at once when not on the UK service, mirroring stopEcgMeasure.
        if (!service.equals("service is UK")) {
            return;
        }
        ecgTestFlag = false;
        isSaveData = false;
        startEcg = 0;
        wearCount = 0;
        ev_ecg.stopDrawEcg();
        tv_rate_num.setText("--");
        tv_qt_num.setText("--");
        tv_hrv_num.setText("--");
        tv_test_des.setText(getString(R.string.app_ecg_detect_des));
        btn_test.setText(R.string.app_start);
        // Notifications are switched off before the stop command is sent.
        DeviceOptManager.getInstance(this).setEcgTestNotify(false);
        DeviceOptManager.getInstance(this).stopEcgTest(new EcgTestListener() {
            @Override
            public void onEcgTestStatus(int status) {
                Logger.d(EcgTestActivity.this, tag, "点击结束：onEcgTestStatus=" + status);
            }

            @Override
            public void onEcgTestData(ApplicationLayerECGPacket ecgInfo) {

            }

            @Override
            public void onEcgTestData(List<Integer> originSings, List<Integer> filterSigns) {

            }
        });
    }

    /**
     * Built once. "No" only closes the dialog, and "yes" also opens EcgMeasurePostureActivity.
     */
    private void showConfirm() {
        if (resultDialog == null) {
            resultDialog = new ConfirmDialog(this);
            resultDialog.setTitle(getString(R.string.app_ecg_result_confirm));
            resultDialog.setContent(getString(R.string.app_ecg_posture));
            resultDialog.setNegativeOpt(getString(R.string.app_no), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissConfirm();
                }
            });
            resultDialog.setActiveOpt(getString(R.string.app_yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissConfirm();
                    Intent intent = new Intent();
                    intent.setClass(EcgTestActivity.this, EcgMeasurePostureActivity.class);
                    startActivity(intent);
                }
            });
        }
        resultDialog.show();
    }

    private void dismissConfirm() {
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
    }

    /**
     * Failure notice shown when a VP test is aborted for not being worn, built once and reused.
     */
    private void showTip() {
        if (tipDialog == null) {
            tipDialog = new TipDialog(this);
            tipDialog.setContent(getString(R.string.app_ecg_test_fail));
            tipDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTip();
                }
            });
        }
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
     * Creates the DAO on first use. Nothing is stored when ecgData is null, and the remark is
     * attached just before the insert.
     */
    private void saveEcg(String des) {
        if (ecgDao == null) {
            ecgDao = new EcgDao(this);
        }
        // ecgData is null only if no start method has run since the screen was created.
        if (ecgData != null) {
            ecgData.setRemarks(des);
            ecgDao.insert(ecgData);
        }
    }

    /**
     * Built on first use and not closed by outside touches, so the user must pick cancel or
     * confirm. Cancel discards the result; confirm saves with the trimmed remark and opens
     * EcgInfoActivity with the record.
     */
    private void showSaveDialog() {
        if (confirmDialog == null) {
            confirmDialog = new FullDialog(this);
            View itemView = LayoutInflater.from(this).inflate(R.layout.view_ecg_save, null);
            ImageButton ib_clean = itemView.findViewById(R.id.ib_clean);
            EditText et_des = itemView.findViewById(R.id.et_des);
            Button btn_cancel = itemView.findViewById(R.id.btn_cancel);
            Button btn_sure = itemView.findViewById(R.id.btn_sure);
            et_des.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The clear button is visible only while the remark has text.
                    if (s.toString().isEmpty()) {
                        ib_clean.setVisibility(View.INVISIBLE);
                    } else {
                        ib_clean.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            ib_clean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_des.setText("");
                }
            });
            // Cancel throws the result away: nothing is written through the DAO.
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_des.setText("");
                    dismissSaveDialog();
                    // Only the VP path stops the device here. On the UK path the test has already
                    // ended when this dialog opens.
                    if (!service.equals("service is UK")) {
                        stopEcgMeasure();
                        tv_test_des.setText(getString(R.string.app_ecg_detect_des));
                        testFlag = false;
                        ev_ecg.stopDrawEcg();
                        btn_test.setText(R.string.app_start);
                    }
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The remark is read before the dialog closes. It is trimmed, so a remark of
                    // only spaces is stored as empty text.
                    String des = et_des.getText().toString().trim();
                    dismissSaveDialog();
                    if (!service.equals("service is UK")) {
                        stopEcgMeasure();
                        tv_test_des.setText(getString(R.string.app_ecg_detect_des));
                        testFlag = false;
                        ev_ecg.stopDrawEcg();
                        btn_test.setText(R.string.app_start);
                    }
                    // The record is stored before EcgInfoActivity is opened with it.
                    saveEcg(des);
                    Intent intent = new Intent();
                    intent.setClass(EcgTestActivity.this, EcgInfoActivity.class);
                    // ecgData travels as an extra, so EcgData must be Parcelable or Serializable.
                    intent.putExtra("ecgData", ecgData);
                    intent.putExtra("needUpdate", true);
                    // Finishing first removes this screen from the back stack, and the next
                    // activity still launches.
                    finish();
                    startActivity(intent);
                }
            });
            confirmDialog.setContentView(itemView);
            // Set once at build time, and it applies each time the dialog is shown again.
            confirmDialog.setCanceledOnTouchOutside(false);
        }
        if (!isFinishing() && !confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    private void dismissSaveDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    /**
     * Same layout as the save dialog, used for a UK run that the stream listener ended. Both
     * buttons stop the device test and reset the screen, and confirm rebuilds the record from
     * ecgPackets.
     */
    private void showTestEcgConfirm(){
        if (testEcgConfirm == null){
            testEcgConfirm = new FullDialog(this);
            View itemView = LayoutInflater.from(this).inflate(R.layout.view_ecg_save,null);
            ImageButton ib_clean = itemView.findViewById(R.id.ib_clean);
            EditText et_des = itemView.findViewById(R.id.et_des);
            Button btn_cancel = itemView.findViewById(R.id.btn_cancel);
            Button btn_sure = itemView.findViewById(R.id.btn_sure);
            et_des.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().isEmpty()) {
                        ib_clean.setVisibility(View.INVISIBLE);
                    } else {
                        ib_clean.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            ib_clean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_des.setText("");
                }
            });

            // Cancel discards the run without storing anything and stays on this screen.
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_des.setText("");
                    dismissTestEcgSave();
                    if (service.equals("service is UK")) {
                        stopUKEcgMeasure();
                    } else {
                        stopEcgMeasure();
                    }
                    tv_test_des.setText(getString(R.string.app_ecg_detect_des));
                    testFlag = false;
                    ev_ecg.stopDrawEcg();
                    btn_test.setText(R.string.app_start);
                }
            });
            // Confirm stops whichever path is active before saving, so no further packets are
            // added to ecgPackets.
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String des = et_des.getText().toString().trim();
                    dismissTestEcgSave();
                    if (service.equals("service is UK")) {
                        stopUKEcgMeasure();
                    } else {
                        stopEcgMeasure();
                    }
                    tv_test_des.setText(getString(R.string.app_ecg_detect_des));
                    testFlag = false;
                    ev_ecg.stopDrawEcg();
                    btn_test.setText(R.string.app_start);
                    // The remark is passed through and added to the record rebuilt from the
                    // packets.
                    saveTestEcg(des);
                }
            });
            testEcgConfirm.setContentView(itemView);
            testEcgConfirm.setCanceledOnTouchOutside(false);
        }
        if (!isFinishing() && !testEcgConfirm.isShowing()) {
            testEcgConfirm.show();
        }
    }

    private void dismissTestEcgSave(){
        if (testEcgConfirm != null && testEcgConfirm.isShowing()) {
            testEcgConfirm.dismiss();
        }
    }

    /**
     * Opens EcgInfoActivity with the record and closes this screen.
     */
    private void saveTestEcg(String des){
        if (ecgDao == null) {
            ecgDao = new EcgDao(this);
        }
        // If packets exist, DataUtils builds ecgData from them, given the DAO, record type 4 and
        // the remark. With no packets, the ecgData created at the start is passed on and nothing
        // is written here.
        if (ecgPackets != null && ecgPackets.size()>0){
            ecgData = DataUtils.getInstance((MyApplication)getApplication()).formatEcgToDevice(ecgPackets,ecgDao,4,des);
        }
        // Opened in either case, so the user always lands on the detail screen after confirming.
        Intent intent = new Intent();
        intent.setClass(this, EcgInfoActivity.class);
        intent.putExtra("ecgData", ecgData);
        intent.putExtra("needUpdate", true);
        finish();
        startActivity(intent);
    }
}
