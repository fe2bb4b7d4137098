/*
 * Writes and reads one medication reminder per user in a SQLite table. The row holds a start and
 * an end time as hour and minute columns, a threshold and an open flag, and is found by the user
 * ID that UserManager returns at call time. Each method sets the shared db field to a new handle,
 * and close() shuts that handle. setValue is shared by insert and update, and query rebuilds a
 * Medical from the first row found, or returns null.
 */
package com.eltavel.fitup.deviceopt.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.db.MedicalHelper;
import com.eltavel.fitup.deviceopt.model.Medical;

//吃药表操作类
public class MedicalDao {
    private final MedicalHelper helper;//帮助类
    private SQLiteDatabase db;//数据库
    private final Context context;

    public MedicalDao(Context context) {
        this.context = context.getApplicationContext();
        // The file name medical.db and version number 1 are given to the helper.
        helper = new MedicalHelper(context, "medical.db", null, 1);
    }

    public void insert(Medical medical) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userID", UserManager.getInstance(context).getUserID());
        // Adds the reminder columns; the user ID is already in values.
        setValue(medical, values);
        db.insert("medical", null, values);
        close();
    }

    private void setValue(Medical medical, ContentValues values) {
        values.put("startHour", medical.getStartHour());
        values.put("startMinute", medical.getStartMinute());
        values.put("endHour", medical.getEndHour());
        values.put("endMinute", medical.getEndMinute());
        values.put("threshold", medical.getThreshold());
        // Saved as 1 when open, 0 otherwise.
        values.put("isOpen", medical.isOpen() ? 1 : 0);
    }

    public void delete() {
        db = helper.getWritableDatabase();
        db.delete("medical", "userID=?", new String[]{UserManager.getInstance(context).getUserID()});
        close();
    }

    public void update(Medical medical) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        setValue(medical, values);
        // Changes only rows that already exist for this user. Without an earlier insert, nothing
        // is written.
        db.update("medical", values, "userID=?", new String[]{UserManager.getInstance(context).getUserID()});
    }

    public Medical query() {
        db = helper.getReadableDatabase();
        Cursor cursor = db.query("medical", new String[]{"userID", "startHour", "startMinute", "endHour", "endMinute", "threshold", "isOpen"}, "userID=?", new String[]{UserManager.getInstance(context).getUserID()}, null, null, null);
        // An empty result skips this block and ends in a null return.
        if (cursor.moveToFirst()) {
            Medical medical = new Medical();
            medical.setStartHour(cursor.getInt(cursor.getColumnIndex("startHour")));
            medical.setStartMinute(cursor.getInt(cursor.getColumnIndex("startMinute")));
            medical.setEndHour(cursor.getInt(cursor.getColumnIndex("endHour")));
            medical.setEndMinute(cursor.getInt(cursor.getColumnIndex("endMinute")));
            medical.setThreshold(cursor.getInt(cursor.getColumnIndex("threshold")));
            // Any stored value other than 1 reads as closed.
            medical.setOpen(cursor.getInt(cursor.getColumnIndex("isOpen")) == 1 ? true : false);
            cursor.close();
            close();
            return medical;
        }
        cursor.close();
        close();
        // null is returned when the user has no stored row.
        return null;
    }

    private void close() {
        if (db != null) {
            db.close();
        }
    }
}
