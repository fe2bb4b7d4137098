package com.eltavel.fitup.deviceopt;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.listener.AddressBookToDeviceListener;
import com.eltavel.fitup.deviceopt.listener.AlarmListener;
import com.eltavel.fitup.deviceopt.listener.AudioSwitchBackListener;
import com.eltavel.fitup.deviceopt.listener.BatteryListener;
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
import com.eltavel.fitup.deviceopt.listener.DeviceSyncSwitchListener;
import com.eltavel.fitup.deviceopt.listener.DeviceUserInfoListener;
import com.eltavel.fitup.deviceopt.listener.DismissCallListener;
import com.eltavel.fitup.deviceopt.listener.DisturbListener;
import com.eltavel.fitup.deviceopt.listener.EarAddressListener;
import com.eltavel.fitup.deviceopt.listener.EarStateListener;
import com.eltavel.fitup.deviceopt.listener.EcgTestListener;
import com.eltavel.fitup.deviceopt.listener.FindDeviceListener;
import com.eltavel.fitup.deviceopt.listener.FindPhoneListener;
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
import com.eltavel.fitup.deviceopt.listener.TodayStepListener;
import com.eltavel.fitup.deviceopt.listener.UnitResultListener;
import com.eltavel.fitup.deviceopt.model.AlarmConfig;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.listener.EcgToDeviceListener;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.renrilin.ukprotocollibary.WristbandManagerCallback;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerAlarm2Packet;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBeginPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBpItemPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBpListItemPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerFunctionPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSpo2Packet;
import com.renrilin.ukprotocollibary.model.db.GlobalGreenDAO;
import com.renrilin.ukprotocollibary.v2.JWValueCallback;
import com.renrilin.ukprotocollibary.v2.entity.JWMedicationReminderInfo;
import java.util.List;
import java.util.Timer;
import android.os.Message;
import android.text.TextUtils;
import com.realsil.realteksdk.utility.DataConverter;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.model.Alarm;
import com.eltavel.fitup.deviceopt.model.BpTest;
import com.eltavel.fitup.deviceopt.model.DeviceDateFormat;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.Disturb;
import com.eltavel.fitup.deviceopt.model.HeartRate;
import com.eltavel.fitup.deviceopt.model.HomeStyle;
import com.eltavel.fitup.deviceopt.model.HrDetect;
import com.eltavel.fitup.deviceopt.model.LongSeat;
import com.eltavel.fitup.deviceopt.model.NightTurn;
import com.eltavel.fitup.deviceopt.model.OptStatus;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.ScreenLight;
import com.eltavel.fitup.deviceopt.model.ScreenLightTime;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.deviceopt.model.TemperatureData;
import com.eltavel.fitup.deviceopt.model.TimerData;
import com.eltavel.fitup.health.model.SportStepBean;
import com.eltavel.fitup.health.model.StepCountBean;
import com.eltavel.fitup.health.model.TemperatureBean;
import com.eltavel.fitup.health.model.TodayStepInfoFromServiceBean;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FileUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.Utils;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.Spo2hData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EBPDetectStatus;
import com.evmero.protocol.model.enums.ECountDownStatus;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EDeviceStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EHeartStatus;
import com.evmero.protocol.model.enums.ELongSeatStatus;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.evmero.protocol.model.enums.ENightTurnWristeStatus;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.evmero.protocol.model.enums.EScreenLight;
import com.evmero.protocol.model.enums.EScreenLightTime;
import com.evmero.protocol.model.enums.EScreenStyle;
import com.renrilin.ukprotocollibary.WristbandManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerAlarmPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerAlarmsPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBp2ControlPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBpListPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBpPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerCustomUiPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerDeviceInfoPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerDeviceStatusPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerDisturbPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerECGPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerEarMacPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerEarStatusPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerEcgToDevicePacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerFacSensorPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerGLUPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHighHeartRatePacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHrpItemPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHrpPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHrpParamsPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerLogResponsePacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerMedicationReminderListPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerMultiSportPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerNotifyPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerRateItemPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerRateListPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerReadHealthPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerRtkHrvPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerScreenStylePacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSitPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSleepItemPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSleepPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSportItemPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSportPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerStepItemPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerStepPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSwitchPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSyncSwitchPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTemperatureControlPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTimerPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTodayAdjustPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTodaySleepPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTodaySumSportPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerUnitPacket;
import com.renrilin.ukprotocollibary.model.enums.DeviceFunctionStatus;
import com.renrilin.ukprotocollibary.model.enums.DeviceLanguage;
import com.renrilin.ukprotocollibary.model.enums.TimerOpt;
import com.renrilin.ukprotocollibary.model.sport.SportData;
import com.renrilin.ukprotocollibary.util.SDKLogger;
import com.renrilin.ukprotocollibary.util.SPWristbandConfigInfo;
import com.renrilin.ukprotocollibary.v2.common.JWBridge;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import com.eltavel.fitup.deviceopt.model.SleepDurationInfo;
import com.eltavel.fitup.deviceopt.model.TodaySleep;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.renrilin.ukprotocollibary.model.sleep.filter.SleepFilter;
import com.renrilin.ukprotocollibary.model.sleep.filter.SleepFilterData;
import com.renrilin.ukprotocollibary.util.ImeiHelper;
import java.math.BigInteger;
import java.util.TimerTask;
import com.google.gson.Gson;
import com.eltavel.fitup.deviceopt.model.Sleep;
import com.evmero.protocol.model.datas.HalfHourBpData;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import java.util.Comparator;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.util.Log;
import com.eltavel.fitup.deviceopt.listener.DeviceScanListener;
import com.eltavel.fitup.deviceopt.model.BleDevice;
import com.eltavel.fitup.deviceopt.model.DeviceType;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.renrilin.ukprotocollibary.WristbandScanCallback;
import com.renrilin.ukprotocollibary.model.hrp.HrpData;
import com.eltavel.fitup.deviceopt.listener.BpSettingListener;
import com.eltavel.fitup.deviceopt.model.PrivateBpSetting;
import com.eltavel.fitup.deviceopt.model.SendMessage;
import com.evmero.protocol.model.enums.EBPStatus;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerPrivateBpPacket;
import com.renrilin.ukprotocollibary.model.enums.NotifyType;
import com.renrilin.ukprotocollibary.v2.common.executor.JWArchTaskExecutor;
import java.util.Random;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.deviceopt.model.DeviceUserInfo;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.util.SportUtil;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerUserPacket;
import com.eltavel.fitup.deviceopt.listener.EarStatusListener;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSleepAdjustPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSleepTimeAdjustPacket;
import com.eltavel.fitup.device.model.SendAddressBook;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerAddressBookPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerMusicPlayerPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSOSNumberPacket;
import com.eltavel.fitup.deviceopt.listener.ClearDeviceListener;
import com.eltavel.fitup.deviceopt.listener.DefaultPagerConfigListener;
import com.eltavel.fitup.deviceopt.listener.DefaultPagerDataListener;
import com.eltavel.fitup.deviceopt.listener.DfuListener;
import com.eltavel.fitup.deviceopt.listener.DrinkWaterListener;
import com.eltavel.fitup.deviceopt.listener.HeartRateReminderListener;
import com.eltavel.fitup.deviceopt.listener.MedicalListener;
import com.eltavel.fitup.deviceopt.listener.MeetingListener;
import com.eltavel.fitup.deviceopt.listener.PwdListener;
import com.eltavel.fitup.deviceopt.listener.TestBreatheListener;
import com.eltavel.fitup.deviceopt.listener.WearDetectListener;
import com.eltavel.fitup.deviceopt.model.DefaultPagerConfig;
import com.eltavel.fitup.deviceopt.model.DefaultPagerData;
import com.eltavel.fitup.deviceopt.model.DrinkWater;
import com.eltavel.fitup.deviceopt.model.HeartRateReminder;
import com.eltavel.fitup.deviceopt.model.Medical;
import com.eltavel.fitup.deviceopt.model.Meeting;
import com.evmero.protocol.listener.data.IWeatherStatusDataListener;
import com.evmero.protocol.model.datas.weather.WeatherData;
import com.renrilin.ukprotocollibary.v2.JWCallback;
import com.renrilin.ukprotocollibary.v2.common.JWContext;
import com.eltavel.fitup.health.model.BloodSugarBean;
import com.eltavel.fitup.health.model.HomeHrvBean;
import com.eltavel.fitup.utils.FloatUtil;
import java.util.Iterator;

/**
 * Singleton bridge from the UK wristband SDK to the app's listener interfaces. Each SDK callback
 * is turned into app models and either passed to the listener directly or posted to the handler by
 * message code.
 */
/**
 * Device data manager that turns synced records from the ukprotocollibary side into the
 * evmero-style models handed to HealthDataListener.
 */
/**
 * Singleton that adapts the wristband protocol library to IOptManager for devices of
 * DeviceType.UK. Connect listeners are kept in a list, and every other listener is held in a
 * single field, so a new registration replaces the old one.
 */
/**
 * Implements IOptManager on top of WristbandManager. Each request stores its listener in a single
 * field and reports back through handler using message codes.
 */
/**
 * Wristband option manager. Reads and writes the device options (sit reminder,
 * night turn, disturb, alarms, find device, screen light, home style, timer,
 * heart-rate detection) on background threads and reports results through the handler.
 */
/**
 * Device option methods that send requests to the wristband on background
 * threads and report results through listeners and the handler, covering heart rate,
 * sport rate, temperature, sleep, blood pressure, hypoxia and date format settings.
 */
/**
 * Device operation manager built on the wristband protocol library. Device events become Handler
 * messages and are passed to whichever per-feature listener is currently set. Each listener field
 * holds at most one callback at a time, so setting a new one replaces the old one.
 */
/**
 * UK设备操作类
 */
public class UkOptManager implements IOptManager {
    /**
     * 标记
     */
    private String tag = UkOptManager.class.getSimpleName();
    /**
     * Marked volatile so that once one thread assigns the shared instance, every other thread
     * reading this field sees the fully published reference rather than a stale null.
     */
    /**
     * volatile so double-checked creation publishes a fully built instance.
     */
    private static volatile UkOptManager instance;
    /**
     * 上下文
     */
    private Context context;
    //当前设备配对状态
    private int pairState;
    /**
     * Last raw bind and pair states from onEarStatus.
     */
    //当前设备绑定状态
    private int bindState;
    /**
     * Last known battery level and value, reported in the fallback password result.
     */
    private int battery;
    private int batteryStatus;
    private int batteryValue;
    private String pwd;
    private boolean isSchedule;//用来控制是否同步数据
    /**
     * Final, so the callback is fixed for the life of this object and cannot be swapped after
     * construction.
     */
    private final WristbandManagerCallback callback;
    //正被设置的闹钟集合
    private List<AlarmConfig> alarmConfigs;
    private List<AlarmConfig> alarmConfigs2;
    //蓝牙连接监听集合
    /**
     * Connect events go to every listener in this list, and also to backListener. The list is
     * iterated on the handler's thread.
     */
    private final List<ConnectListener> connectListeners;
    //蓝牙连接成功返回监听
    private ConnectBackListener backListener;
    //设备信息设置监听
    /*************************** 用户设置 **************************/
    private DeviceUserInfoListener infoListener;
    //设备同步监听
    private SettingFullSyncListener syncListener;
    //电池电量监听
    private BatteryListener batteryListener;
    //是否是24小时制
    private boolean is24Model;
    private long connectTime;
    /**
     * 用于发送更新ui界面的Message
     */
    private Handler handler;
    private Devices devices;
    private ApplicationLayerFunctionPacket mApplicationLayerFunctionPacket;
    /**
     * These final message codes are set once per instance. Where they serve as message identifiers
     * on the same Handler, each value must stay distinct, or two results would be handled by the
     * same branch.
     */
    private final int MSG_CAN_TAKE_PHOTO = 1;
    private final int MSG_SEND_MSG_SUCCESS = 2;
    private final int MSG_SEND_MSG_FAIL = 3;
    private final int MSG_DISMISS_SUCCESS = 4;
    private final int MSG_DISMISS_FAIL = 5;

    private final int MSG_TEST_BP_SUCCESS = 28;
    private final int MSG_TEST_BP_DELAY;
    private final int MSG_TEST_BP_FAIL = 6;
    private final int MSG_STOP_TEST_BP_SUCCESS = 7;
    private final int MSG_STOP_TEST_BP_FAIL = 8;
    private final int MSG_SETTING_SOCIAL_MESSAGE_SUCCESS = 9;
    private final int MSG_SETTING_SOCIAL_MESSAGE_FAIL = 10;
    private final int MSG_USER_PROFILE = 11;

    private final int MSG_HEALTH_DATA_SUCCESS = 12;
    private final int MSG_HEALTH_DATA_FAIL = 13;
    private final int MSG_TEST_HR_FAIL = 14;
    private final int MSG_STOP_TEST_HR_SUCCESS = 15;
    private final int MSG_STOP_TEST_HR_FAIL = 16;
    private final int MSG_SWITCH_SETTING = 17;
    private final int MSG_DEVICE_LANGUAGE = 18;
    private final int MSG_LONG_SIT = 19;
    private final int MSG_NIGHT_TURN = 20;
    private final int MSG_READ_DISTURB = 21;
    private final int MSG_ALARM = 22;
    private final int MSG_FIND_DEVICE_SUCCESS = 23;
    private final int MSG_FIND_DEVICE_FAIL = 24;
    private final int MSG_LIGHT_DURATION = 25;

    private final int MSG_CHECK_FUNCTION_SUCCESS = 26;
    private final int MSG_CHECK_FUNCTION_FAIL = 27;
    private final int MSG_CHECK_NOTIFY_SUCCESS = 29;
    private final int MSG_CHECK_NOTIFY_FAIL = 30;
    private final int MSG_CHECK_SWITCH_SUCCESS = 31;
    private final int MSG_CHECK_SWITCH_FAIL = 32;
    private final int MSG_READ_HR_PARAM_FAIL = 33;
    private final int MSG_SET_HR_PARAM_SUCCESS = 34;
    private final int MSG_SET_HR_PARAM_FAIL = 35;
    private final int MSG_CHECK_DEVICE_INFO_FAIL = 36;
    private final int MSG_READ_HOME_PAGER_FAIL = 37;
    private final int MSG_SET_HOME_PAGER_SUCCESS = 38;
    private final int MSG_SET_HOME_PAGER_FAIL = 39;
    private final int MSG_SET_SCREEN_LIGHT = 40;
    private final int MSG_READ_TIMER_FAIL;
    private final int MSG_SET_TIMER;
    private final int MSG_START_SPORT_RATE_SUCCESS;
    private final int MSG_START_SPORT_RATE_FAIL;
    private final int MSG_STOP_SPORT_RATE_SUCCESS;
    private final int MSG_STOP_SPORT_RATE_FAIL;
    private final int MSG_TODAY_STEP;
    private final int MSG_CLASSIC_FAIL;
    private final int MSG_MAC_FAIL;
    private final int MSG_LOGIN;

    private final int MSG_CHECK_SPORT_RATE_FAIL;
    private final int MSG_CHECK_SPORT_RATE_SUCCESS;
    private final int MSG_CHECK_SPORT_RATE_NO_RESPONSE;
    private final int MSG_SET_DISTURB;
    private final int MSG_HEALTH_DATA_FAIL2;
    private final int MSG_SLEEP_FAIL;
    private final int MSG_SLEEP_SUCCESS;
    private final int MSG_SET_SLEEP_ADJUST;
    private final int MSG_SYNC_DATA_NOT_FULL;//同步的健康数据未完整

    private final int MSG_CHECK_TEMPERATURE_FAIL;//检查温度支持
    private final int MSG_CHECK_TEMPERATURE_SUCCESS;
    private final int MSG_CHECK_TEMPERATURE_STATUS;//查询温度测试状态
    private final int MSG_START_TEMPERATURE_FAIL;
    private final int MSG_START_TEMPERATURE_SUCCESS;
    private final int MSG_START_TEMPERATURE_VALUE;
    private final int MSG_STOP_TEMPERATURE_FAIL;
    private final int MSG_STOP_TEMPERATURE_SUCCESS;
    private final int MSG_READ_TEMPERATURE_FAIL;
    private final int MSG_READ_TEMPERATURE_SUCCESS;
    private final int MSG_READ_TEMPERATURE_RSP;
    private final int MSG_SET_TEMPERATURE_FAIL;
    private final int MSG_SET_TEMPERATURE_SUCCESS;
    private final int MSG_SET_TEMPERATURE_UNIT_FAIL;
    private final int MSG_SET_TEMPERATURE_UNIT_SUCCESS;
    private final int MSG_HEALTH_DATA_SUCCESS2;
    private final int MSG_INIT_HR_FAIL;
    private final int MSG_INIT_HR_SUCCESS;
    private final int MSG_SET_HR_FAIL;
    private final int MSG_SET_HR_SUCCESS;

    private final int MSG_READ_TODAY_SLEEP_SUCCESS;
    private final int MSG_READ_TODAY_SLEEP_FAIL;
    private final int MSG_READ_TODAY_SLEEP_RSP;

    private final int MSG_READ_BP2_CONTROL_FAIL;
    private final int MSG_READ_BP2_CONTROL_SUCCESS;
    private final int MSG_READ_BP2_CONTROL_RSP;

    private final int MSG_MUSIC_PLAY;
    private final int MSG_MUSIC_PAUSE;
    private final int MSG_MUSIC_TOGGLE;
    private final int MSG_MUSIC_PRE;
    private final int MSG_MUSIC_NEXT;
    private final int MSG_MUSIC_UP;
    private final int MSG_MUSIC_DOWN;

    private final int MSG_SILENCE_UPGRADE_FAIL;//静默升级
    private final int MSG_SILENCE_UPGRADE_SUCCESS;

    private final int MSG_CUSTOM_UI_FAIL;//设置自定义界面
    private final int MSG_CUSTOM_UI_SUCCESS;
    private final int MSG_MUSIC_STATUS_FAIL;//设备是否允许音乐控制
    private final int MSG_MUSIC_STATUS_SUCCESS;

    private final int MSG_ALARM2;//读取闹钟列表

    private final int MSG_CHECK_SILENCE_STATUS_FAIL;
    private final int MSG_CHECK_SILENCE_STATUS_SUCCESS;

    private final int MSG_SYNC_TIME_FAIL;
    private final int MSG_SYNC_TIME_SUCCESS;

    private final int MSG_EXERCISE_LACK_FAIL;//久坐设置
    private final int MSG_EXERCISE_LACK_SUCCESS;

    private final int MSG_START_TEST_SPO2_SUCCESS;//开始测试spo2
    private final int MSG_START_TEST_SPO2_FAIL;
    private final int MSG_START_TEST_SPO2_RSP;
    private final int MSG_START_TEST_SPO2_STATUS;//测试spo2状态
    private final int MSG_STOP_TEST_SPO2_SUCCESS;
    private final int MSG_STOP_TEST_SPO2_FAIL;//结束测试spo2
    private final int MSG_CHECK_SPO2_SUCCESS;//检查spo2功能是否支持
    private final int MSG_CHECK_SPO2_FAIL;
    private final int MSG_CUS_STATUS_SUCCESS;//查询自定义控件显示状态
    private final int MSG_CUS_STATUS_FAIL;
    private final int MSG_CUS_STATUS_RSP;

    /**
     * These codes are final for the same reason as the message codes above. A clash with any MSG
     * value on a shared Handler would route a sync step to the wrong case.
     */
    private final int SYNC_TODAY_STEP;
    private final int SYNC_TODAY_NEARLY_STEP;
    private final int SEND_HISTORY_INDEX;
    private final int SEND_TODAY_SLEEP;
    private final int SYNC_FULL_DATA;
    private final int SYNC_DATA_END;

    private final int MSG_SPO2_CONTINUOUS_SUCCESS;
    private final int MSG_SPO2_CONTINUOUS_FAIL;
    private final int MSG_SPO2_CONTINUOUS_RSP;

    private final int MSG_READ_HEALTH_RSP;

    private final int MSG_SET_ADDRESS_BOOK_RSP;
    private final int MSG_RTK_HRV_DATA_RSP;
    private final int MSG_AUDIO_SWITCH_RSP;

    private final int MSG_GLU_DATA_RESULT;
    private final int MSG_GLU_TEST_DIS;
    private final int MSG_TEST_GLU_FAIL;
    private final int MSG_TEST_GLU_SUCCESS;
    private final int MSG_STOP_TEST_GLU_SUCCESS;
    private final int MSG_STOP_TEST_GLU_FAIL;
    private final int MSG_SET_PRIVATE_GLU_SUCCESS;
    private final int MSG_SET_PRIVATE_GLU_FAIL;
    private final int MSG_GET_PRIVATE_GLU_FAIL;
    private final int MSG_SET_DATA_REF_SUCCESS;
    private final int MSG_SET_DATA_REF_FAIL;
    private final int MSG_SET_UNIT_SUCCESS;
    private final int MSG_SET_UNIT_FAIL;
    private final int MSG_UNIT_RESULT;

    private final int MSG_READ_SLEEP_ALL_SWITCH_FAIL;
    private final int MSG_READ_SLEEP_ALL_SWITCH_SUCCESS;
    private final int MSG_READ_SLEEP_ALL_SWITCH_RSP;

    private final int MSG_READ_HYPOXIA_SWITCH_FAIL;
    private final int MSG_READ_HYPOXIA_SWITCH_SUCCESS;
    private final int MSG_READ_HYPOXIA_SWITCH_RSP;

    private final int MSG_READ_HIGH_HEART_RATE_SWITCH_FAIL;
    private final int MSG_READ_HIGH_HEART_RATE_SWITCH_SUCCESS;
    private final int MSG_READ_HIGH_HEART_RATE_SWITCH_RSP;

    private final int MSG_READ_DATE_FORMAT_FAIL;
    private final int MSG_READ_DATE_FORMAT_SUCCESS;
    private final int MSG_READ_DATE_FORMAT_RSP;

    private final int MSG_SET_SOS_NUMBER_RSP;

    /**
     * Kept alongside the other counters below. It must be reset before a new sync, or counts from
     * an earlier run would carry over.
     */
    /**
     * Running totals for the current sync, logged at onSyncDataEnd. They are not reset in the code
     * shown.
     */
    private int dataCount;//同步健康数据总包数
    private List<ApplicationLayerSpo2Packet> spo2Packets;
    private List<ApplicationLayerBpListItemPacket> bpTotalList;//总血压列表
    private List<ApplicationLayerBpItemPacket> syncBpDataList;//设备同步过来的血压数据
    private List<ApplicationLayerAlarm2Packet> alarm2PacketList;//闹钟最新协议数组

    private boolean receivedBp;
    /**
     * Set false when a glucose test starts successfully and true when it is stopped.
     */
    ///是否已经接收到了通知
    private boolean receivedGlu;
    private boolean receiveSportRate;
    private boolean bpTestFlag;
    private boolean gluTestFlag;

    private int bpCount;//测试多少个包停止测试
    private int gluCount;//测试多少个包停止测试
    private int rateCount;//测试多少个包停止测试
    private int spo2Count;

    /**
     * True between onSyncDataEnd and the next onSyncDataBegin.
     */
    /**
     * Set when the sync timeout fires, marking the round as ended.
     */
    private boolean syncEnd;//是否结束同步

    private int tempCount;
    private int sleepCount;

    //数据同步起始时间戳
    private long syncTime;
    /**
     * 夜间翻转手腕Listener
     */
    /********************* 夜间翻转 ************************/
    private NightTurnListener nightTurnListener;
    /**
     * 设置久坐Listener
     */
    /********************* 久坐设置 **************************/
    private LongSeatListener longSeatListener;
    /**************** 自定义UI，获取表盘属性 **********************/
    private CustomUiListener customUiListener;
    /**************** 静默升级**********************/
    private SilenceUpgradeListener silenceUpgradeListener;
    private SilenceOtaStatusListener silenceOtaStatusListener;
    /**
     * 亮屏状态
     */
    /**************** 息屏时间、亮度**********************/
    private ScreenLightListener screenLightListener;
    /**
     * 亮屏时间
     */
    /************************* 屏幕息屏时间、亮度 ************************************/
    private ScreenLightTimeListener screenLightTimeListener;
    /**
     * Reads and writes use separate listeners, so a pending read result cannot be delivered to the
     * caller that asked for a write, or the other way round.
     */
    /**
     * 读取计时Listener
     */
    private TimerDataListener readTimerDataListener;
    /**
     * 设置计时Listener
     */
    /**************** 计步计时器 **********************/
    private TimerDataListener setTimerDataListener;
    private TodayStepListener todayStepListener;
    /**
     * Read and set are kept apart for the same reason as the timer data listeners.
     */
    /**
     * 读取勿扰Listener
     */
    /******************** 勿扰模式 ************************/
    private DisturbListener readDisturbListener;
    /**
     * 设置勿扰Listener
     */
    /**************** 勿扰模式 **********************/
    private DisturbListener setDisturbListener;
    /**
     * The check, start and stop listeners are separate fields, so a stop request does not replace
     * a check or start callback that is still waiting.
     */
    /**************** 校准运动心率结果**********************/
    private SportRateListener checkSportRateListener;
    /**
     * A java.util.Timer cannot be scheduled again once it has been cancelled, so a new Timer must
     * be created for each later check.
     */
    private Timer checkSportRateTimer;//检测设备支持的运动模拟
    private SportRateListener stopSportRateListener;
    /************** 启动、结束运动 **************************/
    private SportRateListener startSportRateListener;
    private boolean connectFlag;
    private SleepAdjustListener sleepAdjustListener;
    private JWValueCallback<List<JWMedicationReminderInfo>> getMedicationReminderCallback;
    /**
     * Same rule as the sport rate timer: after it is cancelled, a fresh Timer is needed for the
     * next sync.
     */
    private Timer syncDataTimer;//同步历史数据
    private int watchDay;//设备支持的最大的历史天数
    /**************** 同步时间 **********************/
    private OptListener syncTimeListener;
    /**************** 久坐 **********************/
    private OptListener exerciseLackListener;
    /**************** 血压参数读取 血压开关**********************/
    private BpControlListener bpControlListener;
    /**************** 全天血氧，呼吸率，精准睡眠开关**********************/
    private SleepAllSwitchListener sleepAllSwitchListener;
    /**************** 低氧报警开关**********************/
    private HypoxiaSwitchListener hypoxiaSwitchListener;
    /**************** 高心率报警开关**********************/
    private HighHeartRateSwitchListener highHeartRateSwitchListener;
    private AudioSwitchBackListener audioSwitchBackListener;
    private DeviceDateFormatListener deviceDateFormatListener;

    /**************** 音乐播放状态 **********************/
    private MusicStatusListener musicStatusListener;
    private SendMessageListener sendMessageListener;

    /***********************  控制拍照 ************************/
    private TakePhotoListener takePhotoListener;
    /***********************  拒接来电 ************************/
    private DismissCallListener dismissCallListener;
    /************** 校准结果 **************************/
    private CheckSpo2Listener checkSpo2Listener;
    /**************** 开始、结束连续测量血氧**********************/
    private TestSpo2Listener startSpo2Listener;
    private TestSpo2Listener stopSpo2Listener;
    /**
     * Public, unlike the other listeners, so code outside this class can assign or clear it
     * directly.
     */
    /**************** 持续血氧**********************/
    public Spo2ContinuousListener spo2ContinuousListener;
    private CusStatusListener cusStatusListener;
    //获取今日睡眠回调
    private TodaySleepListener todaySleepListener;

    private EcgTestListener ecgTestListener;
    /**
     * Per-type counts for the current sync. dataCount is compared with the total in beginPacket
     * when the sync ends.
     */
    private int stepCount;
    private int sportCount;
    private SportStepDao ssDao;
    /**************** 同步数据**********************/
    private HealthDataListener healthDataListener;
    private int todayStep;
    private float todayDistance;
    private float todayCalc;

    /**
     * 心率检测Listener
     */
    /***************** hr detect 开关 *********************/
    private HrDetectListener hrDetectListener;
    /*************************** 心跳 **************************/
    private HrMeasurementListener hrListener;
    /**
     * Setting and initialising heart rate detection keep their own listeners, apart from the
     * detect listener, so their replies do not overwrite one another.
     */
    private HrDetectListener setHrListener;
    private HrDetectListener initHrListener;
    /*************************** 血压 **************************/
    private TestBpListener bpListener;
    /**
     * Three separate temperature setting listeners let the unit, setting and read replies each
     * reach their own caller.
     */
    private TemperatureSettingListener setTemperatureUnitListener;
    /*************** 开始、结束、读取测温 ********************/
    private TemperatureSettingListener setTemperatureListener;
    private TemperatureSettingListener readTemperatureListener;
    /******************* 语言设置 *************************/
    private DeviceLanguageListener languageListener;
    private CheckTemperatureListener checkTemperatureListener;
    private StartTemperatureMeasureListener startTemperatureMeasureListener;
    private StopTemperatureMeasureListener stopTemperatureMeasureListener;

    private ReadHealthListener readHealthListener;

    private AddressBookToDeviceListener addressBookToDeviceListener;
    private SOSNumberToDeviceListener sosNumberToDeviceListener;

    /**
     * 主页款式Listener
     */
    /***************** 表盘 **********************/
    private HomeStyleListener homeStyleListener;
    /*************************** 社交信息 **************************/
    private SocialMsgListener socialMsgListener;
    /**********************  获取耳机地址 *****************************/
    private EarAddressListener earAddressListener;
    private EarStateListener earStateListener;
    /**
     * The two alarm listeners are kept apart, matching the two alarm lists, so a reply for one
     * list does not reach the caller of the other.
     */
    /**
     * 闹钟Listener
     */
    /******************** 闹钟 ************************/
    private AlarmListener alarmListener;
    /*************** 闹钟2********************/
    private AlarmListener alarm2Listener;
    /**
     * 查找手环Listener
     */
    private FindDeviceListener findDeviceListener;
    private FindPhoneListener findPhoneListener;
    /**************** 血糖**********************/
    private TestGluListener gluListener;
    private PrivateGluResultListener gluResultListener;
    /**************** 读取、设置公英制**********************/
    private UnitResultListener unitListener;
    private EcgToDeviceListener ecgToDeviceListener;

    /**
     * Android CountDownTimer. If it is not cancelled, it keeps running and fires onFinish even
     * after the operation that started it has ended.
     */
    private CountDownTimer timer;
    /**
     * Separate from the general timer, so cancelling one does not stop the other.
     */
    private CountDownTimer gluTestTimer;


    /**
     * Set by every data packet, and read by the sync-completeness check.
     */
    /**
     * Cleared on sync timeout so that later data is not taken as part of the round that ended.
     */
    private boolean healthDataReceived;

    //闹钟的最大个数
    private int alarmMaxSize;//支持闹钟的最大个数
    /******************* 开关设置 *************************/
    private SwitchSettingListener switchSettingListener;
    private UserInfoResultDao uid;
    /**************** 手机控制功能 **********************/
    private ControlPhoneListener controlPhoneListener;
    /**
     * Total announced when the sync starts. It is null when the device gave no total, and then the
     * count check is skipped.
     */
    private ApplicationLayerBeginPacket beginPacket;
    private DeviceSyncSwitchListener syncSwitchListener;
    private GlobalGreenDAO globalGreenDAO;

