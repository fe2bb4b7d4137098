/*
 * Runs the watch font upgrade from version check to transfer. On creation it reads the device
 * number, firmware version and installed font version from the cached PwdInfo, then asks the
 * server for font packages. It keeps the download path and target version of a compatible newer
 * package. The button downloads that package into the app cache. A download success starts the
 * watch checks: silence OTA status, then silence mode 2, and after a 3 s delay a read-back of the
 * mode. Only then does the GATT DFU adapter connect, validate the bin file and stream it. Network,
 * device and DFU callbacks never touch views directly; they post message codes to MyHandler, which
 * runs the matching step on the main thread. upgradeFlag is shared by every step and blocks
 * leaving the screen while a download or transfer is running.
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
import com.realsil.sdk.dfu.image.BinFactory;
import com.realsil.sdk.dfu.image.LoadParams;
import com.realsil.sdk.dfu.model.BinInfo;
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
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.FontDeviceInfo;
import com.eltavel.fitup.device.model.FontInfo;
import com.eltavel.fitup.device.model.FontResult;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.SilenceOtaStatusListener;
import com.eltavel.fitup.deviceopt.listener.SilenceUpgradeListener;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.network.DownloadListener;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.network.UpgradeResult;
import com.eltavel.fitup.utils.FileUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.eltavel.fitup.widget.TipDialog;
import com.eltavel.fitup.widget.TipDialog2;
import com.eltavel.fitup.widget.UpgradeProgressBar;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class FontUpgradeActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "UpgradeActivity";
    private String mac;
    private String patch;
    private UpgradeProgressBar pb_upgrade;
    private ImageButton ib_back;
    private LinearLayout ll_last_version;
    private TextView tv_last_version, tv_cur_version_value, tv_cur_version_value2;
    private RelativeLayout rl_new_version;
    private TextView tv_new_version_value;
    private TextView tv_upgrad_des1;
    private RelativeLayout rl_upgrading;
    private Button btn_start_upgrade;
    private MyHandler handler;
    /**
     * number, versionCode and fontVersionCode hold the device number, device firmware version and
     * installed font version code, copied from PwdInfo in getData. targetVersion is filled by
     * checkUpgrade from the matching font entry and written back to PwdInfo after success.
     */
    private int number, versionCode, targetVersion, fontVersionCode;
    private TipDialog tipDialog;
    /**
     * fileUri is the relative path returned by the server for the chosen font. filePath is the
     * cache directory joined with fileUri; it is used as the download target, the bin check input
     * and the DFU source.
     */
    private String fileUri, filePath;
    private String lastVersion;
    private String fontVersion;
    private int batteryLevel;
    private TipDialog2 perTipDialog;
    /**
     * True from the moment the download starts until a failure or success handler clears it. While
     * true, both the on-screen back button and the hardware back key refuse to leave.
     */
    private boolean upgradeFlag;
    /**
     * Message codes handled by MyHandler.handleMessage. Each code maps to exactly one private step
     * method, so the values only need to be distinct.
     */
    private final static int CHECK_FAIL = 0x01;
    private final static int DELAY_CHECK = 0x02;
    private final static int UPGRADE_SUCCESS = 0x07;
    private final static int CHECK_SUCCESS = 0x08;
    private final static int DOWNLOAD_SUCCESS = 0x09;
    private final static int DOWNLOAD_FAIL = 0x0A;
    private final static int DFU_FAIL = 0x0C;
    private final static int UPGRADE_BEGIN = 0x04;
    private final static int UPGRADE_PERCENT = 0x05;
    private TipDialog2 startUpgradeDialog;
    private ConfirmDialog2 confirmDialog;
    /**
     * The DFU adapter, device info, config and callback are created lazily. They are then reused
     * if the upgrade path runs again in the same activity.
     */
    private GattDfuAdapter dfuHelper;
    private OtaDeviceInfo otaDeviceInfo;
    private DfuConfig dfuConfig;
    private DfuAdapter.DfuHelperCallback dfuHelperCallback;

    /**
     * Runs on UPGRADE_BEGIN, posted right after startUkOta hands the config to the adapter. It
     * swaps the button for the progress area so the transfer cannot be started twice.
     */
    private void upgradeBegin() {
        rl_upgrading.setVisibility(View.VISIBLE);
        btn_start_upgrade.setVisibility(View.INVISIBLE);
        SkinManager.get().setTextViewColor(btn_start_upgrade, R.color.nor_cl_setting_opt_enable);
        btn_start_upgrade.setEnabled(false);
        upgradeFlag = true;
    }

    /**
     * Reached either when the process state reports completion or 1000 ms after the error type the
     * callback treats as finished. The cached PwdInfo gets the new font code and name before
     * finish(), so the screen that opens next can show them without a reread; if PwdInfo is null,
     * only the toast and finish happen.
     */
    private void upgradeSuccess() {
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(283);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showSuccessToast(getString(R.string.app_upgrade_success));
        upgradeFlag = false;
        PwdInfo info = DeviceDataManager.getInstance().getPwdData();
        if (info != null) {
            info.setFontVersionCode(targetVersion);
            info.setFontVersionName(lastVersion);
        }
        finish();
    }

    private void upgradePercent(Message msg) {
        // msg.obj is the boxed int put there by onProgressChanged. The cast unboxes it and would
        // throw if another message type ever carried UPGRADE_PERCENT.
        int c = (int) msg.obj;
        pb_upgrade.setProgress(c);
    }

    /**
     * Shown when checkUpgrade found a compatible newer font. The "latest version" row is hidden,
     * the new version name is shown, and the button is re-enabled with the enabled colour.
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
     * The dialog is built once and its single button only closes it; the content text is reset on
     * every show.
     */
    private void showStartUpgradeDialog() {
        if (null == startUpgradeDialog) {
            startUpgradeDialog = new TipDialog2(this);
            startUpgradeDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissUpgradeDialog();
                }
            });
        }
        startUpgradeDialog.setContent(getString(R.string.app_upgrad_des1));
        startUpgradeDialog.show();
    }

    /**
     * Runs from the button or after storage permission is granted. It disables the button and sets
     * upgradeFlag before anything else, so a second tap cannot start a parallel download.
     */
    private void downLoadFile() {
        //start download upgrade file
        SkinManager.get().setTextViewColor(btn_start_upgrade, R.color.nor_cl_setting_opt_enable);
        btn_start_upgrade.setEnabled(false);
        upgradeFlag = true;
        Logger.i(this, tag, "UK upgrade");
        if (fileUri != null) {
            Logger.i(this, tag, "file uri not null");
            // Makes sure the static/ folder exists under the cache path before the file is written
            // beneath the same cache root.
            String p = FileUtil.getWoFitCacheFilePath(this) + "static/";
            File file1 = new File(p);
            if (!file1.exists()) {
                file1.mkdirs();
            }
            filePath = FileUtil.getWoFitCacheFilePath(this) + fileUri;
            // fileUri comes from the server response. The joined path must still resolve under the
            // cache directory, otherwise the upgrade ends through the DOWNLOAD_FAIL path without
            // downloading. For example, a uri of "../x.bin" resolves to a sibling of the cache
            // folder and is rejected.
            if (!isInsideDir(FileUtil.getWoFitCacheFilePath(this), filePath)) {
                Logger.i(this, tag, "file uri outside cache dir");
                handler.sendEmptyMessage(DOWNLOAD_FAIL);
                return;
            }
            File file = new File(filePath);
            // Any earlier copy at the same path is removed so the downloader writes a fresh file.
            if (file.exists()) {
                file.delete();
            }
            filePath = FileUtil.getWoFitCacheFilePath(this) + fileUri;
            // The download callbacks only log or post messages. onFinish ignores its path argument
            // because later steps read the filePath field.
            downloadFile(fileUri, filePath, new DownloadListener() {
                @Override
                public void onStart() {
                    Logger.i(FontUpgradeActivity.this, tag, "download start");
                }

                @Override
                public void onProgress(int progress) {
                    Logger.i(FontUpgradeActivity.this, tag, "download progress = " + progress);
                }

                @Override
                public void onFinish(String path) {
                    Logger.i(FontUpgradeActivity.this, tag, "download success");
                    handler.sendEmptyMessage(DOWNLOAD_SUCCESS);
                }

                @Override
                public void onFail(String errorInfo) {
                    Logger.i(FontUpgradeActivity.this, tag, "download fail");
                    handler.sendEmptyMessage(DOWNLOAD_FAIL);
                }
            });
        } else {
            Logger.i(this, tag, "file uri is null");
        }
    }

    /**
     * Canonical paths resolve "." and ".." segments and symbolic links before comparing. The
     * target must start with the base plus a separator, so the base directory itself fails. A
     * sibling such as "/cacheX/a" also fails against base "/cache". If either path cannot be
     * resolved, the IOException is treated as outside.
     */
    private boolean isInsideDir(String base, String path) {
        try {
            String baseDir = new File(base).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(baseDir + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void dismissUpgradeDialog() {
        if (startUpgradeDialog != null && startUpgradeDialog.isShowing()) {
            startUpgradeDialog.dismiss();
        }
    }


    /**
     * The tip dialog is built on first use and then reused, with a single button that only closes
     * it.
     */
    private void showTipDialog(String content) {
        if (tipDialog == null) {
            tipDialog = new TipDialog(this);
            tipDialog.setContent(content);
            tipDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
     * The dialog is built on first use. "Exit" closes it and finishes the activity; "go on" only
     * closes it.
     */
    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog2(this);
            confirmDialog.setContent(getString(R.string.app_is_upgrade));
            confirmDialog.setNegativeOpt(getString(R.string.app_upgrade_exit), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissConfirmDialog();
                    finish();
                }
            });
            confirmDialog.setActiveOpt(getString(R.string.app_upgrade_go_on), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
     * DFU_FAIL comes from a failed bin check or a non-finishing adapter error. The flag is cleared
     * before finish() so the key handlers would not block.
     */
    private void dfuFail() {
        upgradeFlag = false;
        showInfoToast(getString(R.string.app_dfu_fail));
        finish();
    }

    /**
     * On success the mode is not trusted immediately. DELAY_CHECK is posted after 3000 ms, and its
     * handler reads the mode back with checkSilenceModel. Every failure branch dismisses the
     * progress dialog opened in downloadSuccess and clears upgradeFlag.
     */
    private void enterSilenceModel(int model) {
        DeviceOptManager.getInstance(this).setSilenceUpgradeModel(model, new SilenceUpgradeListener() {
            @Override
            public void onFail() {
                Logger.i(FontUpgradeActivity.this, tag, "enter silence model fail");
                dismissProgress();
                upgradeFlag = false;
                showInfoToast(getString(R.string.app_enter_silence_model_fail));
            }

            @Override
            public void onSuccess(int model) {
                Logger.i(FontUpgradeActivity.this, tag, "enter silence model success");
                handler.sendEmptyMessageDelayed(DELAY_CHECK, 3000);
            }
        });
    }

    /**
     * First device step after the download. Only status 0 lets the flow go on to request silence
     * mode 2; any other status shows the busy toast and ends the attempt with the button still
     * disabled.
     */
    private void checkSilenceOtaStatus() {
        DeviceOptManager.getInstance(this).readSilenceOtaStatus(new SilenceOtaStatusListener() {
            @Override
            public void onFail() {
                Logger.i(FontUpgradeActivity.this, tag, "check silence ota status fail");
                dismissProgress();
                upgradeFlag = false;
                showInfoToast(getString(R.string.app_enter_silence_model_fail));
            }

            @Override
            public void onSuccess(int status) {
                Logger.i(FontUpgradeActivity.this, tag, "check silence ota status success" + status);
                if (status == 0) {
                    enterSilenceModel(2);
                } else {
                    showInfoToast(getString(R.string.app_device_busy));
                    dismissProgress();
                    upgradeFlag = false;
                }
            }
        });
    }

    /**
     * Read-back after the 3 s delay. Only mode 2, the value requested in checkSilenceOtaStatus,
     * continues to initUkOta with the stored mac; any other value ends the attempt.
     */
    private void checkSilenceModel() {
        DeviceOptManager.getInstance(this).readSilenceUpgradeModel(new SilenceUpgradeListener() {
            @Override
            public void onFail() {
                Logger.i(FontUpgradeActivity.this, tag, "check silence model fail");
                dismissProgress();
                upgradeFlag = false;
                showInfoToast(getString(R.string.app_enter_silence_model_fail));
            }

            @Override
            public void onSuccess(int model) {
                Logger.i(FontUpgradeActivity.this, tag, "check silence model success" + model);
                if (model == 2) {
                    initUkOta(mac);
                } else {
                    showInfoToast(getString(R.string.app_device_busy));
                    dismissProgress();
                    upgradeFlag = false;
                }
            }
        });
    }




    /**
     * The progress dialog opened here stays up across the device checks. It is dismissed by
     * startUkOta or by any failure branch of the silence steps.
     */
    private void downloadSuccess() {
        showProgress("");
        checkSilenceOtaStatus();
    }

    /**
     * initialize() makes the adapter report through onStateChanged. That leads to connectDevice,
     * then to startUkCheck and startUkOta, all inside the callback. The callback is created once,
     * so a second run does not register a new anonymous instance.
     */
    private void initUkOta(final String mac) {
        if (dfuHelper == null) {
            dfuHelper = GattDfuAdapter.getInstance(this);
        }
        if (dfuHelperCallback == null) {
            dfuHelperCallback = new DfuAdapter.DfuHelperCallback() {
                @Override
                public void onStateChanged(int state) {
                    super.onStateChanged(state);
                    Logger.i(FontUpgradeActivity.this, tag, "state = " + state);
                    // 258: adapter initialized, 527: device connected
                    if (state == 258) {
                        connectDevice();
                    } else if (state == 527) {
                        // The device info must be read after connection, because startUkCheck
                        // passes it to LoadParams for the IC and version checks.
                        otaDeviceInfo = dfuHelper.getOtaDeviceInfo();
                        startUkCheck(mac, filePath);
                    }
                }

                @Override
                public void onTargetInfoChanged(OtaDeviceInfo otaDeviceInfo) {
                    super.onTargetInfoChanged(otaDeviceInfo);
                    Logger.i(FontUpgradeActivity.this, tag, "target info  = " + otaDeviceInfo.toString());
                }

                @Override
                public void onError(int type, int code) {
                    super.onError(type, code);
                    Logger.i(FontUpgradeActivity.this, tag, "on error type = " + type + "code = " + code);
                    // this error type is treated as a finished upgrade
                    if (type == 65536) {
                        // Success is posted with a 1000 ms delay here, but immediately for the
                        // completed process state below.
                        handler.sendEmptyMessageDelayed(UPGRADE_SUCCESS,1000);
                    } else {
                        handler.sendEmptyMessage(DFU_FAIL);
                    }
                }

                @Override
                public void onProcessStateChanged(int state, Throughput throughput) {
                    super.onProcessStateChanged(state, throughput);
                    Logger.i(FontUpgradeActivity.this, tag, "progress state = " + state);
                    // 524: process complete
                    if (state == 524) {
                        handler.sendEmptyMessage(UPGRADE_SUCCESS);
                    }
                }

                @Override
                public void onProgressChanged(DfuProgressInfo dfuProgressInfo) {
                    super.onProgressChanged(dfuProgressInfo);
                    Logger.i(FontUpgradeActivity.this, tag, "progress change = " + dfuProgressInfo.toString());
                    // The progress value is boxed into msg.obj and handed to the main thread,
                    // where upgradePercent moves the bar.
                    int progress = dfuProgressInfo.getProgress();
                    Message msg = new Message();
                    msg.what = UPGRADE_PERCENT;
                    msg.obj = progress;
                    handler.sendMessage(msg);
                }
            };
        }
        dfuHelper.initialize(dfuHelperCallback);
    }

    private void connectDevice() {
        Logger.i(this, tag, "connect device");
        // Connects to the same mac that came in the launching intent and was used for the silence
        // mode calls.
        ConnectParams params = new ConnectParams.Builder().address(mac).build();
        dfuHelper.connectDevice(params);
    }

    /**
     * Validates the downloaded bin against the connected device before any data is sent. IC type,
     * section size and version checks are turned on and use the otaDeviceInfo read at connection.
     * Any exception from loading or checking the image ends in DFU_FAIL.
     */
    private void startUkCheck(String mac, String filePth) {
        Logger.i(this, tag, "check uk bin");
        try {
            LoadParams loadParams = new LoadParams.Builder().setPrimaryIcType(3)

                    .setFilePath(filePth)

                    .setFileSuffix("bin")

                    .setOtaDeviceInfo(otaDeviceInfo)

                    .setIcCheckEnabled(true)

                    .setSectionSizeCheckEnabled(true)

                    .setVersionCheckEnabled(true)

                    .build();
            BinInfo binInfo = BinFactory.loadImageBinInfo(loadParams);
            // An empty stream list fails the check. A null list is not caught here and proceeds to
            // the transfer.
            if (binInfo.supportBinInputStreams != null && binInfo.supportBinInputStreams.size() <= 0) {
                Logger.i(this, tag, "uk bin file size error");
                handler.sendEmptyMessage(DFU_FAIL);
            } else {
                Logger.i(this, tag, "uk bin file right");
                startUkOta(mac, filePth);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i(this, tag, "check uk file exception " + e.getMessage());
            handler.sendEmptyMessage(DFU_FAIL);
        }
    }

    /**
     * The config object is reused, and every field it needs is set again on each call, so an
     * earlier run's values are overwritten. The progress dialog is dismissed only after the
     * process has been handed to the adapter. UPGRADE_BEGIN then swaps the UI to the progress bar.
     */
    private void startUkOta(String mac, String filePth) {
        Logger.i(this, tag, "start uk ota mac = " + mac + "filePath = " + filePth);
        if (dfuConfig == null) {
            dfuConfig = new DfuConfig();
        }
        dfuConfig.setFilePath(filePth);
        dfuConfig.setAddress(mac);
        dfuConfig.setOtaWorkMode(16);
        dfuConfig.setAutomaticActiveEnabled(true);
        dfuConfig.setFileIndicator(-1);
        dfuHelper.startOtaProcess(dfuConfig);
        dismissProgress();
        handler.sendEmptyMessage(UPGRADE_BEGIN);
    }

    /**
     * Reports the failure to the server with the device number, mac and batch, then finishes at
     * once. The upload callbacks only log, so the report is not waited for.
     */
    private void downloadFail() {
        upgradeFlag = false;
        showInfoToast(getString(R.string.app_upgrade_fail));
        UpgradeResult result = new UpgradeResult();
        result.setDevNum(number);
        result.setDevMac(mac);
        result.setBatch(patch);
        result.setResult("download fail");
        uploadUpgradeResult(result);
        finish();
    }


    /**
     * Used for network errors, empty or unparsable results and no compatible font. It shows the
     * "already latest" text and hides the new-version row; the button's state is not touched.
     */
    private void checkFail() {
        ll_last_version.setVisibility(View.VISIBLE);
        tv_last_version.setVisibility(View.VISIBLE);
        rl_new_version.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_upgrade);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // The screen stays on because the download and DFU transfer can take long and run while
        // this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);
        // Order matters: getData fills mac and fontVersion, initView finds the views, and initData
        // writes to those views. initData also creates the handler before the server check, whose
        // callbacks post to it.
        getData();
        initView();
        initData();
        addListener();
    }

    /**
     * Without cached PwdInfo the number and version fields keep their default 0 and batteryLevel
     * is -1. With version code 0, any newer font for device number 0 could match in checkUpgrade.
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            mac = intent.getStringExtra("mac");
        }
        PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
        if (pwdData != null) {
            number = pwdData.getDeviceNumber();
            versionCode = pwdData.getDeviceVersionNumber();
            fontVersionCode = pwdData.getFontVersionCode();
            fontVersion = pwdData.getFontVersionName();
            batteryLevel = pwdData.getDeviceBattery();
        } else {
            batteryLevel = -1;
        }
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ll_last_version = (LinearLayout) findViewById(R.id.ll_last_version);
        tv_cur_version_value = (TextView) findViewById(R.id.tv_cur_version_value);
        tv_last_version = (TextView) findViewById(R.id.tv_last_version);
        rl_new_version = (RelativeLayout) findViewById(R.id.rl_new_version);
        tv_cur_version_value2 = (TextView) findViewById(R.id.tv_cur_version_value2);
        tv_new_version_value = (TextView) findViewById(R.id.tv_new_version_value);
        rl_upgrading = (RelativeLayout) findViewById(R.id.rl_upgrading);
        tv_upgrad_des1 = (TextView) findViewById(R.id.tv_upgrad_des1);
        pb_upgrade = (UpgradeProgressBar) findViewById(R.id.pb_upgrade);
        btn_start_upgrade = (Button) findViewById(R.id.btn_start_upgrade);
    }

    private void initData() {
        // The handler is created on the main thread here, so every message posted from network or
        // DFU callbacks runs on the UI thread.
        handler = new MyHandler(this);

        tv_cur_version_value.setText(fontVersion);
        tv_cur_version_value2.setText(fontVersion);
        ll_last_version.setVisibility(View.VISIBLE);
        tv_last_version.setVisibility(View.INVISIBLE);
        rl_new_version.setVisibility(View.INVISIBLE);
        // A missing or empty mac skips the server check, so the button never becomes enabled.
        if (mac == null || mac.isEmpty()) {
            Logger.i(this, tag, "mac is null");
        } else {
            Logger.i(this, tag, "font check");
            checkUpgrade();
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        btn_start_upgrade.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_upgrade:
                Devices d = ((MyApplication) getApplication()).getMyDevices();
                if (d != null && d.isConnect()) {
                    // Every path to downLoadFile requires a connected device. Devices whose number
                    // is in getUkNums must also not be in low power and must not report battery
                    // status 0x01, with the charging toast shown for that status. All other
                    // devices, or a null PwdInfo, go straight to the storage check.
                    PwdInfo info = DeviceDataManager.getInstance().getPwdData();
                    if (info != null) {
                        int number = info.getDeviceNumber();
                        if (DeviceDataManager.getInstance().getUkNums().contains(number)) {
                            if (DeviceDataManager.getInstance().isLowPower()) {
                                showInfoToast(getString(R.string.app_uk_low_power_des));
                            } else {
                                int status = info.getBatteryStatus();
                                int battery = info.getBatteryValue();
                                if (status == 0x01) {
                                    showInfoToast(getString(R.string.app_charging_hint));
                                } else {
                                    // From API level 30 the download starts without a storage
                                    // permission check. Below that, both external storage
                                    // permissions must already be granted, otherwise the
                                    // explanation dialog requests them with code 2.
                                    if (Build.VERSION.SDK_INT >= 30) {
                                        downLoadFile();
                                    } else {
                                        boolean perReadFile = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                                        boolean perWriteFile = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                                        if (perReadFile && perWriteFile) {
                                            downLoadFile();
                                        } else {
                                            showInfoDialog(2);
                                        }
                                    }
                                }
                            }
                        } else {
                            if (Build.VERSION.SDK_INT >= 30) {
                                downLoadFile();
                            } else {
                                boolean perReadFile = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                                boolean perWriteFile = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                                if (perReadFile && perWriteFile) {
                                    downLoadFile();
                                } else {
                                    showInfoDialog(2);
                                }
                            }
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= 30) {
                            downLoadFile();
                        } else {
                            boolean perReadFile = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                            boolean perWriteFile = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                            if (perReadFile && perWriteFile) {
                                downLoadFile();
                            } else {
                                showInfoDialog(2);
                            }
                        }
                    }
                } else {
                    // Without a connected device the upgrade cannot run, so the screen closes
                    // after the toast.
                    showInfoToast(getString(R.string.app_device_unconnect));
                    finish();
                }
                break;
            case R.id.ib_back:
                // While upgradeFlag is set the back button only shows a toast and stays on the
                // screen.
                if (upgradeFlag) {
                    showInfoToast(getResources().getString(R.string.app_is_upgrade));
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * The dialog and its listener are created once, so the request code captured on the first call
     * is reused later. Only code 2 is passed in the shown code.
     */
    private void showInfoDialog(int requestCode) {
        if (perTipDialog == null) {
            perTipDialog = new TipDialog2(this);
            perTipDialog.setContent(getString(R.string.app_permission5_des));
            perTipDialog.setOpt(getString(R.string.app_spo2_i_get), getString(R.string.app_permission_pro), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissInfoDialog();
                    ActivityCompat.requestPermissions(FontUpgradeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
                }
            });
        }
        perTipDialog.show();
    }

    private void dismissInfoDialog() {
        if (perTipDialog != null) {
            perTipDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2 is handled, and only the first result is read: the write permission,
        // listed first in the request. An empty result array, as when the request is interrupted,
        // counts as a failure.
        if (requestCode == 2) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downLoadFile();
                } else {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            } else {
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending messages such as the delayed DELAY_CHECK or UPGRADE_SUCCESS, so their
        // steps do not run on a destroyed activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes the back key, so the system does not finish the activity
            // during an upgrade.
            case KeyEvent.KEYCODE_BACK:
                if (upgradeFlag) {
                    showInfoToast(getResources().getString(R.string.app_is_upgrade));
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Delegates to the shared HTTP helper. Progress and the result come back through the listener
     * passed in by downLoadFile.
     */
    private void downloadFile(String url, String localPath, DownloadListener listener) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).downloadFile(url, localPath, listener);
    }

    /**
     * Return true if net version newer than local version.
     */
    private boolean isNewVersion(String localVersion, String netVersion) {
        // Both strings are flattened to integers by tranStr2Int and compared numerically. For
        // example, "1.2.3" gives 123 and "1.3.0" gives 130, so 130 > 123 returns true.
        int localValue = tranStr2Int(localVersion);
        int netValue = tranStr2Int(netVersion);
        if (netValue > localValue) {
            return true;
        }
        return false;
    }

    /**
     * Joins the dot-separated parts, parses the result as a float and truncates it to int. "2.0.1"
     * becomes "201" and then 201. A non-numeric string is caught and becomes 0. A null str throws
     * at split, before the try block.
     */
    private int tranStr2Int(String str) {
        Logger.i(this, tag, "str=" + str);
        String[] strs = str.split("\\.");
        StringBuilder builder = new StringBuilder();
        int value = 0;

        for (String s : strs) {
            builder.append(s);
        }

        try {
            value = (int) Float.valueOf(builder.toString()).floatValue();
        } catch (Exception e) {
            e.printStackTrace();
            value = 0;
        }
        return value;
    }

    /**
     * Sends the same font query as checkUpgrade. A successful response is not parsed here; only
     * network errors and failures post CHECK_FAIL.
     */
    private void queryFonts() {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).queryFonts(new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                showInfoToast(getString(R.string.app_net_work_error));
                handler.sendEmptyMessage(CHECK_FAIL);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFail(String error) {
                Logger.i(FontUpgradeActivity.this, tag, "check fail ");
                handler.sendEmptyMessage(CHECK_FAIL);
            }
        });
    }

    /**
     * Parses the font list with Gson and searches every font and every firmware entry. A match
     * needs three things: deviceNum equals the device number, the font's versionCode is above the
     * installed font code, and the entry's versionCodes contain the device firmware version.
     * Example: number 5, firmware 12, installed font 3, and a font with versionCode 4 and an entry
     * {deviceNum 5, versionCodes [11, 12]} match. The break only leaves the innermost loop, so
     * each later match also posts CHECK_SUCCESS and overwrites the fields, and the last match
     * wins.
     */
    private void checkUpgrade() {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).queryFonts(new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                showInfoToast(getString(R.string.app_net_work_error));
                handler.sendEmptyMessage(CHECK_FAIL);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                Logger.i(FontUpgradeActivity.this, tag, "response = " + result);
                Gson gson = new Gson();
                FontResult fontResult = gson.fromJson(result, FontResult.class);
                Logger.i(FontUpgradeActivity.this, tag, "number = " + number + "versionCode = "
                        + versionCode + "fontVersionCode = " + fontVersionCode);
                if (fontResult != null) {
                    FontInfo[] fonts = fontResult.getFonts();
                    if (fonts != null && fonts.length > 0) {
                        boolean flag = false;
                        for (FontInfo font : fonts) {
                            if (font != null) {
                                // This local versionCode is the font's code and shadows the field.
                                // The firmware comparison below reaches the field through
                                // FontUpgradeActivity.this.
                                int versionCode = font.getVersionCode();
                                String path = font.getPath();
                                String version = font.getVersion();
                                FontDeviceInfo[] firmwares = font.getFirmwares();
                                if (firmwares != null && firmwares.length > 0) {
                                    for (FontDeviceInfo info : firmwares) {
                                        int deviceNum = info.getDeviceNum();
                                        int[] versionCodes = info.getVersionCodes();
                                        Logger.i(FontUpgradeActivity.this, tag, info.toString());
                                        if (deviceNum == number) {
                                            Logger.i(FontUpgradeActivity.this, tag, "1");
                                            if (versionCode > fontVersionCode) {
                                                Logger.i(FontUpgradeActivity.this, tag, "2");
                                                // the font must support the device firmware version
                                                for (int v : versionCodes) {
                                                    if (v == FontUpgradeActivity.this.versionCode) {
                                                        Logger.i(FontUpgradeActivity.this, tag, "3");
                                                        targetVersion = versionCode;
                                                        lastVersion = version;
                                                        fileUri = path;
                                                        flag = true;
                                                        handler.sendEmptyMessage(CHECK_SUCCESS);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        Logger.i(FontUpgradeActivity.this, tag, "flag = " + flag);
                        // flag stays false when no font matched, which also covers lists whose
                        // entries are all null or have no firmware entries.
                        if (!flag) {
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
            public void onFail(String error) {
                Logger.i(FontUpgradeActivity.this, tag, "check fail ");
                handler.sendEmptyMessage(CHECK_FAIL);
            }
        });
    }

    /**
     * The result upload runs in the background, and every callback only logs, so the caller never
     * learns whether it succeeded.
     */
    private void uploadUpgradeResult(UpgradeResult result) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).uploadUpgradeResult(result, new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                Logger.i(FontUpgradeActivity.this, tag, "upload upgrade net work error");
            }

            @Override
            public void onStart() {
                Logger.i(FontUpgradeActivity.this, tag, "upload upgrade start");
            }

            @Override
            public void onSuccess(String result) {
                Logger.i(FontUpgradeActivity.this, tag, "upload upgrade success " + result);
            }

            @Override
            public void onFail(String error) {
                Logger.i(FontUpgradeActivity.this, tag, "upload upgrade fail");
            }
        });
    }


    /**
     * Holds the activity through a WeakReference, so queued or delayed messages do not keep a
     * finished activity in memory. Messages that arrive after it has been collected are dropped,
     * and each message code runs exactly one step method.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<FontUpgradeActivity> reference;

        MyHandler(FontUpgradeActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final FontUpgradeActivity activity = reference.get();
            if (activity != null) {
                switch (msg.what) {
                    case CHECK_FAIL:
                        activity.checkFail();
                        break;
                    case DFU_FAIL:
                        activity.dfuFail();
                        break;
                    case DOWNLOAD_FAIL:
                        activity.downloadFail();
                        break;
                    case UPGRADE_BEGIN:
                        activity.upgradeBegin();
                        break;
                    case UPGRADE_PERCENT:
                        activity.upgradePercent(msg);
                        break;
                    case UPGRADE_SUCCESS:
                        activity.upgradeSuccess();
                        break;
                    case DELAY_CHECK:
                        activity.checkSilenceModel();
                        break;
                    case CHECK_SUCCESS:
                        activity.checkSuccess();
                        break;
                    case DOWNLOAD_SUCCESS:
                        activity.downloadSuccess();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
