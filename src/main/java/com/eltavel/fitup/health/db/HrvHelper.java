/*
 * Creates the HRV database through SQLiteOpenHelper, building the hrv table from COLUMNS when the
 * file does not exist yet. onUpgrade does nothing, so the table of an existing file stays exactly
 * as it was first created.
 */
package com.eltavel.fitup.health.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens hrv.db, holding the hrv table: HRV readings of HrvDao, one row per reading and user.
 */
public class HrvHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "hrv.db";
    /**
     * Raising this alone adds no column to existing files, because onUpgrade is empty; a column
     * appended to COLUMNS would also need code there.
     */
    public static final int DB_VERSION = 1;
    public static final String TABLE_NAME = "hrv";
    /** The columns after _id, as created. */
    private static final String COLUMNS = "userID varchar, dataType varchar, datestr varchar, t integer, HHmmStr varchar, "
            + "rrStr varchar, hrvValue int, temp1 int, healthIndex int, span int, "
            + "uploaded int";

    public HrvHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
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
