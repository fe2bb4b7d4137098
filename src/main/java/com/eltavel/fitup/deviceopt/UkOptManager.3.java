package com.eltavel.fitup.deviceopt;

import android.content.Context;
import android.os.Handler;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.listener.DeviceSyncSwitchListener;
import com.eltavel.fitup.deviceopt.listener.SleepAdjustListener;
import com.eltavel.fitup.deviceopt.listener.TestGluListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.SleepDurationInfo;
import com.eltavel.fitup.deviceopt.model.TodaySleep;
import com.eltavel.fitup.health.listener.EcgToDeviceListener;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.renrilin.ukprotocollibary.WristbandManager;
import com.renrilin.ukprotocollibary.WristbandManagerCallback;
import com.renrilin.ukprotocollibary.model.db.GlobalGreenDAO;
import com.renrilin.ukprotocollibary.model.sleep.filter.SleepFilter;
import com.renrilin.ukprotocollibary.model.sleep.filter.SleepFilterData;
import com.renrilin.ukprotocollibary.util.ImeiHelper;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UkOptManager implements IOptManager {
    private String tag = "UkOptManager";

    private Context context;
    private Handler handler;
    private final WristbandManagerCallback callback;

    private boolean receiveSportRate;

    private boolean syncEnd;
    private boolean healthDataReceived;

    private Timer syncDataTimer;
    private GlobalGreenDAO globalGreenDAO;
    private EcgToDeviceListener ecgToDeviceListener;
    private TestGluListener gluListener;
    private DeviceSyncSwitchListener syncSwitchListener;

    private Timer checkSportRateTimer;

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
}
