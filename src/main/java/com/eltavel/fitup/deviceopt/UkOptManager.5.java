package com.eltavel.fitup.deviceopt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.listener.AlarmListener;
import com.eltavel.fitup.deviceopt.listener.BatteryListener;
import com.eltavel.fitup.deviceopt.listener.ConnectBackListener;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.DeviceLanguageListener;
import com.eltavel.fitup.deviceopt.listener.DeviceScanListener;
import com.eltavel.fitup.deviceopt.listener.DeviceUserInfoListener;
import com.eltavel.fitup.deviceopt.listener.DismissCallListener;
import com.eltavel.fitup.deviceopt.listener.DisturbListener;
import com.eltavel.fitup.deviceopt.listener.EarAddressListener;
import com.eltavel.fitup.deviceopt.listener.EarStateListener;
import com.eltavel.fitup.deviceopt.listener.FindDeviceListener;
import com.eltavel.fitup.deviceopt.listener.FindPhoneListener;
import com.eltavel.fitup.deviceopt.listener.HealthDataListener;
import com.eltavel.fitup.deviceopt.listener.HomeStyleListener;
import com.eltavel.fitup.deviceopt.listener.HrDetectListener;
import com.eltavel.fitup.deviceopt.listener.HrMeasurementListener;
import com.eltavel.fitup.deviceopt.listener.LongSeatListener;
import com.eltavel.fitup.deviceopt.listener.NightTurnListener;
import com.eltavel.fitup.deviceopt.listener.ScreenLightListener;
import com.eltavel.fitup.deviceopt.listener.ScreenLightTimeListener;
import com.eltavel.fitup.deviceopt.listener.SendMessageListener;
import com.eltavel.fitup.deviceopt.listener.SocialMsgListener;
import com.eltavel.fitup.deviceopt.listener.SwitchSettingListener;
import com.eltavel.fitup.deviceopt.listener.TakePhotoListener;
import com.eltavel.fitup.deviceopt.listener.TestBpListener;
import com.eltavel.fitup.deviceopt.listener.TimerDataListener;
import com.eltavel.fitup.deviceopt.listener.TodayStepListener;
import com.eltavel.fitup.deviceopt.model.BleDevice;
import com.eltavel.fitup.deviceopt.model.DeviceType;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.model.datas.TimeData;
import com.renrilin.ukprotocollibary.WristbandManager;
import com.renrilin.ukprotocollibary.WristbandScanCallback;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHrpParamsPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSportItemPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSportPacket;
import com.renrilin.ukprotocollibary.model.db.GlobalGreenDAO;
import com.renrilin.ukprotocollibary.model.enums.DeviceFunctionStatus;
import com.renrilin.ukprotocollibary.model.hrp.HrpData;
import com.renrilin.ukprotocollibary.v2.JWValueCallback;
import com.renrilin.ukprotocollibary.v2.entity.JWMedicationReminderInfo;
import java.util.List;

/**
 * Singleton that adapts the wristband protocol library to IOptManager for devices of
 * DeviceType.UK. Connect listeners are kept in a list, and every other listener is held in a
 * single field, so a new registration replaces the old one.
 */
public class UkOptManager implements IOptManager {
    private String tag = "UkOptManager";
    private Context context;
    private static volatile UkOptManager instance;
    private GlobalGreenDAO globalGreenDAO;
    private Devices devices;
    private String pwd;
    private boolean is24Model;
    private long connectTime;
    private Handler handler;
    private boolean connectFlag;
    private final List<ConnectListener> connectListeners;
    private ConnectBackListener backListener;
    private HealthDataListener healthDataListener;
    private TakePhotoListener takePhotoListener;
    private SendMessageListener sendMessageListener;
    private DismissCallListener dismissCallListener;
    private SocialMsgListener socialMsgListener;
    private DeviceUserInfoListener infoListener;
    private HrMeasurementListener hrListener;
    private TestBpListener bpListener;
    private TodayStepListener todayStepListener;
    private SwitchSettingListener switchSettingListener;
    private DeviceLanguageListener languageListener;
    private BatteryListener batteryListener;
    private LongSeatListener longSeatListener;
    private NightTurnListener nightTurnListener;
    private AlarmListener alarmListener;
    private FindDeviceListener findDeviceListener;
    private ScreenLightTimeListener screenLightTimeListener;
    private DisturbListener readDisturbListener;
    private DisturbListener setDisturbListener;
    private HrDetectListener hrDetectListener;
    private HomeStyleListener homeStyleListener;
    private ScreenLightListener screenLightListener;
    private FindPhoneListener findPhoneListener;
    private TimerDataListener readTimerDataListener;
    private TimerDataListener setTimerDataListener;
    private EarStateListener earStateListener;
    private EarAddressListener earAddressListener;
    private JWValueCallback<List<JWMedicationReminderInfo>> getMedicationReminderCallback;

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
}
