/*
 * Creates and migrates the sportData table, which holds one row per sport record. A row has
 * summary figures, per-interval values stored as text, and weather and respiration fields.
 * onCreate builds the full column set in one statement. onUpgrade brings an older table toward the
 * same set by adding only the columns its stored version lacked, picked by a single branch on
 * oldVersion. The stored context is read only during the version 1 upgrade, to fill the new userID
 * column of existing rows.
 */
package com.eltavel.fitup.sport.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.login.dao.UserInfoResultDao;

public class SportDataHelper extends SQLiteOpenHelper {
    public final static String DB_NAME = "sportData.db";
    /**
     * Schema version these statements describe. onUpgrade has branches for old versions 1 through
     * 9, each ending with respirationRateMinute, the last column onCreate declares.
     */
    public final static int DB_VERSION = 10;
    public final static String TABLE_NAME = "sportData";
    /**
     * The application context is kept instead of the caller's, so a long-lived helper does not
     * keep the calling component alive. Its only use is the UserManager lookup in onUpgrade.
     */
    private final Context context;
    private UserInfoResultDao uid;


    /**
     * Arguments go straight to SQLiteOpenHelper. It calls onCreate when the file has no table yet
     * and onUpgrade when the stored version is lower than the version passed here.
     */
    public SportDataHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context.getApplicationContext();

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Declares every column in one statement. Only sportType, datestr, t, length, duration,
        // speed and energy reject NULL, and _id is assigned by autoincrement. Array-like values
        // such as arrSteps, stepsPerKm or altitudePerMi are varchar columns, so callers store them
        // as text.
        sqLiteDatabase.execSQL("create table " + TABLE_NAME + "(_id integer primary key autoincrement,"
                + "userID varchar,sportType varchar not null,datestr varchar not null,t integer not null,"
                + "length float not null,duration int not null,speed int not null, energy int not null,avgHB int,"
                + "path varchar,picture varchar,extension varchar,steps int,pauses int,durAe int,"
                + "durPause int,joule int,arrSteps varchar,arrLen varchar,arrCal varchar,"
                + "arrHB varchar,arrJo varchar,dmKey varchar,uploadFlag integer,sportModel int,"
                + "stepsPerKm varchar,secondsPerKm varchar,stepsPerMi varchar,secondsPerMi varchar,"
                + "altitudePerKm varchar,altitudePerMi varchar,city varchar,weatherTemp int,weatherType int,"
                + "rateArrayType int,mapType int,weatherCode varchar,weatherStr varchar,respirationRate int,"
                + "respirationRateMinute int)");
    }

    /**
     * The branches are exclusive, not chained: each oldVersion lists every column added after that
     * version. Upgrading from 5 therefore runs only that branch's six statements. newVersion is
     * never read, and an oldVersion with no branch, such as 10, changes nothing. SQLite rejects
     * adding a column that already exists, so each branch may name only columns its version
     * lacked. SQLiteOpenHelper runs this method inside a transaction, so a failing statement rolls
     * the whole upgrade back.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // A version 1 table lacks userID and every later column, so this is the longest branch,
        // adding eighteen columns.
        if (oldVersion == 1) {
            // 单引号转义，避免拼接进SQL时出错
            String userID = String.valueOf(UserManager.getInstance(context).getUserID()).replace("'", "''");
            // ALTER TABLE gives every existing row this default, so old records are assigned to
            // whoever is signed in when the upgrade runs. Later inserts that leave userID out also
            // get it.
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column userID varchar default '" + userID + "'");
            // Columns added without a default read as NULL in rows that existed before the
            // upgrade.
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column sportModel int ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column avgHB int ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column stepsPerKm varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column secondsPerKm varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column stepsPerMi varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column secondsPerMi varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column altitudePerKm varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column altitudePerMi varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column city varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column weatherTemp int ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column weatherType int ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column rateArrayType int ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column mapType int ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column weatherCode varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column weatherStr varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column respirationRate int ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column respirationRateMinute int ");

        } else if (oldVersion == 2) {
            // A version 2 table already has userID, so this branch starts at sportModel and adds
            // seventeen columns.
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column sportModel int ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column avgHB int ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column stepsPerKm varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column secondsPerKm varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column stepsPerMi varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column secondsPerMi varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column altitudePerKm varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column altitudePerMi varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column city varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column weatherTemp int ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column weatherType int ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column rateArrayType int ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column mapType int ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column weatherCode varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column weatherStr varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column respirationRate int ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column respirationRateMinute int ");
        } else if (oldVersion == 3) {
            // A version 3 table already has sportModel; the sixteen columns added start at avgHB.
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column avgHB int ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column stepsPerKm varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column secondsPerKm varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column stepsPerMi varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column secondsPerMi varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column altitudePerKm varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column altitudePerMi varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column city varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column weatherTemp int ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column weatherType int ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column rateArrayType int ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column mapType int ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column weatherCode varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column weatherStr varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column respirationRate int ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column respirationRateMinute int ");
        } else if (oldVersion == 4) {
            // A version 4 table already has avgHB; fifteen columns follow, starting at stepsPerKm.
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column stepsPerKm varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column secondsPerKm varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column stepsPerMi varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column secondsPerMi varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column altitudePerKm varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column altitudePerMi varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column city varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column weatherTemp int ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column weatherType int ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column rateArrayType int ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column mapType int ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column weatherCode varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column weatherStr varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column respirationRate int ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column respirationRateMinute int ");
        } else if (oldVersion == 5) {
            // A version 5 table already holds stepsPerKm through weatherType, so only six columns
            // are added, starting at rateArrayType.
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column rateArrayType int ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column mapType int ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column weatherCode varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column weatherStr varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column respirationRate int ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column respirationRateMinute int ");
        } else if (oldVersion == 6) {
            // A version 6 table already has rateArrayType; five columns are added, starting at
            // mapType.
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column mapType int ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column weatherCode varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column weatherStr varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column respirationRate int ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column respirationRateMinute int ");
        } else if (oldVersion == 7) {
            // A version 7 table already has mapType; four columns are added, starting at
            // weatherCode.
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column weatherCode varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column weatherStr varchar ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column respirationRate int ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column respirationRateMinute int ");
        } else if (oldVersion == 8) {
            // A version 8 table lacks only the two respiration columns.
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column respirationRate int ");
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column respirationRateMinute int ");
        } else if (oldVersion == 9) {
            // A version 9 table lacks only respirationRateMinute, the final column of the onCreate
            // statement.
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column respirationRateMinute int ");
        }
    }
}
