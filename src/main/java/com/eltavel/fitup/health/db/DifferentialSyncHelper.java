/*
 * Creates the database that holds the sync point of DifferentialSyncDao, building the table from
 * COLUMNS when the file does not exist. The DAO passes DB_NAME and DB_VERSION to the constructor,
 * so these constants decide which file is opened and whether onUpgrade runs.
 */
package com.eltavel.fitup.health.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens differentialSync.db, holding the differentialSync table: the point the last watch sync
 * reached, for DifferentialSyncDao (one row).
 */
public class DifferentialSyncHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "differentialSync.db";
    /**
     * Raising this alone changes nothing in existing files, because onUpgrade is empty; a column
     * appended to COLUMNS would also need code there.
     */
    public static final int DB_VERSION = 1;
    public static final String TABLE_NAME = "differentialSync";
    /** The columns after _id, as created. */
    private static final String COLUMNS = "deviceMac varchar, position int, lastDate varchar";

    public DifferentialSyncHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The autoincrement _id never reuses a value, which DifferentialSyncDao.query relies on to
        // find the newest row by _id desc.
        db.execSQL("create table " + TABLE_NAME + "(_id integer primary key autoincrement, " + COLUMNS + ")");
    }

    /**
     * Version 1 is the only one, so there is nothing to migrate yet.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
