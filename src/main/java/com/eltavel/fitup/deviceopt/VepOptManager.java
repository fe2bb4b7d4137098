/*
 * Adapts one watch protocol SDK, reached through VPOperateManager, to the app's IOptManager
 * interface. Each public method turns app model objects into SDK settings and issues one SDK
 * command, with this object as the write callback. The SDK's reply is wrapped in an app model
 * before it reaches the caller's listener. Connection state is shared across calls through the
 * connect listener list, a single back listener, the connected and flag booleans and the stored
 * 24-hour choice. A connect runs in a fixed order: connectDevice waits for notifications, then
 * runs checkPwd once, whose password reply is re-posted through a Handler 500 ms later while
 * function, social and switch data go straight to listeners. Health sync is a chain in which
 * sleep, then interval records, then blood oxygen and HRV are read one after another, each started
 * from the previous read's completion, ending with a delayed overall completion.
 */
package com.eltavel.fitup.deviceopt;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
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
import com.eltavel.fitup.deviceopt.listener.SOSNumberToDeviceListener;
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
import com.eltavel.fitup.deviceopt.model.Alarm;
import com.eltavel.fitup.deviceopt.model.AlarmConfig;
import com.eltavel.fitup.deviceopt.model.BleDevice;
import com.eltavel.fitup.deviceopt.model.BpTest;
import com.eltavel.fitup.deviceopt.model.DLanguage;
import com.eltavel.fitup.deviceopt.model.DefaultPagerConfig;
import com.eltavel.fitup.deviceopt.model.DefaultPagerData;
import com.eltavel.fitup.deviceopt.model.DeviceDateFormat;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.DeviceLanguage;
import com.eltavel.fitup.deviceopt.model.DeviceType;
import com.eltavel.fitup.deviceopt.model.DeviceUserInfo;
import com.eltavel.fitup.deviceopt.model.Disturb;
import com.eltavel.fitup.deviceopt.model.DrinkWater;
import com.eltavel.fitup.deviceopt.model.HeartRate;
import com.eltavel.fitup.deviceopt.model.HeartRateReminder;
import com.eltavel.fitup.deviceopt.model.HomeStyle;
import com.eltavel.fitup.deviceopt.model.HrDetect;
import com.eltavel.fitup.deviceopt.model.LongSeat;
import com.eltavel.fitup.deviceopt.model.Medical;
import com.eltavel.fitup.deviceopt.model.Meeting;
import com.eltavel.fitup.deviceopt.model.NightTurn;
import com.eltavel.fitup.deviceopt.model.OptStatus;
import com.eltavel.fitup.deviceopt.model.PrivateBpSetting;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.ScreenLight;
import com.eltavel.fitup.deviceopt.model.ScreenLightTime;
import com.eltavel.fitup.deviceopt.model.SendMessage;
import com.eltavel.fitup.deviceopt.model.Sleep;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.deviceopt.model.TimerData;
import com.eltavel.fitup.deviceopt.model.TodaySleep;
import com.eltavel.fitup.deviceopt.model.WearDetect;
import com.eltavel.fitup.health.model.HomeHrvBean;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IABleConnectStatusListener;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.base.IConnectResponse;
import com.evmero.protocol.listener.base.INotifyResponse;
import com.evmero.protocol.listener.data.IAlarm2DataListListener;
import com.evmero.protocol.listener.data.IBPDetectDataListener;
import com.evmero.protocol.listener.data.IBPSettingDataListener;
import com.evmero.protocol.listener.data.IBatteryDataListener;
import com.evmero.protocol.listener.data.IBreathDataListener;
import com.evmero.protocol.listener.data.ICameraDataListener;
import com.evmero.protocol.listener.data.ICheckWearDataListener;
import com.evmero.protocol.listener.data.ICountDownListener;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.listener.data.IDeviceControlPhoneModelState;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.listener.data.IFindPhonelistener;
import com.evmero.protocol.listener.data.IHRVOriginDataListener;
import com.evmero.protocol.listener.data.IHeartDataListener;
import com.evmero.protocol.listener.data.IHeartWaringDataListener;
import com.evmero.protocol.listener.data.ILanguageDataListener;
import com.evmero.protocol.listener.data.ILongSeatDataListener;
import com.evmero.protocol.listener.data.INightTurnWristeDataListener;
import com.evmero.protocol.listener.data.IOriginData3Listener;
import com.evmero.protocol.listener.data.IOriginDataListener;
import com.evmero.protocol.listener.data.IPersonInfoDataListener;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.listener.data.IResponseListener;
import com.evmero.protocol.listener.data.IScreenLightListener;
import com.evmero.protocol.listener.data.IScreenLightTimeListener;
import com.evmero.protocol.listener.data.IScreenStyleListener;
import com.evmero.protocol.listener.data.ISleepDataListener;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.listener.data.ISpo2hDataListener;
import com.evmero.protocol.listener.data.ISpo2hOriginDataListener;
import com.evmero.protocol.listener.data.ISportDataListener;
import com.evmero.protocol.listener.data.IWeatherStatusDataListener;
import com.evmero.protocol.model.datas.AlarmData2;
import com.evmero.protocol.model.datas.BatteryData;
import com.evmero.protocol.model.datas.BpData;
import com.evmero.protocol.model.datas.BpSettingData;
import com.evmero.protocol.model.datas.BreathData;
import com.evmero.protocol.model.datas.CheckWearData;
import com.evmero.protocol.model.datas.CountDownData;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.HeartData;
import com.evmero.protocol.model.datas.HeartWaringData;
import com.evmero.protocol.model.datas.LanguageData;
import com.evmero.protocol.model.datas.LongSeatData;
import com.evmero.protocol.model.datas.NightTurnWristeData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginData3;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.datas.ScreenLightData;
import com.evmero.protocol.model.datas.ScreenLightTimeData;
import com.evmero.protocol.model.datas.ScreenStyleData;
import com.evmero.protocol.model.datas.SleepData;
import com.evmero.protocol.model.datas.SleepPrecisionData;
import com.evmero.protocol.model.datas.Spo2hData;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.evmero.protocol.model.datas.SportData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.datas.weather.WeatherData;
import com.evmero.protocol.model.enums.EBPDetectModel;
import com.evmero.protocol.model.enums.ECameraStatus;
import com.evmero.protocol.model.enums.ECheckWear;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.ELanguage;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.evmero.protocol.model.enums.EOprateStauts;
import com.evmero.protocol.model.enums.ESocailMsg;
import com.evmero.protocol.model.enums.ETemperatureUnit;
import com.evmero.protocol.model.enums.ETimeMode;
import com.evmero.protocol.model.settings.Alarm2Setting;
import com.evmero.protocol.model.settings.BpSetting;
import com.evmero.protocol.model.settings.CheckWearSetting;
import com.evmero.protocol.model.settings.ContentPhoneSetting;
import com.evmero.protocol.model.settings.ContentSetting;
import com.evmero.protocol.model.settings.ContentSmsSetting;
import com.evmero.protocol.model.settings.ContentSocailSetting;
import com.evmero.protocol.model.settings.CountDownSetting;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.CustomSettingData;
import com.evmero.protocol.model.settings.DeviceTimeSetting;
import com.evmero.protocol.model.settings.HeartWaringSetting;
import com.evmero.protocol.model.settings.LongSeatSetting;
import com.evmero.protocol.model.settings.NightTurnWristSetting;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.model.settings.ScreenSetting;
import com.evmero.protocol.util.HrvScoreUtil;
import com.evmero.protocol.util.VPLogger;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBp2ControlPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerCustomUiPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHighHeartRatePacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerMusicPlayerPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTemperatureControlPacket;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A process-wide singleton. Every SDK command passes this instance as its IBleWriteResponse, so
 * the low-level write results for all commands arrive at onResponse rather than at the individual
 * methods.
 */
public class VepOptManager implements IOptManager, IBleWriteResponse {
    /**
     * Log tag used by the health, settings and measurement paths. The connection methods pass the
     * same text as a literal instead, so changing this field does not change their log lines.
     */
    private final String tag = "VepOptManager";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object. Without it another thread could see a non-null reference before the constructor's
     * fields are set.
     */
    private static volatile VepOptManager instance;
    /**
     * Always the application context, taken in the constructor, so the singleton never keeps the
     * caller's Activity reachable. Every SDK lookup and preference read in this class goes through
     * it.
     */
    private final Context context;
    /**
     * Copy-on-write list, so the dispatch loops in the SDK callbacks iterate over a snapshot. A
     * listener that removes itself inside onDisconnect or onConnectSuccess does not disturb the
     * loop. Entries are only added after a non-null and contains check, so the list holds no null
     * and no duplicate.
     */
    private final CopyOnWriteArrayList<ConnectListener> connectListeners;
    /**
     * One optional extra listener kept outside the list. It receives the password, function,
     * social and switch data from checkPwd before the list listeners do, but it gets no connect,
     * fail or disconnect events.
     */
    private ConnectBackListener backListener;
    /**
     * Bound to the looper of whichever thread first calls getInstance, because the constructor
     * creates it with no arguments. Password results therefore reach listeners on that thread.
     */
    private Handler handler;
    /**
     * What code for the delayed password message. MyHandler's switch matches it through the
     * literal case 1, so the two must change together.
     */
    private final int MSG_PWD = 1;
    /**
     * Upper bound used by readAlarm to flag the cached alarm list as full. With 20 or more
     * entries, the first report carries ALARM_FULL instead of READ_SUCCESS.
     */
    private int alarmMaxSize = 20;
    /**
     * True between a successful connect (notify code 0 or status 16) and the first disconnect
     * report. It lets the status listener send onDisconnect once per session even if the SDK
     * reports the disconnected status repeatedly.
     */
    private boolean connected;
    private String pwd = "0000";
    /**
     * Time format remembered from connectDevice or checkPwd. syncTime reads it to choose between
     * MODE_24 and MODE_12, so a time sync before any connect uses the initial value true.
     */
    private boolean is24Model = true;

