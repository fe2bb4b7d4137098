/*
 * Creates and migrates the SQLite file used by AlarmDao. onCreate builds the table from COLUMNS,
 * and onUpgrade passes the same COLUMNS to DaoManager.addMissingColumns, so one list defines the
 * table for both new and upgraded files.
 */
package com.eltavel.fitup.deviceopt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltavel.fitup.common.DaoManager;

/**
 * Opens alarm.db, holding the alarm table: alarms of AlarmDao, keyed by alarmId, user and type.
 */
public class AlarmHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "alarm.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing files when they are next
     * opened; without a raise, a column added to COLUMNS reaches only new installs.
     */
    public static final int DB_VERSION = 2;
    public static final String TABLE_NAME = "alarm";
    /** The columns after alarmId, as created; onUpgrade adds those an older file lacks. */
    private static final String COLUMNS = "userID varchar, type int, MAFlag varchar, BluetoothAddress varchar, "
            + "alarmHour int, alarmMinute int, repeatStatus varchar, unRepeatDate varchar, "
            + "scene int, isOpen int, label varchar, laterReminder int";

    public AlarmHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT means SQLite never reuses an alarmId, even after rows are deleted.
        db.execSQL("create table " + TABLE_NAME + "(alarmId integer primary key autoincrement, " + COLUMNS + ")");
    }

    /**
     * Brings a file of any older version up to the columns above; the rows are kept.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DaoManager.addMissingColumns(db, TABLE_NAME, COLUMNS);
    }
}
