// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): the one plain in-memory watch that the
// stand-in VPOperateManager talks to instead of Bluetooth. It is the VEP face of watchstandin.InMemoryWatch, which
// keeps its address, name, advertising, connection, battery and firmware version; the VEP-typed settings and
// records stay here.
package com.evmero.protocol;

import com.evmero.protocol.listener.data.IDeviceControlPhoneModelState;
import com.evmero.protocol.listener.data.IFindPhonelistener;
import com.evmero.protocol.model.datas.BpData;
import com.evmero.protocol.model.datas.BreathData;
import com.evmero.protocol.model.datas.EcgDetectInfo;
import com.evmero.protocol.model.datas.EcgDetectResult;
import com.evmero.protocol.model.datas.EcgDetectState;
import com.evmero.protocol.model.datas.FatigueData;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.HeartData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.datas.SleepData;
import com.evmero.protocol.model.datas.Spo2hData;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.evmero.protocol.model.datas.SportData;
import com.evmero.protocol.model.datas.SportModelOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginItemData;
import com.evmero.protocol.model.datas.weather.WeatherData;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.ELanguage;
import com.evmero.protocol.model.settings.Alarm2Setting;
import com.evmero.protocol.model.settings.AllSetSetting;
import com.evmero.protocol.model.settings.BpSetting;
import com.evmero.protocol.model.settings.ContentSetting;
import com.evmero.protocol.model.settings.CountDownSetting;
import com.evmero.protocol.model.settings.CustomSettingData;
import com.evmero.protocol.model.settings.DeviceTimeSetting;
import com.evmero.protocol.model.settings.HeartWaringSetting;
import com.evmero.protocol.model.settings.LongSeatSetting;
import com.evmero.protocol.model.settings.NightTurnWristSetting;
import com.evmero.protocol.model.settings.ScreenSetting;
import com.evmero.protocol.model.settings.WeatherStatusSetting;
import com.evmero.protocol.model.settings.WomenSetting;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import watchstandin.InMemoryWatch;

/**
 * A plain watch held in memory. It starts empty: not advertising, no records, no settings. A test or a run
 * makes it visible with {@link #advertise}, puts records and measurement results on it, and reads back the
 * settings the app wrote. VPOperateManager keeps every setting here and answers reads from it.
 */
public final class VepWatch {

    /** Buttons on the watch that control the phone. */
    public enum PhoneControl {
        PLAY_PAUSE, PLAY, PAUSE, NEXT, PREVIOUS, VOLUME_UP, VOLUME_DOWN, ANSWER_CALL, REJECT_CALL, SILENCE_CALL, SOS
    }

    private static VepWatch current = new VepWatch();

    /** The watch in range. */
    public static synchronized VepWatch get() {
        return current;
    }

    /** Replaces the watch in range by a new empty one and returns it. */
    public static synchronized VepWatch reset() {
        current.watch.remove();
        current = new VepWatch();
        return current;
    }

    // identity, advertising, connection, battery and firmware version: the one in-memory watch
    private final InMemoryWatch watch = new InMemoryWatch();
    {
        watch.setServiceUuid("0000fee7-0000-1000-8000-00805f9b34fb");
    }
    private final InMemoryWatch.Link link = new InMemoryWatch.Link() {
        @Override
        public void onLinkLost() {
            VPOperateManager.notifyConnectStatus(watch.getMac(), VPOperateManager.STATUS_DISCONNECTED);
        }
    };
    private boolean oadMode;
    private String password = "0000";
    private int deviceNumber;
    private String deviceTestVersion = "";
    private EFunctionStatus wearDetectFunction = EFunctionStatus.UNSUPPORT;
    private final FunctionDeviceSupportData functions = new FunctionDeviceSupportData();
    private FunctionSocailMsgData socialMsg = new FunctionSocailMsgData();
    private CustomSettingData customSetting;

    // settings written by the app
    final List<Alarm2Setting> alarms = new ArrayList<>();
    LongSeatSetting longSeat;
    NightTurnWristSetting nightTurn;
    int nightTurnDefaultLevel;
    ScreenSetting screenLight;
    int screenLightTime;
    int screenLightTimeMin = 3;
    int screenLightTimeMax = 15;
    int screenStyle;
    ELanguage language;
    WomenSetting womenSetting;
    BpSetting bpSetting;
    HeartWaringSetting heartWarning;
    boolean checkWear;
    CountDownSetting countDown;
    PersonInfoData personInfo;
    DeviceTimeSetting time;
    boolean is24Hour = true;
    WeatherData weather;
    WeatherStatusSetting weatherStatus;
    boolean lowPower;
    AllSetSetting spo2AutoDetect;
    final List<ContentSetting> messages = new ArrayList<>();
    int callsDismissed;

