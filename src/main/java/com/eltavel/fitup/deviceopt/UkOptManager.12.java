package com.eltavel.fitup.deviceopt;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import com.eltavel.fitup.deviceopt.listener.AddressBookToDeviceListener;
import com.eltavel.fitup.deviceopt.listener.AlarmListener;
import com.eltavel.fitup.deviceopt.listener.AudioSwitchBackListener;
import com.eltavel.fitup.deviceopt.listener.BpControlListener;
import com.eltavel.fitup.deviceopt.listener.CheckSpo2Listener;
import com.eltavel.fitup.deviceopt.listener.CheckTemperatureListener;
import com.eltavel.fitup.deviceopt.listener.ConnectBackListener;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.ControlPhoneListener;
import com.eltavel.fitup.deviceopt.listener.CusStatusListener;
import com.eltavel.fitup.deviceopt.listener.CustomUiListener;
import com.eltavel.fitup.deviceopt.listener.DeviceDateFormatListener;
import com.eltavel.fitup.deviceopt.listener.DeviceLanguageListener;
import com.eltavel.fitup.deviceopt.listener.DeviceUserInfoListener;
import com.eltavel.fitup.deviceopt.listener.DismissCallListener;
import com.eltavel.fitup.deviceopt.listener.DisturbListener;
import com.eltavel.fitup.deviceopt.listener.EarAddressListener;
import com.eltavel.fitup.deviceopt.listener.EarStateListener;
import com.eltavel.fitup.deviceopt.listener.FindDeviceListener;
import com.eltavel.fitup.deviceopt.listener.HealthDataListener;
import com.eltavel.fitup.deviceopt.listener.HighHeartRateSwitchListener;
import com.eltavel.fitup.deviceopt.listener.HomeStyleListener;
import com.eltavel.fitup.deviceopt.listener.HrDetectListener;
import com.eltavel.fitup.deviceopt.listener.HrMeasurementListener;
import com.eltavel.fitup.deviceopt.listener.HypoxiaSwitchListener;
import com.eltavel.fitup.deviceopt.listener.LongSeatListener;
import com.eltavel.fitup.deviceopt.listener.MusicStatusListener;
import com.eltavel.fitup.deviceopt.listener.NightTurnListener;
import com.eltavel.fitup.deviceopt.listener.OptListener;
import com.eltavel.fitup.deviceopt.listener.PrivateGluResultListener;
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
import com.eltavel.fitup.deviceopt.listener.TestGluListener;
import com.eltavel.fitup.deviceopt.listener.TestSpo2Listener;
import com.eltavel.fitup.deviceopt.listener.TimerDataListener;
import com.eltavel.fitup.deviceopt.listener.TodaySleepListener;
import com.eltavel.fitup.deviceopt.listener.UnitResultListener;
import com.eltavel.fitup.deviceopt.model.Alarm;
import com.eltavel.fitup.deviceopt.model.BpTest;
import com.eltavel.fitup.deviceopt.model.DeviceDateFormat;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.DeviceUserInfo;
import com.eltavel.fitup.deviceopt.model.Disturb;
import com.eltavel.fitup.deviceopt.model.HeartRate;
import com.eltavel.fitup.deviceopt.model.HomeStyle;
import com.eltavel.fitup.deviceopt.model.LongSeat;
import com.eltavel.fitup.deviceopt.model.NightTurn;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.ScreenLight;
import com.eltavel.fitup.deviceopt.model.ScreenLightTime;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.deviceopt.model.TemperatureData;
import com.eltavel.fitup.deviceopt.model.TimerData;
import com.eltavel.fitup.health.model.BloodSugarBean;
import com.eltavel.fitup.health.model.HomeHrvBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.model.datas.Spo2hData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EBPDetectStatus;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EDeviceStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EHeartStatus;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.evmero.protocol.model.enums.EScreenStyle;
import com.renrilin.ukprotocollibary.WristbandManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBeginPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBp2ControlPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerCustomUiPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerGLUPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHighHeartRatePacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerReadHealthPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerRtkHrvPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTemperatureControlPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTodaySleepPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerUnitPacket;
import com.renrilin.ukprotocollibary.model.enums.DeviceLanguage;
import com.renrilin.ukprotocollibary.util.SPWristbandConfigInfo;
import java.util.Iterator;
import java.util.List;

/**
 * Device operation manager built on the wristband protocol library. Device events become Handler
 * messages and are passed to whichever per-feature listener is currently set. Each listener field
 * holds at most one callback at a time, so setting a new one replaces the old one.
 */
public class UkOptManager implements IOptManager {

    /*************************** 心跳 **************************/
    private HrMeasurementListener hrListener;

    /*************************** 血压 **************************/
    private TestBpListener bpListener;

    /*************************** 用户设置 **************************/
    private DeviceUserInfoListener infoListener;

    /*************************** 社交信息 **************************/
    private SocialMsgListener socialMsgListener;

    /**
     * Connect events go to every listener in this list, and also to backListener. The list is
     * iterated on the handler's thread.
     */
    private final List<ConnectListener> connectListeners;
    private ConnectBackListener backListener;

    private SendMessageListener sendMessageListener;

    /***********************  控制拍照 ************************/
    private TakePhotoListener takePhotoListener;

    /***********************  拒接来电 ************************/
    private DismissCallListener dismissCallListener;

    private FindDeviceListener findDeviceListener;

    /********************* 久坐设置 **************************/
    private LongSeatListener longSeatListener;

    /********************* 夜间翻转 ************************/
    private NightTurnListener nightTurnListener;

    /******************** 勿扰模式 ************************/
    private DisturbListener readDisturbListener;

    /******************** 闹钟 ************************/
    private AlarmListener alarmListener;

    /******************* 开关设置 *************************/
    private SwitchSettingListener switchSettingListener;

    /******************* 语言设置 *************************/
    private DeviceLanguageListener languageListener;

    private EarStateListener earStateListener;

    /**********************  获取耳机地址 *****************************/
    private EarAddressListener earAddressListener;

    /***************** hr detect 开关 *********************/
    private HrDetectListener hrDetectListener;

    /************************* 屏幕息屏时间、亮度 ************************************/
    private ScreenLightTimeListener screenLightTimeListener;

    /***************** 表盘 **********************/
    private HomeStyleListener homeStyleListener;

    /**************** 息屏时间、亮度**********************/
    private ScreenLightListener screenLightListener;

    /*************** 闹钟2********************/
    private AlarmListener alarm2Listener;

    /**************** 计步计时器 **********************/
    private TimerDataListener setTimerDataListener;

    /************** 启动、结束运动 **************************/
    private SportRateListener startSportRateListener;
    private SportRateListener stopSportRateListener;

    /************** 校准结果 **************************/
    private CheckSpo2Listener checkSpo2Listener;

    /**************** 校准运动心率结果**********************/
    private SportRateListener checkSportRateListener;

