/*
 * Creates a SQLite table of per-user reminder windows. Each row holds a start and an end time
 * split into hour and minute columns, an int threshold and an int isOpen flag. The layout matches
 * DrinkWaterHelper's, and onCreate runs only when the database file is first created.
 */
package com.eltavel.fitup.deviceopt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class LongSitHelper extends SQLiteOpenHelper {

    public static final String TB_NAME = "longSit";
    public static final String DB_NAME = "longSit.db";

    public static final int DB_VERSION = 1;

    /**
     * The file opened is the one named by the name argument; DB_NAME is not applied automatically.
     */
    public LongSitHelper(@Nullable Context context, @Nullable String name,
                            @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String sql = "create table " + TB_NAME + "(_id integer primary key autoincrement, "
                + "userID varchar, startHour int, startMinute int, endHour int , endMinute int, threshold int, isOpen int)";
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * Nothing migrates here, so a later version number leaves the old schema in place.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
