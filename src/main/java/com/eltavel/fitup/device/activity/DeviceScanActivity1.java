/*
 * Scans for Bluetooth LE devices, lists them, connects to the one the user taps, checks its
 * password and device number, stores the pairing, and then finishes with a result code. Startup
 * runs permission, Bluetooth and location checks, then posts a runnable that starts the scan; scan
 * callbacks fill a sorted, de-duplicated list shown by the adapter. A tap picks the SDK from the
 * device's advertised UUIDs, stops the scan and connects after a one-second delay, with a
 * 45-second timeout. The ConnectListener callbacks drive the outcome through MyHandler message
 * codes and the indent field, which also decides what the back key does.
 */
package com.eltavel.fitup.device.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.DeviceTypeInfoItem;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.BlueToothConnectService;
import com.eltavel.fitup.device.comparator.DeviceInfoComparator;
import com.eltavel.fitup.device.comparator.MyComparator;
import com.eltavel.fitup.device.comparator.MyComparator2;
import com.eltavel.fitup.device.dao.DeviceListDao;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.RestrictedDeviceInfo;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.DeviceScanListener;
import com.eltavel.fitup.deviceopt.listener.DisconnectListener;
import com.eltavel.fitup.deviceopt.model.BleDevice;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.health.fragment.HomeFragmentNew;
import com.eltavel.fitup.login.activity.FunctionGuideActivity;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.UserConnectDeviceRecord;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.DeviceInformation;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.activity.HelpActivity;
import com.eltavel.fitup.setup.adapter.DeviceScanAdapter1;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.Utils;
import com.eltavel.fitup.widget.ConfirmDialog;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.eltavel.fitup.widget.DevicePwdDialog;
import com.eltavel.fitup.widget.SwipeItemLayout;
import com.eltavel.fitup.widget.TipDialog;
import com.eltavel.fitup.widget.TipDialog2;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.wind.me.xskinloader.SkinManager;
import com.renrilin.ukprotocollibary.WristbandManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Timers and UI updates all go through the MyHandler instance created in initData, so a pending
 * message can be cancelled with handler.removeMessages(code); most flows cancel timeout 18 before
 * queuing their own outcome.
 */
public class DeviceScanActivity1 extends BaseActivity implements View.OnClickListener {
    private String tag = "DeviceScanActivity1";
    /**
     * Assigned in onCreate and set back to null in onDestroy.
     */
    public static DeviceScanActivity1 instance;//当前实例
    private ImageButton ib_back;
    private TextView tv_title;
    private ImageView iv_scan;
    /**
     * Only one of these state areas is shown at a time: ll_scan_ing while scanning, ll_scan_empty
     * when nothing was found, ll_scan_device with the list, and ll_device_pair_fail as the failure
     * part of the pairing view.
     */
    private LinearLayout ll_scan_ing,ll_scan_empty,ll_scan_device,ll_device_pair_fail,ll_help;
    private RelativeLayout ll_device_pair;
    private Button btn_scan_device_not,btn_scan_device_not1;
    private RecyclerView rcy_device_list;
    private DeviceScanAdapter1 adapter;
    /**
     * giv_pair_state holds the animated drawable loaded by Glide while connecting, and
     * iv_pair_state holds the static success or fail image; pairSuccess, pairFail and
     * showDeviceList hide one and show the other.
     */
    private ImageView giv_pair_state,iv_pair_state;
    private TextView tv_pair_status;
    private UserInfoResultDao uDao;
    /**
     * Each dialog field is created on first use by its show method and reused afterwards, so texts
     * and click handlers set inside the null check are fixed from the first call.
     */
    private TipDialog2 tipDialog;
    private TipDialog tipDeviceConfirm;
    private ConfirmDialog tipDialog2;
    private TipDialog bindDialog;

    private final String COMMON_PROBLEM_ZH = "http://www.help-center.example/p-218.html";
    private final String COMMON_PROBLEM_EN = "http://www.help-center.example/p-242.html";
    private final String COMMON_PROBLEM_JA = "http://www.help-center.example/p-256.html";
    private final String COMMON_PROBLEM_DE = "http://www.help-center.example/p-270.html";
    private final String COMMON_PROBLEM_FR = "http://www.help-center.example/p-283.html";
    private final String COMMON_PROBLEM_IT = "http://www.help-center.example/p-297.html";
    private final String COMMON_PROBLEM_ES = "http://www.help-center.example/p-310.html";

    /**
     * Filled from the DAO in changeUser and compared there with the chosen sub-user ID; onPwd and
     * showDeviceList use local variables of the same name instead.
     */
    private UserInfoResultBean uirb;
    /**
     * Resets the screen to the scan state (indent 1) and starts scanning; the permission and
     * settings paths post it with a 500 ms delay.
     */
    private Runnable runnable;
    private ConfirmDialog2 locationDialog;
    private TipDialog gpsDialog;
    private ConfirmDialog2 blueToothDialog;

    /**
     * The app-wide connected-device record, fetched from MyApplication in connectDevice (or
     * created there if absent), then updated and written back by the connect callbacks.
     */
    private Devices myDevices;

    /**
     * Taken from the "type" intent extra, 0 when missing. A value above 2 enables the shortcut for
     * "service is UK" devices in onConnectSuccess and onPwd, and LoginSuccess maps it to a result
     * code: 0 to 2 give 2, 3 gives 3, 4 gives 4, anything else gives 5.
     */
    private int type = 0;

    private boolean showFlag;
    //上次刷新列表的时间，用于限制刷新频率
    private long lastInvalidateT;
    private final long delay = 500;
    /**
     * The password sent to the device: doConnect sets it to the saved password when the selected
     * MAC equals the saved MAC, and to "0000" otherwise; confirmPwd replaces it with user input,
     * and onPwd saves it after a successful check.
     */
    private String pwd = "0000";

    /**
     * A MyHandler. Message codes: 2 opens the function guide, 3 opens the Bluetooth prompt, 4
     * refreshes the list, 5 goes to the main screen, 6 connects, 7 shows pairing failure, 8 shows
     * pairing success, 9 ends a scan that found nothing, 16 and 17 finish after success, 18 is the
     * connect timeout, and 19 returns to the list.
     */
    private Handler handler;

    /**
     * The adapter is built with this same list instance, so every add or clear must be followed by
     * notifyDataSetChanged for the RecyclerView to match it.
     */
    private List<DeviceInfoBean> deviceInfoBeans;
    private MyComparator comparator;
    private MyComparator2 comparator2;
    /**
     * Used to re-sort the whole list after each device found during a scan.
     */
    private DeviceInfoComparator deviceInfoComparator;
    /**
     * True from startScanDevice until stopScan, onScanStop or onScanCancel; the re-search and scan
     * buttons show a toast instead of starting a second scan while it is set.
     */
    private boolean isScan;

    /**
     * Created lazily in onPwd. Paired devices are stored by MAC, and each save deletes the MAC
     * first and then inserts it, so a re-paired device keeps one row with its latest data.
     */
    private DeviceListDao dld;

    /**
     * Read from SpUtil in initView; the value 2 selects the black variants of the scan and pair
     * drawables.
     */
    private int theme=0;
    /**
     * When true, a failed password check disconnects right away instead of showing the password
     * dialog.
     */
    private boolean isPause;
    /**
     * Set by connect() and cleared by every failure, success or disconnect path; onDestroy uses it
     * to drop a connection still in progress.
     */
    private boolean isConnect;
    /**
     * Holds one of the literals "service is UK", "service is VEP" or "service is ZH", chosen in
     * onItemClick from the device's UUIDs; if none matches, the field keeps whatever value it had
     * before.
     */
    private String currService;

    private DeviceScanListener scanListener;
    private ConnectListener listener;

    /**
     * Both the back key and the back button branch on this value.
     */
    private int indent = 1;//1:扫描界面；2:连接界面；3:连接结果界面
    /**
     * The list entry the user tapped; doConnect, the retry button, the password dialog and every
     * persistence step in onPwd read it.
     */
    private DeviceInfoBean selectedResult;

    /**
     * Decides whether timeout 18 shows failure, whether back is blocked on the result screen,
     * whether message 16 finishes, and whether onDestroy reports -1 to the main screen.
     */
    private boolean isConnectSuccess = false;


