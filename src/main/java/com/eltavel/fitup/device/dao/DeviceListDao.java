/*
 * Keeps a per-user list of known devices in SQLite. Each row is tagged with the signed-in user's
 * id from UserManager, so every read, update and delete is limited to that user. insert skips
 * devices with no MAC, adds new name and MAC pairs, and on an existing pair only fills in devNum
 * when the stored value is 0. query returns rows newest first with repeated MAC and devNum pairs
 * collapsed. Each method opens the database through DeviceListDaoManager and closes it before
 * returning.
 */
package com.eltavel.fitup.device.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.db.DeviceListHelper;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceListDao {

    private final Context context;
    private SQLiteDatabase db;
    private DeviceListHelper helper;
    private UserInfoResultDao uid;

    public DeviceListDao(Context context) {
        this.context = context.getApplicationContext();
        initHelper();
    }

    private void initHelper() {
        // Opens deviceList.db at schema version 3 through DeviceListHelper. Unlike CustomUIDao,
        // close() never rebuilds this helper.
        helper = new DeviceListHelper(context, "deviceList.db", null, 3);
    }

    public void insert(DeviceInfoBean device) {
        // A null or empty MAC returns before the database is opened, so such devices are never
        // stored.
        if (TextUtils.isEmpty(device.getMac())) {
            return;
        }
        db = DeviceListDaoManager.getInstance(helper).getWritableDatabase();
        Cursor cursor = db.query("deviceList",
                new String[]{"_id", "userID", "name", "rssi", "mac", "devNum"},
                "userID=? and name = ? and mac=?", new String[]{UserManager.getInstance(context).getUserID(),device.getName(),device.getMac()}, null, null, null);

        if (cursor.moveToFirst()) {
            int oldnum = cursor.getInt(cursor.getColumnIndex("devNum"));
            int newnum = device.getDevNum();
            // Stored devNum 0 with new devNum 5 updates the row to 5. Stored 5 with new 7 leaves
            // it at 5, and stored 0 with new 0 writes nothing.
            if(oldnum == 0 && newnum != 0) {
                //更新为正确的devNum
                ContentValues values = new ContentValues();
                values.put("devNum", device.getDevNum());
                db.update("deviceList", values, "userID=? and name=? and mac=?",
                        new String[]{UserManager.getInstance(context).getUserID(), device.getName(), device.getMac()});
            }
        } else{
            ContentValues values = new ContentValues();
            values.put("userID", UserManager.getInstance(context).getUserID());
            values.put("name", device.getName());
            values.put("rssi", device.getRssi());
            values.put("mac", device.getMac());
            values.put("devNum", device.getDevNum());
            db.insert("deviceList", null, values);
        }
        close();
    }

    /**
     * Matches on user and MAC only, so renaming a device changes its name and rssi. devNum is left
     * unchanged.
     */
    public void update(DeviceInfoBean device) {
        db = DeviceListDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", device.getName());
        values.put("rssi", device.getRssi());
        db.update("deviceList", values, "userID=? and mac=?"
                , new String[]{UserManager.getInstance(context).getUserID(), device.getMac() + ""});
        close();
    }

    public void deleteAll() {
        db = DeviceListDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("deviceList", "userID=? ",
                new String[]{UserManager.getInstance(context).getUserID()});
        close();
    }

    public void delete(String Mac) {
        db = DeviceListDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("deviceList", "userID=? and mac=?",
                new String[]{UserManager.getInstance(context).getUserID(), Mac});
        close();
    }

    public List<DeviceInfoBean> query() {
        List<DeviceInfoBean> list = new ArrayList<>();
        db = DeviceListDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("deviceList", new String[]{"_id", "userID", "name", "rssi", "mac", "devNum"}, "userID=?",
                new String[]{UserManager.getInstance(context).getUserID()}, null, null, "_id desc");
        Map<String, Boolean> macs = new HashMap<>();//去重使用
        while (cursor.moveToNext()) {
            DeviceInfoBean bean = new DeviceInfoBean();
            bean.setName(cursor.getString(cursor.getColumnIndex("name")));
            bean.setRssi(cursor.getInt(cursor.getColumnIndex("rssi")));
            bean.setMac(cursor.getString(cursor.getColumnIndex("mac")));
            bean.setDevNum(cursor.getInt(cursor.getColumnIndex("devNum")));
            Logger.d(context,"AAAA","query device, mac :  "+ bean.getMac()+", devNum = "+bean.getDevNum());
            if(TextUtils.isEmpty(bean.getMac()))
                continue;
            // The key joins the upper-cased MAC with devNum, for example "aa:bb" and 3 give
            // "AA:BB3". A lower-case and an upper-case copy of the same device therefore count as
            // one entry.
            String mac = bean.getMac().toUpperCase() + bean.getDevNum();
            // Rows arrive newest first, so the first row seen for each key is the one kept.
            if (!macs.containsKey(mac))
                list.add(bean);//去重
            macs.put(mac, true);
        }
        Logger.d(context,"AAAA","userID ="+UserManager.getInstance(context).getUserID()+", device list = " + list);

        macs.clear();
        cursor.close();
        close();
        return list;
    }

    private void close() {
        DeviceListDaoManager.getInstance(helper).closeDatabase();
    }
}
