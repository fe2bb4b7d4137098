/*
 * Stores and reads the do-not-disturb window in DisturbHelper's database, keyed by the signed-in
 * user's id from UserManager. Each public method opens the database, runs one statement and closes
 * it again, so the calls need no setup and no fixed order. insert only appends a row, delete
 * clears all of the user's rows, and query reads back the newest one.
 */
package com.eltavel.fitup.deviceopt.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.db.DisturbHelper;
import com.eltavel.fitup.deviceopt.model.Disturb;

//勿扰模式表操作类
public class DisturbDao {
    /**
     * Opened per call; every method closes the database before returning.
     */
    private final DisturbHelper helper;
    /**
     * Handle opened by the most recent call; close() closes only this one.
     */
    private SQLiteDatabase db;
    private final Context context;

    public DisturbDao(Context context) {
        // Keeping the application context means the DAO holds no reference to a shorter-lived
        // Activity.
        this.context = context.getApplicationContext();
        // Name and version come from DisturbHelper, so raising DB_VERSION there makes its
        // onUpgrade run the next time this DAO opens the file.
        helper = new DisturbHelper(context, DisturbHelper.DB_NAME, null, DisturbHelper.DB_VERSION);
    }

    public void insert(Disturb disturb) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The user id is read at call time, so the row belongs to whoever is signed in at that
        // moment.
        values.put("userID", UserManager.getInstance(context).getUserID());
        values.put("startHour", disturb.getStartHour());
        values.put("startMinute", disturb.getStartMinute());
        values.put("endHour", disturb.getEndHour());
        values.put("endMinute", disturb.getEndMinute());
        // Booleans are stored as 1 or 0; query turns them back by comparing with 1.
        values.put("isOpen", disturb.isOpen() ? 1 : 0);
        values.put("supportCustom", disturb.isSupportCustom() ? 1 : 0);
        // The returned row id is not used, and the user's earlier rows stay in the table.
        db.insert("disturb", null, values);
        close();
    }

    /**
     * Removes every row of the current user.
     */
    public void delete() {
        db = helper.getWritableDatabase();
        // Matches on user id only, so rows of other users in the same file stay.
        db.delete("disturb", "userID=?", new String[]{UserManager.getInstance(context).getUserID()});
        close();
    }

    /**
     * The current user's latest setting, or null when none is stored.
     */
    public Disturb query() {
        db = helper.getReadableDatabase();
        Cursor cursor = db.query("disturb", new String[]{"startHour", "startMinute", "endHour", "endMinute", "isOpen", "supportCustom"},
                "userID=?", new String[]{UserManager.getInstance(context).getUserID()}, null, null, "_id desc");
        Disturb disturb = null;
        // When the user has no row, disturb stays null and that null is returned.
        if (cursor.moveToFirst()) {
            disturb = new Disturb();
            disturb.setStartHour(cursor.getInt(cursor.getColumnIndex("startHour")));
            disturb.setStartMinute(cursor.getInt(cursor.getColumnIndex("startMinute")));
            disturb.setEndHour(cursor.getInt(cursor.getColumnIndex("endHour")));
            disturb.setEndMinute(cursor.getInt(cursor.getColumnIndex("endMinute")));
            // Any stored value other than 1 reads as false.
            disturb.setOpen(cursor.getInt(cursor.getColumnIndex("isOpen")) == 1);
            disturb.setSupportCustom(cursor.getInt(cursor.getColumnIndex("supportCustom")) == 1);
        }
        // The cursor is closed before the database it came from.
        cursor.close();
        close();
        return disturb;
    }

    private void close() {
        if (db != null) {
            db.close();
        }
    }
}
