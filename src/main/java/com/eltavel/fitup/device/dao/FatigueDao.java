/*
 * Stores fatigue readings (date, time, integer value) in the "fatigue" table and reads them back
 * as FatigueBean objects, always filtered by the user ID that UserManager returns at call time.
 * Every public method follows the same sequence: it fetches a database from the helper into the db
 * field, runs one insert, delete, update or query, then calls close(). Queries map rows through
 * setData and return either an ordered list or a single bean.
 */
package com.eltavel.fitup.device.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.db.FatigueHelper;
import com.eltavel.fitup.device.model.FatigueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：疲劳度dao
 */

public class FatigueDao {
    private final FatigueHelper helper;
    /**
     * Holds only the handle of the call in progress; each public method overwrites it and close()
     * releases it before returning, so no handle stays open between calls.
     */
    private SQLiteDatabase db;
    private final Context context;

    public FatigueDao(Context context) {
        helper = new FatigueHelper(context, "fatigue.db", null, 2);
        // Application context used for every UserManager lookup, so the user ID always comes from
        // the same app-wide source.
        this.context = context.getApplicationContext();
    }

    public void insert(FatigueBean fatigueBean) {
        db = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // The userID column is filled from the current user, not from the bean, so each row
        // belongs to whoever is logged in at insert time.
        contentValues.put("userID", UserManager.getInstance(context).getUserID());
        contentValues.put("date", fatigueBean.getDate());
        contentValues.put("time", fatigueBean.getTime());
        contentValues.put("value", fatigueBean.getValue());
        db.insert("fatigue", null, contentValues);
        close();
    }

    public void deleteByDate(long date) {
        db = helper.getWritableDatabase();
        // date is passed as a string argument, e.g. 42 becomes "42"; only rows of the current user
        // with that date are removed.
        db.delete("fatigue", "userID=? and date=?", new String[]{
                UserManager.getInstance(context).getUserID(), date + ""
        });
        close();
    }

    public void deleteByTime(long time) {
        db = helper.getWritableDatabase();
        db.delete("fatigue", "userID=? and time=?", new String[]{
                UserManager.getInstance(context).getUserID(), time + ""
        });
        close();
    }

    public void deleteAll() {
        db = helper.getWritableDatabase();
        // Clears the current user's rows only; other users' readings stay.
        db.delete("fatigue", "userID=?", new String[]{
                UserManager.getInstance(context).getUserID()
        });
        close();
    }

    public void update(FatigueBean fatigueBean) {
        db = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("date", fatigueBean.getDate());
        contentValues.put("value", fatigueBean.getValue());
        // time acts as the row key: the row with the current user and the bean's time gets the
        // bean's date and value, and if none matches nothing is written.
        db.update("fatigue", contentValues, "userID=? and time=?", new String[]{
                UserManager.getInstance(context).getUserID(), fatigueBean.getTime() + "",
        });
        close();
    }

    public List<FatigueBean> queryAll() {
        db = helper.getReadableDatabase();
        // Rows come back sorted by date, then by time within a date; the result is an empty list
        // when the user has none.
        Cursor cursor = db.query("fatigue", new String[]{
                        "userID", "date", "time", "value"},
                "userID=?",
                new String[]{UserManager.getInstance(context).getUserID()}, null, null,
                "date, time");
        List<FatigueBean> lists = new ArrayList<>();
        FatigueBean fatigueBean;
        while (cursor.moveToNext()) {
            fatigueBean = new FatigueBean();
            setData(cursor, fatigueBean);
            lists.add(fatigueBean);
        }
        cursor.close();
        close();
        return lists;
    }

    /**
     * Copies date, time and value from the cursor's current row; the selected userID column is not
     * read back.
     */
    private void setData(Cursor cursor, FatigueBean fatigueBean) {
        fatigueBean.setDate(cursor.getLong(cursor.getColumnIndex("date")));
        fatigueBean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
        fatigueBean.setValue(cursor.getInt(cursor.getColumnIndex("value")));
    }

    public FatigueBean queryByTime(long time) {
        db = helper.getReadableDatabase();
        Cursor cursor = db.query("fatigue", new String[]{
                        "userID", "date", "time", "value"}, "userID=? and time=?",
                new String[]{UserManager.getInstance(context).getUserID(), time + ""},
                null, null, null);
        // Only the first matching row is used; with no match the cursor and database are still
        // closed and null is returned.
        if (cursor.moveToFirst()) {
            FatigueBean fatigueBean = new FatigueBean();
            setData(cursor, fatigueBean);
            cursor.close();
            close();
            return fatigueBean;
        }
        cursor.close();
        close();
        return null;
    }

    public List<FatigueBean> queryByDate(long date) {
        db = helper.getReadableDatabase();
        // Rows of that one date are ordered by time, and an empty list means no readings for the
        // date.
        Cursor cursor = db.query("fatigue", new String[]{
                        "userID", "date", "time", "value"}, "userID=? and date=?",
                new String[]{UserManager.getInstance(context).getUserID(), date + ""},
                null, null, "time");
        List<FatigueBean> lists = new ArrayList<>();
        FatigueBean fatigueBean;
        while (cursor.moveToNext()) {
            fatigueBean = new FatigueBean();
            setData(cursor, fatigueBean);
            lists.add(fatigueBean);
        }
        cursor.close();
        close();
        return lists;
    }

    /**
     * db stays null until a public method has run once, hence the check.
     */
    private void close() {
        if (db != null) {
            db.close();
        }
    }
}