    /**
     * Private, for the singleton. It sets the message codes and defaults, then builds and
     * registers the SDK callback.
     */
    private UkOptManager(final Context context) {
        MSG_READ_TIMER_FAIL = 41;
        MSG_SET_TIMER = 42;
        MSG_START_SPORT_RATE_SUCCESS = 43;
        MSG_START_SPORT_RATE_FAIL = 44;
        MSG_STOP_SPORT_RATE_SUCCESS = 45;
        MSG_STOP_SPORT_RATE_FAIL = 46;
        MSG_TODAY_STEP = 47;
        MSG_CLASSIC_FAIL = 48;
        MSG_MAC_FAIL = 49;
        MSG_LOGIN = 50;
        MSG_TEST_BP_DELAY = 51;
        MSG_CHECK_SPORT_RATE_FAIL = 52;
        MSG_CHECK_SPORT_RATE_SUCCESS = 53;
        MSG_CHECK_SPORT_RATE_NO_RESPONSE = 54;
        MSG_SET_DISTURB = 55;
        MSG_HEALTH_DATA_FAIL2 = 56;
        MSG_SLEEP_FAIL = 57;
        MSG_SLEEP_SUCCESS = 58;
        MSG_SET_SLEEP_ADJUST = 59;
        MSG_SYNC_DATA_NOT_FULL = 60;
        MSG_CHECK_TEMPERATURE_FAIL = 61;
        MSG_CHECK_TEMPERATURE_SUCCESS = 62;
        MSG_CHECK_TEMPERATURE_STATUS = 63;
        MSG_START_TEMPERATURE_FAIL = 64;
        MSG_START_TEMPERATURE_SUCCESS = 65;
        MSG_START_TEMPERATURE_VALUE = 66;
        MSG_STOP_TEMPERATURE_FAIL = 67;
        MSG_STOP_TEMPERATURE_SUCCESS = 68;
        MSG_READ_TEMPERATURE_FAIL = 69;
        MSG_READ_TEMPERATURE_SUCCESS = 70;
        MSG_READ_TEMPERATURE_RSP = 71;
        MSG_SET_TEMPERATURE_FAIL = 72;
        MSG_SET_TEMPERATURE_SUCCESS = 73;
        MSG_SET_TEMPERATURE_UNIT_FAIL = 74;
        MSG_SET_TEMPERATURE_UNIT_SUCCESS = 75;
        MSG_HEALTH_DATA_SUCCESS2 = 76;
        MSG_INIT_HR_FAIL = 77;
        MSG_INIT_HR_SUCCESS = 78;
        MSG_SET_HR_FAIL = 79;
        MSG_SET_HR_SUCCESS = 80;
        MSG_READ_TODAY_SLEEP_SUCCESS = 81;
        MSG_READ_TODAY_SLEEP_FAIL = 82;
        MSG_READ_TODAY_SLEEP_RSP = 83;
        MSG_READ_BP2_CONTROL_FAIL = 84;
        MSG_READ_BP2_CONTROL_SUCCESS = 85;
        MSG_READ_BP2_CONTROL_RSP = 86;
        MSG_MUSIC_PLAY = 87;
        MSG_MUSIC_PAUSE = 88;
        MSG_MUSIC_TOGGLE = 89;
        MSG_MUSIC_PRE = 90;
        MSG_MUSIC_NEXT = 91;
        MSG_MUSIC_UP = 92;
        MSG_MUSIC_DOWN = 93;
        MSG_SILENCE_UPGRADE_FAIL = 94;
        MSG_SILENCE_UPGRADE_SUCCESS = 95;
        MSG_CUSTOM_UI_FAIL = 96;
        MSG_CUSTOM_UI_SUCCESS = 97;
        MSG_MUSIC_STATUS_FAIL = 98;
        MSG_MUSIC_STATUS_SUCCESS = 99;
        MSG_ALARM2 = 100;
        MSG_CHECK_SILENCE_STATUS_FAIL = 101;
        MSG_CHECK_SILENCE_STATUS_SUCCESS = 102;
        MSG_SYNC_TIME_SUCCESS = 103;
        MSG_SYNC_TIME_FAIL = 104;
        MSG_EXERCISE_LACK_SUCCESS = 105;
        MSG_EXERCISE_LACK_FAIL = 106;
        MSG_START_TEST_SPO2_SUCCESS = 107;
        MSG_START_TEST_SPO2_FAIL = 108;
        MSG_START_TEST_SPO2_RSP = 109;
        MSG_START_TEST_SPO2_STATUS = 110;
        MSG_STOP_TEST_SPO2_SUCCESS = 111;
        MSG_STOP_TEST_SPO2_FAIL = 112;
        MSG_CHECK_SPO2_SUCCESS = 113;
        MSG_CHECK_SPO2_FAIL = 114;
        MSG_CUS_STATUS_SUCCESS = 115;
        MSG_CUS_STATUS_FAIL = 116;
        MSG_CUS_STATUS_RSP = 117;
        SYNC_TODAY_STEP = 120;
        SYNC_TODAY_NEARLY_STEP = 121;
        SEND_HISTORY_INDEX = 122;
        SEND_TODAY_SLEEP = 123;
        SYNC_FULL_DATA = 124;
        SYNC_DATA_END = 125;
        MSG_SPO2_CONTINUOUS_SUCCESS = 126;
        MSG_SPO2_CONTINUOUS_FAIL = 127;
        MSG_SPO2_CONTINUOUS_RSP = 128;
        MSG_READ_HEALTH_RSP = 129;
        MSG_SET_ADDRESS_BOOK_RSP = 130;
        MSG_RTK_HRV_DATA_RSP = 131;
        MSG_AUDIO_SWITCH_RSP = 132;
        MSG_GLU_DATA_RESULT = 133;
        MSG_GLU_TEST_DIS = 134;
        MSG_TEST_GLU_FAIL = 135;
        MSG_TEST_GLU_SUCCESS = 136;
        MSG_STOP_TEST_GLU_SUCCESS = 137;
        MSG_STOP_TEST_GLU_FAIL = 138;
        MSG_SET_PRIVATE_GLU_SUCCESS = 139;
        MSG_SET_PRIVATE_GLU_FAIL = 140;
        MSG_GET_PRIVATE_GLU_FAIL = 141;
        MSG_SET_DATA_REF_SUCCESS = 142;
        MSG_SET_DATA_REF_FAIL = 143;
        MSG_SET_UNIT_SUCCESS = 144;
        MSG_SET_UNIT_FAIL = 145;
        MSG_UNIT_RESULT = 146;
        MSG_READ_SLEEP_ALL_SWITCH_FAIL = 147;
        MSG_READ_SLEEP_ALL_SWITCH_SUCCESS = 148;
        MSG_READ_SLEEP_ALL_SWITCH_RSP = 149;
        MSG_READ_HYPOXIA_SWITCH_FAIL = 150;
        MSG_READ_HYPOXIA_SWITCH_SUCCESS = 151;
        MSG_READ_HYPOXIA_SWITCH_RSP = 152;
        MSG_READ_HIGH_HEART_RATE_SWITCH_FAIL = 153;
        MSG_READ_HIGH_HEART_RATE_SWITCH_SUCCESS = 154;
        MSG_READ_HIGH_HEART_RATE_SWITCH_RSP = 155;
        MSG_READ_DATE_FORMAT_FAIL = 156;
        MSG_READ_DATE_FORMAT_SUCCESS = 157;
        MSG_READ_DATE_FORMAT_RSP = 158;
        MSG_SET_SOS_NUMBER_RSP = 159;
        batteryStatus = 0;
        battery = -1;
        batteryValue = 0;
        // At most 8 alarms before a list counts as full.
        alarmMaxSize = 8;
        // -1 marks today's totals as not yet known, before the first onTodayAdjust.
        todayStep = -1;
        todayCalc = -1.0F;
        todayDistance = -1.0F;
        // Default password used for the login-time check until another is set.
        pwd = "0000";
        is24Model = true;
        connectTime = 0L;
        syncTime = 0L;
        // The application context is kept so this singleton does not hold an Activity.
        this.context = context.getApplicationContext();
        // A copy-on-write list lets listeners be added or removed while a callback is looping over
        // them.
        connectListeners = new CopyOnWriteArrayList<>();
        handler = new MyHandler();
        callback = new WristbandManagerCallback() {
            @Override
            public void onBondDeviceFail() {
                super.onBondDeviceFail();
                if (connectListeners != null) {
                    for (ConnectListener listener : connectListeners) {
                        listener.onBondDeviceFail();
                    }
                }
            }

            @Override
            public void onBondDeviceTimeout() {
                super.onBondDeviceTimeout();
                if (connectListeners != null) {
                    for (ConnectListener listener : connectListeners) {
                        listener.onBondDeviceTimeout();
                    }
                }
            }

            @Override
            public void onBondDeviceConfirm() {
                super.onBondDeviceConfirm();
                if (connectListeners != null) {
                    for (ConnectListener listener : connectListeners) {
                        listener.onBondDeviceConfirm();
                    }
                }
            }

            @Override
            public void onEcgToDeviceRsp(ApplicationLayerEcgToDevicePacket mEcgToDevicePacket) {
                super.onEcgToDeviceRsp(mEcgToDevicePacket);
                if (ecgToDeviceListener != null) {
                    ecgToDeviceListener.onEcgToDevice(mEcgToDevicePacket);
                } else {
                    Logger.d(context, tag, "ecgToDeviceListener = null");
                }
            }

            @Override
            public void onEcgTestDataPacket(ApplicationLayerECGPacket mEcgPacket) {
                super.onEcgTestDataPacket(mEcgPacket);
                Logger.d(context, tag, "ecgPacket=" + mEcgPacket.toString());
                if (ecgTestListener != null)
                    ecgTestListener.onEcgTestData(mEcgPacket);
            }

            @Override
            public void onEcgTestData(byte[] value) {
                super.onEcgTestData(value);
                ArrayList<Integer> mEcgOriginData = new ArrayList<>();
                List<Integer> mEcgOriginData2 = new ArrayList<>();
                // Only frames of exactly 100 bytes are decoded. A null or differently sized frame
                // is logged and dropped, and no listener is called.
                if (value != null && value.length == 100) {
                    for (int i = 0; i < 25; i++) {
                        int a;
                        if (i == 0) {
                            // Each 100-byte frame carries 25 four-byte groups, and only the two
                            // bytes at offsets 2 and 3 of each group are read, high byte first.
                            // For example, bytes 0x01 0x2C give 300.
                            a = (value[2] & 0xff) << 8 | value[3] & 0xff;
                            // Raw values above 0x7fff are the negative half of a signed 16-bit
                            // number, so 65536 is subtracted. For example, 0xFFFE (65534) becomes
                            // -2.
                            if (a > 0x7fff) {//32767   负数补码
                                a -= 65536;
                            }
                            mEcgOriginData2.add(a);
                        } else {
                            // For i = 1 the pair sits at bytes 6 and 7, and for i = 24 at bytes 98
                            // and 99, the last two bytes of the frame. The i == 0 branch reads the
                            // same offsets as this formula would.
                            a = (value[i * 4 + 2] & 0xff) << 8 | value[i * 4 + 3] & 0xff;
                            if (a > 0x7fff) {
                                a -= 65536;
                            }
                            mEcgOriginData2.add(a);
                        }
                    }
                    // The first list is always empty here. Only the second list gets the decoded
                    // samples.
                    if (ecgTestListener != null) {
                        ecgTestListener.onEcgTestData(mEcgOriginData, mEcgOriginData2);
                    }
                } else {
                    Logger.d(context, tag, "Ecg数据出错");
                }
            }

            @Override
            public void onEcgTestStatus(int status) {
                super.onEcgTestStatus(status);
                Logger.d(context, tag, "onEcgTestStatus=" + status);
                if (ecgTestListener != null) {
                    ecgTestListener.onEcgTestStatus(status);
                }
            }

            @Override
            public void onBondReqChipType(int chipType) {
                super.onBondReqChipType(chipType);
                Logger.d(context, tag, "onChipType = " + chipType);
                if (connectListeners != null) {
                    // backListener is told only when the listener list exists, and ahead of the
                    // list.
                    if (backListener != null) {
                        backListener.onChipType(chipType);
                    }
                    for (ConnectListener listener : connectListeners) {
                        listener.onChipType(chipType);
                    }
                }
            }

            @Override
            public void onConnectionStateChange(boolean connectionState) {
                super.onConnectionStateChange(connectionState);
                Logger.i(context, tag, "onConnectionStateChange status = " + connectionState);
                if (connectionState) {
                    // A connection is followed by a login 50 ms later through the handler, not on
                    // this callback's thread.
                    handler.sendEmptyMessageDelayed(MSG_LOGIN, 50);
                } else {
                    if (connectListeners != null) {
                        for (ConnectListener listener : connectListeners) {
                            // connectFlag tells a drop after a successful connection (disconnect)
                            // apart from a failure before one (connect fail). It is reset after
                            // the listeners are told.
                            if (connectFlag) {
                                Logger.i(context, tag, "dis Connect");
                                listener.onDisconnect();
                            } else {
                                Logger.i(context, tag, "connect Fail");
                                listener.onConnectFail();
                            }
                        }
                    }
                    setConnectStatus(false);
                    connectFlag = false;
                    // Listeners are cleared on every drop, so callers register again for the next
                    // connection.
                    clearListener();
                }
            }

            @Override
            public void onConnectionSuccess(boolean isResetCallBack) {
                super.onConnectionSuccess(isResetCallBack);
                setConnectStatus(true);
                connectFlag = true;
                if (connectListeners != null) {
                    for (ConnectListener listener : connectListeners) {
                        listener.onConnectSuccess();
                    }
                }
            }

            @Override
            public void onLoginStateChange(int loginStatus) {
                super.onLoginStateChange(loginStatus);
                Logger.i(context, tag, "onLoginStateChange state = " + loginStatus);
                // Login state 3 starts the password check with the stored password ("0000" by
                // default) and hour mode.
                if (loginStatus == 3) {
                    checkPwd(pwd, is24Model, null);
                }
            }

            @Override
            public void onError(int errorCode) {
                super.onError(errorCode);
                Logger.i(context, tag, "onError error = " + errorCode);

                // Error 101 counts as a connect failure. The connection is torn down, and for
                // login type 1 a log and a failure record are also sent.
                if (errorCode == 101)
                {
                    if (connectListeners != null) {
                        for (ConnectListener listener : connectListeners) {
                            listener.onConnectFail();
                        }
                    }
                    disconnect();
                    if (AppConstants.loginType == 1) {
                        Utils.sendLog(context);
                        UserInfoResultBean uir = UserManager.getInstance(context).getUirb();
                        if (devices != null) {
                            devices.setFailIndent(1);
                        }
                        if (uir != null && uir.getUserinfo() != null) {
                            DataCollectionUtils.setDataCollection(context, uir.getUserinfo(), 13, "connectDeviceFail", devices);
                        }
                    }
                } else if (errorCode == 2)
                {
                    if (connectListeners != null) {
                        for (ConnectListener listener : connectListeners) {
                            listener.onBindError();
                        }
                    }
                }
            }

            @Override
            public void onStepDataReceiveIndication(ApplicationLayerStepPacket packet) {
                super.onStepDataReceiveIndication(packet);
                Logger.i(context, tag, "syncDataProgress onStepDataReceiveIndication " + packet.toString());
                healthDataReceived = true;
                // Every data packet restarts the completeness check, so the check runs only after
                // a quiet gap.
                scheduleCheckDataSync();
                if (packet != null) {
                    Logger.i(context, tag, "packet  date = " + packet.getYear() + ":" + packet.getMonth() + ":" + packet.getDay());
                    for (ApplicationLayerStepItemPacket item : packet.getStepsItems()) {
                        Logger.i(context, tag, "item  = " + item.toString());
                        stepCount++;
                        dataCount++;
                    }
                }
            }

            @Override
            public void onSportDataReceiveIndication(final ApplicationLayerSportPacket packet) {
                super.onSportDataReceiveIndication(packet);
                Logger.i(context, tag, "syncDataProgress onSportDataReceiveIndication " + packet.toString());
                healthDataReceived = true;
                scheduleCheckDataSync();
                if (packet != null) {
                    for (ApplicationLayerSportItemPacket item : packet.getSportItems()) {
                        Logger.i(context, tag, "item = " + item.toString());
                        sportCount++;
                        dataCount++;
                    }
                }
                if (packet != null) {
                    // Sport packets are processed 4 s later on the handler, after the per-item
                    // counting.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dearSport(packet);
                        }
                    }, 4000);
                }
            }


            @Override
            public void onSleepDataReceiveIndication(ApplicationLayerSleepPacket packet) {
                super.onSleepDataReceiveIndication(packet);
                Logger.i(context, tag, "syncDataProgress onSleepDataReceiveIndication " + packet.toString());
                healthDataReceived = true;
                scheduleCheckDataSync();
                if (packet != null) {
                    Logger.i(context, tag, "packet  date = " + packet.getYear() + ":" + packet.getMonth() + ":" + packet.getDay());
                    for (ApplicationLayerSleepItemPacket item : packet.getSleepItems()) {
                        Logger.i(context, tag, "item  = " + item.toString());
                        sleepCount++;
                        dataCount++;
                    }
                }
            }

            @Override
            public void onHrpDataReceiveIndication(ApplicationLayerHrpPacket packet) {
                super.onHrpDataReceiveIndication(packet);
                Logger.i(context, tag, "syncDataProgress onHrpDataReceiveIndication" + packet.toString());
                healthDataReceived = true;
                scheduleCheckDataSync();
                if (packet != null) {
                    Logger.i(context, tag, "packet  date = " + packet.getYear() + ":" + packet.getMonth() + ":" + packet.getDay());
                    // Years come from the device as an offset from 2000. For example, 24 becomes
                    // 2024. Minutes are minutes since midnight, so 605 means 10:05.
                    int year = packet.getYear() + 2000;
                    int month = packet.getMonth();
                    int day = packet.getDay();
                    String date = year + "-" + TimeData.getTwoStr(month) + "-" + TimeData.getTwoStr(day);
                    List<ApplicationLayerHrpItemPacket> items = packet.getHrpItems();
                    // Each sample is sent to every listener that is set. The health listener gets
                    // its position as i + 1 of items.size(), for example 3 of 12.
                    for (int i = 0; i < items.size(); i++) {
                        ApplicationLayerHrpItemPacket item = items.get(i);
                        Logger.i(context, tag, "item  = " + item.toString());
                        rateCount++;
                        dataCount++;
                        if (healthDataListener != null) {
                            int minutes = item.getMinutes();
                            int hour = minutes / 60;
                            int min = minutes % 60;
                            OriginData originData = new OriginData();
                            originData.setDate(date);
                            originData.setAllPackage(items.size());
                            originData.setPackageNumber(i + 1);
                            originData.setmTime(new TimeData(year, month, day, hour, min));
                            originData.setRateValue(item.getValue());
                            healthDataListener.onFiveMinuteData(originData);
                        }
                        if (hrListener != null) {
                            HeartRate hr = new HeartRate();
                            // Samples from a history sync are also passed to the live-measurement
                            // listener, marked normal.
                            hr.setStatus(EHeartStatus.STATE_HEART_NORMAL);
                            hr.setRateValue(item.getValue());
                            hrListener.onHrMeasurement(hr);
                        }
                        if (startSportRateListener != null) {
                            startSportRateListener.onRateValue(item);
                        }
                    }
                }
            }

            @Override
            public void onDeviceCancelSingleHrpRead() {
                super.onDeviceCancelSingleHrpRead();
                Logger.i(context, tag, "onDeviceCancelSingleHrpRead");
                if (hrListener != null) {
                    hrListener.onStopSuccess();
                }
            }

            @Override
            public void onBpDataReceiveIndication(ApplicationLayerBpPacket packet) {
                super.onBpDataReceiveIndication(packet);
                Logger.i(context, tag, "syncDataProgress onBpDataReceiveIndication = " + packet.toString());
                healthDataReceived = true;
                scheduleCheckDataSync();
                if (packet != null) {
                    receivedBp = true;
                    // The list is created lazily, in case blood-pressure data arrives before
                    // onSyncDataBegin.
                    if (syncBpDataList == null) {
                        syncBpDataList = new ArrayList<>();
                    }
                    List<ApplicationLayerBpItemPacket> items = packet.getBpItems();
                    for (int i = 0; i < items.size(); i++) {
                        // The packet's date is copied onto each item, because the items are later
                        // kept on their own in syncBpDataList.
                        items.get(i).year = packet.getYear();
                        items.get(i).month = packet.getMonth();
                        items.get(i).day = packet.getDay();
                        ApplicationLayerBpItemPacket item = items.get(i);
                        Logger.i(context, tag, "item  = " + item.toString());
                        bpCount++;
                        dataCount++;
                        if (bpListener != null) {
                            // A live blood-pressure result cancels the pending timer, so it does
                            // not report a timeout after the value has already arrived.
                            if (timer != null) {
                                timer.cancel();
                            }
                            BpTest test = new BpTest();
                            test.setStatus(EBPDetectStatus.STATE_BP_NORMAL);
                            test.setProgress(100);
                            test.setHighBp(item.getmHighValue());
                            test.setLowBp(item.getmLowValue());
                            test.setYear(packet.getYear());
                            test.setMonth(packet.getMonth());
                            test.setDay(packet.getDay());
                            test.setMinutes(item.getmMinutes());
                            bpListener.onTestBp(test);
                        }
                        // Items that arrive after onSyncDataEnd are reported to bpListener but are
                        // not buffered for the sync.
                        if (!syncEnd) {
                            syncBpDataList.add(item);
                        }
                    }
                }
            }

            @Override
            public void onDeviceCancelSingleBpRead() {
                super.onDeviceCancelSingleBpRead();
                bpTestFlag = false;
                Logger.i(context, tag, "onDeviceCancelSingleBpRead");
                if (bpListener != null) {
                    bpListener.onStopSuccess();
                }
            }

            @Override
            public void onHrpContinueParamRsp(boolean isOpen, int time) {
                super.onHrpContinueParamRsp(isOpen, time);
                Logger.i(context, tag, "onHrpContinueParamRsp enable = " + isOpen + " interval = " + time);

                if (hrDetectListener != null) {
                    HrDetect hrDetect = new HrDetect();
                    hrDetect.setOpen(isOpen);
                    hrDetect.setInterval(time);
                    hrDetectListener.onSuccess(hrDetect);
                }
            }

            @Override
            public void onAlarmsDataReceive(ApplicationLayerAlarmsPacket packet) {
                super.onAlarmsDataReceive(packet);
                Logger.i(context, tag, "onAlarmsDataReceive");
                if (alarmListener != null) {
                    List<AlarmConfig> configList = new ArrayList<>();
                    if (packet != null) {
                        List<ApplicationLayerAlarmPacket> alarms = packet.getAlarms();
                        if (alarms != null && alarms.size() > 0) {
                            for (int i = 0; i < alarms.size(); i++) {
                                ApplicationLayerAlarmPacket item = alarms.get(i);
                                AlarmConfig config = new AlarmConfig();
                                config.setAlarmId(item.getId());
                                config.setAlarmHour(item.getHour());
                                config.setAlarmMinute(item.getMinute());
                                byte dayF = item.getDayFlags();
                                // A day mask of 0 marks a one-time alarm. Its date is built as
                                // yyyy-MM-dd with the year offset by 2000. For example, 24, 5, 9
                                // gives "2024-05-09".
                                if (dayF == (byte) 0) {
                                    config.setRepeatStatus("0000000");
                                    int year = item.getYear();
                                    int month = item.getmMonth();
                                    int day = item.getDay();
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(year + 2000);
                                    sb.append("-");
                                    if (month > 9) {
                                        sb.append(month);
                                        sb.append("-");
                                    } else {
                                        sb.append("0");
                                        sb.append(month);
                                        sb.append("-");
                                    }
                                    if (day > 9) {
                                        sb.append(day);
                                    } else {
                                        sb.append("0");
                                        sb.append(day);
                                    }
                                    config.setUnRepeatDate(sb.toString());
                                } else {
                                    // Repeating alarms get the placeholder date "0000-00-00" and a
                                    // repeat string taken from the day mask.
                                    config.setUnRepeatDate("0000-00-00");
                                    config.setRepeatStatus(parseRepeat(dayF));
                                }
                                // The legacy alarm packet carries no enable flag or label, so
                                // every alarm is reported as open, unlabelled and not closable.
                                config.setOpen(true);
                                config.setLabel("");
                                config.setSupportClose(false);
                                configList.add(config);
                            }
                        }
                    }
                    Alarm alarm = new Alarm();
                    // The list counts as full once it reaches alarmMaxSize, which the constructor
                    // sets to 8.
                    if (configList.size() >= alarmMaxSize) {
                        alarm.setOprate(EMultiAlarmOprate.ALARM_FULL);
                    } else {
                        alarm.setOprate(EMultiAlarmOprate.READ_SUCCESS);
                    }
                    alarm.setAlarms(configList);
                    alarmConfigs = configList;
                    alarmListener.onAlarm(alarm);
                }
            }

            @Override
            public void onAlarm2(ApplicationLayerAlarm2Packet packet) {
                super.onAlarm2(packet);
                Logger.i(context, tag, "onAlarm2");
                if (alarm2PacketList == null) {
                    alarm2PacketList = new ArrayList<>();
                }
                boolean contain = false;
                if (alarm2PacketList.size() > 0) {
                    for (ApplicationLayerAlarm2Packet item : alarm2PacketList) {
                        // Packets are deduplicated by id. If a repeated id carries changed fields,
                        // the first copy is kept.
                        if (item.getmId() == packet.getmId()) {
                            contain = true;
                            break;
                        }
                    }
                }
                if (!contain) {
                    alarm2PacketList.add(packet);
                }
                if (alarm2Listener != null) {
                    // A count of 0 means the device has no labelled alarms. An empty READ_SUCCESS
                    // list is reported right away.
                    if (packet.getCount() == 0) {
                        List<AlarmConfig> configList = new ArrayList<>();
                        Alarm alarm = new Alarm();
                        alarm.setOprate(EMultiAlarmOprate.READ_SUCCESS);
                        alarm.setAlarms(configList);
                        alarmConfigs2 = configList;
                        alarm2Listener.onAlarm(alarm);
                    } else if (packet.getCurIndex() == packet.getCount()) {
                        List<AlarmConfig> configList = new ArrayList<>();
                        // alarm2PacketList is not cleared here, so a later read adds onto packets
                        // kept from earlier reads.
                        if (alarm2PacketList != null && alarm2PacketList.size() > 0) {
                            for (int i = 0; i < alarm2PacketList.size(); i++) {
                                ApplicationLayerAlarm2Packet item = alarm2PacketList.get(i);
                                AlarmConfig config = new AlarmConfig();
                                config.setOpen(item.isEnable());
                                config.setAlarmId(item.getmId());
                                config.setAlarmHour(item.getmHour());
                                config.setAlarmMinute(item.getmMinute());
                                byte dayF = item.getmDayFlags();
                                if (dayF == (byte) 0) {
                                    config.setRepeatStatus("0000000");
                                    int year = item.getmYear();
                                    int month = item.getmMonth();
                                    int day = item.getmDay();
                                    StringBuilder sb = new StringBuilder();
                                    // The year is used as sent, with no 2000 added as in
                                    // onAlarmsDataReceive. Months and days are padded to two
                                    // digits. For example, month 3 and day 7 give "-03-07".
                                    sb.append(year);
                                    sb.append("-");
                                    if (month > 9) {
                                        sb.append(month);
                                        sb.append("-");
                                    } else {
                                        sb.append("0");
                                        sb.append(month);
                                        sb.append("-");
                                    }
                                    if (day > 9) {
                                        sb.append(day);
                                    } else {
                                        sb.append("0");
                                        sb.append(day);
                                    }
                                    config.setUnRepeatDate(sb.toString());
                                } else {
                                    config.setUnRepeatDate("0000-00-00");
                                    config.setRepeatStatus(parseRepeat(dayF));
                                }
                                config.setOpen(item.isEnable());
                                config.setLabel(item.getContent());
                                config.setSupportClose(true);
                                configList.add(config);
                            }
                        }
                        Alarm alarm = new Alarm();
                        if (configList.size() >= alarmMaxSize) {
                            alarm.setOprate(EMultiAlarmOprate.ALARM_FULL);
                        } else {
                            alarm.setOprate(EMultiAlarmOprate.READ_SUCCESS);
                        }
                        alarm.setAlarms(configList);
                        alarmConfigs2 = configList;
                        alarm2Listener.onAlarm(alarm);
                    }
                }
            }

            @Override
            public void onMedicationReminderList(ApplicationLayerMedicationReminderListPacket packet) {
                super.onMedicationReminderList(packet);
                // Without a pending callback the reply is dropped. A null or empty packet still
                // answers with an empty list.
                if (getMedicationReminderCallback == null) return;
                List<JWMedicationReminderInfo> list = new ArrayList<>();
                if (packet != null) {
                    if (packet.getAlarms() != null && !packet.getAlarms().isEmpty()) {
                        for (ApplicationLayerAlarmPacket item : packet.getAlarms()) {
                            list.add(JWBridge.convertToJWMedicationReminderInfo(item));
                        }
                    }
                }
                getMedicationReminderCallback.onSuccess(list);
            }

            @Override
            public void onNotifyModeSettingReceive(ApplicationLayerNotifyPacket packet) {
                super.onNotifyModeSettingReceive(packet);
                Logger.i(context, tag, "onNotifyModeSettingReceive " + packet.toString());
                if (connectListeners != null) {
                    SocialMsg msg = new SocialMsg();
                    if (packet != null) {
                        DeviceFunctionStatus call = packet.getCall();
                        DeviceFunctionStatus sms = packet.getSms();
                        DeviceFunctionStatus qq = packet.getQQ();
                        DeviceFunctionStatus wechat = packet.getWeChat();
                        DeviceFunctionStatus line = packet.getLine();
                        DeviceFunctionStatus twitter = packet.getTwitter();
                        DeviceFunctionStatus facebook = packet.getFacebook();
                        DeviceFunctionStatus messenger = packet.getMessenger();
                        DeviceFunctionStatus whatsapp = packet.getWhatsApp();
                        DeviceFunctionStatus linkedin = packet.getLinkedIn();
                        DeviceFunctionStatus insgram = packet.getInstagram();
                        DeviceFunctionStatus skype = packet.getSkype();
                        DeviceFunctionStatus viber = packet.getViber();
                        DeviceFunctionStatus kakaotalk = packet.getKakaoTalk();
                        DeviceFunctionStatus vkontakte = packet.getVkonTakte();
                        DeviceFunctionStatus tim = packet.getTim();
                        DeviceFunctionStatus gmail = packet.getGmail();
                        DeviceFunctionStatus dingtalk = packet.getDingTalk();
                        DeviceFunctionStatus workwechat = packet.getWorkWechat();
                        DeviceFunctionStatus other = packet.getOther();
                        if (call == DeviceFunctionStatus.UN_SUPPORT) {
                            msg.setPhone(EFunctionStatus.UNSUPPORT);
                        } else if (call == DeviceFunctionStatus.SUPPORT_OPEN) {
                            msg.setPhone(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            msg.setPhone(EFunctionStatus.SUPPORT_CLOSE);
                        }
                        if (sms == DeviceFunctionStatus.UN_SUPPORT) {
                            msg.setMsg(EFunctionStatus.UNSUPPORT);
                        } else if (sms == DeviceFunctionStatus.SUPPORT_OPEN) {
                            msg.setMsg(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            msg.setMsg(EFunctionStatus.SUPPORT_CLOSE);
                        }
                        if (qq == DeviceFunctionStatus.UN_SUPPORT) {
                            msg.setQq(EFunctionStatus.UNSUPPORT);
                        } else if (qq == DeviceFunctionStatus.SUPPORT_OPEN) {
                            msg.setQq(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            msg.setQq(EFunctionStatus.SUPPORT_CLOSE);
                        }
                        if (wechat == DeviceFunctionStatus.UN_SUPPORT) {
                            msg.setWechat(EFunctionStatus.UNSUPPORT);
                        } else if (wechat == DeviceFunctionStatus.SUPPORT_OPEN) {
                            msg.setWechat(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            msg.setWechat(EFunctionStatus.SUPPORT_CLOSE);
                        }
                        if (line == DeviceFunctionStatus.UN_SUPPORT) {
                            msg.setLine(EFunctionStatus.UNSUPPORT);
                        } else if (line == DeviceFunctionStatus.SUPPORT_OPEN) {
                            msg.setLine(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            msg.setLine(EFunctionStatus.SUPPORT_CLOSE);
                        }
                        if (twitter == DeviceFunctionStatus.UN_SUPPORT) {
                            msg.setTwitter(EFunctionStatus.UNSUPPORT);
                        } else if (twitter == DeviceFunctionStatus.SUPPORT_OPEN) {
                            msg.setTwitter(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            msg.setTwitter(EFunctionStatus.SUPPORT_CLOSE);
                        }
                        if (facebook == DeviceFunctionStatus.UN_SUPPORT) {
                            msg.setFacebook(EFunctionStatus.UNSUPPORT);
                        } else if (facebook == DeviceFunctionStatus.SUPPORT_OPEN) {
                            msg.setFacebook(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            msg.setFacebook(EFunctionStatus.SUPPORT_CLOSE);
                        }
                        if (messenger == DeviceFunctionStatus.UN_SUPPORT) {
                            msg.setMessenger(EFunctionStatus.UNSUPPORT);
                        } else if (messenger == DeviceFunctionStatus.SUPPORT_OPEN) {
                            msg.setMessenger(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            msg.setMessenger(EFunctionStatus.SUPPORT_CLOSE);
                        }
                        if (whatsapp == DeviceFunctionStatus.UN_SUPPORT) {
                            msg.setWhats(EFunctionStatus.UNSUPPORT);
                        } else if (whatsapp == DeviceFunctionStatus.SUPPORT_OPEN) {
                            msg.setWhats(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            msg.setWhats(EFunctionStatus.SUPPORT_CLOSE);
                        }
                        if (linkedin == DeviceFunctionStatus.UN_SUPPORT) {
                            msg.setLinkin(EFunctionStatus.UNSUPPORT);
                        } else if (linkedin == DeviceFunctionStatus.SUPPORT_OPEN) {
                            msg.setLinkin(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            msg.setLinkin(EFunctionStatus.SUPPORT_CLOSE);
                        }
                        if (insgram == DeviceFunctionStatus.UN_SUPPORT) {
                            msg.setInstagram(EFunctionStatus.UNSUPPORT);
                        } else if (insgram == DeviceFunctionStatus.SUPPORT_OPEN) {
                            msg.setInstagram(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            msg.setInstagram(EFunctionStatus.SUPPORT_CLOSE);
                        }
                        if (skype == DeviceFunctionStatus.UN_SUPPORT) {
                            msg.setSkype(EFunctionStatus.UNSUPPORT);
                        } else if (skype == DeviceFunctionStatus.SUPPORT_OPEN) {
                            msg.setSkype(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            msg.setSkype(EFunctionStatus.SUPPORT_CLOSE);
                        }
                        if (viber == DeviceFunctionStatus.UN_SUPPORT) {
                            msg.setViber(EFunctionStatus.UNSUPPORT);
                        } else if (viber == DeviceFunctionStatus.SUPPORT_OPEN) {
                            msg.setViber(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            msg.setViber(EFunctionStatus.SUPPORT_CLOSE);
                        }
                        if (kakaotalk == DeviceFunctionStatus.UN_SUPPORT) {
                            msg.setKakaoTalk(EFunctionStatus.UNSUPPORT);
                        } else if (kakaotalk == DeviceFunctionStatus.SUPPORT_OPEN) {
                            msg.setKakaoTalk(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            msg.setKakaoTalk(EFunctionStatus.SUPPORT_CLOSE);
                        }
                        if (vkontakte == DeviceFunctionStatus.UN_SUPPORT) {
                            msg.setVkonTakte(EFunctionStatus.UNSUPPORT);
                        } else if (vkontakte == DeviceFunctionStatus.SUPPORT_OPEN) {
                            msg.setVkonTakte(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            msg.setVkonTakte(EFunctionStatus.SUPPORT_CLOSE);
                        }
                        if (tim == DeviceFunctionStatus.UN_SUPPORT) {
                            msg.setTim(EFunctionStatus.UNSUPPORT);
                        } else if (tim == DeviceFunctionStatus.SUPPORT_OPEN) {
                            msg.setTim(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            msg.setTim(EFunctionStatus.SUPPORT_CLOSE);
                        }
                        if (gmail == DeviceFunctionStatus.UN_SUPPORT) {
                            msg.setGmail(EFunctionStatus.UNSUPPORT);
                        } else if (gmail == DeviceFunctionStatus.SUPPORT_OPEN) {
                            msg.setGmail(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            msg.setGmail(EFunctionStatus.SUPPORT_CLOSE);
                        }
                        if (dingtalk == DeviceFunctionStatus.UN_SUPPORT) {
                            msg.setDingTalk(EFunctionStatus.UNSUPPORT);
                        } else if (dingtalk == DeviceFunctionStatus.SUPPORT_OPEN) {
                            msg.setDingTalk(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            msg.setDingTalk(EFunctionStatus.SUPPORT_CLOSE);
                        }
                        if (workwechat == DeviceFunctionStatus.UN_SUPPORT) {
                            msg.setWorkWeChat(EFunctionStatus.UNSUPPORT);
                        } else if (workwechat == DeviceFunctionStatus.SUPPORT_OPEN) {
                            msg.setWorkWeChat(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            msg.setWorkWeChat(EFunctionStatus.SUPPORT_CLOSE);
                        }
                        if (other == DeviceFunctionStatus.UN_SUPPORT) {
                            msg.setOther(EFunctionStatus.UNSUPPORT);
                        } else if (other == DeviceFunctionStatus.SUPPORT_OPEN) {
                            msg.setOther(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            msg.setOther(EFunctionStatus.SUPPORT_CLOSE);
                        }
                    }

                    if (backListener != null) {
                        backListener.onSocial(msg);
                    }
                    for (ConnectListener listener : connectListeners) {
                        listener.onSocial(msg);
                    }
                }
            }

            @Override
            public void onLongSitSettingReceive(ApplicationLayerSitPacket packet) {
                super.onLongSitSettingReceive(packet);
                Logger.i(context, tag, "onLongSitSettingReceive " + packet.toString());
                if (longSeatListener != null) {
                    LongSeat longSeat = new LongSeat();
                    longSeat.setStatus(ELongSeatStatus.READ_SUCCESS);
                    longSeat.setOpen(packet.getmEnable());
                    longSeat.setStartHour(packet.getmStartNotifyTime());
                    // The device gives only whole hours, so the minutes are 0 and minute settings
                    // are marked unsupported.
                    longSeat.setStartMinute(0);
                    longSeat.setEndHour(packet.getmStopNotifyTime());
                    longSeat.setEndMinute(0);
                    longSeat.setThreshold(packet.getmNotifyTime());
                    longSeat.setSupportMinute(false);
                    longSeat.setSupportAllTime(true);
                    longSeatListener.onLongSeat(longSeat);
                }
            }

            @Override
            public void onTurnOverWristSettingReceive(boolean isOpen) {
                super.onTurnOverWristSettingReceive(isOpen);
                Logger.i(context, tag, "onTurnOverWristSettingReceive mode = " + isOpen);
                if (nightTurnListener != null) {
                    NightTurn nightTurn = new NightTurn();
                    nightTurn.setOprateStauts(ENightTurnWristeStatus.SUCCESS);
                    nightTurn.setSupportCustomSettingTime(false);
                    nightTurn.setNightTureWirsteStatusOpen(isOpen);
                    nightTurnListener.onNightTurn(nightTurn);
                }
            }

            @Override
            public void onTakePhotoRsp() {
                super.onTakePhotoRsp();
                Logger.i(context, tag, "onTakePhotoRsp");
                if (takePhotoListener != null) {
                    takePhotoListener.onTakePhoto();
                }
            }

            @Override
            public void onFacSensorDataReceive(ApplicationLayerFacSensorPacket packet) {
                super.onFacSensorDataReceive(packet);
                Logger.d(context, tag, "onFacSensorDataReceive");
            }

            @Override
            public void onVersionRead(int appVersion, int patchVersion) {
                super.onVersionRead(appVersion, patchVersion);
                Logger.i(context, tag, "onVersionRead appVersion = " + appVersion + " patchVersion = " + patchVersion);
            }

            @Override
            public void onNameRead(String name) {
                super.onNameRead(name);
                Logger.i(context, tag, "onNameRead : " + name);
            }

            @Override
            public void onBatteryRead(int batteryValue) {
                super.onBatteryRead(batteryValue);
                Logger.i(context, tag, "onBatteryRead value = " + batteryValue);
                UkOptManager.this.batteryValue = batteryValue;
                // The 0–100 percent reading maps to a level from 0 to 9, one step per 10 percent.
                // 100 and 90–99 both give 9. For example, 47 gives 4 and 5 gives 0.
                if (batteryValue >= 100) {
                    battery = 9;
                } else if (batteryValue >= 90) {
                    battery = 9;
                } else if (batteryValue >= 80) {
                    battery = 8;
                } else if (batteryValue >= 70) {
                    battery = 7;
                } else if (batteryValue >= 60) {
                    battery = 6;
                } else if (batteryValue >= 50) {
                    battery = 5;
                } else if (batteryValue >= 40) {
                    battery = 4;
                } else if (batteryValue >= 30) {
                    battery = 3;
                } else if (batteryValue >= 20) {
                    battery = 2;
                } else if (batteryValue >= 10) {
                    battery = 1;
                } else {
                    battery = 0;
                }
                if (batteryListener != null) {
                    // The first argument is always 1. batteryStatus is the last charge state seen
                    // in onChargeStatus, and 0 before any arrives.
                    batteryListener.onBatteryChange(1, batteryStatus, battery);
                }
                // The shared PwdInfo is updated in place so later readers see the current battery.
                PwdInfo info = DeviceDataManager.getInstance().getPwdData();
                if (info != null) {
                    info.setDeviceBattery(battery);
                    info.setBatteryStatus(batteryStatus);
                    info.setBatteryValue(batteryValue);
                }
            }

            @Override
            public void onBatteryChange(int batteryValue) {
                super.onBatteryChange(batteryValue);
                Logger.i(context, tag, "onBatteryChange value = " + batteryValue);
                UkOptManager.this.batteryValue = batteryValue;
                // Same percent-to-level mapping as onBatteryRead.
                if (batteryValue >= 100) {
                    battery = 9;
                } else if (batteryValue >= 90) {
                    battery = 9;
                } else if (batteryValue >= 80) {
                    battery = 8;
                } else if (batteryValue >= 70) {
                    battery = 7;
                } else if (batteryValue >= 60) {
                    battery = 6;
                } else if (batteryValue >= 50) {
                    battery = 5;
                } else if (batteryValue >= 40) {
                    battery = 4;
                } else if (batteryValue >= 30) {
                    battery = 3;
                } else if (batteryValue >= 20) {
                    battery = 2;
                } else if (batteryValue >= 10) {
                    battery = 1;
                } else {
                    battery = 0;
                }
                if (batteryListener != null) {
                    batteryListener.onBatteryChange(1, batteryStatus, battery);
                }
                PwdInfo info = DeviceDataManager.getInstance().getPwdData();
                if (info != null) {
                    info.setDeviceBattery(battery);
                    info.setBatteryStatus(batteryStatus);
                    info.setBatteryValue(batteryValue);
                }
            }

            @Override
            public void onLogCmdStart(long dataSize) {
                super.onLogCmdStart(dataSize);
                Logger.d(context, tag, "onLogCmdStart " + dataSize);
            }

            @Override
            public void onLogCmdEnd() {
                super.onLogCmdEnd();
                Logger.d(context, tag, "onLogCmdEnd");
            }

            @Override
            public void onLogCmdRsp(ApplicationLayerLogResponsePacket packet) {
                super.onLogCmdRsp(packet);
                Logger.d(context, tag, "onLogCmdRsp");
            }

            @Override
            public void onEndCall() {
                super.onEndCall();
                Logger.i(context, tag, "onEndCall");
                if (controlPhoneListener != null) {
                    controlPhoneListener.onReject();
                }
            }

            @Override
            public void onAcceptCall() {
                super.onAcceptCall();
                Logger.i(context, tag, "onAcceptCall");
                if (controlPhoneListener != null) {
                    controlPhoneListener.onAccept();
                }
            }

            @Override
            public void onSportFunction(ApplicationLayerMultiSportPacket packet) {
                super.onSportFunction(packet);
                Logger.i(context, tag, "onSportFunction");
            }

            @Override
            public void onDeviceFunction(ApplicationLayerFunctionPacket packet) {
                super.onDeviceFunction(packet);
                // The packet is kept so onSyncDataEnd can read support flags from it later.
                mApplicationLayerFunctionPacket = packet;
                Logger.i(context, tag, "onDeviceFunction-->设备功能列表：" + packet.toString());
                if (connectListeners != null) {
                    DeviceFunctionStatus earPhone = packet.getEarPhone();
                    DeviceFunctionStatus bpDetection = packet.getBpDetection();
                    DeviceFunctionStatus rate = packet.getRate();
                    DeviceFunctionStatus disturb = packet.getDisturb();
                    // These getters are called only for logging or symmetry. Their results are not
                    // used.
                    packet.getStep();
                    packet.getSleep();
                    DeviceFunctionStatus weRun = packet.getWeRun();
                    DeviceFunctionStatus lightDuration = packet.getLightDuration();
                    packet.getNotifyReminder();
                    DeviceFunctionStatus screenTheme = packet.getScreenTheme();
                    DeviceFunctionStatus turnLight = packet.getTurnLight();
                    packet.getMultiLanguage();
                    packet.getHourSystem();
                    packet.getUnitSystem();
                    packet.getOTA();
                    packet.getNFC();
                    packet.getMultiSport();
                    packet.getStepWatch();
                    DeviceFunctionStatus countDown = packet.getCountDown();
                    DeviceFunctionStatus rateReminder = packet.getRateReminder();
                    DeviceFunctionStatus cameraControl = packet.getCameraControl();
                    packet.getFindPhone();
                    DeviceFunctionStatus findDevice = packet.getFindDevice();
                    DeviceFunctionStatus lightControl = packet.getLightControl();
                    DeviceFunctionStatus musicControl = packet.getMusicControl();
                    packet.getVolumeControl();
                    DeviceFunctionStatus alarm = packet.getAlarm();
                    DeviceFunctionStatus longSitReminder = packet.getLongSitReminder();
                    packet.getEventReminder();
                    packet.getAutoLock();
                    DeviceFunctionStatus appSportRateDetect = packet.getAppSportRateDetect();
                    DeviceFunctionStatus baseSwitch = packet.getBaseSwitch();
                    DeviceFunctionStatus todayAdjust = packet.getTodayAdjust();
                    DeviceFunctionStatus sleepAdjust = packet.getSleepAdjust();
                    DeviceFunctionStatus temperature = packet.getTemperature();
                    DeviceFunctionStatus bp2 = packet.getBp2();
                    DeviceFunctionStatus alarm2 = packet.getAlarm2();
                    DeviceFunctionStatus customUi = packet.getCustomUi();
                    DeviceFunctionStatus downloadUi = packet.getDownloadUi();
                    DeviceFunctionStatus spo2Measure = packet.getSpo2Measure();
                    DeviceFunctionStatus otaMode = packet.getModeUpgrade();
                    DeviceFunctionStatus sleepQuality2 = packet.getSleepQuality2();
                    DeviceFunctionStatus sportRate2 = packet.getSportRate2();
                    DeviceFunctionStatus rateTempPressure = packet.getRateTempPressure();
                    DeviceFunctionStatus spo2Continuous = packet.getSpo2Continuous();
                    DeviceFunctionStatus ecg = packet.getEcgFunction();
                    DeviceFunctionStatus deviceSync = packet.getDeviceStateSync();
                    DeviceFunctionStatus contactBook = packet.getAddressBook();
                    DeviceFunctionStatus localInstanceSos = packet.getSOSNumber();
                    DeviceFunctionStatus temperatureReminder = packet.getTemperatureReminder();
                    DeviceFunctionStatus drinkWaterReminder = packet.getDrinkWaterReminder();
                    DeviceFunctionStatus medicationReminder = packet.getMedicationReminder();
                    DeviceFunctionStatus rtkHrv = packet.getRtkHrv();
                    DeviceFunctionStatus rtkBp3 = packet.getRtkBp3();
                    DeviceFunctionStatus glu = packet.getGLU();
                    DeviceFunctionStatus hypoxia = packet.getHypoxia();
                    DeviceFunctionStatus highHrv = packet.getHighHrv();
                    DeviceFunctionStatus sleepAll = packet.getSleepAll();
                    DeviceFunctionStatus dateFormat = packet.getDateFormat();
                    DeviceFunctionStatus privateBloodPressure = packet.getPrivateBloodPressure();
                    DeviceFunctionStatus women = packet.getFemaleHealth();
                    DeviceFunctionStatus weather = packet.getWeather();

                    DeviceFunction function = new DeviceFunction();

                    //血压
                    if (bp2 == DeviceFunctionStatus.SUPPORT) {
                        // A device that reports bp2 offers blood pressure only if the stored
                        // measure setting is on. All three blood-pressure flags follow that
                        // setting together.
                        if (SPWristbandConfigInfo.getBpMeasure(context)) {
                            function.setBp(EFunctionStatus.SUPPORT);
                            function.setBpTest(EFunctionStatus.SUPPORT);
                            function.setPrivateBp(EFunctionStatus.SUPPORT);
                        } else {
                            function.setBp(EFunctionStatus.UNSUPPORT);
                            function.setBpTest(EFunctionStatus.UNSUPPORT);
                            function.setPrivateBp(EFunctionStatus.UNSUPPORT);
                        }
                    } else {
                        function.setBp(EFunctionStatus.UNSUPPORT);
                        // Without bp2, a test is offered unless the device says the old detection
                        // is unsupported. Private calibration needs both rtkBp3 and the private
                        // blood-pressure flag.
                        function.setBpTest(bpDetection == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                        if (rtkBp3 == DeviceFunctionStatus.SUPPORT && privateBloodPressure == DeviceFunctionStatus.SUPPORT)  //设置私有协议中血压标定
                        {
                            function.setPrivateBp(EFunctionStatus.SUPPORT);
                        } else {
                            function.setPrivateBp(EFunctionStatus.UNSUPPORT);
                        }
                    }
                    function.setPrivateBpTest(EFunctionStatus.UNSUPPORT);
                    function.setDrink(EFunctionStatus.UNSUPPORT);
                    // The conditions "== UN_SUPPORT ? UNSUPPORT : SUPPORT" treat any other state,
                    // including null, as supported. The "== SUPPORT" form below treats only an
                    // exact SUPPORT as supported.
                    function.setLongseat(longSitReminder == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setHeartWaring(rateReminder == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setWeChatSport(weRun == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setCamera(cameraControl == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setFatigue(EFunctionStatus.UNSUPPORT);
                    function.setSpo2H(EFunctionStatus.UNSUPPORT);
                    function.setSpo2HAdjuster(EFunctionStatus.UNSUPPORT);
                    function.setSpo2HBreathBreak(EFunctionStatus.UNSUPPORT);
                    // Alarm2 is set from the basic alarm flag, and the labelled alarm flag
                    // (alarm2) goes to setLabelAlarm.
                    function.setAlarm2(alarm == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setEventFunction(EFunctionStatus.UNSUPPORT);
                    function.setEventFunction2(EFunctionStatus.UNSUPPORT);
                    function.setNewCalcSport(EFunctionStatus.SUPPORT);
                    function.setCountDown(countDown == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setAngioAdjuster(EFunctionStatus.UNSUPPORT);
                    function.setScreenLight(lightControl == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setHeartDetect(rate == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setSportModel(EFunctionStatus.UNSUPPORT);
                    function.setNightTurnSetting(turnLight == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setHidFuction(EFunctionStatus.UNSUPPORT);
                    function.setScreenStyleFunction(screenTheme == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setBeathFunction(EFunctionStatus.UNSUPPORT);
                    function.setScreenLightTime(lightDuration == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setEcgDetect(ecg == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setDeviceStateSync(deviceSync == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setPrecisionSleep(EFunctionStatus.UNSUPPORT);
                    function.setPwdFunction(EFunctionStatus.UNSUPPORT);
                    function.setDrinkWaterFunction(EFunctionStatus.UNSUPPORT);
                    function.setMedicineFunction(EFunctionStatus.UNSUPPORT);
                    function.setMeetingFunction(EFunctionStatus.UNSUPPORT);
                    function.setDisturbFunction(disturb == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setFindDeviceFunction(findDevice == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    // The weather flag is first set to unsupported and then overwritten from the
                    // device below, so the later call wins.
                    function.setWeatherFunction(EFunctionStatus.UNSUPPORT);
                    function.setDefaultPagerFunction(EFunctionStatus.UNSUPPORT);
                    function.setCustomHrDetect(EFunctionStatus.SUPPORT);
                    function.setClearData(EFunctionStatus.UNSUPPORT);
                    function.setEarPhone(earPhone == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setSportRate(appSportRateDetect == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setBaseSwitch(baseSwitch == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setTodayAdjust(todayAdjust == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setSleepAdjust(sleepAdjust == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setTemperatureMeasure(temperature == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setRtkBpSetting(bp2 == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setLabelAlarm(alarm2 == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setCustomUi(customUi == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setMusicControl(musicControl == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setDownloadUi(downloadUi == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setSpo2Measure(spo2Measure == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setModeUpgrade(otaMode == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setSleepQuality2(sleepQuality2 == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setSpo2Continuous(spo2Continuous == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    // These fixed values are not read from the device.
                    function.setWathcDay(7);
                    function.setContactMsgLength(20);
                    function.setSportmodelday(3);
                    function.setScreenstyle(0);
                    function.setProtocolVersion(1);
                    function.setRtkHrv(rtkHrv == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setSportRate2(sportRate2 == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);

                    function.setRateTempPressure(rateTempPressure == DeviceFunctionStatus.SUPPORT ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
                    function.setAddressBook(contactBook == DeviceFunctionStatus.SUPPORT ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
                    function.setSOSNumber(localInstanceSos == DeviceFunctionStatus.SUPPORT ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
                    function.setTemperatureReminder(temperatureReminder == DeviceFunctionStatus.SUPPORT ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
                    function.setDrinkWaterReminder(drinkWaterReminder == DeviceFunctionStatus.SUPPORT ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
                    function.setMedicationReminder(medicationReminder == DeviceFunctionStatus.SUPPORT ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);

                    function.setRtkBp3(rtkBp3 == DeviceFunctionStatus.SUPPORT ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
                    function.setGlu(glu == DeviceFunctionStatus.SUPPORT ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
                    function.setHypoxia(hypoxia == DeviceFunctionStatus.SUPPORT ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
                    function.setHighHrv(highHrv == DeviceFunctionStatus.SUPPORT ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
                    function.setSleepAll(sleepAll == DeviceFunctionStatus.SUPPORT ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
                    function.setDateFormat(dateFormat == DeviceFunctionStatus.SUPPORT ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
                    function.setWomen(women == DeviceFunctionStatus.SUPPORT ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
                    function.setWeatherFunction(weather == DeviceFunctionStatus.SUPPORT ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);


                    if (backListener != null) {
                        backListener.onDeviceFunction(function);
                    }
                    for (ConnectListener listener : connectListeners) {
                        listener.onDeviceFunction(function);
                    }

                    // Both branches first report every switch as unsupported. Only with baseSwitch
                    // support is checkSwitch then run, which fills the real states through
                    // onSwitch.
                    if (baseSwitch == DeviceFunctionStatus.SUPPORT) {
                        SwitchSetting switchSetting = new SwitchSetting();
                        switchSetting.setStatus(ECustomStatus.READ_SUCCESS);
                        switchSetting.setAutoHeartDetect(EFunctionStatus.UNSUPPORT);
                        switchSetting.setAutoBpDetect(EFunctionStatus.UNSUPPORT);
                        switchSetting.setSecondsWatch(EFunctionStatus.UNSUPPORT);
                        switchSetting.setFindPhoneUi(EFunctionStatus.UNSUPPORT);
                        switchSetting.setAutoLock(EFunctionStatus.UNSUPPORT);
                        switchSetting.setDualSlide(EFunctionStatus.UNSUPPORT);
                        switchSetting.setVoiceAssistant(EFunctionStatus.UNSUPPORT);
                        if (backListener != null) backListener.onSwitchSetting(switchSetting);
                        for (ConnectListener listener : connectListeners) {
                            listener.onSwitchSetting(switchSetting);
                        }
                        checkSwitch();
                    } else {
                        SwitchSetting switchSetting = new SwitchSetting();
                        switchSetting.setStatus(ECustomStatus.READ_SUCCESS);
                        switchSetting.setAutoHeartDetect(EFunctionStatus.UNSUPPORT);
                        switchSetting.setAutoBpDetect(EFunctionStatus.UNSUPPORT);
                        switchSetting.setSecondsWatch(EFunctionStatus.UNSUPPORT);
                        switchSetting.setFindPhoneUi(EFunctionStatus.UNSUPPORT);
                        switchSetting.setAutoLock(EFunctionStatus.UNSUPPORT);
                        switchSetting.setDualSlide(EFunctionStatus.UNSUPPORT);
                        switchSetting.setVoiceAssistant(EFunctionStatus.UNSUPPORT);
                        if (backListener != null) backListener.onSwitchSetting(switchSetting);
                        for (ConnectListener listener : connectListeners) {
                            listener.onSwitchSetting(switchSetting);
                        }
                    }
                }

                Logger.i(context, tag, "onDeviceFunction end");
            }

            @Override
            public void onSyncSwitch(ApplicationLayerSyncSwitchPacket packet) {
                super.onSyncSwitch(packet);
                if (packet != null && packet.getItemPackets() != null) {
                    for (int i = 0; i < packet.getItemPackets().size(); i++) {
                        Logger.d(context, tag, "type=" + packet.getItemPackets().get(i).getSwitchType() + "\tvalue=" + packet.getItemPackets().get(i).getSwitchValue());
                        // Switch type 0x09 is the turn-wrist switch, stored as on when its value
                        // is 1. All items are then cached and passed on.
                        if (packet.getItemPackets().get(i).getSwitchType() == 0x09) {
                            SPWristbandConfigInfo.setControlSwitchTurnOverWrist(context, packet.getItemPackets().get(i).getSwitchValue() == 1);
                        }
                    }
                    DeviceDataManager.getInstance().setSyncSwitchItemPackets(packet.getItemPackets());
                    if (syncSwitchListener != null) {
                        syncSwitchListener.onSyncSwitch(packet.getItemPackets());
                    }
                }
            }

            @Override
            public void onHour(boolean is24) {
                super.onHour(is24);
                Logger.i(context, tag, "onHour");
            }

            @Override
            public void onUnit(boolean isMetricSystem) {
                super.onUnit(isMetricSystem);
                Logger.i(context, tag, "onUnit");
            }

            @Override
            public void onDisturb(ApplicationLayerDisturbPacket packet) {
                super.onDisturb(packet);
                Logger.d(context, tag, "onDisturb " + packet.toString());
                if (readDisturbListener != null) {
                    Disturb disturb = new Disturb();
                    disturb.setOpen(packet.isOpen());
                    disturb.setSupportCustom(true);
                    disturb.setStartHour(packet.getStartHour());
                    disturb.setStartMinute(packet.getStartMinute());
                    disturb.setEndHour(packet.getEndHour());
                    disturb.setEndMinute(packet.getEndMinute());
                    disturb.setStatus(OptStatus.READ_SUCCESS);
                    readDisturbListener.onDisturb(disturb);
                }
            }

            @Override
            public void onScreenLightDuration(int duration) {
                super.onScreenLightDuration(duration);
                Logger.i(context, tag, "onScreenLightDuration");
                if (screenLightTimeListener != null) {
                    ScreenLightTime screenLightTime = new ScreenLightTime();
                    screenLightTime.setStatus(EScreenLightTime.READ_SUCCESS);
                    screenLightTime.setDuration(duration);
                    // The duration range is reported as the fixed 3–15, not read from the device.
                    screenLightTime.setMaxDuration(15);
                    screenLightTime.setMinDuration(3);
                    screenLightTimeListener.onScreenLightTime(screenLightTime);
                }
            }

            @Override
            public void onLanguage(DeviceLanguage language) {
                super.onLanguage(language);
                Logger.i(context, tag, "onLanguage");
            }

            @Override
            public void onEarMac(ApplicationLayerEarMacPacket packet) {
                super.onEarMac(packet);
                String address = packet.getMacAddress();
                Logger.i(context, tag, "onEarMac " + address);
                if (earAddressListener != null) {
                    earAddressListener.onSuccess(address, packet.getBindState(), packet.getPairState());
                }
            }

            @Override
            public void onEarConnectStatus(int state) {
                super.onEarConnectStatus(state);
                Logger.i(context, tag, "onEarConnectStatus " + state);
                if (earStateListener != null) {
                    earStateListener.onSuccess(state);
                }
            }

            @Override
            public void onEarStatus(ApplicationLayerEarStatusPacket packet) {
                super.onEarStatus(packet);
                Logger.i(context, tag, "onEarStatus " + packet.toString());
                bindState = packet.getBindState();
                pairState = packet.getPairState();
                // The ear pair status becomes 2 when bound with pair state 3, and 4 when bound
                // with pair state 0. Pair states 1 and 2 and any unbound state give 3. Other pair
                // states while bound leave it unchanged.
                if (bindState == 1) {
                    if (pairState == 3) {
                        DeviceDataManager.getInstance().setEarPairStatus(2);
                    } else if (pairState == 0) {
                        DeviceDataManager.getInstance().setEarPairStatus(4);
                    } else if (pairState == 1 || pairState == 2) {
                        DeviceDataManager.getInstance().setEarPairStatus(3);
                    }
                } else {
                    DeviceDataManager.getInstance().setEarPairStatus(3);
                }
            }

            @Override
            public void onSyncDataBegin(ApplicationLayerBeginPacket packet) {
                super.onSyncDataBegin(packet);
                beginPacket = packet;
                if (packet != null) {
                    Logger.i(context, tag, "onSyncDataBegin packet = " + packet.toString());
                } else {
                    Logger.i(context, tag, "onSyncDataBegin");
                }
                // A new sync resets syncEnd and empties the blood-pressure and SpO2 buffers, so
                // items from an earlier sync are not mixed in.
                syncEnd = false;
                healthDataReceived = true;
                if (syncBpDataList == null) {
                    syncBpDataList = new ArrayList<>();
                } else {
                    // The list is cleared in place rather than replaced, so any holder of the old
                    // reference sees it emptied.
                    syncBpDataList.clear();
                }

                if (bpTotalList == null) {
                    bpTotalList = new ArrayList<>();
                } else {
                    bpTotalList.clear();
                }
                if (spo2Packets == null) {
                    spo2Packets = new ArrayList<>();
                } else {
                    spo2Packets.clear();
                }
                scheduleCheckDataSync();
            }

            @Override
            public void onSyncDataEnd(ApplicationLayerTodaySumSportPacket packet) {
                super.onSyncDataEnd(packet);
                Logger.i(context, tag, "onSyncDataEnd dataCount = " + dataCount + "\nstepCount = " + stepCount + "\nsleepCount = " + sleepCount
                        + "\nrateCount = " + rateCount+ "\ntempCount = " + tempCount + "\nbpCount = " + bpCount
                        + "\nspo2Count = " + spo2Count +"\nsportCount = " + sportCount +"\ngluCount = " + gluCount);
                // syncEnd stops further blood-pressure items from being added to syncBpDataList
                // until the next sync begins.
                syncEnd = true;
                healthDataReceived = true;
                // sync base info
                boolean supportHypoxia = false;
                boolean hypoxiaSwitch = false;
                boolean supportHighHrv = false;
                boolean highHrvSwitch = false;
                int highHrvWarningValue = 0;
                boolean supportAllSleep = false;
                boolean allSleepSwitchOpen = false;
                boolean supportDateFormat = false;
                int deviceDateFormatValue = 0;

                // If the function list has not arrived yet, every support flag stays false and
                // every stored value stays 0. setBaseInfoAfterSync still runs with those defaults.
                if (mApplicationLayerFunctionPacket != null) {
                    supportHypoxia = mApplicationLayerFunctionPacket.getHypoxia() == DeviceFunctionStatus.SUPPORT;  // get support of hypoxia
                    hypoxiaSwitch = SpUtil.getHypoxiaSwitch(context);                                              // get saved hypoxetic switch status
                    supportHighHrv = mApplicationLayerFunctionPacket.getHighHrv() == DeviceFunctionStatus.SUPPORT;  // get support of high heart rate
                    highHrvSwitch = SpUtil.getHighHrvSwitch(context);                                              // get saved high heart rate switch status
                    highHrvWarningValue = SpUtil.getHighHrvValue(context);                                         // get saved high heart rate value
                    supportAllSleep = mApplicationLayerFunctionPacket.getSleepAll() == DeviceFunctionStatus.SUPPORT; // get support of all-day sleep monitoring
                    allSleepSwitchOpen = SpUtil.getAllSleepSwitch(context);                                        // get saved all-day sleep monitoring status
                    supportDateFormat = mApplicationLayerFunctionPacket.getDateFormat() == DeviceFunctionStatus.SUPPORT;//  get support of device data format
                    deviceDateFormatValue = SpUtil.getDeviceDateFormat(context);                                   // get saved date format
                }

                // sync health base info after  sync device data
                WristbandManager.getInstance(context).setBaseInfoAfterSync(supportHypoxia,
                        hypoxiaSwitch, supportHighHrv, highHrvSwitch, highHrvWarningValue,
                        supportAllSleep, allSleepSwitchOpen, supportDateFormat, deviceDateFormatValue);

                // The today-adjust request is sent after the base info is written. Its reply
                // arrives in onTodayAdjust, which finishes the sync. Without this call the
                // sync-end message would not be posted.
                WristbandManager.getInstance(context).sendTodayAdjustRequest();
            }

            @Override
            public void onHomePager(ApplicationLayerScreenStylePacket packet) {
                super.onHomePager(packet);
                Logger.i(context, tag, "onHomePager " + packet.toString());
                if (homeStyleListener != null) {
                    HomeStyle style = new HomeStyle();
                    style.setOptStatus(EScreenStyle.READ_SUCCESS);
                    style.setStyle(packet.getCurIndex());
                    style.setCount(packet.getTotal());
                    homeStyleListener.onHomeStyle(style);
                }
            }

            @Override
            public void onChargeStatus(int status) {
                super.onChargeStatus(status);

                Logger.i(context, tag, "onChargeStatus " + status);
                // The charge state is stored first, so the PwdInfo update below and later battery
                // callbacks report it.
                batteryStatus = status;
                if (batteryListener != null) {
                    batteryListener.onBatteryChargeState(status);
                }
                PwdInfo info = DeviceDataManager.getInstance().getPwdData();
                if (info != null) {
                    info.setDeviceBattery(battery);
                    info.setBatteryStatus(batteryStatus);
                    info.setBatteryValue(batteryValue);
                }
                // Status 1 is passed on as charging to a temperature measurement in progress.
                if (status == 1) {
                    if (startTemperatureMeasureListener != null) {
                        startTemperatureMeasureListener.onCharging();
                    }
                }
            }

            @Override
            public void onDeviceInfo(final ApplicationLayerDeviceInfoPacket packet) {
                super.onDeviceInfo(packet);
                Logger.i(context, tag, "onDeviceInfo " + packet.toString());
                // The device info is delivered 200 ms late, as PwdInfo with status
                // CHECK_AND_TIME_SUCCESS. It uses whatever battery values are known by then.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (connectListeners != null) {
                            PwdInfo info = new PwdInfo();
                            info.setmStatus(EPwdStatus.CHECK_AND_TIME_SUCCESS);
                            info.setDeviceNumber(packet.getDeviceNumber());
                            info.setDeviceVersionNumber(packet.getVersionCode());
                            info.setDeviceVersion(packet.getVersionName());
                            info.setDeviceTestVersion(packet.getVersionName());
                            info.setBatteryType(1);
                            info.setDeviceBattery(battery);
                            info.setBatteryValue(batteryValue);
                            info.setFontVersionCode(packet.getFontVersionCode());
                            info.setFontVersionName(packet.getFontVersionName());
                            if (backListener != null) {
                                backListener.onPwd(info);
                            }
                            for (ConnectListener listener : connectListeners) {
                                listener.onPwd(info);
                            }
                        }
                        // connectTime is 0 from the constructor, so the logged duration is
                        // meaningful only if it was set when the connection started.
                        Logger.i(context, tag, "连接时间 = " + (System.currentTimeMillis() - connectTime));
                    }
                }, 200);
            }

            @Override
            public void onDeviceStatus(ApplicationLayerDeviceStatusPacket packet) {
                super.onDeviceStatus(packet);
                Logger.i(context, tag, "onDeviceStatus");
                if (packet != null) {
                    boolean lowPowerMode = packet.getLowPower() == DeviceFunctionStatus.SUPPORT_OPEN;
                    DeviceDataManager.getInstance().setLowPower(lowPowerMode);
                }
            }

            @Override
            public void onHrpParams(ApplicationLayerHrpParamsPacket packet) {
                super.onHrpParams(packet);
                Logger.i(context, tag, "onHrpParams");
                DeviceDataManager.getInstance().setHrpParamsPacket(packet);
                DeviceOptManager.getInstance(context).setHrpParamsPacket(packet);
            }

            @Override
            public void onScreenLight(int level) {
                super.onScreenLight(level);
                Logger.i(context, tag, "onScreenLight");
                if (screenLightListener != null) {
                    // Fixed constructor values are used for the settings not read from the device.
                    // The level range is 20–100 in steps of 10.
                    ScreenLight screenLight = new ScreenLight(22, 0, 7, 0, 2, level);
                    screenLight.setMaxLevel(100);
                    screenLight.setMinLevel(20);
                    screenLight.setAuto(80);
                    screenLight.setStep(10);
                    screenLight.setStatus(EScreenLight.READ_SUCCESS);
                    screenLightListener.onScreenLight(screenLight);
                }
            }

            @Override
            public void onSwitch(ApplicationLayerSwitchPacket packet) {
                super.onSwitch(packet);
                Logger.d(context, tag, "onSwitch");
                if (connectListeners != null) {
                    SwitchSetting switchSetting = new SwitchSetting();
                    switchSetting.setStatus(ECustomStatus.READ_SUCCESS);
                    // The switch packet carries no heart-rate or blood-pressure auto flags, so
                    // those are always unsupported. Anything not open or closed maps to
                    // unsupported.
                    switchSetting.setAutoHeartDetect(EFunctionStatus.UNSUPPORT);
                    switchSetting.setAutoBpDetect(EFunctionStatus.UNSUPPORT);
                    DeviceFunctionStatus stopwatch = packet.getStopWatch();
                    DeviceFunctionStatus findPhone = packet.getFindPhone();
                    DeviceFunctionStatus autoLock = packet.getAutoLock();
                    DeviceFunctionStatus dualSlide = packet.getDualSlide();
                    DeviceFunctionStatus voice = packet.getVoiceAssistant();

                    if (stopwatch == DeviceFunctionStatus.SUPPORT_OPEN) {
                        switchSetting.setSecondsWatch(EFunctionStatus.SUPPORT_OPEN);
                    } else if (stopwatch == DeviceFunctionStatus.SUPPORT_CLOSE) {
                        switchSetting.setSecondsWatch(EFunctionStatus.SUPPORT_CLOSE);
                    } else {
                        switchSetting.setSecondsWatch(EFunctionStatus.UNSUPPORT);
                    }
                    if (findPhone == DeviceFunctionStatus.SUPPORT_OPEN) {
                        switchSetting.setFindPhoneUi(EFunctionStatus.SUPPORT_OPEN);
                    } else if (findPhone == DeviceFunctionStatus.SUPPORT_CLOSE) {
                        switchSetting.setFindPhoneUi(EFunctionStatus.SUPPORT_CLOSE);
                    } else {
                        switchSetting.setFindPhoneUi(EFunctionStatus.UNSUPPORT);
                    }
                    if (autoLock == DeviceFunctionStatus.SUPPORT_OPEN) {
                        switchSetting.setAutoLock(EFunctionStatus.SUPPORT_OPEN);
                    } else if (autoLock == DeviceFunctionStatus.SUPPORT_CLOSE) {
                        switchSetting.setAutoLock(EFunctionStatus.SUPPORT_CLOSE);
                    } else {
                        switchSetting.setAutoLock(EFunctionStatus.UNSUPPORT);
                    }
                    if (dualSlide == DeviceFunctionStatus.SUPPORT_OPEN) {
                        switchSetting.setDualSlide(EFunctionStatus.SUPPORT_OPEN);
                    } else if (dualSlide == DeviceFunctionStatus.SUPPORT_CLOSE) {
                        switchSetting.setDualSlide(EFunctionStatus.SUPPORT_CLOSE);
                    } else {
                        switchSetting.setDualSlide(EFunctionStatus.UNSUPPORT);
                    }
                    if (voice == DeviceFunctionStatus.SUPPORT_OPEN) {
                        switchSetting.setVoiceAssistant(EFunctionStatus.SUPPORT_OPEN);
                    } else if (voice == DeviceFunctionStatus.SUPPORT_CLOSE) {
                        switchSetting.setVoiceAssistant(EFunctionStatus.SUPPORT_CLOSE);
                    } else {
                        switchSetting.setVoiceAssistant(EFunctionStatus.UNSUPPORT);
                    }
                    if (backListener != null)
                        backListener.onSwitchSetting(switchSetting);

                    for (ConnectListener listener : connectListeners) {
                        listener.onSwitchSetting(switchSetting);
                    }
                }
            }

            @Override
            public void onFindPhone() {
                super.onFindPhone();
                if (findPhoneListener != null) {
                    findPhoneListener.onFindPhone();
                }
            }

            @Override
            public void onFindPhone(int status) {
                super.onFindPhone(status);
                if (findPhoneListener != null) {
                    findPhoneListener.onFindPhone(status);
                }
            }

            @Override
            public void onTimerInfo(ApplicationLayerTimerPacket packet) {
                super.onTimerInfo(packet);
                if (readTimerDataListener != null) {
                    TimerData data = new TimerData();
                    data.setOperateSuccess(true);
                    // SETTING maps to read by the app, and BEGIN and END to device-side counting.
                    // Any other option leaves the status unset.
                    if (packet.getOpt() == TimerOpt.SETTING) {
                        data.setStatus(ECountDownStatus.COUNT_READ);
                        data.setCountByApp(true);
                    } else if (packet.getOpt() == TimerOpt.BEGIN) {
                        data.setStatus(ECountDownStatus.COUNT_ING);
                        data.setCountByApp(false);
                    } else if (packet.getOpt() == TimerOpt.END) {
                        data.setStatus(ECountDownStatus.COUNT_END);
                        data.setCountByApp(false);
                    }
                    data.setOpen(packet.isShow());
                    data.setTimerSeconds(packet.getSeconds());
                    data.setCountSeconds(packet.getSeconds());
                    data.setSupportAutoCount(false);
                    data.setSupportAutoCount(false);
                    readTimerDataListener.onTimerDataChanged(data);
                }
            }


            @Override
            public void onSportRateStatus(int status) {
                super.onSportRateStatus(status);
                Logger.d(context, tag, "onSportRateStatus " + status);
                // Statuses 0 and 1 go to the start listener as stop and start. Statuses 2 and 3
                // answer a busy check and set receiveSportRate.
                if (status == 0)
                {
                    if (startSportRateListener != null) {
                        startSportRateListener.onStop();
                    }
                } else if (status == 1) {
                    if (startSportRateListener != null) {
                        startSportRateListener.onStart();
                    }
                } else if (status == 2) {
                    receiveSportRate = true;
                    if (checkSportRateListener != null) {
                        checkSportRateListener.onBusy();
                    }
                } else if (status == 3) {
                    receiveSportRate = true;
                    if (checkSportRateListener != null) {
                        checkSportRateListener.onNormal();
                    }
                }
            }

            @Override
            public void onRateList(ApplicationLayerRateListPacket packet) {
                super.onRateList(packet);
                Logger.i(context, tag, "syncDataProgress on Rate List" + packet.toString());
                healthDataReceived = true;
                scheduleCheckDataSync();
                List<ApplicationLayerRateItemPacket> items = packet.getRateList();
                if (items != null && items.size() > 0) {
                    List<OriginData> originDatas = new ArrayList<>();
                    for (int i = 0; i < items.size(); i++) {
                        ApplicationLayerRateItemPacket item = items.get(i);
                        rateCount++;
                        dataCount++;
                        // Same year offset and minute-of-day layout as the heart-rate packets. The
                        // whole list is delivered in one call after the loop.
                        int year = item.getYear() + 2000;
                        int month = item.getMonth();
                        int day = item.getDay();
                        String date = year + "-" + TimeData.getTwoStr(month) + "-" + TimeData.getTwoStr(day);
                        int minutes = item.getMinutes();
                        int hour = minutes / 60;
                        int min = minutes % 60;
                        OriginData originData = new OriginData();
                        originData.setDate(date);
                        originData.setAllPackage(items.size());
                        originData.setPackageNumber(i + 1);
                        originData.setmTime(new TimeData(year, month, day, hour, min));
                        originData.setRateValue(item.getValue());
                        originDatas.add(originData);
                    }
                    if (healthDataListener != null) {
                        healthDataListener.onRateDataList(originDatas);
                    }
                }
            }

            @Override
            public void onTodayAdjust(ApplicationLayerTodayAdjustPacket packet) {
                super.onTodayAdjust(packet);

                SDKLogger.i(true, "onTodayAdjust", "Find a sport on today adjust" + packet.toString());
                int totalStep = packet.getStepCount();
                int totalCal = packet.getCaloryCount();
                int totalDistance = packet.getDistanceCount();

                todayStep = totalStep;
                // The device reports calories and distance scaled by 1000. For example, 52340
                // becomes 52.34.
                todayCalc = totalCal / 1000f;
                todayDistance = totalDistance / 1000.0f;

                TodayStepInfoFromServiceBean serviceBean = SpUtil.getDownloadStepInfo(context);
                int todayStepCountFromService = serviceBean == null ? 0 : serviceBean.stepCount;
                int todayCalcCountFromService = serviceBean == null ? 0 : serviceBean.calCount;
                int todayDistanceCountFromService = serviceBean == null ? 0 : serviceBean.distanceCount;

                long offset = DateUtil.getDate(DateUtil.getTodayDate());
                if (ssDao == null) {
                    ssDao = new SportStepDao(context);
                }
                StepCountBean appStepInfo = ssDao.getStepCountByDate(offset, 10000);     // 应用端今日计步
                List<SportStepBean> historyData = ssDao.queryByDate(offset);
                Map<Integer, SportStepBean> mHistoryData = new HashMap<>();
                // The hour map is filled only when the query returns an empty list. Because the
                // loop then has nothing to walk, mHistoryData stays empty and is not read later in
                // this method.
                if (appStepInfo != null && historyData.isEmpty()) {
                    Collections.sort(historyData);
                    SimpleDateFormat sdf = new SimpleDateFormat("HH");
                    SimpleDateFormat sdfMin = new SimpleDateFormat("mm");
                    for (SportStepBean stepBean : historyData) {
                        if (stepBean.getTime() <= 0) {
                            continue;
                        }
                        String hour = sdf.format(new Date(stepBean.getTime()));
                        String min = sdfMin.format(new Date(stepBean.getTime()));
                        // The day is split into quarter-hour slots keyed as hour * 4, plus 2 when
                        // the minute is "30". For example, 09:30 gives 38 and 09:00 gives 36. Any
                        // minute other than "30" falls on the full hour.
                        int offsetTime = Integer.parseInt(hour) * 4 + (TextUtils.equals("30", min) ? 2 : 0);
                        mHistoryData.put(offsetTime, stepBean);
                    }
                }

                Calendar mCal = Calendar.getInstance();
                // The month is 1-based here, so 1 is added to Calendar.MONTH, which starts at 0.
                List<SportData> dataList = globalGreenDAO.loadSportDataByDate(mCal.get(Calendar.YEAR), mCal.get(Calendar.MONTH) + 1, mCal.get(Calendar.DAY_OF_MONTH));

                if (dataList != null && !dataList.isEmpty()) {

                    Map<Integer, SportData> mapSportData = new HashMap<>();
                    for (SportData data : dataList) {
                        mapSportData.put(data.getOffset(), data);
                    }

                    SportData lastSportData = null;
                    int localTotalStepCount = 0, localTotalCalorie = 0, localTotalDistance = 0;
                    for (SportData sportData : dataList) {
                        localTotalStepCount += sportData.getStepCount();
                        localTotalCalorie += sportData.getCalory();
                        localTotalDistance += sportData.getDistance();

                        // Picks the packet with the highest offset. If two packets share the same
                        // offset, the first one seen is kept.
                        if (lastSportData == null || lastSportData.getOffset() < sportData.getOffset()) {
                            lastSportData = sportData;
                        }
                    }
                    // This is the app-side step total for today minus the part that came down from
                    // the server. It is compared with the SDK's stored packets below. If nothing
                    // was downloaded, the service values are 0.
                    int appStepCount = appStepInfo.getStepSum() - todayStepCountFromService;
                    float appCalorie = appStepInfo.getCalcSum() - todayCalcCountFromService;
                    float appDistance = appStepInfo.getDistanceSum() - todayDistanceCountFromService;
                    SDKLogger.i(true, "onTodayAdjust", "appStepInfo step = " + appStepInfo.getStepSum() + ", todayStepCountFromService = " + todayStepCountFromService
                            + ", localTotalStepCount = " + localTotalStepCount + ", todayStepFromDevice = " + totalStep);

                    // Case one: the app total already equals the device total. If the SDK packets
                    // hold more steps than the app, the surplus is added onto the device figures,
                    // and the corrected totals are pushed back to the device.
                    if (appStepInfo.getStepSum() == totalStep) {
                        if (appStepCount == localTotalStepCount) {
                            SDKLogger.i(true, "onTodayAdjust", "app 数据和 SDK 数据相等");
                        } else if (appStepCount < localTotalStepCount) {
                            todayStep = totalStep + localTotalStepCount - appStepCount;
                            // Calories and distance are clamped at 0 before the division by 1000.
                            // For example, totalCal 52000 with a local surplus of 3000 gives 55.0.
                            todayCalc = Math.max(totalCal + localTotalCalorie - appCalorie, 0.0f) / 1000f;
                            todayDistance = Math.max(totalDistance + localTotalDistance - appDistance, 0.0f) / 1000f;
                            SDKLogger.i(true, "onTodayAdjust", "app 数据小于 SDK 数据, 对齐数据给设备 todayStep = " + todayStep + ", todayCalc = " + todayCalc * 1000 + ", todayDistance = " + todayDistance * 1000);
                            // The casts apply before the multiplication, so the fractional part is
                            // dropped. For example, todayDistance 3.7 is sent as 3000, not 3700.
                            WristbandManager.getInstance(context).sendSyncTodayStepCommand(todayStep, (long) todayDistance * 1000L, (long) todayCalc * 1000L);
                        } else {
                            SDKLogger.i(true, "onTodayAdjust", "app 数据 大于 SDK 数据，这个场景是 bug");
                        }
                    } else if (appStepInfo.getStepSum() < totalStep) {
                        int realStepCount = totalStep - appStepInfo.getStepSum();
                        if (appStepCount < localTotalStepCount) {
                            int stepCount = localTotalStepCount - appStepCount;
                            if (realStepCount != stepCount) {
                                if (realStepCount > stepCount) {
                                    // If the device offset is later than the last stored packet, a
                                    // new packet is stored at that offset carrying the missing
                                    // steps. Otherwise the missing steps are folded into the last
                                    // packet.
                                    if (lastSportData.getOffset() < packet.getOffset()) {
                                        int locCalorie = Math.max(totalCal - localTotalCalorie, 0);
                                        int locDistance = Math.max(totalDistance - localTotalDistance, 0);

                                        // 新增一个包
                                        SportData addSportData = new SportData(null, lastSportData.getYear(), lastSportData.getMonth(), lastSportData.getDay(), packet.getOffset(), 0, totalStep - localTotalStepCount, 0, locCalorie, locDistance, new Date(), SPWristbandConfigInfo.getUserId(context));
                                        globalGreenDAO.saveSportData(addSportData);
                                        SDKLogger.i(true, "onTodayAdjust", "lastSportData.getOffset() < packet.getOffset(), 新增一个包, id = , step = " + lastSportData.getStepCount());
                                    } else {
                                        // The last packet keeps its own steps plus the gap. For
                                        // example, device 8000, local 7400 and last packet 120
                                        // give 720.
                                        int locStepCount = totalStep - localTotalStepCount + lastSportData.getStepCount();
                                        int locCalorie = Math.max(totalCal - localTotalCalorie + lastSportData.getCalory(), 0);
                                        int locDistance = Math.max(totalDistance - localTotalDistance + lastSportData.getDistance(), 0);
                                        lastSportData.setStepCount(locStepCount);
                                        lastSportData.setCalory(locCalorie);
                                        lastSportData.setDistance(locDistance);
                                        globalGreenDAO.saveSportData(lastSportData);
                                        SDKLogger.i(true, "onTodayAdjust", "lastSportData.getOffset() >= packet.getOffset(), 更新最后一个包, id = " + lastSportData.getId() + ", step = " + lastSportData.getStepCount());
                                    }
                                } else {
                                    SDKLogger.i(true, "onTodayAdjust", "此时为异常情况，SDK 内部记录不应该更多");
                                }
                            }
                        } else {
                            // Here the SDK packets do not exceed the app surplus, so the gap is
                            // measured against the app total instead of the packet sum. It is then
                            // written into the last packet.
                            int locStepCount = totalStep - appStepInfo.getStepSum() + lastSportData.getStepCount();
                            int locCalorie = Math.max(totalCal - (int) appStepInfo.getCalcSum() + lastSportData.getCalory(), 0);
                            int locDistance = Math.max(totalDistance - (int) appStepInfo.getDistanceSum() + lastSportData.getDistance(), 0);
                            lastSportData.setStepCount(locStepCount);
                            lastSportData.setCalory(locCalorie);
                            lastSportData.setDistance(locDistance);
                            globalGreenDAO.saveSportData(lastSportData);
                            SDKLogger.i(true, "onTodayAdjust", "realStepCount > localTotalStepCount, 更新最后一个包, id = " + lastSportData.getId() + ", step = " + lastSportData.getStepCount());
                        }
                    } else {
                        SDKLogger.i(true, "onTodayAdjust", "app 今天的步数总和 大于 设备步数，这个不可能出现，因为同步前会设置自己的步数给设备，所以只可能出现设备比 app 大或者相等");
                    }
                } else {
                    SDKLogger.i(true, "onTodayAdjust", "sportDataList == null || sportDataList.isEmpty()");
                }


                // This runs whatever branch was taken above. The end-of-sync message follows 200
                // ms later.
                queryLocalTotal();

                // SYNC_DATA_END is sent only from here, after the today-adjust reply, and not from
                // onSyncDataEnd itself.
                handler.sendEmptyMessageDelayed(SYNC_DATA_END, 200);
            }

            @Override
            public void onTemperatureData(ApplicationLayerHrpPacket packet) {
                super.onTemperatureData(packet);
                Logger.i(context, tag, "syncDataProgress on temperature data" + packet.toString());
                healthDataReceived = true;
                scheduleCheckDataSync();
                // packet is read without a null check, unlike the step and heart-rate handlers.
                Logger.i(context, tag, "packet  date = " + packet.getYear() + ":" + packet.getMonth() + ":" + packet.getDay());
                int year = packet.getYear() + 2000;
                int month = packet.getMonth();
                int day = packet.getDay();
                String date = year + "-" + TimeData.getTwoStr(month) + "-" + TimeData.getTwoStr(day);
                List<ApplicationLayerHrpItemPacket> items = packet.getHrpItems();
                // Every item, including animation frames, is posted as a live temperature value.
                // Only non-animation items are turned into stored beans.
                for (int i = 0; i < items.size(); i++) {
                    ApplicationLayerHrpItemPacket item = items.get(i);
                    Message msg = new Message();
                    TemperatureData data = new TemperatureData();
                    data.setTemperature(item.getTemperature());
                    data.setWearStatus(item.isWearStatus());
                    data.setAdjustStatus(item.isAdjustStatus());
                    // Temperature and most replies are sent to the handler as messages, so
                    // listeners are handled on the handler's thread rather than the SDK's.
                    msg.what = MSG_START_TEMPERATURE_VALUE;
                    msg.obj = data;
                    handler.sendMessage(msg);

                    if (item.isAnimationStatus()) continue;
                    int minutes = item.getMinutes();
                    int hour = minutes / 60;
                    int min = minutes % 60;
                    long time = DateUtil.getTime(date + " " + TimeData.getTwoStr(hour) + ":" + TimeData.getTwoStr(min));
                    TemperatureBean temperatureBean = new TemperatureBean();
                    temperatureBean.setDate(DateUtil.getDate(date));
                    temperatureBean.setTime(time);
                    temperatureBean.setTemperature(item.getTemperature());
                    temperatureBean.setWearStatus(item.isWearStatus());
                    temperatureBean.setAdjustStatus(item.isAdjustStatus());
                    temperatureBean.setOriginValue(item.getTempOriginValue());
                    temperatureBean.setUploaded(0);
                    if (healthDataListener != null) {
                        healthDataListener.onTemperatureData(temperatureBean);
                    }
                }
            }

            @Override
            public void onTemperatureList(ApplicationLayerRateListPacket packet) {
                super.onTemperatureList(packet);
                Logger.i(context, tag, "syncDataProgress on temperature data list" + packet.toString());
                healthDataReceived = true;
                scheduleCheckDataSync();
                List<ApplicationLayerRateItemPacket> items = packet.getRateList();
                if (items != null && items.size() > 0) {
                    List<TemperatureBean> beans = new ArrayList<>();
                    for (int i = 0; i < items.size(); i++) {
                        ApplicationLayerRateItemPacket item = items.get(i);
                        // Animation items are skipped, so the list handed on can be shorter than
                        // the packet's item count.
                        if (item.isAnimationStatus()) continue;
                        int year = item.getYear() + 2000;
                        int month = item.getMonth();
                        int day = item.getDay();
                        String date = year + "-" + TimeData.getTwoStr(month) + "-" + TimeData.getTwoStr(day);
                        int minutes = item.getMinutes();
                        int hour = minutes / 60;
                        int min = minutes % 60;
                        long time = DateUtil.getTime(date + " " + TimeData.getTwoStr(hour) + ":" + TimeData.getTwoStr(min));
                        TemperatureBean temperatureBean = new TemperatureBean();
                        temperatureBean.setDate(DateUtil.getDate(date));
                        temperatureBean.setTime(time);
                        temperatureBean.setTemperature(item.getTemperature());
                        temperatureBean.setWearStatus(item.isWearStatus());
                        temperatureBean.setAdjustStatus(item.isAdjustStatus());
                        temperatureBean.setOriginValue(item.getTempOriginValue());
                        temperatureBean.setUploaded(0);
                        beans.add(temperatureBean);
                    }

                    if (healthDataListener != null) {
                        healthDataListener.onTemperatureList(beans);
                    }
                } else {
                    Logger.d(context, tag, "items = null");
                }
            }

            @Override
            public void onTemperatureMeasureStatus(int status) {
                super.onTemperatureMeasureStatus(status);
                Logger.i(context, tag, "on temperature measure status " + status);
                Message msg = new Message();
                msg.what = MSG_CHECK_TEMPERATURE_STATUS;
                msg.obj = status;
                handler.sendMessage(msg);
            }

            @Override
            public void onTemperatureMeasureSetting(ApplicationLayerTemperatureControlPacket packet) {
                super.onTemperatureMeasureSetting(packet);
                Logger.i(context, tag, "on temperature measure setting ");
                Message msg = new Message();
                msg.what = MSG_READ_TEMPERATURE_RSP;
                msg.obj = packet;
                handler.sendMessage(msg);
            }

            @Override
            public void onFacCmdTodaySleep(ApplicationLayerTodaySleepPacket packet) {
                super.onFacCmdTodaySleep(packet);
                Logger.i(context, tag, "onFacCmdTodaySleep = " + packet.toString());
                Message msg = new Message();
                msg.what = MSG_READ_TODAY_SLEEP_RSP;
                msg.obj = packet;
                handler.sendMessage(msg);
            }

            @Override
            public void onHeartRateValue(int bpm) {
                super.onHeartRateValue(bpm);
            }

            @Override
            public void onDebugDataReceiver(byte[] debugData) {
                super.onDebugDataReceiver(debugData);
                Logger.i(context, tag, "debug data receive");
                FileUtil.appendToFile(context, "\n" + DateUtil.toTime2(DateUtil.getCurTime()) + " " + DataConverter.bytes2Hex(debugData), DateUtil.getTodayDate() + "debugData.txt");
            }

            @Override
            public void onFacCmdHistoryIndex(byte[] historyIndex) {
                super.onFacCmdHistoryIndex(historyIndex);
                Logger.i(context, tag, "onFacCmdHistoryIndex" + DataConverter.bytes2Hex(historyIndex));
            }

            @Override
            public void onBpList(ApplicationLayerBpListPacket packet) {
                super.onBpList(packet);
                Logger.i(context, tag, "syncDataProgress onBpList" + packet.toString());
                healthDataReceived = true;
                scheduleCheckDataSync();
                // The counters go up once per list packet, not once per item inside it.
                dataCount++;
                bpCount++;
                if (packet != null) {
                    List<ApplicationLayerBpListItemPacket> packetList = packet.getBpListItemPackets();
                    if (packetList != null && packetList.size() > 0) {
                        if (bpTotalList == null) {
                            bpTotalList = new ArrayList<>();
                        }
                        bpTotalList.addAll(packetList);
                    }
                }
            }

            @Override
            public void onBp2Control(ApplicationLayerBp2ControlPacket packet) {
                super.onBp2Control(packet);
                Message msg = new Message();
                msg.what = MSG_READ_BP2_CONTROL_RSP;
                msg.obj = packet;
                handler.sendMessage(msg);
            }

            @Override
            public void onSleepAllSwitch(boolean isOpen) {
                super.onSleepAllSwitch(isOpen);
                Message msg = new Message();
                msg.what = MSG_READ_SLEEP_ALL_SWITCH_RSP;
                msg.obj = isOpen;
                handler.sendMessage(msg);
            }

            @Override
            public void onHypoxiaSwitch(boolean isOpen) {
                super.onHypoxiaSwitch(isOpen);
                Message msg = new Message();
                msg.what = MSG_READ_HYPOXIA_SWITCH_RSP;
                msg.obj = isOpen;
                handler.sendMessage(msg);
            }

            @Override
            public void onHighHeartRateSwitch(ApplicationLayerHighHeartRatePacket packet) {
                super.onHighHeartRateSwitch(packet);
                Message msg = new Message();
                msg.what = MSG_READ_HIGH_HEART_RATE_SWITCH_RSP;
                msg.obj = packet;
                handler.sendMessage(msg);
            }

            @Override
            public void onDeviceDateFormat(int mode) {
                super.onDeviceDateFormat(mode);
                Message msg = new Message();
                msg.what = MSG_READ_DATE_FORMAT_RSP;
                msg.obj = new DeviceDateFormat(mode);
                handler.sendMessage(msg);
            }

            @Override
            public void onMusicPlay() {
                super.onMusicPlay();
                handler.sendEmptyMessage(MSG_MUSIC_PLAY);
            }

            @Override
            public void onMusicPause() {
                super.onMusicPause();
                handler.sendEmptyMessage(MSG_MUSIC_PAUSE);
            }

            @Override
            public void onMusicToggle() {
                super.onMusicToggle();
                handler.sendEmptyMessage(MSG_MUSIC_TOGGLE);
            }

            @Override
            public void onMusicPre() {
                super.onMusicPre();
                handler.sendEmptyMessage(MSG_MUSIC_PRE);
            }

            @Override
            public void onMusicNext() {
                super.onMusicNext();
                handler.sendEmptyMessage(MSG_MUSIC_NEXT);
            }

            @Override
            public void onMusicVolumeUp() {
                super.onMusicVolumeUp();
                handler.sendEmptyMessage(MSG_MUSIC_UP);
            }

            @Override
            public void onMusicVolumeDown() {
                super.onMusicVolumeDown();
                handler.sendEmptyMessage(MSG_MUSIC_DOWN);
            }

            @Override
            public void onSilenceUpgradeModel(int status) {
                super.onSilenceUpgradeModel(status);
                Logger.d(context, tag, "onSilenceUpgradeModel " + status);
                Message msg = new Message();
                // The status is posted under the SUCCESS code; the handler reads the value to
                // decide.
                msg.what = MSG_SILENCE_UPGRADE_SUCCESS;
                msg.obj = status;
                handler.sendMessage(msg);
            }

            @Override
            public void onCustomUiSetting(ApplicationLayerCustomUiPacket packet) {
                super.onCustomUiSetting(packet);
                Logger.d(context, tag, "onCustomUiSetting");
                Message msg = new Message();
                msg.what = MSG_CUSTOM_UI_SUCCESS;
                msg.obj = packet;
                handler.sendMessage(msg);
            }

            @Override
            public void onSilenceOtaStatus(int status) {
                super.onSilenceOtaStatus(status);
                Logger.i(context, tag, "onSilenceOtaStatus =" + status);
                Message msg = new Message();
                msg.what = MSG_CHECK_SILENCE_STATUS_SUCCESS;
                msg.obj = status;
                handler.sendMessage(msg);
            }

            @Override
            public void onSpo2DataReceive(final ApplicationLayerSpo2Packet packet) {
                super.onSpo2DataReceive(packet);
                Logger.i(context, tag, "syncDataProgress onSpo2DataReceive =" + packet.toString());
                healthDataReceived = true;
                scheduleCheckDataSync();
                Spo2hData spo2HData = new Spo2hData();
                spo2HData.setDeviceState(EDeviceStatus.FREE);
                spo2HData.setChecking(false);
                spo2HData.setValue(packet.getmCurValue());

                // Packets are buffered and counted only after onSyncDataBegin has created the
                // list. Live readings before any sync still reach the UI message and the listener.
                if (spo2Packets != null) {
                    spo2Packets.add(packet);
                    spo2Count++;
                    dataCount++;
                }

                Message msg = new Message();
                msg.what = MSG_START_TEST_SPO2_RSP;
                msg.obj = spo2HData;
                handler.sendMessage(msg);
                if (startSpo2Listener != null) {
                    startSpo2Listener.onTestSpo2(packet);
                }
            }

            @Override
            public void onSpo2MeasureStatus(int status) {
                super.onSpo2MeasureStatus(status);
                Message msg = new Message();
                msg.what = MSG_START_TEST_SPO2_STATUS;
                msg.obj = status;
                handler.sendMessage(msg);
            }

            @Override
            public void onCusStatus(int status) {
                super.onCusStatus(status);
                Logger.d(context, tag, "onCusStatus " + status);
                Message msg = new Message();
                msg.what = MSG_CUS_STATUS_RSP;
                msg.obj = status;
                handler.sendMessage(msg);
            }

            @Override
            public void requestSpo2Continuous(boolean isSwitch, int frequency) {
                super.requestSpo2Continuous(isSwitch, frequency);
                Logger.d(context, tag, "requestSpo2Continuous enable=" + isSwitch + "\tinterval=" + frequency);
                Message msg = new Message();
                msg.what = MSG_SPO2_CONTINUOUS_RSP;
                // The switch state goes in obj and the interval in arg1.
                msg.obj = isSwitch;
                msg.arg1 = frequency;
                handler.sendMessage(msg);
            }

            @Override
            public void onReadHealthDataPacket(ApplicationLayerReadHealthPacket packet) {
                super.onReadHealthDataPacket(packet);
                Message msg = new Message();
                msg.what = MSG_READ_HEALTH_RSP;
                msg.obj = packet;
                handler.sendMessage(msg);
            }

            @Override
            public void onAddressBookToDevice(int switchState) {
                super.onAddressBookToDevice(switchState);
                Message msg = new Message();
                msg.what = MSG_SET_ADDRESS_BOOK_RSP;
                msg.obj = switchState;
                handler.sendMessage(msg);
            }

            @Override
            public void onSOSNumberToDevice(int switchState) {
                super.onSOSNumberToDevice(switchState);
                Message msg = new Message();
                msg.what = MSG_SET_SOS_NUMBER_RSP;
                msg.obj = switchState;
                handler.sendMessage(msg);
            }

            @Override
            public void onRtkHrvDataRsp(ApplicationLayerRtkHrvPacket packet) {
                super.onRtkHrvDataRsp(packet);
                Logger.i(context, tag, "syncDataProgress onRtkHrvDataRsp = " + packet.toString());
                healthDataReceived = true;
                scheduleCheckDataSync();
                dataCount++;
                rateCount++;
                Message msg = new Message();
                msg.what = MSG_RTK_HRV_DATA_RSP;
                msg.obj = packet;
                handler.sendMessage(msg);
            }

            @Override
            public void onAudioSwitchRsp(int status) {
                super.onAudioSwitchRsp(status);
                Message msg = new Message();
                msg.what = MSG_AUDIO_SWITCH_RSP;
                msg.obj = status;
                handler.sendMessage(msg);
            }

            @Override
            public void onGluDataRes(ApplicationLayerGLUPacket packet) {
                super.onGluDataRes(packet);
                Logger.i(context, tag, "syncDataProgress onGluDataRes " + packet.toString());
                healthDataReceived = true;
                scheduleCheckDataSync();
                dataCount++;
                gluCount++;
                Message msg = new Message();
                msg.what = MSG_GLU_DATA_RESULT;
                msg.obj = packet;
                handler.sendMessage(msg);
            }

            @Override
            public void onGluTestDis() {
                super.onGluTestDis();
                handler.sendEmptyMessage(MSG_GLU_TEST_DIS);
            }

            @Override
            public void onPrivateGlu(int height, int low) {
                super.onPrivateGlu(height, low);
                if (gluResultListener != null) {
                    gluResultListener.onPrivateResult(height, low);
                }
            }

            @Override
            public void onUnitRes(ApplicationLayerUnitPacket packet) {
                super.onUnitRes(packet);
                Message msg = new Message();
                msg.what = MSG_UNIT_RESULT;
                msg.obj = packet;
                handler.sendMessage(msg);
            }
        };
        // The SDK callback is registered only after it has been fully built.
        initCallBack();
        // Set last. onTodayAdjust uses it, so no today-adjust reply should arrive before the
        // constructor returns.
        globalGreenDAO = GlobalGreenDAO.getInstance();
    }

    public void setSyncSwitchListener(DeviceSyncSwitchListener listener) {
        syncSwitchListener = listener;
    }

    private String getUserID() {
        final UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        // Lookup order is logged-in user, then visitor record, then "visitor" if neither exists. A
        // visitor whose ID is still "visitor" is given the device IMEI instead.
        String userID = "visitor";
        if (uirb != null) {
            userID = uirb.getUserID();
        } else {
            VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
            if (virb != null) {
                Logger.i(context, tag, "virb not null");
                userID = virb.getUserID();
                if (userID.equals("visitor")) {
                    Logger.i(context, tag, "virb is visit");
                    userID = ImeiHelper.getIMEI(context);
                }
            } else {
                Logger.i(context, tag, "virb is null");
            }
        }
        Logger.i(context, tag, "user id  = " + userID);
        return userID;
    }

    private synchronized void scheduleCheckDataSync() {
        // Any pending check is cancelled first, so at most one sync timeout is ever queued.
        if (syncDataTimer != null) {
            syncDataTimer.cancel();
            Logger.i(context, tag, "scheduleCheckDataSync cancel timer");
        }
        syncDataTimer = new Timer();

        syncDataTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timeout message is posted only if the sync has not ended and no health data
                // arrived within 15 seconds.
                if (!syncEnd) {
                    if (!healthDataReceived) {
                        Logger.i(context, tag, "scheduleCheckDataSync sync health data time out");
                        handler.sendEmptyMessage(56);
                    }
                }
            }
        }, 15000);
        Logger.i(context, tag, "scheduleCheckDataSync schedule timer");
        // The flag is cleared after scheduling, so data counts only if it arrives after this call.
        healthDataReceived = false;
    }

    private void scheduleCheckSportRate() {
        // The timer is reused and never cancelled here, so each call queues another independent
        // 5-second check.
        if (checkSportRateTimer == null) {
            checkSportRateTimer = new Timer();
        }
        checkSportRateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This reads the flag when the task runs, not when it was scheduled, so a rate
                // received in the meantime suppresses the message.
                if (!receiveSportRate) {
                    Logger.i(context, tag, "wait check sport rate no response");
                    handler.sendEmptyMessage(54);
                }
            }
        }, 5000);
    }

    /**
     * 16进制数字字符串转化为10进制数字
     */
    public static String hexToDec(String hex) {
        // "ff" gives "255". BigInteger handles values longer than a long, and a non-hex string
        // throws NumberFormatException.
        return new BigInteger(hex, 16).toString(10);
    }

    /**
     * 字节数组转换为int类型
     */
    public static int byteToInt(byte[] b) {
        // Bytes are read big-endian and masked to avoid sign extension: {0x01, 0x02} gives 258.
        // With more than four bytes the leading ones are shifted out, and an empty array gives 0.
        int mask = 0xff;
        int temp = 0;
        int res = 0;
        for (int i = 0; i < b.length; i++) {
            res <<= 8;
            temp = b[i] & mask;
            res |= temp;
        }
        return res;
    }

    public void setEcgToDeviceListener(EcgToDeviceListener listener) {
        ecgToDeviceListener = listener;
    }

    public void stopEcgToDeviceListener() {
        ecgToDeviceListener = null;
    }

    public void stopTestGluListener() {
        gluListener = null;
    }

    private void initCallBack() {
        // The callback is registered on the shared wristband manager instance for this context.
        WristbandManager.getInstance(context).registerCallback(callback);
    }

    private void todaySleepAdjust() {
        Logger.i(context, tag, "todaySleepAdjust");
        long date = DateUtil.getDate(DateUtil.getTodayDate());
        int year = DateUtil.getYear(date);
        int month = DateUtil.getMonth(date);
        int day = DateUtil.getDay(date);
        Logger.i(context, tag, " year = " + year + " month = " + month + " day = " + day);
        List sleepModelList = globalGreenDAO.loadSleepDataByDateSpec(year, month, day);
        List<SleepFilterData> todaySleepFilstData = SleepFilter.filter(year, month, day, sleepModelList);
        List<SleepFilterData> newTodayFilterData = SleepFilter.filterBeginAndEnd(todaySleepFilstData);
        TodaySleep sleep = new TodaySleep();

        // Fewer than three filtered entries, or no data, produce a record with every field zero.
        if (newTodayFilterData != null && newTodayFilterData.size() > 2) {
            Logger.i(context, tag, "sleep size = " + newTodayFilterData.size());
            List<SleepDurationInfo> sleepDurationInfoList = new ArrayList<>();
            int lightSleepMinutes = 0;
            int deepSleepMinutes = 0;
            int soberSleepCount = 0;
            int fallSleepMinutesOfDay = 0;
            int firstDurationMinutes = 0;
            int wakeUpMinutesOfDay = 0;
            for (int i = 0; i < newTodayFilterData.size(); i++) {
                SleepFilterData sleepFilterData = newTodayFilterData.get(i);
                Logger.i(context, tag, "sleep data  = " + sleepFilterData.toString());
                int type = sleepFilterData.getMode();
                //时分转为分钟为单位
                int nowSleepTimeMinutes = sleepFilterData.getMinutesAxes();
                int durationMinutes;
                if (i == 0) {
                    fallSleepMinutesOfDay = sleepFilterData.getMinutes();
                    // Each entry's duration runs up to the next entry's axis minute, so the first
                    // and middle entries need a following entry; fewer than three entries falls
                    // through to the all-zero result.
                    durationMinutes = newTodayFilterData.get(i + 1).getMinutesAxes() - nowSleepTimeMinutes;
                    firstDurationMinutes = durationMinutes;
                } else if (i == newTodayFilterData.size() - 1) {
                    // The last entry has no successor in the trimmed list, so its end is taken
                    // from the first awake entry in the untrimmed list at or after its minute. If
                    // none is found, its duration is 0 and wake-up is its own start minute.
                    int position = SleepFilter.getFirstAwakeIndex(todaySleepFilstData, sleepFilterData.getMinutes());
                    if (position >= 0 && position < todaySleepFilstData.size()) {
                        SleepFilterData SleepFilterData = todaySleepFilstData.get(position);
                        durationMinutes = SleepFilterData.getMinutesAxes() - nowSleepTimeMinutes;
                        wakeUpMinutesOfDay = SleepFilterData.getMinutes();
                    } else {
                        wakeUpMinutesOfDay = sleepFilterData.getMinutes();
                        durationMinutes = 0;
                    }
                } else {
                    durationMinutes = newTodayFilterData.get(i + 1).getMinutesAxes() - nowSleepTimeMinutes;
                }

                if (type == 0x01) {
                    lightSleepMinutes += durationMinutes;
                    SleepDurationInfo sleepDurationInfo = new SleepDurationInfo(2, durationMinutes);
                    sleepDurationInfoList.add(sleepDurationInfo);
                } else if (type == 0x02) {
                    deepSleepMinutes += durationMinutes;
                    SleepDurationInfo sleepDurationInfo = new SleepDurationInfo(3, durationMinutes);
                    sleepDurationInfoList.add(sleepDurationInfo);
                } else if (type == 0x03) {
                    // Awake segments add to a count, not to a minute total, and are recorded with
                    // their duration under code 4.
                    soberSleepCount += 1;
                    SleepDurationInfo sleepDurationInfo = new SleepDurationInfo(4, durationMinutes);
                    sleepDurationInfoList.add(sleepDurationInfo);
                }
            }

            int quality = 0;
            DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
            boolean sleepQuality = false;
            if (functionDeviceSupportData != null) {
                sleepQuality = functionDeviceSupportData.getSleepQuality2() == EFunctionStatus.SUPPORT ? true : false;
            }
            // The second quality formula is used only when the device reports SleepQuality2 as
            // supported. A missing function record falls back to the first formula, which also
            // weighs the first segment's length.
            if (sleepQuality) {
                quality = getSleepQuality2(lightSleepMinutes + deepSleepMinutes, deepSleepMinutes, soberSleepCount);
            } else {
                quality = getSleepQuality(firstDurationMinutes, deepSleepMinutes, lightSleepMinutes + deepSleepMinutes, soberSleepCount);
            }

            sleep.setLightMinutes(lightSleepMinutes);
            sleep.setDeepMinutes(deepSleepMinutes);
            sleep.setQuality(quality);
            // Axis minutes can run past midnight, so both times are wrapped into one day: 1500 %
            // 1440 = 60, which is 01:00.
            sleep.setFallSleepMinute(fallSleepMinutesOfDay % 1440);
            sleep.setWakeUpMinute(wakeUpMinutesOfDay % 1440);

        } else {
            Logger.i(context, tag, "sleep size = 0 ");
            sleep.setLightMinutes(0);
            sleep.setDeepMinutes(0);
            sleep.setQuality(0);
            sleep.setFallSleepMinute(0);
            sleep.setWakeUpMinute(0);
        }
        Logger.i(context, tag, "todaySleepAdjust = " + sleep.toString());

        // The result is sent even when every field is zero, and both send outcomes are ignored.
        setSleepAdjust(sleep, new SleepAdjustListener() {
            @Override
            public void onSendSuccess() {
            }

            @Override
            public void onSendFail() {
            }
        });
    }

    /**
     * Builds the sync results for the last watchDay days, counting back from today, and reports
     * them in a fixed order: sleep per day, then onSleepDataComplete, then blood pressure as
     * 10-minute slots, then sport per day as half-hour slots, then the heart rate, temperature,
     * spo2 and base-data callbacks, and last queryTodayTotal. With watchDay at 0 both day loops
     * are skipped, but every completion callback still fires.
     */
    private void checkData() {
        String today = DateUtil.getTodayDate();
        Logger.i(context, tag, "today = " + today + "watchDay = " + watchDay);
        for (int i = 0; i < watchDay; i++) {
            String date = DateUtil.getDateByDate(today, -i);
            long millis = DateUtil.getDate(date);
            int year = DateUtil.getYear(millis);
            int month = DateUtil.getMonth(millis);
            int day = DateUtil.getDay(millis);
            Logger.i(context, tag, " year = " + year + " month = " + month + " day = " + day);
            List<SleepFilterData> sleepFilterDataList = SleepFilter.filter(year, month, day, globalGreenDAO.loadSleepDataByDateSpec(year, month, day));
            List<SleepFilterData> sleepFilterDataList2 = SleepFilter.filterBeginAndEnd(sleepFilterDataList);
            // More than two entries are needed: the first and middle entries read their duration
            // from the entry after them (i1 + 1), and the last entry is handled on its own. A
            // night with one or two filtered entries is reported only in the log.
            if (sleepFilterDataList2 != null && sleepFilterDataList2.size() > 2) {
                Logger.i(context, tag, "sleep size = " + sleepFilterDataList2.size());
                Sleep sleep = new Sleep();
                List<SleepDurationInfo> oneSleLineList = new ArrayList<>();
                String sleepUp = "";
                String sleepDown = "";
                int allSleepTime = 0;
                int wakeCount = 0;
                int deepSleepTime = 0;
                int lowSleepTime = 0;
                int longestSleepTime = 0;
                for (int i1 = 0; i1 < sleepFilterDataList2.size(); i1++) {
                    SleepFilterData sleepFilterData = sleepFilterDataList2.get(i1);
                    Logger.i(context, tag, "不过滤数据：sleep data  = " + sleepFilterData.toString());
                    int mode = sleepFilterData.getMode();
                    int duration = 0;
                    int minutes = sleepFilterData.getMinutes();
                    int hour = minutes / 60;
                    // Minutes can go past one day's worth, so the hour wraps. For example, 1530
                    // minutes gives hour 25, which becomes 1, with mins 30, so the time reads
                    // 01:30. The date printed next to it is the entry's own year, month and day.
                    hour = hour % 24;
                    int mins = minutes % 60;

                    int minutesAxes = sleepFilterData.getMinutesAxes();
                    if (i1 == 0) {
                        sleepDown = TimeData.getTwoStr(sleepFilterData.getYear()) + "-" + TimeData.getTwoStr(sleepFilterData.getMonth()) + "-" + TimeData.getTwoStr(sleepFilterData.getDay()) + " " + TimeData.getTwoStr(hour) + ":" + TimeData.getTwoStr(mins);
                        // Durations are differences on the minutes axis, not on getMinutes, so a
                        // span that crosses midnight still gives a positive length.
                        duration = sleepFilterDataList2.get(i1 + 1).getMinutesAxes() - minutesAxes;
                        // longestSleepTime is only ever the length of the first segment. Only
                        // getSleepQuality reads it.
                        longestSleepTime = duration;
                    } else if (i1 == sleepFilterDataList2.size() - 1) {
                        // The last filtered entry has no next entry, so its length runs to the
                        // first awake entry in the unfiltered list. If no such index is in range,
                        // its duration stays 0 and the wake-up time is the last entry's own time.
                        int firstAwakeIndex = SleepFilter.getFirstAwakeIndex(sleepFilterDataList, sleepFilterData.getMinutes());
                        if (firstAwakeIndex >= 0 && firstAwakeIndex < sleepFilterDataList.size()) {
                            SleepFilterData sleepFilterData1 = sleepFilterDataList.get(firstAwakeIndex);
                            duration = sleepFilterData1.getMinutesAxes() - minutesAxes;
                            int minutes1 = sleepFilterData1.getMinutes();
                            int hour1 = minutes1 / 60;
                            hour1 = hour1 % 24;
                            int mins1 = minutes1 % 60;
                            sleepUp = TimeData.getTwoStr(sleepFilterData1.getYear()) + "-" + TimeData.getTwoStr(sleepFilterData1.getMonth()) + "-" + TimeData.getTwoStr(sleepFilterData1.getDay()) + " " + TimeData.getTwoStr(hour1) + ":" + TimeData.getTwoStr(mins1);
                        } else {
                            sleepUp = TimeData.getTwoStr(sleepFilterData.getYear()) + "-" + TimeData.getTwoStr(sleepFilterData.getMonth()) + "-" + TimeData.getTwoStr(sleepFilterData.getDay()) + " " + TimeData.getTwoStr(hour) + ":" + TimeData.getTwoStr(mins);
                        }
                    } else {
                        duration = sleepFilterDataList2.get(i1 + 1).getMinutesAxes() - minutesAxes;
                    }
                    // Mode 1 counts toward light and total sleep, and mode 2 toward deep and total
                    // sleep. Mode 3 adds a wake count but no sleep time. Any other mode adds
                    // nothing, not even a line entry.
                    if (mode == 1) {
                        allSleepTime += duration;
                        lowSleepTime += duration;
                        oneSleLineList.add(new SleepDurationInfo(2, duration));
                    } else if (mode == 2) {
                        deepSleepTime += duration;
                        allSleepTime += duration;
                        oneSleLineList.add(new SleepDurationInfo(3, duration));
                    } else if (mode == 3) {
                        oneSleLineList.add(new SleepDurationInfo(4, duration));
                        wakeCount++;
                    }
                }
                sleep.setDate(date);
                sleep.setCali_flag(0);
                sleep.setWakeCount(wakeCount);
                sleep.setDeepSleepTime(deepSleepTime);
                sleep.setLowSleepTime(lowSleepTime);
                sleep.setAllSleepTime(allSleepTime);
                sleep.setSleepLine("");
                sleep.setOneSleLine(new Gson().toJson(oneSleLineList));
                sleep.setSpan(1);
                Logger.i(context, tag, "sleepDown = " + sleepDown + "sleepUp = " + sleepUp);
                // sleepUp and sleepDown are always set by this point, because the list has at
                // least three entries and so both the first-entry and last-entry branches have
                // run.
                long sleepDownTime = DateUtil.getTime(sleepDown);
                TimeData sleepDownTimeData = new TimeData(DateUtil.getYear(sleepDownTime), DateUtil.getMonth(sleepDownTime), DateUtil.getDay(sleepDownTime), DateUtil.getHour(sleepDownTime), DateUtil.getMinute(sleepDownTime));
                sleep.setSleepDown(sleepDownTimeData);
                long sleepUpTime = DateUtil.getTime(sleepUp);
                TimeData sleepUpTimeData = new TimeData(DateUtil.getYear(sleepUpTime), DateUtil.getMonth(sleepUpTime), DateUtil.getDay(sleepUpTime), DateUtil.getHour(sleepUpTime), DateUtil.getMinute(sleepUpTime));
                sleep.setSleepUp(sleepUpTimeData);
                DeviceFunction deviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                // Without function data from DeviceDataManager, the older getSleepQuality formula
                // is used.
                boolean isSleepQuality2 = deviceSupportData != null && deviceSupportData.getSleepQuality2() == EFunctionStatus.SUPPORT;
                sleep.setSleepQulity(
                        isSleepQuality2 ?
                                getSleepQuality2(deepSleepTime + lowSleepTime, deepSleepTime, wakeCount)
                                : getSleepQuality(longestSleepTime, deepSleepTime, deepSleepTime + lowSleepTime, wakeCount));
                Logger.i(context, tag, "sleep data = " + sleep.toString());
                healthDataListener.onSleepDataChange(sleep);
            } else {
                Logger.i(context, tag, "不过滤数据：sleep size = 0 ");
            }
        }
        healthDataListener.onSleepDataComplete();

        // Only one blood pressure source is used: the per-item sync list when it holds data,
        // otherwise bpTotalList.
        if (syncBpDataList != null && !syncBpDataList.isEmpty()) {
            Collections.sort(syncBpDataList, new Comparator<ApplicationLayerBpItemPacket>() {
                @Override
                public int compare(ApplicationLayerBpItemPacket o1, ApplicationLayerBpItemPacket o2) {
                    // The device sends a two-digit year, so 2000 is added. Both sides are rebuilt
                    // as "yyyy-MM-dd HH:mm" strings and compared as parsed times, giving ascending
                    // order.
                    int year1 = o1.getYear() + 2000;
                    int month1 = o1.getMonth();
                    int day1 = o1.getDay();
                    int minutes1 = o1.getmMinutes();
                    int hour1 = minutes1 / 60;
                    int min1 = minutes1 % 60;
                    String time1String = year1 + "-" + TimeData.getTwoStr(month1) + "-" + TimeData.getTwoStr(day1) + " " + TimeData.getTwoStr(hour1) + ":" + TimeData.getTwoStr(min1);
                    long timeLong1 = DateUtil.getTime(time1String);

                    int year2 = o2.getYear() + 2000;
                    int month2 = o2.getMonth();
                    int day2 = o2.getDay();
                    int minutes2 = o2.getmMinutes();
                    int hour2 = minutes2 / 60;
                    int min2 = minutes2 % 60;
                    String time2String = year2 + "-" + TimeData.getTwoStr(month2) + "-" + TimeData.getTwoStr(day2) + " " + TimeData.getTwoStr(hour2) + ":" + TimeData.getTwoStr(min2);
                    long timeLong2 = DateUtil.getTime(time2String);
                    // 升序排列
                    return Long.compare(timeLong1, timeLong2);
                }
            });
            List<HalfHourBpData> halfHourBpDataList = new ArrayList<>();
            Long curTime = DateUtil.getCurTime();
            int year1 = DateUtil.getYear(curTime);
            int month1 = DateUtil.getMonth(curTime);
            int day1 = DateUtil.getDay(curTime);
            int hour1 = DateUtil.getHour(curTime);
            int min1 = DateUtil.getMinute(curTime);
            // minIndex is computed here but not used below.
            int minIndex = min1 / 10;

            int preYear = 0;
            int preMonth = 0;
            int preDay = 0;
            int preHour = 0;
            int preMin = 0;
            int preHigh = 0;
            int preLow = 0;


            for (ApplicationLayerBpItemPacket halfHourBpItem : syncBpDataList) {
                int year = halfHourBpItem.getYear() + 2000;
                int month = halfHourBpItem.getMonth();
                int day = halfHourBpItem.getDay();
                int minutes = halfHourBpItem.getmMinutes();
                int hour = minutes / 60;
                int mins = minutes % 60;
                // preYear being 0 marks that no slot is open yet. The first reading opens a slot
                // whose minute is rounded down to a multiple of 10, so 14:37 opens the 14:30 slot.
                if (preYear == 0) {
                    preYear = year;
                    preMonth = month;
                    preDay = day;
                    preHour = hour;
                    preMin = mins;
                    preMin = (mins / 10) * 10;
                    preHigh = halfHourBpItem.getmHighValue();
                    preLow = halfHourBpItem.getmLowValue();
                } else {
                    // The fields are compared one by one, not as a whole time. This relies on the
                    // ascending sort, so that any later hour, day, month or year closes the open
                    // slot.
                    if (year > preYear || month > preMonth || day > preDay || hour > preHour) {
                        // A slot is dropped only when it is in the current hour of today and its
                        // start minute is at or after the current minute. For example, at 14:35
                        // the 14:30 slot is still sent.
                        if (preYear != year1 || preMonth != month1 || preDay != day1 || preHour != hour1 || preMin < min1) {
                            TimeData timeData = new TimeData(preYear, preMonth, preDay, preHour, preMin);
                            HalfHourBpData halfHourBpData = new HalfHourBpData(timeData, preHigh, preLow);
                            Logger.i(context, tag, "HalfHourBpData = " + halfHourBpData.toString());
                            halfHourBpDataList.add(halfHourBpData);
                        }
                        preYear = year;
                        preMonth = month;
                        preDay = day;
                        preHour = hour;
                        //用于判定下一条数据的时间段
                        preMin = mins / 10;
                        preMin = preMin * 10;
                        preHigh = halfHourBpItem.getmHighValue();
                        preLow = halfHourBpItem.getmLowValue();
                    } else {
                        Logger.i(context, tag, "min = " + mins + "preMin" + preMin);
                        // A reading 10 or more minutes after the slot start closes the slot.
                        // Readings with a smaller gap fold into it.
                        if ((mins - preMin) > 9) {
                            if (preYear != year1 || preMonth != month1 || preDay != day1 || preHour != hour1 || preMin < min1) {
                                TimeData timeData = new TimeData(preYear, preMonth, preDay, preHour, preMin);
                                HalfHourBpData halfHourBpData = new HalfHourBpData(timeData, preHigh, preLow);
                                Logger.i(context, tag, "HalfHourBpData = " + halfHourBpData.toString());
                                halfHourBpDataList.add(halfHourBpData);
                            }
                            preYear = year;
                            preMonth = month;
                            preDay = day;
                            preHour = hour;
                            //用于判定下一条数据的时间段
                            preMin = mins / 10;
                            preMin = preMin * 10;
                            preHigh = halfHourBpItem.getmHighValue();
                            preLow = halfHourBpItem.getmLowValue();
                        } else {
                            // This is a running pairwise mean, so later readings weigh more. For
                            // example, 120, 130 and 140 give (120 + 130) / 2 = 125, then (125 +
                            // 140) / 2 = 132, truncated to int.
                            preHigh = (int) ((halfHourBpItem.getmHighValue() + preHigh) / 2.0F);
                            preLow = (int) ((halfHourBpItem.getmLowValue() + preLow) / 2.0F);
                        }
                    }
                }
            }
            // The last open slot is never closed inside the loop, so it is flushed here under the
            // same current-time rule.
            if (preYear > 0) {
                if (preYear != year1 || preMonth != month1 || preDay != day1 || preHour != hour1 || preMin < min1) {
                    TimeData timeData = new TimeData(preYear, preMonth, preDay, preHour, preMin);
                    HalfHourBpData halfHourBpData = new HalfHourBpData(timeData, preHigh, preLow);
                    Logger.i(context, tag, "HalfHourBpData = " + halfHourBpData.toString() + "\t");
                    halfHourBpDataList.add(halfHourBpData);
                }
            }
            // The list is sent once, even when empty, in the blood pressure position of
            // OriginHalfHourData, with the other data lists left null.
            OriginHalfHourData originHalfHourData = new OriginHalfHourData(null, null, halfHourBpDataList, 0);
            healthDataListener.onHalfHourData(originHalfHourData);


        } else if (bpTotalList != null && bpTotalList.size() > 0) {
            // This sort and bucketing mirror the syncBpDataList branch exactly. A change to one
            // branch should be made to the other as well.
            Collections.sort(bpTotalList, new Comparator<ApplicationLayerBpListItemPacket>() {
                @Override
                public int compare(ApplicationLayerBpListItemPacket o1, ApplicationLayerBpListItemPacket o2) {
                    int year1 = o1.getmYear() + 2000;
                    int month1 = o1.getmMonth();
                    int day1 = o1.getmDay();
                    int minutes1 = o1.getmMinutes();
                    int hour1 = minutes1 / 60;
                    int min1 = minutes1 % 60;
                    String time1String = year1 + "-" + TimeData.getTwoStr(month1) + "-" + TimeData.getTwoStr(day1) + " " + TimeData.getTwoStr(hour1) + ":" + TimeData.getTwoStr(min1);
                    long timeLong1 = DateUtil.getTime(time1String);

                    int year2 = o2.getmYear() + 2000;
                    int month2 = o2.getmMonth();
                    int day2 = o2.getmDay();
                    int minutes2 = o2.getmMinutes();
                    int hour2 = minutes2 / 60;
                    int min2 = minutes2 % 60;
                    String time2String = year2 + "-" + TimeData.getTwoStr(month2) + "-" + TimeData.getTwoStr(day2) + " " + TimeData.getTwoStr(hour2) + ":" + TimeData.getTwoStr(min2);
                    long timeLong2 = DateUtil.getTime(time2String);
                    // 升序排列
                    return Long.compare(timeLong1, timeLong2);
                }
            });
            List<HalfHourBpData> halfHourBpDataList = new ArrayList<>();
            Long curTime = DateUtil.getCurTime();
            int year1 = DateUtil.getYear(curTime);
            int month1 = DateUtil.getMonth(curTime);
            int day1 = DateUtil.getDay(curTime);
            int hour1 = DateUtil.getHour(curTime);
            int min1 = DateUtil.getMinute(curTime);
            int minIndex = min1 / 10;

            int preYear = 0;
            int preMonth = 0;
            int preDay = 0;
            int preHour = 0;
            int preMin = 0;
            int preHigh = 0;
            int preLow = 0;


            for (ApplicationLayerBpListItemPacket halfHourBpItem : bpTotalList) {
                int year = halfHourBpItem.getmYear() + 2000;
                int month = halfHourBpItem.getmMonth();
                int day = halfHourBpItem.getmDay();
                int minutes = halfHourBpItem.getmMinutes();
                int hour = minutes / 60;
                int mins = minutes % 60;
                if (preYear == 0) {
                    preYear = year;
                    preMonth = month;
                    preDay = day;
                    preHour = hour;
                    preMin = mins;
                    preMin = (mins / 10) * 10;
                    preHigh = halfHourBpItem.getmHighValue();
                    preLow = halfHourBpItem.getmLowValue();
                } else {
                    if (year > preYear || month > preMonth || day > preDay || hour > preHour) {
                        if (preYear != year1 || preMonth != month1 || preDay != day1 || preHour != hour1 || preMin < min1) {
                            TimeData timeData = new TimeData(preYear, preMonth, preDay, preHour, preMin);
                            HalfHourBpData halfHourBpData = new HalfHourBpData(timeData, preHigh, preLow);
                            Logger.i(context, tag, "HalfHourBpData = " + halfHourBpData.toString());
                            halfHourBpDataList.add(halfHourBpData);
                        }
                        preYear = year;
                        preMonth = month;
                        preDay = day;
                        preHour = hour;
                        //用于判定下一条数据的时间段
                        preMin = mins / 10;
                        preMin = preMin * 10;
                        preHigh = halfHourBpItem.getmHighValue();
                        preLow = halfHourBpItem.getmLowValue();
                    } else {
                        Logger.i(context, tag, "min = " + mins + "preMin" + preMin);
                        if ((mins - preMin) > 9) {
                            if (preYear != year1 || preMonth != month1 || preDay != day1 || preHour != hour1 || preMin < min1) {
                                TimeData timeData = new TimeData(preYear, preMonth, preDay, preHour, preMin);
                                HalfHourBpData halfHourBpData = new HalfHourBpData(timeData, preHigh, preLow);
                                Logger.i(context, tag, "HalfHourBpData = " + halfHourBpData.toString());
                                halfHourBpDataList.add(halfHourBpData);
                            }
                            preYear = year;
                            preMonth = month;
                            preDay = day;
                            preHour = hour;
                            //用于判定下一条数据的时间段
                            preMin = mins / 10;
                            preMin = preMin * 10;
                            preHigh = halfHourBpItem.getmHighValue();
                            preLow = halfHourBpItem.getmLowValue();
                        } else {
                            preHigh = (int) ((halfHourBpItem.getmHighValue() + preHigh) / 2.0F);
                            preLow = (int) ((halfHourBpItem.getmLowValue() + preLow) / 2.0F);
                        }
                    }
                }
            }
            if (preYear > 0) {
                if (preYear != year1 || preMonth != month1 || preDay != day1 || preHour != hour1 || preMin < min1) {
                    TimeData timeData = new TimeData(preYear, preMonth, preDay, preHour, preMin);
                    HalfHourBpData halfHourBpData = new HalfHourBpData(timeData, preHigh, preLow);
                    Logger.i(context, tag, "HalfHourBpData = " + halfHourBpData.toString() + "\t");
                    halfHourBpDataList.add(halfHourBpData);
                }
            }
            OriginHalfHourData originHalfHourData = new OriginHalfHourData(null, null, halfHourBpDataList, 0);
            healthDataListener.onHalfHourData(originHalfHourData);

        }
        for (int i = 0; i < watchDay; i++) {
            String date = DateUtil.getDateByDate(today, -i);
            long millis = DateUtil.getDate(date);
            int year = DateUtil.getYear(millis);
            int month = DateUtil.getMonth(millis);
            int day = DateUtil.getDay(millis);
            Logger.i(context, tag, " year2 = " + year + " month2 = " + month + " day2 = " + day);
            List<SportData> sportDataList = globalGreenDAO.loadSportDataByDate(year, month, day);
            // The loop works on a copy of the list returned by loadSportDataByDate.
            List<SportData> sportDataList2 = new ArrayList<>(sportDataList);
            if (sportDataList2.size() > 0) {
                Logger.i(context, tag, "step size = " + sportDataList2.size());
                SportData sportDataPre = null;
                for (int j = 0; j < sportDataList2.size(); j++) {
                    SportData item = sportDataList2.get(j);
                    Logger.i(context, tag, "item= " + item.toString());
                    int year2 = item.getYear();
                    int month2 = item.getMonth();
                    int day2 = item.getDay();
                    int offSet = item.getOffset();
                    // Each offset is a 15-minute step from midnight. For example, offset 5 gives
                    // 75 minutes, which is 01:15.
                    int minutes = offSet * 15;
                    int hour = minutes / 60;
                    int mins = minutes % 60;
                    Logger.i(context, tag, " year2 = " + year2 + " month2 = " + month2 + " day2 = " + day2 + " hour = " + hour + " minute = " + mins);
                    // Entries at :15 or :45 are second quarters. They are folded into the half
                    // hour that starts at :00 or :30, together with the pending first quarter when
                    // that one has the offset just before.
                    if (mins % 10 != 0) {
                        int min = 30;
                        if (mins == 15) min = 0;
                        TimeData timeData = new TimeData(year2, month2, day2, hour, min);
                        List<HalfHourSportData> halfHourSportDataList = new ArrayList<>();
                        // An offset that is equal to or lower than the pending one emits nothing
                        // for this entry, apart from one call with an empty list.
                        if (sportDataPre != null) {
                            int offSetPre = sportDataPre.getOffset();
                            Logger.i(context, tag, "offSet = " + offSet + "offSet2 = " + offSetPre);
                            // For consecutive offsets, both quarters are summed into one half-hour
                            // record. Distance and calories are divided by 1000 before they are
                            // stored.
                            if (offSet == offSetPre + 1) {
                                HalfHourSportData halfHourSportData = new HalfHourSportData(timeData, item.getStepCount() + sportDataPre.getStepCount(), item.getStepCount() + sportDataPre.getStepCount(), (item.getDistance() + sportDataPre.getDistance()) / 1000.0f, (item.getCalory() + sportDataPre.getCalory()) / 1000.0f);
                                Logger.i(context, tag, "step1 = " + halfHourSportData.toString());
                                halfHourSportDataList.add(halfHourSportData);
                            } else if (offSet > offSetPre + 1) {
                                int year3 = sportDataPre.getYear();
                                int month3 = sportDataPre.getMonth();
                                int day3 = sportDataPre.getDay();
                                int minutes3 = sportDataPre.getOffset() * 15;
                                int hour3 = minutes3 / 60;
                                int min3 = minutes3 % 60;
                                min3 = min3 == 15 ? 0 : 30;
                                TimeData timeData3 = new TimeData(year3, month3, day3, hour3, min3);
                                HalfHourSportData halfHourSportData2 = new HalfHourSportData(timeData3, sportDataPre.getStepCount(), sportDataPre.getStepCount(), sportDataPre.getDistance() / 1000.0f, sportDataPre.getCalory() / 1000.0f);
                                Logger.i(context, tag, "step2 = " + halfHourSportData2.toString());
                                HalfHourSportData halfHourSportData3 = new HalfHourSportData(timeData, item.getStepCount(), item.getStepCount(), item.getDistance() / 1000.0f, item.getCalory() / 1000.0f);
                                Logger.i(context, tag, "step3 = " + halfHourSportData3.toString());
                                if (year2 == year3 && month2 == month3 && day2 == day3 && hour == hour3 && min == min3) {
                                    Logger.d(context, tag, "step2 and step3 时间相同");
                                    halfHourSportData2.setStepValue(halfHourSportData2.getStepValue() + halfHourSportData3.getStepValue());
                                    halfHourSportData2.setCalValue(halfHourSportData2.getCalValue() + halfHourSportData3.getCalValue());
                                    halfHourSportData2.setDisValue(halfHourSportData2.getDisValue() + halfHourSportData3.getDisValue());
                                    halfHourSportData2.setSportValue(halfHourSportData2.getSportValue() + halfHourSportData3.getSportValue());
                                    halfHourSportDataList.add(halfHourSportData2);
                                } else {
                                    Logger.d(context, tag, "step2 and step3 时间不同");
                                    halfHourSportDataList.add(halfHourSportData2);
                                    halfHourSportDataList.add(halfHourSportData3);
                                }

                            }
                        } else {
                            HalfHourSportData halfHourSportData = new HalfHourSportData(timeData, item.getStepCount(), item.getStepCount(), item.getDistance() / 1000.0f, item.getCalory() / 1000.0f);
                            Logger.i(context, tag, "step4 = " + halfHourSportData.toString());
                            halfHourSportDataList.add(halfHourSportData);
                        }
                        OriginHalfHourData originHalfHourData = new OriginHalfHourData(null, halfHourSportDataList, null, 0);
                        healthDataListener.onHalfHourData(originHalfHourData);
                        Logger.i(context, tag, "step1 size = " + originHalfHourData.toString());
                        // The pending entry has been used or passed over, so it must not be
                        // flushed again by a later :00 or :30 entry.
                        sportDataPre = null;

                    } else {
                        // flush the previous on-the-hour/half-hour entry that was not merged
                        if (sportDataPre != null) {
                            int year3 = sportDataPre.getYear();
                            int month3 = sportDataPre.getMonth();
                            int day3 = sportDataPre.getDay();
                            int minutes3 = sportDataPre.getOffset() * 15;
                            int hour3 = minutes3 / 60;
                            int min3 = minutes3 % 60;
                            TimeData timeData3 = new TimeData(year3, month3, day3, hour3, min3);
                            List<HalfHourSportData> preSportDataList = new ArrayList<>();
                            HalfHourSportData halfHourSportData = new HalfHourSportData(timeData3, sportDataPre.getStepCount(), sportDataPre.getStepCount(), sportDataPre.getDistance() / 1000.0f, sportDataPre.getCalory() / 1000.0f);
                            Logger.i(context, tag, "step5 = " + halfHourSportData.toString());
                            preSportDataList.add(halfHourSportData);
                            OriginHalfHourData originHalfHourData = new OriginHalfHourData(null, preSportDataList, null, 0);
                            healthDataListener.onHalfHourData(originHalfHourData);
                            Logger.i(context, tag, "step2 size = " + preSportDataList.size());
                        }
                        sportDataPre = item;
                        // A final entry at :00 or :30 has no later quarter to pair with, so it is
                        // sent as-is. It also stays pending, but nothing reads it after the loop.
                        if (j == sportDataList2.size() - 1) {
                            TimeData timeData = new TimeData(year2, month2, day2, hour, mins);
                            HalfHourSportData halfHourSportData = new HalfHourSportData(timeData, item.getStepCount(), item.getStepCount(), item.getDistance() / 1000.0f, item.getCalory() / 1000.0f);
                            Logger.i(context, tag, "step6 = " + halfHourSportData.toString());
                            List<HalfHourSportData> halfHourSportDataList = new ArrayList<>();
                            halfHourSportDataList.add(halfHourSportData);
                            OriginHalfHourData originHalfHourData = new OriginHalfHourData(null, halfHourSportDataList, null, 0);
                            healthDataListener.onHalfHourData(originHalfHourData);
                            Logger.i(context, tag, "step3 size = " + halfHourSportDataList.size());

                        }

                    }

                }
            } else {
                Logger.i(context, tag, "step size = 0 ");
            }
        }
        // Heart rate and temperature are reported complete with false, and no data for them is
        // gathered here.
        healthDataListener.onHrComplete(false);
        healthDataListener.onTemperatureComplete(false);
        // spo2 is sent as a copy of the list, and only when the list exists.
        if (spo2Packets != null) {
            healthDataListener.onSpo2List(new ArrayList<>(spo2Packets));
        }
        healthDataListener.onBaseDataComplete(1, false);
        queryTodayTotal();

    }

    private void startLogin() {
        Logger.d(context, tag, "开始绑定UUID-->" + getUserID());
        WristbandManager.getInstance(context).startLoginProcess(getUserID());
    }

    private void dearSport(ApplicationLayerSportPacket sport) {
        // The packet year is counted from 2000, so 24 becomes 2024.
        int year = sport.getYear()+2000;
        int month = sport.getMonth();
        int day = sport.getDay();
        String appCalendar = TimeData.getTwoStr(year)+"-"+TimeData.getTwoStr(month)+"-"+TimeData.getTwoStr(day);
        List<ApplicationLayerSportItemPacket> items = sport.getSportItems();
        Logger.i(context,tag,"item = "+ sport.toString());
        for (ApplicationLayerSportItemPacket item : items) {
            int type = item.getSportModel();
            int step = item.getSteps();
            int distance = item.getDistance();
            int calorie = item.getCalories();
            int startDayMinute = item.getMinutes();
            // getMinutes is the start time as minutes since midnight. For example, 605 gives
            // 10:05.
            int startHour = startDayMinute / 60;
            int startMinute = startDayMinute % 60;
            item.getSeconds();
            int sportMinute = item.getSportMinute();
            int sportSecond = item.getSportSecond();
            // Duration is in seconds. For example, 12 minutes and 30 seconds gives 12*60+30 = 750.
            int duration = sportMinute*60+sportSecond;
            String appDateStr = appCalendar+" "+TimeData.getTwoStr(startHour)+":"+TimeData.getTwoStr(startMinute);
            long timeLong = DateUtil.getTime(appDateStr);
            // distance based sport models are filtered by distance, the others by duration
            if (type == 0 || type == 1 || type == 2 || type == 5 || type == 7 || type == 8){
                if (distance < 100){
                    // This return leaves the whole method, not just this item, so any items after
                    // the first short one are never reported. Use continue if each item should be
                    // filtered on its own.
                    return;
                }
            }else {
                if (duration < 10){
                    // This also returns from the method, so a single short workout drops every
                    // item that follows it in the packet.
                    return;
                }
            }
            SportInfoBean sportInfoBean = new SportInfoBean();
            sportInfoBean.setSportType("UK");
            sportInfoBean.setSportModel(item.getSportModel());
            sportInfoBean.setDatestr(appCalendar);
            sportInfoBean.setT(timeLong/1000);
            // Models 9 and 10 report their duration in milliseconds, which is seconds times 1000.
            // Every other model keeps seconds.
            if (item.getSportModel() == 9 || item.getSportModel() == 10){
                sportInfoBean.setDuration(duration*1000);
            } else {
                sportInfoBean.setDuration(duration);
            }
            item.getPauseMinute();
            item.getPauseSecond();
            sportInfoBean.setDurPause(0);
            sportInfoBean.setSteps(step);
            // Distance and calories come in thousandths, so 2500 becomes 2.5.
            sportInfoBean.setLength(distance/1000f);
            sportInfoBean.setEnergy(calorie/1000f);
            sportInfoBean.setRateArrayType(0);
            sportInfoBean.setRespirationRate(item.getRespirationRate());
            sportInfoBean.setRespirationRateMinute(item.getRespirationRateMinute());
            List<HrpData> hrpDatas = globalGreenDAO.loadHrpDataByDate(year,month,day);
            if (hrpDatas !=null && hrpDatas.size()>0){
                Logger.i(context,tag,"hrpData size = "+hrpDatas.size());
                // A partial last minute gets its own slot. For example, 12 minutes and 30 seconds
                // gives 13 slots.
                int size = sportMinute;
                if (sportSecond > 0){
                    size=size+1;
                }
                // one average heart rate value per sport minute
                int[] hbs = new int[size];
                int sum = 0;
                int hbCount= 0;
                for (int i = 0; i < hbs.length; i++) {
                    int minute = startDayMinute + i;
                    int sumValue = 0;
                    int count = 0;
                    // The inner loop breaks on the first record past the target minute. This only
                    // works if loadHrpDataByDate returns records sorted by minute; unsorted data
                    // would skip readings.
                    for (int j = 0; j < hrpDatas.size(); j++) {
                        HrpData hrpData = hrpDatas.get(j);
                        int hrpMinute = hrpData.getMinutes();
                        // Readings of 0 or below are ignored. A minute with no valid reading stays
                        // 0 and is left out of the average.
                        if (hrpMinute == minute){
                            int value = hrpData.getValue();
                            if (value >0){
                                sumValue +=value;
                                count++;
                            }
                        }else if(hrpMinute>minute){
                            break;
                        }
                    }
                    if (count > 0){
                        int minuteValue = sumValue/count;
                        hbs[i] = minuteValue;
                        if (minuteValue > 0){
                            sum +=minuteValue;
                            hbCount++;
                        }
                    }else{
                        hbs[i] = 0;
                    }
                }
                sportInfoBean.setArrHB(hbs);
                if (hbCount>0){
                    // The average is taken over minutes that have a value, not over every slot.
                    // Integer division truncates it.
                    sportInfoBean.setAvgHB(sum/hbCount);

                }else {
                    sportInfoBean.setAvgHB(0);
                }
            }
            Logger.i(context,tag,"sportInfoBean = "+ sportInfoBean.toString());
            if (healthDataListener != null) {
                healthDataListener.onSportData(sportInfoBean);
            }
        }
    }

    /**
     * Turns the low 7 bits into a string with bit 6 first. For example, 0x41 becomes "1000001".
     * Bit 7 is ignored.
     */
    private String parseRepeat(byte repeat) {
        Logger.i(context, tag, "repeat = " + repeat);
        StringBuilder builder = new StringBuilder();
        for (int i = 6; i >= 0; i--) {
            if (((repeat >> i) & 0x01) == 1) {
                builder.append("1");
            } else {
                builder.append("0");
            }
        }
        String str = builder.toString();
        Logger.i(context, tag, "str = " + str);
        return str;
    }

    /**
     * Reverse of parseRepeat(byte). The first character is weighted 2^6, so "1000001" gives 65. A
     * null string or any length other than 7 gives 0. A character that is not a digit throws
     * NumberFormatException.
     */
    private byte parseRepeat(String str) {
        Logger.i(context, tag, "repeat = " + str);
        int result = 0;
        if (str != null && str.length() == 7) {
            for (int i = 0; i < 7; i++) {
                if (Integer.parseInt(str.substring(i, i + 1)) == 1) {
                    result = result + (int) Math.pow(2, 6 - i);
                }
            }
        }
        Logger.i(context, tag, "result  = " + result);
        return (byte) (result & 0xFF);
    }

    /**
     * Returns 0 when total sleep is under 120. Otherwise it starts at 5 and drops to 4 if falling
     * asleep took over 60. It then subtracts one each for a total under 240, a deep ratio under
     * 0.3, and more than 2 wakes. The lowest possible result is 1.
     */
    public int getSleepQuality(float sleepTiming, float sleepDeep, float sleepDuration, int sleepTime) {
        Log.i(tag, "fall = " + sleepTiming + "deep = " + sleepDeep + "all = " + sleepDuration + "wakeNum = " + sleepTime);
        if (sleepDuration < 120) {
            return 0;
        }
        int star = 5;
        if (sleepTiming > 60) {
            star = 4;
        }
        if (sleepDuration < 240) {
            star -= 1;
        }
        // This division is safe here because sleepDuration is at least 120 at this point.
        if (sleepDeep / sleepDuration < 0.3F) {
            star -= 1;
        }
        if (sleepTime > 2) {
            star -= 1;
        }
        return star;
    }

    public void clearListener() {
        this.healthDataListener = null;
        this.takePhotoListener = null;
        this.sendMessageListener = null;
        this.dismissCallListener = null;
        this.socialMsgListener = null;
        this.infoListener = null;
        this.hrListener = null;
        this.bpListener = null;
        this.todayStepListener = null;
        this.switchSettingListener = null;
        this.languageListener = null;
        this.batteryListener = null;
        this.longSeatListener = null;
        this.nightTurnListener = null;
        this.alarmListener = null;
        this.findDeviceListener = null;
        this.screenLightTimeListener = null;
        this.readDisturbListener = null;
        this.setDisturbListener = null;
        this.hrDetectListener = null;
        this.homeStyleListener = null;
        this.screenLightListener = null;
        this.findPhoneListener = null;
        this.readTimerDataListener = null;
        this.setTimerDataListener = null;
        this.earStateListener = null;
        this.earAddressListener = null;
        this.getMedicationReminderCallback = null;
    }

    /**
     * The outer lock makes the inner check redundant, so every call synchronizes. The first
     * caller's context is the one that is kept.
     */
    public static UkOptManager getInstance(Context context) {
        synchronized (UkOptManager.class) {
            if (instance == null) {
                synchronized (UkOptManager.class) {
                    if (instance == null) {
                        instance = new UkOptManager(context);
                    }
                }
            }
        }
        return instance;
    }

    public boolean isOpenBt() {
        return WristbandManager.getInstance(this.context).isOpenBt();
    }

    public boolean openBt() {
        return WristbandManager.getInstance(this.context).openBt();
    }

    public void startScan(final boolean whiteList, final DeviceScanListener listener) {
        Logger.i(context, tag, "start scan");
        WristbandManager.getInstance(context).startScan(whiteList, new WristbandScanCallback() {
            @Override
            public void onWristbandDeviceFind(BluetoothDevice device, int rssi, byte[] scanRecord) {
                super.onWristbandDeviceFind(device, rssi, scanRecord);
                if (device != null && listener != null) {
                    BleDevice bleDevice = new BleDevice();
                    String name = device.getName();
                    // Some stacks report a missing name as the text "null", so those devices are
                    // skipped as well as real nulls.
                    if (name != null && !name.equalsIgnoreCase("null")){
                        name = name.trim();
                        // Name prefixes are collapsed to a model name, so "V15_xxxx" is reported
                        // as "V15".
                        if (name.startsWith("V15_")) {
                            name = "V15";
                        } else if (name.startsWith("WK03")) {
                            name = "WK03";
                        } else if (name.startsWith("SW51V")) {
                            name = "SW51V";
                        }
                        bleDevice.setName(name);
                        bleDevice.setRssi(rssi);
                        bleDevice.setMac(device.getAddress());
                        listener.onDeviceFond(bleDevice);
                    }

                }
            }

            @Override
            public void onWristbandDeviceFind(BluetoothDevice device, int rssi, ScanRecord scanRecord) {
                super.onWristbandDeviceFind(device, rssi, scanRecord);
                if (device != null && listener != null) {
                    BleDevice bleDevice = new BleDevice();
                    String name = device.getName();
                    if (name != null && !name.equalsIgnoreCase("null")){
                        name = name.trim();
                        if (name.startsWith("V15_")) {
                            name = "V15";
                        } else if (name.startsWith("WK03")) {
                            name = "WK03";
                        } else if (name.startsWith("SW51V")) {
                            name = "SW51V";
                        }
                        bleDevice.setName(name);
                        bleDevice.setRssi(rssi);
                        bleDevice.setMac(device.getAddress());
                        // The "[" is stripped from the list's toString, but the closing "]" stays.
                        if (scanRecord.getServiceUuids() != null) {
                            bleDevice.setUuidsString(scanRecord.getServiceUuids().toString().replace("[", ""));
                        }
                        listener.onDeviceFond(bleDevice);
                    }

                }
            }

            @Override
            public void onLeScanEnable(boolean enable) {
                super.onLeScanEnable(enable);

            }

            @Override
            public void onWristbandLoginStateChange(boolean isLogin) {
                super.onWristbandLoginStateChange(isLogin);
            }

            @Override
            public void onStartLeScan() {
                super.onStartLeScan();
                if (listener != null) {
                    listener.onScanStart();
                }
            }

            @Override
            public void onStopLeScan() {
                super.onStopLeScan();
                if (listener != null) {
                    listener.onScanStop();
                }
            }

            @Override
            public void onCancelLeScan() {
                super.onCancelLeScan();
                if (listener != null) {
                    listener.onScanCancel();
                }
            }
        });
    }

    public void stopScan() {
        // The log text says "start scan", although this method stops the scan.
        Logger.i(context, tag, "start scan");
        WristbandManager.getInstance(context).stopScan();
    }

    @Override
    public void registerConnectListener(String deviceKey, ConnectListener listener) {
        Logger.i(this.context, tag, "registerConnectListener");
        // contains() prevents duplicates, so registering the same listener twice notifies it only
        // once.
        if (listener != null && !connectListeners.contains(listener)) {
            connectListeners.add(listener);
        }
    }

    @Override
    public void removeConnectListener(ConnectListener listener) {
        Logger.i(this.context, tag, "removeConnectListener");
        if (connectListeners != null && listener != null) {
            connectListeners.remove(listener);
        }
    }

    @Override
    public void registerConnectBackListener(ConnectBackListener listener) {
        Logger.i(this.context, tag, "registerConnectBackListener");
        this.backListener = listener;
    }

    @Override
    public void removeConnectBackListener(ConnectBackListener listener) {
        Logger.i(this.context, tag, "removeConnectBackListener");
        // The argument is ignored, so this clears whichever back listener is currently set.
        this.backListener = null;
    }

    /**
     * Listeners are cleared before close(), so callbacks coming from close() find no listeners.
     * The connect listeners are kept and each one is told about the disconnect.
     */
    public void bluetoothClose() {
        Logger.i(context, tag, "bluetoothClose");
        setConnectStatus(false);
        connectFlag = false;
        clearListener();
        WristbandManager.getInstance(this.context).close();
        WristbandManager.getInstance(this.context).stopScan();
        for (ConnectListener listener : connectListeners) {
            if (listener != null) {
                listener.onDisconnect();
            }
        }
    }

    /**
     * Same as bluetoothClose but keeps every listener and sends no onDisconnect.
     */
    public void bluetoothClose1() {
        Logger.i(context, tag, "bluetoothClose1");
        WristbandManager.getInstance(this.context).close();
        WristbandManager.getInstance(this.context).stopScan();
        setConnectStatus(false);
        connectFlag = false;
    }

    @Override
    public void connectDevice(Devices target, final String devicesCode, String random, boolean is24, ConnectListener listener) {
        Logger.i(context, tag, "connectDevice");
        // The connect attempt start time is recorded here before the library connect is started.
        this.connectTime = System.currentTimeMillis();
        if (listener != null && connectListeners != null && !connectListeners.contains(listener)) {
            connectListeners.add(listener);
        }
        this.devices = target;
        this.pwd = random;
        this.is24Model = is24;
        WristbandManager.getInstance(context).connect(devicesCode);
        if (MainActivityNew.instance != null) {
            // Status 3 is sent to the main screen as the device status while connecting.
            MainActivityNew.instance.refreshDeviceStatus(3);
        }
    }

    private void setConnectStatus(boolean status) {
        Logger.i(context, tag, "setConnectStatus");
        DeviceOptManager.getInstance(context).setConnectStatus(DeviceType.UK, status);
    }

    @Override
    public void disconnect() {
        Logger.i(context, tag, "disconnect");
        setConnectStatus(false);
        connectFlag = false;
        clearListener();
        WristbandManager.getInstance(this.context).close();
    }

    @Override
    public void removeBond() {
        Logger.i(context, tag, "removeBond");
        setConnectStatus(false);
        connectFlag = false;
        clearListener();
        // The remove bond command runs on its own thread so the caller is not blocked. The state
        // is marked disconnected before it is sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WristbandManager.getInstance(context).sendRemoveBondCommand();
            }
        }).start();
    }

    @Override
    public void checkPwd(final String pwd, final boolean is24, ConnectListener listener) {
        Logger.i(context, tag, "checkPwd");
        if (listener != null && !connectListeners.contains(listener)) {
            connectListeners.add(listener);
        }
        this.pwd = pwd;
        this.is24Model = is24;
        // The post-login reads run in sequence on a background thread, with a 50 ms pause between
        // commands so the device is not flooded. Results go to the handler as message codes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.i(context, tag, "set hour system");
                // The hour system is written only when no switch packets have been synced yet.
                if (DeviceDataManager.getInstance().getSyncSwitchItemPackets().size() <= 0) {
                    WristbandManager.getInstance(context).setHourSystem(is24);
                }
                try {
                    Thread.sleep(50);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.i(context, tag, "read support function");
                boolean success = WristbandManager.getInstance(context).sendFunctionReq();
                if (!success) {
                    // Code 27 signals that the function request failed, and 26 that it was sent.
                    handler.sendEmptyMessage(27);
                } else {
                    handler.sendEmptyMessage(26);
                }
                try {
                    Thread.sleep(50);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.i(context, tag, "read version");
                WristbandManager.getInstance(context).requestDeviceInfo();
                try {
                    Thread.sleep(50);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.i(context, tag, "read notify switch");
                success = WristbandManager.getInstance(context).sendNotifyModeRequest();
                if (!success) {
                    // Code 30 is sent only when the notify mode request fails.
                    handler.sendEmptyMessage(30);
                }
                try {
                    Thread.sleep(50);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                success = WristbandManager.getInstance(context).requestHrParams();
                if (!success) {
                    // fall back to a default set of supported heart rate detect intervals
                    ApplicationLayerHrpParamsPacket packet = new ApplicationLayerHrpParamsPacket();
                    packet.setConsequentDetect(DeviceFunctionStatus.UN_SUPPORT);
                    packet.setFiveMinuteDetect(DeviceFunctionStatus.SUPPORT);
                    packet.setTenMinuteDetect(DeviceFunctionStatus.SUPPORT);
                    packet.setHalfHourDetect(DeviceFunctionStatus.SUPPORT);
                    packet.setOneHourDetect(DeviceFunctionStatus.SUPPORT);
                    packet.setTwoHourDetect(DeviceFunctionStatus.UN_SUPPORT);
                    DeviceOptManager.getInstance(context).setHrpParamsPacket(packet);
                }
                try {
                    Thread.sleep(50);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                WristbandManager.getInstance(context).readBatteryLevel();
            }
        }).start();
    }

    private void checkSwitch() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = WristbandManager.getInstance(context).requestSwitch();
                if (!success) {
                    // Code 32 is posted when the switch request cannot be sent.
                    handler.sendEmptyMessage(32);
                }
            }
        }).start();
    }

    private void setAutoSync(final boolean flag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WristbandManager.getInstance(context).setDataSync(flag);
            }
        }).start();
    }

    @Override
    public void addFindPhoneListener(FindPhoneListener listener) {
        // Each listener slot holds one listener, and adding a new one replaces the previous one.
        findPhoneListener = listener;
    }

    @Override
    public void removeFindPhoneListener() {
        findPhoneListener = null;
    }

    @Override
    public void addTakePhotoListener(final TakePhotoListener listener) {
        Logger.i(context, tag, "addTakePhotoListener");
        takePhotoListener = listener;
        // Band commands block, so each one runs on its own thread. The outcome is posted to
        // handler as a numeric code and not delivered directly.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Message 1 is posted only when camera mode was switched on. A failure posts
                // nothing, and the listener stays registered.
                if (WristbandManager.getInstance(context).sendCameraControlCommand(true))
                    handler.sendEmptyMessage(1);
            }
        }).start();
    }

    @Override
    public void removeTakePhotoListener() {
        Logger.i(context, tag, "removeTakePhotoListener");
        // The listener is cleared before camera mode is switched off, so nothing is delivered
        // after removal even if the band sends events late.
        takePhotoListener = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The result of switching camera mode off is ignored.
                WristbandManager.getInstance(context).sendCameraControlCommand(false);
            }
        }).start();
    }

    @Override
    public void sendMessage(final SendMessage message, SendMessageListener listener) {
        Logger.i(context, tag, "sendMessage");
        // Only one send listener is kept, so overlapping sends report to whichever listener was
        // registered last.
        sendMessageListener = listener;
        // Each message type maps to the band's notification type of the same app. PHONE goes
        // through the call path instead. A type with no case sends nothing and never reports back.
        switch (message.getType()) {
            case PHONE:
                sendCall(message);
                break;
            case SMS:
                sendNotify(message, NotifyType.SMS);
                break;
            case QQ:
                sendNotify(message, NotifyType.QQ);
                break;
            case WECHAT:
                sendNotify(message, NotifyType.WECHAT);
                break;
            case LINE:
                sendNotify(message, NotifyType.LINE);
                break;
            case TWITTER:
                sendNotify(message, NotifyType.TWITTER);
                break;
            case FACEBOOK:
                sendNotify(message, NotifyType.FACEBOOK);
                break;
            case MESSENGER:
                sendNotify(message, NotifyType.MESSENGER);
                break;
            case WHATS:
                sendNotify(message, NotifyType.WHATSAPP);
                break;
            case LINKIN:
                sendNotify(message, NotifyType.LINKEDIN);
                break;
            case INSTAGRAM:
                sendNotify(message, NotifyType.INSTAGRAM);
                break;
            case SKYPE:
                sendNotify(message, NotifyType.SKYPE);
                break;
            case VIBER:
                sendNotify(message, NotifyType.VIBER);
                break;
            case KAKAOTALK:
                sendNotify(message, NotifyType.KAKAOTALK);
                break;
            case VKONTAKTE:
                sendNotify(message, NotifyType.VKONTAKTE);
                break;
            case TIM:
                sendNotify(message, NotifyType.TIM);
                break;
            case GMAIL:
                sendNotify(message, NotifyType.GMAIL);
                break;
            case DINGTALK:
                sendNotify(message, NotifyType.DINGTALK);
                break;
            case WORKWECHAT:
                sendNotify(message, NotifyType.WORKWECHAT);
                break;
            case OTHER:
                sendNotify(message, NotifyType.OTHER);
                break;
        }
    }

    private void sendNotify(final SendMessage message, final NotifyType notifyType) {
        Logger.i(context, tag, "sendNotify");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Builds "title:content" when both are present, and just the one that is present
                // otherwise. When both are null or empty, an empty string is sent.
                StringBuilder builder = new StringBuilder();
                String title = message.getTitle();
                String content = message.getContent();
                if (title != null && !title.isEmpty()) {
                    builder.append(title);
                    if (content != null && !content.isEmpty()) {
                        builder.append(":");
                        builder.append(content);
                    }
                } else if (content != null && !content.isEmpty()) {
                    builder.append(content);
                }
                String content2Send = builder.toString();
                // Delivery success posts 2 and failure posts 3. Calls use the same two codes, so
                // one listener handles both paths.
                if (WristbandManager.getInstance(context).sendOtherNotifyInfo(notifyType, content2Send))
                    handler.sendEmptyMessage(2);
                else
                    handler.sendEmptyMessage(3);
            }
        }).start();
    }

    private void sendCall(final SendMessage message) {
        Logger.i(context, tag, "sendCall");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String title = message.getTitle();
                String content = message.getContent();
                // The caller's title is preferred as the text shown for a call. The content is
                // sent only when the title is null or empty, and in that case it is sent even if
                // it is null or empty too.
                if (title != null && !title.isEmpty()) {
                    if (WristbandManager.getInstance(context).sendCallNotifyInfo(title))
                        handler.sendEmptyMessage(2);
                    else
                        handler.sendEmptyMessage(3);
                } else {
                    if (WristbandManager.getInstance(context).sendCallNotifyInfo(content))
                        handler.sendEmptyMessage(2);
                    else
                        handler.sendEmptyMessage(3);
                }
            }
        }).start();

    }

    @Override
    public void dismissCall(final DismissCallListener listener) {
        Logger.i(context, tag, "dismissCall");
        dismissCallListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Success posts 4 and failure posts 5 to the listener stored just above.
                if (WristbandManager.getInstance(context).sendCallAcceptNotifyInfo())
                    handler.sendEmptyMessage(4);
                else
                    handler.sendEmptyMessage(5);
            }
        }).start();

    }

    @Override
    public void addControlListener(ControlPhoneListener listener) {
        Logger.i(context, tag, "addControlListener");
        controlPhoneListener = listener;
    }

    @Override
    public void removeControlListener() {
        Logger.i(context, tag, "removeControlListener");
        controlPhoneListener = null;
    }

    @Override
    public void readPrivateBp(BpSettingListener listener) {
        // The read runs on the caller's thread, so this method blocks until WristbandManager
        // returns the packet.
        ApplicationLayerPrivateBpPacket packet = WristbandManager.getInstance(context).readPrivateBp();
        if (listener != null) {
            // A plain read reports no adjustment and zero progress, with READ_SUCCESS, alongside
            // the stored mode and limits.
            PrivateBpSetting setting = new PrivateBpSetting();
            setting.setAdjust(false);
            setting.setProgress(0);
            setting.setPrivateMode(packet.isOpen());
            setting.setHigh(packet.getHighValue());
            setting.setLow(packet.getLowValue());
            setting.setStatus(EBPStatus.READ_SUCCESS);
            listener.onBpSetting(setting);
        }
    }

    @Override
    public void setPrivateBp(PrivateBpSetting setting, BpSettingListener listener) {
        ApplicationLayerPrivateBpPacket packet = new ApplicationLayerPrivateBpPacket();
        packet.setOpen(setting.isPrivateMode());
        packet.setHighValue(setting.getHigh());
        packet.setLowValue(setting.getLow());
        JWArchTaskExecutor.getInstance().executeOnDiskIO(new Runnable() {
            @Override
            public void run() {
                WristbandManager.getInstance(context).setPrivateBp(packet);
            }
        });
        // The listener is told the setting succeeded right away. The write to the band runs later
        // on the disk IO executor, and its result is not checked.
        if (listener != null && setting != null) {
            // The reported status follows the requested mode: private mode reports
            // SETTING_PRIVATE_SUCCESS and normal mode reports SETTING_NORMAL_SUCCESS.
            if (setting.isPrivateMode())
                setting.setStatus(EBPStatus.SETTING_PRIVATE_SUCCESS);
            else
                setting.setStatus(EBPStatus.SETTING_NORMAL_SUCCESS);
            listener.onBpSetting(setting);
        }
    }

    @Override
    public void startTestBp(boolean isNormalMode, TestBpListener listener) {
        Logger.i(context, tag, "startTestBp");
        bpListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!WristbandManager.getInstance(context).readBpValue())
                    handler.sendEmptyMessage(6);
                else {
                    // receivedBp is cleared before message 28 is posted, so the handler and the
                    // timer see the new test as still waiting for a reading.
                    receivedBp = false;
                    handler.sendEmptyMessage(28);
                }
                // The flag is set after the request whether or not readBpValue succeeded.
                bpTestFlag = true;
            }
        }).start();
    }

    private void checkReceiverBp() {
        // Reports busy only when a pressure test has started and no reading has arrived yet.
        // Outside a test, nothing is reported.
        if (bpTestFlag && !receivedBp) {
            if (bpListener != null) {
                BpTest test = new BpTest();
                test.setStatus(EBPDetectStatus.STATE_BP_BUSY);
                bpListener.onTestBp(test);
            }
        }
    }

    private void startTimer() {
        if (timer != null)
            timer.cancel();
        // Reports an estimated progress every second until the band delivers the result
        timer = new CountDownTimer(32 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Logger.i(context, tag, "millisUntilFinished=" + millisUntilFinished);
                // Ticks only report while a started test still has no result. Once receivedBp is
                // set, the timer keeps running but stays silent until it expires.
                if (bpTestFlag && !receivedBp) {
                    if (bpListener != null) {
                        BpTest test = new BpTest();
                        test.setStatus(EBPDetectStatus.STATE_BP_NORMAL);
                        Random random = new Random();
                        // sec counts the seconds elapsed. The first tick arrives with about 32000
                        // ms left, giving sec 0. A tick with about 1000 ms left gives sec 31.
                        int sec = 32 - (int) (millisUntilFinished / 1000);
                        // The estimate grows linearly to just under 100. For example, sec 10 gives
                        // pre 31 and sec 31 gives pre 96, because 96.875 is truncated.
                        int pre = (int) ((float) sec * 3.125f);
                        // Adds 1 to 3 so the value moves on every tick even when pre stays the
                        // same. At sec 31 this gives 97 to 99.
                        int progress = pre + random.nextInt(3) + 1;
                        // The cap keeps the estimate below 100, so a full 100 can only come from a
                        // real result.
                        if (progress > 99)
                            progress = 99;
                        Logger.i(context, tag, "sec = " + sec + " pre = " + pre + " progress = " + progress);
                        test.setProgress(progress);
                        bpListener.onTestBp(test);
                    }
                }
            }

            @Override
            public void onFinish() {
            }
        };
        timer.start();
    }

    private void startGluTimer() {
        if (gluTestTimer != null) {
            gluTestTimer.cancel();
        }
        // The glucose estimate runs for 30 s with a step of 3.225. For example, sec 29 gives pre
        // 93 (93.525 truncated) and progress 94 to 96.
        gluTestTimer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Logger.i(context, tag, "gluTestTimer millisUntilFinished=" + millisUntilFinished);
                if (gluTestFlag && !receivedGlu) {
                    if (gluListener != null) {
                        Random random = new Random();
                        int sec = 30 - (int) (millisUntilFinished / 1000);
                        int pre = (int) ((float) sec * 3.225f);
                        int progress = pre + random.nextInt(3) + 1;
                        // Keeps the glucose estimate at 99 or below, the same way as the pressure
                        // timer.
                        if (progress >= 100)
                            progress = 99;
                        Logger.i(context, tag, "sec = " + sec + " pre = " + pre + " progress = " + progress);
                        gluListener.onTestProgress(progress);
                    }
                }

            }

            @Override
            public void onFinish() {

            }
        };
        gluTestTimer.start();

    }

    @Override
    public void stopTestBp(boolean isNormalMode, final TestBpListener listener) {
        Logger.i(context, tag, "stopTestBp");
        // The stop call replaces the listener given at start. Later results go only to this
        // listener.
        bpListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WristbandManager.getInstance(context).stopReadBpValue())
                    handler.sendEmptyMessage(7);
                else
                    handler.sendEmptyMessage(8);
                // The flag is cleared after the stop request whatever its outcome, so timer ticks
                // stop reporting progress either way.
                bpTestFlag = false;
            }
        }).start();

    }

    @Override
    public void checkSpo2MeasureStatus(CheckSpo2Listener listener) {
        checkSpo2Listener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Code 113 means the status check succeeded and 114 means it failed.
                if (WristbandManager.getInstance(context).checkSpo2Status())
                    handler.sendEmptyMessage(113);
                else
                    handler.sendEmptyMessage(114);
            }
        }).start();
    }

    @Override
    public void startTestSpo2(TestSpo2Listener listener) {
        Logger.i(context, tag, "startTestSpo2");
        // Start and stop keep separate listeners, so a stop request does not take over the start
        // callback. Start posts 107 or 108, and stop posts 111 or 112.
        startSpo2Listener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WristbandManager.getInstance(context).setSpo2Status(true))
                    handler.sendEmptyMessage(107);
                else
                    handler.sendEmptyMessage(108);
            }
        }).start();
    }

    @Override
    public void stopTestSpo2(TestSpo2Listener listener) {
        Logger.i(context, tag, "stopTestSpo2");
        stopSpo2Listener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WristbandManager.getInstance(context).setSpo2Status(false))
                    handler.sendEmptyMessage(111);
                else
                    handler.sendEmptyMessage(112);
            }
        }).start();
    }

    @Override
    public void setSocialReminder(final SocialMsg msg, SocialMsgListener listener) {
        Logger.i(context, tag, "setSocialReminder");
        socialMsgListener = listener;
        // The listener is stored before this check, so a null msg still replaces the previous
        // listener but sends nothing and reports nothing.
        if (msg == null)
            return;
        final EFunctionStatus phone = msg.getPhone();
        final EFunctionStatus sms = msg.getMsg();
        final EFunctionStatus qq = msg.getQq();
        final EFunctionStatus weChat = msg.getWechat();
        final EFunctionStatus line = msg.getLine();
        final EFunctionStatus twitter = msg.getTwitter();
        final EFunctionStatus facebook = msg.getFacebook();
        final EFunctionStatus messenger = msg.getMessenger();
        final EFunctionStatus whatsApp = msg.getWhats();
        final EFunctionStatus linkedIn = msg.getLinkin();
        final EFunctionStatus instagram = msg.getInstagram();
        final EFunctionStatus skype = msg.getSkype();
        final EFunctionStatus viber = msg.getViber();
        final EFunctionStatus kakaoTalk = msg.getKakaoTalk();
        final EFunctionStatus vkonTakte = msg.getVkonTakte();
        final EFunctionStatus tim = msg.getTim();
        final EFunctionStatus gmail = msg.getGmail();
        final EFunctionStatus dingTalk = msg.getDingTalk();
        final EFunctionStatus workWeChat = msg.getWorkWeChat();
        final EFunctionStatus other = msg.getOther();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApplicationLayerNotifyPacket packet = new ApplicationLayerNotifyPacket();
                // Each status is captured into a final local before the thread starts. Any value
                // other than SUPPORT_OPEN, including null, is sent to the band as SUPPORT_CLOSE.
                packet.setCall(phone == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setSms(sms == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setQQ(qq == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setWeChat(weChat == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setLine(line == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setTwitter(twitter == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setFacebook(facebook == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setMessenger(messenger == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setWhatsApp(whatsApp == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setLinkedIn(linkedIn == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setInstagram(instagram == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setSkype(skype == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setViber(viber == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setKakaoTalk(kakaoTalk == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setVkonTakte(vkonTakte == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setTim(tim == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setGmail(gmail == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setDingTalk(dingTalk == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setWorkWechat(workWeChat == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setOther(other == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                if (WristbandManager.getInstance(context).setAllNotify(packet)) {
                    Message message = new Message();
                    message.what = 9;
                    // The original SocialMsg rides along as obj so the handler can hand it back
                    // with success (9) or failure (10).
                    message.obj = msg;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 10;
                    message.obj = msg;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

	@Override
	public void readBattery(BatteryListener listener) {
		Logger.i(context, tag, "readBattery");
		batteryListener = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
                WristbandManager.getInstance(context).readBatteryLevel();
			}
		}).start();
	}

	@Override
	public void syncUserInfo(final DeviceUserInfo deviceUserInfo, final DeviceUserInfoListener listener) {
		Logger.i(context, tag, "syncUserInfo");
		infoListener = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				ESex sex = deviceUserInfo.getSex();
				int age = deviceUserInfo.getAge();
				int height = deviceUserInfo.getHeight();
				int weight = deviceUserInfo.getWeight();
				// The device packet takes a boolean for sex, so every value other than ESex.MAN is
				// sent as not male.
				ApplicationLayerUserPacket userPacket = new ApplicationLayerUserPacket(sex==ESex.MAN?true:false,age,height,weight);
				// The three writes are chained: the target step is sent only if the profile write
				// succeeded, and the calorie target only if the step target succeeded. Whatever
				// step fails, exactly one message 11 is posted, carrying the SETTING_FAIL status.
				boolean isSetUser =WristbandManager.getInstance(context).setUserProfile(userPacket);
				if(isSetUser){
					try {
						// A 100 ms pause separates consecutive commands to the wristband. Keep it
						// when reordering or adding writes.
						Thread.sleep(100);
					} catch (Exception e) {
						e.printStackTrace();
					}
					boolean isSetTargetStep = WristbandManager.getInstance(context).setTargetStep(deviceUserInfo.getTarget());
					if(isSetTargetStep){
						try {
							Thread.sleep(100);
						} catch (Exception e) {
							e.printStackTrace();
						}
						boolean isSetTargeCalc = WristbandManager.getInstance(context).setTargetCalc(deviceUserInfo.getTargetCalc());
						if(isSetTargeCalc){
							// Success is reported only after all three writes were accepted.
							deviceUserInfo.setStatus(OptStatus.SETTING_SUCCESS);
							Message msg = new Message();
							msg.what = 11;
							msg.obj = deviceUserInfo;
							handler.sendMessage(msg);
						}else {
							deviceUserInfo.setStatus(OptStatus.SETTING_FAIL);
							Message msg = new Message();
							msg.what = 11;
							msg.obj = deviceUserInfo;
							handler.sendMessage(msg);
						}
					}else {
						deviceUserInfo.setStatus(OptStatus.SETTING_FAIL);
						Message msg = new Message();
						msg.what = 11;
						msg.obj = deviceUserInfo;
						handler.sendMessage(msg);
					}
				}else {
					deviceUserInfo.setStatus(OptStatus.SETTING_FAIL);
					Message msg = new Message();
					msg.what = 11;
					msg.obj = deviceUserInfo;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	@Override
	public void syncTodayStep(TodayStepListener listener) {
		Logger.i(context, tag, "syncTodayStep");
		todayStepListener = listener;
		// No device command is sent here. The listener gets the cached todayStep, todayDistance
		// and todayCalc fields, which stay zero until something assigns them.
		queryLocalTotal();
	}

	private void queryTodayTotal() {
		handler.sendEmptyMessage(47);
	}

	private void queryLocalTotal() {
		// Without a listener there is nothing to report, so the call returns silently.
		if(todayStepListener != null) {
			com.evmero.protocol.model.datas.SportData todayTotalData = new com.evmero.protocol.model.datas.SportData();
			todayTotalData.setStep(todayStep);
			todayTotalData.setDis(todayDistance);
			todayTotalData.setKcal(todayCalc);
			todayStepListener.onTodayStep(todayTotalData);
		}
	}

	@Override
	public void syncHealthData(int day, int position, int watchDay, boolean readPreSleep, final HealthDataListener listener) {
		Logger.i(context, tag, "onTodayAdjust syncHealthDatawatchDay = "+watchDay);
		healthDataListener = listener;
		this.watchDay = watchDay;
		syncTime = System.currentTimeMillis();
		// All counters and the begin packet are reset on the calling thread before the worker
		// starts. A sync that is still running from an earlier call shares these fields and would
		// be reset too.
		beginPacket = null;
		stepCount = 0;
		sleepCount = 0;
		rateCount = 0;
		bpCount = 0;
		spo2Count = 0;
		tempCount = 0;
		sportCount = 0;
		gluCount = 0;
		dataCount = 0;

		new Thread(new Runnable() {
			@Override
			public void run() {

				Logger.i(context, tag,"start data sync");
				if(ssDao == null) {
					ssDao = new SportStepDao(context);
				}
				// 10000 is used only when neither the logged-in user info nor the visitor info is
				// available.
				int targetStep = 10000;
				// The context must be the MyApplication instance, or this cast throws a
				// ClassCastException.
				UserInfoResultBean userinfo =
						((MyApplication) context).getUirb();
				if (userinfo != null) {
					targetStep = userinfo.getUserinfo().getTargetStep();
				} else {//没有登陆到联网状态
					VisitInfoResultBean virb =
							UserManager.getInstance((MyApplication) context).getVirb();
					if (virb != null) {
						targetStep = virb.getVisitInfo().getTargetStep();
					}
				}
				String today = 	DateUtil.getTodayDate();
				StepCountBean todaystepCountBean = ssDao.getStepCountByDate(DateUtil.getDate(today), targetStep);
				int totalStep = todaystepCountBean.getStepSum();

				// When the stored calorie total is 0, it is estimated from the step count with a
				// fixed 170 cm height.
				if(todaystepCountBean.getCalcSum() == 0f) {
					//如果今天的卡路里为0，则按步数另算卡路里
					todaystepCountBean.setCalcSum(SportUtil.getKcal0(totalStep, 170d, true));

				}
				// When the stored distance total is 0, it is estimated from the step count with
				// the same fixed 170 cm height.
				if(todaystepCountBean.getDistanceSum() == 0f) {
					//如果今天的里程为0，则按步数另算里程
					todaystepCountBean.setDistanceSum((float)SportUtil.getDistance1(totalStep, 170d));

				}
				Logger.d(context, tag,"OnTodayAdjust 发送今天总步数给手环：：" + todaystepCountBean.toString());
				// Distance and calories are scaled by 1000 before sending, and
				// sendSyncTodayStepCommand truncates them to long. For example, 3.4567 becomes
				// 3456.7 and is sent as 3456.
				sendSyncTodayStepCommand(totalStep,todaystepCountBean.getDistanceSum()*1000,todaystepCountBean.getCalcSum()*1000);
				try {
					Thread.sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The order is: today's totals, history index, today's sleep, the optional full
				// sync, then the data request. The first command runs on its own thread, so only
				// the 100 ms pause spaces it from this one.
				WristbandManager.getInstance(context).sendHistoryIndexRequest();
				try {
					Thread.sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				}
				WristbandManager.getInstance(context).sendTodaySleepRequest();
				try {
					Thread.sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				}
				//如果还未完成首次同步，发送全同步给设备
				if (!SPWristbandConfigInfo.getFirstInitialFlag(context)) {
					Logger.i(context, tag,"start full sync");
					WristbandManager.getInstance(context).setFullSync();
					try {
						Thread.sleep(100);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				boolean isSendData = WristbandManager.getInstance(context).sendDataRequest();
				Logger.d(context, tag,"isSendData=" + isSendData);
				// If the data request is not accepted, message 13 is posted one second later. No
				// listener call happens here.
				if (!isSendData) {
					handler.sendEmptyMessageDelayed(13, 1000);
				}
			}
		}).start();
	}

	/**
	 * Each call starts a new thread. Calls are not serialized, so two quick calls may reach the
	 * wristband in either order.
	 */
	public void sendSyncTodayStepCommand(final int step, final float distance, final float calory){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The float values are cast to long, which drops any fraction.
				WristbandManager.getInstance(context).sendSyncTodayStepCommand(step,(long)distance,(long) calory);
			}
		}).start();
	}

	public void setSyncDataEnd(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				WristbandManager.getInstance(context).setDataSyncEnd();
			}
		}).start();
	}

	@Override
	public void startHrMeasurement(final HrMeasurementListener listener) {
		Logger.i(context, tag, "startHrMeasurement");
		hrListener = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean isStartReadHrp = WristbandManager.getInstance(context).readHrpValue();
				// Only a failed start posts a message (14). An accepted start posts nothing from
				// this method.
				if (!isStartReadHrp) {
					handler.sendEmptyMessage(14);
				}
			}
		}).start();
	}

	@Override
	public void stopHrMeasurement(final HrMeasurementListener listener) {
		Logger.i(context, tag, "stopHrMeasurement");
		hrListener = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean isStopReadHrp = WristbandManager.getInstance(context).stopReadHrpValue();
				// Only a failed stop posts message 16.
				if (!isStopReadHrp) {
					handler.sendEmptyMessage(16);
				}
			}
		}).start();
	}

	@Override
	public void setCustomSetting(final SwitchSetting switchSetting, final SwitchSettingListener listener) {
		Logger.i(context, tag,"setCustomSetting" + switchSetting.toString());
		switchSettingListener = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The unit system must be accepted before the switch packet is built. If it is
				// refused, nothing else is sent and a FAIL result is posted.
				boolean isUnitSystems = WristbandManager.getInstance(context).settingUnitSystem(switchSetting.getMetricSystem()== EFunctionStatus.SUPPORT_OPEN?true:false);
				if(isUnitSystems){
					EFunctionStatus secondsWatch = switchSetting.getSecondsWatch();
					EFunctionStatus findPhoneUi = switchSetting.getFindPhoneUi();
					EFunctionStatus autoLock = switchSetting.getAutoLock();
					EFunctionStatus dualSlide = switchSetting.getDualSlide();
					EFunctionStatus voiceAssistant = switchSetting.getVoiceAssistant();
					ApplicationLayerSwitchPacket switchPacket = new ApplicationLayerSwitchPacket();
					// Each switch maps OPEN to OPEN and CLOSE to CLOSE. Any other status, null
					// included, is sent as UN_SUPPORT.
					if(secondsWatch == EFunctionStatus.SUPPORT_OPEN){
						switchPacket.setStopWatch(DeviceFunctionStatus.SUPPORT_OPEN);
					}else if(secondsWatch == EFunctionStatus.SUPPORT_CLOSE){
						switchPacket.setStopWatch(DeviceFunctionStatus.SUPPORT_CLOSE);
					}else {
						switchPacket.setStopWatch(DeviceFunctionStatus.UN_SUPPORT);
					}
					if(findPhoneUi == EFunctionStatus.SUPPORT_OPEN){
						switchPacket.setFindPhone(DeviceFunctionStatus.SUPPORT_OPEN);
					}else if(findPhoneUi == EFunctionStatus.SUPPORT_CLOSE){
						switchPacket.setFindPhone(DeviceFunctionStatus.SUPPORT_CLOSE);
					}else {
						switchPacket.setFindPhone(DeviceFunctionStatus.UN_SUPPORT);
					}
					if(autoLock == EFunctionStatus.SUPPORT_OPEN){
						switchPacket.setAutoLock(DeviceFunctionStatus.SUPPORT_OPEN);
					}else if(autoLock == EFunctionStatus.SUPPORT_CLOSE){
						switchPacket.setAutoLock(DeviceFunctionStatus.SUPPORT_CLOSE);
					}else {
						switchPacket.setAutoLock(DeviceFunctionStatus.UN_SUPPORT);
					}
					if(dualSlide == EFunctionStatus.SUPPORT_OPEN){
						switchPacket.setDualSlide(DeviceFunctionStatus.SUPPORT_OPEN);
					}else if(dualSlide == EFunctionStatus.SUPPORT_CLOSE){
						switchPacket.setDualSlide(DeviceFunctionStatus.SUPPORT_CLOSE);
					}else {
						switchPacket.setDualSlide(DeviceFunctionStatus.UN_SUPPORT);
					}
					if(voiceAssistant == EFunctionStatus.SUPPORT_OPEN){
						switchPacket.setVoiceAssistant(DeviceFunctionStatus.SUPPORT_OPEN);
					}else if(voiceAssistant == EFunctionStatus.SUPPORT_CLOSE){
						switchPacket.setVoiceAssistant(DeviceFunctionStatus.SUPPORT_CLOSE);
					}else {
						switchPacket.setVoiceAssistant(DeviceFunctionStatus.UN_SUPPORT);
					}
					Logger.i(context, tag,"switchPacket" + switchPacket.toString());
					// This single call carries all five switches in one packet, not just auto
					// lock.
					boolean isCmdSuccess = WristbandManager.getInstance(context).settingAutoLock(switchPacket);
					if(isCmdSuccess){
						switchSetting.setStatus(ECustomStatus.SETTING_SUCCESS);
						// Auto heart and blood pressure detection are reported as UNSUPPORT on
						// every path, whatever the input held.
						switchSetting.setAutoHeartDetect(EFunctionStatus.UNSUPPORT);
						switchSetting.setAutoBpDetect(EFunctionStatus.UNSUPPORT);
						Message msg = new Message();
						msg.what = 17;
						msg.obj = switchSetting;
						handler.sendMessage(msg);
					}else {
						switchSetting.setStatus(ECustomStatus.FAIL);
						switchSetting.setAutoHeartDetect(EFunctionStatus.UNSUPPORT);
						switchSetting.setAutoBpDetect(EFunctionStatus.UNSUPPORT);
						Message msg = new Message();
						msg.what = 17;
						msg.obj = switchSetting;
						handler.sendMessage(msg);
					}
				}else {
					// Every path posts exactly one message 17, so the listener always gets a
					// result.
					switchSetting.setStatus(ECustomStatus.FAIL);
					switchSetting.setAutoHeartDetect(EFunctionStatus.UNSUPPORT);
					switchSetting.setAutoBpDetect(EFunctionStatus.UNSUPPORT);
					Message msg = new Message();
					msg.what = 17;
					msg.obj = switchSetting;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	@Override
	public void setLanguage(final com.eltavel.fitup.deviceopt.model.DeviceLanguage deviceLanguage, final DeviceLanguageListener listener) {
		Logger.i(context, tag, "setLanguage");
		languageListener = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Vietnamese and UNKONW are both sent as English.
				switch (deviceLanguage.getLanguage()) {
					case CHINA:
						setDeviceLanguage(deviceLanguage, DeviceLanguage.LANGUAGE_SAMPLE_CHINESE);
						break;
					case CHINA_TRADITIONAL:
						setDeviceLanguage(deviceLanguage, DeviceLanguage.LANGUAGE_TRADITIONAL_CHINESE);
						break;
					case ENGLISH:
						setDeviceLanguage(deviceLanguage, DeviceLanguage.LANGUAGE_ENGLISH);
						break;
					case JAPAN:
						setDeviceLanguage(deviceLanguage, DeviceLanguage.LANGUAGE_JAPANESE);
						break;
					case KOREA:
						setDeviceLanguage(deviceLanguage, DeviceLanguage.LANGUAGE_KOREAN);
						break;
					case DEUTSCH:
						setDeviceLanguage(deviceLanguage, DeviceLanguage.LANGUAGE_GERMAN);
						break;
					case RUSSIA:
						setDeviceLanguage(deviceLanguage, DeviceLanguage.LANGUAGE_RUSSIAN);
						break;
					case SPANISH:
						setDeviceLanguage(deviceLanguage, DeviceLanguage.LANGUAGE_SPANISH);
						break;
					case ITALIA:
						setDeviceLanguage(deviceLanguage, DeviceLanguage.LANGUAGE_ITALIAN);
						break;
					case FRENCH:
						setDeviceLanguage(deviceLanguage, DeviceLanguage.LANGUAGE_FRENCH);
						break;
					case VIETNAM:
						setDeviceLanguage(deviceLanguage, DeviceLanguage.LANGUAGE_ENGLISH);
						break;
					case PORTUGUESA:
						setDeviceLanguage(deviceLanguage, DeviceLanguage.LANGUAGE_PORTUGUESE);
						break;
					case SWEDISH:
						setDeviceLanguage(deviceLanguage, DeviceLanguage.LANGUAGE_SWEDISH);
						break;
					case TURKISH:
						setDeviceLanguage(deviceLanguage, DeviceLanguage.LANGUAGE_TURKISH);
						break;
					case UNKONW:
						setDeviceLanguage(deviceLanguage, DeviceLanguage.LANGUAGE_ENGLISH);
						break;
					// A language with no case here sends nothing and posts no message 18, so the
					// listener is never called.
					default:
						break;
				}
			}
		}).start();
	}

	/**
	 * This starts a second thread even when called from a worker thread. The result is always
	 * posted as message 18, with SETTING_SUCCESS or SETTING_FAIL.
	 */
	private void setDeviceLanguage(final com.eltavel.fitup.deviceopt.model.DeviceLanguage deviceLanguage, final DeviceLanguage language) {
		Logger.i(context, tag, "setDeviceLanguage");
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean isSetLanguage = WristbandManager.getInstance(context).settingLanguage(language);
				if (isSetLanguage) {
					deviceLanguage.setStatus(OptStatus.SETTING_SUCCESS);
					Message msg = new Message();
					msg.what = 18;
					msg.obj = deviceLanguage;
					handler.sendMessage(msg);
				} else {
					deviceLanguage.setStatus(OptStatus.SETTING_FAIL);
					Message msg = new Message();
					msg.what = 18;
					msg.obj = deviceLanguage;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	@Override
	public void readLongSeat(final LongSeatListener listener) {
		Logger.i(context, tag, "readLongSeat");
		longSeatListener = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean isReadLongSeat = WristbandManager.getInstance(context).sendLongSitRequest();
				// Only a refused request posts here, as message 19 with READ_FAIL. An accepted
				// request posts nothing from this method.
				if (!isReadLongSeat) {
					LongSeat longSeat = new LongSeat();
					longSeat.setStatus(ELongSeatStatus.READ_FAIL);
					Logger.i(context, tag, "readLongSeat==" + longSeat.toString());
					Message msg = new Message();
					msg.what = 19;
					msg.obj = longSeat;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

    /**
     * 设置久坐提醒
     * @param longSeat 久坐提醒Model
     * @param longSeatListener 久坐提醒监听
     */
    @Override
    public void setLongSeat(final LongSeat longSeat, final LongSeatListener longSeatListener) {
        Logger.i(context, tag, "setLongSeat");
        this.longSeatListener = longSeatListener;
        new Thread(new Runnable() {
            @Override
            public void run() {

                ApplicationLayerSitPacket applicationLayerSitPacket = new ApplicationLayerSitPacket();

                applicationLayerSitPacket.setmEnable(longSeat.isOpen());//是否开启
                // The threshold is always sent as 2000 no matter what the LongSeat model holds;
                // the model's own threshold value is used as the notify time below.
                applicationLayerSitPacket.setmThreshold(2000);//默认2000

                applicationLayerSitPacket.setmNotifyTime(longSeat.getThreshold());//提示时间
                applicationLayerSitPacket.setmStartNotifyTime(longSeat.getStartHour());//提醒开始
                applicationLayerSitPacket.setmStopNotifyTime(longSeat.getEndHour());//提醒结束
                // 0xFF sets every day-flag bit, so the reminder applies on all days of the week.
                applicationLayerSitPacket.setmDayFlags((byte) 0xFF);

                if (WristbandManager.getInstance(context).setLongSit(applicationLayerSitPacket)) {

                    // The reported status keeps the requested open or closed state alongside the
                    // result, giving four outcomes on message 19.
                    if (longSeat.isOpen())
                        longSeat.setStatus(ELongSeatStatus.OPEN_SUCCESS);
                    else
                        longSeat.setStatus(ELongSeatStatus.CLOSE_SUCCESS);

                    Message msg = new Message();
                    // Message 19 carries the LongSeat model with its status set to the result.
                    msg.what = 19;
                    msg.obj = longSeat;
                    handler.sendMessage(msg);

                } else {

                    if (longSeat.isOpen())
                        longSeat.setStatus(ELongSeatStatus.OPEN_FAIL);
                    else
                        longSeat.setStatus(ELongSeatStatus.CLOSE_FAIL);

                    Message msg = new Message();
                    msg.what = 19;
                    msg.obj = longSeat;
                    handler.sendMessage(msg);

                }
            }
        }).start();
    }

    /**
     * 读取夜间翻转手腕提醒
     * @param nightTurnListener 夜间翻转手腕监听
     */
    @Override
    public void readNightTurn(final NightTurnListener nightTurnListener) {
        Logger.i(context, tag, "readNightTurn");
        this.nightTurnListener = nightTurnListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only a failed request is reported, as message 20 with FAIL; a successful read
                // produces no message in this method.
                if ( !WristbandManager.getInstance(context).sendTurnOverWristRequest() ) {
                    NightTurn  nightTurn = new  NightTurn();
                    nightTurn.setOprateStauts(ENightTurnWristeStatus.FAIL);
                    Message msg = new Message();
                    msg.what = 20;
                    msg.obj =nightTurn;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 设置夜间翻转手腕提醒
     * @param nightTurn 夜间翻转手腕提醒Model
     * @param nightTurnListener 夜间翻转手腕提醒监听
     */
    @Override
    public void setNightTurn(final NightTurn nightTurn, final NightTurnListener nightTurnListener) {
        Logger.i(context, tag, "setNightTurn");
        // A null model is ignored, with no thread started and no message sent, and the listener
        // argument is not stored here.
        if (nightTurn != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    if (nightTurn.isNightTureWirsteStatusOpen()) {

                        if (WristbandManager.getInstance(context).setTurnOverWrist(true)) {
                            Log.i(tag, "1");
                            nightTurn.setOprateStauts(ENightTurnWristeStatus.SUCCESS);
                            Message msg = new Message();
                            msg.what = 20;
                            msg.obj = nightTurn;
                            handler.sendMessage(msg);
                        } else {
                            Log.i(tag, "2");
                            nightTurn.setOprateStauts(ENightTurnWristeStatus.FAIL);
                            Message msg = new Message();
                            msg.what = 20;
                            msg.obj = nightTurn;
                            handler.sendMessage(msg);
                        }
                    } else {

                        if (WristbandManager.getInstance(context).setTurnOverWrist(false)) {
                            Log.i(tag, "3");
                            nightTurn.setOprateStauts(ENightTurnWristeStatus.SUCCESS);
                            Message msg = new Message();
                            msg.what = 20;
                            msg.obj = nightTurn;
                            handler.sendMessage(msg);
                        } else {
                            Log.i(tag, "4");
                            nightTurn.setOprateStauts(ENightTurnWristeStatus.FAIL);
                            Message msg = new Message();
                            msg.what = 20;
                            msg.obj = nightTurn;
                            handler.sendMessage(msg);
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * 读取勿扰模式
     * @param disturbListener 勿扰模式监听
     */
    @Override
    public void readDisturb(final DisturbListener disturbListener) {
        Logger.i(context, tag, "readDisturb");
        this.readDisturbListener = disturbListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!WristbandManager.getInstance(context).sendDisturbSettingReq()){
                    Disturb disturb = new Disturb();
                    // Custom times are reported as supported on both the failure and success
                    // paths.
                    disturb.setSupportCustom(true);
                    disturb.setStatus(OptStatus.READ_FAIL);
                    Message msg = new Message();
                    msg.what = 21;
                    msg.obj = disturb;
                    handler.sendMessage(msg);
                } else {
                    // On a successful request the values come from the settings stored by
                    // SPWristbandConfigInfo, not from a reply awaited here.
                    Disturb disturb = new Disturb();
                    disturb.setOpen( SPWristbandConfigInfo.getDisturb(context) );
                    disturb.setSupportCustom(true);
                    disturb.setStartHour( SPWristbandConfigInfo.getDisturbStartHour(context) );
                    disturb.setStartMinute( SPWristbandConfigInfo.getDisturbStartMinute(context) );
                    disturb.setEndHour( SPWristbandConfigInfo.getDisturbEndHour(context) );
                    disturb.setEndMinute( SPWristbandConfigInfo.getDisturbEndMinute(context) );
                    disturb.setStatus(OptStatus.READ_SUCCESS);
                    // This message is built but never sent, so a successful read produces no
                    // message 21 from this method.
                    Message msg = new Message();
                    msg.what = 21;
                    msg.obj = disturb;
                }

            }
        }).start();
    }

    /**
     * 设置勿扰模式
     * @param disturb 勿扰模式Model
     * @param disturbListener 勿扰模式监听
     */
    @Override
    public void setDisturb(final Disturb disturb, final DisturbListener disturbListener) {
        Logger.i(context, tag, "setDisturb");
        this.setDisturbListener = disturbListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApplicationLayerDisturbPacket applicationLayerDisturbPacket = new ApplicationLayerDisturbPacket();
                applicationLayerDisturbPacket.setOpen( disturb.isOpen() );
                applicationLayerDisturbPacket.setStartHour( disturb.getStartHour() );
                applicationLayerDisturbPacket.setStartMinute( disturb.getStartMinute() );
                applicationLayerDisturbPacket.setEndHour( disturb.getEndHour() );
                applicationLayerDisturbPacket.setEndMinute( disturb.getEndMinute() );
                if (WristbandManager.getInstance(context).settingDisturb(applicationLayerDisturbPacket)) {
                    disturb.setStatus(OptStatus.SETTING_SUCCESS);
                    Message msg = new Message();
                    // Setting the disturb mode reports on message 55, while reading reports on
                    // message 21.
                    msg.what = 55;
                    msg.obj = disturb;
                    handler.sendMessage(msg);
                }else {
                    disturb.setStatus(OptStatus.SETTING_FAIL);
                    Message msg = new Message();
                    msg.what = 55;
                    msg.obj = disturb;
                    handler.sendMessage(msg);                }
            }
        }).start();
    }

    /**
     * 读取闹钟提醒
     * @param alarmListener 闹钟提醒监听
     */
    @Override
    public void readAlarm(final AlarmListener alarmListener) {
        Logger.i(context, tag, "readAlarm");
        this.alarmListener = alarmListener;
        // The list is reset before the read is requested so that alarms reported back by the
        // device are collected into an empty list rather than appended to a previous result.
        if (alarmConfigs == null) {
            alarmConfigs = new ArrayList<>();
        } else {
            alarmConfigs.clear();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only a failed request is reported here, as message 22 with READ_FAIL and the
                // just-cleared list; a successful request produces no message in this method.
                if ( !WristbandManager.getInstance(context).setClocksSyncRequest() ) {
                    Alarm alarm = new Alarm();
                    alarm.setOprate(EMultiAlarmOprate.READ_FAIL);
                    alarm.setAlarms(alarmConfigs);
                    Message msg = new Message();
                    msg.what = 22;
                    msg.obj = alarm;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 删除闹钟提醒
     * @param alarmConfig 需要删除的闹钟Model
     * @param alarmListener 闹钟提醒监听
     */
    @Override
    public void deleteAlarm(AlarmConfig alarmConfig, AlarmListener alarmListener) {
        Logger.i(context, tag, "deleteAlarm");
        this.alarmListener = alarmListener;
        // If readAlarm has never run, alarmConfigs is null and the delete is silently ignored,
        // with no message sent.
        if (alarmConfigs != null && alarmConfig != null) {
            // Removal uses equals on AlarmConfig, so the argument must compare equal to an entry
            // already in the list.
            alarmConfigs.remove(alarmConfig);
            syncAlarm();
        }
    }

    /**
     * 同步闹钟提醒
     * 将当前闹钟集合全部写入手环.
     */
    private void syncAlarm() {
        // Writes the entire current alarm list to the band and reports the outcome as message 22
        // with SETTING_SUCCESS or SETTING_FAIL.
        new Thread(new Runnable() {
            @Override
            public void run() {

                ArrayList<ApplicationLayerAlarmPacket> alarmList = new ArrayList<ApplicationLayerAlarmPacket>();

                // Iterates the shared alarmConfigs list on the worker thread while addAlarm,
                // deleteAlarm and modifyAlarm may change it on the caller's thread; concurrent
                // edits during the loop can throw ConcurrentModificationException.
                for (AlarmConfig alarm : alarmConfigs) {

                    ApplicationLayerAlarmPacket applicationLayerAlarmPacket = new ApplicationLayerAlarmPacket();
                    applicationLayerAlarmPacket.setmId(alarm.getAlarmId());

                    String date = alarm.getUnRepeatDate();
                    // A null date or the all-zero placeholder "0000-00-00" falls back to today's
                    // date, so a non-repeating alarm with no stored date is written for today
                    // rather than failing to parse.
                    if (date == null || date.equals("0000-00-00")) {
                        date = DateUtil.getTodayDate();
                    }
                    long longTime = DateUtil.getDate(date);

                    // The packet stores a two-digit year offset from 2000, so 2024 is sent as 24;
                    // dates before 2000 would produce a negative value.
                    applicationLayerAlarmPacket.setmYear(DateUtil.getYear(longTime)-2000);
                    applicationLayerAlarmPacket.setmMonth(DateUtil.getMonth(longTime));
                    applicationLayerAlarmPacket.setmDay(DateUtil.getDay(longTime));

                    applicationLayerAlarmPacket.setmHour(alarm.getAlarmHour());
                    applicationLayerAlarmPacket.setmMinute(alarm.getAlarmMinute());

                    // The repeat status is converted to a weekday bitmask by parseRepeat; an alarm
                    // whose mask is empty repeats on no day and relies on the year, month and day
                    // fields above.
                    applicationLayerAlarmPacket.setmDayFlags(parseRepeat(alarm.getRepeatStatus()));

                    alarmList.add(applicationLayerAlarmPacket);
                }
                ApplicationLayerAlarmsPacket applicationLayerAlarmsPacket = new ApplicationLayerAlarmsPacket();
                // Every alarm in the list is written in one packet, so the device's whole alarm
                // set is replaced by the current contents of alarmConfigs, including when the list
                // is empty.
                applicationLayerAlarmsPacket.add(alarmList);
                if (WristbandManager.getInstance(context).setClocks(applicationLayerAlarmsPacket)) {
                    Alarm alarm = new Alarm();
                    alarm.setOprate(EMultiAlarmOprate.SETTING_SUCCESS);
                    // The result carries the live alarmConfigs list, not a copy, so the receiver
                    // sees later edits made to it.
                    alarm.setAlarms(alarmConfigs);
                    Message msg = new Message();
                    msg.what = 22;
                    msg.obj = alarm;
                    handler.sendMessage(msg);
                } else {
                    Alarm alarm = new Alarm();
                    alarm.setOprate(EMultiAlarmOprate.SETTING_FAIL);
                    alarm.setAlarms(alarmConfigs);
                    Message msg = new Message();
                    msg.what = 22;
                    msg.obj = alarm;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 添加闹钟提醒
     * @param alarmConfig 闹钟Model
     * @param alarmListener 闹钟提醒监听
     */
    @Override
    public void addAlarm(AlarmConfig alarmConfig, AlarmListener alarmListener) {

        Logger.i(context, tag, "addAlarm");
        this.alarmListener = alarmListener;
        // addAlarm does nothing while alarmConfigs is null, so readAlarm must run first;
        // alarmMaxSize is only compared here and a value of 0 makes every add report ALARM_FULL.
        if (alarmConfigs != null) {
            // The full check runs before the duplicate check, so re-adding an alarm that is
            // already present still reports ALARM_FULL when the list is at capacity.
            if (alarmConfigs.size() >= alarmMaxSize ) {
                //闹钟已经满了
                Alarm alarm = new Alarm();
                alarm.setOprate(EMultiAlarmOprate.ALARM_FULL);
                alarm.setAlarms(alarmConfigs);
                Message msg = new Message();
                msg.what = 22;
                msg.obj = alarm;
                handler.sendMessage(msg);
            } else {
                if (alarmConfig != null) {
                    // A config that is already in the list is not added twice, but the list is
                    // still synced to the device.
                    if (!alarmConfigs.contains(alarmConfig)) {
                        alarmConfigs.add(alarmConfig);
                    }
                    syncAlarm();
                }
            }
        }
    }

    /**
     * 修改闹钟提醒
     * @param alarmConfig 闹钟Model
     * @param alarmListener 闹钟提醒监听
     */
    @Override
    public void modifyAlarm(AlarmConfig alarmConfig, AlarmListener alarmListener) {
        Logger.i(context, tag, "modifyAlarm");
        this.alarmListener = alarmListener;
        if (alarmConfigs != null && alarmConfig != null) {
            // Alarms are matched by id rather than by equals, so an edited copy with the same id
            // replaces the stored entry.
            int index = -1;
            int id = alarmConfig.getAlarmId();
            for (int i = 0; i < alarmConfigs.size(); i++) {
                if (alarmConfigs.get(i).getAlarmId() == id) {
                    index = i; //闹钟已经存在,覆盖
                    break;
                }
            }
            if (index >= 0) {
                // The replaced alarm is moved to the end of the list, so the order of alarms sent
                // to the device changes after a modification.
                alarmConfigs.remove(index);
                alarmConfigs.add(alarmConfig);
            } else {
                // An id with no match is added as a new alarm without checking alarmMaxSize.
                alarmConfigs.add(alarmConfig);
            }
            syncAlarm();
        }
    }

    /**
     * 查找手环
     * @param findDeviceListener 查找手环监听
     */
    @Override
    public void findDevice(final FindDeviceListener findDeviceListener) {
        Logger.i(context, tag, "findDevice");
        this.findDeviceListener = findDeviceListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A successful alert request sends message 23 and a failed one sends message 24;
                // neither message carries an object.
                if (WristbandManager.getInstance(context).enableImmediateAlert(true)) {
                    handler.sendEmptyMessage(23);
                } else {
                    handler.sendEmptyMessage(24);
                }
            }
        }).start();
    }

    /**
     * 读取屏幕亮度
     * @param screenLightListener 屏幕亮度监听
     */
    @Override
    public void readScreenLight(ScreenLightListener screenLightListener) {
        this.screenLightListener = screenLightListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only a failed request is reported, as message 40 with READ_FAIL.
                if (! WristbandManager.getInstance(context).requestScreenLight()) {
                    ScreenLight screenLight = new ScreenLight();
                    screenLight.setStatus(EScreenLight.READ_FAIL);
                    Message msg = new Message();
                    msg.what = 40;
                    msg.obj = screenLight;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 设置屏幕亮度
     * @param screenLight 屏幕亮度Model
     * @param screenLightListener 屏幕亮度监听
     */
    @Override
    public void setScreenLight(final ScreenLight screenLight ,ScreenLightListener screenLightListener) {
        this.screenLightListener = screenLightListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The value sent to the band is taken from getOtherLeverl.
                int level = screenLight.getOtherLeverl();
                if ( WristbandManager.getInstance(context).settingScreenLight(level) ) {
                    screenLight.setStatus(EScreenLight.SETTING_SUCCESS);
                    Message msg = new Message();
                    msg.what = 40;
                    msg.obj = screenLight;
                    handler.sendMessage(msg);
                } else {
                    screenLight.setStatus(EScreenLight.SETTING_FAIL);
                    Message msg = new Message();
                    msg.what = 40;
                    msg.obj = screenLight;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 读取手环的主页款式
     * @param homeStyleListener 手环的款式监听
     */
    @Override
    public void readHomeStyle(HomeStyleListener homeStyleListener) {
        Logger.i(context, tag, "readHomeStyle");
        this.homeStyleListener = homeStyleListener;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only a failed request is reported, as empty message 37.
                if ( !WristbandManager.getInstance(context).requestHomePager() ) {
                    handler.sendEmptyMessage(37);
                }
            }
        }).start();
    }

    /**
     * 设置手环的主页款式
     * @param index 款式序号
     * @param homeStyleListener 手环的款式监听
     */
    @Override
    public void setHomeStyle(final int index, HomeStyleListener homeStyleListener) {
        Logger.i(context, tag, "setHomeStyle");
        this.homeStyleListener = homeStyleListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The requested index is attached to both results: message 38 on success and
                // message 39 on failure.
                if ( WristbandManager.getInstance(context).settingHomePager(index) ) {
                    Message msg = new Message();
                    msg.what = 38;
                    msg.obj =  index;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 39;
                    msg.obj =  index;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 读取自定义计时时间
     * @param timerDataListener  自定义计时时间监听
     */
    @Override
    public void readTimer(TimerDataListener timerDataListener) {
        this.readTimerDataListener = timerDataListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only a failed read is reported, as empty message 41.
                if ( !WristbandManager.getInstance(context).readTimerInfo() ) {
                    handler.sendEmptyMessage(41);
                }

            }
        }).start();
    }

    /**
     * 设置自定义计时时间
     * @param timerData 开启计时Model
     * @param timerDataListener 开启计时监听
     */
    @Override
    public void setTimer(final TimerData timerData, TimerDataListener timerDataListener) {
        this.setTimerDataListener = timerDataListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApplicationLayerTimerPacket applicationLayerTimerPacket = new ApplicationLayerTimerPacket();
                applicationLayerTimerPacket.setShow( timerData.isOpen() );
                applicationLayerTimerPacket.setSeconds( timerData.getTimerSeconds() );
                // When the app does the counting the packet only stores the settings; otherwise
                // the band is told to begin timing.
                if ( timerData.isCountByApp() ) {
                    applicationLayerTimerPacket.setOpt(TimerOpt.SETTING);
                } else {
                    applicationLayerTimerPacket.setOpt(TimerOpt.BEGIN);
                }
                if ( WristbandManager.getInstance(context).setTimerInfo(applicationLayerTimerPacket) ) {
                    // The same model object is marked with the result and sent back on message 42.
                    timerData.setOperateSuccess(true);
                    Message msg = new Message();
                    msg.what = 42;
                    msg.obj = timerData;
                    handler.sendMessage(msg);
                } else {
                    timerData.setOperateSuccess(false);
                    Message msg = new Message();
                    msg.what = 42;
                    msg.obj = timerData;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 读取亮屏时间
     * @param listener 亮屏时间监听
     */
    @Override
    public void readScreenLightTime(final ScreenLightTimeListener listener) {
        Logger.i(context, tag, "readScreenLightTime");
        this.screenLightTimeListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (! WristbandManager.getInstance(context).sendScreenLightDurationReq()) {
                    ScreenLightTime screenLightTime = new ScreenLightTime();
                    screenLightTime.setStatus(EScreenLightTime.READ_FAIL);
                    // The duration range reported is always 3 to 15, on every read failure and
                    // every setting result.
                    screenLightTime.setMaxDuration(15);
                    screenLightTime.setMinDuration(3);
                    Message msg = new Message();
                    msg.what = 25;
                    msg.obj = screenLightTime;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 设置亮屏时间
     * @param leverl 亮屏时间
     * @param listener 亮屏时间监听
     */
    @Override
    public void setScreenLightTime(final int leverl, final ScreenLightTimeListener listener) {
        Logger.i(context, tag, "setScreenLightTime");
        this.screenLightTimeListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The level is passed to the band without checking it against the 3 to 15 range.
                if ( WristbandManager.getInstance(context).settingScreenLightDuration( leverl ) ) {
                    ScreenLightTime screenLightTime = new ScreenLightTime();
                    screenLightTime.setStatus(EScreenLightTime.SETTING_SUCCESS);
                    screenLightTime.setMaxDuration(15);
                    screenLightTime.setMinDuration(3);
                    Message msg = new Message();
                    msg.what = 25;
                    msg.obj = screenLightTime;
                    handler.sendMessage(msg);
                } else {
                    ScreenLightTime screenLightTime = new ScreenLightTime();
                    screenLightTime.setStatus(EScreenLightTime.SETTING_FAIL);
                    screenLightTime.setMaxDuration(15);
                    screenLightTime.setMinDuration(3);
                    Message msg = new Message();
                    msg.what = 25;
                    msg.obj = screenLightTime;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 读取连续心率检测参数
     * @param hrDetectListener 心率检测监听
     */
    @Override
    public void readHrDetect(HrDetectListener hrDetectListener) {
        Logger.i(context, tag, "readHrDetect");
        this.hrDetectListener = hrDetectListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only a failed request is reported, as empty message 33.
                if (!WristbandManager.getInstance(context).sendContinueHrpParamRequest()){
                    handler.sendEmptyMessage(33);
                }
            }
        }).start();
    }

    @Override
    public void setHrDetect(final HrDetect hrDetect, HrDetectListener hrDetectListener) {
        // hrDetect must not be null; it is read here and again on the worker thread.
        Logger.i(context, tag, "setHrDetect open = " + hrDetect.isOpen() + " interval = " + hrDetect.getInterval());
        this.hrDetectListener = hrDetectListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Message 34 reports success and 35 failure.
                if (WristbandManager.getInstance(context).setContinueHrp(hrDetect.isOpen(), hrDetect.getInterval())) {
                    handler.sendEmptyMessage(34);
                } else {
                    handler.sendEmptyMessage(35);
                }
            }
        }).start();
    }

    @Override
    public void getEarPhoneState(EarStateListener earStateListener) {
        this.earStateListener = earStateListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only a failed request is reported here; a successful one posts no message, so
                // the result is expected to arrive by another path.
                if (!WristbandManager.getInstance(context).requestClassicStatus()) {
                    handler.sendEmptyMessage(48);
                }
            }
        }).start();
    }

    @Override
    public void getEarAddress(EarAddressListener earAddressListener) {
        this.earAddressListener = earAddressListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // As with the ear state request, success posts nothing from this method.
                if (!WristbandManager.getInstance(context).requestClassicAddress()) {
                    handler.sendEmptyMessage(49);
                }
            }
        }).start();
    }

    @Override
    public void startSportRate(SportRateListener sportRateListener) {
        this.startSportRateListener = sportRateListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Message 43 reports a started detection and 44 a failed start.
                if (WristbandManager.getInstance(context).setAppSportRateDetect(true)) {
                    handler.sendEmptyMessage(43);
                } else {
                    handler.sendEmptyMessage(44);
                }
            }
        }).start();
    }

    @Override
    public void checkSportRateStatus(SportRateListener sportRateListener) {
        this.checkSportRateListener = sportRateListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Message 53 is posted when the check call returns true and 52 when it returns
                // false.
                if (WristbandManager.getInstance(context).checkAppSportRateDetect()) {
                    handler.sendEmptyMessage(53);
                } else {
                    handler.sendEmptyMessage(52);
                }
            }
        }).start();
    }

    @Override
    public void stopSportRate(SportRateListener sportRateListener) {
        // Clearing the start listener first means a start result still arriving after this call
        // has no start listener to reach.
        this.startSportRateListener = null;
        this.stopSportRateListener = sportRateListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Message 45 reports a stopped detection and 46 a failed stop.
                if (WristbandManager.getInstance(context).setAppSportRateDetect(false)) {
                    handler.sendEmptyMessage(45);
                } else {
                    handler.sendEmptyMessage(46);
                }
            }
        }).start();
    }

    @Override
    public void queryEarStatus(EarStatusListener earStatusListener) {
        // Reports the stored bind and pair states at once on the calling thread, with no request
        // to the device; a null listener is ignored.
        if (earStatusListener != null) {
            earStatusListener.onEarStatus(bindState, pairState);
        }
    }

    @Override
    public void setSleepAdjust(final TodaySleep sleepData, SleepAdjustListener listener) {
        this.sleepAdjustListener = listener;
        // Light, deep and quality values are read now on the calling thread, unlike the times
        // below.
        final ApplicationLayerSleepAdjustPacket applicationLayerSleepAdjustPacket =
                new ApplicationLayerSleepAdjustPacket(sleepData.getLightMinutes(), sleepData.getDeepMinutes(), sleepData.getQuality());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Fall asleep and wake up minutes are read on the worker thread, so changes made
                // to sleepData before the thread runs are sent.
                ApplicationLayerSleepTimeAdjustPacket grsSleepTimeAdjustPacket =
                        new ApplicationLayerSleepTimeAdjustPacket(sleepData.getFallSleepMinute(), sleepData.getWakeUpMinute());
                // The sleep time adjustment is sent only after the sleep adjustment succeeds; a
                // failure of either step posts the same message 57, so the caller cannot tell
                // which step failed.
                if (WristbandManager.getInstance(context).settingSleepAdjust(applicationLayerSleepAdjustPacket)) {
                    if (WristbandManager.getInstance(context).settingSleepTimeAdjust(grsSleepTimeAdjustPacket)) {
                        handler.sendEmptyMessage(58);
                    } else {
                        handler.sendEmptyMessage(57);
                    }
                } else {
                    handler.sendEmptyMessage(57);
                }
            }
        }).start();
    }

    /**
     * Sends a full sync whose result is ignored, since both callbacks are empty; it still replaces
     * syncListener.
     */
    private void setFullSync() {
        setFullSync(new SettingFullSyncListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail() {

            }
        });
    }

    @Override
    public void setFullSync(SettingFullSyncListener listener) {
        Logger.i(context, tag, "set full sync");
        // The listener is overwritten before the request, so overlapping calls report only to the
        // latest listener.
        this.syncListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WristbandManager.getInstance(context).setFullSync()) {
                    handler.sendEmptyMessage(142);
                } else {
                    handler.sendEmptyMessage(143);
                }
            }
        }).start();
    }

    @Override
    public void checkTemperatureStatus(CheckTemperatureListener listener) {
        this.checkTemperatureListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Message 62 is posted when the check call returns true and 61 when it returns
                // false.
                if (WristbandManager.getInstance(context).checkTemperatureStatus()) {
                    handler.sendEmptyMessage(62);
                } else {
                    handler.sendEmptyMessage(61);
                }
            }
        }).start();
    }

    @Override
    public void startTemperatureMeasure(StartTemperatureMeasureListener listener) {
        this.startTemperatureMeasureListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // For the temperature calls the success code is one above the failure code: 65 and
                // 64 here.
                if (WristbandManager.getInstance(context).setTemperatureStatus(true)) {
                    handler.sendEmptyMessage(65);
                } else {
                    handler.sendEmptyMessage(64);
                }
            }
        }).start();
    }

    @Override
    public void stopTemperature(StopTemperatureMeasureListener listener) {
        this.stopTemperatureMeasureListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Message 68 reports a stopped measurement and 67 a failed stop.
                if (WristbandManager.getInstance(context).setTemperatureStatus(false)) {
                    handler.sendEmptyMessage(68);
                } else {
                    handler.sendEmptyMessage(67);
                }
            }
        }).start();
    }

    @Override
    public void readTemperatureSetting(TemperatureSettingListener listener) {
        this.readTemperatureListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Message 70 reports a sent request and 69 a failed one.
                if (WristbandManager.getInstance(context).requestTemperatureSetting()) {
                    handler.sendEmptyMessage(70);
                } else {
                    handler.sendEmptyMessage(69);
                }
            }
        }).start();
    }

    @Override
    public void setTemperatureSetting(final ApplicationLayerTemperatureControlPacket packet, TemperatureSettingListener listener) {
        this.setTemperatureListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Message 73 reports a set packet and 72 a failure.
                if (WristbandManager.getInstance(context).setTemperatureControl(packet)) {
                    handler.sendEmptyMessage(73);
                } else {
                    handler.sendEmptyMessage(72);
                }
            }
        }).start();
    }

    @Override
    public void setTemperatureUnit(final boolean unit, TemperatureSettingListener listener) {
        this.setTemperatureUnitListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Message 75 reports a set unit and 74 a failure.
                if (WristbandManager.getInstance(context).setTempUnit(unit)) {
                    handler.sendEmptyMessage(75);
                } else {
                    handler.sendEmptyMessage(74);
                }
            }
        }).start();
    }

    @Override
    public void initHrControl(String modelName, HrDetectListener hrDetectListener) {
        this.initHrListener = hrDetectListener;
        // A null model name sends nothing and posts no message, so the listener stored above is
        // never called back.
        if (modelName != null) {
            // The open flag comes from the stored wristband config, not from the caller;
            // initHrControl2 takes it as a parameter instead.
            final boolean openFlag = SPWristbandConfigInfo.getContinueHrpControl(context);
            int interValue = 1;
            // These seven model names get a 30 interval instead of the default 1; matching ignores
            // case, so "V08PRO" and "v08pro" both match.
            if (modelName.equalsIgnoreCase("v08pro") || modelName.equalsIgnoreCase("贝刻手环") || modelName.equalsIgnoreCase("dido f6")
                    || modelName.equalsIgnoreCase("langco band") || modelName.equalsIgnoreCase("sw80v") || modelName.equalsIgnoreCase("gt1")
                    || modelName.equalsIgnoreCase("t1")) {
                interValue = 30;
            } else if (modelName.equalsIgnoreCase("v15c")) {
                ApplicationLayerHrpParamsPacket applicationLayerHrpParamsPacket = DeviceDataManager.getInstance().getHrpParamsPacket();
                if (applicationLayerHrpParamsPacket != null && applicationLayerHrpParamsPacket.getConsequentDetect() == DeviceFunctionStatus.SUPPORT) {
                    interValue = 1;
                } else {
                    interValue = 30;
                }
            }
            Logger.i(context, tag, "init hr control name = " + modelName + " open = " + openFlag + " interval = " + interValue);
            final int finalInterValue = interValue;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (WristbandManager.getInstance(context).setContinueHrp(openFlag, finalInterValue)) {
                        handler.sendEmptyMessage(78);
                    } else {
                        handler.sendEmptyMessage(77);
                    }
                }
            }).start();
        }
    }

    @Override
    public void initHrControl2(String modelName, final boolean open, HrDetectListener hrDetectListener) {
        // The listener is stored before the null check, so it replaces the previous one even when
        // no request is sent.
        this.initHrListener = hrDetectListener;
        if (modelName != null) {
            final boolean openFlag = open;
            int interValue = 1;
            if (modelName.equalsIgnoreCase("v08pro") || modelName.equalsIgnoreCase("贝刻手环") || modelName.equalsIgnoreCase("dido f6")
                    || modelName.equalsIgnoreCase("langco band") || modelName.equalsIgnoreCase("sw80v") || modelName.equalsIgnoreCase("gt1")
                    || modelName.equalsIgnoreCase("t1")) {
                interValue = 30;
            } else if (modelName.equalsIgnoreCase("v15c")) {
                ApplicationLayerHrpParamsPacket applicationLayerHrpParamsPacket = DeviceDataManager.getInstance().getHrpParamsPacket();
                if (applicationLayerHrpParamsPacket != null && applicationLayerHrpParamsPacket.getConsequentDetect() == DeviceFunctionStatus.SUPPORT) {
                    interValue = 1;
                } else {
                    interValue = 30;
                }
            }
            // The model list and interval rules here must stay in step with initHrControl; both
            // report through messages 78 and 77.
            Logger.i(context, tag, "init hr control2 name = " + modelName + " open = " + openFlag + "interval = " + interValue);
            final int finalInterValue = interValue;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (WristbandManager.getInstance(context).setContinueHrp(openFlag, finalInterValue)) {
                        handler.sendEmptyMessage(78);
                    } else {
                        handler.sendEmptyMessage(77);
                    }
                }
            }).start();
        }
    }

    @Override
    public void setHrControl(HrDetectListener hrDetectListener) {
        this.setHrListener = hrDetectListener;
        Logger.i(context, tag, "set hr control ");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Message 80 reports success and 79 failure.
                if (WristbandManager.getInstance(context).setHrpParams()) {
                    handler.sendEmptyMessage(80);
                } else {
                    handler.sendEmptyMessage(79);
                }
            }
        }).start();
    }

    @Override
    public void readTodaySleep(TodaySleepListener listener) {
        this.todaySleepListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Message 81 reports a sent request and 82 a failed one.
                if (WristbandManager.getInstance(context).sendTodaySleepRequest()) {
                    handler.sendEmptyMessage(81);
                } else {
                    handler.sendEmptyMessage(82);
                }
            }
        }).start();
    }

    @Override
    public boolean setHrNotify(boolean isOn) {
        // Runs on the calling thread and returns the library result directly, with no listener or
        // message.
        if (WristbandManager.getInstance(context).setHeartRateNotify(isOn)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setDebugNotify(boolean isOn) {
        // Like setHrNotify, this is a direct call on the calling thread.
        return WristbandManager.getInstance(context).setDebugNotify(isOn);
    }

    @Override
    public void readBp2Control(BpControlListener bpControlListener) {
        // Reading and setting share one listener field, so a later call replaces the listener of
        // an earlier pending one.
        this.bpControlListener = bpControlListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only failure is posted; on success the reply is expected to come later. Message
                // 84 is also used by setBp2Control for failure.
                if (!WristbandManager.getInstance(context).setBpControlRequest()) {
                    handler.sendEmptyMessage(84);
                }
            }
        }).start();
    }

    @Override
    public void setBp2Control(final ApplicationLayerBp2ControlPacket packet, BpControlListener bpControlListener) {
        this.bpControlListener = bpControlListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WristbandManager.getInstance(context).setBp2Control(packet)) {
                    handler.sendEmptyMessage(85);
                } else {
                    // Unlike other failures, this one carries the packet that could not be set as
                    // the message object.
                    Message message = new Message();
                    message.what = 84;
                    message.obj = packet;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    @Override
    public void readSleepAllSwitch(SleepAllSwitchListener sleepAllSwitchListener) {
        this.sleepAllSwitchListener = sleepAllSwitchListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only failure posts a message; message 147 is shared with a failed set.
                if (!WristbandManager.getInstance(context).setSleepAllSwitchRequest()) {
                    handler.sendEmptyMessage(147);
                }
            }
        }).start();
    }

    @Override
    public void setSleepAllSwitch(boolean open, SleepAllSwitchListener sleepAllSwitchListener) {
        this.sleepAllSwitchListener = sleepAllSwitchListener;
        final boolean flag = open;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WristbandManager.getInstance(context).setSleepAllSwitch(flag)) {
                    // On success the requested switch state travels as the message object, boxed
                    // to a Boolean.
                    Message message = new Message();
                    message.what = 148;
                    message.obj = flag;
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(147);
                }
            }
        }).start();
    }

    @Override
    public void readHypoxiaSwitch(HypoxiaSwitchListener listener) {
        this.hypoxiaSwitchListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only failure is posted; message 150 is shared with a failed set.
                if (!WristbandManager.getInstance(context).setHypoxiaSwitchRequest()) {
                    handler.sendEmptyMessage(150);
                }
            }
        }).start();
    }

    @Override
    public void setHypoxiaSwitch(boolean open, HypoxiaSwitchListener listener) {
        this.hypoxiaSwitchListener = listener;
        final boolean flag = open;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // On success the requested switch state is passed as the message object.
                if (WristbandManager.getInstance(context).setHypoxiaSwitch(flag)) {
                    Message message = new Message();
                    message.what = 151;
                    message.obj = flag;
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(150);
                }
            }
        }).start();
    }

    @Override
    public void readHighHeartRateSwitch(HighHeartRateSwitchListener prHighHeartRateSwitchListener) {
        this.highHeartRateSwitchListener = prHighHeartRateSwitchListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only failure is posted; message 153 is shared with a failed set.
                if (!WristbandManager.getInstance(context).setHighHrvSwitchRequest()) {
                    handler.sendEmptyMessage(153);
                }
            }
        }).start();
    }

    @Override
    public void setHighHeartRateSwitch(final ApplicationLayerHighHeartRatePacket packet, HighHeartRateSwitchListener
            prHighHeartRateSwitchListener) {
        this.highHeartRateSwitchListener = prHighHeartRateSwitchListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // On success the packet that was sent is passed as the message object.
                if (WristbandManager.getInstance(context).setHighHeartRateSwitch(packet)) {
                    Message message = new Message();
                    message.what = 154;
                    message.obj = packet;
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(153);
                }
            }
        }).start();
    }

    @Override
    public void readDeviceDateFormat(DeviceDateFormatListener dataFormatListener) {
        this.deviceDateFormatListener = dataFormatListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only failure is posted; message 156 is shared with a failed set.
                if (!WristbandManager.getInstance(context).setDeviceDateFormatRequest()) {
                    handler.sendEmptyMessage(156);
                }
            }
        }).start();
    }

    @Override
    public void setDeviceDateFormat(DeviceDateFormat deviceDateFormat, DeviceDateFormatListener dataFormatListener) {
        this.deviceDateFormatListener = dataFormatListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // deviceDateFormat must not be null; its getter is first called on the worker
                // thread, so a null fails there rather than in the caller.
                if (WristbandManager.getInstance(context).setDeviceDateFormat(deviceDateFormat.getDateFormat())) {
                    // On success the whole DeviceDateFormat object is passed back as the message
                    // object.
                    Message message = new Message();
                    message.what = 157;
                    message.obj = deviceDateFormat;
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(156);
                }
            }
        }).start();
    }

    @Override
    public void readSilenceUpgradeModel(SilenceUpgradeListener silenceUpgradeListener) {
        this.silenceUpgradeListener = silenceUpgradeListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only failure is posted; success posts nothing from this method.
                if (!WristbandManager.getInstance(context).sendRequestSilenceModel()) {
                    handler.sendEmptyMessage(94);
                }
            }
        }).start();
    }

    @Override
    public void setSilenceUpgradeModel(final int model, SilenceUpgradeListener silenceUpgradeListener) {
        this.silenceUpgradeListener = silenceUpgradeListener;
        // The device call runs on a new thread so the caller isn't blocked. The outcome comes back
        // only through handler messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isEnterSilence = WristbandManager.getInstance(context).sendEnterSilenceModel(model);
                if (!isEnterSilence) {
                    // Entering silence mode fails with message 94. On success, message 95 carries
                    // the requested model as an Integer in obj.
                    handler.sendEmptyMessage(94);
                } else {
                    Message message = new Message();
                    message.what = 95;
                    message.obj = model;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    @Override
    public void readSilenceOtaStatus(SilenceOtaStatusListener silenceOtaStatusListener) {
        this.silenceOtaStatusListener = silenceOtaStatusListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取静默升级状态
                boolean isReadSilence = WristbandManager.getInstance(context).sendRequestSilenceOtaStatus();
                // Only the failure of the status request posts a message here, code 101. Nothing
                // is posted from this method when the request succeeds.
                if (!isReadSilence) {
                    handler.sendEmptyMessage(101);
                }
            }
        }).start();
    }

    @Override
    public void readCustomUi(CustomUiListener customUiListener) {
        this.customUiListener = customUiListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isReadCustomUi = WristbandManager.getInstance(context).readCustomUi();
                // A failed read posts 96. That is the same code setCustomUi uses for a failed
                // write.
                if (!isReadCustomUi) {
                    handler.sendEmptyMessage(96);
                }
            }
        }).start();
    }

    @Override
    public void setCustomUi(final ApplicationLayerCustomUiPacket applicationLayerCustomUiPacket, CustomUiListener customUiListener) {
        this.customUiListener = customUiListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isSetCustomUi = WristbandManager.getInstance(context).setCustomUi(applicationLayerCustomUiPacket);
                // On success, message 97 carries the packet that was sent. A failure shares code
                // 96 with readCustomUi.
                if (isSetCustomUi) {
                    Message message = new Message();
                    message.what = 97;
                    message.obj = applicationLayerCustomUiPacket;
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(96);
                }
            }
        }).start();
    }

    @Override
    public void setMusicStatus(final ApplicationLayerMusicPlayerPacket applicationLayerMusicPlayerPacket, MusicStatusListener musicStatusListener) {
        // The packet is logged with toString() before the listener is stored, so a null packet
        // fails here on the calling thread.
        Logger.i(context, tag, "set music status = " + applicationLayerMusicPlayerPacket.toString());
        this.musicStatusListener = musicStatusListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isSetMusicStatus = WristbandManager.getInstance(context).setMusicStatus(applicationLayerMusicPlayerPacket);
                // Success posts 99 and failure posts 98.
                if (isSetMusicStatus) {
                    handler.sendEmptyMessage(99);
                } else {
                    handler.sendEmptyMessage(98);
                }
            }
        }).start();
    }

    @Override
    public void readAlarm2(AlarmListener alarmListener) {
        this.alarm2Listener = alarmListener;
        // The cached alarm list and the packet list are emptied before each read, so results from
        // an earlier read can't mix with the new one.
        if (alarmConfigs2 == null) {
            alarmConfigs2 = new ArrayList<>();
        } else {
            alarmConfigs2.clear();
        }
        if (alarm2PacketList == null) {
            alarm2PacketList = new ArrayList<>();
        } else {
            alarm2PacketList.clear();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isReadAlarm2 = WristbandManager.getInstance(context).requestAlarm2();
                // Only a failed request is reported from here. On failure listeners get READ_FAIL
                // with the list that was just emptied. A successful request posts nothing from
                // this method.
                if (!isReadAlarm2) {
                    Alarm alarm = new Alarm();
                    alarm.setOprate(EMultiAlarmOprate.READ_FAIL);
                    // The Alarm message carries the same list object as the cache, not a snapshot.
                    // Later edits to alarmConfigs2 are visible through it.
                    alarm.setAlarms(alarmConfigs2);
                    Message message = new Message();
                    message.what = 100;
                    message.obj = alarm;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    @Override
    public void deleteAlarm2(final AlarmConfig alarmSetting, AlarmListener alarmListener) {
        this.alarm2Listener = alarmListener;
        if (alarmConfigs2 == null) {
            alarmConfigs2 = new ArrayList<>();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The cached entry is removed before the device is told, so the listener sees the
                // shortened list whether or not the send succeeds.
                if (alarmConfigs2 != null && alarmSetting != null) {
                    alarmConfigs2.remove(alarmSetting);
                }
                ApplicationLayerAlarm2Packet applicationLayerAlarm2Packet = new ApplicationLayerAlarm2Packet();
                applicationLayerAlarm2Packet.setEnable(alarmSetting.isOpen());
                applicationLayerAlarm2Packet.setmId(alarmSetting.getAlarmId());
                String unRepeatDate = alarmSetting.getUnRepeatDate();
                // A missing date or the placeholder "0000-00-00" falls back to today's date. That
                // gives DateUtil.getDate a parseable value before the year is taken from it.
                if (unRepeatDate == null || unRepeatDate.equals("0000-00-00")) {
                    unRepeatDate = DateUtil.getTodayDate();
                }
                long time = DateUtil.getDate(unRepeatDate);
                applicationLayerAlarm2Packet.setmYear(DateUtil.getYear(time));
                // For a delete, month, day and the repeat flags are sent as 0, and only the year
                // comes from the date. Add and modify send the full date and the parsed repeat
                // flags.
                applicationLayerAlarm2Packet.setmMonth(0);
                applicationLayerAlarm2Packet.setmDay(0);
                applicationLayerAlarm2Packet.setmHour(alarmSetting.getAlarmHour());
                applicationLayerAlarm2Packet.setmMinute(alarmSetting.getAlarmMinute());
                applicationLayerAlarm2Packet.setmDayFlags((byte) 0);
                applicationLayerAlarm2Packet.setContent(alarmSetting.getLabel());
                boolean isAddAlarm2 = WristbandManager.getInstance(context).setAlarm2(applicationLayerAlarm2Packet);
                if (isAddAlarm2) {
                    Alarm alarm = new Alarm();
                    alarm.setOprate(EMultiAlarmOprate.SETTING_SUCCESS);
                    alarm.setAlarms(alarmConfigs2);
                    Message message = new Message();
                    message.what = 100;
                    message.obj = alarm;
                    handler.sendMessage(message);
                } else {
                    Alarm alarm = new Alarm();
                    alarm.setOprate(EMultiAlarmOprate.SETTING_FAIL);
                    alarm.setAlarms(alarmConfigs2);
                    Message message = new Message();
                    message.what = 100;
                    message.obj = alarm;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    @Override
    public void addAlarm2(final AlarmConfig alarmSetting, AlarmListener alarmListener) {
        this.alarm2Listener = alarmListener;
        if (alarmConfigs2 == null) {
            alarmConfigs2 = new ArrayList<>();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                //add alarm2
                if (alarmConfigs2.size() >= 8) {
                    Alarm alarm = new Alarm();
                    alarm.setOprate(EMultiAlarmOprate.ALARM_FULL);
                    alarm.setAlarms(alarmConfigs2);
                    Message message = new Message();
                    message.what = 100;
                    message.obj = alarm;
                    handler.sendMessage(message);
                } else {
                    // If the scan finds no free id, this starting value of 0 is what gets
                    // assigned. With fewer than eight entries a free id always exists, unless ids
                    // are duplicated.
                    int curMaxId = 0;
                    if (alarmConfigs2 != null) {
                        // Scan ids 0 through 7 in order and take the first one no stored alarm
                        // uses. For example, with ids 0, 1 and 3 taken, the new alarm gets id 2.
                        // The size check above keeps at least one id free here.
                        for (int i = 0; i < 8; i++) {//id 0 1 2 3 4 5 6 7 寻找一个未被占领的id添加
                            boolean isSameId = false;
                            for (AlarmConfig a : alarmConfigs2) {
                                if (i == (a.getAlarmId())) {
                                    isSameId = true;
                                    break;
                                }
                            }
                            if (!isSameId) {
                                curMaxId = i;
                                break;
                            }
                        }
                        // The chosen id is written back into the caller's AlarmConfig. The same
                        // object is then stored in the cache, so later modify or delete calls can
                        // match it by id.
                        alarmSetting.setAlarmId(curMaxId);
                        if (alarmSetting != null) alarmConfigs2.add(alarmSetting);
                    }
                    ApplicationLayerAlarm2Packet applicationLayerAlarm2Packet = new ApplicationLayerAlarm2Packet();
                    applicationLayerAlarm2Packet.setEnable(alarmSetting.isOpen());
                    applicationLayerAlarm2Packet.setmId(curMaxId);
                    String unRepeatDate = alarmSetting.getUnRepeatDate();
                    // Same date fallback as in delete: null or "0000-00-00" becomes today, so
                    // year, month and day always come from a real date.
                    if (unRepeatDate == null || unRepeatDate.equals("0000-00-00")) {
                        unRepeatDate = DateUtil.getTodayDate();
                    }
                    long time = DateUtil.getDate(unRepeatDate);
                    applicationLayerAlarm2Packet.setmYear(DateUtil.getYear(time));
                    applicationLayerAlarm2Packet.setmMonth(DateUtil.getMonth(time));
                    applicationLayerAlarm2Packet.setmDay(DateUtil.getDay(time));
                    applicationLayerAlarm2Packet.setmHour(alarmSetting.getAlarmHour());
                    applicationLayerAlarm2Packet.setmMinute(alarmSetting.getAlarmMinute());
                    // Repeat days are packed into a single flag byte by parseRepeat before being
                    // sent with the alarm.
                    applicationLayerAlarm2Packet.setmDayFlags(parseRepeat(alarmSetting.getRepeatStatus()));
                    applicationLayerAlarm2Packet.setContent(alarmSetting.getLabel());
                    boolean isAddAlarm2 = WristbandManager.getInstance(context).setAlarm2(applicationLayerAlarm2Packet);
                    if (isAddAlarm2) {
                        Alarm alarm = new Alarm();
                        alarm.setOprate(EMultiAlarmOprate.SETTING_SUCCESS);
                        alarm.setAlarms(alarmConfigs2);
                        Message message = new Message();
                        message.what = 100;
                        message.obj = alarm;
                        handler.sendMessage(message);
                    } else {
                        Alarm alarm = new Alarm();
                        alarm.setOprate(EMultiAlarmOprate.SETTING_FAIL);
                        alarm.setAlarms(alarmConfigs2);
                        Message message = new Message();
                        message.what = 100;
                        message.obj = alarm;
                        handler.sendMessage(message);
                    }
                }
            }
        }).start();
    }

    @Override
    public void modifyAlarm2(final AlarmConfig alarmSetting, AlarmListener alarmListener) {
        this.alarm2Listener = alarmListener;
        if (alarmConfigs2 == null) {
            alarmConfigs2 = new ArrayList<>();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (alarmConfigs2 != null && alarmSetting != null) {
                    int index = -1;
                    int curMaxId = alarmSetting.getAlarmId();
                    // Match by alarm id, not by object identity, so an edited copy replaces its
                    // cached entry. When no entry has that id, the setting is appended instead.
                    for (int i = 0; i < alarmConfigs2.size(); i++) {
                        AlarmConfig alarmConfig = alarmConfigs2.get(i);
                        if (alarmConfig.getAlarmId() == curMaxId) {
                            index = i;
                            break;
                        }
                    }
                    // The replacement is removed and then appended, so a modified alarm moves to
                    // the end of the cached list rather than keeping its position.
                    if (index >= 0) {
                        alarmConfigs2.remove(index);
                        alarmConfigs2.add(alarmSetting);
                    } else {
                        alarmConfigs2.add(alarmSetting);
                    }
                }

                ApplicationLayerAlarm2Packet applicationLayerAlarm2Packet = new ApplicationLayerAlarm2Packet();
                applicationLayerAlarm2Packet.setEnable(alarmSetting.isOpen());
                applicationLayerAlarm2Packet.setmId(alarmSetting.getAlarmId());
                String unRepeatDate = alarmSetting.getUnRepeatDate();
                if (unRepeatDate == null || unRepeatDate.equals("0000-00-00")) {
                    unRepeatDate = DateUtil.getTodayDate();
                }
                long time = DateUtil.getDate(unRepeatDate);
                applicationLayerAlarm2Packet.setmYear(DateUtil.getYear(time));
                applicationLayerAlarm2Packet.setmMonth(DateUtil.getMonth(time));
                applicationLayerAlarm2Packet.setmDay(DateUtil.getDay(time));
                applicationLayerAlarm2Packet.setmHour(alarmSetting.getAlarmHour());
                applicationLayerAlarm2Packet.setmMinute(alarmSetting.getAlarmMinute());
                applicationLayerAlarm2Packet.setmDayFlags(parseRepeat(alarmSetting.getRepeatStatus()));
                applicationLayerAlarm2Packet.setContent(alarmSetting.getLabel());
                boolean isAddAlarm2 = WristbandManager.getInstance(context).setAlarm2(applicationLayerAlarm2Packet);
                if (isAddAlarm2) {
                    Alarm alarm = new Alarm();
                    alarm.setOprate(EMultiAlarmOprate.SETTING_SUCCESS);
                    alarm.setAlarms(alarmConfigs2);
                    Message message = new Message();
                    message.what = 100;
                    message.obj = alarm;
                    handler.sendMessage(message);
                } else {
                    Alarm alarm = new Alarm();
                    alarm.setOprate(EMultiAlarmOprate.SETTING_FAIL);
                    alarm.setAlarms(alarmConfigs2);
                    Message message = new Message();
                    message.what = 100;
                    message.obj = alarm;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    @Override
    public void syncTime(OptListener syncTimeListener) {
        this.syncTimeListener = syncTimeListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Success posts 103 and failure posts 104.
                boolean isSyncTimeSuccess = WristbandManager.getInstance(context).setTimeSync();
                if (isSyncTimeSuccess) {
                    handler.sendEmptyMessage(103);
                } else {
                    handler.sendEmptyMessage(104);
                }
            }
        }).start();
    }

    /**
     * The parameter is stored as exerciseLackListener, not syncTimeListener, so sync-time
     * callbacks are left alone. Success posts 105 and failure posts 106.
     */
    public void setExerciseLack(OptListener syncTimeListener) {
        this.exerciseLackListener = syncTimeListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isSyncTimeSuccess = WristbandManager.getInstance(context).setCustomExerciseLack();
                if (isSyncTimeSuccess) {
                    handler.sendEmptyMessage(105);
                } else {
                    handler.sendEmptyMessage(106);
                }
            }
        }).start();
    }

    @Override
    public void readCusStatus(CusStatusListener listener) {
        this.cusStatusListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean readCusStatus = WristbandManager.getInstance(context).readCusStatus();
                // Success posts 115 and failure posts 116.
                if (readCusStatus) {
                    handler.sendEmptyMessage(115);
                } else {
                    handler.sendEmptyMessage(116);
                }
            }
        }).start();
    }

    @Override
    public void requestSpo2Continuous(Spo2ContinuousListener spo2ContinuousListener) {
        this.spo2ContinuousListener = spo2ContinuousListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean spo2Continuous = WristbandManager.getInstance(context).requestSpo2Continuous();
                // Success posts 126 and failure posts 127.
                if (spo2Continuous) {
                    handler.sendEmptyMessage(126);
                } else {
                    handler.sendEmptyMessage(127);
                }
            }
        }).start();
    }

    @Override
    public void setSpo2Continuous(final boolean enable, final int slot) {
        // This is fire-and-forget on the library's disk IO executor. The boolean result of the
        // device call is dropped and no message is posted.
        JWArchTaskExecutor.getInstance().executeOnDiskIO(new Runnable() {
            @Override
            public void run() {
                WristbandManager.getInstance(context).setSpo2Continuous(enable, slot);
            }
        });
    }

    @Override
    public boolean setEcgTestNotify(boolean enable) {
        // This runs on the calling thread and returns the library's result directly, with no
        // handler message.
        return WristbandManager.getInstance(context).setEcgTestNotify(enable);
    }

    @Override
    public boolean startEcgTest(EcgTestListener ecgTestListener) {
        // The listener is stored before the test starts, so callbacks that arrive for this test
        // find it already set.
        this.ecgTestListener = ecgTestListener;
        return WristbandManager.getInstance(context).startEcgTest();
    }

    @Override
    public boolean stopEcgTest(EcgTestListener ecgTestListener) {
        // Stopping also replaces the stored ECG listener with the one passed here.
        this.ecgTestListener = ecgTestListener;
        return WristbandManager.getInstance(context).stopEcgTest();
    }

    @Override
    public boolean readHealth(ReadHealthListener readHealthListener) {
        // The listener is stored before the read is sent so it's in place for the results. The
        // return value only reports whether the request was sent.
        this.readHealthListener = readHealthListener;
        return WristbandManager.getInstance(context).readHealth();
    }

    @Override
    public boolean readDeviceStatus() {
        return WristbandManager.getInstance(context).readDeviceStatus();
    }

    @Override
    public boolean setAddressBookToDevice(SendAddressBook sendAddressBook, AddressBookToDeviceListener addressBookToDeviceListener) {
        this.addressBookToDeviceListener = addressBookToDeviceListener;
        // When sendAddressBook is null, an empty packet with default fields is still sent.
        ApplicationLayerAddressBookPacket applicationLayerAddressBookPacket = new ApplicationLayerAddressBookPacket();
        if (sendAddressBook != null) {
            applicationLayerAddressBookPacket.setSendState(sendAddressBook.getSendState());
            applicationLayerAddressBookPacket.setAddressLen(sendAddressBook.getAddressLen());
            applicationLayerAddressBookPacket.setAddressName(sendAddressBook.getAddressName());
            applicationLayerAddressBookPacket.setAddressPhone(sendAddressBook.getAddressPhone());
        }
        return WristbandManager.getInstance(context).setAddressBookToDevice(applicationLayerAddressBookPacket);
    }

    @Override
    public boolean setSOSNumberToDevice(SendAddressBook sendAddressBook, SOSNumberToDeviceListener sosNumberToDeviceListener) {
        this.sosNumberToDeviceListener = sosNumberToDeviceListener;
        // Same as the address book: a null input still sends a default SOS packet.
        ApplicationLayerSOSNumberPacket sosNumberPacket = new ApplicationLayerSOSNumberPacket();
        if (sendAddressBook != null) {
            sosNumberPacket.setSendState(sendAddressBook.getSendState());
            sosNumberPacket.setAddressLen(sendAddressBook.getAddressLen());
            sosNumberPacket.setAddressName(sendAddressBook.getAddressName());
            sosNumberPacket.setAddressPhone(sendAddressBook.getAddressPhone());
        }
        return WristbandManager.getInstance(context).setSOSNumberToDevice(sosNumberPacket);
    }

    @Override
    public void setAudioSwitch(final int on) {
        // Runs on the disk IO executor, and the result of setting the audio switch is discarded.
        JWArchTaskExecutor.getInstance().executeOnDiskIO(new Runnable() {
            @Override
            public void run() {
                WristbandManager.getInstance(context).setAudioSwitch(on);
            }
        });
    }

    @Override
    public void getAudioSwitch(AudioSwitchBackListener audioSwitchBackListener) {
        // Only the request is sent here. The current value arrives later through the stored
        // listener.
        this.audioSwitchBackListener = audioSwitchBackListener;
        JWArchTaskExecutor.getInstance().executeOnDiskIO(new Runnable() {
            @Override
            public void run() {
                WristbandManager.getInstance(context).getAudioSwitch();
            }
        });
    }

    @Override
    public void setTimeUnit(OptListener optListener) {
        // The system 24-hour setting is read up front, but it's only used when the saved unit is
        // 1.
        boolean is24Hour = PhoneSystemUtil.is24Hour(context);
        int i = SpUtil.getTimeUnit(context);
        // Any saved unit other than 1, 2 or 3 sends nothing and still reports success.
        boolean isSuccess = true;
        if (i == 1) {//跟随系统
            isSuccess = WristbandManager.getInstance(context).setHourSystem(is24Hour);
        } else if (i == 2) {//24小时
            isSuccess = WristbandManager.getInstance(context).setHourSystem(true);
        } else if (i == 3) {//12小时
            isSuccess = WristbandManager.getInstance(context).setHourSystem(false);
        }
        if (isSuccess) {
            // Unlike most methods here, this runs on the calling thread and calls the listener
            // directly, not through the handler.
            optListener.onSuccess();
        } else {
            optListener.onFail();
        }
    }

    public boolean setEcgCharacteristic(boolean enable) {
        return WristbandManager.getInstance(context).setEcgCharacteristic(enable);
    }

    /**
     * This runs synchronously and returns the library's result. The glucose setter below runs on
     * the executor and returns nothing.
     */
    public boolean setBp3Continuous(boolean enable, int slot){
       return WristbandManager.getInstance(context).setBp3Continuous(enable,slot);
    }

    public void setGluContinuous(final boolean enable, final int slot){
        JWArchTaskExecutor.getInstance().executeOnDiskIO(new Runnable() {
            @Override
            public void run() {
                WristbandManager.getInstance(context).setGluContinuous(enable, slot);
            }
        });
    }

    /**
     * The write runs on a new thread so the caller is not blocked. Its result comes back through
     * handler as 139 for written or 140 for not written. The listener field holds only the most
     * recent caller.
     */
    public void setPrivateGlu(final int height, final int normal, final PrivateGluResultListener gluResultListener)
    {
        final UkOptManager optManager = this;
        this.gluResultListener = gluResultListener;

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WristbandManager.getInstance(optManager.context).setPrivateGlu(height, normal)) {
                    handler.sendEmptyMessage(139);////data written
                } else {
                    handler.sendEmptyMessage(140);////data not written
                }
            }
        }).start();
    }

    public void getPrivateGlu(PrivateGluResultListener gluResultListener)
    {
        final UkOptManager optManager = this;
        this.gluResultListener = gluResultListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only a failure to send is signalled here, as 141. A successful read produces no
                // message at this point, so the value is expected through the stored
                // gluResultListener.
                if (!WristbandManager.getInstance(optManager.context).getPrivateGlu()) {
                    handler.sendEmptyMessage(141);
                }
            }
        }).start();
    }

    public void setTemperatureReminder(boolean isOpen, int value, final JWCallback callback)
    {
        JWArchTaskExecutor.getInstance().executeOnDiskIO(new Runnable() {
            @Override
            public void run() {
                final boolean result = WristbandManager.getInstance(context).setTemperatureReminder(isOpen, value);
                // The request is sent even with a null callback; only the result report is
                // skipped. The report is posted to the main thread so the callback can touch UI.
                if (callback == null) {
                    return;
                }
                JWArchTaskExecutor.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result) {
                            callback.onSuccess();
                        } else {
                            callback.onError(-1, "send data error");
                        }
                    }
                });
            }
        });
    }

    public void setDrinkWaterReminder(boolean isOpen, int startHour, int startMin, int endHour, int endMin, int interval, final JWCallback callback)
    {
        JWArchTaskExecutor.getInstance().executeOnDiskIO(() -> {
            final boolean result = WristbandManager.getInstance(context).setDrinkWaterReminder(isOpen, startHour, startMin, endHour, endMin, interval);
            if (callback == null) {
                return;
            }
            JWArchTaskExecutor.getInstance().postToMainThread(() -> {
                if (result) {
                    callback.onSuccess();
                } else {
                    callback.onError(-1, "send data error");
                }
            });
        });
    }

    /**
     * An empty list sends an empty packet. Each JWMedicationReminderInfo becomes one alarm packet,
     * in list order.
     */
    public void setMedicationReminder(List<JWMedicationReminderInfo> reminderInfoList, final JWCallback callback) {
        JWArchTaskExecutor.getInstance().executeOnDiskIO(() -> {
            ApplicationLayerMedicationReminderListPacket packet = new ApplicationLayerMedicationReminderListPacket();

            for (JWMedicationReminderInfo info : reminderInfoList) {
                packet.add(new ApplicationLayerAlarmPacket(info));
            }

            // This uses the application context from JWContext rather than the field context.
            final boolean result = WristbandManager.getInstance(JWContext.getInstance().getApplicationContext()).setMedicationReminder(packet);
            if (callback == null) {
                return;
            }

            JWArchTaskExecutor.getInstance().postToMainThread(() -> {
                if (result) {
                    callback.onSuccess();
                } else {
                    // Unlike the other setters, failures here report code 6018 rather than -1.
                    callback.onError(6018, "setMedicationReminder failed");
                }

            });
        });
    }

    /**
     * The callback is kept in a field before the request goes out. Only a failure to send is
     * reported from here; the list itself is expected to arrive later through the stored callback.
     * A later call replaces the stored callback, and a null callback still sends the request.
     */
    public void getMedicationReminder(JWValueCallback<List<JWMedicationReminderInfo>> callback) {
        getMedicationReminderCallback = callback;

        JWArchTaskExecutor.getInstance().executeOnDiskIO(() -> {
            final boolean result = WristbandManager.getInstance(JWContext.getInstance().getApplicationContext()).getMedicationReminder();
            if (callback == null) {
                return;
            }

            JWArchTaskExecutor.getInstance().postToMainThread(() -> {
                if (!result) {
                    callback.onError(6018, "getMedicationReminder failed");
                }
            });
        });
    }

    @Override
    public void enterDfu(DfuListener dfuListener) {

    }

    @Override
    public void clearDevice(ClearDeviceListener clearDeviceListener) {

    }

    @Override
    public void startTestBreathe(TestBreatheListener breatheListener) {

    }

    @Override
    public void stopTestBreathe(TestBreatheListener breatheListener) {

    }

    /**
     * This runs on the caller's thread, unlike the setters. receivedGlu is cleared only when the
     * start succeeds, while gluTestFlag is set whether or not the device accepted the command.
     */
    public void startTestGlu(final boolean val, TestGluListener gluListener) {
        this.gluListener = gluListener;
        final UkOptManager optManager = this;
        // The outcome goes to handler as message 136 for started or 135 for not started. The
        // listener stored above is the only one kept, so a second call replaces it.
        if (WristbandManager.getInstance(optManager.context).startTestGlu(val)) {
            this.handler.sendEmptyMessage(136);//get started
            this.receivedGlu = false;
        } else {
            this.handler.sendEmptyMessage(135);///get not started
        }
        gluTestFlag = true;
    }

    ///关闭gluTest
    public void stopTestGlu(TestGluListener gluListener) {
        this.gluListener = gluListener;
        final UkOptManager optManager = this;
        // Stopping reuses startTestGlu with false. Afterwards receivedGlu and gluTestFlag are set
        // so that later glucose notifications count as already handled and no test is running.
        if (WristbandManager.getInstance(optManager.context).startTestGlu(false)) {
            this.handler.sendEmptyMessage(137);
        } else {
            handler.sendEmptyMessage(138);
        }
        this.receivedGlu = true;
        this.gluTestFlag = false;
    }

    @Override
    public void setDefaultPager(DefaultPagerConfig defaultPagerConfig, DefaultPagerConfigListener defaultPagerConfigListener) {

    }

    @Override
    public void readDefaultPager(DefaultPagerConfigListener defaultPagerConfigListener) {

    }

    @Override
    public void setDrinkWater(DrinkWater drinkWater, DrinkWaterListener drinkWaterListener) {

    }

    @Override
    public void readDrinkWater(DrinkWaterListener drinkWaterListener) {

    }

    @Override
    public void setHeartRateReminder(HeartRateReminder heartRateReminder, HeartRateReminderListener heartRateReminderListener) {

    }

    @Override
    public void readHeartRateReminder(HeartRateReminderListener heartRateReminderListener) {

    }

    @Override
    public void sendDefaultPager(DefaultPagerData defaultPagerData, DefaultPagerDataListener defaultPagerDataListener) {

    }

    /**
     * Synchronous: it returns whether the request was sent, not the units. The units are expected
     * later through the stored unitListener.
     */
    public boolean getUnitSetting(UnitResultListener unitResultListener)
    {
        this.unitListener = unitResultListener;
        return WristbandManager.getInstance(this.context).getUnitSetting();
    }

    public void setUnitSetting(final ApplicationLayerUnitPacket unitPacket, UnitResultListener unitResultListener)
    {
        final UkOptManager optManager = this;
        this.unitListener = unitResultListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Results come back through handler as 144 for success or 145 for failure, from
                // the worker thread.
                if (WristbandManager.getInstance(optManager.context).setUnitSetting(unitPacket)) {
                    handler.sendEmptyMessage(144);
                } else {
                    handler.sendEmptyMessage(145);
                }
            }
        }).start();
    }

    @Override
    public void setMeeting(Meeting meeting, MeetingListener meetingListener) {

    }

    @Override
    public void readMeeting(MeetingListener meetingListener) {

    }

    @Override
    public void setMedical(Medical medical, MedicalListener medicalListener) {

    }

    @Override
    public void readMedical(MedicalListener medicalListener) {

    }

    @Override
    public void setWeatherData(WeatherData weatherData, IWeatherStatusDataListener iWeatherStatusDataListener) {

    }

    @Override
    public void setWearDetect(boolean openSwitch, WearDetectListener wearDetectListener) {

    }

    @Override
    public void readCustomSetting(SwitchSettingListener settingListener) {

    }

    @Override
    public void resetPwd(String newPwd, PwdListener pwdListener) {

    }

    // Sleep score 0..5 from total sleep minutes, deep sleep share and number of awakenings
    public int getSleepQuality2(float all, float deep, int awakeNum)
    {
        float awakeFactor = 0.8F;
        float deepFactor;
        float deepRatio;
        float timeFactor;
        // Thresholds are checked from the top down, so each band is [threshold, previous
        // threshold). Under 120 minutes the time factor is 0, which forces a score of 0 whatever
        // the other inputs are.
        if (all >= 840.0F) {
            timeFactor = 0.7F;
        } else if (all >= 780.0F) {
            timeFactor = 0.8F;
        } else if (all >= 720.0F) {
            timeFactor = 0.5F;
        } else if (all >= 660.0F) {
            timeFactor = 0.9F;
        } else if (all >= 600.0F) {
            timeFactor = 0.95F;
        } else if (all >= 420.0F) {
            timeFactor = 1.0F;
        } else if (all >= 360.0F) {
            timeFactor = 0.9F;
        } else if (all >= 300.0F) {
            timeFactor = 0.7F;
        } else if (all >= 240.0F) {
            timeFactor = 0.6F;
        } else if (all >= 180.0F) {
            timeFactor = 0.5F;
        } else if (all >= 120.0F) {
            timeFactor = 0.2F;
        } else {
            timeFactor = 0.0F;
        }

        // When all is 0, deep/all is NaN or infinite. NaN fails every comparison below, so
        // deepFactor falls to 0.5. Infinity takes the first branch, which is also 0.5. Either way
        // timeFactor is already 0, so the result is 0.
        deepRatio = deep / all;
        if (deepRatio >= 0.6F) {
            deepFactor = 0.5F;
        } else if (deepRatio >= 0.5F) {
            deepFactor = 0.9F;
        } else if (deepRatio >= 0.2F) {
            deepFactor = 1.0F;
        } else if (deepRatio >= 0.1F) {
            deepFactor = 0.7F;
        } else {
            deepFactor = 0.5F;
        }

        // Exactly three awakenings matches no branch and keeps the default 0.8. Zero to two give
        // 1.0, and ten or more give 0.1.
        if (awakeNum >= 10) {
            awakeFactor = 0.1F;
        } else if (awakeNum >= 9) {
            awakeFactor = 0.2F;
        } else if (awakeNum >= 8) {
            awakeFactor = 0.3F;
        } else if (awakeNum >= 7) {
            awakeFactor = 0.4F;
        } else if (awakeNum >= 6) {
            awakeFactor = 0.5F;
        } else if (awakeNum >= 5) {
            awakeFactor = 0.6F;
        } else if (awakeNum >= 4) {
            awakeFactor = 0.7F;
        } else if (awakeNum < 3) {
            awakeFactor = 1.0F;
        }

        // The three factors multiply, so any one near zero sinks the score, and the cast truncates
        // toward zero. For example, all=480, deep=120 and awakeNum=2 give 1.0*1.0*1.0*5 = 5. With
        // all=380, deep=38 and awakeNum=3 it is 0.9*0.7*0.8*5 = 2.52, which returns 2.
        return (int)((timeFactor * deepFactor * awakeFactor) * 5.0F);
    }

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
