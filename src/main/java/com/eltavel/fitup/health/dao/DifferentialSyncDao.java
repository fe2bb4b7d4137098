/*
 * Stores and reads the sync point in differentialSync.db through DifferentialSyncHelper. Each
 * method fetches a database from DaoManager for this helper, runs one insert, delete or query, and
 * calls closeDatabase before returning, so no call leaves work pending for the next one.
 */
package com.eltavel.fitup.health.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.DaoManager;
import com.eltavel.fitup.health.db.DifferentialSyncHelper;
import com.eltavel.fitup.health.model.DifferentialSync;

/**
 * Keeps where the last data sync from the watch stopped (device MAC, position, last date), so the
 * next sync reads only what came after. Callers delete before they insert, so one row is kept.
 */
public class DifferentialSyncDao {
    private final DifferentialSyncHelper helper;

    public DifferentialSyncDao(Context context) {
        // Only the application context is handed to the helper, so the DAO does not keep a calling
        // activity.
        helper = new DifferentialSyncHelper(context.getApplicationContext(), DifferentialSyncHelper.DB_NAME, null,
                DifferentialSyncHelper.DB_VERSION);
    }

    public void insert(DifferentialSync sync) {
        SQLiteDatabase db = DaoManager.getInstance(helper).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("deviceMac", sync.getDeviceMac());
        cv.put("position", sync.getPosition());
        cv.put("lastDate", sync.getLastDate());
        // Nothing here removes older rows; the single-row rule holds only if delete runs first.
        db.insert("differentialSync", null, cv);
        close();
    }

    public void delete() {
        SQLiteDatabase db = DaoManager.getInstance(helper).getWritableDatabase();
        db.delete("differentialSync", null, null);
        close();
    }

    /**
     * The latest sync point, or null when no sync has been recorded yet.
     */
    public DifferentialSync query() {
        SQLiteDatabase db = DaoManager.getInstance(helper).getReadableDatabase();
        // Ordering by _id desc with a limit of 1 returns the row inserted last, because the
        // autoincrement _id only grows; if several rows exist, the newest one wins.
        Cursor cursor = db.query("differentialSync", new String[]{"deviceMac", "position", "lastDate"},
                null, null, null, null, "_id desc", "1");
        DifferentialSync sync = null;
        if (cursor.moveToFirst()) {
            sync = new DifferentialSync();
            sync.setDeviceMac(cursor.getString(cursor.getColumnIndex("deviceMac")));
            sync.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
            sync.setLastDate(cursor.getString(cursor.getColumnIndex("lastDate")));
        }
        // The cursor is closed before the database, since its rows are read from that database.
        cursor.close();
        close();
        return sync;
    }

    private void close() {
        DaoManager.getInstance(helper).closeDatabase();
    }
}