    /**
     * The order matters: getData sets type before anything uses it, initView binds the views that
     * initData's adapter and listeners touch, and initData creates the handler before
     * checkLocationPromission posts the scan to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_scan_device);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        setSwipeBackEnable(false);
        getData();
        initView();
        initData();
        addListener();
    }
    /**
     * A missing intent or missing extra leaves type at its default of 0.
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            Logger.i(this, tag, "type = " + type);
        }
    }

    /**
     * The theme is read first because the Glide loads below pick the normal or black drawables
     * from it.
     */
    private void initView() {
        theme = SpUtil.getSelectTheme(DeviceScanActivity1.this);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_scan = (ImageView) findViewById(R.id.iv_scan);
        ll_scan_ing = (LinearLayout) findViewById(R.id.ll_scan_ing);
        ll_scan_empty = (LinearLayout) findViewById(R.id.ll_scan_empty);
        ll_scan_device = (LinearLayout) findViewById(R.id.ll_scan_device);
        ll_device_pair = (RelativeLayout) findViewById(R.id.ll_device_pair);
        ll_device_pair_fail = (LinearLayout) findViewById(R.id.ll_device_pair_fail);
        ll_help = (LinearLayout) findViewById(R.id.ll_help);
        tv_pair_status= (TextView) findViewById(R.id.tv_pair_status);
        btn_scan_device_not1 = (Button) findViewById(R.id.btn_scan_device_not1);
        btn_scan_device_not = (Button) findViewById(R.id.btn_scan_device_not);
        rcy_device_list = (RecyclerView) findViewById(R.id.rcy_device_list);
        giv_pair_state = (ImageView) findViewById(R.id.giv_pair_state);
        iv_pair_state= (ImageView) findViewById(R.id.iv_pair_state);

        // The screen opens in the scanning state; the list or the empty view replaces it once scan
        // results or the 60 s timeout arrive.
        ll_scan_ing.setVisibility(View.VISIBLE);
        if(theme == 2){
            Glide.with(this).load(R.drawable.device_scan_a_black).into(iv_scan);
            Glide.with(this).load(R.drawable.device_scan_b_black).into(giv_pair_state);
        }else {
            Glide.with(this).load(R.drawable.device_scan_a).into(iv_scan);
            Glide.with(this).load(R.drawable.device_scan_b).into(giv_pair_state);
        }
    }
    private void initData() {
        // MyHandler keeps only a weak reference to this activity, so pending delayed messages do
        // not keep it in memory.
        handler = new MyHandler(this);
        comparator=new MyComparator();
        comparator2 = new MyComparator2();
        deviceInfoComparator = new DeviceInfoComparator();
        deviceInfoBeans = new ArrayList<>();
        adapter = new DeviceScanAdapter1(DeviceScanActivity1.this,deviceInfoBeans);
        adapter.setListener(new DeviceScanAdapter1.OnItemOptLister() {
            @Override
            public void onItemClick(int pos, DeviceInfoBean deviceInfo) {
                Logger.d(DeviceScanActivity1.this,tag,"点击配对："+deviceInfo.toString());
                selectedResult = deviceInfo;
                // These globals are written before connecting, so other code sees the chosen name
                // and MAC even if the connection fails.
                AppConstants.deviceName = selectedResult.getName();
                AppConstants.deviceMac = selectedResult.getMac();
                String uuidsString = deviceInfo.getUuidsString();
                if (uuidsString.contains(WristbandManager.WRISTBAND_SERVICE_UUID.toString())
                        || uuidsString.contains(WristbandManager.FD50_SERVICE_UUID.toString())) {
                    currService = "service is UK";
                    SpUtil.setConnectService(DeviceScanActivity1.this, deviceInfo.getName(),
                            deviceInfo.getMac(), "service is UK");
                    // 0:ZH,1:UK
                    SpUtil.setConnectServiceSdkType(DeviceScanActivity1.this, deviceInfo.getName(),
                            deviceInfo.getMac(), 1);
                    Logger.d(DeviceScanActivity1.this, tag, "服务IS UK");
                } else if (uuidsString.contains(WristbandManager.VEP_SERVICE_UUID.toString())) {
                    currService = "service is VEP";
                    SpUtil.setConnectService(DeviceScanActivity1.this,deviceInfo.getName(),
                            deviceInfo.getMac(), "service is VEP");
                    SpUtil.setConnectServiceSdkType(DeviceScanActivity1.this, deviceInfo.getName(),
                            deviceInfo.getMac(), 0);
                    Logger.d(DeviceScanActivity1.this, tag, "服务IS VEP");
                } else if (uuidsString.contains(WristbandManager.ZH_SERVICE_UUID.toString())) {
                    currService = "service is ZH";
                    SpUtil.setConnectService(DeviceScanActivity1.this,deviceInfo.getName(),
                            deviceInfo.getMac(), "service is ZH");
                    SpUtil.setConnectServiceSdkType(DeviceScanActivity1.this, deviceInfo.getName(),
                            deviceInfo.getMac(), 0);
                    Logger.d(DeviceScanActivity1.this, tag, "服务IS ZH");
                }
                // The scan is stopped before connecting; connect() then also sends the service a
                // "cancelScan" command.
                stopScan();
                connectDevice();
            }
            @Override
            public void onItemDelete(int pos) {

            }
        });

        rcy_device_list.setLayoutManager(new LinearLayoutManager(this));
        rcy_device_list.setAdapter(adapter);

        // Lets list rows respond to swipe gestures through SwipeItemLayout.
        rcy_device_list.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));

        // Every connection outcome reports through these callbacks, and all of them update indent,
        // isConnect and isConnectSuccess together with the handler messages that change the
        // screen.
        listener = new ConnectListener() {
            @Override
            public void onConnectFail() {
                Logger.i(DeviceScanActivity1.this, tag, "connect fail");
                DeviceDataManager.getInstance().setConnecting(false);
                isConnect = false;
                isConnectSuccess = false;
                indent = 3;
                dismissProgress();
                handler.removeMessages(18);
                handler.sendEmptyMessage(7);
            }

            @Override
            public void onConnectSuccess() {
                Logger.i(DeviceScanActivity1.this, tag, "connect success type=" + type);
                if(type > 2){
                    if(currService.equals("service is UK")){
                        myDevices.setMac(selectedResult.getMac());
                        myDevices.setName(selectedResult.getName());
                        myDevices.setRssi(""+selectedResult.getRssi());
                        myDevices.setConnect(true);
                        ((MyApplication) getApplication()).setMyDevices(myDevices);
                        if(MainActivityNew.instance != null){
                            MainActivityNew.instance.setToHome(true);
                        }
                        isConnectSuccess = true;
                        isConnect = false;
                        handler.removeMessages(18);
                        handler.sendEmptyMessage(8);
                        handler.sendEmptyMessageDelayed(16,3000);
                    }
                }
            }
            @Override
            public void onDisconnect() {
                DeviceDataManager.getInstance().setConnecting(false);
                DeviceDataManager.getInstance().clearDeviceData();
                Logger.i(DeviceScanActivity1.this, tag, "onDisconnect()");
                isConnect = false;
                dismissProgress();
                myDevices.setConnect(false);
                ((MyApplication) getApplication()).setMyDevices(myDevices);
                SpUtil.setAutoConnect(getApplicationContext(), false);
            }

            @Override
            public void onBondDeviceFail() {
                dismissProgress();
                showDeviceConfirmDialog();
            }

            @Override
            public void onBondDeviceConfirm() {
                handler.removeMessages(18);
            }

            @Override
            public void onBondDeviceTimeout() {
                dismissProgress();
                DeviceDataManager.getInstance().setConnecting(false);
                isConnect = false;
                isConnectSuccess = false;
                indent = 3;
                showInfoToast(getResources().getString(R.string.app_device_confirm2));
                Logger.i(MyApplication.getInstance(), tag, "BlueToothConnectService disconnect onBondDeviceTimeout");
                disConnect();
                handler.removeMessages(18);
                handler.sendEmptyMessage(7);
            }

            @Override
            public void onPwd(PwdInfo pwdInfo) {
                if (pwdInfo != null) {
                    Logger.d(DeviceScanActivity1.this,tag,"onPwd==================="+pwdInfo.toString());
                    List<RestrictedDeviceInfo> restrictedDeviceInfoList = DeviceDataManager.getInstance().getRestrictedDeviceInfoList();
                    // A match needs all three conditions. For example, an entry with number "12",
                    // name "W1" and support names lacking this app's name rejects a device
                    // reporting number 12 whose selected name is "w1". Devices using the "service
                    // is UK" SDK skip this check.
                    if(!currService.equals("service is UK") && restrictedDeviceInfoList != null && restrictedDeviceInfoList.size() > 0) {
                        String appName = getResources().getString(R.string.app_name);
                        for (int i = 0; i < restrictedDeviceInfoList.size(); i++) {
                            RestrictedDeviceInfo rDI =restrictedDeviceInfoList.get(i);
                            if (pwdInfo.getDeviceNumber() == Integer.parseInt(rDI.getDeviceNum())
                                    && selectedResult.getName().equalsIgnoreCase(rDI.getDeviceName())
                                    && !rDI.getSupportAppNames().contains(appName)) {
                                showWarningToast(getResources().getString(R.string.app_restricted_text1));
                                SpUtil.setAutoConnect(DeviceScanActivity1.this, false);
                                isConnectSuccess = false;
                                indent = 3;
                                dismissProgress();
                                // Message 16 is removed too, in case a finish for an earlier
                                // success is still pending.
                                handler.removeMessages(16);
                                handler.removeMessages(18);
                                handler.sendEmptyMessage(7);
                                Logger.i(MyApplication.getInstance(), tag, "BlueToothConnectService disconnect onPwd 指定 APP");
                                disConnect();
                                return;
                            }
                        }
                    }
                }else{
                    Logger.d(DeviceScanActivity1.this,tag,"onPwd===================pwdInfo = null");
                }

                // Set before the outcome is known, so the main screen is told to show home even on
                // the failing paths below.
                if(MainActivityNew.instance != null){
                    MainActivityNew.instance.setToHome(true);
                }

                indent = 3;
                // For "service is UK" devices with type above 2, the device is saved and
                // auto-connect enabled without a password or device-number check, and message 16
                // finishes after 3 s.
                if(type > 2){
                    if(currService.equals("service is UK")){
                        isConnectSuccess = true;
                        isConnect = false;
                        if(dld == null){
                            dld = new DeviceListDao(DeviceScanActivity1.this);
                        }
                        dld.delete(selectedResult.getMac());
                        /*插入数据*/
                        dld.insert(selectedResult);
                        SpUtil.setAutoConnect(getApplicationContext(), true);
                        handler.removeMessages(18);
                        handler.sendEmptyMessage(8);
                        handler.sendEmptyMessageDelayed(16,3000);
                        return;
                    }
                }

                // The success view and flags are set before the password status is examined; the
                // failure branches below then show the password dialog or the fail view.
                handler.removeMessages(18);
                handler.sendEmptyMessage(8);
                isConnectSuccess = true;
                isConnect = false;
                if(pwdInfo != null) {
                    // Only these two statuses count as a passed check; any other status goes to
                    // the password error branch.
                    if (pwdInfo.getmStatus() == EPwdStatus.CHECK_SUCCESS
                            || pwdInfo.getmStatus() == EPwdStatus.CHECK_AND_TIME_SUCCESS) {
                        Logger.i(DeviceScanActivity1.this, tag, "check success and pwdInfo =" + pwdInfo.toString());
                        int deviceNumber = pwdInfo.getDeviceNumber();
                        List<Integer> deviceNums = DeviceDataManager.getInstance().getDeviceNums();
                        // The reported device number must appear in DeviceDataManager's list of
                        // accepted numbers; otherwise the device is rejected as
                        // "notCompanyProducts".
                        if (deviceNums.contains(deviceNumber)) {
                            Logger.i(DeviceScanActivity1.this, tag, "contains ");
                            DeviceDataManager.getInstance().setConfirmed(true);
                            DeviceDataManager.getInstance().setPwdData(pwdInfo);
                            // The bind date is recorded only when the MAC differs from the saved
                            // one, so reconnecting the same device keeps its original date.
                            if (!selectedResult.getMac().equals(SpUtil.getDeviceMac(getApplicationContext()))) {
                                Logger.i(DeviceScanActivity1.this, tag, "mac1 = " + myDevices.getMac() + "mac2 = " + selectedResult.getMac());
                                SpUtil.setBindDate(getApplicationContext(), DateUtil.getTodayDate());
                            }
                            if (dld == null) {
                                dld = new DeviceListDao(DeviceScanActivity1.this);
                            }
                            dld.delete(selectedResult.getMac());
                            //插入数据
                            dld.insert(selectedResult);
                            // Saves whichever password passed the check: the saved one, "0000", or
                            // one entered in the dialog.
                            SpUtil.saveDevicePwd(getApplicationContext(), pwd);
                            SpUtil.saveDevice(getApplicationContext(), selectedResult.getName(), selectedResult.getMac(), selectedResult.getRssi() + "", selectedResult.getDevNum());
                            SpUtil.setAutoConnect(getApplicationContext(), true);


                            // This local uirb shadows the field; a logged-in user gets the device
                            // on its UserInfo, otherwise the visitor record is updated through
                            // UserManager.
                            UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                            if (uirb != null) {
                                UserInfo userinfo = uirb.getUserinfo();
                                if (userinfo != null) {
                                    userinfo.setDeviceName(selectedResult.getName());
                                    userinfo.setDeviceMac(selectedResult.getMac());
                                    userinfo.setDeviceIsPair(1);
                                    ((MyApplication) getApplication()).setUirb(uirb);
                                }
                            } else {
                                VisitInfoResultBean virb = UserManager.getInstance(DeviceScanActivity1.this).getVirb();
                                if (virb != null) {
                                    UserInfo visitInfo = virb.getVisitInfo();
                                    if (visitInfo != null) {
                                        visitInfo.setDeviceName(selectedResult.getName());
                                        visitInfo.setDeviceMac(selectedResult.getMac());
                                        visitInfo.setDeviceIsPair(1);
                                        UserManager.getInstance(DeviceScanActivity1.this).setVirb(virb);
                                    }
                                }
                            }

                            myDevices.setMac(selectedResult.getMac());
                            myDevices.setName(selectedResult.getName());
                            myDevices.setRssi(selectedResult.getRssi() + "");
                            myDevices.setDevNum(deviceNumber);
                            myDevices.setConnect(true);
                            myDevices.setDevFm(pwdInfo.getDeviceVersion());

                            ((MyApplication) getApplication()).setMyDevices(myDevices);
                            // Hands the connection to BlueToothConnectService with the "connect"
                            // command once the record is updated.
                            Intent intent = new Intent(DeviceScanActivity1.this, BlueToothConnectService.class);
                            intent.putExtra("cmd", "connect");
                            startService(intent);

                            DeviceInformation device = new DeviceInformation();
                            device.setDevMac(selectedResult.getMac());
                            device.setDevNum(deviceNumber);
                            device.setDevVer(pwdInfo.getDeviceVersionNumber());
                            device.setDevVerStr(pwdInfo.getDeviceVersion());
                            if (uDao == null) {
                                uDao = new UserInfoResultDao(DeviceScanActivity1.this);
                            }
                            UserInfoResultBean uirb1 = ((MyApplication) getApplication()).getUirb();

                            // The upload runs only for a logged-in user. One history record is
                            // built per stored device; only the record whose MAC matches the
                            // connected device gets the firmware version and a timestamp in
                            // seconds. With stored MACs A and B and B connected, B gets the
                            // version and the current time divided by 1000, and A gets 0.
                            if (uirb1 != null) {
                                List<DeviceInfoBean> list = dld.query();
                                List<UserConnectDeviceRecord> ucdrs = new ArrayList<UserConnectDeviceRecord>();
                                for (int i = 0; i < list.size(); i++) {
                                    DeviceInfoBean dib = list.get(i);
                                    UserConnectDeviceRecord ucdr = new UserConnectDeviceRecord();
                                    ucdr.setDeviceName(dib.getName());
                                    ucdr.setDeviceAddress(dib.getMac());
                                    ucdr.setDeviceNumber(dib.getDevNum());
                                    ucdr.setUUIDString(uirb1.getUserID());
                                    if (myDevices.getMac().equals(dib.getMac())) {
                                        ucdr.setDeviceVersion(pwdInfo.getDeviceVersion());
                                        ucdr.setLastUpdateT((int) (System.currentTimeMillis() / 1000));
                                    } else {
                                        ucdr.setLastUpdateT(0);
                                    }
                                    ucdr.setHeadphoneCall(false);
                                    ucdr.setClickDisConnect(false);
                                    ucdr.setServiceStr(currService);
                                    ucdrs.add(ucdr);
                                }
                                UserInfo temp = uirb1.getUserinfo();
                                // A missing UserInfo is replaced with an empty one so the clone
                                // and the setters below always have an object.
                                if (temp == null) {
                                    temp = new UserInfo();
                                }
                                // The upload copy carries the device number and history, and its
                                // name is set to null.
                                UserInfo ui = (UserInfo) temp.clone();
                                ui.setDeviceNumber(deviceNumber);
                                ui.setName(null);
                                ui.setDeviceHistory(ucdrs);
                                UpdateUserInfoBean uuib = new UpdateUserInfoBean();
                                // A sub-user's session and user IDs come from the entry whose
                                // sub-user ID equals the current user ID; the loop keeps the last
                                // match. With no match, both IDs stay unset on the request.
                                if (UserManager.getInstance(DeviceScanActivity1.this).isSubUser()) {

                                    String curUserID = SpUtil.getCurUserID(DeviceScanActivity1.this);
                                    SubUserInfo subUserInfo = null;
                                    List<SubUserInfo> subUserInfos = UserManager.getInstance(DeviceScanActivity1.this).getSubUserInfos();
                                    if (subUserInfos != null && subUserInfos.size() > 0) {
                                        for (int i = 0; i < subUserInfos.size(); i++) {
                                            if (curUserID.equals(subUserInfos.get(i).getSubUserID())) {
                                                subUserInfo = subUserInfos.get(i);
                                            }
                                        }
                                    }
                                    if (subUserInfo != null) {
                                        uuib.setSessionID(subUserInfo.getSessionID());
                                        uuib.setUserID(subUserInfo.getUserID());
                                        Logger.d(DeviceScanActivity1.this, tag, "当前子账号-->" + subUserInfo.toString());
                                    } else {
                                        Logger.d(DeviceScanActivity1.this, tag, "当前子账号为空");
                                    }
                                } else {
                                    uuib.setSessionID(uirb1.getSessionID());
                                    uuib.setUserID(uirb1.getUserID());
                                }
                                uuib.setUserinfo(ui);
                                updateUserInfo(uuib);
                                // Only a logged-in user gets a user ID on the device upload; the
                                // upload itself runs in both cases.
                                device.setUserID(uirb1.getUserID());
                            }
                            updateDeviceInfo(device);
                            dismissProgress();
                            // Message 17 carries pwdInfo to LoginSuccess after 3 s, which leaves
                            // time for the success view and lets DFU-named devices go to the
                            // upgrade dialog.
                            Message message = new Message();
                            message.what = 17;
                            message.obj = pwdInfo;
                            handler.sendMessageDelayed(message, 3000);
                        } else {
                            Logger.i(DeviceScanActivity1.this, tag, "not contains ");
                            // The rejection runs on the UI thread because it changes views and
                            // flags that the handler also reads.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only when loginType is 1, a data collection event 14 records
                                    // the rejected device's name and MAC.
                                    if (AppConstants.loginType == 1) {
                                        Devices devices = new Devices();
                                        if (selectedResult != null) {
                                            devices.setName(selectedResult.getName());
                                            devices.setMac(selectedResult.getMac());
                                            DataCollectionUtils.setDataCollection(DeviceScanActivity1.this, new UserInfo(), 14, "notCompanyProducts", devices);
                                        }
                                    }
                                    isConnect = false;
                                    isConnectSuccess = false;
                                    indent = 3;
                                    dismissProgress();
                                    handler.sendEmptyMessage(7);
                                    Logger.i(MyApplication.getInstance(), tag, "BlueToothConnectService disconnect onPwd 设备号不匹配");
                                    disConnect();
                                }
                            });
                        }
                    } else {
                        Logger.i(DeviceScanActivity1.this, tag, "pwd error");
                        // While isPause is set there is no dialog: the link is dropped and the
                        // connection attempt ends.
                        if (isPause) {
                            Logger.i(MyApplication.getInstance(), tag, "BlueToothConnectService disconnect onPwd pwd error 111");
                            disConnect();
                        } else {
                            dismissProgress();
                            showDevicePwdDialog(selectedResult);
                        }
                    }
                }else{
                    Logger.i(DeviceScanActivity1.this, tag, "pwd error");
                    if (isPause) {
                        Logger.i(MyApplication.getInstance(), tag, "BlueToothConnectService disconnect onPwd pwd error 222");
                        disConnect();
                    } else {
                        dismissProgress();
                        showDevicePwdDialog(selectedResult);
                    }
                }
            }

            @Override
            public void onDeviceFunction(DeviceFunction deviceFunction) {
                Logger.i(DeviceScanActivity1.this, tag, "on device function");
                if (deviceFunction != null) {
                    DeviceDataManager.getInstance().setFunctionDeviceSupportData(deviceFunction);
                }
            }

            @Override
            public void onSwitchSetting(SwitchSetting switchSetting) {
                if (switchSetting != null) {
                    DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                }
            }

            @Override
            public void onSocial(SocialMsg socialMsg) {
                if (socialMsg != null) {
                    DeviceDataManager.getInstance().setFunctionSocailMsgData(socialMsg);
                }
            }

            @Override
            public void onBindError() {
                Logger.i(DeviceScanActivity1.this, tag, "onBindError()");
                DeviceDataManager.getInstance().setConnecting(false);
                isConnect = false;
                isConnectSuccess = false;
                indent = 3;
                dismissProgress();
                handler.removeMessages(18);
                handler.sendEmptyMessage(7);
                showBindDialog();
            }

            @Override
            public void onChipType(int chipType){
                Logger.d(DeviceScanActivity1.this,tag,"deviceChipType = "+chipType);
                AppConstants.deviceChipType = chipType;
            }
        };

        // Only onDeviceFond changes data; onScanStop and onScanCancel only clear isScan, and
        // onScanStop also redraws the list once.
        scanListener = new DeviceScanListener() {
            @Override
            public void onScanStart() {

            }

            @Override
            public void onDeviceFond(BleDevice bleDevice) {
                if (null != bleDevice) {
                    Logger.i(DeviceScanActivity1.this, tag, "scanDevice=" + bleDevice.toString());
                    String name = bleDevice.getName();
                    String mac = bleDevice.getMac();
                    if(name == null || mac == null || name.isEmpty() || name.equalsIgnoreCase("null")){
                        return;
                    }
                    List<DeviceTypeInfoItem> deviceTypeInfoItems = DeviceDataManager.getInstance().getDeviceTypeInfoItems();

                    DeviceInfoBean newDevice = new DeviceInfoBean(name, bleDevice.getRssi(), mac, bleDevice.getUuidsString());
                    for (DeviceTypeInfoItem item : deviceTypeInfoItems) {
                        if (Arrays.asList(item.getNames()).contains(name)) {
                            newDevice.setDeviceImg(item.getProductImage());
                            break;
                        }
                    }
                    // The empty-list branch adds right away; otherwise the loop below checks for a
                    // duplicate MAC first.
                    if (deviceInfoBeans.size()==0) {
                        deviceInfoBeans.add(newDevice);
                    } else {
                        boolean isExit = false;
                        for (int i = 0; i < deviceInfoBeans.size(); i++) {
                            if (deviceInfoBeans.get(i).getMac().equalsIgnoreCase(mac)) {
                                isExit = true;
                                break;
                            }
                        }
                        if (!isExit) {
                            deviceInfoBeans.add(newDevice);
                        }
                    }
                    Collections.sort(deviceInfoBeans, deviceInfoComparator);
                    // Redraws are throttled to one per second through lastInvalidateT. If the last
                    // redraw was at 5000 ms, a sighting at 5400 ms only sorts the list, and one at
                    // 6100 ms redraws with both entries.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Long t = System.currentTimeMillis();
                            if (t - lastInvalidateT > 1000) {
                                if (deviceInfoBeans.size() > 0) {
                                    ll_scan_ing.setVisibility(View.GONE);
                                    ll_scan_device.setVisibility(View.VISIBLE);
                                    rcy_device_list.setVisibility(View.VISIBLE);
                                    adapter.notifyDataSetChanged();
                                    tv_title.setText(getResources().getString(R.string.app_device));
                                } else {
                                    ll_scan_device.setVisibility(View.GONE);
                                    rcy_device_list.setVisibility(View.GONE);
                                    ll_scan_ing.setVisibility(View.GONE);
                                    ll_scan_empty.setVisibility(View.VISIBLE);
                                    tv_title.setText(getResources().getString(R.string.app_scan_device1));
                                }
                                lastInvalidateT = t;
                            }
                        }
                    });
                }else{
                    Logger.i(DeviceScanActivity1.this, tag, "scanDevice=null");
                }
            }

            @Override
            public void onScanStop() {
                Logger.i(DeviceScanActivity1.this, tag, "on stop");
                isScan = false;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onScanCancel() {
                Logger.i(DeviceScanActivity1.this, tag, "on cancel");
                isScan = false;
            }
        };
        runnable = new Runnable() {
            @Override
            public void run() {
                indent = 1;
                startScan();
            }
        };
        // Called last, because it may post the scan runnable to the handler created above.
        checkLocationPromission();
    }

    /**
     * Requires Bluetooth to be on, otherwise only a toast is shown. It cancels any pending
     * timeout, sets indent 2 and records the selection as a not-yet-connected device. If an
     * unselected sub-user other than the current user already has this MAC paired, the
     * switch-account dialog is shown and no connection starts.
     */
    private void connectDevice(){
        boolean openBt = DeviceOptManager.getInstance(getApplicationContext()).isOpenBt();
        if(openBt){
            handler.removeMessages(18);
            indent = 2;
            myDevices = ((MyApplication)getApplication()).getMyDevices();
            if(myDevices == null){
                myDevices = new Devices();
            }
            Logger.d(this,tag,"connectDevice() myDevices="+myDevices.toString());
            myDevices.setMac(selectedResult.getMac());
            myDevices.setName(selectedResult.getName());
            myDevices.setRssi(String.valueOf(selectedResult.getRssi()));
            myDevices.setConnect(false);
            ((MyApplication)getApplication()).setMyDevices(myDevices);
                List<SubUserInfo> subUserInfos = UserManager.getInstance(this).getSubUserInfos();
                if (subUserInfos != null) {
                    if (subUserInfos.size() > 0) {
                        for (SubUserInfo subUserInfo : subUserInfos) {
                            if (!subUserInfo.isSelectFlag()
                                    && !subUserInfo.getUserID().equals(UserManager.getInstance(this).getUserID())
                                    && subUserInfo.getDeviceIsPair() == 1
                                    && subUserInfo.getDeviceMac().equals(selectedResult.getMac())
                            ) {
                                dismissProgress();
                                showHasBindDialog(subUserInfo);
                                return;
                            }
                        }
                    }
                }
            // Switches to the pairing view with the animated image; the fail area stays hidden
            // until message 7 or timeout 18.
            ll_scan_ing.setVisibility(View.GONE);
            ll_scan_empty.setVisibility(View.GONE);
            ll_scan_device.setVisibility(View.GONE);
            rcy_device_list.setVisibility(View.GONE);
            ll_device_pair.setVisibility(View.VISIBLE);
            iv_pair_state.setVisibility(View.GONE);
            giv_pair_state.setVisibility(View.VISIBLE);
            ll_device_pair_fail.setVisibility(View.GONE);
            tv_pair_status.setText(getResources().getString(R.string.app_connecting));
            tv_title.setText(getResources().getString(R.string.app_scan_device2));
            if(theme == 2){
                Glide.with(this).load(R.drawable.device_scan_b_black).into(giv_pair_state);
            }else {
                Glide.with(this).load(R.drawable.device_scan_b).into(giv_pair_state);
            }
            // connect() delays the actual connection by one second through message 6.
            connect();
        }else{
            showInfoToast(getResources().getString(R.string.app_open_bt));
        }
    }
    /**
     * 连接设备
     */
    private void connect() {
        isConnect = true;
        if(listener != null){
            DeviceOptManager.getInstance(this).removeConnectListener(listener);
        }
        disConnect2();
        Intent intent = new Intent(DeviceScanActivity1.this, BlueToothConnectService.class);
        intent.putExtra("cmd", "cancelScan");
        startService(intent);
        handler.removeMessages(6);
        handler.removeMessages(18);
        handler.sendEmptyMessageDelayed(6, 1000);
        handler.sendEmptyMessageDelayed(18,45000);
    }

    /**
     * Chooses the password by comparing the selected MAC with the saved one. It registers the
     * device with the home fragment when that exists, connects through DeviceOptManager with the
     * phone's 24-hour setting and the shared listener, and marks the app as connecting.
     */
    private void doConnect(){
        if(selectedResult != null){
            Logger.d(this,tag, "selectedName="+selectedResult.getName());
            if(selectedResult.getMac().equals(SpUtil.getDeviceMac(getApplicationContext()))){
                pwd = SpUtil.getDevicePwd(getApplicationContext());
            }else{
                pwd = "0000";
            }
        }
        if(HomeFragmentNew.instance != null){
            HomeFragmentNew.instance.addConnectListener(selectedResult);
        }

        DeviceOptManager.getInstance(this).connectDevice(selectedResult, pwd, PhoneSystemUtil.is24Hour(getApplicationContext()), listener);
        DeviceDataManager.getInstance().setConnecting(true);
    }
    /**
     * The dialog cannot be cancelled; its single button is the only way out, and it drops the link
     * through the service.
     */
    private void showBindDialog() {
        if (bindDialog == null) {
            bindDialog = new TipDialog(this);
            bindDialog.setCancelable(false);
            bindDialog.setContent(getString(R.string.app_bind_device_error));
            bindDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissBindDialog();
                    Logger.i(MyApplication.getInstance(), tag, "BlueToothConnectService disconnect showBindDialog");
                    disConnect();
                }
            });
        }
        bindDialog.show();
    }
    private void dismissBindDialog(){
        if (bindDialog != null && bindDialog.isShowing()) {
            bindDialog.dismiss();
        }
    }

    /**
     * The button clears the connection flags, disconnects, cancels the timeout, and returns to the
     * device list through message 19 with indent 1.
     */
    private void showDeviceConfirmDialog() {
        if (tipDeviceConfirm == null) {
            tipDeviceConfirm = new TipDialog(this);
            tipDeviceConfirm.setCancelable(false);
            tipDeviceConfirm.setContent(getString(R.string.app_device_confirm1));
            tipDeviceConfirm.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDeviceConfirmDialog();
                    DeviceDataManager.getInstance().setConnecting(false);
                    isConnect = false;
                    isConnectSuccess = false;
                    Logger.i(MyApplication.getInstance(), tag, "BlueToothConnectService disconnect showDeviceConfirmDialog");
                    disConnect();
                    handler.removeMessages(18);
                    handler.sendEmptyMessage(19);
                    indent = 1;
                }
            });
        }
        tipDeviceConfirm.show();
    }
    private void dismissDeviceConfirmDialog(){
        if (tipDeviceConfirm != null && tipDeviceConfirm.isShowing()) {
            tipDeviceConfirm.dismiss();
        }
    }


    /**
     * "Yes" switches to the sub-user that already owns the device through changeUser; "no" only
     * closes the dialog and leaves the screen unchanged.
     */
    private void showHasBindDialog( final SubUserInfo subUserInfo) {
        // The dialog is built only once; its text and the account used on "yes" are set for each
        // subUserInfo passed in.
        if (tipDialog2 == null) {
            tipDialog2 = new ConfirmDialog(this);
        }
            tipDialog2.setTitle(getResources().getString(R.string.app_hint));
            String content = getString(R.string.app_has_bind_des1) + subUserInfo.getName() + getString(R.string.app_has_bind_des2);
            tipDialog2.setContent(getResources().getString(R.string.app_has_bind_des3, subUserInfo.getName()));
            tipDialog2.setNegativeOpt(getResources().getString(R.string.app_no), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissHasBindDialog();
                }
            });
            tipDialog2.setActiveOpt(getResources().getString(R.string.app_yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeUser(subUserInfo);
                }
            });
        tipDialog2.show();
    }
    private void dismissHasBindDialog(){
        if (tipDialog2 != null && tipDialog2.isShowing()) {
            tipDialog2.dismiss();
        }
    }

    /**
     * 切换账号
     * @param subUserInfo
     */
    private void changeUser(SubUserInfo subUserInfo){
        DeviceOptManager.getInstance(this).stopScan();
        showProgress("");
        if (uDao == null) {
            uDao = new UserInfoResultDao(this);
        }
        uirb = uDao.query();
        SpUtil.setCurUserID(DeviceScanActivity1.this,subUserInfo.getSubUserID());
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if(uirb != null){
            // Compares with the field loaded from the DAO just above, while the setter works on
            // the MyApplication copy held in the local variable.
            if(subUserInfo.getSubUserID().equals(this.uirb.getUserID())){
                uirb.setSubUserInfo(null);
            }else{
                uirb.setSubUserInfo(subUserInfo);
            }
            ((MyApplication) getApplication()).setUirb(uirb);
        }else{
            VisitInfoResultBean virb = UserManager.getInstance(this).getVirb();
            if(virb != null){
                boolean subUser = UserManager.getInstance(DeviceScanActivity1.this).isSubUser();
                if(subUserInfo.getSubUserID().equals("visitor")){
                    virb.setSubUserInfo(null);
                }else{
                    virb.setSubUserInfo(subUserInfo);
                }
                UserManager.getInstance(this).setVirb(virb);
            }
        }
        UserManager.getInstance(this).setChangedUser(true);
        if (DeviceListActivity.instance != null) {
            DeviceListActivity.instance.finish();
        }
        Logger.i(MyApplication.getInstance(), tag, "BlueToothConnectService disconnect changeUser");
        disconnect3();
        handler.sendEmptyMessageDelayed(5, 1000);
    }

    /**
     * Opens MainActivityNew at index 0 and position 0, then closes this screen with the zoom
     * animation; the dialog and progress are dismissed so they do not outlive the activity.
     */
    private void toMainActivity() {
        dismissHasBindDialog();
        Intent intent = new Intent();
        intent.setClass(DeviceScanActivity1.this, MainActivityNew.class);
        intent.putExtra("index", 0);
        intent.putExtra("position", 0);
        startActivity(intent);
        dismissProgress();
        finish();
        Logger.d(this, tag, "动画开始");
        overridePendingTransition(R.animator.zoom_in, R.animator.zoom_out);
    }

    /**
     * Every callback is empty, so the result of the profile upload is not acted on here.
     */
    private void updateUserInfo(UpdateUserInfoBean uuib) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateUserInfo(uuib, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onNetWorkError() {
            }

            @Override
            public void onFail(String result) {
            }
        });
    }

    /**
     * The device upload outcome is only logged; no UI or state depends on it.
     */
    private void updateDeviceInfo(DeviceInformation device) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateDevice(device, new HttpCallBack() {

            @Override
            public void onNetWorkError() {
                Logger.i(DeviceScanActivity1.this, tag, "upload device network error");
            }

            @Override
            public void onStart() {
                Logger.i(DeviceScanActivity1.this, tag, "upload device start");
            }

            @Override
            public void onSuccess(String result) {
                Logger.i(DeviceScanActivity1.this, tag, "upload device success");
            }

            @Override
            public void onFail(String result) {
                Logger.i(DeviceScanActivity1.this, tag, "upload device fail");
            }
        });
    }
    /**
     * 断开连接
     */
    private void disConnect2() {
        DeviceOptManager.getInstance(this).disconnect(new DisconnectListener() {
            @Override
            public void onDisconnected() {
            }
        });
    }

    /**
     * Replaces the animation with the fail image and shows the fail area; this is the view reached
     * through message 7.
     */
    private void pairFail(){
        tv_pair_status.setText(getResources().getString(R.string.app_connect_fail));
        Glide.with(this).load(R.drawable.fail).into(iv_pair_state);
        giv_pair_state.setVisibility(View.GONE);
        iv_pair_state.setVisibility(View.VISIBLE);
        ll_device_pair_fail.setVisibility(View.VISIBLE);
    }
    /**
     * Replaces the animation with the success image and hides the fail area; this is the view
     * reached through message 8.
     */
    private void pairSuccess(){
        tv_pair_status.setText(getResources().getString(R.string.app_pair_device_text1));
        Glide.with(this).load(R.drawable.success).into(iv_pair_state);
        giv_pair_state.setVisibility(View.GONE);
        iv_pair_state.setVisibility(View.VISIBLE);
        ll_device_pair_fail.setVisibility(View.GONE);
    }

    /**
     * Runs when the 45 s timeout (message 18) fires. With loginType 1 it sends the log and a data
     * collection event 13 with fail indent 3 for the selected device. If no success was recorded
     * by then, it drops the link and shows the pairing view in its failed state; after a success
     * nothing on screen changes.
     */
    private void showDeviceList(){
        Logger.d(this,tag,"0x12--timeOut---isConnectSuccess="+isConnectSuccess);
        if (AppConstants.loginType == 1) {
            Utils.sendLog(this);
            UserInfoResultBean uirb = UserManager.getInstance(DeviceScanActivity1.this).getUirb();
            Devices devices = new Devices();
            if (selectedResult != null) {
                devices.setName(selectedResult.getName());
                devices.setMac(selectedResult.getMac());
                devices.setFailIndent(3);
                if(uirb != null){
                    if (uirb.getUserinfo() != null) {
                        DataCollectionUtils.setDataCollection(DeviceScanActivity1.this,uirb.getUserinfo(), 13, "connectDeviceFail",devices);
                    }
                }
            }
        }
        if(!isConnectSuccess){
            disConnect2();
            tv_pair_status.setText(getResources().getString(R.string.app_connect_fail));
            Glide.with(this).load(R.drawable.fail).into(iv_pair_state);
            giv_pair_state.setVisibility(View.GONE);
            iv_pair_state.setVisibility(View.VISIBLE);
            ll_device_pair_fail.setVisibility(View.VISIBLE);

            ll_scan_ing.setVisibility(View.GONE);
            ll_scan_empty.setVisibility(View.GONE);
            ll_scan_device.setVisibility(View.GONE);
            rcy_device_list.setVisibility(View.GONE);
            ll_device_pair.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Message 19 cancels the timeout, drops the link and brings back the list from the last scan
     * without clearing or rescanning it.
     */
    private void showDeviceList1(){
        Logger.d(this,tag,"0x13---isConnectSuccess="+isConnectSuccess);
        if(handler != null){
            handler.removeMessages(18);
        }
        disConnect2();
        ll_scan_ing.setVisibility(View.GONE);
        ll_scan_empty.setVisibility(View.GONE);
        ll_scan_device.setVisibility(View.VISIBLE);
        rcy_device_list.setVisibility(View.VISIBLE);
        ll_device_pair.setVisibility(View.GONE);
        tv_title.setText(getResources().getString(R.string.app_device));
    }
    /**
     * 取消连接
     */
    private void disConnect() {
        isConnect = false;
        Intent intent = new Intent(this, BlueToothConnectService.class);
        intent.putExtra("cmd", "disconnect");
        startService(intent);
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        if (myDevices != null) {
            myDevices.setConnect(false);
        }
        DeviceDataManager.getInstance().setConnecting(false);
        DeviceDataManager.getInstance().clearDeviceData();
    }

    /**
     * 取消连接
     */
    private void disconnect3() {
        Intent intent = new Intent(this, BlueToothConnectService.class);
        intent.putExtra("cmd", "disconnect");
        startService(intent);
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        if (myDevices != null) {
            myDevices.setConnect(false);
        }
        DeviceDataManager.getInstance().setConnecting(false);
        DeviceDataManager.getInstance().clearDeviceData();

        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices == null) {
            devices = new Devices();
        }
        String plBatteryName = SpUtil.getDeviceName(getApplicationContext());
        String plBatteryMac = SpUtil.getDeviceMac(getApplicationContext());
        String plBatteryRssi = SpUtil.getDeviceRssi(getApplicationContext());
        devices.setName(plBatteryName);
        devices.setMac(plBatteryMac);
        devices.setRssi(plBatteryRssi);
        devices.setConnect(false);
        ((MyApplication) getApplication()).setMyDevices(devices);
    }

     /**
      * Handles message 4 with the same one-second throttle as the scan callback, sharing
      * lastInvalidateT with it.
      */
     private void updateAdapter(){
         Long t = System.currentTimeMillis();
         if (t - lastInvalidateT > 1000) {
             adapter.notifyDataSetChanged();
             lastInvalidateT = t;
         }
     }

     /**
      * Only these four views get this activity as click listener.
      */
     private void addListener(){
         ib_back.setOnClickListener(this);
         btn_scan_device_not.setOnClickListener(this);
         btn_scan_device_not1.setOnClickListener(this);
         ll_help.setOnClickListener(this);
     }
    /**
     * 检测定位权限
     */
    private void checkLocationPromission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplication().getApplicationContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if(!PermissionUtils.isBlueToothEnable(this)){
                    showBlueToothDialog();
                }else{
                    handler.postDelayed(runnable,500);
                }
            } else {
                showLocationDialog();
            }
        } else {
            handler.postDelayed(runnable,500);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.d(this,tag,"requestCode="+requestCode);
        if(requestCode == 1){
            Logger.d(this,tag,"grantResults="+grantResults.length);
            if(grantResults.length > 0){
                Logger.d(this,tag,"grantResults="+grantResults[0]);
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    if(!PermissionUtils.isBlueToothEnable(this)){
                        showBlueToothDialog();
                    }else{
                        handler.postDelayed(runnable,500);
                    }
                }else{
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            }else{
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        }else if(requestCode == 2){
            if(grantResults.length > 0){
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    boolean locServiceEnable = PermissionUtils.isLocServiceEnable(this);
                    if(locServiceEnable){
                        Logger.d(this,tag,"打开位置服务");
                        handler.postDelayed(runnable,500);
                    }else{
                        Logger.d(this,tag,"没有打开位置服务");
                        showGpsDialog();
                    }
                }else{
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            }else{
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        }
    }
    /**
     * Reached through message 2 after result code 2; passes type on to FunctionGuideActivity and
     * closes this screen.
     */
    private void toFunction() {
        dismissProgress();
        Intent intent = new Intent();
        intent.setClass(DeviceScanActivity1.this, FunctionGuideActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i(this, tag, "requestCode = "+requestCode+" resultCode = "+resultCode);
        if(requestCode == 1){
            switch (resultCode) {
                case -1:
                    if (indent == 1) {
                        stopScan();
                        handler.postDelayed(runnable,500);
                    }
                    break;

                case 6:
                    if(data != null){
                        startActivity(data);
                    }
                    finish();
                    break;
                case 3:
                case 4:
                case 5:
                case 7:
                    toHome();
                    break;
                case 2:
                    showProgress(getString(R.string.app_is_sync));
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            handler.sendEmptyMessage(2);
                        }
                    }, 2 * 1000);
                    break;
                default:
                    break;
            }
        }else if(requestCode == 3){
            boolean locServiceEnable = PermissionUtils.isLocServiceEnable(this);
            if(locServiceEnable){
                Logger.d(this,tag,"打开位置服务");
                handler.postDelayed(runnable,500);
            }else{
                Logger.d(this,tag,"请打开位置服务");
                showInfoToast(getResources().getString(R.string.app_open_location_service));
            }
        }
    }

    /**
     * Opens MainActivityNew at index 0 and position 0 and finishes, without the dialog cleanup
     * done in toMainActivity.
     */
    private void toHome(){
        Intent intent = new Intent();
        intent.setClass(this, MainActivityNew.class);
        intent.putExtra("index", 0);
        intent.putExtra("position", 0);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(indent == 1){
                stopScan();
                showFlag = false;
                finish();
            }else if(indent == 2){
                handler.sendEmptyMessage(19);
                indent = 1;
            }else if(indent == 3){
                if(isConnectSuccess){
                    showInfoToast(getResources().getString(R.string.app_style_up_bt_text2));
                }else{
                    handler.sendEmptyMessage(19);
                    indent = 1;
                }
            }else{
                stopScan();
                showFlag = false;
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                if(indent == 1){
                    stopScan();
                    showFlag = false;
                    finish();
                }else if(indent == 2){
                    handler.sendEmptyMessage(19);
                    indent = 1;
                }else if(indent == 3){
                    if(isConnectSuccess){
                        showInfoToast(getResources().getString(R.string.app_style_up_bt_text2));
                    }else{
                        handler.sendEmptyMessage(19);
                        indent = 1;
                    }
                }else{
                    stopScan();
                    showFlag = false;
                    finish();
                }
                break;
            case R.id.btn_scan_device_not1:
                connectDevice();
                break;
            case R.id.btn_scan_device_not:
                stopScan();
                startScan();
                ll_scan_device.setVisibility(View.GONE);
                rcy_device_list.setVisibility(View.GONE);
                ll_scan_ing.setVisibility(View.VISIBLE);
                ll_scan_empty.setVisibility(View.GONE);
                tv_title.setText(getResources().getString(R.string.app_scan_device1));
                break;
            case R.id.btn_skip:
                stopScan();
                showFlag = false;
                finish();
                break;
            case R.id.ib_re_search:
                if (isScan) {
                    showInfoToast(getString(R.string.app_is_scan));
                } else {
                    startScan();
                }
                break;
            case R.id.ib_scan:
                Logger.i(this, tag, "isScan = " + isScan);
                if (isScan) {
                    showInfoToast(getString(R.string.app_is_scan));
                } else {
                    startScan();
                }
                break;
            case R.id.ll_help:
                Intent intent = new Intent();
                intent.setClass(this, HelpActivity.class);
                intent.putExtra("deviceNum", 0);
                intent.putExtra("deviceName", "");
                startActivity(intent);
                break;
        }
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
        instance = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if(listener != null){
            DeviceOptManager.getInstance(this).removeConnectListener(listener);
        }

        if(isConnect){
            disConnect2();
            dismissProgress();
        }
        if(!isConnectSuccess){
            if(MainActivityNew.instance != null){
                MainActivityNew.instance.refreshDeviceStatus(-1);
            }
        }

    }

    /**
     * "Agree" requests both location permissions with request code 1, answered in
     * onRequestPermissionsResult. "Disagree" only dismisses, so no scan starts until the screen is
     * opened again. Showing is skipped while finishing or when the dialog is already visible.
     */
    private void showLocationDialog(){
        if(locationDialog == null){
            locationDialog = new ConfirmDialog2(this);
            String content = getString(R.string.app_location_permission_title) + "\n" + getString(R.string.app_location_permission_content);
            locationDialog.setContent(content);
            locationDialog.setActiveOpt(getString(R.string.app_argee), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLocationDialog();
                    ActivityCompat.requestPermissions(DeviceScanActivity1.this,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                }
            });
            locationDialog.setNegativeOpt(getString(R.string.app_rank_disagree), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLocationDialog();
                }
            });
        }
        if(!isFinishing() && !locationDialog.isShowing()){
            locationDialog.show();
        }

    }
    private void dismissLocationDialog(){
        if(locationDialog != null && locationDialog.isShowing()){
            locationDialog.dismiss();
        }
    }

    /**
     * Opens the system location settings with request code 3; onActivityResult checks location
     * services again and then scans or shows a toast.
     */
    private void showGpsDialog(){
        if(gpsDialog == null ){
            gpsDialog = new TipDialog(this);
            gpsDialog.setContent(getResources().getString(R.string.app_open_location_service));
            gpsDialog.setOpt(getResources().getString(R.string.app_sure), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissGpsDialog();
                    Intent gpsServiceIntent = new Intent(
                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(gpsServiceIntent, 3);
                }
            });
        }
        gpsDialog.show();
    }

    private void dismissGpsDialog(){
        if(gpsDialog != null && gpsDialog.isShowing()){
            gpsDialog.dismiss();
        }
    }

    /**
     * "Agree" requests the Bluetooth scan, connect and advertise permissions with request code 2;
     * "disagree" only dismisses.
     */
    private void showBlueToothDialog(){
        if(blueToothDialog == null){
            blueToothDialog = new ConfirmDialog2(this);
            String content =  getResources().getString(R.string.app_blue_permission);
            blueToothDialog.setContent(content);
            blueToothDialog.setActiveOpt(getString(R.string.app_argee), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissBlueToothDialog();
                    ActivityCompat.requestPermissions(DeviceScanActivity1.this,
                            new String[]{Manifest.permission.BLUETOOTH_SCAN,
                                    Manifest.permission.BLUETOOTH_CONNECT,
                                    Manifest.permission.BLUETOOTH_ADVERTISE}, 2);
                }
            });
            blueToothDialog.setNegativeOpt(getString(R.string.app_rank_disagree), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissBlueToothDialog();
                }
            });
        }
        if(!isFinishing() && !blueToothDialog.isShowing()){
            blueToothDialog.show();
        }
    }
    private void dismissBlueToothDialog(){
        if(blueToothDialog != null && blueToothDialog.isShowing()){
            blueToothDialog.dismiss();
        }
    }

    /**
     * A scan needs Bluetooth on and, from API 23, both location permissions and location services.
     * Each refusal clears the list and redraws it; Bluetooth off shows the info dialog, whose
     * button leads to the system enable prompt.
     */
    private void startScan(){
        boolean openBt = DeviceOptManager.getInstance(getApplicationContext()).isOpenBt();
        if (openBt) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getApplication().getApplicationContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    boolean locServiceEnable = PermissionUtils.isLocServiceEnable(this);
                    if(locServiceEnable){
                        startScanDevice();
                    }else{
                        showGpsDialog();
                        deviceInfoBeans.clear();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showInfoToast(getString(R.string.app_location_permission_not_granted));
                    deviceInfoBeans.clear();
                    adapter.notifyDataSetChanged();
                }
            } else {
                startScanDevice();
            }
        } else {
            showInfoDialog();
        }
    }
    /**
     * Reached through message 3 from the info dialog. It opens the system Bluetooth prompt with
     * request code 1 and clears the list, so the result of the prompt decides whether scanning
     * restarts.
     */
    private void toOpenBlue() {
        dismissInfoDialog();
        Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enabler, 1);
        deviceInfoBeans.clear();
        adapter.notifyDataSetChanged();
    }
    /**
     * The dialog's button does not open the prompt directly; it sends message 3, so the prompt is
     * opened from the handler.
     */
    private void showInfoDialog() {
        if (tipDialog == null) {
            tipDialog = new TipDialog2(this);
            tipDialog.setContent(getString(R.string.app_permission11_des));
            tipDialog.setOpt(getString(R.string.app_spo2_i_get), getString(R.string.app_hint), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(3);
                }
            });
        }
        tipDialog.show();
    }
    private void dismissInfoDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    /**
     * Clears the list in place, so the adapter sees the change, and starts the scan with the
     * shared listener. Message 9 is scheduled for 60 s later to end the scan if nothing is found.
     */
    private void startScanDevice(){
        isScan = true;
        if(deviceInfoBeans == null){
            deviceInfoBeans = new ArrayList<>();
        }else{
            deviceInfoBeans.clear();
        }
        DeviceOptManager.getInstance(getApplicationContext()).startScan(true,scanListener);
        handler.sendEmptyMessageDelayed(9,60000);
    }
    /**
     * Ends the scan and shows the empty view only when no device was found; with at least one
     * device, the scan keeps running and the list stays visible.
     */
    private void getScanFail(){
        if(deviceInfoBeans != null){
            if(deviceInfoBeans.size() == 0){
                stopScan();
                ll_scan_device.setVisibility(View.GONE);
                rcy_device_list.setVisibility(View.GONE);
                ll_scan_ing.setVisibility(View.GONE);
                ll_scan_empty.setVisibility(View.VISIBLE);
                tv_title.setText(getResources().getString(R.string.app_scan_device1));
            }
        }
    }
    /**
     * The flag is cleared right away rather than waiting for onScanStop, so the scan buttons work
     * again at once.
     */
    private void stopScan(){
        isScan = false;
        DeviceOptManager.getInstance(this).stopScan();
    }
    /**
     * A static class with a weak reference, so delayed messages such as the 45 s and 60 s timers
     * do not hold the activity alive. Each message code maps to one activity method.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<DeviceScanActivity1> reference;
        public MyHandler(DeviceScanActivity1 activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeviceScanActivity1 activity = reference.get();

            switch (msg.what) {
                case 2:
                    activity.toFunction();
                    break;
                case 3:
                    activity.toOpenBlue();
                    break;
                case 4:
                    activity.updateAdapter();
                    break;
                case 5:
                    activity.toMainActivity();
                    break;
                case 6:
                    activity.doConnect();
                    break;
                case 7:
                    activity.pairFail();
                    break;
                case 8:
                    activity.pairSuccess();
                    break;
                case 9:
                    activity.getScanFail();
                    break;
                case 16:
                    // Checks the flag when the message is delivered, so a success that was later
                    // reversed does not finish the screen.
                    if(activity.isConnectSuccess){
                        activity.LoginSuccess(null,null);
                    }
                    break;
                case 17:
                    PwdInfo pwdInfo = (PwdInfo) msg.obj;
                    activity.LoginSuccess(activity.selectedResult, pwdInfo);
                    break;
                case 18:
                    activity.showDeviceList();
                    break;
                case 19:
                    activity.showDeviceList1();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Message 17 passes the device and pwdInfo. A name equal to "dfulang" ignoring case, or
     * starting with exactly "DFU", "dfu" or "Dfu", opens the upgrade dialog instead of finishing;
     * "DFU_W1" matches but "dFu1" does not. Otherwise, and always for message 16's null arguments,
     * the result code comes from type, for example type 4 gives result 4.
     */
    private void LoginSuccess(DeviceInfoBean deviceInfo,PwdInfo pwdInfo) {
        if(deviceInfo != null && pwdInfo != null){
            String deviceName = deviceInfo.getName();
            if (deviceName != null && (deviceName.equalsIgnoreCase("dfulang") || deviceName.startsWith("DFU") || deviceName.startsWith("dfu") || deviceName.startsWith("Dfu"))) {
                showUpgradeDialog(deviceInfo.getMac(), deviceName, pwdInfo.getDeviceNumber(), pwdInfo.getDeviceVersionNumber(), pwdInfo.getDeviceVersion(),pwdInfo.getDeviceTestVersion());
            }else{
                if(MainActivityNew.instance != null){
                    MainActivityNew.instance.setToHome(true);
                }
                if (type == 0 || type == 1 || type == 2) {
                    setResult(2);
                    finish();
                } else if (type == 3) {
                    setResult(3);
                    finish();
                } else if (type == 4) {
                    setResult(4);
                    finish();
                } else {
                    setResult(5);
                    finish();
                }
            }
        }else{
            if(MainActivityNew.instance != null){
                MainActivityNew.instance.setToHome(true);
            }
            if (type == 0 || type == 1 || type == 2) {
                setResult(2);
                finish();
            } else if (type == 3) {
                setResult(3);
                finish();
            } else if (type == 4) {
                setResult(4);
                finish();
            } else {
                setResult(5);
                finish();
            }
        }
    }

    private TipDialog tipDialog3;
    /**
     * Confirming closes this screen with result 6 and an intent for UpgradeActivity carrying the
     * MAC, name, number, version values and isOadMode set to true. The dialog has no cancel button
     * of its own.
     */
    private void showUpgradeDialog(final String mac, final String name, final int number, final int versionCode, final String version, final String testVersion) {
        if (tipDialog3 == null) {
            tipDialog3 = new TipDialog(this);
            tipDialog3.setContent(getString(R.string.app_firm_check));
            tipDialog3.setOpt(getString(R.string.app_firm_sure), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTipDialog();
                    Intent intent = new Intent();
                    intent.setClass(DeviceScanActivity1.this, UpgradeActivity.class);
                    intent.putExtra("mac", mac);
                    intent.putExtra("name", name);
                    intent.putExtra("number", number);
                    intent.putExtra("versionCode", versionCode);
                    intent.putExtra("version", version);
                    intent.putExtra("testVersion", testVersion);
                    intent.putExtra("isOadMode", true);
                    setResult(6, intent);
                    finish();
                }
            });
        }
        tipDialog3.show();
    }
    private void dismissTipDialog(){
        if(tipDialog3 != null && tipDialog3.isShowing()){
            tipDialog3.dismiss();
        }

    }

    private DevicePwdDialog dialog;
    /**
     * Nothing happens while a password dialog is already showing; otherwise a new one is built.
     * Cancel shows the fail view and disconnects. Sure with an empty string is ignored and the
     * dialog stays open; any other input is sent for checking.
     */
    private void showDevicePwdDialog(final DeviceInfoBean result){
        if (dialog != null && dialog.isShowing()) {

        } else {
            dialog = new DevicePwdDialog(this, R.style.centerDialog);
            dialog.setListener(new DevicePwdDialog.DevicePwdCallBack() {
                @Override
                public void onCancel() {
                    dismissDialog();
                    isConnectSuccess = false;
                    pairFail();
                    Logger.i(MyApplication.getInstance(), tag, "BlueToothConnectService disconnect showDevicePwdDialog");
                    disConnect();
                }

                @Override
                public void onSure(String pwd) {
                    if(!pwd.isEmpty()){
                        dismissDialog();
                        confirmPwd(result,pwd,PhoneSystemUtil.is24Hour(getApplicationContext()));
                    }

                }
            });
            dialog.show();
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    /**
     * Stores the entered password so that a successful check in onPwd saves it. The check result
     * comes back through the same listener's onPwd, which runs the full flow again.
     */
    private void confirmPwd(DeviceInfoBean result,String pwd,boolean is24Mode) {
        Logger.i(this, tag, "confirm pwd");
        this.pwd = pwd;
        DeviceOptManager.getInstance(this).checkPwd(pwd, is24Mode, listener);
    }
}
