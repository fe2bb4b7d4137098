/*
 * Lets the user check for new watch firmware, install it, report the outcome to a server and then
 * close the screen. getData copies the launch extras. When mac is present, initData sets type to 3
 * if both name and number appear in the UK lists and to 1 otherwise, then starts the matching
 * server check. Only after that does addListener register the DFU service listeners that type 1
 * needs. Network, scan and DFU callbacks mostly report by posting a message code to MyHandler,
 * which runs the matching step on the main thread. upgradeFlag is raised while an upgrade runs and
 * blocks leaving the screen.
 */
package com.eltavel.fitup.device.activity;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.Throughput;
import com.realsil.sdk.dfu.utils.ConnectParams;
import com.realsil.sdk.dfu.utils.DfuAdapter;
import com.realsil.sdk.dfu.utils.GattDfuAdapter;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.CheckFirmUpgradeBean;
import com.eltavel.fitup.device.model.CheckUpgrade;
import com.eltavel.fitup.device.model.CheckUpgradeResultBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.FirmwareUpgrade;
import com.eltavel.fitup.device.oad.service.DfuService;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.DeviceScanListener;
import com.eltavel.fitup.deviceopt.listener.DfuListener;
import com.eltavel.fitup.deviceopt.listener.DisconnectListener;
import com.eltavel.fitup.deviceopt.listener.ReadHealthListener;
import com.eltavel.fitup.deviceopt.model.BleDevice;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.network.CheckUpgradeRequest;
import com.eltavel.fitup.network.CheckUpgradeResult;
import com.eltavel.fitup.network.DownloadListener;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.network.UpgradeResult;
import com.eltavel.fitup.utils.FileUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.Utils;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.eltavel.fitup.widget.TipDialog;
import com.eltavel.fitup.widget.TipDialog2;
import com.eltavel.fitup.widget.UpgradeProgressBar;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.oad.OnUpdateCheckListener;
import com.evmero.protocol.model.enums.ECPUPlatform;
import com.evmero.protocol.model.enums.ECpuType;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.OadSetting;
import com.wind.me.xskinloader.SkinManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerReadHealthPacket;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import vpno.nordicsemi.android.dfu.DfuLogListener;
import vpno.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import vpno.nordicsemi.android.dfu.DfuServiceInitiator;
import vpno.nordicsemi.android.dfu.DfuServiceListenerHelper;

/**
 * Acts as its own click listener for the back button and the start button. Most state changes go
 * through handler, so the step methods below run one at a time on the main thread.
 */