    /*************** 开始、结束、读取测温 ********************/
    private TemperatureSettingListener setTemperatureListener;
    private StartTemperatureMeasureListener startTemperatureMeasureListener;
    private StopTemperatureMeasureListener stopTemperatureMeasureListener;
    private CheckTemperatureListener checkTemperatureListener;
    private TemperatureSettingListener readTemperatureListener;
    private TemperatureSettingListener setTemperatureUnitListener;

    /**************** 血压参数读取 血压开关**********************/
    private BpControlListener bpControlListener;

    /**************** 静默升级**********************/
    private SilenceUpgradeListener silenceUpgradeListener;

    /**************** 自定义UI，获取表盘属性 **********************/
    private CustomUiListener customUiListener;

    /**************** 勿扰模式 **********************/
    private DisturbListener setDisturbListener;

    /**************** 手机控制功能 **********************/
    private ControlPhoneListener controlPhoneListener;

    /**************** 音乐播放状态 **********************/
    private MusicStatusListener musicStatusListener;

    private AudioSwitchBackListener audioSwitchBackListener;

    private SilenceOtaStatusListener silenceOtaStatusListener;

    /**************** 同步时间 **********************/
    private OptListener syncTimeListener;

    /**************** 久坐 **********************/
    private OptListener exerciseLackListener;

    /**************** 开始、结束连续测量血氧**********************/
    private TestSpo2Listener startSpo2Listener;
    private TestSpo2Listener stopSpo2Listener;

    /**************** 持续血氧**********************/
    public Spo2ContinuousListener spo2ContinuousListener;
    private CusStatusListener cusStatusListener;

    private DeviceDateFormatListener deviceDateFormatListener;

    private SettingFullSyncListener syncListener;

    /**************** 读取、设置公英制**********************/
    private UnitResultListener unitListener;

    /**************** 全天血氧，呼吸率，精准睡眠开关**********************/
    private SleepAllSwitchListener sleepAllSwitchListener;

    /**************** 低氧报警开关**********************/
    private HypoxiaSwitchListener hypoxiaSwitchListener;

    /**************** 高心率报警开关**********************/
    private HighHeartRateSwitchListener highHeartRateSwitchListener;

    /**************** 同步数据**********************/
    private HealthDataListener healthDataListener;
    private ReadHealthListener readHealthListener;
    /**
     * Per-type counts for the current sync. dataCount is compared with the total in beginPacket
     * when the sync ends.
     */
    private int stepCount, sleepCount, rateCount, tempCount, bpCount, spo2Count, sportCount, dataCount, gluCount;
    /**
     * Total announced when the sync starts. It is null when the device gave no total, and then the
     * count check is skipped.
     */
    private ApplicationLayerBeginPacket beginPacket;
    /**
     * Set when the sync timeout fires, marking the round as ended.
     */
    private boolean syncEnd;
    private TodaySleepListener todaySleepListener;  //获取今日睡眠回调
    private SleepAdjustListener sleepAdjustListener;

    private AddressBookToDeviceListener addressBookToDeviceListener;

    private SOSNumberToDeviceListener sosNumberToDeviceListener;

    /**************** 血糖**********************/
    private TestGluListener gluListener;
    private boolean receivedGlu;
    private PrivateGluResultListener gluResultListener;

    /**
     * Cleared on sync timeout so that later data is not taken as part of the round that ended.
     */
    private boolean healthDataReceived;

    private boolean receiveSportRate;

    private String tag = "UkOptManager";
    /**
     * Last known battery level and value, reported in the fallback password result.
     */
    private int battery, batteryValue;
    private Context context;
    private HrDetectListener initHrListener;
    private HrDetectListener setHrListener;

    private Handler handler;

