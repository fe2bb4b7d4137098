/*
 * Stores each user's blood glucose readings in the "bloodSugar" table and computes daily and range
 * statistics over them. Each public method gets a database handle from the BloodSugarDaoManager
 * singleton built on the shared helper and keeps it in the db field. It runs its query or write
 * and then releases the handle through close(). Most methods limit rows to the current user from
 * UserManager, while the methods ending in 2 take the user ID as an argument. A reading is
 * identified by its userID, date and time. The statistics methods use a window from a millisecond
 * time to 86400000 ms later, and most of them ignore values that are not above zero.
 */
package com.eltavel.fitup.health.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.db.BloodSugarHelper;
import com.eltavel.fitup.health.model.AvgGluBean;
import com.eltavel.fitup.health.model.BloodSugarBean;
import com.eltavel.fitup.health.model.BloodSugarStatisticsBean;
import com.eltavel.fitup.health.model.HeartGluBean;
import com.eltavel.fitup.health.model.HomeGluBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;

import java.util.ArrayList;
import java.util.List;

public class BloodSugarDao {

    /**
     * Created once in the constructor and passed to BloodSugarDaoManager.getInstance on every
     * call, so all methods go through the same manager instance.
     */
    private BloodSugarHelper helper;

    private final Context context;

    /**
     * Holds the handle from the most recent call; each method reassigns it before use, so its
     * value between calls carries no meaning.
     */
    private SQLiteDatabase db;

    public BloodSugarDao(Context context) {
        // Keeps the application context rather than the caller's, so the DAO does not hold on to a
        // shorter-lived component such as an Activity.
        this.context = context.getApplicationContext();
        initHelper();
    }

    private void initHelper() {
        // The database file is "bloodSugar.db" and version 2 is passed to the helper.
        helper = new BloodSugarHelper(context, "bloodSugar.db", null, 2);
    }

    /**
     * A null or empty list does nothing. For each bean, a lookup by user, date and time decides
     * whether to insert; setValue then writes through db, so db must already be the writable
     * handle. The whole batch runs in one transaction.
     */
    public void saveBloodSugar(List<BloodSugarBean> bloodSugarBeans) {
        if (bloodSugarBeans != null && bloodSugarBeans.size() > 0) {
            db = BloodSugarDaoManager.getInstance(helper).getWritableDatabase();
            db.beginTransaction();
                for (BloodSugarBean bloodesr : bloodSugarBeans) {
                    ContentValues cv = new ContentValues();
                    // The date and time arguments are bound as strings, for example date 5 and
                    // time 7000 become "5" and "7000".
                    Cursor cursor = db.query("bloodSugar", new String[]{"_id", "userID", "date", "time", "gluValue", "uploaded"}, "userID = ? and date = ? and time = ?", new String[]{getUserID(), bloodesr.getDate() + "", bloodesr.getTime() + ""},
                            null, null, null);
                    // An empty cursor means no row has this triple yet, so only then is the bean
                    // inserted; existing rows are left as they are.
                    if (!cursor.moveToFirst()) {
                        setValue(bloodesr, cv);
                    }
                    cursor.close();
                }
                // The transaction must be marked successful before endTransaction, or the inserts
                // are rolled back.
                db.setTransactionSuccessful();
                db.endTransaction();
            close();
        }
    }

    /**
     * checkExist opens and releases its own handle before save opens another one, so the check and
     * the insert are separate steps.
     */
    public void saveBloodSugar(BloodSugarBean bloodSugarBean) {
        if (!checkExist(bloodSugarBean.getDate(), bloodSugarBean.getTime())) {
            save(bloodSugarBean);

        }
    }

    /**
     * Inserts with no duplicate check; callers that need the check use saveBloodSugar.
     */
    public void save(BloodSugarBean bloodSugarBean) {
        db = BloodSugarDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues cv = new ContentValues();
        setValue(bloodSugarBean, cv);
        close();
    }

    /**
     * Besides filling cv, this also inserts the row through the current db field. The userID
     * always comes from the logged-in user, not from the bean.
     */
    public void setValue(BloodSugarBean bloodSugarBean, ContentValues cv) {
        cv.put("userID", getUserID());
        cv.put("date", bloodSugarBean.getDate());
        cv.put("time", bloodSugarBean.getTime());
        cv.put("gluValue", bloodSugarBean.getGluValue());
        cv.put("uploaded", bloodSugarBean.getUploaded());
        db.insert("bloodSugar", null, cv);

    }

