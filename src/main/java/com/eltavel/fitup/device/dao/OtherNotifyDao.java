/*
 * Records, per current user, the package names kept in the "otherNotify" table, and returns them
 * as strings. Each method opens the database, runs one statement scoped to UserManager's user ID
 * and closes it again.
 */
package com.eltavel.fitup.device.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.db.OtherNotifyHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：非主要通知信息dao
 */

public class OtherNotifyDao {
    private OtherNotifyHelper helper;
    private SQLiteDatabase db;
    private final Context context;

    public OtherNotifyDao(Context context) {
        this.context = context.getApplicationContext();
        helper = new OtherNotifyHelper(context, "otherNotify.db", null,
                1);
    }

    /**
     * 插入非主要通知信息数据
     */
    public void insert(String packageName) {
        db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("userID", UserManager.getInstance(context).getUserID());
        cv.put("packageName", packageName);
        db.insert("otherNotify", null, cv);
        close();
    }

    /**
     * 删除指定名称信息
     */
    public void delete(String packageName) {
        db = helper.getWritableDatabase();
        // Removes every row of the current user with this exact package name, matched as text.
        db.delete("otherNotify", "userID=? and packageName=?",
                new String[]{UserManager.getInstance(context).getUserID(), packageName});
        close();
    }

    /**
     * 返回所有数据
     */
    public List<String> queryAll() {
        db = helper.getWritableDatabase();
        Cursor cursor = db.query("otherNotify", new String[]{
                "userID", "packageName"}, "userID=?",
                new String[]{UserManager.getInstance(context).getUserID()}, null,
                null, null);

        // Collects only the packageName column; an empty list means the current user has no
        // entries.
        List<String> lists = new ArrayList<>();

        while (cursor.moveToNext()) {
            lists.add(cursor.getString(cursor.getColumnIndex("packageName")));
        }
        cursor.close();
        close();
        return lists;
    }

    /**
     * Guards against db being null before any method has opened it.
     */
    private void close() {
        if (db != null) {
            db.close();
        }
    }
}
