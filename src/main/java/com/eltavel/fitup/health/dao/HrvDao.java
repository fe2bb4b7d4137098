/*
 * Stores and reads a user's HRV records in the "hrv" SQLite table, one row per measurement,
 * filtered by the logged-in user's ID and a time value t or a datestr. Write methods turn
 * HomeHrvBean or device HRVOriginData into ContentValues and strip the brackets from the RR
 * string. Read methods run filtered queries and either rebuild beans, adding the brackets back, or
 * return single aggregates. Every database method gets a handle from HrvManager for the shared
 * helper, keeps it in the db field and finishes by calling close(). Value queries skip hrvValue
 * outside 1..210 and healthIndex outside 1..100.
 */
package com.eltavel.fitup.health.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.db.HrvHelper;
import com.eltavel.fitup.health.model.HomeHrvBean;
import com.eltavel.fitup.health.model.HrvStatisticsBean;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.model.datas.HRVOriginData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * HRV数据接口，用sqlite实现。
 */
public class HrvDao {

    private final Context context;
    /**
     * Handed to HrvManager.getInstance on every call; replacing it through initHelper changes what
     * later calls pass to the manager.
     */
    private HrvHelper helper;
    /**
     * Reassigned at the start of each database method and used until close(); it is instance
     * state, so two calls running at once on one DAO would share it.
     */
    private SQLiteDatabase db;

    public HrvDao(Context context) {
        // Keeps the application context so a long-lived DAO does not hold on to the Activity or
        // Service that created it; it is also used for the user lookup and for logging.
        this.context = context.getApplicationContext();
        initHelper();
    }

    /**
     * Creates the helper for the database file "hrv.db" at version 1 with a null factory argument;
     * the constructor calls it, so a new DAO is ready to use at once.
     */
    public void initHelper() {
        helper = new HrvHelper(context, "hrv.db", null, 1);
    }

    /**
     * Adds one row for the current user with the bean's own healthIndex; t is stored exactly as
     * the bean holds it, with no scaling, and no existing row is removed first.
     */
    public void insert(HomeHrvBean hrv) {
        db = HrvManager.getInstance(helper).getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("userID", getUserID());
        setValue(hrv, cv, hrv.getHealthIndex());
        db.insert("hrv", null, cv);
        close();
    }

    /**
     * Copies every bean field except userID into cv; callers add userID themselves and pass
     * healthIndex apart, so it can come from a per-date lookup instead of the bean.
     */
    private void setValue(HomeHrvBean hrv, ContentValues cv, int healthIndex) {
        cv.put("dataType", hrv.getDataType());
        cv.put("datestr", hrv.getDatestr());
        cv.put("t", hrv.getT());
        cv.put("HHmmStr", hrv.getHHmmStr());
        // The RR string is stored without square brackets, e.g. "[812,790]" becomes "812,790";
        // setModel and queryList add them back on read. A null string is stored as NULL.
        cv.put("rrStr", hrv.getRrStr() == null ? null : hrv.getRrStr().replace("[", "").replace("]", ""));
        cv.put("hrvValue", hrv.getHrvValue());
        cv.put("temp1", hrv.getTemp1());
        cv.put("healthIndex", healthIndex);
        cv.put("span", hrv.getSpan());
        cv.put("uploaded", hrv.getUploaded());
    }

    /**
     * Bulk insert in one transaction: either every row is committed or, if an insert throws,
     * ending the transaction without the success mark discards the batch. Unlike setValue it
     * multiplies t by 1000, and it calls replace on rrStr directly, so each bean needs a non-null
     * rrStr.
     */
    public void insert2(List<HomeHrvBean> hrvs) {
        db = HrvManager.getInstance(helper).getWritableDatabase();
        //使用事务处理数据
        db.beginTransaction();
        try {
        for (HomeHrvBean hrv : hrvs) {
            ContentValues cv = new ContentValues();
            cv.put("userID", getUserID());
            cv.put("dataType", hrv.getDataType());
            cv.put("datestr", hrv.getDatestr());
            // 秒转为毫秒存储
            cv.put("t", 1000L * hrv.getT());
            cv.put("HHmmStr", hrv.getHHmmStr());
            cv.put("rrStr", hrv.getRrStr().replace("[", "").replace("]", ""));
            cv.put("hrvValue", hrv.getHrvValue());
            cv.put("temp1", hrv.getTemp1());
            cv.put("healthIndex", hrv.getHealthIndex());
            cv.put("span", hrv.getSpan());
            cv.put("uploaded", hrv.getUploaded());

            db.insert("hrv", null, cv);
        }
        //提交事务
        db.setTransactionSuccessful();
        } finally {
            // In finally so the transaction is ended and the database released even when an insert
            // throws.
            db.endTransaction();
            close();
        }
    }

