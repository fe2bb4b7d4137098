// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
// It works over the in-memory watch of watchstandin.InMemoryWatch (the scan also reports the VEP stand-in watch): connect, settings written and read back,
// history sync from the watch's records into the library's own store (GlobalGreenDAO) and the callbacks.
package com.renrilin.ukprotocollibary;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renrilin.ukprotocollibary.applicationlayer.*;
import com.renrilin.ukprotocollibary.model.db.GlobalGreenDAO;
import com.renrilin.ukprotocollibary.model.enums.DeviceFunctionStatus;
import com.renrilin.ukprotocollibary.model.enums.DeviceLanguage;
import com.renrilin.ukprotocollibary.model.enums.NotifyType;
import com.renrilin.ukprotocollibary.model.hrp.HrpData;
import com.renrilin.ukprotocollibary.model.sleep.SleepData;
import com.renrilin.ukprotocollibary.model.sport.SportData;
import com.renrilin.ukprotocollibary.util.SPWristbandConfigInfo;
import com.renrilin.ukprotocollibary.v2.JWCallback;
import com.renrilin.ukprotocollibary.v2.common.JWContext;
import com.renrilin.ukprotocollibary.v2.entity.JWFemaleHealthInfo;
import com.renrilin.ukprotocollibary.v2.entity.JWWeatherInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import watchstandin.InMemoryWatch;

/**
 * Settings, readings and sync run against an in-memory watch, not a Bluetooth link as in the
 * library. Setters store values under string keys on the connected watch, and the matching
 * requests read them back, or a default when unset. Answers go to every registered callback in
 * tasks posted to the main thread.
 */
public class WristbandManager {
    public static UUID WRISTBAND_SERVICE_UUID = UUID.fromString("000001ff-3c17-d293-8e48-14fe2e4da212");
    public static UUID FD50_SERVICE_UUID = UUID.fromString("0000fd50-0000-1000-8000-00805f9b34fb");
    public static UUID VEP_SERVICE_UUID = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
    public static UUID ZH_SERVICE_UUID = UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb");

    /** How long a scan runs, in ms. */
    private static final long SCAN_PERIOD = 10000;

    private static WristbandManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<WristbandManagerCallback> callbacks = new CopyOnWriteArrayList<>();
    private InMemoryWatch watch;
    private boolean scanning;
    private WristbandScanCallback scanCallback;

    private WristbandManager(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        JWContext.getInstance().init(context);
    }

    public static synchronized WristbandManager getInstance(Context context) {
        if (instance == null) {
            instance = new WristbandManager(context);
        }
        return instance;
    }

