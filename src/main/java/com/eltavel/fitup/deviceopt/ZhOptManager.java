/*
 * Adapts one bracelet service to the app's IOptManager interface. A process-wide singleton binds
 * ZhBraceletService, forwards app requests to it, and turns the service's callbacks into the app's
 * models and listener calls. Connection events and the delayed device-info and user-info replies
 * are posted as numbered messages to MyHandler, so connected(), disconnected(), connectFail(),
 * dearDevice() and the user-info reply all run on one looper thread. After a connect, checkPwd()
 * asks for device info, and the first reply in each connection becomes PwdInfo, DeviceFunction,
 * SocialMsg and SwitchSetting for every registered listener. Reminder, alarm, do-not-disturb and
 * default-pager settings are written to the service and also kept in local DAOs, and reads of them
 * come from those DAOs rather than from the device.
 */
package com.eltavel.fitup.deviceopt;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.SendAddressBook;
import com.eltavel.fitup.deviceopt.dao.AlarmDao;
import com.eltavel.fitup.deviceopt.dao.DefaultPagerDao;
import com.eltavel.fitup.deviceopt.dao.DisturbDao;
import com.eltavel.fitup.deviceopt.dao.DrinkWaterDao;
import com.eltavel.fitup.deviceopt.dao.LongSitDao;
import com.eltavel.fitup.deviceopt.dao.MedicalDao;
import com.eltavel.fitup.deviceopt.dao.MeetingDao;
import com.eltavel.fitup.deviceopt.dao.NightTurnDao;
import com.eltavel.fitup.deviceopt.dao.SocialMsgDao;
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
import com.eltavel.fitup.deviceopt.model.BpTest;
import com.eltavel.fitup.deviceopt.model.DLanguage;
import com.eltavel.fitup.deviceopt.model.DefaultPager;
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
import com.eltavel.fitup.deviceopt.model.HrDetect;
import com.eltavel.fitup.deviceopt.model.LongSeat;
import com.eltavel.fitup.deviceopt.model.Medical;
import com.eltavel.fitup.deviceopt.model.Meeting;
import com.eltavel.fitup.deviceopt.model.NightTurn;
import com.eltavel.fitup.deviceopt.model.OneHourData;
import com.eltavel.fitup.deviceopt.model.OptStatus;
import com.eltavel.fitup.deviceopt.model.PrivateBpSetting;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.ScreenLight;
import com.eltavel.fitup.deviceopt.model.SendMessage;
import com.eltavel.fitup.deviceopt.model.Sleep;
import com.eltavel.fitup.deviceopt.model.SleepDurationInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.deviceopt.model.TimerData;
import com.eltavel.fitup.deviceopt.model.TodaySleep;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.evmero.protocol.listener.data.IWeatherStatusDataListener;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.SportData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.datas.weather.WeatherData;
import com.evmero.protocol.model.enums.EBPDetectStatus;
import com.evmero.protocol.model.enums.EBPStatus;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EHeartStatus;
import com.evmero.protocol.model.enums.ELongSeatStatus;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.evmero.protocol.model.enums.ENightTurnWristeStatus;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.evmero.protocol.model.enums.ESex;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBp2ControlPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerCustomUiPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHighHeartRatePacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerMusicPlayerPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTemperatureControlPacket;
import com.melrenia.zhbraceletsdk.bean.AlarmInfo;
import com.melrenia.zhbraceletsdk.bean.DeviceInfo;
import com.melrenia.zhbraceletsdk.bean.DrinkInfo;
import com.melrenia.zhbraceletsdk.bean.HeartInfo;
import com.melrenia.zhbraceletsdk.bean.MedicalInfo;
import com.melrenia.zhbraceletsdk.bean.MeetingInfo;
import com.melrenia.zhbraceletsdk.bean.MesureInfo;
import com.melrenia.zhbraceletsdk.bean.MotionInfo;
import com.melrenia.zhbraceletsdk.bean.ScreensaverInfo;
import com.melrenia.zhbraceletsdk.bean.ScreensaverSetInfo;
import com.melrenia.zhbraceletsdk.bean.SitInfo;
import com.melrenia.zhbraceletsdk.bean.SleepData;
import com.melrenia.zhbraceletsdk.bean.SleepInfo;
import com.melrenia.zhbraceletsdk.bean.UserInfo;
import com.melrenia.zhbraceletsdk.bean.WoHeartInfo;
import com.melrenia.zhbraceletsdk.linstener.ConnectorListener;
import com.melrenia.zhbraceletsdk.linstener.SimplePerformerListener;
import com.melrenia.zhbraceletsdk.service.ZhBraceletService;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ZhOptManager implements IOptManager {

    private final String tag = "ZhOptManager";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly built instance.
     */
    private volatile static ZhOptManager instance;
    /**
     * Holds the application context. The singleton outlives screens, so it keeps no Activity
     * alive.
     */
    private Context context;
    /**
     * Broadcast targets for connection and device-info events. Both registerConnectListener and
     * checkPwd skip a listener that is already in the list, so each one is notified once per
     * event.
     */
    private List<ConnectListener> connectListeners;
    /**
     * Guards connected(). The service can report onConnect more than once, and only the first
     * report while this is false runs the connect sequence.
     */
    private boolean connected;
    /**
     * A single slot that gets the same device-info results as connectListeners, and gets them
     * first.
     */
    private ConnectBackListener backListener;

    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected. Almost every
     * request below checks it and reports failure to its listener when it is null.
     */
    private ZhBraceletService zhBraceletService;
    /**
     * Registered with the service only between connected() and disconnected() or connectFail(), so
     * device callbacks stop while no device is connected.
     */
    private SimplePerformerListener optListener;
    private DeviceUserInfoListener deviceUserInfoListener;
    /**
     * A MyHandler that moves timer-thread and service-thread events onto a single looper thread.
     */
    private Handler handler;
    private HealthDataListener healthDataListener;
    /**
     * Last systolic and diastolic values from onResponseHeartInfo. They start at 120/80, and the
     * blood-pressure countdown reports them when it finishes.
     */
    private int highBp = 120;
    private int lowBp = 80;
    private AlarmDao alarmDao;
    private TestBpListener bpListener;
    private HrMeasurementListener hrListener;
    /**
     * Kept only in memory by setPrivateBp. readPrivateBp falls back to 120/80 while it is null.
     */
    private PrivateBpSetting bpSetting;
    private CountDownTimer timer;
    /**
     * Set by syncUserInfo. The motion callback needs its height and weight to estimate distance
     * and calories, and leaves both at 0 while it is null.
     */
    private DeviceUserInfo userInfo;
    private LongSitDao longSitDao;
    private MeetingDao meetingDao;
    private MedicalDao medicalDao;
    private DrinkWaterDao drinkWaterDao;
    private NightTurnDao nightTurnDao;
    private DisturbDao disturbDao;
    /**
     * Last whole-percent progress passed on for a screensaver transfer. It filters out repeated
     * values and is reset to 0 when a transfer ends.
     */
    private int preProgress = 0;
    private FindPhoneListener findPhoneListener;
    private TakePhotoListener takePhotoListener;
    /**
     * Today's totals, cached from the latest motion info. They stay at -1 until the first motion
     * report, and syncTodayStep returns them as they are.
     */
    private int todayStep = -1;
    private float todayCalc = -1;
    private float todayDistance = -1;
    private DefaultPagerDao defaultPagerDao;
    private DefaultPagerConfigListener defaultPagerConfigListener;
    private DefaultPagerDataListener defaultPagerDataListener;
    private SocialMsgDao socialMsgDao;
    /**
     * True once dearDevice has handled this connection's device info. Later onResponseDeviceInfo
     * calls are then ignored until a connect, disconnect or failure resets it.
     */
    private boolean checked;
    /**
     * Count at which getAlarm marks the stored alarm list as full.
     */
    private int alarmMaxSize = 5;
    /**
     * Credentials from connectDevice or checkPwd. connected() reuses them to run checkPwd again on
     * its own after each connect.
     */
    private String pwd = "0000";
    private boolean is24Model = true;
    private ControlPhoneListener controlPhoneListener;

    /**
     * Lazily creates the one instance with double-checked locking. Only the first caller's context
     * is used, and contexts passed later are ignored.
     */
    public static ZhOptManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ZhOptManager.class) {
                if (instance == null) {
                    instance = new ZhOptManager(context);

                }
            }
        }

        return instance;
    }

    private ZhOptManager(Context context) {
        this.context = context.getApplicationContext();
        connectListeners = new ArrayList<>();

        // Binding is asynchronous, so zhBraceletService stays null for a while after construction.
        // mServiceConnection is already set here because instance field initializers run before
        // the constructor body.
        openBleService(this.context);

        // The no-argument Handler constructor binds to the looper of the thread that first calls
        // getInstance, and it throws if that thread has no looper. Every message handled by
        // MyHandler runs on that thread.
        handler = new MyHandler();

        // Receives every device response while connected. Each override converts the service's
        // bean into the app's model and forwards it to whichever listener field is set at that
        // moment.
        optListener = new SimplePerformerListener() {
            @Override
            public void onResponseDeviceInfo(final DeviceInfo deviceInfo) {
                super.onResponseDeviceInfo(deviceInfo);
                // Only the first device-info reply of a connection is handled. dearDevice sets
                // checked, and connection changes clear it.
                if (!checked) {
                    if (deviceInfo != null && connectListeners != null) {
                        // Waits one second on a new Timer thread, then posts message 1 so that
                        // dearDevice runs on the handler's thread instead of the timer thread.
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Logger.i(context, tag, "device type = " + deviceInfo.getDeviceType() + "device battery = " + deviceInfo.getDeviceBattery());
                                Logger.i(context, tag, "device number = " + deviceInfo.getDeviceVersionNumber()
                                        + "device name = " + deviceInfo.getDeviceVersionName());

                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = deviceInfo;
                                handler.sendMessage(msg);
                            }
                        }, 1000);

                    }

                }

            }

            @Override
            public void onResponseMotionInfo(MotionInfo motionInfo) {
                super.onResponseMotionInfo(motionInfo);

                // The running totals are cached even when no health listener is set, so
                // syncTodayStep can answer later without asking the device.
                todayStep = motionInfo.getMotionStep();
                todayDistance = motionInfo.getMotionDistance();
                todayCalc = motionInfo.getMotionCalorie();

                if (healthDataListener != null) {

                    long time = DateUtil.getDate(motionInfo.getMotionDate());

                    List<Integer> list = motionInfo.getMotionData();

                    List<HalfHourSportData> listHalf = new ArrayList<>();

                    for (int i = 0; i < list.size(); i++) {
                        // The list index becomes the hour with minute 0: entry 0 is 00:00 and
                        // entry 13 is 13:00 on the motion date.
                        TimeData timeData = new TimeData(DateUtil.getYear(time), DateUtil.getMonth(time), DateUtil.getDay(time), i, 0);


                        int step = list.get(i);

                        double distance = 0;
                        double calc = 0;

                        // Without a prior syncUserInfo, distance and calories stay 0 and only the
                        // step count is reported.
                        if (userInfo != null) {
                            // For example, a height of 170 cm and 1000 steps give about 0.697 from
                            // getDistance, and with a weight of 60 kg about 43.33 from getCalc.
                            distance = getDistance(userInfo.getHeight(), step);

                            calc = getCalc(userInfo.getWeight(), userInfo.getHeight(), step);

                            Logger.i(context, tag, "distance  = " + distance + " calc = " + calc);

                        }

                        HalfHourSportData halfHourSportData = new HalfHourSportData(timeData, step, 0, distance, calc);


                        listHalf.add(halfHourSportData);


                    }

                    OneHourData oneHourData = new OneHourData(listHalf);


                    // All of the day's entries go out together as one OneHourData in a single
                    // callback.
                    healthDataListener.onHourData(oneHourData);

                }

            }

            @Override
            public void onResponseSleepInfo(
                    SleepInfo sleepInfo) {
                super.onResponseSleepInfo(sleepInfo);


                // A night with no total sleep time builds no Sleep record. onSleepDataComplete
                // below still fires, so the sync can finish.
                if (sleepInfo.getSleepTotalTime() > 0 && healthDataListener != null) {

                    Sleep sleep = new Sleep();

                    sleep.setDate(sleepInfo.getSleepDate());
                    sleep.setCali_flag(0);
                    sleep.setWakeCount(sleepInfo.getSleepWakingNumber());
                    sleep.setDeepSleepTime(sleepInfo.getSleepDeepTime());
                    sleep.setLowSleepTime(sleepInfo.getSleepLightTime());
                    sleep.setAllSleepTime(sleepInfo.getSleepTotalTime());
                    sleep.setSleepLine("");
                    sleep.setOneSleLine("");
                    sleep.setSpan(1);

                    List<SleepData> sleepDataList = sleepInfo.getSleepData();


                    // Collects one (type, minutes) entry per segment. It is serialized to JSON as
                    // the one-line sleep chart.
                    List<SleepDurationInfo> durations = new ArrayList<>();


                    String startTime = "";
                    String endTime = "";

                    for (int i = 0; i < sleepDataList.size(); i++) {
                        SleepData sleepData = sleepDataList.get(i);

                        // Segments of type "0" are skipped completely and add nothing to
                        // durations.
                        if (!sleepData.getSleep_type().equals("0")) {

                            String sleepType = sleepData.getSleep_type();

                            switch (sleepType) {

                                // Type "1" marks falling asleep. Its start becomes the night's
                                // start time, and its length feeds the quality score.
                                case "1":
                                    startTime = sleepData.getStartTime();

                                    String sleepStartTime = sleepData.getStartTime();
                                    // A segment ends where the next one starts. The last segment
                                    // has no successor, so its end equals its start and it lasts 0
                                    // minutes.
                                    String sleepEndTime = i + 1 < sleepDataList.size() ? sleepDataList.get(i + 1).getStartTime() : sleepStartTime;


                                    String[] startHourAndMinute = sleepStartTime.split(":");

                                    String startHour = startHourAndMinute[0];
                                    String startMinute = startHourAndMinute[1];

                                    String[] endHourAndMinute = sleepEndTime.split(":");

                                    String endHour = endHourAndMinute[0];
                                    String endMinute = endHourAndMinute[1];

                                    // translate expects two-digit "HH" and "MM" fields as produced
                                    // by split(":").
                                    int startHourInt = translate(startHour);
                                    int startMinuteInt = translate(startMinute);
                                    int endHourInt = translate(endHour);
                                    int endMinuteInt = translate(endMinute);

                                    //表示第二天
                                    if (endHourInt < startHourInt) {
                                        endHourInt = endHourInt + 24;
                                    }

                                    // For example, 23:40 to 00:15: the end hour 0 is below 23, so
                                    // it becomes 24. That gives start 1420 and end 1455, so 35
                                    // minutes.
                                    int startCount = startHourInt * 60 + startMinuteInt;
                                    int endCount = endHourInt * 60 + endMinuteInt;

                                    int allCount = endCount - startCount;

                                    // Only the hour is checked for a day rollover. 23:50 followed
                                    // by 23:10 gives -40 minutes, which is clamped to 0.
                                    if (allCount < 0) {
                                        allCount = 0;
                                    }

                                    // Each type "1" segment recomputes the score, so with several
                                    // such segments the last one decides the quality.
                                    sleep.setSleepQulity(getSleepQuality(allCount, sleepInfo.getSleepDeepTime(), sleepInfo.getSleepTotalTime(), sleepInfo.getSleepWakingNumber()));

                                    durations.add(new SleepDurationInfo(Integer.parseInt(sleepData.getSleep_type()), allCount));
                                    break;

                                // Type "5" marks waking up. It sets the end time and adds a fixed
                                // (5, 5) entry rather than a measured length.
                                case "5":
                                    endTime = sleepData.getStartTime();
                                    durations.add(new SleepDurationInfo(5, 5));
                                    break;

                                // Every other type is measured the same way as type "1": from its
                                // own start to the next segment's start, with the same midnight
                                // rollover and clamping.
                                default:
                                    String sleepStartTime2 = sleepData.getStartTime();
                                    String sleepEndTime2 = i + 1 < sleepDataList.size() ? sleepDataList.get(i + 1).getStartTime() : sleepStartTime2;

                                    String[] startHourAndMinute2 = sleepStartTime2.split(":");

                                    String startHour2 = startHourAndMinute2[0];
                                    String startMinute2 = startHourAndMinute2[1];

                                    String[] endHourAndMinute2 = sleepEndTime2.split(":");

                                    String endHour2 = endHourAndMinute2[0];
                                    String endMinute2 = endHourAndMinute2[1];

                                    int startHourInt2 = translate(startHour2);
                                    int startMinuteInt2 = translate(startMinute2);
                                    int endHourInt2 = translate(endHour2);
                                    int endMinuteInt2 = translate(endMinute2);

                                    //表示第二天
                                    if (endHourInt2 < startHourInt2) {
                                        endHourInt2 = endHourInt2 + 24;
                                    }

                                    int startCount2 = startHourInt2 * 60 + startMinuteInt2;
                                    int endCount2 = endHourInt2 * 60 + endMinuteInt2;

                                    int allCount2 = endCount2 - startCount2;

                                    if (allCount2 < 0) {
                                        allCount2 = 0;
                                    }

                                    durations.add(new SleepDurationInfo(Integer.parseInt(sleepData.getSleep_type()), allCount2));
                                    break;
                            }

                        }


                    }

                    // Replaces the empty chart set above with the serialized durations list.
                    sleep.setOneSleLine(new Gson().toJson(durations));

                    String nowDate = sleepInfo.getSleepDate();
                    // The night is anchored on the day before the reported sleep date.
                    String date = DateUtil.getDateByDate(nowDate, -1);

                    // With no type "5" segment, the last segment's start time serves as the wake
                    // time.
                    if (endTime.isEmpty()) {
                        endTime = sleepDataList.get(sleepDataList.size() - 1).getStartTime();
                    }
                    // Only the hour parts decide which calendar day each time belongs to.
                    String st = startTime.split(":")[0];
                    String et = endTime.split(":")[0];
                    int sti = translate(st);
                    int eti = translate(et);

                    String startDate = "";
                    String endDate = "";

                    // Times before noon belong to the sleep date, and times from noon on belong to
                    // the day before. For example, sleep date D and start 23:10 give D-1 23:10,
                    // while start 01:20 gives D 01:20.
                    if (sti < 12) {
                        startDate = DateUtil.getDateByDate(date, 1) + " " + startTime;
                    } else {
                        startDate = date + " " + startTime;
                    }

                    // The end falls on the sleep date when its hour is below the start hour or
                    // below 12. For example, start 23:10 and end 07:30 give an end of D 07:30.
                    if (eti < sti) {
                        endDate = DateUtil.getDateByDate(date, 1) + " " + endTime;
                    } else {
                        if (eti < 12) {
                            endDate = DateUtil.getDateByDate(date, 1) + " " + endTime;
                        } else {
                            endDate = date + " " + endTime;
                        }
                    }

                    long startDateTime = DateUtil.getTime(startDate);
                    long endDateTime = DateUtil.getTime(endDate);

                    TimeData sleepUp = new TimeData(DateUtil.getYear(endDateTime), DateUtil.getMonth(endDateTime), DateUtil.getDay(endDateTime), DateUtil.getHour(endDateTime), DateUtil.getMinute(endDateTime));
                    TimeData sleepDown = new TimeData(DateUtil.getYear(startDateTime), DateUtil.getMonth(startDateTime), DateUtil.getDay(startDateTime), DateUtil.getHour(startDateTime), DateUtil.getMinute(startDateTime));

                    sleep.setSleepDown(sleepDown);
                    sleep.setSleepUp(sleepUp);

                    // One Sleep record per response. Completion is signalled separately right
                    // after.
                    healthDataListener.onSleepDataChange(sleep);
                }


                // Runs for every sleep response, including empty ones, so the caller always learns
                // the sleep read has ended.
                if (healthDataListener != null) {
                    healthDataListener.onSleepDataComplete();
                }


            }


            // Starts at 5 stars and removes one for each rule that fails, so the result is between
            // 1 and 5. For example, 70 minutes to fall asleep, 300 minutes in total, 60 minutes
            // deep (20%) and 1 wake-up give 5 - 1 - 1 = 3. The caller only calls this when the
            // total is above 0, so the deep ratio never divides by zero.
            public int getSleepQuality(float fallSleep, float deep, float sleepAll, int wake) {
                Log.i(tag, "fall = " + fallSleep + "deep = " + deep + "all = " + sleepAll + "wakeNum = " + wake);

                int level = 5;

                //入睡超过一小时减一颗星
                if (fallSleep > 60) {
                    level = level - 1;
                }

                //总睡眠小于4小时减一颗星
                if (sleepAll < 240) {
                    level = level - 1;
                }

                //深睡少于30%减一颗星
                if ((deep / sleepAll) < 0.3f) {
                    level = level - 1;
                }

                //夜醒大于2次减一颗星
                if (wake > 2) {
                    level = level - 1;
                }

                return level;
            }

            @Override
            public void onResponseHeartInfo(HeartInfo heartInfo) {
                super.onResponseHeartInfo(heartInfo);
                Logger.i(context, tag, "heartInfo =" + heartInfo.getHeartInfoHR());
                // These blood-pressure values come with every heart reply and are kept for the
                // blood-pressure countdown's final report.
                highBp = heartInfo.getHeartInfoSBP();
                lowBp = heartInfo.getHeartInfoDBP();

                if (hrListener != null) {
                    // Each heart reply is reported with a normal status. No wear or error state is
                    // derived here.
                    hrListener.onHrMeasurement(new HeartRate(EHeartStatus.STATE_HEART_NORMAL, heartInfo.getHeartInfoHR()));
                }
            }

            @Override
            public void onResponseComplete() {
                super.onResponseComplete();

                Logger.i(context, tag, "healthComplete");
                if (healthDataListener != null) {
                    healthDataListener.onBaseDataComplete(1, false);
                    healthDataListener.onHealthDataComplete(false);
                }
            }

            @Override
            public void onResponsePhoto() {
                super.onResponsePhoto();

                Logger.i(context, tag, "onResponsePhoto");

                if (takePhotoListener != null) {
                    takePhotoListener.onTakePhoto();
                }


            }

            @Override
            public void onResponseWoHeartInfo(WoHeartInfo woHeartInfo) {
                super.onResponseWoHeartInfo(woHeartInfo);
                if (healthDataListener != null) {
                    String date = woHeartInfo.getWoHeartDate();
                    long dateLong = DateUtil.getDate(date);
                    List<Integer> woHeartData = woHeartInfo.getWoHeartData();
                    for (int i = 0; i < woHeartData.size(); i++) {
                        // Only odd indices are forwarded. For example, i = 1 becomes package 1 at
                        // 00:05, and i = 13 becomes package 7 at 01:05 (hour i/12, minute
                        // 5*(i%12)).
                        if (i % 2 != 0) {
                            OriginData originData = new OriginData();
                            originData.setDate(date);
                            // 24*60/10 = 144 packages are declared for a day, whatever the list
                            // length is.
                            originData.setAllPackage(24 * 60 / 10);
                            originData.setPackageNumber(i / 2 + 1);
                            originData.setmTime(new TimeData(DateUtil.getYear(dateLong), DateUtil.getMonth(dateLong),
                                    DateUtil.getDay(dateLong), i / 12, 5 * (i % 12)));
                            originData.setRateValue(woHeartData.get(i));
                            healthDataListener.onFiveMinuteData(originData);
                        }
                    }
                    // Sent after the loop, even when the list is empty.
                    healthDataListener.onHrComplete(false);
                }
            }

            @Override
            public void onResponseScreensaverInfo(ScreensaverInfo screensaverInfo) {
                super.onResponseScreensaverInfo(screensaverInfo);
                Logger.i(context, tag, "onResponseScreensaverInfo width=" + screensaverInfo.getScreenWidth() + "width=" + screensaverInfo.getScreenHeight());

                if (defaultPagerConfigListener != null) {
                    // Built from the device's reported screensaver data. It goes to the listener
                    // saved by readDefaultPager.
                    DefaultPager defaultPager = new DefaultPager(screensaverInfo);
                    defaultPagerConfigListener.onReadDefaultPager(defaultPager);
                }
            }

            @Override
            public void onResponseScreensaverProgress(float i) {
                super.onResponseScreensaverProgress(i);
                Logger.i(context, tag, "onResponseScreensaverProgress");
                // The cast truncates, so 42.1 and 42.9 both become 42. Only a change from the last
                // forwarded value reaches the listener.
                int progress = (int) i;
                if (preProgress != progress) {
                    //避免回调两次
                    if (defaultPagerDataListener != null) {
                        defaultPagerDataListener.onProgress(progress);
                    }
                    preProgress = progress;
                }
            }


            @Override
            public void onResponseScreensaverState(boolean b) {
                super.onResponseScreensaverState(b);
                Logger.i(context, tag, "onResponseScreensaverState =" + b);

                // Resetting lets the next transfer report a value equal to this transfer's last
                // one. A first value of 0 is still filtered out.
                preProgress = 0;
                if (defaultPagerDataListener != null) {
                    defaultPagerDataListener.onSendResult(b);
                }
            }

            @Override
            public void onResponseFindPhone() {
                super.onResponseFindPhone();

                if (findPhoneListener != null) {
                    findPhoneListener.onFindPhone();
                }

            }

            @Override
            public void onResponseCheckDevice(boolean b) {
                super.onResponseCheckDevice(b);
            }

            @Override
            public void onResponseCloseCall() {
                super.onResponseCloseCall();

                // A device-side hang-up is reported as a reject to the listener set through
                // addControlListener.
                if (controlPhoneListener != null) {
                    controlPhoneListener.onReject();
                }

            }
        };
    }

    /**
     * Turns the device-info reply into the results the app expects after a password check, and
     * sends them to backListener and then to every connect listener. It runs on the handler thread
     * through message 1.
     */
    private void dearDevice(DeviceInfo deviceInfo) {
        PwdInfo pwdInfo = new PwdInfo();
        pwdInfo.setmStatus(EPwdStatus.CHECK_AND_TIME_SUCCESS);
        pwdInfo.setDeviceNumber(deviceInfo.getDeviceType());
        pwdInfo.setDeviceVersionNumber(deviceInfo.getDeviceVersionNumber());
        pwdInfo.setDeviceVersion(deviceInfo.getDeviceVersionName());
        int berr = deviceInfo.getDeviceBattery();
        // Maps the battery percentage to a level from 0 to 5 in steps of 20. For example, 85
        // becomes 4 and 19 becomes 0.
        int batteryLevel = 5;
        if (berr >= 100) {
            batteryLevel = 5;
        } else if (berr >= 80) {
            batteryLevel = 4;
        } else if (berr >= 60) {
            batteryLevel = 3;
        } else if (berr >= 40) {
            batteryLevel = 2;
        } else if (berr >= 20) {
            batteryLevel = 1;
        } else {
            batteryLevel = 0;
        }
        pwdInfo.setBatteryType(1);
        pwdInfo.setDeviceBattery(batteryLevel);


        // The capability flags are fixed here and are not read from the device. Each connection
        // reports the same set.
        DeviceFunction deviceFunction = new DeviceFunction();
        deviceFunction.setBpTest(EFunctionStatus.SUPPORT);
        deviceFunction.setPrivateBp(EFunctionStatus.SUPPORT);
        deviceFunction.setPrivateBpTest(EFunctionStatus.SUPPORT);
        deviceFunction.setLongseat(EFunctionStatus.SUPPORT);
        deviceFunction.setWeChatSport(EFunctionStatus.SUPPORT);
        deviceFunction.setCamera(EFunctionStatus.SUPPORT);
        deviceFunction.setAlarm2(EFunctionStatus.SUPPORT);
        deviceFunction.setEventFunction2(EFunctionStatus.SUPPORT);
        deviceFunction.setHeartDetect(EFunctionStatus.SUPPORT);
        deviceFunction.setNightTurnSetting(EFunctionStatus.SUPPORT);
        deviceFunction.setFindDeviceFunction(EFunctionStatus.SUPPORT);
        deviceFunction.setDisturbFunction(EFunctionStatus.SUPPORT);
        deviceFunction.setDefaultPagerFunction(EFunctionStatus.SUPPORT);
        deviceFunction.setClearData(EFunctionStatus.SUPPORT);


        // Created lazily, the same way each DAO in this class is created on first use.
        if (socialMsgDao == null) {
            socialMsgDao = new SocialMsgDao(context);
        }

        // The social settings come from the local store written by setSocialReminder. When nothing
        // is stored, every channel is reported as supported but closed.
        SocialMsg socialMsg = socialMsgDao.querySocial();

        if (socialMsg == null) {
            socialMsg = new SocialMsg();
            socialMsg.setPhone(EFunctionStatus.SUPPORT_CLOSE);
            socialMsg.setMsg(EFunctionStatus.SUPPORT_CLOSE);
            socialMsg.setWechat(EFunctionStatus.SUPPORT_CLOSE);
            socialMsg.setQq(EFunctionStatus.SUPPORT_CLOSE);
            socialMsg.setSkype(EFunctionStatus.SUPPORT_CLOSE);
            socialMsg.setWhats(EFunctionStatus.SUPPORT_CLOSE);
            socialMsg.setFacebook(EFunctionStatus.SUPPORT_CLOSE);
            socialMsg.setLinkin(EFunctionStatus.SUPPORT_CLOSE);
            socialMsg.setTwitter(EFunctionStatus.SUPPORT_CLOSE);
            socialMsg.setLine(EFunctionStatus.SUPPORT_CLOSE);
            socialMsg.setViber(EFunctionStatus.SUPPORT_CLOSE);
        }

        SwitchSetting setting = new SwitchSetting();
        setting.setStatus(ECustomStatus.READ_SUCCESS);
        // The 24-hour flag follows the phone's system setting, not the is24Model value passed to
        // checkPwd.
        setting.setIs24Hour(PhoneSystemUtil.is24Hour(context));
        setting.setMetricSystem((SpUtil.getMertricSystem(context) ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE));
        setting.setAutoHeartDetect(EFunctionStatus.SUPPORT_OPEN);
        setting.setAutoBpDetect(EFunctionStatus.UNSUPPORT);
        setting.setFindPhoneUi(EFunctionStatus.SUPPORT);


        if (backListener != null) {
            backListener.onPwd(pwdInfo);
            backListener.onDeviceFunction(deviceFunction);
            backListener.onSocial(socialMsg);
            backListener.onSwitchSetting(setting);
        }

        for (ConnectListener connectListener : connectListeners) {
            connectListener.onPwd(pwdInfo);
            connectListener.onDeviceFunction(deviceFunction);
            connectListener.onSocial(socialMsg);
            connectListener.onSwitchSetting(setting);

        }


        // Set last, so a device-info reply that arrives while this runs is still dropped by the
        // check in onResponseDeviceInfo.
        checked = true;
    }


    /**
     * Binds with BIND_AUTO_CREATE using the shared mServiceConnection. The service reference only
     * becomes usable once onServiceConnected runs.
     */
    public void openBleService(Context context) {
        Intent gattServiceIntent = new Intent(context, ZhBraceletService.class);
        context.bindService(gattServiceIntent, mServiceConnection,
                Context.BIND_AUTO_CREATE);
    }

    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(
                ComponentName componentName) {
            // Later requests then take their failure branches until the service is bound again.
            zhBraceletService = null;
        }

        @Override
        public void onServiceConnected(ComponentName componentName,
                                       IBinder service) {
            try {
                // If the binder is not the expected local binder, the exception is caught and the
                // service stays null, so every request fails.
                ZhBraceletService.LocalBinder localBinder = (ZhBraceletService.LocalBinder) service;
                zhBraceletService = localBinder.getService();
            } catch (Exception e) {
                e.printStackTrace();
                zhBraceletService = null;
            }

        }
    };


    @Override
    public void registerConnectListener(String address, final ConnectListener listener) {
        Logger.i(context, tag, "registerConnectListener");
        if (listener != null) {
            if (!connectListeners.contains(listener)) {
                connectListeners.add(listener);
            }

        }

        if (zhBraceletService != null) {
            zhBraceletService.addConnectorListener(new ConnectorListener() {
                @Override
                public void onConnect() {
                    handler.sendEmptyMessage(3);
                }

                @Override
                public void onDisconnect() {
                    handler.sendEmptyMessage(4);
                }

                @Override
                public void onConnectFailed() {
                    handler.sendEmptyMessage(5);
                }
            });
        } else {
            // With no bound service, the connection is marked as down right away and every
            // listener is told it is disconnected.
            connected = false;
            checked = false;
            setConnectStatus(false);
            for (final ConnectListener listener1 : connectListeners) {
                if (listener1 != null) {
                    listener1.onDisconnect();
                }
            }
        }


    }

    /**
     * Resets the connection flags, detaches the device callbacks and notifies every listener of
     * the failure, all on the handler thread through message 5.
     */
    private void connectFail() {
        connected = false;
        checked = false;
        setConnectStatus(false);

        removeOptListener();
        for (ConnectListener listener : connectListeners) {
            if (listener != null) {
                listener.onConnectFail();
            }

        }
    }

    /**
     * Runs through message 4 or bluetoothClose. Clearing checked makes the next connection handle
     * device info again.
     */
    private void disconnected() {
        connected = false;
        checked = false;
        setConnectStatus(false);

        removeOptListener();
        for (ConnectListener listener : connectListeners) {
            if (listener != null) {
                listener.onDisconnect();
            }

        }
    }

    /**
     * Runs through message 3. The connected flag drops repeat connect reports from the several
     * ConnectorListeners that repeated registerConnectListener calls may have added.
     */
    private void connected() {
        if (!connected) {
            connected = true;
            checked = false;
            setConnectStatus(true);
            // Attaches the device callbacks before the device-info request in checkPwd, so the
            // reply has a receiver.
            addOptListener();


            for (ConnectListener listener : connectListeners) {
                if (listener != null) {
                    listener.onConnectSuccess();
                }

            }

            // Repeats the password step with the last stored credentials. The 500 ms pause inside
            // checkPwd runs on the handler thread.
            checkPwd(pwd, is24Model, null);

        }

    }

    /**
     * Treated exactly like a device disconnect.
     */
    public void bluetoothClose() {
        disconnected();

    }

    @Override
    public void removeConnectListener(ConnectListener listener) {
        if (connectListeners != null && listener != null) {
            connectListeners.remove(listener);
        }

    }

    @Override
    public void registerConnectBackListener(ConnectBackListener listener) {

        // Replaces any earlier back listener, since only one is kept.
        backListener = listener;

    }

    @Override
    public void removeConnectBackListener(ConnectBackListener listener) {
        // Clears the slot whatever listener is passed.
        backListener = null;
    }

    @Override
    public void connectDevice(Devices devices, final String address, final String pwd, final boolean is24Model, final ConnectListener listener) {

        Logger.i(context, tag, "connectDevice");
        this.pwd = pwd;
        this.is24Model = is24Model;

        registerConnectListener(address, listener);
        if (zhBraceletService != null) {
            zhBraceletService.connectDevice(address);
        } else {
            // Without a bound service, every listener is told at once that the connection failed,
            // and no disconnect callback is sent.
            setConnectStatus(false);
            for (final ConnectListener listener1 : connectListeners) {
                if (listener1 != null) {
                    listener1.onConnectFail();
                }
            }
        }


    }

    private void setConnectStatus(boolean status) {
        Logger.i(context, tag, "setConnectStatus");
        // Keeps the shared DeviceOptManager state in step with this manager, under DeviceType.ZH.
        DeviceOptManager.getInstance(context).setConnectStatus(DeviceType.ZH, status);
    }

    @Override
    public void disconnect() {
        Logger.i(context, tag, "disconnect");
        if (zhBraceletService != null) {
            zhBraceletService.disconnectDevice();
        }

    }

    @Override
    public void removeBond() {

        Logger.i(context, tag, "removeBond");
        if (zhBraceletService != null) {
            zhBraceletService.disconnectDevice();
        }
    }

    @Override
    public void checkPwd(String pwd, final boolean is24Model, ConnectListener listener) {
        Logger.i(context, tag, "checkPwd");

        if (listener != null) {
            if (!connectListeners.contains(listener)) {
                connectListeners.add(listener);
            }

        }
        this.pwd = pwd;
        this.is24Model = is24Model;
        if (zhBraceletService != null) {
            zhBraceletService.setTimeFormat(is24Model);
            try {
                // Blocks the calling thread for 500 ms between the two commands sent to the
                // device.
                Thread.sleep(500);
            } catch (Exception e) {

                e.printStackTrace();
            }
            // The reply comes back through onResponseDeviceInfo, and after one second through
            // dearDevice.
            zhBraceletService.getDeviceInfo();
        } else {
            if (connectListeners != null) {


                // Without a service, the check fails at once: every listener gets CHECK_FAIL and
                // null for the three other results.
                PwdInfo pwdInfo = new PwdInfo();
                pwdInfo.setmStatus(EPwdStatus.CHECK_FAIL);

                if (backListener != null) {
                    backListener.onPwd(pwdInfo);
                    backListener.onDeviceFunction(null);
                    backListener.onSocial(null);
                    backListener.onSwitchSetting(null);
                }

                for (final ConnectListener listener1 : connectListeners) {
                    listener1.onPwd(pwdInfo);
                    listener1.onDeviceFunction(null);
                    listener1.onSocial(null);
                    listener1.onSwitchSetting(null);
                }
            }
        }


    }

    @Override
    public void resetPwd(String pwd, PwdListener pwdListener) {

    }


    @Override
    public void syncTime(OptListener listener) {

    }

    @Override
    public void syncUserInfo(final DeviceUserInfo deviceUserInfo, final DeviceUserInfoListener listener) {


        Logger.i(context, tag, "syncUserInfo");


        // Stored even when the service is unbound, so later motion data can still use height and
        // weight.
        userInfo = deviceUserInfo;

        deviceUserInfoListener = listener;


        if (zhBraceletService != null) {


            UserInfo info = new UserInfo();
            info.setUserHeight(deviceUserInfo.getHeight());
            info.setUserWeight(deviceUserInfo.getWeight());
            info.setAge(deviceUserInfo.getAge());
            info.setSex(deviceUserInfo.getSex() == ESex.MAN);


            zhBraceletService.setUserInfo(info);

            try {
                // Keeps a 500 ms gap on the calling thread between the profile and the step target
                // commands.
                Thread.sleep(500);
            } catch (Exception e) {

                e.printStackTrace();
            }

            zhBraceletService.setUserTargetStep(deviceUserInfo.getTarget());


            // SETTING_SUCCESS is set without waiting for any device reply, and it reaches the
            // listener through message 2 on the handler thread.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    deviceUserInfo.setStatus(OptStatus.SETTING_SUCCESS);

                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = deviceUserInfo;

                    handler.sendMessage(msg);
                }
            }, 1000);


        } else {
            if (listener != null) {
                // The failure is reported at once on the caller's thread, without going through
                // the handler.
                deviceUserInfo.setStatus(OptStatus.SETTING_FAIL);
                listener.onDeviceUserInfo(deviceUserInfo);
            }
        }

    }

    @Override
    public void syncHealthData(int day, int position, int watchDay, boolean readPreSleep, HealthDataListener listener) {
        Logger.i(context, tag, "syncHealthData");

        healthDataListener = listener;

        if (zhBraceletService != null) {
            zhBraceletService.syncTime();
        } else {
            if (listener != null) {
                listener.onHealthDataFail();
            }
        }

    }


    @Override
    public void syncTodayStep(TodayStepListener listener) {
        Logger.i(context, tag, "sync today step");
        if (listener != null) {
            SportData sportData = new SportData();
            sportData.setStep(todayStep);
            sportData.setDis(todayDistance);
            sportData.setKcal(todayCalc);


            listener.onTodayStep(sportData);
        }
    }

    @Override
    public void initHrControl(String address, HrDetectListener listener) {

    }

    @Override
    public void readHrDetect(HrDetectListener hrDetectListener) {

    }

    @Override
    public void setHrDetect(HrDetect hrDetect, HrDetectListener hrDetectListener) {

    }

    @Override
    public void startHrMeasurement(HrMeasurementListener listener) {
        hrListener = listener;
        if (zhBraceletService != null) {
            zhBraceletService.openMeasurement();
        } else {
            if (listener != null) {
                // Without a service, the listener gets a wear-error status with a rate of 0.
                listener.onHrMeasurement(new HeartRate(EHeartStatus.STATE_HEART_WEAR_ERROR, 0));
            }
        }
    }

    @Override
    public void stopHrMeasurement(HrMeasurementListener listener) {
        if (zhBraceletService != null) {
            zhBraceletService.closeMeasurement();
            if (listener != null) {
                listener.onStopSuccess();
            }
        } else {
            if (listener != null) {
                listener.onStopFail();
            }
        }
    }

    @Override
    public void startTestSpo2(TestSpo2Listener listener) {

    }

    @Override
    public void stopTestSpo2(TestSpo2Listener listener) {

    }

    @Override
    public void startTestBreathe(TestBreatheListener listener) {

    }

    @Override
    public void stopTestBreathe(TestBreatheListener listener) {

    }

    @Override
    public void readPrivateBp(BpSettingListener listener) {
        if (listener != null) {
            if (bpSetting != null) {
                listener.onBpSetting(bpSetting);
            } else {
                PrivateBpSetting bp = new PrivateBpSetting();
                bp.setHigh(120);
                bp.setLow(80);
                listener.onBpSetting(bp);
            }

        }
    }

    @Override
    public void setPrivateBp(PrivateBpSetting bp, BpSettingListener listener) {
        // The setting is kept even when sending fails, so readPrivateBp returns it afterwards.
        bpSetting = bp;
        if (zhBraceletService != null) {

            MesureInfo mesureInfo = new MesureInfo();
            zhBraceletService.setMeasureInfo(mesureInfo);
            if (listener != null) {
                // The reported status depends only on private mode and on whether the service was
                // bound.
                if (bp.isPrivateMode()) {
                    bp.setStatus(EBPStatus.SETTING_PRIVATE_SUCCESS);

                } else {
                    bp.setStatus(EBPStatus.SETTING_NORMAL_SUCCESS);
                }
                listener.onBpSetting(bp);
            }
        } else {
            if (listener != null) {
                if (bp.isPrivateMode()) {
                    bp.setStatus(EBPStatus.SETTING_PRIVATE_FAIL);
                } else {
                    bp.setStatus(EBPStatus.SETTING_NORMAL_FAIL);
                }
                listener.onBpSetting(bp);

            }
        }
    }

    @Override
    public void setHypoxiaSwitch(boolean open, HypoxiaSwitchListener listener) {

    }

    @Override
    public void readHypoxiaSwitch(HypoxiaSwitchListener listener) {

    }

    @Override
    public void startTemperatureMeasure(StartTemperatureMeasureListener listener) {

    }

    @Override
    public void stopTemperature(StopTemperatureMeasureListener listener) {

    }


    @Override
    public void startTestBp(boolean isPrivate, TestBpListener listener) {
        bpListener = listener;
        if (zhBraceletService != null) {
            zhBraceletService.openMeasurement();
            startTimer();
        } else {
            if (listener != null) {
                BpTest bpTest = new BpTest();
                bpTest.setStatus(EBPDetectStatus.STATE_BP_BUSY);
                bpListener.onTestBp(bpTest);
            }

        }

    }

    /**
     * Cancels any earlier countdown first, so only one timer drives bpListener. CountDownTimer
     * posts its callbacks through the looper of the thread that creates it.
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
        }
        // 30 seconds with a one-second interval gives about one progress report per second.
        timer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                Logger.i(context, tag, "millisUntilFinished=" + millisUntilFinished);

                if (bpListener != null) {


                    BpTest bpTest = new BpTest();
                    bpTest.setStatus(EBPDetectStatus.STATE_BP_NORMAL);
                    Random random = new Random();
                    // For example, with 20000 ms left, sec = 10 and pre = 33, so the reported
                    // progress is 34, 35 or 36.
                    int sec = 30 - (int) (millisUntilFinished / 1000);
                    int pre = (int) (sec * 3.3f);
                    int progress = pre + (random.nextInt(3)) + 1;
                    Logger.i(context, tag, "sec = " + sec + " pre = " + pre + " progress = " + progress);
                    bpTest.setProgress(progress);
                    bpListener.onTestBp(bpTest);
                }

            }

            @Override
            public void onFinish() {
                // The result always has progress 100 and the last highBp and lowBp, starting from
                // 120/80 if no heart reply has arrived.
                if (bpListener != null) {
                    BpTest bpTest = new BpTest();
                    bpTest.setStatus(EBPDetectStatus.STATE_BP_NORMAL);
                    bpTest.setProgress(100);
                    bpTest.setHighBp(highBp);
                    bpTest.setLowBp(lowBp);
                    bpListener.onTestBp(bpTest);
                }

            }
        }.start();
    }

    @Override
    public void stopTestBp(boolean isPrivate, TestBpListener listener) {
        // Clearing the listener silences the countdown. The timer keeps running, but its callbacks
        // do nothing while bpListener is null.
        bpListener = null;
        if (zhBraceletService != null) {
            zhBraceletService.closeMeasurement();
            if (listener != null) {
                listener.onStopSuccess();
            }
        } else {
            if (listener != null) {
                listener.onStopFail();
            }
        }
    }

    @Override
    public void readTemperatureSetting(TemperatureSettingListener listener) {

    }

    @Override
    public void setTemperatureSetting(ApplicationLayerTemperatureControlPacket temperatureSetting, TemperatureSettingListener listener) {

    }

    @Override
    public void setTemperatureUnit(boolean isCelsiusUnit, TemperatureSettingListener listener) {

    }

    @Override
    public void readCustomSetting(SwitchSettingListener listener) {

    }

    @Override
    public void setCustomSetting(final SwitchSetting switchSetting, SwitchSettingListener listener) {
        Logger.i(context, tag, "setCustomSetting");
        if (zhBraceletService != null) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    zhBraceletService.setTimeFormat(switchSetting.is24Hour());
                    try {
                        Thread.sleep(500);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    zhBraceletService.setUnit(switchSetting.getMetricSystem() == EFunctionStatus.SUPPORT_OPEN);

                    try {
                        Thread.sleep(500);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    zhBraceletService.setContinuousHr(switchSetting.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN);
                }
            }).start();


            // Success is reported straight away, before the background thread has sent anything.
            if (listener != null) {
                switchSetting.setStatus(ECustomStatus.SETTING_SUCCESS);
                listener.onSwitchSetting(switchSetting);
            }
        } else {
            if (listener != null) {
                switchSetting.setStatus(ECustomStatus.FAIL);
                listener.onSwitchSetting(switchSetting);
            }
        }

    }

    @Override
    public void setTimeUnit(OptListener listener) {

    }

    @Override
    public void setLanguage(final DeviceLanguage deviceLanguage, DeviceLanguageListener listener) {
        Logger.i(context, tag, "setLanguage" + deviceLanguage);
        if (zhBraceletService != null) {

            DLanguage dlanguage = deviceLanguage.getLanguage();
            if (dlanguage == DLanguage.CHINA) {
                zhBraceletService.setLanguagen(1);
            } else if (dlanguage == DLanguage.DEUTSCH) {
                zhBraceletService.setLanguagen(5);
            } else if (dlanguage == DLanguage.SPANISH) {
                zhBraceletService.setLanguagen(7);
            } else if (dlanguage == DLanguage.FRENCH) {
                zhBraceletService.setLanguagen(4);
            } else if (dlanguage == DLanguage.ITALIA) {
                zhBraceletService.setLanguagen(6);
            } else if (dlanguage == DLanguage.JAPAN) {
                zhBraceletService.setLanguagen(3);
            } else if (dlanguage == DLanguage.KOREA) {
                zhBraceletService.setLanguagen(11);
            } else if (dlanguage == DLanguage.PORTUGUESA) {
                zhBraceletService.setLanguagen(9);
            } else if (dlanguage == DLanguage.RUSSIA) {
                zhBraceletService.setLanguagen(8);
            } else if (dlanguage == DLanguage.TURKISH) {
                zhBraceletService.setLanguagen(17);
            } else {
                // Languages without a branch above send code 0.
                zhBraceletService.setLanguagen(0);
            }


            if (listener != null) {
                deviceLanguage.setStatus(OptStatus.SETTING_SUCCESS);
                listener.onLanguage(deviceLanguage);
            }
        } else {
            if (listener != null) {
                deviceLanguage.setStatus(OptStatus.SETTING_FAIL);
                listener.onLanguage(deviceLanguage);
            }

        }
    }

    @Override
    public void setDeviceDateFormat(DeviceDateFormat deviceDateFormat, DeviceDateFormatListener listener) {

    }

    @Override
    public void readDeviceDateFormat(DeviceDateFormatListener listener) {

    }

    @Override
    public boolean setAddressBookToDevice(SendAddressBook addressBook, AddressBookToDeviceListener listener) {
        return false;
    }

    @Override
    public boolean setSOSNumberToDevice(SendAddressBook addressBook, SOSNumberToDeviceListener listener) {
        return false;
    }

    @Override
    public void setSocialReminder(SocialMsg socialMsg, SocialMsgListener listener) {

        if (socialMsgDao == null) {
            socialMsgDao = new SocialMsgDao(context);
        }

        // Deleting first leaves a single stored row.
        socialMsgDao.delete();
        socialMsgDao.insert(socialMsg);

        if (listener != null) {
            listener.onSocialMsg(socialMsg);
        }

    }

    public void addOptListener() {
        Logger.i(context, tag, "addOptListener");
        if (zhBraceletService != null) {
            // Called from connected(). It pairs with removeOptListener in the disconnect and
            // failure paths.
            zhBraceletService.addSimplePerformerListenerLis(optListener);
        }
    }

    public void removeOptListener() {
        Logger.i(context, tag, "removeOptListener");
        if (zhBraceletService != null) {
            zhBraceletService.removeSimplePerformerListenerLis(optListener);
        }
    }

    @Override
    public void addFindPhoneListener(FindPhoneListener listener) {
        Logger.i(context, tag, "addFindPhoneListener");
        findPhoneListener = listener;
    }

    @Override
    public void removeFindPhoneListener() {
        Logger.i(context, tag, "removeFindPhoneListener");
        findPhoneListener = null;
    }

    @Override
    public void sendMessage(SendMessage message, SendMessageListener listener) {
        if (zhBraceletService != null) {


            StringBuilder builder = new StringBuilder();

            String title = message.getTitle();
            String content = message.getContent();


            // The text joins title and content with a colon: title "Title" and content "Body" give
            // "Title:Body", and with no title only "Body" is sent.
            if (title != null && !title.isEmpty()) {

                builder.append(title);
                if (content != null && !content.isEmpty()) {
                    builder.append(":").append(content);

                }
            } else {
                if (content != null && !content.isEmpty()) {
                    builder.append(content);

                }
            }


            String msg = builder.toString();


            switch (message.getType()) {
                case PHONE:
                    // Calls send only the title, not the joined text.
                    zhBraceletService.setRemind(message.getTitle(), 1);
                    break;
                case SMS:
                    zhBraceletService.setRemind(msg, 4);
                    break;
                case WECHAT:
                    zhBraceletService.setRemind(msg, 3);
                    break;
                case QQ:
                    zhBraceletService.setRemind(msg, 2);
                    break;
                case FACEBOOK:
                    zhBraceletService.setRemind(msg, 7);
                    break;
                case TWITTER:
                    zhBraceletService.setRemind(msg, 9);
                    break;
                case LINKIN:
                    zhBraceletService.setRemind(msg, 8);
                    break;
                case WHATS:
                    zhBraceletService.setRemind(msg, 6);
                    break;
                case LINE:
                    zhBraceletService.setRemind(msg, 11);
                    break;
                case SKYPE:
                    zhBraceletService.setRemind(msg, 5);
                    break;
                case VIBER:
                    zhBraceletService.setRemind(msg, 10);
                    break;

            }


            // Success is reported once the service was available, including for message types with
            // no case above, which send nothing.
            if (listener != null) {
                listener.onSendSuccess();
            }
        } else {
            if (listener != null) {
                listener.onSendFail();
            }
        }

    }

    @Override
    public boolean setDebugNotify(boolean debug) {
        return false;
    }

    @Override
    public boolean setHrNotify(boolean debug) {
        return false;
    }

    @Override
    public boolean setEcgTestNotify(boolean debug) {
        return false;
    }

    @Override
    public boolean startEcgTest(EcgTestListener listener) {
        return false;
    }

    @Override
    public void checkSpo2MeasureStatus(CheckSpo2Listener listener) {

    }

    @Override
    public void checkTemperatureStatus(CheckTemperatureListener listener) {

    }

    @Override
    public void stopSportRate(SportRateListener listener) {

    }

    @Override
    public void startSportRate(SportRateListener listener) {

    }

    @Override
    public void checkSportRateStatus(SportRateListener listener) {

    }

    @Override
    public void readCusStatus(CusStatusListener listener) {

    }

    @Override
    public boolean stopEcgTest(EcgTestListener listener) {
        return false;
    }

    @Override
    public boolean readHealth(ReadHealthListener listener) {
        return false;
    }

    @Override
    public void requestSpo2Continuous(Spo2ContinuousListener listener) {

    }

    @Override
    public void setSpo2Continuous(boolean enable, int delay) {

    }

    @Override
    public void dismissCall(DismissCallListener listener) {
        if (zhBraceletService != null) {
            zhBraceletService.sendCloseCall();
            if (listener != null) {
                listener.onDismissSuccess();
            }
        } else {
            if (listener != null) {
                listener.onDismissFail();
            }
        }
    }

    @Override
    public void addControlListener(ControlPhoneListener listener) {
        controlPhoneListener = listener;
    }

    @Override
    public void removeControlListener() {
        controlPhoneListener = null;
    }

    @Override
    public void readLongSeat(final LongSeatListener listener) {
        Logger.i(context, tag, "readLongSeat");
        if (listener != null) {
            if (longSitDao == null) {
                longSitDao = new LongSitDao(context);
            }

            LongSeat longSeat = longSitDao.query();

            if (longSeat == null) {
                longSeat = new LongSeat();
                longSeat.setStartHour(10);
                longSeat.setStartMinute(0);
                longSeat.setEndHour(18);
                longSeat.setEndMinute(0);
                longSeat.setThreshold(30);
                longSeat.setOpen(false);
                longSeat.setSupportMinute(true);
                longSeat.setSupportAllTime(false);
            }
            longSeat.setStatus(ELongSeatStatus.READ_SUCCESS);
            listener.onLongSeat(longSeat);

        }
    }

    @Override
    public void setLongSeat(LongSeat longSeat, final LongSeatListener listener) {


        Logger.i(context, tag, "setLongSeat");
        if (zhBraceletService != null) {
            SitInfo sitInfo = new SitInfo(longSeat.getStartHour(), longSeat.getStartMinute(), longSeat.getEndHour(), longSeat.getEndMinute(), longSeat.getThreshold(), longSeat.isOpen());


            zhBraceletService.setSitInfo(sitInfo);

            if (longSitDao == null) {
                longSitDao = new LongSitDao(context);
            }

            longSitDao.delete();
            longSitDao.insert(longSeat);

            if (listener != null) {
                if (longSeat.isOpen()) {
                    longSeat.setStatus(ELongSeatStatus.OPEN_SUCCESS);
                } else {
                    longSeat.setStatus(ELongSeatStatus.CLOSE_SUCCESS);
                }

                listener.onLongSeat(longSeat);
            }
        } else {
            // Nothing is stored on failure, so readLongSeat keeps returning the previous setting.
            if (listener != null) {
                if (longSeat.isOpen()) {
                    longSeat.setStatus(ELongSeatStatus.OPEN_FAIL);
                } else {
                    longSeat.setStatus(ELongSeatStatus.CLOSE_FAIL);
                }

                listener.onLongSeat(longSeat);
            }

        }
    }

    @Override
    public void readDrinkWater(DrinkWaterListener listener) {
        Logger.i(context, tag, "readDrinkWater");
        if (listener != null) {
            if (drinkWaterDao == null) {
                drinkWaterDao = new DrinkWaterDao(context);
            }

            DrinkWater drinkWater = drinkWaterDao.query();

            if (drinkWater == null) {
                drinkWater = new DrinkWater();
                drinkWater.setOpen(false);
                drinkWater.setThreshold(1);

            }
            // Reminder reads and writes reuse the long-seat status values.
            drinkWater.setStatus(ELongSeatStatus.READ_SUCCESS);
            listener.onDrinkWater(drinkWater);

        }

    }

    @Override
    public void setDrinkWater(DrinkWater drinkWater, DrinkWaterListener listener) {
        Logger.i(context, tag, "setDrinkWater");
        if (zhBraceletService != null) {
            DrinkInfo info = new DrinkInfo();
            info.setDrinkStartHour(drinkWater.getStartHour());
            info.setDrinkStartMin(drinkWater.getStartMinute());
            info.setDrinkEndHour(drinkWater.getEndHour());
            info.setDrinkEndMin(drinkWater.getEndMinute());
            info.setDrinkPeriod(drinkWater.getThreshold());
            info.setDrinkEnable(drinkWater.isOpen());

            zhBraceletService.setDrinkInfo(info);

            if (drinkWaterDao == null) {
                drinkWaterDao = new DrinkWaterDao(context);
            }

            drinkWaterDao.delete();
            drinkWaterDao.insert(drinkWater);

            if (listener != null) {
                if (drinkWater.isOpen()) {
                    drinkWater.setStatus(ELongSeatStatus.OPEN_SUCCESS);
                } else {
                    drinkWater.setStatus(ELongSeatStatus.CLOSE_SUCCESS);
                }

                listener.onDrinkWater(drinkWater);
            }
        } else {
            if (listener != null) {
                if (drinkWater.isOpen()) {
                    drinkWater.setStatus(ELongSeatStatus.OPEN_FAIL);
                } else {
                    drinkWater.setStatus(ELongSeatStatus.CLOSE_FAIL);
                }

                listener.onDrinkWater(drinkWater);
            }

        }
    }

    @Override
    public void readMedical(MedicalListener listener) {
        Logger.i(context, tag, "readMedical");
        if (listener != null) {
            if (medicalDao == null) {
                medicalDao = new MedicalDao(context);
            }

            Medical medical = medicalDao.query();

            if (medical == null) {
                medical = new Medical();
                medical.setOpen(false);
                medical.setThreshold(1);

            }
            medical.setStatus(ELongSeatStatus.READ_SUCCESS);
            listener.onMedical(medical);

        }
    }

    @Override
    public void setMedical(Medical medical, MedicalListener listener) {
        Logger.i(context, tag, "setMedical");
        if (zhBraceletService != null) {
            MedicalInfo info = new MedicalInfo();
            info.setMedicalStartHour(medical.getStartHour());
            info.setMedicalStartMin(medical.getStartMinute());
            info.setMedicalEndHour(medical.getEndHour());
            info.setMedicalEndMin(medical.getEndMinute());
            info.setMedicalPeriod(medical.getThreshold());
            info.setMedicalEnable(medical.isOpen());

            zhBraceletService.setMedicalInfo(info);

            if (medicalDao == null) {
                medicalDao = new MedicalDao(context);
            }

            medicalDao.delete();
            medicalDao.insert(medical);

            if (listener != null) {
                if (medical.isOpen()) {
                    medical.setStatus(ELongSeatStatus.OPEN_SUCCESS);
                } else {
                    medical.setStatus(ELongSeatStatus.CLOSE_SUCCESS);
                }

                listener.onMedical(medical);
            }
        } else {
            if (listener != null) {
                if (medical.isOpen()) {
                    medical.setStatus(ELongSeatStatus.OPEN_FAIL);
                } else {
                    medical.setStatus(ELongSeatStatus.CLOSE_FAIL);
                }
                listener.onMedical(medical);
            }

        }
    }

    @Override
    public void readMeeting(MeetingListener listener) {
        Logger.i(context, tag, "readMeeting");
        if (listener != null) {
            if (meetingDao == null) {
                meetingDao = new MeetingDao(context);
            }

            Meeting meeting = meetingDao.query();

            if (meeting == null) {
                meeting = new Meeting();
                meeting.setOpen(false);
            }
            meeting.setStatus(ELongSeatStatus.READ_SUCCESS);
            listener.onMeeting(meeting);

        }
    }

    @Override
    public void setMeeting(Meeting meeting, MeetingListener listener) {
        Logger.i(context, tag, "setMeeting");
        if (zhBraceletService != null) {

            int year = meeting.getYear();

            // Four-digit years are reduced to their offset from 2000, so 2000 + n becomes n. Years
            // below 2000 are sent unchanged.
            if (year >= 2000) {
                year = year - 2000;
            }


            MeetingInfo info = new MeetingInfo(year, meeting.getMonth(), meeting.getDay(), meeting.getHour(), meeting.getMinute(), meeting.isOpen());

            zhBraceletService.setMeetingInfo(info);
            Logger.i(context, tag, "setMeeting" + info.toString());

            if (meetingDao == null) {
                meetingDao = new MeetingDao(context);
            }

            meetingDao.delete();
            meetingDao.insert(meeting);

            if (listener != null) {
                if (meeting.isOpen()) {
                    meeting.setStatus(ELongSeatStatus.OPEN_SUCCESS);
                } else {
                    meeting.setStatus(ELongSeatStatus.CLOSE_SUCCESS);
                }

                listener.onMeeting(meeting);
            }
        } else {
            if (listener != null) {
                if (meeting.isOpen()) {
                    meeting.setStatus(ELongSeatStatus.OPEN_FAIL);
                } else {
                    meeting.setStatus(ELongSeatStatus.CLOSE_FAIL);
                }

                listener.onMeeting(meeting);
            }

        }
    }

    @Override
    public void readNightTurn(final NightTurnListener listener) {
        Logger.i(context, tag, "readNightTurn");
        if (listener != null) {
            if (nightTurnDao == null) {
                nightTurnDao = new NightTurnDao(context);
            }

            NightTurn nightTurn = nightTurnDao.queryNightTurn();
            if (nightTurn == null) {
                nightTurn = new NightTurn();
                nightTurn.setSupportCustomSettingTime(false);
                nightTurn.setNightTureWirsteStatusOpen(false);
            }
            nightTurn.setOprateStauts(ENightTurnWristeStatus.SUCCESS);
            listener.onNightTurn(nightTurn);
        }
    }

    @Override
    public void setNightTurn(final NightTurn nightTurn, final NightTurnListener listener) {
        Logger.i(context, tag, "setNightTurn");
        if (zhBraceletService != null) {
            zhBraceletService.setTaiWan(nightTurn.isNightTureWirsteStatusOpen());
            if (nightTurnDao == null) {
                nightTurnDao = new NightTurnDao(context);
            }

            nightTurnDao.delete();
            // Stored with custom time marked as unsupported, so readNightTurn reports that as
            // well.
            nightTurn.setSupportCustomSettingTime(false);
            nightTurnDao.insert(nightTurn);

            if (listener != null) {
                nightTurn.setOprateStauts(ENightTurnWristeStatus.SUCCESS);
                listener.onNightTurn(nightTurn);
            }
        } else {
            if (listener != null) {
                nightTurn.setOprateStauts(ENightTurnWristeStatus.FAIL);
                listener.onNightTurn(nightTurn);
            }

        }

    }

    @Override
    public void readDisturb(DisturbListener listener) {
        Logger.i(context, tag, "readDisturb");
        if (disturbDao == null) {
            disturbDao = new DisturbDao(context);
        }

        Disturb disturb = disturbDao.query();

        if (disturb == null) {
            disturb = new Disturb();
            disturb.setOpen(false);
        }

        disturb.setStatus(OptStatus.READ_SUCCESS);
        if (listener != null) {
            listener.onDisturb(disturb);
        }

    }

    @Override
    public void setDisturb(final Disturb disturb, DisturbListener listener) {
        Logger.i(context, tag, "setDisturb");
        if (zhBraceletService != null) {
            zhBraceletService.setNotDisturb(disturb.isOpen());
            if (disturbDao == null) {
                disturbDao = new DisturbDao(context);
            }

            disturbDao.delete();
            disturbDao.insert(disturb);
            if (listener != null) {
                disturb.setStatus(OptStatus.SETTING_SUCCESS);
                listener.onDisturb(disturb);
            }
        } else {
            if (listener != null) {
                disturb.setStatus(OptStatus.SETTING_FAIL);
                listener.onDisturb(disturb);
            }

        }

    }

    @Override
    public void readAlarm(final AlarmListener listener) {
        Logger.i(context, tag, "readAlarm");
        if (listener != null) {
            listener.onAlarm(getAlarm());
        }
    }


    /**
     * Reads the stored alarms and marks the list as full once it holds alarmMaxSize (5) or more
     * entries.
     */
    private Alarm getAlarm() {


        Alarm alarm = new Alarm();

        if (alarmDao == null) {
            alarmDao = new AlarmDao(context);
        }

        // Queries with the same 0 argument that addAlarm and deleteAlarm pass.
        List<AlarmConfig> list = alarmDao.query(0);


        if (list != null && list.size() >= alarmMaxSize) {
            alarm.setOprate(EMultiAlarmOprate.ALARM_FULL);
        } else {
            alarm.setOprate(EMultiAlarmOprate.READ_SUCCESS);
        }
        alarm.setAlarms(list);

        return alarm;
    }

    /**
     * Converts the stored alarms into the service's list. Ids run from 0 over the alarms that are
     * kept, so skipping one shifts the ids of those after it.
     */
    private ArrayList<AlarmInfo> parseAlarm(Alarm alarm) {

        List<AlarmConfig> list = alarm.getAlarms();
        ArrayList<AlarmInfo> alarmInfos = new ArrayList<>();
        int n = 0;
        for (int i = 0; i < list.size(); i++) {
            AlarmConfig alarmConfig = list.get(i);
            String reData = alarmConfig.getUnRepeatDate();

            // Alarms with a null non-repeat date are left out of the list sent to the device.
            if (reData != null) {
                // The all-zero date marks a repeating alarm. Any other date is sent as a one-time
                // alarm, and both kinds otherwise get the same fields.
                if (reData.equals("0000-00-00")) {
                    AlarmInfo alarmInfo = new AlarmInfo();
                    alarmInfo.setAlarmId(n);
                    alarmInfo.setAlarmtHour(alarmConfig.getAlarmHour());
                    alarmInfo.setAlarmtMin(alarmConfig.getAlarmMinute());
                    boolean[] re = parseRepeat(alarmConfig.getRepeatStatus(), alarmConfig.isOpen());
                    alarmInfo.setAlarmtData(booleanArrayToBinstr(re));
                    alarmInfo.setRepeat(true);

                    alarmInfos.add(alarmInfo);
                    n++;
                } else {
                    AlarmInfo alarmInfo = new AlarmInfo();
                    alarmInfo.setAlarmId(n);
                    alarmInfo.setAlarmtHour(alarmConfig.getAlarmHour());
                    alarmInfo.setAlarmtMin(alarmConfig.getAlarmMinute());
                    boolean[] re = parseRepeat(alarmConfig.getRepeatStatus(), alarmConfig.isOpen());
                    alarmInfo.setAlarmtData(booleanArrayToBinstr(re));
                    alarmInfo.setRepeat(false);

                    alarmInfos.add(alarmInfo);
                    n++;
                }

            }


        }

        return alarmInfos;
    }

    /**
     * Turns a repeat string of at least 7 characters into 8 flags: index 0 is the on/off state and
     * indexes 1 to 7 are the repeat days.
     */
    private boolean[] parseRepeat(String repeat, boolean open) {
        boolean[] booleans = new boolean[8];
        booleans[0] = open;
        String[] repeatStr = new String[7];

        int len = repeat.length();
        if (len > 7) {
            len = 7;
        }
        // The first character moves to the last slot and the others shift left by one. For
        // example, "1000001" with open = true gives [true, false, false, false, false, false,
        // true, true].
        for (int i = 0; i < len; i++) {
            String tempRe = "";
            if (i == 0) {
                tempRe = repeat.substring(i, i + 1);
                repeatStr[6] = tempRe;
            } else {
                tempRe = repeat.substring(i, i + 1);
                repeatStr[i - 1] = tempRe;
            }


        }
        // All seven slots must be filled here, so a repeat string shorter than 7 characters leaves
        // nulls that cannot be compared.
        for (int i = 0; i < 7; i++) {


            boolean temp = false;
            if (repeatStr[i].equals("1")) {
                temp = true;
            } else {
                temp = false;
            }
            booleans[i + 1] = temp;

        }


        return booleans;

    }

    /**
     * Packs the flags into a number with flag[0] as the top bit (128) and flag[7] as the bit worth
     * 1. For example, [true, false, false, false, false, false, true, true] gives 128 + 2 + 1 =
     * 131.
     */
    private int booleanArrayToBinstr(boolean flag[]) {
        int returns = 0;
        for (int i = 7; i >= 0; i--) {

            if (flag[i]) {

                returns += Math.pow(2, 7 - i);
            }
        }

        return returns;
    }

    @Override
    public void deleteAlarm(AlarmConfig alarmSetting, final AlarmListener listener) {
        Logger.i(context, tag, "deleteAlarm");

        if (alarmDao == null) {
            alarmDao = new AlarmDao(context);
        }

        // The store is changed first, so it changes even when the service is unbound and
        // SETTING_FAIL is reported.
        alarmDao.delete(alarmSetting.getAlarmId(), 0);

        Alarm alarm = getAlarm();

        if (zhBraceletService != null) {
            ArrayList<AlarmInfo> alarmInfos = parseAlarm(alarm);
            Logger.i(context, tag, "delete alarmInfos" + alarmInfos.toString());
            zhBraceletService.setAlarmData(alarmInfos);
            if (listener != null) {
                alarm.setOprate(EMultiAlarmOprate.SETTING_SUCCESS);
                listener.onAlarm(alarm);
            }
        } else {

            if (listener != null) {
                alarm.setOprate(EMultiAlarmOprate.SETTING_FAIL);
                listener.onAlarm(alarm);
            }

        }

    }

    @Override
    public void addAlarm(AlarmConfig alarmSetting, final AlarmListener listener) {
        Logger.i(context, tag, "addAlarm");
        if (alarmDao == null) {
            alarmDao = new AlarmDao(context);
        }

        alarmDao.insert(alarmSetting, 0);


        Alarm alarm = getAlarm();

        if (zhBraceletService != null) {
            ArrayList<AlarmInfo> alarmInfos = parseAlarm(alarm);
            Logger.i(context, tag, "add alarmInfos" + alarmInfos.toString());
            zhBraceletService.setAlarmData(alarmInfos);
            if (listener != null) {
                alarm.setOprate(EMultiAlarmOprate.SETTING_SUCCESS);
                listener.onAlarm(alarm);
            }
        } else {

            if (listener != null) {
                alarm.setOprate(EMultiAlarmOprate.SETTING_FAIL);
                listener.onAlarm(alarm);
            }

        }

    }

    @Override
    public void modifyAlarm(AlarmConfig alarmSetting, final AlarmListener listener) {
        Logger.i(context, tag, "modifyAlarm");
        if (alarmDao == null) {
            alarmDao = new AlarmDao(context);
        }

        alarmDao.update(alarmSetting);
        Alarm alarm = getAlarm();

        if (zhBraceletService != null) {
            ArrayList<AlarmInfo> alarmInfos = parseAlarm(alarm);
            Logger.i(context, tag, "modify alarmInfos" + alarmInfos.toString());
            zhBraceletService.setAlarmData(alarmInfos);
            if (listener != null) {
                alarm.setOprate(EMultiAlarmOprate.SETTING_SUCCESS);
                listener.onAlarm(alarm);
            }
        } else {

            if (listener != null) {
                alarm.setOprate(EMultiAlarmOprate.SETTING_FAIL);
                listener.onAlarm(alarm);
            }

        }
    }

    @Override
    public void readAlarm2(AlarmListener listener) {
        readAlarm(listener);
    }

    @Override
    public void addAlarm2(AlarmConfig alarmConfig, AlarmListener listener) {
        addAlarm(alarmConfig, listener);
    }

    @Override
    public void modifyAlarm2(AlarmConfig alarmConfig, AlarmListener listener) {
        modifyAlarm(alarmConfig, listener);
    }

    @Override
    public void deleteAlarm2(AlarmConfig alarmConfig, AlarmListener listener) {
        deleteAlarm(alarmConfig, listener);
    }

    @Override
    public void findDevice(FindDeviceListener listener) {
        Logger.i(context, tag, "findDevice");
        if (zhBraceletService != null) {
            zhBraceletService.findDevice();
            if (listener != null) {
                listener.onSendSuccess();
            }
        } else {
            if (listener != null) {
                listener.onSendFail();
            }
        }
    }

    @Override
    public void readDefaultPager(DefaultPagerConfigListener listener) {
        defaultPagerConfigListener = listener;
        if (zhBraceletService != null) {
            zhBraceletService.getDeviceScreensaverInfo();

            if (defaultPagerConfigListener != null) {
                if (defaultPagerDao == null) {
                    defaultPagerDao = new DefaultPagerDao(context);
                }

                DefaultPagerConfig defaultPagerConfig = defaultPagerDao.query();

                if (defaultPagerConfig == null) {
                    defaultPagerConfig = new DefaultPagerConfig();
                    // The default config is black and closed.
                    defaultPagerConfig.setColor(Color.parseColor("#000000"));
                    defaultPagerConfig.setOpen(false);
                }

                listener.onDefaultPager(defaultPagerConfig);

            }
        } else {
            if (listener != null) {
                if (defaultPagerDao == null) {
                    defaultPagerDao = new DefaultPagerDao(context);
                }

                DefaultPagerConfig defaultPagerConfig = defaultPagerDao.query();

                if (defaultPagerConfig == null) {
                    defaultPagerConfig = new DefaultPagerConfig();
                    defaultPagerConfig.setColor(Color.parseColor("#000000"));
                    defaultPagerConfig.setOpen(false);
                }

                listener.onDefaultPager(defaultPagerConfig);

            }
        }

    }

    @Override
    public void setDefaultPager(DefaultPagerConfig defaultPagerConfig, DefaultPagerConfigListener listener) {
        Logger.i(context, tag, "setDefaultPager");
        if (zhBraceletService != null) {

            ScreensaverSetInfo info = new ScreensaverSetInfo(defaultPagerConfig.getColor(), defaultPagerConfig.getX(), defaultPagerConfig.getY(), defaultPagerConfig.isOpen());

            zhBraceletService.setDeviceScreensaverInfo(info);
            if (defaultPagerDao == null) {
                defaultPagerDao = new DefaultPagerDao(context);
            }

            defaultPagerDao.delete();

            defaultPagerDao.insert(defaultPagerConfig);
            if (listener != null) {
                defaultPagerConfig.setStatus(OptStatus.SETTING_SUCCESS);
                listener.onDefaultPager(defaultPagerConfig);
            }

        } else {
            if (listener != null) {
                defaultPagerConfig.setStatus(OptStatus.SETTING_FAIL);
                listener.onDefaultPager(defaultPagerConfig);
            }
        }

    }

    @Override
    public void setCustomUi(ApplicationLayerCustomUiPacket customUiPacket, CustomUiListener listener) {

    }

    @Override
    public void readCustomUi(CustomUiListener listener) {

    }

    @Override
    public void setBp2Control(ApplicationLayerBp2ControlPacket applicationLayerBp2ControlPacket, BpControlListener listener) {

    }

    @Override
    public void readBp2Control(BpControlListener listener) {

    }

    @Override
    public void sendDefaultPager(final DefaultPagerData data, DefaultPagerDataListener listener) {
        Logger.i(context, tag, "sendDefaultPager");
        defaultPagerDataListener = listener;
        if (zhBraceletService != null) {
            zhBraceletService.sendScreensaverData(data.getBitmap(), data.getLevel());
        } else {
            if (listener != null) {
                listener.onSendResult(false);
            }
        }
    }

    @Override
    public void readScreenLight(final ScreenLightListener listener) {
        Logger.i(context, tag, "readScreenLight");

        //没有的功能
    }

    @Override
    public void setScreenLight(ScreenLight screenLight, final ScreenLightListener listener) {

        Logger.i(context, tag, "setScreenLight");
        //没有的功能
    }

    @Override
    public void addTakePhotoListener(TakePhotoListener listener) {
        Logger.i(context, tag, "addTakePhotoListener");
        takePhotoListener = listener;

        if (zhBraceletService != null) {
            zhBraceletService.sendShowPhoto();
            if (takePhotoListener != null) {
                takePhotoListener.onCanTakePhoto();
            }

        }

    }

    @Override
    public void removeTakePhotoListener() {
        Logger.i(context, tag, "removeTakePhotoListener");

        // Later shutter presses from the device are then ignored.
        takePhotoListener = null;

    }

    @Override
    public void readScreenLightTime(ScreenLightTimeListener listener) {

    }

    @Override
    public void setScreenLightTime(int screenTime, ScreenLightTimeListener listener) {

    }

    @Override
    public void readSleepAllSwitch(SleepAllSwitchListener listener) {

    }

    @Override
    public void setSleepAllSwitch(boolean open, SleepAllSwitchListener listener) {

    }

    @Override
    public void readTimer(final TimerDataListener listener) {

    }

    @Override
    public void setTimer(final TimerData timerData, TimerDataListener listener) {

    }

    @Override
    public void readTodaySleep(TodaySleepListener listener) {

    }

    @Override
    public void setSleepAdjust(TodaySleep sleep, SleepAdjustListener listener) {

    }

    @Override
    public void clearDevice(ClearDeviceListener listener) {
        Logger.i(context, tag, "clearDevice");
        if (zhBraceletService != null) {
            zhBraceletService.restore_factory();
            if (listener != null) {
                listener.onClearSuccess();
            }
        } else {
            if (listener != null) {
                listener.onClearFail();
            }
        }
    }

    @Override
    public void readHeartRateReminder(HeartRateReminderListener listener) {

    }

    @Override
    public void setHeartRateReminder(HeartRateReminder heartRateReminder, HeartRateReminderListener listener) {

    }

    @Override
    public void setSilenceUpgradeModel(int mode, SilenceUpgradeListener listener) {

    }

    @Override
    public void readSilenceUpgradeModel(SilenceUpgradeListener listener) {

    }

    @Override
    public void readSilenceOtaStatus(SilenceOtaStatusListener listener) {

    }

    @Override
    public void readBattery(BatteryListener listener) {
        if (listener != null) {

            PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();

            if (pwdInfo != null) {
                listener.onBatteryChange(1, 0, pwdInfo.getDeviceBattery());
            }

        }
    }

    @Override
    public void enterDfu(DfuListener listener) {

        if (zhBraceletService != null) {
            zhBraceletService.input_dfu();
            if (listener != null) {
                listener.enterDfuSuccess();
            }
        } else {
            if (listener != null) {
                listener.enterDfuFail();
            }
        }


    }

    @Override
    public void setHrControl(HrDetectListener listener) {

    }

    @Override
    public void getEarPhoneState(EarStateListener listener) {

    }

    @Override
    public void setMusicStatus(ApplicationLayerMusicPlayerPacket applicationLayerMusicPlayerPacket, MusicStatusListener listener) {

    }

    @Override
    public void getAudioSwitch(AudioSwitchBackListener listener) {

    }

    @Override
    public void setAudioSwitch(int audioSwitch) {

    }

    @Override
    public void setFullSync(SettingFullSyncListener listener) {

    }

    @Override
    public void setHomeStyle(int homeStyle, HomeStyleListener listener) {

    }

    @Override
    public void readHomeStyle(HomeStyleListener listener) {

    }

    @Override
    public boolean readDeviceStatus() {
        return false;
    }

    @Override
    public void readHighHeartRateSwitch(HighHeartRateSwitchListener listener) {

    }

    @Override
    public void setHighHeartRateSwitch(ApplicationLayerHighHeartRatePacket applicationLayerHighHeartRatePacket, HighHeartRateSwitchListener listener) {


    }

    @Override
    public void setWeatherData(WeatherData weatherData, IWeatherStatusDataListener listener) {

    }

    @Override
    public void setWearDetect(boolean open, WearDetectListener listener) {

    }

    @Override
    public void queryEarStatus(EarStatusListener listener) {

    }

    @Override
    public void getEarAddress(EarAddressListener listener) {

    }

    @Override
    public void initHrControl2(String address, boolean is5970, HrDetectListener listener) {

    }

    /**
     * Parses a two-digit field. A leading "0" keeps only the second character, so "08" gives 8 and
     * "00" gives 0. The input must have at least two characters when it starts with "0".
     */
    private int translate(String num) {
        int s = 0;
        if (num.startsWith("0")) {
            String sl = num.substring(1, 2);

            s = Integer.parseInt(sl);

        } else {
            s = Integer.parseInt(num);
        }

        return s;
    }

    /**
     * For example, weight 60, height 170 and 1000 steps give 60 * 1.036 * 170 * 0.41 * 1000 *
     * 1e-5, about 43.33.
     */
    private double getCalc(int weight, int height, int num) {

        //距离(km) = 跨步 * (身高(cm) * 41%)(臀围系数) * 步数 * 1e-5
        //热量(kcal) = 体重(kg) * 跨步 *(身高(cm) * 41%)(臀围系数) * 步数 * 1e-5

        double calc = (weight * 1.036 * height * 0.41) * num * 1e-5;

        return calc;
    }


    /**
     * For example, height 170 and 1000 steps give 170 * 41 * 1000 = 6970000. Times 1e-5 that is
     * 69.7, times 10 it is 697, and times 0.001 it is 0.697.
     */
    private double getDistance(int height, int num) {
        //距离(km) = 跨步 * (身高(cm) * 41%)(臀围系数) * 步数 * 1e-5,1cm=0.01m,1m=0.001km

        double distance = (height * 41 * num) * 1e-5 * 10 * 0.001;


        return distance;
    }

    /**
     * Runs the state changes that the Timer threads and the service's connector callbacks post, so
     * they run one at a time on the handler's looper thread.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1 handles device info, 2 returns the user-info result, 3 connects, 4 disconnects and
            // 5 reports a failed connect. Any other value is ignored.
            switch (msg.what) {
                case 1: {
                    dearDevice((DeviceInfo) msg.obj);
                    break;
                }
                case 2: {
                    if (deviceUserInfoListener != null) {
                        deviceUserInfoListener.onDeviceUserInfo((DeviceUserInfo) msg.obj);
                    }

                    break;

                }
                case 3: {
                    connected();
                    break;
                }
                case 4: {
                    disconnected();
                    break;
                }
                case 5: {
                    connectFail();
                    break;
                }
            }
        }
    }
}
