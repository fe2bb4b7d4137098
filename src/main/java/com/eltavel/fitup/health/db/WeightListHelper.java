/*
 * Creates the SQLite file for weight records. onCreate builds the table from COLUMNS the first
 * time the file is opened. onUpgrade does nothing, so a raised version number leaves existing
 * tables and rows as they are.
 */
package com.eltavel.fitup.health.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens weightList.db, holding the weightList table: weight records of WeightListDao, one row per
 * user and time (t in seconds, weight in kg).
 */
public class WeightListHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "weightList.db";
    public static final int DB_VERSION = 1;
    public static final String TABLE_NAME = "weightList";
    /** The columns after _id, as created. */
    private static final String COLUMNS = "userID varchar, t integer, datestr varchar, weight float";

    /**
     * Name and version come from the caller; SQLiteOpenHelper calls onUpgrade only when this
     * version is higher than the stored one.
     */
    public WeightListHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This runs only when the file does not exist yet, so a column added to COLUMNS later will
        // not appear in existing files unless onUpgrade adds it.
        db.execSQL("create table " + TABLE_NAME + "(_id integer primary key autoincrement, " + COLUMNS + ")");
    }

    /**
     * Version 1 is the only one, so there is nothing to migrate yet.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
