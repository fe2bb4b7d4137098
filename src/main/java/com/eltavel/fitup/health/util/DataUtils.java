/*
 * Moves health readings between the band protocol models, the local DAOs and the server for the
 * signed-in user. The save methods take lists parsed from a band, copy and reorder them, and hand
 * them to a DAO on a newly started thread. The upload methods either read rows in a time range
 * from a DAO or take parsed lists directly, convert each record into a server bean with times in
 * seconds, and post it through FitupHttpUtil with a callback that only logs. Most uploads read the
 * user from MyApplication.getUirb() and return quietly when it is null. The DAO fields are shared
 * by every method of the single instance and are created on first use, so any method may be called
 * first. The delete, day-summary and device-function methods chain these steps: local deletion,
 * then per-date server deletion, then recomputed day summaries.
 */
package com.eltavel.fitup.health.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.model.BpTest;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.Sleep;
import com.eltavel.fitup.health.dao.BloodPressureDao;
import com.eltavel.fitup.health.dao.BloodSugarDao;
import com.eltavel.fitup.health.dao.DevFuncDao;
import com.eltavel.fitup.health.dao.DifferentialSyncDao;
import com.eltavel.fitup.health.dao.EcgDao;
import com.eltavel.fitup.health.dao.HeartRateDao;
import com.eltavel.fitup.health.dao.HrvDao;
import com.eltavel.fitup.health.dao.SleepDataDao;
import com.eltavel.fitup.health.dao.Spo2Dao;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.dao.TemperatureDao;
import com.eltavel.fitup.health.model.BloodPressureBean;
import com.eltavel.fitup.health.model.BloodSugarBean;
import com.eltavel.fitup.health.model.DayDataBean;
import com.eltavel.fitup.health.model.DayDeviceInfo;
import com.eltavel.fitup.health.model.DeleteHealthBean;
import com.eltavel.fitup.health.model.DeleteHealthDateFilter;
import com.eltavel.fitup.health.model.DeleteHealthIn;
import com.eltavel.fitup.health.model.DevFunBean;
import com.eltavel.fitup.health.model.DifferentialSync;
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.health.model.HeartRateBean;
import com.eltavel.fitup.health.model.HomeBpBean;
import com.eltavel.fitup.health.model.HomeGluBean;
import com.eltavel.fitup.health.model.HomeHrvBean;
import com.eltavel.fitup.health.model.HomeRateBean;
import com.eltavel.fitup.health.model.HomeSleepBean;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.health.model.HomeStepBean;
import com.eltavel.fitup.health.model.HomeTempBean;
import com.eltavel.fitup.health.model.SleepDataBean;
import com.eltavel.fitup.health.model.SportStepBean;
import com.eltavel.fitup.health.model.SyncInfo;
import com.eltavel.fitup.health.model.TemperatureBean;
import com.eltavel.fitup.health.model.UpdateBPBean;
import com.eltavel.fitup.health.model.UpdateDevFunBean;
import com.eltavel.fitup.health.model.UpdateGluBean;
import com.eltavel.fitup.health.model.UpdateHrvBean;
import com.eltavel.fitup.health.model.UpdateRateBean;
import com.eltavel.fitup.health.model.UpdateSleepBean;
import com.eltavel.fitup.health.model.UpdateSpo2Bean;
import com.eltavel.fitup.health.model.UpdateStepBean;
import com.eltavel.fitup.health.model.UpdateTempBean;
import com.eltavel.fitup.health.model.UploadDayDataRequestBean;
import com.eltavel.fitup.health.model.UploadDayDevice;
import com.eltavel.fitup.health.model.UploadEcgBean;
import com.eltavel.fitup.health.model.UploadSyncInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.DeviceInformation;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.setup.model.BadgeRequestBean;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.sport.dao.PathDataDao;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.sport.model.BandSportData;
import com.eltavel.fitup.sport.model.PathData;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.sport.model.UploadSportBean;
import com.eltavel.fitup.utils.AppInfoUtil;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.HalfHourBpData;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginData3;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.evmero.protocol.model.datas.SportModelOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginItemData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerEcgToDevicePacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSpo2Packet;
import com.renrilin.ukprotocollibary.util.SPWristbandConfigInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Served as a process-wide singleton through getInstance. Its DAO fields are read and assigned
 * both on the caller's thread and on threads that the save and summary methods start themselves.
 */
public class DataUtils {
    /**
     * Declared volatile so that a thread which sees a non-null reference in the unlocked first
     * check of getInstance also sees a fully constructed object.
     */
    private static volatile DataUtils instance;
    /**
     * Application object taken on the first getInstance call. It supplies the signed-in user
     * through getUirb, the context that every DAO is built with, and string resources.
     */
    private MyApplication myApplication;
    /**
     * This field and the other DAO fields below start out null. Whichever method first needs one
     * creates it, and it is then reused for the life of the singleton, so no method depends on
     * another having run first.
     */
    private Spo2Dao spo2Dao;
    /**
     * Log tag passed to every Logger call in this class.
     */
    private String tag = "DataUtils";
    private SportStepDao ssd;
    private SleepDataDao sdd;
    private HeartRateDao hrd;
    private BloodPressureDao bpd;
    private HrvDao hrvDao;
    private DevFuncDao funcDao;
    private BadgeDao badgeDao;
    private DifferentialSyncDao dDao;
    private TemperatureDao tempDao;
    private PathDataDao pathDataDao;
    private SportDataDao sdd2;
    private BloodSugarDao gluDao;

    /**
     * Private so that instances come only from getInstance. The constructor only stores the
     * application and creates no DAO.
     */
    private DataUtils(MyApplication myApplication) {
        this.myApplication = myApplication;
    }

    /**
     * Uses double-checked locking. The unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two racing first callers from both
     * constructing one. The argument is used only on the very first call; later calls return the
     * existing instance and ignore what they pass.
     */
    public static DataUtils getInstance(MyApplication myApplication) {
        if (instance == null) {
            synchronized (DataUtils.class) {
                if (instance == null) {
                    instance = new DataUtils(myApplication);
                }
            }
        }
        return instance;
    }