    // records
    final List<OriginData> fiveMinuteData = new ArrayList<>();
    final List<OriginHalfHourData> halfHourData = new ArrayList<>();
    final List<SleepData> sleeps = new ArrayList<>();
    final List<HRVOriginData> hrvData = new ArrayList<>();
    final List<Spo2hOriginData> spo2Data = new ArrayList<>();
    final Map<SportModelOriginHeadData, List<SportModelOriginItemData>> sportSessions = new LinkedHashMap<>();
    SportData todaySport;

    // results a measurement started from the app delivers, in order
    final List<HeartData> heartResults = new ArrayList<>();
    final List<BpData> bpResults = new ArrayList<>();
    final List<Spo2hData> spo2Results = new ArrayList<>();
    final List<BreathData> breathResults = new ArrayList<>();
    final List<FatigueData> fatigueResults = new ArrayList<>();
    EcgDetectInfo ecgInfo;
    final List<int[]> ecgWaves = new ArrayList<>();
    final List<EcgDetectState> ecgStates = new ArrayList<>();
    EcgDetectResult ecgResult;

    // firmware the update check offers
    String offeredVersion;
    String offeredDescription;
    String offeredFile;

    // app listeners the watch calls when its buttons are used
    IFindPhonelistener findPhoneListener;
    IDeviceControlPhoneModelState controlListener;
    VPOperateManager.CameraSession camera;

    /** A new watch supports no function and shows no message kind until the owner says so. */
    private VepWatch() {
        watch.setFirmwareVersion("");
        EFunctionStatus u = EFunctionStatus.UNSUPPORT;
        functions.setAlarm2(u);
        functions.setAngioAdjuster(u);
        functions.setBeathFunction(u);
        functions.setBp(u);
        functions.setCamera(u);
        functions.setCountDown(u);
        functions.setDrink(u);
        functions.setEcg(u);
        functions.setFatigue(u);
        functions.setHeartDetect(u);
        functions.setHeartWaring(u);
        functions.setHidFuction(u);
        functions.setHrvFunction(u);
        functions.setLongseat(u);
        functions.setLowPower(u);
        functions.setNewCalcSport(u);
        functions.setNightTurnSetting(u);
        functions.setPrecisionSleep(u);
        functions.setScreenLight(u);
        functions.setScreenLightTime(u);
        functions.setScreenStyleFunction(u);
        functions.setSpo2H(u);
        functions.setSpo2HAdjuster(u);
        functions.setSpo2HBreathBreak(u);
        functions.setSportModel(u);
        functions.setWeChatSport(u);
        functions.setWeatherFunction(u);
        functions.setWomen(u);
        socialMsg.setPhone(u);
        socialMsg.setMsg(u);
        socialMsg.setWechat(u);
        socialMsg.setQq(u);
        socialMsg.setSina(u);
        socialMsg.setFacebook(u);
        socialMsg.setTwitter(u);
        socialMsg.setFlickr(u);
        socialMsg.setLinkin(u);
        socialMsg.setWhats(u);
        socialMsg.setLine(u);
        socialMsg.setInstagram(u);
        socialMsg.setSnapchat(u);
        socialMsg.setSkype(u);
        socialMsg.setGmail(u);
        socialMsg.setOther(u);
    }

    // ------------------------------------------------------------------ identity and connection

    /** Makes the watch visible to a scan and connectable under this address. */
    public synchronized void advertise(String mac, String name, int rssi) {
        watch.advertise(name, mac, rssi);
    }

    public String getMac() {
        return watch.getMac();
    }

    public String getName() {
        return watch.getName();
    }

    public int getRssi() {
        return watch.getRssi();
    }

    public boolean isConnected() {
        return watch.isConnected();
    }

    synchronized boolean connect(String address) {
        String mac = watch.getMac();
        if (mac == null || !mac.equalsIgnoreCase(address)) {
            watch.release();
            return false;
        }
        return watch.accept(link);
    }

    synchronized void setConnected(boolean connected) {
        if (connected) {
            watch.accept(link);
        } else {
            watch.release();
        }
    }

    /** True after the app switched the watch into firmware-upgrade mode. */
    public synchronized boolean isOadMode() {
        return oadMode;
    }

    synchronized void setOadMode(boolean oadMode) {
        this.oadMode = oadMode;
    }

    public synchronized String getPassword() {
        return password;
    }

    public synchronized void setPassword(String password) {
        this.password = password;
    }

