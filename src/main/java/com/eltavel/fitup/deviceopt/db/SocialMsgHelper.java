/*
 * Creates one SQLite table that stores, per userID, an int switch for each notification source:
 * phone, messages, several chat and social apps, and a catch-all other column. SQLiteOpenHelper
 * runs onCreate only when the database file is first created, and the constructor opens whichever
 * file name the caller passes.
 */
package com.eltavel.fitup.deviceopt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class SocialMsgHelper extends SQLiteOpenHelper {

    public static final String TB_NAME = "socialMsg";
    public static final String DB_NAME = "socialMsg.db";

    public static final int DB_VERSION = 1;

    public SocialMsgHelper(@Nullable Context context, @Nullable String name,
                            @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Each source is its own column, so adding a source means adding a column. Because
        // onUpgrade is empty, a higher DB_VERSION alone would not add that column to an existing
        // file.
        String sql = "create table " + TB_NAME + "(_id integer primary key autoincrement, "
                + "userID varchar, "
                + "phone int, "
                + "msg int, "
                + "wechat int, "
                + "qq int, "
                + "sina int, "
                + "facebook int, "
                + "twitter int, "
                + "flickr int, "
                + "Linkin int, "
                + "whats int, "
                + "line int, "
                + "instagram int, "
                + "snapchat int, "
                + "skype int, "
                + "gmail int, "
                + "viber int, "
                + "other int)";
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * Empty, so no upgrade ever changes the stored schema or its rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
