/*
 * Persists a sitting reminder per user in a SQLite table: start and end hour and minute, a
 * threshold and an on/off flag. Rows are selected by the user ID that UserManager returns when
 * each method runs. All methods reuse the db field: each one assigns a new handle, and close()
 * releases the one assigned last. setValue feeds insert and update alike. query rebuilds a
 * LongSeat from the first matching row, or gives null when there is none.
 */
package com.eltavel.fitup.deviceopt.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.db.LongSitHelper;
import com.eltavel.fitup.deviceopt.model.LongSeat;

//久坐表操作类
public class LongSitDao {
    private final LongSitHelper helper;//久坐数据库帮助类
    private SQLiteDatabase db;//数据库
    private final Context context;

    public LongSitDao(Context context) {
        this.context = context.getApplicationContext();
        // Passes the file name longSit.db and version number 1 to the helper.
        helper = new LongSitHelper(context, "longSit.db", null, 1);
    }

    public void insert(LongSeat longSeat) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userID", UserManager.getInstance(context).getUserID());
        // setValue adds the time window, threshold and flag after the user ID.
        setValue(longSeat, values);
        db.insert("longSit", null, values);
        close();
    }

    private void setValue(LongSeat longSeat, ContentValues values) {
        values.put("startHour", longSeat.getStartHour());
        values.put("startMinute", longSeat.getStartMinute());
        values.put("endHour", longSeat.getEndHour());
        values.put("endMinute", longSeat.getEndMinute());
        values.put("threshold", longSeat.getThreshold());
        // The flag is saved as 1 or 0.
        values.put("isOpen", longSeat.isOpen() ? 1 : 0);
    }

    public void delete() {
        db = helper.getWritableDatabase();
        db.delete("longSit", "userID=?", new String[]{UserManager.getInstance(context).getUserID()});
        close();
    }

    public void update(LongSeat longSeat) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        setValue(longSeat, values);
        // Updates every row this user owns. It has no effect until insert has stored one.
        db.update("longSit", values, "userID=?", new String[]{UserManager.getInstance(context).getUserID()});
    }

    public LongSeat query() {
        db = helper.getReadableDatabase();
        Cursor cursor = db.query("longSit", new String[]{"userID", "startHour", "startMinute", "endHour", "endMinute", "threshold", "isOpen"}, "userID=?", new String[]{UserManager.getInstance(context).getUserID()}, null, null, null);
        // Only the first row for the user is used. An empty cursor falls through to null.
        if (cursor.moveToFirst()) {
            LongSeat longSeat = new LongSeat();
            longSeat.setStartHour(cursor.getInt(cursor.getColumnIndex("startHour")));
            longSeat.setStartMinute(cursor.getInt(cursor.getColumnIndex("startMinute")));
            longSeat.setEndHour(cursor.getInt(cursor.getColumnIndex("endHour")));
            longSeat.setEndMinute(cursor.getInt(cursor.getColumnIndex("endMinute")));
            longSeat.setThreshold(cursor.getInt(cursor.getColumnIndex("threshold")));
            // The flag is open only when the stored value equals 1.
            longSeat.setOpen(cursor.getInt(cursor.getColumnIndex("isOpen")) == 1 ? true : false);
            // supportMinute has no column, so every loaded LongSeat is marked true here.
            longSeat.setSupportMinute(true);
            cursor.close();
            close();
            return longSeat;
        }
        cursor.close();
        close();
        // null tells the caller that nothing is stored for this user.
        return null;
    }

    private void close() {
        if (db != null) {
            db.close();
        }
    }


}