    /** Model number and firmware versions the watch reports after the password check. */
    public synchronized void setFirmware(int deviceNumber, String deviceVersion, String deviceTestVersion) {
        this.deviceNumber = deviceNumber;
        watch.setFirmwareVersion(deviceVersion);
        this.deviceTestVersion = deviceTestVersion;
    }

    /** The number set with setFirmware, else its model's number. */
    public synchronized int getDeviceNumber() {
        return deviceNumber != 0 ? deviceNumber : watch.getModelNumber();
    }

    public synchronized String getDeviceVersion() {
        return watch.getFirmwareVersion();
    }

    public synchronized String getDeviceTestVersion() {
        return deviceTestVersion;
    }

    public synchronized EFunctionStatus getWearDetectFunction() {
        return wearDetectFunction;
    }

    public synchronized void setWearDetectFunction(EFunctionStatus wearDetectFunction) {
        this.wearDetectFunction = wearDetectFunction;
    }

    public synchronized int getBatteryLevel() {
        return watch.getBattery();
    }

    public synchronized void setBatteryLevel(int batteryLevel) {
        watch.setBattery(batteryLevel);
    }

    /** What the watch supports; fill it in with its setters before the app connects. */
    public FunctionDeviceSupportData getFunctions() {
        return functions;
    }

    /** The message-reminder switches (UNSUPPORT for an app the watch cannot show). */
    public synchronized FunctionSocailMsgData getSocialMsg() {
        return socialMsg;
    }

    public synchronized void setSocialMsg(FunctionSocailMsgData socialMsg) {
        this.socialMsg = socialMsg;
    }

    /**
     * The switches of the watch. Until one is given, every switch reads UNSUPPORT.
     */
    public synchronized CustomSettingData getCustomSetting() {
        if (customSetting == null) {
            EFunctionStatus u = EFunctionStatus.UNSUPPORT;
            customSetting = new CustomSettingData(ECustomStatus.READ_SUCCESS, is24Hour, u, u, u, u, u, u, u, u, u, u,
                    u, u, u, u, u, u, 0);
        }
        return customSetting;
    }

    public synchronized void setCustomSetting(CustomSettingData customSetting) {
        this.customSetting = customSetting;
    }

    // ------------------------------------------------------------------ settings as the app wrote them

    public synchronized List<Alarm2Setting> getAlarms() {
        return new ArrayList<>(alarms);
    }

    public synchronized LongSeatSetting getLongSeat() {
        return longSeat;
    }

    public synchronized NightTurnWristSetting getNightTurn() {
        return nightTurn;
    }

    public synchronized void setNightTurnDefaultLevel(int level) {
        this.nightTurnDefaultLevel = level;
    }

    public synchronized ScreenSetting getScreenLight() {
        return screenLight;
    }

    public synchronized int getScreenLightTime() {
        return screenLightTime;
    }

    /** Shortest and longest screen-on time in seconds the watch accepts (0 = no limit). */
    public synchronized void setScreenLightTimeRange(int min, int max) {
        this.screenLightTimeMin = min;
        this.screenLightTimeMax = max;
    }

    public synchronized int getScreenStyle() {
        return screenStyle;
    }

    public synchronized ELanguage getLanguage() {
        return language;
    }

    public synchronized WomenSetting getWomenSetting() {
        return womenSetting;
    }

    public synchronized BpSetting getBpSetting() {
        return bpSetting;
    }

    public synchronized HeartWaringSetting getHeartWarning() {
        return heartWarning;
    }

    public synchronized boolean isCheckWear() {
        return checkWear;
    }

    public synchronized CountDownSetting getCountDown() {
        return countDown;
    }

    public synchronized PersonInfoData getPersonInfo() {
        return personInfo;
    }

    public synchronized DeviceTimeSetting getTime() {
        return time;
    }

    public synchronized boolean is24Hour() {
        return is24Hour;
    }

    public synchronized WeatherData getWeather() {
        return weather;
    }

    public synchronized WeatherStatusSetting getWeatherStatus() {
        return weatherStatus;
    }

    public synchronized boolean isLowPower() {
        return lowPower;
    }

    public synchronized AllSetSetting getSpo2AutoDetect() {
        return spo2AutoDetect;
    }

    /** Messages and call notices the app pushed to the screen, oldest first. */
    public synchronized List<ContentSetting> getMessages() {
        return new ArrayList<>(messages);
    }

    /** How often the app ended a call shown on the watch. */
    public synchronized int getCallsDismissed() {
        return callsDismissed;
    }

    // ------------------------------------------------------------------ records

