/*
 * Stores and reads per-user body-temperature samples in the "temperature" table of a SQLite
 * database through TemperatureHelper, and works out daily and ranged statistics from them. Each
 * public method follows the same pattern: it gets a database handle from TemperatureDaoManager,
 * runs one query, insert, update or delete, closes its cursor, and, apart from the two statistics
 * methods, hands the handle back through close(). Every statement is scoped to the user returned
 * by UserManager at call time. Most reads keep only rows with temperature between 0.3 and 50 and
 * wearStatus 1. Values written by save, save2 and save3 are what the readers later filter, sort
 * and aggregate.
 */
package com.eltavel.fitup.health.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.db.TemperatureHelper;
import com.eltavel.fitup.health.model.HomeTempBean;
import com.eltavel.fitup.health.model.TempStatisticsBean;
import com.eltavel.fitup.health.model.TemperatureBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows carry both a date and a time column; some queries match on date and others take a range on
 * time, so callers must pass the column's own units (save3 stores time in milliseconds).
 */
public class TemperatureDao {
    /**
     * Holds the handle from the most recent call; every method overwrites it before use, so it
     * carries no state between calls.
     */
    private SQLiteDatabase db;
    private final Context context;

    /**
     * Built once in the constructor and passed to TemperatureDaoManager.getInstance on every call.
     */
    private TemperatureHelper helper;

    /**
     * Keeps the application context, so the DAO does not hold the Activity or Service that created
     * it.
     */
    public TemperatureDao(Context context) {
        this.context = context.getApplicationContext();
        initHelper();
    }

    /**
     * Returns the first worn, in-range sample matching this exact date and time, or null when none
     * does; both the cursor and the database handle are released on either path.
     */
    public TemperatureBean queryByTime(long date,long time) {
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("temperature",
            new String[]{"_id", "userID", "date", "time", "temperature", "originValue", "wearStatus", "adjustStatus", "uploaded"},
            "temperature between ? and ? and userID = ? and date = ? and time = ? and wearStatus =1",
            new String[]{"0.3","50",getUserID(),""+date, ""+time},
            null, null, null);
        if (cursor.moveToFirst()) {
            TemperatureBean t =new TemperatureBean();
            setModel(cursor,t);
            cursor.close();
            close();
            return t;
        }
        cursor.close();
        close();
        return null;
    }

    /**
     * Copies one cursor row into the bean by looking columns up by name, so the projection must
     * include every column read here; userID is selected by callers but not copied. The
     * temperature goes through FloatUtil.parser1Round, while originValue is copied unchanged.
     */
    private void setModel(Cursor cursor,TemperatureBean t){
        t.set_id((cursor.getInt(cursor.getColumnIndex("_id"))));
        t.setDate(cursor.getLong(cursor.getColumnIndex("date")));
        t.setTime(cursor.getLong(cursor.getColumnIndex("time")));
        t.setTemperature(FloatUtil.parser1Round(cursor.getFloat(cursor.getColumnIndex("temperature"))));
        t.setOriginValue(cursor.getFloat(cursor.getColumnIndex("originValue")));
        // Flags are stored as integers, and only 1 reads back as true (any other value is false).
        t.setWearStatus(cursor.getInt(cursor.getColumnIndex("wearStatus")) == 1);
        t.setAdjustStatus(cursor.getInt(cursor.getColumnIndex("adjustStatus")) == 1);
        t.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
    }

    /**
     * Like queryByTime but without the wearStatus condition, so an unworn sample also counts. A
     * row whose temperature lies outside 0.3 to 50 is not found, so saveOrUpdate will not delete
     * it before inserting.
     */
    private boolean checkExist(long date,long time){
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("temperature",
            new String[]{"_id", "userID", "date", "time", "temperature", "originValue", "wearStatus", "adjustStatus", "uploaded"},
            "temperature between ? and ? and userID = ? and date = ? and time = ?",
            new String[]{"0.3","50",getUserID(),""+date, ""+time},
            null, null, null);
        if (cursor.moveToFirst()) {
            cursor.close();
            close();
            return true;
        }
        cursor.close();
        close();
        return false;
    }

