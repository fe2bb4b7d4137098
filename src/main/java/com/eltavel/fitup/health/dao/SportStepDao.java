/*
 * Stores and reads per-user step records in the SQLite table "sportStep", one row per time slot
 * with a millisecond "time", a day key "date", step, sport, target, calorie target, distance,
 * calorie, upload flag and span values. Each public method takes a database from StepDaoManager
 * for this DAO's helper, runs its statements filtered by the user id from UserManager (or by the
 * passed userID in the methods ending in 2), then calls close() to hand the database back to the
 * manager. Rows come in three ways: single beans (save, saveOrUpdate, update), server records
 * (save2, stored as already uploaded) and device half-hour records (saveOrUpdate2, stored as not
 * uploaded). The readers return single aggregates, streak statistics or lists of beans built by
 * setModel. The db field is overwritten at the start of every operation, so it only holds the
 * handle of the call in progress.
 */
package com.eltavel.fitup.health.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.db.SportStepHelper;
import com.eltavel.fitup.health.model.HomeStepBean;
import com.eltavel.fitup.health.model.SportStepBean;
import com.eltavel.fitup.health.model.StepCountBean;
import com.eltavel.fitup.health.model.StepTotal;
import com.eltavel.fitup.health.model.StepTotalInfo;
import com.eltavel.fitup.health.model.TodayStepInfoFromServiceBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.TimeData;
import com.renrilin.ukprotocollibary.util.SDKLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SportStepDao {

    private final Context context;
    /**
     * Handle of the operation in progress; each method reassigns it from StepDaoManager before
     * use.
     */
    private SQLiteDatabase db;
    /**
     * Built once by initHelper and passed to StepDaoManager.getInstance on every call, so all
     * methods of this instance share one database file.
     */
    private SportStepHelper helper;

    public SportStepDao(Context context) {
        // The application context is kept so the DAO holds no reference to a shorter-lived
        // Activity context.
        this.context = context.getApplicationContext();
        initHelper();
    }

    /**
     * Inserts a new row with no check for an existing row at the same date and time; saveOrUpdate
     * removes such a row first.
     */
    public void save(SportStepBean ssb) {
        db = StepDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues cvs = new ContentValues();
        cvs.put("userID", getUserID());
        Logger.d(context,"HomeFragment", "SportStepDao save()--" + ssb.toString());
        setValue(ssb, cvs);
        db.insert("sportStep", null, cvs);
        close();
    }

    /**
     * Copies every column except userID and _id, so callers must put userID themselves before
     * inserting.
     */
    private void setValue(SportStepBean ssb, ContentValues cvs) {
        cvs.put("date", ssb.getDate());
        cvs.put("time", ssb.getTime());
        cvs.put("step", ssb.getStep());
        cvs.put("sport", ssb.getSport());
        cvs.put("target", ssb.getTarget());
        cvs.put("targetKcal", ssb.getTargetKcal());
        cvs.put("distanceValue", ssb.getDistanceValue());
        cvs.put("calcValue", ssb.getCalcValue());
        cvs.put("uploaded", ssb.getUploaded());
        cvs.put("span", ssb.getSpan());
    }

    //APP保存 web数据
    public void save2(List<HomeStepBean> hsbs) {
        // The loop runs inside one transaction, so all inserts and updates for the server list are
        // committed together at setTransactionSuccessful and endTransaction.
        db = StepDaoManager.getInstance(helper).getWritableDatabase();
        db.beginTransaction();
        //只统计当天的数据
        long todayTimeLong = DateUtil.getDate(DateUtil.getTodayDate());
        // Running totals of the newly inserted records that fall on today; they are only filled
        // for rows that were not already stored.
        int stepS = 0;
        int kcalS = 0;
        int distaceS = 0;
        for (HomeStepBean hsb : hsbs) {
            Logger.d(context,"HomeFragment", "SportStepDao save2()--" + hsb.toString());
            ContentValues cvs = new ContentValues();
            // Server times are in seconds, e.g. t = 3600 gives 3600000 ms, which is the unit of
            // the stored time column.
            long webTimeLong = hsb.getT() * 1000L; //秒级别，转化为毫秒
            //查询是否已存在
            Cursor cursor = db.query("sportStep", new String[]{"_id", "userID", "date", "time", "step", "sport",
                            "target", "targetKcal", "distanceValue", "calcValue", "uploaded", "span"}, "userID=? and date=? and time=?",
                    new String[]{getUserID(), DateUtil.getDate(webTimeLong) + "", webTimeLong + ""}, null, null, null);
            if (cursor.moveToFirst()) {
                cursor.close();
                //如果已存在，设置上传状态为1，不做删除更新
                cvs.put("uploaded", 1);
                // Only the uploaded flag is written for an existing row, so local step, distance
                // and calorie values stay as they are.
                db.update("sportStep", cvs, "userID=? and date=? and time=?",
                        new String[]{getUserID(), DateUtil.getDate(webTimeLong) + "", webTimeLong + ""});
            } else {
                cursor.close();
                //如果不存在，设置上传状态为1，然后插入
                cvs.put("userID", getUserID());
                cvs.put("date", DateUtil.getDate(webTimeLong));
                cvs.put("time", webTimeLong);
                cvs.put("step", hsb.getStepValue());
                cvs.put("sport", hsb.getSportValue());
                cvs.put("target", hsb.getTarget());
                cvs.put("targetKcal", hsb.getTargetKcal());
                cvs.put("distanceValue", hsb.getDistanceValue());
                cvs.put("calcValue", hsb.getCalcValue());
                // Server rows are marked uploaded at once, so queryNeedUpload never returns them
                // for sending back.
                cvs.put("uploaded", 1);
                cvs.put("span", hsb.getSpan());
                db.insert("sportStep", null, cvs);
                //统计当天的数值
                if (webTimeLong > todayTimeLong) {
                    stepS += hsb.getStepValue();
                    kcalS += hsb.getCalcValue();
                    distaceS += hsb.getDistanceValue();
                }
                SDKLogger.i(true, "onTodayAdjust", "APP 保存 web 数据, step = " + hsb.getStepValue() + ", time = " + webTimeLong);
            }
        }
        // 保存当天的计算结果
        if (stepS != 0) {
            TodayStepInfoFromServiceBean infoFromServiceBean = new TodayStepInfoFromServiceBean(stepS, kcalS, distaceS, todayTimeLong);
            SpUtil.setDownloadStepInfo(MyApplication.getInstance(), infoFromServiceBean);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        close();
    }

    //查询一天数据聚合
    public StepCountBean getStepCountByDate(long theDate, int stepTarget) {
        // An aggregate query without GROUP BY yields one row even when nothing matches; the sums
        // are then NULL and read back as 0, so an empty day gives zeros and the caller's target.
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select sum(step) as stepSum ,sum(distanceValue) as distanceSum ,sum(calcValue) as calcSum" +
                ", sum(sport) as sportSum ,max(target) as stepTarget from sportStep where userID = ? and date=?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(getUserID()), theDate + ""});
        return getStepCountBean(theDate, stepTarget, c);
    }

    //查询一天数据聚合
    private StepCountBean getStepCountBean(long theDate, int stepTarget2, Cursor c) {
        StepCountBean scb;
        if (c.moveToFirst()) {
            scb = new StepCountBean();
            String date = DateUtil.toDate(theDate);
            int stepSum = c.getInt(c.getColumnIndex("stepSum"));
            float distanceSum = c.getFloat(c.getColumnIndex("distanceSum"));
            float calcSum = c.getFloat(c.getColumnIndex("calcSum"));
            int sportSum = c.getInt(c.getColumnIndex("sportSum"));
            int stepTarget = c.getInt(c.getColumnIndex("stepTarget"));
            // max(target) is 0 when the day's rows carry no target or there are no rows; e.g. a
            // stored 0 with stepTarget2 = 8000 gives a target of 8000.
            stepTarget = stepTarget > 0 ? stepTarget : stepTarget2;
            scb.setDate(date);
            scb.setStepSum(stepSum);
            scb.setDistanceSum(distanceSum);
            scb.setCalcSum(calcSum);
            scb.setSportSum(sportSum);
            scb.setTarget(stepTarget);
            c.close();
            close();
        } else {
            scb = new StepCountBean();
            scb.setDate(DateUtil.toDate(theDate));
            scb.setStepSum(0);
            scb.setDistanceSum(0);
            scb.setCalcSum(0);
            scb.setSportSum(0);
            scb.setTarget(stepTarget2);
            c.close();
            close();
        }
        return scb;
    }

    //查询一天数据聚合
    public StepCountBean getStepCountByDate2(long theDate, int stepTarget2, String userID) {
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select sum(step) as stepSum ,sum(distanceValue) as distanceSum ,sum(calcValue) as calcSum" +
                ", sum(sport) as sportSum ,max(target) as stepTarget from sportStep where userID = ? and date=?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(userID), theDate + ""});
        return getStepCountBean(theDate, stepTarget2, c);
    }

    /**
     * Because the aggregate always returns a row, a day with no data reads NULL as 0; the initial
     * 10000 stays only if moveToFirst fails.
     */
    public int getTarget(long date) {
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select max(target) as maxTarget from sportStep where userID = ? and date = ?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(getUserID()), date + ""});
        int target = 10000;
        if (c.moveToFirst()) {
            target = c.getInt(c.getColumnIndex("maxTarget"));
            c.close();
            close();
        } else {
            c.close();
            close();
        }
        return target;
    }

    /**
     * Same as getTarget but for the given userID.
     */
    public int getTarget2(long date, String userID) {
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select max(target) as maxTarget from sportStep where userID = ? and date = ?";
        Cursor c = db.rawQuery(sql, new String[]{userID, date + ""});
        int target = 10000;
        if (c.moveToFirst()) {
            target = c.getInt(c.getColumnIndex("maxTarget"));
            c.close();
            close();
        } else {
            c.close();
            close();
        }
        return target;
    }

    /**
     * Same pattern as getTarget over targetKcal, with 1000 as the value kept only when no row is
     * returned.
     */
    public int getTargetKcal(long date) {
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select max(targetKcal) as maxTargetKcal from sportStep where userID = ? and date = ?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(getUserID()), date + ""});
        int targetKcal = 1000;
        if (c.moveToFirst()) {
            targetKcal = c.getInt(c.getColumnIndex("maxTargetKcal"));
            c.close();
            close();
        } else {
            c.close();
            close();
        }
        return targetKcal;
    }

    /**
     * Sum of calorie values of one day for the current user; 0 when the day has no rows.
     */
    public float getKcalCount(long date) {
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select sum(calcValue) as calcSum from sportStep where userID = ? and  date = ? ";
        Cursor c = db.rawQuery(sql, new String[]{getUserID(), date + ""});
        float calcValue = 0;
        if (c.moveToFirst()) {
            calcValue = c.getFloat(c.getColumnIndex("calcSum"));
            c.close();
            close();
        } else {
            c.close();
            close();
        }
        return calcValue;
    }

    /**
     * Sum of calorie values over every stored day of the current user.
     */
    public float getKcalCount() {
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select sum(calcValue) as calcSum from sportStep where userID = ? ";
        Cursor c = db.rawQuery(sql, new String[]{getUserID()});
        float calcValue = 0;
        if (c.moveToFirst()) {
            calcValue = c.getFloat(c.getColumnIndex("calcSum"));
            c.close();
            close();
        } else {
            c.close();
            close();
        }
        return calcValue;
    }

    /**
     * Sum of distance values of one day; 0 when the day has no rows.
     */
    public float getDistanceCount(long date) {
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select sum(distanceValue) as distanceSum from sportStep where userID = ? and  date = ?";
        Cursor c = db.rawQuery(sql, new String[]{getUserID(), date + ""});
        float distance = 0;
        if (c.moveToFirst()) {
            distance = c.getFloat(c.getColumnIndex("distanceSum"));
            c.close();
            close();
        } else {
            c.close();
            close();
        }
        return distance;
    }

    /**
     * Sum of distance values over every stored day of the current user.
     */
    public float getDistanceCount() {
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select sum(distanceValue) as distanceSum from sportStep where userID = ? ";
        Cursor c = db.rawQuery(sql, new String[]{getUserID()});
        float distance = 0;
        if (c.moveToFirst()) {
            distance = c.getFloat(c.getColumnIndex("distanceSum"));
            c.close();
            close();
        } else {
            c.close();
            close();
        }
        return distance;
    }

    /**
     * Sum of steps of one day for the current user; 0 when the day has no rows.
     */
    public int getStepCount(long date) {
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select sum(step) as stepSum from sportStep where userID = ? and  date = ?";
        Cursor c = db.rawQuery(sql, new String[]{getUserID(), date + ""});
        int stepCount = 0;
        if (c.moveToFirst()) {
            stepCount = c.getInt(c.getColumnIndex("stepSum"));
            c.close();
            close();
        } else {
            c.close();
            close();
        }
        return stepCount;
    }

    /**
     * Same as getStepCount(long) for the given userID.
     */
    public int getStepCount2(long date, String userID) {
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select sum(step) as stepSum from sportStep where userID = ? and  date = ?";
        Cursor c = db.rawQuery(sql, new String[]{userID, date + ""});
        int stepCount = 0;
        if (c.moveToFirst()) {
            stepCount = c.getInt(c.getColumnIndex("stepSum"));
            c.close();
            close();
        } else {
            c.close();
            close();
        }
        return stepCount;
    }

    /**
     * Sum of steps over every stored row of the current user.
     */
    public int getStepCount() {
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select sum(step) as stepSum from sportStep where userID = ?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(getUserID())});
        int stepCount = 0;
        if (c.moveToFirst()) {
            stepCount = c.getInt(c.getColumnIndex("stepSum"));
            c.close();
            close();
        } else {
            c.close();
            close();
        }
        return stepCount;
    }

    /**
     * Counts steps only from rows whose distanceValue is exactly 0.
     */
    public int getOldStepCount() {
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select sum(step) as stepSum from sportStep where userID = ? and distanceValue = 0 ";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(getUserID())});
        int stepCount = 0;
        if (c.moveToFirst()) {
            stepCount = c.getInt(c.getColumnIndex("stepSum"));
            c.close();
            close();
        } else {
            c.close();
            close();
        }
        return stepCount;
    }

    /**
     * Returns 0 when the user has no rows, since min of no values is NULL and reads as 0;
     * getMaxStep relies on that 0 to start from today.
     */
    public long getMinDate() {
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select min(date) as minDate from sportStep where userID = ?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(getUserID())});
        long minData = 0;
        if (c.moveToFirst()) {
            minData = c.getLong(c.getColumnIndex("minDate"));
            c.close();
            close();
        } else {
            c.close();
            close();
        }
        return minData;
    }

    /**
     * Latest stored day key of the current user, or 0 when there are no rows.
     */
    public long getMaxDate() {
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select max(date) as maxDate from sportStep where userID = ?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(getUserID())});
        long maxDate = 0;
        if (c.moveToFirst()) {
            maxDate = c.getLong(c.getColumnIndex("maxDate"));
            c.close();
            close();
        } else {
            c.close();
            close();
        }
        return maxDate;
    }

    /**
     * Counts reached-target days over the distinct dates that have data, up to and including end,
     * in ascending order. A day below target resets the count to 0. The only exception is when the
     * day equals DateUtil.getDate(DateUtil.getTodayDate()); then the running count is
     * kept. Dates with no rows are not in the list, so they never reset the count.
     */
    public int getCurReachDay(long end, int sTarget) {
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        // Dates are read in ascending order so the streak count below follows time.
        String sql = "select distinct date as dDate from sportStep where userID = ? and date <= ? order by date";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(getUserID()), end + ""});
        List<Long> datas = new ArrayList<>();
        while (c.moveToNext()) {
            long dDate = c.getLong(c.getColumnIndex("dDate"));
            datas.add(dDate);
        }
        c.close();
        int reachFlag = 0;
        // Example: three data days reach, reach, then today below target gives 2; reach, a past
        // day below target, then reach gives 1.
        for (int i = 0; i < datas.size(); i++) {
            long date = datas.get(i);
            int stepSum = 0;
            int stepTarget = sTarget;
            // Runs one aggregate per listed date on the same open database; the outer cursor is
            // already closed, and close() is called once after the loop.
            Cursor c1 = db.rawQuery("select sum(step) as stepSum ,max(target) as stepTarget from sportStep where userID =? " +
                    " and date=?", new String[]{getUserID(), date + ""});
            if (c1.moveToFirst()) {
                stepSum = c1.getInt(c1.getColumnIndex("stepSum"));
                stepTarget = c1.getInt(c1.getColumnIndex("stepTarget"));
            }
            c1.close();
            // A day whose rows carry no target falls back to sTarget, as in getStepCountBean.
            stepTarget = stepTarget > 0 ? stepTarget : sTarget;
            if (stepSum < stepTarget) {
                if (date != DateUtil.getDate(DateUtil.getTodayDate())) {
                    reachFlag = 0;
                }
            } else {
                reachFlag++;
            }
        }
        close();
        return reachFlag;
    }

    /**
     * Unlike getCurReachDay, this walks every calendar day from the first stored date to today, so
     * days without rows count as 0 steps and break the streak when the target is above 0.
     */
    public StepTotal getMaxStep(int sTarget) {
        db = StepDaoManager.getInstance(helper).getReadableDatabase();

        long start = getMinDate();
        long end = DateUtil.getDate(DateUtil.getTodayDate());
        // With no rows getMinDate returns 0, and the range becomes today alone.
        start = start == 0 ? end : start;
        long day = 24 * 60 * 60 * 1000;// 一天
        // Rounding absorbs days of 23 or 25 hours; e.g. a span of 255600000 ms is 2.96 days and
        // rounds to 3, giving 4 dates with both ends included.
        int daySub = Integer.parseInt(String.valueOf(Math.round((end - start) / (double) day)));
        List<Long> dates = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        for (int i = 0; i <= daySub; i++) {
            // Each date is start moved forward by whole calendar days, so the values stay on
            // local midnight like the stored date values.
            dates.add(calendar.getTimeInMillis());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        List<StepTotalInfo> datas = new ArrayList<>();
        int maxStepCount = 0;
        int curReachDay = 0;
        int sumReachDay = 0;
        int maxReachDay = 0;
        for (int i = 0; i < dates.size(); i++) {
            int stepSum = 0;
            int stepTarget = sTarget;
            Cursor c = db.rawQuery("select sum(step) as stepSum , max(target) as stepTarget from sportStep where userID=? and  date=?",
                    new String[]{getUserID(), dates.get(i) + ""});
            if (c.moveToFirst()) {
                stepSum = c.getInt(c.getColumnIndex("stepSum"));
                stepTarget = c.getInt(c.getColumnIndex("stepTarget"));
            }
            c.close();
            // maxStepCount ends as the largest single-day sum in the range.
            maxStepCount = Math.max(maxStepCount, stepSum);
            stepTarget = stepTarget > 0 ? stepTarget : sTarget;
            // curReachDay ends as the streak that ends on today, sumReachDay counts all reached
            // days and maxReachDay the longest streak; e.g. reach, reach, miss, reach gives 1, 3
            // and 2.
            if (stepSum >= stepTarget) {
                curReachDay++;
                sumReachDay++;
                maxReachDay = Math.max(curReachDay, maxReachDay);
            } else {
                // Today is not exempt here, so a today below target sets the current streak to 0.
                curReachDay = 0;
            }
            StepTotalInfo stepTotalInfo = new StepTotalInfo();
            stepTotalInfo.setStepCount(stepSum);
            stepTotalInfo.setTarget(stepTarget);
            stepTotalInfo.setDate(dates.get(i));
            datas.add(stepTotalInfo);
        }

        StepTotal stepTotal = new StepTotal();
        stepTotal.setMaxStepCount(maxStepCount);
        stepTotal.setCurReachDay(curReachDay);
        stepTotal.setSumReachDay(sumReachDay);
        stepTotal.setMaxReachDay(maxReachDay);
        stepTotal.setDatas(datas);
        close();
        return stepTotal;
    }

    /**
     * Counts the day's rows that have steps and weights each as 0.5, matching the half-hour
     * records stored by saveOrUpdate2; e.g. 6 such rows give 3.0.
     */
    public float getStepTime(long date) {
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select  count(sport) as sportCount from sportStep where userID=? and step>0 and date=? ";
        Cursor c = db.rawQuery(sql, new String[]{getUserID(), date + ""});
        float stepTime = 0;
        if (c.moveToFirst()) {
            int sportCount = c.getInt(c.getColumnIndex("sportCount"));
            stepTime = (float) 0.5 * sportCount;
            c.close();
            close();
        } else {
            c.close();
            close();
        }
        return stepTime;
    }

    /**
     * Distinct days with data, newest first, formatted by DateUtil.toDate.
     */
    public List<String> queryHasDataDate() {
        List<String> dates = new ArrayList<>();
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        Cursor c = db.rawQuery("select distinct date as hasDataDate from sportStep where userID=? order by date desc", new String[]{getUserID()});
        while (c.moveToNext()) {
            long date = c.getLong(c.getColumnIndex("hasDataDate"));
            String dateStr = DateUtil.toDate(date);
            dates.add(dateStr);
        }
        c.close();
        close();
        return dates;
    }

    /**
     * Returns null when no row matches; if several rows share the date and time, only the first is
     * read.
     */
    public SportStepBean queryByTime(long date, long time) {
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        Cursor c = db.query("sportStep", new String[]{"_id", "userID", "date", "time", "step", "sport",
                        "target", "targetKcal", "distanceValue", "calcValue", "uploaded", "span"}, "userID=? and date=? and time=?",
                new String[]{getUserID(), date + "", time + ""}, null, null, "time");
        SportStepBean ssb = null;
        if (c.moveToFirst()) {
            ssb = new SportStepBean();
            setModel(c, ssb);
            c.close();
            close();
        } else {
            c.close();
            close();
        }
        return ssb;
    }

    /**
     * Reads the row the cursor is on, so callers position it first; userID is not copied into the
     * bean.
     */
    private void setModel(Cursor c, SportStepBean ssb) {
        ssb.set_id(c.getInt(c.getColumnIndex("_id")));
        ssb.setDate(c.getLong(c.getColumnIndex("date")));
        ssb.setTime(c.getLong(c.getColumnIndex("time")));
        ssb.setStep(c.getInt(c.getColumnIndex("step")));
        ssb.setSport(c.getInt(c.getColumnIndex("sport")));
        ssb.setTarget(c.getInt(c.getColumnIndex("target")));
        ssb.setTargetKcal(c.getInt(c.getColumnIndex("targetKcal")));
        ssb.setDistanceValue(c.getFloat(c.getColumnIndex("distanceValue")));
        ssb.setCalcValue(c.getFloat(c.getColumnIndex("calcValue")));
        ssb.setUploaded(c.getInt(c.getColumnIndex("uploaded")));
        ssb.setSpan(c.getInt(c.getColumnIndex("span")));
    }

    /**
     * True when at least one row of the current user has this date and time.
     */
    public boolean checkExist(long date, long time) {
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        Cursor c = db.query("sportStep", new String[]{"_id", "userID", "date", "time", "step", "sport",
                        "target", "targetKcal", "distanceValue", "calcValue", "uploaded", "span"}, "userID=? and date=? and time=?",
                new String[]{getUserID(), date + "", time + ""}, null, null, "time");
        if (c.moveToFirst()) {
            c.close();
            close();
            return true;
        } else {
            c.close();
            close();
            return false;
        }
    }

    /**
     * All rows of one day ordered by time ascending; an empty list when none.
     */
    public List<SportStepBean> queryByDate(long date) {
        List<SportStepBean> datas = new ArrayList<>();
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        Cursor c = db.query("sportStep", new String[]{"_id", "userID", "date", "time", "step", "sport",
                        "target", "targetKcal", "distanceValue", "calcValue", "uploaded", "span"}, "userID=? and date=?",
                new String[]{getUserID(), date + ""}, null, null, "time");

        while (c.moveToNext()) {
            SportStepBean ssb = new SportStepBean();
            setModel(c, ssb);
            datas.add(ssb);
        }
        c.close();
        close();
        return datas;
    }

    /**
     * Same as queryByDate for the given userID.
     */
    public List<SportStepBean> queryByDate2(long date, String userID) {
        List<SportStepBean> datas = new ArrayList<>();
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        Cursor c = db.query("sportStep", new String[]{"_id", "userID", "date", "time", "step", "sport",
                        "target", "targetKcal", "distanceValue", "calcValue", "uploaded", "span"}, "userID=? and date=?",
                new String[]{userID, date + ""}, null, null, "time");

        while (c.moveToNext()) {
            SportStepBean ssb = new SportStepBean();
            setModel(c, ssb);
            datas.add(ssb);
        }
        c.close();
        close();
        return datas;
    }

    /**
     * Same rows as queryByDate in descending time order.
     */
    public List<SportStepBean> queryByDateDesc(long date) {
        List<SportStepBean> datas = new ArrayList<>();
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        Cursor c = db.query("sportStep", new String[]{"_id", "userID", "date", "time", "step", "sport",
                        "target", "targetKcal", "distanceValue", "calcValue", "uploaded", "span"}, "userID=? and date=?",
                new String[]{getUserID(), date + ""}, null, null, "time desc");
        while (c.moveToNext()) {
            SportStepBean ssb = new SportStepBean();
            setModel(c, ssb);
            datas.add(ssb);
        }
        c.close();
        close();
        return datas;
    }

    /**
     * Smallest span stored for the day; 0 when the day has no rows.
     */
    public int querySpanByDate(long date) {
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        Cursor c = db.rawQuery("select min(span) as minSpan from sportStep where userID=? and date=?",
                new String[]{getUserID(), date + ""});
        int span = 0;
        if (c.moveToFirst()) {
            span = c.getInt(c.getColumnIndex("minSpan"));
            c.close();
            close();
        } else {
            c.close();
            close();
        }
        return span;
    }

    /**
     * Same as querySpanByDate for the given userID.
     */
    public int querySpanByDate2(long date, String userID) {
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        Cursor c = db.rawQuery("select min(span) as minSpan from sportStep where userID=? and date=?",
                new String[]{userID, date + ""});
        int span = 0;
        if (c.moveToFirst()) {
            span = c.getInt(c.getColumnIndex("minSpan"));
            c.close();
            close();
        } else {
            c.close();
            close();
        }
        return span;
    }

    /**
     * Every row of the current user ordered by date, then time.
     */
    public List<SportStepBean> queryAll() {
        List<SportStepBean> datas = new ArrayList<>();
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        Cursor c = db.query("sportStep", new String[]{"_id", "userID", "date", "time", "step", "sport",
                        "target", "targetKcal", "distanceValue", "calcValue", "uploaded", "span"}, "userID=?",
                new String[]{getUserID()}, null, null, "date,time");

        while (c.moveToNext()) {
            SportStepBean ssb = new SportStepBean();
            setModel(c, ssb);
            datas.add(ssb);
        }
        c.close();
        close();
        return datas;
    }

    /**
     * Rows with uploaded = 0 whose time lies in the range; BETWEEN includes both ends. Rows from
     * saveOrUpdate2 qualify, rows from save2 do not.
     */
    public List<SportStepBean> queryNeedUpload(long beginTime, long endTime) {
        List<SportStepBean> datas = new ArrayList<>();
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        Cursor c = db.query("sportStep", new String[]{"_id", "userID", "date", "time", "step", "sport",
                        "target", "targetKcal", "distanceValue", "calcValue", "uploaded", "span"}, "userID=? and time between ? and ? and uploaded=? ",
                new String[]{getUserID(), beginTime + "", endTime + "", "0"}, null, null, "date,time");

        while (c.moveToNext()) {
            SportStepBean ssb = new SportStepBean();
            setModel(c, ssb);
            datas.add(ssb);
        }
        c.close();
        close();
        return datas;
    }

    /**
     * Rows whose day key lies between the bounds, both included, ordered by date then time.
     */
    public List<SportStepBean> queryBetweenDate(long beginTime, long endTime) {
        List<SportStepBean> datas = new ArrayList<>();
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        Cursor c = db.query("sportStep", new String[]{"_id", "userID", "date", "time", "step", "sport",
                        "target", "targetKcal", "distanceValue", "calcValue", "uploaded", "span"}, "userID=? and date between ? and ?",
                new String[]{getUserID(), beginTime + "", endTime + ""}, null, null, "date,time");

        while (c.moveToNext()) {
            SportStepBean ssb = new SportStepBean();
            setModel(c, ssb);
            datas.add(ssb);
        }
        c.close();
        close();
        return datas;
    }

    /**
     * Replaces a row at the same date and time by deleting it and inserting again; checkExist,
     * deleteByTime and save each obtain and close the database themselves.
     */
    public void saveOrUpdate(SportStepBean ssb) {
        if (checkExist(ssb.getDate(), ssb.getTime())) {
            deleteByTime(ssb.getDate(), ssb.getTime());
        }
        save(ssb);
    }

    //保存数据
    public void saveOrUpdate2(int flag, List<HalfHourSportData> sss, int target, int targetSpo, int span) {
        if (sss != null && sss.size() > 0 ) {

            SDKLogger.i(true, "onTodayAdjust", "APP 保存步数 thread name =  " + Thread.currentThread().getName() + ", data size = " + sss.size());

            // Records are keyed by minute so that several records for the same slot are summed
            // into one before storing.
            Map<String, HalfHourSportData> halfHourSportDataMap = new HashMap<>();
            //合并同一时间点的数据
            for (HalfHourSportData hhs : sss) {
                TimeData td = hhs.getTime();
                // The key joins year, month, day, hour and minute through TimeData.getTwoStr, so
                // records in the same minute share a key regardless of seconds.
                String strTime= TimeData.getTwoStr(td.year) + "-" + TimeData.getTwoStr(td.month)+"-"+TimeData.getTwoStr(td.day)+" "
                        + TimeData.getTwoStr(td.hour)+":"+TimeData.getTwoStr(td.minute);
                HalfHourSportData mHalfHourSportData = halfHourSportDataMap.get(strTime);
                if (mHalfHourSportData == null) {
                    halfHourSportDataMap.put(strTime, hhs);
                } else {
                    // The first record seen for a key is changed in place, so that object from the
                    // caller's list ends up holding the summed values.
                    mHalfHourSportData.setStepValue(mHalfHourSportData.getStepValue() + hhs.getStepValue());
                    mHalfHourSportData.setSportValue(mHalfHourSportData.getSportValue() + hhs.getSportValue());
                    mHalfHourSportData.setDisValue(mHalfHourSportData.getDisValue() + hhs.getDisValue());
                    mHalfHourSportData.setCalValue(mHalfHourSportData.getCalValue() + hhs.getCalValue());
                }
            }
            List<HalfHourSportData> halfHourSportDataList = new ArrayList<>();
            Set<String> times = halfHourSportDataMap.keySet();
            // HashMap iteration order is unspecified, so rows are written in no particular order;
            // the readers sort by time.
            for (String str : times) {
                halfHourSportDataList.add(halfHourSportDataMap.get(str));
            }

            db = StepDaoManager.getInstance(helper).getWritableDatabase();
            //批量保存，先删除后增加
            for (HalfHourSportData sportData : halfHourSportDataList) {
                // The zero-step check runs before the delete, so a slot that merges to 0 steps
                // leaves any row already stored at that time untouched.
                if (sportData.getStepValue() == 0) {
                    //大于0步数才存储
                    continue;
                }
                Logger.d(context,"HomeFragment", "SportStepDao saveOrUpdate2()--" + sportData.toString());
                TimeData td = sportData.getTime();
                String strTime= TimeData.getTwoStr(td.year) + "-" + TimeData.getTwoStr(td.month)+"-"+TimeData.getTwoStr(td.day)+" "
                        + TimeData.getTwoStr(td.hour)+":"+TimeData.getTwoStr(td.minute);
                // The stored time is parsed back from the minute string, while the date column
                // comes from sportData.getDate().
                long timeLong = DateUtil.getTime(strTime);
                String sql = "delete from sportStep where userID = ? and time=?";
                // The delete matches user and time only, so an older row at the same instant is
                // replaced whatever its date value.
                db.execSQL(sql, new Object[]{String.valueOf(getUserID()), timeLong});
                ContentValues cvs = new ContentValues();
                cvs.put("userID", getUserID());
                cvs.put("date", DateUtil.getDate(sportData.getDate()));
                cvs.put("time", timeLong);
                cvs.put("step", sportData.getStepValue());
                cvs.put("sport", sportData.getSportValue());
                cvs.put("target", target);
                cvs.put("targetKcal", targetSpo);
                double disValue, calValue;
                disValue = sportData.getDisValue();
                calValue = sportData.getCalValue();
                cvs.put("distanceValue", disValue);
                cvs.put("calcValue", calValue);
                cvs.put("span", span);
                // Marked not uploaded so queryNeedUpload picks the row up.
                cvs.put("uploaded", 0);
                SDKLogger.i(true, "onTodayAdjust", "APP 保存步数 step = " + sportData.getStepValue() + ", time = " + strTime);
                db.insert("sportStep", null, cvs);
            }
            close();
        }
    }

    /**
     * userID, date and time form the match key and are not changed; when no row matches, nothing
     * is written.
     */
    public void update(SportStepBean ssb) {
        Logger.d(context,"HomeFragment", "SportStepDao update()");
        db = StepDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues cvs = new ContentValues();
        cvs.put("step", ssb.getStep());
        cvs.put("sport", ssb.getSport());
        cvs.put("target", ssb.getTarget());
        cvs.put("targetKcal", ssb.getTargetKcal());
        cvs.put("distanceValue", ssb.getDistanceValue());
        cvs.put("calcValue", ssb.getCalcValue());
        cvs.put("uploaded", ssb.getUploaded());
        cvs.put("span", ssb.getSpan());
        db.update("sportStep", cvs, "userID=? and date=? and time=?", new String[]{getUserID(), ssb.getDate() + "", ssb.getTime() + ""});
        close();
    }

    /**
     * Sets the target on every row of the day, which is what the max(target) readers then report.
     */
    public void updateTarget(long date, int target) {
        db = StepDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues cvs = new ContentValues();
        cvs.put("target", target);
        db.update("sportStep", cvs, "userID=? and date=?", new String[]{getUserID(), date + ""});
        close();
    }

    /**
     * Sets the calorie target on every row of the day, read back by getTargetKcal.
     */
    public void updateTargetKcal(long date, int targetKcal) {
        db = StepDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues cvs = new ContentValues();
        cvs.put("targetKcal", targetKcal);
        db.update("sportStep", cvs, "userID=? and date=?", new String[]{getUserID(), date + ""});
        close();
    }

    /**
     * Removes every row of the current user for that day key.
     */
    public void deleteByDate(long date) {
        db = StepDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("sportStep", "userID=? and date=?", new String[]{getUserID(), date + ""});
        close();
    }

    /**
     * Both bounds are included, as in queryBetweenDate.
     */
    public void deleteBetweenDate(long beginDate, long endDate) {
        Logger.d(context, "HomeFragment", "SportStepDao deleteBetweenDate() begin=" + beginDate + "\tend=" + endDate);
        db = StepDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("sportStep", "userID=? and date between ? and ?", new String[]{getUserID(), beginDate + "", endDate + ""});
        close();
    }

    public void deleteByTime(long date, long time) {
        db = StepDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("sportStep", "userID=? and date=? and time=?", new String[]{getUserID(), date + "", time + ""});
        close();
    }

    /**
     * Deletes only the current user's rows; other users' rows in the same table stay.
     */
    public void deleteAll() {
        db = StepDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("sportStep", "userID=?", new String[]{getUserID()});
        close();
    }

    /**
     * Public and called by the constructor; calling it again replaces the helper used by later
     * calls.
     */
    public void initHelper() {
        helper = new SportStepHelper(context, "sportStep.db", null, 4);
    }

    /**
     * Every public method ends with this call, handing the database back to StepDaoManager.
     */
    private void close() {
        StepDaoManager.getInstance(helper).closeDatabase();
    }

    /**
     * Read on each call, so rows follow whichever user UserManager reports at that moment.
     */
    private String getUserID() {
        return UserManager.getInstance(context).getUserID();
    }
}
