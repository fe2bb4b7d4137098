/*
 * Saves, replaces, reads and deletes each user's device function records in the "devFunc" table of
 * devFunc.db, with rows found by user ID plus either t or datestr. Each method gets a handle from
 * the DevFuncDaoManager singleton built on the helper, keeps it in db, and usually releases it
 * through close(). setValue and setModel are the only mappings between DevFunBean and the columns.
 * The userID column is always filled from the current user by the caller, never from the bean.
 */
package com.eltavel.fitup.health.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.db.DevFuncHelper;
import com.eltavel.fitup.health.model.DevFunBean;

import java.util.ArrayList;
import java.util.List;

public class DevFuncDao {
    private String tag = "DevFuncDao";
    private DevFuncHelper helper;
    private final Context context;
    private SQLiteDatabase db;

    public DevFuncDao(Context context) {
        this.context = context.getApplicationContext();
        initHelper();
    }

    /**
     * No check for an existing row with the same t, so two calls store two rows.
     */
    public void save(DevFunBean funBean) {
        db = DevFuncDaoManager.getInstance(helper).getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("userID", getUserID());
            setValue(funBean,cv);
            db.insert("devFunc", null, cv);
        close();
    }

    /**
     * Only fills cv with the five bean columns; unlike the blood sugar DAO it does not insert, and
     * callers add userID themselves.
     */
    private void setValue(DevFunBean funBean, ContentValues cv) {
        cv.put("dataType", funBean.getDataType());
        cv.put("t", funBean.getT());
        cv.put("datestr", funBean.getDatestr());
        cv.put("mac", funBean.getMac());
        cv.put("devFunc", funBean.getDevFunc());
    }


    private void initHelper() {
        // The file name is "devFunc.db" and version 2 is passed to the helper.
        helper = new DevFuncHelper(context, "devFunc.db", null, 2);
    }

    /**
     * Inserts every bean in one transaction, and the user ID is read once for the whole batch.
     */
    public void save2(List<DevFunBean> devFuns) {
        db = DevFuncDaoManager.getInstance(helper).getWritableDatabase();
        db.beginTransaction();
        String userID = getUserID();
        for (DevFunBean funBean : devFuns) {
            ContentValues cv = new ContentValues();
            cv.put("userID", userID);
            setValue(funBean, cv);
            db.insert("devFunc", null, cv);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        close();
    }

    /**
     * Overwrites the five bean columns on every row of this user with the bean's t; userID is not
     * in cv, so it stays unchanged.
     */
    public void update(DevFunBean funBean) {
        db = DevFuncDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues cv = new ContentValues();
        setValue(funBean, cv);
        db.update("devFunc", cv, "userID=? and t=?", new String[]{getUserID(), funBean.getT() + ""});
    }

    /**
     * Deletes any rows of this user with the bean's t and then inserts one, so afterwards that
     * pair has a single row.
     */
    public void saveOrUpdate(DevFunBean devFunBean) {
        db = DevFuncDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("devFunc", "userID=? and t=?", new String[]{getUserID(), devFunBean.getT() + ""});
        ContentValues cv = new ContentValues();
        cv.put("userID", getUserID());
        setValue(devFunBean,cv);
        db.insert("devFunc", null, cv);
        close();
    }
    /**
     * Removes all of this user's rows with timestamp t.
     */
    public void delete(long t) {
        db = DevFuncDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("devFunc", "userID=? and t=?", new String[]{getUserID(), t + ""});
        close();
    }
    public void deleteAll() {
        db = DevFuncDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("devFunc", "userID=?", new String[]{getUserID()});
        close();
    }

    /**
     * Returns the first matching row, or null when none exists.
     */
    public DevFunBean query(long t) {
        db = DevFuncDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("devFunc", new String[]{"userID", "dataType", "t", "datestr", "mac"
                , "devFunc"}, "userID=? and t=?", new String[]{getUserID(), t + ""}, null, null, "t");
        if (cursor.moveToFirst()) {
            DevFunBean model = new DevFunBean();
            setModel(cursor, model);
            cursor.close();
            close();
            return model;
        } else {
            cursor.close();
            close();
            return null;
        }
    }

    /**
     * userID is in the projection but is not copied into the bean.
     */
    private void setModel(Cursor cursor, DevFunBean model) {
        model.setDataType(cursor.getString(cursor.getColumnIndex("dataType")));
        model.setT(cursor.getLong(cursor.getColumnIndex("t")));
        model.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
        model.setMac(cursor.getString(cursor.getColumnIndex("mac")));
        model.setDevFunc(cursor.getString(cursor.getColumnIndex("devFunc")));
    }

    /**
     * When several rows share the datestr, ordering by t returns the one with the smallest t; null
     * when none.
     */
    public DevFunBean query(String datestr) {
        db = DevFuncDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("devFunc", new String[]{"userID", "dataType", "t", "datestr", "mac"
                , "devFunc"}, "userID = ? and datestr = ?", new String[]{getUserID(), datestr}, null, null, "t");
        if (cursor.moveToFirst()) {
            DevFunBean model = new DevFunBean();
            setModel(cursor, model);
            cursor.close();
            close();
            return model;
        } else {
            cursor.close();
            close();
            return null;
        }
    }


    /**
     * All of the user's records in ascending t, or an empty list.
     */
    public List<DevFunBean> queryAll() {
        db = DevFuncDaoManager.getInstance(helper).getReadableDatabase();
        List<DevFunBean> funs = new ArrayList<>();
        Cursor cursor = db.query("devFunc", new String[]{"userID", "dataType", "t", "datestr", "mac"
                , "devFunc"}, "userID=?", new String[]{getUserID()}, null, null, "t");
        while (cursor.moveToNext()) {
            DevFunBean model = new DevFunBean();
            setModel(cursor, model);
            funs.add(model);
        }
        cursor.close();
        close();
        return funs;
    }


    private void close() {
        DevFuncDaoManager.getInstance(helper).closeDatabase();
    }

    /**
     * Read on each call, so all rows are scoped to whoever is the current user.
     */
    private String getUserID() {
        return UserManager.getInstance(context).getUserID();
    }
}
