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

/**
 * UK设备操作类
 */
public class UkOptManager implements IOptManager {
    private String tag = UkOptManager.class.getSimpleName();
    /**
     * Marked volatile so that once one thread assigns the shared instance, every other thread
     * reading this field sees the fully published reference rather than a stale null.
     */
    private static volatile UkOptManager instance;
    private Context context;
    private int pairState;
    private int bindState;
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
    private List<AlarmConfig> alarmConfigs;
    private List<AlarmConfig> alarmConfigs2;
    //蓝牙连接监听集合
    private final List<ConnectListener> connectListeners;
    //蓝牙连接成功返回监听
    private ConnectBackListener backListener;
    //设备信息设置监听
    private DeviceUserInfoListener infoListener;
    //设备同步监听
    private SettingFullSyncListener syncListener;
    //电池电量监听
    private BatteryListener batteryListener;
    //是否是24小时制
    private boolean is24Model;
    private long connectTime;
    private Handler handler;
    private Devices devices;
    private ApplicationLayerFunctionPacket mApplicationLayerFunctionPacket;
    /**
     * These final message codes are set once per instance. Where they serve as message identifiers
     * on the same Handler, each value must stay distinct, or two results would be handled by the
     * same branch.
     */
    private final int MSG_CAN_TAKE_PHOTO;
    private final int MSG_SEND_MSG_SUCCESS;
    private final int MSG_SEND_MSG_FAIL;
    private final int MSG_DISMISS_SUCCESS;
    private final int MSG_DISMISS_FAIL;

    private final int MSG_TEST_BP_SUCCESS;
    private final int MSG_TEST_BP_DELAY;
    private final int MSG_TEST_BP_FAIL;
    private final int MSG_STOP_TEST_BP_SUCCESS;
    private final int MSG_STOP_TEST_BP_FAIL;
    private final int MSG_SETTING_SOCIAL_MESSAGE_SUCCESS;
    private final int MSG_SETTING_SOCIAL_MESSAGE_FAIL;
    private final int MSG_USER_PROFILE;

    private final int MSG_HEALTH_DATA_SUCCESS;
    private final int MSG_HEALTH_DATA_FAIL;
    private final int MSG_TEST_HR_FAIL;
    private final int MSG_STOP_TEST_HR_SUCCESS;
    private final int MSG_STOP_TEST_HR_FAIL;
    private final int MSG_SWITCH_SETTING;
    private final int MSG_DEVICE_LANGUAGE;
    private final int MSG_LONG_SIT;
    private final int MSG_NIGHT_TURN;
    private final int MSG_READ_DISTURB;
    private final int MSG_ALARM;
    private final int MSG_FIND_DEVICE_SUCCESS;
    private final int MSG_FIND_DEVICE_FAIL;
    private final int MSG_LIGHT_DURATION;

    private final int MSG_CHECK_FUNCTION_SUCCESS;
    private final int MSG_CHECK_FUNCTION_FAIL;
    private final int MSG_CHECK_NOTIFY_SUCCESS;
    private final int MSG_CHECK_NOTIFY_FAIL;
    private final int MSG_CHECK_SWITCH_SUCCESS;
    private final int MSG_CHECK_SWITCH_FAIL;
    private final int MSG_READ_HR_PARAM_FAIL;
    private final int MSG_SET_HR_PARAM_SUCCESS;
    private final int MSG_SET_HR_PARAM_FAIL;
    private final int MSG_CHECK_DEVICE_INFO_FAIL;
    private final int MSG_READ_HOME_PAGER_FAIL;
    private final int MSG_SET_HOME_PAGER_SUCCESS;
    private final int MSG_SET_HOME_PAGER_FAIL;
    private final int MSG_SET_SCREEN_LIGHT;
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
    private int dataCount;//同步健康数据总包数
    private List<ApplicationLayerSpo2Packet> spo2Packets;
    private List<ApplicationLayerBpListItemPacket> bpTotalList;//总血压列表
    private List<ApplicationLayerBpItemPacket> syncBpDataList;//设备同步过来的血压数据
    private List<ApplicationLayerAlarm2Packet> alarm2PacketList;//闹钟最新协议数组

    private boolean receivedBp;
    private boolean receivedGlu;
    private boolean receiveSportRate;
    private boolean bpTestFlag;
    private boolean gluTestFlag;

    private int bpCount;//测试多少个包停止测试
    private int gluCount;//测试多少个包停止测试
    private int rateCount;//测试多少个包停止测试
    private int spo2Count;

    private boolean syncEnd;//是否结束同步

    private int tempCount;
    private int sleepCount;