    public void registerCallback(WristbandManagerCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    private interface Call {
        void on(WristbandManagerCallback c);
    }

    /** Watch answers arrive later on the main thread, as they do over Bluetooth. */
    private void post(final Call call) {
        post(call, 0);
    }

    private void post(final Call call, long delayMs) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (WristbandManagerCallback c : callbacks) {
                    call.on(c);
                }
            }
        }, delayMs);
    }

    private boolean online() {
        return watch != null && watch.isConnected() && InMemoryWatch.isBluetoothOn();
    }

    /** Keeps a setting on the connected watch; false when no watch is connected. */
    private boolean write(String key, Object value) {
        if (!online()) {
            return false;
        }
        watch.write(key, value);
        return true;
    }

    private <T> T read(String key, T fallback) {
        return watch.read(key, fallback);
    }

    private static DeviceFunctionStatus status(boolean supported, boolean open) {
        if (!supported) {
            return DeviceFunctionStatus.UN_SUPPORT;
        }
        return open ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE;
    }

    // ---- Bluetooth, scan and connection

    public boolean isOpenBt() {
        return InMemoryWatch.isBluetoothOn();
    }

    public boolean openBt() {
        InMemoryWatch.setBluetoothOn(true);
        return true;
    }

    /**
     * whiteList is ignored. Each advertised in-memory watch is reported once per round, one round
     * a second, and the first round runs at once. With SCAN_PERIOD at 10000, rounds run at about 0
     * to 9 s, and the round at 10 s calls stopScan instead.
     */
    public void startScan(boolean whiteList, final WristbandScanCallback callback) {
        scanCallback = callback;
        if (callback == null) {
            return;
        }
        if (!InMemoryWatch.isBluetoothOn()) {
            handler.post(() -> callback.onLeScanEnable(false));
            return;
        }
        scanning = true;
        handler.post(() -> {
            callback.onLeScanEnable(true);
            callback.onStartLeScan();
        });
        // each watch in range is reported once a second while the scan runs; the scan ends after SCAN_PERIOD
        final long end = android.os.SystemClock.uptimeMillis() + SCAN_PERIOD;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A later startScan replaces scanCallback and stopScan clears scanning; either one
                // ends this loop at its next round.
                if (!scanning || scanCallback != callback) {
                    return;
                }
                if (android.os.SystemClock.uptimeMillis() >= end) {
                    stopScan();
                    return;
                }
                handler.postDelayed(this, 1000);
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                for (InMemoryWatch w : InMemoryWatch.advertised()) {
                    if (!scanning) {
                        break;
                    }
                    // Found devices are made from the phone's real BluetoothAdapter, so nothing is
                    // reported without an adapter, or for a watch MAC that it rejects.
                    if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(w.getMac())) {
                        continue;
                    }
                    BluetoothDevice device = adapter.getRemoteDevice(w.getMac());
                    callback.onWristbandDeviceFind(device, w.getRssi(),
                            android.bluetooth.le.ScanRecord.parseFromBytes(advertisement(w.getName(), w.getServiceUuid())));
                }
            }
        });
    }

    /** The advertising record: the complete local name (AD type 0x09) and the service UUID (0x07). */
    private static byte[] advertisement(String name, String serviceUuid) {
        // Worked example: the name "W1" gives 22 bytes: 3, 0x09 and the two name bytes, then 17,
        // 0x07 and the UUID's 16 bytes, least significant first, which is the byte order BLE uses
        // for 128-bit UUIDs.
        byte[] n = name == null ? new byte[0] : name.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        UUID uuid = UUID.fromString(serviceUuid);
        java.nio.ByteBuffer u = java.nio.ByteBuffer.allocate(16).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        u.putLong(uuid.getLeastSignificantBits()).putLong(uuid.getMostSignificantBits());
        byte[] out = new byte[n.length + 2 + 18];
        out[0] = (byte) (n.length + 1);
        out[1] = 0x09;
        System.arraycopy(n, 0, out, 2, n.length);
        out[n.length + 2] = 17;
        out[n.length + 3] = 0x07;
        System.arraycopy(u.array(), 0, out, n.length + 4, 16);
        return out;
    }

    public void stopScan() {
        if (!scanning) {
            return;
        }
        scanning = false;
        final WristbandScanCallback callback = scanCallback;
        if (callback != null) {
            handler.post(callback::onStopLeScan);
        }
    }

    /**
     * No radio connection is made. It succeeds when a watch with this MAC exists and accepts the
     * link, and link loss and watch-side events come back through the Link callbacks. Either way
     * the result is a posted onConnectionStateChange.
     */
    public void connect(String mac) {
        InMemoryWatch target = InMemoryWatch.find(mac);
        if (target == null || !target.accept(new InMemoryWatch.Link() {
            @Override
            public void onLinkLost() {
                post(c -> c.onConnectionStateChange(false));
            }

            @Override
            public void onEvent(String event) {
                watchEvent(event);
            }
        })) {
            post(c -> c.onConnectionStateChange(false));
            return;
        }
        watch = target;
        post(c -> c.onConnectionStateChange(true));
    }

    /** Watch-side actions: takePhoto, findPhone, musicPlay, musicPause, musicNext, musicPre, musicToggle, volumeUp,
     *  volumeDown, acceptCall, endCall. */
    private void watchEvent(String event) {
        switch (event) {
            case "takePhoto":
                post(WristbandManagerCallback::onTakePhotoRsp);
                break;
            case "findPhone":
                post(WristbandManagerCallback::onFindPhone);
                break;
            case "musicPlay":
                post(WristbandManagerCallback::onMusicPlay);
                break;
            case "musicPause":
                post(WristbandManagerCallback::onMusicPause);
                break;
            case "musicNext":
                post(WristbandManagerCallback::onMusicNext);
                break;
            case "musicPre":
                post(WristbandManagerCallback::onMusicPre);
                break;
            case "musicToggle":
                post(WristbandManagerCallback::onMusicToggle);
                break;
            case "volumeUp":
                post(WristbandManagerCallback::onMusicVolumeUp);
                break;
            case "volumeDown":
                post(WristbandManagerCallback::onMusicVolumeDown);
                break;
            case "acceptCall":
                post(WristbandManagerCallback::onAcceptCall);
                break;
            case "endCall":
                post(WristbandManagerCallback::onEndCall);
                break;
            default:
                break;
        }
    }

    public void startLoginProcess(String userId) {
        if (!online()) {
            post(c -> c.onError(101));
            return;
        }
        // If a different account is already bound, onBondDeviceConfirm is posted, but login goes
        // on without waiting for any confirmation and rebinds the watch to userId.
        String bound = watch.read("userId", (String) null);
        if (bound != null && userId != null && !bound.equals(userId)) {
            // bound to another account: the user must confirm on the watch
            post(WristbandManagerCallback::onBondDeviceConfirm);
        }
        watch.write("userId", userId);
        SPWristbandConfigInfo.setUserId(context, userId);
        // the watch's quick switches (type -> value), when it has any (a test or run puts them as "syncSwitches"),
        // always with its heart-rate switch (type 2): its continuous heart rate, off until set
        final ApplicationLayerSyncSwitchPacket switches = new ApplicationLayerSyncSwitchPacket();
        // Example: stored switches {1: 1} with continueHrp set give items 1→1 then 2→1; type 2 is
        // always added, so onSyncSwitch is always sent.
        Map<Integer, Integer> stored = new LinkedHashMap<>(watch.read("syncSwitches", new LinkedHashMap<Integer, Integer>()));
        stored.put(2, read("continueHrp", false) ? 1 : 0);
        for (Map.Entry<Integer, Integer> e : stored.entrySet()) {
            ApplicationLayerSyncSwitchItemPacket item = new ApplicationLayerSyncSwitchItemPacket();
            item.switchType = e.getKey();
            item.setSwitchValue(e.getValue());
            switches.itemPackets.add(item);
        }
        final ApplicationLayerEarStatusPacket ear = earStatus();
        // Login completes at once with state 3 and onConnectionSuccess(false), with no handshake
        // with the watch.
        post(c -> {
            c.onLoginStateChange(3);
            c.onConnectionSuccess(false);
            c.onEarStatus(ear);
            if (!switches.itemPackets.isEmpty()) {
                c.onSyncSwitch(switches);
            }
        });
    }

    public void close() {
        if (watch != null && watch.isConnected()) {
            watch.release();
            post(c -> c.onConnectionStateChange(false));
        }
    }

    public void sendRemoveBondCommand() {
        if (online()) {
            watch.write("userId", null);
        }
        close();
    }

    /**
     * Clears only those keys listed in keys() that the watch holds; userId, records, goals and
     * other settings stay, and no callback follows.
     */
    public void sendResetRequest() {
        if (!online()) {
            return;
        }
        InMemoryWatch w = watch;
        for (String key : new ArrayList<>(keys(w))) {
            w.write(key, null);
        }
    }

    private static List<String> keys(InMemoryWatch w) {
        List<String> out = new ArrayList<>();
        for (String k : new String[]{"hourSystem", "unitSystem", "language", "longSit", "disturb", "notify", "clocks", "alarm2",
                "screenLight", "screenLightDuration", "homePager", "turnOverWrist", "timer", "unit", "tempControl"}) {
            if (w.has(k)) {
                out.add(k);
            }
        }
        return out;
    }

    public void updateWristState(int state) {
        write("wristState", state);
    }

    // ---- device information

    public void readBatteryLevel() {
        if (!online()) {
            return;
        }
        final int battery = watch.getBattery();
        final boolean charging = watch.isCharging();
        post(c -> {
            c.onBatteryRead(battery);
            c.onChargeStatus(charging ? 1 : 0);
        });
    }

    public void requestDeviceInfo() {
        if (!online()) {
            return;
        }
        final ApplicationLayerDeviceInfoPacket packet = new ApplicationLayerDeviceInfoPacket();
        String version = watch.getFirmwareVersion();
        packet.versionName = version;
        packet.versionCode = versionCode(version);
        packet.fontVersionName = watch.read("fontVersion", "1.0.0");
        packet.fontVersionCode = versionCode(packet.getFontVersionName());
        packet.deviceNumber = watch.read("deviceNumber", watch.getModelNumber());
        final String name = watch.getName();
        post(c -> {
            c.onNameRead(name);
            c.onVersionRead(packet.getVersionCode(), 0);
            c.onDeviceInfo(packet);
        });
    }

    /**
     * Keeps only the digits: "V1.2.3" gives 123 and the font default "1.0.0" gives 100; no digits,
     * or more digits than fit an int, give 0.
     */
    private static int versionCode(String version) {
        if (version == null) {
            return 0;
        }
        String digits = version.replaceAll("[^0-9]", "");
        try {
            return digits.isEmpty() ? 0 : Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The function list: every field of the packet that the watch declares supported (see InMemoryWatch.setFunction). */
    public boolean sendFunctionReq() {
        if (!online()) {
            return false;
        }
        final ApplicationLayerFunctionPacket packet = new ApplicationLayerFunctionPacket();
        Map<String, Boolean> functions = watch.getFunctions();
        // Uses reflection over the packet's public fields. Each field of type DeviceFunctionStatus
        // becomes SUPPORT when the watch's function map holds that field's name as true, and
        // UN_SUPPORT otherwise, including when the map lacks the name.
        for (Field f : ApplicationLayerFunctionPacket.class.getFields()) {
            if (f.getType() == DeviceFunctionStatus.class) {
                Boolean b = functions.get(f.getName());
                try {
                    f.set(packet, b != null && b ? DeviceFunctionStatus.SUPPORT : DeviceFunctionStatus.UN_SUPPORT);
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        post(c -> c.onDeviceFunction(packet));
        return true;
    }

    public boolean readDeviceStatus() {
        if (!online()) {
            return false;
        }
        final ApplicationLayerDeviceStatusPacket packet = new ApplicationLayerDeviceStatusPacket();
        packet.lowPower = status(true, watch.read("lowPower", false));
        post(c -> c.onDeviceStatus(packet));
        return true;
    }

    public boolean requestClassicStatus() {
        if (!online()) {
            return false;
        }
        final int bind = watch.read("earBind", 0);
        final ApplicationLayerEarStatusPacket ear = earStatus();
        post(c -> {
            c.onEarConnectStatus(bind);
            c.onEarStatus(ear);
        });
        return true;
    }

    /** The audio (earbud, BT-call) pair status: the bind and pair states of the watch's "earMac". */
    private ApplicationLayerEarStatusPacket earStatus() {
        ApplicationLayerEarMacPacket mac = watch.read("earMac", new ApplicationLayerEarMacPacket());
        ApplicationLayerEarStatusPacket packet = new ApplicationLayerEarStatusPacket();
        packet.bindState = mac.bindState;
        packet.pairState = mac.pairState;
        return packet;
    }

    public boolean requestClassicAddress() {
        if (!online()) {
            return false;
        }
        final ApplicationLayerEarMacPacket packet = watch.read("earMac", new ApplicationLayerEarMacPacket());
        post(c -> c.onEarMac(packet));
        return true;
    }

    // ---- settings: written to the watch, read back as written

    public boolean setHourSystem(boolean is24) {
        return write("hourSystem", is24);
    }

    public boolean settingUnitSystem(boolean metric) {
        return write("unitSystem", metric);
    }

    public boolean setTempUnit(boolean celsius) {
        if (!write("tempUnit", celsius)) {
            return false;
        }
        SPWristbandConfigInfo.setTempUnit(context, celsius);
        return true;
    }

    public boolean settingLanguage(DeviceLanguage language) {
        return write("language", language);
    }

    public boolean setUserProfile(ApplicationLayerUserPacket packet) {
        return write("user", packet);
    }

    public boolean setTargetStep(int step) {
        return write("targetStep", step);
    }

    public boolean setTargetCalc(int calorie) {
        return write("targetCalc", calorie);
    }

    public boolean setTimeSync() {
        return write("time", System.currentTimeMillis());
    }

    public boolean setLongSit(ApplicationLayerSitPacket packet) {
        return write("longSit", packet);
    }

    public boolean sendLongSitRequest() {
        if (!online()) {
            return false;
        }
        final ApplicationLayerSitPacket packet = read("longSit", new ApplicationLayerSitPacket());
        post(c -> c.onLongSitSettingReceive(packet));
        return true;
    }

    public boolean settingDisturb(ApplicationLayerDisturbPacket packet) {
        if (!write("disturb", packet)) {
            return false;
        }
        SPWristbandConfigInfo.setDisturb(context, packet.isOpen(), packet.getStartHour(), packet.getStartMinute(),
                packet.getEndHour(), packet.getEndMinute());
        return true;
    }

    public boolean sendDisturbSettingReq() {
        if (!online()) {
            return false;
        }
        final ApplicationLayerDisturbPacket packet = read("disturb", new ApplicationLayerDisturbPacket());
        SPWristbandConfigInfo.setDisturb(context, packet.isOpen(), packet.getStartHour(), packet.getStartMinute(),
                packet.getEndHour(), packet.getEndMinute());
        post(c -> c.onDisturb(packet));
        return true;
    }

    public boolean setAllNotify(ApplicationLayerNotifyPacket packet) {
        return write("notify", packet);
    }

    public boolean sendNotifyModeRequest() {
        if (!online()) {
            return false;
        }
        final ApplicationLayerNotifyPacket packet = read("notify", new ApplicationLayerNotifyPacket());
        post(c -> c.onNotifyModeSettingReceive(packet));
        return true;
    }

    public boolean setClocks(ApplicationLayerAlarmsPacket packet) {
        return write("clocks", packet);
    }

    public boolean setClocksSyncRequest() {
        if (!online()) {
            return false;
        }
        final ApplicationLayerAlarmsPacket packet = read("clocks", new ApplicationLayerAlarmsPacket());
        post(c -> c.onAlarmsDataReceive(packet));
        return true;
    }

    /** Alarms with a date: kept per id; one with month, day and flags 0 removes it. */
    public boolean setAlarm2(ApplicationLayerAlarm2Packet packet) {
        if (!online() || packet == null) {
            return false;
        }
        Map<Integer, ApplicationLayerAlarm2Packet> alarms = new LinkedHashMap<>(read("alarm2", new LinkedHashMap<Integer, ApplicationLayerAlarm2Packet>()));
        // Example: id 3 with month 5 and day 1 replaces any alarm 3; id 3 with month, day and
        // flags all 0 deletes it, and an unknown id deletes nothing.
        if (packet.getmMonth() == 0 && packet.getmDay() == 0 && packet.getmDayFlags() == 0) {
            alarms.remove(packet.getmId());
        } else {
            alarms.put(packet.getmId(), packet);
        }
        watch.write("alarm2", alarms);
        return true;
    }

    public boolean requestAlarm2() {
        if (!online()) {
            return false;
        }
        Map<Integer, ApplicationLayerAlarm2Packet> alarms = read("alarm2", new LinkedHashMap<Integer, ApplicationLayerAlarm2Packet>());
        final List<ApplicationLayerAlarm2Packet> list = new ArrayList<>(alarms.values());
        // Each alarm goes out as its own onAlarm2 carrying count and a 1-based curIndex: three
        // alarms give 1/3, 2/3 and 3/3; with none, nothing is posted but true is still returned.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).count = list.size();
            list.get(i).curIndex = i + 1;
        }
        post(c -> {
            for (ApplicationLayerAlarm2Packet p : list) {
                c.onAlarm2(p);
            }
        });
        return true;
    }

    public boolean setTurnOverWrist(boolean open) {
        return write("turnOverWrist", open);
    }

    public boolean sendTurnOverWristRequest() {
        if (!online()) {
            return false;
        }
        final boolean open = read("turnOverWrist", false);
        post(c -> c.onTurnOverWristSettingReceive(open));
        return true;
    }

    public boolean settingScreenLight(int level) {
        return write("screenLight", level);
    }

    public boolean requestScreenLight() {
        if (!online()) {
            return false;
        }
        final int level = read("screenLight", 0);
        post(c -> c.onScreenLight(level));
        return true;
    }

    public boolean settingScreenLightDuration(int seconds) {
        return write("screenLightDuration", seconds);
    }

    public boolean sendScreenLightDurationReq() {
        if (!online()) {
            return false;
        }
        final int d = read("screenLightDuration", 0);
        post(c -> c.onScreenLightDuration(d));
        return true;
    }

    public boolean settingHomePager(int index) {
        return write("homePager", index);
    }

    public boolean requestHomePager() {
        if (!online()) {
            return false;
        }
        final ApplicationLayerScreenStylePacket packet = new ApplicationLayerScreenStylePacket();
        packet.curIndex = read("homePager", 0);
        packet.total = read("homePagerTotal", 0);
        post(c -> c.onHomePager(packet));
        return true;
    }

    public boolean setTimerInfo(ApplicationLayerTimerPacket packet) {
        return write("timer", packet);
    }

    public boolean readTimerInfo() {
        if (!online()) {
            return false;
        }
        final ApplicationLayerTimerPacket packet = read("timer", new ApplicationLayerTimerPacket());
        post(c -> c.onTimerInfo(packet));
        return true;
    }

    public boolean settingAutoLock(ApplicationLayerSwitchPacket packet) {
        return write("switch", packet);
    }

    public boolean requestSwitch() {
        if (!online()) {
            return false;
        }
        final ApplicationLayerSwitchPacket packet = read("switch", new ApplicationLayerSwitchPacket());
        post(c -> c.onSwitch(packet));
        return true;
    }

    public boolean setUnitSetting(ApplicationLayerUnitPacket packet) {
        return write("unit", packet);
    }

    public boolean getUnitSetting() {
        if (!online()) {
            return false;
        }
        final ApplicationLayerUnitPacket packet = read("unit", new ApplicationLayerUnitPacket());
        post(c -> c.onUnitRes(packet));
        return true;
    }

    public boolean setTemperatureControl(ApplicationLayerTemperatureControlPacket packet) {
        return write("tempControl", packet);
    }

    public boolean requestTemperatureSetting() {
        if (!online()) {
            return false;
        }
        final ApplicationLayerTemperatureControlPacket packet = read("tempControl", new ApplicationLayerTemperatureControlPacket());
        post(c -> c.onTemperatureMeasureSetting(packet));
        return true;
    }

    public boolean setBp2Control(ApplicationLayerBp2ControlPacket packet) {
        if (!write("bp2Control", packet)) {
            return false;
        }
        SPWristbandConfigInfo.setBpMeasure(context, packet.isOpen());
        return true;
    }

    public boolean setBpControlRequest() {
        if (!online()) {
            return false;
        }
        final ApplicationLayerBp2ControlPacket packet = read("bp2Control", new ApplicationLayerBp2ControlPacket());
        post(c -> c.onBp2Control(packet));
        return true;
    }

    public boolean setHypoxiaSwitch(boolean open) {
        return write("hypoxia", open);
    }

    public boolean setHypoxiaSwitchRequest() {
        if (!online()) {
            return false;
        }
        final boolean open = read("hypoxia", false);
        post(c -> c.onHypoxiaSwitch(open));
        return true;
    }

    public boolean setHighHeartRateSwitch(ApplicationLayerHighHeartRatePacket packet) {
        return write("highHeartRate", packet);
    }

    public boolean setHighHrvSwitchRequest() {
        if (!online()) {
            return false;
        }
        final ApplicationLayerHighHeartRatePacket packet = read("highHeartRate", new ApplicationLayerHighHeartRatePacket());
        post(c -> c.onHighHeartRateSwitch(packet));
        return true;
    }

    public boolean setSleepAllSwitch(boolean open) {
        return write("sleepAll", open);
    }

    public boolean setSleepAllSwitchRequest() {
        if (!online()) {
            return false;
        }
        final boolean open = read("sleepAll", false);
        post(c -> c.onSleepAllSwitch(open));
        return true;
    }

    public boolean setDeviceDateFormat(int mode) {
        return write("dateFormat", mode);
    }

    public boolean setDeviceDateFormatRequest() {
        if (!online()) {
            return false;
        }
        final int mode = read("dateFormat", 0);
        post(c -> c.onDeviceDateFormat(mode));
        return true;
    }

    public boolean setContinueHrp(boolean open, int minutes) {
        if (!write("continueHrp", open) || !write("continueHrpTime", minutes)) {
            return false;
        }
        SPWristbandConfigInfo.setContinueHrpControl(context, open);
        return true;
    }

    public boolean sendContinueHrpParamRequest() {
        if (!online()) {
            return false;
        }
        final boolean open = read("continueHrp", false);
        final int time = read("continueHrpTime", 0);
        post(c -> c.onHrpContinueParamRsp(open, time));
        return true;
    }

    /**
     * Sends no parameters to the watch; it only reports the supported intervals, as
     * requestHrParams does.
     */
    public boolean setHrpParams() {
        return requestHrParams();
    }

    /** The heart-rate intervals the watch supports, from its function list ("fiveMinuteDetect" ...). */
    public boolean requestHrParams() {
        if (!online()) {
            return false;
        }
        final ApplicationLayerHrpParamsPacket packet = new ApplicationLayerHrpParamsPacket();
        packet.setConsequentDetect(watch.supports("consequentDetect") ? DeviceFunctionStatus.SUPPORT : DeviceFunctionStatus.UN_SUPPORT);
        packet.setFiveMinuteDetect(watch.supports("fiveMinuteDetect") ? DeviceFunctionStatus.SUPPORT : DeviceFunctionStatus.UN_SUPPORT);
        packet.setTenMinuteDetect(watch.supports("tenMinuteDetect") ? DeviceFunctionStatus.SUPPORT : DeviceFunctionStatus.UN_SUPPORT);
        packet.setHalfHourDetect(watch.supports("halfHourDetect") ? DeviceFunctionStatus.SUPPORT : DeviceFunctionStatus.UN_SUPPORT);
        packet.setOneHourDetect(watch.supports("oneHourDetect") ? DeviceFunctionStatus.SUPPORT : DeviceFunctionStatus.UN_SUPPORT);
        packet.setTwoHourDetect(watch.supports("twoHourDetect") ? DeviceFunctionStatus.SUPPORT : DeviceFunctionStatus.UN_SUPPORT);
        post(c -> c.onHrpParams(packet));
        return true;
    }

    public void setSpo2Continuous(boolean open, int frequency) {
        write("spo2Continuous", open);
        write("spo2Frequency", frequency);
    }

    public boolean requestSpo2Continuous() {
        if (!online()) {
            return false;
        }
        final boolean open = read("spo2Continuous", false);
        final int f = read("spo2Frequency", 0);
        post(c -> c.requestSpo2Continuous(open, f));
        return true;
    }

    public boolean setBp3Continuous(boolean open, int frequency) {
        return write("bp3Continuous", open) && write("bp3Frequency", frequency);
    }

    public void setGluContinuous(boolean open, int frequency) {
        write("gluContinuous", open);
        write("gluFrequency", frequency);
    }

    public boolean setCustomUi(ApplicationLayerCustomUiPacket packet) {
        return write("customUi", packet);
    }

    public boolean readCustomUi() {
        if (!online()) {
            return false;
        }
        final ApplicationLayerCustomUiPacket packet = read("customUi", new ApplicationLayerCustomUiPacket());
        post(c -> c.onCustomUiSetting(packet));
        return true;
    }

    public boolean setCustomExerciseLack() {
        return write("exerciseLack", true);
    }

    public boolean readCusStatus() {
        if (!online()) {
            return false;
        }
        final int status = read("cusStatus", 0);
        post(c -> c.onCusStatus(status));
        return true;
    }

    public void setAudioSwitch(int state) {
        write("audioSwitch", state);
    }

    public void getAudioSwitch() {
        if (!online()) {
            return;
        }
        final int state = read("audioSwitch", 0);
        post(c -> c.onAudioSwitchRsp(state));
    }

    public void setPrivateBp(ApplicationLayerPrivateBpPacket packet) {
        write("privateBp", packet);
    }

    public ApplicationLayerPrivateBpPacket readPrivateBp() {
        if (!online()) {
            return null;
        }
        return read("privateBp", new ApplicationLayerPrivateBpPacket());
    }

    public boolean setPrivateGlu(int high, int low) {
        return write("gluHigh", high) && write("gluLow", low);
    }

    public boolean getPrivateGlu() {
        if (!online()) {
            return false;
        }
        final int high = read("gluHigh", 0);
        final int low = read("gluLow", 0);
        post(c -> c.onPrivateGlu(high, low));
        return true;
    }

    public boolean setMedicationReminder(ApplicationLayerMedicationReminderListPacket packet) {
        return write("medication", packet);
    }

    public boolean getMedicationReminder() {
        if (!online()) {
            return false;
        }
        final ApplicationLayerMedicationReminderListPacket packet = read("medication", (ApplicationLayerMedicationReminderListPacket) null);
        if (packet != null) {
            post(c -> c.onMedicationReminderList(packet));
        }
        return true;
    }

    public boolean setDrinkWaterReminder(boolean open, int startHour, int startMinute, int endHour, int endMinute, int interval) {
        return write("drinkWater", new int[]{open ? 1 : 0, startHour, startMinute, endHour, endMinute, interval});
    }

    public boolean setTemperatureReminder(boolean open, int value) {
        return write("temperatureReminder", new int[]{open ? 1 : 0, value});
    }

    public boolean setAddressBookToDevice(ApplicationLayerAddressBookPacket packet) {
        if (!write("addressBook", packet)) {
            return false;
        }
        post(c -> c.onAddressBookToDevice(2));
        return true;
    }

    public boolean setSOSNumberToDevice(ApplicationLayerSOSNumberPacket packet) {
        if (!write("sosNumber", packet)) {
            return false;
        }
        post(c -> c.onSOSNumberToDevice(2));
        return true;
    }

    public boolean settingSleepAdjust(ApplicationLayerSleepAdjustPacket packet) {
        return write("sleepAdjust", packet);
    }

    public boolean settingSleepTimeAdjust(ApplicationLayerSleepTimeAdjustPacket packet) {
        return write("sleepTimeAdjust", packet);
    }

    public void setFemaleHealth(final JWFemaleHealthInfo info, final JWCallback callback) {
        final boolean ok = write("femaleHealth", info);
        // The JWCallback hears the outcome once, on the main thread: onSuccess when the info was
        // stored, onError(-1, ...) when no watch is online.
        handler.post(() -> {
            if (callback == null) {
                return;
            }
            if (ok) {
                callback.onSuccess();
            } else {
                callback.onError(-1, "device not connected");
            }
        });
    }

    public void setWeather(final JWWeatherInfo info, final JWCallback callback) {
        final boolean ok = write("weather", info);
        handler.post(() -> {
            if (callback == null) {
                return;
            }
            if (ok) {
                callback.onSuccess();
            } else {
                callback.onError(-1, "device not connected");
            }
        });
    }

    public boolean setDebugNotify(boolean open) {
        return write("debugNotify", open);
    }

    public boolean setHeartRateNotify(boolean open) {
        return write("heartRateNotify", open);
    }

    public boolean setEcgTestNotify(boolean open) {
        return write("ecgNotify", open);
    }

    public boolean setEcgCharacteristic(boolean open) {
        return write("ecgCharacteristic", open);
    }

    public boolean enableImmediateAlert(boolean open) {
        if (!write("immediateAlert", open)) {
            return false;
        }
        return true;
    }

    public boolean setMusicStatus(ApplicationLayerMusicPlayerPacket packet) {
        return write("music", packet);
    }

    public boolean sendCameraControlCommand(boolean open) {
        return write("camera", open);
    }

    // ---- notifications to the watch

    public boolean sendCallNotifyInfo(String caller) {
        if (!online()) {
            return false;
        }
        // The watch receives a plain text line; for example, caller "+123" arrives as "CALL:+123".
        watch.receive("CALL:" + caller);
        return true;
    }

    public boolean sendCallAcceptNotifyInfo() {
        if (!online()) {
            return false;
        }
        watch.receive("CALL_ACCEPTED");
        return true;
    }

    public boolean sendOtherNotifyInfo(NotifyType type, String message) {
        if (!online()) {
            return false;
        }
        // The line is the type's string form, a colon, then the message.
        watch.receive(type + ":" + message);
        return true;
    }

    // ---- silent upgrade (watch faces, fonts)

    public boolean sendEnterSilenceModel(int mode) {
        return write("silenceMode", mode);
    }

    public boolean sendRequestSilenceModel() {
        if (!online()) {
            return false;
        }
        final int mode = read("silenceMode", 0);
        post(c -> c.onSilenceUpgradeModel(mode));
        return true;
    }

    public boolean sendRequestSilenceOtaStatus() {
        if (!online()) {
            return false;
        }
        final int status = read("silenceOtaStatus", 0);
        post(c -> c.onSilenceOtaStatus(status));
        return true;
    }

    // ---- live measurements: the watch answers with the result a test or run put on it

    public boolean readHrpValue() {
        if (!write("hrpReading", true)) {
            return false;
        }
        // The reading comes from a measurement queued on the watch. With none queued, true is
        // still returned, no data follows, and hrpReading stays true until stopReadHrpValue.
        final int[] m = watch.takeMeasurement(InMemoryWatch.Kind.HEART_RATE);
        if (m != null) {
            final ApplicationLayerHrpPacket packet = hrpPacket(System.currentTimeMillis());
            ApplicationLayerHrpItemPacket item = new ApplicationLayerHrpItemPacket();
            item.minutes = minutesOfDay(System.currentTimeMillis());
            item.value = m[0];
            item.wearStatus = true;
            packet.getHrpItems().add(item);
            post(c -> c.onHrpDataReceiveIndication(packet));
        }
        return true;
    }

    public boolean stopReadHrpValue() {
        if (!write("hrpReading", false)) {
            return false;
        }
        post(WristbandManagerCallback::onDeviceCancelSingleHrpRead);
        return true;
    }

    public boolean readBpValue() {
        if (!write("bpReading", true)) {
            return false;
        }
        final int[] m = watch.takeMeasurement(InMemoryWatch.Kind.BLOOD_PRESSURE);
        if (m != null) {
            final ApplicationLayerBpPacket packet = bpPacket(System.currentTimeMillis(), m[0], m[1]);
            post(c -> c.onBpDataReceiveIndication(packet));
        }
        return true;
    }

    public boolean stopReadBpValue() {
        if (!write("bpReading", false)) {
            return false;
        }
        post(WristbandManagerCallback::onDeviceCancelSingleBpRead);
        return true;
    }

    public boolean checkSpo2Status() {
        if (!online()) {
            return false;
        }
        final int status = read("spo2Measuring", false) ? 1 : 0;
        post(c -> c.onSpo2MeasureStatus(status));
        return true;
    }

    public boolean setSpo2Status(boolean open) {
        if (!write("spo2Measuring", open)) {
            return false;
        }
        if (open) {
            final int[] m = watch.takeMeasurement(InMemoryWatch.Kind.SPO2);
            if (m != null) {
                final ApplicationLayerSpo2Packet packet = new ApplicationLayerSpo2Packet();
                packet.mCurValue = m[0];
                post(c -> c.onSpo2DataReceive(packet));
            }
        }
        return true;
    }

    public boolean checkTemperatureStatus() {
        if (!online()) {
            return false;
        }
        final int status = read("tempMeasuring", false) ? 1 : 0;
        post(c -> c.onTemperatureMeasureStatus(status));
        return true;
    }

    /** A temperature measurement: the result is in tenths of a degree Celsius. */
    public boolean setTemperatureStatus(boolean open) {
        if (!write("tempMeasuring", open)) {
            return false;
        }
        SPWristbandConfigInfo.setTempMeasure(context, open);
        if (open) {
            final int[] m = watch.takeMeasurement(InMemoryWatch.Kind.TEMPERATURE);
            if (m != null) {
                final ApplicationLayerHrpPacket packet = hrpPacket(System.currentTimeMillis());
                ApplicationLayerHrpItemPacket item = new ApplicationLayerHrpItemPacket();
                item.minutes = minutesOfDay(System.currentTimeMillis());
                // Converts tenths to degrees: a queued 365 becomes 36.5.
                item.temperature = m[0] / 10f;
                item.tempOriginValue = m[0] / 10f;
                item.wearStatus = true;
                packet.getHrpItems().add(item);
                post(c -> c.onTemperatureData(packet));
            }
        }
        return true;
    }

    public boolean checkAppSportRateDetect() {
        if (!online()) {
            return false;
        }
        final int status = read("sportRate", false) ? 1 : 0;
        post(c -> c.onSportRateStatus(status));
        return true;
    }

    public boolean setAppSportRateDetect(boolean open) {
        return write("sportRate", open);
    }

    /** A glucose measurement: the result is in tenths of mmol/L. */
    public boolean startTestGlu(boolean start) {
        if (!write("gluMeasuring", start)) {
            return false;
        }
        if (start) {
            final int[] m = watch.takeMeasurement(InMemoryWatch.Kind.GLUCOSE);
            if (m != null) {
                // The value stays in tenths: a queued 56 is sent as 56, that is 5.6 mmol/L.
                final ApplicationLayerGLUPacket packet = gluPacket(System.currentTimeMillis(), m[0]);
                post(c -> c.onGluDataRes(packet));
            }
        } else {
            post(WristbandManagerCallback::onGluTestDis);
        }
        return true;
    }

    /** An ECG measurement: the result is heart rate, HRV, QT, then the trace's samples, which the watch sends at
     *  250 Hz in frames of 25 (a 16-bit value in bytes 2-3 of each 4) before it ends the test (status 2). */
    public boolean startEcgTest() {
        if (!write("ecgMeasuring", true)) {
            return false;
        }
        post(c -> c.onEcgTestStatus(1));
        final int[] m = watch.takeMeasurement(InMemoryWatch.Kind.ECG);
        if (m != null) {
            final ApplicationLayerECGPacket packet = new ApplicationLayerECGPacket();
            packet.bpmNumber = m[0];
            packet.hrvNumber = m.length > 1 ? m[1] : 0;
            packet.qtNumber = m.length > 2 ? m[2] : 0;
            packet.progress = 100;
            post(c -> c.onEcgTestDataPacket(packet));
            final InMemoryWatch w = watch;
            int f = 0;
            // Samples start at index 3 and go 25 to a frame, each frame 100 ms after the last,
            // since 25 samples at 250 Hz take 100 ms. For example, 50 samples give frames at 0 and
            // 100 ms, f ends at 2, and status 2 follows at 200 ms.
            for (int i = 3; i < m.length; i += 25, f++) {
                final byte[] frame = new byte[100];
                for (int j = 0; j < 25 && i + j < m.length; j++) {
                    // Bytes 0 and 1 of each 4 stay zero; a sample of 0x0123 gives 0x01 then 0x23,
                    // and only its low 16 bits are kept.
                    frame[j * 4 + 2] = (byte) (m[i + j] >> 8);
                    frame[j * 4 + 3] = (byte) m[i + j];
                }
                // A frame is dropped if ecgMeasuring was cleared in the meantime, so stopEcgTest
                // cuts off the rest of the trace and the final status 2.
                post(c -> {
                    if (w.read("ecgMeasuring", false)) {
                        c.onEcgTestData(frame);
                    }
                }, f * 100L);
            }
            handler.postDelayed(() -> {
                if (w.read("ecgMeasuring", false)) {
                    w.write("ecgMeasuring", false);
                    post(c -> c.onEcgTestStatus(2));
                }
            }, f * 100L);
        }
        return true;
    }

    public boolean stopEcgTest() {
        if (!write("ecgMeasuring", false)) {
            return false;
        }
        post(c -> c.onEcgTestStatus(0));
        return true;
    }

    // ---- sync: the watch's records move into the library's store and to the callbacks

    public void setDataSync(boolean open) {
        write("dataSync", open);
    }

    public boolean setFullSync() {
        return write("fullSync", true);
    }

    public void setDataSyncEnd() {
        write("dataSync", false);
    }

    public void setBaseInfoAfterSync(boolean supportHypoxia, boolean hypoxiaSwitch, boolean supportHighHrv, boolean highHrvSwitch,
                                     int highHrvValue, boolean supportAllSleep, boolean allSleepOpen, boolean supportDateFormat,
                                     int dateFormat) {
        if (!online()) {
            return;
        }
        if (supportHypoxia) {
            watch.write("hypoxia", hypoxiaSwitch);
        }
        if (supportHighHrv) {
            watch.write("highHrv", highHrvSwitch);
            watch.write("highHrvValue", highHrvValue);
        }
        if (supportAllSleep) {
            watch.write("sleepAll", allSleepOpen);
        }
        if (supportDateFormat) {
            watch.write("dateFormat", dateFormat);
        }
    }

    /** Records: STEP (steps, distance m, calories), SLEEP (mode 1 light/2 deep/3 awake), HEART_RATE (bpm),
     *  BLOOD_PRESSURE (high, low), SPO2 (%), HRV (ms), TEMPERATURE (0.1 C), GLUCOSE (0.1 mmol/L),
     *  SPORT (sport model, steps, distance, calories, seconds). */
    public boolean sendDataRequest() {
        if (!online()) {
            return false;
        }
        final InMemoryWatch w = watch;
        final List<InMemoryWatch.Record> steps = w.takeRecords(InMemoryWatch.Kind.STEP);
        final List<InMemoryWatch.Record> sleeps = w.takeRecords(InMemoryWatch.Kind.SLEEP);
        final List<InMemoryWatch.Record> rates = w.takeRecords(InMemoryWatch.Kind.HEART_RATE);
        final List<InMemoryWatch.Record> bps = w.takeRecords(InMemoryWatch.Kind.BLOOD_PRESSURE);
        final List<InMemoryWatch.Record> spo2s = w.takeRecords(InMemoryWatch.Kind.SPO2);
        final List<InMemoryWatch.Record> hrvs = w.takeRecords(InMemoryWatch.Kind.HRV);
        final List<InMemoryWatch.Record> temps = w.takeRecords(InMemoryWatch.Kind.TEMPERATURE);
        final List<InMemoryWatch.Record> glus = w.takeRecords(InMemoryWatch.Kind.GLUCOSE);
        final List<InMemoryWatch.Record> sports = w.takeRecords(InMemoryWatch.Kind.SPORT);
        final ApplicationLayerBeginPacket begin = new ApplicationLayerBeginPacket();
        // The total counts records of all nine kinds, not packets: three heart-rate records on one
        // day make one packet but add 3.
        begin.totalCount = (steps.size() + sleeps.size() + rates.size() + bps.size() + spo2s.size() + hrvs.size()
                + temps.size() + glus.size() + sports.size());
        GlobalGreenDAO store = GlobalGreenDAO.getInstance();
        String userId = w.read("userId", (String) null);

        final List<ApplicationLayerStepPacket> stepPackets = new ArrayList<>();
        for (List<InMemoryWatch.Record> day : byDay(steps)) {
            ApplicationLayerStepPacket p = new ApplicationLayerStepPacket();
            setDate(p, day.get(0).time);
            p.stepsItems = new ArrayList<ApplicationLayerStepItemPacket>();
            for (InMemoryWatch.Record r : day) {
                // Step and sleep packets get empty items: the record values go only into the
                // library's store, not into the packets the callbacks see.
                p.getStepsItems().add(new ApplicationLayerStepItemPacket());
                Calendar c = cal(r.time);
                // Steps are stored in 15-minute slots of the day: 08:20 is minute 500, which is
                // slot 33.
                int offset = minutesOfDay(r.time) / 15;
                List<SportData> saved = store.loadSportDataByDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
                SportData slot = null;
                for (SportData s : saved) {
                    if (s.getOffset() == offset) {
                        slot = s;
                    }
                }
                if (slot == null) {
                    slot = new SportData(null, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), offset, 0,
                            0, 0, 0, 0, new Date(r.time), userId);
                }
                // Values add to what the slot already holds, so a record at 08:20 with 100 steps
                // and one at 08:25 with 50 leave slot 33 at 150.
                slot.setStepCount(slot.getStepCount() + r.values[0]);
                slot.setDistance(slot.getDistance() + (r.values.length > 1 ? r.values[1] : 0));
                slot.setCalory(slot.getCalory() + (r.values.length > 2 ? r.values[2] : 0));
                store.saveSportData(slot);
            }
            stepPackets.add(p);
        }
        final List<ApplicationLayerSleepPacket> sleepPackets = new ArrayList<>();
        for (List<InMemoryWatch.Record> day : byDay(sleeps)) {
            ApplicationLayerSleepPacket p = new ApplicationLayerSleepPacket();
            setDate(p, day.get(0).time);
            p.sleepItems = new ArrayList<ApplicationLayerSleepItemPacket>();
            for (InMemoryWatch.Record r : day) {
                p.getSleepItems().add(new ApplicationLayerSleepItemPacket());
                Calendar c = cal(r.time);
                store.saveSleepData(new SleepData(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                        minutesOfDay(r.time), r.values[0]));
            }
            sleepPackets.add(p);
        }
        final List<ApplicationLayerHrpPacket> hrpPackets = new ArrayList<>();
        for (List<InMemoryWatch.Record> day : byDay(rates)) {
            ApplicationLayerHrpPacket p = hrpPacket(day.get(0).time);
            for (InMemoryWatch.Record r : day) {
                ApplicationLayerHrpItemPacket item = new ApplicationLayerHrpItemPacket();
                item.minutes = minutesOfDay(r.time);
                item.value = r.values[0];
                item.wearStatus = true;
                p.getHrpItems().add(item);
                Calendar c = cal(r.time);
                store.saveHrpData(new HrpData(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                        item.getMinutes(), item.getValue()));
            }
            hrpPackets.add(p);
        }
        final List<ApplicationLayerBpPacket> bpPackets = new ArrayList<>();
        for (List<InMemoryWatch.Record> day : byDay(bps)) {
            // Blood pressure, SpO2, HRV, temperature, glucose and sport records reach only the
            // callbacks; none of them is saved to the store.
            ApplicationLayerBpPacket p = bpPacket(day.get(0).time, -1, -1);
            for (InMemoryWatch.Record r : day) {
                p.getBpItems().add(bpItem(r.time, r.values[0], r.values[1]));
            }
            bpPackets.add(p);
        }
        final List<ApplicationLayerSpo2Packet> spo2Packets = new ArrayList<>();
        for (InMemoryWatch.Record r : spo2s) {
            ApplicationLayerSpo2Packet p = new ApplicationLayerSpo2Packet();
            p.mCurValue = r.values[0];
            spo2Packets.add(p);
        }
        final List<ApplicationLayerRtkHrvPacket> hrvPackets = new ArrayList<>();
        for (InMemoryWatch.Record r : hrvs) {
            ApplicationLayerRtkHrvPacket p = new ApplicationLayerRtkHrvPacket();
            p.time = r.time / 1000;
            p.hrvValue = r.values[0];
            hrvPackets.add(p);
        }
        final ApplicationLayerRateListPacket tempList = new ApplicationLayerRateListPacket();
        tempList.rateList = new ArrayList<ApplicationLayerRateItemPacket>();
        for (InMemoryWatch.Record r : temps) {
            ApplicationLayerRateItemPacket item = new ApplicationLayerRateItemPacket();
            Calendar c = cal(r.time);
            item.year = c.get(Calendar.YEAR) - 2000;
            item.month = c.get(Calendar.MONTH) + 1;
            item.day = c.get(Calendar.DAY_OF_MONTH);
            item.minutes = minutesOfDay(r.time);
            item.temperature = r.values[0] / 10f;
            item.tempOriginValue = r.values[0] / 10f;
            item.wearStatus = true;
            tempList.getRateList().add(item);
        }
        final List<ApplicationLayerGLUPacket> gluPackets = new ArrayList<>();
        for (InMemoryWatch.Record r : glus) {
            gluPackets.add(gluPacket(r.time, r.values[0]));
        }
        final List<ApplicationLayerSportPacket> sportPackets = new ArrayList<>();
        for (List<InMemoryWatch.Record> day : byDay(sports)) {
            ApplicationLayerSportPacket p = new ApplicationLayerSportPacket();
            setDate(p, day.get(0).time);
            p.sportItems = new ArrayList<ApplicationLayerSportItemPacket>();
            for (InMemoryWatch.Record r : day) {
                ApplicationLayerSportItemPacket item = new ApplicationLayerSportItemPacket();
                item.minutes = minutesOfDay(r.time);
                item.sportModel = r.values[0];
                item.steps = r.values.length > 1 ? r.values[1] : 0;
                item.distance = r.values.length > 2 ? r.values[2] : 0;
                item.calories = r.values.length > 3 ? r.values[3] : 0;
                // The duration in seconds splits into minutes and seconds: 125 gives 2 and 5.
                int seconds = r.values.length > 4 ? r.values[4] : 0;
                item.sportMinute = seconds / 60;
                item.sportSecond = seconds % 60;
                p.getSportItems().add(item);
            }
            sportPackets.add(p);
        }
        SPWristbandConfigInfo.setFirstInitialFlag(context, true);
        // All results go out in one task, in a fixed order from onSyncDataBegin to an empty
        // onSyncDataEnd; the temperature list is sent only when it is non-empty.
        post(c -> {
            c.onSyncDataBegin(begin);
            for (ApplicationLayerStepPacket p : stepPackets) {
                c.onStepDataReceiveIndication(p);
            }
            for (ApplicationLayerSleepPacket p : sleepPackets) {
                c.onSleepDataReceiveIndication(p);
            }
            for (ApplicationLayerHrpPacket p : hrpPackets) {
                c.onHrpDataReceiveIndication(p);
            }
            for (ApplicationLayerBpPacket p : bpPackets) {
                c.onBpDataReceiveIndication(p);
            }
            for (ApplicationLayerSpo2Packet p : spo2Packets) {
                c.onSpo2DataReceive(p);
            }
            for (ApplicationLayerRtkHrvPacket p : hrvPackets) {
                c.onRtkHrvDataRsp(p);
            }
            if (!tempList.getRateList().isEmpty()) {
                c.onTemperatureList(tempList);
            }
            for (ApplicationLayerGLUPacket p : gluPackets) {
                c.onGluDataRes(p);
            }
            for (ApplicationLayerSportPacket p : sportPackets) {
                c.onSportDataReceiveIndication(p);
            }
            c.onSyncDataEnd(new ApplicationLayerTodaySumSportPacket());
        });
        return true;
    }

    public boolean readHealth() {
        if (!online()) {
            return false;
        }
        boolean busy = false;
        // Status is 1 when any of the six measuring flags is set, for example during an unfinished
        // ECG.
        for (String key : new String[]{"hrpReading", "bpReading", "spo2Measuring", "tempMeasuring", "gluMeasuring", "ecgMeasuring"}) {
            busy |= read(key, false);
        }
        final int status = busy ? 1 : 0;
        post(c -> c.onReadHealthDataPacket(new ApplicationLayerReadHealthPacket(status)));
        return true;
    }

    public void sendHistoryIndexRequest() {
        if (!online()) {
            return;
        }
        // The record count goes out as one byte, capped at 127 so it stays positive: 300 records
        // report 127.
        final byte[] index = new byte[]{(byte) Math.min(127, watch.recordCount())};
        post(c -> c.onFacCmdHistoryIndex(index));
    }

    /** Today's totals out of the library's store. */
    public void sendTodayAdjustRequest() {
        if (!online()) {
            return;
        }
        Calendar now = Calendar.getInstance();
        final ApplicationLayerTodayAdjustPacket packet = new ApplicationLayerTodayAdjustPacket();
        int step = 0;
        int distance = 0;
        int calory = 0;
        int offset = 0;
        // Sums today's stored step slots and reports the latest slot: slots 33 with 100 steps and
        // 40 with 250 give 350 steps and offset 40.
        for (SportData s : GlobalGreenDAO.getInstance().loadSportDataByDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH))) {
            step += s.getStepCount();
            distance += s.getDistance();
            calory += s.getCalory();
            offset = Math.max(offset, s.getOffset());
        }
        packet.stepCount = step;
        packet.distanceCount = distance;
        packet.caloryCount = calory;
        packet.offset = offset;
        post(c -> c.onTodayAdjust(packet));
    }

    public void sendSyncTodayStepCommand() {
        sendTodayAdjustRequest();
    }

    public void sendSyncTodayNearlyOffsetStepCommand() {
        sendTodayAdjustRequest();
    }

    public void sendSyncTodayStepCommand(int step, long distance, long calory) {
        if (!online()) {
            return;
        }
        watch.write("todayStep", new long[]{step, distance, calory});
    }

    public boolean sendTodaySleepRequest() {
        if (!online()) {
            return false;
        }
        final ApplicationLayerTodaySleepPacket packet = new ApplicationLayerTodaySleepPacket();
        post(c -> c.onFacCmdTodaySleep(packet));
        return true;
    }

    // ---- packet helpers

    private static Calendar cal(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c;
    }

    private static int minutesOfDay(long time) {
        Calendar c = cal(time);
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    private static List<List<InMemoryWatch.Record>> byDay(List<InMemoryWatch.Record> records) {
        Map<String, List<InMemoryWatch.Record>> days = new LinkedHashMap<>();
        for (InMemoryWatch.Record r : records) {
            Calendar c = cal(r.time);
            // Groups records by year and day of year, keeping the days and the records in the
            // order they came; no sorting is done.
            String key = c.get(Calendar.YEAR) + "-" + c.get(Calendar.DAY_OF_YEAR);
            List<InMemoryWatch.Record> list = days.get(key);
            if (list == null) {
                list = new ArrayList<>();
                days.put(key, list);
            }
            list.add(r);
        }
        return new ArrayList<>(days.values());
    }

    /** Packets carry the year as an offset from 2000. */
    private static void setDate(Object packet, long time) {
        Calendar c = cal(time);
        try {
            // Needs public int fields year, month and day on the packet; if any one is missing,
            // this throws IllegalStateException.
            packet.getClass().getField("year").setInt(packet, c.get(Calendar.YEAR) - 2000);
            packet.getClass().getField("month").setInt(packet, c.get(Calendar.MONTH) + 1);
            packet.getClass().getField("day").setInt(packet, c.get(Calendar.DAY_OF_MONTH));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ApplicationLayerHrpPacket hrpPacket(long time) {
        ApplicationLayerHrpPacket p = new ApplicationLayerHrpPacket();
        setDate(p, time);
        p.hrpItems = new ArrayList<ApplicationLayerHrpItemPacket>();
        return p;
    }

    private static ApplicationLayerBpItemPacket bpItem(long time, int high, int low) {
        ApplicationLayerBpItemPacket item = new ApplicationLayerBpItemPacket();
        Calendar c = cal(time);
        item.year = c.get(Calendar.YEAR) - 2000;
        item.month = c.get(Calendar.MONTH) + 1;
        item.day = c.get(Calendar.DAY_OF_MONTH);
        item.mMinutes = minutesOfDay(time);
        item.mHighValue = high;
        item.mLowValue = low;
        return item;
    }

    private static ApplicationLayerBpPacket bpPacket(long time, int high, int low) {
        ApplicationLayerBpPacket p = new ApplicationLayerBpPacket();
        setDate(p, time);
        p.bpItems = new ArrayList<ApplicationLayerBpItemPacket>();
        if (high >= 0) {
            p.getBpItems().add(bpItem(time, high, low));
        }
        return p;
    }

    private static ApplicationLayerGLUPacket gluPacket(long time, int tenths) {
        ApplicationLayerGLUPacket p = new ApplicationLayerGLUPacket();
        Calendar c = cal(time);
        p.mYear = c.get(Calendar.YEAR) - 2000;
        p.mMonth = c.get(Calendar.MONTH) + 1;
        p.mDay = c.get(Calendar.DAY_OF_MONTH);
        p.mMinutes = minutesOfDay(time);
        p.mGluValue = tenths;
        return p;
    }
}
