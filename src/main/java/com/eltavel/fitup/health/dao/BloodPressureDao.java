/*
 * Stores and reads blood pressure readings in a per-user SQLite table named bloodPressure. Rows
 * come from manual entries, home lists, device sync batches and half-hour device data, and the
 * class answers per-day, per-range and statistical queries. Every public method gets a database
 * from BpDaoManager through the shared helper, keeps it in the db field, does its work and then
 * calls close(), so composite operations such as saveOrUpdate simply chain other public methods.
 * Queries and writes are scoped to the current user from UserManager, except queryStatistics2 and
 * queryAvgByDate2, which take the user ID as an argument. Each row holds date and time as longs,
 * and time is what duplicate checks and replacements match on.
 */
package com.eltavel.fitup.health.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.model.BpTest;
import com.eltavel.fitup.health.db.BloodPressureHelper;
import com.eltavel.fitup.health.model.AvgBpBean;
import com.eltavel.fitup.health.model.BloodPressureBean;
import com.eltavel.fitup.health.model.BpStatisticsBean;
import com.eltavel.fitup.health.model.HomeBpBean;
import com.eltavel.fitup.utils.DateUtil;
import com.evmero.protocol.model.datas.HalfHourBpData;
import com.evmero.protocol.model.datas.TimeData;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureDao {

    /**
     * Reduced to the application context in the constructor; used for the helper and for every
     * user ID lookup.
     */
    private final Context context;
    /**
     * Reassigned at the start of each public method from BpDaoManager and only meant to be used
     * until that method calls close().
     */
    private SQLiteDatabase db;
    /**
     * One helper per DAO instance, created in the constructor; every database request and close
     * request passes it to BpDaoManager.getInstance.
     */
    private BloodPressureHelper helper;

    /**
     * Builds the helper immediately, so any method can be called right after construction without
     * further setup.
     */
    public BloodPressureDao(Context context) {
        this.context = context.getApplicationContext();
        initHelper();
    }

    /**
     * 保存数据
     */
    public void save(BloodPressureBean bpb) {
        // Inserts one row with userID followed by the bean's date, time and value columns; no
        // duplicate check is made here, so callers that need replace behaviour go through
        // saveOrUpdate.
        db = BpDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("userID", getUserID());
        setValue(bpb, cv);
        db.insert("bloodPressure", null, cv);
        close();
    }


    /**
     * Imports a device sync batch, inserting only readings whose userID and time are not already
     * stored, so re-syncing the same batch adds nothing; a null or empty list returns without
     * opening the database.
     */
    public void saveSyncBpDataList(List<BpTest> bpTests){
        if(bpTests != null && !bpTests.isEmpty()){
            db = BpDaoManager.getInstance(helper).getWritableDatabase();
            for(BpTest bpTest:bpTests){

                // The device year is stored as an offset from 2000, and minutes counts from
                // midnight; for example minutes = 605 gives hour 10 and minute 5, and these are
                // joined with the date into a text timestamp that DateUtil.getTime turns into the
                // stored time value.
                int year = bpTest.getYear() + 2000;
                int month = bpTest.getMonth();
                int day = bpTest.getDay();
                int minutes = bpTest.getMinutes();
                int hour = minutes/60;
                int minute = minutes%60;
                long time = DateUtil.getTime(year +"-"+ TimeData.getTwoStr(month)+"-"+TimeData.getTwoStr(day)+" "      + TimeData.getTwoStr(hour)+":"+ TimeData.getTwoStr(minute));


                // The duplicate check matches on userID and time only, not on date, so a reading
                // counts as present whenever any row for this user already has the same time.
                Cursor oldCursor = db.query("bloodPressure", new String[]{"_id","userID","date","time","lowPressure","highPressure","isManual","uploaded"},
                        "userID=? and time=?", new String[]{getUserID(),time+""}, null, null, null);

                // This cursor is closed at the end of each loop iteration, once the record has
                // been checked.
                if (!oldCursor.moveToFirst()) {
                    ContentValues cv = new ContentValues();
                    cv.put("userID", getUserID());
                    // The date column is derived from time through DateUtil.getDate, keeping the
                    // two columns consistent for imported rows; isManual 0 marks a non-manual
                    // reading, and uploaded 0 puts it in the queryNeedUpload set.
                    cv.put("date", DateUtil.getDate(time));
                    cv.put("time", time);
                    cv.put("lowPressure", bpTest.getLowBp());
                    cv.put("highPressure", bpTest.getHighBp());
                    cv.put("isManual", 0);
                    cv.put("uploaded", 0);
                    db.insert("bloodPressure", null, cv);
                }
                oldCursor.close();
            }
            // close runs once after the loop rather than per record, so the same handle serves
            // every query and insert in the batch.
            close();
        }
    }

    /**
     * Puts the key columns date and time, then delegates the value columns to setValue2; update
     * calls setValue2 alone because there date and time select the row instead of being written.
     */
    private void setValue(BloodPressureBean bpb, ContentValues cv) {
        cv.put("date", bpb.getDate());
        cv.put("time", bpb.getTime());
        setValue2(bpb, cv);
    }

    private void initHelper() {
        // Opens the file bloodPressure.db at schema version 2 with no cursor factory.
        helper = new BloodPressureHelper(context, "bloodPressure.db", null, 2);
    }

    /**
     * 保存数据
     */
    public void save2(List<HomeBpBean> hbbs) {
        db = BpDaoManager.getInstance(helper).getWritableDatabase();
        // Wrapping the loop in one transaction commits all inserts together instead of once per
        // row; an empty list commits nothing.
        db.beginTransaction();
        ContentValues cv;
        String userID = getUserID();
        for (HomeBpBean homeBpBean : hbbs) {
            cv = new ContentValues();
            cv.put("userID", userID);
            // getT() is in seconds and is multiplied by 1000 to give milliseconds, e.g. t = 1,700
            // becomes 1,700,000; the long literal keeps the product in long arithmetic, and the
            // date column is derived from the same millisecond value.
            cv.put("date", DateUtil.getDate(homeBpBean.getT() * 1000L));
            cv.put("time", homeBpBean.getT() * 1000L);
            cv.put("lowPressure", homeBpBean.getDiastolic());
            cv.put("highPressure", homeBpBean.getSystolic());
            // The boolean is stored as 1 or 0, which is what the isManual = "0" filter in
            // deleteBetweenDate2 compares against.
            cv.put("isManual", homeBpBean.isManual() ? 1 : 0);
            cv.put("uploaded", 0);
            db.insert("bloodPressure", null, cv);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        close();
    }

    /**
     * 修改数据
     */
    public void update(BloodPressureBean bpb) {
        db = BpDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues cv = new ContentValues();
        setValue2(bpb, cv);
        // The row is located by userID, date and time, so update cannot move a reading to another
        // date or time; if no row matches, nothing is written and no error is raised.
        db.update("bloodPressure", cv, "userID=? and date=? and time=?", new String[]{getUserID(), bpb.getDate() + "", bpb.getTime() + ""});
        close();
    }

    /**
     * Fills only the measurement and status columns; shared by setValue for inserts and by update,
     * where the key columns must stay unchanged.
     */
    private void setValue2(BloodPressureBean bpb, ContentValues cv) {
        cv.put("lowPressure", bpb.getLowPressure());
        cv.put("highPressure", bpb.getHighPressure());
        cv.put("isManual", bpb.getIsManual());
        cv.put("uploaded", bpb.getUploaded());
    }

    /**
     * 查询有数据的日期
     */
    public List<String> queryHasDataDate() {
        List<String> hasDataDateList = new ArrayList<>();
        db = BpDaoManager.getInstance(helper).getReadableDatabase();
        // distinct collapses several readings on one day into one entry, and order by date returns
        // the days in ascending order; each stored long is then turned into a display string by
        // DateUtil.toDate.
        String sql = "select distinct date as hasDataDate from bloodPressure where userID=? order by date";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(getUserID())});
        while (cursor.moveToNext()) {
            String date = DateUtil.toDate(cursor.getLong(cursor.getColumnIndex("hasDataDate")));
            hasDataDateList.add(date);
        }
        cursor.close();
        close();
        return hasDataDateList;
    }

    /**
     * Reports whether at least one reading with a positive systolic value lies in the inclusive
     * time range; it runs the same query as queryStatistics but only checks whether a first row
     * exists.
     */
    public boolean queryHasData(long beginTime, long endTime){
        db = BpDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select highPressure,lowPressure from bloodPressure " +
                "where userID=? and highPressure > ? and time between ? and ? " +
                "order by time desc";
        Cursor cursor = db.rawQuery(sql, new String[]{getUserID(), "0", beginTime + "", endTime + ""});
        boolean mHasData = cursor.moveToFirst();
        cursor.close();
        close();
        return mHasData;
    }

    public BpStatisticsBean queryStatistics(long beginTime, long endTime){
        db = BpDaoManager.getInstance(helper).getReadableDatabase();

        String sql = "select highPressure,lowPressure from bloodPressure " +
                "where userID=? and highPressure > ? and time between ? and ? " +
                "order by time desc";

        Cursor cursor = db.rawQuery(sql, new String[]{getUserID(),"0", beginTime + "", endTime + ""});
        // All trackers start at 0, so an empty range yields a bean whose max, min and average
        // values are all 0.
        int minLow =0,minHigh=0,maxLow=0,maxHigh=0,temp=0,lowTotal=0,highTotal=0;
        BpStatisticsBean bpStatisticsBean = new BpStatisticsBean();
        bpStatisticsBean.setTime(beginTime);
        while (cursor.moveToNext()) {
            int high = cursor.getInt(cursor.getColumnIndex("highPressure"));
            int low = cursor.getInt(cursor.getColumnIndex("lowPressure"));
            // The min pair is taken from the first row and replaced whenever a row has a lower
            // diastolic value, while the max pair follows the highest systolic value. For rows
            // (120,80), (130,70), (110,85), both min and max end as 130/70, and the averages are
            // 360/3 = 120 and 235/3 = 78.33, rounded to 78.
            if(minHigh ==0 || minLow >low){
                minHigh=high;
                minLow = low;
            }
            if(maxHigh <high){
                maxHigh=high;
                maxLow = low;
            }
            lowTotal+=low;
            highTotal+=high;
            temp++;
        }
        bpStatisticsBean.setMaxHigh(maxHigh);
        bpStatisticsBean.setMaxLow(maxLow);
        bpStatisticsBean.setMinHigh(minHigh);
        bpStatisticsBean.setMinLow(minLow);
        // temp counts matched rows; the guard avoids dividing by zero, and float division with
        // Math.round gives the nearest integer instead of truncating.
        if(temp > 0){
            bpStatisticsBean.setAvgHigh(Math.round((float)highTotal / (float)temp));
            bpStatisticsBean.setAvgLow(Math.round((float)lowTotal / (float)temp));
        } else {
            bpStatisticsBean.setAvgHigh(0);
            bpStatisticsBean.setAvgLow(0);
        }
        cursor.close();
        close();

        return bpStatisticsBean;
    }

    /**
     * Same computation as queryStatistics, except that the user ID comes from the caller instead
     * of UserManager, so it can summarise another stored user's readings.
     */
    public BpStatisticsBean queryStatistics2(long beginTime, long endTime, String userId){
        db = BpDaoManager.getInstance(helper).getReadableDatabase();

        String sql = "select highPressure,lowPressure from bloodPressure " +
                "where userID=? and highPressure > ? and time between ? and ? " +
                "order by time desc";

        Cursor cursor = db.rawQuery(sql, new String[]{userId,"0", beginTime + "", endTime + ""});
        int minLow =0,minHigh=0,maxLow=0,maxHigh=0,temp=0,lowTotal=0,highTotal=0;
        BpStatisticsBean bpStatisticsBean = new BpStatisticsBean();
        bpStatisticsBean.setTime(beginTime);
        while (cursor.moveToNext()) {
            int high = cursor.getInt(cursor.getColumnIndex("highPressure"));
            int low = cursor.getInt(cursor.getColumnIndex("lowPressure"));
            if(minHigh ==0 || minLow >low){
                minHigh=high;
                minLow = low;
            }
            if(maxHigh <high){
                maxHigh=high;
                maxLow = low;
            }
            lowTotal+=low;
            highTotal+=high;
            temp++;
        }
        bpStatisticsBean.setMaxHigh(maxHigh);
        bpStatisticsBean.setMaxLow(maxLow);
        bpStatisticsBean.setMinHigh(minHigh);
        bpStatisticsBean.setMinLow(minLow);
        if(temp > 0){
            bpStatisticsBean.setAvgHigh(Math.round((float)highTotal / (float)temp));
            bpStatisticsBean.setAvgLow(Math.round((float)lowTotal / (float)temp));
        } else {
            bpStatisticsBean.setAvgHigh(0);
            bpStatisticsBean.setAvgLow(0);
        }
        cursor.close();
        close();

        return bpStatisticsBean;
    }

    public AvgBpBean queryAvgByDate(long date) {
        db = BpDaoManager.getInstance(helper).getReadableDatabase();

        // An aggregate query without group by returns exactly one row, so moveToFirst succeeds
        // even when the day has no readings, in which case both averages are SQL NULL; date must
        // equal the stored date value exactly.
        String sql = "select avg(highPressure) as avgHigh,avg(lowPressure) " +
                "as avgLow from bloodPressure where userID=? and date=?";

        Cursor cursor = db.rawQuery(sql, new String[]{getUserID(), date + ""});
        if (cursor.moveToFirst()) {
            AvgBpBean avgBpBean = new AvgBpBean();
            avgBpBean.setDate(DateUtil.toDate(date));
            avgBpBean.setHighPressure(cursor.getInt(cursor.getColumnIndex("avgHigh")));
            avgBpBean.setLowPressure(cursor.getInt(cursor.getColumnIndex("avgLow")));
            cursor.close();
            close();
            return avgBpBean;
        }
        AvgBpBean avgBpBean = new AvgBpBean();
        avgBpBean.setDate(DateUtil.toDate(date));
        avgBpBean.setHighPressure(0);
        avgBpBean.setLowPressure(0);
        cursor.close();
        close();
        return avgBpBean;
    }


    /**
     * Same as queryAvgByDate, but it filters by the given user ID instead of the current user.
     */
    public AvgBpBean queryAvgByDate2(long date, String userId) {
        db = BpDaoManager.getInstance(helper).getReadableDatabase();

        String sql = "select avg(highPressure) as avgHigh,avg(lowPressure) " +
                "as avgLow from bloodPressure where userID=? and date=?";

        Cursor cursor = db.rawQuery(sql, new String[]{userId, date + ""});
        if (cursor.moveToFirst()) {
            AvgBpBean avgBpBean = new AvgBpBean();
            avgBpBean.setDate(DateUtil.toDate(date));
            avgBpBean.setHighPressure(cursor.getInt(cursor.getColumnIndex("avgHigh")));
            avgBpBean.setLowPressure(cursor.getInt(cursor.getColumnIndex("avgLow")));
            cursor.close();
            close();
            return avgBpBean;
        }
        AvgBpBean avgBpBean = new AvgBpBean();
        avgBpBean.setDate(DateUtil.toDate(date));
        avgBpBean.setHighPressure(0);
        avgBpBean.setLowPressure(0);
        cursor.close();
        close();
        return avgBpBean;
    }

    /**
     * Returns only the systolic average over all of the current user's readings whose date column
     * equals the argument.
     */
    public int getAvgHigh(long date) {
        db = BpDaoManager.getInstance(helper).getReadableDatabase();

        String sql = "select avg(highPressure) as avgHigh from bloodPressure where userID=? and date=?";
        Cursor cursor = db.rawQuery(sql, new String[]{getUserID(), date + ""});
        if (cursor.moveToFirst()) {
            int avgHigh = cursor.getInt(cursor.getColumnIndex("avgHigh"));
            cursor.close();
            close();
            return avgHigh;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }

    /**
     * Same as getAvgHigh, applied to the diastolic column.
     */
    public int getAvgLow(long date) {
        db = BpDaoManager.getInstance(helper).getReadableDatabase();

        String sql = "select avg(lowPressure) as avgLow from bloodPressure where userID=? and date=?";
        Cursor cursor = db.rawQuery(sql, new String[]{getUserID(), date + ""});
        if (cursor.moveToFirst()) {
            int avgLow = cursor.getInt(cursor.getColumnIndex("avgLow"));
            cursor.close();
            close();
            return avgLow;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }

    /**
     * Looks up one reading by user, date and time and returns null when none exists; unlike
     * setModel, it does not copy isManual onto the bean.
     */
    public BloodPressureBean queryByTime(long date, long time) {
        db = BpDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("bloodPressure", new String[]{"_id","userID","date","time","lowPressure","highPressure","isManual","uploaded"}, "userID=? and date=? and time=?", new String[]{getUserID(), date + "", time + ""}, null, null, null);
        if (cursor.moveToFirst()) {
            BloodPressureBean bpb = new BloodPressureBean();
            bpb.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            bpb.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            bpb.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            bpb.setLowPressure(cursor.getInt(cursor.getColumnIndex("lowPressure")));
            bpb.setHighPressure(cursor.getInt(cursor.getColumnIndex("highPressure")));
            bpb.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
            cursor.close();
            close();
            return bpb;
        } else {
            cursor.close();
            close();
            return null;
        }
    }

    /**
     * 查询数据是否存在
     */
    public boolean checkExist(long date, long time) {
        // Only whether a first row exists matters; the selected columns are never read.
        db = BpDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("bloodPressure", new String[]{"_id","userID","date","time","lowPressure","highPressure","isManual","uploaded"}, "userID=? and date=? and time=?", new String[]{getUserID(), date + "", time + ""}, null, null, null);
        if (cursor.moveToFirst()) {
            cursor.close();
            close();
            return true;
        } else {
            cursor.close();
            close();
            return false;
        }
    }

    //如果不存在,就新增血压数据
    //如果存在,就先删除,再更新血压数据
    public void saveOrUpdate(BloodPressureBean bpd) {
        // Replacement is a delete followed by an insert, each done through its own public method
        // that opens and closes the database, so the old row's _id is not kept and the steps do
        // not run as one transaction.
        long date = bpd.getDate();
        long time = bpd.getTime();
        if (checkExist(date, time)) {
            deleteByTime(date, time);
        }
        save(bpd);
    }

    //如果不存在,就新增血压数据
    //如果存在,就先删除,再更新血压数据
    public void saveOrUpdate2(List<HalfHourBpData> bps) {
        if (bps != null && bps.size() > 0) {
            db = BpDaoManager.getInstance(helper).getReadableDatabase();
            // Each half-hour reading replaces any stored row for this user at the same time: the
            // delete runs unconditionally before the insert, so sending the same data twice leaves
            // one row per time.
            for (HalfHourBpData bp : bps) {
                TimeData time1 = bp.getTime();
                // The timestamp string is built from the TimeData fields formatted with
                // TimeData.getTwoStr and then parsed by DateUtil.getTime into the value used both
                // for the delete and for the time column.
                long time = DateUtil.getTime(TimeData.getTwoStr(time1.year)
                        + "-" + TimeData.getTwoStr(time1.month)
                        + "-" + TimeData.getTwoStr(time1.day)
                        + " " + TimeData.getTwoStr(time1.hour)
                        + ":" + TimeData.getTwoStr(time1.minute));
                // The time value is concatenated into the statement text as a number, while the
                // user ID is bound as a parameter.
                String sqlDel = "delete from bloodPressure where userID= ? and time=" + time;
                db.execSQL(sqlDel, new Object[]{String.valueOf(getUserID())});

                ContentValues cv = new ContentValues();
                cv.put("userID", getUserID());
                // date comes from bp.getDate() rather than from the computed time, so the two
                // columns are filled from separate sources.
                cv.put("date", DateUtil.getDate(bp.getDate()));
                cv.put("time", time);
                cv.put("lowPressure", bp.getLowValue());
                cv.put("highPressure", bp.getHighValue());
                cv.put("isManual", 0);
                cv.put("uploaded", 0);
                db.insert("bloodPressure", null, cv);
            }
            close();
        }
    }

    /**
     * 查询指定日期数据(按时间排序)
     */
    public List<BloodPressureBean> queryByDate(long date) {
        List<BloodPressureBean> list = new ArrayList<>();
        db = BpDaoManager.getInstance(helper).getReadableDatabase();
        // Rows are sorted by time ascending, and each cursor row is copied into a new bean by
        // setModel.
        Cursor cursor = db.query("bloodPressure", new String[]{"_id","userID","date","time","lowPressure","highPressure","isManual","uploaded"}, "userID=? and date=?", new String[]{getUserID(), date + ""}, null, null, "time");
        while (cursor.moveToNext()) {
            BloodPressureBean bpb = new BloodPressureBean();
            setModel(cursor, bpb);
            list.add(bpb);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Copies every selected column except userID from the current cursor row; the cursor must be
     * positioned on a row and must include all seven columns, since getColumnIndex returns -1 for
     * a missing one.
     */
    private void setModel(Cursor cursor, BloodPressureBean bpb) {
        bpb.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
        bpb.setDate(cursor.getLong(cursor.getColumnIndex("date")));
        bpb.setTime(cursor.getLong(cursor.getColumnIndex("time")));
        bpb.setLowPressure(cursor.getInt(cursor.getColumnIndex("lowPressure")));
        bpb.setHighPressure(cursor.getInt(cursor.getColumnIndex("highPressure")));
        bpb.setIsManual(cursor.getInt(cursor.getColumnIndex("isManual")));
        bpb.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
    }

    /**
     * 查询全部数据
     */
    public List<BloodPressureBean> queryAll() {
        List<BloodPressureBean> list = new ArrayList<>();
        db = BpDaoManager.getInstance(helper).getReadableDatabase();
        // Returns all of the current user's readings, oldest time first.
        Cursor cursor = db.query("bloodPressure", new String[]{"_id","userID","date","time","lowPressure","highPressure","isManual","uploaded"}, "userID=?", new String[]{getUserID()}, null, null, "time");
        while (cursor.moveToNext()) {
            BloodPressureBean bpb = new BloodPressureBean();
            setModel(cursor, bpb);
            list.add(bpb);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * 查询指定时间段内未上传的数据
     */
    public List<BloodPressureBean> queryNeedUpload(long beginTime, long endTime) {
        List<BloodPressureBean> list = new ArrayList<>();
        db = BpDaoManager.getInstance(helper).getReadableDatabase();
        // Selects rows still marked uploaded = 0 within the inclusive time range, in time order;
        // nothing in this method changes their uploaded flag.
        Cursor cursor = db.query("bloodPressure", new String[]{"_id","userID","date","time","lowPressure","highPressure","isManual","uploaded"},
                "userID=? and time between ? and ? and uploaded=?", new String[]{getUserID(), beginTime + "", endTime + "", "0"}, null, null, "time");
        while (cursor.moveToNext()) {
            BloodPressureBean bpb = new BloodPressureBean();
            setModel(cursor, bpb);
            list.add(bpb);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * 查询指定时间段数据
     */
    public List<BloodPressureBean> queryBetweenTime(long beginTime, long endTime) {
        List<BloodPressureBean> list = new ArrayList<>();
        db = BpDaoManager.getInstance(helper).getReadableDatabase();
        // BETWEEN is inclusive at both ends, so readings exactly at beginTime or endTime are
        // returned.
        Cursor cursor = db.query("bloodPressure", new String[]{"_id","userID","date","time","lowPressure","highPressure","isManual","uploaded"}, "userID=? and time between ? and ?", new String[]{getUserID(), beginTime + "", endTime + ""}, null, null, "time");
        while (cursor.moveToNext()) {
            BloodPressureBean bpb = new BloodPressureBean();
            setModel(cursor, bpb);
            list.add(bpb);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * 查询指定日期数据
     */
    public List<BloodPressureBean> queryBetweenDate(long beginDate, long endDate) {
        List<BloodPressureBean> list = new ArrayList<>();
        db = BpDaoManager.getInstance(helper).getReadableDatabase();
        // Filters on the date column rather than time, so whole days from beginDate through
        // endDate are included, sorted by time.
        Cursor cursor = db.query("bloodPressure", new String[]{"_id","userID","date","time","lowPressure","highPressure","isManual","uploaded"}, "userID=? and date between ? and ?", new String[]{getUserID(), beginDate + "", endDate + ""}, null, null, "time");
        while (cursor.moveToNext()) {
            BloodPressureBean bpb = new BloodPressureBean();
            setModel(cursor, bpb);
            list.add(bpb);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * 删除指定时间的数据
     */
    public void deleteByTime(long date, long time) {
        db = BpDaoManager.getInstance(helper).getWritableDatabase();
        // Removes every row matching user, date and time; saveOrUpdate calls this before
        // re-inserting.
        db.delete("bloodPressure", "userID=? and date=? and time=?", new String[]{getUserID(), date + "", time + ""});
        close();
    }

    /**
     * 删除一天的数据
     */
    public void deleteByDate(long date) {
        db = BpDaoManager.getInstance(helper).getWritableDatabase();
        // Removes every reading of the current user whose date equals the argument.
        db.delete("bloodPressure", "userID=? and date=?", new String[]{getUserID(), date + ""});
        close();
    }

    /**
     * 删除全部数据
     */
    public void deleteAll() {
        db = BpDaoManager.getInstance(helper).getWritableDatabase();
        // Clears only the current user's rows; other users' rows in the same table remain.
        db.delete("bloodPressure", "userID=?", new String[]{getUserID()});
        close();
    }

    /**
     * 删除指定日期数据
     */
    public void deleteBetweenDate(long beginDate, long endDate) {
        db = BpDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("bloodPressure", "userID=? and date between ? and ?", new String[]{getUserID(), beginDate + "", endDate + ""});
        close();
    }

    /**
     * 删除指定日期数据 非手动录入
     */
    public void deleteBetweenDate2(long beginDate, long endDate) {
        db = BpDaoManager.getInstance(helper).getWritableDatabase();
        // Uses the same inclusive date range as deleteBetweenDate but keeps manually entered
        // readings, because only rows with isManual = 0 are deleted.
        db.delete("bloodPressure", "userID=? and date between ? and ? and isManual = ?", new String[]{getUserID(), beginDate + "", endDate + "", "0"});
        close();
    }

    /**
     * 关闭数据库
     */
    private void close() {
        // Closing is delegated to BpDaoManager for the same helper that supplied db, rather than
        // calling close on db directly.
        BpDaoManager.getInstance(helper).closeDatabase();
    }

    private String getUserID() {
        // Looked up on every call instead of cached, so each operation uses whatever ID
        // UserManager returns at that moment.
        return UserManager.getInstance(context).getUserID();
    }

}
