package com.eltavel.fitup.deviceopt;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import com.eltavel.fitup.deviceopt.listener.BpControlListener;
import com.eltavel.fitup.deviceopt.listener.CheckTemperatureListener;
import com.eltavel.fitup.deviceopt.listener.DeviceDateFormatListener;
import com.eltavel.fitup.deviceopt.listener.EarAddressListener;
import com.eltavel.fitup.deviceopt.listener.EarStateListener;
import com.eltavel.fitup.deviceopt.listener.EarStatusListener;
import com.eltavel.fitup.deviceopt.listener.HighHeartRateSwitchListener;
import com.eltavel.fitup.deviceopt.listener.HrDetectListener;
import com.eltavel.fitup.deviceopt.listener.HypoxiaSwitchListener;
import com.eltavel.fitup.deviceopt.listener.SettingFullSyncListener;
import com.eltavel.fitup.deviceopt.listener.SilenceUpgradeListener;
import com.eltavel.fitup.deviceopt.listener.SleepAdjustListener;
import com.eltavel.fitup.deviceopt.listener.SleepAllSwitchListener;
import com.eltavel.fitup.deviceopt.listener.SportRateListener;
import com.eltavel.fitup.deviceopt.listener.StartTemperatureMeasureListener;
import com.eltavel.fitup.deviceopt.listener.StopTemperatureMeasureListener;
import com.eltavel.fitup.deviceopt.listener.TemperatureSettingListener;
import com.eltavel.fitup.deviceopt.listener.TodaySleepListener;
import com.eltavel.fitup.deviceopt.model.DeviceDateFormat;
import com.eltavel.fitup.deviceopt.model.HrDetect;
import com.eltavel.fitup.deviceopt.model.TodaySleep;
import com.eltavel.fitup.utils.Logger;
import com.renrilin.ukprotocollibary.WristbandManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBp2ControlPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHighHeartRatePacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHrpParamsPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSleepAdjustPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSleepTimeAdjustPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTemperatureControlPacket;
import com.renrilin.ukprotocollibary.model.enums.DeviceFunctionStatus;
import com.renrilin.ukprotocollibary.util.SPWristbandConfigInfo;

/**
 * Device option methods that send requests to the wristband on background
 * threads and report results through listeners and the handler, covering heart rate,
 * sport rate, temperature, sleep, blood pressure, hypoxia and date format settings.
 */
public class UkOptManager implements IOptManager {

    private String tag = UkOptManager.class.getSimpleName();
    private Context context;

    //当前设备绑定状态
    private int bindState;

    //当前设备配对状态
    private int pairState;

    private Handler handler;

    private HrDetectListener setHrListener;
    private HrDetectListener initHrListener;
    private HrDetectListener hrDetectListener;
    private CheckTemperatureListener checkTemperatureListener;
    private StartTemperatureMeasureListener startTemperatureMeasureListener;
    private StopTemperatureMeasureListener stopTemperatureMeasureListener;
    private TemperatureSettingListener readTemperatureListener;
    private TemperatureSettingListener setTemperatureListener;
    private TemperatureSettingListener setTemperatureUnitListener;
    private SleepAdjustListener sleepAdjustListener;
    private SleepAllSwitchListener sleepAllSwitchListener;
    private HypoxiaSwitchListener hypoxiaSwitchListener;
    private HighHeartRateSwitchListener highHeartRateSwitchListener;
    private DeviceDateFormatListener deviceDateFormatListener;
    private SettingFullSyncListener syncListener;
    private TodaySleepListener todaySleepListener;
    private SportRateListener startSportRateListener;
    private SportRateListener stopSportRateListener;
    private SportRateListener checkSportRateListener;
    private EarStateListener earStateListener;
    private EarAddressListener earAddressListener;
    private BpControlListener bpControlListener;
    private SilenceUpgradeListener silenceUpgradeListener;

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
}
