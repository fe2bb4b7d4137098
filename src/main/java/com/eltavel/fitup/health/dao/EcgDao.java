/*
 * Saves and reads ECG records in the SQLite table "ecg", with each row tagged with the user ID
 * that UserManager currently reports. Each public operation gets a database from the EcgManager
 * singleton built on this helper, runs one statement or one transaction, and then calls close() to
 * hand it back. setValue maps EcgData fields to columns on write, and setModel maps them back on
 * read. Integer lists are stored as comma-separated text. Because the user ID is looked up on
 * every call, the same DAO sees different rows after the user changes.
 */
package com.eltavel.fitup.health.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.db.EcgHelper;
import com.eltavel.fitup.health.model.EcgData;

import java.util.ArrayList;
import java.util.List;

public class EcgDao {
    private final Context context;
    private EcgHelper helper;
    /**
     * Holds the handle for the current operation only; every method reassigns it before use, so
     * its value between calls means nothing.
     */
    private SQLiteDatabase db;

    public EcgDao(Context context) {
        // Keeping the application context means the DAO does not hold on to whichever Activity or
        // Service created it.
        this.context = context.getApplicationContext();
        initHelper();
    }

    public void initHelper() {
        // No database is opened here; the file name "ecg.db" and schema version 4 are only handed
        // to EcgHelper, which EcgManager asks for a database later.
        helper = new EcgHelper(context, "ecg.db", null, 4);
    }

    /**
     * Stores the bean's timestamp unchanged with upload flag 0, unlike insert2, which scales the
     * time and writes flag 1.
     */
    public void insert(EcgData bean) {
        db = EcgManager.getInstance(helper).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("userID", getUserID());
        setValue(bean, cv, bean.getT(), 0);
        db.insert("ecg", null, cv);
        close();
    }

    /**
     * t is passed separately so callers can scale it before storing. A null filterSigns list
     * leaves that column out of the row, but a null result8 list writes an empty string. Example:
     * filterSigns [3, 7, 12] is built as "3,7,12," and the last comma is then removed, giving
     * "3,7,12".
     */
    private void setValue(EcgData bean, ContentValues cv, long t, int upload) {
        cv.put("dataType", bean.getDataType());
        cv.put("datestr", bean.getDateStr());
        cv.put("t", t);
        cv.put("frequency", bean.getFrequency());
        cv.put("drawFrequency", bean.getDrawFrequency());
        cv.put("type", bean.getType());
        cv.put("duration", bean.getDuration());
        cv.put("leadSign", bean.getLeadSign());
        cv.put("avgHr", bean.getAvgHr());
        cv.put("avgResRate", bean.getAvgResRate());
        cv.put("avgQt", bean.getAvgQt());
        cv.put("avgHrv", bean.getAvgHrv());

        List<Integer> filterSigns = bean.getFilterSigns();
        if (filterSigns != null) {
            StringBuilder builder = new StringBuilder();
            for (Integer integer : filterSigns) {
                builder.append(integer.intValue());
                builder.append(",");
            }
            // lastIndexOf returns -1 only when the list was empty, so an empty list is stored as
            // "".
            int s = builder.lastIndexOf(",");
            if (s != -1) builder.deleteCharAt(s);
            cv.put("filterSigns", builder.toString());
        }

        // result8 is stored in the same comma-separated form as filterSigns.
        List<Integer> result8 = bean.getResult8();
        if (result8 != null) {
            StringBuilder builder = new StringBuilder();
            for (Integer integer : result8) {
                builder.append(integer.intValue());
                builder.append(",");
            }
            int s = builder.lastIndexOf(",");
            if (s != -1) builder.deleteCharAt(s);
            cv.put("result8", builder.toString());
        } else {
            cv.put("result8", "");
        }
        cv.put("upload", upload);
        cv.put("appName", bean.getAppName());
        cv.put("appVersion", bean.getAppVersion());
        cv.put("deviceName", bean.getDeviceName());
        cv.put("deviceVersion", bean.getDeviceVersion());
        cv.put("phoneType", bean.getPhoneType());
        cv.put("phoneSystemVersion", bean.getPhoneSystemVersion());
        cv.put("remarks", bean.getRemarks());
        cv.put("sdkType", bean.getSdkType());
    }

