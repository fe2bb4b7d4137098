/*
 * Keeps one DaoManager for each SQLiteOpenHelper subclass in a static map and reference-counts the
 * open database handles. The call order is getInstance(helper), then getWritableDatabase or
 * getReadableDatabase, then closeDatabase. The helper is actually closed only when the count falls
 * back to zero. addMissingColumns is a separate static step for onUpgrade that adds any absent
 * columns with ALTER TABLE.
 */
package com.eltavel.fitup.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Shares one open database per helper type among all DAO instances. The DAOs reach it under their
 * own manager names (BpDaoManager, StepDaoManager ...), which only extend this class, so
 * XxxDaoManager.getInstance(helper) is this method and the helper's class picks the instance.
 * Every getWritableDatabase/getReadableDatabase is paired with a closeDatabase; the database is
 * closed when the last one is released.
 */
public class DaoManager {
    /**
     * Guarded by the class lock of getInstance. There is one entry per helper class, and entries
     * are never removed.
     */
    private static final Map<Class<?>, DaoManager> INSTANCES = new HashMap<>();

    private SQLiteOpenHelper helper;
    /**
     * The number of get*Database calls not yet balanced by closeDatabase. The helper is swapped
     * only while this is 0.
     */
    private int openCount;

    protected DaoManager() {
    }

    /**
     * While nothing holds the database open the caller's helper is taken over, so the manager
     * always opens the file of the latest DAO; while it is open the open one is kept.
     */
    public static synchronized DaoManager getInstance(SQLiteOpenHelper helper) {
        DaoManager manager = INSTANCES.get(helper.getClass());
        if (manager == null) {
            manager = new DaoManager();
            INSTANCES.put(helper.getClass(), manager);
        }
        // The manager's own lock is needed here because the instance methods change openCount
        // under that lock; the class lock alone would not keep them out.
        synchronized (manager) {
            if (manager.openCount == 0) {
                manager.helper = helper;
            }
        }
        return manager;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        // If the open throws, openCount is not incremented, so a failed open needs no matching
        // close.
        SQLiteDatabase db = helper.getWritableDatabase();
        openCount++;
        return db;
    }

    public synchronized SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = helper.getReadableDatabase();
        openCount++;
        return db;
    }

    public synchronized void closeDatabase() {
        // Extra closes are ignored. For example, two opens and then three closes give counts 1 and
        // 0 (the helper is closed at 0), and the third close does nothing.
        if (openCount > 0 && --openCount == 0) {
            helper.close();
        }
    }

    /**
     * For the helpers' onUpgrade: adds each column of {@code columns} ("name type, name type ...",
     * as in the create statement) that the existing table lacks, so a file of any older version
     * ends with the current columns and keeps its rows.
     */
    public static void addMissingColumns(SQLiteDatabase db, String table, String columns) {
        Set<String> existing = new HashSet<>();
        // Each row of table_info describes one existing column, and its "name" field holds the
        // column name.
        Cursor cursor = db.rawQuery("pragma table_info(" + table + ")", null);
        while (cursor.moveToNext()) {
            // Names are lowercased on both sides of the comparison because SQLite treats column
            // names case-insensitively.
            existing.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase());
        }
        cursor.close();
        for (String column : columns.split(",")) {
            String def = column.trim();
            // For "steps integer default 0" the name is "steps". The whole trimmed definition is
            // then used in the ALTER statement.
            String name = def.split("\\s+")[0];
            if (!existing.contains(name.toLowerCase())) {
                db.execSQL("alter table " + table + " add column " + def);
            }
        }
    }
}