    /**
     * Inserts one new row per bean in a transaction, with healthIndex looked up in indexs by the
     * bean's datestr. Rows already in the table are kept, so syncing the same data twice adds a
     * second set of rows.
     */
    public void insertOrUpdate(List<HomeHrvBean> hrvs, Map<String, Integer> indexs) {
        db = HrvManager.getInstance(helper).getWritableDatabase();
        //使用事务处理数据
        db.beginTransaction();
        for (HomeHrvBean hrv : hrvs) {
            String datestr = hrv.getDatestr();
            // Stays 0 when indexs has no entry for this date; the healthIndex queries only accept
            // 1..100, so such rows count as having no index.
            int healthIndex = 0;
            if (indexs.containsKey(datestr)) {
                healthIndex = indexs.get(datestr);
            }

            //记录同步的hrv数据
            Logger.d(context, "DataUtils", hrv.toString());

            ContentValues cv = new ContentValues();
            cv.put("userID", getUserID());
            setValue(hrv, cv, healthIndex);
            db.insert("hrv", null, cv);
        }
        //提交事务
        db.setTransactionSuccessful();
        db.endTransaction();
        close();
    }

    /**
     * Converts each device record to a HomeHrvBean and stores it with the same per-date
     * healthIndex lookup as insertOrUpdate. There is no transaction, so each insert commits on its
     * own and rows written before a failure remain.
     */
    public void insertOrUpdate3(List<HRVOriginData> hrvOriginDatas, Map<String, Integer> indexs) {
        db = HrvManager.getInstance(helper).getWritableDatabase();
        for (HRVOriginData hrvOriginData : hrvOriginDatas) {
            HomeHrvBean hrv = new HomeHrvBean(hrvOriginData);

            String datestr = hrv.getDatestr();
            int healthIndex = 0;
            if (indexs.containsKey(datestr)) {
                healthIndex = indexs.get(datestr);
            }

            ContentValues cv = new ContentValues();
            cv.put("userID", getUserID());
            setValue(hrv, cv, healthIndex);
            db.insert("hrv", null, cv);
        }
        close();
    }

    /**
     * Replaces the current user's row for one timestamp. It deletes any row with the same userID
     * and t, then inserts the bean with a per-date healthIndex, so the stored t and the bean's t
     * must use the same unit for the delete to match.
     */
    public void insertOrUpdate2(HomeHrvBean hrv, Map<String, Integer> indexs) {
        db = HrvManager.getInstance(helper).getWritableDatabase();

        long t = hrv.getT();
        db.delete("hrv", "userID = ? and t = ?", new String[]{getUserID(), t + ""});

        String datestr = hrv.getDatestr();
        int healthIndex = 0;
        if (indexs.containsKey(datestr)) {
            healthIndex = indexs.get(datestr);
        }

        ContentValues cv = new ContentValues();
        cv.put("userID", getUserID());
        setValue(hrv, cv, healthIndex);
        db.insert("hrv", null, cv);
        close();
    }

    /**
     * Removes all of the current user's rows whose datestr equals date exactly; other users' rows
     * are untouched.
     */
    public void delete(String date) {
        db = HrvManager.getInstance(helper).getWritableDatabase();
        db.delete("hrv", "userID = ? and datestr = ?", new String[]{getUserID(), date});
        close();
    }

    public void delete(long t) {
        db = HrvManager.getInstance(helper).getWritableDatabase();
        db.delete("hrv", "userID = ? and t = ?", new String[]{getUserID(), t + ""});
        close();
    }

    /**
     * Deletes the current user's rows with start <= t <= end. BETWEEN includes both ends, and a
     * start greater than end matches nothing.
     */
    public void deleteBetweenDate(long start, long end) {
        db = HrvManager.getInstance(helper).getWritableDatabase();
        db.delete("hrv", "userID = ? and t between ? and ?", new String[]{getUserID(), start + "", end + ""});
        close();
    }

