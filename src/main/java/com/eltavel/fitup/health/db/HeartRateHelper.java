/*
 * Creates and upgrades the heart rate database through SQLiteOpenHelper: a new file gets the table
 * built from COLUMNS in onCreate, and a file with a lower stored version goes through onUpgrade,
 * which hands the same COLUMNS to DaoManager.addMissingColumns so old and new files end with one
 * column set.
 */
package com.eltavel.fitup.health.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltavel.fitup.common.DaoManager;

/**
 * Opens heartRate.db, holding the heartRate table: heart rate readings of HeartRateDao, one row per
 * reading and user.
 */
public class HeartRateHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "heartRate.db";
    /**
     * A new column needs an entry in COLUMNS and a higher number here; without the raise, files
     * already created never reach onUpgrade.
     */
    public static final int DB_VERSION = 2;
    public static final String TABLE_NAME = "heartRate";
    /** The columns after _id, as created; onUpgrade adds those an older file lacks. */
    private static final String COLUMNS = "userID varchar, date integer, time integer, rate int, uploaded int";

    public HeartRateHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE_NAME + "(_id integer primary key autoincrement, " + COLUMNS + ")");
    }

    /**
     * Brings a file of any older version up to the columns above; the rows are kept.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DaoManager.addMissingColumns(db, TABLE_NAME, COLUMNS);
    }
}