    private void initHelper() {
        // Opens the file "temperature.db" at schema version 2 with the default cursor factory;
        // changing the version number changes what TemperatureHelper is asked to upgrade.
        helper = new TemperatureHelper(context, "temperature.db", null, 2);
    }

    /**
     * Returns the worn, in-range samples for one date, ordered by time ascending, or an empty list
     * when there are none.
     */
    public List<TemperatureBean> queryByDate(long date) {
        List<TemperatureBean> result = new ArrayList<>();
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("temperature",
            new String[]{"_id", "userID", "date", "time", "temperature", "originValue", "wearStatus", "adjustStatus", "uploaded"},
            "temperature between ? and ? and userID = ? and date = ? and wearStatus =1",
            new String[]{"0.3","50",getUserID(),""+date},
            null, null, "time");
        while (cursor.moveToNext()) {
            TemperatureBean t =new TemperatureBean();
            setModel(cursor,t);
            result.add(t);
        }
        cursor.close();
        close();
        return result;
    }

    /**
     * Averages worn, in-range samples whose time falls within the 24-hour window that starts at
     * date, in milliseconds. For example, date 1,000,000 covers times 1,000,000 to 87,400,000.
     * BETWEEN includes both ends, so a sample stamped exactly at the next day's start counts in
     * both days.
     */
    public float getAvgTemp(long date) {
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select avg(temperature) as avgTemp from temperature where temperature between ? and ? and  userID = ? and time between ? and ? and wearStatus =1";
        Cursor cursor = db.rawQuery(sql, new String[]{"0.3","50",getUserID(), ""+date, ""+(date+86400000L)});
        // An aggregate always yields a single row, so with no matching samples this branch still
        // runs and reads a NULL avgTemp; the fallback 0 below is only reached if the cursor is
        // empty.
        if (cursor.moveToFirst()) {
            float result = FloatUtil.parser1Round(cursor.getFloat(cursor.getColumnIndex("avgTemp")));
            cursor.close();
            close();
            return result;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Same window and filters as getAvgTemp, returning the highest temperature.
     */
    public float getMaxTemp(long date) {
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select max(temperature) as maxTemp from temperature where temperature between ? and ? and userID = ? and time between ? and ? and wearStatus =1 ";
        Cursor cursor = db.rawQuery(sql, new String[]{"0.3","50",getUserID(), ""+date, ""+(date+86400000L)});
        if (cursor.moveToFirst()) {
            float result = FloatUtil.parser1Round(cursor.getFloat(cursor.getColumnIndex("maxTemp")));
            cursor.close();
            close();
            return result;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Same window and filters as getAvgTemp, returning the lowest temperature.
     */
    public float getMinTemp(long date) {
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select min(temperature) as minTemp from temperature where temperature between ? and ? and  userID = ? and time between ? and ? and wearStatus =1";
        Cursor cursor = db.rawQuery(sql, new String[]{"0.3","50",getUserID(), ""+date, ""+(date+86400000L)});
        if (cursor.moveToFirst()) {
            float result = FloatUtil.parser1Round(cursor.getFloat(cursor.getColumnIndex("minTemp")));
            cursor.close();
            close();
            return result;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Sorting by time descending makes the first row the latest worn sample in the 24-hour window;
     * 0 means no sample was found.
     */
    public float getRecent(long date) {
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select temperature from temperature where temperature between ? and ? and  userID = ? and time between ? and ? and wearStatus =1 order by time desc";
        Cursor cursor = db.rawQuery(sql, new String[]{"0.3","50",getUserID(),""+date,""+(date+86400000L)});
        if (cursor.moveToFirst()) {
            float result = FloatUtil.parser1Round(cursor.getFloat(cursor.getColumnIndex("temperature")));
            cursor.close();
            close();
            return result;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Lists each distinct date that has at least one worn, in-range sample, in ascending order,
     * each converted by DateUtil.toDate.
     */
    public List<String> queryHasDataDate(){
        List<String> result = new ArrayList<>();
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select distinct date as hasDataDate from temperature where temperature between ? and ? and userID = ? and wearStatus =1  order by date";
        Cursor cursor = db.rawQuery(sql, new String[]{"0.3","50",getUserID()});
        while (cursor.moveToNext()) {
            result.add(DateUtil.toDate(cursor.getLong(cursor.getColumnIndex("hasDataDate"))));
        }
        cursor.close();
        close();
        return result;
    }

    /**
     * True when at least one worn, in-range sample for this date has a time within startT to endT
     * inclusive; only the first row is checked.
     */
    public boolean queryHasData(long date,long startT,long endT){
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select temperature from temperature where date = ? and userID= ? and temperature between ? and ? and time between ? and ? and wearStatus = 1 ";
        Cursor cursor = db.rawQuery(sql, new String[]{""+date,getUserID(),"0.3","50",""+startT,""+endT});
        boolean result = cursor.moveToFirst();
        cursor.close();
        close();
        return result;
    }

    /**
     * Runs the same query as getMaxTemp, including the same inclusive 24-hour window on time.
     */
    public float queryMaxByDate(long date) {
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select max(temperature) as maxTemp from temperature where temperature between ? and ? and userID = ? and  time between ? and ? and wearStatus =1";
        Cursor cursor = db.rawQuery(sql, new String[]{"0.3","50",getUserID(), ""+date, ""+(date+86400000L)});
        if (cursor.moveToFirst()) {
            float result = FloatUtil.parser1Round(cursor.getFloat(cursor.getColumnIndex("maxTemp")));
            cursor.close();
            close();
            return result;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Runs the same query as getMinTemp.
     */
    public float queryMinByDate(long date) {
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select min(temperature) as minTemp from temperature where temperature between ? and ? and userID = ? and time between ? and ? and wearStatus =1";
        Cursor cursor = db.rawQuery(sql, new String[]{"0.3","50",getUserID(), ""+date, ""+(date+86400000L)});
        if (cursor.moveToFirst()) {
            float result = FloatUtil.parser1Round(cursor.getFloat(cursor.getColumnIndex("minTemp")));
            cursor.close();
            close();
            return result;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Runs the same query as getAvgTemp.
     */
    public float queryAvgByDate(long date) {
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select avg(temperature) as avgTemp from temperature where temperature between ? and ? and  userID = ? and  time between ? and ? and wearStatus =1 ";
        Cursor cursor = db.rawQuery(sql, new String[]{"0.3","50",getUserID(), ""+date, ""+(date+86400000L)});
        if (cursor.moveToFirst()) {
            float result = FloatUtil.parser1Round(cursor.getFloat(cursor.getColumnIndex("avgTemp")));
            cursor.close();
            close();
            return result;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Averages worn, in-range samples over an arbitrary inclusive time window instead of a fixed
     * 24 hours.
     */
    public float queryAvgByTime(long start,long end){
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select avg(temperature) as avgTemp from temperature where userID= ? and temperature between ? and ? and time between ? and ? and wearStatus =1";
        Cursor cursor = db.rawQuery(sql, new String[]{getUserID(),"0.3","50",""+start,""+end});
        if (cursor.moveToFirst()) {
            float result = FloatUtil.parser1Round(cursor.getFloat(cursor.getColumnIndex("avgTemp")));
            cursor.close();
            close();
            return result;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Returns every worn, in-range sample of the current user, ordered by date and then time.
     */
    public List<TemperatureBean> queryAll() {
        List<TemperatureBean> result = new ArrayList<>();
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("temperature",
            new String[]{"_id", "userID", "date", "time", "temperature", "originValue", "wearStatus", "adjustStatus", "uploaded"},
            "temperature between ? and ? and userID = ? and wearStatus =1",
            new String[]{"0.3","50",getUserID()},
            null, null, "date,time");
        while (cursor.moveToNext()) {
            TemperatureBean t =new TemperatureBean();
            setModel(cursor,t);
            result.add(t);
        }
        cursor.close();
        close();
        return result;
    }

    /**
     * Collects rows with uploaded = 0 inside the time window, ordered by date then time. Unlike
     * the other readers it does not require wearStatus 1, and it copies the stored temperature
     * without FloatUtil.parser1Round.
     */
    public List<TemperatureBean> queryNeedUpload(long start,long end) {
        List<TemperatureBean> result = new ArrayList<>();
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("temperature",
            new String[]{"_id", "userID", "date", "time", "temperature", "originValue", "wearStatus", "adjustStatus", "uploaded"},
            "temperature between ? and ? and userID = ? and time between ? and ? and uploaded=?",
            new String[]{"0.3","50",getUserID(),""+start,""+end,"0"},
            null, null, "date, time");
        while (cursor.moveToNext()) {
            TemperatureBean t =new TemperatureBean();
            t.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            t.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            t.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            t.setTemperature(cursor.getFloat(cursor.getColumnIndex("temperature")));
            t.setOriginValue(cursor.getFloat(cursor.getColumnIndex("originValue")));
            t.setWearStatus(cursor.getInt(cursor.getColumnIndex("wearStatus")) == 1);
            t.setAdjustStatus(cursor.getInt(cursor.getColumnIndex("adjustStatus")) == 1);
            t.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
            result.add(t);
        }
        cursor.close();
        close();
        return result;
    }

    /**
     * Selects by the time column, inclusive at both ends, and orders by date then time.
     */
    public List<TemperatureBean> queryBetweenTime(long begin,long end) {
        List<TemperatureBean> result = new ArrayList<>();
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("temperature",
            new String[]{"_id", "userID", "date", "time", "temperature", "originValue", "wearStatus", "adjustStatus", "uploaded"},
            "temperature between ? and ? and userID = ? and time between ? and ? and wearStatus =1",
            new String[]{"0.3","50",getUserID(),""+begin,""+end},
            null, null, "date,time");
        while (cursor.moveToNext()) {
            TemperatureBean t =new TemperatureBean();
            setModel(cursor,t);
            result.add(t);
        }
        cursor.close();
        close();
        return result;
    }

    /**
     * Selects by the date column instead of time, so begin and end must be in the same units as
     * the stored date values.
     */
    public List<TemperatureBean> queryBetweenDate(long begin,long end) {
        List<TemperatureBean> result = new ArrayList<>();
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("temperature",
            new String[]{"_id", "userID", "date", "time", "temperature", "originValue", "wearStatus", "adjustStatus", "uploaded"},
            "temperature between ? and ? and userID = ? and date between ? and ? and wearStatus =1",
            new String[]{"0.3","50",getUserID(),""+begin,""+end},
            null, null, "date,time");
        while (cursor.moveToNext()) {
            TemperatureBean t =new TemperatureBean();
            setModel(cursor,t);
            result.add(t);
        }
        cursor.close();
        close();
        return result;
    }

    /**
     * Same as queryStatistics but also requires the given date; it closes the cursor but does not
     * call close() on the database handle.
     */
    public TempStatisticsBean queryStatistics2(long date,long startT,long endT,boolean filter){
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select temperature from temperature where date = ? and userID= ? and temperature between ? and ? and time between ? and ? and wearStatus = 1 ",new String[]{""+date,getUserID(),"0.3","50",""+startT,""+endT});
        TempStatisticsBean tempStatistics = new TempStatisticsBean();
        tempStatistics.setTime(startT);
        // Unset min and max start at 0; because every row already passed the 0.3 lower bound, 0
        // can serve as an "unset" marker for min.
        float max = 0;
        float min = 0;
        int s = 0;
        float sum = 0;
        List<Float> tempList = new ArrayList<>();
        while (cursor.moveToNext()) {
            float temp = cursor.getFloat(cursor.getColumnIndex("temperature"));
            // With temperatures 36.5, 36.2 and 36.8 arriving in that order, min becomes 36.5, then
            // 36.2, and stays 36.2, while max ends at 36.8.
            if (min == 0) {
                min = temp;
            }else {
                min = Math.min(min, temp);
            }
            max = Math.max(max, temp);
            sum+=temp;
            s++;
            // with filter set, repeated values are listed only once
            if (filter) {
                // List.contains compares boxed Floats by equals, so only bit-identical raw values
                // count as repeats; 36.50 and 36.51 are both kept.
                if(!tempList.contains(temp)){
                    tempList.add(temp);
                }
            }else {
                tempList.add(temp);
            }
        }
        tempStatistics.setMax((FloatUtil.parser1Round(max)));
        tempStatistics.setMin((FloatUtil.parser1Round(min)));
        // Guards against dividing by zero when no row matched; in that case max and min also stay
        // 0. With the three sample values above, the sum 109.5 divided by 3 gives an average of
        // 36.5.
        if (s > 0) {
            tempStatistics.setAvgTemp((FloatUtil.parser1Round((sum/s))));
        }else {
            tempStatistics.setAvgTemp(0);
        }
        // The list holds the raw values in cursor order; the query has no ORDER BY, so that order
        // is whatever SQLite returns.
        tempStatistics.setTemps(tempList);
        cursor.close();
        return tempStatistics;
    }

    /**
     * Scans the worn, in-range temperatures in the inclusive time window and builds max, min,
     * average and a value list in a single pass. The bean's time is set to startT even when no
     * rows match.
     */
    public TempStatisticsBean queryStatistics(long startT,long endT,boolean filter){
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select temperature from temperature where userID= ? and temperature between ? and ? and time between ? and ? and wearStatus = 1 ",new String[]{getUserID(),"0.3","50",""+startT,""+endT});
        TempStatisticsBean tempStatistics = new TempStatisticsBean();
        tempStatistics.setTime(startT);
        float max = 0;
        float min = 0;
        int s = 0;
        float sum = 0;
        List<Float> tempList = new ArrayList<>();
        while (cursor.moveToNext()){
            float temp = cursor.getFloat(cursor.getColumnIndex("temperature"));
            if (min == 0) {
                min = temp;
            }else {
                min = Math.min(min, temp);
            }
            max = Math.max(max, temp);
            sum+=temp;
            s++;
            // with filter set, repeated values are listed only once
            if (filter) {
                if(!tempList.contains(temp)){
                    tempList.add(temp);
                }
            }else {
                tempList.add(temp);
            }
        }
        tempStatistics.setMax((FloatUtil.parser1Round(max)));
        tempStatistics.setMin((FloatUtil.parser1Round(min)));
        if (s > 0) {
            tempStatistics.setAvgTemp((FloatUtil.parser1Round((sum/s))));
        }else {
            tempStatistics.setAvgTemp(0);
        }
        tempStatistics.setTemps(tempList);
        cursor.close();
        return tempStatistics;
    }

    private void setStatistics(long startT,boolean filter,Cursor cursor,TempStatisticsBean tempStatistics){

    }

    /**
     * Always inserts a new row under the current user without checking for an existing one at the
     * same date and time; use saveOrUpdate to replace a sample instead of adding a second one.
     */
    public void save(TemperatureBean t) {
        db = TemperatureDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put("userID", getUserID());
        setValue(t,value);
        db.insert("temperature", null, value);
        close();
    }

    /**
     * Writes every column except userID and _id; callers add userID themselves, and _id is left to
     * the table.
     */
    private void setValue(TemperatureBean t,ContentValues value){
        value.put("date", t.getDate());
        value.put("time", t.getTime());
        value.put("temperature", t.getTemperature());
        value.put("originValue", t.getOriginValue());
        value.put("wearStatus", t.isWearStatus() ? 1 : 0);
        value.put("adjustStatus", t.isAdjustStatus() ? 1 : 0);
        value.put("uploaded", t.getUploaded());
    }

    /**
     * Inserts the whole list in one transaction, so the rows are committed together at
     * endTransaction. SQLiteDatabase.insert reports a failed row by returning -1 instead of
     * throwing, so one bad row does not stop the rest of the batch.
     */
    public void save2(List<TemperatureBean> l) {
        db = TemperatureDaoManager.getInstance(helper).getWritableDatabase();
        db.beginTransaction();
        for(TemperatureBean t:l){
            ContentValues value = new ContentValues();
            value.put("userID", getUserID());
            setValue(t,value);
            db.insert("temperature", null, value);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        close();
    }

    /**
     * Imports HomeTempBean records. The date column is derived from the bean's date string through
     * DateUtil.getDate, and uploaded is forced to 1.
     */
    public void save3(List<HomeTempBean> l) {
        db = TemperatureDaoManager.getInstance(helper).getWritableDatabase();
        db.beginTransaction();
        for(HomeTempBean t:l){
            ContentValues value = new ContentValues();
            value.put("userID", getUserID());
            value.put("date", DateUtil.getDate(t.getDatestr()));
            // seconds to milliseconds
            value.put("time", t.getT() * 1000L);
            value.put("temperature", t.getTemperature());
            value.put("originValue", t.getOriginValue());
            value.put("wearStatus", t.isWearStatus() ? 1 : 0);
            value.put("adjustStatus", t.isAdjustStatus() ? 1 : 0);
            // Marking these rows as uploaded keeps them out of queryNeedUpload, which only selects
            // uploaded = 0.
            value.put("uploaded", 1);
            db.insert("temperature", null, value);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        close();
    }

    /**
     * Finds rows by user, date and time and rewrites only the measurement and flag columns; date
     * and time are match keys here and cannot be changed through this method.
     */
    public void update(TemperatureBean t) {
        db = TemperatureDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put("temperature", t.getTemperature());
        value.put("originValue", t.getOriginValue());
        value.put("wearStatus", t.isWearStatus()? 1:0);
        value.put("adjustStatus", t.isAdjustStatus()? 1:0);
        value.put("uploaded", t.getUploaded());
        db.update("temperature", value, "userID = ? and date = ? and time = ?", new String[]{getUserID(),""+t.getDate(),""+t.getTime()});
        close();
    }

    /**
     * Replaces a sample with a delete followed by an insert, so the row receives a new _id. These
     * are three separate database calls with no transaction around them.
     */
    public void saveOrUpdate(TemperatureBean t) {
        if(checkExist(t.getDate(),t.getTime())){
            deleteByTime(t.getDate(),t.getTime());
        }
        save(t);
    }

    /**
     * Removes every row of the current user at this exact date and time, regardless of temperature
     * or wear status.
     */
    public void deleteByTime(long date,long time) {
        db = TemperatureDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("temperature", "userID = ? and date = ? and time = ?", new String[]{getUserID(),""+date,""+time});
        close();
    }

    /**
     * Removes every row of the current user on one date value, whatever its time.
     */
    public void deleteByDate(long date) {
        db = TemperatureDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("temperature", "userID = ? and date = ? ", new String[]{getUserID(),""+date});
        close();
    }

    /**
     * Removes only the current user's rows; other users' data in the same table is kept.
     */
    public void deleteAll() {
        db = TemperatureDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("temperature", "userID = ?", new String[]{getUserID()});
        close();
    }

    /**
     * BETWEEN includes both ends, so rows dated exactly begin or end are deleted too.
     */
    public void deleteBetweenDate(long begin,long end) {
        db = TemperatureDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("temperature", "userID = ? and date between ? and ?", new String[]{getUserID(),""+begin,""+end});
        close();
    }

    /**
     * Gives the handle back to TemperatureDaoManager; each method calls this after closing its
     * cursor, and only on its normal return path.
     */
    private void close() {
        TemperatureDaoManager.getInstance(helper).closeDatabase();
    }

    /**
     * Read fresh on every call, so a switch of user in UserManager takes effect on the next query
     * without rebuilding the DAO.
     */
    private String getUserID() {
        return UserManager.getInstance(context).getUserID();
    }

}
