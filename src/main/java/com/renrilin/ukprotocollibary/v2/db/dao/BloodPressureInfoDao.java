/*
 * Stores blood pressure readings (time, user, low and high values) in the BLOOD_PRESSURE_INFO
 * SQLite table through greenDAO's AbstractDao. The ordinals in Properties set each column's
 * position. bindValues and both readEntity methods add those ordinals to their indexes, so the
 * column order in createTable, the binding and the reads must stay in step. On every write the
 * DATE column is rebuilt from the time value through DateUtil, and reads never load it back.
 * greenDAO sees the time alone as the entity key, while the table's primary key pairs time with
 * user ID.
 */
package com.renrilin.ukprotocollibary.v2.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.renrilin.ukprotocollibary.util.DateUtil;
import com.renrilin.ukprotocollibary.v2.db.entity.BloodPressureInfo;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * BloodPressureInfo  数据库操作基础类
 *
 */
public class BloodPressureInfoDao extends AbstractDao<BloodPressureInfo, Long> {

    /**
     * Concatenated into both the create and the drop statement, so renaming it changes which table
     * those touch.
     */
    public static final String TABLENAME = "BLOOD_PRESSURE_INFO";

    /**
     * Properties of entity BloodPressureInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a property name, a primary-key flag and a
         * column name; time and userID are both flagged, matching the composite key built in
         * createTable.
         */
        public final static Property time = new Property(0, Long.class, "time", true, "TIME");
        public final static Property userID = new Property(1, String.class, "userID", true, "USER_ID");
        /**
         * Declared as Date, but the column is created as varchar(50) and filled with the string
         * DateUtil.toTime2 builds from time.
         */
        public final static Property date = new Property(2, Date.class, "date", false, "DATE");
        public final static Property lowValue = new Property(3, int.class, "lowValue", false, "LOW_VALUE");
        public final static Property highValue = new Property(4, int.class, "highValue", false, "HIGH_VALUE");
    }


    public BloodPressureInfoDao(DaoConfig config) {
        super(config);
    }

    public BloodPressureInfoDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }


    public List<BloodPressureInfo> querySleepList(String userID, long timeBegin, long timePeriod, int count){

        return loadAll();
    }


    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db) {

        // Column names come from Properties, and the statement has no IF NOT EXISTS, so SQLite
        // raises an error if the table is already there.
        db.execSQL("create table " + TABLENAME + "\n(\n" +
                Properties.time.columnName + " integer not null ,\n" +
                Properties.userID.columnName + " varchar(256) not null ,\n" +
                Properties.date.columnName + " varchar(50) not null ,\n" +
                Properties.lowValue.columnName + " int not null ,\n" +
                Properties.highValue.columnName + " int not null ,\n" +
                " primary key (" + Properties.time.columnName + ", " + Properties.userID.columnName + ")\n" +
                ");");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db) {
        // IF EXISTS makes this a no-op when the table is absent.
        db.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, BloodPressureInfo entity) {

    }


    @Override
    protected void bindValues(SQLiteStatement stmt, BloodPressureInfo entity) {
        // The compiled statement can be reused for many entities, so stale parameters are reset
        // before the new values are bound.
        stmt.clearBindings();

        // SQLite parameters are 1-based, so ordinal 0 (time) binds to parameter 1 and ordinal 4
        // (highValue) to parameter 5.
        stmt.bindLong(Properties.time.ordinal + 1, entity.time);
        // A null or empty user ID is stored as an empty string to meet the NOT NULL constraint, so
        // such rows read back as "" rather than null.
        stmt.bindString(Properties.userID.ordinal + 1, TextUtils.isEmpty(entity.userID) ? "" : entity.userID);
        // The date text is derived from time on each write, so it always follows the stored
        // timestamp.
        stmt.bindString(Properties.date.ordinal + 1, DateUtil.toTime2(entity.time));
        stmt.bindLong(Properties.lowValue.ordinal + 1, entity.lowValue);
        stmt.bindLong(Properties.highValue.ordinal + 1, entity.highValue);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // time has ordinal 0, so the key is the first column at the given offset.
        return cursor.getLong(offset);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected BloodPressureInfo readEntity(Cursor cursor, int offset) {
        // With offset 0 this reads time from column 0, userID from 1, lowValue from 3 and
        // highValue from 4; column 2 (the date text) is skipped.
        BloodPressureInfo entity = new BloodPressureInfo( //
                cursor.getLong(offset + Properties.time.ordinal), // integer
                cursor.isNull(offset + Properties.userID.ordinal) ? null : cursor.getString(offset + Properties.userID.ordinal), // varchar(256)
                cursor.getInt(offset + Properties.lowValue.ordinal), // integer
                cursor.getInt(offset + Properties.highValue.ordinal) // integer
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void readEntity(Cursor cursor, BloodPressureInfo entity, int offset) {
        // Refills an existing entity from the same columns the constructor path uses, again
        // leaving out the date column.
        entity.time = cursor.getLong(offset + Properties.time.ordinal); // integer
        entity.userID = cursor.isNull(offset + Properties.userID.ordinal) ? null : cursor.getString(offset + Properties.userID.ordinal); // varchar(256)
        entity.lowValue = cursor.getInt(offset + Properties.lowValue.ordinal); // integer
        entity.highValue = cursor.getInt(offset + Properties.highValue.ordinal); // integer
    }


    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(BloodPressureInfo entity, long rowId) {
        // The SQLite row ID is ignored; the entity's key stays its time value.
        return entity.time;
    }


    /**
     * @inheritdoc
     */
    @Override
    protected Long getKey(BloodPressureInfo entity) {
        // Only time forms the greenDAO key, even though rows are unique per time and user ID
        // together.
        return entity.time;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean hasKey(BloodPressureInfo entity) {
        return false;
    }


    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }


}
