/*
 * Keeps a table of named timers, each a tag with an hour, minute and second duration. onCreate
 * builds the table and seeds ten preset rows tagged #id_tag1 to #id_tag10. onUpgrade restores
 * those presets only for a database coming from version 1, replacing whatever rows it held.
 */
package com.eltavel.fitup.device.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TimerHelper extends SQLiteOpenHelper{

    public static final String DBNAME = "timer.db";
    public static final String TABLENAME = "timer";
    /**
     * Each preset is a full insert statement for one tag and duration; insert9, for example, is 1
     * hour 30 minutes, or 5400 seconds, and insert3 and insert5 are both 3 minutes.
     */
    private final String insert1 = "insert into " + TABLENAME + " (tag,hour,min,sec) values (\"" + "#id_tag1" + "\",0,15,0)";
    private final String insert2 = "insert into " + TABLENAME + " (tag,hour,min,sec) values (\"" + "#id_tag2" + "\",0,20,0)";
    private final String insert3 = "insert into " + TABLENAME + " (tag,hour,min,sec) values (\"" + "#id_tag3" + "\",0,3,0)";
    private final String insert4 = "insert into " + TABLENAME + " (tag,hour,min,sec) values (\"" + "#id_tag4" + "\",0,30,0)";
    private final String insert5 = "insert into " + TABLENAME + " (tag,hour,min,sec) values (\"" + "#id_tag5" + "\",0,3,0)";
    private final String insert6 = "insert into " + TABLENAME + " (tag,hour,min,sec) values (\"" + "#id_tag6" + "\",0,10,0)";
    private final String insert7 = "insert into " + TABLENAME + " (tag,hour,min,sec) values (\"" + "#id_tag7" + "\",0,8,0)";
    private final String insert8 = "insert into " + TABLENAME + " (tag,hour,min,sec) values (\"" + "#id_tag8" + "\",0,25,0)";
    private final String insert9 = "insert into " + TABLENAME + " (tag,hour,min,sec) values (\"" + "#id_tag9" + "\",1,30,0)";
    private final String insert10 = "insert into " + TABLENAME + " (tag,hour,min,sec) values (\"" + "#id_tag10" + "\",0,10,0)";

    public TimerHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The table is created before any insert runs, since every preset statement targets it.
        sqLiteDatabase.execSQL("create table " + TABLENAME + "(_id integer primary key autoincrement, tag varchar,hour integer,min integer,sec integer)");
        sqLiteDatabase.execSQL(insert1);
        sqLiteDatabase.execSQL(insert2);
        sqLiteDatabase.execSQL(insert3);
        sqLiteDatabase.execSQL(insert4);
        sqLiteDatabase.execSQL(insert5);
        sqLiteDatabase.execSQL(insert6);
        sqLiteDatabase.execSQL(insert7);
        sqLiteDatabase.execSQL(insert8);
        sqLiteDatabase.execSQL(insert9);
        sqLiteDatabase.execSQL(insert10);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVer, int newVer) {

        // Coming from version 1, every row is deleted before the ten presets are inserted again,
        // so any edited durations are lost and no tag ends up duplicated; stored databases at any
        // other old version keep their rows.
        if(oldVer == 1){
            sqLiteDatabase.execSQL("delete from "+TABLENAME);

            sqLiteDatabase.execSQL(insert1);
            sqLiteDatabase.execSQL(insert2);
            sqLiteDatabase.execSQL(insert3);
            sqLiteDatabase.execSQL(insert4);
            sqLiteDatabase.execSQL(insert5);
            sqLiteDatabase.execSQL(insert6);
            sqLiteDatabase.execSQL(insert7);
            sqLiteDatabase.execSQL(insert8);
            sqLiteDatabase.execSQL(insert9);
            sqLiteDatabase.execSQL(insert10);
        }
    }
}
