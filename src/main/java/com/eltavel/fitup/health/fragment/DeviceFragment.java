/*
 * Shows the remembered Bluetooth devices as a list and drives connecting, password checking,
 * deleting and account switching for them. onResume posts handler message 6, whose resumeInit
 * rebuilds deviceList and calls checkStatus; that routes to checkSuccess or checkDisconnect, which
 * set each row's status, battery and ear fields and sort higher statuses first. Tapping an
 * unconnected row either connects directly or scans for its MAC first. connect() waits one second
 * before doConnect, and connectListener.onPwd accepts, rejects or asks for a password. State is
 * shared through the application's Devices record, DeviceDataManager, AppConstants statics and
 * SpUtil preferences.
 */
package com.eltavel.fitup.health.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseFragment;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.BlueToothConnectService;
import com.eltavel.fitup.device.activity.DeviceActivity;
import com.eltavel.fitup.device.activity.DeviceAddActivity;
import com.eltavel.fitup.device.activity.UpgradeActivity;
import com.eltavel.fitup.device.dao.DeviceListDao;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.RestrictedDeviceInfo;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.DeviceScanListener;
import com.eltavel.fitup.deviceopt.listener.DisconnectListener;
import com.eltavel.fitup.deviceopt.listener.EarPairStatusListener;
import com.eltavel.fitup.deviceopt.model.BleDevice;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.health.util.DataUtils;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.UserConnectDeviceRecord;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.DeviceInformation;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.activity.HelpActivity;
import com.eltavel.fitup.setup.adapter.DeviceListAdapter;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.Utils;
import com.eltavel.fitup.widget.ConfirmDialog;
import com.eltavel.fitup.widget.DevicePwdDialog;
import com.eltavel.fitup.widget.SwipeItemLayout;
import com.eltavel.fitup.widget.TipDialog;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.wind.me.xskinloader.SkinManager;
import com.renrilin.ukprotocollibary.util.SDKLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DeviceFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Used as the log tag and also as the page name given to DataCollectionUtils in onResume and
     * onPause, so changing it changes the collected page name as well.
     */
    private String tag = "DeviceFragment";

    private TextView tv_title, tv_title_new;
    private ImageButton ib_back;
    private RecyclerView rcy_device_list;
    /**
     * Bottom bar holding the add-device button; checkStatus shows it for statuses -1, 0 and 5
     * while no device is connected, and checkSuccess hides it.
     */
    private RelativeLayout rl_bottom;
    private Button btn_add_device;
    /**
     * Shown only while checkStatus is given status 3, which connectDevice() sets just before a
     * connection attempt starts.
     */
    private RelativeLayout rl_view;
    /**
     * Help entry, shown after a connect timeout or for statuses 5 and 9; its click opens
     * HelpActivity for the application's current device.
     */
    private LinearLayout ll_help;

    /**
     * Built in initData over the same deviceList instance, so rows change by mutating deviceList
     * and then calling notifyDataSetChanged.
     */
    private DeviceListAdapter adapter;

    private View view;

    /**
     * Created once in initData and cleared and refilled on every resumeInit; after each status
     * update it is re-sorted with comparator.
     */
    private List<DeviceInfoBean> deviceList;

    /**
     * Local device table, created lazily in resumeInit or onItemDelete; rows are keyed by MAC for
     * delete.
     */
    private DeviceListDao dld;

    /**
     * A MyHandler; message codes are 1 doConnect, 3 toMainActivity, 4 LoginSuccess without
     * password data, 5 connectTimeOut, 6 resumeInit and 7 checkSuccess.
     */
    private Handler handler;

    /**
     * The row the user last tapped to connect; read by doConnect, the scan listener, onPwd and
     * connectTimeOut.
     */
    private DeviceInfoBean connectDevice;

    private boolean flag;

    /**
     * Service string resolved for connectDevice in onItemClick; "service is UK" makes onPwd return
     * early and makes doConnect register HomeFragmentNew's listener.
     */
    private String service;

    /**
     * Orders rows by connect status, highest first, so the connected or connecting device is
     * listed on top.
     */
    private MyComparator comparator;

    private TipDialog bindDialog;

    /**
     * Password dialog, built on first use and reused afterwards.
     */
    private DevicePwdDialog dialog;

    /**
     * True while a scan or connection attempt is running; a new tap on a row is refused with a
     * toast until a callback resets it.
     */
    private boolean isScan;

    /**
     * Set once the scanned MAC matches connectDevice, so later scan results are ignored and the
     * stop or cancel callbacks do not report failure.
     */
    private boolean found;

    /**
     * MAC of the device treated as current, or "" when none; rows whose MAC equals it ignoring
     * case receive the live status.
     */
    private String mac = "";

    /**
     * Starts false and becomes true only after onHiddenChanged(false); checkStatus refreshes the
     * connected row only while it is true.
     */
    private boolean isShow = false;

    /**
     * tipDialog is the firmware upgrade prompt, tipDialog2 the general info prompt, locationDialog
     * the location permission prompt.
     */
    private TipDialog tipDialog, tipDialog2, locationDialog;

    /**
     * Confirm dialog offering to switch to the sub-account that already has the tapped device
     * paired; rebuilt on each call.
     */
    private ConfirmDialog tipDialog3;

    /** activity */
    private Activity myActivity;

    /**
     * connectListener handles attempts started here; watchListener follows an already known device
     * and is registered on every resumeInit.
     */
    private ConnectListener connectListener, watchListener;
    private DeviceScanListener scanListener;
    private EarPairStatusListener earPairStatusListener;

    /**
     * Password sent with a connect; "0000" unless doConnect finds the saved one for the same MAC
     * or confirmPwd stores what the user typed.
     */
    private String pwd = "0000";
    /**
     * Set at the end of onViewCreated; until then checkStatus only stores the status and updates
     * rl_view.
     */
    private boolean initFlag;

    /**
     * Returns the activity captured in onAttach, used everywhere in place of getActivity(); it is
     * null before the fragment is attached.
     */
    public Activity getMyActivity() {
        return myActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_device_list, container, false);
        Logger.d(getMyActivity(), tag, "onCreateView");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initView must run before initData, which uses rcy_device_list, and initData before
        // addListener, which uses the adapter.
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        addListener();
        // Set only after the views, list and adapter exist, because checkStatus touches all of
        // them once this is true.
        initFlag = true;
        Logger.d(getMyActivity(), tag, "onViewCreated");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        myActivity = activity;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            Logger.d(getMyActivity(), tag, "hidden");
            isShow = false;
        } else {
            Logger.d(getMyActivity(), tag, "show");
            isShow = true;
            SkinManager.get().setWindowStatusBarColor(getMyActivity().getWindow(), R.color.nor_cl_setting_toolbar_bg);
            onResume();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Public entry for other screens; the null check covers calls made before initView has found
     * the view.
     */
    public void updateHelp() {
        if (ll_help != null) {
            ll_help.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DataCollectionUtils.setPageStart(tag);
        handler.sendEmptyMessage(6);
    }

    /**
     * Does nothing but log when the application holds no Devices record, leaving the list as it
     * was.
     */
    private void resumeInit() {
        Devices mDevice = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if (mDevice != null) {
            SDKLogger.i(true,"CCCC Dev resumeInit getMyDevices name : " + mDevice.getName() + ", mac = " + mDevice.getMac());
            Logger.d(getMyActivity(), "DeviceFragment onResume", "mDevice=" + mDevice.toString());
            // A connected record makes its MAC the current one and hides the bottom bar and help;
            // otherwise mac is cleared so no row matches.
            if (mDevice.isConnect()) {
                mac = mDevice.getMac();
                rl_bottom.setVisibility(View.GONE);
                ll_help.setVisibility(View.GONE);
            } else {
                mac = "";
            }
            // Holds only name and MAC, used as the key under which watchListener is registered
            // with DeviceOptManager.
            DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
            deviceInfoBean.setName(mDevice.getName());
            deviceInfoBean.setMac(mDevice.getMac());

            // Built once and reused, so repeated resumes register the same listener object rather
            // than new ones.
            if (watchListener == null) {
                watchListener = new ConnectListener() {
                    @Override
                    public void onConnectFail() {
                        Logger.i(getMyActivity(), tag, "watchListener connect fail");
                        // A failed connect is shown as status -1, which resets all rows to 0
                        // through checkStatus.
                        checkStatus(-1);
                    }

                    @Override
                    public void onConnectSuccess() {
                        Logger.i(getMyActivity(), tag, "watchListener connect success");
                        // The app record is marked connected here only when the tapped device's
                        // saved service string is "service is UK".
                        if (connectDevice != null) {
                            service = SpUtil.getConnectService(getMyActivity(), connectDevice.getName(), connectDevice.getMac());
                            if (!TextUtils.isEmpty(service) && service.equals("service is UK")) {
                                ((MyApplication)getMyActivity().getApplication()).setMyDevicesConnectStatus(true);
                                SpUtil.setAutoConnect(getMyActivity(), true);
                            }
                        }
                    }

                    @Override
                    public void onDisconnect() {
                        Logger.i(getMyActivity(), tag, "watchListener disconnect");
                        // Clears the shared device data before repainting, so checkSuccess cannot
                        // show stale battery values for the lost device.
                        DeviceDataManager.getInstance().setConnecting(false);
                        DeviceDataManager.getInstance().clearDeviceData();
                        Devices mDevice = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
                        // With an app record, rows are reset around its MAC; without one, the
                        // single-argument variant clears mac first.
                        if (mDevice != null) {
                            checkDisconnect(mDevice, -1);
                        } else {
                            checkDisconnect(-1);
                        }
                    }

                    @Override
                    public void onBindError() {
                        Logger.i(getMyActivity(), tag, "watchListener bind fail");
                        checkStatus(-1);
                    }

                    @Override
                    public void onPwd(PwdInfo pwdInfo) {
                        Logger.i(getMyActivity(), tag, "watchListener onPwd");
                        ((MainActivityNew) getMyActivity()).dismissProgress();
                        stopScan();
                        toHome();
                    }

                    @Override
                    public void onDeviceFunction(DeviceFunction deviceFunction) {
                        Logger.i(getMyActivity(), tag, "watchListener onDeviceFunction");
                    }

                    @Override
                    public void onSocial(SocialMsg socialMsg) {
                        Logger.i(getMyActivity(), tag, "watchListener onSocial");
                    }

                    @Override
                    public void onSwitchSetting(SwitchSetting switchSetting) {
                        Logger.i(getMyActivity(), tag, "watchListener onSwitchSetting");
                        if (switchSetting != null) {
                            DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                        }
                    }

                    @Override
                    public void onChipType(int chipType) {
                        Logger.d(getMyActivity(), tag, "watchListener deviceChipType = " + chipType);
                        // Stores the chip type in a global that other screens read.
                        AppConstants.deviceChipType = chipType;
                    }
                };
            }

            // Registers the watch listener on every resume; HomeFragmentNew registers its own
            // listener for the same device when it exists.
            DeviceOptManager.getInstance(getMyActivity()).addConnectListener(deviceInfoBean, watchListener);
            if (HomeFragmentNew.instance != null) {
                HomeFragmentNew.instance.addConnectListener(deviceInfoBean);
            }

            if (dld == null) {
                dld = new DeviceListDao(getMyActivity());
            }
            List<DeviceInfoBean> dbList = dld.query();
            // Cleared before refilling so repeated resumes never duplicate rows.
            deviceList.clear();
            // With login type 1, rows come from the local table when it has any; only when it is
            // empty are they rebuilt from account records and written back. Example: empty table
            // and records A, B gives rows A, B and a table holding A and B, so the next resume
            // reads the table.
            if (AppConstants.loginType == 1) {
                // The account owner uses the account's connection records; a sub-user uses the
                // device history stored on its own sub-user entry.
                boolean isSubUser = UserManager.getInstance(getMyActivity()).isSubUser();
                if (!isSubUser) {
                    if (dbList != null && dbList.size() > 0) {
                        deviceList.addAll(dbList);
                    } else {
                        List<UserConnectDeviceRecord> records = UserManager.getInstance(getMyActivity()).getRecords();
                        if (records != null && records.size() > 0) {
                            for (int i = 0; i < records.size(); i++) {
                                UserConnectDeviceRecord record = records.get(i);
                                DeviceInfoBean bean = new DeviceInfoBean();
                                bean.setName(record.getDeviceName());
                                bean.setMac(record.getDeviceAddress());
                                bean.setDevNum(record.getDeviceNumber());
                                // A record's service string is saved only for devices named "V19",
                                // ignoring case, and only when that string is not empty.
                                if (!TextUtils.isEmpty(record.getServiceStr()) && record.getDeviceName().equalsIgnoreCase("V19")) {
                                    SpUtil.setConnectService(getMyActivity(), record.getDeviceName(), record.getDeviceAddress(), record.getServiceStr());
                                }
                                deviceList.add(bean);
                                // Delete then insert keeps a single table row per MAC even if the
                                // record repeats an address.
                                dld.delete(record.getDeviceAddress());
                                dld.insert(bean);
                            }
                        }
                    }
                } else {
                    if (dbList != null && dbList.size() > 0) {
                        deviceList.addAll(dbList);
                    } else {
                        String curUserId = SpUtil.getCurUserID(getMyActivity());
                        List<SubUserInfo> subUserInfos = UserManager.getInstance(getMyActivity()).getSubUserInfos();
                        if (subUserInfos != null && subUserInfos.size() > 0) {
                            for (int j = 0; j < subUserInfos.size(); j++) {
                                // Only the sub-user entry whose id equals the current user id
                                // supplies rows.
                                if (curUserId.equals(subUserInfos.get(j).getSubUserID())) {
                                    List<UserConnectDeviceRecord> deviceHistory = subUserInfos.get(j).getDeviceHistory();
                                    if (deviceHistory != null && deviceHistory.size() > 0) {
                                        for (int i = 0; i < deviceHistory.size(); i++) {
                                            UserConnectDeviceRecord record = deviceHistory.get(i);
                                            DeviceInfoBean bean = new DeviceInfoBean();
                                            bean.setName(record.getDeviceName());
                                            bean.setMac(record.getDeviceAddress());
                                            bean.setDevNum(record.getDeviceNumber());
                                            if (!TextUtils.isEmpty(record.getServiceStr()) && record.getDeviceName().equalsIgnoreCase("V19")) {
                                                SpUtil.setConnectService(getMyActivity(), record.getDeviceName(), record.getDeviceAddress(), record.getServiceStr());
                                            }
                                            deviceList.add(bean);
                                            dld.delete(record.getDeviceAddress());
                                            dld.insert(bean);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            } else {
                // Other login types take rows only from the local table.
                deviceList.addAll(dbList);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            SDKLogger.i(true,"CCCC Dev resumeInit deviceList  : " + deviceList.toString());

            // Repaints rows with the last stored global status.
            checkStatus(AppConstants.connectStatus);

        } else {
            Logger.d(getMyActivity(), "DeviceFragment onResume", "mDevice=null");
        }
    }

    /**
     * 监听连接状态
     *
     * @param status
     */
    public void checkStatus(int status) {
        AppConstants.connectStatus = status;
        if (rl_view != null) {
            // Status 3 also turns auto-connect on; it is set by connectDevice() right before
            // connect().
            if (status == 3) {
                SpUtil.setAutoConnect(getMyActivity(), true);
                rl_view.setVisibility(View.VISIBLE);
            } else {
                rl_view.setVisibility(View.GONE);
            }
        }

        if (initFlag) {
            Devices mDevice = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
            if (mDevice != null) {
                if (mDevice.isConnect()) {
                    // The connected row is refreshed only while the fragment is visible; hidden,
                    // nothing in the list changes.
                    if (isShow) {
                        checkSuccess(mDevice, status);
                    }
                } else {
                    if (ll_help != null) {
                        // Statuses 5 and 9 show help and the bottom bar and switch auto-connect
                        // off; any other status hides help.
                        if (status == 5 || status == 9) {
                            rl_bottom.setVisibility(View.VISIBLE);
                            ll_help.setVisibility(View.VISIBLE);
                            SpUtil.setAutoConnect(getMyActivity(), false);
                        } else {
                            ll_help.setVisibility(View.GONE);
                        }
                    }
                    if (rl_bottom != null) {
                        // Runs after the help block and can override it. Example: status 9 shows
                        // rl_bottom above, then hides it here, leaving only help visible.
                        if (status == -1 || status == 0 || status == 5) {
                            rl_bottom.setVisibility(View.VISIBLE);
                        } else {
                            rl_bottom.setVisibility(View.GONE);
                        }
                    }
                    checkDisconnect(mDevice, status);
                }
            } else {
                // Without an app record the single-argument variant clears mac and shows the
                // bottom bar.
                checkDisconnect(status);
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Finds every view once; later methods assume these references are set.
        tv_title_new = (TextView) view.findViewById(R.id.tv_title_new);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        ib_back = (ImageButton) view.findViewById(R.id.ib_back);
        rcy_device_list = (RecyclerView) view.findViewById(R.id.rcy_device_list);
        rl_bottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);
        btn_add_device = (Button) view.findViewById(R.id.btn_add_device);
        rl_view = (RelativeLayout) view.findViewById(R.id.rl_view);
        ll_help = (LinearLayout) view.findViewById(R.id.ll_help);

        // Hides the back button and old title and shows the new title; rl_view stays hidden until
        // status 3.
        ib_back.setVisibility(View.GONE);
        tv_title.setVisibility(View.GONE);
        tv_title_new.setVisibility(View.VISIBLE);
        rl_view.setVisibility(View.GONE);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The handler must exist before onResume posts message 6.
        handler = new MyHandler(this);
        comparator = new MyComparator();

        deviceList = new ArrayList<>();

        rcy_device_list.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        adapter = new DeviceListAdapter(getMyActivity(), deviceList);
        rcy_device_list.setAdapter(adapter);
        rcy_device_list.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getMyActivity()));

        // Any ear pairing change replays the stored global status to repaint the ear column; the
        // status passed in is not used.
        earPairStatusListener = new EarPairStatusListener() {
            @Override
            public void onStatusChange(int status) {
                checkStatus(AppConstants.connectStatus);
            }
        };
        // DeviceDataManager keeps this single listener; onDestroy sets it back to null.
        DeviceDataManager.getInstance().setEarPairStatusListener(earPairStatusListener);

        // Checks battery optimization when the view is first set up.
        checkBackground();
    }

    /**
     * 刷新列表
     *
     * @param mDevice
     */
    private void checkSuccess(Devices mDevice, int status) {
        rl_bottom.setVisibility(View.GONE);
        ll_help.setVisibility(View.GONE);
        String mac = mDevice.getMac();
        if (!this.mac.equals(mac)) {
            this.mac = mac;
        }
        PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
        DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        int pair = 0;
        if (!UserManager.getInstance(getMyActivity()).isSubUser()) {
            if (deviceFunction != null && deviceFunction.getEarPhone() == EFunctionStatus.SUPPORT) {
                pair = DeviceDataManager.getInstance().getEarPairStatus();
            }
        }
        // Tells local receivers that device status changed before the list itself is updated.
        LocalBroadcastManager.getInstance(getMyActivity()).sendBroadcast(new Intent("refreshDeviceStatus"));
        if (status == -1) {
            status = 2;
        }
        Logger.i(getMyActivity(), tag, "pair statue = " + pair);
        // With password data the matching row gets battery type, level, status and ear state; all
        // other rows are zeroed.
        if (pwdInfo != null) {
            int batteryType = pwdInfo.getBatteryType();
            int batteryLevel = pwdInfo.getDeviceBattery();
            int batteryStatus = pwdInfo.getBatteryStatus();

            for (DeviceInfoBean bean : deviceList) {
                if (bean.getMac().equalsIgnoreCase(this.mac)) {
                    bean.setConnectStatus(status);
                    bean.setEarStatus(pair);
                    bean.setBatteryStatus(batteryStatus);
                    bean.setBatteryType(batteryType);
                    bean.setBatteryLevel(batteryLevel);
                } else {
                    bean.setConnectStatus(0);
                    bean.setEarStatus(0);
                    bean.setBatteryStatus(0);
                    bean.setBatteryType(0);
                    bean.setBatteryLevel(0);
                }
            }
            // Sorted so higher statuses come first; the notify is posted to the UI thread because
            // this can run from device callbacks.
            Collections.sort(deviceList, comparator);
            getMyActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            // Without password data the matching row shows battery level -1 and every row has ear
            // and battery fields zeroed.
            for (DeviceInfoBean bean : deviceList) {
                if (bean.getMac().equalsIgnoreCase(this.mac)) {
                    bean.setConnectStatus(status);
                    bean.setBatteryLevel(-1);
                } else {
                    bean.setConnectStatus(0);
                    bean.setBatteryLevel(0);
                }
                bean.setEarStatus(0);
                bean.setBatteryStatus(0);
                bean.setBatteryType(0);
            }
            Collections.sort(deviceList, comparator);
            getMyActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 刷新列表
     *
     * @param status
     */
    private void checkDisconnect(Devices mDevice, int status) {
        String mac = mDevice.getMac();
        if (!this.mac.equals(mac)) {
            this.mac = mac;
        }
        SpUtil.getAutoConnect(getMyActivity());
        for (DeviceInfoBean bean : deviceList) {
            if (bean.getMac().equalsIgnoreCase(this.mac)) {
                if (status == -1) {
                    bean.setConnectStatus(0);
                } else {
                    bean.setConnectStatus(status);
                }
            } else {
                if (status == -1) {
                    bean.setConnectStatus(0);
                }
            }
            // Battery and ear fields are zeroed on every row, whatever the status.
            bean.setEarStatus(0);
            bean.setBatteryStatus(0);
            bean.setBatteryType(0);
            bean.setBatteryLevel(0);
        }
        Collections.sort(deviceList, comparator);
        getMyActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 刷新列表
     *
     * @param status
     */
    private void checkDisconnect(int status) {
        rl_bottom.setVisibility(View.VISIBLE);
        if (!mac.equals("")) {
            mac = "";
        }
        SpUtil.getAutoConnect(getMyActivity());
        for (DeviceInfoBean bean : deviceList) {
            if (bean.getMac().equalsIgnoreCase(this.mac)) {
                if (status == -1) {
                    bean.setConnectStatus(0);
                } else {
                    bean.setConnectStatus(status);
                }
            } else {
                if (status == -1) {
                    bean.setConnectStatus(0);
                }
            }
            bean.setEarStatus(0);
            bean.setBatteryStatus(0);
            bean.setBatteryType(0);
            bean.setBatteryLevel(0);
        }
        Collections.sort(deviceList, comparator);
        getMyActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 刷新列表
     *
     * @param infoBean
     */
    private void checkSuccess(DeviceInfoBean infoBean) {
        rl_bottom.setVisibility(View.GONE);
        String mac = infoBean.getMac();
        if (!this.mac.equals(mac)) {
            this.mac = mac;
        }
        PwdInfo mPwdInfo = DeviceDataManager.getInstance().getPwdData();
        int pair = DeviceDataManager.getInstance().getEarPairStatus();
        if (mPwdInfo != null) {
            int batteryType = mPwdInfo.getBatteryType();
            int batteryLevel = mPwdInfo.getDeviceBattery();
            int batteryStatus = mPwdInfo.getBatteryStatus();

            for (DeviceInfoBean bean : deviceList) {
                if (bean.getMac().equalsIgnoreCase(this.mac)) {
                    bean.setConnectStatus(2);
                    bean.setEarStatus(pair);
                    bean.setBatteryStatus(batteryStatus);
                    bean.setBatteryType(batteryType);
                    bean.setBatteryLevel(batteryLevel);
                } else {
                    bean.setConnectStatus(0);
                    bean.setEarStatus(0);
                    bean.setBatteryStatus(0);
                    bean.setBatteryType(0);
                    bean.setBatteryLevel(0);
                }
            }
            Collections.sort(deviceList, comparator);
            adapter.notifyDataSetChanged();
        } else {
            for (DeviceInfoBean bean : deviceList) {
                if (bean.getMac().equalsIgnoreCase(this.mac)) {
                    bean.setConnectStatus(2);
                    bean.setBatteryLevel(-1);
                } else {
                    bean.setConnectStatus(0);
                    bean.setBatteryLevel(0);
                }
                bean.setEarStatus(0);
                bean.setBatteryStatus(0);
                bean.setBatteryType(0);
            }
            Collections.sort(deviceList, comparator);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加监听器
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        btn_add_device.setOnClickListener(this);
        ll_help.setOnClickListener(this);
        rl_view.setOnClickListener(this);

        /**
         * 列表项操作
         */
        adapter.setListener(new DeviceListAdapter.OnItemOptLister() {
            @Override
            public void onItemClick(int pos) {
                // A position of -1 is ignored.
                if (pos == -1) {
                    return;
                }
                Devices mDevice = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
                // With no connected app device a tap starts a connection; all rows are reset to 0
                // first.
                if (mDevice == null || !mDevice.isConnect()) {
                    checkStatus(-1);
                    AppConstants.connectStatus = -1;
                    if (isScan) {
                        ((MainActivityNew) getMyActivity()).showInfoToast(getMyActivity().getResources().getString(R.string.app_is_scan));
                    } else {
                        if (deviceList != null && pos >= 0 && pos < deviceList.size()) {
                            connectDevice = deviceList.get(pos);
                            Logger.i(getMyActivity(), tag, "connectDevice=" + connectDevice.toString());
                            // The service string is resolved once per device: a saved value wins,
                            // else the name is looked up in the UK, VEP and ZH lists, defaulting
                            // to UK; the result is saved for later taps.
                            service = SpUtil.getConnectService(getMyActivity(), connectDevice.getName(), connectDevice.getMac());
                            if (TextUtils.isEmpty(service)) {
                                if (DeviceDataManager.getInstance().getUkNames().contains(connectDevice.getName())) {
                                    SpUtil.setConnectService(getMyActivity(), connectDevice.getName(), connectDevice.getMac(), "service is UK");
                                    service = "service is UK";
                                } else if (DeviceDataManager.getInstance().getVepNames().contains(connectDevice.getName())) {
                                    SpUtil.setConnectService(getMyActivity(), connectDevice.getName(), connectDevice.getMac(), "service is VEP");
                                    service = "service is VEP";
                                } else if (DeviceDataManager.getInstance().getZhNames().contains(connectDevice.getName())) {
                                    SpUtil.setConnectService(getMyActivity(), connectDevice.getName(), connectDevice.getMac(), "service is ZH");
                                    service = "service is ZH";
                                } else {
                                    SpUtil.setConnectService(getMyActivity(), connectDevice.getName(), connectDevice.getMac(), "service is UK");
                                    service = "service is UK";
                                }
                            }
                            String name = connectDevice.getName();
                            List<SubUserInfo> subUserInfos = UserManager.getInstance(getMyActivity()).getSubUserInfos();
                            // If another, unselected sub-account with a different user id has this
                            // MAC paired, the user is offered a switch to it and no connection
                            // starts.
                            if (subUserInfos != null && subUserInfos.size() > 0) {
                                for (SubUserInfo subUserInfo : subUserInfos) {
                                    if (!subUserInfo.isSelectFlag() && !subUserInfo.getUserID().equals(UserManager.getInstance(getMyActivity()).getUserID())) {
                                        if (subUserInfo.getDeviceIsPair() == 1 && subUserInfo.getDeviceMac().equals(connectDevice.getMac())) {
                                            showHasBindDialog(subUserInfo);
                                            return;
                                        }
                                    }
                                }
                            }
                            // Devices named in the UK list connect directly after disconnect3
                            // resets the app record; any other device goes through startScan,
                            // which first finds its MAC.
                            if (DeviceDataManager.getInstance().getUkNames().contains(name)) {
                                if (DeviceOptManager.getInstance(getMyActivity()).isOpenBt()) {
                                    isScan = true;
                                    disconnect3();
                                    connectDevice();
                                    // Counts today's connect attempts for login type 1. Example: 2
                                    // stored for today gives 3, which is reported as
                                    // "connect_deviceNum" and saved back.
                                    if (AppConstants.loginType == 1) {
                                        int times = SpUtil.getConnectDevice(getMyActivity(), DateUtil.getTodayDate());
                                        times++;
                                        UserInfoResultBean uirb = UserManager.getInstance(getMyActivity()).getUirb();
                                        DataCollectionUtils.setDataCollection(getMyActivity(), uirb.getUserinfo(), 5, "connect_deviceNum", times);
                                        SpUtil.setConnectDevice(getMyActivity(), DateUtil.getTodayDate(), times);
                                    }
                                } else {
                                    showInfoDialog(getMyActivity().getResources().getString(R.string.app_permission11_des), 2);
                                }
                            } else {
                                startScan();
                            }
                        }
                    }
                } else {
                    // With a connected app device, only a row with status 2 opens DeviceActivity;
                    // for UK device numbers this is refused while a data sync runs.
                    if (pos >= 0 && pos < deviceList.size()) {
                        int connectStatus = deviceList.get(pos).getConnectStatus();
                        if (connectStatus == 2) {
                            PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                            if (pwdInfo != null) {
                                int deviceNum = pwdInfo.getDeviceNumber();
                                if (DeviceDataManager.getInstance().getUkNums().contains(deviceNum)) {
                                    boolean syncData = DeviceDataManager.getInstance().isSyncData();
                                    if (!syncData) {
                                        Intent intent = new Intent();
                                        intent.setClass(getMyActivity(), DeviceActivity.class);
                                        startActivity(intent);
                                    } else {
                                        ((MainActivityNew) getMyActivity()).showInfoToast(getMyActivity().getResources().getString(R.string.app_is_sync));
                                    }
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(getMyActivity(), DeviceActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(getMyActivity(), DeviceActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            ((MainActivityNew) getMyActivity()).showInfoToast(getMyActivity().getResources().getString(R.string.app_device_has_connect));
                        }
                    }
                }
            }

            @Override
            public void onRePair(int pos) {

            }

            @Override
            public void onItemDelete(int pos) {
                // Removes the row from the table and list, then, if it was the current device,
                // disconnects it and clears auto-connect. For login type 1 it rebuilds the
                // account's device history from the remaining rows and sends it with
                // DataUtils.updateUserInfo.
                if (pos == -1) {
                    return;
                }
                // Guards the upper bound; negative positions other than -1 are not checked here.
                if (deviceList != null && pos < deviceList.size()) {
                    DeviceInfoBean bean = deviceList.get(pos);
                    if (dld == null) {
                        dld = new DeviceListDao(getMyActivity());
                    }
                    dld.delete(bean.getMac());
                    deviceList.remove(bean);
                    Collections.sort(deviceList, comparator);
                    adapter.notifyDataSetChanged();
                    Logger.d(getMyActivity(), tag, "device-->" + bean.toString());
                    String mac = bean.getMac();
                    Devices mDevice = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
                    if (mDevice != null) {
                        if (mDevice.getMac().equalsIgnoreCase(mac)) {
                            Intent intent = new Intent(getMyActivity(), BlueToothConnectService.class);
                            intent.putExtra("cmd", "disconnect");
                            getMyActivity().startService(intent);
                            Devices mDevice1 = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
                            if (mDevice1 != null) {
                                mDevice1.setConnect(false);
                            }
                            DeviceDataManager.getInstance().setConnecting(false);
                            DeviceDataManager.getInstance().clearDeviceData();
                            SpUtil.setAutoConnect(getMyActivity(), false);
                            UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
                            if (uirb != null) {
                                UserInfo userinfo = uirb.getUserinfo();
                                // Each remaining row becomes a history record; the row whose MAC
                                // equals the app device gets its firmware version and the current
                                // time, others get time 0.
                                List<UserConnectDeviceRecord> list = new ArrayList<>();
                                if (userinfo != null) {
                                    for (int i = 0; i < deviceList.size(); i++) {
                                        DeviceInfoBean infoBean = deviceList.get(i);
                                        UserConnectDeviceRecord record = new UserConnectDeviceRecord();
                                        record.setDeviceName(infoBean.getName());
                                        record.setDeviceAddress(infoBean.getMac());
                                        record.setDeviceNumber(infoBean.getDevNum());
                                        // This branch tags records with the owner's user id; the
                                        // branches below use the current user id from preferences.
                                        record.setUUIDString(uirb.getUserID());
                                        if (mDevice.getMac().equals(infoBean.getMac())) {
                                            PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                                            if (pwdInfo != null) {
                                                record.setDeviceVersion(pwdInfo.getDeviceVersion());
                                                // Milliseconds divided by 1000 give seconds, which
                                                // fit in an int. Example: 1700000000123 ms gives
                                                // 1700000000.
                                                record.setLastUpdateT((int) (System.currentTimeMillis() / 1000));
                                            } else {
                                                record.setDeviceVersion("");
                                                record.setLastUpdateT(0);
                                            }
                                        } else {
                                            record.setLastUpdateT(0);
                                        }
                                        record.setHeadphoneCall(false);
                                        record.setClickDisConnect(false);
                                        list.add(record);
                                    }
                                    userinfo.setDeviceHistory(list);
                                    UserManager.getInstance(getMyActivity()).setRecords(list);
                                    UpdateUserInfoBean requestBean = new UpdateUserInfoBean();
                                    boolean isSubUser = UserManager.getInstance(getMyActivity()).isSubUser();
                                    // A sub-user's request takes session and user id from the
                                    // matching sub-user entry; if none matches, the request is
                                    // sent without them and only a log notes it.
                                    if (isSubUser) {
                                        SubUserInfo userInfo = null;
                                        String curUserId = SpUtil.getCurUserID(getMyActivity());
                                        List<SubUserInfo> subUserInfos = UserManager.getInstance(getMyActivity()).getSubUserInfos();
                                        if (subUserInfos != null && subUserInfos.size() > 0) {
                                            for (int i = 0; i < subUserInfos.size(); i++) {
                                                if (curUserId.equals(subUserInfos.get(i).getSubUserID())) {
                                                    userInfo = subUserInfos.get(i);
                                                }
                                            }
                                        }
                                        if (userInfo != null) {
                                            Logger.d(getMyActivity(), tag, "当前子账号-->" + userInfo.toString());
                                            requestBean.setSessionID(userInfo.getSessionID());
                                            requestBean.setUserID(userInfo.getUserID());
                                        } else {
                                            Logger.d(getMyActivity(), tag, "当前子账号为空");
                                        }
                                    } else {
                                        requestBean.setSessionID(uirb.getSessionID());
                                        requestBean.setUserID(uirb.getUserID());
                                    }

                                    requestBean.setUserinfo(userinfo);
                                    // The pairing flag is cleared and the bean stored back before
                                    // the update is sent.
                                    userinfo.setDeviceIsPair(0);
                                    ((MyApplication) getMyActivity().getApplication()).setUirb(uirb);
                                    if (AppConstants.loginType == 1) {
                                        DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).updateUserInfo(requestBean);
                                    }


                                }
                            } else {
                                // Without a login bean, only the visitor's pairing flag is
                                // cleared; no history is sent.
                                VisitInfoResultBean vsrb = UserManager.getInstance(getMyActivity()).getVirb();
                                if (vsrb != null) {
                                    UserInfo userInfo = vsrb.getVisitInfo();
                                    if (userInfo != null) {
                                        userInfo.setDeviceIsPair(0);
                                        UserManager.getInstance(getMyActivity()).setVirb(vsrb);
                                    }
                                }
                            }
                        } else if (AppConstants.loginType == 1) {
                            UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
                            if (uirb != null) {
                                UserInfo userinfo = uirb.getUserinfo();
                                List<UserConnectDeviceRecord> list = new ArrayList<>();
                                String curUserId = SpUtil.getCurUserID(getMyActivity());
                                if (userinfo != null) {
                                    for (int i = 0; i < deviceList.size(); i++) {
                                        DeviceInfoBean infoBean = deviceList.get(i);
                                        UserConnectDeviceRecord record = new UserConnectDeviceRecord();
                                        record.setDeviceName(infoBean.getName());
                                        record.setDeviceAddress(infoBean.getMac());
                                        record.setDeviceNumber(infoBean.getDevNum());
                                        record.setUUIDString(curUserId);
                                        if (mDevice.getMac().equals(infoBean.getMac())) {
                                            PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                                            if (pwdInfo != null) {
                                                record.setDeviceVersion(pwdInfo.getDeviceVersion());
                                                record.setLastUpdateT((int) (System.currentTimeMillis() / 1000));
                                            } else {
                                                record.setDeviceVersion("");
                                                record.setLastUpdateT(0);
                                            }
                                        } else {
                                            record.setLastUpdateT(0);
                                        }
                                        record.setHeadphoneCall(false);
                                        record.setClickDisConnect(false);
                                        list.add(record);
                                    }
                                    userinfo.setDeviceHistory(list);
                                    UserManager.getInstance(getMyActivity()).setRecords(list);
                                    UpdateUserInfoBean requestBean = new UpdateUserInfoBean();
                                    boolean isSubUser = UserManager.getInstance(getMyActivity()).isSubUser();
                                    if (isSubUser) {
                                        SubUserInfo userInfo = null;
                                        List<SubUserInfo> subUserInfos = UserManager.getInstance(getMyActivity()).getSubUserInfos();
                                        if (subUserInfos != null && subUserInfos.size() > 0) {
                                            for (int i = 0; i < subUserInfos.size(); i++) {
                                                if (curUserId.equals(subUserInfos.get(i).getSubUserID())) {
                                                    userInfo = subUserInfos.get(i);
                                                }
                                            }
                                        }
                                        if (userInfo != null) {
                                            Logger.d(getMyActivity(), tag, "当前子账号-->" + userInfo.toString());
                                            requestBean.setSessionID(userInfo.getSessionID());
                                            requestBean.setUserID(userInfo.getUserID());
                                        } else {
                                            Logger.d(getMyActivity(), tag, "当前子账号为空");
                                        }
                                    } else {
                                        requestBean.setSessionID(uirb.getSessionID());
                                        requestBean.setUserID(uirb.getUserID());
                                    }

                                    requestBean.setUserinfo(userinfo);
                                    userinfo.setDeviceIsPair(0);
                                    ((MyApplication) getMyActivity().getApplication()).setUirb(uirb);
                                    if (AppConstants.loginType == 1) {
                                        DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).updateUserInfo(requestBean);
                                    }
                                }
                            }
                        }
                    } else {
                        if (AppConstants.loginType == 1) {
                            UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
                            if (uirb != null) {
                                UserInfo userinfo = uirb.getUserinfo();
                                List<UserConnectDeviceRecord> list = new ArrayList<>();
                                String curUserId = SpUtil.getCurUserID(getMyActivity());
                                if (userinfo != null) {
                                    for (int i = 0; i < deviceList.size(); i++) {
                                        DeviceInfoBean infoBean = deviceList.get(i);
                                        UserConnectDeviceRecord record = new UserConnectDeviceRecord();
                                        record.setDeviceName(infoBean.getName());
                                        record.setDeviceAddress(infoBean.getMac());
                                        record.setDeviceNumber(infoBean.getDevNum());
                                        record.setUUIDString(curUserId);
                                        if (mDevice != null && mDevice.getMac().equals(infoBean.getMac())) {
                                            PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                                            if (pwdInfo != null) {
                                                record.setDeviceVersion(pwdInfo.getDeviceVersion());
                                                record.setLastUpdateT((int) (System.currentTimeMillis() / 1000));
                                            } else {
                                                record.setDeviceVersion("");
                                                record.setLastUpdateT(0);
                                            }
                                        } else {
                                            record.setLastUpdateT(0);
                                        }
                                        record.setHeadphoneCall(false);
                                        record.setClickDisConnect(false);
                                        list.add(record);
                                    }
                                    userinfo.setDeviceHistory(list);
                                    UserManager.getInstance(getMyActivity()).setRecords(list);
                                    UpdateUserInfoBean requestBean = new UpdateUserInfoBean();
                                    boolean isSubUser = UserManager.getInstance(getMyActivity()).isSubUser();
                                    if (isSubUser) {
                                        SubUserInfo userInfo = null;
                                        List<SubUserInfo> subUserInfos = UserManager.getInstance(getMyActivity()).getSubUserInfos();
                                        if (subUserInfos != null && subUserInfos.size() > 0) {
                                            for (int i = 0; i < subUserInfos.size(); i++) {
                                                if (curUserId.equals(subUserInfos.get(i).getSubUserID())) {
                                                    userInfo = subUserInfos.get(i);
                                                }
                                            }
                                        }
                                        if (userInfo != null) {
                                            Logger.d(getMyActivity(), tag, "当前子账号-->" + userInfo.toString());
                                            requestBean.setSessionID(userInfo.getSessionID());
                                            requestBean.setUserID(userInfo.getUserID());
                                        } else {
                                            Logger.d(getMyActivity(), tag, "当前子账号为空");
                                        }
                                    } else {
                                        requestBean.setSessionID(uirb.getSessionID());
                                        requestBean.setUserID(uirb.getUserID());
                                    }

                                    requestBean.setUserinfo(userinfo);
                                    userinfo.setDeviceIsPair(0);
                                    ((MyApplication) getMyActivity().getApplication()).setUirb(uirb);
                                    if (AppConstants.loginType == 1) {
                                        DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).updateUserInfo(requestBean);
                                    }
                                }
                            }
                        }
                    }
                    // Resets every row to 0 after a delete, whichever branch ran.
                    checkStatus(-1);
                }
            }
        });
    }

    /**
     * 后台权限检查
     */
    private void checkBackground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean enable = PermissionUtils.isBatteryEnabled(getMyActivity());
            if (!enable) {
                showInfoDialog(getMyActivity().getResources().getString(R.string.app_connect_background_des), 1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_device:
                Intent intent = new Intent();
                intent.setClass(getMyActivity(), DeviceAddActivity.class);
                intent.putExtra("type", 4);
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_help:
                Devices mDevice = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
                Intent intent1 = new Intent();
                intent1.setClass(getMyActivity(), HelpActivity.class);
                intent1.putExtra("deviceNum", mDevice.getDevNum());
                intent1.putExtra("deviceName", mDevice.getName());
                startActivity(intent1);
                break;
            case R.id.rl_view:
                Logger.d(getMyActivity(), tag, "点击rl_view");
                break;
        }
    }

    /**
     * indent 1 leads to the battery optimization request; indent 2 handles Bluetooth, asking for
     * the permission with code 151 when it is missing, or asking to turn Bluetooth on.
     */
    private void showInfoDialog(final String content, final int indent) {
        // The dialog is rebuilt on each call, so it shows the content and the indent action of
        // that call.
        dismissInfoDialog();
        tipDialog2 = null;
        if (tipDialog2 == null) {
            tipDialog2 = new TipDialog(getMyActivity());
            tipDialog2.setContent(content);
            tipDialog2.setOpt(getMyActivity().getResources().getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissInfoDialog();
                    if (indent == 1) {
                        requestIgnoreBatteryOptimizations();
                    } else if (indent == 2) {
                        if (!PermissionUtils.isBlueToothEnable(getMyActivity())) {
                            showReqBlePermissionDialog(151);
                        } else {
                            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(intent, 1);
                        }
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
     * Opens the system screen asking to exempt this package from battery optimization; any failure
     * to start it is caught and printed.
     */
    public void requestIgnoreBatteryOptimizations() {
        try {
            @SuppressLint("BatteryLife") Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getMyActivity().getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DataCollectionUtils.setPageEnd(tag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (connectListener != null) {
            DeviceOptManager.getInstance(getMyActivity()).removeConnectListener(connectListener);
            connectListener = null;
        }
        if (watchListener != null) {
            DeviceOptManager.getInstance(getMyActivity()).removeConnectListener(watchListener);
            watchListener = null;
        }
        DeviceDataManager.getInstance().setEarPairStatusListener(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startScanDevice();
                } else {
                    ((MainActivityNew)getMyActivity()).showInfoToast(getMyActivity().getResources().getString(R.string.app_get_permission_fail));
                }
            } else {
                ((MainActivityNew)getMyActivity()).showInfoToast(getMyActivity().getResources().getString(R.string.app_get_permission_fail));
            }
        }
    }

    /**
     * 开始扫描
     */
    private void startScan() {
        if (DeviceOptManager.getInstance(getMyActivity()).isOpenBt()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    startScanDevice();
                } else {
                    showLocationDialog();
                }
            } else {
                startScanDevice();
            }
        } else {
            showInfoDialog(getMyActivity().getResources().getString(R.string.app_permission11_des), 2);
        }
    }

    private void stopScan() {
        DeviceOptManager.getInstance(getMyActivity()).stopScan();
    }

    /**
     * Built on first use; its button requests both location permissions with code 1.
     */
    private void showLocationDialog() {
        if (locationDialog == null) {
            locationDialog = new TipDialog(getMyActivity());
            String content = "";
            content += getMyActivity().getResources().getString(R.string.app_location_permission_title);
            content += "\n";
            content += getMyActivity().getResources().getString(R.string.app_location_permission_content);
            locationDialog.setContent(content);
            locationDialog.setOpt(getMyActivity().getResources().getString(R.string.app_sure), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLocationDialog();
                    ActivityCompat.requestPermissions(getMyActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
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
     * Yes switches to the sub-account; No only closes the dialog.
     */
    private void showHasBindDialog(final SubUserInfo subUserInfo) {
        tipDialog3 = new ConfirmDialog(getMyActivity());
        tipDialog3.setTitle(getMyActivity().getResources().getString(R.string.app_hint));
        String content = getMyActivity().getResources().getString(R.string.app_has_bind_des3, subUserInfo.getName());
        tipDialog3.setContent(content);
        tipDialog3.setNegativeOpt(getMyActivity().getResources().getString(R.string.app_no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissHasBindDialog();
            }
        });
        tipDialog3.setActiveOpt(getMyActivity().getResources().getString(R.string.app_yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * Stops scanning and stores the target sub-user id. If the current account is a sub-user its
     * sub-user info is cleared, otherwise the target's info is set, on the login bean or else the
     * visitor bean.
     */
    private void changeUser(SubUserInfo subUserInfo) {
        DeviceOptManager.getInstance(getMyActivity()).stopScan();
        ((MainActivityNew)getMyActivity()).showProgress(getMyActivity(), "");
        SpUtil.setCurUserID(getMyActivity(), subUserInfo.getSubUserID());
        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        if (uirb != null) {
            boolean isSubUser = UserManager.getInstance(getMyActivity()).isSubUser();
            if (isSubUser) {
                uirb.setSubUserInfo(null);
            } else {
                uirb.setSubUserInfo(subUserInfo);
            }
            ((MyApplication) getMyActivity().getApplication()).setUirb(uirb);
        } else {
            VisitInfoResultBean vsrb = UserManager.getInstance(getMyActivity()).getVirb();
            if (vsrb != null) {
                boolean isSubUser = UserManager.getInstance(getMyActivity()).isSubUser();
                if (isSubUser) {
                    vsrb.setSubUserInfo(null);
                } else {
                    vsrb.setSubUserInfo(subUserInfo);
                }
                UserManager.getInstance(getMyActivity()).setVirb(vsrb);
            }
        }
        UserManager.getInstance(getMyActivity()).setChangedUser(true);
        disconnect3();
        // After disconnecting, message 3 waits one second and then toMainActivity closes the
        // dialog and progress and reloads the main screen.
        handler.sendEmptyMessageDelayed(3, 1000);
    }

    /**
     * 扫描设备
     */
    private void startScanDevice() {
        isScan = true;
        found = false;
        if (handler != null) {
            handler.removeMessages(5);
            handler.sendEmptyMessageDelayed(5, 30 * 1000);
        }
        // The scan listener is built once and reused for later scans.
        if (scanListener == null) {
            scanListener = new DeviceScanListener() {
                @Override
                public void onScanStart() {
                    Logger.i(getMyActivity(), tag, "scan start");
                }

                @Override
                public void onDeviceFond(BleDevice device) {
                    if (device == null) {
                        return;
                    }
                    if (found) {
                        return;
                    }
                    Logger.i(getMyActivity(), tag, "scan found");
                    String mac = device.getMac();
                    // connectDevice was set in onItemClick before the scan started; a MAC match
                    // ignoring case starts the connection.
                    if (mac != null && mac.equalsIgnoreCase(connectDevice.getMac())) {
                        Logger.i(getMyActivity(), tag, "found same");
                        // found is set before connecting and stopping, so the stop callback that
                        // follows sees it and does not report failure.
                        found = true;
                        connectDevice();
                        stopScan();
                    }
                }

                @Override
                public void onScanCancel() {
                    Logger.i(getMyActivity(), tag, "scan cancel");
                    // A cancelled scan with no match clears isScan, closes progress, reports
                    // failure and disarms the timeout.
                    if (!found) {
                        isScan = false;
                        ((MainActivityNew)getMyActivity()).dismissProgress();
                        ((MainActivityNew)getMyActivity()).showInfoToast(getMyActivity().getResources().getString(R.string.app_connect_fail));
                        if (handler != null) {
                            handler.removeMessages(5);
                        }
                    }
                }

                @Override
                public void onScanStop() {
                    Logger.i(getMyActivity(), tag, "scan stop");
                    if (!found) {
                        isScan = false;
                        ((MainActivityNew)getMyActivity()).dismissProgress();
                        ((MainActivityNew)getMyActivity()).showInfoToast(getMyActivity().getResources().getString(R.string.app_connect_fail));
                        if (handler != null) {
                            handler.removeMessages(5);
                        }
                    }
                }
            };
        }
        // Any running scan is stopped before a new one starts with this listener.
        stopScan();
        DeviceOptManager.getInstance(getMyActivity()).startScan(true, scanListener);

    }

    /**
     * 连接设备
     */
    private void connectDevice() {
        if (connectListener == null) {
            connectListener = new ConnectListener() {
                @Override
                public void onNotBlueToothPermission() {
                    Logger.d(getMyActivity(), tag, "没有蓝牙权限");
                    showReqBlePermissionDialog();
                }

                @Override
                public void onBondDeviceFail() {
                    // isAdded guards getResources(), which throws while the fragment is detached.
                    if (isAdded()) {
                        ((MainActivityNew)getMyActivity()).showInfoToast(getResources().getString(R.string.app_device_confirm1));
                    }
                    DeviceDataManager.getInstance().setConnecting(false);
                    checkStatus(-1);
                    disConnect();
                }

                @Override
                public void onBondDeviceTimeout() {
                    if (isAdded()) {
                        ((MainActivityNew)getMyActivity()).showInfoToast(getResources().getString(R.string.app_device_confirm2));
                    }
                    DeviceDataManager.getInstance().setConnecting(false);
                    checkStatus(-1);
                    disConnect();
                }

                // Once the user confirms bonding, the timeout is disarmed.
                @Override
                public void onBondDeviceConfirm() {
                    if (handler != null) {
                        handler.removeMessages(5);
                    }
                }

                @Override
                public void onConnectFail() {
                    Logger.i(getMyActivity(), tag, "connect fail");
                    DeviceDataManager.getInstance().setConnecting(false);
                    Logger.d(getMyActivity(), tag, "deviceDisType=" + AppConstants.deviceDisType);
                    // deviceDisType 0 maps to status 5, which shows help; 1 maps to -1; other
                    // values leave the status unchanged.
                    if (AppConstants.deviceDisType == 0) {
                        checkStatus(5);
                    } else if (AppConstants.deviceDisType == 1) {
                        checkStatus(-1);
                    }
                    isScan = false;
                    ((MainActivityNew) getMyActivity()).dismissProgress();
                    flag = false;
                    if (handler != null) {
                        handler.removeMessages(5);
                    }
                }

                @Override
                public void onConnectSuccess() {
                    Logger.i(getMyActivity(), tag, "connect success 2 service=" + service);
                    ((MyApplication)getMyActivity().getApplication()).setMyDevicesConnectStatus(true);
                    SpUtil.setAutoConnect(getMyActivity(), true);
                    if (handler != null) {
                        handler.removeMessages(5);
                        handler.sendEmptyMessageDelayed(4, 4000);
                    }
                }

                @Override
                public void onDisconnect() {
                    Logger.i(getMyActivity(), tag, "on disConnect");
                    DeviceDataManager.getInstance().setConnecting(false);
                    // Clears shared device data and auto-connect so the next screen does not treat
                    // the device as reconnectable.
                    DeviceDataManager.getInstance().clearDeviceData();
                    isScan = false;
                    ((MainActivityNew) getMyActivity()).dismissProgress();
                    ((MyApplication)getMyActivity().getApplication()).setMyDevicesConnectStatus(false);
                    SpUtil.setAutoConnect(getMyActivity(), false);
                    flag = false;
                }

                @Override
                public void onBindError() {
                    Logger.i(getMyActivity(), tag, "on bindError");
                    DeviceDataManager.getInstance().setConnecting(false);
                    isScan = false;
                    ((MainActivityNew) getMyActivity()).dismissProgress();
                    // Shows the bind error dialog, whose button disconnects.
                    showBindDialog();
                    flag = false;
                }

                @Override
                public void onPwd(PwdInfo pwdInfo) {
                    isScan = false;
                    // For UK devices the reply is left to other listeners; the message 4 armed on
                    // connect success still finishes the flow.
                    if (service.equals("service is UK")) {
                        return;
                    }
                    handler.removeMessages(4);
                    if (pwdInfo != null) {
                        final Devices mDevice = MyApplication.getInstance().getMyDevices();
                        List<RestrictedDeviceInfo> deviceInfoList = DeviceDataManager.getInstance().getRestrictedDeviceInfoList();
                        // A device is refused when its number and name match a restricted entry
                        // whose supported app names lack this app's name; it is then disconnected
                        // and messages 4 and 5 are removed.
                        if (deviceInfoList != null && deviceInfoList.size() > 0) {
                            String name = getResources().getString(R.string.app_name);
                            for (int i = 0; i < deviceInfoList.size(); i++) {
                                RestrictedDeviceInfo deviceInfo = deviceInfoList.get(i);
                                if (pwdInfo.getDeviceNumber() == Integer.parseInt(deviceInfo.getDeviceNum())
                                        && mDevice.getName().equalsIgnoreCase(deviceInfo.getDeviceName())
                                        && !deviceInfo.getSupportAppNames().contains(name)) {
                                    ((MainActivityNew) getMyActivity()).showWarningToast(getResources().getString(R.string.app_restricted_text1));
                                    SpUtil.setAutoConnect(getMyActivity(), false);
                                    disConnect();
                                    handler.removeMessages(5);
                                    handler.removeMessages(4);
                                    return;
                                }
                            }
                        }
                        EPwdStatus status = pwdInfo.getmStatus();
                        // Only CHECK_SUCCESS or CHECK_AND_TIME_SUCCESS go on; any other status
                        // opens the password dialog.
                        if (status == EPwdStatus.CHECK_SUCCESS || status == EPwdStatus.CHECK_AND_TIME_SUCCESS) {
                            Logger.i(getMyActivity(), tag, "check success and pwdInfo =" + pwdInfo.toString());
                            int deviceNumber = pwdInfo.getDeviceNumber();
                            // The device number must be in the known list; otherwise failure is
                            // shown and the device is disconnected on the UI thread.
                            boolean contains = DeviceDataManager.getInstance().getDeviceNums().contains(deviceNumber);
                            if (contains) {
                                Logger.i(getMyActivity(), tag, "contains ");
                                DeviceDataManager.getInstance().setConfirmed(true);
                                DeviceDataManager.getInstance().setPwdData(pwdInfo);
                                // The bind date is set to today only when the app device's MAC
                                // differs from the tapped device's.
                                if (!mDevice.getMac().equals(connectDevice.getMac())) {
                                    Logger.i(getMyActivity(), tag, "mac1 = " + mDevice.getMac() + "mac2 = " + connectDevice.getMac());
                                    SpUtil.setBindDate(getMyActivity(), DateUtil.getTodayDate());
                                } else {
                                    Logger.d(getMyActivity(), tag, "mac地址相同");
                                    Logger.d(getMyActivity(), tag, "设置心率监测");
                                }
                                // Saves the accepted password, device details and auto-connect so
                                // a later doConnect can reuse the password.
                                SpUtil.saveDevicePwd(getMyActivity(), pwd);
                                SpUtil.saveDevice(getMyActivity(), connectDevice.getName(), connectDevice.getMac(), connectDevice.getRssi() + "", connectDevice.getDevNum());
                                SpUtil.setAutoConnect(getMyActivity(), true);
                                // Records the device and pairing flag 1 on the login bean, or on
                                // the visitor bean when no login bean exists.
                                UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
                                if (uirb != null) {
                                    UserInfo userinfo = uirb.getUserinfo();
                                    if (userinfo != null) {
                                        userinfo.setDeviceName(connectDevice.getName());
                                        userinfo.setDeviceMac(connectDevice.getMac());
                                        userinfo.setDeviceIsPair(1);
                                        ((MyApplication) getMyActivity().getApplication()).setUirb(uirb);
                                    }
                                } else {
                                    VisitInfoResultBean vsrb = UserManager.getInstance(getMyActivity()).getVirb();
                                    if (vsrb != null) {
                                        UserInfo userInfo = vsrb.getVisitInfo();
                                        if (userInfo != null) {
                                            userInfo.setDeviceName(connectDevice.getName());
                                            userInfo.setDeviceMac(connectDevice.getMac());
                                            userInfo.setDeviceIsPair(1);
                                            UserManager.getInstance(getMyActivity()).setVirb(vsrb);
                                        }
                                    }
                                }

                                // Updates the app record with number, firmware and connected
                                // state, then asks the service to connect.
                                mDevice.setMac(connectDevice.getMac());
                                mDevice.setName(connectDevice.getName());
                                mDevice.setRssi(connectDevice.getRssi() + "");
                                mDevice.setDevNum(deviceNumber);
                                mDevice.setDevFm(pwdInfo.getDeviceVersion());
                                mDevice.setConnect(true);
                                SDKLogger.i(true,"CCCC Dev onPwd setMyDevices name : " + mDevice.getName() + ", mac = " + mDevice.getMac());
                                ((MyApplication) getMyActivity().getApplication()).setMyDevices(mDevice);
                                SpUtil.setAutoConnect(getMyActivity(), true);
                                Intent intent1 = new Intent(getMyActivity(), BlueToothConnectService.class);
                                intent1.putExtra("cmd", "connect");
                                getMyActivity().startService(intent1);

                                UserInfoResultBean uirb1 = ((MyApplication) getMyActivity().getApplication()).getUirb();
                                if (uirb1 != null) {
                                    UserInfo userinfo = uirb1.getUserinfo();
                                    UserInfo userInfo;
                                    if (userinfo == null) {
                                        userInfo = new UserInfo();
                                    } else {
                                        userInfo = userinfo;
                                    }
                                    // The update is built from the clone with the device number
                                    // set and the name nulled.
                                    UserInfo userInfo1 = (UserInfo) userInfo.clone();
                                    userInfo1.setDeviceNumber(deviceNumber);
                                    userInfo1.setName(null);
                                    UpdateUserInfoBean requestBean = new UpdateUserInfoBean();
                                    requestBean.setSessionID(uirb1.getSessionID());
                                    requestBean.setUserID(uirb1.getUserID());
                                    requestBean.setUserinfo(userInfo1);
                                    // Both uploads run in the background; their callbacks only log
                                    // or do nothing, so failures are not retried.
                                    updateUserInfo(requestBean);

                                    DeviceInformation deviceInformation = new DeviceInformation();
                                    deviceInformation.setDevMac(connectDevice.getMac());
                                    deviceInformation.setDevNum(deviceNumber);
                                    deviceInformation.setDevVer(pwdInfo.getDeviceVersionNumber());
                                    deviceInformation.setDevVerStr(pwdInfo.getDeviceVersion());
                                    deviceInformation.setUserID(uirb1.getUserID());
                                    updateDeviceInfo(deviceInformation);
                                }

                                ((MainActivityNew)getMyActivity()).dismissProgress();
                                // Receives real password data, so a DFU-named device can lead to
                                // the upgrade prompt.
                                LoginSuccess(connectDevice, pwdInfo);
                            } else {
                                Logger.i(getMyActivity(), tag, "not contains ");
                                ((MainActivityNew)getMyActivity()).dismissProgress();
                                getMyActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((MainActivityNew)getMyActivity()).showInfoToast(getMyActivity().getResources().getString(R.string.app_connect_fail));
                                        disConnect();
                                    }
                                });
                            }
                        } else {
                            Logger.i(getMyActivity(), tag, "pwd error");
                            ((MainActivityNew) getMyActivity()).dismissProgress();
                            showDevicePwdDialog(connectDevice);
                        }
                    } else {
                        // A null reply is handled like a wrong password.
                        Logger.i(getMyActivity(), tag, "pwd error");
                        ((MainActivityNew) getMyActivity()).dismissProgress();
                        showDevicePwdDialog(connectDevice);
                    }
                }

                @Override
                public void onDeviceFunction(DeviceFunction deviceFunction) {
                    if (deviceFunction != null) {
                        DeviceDataManager.getInstance().setFunctionDeviceSupportData(deviceFunction);

                    }
                }

                @Override
                public void onSocial(SocialMsg socialMsg) {
                    if (socialMsg != null) {
                        DeviceDataManager.getInstance().setFunctionSocailMsgData(socialMsg);

                    }
                }

                @Override
                public void onSwitchSetting(SwitchSetting switchSetting) {
                    if (switchSetting != null) {
                        DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                    }
                }

                @Override
                public void onChipType(int chipType) {
                    Logger.d(getMyActivity(), tag, "deviceChipType = " + chipType);
                    AppConstants.deviceChipType = chipType;
                }
            };
        }
        // Bluetooth off shows the info dialog with indent 2; missing permission shows the
        // permission request.
        if (!DeviceOptManager.getInstance(getMyActivity()).isOpenBt()) {
            showInfoDialog(getMyActivity().getResources().getString(R.string.app_permission11_des), 2);
        } else {
            if (!PermissionUtils.isBlueToothEnable(getMyActivity())) {
                showReqBlePermissionDialog();
            } else {
                // Publishes the tapped device as the app record, not yet connected, so listeners
                // and rows refer to it during the attempt.
                if (connectDevice != null) {
                    Devices mDevices = new Devices();
                    mDevices.setName(connectDevice.getName());
                    mDevices.setMac(connectDevice.getMac());
                    mDevices.setRssi(connectDevice.getRssi() + "");
                    mDevices.setConnect(false);
                    SDKLogger.i(true,"CCCC Dev connectDevice setMyDevices name : " + mDevices.getName() + ", mac = " + mDevices.getMac());
                    ((MyApplication)getMyActivity().getApplication()).setMyDevices(mDevices);
                }
                checkStatus(3);
                connect();
                if (handler != null) {
                    handler.removeMessages(5);
                    // The connect timeout is 45 seconds and replaces the 30 second scan timeout.
                    handler.sendEmptyMessageDelayed(5, 45 *1000);
                }
            }
        }
    }

    /**
     * Sends the device's MAC, number and version to the server; the callbacks only log.
     */
    private void updateDeviceInfo(DeviceInformation deviceInformation) {
        FitupHttpUtil.getInstance((MyApplication) getMyActivity().getApplication()).updateDevice(deviceInformation, new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                Logger.i(getMyActivity(), tag, "upload device network error");
            }

            @Override
            public void onStart() {
                Logger.i(getMyActivity(), tag, "upload device start");
            }

            @Override
            public void onSuccess(String result) {
                Logger.i(getMyActivity(), tag, "upload device success");
            }

            @Override
            public void onFail(String result) {
                Logger.i(getMyActivity(), tag, "upload device fail");
            }
        });
    }

    /**
     * Built once and not cancelable, so it closes only through its button, which also disconnects.
     */
    private void showBindDialog() {
        if (bindDialog == null) {
            bindDialog = new TipDialog(getMyActivity());
            bindDialog.setCancelable(false);
            bindDialog.setContent(getMyActivity().getResources().getString(R.string.app_bind_device_error));
            bindDialog.setOpt(getMyActivity().getResources().getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissBindDialog();
                    disConnect();
                }
            });
        }
        bindDialog.show();
    }

    private void dismissBindDialog() {
        if (bindDialog != null) {
            if (bindDialog.isShowing()) {
                bindDialog.dismiss();
            }
        }
    }

    /**
     * Sorts by connect status, highest first; Integer.compare cannot overflow. Example: statuses
     * 0, 2, 5 become 5, 2, 0, and since Collections.sort is stable equal statuses keep their
     * order.
     */
    private class MyComparator implements Comparator<DeviceInfoBean> {

        @Override
        public int compare(DeviceInfoBean o1, DeviceInfoBean o2) {
            return Integer.compare(o2.getConnectStatus(), o1.getConnectStatus());
        }
    }

    /**
     * Holds the fragment weakly, so delayed messages do not keep it alive; each code is skipped
     * once the fragment is gone.
     */
    private static class MyHandler extends Handler {

        private WeakReference<DeviceFragment> refresh;

        public MyHandler(DeviceFragment mActivity) {
            refresh = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeviceFragment mActivity = refresh.get();
            if (msg.what == 1) {
                if (mActivity != null) {
                    mActivity.doConnect();
                }
            } else if (msg.what == 3) {
                if (mActivity != null) {
                    mActivity.toMainActivity();
                }
            } else if (msg.what == 4) {
                if (mActivity != null) {
                    mActivity.LoginSuccess(mActivity.connectDevice, null);
                }
            } else if (msg.what == 5) {
                if (mActivity != null) {
                    mActivity.connectTimeOut();
                }
            } else if (msg.what == 6) {
                if (mActivity != null) {
                    mActivity.resumeInit();
                }
            } else if (msg.what == 7) {
                if (mActivity != null) {
                    // Message 7 carries the device in obj and the status in arg1.
                    Devices mDevice = (Devices) msg.obj;
                    mActivity.checkSuccess(mDevice, msg.arg1);
                }
            }
        }
    }

    /**
     * Reuses the saved password when the tapped MAC equals the saved device MAC, else "0000".
     * Example: saved MAC matches and saved password is 1234, so 1234 is sent. Connecting is marked
     * true whether or not connectDevice is set.
     */
    private void doConnect() {
        if (connectDevice != null) {
            if (connectDevice.getMac().equals(SpUtil.getDeviceMac(getMyActivity()))) {
                pwd = SpUtil.getDevicePwd(getMyActivity());
            } else {
                pwd = "0000";
            }
            if (HomeFragmentNew.instance != null && service.equals("service is UK")) {
                HomeFragmentNew.instance.addConnectListener(connectDevice);
                Logger.d(getMyActivity(), tag, "注册ConnectBackListener回调");
            }
            DeviceOptManager.getInstance(getMyActivity()).connectDevice(connectDevice, pwd, PhoneSystemUtil.is24Hour(getMyActivity()), connectListener);
        }
        DeviceDataManager.getInstance().setConnecting(true);
    }

    /**
     * Registers connectListener against the given device.
     */
    private void watchConnectStatus(DeviceInfoBean result) {
        DeviceOptManager.getInstance(getMyActivity()).addConnectListener(result, connectListener);
    }

    /**
     * Removes watchListener so only connectListener reacts to this attempt, asks the service to
     * cancel its scan, then runs doConnect after one second.
     */
    private void connect() {
        flag = false;
        if (watchListener != null) {
            DeviceOptManager.getInstance(getMyActivity()).removeConnectListener(watchListener);
        }
        Intent intent = new Intent(getMyActivity(), BlueToothConnectService.class);
        intent.putExtra("cmd", "cancelScan");
        getMyActivity().startService(intent);
        handler.sendEmptyMessageDelayed(1, 1 * 1000);
    }

    /**
     * Stores the typed password so onPwd saves the accepted one; the reply arrives through
     * connectListener.onPwd.
     */
    private void confirmPwd(final DeviceInfoBean result, final String pwd, boolean is24Hour) {
        Logger.i(getMyActivity(), tag, "pwd = " + pwd);
        this.pwd = pwd;
        DeviceOptManager.getInstance(getMyActivity()).checkPwd(pwd, is24Hour, connectListener);
    }

    /**
     * Built on first use; an empty entry is ignored and the dialog stays open, and cancel
     * disconnects.
     */
    private void showDevicePwdDialog(final DeviceInfoBean result) {
        if (dialog == null) {
            dialog = new DevicePwdDialog(getMyActivity(), R.style.centerDialog);
            dialog.setListener(new DevicePwdDialog.DevicePwdCallBack() {
                @Override
                public void onCancel() {
                    dismissDialog();
                    disConnect();
                }

                @Override
                public void onSure(String pwd) {
                    if (!pwd.isEmpty()) {
                        dismissDialog();
                        confirmPwd(result, pwd, PhoneSystemUtil.is24Hour(getMyActivity()));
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
     * Disconnects through the service, marks the app record not connected and clears shared data,
     * leaving auto-connect unchanged.
     */
    private void disConnect() {
        flag = false;
        isScan = false;
        Intent intent = new Intent(getMyActivity(), BlueToothConnectService.class);
        intent.putExtra("cmd", "disconnect");
        getMyActivity().startService(intent);
        Devices mDevice = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if (mDevice != null) {
            mDevice.setConnect(false);
        }
        DeviceDataManager.getInstance().setConnecting(false);
        DeviceDataManager.getInstance().clearDeviceData();
    }

    /**
     * Disconnects through DeviceOptManager directly; the callback only logs.
     */
    private void disConnect2() {
        DeviceOptManager.getInstance(getMyActivity()).disconnect(new DisconnectListener() {
            @Override
            public void onDisconnected() {
                Logger.d(getMyActivity(), "UkOptManager", "DeviceFrag disConnect2 断开连接调用成功");
            }
        });
    }

    /**
     * Like disConnect, but also rewrites the app record from the saved preference name, MAC and
     * RSSI, creating it if missing, and turns auto-connect off.
     */
    private void disconnect3() {
        flag = false;
        isScan = false;
        Intent intent = new Intent(getMyActivity(), BlueToothConnectService.class);
        intent.putExtra("cmd", "disconnect");
        getMyActivity().startService(intent);
        Devices mDevice = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if (mDevice != null) {
            mDevice.setConnect(false);
        }
        DeviceDataManager.getInstance().setConnecting(false);
        DeviceDataManager.getInstance().clearDeviceData();
        Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if (devices == null) {
            devices = new Devices();
        }
        String name = SpUtil.getDeviceName(getMyActivity());
        String mac = SpUtil.getDeviceMac(getMyActivity());
        String rssi = SpUtil.getDeviceRssi(getMyActivity());
        devices.setName(name);
        devices.setMac(mac);
        devices.setRssi(rssi);
        devices.setConnect(false);
        SDKLogger.i(true,"CCCC Dev disconnect3 setMyDevices name : " + devices.getName() + ", mac = " + devices.getMac());
        ((MyApplication) getMyActivity().getApplication()).setMyDevices(devices);
        SpUtil.setAutoConnect(getMyActivity(), false);
    }

    /**
     * Closes the switch dialog and progress before the activity reloads its main screen.
     */
    private void toMainActivity() {
        dismissHasBindDialog();
        ((MainActivityNew) getMyActivity()).dismissProgress();
        ((MainActivityNew)getMyActivity()).toMainActivity();
    }

    /**
     * Names equal to "dfulang" ignoring case, or starting with "DFU", "dfu" or "Dfu", open the
     * upgrade prompt. Example: "DfuBoot" gets the prompt, "dFU1" does not. Without password data
     * the device always goes home.
     */
    private void LoginSuccess(DeviceInfoBean deviceInfoBean, PwdInfo pwdInfo) {
        if (deviceInfoBean != null && pwdInfo != null) {
            String name = deviceInfoBean.getName();
            if (name != null && (name.equalsIgnoreCase("dfulang") || name.startsWith("DFU") || name.startsWith("dfu") || name.startsWith("Dfu"))) {
                showUpgradeDialog(deviceInfoBean.getMac(), name, pwdInfo.getDeviceNumber(), pwdInfo.getDeviceVersionNumber(), pwdInfo.getDeviceVersion(), pwdInfo.getDeviceTestVersion());
            } else {
                ((MainActivityNew)getMyActivity()).showSuccessToast(getMyActivity().getResources().getString(R.string.app_has_connect));
                toHome();
            }
        } else {
            ((MainActivityNew)getMyActivity()).showSuccessToast(getMyActivity().getResources().getString(R.string.app_has_connect));
            toHome();
        }

    }

    /**
     * Calls onResume to rebuild the list before switching to the home tab.
     */
    private void toHome() {
        ((MainActivityNew)getMyActivity()).dismissProgress();
        ((MainActivityNew)getMyActivity()).setToHome(true);
        onResume();
        ((MainActivityNew)getMyActivity()).toHome();
        ((MainActivityNew)getMyActivity()).setTabState(MainActivityNew.TAB_HOME);
    }

    /**
     * 升级DFU对话框
     */
    private void showUpgradeDialog(final String mac, final String name, final int number, final int versionCode, final String version, final String testVersion) {
        if (tipDialog == null) {
            tipDialog = new TipDialog(getMyActivity());
            tipDialog.setContent(getMyActivity().getResources().getString(R.string.app_firm_check));
            tipDialog.setOpt(getMyActivity().getResources().getString(R.string.app_firm_sure), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTipDialog();
                    Intent intent = new Intent();
                    intent.setClass(getMyActivity(), UpgradeActivity.class);
                    intent.putExtra("mac", mac);
                    intent.putExtra("name", name);
                    intent.putExtra("number", number);
                    intent.putExtra("versionCode", versionCode);
                    intent.putExtra("version", version);
                    intent.putExtra("testVersion", testVersion);
                    intent.putExtra("isOadMode", true);
                    startActivity(intent);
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
     * Sends the user update; all callbacks are empty, so the result is ignored.
     */
    private void updateUserInfo(final UpdateUserInfoBean requestBean) {
        FitupHttpUtil.getInstance((MyApplication) getMyActivity().getApplication()).updateUserInfo(requestBean, new HttpCallBack() {
            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFail(String result) {

            }
        });
    }

    /**
     * For login type 1, sends logs and reports "connectDeviceFail" with fail indent 3, then shows
     * status 5, reports failure and disconnects.
     */
    private void connectTimeOut() {
        if (AppConstants.loginType == 1) {
            Utils.sendLog(getMyActivity());
            UserInfoResultBean uirb = UserManager.getInstance(getMyActivity()).getUirb();
            Devices devices = new Devices();
            if (connectDevice != null) {
                devices.setName(connectDevice.getName());
                devices.setMac(connectDevice.getMac());
                devices.setFailIndent(3);
                if (uirb != null) {
                    if (uirb.getUserinfo() != null)
                        DataCollectionUtils.setDataCollection(getMyActivity(), uirb.getUserinfo(), 13, "connectDeviceFail", devices);
                }
            }
        }
        checkStatus(5);
        ((MainActivityNew)getMyActivity()).dismissProgress();
        ((MainActivityNew)getMyActivity()).showInfoToast(getMyActivity().getResources().getString(R.string.app_connect_fail));
        disConnect();
        // Shown again after checkStatus, so they appear even if it took the connected branch or
        // ran before initFlag was set.
        rl_bottom.setVisibility(View.VISIBLE);
        ll_help.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBlePermissionGranted() {
        connectDevice();
    }

    @Override
    public void onBlePermissionGranted(int indent) {
        super.onBlePermissionGranted(indent);
        if (indent == 151) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, 1);
        }
    }
}
