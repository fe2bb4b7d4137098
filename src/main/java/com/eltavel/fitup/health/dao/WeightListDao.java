/*
 * Reads and writes weight records in the weightList table of WeightListHelper's database, always
 * scoped to one user: the plain methods ask UserManager for the signed-in user, while save2 and
 * deleteAll2 take an explicit user ID. Every method gets a database from DaoManager, runs one
 * statement or query, and calls closeDatabase before returning. The list queries share queryList
 * and toBean, and both statistics queries share queryStatics.
 */
package com.eltavel.fitup.health.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.DaoManager;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.db.WeightListHelper;
import com.eltavel.fitup.health.model.WeightInfoBean;
import com.eltavel.fitup.health.model.WeightStatics;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The weight records of each user. Times are in seconds, weights in kilograms; a record is known by
 * its user and t.
 */
public class WeightListDao {
    /**
     * The columns toBean reads; userID is left out because every query already filters on it.
     */
    private static final String[] COLUMNS = {"t", "datestr", "weight"};

    private final Context context;
    private final WeightListHelper helper;

    public WeightListDao(Context context) {
        this.context = context.getApplicationContext();
        helper = new WeightListHelper(this.context, WeightListHelper.DB_NAME, null, WeightListHelper.DB_VERSION);
    }

    /**
     * Saves a record of the current user, replacing one stored at the same t.
     */
    public void save(WeightInfoBean wib) {
        save2(wib, getUserID());
    }

    /**
     * Saves a record of the given user (a sub-user), replacing one stored at the same t.
     */
    public void save2(WeightInfoBean bean, String userID) {
        SQLiteDatabase db = DaoManager.getInstance(helper).getWritableDatabase();
        // Delete then insert is how the replacement is done: saving t=1700000000 first with 70.5
        // and then with 71.0 leaves a single row holding 71.0.
        db.delete("weightList", "userID=? and t=?", new String[]{userID, String.valueOf(bean.getT())});
        ContentValues cv = new ContentValues();
        cv.put("userID", userID);
        cv.put("t", bean.getT());
        cv.put("datestr", bean.getDatestr());
        cv.put("weight", bean.getWeight());
        db.insert("weightList", null, cv);
        close();
    }

    public void delete(long t) {
        SQLiteDatabase db = DaoManager.getInstance(helper).getWritableDatabase();
        // Only the current user's record at that t goes; a sub-user's record at the same t stays.
        db.delete("weightList", "userID=? and t=?", new String[]{getUserID(), String.valueOf(t)});
        close();
    }

    public void deleteAll() {
        deleteAll2(getUserID());
    }

    public void deleteAll2(String userID) {
        SQLiteDatabase db = DaoManager.getInstance(helper).getWritableDatabase();
        db.delete("weightList", "userID=?", new String[]{userID});
        close();
    }

    /**
     * All records of the current user, oldest first.
     */
    public List<WeightInfoBean> queryAll() {
        return queryList("userID=?", new String[]{getUserID()}, "t");
    }

    /**
     * The records with start <= t <= end, newest first (the record list under the chart).
     */
    public List<WeightInfoBean> query(long start, long end) {
        // between is inclusive at both ends, so a day asked for as its first and last second in
        // seconds keeps records lying exactly on either edge.
        return queryList("userID=? and t between ? and ?",
                new String[]{getUserID(), String.valueOf(start), String.valueOf(end)}, "t desc");
    }

    /**
     * The records before end, oldest first.
     */
    public List<WeightInfoBean> queryUnitEnd(long end) {
        // Strictly before end, so a record at exactly end is left out, unlike query.
        return queryList("userID=? and t < ?", new String[]{getUserID(), String.valueOf(end)}, "t");
    }

