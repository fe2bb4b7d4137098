/*
 * Defines the SQLite schema for a database with two tables: a small one holding a user ID, a file
 * path and a type per row, and a wide one holding the text attributes of downloadable style items,
 * such as images, sizes, spans, colors and the device name and number. onCreate builds both tables
 * when the database file is new, and onUpgrade only adds the type column to the first table.
 * Callers choose the file name and version through the constructor, and BD_NAME and DB_VERSION are
 * the values offered for that.
 */
package com.eltavel.fitup.device.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class CustomUiHelper extends SQLiteOpenHelper {

    public static final String BD_NAME = "customUi.db";
    public static final String TABLE_NAME = "customUi";
    public static final String TABLE_NAME_DOWNLOAD = "customUiDownload";
    /**
     * When this is the version passed to the constructor, a stored database at version 1, 2 or 3
     * goes through onUpgrade before first use.
     */
    public static final int DB_VERSION = 4;

    public CustomUiHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("create table " + TABLE_NAME + "(_id integer primary key autoincrement," +
                "userID" + " varchar, " +
                "filePath" + " varchar," +
                "type" + " varchar)");

        // Every attribute is declared varchar, including widths, heights, spans and radius, so
        // SQLite gives these columns TEXT affinity and numbers written to them are read back as
        // text.
        sqLiteDatabase.execSQL("create table " + TABLE_NAME_DOWNLOAD + "(_id integer primary key autoincrement," +
                "itemShowType" + " varchar, " +
                "styleType" + " varchar, " +
                "binPath" + " varchar, " +
                "timePosition" + " varchar, " +
                "color" + " varchar, " +
                "imgPath" + " varchar, " +
                "imgPathBlack" + " varchar, " +
                "deviceImage" + " varchar, " +
                "timeImage" + " varchar, " +
                "dateImage" + " varchar, " +
                "timeImage_black" + " varchar, " +
                "dateImage_black" + " varchar, " +
                "timeImage_android" + " varchar, " +
                "timeImage_android_black" + " varchar, " +
                "supportPositionType" + " varchar, " +
                "physicsWidth" + " varchar, " +
                "physicsHeight" + " varchar, " +
                "selectBorder" + " varchar, " +
                "topSpan" + " varchar, " +
                "bottomSpan" + " varchar, " +
                "leftSpan" + " varchar, " +
                "rightSpan" + " varchar, " +
                "radius" + " varchar, " +
                "grayBGRadius" + " varchar, " +
                "imageW_android" + " varchar, " +
                "imageH_android" + " varchar, " +
                "dateImgW_android" + " varchar, " +
                "dateImgH_android" + " varchar, " +
                "timeImgW_android" + " varchar, " +
                "timeImgH_android" + " varchar, " +
                "deviceImgW_android" + " varchar, " +
                "deviceImgH_android" + " varchar, " +
                "deviceStyleImgW_android" + " varchar, " +
                "deviceStyleImgH_android" + " varchar, " +
                "isLocalImage" + " varchar, " +
                "devicePreviewImgW_android" + " varchar, " +
                "devicePreviewImgH_android" + " varchar, " +
                "devicePreviewImgRadius_android" + " varchar, " +
                "devicePreviewImgBoarder_android" + " varchar, " +
                "devicePreviewImgBoarderColor_android" + " varchar, " +
                "singleTimeColorInt" + " varchar, " +

                "deviceName" + " varchar, " +
                "deviceNumber" + " varchar)");
        Log.d("CustomUiHelper", "onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVer, int newVer) {
        // Only stored versions 1 and 2 get the type column here; a database at version 3 passes
        // through unchanged, and the download table is created only by onCreate, never by this
        // method.
        if (oldVer == 1 || oldVer == 2 ) {
            sqLiteDatabase.execSQL("alter table " + TABLE_NAME + " add column " + "type" + " varchar ");
        }
        Log.d("CustomUiHelper", "onUpgrade");
    }
}
