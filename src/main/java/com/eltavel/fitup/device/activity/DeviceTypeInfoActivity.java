/*
 * Shows the product image and scanned devices of one device type, then pairs with the device the
 * user taps. onCreate reads the "type" and "device" extras, builds the list and creates the
 * pairing listener. A tap checks Bluetooth and other sub-users' bindings, then connect() resets
 * the link, and handler message 1 runs doConnect one second later. The pairing listener's onPwd
 * either asks for a password or, on success, saves the device, updates the user and server records
 * and returns a result code. Fields such as result, pwd, isConnect and myDevices carry state
 * between these steps.
 */
package com.eltavel.fitup.device.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.DeviceTypeInfoItem;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.BlueToothConnectService;
import com.eltavel.fitup.device.dao.DeviceListDao;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.DeviceScanBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.DisconnectListener;
import com.eltavel.fitup.deviceopt.listener.HrDetectListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.HrDetect;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.DeviceInformation;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.adapter.DeviceScanAdapter;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.ConfirmDialog;
import com.eltavel.fitup.widget.DevicePwdDialog;
import com.eltavel.fitup.widget.TipDialog;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.wind.me.xskinloader.SkinManager;
import com.renrilin.ukprotocollibary.WristbandManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles only the back button's clicks itself; list item taps arrive through the adapter's own
 * listener, and pairing progress arrives through ConnectListener callbacks.
 */