    /**
     * The cursor must contain all five named columns, which every projection in this class lists;
     * userID is not copied into the bean.
     */
    private void setModel(Cursor c, BloodSugarBean model) {
        model.set_id(c.getInt(c.getColumnIndex("_id")));
        model.setDate(c.getLong(c.getColumnIndex("date")));
        model.setTime(c.getLong(c.getColumnIndex("time")));
        model.setGluValue(c.getFloat(c.getColumnIndex("gluValue")));
        model.setUploaded(c.getInt(c.getColumnIndex("uploaded")));
    }

    /**
     * Same mapping for the chart bean, with the stored gluValue placed into rate.
     */
    private void setModel(Cursor c, HeartGluBean model) {
        model.set_id(c.getInt(c.getColumnIndex("_id")));
        model.setDate(c.getLong(c.getColumnIndex("date")));
        model.setTime(c.getLong(c.getColumnIndex("time")));
        model.setRate(c.getFloat(c.getColumnIndex("gluValue")));
        model.setUploaded(c.getInt(c.getColumnIndex("uploaded")));
    }

    /**
     * Merges readings whose getT() is in seconds: t is multiplied by 1000 to get the stored time,
     * and the date is derived from it with DateUtil.getDate. For example, t = 1000 gives time
     * 1000000. Matching rows are only marked uploaded, and new rows are inserted already marked
     * uploaded.
     */
    public void save2(List<HomeGluBean> hrbs) {
        db = BloodSugarDaoManager.getInstance(helper).getWritableDatabase();
        db.beginTransaction();
        String userID = getUserID();
            for (HomeGluBean bean : hrbs) {
                ContentValues cv = new ContentValues();
                Cursor cursor = db.query("bloodSugar", new String[]{"_id", "userID", "date", "time", "gluValue", "uploaded"}, "userID = ? and date = ? and time = ?", new String[]{getUserID(), DateUtil.getDate(bean.getT() * 1000L) + "", bean.getT() * 1000L + ""},
                        null, null, null);
                // For an existing row only the uploaded flag is set, and the update is applied to
                // that row in this table.
                if (cursor.moveToFirst()) {
                    cv.put("uploaded", 1);
                    db.update("bloodSugar", cv, "userID = ? and date = ? and time = ?", new String[]{userID, DateUtil.getDate(bean.getT() * 1000L) + "", (bean.getT() * 1000L) + ""});
                } else {
                    cv.put("userID", userID);
                    cv.put("date", DateUtil.getDate(bean.getT() * 1000L));
                    cv.put("time", bean.getT() * 1000L);
                    // Dividing by 10f forces float division, so a raw value of 56 becomes 5.6
                    // before FloatUtil.parser1Round.
                    cv.put("gluValue", FloatUtil.parser1Round(bean.getValue() / 10f));
                    cv.put("uploaded", 1);
                    db.insert("bloodSugar", null, cv);
                }
                cursor.close();
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        close();
    }

    /**
     * Returns all of the user's readings stored under this exact date value, ordered by time
     * ascending, or an empty list.
     */
    public List<BloodSugarBean> queryByDate(long date) {
        List<BloodSugarBean> gluList = new ArrayList<>();
        db = BloodSugarDaoManager.getInstance(helper).getWritableDatabase();
        Cursor cursor = db.query("bloodSugar", new String[]{"_id", "userID", "date", "time", "gluValue", "uploaded"}, "userID = ? and date = ? ",
                new String[]{getUserID(), date + ""}, null, null, "time");
        while (cursor.moveToNext()) {
            BloodSugarBean model = new BloodSugarBean();
            setModel(cursor, model);
            gluList.add(model);
        }
        cursor.close();
        close();
        return gluList;
    }


    /**
     * Averages only positive readings in the inclusive window from time to time + 86400000; the
     * result is 0 when the cursor has no row.
     */
    public float getAvgGlu(long time) {
        float avgGlu = 0;
        db = BloodSugarDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select avg(gluValue) as avgGlu from bloodSugar where gluValue > ? and  userID = ? and time between ? and ?";
        // Example: time 0 binds "0", the user ID, "0" and "86400000"; the leading "0" fills the
        // gluValue > ? placeholder.
        Cursor c = db.rawQuery(sql, new String[]{"0", getUserID(), time + "", time + 86400000L + ""});
        if (c.moveToFirst()) {
            avgGlu = c.getFloat(c.getColumnIndex("avgGlu"));
            c.close();
            close();
            return avgGlu;
        } else {
            c.close();
            close();
            return avgGlu;
        }
    }

    /**
     * Highest positive reading in the same one-day window, or 0 if the cursor is empty.
     */
    public float getMaxGlu(long time) {
        float maxGlu = 0;
        db = BloodSugarDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select max(gluValue) as maxGlu from bloodSugar where gluValue > ? and userID = ? and time between ? and ? ";
        Cursor c = db.rawQuery(sql, new String[]{"0", getUserID(), time + "", time + 86400000L + ""});
        if (c.moveToFirst()) {
            maxGlu = c.getFloat(c.getColumnIndex("maxGlu"));
            c.close();
            close();
            return maxGlu;
        } else {
            c.close();
            close();
            return maxGlu;
        }
    }

    /**
     * Lowest positive reading in the one-day window; the > 0 filter keeps zero entries from
     * becoming the minimum.
     */
    public float getMinGlu(long time) {
        float minGlu = 0;
        db = BloodSugarDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select min(gluValue) as minGlu from bloodSugar where gluValue > ? and  userID = ? and time between ? and ? ";
        Cursor c = db.rawQuery(sql, new String[]{"0", getUserID(), time + "", time + 86400000L + ""});
        if (c.moveToFirst()) {
            minGlu = c.getFloat(c.getColumnIndex("minGlu"));
            c.close();
            close();
            return minGlu;
        } else {
            c.close();
            close();
            return minGlu;
        }
    }

    /**
     * Ordering by time descending puts the newest reading in the window first, so the first row is
     * the latest value.
     */
    public float getRecentGlu(long time) {
        float recentGlu = 0;
        db = BloodSugarDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select gluValue from bloodSugar where gluValue > ? and  userID = ? and time between ? and ? order by time desc";
        Cursor c = db.rawQuery(sql, new String[]{"0", getUserID(), time + "", time + 86400000L + ""});
        if (c.moveToFirst()) {
            recentGlu = c.getFloat(c.getColumnIndex("gluValue"));
            c.close();
            close();
            return recentGlu;
        } else {
            c.close();
            close();
            return recentGlu;
        }
    }

    /**
     * Each distinct date value, ascending, is converted to a string with DateUtil.toDate, so a day
     * with several readings appears once.
     */
    public List<String> queryHasDataDate() {
        List<String> list = new ArrayList<>();
        db = BloodSugarDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select distinct date as hasDataDate from bloodSugar where userID = ? order by date";
        Cursor c = db.rawQuery(sql, new String[]{getUserID()});
        while (c.moveToNext()) {
            list.add(DateUtil.toDate(c.getLong(c.getColumnIndex("hasDataDate"))));
        }
        c.close();
        close();
        return list;
    }

    /**
     * Unlike getMaxGlu, there is no gluValue > 0 filter here, so all readings in the window count.
     */
    public float queryMaxByDate(long date) {
        db = BloodSugarDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select max(gluValue) as maxGlu from bloodSugar where userID = ? and  time between ? and ?";
        Cursor c = db.rawQuery(sql, new String[]{getUserID(), date + "", (date + 86400000L) + ""});
        if (c.moveToFirst()) {
            float maxRate = c.getFloat(c.getColumnIndex("maxGlu"));
            c.close();
            close();
            return maxRate;
        } else {
            c.close();
            close();
            return 0;
        }
    }

    /**
     * The "0" is bound last because the gluValue > ? placeholder comes last in this query.
     */
    public float queryMinByDate(long date) {
        db = BloodSugarDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select min(gluValue) as minGlu from bloodSugar where userID = ? and time between ? and ? and gluValue > ?";
        Cursor c = db.rawQuery(sql, new String[]{getUserID(), date + "", (date + 86400000L) + "", "0"});
        if (c.moveToFirst()) {
            float minRate = c.getFloat(c.getColumnIndex("minGlu"));
            c.close();
            close();
            return minRate;
        } else {
            c.close();
            close();
            return 0;
        }
    }

    /**
     * Fetches the average, maximum and minimum in one query; only the average is passed through
     * FloatUtil.parser1Round, and the date is stored as the DateUtil.toDate string.
     */
    public AvgGluBean queryAvgGluByDate(long date) {
        db = BloodSugarDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select avg(gluValue) as avgGlu ,max(gluValue) as maxGlu,min(gluValue) as minGlu from bloodSugar where gluValue > ? and userID = ? and time between ? and ?";
        Cursor c = db.rawQuery(sql, new String[]{"0", getUserID(), date + "", (date + 86400000L) + ""});
        if (c.moveToFirst()) {
            AvgGluBean model = new AvgGluBean();
            float avgGlu = c.getFloat(c.getColumnIndex("avgGlu"));
            float maxGlu = c.getFloat(c.getColumnIndex("maxGlu"));
            float minGlu = c.getFloat(c.getColumnIndex("minGlu"));
            model.setAvgGlu(FloatUtil.parser1Round(avgGlu));
            model.setMaxGlu(maxGlu);
            model.setMinGlu(minGlu);
            model.setDate(DateUtil.toDate(date));
            c.close();
            close();
            return model;
        } else {
            // With no row, only the average (0) and the date are set; max and min keep the bean's
            // defaults.
            AvgGluBean model = new AvgGluBean();
            model.setAvgGlu(0);
            model.setDate(DateUtil.toDate(date));
            c.close();
            close();
            return model;
        }
    }

    /**
     * Same as queryAvgGluByDate but for the given user ID, and the average is stored without
     * parser1Round.
     */
    public AvgGluBean queryAvgGluByDate2(long date,String userID){
        db = BloodSugarDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select avg(gluValue) as avgGlu ,max(gluValue) as maxGlu,min(gluValue) as minGlu from bloodSugar where gluValue > ? and userID = ? and time between ? and ?";
        Cursor c = db.rawQuery(sql, new String[]{"0", userID, date + "", (date + 86400000L) + ""});
        if (c.moveToFirst()) {
            AvgGluBean model = new AvgGluBean();
            float avgGlu = c.getFloat(c.getColumnIndex("avgGlu"));
            float maxGlu = c.getFloat(c.getColumnIndex("maxGlu"));
            float minGlu = c.getFloat(c.getColumnIndex("minGlu"));
            model.setAvgGlu(avgGlu);
            model.setMaxGlu(maxGlu);
            model.setMinGlu(minGlu);
            model.setDate(DateUtil.toDate(date));
            c.close();
            close();
            return model;
        } else {
            AvgGluBean model = new AvgGluBean();
            model.setAvgGlu(0);
            model.setDate(DateUtil.toDate(date));
            c.close();
            close();
            return model;
        }
    }

    /**
     * DISTINCT merges equal values, so readings 5.6, 5.6 and 7.1 give two entries; with no ORDER
     * BY the list order is not specified.
     */
    public List<Float> queryGlus(long date) {
        db = BloodSugarDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select distinct gluValue as dRate from bloodSugar where gluValue > ? and  userID = ? and time between ? and ?";
        Cursor c = db.rawQuery(sql, new String[]{"0", getUserID(), date + "", (date + 86400000L) + ""});
        List<Float> gluList = new ArrayList<>();
        if (c.moveToFirst()) {
            do {
                float rate = c.getFloat(c.getColumnIndex("dRate"));
                gluList.add(rate);
            } while (c.moveToNext());
            c.close();
            close();
            return gluList;
        } else {
            c.close();
            close();
            return gluList;
        }
    }

    /**
     * Same as queryGlus but for the given user ID.
     */
    public List<Float> queryGlu2(long date,String userID) {
        db = BloodSugarDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select distinct gluValue as dRate from bloodSugar where gluValue > ? and  userID = ? and time between ? and ?";
        Cursor c = db.rawQuery(sql, new String[]{"0", userID, date + "", (date + 86400000L) + ""});
        List<Float> gluList = new ArrayList<>();
        if (c.moveToFirst()) {
            do {
                float rate = c.getFloat(c.getColumnIndex("dRate"));
                gluList.add(rate);
            } while (c.moveToNext());
            c.close();
            close();
            return gluList;
        } else {
            c.close();
            close();
            return gluList;
        }
    }

    /**
     * Selects positive readings that have this date value and a time in the inclusive range from
     * startT to endT, then summarizes them with setStatistics.
     */
    public BloodSugarStatisticsBean queryGluStatistics(long date, long startT, long endT) {
        db = BloodSugarDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select gluValue from bloodSugar where userID= ? and date = ? and gluValue > ? and time between ? and ?";
        Cursor c = db.rawQuery(sql, new String[]{getUserID(), date + "", "0", startT + "", endT + ""});
        BloodSugarStatisticsBean br = new BloodSugarStatisticsBean();
        setStatistics(startT, c, br);
        c.close();
        close();
        return br;
    }

    /**
     * Like queryGluStatistics but for the given user ID and with no date column filter, so only
     * the time range selects rows.
     */
    public BloodSugarStatisticsBean queryGluStatistics2( long startT, long endT,String userID) {
        db = BloodSugarDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select gluValue from bloodSugar where userID= ? and gluValue > ? and time between ? and ?";
        Cursor c = db.rawQuery(sql, new String[]{ userID, "0", startT + "", endT + ""});
        BloodSugarStatisticsBean br = new BloodSugarStatisticsBean();
        setStatistics(startT, c, br);
        c.close();
        close();
        return br;
    }

    /**
     * Computes everything in one pass over the cursor, and the bean's time is always startT.
     * Example: readings 5.0, 7.0 and 6.0 give min 5.0, max 7.0, total 18.0 and count 3, so the
     * average is 6.0 before rounding. An empty cursor gives max 0, min 0, average 0 and an empty
     * list.
     */
    private void setStatistics(long startT, Cursor c, BloodSugarStatisticsBean br) {
        br.setTime(startT);
        List<Float> gluList = new ArrayList<>();
        float total = 0;
        float count = 0;
        float max = 0;
        float min = 0;
        while (c.moveToNext()) {
            float glu = c.getFloat(c.getColumnIndex("gluValue"));
            // A min of 0 means no value has been seen yet. This works because both callers filter
            // gluValue > 0, so the first reading always replaces it.
            if (min == 0) {
                min = glu;
            } else {
                min = Math.min(min, glu);
            }
            max = Math.max(max, glu);
            total += glu;
            count++;
            gluList.add(glu);
        }
        br.setMax(max);
        br.setMin(min);
        // The count check keeps an empty result from dividing 0 by 0, which would give NaN.
        if (count > 0) {
            br.setAvgGlu(FloatUtil.parser1Round(total / count));
        } else {
            br.setAvgGlu(0);
        }
        br.setGlus(gluList);
    }

    /**
     * Returns every reading of the current user, ordered by date and then by time.
     */
    public List<BloodSugarBean> queryAll(){
        db = BloodSugarDaoManager.getInstance(helper).getReadableDatabase();
        List<BloodSugarBean> gluList = new ArrayList<>();
        Cursor cursor = db.query("bloodSugar", new String[]{"_id", "userID", "date", "time", "gluValue", "uploaded"}, "userID = ?",
                new String[]{getUserID()}, null, null, "date,time");
        while (cursor.moveToNext()) {
            BloodSugarBean model = new BloodSugarBean();
            setModel(cursor, model);
            gluList.add(model);
        }
        cursor.close();
        close();
        return gluList;
    }


    /**
     * Both bounds are inclusive; rows are mapped into HeartGluBean, where the glucose value
     * becomes rate.
     */
    public List<HeartGluBean> queryBetweenTime(long startT, long endT) {
        db = BloodSugarDaoManager.getInstance(helper).getReadableDatabase();
        List<HeartGluBean> gluList = new ArrayList<>();
        Cursor cursor = db.query("bloodSugar", new String[]{"_id", "userID", "date", "time", "gluValue", "uploaded"}, "userID = ? and time between ? and ?",
                new String[]{getUserID(), startT + "", endT + ""}, null, null, "date,time");
        while (cursor.moveToNext()) {
            HeartGluBean model = new HeartGluBean();
            setModel(cursor, model);
            gluList.add(model);
        }
        cursor.close();
        close();
        return gluList;
    }

    /**
     * Returns true when at least one row matches the user, date and time; the method opens and
     * releases its own handle.
     */
    private boolean checkExist(long date, long time) {
        boolean isExist = false;
        db = BloodSugarDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("bloodSugar", new String[]{"_id", "userID", "date", "time", "gluValue", "uploaded"}, "userID = ? and date = ? and time = ?",
                new String[]{getUserID(), date + "", time + ""}, null, null, null);
        if (cursor.moveToFirst()) {
            isExist = true;
            cursor.close();
            close();
            return isExist;
        } else {
            cursor.close();
            close();
            return isExist;
        }
    }

    /**
     * Deletes only the current user's rows matching both the date and the time.
     */
    public void deleteByTime(long date, long time) {
        db = BloodSugarDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("bloodSugar", "userID = ? and date = ? and time = ?",
                new String[]{getUserID(), date + "", time + ""});
        close();
    }

    /**
     * Removes the current user's rows only; other users' readings stay.
     */
    public void deleteAll() {
        db = BloodSugarDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("bloodSugar", "userID = ?",
                new String[]{getUserID()});
        close();
    }

    /**
     * BETWEEN includes both startDate and endDate.
     */
    public void deleteBetweenDate(long startDate, long endDate) {
        db = BloodSugarDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("bloodSugar", "userID = ? and date between ? and ?",
                new String[]{getUserID(), startDate + "", endDate + ""});
        close();
    }

    /**
     * Every method that opens a handle through the manager calls this once after its work.
     */
    private void close() {
        BloodSugarDaoManager.getInstance(helper).closeDatabase();
    }

    /**
     * The ID is read on each call, so after a user switch all later calls act on the new user's
     * rows.
     */
    private String getUserID() {
        return UserManager.getInstance(context).getUserID();
    }

}
