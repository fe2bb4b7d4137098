// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement with only the
// members the app calls. Instead of Bluetooth it talks to the in-memory VepWatch; every reply is posted to the
// main thread, in the order the watch gives it.
package com.evmero.protocol;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evmero.protocol.listener.base.IABleConnectStatusListener;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.base.IConnectResponse;
import com.evmero.protocol.listener.base.INotifyResponse;
import com.evmero.protocol.listener.data.IAlarm2DataListListener;
import com.evmero.protocol.listener.data.IAllSetDataListener;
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
import com.evmero.protocol.listener.data.IECGDetectListener;
import com.evmero.protocol.listener.data.IFatigueDataListener;
import com.evmero.protocol.listener.data.IFindPhonelistener;
import com.evmero.protocol.listener.data.IHRVOriginDataListener;
import com.evmero.protocol.listener.data.IHeartDataListener;
import com.evmero.protocol.listener.data.IHeartWaringDataListener;
import com.evmero.protocol.listener.data.ILanguageDataListener;
import com.evmero.protocol.listener.data.ILongSeatDataListener;
import com.evmero.protocol.listener.data.ILowPowerListener;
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
import com.evmero.protocol.listener.data.ISportModelOriginListener;
import com.evmero.protocol.listener.data.IWeatherStatusDataListener;
import com.evmero.protocol.listener.data.IWomenDataListener;
import com.evmero.protocol.listener.oad.OnUpdateCheckListener;
import com.evmero.protocol.model.datas.AlarmData2;
import com.evmero.protocol.model.datas.AllSetData;
import com.evmero.protocol.model.datas.BatteryData;
import com.evmero.protocol.model.datas.BpData;
import com.evmero.protocol.model.datas.BpSettingData;
import com.evmero.protocol.model.datas.BreathData;
import com.evmero.protocol.model.datas.CheckWearData;
import com.evmero.protocol.model.datas.CountDownData;
import com.evmero.protocol.model.datas.EcgDetectInfo;
import com.evmero.protocol.model.datas.EcgDetectResult;
import com.evmero.protocol.model.datas.EcgDetectState;
import com.evmero.protocol.model.datas.FatigueData;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.HeartData;
import com.evmero.protocol.model.datas.HeartWaringData;
import com.evmero.protocol.model.datas.LanguageData;
import com.evmero.protocol.model.datas.LongSeatData;
import com.evmero.protocol.model.datas.LowPowerData;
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
import com.evmero.protocol.model.datas.SportModelOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginItemData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.datas.WeatherStatusData;
import com.evmero.protocol.model.datas.WomenData;
import com.evmero.protocol.model.datas.weather.WeatherData;
import com.evmero.protocol.model.enums.EAllSetStatus;
import com.evmero.protocol.model.enums.EBPDetectModel;
import com.evmero.protocol.model.enums.EBPStatus;
import com.evmero.protocol.model.enums.ECameraStatus;
import com.evmero.protocol.model.enums.ECheckWear;
import com.evmero.protocol.model.enums.ECountDownStatus;
import com.evmero.protocol.model.enums.ECpuType;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EHeartWaringStatus;
import com.evmero.protocol.model.enums.ELanguage;
import com.evmero.protocol.model.enums.ELongSeatStatus;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.evmero.protocol.model.enums.ENightTurnWristeStatus;
import com.evmero.protocol.model.enums.EOprateStauts;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.evmero.protocol.model.enums.EScreenLight;
import com.evmero.protocol.model.enums.EScreenLightTime;
import com.evmero.protocol.model.enums.EScreenStyle;
import com.evmero.protocol.model.enums.ETimeMode;
import com.evmero.protocol.model.enums.EWeatherOprateStatus;
import com.evmero.protocol.model.settings.Alarm2Setting;
import com.evmero.protocol.model.settings.AllSetSetting;
import com.evmero.protocol.model.settings.BpSetting;
import com.evmero.protocol.model.settings.CheckWearSetting;
import com.evmero.protocol.model.settings.ContentSetting;
import com.evmero.protocol.model.settings.CountDownSetting;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.CustomSettingData;
import com.evmero.protocol.model.settings.DeviceTimeSetting;
import com.evmero.protocol.model.settings.HeartWaringSetting;
import com.evmero.protocol.model.settings.LongSeatSetting;
import com.evmero.protocol.model.settings.NightTurnWristSetting;
import com.evmero.protocol.model.settings.OadSetting;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.model.settings.ScreenSetting;
import com.evmero.protocol.model.settings.WeatherStatusSetting;
import com.evmero.protocol.model.settings.WomenSetting;
import com.evmero.protocol.util.HrvScoreUtil;
import com.evmero.protocol.util.VPLogger;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry point of the SDK: every command goes to the watch in range (VepWatch) and its answer comes back
 * through the listener of the call. Write results: 0 = done, -1 = no watch connected.
 */
public class VPOperateManager {

    /** Write result: the command reached the watch. */
    public static final int CODE_SUCCESS = 0;
    /** Write result: no watch is connected. */
    public static final int CODE_NOT_CONNECTED = -1;
    /** Connection status passed to IABleConnectStatusListener. */
    public static final int STATUS_CONNECTED = 16;
    public static final int STATUS_DISCONNECTED = 32;

    private static final int MAX_ALARMS = 20;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, IABleConnectStatusListener> STATUS_LISTENERS = new ConcurrentHashMap<>();
    private static volatile VPOperateManager instance;

    private boolean scanning;
    private SearchResponse scanResponse;
    private IHeartDataListener heartListener;
    private IBPDetectDataListener bpListener;
    private ISpo2hDataListener spo2Listener;
    private IBreathDataListener breathListener;
    private IFatigueDataListener fatigueListener;
    private IECGDetectListener ecgListener;
    private List<Alarm2Setting> alarmCache = new ArrayList<>();

    private VPOperateManager() {
    }

    public static VPOperateManager getMangerInstance(Context context) {
        if (instance == null) {
            synchronized (VPOperateManager.class) {
                if (instance == null) {
                    instance = new VPOperateManager();
                }
            }
        }
        return instance;
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }

    static void notifyConnectStatus(String mac, int status) {
        if (mac == null) {
            return;
        }
        for (Map.Entry<String, IABleConnectStatusListener> e : STATUS_LISTENERS.entrySet()) {
            if (e.getKey().equalsIgnoreCase(mac)) {
                final IABleConnectStatusListener l = e.getValue();
                post(() -> l.onConnectStatusChanged(mac, status));
            }
        }
    }

    private static VepWatch watch() {
        return VepWatch.get();
    }

    /** Answers the write callback; false (and -1 to the caller) when no watch is connected. */
    private static boolean write(IBleWriteResponse response, String command) {
        boolean ok = watch().isConnected();
        VPLogger.d(command + (ok ? "" : " (not connected)"));
        if (response != null) {
            final int code = ok ? CODE_SUCCESS : CODE_NOT_CONNECTED;
            post(() -> response.onResponse(code));
        }
        return ok;
    }

    // ------------------------------------------------------------------ scan and connection

