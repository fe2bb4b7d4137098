/*
 * Creates and upgrades the blood oxygen database through SQLiteOpenHelper: a new file gets the
 * Spo2 table built from COLUMNS in onCreate, and a file with a lower stored version goes through
 * onUpgrade, which hands the same COLUMNS to DaoManager.addMissingColumns so both paths end at one
 * column set.
 */
package com.eltavel.fitup.health.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltavel.fitup.common.DaoManager;

/**
 * Opens Spo2.db, holding the Spo2 table: blood oxygen readings of Spo2Dao, one row per reading and
 * user.
 */
public class Spo2Helper extends SQLiteOpenHelper {
    public static final String DB_NAME = "Spo2.db";
    /**
     * A file at version 1 or 2 is brought up in one onUpgrade call; a column appended to COLUMNS
     * reaches existing files only if this number is raised as well.
     */
    public static final int DB_VERSION = 3;
    public static final String TABLE_NAME = "Spo2";
    /** The columns after _id, as created; onUpgrade adds those an older file lacks. */
    private static final String COLUMNS = "userID varchar, dataType varchar, datestr varchar, t integer, HHmmStr varchar, "
            + "heartValue int, sportValue int, oxygenValue int, apneaResult int, "
            + "isHypoxia int, hypoxiaTime int, hypopnea int, cardiacLoad int, hRVariation int, "
            + "stepValue int, respirationRate int, temp1 int, span int, highValue int, "
            + "lowValue int, sdkType int, uploaded int";

    public Spo2Helper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE_NAME + "(_id integer primary key autoincrement, " + COLUMNS + ")");
    }

    /**
     * Brings a file of any older version up to the columns above; the rows are kept.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DaoManager.addMissingColumns(db, TABLE_NAME, COLUMNS);
    }
}
