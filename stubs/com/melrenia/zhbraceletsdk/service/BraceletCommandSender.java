// Stand-in for the ZH bracelet SDK (com.melrenia.zhbraceletsdk) (not served): a small working replacement with only the members the app calls.
// Commands go to the in-memory watch of watchstandin.InMemoryWatch; its answers come back through the
// SimplePerformerListener callbacks on the main thread.
package com.melrenia.zhbraceletsdk.service;

import android.os.Handler;
import android.os.Looper;

import com.melrenia.zhbraceletsdk.bean.AlarmInfo;
import com.melrenia.zhbraceletsdk.bean.DeviceInfo;
import com.melrenia.zhbraceletsdk.bean.DrinkInfo;
import com.melrenia.zhbraceletsdk.bean.HeartInfo;
import com.melrenia.zhbraceletsdk.bean.MedicalInfo;
import com.melrenia.zhbraceletsdk.bean.MeetingInfo;
import com.melrenia.zhbraceletsdk.bean.MesureInfo;
import com.melrenia.zhbraceletsdk.bean.MotionInfo;
import com.melrenia.zhbraceletsdk.bean.ScreensaverInfo;
import com.melrenia.zhbraceletsdk.bean.SitInfo;
import com.melrenia.zhbraceletsdk.bean.SleepData;
import com.melrenia.zhbraceletsdk.bean.SleepInfo;
import com.melrenia.zhbraceletsdk.bean.SwitchInfo;
import com.melrenia.zhbraceletsdk.bean.UserCalibration;
import com.melrenia.zhbraceletsdk.bean.UserInfo;
import com.melrenia.zhbraceletsdk.bean.WeatherInfo;
import com.melrenia.zhbraceletsdk.bean.WoHeartInfo;
import com.melrenia.zhbraceletsdk.linstener.SimplePerformerListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import watchstandin.InMemoryWatch;

public class BraceletCommandSender {
    private static final List<SimplePerformerListener> listeners = new CopyOnWriteArrayList<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static volatile InMemoryWatch watch;

    private interface Call {
        void on(SimplePerformerListener l);
    }

    private static void post(final Call call) {
        handler.post(() -> {
            for (SimplePerformerListener l : listeners) {
                call.on(l);
            }
        });
    }

    /** Watch-side actions: findPhone and takePhoto. */
    static void watchEvent(String event) {
        if ("findPhone".equals(event)) {
            post(SimplePerformerListener::onResponseFindPhone);
        } else if ("takePhoto".equals(event)) {
            post(SimplePerformerListener::onResponsePhoto);
        }
    }

    static void setWatch(InMemoryWatch w) {
        watch = w;
    }

    /** Keeps a setting on the connected bracelet; false when none is connected. */
    private static boolean write(String key, Object value) {
        InMemoryWatch w = watch;
        if (w == null || !w.isConnected()) {
            return false;
        }
        w.write(key, value);
        return true;
    }

