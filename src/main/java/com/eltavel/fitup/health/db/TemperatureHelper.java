/*
 * Creates and upgrades the SQLite file for temperature readings through the SQLiteOpenHelper
 * callbacks. onCreate builds the table from COLUMNS when the file is new. onUpgrade passes the
 * same COLUMNS string to DaoManager.addMissingColumns when the stored version is lower than the
 * one given to the constructor. Because both paths share one string, a column added to COLUMNS
 * reaches new and old files alike, as long as the version passed in is raised.
 */
package com.eltavel.fitup.health.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltavel.fitup.common.DaoManager;

/**
 * Opens temperature.db, holding the temperature table: body temperature readings of TemperatureDao,
 * one row per reading and user.
 */
public class TemperatureHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "temperature.db";
    public static final int DB_VERSION = 2;
    public static final String TABLE_NAME = "temperature";
    /** The columns after _id, as created; onUpgrade adds those an older file lacks. */
    private static final String COLUMNS = "userID varchar, date integer, time integer, temperature float, "
            + "originValue float, wearStatus int, adjustStatus int, uploaded int";

    /**
     * Name and version come from the caller; passing DB_NAME and DB_VERSION keeps the upgrade
     * check in step with COLUMNS.
     */
    public TemperatureHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is an autoincrement key, so SQLite never reuses a row id after a delete.
        db.execSQL("create table " + TABLE_NAME + "(_id integer primary key autoincrement, " + COLUMNS + ")");
    }

    /**
     * Brings a file of any older version up to the columns above; the rows are kept.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are ignored, so the same step covers a jump of any size, such
        // as 1 to 2.
        DaoManager.addMissingColumns(db, TABLE_NAME, COLUMNS);
    }
}
