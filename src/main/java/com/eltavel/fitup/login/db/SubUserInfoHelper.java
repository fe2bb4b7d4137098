/*
 * Keeps a SQLite table of sub-user profile rows, each tied to a session, user, sub-user and
 * sub-user session ID. onCreate builds the full current schema on a fresh database, and onUpgrade
 * patches a version 1 database by adding its one missing column.
 */
package com.eltavel.fitup.login.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SubUserInfoHelper extends SQLiteOpenHelper {
    /** 数据库名称 */
    public static final String DB_NAME = "subUserInfoResult.db";
    /** 数据库版本 */
    public static final int DB_VERSION = 2;

    /** 数据库表名称 */
    public static final String TABLE_NAME = "subUserInfoResult";
    public SubUserInfoHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // This already includes deviceIsPair, so a database created at version 2 needs no upgrade
        // step.
        String sql = "create table subUserInfoResult(_id integer primary key autoincrement, " +
                "sessionID varchar not null, userID varchar not null, subUserID varchar not null,subUserSessionID varchar not null,"+
                "name varchar, skinColor varchar, gender varchar, birthday varchar, "+
                "height float, weight float, targetStep integer, targetSleep int,"+
                "targetKcal int, targetSleepPeriod int, weakUpHour int, weakUpMinute int, maxRate int,"+
                "timeZone int,langCode varchar, targetWeight float, profilePhoto varchar, recCountry varchar, recCity varchar, "+
                "likes integer, phone varchar,workType int,jobType varchar,jobStr varchar," +
                "stepRank int,devName varchar,devMac varcchar,lastSyncT integer,deviceIsPair integer)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a version 1 database is altered, and any other old version is left as it is. Rows
        // that already exist read NULL in the added column.
        if(oldVersion==1){
            db.execSQL("alter table subUserInfoResult add column deviceIsPair int ");
        }
    }
}