public class UpgradeActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "UpgradeActivity";
    private ImageButton ib_back;
    private LinearLayout ll_last_version;
    private TextView tv_cur_version_value, tv_last_version;
    private RelativeLayout rl_new_version;
    private TextView tv_cur_version_value2, tv_new_version_value;
    private RelativeLayout rl_upgrading;
    private TextView tv_upgrad_des1;
    private UpgradeProgressBar pb_upgrade;
    private Button btn_start_upgrade;
    /**
     * Created in initData before either server check or listener registration starts, so every
     * callback that posts to it finds it set.
     */
    private MyHandler handler;
    /**
     * Message codes that callbacks post to handler. MyHandler.handleMessage maps each code it
     * handles to one step method of the flow.
     */
    private static final int CHECK_FAIL = 1;
    private static final int DOWLOAD_SUCCESS = 2;
    private static final int OAD_SUCCESS = 3;
    private static final int UPGRADE_BEGIN = 4;
    private static final int UPGRADE_PERCENT = 5;
    private static final int UPGRADE_FAIL = 6;
    private static final int UPGRADE_SUCCESS = 7;
    private static final int CHECK_SUCCESS = 8;
    /**
     * Posted with no payload when the firmware download finishes. downloadSuccess then branches on
     * type.
     */
    private static final int DOWNLOAD_SUCCESS = 9;
    private static final int DOWNLOAD_FAIL = 10;
    /**
     * Carries in msg.obj the address produced by transformMac, and reConnect receives it.
     */
    private static final int DFU_SUCCESS = 11;
    private static final int DFU_FAIL = 12;
    /**
     * Posted by startUkOta right after the OTA process is handed to the adapter. It switches the
     * screen to the upgrading layout.
     */
    private static final int RE_CONNECT_SUCCESS = 13;
    private static final int RE_CONNECT_FAIL = 14;
    private static final int UPGRADE_FAIL2 = 15;

    /**
     * intent 传入的数据
     */
    private String mac; //设备mac
    /**
     * Shown as the current version and put into OadSetting. The VEP check compares it numerically
     * through tranStr2Int.
     */
    private String version; //设备版本号
    private String testVersion;//设备测试版本号
    /**
     * Device number sent with both server checks and with the result upload. It is also looked up
     * in the UK number list when the type is chosen.
     */
    private int number; //设备编号
    /**
     * Passed unchanged into every OadSetting built here.
     */
    private boolean isOadMode; //是否播在OAD模式
    private String name;

    /**
     * Address reported by findOadDevice. startOad connects the DFU service to it, and retries from
     * oadFail reuse the same value.
     */
    private String mOadAddress;
    /**
     * Local firmware path from onCheckSuccess. startOad hands it to setZip as the file to send.
     */
    private String mOadFileName;
    private OadSetting setting;

    /**
     * Set to true once onCheckSuccess delivers a non-empty file path.
     */
    private boolean isCanEnterOadModel; //是否可进入oad模式
    private boolean isFindOadDevice;

    /**
     * Counts DFU service errors in oadFail. Only oadFail changes it, by incrementing it, so the
     * limit applies across all retries for the life of this screen.
     */
    private int failCount = 0; //失败的次数

    private TipDialog tipDialog;
    /**
     * Version name shown by checkSuccess. It is written by whichever server check ran, and also by
     * onNetVersionInfo on the VEP path.
     */
    private String lastVersion;

    private ConfirmDialog2 confirmDialog;

    /**
     * While true, the back button and the back key show a toast instead of leaving. upgradeBegin
     * and startUpgrade raise it, and the success and failure steps clear it.
     */
    private boolean upgradeFlag; //是否升级中


    /**
     * Numeric firmware version from the intent, 0 when the extra is missing. The UK check needs
     * the server's versionCode to be strictly greater than this value.
     */
    private int versionCode;  //版本号
    /**
     * Set by a successful server check. startUpgrade uses it both as the download URL and, through
     * cacheFilePath, as the path below the cache folder.
     */
    private String fileUri; //升级文件下载路径
    /**
     * Local target of the download. delUpdateFile removes whatever this names, which is why
     * cacheFilePath confines it to the cache folder.
     */
    private String filePath;

    /**
     * Battery value taken from cached password data, or -1 when none is cached. The UK start needs
     * a value above 2.
     */
    private int batteryLevel; //当前手表电量


    private TipDialog2 startUpgradeDialog; //开始升级对话框

    /**
     * Chosen once in initData and stays 0 when mac is missing. startUpgrade, downloadSuccess and
     * the start dialog text branch on it. addListener registers the DFU listeners only for 1.
     */
    private int type = 0; // 1:VEP 2:V15 3:UK

    /**
     * Created lazily in initUkOta. onDestroy aborts and closes it if it exists.
     */
    private GattDfuAdapter dfuHelper;
    /**
     * Created once and then overwritten field by field on each startUkOta call.
     */
    private DfuConfig dfuConfig;

    /**
     * Set when the reConnect scan sees the target address. The stop or cancel that follows is then
     * not reported as a failure.
     */
    private boolean finded;

    /**
     * Batch string stored by checkUpgrade2. It is copied into every result report, and it stays
     * null when that check did not run.
     */
    private String patch; //批次

    /**
     * Built on the first initUkOta call and passed to every later initialize call.
     */
    private DfuAdapter.DfuHelperCallback dfuHelperCallback;

    /**
     * Kept so onDestroy can unregister the same listener instances it registered.
     */
    private DfuProgressListenerAdapter dfuProgressListener;
    private DfuLogListener dfuLogListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);
        // Order matters. getData fills the fields that initData reads, and initView must find the
        // views before initData writes text into them. initData must also set type before
        // addListener decides whether to register the DFU listeners.
        getData();
        initView();
        initData();
        addListener();
    }


    /**
     * Missing extras leave the strings null, the numbers 0 and isOadMode false.
     */
    private void getData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            name = intent.getStringExtra("name");
            mac = intent.getStringExtra("mac");
            version = intent.getStringExtra("version");
            number = intent.getIntExtra("number", 0);
            versionCode = intent.getIntExtra("versionCode", 0);
            testVersion = intent.getStringExtra("testVersion");
            isOadMode = intent.getBooleanExtra("isOadMode", false);
            Logger.i(this, tag, "mac = " + mac + "isOadMode=" + isOadMode);
        }

        // Battery comes from the password data cached by DeviceDataManager. With no cached data,
        // -1 later blocks a UK start in onClick.
        PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
        if(pwdData!=null){
            batteryLevel=pwdData.getDeviceBattery();
        }else {
            batteryLevel=-1;
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);

        ll_last_version = findViewById(R.id.ll_last_version);
        tv_cur_version_value = findViewById(R.id.tv_cur_version_value);
        tv_last_version = findViewById(R.id.tv_last_version);

        rl_new_version = findViewById(R.id.rl_new_version);
        tv_cur_version_value2 = findViewById(R.id.tv_cur_version_value2);
        tv_new_version_value = findViewById(R.id.tv_new_version_value);

        rl_upgrading = findViewById(R.id.rl_upgrading);
        tv_upgrad_des1 = findViewById(R.id.tv_upgrad_des1);
        pb_upgrade = findViewById(R.id.pb_upgrade);
        btn_start_upgrade = findViewById(R.id.btn_start_upgrade);
    }

    /**
     * Puts the version area into its waiting layout, with the latest-version hint hidden and the
     * new-version block invisible. It then starts exactly one server check, chosen by vendor. The
     * result arrives as CHECK_SUCCESS or CHECK_FAIL.
     */
    private void initData() {
        handler = new MyHandler(this);
        tv_cur_version_value.setText(version);
        tv_cur_version_value2.setText(version);
        ll_last_version.setVisibility(View.VISIBLE);
        tv_last_version.setVisibility(View.INVISIBLE);
        rl_new_version.setVisibility(View.INVISIBLE);
        if (mac != null && !mac.isEmpty()) {
            if(name != null && !name.isEmpty()){
                // A device counts as UK only when its name is in the UK name list and its number
                // is in the UK number list. Matching just one of them falls through to the VEP
                // path.
                boolean isUkDevice = DeviceDataManager.getInstance().getUkNames().contains(name);
                boolean isUkDevice2 = DeviceDataManager.getInstance().getUkNums().contains(number);
                if(isUkDevice && isUkDevice2){
                    Logger.i(this,tag,"uk check");
                    type = 3;
                    tv_upgrad_des1.setText(getString(R.string.app_upgrad_des2));
                    // Sends vendor "uk", the device number and versionCode. checkUpgrade compares
                    // the reply against these same three values.
                    CheckUpgrade checkUpgrade = new CheckUpgrade();
                    checkUpgrade.setVendorType("uk");
                    checkUpgrade.setDeviceNumber(number);
                    checkUpgrade.setVersionCode(versionCode);
                    checkUpgrade(mac,checkUpgrade);
                } else {
                    Logger.i(this,tag,"vep check");
                    type = 1;
                    tv_upgrad_des1.setText(getString(R.string.app_upgrad_des1));
                    // The setting built here only feeds checkNewVersion. startUpgrade builds a
                    // fresh one from the same fields when the upgrade starts.
                    setting = new OadSetting(mac, version, testVersion, number, isOadMode);
                    checkNewVersion(setting);
                }
            }else{
                // An empty or missing name goes straight to the VEP path, with no list lookup.
                Logger.i(this,tag,"vep check");
                type = 1;
                tv_upgrad_des1.setText(getString(R.string.app_upgrad_des1));
                setting = new OadSetting(mac, version, testVersion, number, isOadMode);
                checkNewVersion(setting);
            }



        } else {
            // Without a mac no check runs, type stays 0 and the screen keeps its initial layout.
            Logger.i(this,tag,"mac is null");
        }
    }

    /**
     * Runs after initData so that type is already known. Only type 1 uses the DFU service
     * listeners.
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        btn_start_upgrade.setOnClickListener(this);
        if(type == 1){
            initVepUpgradeListener();
        }
    }


    /**
     * Listens to the DFU service that startOad launches. Progress becomes UPGRADE_PERCENT, and
     * completion becomes UPGRADE_SUCCESS after 200 ms. Any error goes to oadFail, which either
     * retries or gives up. The remaining callbacks only log or defer to the adapter's default.
     */
    private void initVepUpgradeListener() {
        DfuServiceListenerHelper.registerProgressListener(this, dfuProgressListener = new DfuProgressListenerAdapter() {
            @Override
            public void onDeviceConnecting(final String deviceAddress) {
                Logger.i(UpgradeActivity.this, tag, "onDeviceConnecting");
            }

            @Override
            public void onDfuProcessStarting(final String deviceAddress) {
                Logger.i(UpgradeActivity.this, tag, "onDfuProcessStarting");
            }

            @Override
            public void onDfuProcessStarted(final String deviceAddress) {
                Logger.i(UpgradeActivity.this, tag, "onDfuProcessStarted");
                super.onDfuProcessStarted(deviceAddress);
            }

            @Override
            public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
                Logger.i(UpgradeActivity.this, tag, "onProgressChanged-" + percent);
                super.onProgressChanged(deviceAddress, percent, speed, avgSpeed, currentPart, partsTotal);
                // The percent travels in msg.obj as a boxed Integer, and upgradePercent unboxes
                // it. The UK progress callback posts the same message shape.
                Message msg = new Message();
                msg.what = UPGRADE_PERCENT;
                msg.obj = percent;
                handler.sendMessage(msg);
            }

            @Override
            public void onDeviceConnected(final String deviceAddress) {
                super.onDeviceConnected(deviceAddress);

            }

            @Override
            public void onEnablingDfuMode(final String deviceAddress) {
                super.onEnablingDfuMode(deviceAddress);

            }

            @Override
            public void onFirmwareValidating(final String deviceAddress) {
                super.onFirmwareValidating(deviceAddress);
                Logger.i(UpgradeActivity.this, tag, "onFirmwareValidating");
            }

            @Override
            public void onDeviceDisconnecting(final String deviceAddress) {
                super.onDeviceDisconnecting(deviceAddress);
                Logger.i(UpgradeActivity.this, tag, "onDeviceDisconnecting");
            }

            @Override
            public void onDeviceDisconnected(final String deviceAddress) {
                super.onDeviceDisconnected(deviceAddress);
                Logger.i(UpgradeActivity.this, tag, "onDeviceDisconnected");
            }

            @Override
            public void onDfuCompleted(final String deviceAddress) {
                super.onDfuCompleted(deviceAddress);
                Logger.i(UpgradeActivity.this, tag, "onDfuCompleted");
                // The success step is queued through the handler 200 ms after the service reports
                // completion. onDestroy's removeCallbacksAndMessages drops it if the screen goes
                // away first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(UPGRADE_SUCCESS);
                    }
                }, 200);
            }

            @Override
            public void onDfuAborted(final String deviceAddress) {
                Logger.i(UpgradeActivity.this, tag, "onDfuAborted");
                super.onDfuAborted(deviceAddress);

            }

            @Override
            public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
                Logger.i(UpgradeActivity.this, tag, "onError=" + error + ",errorType=" + errorType + ",message=" + message);
                super.onError(deviceAddress, error, errorType, message);
                // Each error counts toward MAX_ALLOW_FAIL_COUNT. oadFail restarts the DFU with the
                // same address and file until that limit is reached.
                oadFail();
            }
        });

        DfuServiceListenerHelper.registerLogListener(this, dfuLogListener = new DfuLogListener() {
            @Override
            public void onLogEvent(final String deviceAddress, final int level, final String message) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // Leaving is refused while an upgrade runs, the same rule onKeyDown applies to the
                // back key.
                if (upgradeFlag) {
                    showInfoToast(getString(R.string.app_is_upgrade));
                } else {
                    finish();
                }
                break;
            case R.id.btn_start_upgrade:
                // Starting requires a connected device from the application object. Otherwise a
                // toast is shown and the screen closes.
                Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
                if (myDevices != null && myDevices.isConnect()) {
                    if(type == 3){
                        // UK devices also need battery above 2. Example: a level of 3 opens the
                        // dialog, while 2, or the -1 set when no data was cached, shows the
                        // low-battery toast.
                        if(batteryLevel>2){
                            // From Android 11 (R) on, no storage permission is requested and the
                            // dialog opens at once. Earlier versions need both read and write
                            // granted. Otherwise both are requested with code 2, and
                            // onRequestPermissionsResult carries on.
                            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                                showStartUpgradeDialog();
                            }else{
                                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    showStartUpgradeDialog();
                                } else {
                                    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE};
                                    ActivityCompat.requestPermissions(this, permissions, 2);
                                }
                            }
                        }else {
                            showInfoToast(getString(R.string.app_ota_battery_low));
                        }
                    }else{
                        // Non-UK types go through the same permission path, without the battery
                        // check.
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                            showStartUpgradeDialog();
                        }else{
                            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                showStartUpgradeDialog();
                            } else {
                                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE};
                                ActivityCompat.requestPermissions(this, permissions, 2);
                            }
                        }
                    }
                } else {
                    showInfoToast(getString(R.string.app_device_unconnect));
                    finish();
                }
                break;
        }
    }

    /**
     * Handles request code 2 from onClick. Only grantResults[0], which is the write permission
     * given the request order, decides whether the start dialog opens. An empty result array, as
     * the platform returns when the request is interrupted, counts as refused.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        showStartUpgradeDialog();
                    } else {
                        showInfoToast(getString(R.string.app_get_permission_fail));
                    }
                } else {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Pending messages and delayed runnables are dropped first, so a queued step such as the
     * delayed DFU_SUCCESS or UPGRADE_SUCCESS never runs against the destroyed screen. After that
     * the UK adapter is aborted and closed, the DFU listeners are unregistered and the downloaded
     * file is deleted.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if(dfuHelper!=null){
            dfuHelper.abort();
            dfuHelper.close();
        }
        if (dfuProgressListener != null) {
            DfuServiceListenerHelper.unregisterProgressListener(this, dfuProgressListener);
        }
        if (dfuLogListener != null) {
            DfuServiceListenerHelper.unregisterLogListener(this, dfuLogListener);
        }
        delUpdateFile();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key while upgradeFlag is set, so the activity is not
        // finished.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (upgradeFlag) {
                showInfoToast(getString(R.string.app_is_upgrade));
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Builds the dialog on first use only, and the content and the dismiss button are set at that
     * point. Later calls show the same dialog with the text it was built with, whatever content
     * they pass.
     */
    private void showTipDialog(String content) {
        if (tipDialog == null) {
            tipDialog = new TipDialog(this);
            tipDialog.setContent(content);
            tipDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTipDialog();
                }
            });
        }
        tipDialog.show();
    }

    private void dismissTipDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * Built once. Exit dismisses the dialog and finishes the screen, while go on only dismisses
     * it.
     */
    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog2(this);
            confirmDialog.setContent(getString(R.string.app_is_upgrade));
            confirmDialog.setNegativeOpt(getString(R.string.app_upgrade_exit), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissConfirmDialog();
                    finish();
                }
            });
            confirmDialog.setActiveOpt(getString(R.string.app_upgrade_go_on), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissConfirmDialog();
                }
            });
        }
        confirmDialog.show();
    }

    private void dismissConfirmDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    /**
     * Shows the upgrading layout and hides and disables the start button, so onClick cannot start
     * a second run. Raising upgradeFlag here locks both back paths.
     */
    private void upgradeBegin() {
        rl_upgrading.setVisibility(View.VISIBLE);
        btn_start_upgrade.setVisibility(View.INVISIBLE);
        SkinManager.get().setTextViewColor(btn_start_upgrade, R.color.nor_cl_setting_opt_enable);
        btn_start_upgrade.setEnabled(false);
        upgradeFlag = true;
    }

    /**
     * Reached when oadFail runs out of retries. It clears the flag, shows the failure dialog and
     * closes the screen.
     */
    private void upgradeFail() {
        upgradeFlag = false;
        showTipDialog(getString(R.string.app_firm_upgrade_fail));
        finish();
    }

    /**
     * Shared by both install paths: DFU completion on the VEP side and the final process state on
     * the UK side. Any exception while cancelling notification 283 is only printed, so the report
     * and finish still happen. The report carries number, mac and patch with result "ota success".
     */
    private void upgradeSuccess() {
        try {
            NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (service != null) {
                service.cancel(283);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        showSuccessToast(getString(R.string.app_upgrade_success));
        upgradeFlag = false;

        UpgradeResult upgradeResult = new UpgradeResult();
        upgradeResult.setDevNum(number);
        upgradeResult.setDevMac(mac);
        upgradeResult.setBatch(patch);
        upgradeResult.setResult("ota success");
        uploadUpgradeResult(upgradeResult);

        finish();
    }

    /**
     * msg.obj must be an Integer, as both progress callbacks post it. The cast unboxes it straight
     * into the progress bar.
     */
    private void upgradePercent(Message msg) {
        int value = (int) msg.obj;
        pb_upgrade.setProgress(value);
    }

    /**
     * Swaps the latest-version area for the new-version block and enables the start button.
     * lastVersion must already be set, and both checks assign it before posting CHECK_SUCCESS.
     */
    private void checkSuccess() {
        ll_last_version.setVisibility(View.INVISIBLE);
        rl_new_version.setVisibility(View.VISIBLE);
        tv_new_version_value.setText(lastVersion);
        rl_upgrading.setVisibility(View.INVISIBLE);
        SkinManager.get().setTextViewColor(btn_start_upgrade, R.color.nor_cl_setting_opt);
        btn_start_upgrade.setEnabled(true);
        upgradeFlag = false;
        btn_start_upgrade.setVisibility(View.VISIBLE);
    }

    /**
     * Holds the activity through a WeakReference, so queued or delayed messages do not keep a
     * finished screen alive, and a cleared reference silently drops the message. It is built in
     * onCreate with the no-argument Handler constructor, so it runs on the main looper and every
     * step it calls may touch views.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<UpgradeActivity> reference;

        MyHandler(UpgradeActivity upgradeActivity) {
            reference = new WeakReference<>(upgradeActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UpgradeActivity activity = reference.get();
            if (activity != null) {
                switch (msg.what) {
                    case CHECK_FAIL:
                        activity.checkFail();
                        break;
                    case OAD_SUCCESS:
                        activity.oadSuccess();
                        break;
                    case UPGRADE_BEGIN:
                        activity.upgradeBegin();
                        break;
                    case UPGRADE_PERCENT:
                        activity.upgradePercent(msg);
                        break;
                    case UPGRADE_FAIL:
                        activity.upgradeFail();
                        break;
                    case UPGRADE_SUCCESS:
                        activity.upgradeSuccess();
                        break;
                    case CHECK_SUCCESS:
                        activity.checkSuccess();
                        break;
                    case DOWNLOAD_SUCCESS:
                        // Uses the activity's own mac field, because DOWNLOAD_SUCCESS is posted
                        // without a payload.
                        activity.downloadSuccess(activity.mac);
                        break;
                    case DOWNLOAD_FAIL:
                        activity.downloadFail();
                        break;
                    case DFU_SUCCESS:
                        // msg.obj is the address from transformMac, which enterDfu posts 5 s after
                        // DFU mode is entered.
                        activity.reConnect((String) msg.obj);
                        break;
                    case DFU_FAIL:
                        activity.dfuFail();
                        break;
                    case RE_CONNECT_SUCCESS:
                        // Closes the progress indicator opened by enterDfu, if one is showing, and
                        // switches to the upgrading layout.
                        activity.dismissProgress();
                        activity.upgradeBegin();
                        String mac = (String) msg.obj;
                        break;
                    case RE_CONNECT_FAIL:
                        activity.reConnectFail();
                        break;
                    case UPGRADE_FAIL2:
                        activity.upgradeFail2();
                        break;
                }
            }
        }
    }

    /**
     * True only when last converts to a strictly larger number than current. Equal values give
     * false, and so do two unparseable strings, since both become 0. Example: "1.2.3" against
     * "1.2.4" compares 123 with 124 and returns true.
     */
    private boolean isNewVersion(String current, String last) {
        int intCurrent = tranStr2Int(current);
        int intLast = tranStr2Int(last);
        return intLast > intCurrent;
    }

    /**
     * Removes the dots and reads the rest as one number. Example: "1.2.3" becomes "123" and then
     * 123. Text that Float cannot parse, such as "V1.2" becoming "V12", prints the exception and
     * yields 0.
     */
    private int tranStr2Int(String st) {
        Logger.i(UpgradeActivity.this,tag,"str="+st);
        int rs = 0;
        String[] split = st.split("\\.");
        StringBuilder stringBuilder = new StringBuilder();
        for (String s : split) {
            stringBuilder.append(s);
        }
        try {
            float v = Float.valueOf(stringBuilder.toString());
            rs = (int) v;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }

    /**
     * Asks the server for platform "android" with the device number and test version. It reads
     * getVersion3 from the JSON reply and posts CHECK_SUCCESS only when that entry's newVersion is
     * newer than the device version. A null at any level, a server failure or a network error
     * posts CHECK_FAIL instead.
     */
    private void checkNewVersion(final OadSetting setting) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).vpCheckFirmwareUpgrade("android", setting.getDeviceNumber() + "", setting.getDeviceTestVersion(), new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                Logger.i(UpgradeActivity.this, tag, "check success =" + result);
                if (result != null) {
                    CheckFirmUpgradeBean checkFirmUpgradeBean = new Gson().fromJson(result, CheckFirmUpgradeBean.class);
                    if (checkFirmUpgradeBean != null) {
                        FirmwareUpgrade firmwareUpgrade = checkFirmUpgradeBean.getVersion3();
                        if (firmwareUpgrade != null) {
                            String newVersion = firmwareUpgrade.getNewVersion();
                            if (newVersion != null) {
                                if (isNewVersion(setting.getDeviceVersion(), newVersion)) {
                                    // lastVersion is assigned before the message is posted, so
                                    // checkSuccess can show it.
                                    lastVersion = newVersion;
                                    handler.sendEmptyMessage(CHECK_SUCCESS);
                                } else {
                                    handler.sendEmptyMessage(CHECK_FAIL);
                                }
                            } else {
                                handler.sendEmptyMessage(CHECK_FAIL);
                            }
                        } else {
                            handler.sendEmptyMessage(CHECK_FAIL);
                        }

                    } else {
                        handler.sendEmptyMessage(CHECK_FAIL);
                    }
                } else {
                    handler.sendEmptyMessage(CHECK_FAIL);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Logger.i(UpgradeActivity.this, tag, "check fail ");
                handler.sendEmptyMessage(CHECK_FAIL);
            }

            @Override
            public void onNetWorkError() {
                // A network error additionally shows a toast directly from the callback before the
                // CHECK_FAIL message.
                showInfoToast(getString(R.string.app_net_work_error));
                handler.sendEmptyMessage(CHECK_FAIL);
            }
        });
    }

    /**
     * Shows the latest-version hint and keeps the new-version block hidden. It leaves the start
     * button as it was.
     */
    private void checkFail() {
        ll_last_version.setVisibility(View.VISIBLE);
        tv_last_version.setVisibility(View.VISIBLE);
        rl_new_version.setVisibility(View.INVISIBLE);
    }

    /**
     * VEP path: VPOperateManager checks the version and fetches the file for this setting.
     * onCheckSuccess stores the local file path in mOadFileName. findOadDevice stores the address
     * the device answers from and posts OAD_SUCCESS, which starts the DFU. startOad reads both
     * fields at the moment OAD_SUCCESS is handled.
     */
    private void startUpgrade(OadSetting setting) {
        Logger.i(this, tag, "mac = " + setting.getDeviceAddress() + " version = " + setting.getDeviceVersion() + " testVersion = " + setting.getDeviceTestVersion() + " isOad = " + setting.isOadModel());
        VPOperateManager.getMangerInstance(getApplicationContext()).checkVersionAndFile(setting, new OnUpdateCheckListener() {

            @Override
            public void findOadDevice(String deviceAddress, ECpuType type) {
                Logger.i(UpgradeActivity.this, tag, "find oad device 11" + deviceAddress);
                mOadAddress = deviceAddress;
                // An empty address is ignored: nothing is posted and the upgrade does not continue
                // from this callback.
                if (!TextUtils.isEmpty(mOadAddress)) {
                    isFindOadDevice = true;
                    handler.sendEmptyMessage(OAD_SUCCESS);
                }
            }

            // The same handling as the ECpuType overload, for devices reported by CPU platform
            // instead.
            @Override
            public void findOadDevice(String deviceAddress, ECPUPlatform type) {
                Logger.i(UpgradeActivity.this, tag, "find oad device 22" + deviceAddress);
                mOadAddress = deviceAddress;
                if (!TextUtils.isEmpty(mOadAddress)) {
                    isFindOadDevice = true;
                    handler.sendEmptyMessage(OAD_SUCCESS);
                }
            }

            @Override
            public void onNetVersionInfo(int deviceNumber, String newVersion, String des) {
                //第一个参数表示设备编号，可确认不同的设备
                //第二个参数表示新版本号
                //第三个参数表示新版本描述
                Logger.i(UpgradeActivity.this, tag, "number=" + deviceNumber + "version=" + newVersion + "des=" + des);
                // Only stores the name. The screen is not refreshed from here.
                lastVersion = newVersion;
            }

            @Override
            public void onDownLoadOadFile(float percent) {
                Logger.i(UpgradeActivity.this, tag, "dowload percent=" + percent);
            }

            @Override
            public void onCheckFail(int alertStatus) {
                // Codes 11 to 16 only pick the log text. Every code, listed or not, ends in
                // CHECK_FAIL.
                switch (alertStatus) {
                    case 11:
                        Logger.i(UpgradeActivity.this, tag, "网络出错");
                        break;
                    case 12:
                        Logger.i(UpgradeActivity.this, tag, "服务器连接不上");
                        break;
                    case 13:
                        Logger.i(UpgradeActivity.this, tag, "服务器无此版本");
                        break;
                    case 14:
                        Logger.i(UpgradeActivity.this, tag, "设备是最新版本");
                        break;
                    case 15:
                        Logger.i(UpgradeActivity.this, tag, "文件不存在");
                        break;
                    case 16:
                        Logger.i(UpgradeActivity.this, tag, "文件md5不一致");
                        break;
                    default:
                        break;
                }
                handler.sendEmptyMessage(CHECK_FAIL);
            }

            @Override
            public void onCheckSuccess(String filepath) {
                Logger.i(UpgradeActivity.this, tag, "check success" + filepath);
                mOadFileName = filepath;
                // An empty path is ignored and leaves mOadFileName without a usable file.
                if (!TextUtils.isEmpty(mOadFileName)) {
                    isCanEnterOadModel = true;
                    handler.sendEmptyMessage(DOWLOAD_SUCCESS);
                }
            }

            @Override
            public void unKnowCpu() {
            }
        });
    }


    /**
     * oad模式的处理
     */
    private void oadSuccess() {
        // MyHandler calls this on the main thread, so runOnUiThread runs startOad immediately.
        // UPGRADE_BEGIN is then queued to switch the layout.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startOad();
            }
        });
        handler.sendEmptyMessage(UPGRADE_BEGIN);
    }

    /**
     * Each DFU error counts once, and the calling thread sleeps 300 ms before the restart. With
     * MAX_ALLOW_FAIL_COUNT at 5, errors 1 to 4 restart with the same address and file, and the 5th
     * posts UPGRADE_FAIL.
     */
    private void oadFail(){
        failCount++;
        try {
            Thread.currentThread().sleep(300);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(failCount<MAX_ALLOW_FAIL_COUNT){
            startOad();
        }else {
            handler.sendEmptyMessage(UPGRADE_FAIL);
        }
    }

    /**
     * Number of DFU errors at which oadFail stops retrying and reports failure.
     */
    private static final int MAX_ALLOW_FAIL_COUNT = 5;

    /**
     * Starts DfuService through DfuServiceInitiator for mOadAddress, sending the zip at
     * mOadFileName without keeping the bond. The listeners from initVepUpgradeListener receive its
     * events. An exception while building or starting is printed, and nothing is posted.
     */
    private void startOad() {
        try {
            boolean keepBond = false;
            final DfuServiceInitiator starter = new DfuServiceInitiator(mOadAddress).setDeviceName("evmero").setKeepBond(keepBond);
            starter.setZip(null, mOadFileName);
            starter.start(this, DfuService.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from checkDeviceStatus or getHealth once the device is ready. The button is disabled
     * and upgradeFlag raised before branching, so a second tap cannot start another run. Types 2
     * and 3 download fileUri into the cache folder and continue in downloadSuccess. Any other
     * type, including 0 and 1, takes the VEP path.
     */
    private void startUpgrade() {
        SkinManager.get().setTextViewColor(btn_start_upgrade, R.color.nor_cl_setting_opt_enable);
        btn_start_upgrade.setEnabled(false);
        upgradeFlag = true;

        try {
            switch (type){
                default: //vep
                    Logger.i(this,tag,"other upgrade");
                    // A fresh OadSetting from the intent fields. The one built during the check is
                    // not reused here.
                    setting = new OadSetting(mac, version, testVersion, number, isOadMode);
                    startUpgrade(setting);
                    break;
                case 2: //v15

                    Logger.i(this,tag,"v15 upgrade");
                    if (fileUri != null) {
                        Logger.i(this,tag,"file uri not null"+"fileUri="+fileUri+"\ttype="+type);
                        // From Android 11 on, the cache folder is created if needed and a stale
                        // file is replaced by a new empty one before the download. Older versions
                        // only remove the stale file.
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                            String adPath = FileUtil.getWoFitCacheFilePath(this)+"static/";
                            File adFile = new File(adPath);
                            if(!adFile.exists()){
                                adFile.mkdirs();
                            }
                            // cacheFilePath throws IOException for a path that leaves the cache
                            // folder. The catch below then undoes the start.
                            filePath = cacheFilePath(fileUri);
                            File file = new File(filePath);
                            //删除文件
                            if (file.exists()) {
                                file.delete();
                            }
                            //创建文件
                            file.createNewFile();
                        }else{
                            String adPath = FileUtil.getWoFitCacheFilePath(this)+"static/";
                            File adFile = new File(adPath);
                            if(!adFile.exists()){
                                adFile.mkdirs();
                            }
                            filePath = cacheFilePath(fileUri);
                            File file = new File(filePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }

                        // The download result comes back only as DOWNLOAD_SUCCESS or
                        // DOWNLOAD_FAIL. The path passed to onFinish is not used.
                        downloadFile(fileUri, filePath, new DownloadListener() {
                            @Override
                            public void onStart() {
                                Logger.i(UpgradeActivity.this, tag, "download start");
                            }

                            @Override
                            public void onProgress(int progress) {
                                Logger.i(UpgradeActivity.this, tag, "download progress = " + progress);
                            }

                            @Override
                            public void onFinish(String path) {
                                Logger.i(UpgradeActivity.this, tag, "download success");
                                handler.sendEmptyMessage(DOWNLOAD_SUCCESS);
                            }

                            @Override
                            public void onFail(String error) {
                                Logger.i(UpgradeActivity.this, tag, "download fail");
                                handler.sendEmptyMessage(DOWNLOAD_FAIL);
                            }
                        });
                    } else {
                        Logger.i(this,tag,"file uri is null");
                    }
                    break;
                case 3: // UK
                    Logger.i(this,tag,"UK upgrade");
                    // Same download steps as type 2. downloadSuccess later starts the UK adapter
                    // instead of DFU mode.
                    if(fileUri!=null){
                        Logger.i(this,tag,"file uri not null"+"fileUri="+fileUri+"\ttype="+type);
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                            String adPath = FileUtil.getWoFitCacheFilePath(this)+"static/";
                            File adFile = new File(adPath);
                            if(!adFile.exists()){
                                adFile.mkdirs();
                            }
                            filePath = cacheFilePath(fileUri);
                            File file = new File(filePath);
                            //删除文件
                            if (file.exists()) {
                                file.delete();
                            }
                            //创建文件
                            file.createNewFile();
                        }else{
                            String adPath = FileUtil.getWoFitCacheFilePath(this)+"static/";
                            File adFile = new File(adPath);
                            if(!adFile.exists()){
                                adFile.mkdirs();
                            }
                            filePath = cacheFilePath(fileUri);
                            File file = new File(filePath);
                            if (file.exists()) {
                                file.delete();
                            }
                            filePath = cacheFilePath(fileUri);
                        }

                        downloadFile(fileUri, filePath, new DownloadListener() {
                            @Override
                            public void onStart() {
                                Logger.i(UpgradeActivity.this, tag, "download start");
                            }

                            @Override
                            public void onProgress(int progress) {
                                Logger.i(UpgradeActivity.this, tag, "download progress = " + progress);
                            }

                            @Override
                            public void onFinish(String path) {
                                Logger.i(UpgradeActivity.this, tag, "download success:="+filePath);
                                handler.sendEmptyMessage(DOWNLOAD_SUCCESS);
                            }

                            @Override
                            public void onFail(String error) {
                                Logger.i(UpgradeActivity.this, tag, "download fail="+error);
                                handler.sendEmptyMessage(DOWNLOAD_FAIL);
                            }
                        });
                    }else{
                        Logger.i(this,tag,"file uri is null");
                    }
                    break;
            }
        }catch (IOException e){
            e.printStackTrace();
            upgradeFlag = false;
            SkinManager.get().setTextViewColor(btn_start_upgrade, R.color.nor_cl_setting_opt);
            btn_start_upgrade.setEnabled(true);
        }
    }



    /**
     * Joins the cache folder and relativePath, then compares canonical forms, so ".." segments and
     * symbolic links are resolved before the check. Example: "static/fw.bin" stays under the
     * folder and the joined string is returned. "../fw.bin" resolves beside the folder and throws.
     * The caller gets the joined path, not the canonical one.
     */
    private String cacheFilePath(String relativePath) throws IOException {
        String base = FileUtil.getWoFitCacheFilePath(this);
        String path = base + relativePath;
        String baseDir = new File(base).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        // The appended separator stops a sibling such as "/data/cache2/x" from passing for a base
        // of "/data/cache". It also refuses the base folder itself.
        if (!target.startsWith(baseDir + File.separator)) {
            throw new IOException("path outside cache folder: " + relativePath);
        }
        return path;
    }

    /**
     * Thin wrapper. FitupHttpUtil writes to downloadFilePath and reports through downloadListener.
     */
    private void downloadFile(String adUrl, String downloadFilePath, DownloadListener downloadListener) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).downloadFile(adUrl, downloadFilePath, downloadListener);
    }


    /**
     * Type 2 first moves the watch into DFU mode through enterDfu. Type 3 initialises the UK
     * adapter, which starts the transfer itself once it reports ready. Any other type does nothing
     * here.
     */
    private void downloadSuccess(String mac){
        switch (type){
            case 2: //v15
                enterDfu(mac);
                break;
            case 3: // uk
                Logger.d(this,tag,"文件下载成功准备升级");
                initUkOta(mac);
                break;
        }
    }

    /**
     * Gets the shared GattDfuAdapter and initialises it with a callback built once. The state
     * callback starts the OTA with filePath, errors end the run through DFU_FAIL, process state
     * 524 counts as success, and progress percentages reach the bar. The callback keeps the
     * address passed on its first creation.
     */
    private void initUkOta(final String address){
        if(dfuHelper==null){
            dfuHelper= GattDfuAdapter.getInstance(this);
        }

        if(dfuHelperCallback==null){
            dfuHelperCallback = new DfuAdapter.DfuHelperCallback() {
                @Override
                public void onStateChanged(int state) {
                    super.onStateChanged(state);
                    Logger.i(UpgradeActivity.this,tag,"state = "+state);
                    // When the adapter reports state 258, the OTA starts with the downloaded file.
                    // Other states are only logged.
                    if (state == 258) {
                        startUkCheck(address,filePath);
                    }
                }

                @Override
                public void onTargetInfoChanged(OtaDeviceInfo info) {
                    super.onTargetInfoChanged(info);
                    Logger.i(UpgradeActivity.this,tag,"target info  = "+info.toString());
                }

                @Override
                public void onError(int type, int error) {
                    super.onError(type, error);
                    Logger.i(UpgradeActivity.this,tag,"on error type = "+type+", code = "+error);
                    // Any adapter error ends the run: dfuFail uploads "ota fail", deletes the file
                    // and closes the screen.
                    handler.sendEmptyMessage(DFU_FAIL);
                }

                @Override
                public void onProcessStateChanged(int state, Throughput throughput) {
                    super.onProcessStateChanged(state, throughput);
                    Logger.i(UpgradeActivity.this,tag,"progress state = "+state);
                    // Process state 524 goes to the same success step that the VEP path uses.
                    if(state == 524){
                        handler.sendEmptyMessage(UPGRADE_SUCCESS);
                    }
                }

                @Override
                public void onProgressChanged(DfuProgressInfo progress) {
                    super.onProgressChanged(progress);
                    // Uses the same boxed-Integer message shape as the VEP progress callback, so
                    // upgradePercent serves both.
                    int progressInfo = progress.getProgress();
                    Message msg = new Message();
                    msg.what = UPGRADE_PERCENT;
                    msg.obj = progressInfo;
                    handler.sendMessage(msg);
                }
            };
        }

        dfuHelper.initialize(dfuHelperCallback);
    }

    /**
     * Forwards straight to startUkOta, with no check of its own on the file.
     */
    private void startUkCheck(String mac, String filePath){
        Logger.i(this,tag,"check uk bin");
        startUkOta(mac,filePath);
    }

    /**
     * Fills dfuConfig with the file and address and switches off the adapter's section size and
     * version checks. It then starts the OTA and at once posts RE_CONNECT_SUCCESS to show the
     * upgrading layout. Progress and the final state arrive later through dfuHelperCallback.
     */
    private void startUkOta(String address, String filePath){
        Logger.i(this,tag,"start uk ota mac = "+address+"filePath = "+filePath);
        if(dfuConfig==null){
            dfuConfig = new DfuConfig();
        }
        dfuConfig.setFilePath(filePath);
        dfuConfig.setAddress(address);
        dfuConfig.setSectionSizeCheckEnabled(false);
        dfuConfig.setVersionCheckEnabled(false);
        //升级
        dfuHelper.startOtaProcess(dfuConfig);
        handler.sendEmptyMessage(RE_CONNECT_SUCCESS);
    }

    /**
     * Builds ConnectParams with only the address and asks the UK adapter to connect to it.
     */
    private void connectUkDevice(String address){
        Logger.i(this,tag,"connect uk device");
        ConnectParams connParams = new ConnectParams.Builder()
                .address(address)
                .build();
        dfuHelper.connectDevice(connParams);
    }

    /**
     * Asks the watch to enter DFU mode. On success a progress indicator opens and DFU_SUCCESS is
     * posted 5000 ms later, carrying the address from transformMac, so the scan for that address
     * starts 5 s afterwards. On failure DFU_FAIL is posted at once.
     */
    private void enterDfu(final String mac){
        Logger.i(this,tag,"enter DFU mac = "+mac);
        DeviceOptManager.getInstance(this).enterDfu(new DfuListener() {
            @Override
            public void enterDfuSuccess() {
                showProgress("");
                Message msg = new Message();
                msg.what = DFU_SUCCESS;
                msg.obj = transformMac(mac);
                handler.sendMessageDelayed(msg,5000);
            }

            @Override
            public void enterDfuFail() {
                handler.sendEmptyMessage(DFU_FAIL);
            }
        });
    }

    /**
     * Scans for mac, which here is the incremented address, and compares addresses ignoring case.
     * A match sets finded and stops the scan. A stop or cancel without a match posts
     * RE_CONNECT_FAIL. finded is reset first so a match from an earlier scan does not count.
     */
    private void reConnect(final String mac){
        Logger.i(UpgradeActivity.this, tag, "mac = " + mac);
        finded = false;
        DeviceOptManager.getInstance(this).startScan(true, new DeviceScanListener() {
            @Override
            public void onScanStart() {

            }

            @Override
            public void onDeviceFond(BleDevice bleDevice) {
                if(bleDevice!=null){
                    String address = bleDevice.getMac();
                    if(address!=null&&!address.isEmpty()){
                        if(address.equalsIgnoreCase(mac)){
                            finded = true;
                            stopScan();
                        }
                    }
                }
            }

            @Override
            public void onScanCancel() {
                if(!finded){
                    Logger.i(UpgradeActivity.this,tag,"scan cancel");
                    handler.sendEmptyMessage(RE_CONNECT_FAIL);
                }
            }

            @Override
            public void onScanStop() {
                if(!finded){
                    Logger.i(UpgradeActivity.this,tag,"scan stop");
                    handler.sendEmptyMessage(RE_CONNECT_FAIL);
                }
            }
        });
    }

    private void stopScan(){
        DeviceOptManager.getInstance(this).stopScan();
    }

    /**
     * Adds 1 to the last hex octet and writes it back in uppercase without padding. Example:
     * "AA:BB:CC:DD:EE:0F" gives 15+1=16, hex "10", so "AA:BB:CC:DD:EE:10". "...:0E" ends in "F",
     * and "...:FF" ends in "100". A null or empty mac returns "", and a non-hex last octet throws
     * NumberFormatException.
     */
    public static String transformMac(String mac) {
        String tem = "";
        if (mac != null && !mac.isEmpty()) {
            String[] mSplit = mac.split(":");
            String end = mSplit[mSplit.length - 1];
            int i = Integer.parseInt(end, 16);
            String hexString = Integer.toHexString(i + 1);
            tem = mac.substring(0, mac.lastIndexOf(":")) +
                    ":" + hexString.toUpperCase();
        }
        return tem;
    }

    /**
     * Clears the flag, reports "ota fail" with number, mac and patch, deletes the downloaded file
     * and closes the screen.
     */
    private void dfuFail(){
        upgradeFlag=false;
        showInfoToast(getString(R.string.app_dfu_fail));
        UpgradeResult upgradeResult = new UpgradeResult();
        upgradeResult.setDevNum(number);
        upgradeResult.setDevMac(mac);
        upgradeResult.setBatch(patch);
        upgradeResult.setResult("ota fail");
        uploadUpgradeResult(upgradeResult);
        delUpdateFile();
        finish();
    }

    /**
     * The same cleanup as dfuFail, reported as "download fail". The partial file is removed before
     * the screen closes.
     */
    private void downloadFail() {
        upgradeFlag = false;
        showInfoToast(getString(R.string.app_upgrade_fail));
        UpgradeResult upgradeResult = new UpgradeResult();
        upgradeResult.setDevNum(number);
        upgradeResult.setDevMac(mac);
        upgradeResult.setBatch(patch);
        upgradeResult.setResult("download fail");
        uploadUpgradeResult(upgradeResult);
        delUpdateFile();
        finish();
    }


    /**
     * 显示升级前的提示dialog
     */
    private void showStartUpgradeDialog(){
        // Built once, with its button leading to checkDeviceStatus. The content is set on every
        // show from the current type, so it stays correct even though the dialog is reused.
        if(startUpgradeDialog==null){
            startUpgradeDialog = new TipDialog2(this);
            startUpgradeDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissUpgradeDialog();
                    checkDeviceStatus();
                }
            });
        }
        if(type == 3){
            startUpgradeDialog.setContent(getString(R.string.app_upgrad_des2));
        }else{
            startUpgradeDialog.setContent(getString(R.string.app_upgrad_des1));
        }
        startUpgradeDialog.show();
    }

    private void dismissUpgradeDialog(){
        if(startUpgradeDialog!=null&&startUpgradeDialog.isShowing()){
            startUpgradeDialog.dismiss();
        }
    }

    /**
     * Re-checks the connection when the user confirms and refuses to start while a data sync is
     * running. When the stored connect service for this name and mac is "service is UK" and the
     * device supports state sync, health is read first. Every other case starts the upgrade at
     * once.
     */
    private void checkDeviceStatus() {
        MyApplication application = (MyApplication)getApplication();
        Devices devices = application.getMyDevices();
        String service = SpUtil.getConnectService(this,devices.getName(),devices.getMac());
        if (devices.isConnect()) {
            if (!DeviceDataManager.getInstance().isSyncData()) {
                if(service.equals("service is UK")){
                    if (DeviceDataManager.getInstance().getFunctionDeviceSupportData().getDeviceStateSync() == EFunctionStatus.SUPPORT) {
                        getHealth(devices);
                    } else {
                        startUpgrade();
                    }
                }else{
                    startUpgrade();
                }
            } else {
                showInfoToast(getResources().getString(R.string.app_is_sync));
            }
        } else {
            showInfoToast(getResources().getString(R.string.app_device_unconnect));
        }
    }

    /**
     * Does nothing unless devices is connected. Starts the upgrade only when the health packet is
     * not reported busy by Utils.checkHealthStatus and DeviceDataManager does not report low
     * power. A busy packet or a failed send shows the busy warning instead.
     */
    private void getHealth(Devices devices) {
        if (devices != null && devices.isConnect()) {
            DeviceOptManager.getInstance(this).readHealth(new ReadHealthListener() {
                @Override
                public void onSendSuccess() {

                }

                @Override
                public void onSendFail() {
                    showWarningToast(getResources().getString(R.string.app_device_busy));
                }

                @Override
                public void onReadHealthData(ApplicationLayerReadHealthPacket appHealthPacket) {
                    if (Utils.checkHealthStatus(appHealthPacket)) {
                        showWarningToast(getResources().getString(R.string.app_device_busy));
                    } else {
                        if (DeviceDataManager.getInstance().isLowPower()) {
                            showWarningToast(getResources().getString(R.string.app_uk_low_power_des));
                        } else {
                            startUpgrade();
                        }
                    }
                }
            });
        }
    }



    /**
     * Deletes the file named by filePath when that is set and the file exists. It runs on download
     * or DFU failure and again in onDestroy.
     */
    private void delUpdateFile(){
        if(!TextUtils.isEmpty(filePath)){
            File file = new File(filePath);
            if(file.exists()){
                file.delete();
            }
        }
    }

    /**
     * Clears the flag, closes the progress indicator opened by enterDfu and shows the
     * reconnect-failure dialog. The screen stays open.
     */
    private void reConnectFail(){
        upgradeFlag=false;
        dismissProgress();
        showTipDialog(getString(R.string.app_re_connect_fail));
    }
    /**
     * Clears the flag and shows the reconnect-failure dialog, leaving the screen open.
     */
    private void upgradeFail2(){
        upgradeFlag=false;
        showTipDialog(getString(R.string.app_re_connect_fail));
    }

    /**
     * Asks DeviceOptManager to drop the connection. Completion only reaches the empty callback.
     */
    private void disconnect(){
        DeviceOptManager.getInstance(this).disconnect(new DisconnectListener() {
            @Override
            public void onDisconnected() {

            }
        });
    }

    /**
     * The reply must have result_code 0, the same vendor and device number as sent, a strictly
     * larger versionCode and a non-empty fileUrl. When assignDevice is set, macAddress must also
     * appear in deviceMacs, ignoring case. Only then are lastVersion and fileUri set and
     * CHECK_SUCCESS posted; any other outcome posts CHECK_FAIL. Example: sent 5, reply 6 passes,
     * reply 5 fails.
     */
    private void checkUpgrade(final String macAddress, CheckUpgrade checkUpgrade){
        final String vendor = checkUpgrade.getVendorType();
        final int deviceNum = checkUpgrade.getDeviceNumber();
        final int versionNum = checkUpgrade.getVersionCode();
        FitupHttpUtil.getInstance((MyApplication) getApplication()).checkUpgrade(checkUpgrade, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                Logger.i(UpgradeActivity.this,tag,"response = "+response);
                Gson gson = new Gson();
                CheckUpgradeResultBean result = gson.fromJson(response,CheckUpgradeResultBean.class);
                if(result!=null){
                    if(result.getResult_code()==0){
                        //请求成功了
                        String vendorType = result.getVendorType();
                        int deviceNumber = result.getDeviceNumber();
                        int versionCode = result.getVersionCode();
                        String versionName = result.getVersionName();
                        boolean assignDevice = result.isAssignDevice();
                        String[] deviceMacs = result.getDeviceMacs();
                        String upgradeDes = result.getUpgradeDes();
                        String fileUrl = result.getFileUrl();
                        // vendor, deviceNum and versionNum were captured from the request before
                        // sending, so the reply is judged against what was actually asked.
                        if(vendor.equals(vendorType)&&deviceNum==deviceNumber){
                            if(versionNum<versionCode){
                                //有新版本可更新
                                if(fileUrl!=null){
                                    if(assignDevice){
                                        //只针对个别的设备
                                        boolean isContains = false;
                                        // Linear search that stops at the first address matching
                                        // this device.
                                        for(String m:deviceMacs){
                                            if(macAddress.equalsIgnoreCase(m)){
                                                isContains = true;
                                                break;
                                            }
                                        }
                                        if(isContains){
                                            if(fileUrl!=null&&!fileUrl.isEmpty()){
                                                lastVersion = versionName;
                                                fileUri = fileUrl;
                                                handler.sendEmptyMessage(CHECK_SUCCESS);
                                            }else{
                                                handler.sendEmptyMessage(CHECK_FAIL);
                                            }
                                        }else{
                                            handler.sendEmptyMessage(CHECK_FAIL);
                                        }
                                    }else{
                                        //所有设备都可
                                        if(fileUrl!=null&&!fileUrl.isEmpty()){
                                            lastVersion = versionName;
                                            fileUri = fileUrl;
                                            handler.sendEmptyMessage(CHECK_SUCCESS);
                                        }else{
                                            handler.sendEmptyMessage(CHECK_FAIL);
                                        }
                                    }
                                }else{
                                    //无可用升级文件
                                    handler.sendEmptyMessage(CHECK_FAIL);
                                }
                            }else{
                                //无新版本无需升级
                                handler.sendEmptyMessage(CHECK_FAIL);
                            }
                        }else{
                            //供应商或类型不匹配
                            handler.sendEmptyMessage(CHECK_FAIL);
                        }
                    }else{
                        handler.sendEmptyMessage(CHECK_FAIL);
                    }
                }else{
                    handler.sendEmptyMessage(CHECK_FAIL);
                }

            }

            @Override
            public void onFail(String errorMsg) {
                Logger.i(UpgradeActivity.this,tag,"check fail ");
                handler.sendEmptyMessage(CHECK_FAIL);
            }

            @Override
            public void onNetWorkError() {
                showInfoToast(getString(R.string.app_net_work_error));
                handler.sendEmptyMessage(CHECK_FAIL);
            }
        });
    }

    /**
     * Reads a CheckUpgradeResult. With result_code 0, needUpgrade true and a non-empty url, it
     * stores the target version name, the batch in patch and the url in fileUri, then posts
     * CHECK_SUCCESS. Any other reply, a failure or a network error posts CHECK_FAIL.
     */
    private void checkUpgrade2(CheckUpgradeRequest checkUpgradeRequest){
        FitupHttpUtil.getInstance((MyApplication)getApplication()).checkUpgrade(checkUpgradeRequest, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                CheckUpgradeResult result = new Gson().fromJson(response,CheckUpgradeResult.class);
                if(result!=null){
                    int resultCode = result.getResult_code();
                    if(resultCode==0){
                        boolean needUpgrade = result.isNeedUpgrade();
                        String url = result.getUrl();
                        String batch = result.getBatch();
                        if(needUpgrade){
                            if(url!=null&&!url.isEmpty()){
                                lastVersion=result.getTargetVerStr();
                                patch = batch;
                                fileUri = url;
                                handler.sendEmptyMessage(CHECK_SUCCESS);
                            }else{
                                handler.sendEmptyMessage(CHECK_FAIL);
                            }
                        }else{
                            handler.sendEmptyMessage(CHECK_FAIL);
                        }
                    }else{
                        handler.sendEmptyMessage(CHECK_FAIL);
                    }
                }else{
                    handler.sendEmptyMessage(CHECK_FAIL);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Logger.i(UpgradeActivity.this,tag,"check fail ");
                handler.sendEmptyMessage(CHECK_FAIL);
            }

            @Override
            public void onNetWorkError() {
                showInfoToast(getString(R.string.app_net_work_error));
                handler.sendEmptyMessage(CHECK_FAIL);
            }
        });
    }



    /**
     * Each callback only logs, so a failed upload changes nothing on screen. Every caller finishes
     * the screen right after calling this.
     */
    private void uploadUpgradeResult(UpgradeResult upgradeResult){
        FitupHttpUtil.getInstance((MyApplication)getApplication()).uploadUpgradeResult(upgradeResult, new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i(UpgradeActivity.this,tag,"upload upgrade start");
            }

            @Override
            public void onSuccess(String response) {
                Logger.i(UpgradeActivity.this,tag,"upload upgrade success "+response);
            }

            @Override
            public void onFail(String errorMsg) {
                Logger.i(UpgradeActivity.this,tag,"upload upgrade fail");
            }

            @Override
            public void onNetWorkError() {
                Logger.i(UpgradeActivity.this,tag,"upload upgrade net work error");
            }
        });
    }
}