    /**
     * Rewrites every column except userID and t on the current user's row with the bean's t; those
     * two only pick the row, and nothing is written if none matches. rrStr goes in as the bean
     * holds it, brackets included, unlike setValue.
     */
    public void update(HomeHrvBean hrv) {
        db = HrvManager.getInstance(helper).getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("dataType", hrv.getDataType());
        cv.put("datestr", hrv.getDatestr());
        cv.put("HHmmStr", hrv.getHHmmStr());
        cv.put("rrStr", hrv.getRrStr());
        cv.put("hrvValue", hrv.getHrvValue());
        cv.put("temp1", hrv.getTemp1());
        cv.put("healthIndex", hrv.getHealthIndex());
        cv.put("span", hrv.getSpan());
        cv.put("uploaded", hrv.getUploaded());

        db.update("hrv", cv, "userID = ? and t = ?", new String[]{getUserID(), hrv.getT() + ""});
        close();
    }

    /**
     * 查出指定时间内未上传(uploaded为0)的数据
     */
    public List<HomeHrvBean> queryNeedUpload(long start, long end) {
        db = HrvManager.getInstance(helper).getReadableDatabase();
        List<HomeHrvBean> hrvs = new ArrayList<>();
        // Rows come back in ascending t. start and end are compared with the stored t, so they
        // must use the unit the rows were written in (milliseconds for rows from insert2).
        Cursor cursor = db.query("hrv",
                new String[]{"userID", "dataType", "datestr", "t", "HHmmStr", "rrStr", "hrvValue", "temp1", "healthIndex", "span", "uploaded"},
                "userID=? and t between ? and ? and uploaded=?", new String[]{getUserID(), start + "", end + "", "0"}, null, null, "t");
        while (cursor.moveToNext()) {
            HomeHrvBean hrv = new HomeHrvBean();
            setModel(cursor, hrv);
            hrvs.add(hrv);
        }
        cursor.close();
        close();
        return hrvs;
    }

    /**
     * Fills a bean from the cursor's current row. It reads span and uploaded too, so the cursor
     * must select those columns, as the query in queryNeedUpload does.
     */
    private void setModel(Cursor cursor, HomeHrvBean hrv) {
        hrv.setDataType(cursor.getString(cursor.getColumnIndex("dataType")));
        hrv.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
        // 毫秒转为秒
        hrv.setT(cursor.getLong(cursor.getColumnIndex("t")) / 1000);
        hrv.setHHmmStr(cursor.getString(cursor.getColumnIndex("HHmmStr")));
        // Puts back the brackets stripped on write, e.g. "812,790" becomes "[812,790]"; a NULL
        // column becomes the text "[null]" through string concatenation.
        hrv.setRrStr("[" + cursor.getString(cursor.getColumnIndex("rrStr")) + "]");
        hrv.setHrvValue(cursor.getInt(cursor.getColumnIndex("hrvValue")));
        hrv.setTemp1(cursor.getInt(cursor.getColumnIndex("temp1")));
        hrv.setHealthIndex(cursor.getInt(cursor.getColumnIndex("healthIndex")));
        hrv.setSpan(cursor.getInt(cursor.getColumnIndex("span")));
        hrv.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
    }

    /**
     * Lists each datestr the current user has any row for, once, ordered by the datestr values;
     * rows with any hrvValue count, including ones outside 1..210.
     */
    public List<String> queryHasDataDate() {
        List<String> hasDataDate = new ArrayList<>();
        db = HrvManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select distinct datestr as hasDataDate from hrv where userID = ? order by hasDataDate", new String[]{getUserID()});
        while (cursor.moveToNext()) {
            hasDataDate.add(cursor.getString(cursor.getColumnIndex("hasDataDate")));
        }
        cursor.close();
        close();
        return hasDataDate;
    }