    private long syncTime;
    private NightTurnListener nightTurnListener;
    private LongSeatListener longSeatListener;
    private CustomUiListener customUiListener;
    private SilenceUpgradeListener silenceUpgradeListener;
    private SilenceOtaStatusListener silenceOtaStatusListener;
    private ScreenLightListener screenLightListener;
    private ScreenLightTimeListener screenLightTimeListener;
    /**
     * Reads and writes use separate listeners, so a pending read result cannot be delivered to the
     * caller that asked for a write, or the other way round.
     */
    private TimerDataListener readTimerDataListener;
    private TimerDataListener setTimerDataListener;
    private TodayStepListener todayStepListener;
    /**
     * Read and set are kept apart for the same reason as the timer data listeners.
     */
    private DisturbListener readDisturbListener;
    private DisturbListener setDisturbListener;
    /**
     * The check, start and stop listeners are separate fields, so a stop request does not replace
     * a check or start callback that is still waiting.
     */
    private SportRateListener checkSportRateListener;
    /**
     * A java.util.Timer cannot be scheduled again once it has been cancelled, so a new Timer must
     * be created for each later check.
     */
    private Timer checkSportRateTimer;//检测设备支持的运动模拟
    private SportRateListener stopSportRateListener;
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
    private OptListener syncTimeListener;
    private OptListener exerciseLackListener;
    private BpControlListener bpControlListener;
    private SleepAllSwitchListener sleepAllSwitchListener;
    private HypoxiaSwitchListener hypoxiaSwitchListener;
    private HighHeartRateSwitchListener highHeartRateSwitchListener;
    private AudioSwitchBackListener audioSwitchBackListener;
    private DeviceDateFormatListener deviceDateFormatListener;

    private MusicStatusListener musicStatusListener;
    private SendMessageListener sendMessageListener;

    private TakePhotoListener takePhotoListener;
    private DismissCallListener dismissCallListener;
    private CheckSpo2Listener checkSpo2Listener;
    private TestSpo2Listener startSpo2Listener;
    private TestSpo2Listener stopSpo2Listener;
    /**
     * Public, unlike the other listeners, so code outside this class can assign or clear it
     * directly.
     */
    public Spo2ContinuousListener spo2ContinuousListener;
    private CusStatusListener cusStatusListener;
    private TodaySleepListener todaySleepListener;

    private EcgTestListener ecgTestListener;
    private int stepCount;
    private int sportCount;
    private SportStepDao ssDao;
    private HealthDataListener healthDataListener;
    private int todayStep;
    private float todayDistance;
    private float todayCalc;

    private HrDetectListener hrDetectListener;
    private HrMeasurementListener hrListener;
    /**
     * Setting and initialising heart rate detection keep their own listeners, apart from the
     * detect listener, so their replies do not overwrite one another.
     */
    private HrDetectListener setHrListener;
    private HrDetectListener initHrListener;
    private TestBpListener bpListener;
    /**
     * Three separate temperature setting listeners let the unit, setting and read replies each
     * reach their own caller.
     */
    private TemperatureSettingListener setTemperatureUnitListener;
    private TemperatureSettingListener setTemperatureListener;
    private TemperatureSettingListener readTemperatureListener;
    private DeviceLanguageListener languageListener;
    private CheckTemperatureListener checkTemperatureListener;
    private StartTemperatureMeasureListener startTemperatureMeasureListener;
    private StopTemperatureMeasureListener stopTemperatureMeasureListener;

    private ReadHealthListener readHealthListener;

    private AddressBookToDeviceListener addressBookToDeviceListener;
    private SOSNumberToDeviceListener sosNumberToDeviceListener;

    private HomeStyleListener homeStyleListener;
    private SocialMsgListener socialMsgListener;
    private EarAddressListener earAddressListener;
    private EarStateListener earStateListener;
    /**
     * The two alarm listeners are kept apart, matching the two alarm lists, so a reply for one
     * list does not reach the caller of the other.
     */
    private AlarmListener alarmListener;
    private AlarmListener alarm2Listener;
    private FindDeviceListener findDeviceListener;
    private FindPhoneListener findPhoneListener;
    private TestGluListener gluListener;
    private PrivateGluResultListener gluResultListener;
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


    private boolean healthDataReceived;

    private int alarmMaxSize;//支持闹钟的最大个数
    private SwitchSettingListener switchSettingListener;
    private UserInfoResultDao uid;
    private ControlPhoneListener controlPhoneListener;
    private ApplicationLayerBeginPacket beginPacket;
    private DeviceSyncSwitchListener syncSwitchListener;
    private GlobalGreenDAO globalGreenDAO;
}
