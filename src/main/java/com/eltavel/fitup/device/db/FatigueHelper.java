/*
 * Builds the table from COLUMNS when the file is new, and on an older version hands the same
 * COLUMNS to DaoManager.addMissingColumns. Adding a column therefore needs only a COLUMNS entry
 * and a higher DB_VERSION.
 */
package com.eltavel.fitup.device.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltavel.fitup.common.DaoManager;

/**
 * Opens fatigue.db, holding the fatigue table: fatigue readings of FatigueDao, one row per reading
 * and user.
 */
public class FatigueHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "fatigue.db";
    public static final int DB_VERSION = 2;
    public static final String TABLE_NAME = "fatigue";
    /** The columns after _id, as created; onUpgrade adds those an older file lacks. */
    private static final String COLUMNS = "userID varchar, date integer, time integer, value int";

    /**
     * Name and version come from the caller, so DB_NAME and DB_VERSION are used only if the caller
     * passes them.
     */
    public FatigueHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite integer columns hold values up to 64 bits, so date and time keep Java long values
        // whole.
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
