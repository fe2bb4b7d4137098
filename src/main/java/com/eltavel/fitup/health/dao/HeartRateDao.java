/*
 * Stores and reads heart-rate samples in the heartRate table of a local SQLite database, one row
 * per user, date value and millisecond time. Most public methods open the database through
 * RateDaoManager with this object's helper, run one query, insert, update or delete scoped to a
 * user ID, close the cursor and then call close(). Read methods map rows into HeartRateBean or
 * summarise the rate column into statistics beans. Write methods take beans or device protocol
 * records, turn their timestamps into date and time columns, and insert the rows. The db field is
 * shared between calls, and saveOrUpdate5 writes through whatever database its caller last opened.
 */
package com.eltavel.fitup.health.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.db.HeartRateHelper;
import com.eltavel.fitup.health.model.AvgRateBean;
import com.eltavel.fitup.health.model.HeartRateBean;
import com.eltavel.fitup.health.model.HomeRateBean;
import com.eltavel.fitup.health.model.HrStatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.evmero.protocol.model.datas.HalfHourRateData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginData3;
import com.evmero.protocol.model.datas.TimeData;

import java.util.ArrayList;
import java.util.List;

public class HeartRateDao {

    /**
     * Holds the application context, which is used to build the helper and to look up the current
     * user ID through UserManager.
     */
    private final Context context;
    /**
     * Built once in the constructor and passed to RateDaoManager.getInstance on every open and
     * close, so all access goes through the manager tied to this helper.
     */
    private HeartRateHelper helper;
    /**
     * Each opening method overwrites this field. saveOrUpdate5 reads it without opening, so it
     * depends on its caller having just assigned it.
     */
    private SQLiteDatabase db;

    public HeartRateDao(Context context) {
        // The constructor keeps the application-wide context rather than the caller's, because the
        // context is stored in a field for the life of this object.
        this.context = context.getApplicationContext();
        initHelper();
    }

    /**
     * Applies caller-built column values to the current user's row that matches both date and
     * time. The date and time are passed as strings and bound directly as selection arguments.
     */
    public void updateDateAndTime(ContentValues values, String date, String time) {
        // Any exception from opening or updating is caught and dropped, so the caller gets no sign
        // of failure. close() still runs after the block.
        try {
            db = RateDaoManager.getInstance(helper).getWritableDatabase();
            if (db != null)
                db.update("heartRate", values, "userID = ? and date = ? and time = ?", new String[]{getUserID(), date, time});
        } catch (Exception e) {
        }
        close();
    }

    /**
     * Returns the current user's row at exactly this date and time, or null when none matches. If
     * several rows match, only the first one the cursor returns is used.
     */
    public HeartRateBean queryByTime(long date, long time) {
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("heartRate", new String[]{"_id", "userID", "date", "time", "rate", "uploaded"},
                "userID = ? and date = ? and time = ?", new String[]{getUserID(), date + "", time + ""}, null, null, null);
        // The cursor and the database are closed on both the found and the not-found path, before
        // returning.
        if (cursor.moveToFirst()) {
            HeartRateBean hrb = new HeartRateBean();
            setModel(cursor, hrb);
            cursor.close();
            close();
            return hrb;
        }
        cursor.close();
        close();
        return null;
    }

    /**
     * Copies _id, date, time, rate and uploaded into the bean. The userID column is selected by
     * callers but is not copied.
     */
    private void setModel(Cursor cursor, HeartRateBean hrb) {
        hrb.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
        hrb.setDate(cursor.getLong(cursor.getColumnIndex("date")));
        hrb.setTime(cursor.getLong(cursor.getColumnIndex("time")));
        hrb.setRate(cursor.getInt(cursor.getColumnIndex("rate")));
        hrb.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
    }

    /**
     * Uses the same query as queryByTime but only reports whether a row exists. It opens and
     * closes the database on its own.
     */
    private boolean checkExist(long date, long time) {
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("heartRate", new String[]{"_id", "userID", "date", "time", "rate", "uploaded"},
                "userID = ? and date = ? and time = ?", new String[]{getUserID(), date + "", time + ""}, null, null, null);
        if (cursor.moveToFirst()) {
            cursor.close();
            close();
            return true;
        }
        cursor.close();
        close();
        return false;
    }

    private void initHelper() {
        // Database file name and schema version 2 are handed to HeartRateHelper. The null argument
        // means no custom cursor factory is supplied.
        helper = new HeartRateHelper(context, "heartRate.db", null, 2);
    }