    /**
     * The latest record before end, or null.
     */
    public WeightInfoBean queryLast(long end) {
        SQLiteDatabase db = DaoManager.getInstance(helper).getReadableDatabase();
        // Sorting t desc with a limit of 1 picks the newest record before end; an empty cursor
        // yields null.
        Cursor cursor = db.query("weightList", COLUMNS, "userID=? and t < ?",
                new String[]{getUserID(), String.valueOf(end)}, null, null, "t desc", "1");
        WeightInfoBean bean = cursor.moveToFirst() ? toBean(cursor) : null;
        cursor.close();
        close();
        return bean;
    }

    /**
     * The time of the first record, or now when there is none.
     */
    public long queryMinDate() {
        SQLiteDatabase db = DaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select min(t) as minT from weightList where userID=?", new String[]{getUserID()});
        // The default when the user has no records, brought to seconds to match t: 1700000000123
        // ms becomes 1700000000.
        long minT = System.currentTimeMillis() / 1000L;
        // min over no rows still returns one row, holding NULL, so the isNull check is what keeps
        // the default.
        if (cursor.moveToFirst() && !cursor.isNull(0)) {
            minT = cursor.getLong(0);
        }
        cursor.close();
        close();
        return minT;
    }

    /**
     * Average, highest and lowest weight of one day (its datestr), or null when it has no record.
     */
    public WeightStatics queryByDate(String date) {
        // The user ID comes first because queryStatics puts userID=? before where.
        return queryStatics("datestr=?", new String[]{getUserID(), date}, date);
    }

    /**
     * Average, highest and lowest weight with start <= t <= end, or null when there is no record.
     */
    public WeightStatics queryByDate(long start, long end) {
        // start is in seconds, so it is multiplied by 1000 for DateUtil.toDate, and the period is
        // labelled with the date of its start.
        return queryStatics("t between ? and ?", new String[]{getUserID(), String.valueOf(start), String.valueOf(end)},
                DateUtil.toDate(start * 1000L));
    }

    /**
     * Runs one aggregate query of count, average, maximum and minimum over the user's rows
     * matching where; args hold the user ID followed by where's own values, and date is copied
     * into the result unchanged.
     */
    private WeightStatics queryStatics(String where, String[] args, String date) {
        SQLiteDatabase db = DaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(*) as num, avg(weight) as avgWeight, max(weight) as maxWeight, "
                + "min(weight) as minWeight from weightList where userID=? and " + where, args);
        WeightStatics statics = null;
        // An aggregate without grouping always returns one row, even when nothing matches, so
        // count is checked to return null instead of a result built from NULL averages.
        if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex("num")) > 0) {
            statics = new WeightStatics();
            statics.setDate(date);
            // Only the average goes through FloatUtil.parser1Round; maximum and minimum are stored
            // values and are copied as read.
            statics.setAvgWeight(FloatUtil.parser1Round(cursor.getFloat(cursor.getColumnIndex("avgWeight"))));
            statics.setMaxWeight(cursor.getFloat(cursor.getColumnIndex("maxWeight")));
            statics.setMinWeight(cursor.getFloat(cursor.getColumnIndex("minWeight")));
        }
        cursor.close();
        close();
        return statics;
    }

    private List<WeightInfoBean> queryList(String where, String[] args, String orderBy) {
        SQLiteDatabase db = DaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("weightList", COLUMNS, where, args, null, null, orderBy);
        List<WeightInfoBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(toBean(cursor));
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Columns are found by name, so any cursor that selects t, datestr and weight works here.
     */
    private WeightInfoBean toBean(Cursor cursor) {
        WeightInfoBean bean = new WeightInfoBean();
        bean.setT(cursor.getLong(cursor.getColumnIndex("t")));
        bean.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
        bean.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
        return bean;
    }

    private void close() {
        DaoManager.getInstance(helper).closeDatabase();
    }

    private String getUserID() {
        // Asked on every call, so each method works on whichever user UserManager reports at that
        // moment.
        return UserManager.getInstance(context).getUserID();
    }
}
