/*
 * Keeps a SQLite table of the signed-in user's profile, goals, job details and paired-device data,
 * keyed by session and user ID. SQLiteOpenHelper calls onCreate when the database file does not
 * exist yet, and onUpgrade when the version stored in the file is lower than the one given to the
 * constructor. onCreate writes the whole current column set at once. onUpgrade instead takes an
 * old database straight to that set, in one branch chosen by its old version.
 */
package com.eltavel.fitup.login.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserInfoResultHelper extends SQLiteOpenHelper {
    /** 数据库名称 */
    public static final String DB_NAME = "userInfoResult.db";
    /** 数据库版本 */
    public static final int DB_VERSION = 8;

    /** 数据库表名称 */
    public static final String TABLE_NAME = "userInfoResult";
    /**
     * The name and version passed here decide which file opens and whether onUpgrade runs; DB_NAME
     * and DB_VERSION are not read inside the class.
     */
    public UserInfoResultHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                                int version) {
        super(context, name, factory, version);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // A new table already has every column that the upgrade branches add, so a fresh database
        // never passes through onUpgrade.
        String sql = "create table userInfoResult(_id integer primary key autoincrement, " +
                "sessionID varchar not null, userID varchar not null, "+
                "name varchar, skinColor varchar, gender varchar, birthday varchar, "+
                "height float, weight float, targetStep integer, targetSleep int,"+
                "targetKcal int, targetSleepPeriod int, weakUpHour int, weakUpMinute int, maxRate int,"+
                "timeZone int,langCode varchar, targetWeight float, profilePhoto varchar, recCountry varchar, recCity varchar, "+
                "likes integer, phone varchar,workType int,jobType varchar,jobStr varchar," +
                "stepRank int,devName varchar,devMac varcchar,lastSyncT integer,deviceIsPair integer)";
        db.execSQL(sql);

    }

    /**
     * The branches are exclusive, not chained, so each one lists every column its old version
     * lacks. For example, a version 3 database runs only the third branch and gains ten columns,
     * timeZone through deviceIsPair, while a version 7 one gains just four. A column later added
     * to onCreate has to go into every branch as well. Old versions outside 1 to 7 change nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each ALTER runs inside the transaction SQLiteOpenHelper holds during onUpgrade. If one
        // fails, for example on a duplicate column, the whole branch and the stored version roll
        // back.
        if (oldVersion == 1) {
            // A version 1 table gains sixteen columns here, and its existing rows read NULL in
            // each of them.
            db.execSQL("alter table userInfoResult add column targetKcal int ");
            db.execSQL("alter table userInfoResult add column targetSleepPeriod int ");
            db.execSQL("alter table userInfoResult add column weakUpHour int ");
            db.execSQL("alter table userInfoResult add column weakUpMinute int ");
            db.execSQL("alter table userInfoResult add column maxRate int ");
            db.execSQL("alter table userInfoResult add column targetWeight float ");
            db.execSQL("alter table userInfoResult add column timeZone int ");
            db.execSQL("alter table userInfoResult add column langCode varchar ");
            db.execSQL("alter table userInfoResult add column workType int ");
            db.execSQL("alter table userInfoResult add column jobType varchar ");
            db.execSQL("alter table userInfoResult add column jobStr varchar ");
            db.execSQL("alter table userInfoResult add column stepRank int ");
            db.execSQL("alter table userInfoResult add column devName varchar ");
            db.execSQL("alter table userInfoResult add column devMac varchar ");
            db.execSQL("alter table userInfoResult add column lastSyncT integer ");
            db.execSQL("alter table userInfoResult add column deviceIsPair integer ");
        } else if (oldVersion == 2) {
            // This branch leaves targetKcal through maxRate alone and adds eleven columns from
            // targetWeight on.
            db.execSQL("alter table userInfoResult add column targetWeight float ");
            db.execSQL("alter table userInfoResult add column timeZone int ");
            db.execSQL("alter table userInfoResult add column langCode varchar ");
            db.execSQL("alter table userInfoResult add column workType int ");
            db.execSQL("alter table userInfoResult add column jobType varchar ");
            db.execSQL("alter table userInfoResult add column jobStr varchar ");
            db.execSQL("alter table userInfoResult add column stepRank int ");
            db.execSQL("alter table userInfoResult add column devName varchar ");
            db.execSQL("alter table userInfoResult add column devMac varchar ");
            db.execSQL("alter table userInfoResult add column lastSyncT integer ");
            db.execSQL("alter table userInfoResult add column deviceIsPair integer ");
        } else if(oldVersion==3){
            // Starts at timeZone, skipping targetWeight; ten columns.
            db.execSQL("alter table userInfoResult add column timeZone int ");
            db.execSQL("alter table userInfoResult add column langCode varchar ");
            db.execSQL("alter table userInfoResult add column workType int ");
            db.execSQL("alter table userInfoResult add column jobType varchar ");
            db.execSQL("alter table userInfoResult add column jobStr varchar ");
            db.execSQL("alter table userInfoResult add column stepRank int ");
            db.execSQL("alter table userInfoResult add column devName varchar ");
            db.execSQL("alter table userInfoResult add column devMac varchar ");
            db.execSQL("alter table userInfoResult add column lastSyncT integer ");
            db.execSQL("alter table userInfoResult add column deviceIsPair integer ");
        }else if (oldVersion == 4) {
            // Skips timeZone and langCode and adds eight columns from workType on.
            db.execSQL("alter table userInfoResult add column workType int ");
            db.execSQL("alter table userInfoResult add column jobType varchar ");
            db.execSQL("alter table userInfoResult add column jobStr varchar ");
            db.execSQL("alter table userInfoResult add column stepRank int ");
            db.execSQL("alter table userInfoResult add column devName varchar ");
            db.execSQL("alter table userInfoResult add column devMac varchar ");
            db.execSQL("alter table userInfoResult add column lastSyncT integer ");
            db.execSQL("alter table userInfoResult add column deviceIsPair integer ");
        }else if(oldVersion==5){
            // Skips workType and jobType; six columns from jobStr.
            db.execSQL("alter table userInfoResult add column jobStr varchar ");
            db.execSQL("alter table userInfoResult add column stepRank int ");
            db.execSQL("alter table userInfoResult add column devName varchar ");
            db.execSQL("alter table userInfoResult add column devMac varchar ");
            db.execSQL("alter table userInfoResult add column lastSyncT integer ");
            db.execSQL("alter table userInfoResult add column deviceIsPair integer ");
        }else if(oldVersion==6){
            // Starts at stepRank; five columns.
            db.execSQL("alter table userInfoResult add column stepRank int ");
            db.execSQL("alter table userInfoResult add column devName varchar ");
            db.execSQL("alter table userInfoResult add column devMac varchar ");
            db.execSQL("alter table userInfoResult add column lastSyncT integer ");
            db.execSQL("alter table userInfoResult add column deviceIsPair integer ");
        }else if(oldVersion==7){
            // Version 7, one below DB_VERSION, gets only the four device and sync columns.
            db.execSQL("alter table userInfoResult add column devName varchar ");
            db.execSQL("alter table userInfoResult add column devMac varchar ");
            db.execSQL("alter table userInfoResult add column lastSyncT integer ");
            db.execSQL("alter table userInfoResult add column deviceIsPair integer ");
        }
    }
}
