/*
 * Stores one night wrist-turn setting per user in a SQLite table: whether a custom time is
 * supported and whether the feature is on. Rows are keyed by the user ID that UserManager returns
 * at call time. Each method assigns a new handle to the shared db field and closes it before
 * returning, update included. setValue maps both flags for insert and update. queryNightTurn
 * rebuilds a NightTurn from the first row found, or returns null.
 */
package com.eltavel.fitup.deviceopt.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.db.NightTurnHelper;
import com.eltavel.fitup.deviceopt.model.NightTurn;

public class NightTurnDao {
    private final NightTurnHelper helper;  //助手
    private SQLiteDatabase db;  //数据库
    private final Context context;  //上下文

    public NightTurnDao(Context context) {
        this.context = context.getApplicationContext();
        // The file name nightTurn.db and version number 1 are handed to the helper.
        this.helper = new NightTurnHelper(context, "nightTurn.db", null, 1);
    }

    //插入夜间翻腕亮屏设置信息到数据库
    public void insert(NightTurn nightTurn) {
        db = helper.getWritableDatabase();  //获取数据库操作类
        ContentValues values = new ContentValues();
        values.put("userID", UserManager.getInstance(context).getUserID());  //设置用户ID
        setValue(nightTurn, values);
        db.insert("nightTurn", null, values);  //插入到数据库
        close();
    }

    private void setValue(NightTurn nightTurn, ContentValues values) {
        // Both booleans are written as 1 or 0.
        values.put("supportCustom", nightTurn.isSupportCustomSettingTime() ? 1 : 0);
        values.put("isOpen", nightTurn.isNightTureWirsteStatusOpen() ? 1 : 0);
    }

    //更新夜间翻腕亮屏设置信息到数据库
    public void update(NightTurn nightTurn) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        setValue(nightTurn, values);
        // Affects only this user's existing row. A user with no row gets nothing written.
        db.update("nightTurn", values, "userID=?", new String[]{UserManager.getInstance(context).getUserID()});  //更新到数据库
        close();
    }

    //删除夜间翻腕亮屏设置信息
    public void delete() {
        db = helper.getWritableDatabase();
        db.delete("nightTurn", "userID=?", new String[]{UserManager.getInstance(context).getUserID()});
        close();
    }

    public NightTurn queryNightTurn() { //夜间翻腕亮屏设置信息
        // 获取数据库操作类
        db = helper.getReadableDatabase();
        // 查询数据
        Cursor cursor = db.query("nightTurn", new String[]{"userID", "supportCustom", "isOpen"}, "userID=?", new String[]{UserManager.getInstance(context).getUserID()}, null, null, null);
        // An empty cursor skips to the null return.
        if (cursor.moveToFirst()) {
            NightTurn nightTurn = new NightTurn();  //设置夜间翻转到nightTurn
            // Unlike the other tables, these flags are read with != 0, so a stored 2 would count
            // as true here.
            nightTurn.setSupportCustomSettingTime(cursor.getInt(cursor.getColumnIndex("supportCustom"))!=0);
            nightTurn.setNightTureWirsteStatusOpen(cursor.getInt(cursor.getColumnIndex("isOpen")) !=0);
            cursor.close();
            close();
            return nightTurn;
        }
        cursor.close();
        close();
        // null means no setting is stored for this user.
        return null;
    }

    private void close() {
        if (db != null) {
            db.close();
        }
    }
}