    /**
     * 上传步数数据
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public void uploadStepData(long startTime, long endTime) {
        // The user is read before the DAO is touched, so with no signed-in user nothing is queried
        // and nothing is sent.
        UserInfoResultBean uirb = myApplication.getUirb();
        if (uirb == null) {
            return;
        }
        if (ssd == null)
            ssd = new SportStepDao(myApplication.getApplicationContext());
        // Only the rows the DAO returns for the range are sent. A null or empty result ends the
        // method before any request object is built.
        List<SportStepBean> list = ssd.queryNeedUpload(startTime, endTime);
        if (list == null || list.size() <= 0)
            return;
        UpdateStepBean usb = new UpdateStepBean();
        usb.setSessionID(uirb.getSessionID());
        usb.setUserID(uirb.getUserID());
        List<HomeStepBean> userData = new ArrayList<>();
        for (SportStepBean ssb : list) {
            HomeStepBean hsb = new HomeStepBean();
            hsb.setDataType("HALFHOUR_STEP");
            // The server receives times in seconds, so the stored millisecond time is divided by
            // 1000; for example, 1,800,000 becomes 1800. The date string is built separately from
            // the row's date field.
            hsb.setT(ssb.getTime() / 1000);
            hsb.setDatestr(DateUtil.toDate(ssb.getDate()));
            hsb.setSpan(ssb.getSpan());
            hsb.setStepValue(ssb.getStep());
            hsb.setSportValue(ssb.getSport());
            hsb.setCalcValue(ssb.getCalcValue());
            hsb.setDistanceValue(ssb.getDistanceValue());
            hsb.setTarget(ssb.getTarget());
            userData.add(hsb);
        }
        usb.setUserData(userData);
        // The callback only logs start and failure. Success and network errors do nothing, so this
        // class never retries a failed upload and never marks the rows it read.
        FitupHttpUtil.getInstance(myApplication)
                .updateStepData(usb, new HttpCallBack() {
                    @Override
                    public void onStart() {
                        Logger.i(myApplication, tag, "update step start");
                    }

                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onFail(String result) {
                        Logger.i(myApplication, tag, "update step fail");
                    }

                    @Override
                    public void onNetWorkError() {

                    }
                });
    }

    /**
     * 上传睡眠数据
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public void uploadSleepData(long startTime, long endTime) {
        UserInfoResultBean uirb = myApplication.getUirb();
        if (uirb == null) return;
        if (sdd == null) {
            sdd = new SleepDataDao(myApplication);
        }
        // The same shape as the step upload: with no rows in the range, no request is made.
        List<SleepDataBean> list = sdd.queryNeedUpload(startTime, endTime);
        if (list != null && list.size() > 0) {
            UpdateSleepBean usb = new UpdateSleepBean();
            usb.setSessionID(uirb.getSessionID());
            usb.setUserID(uirb.getUserID());
            List<HomeSleepBean> userData = new ArrayList<>();
            for (SleepDataBean sdb : list) {
                HomeSleepBean hsb = new HomeSleepBean();
                hsb.setDataType("SLEEP");
                // T comes from the record's date, while sleepDown and sleepUp are converted
                // separately. Each of these is divided by 1000 to give seconds.
                hsb.setT(sdb.getDate() / 1000);
                hsb.setDatestr(DateUtil.toDate(sdb.getDate()));
                // Deep and light times are divided by 60f to keep fractions; for example, 90
                // becomes 1.5 rather than 1.
                hsb.setDeepHour(sdb.getDeepSleepTime() / 60f);
                hsb.setLightHour(sdb.getLowSleepTime() / 60f);
                hsb.setSleepLevel(sdb.getSleepQulity());
                hsb.setSleepTime(sdb.getSleepDown() / 1000);
                hsb.setWakeTime(sdb.getSleepUp() / 1000);
                hsb.setWakeupTime(sdb.getWakeCount());
                // Total sleep is split with integer division and remainder. For example, 487 gives
                // sleHour 8 and sleMinute 7, while the fractional fields above keep their
                // decimals.
                hsb.setSleHour(sdb.getAllSleepTime() / 60);
                hsb.setSleMinute(sdb.getAllSleepTime() % 60);
                hsb.setSleLine(sdb.getSleepLine());
                hsb.setOneSleLine(sdb.getOneSleLine());
                hsb.setSpan(sdb.getSpan());
                hsb.setSleepType(sdb.getSleepType());
                hsb.setSleepTag(sdb.getSleepTag());
                hsb.setGetUpScore(sdb.getGetUpScore());
                hsb.setDeepScore(sdb.getDeepScore());
                hsb.setSleepEfficiencyScore(sdb.getSleepEfficiencyScore());
                hsb.setFallAsleepScore(sdb.getFallAsleepScore());
                hsb.setSleepTimeScore(sdb.getSleepTimeScore());
                hsb.setExitSleepScore(sdb.getExitSleepScore());
                hsb.setExitSleepMode(sdb.getExitSleepMode());
                hsb.setDeepAndLightMode(sdb.getDeepAndLightMode());
                // The get-up, other and insomnia durations are divided by 60f, like deep and light
                // time. firstDeepDuration, getUpToDeepAvg, onePointDuration and the insomnia start
                // and stop times are passed through unchanged.
                hsb.setGetUpDuration(sdb.getGetUpDuration() / 60f);
                hsb.setOtherDuration(sdb.getOtherDuration() / 60f);
                hsb.setFirstDeepDuration(sdb.getFirstDeepDuration());
                hsb.setGetUpToDeepAvg(sdb.getGetUpToDeepAvg());
                hsb.setOnePointDuration(sdb.getOnePointDuration());
                hsb.setAccurateType(sdb.getAccurateType());
                hsb.setInsomniaTag(sdb.getInsomniaTag());
                hsb.setInsomniaScore(sdb.getInsomniaScore());
                hsb.setInsomniaTimes(sdb.getInsomniaTimes());
                hsb.setInsomniaLength(sdb.getInsomniaLength());
                hsb.setStartInsomniaTime(sdb.getStartInsomniaTime());
                hsb.setStopInsomniaTime(sdb.getStopInsomniaTime());
                hsb.setInsomniaDuration(sdb.getInsomniaDuration() / 60f);

                userData.add(hsb);
            }
            usb.setUserData(userData);

            FitupHttpUtil.getInstance(myApplication)
                    .updateSleepData(usb, new HttpCallBack() {
                        @Override
                        public void onStart() {
                            Logger.i(myApplication, tag, "update sleep start");
                        }

                        @Override
                        public void onSuccess(String result) {

                        }

                        @Override
                        public void onFail(String result) {
                            Logger.i(myApplication, tag, "update sleep fail");
                        }

                        @Override
                        public void onNetWorkError() {

                        }
                    });
        }
    }

    public void uploadRateData(long startTime, long endTime) {
        UserInfoResultBean uirb = myApplication.getUirb();
        if (uirb == null) {
            return;
        }
        if (hrd == null)
            hrd = new HeartRateDao(myApplication);
        // Each stored heart-rate row becomes one half-hour entry. A null or empty result sends
        // nothing.
        List<HeartRateBean> list = hrd.queryNeedUpload(startTime, endTime);
        if (list != null && list.size() > 0) {
            UpdateRateBean urb = new UpdateRateBean();
            urb.setSessionID(uirb.getSessionID());
            urb.setUserID(uirb.getUserID());
            List<HomeRateBean> userData = new ArrayList<>();

            for (HeartRateBean hrb : list) {
                HomeRateBean hrb1 = new HomeRateBean();
                hrb1.setDataType("HALFHOUR_HB");
                // The span is fixed at 1800 whatever the row holds. T is the row's millisecond
                // time divided by 1000.
                hrb1.setSpan(1800);
                hrb1.setT(hrb.getTime() / 1000);
                hrb1.setDatestr(DateUtil.toDate(hrb.getDate()));
                hrb1.setHeartValue(hrb.getRate());
                userData.add(hrb1);
            }
            urb.setUserData(userData);
            FitupHttpUtil.getInstance(myApplication)
                    .updateRateData(urb, new HttpCallBack() {
                        @Override
                        public void onStart() {
                            Logger.i(myApplication, tag, "update rate start");
                        }

                        @Override
                        public void onSuccess(String result) {
                            Logger.i(myApplication, tag, "update rate success " + result);
                        }

                        @Override
                        public void onFail(String result) {
                            Logger.i(myApplication, tag, "update rate fail");
                        }

                        @Override
                        public void onNetWorkError() {

                        }
                    });
        }
    }

    /**
     * 上传血糖数据
     *
     * @param data 血糖数据
     */
    public void uploadGluData(List<BloodSugarBean> data) {
        // Returns without a request when there is no user or when the list is null or empty. The
        // list is converted directly, with no DAO involved.
        UserInfoResultBean uirb = myApplication.getUirb();
        if (uirb == null || data == null || data.size() <= 0) {
            return;
        }
        UpdateGluBean ugb = new UpdateGluBean();
        ugb.setSessionID(uirb.getSessionID());
        ugb.setUserID(uirb.getUserID());
        List<HomeGluBean> userData = new ArrayList<>();
        for (BloodSugarBean bsb : data) {
            HomeGluBean hgb = new HomeGluBean();
            hgb.setDataType("BloodGlucose");
            hgb.setT(bsb.getTime() / 1000);
            hgb.setDatestr(DateUtil.toDate(bsb.getDate()));
            // Glucose is sent as a tenfold integer, truncated by the cast: 5.67 becomes 56 and 5.0
            // becomes 50. uploadDayData applies the same scaling to its summary values.
            hgb.setValue((int) (bsb.getGluValue() * 10));
            userData.add(hgb);
        }
        ugb.setUserData(userData);
        FitupHttpUtil.getInstance(myApplication)
                .updateGluData(ugb, new HttpCallBack() {
                    @Override
                    public void onStart() {
                        Logger.i(myApplication, tag, "update rate start");
                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger.i(myApplication, tag, "update rate success " + result);
                    }

                    @Override
                    public void onFail(String result) {
                        Logger.i(myApplication, tag, "update rate fail");
                    }

                    @Override
                    public void onNetWorkError() {

                    }
                });
    }

    /**
     * 上传心率数据
     *
     * @param data 半小时心率
     */
    public void uploadRateData2(List<OriginData> data) {
        UserInfoResultBean uirb = myApplication.getUirb();
        if (uirb == null || data == null || data.size() <= 0) {
            return;
        }
        UpdateRateBean urb = new UpdateRateBean();
        urb.setSessionID(uirb.getSessionID());
        urb.setUserID(uirb.getUserID());
        List<HomeRateBean> userData = new ArrayList<>();
        // Each record yields zero or more entries depending on its runtime type. Only OriginData3
        // records can be expanded into per-minute readings from their PPG and ECG arrays.
        for (OriginData originData : data) {
            // An OriginData3 with a positive summary rate is sent as one entry with that rate, and
            // its arrays are not examined.
            if (originData instanceof OriginData3) {
                int heartValue = originData.getRateValue();
                if (heartValue > 0) {
                    HomeRateBean hrb = new HomeRateBean();
                    hrb.setDataType("HALFHOUR_HB");
                    hrb.setSpan(1800);
                    TimeData timeData = originData.getmTime();
                    // T is rebuilt from the device TimeData as a zero-padded year-month-day
                    // hour:minute string, parsed by DateUtil.getTime and divided by 1000. Seconds
                    // in TimeData are not used.
                    hrb.setT(DateUtil.getTime(TimeData.getTwoStr(timeData.year) + "-"
                            + TimeData.getTwoStr(timeData.month) + "-"
                            + TimeData.getTwoStr(timeData.day) + " "
                            + TimeData.getTwoStr(timeData.hour) + ":"
                            + TimeData.getTwoStr(timeData.minute)) / 1000);
                    hrb.setDatestr(originData.getDate());
                    hrb.setHeartValue(heartValue);
                    userData.add(hrb);
                } else {
                    // With no positive summary rate, at most the first five array slots are
                    // examined. Slot i uses the PPG value when it is above 40; otherwise it uses
                    // the ECG value at the same index if that index exists and is above 40. A slot
                    // with neither is skipped.
                    OriginData3 od3 = (OriginData3) originData;
                    int[] ppgs = od3.getPpgs();
                    int[] ecgs = od3.getEcgs();

                    if (ppgs != null && ppgs.length > 0) {
                        int num = Math.min(ppgs.length, 5);
                        for (int i = 0; i < num; i++) {
                            int result = ppgs[i];
                            if (result > 40) {
                                HomeRateBean hrb = new HomeRateBean();
                                hrb.setDataType("HALFHOUR_HB");
                                hrb.setSpan(1800);
                                TimeData timeData = originData.getmTime();
                                // Slot i is placed i minutes after the record start. For a record
                                // at 10:30 with ppgs {0, 72, 30} and ecgs {0, 0, 68}: slot 0 is
                                // skipped, slot 1 sends 72 at 10:31, and slot 2 falls back to 68
                                // at 10:32.
                                hrb.setT((DateUtil.getTime(TimeData.getTwoStr(timeData.year) + "-"
                                        + TimeData.getTwoStr(timeData.month) + "-"
                                        + TimeData.getTwoStr(timeData.day) + " "
                                        + TimeData.getTwoStr(timeData.hour) + ":"
                                        + TimeData.getTwoStr(timeData.minute)) + (i * 60 * 1000L)) / 1000);
                                hrb.setDatestr(originData.getDate());
                                hrb.setHeartValue(result);
                                userData.add(hrb);
                            } else if (ecgs != null && ecgs.length > i) {
                                int ecgHr = ecgs[i];
                                if (ecgHr > 40) {
                                    HomeRateBean hrb = new HomeRateBean();
                                    hrb.setDataType("HALFHOUR_HB");
                                    hrb.setSpan(1800);
                                    TimeData timeData = originData.getmTime();
                                    hrb.setT((DateUtil.getTime(TimeData.getTwoStr(timeData.year) + "-"
                                            + TimeData.getTwoStr(timeData.month) + "-"
                                            + TimeData.getTwoStr(timeData.day) + " "
                                            + TimeData.getTwoStr(timeData.hour) + ":"
                                            + TimeData.getTwoStr(timeData.minute)) + (i * 60 * 1000L)) / 1000);
                                    hrb.setDatestr(originData.getDate());
                                    hrb.setHeartValue(ecgHr);
                                    userData.add(hrb);
                                }
                            }
                        }
                    } else if (ecgs != null && ecgs.length > 0) {
                        int num = Math.min(ecgs.length, 5);
                        for (int i = 0; i < num; i++) {
                            int result = ecgs[i];
                            if (result > 40) {
                                HomeRateBean hrb = new HomeRateBean();
                                hrb.setDataType("HALFHOUR_HB");
                                hrb.setSpan(1800);
                                TimeData timeData = originData.getmTime();
                                hrb.setT((DateUtil.getTime(TimeData.getTwoStr(timeData.year) + "-"
                                        + TimeData.getTwoStr(timeData.month) + "-"
                                        + TimeData.getTwoStr(timeData.day) + " "
                                        + TimeData.getTwoStr(timeData.hour) + ":"
                                        + TimeData.getTwoStr(timeData.minute)) + (i * 60 * 1000L)) / 1000);
                                hrb.setDatestr(originData.getDate());
                                hrb.setHeartValue(result);
                                userData.add(hrb);
                            }
                        }
                    }
                }
            } else {
                // Records that are not OriginData3 are always sent with their summary rate and no
                // threshold, so a zero rate goes out as zero.
                HomeRateBean hrb = new HomeRateBean();
                hrb.setDataType("HALFHOUR_HB");
                hrb.setSpan(1800);
                TimeData timeData = originData.getmTime();
                hrb.setT(DateUtil.getTime(TimeData.getTwoStr(timeData.year) + "-"
                        + TimeData.getTwoStr(timeData.month) + "-"
                        + TimeData.getTwoStr(timeData.day) + " "
                        + TimeData.getTwoStr(timeData.hour) + ":"
                        + TimeData.getTwoStr(timeData.minute)) / 1000);
                hrb.setDatestr(originData.getDate());
                hrb.setHeartValue(originData.getRateValue());
                userData.add(hrb);
            }
        }
        // The request is sent even when every record was filtered out, in which case userData is
        // an empty list.
        urb.setUserData(userData);
        FitupHttpUtil.getInstance(myApplication)
                .updateRateData(urb, new HttpCallBack() {
                    @Override
                    public void onStart() {
                        Logger.i(myApplication, tag, "update rate2 start");
                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger.i(myApplication, tag, "update rate2 success = " + result);
                    }

                    @Override
                    public void onFail(String result) {
                        Logger.i(myApplication, tag, "update rate2 fail");
                    }

                    @Override
                    public void onNetWorkError() {

                    }
                });
    }