    /** A five-minute record; its date and package number decide when a sync delivers it. */
    public synchronized void addFiveMinuteData(OriginData data) {
        fiveMinuteData.add(data);
    }

    /** Half-hour steps and blood pressure of one day. */
    public synchronized void addHalfHourData(OriginHalfHourData data) {
        halfHourData.add(data);
    }

    public synchronized void addSleep(SleepData sleep) {
        sleeps.add(sleep);
    }

    public synchronized void addHrv(HRVOriginData data) {
        hrvData.add(data);
    }

    public synchronized void addSpo2(Spo2hOriginData data) {
        spo2Data.add(data);
    }

    /** A recorded sport session with its per-minute items. */
    public synchronized void addSportSession(SportModelOriginHeadData head, List<SportModelOriginItemData> items) {
        sportSessions.put(head, new ArrayList<>(items));
    }

    /** Today's totals (steps, distance, calories). */
    public synchronized void setTodaySport(SportData sport) {
        this.todaySport = sport;
    }

    /** True when the app has cleared the records (or none were put on the watch). */
    public synchronized boolean hasNoRecords() {
        return fiveMinuteData.isEmpty() && halfHourData.isEmpty() && sleeps.isEmpty() && hrvData.isEmpty()
                && spo2Data.isEmpty() && sportSessions.isEmpty() && todaySport == null;
    }

    synchronized void clearRecords() {
        fiveMinuteData.clear();
        halfHourData.clear();
        sleeps.clear();
        hrvData.clear();
        spo2Data.clear();
        sportSessions.clear();
        todaySport = null;
    }

    // ------------------------------------------------------------------ measurement results

    public synchronized void addHeartResult(HeartData data) {
        heartResults.add(data);
    }

    public synchronized void addBpResult(BpData data) {
        bpResults.add(data);
    }

    public synchronized void addSpo2Result(Spo2hData data) {
        spo2Results.add(data);
    }

    public synchronized void addBreathResult(BreathData data) {
        breathResults.add(data);
    }

    public synchronized void addFatigueResult(FatigueData data) {
        fatigueResults.add(data);
    }

    /** An ECG measurement: its sampling info, the waveform chunks, the state updates and the result. */
    public synchronized void setEcg(EcgDetectInfo info, List<int[]> waves, List<EcgDetectState> states,
            EcgDetectResult result) {
        ecgInfo = info;
        ecgWaves.clear();
        ecgWaves.addAll(waves);
        ecgStates.clear();
        ecgStates.addAll(states);
        ecgResult = result;
    }

    /** Firmware the update check finds for this watch; the file must exist to be handed over. */
    public synchronized void offerFirmware(String version, String description, String filePath) {
        offeredVersion = version;
        offeredDescription = description;
        offeredFile = filePath;
    }

    // ------------------------------------------------------------------ buttons on the watch

    /** The "find phone" button; the app hears it while it listens. */
    public void pressFindPhone() {
        IFindPhonelistener listener;
        synchronized (this) {
            listener = isConnected() ? findPhoneListener : null;
        }
        if (listener != null) {
            VPOperateManager.post(listener::findPhone);
        }
    }

    /** The shutter button while the app's camera screen is open. */
    public void pressShutter() {
        VPOperateManager.CameraSession session;
        synchronized (this) {
            session = isConnected() ? camera : null;
        }
        if (session != null) {
            session.shutter();
        }
    }

    /** A phone-control button (music, volume, call, SOS). */
    public void pressControl(PhoneControl control) {
        final IDeviceControlPhoneModelState l;
        synchronized (this) {
            l = isConnected() ? controlListener : null;
        }
        if (l == null) {
            return;
        }
        VPOperateManager.post(() -> {
            switch (control) {
                case PLAY_PAUSE:
                    l.pauseAndPlayMusic();
                    break;
                case PLAY:
                    l.playMusic();
                    break;
                case PAUSE:
                    l.pauseMusic();
                    break;
                case NEXT:
                    l.nextMusic();
                    break;
                case PREVIOUS:
                    l.previousMusic();
                    break;
                case VOLUME_UP:
                    l.voiceUp();
                    break;
                case VOLUME_DOWN:
                    l.voiceDown();
                    break;
                case ANSWER_CALL:
                    l.appAnswerCall();
                    break;
                case REJECT_CALL:
                    l.rejectPhone();
                    break;
                case SILENCE_CALL:
                    l.cliencePhone();
                    break;
                case SOS:
                    l.sos();
                    break;
                default:
                    break;
            }
        });
    }

    /** The watch leaves range or is switched off: the connection drops. */
    public void goAway() {
        watch.drop();
    }
}
