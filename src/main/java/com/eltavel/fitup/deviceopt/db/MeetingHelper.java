/*
 * Creates the SQLite file for the meeting reminder of MeetingDao, built from COLUMNS. The date and
 * time are kept as five separate int columns rather than one timestamp.
 */
package com.eltavel.fitup.deviceopt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens meeting.db, holding the meeting table: meeting reminder of MeetingDao, one row per user.
 */
public class MeetingHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "meeting.db";
    /**
     * Raising this runs the empty onUpgrade, which would leave an older file without any column
     * added to COLUMNS.
     */
    public static final int DB_VERSION = 1;
    public static final String TABLE_NAME = "meeting";
    /** The columns after _id, as created. */
    private static final String COLUMNS = "userID varchar, year int, month int, day int, hour int, minute int, isOpen int";

    public MeetingHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file does not exist yet; an existing file keeps its old layout.
        db.execSQL("create table " + TABLE_NAME + "(_id integer primary key autoincrement, " + COLUMNS + ")");
    }

    /**
     * Version 1 is the only one, so there is nothing to migrate yet.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
