/*
 * SQLiteOpenHelper for the userinfo table of remembered sign-in names. onCreate builds the table
 * the first time the database is opened, and onUpgrade does nothing. The file name and version
 * come from the constructor's arguments, so DB_NAME and DB_VERSION take effect only when callers
 * pass them in.
 */
package com.eltavel.fitup.login.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens userinfo.db, holding the userinfo table: remembered sign-in names of UserInfoDao.
 */
public class UserInfoHelper extends SQLiteOpenHelper {
    /**
     * The constructor does not read these constants. A caller that passes other values opens a
     * different file or version.
     */
    public static final String DB_NAME = "userinfo.db";
    public static final int DB_VERSION = 1;
    public static final String TABLE_NAME = "userinfo";
    /** The columns after _id, as created. */
    private static final String COLUMNS = "username varchar, password varchar";

    public UserInfoHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the database file is first created. The SQL builds the table with an
        // autoincrement _id followed by COLUMNS.
        db.execSQL("create table " + TABLE_NAME + "(_id integer primary key autoincrement, " + COLUMNS + ")");
    }

    /**
     * Version 1 is the only one, so there is nothing to migrate yet.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
