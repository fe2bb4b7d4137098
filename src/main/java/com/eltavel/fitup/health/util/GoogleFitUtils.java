/*
 * Pushes locally stored step, heart-rate and sleep records to Google Fit for a window of days that
 * ends with today. A lazily created singleton holds the application object and DAOs that are built
 * on first use. Each sync method checks its own write permission on the calling thread, then
 * starts a worker thread that reads the signed-in account again, asks a DAO for records needing
 * upload, turns them into Fit data points and sends them. Steps, calories and distance go through
 * the History client as three update requests sent one after another, and heart rate goes as one
 * update. Sleep goes as a single session insert carrying sleep-segment points, and each worker
 * that sends data waits by polling its Fit task once a second until it completes.
 */
package com.eltavel.fitup.health.util;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.DataUpdateRequest;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.deviceopt.model.SleepDurationInfo;
import com.eltavel.fitup.health.dao.BloodPressureDao;
import com.eltavel.fitup.health.dao.BloodSugarDao;
import com.eltavel.fitup.health.dao.HeartRateDao;
import com.eltavel.fitup.health.dao.SleepDataDao;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.model.HeartRateBean;
import com.eltavel.fitup.health.model.SleepDataBean;
import com.eltavel.fitup.health.model.SportStepBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide helper reached through getInstance. Its DAO fields start null and are filled in by
 * whichever worker thread first needs them, then reused by later syncs.
 */
public class GoogleFitUtils {

    /**
     * Volatile so the double-checked locking in getInstance hands a fully constructed object to
     * threads that read it without entering the lock.
     */
    private static volatile GoogleFitUtils instance;
    /**
     * Used both as the log tag and as the prefix of the step, calorie, distance and heart-rate
     * stream names, so changing it changes the stream names written to Fit.
     */
    private String tag = "GoogleFitUtils";
    private MyApplication myApplication;
    /**
     * ssd, hrd and sdd are created on first use inside the matching worker thread and kept for
     * later calls.
     */
    private SportStepDao ssd;
    private HeartRateDao hrd;
    private SleepDataDao sdd;
    private BloodPressureDao bpd;
    private BloodSugarDao bsd;

    /**
     * Private so instances come only from getInstance; the application object is the context for
     * every DAO, sign-in and Fitness client call.
     */
    private GoogleFitUtils(MyApplication app){
        this.myApplication = app;
    }

    /**
     * The application passed on the first call is the one kept, and the argument is ignored on
     * later calls once instance is set. The second null check inside the lock stops two threads
     * that both saw null from building two objects.
     */
    public static GoogleFitUtils getInstance(MyApplication app){
        if(instance == null){
            synchronized (GoogleFitUtils.class){
                if(instance == null){
                    instance = new GoogleFitUtils(app);
                }
            }
        }
        return instance;
    }

    /**
     * Starts the three category syncs back to back without waiting. Each returns at once after its
     * permission check and runs on its own thread, so steps, heart rate and sleep upload at the
     * same time and a missing permission skips only its own category.
     */
    public void sync2GoogleFit(final int days){
        syncStepToGoogleFit(days);
        syncRateToGoogleFit(days);
        syncSleepToGoogleFit(days);
    }

