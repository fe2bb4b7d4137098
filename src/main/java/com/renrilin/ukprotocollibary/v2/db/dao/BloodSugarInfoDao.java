/*
 * Maps blood sugar readings (time, user, one value) to the BLOOD_SUGAR_INFO table through
 * greenDAO's AbstractDao. Each Properties ordinal is both the column's place in the create
 * statement and the offset that binding and cursor reads add. Because of that, adding or
 * reordering a column means changing createTable, bindValues and readEntity together. The DATE
 * column is written from time on every insert and never read. greenDAO keys entities by time only,
 * although the table's primary key is time plus user ID.
 */
package com.renrilin.ukprotocollibary.v2.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.renrilin.ukprotocollibary.util.DateUtil;
import com.renrilin.ukprotocollibary.v2.db.entity.BloodSugarInfo;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 血糖 数据库操作基础类
 *
 */
public class BloodSugarInfoDao extends AbstractDao<BloodSugarInfo, Long> {

    /**
     * Used to build the create and drop SQL below.
     */
    public static final String TABLENAME = "BLOOD_SUGAR_INFO";

    /**
     * Properties of entity BloodSugarInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks primary-key members; both time and userID are set, as in the
         * composite key of createTable.
         */
        public final static Property time = new Property(0, Long.class, "time", true, "TIME");
        public final static Property userID = new Property(1, String.class, "userID", true, "USER_ID");
        public final static Property date = new Property(2, Date.class, "date", false, "DATE");
        /**
         * Ordinal 3 puts the reading in the fourth column, directly after the date text.
         */
        public final static Property value = new Property(3, int.class, "value", false, "VALUE");
    }


    public BloodSugarInfoDao(DaoConfig config) {
        super(config);
    }

    public BloodSugarInfoDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }


    public List<BloodSugarInfo> querySleepList(String userID, long timeBegin, long timePeriod, int count){

        return loadAll();
    }


    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db) {

        // Builds the DDL from the Properties column names; without IF NOT EXISTS, running it on an
        // existing table fails in SQLite.
        db.execSQL("create table " + TABLENAME + "\n(\n" +
                Properties.time.columnName + " bigint not null ,\n" +
                Properties.userID.columnName + " varchar(256) not null ,\n" +
                Properties.date.columnName + " varchar(50) not null ,\n" +
                Properties.value.columnName + " int not null ,\n" +
                " primary key (" + Properties.time.columnName + ", " + Properties.userID.columnName + ")\n" +
                ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db)
    {
        // IF EXISTS lets this run safely when the table was never created.
        db.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, BloodSugarInfo entity)
    {

    }


    @Override
    protected void bindValues(SQLiteStatement stmt, BloodSugarInfo entity) {
        // Resets parameters left over from the previous entity bound to this reused statement.
        stmt.clearBindings();

        // Bind positions are ordinal plus one because SQLite counts parameters from 1: time goes
        // to 1, value to 4.
        stmt.bindLong(Properties.time.ordinal + 1, entity.time);
        // NOT NULL on USER_ID is met by writing "" for a null or empty ID, which is also what a
        // read then returns.
        stmt.bindString(Properties.userID.ordinal + 1, TextUtils.isEmpty(entity.userID) ? "" : entity.userID);
        // The date string is recomputed from time rather than taken from the entity.
        stmt.bindString(Properties.date.ordinal + 1, DateUtil.toTime2(entity.time));
        stmt.bindLong(Properties.value.ordinal + 1, entity.value);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is read from column offset + 0, where time sits.
        return cursor.getLong(offset);
    }

    /**
     @inheritdoc
     */
    @Override
    protected BloodSugarInfo readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0, offset+1 and offset+3; offset+2, the stored date text, is not
        // passed to the entity.
        BloodSugarInfo entity = new BloodSugarInfo( //
                cursor.getLong(offset + Properties.time.ordinal), // bigint
                cursor.isNull(offset + Properties.userID.ordinal) ? null : cursor.getString(offset + Properties.userID.ordinal), // varchar(256)
                cursor.getInt(offset + Properties.value.ordinal) // integer
        );
        return entity;
    }

    /**
     @inheritdoc
     */
    @Override
    protected void readEntity(Cursor cursor, BloodSugarInfo entity, int offset) {
        // Same column mapping as the constructor path, applied to an entity that already exists.
        entity.time = cursor.getLong(offset + Properties.time.ordinal); // bigint
        entity.userID = cursor.isNull(offset + Properties.userID.ordinal) ? null : cursor.getString(offset + Properties.userID.ordinal); // varchar(256)
        entity.value = cursor.getInt(offset + Properties.value.ordinal); // integer
    }


    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BloodSugarInfo entity, long rowId) {
        // rowId is discarded and time stays the key, so the key an entity has after insert is its
        // own time value.
        return entity.time;
    }


    /** @inheritdoc */
    @Override
    protected Long getKey(BloodSugarInfo entity) {
        // The key is the time field alone; the user ID plays no part in it.
        return entity.time;
    }

    /** @inheritdoc */
    @Override
    protected boolean hasKey(BloodSugarInfo entity) {
        return false;
    }


    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }


}
