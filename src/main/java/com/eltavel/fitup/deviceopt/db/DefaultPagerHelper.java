/*
 * Creates the SQLite file behind DefaultPagerDao, with one table built from COLUMNS. Its columns
 * color, x, y and isOpen match the fields of DefaultPagerConfig.
 */
package com.eltavel.fitup.deviceopt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens defaultPager.db, holding the defaultPager table: default watch page setting of
 * DefaultPagerDao, one row per user.
 */
public class DefaultPagerHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "defaultPager.db";
    /**
     * Raising this calls the empty onUpgrade, which would leave older files without any column
     * newly added to COLUMNS.
     */
    public static final int DB_VERSION = 1;
    public static final String TABLE_NAME = "defaultPager";
    /** The columns after _id, as created. */
    private static final String COLUMNS = "userID varchar, color int, x int, y int, isOpen int";

    public DefaultPagerHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The autoincrement _id gives each insert a larger id than the one before.
        db.execSQL("create table " + TABLE_NAME + "(_id integer primary key autoincrement, " + COLUMNS + ")");
    }

    /**
     * Version 1 is the only one, so there is nothing to migrate yet.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
