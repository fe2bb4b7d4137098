/*
 * Creates a single table for female health settings (type, length, interval, last day, due date,
 * gender, birth day and a smart-prediction flag) when the database file is first made.
 */
package com.eltavel.fitup.device.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FemaleSettingHelper extends SQLiteOpenHelper {

    public static final String DBNAME = "femaleSetting.db";
    public static final String TABLENAME = "femaleSetting";
    /**
     * lengh is the stored column name, so any query against this table must spell it the same way.
     */
    private static final String CREATETABLE = "create table " + TABLENAME + "(_id integer primary key autoincrement,type integer,lengh integer,interval integer,lastDay varchar,dueDate varchar,gender varchar,birthDay varchar,smartPrediction integer)";

    public FemaleSettingHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATETABLE);
    }

    /**
     * Nothing runs on upgrade, so raising the version passed to the constructor leaves the stored
     * table and its rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVer, int newVer) {

    }

}