    /**
     * Lists the current user's rows whose date column equals the given value, sorted by time
     * ascending. Returns an empty list when nothing matches.
     */
    public List<HeartRateBean> queryByDate(long date) {
        List<HeartRateBean> list = new ArrayList<>();
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("heartRate", new String[]{"_id", "userID", "date", "time", "rate", "uploaded"},
                "userID = ? and date = ? ", new String[]{getUserID(), date + ""}, null, null, "time");
        while (cursor.moveToNext()) {
            HeartRateBean hrb = new HeartRateBean();
            setModel(cursor, hrb);
            list.add(hrb);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Averages the positive rates for the current user over a one-day window on the time column.
     * The window runs from date to date + 86,400,000 ms, and BETWEEN includes both ends. Example:
     * with date = 1,000 the upper bound is 86,401,000.
     */
    public int getAvgRate(long date) {
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select avg(rate) as avgRate from heartRate where rate > ? and  userID = ? and time between ? and ?", new String[]{"0", getUserID(), date + "", date + 24 * 60 * 60 * 1000 + ""});
        // An aggregate with no GROUP BY yields one row even when nothing matches; in that case
        // avgRate holds NULL.
        if (cursor.moveToFirst()) {
            // Reading the average with getInt drops the fraction, so an average of 72.8 comes back
            // as 72. queryAvgByDate reads the same value as a float instead.
            int avgRate = cursor.getInt(cursor.getColumnIndex("avgRate"));
            cursor.close();
            close();
            return avgRate;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Highest positive rate in the same one-day time window used by getAvgRate.
     */
    public int getMaxRate(long date) {
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select max(rate) as maxRate from heartRate where rate > ? and userID = ? and time between ? and ? ", new String[]{"0", getUserID(), date + "", date + 24 * 60 * 60 * 1000 + ""});
        if (cursor.moveToFirst()) {
            int maxRate = cursor.getInt(cursor.getColumnIndex("maxRate"));
            cursor.close();
            close();
            return maxRate;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Lowest positive rate in the one-day time window. The rate > 0 filter keeps zero readings
     * from becoming the minimum.
     */
    public int getMinRate(long date) {
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select min(rate) as minRate from heartRate where rate > ? and  userID = ? and time between ? and ? ", new String[]{"0", getUserID(), date + "", date + 24 * 60 * 60 * 1000 + ""});
        if (cursor.moveToFirst()) {
            int minRate = cursor.getInt(cursor.getColumnIndex("minRate"));
            cursor.close();
            close();
            return minRate;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Most recent positive rate in the window: rows are sorted by time descending, so the first
     * row holds the latest reading.
     */
    public int getRecent(long date) {
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select rate from heartRate where rate > ? and  userID = ? and time between ? and ? order by time desc", new String[]{"0", getUserID(), date + "", date + 24 * 60 * 60 * 1000 + ""});
        if (cursor.moveToFirst()) {
            int rate = cursor.getInt(cursor.getColumnIndex("rate"));
            cursor.close();
            close();
            return rate;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Returns one formatted string per distinct date value stored for the current user, in
     * ascending date order. The conversion is done by DateUtil.toDate.
     */
    public List<String> queryHasDataDate() {
        List<String> list = new ArrayList<>();
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select distinct date as hasDataDate from heartRate where userID = ? order by date", new String[]{getUserID()});
        while (cursor.moveToNext()) {
            list.add(DateUtil.toDate(cursor.getLong(cursor.getColumnIndex("hasDataDate"))));
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Maximum rate over the one-day time window with no rate > 0 filter. Zero rows can therefore
     * match, though they only decide the result when every rate in the window is zero.
     */
    public int queryMaxByDate(long date) {
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select max(rate) as maxRate from heartRate where userID = ? and  time between ? and ?",
                new String[]{getUserID(), date + "", date + 24 * 60 * 60 * 1000 + ""});
        if (cursor.moveToFirst()) {
            int maxRate = cursor.getInt(cursor.getColumnIndex("maxRate"));
            cursor.close();
            close();
            return maxRate;
        }
        cursor.close();
        close();
        return 0;
    }

    public int queryMinByDate(long date) {
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        // Here the rate > ? placeholder comes last, so "0" is last in the argument array. The
        // arguments bind by position, so any change must keep the two in the same order.
        Cursor cursor = db.rawQuery("select min(rate) as minRate from heartRate where userID = ? and time between ? and ? and rate > ?",
                new String[]{getUserID(), date + "", date + 24 * 60 * 60 * 1000 + "", "0"});
        if (cursor.moveToFirst()) {
            int minRate = cursor.getInt(cursor.getColumnIndex("minRate"));
            cursor.close();
            close();
            return minRate;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Collects every positive rate for the current user between startT and endT inclusive, then
     * summarises them in setStatistics.
     */
    public HrStatisticsBean queryStatistics(long startT, long endT) {
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select rate from heartRate where userID= ? and rate > ? and time between ? and ?",
                new String[]{getUserID(), "0", startT + "", endT + ""});
        HrStatisticsBean hrStatistics = new HrStatisticsBean();
        setStatistics(startT, cursor, hrStatistics);
        cursor.close();
        close();
        return hrStatistics;
    }

    /**
     * Same as queryStatistics, but it also requires the date column to equal the given date, so
     * rows from another date in the same time range are left out.
     */
    public HrStatisticsBean queryStatistics2(long date, long startT, long endT) {
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select rate from heartRate where userID= ? and date = ? and rate > ? and time between ? and ?",
                new String[]{getUserID(), date + "", "0", startT + "", endT + ""});
        HrStatisticsBean hrStatistics = new HrStatisticsBean();
        setStatistics(startT, cursor, hrStatistics);
        cursor.close();
        close();
        return hrStatistics;
    }

    /**
     * Computes min, max, rounded average and the list of rates in a single pass over the cursor,
     * and stamps the bean with startT. With an empty cursor, min, max and the average all stay 0
     * and the list is empty.
     */
    private void setStatistics(long startT, Cursor cursor, HrStatisticsBean hrStatistics) {
        hrStatistics.setTime(startT);
        int min = 0;
        int max = 0;
        int total = 0;
        int count = 0;
        List<Integer> rates = new ArrayList<>();
        while (cursor.moveToNext()) {
            int rate = cursor.getInt(cursor.getColumnIndex("rate"));
            // Zero serves as "no minimum yet", so the first rate seeds min. This works only
            // because every caller's query filters rate > 0.
            if (min == 0) {
                min = rate;
            } else {
                min = Math.min(min, rate);
            }
            max = Math.max(max, rate);
            total += rate;
            count++;
            rates.add(rate);
        }
        hrStatistics.setMax(max);
        hrStatistics.setMin(min);
        if (count > 0) {
            // Float division before rounding gives a rounded average. Example: rates 70, 72 and 73
            // total 215 over 3 rows, which is 71.67 and rounds to 72.
            hrStatistics.setAvgHr(Math.round((float) total / (float) count));
        } else {
            hrStatistics.setAvgHr(0);
        }
        hrStatistics.setRates(rates);
    }

    /**
     * Overload that takes an explicit userID instead of the current user. It has no date filter.
     */
    public HrStatisticsBean queryStatistics2(long startT, long endT, String userID) {
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select rate from heartRate where userID= ? and rate > ? and time between ? and ?",
                new String[]{userID, "0", startT + "", endT + ""});
        HrStatisticsBean hrStatistics = new HrStatisticsBean();
        setStatistics(startT, cursor, hrStatistics);
        cursor.close();
        close();
        return hrStatistics;
    }

    /**
     * Same average as getAvgRate, but read as a float so the fraction is kept.
     */
    public float queryAvgByDate(long date) {
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select avg(rate) as avgRate from heartRate where rate > ? and  userID = ? and  time between ? and ? ",
                new String[]{"0", getUserID(), date + "", date + 24 * 60 * 60 * 1000 + ""});
        if (cursor.moveToFirst()) {
            float avgRate = cursor.getFloat(cursor.getColumnIndex("avgRate"));
            cursor.close();
            close();
            return avgRate;
        }
        cursor.close();
        close();
        return 0f;
    }

    /**
     * Float average of the current user's positive rates between startT and endT inclusive.
     */
    public float queryAvgByTime(long startT, long endT) {
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select avg(rate) as avgRate from heartRate where userID= ? and rate > ? and time between ? and ?",
                new String[]{getUserID(), "0", startT + "", endT + ""});
        if (cursor.moveToFirst()) {
            float avgRate = cursor.getFloat(cursor.getColumnIndex("avgRate"));
            cursor.close();
            close();
            return avgRate;
        }
        cursor.close();
        close();
        return 0f;
    }

    /**
     * Gets the average, maximum and minimum of positive rates over the one-day window in a single
     * aggregate query. The result is labelled with DateUtil.toDate(date).
     */
    public AvgRateBean queryAvgRateByDate(long date) {
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select avg(rate) as avgRate ,max(rate) as maxRate,min(rate)as minRate from heartRate where rate > ? and userID = ? and time between ? and ?",
                new String[]{"0", getUserID(), date + "", (24 * 60 * 60 * 1000 + date) + ""});
        // Because the aggregate always returns one row, this branch handles the no-data case too;
        // the three columns are then NULL.
        if (cursor.moveToFirst()) {
            AvgRateBean avgRate = new AvgRateBean();
            float r1 = cursor.getFloat(cursor.getColumnIndex("avgRate"));
            int r2 = cursor.getInt(cursor.getColumnIndex("maxRate"));
            int r3 = cursor.getInt(cursor.getColumnIndex("minRate"));
            avgRate.setAvgRate(r1);
            avgRate.setMaxRate(r2);
            avgRate.setMinRate(r3);
            avgRate.setDate(DateUtil.toDate(date));
            cursor.close();
            close();
            return avgRate;
        }
        // The fallback bean sets only the average and the date label. Max and min keep whatever
        // the bean starts with.
        AvgRateBean avgRate = new AvgRateBean();
        avgRate.setAvgRate(0);
        avgRate.setDate(DateUtil.toDate(date));
        cursor.close();
        close();
        return avgRate;
    }

    /**
     * Same as queryAvgRateByDate, but for the given userID rather than the current user.
     */
    public AvgRateBean queryAvgRateByDate2(long date, String userID) {
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select avg(rate) as avgRate ,max(rate) as maxRate,min(rate)as minRate from heartRate where rate > ? and userID = ? and time between ? and ?",
                new String[]{"0", userID, date + "", (24 * 60 * 60 * 1000 + date) + ""});
        if (cursor.moveToFirst()) {
            AvgRateBean avgRate = new AvgRateBean();
            float r1 = cursor.getFloat(cursor.getColumnIndex("avgRate"));
            int r2 = cursor.getInt(cursor.getColumnIndex("maxRate"));
            int r3 = cursor.getInt(cursor.getColumnIndex("minRate"));
            avgRate.setAvgRate(r1);
            avgRate.setMaxRate(r2);
            avgRate.setMinRate(r3);
            avgRate.setDate(DateUtil.toDate(date));
            cursor.close();
            close();
            return avgRate;
        }
        AvgRateBean avgRate = new AvgRateBean();
        avgRate.setAvgRate(0);
        avgRate.setDate(DateUtil.toDate(date));
        cursor.close();
        close();
        return avgRate;
    }

    /**
     * Returns each distinct positive rate in the one-day window once. Example: stored rates 70, 72
     * and 70 give two entries. The SQL has no ORDER BY, so the order is not fixed.
     */
    public List<Integer> queryRates(long time) {
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select distinct rate as dRate from heartRate where rate > ? and  userID = ? and time between ? and ?",
                new String[]{"0", getUserID(), time + "", (time + 24 * 60 * 60 * 1000) + ""});
        List<Integer> list = new ArrayList<>();
        // moveToFirst already positions on the first row, so a do-while reads it before advancing.
        if (cursor.moveToFirst()) {
            do {
                int rate = cursor.getInt(cursor.getColumnIndex("dRate"));
                list.add(rate);
            } while (cursor.moveToNext());
            cursor.close();
            close();
            return list;
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Variant of queryRates that takes an explicit userID.
     */
    public List<Integer> queryRates2(long time, String userID) {
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select distinct rate as dRate from heartRate where rate > ? and  userID = ? and time between ? and ?",
                new String[]{"0", userID, time + "", (time + 24 * 60 * 60 * 1000) + ""});
        List<Integer> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int rate = cursor.getInt(cursor.getColumnIndex("dRate"));
                list.add(rate);
            } while (cursor.moveToNext());
            cursor.close();
            close();
            return list;
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Every row of the current user, ordered by date and then time.
     */
    public List<HeartRateBean> queryAll() {
        List<HeartRateBean> list = new ArrayList<>();
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("heartRate", new String[]{"_id", "userID", "date", "time", "rate", "uploaded"}, "userID = ?",
                new String[]{getUserID()}, null, null, "date,time");
        while (cursor.moveToNext()) {
            HeartRateBean hrb = new HeartRateBean();
            setModel(cursor, hrb);
            list.add(hrb);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * The current user's rows in the inclusive time range whose uploaded flag is 0, ordered by
     * date and then time. Rows inserted with uploaded = 1, as save2 does, never appear here.
     */
    public List<HeartRateBean> queryNeedUpload(long startT, long endT) {
        List<HeartRateBean> list = new ArrayList<>();
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("heartRate", new String[]{"_id", "userID", "date", "time", "rate", "uploaded"}, "userID = ? and time between ? and ? and uploaded=?",
                new String[]{getUserID(), startT + "", endT + "", "0"}, null, null, "date, time");
        while (cursor.moveToNext()) {
            HeartRateBean hrb = new HeartRateBean();
            setModel(cursor, hrb);
            list.add(hrb);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Filters on the time column. queryBetweenDate below uses the same shape but filters on the
     * date column.
     */
    public List<HeartRateBean> queryBetweenTime(long begin, long end) {
        List<HeartRateBean> list = new ArrayList<>();
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("heartRate", new String[]{"_id", "userID", "date", "time", "rate", "uploaded"}, "userID = ? and time between ? and ?",
                new String[]{getUserID(), begin + "", end + ""}, null, null, "date,time");
        while (cursor.moveToNext()) {
            HeartRateBean hrb = new HeartRateBean();
            setModel(cursor, hrb);
            list.add(hrb);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Inclusive range on the date column, ordered by date and then time.
     */
    public List<HeartRateBean> queryBetweenDate(long begin, long end) {
        List<HeartRateBean> list = new ArrayList<>();
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("heartRate", new String[]{"_id", "userID", "date", "time", "rate", "uploaded"}, "userID = ? and date between ? and ?",
                new String[]{getUserID(), begin + "", end + ""}, null, null, "date,time");
        while (cursor.moveToNext()) {
            HeartRateBean hrb = new HeartRateBean();
            setModel(cursor, hrb);
            list.add(hrb);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Inserts one row for the current user from the bean's date, time, rate and uploaded values.
     * It does not check for an existing row at the same time; saveOrUpdate does that.
     */
    public void save(HeartRateBean hrb) {
        db = RateDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userID", getUserID());
        setValue(hrb, values);
        db.insert("heartRate", null, values);
        close();
    }

    /**
     * Fills the four data columns shared by inserts. The userID column is put separately by the
     * caller.
     */
    private void setValue(HeartRateBean hrb, ContentValues values) {
        values.put("date", hrb.getDate());
        values.put("time", hrb.getTime());
        values.put("rate", hrb.getRate());
        values.put("uploaded", hrb.getUploaded());
    }

    /**
     * Bulk-inserts records whose getT() value is multiplied by 1000 to give milliseconds. All rows
     * go in one transaction under the current user ID.
     */
    public void save2(List<HomeRateBean> dataList) {
        db = RateDaoManager.getInstance(helper).getWritableDatabase();
        db.beginTransaction();
        String userID = UserManager.getInstance(context).getUserID();
        for (HomeRateBean data : dataList) {
            ContentValues values = new ContentValues();
            values.put("userID", userID);
            // The date column is derived by DateUtil.getDate from the same millisecond value that
            // is stored as time.
            values.put("date", DateUtil.getDate(data.getT() * 1000L));
            values.put("time", data.getT() * 1000L);
            values.put("rate", data.getHeartValue());
            // These rows are stored as already uploaded, which keeps them out of queryNeedUpload.
            values.put("uploaded", 1);
            db.insert("heartRate", null, values);
        }
        // Marking the transaction successful before endTransaction commits all inserts together.
        // Without this call, endTransaction would roll them back.
        db.setTransactionSuccessful();
        db.endTransaction();
        close();
    }

    /**
     * Changes only rate and uploaded on the current user's row matching the bean's date and time.
     * It affects nothing when no row matches.
     */
    public void update(HeartRateBean hrb) {
        db = RateDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("rate", hrb.getRate());
        values.put("uploaded", hrb.getUploaded());
        db.update("heartRate", values, "userID = ? and date = ? and time = ?",
                new String[]{getUserID(), hrb.getDate() + "", hrb.getTime() + ""});
        close();
    }

    /**
     * Replaces rather than updates: an existing row at the same date and time is deleted and a new
     * one inserted, so the _id changes. Each of the three calls opens and closes the database on
     * its own.
     */
    public void saveOrUpdate(HeartRateBean hrb) {
        if (checkExist(hrb.getDate(), hrb.getTime())) {
            deleteByTime(hrb.getDate(), hrb.getTime());
        }
        save(hrb);
    }


    /**
     * Stores half-hour records. For each record it removes the current user's rows at the same
     * time, regardless of date, and then inserts a fresh row with uploaded = 0. These writes do
     * not run inside an explicit transaction. A null or empty list returns before the database is
     * opened.
     */
    public void saveOrUpdate2(List<HalfHourRateData> hrs) {
        if (null == hrs || hrs.size() <= 0) {
            return;
        }
        db = RateDaoManager.getInstance(helper).getWritableDatabase();
        for (HalfHourRateData data : hrs) {
            TimeData time = data.getTime();
            // The time column comes from a year-month-day hour:minute string built from the
            // record's TimeData fields, each passed through TimeData.getTwoStr, then parsed by
            // DateUtil.getTime.
            long etime = DateUtil.getTime(TimeData.getTwoStr(time.year) + "-" +
                    TimeData.getTwoStr(time.month) + "-" +
                    TimeData.getTwoStr(time.day) + " " +
                    TimeData.getTwoStr(time.hour) + ":" +
                    TimeData.getTwoStr(time.minute));
            String sql = "delete from heartRate where userID= ? and time= ?";
            // The delete runs before the insert, so that re-sending a record for the same time
            // leaves a single row.
            db.execSQL(sql, new Object[]{getUserID(), etime});
            ContentValues values = new ContentValues();
            values.put("userID", getUserID());
            values.put("date", DateUtil.getDate(data.getDate()));
            values.put("time", etime);
            values.put("rate", data.getRateValue());
            values.put("uploaded", 0);
            db.insert("heartRate", null, values);
        }
        close();
    }

    /**
     * Opens the database once and assigns db before looping, because saveOrUpdate5 writes through
     * that field. All records are then committed in one transaction. A null or empty list is
     * ignored.
     */
    public void saveOrUpdate3(List<OriginData> hrs) {
        if (null == hrs || hrs.size() <= 0) {
            return;
        }
        db = RateDaoManager.getInstance(helper).getWritableDatabase();
        db.beginTransaction();
        for (OriginData md : hrs) {
            saveOrUpdate5(md);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        close();
    }

    /**
     * Single-record entry point: it opens the database into db, delegates to saveOrUpdate5 and
     * closes afterwards.
     */
    public void saveOrUpdate4(OriginData hrd) {
        db = RateDaoManager.getInstance(helper).getWritableDatabase();
        saveOrUpdate5(hrd);
        close();
    }

    /**
     * Inserts rows for one device record and never deletes existing ones. It requires db to be
     * open already, as saveOrUpdate3 and saveOrUpdate4 arrange.
     */
    public void saveOrUpdate5(OriginData md) {
        TimeData time = md.getmTime();
        String timestr = TimeData.getTwoStr(time.year) + "-" +
                TimeData.getTwoStr(time.month) + "-" +
                TimeData.getTwoStr(time.day) + " " +
                TimeData.getTwoStr(time.hour) + ":" +
                TimeData.getTwoStr(time.minute);
        // OriginData3 records carry a direct rate plus PPG and ECG sample arrays, and are handled
        // separately from plain OriginData.
        if (md instanceof OriginData3) {
            // A positive direct rate is stored as one row at the record's minute. This path has no
            // lower bound other than > 0.
            if (md.getRateValue() > 0) {
                long etime = DateUtil.getTime(timestr);
                ContentValues values = new ContentValues();
                values.put("userID", UserManager.getInstance(context).getUserID());
                values.put("date", DateUtil.getDate(md.getDate()));
                values.put("time", etime);
                values.put("rate", md.getRateValue());
                values.put("uploaded", 0);
                db.insert("heartRate", null, values);
            } else {
                //取ecg + ppg
                OriginData3 md3 = (OriginData3) md;
                // When there is no direct rate, per-minute samples are taken from ppgs, with ecgs
                // as the fallback source.
                int[] ppgs = md3.getPpgs();
                int[] ecgs = md3.getEcgs();
                if (null != ppgs && ppgs.length > 0) {
                    // at most the first five samples, one per minute
                    int min = Math.min(ppgs.length, 5);
                    // Sample i is stored at the record's minute plus i minutes, and only the first
                    // five samples are examined.
                    for (int i = 0; i < min; i++) {
                        int value = ppgs[i];
                        // A PPG value above 40 is stored. Otherwise the ECG value at the same
                        // index is tried, if ecgs is long enough.
                        if (value > 40) {
                            long etime = DateUtil.getTime(timestr);
                            ContentValues values = new ContentValues();
                            values.put("userID", UserManager.getInstance(context).getUserID());
                            values.put("date", DateUtil.getDate(md.getDate()));
                            // Example: at i = 3 the row's time is etime + 180,000 ms, three
                            // minutes after the record's start.
                            values.put("time", etime + i * 60 * 1000);
                            values.put("rate", value);
                            values.put("uploaded", 0);
                            db.insert("heartRate", null, values);
                        } else {
                            // The length check guards the ECG lookup, since ecgs may be shorter
                            // than ppgs or null.
                            if (null != ecgs && ecgs.length > i) {
                                int value_ecg = ecgs[i];
                                if (value_ecg > 40) {
                                    long etime = DateUtil.getTime(timestr);
                                    ContentValues values = new ContentValues();
                                    values.put("userID", UserManager.getInstance(context).getUserID());
                                    values.put("date", DateUtil.getDate(md.getDate()));
                                    values.put("time", etime + i * 60 * 1000);
                                    values.put("rate", value_ecg);
                                    values.put("uploaded", 0);
                                    db.insert("heartRate", null, values);
                                }
                            }
                        }
                    }
                } else {
                    //取ecg
                    if (null != ecgs && ecgs.length > 0) {
                        // With no PPG data, up to five ECG samples are stored, one per minute,
                        // keeping only values above 40.
                        int min = Math.min(ecgs.length, 5);
                        for (int i = 0; i < min; i++) {
                            int value = ecgs[i];
                            if (value > 40) {
                                long etime = DateUtil.getTime(timestr);
                                ContentValues values = new ContentValues();
                                values.put("userID", UserManager.getInstance(context).getUserID());
                                values.put("date", DateUtil.getDate(md.getDate()));
                                values.put("time", etime + i * 60 * 1000);
                                values.put("rate", value);
                                values.put("uploaded", 0);
                                db.insert("heartRate", null, values);
                            }
                        }
                    }
                }
            }
        } else {
            // Plain OriginData stores its single rate only when it is above 40, at the record's
            // minute.
            int hr = md.getRateValue();
            if (hr > 40) {
                long etime = DateUtil.getTime(timestr);
                ContentValues values = new ContentValues();
                values.put("userID", UserManager.getInstance(context).getUserID());
                values.put("date", DateUtil.getDate(md.getDate()));
                values.put("time", etime);
                values.put("rate", hr);
                values.put("uploaded", 0);
                db.insert("heartRate", null, values);
            }
        }
    }

    /**
     * Deletes the current user's rows matching both date and time. saveOrUpdate uses it before
     * re-inserting.
     */
    public void deleteByTime(long date, long time) {
        db = RateDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("heartRate", "userID = ? and date = ? and time = ?", new String[]{getUserID(), date + "", time + ""});
        close();
    }

    /**
     * Removes all of the current user's rows whose date column equals the given value.
     */
    public void deleteByDate(long date) {
        db = RateDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("heartRate", "userID = ? and date = ? ", new String[]{getUserID(), date + ""});
        close();
    }

    /**
     * Removes every row belonging to the current user; other users' rows stay.
     */
    public void deleteAll() {
        db = RateDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("heartRate", "userID = ?", new String[]{getUserID()});
        close();
    }

    /**
     * Inclusive range delete on the date column for the current user.
     */
    public void deleteBetweenDate(long begin, long end) {
        db = RateDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("heartRate", "userID = ? and date between ? and ?", new String[]{getUserID(), begin + "", end + ""});
        close();
    }

    /**
     * Pairs with each getReadableDatabase or getWritableDatabase call above. The cursor is closed
     * before this call in every query method.
     */
    private void close() {
        RateDaoManager.getInstance(helper).closeDatabase();
    }

    /**
     * Looks up the current user ID on every call, so queries follow whichever user UserManager
     * reports at that moment.
     */
    private String getUserID() {
        return UserManager.getInstance(context).getUserID();
    }
}