    public static void addSimplePerformerListener(SimplePerformerListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public static void removeSimplePerformerListener(SimplePerformerListener l) {
        listeners.remove(l);
    }

    public static void sendTimeFormat(boolean is24) {
        write("timeFormat24", is24);
    }

    public static void sendUnit(boolean metric) {
        write("metric", metric);
    }

    public static void sendTaiWan(boolean enable) {
        write("taiWan", enable);
    }

    public static void sendLanguage(int lan) {
        write("language", lan);
    }

    public static void sendNotDisturb(boolean enable) {
        write("notDisturb", enable);
    }

    public static void sendContinuousHr(boolean enable) {
        write("continuousHr", enable);
    }

    public static void sendTargetStep(int step) {
        write("targetStep", step);
    }

    public static void sendTargetSleep(int sleep) {
        write("targetSleep", sleep);
    }

    public static void sendUserInfo(UserInfo info) {
        write("userInfo", info);
    }

    public static void sendUserCalibration(UserCalibration calibration) {
        write("calibration", calibration);
    }

    public static void sendAlarms(ArrayList<AlarmInfo> alarms) {
        write("alarms", alarms == null ? null : new ArrayList<>(alarms));
    }

    public static void sendSitInfo(SitInfo info) {
        write("sit", info);
    }

    public static void sendDrinkInfo(DrinkInfo info) {
        write("drink", info);
    }

    public static void sendMedicalInfo(MedicalInfo info) {
        write("medical", info);
    }

    public static void sendMeetingInfo(MeetingInfo info) {
        write("meeting", info);
    }

    public static void sendSwitchState(SwitchInfo info) {
        write("switch", info);
    }

    public static void sendMeasureInfo(MesureInfo info) {
        write("measure", info);
    }

    public static void sendWeather(List<WeatherInfo> weather) {
        write("weather", weather == null ? null : new ArrayList<>(weather));
    }

    public static void sendRemind(String title, int type) {
        InMemoryWatch w = watch;
        if (w != null && w.isConnected()) {
            w.receive(type + ":" + title);
        }
    }

    public static void sendCloseCall() {
        if (write("call", "closed")) {
            post(SimplePerformerListener::onResponseCloseCall);
        }
    }

    public static void sendShowPhoto() {
        write("camera", true);
    }

    public static void sendFindDevice() {
        write("find", System.currentTimeMillis());
    }

    public static void sendEnterDfu() {
        write("dfu", true);
    }

    public static void sendRestoreFactory() {
        InMemoryWatch w = watch;
        if (w == null || !w.isConnected()) {
            return;
        }
        for (String key : new String[]{"timeFormat24", "metric", "taiWan", "language", "notDisturb", "continuousHr", "targetStep",
                "targetSleep", "userInfo", "calibration", "alarms", "sit", "drink", "medical", "meeting", "switch", "measure"}) {
            w.write(key, null);
        }
    }

    public static void sendGetCheckValue() {
        final boolean ok = watch != null && watch.isConnected();
        post(l -> l.onResponseCheckDevice(ok));
    }

    public static void sendGetDeviceInfo() {
        InMemoryWatch w = watch;
        if (w == null || !w.isConnected()) {
            return;
        }
        final DeviceInfo info = new DeviceInfo();
        info.deviceBattery = w.getBattery();
        info.deviceType = w.read("deviceType", w.getModelNumber());
        info.deviceVersionName = w.getFirmwareVersion();
        String digits = w.getFirmwareVersion() == null ? "" : w.getFirmwareVersion().replaceAll("[^0-9]", "");
        info.deviceVersionNumber = digits.isEmpty() ? 0 : Integer.parseInt(digits);
        post(l -> l.onResponseDeviceInfo(info));
    }

    public static void sendGetScreensaverInfo() {
        InMemoryWatch w = watch;
        if (w == null || !w.isConnected()) {
            return;
        }
        final ScreensaverInfo info = new ScreensaverInfo();
        info.screenWidth = w.read("screenWidth", 240);
        info.screenHeight = w.read("screenHeight", 240);
        info.screenShape = w.read("screenShape", 0);
        info.timeWidth = w.read("timeWidth", 80);
        info.timeHeight = w.read("timeHeight", 40);
        BraceletSettingsStore.setScreensaverBounds(info.screenWidth, info.screenHeight, info.timeWidth, info.timeHeight);
        post(l -> l.onResponseScreensaverInfo(info));
    }

    static void sendScreensaverSettings(int color, int x, int y, boolean enabled) {
        write("screensaver", new int[]{color, x, y, enabled ? 1 : 0});
    }

    /** Sends the picture in parts, reporting progress from 0 to 1, then the end state. */
    public static void sendScreensaverData(byte[] data) {
        final boolean ok = data != null && write("screensaverImage" + BraceletSettingsStore.getScreensaverNumber(), data);
        post(l -> {
            if (ok) {
                for (int i = 1; i <= 4; i++) {
                    l.onResponseScreensaverProgress(i / 4f);
                }
            }
            l.onResponseScreensaverState(ok);
        });
    }

    /** Measurement: heart rate (HEART_RATE) and blood pressure (BLOOD_PRESSURE high, low) put on the watch. */
    public static void sendOpenMeasurement() {
        InMemoryWatch w = watch;
        if (!write("measuring", true)) {
            return;
        }
        int[] hr = w.takeMeasurement(InMemoryWatch.Kind.HEART_RATE);
        int[] bp = w.takeMeasurement(InMemoryWatch.Kind.BLOOD_PRESSURE);
        if (hr == null && bp == null) {
            return;
        }
        final HeartInfo info = new HeartInfo();
        info.heartInfoHR = hr == null ? 0 : hr[0];
        info.heartInfoSBP = bp == null ? 0 : bp[0];
        info.heartInfoDBP = bp == null ? 0 : bp[1];
        post(l -> l.onResponseHeartInfo(info));
    }

    public static void sendCloseMeasurement() {
        write("measuring", false);
    }

    /** Setting the time starts the bracelet's upload of its records: steps per hour, sleep, heart rate, then the end. */
    public static void sendSyncTime() {
        final InMemoryWatch w = watch;
        if (!write("time", System.currentTimeMillis())) {
            return;
        }
        final List<MotionInfo> motions = new ArrayList<>();
        for (Map.Entry<String, List<InMemoryWatch.Record>> day : byDay(w.takeRecords(InMemoryWatch.Kind.STEP), 0).entrySet()) {
            MotionInfo m = new MotionInfo();
            m.motionDate = day.getKey();
            m.motionData = new ArrayList<>();
            for (int h = 0; h < 24; h++) {
                m.motionData.add(0);
            }
            for (InMemoryWatch.Record r : day.getValue()) {
                int hour = cal(r.time).get(Calendar.HOUR_OF_DAY);
                m.motionData.set(hour, m.motionData.get(hour) + r.values[0]);
                m.motionStep += r.values[0];
                m.motionDistance += r.values.length > 1 ? r.values[1] / 1000f : 0;
                m.motionCalorie += r.values.length > 2 ? r.values[2] : 0;
            }
            motions.add(m);
        }
        final List<SleepInfo> sleeps = new ArrayList<>();
        // a night belongs to the morning it ends on (records after 18:00 count to the next day)
        for (Map.Entry<String, List<InMemoryWatch.Record>> night : byDay(w.takeRecords(InMemoryWatch.Kind.SLEEP), 6).entrySet()) {
            List<InMemoryWatch.Record> list = night.getValue();
            SleepInfo s = new SleepInfo();
            s.sleepDate = night.getKey();
            s.sleepData = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                InMemoryWatch.Record r = list.get(i);
                SleepData d = new SleepData();
                d.startTime = new SimpleDateFormat("HH:mm", Locale.US).format(r.time);
                boolean last = i == list.size() - 1;
                if (i == 0) {
                    d.sleep_type = "1";
                } else if (r.values[0] == 3) {
                    d.sleep_type = last ? "5" : "4";
                } else {
                    d.sleep_type = r.values[0] == 2 ? "3" : "2";
                }
                if (!last) {
                    int minutes = (int) ((list.get(i + 1).time - r.time) / 60000);
                    if (r.values[0] == 2) {
                        s.sleepDeepTime += minutes;
                    } else if (r.values[0] == 1) {
                        s.sleepLightTime += minutes;
                    }
                    if (r.values[0] != 3) {
                        s.sleepTotalTime += minutes;
                    }
                }
                if (i > 0 && !last && r.values[0] == 3) {
                    s.sleepWakingNumber++;
                }
                s.sleepData.add(d);
            }
            sleeps.add(s);
        }
        final List<WoHeartInfo> hearts = new ArrayList<>();
        for (Map.Entry<String, List<InMemoryWatch.Record>> day : byDay(w.takeRecords(InMemoryWatch.Kind.HEART_RATE), 0).entrySet()) {
            WoHeartInfo h = new WoHeartInfo();
            h.woHeartDate = day.getKey();
            h.woHeartData = new ArrayList<>();
            for (int i = 0; i < 288; i++) {
                h.woHeartData.add(0);
            }
            for (InMemoryWatch.Record r : day.getValue()) {
                Calendar c = cal(r.time);
                int slot = (c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)) / 5;
                h.woHeartData.set(slot, r.values[0]);
            }
            hearts.add(h);
        }
        post(l -> {
            for (MotionInfo m : motions) {
                l.onResponseMotionInfo(m);
            }
            for (SleepInfo s : sleeps) {
                l.onResponseSleepInfo(s);
            }
            for (WoHeartInfo h : hearts) {
                l.onResponseWoHeartInfo(h);
            }
            l.onResponseComplete();
        });
    }

    private static Calendar cal(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c;
    }

    /** Groups records by date (yyyy-MM-dd); shiftHours moves the day boundary back (6 = 18:00 the day before). */
    private static Map<String, List<InMemoryWatch.Record>> byDay(List<InMemoryWatch.Record> records, int shiftHours) {
        Map<String, List<InMemoryWatch.Record>> out = new LinkedHashMap<>();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (InMemoryWatch.Record r : records) {
            String key = f.format(r.time + shiftHours * 3600000L);
            List<InMemoryWatch.Record> list = out.get(key);
            if (list == null) {
                list = new ArrayList<>();
                out.put(key, list);
            }
            list.add(r);
        }
        return out;
    }
}