    /**
     * 上传历史血压数据
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public void uploadBpData(long startTime, long endTime) {
        UserInfoResultBean uirb = myApplication.getUirb();
        if (uirb == null) {
            return;
        }
        if (bpd == null) {
            bpd = new BloodPressureDao(myApplication);
        }
        List<BloodPressureBean> list = bpd.queryNeedUpload(startTime, endTime);
        if (list != null && list.size() > 0) {
            UpdateBPBean ubb = new UpdateBPBean();
            ubb.setSessionID(uirb.getSessionID());
            ubb.setUserID(uirb.getUserID());
            List<HomeBpBean> userData = new ArrayList<>();
            for (BloodPressureBean bpb : list) {
                HomeBpBean hbb = new HomeBpBean();
                hbb.setDataType("BP");
                hbb.setT(bpb.getTime() / 1000);
                hbb.setDatestr(DateUtil.toDate(bpb.getDate()));
                // Vein is always 0 and manual is true for any non-zero isManual. The low pressure
                // goes out as diastolic and the high pressure as systolic.
                hbb.setVein(0);
                hbb.setManual(bpb.getIsManual() != 0);
                hbb.setDiastolic(bpb.getLowPressure());
                hbb.setSystolic(bpb.getHighPressure());
                userData.add(hbb);
            }
            ubb.setUserData(userData);
            FitupHttpUtil.getInstance(myApplication)
                    .updateBPData(ubb, new HttpCallBack() {
                        @Override
                        public void onStart() {
                            Logger.i(myApplication, tag, "update bp start");
                        }

                        @Override
                        public void onSuccess(String result) {
                            Logger.i(myApplication, tag, "bp response=" + result);
                        }

                        @Override
                        public void onFail(String result) {
                            Logger.i(myApplication, tag, "update bp fail");
                        }

                        @Override
                        public void onNetWorkError() {

                        }
                    });
        }
    }

    public void uploadBpData2(List<HalfHourBpData> data) {
        UserInfoResultBean uirb = myApplication.getUirb();
        if (uirb == null) {
            return;
        }
        // Unlike uploadBpData, the readings come straight from the band. Every entry is therefore
        // marked non-manual, and its time comes from the device TimeData at minute resolution
        // rather than from a stored millisecond value.
        if (data != null && data.size() > 0) {
            UpdateBPBean ubb = new UpdateBPBean();
            ubb.setSessionID(uirb.getSessionID());
            ubb.setUserID(uirb.getUserID());
            List<HomeBpBean> userData = new ArrayList<>();
            for (HalfHourBpData bpb : data) {
                HomeBpBean hrb = new HomeBpBean();
                hrb.setDataType("BP");
                TimeData timeData = bpb.getTime();
                hrb.setT(DateUtil.getTime(TimeData.getTwoStr(timeData.year) + "-"
                        + TimeData.getTwoStr(timeData.month) + "-"
                        + TimeData.getTwoStr(timeData.day) + " "
                        + TimeData.getTwoStr(timeData.hour) + ":"
                        + TimeData.getTwoStr(timeData.minute)) / 1000);
                hrb.setDatestr(bpb.getDate());
                hrb.setVein(0);
                hrb.setManual(false);
                hrb.setDiastolic(bpb.getLowValue());
                hrb.setSystolic(bpb.getHighValue());
                userData.add(hrb);
            }
            ubb.setUserData(userData);
            FitupHttpUtil.getInstance(myApplication)
                    .updateBPData(ubb, new HttpCallBack() {
                        @Override
                        public void onStart() {
                            Logger.i(myApplication, tag, "update bp start");
                        }

                        @Override
                        public void onSuccess(String result) {
                            Logger.i(myApplication, tag, "bp response=" + result);
                        }

                        @Override
                        public void onFail(String result) {
                            Logger.i(myApplication, tag, "update bp fail");
                        }

                        @Override
                        public void onNetWorkError() {

                        }
                    });
        }
    }

    public void uploadTempData(List<TemperatureBean> data) {
        UserInfoResultBean uirb = myApplication.getUirb();
        if (uirb == null || data == null || data.size() <= 0) {
            return;
        }
        UpdateTempBean utb = new UpdateTempBean();
        utb.setSessionID(uirb.getSessionID());
        utb.setUserID(uirb.getUserID());
        List<HomeTempBean> userData = new ArrayList<>();
        for (TemperatureBean tb : data) {
            HomeTempBean htb = new HomeTempBean();
            htb.setDataType("TEMPERATURE");
            htb.setT(tb.getTime() / 1000);
            htb.setDatestr(DateUtil.toDate(tb.getDate()));
            // The temperature and originValue are both copied as they are, together with the
            // wearStatus and adjustStatus flags. Only T is converted, from milliseconds to
            // seconds.
            htb.setTemperature(tb.getTemperature());
            htb.setOriginValue(tb.getOriginValue());
            htb.setWearStatus(tb.isWearStatus());
            htb.setAdjustStatus(tb.isAdjustStatus());
            userData.add(htb);
        }
        utb.setUserData(userData);
        FitupHttpUtil.getInstance(myApplication)
                .updateTempData(utb, new HttpCallBack() {
                    @Override
                    public void onStart() {
                        Logger.i(myApplication, tag, "update temp start");
                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger.i(myApplication, tag, "temp response=" + result);
                    }

                    @Override
                    public void onFail(String result) {
                        Logger.i(myApplication, tag, "update temp fail");
                    }

                    @Override
                    public void onNetWorkError() {

                    }
                });
    }

    public void uploadSpo2Data(long startTime, long endTime) {
        UserInfoResultBean uirb = myApplication.getUirb();
        if (uirb == null) {
            return;
        }
        if (spo2Dao == null) {
            spo2Dao = new Spo2Dao(myApplication);
        }
        // The DAO already returns HomeSpo2Bean rows, so the list is sent as the payload with no
        // per-row conversion, unlike the step, sleep and rate uploads.
        List<HomeSpo2Bean> list = spo2Dao.queryNeedUpdate(startTime, endTime);
        if (list != null && list.size() > 0) {
            UpdateSpo2Bean usb = new UpdateSpo2Bean();
            usb.setSessionID(uirb.getSessionID());
            usb.setUserID(uirb.getUserID());
            usb.setUserData(list);
            FitupHttpUtil.getInstance(myApplication)
                    .updateSpo2Data(usb, new HttpCallBack() {
                        @Override
                        public void onStart() {
                            Logger.i(myApplication, tag, "update spo2 start");
                        }

                        @Override
                        public void onSuccess(String result) {
                            Logger.i(myApplication, tag, "spo2 response=" + result);
                        }

                        @Override
                        public void onFail(String result) {
                            Logger.i(myApplication, tag, "update spo2 fail");
                        }

                        @Override
                        public void onNetWorkError() {

                        }
                    });
        }
    }

    /**
     * 上传血氧数据
     *
     * @param data 血氧数据
     */
    public void uploadSpo2Data(List<HomeSpo2Bean> data) {
        UserInfoResultBean uirb = myApplication.getUirb();
        if (uirb == null) {
            return;
        }
        // This overload checks only for a user, not for a null or empty list. Whatever list is
        // passed in becomes the payload.
        UpdateSpo2Bean usb = new UpdateSpo2Bean();
        usb.setSessionID(uirb.getSessionID());
        usb.setUserID(uirb.getUserID());
        usb.setUserData(data);
        FitupHttpUtil.getInstance(myApplication)
                .updateSpo2Data(usb, new HttpCallBack() {
                    @Override
                    public void onStart() {
                        Logger.i(myApplication, tag, "update spo2 start");
                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger.i(myApplication, tag, "spo2 response=" + result);
                    }

                    @Override
                    public void onFail(String result) {
                        Logger.i(myApplication, tag, "update spo2 fail");
                    }

                    @Override
                    public void onNetWorkError() {

                    }
                });
    }

