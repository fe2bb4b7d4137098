package com.eltavel.fitup.deviceopt;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import com.eltavel.fitup.device.model.SendAddressBook;
import com.eltavel.fitup.deviceopt.listener.AddressBookToDeviceListener;
import com.eltavel.fitup.deviceopt.listener.AlarmListener;
import com.eltavel.fitup.deviceopt.listener.AudioSwitchBackListener;
import com.eltavel.fitup.deviceopt.listener.CusStatusListener;
import com.eltavel.fitup.deviceopt.listener.CustomUiListener;
import com.eltavel.fitup.deviceopt.listener.EcgTestListener;
import com.eltavel.fitup.deviceopt.listener.MusicStatusListener;
import com.eltavel.fitup.deviceopt.listener.OptListener;
import com.eltavel.fitup.deviceopt.listener.ReadHealthListener;
import com.eltavel.fitup.deviceopt.listener.SOSNumberToDeviceListener;
import com.eltavel.fitup.deviceopt.listener.SilenceOtaStatusListener;
import com.eltavel.fitup.deviceopt.listener.SilenceUpgradeListener;
import com.eltavel.fitup.deviceopt.listener.Spo2ContinuousListener;
import com.eltavel.fitup.deviceopt.model.Alarm;
import com.eltavel.fitup.deviceopt.model.AlarmConfig;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.renrilin.ukprotocollibary.WristbandManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerAddressBookPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerAlarm2Packet;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerCustomUiPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerMusicPlayerPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSOSNumberPacket;
import com.renrilin.ukprotocollibary.v2.common.executor.JWArchTaskExecutor;
import java.util.ArrayList;
import java.util.List;

public class UkOptManager implements IOptManager {
    private String tag = "UkOptManager";
    private Context context;
    private List<AlarmConfig> alarmConfigs2;
    private List<ApplicationLayerAlarm2Packet> alarm2PacketList;
    private long syncTime;
    private OptListener syncTimeListener;
    public Spo2ContinuousListener spo2ContinuousListener;
    private Handler handler;
    private EcgTestListener ecgTestListener;
    private ReadHealthListener readHealthListener;
    private AlarmListener alarm2Listener;
    private AddressBookToDeviceListener addressBookToDeviceListener;
    private SOSNumberToDeviceListener sosNumberToDeviceListener;
    private MusicStatusListener musicStatusListener;
    private SilenceUpgradeListener silenceUpgradeListener;
    private SilenceOtaStatusListener silenceOtaStatusListener;
    private CustomUiListener customUiListener;
    private OptListener exerciseLackListener;
    private CusStatusListener cusStatusListener;
    private AudioSwitchBackListener audioSwitchBackListener;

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
}
