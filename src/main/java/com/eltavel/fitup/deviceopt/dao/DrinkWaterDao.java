/*
 * Saves and loads one water-drinking reminder per user in a SQLite table filtered by the user ID
 * that UserManager gives at call time. A reminder holds a start time and an end time in separate
 * hour and minute columns, a threshold and an on/off flag. Every method first stores a new handle
 * in the shared db field, and close() shuts that last handle. setValue supplies the columns for
 * both insert and update. query turns the user's first row back into a DrinkWater, or returns
 * null.
 */
package com.eltavel.fitup.deviceopt.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.db.DrinkWaterHelper;
import com.eltavel.fitup.deviceopt.model.DrinkWater;

//喝水表操作类
public class DrinkWaterDao {
    private final DrinkWaterHelper helper;//喝水数据库的帮助类
    private SQLiteDatabase db;//数据库
    private final Context context;

    public DrinkWaterDao(Context context) {
        this.context = context.getApplicationContext();
        // The file name drinkWater.db and version number 1 go to the helper.
        helper = new DrinkWaterHelper(context, "drinkWater.db", null, 1);
    }

    public void insert(DrinkWater drinkWater) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userID", UserManager.getInstance(context).getUserID());
        setValue(drinkWater, values);
        db.insert("drinkWater", null, values);
        close();
    }

    /**
     * Times stay split into hour and minute columns. For example, 8:30 to 22:00 is written as 8,
     * 30, 22, 0.
     */
    private void setValue(DrinkWater drinkWater, ContentValues values) {
        values.put("startHour", drinkWater.getStartHour());
        values.put("startMinute", drinkWater.getStartMinute());
        values.put("endHour", drinkWater.getEndHour());
        values.put("endMinute", drinkWater.getEndMinute());
        values.put("threshold", drinkWater.getThreshold());
        // true becomes 1 and false becomes 0.
        values.put("isOpen", drinkWater.isOpen() ? 1 : 0);
    }

    public void delete() {
        db = helper.getWritableDatabase();
        db.delete("drinkWater", "userID=?", new String[]{UserManager.getInstance(context).getUserID()});
        close();
    }

    public void update(DrinkWater drinkWater) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // userID is written with the same value the where clause uses, so the row keeps its owner.
        values.put("userID", UserManager.getInstance(context).getUserID());
        setValue(drinkWater, values);
        // Other users' rows are untouched. If this user has no row, nothing is updated.
        db.update("drinkWater", values, "userID=?", new String[]{UserManager.getInstance(context).getUserID()});
    }

    public DrinkWater query() {
        db = helper.getReadableDatabase();
        Cursor cursor = db.query("drinkWater", new String[]{"userID", "startHour", "startMinute", "endHour", "endMinute", "threshold", "isOpen"}, "userID=?", new String[]{UserManager.getInstance(context).getUserID()}, null, null, null);
        if (cursor.moveToFirst()) {
            DrinkWater drinkWater = new DrinkWater();
            drinkWater.setStartHour(cursor.getInt(cursor.getColumnIndex("startHour")));
            drinkWater.setStartMinute(cursor.getInt(cursor.getColumnIndex("startMinute")));
            drinkWater.setEndHour(cursor.getInt(cursor.getColumnIndex("endHour")));
            drinkWater.setEndMinute(cursor.getInt(cursor.getColumnIndex("endMinute")));
            drinkWater.setThreshold(cursor.getInt(cursor.getColumnIndex("threshold")));
            // Only a stored 1 reads as true. Any other number gives false.
            drinkWater.setOpen(cursor.getInt(cursor.getColumnIndex("isOpen")) == 1 ? true : false);
            cursor.close();
            close();
            return drinkWater;
        }
        cursor.close();
        close();
        // null means this user has no saved row yet.
        return null;
    }

    private void close() {
        if (db != null) {
            db.close();
        }
    }
}
