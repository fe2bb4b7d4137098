/*
 * Saves sleep records (time, user, mode) in the SLEEP_INFO table through greenDAO's AbstractDao.
 * Properties assigns each column an ordinal; createTable lists the columns in that order,
 * bindValues binds at ordinal + 1, and the readEntity methods read at offset + ordinal. Any column
 * change has to touch all three. The DATE column is produced from time with DateUtil on every
 * write and not read back. greenDAO's key is the time value, while the table's primary key is time
 * and user ID together.
 */
package com.renrilin.ukprotocollibary.v2.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.renrilin.ukprotocollibary.util.DateUtil;
import com.renrilin.ukprotocollibary.v2.db.entity.SleepInfo;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * SleepInfo 数据库操作基础类
 *
 */
public class SleepInfoDao extends AbstractDao<SleepInfo, Long> {

    /**
     * Supplies the table name to the create and drop statements.
     */
    public static final String TABLENAME = "SLEEP_INFO";

    /**
     * Properties of entity SleepInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, type, name, primary-key flag and column name; time and
         * userID are both key members, as in createTable.
         */
        public final static Property time = new Property(0, Long.class, "time", true, "TIME");
        public final static Property userID = new Property(1, String.class, "userID", true, "USER_ID");
        public final static Property date = new Property(2, Date.class, "date", false, "DATE");
        public final static Property mode = new Property(3, int.class, "mode", false, "MODE");
    }


    public SleepInfoDao(DaoConfig config) {
        super(config);
    }

    public SleepInfoDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }


    public List<SleepInfo> querySleepList(String userID, long timeBegin, long timePeriod, int count){

        return loadAll();
    }


    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db) {

        // Builds the table from the Properties column names; calling it when the table exists
        // makes SQLite throw, as there is no IF NOT EXISTS.
        db.execSQL("create table " + TABLENAME + "\n(\n" +
                Properties.time.columnName + " bigint not null ,\n" +
                Properties.userID.columnName + " varchar(256) not null ,\n" +
                Properties.date.columnName + " varchar(50) not null ,\n" +
                Properties.mode.columnName + " int not null ,\n" +
                " primary key (" + Properties.time.columnName + ", " + Properties.userID.columnName + ")\n" +
                ");");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db) {
        // With IF EXISTS, dropping a missing table is harmless.
        db.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, SleepInfo entity) {

    }


    @Override
    protected void bindValues(SQLiteStatement stmt, SleepInfo entity) {
        // Resets the bindings of the reused statement so no value from an earlier entity remains.
        stmt.clearBindings();

        // SQLite bind indexes start at 1, hence ordinal + 1: time to 1, mode to 4.
        stmt.bindLong(Properties.time.ordinal + 1, entity.time);
        // An absent or empty user ID is stored as "" to pass the NOT NULL check and reads back as
        // "".
        stmt.bindString(Properties.userID.ordinal + 1, TextUtils.isEmpty(entity.userID) ? "" : entity.userID);
        // The date column holds the text DateUtil.toTime2 makes from time, rebuilt on each bind.
        stmt.bindString(Properties.date.ordinal + 1, DateUtil.toTime2(entity.time));
        stmt.bindLong(Properties.mode.ordinal + 1, entity.mode);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // time is column 0, so the key is read at the offset itself.
        return cursor.getLong(offset);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected SleepInfo readEntity(Cursor cursor, int offset) {
        // Reads time, userID and mode from columns offset+0, +1 and +3; the date text at offset+2
        // is not used.
        SleepInfo entity = new SleepInfo( //
                cursor.getLong(offset + Properties.time.ordinal), // bigint
                cursor.isNull(offset + Properties.userID.ordinal) ? null : cursor.getString(offset + Properties.userID.ordinal), // varchar(256)
                cursor.getInt(offset + Properties.mode.ordinal) // integer
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void readEntity(Cursor cursor, SleepInfo entity, int offset) {
        // Updates an existing entity in place with the same column mapping as the constructor
        // path.
        entity.time = cursor.getLong(offset + Properties.time.ordinal); // bigint
        entity.userID = cursor.isNull(offset + Properties.userID.ordinal) ? null : cursor.getString(offset + Properties.userID.ordinal); // varchar(256)
        entity.mode = cursor.getInt(offset + Properties.mode.ordinal); // integer
    }


    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(SleepInfo entity, long rowId) {
        // The row ID SQLite returns is dropped; the key stays the entity's time.
        return entity.time;
    }


    /**
     * @inheritdoc
     */
    @Override
    protected Long getKey(SleepInfo entity) {
        // time alone is the key greenDAO uses for these entities.
        return entity.time;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean hasKey(SleepInfo entity) {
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
