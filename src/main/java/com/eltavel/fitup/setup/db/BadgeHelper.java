/*
 * Defines the on-disk layout of the badge store. SQLiteOpenHelper runs onCreate only the first
 * time the database file is opened, and that call builds one table: an autoincrement _id followed
 * by the COLUMNS list.
 */
package com.eltavel.fitup.setup.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens badge.db, holding the badge table: badges each user has earned, for BadgeDao.
 */
public class BadgeHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "badge.db";
    public static final int DB_VERSION = 1;
    public static final String TABLE_NAME = "badge";
    /** The columns after _id, as created. */
    private static final String COLUMNS = "userID varchar, badgeID int, datestr varchar, t integer";

    /**
     * Name and version come from the caller, not from DB_NAME and DB_VERSION, so the table ends up
     * in whatever file name is passed in.
     */
    public BadgeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds "create table badge(_id integer primary key autoincrement, userID varchar,
        // badgeID int, datestr varchar, t integer)".
        db.execSQL("create table " + TABLE_NAME + "(_id integer primary key autoincrement, " + COLUMNS + ")");
    }

    /**
     * Version 1 is the only one, so there is nothing to migrate yet.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
