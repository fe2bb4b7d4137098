/*
 * Routes wearable-device operations to one of three protocol backends: UkOptManager, VepOptManager
 * and ZhOptManager, each fetched through getInstance with the application context. connectDevice
 * picks the backend from DeviceDataManager's name lists and the service string stored through
 * SpUtil, then records it in type. Nearly every later method branches on type and forwards its
 * arguments and listener, so connectDevice or setConnectStatus has to run first. A type with no
 * branch body returns without any callback, and boolean methods then return false. Removing
 * connect listeners and closing Bluetooth reach all three backends.
 */
package com.eltavel.fitup.deviceopt;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.device.BlueToothConnectService;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.SendAddressBook;
import com.eltavel.fitup.deviceopt.listener.AddressBookToDeviceListener;
import com.eltavel.fitup.deviceopt.listener.AlarmListener;
import com.eltavel.fitup.deviceopt.listener.AudioSwitchBackListener;
import com.eltavel.fitup.deviceopt.listener.BatteryListener;
import com.eltavel.fitup.deviceopt.listener.BpControlListener;
import com.eltavel.fitup.deviceopt.listener.BpSettingListener;
import com.eltavel.fitup.deviceopt.listener.CheckSpo2Listener;
import com.eltavel.fitup.deviceopt.listener.CheckTemperatureListener;
import com.eltavel.fitup.deviceopt.listener.ClassicScanListener;
import com.eltavel.fitup.deviceopt.listener.ClearDeviceListener;
import com.eltavel.fitup.deviceopt.listener.ConnectBackListener;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.ControlPhoneListener;
import com.eltavel.fitup.deviceopt.listener.CusStatusListener;
import com.eltavel.fitup.deviceopt.listener.CustomUiListener;
import com.eltavel.fitup.deviceopt.listener.DefaultPagerConfigListener;
import com.eltavel.fitup.deviceopt.listener.DefaultPagerDataListener;
import com.eltavel.fitup.deviceopt.listener.DeviceDateFormatListener;
import com.eltavel.fitup.deviceopt.listener.DeviceLanguageListener;
import com.eltavel.fitup.deviceopt.listener.DeviceScanListener;
import com.eltavel.fitup.deviceopt.listener.DeviceUserInfoListener;
import com.eltavel.fitup.deviceopt.listener.DfuListener;
import com.eltavel.fitup.deviceopt.listener.DisconnectListener;
import com.eltavel.fitup.deviceopt.listener.DismissCallListener;
import com.eltavel.fitup.deviceopt.listener.DisturbListener;
import com.eltavel.fitup.deviceopt.listener.DrinkWaterListener;
import com.eltavel.fitup.deviceopt.listener.EarAddressListener;
import com.eltavel.fitup.deviceopt.listener.EarStateListener;
import com.eltavel.fitup.deviceopt.listener.EarStatusListener;
import com.eltavel.fitup.deviceopt.listener.EcgTestListener;
import com.eltavel.fitup.deviceopt.listener.FindDeviceListener;
import com.eltavel.fitup.deviceopt.listener.FindPhoneListener;
import com.eltavel.fitup.deviceopt.listener.HealthDataListener;
import com.eltavel.fitup.deviceopt.listener.HeartRateReminderListener;
import com.eltavel.fitup.deviceopt.listener.HighHeartRateSwitchListener;
import com.eltavel.fitup.deviceopt.listener.HomeStyleListener;
import com.eltavel.fitup.deviceopt.listener.HrDetectListener;
import com.eltavel.fitup.deviceopt.listener.HrMeasurementListener;
import com.eltavel.fitup.deviceopt.listener.HypoxiaSwitchListener;
import com.eltavel.fitup.deviceopt.listener.LongSeatListener;
import com.eltavel.fitup.deviceopt.listener.MedicalListener;
import com.eltavel.fitup.deviceopt.listener.MeetingListener;
import com.eltavel.fitup.deviceopt.listener.MusicStatusListener;
import com.eltavel.fitup.deviceopt.listener.NightTurnListener;
import com.eltavel.fitup.deviceopt.listener.OptListener;
import com.eltavel.fitup.deviceopt.listener.PwdListener;
import com.eltavel.fitup.deviceopt.listener.ReadHealthListener;
import com.eltavel.fitup.deviceopt.listener.ScreenLightListener;
import com.eltavel.fitup.deviceopt.listener.ScreenLightTimeListener;
import com.eltavel.fitup.deviceopt.listener.SendMessageListener;
import com.eltavel.fitup.deviceopt.listener.SettingFullSyncListener;
import com.eltavel.fitup.deviceopt.listener.SilenceOtaStatusListener;
import com.eltavel.fitup.deviceopt.listener.SilenceUpgradeListener;
import com.eltavel.fitup.deviceopt.listener.SleepAdjustListener;
import com.eltavel.fitup.deviceopt.listener.SleepAllSwitchListener;
import com.eltavel.fitup.deviceopt.listener.SocialMsgListener;
import com.eltavel.fitup.deviceopt.listener.Spo2ContinuousListener;
import com.eltavel.fitup.deviceopt.listener.SportRateListener;
import com.eltavel.fitup.deviceopt.listener.StartTemperatureMeasureListener;
import com.eltavel.fitup.deviceopt.listener.StopTemperatureMeasureListener;
import com.eltavel.fitup.deviceopt.listener.SwitchSettingListener;
import com.eltavel.fitup.deviceopt.listener.TakePhotoListener;
import com.eltavel.fitup.deviceopt.listener.TemperatureSettingListener;
import com.eltavel.fitup.deviceopt.listener.TestBpListener;
import com.eltavel.fitup.deviceopt.listener.TestBreatheListener;
import com.eltavel.fitup.deviceopt.listener.TestSpo2Listener;
import com.eltavel.fitup.deviceopt.listener.TimerDataListener;
import com.eltavel.fitup.deviceopt.listener.TodaySleepListener;
import com.eltavel.fitup.deviceopt.listener.TodayStepListener;
import com.eltavel.fitup.deviceopt.listener.WearDetectListener;
import com.eltavel.fitup.deviceopt.model.AlarmConfig;
import com.eltavel.fitup.deviceopt.model.DefaultPagerConfig;
import com.eltavel.fitup.deviceopt.model.DefaultPagerData;
import com.eltavel.fitup.deviceopt.model.DeviceDateFormat;
import com.eltavel.fitup.deviceopt.model.DeviceLanguage;
import com.eltavel.fitup.deviceopt.model.DeviceType;
import com.eltavel.fitup.deviceopt.model.DeviceUserInfo;
import com.eltavel.fitup.deviceopt.model.Disturb;
import com.eltavel.fitup.deviceopt.model.DrinkWater;
import com.eltavel.fitup.deviceopt.model.HeartRateReminder;
import com.eltavel.fitup.deviceopt.model.HrDetect;
import com.eltavel.fitup.deviceopt.model.LongSeat;
import com.eltavel.fitup.deviceopt.model.Medical;
import com.eltavel.fitup.deviceopt.model.Meeting;
import com.eltavel.fitup.deviceopt.model.NightTurn;
import com.eltavel.fitup.deviceopt.model.PrivateBpSetting;
import com.eltavel.fitup.deviceopt.model.ScreenLight;
import com.eltavel.fitup.deviceopt.model.SendMessage;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.deviceopt.model.TimerData;
import com.eltavel.fitup.deviceopt.model.TodaySleep;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.SpUtil;
import com.evmero.protocol.listener.data.IWeatherStatusDataListener;
import com.evmero.protocol.model.datas.weather.WeatherData;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBp2ControlPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerCustomUiPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHighHeartRatePacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHrpParamsPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerMusicPlayerPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTemperatureControlPacket;

