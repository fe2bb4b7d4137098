package com.eltavel.fitup.deviceopt;
import android.content.Context;

import com.google.gson.Gson;
import com.eltavel.fitup.deviceopt.listener.HealthDataListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.Sleep;
import com.eltavel.fitup.deviceopt.model.SleepDurationInfo;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.model.datas.HalfHourBpData;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBpItemPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBpListItemPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSpo2Packet;
import com.renrilin.ukprotocollibary.model.db.GlobalGreenDAO;
import com.renrilin.ukprotocollibary.model.sleep.filter.SleepFilter;
import com.renrilin.ukprotocollibary.model.sleep.filter.SleepFilterData;
import com.renrilin.ukprotocollibary.model.sport.SportData;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Device data manager that turns synced records from the ukprotocollibary side into the
 * evmero-style models handed to HealthDataListener.
 */
public class UkOptManager implements IOptManager {

    private String tag = "UkOptManager";

    private List<ApplicationLayerBpListItemPacket> bpTotalList;
    private List<ApplicationLayerBpItemPacket> syncBpDataList;
    private List<ApplicationLayerSpo2Packet> spo2Packets;
    private int watchDay = 0;
    private HealthDataListener healthDataListener;
    private GlobalGreenDAO globalGreenDAO;
    private Context context;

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

}
