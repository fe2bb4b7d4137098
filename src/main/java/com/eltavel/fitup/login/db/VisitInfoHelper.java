/*
 * Keeps a SQLite table of profile, goal, job and paired-device fields for a user without an
 * account, with no session or user ID columns. onCreate writes the full current column set on a
 * new database. onUpgrade takes an older database straight to that set, in one branch picked by
 * its old version.
 */
package com.eltavel.fitup.login.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//游客信息
public class VisitInfoHelper extends SQLiteOpenHelper {
    /** 数据库名称 */
    public static final String DB_NAME = "visit.db";
    /** 数据库版本 */
    public static final int DB_VERSION = 7;

    /** 数据库表名称 */
    public static final String TABLE_NAME = "visit";

    /**
     * The name and version come from the caller and decide which file opens and whether onUpgrade
     * runs; DB_NAME and DB_VERSION are not read here.
     */
    public VisitInfoHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This holds every column the upgrade branches add, so a new database skips onUpgrade.
        String sql = "create table visit(_id integer primary key autoincrement, name varchar, gendor varchar, " +
                "birthday varchar, weight float, height float, targetStep int, targetSleep int," +
                " targetKcal int, targetSleepPeriod int, weakUpHour int, weakUpMinute int, maxRate int, targetWeight float," +
                " skin varchar,workType int,jobType varchar,jobStr varchar,profilePhoto varchar,devName varchar," +
                "devMac varcchar,lastSyncT integer,deviceIsPair integer)";
        db.execSQL(sql);
    }

    /**
     * The branches are exclusive, so each lists every column its old version lacks: a version 3
     * database gains eight, workType through deviceIsPair, and version 6 gains four. Versions
     * outside 1 to 6 are left as they are, and a new column has to be added to onCreate and to
     * every branch.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each ALTER runs in the transaction SQLiteOpenHelper holds for onUpgrade, so one failure,
        // such as a duplicate column, rolls back the branch and the stored version.
        if(oldVersion == 1){
            // Version 1 gains fifteen columns, and existing rows read NULL in each.
            db.execSQL("alter table visit add column targetKcal int ");
            db.execSQL("alter table visit add column targetSleepPeriod int ");
            db.execSQL("alter table visit add column weakUpHour int ");
            db.execSQL("alter table visit add column weakUpMinute int ");
            db.execSQL("alter table visit add column maxRate int ");
            db.execSQL("alter table visit add column targetWeight float ");
            db.execSQL("alter table visit add column skin varchar ");
            db.execSQL("alter table visit add column workType int ");
            db.execSQL("alter table visit add column jobType varchar ");
            db.execSQL("alter table visit add column jobStr varchar ");
            db.execSQL("alter table visit add column profilePhoto varchar ");
            db.execSQL("alter table visit add column devName varchar ");
            db.execSQL("alter table visit add column devMac varchar ");
            db.execSQL("alter table visit add column lastSyncT integer ");
            db.execSQL("alter table visit add column deviceIsPair integer ");
        } else if (oldVersion == 2) {
            // This branch leaves targetKcal through maxRate alone and adds ten columns from
            // targetWeight on.
            db.execSQL("alter table visit add column targetWeight float ");
            db.execSQL("alter table visit add column skin varchar ");
            db.execSQL("alter table visit add column workType int ");
            db.execSQL("alter table visit add column jobType varchar ");
            db.execSQL("alter table visit add column jobStr varchar ");
            db.execSQL("alter table visit add column profilePhoto varchar ");
            db.execSQL("alter table visit add column devName varchar ");
            db.execSQL("alter table visit add column devMac varchar ");
            db.execSQL("alter table visit add column lastSyncT integer ");
            db.execSQL("alter table visit add column deviceIsPair integer ");
        } else if (oldVersion ==3) {
            // Skips targetWeight and skin; eight columns from workType.
            db.execSQL("alter table visit add column workType int ");
            db.execSQL("alter table visit add column jobType varchar ");
            db.execSQL("alter table visit add column jobStr varchar ");
            db.execSQL("alter table visit add column profilePhoto varchar ");
            db.execSQL("alter table visit add column devName varchar ");
            db.execSQL("alter table visit add column devMac varchar ");
            db.execSQL("alter table visit add column lastSyncT integer ");
            db.execSQL("alter table visit add column deviceIsPair integer ");
        } else if (oldVersion == 4) {
            // Skips workType and jobType; six columns from jobStr.
            db.execSQL("alter table visit add column jobStr varchar ");
            db.execSQL("alter table visit add column profilePhoto varchar ");
            db.execSQL("alter table visit add column devName varchar ");
            db.execSQL("alter table visit add column devMac varchar ");
            db.execSQL("alter table visit add column lastSyncT integer ");
            db.execSQL("alter table visit add column deviceIsPair integer ");
        } else if (oldVersion == 5) {
            // Starts at profilePhoto; five columns.
            db.execSQL("alter table visit add column profilePhoto varchar ");
            db.execSQL("alter table visit add column devName varchar ");
            db.execSQL("alter table visit add column devMac varchar ");
            db.execSQL("alter table visit add column lastSyncT integer ");
            db.execSQL("alter table visit add column deviceIsPair integer ");
        } else if (oldVersion == 6) {
            // Version 6, one below DB_VERSION, gets only the four device and sync columns.
            db.execSQL("alter table visit add column devName varchar ");
            db.execSQL("alter table visit add column devMac varchar ");
            db.execSQL("alter table visit add column lastSyncT integer ");
            db.execSQL("alter table visit add column deviceIsPair integer ");
        }
    }
}