    /**
     * Inserts the whole batch inside one transaction, so the rows are committed together. Each t
     * is multiplied by 1000 (a bean with t 1234 is stored as 1234000) and written with upload flag
     * 1.
     */
    public void insert2(List<EcgData> lists) {
        db = EcgManager.getInstance(helper).getWritableDatabase();
        db.beginTransaction();
        for (EcgData bean : lists) {
            ContentValues cv = new ContentValues();
            cv.put("userID", getUserID());
            setValue(bean, cv, bean.getT()*1000L, 1);
            db.insert("ecg", null, cv);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        close();
    }

    public void delete(long t){
        db = EcgManager.getInstance(helper).getWritableDatabase();
        // Removes every row of the current user whose stored t equals the argument. For rows
        // written by insert2, the caller must pass the already scaled value.
        db.delete("ecg", "userID = ? and t = ?", new String[]{getUserID(), "" + t});
        close();
    }

    public List<String> queryHasDataDate(){
        List<String>lists = new ArrayList<>();
        db = EcgManager.getInstance(helper).getReadableDatabase();
        // Values are sorted as text, so the dates come back in chronological order only if datestr
        // has a fixed-width, year-first form.
        Cursor cursor =db.rawQuery("select distinct datestr as hasDataDate from ecg where userID=? order by datestr",new String[]{getUserID()});
        while (cursor.moveToNext()){
            String date = cursor.getString(cursor.getColumnIndex("hasDataDate"));
            lists.add(date);
        }
        cursor.close();
        close();
        return lists;
    }

    /**
     * Uses the same filter and newest-first order as query(String) but reads only the first row.
     * It returns null when the user has no record for that date.
     */
    public EcgData queryLast(String queryDate){
        db = EcgManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("ecg", new String[]{"userID", "dataType", "datestr", "t", "frequency", "drawFrequency",
                "type", "duration", "leadSign", "avgHr", "avgResRate", "avgQt", "avgHrv",
                "originSigns", "filterSigns","result8", "upload", "appName", "appVersion", "deviceName",
                "deviceVersion", "phoneType", "phoneSystemVersion", "remarks", "sdkType"}, "userID=? and datestr=?", new String[]{getUserID(), queryDate}, null, null, "t desc");
        // Each return path closes the cursor before releasing the database.
        if (cursor.moveToFirst()){
            EcgData data = new EcgData();
            setModel(cursor, data);
            cursor.close();
            close();
            return data;
        }
        cursor.close();
        close();
        return null;
    }

    /**
     * Reverses setValue for the current cursor row. The cursor must include every column read
     * here, because getColumnIndex returns -1 for a missing one. A null or empty list column
     * leaves the bean's list untouched. Any piece that is not a plain integer makes
     * Integer.parseInt throw NumberFormatException.
     */
    private void setModel(Cursor cursor, EcgData bean) {
        bean.setDataType(cursor.getString(cursor.getColumnIndex("dataType")));
        bean.setDateStr(cursor.getString(cursor.getColumnIndex("datestr")));
        bean.setT(cursor.getLong(cursor.getColumnIndex("t")));
        bean.setFrequency(cursor.getInt(cursor.getColumnIndex("frequency")));
        bean.setDrawFrequency(cursor.getInt(cursor.getColumnIndex("drawFrequency")));
        bean.setType(cursor.getInt(cursor.getColumnIndex("type")));
        bean.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
        bean.setLeadSign(cursor.getInt(cursor.getColumnIndex("leadSign")));
        bean.setAvgHr(cursor.getInt(cursor.getColumnIndex("avgHr")));
        bean.setAvgResRate(cursor.getInt(cursor.getColumnIndex("avgResRate")));
        bean.setAvgQt(cursor.getInt(cursor.getColumnIndex("avgQt")));
        bean.setAvgHrv(cursor.getInt(cursor.getColumnIndex("avgHrv")));

        String filterSigns = cursor.getString(cursor.getColumnIndex("filterSigns"));
        if (filterSigns != null && !filterSigns.isEmpty()) {
            // "3,7,12" splits into three pieces that parse back to [3, 7, 12], matching the order
            // in which setValue wrote them.
            String[] split = filterSigns.split(",");
            List<Integer> lists = new ArrayList<>();
            for (String s : split) {
                lists.add(Integer.parseInt(s));
            }
            bean.setFilterSigns(lists);
        }

        String result8 = cursor.getString(cursor.getColumnIndex("result8"));
        if (result8 != null && !result8.isEmpty()) {
            String[] split = result8.split(",");
            List<Integer> lists = new ArrayList<>();
            for (String s : split) {
                lists.add(Integer.parseInt(s));
            }
            bean.setResult8(lists);
        }

        bean.setAppName(cursor.getString(cursor.getColumnIndex("appName")));
        bean.setAppVersion(cursor.getString(cursor.getColumnIndex("appVersion")));
        bean.setDeviceName(cursor.getString(cursor.getColumnIndex("deviceName")));
        bean.setDeviceVersion(cursor.getString(cursor.getColumnIndex("deviceVersion")));
        bean.setPhoneType(cursor.getString(cursor.getColumnIndex("phoneType")));
        bean.setPhoneSystemVersion(cursor.getString(cursor.getColumnIndex("phoneSystemVersion")));
        bean.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
        // sdkType is read as an int, while the other device and app fields are read as strings.
        bean.setSdkType(cursor.getInt(cursor.getColumnIndex("sdkType")));
    }

    /**
     * Returns every record of the current user for one datestr value, newest first. It returns an
     * empty list when none match.
     */
    public List<EcgData> query(String queryDate){
        db = EcgManager.getInstance(helper).getReadableDatabase();
        List<EcgData> lists = new ArrayList<>();
        Cursor cursor = db.query("ecg", new String[]{"userID", "dataType", "datestr", "t", "frequency", "drawFrequency",
                "type", "duration", "leadSign", "avgHr", "avgResRate", "avgQt", "avgHrv",
                "originSigns", "filterSigns","result8", "upload", "appName", "appVersion", "deviceName",
                "deviceVersion", "phoneType", "phoneSystemVersion", "remarks", "sdkType"}, "userID=? and datestr=?", new String[]{getUserID(), queryDate}, null, null, "t desc");
        // A new EcgData is filled for each row, so entries in the returned list never share state.
        while (cursor.moveToNext()){
            EcgData data = new EcgData();
            setModel(cursor, data);
            lists.add(data);
        }
        cursor.close();
        close();
        return lists;
    }

    /**
     * Same projection and ordering as query(String) but for all dates, which loads the user's full
     * history in a single call.
     */
    public List<EcgData> query(){
        db = EcgManager.getInstance(helper).getReadableDatabase();
        List<EcgData> lists = new ArrayList<>();
        Cursor cursor = db.query("ecg", new String[]{"userID", "dataType", "datestr", "t", "frequency", "drawFrequency",
                "type", "duration", "leadSign", "avgHr", "avgResRate", "avgQt", "avgHrv",
                "originSigns", "filterSigns","result8", "upload", "appName", "appVersion", "deviceName",
                "deviceVersion", "phoneType", "phoneSystemVersion", "remarks", "sdkType"}, "userID=?", new String[]{getUserID()}, null, null, "t desc");
        while (cursor.moveToNext()){
            EcgData data = new EcgData();
            setModel(cursor, data);
            lists.add(data);
        }
        cursor.close();
        close();
        return lists;
    }

    private String getUserID() {
        // Looked up on each call rather than cached, so rows follow whichever user UserManager
        // reports at that moment.
        return UserManager.getInstance(context).getUserID();
    }

    /**
     * Every public method calls this after it finishes its own work, so the database handle is
     * released through EcgManager once per operation.
     */
    private void close() {
        EcgManager.getInstance(helper).closeDatabase();
    }
}