import java.util.ArrayList;

/**
 * One shared instance holds no link of its own; it keeps the selected backend type and forwards
 * each request, so routing is only as current as the last write to type by connectDevice,
 * setConnectStatus or a connect failure.
 */
public class DeviceOptManager {

    /**
     * Written once under the class lock and read without it; volatile makes the fully built object
     * visible to threads that take the unlocked fast path in getInstance.
     */
    private static volatile DeviceOptManager instance;
    /**
     * Application context of whichever caller created the instance; it is passed to every backend
     * getInstance call, SpUtil lookup, Logger call and service intent, so no Activity is held
     * here.
     */
    private final Context context;
    /**
     * Log tag used by every Logger call in this class.
     */
    private String tag = "DeviceOptManager";
    /**
     * Selects the backend for dispatch: connectDevice sets UK, VEP or ZH right after handing off
     * the connect, setConnectStatus sets any value, and connect failures set null. With null most
     * dispatch methods do nothing, while disconnect then reaches all three backends.
     */
    private DeviceType type;
    /**
     * Only setConnectStatus writes this flag; connectDevice sets it false on its failure paths but
     * never true, so getConnectStatus returns true only after some caller passes true to
     * setConnectStatus.
     */
    private boolean connectStatus;
    /**
     * Library client used here only for the adapter state check and classic-device search; BLE
     * scanning is done by the UK backend instead.
     */
    private BluetoothClient client;
    /**
     * Held for callers through the getter and setter only; no method in this class reads it.
     */
    private ApplicationLayerHrpParamsPacket hrpParamsPacket;
    /**
     * Last non-null device passed to connectDevice, kept even when that connect then fails;
     * setHomeStyle reads it to look up the stored service again at call time.
     */
    private DeviceInfoBean deviceInfo;

    /**
     * Private so getInstance is the only way to obtain the object; the BluetoothClient is built
     * once from the application context and reused for every scan and state check.
     */
    private DeviceOptManager(Context context) {
        this.context = context.getApplicationContext();
        client = new BluetoothClient(this.context);
    }

