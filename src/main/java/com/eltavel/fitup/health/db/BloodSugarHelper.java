/*
 * Creates and upgrades the blood glucose database through SQLiteOpenHelper: onCreate builds the
 * table from COLUMNS for a new file, and onUpgrade passes the same COLUMNS to
 * DaoManager.addMissingColumns when an older file is opened. gluValue is declared float, which
 * SQLite stores with REAL affinity.
 */
package com.eltavel.fitup.health.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltavel.fitup.common.DaoManager;

/**
 * Opens bloodSugar.db, holding the bloodSugar table: blood glucose readings of BloodSugarDao, one
 * row per reading and user.
 */
public class BloodSugarHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "bloodSugar.db";
    /**
     * A file made at version 1 is opened with oldVersion 1 and newVersion 2 when this value is
     * passed, and gets its missing columns then; a new column needs both an entry in COLUMNS and a
     * higher number here.
     */
    public static final int DB_VERSION = 2;
    public static final String TABLE_NAME = "bloodSugar";
    /** The columns after _id, as created; onUpgrade adds those an older file lacks. */
    private static final String COLUMNS = "userID varchar, date integer, time integer, gluValue float, uploaded int";

    public BloodSugarHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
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
