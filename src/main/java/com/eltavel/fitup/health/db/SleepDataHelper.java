/*
 * Creates and upgrades the sleep database through SQLiteOpenHelper: onCreate builds the table from
 * the long COLUMNS list for a new file, and onUpgrade passes the same list to
 * DaoManager.addMissingColumns for a file with a lower stored version. sleepLine and oneSleLine
 * are declared varchar and so get TEXT affinity, while the scores and durations are int.
 */
package com.eltavel.fitup.health.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltavel.fitup.common.DaoManager;

/**
 * Opens sleepData.db, holding the sleepData table: sleep sessions of SleepDataDao, one row per
 * session and user.
 */
public class SleepDataHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "sleepData.db";
    /**
     * At version 4 a file from any earlier version is brought up in one onUpgrade call with the
     * full list; a column appended to COLUMNS reaches existing files only if this number is raised
     * too.
     */
    public static final int DB_VERSION = 4;
    public static final String TABLE_NAME = "sleepData";
    /** The columns after _id, as created; onUpgrade adds those an older file lacks. */
    private static final String COLUMNS = "userID varchar, date integer, sleepDown integer, sleepUp integer, "
            + "deepSleepTime int, lowSleepTime int, allSleepTime int, sleepQulity int, "
            + "wakeCount int, sleepLine varchar, span int, accurateType int, cali_flag int, "
            + "sleepType int, sleepTag int, getUpScore int, deepScore int, "
            + "sleepEfficiencyScore int, fallAsleepScore int, sleepTimeScore int, "
            + "exitSleepScore int, deepAndLightMode int, exitSleepMode int, otherDuration int, "
            + "firstDeepDuration int, getUpDuration int, getUpToDeepAvg int, "
            + "onePointDuration int, oneSleLine varchar, insomniaTag int, insomniaScore int, "
            + "insomniaTimes int, insomniaLength int, startInsomniaTime varchar, "
            + "stopInsomniaTime varchar, insomniaDuration int, uploaded int";

    public SleepDataHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both this and onUpgrade read COLUMNS, so a new file and an upgraded one end with the
        // same columns, though upgraded files may hold them in a different order.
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
