/*
 * Persists heart rate variability readings (time, user, one integer value) in the
 * HEART_RATE_VARIABILITY_INFO table through greenDAO's AbstractDao. The ordinals in Properties
 * give every column a fixed position. Insert binding uses ordinal + 1 and cursor reads use offset
 * + ordinal, so the create statement and both mappings depend on that one order. The DATE column
 * is derived from time via DateUtil on each write and skipped on read. greenDAO identifies
 * entities by time, while SQLite enforces uniqueness on the pair of time and user ID.
 */
package com.renrilin.ukprotocollibary.v2.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.renrilin.ukprotocollibary.util.DateUtil;
import com.renrilin.ukprotocollibary.v2.db.entity.HeartRateVariabilityInfo;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * HeartRateVariabilityInfo  数据库操作基础类
 *
 */
public class HeartRateVariabilityInfoDao extends AbstractDao<HeartRateVariabilityInfo, Long> {

    /**
     * Feeds the table name into the create and drop statements.
     */
    public static final String TABLENAME = "HEART_RATE_VARIABILITY_INFO";

    /**
     * Properties of entity HeartRateVariabilityInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * time and userID both carry the primary-key flag, mirroring the two-column key in
         * createTable; time's ordinal 0 also makes it the column readKey reads.
         */
        public final static Property time = new Property(0, Long.class, "time", true, "TIME");
        public final static Property userID = new Property(1, String.class, "userID", true, "USER_ID");
        public final static Property date = new Property(2, Date.class, "date", false, "DATE");
        public final static Property value = new Property(3, int.class, "value", false, "VALUE");
    }


    public HeartRateVariabilityInfoDao(DaoConfig config) {
        super(config);
    }

    public HeartRateVariabilityInfoDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }


    public List<HeartRateVariabilityInfo> querySleepList(String userID, long timeBegin, long timePeriod, int count){

        return loadAll();
    }


    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db) {

        // DDL is assembled from Properties column names; SQLite rejects it if the table already
        // exists, since IF NOT EXISTS is not used.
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
        // Does nothing when the table does not exist, thanks to IF EXISTS.
        db.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, HeartRateVariabilityInfo entity)
    {

    }


    @Override
    protected void bindValues(SQLiteStatement stmt, HeartRateVariabilityInfo entity) {
        // Clears any parameters from the last entity before this statement is bound again.
        stmt.clearBindings();

        // Parameter indexes are ordinal + 1 since SQLite numbering starts at 1; time is bound to 1
        // and value to 4.
        stmt.bindLong(Properties.time.ordinal + 1, entity.time);
        // Substitutes "" for a null or empty ID so the NOT NULL column accepts the row; such rows
        // come back with "" as their ID.
        stmt.bindString(Properties.userID.ordinal + 1, TextUtils.isEmpty(entity.userID) ? "" : entity.userID);
        // Writes the date text from time, so it can never disagree with the time column.
        stmt.bindString(Properties.date.ordinal + 1, DateUtil.toTime2(entity.time));
        stmt.bindLong(Properties.value.ordinal + 1, entity.value);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Returns the time column, found at the very start of the row at offset.
        return cursor.getLong(offset);
    }

    /**
     @inheritdoc
     */
    @Override
    protected HeartRateVariabilityInfo readEntity(Cursor cursor, int offset) {
        // At offset 0 the entity gets time from column 0, userID from 1 and value from 3; column
        // 2, the date text, is left unread.
        HeartRateVariabilityInfo entity = new HeartRateVariabilityInfo( //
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
    protected void readEntity(Cursor cursor, HeartRateVariabilityInfo entity, int offset) {
        // Fills a given entity from the same three columns, still skipping the date column.
        entity.time = cursor.getLong(offset + Properties.time.ordinal); // bigint
        entity.userID = cursor.isNull(offset + Properties.userID.ordinal) ? null : cursor.getString(offset + Properties.userID.ordinal); // varchar(256)
        entity.value = cursor.getInt(offset + Properties.value.ordinal); // integer
    }


    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HeartRateVariabilityInfo entity, long rowId) {
        // Ignores rowId so the key after insert matches the entity's time.
        return entity.time;
    }


    /** @inheritdoc */
    @Override
    protected Long getKey(HeartRateVariabilityInfo entity) {
        // Uses time by itself as the identity for greenDAO.
        return entity.time;
    }

    /** @inheritdoc */
    @Override
    protected boolean hasKey(HeartRateVariabilityInfo entity) {
        return false;
    }


    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }


}