    /**
     * Double-checked locking: the outer null check avoids the lock once the instance exists, and
     * the inner check stops two concurrent first callers from each building one. The context given
     * on later calls is ignored.
     */
    public static DeviceOptManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceOptManager.class) {
                if (instance == null) instance = new DeviceOptManager(context);
            }
        }
        return instance;
    }

    /**
     * Reports the flag last written by setConnectStatus, not a live query of any backend.
     */
    public boolean getConnectStatus() {
        return connectStatus;
    }

    /**
     * Writes type and the flag together; passing null as type, as connectDevice does on failure,
     * makes the type-dispatched methods below skip their backends.
     */
    public void setConnectStatus(DeviceType type, boolean connectStatus) {
        this.type = type;
        this.connectStatus = connectStatus;
    }

    public DeviceType getType() {
        return type;
    }

    /**
     * Asks the library client whether the adapter is on; connectDevice refuses to contact any
     * backend while this is false.
     */
    public boolean isOpenBt() {
        return client.isBluetoothOpened();
    }

    /**
     * Always goes to the UK backend, whatever type is selected, and returns its result unchanged.
     */
    public boolean openBt() {
        return UkOptManager.getInstance(this.context).openBt();
    }

    /**
     * Without Bluetooth permission the listener gets onNotBlueToothPer and no scan starts.
     * Otherwise the front flag and listener go to the UK backend, whichever type is currently
     * selected.
     */
    public void startScan(boolean front, DeviceScanListener listener) {
        if (PermissionUtils.isBlueToothEnable(context)) {
            UkOptManager.getInstance(this.context).startScan(front, listener);
        } else {
            if (listener != null) listener.onNotBlueToothPer();
        }
    }

    /**
     * Classic (non-BLE) discovery through the library client; unlike startScan there is no
     * permission check here. Each library callback is forwarded to the listener, which may be
     * null, in which case the search still runs but reports nothing.
     */
    public void startScanClassic(ClassicScanListener listener) {
        // The builder arguments are a duration in milliseconds and a repeat count: two classic
        // search passes of 15000 ms each, about 30 s in total unless stopClassicScan ends it
        // sooner.
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothClassicDevice(15000, 2)
                .build();
        client.search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {
                if (listener != null) listener.onScanStart();
            }

            @Override
            public void onDeviceFounded(SearchResult searchResult) {
                // A null result or a result without a BluetoothDevice is dropped, so the listener
                // only ever receives non-null devices.
                if (listener != null && searchResult != null) {
                    BluetoothDevice device = searchResult.device;
                    if (device != null) listener.onDeviceFond(device);
                }
            }

            @Override
            public void onSearchStopped() {
                if (listener != null) listener.onScanStop();
            }

            @Override
            public void onSearchCanceled() {
                if (listener != null) listener.onScanCancel();
            }
        });
    }

    /**
     * Stops the BLE scan begun by startScan through the UK backend; classic discovery has its own
     * stop in stopClassicScan.
     */
    public void stopScan() {
        UkOptManager.getInstance(this.context).stopScan();
    }

    /**
     * Stops the library search begun by startScanClassic on the same client.
     */
    public void stopClassicScan() {
        client.stopSearch();
    }

    public ApplicationLayerHrpParamsPacket getHrpParamsPacket() {
        return hrpParamsPacket;
    }

    public void setHrpParamsPacket(ApplicationLayerHrpParamsPacket hrpParamsPacket) {
        this.hrpParamsPacket = hrpParamsPacket;
    }

    /**
     * Registers a connect listener with the backend that is expected to serve this device, keyed
     * by MAC. A null device, null name or null MAC returns silently without registering. Names in
     * the VEP list use UK only when the stored service says "service is UK", otherwise VEP, as in
     * connectDevice. Names in the ZH list always use ZH whatever is stored. Elsewhere an
     * unrecognised stored service falls back to UK.
     */
    public void addConnectListener(DeviceInfoBean deviceInfo, ConnectListener listener) {
        if (deviceInfo == null) return;
        String name = deviceInfo.getName();
        String mac = deviceInfo.getMac();
        if (name == null || mac == null) return;
        // The stored string is compared with equals against three literal service names; any other
        // stored value falls through to the UK default in the UK-name branch and the final branch.
        String connectService = SpUtil.getConnectService(context, name, mac);
        // The UK-name branch and the final else branch pick the backend identically from the
        // stored service. The VEP-name and ZH-name branches follow connectDevice instead.
        if (DeviceDataManager.getInstance().getVepNames().contains(name)) {
            // Example: a VEP-listed name with "service is ZH" stored still registers on VEP,
            // because this branch tests only for the UK string.
            if (connectService.equals("service is UK")) {
                // Registration is keyed by MAC here, while removeConnectListener later removes by
                // listener alone, without a MAC.
                UkOptManager.getInstance(this.context).registerConnectListener(mac, listener);
                Logger.d(context, tag, "service = UK");
            } else {
                VepOptManager.getInstance(this.context).registerConnectListener(mac, listener);
                Logger.d(context, tag, "service = VEP");
            }
        } else if (DeviceDataManager.getInstance().getUkNames().contains(name)) {
            // Reached only when the name is not in the VEP list; a name in both the UK and ZH
            // lists is handled here, so its stored service, not the ZH list, decides the backend.
            if (connectService.equals("service is UK")) {
                UkOptManager.getInstance(this.context).registerConnectListener(mac, listener);
                Logger.d(context, tag, "service = UK");
            } else if (connectService.equals("service is VEP")) {
                VepOptManager.getInstance(this.context).registerConnectListener(mac, listener);
                Logger.d(context, tag, "service = VEP");
            } else if (connectService.equals("service is ZH")) {
                ZhOptManager.getInstance(this.context).registerConnectListener(mac, listener);
                Logger.d(context, tag, "service = ZH");
            } else {
                UkOptManager.getInstance(this.context).registerConnectListener(mac, listener);
                Logger.d(context, tag, "service = UK");
            }
        } else if (DeviceDataManager.getInstance().getZhNames().contains(name)) {
            // For a ZH-listed name that is in neither earlier list, the stored service is not
            // consulted at all.
            ZhOptManager.getInstance(this.context).registerConnectListener(mac, listener);
            Logger.d(context, tag, "service = ZH");
        } else {
            if (connectService.equals("service is UK")) {
                UkOptManager.getInstance(this.context).registerConnectListener(mac, listener);
                Logger.d(context, tag, "service = UK");
            } else if (connectService.equals("service is VEP")) {
                VepOptManager.getInstance(this.context).registerConnectListener(mac, listener);
                Logger.d(context, tag, "service = VEP");
            } else if (connectService.equals("service is ZH")) {
                ZhOptManager.getInstance(this.context).registerConnectListener(mac, listener);
                Logger.d(context, tag, "service = ZH");
            } else {
                UkOptManager.getInstance(this.context).registerConnectListener(mac, listener);
                Logger.d(context, tag, "service = UK");
            }
        }
    }

    /**
     * The backend chosen at registration is not recorded, so removal is sent to VEP, ZH and UK
     * alike and the caller need not know which one holds the listener; a null listener is ignored.
     */
    public void removeConnectListener(ConnectListener listener) {
        if (listener != null) {
            VepOptManager.getInstance(this.context).removeConnectListener(listener);
            ZhOptManager.getInstance(this.context).removeConnectListener(listener);
            UkOptManager.getInstance(this.context).removeConnectListener(listener);
        }
    }

    /**
     * Same backend choice as addConnectListener, name lists first and stored service second, but
     * the listener is registered without the MAC and no log line is written.
     */
    public void addConnectBackListener(DeviceInfoBean deviceInfo, ConnectBackListener listener) {
        // A null bean, name or MAC returns before the stored-service lookup and registers nothing.
        if (deviceInfo == null) return;
        String name = deviceInfo.getName();
        String mac = deviceInfo.getMac();
        if (name == null || mac == null) return;
        String connectService = SpUtil.getConnectService(context, name, mac);
        // Example: a VEP-listed name with "service is UK" stored registers on UK; with any other
        // stored value, including "service is ZH", it registers on VEP.
        if (DeviceDataManager.getInstance().getVepNames().contains(name)) {
            if (connectService.equals("service is UK")) {
                UkOptManager.getInstance(this.context).registerConnectBackListener(listener);
            } else {
                VepOptManager.getInstance(this.context).registerConnectBackListener(listener);
            }
        } else if (DeviceDataManager.getInstance().getUkNames().contains(name)) {
            // UK-listed names follow the stored service, defaulting to UK when it matches none of
            // the three strings.
            if (connectService.equals("service is UK")) {
                UkOptManager.getInstance(this.context).registerConnectBackListener(listener);
            } else if (connectService.equals("service is VEP")) {
                VepOptManager.getInstance(this.context).registerConnectBackListener(listener);
            } else if (connectService.equals("service is ZH")) {
                ZhOptManager.getInstance(this.context).registerConnectBackListener(listener);
            } else {
                UkOptManager.getInstance(this.context).registerConnectBackListener(listener);
            }
        } else if (DeviceDataManager.getInstance().getZhNames().contains(name)) {
            // ZH-listed names outside the VEP and UK lists always register on ZH.
            ZhOptManager.getInstance(this.context).registerConnectBackListener(listener);
        } else {
            // Unlisted names use the same stored-service choice as the UK-listed branch.
            if (connectService.equals("service is UK")) {
                UkOptManager.getInstance(this.context).registerConnectBackListener(listener);
            } else if (connectService.equals("service is VEP")) {
                VepOptManager.getInstance(this.context).registerConnectBackListener(listener);
            } else if (connectService.equals("service is ZH")) {
                ZhOptManager.getInstance(this.context).registerConnectBackListener(listener);
            } else {
                UkOptManager.getInstance(this.context).registerConnectBackListener(listener);
            }
        }
    }

    /**
     * Removal reaches all three backends for the same reason as removeConnectListener, and a null
     * listener is ignored.
     */
    public void removeConnectBackListener(ConnectBackListener listener) {
        if (listener != null) {
            VepOptManager.getInstance(this.context).removeConnectBackListener(listener);
            ZhOptManager.getInstance(this.context).removeConnectBackListener(listener);
            UkOptManager.getInstance(this.context).removeConnectBackListener(listener);
        }
    }

    /**
     * Marks no connect in progress and clears the cached device data before telling each backend
     * to close, so readers of DeviceDataManager see the reset first. type and connectStatus are
     * left unchanged here.
     */
    public void bluetoothClose() {
        DeviceDataManager.getInstance().setConnecting(false);
        DeviceDataManager.getInstance().clearDeviceData();
        VepOptManager.getInstance(this.context).bluetoothClose();
        ZhOptManager.getInstance(this.context).bluetoothClose();
        UkOptManager.getInstance(this.context).bluetoothClose();
    }

    /**
     * Keeps the cached device data and calls the UK backend's bluetoothClose1 instead of
     * bluetoothClose; VEP and ZH get the same close as in bluetoothClose, and the connecting flag
     * is still cleared.
     */
    public void bluetoothClose1() {
        DeviceDataManager.getInstance().setConnecting(false);
        VepOptManager.getInstance(this.context).bluetoothClose();
        ZhOptManager.getInstance(this.context).bluetoothClose();
        UkOptManager.getInstance(this.context).bluetoothClose1();
    }

    /**
     * Starts BlueToothConnectService through the application context with the string extra cmd set
     * to connect.
     */
    public void openBluetoothService() {
        Intent serviceStartIntent = new Intent(context, BlueToothConnectService.class);
        serviceStartIntent.putExtra("cmd", "connect");
        context.startService(serviceStartIntent);
    }

    /**
     * Builds an intent for BlueToothConnectService carrying cmd set to disconnect, and asks the
     * system to stop that service.
     */
    public void stopBluetoothService() {
        Intent intent = new Intent(context, BlueToothConnectService.class);
        intent.putExtra("cmd", "disconnect");
        context.stopService(intent);
    }

    /**
     * Picks the backend for a device and starts its connection; the result arrives later through
     * the listener from that backend. Each early failure calls onConnectFail and sets type to
     * null. A missing permission instead reports onNotBlueToothPermission and changes nothing.
     */
    public void connectDevice(DeviceInfoBean device, String pwd, boolean is24Hour, ConnectListener listener) {
        if (PermissionUtils.isBlueToothEnable(context)) {
            // a stored time unit overrides the requested hour mode
            int unit = SpUtil.getTimeUnit(context);
            // Stored unit 2 forces 24-hour and 3 forces 12-hour, and any other value keeps the
            // caller's flag. Example: is24Hour true with unit 3 stored sends false to the backend.
            if (unit == 2) {
                is24Hour = true;
            } else if (unit == 3) {
                is24Hour = false;
            }
            // The sync switch packet list is replaced by a fresh empty list before any device or
            // adapter check, so it is reset even when the device is null or Bluetooth is off.
            DeviceDataManager.getInstance().setSyncSwitchItemPackets(new ArrayList<>());
            if (device != null) {
                // deviceDisType and deviceChipType are both reset to 0 for every attempt with a
                // non-null device, before the adapter check.
                AppConstants.deviceDisType = 0;
                // Stored before the adapter and name checks, so setHomeStyle sees this device even
                // if the connect fails below.
                this.deviceInfo = device;
                String name = device.getName();
                String mac = device.getMac();
                // Lowercase hex letters become uppercase, so the MAC given to the backend, the
                // Devices object and the stored-service lookup does not depend on the caller's
                // letter case; a null or empty MAC is left as it is.
                if (!TextUtils.isEmpty(mac)) mac = mac.toUpperCase();
                AppConstants.deviceChipType = 0;
                // With the adapter off no backend is contacted; the listener gets onConnectFail
                // and type becomes null.
                if (isOpenBt()) {
                    // Only a null name or MAC is rejected here; an empty MAC string passes this
                    // check and is sent on.
                    if (name != null && mac != null) {
                        // Devices carries the name and uppercased MAC to the backend alongside the
                        // separate mac argument.
                        Devices devices = new Devices();
                        devices.setName(name);
                        devices.setMac(mac);
                        Logger.i(context, tag, "name = " + name + "\tmac = " + mac);
                        String connectService = SpUtil.getConnectService(context, name, mac);
                        // Routing rule: names in the VEP list go to UK only when the stored
                        // service says "service is UK", otherwise to VEP. Names in the ZH list
                        // always go to ZH. Every other name goes to UK. addConnectListener applies
                        // the same VEP-name rule before checking its UK name list.
                        if (DeviceDataManager.getInstance().getVepNames().contains(name)) {
                            // Example: a VEP-listed name with "service is VEP" stored connects
                            // through VEP and sets type VEP; the same name with "service is UK"
                            // stored connects through UK and sets type UK.
                            if (connectService.equals("service is UK")) {
                                Logger.i(context, tag, "uk connect");
                                // pwd, the possibly overridden is24Hour and the listener go to the
                                // backend unchanged.
                                UkOptManager.getInstance(this.context).connectDevice(devices, mac, pwd, is24Hour, listener);
                                // type is set as soon as the backend call returns, not when the
                                // link is up, so from here dispatch methods target this backend
                                // whatever the connection outcome.
                                type = DeviceType.UK;
                            } else {
                                Logger.i(context, tag, "vep connect");
                                VepOptManager.getInstance(this.context).connectDevice(devices, mac, pwd, is24Hour, listener);
                                type = DeviceType.VEP;
                            }
                        } else if (DeviceDataManager.getInstance().getZhNames().contains(name)) {
                            // There is no UK-name or stored-service check before this branch: a
                            // name in the ZH list connects through ZH even if it is also in the UK
                            // list, unlike in addConnectListener.
                            Logger.i(context, tag, "zh connect");
                            ZhOptManager.getInstance(this.context).connectDevice(devices, mac, pwd, is24Hour, listener);
                            type = DeviceType.ZH;
                        } else {
                            // Any name in neither list connects through UK; a stored "service is
                            // VEP" or "service is ZH" does not change the choice in this method.
                            Logger.i(context, tag, "uk connect");
                            UkOptManager.getInstance(this.context).connectDevice(devices, mac, pwd, is24Hour, listener);
                            type = DeviceType.UK;
                        }

                    } else {
                        Logger.i(context, tag, "name mac is empty");
                        // With type null, later dispatch calls skip every backend until another
                        // connectDevice sets a type.
                        setConnectStatus(null, false);
                        if (listener != null) listener.onConnectFail();
                    }
                } else {
                    Logger.i(context, tag, "bt not open");
                    setConnectStatus(null, false);
                    if (listener != null) listener.onConnectFail();
                }
            } else {
                Logger.i(context, tag, "device is null");
                setConnectStatus(null, false);
                if (listener != null) listener.onConnectFail();
            }
        } else {
            // Nothing else is touched on this path: type, deviceInfo, the app constants and the
            // sync packet list keep their previous values.
            if (listener != null) listener.onNotBlueToothPermission();
        }
    }

    /**
     * Disconnects only the backend named by type and calls onDisconnected right after that call
     * returns, without waiting for any callback from the backend. type is not cleared, so later
     * dispatch still goes to the same backend.
     */
    public void disconnect(DisconnectListener listener) {
        Logger.d(context, tag, "disconnect");
        if (type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).disconnect();
            if (listener != null) listener.onDisconnected();
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).disconnect();
            if (listener != null) listener.onDisconnected();
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).disconnect();
            if (listener != null) listener.onDisconnected();
        } else if (type == null) {
            // With no selected type the request goes to all three backends, and the listener is
            // still called once.
            VepOptManager.getInstance(this.context).disconnect();
            ZhOptManager.getInstance(this.context).disconnect();
            UkOptManager.getInstance(this.context).disconnect();
            if (listener != null) listener.onDisconnected();
        }
    }

    /**
     * Unbonds through the selected backend and calls onDisconnected at once; there is no null-type
     * branch, so with type null nothing runs and the listener is never called.
     */
    public void removeBond(DisconnectListener listener) {
        if (type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).removeBond();
            if (listener != null) listener.onDisconnected();
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).removeBond();
            if (listener != null) listener.onDisconnected();
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).removeBond();
            if (listener != null) listener.onDisconnected();
        }
    }

    /**
     * Applies the same stored time-unit override as connectDevice before forwarding the password
     * check to the selected backend; with type null nothing is sent and the listener gets no
     * callback.
     */
    public void checkPwd(String pwd, boolean is24Hour, ConnectListener listener) {
        int unit = SpUtil.getTimeUnit(context);
        if (unit == 2) {
            is24Hour = true;
        } else if (unit == 3) {
            is24Hour = false;
        }
        if (type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).checkPwd(pwd, is24Hour, listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).checkPwd(pwd, is24Hour, listener);
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).checkPwd(pwd, is24Hour, listener);
        }
    }

    /**
     * Like most dispatch methods from here on, this forwards the listener unchanged to the backend
     * named by type and does nothing when type is null.
     */
    public void readBattery(BatteryListener listener) {
        if (type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).readBattery(listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).readBattery(listener);
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).readBattery(listener);
        }
    }

    public void syncUserInfo(DeviceUserInfo deviceUserInfo, DeviceUserInfoListener listener) {
        if (type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).syncUserInfo(deviceUserInfo, listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).syncUserInfo(deviceUserInfo, listener);
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).syncUserInfo(deviceUserInfo, listener);
        }
    }

    public void syncTodayStep(TodayStepListener listener) {
        if (type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).syncTodayStep(listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).syncTodayStep(listener);
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).syncTodayStep(listener);
        }
    }

    /**
     * day, position, watchDay and readPreSleep reach the backend exactly as given; this class
     * neither checks nor combines them.
     */
    public void syncHealthData(int day, int position, int watchDay, boolean readPreSleep, HealthDataListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).syncHealthData(day, position, watchDay, readPreSleep, listener);
        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).syncHealthData(day, position, watchDay, readPreSleep, listener);
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).syncHealthData(day, position, watchDay, readPreSleep, listener);
        }
    }

    public void startHrMeasurement(HrMeasurementListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).startHrMeasurement(listener);
        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).startHrMeasurement(listener);
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).startHrMeasurement(listener);
        }
    }

    /**
     * Start and stop each look up type at call time, so if type changes between them the stop goes
     * to a different backend than the start did.
     */
    public void stopHrMeasurement(HrMeasurementListener listener) {
        if (type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).stopHrMeasurement(listener);
        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).stopHrMeasurement(listener);
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).stopHrMeasurement(listener);
        }
    }

    public void readPrivateBp(BpSettingListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).readPrivateBp(listener);
        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).readPrivateBp(listener);
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).readPrivateBp(listener);
        }
    }

    public void setPrivateBp(PrivateBpSetting privateBpSetting, BpSettingListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).setPrivateBp(privateBpSetting, listener);
        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).setPrivateBp(privateBpSetting, listener);
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).setPrivateBp(privateBpSetting, listener);
        }
    }

    /**
     * isNormalMode is forwarded as given, and stopTestBp takes the same flag; both follow type at
     * their own call time.
     */
    public void startTestBp(boolean isNormalMode, TestBpListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).startTestBp(isNormalMode, listener);
        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).startTestBp(isNormalMode, listener);
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).startTestBp(isNormalMode, listener);
        }
    }

    public void stopTestBp(boolean isNormalMode, TestBpListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).stopTestBp(isNormalMode, listener);
        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).stopTestBp(isNormalMode, listener);
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).stopTestBp(isNormalMode, listener);
        }
    }

    /**
     * Reaches VEP and UK only: with a ZH type no request is made and the listener gets no
     * callback. startTestSpo2 and stopTestSpo2 below route the same way.
     */
    public void checkSpo2MeasureStatus(CheckSpo2Listener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).checkSpo2MeasureStatus(listener);
        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).checkSpo2MeasureStatus(listener);
        }
    }

    public void startTestSpo2(TestSpo2Listener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).startTestSpo2(listener);
        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).startTestSpo2(listener);
        }
    }

    public void stopTestSpo2(TestSpo2Listener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).stopTestSpo2(listener);
        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).stopTestSpo2(listener);
        }
    }

    /**
     * Only the VEP branch contacts a backend; for ZH, UK or null the call returns with no
     * callback. stopTestBreathe matches this routing.
     */
    public void startTestBreathe(TestBreatheListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).startTestBreathe(listener);
        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {

        }
    }

    public void stopTestBreathe(TestBreatheListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).stopTestBreathe(listener);
        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {

        }
    }

    /**
     * Reading custom switch settings reaches VEP only, while setCustomSetting below writes through
     * all three backends.
     */
    public void readCustomSetting(SwitchSettingListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).readCustomSetting(listener);
        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {

        }
    }

    public void setCustomSetting(SwitchSetting switchSetting, SwitchSettingListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).setCustomSetting(switchSetting, listener);
        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).setCustomSetting(switchSetting, listener);
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).setCustomSetting(switchSetting, listener);
        }
    }

    /**
     * The language object passes through unchanged to whichever backend type selects.
     */
    public void setLanguage(DeviceLanguage language, DeviceLanguageListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).setLanguage(language, listener);
        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).setLanguage(language, listener);
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).setLanguage(language, listener);
        }
    }

    /**
     * The find-phone listener is added only to the selected backend; removeFindPhoneListener takes
     * no argument and clears it on whichever backend type names at removal time.
     */
    public void addFindPhoneListener(FindPhoneListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).addFindPhoneListener(listener);
        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).addFindPhoneListener(listener);
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).addFindPhoneListener(listener);
        }
    }

    public void removeFindPhoneListener() {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).removeFindPhoneListener();
        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).removeFindPhoneListener();
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).removeFindPhoneListener();
        }
    }

    /**
     * Forwards the message object and listener unchanged to the selected backend.
     */
    public void sendMessage(SendMessage sendMessage, SendMessageListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).sendMessage(sendMessage, listener);
        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).sendMessage(sendMessage, listener);
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).sendMessage(sendMessage, listener);
        }
    }

    /**
     * Calls setSocialReminder on each backend; no backend method named setMessage is used.
     */
    public void setMessage(SocialMsg socialMsg, SocialMsgListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).setSocialReminder(socialMsg, listener);
        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).setSocialReminder(socialMsg, listener);
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).setSocialReminder(socialMsg, listener);
        }
    }

    public void dismissCall(DismissCallListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).dismissCall(listener);
        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).dismissCall(listener);
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).dismissCall(listener);
        }
    }

    /**
     * Registers on all three backends without checking type, so it works before connectDevice has
     * chosen one. removeControlListener removes only from the backend type names at that moment,
     * and from none when type is null.
     */
    public void addControlListener(ControlPhoneListener listener) {
        VepOptManager.getInstance(this.context).addControlListener(listener);
        ZhOptManager.getInstance(this.context).addControlListener(listener);
        UkOptManager.getInstance(this.context).addControlListener(listener);
    }

    public void removeControlListener() {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).removeControlListener();
        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).removeControlListener();
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).removeControlListener();
        }
    }

    public void readLongSeat(LongSeatListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).readLongSeat(listener);
        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).readLongSeat(listener);
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).readLongSeat(listener);
        }
    }

    public void setLongSeat(LongSeat longSeat, LongSeatListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).setLongSeat(longSeat, listener);
        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).setLongSeat(longSeat, listener);
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).setLongSeat(longSeat, listener);
        }
    }

    /**
     * Drink-water reminders reach ZH only; VEP, UK and null types return without a callback.
     * setDrinkWater and the medical and meeting pairs below route the same way.
     */
    public void readDrinkWater(DrinkWaterListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).readDrinkWater(listener);
        } else if (this.type == DeviceType.UK) {

        }
    }

    public void setDrinkWater(DrinkWater drinkWater, DrinkWaterListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).setDrinkWater(drinkWater, listener);
        } else if (this.type == DeviceType.UK) {

        }
    }

    public void readMedical(MedicalListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).readMedical(listener);
        } else if (this.type == DeviceType.UK) {

        }
    }

    public void setMedical(Medical medical, MedicalListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).setMedical(medical, listener);
        } else if (this.type == DeviceType.UK) {

        }
    }

    public void readMeeting(MeetingListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).readMeeting(listener);
        } else if (this.type == DeviceType.UK) {

        }
    }

    public void setMeeting(Meeting meeting, MeetingListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).setMeeting(meeting, listener);
        } else if (this.type == DeviceType.UK) {

        }
    }

    public void readNightTurn(NightTurnListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).readNightTurn(listener);
        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).readNightTurn(listener);
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).readNightTurn(listener);
        }
    }

    public void setNightTurn(NightTurn nightTurn, NightTurnListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).setNightTurn(nightTurn, listener);
        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).setNightTurn(nightTurn, listener);
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).setNightTurn(nightTurn, listener);
        }
    }

    /**
     * Forwards to each backend's readDisturb; setDisturb below is the matching write on the same
     * three backends.
     */
    public void readDistrub(DisturbListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).readDisturb(listener);
        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).readDisturb(listener);
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).readDisturb(listener);
        }
    }

    public void setDisturb(Disturb disturb, DisturbListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).setDisturb(disturb, listener);
        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).setDisturb(disturb, listener);
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).setDisturb(disturb, listener);
        }
    }

    /**
     * The first alarm family (readAlarm, deleteAlarm, addAlarm, modifyAlarm) reaches all three
     * backends, while the readAlarm2 family further down reaches only ZH and UK.
     */
    public void readAlarm(AlarmListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).readAlarm(listener);
        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).readAlarm(listener);
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).readAlarm(listener);
        }
    }

    /**
     * The alarm object and listener pass through unchanged; this layer does not check that the
     * alarm exists.
     */
    public void deleteAlarm(AlarmConfig alarmSetting, AlarmListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).deleteAlarm(alarmSetting, listener);
        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).deleteAlarm(alarmSetting, listener);
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).deleteAlarm(alarmSetting, listener);
        }
    }

    public void addAlarm(AlarmConfig alarmSetting, AlarmListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).addAlarm(alarmSetting, listener);
        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).addAlarm(alarmSetting, listener);
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).addAlarm(alarmSetting, listener);
        }
    }

    public void modifyAlarm(AlarmConfig alarmSetting, AlarmListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).modifyAlarm(alarmSetting, listener);
        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).modifyAlarm(alarmSetting, listener);
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).modifyAlarm(alarmSetting, listener);
        }
    }

    public void findDevice(FindDeviceListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).findDevice(listener);
        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).findDevice(listener);
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).findDevice(listener);
        }
    }

    /**
     * Reading the default page is ZH only, while setDefaultPager and sendDefaultPager reach VEP
     * and ZH; with UK none of the three sends anything.
     */
    public void readDefaultPager(DefaultPagerConfigListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).readDefaultPager(listener);
        } else if (this.type == DeviceType.UK) {

        }
    }

    public void setDefaultPager(DefaultPagerConfig defaultPagerConfig, DefaultPagerConfigListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).setDefaultPager(defaultPagerConfig, listener);
        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).setDefaultPager(defaultPagerConfig, listener);
        } else if (this.type == DeviceType.UK) {

        }
    }

    public void sendDefaultPager(DefaultPagerData defaultPagerData, DefaultPagerDataListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).sendDefaultPager(defaultPagerData, listener);
        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).sendDefaultPager(defaultPagerData, listener);
        } else if (this.type == DeviceType.UK) {

        }
    }

    public void readScreenLight(ScreenLightListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).readScreenLight(listener);
        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).readScreenLight(listener);
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).readScreenLight(listener);
        }
    }

    public void setScreenLight(ScreenLight screenLight, ScreenLightListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).setScreenLight(screenLight, listener);
        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).setScreenLight(screenLight, listener);
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).setScreenLight(screenLight, listener);
        }
    }

    /**
     * Adds the photo-trigger listener to the selected backend only; removeTakePhotoListener clears
     * it from whichever backend type names when it runs.
     */
    public void addTakePhotoListener(TakePhotoListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).addTakePhotoListener(listener);
        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).addTakePhotoListener(listener);
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).addTakePhotoListener(listener);
        }
    }

    public void removeTakePhotoListener() {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).removeTakePhotoListener();
        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).removeTakePhotoListener();
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).removeTakePhotoListener();
        }
    }

    /**
     * Reaches VEP and ZH; with UK or null type nothing is sent and the listener is not called.
     */
    public void clearDevice(ClearDeviceListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).clearDevice(listener);
        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).clearDevice(listener);
        } else if (this.type == DeviceType.UK) {

        }
    }

    /**
     * VEP and UK read the home style; for ZH only the log line "zh" is written and the listener
     * gets no callback.
     */
    public void readHomeStyle(HomeStyleListener listener) {
        if (this.type == DeviceType.VEP) {
            Logger.i(context, tag, "vep");
            VepOptManager.getInstance(this.context).readHomeStyle(listener);
        } else if (this.type == DeviceType.ZH) {
            Logger.i(context, tag, "zh");
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).readHomeStyle(listener);
        }
    }

    /**
     * For a VEP type this re-reads the stored service for the remembered device, so a device
     * stored as "service is UK" is sent to UK even though type says VEP. With no remembered device
     * it goes to VEP; ZH does nothing; UK goes straight to UK.
     */
    public void setHomeStyle(int index, HomeStyleListener listener) {
        if (this.type == DeviceType.VEP) {
            if (deviceInfo != null) {
                String connectService = SpUtil.getConnectService(this.context, deviceInfo.getName(), deviceInfo.getMac());
                if (connectService.equals("service is UK")) {
                    Logger.i(this.context, tag, "uk homeStyle");
                    UkOptManager.getInstance(this.context).setHomeStyle(index, listener);
                } else {
                    Logger.i(this.context, tag, "vep homeStyle");
                    VepOptManager.getInstance(this.context).setHomeStyle(index, listener);
                }
            } else {
                VepOptManager.getInstance(this.context).setHomeStyle(index, listener);
            }
        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).setHomeStyle(index, listener);
        }
    }

    /**
     * Timer read and write reach VEP and UK; with ZH or null type nothing is sent.
     */
    public void readTimer(TimerDataListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).readTimer(listener);
        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).readTimer(listener);
        }
    }

    public void setTimer(TimerData timerData, TimerDataListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).setTimer(timerData, listener);
        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).setTimer(timerData, listener);
        }
    }

    /**
     * Screen-on time follows the same VEP and UK routing as the timer methods; the time value in
     * setScreenLightTime is forwarded without any range check.
     */
    public void readScreenLightTime(ScreenLightTimeListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).readScreenLightTime(listener);
        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).readScreenLightTime(listener);
        }
    }

    public void setScreenLightTime(int time, ScreenLightTimeListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).setScreenLightTime(time, listener);
        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).setScreenLightTime(time, listener);
        }
    }

    /**
     * The heart-rate reminder pair, resetPwd, setWearDetect and setWeatherData reach VEP only;
     * other types return without a callback.
     */
    public void readHeartRateReminder(HeartRateReminderListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).readHeartRateReminder(listener);
        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {

        }
    }

    public void setHeartRateReminder(HeartRateReminder heartRateReminder, HeartRateReminderListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).setHeartRateReminder(heartRateReminder, listener);
        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {

        }
    }

    /**
     * The new password string is forwarded unchanged; no length or format check is made here.
     */
    public void resetPwd(String pwd, PwdListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).resetPwd(pwd, listener);
        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {

        }
    }

    public void setWearDetect(boolean isOpen, WearDetectListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).setWearDetect(isOpen, listener);
        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {

        }
    }

    /**
     * Entering DFU reaches VEP and ZH only; UK and null types get no call and no callback.
     */
    public void enterDfu(DfuListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).enterDfu(listener);
        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).enterDfu(listener);
        } else if (this.type == DeviceType.UK) {

        }
    }

    /**
     * Heart-rate detection read and write reach UK only; other types return without a callback.
     */
    public void readHrDetect(HrDetectListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).readHrDetect(listener);
        }
    }

    public void setHrDetect(HrDetect hrDetect, HrDetectListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).setHrDetect(hrDetect, listener);
        }
    }

    /**
     * Calls getEarPhoneState on the UK backend; this earphone query and the two below are UK only.
     */
    public void readEarPhoneState(EarStateListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).getEarPhoneState(listener);
        }
    }

    /**
     * Calls getEarAddress on the UK backend.
     */
    public void readEarAddress(EarAddressListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).getEarAddress(listener);
        }
    }

    public void queryEarStatus(EarStatusListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).queryEarStatus(listener);
        }
    }

    /**
     * Sport heart-rate start, stop and status check reach UK only, so a stop issued after type has
     * changed away from UK is not sent anywhere.
     */
    public void startSportRate(SportRateListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).startSportRate(listener);
        }
    }

    public void stopSportRate(SportRateListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).stopSportRate(listener);
        }
    }

    public void checkSportRateStatus(SportRateListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).checkSportRateStatus(listener);
        }
    }

    /**
     * The listener here is the protocol library's IWeatherStatusDataListener rather than one of
     * this package's listener types.
     */
    public void setWeatherData(WeatherData weatherData, IWeatherStatusDataListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).setWeatherData(weatherData, listener);
        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {

        }
    }

    /**
     * Sleep adjustment and full settings sync are UK only.
     */
    public void setSleepAdjust(TodaySleep todaySleep, SleepAdjustListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).setSleepAdjust(todaySleep, listener);
        }
    }

    public void setFullSync(SettingFullSyncListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).setFullSync(listener);
        }
    }

    /**
     * The temperature group (status check, start, stop, setting read and write, unit) is UK only;
     * start and stop use separate listener types.
     */
    public void checkTemperatureStatus(CheckTemperatureListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).checkTemperatureStatus(listener);
        }
    }

    public void startTemperatureMeasure(StartTemperatureMeasureListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).startTemperatureMeasure(listener);
        }
    }

    public void stopTemperature(StopTemperatureMeasureListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).stopTemperature(listener);
        }
    }

    public void readTemperatureSetting(TemperatureSettingListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).readTemperatureSetting(listener);
        }
    }

    /**
     * Takes a packet already built from the UK protocol library, so the caller constructs
     * ApplicationLayerTemperatureControlPacket itself.
     */
    public void setTemperatureSetting(ApplicationLayerTemperatureControlPacket packet, TemperatureSettingListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).setTemperatureSetting(packet, listener);
        }
    }

    /**
     * The unit flag is forwarded unchanged to UK only.
     */
    public void setTemperatureUnit(boolean isCelsiusUnit, TemperatureSettingListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).setTemperatureUnit(isCelsiusUnit, listener);
        }
    }

    /**
     * name is forwarded to the UK backend as given; initHrControl2 adds an openFlag, and
     * setHrControl takes only the listener.
     */
    public void initHrControl(String name, HrDetectListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).initHrControl(name, listener);
        }
    }

    public void initHrControl2(String name, boolean openFlag, HrDetectListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).initHrControl2(name, openFlag, listener);
        }
    }

    public void setHrControl(HrDetectListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).setHrControl(listener);
        }
    }

    /**
     * Today's sleep is read from UK only.
     */
    public void readTodaySleep(TodaySleepListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).readTodaySleep(listener);
        }
    }

    /**
     * Returns the UK backend's result; every other type, including null, yields false without
     * contacting a backend, so false does not distinguish an unsupported type from a UK failure.
     */
    public boolean setHrNotify(boolean isOpen) {
        if (this.type == DeviceType.VEP) {
            return false;
        } else if (this.type == DeviceType.ZH) {
            return false;
        } else if (this.type == DeviceType.UK) {
            return UkOptManager.getInstance(this.context).setHrNotify(isOpen);
        } else {
            return false;
        }
    }

    /**
     * Same pattern as setHrNotify: true is possible only with a UK type.
     */
    public boolean setDebugNotify(boolean isOpen) {
        if (this.type == DeviceType.VEP) {
            return false;
        } else if (this.type == DeviceType.ZH) {
            return false;
        } else if (this.type == DeviceType.UK) {
            return UkOptManager.getInstance(this.context).setDebugNotify(isOpen);
        } else {
            return false;
        }
    }

    /**
     * The BP2 control, sleep-all, hypoxia and high-heart-rate switches below are all UK only; the
     * setters take caller-built UK protocol packets or booleans.
     */
    public void readBp2Control(BpControlListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).readBp2Control(listener);
        }
    }

    public void setBp2Control(ApplicationLayerBp2ControlPacket packet, BpControlListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).setBp2Control(packet, listener);
        }
    }

    public void readSleepAllSwitch(SleepAllSwitchListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).readSleepAllSwitch(listener);
        }
    }

    public void setSleepAllSwitch(boolean isOpen, SleepAllSwitchListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).setSleepAllSwitch(isOpen, listener);
        }
    }

    public void readHypoxiaSwitch(HypoxiaSwitchListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).readHypoxiaSwitch(listener);
        }
    }

    public void setHypoxiaSwitch(boolean isOpen, HypoxiaSwitchListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).setHypoxiaSwitch(isOpen, listener);
        }
    }

    /**
     * Calls readHighHeartRateSwitch on the UK backend.
     */
    public void readHighHrvSwitch(HighHeartRateSwitchListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).readHighHeartRateSwitch(listener);
        }
    }

    public void setHighHeartRateSwitch(ApplicationLayerHighHeartRatePacket packet, HighHeartRateSwitchListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).setHighHeartRateSwitch(packet, listener);
        }
    }

    public void readDeviceDateFormat(DeviceDateFormatListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).readDeviceDateFormat(listener);
        }
    }

    /**
     * Validation runs before the type check: a null or error format calls onFail for any type,
     * while a valid format reaches only UK and, for VEP, ZH or null, gets no callback at all.
     */
    public void setDeviceDateFormat(DeviceDateFormat deviceDateFormat, DeviceDateFormatListener listener) {
        if (deviceDateFormat == null || deviceDateFormat.isErrorFormat()) {
            if (listener != null) listener.onFail();
            return;
        }
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).setDeviceDateFormat(deviceDateFormat, listener);
        }
    }

    /**
     * Silent upgrade model read and write and the OTA status read are UK only; the model int is
     * forwarded without a range check.
     */
    public void readSilenceUpgradeModel(SilenceUpgradeListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).readSilenceUpgradeModel(listener);
        }
    }

    public void readSilenceOtaStatus(SilenceOtaStatusListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).readSilenceOtaStatus(listener);
        }
    }

    public void setSilenceUpgradeModel(int model, SilenceUpgradeListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).setSilenceUpgradeModel(model, listener);
        }
    }

    /**
     * Custom UI and music status use caller-built UK packets and reach UK only.
     */
    public void readCustomUi(CustomUiListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).readCustomUi(listener);
        }
    }

    public void setCustomUi(ApplicationLayerCustomUiPacket packet, CustomUiListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).setCustomUi(packet, listener);
        }
    }

    public void setMusicStatus(ApplicationLayerMusicPlayerPacket packet, MusicStatusListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).setMusicStatus(packet, listener);
        }
    }

    /**
     * The second alarm family reaches ZH and UK but not VEP, unlike readAlarm, which also reaches
     * VEP.
     */
    public void readAlarm2(AlarmListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).readAlarm2(listener);
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).readAlarm2(listener);
        }
    }

    public void deleteAlarm2(AlarmConfig alarmSetting, AlarmListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).deleteAlarm2(alarmSetting, listener);
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).deleteAlarm2(alarmSetting, listener);
        }
    }

    public void addAlarm2(AlarmConfig alarmSetting, AlarmListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).addAlarm2(alarmSetting, listener);
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).addAlarm2(alarmSetting, listener);
        }
    }

    public void modifyAlarm2(AlarmConfig alarmSetting, AlarmListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).modifyAlarm2(alarmSetting, listener);
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).modifyAlarm2(alarmSetting, listener);
        }
    }

    /**
     * Time sync reaches VEP and UK; setTimeUnit below reaches all three backends and takes no unit
     * argument.
     */
    public void syncTime(OptListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).syncTime(listener);
        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).syncTime(listener);
        }
    }

    public void setTimeUnit(OptListener listener) {
        if (this.type == DeviceType.VEP) {
            VepOptManager.getInstance(this.context).setTimeUnit(listener);
        } else if (this.type == DeviceType.ZH) {
            ZhOptManager.getInstance(this.context).setTimeUnit(listener);
        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).setTimeUnit(listener);
        }
    }

    /**
     * The custom status read is UK only.
     */
    public void readCusStatus(CusStatusListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).readCusStatus(listener);
        }
    }

    /**
     * Continuous SpO2 request and setting are UK only; setSpo2Continuous has no listener, so no
     * confirmation comes back through this layer.
     */
    public void requestSpo2Continuous(Spo2ContinuousListener listener) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).requestSpo2Continuous(listener);
        }
    }

    public void setSpo2Continuous(boolean open, int time) {
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).setSpo2Continuous(open, time);
        }
    }

    /**
     * The ECG methods skip the type check and always call the UK backend, even when type is VEP,
     * ZH or null, returning whatever it returns.
     */
    public boolean setEcgTestNotify(boolean open) {
        return UkOptManager.getInstance(this.context).setEcgTestNotify(open);
    }

    public boolean startEcgTest(EcgTestListener listener) {
        return UkOptManager.getInstance(this.context).startEcgTest(listener);
    }

    public boolean stopEcgTest(EcgTestListener listener) {
        return UkOptManager.getInstance(this.context).stopEcgTest(listener);
    }

    /**
     * Same false-for-non-UK pattern as setHrNotify; the health data itself comes back through the
     * listener.
     */
    public boolean readHealth(ReadHealthListener listener) {
        if (this.type == DeviceType.VEP) {
            return false;
        } else if (this.type == DeviceType.ZH) {
            return false;
        } else if (this.type == DeviceType.UK) {
            return UkOptManager.getInstance(this.context).readHealth(listener);
        } else {
            return false;
        }
    }


    /**
     * Takes no listener and returns the UK backend's boolean, or false for any other type.
     */
    public boolean readDeviceStatus() {
        if (this.type == DeviceType.VEP) {
            return false;
        } else if (this.type == DeviceType.ZH) {
            return false;
        } else if (this.type == DeviceType.UK) {
            return UkOptManager.getInstance(this.context).readDeviceStatus();
        } else {
            return false;
        }
    }

    /**
     * 设置通讯录到设备
     *
     * @param sendAddressBook                    address book to send
     * @param addressBookToDeviceListener        result listener
     * @return false when the device is not UK
     */
    public boolean setAddressBookToDevice(SendAddressBook sendAddressBook, AddressBookToDeviceListener addressBookToDeviceListener){
        if (this.type == DeviceType.VEP) {
            return false;
        } else if (this.type == DeviceType.ZH) {
            return false;
        } else if (this.type == DeviceType.UK) {
            return UkOptManager.getInstance(this.context).setAddressBookToDevice(sendAddressBook,addressBookToDeviceListener);
        } else {
            return false;
        }
    }

    /**
     * Sets the audio switch on UK devices.
     * @param switcher int
     */
    public void setAudioSwitch(int switcher){
        // The switch value is forwarded unchanged to UK only; nothing is returned or reported at
        // this layer.
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).setAudioSwitch(switcher);
        }
    }

    /**
     * Reads the audio switch state from UK devices.
     * @param audioSwitchListener AudioSwitchBackListener
     */
    public void getAudioSwitch(AudioSwitchBackListener audioSwitchListener){
        // VEP, ZH and null types leave audioSwitchListener uncalled.
        if (this.type == DeviceType.VEP) {

        } else if (this.type == DeviceType.ZH) {

        } else if (this.type == DeviceType.UK) {
            UkOptManager.getInstance(this.context).getAudioSwitch(audioSwitchListener);
        }
    }

}