public class DeviceTypeInfoActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "DeviceTypeInfoActivity";
    /**
     * Launch mode from the "type" extra, 0 when absent; LoginSuccess turns it into the result
     * code, for example type 1 returns 2, type 4 returns 4 and type 9 returns 5.
     */
    private int type = 0;
    /**
     * Holds the entries shown in the list, so an adapter position indexes straight into it.
     */
    private List<DeviceInfoBean> results;
    /**
     * Device the user last tapped; doConnect, onPwd and the password dialog all act on it, so it
     * has to be set by an item tap before any connect.
     */
    private DeviceInfoBean result;
    private ImageButton ib_back;
    private ImageView iv_device_type;
    private RecyclerView rcv_device;
    /**
     * Scan group from the "device" parcelable extra; its type name picks the product image and its
     * results fill the list.
     */
    private DeviceScanBean device;
    /**
     * Set true in doConnect and false on failure, disconnect, bind error or any password answer;
     * back key and onDestroy only drop the link while it is true.
     */
    private boolean isConnect;
    private boolean isPause;
    private boolean flag;
    /**
     * Password prompt, rebuilt whenever it is not on screen.
     */
    private DevicePwdDialog dialog;
    /**
     * Password sent with the connect request: the stored one when the tapped MAC is the saved
     * device, otherwise this default, or whatever the user typed; saved to preferences after a
     * successful check.
     */
    private String pwd = "0000";
    private DeviceListDao dld;
    /**
     * Drives pairing for the tapped device; passed to connectDevice and checkPwd and removed again
     * before each new attempt and in onDestroy.
     */
    private ConnectListener listener;
    /**
     * Watches the app's saved but disconnected device, so this screen closes if that device
     * connects while it is open.
     */
    private ConnectListener watchListener;
    /**
     * The dialogs are created lazily on first use and reused afterwards.
     */
    private ConfirmDialog tipDialog2;
    private TipDialog tipDialog3;
    private TipDialog tipDialog;
    /**
     * Shared device record taken from the application, or a blank one, in connectDevice; onPwd
     * fills it with the tapped device and stores it back.
     */
    private Devices myDevices;
    private UserInfoResultDao uDao;
    private TipDialog bindDialog;
    /**
     * Runs deferred steps on the main thread: message 1 connects, 2 asks to turn Bluetooth on, 3
     * opens the main screen.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_type);
        SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_normal_status_bar);
        // Extras are read first because initData needs the type and scan group, and views must
        // exist before initData fills them.
        getData();
        initView();
        initData();
        addListener();
    }

    /**
     * A missing intent or extras leave type at 0 and device null, in which case initData shows
     * neither image nor list.
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            Bundle extras = intent.getExtras();
            if (extras != null) {
                device = extras.getParcelable("device");
            }
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        iv_device_type = findViewById(R.id.iv_device_type);
        rcv_device = findViewById(R.id.rcv_device);
    }

    private void initData() {
        // Clears the state of any earlier attempt before listeners are built.
        flag = false;
        handler=new MyHandler(this);
        // The pairing listener; its callbacks update DeviceDataManager, the shared device record
        // and this screen's dialogs.
        listener = new ConnectListener() {
            @Override
            public void onSwitchSetting(SwitchSetting switchSetting) {
                // Switch settings, supported functions and social message data are cached in the
                // shared DeviceDataManager only when non-null.
                if (switchSetting != null) {
                    DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                }
            }

            @Override
            public void onChipType(int deviceChipType) {
                Logger.d( DeviceTypeInfoActivity.this,tag,"deviceChipType = "+deviceChipType);
                // The chip type is kept in a static field of AppConstants so code outside this
                // listener can read it.
                AppConstants.deviceChipType=deviceChipType;
            }

            @Override
            public void onConnectSuccess() {
                Logger.i( DeviceTypeInfoActivity.this,tag,"connect success");
            }

            @Override
            public void onConnectFail() {
                Logger.i( DeviceTypeInfoActivity.this,tag,"connect fail");
                DeviceDataManager.getInstance().setConnecting(false);
                isConnect = false;
                dismissProgress();
                showInfoToast(getString(R.string.app_connect_fail));
                flag = false;
            }

            @Override
            public void onDisconnect() {
                DeviceDataManager.getInstance().setConnecting(false);
                DeviceDataManager.getInstance().clearDeviceData();
                Logger.i( DeviceTypeInfoActivity.this,tag,"onDisconnect");
                isConnect = false;
                dismissProgress();
                myDevices.setConnect(false);
                ((MyApplication) getApplication()).setMyDevices(myDevices);
                flag = false;
            }

            @Override
            public void onBindError() {
                DeviceDataManager.getInstance().setConnecting(false);
                isConnect = false;
                dismissProgress();
                showBindDialog();
                flag = false;
            }

            @Override
            public void onPwd(PwdInfo pwdInfo) {
                Logger.d( DeviceTypeInfoActivity.this,tag,"onPwd===================");
                isConnect = false;
                if (pwdInfo != null) {
                    if (pwdInfo.getmStatus() != EPwdStatus.CHECK_SUCCESS && pwdInfo.getmStatus() != EPwdStatus.CHECK_AND_TIME_SUCCESS) {
                        Logger.i( DeviceTypeInfoActivity.this,tag,"pwd error");
                        // While isPause is true the link is dropped instead of prompting;
                        // otherwise progress is hidden and the user is asked for the tapped
                        // device's password.
                        if (isPause) {
                            Logger.i( MyApplication.getInstance(),tag,"BlueToothConnectService disconnect pwd error 1111");
                            disConnect();
                        } else {
                            dismissProgress();
                            showDevicePwdDialog(result);
                        }
                    } else {
                        Logger.i( DeviceTypeInfoActivity.this,tag,"check success and pwdInfo =" + pwdInfo.toString());
                        // The reported device number must be in DeviceDataManager's list of device
                        // numbers; a number outside it ends in a toast and a disconnect instead of
                        // pairing.
                        int devNum = pwdInfo.getDeviceNumber();
                        if (DeviceDataManager.getInstance().getDeviceNums().contains(devNum)) {
                            Logger.i( DeviceTypeInfoActivity.this,tag,"contains ");
                            DeviceDataManager.getInstance().setConfirmed(true);
                            DeviceDataManager.getInstance().setPwdData(pwdInfo);
                            // A MAC different from the shared record means a new binding: the bind
                            // date becomes today and heart-rate control is set up for the device
                            // name; the same device only reapplies heart-rate control.
                            if (!myDevices.getMac().equals(result.getMac())) {
                                Logger.i( DeviceTypeInfoActivity.this,tag,"mac1 = " + myDevices.getMac() + "mac2 = " + result.getMac());
                                SpUtil.setBindDate(getApplicationContext(), DateUtil.getTodayDate());
                                DeviceOptManager.getInstance(getApplicationContext()).initHrControl(result.getName(), new HrDetectListener() {
                                    @Override
                                    public void onSuccess(HrDetect hr) {

                                    }

                                    @Override
                                    public void onFail() {

                                    }
                                });
                            } else {
                                DeviceOptManager.getInstance(getApplicationContext()).setHrControl(new HrDetectListener() {
                                    @Override
                                    public void onSuccess(HrDetect hr) {

                                    }

                                    @Override
                                    public void onFail() {

                                    }
                                });
                            }
                            // The old row for this MAC is deleted before insert so the table holds
                            // one entry per device.
                            if (dld == null) {
                                dld = new DeviceListDao(DeviceTypeInfoActivity.this);
                            }
                            dld.delete(result.getMac());
                            dld.insert(result);
                            // Saving the password, device and auto-connect flag lets doConnect
                            // reuse this password the next time the saved MAC is tapped.
                            SpUtil.saveDevicePwd(getApplicationContext(), pwd);
                            SpUtil.saveDevice(getApplicationContext(), result.getName(), result.getMac(), result.getRssi() + "", result.getDevNum());
                            SpUtil.setAutoConnect(getApplicationContext(), true);
                            // Pairing fields go into the logged-in user's info when there is one,
                            // otherwise into the visitor record.
                            UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                            if (uirb != null) {
                                UserInfo userinfo = uirb.getUserinfo();
                                if (userinfo != null) {
                                    userinfo.setDeviceName(result.getName());
                                    userinfo.setDeviceMac(result.getMac());
                                    userinfo.setDeviceIsPair(1);
                                    ((MyApplication) getApplication()).setUirb(uirb);
                                }
                            } else {
                                VisitInfoResultBean virb = UserManager.getInstance(DeviceTypeInfoActivity.this).getVirb();
                                if (virb != null) {
                                    UserInfo userinfo = virb.getVisitInfo();
                                    if (userinfo != null) {
                                        userinfo.setDeviceName(result.getName());
                                        userinfo.setDeviceMac(result.getMac());
                                        userinfo.setDeviceIsPair(1);
                                        UserManager.getInstance(DeviceTypeInfoActivity.this).setVirb(virb);
                                    }
                                }
                            }
                            // The shared record now describes the tapped device, marked connected
                            // and carrying the firmware string from the password info.
                            myDevices.setMac(result.getMac());
                            myDevices.setName(result.getName());
                            myDevices.setRssi(result.getRssi() + "");
                            myDevices.setDevNum(devNum);
                            myDevices.setConnect(true);
                            myDevices.setDevFm(pwdInfo.getDeviceVersion());
                            ((MyApplication) getApplication()).setMyDevices(myDevices);
                            // The connection service is told to take over the link with the
                            // "connect" command.
                            Intent intent = new Intent(DeviceTypeInfoActivity.this, BlueToothConnectService.class);
                            intent.putExtra("cmd", "connect");
                            startService(intent);
                            Logger.i( DeviceTypeInfoActivity.this,tag,"type = " + type);

                            // The server upload carries MAC, device number and both version forms;
                            // a user ID is added only when a logged-in user exists.
                            DeviceInformation information = new DeviceInformation();
                            information.setDevMac(result.getMac());
                            information.setDevNum(devNum);
                            information.setDevVer(pwdInfo.getDeviceVersionNumber());
                            information.setDevVerStr(pwdInfo.getDeviceVersion());
                            if (uDao == null) {
                                uDao = new UserInfoResultDao(DeviceTypeInfoActivity.this);
                            }
                            UserInfoResultBean uirb1 = ((MyApplication) getApplication()).getUirb();
                            if (uirb1 != null) {
                                UserInfo userinfo = uirb1.getUserinfo();
                                // A missing user info is replaced with an empty one so the clone
                                // below always has a source.
                                if (userinfo == null) {
                                    userinfo = new UserInfo();
                                }
                                // The update request carries a clone of the user info, with name
                                // set to null and the new device number.
                                UserInfo info = (UserInfo) userinfo.clone();
                                info.setDeviceNumber(devNum);
                                info.setName(null);
                                info.setDeviceNumber(devNum);

                                UpdateUserInfoBean bean = new UpdateUserInfoBean();
                                bean.setSessionID(uirb1.getSessionID());
                                bean.setUserID(uirb1.getUserID());
                                bean.setUserinfo(info);
                                updateUserInfo(bean);
                                information.setUserID(uirb1.getUserID());
                            }
                            // Device info is uploaded for visitors too, just without a user ID.
                            updateDeviceInfo(information);
                            dismissProgress();
                            // Ends the flow: closes with a result code or, for a DFU-mode name,
                            // offers the firmware upgrade.
                            LoginSuccess(result, pwdInfo);
                        }else {
                            Logger.i( DeviceTypeInfoActivity.this,tag,"not contains ");
                            dismissProgress();
                           // Toast and disconnect are posted to the UI thread.
                           runOnUiThread(new Runnable() {
                               @Override
                               public void run() {
                                   showInfoToast(getString(R.string.app_connect_fail));
                                   Logger.i( MyApplication.getInstance(),tag,"BlueToothConnectService disconnect 设备号不匹配");
                                   disConnect();
                               }
                           });

                        }
                    }
                } else {
                    Logger.i( DeviceTypeInfoActivity.this,tag,"pwd error");
                    if (isPause) {
                        Logger.i( MyApplication.getInstance(),tag,"BlueToothConnectService disconnect pwd error 2222");
                        disConnect();

                    } else {
                        dismissProgress();
                        showDevicePwdDialog(result);
                    }
                }
            }

            @Override
            public void onDeviceFunction(DeviceFunction df) {//支持的功能
                Logger.i( DeviceTypeInfoActivity.this,tag,"on device function");
                if (df != null) {
                    DeviceDataManager.getInstance().setFunctionDeviceSupportData(df);
                }
            }

            @Override
            public void onSocial(SocialMsg socailMsg) {
                if (socailMsg != null) {
                    DeviceDataManager.getInstance().setFunctionSocailMsgData(socailMsg);
                }
            }
        };

        // Uses a local variable read from the application, separate from the myDevices field that
        // connectDevice fills later.
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        if (myDevices != null) {
            // Only a stored device that is currently disconnected gets the watch listener; a
            // connected one or no record registers nothing.
            if (!myDevices.isConnect()) {
                DeviceInfoBean device = new DeviceInfoBean();
                device.setName(myDevices.getName());
                device.setMac(myDevices.getMac());
                // The watch listener is created once per activity instance and reused.
                if (watchListener == null) {
                    watchListener = new ConnectListener() {
                        @Override
                        public void onSwitchSetting(SwitchSetting switchSetting) {
                            if (switchSetting != null) {
                                DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                            }
                        }

                        @Override
                        public void onChipType(int deviceChipType) {
                            Logger.d( DeviceTypeInfoActivity.this,tag,"deviceChipType = "+deviceChipType);
                            AppConstants.deviceChipType=deviceChipType;
                        }

                        // If the watched device connects, this screen is closed.
                        @Override
                        public void onConnectSuccess() {
                            Logger.i( DeviceTypeInfoActivity.this,tag,"connect success");
                            finish();
                        }

                        @Override
                        public void onConnectFail() {
                            Logger.i( DeviceTypeInfoActivity.this,tag,"connect fail");
                        }

                        @Override
                        public void onDisconnect() {
                            Logger.i( DeviceTypeInfoActivity.this,tag,"disconnect");
                            DeviceDataManager.getInstance().setConnecting(false);
                            DeviceDataManager.getInstance().clearDeviceData();
                        }

                        @Override
                        public void onBindError() {
                            Logger.i( DeviceTypeInfoActivity.this,tag,"bind fail");
                        }

                        @Override
                        public void onPwd(PwdInfo pwdInfo) {

                        }

                        @Override
                        public void onDeviceFunction(DeviceFunction df) {

                        }

                        @Override
                        public void onSocial(SocialMsg socailMsg) {

                        }
                    };
                }
                // Registers the watch for the stored device's name and MAC only, without starting
                // a connection.
                DeviceOptManager.getInstance(this).addConnectListener(device, watchListener);
            }
        }

        // Without a scan group nothing is shown; with one but no type name, a default band image
        // is shown and no list is built.
        if (device != null) {
            String deviceTypeName = device.getTypeName();
            if (deviceTypeName != null) {
                List<DeviceTypeInfoItem> deviceTypeInfoItems = DeviceDataManager.getInstance().getDeviceTypeInfoItems();
                // The first catalogue entry whose type matches the scan group's type name,
                // ignoring case, supplies the product image; no match leaves the image unchanged.
                for (DeviceTypeInfoItem item : deviceTypeInfoItems) {
                    if (item.getType().equalsIgnoreCase(deviceTypeName)) {
                        ImageUtil.showDefImg_400(item.getProductImage(), iv_device_type);
                        break;
                    }
                }
                List<DeviceInfoBean> mResults = device.getResults();
                if (mResults != null) {
                    // results is reused and cleared so the adapter sees exactly the scanned list.
                    if (results == null) {
                        results = new ArrayList<>();
                    } else {
                        results.clear();
                    }
                    results.addAll(mResults);
                    DeviceScanAdapter adapter = new DeviceScanAdapter(this, results);
                    rcv_device.setLayoutManager(new LinearLayoutManager(this));
                    rcv_device.setAdapter(adapter);
                    adapter.setListener(new DeviceScanAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The tapped entry becomes result for every later pairing step.
                            result = results.get(position);
                            Logger.d( DeviceTypeInfoActivity.this,tag,"点击==="+result.toString());
                            String uuidList = result.getUuidsString();
                            // The advertised service UUIDs pick the protocol label stored for this
                            // device: Wristband or FD50 first, then VEP, then ZH; a device with
                            // none of them stores nothing and still connects.
                            if (uuidList.contains(WristbandManager.WRISTBAND_SERVICE_UUID.toString())
                                    || uuidList.contains(WristbandManager.FD50_SERVICE_UUID.toString())) {
                                Logger.d( DeviceTypeInfoActivity.this,tag,"服务IS UK");
                                SpUtil.setConnectService(DeviceTypeInfoActivity.this,result.getName(),result.getMac(),"service is UK");
                            } else if (uuidList.contains(WristbandManager.VEP_SERVICE_UUID.toString())) {
                                Logger.d( DeviceTypeInfoActivity.this,tag,"服务IS VEP");
                                SpUtil.setConnectService(DeviceTypeInfoActivity.this,result.getName(),result.getMac(),"service is VEP");
                            } else if (uuidList.contains(WristbandManager.ZH_SERVICE_UUID.toString())) {
                                Logger.d( DeviceTypeInfoActivity.this,tag,"服务IS ZH");
                                SpUtil.setConnectService(DeviceTypeInfoActivity.this,result.getName(),result.getMac(),"service is ZH");
                            }
                            connectDevice();
                        }
                    });
                }
            } else {
                // The default band image is scaled to 0.6 of its size; a null result leaves the
                // view as it was.
                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_band);
                Bitmap newBitmap = BitmapUtil.resizeBitmap(bm,0.6f);
                if (newBitmap != null) {
                    iv_device_type.setImageBitmap(newBitmap);
                }
            }
        }
        // Runs once per creation, after the list is set up.
        checkBackground();
    }

    /**
     * Build.VERSION_CODES.M is API 23; from there on, if the app is still battery-optimized,
     * dialog option 1 asks for the exemption.
     */
    private void checkBackground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.isBatteryEnabled(this)) {
                showInfoDialog(getString(R.string.app_connect_background_des),1);
            }
        }
    }

    /**
     * The dialog is built once, and its content and action are set again on every call.
     * indent 1 asks for the battery exemption, and indent 2
     * sends message 2 to ask for Bluetooth to be turned on.
     */
    private void showInfoDialog(final String content, final int indent) {
        if (tipDialog3 == null) {
            tipDialog3 = new TipDialog(this);
        }
        tipDialog3.setContent(content);
        tipDialog3.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissInfoDialog();
                if (indent == 1) {
                    requestIgnoreBatteryOptimizations();
                }else if(indent == 2){
                    handler.sendEmptyMessage(2);
                }
            }
        });
        tipDialog3.show();
    }

    private void dismissInfoDialog() {
        if (tipDialog3 != null) {
            tipDialog3.dismiss();
        }
    }

    /**
     * Asks the system to turn Bluetooth on; no connection follows, so the user has to tap the
     * device again afterwards.
     */
    private void toOpenBlue() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBtIntent, 0x01);
    }


    /**
     * Opens the system prompt to exempt this package from battery optimization; if the intent
     * cannot be started, the exception is only printed.
     */
    public void requestIgnoreBatteryOptimizations() {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
    }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Holds the activity weakly and drops messages once it is gone; what values other than 1, 2
     * and 3 are ignored.
     */
    private static class MyHandler extends Handler{
        private WeakReference<DeviceTypeInfoActivity> reference;
        public MyHandler(DeviceTypeInfoActivity activity){
            reference=new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            DeviceTypeInfoActivity activity=reference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what){
                case 1:
                    activity.doConnect();
                    break;
                case 2:
                    activity.toOpenBlue();
                    break;
                case 3:
                    activity.toMainActivity();
                    break;
            }
        }
    }
    /**
     * Built once with fixed text and not cancelable, so the button, which disconnects, is the only
     * way out.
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
                    Logger.i( MyApplication.getInstance(),tag,"BlueToothConnectService disconnect showBindDialog");
                    disConnect();
                }
            });

        }
        bindDialog.show();
    }

    private void dismissBindDialog() {
        if (bindDialog != null && bindDialog.isShowing()) {
            bindDialog.dismiss();
        }
    }

    /**
     * Both branches finish this screen unless the upgrade prompt is shown.
     */
    private void LoginSuccess(DeviceInfoBean device1, PwdInfo pwdInfo) {
        if (device1 != null && pwdInfo != null) {
            String name = device1.getName();
            // DFU-mode names, exactly "dfulang" ignoring case or starting with "DFU", "dfu" or
            // "Dfu", lead to the firmware upgrade prompt instead of closing.
            if (name != null && (name.equalsIgnoreCase("dfulang") || name.startsWith("DFU") || name.startsWith("dfu") || name.startsWith("Dfu"))) {
                showUpgradeDialog(device1.getMac(), name, pwdInfo.getDeviceNumber(), pwdInfo.getDeviceVersionNumber(), pwdInfo.getDeviceVersion(), pwdInfo.getDeviceTestVersion());
            } else {
                // Result code from type: 0, 1 and 2 give 2, 3 gives 3, 4 gives 4 and any other
                // value gives 5.
                if (type == 0 || type == 1 || type == 2) {
                    setResult(2);
                    finish();
                } else if (type == 3) {
                    setResult(3);
                    finish();
                } else if(type==4){
                    setResult(4);
                    finish();
                }else {
                    setResult(5);
                    finish();
                }
            }
        } else {
            // With no device or password info the same type-to-result mapping applies.
            if (type == 0 || type == 1 || type == 2) {
                setResult(2);
                finish();
            } else if (type == 3) {
                setResult(3);
                finish();
            }else if(type==4){
                setResult(4);
                finish();
            } else {
                setResult(5);
                finish();
            }
        }

    }


    private void addListener() {
        ib_back.setOnClickListener(this);
    }


    /**
     * Entry point for an item tap; with Bluetooth off it shows dialog option 2 and returns without
     * connecting.
     */
    private void connectDevice() {

        boolean openBt = DeviceOptManager.getInstance(getApplicationContext()).isOpenBt();
        if (!openBt) {
            showInfoDialog(getString(R.string.app_permission11_des),2);
        } else {
            // The shared record is taken from the application, or a blank one with empty MAC and
            // name and RSSI "0" is made, so onPwd and onDisconnect can update it.
            myDevices = ((MyApplication) getApplication()).getMyDevices();
            if (myDevices == null) {
                myDevices = new Devices();
                myDevices.setMac("");
                myDevices.setName("");
                myDevices.setRssi("0");
                myDevices.setConnect(false);
            }
            // A sub-user who is not selected, has another user ID and has a device paired to this
            // MAC blocks the connection; the user is asked to switch to that sub-user instead.
            List<SubUserInfo> subUserInfos = UserManager.getInstance(this).getSubUserInfos();
            if (subUserInfos != null && subUserInfos.size() > 0) {
                for (SubUserInfo subUserInfo : subUserInfos) {
                    if (!subUserInfo.isSelectFlag() && !subUserInfo.getUserID().equals(UserManager.getInstance(this).getUserID()) && subUserInfo.getDeviceIsPair() == 1) {
                        if (subUserInfo.getDeviceMac().equals(result.getMac())) {
                            dismissProgress();
                            showHasBindDialog(subUserInfo);
                            return;
                        }
                    }
                }
            }
            // Progress stays up until a listener callback or the password dialog dismisses it.
            showProgress(getString(R.string.app_connecting));
            connect();
        }
    }


    /**
     * Dialog and button are created only while tipDialog is null, so later calls reuse values
     * captured on the first call; pressing it returns result code 6 with an intent addressed to
     * UpgradeActivity carrying the firmware details and isOadMode true.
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
                    intent.setClass(DeviceTypeInfoActivity.this, UpgradeActivity.class);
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
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * Title, content and both buttons are set on every call, so the dialog always names the
     * sub-user passed in.
     */
    private void showHasBindDialog(final SubUserInfo subUserInfo) {
        if (tipDialog2 == null) {
            tipDialog2 = new ConfirmDialog(this);
        }
            tipDialog2.setTitle(getResources().getString(R.string.app_hint));
            String content = getString(R.string.app_has_bind_des1) + subUserInfo.getName() + getString(R.string.app_has_bind_des2);
            // The sub-user's name is formatted into the string resource as its argument.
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

    private void dismissHasBindDialog() {
        if (tipDialog2 != null && tipDialog2.isShowing()) {
            tipDialog2.dismiss();
        }
    }

    /**
     * Switches the app to the sub-user that already owns the tapped device, then opens the main
     * screen one second later through message 3.
     */
    private void changeUser(SubUserInfo info) {
        DeviceOptManager.getInstance(this).stopScan();

        showProgress("");
        //需要切换用户
        SpUtil.setCurUserID(this, info.getSubUserID());
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb != null) {
            // If the current user is already a sub-user the sub-user link is cleared, otherwise
            // the chosen sub-user is attached; this is done on the login result, or on the visitor
            // record when no login exists.
            if (UserManager.getInstance(this).isSubUser()) {
                uirb.setSubUserInfo(null);
            } else {
                uirb.setSubUserInfo(info);
            }
            ((MyApplication) getApplication()).setUirb(uirb);
        }else {
            VisitInfoResultBean virb = UserManager.getInstance(this).getVirb();

            if(virb != null){
                if (UserManager.getInstance(this).isSubUser()) {
                    virb.setSubUserInfo(null);
                } else {
                    virb.setSubUserInfo(info);
                }
                UserManager.getInstance(this).setVirb(virb);
            }
        }
        // Marks the user as changed and finishes the device list and main screens if they are open
        // before MainActivityNew is started.
        UserManager.getInstance(this).setChangedUser(true);
        if (DeviceListActivity.instance != null) {
            DeviceListActivity.instance.finish();
        }
        if (MainActivity.instance != null) {
            MainActivity.instance.finish();
        }
        Logger.i( MyApplication.getInstance(),tag,"BlueToothConnectService disconnect changeUser");
        // Drops the link and resets the shared record to the device saved in preferences.
        disconnect3();
        handler.sendEmptyMessageDelayed(3,1000);
    }

    /**
     * Registers the pairing listener for a device without starting a connection.
     */
    private void watchConnectStatus(DeviceInfoBean result) {
        DeviceOptManager.getInstance(this).addConnectListener(result, listener);
    }

    /**
     * Clears state and removes both listeners so earlier callbacks stop, drops any link directly,
     * tells the service to cancel scanning, and schedules doConnect one second later via message
     * 1.
     */
    private void connect() {
        flag = false;
        isConnect = false;
        if (watchListener != null) {
            DeviceOptManager.getInstance(this).removeConnectListener(watchListener);
        }
        if (listener != null) {
            DeviceOptManager.getInstance(this).removeConnectListener(listener);
        }
        disConnect2();
        Intent intent = new Intent(this, BlueToothConnectService.class);
        intent.putExtra("cmd", "cancelScan");
        startService(intent);
        handler.sendEmptyMessageDelayed(1,1000);
    }

    /**
     * Uses the stored password only when the tapped MAC equals the saved device MAC; for example
     * the saved watch reuses its password, a new one gets "0000".
     */
    private void doConnect() {
        if (result != null) {
            if (result.getMac().equals(SpUtil.getDeviceMac(getApplicationContext()))) {
                pwd = SpUtil.getDevicePwd(getApplicationContext());
            } else {
                pwd = "0000";
            }
        }
        // The phone's 12 or 24 hour setting is sent with the connect request, and the answer
        // arrives in listener.onPwd.
        DeviceOptManager.getInstance(this).connectDevice(result, pwd, PhoneSystemUtil.is24Hour(getApplicationContext()), listener);
        // Connecting and isConnect are set right after the request, before any callback can clear
        // them.
        DeviceDataManager.getInstance().setConnecting(true);
        isConnect = true;
    }

    /**
     * A new dialog is built only when none is showing, so repeated wrong-password answers do not
     * stack prompts.
     */
    private void showDevicePwdDialog(final DeviceInfoBean result) {
        if (dialog == null || !dialog.isShowing()) {
            dialog = new DevicePwdDialog(this, R.style.centerDialog);
            dialog.setListener(new DevicePwdDialog.DevicePwdCallBack() {
                @Override
                public void onCancel() {
                    // Cancelling the prompt abandons pairing by disconnecting through the service.
                    dismissDialog();
                    Logger.i( MyApplication.getInstance(),tag,"BlueToothConnectService disconnect showDevicePwdDialog");
                    disConnect();
                }

                @Override
                public void onSure(String pwd) {
                    // An empty entry leaves the dialog open and sends nothing.
                    if (!pwd.isEmpty()) {
                        dismissDialog();
                        confirmPwd(result, pwd, PhoneSystemUtil.is24Hour(getApplicationContext()));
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
     * Full teardown through the service: isConnect false, "disconnect" command, shared record
     * marked disconnected and device data cleared.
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
     * Drops the link directly through DeviceOptManager without the service or the shared record;
     * the disconnect callback is empty, so nothing waits for it.
     */
    private void disConnect2() {
        DeviceOptManager.getInstance(this).disconnect(new DisconnectListener() {
            @Override
            public void onDisconnected() {

            }
        });
    }

    /**
     * Same teardown as disConnect, then the shared record is refilled with the name, MAC and RSSI
     * saved in preferences, still marked disconnected.
     */
    private void disconnect3() {
        Intent intent = new Intent(this, BlueToothConnectService.class);
        intent.putExtra("cmd", "disconnect");
        startService(intent);
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices != null) {
            devices.setConnect(false);
        }
        DeviceDataManager.getInstance().setConnecting(false);
        DeviceDataManager.getInstance().clearDeviceData();
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        if (myDevices == null) {
            myDevices = new Devices();
        }
        String mySaveDeviceName = SpUtil.getDeviceName(getApplicationContext());
        String mySaveDeviceMac = SpUtil.getDeviceMac(getApplicationContext());
        String mySaveDeviceRssi = SpUtil.getDeviceRssi(getApplicationContext());
        myDevices.setName(mySaveDeviceName);
        myDevices.setMac(mySaveDeviceMac);
        myDevices.setRssi(mySaveDeviceRssi);
        myDevices.setConnect(false);
        ((MyApplication) getApplication()).setMyDevices(myDevices);

    }

    /**
     * Opens MainActivityNew at index 0 and position 0, hides the switch dialog and progress,
     * finishes this screen and applies the zoom transition.
     */
    private void toMainActivity() {
        dismissHasBindDialog();
        Intent intent = new Intent();
        intent.setClass(DeviceTypeInfoActivity.this, MainActivityNew.class);
        intent.putExtra("index", 0);
        intent.putExtra("position", 0);
        startActivity(intent);
        dismissProgress();
        finish();
        Logger.d( DeviceTypeInfoActivity.this,tag,"动画开始");
        overridePendingTransition(R.animator.zoom_in,R.animator.zoom_out);
    }

    /**
     * Keeps the typed password so onPwd saves it on success, and asks the device to check it; the
     * log masks the value.
     */
    private void confirmPwd(DeviceInfoBean result, String pwd, boolean is24) {
        Logger.i( DeviceTypeInfoActivity.this,tag,"pwd = ****");
        this.pwd = pwd;
        DeviceOptManager.getInstance(this).checkPwd(pwd, is24, listener);
    }

    /**
     * The request's outcome is not handled; every callback is empty.
     */
    private void updateUserInfo(UpdateUserInfoBean bean) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateUserInfo(bean, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * Outcomes of the device upload are only logged; nothing is retried.
     */
    private void updateDeviceInfo(DeviceInformation information) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateDevice(information, new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i( DeviceTypeInfoActivity.this,tag,"upload device start");
            }

            @Override
            public void onNetWorkError() {
                Logger.i( DeviceTypeInfoActivity.this,tag,"upload device network error");
            }

            @Override
            public void onSuccess(String response) {
                Logger.i( DeviceTypeInfoActivity.this,tag,"upload device success");
            }

            @Override
            public void onFail(String msg) {
                Logger.i( DeviceTypeInfoActivity.this,tag,"upload device fail");
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back) {
            finish();
        }
    }

    /**
     * Back during a marked attempt drops the link directly and hides progress before finishing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.i( DeviceTypeInfoActivity.this,tag,"on key code = " + keyCode);

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isConnect) {
                disConnect2();
                dismissProgress();
            }

            finish();
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Logger.d(this,"onResume","DeviceTypeInfoActivity onresume");
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Removes pending message 1 so doConnect cannot run after destroy, removes both listeners and
     * drops a link still marked as connecting.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(1);
        if (watchListener != null) {
            DeviceOptManager.getInstance(this).removeConnectListener(watchListener);
        }
        if (listener != null) {
            DeviceOptManager.getInstance(this).removeConnectListener(listener);
        }
        if (isConnect) {
            disConnect2();
            dismissProgress();
        }
    }
}
