package com.eltavel.fitup.deviceopt;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import com.realsil.realteksdk.utility.DataConverter;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.listener.AlarmListener;
import com.eltavel.fitup.deviceopt.listener.BatteryListener;
import com.eltavel.fitup.deviceopt.listener.ConnectBackListener;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.ControlPhoneListener;
import com.eltavel.fitup.deviceopt.listener.DeviceSyncSwitchListener;
import com.eltavel.fitup.deviceopt.listener.DisturbListener;
import com.eltavel.fitup.deviceopt.listener.EarAddressListener;
import com.eltavel.fitup.deviceopt.listener.EarStateListener;
import com.eltavel.fitup.deviceopt.listener.EcgTestListener;
import com.eltavel.fitup.deviceopt.listener.FindPhoneListener;
import com.eltavel.fitup.deviceopt.listener.HealthDataListener;
import com.eltavel.fitup.deviceopt.listener.HomeStyleListener;
import com.eltavel.fitup.deviceopt.listener.HrDetectListener;
import com.eltavel.fitup.deviceopt.listener.HrMeasurementListener;
import com.eltavel.fitup.deviceopt.listener.LongSeatListener;
import com.eltavel.fitup.deviceopt.listener.NightTurnListener;
import com.eltavel.fitup.deviceopt.listener.PrivateGluResultListener;
import com.eltavel.fitup.deviceopt.listener.ScreenLightListener;
import com.eltavel.fitup.deviceopt.listener.ScreenLightTimeListener;
import com.eltavel.fitup.deviceopt.listener.SportRateListener;
import com.eltavel.fitup.deviceopt.listener.StartTemperatureMeasureListener;
import com.eltavel.fitup.deviceopt.listener.TakePhotoListener;
import com.eltavel.fitup.deviceopt.listener.TestBpListener;
import com.eltavel.fitup.deviceopt.listener.TestSpo2Listener;
import com.eltavel.fitup.deviceopt.listener.TimerDataListener;
import com.eltavel.fitup.deviceopt.model.Alarm;
import com.eltavel.fitup.deviceopt.model.AlarmConfig;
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
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.listener.EcgToDeviceListener;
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
import com.renrilin.ukprotocollibary.WristbandManagerCallback;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerAlarm2Packet;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerAlarmPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerAlarmsPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBeginPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBp2ControlPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBpItemPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBpListItemPacket;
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
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerFunctionPacket;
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
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSpo2Packet;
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
import com.renrilin.ukprotocollibary.model.db.GlobalGreenDAO;
import com.renrilin.ukprotocollibary.model.enums.DeviceFunctionStatus;
import com.renrilin.ukprotocollibary.model.enums.DeviceLanguage;
import com.renrilin.ukprotocollibary.model.enums.TimerOpt;
import com.renrilin.ukprotocollibary.model.sport.SportData;
import com.renrilin.ukprotocollibary.util.SDKLogger;
import com.renrilin.ukprotocollibary.util.SPWristbandConfigInfo;
import com.renrilin.ukprotocollibary.v2.JWValueCallback;
import com.renrilin.ukprotocollibary.v2.common.JWBridge;
import com.renrilin.ukprotocollibary.v2.entity.JWMedicationReminderInfo;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton bridge from the UK wristband SDK to the app's listener interfaces. Each SDK callback
 * is turned into app models and either passed to the listener directly or posted to the handler by
 * message code.
 */
public class UkOptManager implements IOptManager {
    /**
     * volatile so double-checked creation publishes a fully built instance.
     */
    private static volatile UkOptManager instance;
    private AlarmListener alarm2Listener;
    private List<ApplicationLayerAlarm2Packet> alarm2PacketList;
    private List<AlarmConfig> alarmConfigs;
    private List<AlarmConfig> alarmConfigs2;
    private AlarmListener alarmListener;
    private ConnectBackListener backListener;
    private BatteryListener batteryListener;
    private ApplicationLayerBeginPacket beginPacket;
    /**
     * Last raw bind and pair states from onEarStatus.
     */
    private int bindState;
    private int bpCount;
    private TestBpListener bpListener;
    private boolean bpTestFlag;
    private List<ApplicationLayerBpListItemPacket> bpTotalList;
    private SportRateListener checkSportRateListener;
    private boolean connectFlag;
    private ControlPhoneListener controlPhoneListener;
    /**
     * Running totals for the current sync, logged at onSyncDataEnd. They are not reset in the code
     * shown.
     */
    private int dataCount;
    private Devices devices;
    private EarAddressListener earAddressListener;
    private EarStateListener earStateListener;
    private EcgTestListener ecgTestListener;
    private EcgToDeviceListener ecgToDeviceListener;
    private FindPhoneListener findPhoneListener;
    private JWValueCallback<List<JWMedicationReminderInfo>> getMedicationReminderCallback;
    private int gluCount;
    private PrivateGluResultListener gluResultListener;
    private HealthDataListener healthDataListener;
    /**
     * Set by every data packet, and read by the sync-completeness check.
     */
    private boolean healthDataReceived;
    private HomeStyleListener homeStyleListener;
    private HrDetectListener hrDetectListener;
    private HrMeasurementListener hrListener;
    private LongSeatListener longSeatListener;
    private ApplicationLayerFunctionPacket mApplicationLayerFunctionPacket;
    private NightTurnListener nightTurnListener;
    private int pairState;
    private int rateCount;
    private DisturbListener readDisturbListener;
    private TimerDataListener readTimerDataListener;
    private boolean receiveSportRate;
    private boolean receivedBp;
    private ScreenLightListener screenLightListener;
    private ScreenLightTimeListener screenLightTimeListener;
    private int sleepCount;
    private int spo2Count;
    private List<ApplicationLayerSpo2Packet> spo2Packets;
    private int sportCount;
    private SportStepDao ssDao;
    private TestSpo2Listener startSpo2Listener;
    private SportRateListener startSportRateListener;
    private StartTemperatureMeasureListener startTemperatureMeasureListener;
    private int stepCount;
    private List<ApplicationLayerBpItemPacket> syncBpDataList;
    /**
     * True between onSyncDataEnd and the next onSyncDataBegin.
     */
    private boolean syncEnd;
    private DeviceSyncSwitchListener syncSwitchListener;
    private TakePhotoListener takePhotoListener;
    private int tempCount;
    private CountDownTimer timer;
    private String tag = UkOptManager.class.getSimpleName();

    private final int MSG_CAN_TAKE_PHOTO = 1;
    private final int MSG_SEND_MSG_SUCCESS = 2;
    private final int MSG_SEND_MSG_FAIL = 3;
    private final int MSG_DISMISS_SUCCESS = 4;
    private final int MSG_DISMISS_FAIL = 5;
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
    private final int MSG_TEST_BP_SUCCESS = 28;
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
}