    /** Reports the watch in range if it advertises, then stops. */
    public void startScanDevice(SearchResponse response) {
        if (response == null) {
            return;
        }
        scanning = true;
        scanResponse = response;
        final VepWatch w = watch();
        post(() -> {
            response.onSearchStarted();
            String mac = w.getMac();
            if (mac != null && !w.isConnected()) {
                SearchResult result = new SearchResult();
                result.address = mac;
                result.name = w.getName();
                result.rssi = w.getRssi();
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null && BluetoothAdapter.checkBluetoothAddress(mac.toUpperCase())) {
                    result.device = adapter.getRemoteDevice(mac.toUpperCase());
                }
                response.onDeviceFounded(result);
            }
            if (scanning && scanResponse == response) {
                scanning = false;
                scanResponse = null;
                response.onSearchStopped();
            }
        });
    }

    public void stopScanDevice() {
        final SearchResponse response = scanResponse;
        if (scanning && response != null) {
            scanning = false;
            scanResponse = null;
            post(response::onSearchCanceled);
        }
    }

    public void registerConnectStatusListener(String mac, IABleConnectStatusListener listener) {
        if (mac == null) {
            return;
        }
        if (listener == null) {
            STATUS_LISTENERS.remove(mac);
        } else {
            STATUS_LISTENERS.put(mac, listener);
        }
    }

    /** Connects to the watch with this address: connectState 0 and notifyState 0 on success, -1 otherwise. */
    public void connectDevice(String mac, IConnectResponse connectResponse, INotifyResponse notifyResponse) {
        final boolean ok = watch().connect(mac);
        VPLogger.d("connectDevice " + mac + " -> " + ok);
        post(() -> {
            if (connectResponse != null) {
                connectResponse.connectState(ok ? CODE_SUCCESS : CODE_NOT_CONNECTED, null, false);
            }
            if (ok && notifyResponse != null) {
                notifyResponse.notifyState(CODE_SUCCESS);
            }
        });
        if (ok) {
            notifyConnectStatus(mac, STATUS_CONNECTED);
        }
    }

    public void disconnectWatch(IBleWriteResponse response) {
        VepWatch w = watch();
        boolean was = write(response, "disconnectWatch");
        if (was) {
            w.setConnected(false);
            stopMeasurements();
            notifyConnectStatus(w.getMac(), STATUS_DISCONNECTED);
        }
    }

    private void stopMeasurements() {
        heartListener = null;
        bpListener = null;
        spo2Listener = null;
        breathListener = null;
        fatigueListener = null;
        ecgListener = null;
    }

    /**
     * Checks the password; when it matches, the watch takes the phone's 12/24 h mode and reports what it
     * supports, its message switches and its custom switches.
     */
    public void confirmDevicePwd(IBleWriteResponse response, IPwdDataListener pwdListener,
            IDeviceFuctionDataListener functionListener, ISocialMsgDataListener socialListener,
            ICustomSettingDataListener customListener, String pwd, boolean is24Hour) {
        if (!write(response, "confirmDevicePwd")) {
            return;
        }
        final VepWatch w = watch();
        final boolean match;
        final FunctionDeviceSupportData functions;
        final FunctionSocailMsgData social;
        final CustomSettingData custom;
        final PwdData pwdData;
        synchronized (w) {
            match = w.getPassword().equals(pwd);
            if (match) {
                w.is24Hour = is24Hour;
                w.setCustomSetting(withStatus(w.getCustomSetting(), ECustomStatus.READ_SUCCESS, is24Hour));
            }
            pwdData = new PwdData(match ? EPwdStatus.CHECK_AND_TIME_SUCCESS : EPwdStatus.CHECK_FAIL,
                    w.getDeviceNumber(), w.getDeviceVersion(), w.getDeviceTestVersion(), w.getWearDetectFunction());
            functions = w.getFunctions();
            social = copy(w.getSocialMsg());
            custom = w.getCustomSetting();
        }
        post(() -> {
            if (pwdListener != null) {
                pwdListener.onPwdDataChange(pwdData);
            }
            if (!match) {
                return;
            }
            if (functionListener != null) {
                functionListener.onFunctionSupportDataChange(functions);
            }
            if (socialListener != null) {
                socialListener.onSocialMsgSupportDataChange(social);
            }
            if (customListener != null) {
                customListener.OnSettingDataChange(custom);
            }
        });
    }

    public void modifyDevicePwd(IBleWriteResponse response, IPwdDataListener listener, String pwd) {
        if (!write(response, "modifyDevicePwd")) {
            return;
        }
        VepWatch w = watch();
        PwdData data;
        synchronized (w) {
            w.setPassword(pwd);
            data = new PwdData(EPwdStatus.SETTING_SUCCESS, w.getDeviceNumber(), w.getDeviceVersion(),
                    w.getDeviceTestVersion(), w.getWearDetectFunction());
        }
        if (listener != null) {
            post(() -> listener.onPwdDataChange(data));
        }
    }

    public void syncPersonInfo(IBleWriteResponse response, IPersonInfoDataListener listener, PersonInfoData info) {
        if (!write(response, "syncPersonInfo")) {
            return;
        }
        VepWatch w = watch();
        synchronized (w) {
            w.personInfo = info;
        }
        if (listener != null) {
            post(() -> listener.OnPersoninfoDataChange(EOprateStauts.OPRATE_SUCCESS));
        }
    }

    public void settingTime(IBleWriteResponse response, IResponseListener listener, DeviceTimeSetting setting) {
        final boolean ok = write(response, "settingTime");
        if (ok) {
            VepWatch w = watch();
            synchronized (w) {
                w.time = setting;
                if (setting.geteTimeMode() != null) {
                    w.is24Hour = setting.geteTimeMode() == ETimeMode.MODE_24;
                }
            }
        }
        if (listener != null) {
            post(() -> listener.response(ok ? 1 : 0));
        }
    }

    public void enterOad(IBleWriteResponse response) {
        if (write(response, "enterOad")) {
            watch().setOadMode(true);
        }
    }

    public void clearDeviceData(IBleWriteResponse response) {
        if (write(response, "clearDeviceData")) {
            watch().clearRecords();
        }
    }

    public void readBattery(IBleWriteResponse response, IBatteryDataListener listener) {
        if (write(response, "readBattery") && listener != null) {
            BatteryData data = new BatteryData(watch().getBatteryLevel());
            post(() -> listener.onDataChange(data));
        }
    }

    // ------------------------------------------------------------------ records

    /** Days between the given yyyy-MM-dd and today (0 = today); -1 when the date cannot be read. */
    private static int daysAgo(String date) {
        if (date == null || date.length() < 10) {
            return -1;
        }
        try {
            Calendar day = Calendar.getInstance();
            day.clear();
            day.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(5, 7)) - 1,
                    Integer.parseInt(date.substring(8, 10)));
            Calendar today = Calendar.getInstance();
            Calendar t = Calendar.getInstance();
            t.clear();
            t.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
            return (int) Math.round((t.getTimeInMillis() - day.getTimeInMillis()) / 86400000.0);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Oldest day (days ago) a read starting at `day` covers; the watch keeps watchDay days (0 = no limit). */
    private static int oldest(int day, int watchDay) {
        int d = Math.max(day, 0);
        return watchDay > 0 ? Math.min(d, watchDay - 1) : d;
    }

    private static String dateOfHalfHour(OriginHalfHourData data) {
        if (data.getHalfHourSportDatas() != null && !data.getHalfHourSportDatas().isEmpty()) {
            return data.getHalfHourSportDatas().get(0).getDate();
        }
        if (data.getHalfHourBps() != null && !data.getHalfHourBps().isEmpty()) {
            return data.getHalfHourBps().get(0).getDate();
        }
        return null;
    }

    private static String dateOfSleep(SleepData s) {
        if (s.getDate() != null) {
            return s.getDate();
        }
        return s.getSleepUp() == null ? null : s.getSleepUp().getDateForDb();
    }

    private static TimeData copy(TimeData t) {
        return t == null ? null : new TimeData(t.year, t.month, t.day, t.hour, t.minute, t.second);
    }

    /** The app joins and re-dates sleep records in place, so it gets copies. */
    private static SleepData copy(SleepData s) {
        if (s instanceof SleepPrecisionData) {
            SleepPrecisionData p = (SleepPrecisionData) s;
            return new SleepPrecisionData(p.getDate(), copy(p.getSleepDown()), copy(p.getSleepUp()), p.getSleepLine(),
                    p.getAllSleepTime(), p.getDeepSleepTime(), p.getLowSleepTime(), p.getWakeCount(),
                    p.getSleepQulity(), p.getCali_flag(), p.getNext(), p.getLaster());
        }
        return new SleepData(s.getDate(), copy(s.getSleepDown()), copy(s.getSleepUp()), s.getSleepLine(),
                s.getAllSleepTime(), s.getDeepSleepTime(), s.getLowSleepTime(), s.getWakeCount(), s.getSleepQulity(),
                s.getCali_flag());
    }

    /** The app rewrites half-hour step values in place, so it gets copies. */
    private static OriginHalfHourData copy(OriginHalfHourData d) {
        List<HalfHourSportData> sports = null;
        if (d.getHalfHourSportDatas() != null) {
            sports = new ArrayList<>();
            for (HalfHourSportData s : d.getHalfHourSportDatas()) {
                sports.add(new HalfHourSportData(copy(s.getTime()), s.getStepValue(), s.getSportValue(),
                        s.getDisValue(), s.getCalValue()));
            }
        }
        int allStep = 0;
        if (sports != null) {
            for (HalfHourSportData s : sports) {
                allStep += s.getStepValue();
            }
        }
        return new OriginHalfHourData(null, sports,
                d.getHalfHourBps() == null ? null : new ArrayList<>(d.getHalfHourBps()), allStep);
    }

    private static FunctionSocailMsgData copy(FunctionSocailMsgData s) {
        FunctionSocailMsgData c = new FunctionSocailMsgData();
        c.setPhone(s.getPhone());
        c.setMsg(s.getMsg());
        c.setWechat(s.getWechat());
        c.setQq(s.getQq());
        c.setSina(s.getSina());
        c.setFacebook(s.getFacebook());
        c.setTwitter(s.getTwitter());
        c.setFlickr(s.getFlickr());
        c.setLinkin(s.getLinkin());
        c.setWhats(s.getWhats());
        c.setLine(s.getLine());
        c.setInstagram(s.getInstagram());
        c.setSnapchat(s.getSnapchat());
        c.setSkype(s.getSkype());
        c.setGmail(s.getGmail());
        c.setOther(s.getOther());
        return c;
    }

    /** Sleep records from `day` days ago up to today, oldest first. */
    public void readSleepDataFromDay(IBleWriteResponse response, ISleepDataListener listener, int day, int watchDay) {
        if (!write(response, "readSleepDataFromDay") || listener == null) {
            return;
        }
        int from = oldest(day, watchDay);
        List<SleepData> out = new ArrayList<>();
        VepWatch w = watch();
        synchronized (w) {
            for (int d = from; d >= 0; d--) {
                for (SleepData s : w.sleeps) {
                    if (daysAgo(dateOfSleep(s)) == d) {
                        out.add(copy(s));
                    }
                }
            }
        }
        post(() -> {
            for (int i = 0; i < out.size(); i++) {
                SleepData s = out.get(i);
                listener.onSleepDataChange(dateOfSleep(s), s);
                listener.onSleepProgressDetail(dateOfSleep(s), daysAgo(dateOfSleep(s)));
                listener.onSleepProgress((i + 1f) / out.size());
            }
            listener.onReadSleepComplete();
        });
    }

    private static List<OriginData> fiveMinuteOf(VepWatch w, int d, int from, int position) {
        List<OriginData> out = new ArrayList<>();
        for (OriginData o : w.fiveMinuteData) {
            if (daysAgo(o.getDate()) == d && !(d == from && o.getPackageNumber() < position)) {
                out.add(o);
            }
        }
        return out;
    }

    /**
     * Five-minute and half-hour records from `day` days ago (from package `position` on that day) up to
     * today, oldest first.
     */
    public void readOriginDataFromDay(IBleWriteResponse response, IOriginDataListener listener, int day,
            int position, int watchDay) {
        if (!write(response, "readOriginDataFromDay") || listener == null) {
            return;
        }
        int from = oldest(day, watchDay);
        List<Runnable> steps = new ArrayList<>();
        VepWatch w = watch();
        synchronized (w) {
            List<OriginData> all = new ArrayList<>();
            for (int d = from; d >= 0; d--) {
                all.addAll(fiveMinuteOf(w, d, from, position));
            }
            for (int i = 0; i < all.size(); i++) {
                final OriginData o = all.get(i);
                final float progress = (i + 1f) / all.size();
                steps.add(() -> {
                    listener.onReadOriginProgressDetail(daysAgo(o.getDate()), o.getDate(), o.getAllPackage(),
                            o.getPackageNumber());
                    listener.onOringinFiveMinuteDataChange(o);
                    listener.onReadOriginProgress(progress);
                });
            }
            for (int d = from; d >= 0; d--) {
                for (OriginHalfHourData h : w.halfHourData) {
                    if (daysAgo(dateOfHalfHour(h)) == d) {
                        final OriginHalfHourData c = copy(h);
                        steps.add(() -> listener.onOringinHalfHourDataChange(c));
                    }
                }
            }
        }
        post(() -> {
            for (Runnable r : steps) {
                r.run();
            }
            listener.onReadOriginComplete();
        });
    }

    /**
     * Protocol-3 read: per day, the five-minute list, the half-hour data, the HRV list and the SpO2 list,
     * from `day` days ago up to today.
     */
    public void readOriginDataFromDay(IBleWriteResponse response, IOriginData3Listener listener, int day,
            int position, int watchDay) {
        if (!write(response, "readOriginDataFromDay3") || listener == null) {
            return;
        }
        int from = oldest(day, watchDay);
        List<Runnable> steps = new ArrayList<>();
        VepWatch w = watch();
        synchronized (w) {
            for (int d = from; d >= 0; d--) {
                final List<OriginData3> five = new ArrayList<>();
                for (OriginData o : fiveMinuteOf(w, d, from, position)) {
                    if (o instanceof OriginData3) {
                        five.add((OriginData3) o);
                    }
                }
                final List<HRVOriginData> hrv = new ArrayList<>();
                for (HRVOriginData h : w.hrvData) {
                    if (daysAgo(h.getDate()) == d) {
                        hrv.add(h);
                    }
                }
                final List<Spo2hOriginData> spo2 = new ArrayList<>();
                for (Spo2hOriginData s : w.spo2Data) {
                    if (daysAgo(s.getDate()) == d) {
                        spo2.add(s);
                    }
                }
                final List<OriginHalfHourData> half = new ArrayList<>();
                for (OriginHalfHourData h : w.halfHourData) {
                    if (daysAgo(dateOfHalfHour(h)) == d) {
                        half.add(copy(h));
                    }
                }
                final int dayIndex = d;
                final float progress = (from - d + 1f) / (from + 1f);
                steps.add(() -> {
                    if (!five.isEmpty()) {
                        OriginData3 last = five.get(five.size() - 1);
                        listener.onReadOriginProgressDetail(dayIndex, last.getDate(), last.getAllPackage(),
                                last.getPackageNumber());
                        listener.onOriginFiveMinuteListDataChange(five);
                    }
                    for (OriginHalfHourData h : half) {
                        listener.onOriginHalfHourDataChange(h);
                    }
                    if (!hrv.isEmpty()) {
                        listener.onOriginHRVOriginListDataChange(hrv);
                    }
                    if (!spo2.isEmpty()) {
                        listener.onOriginSpo2OriginListDataChange(spo2);
                    }
                    listener.onReadOriginProgress(progress);
                });
            }
        }
        post(() -> {
            for (Runnable r : steps) {
                r.run();
            }
            listener.onReadOriginComplete();
        });
    }

    public void readSpo2hOriginBySetting(IBleWriteResponse response, ISpo2hOriginDataListener listener,
            ReadOriginSetting setting) {
        if (!write(response, "readSpo2hOriginBySetting") || listener == null) {
            return;
        }
        int from = oldest(setting.getDay(), setting.getWatchDay());
        List<Spo2hOriginData> out = new ArrayList<>();
        VepWatch w = watch();
        synchronized (w) {
            for (int d = from; d >= 0; d--) {
                for (Spo2hOriginData s : w.spo2Data) {
                    if (daysAgo(s.getDate()) == d) {
                        out.add(s);
                    }
                }
            }
        }
        post(() -> {
            for (int i = 0; i < out.size(); i++) {
                Spo2hOriginData s = out.get(i);
                listener.onReadOriginProgressDetail(daysAgo(s.getDate()), s.getDate(), out.size(), i + 1);
                listener.onSpo2hOriginListener(s);
                listener.onReadOriginProgress((i + 1f) / out.size());
            }
            listener.onReadOriginComplete();
        });
    }

    /** HRV records per day, each day closed with its day score. */
    public void readHRVOriginBySetting(IBleWriteResponse response, IHRVOriginDataListener listener,
            ReadOriginSetting setting) {
        if (!write(response, "readHRVOriginBySetting") || listener == null) {
            return;
        }
        int from = oldest(setting.getDay(), setting.getWatchDay());
        List<List<HRVOriginData>> days = new ArrayList<>();
        VepWatch w = watch();
        synchronized (w) {
            for (int d = from; d >= 0; d--) {
                List<HRVOriginData> list = new ArrayList<>();
                for (HRVOriginData h : w.hrvData) {
                    if (daysAgo(h.getDate()) == d) {
                        list.add(h);
                    }
                }
                if (!list.isEmpty()) {
                    days.add(list);
                }
            }
        }
        post(() -> {
            for (int i = 0; i < days.size(); i++) {
                List<HRVOriginData> list = days.get(i);
                String date = list.get(0).getDate();
                for (int j = 0; j < list.size(); j++) {
                    listener.onReadOriginProgressDetail(daysAgo(date), date, list.size(), j + 1);
                    listener.onHRVOriginListener(list.get(j));
                }
                listener.onDayHrvScore(daysAgo(date), date, HrvScoreUtil.getSocre(list));
                listener.onReadOriginProgress((i + 1f) / days.size());
            }
            listener.onReadOriginComplete();
        });
    }

    /** Today's totals; a watch without any reads as 0 steps. */
    public void readSportStep(IBleWriteResponse response, ISportDataListener listener) {
        if (!write(response, "readSportStep") || listener == null) {
            return;
        }
        SportData today = new SportData();
        VepWatch w = watch();
        synchronized (w) {
            if (w.todaySport != null) {
                today.setStep(w.todaySport.getStep());
                today.setDis(w.todaySport.getDis());
                today.setKcal(w.todaySport.getKcal());
            }
        }
        post(() -> listener.onSportDataChange(today));
    }

    /** Every recorded sport session: its head, then its items. */
    public void readSportModelOrigin(IBleWriteResponse response, ISportModelOriginListener listener) {
        if (!write(response, "readSportModelOrigin") || listener == null) {
            return;
        }
        List<SportModelOriginHeadData> heads;
        List<List<SportModelOriginItemData>> items = new ArrayList<>();
        VepWatch w = watch();
        synchronized (w) {
            heads = new ArrayList<>(w.sportSessions.keySet());
            for (SportModelOriginHeadData h : heads) {
                items.add(new ArrayList<>(w.sportSessions.get(h)));
            }
        }
        post(() -> {
            for (int i = 0; i < heads.size(); i++) {
                SportModelOriginHeadData h = heads.get(i);
                listener.onReadOriginProgressDetail(daysAgo(h.getDate()), h.getDate(), heads.size(), i + 1);
                listener.onHeadChangeListListener(h);
                listener.onItemChangeListListener(items.get(i));
                listener.onReadOriginProgress((i + 1f) / heads.size());
            }
            listener.onReadOriginComplete();
        });
    }

    // ------------------------------------------------------------------ measurements

    /** Starts a heart-rate measurement; the watch delivers the results put on it, in order. */
    public void startDetectHeart(IBleWriteResponse response, IHeartDataListener listener) {
        if (!write(response, "startDetectHeart")) {
            return;
        }
        heartListener = listener;
        List<HeartData> results;
        VepWatch w = watch();
        synchronized (w) {
            results = new ArrayList<>(w.heartResults);
            w.heartResults.clear();
        }
        post(() -> {
            for (HeartData d : results) {
                if (heartListener != listener || listener == null) {
                    return;
                }
                listener.onDataChange(d);
            }
        });
    }

    public void stopDetectHeart(IBleWriteResponse response) {
        write(response, "stopDetectHeart");
        heartListener = null;
    }

    public void startDetectBP(IBleWriteResponse response, IBPDetectDataListener listener, EBPDetectModel model) {
        if (!write(response, "startDetectBP " + model)) {
            return;
        }
        bpListener = listener;
        List<BpData> results;
        VepWatch w = watch();
        synchronized (w) {
            results = new ArrayList<>(w.bpResults);
            w.bpResults.clear();
        }
        post(() -> {
            for (BpData d : results) {
                if (bpListener != listener || listener == null) {
                    return;
                }
                listener.onDataChange(d);
            }
        });
    }

    public void stopDetectBP(IBleWriteResponse response, EBPDetectModel model) {
        write(response, "stopDetectBP " + model);
        bpListener = null;
    }

    public void startDetectSPO2H(IBleWriteResponse response, ISpo2hDataListener listener) {
        if (!write(response, "startDetectSPO2H")) {
            return;
        }
        spo2Listener = listener;
        List<Spo2hData> results;
        VepWatch w = watch();
        synchronized (w) {
            results = new ArrayList<>(w.spo2Results);
            w.spo2Results.clear();
        }
        post(() -> {
            for (Spo2hData d : results) {
                if (spo2Listener != listener || listener == null) {
                    return;
                }
                listener.onSpO2HADataChange(d);
            }
        });
    }

    /** Stops the SpO2 or the breath measurement that is running. */
    public void stopDetectSPO2H(IBleWriteResponse response, ISpo2hDataListener listener) {
        write(response, "stopDetectSPO2H");
        spo2Listener = null;
        breathListener = null;
    }

    public void stopDetectBreath(IBleWriteResponse response, IBreathDataListener listener) {
        write(response, "stopDetectBreath");
        breathListener = null;
    }

    public void startDetectBreath(IBleWriteResponse response, IBreathDataListener listener) {
        if (!write(response, "startDetectBreath")) {
            return;
        }
        breathListener = listener;
        List<BreathData> results;
        VepWatch w = watch();
        synchronized (w) {
            results = new ArrayList<>(w.breathResults);
            w.breathResults.clear();
        }
        post(() -> {
            for (BreathData d : results) {
                if (breathListener != listener || listener == null) {
                    return;
                }
                listener.onDataChange(d);
            }
        });
    }

    public void startDetectFatigue(IBleWriteResponse response, IFatigueDataListener listener) {
        if (!write(response, "startDetectFatigue")) {
            return;
        }
        fatigueListener = listener;
        List<FatigueData> results;
        VepWatch w = watch();
        synchronized (w) {
            results = new ArrayList<>(w.fatigueResults);
            w.fatigueResults.clear();
        }
        post(() -> {
            for (FatigueData d : results) {
                if (fatigueListener != listener || listener == null) {
                    return;
                }
                listener.onFatigueDataListener(d);
            }
        });
    }

    public void stopDetectFatigue(IBleWriteResponse response, IFatigueDataListener listener) {
        write(response, "stopDetectFatigue");
        fatigueListener = null;
    }

    /** ECG: sampling info, waveform chunks, state updates, then the result, as put on the watch. */
    public void startDetectECG(BleWriteResponse response, boolean isNeedWave, IECGDetectListener listener) {
        final boolean ok = watch().isConnected();
        VPLogger.d("startDetectECG" + (ok ? "" : " (not connected)"));
        if (response != null) {
            post(() -> response.onResponse(ok ? CODE_SUCCESS : CODE_NOT_CONNECTED));
        }
        if (!ok) {
            return;
        }
        ecgListener = listener;
        final EcgDetectInfo info;
        final List<int[]> waves;
        final List<EcgDetectState> states;
        final EcgDetectResult result;
        VepWatch w = watch();
        synchronized (w) {
            info = w.ecgInfo;
            waves = new ArrayList<>(w.ecgWaves);
            states = new ArrayList<>(w.ecgStates);
            result = w.ecgResult;
            w.ecgInfo = null;
            w.ecgWaves.clear();
            w.ecgStates.clear();
            w.ecgResult = null;
        }
        post(() -> {
            if (listener == null || ecgListener != listener) {
                return;
            }
            if (info != null) {
                listener.onEcgDetectInfoChange(info);
            }
            int n = Math.max(waves.size(), states.size());
            for (int i = 0; i < n; i++) {
                if (ecgListener != listener) {
                    return;
                }
                if (isNeedWave && i < waves.size()) {
                    listener.onEcgADCChange(waves.get(i));
                }
                if (i < states.size()) {
                    listener.onEcgDetectStateChange(states.get(i));
                }
            }
            if (result != null && ecgListener == listener) {
                listener.onEcgDetectResultChange(result);
            }
        });
    }

    public void stopDetectECG(BleWriteResponse response, boolean isNeedWave, IECGDetectListener listener) {
        final boolean ok = watch().isConnected();
        if (response != null) {
            post(() -> response.onResponse(ok ? CODE_SUCCESS : CODE_NOT_CONNECTED));
        }
        ecgListener = null;
    }

    // ------------------------------------------------------------------ settings

    /** The alarms last read from or written to the watch. */
    public List<Alarm2Setting> getAlarm2List() {
        return new ArrayList<>(alarmCache);
    }

    private void answerAlarms(IAlarm2DataListListener listener, EMultiAlarmOprate status) {
        List<Alarm2Setting> list = watch().getAlarms();
        alarmCache = new ArrayList<>(list);
        if (listener != null) {
            AlarmData2 data = new AlarmData2(status, list);
            post(() -> listener.onAlarmDataChangeListListener(data));
        }
    }

    public void readAlarm2(IBleWriteResponse response, IAlarm2DataListListener listener) {
        if (write(response, "readAlarm2")) {
            answerAlarms(listener, watch().getAlarms().isEmpty() ? EMultiAlarmOprate.READ_SUCCESS_NULL
                    : EMultiAlarmOprate.READ_SUCCESS);
        }
    }

    /** Adds the alarm under a free id (1..20); ALARM_FULL when the watch holds 20 already. */
    public void addAlarm2(IBleWriteResponse response, IAlarm2DataListListener listener, Alarm2Setting alarm) {
        if (!write(response, "addAlarm2")) {
            return;
        }
        VepWatch w = watch();
        EMultiAlarmOprate status;
        synchronized (w) {
            if (w.alarms.size() >= MAX_ALARMS) {
                status = EMultiAlarmOprate.ALARM_FULL;
            } else {
                int id = alarm.getAlarmId();
                if (id <= 0 || indexOfAlarm(w, id) >= 0) {
                    id = 1;
                    while (indexOfAlarm(w, id) >= 0) {
                        id++;
                    }
                }
                w.alarms.add(new Alarm2Setting(id, alarm.getAlarmHour(), alarm.getAlarmMinute(),
                        alarm.getRepeatStatus(), alarm.getScene(), alarm.getUnRepeatDate(), alarm.isOpen()));
                status = EMultiAlarmOprate.SETTING_SUCCESS;
            }
        }
        answerAlarms(listener, status);
    }

    private static int indexOfAlarm(VepWatch w, int id) {
        for (int i = 0; i < w.alarms.size(); i++) {
            if (w.alarms.get(i).getAlarmId() == id) {
                return i;
            }
        }
        return -1;
    }

    public void modifyAlarm2(IBleWriteResponse response, IAlarm2DataListListener listener, Alarm2Setting alarm) {
        if (!write(response, "modifyAlarm2")) {
            return;
        }
        VepWatch w = watch();
        EMultiAlarmOprate status;
        synchronized (w) {
            int i = indexOfAlarm(w, alarm.getAlarmId());
            if (i >= 0) {
                w.alarms.set(i, alarm);
                status = EMultiAlarmOprate.SETTING_SUCCESS;
            } else {
                status = EMultiAlarmOprate.SETTING_FAIL;
            }
        }
        answerAlarms(listener, status);
    }

    public void deleteAlarm2(IBleWriteResponse response, IAlarm2DataListListener listener, Alarm2Setting alarm) {
        if (!write(response, "deleteAlarm2")) {
            return;
        }
        VepWatch w = watch();
        EMultiAlarmOprate status;
        synchronized (w) {
            int i = indexOfAlarm(w, alarm.getAlarmId());
            if (i >= 0) {
                w.alarms.remove(i);
                status = EMultiAlarmOprate.SETTING_SUCCESS;
            } else {
                status = EMultiAlarmOprate.SETTING_FAIL;
            }
        }
        answerAlarms(listener, status);
    }

    private static LongSeatData longSeatData(LongSeatSetting s, ELongSeatStatus status) {
        if (s == null) {
            return new LongSeatData(status, 0, 0, 0, 0, 0, false);
        }
        return new LongSeatData(status, s.getStartHour(), s.getStartMinute(), s.getEndHour(), s.getEndMinute(),
                s.getThreshold(), s.isOpen());
    }

    /** A watch the app never set reads as switched off. */
    public void readLongSeat(IBleWriteResponse response, ILongSeatDataListener listener) {
        if (write(response, "readLongSeat") && listener != null) {
            LongSeatData data = longSeatData(watch().getLongSeat(), ELongSeatStatus.READ_SUCCESS);
            post(() -> listener.onLongSeatDataChange(data));
        }
    }

    public void settingLongSeat(IBleWriteResponse response, LongSeatSetting setting, ILongSeatDataListener listener) {
        if (!write(response, "settingLongSeat")) {
            return;
        }
        VepWatch w = watch();
        synchronized (w) {
            w.longSeat = setting;
        }
        if (listener != null) {
            LongSeatData data = longSeatData(setting,
                    setting.isOpen() ? ELongSeatStatus.OPEN_SUCCESS : ELongSeatStatus.CLOSE_SUCCESS);
            post(() -> listener.onLongSeatDataChange(data));
        }
    }

    private static NightTurnWristeData nightTurnData(VepWatch w) {
        NightTurnWristSetting s = w.nightTurn;
        if (s == null) {
            return new NightTurnWristeData(ENightTurnWristeStatus.SUCCESS, true, false, new TimeData(0, 0),
                    new TimeData(0, 0), w.nightTurnDefaultLevel, w.nightTurnDefaultLevel);
        }
        return new NightTurnWristeData(ENightTurnWristeStatus.SUCCESS, true, s.isOpen(), s.getStartTime(),
                s.getEndTime(), s.getLevel(), w.nightTurnDefaultLevel);
    }

    public void readNightTurnWriste(IBleWriteResponse response, INightTurnWristeDataListener listener) {
        if (write(response, "readNightTurnWriste") && listener != null) {
            VepWatch w = watch();
            NightTurnWristeData data;
            synchronized (w) {
                data = nightTurnData(w);
            }
            post(() -> listener.onNightTurnWristeDataChange(data));
        }
    }

    public void settingNightTurnWriste(IBleWriteResponse response, INightTurnWristeDataListener listener,
            NightTurnWristSetting setting) {
        if (!write(response, "settingNightTurnWriste")) {
            return;
        }
        VepWatch w = watch();
        NightTurnWristeData data;
        synchronized (w) {
            w.nightTurn = setting;
            data = nightTurnData(w);
        }
        if (listener != null) {
            post(() -> listener.onNightTurnWristeDataChange(data));
        }
    }

    private static ScreenLightData screenLightData(ScreenSetting s, EScreenLight status) {
        if (s == null) {
            return new ScreenLightData(status, 0, 0, 0, 0, 0, 0);
        }
        return new ScreenLightData(status, s.getStartHour(), s.getStartMinute(), s.getEndHour(), s.getEndMinute(),
                s.getLevel(), s.getOtherLeverl());
    }

    public void readScreenLight(IBleWriteResponse response, IScreenLightListener listener) {
        if (write(response, "readScreenLight") && listener != null) {
            ScreenLightData data = screenLightData(watch().getScreenLight(), EScreenLight.READ_SUCCESS);
            post(() -> listener.onScreenLightDataChange(data));
        }
    }

    public void settingScreenLight(IBleWriteResponse response, IScreenLightListener listener, ScreenSetting setting) {
        if (!write(response, "settingScreenLight")) {
            return;
        }
        VepWatch w = watch();
        synchronized (w) {
            w.screenLight = setting;
        }
        if (listener != null) {
            ScreenLightData data = screenLightData(setting, EScreenLight.SETTING_SUCCESS);
            post(() -> listener.onScreenLightDataChange(data));
        }
    }

    public void readScreenLightTime(IBleWriteResponse response, IScreenLightTimeListener listener) {
        if (write(response, "readScreenLightTime") && listener != null) {
            VepWatch w = watch();
            ScreenLightTimeData data;
            synchronized (w) {
                data = new ScreenLightTimeData(EScreenLightTime.READ_SUCCESS, w.screenLightTime, w.screenLightTimeMax,
                        w.screenLightTimeMin);
            }
            post(() -> listener.onScreenLightTimeDataChange(data));
        }
    }

    /** Sets the screen-on time in seconds; SETTING_FAIL when it is outside the watch's range. */
    public void setScreenLightTime(IBleWriteResponse response, IScreenLightTimeListener listener, int seconds) {
        if (!write(response, "setScreenLightTime")) {
            return;
        }
        VepWatch w = watch();
        ScreenLightTimeData data;
        synchronized (w) {
            boolean ok = seconds >= 0 && (w.screenLightTimeMin <= 0 || seconds >= w.screenLightTimeMin)
                    && (w.screenLightTimeMax <= 0 || seconds <= w.screenLightTimeMax);
            if (ok) {
                w.screenLightTime = seconds;
            }
            data = new ScreenLightTimeData(ok ? EScreenLightTime.SETTING_SUCCESS : EScreenLightTime.SETTING_FAIL,
                    w.screenLightTime, w.screenLightTimeMax, w.screenLightTimeMin);
        }
        if (listener != null) {
            post(() -> listener.onScreenLightTimeDataChange(data));
        }
    }

    public void readScreenStyle(IBleWriteResponse response, IScreenStyleListener listener) {
        if (write(response, "readScreenStyle") && listener != null) {
            ScreenStyleData data = new ScreenStyleData(EScreenStyle.READ_SUCCESS, watch().getScreenStyle());
            post(() -> listener.onScreenStyleDataChange(data));
        }
    }

    /** Picks a home style; SETTING_FAIL when the index is not one of the watch's styles. */
    public void settingScreenStyle(IBleWriteResponse response, IScreenStyleListener listener, int index) {
        if (!write(response, "settingScreenStyle")) {
            return;
        }
        VepWatch w = watch();
        ScreenStyleData data;
        synchronized (w) {
            int count = w.getFunctions().getScreenstyle();
            boolean ok = index >= 0 && (count <= 0 || index < count);
            if (ok) {
                w.screenStyle = index;
            }
            data = new ScreenStyleData(ok ? EScreenStyle.SETTING_SUCCESS : EScreenStyle.SETTING_FAIL, w.screenStyle);
        }
        if (listener != null) {
            post(() -> listener.onScreenStyleDataChange(data));
        }
    }

    public void settingDeviceLanguage(IBleWriteResponse response, ILanguageDataListener listener,
            ELanguage language) {
        if (!write(response, "settingDeviceLanguage")) {
            return;
        }
        VepWatch w = watch();
        synchronized (w) {
            w.language = language;
        }
        if (listener != null) {
            LanguageData data = new LanguageData(EOprateStauts.OPRATE_SUCCESS, language);
            post(() -> listener.onLanguageDataChange(data));
        }
    }

    public void settingWomenState(IBleWriteResponse response, IWomenDataListener listener, WomenSetting setting) {
        if (!write(response, "settingWomenState")) {
            return;
        }
        VepWatch w = watch();
        synchronized (w) {
            w.womenSetting = setting;
        }
        if (listener != null) {
            WomenData data = new WomenData(EOprateStauts.OPRATE_SUCCESS,
                    setting == null ? null : setting.getWomenStatus());
            post(() -> listener.onWomenDataChange(data));
        }
    }

    private static BpSettingData bpData(BpSetting s, EBPStatus status, int progress) {
        if (s == null) {
            return new BpSettingData(status, EBPDetectModel.DETECT_MODEL_PUBLIC, 0, 0, progress);
        }
        return new BpSettingData(status,
                s.isOpenPrivateModel() ? EBPDetectModel.DETECT_MODEL_PRIVATE : EBPDetectModel.DETECT_MODEL_PUBLIC,
                s.getHighPressure(), s.getLowPressure(), progress);
    }

    public void readDetectBP(IBleWriteResponse response, IBPSettingDataListener listener) {
        if (write(response, "readDetectBP") && listener != null) {
            BpSettingData data = bpData(watch().getBpSetting(), EBPStatus.READ_SUCCESS, 0);
            post(() -> listener.onDataChange(data));
        }
    }

    /**
     * Stores the private blood-pressure values. With calibration asked for, the watch first reports the
     * calibration run (ANGIO_ADJUSTER_ING, 100 %) and then the stored setting.
     */
    public void settingDetectBP(IBleWriteResponse response, IBPSettingDataListener listener, BpSetting setting) {
        if (!write(response, "settingDetectBP")) {
            return;
        }
        VepWatch w = watch();
        synchronized (w) {
            w.bpSetting = setting;
        }
        if (listener == null) {
            return;
        }
        EBPStatus status = setting.isOpenPrivateModel() ? EBPStatus.SETTING_PRIVATE_SUCCESS
                : EBPStatus.SETTING_NORMAL_SUCCESS;
        BpSettingData done = bpData(setting, status, setting.isAngioAdjuste() ? 100 : 0);
        if (setting.isAngioAdjuste()) {
            BpSettingData running = bpData(setting, EBPStatus.ANGIO_ADJUSTER_ING, 100);
            post(() -> listener.onDataChange(running));
        }
        post(() -> listener.onDataChange(done));
    }

    /** Stops a calibration; the watch reports it as not completed and keeps its earlier setting. */
    public void cancelAngioAdjust(IBleWriteResponse response, IBPSettingDataListener listener, BpSetting setting) {
        if (write(response, "cancelAngioAdjust") && listener != null) {
            BpSettingData data = bpData(watch().getBpSetting(), EBPStatus.ANGIO_ADJUSTER_FAIL, 0);
            post(() -> listener.onDataChange(data));
        }
    }

    private static HeartWaringData heartWarningData(HeartWaringSetting s) {
        if (s == null) {
            return new HeartWaringData(EHeartWaringStatus.CLOSE_SUCCESS, false, 0, 0);
        }
        return new HeartWaringData(s.isOpen() ? EHeartWaringStatus.OPEN_SUCCESS : EHeartWaringStatus.CLOSE_SUCCESS,
                s.isOpen(), s.getHeartHigh(), s.getHeartLow());
    }

    public void readHeartWarning(IBleWriteResponse response, IHeartWaringDataListener listener) {
        if (write(response, "readHeartWarning") && listener != null) {
            HeartWaringData data = heartWarningData(watch().getHeartWarning());
            post(() -> listener.onHeartWaringDataChange(data));
        }
    }

    public void settingHeartWarning(IBleWriteResponse response, IHeartWaringDataListener listener,
            HeartWaringSetting setting) {
        if (!write(response, "settingHeartWarning")) {
            return;
        }
        VepWatch w = watch();
        synchronized (w) {
            w.heartWarning = setting;
        }
        if (listener != null) {
            HeartWaringData data = heartWarningData(setting);
            post(() -> listener.onHeartWaringDataChange(data));
        }
    }

    public void setttingCheckWear(IBleWriteResponse response, ICheckWearDataListener listener,
            CheckWearSetting setting) {
        if (!write(response, "setttingCheckWear")) {
            return;
        }
        VepWatch w = watch();
        synchronized (w) {
            w.checkWear = setting.isOpen();
        }
        if (listener != null) {
            CheckWearData data = new CheckWearData(setting.isOpen() ? ECheckWear.OPEN_SUCCESS : ECheckWear.CLOSE_SUCCESS);
            post(() -> listener.onCheckWearDataChange(data));
        }
    }

    private static CountDownData countDownData(CountDownSetting s, ECountDownStatus status) {
        if (s == null) {
            return new CountDownData(status, true, false, true, 0, 0);
        }
        return new CountDownData(status, true, s.isOpenWatchUI(), !s.isCountDownByApp(), s.getCountDownSecond(),
                s.getCountDownSecond());
    }

    public void readCountDown(IBleWriteResponse response, ICountDownListener listener) {
        if (write(response, "readCountDown") && listener != null) {
            CountDownData data = countDownData(watch().getCountDown(), ECountDownStatus.COUNT_READ);
            post(() -> listener.OnCountDownDataChange(data));
        }
    }

    /** Starts (seconds > 0) or ends (0) the count-down. */
    public void settingCountDown(IBleWriteResponse response, CountDownSetting setting, ICountDownListener listener) {
        if (!write(response, "settingCountDown")) {
            return;
        }
        VepWatch w = watch();
        synchronized (w) {
            w.countDown = setting;
        }
        if (listener != null) {
            CountDownData data = countDownData(setting,
                    setting.getCountDownSecond() > 0 ? ECountDownStatus.COUNT_ING : ECountDownStatus.COUNT_END);
            post(() -> listener.OnCountDownDataChange(data));
        }
    }

    private static CustomSettingData withStatus(CustomSettingData c, ECustomStatus status, boolean is24Hour) {
        return new CustomSettingData(status, is24Hour, c.getMetricSystem(), c.getAutoHeartDetect(),
                c.getAutoBpDetect(), c.getSportOverRemain(), c.getVoiceBpHeart(), c.getFindPhoneUi(),
                c.getSecondsWatch(), c.getLowSpo2hRemain(), c.getSkin(), c.getAutoIncall(), c.getAutoHrv(),
                c.getDisconnectRemind(), c.getSOS(), c.getPpg(), c.getAutoTemperatureDetect(),
                c.getLongClickLockScreen(), c.getSkinLevel());
    }

    public void readCustomSetting(IBleWriteResponse response, ICustomSettingDataListener listener) {
        if (write(response, "readCustomSetting") && listener != null) {
            VepWatch w = watch();
            CustomSettingData data;
            synchronized (w) {
                data = withStatus(w.getCustomSetting(), ECustomStatus.READ_SUCCESS, w.is24Hour);
            }
            post(() -> listener.OnSettingDataChange(data));
        }
    }

    /** A switch the watch does not have stays UNSUPPORT; null leaves a switch as it is. */
    private static EFunctionStatus apply(EFunctionStatus current, EFunctionStatus wanted) {
        if (current == null || current == EFunctionStatus.UNSUPPORT || wanted == null
                || wanted == EFunctionStatus.UNSUPPORT || wanted == EFunctionStatus.UNKONW) {
            return current;
        }
        return wanted;
    }

    private static EFunctionStatus apply(EFunctionStatus current, boolean open) {
        return apply(current, open ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
    }

    public void changeCustomSetting(IBleWriteResponse response, ICustomSettingDataListener listener,
            CustomSetting s) {
        if (!write(response, "changeCustomSetting")) {
            return;
        }
        VepWatch w = watch();
        CustomSettingData data;
        synchronized (w) {
            CustomSettingData c = w.getCustomSetting();
            w.is24Hour = s.isIs24Hour();
            data = new CustomSettingData(ECustomStatus.SETTING_SUCCESS, s.isIs24Hour(),
                    apply(c.getMetricSystem(), s.isMetricSystem()),
                    apply(c.getAutoHeartDetect(), s.isOpenAutoHeartDetect()),
                    apply(c.getAutoBpDetect(), s.isOpenAutoBpDetect()),
                    apply(c.getSportOverRemain(), s.getIsOpenSportRemain()),
                    apply(c.getVoiceBpHeart(), s.getIsOpenVoiceBpHeart()),
                    apply(c.getFindPhoneUi(), s.getIsOpenFindPhoneUI()),
                    apply(c.getSecondsWatch(), s.getIsOpenStopWatch()),
                    apply(c.getLowSpo2hRemain(), s.getIsOpenSpo2hLowRemind()),
                    apply(c.getSkin(), s.getIsOpenWearDetectSkin()),
                    apply(c.getAutoIncall(), s.getIsOpenAutoInCall()),
                    apply(c.getAutoHrv(), s.getIsOpenAutoHRV()),
                    apply(c.getDisconnectRemind(), s.getIsOpenDisconnectRemind()),
                    apply(c.getSOS(), s.getIsOpenSOS()),
                    apply(c.getPpg(), s.getIsOpenPPG()),
                    apply(c.getAutoTemperatureDetect(), s.getIsOpenAutoTemperatureDetect()),
                    apply(c.getLongClickLockScreen(), s.getIsOpenLongClickLockScreen()),
                    c.getSkinLevel());
            w.setCustomSetting(data);
        }
        if (listener != null) {
            post(() -> listener.OnSettingDataChange(data));
        }
    }

    /** Message-reminder switches; an app the watch cannot show stays UNSUPPORT. */
    public void settingSocialMsg(IBleWriteResponse response, ISocialMsgDataListener listener,
            FunctionSocailMsgData s) {
        if (!write(response, "settingSocialMsg")) {
            return;
        }
        VepWatch w = watch();
        FunctionSocailMsgData data;
        synchronized (w) {
            FunctionSocailMsgData c = w.getSocialMsg();
            c.setPhone(apply(c.getPhone(), s.getPhone()));
            c.setMsg(apply(c.getMsg(), s.getMsg()));
            c.setWechat(apply(c.getWechat(), s.getWechat()));
            c.setQq(apply(c.getQq(), s.getQq()));
            c.setSina(apply(c.getSina(), s.getSina()));
            c.setFacebook(apply(c.getFacebook(), s.getFacebook()));
            c.setTwitter(apply(c.getTwitter(), s.getTwitter()));
            c.setFlickr(apply(c.getFlickr(), s.getFlickr()));
            c.setLinkin(apply(c.getLinkin(), s.getLinkin()));
            c.setWhats(apply(c.getWhats(), s.getWhats()));
            c.setLine(apply(c.getLine(), s.getLine()));
            c.setInstagram(apply(c.getInstagram(), s.getInstagram()));
            c.setSnapchat(apply(c.getSnapchat(), s.getSnapchat()));
            c.setSkype(apply(c.getSkype(), s.getSkype()));
            c.setGmail(apply(c.getGmail(), s.getGmail()));
            c.setOther(apply(c.getOther(), s.getOther()));
            data = copy(c);
        }
        if (listener != null) {
            post(() -> listener.onSocialMsgSupportDataChange(data));
        }
    }

    /** Shows a message or an incoming call on the watch. */
    public void sendSocialMsgContent(IBleWriteResponse response, ContentSetting content) {
        if (write(response, "sendSocialMsgContent") && content != null) {
            VepWatch w = watch();
            synchronized (w) {
                w.messages.add(content);
            }
        }
    }

    /** Ends the call shown on the watch. */
    public void offhookOrIdlePhone(IBleWriteResponse response) {
        if (write(response, "offhookOrIdlePhone")) {
            VepWatch w = watch();
            synchronized (w) {
                w.callsDismissed++;
            }
        }
    }

    public void settingFindPhoneListener(IFindPhonelistener listener) {
        VepWatch w = watch();
        synchronized (w) {
            w.findPhoneListener = listener;
        }
    }

    public void settingDeviceControlPhone(IDeviceControlPhoneModelState listener) {
        VepWatch w = watch();
        synchronized (w) {
            w.controlListener = listener;
        }
    }

    /** The watch's camera mode: open reports OPEN_SUCCESS, each shutter press TAKEPHOTO_CAN. */
    static final class CameraSession {
        private final ICameraDataListener listener;

        CameraSession(ICameraDataListener listener) {
            this.listener = listener;
        }

        void shutter() {
            if (listener != null) {
                post(() -> listener.OnCameraDataChange(ECameraStatus.TAKEPHOTO_CAN));
            }
        }
    }

    public void startCamera(IBleWriteResponse response, ICameraDataListener listener) {
        if (!write(response, "startCamera")) {
            return;
        }
        VepWatch w = watch();
        synchronized (w) {
            w.camera = new CameraSession(listener);
        }
        if (listener != null) {
            post(() -> listener.OnCameraDataChange(ECameraStatus.OPEN_SUCCESS));
        }
    }

    public void stopCamera(IBleWriteResponse response, ICameraDataListener listener) {
        write(response, "stopCamera");
        VepWatch w = watch();
        synchronized (w) {
            w.camera = null;
        }
    }

    public void settingWeatherData(IBleWriteResponse response, WeatherData weather,
            IWeatherStatusDataListener listener) {
        if (!write(response, "settingWeatherData")) {
            return;
        }
        VepWatch w = watch();
        synchronized (w) {
            w.weather = weather;
        }
        if (listener != null) {
            WeatherStatusData data = new WeatherStatusData(EWeatherOprateStatus.SETTING_CONTENT_SUCCESS);
            post(() -> listener.onWeatherDataChange(data));
        }
    }

    public void settingWeatherStatusInfo(IBleWriteResponse response, WeatherStatusSetting setting,
            IWeatherStatusDataListener listener) {
        if (!write(response, "settingWeatherStatusInfo")) {
            return;
        }
        VepWatch w = watch();
        synchronized (w) {
            w.weatherStatus = setting;
        }
        if (listener != null) {
            WeatherStatusData data = new WeatherStatusData(EWeatherOprateStatus.SETTING_STATUS_SUCCESS);
            post(() -> listener.onWeatherDataChange(data));
        }
    }

    /** readState 1 = answered; openState 1 = on. */
    public void readLowPower(IBleWriteResponse response, ILowPowerListener listener) {
        if (write(response, "readLowPower") && listener != null) {
            LowPowerData data = new LowPowerData(1, watch().isLowPower() ? 1 : 0);
            post(() -> listener.onLowpowerDataDataChange(data));
        }
    }

    public void settingLowpower(IBleWriteResponse response, ILowPowerListener listener, boolean open) {
        if (!write(response, "settingLowpower")) {
            return;
        }
        VepWatch w = watch();
        synchronized (w) {
            w.lowPower = open;
        }
        if (listener != null) {
            LowPowerData data = new LowPowerData(1, open ? 1 : 0);
            post(() -> listener.onLowpowerDataDataChange(data));
        }
    }

    public void readSpo2hAutoDetect(IBleWriteResponse response, IAllSetDataListener listener) {
        if (write(response, "readSpo2hAutoDetect") && listener != null) {
            AllSetSetting s = watch().getSpo2AutoDetect();
            int open = s == null ? 0 : s.getIsOpen();
            AllSetData data = new AllSetData(s == null ? null : s.getType(),
                    open == 1 ? EAllSetStatus.OPEN_SUCCESS : EAllSetStatus.CLOSE_SUCCESS, open);
            post(() -> listener.onAllSetDataChangeListener(data));
        }
    }

    public void settingSpo2hAutoDetect(IBleWriteResponse response, IAllSetDataListener listener,
            AllSetSetting setting) {
        if (!write(response, "settingSpo2hAutoDetect")) {
            return;
        }
        VepWatch w = watch();
        synchronized (w) {
            w.spo2AutoDetect = setting;
        }
        if (listener != null) {
            AllSetData data = new AllSetData(setting.getType(), EAllSetStatus.SETTING_SUCCESS, setting.getIsOpen());
            post(() -> listener.onAllSetDataChangeListener(data));
        }
    }

    // ------------------------------------------------------------------ firmware

    /**
     * Looks up the firmware the watch is offered (VepWatch.offerFirmware). Fails with 13 when there is none,
     * 14 when the watch already runs it and 15 when its file is missing; otherwise it reports the version
     * and the file. A watch already in upgrade mode is also reported as the OAD device.
     */
    public void checkVersionAndFile(OadSetting setting, OnUpdateCheckListener listener) {
        if (listener == null) {
            return;
        }
        VepWatch w = watch();
        final String version;
        final String des;
        final String file;
        final boolean oad;
        synchronized (w) {
            version = w.offeredVersion;
            des = w.offeredDescription;
            file = w.offeredFile;
            oad = w.isOadMode() || setting.isOadModel();
        }
        post(() -> {
            if (version == null) {
                listener.onCheckFail(13);
                return;
            }
            if (version.equals(setting.getDeviceVersion())) {
                listener.onCheckFail(14);
                return;
            }
            listener.onNetVersionInfo(setting.getDeviceNumber(), version, des);
            if (file == null || !new File(file).isFile()) {
                listener.onCheckFail(15);
                return;
            }
            listener.onDownLoadOadFile(100f);
            listener.onCheckSuccess(file);
            if (oad) {
                listener.findOadDevice(setting.getDeviceAddress(), (ECpuType) null);
            }
        });
    }
}