    /**
     * Private, so instances come only from getInstance. The listener list and the handler are
     * created here once and live as long as the singleton.
     */
    private VepOptManager(Context context) {
        this.context = context.getApplicationContext();
        connectListeners = new CopyOnWriteArrayList<>();
        handler = new MyHandler();
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument. The first call must run on a thread with a Looper, because the constructor's
     * Handler binds to it. SDK debug logging is switched on once, inside the lock, when the
     * instance is created.
     */
    public static VepOptManager getInstance(Context context) {
        if (instance == null) {
            synchronized (VepOptManager.class) {
                if (instance == null) {
                    instance = new VepOptManager(context);
                    VPLogger.setDebug(true);
                }
            }
        }
        return instance;
    }

    /**
     * Starts an SDK device scan and relays its four lifecycle events to the listener. A null
     * listener still starts the scan, but nothing is reported.
     */
    public void startScan(final DeviceScanListener listener) {
        VPOperateManager.getMangerInstance(context).startScanDevice(new SearchResponse() {
            @Override
            public void onSearchStarted() {
                if (listener != null) {
                    listener.onScanStart();
                }
            }

            @Override
            public void onDeviceFounded(SearchResult result) {
                // Each found device becomes a BleDevice of name, signal strength and address. A
                // null result is skipped, as is every result when there is no listener.
                if (result != null && listener != null) {
                    BleDevice bleDevice = new BleDevice(result.getName(), result.rssi, result.getAddress());
                    listener.onDeviceFond(bleDevice);
                }
            }

            @Override
            public void onSearchStopped() {
                if (listener != null) {
                    listener.onScanStop();
                }
            }

            @Override
            public void onSearchCanceled() {
                if (listener != null) {
                    listener.onScanCancel();
                }
            }
        });
    }

    /**
     * Stops the scan started by startScan. No scan callback is invoked here; any stop or cancel
     * event comes from the SDK through the SearchResponse given to startScan.
     */
    public void stopScan() {
        VPOperateManager.getMangerInstance(context).stopScanDevice();
    }

    @Override
    public void registerConnectListener(String mac, final ConnectListener listener) {
        if (listener != null) {
            if (!connectListeners.contains(listener)) {
                connectListeners.add(listener);
                Logger.d(context, "VepOptManager", "registerConnectListener addListener");
            } else {
                Logger.d(context, "VepOptManager", "registerConnectListener contains listener");
            }
        } else {
            Logger.d(context, "VepOptManager", "registerConnectListener listener = null");
        }

        Logger.d(context, "VepOptManager", "registerConnectStatusListener mac=" + mac);
        // A new status listener object is created and registered on every call, even when the
        // connect listener was already in the list.
        VPOperateManager.getMangerInstance(context).registerConnectStatusListener(mac, new IABleConnectStatusListener() {
            @Override
            public void onConnectStatusChanged(String mac, int i) {
                Logger.d(context, "VepOptManager", "onConnectStatusChanged i=" + i);
                // 16: connected, 32: disconnected
                if (i == 16){
                    connected = true;
                } else if (i == 32) {
                    // The connected check turns a repeated disconnected status into a single
                    // onDisconnect: the first one resets connected to false, so later ones fall
                    // through. A disconnected status arriving after bluetoothClose is likewise not
                    // reported again.
                    if (connected){
                        // The global status is updated before listeners run, so a listener that
                        // queries DeviceOptManager already sees the device as disconnected.
                        setConnectStatus(false);
                        for (ConnectListener connectListener : connectListeners) {
                            if (connectListener != null) {
                                connectListener.onDisconnect();
                            }
                        }
                        connected = false;
                    }
                }
            }
        });
    }

    /**
     * Reports a disconnect to every listener and to the global status without waiting for the SDK.
     * Unlike the status path, it does not check connected first, so calling it twice notifies
     * listeners twice.
     */
    public void bluetoothClose(){
        setConnectStatus(false);
        for (ConnectListener connectListener : connectListeners) {
            if (connectListener != null) {
                connectListener.onDisconnect();
            }
        }
        connected = false;
    }

    @Override
    public void removeConnectListener(ConnectListener listener) {
        // Only takes the listener out of the list. It does not unregister the status listener that
        // registerConnectListener handed to the SDK.
        if (connectListeners != null && listener != null) {
            connectListeners.remove(listener);
        }
    }

    @Override
    public void registerConnectBackListener(ConnectBackListener listener) {
        // Replaces any earlier back listener; only one is held at a time.
        this.backListener = listener;
    }

    @Override
    public void removeConnectBackListener(ConnectBackListener listener) {
        // Clears the slot whatever listener is passed in. Removing a listener that is no longer
        // the current one still removes the current one.
        this.backListener = null;
    }

    /**
     * Guards checkPwd so that it runs once per connect attempt. Only the first notify success
     * after connectDevice, or after a failure, starts password confirmation; a repeated success
     * report is ignored.
     */
    private boolean flag = false;

    @Override
    public void connectDevice(Devices devices, String mac, final String pwd, final boolean is24Mode, final ConnectListener listener) {
        // Reset before connecting, so a true value left over from an earlier session cannot
        // suppress the password check.
        flag = false;
        if (listener != null) {
            if (!connectListeners.contains(listener)) {
                connectListeners.add(listener);
            }
        }
        // Both values are stored before the connect call. syncTime later reads is24Model to pick
        // the device's time format.
        this.pwd = pwd;
        this.is24Model = is24Mode;
        // Only a masked value is logged, so the password text never reaches the log.
        Logger.i(context, "VepOptManager", "pwd=***");
        VPOperateManager.getMangerInstance(context).connectDevice(mac, new IConnectResponse() {
            @Override
            public void connectState(int code, BleGattProfile profile, boolean isOad) {
                Logger.i(context, "VepOptManager", "connect code =" + code);
                // Any non-zero code is a failure here. Code 0 does nothing in this callback, since
                // success is decided by the notify response that follows.
                if (code != 0) {
                    setConnectStatus(false);
                    Logger.i(context, "VepOptManager", "connect fail 1");
                    for (ConnectListener connectListener : connectListeners) {
                        if (connectListener != null) {
                            connectListener.onConnectFail();
                        }
                    }
                    flag = false;
                }
            }
        }, new INotifyResponse() {
            @Override
            public void notifyState(int code) {
                Logger.i(context, "VepOptManager", "notify code =" + code);
                // Notify code 0 is the point at which the device counts as connected. Both
                // connected and the global status are set before any listener runs.
                if (code == 0) {
                    connected = true;
                    setConnectStatus(true);
                    Logger.i(context, "VepOptManager", "connect success");
                    for (ConnectListener connectListener : connectListeners) {
                        connectListener.onConnectSuccess();
                    }
                    // checkPwd is passed a null listener, so it adds nothing to the list and
                    // reports only through the existing list and the back listener.
                    if (!flag) {
                        checkPwd(pwd, is24Mode, null);
                        flag = true;
                    }
                } else {
                    // A notify failure is handled like a connect failure: global status off,
                    // onConnectFail for each listener, flag re-armed.
                    setConnectStatus(false);
                    Logger.i(context, "VepOptManager", "connect fail 2");
                    for (ConnectListener connectListener : connectListeners) {
                        if (connectListener != null) {
                            connectListener.onConnectFail();
                        }
                    }
                    flag = false;
                }
            }
        });

    }

    /**
     * Forwards the state to DeviceOptManager under DeviceType.VEP. Every connect, fail and
     * disconnect path in this class calls it before notifying listeners.
     */
    private void setConnectStatus(boolean connectStatus) {
        DeviceOptManager.getInstance(context).setConnectStatus(DeviceType.VEP, connectStatus);
    }

    @Override
    public void disconnect() {
        Logger.i(context, "VepOptManager", "disconnect");
        VPOperateManager.getMangerInstance(context).disconnectWatch(this);
    }

    @Override
    public void removeBond() {
        Logger.i(context, "VepOptManager", "removeBond");
        VPOperateManager.getMangerInstance(context).disconnectWatch(this);
    }

    /**
     * Runs on the looper of the thread that created the manager and delivers the password result
     * posted by checkPwd.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PwdData pwdData;
            switch (msg.what) {
                case 1:
                    pwdData = (PwdData) msg.obj;
                    if (connectListeners != null) {
                        // The back listener is called first, then each list listener. Every
                        // receiver gets its own PwdInfo. A null result is passed on as null rather
                        // than wrapped, so receivers must treat null as "no password data".
                        if (backListener != null) {
                            if (pwdData != null) {
                                backListener.onPwd(new PwdInfo(pwdData));
                            } else {
                                backListener.onPwd(null);
                            }
                        }
                        for (ConnectListener listener : connectListeners) {
                            if (pwdData != null) {
                                listener.onPwd(new PwdInfo(pwdData));
                            } else {
                                listener.onPwd(null);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public synchronized void checkPwd(String pwd, boolean is24Mode, final ConnectListener listener) {
        Logger.i(context, "VepOptManager", "check pwd" +
                "\tis24Mode=" + is24Mode);
        // A non-null listener joins the shared list, so a listener passed here also receives later
        // connect and disconnect events.
        if (listener != null) {
            if (!connectListeners.contains(listener)) {
                connectListeners.add(listener);
            }
        }
        this.pwd = pwd;
        this.is24Model = is24Mode;
        VPOperateManager.getMangerInstance(context).confirmDevicePwd(this, new IPwdDataListener() {
            @Override
            public void onPwdDataChange(PwdData pwdData) {
                if (pwdData != null) {
                    Logger.i(context, "VepOptManager", "pwdData = " + pwdData.toString());
                    // The message carries the raw PwdData; MyHandler builds a PwdInfo for each
                    // receiver once the 500 ms delay has passed.
                    Message message = new Message();
                    message.what = MSG_PWD;
                    message.obj = pwdData;
                    handler.sendMessageDelayed(message, 500);
                } else {
                    // A null reply still produces a message, so listeners learn that the check
                    // finished, through onPwd(null).
                    Message message = new Message();
                    message.what = MSG_PWD;
                    message.obj = null;
                    handler.sendMessageDelayed(message, 500);
                }
            }
        }, new IDeviceFuctionDataListener() {
            @Override
            public void onFunctionSupportDataChange(FunctionDeviceSupportData supportData) {
                // Each receiver gets its own DeviceFunction built from the same support data; a
                // null report reaches every receiver as null.
                if (supportData != null) {
                    Logger.i(context, "VepOptManager", "functionDeviceSupportData = " + supportData.toString());
                    if (connectListeners != null) {
                        if (backListener != null) {
                            backListener.onDeviceFunction(new DeviceFunction(supportData));
                        }
                        for (ConnectListener listener : connectListeners) {
                            listener.onDeviceFunction(new DeviceFunction(supportData));
                        }
                    }
                } else {
                    if (connectListeners != null) {
                        if (backListener != null) {
                            backListener.onDeviceFunction(null);
                        }
                        for (ConnectListener listener : connectListeners) {
                            listener.onDeviceFunction(null);
                        }
                    }
                }
            }
        }, new ISocialMsgDataListener() {
            @Override
            public void onSocialMsgSupportDataChange(FunctionSocailMsgData functionSocailMsgData) {
                // Social message support is wrapped in a new SocialMsg per receiver, in the same
                // order as the other callbacks: back listener first, then the list.
                if (functionSocailMsgData != null) {
                    Logger.i(context, "VepOptManager", "functionSocailMsgData = " + functionSocailMsgData.toString());
                    if (connectListeners != null) {
                        if (backListener != null) {
                            backListener.onSocial(new SocialMsg(functionSocailMsgData));
                        }
                        for (ConnectListener listener : connectListeners) {
                            listener.onSocial(new SocialMsg(functionSocailMsgData));
                        }
                    }
                } else {
                    if (connectListeners != null) {
                        if (backListener != null) {
                            backListener.onSocial(null);
                        }
                        for (ConnectListener listener : connectListeners) {
                            listener.onSocial(null);
                        }
                    }
                }
            }

            // The second SDK variant of the social report is handled exactly like the first. If
            // the SDK sends both variants, each listener receives two onSocial calls.
            @Override
            public void onSocialMsgSupportDataChange2(FunctionSocailMsgData functionSocailMsgData) {
                if (functionSocailMsgData != null) {
                    Logger.i(context, "VepOptManager", "functionSocailMsgData2 = " + functionSocailMsgData.toString());
                    if (connectListeners != null) {
                        if (backListener != null) {
                            backListener.onSocial(new SocialMsg(functionSocailMsgData));
                        }
                        for (ConnectListener listener : connectListeners) {
                            listener.onSocial(new SocialMsg(functionSocailMsgData));
                        }
                    }
                } else {
                    if (connectListeners != null) {
                        if (backListener != null) {
                            backListener.onSocial(null);
                        }
                        for (ConnectListener listener : connectListeners) {
                            listener.onSocial(null);
                        }
                    }
                }
            }
        }, new ICustomSettingDataListener() {
            @Override
            public void OnSettingDataChange(CustomSettingData customSettingData) {
                // Switch settings read during the password check are wrapped in SwitchSetting
                // without touching their status, unlike readCustomSetting, which rewrites it.
                if (customSettingData != null) {
                    Logger.i(context, "VepOptManager", "customSettingData = " + customSettingData.toString());
                    if (connectListeners != null) {
                        if (backListener != null) {
                            backListener.onSwitchSetting(new SwitchSetting(customSettingData));
                        }

                        for (ConnectListener listener : connectListeners) {
                            listener.onSwitchSetting(new SwitchSetting(customSettingData));
                        }
                    }
                } else {
                    if (connectListeners != null) {
                        if (backListener != null) {
                            backListener.onSwitchSetting(null);
                        }
                        for (ConnectListener listener : connectListeners) {
                            listener.onSwitchSetting(null);
                        }
                    }
                }
            }
        }, pwd, is24Mode);
    }

    @Override
    public void syncUserInfo(final DeviceUserInfo deviceUserInfo, final DeviceUserInfoListener listener) {
        Logger.i(context, "VepOptManager", "syncUserInfo");
        PersonInfoData personInfo = new PersonInfoData(deviceUserInfo.getSex(), deviceUserInfo.getHeight(),
                deviceUserInfo.getWeight(), deviceUserInfo.getAge(), deviceUserInfo.getTarget());
        VPOperateManager.getMangerInstance(context).syncPersonInfo(this, new IPersonInfoDataListener() {
            @Override
            public void OnPersoninfoDataChange(EOprateStauts eOprateStauts) {
                if (listener != null) {
                    if (eOprateStauts == EOprateStauts.OPRATE_SUCCESS) {
                        deviceUserInfo.setStatus(OptStatus.SETTING_SUCCESS);
                    } else {
                        deviceUserInfo.setStatus(OptStatus.SETTING_FAIL);
                    }
                    listener.onDeviceUserInfo(deviceUserInfo);
                }
            }
        }, personInfo);
    }

    /**
     * Holds the earlier part of a precision sleep record that continues into the next callback. It
     * is cleared at the start of each sync and whenever a sleep record is delivered, so one sync
     * never merges parts into another.
     */
    private SleepPrecisionData preSleep;

    @Override
    public synchronized void syncHealthData(final int day, final int position, final int watchDay, boolean readPreSleep, final HealthDataListener listener) {
        Logger.i(context, "VepOptManager", "day = " + day + "position = " + position + "watchDay = " + watchDay + "readPreSleep = " + readPreSleep);
        // Sleep uses one extra day when readPreSleep is set: watchDay 3 reads sleep with 4. The
        // later origin, oxygen and HRV reads keep the unchanged watchDay.
        int dw = watchDay;
        if (readPreSleep) {
            dw = watchDay + 1;
        }
        preSleep = null;
        VPOperateManager.getMangerInstance(context).readSleepDataFromDay(this, new ISleepDataListener() {
            @Override
            public void onSleepDataChange(String date, SleepData sleepData) {
                Logger.d(context, "VepOptManager", "onSleepDataChange=" + sleepData.toString());
                if (listener != null) {
                    // Precision records can be split across callbacks. getNext()==1 marks a part
                    // that the next record continues, getLaster()==1 marks the final part, and
                    // anything else is a complete record delivered on its own.
                    if (sleepData instanceof SleepPrecisionData) {
                        Logger.i(context, "VepOptManager", sleepData.toString());
                        SleepPrecisionData sleepNew = (SleepPrecisionData) sleepData;
                        if (sleepNew.getNext() == 1) {
                            // First part: it is kept until its continuation arrives, and nothing
                            // is sent yet.
                            if (preSleep == null) {
                                preSleep = sleepNew;
                            } else {
                                // A further middle part. The newest record becomes the carrier,
                                // taking the stored part's sleepDown and a sleepLine formed as the
                                // stored line + this record's line. The carrier keeps its own
                                // date, not the stored part's.
                                SleepPrecisionData pre = preSleep;
                                preSleep = sleepNew;
                                preSleep.setSleepDown(pre.getSleepDown());
                                preSleep.setSleepLine(pre.getSleepLine() + sleepData.getSleepLine());
                            }
                        } else if (sleepNew.getLaster() == 1) {
                            // Final part. sleepData and sleepNew are the same object, so the
                            // values set through sleepData are what new Sleep(sleepNew) carries.
                            // For parts A (next), B (next) and C (laster), C is sent with A's
                            // sleepDown, sleepLine A+B+C combined with + in that order, and B's
                            // date. For parts A then C, it gets A's date.
                            if (preSleep != null) {
                                sleepData.setSleepDown(preSleep.getSleepDown());
                                sleepData.setSleepLine(preSleep.getSleepLine() + sleepData.getSleepLine());
                                sleepData.setDate(preSleep.getDate());
                                listener.onSleepDataChange(new Sleep(sleepNew));
                                preSleep = null;
                            } else {
                                sleepData.setDate(sleepData.getDate());
                                listener.onSleepDataChange(new Sleep(sleepNew));
                                preSleep = null;
                            }
                        } else {
                            // A complete record is sent unchanged. Clearing preSleep drops any
                            // unfinished part still held from earlier callbacks.
                            sleepData.setDate(sleepData.getDate());
                            listener.onSleepDataChange(new Sleep(sleepNew));
                            preSleep = null;
                        }
                    } else {
                        Logger.i(context, "VepOptManager", "sleep 2" + sleepData.toString());
                        // Non-precision records have their date overwritten from getSleepUp's
                        // year, month and day, each passed through getTwoStr and joined with
                        // hyphens, before being wrapped in Sleep.
                        TimeData timeData = sleepData.getSleepUp();
                        sleepData.setDate(TimeData.getTwoStr(timeData.year) + "-" + TimeData.getTwoStr(timeData.month) + "-" + TimeData.getTwoStr(timeData.day));
                        listener.onSleepDataChange(new Sleep(sleepData));
                        preSleep = null;
                    }

                }
            }

            // Progress is only logged here; callers receive no progress events from this method.
            @Override
            public void onSleepProgress(float v) {
                Logger.d(context, "VepOptManager", "onSleepProgress v=" + v);
            }

            @Override
            public void onSleepProgressDetail(String s, int i) {
                Logger.d(context, "VepOptManager", "onSleepProgressDetail s=" + s + "\ti=" + i);
            }

            @Override
            public void onReadSleepComplete() {
                // Sleep completion is reported first, and only then does the origin read start, so
                // the SDK never runs the two reads at once.
                Logger.i(context, "VepOptManager", "read sleep complete");
                if (listener != null) {
                    listener.onSleepDataComplete();
                }

                // Defaults to 1 when no DeviceFunction is available, which sends the sync down the
                // non-3 path. Only a protocol version of exactly 3 selects the list-based
                // listener.
                int protocolVersion = 1;
                DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                if (deviceFunction != null) {
                    protocolVersion = deviceFunction.getProtocolVersion();
                }
                if (protocolVersion == 3) {
                    // Copied into a final local so the anonymous listener can report it through
                    // onBaseDataComplete.
                    final int version = protocolVersion;
                    Logger.i(context, tag, "read origin data 3");
                    VPOperateManager.getMangerInstance(context).readOriginDataFromDay(VepOptManager.this, new IOriginData3Listener() {
                        @Override
                        public void onOriginFiveMinuteListDataChange(List<OriginData3> list) {
                            Logger.i(context, tag, "onOriginFiveMinuteListDataChange");
                            if (listener != null) {
                                if (list != null && list.size() > 0) {
                                    for (OriginData3 originData3 : list) {
                                        listener.onFiveMinuteData(originData3);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onOriginHalfHourDataChange(OriginHalfHourData originHalfHourData) {
                            Logger.i(context, tag, "onOriginHalfHourDataChange=" + originHalfHourData.toString());
                            if (listener != null) {
                                listener.onHalfHourData(originHalfHourData);
                            }
                        }

                        @Override
                        public void onOriginHRVOriginListDataChange(List<HRVOriginData> list) {
                            Logger.i(context, tag, "onOriginHRVOriginListDataChange");
                            if (listener != null) {
                                if (list != null && list.size() > 0) {
                                    int size = list.size();
                                    String date = list.get(0).getDate();
                                    int index = HrvScoreUtil.getSocre(list);
                                    Logger.i(context, tag, "size = " + size + "date = " + date + "index = " + index);
                                    listener.onHrvIndex(size, date, index);
                                    listener.onHrvDataList(list);
                                }
                            }
                        }

                        @Override
                        public void onOriginSpo2OriginListDataChange(List<Spo2hOriginData> list) {
                            Logger.i(context, tag, "onOriginSpo2OriginListDataChange");
                            // Oxygen records arrive as one list and are passed on unconverted. On
                            // this path they skip the parseSpo2ValueWithApnea adjustment that the
                            // per-record path applies.
                            if (listener != null){
                                if (list != null && list.size() > 0){
                                    listener.onSpo2DataList(list);
                                }
                            }
                        }

                        @Override
                        public void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage) {
                            Logger.i(context, tag, "onReadOriginProgressDetail");
                        }

                        @Override
                        public void onReadOriginProgress(float v) {
                            Logger.i(context, tag, "onReadOriginProgress");
                        }

                        @Override
                        public void onReadOriginComplete() {
                            Logger.i(context, tag, "onReadOriginComplete");
                            if (listener != null) {
                                listener.onHrComplete(true);
                                listener.onBaseDataComplete(version, true);
                                listener.onSpo2Complete(true);
                                listener.onHrvComplete(true);
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        listener.onHealthDataComplete(true);
                                    }
                                }, 3000);
                            }
                        }
                    }, day, position, watchDay);
                } else {
                    // Also kept for the completion callback; here it holds whatever non-3 version
                    // was found, 1 when no DeviceFunction existed.
                    final int version = protocolVersion;
                    VPOperateManager.getMangerInstance(context).readOriginDataFromDay(VepOptManager.this, new IOriginDataListener() {
                        @Override
                        public void onReadOriginProgressDetail(int i, String s, int i1, int i2) {
                            Logger.i(context, tag, "onReadOriginProgressDetail");
                        }

                        @Override
                        public void onReadOriginProgress(float v) {
                            Logger.i(context, tag, "onReadOriginProgress" + v);
                        }

                        @Override
                        public void onOringinFiveMinuteDataChange(OriginData originData) {
                            Logger.i(context, tag, "onOringinFiveMinuteDataChange" + originData.toString());
                            if (listener != null) {
                                listener.onFiveMinuteData(originData);
                            }
                        }

                        @Override
                        public void onOringinHalfHourDataChange(OriginHalfHourData originHalfHourData) {
                            Logger.i(context, tag, "onOringinHalfHourDataChange" + originHalfHourData.toString());
                            if (listener != null) {
                                listener.onHalfHourData(originHalfHourData);
                            }
                        }

                        @Override
                        public void onReadOriginComplete() {
                            Logger.i(context, tag, "read origin data complete");
                            if (listener != null) {
                                listener.onHrComplete(true);
                                listener.onBaseDataComplete(version, true);
                            }

                            // deviceFunction is the value captured when sleep completed. Without
                            // it neither optional read is attempted, and only the 1 s delayed
                            // completion follows.
                            if (deviceFunction != null) {
                                //Spo2h
                                EFunctionStatus spo2h = deviceFunction.getSpo2H();
                                //Hrv
                                EFunctionStatus hrv = deviceFunction.getHrvFunction();
                                // One setting object shared by the oxygen and HRV reads. It is
                                // built from the same day, position and watchDay as the origin
                                // read, with false as the third argument.
                                ReadOriginSetting originSetting = new ReadOriginSetting(day, position, false, watchDay);
                                if (spo2h == EFunctionStatus.SUPPORT) {
                                    Logger.i(context, tag, "read spo2 ");
                                    VPOperateManager.getMangerInstance(context).readSpo2hOriginBySetting(VepOptManager.this, new ISpo2hOriginDataListener() {
                                        @Override
                                        public void onReadOriginProgress(float v) {
                                            Logger.i(context, tag, "read spo2 onReadOriginProgress");
                                        }

                                        @Override
                                        public void onReadOriginProgressDetail(int i, String s, int i1, int i2) {
                                            Logger.i(context, tag, "read spo2 onReadOriginProgressDetail");
                                        }

                                        @Override
                                        public void onSpo2hOriginListener(Spo2hOriginData spo2hOriginData) {
                                            Logger.i(context, tag, "spo2h data = " + spo2hOriginData.toString());
                                            if (listener != null) {
                                                // Each record becomes a HomeSpo2Bean whose oxygen
                                                // value is passed through parseSpo2ValueWithApnea,
                                                // so readings below 95 whose temp1 bits 2–3 equal 1
                                                // are replaced before listeners see them.
                                                HomeSpo2Bean spo2Bean = new HomeSpo2Bean(spo2hOriginData);
                                                spo2Bean.setOxygenValue(parseSpo2ValueWithApnea(spo2Bean.getOxygenValue(), spo2Bean.getTemp1()));
                                                listener.onSpo2hData(spo2Bean);
                                            }
                                        }

                                        @Override
                                        public void onReadOriginComplete() {
                                            Logger.i(context, tag, "read spo2 data complete");
                                            if (listener != null) {
                                                listener.onSpo2Complete(true);
                                            }
                                            // HRV follows oxygen only when supported; otherwise
                                            // the sync ends with the 1 s delayed completion.
                                            if (hrv == EFunctionStatus.SUPPORT) {
                                                Logger.i(context, tag, "read hrv ");
                                                VPOperateManager.getMangerInstance(context).readHRVOriginBySetting(VepOptManager.this, new IHRVOriginDataListener() {
                                                    @Override
                                                    public void onDayHrvScore(int i, String s, int i1) {
                                                        Logger.i(context, tag, "i = " + i + "s = " + s + "i1 = " + i1);
                                                        if (listener != null) {
                                                            listener.onHrvIndex(i, s, i1);
                                                        }
                                                    }

                                                    @Override
                                                    public void onReadOriginProgress(float v) {
                                                        Logger.i(context, tag, "read hrv onReadOriginProgress");
                                                    }

                                                    @Override
                                                    public void onReadOriginProgressDetail(int i, String s, int i1, int i2) {
                                                        Logger.i(context, tag, "read hrv onReadOriginProgressDetail");
                                                    }

                                                    @Override
                                                    public void onHRVOriginListener(HRVOriginData hrvOriginData) {
                                                        Logger.i(context, tag, "hrv data = " + hrvOriginData.toString());
                                                        if (listener != null) {
                                                            // Each HRV record is wrapped in HomeHrvBean and
                                                            // forwarded as it arrives, before the completion
                                                            // callback.
                                                            listener.onHrvData(new HomeHrvBean(hrvOriginData));
                                                        }
                                                    }

                                                    @Override
                                                    public void onReadOriginComplete() {
                                                        Logger.i(context, tag, "read hrv data complete");
                                                        if (listener != null) {
                                                            listener.onHrvComplete(true);
                                                            // The final completion fires 3 s after HRV finishes,
                                                            // on the Timer's background thread rather than the
                                                            // thread that delivered the HRV data.
                                                            new Timer().schedule(new TimerTask() {
                                                                @Override
                                                                public void run() {
                                                                    listener.onHealthDataComplete(true);
                                                                }
                                                            }, 3000);
                                                        }
                                                    }
                                                }, originSetting);
                                            } else {
                                                // Oxygen done and HRV unsupported: the final
                                                // completion comes after a shorter 1 s delay.
                                                new Timer().schedule(new TimerTask() {
                                                    @Override
                                                    public void run() {
                                                        if (listener != null) {
                                                            listener.onHealthDataComplete(true);
                                                        }
                                                    }
                                                }, 1000);
                                            }
                                        }
                                    }, originSetting);

                                } else {
                                    // No oxygen support: the sync goes straight to HRV if it is
                                    // supported, with the same callbacks as the oxygen-then-HRV
                                    // branch.
                                    if (hrv == EFunctionStatus.SUPPORT) {
                                        Logger.i(context, tag, "read hrv ");
                                        VPOperateManager.getMangerInstance(context).readHRVOriginBySetting(VepOptManager.this, new IHRVOriginDataListener() {
                                            @Override
                                            public void onDayHrvScore(int i, String s, int i1) {
                                                Logger.i(context, tag, "i = " + i + "s = " + s + "i1 = " + i1);
                                                if (listener != null) {
                                                    listener.onHrvIndex(i, s, i1);
                                                }
                                            }

                                            @Override
                                            public void onReadOriginProgress(float v) {
                                                Logger.i(context, tag, "read hrv onReadOriginProgress");
                                            }

                                            @Override
                                            public void onReadOriginProgressDetail(int i, String s, int i1, int i2) {
                                                Logger.i(context, tag, "read hrv onReadOriginProgressDetail");
                                            }

                                            @Override
                                            public void onHRVOriginListener(HRVOriginData hrvOriginData) {
                                                Logger.i(context, tag, "hrv data = " + hrvOriginData.toString());
                                                if (listener != null) {
                                                    listener.onHrvData(new HomeHrvBean(hrvOriginData));
                                                }
                                            }

                                            @Override
                                            public void onReadOriginComplete() {
                                                Logger.i(context, tag, "read hrv data complete");
                                                if (listener != null) {
                                                    listener.onHrvComplete(true);
                                                    new Timer().schedule(new TimerTask() {
                                                        @Override
                                                        public void run() {
                                                            listener.onHealthDataComplete(true);
                                                        }
                                                    }, 3000);
                                                }
                                            }
                                        }, originSetting);
                                    } else {
                                        // Neither optional read applies, so only the 1 s delayed
                                        // completion remains.
                                        new Timer().schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                if (listener != null) {
                                                    listener.onHealthDataComplete(true);
                                                }
                                            }
                                        }, 1000);
                                    }
                                }
                            } else {
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onHealthDataComplete(true);
                                        }
                                    }
                                }, 1000);

                            }
                        }
                    }, day, position, watchDay);
                }
            }
        }, day, dw);
    }

    /**
     * Passes the SDK's SportData through unwrapped, unlike most reads here, so listeners depend on
     * the SDK type directly.
     */
    @Override
    public void syncTodayStep(final TodayStepListener listener) {
        VPOperateManager.getMangerInstance(context).readSportStep(this, new ISportDataListener() {
            @Override
            public void onSportDataChange(SportData sportData) {
                if (listener != null) {
                    listener.onTodayStep(sportData);
                }
            }
        });
    }

    /**
     * Each heart-rate update from the device is wrapped in HeartRate. Updates keep coming until
     * stopHrMeasurement is called.
     */
    @Override
    public void startHrMeasurement(final HrMeasurementListener listener) {
        VPOperateManager.getMangerInstance(context).startDetectHeart(this, new IHeartDataListener() {
            @Override
            public void onDataChange(HeartData heartData) {
                if (listener != null) {
                    listener.onHrMeasurement(new HeartRate(heartData));
                }
            }
        });
    }

    /**
     * onStopSuccess is sent right after the stop command is issued, without waiting for a device
     * reply, so it reports only that the request was made.
     */
    @Override
    public void stopHrMeasurement(HrMeasurementListener listener) {
        VPOperateManager.getMangerInstance(context).stopDetectHeart(this);
        if (listener != null) {
            listener.onStopSuccess();
        }
    }

    /**
     * Reads the stored blood-pressure setting and wraps the device's reply in PrivateBpSetting.
     */
    @Override
    public void readPrivateBp(final BpSettingListener listener) {
        VPOperateManager.getMangerInstance(context).readDetectBP(this, new IBPSettingDataListener() {
            @Override
            public void onDataChange(BpSettingData data) {
                if (listener != null) {
                    listener.onBpSetting(new PrivateBpSetting(data));
                }
            }
        });
    }

    /**
     * Builds the SDK setting from the private mode, high and low values, plus the adjust flag set
     * separately. The listener receives the device's reply, not the input.
     */
    @Override
    public void setPrivateBp(PrivateBpSetting setting, final BpSettingListener listener) {
        BpSetting bpSetting = new BpSetting(setting.isPrivateMode(), setting.getHigh(), setting.getLow());
        bpSetting.setAngioAdjuste(setting.isAdjust());
        VPOperateManager.getMangerInstance(context).settingDetectBP(this, new IBPSettingDataListener() {
            @Override
            public void onDataChange(BpSettingData data) {
                if (listener != null) {
                    listener.onBpSetting(new PrivateBpSetting(data));
                }
            }
        }, bpSetting);
    }

    /**
     * true selects the public detection model and false the private one. Each reading is wrapped
     * in BpTest.
     */
    @Override
    public void startTestBp(boolean b, final TestBpListener listener) {
        EBPDetectModel model;
        if (b){
            model = EBPDetectModel.DETECT_MODEL_PUBLIC;
        }else{
            model = EBPDetectModel.DETECT_MODEL_PRIVATE;
        }
        VPOperateManager.getMangerInstance(context).startDetectBP(this, new IBPDetectDataListener() {
            @Override
            public void onDataChange(BpData bpData) {
                if (listener != null) {
                    listener.onTestBp(new BpTest(bpData));
                }
            }
        },model);
    }

    /**
     * Uses the same flag-to-model rule as startTestBp. onStopSuccess follows immediately, without
     * a device reply.
     */
    @Override
    public void stopTestBp(boolean b, TestBpListener listener) {
        EBPDetectModel model;
        if (b){
            model = EBPDetectModel.DETECT_MODEL_PUBLIC;
        }else{
            model = EBPDetectModel.DETECT_MODEL_PRIVATE;
        }
        VPOperateManager.getMangerInstance(context).stopDetectBP(this, model);
        if (listener != null) {
            listener.onStopSuccess();
        }
    }

    /**
     * Any reply status other than READ_SUCCESS is reported as FAIL, so listeners see only these
     * two statuses. The reply must be non-null, because its status is read.
     */
    @Override
    public void readCustomSetting(final SwitchSettingListener listener) {
        VPOperateManager.getMangerInstance(context).readCustomSetting(this, new ICustomSettingDataListener() {
            @Override
            public void OnSettingDataChange(CustomSettingData customSettingData) {
                if (listener != null) {
                    SwitchSetting switchSetting = new SwitchSetting(customSettingData);
                    if (customSettingData.getStatus() == ECustomStatus.READ_SUCCESS) {
                        switchSetting.setStatus(ECustomStatus.READ_SUCCESS);
                    } else {
                        switchSetting.setStatus(ECustomStatus.FAIL);
                    }
                    listener.onSwitchSetting(switchSetting);
                }
            }
        });
    }

    @Override
    public void setCustomSetting(final SwitchSetting switchSetting, final SwitchSettingListener listener) {
        Logger.i(context, tag, "is24mode = " + switchSetting.is24Hour());
        CustomSetting setting = new CustomSetting(
                true,
                switchSetting.getMetricSystem() == EFunctionStatus.SUPPORT_OPEN,
                switchSetting.is24Hour(),
                switchSetting.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN,
                switchSetting.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN,
                switchSetting.getSportOverRemain(),
                switchSetting.getVoiceBpHeart(),
                switchSetting.getFindPhoneUi(),
                switchSetting.getSecondsWatch(),
                switchSetting.getLowSpo2hRemain(),
                switchSetting.getSkin(),
                switchSetting.getAutoIncall(),
                switchSetting.getAutoHrv(),
                switchSetting.getDisconnectRemind(),
                switchSetting.getSOS(),
                switchSetting.getPrecisionSleep(),
                switchSetting.getAutoTemperatureDetect());
        // Long-press lock is not a constructor argument and is set on the setting afterwards.
        setting.setIsOpenLongClickLockScreen(switchSetting.getAutoLock());
        // The temperature unit comes from the saved preference, not from switchSetting, so it
        // follows the app's Celsius choice at the time of the call.
        setting.setTemperatureUnit(SpUtil.getCelsius(context) ? ETemperatureUnit.CELSIUS : ETemperatureUnit.FAHRENHEIT);
        VPOperateManager.getMangerInstance(context).changeCustomSetting(this, new ICustomSettingDataListener() {
            @Override
            public void OnSettingDataChange(CustomSettingData customSettingData) {
                if (listener != null) {
                    if (customSettingData.getStatus() == ECustomStatus.SETTING_SUCCESS) {
                        switchSetting.setStatus(ECustomStatus.SETTING_SUCCESS);
                    } else {
                        switchSetting.setStatus(ECustomStatus.FAIL);
                    }
                    listener.onSwitchSetting(switchSetting);
                }
            }
        }, setting);
    }

    @Override
    public void setLanguage(final DeviceLanguage deviceLanguage, final DeviceLanguageListener listener) {
        ELanguage language;
        DLanguage l = deviceLanguage.getLanguage();
        switch (l) {
            case UNKONW:
                language = ELanguage.UNKONW;
                break;
            case CHINA:
                language = ELanguage.CHINA;
                break;
            case ENGLISH:
                language = ELanguage.ENGLISH;
                break;
            case CHINA_TRADITIONAL:
                language = ELanguage.CHINA_TRADITIONAL;
                break;
            case JAPAN:
                language = ELanguage.JAPAN;
                break;
            case KOREA:
                language = ELanguage.KOREA;
                break;
            case DEUTSCH:
                language = ELanguage.DEUTSCH;
                break;
            case RUSSIA:
                language = ELanguage.RUSSIA;
                break;
            case SPANISH:
                language = ELanguage.SPANISH;
                break;
            case ITALIA:
                language = ELanguage.ITALIA;
                break;
            case FRENCH:
                language = ELanguage.FRENCH;
                break;
            case VIETNAM:
                language = ELanguage.VIETNAM;
                break;
            case PORTUGUESA:
                language = ELanguage.PORTUGUESA;
                break;
            case TURKISH:
                language = ELanguage.TURKISH;
                break;
            default:
                language = ELanguage.ENGLISH;
                break;
        }
        VPOperateManager.getMangerInstance(context).settingDeviceLanguage(this, new ILanguageDataListener() {
            @Override
            public void onLanguageDataChange(LanguageData languageData) {
                if (listener != null) {
                    // OPRATE_SUCCESS maps to SETTING_SUCCESS, and every other reply status maps to
                    // SETTING_FAIL.
                    deviceLanguage.setStatus(languageData.getStauts() == EOprateStauts.OPRATE_SUCCESS ? OptStatus.SETTING_SUCCESS : OptStatus.SETTING_FAIL);
                    listener.onLanguage(deviceLanguage);
                }
            }
        }, language);
    }

    @Override
    public void addFindPhoneListener(final FindPhoneListener listener) {
        // Each findPhone callback from the SDK becomes onFindPhone. removeFindPhoneListener clears
        // it by passing null to the same setter.
        VPOperateManager.getMangerInstance(context).settingFindPhoneListener(new IFindPhonelistener() {
            @Override
            public void findPhone() {
                if (listener != null) {
                    listener.onFindPhone();
                }
            }
        });
    }

    @Override
    public void removeFindPhoneListener() {
        VPOperateManager.getMangerInstance(context).settingFindPhoneListener(null);
    }

    @Override
    public void sendMessage(SendMessage message, SendMessageListener listener) {
        ContentSetting contentSetting = null;
        switch (message.getType()) {
            case PHONE:
                contentSetting = new ContentPhoneSetting(ESocailMsg.PHONE, message.getTitle(), message.getContent());
                break;
            case SMS:
                contentSetting = new ContentSmsSetting(ESocailMsg.SMS, message.getTitle(), message.getContent());
                break;
            case WECHAT:
                contentSetting = new ContentSocailSetting(ESocailMsg.WECHAT, message.getTitle(), message.getContent());
                break;
            case QQ:
                contentSetting = new ContentSocailSetting(ESocailMsg.QQ, message.getTitle(), message.getContent());
                break;
            case SINA:
                contentSetting = new ContentSocailSetting(ESocailMsg.SINA, message.getTitle(), message.getContent());
                break;
            case FACEBOOK:
                contentSetting = new ContentSocailSetting(ESocailMsg.FACEBOOK, message.getTitle(), message.getContent());
                break;
            case TWITTER:
                contentSetting = new ContentSocailSetting(ESocailMsg.TWITTER, message.getTitle(), message.getContent());
                break;
            case FLICKR:
                contentSetting = new ContentSocailSetting(ESocailMsg.FLICKR, message.getTitle(), message.getContent());
                break;
            case LINKIN:
                contentSetting = new ContentSocailSetting(ESocailMsg.LINKIN, message.getTitle(), message.getContent());
                break;
            case WHATS:
                contentSetting = new ContentSocailSetting(ESocailMsg.WHATS, message.getTitle(), message.getContent());
                break;
            case LINE:
                contentSetting = new ContentSocailSetting(ESocailMsg.LINE, message.getTitle(), message.getContent());
                break;
            case INSTAGRAM:
                contentSetting = new ContentSocailSetting(ESocailMsg.INSTAGRAM, message.getTitle(), message.getContent());
                break;
            case SNAPCHAT:
                contentSetting = new ContentSocailSetting(ESocailMsg.SNAPCHAT, message.getTitle(), message.getContent());
                break;
            case SKYPE:
                contentSetting = new ContentSocailSetting(ESocailMsg.SKYPE, message.getTitle(), message.getContent());
                break;
            case GMAIL:
                contentSetting = new ContentSocailSetting(ESocailMsg.GMAIL, message.getTitle(), message.getContent());
                break;
            case OTHER:
                contentSetting = new ContentSocailSetting(ESocailMsg.OTHER, message.getTitle(), message.getContent());
                break;
            default:
                break;
        }
        // onSendSuccess is reported as soon as the command is issued, not when the device
        // confirms.
        VPOperateManager.getMangerInstance(context).sendSocialMsgContent(this, contentSetting);
        if (listener != null) {
            listener.onSendSuccess();
        }
    }

    @Override
    public void setSocialReminder(SocialMsg msg, final SocialMsgListener listener) {
        FunctionSocailMsgData functionSocailMsgData = new FunctionSocailMsgData();
        functionSocailMsgData.setPhone(msg.getPhone());
        functionSocailMsgData.setMsg(msg.getMsg());
        functionSocailMsgData.setWechat(msg.getWechat());
        functionSocailMsgData.setQq(msg.getQq());
        functionSocailMsgData.setSina(msg.getSina());
        functionSocailMsgData.setFacebook(msg.getFacebook());
        functionSocailMsgData.setTwitter(msg.getTwitter());
        functionSocailMsgData.setFlickr(msg.getFlickr());
        functionSocailMsgData.setLinkin(msg.getLinkin());
        functionSocailMsgData.setWhats(msg.getWhats());
        functionSocailMsgData.setLine(msg.getLine());
        functionSocailMsgData.setInstagram(msg.getInstagram());
        functionSocailMsgData.setSnapchat(msg.getSnapchat());
        functionSocailMsgData.setSkype(msg.getSkype());
        functionSocailMsgData.setGmail(msg.getGmail());
        functionSocailMsgData.setOther(msg.getOther());

        // Both reply variants are wrapped back into SocialMsg. If the SDK sends both, the listener
        // hears about the change twice.
        VPOperateManager.getMangerInstance(context).settingSocialMsg(this, new ISocialMsgDataListener() {
            @Override
            public void onSocialMsgSupportDataChange(FunctionSocailMsgData functionSocailMsgData) {
                Logger.i(context, tag, "functionSocailMsgData1111 = " + functionSocailMsgData.toString());
                if (listener != null) {
                    listener.onSocialMsg(new SocialMsg(functionSocailMsgData));
                }
            }

            @Override
            public void onSocialMsgSupportDataChange2(FunctionSocailMsgData functionSocailMsgData) {
                Logger.i(context, tag, "functionSocailMsgData2222 = " + functionSocailMsgData.toString());
                if (listener != null) {
                    listener.onSocialMsg(new SocialMsg(functionSocailMsgData));
                }
            }
        }, functionSocailMsgData);
    }

    @Override
    public void dismissCall(DismissCallListener listener) {
        VPOperateManager.getMangerInstance(context).offhookOrIdlePhone(this);
        if (listener != null) {
            listener.onDismissSuccess();
        }
    }

    @Override
    public void addControlListener(final ControlPhoneListener listener) {
        VPOperateManager.getMangerInstance(context).settingDeviceControlPhone(new IDeviceControlPhoneModelState() {
            @Override
            public void pauseAndPlayMusic() {
                if (listener != null) {
                    listener.onPlayPauseMusic();
                }
            }

            @Override
            public void nextMusic() {
                if (listener != null) {
                    listener.onNextMusic();
                }
            }

            @Override
            public void previousMusic() {
                if (listener != null) {
                    listener.onPreMusic();
                }
            }

            @Override
            public void sos() {
                if (listener != null) {
                    listener.onSos();
                }
            }

            @Override
            public void cliencePhone() {
                if (listener != null) {
                    listener.onSilence();
                }
            }

            @Override
            public void rejectPhone() {
                if (listener != null) {
                    listener.onReject();
                }
            }

            @Override
            public void playMusic() {

            }

            @Override
            public void pauseMusic() {

            }

            @Override
            public void appAnswerCall() {

            }

            @Override
            public void voiceUp() {

            }

            @Override
            public void voiceDown() {

            }

            @Override
            public void oprateMusicSuccess() {

            }

            @Override
            public void oprateMusicFail() {

            }
            @Override
            public void knocknotify(int i) {

            }
            @Override
            public void inPttModel() {

            }
            @Override
            public void outPttModel() {

            }
        });
    }

    @Override
    public void removeControlListener() {
        // Passing null to the same setter detaches the control listener installed by
        // addControlListener.
        VPOperateManager.getMangerInstance(context).settingDeviceControlPhone(null);
    }

    @Override
    public void readLongSeat(final LongSeatListener listener) {
        // Reads the sedentary-reminder setting and wraps the device's reply in LongSeat.
        VPOperateManager.getMangerInstance(context).readLongSeat(this, new ILongSeatDataListener() {
            @Override
            public void onLongSeatDataChange(LongSeatData data) {
                if (listener != null) {
                    listener.onLongSeat(new LongSeat(data));
                }
            }
        });
    }

    @Override
    public void setLongSeat(LongSeat longSeat, final LongSeatListener listener) {
        // Start and end times, threshold and the on/off flag are sent. The listener receives the
        // device's reply as a new LongSeat, not the input.
        LongSeatSetting longSeatSetting = new LongSeatSetting(
                longSeat.getStartHour(),
                longSeat.getStartMinute(),
                longSeat.getEndHour(),
                longSeat.getEndMinute(),
                longSeat.getThreshold(),
                longSeat.isOpen());
        VPOperateManager.getMangerInstance(context).settingLongSeat(this, longSeatSetting, new ILongSeatDataListener() {
            @Override
            public void onLongSeatDataChange(LongSeatData data) {
                if (listener != null) {
                    listener.onLongSeat(new LongSeat(data));
                }
            }
        });
    }

    @Override
    public void readNightTurn(final NightTurnListener listener) {
        // Reads the night-turn setting and wraps the reply in NightTurn.
        VPOperateManager.getMangerInstance(context).readNightTurnWriste(this, new INightTurnWristeDataListener() {
            @Override
            public void onNightTurnWristeDataChange(NightTurnWristeData data) {
                if (listener != null) {
                    listener.onNightTurn(new NightTurn(data));
                }
            }
        });
    }

    @Override
    public void setNightTurn(NightTurn nightTurn, final NightTurnListener listener) {
        // Sends the on/off flag, start and end times and level; the reply is wrapped in a new
        // NightTurn.
        NightTurnWristSetting setting = new NightTurnWristSetting(nightTurn.isNightTureWirsteStatusOpen(),
                nightTurn.getStartTime(),
                nightTurn.getEndTime(),
                nightTurn.getLevel());
        VPOperateManager.getMangerInstance(context).settingNightTurnWriste(this, new INightTurnWristeDataListener() {
            @Override
            public void onNightTurnWristeDataChange(NightTurnWristeData data) {
                if (listener != null) {
                    listener.onNightTurn(new NightTurn(data));
                }
            }
        }, setting);
    }

    @Override
    public void readAlarm(final AlarmListener listener) {
        List<Alarm2Setting> alarmSetting = VPOperateManager.getMangerInstance(context).getAlarm2List();
        AlarmData2 alarmData = null;
        // The cached report is marked ALARM_FULL when it holds alarmMaxSize or more entries (20
        // alarms gives ALARM_FULL, 19 gives READ_SUCCESS). A null cache still produces a
        // READ_SUCCESS report carrying a null list.
        if (alarmSetting != null && alarmSetting.size() >= alarmMaxSize) {
            alarmData = new AlarmData2(EMultiAlarmOprate.ALARM_FULL, alarmSetting);
        } else {
            alarmData = new AlarmData2(EMultiAlarmOprate.READ_SUCCESS, alarmSetting);
        }
        if (listener != null) {
            listener.onAlarm(new Alarm(alarmData));
        }
        VPOperateManager.getMangerInstance(context).readAlarm2(this, new IAlarm2DataListListener() {
            @Override
            public void onAlarmDataChangeListListener(AlarmData2 data) {
                // Null device replies are dropped, so a listener may receive only the cached
                // report.
                if (data != null) {
                    if (listener != null) {
                        listener.onAlarm(new Alarm(data));
                    }
                }
            }
        });
    }


    @Override
    public void deleteAlarm(AlarmConfig alarmSetting, final AlarmListener listener) {
        // The same AlarmConfig-to-Alarm2Setting mapping, id included, is used by addAlarm and
        // modifyAlarm; only the SDK call differs. A non-null reply is wrapped in Alarm.
        Alarm2Setting alarm2Setting = new Alarm2Setting(alarmSetting.getAlarmId(),
                alarmSetting.getAlarmHour(),
                alarmSetting.getAlarmMinute(),
                alarmSetting.getRepeatStatus(),
                alarmSetting.getScene(),
                alarmSetting.getUnRepeatDate(),
                alarmSetting.isOpen());
        VPOperateManager.getMangerInstance(context).deleteAlarm2(this, new IAlarm2DataListListener() {
            @Override
            public void onAlarmDataChangeListListener(AlarmData2 data) {
                if (data != null) {
                    if (listener != null) {
                        listener.onAlarm(new Alarm(data));
                    }
                }
            }
        }, alarm2Setting);
    }

    @Override
    public void addAlarm2(AlarmConfig alarmSetting, AlarmListener listener) {

    }

    @Override
    public void addAlarm(AlarmConfig alarmSetting, final AlarmListener listener) {
        // Builds a full Alarm2Setting from the config and adds it. The listener gets the SDK's
        // alarm data from the reply, and null replies produce no call.
        Alarm2Setting alarm2Setting = new Alarm2Setting(alarmSetting.getAlarmId(),
                alarmSetting.getAlarmHour(),
                alarmSetting.getAlarmMinute(),
                alarmSetting.getRepeatStatus(),
                alarmSetting.getScene(),
                alarmSetting.getUnRepeatDate(),
                alarmSetting.isOpen());
        VPOperateManager.getMangerInstance(context).addAlarm2(this, new IAlarm2DataListListener() {
            @Override
            public void onAlarmDataChangeListListener(AlarmData2 data) {
                if (data != null) {
                    if (listener != null) {
                        listener.onAlarm(new Alarm(data));
                    }
                }
            }
        }, alarm2Setting);
    }

    @Override
    public void modifyAlarm(AlarmConfig alarmSetting, final AlarmListener listener) {
        // The modified alarm is sent with all its fields, including id and on/off state. The reply
        // is handled as in addAlarm.
        Alarm2Setting alarm2Setting = new Alarm2Setting(alarmSetting.getAlarmId(),
                alarmSetting.getAlarmHour(),
                alarmSetting.getAlarmMinute(),
                alarmSetting.getRepeatStatus(),
                alarmSetting.getScene(),
                alarmSetting.getUnRepeatDate(),
                alarmSetting.isOpen());
        VPOperateManager.getMangerInstance(context).modifyAlarm2(this, new IAlarm2DataListListener() {
            @Override
            public void onAlarmDataChangeListListener(AlarmData2 data) {
                if (data != null) {
                    if (listener != null) {
                        listener.onAlarm(new Alarm(data));
                    }
                }
            }
        }, alarm2Setting);
    }

    @Override
    public void readScreenLight(final ScreenLightListener listener) {
        // Reads the brightness schedule and wraps the reply in ScreenLight.
        VPOperateManager.getMangerInstance(context).readScreenLight(this, new IScreenLightListener() {
            @Override
            public void onScreenLightDataChange(ScreenLightData data) {
                if (listener != null) {
                    listener.onScreenLight(new ScreenLight(data));
                }
            }
        });
    }

    @Override
    public void setScreenLight(ScreenLight screenLight, final ScreenLightListener listener) {
        // Start and end times plus the two brightness levels are sent. The listener receives the
        // device's reply as a new ScreenLight.
        ScreenSetting screenSetting = new ScreenSetting(screenLight.getStartHour(),
                screenLight.getStartMinute(),
                screenLight.getEndHour(),
                screenLight.getEndMinute(),
                screenLight.getLevel(),
                screenLight.getOtherLeverl()
        );
        VPOperateManager.getMangerInstance(context).settingScreenLight(this, new IScreenLightListener() {
            @Override
            public void onScreenLightDataChange(ScreenLightData data) {
                if (listener != null) {
                    listener.onScreenLight(new ScreenLight(data));
                }
            }
        }, screenSetting);
    }

    @Override
    public void addTakePhotoListener(final TakePhotoListener listener) {
        VPOperateManager.getMangerInstance(context).startCamera(this, new ICameraDataListener() {
            @Override
            public void OnCameraDataChange(ECameraStatus eCameraStatus) {
                if (eCameraStatus == ECameraStatus.TAKEPHOTO_CAN) {
                    if (listener != null) {
                        listener.onTakePhoto();
                    }
                } else if (eCameraStatus == ECameraStatus.OPEN_SUCCESS) {
                    if (listener != null) {
                        listener.onCanTakePhoto();
                    }
                }
            }
        });
    }

    @Override
    public void removeTakePhotoListener() {
        // Leaves camera mode with a callback that does nothing, so the result of closing is
        // reported to no one.
        VPOperateManager.getMangerInstance(context).stopCamera(this, new ICameraDataListener() {
            @Override
            public void OnCameraDataChange(ECameraStatus eCameraStatus) {
            }
        });
    }

    @Override
    public void clearDevice(ClearDeviceListener listener) {
        VPOperateManager.getMangerInstance(context).clearDeviceData(this);
        if (listener != null) {
            listener.onClearSuccess();
        }
    }

    @Override
    public void checkSpo2MeasureStatus(CheckSpo2Listener listener) {
        if (listener != null) {
            listener.onStatus(3);
        }
    }

    @Override
    public void startTestSpo2(final TestSpo2Listener listener) {
        VPOperateManager.getMangerInstance(context).startDetectSPO2H(this, new ISpo2hDataListener() {
            @Override
            public void onSpO2HADataChange(Spo2hData spo2hData) {
                if (listener != null) {
                    listener.onTestSpo2(spo2hData);
                }
            }
        });
    }

    @Override
    public void stopTestSpo2(final TestSpo2Listener listener) {
        VPOperateManager.getMangerInstance(context).stopDetectSPO2H(this, new ISpo2hDataListener() {
            @Override
            public void onSpO2HADataChange(Spo2hData spo2hData) {

            }
        });
        if (listener != null) {
            listener.onStopSuccess();
        }
    }

    @Override
    public void startTestBreathe(final TestBreatheListener listener) {
        VPOperateManager.getMangerInstance(context).startDetectBreath(this, new IBreathDataListener() {
            @Override
            public void onDataChange(BreathData breathData) {
                Logger.i(context, tag, breathData.toString());

                if (listener != null) {
                    listener.onTestBreathe(breathData);
                }
            }
        });
    }

    @Override
    public void stopTestBreathe(final TestBreatheListener listener) {
        VPOperateManager.getMangerInstance(context).stopDetectBreath(this, new IBreathDataListener() {
            @Override
            public void onDataChange(BreathData breathData) {

            }
        });
        if (listener != null) {
            listener.onStopSuccess();
        }
    }

    @Override
    public void readBattery(final BatteryListener listener) {
        VPOperateManager.getMangerInstance(context).readBattery(this, new IBatteryDataListener() {
            @Override
            public void onDataChange(BatteryData batteryData) {
                // Only the battery level is taken from the reply: the first two values are fixed
                // at 0 and the level goes third. Null replies are dropped.
                if (listener != null && batteryData != null) {
                    listener.onBatteryChange(0, 0, batteryData.getBatteryLevel());
                }
            }
        });
    }

    @Override
    public void readHomeStyle(final HomeStyleListener listener) {
        VPOperateManager.getMangerInstance(context).readScreenStyle(this, new IScreenStyleListener() {
            @Override
            public void onScreenStyleDataChange(ScreenStyleData screenStyleData) {
                if (listener != null) {
                    Logger.i(context, tag, "screenStyleData = " + screenStyleData.toString());
                    listener.onHomeStyle(new HomeStyle(screenStyleData));
                }
            }
        });
    }

    @Override
    public void setHomeStyle(int index, final HomeStyleListener listener) {
        VPOperateManager.getMangerInstance(context).settingScreenStyle(this, new IScreenStyleListener() {
            @Override
            public void onScreenStyleDataChange(ScreenStyleData screenStyleData) {
                Logger.i(context, tag, "screenStyleData = " + screenStyleData.toString());
                if (listener != null) {
                    HomeStyle style = new HomeStyle();
                    style.setOptStatus(screenStyleData.getStatus());
                    style.setStyle(screenStyleData.getScreenIndex());
                    listener.onHomeStyle(style);
                }
            }
        }, index);
    }

    @Override
    public void readTimer(final TimerDataListener listener) {
        VPOperateManager.getMangerInstance(context).readCountDown(this, new ICountDownListener() {
            @Override
            public void OnCountDownDataChange(CountDownData countDownData) {
                if (listener != null) {
                    TimerData timerData = new TimerData();
                    timerData.setOperateSuccess(countDownData.isOprateSuccess());
                    timerData.setStatus(countDownData.getStatus());
                    timerData.setOpen(countDownData.isOpenWatchUI());
                    timerData.setCountByApp(!countDownData.isCountDownByWatch());
                    timerData.setTimerSeconds(countDownData.getCountDownSecondWatch());
                    timerData.setCountSeconds(countDownData.getCountDownSecondApp());
                    timerData.setSupportAutoCount(true);
                    timerData.setSupportNormalCount(true);
                    listener.onTimerDataChanged(timerData);
                }
            }
        });
    }

    @Override
    public void setTimer(TimerData timerData, final TimerDataListener listener) {
        // Sends the seconds, open state and app-counting flag. The reply is converted exactly as
        // in readTimer, into a new TimerData rather than the one passed in.
        CountDownSetting countDownSetting = new CountDownSetting(timerData.getTimerSeconds(), timerData.isOpen(), timerData.isCountByApp());
        VPOperateManager.getMangerInstance(context).settingCountDown(this, countDownSetting, new ICountDownListener() {
            @Override
            public void OnCountDownDataChange(CountDownData countDownData) {
                if (listener != null) {
                    TimerData timerData = new TimerData();
                    timerData.setOperateSuccess(countDownData.isOprateSuccess());
                    timerData.setStatus(countDownData.getStatus());
                    timerData.setOpen(countDownData.isOpenWatchUI());
                    timerData.setCountByApp(!countDownData.isCountDownByWatch());
                    timerData.setTimerSeconds(countDownData.getCountDownSecondWatch());
                    timerData.setCountSeconds(countDownData.getCountDownSecondApp());
                    timerData.setSupportAutoCount(true);
                    timerData.setSupportNormalCount(true);
                    listener.onTimerDataChanged(timerData);
                }
            }
        });
    }

    @Override
    public void readScreenLightTime(final ScreenLightTimeListener listener) {
        VPOperateManager.getMangerInstance(context).readScreenLightTime(this, new IScreenLightTimeListener() {
            @Override
            public void onScreenLightTimeDataChange(ScreenLightTimeData screenLightTimeData) {
                if (listener != null) {
                    ScreenLightTime time = new ScreenLightTime();
                    time.setStatus(screenLightTimeData.getScreenLightState());
                    time.setDuration(screenLightTimeData.getCurrentDuration());
                    time.setMaxDuration(screenLightTimeData.getMaxDuration());
                    time.setMinDuration(screenLightTimeData.getMinDuration());
                    listener.onScreenLightTime(time);
                }
            }
        });
    }

    @Override
    public void setScreenLightTime(int time, final ScreenLightTimeListener listener) {
        VPOperateManager.getMangerInstance(context).setScreenLightTime(this, new IScreenLightTimeListener() {
            @Override
            public void onScreenLightTimeDataChange(ScreenLightTimeData screenLightTimeData) {
                if (listener != null) {
                    ScreenLightTime screenLightTime = new ScreenLightTime();
                    screenLightTime.setStatus(screenLightTimeData.getScreenLightState());
                    screenLightTime.setDuration(screenLightTimeData.getCurrentDuration());
                    listener.onScreenLightTime(screenLightTime);
                }
            }
        }, time);
    }

    @Override
    public void readHeartRateReminder(final HeartRateReminderListener listener) {
        VPOperateManager.getMangerInstance(context).readHeartWarning(this, new IHeartWaringDataListener() {
            @Override
            public void onHeartWaringDataChange(HeartWaringData heartWaringData) {
                if (listener != null) {
                    HeartRateReminder reminder = new HeartRateReminder();
                    reminder.setStatus(heartWaringData.getStatus());
                    reminder.setOpen(heartWaringData.isOpen());
                    reminder.setMaxRate(heartWaringData.getHeartHigh());
                    reminder.setMinRate(heartWaringData.getHeartLow());
                    listener.onHeartRateReminder(reminder);
                }
            }
        });
    }

    @Override
    public void setHeartRateReminder(final HeartRateReminder reminder, final HeartRateReminderListener listener) {
        HeartWaringSetting heartWaringSetting = new HeartWaringSetting(reminder.getMaxRate(), reminder.getMinRate(), reminder.isOpen());
        VPOperateManager.getMangerInstance(context).settingHeartWarning(this, new IHeartWaringDataListener() {
            @Override
            public void onHeartWaringDataChange(HeartWaringData heartWaringData) {
                if (listener != null) {
                    reminder.setStatus(heartWaringData.getStatus());
                    listener.onHeartRateReminder(reminder);
                }
            }
        }, heartWaringSetting);
    }

    @Override
    public void resetPwd(String pwd, final PwdListener pwdListener) {
        VPOperateManager.getMangerInstance(context).modifyDevicePwd(this, new IPwdDataListener() {
            @Override
            public void onPwdDataChange(PwdData pwdData) {
                if (pwdListener != null) {
                    PwdInfo pwdInfo = new PwdInfo(pwdData);
                    pwdListener.onPwd(pwdInfo);
                }
            }
        }, pwd);
    }

    @Override
    public void setWearDetect(final boolean isOpen, final WearDetectListener listener) {
        CheckWearSetting checkWearSetting = new CheckWearSetting();
        checkWearSetting.setOpen(isOpen);
        VPOperateManager.getMangerInstance(context).setttingCheckWear(this, new ICheckWearDataListener() {
            @Override
            public void onCheckWearDataChange(CheckWearData checkWearData) {
                if (listener != null) {
                    WearDetect wearDetect = new WearDetect();
                    wearDetect.setOpen(isOpen);
                    if (checkWearData.getCheckWearState() == ECheckWear.OPEN_SUCCESS || checkWearData.getCheckWearState() == ECheckWear.CLOSE_SUCCESS) {
                        wearDetect.setOptStatus(OptStatus.SETTING_SUCCESS);
                    } else {
                        wearDetect.setOptStatus(OptStatus.SETTING_FAIL);
                    }
                    listener.onWearDetect(wearDetect);
                }
            }
        }, checkWearSetting);
    }

    @Override
    public void enterDfu(DfuListener listener) {
        VPOperateManager.getMangerInstance(context).enterOad(this);
        if (listener != null) {
            listener.enterDfuSuccess();
        }
    }

    @Override
    public void setWeatherData(WeatherData weatherData, IWeatherStatusDataListener listener) {
        VPOperateManager.getMangerInstance(context).settingWeatherData(this, weatherData, listener);
    }

    @Override
    public void syncTime(final OptListener listener) {
        long time = System.currentTimeMillis();
        int year = DateUtil.getYear(time);
        int month = DateUtil.getMonth(time);
        int day = DateUtil.getDay(time);
        int hour = DateUtil.getHour(time);
        int minute = DateUtil.getMinute(time);
        int second = DateUtil.getSeconds(time);
        DeviceTimeSetting setting = new DeviceTimeSetting(year, month, day, hour, minute, second);
        if (is24Model) {
            setting.seteTimeMode(ETimeMode.MODE_24);
        } else {
            setting.seteTimeMode(ETimeMode.MODE_12);
        }
        VPOperateManager.getMangerInstance(context).settingTime(this, new IResponseListener() {
            @Override
            public void response(int i) {
                if (i == 1) {
                    listener.onSuccess();
                } else {
                    listener.onFail();
                }
            }
        }, setting);
    }

    @Override
    public void setTimeUnit(OptListener listener) {
        boolean is24Mode = PhoneSystemUtil.is24Hour(context);
        int type = SpUtil.getTimeUnit(context);
        long time = System.currentTimeMillis();
        int year = DateUtil.getYear(time);
        int month = DateUtil.getMonth(time);
        int day = DateUtil.getDay(time);
        int hour = DateUtil.getHour(time);
        int minute = DateUtil.getMinute(time);
        int second = DateUtil.getSeconds(time);
        DeviceTimeSetting setting = new DeviceTimeSetting(year, month, day, hour, minute, second);
        if (type == 1) {
            if (is24Mode) {
                setting.seteTimeMode(ETimeMode.MODE_24);
            } else {
                setting.seteTimeMode(ETimeMode.MODE_12);
            }
        } else if (type == 2) {
            setting.seteTimeMode(ETimeMode.MODE_24);
        } else if (type == 3) {
            setting.seteTimeMode(ETimeMode.MODE_12);
        }
        // Same response rule as syncTime: 1 is success and anything else failure, with the
        // listener invoked unchecked.
        VPOperateManager.getMangerInstance(context).settingTime(this, new IResponseListener() {
            @Override
            public void response(int i) {
                if (i == 1) {
                    listener.onSuccess();
                } else {
                    listener.onFail();
                }
            }
        }, setting);
    }

    private DeviceTimeSetting formatTime(String currTime) {
        int y = 0, m = 0, d = 0;
        int h = 0, min = 0, s = 0;

        String[] times = currTime.split(" ");
        if (times.length > 0) {
            String[] dates = times[0].split("-");
            String[] timesTemp = times[0].split("-");
            if (dates.length > 0) {
                y = Integer.parseInt(dates[0]);
                m = Integer.parseInt(dates[1]);
                d = Integer.parseInt(dates[2]);
            }
            if (timesTemp.length > 0) {
                h = Integer.parseInt(timesTemp[0]);
                min = Integer.parseInt(timesTemp[1]);
                s = Integer.parseInt(timesTemp[2]);
            }
        }
        return null;
    }

    /**
     * Readings of 95 or more pass through. Below that, bits 2 and 3 of temp1 are extracted; when
     * they equal 1 the value becomes 0x60, otherwise the reading stays. For spo2 90: temp1 0x04
     * gives (0x04 & 0x0C) >> 2 = 1, so the result is 0x60; temp1 0x08 gives 2, so 90 stays; spo2
     * 97 stays whatever temp1 is.
     */
    private int parseSpo2ValueWithApnea(int spo2, int temp1){
        if (spo2 >= 95) {
            return spo2;
        } else {
            int apnea = (temp1 & 0x0C) >> 2;
            if (apnea == 1) {
                return 0x60;
            } else {
                return spo2;
            }
        }
    }

    @Override
    public void checkSportRateStatus(SportRateListener listener) {

    }

    @Override
    public void checkTemperatureStatus(CheckTemperatureListener listener) {

    }

    @Override
    public void deleteAlarm2(AlarmConfig alarmSetting, AlarmListener listener) {

    }

    @Override
    public void findDevice(FindDeviceListener listener) {

    }

    @Override
    public void getAudioSwitch(AudioSwitchBackListener audioSwitchBackListener) {

    }

    @Override
    public void getEarAddress(EarAddressListener earAddressListener) {

    }

    @Override
    public void getEarPhoneState(EarStateListener earStateListener) {

    }

    @Override
    public void initHrControl(String s, HrDetectListener hrDetectListener) {

    }

    @Override
    public void initHrControl2(String s, boolean b, HrDetectListener hrDetectListener) {

    }

    @Override
    public void modifyAlarm2(AlarmConfig alarmSetting, AlarmListener listener) {

    }

    /**
     * IBleWriteResponse callback for the write results of every command that passes this object.
     * No action is taken on them, so each method reports outcomes only through its data callback
     * or immediately after issuing the command.
     */
    @Override
    public void onResponse(int i) {

    }

    @Override
    public void queryEarStatus(EarStatusListener earStatusListener) {

    }

    @Override
    public void readAlarm2(AlarmListener listener) {

    }

    @Override
    public void readBp2Control(BpControlListener bpControlListener) {

    }

    @Override
    public void readCusStatus(CusStatusListener cusStatusListener) {

    }

    @Override
    public void readCustomUi(CustomUiListener customUiListener) {

    }

    @Override
    public void readDefaultPager(DefaultPagerConfigListener defaultPagerConfigListener) {

    }

    @Override
    public void readDeviceDateFormat(DeviceDateFormatListener deviceDateFormatListener) {

    }

    @Override
    public boolean readDeviceStatus() {
        return false;
    }

    @Override
    public void readDisturb(DisturbListener disturbListener) {

    }

    @Override
    public void readDrinkWater(DrinkWaterListener drinkWaterListener) {

    }

    @Override
    public boolean readHealth(ReadHealthListener readHealthListener) {
        return false;
    }

    @Override
    public void readHighHeartRateSwitch(HighHeartRateSwitchListener highHeartRateSwitchListener) {

    }

    @Override
    public void readHrDetect(HrDetectListener hrDetectListener) {

    }

    @Override
    public void readHypoxiaSwitch(HypoxiaSwitchListener hypoxiaSwitchListener) {

    }

    @Override
    public void readMedical(MedicalListener medicalListener) {

    }

    @Override
    public void readMeeting(MeetingListener meetingListener) {

    }

    @Override
    public void readSilenceOtaStatus(SilenceOtaStatusListener silenceOtaStatusListener) {

    }

    @Override
    public void readSilenceUpgradeModel(SilenceUpgradeListener silenceUpgradeListener) {

    }

    @Override
    public void readSleepAllSwitch(SleepAllSwitchListener sleepAllSwitchListener) {

    }

    @Override
    public void readTemperatureSetting(TemperatureSettingListener temperatureSettingListener) {

    }

    @Override
    public void readTodaySleep(TodaySleepListener todaySleepListener) {

    }

    @Override
    public void requestSpo2Continuous(Spo2ContinuousListener spo2ContinuousListener) {

    }

    @Override
    public void sendDefaultPager(DefaultPagerData defaultPagerData, DefaultPagerDataListener defaultPagerDataListener) {

    }

    @Override
    public boolean setAddressBookToDevice(SendAddressBook sendAddressBook, AddressBookToDeviceListener addressBookToDeviceListener) {
        return false;
    }

    @Override
    public void setAudioSwitch(int i) {

    }

    @Override
    public void setBp2Control(ApplicationLayerBp2ControlPacket applicationLayerBp2ControlPacket, BpControlListener bpControlListener) {

    }

    @Override
    public void setCustomUi(ApplicationLayerCustomUiPacket applicationLayerCustomUiPacket, CustomUiListener customUiListener) {

    }

    @Override
    public boolean setDebugNotify(boolean b) {
        return false;
    }

    @Override
    public void setDefaultPager(DefaultPagerConfig defaultPagerConfig, DefaultPagerConfigListener defaultPagerConfigListener) {

    }

    @Override
    public void setDeviceDateFormat(DeviceDateFormat deviceDateFormat, DeviceDateFormatListener deviceDateFormatListener) {

    }

    @Override
    public void setDisturb(Disturb disturb, DisturbListener disturbListener) {

    }

    @Override
    public void setDrinkWater(DrinkWater drinkWater, DrinkWaterListener drinkWaterListener) {

    }

    @Override
    public boolean setEcgTestNotify(boolean b) {
        return false;
    }

    @Override
    public void setFullSync(SettingFullSyncListener settingFullSyncListener) {

    }

    @Override
    public void setHighHeartRateSwitch(ApplicationLayerHighHeartRatePacket applicationLayerHighHeartRatePacket, HighHeartRateSwitchListener highHeartRateSwitchListener) {

    }

    @Override
    public void setHrControl(HrDetectListener hrDetectListener) {

    }

    @Override
    public void setHrDetect(HrDetect hrDetect, HrDetectListener hrDetectListener) {

    }

    @Override
    public boolean setHrNotify(boolean b) {
        return false;
    }

    @Override
    public void setHypoxiaSwitch(boolean b, HypoxiaSwitchListener hypoxiaSwitchListener) {

    }

    @Override
    public void setMedical(Medical medical, MedicalListener medicalListener) {

    }

    @Override
    public void setMeeting(Meeting meeting, MeetingListener meetingListener) {

    }

    @Override
    public void setMusicStatus(ApplicationLayerMusicPlayerPacket applicationLayerMusicPlayerPacket, MusicStatusListener musicStatusListener) {

    }

    @Override
    public boolean setSOSNumberToDevice(SendAddressBook sendSOSNumber, SOSNumberToDeviceListener sosNumberToDeviceListener) {
        return false;
    }

    @Override
    public void setSilenceUpgradeModel(int i, SilenceUpgradeListener silenceUpgradeListener) {

    }

    @Override
    public void setSleepAdjust(TodaySleep todaySleep, SleepAdjustListener sleepAdjustListener) {

    }

    @Override
    public void setSleepAllSwitch(boolean b, SleepAllSwitchListener sleepAllSwitchListener) {

    }

    @Override
    public void setSpo2Continuous(boolean b, int i) {

    }

    @Override
    public void setTemperatureSetting(ApplicationLayerTemperatureControlPacket applicationLayerTemperatureControlPacket, TemperatureSettingListener temperatureSettingListener) {

    }

    @Override
    public void setTemperatureUnit(boolean b, TemperatureSettingListener temperatureSettingListener) {

    }

    @Override
    public boolean startEcgTest(EcgTestListener ecgTestListener) {
        return false;
    }

    @Override
    public void startSportRate(SportRateListener sportRateListener) {

    }

    @Override
    public void startTemperatureMeasure(StartTemperatureMeasureListener startTemperatureMeasureListener) {

    }

    @Override
    public boolean stopEcgTest(EcgTestListener ecgTestListener) {
        return false;
    }

    @Override
    public void stopSportRate(SportRateListener sportRateListener) {

    }

    @Override
    public void stopTemperature(StopTemperatureMeasureListener stopTemperatureMeasureListener) {

    }
}
