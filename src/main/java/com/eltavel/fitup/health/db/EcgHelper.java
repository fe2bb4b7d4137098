/*
 * Creates and upgrades the ECG database through SQLiteOpenHelper: onCreate builds the table from
 * COLUMNS for a new file, and onUpgrade hands the same list to DaoManager.addMissingColumns for a
 * file with a lower stored version. The signal columns originSigns, filterSigns and result8 are
 * declared varchar, so SQLite gives them TEXT affinity.
 */
package com.eltavel.fitup.health.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltavel.fitup.common.DaoManager;

/**
 * Opens ecg.db, holding the ecg table: ECG measurements of EcgDao, one row per measurement and
 * user.
 */
public class EcgHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "ecg.db";
    /**
     * At version 4 a file from version 1, 2 or 3 goes through the same single onUpgrade call,
     * since addMissingColumns gets the whole column list rather than steps per version; raise this
     * whenever COLUMNS grows.
     */
    public static final int DB_VERSION = 4;
    public static final String TABLE_NAME = "ecg";
    /** The columns after _id, as created; onUpgrade adds those an older file lacks. */
    private static final String COLUMNS = "userID varchar, dataType varchar, datestr varchar, t integer, frequency int, "
            + "drawFrequency int, type int, duration int, leadSign int, avgHr int, "
            + "avgResRate int, avgQt int, avgHrv int, originSigns varchar, "
            + "filterSigns varchar, result8 varchar, upload int, appName varchar, "
            + "appVersion varchar, deviceName varchar, deviceVersion varchar, "
            + "phoneType varchar, phoneSystemVersion varchar, remarks varchar, sdkType int";

    public EcgHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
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