    /**
     * Returns the dataType of the newest row (largest t) in [startT, endT] with hrvValue in
     * 1..210, or null if none match; only the first cursor row is read.
     */
    public String queryLastData(long startT, long endT) {
        db = HrvManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select dataType from hrv where userID= ? and hrvValue between ? and ? and t between ? and ? order by t desc",
                new String[]{getUserID(), "1", "210", startT + "", endT + ""});
        String dataType = null;
        if (cursor.moveToFirst()) {
            dataType = cursor.getString(cursor.getColumnIndex("dataType"));
        }
        cursor.close();
        close();
        return dataType;
    }

    /**
     * Computes max, min, rounded average and the value list over the current user's valid hrvValue
     * rows in [startT, endT], with startT as the result's time. With no matching rows all three
     * numbers are 0 and the list is empty.
     */
    public HrvStatisticsBean queryStatistics(long startT, long endT, boolean filter) {
        db = HrvManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select hrvValue from hrv where userID= ? and hrvValue between ? and ? and t between ? and ?",
                new String[]{getUserID(), "1", "210", startT + "", endT + ""});
        HrvStatisticsBean hrvStatistics = new HrvStatisticsBean();
        setStatistics(startT, filter, cursor, hrvStatistics);
        cursor.close();
        close();
        return hrvStatistics;
    }

    /**
     * 统计最大值、最小值、平均值；filter为true时hrv列表去重
     */
    private void setStatistics(long startT, boolean filter, Cursor cursor, HrvStatisticsBean hrvStatistics) {
        hrvStatistics.setTime(startT);
        List<Integer> hrvs = new ArrayList<>();
        int max = 0;
        int min = 0;
        int num = 0;
        int total = 0;
        while (cursor.moveToNext()) {
            int hrv = cursor.getInt(cursor.getColumnIndex("hrvValue"));
            // min starts at 0 as "not set yet". The query excludes hrvValue 0, so the first row
            // replaces it and later rows keep the smaller value; max can start at 0 because every
            // value is at least 1.
            if (min == 0) {
                min = hrv;
            } else {
                min = Math.min(min, hrv);
            }
            max = Math.max(max, hrv);
            total += hrv;
            num++;
            if (filter) {
                // With filter on, duplicates are dropped only from the list; max, min, total and
                // num still count every row. Example: rows 40, 55, 40 give max 55, min 40, average
                // 135/3 = 45, and the list [40, 55] with filter or [40, 55, 40] without. contains
                // scans the list, so each row costs time in proportion to the list length.
                if (!hrvs.contains(hrv)) {
                    hrvs.add(hrv);
                }
            } else {
                hrvs.add(hrv);
            }
        }

        hrvStatistics.setMax(max);
        hrvStatistics.setMin(min);
        if (num > 0) {
            // Float division, then Math.round rounds halves up: a total of 101 over 2 rows is
            // 50.5, stored as 51. The num check keeps an empty range from dividing by zero.
            hrvStatistics.setAvgHrv(Math.round((float) total / num));
        } else {
            hrvStatistics.setAvgHrv(0);
        }
        hrvStatistics.setHrvs(hrvs);
    }

    /**
     * Same as queryStatistics, but for the given userID instead of the logged-in user.
     */
    public HrvStatisticsBean queryStatistics2(long startT, long endT, boolean filter, String userID) {
        db = HrvManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select hrvValue from hrv where userID= ? and hrvValue between ? and ? and t between ? and ?",
                new String[]{userID, "1", "210", startT + "", endT + ""});
        HrvStatisticsBean hrvStatistics = new HrvStatisticsBean();
        setStatistics(startT, filter, cursor, hrvStatistics);
        cursor.close();
        close();
        return hrvStatistics;
    }

    /**
     * Largest valid hrvValue on one date for the current user.
     */
    public int queryMaxHrv(String date) {
        db = HrvManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select max(hrvValue) as maxHrv from hrv where userID = ? and datestr = ? and hrvValue between ? and ?",
                new String[]{getUserID(), date, "1", "210"});
        // An aggregate query without GROUP BY returns one row even when nothing matches, so
        // moveToFirst succeeds then and getInt reads a NULL max; the return 0 below runs only if
        // the cursor has no row at all.
        if (cursor.moveToFirst()) {
            int maxHrv = cursor.getInt(cursor.getColumnIndex("maxHrv"));
            cursor.close();
            close();
            return maxHrv;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Same as queryMaxHrv(String), but filtered by startT <= t <= endT instead of by datestr.
     */
    public int queryMaxHrv(long startT, long endT) {
        db = HrvManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select max(hrvValue) as maxHrv from hrv where userID = ? and t between ? and ? and hrvValue between ? and ?",
                new String[]{getUserID(), startT + "", endT + "", "1", "210"});
        if (cursor.moveToFirst()) {
            int maxHrv = cursor.getInt(cursor.getColumnIndex("maxHrv"));
            cursor.close();
            close();
            return maxHrv;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Smallest valid hrvValue on one date; when nothing matches, it reads a NULL aggregate just as
     * queryMaxHrv does.
     */
    public int queryMinHrv(String date) {
        db = HrvManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select min(hrvValue) as minHrv from hrv where userID = ? and datestr = ? and hrvValue between ? and ?",
                new String[]{getUserID(), date, "1", "210"});
        if (cursor.moveToFirst()) {
            int minHrv = cursor.getInt(cursor.getColumnIndex("minHrv"));
            cursor.close();
            close();
            return minHrv;
        }
        cursor.close();
        close();
        return 0;
    }

    public int queryMinHrv(long startT, long endT) {
        db = HrvManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select min(hrvValue) as minHrv from hrv where userID = ? and t between ? and ? and hrvValue between ? and ?",
                new String[]{getUserID(), startT + "", endT + "", "1", "210"});
        if (cursor.moveToFirst()) {
            int minHrv = cursor.getInt(cursor.getColumnIndex("minHrv"));
            cursor.close();
            close();
            return minHrv;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Returns every valid hrvValue for the date, duplicates kept, in the row order SQLite returns,
     * since no ORDER BY is given.
     */
    public List<Integer> queryHrvs(String date) {
        db = HrvManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select hrvValue from hrv where userID = ? and datestr = ? and hrvValue between ? and ?",
                new String[]{getUserID(), date, "1", "210"});
        List<Integer> hrvs = new ArrayList<>();
        while (cursor.moveToNext()) {
            hrvs.add(cursor.getInt(cursor.getColumnIndex("hrvValue")));
        }
        cursor.close();
        close();
        return hrvs;
    }

    /**
     * Same values as queryHrvs(String), but for a t range with both bounds included.
     */
    public List<Integer> queryHrvs(long startT, long endT) {
        db = HrvManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select hrvValue from hrv where userID = ? and t between ? and ? and hrvValue between ? and ?",
                new String[]{getUserID(), startT + "", endT + "", "1", "210"});
        List<Integer> hrvs = new ArrayList<>();
        while (cursor.moveToNext()) {
            hrvs.add(cursor.getInt(cursor.getColumnIndex("hrvValue")));
        }
        cursor.close();
        close();
        return hrvs;
    }

    /**
     * Mean of the valid hrvValues for a date as SQLite computes it, not rounded: 40 and 55 give
     * 47.5. A date with no rows makes the average NULL, which is then read through getFloat.
     */
    public float queryAvgHrv(String date) {
        db = HrvManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select avg(hrvValue) as avgHrv from hrv where userID = ? and datestr = ? and hrvValue between ? and ?",
                new String[]{getUserID(), date, "1", "210"});
        if (cursor.moveToFirst()) {
            float avgHrv = cursor.getFloat(cursor.getColumnIndex("avgHrv"));
            cursor.close();
            close();
            return avgHrv;
        }
        cursor.close();
        close();
        return 0;
    }

    public float queryAvgHrv(long startT, long endT) {
        db = HrvManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select avg(hrvValue) as avgHrv from hrv where userID = ? and t between ? and ? and hrvValue between ? and ?",
                new String[]{getUserID(), startT + "", endT + "", "1", "210"});
        if (cursor.moveToFirst()) {
            float avgHrv = cursor.getFloat(cursor.getColumnIndex("avgHrv"));
            cursor.close();
            close();
            return avgHrv;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Same as queryAvgHrv(long, long), but for an explicit userID.
     */
    public float queryAvgHrv2(long startT, long endT, String userID) {
        db = HrvManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select avg(hrvValue) as avgHrv from hrv where userID = ? and t between ? and ? and hrvValue between ? and ?",
                new String[]{userID, startT + "", endT + "", "1", "210"});
        if (cursor.moveToFirst()) {
            float avgHrv = cursor.getFloat(cursor.getColumnIndex("avgHrv"));
            cursor.close();
            close();
            return avgHrv;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Returns a healthIndex stored on the date's rows, keeping only 1..100 so the default 0 is
     * skipped. Rows written by the insertOrUpdate methods take their index from a per-date map, so
     * one date's rows share one value there; if several distinct values exist, the first in
     * SQLite's order is returned, and 0 when none.
     */
    public int queryIndex(String date) {
        db = HrvManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select distinct healthIndex from hrv where userID = ? and datestr = ? and healthIndex between ? and ?",
                new String[]{getUserID(), date, "1", "100"});
        if (cursor.moveToFirst()) {
            int healthIndex = cursor.getInt(cursor.getColumnIndex("healthIndex"));
            cursor.close();
            close();
            return healthIndex;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Same for a t range; a range that covers several dates can hold several distinct indexes, and
     * only one is returned.
     */
    public int queryIndex(long startT, long endT) {
        db = HrvManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select distinct healthIndex from hrv where userID = ? and t between ? and ? and healthIndex between ? and ?",
                new String[]{getUserID(), startT + "", endT + "", "1", "100"});
        if (cursor.moveToFirst()) {
            int healthIndex = cursor.getInt(cursor.getColumnIndex("healthIndex"));
            cursor.close();
            close();
            return healthIndex;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Same as queryIndex(long, long), but for an explicit userID.
     */
    public int queryIndex2(long startT, long endT, String userID) {
        db = HrvManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select distinct healthIndex from hrv where userID = ? and t between ? and ? and healthIndex between ? and ?",
                new String[]{userID, startT + "", endT + "", "1", "100"});
        if (cursor.moveToFirst()) {
            int healthIndex = cursor.getInt(cursor.getColumnIndex("healthIndex"));
            cursor.close();
            close();
            return healthIndex;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Returns the date's RR strings ordered by t, as stored, without the brackets setModel adds;
     * NULL columns give null entries.
     */
    public List<String> queryRRns(String date) {
        db = HrvManager.getInstance(helper).getReadableDatabase();

        Cursor cursor = db.query("hrv", new String[]{"userID", "datestr", "t", "rrStr"},
                "userID = ? and datestr = ? ", new String[]{getUserID(), date}, null, null, "t");
        List<String> rrStrs = new ArrayList<>();
        while (cursor.moveToNext()) {
            rrStrs.add(cursor.getString(cursor.getColumnIndex("rrStr")));
        }
        cursor.close();
        close();
        return rrStrs;
    }

    /**
     * Same as queryRRns(String), but for a t range with both ends included.
     */
    public List<String> queryRRns(long startT, long endT) {
        db = HrvManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("hrv", new String[]{"userID", "datestr", "t", "rrStr"},
                "userID = ? and t between ? and ? ", new String[]{getUserID(), startT + "", endT + ""}, null, null, "t");
        List<String> rrStrs = new ArrayList<>();
        while (cursor.moveToNext()) {
            rrStrs.add(cursor.getString(cursor.getColumnIndex("rrStr")));
        }
        cursor.close();
        close();
        return rrStrs;
    }

    /**
     * Builds beans for the current user's rows in [start, end], ordered by t. span and uploaded
     * are not selected, so they keep whatever HomeHrvBean's no-argument constructor sets.
     */
    public List<HomeHrvBean> queryList(long start, long end) {
        db = HrvManager.getInstance(helper).getReadableDatabase();
        List<HomeHrvBean> homeHrvBeans = new ArrayList<>();
        Cursor cursor = db.query("hrv",
                new String[]{"userID", "dataType", "datestr", "t", "HHmmStr", "rrStr", "hrvValue", "temp1", "healthIndex"},
                "userID=? and t between ? and ? ", new String[]{getUserID(), start + "", end + ""}, null, null, "t");
        while (cursor.moveToNext()) {
            HomeHrvBean homeHrvBean = new HomeHrvBean();
            homeHrvBean.setDataType(cursor.getString(cursor.getColumnIndex("dataType")));
            homeHrvBean.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
            // t is returned as stored, without the division by 1000 that setModel applies.
            homeHrvBean.setT(cursor.getLong(cursor.getColumnIndex("t")));
            homeHrvBean.setHHmmStr(cursor.getString(cursor.getColumnIndex("HHmmStr")));
            homeHrvBean.setRrStr("[" + cursor.getString(cursor.getColumnIndex("rrStr")) + "]");
            homeHrvBean.setHrvValue(cursor.getInt(cursor.getColumnIndex("hrvValue")));
            homeHrvBean.setTemp1(cursor.getInt(cursor.getColumnIndex("temp1")));
            homeHrvBean.setHealthIndex(cursor.getInt(cursor.getColumnIndex("healthIndex")));
            homeHrvBeans.add(homeHrvBean);
        }
        cursor.close();
        close();
        return homeHrvBeans;
    }

    /**
     * Looked up on every call instead of cached, so each query and write uses whoever is logged in
     * at that moment.
     */
    private String getUserID() {
        return UserManager.getInstance(context).getUserID();
    }

    /**
     * Releases the handle through HrvManager instead of closing db directly; each method that gets
     * db calls this after closing its cursor.
     */
    private void close() {
        HrvManager.getInstance(helper).closeDatabase();
    }
}
