/*
 * Defines the SQLite schema for one table of per-user reminder schedules. Each row stores a start
 * and an end time as separate hour and minute columns, plus a threshold and an isOpen flag, all as
 * ints. SQLiteOpenHelper runs onCreate only when the database file is first opened and holds no
 * tables yet.
 */
package com.eltavel.fitup.deviceopt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class DrinkWaterHelper extends SQLiteOpenHelper {

    public static final String TB_NAME = "drinkWater";
    public static final String DB_NAME = "drinkWater.db";

    public static final int DB_VERSION = 1;

    /**
     * The database file comes from the name argument, not from DB_NAME, so whoever constructs this
     * helper chooses the file.
     */
    public DrinkWaterHelper(@Nullable Context context, @Nullable String name,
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
     * An empty body means raising the version keeps the existing table and its rows unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