    public void uploadSpo2Data2(List<ApplicationLayerSpo2Packet> data) {
        UserInfoResultBean uirb = myApplication.getUirb();
        if (uirb == null) {
            return;
        }
        List<HomeSpo2Bean> userData = new ArrayList<>();
        // Each protocol packet is converted by the HomeSpo2Bean constructor. The list must be
        // non-null, since it is iterated directly before any request is built.
        for (ApplicationLayerSpo2Packet ab : data) {
            userData.add(new HomeSpo2Bean(ab));
        }
        UpdateSpo2Bean usb = new UpdateSpo2Bean();
        usb.setSessionID(uirb.getSessionID());
        usb.setUserID(uirb.getUserID());
        usb.setUserData(userData);
        FitupHttpUtil.getInstance(myApplication).updateSpo2Data(usb, new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i(myApplication, tag, "update spo2 start");
            }

            @Override
            public void onSuccess(String result) {
                Logger.i(myApplication, tag, "spo2 response=" + result);
            }

            @Override
            public void onFail(String result) {
                Logger.i(myApplication, tag, "update spo2 fail");
            }

            @Override
            public void onNetWorkError() {

            }
        });
    }

    /**
     * 上传HRV数据
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public void uploadHrvData(long startTime, long endTime) {
        UserInfoResultBean uirb = myApplication.getUirb();
        if (uirb == null)
            return;
        if (hrvDao == null) {
            hrvDao = new HrvDao(myApplication);
        }
        // As with SpO2, the DAO returns upload beans directly for the range. Nothing is sent when
        // the result is null or empty.
        List<HomeHrvBean> list = hrvDao.queryNeedUpload(startTime, endTime);
        if (list != null && list.size() > 0) {
            UpdateHrvBean uhb = new UpdateHrvBean();
            uhb.setSessionID(uirb.getSessionID());
            uhb.setUserID(uirb.getUserID());
            uhb.setUserData(list);
            FitupHttpUtil.getInstance(myApplication)
                    .updateHrvData(uhb, new HttpCallBack() {
                        @Override
                        public void onStart() {
                            Logger.i(myApplication, tag, "update hrv start");
                        }

                        @Override
                        public void onSuccess(String result) {
                            Logger.i(myApplication, tag, "hrv response=" + result);
                        }

                        @Override
                        public void onFail(String result) {
                            Logger.i(myApplication, tag, "update hrv fail");
                        }

                        @Override
                        public void onNetWorkError() {

                        }
                    });
        }
    }

    /**
     * 上传设备功能
     *
     * @param data
     */
    public void uploadDevFunData(UpdateDevFunBean data) {
        // Posts the bean as given, with no user check. updateDevice fills in the session and user
        // before calling this overload.
        FitupHttpUtil.getInstance(myApplication)
                .updateDevFun(data, new HttpCallBack() {
                    @Override
                    public void onStart() {
                        Logger.i(myApplication, tag, "update dev fun success start");
                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger.i(myApplication, tag, "update dev fun success" + result);
                    }

                    @Override
                    public void onFail(String result) {
                        Logger.i(myApplication, tag, "update dev fun fail" + result);
                    }

                    @Override
                    public void onNetWorkError() {

                    }
                });
    }

    public void uploadDevFunData(UploadDayDevice data) {
        // Java picks this overload by argument type. It posts per-date device entries through
        // uploadDayDevice, and updateDevice calls both overloads one after the other.
        FitupHttpUtil.getInstance(myApplication)
                .uploadDayDevice(data, new HttpCallBack() {
                    @Override
                    public void onStart() {
                        Logger.i(myApplication, tag, "update day device success start");
                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger.i(myApplication, tag, "update day device success" + result);
                    }

                    @Override
                    public void onFail(String result) {
                        Logger.i(myApplication, tag, "update day device fail" + result);
                    }

                    @Override
                    public void onNetWorkError() {

                    }
                });
    }

    /**
     * 上传手环运动数据
     *
     * @param usb
     */
    public void uploadBandSportData(UploadSportBean usb) {
        // Posts an already prepared sport bean. saveSport fills in the session, the user and the
        // picture field before calling this, and on success the raw response is logged.
        FitupHttpUtil.getInstance(myApplication)
                .uploadSportData(usb, new HttpCallBack() {
                    @Override
                    public void onStart() {
                        Logger.i(myApplication, tag, "upload band sport data begin");
                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger.i(myApplication, tag, result);
                    }

                    @Override
                    public void onFail(String result) {
                        Logger.i(myApplication, tag, "upload band sport data fail");
                    }

                    @Override
                    public void onNetWorkError() {

                    }
                });
    }

    /**
     * 删除服务器上的健康数据
     *
     * @param dhb
     */
    public void deleteHealthData(DeleteHealthBean dhb) {
        // Sends one delete request exactly as the caller built it. deleteData builds one per date
        // and calls this in a loop; the outcome is only logged.
        FitupHttpUtil.getInstance(myApplication)
                .deleteHealthData(dhb, new HttpCallBack() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger.i(myApplication, tag, "delete health data success" + result);
                    }

                    @Override
                    public void onFail(String result) {
                        Logger.i(myApplication, tag, "delete health data fail");
                    }

                    @Override
                    public void onNetWorkError() {

                    }
                });
    }

    /**
     * 更新avg数据
     *
     * @param day
     */
    public void updateAvg(final int day, int todayStep, float todayDistance, float todayCalc) {
        // Returns at once; the date walk runs on a background thread. i runs from 0 to day
        // inclusive, so day 2 means today plus the two previous dates, three calls in all.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String todayDate = DateUtil.getTodayDate();
                // Each uploadDayData call starts its own thread, so the per-date uploads run
                // concurrently, not in date order. The three today values go to every call, but
                // uploadDayData uses them only when the date is today.
                for (int i = 0; i <= day; i++) {
                    String date = DateUtil.getDateByDate(todayDate, -i);
                    uploadDayData(date, todayStep, todayDistance, todayCalc);
                }
            }
        }).start();
    }

    /***
     * 上传每日基础数据
     * @param date
     */
    public void uploadDayData(final String date, final int todayStep, final float todayDistance, final float todayCalc) {
        // Every DAO read and the request happen on a new thread, so this returns immediately. With
        // no signed-in user the thread ends before any query is made.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserInfoResultBean uirb = myApplication.getUirb();
                if (uirb == null) return;
                int step;
                float distance;
                float cal;
                DayDataBean ddb = new DayDataBean();
                // day_long is the millisecond value DateUtil.getDate returns for the date string.
                // Every DAO query below is keyed by it, by the date string, or by a window that
                // starts at it.
                Long day_long = DateUtil.getDate(date);
                // For today, a caller value of -1 means read the DAO, and any other value is used
                // as given. For example, todayStep 5230 with todayDistance -1 sends 5230 steps and
                // the stored distance. Past dates always read all three values from the DAO.
                if (date.equals(DateUtil.getTodayDate())) {
                    if (ssd == null) ssd = new SportStepDao(myApplication);
                    step = todayStep;
                    if (step == -1) step = ssd.getStepCount(day_long);
                    distance = todayDistance;
                    if (distance == -1) distance = ssd.getDistanceCount(day_long);
                    cal = todayCalc;
                    if (cal == -1) cal = ssd.getKcalCount(day_long);
                } else {
                    if (ssd == null) ssd = new SportStepDao(myApplication);
                    step = ssd.getStepCount(day_long);
                    distance = ssd.getDistanceCount(day_long);
                    cal = ssd.getKcalCount(day_long);
                }

                if (sdd == null) sdd = new SleepDataDao(myApplication);
                int deep = sdd.getDeepSleep(day_long);
                int light = sdd.getLowSleep(day_long);
                int eye = sdd.getEyeMove(day_long);
                int total = sdd.getTotalSleep(day_long);
                // Awake time is what remains of the total after deep, light and eye-movement time.
                // For example, total 480, deep 120, light 300 and eye 40 give 20.
                int waking = total - deep - light - eye;

                if (hrd == null) hrd = new HeartRateDao(myApplication);
                int avgRate = hrd.getAvgRate(day_long);
                int maxRate = hrd.getMaxRate(day_long);
                int minRate = hrd.getMinRate(day_long);
                List<Integer> rates = hrd.queryRates(day_long);

                if (gluDao == null) gluDao = new BloodSugarDao(myApplication);
                float avgGlu = gluDao.getAvgGlu(day_long);
                float maxGlu = gluDao.getMaxGlu(day_long);
                float minGlu = gluDao.getMinGlu(day_long);
                List<Float> glus = gluDao.queryGlus(day_long);
                List<Integer> rtkGlus = new ArrayList<>();
                // Each glucose reading is scaled by 10 and truncated, like the averages sent
                // below; for example, 6.25 becomes 62.
                for (int i = 0; i < glus.size(); i++) {
                    rtkGlus.add((int) (glus.get(i) * 10));
                }

                if (bpd == null) bpd = new BloodPressureDao(myApplication);
                int systolic = bpd.getAvgHigh(day_long);
                int diastolic = bpd.getAvgLow(day_long);

                if (hrvDao == null) hrvDao = new HrvDao(myApplication);
                // The HRV queries use a window from day_long to day_long plus 25,200,000 ms, which
                // is seven hours, not the whole day. The average is rounded to an int, while min,
                // max and index come back as ints from the DAO.
                int hrv = Math.round(hrvDao.queryAvgHrv(day_long, (day_long + 25200000L)));
                int hrvMin = hrvDao.queryMinHrv(day_long, (day_long + 25200000L));
                int hrvMax = hrvDao.queryMaxHrv(day_long, (day_long + 25200000L));
                int hrvIndex = hrvDao.queryIndex(day_long, (day_long + 25200000L));
                List<Integer> hrvList = hrvDao.queryHrvs(day_long, (day_long + 25200000L));

                if (spo2Dao == null) spo2Dao = new Spo2Dao(myApplication);
                // The SpO2 average, minimum and maximum are queried by the date string and
                // rounded. The apnea sum and the apnea list use the same seven-hour millisecond
                // window as HRV.
                int spo2Avg = Math.round(spo2Dao.queryAvgSpo2(date));
                int spo2Min = Math.round(spo2Dao.queryMinSpo2(date));
                int spo2Max = Math.round(spo2Dao.queryMaxSpo2(date));
                int apneaCount = spo2Dao.querySumApnea(day_long, (day_long + 25200000L));
                List<HomeSpo2Bean> apneaList = spo2Dao.queryApnea(day_long, (day_long + 25200000L));
                // timeList receives each apnea event's T divided by 1000, in the order the DAO
                // returns the events.
                List<Long> timeList = new ArrayList<>();
                int risk = 0;
                if (apneaList != null && apneaList.size() > 0) {
                    for (HomeSpo2Bean spo2 : apneaList) {
                        timeList.add(spo2.getT() / 1000L);
                        int duration = spo2.getHypoxiaTime();
                        int value = spo2.getOxygenValue();
                        int currRisk;
                        if (duration > 20) {
                            if (value < 85) {
                                currRisk = 3;
                            } else if (value > 90) {
                                currRisk = 1;
                            } else {
                                currRisk = 2;
                            }
                        } else if (duration > 10) {
                            if (value < 85) {
                                currRisk = 2;
                            } else {
                                currRisk = 1;
                            }
                        } else {
                            currRisk = 0;
                        }
                        risk = Math.max(risk, currRisk);
                    }
                }

                // rtkSpo2s is flattened into high, low pairs per record, so two records give four
                // values. A non-empty list also sets sdkType to 1 below; otherwise sdkType keeps
                // the bean's default.
                List<Integer> rtkSpo2s = new ArrayList<>();
                List<HomeSpo2Bean> spo2s = spo2Dao.query(date);
                if (spo2s != null) {
                    for (HomeSpo2Bean spo2 : spo2s) {
                        rtkSpo2s.add(spo2.getHighValue());
                        rtkSpo2s.add(spo2.getLowValue());
                    }
                }

                if (tempDao == null) tempDao = new TemperatureDao(myApplication);
                List<TemperatureBean> tempBeans = tempDao.queryByDate(day_long);
                float avgTemp = tempDao.queryAvgByDate(day_long);
                // maxTemp doubles as the nothing-seen-yet marker. Readings of 0 or below are
                // skipped, the first positive reading sets both min and max, and later readings
                // widen the range. For example, readings 36.5, 0 and 36.9 give min 36.5, max 36.9
                // and temps {36.5, 36.9}. With no positive reading, both stay 0.
                float maxTemp = 0;
                float minTemp = 0;

                List<Float> temps = new ArrayList<>();
                if (tempBeans != null && tempBeans.size() > 0) {
                    for (TemperatureBean tb : tempBeans) {
                        float temp = tb.getTemperature();
                        if (temp > 0) {
                            temps.add(temp);
                            if (maxTemp == 0) {
                                minTemp = maxTemp = temp;
                            } else {
                                minTemp = Math.min(minTemp, temp);
                                maxTemp = Math.max(maxTemp, temp);
                            }
                        }
                    }
                }

                ddb.setDatestr(date);
                ddb.setSteps(step);
                ddb.setDistanceValue(distance);
                ddb.setCalcValue(cal);
                // The sleep values are divided by 60f before sending, as in uploadSleepData; for
                // example, 450 becomes 7.5.
                ddb.setSleepDeep(deep / 60f);
                ddb.setSleepLight(light / 60f);
                ddb.setSleepEyeMove(eye / 60f);
                ddb.setSleepAwake(waking / 60f);
                ddb.setSleepTotal(total / 60f);
                ddb.setHeartbeat(avgRate);
                ddb.setMaxRate(maxRate);
                ddb.setMinRate(minRate);
                ddb.setRates(rates);
                ddb.setBpHigh(systolic);
                ddb.setBpLow(diastolic);
                ddb.setHrvMax(hrvMax);
                ddb.setHrvMin(hrvMin);
                ddb.setHrvAvg(hrv);
                ddb.setHealthIndex(hrvIndex);
                ddb.setHrvList(hrvList);
                ddb.setSpo2Max(spo2Max);
                ddb.setSpo2Min(spo2Min);
                ddb.setSpo2Avg(spo2Avg);
                ddb.setApneaCount(apneaCount);
                ddb.setApneaTime(timeList);
                ddb.setRtkSpo2s(rtkSpo2s);
                if (rtkSpo2s.size() > 0) {
                    ddb.setSdkType(1);
                }
                ddb.setMaxTemp(maxTemp);
                ddb.setMinTemp(minTemp);
                ddb.setTemps(temps);
                ddb.setAvgTemp(avgTemp);
                // The glucose summaries use the same tenfold truncation as uploadGluData, so an
                // average of 5.48 goes out as 54.
                ddb.setBloodGlucose((int) (avgGlu * 10));
                ddb.setMaxBloodGlucose((int) (maxGlu * 10));
                ddb.setMinBloodGlucose((int) (minGlu * 10));
                ddb.setBloodGlucoseArr(rtkGlus);

                Logger.d(myApplication, tag, "downloadData:" + ddb.toString());
                UploadDayDataRequestBean bean = new UploadDayDataRequestBean();
                bean.setUserID(uirb.getUserID());
                bean.setSessionID(uirb.getSessionID());
                // Each request carries a one-element array, so updateAvg produces one request per
                // date.
                bean.setData(new DayDataBean[]{ddb});
                FitupHttpUtil.getInstance(myApplication).uploadDayData(bean, new HttpCallBack() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger.i(myApplication, tag, "upload day data success response=" + result);
                    }

                    @Override
                    public void onFail(String result) {
                        Logger.i(myApplication, tag, "upload day data fail");
                    }

                    @Override
                    public void onNetWorkError() {

                    }
                });
            }
        }).start();
    }

    /**
     * 上传徽章
     */
    public void uploadBadge(Badge badge) {
        UserInfoResultBean uirb = myApplication.getUirb();
        if (uirb == null) {
            return;
        }
        BadgeRequestBean brb = new BadgeRequestBean();
        brb.setSessionID(uirb.getSessionID());
        brb.setUserID(uirb.getUserID());
        List<Badge> mData = new ArrayList<>();
        // A fresh Badge is sent that carries only the id, the date string and T converted to
        // seconds. The caller's object keeps its millisecond T, which saveBadge hands to the DAO,
        // and no other fields reach the server.
        Badge badge1 = new Badge();
        badge1.setBadgeID(badge.getBadgeID());
        badge1.setDatestr(badge.getDatestr());
        badge1.setT(badge.getT() / 1000);
        mData.add(badge1);
        brb.setData(mData);
        FitupHttpUtil.getInstance(myApplication).uploadBadgeInfo(brb, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                Logger.i(myApplication, tag, "upload badge success " + result);
            }

            @Override
            public void onFail(String result) {
                Logger.i(myApplication, tag, "upload badge fail ");
            }

            @Override
            public void onNetWorkError() {

            }
        });
    }

    /**
     * 上传同步时间
     *
     * @param usi 时间
     */
    public void uploadSyncInfo(UploadSyncInfo usi) {
        // Posts the sync record with no user check. saveLastSyncTime fills in the session and user
        // before calling this.
        FitupHttpUtil.getInstance(myApplication).uploadSyncInfo(usi, new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i(myApplication, tag, "uploadSyncInfo start");
            }

            @Override
            public void onSuccess(String result) {
                Logger.i(myApplication, tag, "uploadSyncInfo success" + result);
            }

            @Override
            public void onFail(String result) {
                Logger.i(myApplication, tag, "uploadSyncInfo fail");
            }

            @Override
            public void onNetWorkError() {

            }
        });
    }

    /**
     * 上传用户信息
     *
     * @param uuib
     */
    public void updateUserInfo(UpdateUserInfoBean uuib) {
        // Every callback is empty, so the caller gets no signal of success, failure or network
        // error.
        FitupHttpUtil.getInstance(myApplication).updateUserInfo(uuib, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFail(String result) {

            }

            @Override
            public void onNetWorkError() {

            }
        });
    }

    /**
     * 上传设备信息
     *
     * @param device 设备信息
     */
    public void updateDeviceInfo(DeviceInformation device) {
        // Unlike the other uploads, a network error is logged here too. No outcome changes any
        // state.
        FitupHttpUtil.getInstance(myApplication)
                .updateDevice(device, new HttpCallBack() {
                    @Override
                    public void onStart() {
                        Logger.i(myApplication, tag, "upload device start");
                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger.i(myApplication, tag, "upload device success");
                    }

                    @Override
                    public void onFail(String result) {
                        Logger.i(myApplication, tag, "upload device fail");
                    }

                    @Override
                    public void onNetWorkError() {
                        Logger.i(myApplication, tag, "upload device network error");
                    }
                });
    }

    /**
     * 删除数据并上传服务器
     *
     * @param rtkFlag  是否是rtk设备
     * @param watchDay 删除多少天的数据
     * @param curTime  当前时间戳
     */
    public void deleteData(boolean rtkFlag, int watchDay, long curTime, int day, int todayStep, float todayDistance, float todayCalc) {
        // The order matters: local rows are deleted first, then one server delete is sent per
        // date, and then updateAvg re-uploads day summaries computed from what is left locally.
        String today = DateUtil.getTodayDate();
        // The local range runs from watchDay days before curTime to one day after it. For example,
        // watchDay 3 removes rows from 259,200,000 ms before curTime up to 86,400,000 ms after it.
        // Because of the long cast, watchDay is multiplied as a long.
        deleteData(curTime - (long) watchDay * 24 * 60 * 60 * 1000, curTime + 24 * 60 * 60 * 1000, rtkFlag);
        UserInfoResultBean uirb = myApplication.getUirb();
        if (uirb != null) {
            // Server deletion covers watchDay + 1 dates, from today back to watchDay days ago.
            // These dates are counted from today's date string, not from curTime.
            for (int i = 0; i <= watchDay; i++) {
                DeleteHealthBean dhb = new DeleteHealthBean();
                dhb.setSessionID(uirb.getSessionID());
                dhb.setUserID(uirb.getUserID());
                DeleteHealthDateFilter dhdf = new DeleteHealthDateFilter();
                String dateStr = DateUtil.getDateByDate(today, -i);
                dhdf.setDatestr(dateStr);
                DeleteHealthIn in = new DeleteHealthIn();
                // With rtkFlag, only SLEEP is deleted on the server, matching local deletion,
                // which then removes only sleep. Otherwise eight data types are deleted for each
                // date.
                if (rtkFlag) {
                    in.set$in(new String[]{"SLEEP"});
                } else {
                    in.set$in(new String[]{"HALFHOUR_STEP", "SLEEP", "HALFHOUR_HB", "BP", "SPO2", "HRV", "TEMPERATURE", "RTKHRV"});
                }
                dhdf.setDataType(in);
                dhb.setFilter(dhdf);
                deleteHealthData(dhb);
            }
            // Summaries are refreshed for day + 1 dates, independent of watchDay, and only when a
            // user is signed in. With no user, the local rows have still been deleted.
            updateAvg(day, todayStep, todayDistance, todayCalc);
        }
    }

    /***
     * 删除数据库里的数据
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param rtkFlag 是否是rtk设备
     */
    public void deleteData(long startTime, long endTime, boolean rtkFlag) {
        // Sleep is always deleted; the other six tables are deleted only when rtkFlag is false.
        // Glucose, badges and sport records are not touched on either path.
        deleteSleep(startTime, endTime);
        if (!rtkFlag) {
            deleteStep(startTime, endTime);
            deleteHr(startTime, endTime);
            deleteBp(startTime, endTime);
            deleteSpo2(startTime, endTime);
            deleteHrv(startTime, endTime);
            deleteTemp(startTime, endTime);
        }
    }

    /**
     * 删除步数据
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public void deleteStep(long startTime, long endTime) {
        // Each delete helper creates its DAO on demand and passes the range through unchanged.
        // Whether the ends are inclusive, and which time column is compared, is left to the DAO.
        if (ssd == null) {
            ssd = new SportStepDao(myApplication);
        }
        ssd.deleteBetweenDate(startTime, endTime);
    }

    /**
     * 删除睡眠数据
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public void deleteSleep(long startTime, long endTime) {
        if (sdd == null)
            sdd = new SleepDataDao(myApplication);
        sdd.deleteBetweenDate(startTime, endTime);
    }

    /**
     * 删除心率数据
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public void deleteHr(long startTime, long endTime) {
        if (hrd == null) {
            hrd = new HeartRateDao(myApplication);
        }
        hrd.deleteBetweenDate(startTime, endTime);
    }

    /**
     * 删除血压数据
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public void deleteBp(long startTime, long endTime) {
        if (bpd == null) {
            bpd = new BloodPressureDao(myApplication);
        }
        bpd.deleteBetweenDate(startTime, endTime);
    }

    /**
     * 删除手环数据
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public void deleteBp2(long startTime, long endTime) {
        if (bpd == null) {
            bpd = new BloodPressureDao(myApplication);
        }
        // Calls the DAO's second delete variant. deleteData does not call this method, so it runs
        // only when a caller asks for it directly.
        bpd.deleteBetweenDate2(startTime, endTime);
    }

    /**
     * 删除体温数据
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public void deleteTemp(long startTime, long endTime) {
        if (tempDao == null) {
            tempDao = new TemperatureDao(myApplication);
        }
        tempDao.deleteBetweenDate(startTime, endTime);
    }

    /**
     * 删除Hrv数据
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public void deleteHrv(long startTime, long endTime) {
        if (hrvDao == null) {
            hrvDao = new HrvDao(myApplication);
        }
        hrvDao.deleteBetweenDate(startTime, endTime);
    }

    /**
     * 删除血氧数据
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public void deleteSpo2(long startTime, long endTime) {
        if (spo2Dao == null) {
            spo2Dao = new Spo2Dao(myApplication);
        }
        spo2Dao.deleteBetweenDate(startTime, endTime);
    }

    /**
     * 保存徽章并上传
     *
     * @param badge
     */
    public void saveBadge(Badge badge) {
        // The badge is stored locally before the upload, so it is kept even when there is no user
        // (uploadBadge then returns early) or when the request fails.
        if (badgeDao == null) {
            badgeDao = new BadgeDao(myApplication);
        }
        badgeDao.insert(badge);
        uploadBadge(badge);
    }

    /**
     * 保存最后一次同步时间
     *
     * @param lastDate
     * @param position
     */
    public void saveLastSyncTime(String macStr, String lastDate, int position) {
        // An empty lastDate does nothing, neither local nor remote. lastDate must not be null,
        // because isEmpty is called on it.
        if (!lastDate.isEmpty()) {
            if (dDao == null) {
                dDao = new DifferentialSyncDao(myApplication);
            }
            // The no-argument delete runs before the insert, so the table is cleared as that DAO
            // method defines before the record for this MAC and position is stored.
            dDao.delete();
            DifferentialSync sync = new DifferentialSync();
            sync.setDeviceMac(macStr);
            sync.setPosition(position);
            sync.setLastDate(lastDate);
            dDao.insert(sync);

            UserInfoResultBean uirb = myApplication.getUirb();
            if (uirb != null) {
                UploadSyncInfo usi = new UploadSyncInfo();
                usi.setSessionID(uirb.getSessionID());
                usi.setUserID(uirb.getUserID());
                SyncInfo si = new SyncInfo();
                si.setLastReadMAC(macStr);
                // The server gets lastDate parsed to milliseconds and divided by 1000, the read
                // position, and the bind date kept in SpUtil. This is sent only when a user is
                // signed in.
                si.setLastReadT(DateUtil.getTime(lastDate) / 1000);
                si.setLastReadPos(position);
                si.setLastChangedDate(SpUtil.getBindDate(myApplication.getApplicationContext()));
                usi.setData(si);
                uploadSyncInfo(usi);
            }
        }
    }

    public void saveHrvData(List<HomeHrvBean> data, HashMap<String, Integer> map) {
        // A null list, an empty list or a null map only logs. Otherwise the list and the map are
        // copied, so the background save is not affected if the caller later changes or reuses its
        // own objects. The copy is reversed before saving.
        if (data != null && data.size() > 0 && map != null) {
            List<HomeHrvBean> list = new ArrayList<>(data);
            Collections.reverse(list);
            saveHrv(list, new HashMap<>(map));
        } else {
            Logger.d(myApplication, tag, "healthIndex=null");
        }
    }

    public void saveSpo2Data(List<HomeSpo2Bean> data) {
        // Null or empty input is ignored. Otherwise a reversed copy goes to saveSpo2, leaving the
        // caller's list in its original order.
        if (data != null && data.size() > 0) {
            List<HomeSpo2Bean> list = new ArrayList<>(data);
            Collections.reverse(list);
            saveSpo2(list);
        }
    }

    public void saveBaseData(int type, List<HalfHourSportData> sss, List<HalfHourSportData> sss2,
                             List<HalfHourBpData> bps, int target, int calcTarget) {
        // Each of the three lists is handled on its own: null or empty lists are skipped, and the
        // others are copied, reversed and saved on separate threads. sss goes to saveHalfStep with
        // the caller's type, and sss2 goes to saveOneStep.
        if (sss != null && sss.size() > 0) {
            List<HalfHourSportData> list = new ArrayList<>(sss);
            Collections.reverse(list);
            saveHalfStep(list, type, target, calcTarget);
        }
        if (sss2 != null && sss2.size() > 0) {
            List<HalfHourSportData> list = new ArrayList<>(sss2);
            Collections.reverse(list);
            saveOneStep(list, target, calcTarget);
        }
        if (bps != null && bps.size() > 0) {
            List<HalfHourBpData> list = new ArrayList<>(bps);
            Collections.reverse(list);
            saveBp(list);
        }
    }

    public void saveRateData(List<OriginData> originDataList, List<OriginData> originRateList) {
        // Both lists pass through saveHr, each on its own thread, so the two writes may finish in
        // either order.
        if (originDataList != null && originDataList.size() > 0) {
            List<OriginData> list = new ArrayList<>(originDataList);
            Collections.reverse(list);
            saveHr(list);
        }
        if (originRateList != null && originRateList.size() > 0) {
            List<OriginData> list = new ArrayList<>(originRateList);
            Collections.reverse(list);
            saveHr(list);
        }
    }

    /**
     * 按入睡时间排序后保存睡眠数据
     *
     * @param data
     */
    public void saveSleepData(List<Sleep> data) {
        if (data != null && data.size() > 0) {
            List<Sleep> list = new ArrayList<>(data);
            // The sort key is sleepDown at minute resolution, because seconds are left out of the
            // string. Collections.sort is stable, so two records starting in the same minute keep
            // their input order. Both times are rebuilt and parsed on every comparison.
            Collections.sort(list, new Comparator<Sleep>() {
                @Override
                public int compare(Sleep o1, Sleep o2) {
                    TimeData down1 = o1.getSleepDown();
                    TimeData down2 = o2.getSleepDown();
                    String time1 = TimeData.getTwoStr(down1.year) + "-"
                            + TimeData.getTwoStr(down1.month) + "-"
                            + TimeData.getTwoStr(down1.day) + " "
                            + TimeData.getTwoStr(down1.hour) + ":"
                            + TimeData.getTwoStr(down1.minute);
                    String time2 = TimeData.getTwoStr(down2.year) + "-"
                            + TimeData.getTwoStr(down2.month) + "-"
                            + TimeData.getTwoStr(down2.day) + " "
                            + TimeData.getTwoStr(down2.hour) + ":"
                            + TimeData.getTwoStr(down2.minute);
                    return Long.compare(DateUtil.getTime(time1), DateUtil.getTime(time2));
                }
            });
            saveSleep(list);
        }
    }

    public void saveHrv(final List<HomeHrvBean> data, final Map<String, Integer> map) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each save method starts its own thread and returns at once. Saves started by
                // separate calls have no ordering between them, and the DAO field may be created
                // by whichever thread reaches it first.
                if (hrvDao == null) {
                    hrvDao = new HrvDao(myApplication);
                }
                hrvDao.insertOrUpdate(data, map);
            }
        }).start();
    }

    public void saveHrvList(final List<HRVOriginData> data, final Map<String, Integer> map) {
        // Same pattern as saveHrv, but for raw protocol HRV records through insertOrUpdate3, and
        // the list and map are not copied here.
        new Thread(() -> {
            if (hrvDao == null) {
                hrvDao = new HrvDao(myApplication);
            }
            hrvDao.insertOrUpdate3(data, map);
        }).start();
    }

    public void saveTemp(final List<TemperatureBean> data) {
        // Writes through save2 on a new thread. The list is passed as it is, not copied, so the
        // caller should not change it while the thread may still be reading it.
        new Thread(() -> {
            if (tempDao == null) {
                tempDao = new TemperatureDao(myApplication);
            }
            tempDao.save2(data);
        }).start();
    }

    public void saveSpo2(final List<HomeSpo2Bean> data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The three SpO2 save methods share spo2Dao but call different DAO methods:
                // insertOrUpdate for HomeSpo2Bean, insertOrUpdate3 for Spo2hOriginData and
                // insertOrUpdate4 for protocol packets.
                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(myApplication);
                }
                spo2Dao.insertOrUpdate(data);
            }
        }).start();
    }

    public void saveSpo2List(final List<Spo2hOriginData> data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (spo2Dao == null)
                    spo2Dao = new Spo2Dao(myApplication);
                spo2Dao.insertOrUpdate3(data);
            }
        }).start();
    }

    public void saveSpo2List2(final List<ApplicationLayerSpo2Packet> data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (spo2Dao == null)
                    spo2Dao = new Spo2Dao(myApplication);
                spo2Dao.insertOrUpdate4(data);
            }
        }).start();
    }

    /**
     * 存入同步血压数据
     *
     * @param data
     */
    public void saveSyncBp(List<BpTest> data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stores synced BpTest readings through saveSyncBpDataList on a background thread.
                // The caller's list is used directly.
                if (bpd == null)
                    bpd = new BloodPressureDao(myApplication);
                bpd.saveSyncBpDataList(data);
            }
        }).start();
    }

    public void saveBp(final List<HalfHourBpData> data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (bpd == null)
                    bpd = new BloodPressureDao(myApplication);
                // Band half-hour BP readings go through saveOrUpdate2 on their own thread,
                // separate from saveSyncBp.
                bpd.saveOrUpdate2(data);
            }
        }).start();
    }

    public void saveOneStep(final List<HalfHourSportData> data, final int target, final int calcTarget) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ssd == null)
                    ssd = new SportStepDao(myApplication);
                // Passes type 1 and a span of 60 * 60 = 3600, whereas saveHalfStep passes the
                // caller's type and 30 * 60 = 1800.
                ssd.saveOrUpdate2(1, data, target, calcTarget, 60 * 60);
            }
        }).start();
    }

    public void saveHalfStep(final List<HalfHourSportData> data, final int type, final int target, final int calcTarget) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ssd == null)
                    ssd = new SportStepDao(myApplication);
                // Same DAO call as saveOneStep, except that the type comes from the caller and the
                // span is 1800.
                ssd.saveOrUpdate2(type, data, target, calcTarget, 30 * 60);
            }
        }).start();
    }

    public void saveHr(final List<OriginData> data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrd == null)
                    hrd = new HeartRateDao(myApplication);
                // Both heart-rate lists from saveRateData end up here, each through saveOrUpdate3
                // on its own thread.
                hrd.saveOrUpdate3(data);
            }
        }).start();
    }

    public void saveSleep(final List<Sleep> data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sdd == null)
                    sdd = new SleepDataDao(myApplication);
                // Receives the list already sorted by saveSleepData and passes it to saveOrUpdate3
                // on a new thread.
                sdd.saveOrUpdate3(data);
            }
        }).start();
    }

    public void saveBloodSugar(final List<BloodSugarBean> data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (gluDao == null)
                    gluDao = new BloodSugarDao(myApplication);
                // Stores glucose readings on a background thread. The list is not copied.
                gluDao.saveBloodSugar(data);
            }
        }).start();
    }

    /**
     * 保存手环运动数据
     *
     * @param data
     */
    public void saveSport(Collection<BandSportData> data) {
        // A null collection returns at once. Each record is stored locally first, then uploaded
        // only if a user is signed in; the continue moves on to the next record without uploading.
        if (data == null) {
            return;
        }
        for (BandSportData bsd : data) {
            SportModelOriginHeadData head = bsd.getHeadData();
            List<SportModelOriginItemData> list = bsd.getListData();

            SportInfoBean sib = new SportInfoBean();
            sib.setSportType("DEVICE");
            sib.setDatestr(head.getDate());
            TimeData tdd = head.getStartTime();
            // Unlike the minute-resolution times built elsewhere, this T includes seconds. It is
            // divided by 1000.
            long startTime = DateUtil.getTime(TimeData.getTwoStr(tdd.year) + "-"
                    + TimeData.getTwoStr(tdd.month) + "-"
                    + TimeData.getTwoStr(tdd.day) + " "
                    + TimeData.getTwoStr(tdd.hour) + ":"
                    + TimeData.getTwoStr(tdd.minute) + ":"
                    + TimeData.getTwoStr(tdd.second)) / 1000;
            sib.setT(startTime);
            sib.setLength((float) head.getDistance());
            sib.setDuration(head.getSportTime());
            sib.setSpeed(head.getPeisu());
            sib.setAvgHB(head.getAverRate());
            sib.setSteps(head.getStepCount());
            sib.setPauses(head.getPauseCount());
            sib.setDurAe(head.getOxsporttimes());
            sib.setDurPause(head.getPauseTime());
            sib.setJoule(head.getSportCount());
            // The per-item arrays are filled in list order, one slot per item. Distance and kcal
            // are divided by 1000f before being passed through FloatUtil.parser2.
            int len = list.size();
            int[] arrSteps = new int[len];
            float[] arrLen = new float[len];
            float[] arrCal = new float[len];
            int[] arrHb = new int[len];
            int[] arrJo = new int[len];
            for (int i = 0; i < len; i++) {
                SportModelOriginItemData item = list.get(i);
                arrSteps[i] = item.getStepCount();
                arrLen[i] = FloatUtil.parser2(item.getDistance() / 1000f);
                arrCal[i] = FloatUtil.parser2(item.getKcal() / 1000f);
                arrHb[i] = item.getRate();
                arrJo[i] = item.getSportCount();
            }
            sib.setArrSteps(arrSteps);
            sib.setArrHB(arrHb);
            PwdInfo pi = DeviceDataManager.getInstance().getPwdData();
            // For device number 1090 with a sport type above 5, energy is 0 and the distance,
            // calorie and sport-count arrays are sent empty. Any other device or sport type keeps
            // the computed values. The step and heart-rate arrays are set in every case.
            if (pi != null && pi.getDeviceNumber() == 1090) {
                int headSportType = head.getSportType();
                if (headSportType > 5) {
                    sib.setEnergy(0);
                    sib.setArrLen(new float[0]);
                    sib.setArrCal(new float[0]);
                    sib.setArrJo(new int[0]);
                } else {
                    sib.setEnergy((int) head.getKcals());
                    sib.setArrLen(arrLen);
                    sib.setArrCal(arrCal);
                    sib.setArrJo(arrJo);
                }
            } else {
                sib.setEnergy((int) head.getKcals());
                sib.setArrLen(arrLen);
                sib.setArrCal(arrCal);
                sib.setArrJo(arrJo);
            }

            // The key is the head CRC followed by the current device MAC when a device is known.
            // For example, CRC 4521 gives "4521" plus the MAC; with no device, the key is "4521"
            // alone.
            String dmKeyStr = String.valueOf(head.getCrc());
            Devices devices = myApplication.getMyDevices();
            if (devices != null) dmKeyStr = dmKeyStr + devices.getMac();
            sib.setDmKey(dmKeyStr);
            sib.setUploadFlag(0);
            sib.setSportModel(head.getSportType());
            sib.setRateArrayType(0);

            // The record is stored with uploadFlag 0 before any upload is tried, and nothing in
            // the upload callback changes that flag.
            if (sdd2 == null) sdd2 = new SportDataDao(myApplication);
            sdd2.insertOrUpdate(sib);
            UserInfoResultBean uirb = myApplication.getUirb();
            if (uirb == null) {
                continue;
            }
            UploadSportBean usb = new UploadSportBean();
            usb.setSessionID(uirb.getSessionID());
            usb.setUserID(uirb.getUserID());
            String picture = sib.getPicture();
            // The picture field is treated as a file path. A decodable file is replaced with its
            // Base64 text, and anything else becomes an empty string. This happens after the
            // insert, so only the uploaded bean carries the Base64 text.
            if (picture != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(picture);
                if (bitmap != null) sib.setPicture(BitmapUtil.bitmap2Base64(bitmap));
                else sib.setPicture("");
            } else sib.setPicture("");
            usb.setData(sib);
            uploadBandSportData(usb);
        }
    }

    public PathData queryPath(long startTime) {
        if (pathDataDao == null) pathDataDao = new PathDataDao(myApplication);
        // Looks up a path in a window of 10 on either side of startTime, in the caller's unit; for
        // example, 1000 queries 990 to 1010.
        return pathDataDao.query(startTime - 10, startTime + 10);
    }

    public void updateDevice(final int day, Devices devices) {
        // A null device returns at once. Otherwise one DevFunBean and one DayDeviceInfo are built
        // per date, for i from 0 to day - 1, so day 3 means today and two earlier dates. A day of
        // 0 or less saves nothing, but empty lists are still posted when a user is signed in.
        if (devices == null) {
            return;
        }

        String today = DateUtil.getTodayDate();
        List<DevFunBean> data = new ArrayList<>();
        if (funcDao == null) {
            funcDao = new DevFuncDao(myApplication);
        }
        List<DayDeviceInfo> userData = new ArrayList<>();
        for (int i = 0; i < day; i++) {
            DevFunBean bean = new DevFunBean();
            bean.setDataType("DEVICE");
            String date = DateUtil.getDateByDate(today, -i);
            bean.setDatestr(date);
            long time = DateUtil.getDate(date);
            bean.setT(time / 1000);
            bean.setMac(devices.getMac());
            // The support flags are re-read from DeviceDataManager for every date. Only the BP and
            // temperature branches also query a DAO for that date.
            DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
            if (deviceFunction != null) {
                EFunctionStatus bp = deviceFunction.getBp();
                EFunctionStatus spo2h = deviceFunction.getSpo2H();
                EFunctionStatus spo2m = deviceFunction.getSpo2Measure();
                EFunctionStatus hrv = deviceFunction.getHrvFunction();
                EFunctionStatus ecg = deviceFunction.getEcgDetect();
                EFunctionStatus sleep = deviceFunction.getPrecisionSleep();
                EFunctionStatus temp = deviceFunction.getTemperatureMeasure();
                EFunctionStatus rtkBp5 = deviceFunction.getRtkBpSetting();
                EFunctionStatus rtkHrv5 = deviceFunction.getRtkHrv();
                EFunctionStatus rtkBp3 = deviceFunction.getRtkBp3();
                EFunctionStatus rtkBs = deviceFunction.getGlu();

                // devFunc is "x" followed by ten 0/1 characters in a fixed order: BP, spo2H, HRV,
                // ECG, precision sleep, full-SpO2 device, temperature, spo2 measure, rtk HRV and
                // glucose. For example, BP and spo2H support on a device in the full-SpO2 list,
                // with nothing else, gives x1100010000.
                StringBuilder sb = new StringBuilder();
                sb.append("x");
                // BP is 1 for plain BP support. Otherwise, rtkBp5 support gives 1 when the band
                // config reports BP measuring or the stored average high pressure for that date is
                // above 0. rtkBp3 support alone also gives 1.
                if (bp == EFunctionStatus.SUPPORT) {
                    sb.append("1");
                } else {
                    if (rtkBp5 == EFunctionStatus.SUPPORT) {
                        if (SPWristbandConfigInfo.getBpMeasure(myApplication.getApplicationContext())) {
                            Logger.i(myApplication, tag, "temp wear");
                            sb.append("1");
                        } else {
                            if (bpd == null) {
                                bpd = new BloodPressureDao(myApplication);
                            }
                            float val = bpd.getAvgHigh(time);
                            if (val > 0) {
                                sb.append("1");
                            } else {
                                sb.append("0");
                            }
                        }
                    } else if (rtkBp3 == EFunctionStatus.SUPPORT) {
                        sb.append("1");
                    } else {
                        sb.append("0");
                    }
                }

                if (spo2h == EFunctionStatus.SUPPORT) {
                    sb.append("1");
                } else {
                    sb.append("0");
                }

                if (hrv == EFunctionStatus.SUPPORT) {
                    sb.append("1");
                } else {
                    sb.append("0");
                }

                if (ecg == EFunctionStatus.SUPPORT) {
                    sb.append("1");
                } else {
                    sb.append("0");
                }

                if (sleep == EFunctionStatus.SUPPORT) {
                    sb.append("1");
                } else {
                    sb.append("0");
                }

                // The sixth position re-tests spo2H and then needs the device number from
                // getPwdData to be in getFullSpo2Nums. A null PwdInfo gives 0.
                if (spo2h == EFunctionStatus.SUPPORT) {
                    Logger.i(myApplication, tag, "support spo2");
                    PwdInfo pi = DeviceDataManager.getInstance().getPwdData();
                    if (pi != null) {
                        Logger.i(myApplication, tag, "info not null");
                        int pid = pi.getDeviceNumber();
                        if (DeviceDataManager.getInstance().getFullSpo2Nums().contains(pid)) {
                            Logger.i(myApplication, tag, "device num contains");
                            sb.append("1");
                        } else {
                            Logger.i(myApplication, tag, "device num not contains");
                            sb.append("0");
                        }
                    } else {
                        Logger.i(myApplication, tag, "info null");
                        sb.append("0");
                    }
                } else {
                    Logger.i(myApplication, tag, "not support spo2");
                    sb.append("0");
                }

                if (tempDao == null) {
                    tempDao = new TemperatureDao(myApplication);
                }

                // When temperature is supported, every inner branch appends 1, and the config flag
                // and day average only choose which message is logged. When it is not supported,
                // the position is 0.
                if (temp == EFunctionStatus.SUPPORT) {
                    Logger.i(myApplication, tag, "temp support");
                    if (SPWristbandConfigInfo.getTempMeasure(myApplication.getApplicationContext())) {
                        Logger.i(myApplication, tag, "temp wear");
                        sb.append("1");
                    } else {
                        float val = tempDao.queryAvgByDate(time);
                        if (val > 0) {
                            Logger.i(myApplication, tag, "temp not wear avg >1");
                            sb.append("1");
                        } else {
                            Logger.i(myApplication, tag, "temp not wear");
                            sb.append("1");
                        }
                    }
                } else {
                    Logger.i(myApplication, tag, "temp not support");
                    sb.append("0");
                }

                if (spo2m == EFunctionStatus.SUPPORT) {
                    Logger.i(myApplication, tag, "support rtk spo2");
                    sb.append("1");
                } else {
                    Logger.i(myApplication, tag, "not support rtk spo2");
                    sb.append("0");
                }

                if (rtkHrv5 == EFunctionStatus.SUPPORT) {
                    sb.append("1");
                } else {
                    sb.append("0");
                }

                if (rtkBs == EFunctionStatus.SUPPORT) {
                    sb.append("1");
                } else {
                    sb.append("0");
                }

                Logger.i(myApplication, tag, "sb = " + sb.toString());
                bean.setDevFunc(sb.toString());
            } else {
                // Without function data, all ten positions are 0, keeping the same length as the
                // built string.
                bean.setDevFunc("x0000000000");
            }
            bean.setDevName(devices.getName());
            bean.setDevNum(devices.getDevNum());
            bean.setDevFW(devices.getDevFm());
            bean.setDevAPP(myApplication.getString(R.string.app_name));
            // Each bean is saved locally before any upload, so the per-date records exist even
            // when no user is signed in.
            funcDao.saveOrUpdate(bean);
            data.add(bean);

            DayDeviceInfo ddi = new DayDeviceInfo();
            ddi.setDatestr(DateUtil.getDateByDate(today, -i));
            ddi.setMac(devices.getMac());
            ddi.setDevName(devices.getName());
            ddi.setDevNum(devices.getDevNum());
            ddi.setDevFW(devices.getDevFm());
            ddi.setDevAPP(myApplication.getString(R.string.app_name));
            userData.add(ddi);
        }
        // Both overloads of uploadDevFunData run, first the function list and then the per-date
        // device list, each carrying the same session and user.
        UserInfoResultBean uirb = myApplication.getUirb();
        if (uirb != null) {
            UpdateDevFunBean udb = new UpdateDevFunBean();
            udb.setSessionID(uirb.getSessionID());
            udb.setUserID(uirb.getUserID());
            udb.setUserData(data);
            uploadDevFunData(udb);
            UploadDayDevice device = new UploadDayDevice();
            device.setSessionID(uirb.getSessionID());
            device.setUserID(uirb.getUserID());
            device.setData(userData);
            uploadDevFunData(device);
        }
    }

    public void queryUploadData(final int day) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The window ends one day after the value DateUtil.getDate gives for today's date
                // and reaches back day days; for example, day 7 spans 604,800,000 ms. Only sleep,
                // SpO2 and HRV are uploaded, one after another on this thread.
                long currTime = DateUtil.getDate(DateUtil.getTodayDate()) + 24 * 60 * 60 * 1000;
                long startTime = currTime - (long) day * 24 * 60 * 60 * 1000;
                uploadSleepData(startTime, currTime);
                uploadSpo2Data(startTime, currTime);
                uploadHrvData(startTime, currTime);
            }
        }).start();
    }

    public void uploadStepData2(List<HalfHourSportData> data, int type, int target) {
        UserInfoResultBean uirb = myApplication.getUirb();
        if (uirb == null) {
            return;
        }
        if (ssd == null)
            ssd = new SportStepDao(myApplication);
        // Band records are sent directly, without reading the DAO. The span comes from the
        // caller's type, and the same target is applied to every entry.
        if (data != null && data.size() > 0) {
            UpdateStepBean sb = new UpdateStepBean();
            sb.setSessionID(uirb.getSessionID());
            sb.setUserID(uirb.getUserID());
            List<HomeStepBean> userData = new ArrayList<>();
            for (HalfHourSportData shso : data) {
                HomeStepBean hsb = new HomeStepBean();
                hsb.setDataType("HALFHOUR_STEP");
                TimeData timeData = shso.getTime();
                hsb.setT(DateUtil.getTime(TimeData.getTwoStr(timeData.year) + "-"
                        + TimeData.getTwoStr(timeData.month) + "-"
                        + TimeData.getTwoStr(timeData.day) + " "
                        + TimeData.getTwoStr(timeData.hour) + ":"
                        + TimeData.getTwoStr(timeData.minute)) / 1000);
                hsb.setDatestr(shso.getDate());
                hsb.setSpan(type);
                hsb.setStepValue(shso.getStepValue());
                hsb.setSportValue(shso.getSportValue());
                // The calorie and distance values are cast to float for the bean; steps and sport
                // values are copied as they are.
                hsb.setCalcValue((float) shso.getCalValue());
                hsb.setDistanceValue((float) shso.getDisValue());
                hsb.setTarget(target);
                userData.add(hsb);
            }
            sb.setUserData(userData);
            Logger.d(myApplication, tag, "uploadStepData2()--" + sb.toString());
            FitupHttpUtil.getInstance(myApplication)
                    .updateStepData(sb, new HttpCallBack() {
                        @Override
                        public void onStart() {
                            Logger.i(myApplication, tag, "update step start");
                        }

                        @Override
                        public void onSuccess(String result) {
                            Logger.i(myApplication, tag, "step response=" + result);
                        }

                        @Override
                        public void onFail(String result) {
                            Logger.i(myApplication, tag, "update step fail");
                        }

                        @Override
                        public void onNetWorkError() {

                        }
                    });
        }
    }

    public EcgData formatEcgToDevice(List<ApplicationLayerEcgToDevicePacket> packets,
                                     EcgDao dao, int normalFlag, String remarks) {
        // The packets are folded into one EcgData, which is stored through the given DAO and, when
        // AppConstants.loginType is 1, also uploaded as a copy. The returned object keeps T in
        // milliseconds.
        EcgData ecgData = new EcgData();
        List<Integer> filterList = new ArrayList<>();
        List<Integer> bpmList = new ArrayList<>();
        List<Integer> qtList = new ArrayList<>();
        List<Integer> hrvList = new ArrayList<>();
        List<Integer> rriList = new ArrayList<>();
        String testData = "";
        for (int i = 0; i < packets.size(); i++) {
            ApplicationLayerEcgToDevicePacket aletdp = packets.get(i);
            // Packets are dispatched on data type: 0x01 sets the start time, 0x02 adds one value
            // to each of the bpm, QT, HRV and RRI lists, and 0x03 appends the filter signs. Other
            // types are ignored. If several 0x01 packets arrive, the last one wins; if none
            // arrive, T is not set and the date string stays empty.
            if (aletdp.getDataType() == 0x01) {
                int year = aletdp.getYear();
                int month = aletdp.getMonth();
                int day = aletdp.getDay();
                int hour = aletdp.getHour();
                int minute = aletdp.getMinute();
                int second = aletdp.getSecond();
                // "20" is put in front of the year value, and month, day, hour, minute and second
                // are zero-padded below 10. testData keeps only the year-month-day part for the
                // date string, while dateStr carries the full time that is parsed into T.
                String dateStr = "20" + year;

                testData = "20" + year;
                if (month < 10) {
                    dateStr += "-0" + month;
                    testData += "-0" + month;
                } else {
                    dateStr += "-" + month;
                    testData += "-" + month;
                }

                if (day < 10) {
                    dateStr += "-0" + day;
                    testData += "-0" + day;
                } else {
                    dateStr += "-" + day;
                    testData += "-" + day;
                }

                if (hour < 10) {
                    dateStr += " 0" + hour;
                } else {
                    dateStr += " " + hour;
                }

                if (minute < 10) {
                    dateStr += ":0" + minute;
                } else {
                    dateStr += ":" + minute;
                }

                if (second < 10) {
                    dateStr += ":0" + second;
                } else {
                    dateStr += ":" + second;
                }
                Logger.d(myApplication, tag, "开始时间--" + dateStr + "\t" + "testData--" + testData);
                ecgData.setT(DateUtil.getTime(dateStr));
            } else if (aletdp.getDataType() == 0x02) {
                bpmList.add(aletdp.getBpmNumber());
                qtList.add(aletdp.getQtNumber());
                hrvList.add(aletdp.getHrvNumber());
                rriList.add(aletdp.getRriNumber());
            } else if (aletdp.getDataType() == 0x03) {
                filterList.addAll(aletdp.getFilterSigns());
            }
        }
        // These fields are set to the same values for every record, whatever the packets
        // contained.
        ecgData.setFrequency(450);
        ecgData.setDrawFrequency(450);
        ecgData.setDataType("ECG");
        ecgData.setDateStr(testData);
        ecgData.setType(normalFlag);
        ecgData.setDuration(60);
        ecgData.setLeadSign(0);
        ecgData.setFilterSigns(filterList);
        ecgData.setAppName(myApplication.getResources().getString(R.string.app_name));
        ecgData.setAppVersion(AppInfoUtil.getAppVersionName(myApplication));
        PwdInfo pi = DeviceDataManager.getInstance().getPwdData();
        if (pi != null) ecgData.setDeviceVersion(pi.getDeviceVersion());
        Devices devices = myApplication.getMyDevices();
        if (devices != null) ecgData.setDeviceName(devices.getName());
        ecgData.setPhoneType(AppInfoUtil.getMode());
        ecgData.setPhoneSystemVersion(AppInfoUtil.getAndroidVersion());
        ecgData.setSdkType(1);

        int total;
        // Averages use streams only above Android M, and round to the nearest value: bpm {70, 71}
        // averages 70.5 and becomes 71. The older loop uses integer division, which drops the
        // remainder and gives 70. An empty list gives 0.
        if (bpmList.size() > 0) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                total = (int) Math.round(bpmList.stream().mapToDouble(d -> d).summaryStatistics().getAverage());
                ecgData.setAvgHr(total);
            } else {
                total = 0;
                for (int value : bpmList) {
                    total += value;
                }
                ecgData.setAvgHr(total / bpmList.size());
            }
        } else ecgData.setAvgHr(0);

        if (qtList.size() > 0) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                total = (int) Math.round(qtList.stream().mapToDouble(d -> d).summaryStatistics().getAverage());
                ecgData.setAvgQt(total);
            } else {
                total = 0;
                for (int value : qtList) {
                    total += value;
                }
                ecgData.setAvgQt(total / qtList.size());
            }
        } else ecgData.setAvgQt(0);

        if (hrvList.size() > 0) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                total = (int) Math.round(hrvList.stream().mapToDouble(d -> d).summaryStatistics().getAverage());
                ecgData.setAvgHrv(total);
            } else {
                total = 0;
                for (int value : hrvList) {
                    total += value;
                }
                ecgData.setAvgHrv(total / hrvList.size());
            }
        } else ecgData.setAvgHrv(0);

        ecgData.setAvgResRate(0);
        ecgData.setRemarks(remarks);
        // The insert happens before the upload and whatever the login type, so the record is kept
        // locally even when nothing is sent.
        dao.insert(ecgData);
        if (AppConstants.loginType == 1) {
            uploadEcg(ecgData);
        }
        return ecgData;
    }

    private void uploadEcg(EcgData data) {
        UserInfoResultBean uirb = myApplication.getUirb();
        if (uirb != null) {
            List<EcgData> list = new ArrayList<>();
            // The record is cloned before T is divided by 1000, so the stored and returned EcgData
            // keeps milliseconds while the server gets seconds. With no user, nothing is sent.
            EcgData ed = (EcgData) data.clone();
            ed.setT(ed.getT() / 1000);
            list.add(ed);

            UploadEcgBean ueb = new UploadEcgBean();
            ueb.setSessionID(uirb.getSessionID());
            ueb.setUserID(uirb.getUserID());
            ueb.setUserData(list);

            FitupHttpUtil.getInstance(myApplication).updateEcgData(ueb, new HttpCallBack() {
                @Override
                public void onStart() {
                    Logger.i(myApplication, tag, "update hrv start");
                }

                @Override
                public void onSuccess(String result) {
                    Logger.i(myApplication, tag, "hrv response=" + result);
                }

                @Override
                public void onFail(String result) {
                    Logger.i(myApplication, tag, "update hrv fail");
                }

                @Override
                public void onNetWorkError() {

                }
            });
        }
    }
}
