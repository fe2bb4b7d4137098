package com.eltavel.fitup.deviceopt;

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
import com.eltavel.fitup.deviceopt.model.AlarmConfig;
import com.eltavel.fitup.deviceopt.model.DefaultPagerConfig;
import com.eltavel.fitup.deviceopt.model.DefaultPagerData;
import com.eltavel.fitup.deviceopt.model.DeviceDateFormat;
import com.eltavel.fitup.deviceopt.model.DeviceLanguage;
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
import com.evmero.protocol.listener.data.IWeatherStatusDataListener;
import com.evmero.protocol.model.datas.weather.WeatherData;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBp2ControlPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerCustomUiPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHighHeartRatePacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerMusicPlayerPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTemperatureControlPacket;

/**
 * 运动手环操作接口
 */
public interface IOptManager {
    /**
     * 连接
     * @param device 设备信息
     * @param address 设备地址
     * @param devicePwd 设备密码
     * @param isBind 是否绑定
     * @param connectListener 连接监听
     */
    abstract void connectDevice(Devices device, String address, String devicePwd, boolean isBind, ConnectListener connectListener);
    /**
     * 查询密码
     * @param devicePwd 设备密码
     * @param isBind 是否绑定
     * @param connectListener 查询密码监听
     */
    abstract void checkPwd(String devicePwd, boolean isBind, ConnectListener connectListener);
    /**
     *修改密码
     * @param devicePwd 设备密码
     * @param pwdListener 修改密码监听
     */
    abstract void resetPwd(String devicePwd, PwdListener pwdListener);
    /**
     * 断开连接
     */
    abstract void disconnect();
    /**
     * 解除绑定
     */
    abstract void removeBond();
    /**
     * 清除设备数据
     * @param clearDeviceListener 清除设备监听
     */
    abstract void clearDevice(ClearDeviceListener clearDeviceListener);
    /**
     * 注册连接监听
     * @param devicePwd 设备密码
     * @param connectListener 连接监听
     */
    abstract void registerConnectListener(String devicePwd, ConnectListener connectListener);
    /**
     * 删除连接监听
     * @param connectListener 连接监听
     */
    abstract void removeConnectListener(ConnectListener connectListener);
    /**
     * 注册连接关联监听
     * @param connectBackListener 连接监听回调接口
     */
    abstract void registerConnectBackListener(ConnectBackListener connectBackListener);
    /**
     * 删除连接关联监听
     * @param connectBackListener 连接监听回调接口
     */
    abstract void removeConnectBackListener(ConnectBackListener connectBackListener);
    /**
     * 同步时间
     * @param optListener 同步时间监听
     */
    abstract void syncTime(OptListener optListener);
    /**
     *同步用户信息
     * @param deviceUserInfo 用户信息
     * @param deviceUserInfoListener 同步用户信息监听
     */
    abstract void syncUserInfo(DeviceUserInfo deviceUserInfo, DeviceUserInfoListener deviceUserInfoListener);
    /**
     * 设置语言
     * @param deviceLanguage 语言
     * @param deviceLanguageListener 设置语言监听
     */
    abstract void setLanguage(DeviceLanguage deviceLanguage, DeviceLanguageListener deviceLanguageListener);
    /**
     * 设置天气
     * @param weatherData 天气数据
     * @param iWeatherStatusDataListener 设置天气监听
     */
    abstract void setWeatherData(WeatherData weatherData, IWeatherStatusDataListener iWeatherStatusDataListener);
    /**
     * 查询电量
     * @param batteryListener 查询电量监听
     */
    abstract void readBattery(BatteryListener batteryListener);
    /**
     * 同步今日步数
     * @param todayStepListener 同步今日步数监听
     */
    abstract void syncTodayStep(TodayStepListener todayStepListener);
    /**
     * 查询当前设备状态
     */
    abstract boolean readDeviceStatus();
    /**
     * 读取健康数据
     * @param readHealthListener 读取健康数据监听
     */
    abstract boolean readHealth(ReadHealthListener readHealthListener);
    /**
     * 同步健康数据
     */
    abstract void syncHealthData(int type,int startDay,int dayCount, boolean supportPressure, HealthDataListener healthToDeviceListener);
    /**
     * 拍照功能
     * @param takePhotoListener 拍照监听
     */
    abstract void addTakePhotoListener(TakePhotoListener takePhotoListener);
    /**
     * 拍照功能
     */
    abstract void removeTakePhotoListener();
    /**
     * 查找手机
     * @param findPhoneListener 查找手机监听
     */
    abstract void addFindPhoneListener(FindPhoneListener findPhoneListener);
    /**
     * 查找手机
     */
    abstract void removeFindPhoneListener();
    /**
     * 通话控制
     * @param controlPhoneListener 通话状态监听
     */
    abstract void addControlListener(ControlPhoneListener controlPhoneListener);
    /**
     * 移除通话状态监听
     */
    abstract void removeControlListener();
    /**
     * 心率检测相关设置
     * @param hrDetectListener 心率检测相关设置监听
     */
    abstract void readHrDetect(HrDetectListener hrDetectListener);
    /**
     * 开启/关闭心率通知
     */
    abstract boolean setHrNotify(boolean open);
    /**
     * 设置心率检测
     * @param mrDetectListener 心率检测相关设置监听
     */
    abstract void setHrDetect(HrDetect hrDetect, HrDetectListener mrDetectListener);
    /**
     * 读取心率提醒
     * @param heartRateReminderListener 心率提醒监听
     */
    abstract void readHeartRateReminder(HeartRateReminderListener heartRateReminderListener);
    /**
     * 设置心率提醒
     * @param heartRateReminder 心率提醒设置
     * @param heartRateReminderListener 心率提醒监听
     */
    abstract void setHeartRateReminder(HeartRateReminder heartRateReminder, HeartRateReminderListener heartRateReminderListener);
    /**
     * 测量心率
     * @param hrMeasurementListener 测量心率监听
     */
    abstract void startHrMeasurement(HrMeasurementListener hrMeasurementListener);
    /**
     * 停止测量心率
     * @param hrMeasurementListener 停止测量心率监听
     */
    abstract void stopHrMeasurement(HrMeasurementListener hrMeasurementListener);
    /**
     * 测试血氧
     * @param testSpo2Listener 测试血氧监听
     */
    abstract void startTestSpo2(TestSpo2Listener testSpo2Listener);
    /**
     * 停止测试血氧
     * @param testSpo2Listener 停止测试血氧监听
     */
    abstract void stopTestSpo2(TestSpo2Listener testSpo2Listener);
    /**
     * 检查血氧测量状态
     */
    abstract void checkSpo2MeasureStatus(CheckSpo2Listener checkSpo2Listener);
    /**
     * 测试运动心率
     * @param sportRateListener 测试运动心率监听
     */
    abstract void startSportRate(SportRateListener sportRateListener);
    /**
     * 停止测试运动心率
     * @param sportRateListener 停止运动心率监听
     */
    abstract void stopSportRate(SportRateListener sportRateListener);
    /**
     * 检查运动心率测量状态
     */
    abstract void checkSportRateStatus(SportRateListener sportRateListener);
    /**
     * 测试血压
     * @param testBpListener 测试血压监听
     */
    abstract void startTestBp(boolean isPri, TestBpListener testBpListener);
    /**
     * 停止血压测试
     * @param testBpListener 测试血压监听
     */
    abstract void stopTestBp(boolean isPri ,TestBpListener testBpListener);
    /**
     * 测试呼吸率
     * @param testBreatheListener 测试呼吸率监听
     */
    abstract void startTestBreathe(TestBreatheListener testBreatheListener);
    /**
     * 停止测试呼吸率
     * @param testBreatheListener 停止测试呼吸率监听
     */
    abstract void stopTestBreathe(TestBreatheListener testBreatheListener);
    /**
     * 测试体温
     * @param startTemperatureMeasureListener 测试体温监听
     */
    abstract void startTemperatureMeasure(StartTemperatureMeasureListener startTemperatureMeasureListener);
    /**
     * 停止测试体温
     * @param stopTemperatureMeasureListener 停止测试体温监听
     */
    abstract void stopTemperature(StopTemperatureMeasureListener stopTemperatureMeasureListener);
    /**
     *检查体温测量状态
     */
    abstract void checkTemperatureStatus(CheckTemperatureListener checkTemperatureListener);
    /**
     * 查询闹钟
     * @param alarmListener 查询闹钟监听
     */
    abstract void readAlarm(AlarmListener alarmListener);
    /**
     * 删除闹钟
     * @param alarmConfig 闹钟配置信息
     * @param alarmListener 删除闹钟监听
     */
    abstract void deleteAlarm(AlarmConfig alarmConfig, AlarmListener alarmListener);
    /**
     * 增加闹钟
     * @param alarmConfig 闹钟配置信息
     * @param alarmListener 增加闹钟监听
     */
    abstract void addAlarm(AlarmConfig alarmConfig, AlarmListener alarmListener);
    /**
     * 修改闹钟
     * @param alarmConfig 闹钟配置的新信息
     * @param alarmListener 修改闹钟监听
     */
    abstract void modifyAlarm(AlarmConfig alarmConfig, AlarmListener alarmListener);
    /**
     * 查询闹钟（第二套接口）
     * @param alarmListener 查询闹钟监听
     */
    abstract void readAlarm2(AlarmListener alarmListener);
    /**
     * 删除闹钟（第二套接口）
     * @param alarmConfig 闹钟配置信息
     * @param alarmListener 删除闹钟监听
     */
    abstract void deleteAlarm2(AlarmConfig alarmConfig, AlarmListener alarmListener);
    /**
     * 增加闹钟（第二套接口）
     * @param alarmConfig 闹钟配置信息
     * @param alarmListener 增加闹钟监听
     */
    abstract void addAlarm2(AlarmConfig alarmConfig, AlarmListener alarmListener);
    /**
     * 修改闹钟（第二套接口）
     * @param alarmConfig 闹钟配置的新信息
     * @param alarmListener 修改闹钟监听
     */
    abstract void modifyAlarm2(AlarmConfig alarmConfig, AlarmListener alarmListener);
    /**
     * 耳机状态查询
     * @param earStatusListener 耳机状态查询监听
     */
    abstract void queryEarStatus(EarStatusListener earStatusListener);
    /**
     * 设置socialMsg
     * @param socialMsg 设置socialMsg
     * @param socialMsgListener 设置socialMsg监听
     */
    abstract void setSocialReminder(SocialMsg socialMsg, SocialMsgListener socialMsgListener);
    /**
     * 读取DrinkWater
     * @param drinkWaterListener 读取DrinkWater监听
     */
    abstract void readDrinkWater(DrinkWaterListener drinkWaterListener);
    /**
     * 设置 DrinkWater
     * @param drinkWater 设置DrinkWater的新信息
     * @param drinkWaterListener 设置DrinkWater监听
     */
    abstract void setDrinkWater(DrinkWater drinkWater, DrinkWaterListener drinkWaterListener);
    /**
     * 设置时间单位
     * @param optListener 设置时间单位监听
     */
    abstract void setTimeUnit(OptListener optListener);
    /**
     * 设置sleepAdjust
     * @param todaySleep 设置新的sleepAdjust
     * @param sleepAdjustListener 设置sleepAdjust监听
     */
    abstract void setSleepAdjust(TodaySleep todaySleep, SleepAdjustListener sleepAdjustListener);
    /**
     * 读取TodaySleep
     * @param todaySleepListener 读取TodaySleep监听
     */
    abstract void readTodaySleep(TodaySleepListener todaySleepListener);
    /**
     * 设置sleepAllSwitch
     * @param open 是否开启
     * @param sleepAllSwitchListener 设置sleepAllSwitch监听
     */
    abstract void setSleepAllSwitch(boolean open, SleepAllSwitchListener sleepAllSwitchListener);
    /**
     * 读取sleepAllSwitch
     * @param sleepAllSwitchListener 读取sleepAllSwitch监听
     */
    abstract void readSleepAllSwitch(SleepAllSwitchListener sleepAllSwitchListener);
    /**
     * 设置nightTurn
     * @param nightTurn 设置新的 NightTurn
     * @param nightTurnListener 设置nightTurn监听
     */
    abstract void setNightTurn(NightTurn nightTurn, NightTurnListener nightTurnListener);
    /**
     * 读取 nightTurn
     * @param nightTurnListener 读取nightTurn监听
     */
    abstract void readNightTurn(NightTurnListener nightTurnListener);
    /**
     * 设置longSeat
     * @param longSeat 设置新的 LongSeat
     * @param longSeatListener 设置longSeat监听
     */
    abstract void setLongSeat(LongSeat longSeat, LongSeatListener longSeatListener);
    /**
     * 读取longSeat
     * @param longSeatListener 读取LongSeat监听
     */
    abstract void readLongSeat(LongSeatListener longSeatListener);
    /**
     * 设置medical
     * @param medical 设置新的 Medical
     * @param medicalListener 设置medical监听
     */
    abstract void setMedical(Medical medical, MedicalListener medicalListener);
    /**
     * 读取Medical
     * @param medicalListener 读取Medical监听
     */
    abstract void readMedical(MedicalListener medicalListener);
    /**
     * 设置meeting
     * @param meeting 设置新的 Meeting
     * @param meetingListener 设置meeting监听
     */
    abstract void setMeeting(Meeting meeting, MeetingListener meetingListener);
    /**
     * 读取Meeting
     * @param meetingListener 读取Meeting监听
     */
    abstract void readMeeting(MeetingListener meetingListener);
    /**
     * 设置disturb
     * @param disturb 设置新的 Disturb
     * @param disturbListener 设置disturb监听
     */
    abstract void setDisturb(Disturb disturb, DisturbListener disturbListener);
    /**
     * 读取disturb
     * @param disturbListener 读取Disturb监听
     */
    abstract void readDisturb(DisturbListener disturbListener);
    /**
     * 发送消息
     * @param data 消息内容
     * @param sendMessageListener 发送消息监听
     */
    abstract void sendMessage(SendMessage data, SendMessageListener sendMessageListener);
    /**
     * 挂断电话
     * @param dismissCallListener 挂断电话监听
     */
    abstract void dismissCall(DismissCallListener dismissCallListener);
    /**
     * 获取耳机地址
     * @param earAddressListener 耳机地址监听
     */
    abstract void getEarAddress(EarAddressListener earAddressListener);
     /**
     * 获取耳机连接状态
     * @param earStateListener 耳机连接状态监听
     */
    abstract void getEarPhoneState(EarStateListener earStateListener);
    /**
     * 读取TimerInterval
     * @param timerDataListener 读取TimerInterval监听
     */
    abstract void readTimer(TimerDataListener timerDataListener);
    /**
     * 设置TimerInterval
     * @param timer 设置新的 TimerInterval
     * @param timerDataListener 设置TimerInterval监听
     */
    abstract void setTimer(TimerData timer, TimerDataListener timerDataListener);
    /**
     * 读取自定义设置状态
     * @param switchSetting 读取自定义设置状态监听
     */
    abstract void readCustomSetting(SwitchSettingListener switchSetting);
    /**
     * 下发自定义设置状态
     * @param switchSetting 写入自定义设置状态
     * @param switchSettingListener 下发自定义设置状态监听
     */
    abstract void setCustomSetting(SwitchSetting switchSetting, SwitchSettingListener switchSettingListener);
    /**
     * 读取自定义状态
     * @param cusStatusListener 读取自定义状态监听
     */
    abstract void readCusStatus(CusStatusListener cusStatusListener);
    /**
     * 设置屏幕
     * @param screenLight 设置屏幕属性
     * @param screenLightListener 设置屏幕监听
     */
    abstract void setScreenLight(ScreenLight screenLight, ScreenLightListener screenLightListener);
    /**
     * 读取屏幕属性
     * @param screenLightListener 读取屏幕属性监听
     */
    abstract void readScreenLight(ScreenLightListener screenLightListener);
    /**
     * 读取屏幕亮度时间
     * @param screenLightTimeListener 读取屏幕亮度时间监听
     */
    abstract void readScreenLightTime(ScreenLightTimeListener screenLightTimeListener);
    /**
     * 读取静默升级模式
     */
    abstract void readSilenceUpgradeModel(SilenceUpgradeListener silenceUpgradeListener);
    /**
     * 设置静默升级模式
     */
    abstract void setSilenceUpgradeModel(int mode,SilenceUpgradeListener silenceUpgradeListener);
    /**
     * 读取自定义 UI
     */
    abstract void readCustomUi(CustomUiListener customUiListener);
    /**
     * 设置自定义 UI
     */
    abstract void setCustomUi(ApplicationLayerCustomUiPacket customUiPacket, CustomUiListener customUiListener);
    /**
     * 下发 SOS 号码
     */
    abstract boolean setSOSNumberToDevice(SendAddressBook data, SOSNumberToDeviceListener addressBookToDeviceListener);
    /**
     * 下发通讯录
     */
    abstract boolean setAddressBookToDevice(SendAddressBook data, AddressBookToDeviceListener addressBookToDeviceListener);
    /**
     * 获取手机耳机状态
     */
    abstract void getAudioSwitch(AudioSwitchBackListener noticeListener);
    /**
     * 设置音频输出方式
     */
    abstract void setAudioSwitch(int audioSwitch);
    /**
     * 读取首页样式
     */
    abstract void readHomeStyle(HomeStyleListener homeStyleListener);
    /**
     * 设置首页样式
     */
    abstract void setHomeStyle(int style, HomeStyleListener homeStyleListener);
    /**
     * 请求全量同步
     * @param fullBack 全量同步监听
     */
    abstract void setFullSync(SettingFullSyncListener fullBack);
    /**
     * 设置佩戴检测开关
     * @param able 是否开启佩戴检测开关
     * @param wearDetectListener 是否开启佩戴检测开关
     */
    abstract void setWearDetect(boolean able, WearDetectListener wearDetectListener);
    /**
     * 手环升级
     */
    abstract void enterDfu(DfuListener dfuListener);
    /**
     * 查找设备
     * @param findDeviceListener 查找设备回调
     */
    abstract void findDevice(FindDeviceListener findDeviceListener);
    /**
     * 设置日期的格式
     * @param deviceDateFormat 日期格式
     * @param deviceDateFormatListener 设置日期格式回调
     */
    abstract void setDeviceDateFormat(DeviceDateFormat deviceDateFormat,DeviceDateFormatListener deviceDateFormatListener);
    /**
     * @param deviceDateFormatListener 获取日期的格式
     */
    abstract void readDeviceDateFormat(DeviceDateFormatListener deviceDateFormatListener);
    /**
     * 设置私有血压
     */
    abstract void setPrivateBp(PrivateBpSetting privateBpSetting, BpSettingListener bpSettingListener);
    /**
     * 读取私有血压设置
     */
    abstract void readPrivateBp(BpSettingListener bpSettingListener);
    /**
     * 读取静默升级状态
     */
    abstract void readSilenceOtaStatus(SilenceOtaStatusListener silenceOtaStatusListener);


