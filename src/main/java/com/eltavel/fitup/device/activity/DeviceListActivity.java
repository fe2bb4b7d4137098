/*
 * Lists the devices stored by DeviceListDao and shows which one is connected, with its battery and
 * ear-pair state. It lets the user open, connect, delete or add a device. checkSuccess and
 * checkDisconnect rewrite every entry's status fields from the application's Devices and
 * DeviceDataManager data, sort connected entries to the top and refresh the adapter, which holds
 * the same list object. A tap on an unconnected row either connects at once or scans first. The
 * connection then runs through connectDevice, connect, a one-second handler message and doConnect,
 * and connectListener.onPwd finishes by saving the device, updating the user records and server,
 * and leaving for the home screen. watchListener follows the device the application already holds,
 * connectListener follows a connection the user started, and onPause unregisters both.
 */
package com.eltavel.fitup.device.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.BlueToothConnectService;
import com.eltavel.fitup.device.dao.DeviceListDao;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.DeviceScanListener;
import com.eltavel.fitup.deviceopt.listener.DisconnectListener;
import com.eltavel.fitup.deviceopt.listener.EarPairStatusListener;
import com.eltavel.fitup.deviceopt.listener.HrDetectListener;
import com.eltavel.fitup.deviceopt.model.BleDevice;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.HrDetect;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.fragment.HomeFragment;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.DeviceInformation;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.adapter.DeviceListAdapter;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.ConfirmDialog;
import com.eltavel.fitup.widget.DevicePwdDialog;
import com.eltavel.fitup.widget.SwipeItemLayout;
import com.eltavel.fitup.widget.TipDialog;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DeviceListActivity extends BaseActivity implements View.OnClickListener {
    private String tag = "DeviceListActivity";
    private ImageButton ib_back;
    private RecyclerView rcy_device_list;
    private RelativeLayout rl_bottom;
    private Button btn_add_device;
    private DeviceListAdapter adapter;
    private List<DeviceInfoBean> deviceList;
    private MyComparator comparator;
    private DeviceListDao dld;
    private MyHandler handler;
    /**
     * Set only as the last step of onCreate, and checkStatus does nothing while it is false. An
     * ear-pair callback that arrives while initData is still running therefore does not try to
     * redraw a half-built screen.
     */
    private boolean initFlag;
    /**
     * Firmware upgrade prompt, built on the first call to showUpgradeDialog.
     */
    private TipDialog tipDialog;
    /**
     * General info dialog, rebuilt on every showInfoDialog call. Its button action depends on the
     * indent value passed in.
     */
    private TipDialog tipDialog2;
    /**
     * Confirmation shown when another sub-user already has the tapped device paired. A new one is
     * created on each showHasBindDialog call.
     */
    private ConfirmDialog tipDialog3;
    /**
     * Non-cancelable bind error dialog, built once; its button drops the connection.
     */
    private TipDialog bindDialog;
    /**
     * Working copy of the application's Devices, loaded in connectDevice (or created blank there).
     * connectListener fills it and writes it back with setMyDevices, so it must be loaded before
     * any callback reads it.
     */
    private Devices myDevices;
    /**
     * Assigned in onCreate so other classes can reach the most recently created list screen.
     */
    public static DeviceListActivity instance;
    private boolean flag;
    private TipDialog locationDialog;
    /**
     * True while a scan or a direct connection attempt is running. New taps are refused with a
     * toast, and back or destroy dismiss the progress dialog. Cleared on every password reply,
     * failure, disconnect or scan end without a match.
     */
    private boolean isScan;

    /**
     * Created once in onResume and reused, so the same object can be removed in onPause and in
     * connect. It follows the device the application already holds, unlike connectListener, which
     * drives a connection started here.
     */
    private ConnectListener watchListener;

    /**
     * Mac the status redraws treat as current and compare case-insensitively against each row. An
     * empty string means no current device.
     */
    private String mac = "";
    /**
     * Password sent with the next connect. doConnect sets the saved password or "0000", confirmPwd
     * replaces it with the user's entry, and onPwd saves whatever value succeeded.
     */
    private String pwd = "0000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: initData needs the views found by initView, and addListener
        // needs the adapter that initData creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        SkinManager.get().setWindowStatusBarColor(this.getWindow(), com.eltavel.fitup.R.color.nor_cl_normal_status_bar);
        instance = this;
        initView();
        initData();
        addListener();
        initFlag = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d(this, "onResume", "DeviceListActivity onresume");
        // The list is redrawn first, so the rows reflect the current connection before a listener
        // is attached.
        checkStatus();
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        // If the application holds no Devices, no watchListener is registered and only the redraw
        // from checkStatus happens.
        if (devices != null) {
            // The current mac is kept only while connected, and the bottom add-device bar is
            // hidden while a device is connected.
            if (devices.isConnect()) {
                mac = devices.getMac();
                rl_bottom.setVisibility(View.GONE);
            } else {
                mac = "";
                rl_bottom.setVisibility(View.VISIBLE);
            }
            // A bean carrying just the name and mac is enough to key the listener registration on
            // this device.
            DeviceInfoBean device = new DeviceInfoBean();
            device.setName(devices.getName());
            device.setMac(devices.getMac());
            // Built once so that repeated resumes register the same instance that onPause removes.
            if (watchListener == null) {
                watchListener = new ConnectListener() {
                    @Override
                    public void onConnectFail() {
                        Logger.i(DeviceListActivity.this, tag, "watchListener connect fail");
                        checkStatus();
                    }

                    @Override
                    public void onConnectSuccess() {
                        Logger.i(DeviceListActivity.this, tag, "watchListener connect success");
                    }

                    @Override
                    public void onDisconnect() {
                        Logger.i(DeviceListActivity.this, tag, "watchListener disconnect");
                        // The manager is marked not connecting and its device data is cleared
                        // before the redraw. The Devices-based overload keeps the application's
                        // mac as current, and the other one empties it.
                        DeviceDataManager.getInstance().setConnecting(false);
                        DeviceDataManager.getInstance().clearDeviceData();
                        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
                        if (myDevices != null) {
                            checkDisconnect(myDevices);
                        } else {
                            checkDisconnect();
                        }
                    }

                    @Override
                    public void onBindError() {
                        Logger.i(DeviceListActivity.this, tag, "watchListener bind fail");
                        checkStatus();
                    }

                    @Override
                    public void onPwd(PwdInfo pwdInfo) {
                        Logger.i(DeviceListActivity.this, tag, "watchListener onPwd");
                        // A password reply for the watched device means it is already usable, so
                        // any scan is stopped and the screen goes straight to the home screen.
                        dismissProgress();
                        stopScan();
                        toHome();
                    }

                    @Override
                    public void onDeviceFunction(DeviceFunction function) {
                        Logger.i(DeviceListActivity.this, tag, "watchListener onDeviceFunction");
                    }

                    @Override
                    public void onSocial(SocialMsg msg) {
                        Logger.i(DeviceListActivity.this, tag, "watchListener onSocial");
                    }

                    @Override
                    public void onSwitchSetting(SwitchSetting switchSetting) {
                        Logger.i(DeviceListActivity.this, tag, "watchListener onSwitchSetting");
                        // Null settings are ignored, so previously stored settings stay in place.
                        if (switchSetting != null) {
                            DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                        }
                    }

                    @Override
                    public void onChipType(int deviceChipType) {
                        Logger.d(DeviceListActivity.this, tag, "watchListener deviceChipType = " + deviceChipType);
                        // Stored in the global AppConstants field, where other screens can read
                        // it.
                        AppConstants.deviceChipType = deviceChipType;
                    }

                };
            }
            DeviceOptManager.getInstance(DeviceListActivity.this).addConnectListener(device, watchListener);
        }
    }

    /**
     * Chooses the redraw from the application's Devices: checkSuccess when connected, and
     * checkDisconnect when not. The no-argument checkDisconnect is used when there is no Devices
     * object.
     */
    private void checkStatus() {
        if (initFlag) {
            Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
            if (myDevices != null) {
                if (myDevices.isConnect()) {
                    checkSuccess(myDevices);
                } else {
                    checkDisconnect(myDevices);
                }
            } else {
                checkDisconnect();
            }
        }
    }

    /**
     * Row the user last tapped. onItemClick sets it, and the scan callback, doConnect,
     * connectListener and handler message 4 read it. It shares its name with the connectDevice
     * method.
     */
    private DeviceInfoBean connectDevice;

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        rcy_device_list = (RecyclerView) findViewById(R.id.rcy_device_list);
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        btn_add_device = (Button) findViewById(R.id.btn_add_device);
    }

    /**
     * Loads the stored devices into deviceList; a null query result leaves the list empty. The
     * adapter is given this same list, so later in-place edits and sorts appear after
     * notifyDataSetChanged.
     */
    private void initData() {
        handler = new MyHandler(this);
        comparator = new MyComparator();
        // The DAO is created only if missing; onItemDelete uses the same guard.
        if (dld == null) {
            dld = new DeviceListDao(this);
        }
        List<DeviceInfoBean> result = dld.query();
        deviceList = new ArrayList<>();
        if (result != null) {
            deviceList.addAll(result);
        }
        rcy_device_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeviceListAdapter(this, deviceList);
        rcy_device_list.setAdapter(adapter);
        // Passes touch events to SwipeItemLayout's handler so rows can react to swipe gestures.
        rcy_device_list.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        // Any change in ear pairing triggers a full status redraw. onPause clears this
        // registration by setting the listener to null.
        earPairStatusListener = new EarPairStatusListener() {
            @Override
            public void onStatusChange(int pair) {
                checkStatus();
            }
        };
        DeviceDataManager.getInstance().setEarPairStatusListener(earPairStatusListener);
        // Runs at startup, so the battery-optimization prompt can appear as soon as the screen
        // opens.
        checkBackground();
    }

    /**
     * Marks the row whose mac matches the connected device, ignoring case, as status 2 with live
     * battery and ear data, and resets every other row to 0. Example: rows A and B, B connected,
     * password data reporting battery level 80. B gets status 2 and level 80, A gets status 0 and
     * level 0, and the sort moves B to the top.
     */
    private void checkSuccess(Devices myDevices) {
        rl_bottom.setVisibility(View.GONE);
        String mac = myDevices.getMac();
        // The current mac is replaced only when it differs; the result is the same either way.
        if (!this.mac.equals(mac)) {
            this.mac = mac;
        }
        PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
        DeviceFunction function = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        // The ear pair value is shown only for the main user when the device's function data
        // reports earphone support. A sub-user, missing function data or no support all give 0.
        int pair = (!UserManager.getInstance(this).isSubUser() && function != null && function.getEarPhone() == EFunctionStatus.SUPPORT) ?
                DeviceDataManager.getInstance().getEarPairStatus() : 0;
        Logger.i(this, tag, "pair statue = " + pair);
        // Battery type, level and status come from the password reply, which is the only source of
        // battery data on this screen.
        if (pwdInfo != null) {
            int batteryType = pwdInfo.getBatteryType();
            int batteryLevel = pwdInfo.getDeviceBattery();
            int batteryStatus = pwdInfo.getBatteryStatus();
            for (DeviceInfoBean result : deviceList) {
                if (result.getMac().equalsIgnoreCase(this.mac)) {
                    result.setConnectStatus(2);
                    result.setEarStatus(pair);
                    result.setBatteryStatus(batteryStatus);
                    result.setBatteryType(batteryType);
                    result.setBatteryLevel(batteryLevel);
                } else {
                    result.setConnectStatus(0);
                    result.setEarStatus(0);
                    result.setBatteryStatus(0);
                    result.setBatteryType(0);
                    result.setBatteryLevel(0);
                }
            }
            Collections.sort(deviceList, comparator);
            adapter.notifyDataSetChanged();
        } else {
            // Without password data the battery is unknown, so the connected row gets level -1
            // while every row has its ear and battery fields cleared.
            for (DeviceInfoBean result : deviceList) {
                if (result.getMac().equalsIgnoreCase(this.mac)) {
                    result.setConnectStatus(2);
                    result.setBatteryLevel(-1);
                } else {
                    result.setConnectStatus(0);
                    result.setBatteryLevel(0);
                }
                result.setEarStatus(0);
                result.setBatteryStatus(0);
                result.setBatteryType(0);
            }
            // The sort runs after the status update because the comparator orders rows by the
            // status just written.
            Collections.sort(deviceList, comparator);
            adapter.notifyDataSetChanged();
        }
    }

    private EarPairStatusListener earPairStatusListener;

    /**
     * Redraw for a disconnected state in which the application still holds a device. With
     * auto-connect on, the row with the application's mac gets status 1 and the others 0. With it
     * off, every row gets 0, and all battery and ear fields are cleared.
     */
    private void checkDisconnect(Devices myDevices) {
        // The add-device bar is shown whenever no device is connected.
        rl_bottom.setVisibility(View.VISIBLE);
        String mac = myDevices.getMac();
        if (!this.mac.equals(mac)) {
            this.mac = mac;
        }
        boolean autoConnect = SpUtil.getAutoConnect(getApplicationContext());
        for (DeviceInfoBean result : deviceList) {
            if (autoConnect) {
                if (result.getMac().equalsIgnoreCase(this.mac)) {
                    result.setConnectStatus(1);
                } else {
                    result.setConnectStatus(0);
                }
            } else {
                result.setConnectStatus(0);
            }
            result.setEarStatus(0);
            result.setBatteryStatus(0);
            result.setBatteryType(0);
            result.setBatteryLevel(0);
        }
        Collections.sort(deviceList, comparator);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same redraw as the overload above, for when the application holds no Devices. The current
     * mac is emptied first, so rows are matched against an empty mac.
     */
    private void checkDisconnect() {
        rl_bottom.setVisibility(View.VISIBLE);
        if (!mac.equals("")) {
            mac = "";
        }
        boolean autoConnect = SpUtil.getAutoConnect(getApplicationContext());
        for (DeviceInfoBean result : deviceList) {
            if (autoConnect) {
                if (result.getMac().equalsIgnoreCase(this.mac)) {
                    result.setConnectStatus(1);
                } else {
                    result.setConnectStatus(0);
                }
            } else {
                result.setConnectStatus(0);
            }
            result.setEarStatus(0);
            result.setBatteryStatus(0);
            result.setBatteryType(0);
            result.setBatteryLevel(0);
        }
        Collections.sort(deviceList, comparator);
        adapter.notifyDataSetChanged();
    }

    /**
     * Variant keyed by a list entry instead of the application's Devices. Unlike the Devices
     * overload, it takes the ear pair status from the manager without checking the user type or
     * earphone support.
     */
    private void checkSuccess(DeviceInfoBean result) {
        rl_bottom.setVisibility(View.GONE);
        String mac = result.getMac();
        if (!this.mac.equals(mac)) {
            this.mac = mac;
        }
        PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
        int pair = DeviceDataManager.getInstance().getEarPairStatus();
        if (pwdInfo != null) {
            int batteryType = pwdInfo.getBatteryType();
            int batteryLevel = pwdInfo.getDeviceBattery();
            int batteryStatus = pwdInfo.getBatteryStatus();
            for (DeviceInfoBean result2 : deviceList) {
                if (result2.getMac().equalsIgnoreCase(this.mac)) {
                    result2.setConnectStatus(2);
                    result2.setEarStatus(pair);
                    result2.setBatteryStatus(batteryStatus);
                    result2.setBatteryType(batteryType);
                    result2.setBatteryLevel(batteryLevel);
                } else {
                    result2.setConnectStatus(0);
                    result2.setEarStatus(0);
                    result2.setBatteryStatus(0);
                    result2.setBatteryType(0);
                    result2.setBatteryLevel(0);
                }
            }
            Collections.sort(deviceList, comparator);
            adapter.notifyDataSetChanged();
        } else {
            for (DeviceInfoBean result2 : deviceList) {
                if (result2.getMac().equalsIgnoreCase(this.mac)) {
                    result2.setConnectStatus(2);
                    result2.setBatteryLevel(-1);
                } else {
                    result2.setConnectStatus(0);
                    result2.setBatteryLevel(0);
                }
                result2.setEarStatus(0);
                result2.setBatteryStatus(0);
                result2.setBatteryType(0);
            }
            Collections.sort(deviceList, comparator);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Wires the back and add buttons to onClick, and the adapter's row callbacks to the connect,
     * open and delete logic below.
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        btn_add_device.setOnClickListener(this);
        adapter.setListener(new DeviceListAdapter.OnItemOptLister() {

            @Override
            public void onItemClick(int pos) {
                Devices devices = ((MyApplication)getApplication()).getMyDevices();
                if (devices != null && devices.isConnect()) {
                    // Positions outside the list are ignored silently in the connected branch.
                    if (pos >= 0 && pos < deviceList.size()) {
                        // Only the connected row, the one with status 2, opens DeviceActivity.
                        if (deviceList.get(pos).getConnectStatus() == 2) {
                            PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                            if (pwdInfo != null) {
                                int number = pwdInfo.getDeviceNumber();
                                // For device numbers in the manager's UK number set,
                                // DeviceActivity is blocked while a data sync is running. Other
                                // numbers, or a missing password reply, open it directly.
                                if (DeviceDataManager.getInstance().getUkNums().contains(number)) {
                                    if (!DeviceDataManager.getInstance().isSyncData()) {
                                        Intent intent = new Intent();
                                        intent.setClass(DeviceListActivity.this, DeviceActivity.class);
                                        startActivity(intent);
                                    } else {
                                        showInfoToast(getString(com.eltavel.fitup.R.string.app_is_sync));
                                    }
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(DeviceListActivity.this, DeviceActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(DeviceListActivity.this, DeviceActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            // Tapping a different row while a device is connected only shows a
                            // toast; it does not switch devices.
                            showInfoToast(getString(com.eltavel.fitup.R.string.app_device_has_connect));
                        }
                    }
                }  else {
                    // While a scan or connection is already running, further taps only show a
                    // toast.
                    if (isScan) {
                        showInfoToast(getString(com.eltavel.fitup.R.string.app_is_scan));
                    } else {
                        if (deviceList != null && pos >= 0 && pos < deviceList.size()) {
                            connectDevice = deviceList.get(pos);
                            Logger.i(DeviceListActivity.this,tag,"connectDevice="+connectDevice.toString());
                            // Connection service string stored per name and mac. The connect
                            // listener and doConnect compare it with "service is UK" to choose the
                            // shorter connect path.
                            service = SpUtil.getConnectService(DeviceListActivity.this,connectDevice.getName(),connectDevice.getMac());
                            String name = connectDevice.getName();
                            List<SubUserInfo> subUserInfoList = UserManager.getInstance(DeviceListActivity.this).getSubUserInfos();
                            // If another sub-user, not the selected one and with a different user
                            // ID, already has this mac paired (pair flag 1), the switch-user
                            // dialog is shown and the connection stops here.
                            if (subUserInfoList != null && subUserInfoList.size() > 0) {
                                for (SubUserInfo info : subUserInfoList) {
                                    if (!info.isSelectFlag()) {
                                        if (!info.getUserID().equals(UserManager.getInstance(DeviceListActivity.this).getUserID())) {
                                            if (info.getDeviceIsPair() == 1) {
                                                if (info.getDeviceMac().equals(connectDevice.getMac())) {
                                                    showHasBindDialog(info);
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // Names in the manager's UK name set skip scanning. Any current link
                            // is dropped through disconnect3 and connectDevice starts at once.
                            // Every other name is scanned for first, so the device must be seen
                            // before a connection is attempted.
                            if (DeviceDataManager.getInstance().getUkNames().contains(name)) {
                                if (DeviceOptManager.getInstance(getApplicationContext()).isOpenBt()) {
                                    isScan = true;
                                    showProgress(DeviceListActivity.this.getString(R.string.app_connecting));
                                    // disconnect3 clears isScan, so isScan is set to true again
                                    // right after it in this path.
                                    disconnect3();
                                    connectDevice();
                                } else {
                                    // Indent 2 makes the dialog's button request that Bluetooth be
                                    // turned on.
                                    showInfoDialog(getString(com.eltavel.fitup.R.string.app_permission11_des), 2);
                                }

                            } else {
                                startScan();
                            }
                        }
                    }
                }

            }

            // Removes the row from the DAO and the list. If the row is the application's selected
            // device, it also drops the service link, clears the shared state, turns off
            // auto-connect and clears the pair flag on whichever user record exists. checkStatus
            // then redraws the remaining rows.
            @Override
            public void onItemDelete(int pos) {
                if (deviceList != null && pos < deviceList.size()) {
                    DeviceInfoBean result = deviceList.get(pos);
                    if (dld == null) {
                        dld = new DeviceListDao(DeviceListActivity.this);
                    }
                    dld.delete(result.getMac());
                    // The row is removed by object, so the position is used only to look it up.
                    deviceList.remove(result);
                    Collections.sort(deviceList, comparator);
                    adapter.notifyDataSetChanged();

                    String mac = result.getMac();
                    Devices devices = ((MyApplication)getApplication()).getMyDevices();
                    //如果删除的是当前已选择的设备，则断开连接并清除配对状态
                    if (devices != null) {
                        if (devices.getMac().equalsIgnoreCase(mac)) {
                            Logger.i(MyApplication.getInstance(),tag,"BlueToothConnectService disconnect onItemDelete");
                            // The service is told to disconnect through a start command whose
                            // "cmd" extra is "disconnect".
                            Intent intent = new Intent(DeviceListActivity.this, BlueToothConnectService.class);
                            intent.putExtra("cmd", "disconnect");
                            startService(intent);

                            Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
                            if (myDevices != null) {
                                myDevices.setConnect(false);
                            }
                            DeviceDataManager.getInstance().setConnecting(false);
                            DeviceDataManager.getInstance().clearDeviceData();
                            // With auto-connect off, no later checkDisconnect call gives any row
                            // status 1.
                            SpUtil.setAutoConnect(getApplicationContext(), false);
                            // The logged-in result bean takes priority; the visitor bean is
                            // updated only when there is no logged-in bean.
                            UserInfoResultBean uirb2 = ((MyApplication) getApplication()).getUirb();
                            if (uirb2 != null) {
                                UserInfo userInfo = uirb2.getUserinfo();
                                if (userInfo != null) {
                                    userInfo.setDeviceIsPair(0);
                                    ((MyApplication) getApplication()).setUirb(uirb2);
                                }
                            } else {
                                VisitInfoResultBean virb = UserManager.getInstance(DeviceListActivity.this).getVirb();
                                if (virb != null) {
                                    UserInfo userInfo = virb.getVisitInfo();
                                    if (userInfo != null) {
                                        userInfo.setDeviceIsPair(0);
                                        UserManager.getInstance(DeviceListActivity.this).setVirb(virb);

                                    }
                                }
                            }
                        }
                    }

                    // The redraw runs for every delete, whether or not the deleted row was the
                    // selected device.
                    checkStatus();
                }
            }

            @Override
            public void onRePair(int pos) {
            }
        });
    }

    /**
     * From API 23 (M) onward, if PermissionUtils.isBatteryEnabled returns false, an info dialog
     * with indent 1 is shown. Its button opens the ignore-battery-optimizations request.
     */
    private void checkBackground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.isBatteryEnabled(this)) {
                showInfoDialog(getString(com.eltavel.fitup.R.string.app_connect_background_des), 1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 2) {
                setResult(2);
                finish();
            }
        } else if (requestCode == 3) {
            if (PermissionUtils.isLocServiceEnable(this)) {
                Logger.d(this, tag, "打开位置服务");
            } else {
                Logger.d(this, tag, "没有打开位置服务");
            }
        }
    }

    /**
     * The add button opens DeviceAddActivity with type 4 for a result under request code 1, which
     * onActivityResult handles.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_add_device:
                Intent intent = new Intent();
                intent.setClass(DeviceListActivity.this, DeviceAddActivity.class);
                intent.putExtra("type", 4);
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * The dialog is rebuilt on each call, so it shows the content and the indent action of that
     * call.
     */
    private void showInfoDialog(final String content, final int indent) {
        // The dialog already on screen is closed first, so only one info dialog is visible at a
        // time.
        dismissInfoDialog();
        tipDialog2 = null;
        if (tipDialog2 == null) {
            tipDialog2 = new TipDialog(this);
            tipDialog2.setContent(content);
            tipDialog2.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissInfoDialog();
                    // Indent 1 asks to ignore battery optimizations, and indent 2 requests
                    // Bluetooth enable under request code 1. Any other value just closes the
                    // dialog.
                    if (indent == 1) {
                        requestIgnoreBatteryOptimizations();
                    } else if (indent == 2) {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, 1);
                    }
                }
            });
        }
        tipDialog2.show();
    }

    private void dismissInfoDialog() {
        if (tipDialog2 != null) {
            tipDialog2.dismiss();
        }
    }




    /**
     * Opens the system prompt to exempt this package from battery optimizations. Any exception
     * from building or starting the intent is caught and printed, so on failure the tap has no
     * further effect.
     */
    public void requestIgnoreBatteryOptimizations() {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both connection listeners and the ear-pair listener are removed, so no callbacks reach this
     * screen while it is hidden. onResume registers watchListener again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (connectListener != null) {
            DeviceOptManager.getInstance(this).removeConnectListener(connectListener);
        }
        if (watchListener != null) {
            DeviceOptManager.getInstance(this).removeConnectListener(watchListener);
        }
        DeviceDataManager.getInstance().setEarPairStatusListener(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The progress dialog is dismissed only if a scan or connection was still marked as
        // running.
        if (isScan) {
            dismissProgress();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startScanDevice();
                } else {
                    showInfoToast(getString(com.eltavel.fitup.R.string.app_get_permission_fail));
                }
            } else {
                showInfoToast(getString(com.eltavel.fitup.R.string.app_get_permission_fail));
            }
        }
    }

    private DeviceScanListener scanListener;

    /**
     * Bluetooth must be on first. From API 23 both coarse and fine location must be granted,
     * otherwise the location dialog asks for them. Below API 23 the scan starts straight away.
     * With Bluetooth off, indent 2 offers to enable it.
     */
    private void startScan() {
        if (DeviceOptManager.getInstance(getApplicationContext()).isOpenBt()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getApplication().getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    showLocationDialog();
                } else {
                    startScanDevice();
                }
            } else {
                startScanDevice();
            }
        } else {
            showInfoDialog(getString(com.eltavel.fitup.R.string.app_permission11_des), 2);
        }
    }

    private void stopScan() {
        DeviceOptManager.getInstance(DeviceListActivity.this).stopScan();
    }

    /**
     * Built once and reused. Confirming requests both location permissions under request code 1,
     * and the answer arrives in onRequestPermissionsResult.
     */
    private void showLocationDialog() {
        if (locationDialog == null) {
            locationDialog = new TipDialog(this);
            String text = getString(R.string.app_location_permission_title) + "\n" + getString(R.string.app_location_permission_content);
            locationDialog.setContent(text);
            locationDialog.setOpt(getString(R.string.app_sure), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLocationDialog();
                    ActivityCompat.requestPermissions(DeviceListActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                }
            });
        }
        locationDialog.show();
    }

    private void dismissLocationDialog() {
        if (locationDialog != null) {
            if (locationDialog.isShowing()) {
                locationDialog.dismiss();
            }
        }
    }

    /**
     * The message is formatted with the sub-user's name. "Yes" switches to that sub-user through
     * changeUser, and "no" only closes the dialog.
     */
    private void showHasBindDialog(final SubUserInfo subUserInfo) {
        tipDialog3 = new ConfirmDialog(this);
        tipDialog3.setTitle(getResources().getString(R.string.app_hint));
        tipDialog3.setContent(getResources().getString(R.string.app_has_bind_des3, subUserInfo.getName()));
        tipDialog3.setNegativeOpt(getResources().getString(R.string.app_no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissHasBindDialog();
            }
        });

        tipDialog3.setActiveOpt(getResources().getString(R.string.app_yes), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeUser(subUserInfo);
            }
        });
        tipDialog3.show();
    }

    private void dismissHasBindDialog() {
        if (tipDialog3 != null) {
            if (tipDialog3.isShowing()) {
                tipDialog3.dismiss();
            }
        }
    }

    // 亲友模式，相应子用户绑定与当前不同手表切换用户
    private void changeUser(SubUserInfo subUserInfo) {
        // Stops scanning and stores the sub-user's ID as the current user ID. It then records the
        // sub-user on whichever result bean exists: cleared when already in sub-user mode, set
        // otherwise. After that it drops the device link and opens the main screen one second
        // later.
        DeviceOptManager.getInstance(DeviceListActivity.this).stopScan();
        showProgress("");
        SpUtil.setCurUserID(this, subUserInfo.getSubUserID());

        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb != null) {
            if (UserManager.getInstance(this).isSubUser()) {
                uirb.setSubUserInfo(null);
            } else {
                uirb.setSubUserInfo(subUserInfo);
            }
            ((MyApplication) getApplication()).setUirb(uirb);
        } else {
            VisitInfoResultBean virb = UserManager.getInstance(this).getVirb();
            if (virb != null) {
                if (UserManager.getInstance(this).isSubUser()) {
                    virb.setSubUserInfo(null);
                } else {
                    virb.setSubUserInfo(subUserInfo);
                }
                UserManager.getInstance(this).setVirb(virb);
            }
        }
        // Marks the user as changed in UserManager, which other screens can read.
        UserManager.getInstance(this).setChangedUser(true);
        // The existing main screen is closed so that the one started by toMainActivity is a fresh
        // instance.
        if (MainActivity.instance != null) {
            MainActivity.instance.finish();
        }

        disconnect3();
        // Handler message 3 runs toMainActivity after 1000 ms, once disconnect3 has reset the
        // application's device.
        handler.sendEmptyMessageDelayed(3, 1000);
    }

    /**
     * Set once the scan sees the tapped mac. It stops onDeviceFond from connecting twice and keeps
     * the cancel and stop callbacks from reporting a failure.
     */
    private boolean found;

    /**
     * Resets found, marks the scan as running and shows progress. The scan listener is built once
     * and reused, and any scan already running is stopped before the new one starts.
     */
    private void startScanDevice() {
        isScan = true;
        found = false;
        showProgress(getString(R.string.app_connecting));
        if (scanListener == null) {
            scanListener = new DeviceScanListener() {
                @Override
                public void onScanStart() {
                    Logger.i(DeviceListActivity.this, tag, "scan start");
                }

                @Override
                public void onDeviceFond(BleDevice result) {
                    if (result != null) {
                        if (!found) {
                            Logger.i(DeviceListActivity.this, tag, "scan found");

                            String mac = result.getMac();
                            if (mac != null) {
                                // The match ignores case. found is set before connectDevice and
                                // stopScan run, so a stop callback that arrives afterwards reports
                                // no failure.
                                if (mac.equalsIgnoreCase(connectDevice.getMac())) {
                                    Logger.i(DeviceListActivity.this, tag, "found same");
                                    found = true;
                                    connectDevice();
                                    stopScan();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onScanCancel() {
                    Logger.i(DeviceListActivity.this, tag, "scan cancel");
                    // A cancel with no match ends the attempt: the flag is cleared, progress is
                    // dismissed and a failure toast is shown.
                    if (!found) {
                        isScan = false;
                        dismissProgress();
                        showInfoToast(getString(R.string.app_connect_fail));
                    }
                }

                @Override
                public void onScanStop() {
                    Logger.i(DeviceListActivity.this, tag, "scan stop");
                    if (!found) {
                        isScan = false;
                        dismissProgress();
                        showInfoToast(getString(R.string.app_connect_fail));
                    }
                }
            };
        }
        // Stopping first means a scan already in progress is replaced rather than run alongside
        // the new one.
        stopScan();
        DeviceOptManager.getInstance(getApplicationContext()).startScan(true, scanListener);
    }

    /**
     * Created once in connectDevice and reused for connectDevice and checkPwd calls to
     * DeviceOptManager. connect and onPause remove it.
     */
    private ConnectListener connectListener;

    /**
     * Set in onItemClick from SpUtil for the tapped row, before any connection starts.
     */
    private String service;

    /**
     * Builds the listener once, then requires Bluetooth to be on and the Bluetooth permission to
     * be granted, showing a dialog and returning otherwise. It loads myDevices from the
     * application, or a blank one with empty mac and name and rssi "0", shows progress and calls
     * connect.
     */
    private void connectDevice() {
        if (connectListener == null) {
            connectListener = new ConnectListener() {
                @Override
                public void onConnectFail() {
                    Logger.i(DeviceListActivity.this, tag, "connect fail");
                    DeviceDataManager.getInstance().setConnecting(false);
                    isScan = false;
                    dismissProgress();
                    showInfoToast(getString(R.string.app_connect_fail));
                    flag = false;
                }

                @Override
                public void onConnectSuccess() {
                    Logger.i(DeviceListActivity.this, tag, "connect success 2");

                    //UK连接上自动进入主页
                    if(service.equals("service is UK")) {
                        myDevices.setMac(connectDevice.getMac());
                        myDevices.setName(connectDevice.getName());
                        myDevices.setRssi("" + connectDevice.getRssi());
                        myDevices.setConnect(true);
                        ((MyApplication) getApplication()).setMyDevices(myDevices);
                        handler.sendEmptyMessageDelayed(4, 4000);
                    }
                }

                @Override
                public void onDisconnect() {
                    Logger.i(DeviceListActivity.this, tag, "on disConnect");
                    DeviceDataManager.getInstance().setConnecting(false);
                    DeviceDataManager.getInstance().clearDeviceData();
                    isScan = false;
                    dismissProgress();
                    // The application's device is marked not connected and stored again, so a
                    // later checkStatus redraws it as disconnected.
                    myDevices.setConnect(false);
                    ((MyApplication)getApplication()).setMyDevices(myDevices);
                    flag = false;
                }

                @Override
                public void onBindError() {
                    Logger.i(DeviceListActivity.this, tag, "on bindError");
                    DeviceDataManager.getInstance().setConnecting(false);
                    isScan = false;
                    dismissProgress();
                    // The bind dialog cannot be cancelled; its only button drops the connection.
                    showBindDialog();
                    flag = false;
                }

                @Override
                public void onPwd(PwdInfo pwdInfo) {
                    // isScan is cleared on every reply. The "service is UK" path returns here
                    // because its success was already handled in onConnectSuccess.
                    isScan = false;
                    if(service.equals("service is UK"))
                        return;
                    if (pwdInfo != null) {
                        // Only CHECK_SUCCESS and CHECK_AND_TIME_SUCCESS count as a correct
                        // password. Any other status, or a null reply, reopens the password
                        // dialog.
                        if (pwdInfo.getmStatus() == EPwdStatus.CHECK_SUCCESS || pwdInfo.getmStatus() == EPwdStatus.CHECK_AND_TIME_SUCCESS) {
                            Logger.i(DeviceListActivity.this, tag, "check success and pwdInfo =" + pwdInfo.toString());
                            int deviceNumber = pwdInfo.getDeviceNumber();
                            // The device number must be in the manager's device number set.
                            // Otherwise the link is dropped with a failure toast, posted to the UI
                            // thread.
                            if (DeviceDataManager.getInstance().getDeviceNums().contains(deviceNumber)) {
                                Logger.i(DeviceListActivity.this, tag, "contains ");
                                DeviceDataManager.getInstance().setConfirmed(true);
                                DeviceDataManager.getInstance().setPwdData(pwdInfo);
                                // A mac different from the application's previous one means a new
                                // binding: the bind date is saved and heart-rate control is
                                // initialised with the device name. The same mac only sets a new
                                // heart-rate listener.
                                if (!myDevices.getMac().equals(connectDevice.getMac())) {
                                    Logger.i(DeviceListActivity.this, tag, "mac1 = " + myDevices.getMac() + "mac2 = " + connectDevice.getMac());
                                    //记录绑定时间
                                    SpUtil.setBindDate(getApplicationContext(), DateUtil.getTodayDate());
                                    //检测心率
                                    DeviceOptManager.getInstance(getApplicationContext()).initHrControl(connectDevice.getName(), new HrDetectListener() {
                                        @Override
                                        public void onFail() {
                                            Logger.i(DeviceListActivity.this, tag, "fail");
                                        }

                                        @Override
                                        public void onSuccess(HrDetect hr) {
                                            Logger.i(DeviceListActivity.this, tag, "success");
                                        }
                                    });
                                } else {
                                    Logger.d(DeviceListActivity.this, tag, "mac地址相同");
                                    //检测心率
                                    DeviceOptManager.getInstance(getApplicationContext()).setHrControl(new HrDetectListener() {
                                        @Override
                                        public void onFail() {
                                            Logger.i(DeviceListActivity.this, tag, "fail2");
                                        }

                                        @Override
                                        public void onSuccess(HrDetect hr) {
                                            Logger.i(DeviceListActivity.this, tag, "success2");
                                        }
                                    });
                                    Logger.d(DeviceListActivity.this, tag, "设置心率监测");
                                }
                                // The saved password is the one that just passed the check:
                                // "0000", the stored one or the user's entry from confirmPwd.
                                SpUtil.saveDevicePwd(getApplicationContext(), pwd);
                                SpUtil.saveDevice(getApplicationContext(), connectDevice.getName(), connectDevice.getMac(), "" + connectDevice.getRssi(), connectDevice.getDevNum());
                                // Auto-connect is turned on, so later disconnect redraws show this
                                // device with status 1.
                                SpUtil.setAutoConnect(getApplicationContext(), true);

                                // Name, mac and pair flag 1 go to the logged-in result bean if
                                // present, otherwise to the visitor bean.
                                UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                                if (uirb != null) {
                                    UserInfo userInfo = uirb.getUserinfo();
                                    if (userInfo != null) {
                                        userInfo.setDeviceName(connectDevice.getName());
                                        userInfo.setDeviceMac(connectDevice.getMac());
                                        userInfo.setDeviceIsPair(1);
                                        ((MyApplication) getApplication()).setUirb(uirb);
                                    }
                                } else {
                                    VisitInfoResultBean virb = UserManager.getInstance(DeviceListActivity.this).getVirb();
                                    if (virb != null) {
                                        UserInfo userInfo = virb.getVisitInfo();
                                        if (userInfo != null) {
                                            userInfo.setDeviceName(connectDevice.getName());
                                            userInfo.setDeviceMac(connectDevice.getMac());
                                            userInfo.setDeviceIsPair(1);
                                            UserManager.getInstance(DeviceListActivity.this).setVirb(virb);
                                        }
                                    }
                                }
                                // myDevices is updated and stored in the application before the
                                // service is told to "connect".
                                myDevices.setMac(connectDevice.getMac());
                                myDevices.setName(connectDevice.getName());
                                myDevices.setRssi("" + connectDevice.getRssi());
                                myDevices.setDevNum(deviceNumber);
                                myDevices.setDevFm(pwdInfo.getDeviceVersion());
                                myDevices.setConnect(true);
                                ((MyApplication) getApplication()).setMyDevices(myDevices);

                                Intent intent = new Intent(DeviceListActivity.this, BlueToothConnectService.class);
                                intent.putExtra("cmd", "connect");
                                startService(intent);

                                // The server is updated only for a logged-in user. A clone of the
                                // user info carrying the device number is sent along with a device
                                // information record. A missing UserInfo is replaced by an empty
                                // one before cloning, and the visitor path sends nothing.
                                UserInfoResultBean uirb2 = ((MyApplication) getApplication()).getUirb();
                                if (uirb2 != null) {
                                    UserInfo userInfo = uirb2.getUserinfo();
                                    if (userInfo == null) {
                                        userInfo = new UserInfo();
                                    }
                                    UserInfo info = (UserInfo) userInfo.clone();
                                    info.setDeviceNumber(deviceNumber);
                                    info.setName(null);
                                    UpdateUserInfoBean uuib = new UpdateUserInfoBean();
                                    uuib.setSessionID(uirb2.getSessionID());
                                    uuib.setUserID(uirb2.getUserID());
                                    uuib.setUserinfo(info);
                                    updateUserInfo(uuib);

                                    DeviceInformation di = new DeviceInformation();
                                    di.setDevMac(connectDevice.getMac());
                                    di.setDevNum(deviceNumber);
                                    di.setDevVer(pwdInfo.getDeviceVersionNumber());
                                    di.setDevVerStr(pwdInfo.getDeviceVersion());
                                    di.setUserID(uirb2.getUserID());
                                    updateDeviceInfo(di);
                                }

                                dismissProgress();
                                // LoginSuccess decides between the firmware upgrade prompt and
                                // going home.
                                LoginSuccess(connectDevice,pwdInfo);
                            } else {
                                //设备号不匹配
                                Logger.i(DeviceListActivity.this, tag, "not contains ");
                                dismissProgress();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showInfoToast(getString(R.string.app_connect_fail));
                                        Logger.i(MyApplication.getInstance(), tag, "BlueToothConnectService disconnect onPwd 设备号不匹配");
                                        disConnect();
                                    }
                                });

                            }
                        } else {
                            Logger.i(DeviceListActivity.this, tag, "pwd error");
                            dismissProgress();
                            // The dialog's callback either sends a new password through confirmPwd
                            // or disconnects on cancel.
                            showDevicePwdDialog(connectDevice);
                        }
                    } else {
                        Logger.i(DeviceListActivity.this, tag, "pwd error");
                        dismissProgress();
                        showDevicePwdDialog(connectDevice);
                    }
                }

                @Override
                public void onDeviceFunction(DeviceFunction function) {
                    if (function != null) {
                        // Stored for later screens. checkSuccess reads this data to decide whether
                        // to show the ear pair state.
                        DeviceDataManager.getInstance().setFunctionDeviceSupportData(function);
                    }
                }

                @Override
                public void onSocial(SocialMsg socialMsg) {
                    if (socialMsg != null)
                        DeviceDataManager.getInstance().setFunctionSocailMsgData(socialMsg);
                }

                @Override
                public void onSwitchSetting(SwitchSetting switchSetting) {
                    if (switchSetting != null) {
                        DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                    }
                }

                @Override
                public void onChipType(int deviceChipType) {
                    Logger.d(DeviceListActivity.this, tag, "deviceChipType = " + deviceChipType);
                    AppConstants.deviceChipType = deviceChipType;
                }

            };
        }
        // Both checks come before myDevices is loaded, so a refused attempt leaves the earlier
        // state untouched.
        if (!DeviceOptManager.getInstance(getApplicationContext()).isOpenBt()) {
            showInfoDialog(getString(com.eltavel.fitup.R.string.app_permission11_des), 2);
            return;
        }
        // showReqBlePermissionDialog comes from BaseActivity. When the permission is granted,
        // onBlePermissionGranted calls connectDevice again.
        if (!PermissionUtils.isBlueToothEnable(this)) {
            showReqBlePermissionDialog();
            return;
        }
        myDevices = ((MyApplication)getApplication()).getMyDevices();
        if (myDevices == null) {
            myDevices = new Devices();
            myDevices.setMac("");
            myDevices.setName("");
            myDevices.setRssi("0");
            myDevices.setConnect(false);
        }
        showProgress(getString(R.string.app_connecting));
        connect();
    }

    /**
     * Uploads the device record; every outcome is only logged.
     */
    private void updateDeviceInfo(DeviceInformation information) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateDevice(information, new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i(DeviceListActivity.this, tag, "upload device start");
            }

            @Override
            public void onNetWorkError() {
                Logger.i(DeviceListActivity.this, tag, "upload device network error");
            }

            @Override
            public void onFail(String msg) {
                Logger.i(DeviceListActivity.this, tag, "upload device fail");
            }

            @Override
            public void onSuccess(String response) {
                Logger.i(DeviceListActivity.this, tag, "upload device success");
            }
        });
    }

    /**
     * Built once. The dialog is shown only while the activity is not finishing, so it never opens
     * on a closing window.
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
        if (!isFinishing()) {
            bindDialog.show();
        }

    }

    private void dismissBindDialog() {
        if (bindDialog != null) {
            if (bindDialog.isShowing()) {
                bindDialog.dismiss();
            }
        }
    }

    private void watchConnectStatus(DeviceInfoBean result) {
        DeviceOptManager.getInstance(DeviceListActivity.this).addConnectListener(result, connectListener);
    }

    /**
     * Removes both listeners so old callbacks stop firing, drops the current link through
     * DeviceOptManager and asks the service to cancel its scan. doConnect then runs from handler
     * message 1 one second later instead of immediately.
     */
    private void connect() {
        flag = false;
        if (watchListener != null) {
            DeviceOptManager.getInstance(this).removeConnectListener(watchListener);
        }
        if (connectListener != null) {
            DeviceOptManager.getInstance(DeviceListActivity.this).removeConnectListener(connectListener);
        }
        disConnect2();
        Intent intent = new Intent(DeviceListActivity.this, BlueToothConnectService.class);
        intent.putExtra("cmd", "cancelScan");
        startService(intent);
        handler.sendEmptyMessageDelayed(1, 1000);
    }


    /**
     * Picks the password: the saved one if the tapped mac equals the saved mac, otherwise "0000".
     * Example: with saved mac X and password "1234", tapping X sends "1234" and tapping Y sends
     * "0000". The connect call uses the phone's 24-hour setting and connectListener.
     */
    private void doConnect() {
        if (connectDevice != null) {
            if (connectDevice.getMac().equals(SpUtil.getDeviceMac(getApplicationContext()))) {
                pwd = SpUtil.getDevicePwd(getApplicationContext());
            } else {
                pwd = "0000";
            }
            DeviceOptManager.getInstance(DeviceListActivity.this).connectDevice(connectDevice, pwd, PhoneSystemUtil.is24Hour(getApplicationContext()), connectListener);
            // On the "service is UK" path, and only when a home fragment exists, its connect-back
            // listener is also registered for this device.
            if (HomeFragment.instance != null) {
                if(service.equals("service is UK")) {
                    DeviceOptManager.getInstance(DeviceListActivity.this).addConnectBackListener(connectDevice, HomeFragment.instance.getConnectBackListener());
                    Logger.d(this, tag, "注册ConnectBackListener回调");
                }
            }
        }
        // The manager is marked as connecting even when no row was tapped.
        DeviceDataManager.getInstance().setConnecting(true);
    }

    //密码验证
    private void confirmPwd(final DeviceInfoBean result, final String pwd, boolean is24Mode) {
        // The entered password is kept in the field so that a successful onPwd saves it, and the
        // check reply comes back through connectListener.
        Logger.i(this, tag, "pwd = " + pwd);
        this.pwd = pwd;
        DeviceOptManager.getInstance(this).checkPwd(pwd, is24Mode, connectListener);
    }

    private DevicePwdDialog dialog;

    /**
     * Built once and reused. Cancel drops the connection; an empty entry is ignored and leaves the
     * dialog open, and any other entry is sent for checking.
     */
    private void showDevicePwdDialog(final DeviceInfoBean result) {
        if (dialog == null) {
            dialog = new DevicePwdDialog(this, R.style.centerDialog);
            dialog.setListener(new DevicePwdDialog.DevicePwdCallBack() {
                @Override
                public void onCancel() {
                    dismissDialog();
                    Logger.i(MyApplication.getInstance(), tag, "BlueToothConnectService disconnect showDevicePwdDialog");
                    disConnect();
                }

                @Override
                public void onSure(String pwd) {
                    if (!pwd.isEmpty()) {
                        dismissDialog();
                        confirmPwd(result, pwd, PhoneSystemUtil.is24Hour(getApplicationContext()));
                    }
                }
            });
        }

        dialog.show();
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Tells the service to disconnect, marks the application's device as not connected and clears
     * the shared connection state and scan flag.
     */
    private void disConnect() {
        flag = false;
        isScan = false;
        Intent intent = new Intent(DeviceListActivity.this, BlueToothConnectService.class);
        intent.putExtra("cmd", "disconnect");
        startService(intent);

        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices != null) {
            devices.setConnect(false);
        }
        DeviceDataManager.getInstance().setConnecting(false);
        DeviceDataManager.getInstance().clearDeviceData();
    }

    /**
     * Disconnects directly through DeviceOptManager; the completion callback does nothing.
     */
    private void disConnect2() {
        DeviceOptManager.getInstance(DeviceListActivity.this).disconnect(new DisconnectListener() {
            @Override
            public void onDisconnected() {

            }
        });
    }


    /**
     * Does the same as disConnect, then rebuilds the application's Devices from the name, mac and
     * rssi saved by SpUtil, marked not connected. The application's selection thus falls back to
     * the saved device.
     */
    private void disconnect3() {
        flag = false;
        isScan = false;
        Intent intent = new Intent(DeviceListActivity.this, BlueToothConnectService.class);
        intent.putExtra("cmd", "disconnect");
        startService(intent);

        Devices devices = ((MyApplication)getApplication()).getMyDevices();
        if (devices != null) {
            devices.setConnect(false);
        }
        DeviceDataManager.getInstance().setConnecting(false);
        DeviceDataManager.getInstance().clearDeviceData();


        Devices devices1 = ((MyApplication)getApplication()).getMyDevices();
        if (devices1 == null) {
            devices1 = new Devices();
        }
        String name = SpUtil.getDeviceName(getApplicationContext());
        String mac = SpUtil.getDeviceMac(getApplicationContext());
        String rssi = SpUtil.getDeviceRssi(getApplicationContext());
        devices1.setName(name);
        devices1.setMac(mac);
        devices1.setRssi(rssi);
        devices1.setConnect(false);
        ((MyApplication) getApplication()).setMyDevices(devices1);
    }

    @Override
    public void onBlePermissionGranted() {
        super.onBlePermissionGranted();
        connectDevice();
    }

    /**
     * Reached from handler message 3 after changeUser. It opens MainActivity at index 0 and
     * position 0, closes this screen with the zoom animation and dismisses any open dialogs and
     * progress.
     */
    private void toMainActivity() {
        dismissHasBindDialog();
        Intent intent = new Intent();
        intent.setClass(DeviceListActivity.this, MainActivity.class);
        intent.putExtra("index", 0);
        intent.putExtra("position", 0);
        startActivity(intent);
        dismissProgress();
        finish();
        Logger.d(this, tag, "动画开始");
        overridePendingTransition(R.animator.zoom_in,
                R.animator.zoom_out);
    }

    /**
     * A name equal to "dfulang" in any case, or starting with "DFU", "dfu" or "Dfu", leads to the
     * upgrade prompt. Any other name, a null name, a null row or null password data shows the
     * connected toast and goes home. Example: "DfuWatch" gets the prompt; "dFuWatch" matches no
     * prefix and goes home.
     */
    private void LoginSuccess(DeviceInfoBean connectDevice, PwdInfo pwdInfo) {
        if (connectDevice != null && pwdInfo != null) {
            String name = connectDevice.getName();
            if (name != null) {
                if (name.equalsIgnoreCase("dfulang") || name.startsWith("DFU") || name.startsWith("dfu") || name.startsWith("Dfu")) {
                    showUpgradeDialog(connectDevice.getMac(), name, pwdInfo.getDeviceNumber(), pwdInfo.getDeviceVersionNumber(), pwdInfo.getDeviceVersion(), pwdInfo.getDeviceTestVersion());
                } else {
                    showSuccessToast(getString(R.string.app_has_connect));
                    toHome();
                }
            } else {
                showSuccessToast(getString(R.string.app_has_connect));
                toHome();
            }
        } else {
            showSuccessToast(getString(R.string.app_has_connect));
            toHome();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.i(this, tag, "on key code = " + keyCode);
        // Back stops the scan and the link only while an attempt is running, then finishes the
        // screen; super still handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isScan) {
                stopScan();
                disConnect2();
                dismissProgress();
            }
            finish();
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Opens MainActivity at index 0 and position 0, then finishes this screen.
     */
    private void toHome() {
        dismissProgress();
        Intent intent = new Intent();
        intent.setClass(DeviceListActivity.this, MainActivity.class);
        intent.putExtra("index", 0);
        intent.putExtra("position", 0);
        startActivity(intent);
        finish();
    }

    /**
     * Confirming does not start UpgradeActivity here. It hands the upgrade parameters, with
     * isOadMode true, back to the caller as result code 6 and finishes.
     */
    private void showUpgradeDialog(final String mac, final String name, final int number, final int versionCode, final String version, final String testVersion) {
        if (tipDialog == null) {
            tipDialog = new TipDialog(this);
            tipDialog.setContent(getString(R.string.app_firm_check));
            tipDialog.setOpt(getString(R.string.app_firm_sure), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTipDialog();
                    Intent intent = new Intent();
                    intent.setClass(DeviceListActivity.this, UpgradeActivity.class);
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
        tipDialog.show();
    }

    private void dismissTipDialog() {
        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
        }
    }

    /**
     * Sends the updated user info; every callback ignores its outcome.
     */
    private void updateUserInfo(UpdateUserInfoBean uuib) {
        FitupHttpUtil.getInstance((MyApplication) DeviceListActivity.this.getApplication()).updateUserInfo(uuib, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNetWorkError() {
            }

            @Override
            public void onFail(String msg) {
            }

            @Override
            public void onSuccess(String response) {
            }
        });
    }

    /**
     * Holds the activity through a weak reference, so pending delayed messages do not keep a
     * finished screen alive; messages that arrive after it is gone are dropped. Code 1 runs
     * doConnect, 3 runs toMainActivity and 4 runs LoginSuccess with null password data.
     */
    private static class MyHandler extends Handler {
        private WeakReference<DeviceListActivity> refresh;

        public MyHandler(DeviceListActivity activity) {
            this.refresh = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            DeviceListActivity activity = refresh.get();
            if (msg.what == 1) {
                if (activity != null) {
                    activity.doConnect();
                }
            } else if (msg.what == 3) {
                if (activity != null) {
                    activity.toMainActivity();
                }
            } else if (msg.what == 4) {
                if (activity != null) {
                    activity.LoginSuccess(activity.connectDevice, null);
                }
            }
        }
    }

    /**
     * Sorts by connect status from high to low, so 2 comes before 1 and 1 before 0.
     * Collections.sort is stable, so rows with the same status keep their previous order. Example:
     * statuses 0, 2, 1 sort to 2, 1, 0.
     */
    private class MyComparator implements Comparator<DeviceInfoBean> {

        @Override
        public int compare(DeviceInfoBean searchResult, DeviceInfoBean t1) {
            return Integer.compare(t1.getConnectStatus(), searchResult.getConnectStatus());
        }
    }

}
