/*
 * Creates and migrates the SQLite table of per-user step and sport records. onCreate builds the
 * full current schema, while onUpgrade runs only the ALTER TABLE statements that the stored
 * version lacks, chosen by the pair of old and new version numbers. An upgrade from version 1 asks
 * UserManager for the current user ID to use as the new column's default.
 */
package com.eltavel.fitup.health.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.login.dao.UserInfoResultDao;

public class SportStepHelper extends SQLiteOpenHelper {
    /**
     * The onUpgrade branches handle target versions 2 through 4.
     */
    public static final int DB_VERSION = 4;
    public static final String DB_NAME = "sportStep.db";
    public static final String TABLE_NAME = "sportStep";
    /**
     * Kept as the application context; onUpgrade passes it to UserManager when a version-1
     * database gains its userID column.
     */
    private final Context context;

        private UserInfoResultDao uid;


    public SportStepHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context=context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The fresh schema already holds every column the upgrade steps add, so a new install
        // reaches version 4 through onCreate alone.
        String sql = "create table " + TABLE_NAME + "(_id integer primary key autoincrement, " +
                "userID varchar, date integer, time integer, step int, sport int, " +
                "target int, targetKcal int, distanceValue float, calcValue float, uploaded int, span int)";
        sqLiteDatabase.execSQL(sql) ;
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Each case adds, in one pass, the columns missing between oldVersion and newVersion; for
        // example, 2 to 4 adds span, targetKcal, distanceValue and calcValue, the same three a
        // version-3 database lacks plus span.
        switch (oldVersion){
            case 1:
                // the user id is embedded as a SQL literal, so single quotes are doubled
                if (newVersion == 2) {
                    // The default is fixed when the migration runs, so every existing row is
                    // tagged with the user logged in at that moment.
                    sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column userID varchar default '"+        String.valueOf(UserManager.getInstance(context).getUserID()).replace("'", "''") + "'");
                }else if (newVersion == 3) {
                    sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column userID varchar default '"+        String.valueOf(UserManager.getInstance(context).getUserID()).replace("'", "''") + "'");
                    sqLiteDatabase.execSQL(" alter table " + TABLE_NAME + " add column span int ");
                }else if (newVersion == 4) {
                    sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column userID varchar default '"+        String.valueOf(UserManager.getInstance(context).getUserID()).replace("'", "''") + "'");
                    sqLiteDatabase.execSQL(" alter table " + TABLE_NAME + " add column span int ");

                    sqLiteDatabase.execSQL(" alter table " + TABLE_NAME + " add column targetKcal int ");
                    sqLiteDatabase.execSQL(" alter table " + TABLE_NAME + " add column distanceValue float ");
                    sqLiteDatabase.execSQL(" alter table " + TABLE_NAME + " add column calcValue float ");
                }
                break;
            case 2:
                if (newVersion == 3){
                    sqLiteDatabase.execSQL(" alter table " + TABLE_NAME + " add column span int ");
                }else if(newVersion == 4){
                    sqLiteDatabase.execSQL(" alter table " + TABLE_NAME + " add column span int ");
                    sqLiteDatabase.execSQL(" alter table " + TABLE_NAME + " add column targetKcal int ");
                    sqLiteDatabase.execSQL(" alter table " + TABLE_NAME + " add column distanceValue float ");
                    sqLiteDatabase.execSQL(" alter table " + TABLE_NAME + " add column calcValue float ");
                }
                break;
            case 3:
                    // Unlike the earlier cases, newVersion is not checked, so these three columns
                    // are added for any target above 3.
                    sqLiteDatabase.execSQL(" alter table " + TABLE_NAME + " add column targetKcal int ");
                    sqLiteDatabase.execSQL(" alter table " + TABLE_NAME + " add column distanceValue float ");
                    sqLiteDatabase.execSQL(" alter table " + TABLE_NAME + " add column calcValue float ");

                    break;
        }
    }
}
