/*
 * Creates the pathData table on first open, with an autoincrement _id followed by COLUMNS.
 * SQLiteOpenHelper calls onCreate only when the database file is new. A change to COLUMNS
 * therefore reaches existing installs only through a higher version and an onUpgrade step.
 */
package com.eltavel.fitup.sport.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens pathData.db, holding the pathData table: GPS routes of PathDataDao, one row per workout
 * start (t in seconds) and user.
 */
public class PathDataHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "pathData.db";
    public static final int DB_VERSION = 1;
    public static final String TABLE_NAME = "pathData";
    /** The columns after _id, as created. */
    private static final String COLUMNS = "userID varchar, t integer, path varchar, filePath varchar";

    /**
     * name and version are passed straight through, so DB_NAME and DB_VERSION take effect only
     * when the caller passes them.
     */
    public PathDataHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE_NAME + "(_id integer primary key autoincrement, " + COLUMNS + ")");
    }

    /**
     * Version 1 is the only one, so there is nothing to migrate yet.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