    /**
     * 设置血氧连续测量
     * @param type 是否开启
     * @param interval 检测间隔
     */
    abstract void setSpo2Continuous(boolean type, int interval);
    /**
     * 请求血氧连续测量
     * @param spo2ContinuousListener 血氧连续测量监听
     */
    abstract void requestSpo2Continuous(Spo2ContinuousListener spo2ContinuousListener);

    /**
     * 单独设置屏幕亮度时间
     * @param time 亮屏时间
     */
    abstract void setScreenLightTime(int time, ScreenLightTimeListener screenLightTimeListener);
    /**
     * 设置体温配置
     */
    abstract void setTemperatureSetting(ApplicationLayerTemperatureControlPacket temperatureControlPacket, TemperatureSettingListener temperatureSettingListener);
    /**
     * 读取体温配置
     * @param temperatureSettingListener 读取体温配置监听
     */
    abstract void readTemperatureSetting(TemperatureSettingListener temperatureSettingListener);
    /**
     * 读取默认界面
     * @param defaultPagerConfigListener
     */
    abstract void readDefaultPager(DefaultPagerConfigListener defaultPagerConfigListener);
    /**
     * 传输/取消 主界面背景图
     * @param defaultPagerData 传输/取消 主界面背景图
     * @param defaultPagerDataListener
     */
    abstract void sendDefaultPager(DefaultPagerData defaultPagerData, DefaultPagerDataListener defaultPagerDataListener);
    /**
     * 设置低氧提醒开关
     * @param open 是否开启低氧提醒
     * @param hypoxiaSwitchListener
     */
    abstract void setHypoxiaSwitch(boolean open, HypoxiaSwitchListener hypoxiaSwitchListener);
    /**
     * 设置默认界面
     * @param config 默认界面配置
     * @param configListener
     */
    abstract void setDefaultPager(DefaultPagerConfig config, DefaultPagerConfigListener configListener);
    /**
     * 读取低氧提醒开关
     * @param hypoxiaSwitchListener
     */
    abstract void readHypoxiaSwitch(HypoxiaSwitchListener hypoxiaSwitchListener);
    /**
     * 设置血压控制
     * @param packet 血压控制数据
     */
    abstract void setBp2Control(ApplicationLayerBp2ControlPacket packet, BpControlListener listener);
    /**
     * 读取血压控制
     */
    abstract void readBp2Control(BpControlListener listener);
    /**
     * 设置音乐播放状态
     * @param musicPacket 音乐播放状态数据
     * @param listener
     */
    abstract void setMusicStatus(ApplicationLayerMusicPlayerPacket musicPacket, MusicStatusListener listener);
    /**
     * 开启/关闭 ECG 测试通知
     */
    abstract boolean setEcgTestNotify(boolean open);
    /**
     * 开始 ECG 测试
     * @param ecgTestListener ECG 测试监听
     */
    abstract boolean startEcgTest(EcgTestListener ecgTestListener);
    /**
     * 停止 ECG 测试
     * @param ecgTestListener ECG 测试监听
     */
    abstract boolean stopEcgTest(EcgTestListener ecgTestListener);
    /**
     * 设置高心率提醒
     * @param packet 高心率提醒数据
     */
    abstract void setHighHeartRateSwitch(ApplicationLayerHighHeartRatePacket packet, HighHeartRateSwitchListener listener);
    /**
     * 读取高心率提醒开关
     * @param listener 高心率提醒监听
     */
    abstract void readHighHeartRateSwitch(HighHeartRateSwitchListener listener);
    /**
     * 开启/关闭调试通知
     */
    abstract boolean setDebugNotify(boolean isOpen);

    /**
     * 设置体温单位
     * @param isCelsius 是否摄氏度
     */
    abstract void setTemperatureUnit(boolean isCelsius, TemperatureSettingListener bpControlListener);
    /**
     * 心率开关
     * @param customUiListener 心率检测监听
     */
    abstract void setHrControl(HrDetectListener customUiListener);
    /**
     * 初始化心率控制
     */
    abstract void initHrControl(String devicePwd, HrDetectListener hrDetectListener);
    /**
     * 初始化心率控制
     * @param devicePwd
     * @param packageSend 是否分包传输
     * @param hrDetectListener
     */
    abstract void initHrControl2(String devicePwd, boolean packageSend, HrDetectListener hrDetectListener);
}