    /**
     * Main dispatcher. It maps each message code to one listener callback so that callers receive
     * results on the handler's thread. A missing listener silently drops the event, except in the
     * sync cases, which also change shared sync state.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    if (takePhotoListener != null) {
                        takePhotoListener.onCanTakePhoto();
                    }
                    break;
                }
                case 2: {
                    if (sendMessageListener != null) {
                        sendMessageListener.onSendSuccess();
                    }
                    break;
                }
                case 3: {
                    if (sendMessageListener != null) {
                        sendMessageListener.onSendFail();
                    }
                    break;
                }
                case 5: {
                    if (dismissCallListener != null) {
                        dismissCallListener.onDismissFail();
                    }
                    break;
                }
                case 4: {
                    if (dismissCallListener != null) {
                        dismissCallListener.onDismissSuccess();
                    }
                    break;
                }
                // Blood pressure test rejected because the device is busy. It is reported through
                // onTestBp with the BUSY status rather than through a separate callback.
                case 6: {
                    if (bpListener != null) {
                        BpTest bpTest = new BpTest();
                        bpTest.setStatus(EBPDetectStatus.STATE_BP_BUSY);
                        bpListener.onTestBp(bpTest);
                    }
                    break;
                }
                case 7: {
                    if (bpListener != null) {
                        bpListener.onStopSuccess();
                    }
                    break;
                }
                case 8: {
                    if (bpListener != null) {
                        bpListener.onStopFail();
                    }
                    break;
                }
                case 9: {
                    if (socialMsgListener != null) {
                        SocialMsg socialMsg = (SocialMsg) msg.obj;
                        socialMsgListener.onSocialMsg(socialMsg);
                    }
                    break;
                }
                case 11: {
                    if (infoListener != null) {
                        DeviceUserInfo info = (DeviceUserInfo) msg.obj;
                        infoListener.onDeviceUserInfo(info);
                    }
                    break;
                }
                // Successful sync. onHealthDataComplete(false) and onHrvComplete(true) are sent
                // before setSyncDataEnd(), so listeners see completion before the sync state is
                // reset.
                case 12: {
                    Logger.i(context, tag, "syncDataProgress sync health data success");
                    if (healthDataListener != null) {
                        healthDataListener.onHealthDataComplete(false);
                        healthDataListener.onHrvComplete(true);
                    }
                    setSyncDataEnd();
                    break;
                }
                case 13: {
                    Logger.i(context, tag, "syncDataProgress sync health data fail");
                    if (healthDataListener != null) {
                        healthDataListener.onHealthDataFail();
                    }
                    WristbandManager.getInstance(context).updateWristState(4);
                    break;
                }
                // Heart rate measure failed because of a wearing error. This is reported as a
                // HeartRate result with the wear error status.
                case 14: {
                    if (hrListener != null) {
                        HeartRate heartRate = new HeartRate();
                        heartRate.setStatus(EHeartStatus.STATE_HEART_WEAR_ERROR);
                        hrListener.onHrMeasurement(heartRate);
                    }
                    break;
                }
                case 16: {
                    if (hrListener != null) {
                        hrListener.onStopFail();
                    }
                    break;
                }
                case 17: {
                    if (switchSettingListener != null) {
                        SwitchSetting setting = (SwitchSetting) msg.obj;
                        switchSettingListener.onSwitchSetting(setting);
                    }
                    break;
                }
                case 18: {
                    if (languageListener != null) {
                        com.eltavel.fitup.deviceopt.model.DeviceLanguage language = (com.eltavel.fitup.deviceopt.model.DeviceLanguage) msg.obj;
                        languageListener.onLanguage(language);
                    }
                    break;
                }
                case 19: {
                    if (longSeatListener != null) {
                        LongSeat longSeat = (LongSeat) msg.obj;
                        longSeatListener.onLongSeat(longSeat);
                    }
                    break;
                }
                case 20: {
                    if (nightTurnListener != null) {
                        NightTurn nightTurn = (NightTurn) msg.obj;
                        nightTurnListener.onNightTurn(nightTurn);
                    }
                    break;
                }
                case 21: {
                    if (readDisturbListener != null) {
                        Disturb disturb = (Disturb) msg.obj;
                        readDisturbListener.onDisturb(disturb);
                    }
                    break;
                }
                case 22: {
                    if (alarmListener != null) {
                        Alarm alarm = (Alarm) msg.obj;
                        alarmListener.onAlarm(alarm);
                    }
                    break;
                }
                case 23: {
                    if (findDeviceListener != null) {
                        findDeviceListener.onSendSuccess();
                    }
                    break;
                }
                case 24: {
                    if (findDeviceListener != null) {
                        findDeviceListener.onSendFail();
                    }
                    break;
                }
                case 25: {
                    if (screenLightTimeListener != null) {
                        ScreenLightTime lightTime = (ScreenLightTime) msg.obj;
                        screenLightTimeListener.onScreenLightTime(lightTime);
                    }
                    break;
                }
                // Fallback when reading the device function list fails. It builds a fixed
                // capability set so that connect listeners can carry on. Only the blood pressure
                // related flags follow the stored blood pressure setting; every other flag is a
                // constant.
                case 27: {
                    Logger.i(context, tag, "check function fail");
                    if (connectListeners != null) {
                        DeviceFunction bleSupport = new DeviceFunction();
                        boolean hasBp = SPWristbandConfigInfo.getBpMeasure(context);
                        if (hasBp) {
                            bleSupport.setBp(EFunctionStatus.SUPPORT);
                            bleSupport.setBpTest(EFunctionStatus.SUPPORT);
                            bleSupport.setPrivateBp(EFunctionStatus.SUPPORT);
                        } else {
                            bleSupport.setBp(EFunctionStatus.UNSUPPORT);
                            bleSupport.setBpTest(EFunctionStatus.UNSUPPORT);
                            bleSupport.setPrivateBp(EFunctionStatus.UNSUPPORT);
                        }
                        bleSupport.setPrivateBpTest(EFunctionStatus.UNSUPPORT);
                        bleSupport.setDrink(EFunctionStatus.UNSUPPORT);
                        bleSupport.setLongseat(EFunctionStatus.SUPPORT);
                        bleSupport.setHeartWaring(EFunctionStatus.UNSUPPORT);
                        bleSupport.setWeChatSport(EFunctionStatus.SUPPORT);
                        bleSupport.setCamera(EFunctionStatus.SUPPORT);
                        bleSupport.setFatigue(EFunctionStatus.UNSUPPORT);
                        bleSupport.setSpo2H(EFunctionStatus.UNSUPPORT);
                        bleSupport.setSpo2HAdjuster(EFunctionStatus.UNSUPPORT);
                        bleSupport.setSpo2HBreathBreak(EFunctionStatus.UNSUPPORT);
                        bleSupport.setWomen(EFunctionStatus.UNSUPPORT);
                        bleSupport.setAlarm2(EFunctionStatus.SUPPORT);
                        bleSupport.setEventFunction(EFunctionStatus.UNSUPPORT);
                        bleSupport.setEventFunction2(EFunctionStatus.UNSUPPORT);
                        bleSupport.setNewCalcSport(EFunctionStatus.SUPPORT);
                        bleSupport.setCountDown(EFunctionStatus.UNSUPPORT);
                        bleSupport.setAngioAdjuster(EFunctionStatus.UNSUPPORT);
                        bleSupport.setScreenLight(EFunctionStatus.UNSUPPORT);
                        bleSupport.setHeartDetect(EFunctionStatus.SUPPORT);
                        bleSupport.setSportModel(EFunctionStatus.UNSUPPORT);
                        bleSupport.setNightTurnSetting(EFunctionStatus.SUPPORT);
                        bleSupport.setHidFuction(EFunctionStatus.UNSUPPORT);
                        bleSupport.setScreenStyleFunction(EFunctionStatus.UNSUPPORT);
                        bleSupport.setBeathFunction(EFunctionStatus.UNSUPPORT);
                        bleSupport.setScreenLightTime(EFunctionStatus.SUPPORT);
                        bleSupport.setEcgDetect(EFunctionStatus.UNSUPPORT);
                        bleSupport.setPrecisionSleep(EFunctionStatus.UNSUPPORT);
                        bleSupport.setPwdFunction(EFunctionStatus.UNSUPPORT);
                        bleSupport.setDrinkWaterFunction(EFunctionStatus.UNSUPPORT);
                        bleSupport.setMedicineFunction(EFunctionStatus.UNSUPPORT);
                        bleSupport.setMeetingFunction(EFunctionStatus.UNSUPPORT);
                        bleSupport.setDisturbFunction(EFunctionStatus.SUPPORT);
                        bleSupport.setFindDeviceFunction(EFunctionStatus.SUPPORT);
                        bleSupport.setWeatherFunction(EFunctionStatus.UNSUPPORT);
                        bleSupport.setDefaultPagerFunction(EFunctionStatus.UNSUPPORT);
                        bleSupport.setCustomHrDetect(EFunctionStatus.SUPPORT);
                        bleSupport.setClearData(EFunctionStatus.UNSUPPORT);
                        bleSupport.setEarPhone(EFunctionStatus.UNSUPPORT);
                        bleSupport.setSportRate(EFunctionStatus.UNSUPPORT);
                        bleSupport.setBaseSwitch(EFunctionStatus.UNSUPPORT);
                        bleSupport.setTodayAdjust(EFunctionStatus.UNSUPPORT);
                        bleSupport.setSleepAdjust(EFunctionStatus.UNSUPPORT);
                        bleSupport.setTemperatureMeasure(EFunctionStatus.UNSUPPORT);
                        // The RTK blood pressure setting follows the same stored blood pressure
                        // flag as the other blood pressure capabilities.
                        bleSupport.setRtkBpSetting(hasBp ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
                        bleSupport.setLabelAlarm(EFunctionStatus.UNSUPPORT);
                        bleSupport.setCustomUi(EFunctionStatus.UNSUPPORT);
                        bleSupport.setMusicControl(EFunctionStatus.UNSUPPORT);
                        bleSupport.setDownloadUi(EFunctionStatus.UNSUPPORT);
                        bleSupport.setSpo2Measure(EFunctionStatus.UNSUPPORT);
                        bleSupport.setModeUpgrade(EFunctionStatus.UNSUPPORT);
                        bleSupport.setSleepQuality2(EFunctionStatus.UNSUPPORT);
                        bleSupport.setSpo2Continuous(EFunctionStatus.UNSUPPORT);
                        //其他数据
                        bleSupport.setWathcDay(7);
                        bleSupport.setContactMsgLength(20);
                        bleSupport.setSportmodelday(3);
                        bleSupport.setScreenstyle(0);
                        bleSupport.setProtocolVersion(1);

                        // Reports the switch read as successful even though every switch is
                        // unsupported, so listeners treat the fallback as a normal read result.
                        SwitchSetting switchSetting = new SwitchSetting();
                        switchSetting.setStatus(ECustomStatus.READ_SUCCESS);
                        switchSetting.setAutoHeartDetect(EFunctionStatus.UNSUPPORT);
                        switchSetting.setAutoBpDetect(EFunctionStatus.UNSUPPORT);
                        switchSetting.setSecondsWatch(EFunctionStatus.UNSUPPORT);
                        switchSetting.setFindPhoneUi(EFunctionStatus.UNSUPPORT);
                        switchSetting.setAutoLock(EFunctionStatus.UNSUPPORT);

                        // backListener is notified before the connect listeners. The
                        // connectListeners list is iterated directly, so it must not be changed
                        // while a callback runs.
                        if (backListener != null) {
                            backListener.onDeviceFunction(bleSupport);
                            backListener.onSwitchSetting(switchSetting);
                        }

                        for (ConnectListener connectListener : connectListeners) {
                            connectListener.onDeviceFunction(bleSupport);
                            connectListener.onSwitchSetting(switchSetting);
                        }
                    }
                    break;
                }
                // Messages that trigger internal steps rather than callbacks: 28 starts the timer,
                // 47 queries the local total, 50 starts login, 51 checks blood pressure, 59 runs
                // today sleep adjust, 60 runs full sync, and 136 starts the glucose timer.
                case 28: {
                    startTimer();
                    break;
                }
                // Fallback when reading notification settings fails. Every app channel is marked
                // as supported but turned off, so that no notification type is switched on by
                // default.
                case 30: {
                    Logger.i(context, tag, "check notify fail");
                    if (connectListeners != null) {
                        SocialMsg socialMsg = new SocialMsg();
                        socialMsg.setPhone(EFunctionStatus.SUPPORT_CLOSE);
                        socialMsg.setMsg(EFunctionStatus.SUPPORT_CLOSE);
                        socialMsg.setWechat(EFunctionStatus.SUPPORT_CLOSE);
                        socialMsg.setQq(EFunctionStatus.SUPPORT_CLOSE);
                        socialMsg.setFacebook(EFunctionStatus.SUPPORT_CLOSE);
                        socialMsg.setTwitter(EFunctionStatus.SUPPORT_CLOSE);
                        socialMsg.setLinkin(EFunctionStatus.SUPPORT_CLOSE);
                        socialMsg.setWhats(EFunctionStatus.SUPPORT_CLOSE);
                        socialMsg.setLine(EFunctionStatus.SUPPORT_CLOSE);
                        socialMsg.setInstagram(EFunctionStatus.SUPPORT_CLOSE);
                        socialMsg.setSkype(EFunctionStatus.SUPPORT_CLOSE);
                        socialMsg.setViber(EFunctionStatus.SUPPORT_CLOSE);
                        socialMsg.setMessenger(EFunctionStatus.SUPPORT_CLOSE);
                        socialMsg.setKakaoTalk(EFunctionStatus.SUPPORT_CLOSE);
                        socialMsg.setVkonTakte(EFunctionStatus.SUPPORT_CLOSE);
                        if (backListener != null) backListener.onSocial(socialMsg);
                        for (ConnectListener connectListener : connectListeners) {
                            connectListener.onSocial(socialMsg);
                        }
                    }
                    break;
                }
                // Fallback when the switch read fails. It gives the same all-unsupported
                // SwitchSetting as the function fallback above.
                case 32: {
                    Logger.i(context, tag, "check switch fail");
                    if (connectListeners != null) {
                        SwitchSetting switchSetting = new SwitchSetting();
                        switchSetting.setStatus(ECustomStatus.READ_SUCCESS);
                        switchSetting.setAutoHeartDetect(EFunctionStatus.UNSUPPORT);
                        switchSetting.setAutoBpDetect(EFunctionStatus.UNSUPPORT);
                        switchSetting.setSecondsWatch(EFunctionStatus.UNSUPPORT);
                        switchSetting.setFindPhoneUi(EFunctionStatus.UNSUPPORT);
                        switchSetting.setAutoLock(EFunctionStatus.UNSUPPORT);
                        if (backListener != null) backListener.onSwitchSetting(switchSetting);
                        for (ConnectListener connectListener : connectListeners) {
                            connectListener.onSwitchSetting(switchSetting);
                        }
                    }
                    break;
                }
                case 33: {
                    if (hrDetectListener != null) {
                        hrDetectListener.onFail();
                    }
                    break;
                }
                // Success is reported with a null result.
                case 34: {
                    if (hrDetectListener != null) {
                        hrDetectListener.onSuccess(null);
                    }
                    break;
                }
                // Codes 33 and 35 both report failure to the heart rate detect listener.
                case 35: {
                    if (hrDetectListener != null) {
                        hrDetectListener.onFail();
                    }
                    break;
                }
                // Stands in for a password check result. It always reports success with zero
                // versions, but passes on the last battery and batteryValue fields. Those fields
                // must be updated before this message is sent.
                case 36: {
                    if (connectListeners != null) {
                        PwdInfo pwdInfo = new PwdInfo();
                        pwdInfo.setmStatus(EPwdStatus.CHECK_SUCCESS);
                        pwdInfo.setDeviceNumber(0);
                        pwdInfo.setDeviceVersionNumber(0);
                        // Placeholder version strings with zero version numbers. Listeners
                        // comparing versions will see the lowest possible version.
                        pwdInfo.setDeviceVersion("0.00.00");
                        pwdInfo.setDeviceTestVersion("0.00.00");
                        // The battery type is always sent as 1.
                        pwdInfo.setBatteryType(1);
                        pwdInfo.setDeviceBattery(battery);
                        pwdInfo.setBatteryValue(batteryValue);
                        pwdInfo.setMode1Version(0);
                        pwdInfo.setMode1Str("0.0.0.0");
                        pwdInfo.setFontVersionCode(0);
                        pwdInfo.setFontVersionName("0.0.0.0");

                        if (backListener != null) backListener.onPwd(pwdInfo);
                        for (ConnectListener connectListener : connectListeners) {
                            connectListener.onPwd(pwdInfo);
                        }
                    }
                    break;
                }
                // The style read failed. The reported style is 0.
                case 37: {
                    if (homeStyleListener != null) {
                        HomeStyle homeStyle = new HomeStyle();
                        homeStyle.setOptStatus(EScreenStyle.READ_FAIL);
                        homeStyle.setStyle(0);
                        homeStyleListener.onHomeStyle(homeStyle);
                    }
                    break;
                }
                // obj carries the Integer style that was requested, so success and failure both
                // report back the style the caller asked for.
                case 38: {
                    int style = (Integer) msg.obj;
                    if (homeStyleListener != null) {
                        HomeStyle homeStyle = new HomeStyle();
                        homeStyle.setOptStatus(EScreenStyle.SETTING_SUCCESS);
                        homeStyle.setStyle(style);
                        homeStyleListener.onHomeStyle(homeStyle);
                    }
                    break;
                }
                case 39: {
                    int style = (Integer) msg.obj;
                    if (homeStyleListener != null) {
                        HomeStyle homeStyle = new HomeStyle();
                        homeStyle.setOptStatus(EScreenStyle.SETTING_FAIL);
                        homeStyle.setStyle(style);
                        homeStyleListener.onHomeStyle(homeStyle);
                    }
                    break;
                }
                case 40: {
                    ScreenLight screenLight = (ScreenLight) msg.obj;
                    if (screenLightListener != null) screenLightListener.onScreenLight(screenLight);
                    break;
                }
                // There is no timer data on failure, so a result with everything set to false is
                // sent. setSupportAutoCount is called twice.
                case 41: {
                    if (setTimerDataListener != null) {
                        TimerData timerData = new TimerData();
                        timerData.setOperateSuccess(false);
                        timerData.setSupportAutoCount(false);
                        timerData.setSupportAutoCount(false);
                        setTimerDataListener.onTimerDataChanged(timerData);
                    }
                    break;
                }
                case 42: {
                    if (setTimerDataListener != null) {
                        TimerData timerData = (TimerData) msg.obj;
                        setTimerDataListener.onTimerDataChanged(timerData);
                    }
                    break;
                }
                case 43: {
                    if (startSportRateListener != null) {
                        startSportRateListener.onResult(true);
                    }
                    break;
                }
                case 44: {
                    if (startSportRateListener != null) {
                        startSportRateListener.onResult(false);
                    }
                    break;
                }
                case 45: {
                    if (stopSportRateListener != null) {
                        stopSportRateListener.onResult(true);
                    }
                    break;
                }
                case 46: {
                    if (stopSportRateListener != null) {
                        stopSportRateListener.onResult(false);
                    }
                    break;
                }
                case 47: {
                    queryLocalTotal();
                    break;
                }
                case 48: {
                    if (earStateListener != null) {
                        earStateListener.onFail();
                    }
                    break;
                }
                case 49: {
                    if (earAddressListener != null) {
                        earAddressListener.onFail();
                    }
                    break;
                }
                case 50: {
                    startLogin();
                    break;
                }
                case 51: {
                    checkReceiverBp();
                    break;
                }
                case 52: {
                    if (checkSportRateListener != null) {
                        checkSportRateListener.onResult(false);
                    }
                    break;
                }
                // Sport rate check succeeded. receiveSportRate is reset first, and then the next
                // check is scheduled, so each round starts by expecting a fresh reading.
                case 53: {
                    receiveSportRate = false;
                    if (checkSportRateListener != null) {
                        checkSportRateListener.onResult(true);
                    }
                    scheduleCheckSportRate();
                    break;
                }
                case 54: {
                    if (checkSportRateListener != null) {
                        checkSportRateListener.onNotResponse();
                    }
                    break;
                }
                case 55: {
                    if (setDisturbListener != null) {
                        Disturb disturb = (Disturb) msg.obj;
                        setDisturbListener.onDisturb(disturb);
                    }
                    break;
                }
                // Sync timeout. It marks the sync as ended and clears healthDataReceived so that a
                // late packet is not counted as part of this round. It still runs checkData()
                // before reporting failure.
                case 56: {
                    Logger.i(context, tag, "onSyncDataEnd timeOut dataCount = " + dataCount + "\n"
                            + "stepCount = " + stepCount + "\n"
                            + "sleepCount = " + sleepCount + "\n"
                            + "rateCount = " + rateCount + "\n"
                            + "tempCount = " + tempCount + "\n"
                            + "bpCount = " + bpCount + "\n"
                            + "spo2Count = " + spo2Count + "\n"
                            + "sportCount = " + sportCount + "\n"
                            + "gluCount = " + gluCount);
                    syncEnd = true;
                    healthDataReceived = false;
                    if (healthDataListener != null) {

                        Logger.i(context, tag, "syncDataProgress onSyncData CheckData MSG_HEALTH_DATA_FAIL2");
                        checkData();

                        healthDataListener.onHealthDataFail();
                    }

                    // Case 13 and this timeout both push wrist state 4 to the library. Failure
                    // paths must keep doing this so the library's connection state stays in step.
                    WristbandManager.getInstance(context).updateWristState(4);
                    break;
                }
                case 57: {
                    if (sleepAdjustListener != null) {
                        sleepAdjustListener.onSendFail();
                    }
                    break;
                }
                case 58: {
                    if (sleepAdjustListener != null) {
                        sleepAdjustListener.onSendSuccess();
                    }
                    break;
                }
                case 59: {
                    todaySleepAdjust();
                    break;
                }
                case 60: {
                    setFullSync();
                    break;
                }
                case 61: {
                    if (checkTemperatureListener != null) {
                        checkTemperatureListener.onFail();
                    }
                    break;
                }
                case 62: {
                    if (checkTemperatureListener != null) {
                        checkTemperatureListener.onSuccess();
                    }
                    break;
                }
                // The temperature check status comes from obj as an int. Status 0 also fails any
                // pending start-measure call through message 64.
                case 63: {
                    int status = (int) msg.obj;
                    if (checkTemperatureListener != null) {
                        checkTemperatureListener.onStatus(status);
                    }
                    if (status == 0) {
                        handler.sendEmptyMessage(64);
                    }
                    // Temperature status 0 also fails the pending start-measure call.
                    break;
                }
                case 64: {
                    if (startTemperatureMeasureListener != null) {
                        startTemperatureMeasureListener.onFail();
                    }
                    break;
                }
                case 65: {
                    if (startTemperatureMeasureListener != null) {
                        startTemperatureMeasureListener.onSuccess();
                    }
                    break;
                }
                case 66: {
                    if (startTemperatureMeasureListener != null) {
                        TemperatureData data = (TemperatureData) msg.obj;
                        startTemperatureMeasureListener.onTemperatureData(data);
                    }
                    break;
                }
                case 67: {
                    if (stopTemperatureMeasureListener != null) {
                        stopTemperatureMeasureListener.onFail();
                    }
                    break;
                }
                case 68: {
                    if (stopTemperatureMeasureListener != null) {
                        stopTemperatureMeasureListener.onSuccess();
                    }
                    break;
                }
                case 69: {
                    if (readTemperatureListener != null) {
                        readTemperatureListener.onFail();
                    }
                    break;
                }
                case 70: {
                    if (readTemperatureListener != null) {
                        readTemperatureListener.onSuccess();
                    }
                    break;
                }
                case 71: {
                    if (readTemperatureListener != null) {
                        ApplicationLayerTemperatureControlPacket controlPacket = (ApplicationLayerTemperatureControlPacket) msg.obj;
                        readTemperatureListener.onSetting(controlPacket);
                    }
                    break;
                }
                case 72: {
                    if (setTemperatureListener != null) {
                        setTemperatureListener.onFail();
                    }
                    break;
                }
                case 73: {
                    if (setTemperatureListener != null) {
                        setTemperatureListener.onSuccess();
                    }
                    break;
                }
                case 74: {
                    if (setTemperatureUnitListener != null) {
                        setTemperatureUnitListener.onFail();
                    }
                    break;
                }
                case 75: {
                    if (setTemperatureUnitListener != null) {
                        setTemperatureUnitListener.onSuccess();
                    }
                    break;
                }

                case 76: {
                    Logger.i(context, tag, "syncDataProgress sync health data success");
                    if (healthDataListener != null) {
                        healthDataListener.onHealthDataComplete(false);
                        healthDataListener.onHrvComplete(true);

                        healthDataListener.onDataLost();
                    }
                    break;
                }
                case 77: {
                    if (initHrListener != null) {
                        initHrListener.onFail();
                    }
                    break;
                }
                case 78: {
                    if (initHrListener != null) {
                        initHrListener.onSuccess(null);
                    }
                    break;
                }
                case 79: {
                    if (setHrListener != null) {
                        setHrListener.onFail();
                    }
                    break;
                }
                case 80: {
                    if (setHrListener != null) {
                        setHrListener.onSuccess(null);
                    }
                    break;
                }
                case 81: {
                    if (todaySleepListener != null) {
                        todaySleepListener.onSuccess();
                    }
                    break;
                }
                case 82: {
                    if (todaySleepListener != null) {
                        todaySleepListener.onFail();
                    }
                    break;
                }
                case 83: {
                    if (todaySleepListener != null) {
                        ApplicationLayerTodaySleepPacket packet = (ApplicationLayerTodaySleepPacket) msg.obj;
                        todaySleepListener.onResult(packet);
                    }
                    break;
                }
                case 84: {
                    if (bpControlListener != null) {
                        bpControlListener.onFail();
                    }
                    break;
                }
                case 85: {
                    if (bpControlListener != null) {
                        ApplicationLayerBp2ControlPacket bp2ControlPacket = (ApplicationLayerBp2ControlPacket) msg.obj;
                        bpControlListener.onSuccess(bp2ControlPacket);
                    }
                    break;
                }
                // Codes 85 and 86 both give the blood pressure control packet to onSuccess.
                case 86: {
                    if (bpControlListener != null) {
                        ApplicationLayerBp2ControlPacket bp2ControlPacket = (ApplicationLayerBp2ControlPacket) msg.obj;
                        bpControlListener.onSuccess(bp2ControlPacket);
                    }
                    break;
                }
                // Codes 87 to 89 all map to play/pause.
                case 87: {
                    if (controlPhoneListener != null) controlPhoneListener.onPlayPauseMusic();
                    break;
                }
                case 88: {
                    if (controlPhoneListener != null) controlPhoneListener.onPlayPauseMusic();
                    break;
                }
                case 89: {
                    if (controlPhoneListener != null) controlPhoneListener.onPlayPauseMusic();
                    break;
                }
                case 90: {
                    if (controlPhoneListener != null) controlPhoneListener.onPreMusic();
                    break;
                }
                case 91: {
                    if (controlPhoneListener != null) controlPhoneListener.onNextMusic();
                    break;
                }
                case 92: {
                    if (controlPhoneListener != null) controlPhoneListener.onVolumeUp();
                    break;
                }
                case 93: {
                    if (controlPhoneListener != null) controlPhoneListener.onVolumeDown();
                    break;
                }
                case 94: {
                    if (silenceUpgradeListener != null) silenceUpgradeListener.onFail();
                    break;
                }
                case 95: {
                    if (silenceUpgradeListener != null) {
                        Integer progress = (Integer) msg.obj;
                        silenceUpgradeListener.onSuccess(progress);
                    }
                    break;
                }
                case 96: {
                    if (customUiListener != null) {
                        customUiListener.onFail();
                    }
                    break;
                }
                case 97: {
                    if (customUiListener != null) {
                        ApplicationLayerCustomUiPacket uiPacket = (ApplicationLayerCustomUiPacket) msg.obj;
                        customUiListener.onSuccess(uiPacket);
                    }
                    break;
                }
                case 98: {
                    if (musicStatusListener != null) {
                        musicStatusListener.onFail();
                    }
                    break;
                }
                case 99: {
                    if (musicStatusListener != null) {
                        musicStatusListener.onSuccess();
                    }
                    break;
                }
                case 100: {
                    if (alarm2Listener != null) {
                        Alarm alarm = (Alarm) msg.obj;
                        alarm2Listener.onAlarm(alarm);
                    }
                    break;
                }
                case 101: {
                    if (silenceOtaStatusListener != null) silenceOtaStatusListener.onFail();
                    break;
                }
                case 102: {
                    if (silenceOtaStatusListener != null) {
                        Integer result = (Integer) msg.obj;
                        silenceOtaStatusListener.onSuccess(result);
                    }
                    break;
                }
                case 103: {
                    if (syncTimeListener != null) syncTimeListener.onSuccess();
                    break;
                }
                case 104: {
                    if (syncTimeListener != null) syncTimeListener.onFail();
                    break;
                }
                case 105: {
                    if (exerciseLackListener != null) exerciseLackListener.onSuccess();
                    break;
                }
                case 106: {
                    if (exerciseLackListener != null) exerciseLackListener.onFail();
                    break;
                }
                // Codes 107 and 108 are sent to startSpo2Listener as stop success and stop fail,
                // because the start listener uses the same TestSpo2Listener type.
                case 107: {
                    if (startSpo2Listener != null) startSpo2Listener.onStopSuccess();
                    break;
                }
                case 108: {
                    if (startSpo2Listener != null) startSpo2Listener.onStopFail();
                    break;
                }
                case 109: {
                    if (startSpo2Listener != null) {
                        Spo2hData spo2hData = (Spo2hData) msg.obj;
                        startSpo2Listener.onTestSpo2(spo2hData);
                    }
                    break;
                }
                // Spo2 check status. Status 0 reports the device as BUSY to a pending start-spo2
                // listener. The check listener receives the raw status in every case.
                case 110: {
                    int status = (int) msg.obj;
                    if (startSpo2Listener != null && status == 0) {
                        Spo2hData data = new Spo2hData();
                        data.setDeviceState(EDeviceStatus.BUSY);
                        startSpo2Listener.onTestSpo2(data);
                    }
                    if (checkSpo2Listener != null) {
                        checkSpo2Listener.onStatus(status);
                    }
                    break;
                }
                case 111: {
                    if (stopSpo2Listener != null) stopSpo2Listener.onStopSuccess();
                    break;
                }
                case 112: {
                    if (stopSpo2Listener != null) stopSpo2Listener.onStopFail();
                    break;
                }
                case 113: {
                    if (checkSpo2Listener != null) checkSpo2Listener.onSuccess();
                    break;
                }
                case 114: {
                    if (checkSpo2Listener != null) checkSpo2Listener.onFail();
                    break;
                }
                case 115: {
                    if (cusStatusListener != null) cusStatusListener.onSuccess();
                    break;
                }
                case 116: {
                    if (cusStatusListener != null) cusStatusListener.onFail();
                    break;
                }
                case 117: {
                    if (cusStatusListener != null) {
                        Integer status = (Integer) msg.obj;
                        cusStatusListener.onStatus(status);
                    }
                    break;
                }
                // Codes 120 to 124 send library commands from the handler's thread, so they can be
                // queued with a delay.
                case 120: {
                    WristbandManager.getInstance(context).sendSyncTodayStepCommand();
                    break;
                }
                case 121: {
                    WristbandManager.getInstance(context).sendSyncTodayNearlyOffsetStepCommand();
                    break;
                }
                case 122: {
                    WristbandManager.getInstance(context).sendHistoryIndexRequest();
                    break;
                }
                case 123: {
                    WristbandManager.getInstance(context).sendTodaySleepRequest();
                    break;
                }
                case 124: {
                    WristbandManager.getInstance(context).setFullSync();
                    break;
                }
                // End of a history sync. Records that arrived (dataCount) are compared with the
                // total announced in beginPacket. Full or unknown counts report success after 1 s
                // and start the today-sleep adjust after 2 s. A short count reports success plus
                // onDataLost after 1 s, with no sleep adjust. For example, total 120 and dataCount
                // 118 takes the short path.
                case 125: {
                    Logger.i(context, tag, "syncDataProgress end dataCount = " + dataCount
                            + "\tstepCount = " + stepCount
                            + "\tsleepCount = " + sleepCount
                            + "\trateCount = " + rateCount
                            + "\tbpCount = " + bpCount
                            + "\tspo2Count = " + spo2Count
                            + "\ttempCount = " + tempCount
                            + "\tsportCount = " + sportCount
                            + "\tgluCount = " + gluCount);
                    // A null beginPacket means the device gave no total. That case is treated as
                    // complete, because nothing can be checked.
                    if (beginPacket != null) {
                        if (dataCount >= beginPacket.getTotalCount()) {
                            Logger.i(context, tag, "receive data full");
                            if (healthDataListener != null) {
                                Logger.i(context, tag, "onSyncData CheckData SYNC_DATA_END dataCount >= beginPacket.getTotalCount()");
                                checkData();

                                // The 1 s then 2 s delays keep the order fixed: success (12) is
                                // delivered before the sleep adjust (59) starts.
                                handler.sendEmptyMessageDelayed(12, 1000);
                                handler.sendEmptyMessageDelayed(59, 2000);
                            }

                        } else {
                            Logger.i(context, tag, "receive data not full");
                            if (healthDataListener != null) {
                                Logger.i(context, tag, "onSyncData CheckData SYNC_DATA_END dataCount < beginPacket.getTotalCount()");
                                checkData();
                                // Case 76 reports completion but, unlike case 12, never calls
                                // setSyncDataEnd(). Moving that call here would change how a short
                                // sync is closed.
                                handler.sendEmptyMessageDelayed(76, 1000);
                            }
                        }
                    } else {
                        Logger.i(context, tag, "receive data check not support");
                        if (healthDataListener != null) {
                            Logger.i(context, tag, "onSyncData CheckData SYNC_DATA_END beginPacket == null");
                            checkData();
                            handler.sendEmptyMessageDelayed(12, 1000);
                            handler.sendEmptyMessageDelayed(59, 2000);
                        }

                    }
                    break;
                }
                case 126: {
                    if (spo2ContinuousListener != null) spo2ContinuousListener.onSuccess();
                    break;
                }
                case 127: {
                    if (spo2ContinuousListener != null) spo2ContinuousListener.onFail();
                    break;
                }
                // The switch state is carried in obj as a Boolean, and the protect time in arg1.
                case 128: {
                    if (spo2ContinuousListener != null) {
                        Boolean switchStatus = (Boolean) msg.obj;
                        int protectTime = msg.arg1;
                        spo2ContinuousListener.onParameter(switchStatus, protectTime);
                    }
                    break;
                }
                case 129: {
                    if (readHealthListener != null) {
                        ApplicationLayerReadHealthPacket healthPacket = (ApplicationLayerReadHealthPacket) msg.obj;
                        readHealthListener.onReadHealthData(healthPacket);
                    }
                    break;
                }
                case 130: {
                    if (addressBookToDeviceListener != null) {
                        Integer change = (Integer) msg.obj;
                        addressBookToDeviceListener.onDeviceRsp(change);
                    }
                    break;
                }
                // HRV packet time is in seconds and is multiplied by 1000L to get milliseconds.
                // The long literal avoids int overflow. Span is fixed at 60 and the RR string is
                // left empty.
                case 131: {  //hrv 数据
                    ApplicationLayerRtkHrvPacket rtkHrvPacket = (ApplicationLayerRtkHrvPacket) msg.obj;
                    // Like the glucose case, this dereferences obj before any listener check, so
                    // it needs a non-null packet.
                    Logger.d(context, tag, "rtkHrvData=" + rtkHrvPacket.toString());
                    if (healthDataListener != null) {
                        HomeHrvBean homeHrvBean = new HomeHrvBean();
                        homeHrvBean.setDataType("RTKHRV");
                        homeHrvBean.setDatestr(DateUtil.toDate(rtkHrvPacket.getTime() * 1000L));
                        homeHrvBean.setT(rtkHrvPacket.getTime() * 1000L);
                        homeHrvBean.setHHmmStr(DateUtil.formatHm(rtkHrvPacket.getTime() * 1000L));
                        homeHrvBean.setRrStr("");
                        homeHrvBean.setHrvValue(rtkHrvPacket.getHrvValue());
                        homeHrvBean.setTemp1(0);
                        homeHrvBean.setHealthIndex(0);
                        homeHrvBean.setSpan(60);
                        homeHrvBean.setUploaded(0);
                        healthDataListener.onHrvData(homeHrvBean);
                    }
                    break;
                }
                case 132: {
                    if (audioSwitchBackListener != null) {
                        Integer id = (Integer) msg.obj;
                        audioSwitchBackListener.onAudioSwitchBack(id);
                    }
                    break;
                }
                // Blood sugar record. The year is stored as an offset from 2000, and the time is
                // minutes since midnight. For example, year 24, minutes 615 and raw value 56 give
                // "2024-..-.. 10:15" and 5.6.
                case 133: { //血糖数据
                    // The cast and the toString() log run before the null check below. A null obj
                    // therefore fails at the log, not at the check.
                    ApplicationLayerGLUPacket gluData = (ApplicationLayerGLUPacket) msg.obj;
                    Logger.d(context, tag, "gluData = " + gluData.toString());
                    if (gluData != null && healthDataListener != null) {
                        // Flags that a glucose result arrived. Code elsewhere can read this to
                        // tell a real result from a timeout.
                        receivedGlu = true;
                        BloodSugarBean checkBloodSugar = new BloodSugarBean();
                        String dateStr = (gluData.getmYear() + 2000) + "-" + TimeData.getTwoStr(gluData.getmMonth()) + "-" + TimeData.getTwoStr(gluData.getmDay());
                        int hour = gluData.getmMinutes() / 60;
                        int minute = gluData.getmMinutes() % 60;
                        String timeStr = dateStr + " " + TimeData.getTwoStr(hour) + ":" + TimeData.getTwoStr(minute);
                        Logger.d(context, tag, "time = " + timeStr);
                        float value = gluData.getmGluValue() / 10f;
                        checkBloodSugar.setDate(DateUtil.getDate(dateStr));
                        checkBloodSugar.setGluValue(FloatUtil.parser1Round(value));
                        checkBloodSugar.setTime(DateUtil.getTime(timeStr));
                        checkBloodSugar.setUploaded(0);
                        healthDataListener.onBloodSugarData(checkBloodSugar);
                        // A pending single glucose test is finished by reporting 100% progress and
                        // then the value. This only happens when a health data listener is also
                        // set.
                        if (gluListener != null) {
                            gluListener.onTestProgress(100);
                            gluListener.onTestGlu(checkBloodSugar);
                        }
                    }
                    break;
                }
                case 134: {
                    if (gluListener != null) gluListener.onTestDis();
                    break;
                }
                case 135: {
                    if (gluListener != null) gluListener.onStartFail();
                    break;
                }
                case 136: {
                    startGluTimer();
                    break;
                }
                case 137: {
                    if (gluListener != null) gluListener.onStopSuccess();
                    break;
                }
                case 138: {
                    if (gluListener != null) gluListener.onStopFail();
                    break;
                }
                case 139: {
                    if (gluResultListener != null) {
                        gluResultListener.onSetPrivateSuccess();
                    }
                    break;
                }
                case 140: {
                    if (gluResultListener != null) {
                        gluResultListener.onSetPrivateFail();
                    }
                    break;
                }
                case 141: {
                    if (gluResultListener != null) {
                        gluResultListener.onGetPrivateFail();
                    }
                    break;
                }
                case 142: {
                    if (syncListener != null) syncListener.onSuccess();
                    break;
                }
                case 143: {
                    if (syncListener != null) syncListener.onFail();
                    break;
                }
                case 144: {
                    if (unitListener != null) unitListener.onSetSuccess();
                    break;
                }
                case 145: {
                    if (unitListener != null) unitListener.onSetFail();
                    break;
                }
                case 146: {
                    if (unitListener != null) {
                        ApplicationLayerUnitPacket unitPacket = (ApplicationLayerUnitPacket) msg.obj;
                        unitListener.onUnitResult(unitPacket);
                    }
                    break;
                }
                case 147: {
                    if (sleepAllSwitchListener != null) sleepAllSwitchListener.onFail();
                    break;
                }
                case 148: {
                    if (sleepAllSwitchListener != null) {
                        Boolean status = (Boolean) msg.obj;
                        sleepAllSwitchListener.onSuccess(status);
                    }
                    break;
                }
                // Codes 148 and 149 both report the switch state through onSuccess. The same
                // pattern holds for the hypoxia, high heart rate and date format pairs.
                case 149: {
                    if (sleepAllSwitchListener != null) {
                        Boolean status = (Boolean) msg.obj;
                        sleepAllSwitchListener.onSuccess(status);
                    }
                    break;
                }
                case 150: {
                    if (hypoxiaSwitchListener != null) hypoxiaSwitchListener.onFail();
                    break;
                }
                case 151: {
                    if (hypoxiaSwitchListener != null) {
                        Boolean status = (Boolean) msg.obj;
                        hypoxiaSwitchListener.onSuccess(status);
                    }
                    break;
                }
                case 152: {
                    if (hypoxiaSwitchListener != null) {
                        Boolean status = (Boolean) msg.obj;
                        hypoxiaSwitchListener.onSuccess(status);
                    }
                    break;
                }
                case 153: {
                    if (highHeartRateSwitchListener != null) highHeartRateSwitchListener.onFail();
                    break;
                }
                case 154: {
                    if (highHeartRateSwitchListener != null) {
                        ApplicationLayerHighHeartRatePacket heartRatePacket = (ApplicationLayerHighHeartRatePacket) msg.obj;
                        highHeartRateSwitchListener.onSuccess(heartRatePacket);
                    }
                    break;
                }
                case 155: {
                    if (highHeartRateSwitchListener != null) {
                        ApplicationLayerHighHeartRatePacket heartRatePacket = (ApplicationLayerHighHeartRatePacket) msg.obj;
                        highHeartRateSwitchListener.onSuccess(heartRatePacket);
                    }
                    break;
                }
                case 156: {
                    if (deviceDateFormatListener != null) deviceDateFormatListener.onFail();
                    break;
                }
                case 157: {
                    if (deviceDateFormatListener != null) {
                        DeviceDateFormat deviceDateFormat = (DeviceDateFormat) msg.obj;
                        deviceDateFormatListener.onSuccess(deviceDateFormat);
                    }
                    break;
                }
                case 158: {
                    if (deviceDateFormatListener != null) {
                        DeviceDateFormat deviceDateFormat = (DeviceDateFormat) msg.obj;
                        deviceDateFormatListener.onSuccess(deviceDateFormat);
                    }
                    break;
                }
                case 159: {
                    if (sosNumberToDeviceListener != null) {
                        Integer change = (Integer) msg.obj;
                        sosNumberToDeviceListener.onDeviceRsp(change);
                    }
                    break;
                }
            }
        }
    }

}