    /**
     * Returns immediately and does the upload on a new thread. days sets how many calendar days,
     * counting today, are searched for step records.
     */
    public void syncStepToGoogleFit(final int days){
        // Write access to all three types is required together; lacking any one of them skips
        // steps, calories and distance alike.
        FitnessOptions fitnessOptions = FitnessOptions.builder()
                .addDataType( DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE)
                .build();

        // Runs on the caller's thread with the last signed-in account, which is null when no one
        // is signed in; the result decides whether a worker thread is started at all.
        boolean hasPermission = GoogleSignIn.hasPermissions(
                GoogleSignIn.getLastSignedInAccount(myApplication), fitnessOptions);
        if (!hasPermission){
            return;
        }
        // A fresh thread for each call, so the blocking waits below never hold up the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Read again on the worker and null-checked before any DAO work; a null account
                // ends the sync with nothing sent.
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(myApplication);
                if (null == account){
                    return;
                }
                // Used only to format times for the log lines.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String todayStr = DateUtil.getTodayDate();
                // Last millisecond of today: the value DateUtil.getDate returns for today's date
                // string, plus one day, minus 1 ms.
                long       endT = DateUtil.getDate(todayStr) + 24*60*60*1000L - 1;
                // First millisecond of the window, so the range spans exactly days whole days.
                // With days = 1 it equals DateUtil.getDate(today) and the window is today only;
                // with days = 7, start lies 6 days before the start of today.
                long     start = endT - days*24*60*60*1000l + 1;
                // Built lazily here on the worker thread and cached in the shared field for later
                // syncs.
                if (null == ssd){
                    ssd = new SportStepDao(myApplication);
                }
                Logger.i(myApplication, tag, "syncStepToGoogleFit search time start = " + sdf.format(new Date(start)) + ", end = " + sdf.format(new Date(endT)));
                // Which rows count as needing upload is decided inside the DAO; this method only
                // supplies the window computed above.
                List<SportStepBean> list = ssd.queryNeedUpload(start, endT);
                // A null or empty result ends the thread without building sources or contacting
                // Fit.
                if (list != null && list.size() > 0){
                    // Any exception while building sources, points or requests, or while waiting,
                    // lands in the empty catch below and ends the step sync without a log line.
                    try {
                        // Three raw data sources, one for each Fit data type, each tagged with
                        // this app's package and a distinct stream name; every bean adds one point
                        // to each of them.
                        DataSource stepDataSource = new DataSource.Builder()
                                .setAppPackageName(myApplication)
                                .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                                .setStreamName(tag + " - step")
                                .setType(DataSource.TYPE_RAW)
                                .build();

                        DataSource calDateSource = new DataSource.Builder()
                                .setAppPackageName(myApplication)
                                .setDataType(DataType.TYPE_CALORIES_EXPENDED)
                                .setStreamName(tag + " - calc")
                                .setType(DataSource.TYPE_RAW)
                                .build();

                        DataSource disDateSource = new DataSource.Builder()
                                .setAppPackageName(myApplication)
                                .setDataType(DataType.TYPE_DISTANCE_DELTA)
                                .setStreamName(tag + " - distance")
                                .setType(DataSource.TYPE_RAW)
                                .build();

                        //数据集
                        DataSet dataSet = DataSet.create(stepDataSource);
                        // Each set only accepts points of its own source's data type, which is why
                        // steps, calories and distance need separate sets and separate requests.
                        DataSet calSet = DataSet.create(calDateSource);
                        DataSet disSet = DataSet.create(disDateSource);

                        // ss comes from the first bean in list order and ee from the last, so the
                        // request range runs from the first bean's start to the last bean's end in
                        // the order the DAO returns them.
                        long ss = 0, ee = 0;
                        for (SportStepBean ssb : list){
                            long s = ssb.getTime();
                            // Each bean covers a 30-minute slot that ends 1 ms early, so
                            // back-to-back slots do not overlap: a bean at 08:00:00.000 yields
                            // 08:00:00.000 to 08:29:59.999.
                            long e = s + 30*60*1000l - 1;
                            long step = ssb.getStep();
                            float cal = ssb.getCalcValue();
                            float dis = ssb.getDistanceValue();
                            // Zero marks ss as unset, so only the first bean sets it.
                            if (ss == 0){
                                ss = s;
                            }
                            // Overwritten on every pass, leaving the end of the last bean's slot.
                            ee = e;
                            Logger.i(myApplication, tag, "syncStepToGoogleFit step = " + step + ", time start = " + sdf.format(new Date(s)) + ", end = " + sdf.format(new Date(e)));
                            DataPoint stepDataPoint = dataSet.createDataPoint().setTimeInterval( s, e, TimeUnit.MILLISECONDS);
                            // The step total is narrowed from long to the int that Fit's steps
                            // field holds.
                            stepDataPoint.getValue(Field.FIELD_STEPS).setInt((int) step);
                            dataSet.add(stepDataPoint);

                            DataPoint calPoint = calSet.createDataPoint().setTimeInterval( s, e, TimeUnit.MILLISECONDS);
                            calPoint.getValue(Field.FIELD_CALORIES).setFloat(cal);
                            calSet.add(calPoint);

                            DataPoint disPoint = disSet.createDataPoint().setTimeInterval( s, e, TimeUnit.MILLISECONDS);
                            // Fit's distance field is in meters, and the stored value is
                            // multiplied by 1000 before it is written, so a stored 1.5 becomes
                            // 1500.
                            disPoint.getValue(Field.FIELD_DISTANCE).setFloat(dis*1000);
                            disSet.add(disPoint);
                        }

                        // Fit requires each point of an update to fall inside the request's time
                        // interval, so the same ss to ee range covering all slots is used for all
                        // three requests.
                        DataUpdateRequest stepRequest = new DataUpdateRequest.Builder()
                                .setDataSet(dataSet)
                                .setTimeInterval( ss, ee, TimeUnit.MILLISECONDS)
                                .build();

                        // The listeners only log the outcome; success or failure does not change
                        // what happens next, because the calorie update is sent either way.
                        Task<Void> task = Fitness.getHistoryClient(myApplication, account).updateData(stepRequest)
                                .addOnSuccessListener( new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        Logger.i(myApplication, tag, "syncStepToGoogleFit step = onSuccess");
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        Logger.i(myApplication, tag, "syncStepToGoogleFit step = onFailure" + e.getMessage());
                                    }
                                });

                        // Waits in one-second sleeps so the calorie update is not sent before this
                        // one finishes. An interrupt is printed and the wait simply goes on, so
                        // interrupting the thread does not stop it.
                        while (!task.isComplete()){
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        // Same range as the step request, so the calorie update covers exactly the
                        // slots just written for steps.
                        DataUpdateRequest calRequest = new DataUpdateRequest.Builder()
                                .setDataSet(calSet)
                                .setTimeInterval( ss, ee, TimeUnit.MILLISECONDS)
                                .build();

                        Task<Void> calTask = Fitness.getHistoryClient(myApplication, account).updateData(calRequest)
                                .addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        Logger.i(myApplication, tag, "syncStepToGoogleFit cal = onSuccess");
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        Logger.i(myApplication, tag, "syncStepToGoogleFit cal = onFailure" + e.getMessage());
                                    }
                                });

                        // Same one-second wait; distance is sent only after the calorie task
                        // completes.
                        while (!calTask.isComplete()){
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        // Third and last request; once its wait ends, the worker thread finishes.
                        DataUpdateRequest disRequest = new DataUpdateRequest.Builder()
                                .setDataSet(disSet)
                                .setTimeInterval( ss, ee, TimeUnit.MILLISECONDS)
                                .build();

                        Task<Void> disTask = Fitness.getHistoryClient(myApplication, account).updateData(disRequest)
                                .addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        Logger.i(myApplication, tag, "syncStepToGoogleFit distance = onSuccess");
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        Logger.i(myApplication, tag, "syncStepToGoogleFit distance = onFailure" + e.getMessage());
                                    }
                                });

                        while (!disTask.isComplete()){
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }

    /**
     * Heart-rate version of syncStepToGoogleFit, with the same permission gate, worker thread and
     * window, but each reading becomes one BPM point and a single update request is sent.
     */
    public void syncRateToGoogleFit(final int days){
        FitnessOptions fitnessOptions = FitnessOptions.builder()
                .addDataType( DataType.TYPE_HEART_RATE_BPM, FitnessOptions.ACCESS_WRITE)
                .build();

        boolean hasPermission = GoogleSignIn.hasPermissions(
                GoogleSignIn.getLastSignedInAccount(myApplication), fitnessOptions);
        if (!hasPermission){
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(myApplication);
                if (null == account){
                    return;
                }

                String todayStr = DateUtil.getTodayDate();
                // Same window as the step sync: from the first millisecond of the day days-1 days
                // before today to the last millisecond of today.
                long       endT = DateUtil.getDate(todayStr) + 24*60*60*1000l - 1;
                long     start = endT - days*24*60*60*1000l + 1;

                if (null == hrd){
                    hrd = new HeartRateDao(myApplication);
                }
                // Rows needing upload come from the DAO; a null or empty list ends the thread.
                List<HeartRateBean> list = hrd.queryNeedUpload(start, endT);
                if (list != null && list.size() > 0){

                    // Raw source with its own stream name, separate from the step sync's sources.
                    DataSource stepDataSource = new DataSource.Builder()
                            .setAppPackageName(myApplication)
                            .setDataType(DataType.TYPE_HEART_RATE_BPM)
                            .setStreamName(tag + " - rate")
                            .setType(DataSource.TYPE_RAW)
                            .build();

                    //数据集
                    DataSet dataSet = DataSet.create(stepDataSource);

                    // Unlike the step sync, ss is set to the window start rather than to a
                    // reading's time, so the request range runs from start to the end of the last
                    // reading in list order.
                    long ss = 0, ee = 0;
                    for (HeartRateBean bean : list){
                        long s = bean.getTime();
                        // Each reading takes a 10-minute slot that ends 1 ms early: a reading at
                        // 12:00 covers 12:00:00.000 to 12:09:59.999.
                        long e = s + 10*60*1000l - 1;
                        float rate = bean.getRate();
                        if (ss == 0){
                            ss = start;
                        }
                        ee = e;
                        DataPoint fitPoint = dataSet.createDataPoint().setTimeInterval( s, e, TimeUnit.MILLISECONDS);
                        fitPoint.getValue(Field.FIELD_BPM).setFloat(rate);
                        dataSet.add(fitPoint);
                    }

                    // Stays null when building throws; the exception is printed and the check
                    // below then skips the upload.
                    DataUpdateRequest rateRequest = null;
                    try {
                        rateRequest = new DataUpdateRequest.Builder()
                                .setDataSet(dataSet)
                                .setTimeInterval( ss, ee, TimeUnit.MILLISECONDS)
                                .build();
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                    // Only a request that was built is sent.
                    if (null != rateRequest){
                        Task<Void> task = Fitness.getHistoryClient(myApplication, account).updateData(rateRequest)
                                .addOnSuccessListener( new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        Logger.i(myApplication, tag, "syncStepToGoogleFit rate = onSuccess");
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        Logger.i(myApplication, tag, "syncStepToGoogleFit rate = onFailure" + e.getMessage());
                                    }
                                });

                        // Keeps the worker alive until Fit finishes; interrupts are printed and
                        // ignored.
                        while (!task.isComplete()) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Sends sleep records as one Fit session whose data set holds sleep-segment points. Each
     * record's stage timeline is expanded into back-to-back segments starting at its sleep-down
     * time.
     */
    public void syncSleepToGoogleFit(final int days){
        // Only sleep-segment write access is needed; without it the method returns before any
        // thread starts.
        FitnessOptions fitnessOptions = FitnessOptions.builder()
                .addDataType( DataType.TYPE_SLEEP_SEGMENT, FitnessOptions.ACCESS_WRITE)
                .build();

        boolean hasPermission = GoogleSignIn.hasPermissions(
                GoogleSignIn.getLastSignedInAccount(myApplication), fitnessOptions);
        if (!hasPermission){
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(myApplication);
                if (null == account){
                    return;
                }

                String todayStr = DateUtil.getTodayDate();
                // The window ends at the first millisecond after today, without the minus 1 ms
                // used by the step and heart-rate syncs.
                long       endT = DateUtil.getDate(todayStr) + 24*60*60*1000l;
                // start is endT minus days whole days; with days = 1 this is the first millisecond
                // of today.
                long     start = endT - days*24*60*60*1000l;

                if (null == sdd){
                    sdd = new SleepDataDao(myApplication);
                }
                // Records needing upload in the window; a null or empty list ends the thread.
                List<SleepDataBean> list = sdd.queryNeedUpload(start, endT);
                if (list != null && list.size() > 0){
                   // Any exception during parsing, point building, session building or sending is
                   // logged with its message and printed, which ends the sleep sync.
                   try {
                       // A single raw sleep-segment source shared by every record's points; each
                       // DataPoint below is built against it.
                       DataSource fitDataSource = new DataSource.Builder()
                               .setAppPackageName(myApplication)
                               .setDataType(DataType.TYPE_SLEEP_SEGMENT)
                               .setType(DataSource.TYPE_RAW)
                               .setStreamName("- sleep")
                               .build();

                       //数据集
                       DataSet dataSet = DataSet.create(fitDataSource);

                       // firstTime keeps the first record's sleep-down time and becomes the
                       // session start. endTime is shared across all records and ends up holding
                       // the end of the last segment built, which becomes the session end.
                       long firstTime = 0;
                       long endTime = 0;
                       for (SleepDataBean bean : list) {
                           // sleepType 1 selects the one-minute-per-character stage string in
                           // sleepLine. Any other value uses the oneSleLine JSON when span is 1,
                           // or a five-minute stage string otherwise.
                           int type = bean.getSleepType();
                           int accType = bean.getAccurateType();
                           int span = bean.getSpan();
                           String line = bean.getSleepLine();
                           String oneLine = bean.getOneSleLine();
                           // Segment cursor for this record; the JSON branch advances it directly,
                           // while the string branches copy it into startTT.
                           long startT = bean.getSleepDown();
                           // Zero means unset, so only the first record with a nonzero sleep-down
                           // time sets the session start.
                           if (firstTime == 0) {
                               firstTime = startT;
                           }
                           //设备的睡眠状态转换为Google Fit的睡眠类型
                           if (type == 1) {
                               // Run-length encodes the stage string: equal neighbouring
                               // characters merge into one run, and each run of cnt characters
                               // becomes one point of cnt minutes that starts where the previous
                               // one ended.
                               if (accType == 1) { //精准睡眠的，每个字符1分钟
                                   if (line != null && line.length() > 0) {
                                       int cnts = line.length();
                                       // "-1" marks that no run has started yet; it can never
                                       // equal a one-character string, so the first character
                                       // always opens a run.
                                       String index = "-1";
                                       int cnt = 0;
                                       // Start time of the run being counted; it moves forward by
                                       // the length of each segment that is emitted.
                                       long startTT = startT;
                                       for (int i = 0; i < cnts; i++) {
                                           String one = line.charAt(i) + "";
                                           // Every character but the last either extends the
                                           // current run or closes it; the last character always
                                           // flushes what remains.
                                           if (i != cnts - 1) {
                                               if (!index.equals("-1")) {
                                                   // Same stage as the run: extend it and move on
                                                   // without emitting.
                                                   if (one.equals(index)) {
                                                       cnt++;
                                                       continue;
                                                   } else {
                                                       // The stage changed, so the previous run is closed.
                                                       // For "0011" starting at 23:00, reaching index 2
                                                       // closes run "0" with cnt 2, giving 23:00 to 23:02.
                                                       endTime = startTT + cnt*60*1000;
                                                       int type_china = 1;
                                                       // Device characters map to Fit sleep-stage codes as
                                                       // 0 to 5 (deep), 1 to 4 (light), 2 and 3 to 6 (REM),
                                                       // 4 to 1 (awake), and anything else to 4 (light);
                                                       // the same table repeats for each flush in this
                                                       // branch.
                                                       switch (index) {
                                                           case "0":
                                                               type_china = 5;
                                                               break;
                                                           case "1":
                                                               type_china = 4;
                                                               break;
                                                           case "2":
                                                           case "3":
                                                               type_china = 6;
                                                               break;
                                                           case "4":
                                                               type_china = 1;
                                                               break;
                                                           default:
                                                               type_china = 4;
                                                               break;
                                                       }
                                                       DataPoint dp = DataPoint.builder(fitDataSource)
                                                               .setTimeInterval(startTT, endTime, TimeUnit.MILLISECONDS)
                                                               .setField(Field.FIELD_SLEEP_SEGMENT_TYPE, type_china)
                                                               .build();
                                                       // The next run starts exactly where this one ended,
                                                       // so the segments are contiguous.
                                                       startTT = endTime;
                                                       dataSet.add(dp);
                                                       // The new character opens a run of length 1.
                                                       index = one;
                                                       cnt = 1;
                                                   }
                                               } else {
                                                   // First character: open the first run without
                                                   // emitting anything.
                                                   index = one;
                                                   cnt = 1;
                                               }
                                           } else {
                                               // The last character continues the run, so it is
                                               // counted and the whole run is emitted. In "0011",
                                               // the final "1" makes cnt 2, giving 23:02 to 23:04
                                               // as stage 4.
                                               if (one.equals(index)) {
                                                   cnt++;
                                                   endTime = startTT + cnt*60*1000;
                                                   int type_china = 1;
                                                   switch (index) {
                                                       case "0":
                                                           type_china = 5;
                                                           break;
                                                       case "1":
                                                           type_china = 4;
                                                           break;
                                                       case "2":
                                                       case "3":
                                                           type_china = 6;
                                                           break;
                                                       case "4":
                                                           type_china = 1;
                                                           break;
                                                       default:
                                                           type_china = 4;
                                                           break;
                                                   }
                                                   DataPoint dp = DataPoint.builder(fitDataSource)
                                                           .setTimeInterval(startTT, endTime, TimeUnit.MILLISECONDS)
                                                           .setField(Field.FIELD_SLEEP_SEGMENT_TYPE, type_china)
                                                           .build();
                                                   startTT = endTime;
                                                   dataSet.add(dp);
                                               } else {
                                                   // The last character starts a new stage, so the
                                                   // pending run is emitted up to midT, then a separate
                                                   // one-minute segment is added for the final
                                                   // character. For "001" from 23:00, that gives 23:00
                                                   // to 23:02 as stage 5, then 23:02 to 23:03 as stage
                                                   // 4.
                                                   long midT = startTT + cnt*60*1000;
                                                   int type_china = 1;
                                                   switch (index) {
                                                       case "0":
                                                           type_china = 5;
                                                           break;
                                                       case "1":
                                                           type_china = 4;
                                                           break;
                                                       case "2":
                                                       case "3":
                                                           type_china = 6;
                                                           break;
                                                       case "4":
                                                           type_china = 1;
                                                           break;
                                                       default:
                                                           type_china = 4;
                                                           break;
                                                   }
                                                   DataPoint dp = DataPoint.builder(fitDataSource)
                                                           .setTimeInterval(startTT, midT, TimeUnit.MILLISECONDS)
                                                           .setField(Field.FIELD_SLEEP_SEGMENT_TYPE, type_china)
                                                           .build();
                                                   dataSet.add(dp);
                                                   // The final character always covers exactly one
                                                   // minute.
                                                   endTime = midT + 60*1000;
                                                   int type_last = 1;
                                                   switch (one) {
                                                       case "0":
                                                           type_last = 5;
                                                           break;
                                                       case "1":
                                                           type_last = 4;
                                                           break;
                                                       case "2":
                                                       case "3":
                                                           type_last = 6;
                                                           break;
                                                       case "4":
                                                           type_last = 1;
                                                           break;
                                                       default:
                                                           type_last = 4;
                                                           break;
                                                   }
                                                   DataPoint dpLast = DataPoint.builder(fitDataSource)
                                                           .setTimeInterval(midT, endTime, TimeUnit.MILLISECONDS)
                                                           .setField(Field.FIELD_SLEEP_SEGMENT_TYPE, type_last)
                                                           .build();
                                                   dataSet.add(dpLast);
                                                   startTT = endTime;
                                                   cnt = 1;
                                                   index = one;
                                               }
                                           }
                                       }
                                   }
                               } else { //每个字符1分钟
                                   // Same one-minute run-length walk as the accurate branch; only
                                   // the stage table differs, and 2 and 3 are not listed, so they
                                   // fall to the default light stage.
                                   if (line != null && line.length() > 0) {
                                       int cnts = line.length();
                                       String index = "-1";
                                       int cnt = 0;
                                       long startTT = startT;
                                       for (int i = 0; i < cnts; i++) {
                                           String one = line.charAt(i) + "";
                                           if (i != cnts - 1) {
                                               if (!index.equals("-1")) {
                                                   if (one.equals(index)) {
                                                       cnt++;
                                                       continue;
                                                   } else {
                                                       endTime = startTT + cnt*60*1000;
                                                       // Table here: 0 to 5, 1 to 4, 4 to 1, and everything
                                                       // else, including 2 and 3, to 4.
                                                       int type_china = 4;
                                                       switch (index) {
                                                           case "0":
                                                               type_china = 5;
                                                               break;
                                                           case "1":
                                                               type_china = 4;
                                                               break;
                                                           case "4":
                                                               type_china = 1;
                                                               break;
                                                           default:
                                                               type_china = 4;
                                                               break;
                                                       }
                                                       DataPoint dp = DataPoint.builder(fitDataSource)
                                                               .setTimeInterval(startTT, endTime, TimeUnit.MILLISECONDS)
                                                               .setField(Field.FIELD_SLEEP_SEGMENT_TYPE, type_china)
                                                               .build();
                                                       startTT = endTime;
                                                       dataSet.add(dp);
                                                       index = one;
                                                       cnt = 1;
                                                   }
                                               } else {
                                                   index = one;
                                                   cnt = 1;
                                               }
                                           } else {
                                               if (one.equals(index)) {
                                                   cnt++;
                                                   endTime = startTT + cnt*60*1000;
                                                   int type_china = 4;
                                                   switch (index) {
                                                       case "0":
                                                           type_china = 5;
                                                           break;
                                                       case "1":
                                                           type_china = 4;
                                                           break;
                                                       case "4":
                                                           type_china = 1;
                                                           break;
                                                       default:
                                                           type_china = 4;
                                                           break;
                                                   }
                                                   DataPoint dp = DataPoint.builder(fitDataSource)
                                                           .setTimeInterval(startTT, endTime, TimeUnit.MILLISECONDS)
                                                           .setField(Field.FIELD_SLEEP_SEGMENT_TYPE, type_china)
                                                           .build();
                                                   startTT = endTime;
                                                   dataSet.add(dp);
                                               } else {
                                                   long midT = startTT + cnt*60*1000;
                                                   int type_china = 4;
                                                   switch (index) {
                                                       case "0":
                                                           type_china = 5;
                                                           break;
                                                       case "1":
                                                           type_china = 4;
                                                           break;
                                                       case "4":
                                                           type_china = 1;
                                                           break;
                                                       default:
                                                           type_china = 4;
                                                           break;
                                                   }
                                                   DataPoint dp = DataPoint.builder(fitDataSource)
                                                           .setTimeInterval(startTT, midT, TimeUnit.MILLISECONDS)
                                                           .setField(Field.FIELD_SLEEP_SEGMENT_TYPE, type_china)
                                                           .build();
                                                   dataSet.add(dp);
                                                   // startTT is moved past the one-minute final
                                                   // character, so endTime set below equals the end of
                                                   // the last segment.
                                                   startTT = midT + 60*1000;
                                                   int type_last = 4;
                                                   switch (one) {
                                                       case "0":
                                                           type_last = 5;
                                                           break;
                                                       case "1":
                                                           type_last = 4;
                                                           break;
                                                       case "4":
                                                           type_last = 1;
                                                           break;
                                                       default:
                                                           type_last = 4;
                                                           break;
                                                   }
                                                   DataPoint dpLast = DataPoint.builder(fitDataSource)
                                                           .setTimeInterval(midT, startTT, TimeUnit.MILLISECONDS)
                                                           .setField(Field.FIELD_SLEEP_SEGMENT_TYPE, type_last)
                                                           .build();
                                                   dataSet.add(dpLast);
                                                   cnt = 1;
                                                   index = one;
                                               }
                                               // Runs only for the last character, after either
                                               // flush path, leaving endTime at the end of the
                                               // final segment for the session bounds.
                                               endTime = startTT;
                                           }
                                       }
                                   }
                               }
                           } else {
                               // When span is 1, the stages are read as a JSON list of typed
                               // durations from oneSleLine instead of from a character string.
                               if (span == 1) {
                                   Gson gson = new Gson();
                                   // A null oneSleLine makes Gson return null, which the check
                                   // below skips; malformed JSON throws and falls to the outer
                                   // catch, ending the whole sleep sync.
                                   List<SleepDurationInfo> sdis = gson.fromJson(oneLine, new TypeToken<List<SleepDurationInfo>>(){}.getType());
                                   if (sdis != null) {
                                       for (SleepDurationInfo sdi : sdis) {
                                           int stp = sdi.getType();
                                           // Each entry lasts its duration in minutes and starts
                                           // where the previous entry ended: durations 30 then 45
                                           // from 22:00 give 22:00 to 22:30 and 22:30 to 23:15.
                                           endTime = startT + sdi.getDuration()*60*1000;
                                           int type_china = 4;
                                           // Type table: 1, 4 and 5 map to Fit's awake code 1, 2
                                           // maps to light 4, 3 maps to deep 5, and anything else
                                           // maps to 4.
                                           switch (stp) {
                                               case 1: {
                                                   type_china = 1;
                                                   break;
                                               }
                                               case 2: {
                                                   type_china = 4;
                                                   break;
                                               }
                                               case 3: {
                                                   type_china = 5;
                                                   break;
                                               }
                                               case 4: {
                                                   type_china = 1;
                                                   break;
                                               }
                                               case 5: {
                                                   type_china = 1;
                                                   break;
                                               }
                                               default: {
                                                   type_china = 4;
                                                   break;
                                               }
                                           }
                                           DataPoint dp = DataPoint.builder(fitDataSource)
                                                   .setTimeInterval(startT, endTime, TimeUnit.MILLISECONDS)
                                                   .setField(Field.FIELD_SLEEP_SEGMENT_TYPE, type_china)
                                                   .build();
                                           dataSet.add(dp);
                                           // Moving the record's own cursor forward chains the
                                           // entries back to back.
                                           startT = endTime;
                                       }
                                   }
                               } else {  //每个字符5分钟
                                   // Same run-length walk, with each character worth five minutes
                                   // instead of one.
                                   if (line != null && line.length() > 0) {
                                       int cnts = line.length();
                                       String index = "-1";
                                       int cnt = 0;
                                       long startTT = startT;
                                       for (int i = 0; i < cnts; i++) {
                                           String one = line.charAt(i) + "";
                                           if (i != cnts - 1) {
                                               if (!index.equals("-1")) {
                                                   if (one.equals(index)) {
                                                       cnt++;
                                                       continue;
                                                   } else {
                                                       // A closed run lasts cnt times five minutes: a run
                                                       // "000" from 01:00 spans 01:00 to 01:15.
                                                       endTime = startTT + cnt*5*60*1000;
                                                       int type_china = 4;
                                                       switch (index) {
                                                           case "0":
                                                               type_china = 5;
                                                               break;
                                                           case "1":
                                                               type_china = 4;
                                                               break;
                                                           case "4":
                                                               type_china = 1;
                                                               break;
                                                           default:
                                                               type_china = 4;
                                                               break;
                                                       }
                                                       DataPoint dp = DataPoint.builder(fitDataSource)
                                                               .setTimeInterval(startTT, endTime, TimeUnit.MILLISECONDS)
                                                               .setField(Field.FIELD_SLEEP_SEGMENT_TYPE, type_china)
                                                               .build();
                                                       startTT = endTime;
                                                       dataSet.add(dp);
                                                       index = one;
                                                       cnt = 1;
                                                   }
                                               } else {
                                                   index = one;
                                                   cnt = 1;
                                               }
                                           } else {
                                               if (one.equals(index)) {
                                                   cnt++;
                                                   endTime = startTT + cnt*5*60*1000;
                                                   int type_china = 4;
                                                   switch (index) {
                                                       case "0":
                                                           type_china = 5;
                                                           break;
                                                       case "1":
                                                           type_china = 4;
                                                           break;
                                                       case "4":
                                                           type_china = 1;
                                                           break;
                                                       default:
                                                           type_china = 4;
                                                           break;
                                                   }
                                                   DataPoint dp = DataPoint.builder(fitDataSource)
                                                           .setTimeInterval(startTT, endTime, TimeUnit.MILLISECONDS)
                                                           .setField(Field.FIELD_SLEEP_SEGMENT_TYPE, type_china)
                                                           .build();
                                                   startTT = endTime;
                                                   dataSet.add(dp);
                                               } else {
                                                   long midT = startTT + cnt*5*60*1000;
                                                   int type_china = 4;
                                                   switch (index) {
                                                       case "0":
                                                           type_china = 5;
                                                           break;
                                                       case "1":
                                                           type_china = 4;
                                                           break;
                                                       case "4":
                                                           type_china = 1;
                                                           break;
                                                       default:
                                                           type_china = 4;
                                                           break;
                                                   }
                                                   DataPoint dp = DataPoint.builder(fitDataSource)
                                                           .setTimeInterval(startTT, midT, TimeUnit.MILLISECONDS)
                                                           .setField(Field.FIELD_SLEEP_SEGMENT_TYPE, type_china)
                                                           .build();
                                                   dataSet.add(dp);
                                                   // The final character covers one five-minute slot,
                                                   // and startTT now marks the end of the last segment.
                                                   startTT = midT + 5*60*1000;
                                                   int type_last = 4;
                                                   switch (one) {
                                                       case "0":
                                                           type_last = 5;
                                                           break;
                                                       case "1":
                                                           type_last = 4;
                                                           break;
                                                       case "4":
                                                           type_last = 1;
                                                           break;
                                                       default:
                                                           type_last = 4;
                                                           break;
                                                   }
                                                   DataPoint dpLast = DataPoint.builder(fitDataSource)
                                                           .setTimeInterval(midT, startTT, TimeUnit.MILLISECONDS)
                                                           .setField(Field.FIELD_SLEEP_SEGMENT_TYPE, type_last)
                                                           .build();
                                                   dataSet.add(dpLast);

                                                   cnt = 1;
                                                   index = one;
                                               }
                                               // Copies startTT into endTime after the last
                                               // character, for the session end.
                                               endTime = startTT;
                                           }
                                       }
                                   }
                               }
                           }
                       }

                       // The session spans from the first record's sleep-down time to the end of
                       // the last segment built for the last record in list order.
                       long t1 = firstTime;
                       long t2 = endTime;
                       Logger.i(myApplication, tag, "syncStepToGoogleFit sleep, firstTime = " + t1 +", endT = " + t2);
                       // A session with activity "sleep" bounded by t1 and t2; it carries every
                       // record's segments in one insert.
                       Session session = new Session.Builder()
                               .setStartTime(t1, TimeUnit.MILLISECONDS)
                               .setEndTime(t2, TimeUnit.MILLISECONDS)
                               .setActivity("sleep")
                               .build();

                       // One request carries the session and the whole data set, so all records in
                       // the window go to Fit together.
                       SessionInsertRequest insertRequest = new SessionInsertRequest.Builder()
                               .setSession(session)
                               .addDataSet(dataSet)
                               .build();

                       // The Sessions client is used rather than the History client because the
                       // segments are inserted as part of the session.
                       Task<Void> task = Fitness.getSessionsClient(myApplication, account)
                               .insertSession(insertRequest) .addOnSuccessListener( new OnSuccessListener<Void>() {
                                   @Override
                                   public void onSuccess(Void aVoid) {
                                       Logger.i(myApplication, tag, "syncStepToGoogleFit sleep = onSuccess ");
                                   }
                               })
                               .addOnFailureListener(new OnFailureListener() {
                                   @Override
                                   public void onFailure(Exception e) {
                                       Logger.i(myApplication, tag, "syncStepToGoogleFit sleep = onFailure " +e.getMessage());
                                   }
                               });

                       // Polls once a second, logging each wait, until the insert completes;
                       // interrupts are logged and the wait continues.
                       while (!task.isComplete()) {
                           try {
                               Logger.i(myApplication, tag, "syncStepToGoogleFit sleep wait");
                               Thread.sleep(1000);
                           } catch (InterruptedException e) {
                               Logger.i(myApplication, tag, "syncStepToGoogleFit sleep wait error " +e.getMessage());
                               e.printStackTrace();
                           }
                       }
                   } catch (Exception e){
                       // Catches failures from JSON parsing and from building the data set,
                       // session or request; nothing is retried.
                       Logger.i(myApplication, tag, "syncStepToGoogleFit sleep error = " +e.getMessage());
                       e.printStackTrace();
                   }
                }
            }
        }).start();
    }

}
