/*
 * Saves and loads a single dated meeting reminder per user in a SQLite table, filtered by the user
 * ID that UserManager returns at call time. The date and time are kept as separate year, month,
 * day, hour and minute columns, plus an on/off flag. Every method sets the shared db field to a
 * new handle before use, and close() releases it. setValue serves insert and update, and query
 * maps the first row back or returns null.
 */
package com.eltavel.fitup.deviceopt.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.db.MeetingHelper;
import com.eltavel.fitup.deviceopt.model.Meeting;

public class MeetingDao {
    private final MeetingHelper helper;//会议数据库帮助类
    private SQLiteDatabase db;//数据库
    private final Context context;

    public MeetingDao(Context context) {
        this.context = context.getApplicationContext();
        // The file name meeting.db and version number 1 go to the helper.
        helper = new MeetingHelper(context, "meeting.db", null, 1);
    }

    public void insert(Meeting meeting) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userID", UserManager.getInstance(context).getUserID());
        setValue(meeting, values);
        db.insert("meeting", null, values);
        close();
    }

    private void setValue(Meeting meeting, ContentValues values) {
        // Each date part has its own integer column. For example, a meeting on 2 March at 9:15 is
        // stored as month 3, day 2, hour 9, minute 15 plus the year.
        values.put("year", meeting.getYear());
        values.put("month", meeting.getMonth());
        values.put("day", meeting.getDay());
        values.put("hour", meeting.getHour());
        values.put("minute", meeting.getMinute());
        // The flag is stored as 1 or 0.
        values.put("isOpen", meeting.isOpen() ? 1 : 0);
    }

    public void delete() {
        db = helper.getWritableDatabase();
        db.delete("meeting", "userID=?", new String[]{UserManager.getInstance(context).getUserID()});
        close();
    }

    public void update(Meeting meeting) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        setValue(meeting, values);
        // Rewrites the date, time and flag of this user's existing row. If no row exists yet,
        // nothing is written.
        db.update("meeting", values, "userID=?", new String[]{UserManager.getInstance(context).getUserID()});
    }

    public Meeting query() {
        db = helper.getReadableDatabase();
        Cursor cursor = db.query("meeting", new String[]{"userID", "year", "month", "day", "hour", "minute", "isOpen"}, "userID=?", new String[]{UserManager.getInstance(context).getUserID()}, null, null, null);
        // Only the first row for the user is read.
        if (cursor.moveToFirst()) {
            Meeting meeting = new Meeting();
            meeting.setYear(cursor.getInt(cursor.getColumnIndex("year")));
            meeting.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
            meeting.setDay(cursor.getInt(cursor.getColumnIndex("day")));
            meeting.setHour(cursor.getInt(cursor.getColumnIndex("hour")));
            meeting.setMinute(cursor.getInt(cursor.getColumnIndex("minute")));
            // Open only when the stored value is exactly 1.
            meeting.setOpen(cursor.getInt(cursor.getColumnIndex("isOpen")) == 1);
            cursor.close();
            close();
            return meeting;
        }
        cursor.close();
        close();
        // Returns null when the user has no saved meeting.
        return null;
    }

    private void close() {
        if (db != null) {
            db.close();
        }
    }
}
