/*
 * Stores and reads alarm settings in a local SQLite table, and ties every row to the user ID that
 * UserManager reports at the moment of each call. insert, update and delete open a writable handle
 * and query opens a readable one. Each method stores its handle in the shared db field before use,
 * and close() shuts whichever handle was assigned last. setValue is the one mapping from an
 * AlarmConfig to columns and serves both insert and update, while query maps columns back into
 * objects. Rows are matched by user, alarm ID and a type number chosen by the caller.
 */
package com.eltavel.fitup.deviceopt.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.db.AlarmHelper;
import com.eltavel.fitup.deviceopt.model.AlarmConfig;

import java.util.ArrayList;
import java.util.List;

//闹钟表操作类
public class AlarmDao {
    private final AlarmHelper helper;//闹钟数据库帮助类
    private final Context context;
    private SQLiteDatabase db;//数据库

    public AlarmDao(Context context) {
        this.context = context.getApplicationContext();
        // The file name alarm.db and version number 2 go to the helper. The helper gets the
        // caller's context, while the field keeps the application context.
        helper = new AlarmHelper(context, "alarm.db", null, 2);
    }

    //插入闹钟
    public void insert(AlarmConfig alarmConfig, int type) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userID", UserManager.getInstance(context).getUserID());
        setValue(alarmConfig, values);
        // type comes from the parameter, not from alarmConfig, and setValue never writes it, so a
        // later update cannot move a row to another type.
        values.put("type", type);
        db.insert("alarm", null, values);
        close();
    }

    //设置数据库要插入或者更新的数据
    private void setValue(AlarmConfig alarmConfig, ContentValues values) {
        // Neither alarmId nor userID is put here. On insert the alarmId is left to the table, and
        // on update it serves only as a match key.
        values.put("MAFlag", alarmConfig.getMAFlag());
        values.put("BluetoothAddress", alarmConfig.getBluetoothAddress());
        values.put("alarmHour", alarmConfig.getAlarmHour());
        values.put("alarmMinute", alarmConfig.getAlarmMinute());
        values.put("repeatStatus", alarmConfig.getRepeatStatus());
        values.put("unRepeatDate", alarmConfig.getUnRepeatDate());
        values.put("scene", alarmConfig.getScene());
        // The boolean is stored as 1 or 0, and query treats only 1 as open.
        values.put("isOpen", alarmConfig.isOpen() ? 1 : 0);
        values.put("label", alarmConfig.getLabel());
        // Every insert and every update writes 0 here, so updating an alarm also resets
        // laterReminder.
        values.put("laterReminder", 0);
    }

    //删除闹钟
    public void delete(int alarmID, int type) {
        db = helper.getWritableDatabase();
        // The numbers become strings for the selection arguments. For alarmID 5 and type 1 the
        // arguments are {userID, "5", "1"}. A call that matches no row deletes nothing.
        db.delete("alarm", "userID=? and alarmId=? and type=?", new String[]{UserManager.getInstance(context).getUserID(), alarmID + "", type + ""});
        close();
    }

    //更新闹钟
    public void update(AlarmConfig alarmConfig) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        setValue(alarmConfig, values);
        // Matches on the ID and type the config already carries, and query fills both. A config
        // whose alarmId matches no row for this user updates nothing.
        db.update("alarm", values, "userID=? and alarmId=? and type=?", new String[]{UserManager.getInstance(context).getUserID(), alarmConfig.getAlarmId() + "", alarmConfig.getType() + ""});
    }

    //查找闹钟
    public java.util.List<AlarmConfig> query(int type) {
        db = helper.getReadableDatabase();
        // Reads only the current user's rows of the given type. No ORDER BY is passed, so the list
        // keeps whatever order the database returns.
        Cursor cursor = db.query("alarm", new String[]{"alarmId", "userID", "MAFlag", "BluetoothAddress", "alarmHour", "alarmMinute", "repeatStatus", "unRepeatDate", "scene", "isOpen", "label", "laterReminder", "type"}, "userID=? and type=?", new String[]{UserManager.getInstance(context).getUserID(), type + ""}, null, null, null);
        List<AlarmConfig> alarmConfigs = new ArrayList<>();
        while (cursor.moveToNext()) {
            AlarmConfig alarmConfig = new AlarmConfig();
            alarmConfig.setAlarmId(cursor.getInt(cursor.getColumnIndex("alarmId")));
            alarmConfig.setMAFlag(cursor.getString(cursor.getColumnIndex("MAFlag")));
            alarmConfig.setBluetoothAddress(cursor.getString(cursor.getColumnIndex("BluetoothAddress")));
            alarmConfig.setAlarmHour(cursor.getInt(cursor.getColumnIndex("alarmHour")));
            alarmConfig.setAlarmMinute(cursor.getInt(cursor.getColumnIndex("alarmMinute")));
            alarmConfig.setRepeatStatus(cursor.getString(cursor.getColumnIndex("repeatStatus")));
            alarmConfig.setUnRepeatDate(cursor.getString(cursor.getColumnIndex("unRepeatDate")));
            alarmConfig.setScene(cursor.getInt(cursor.getColumnIndex("scene")));
            alarmConfig.setOpen((cursor.getInt(cursor.getColumnIndex("isOpen")) == 1) ? true : false);
            alarmConfig.setLabel(cursor.getString(cursor.getColumnIndex("label")));
            alarmConfig.setType(cursor.getInt(cursor.getColumnIndex("type")));
            // supportClose is not a column, so every loaded alarm gets true here.
            alarmConfig.setSupportClose(true);
            alarmConfigs.add(alarmConfig);
        }
        cursor.close();
        close();
        // Returns an empty list, not null, when no row matches.
        return alarmConfigs;
    }

    //关闭数据库
    private void close() {
        if (db != null) {
            db.close();
        }
    }
}
