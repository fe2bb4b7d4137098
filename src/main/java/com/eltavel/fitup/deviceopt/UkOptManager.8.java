package com.eltavel.fitup.deviceopt;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.eltavel.fitup.deviceopt.listener.AlarmListener;
import com.eltavel.fitup.deviceopt.listener.DisturbListener;
import com.eltavel.fitup.deviceopt.listener.FindDeviceListener;
import com.eltavel.fitup.deviceopt.listener.HomeStyleListener;
import com.eltavel.fitup.deviceopt.listener.HrDetectListener;
import com.eltavel.fitup.deviceopt.listener.LongSeatListener;
import com.eltavel.fitup.deviceopt.listener.NightTurnListener;
import com.eltavel.fitup.deviceopt.listener.ScreenLightListener;
import com.eltavel.fitup.deviceopt.listener.ScreenLightTimeListener;
import com.eltavel.fitup.deviceopt.listener.TimerDataListener;
import com.eltavel.fitup.deviceopt.model.Alarm;
import com.eltavel.fitup.deviceopt.model.AlarmConfig;
import com.eltavel.fitup.deviceopt.model.Disturb;
import com.eltavel.fitup.deviceopt.model.LongSeat;
import com.eltavel.fitup.deviceopt.model.NightTurn;
import com.eltavel.fitup.deviceopt.model.OptStatus;
import com.eltavel.fitup.deviceopt.model.ScreenLight;
import com.eltavel.fitup.deviceopt.model.ScreenLightTime;
import com.eltavel.fitup.deviceopt.model.TimerData;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.model.enums.ELongSeatStatus;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.evmero.protocol.model.enums.ENightTurnWristeStatus;
import com.evmero.protocol.model.enums.EScreenLight;
import com.evmero.protocol.model.enums.EScreenLightTime;
import com.renrilin.ukprotocollibary.WristbandManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerAlarmPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerAlarmsPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerDisturbPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSitPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTimerPacket;
import com.renrilin.ukprotocollibary.model.enums.TimerOpt;
import com.renrilin.ukprotocollibary.util.SPWristbandConfigInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * Wristband option manager. Reads and writes the device options (sit reminder,
 * night turn, disturb, alarms, find device, screen light, home style, timer,
 * heart-rate detection) on background threads and reports results through the handler.
 */
public class UkOptManager implements IOptManager {

    /**
     * 上下文
     */
    private Context context;


    /**
     * 用于发送更新ui界面的Message
     */
    private Handler handler;

    /**
     * 标记
     */
    private String tag = "UkOptManager";

    /**
     * 夜间翻转手腕Listener
     */
    private NightTurnListener nightTurnListener;

    /**
     * 查找手环Listener
     */
    private FindDeviceListener findDeviceListener;

    /**
     * 读取勿扰Listener
     */
    private DisturbListener readDisturbListener;

    /**
     * 设置勿扰Listener
     */
    private DisturbListener setDisturbListener;

    /**
     * 闹钟Listener
     */
    private AlarmListener alarmListener;
    /**
     * 设置久坐Listener
     */
    private LongSeatListener longSeatListener;

    /**
     * 亮屏时间
     */
    private ScreenLightTimeListener screenLightTimeListener;

    /**
     * 亮屏状态
     */
    private ScreenLightListener screenLightListener;

    /**
     * 主页款式Listener
     */
    private HomeStyleListener homeStyleListener;

    /**
     * 心率检测Listener
     */
    private HrDetectListener hrDetectListener;

    /**
     * 读取计时Listener
     */
    private TimerDataListener readTimerDataListener;

    /**
     * 设置计时Listener
     */
    private TimerDataListener setTimerDataListener;

    private List<AlarmConfig> alarmConfigs; //正被设置的闹钟集合

    private int alarmMaxSize; //闹钟的最大个数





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

}
