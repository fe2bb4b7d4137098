/*
 * Keeps one color, x and y value and on/off flag per user in a SQLite table, filtered by the user
 * ID that UserManager reports at call time. Each method first stores a fresh handle in the shared
 * db field, and close() shuts the handle assigned last. setValue maps the config to columns for
 * both insert and update. query maps the first matching row back, or returns null when the user
 * has none.
 */
package com.eltavel.fitup.deviceopt.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.db.DefaultPagerHelper;
import com.eltavel.fitup.deviceopt.model.DefaultPagerConfig;

public class DefaultPagerDao {
    private final DefaultPagerHelper helper;//表帮助类
    private SQLiteDatabase db;//数据库
    private final Context context;

    public DefaultPagerDao(Context context) {
        this.context = context.getApplicationContext();
        // The file name defaultPager.db and version number 1 are passed to the helper.
        helper = new DefaultPagerHelper(context, "defaultPager.db", null, 1);
    }

    public void insert(DefaultPagerConfig defaultPagerConfig) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userID", UserManager.getInstance(context).getUserID());
        // insert does not check for an existing row, and query reads only the first match. Call
        // insert only when query has returned null.
        setValue(defaultPagerConfig, values);
        db.insert("defaultPager", null, values);
        close();
    }

    private void setValue(DefaultPagerConfig defaultPagerConfig, ContentValues values) {
        values.put("color", defaultPagerConfig.getColor());
        values.put("x", defaultPagerConfig.getX());
        values.put("y", defaultPagerConfig.getY());
        // isOpen is written as 1 or 0, and query reads back only 1 as true.
        values.put("isOpen", defaultPagerConfig.isOpen() ? 1 : 0);
    }

    public void delete() {
        db = helper.getWritableDatabase();
        db.delete("defaultPager", "userID=?", new String[]{UserManager.getInstance(context).getUserID()});
        close();
    }

    public void update(DefaultPagerConfig defaultPagerConfig) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        setValue(defaultPagerConfig, values);
        // update changes existing rows only. A user with no row is left as is, so the first save
        // must go through insert.
        db.update("defaultPager", values, "userID=?", new String[]{UserManager.getInstance(context).getUserID()});
    }

    public DefaultPagerConfig query() {
        db = helper.getReadableDatabase();
        Cursor cursor = db.query("defaultPager", new String[]{"userID", "color", "x", "y", "isOpen"}, "userID=?", new String[]{UserManager.getInstance(context).getUserID()}, null, null, null);
        // moveToFirst is false on an empty result, which leads to the null return below.
        if (cursor.moveToFirst()) {
            DefaultPagerConfig defaultPagerConfig = new DefaultPagerConfig();
            defaultPagerConfig.setColor(cursor.getInt(cursor.getColumnIndex("color")));
            defaultPagerConfig.setX(cursor.getInt(cursor.getColumnIndex("x")));
            defaultPagerConfig.setY(cursor.getInt(cursor.getColumnIndex("y")));
            defaultPagerConfig.setOpen(cursor.getInt(cursor.getColumnIndex("isOpen")) == 1 ? true : false);
            // The cursor and the database are closed on both return paths.
            cursor.close();
            close();
            return defaultPagerConfig;
        }
        cursor.close();
        close();
        return null;

    }

    private void close() {
        if (db != null) {
            db.close();
        }
    }
}
