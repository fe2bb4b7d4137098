/*
 * Stores and reads blood-oxygen readings in the local "Spo2" table, one row per reading, each
 * tagged with a user ID. Writers turn beans or device packets into a HomeSpo2Bean, copy its fields
 * into ContentValues through setValue and insert or replace rows, while readers map rows back
 * through setModel or compute SQL aggregates such as averages, sums, min and max over a date
 * string or an inclusive t range. Every public method takes a database from Spo2Manager, works on
 * it through the shared db field and ends with close(), so no connection is held between calls.
 * Most methods filter by the current user from UserManager; the ones taking a userID argument use
 * that instead.
 */
package com.eltavel.fitup.health.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.db.Spo2Helper;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.health.model.Spo2IntervalBean;
import com.eltavel.fitup.health.model.Spo2StatisticsBean;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSpo2Packet;

import java.util.ArrayList;
import java.util.List;

/**
 * Each public method is self-contained: it fetches db, runs its statement or query, closes any
 * cursor and then calls close(), in that order, because the cursor has to be read and closed
 * before the database is released.
 */
public class Spo2Dao {

    /**
     * Log tag passed to Logger by the insert methods that trace each item they write.
     */
    private final String tag = "Spo2Dao";
    /**
     * Kept as the application context, so a DAO that outlives a screen does not keep the Activity
     * passed to the constructor alive; it is used for the helper, for logging and for looking up
     * the user.
     */
    private final Context context;
    /**
     * Handed to Spo2Manager.getInstance on every call, so replacing it through initHelper changes
     * which helper later calls pass in.
     */
    private Spo2Helper helper;
    /**
     * Overwritten at the start of every public method and used only until that method's close(),
     * so it carries no state from one call to the next.
     */
    private SQLiteDatabase db;
    private UserInfoResultDao uid;

    /**
     * The helper is built right away, so any method can be called as soon as the constructor
     * returns.
     */
    public Spo2Dao(Context context) {
        this.context = context.getApplicationContext();
        initHelper();
    }

    /**
     * Builds the helper from the stored application context with the file name "Spo2.db", a null
     * third argument and 3; calling it again replaces the helper that later calls hand to
     * Spo2Manager.
     */
    public void initHelper() {
        helper = new Spo2Helper(context, "Spo2.db", null, 3);
    }

    /**
     * Stores one reading for the current user with t written exactly as the bean holds it, with no
     * scaling.
     */
    public void insert(HomeSpo2Bean model) {
        db = Spo2Manager.getInstance(helper).getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("userID", getUserID());
        // The bean's own t is passed through unchanged, unlike insert2, which multiplies it by
        // 1000 first.
        setValue(model, values, model.getT());
        db.insert("Spo2", null, values);
        close();
    }

    /**
     * Fills every data column except userID, which callers put in themselves; t comes in as an
     * argument so each caller can decide its scaling. update writes the same columns apart from t,
     * so a new column has to be added in both places and also in setModel and the query column
     * lists.
     */
    private void setValue(HomeSpo2Bean model, ContentValues values, long t) {

        values.put("dataType", model.getDataType());
        values.put("datestr", model.getDatestr());
        // Whatever the caller passed is stored as is; range queries and deletes later compare this
        // column against their bounds, so every row of one user has to use the same scale for
        // those ranges to line up.
        values.put("t", t);
        values.put("HHmmStr", model.getHHmmStr());
        values.put("heartValue", model.getHeartValue());
        values.put("sportValue", model.getSportValue());
        values.put("oxygenValue", model.getOxygenValue());
        values.put("apneaResult", model.getApneaResult());
        values.put("isHypoxia", model.getIsHypoxia());
        values.put("hypoxiaTime", model.getHypoxiaTime());
        values.put("hypopnea", model.getHypopnea());
        values.put("cardiacLoad", model.getCardiacLoad());
        values.put("hRVariation", model.gethRVariation());

        values.put("stepValue", model.getStepValue());
        values.put("respirationRate", model.getRespirationRate());
        values.put("temp1", model.getTemp1());
        values.put("span", model.getSpan());
        values.put("highValue", model.getHighValue());
        values.put("lowValue", model.getLowValue());
        values.put("sdkType", model.getSdkType());
        values.put("uploaded", model.getUploaded());


    }

    /**
     * Bulk insert that scales each bean's t by 1000 before storing it, e.g. a bean with t 1234 is
     * written with t 1234000. All rows go in inside one transaction.
     */
    public void insert2(List<HomeSpo2Bean> model) {
        db = Spo2Manager.getInstance(helper).getWritableDatabase();
        // One transaction for the whole list, so the rows are committed together at endTransaction
        // instead of one commit per insert.
        db.beginTransaction();
        for (HomeSpo2Bean homeSpo2Bean : model) {
            ContentValues values = new ContentValues();
            values.put("userID", getUserID());
            // The 1000L literal makes the product a long, so the multiplication cannot overflow
            // int even if getT returns an int.
            long t = homeSpo2Bean.getT()*1000L;
           setValue(homeSpo2Bean,values,t);
            db.insert("Spo2", null, values);
        }
        // Without this call endTransaction would roll back every insert made in the loop. If an
        // insert throws before this point, endTransaction and close are never reached.
        db.setTransactionSuccessful();
        db.endTransaction();
        close();
    }

    /**
     * Inserts every bean inside one transaction with t unscaled and logs each item first; rows
     * already stored for the same user and t are neither deleted nor updated here, so the same
     * reading given twice gives two rows.
     */
    public void insertOrUpdate(List<HomeSpo2Bean> model) {

        db = Spo2Manager.getInstance(helper).getWritableDatabase();
        db.beginTransaction();
        for (HomeSpo2Bean homeSpo2Bean : model) {
            long t = homeSpo2Bean.getT();
            Logger.i(context, tag, homeSpo2Bean.toString());
            ContentValues values = new ContentValues();
            values.put("userID", getUserID());
            setValue(homeSpo2Bean, values, t);
            db.insert("Spo2", null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        close();
    }

    /**
     * Converts device records into beans and inserts them one by one, with no enclosing
     * transaction, so each insert commits by itself and rows already written stay if a later one
     * fails.
     */
    public void insertOrUpdate3(List<Spo2hOriginData> spo2hOriginDatas) {
        db = Spo2Manager.getInstance(helper).getWritableDatabase();

        for (Spo2hOriginData spo2hOriginData : spo2hOriginDatas) {
            HomeSpo2Bean homeSpo2Bean = new HomeSpo2Bean(spo2hOriginData);
            // The bean's oxygen value is overwritten with a value built from the record's raw
            // oxygen value and its temp1 flags, e.g. oxygen 90 with temp1 0x04 is stored as 96;
            // see parseSpo2ValueWithApnea.
            homeSpo2Bean.setOxygenValue(parseSpo2ValueWithApnea(spo2hOriginData.getOxygenValue(), spo2hOriginData.getTemp1()));
            long t = homeSpo2Bean.getT();
            ContentValues values = new ContentValues();
            values.put("userID", getUserID());
            setValue(homeSpo2Bean, values, t);
            db.insert("Spo2", null, values);
        }

        close();
    }

    /**
     * Same flow as insertOrUpdate3 for the other packet type, without the apnea adjustment: each
     * packet is logged, turned into a bean by its constructor and inserted on its own, with no
     * transaction.
     */
    public void insertOrUpdate4(List<ApplicationLayerSpo2Packet> spo2hOriginDatas) {
        db = Spo2Manager.getInstance(helper).getWritableDatabase();

        for (ApplicationLayerSpo2Packet spo2hOriginData : spo2hOriginDatas) {
            Logger.i(context, tag, "item = " + spo2hOriginData.toString());
            HomeSpo2Bean homeSpo2Bean = new HomeSpo2Bean(spo2hOriginData);
            long t = homeSpo2Bean.getT();
            ContentValues values = new ContentValues();
            values.put("userID", getUserID());
            setValue(homeSpo2Bean, values, t);
            db.insert("Spo2", null, values);
        }

        close();
    }

    /**
     * Replaces the current user's row at the bean's t: any row with the same userID and t is
     * deleted, then the bean is inserted. This keeps at most one row per user and t for readings
     * written this way; if nothing matches, the delete does nothing and the result is a plain
     * insert.
     */
    public void insertOrUpdate2(HomeSpo2Bean homeSpo2Bean) {
        db = Spo2Manager.getInstance(helper).getWritableDatabase();
        long t = homeSpo2Bean.getT();
        // The delete compares t with the bean's t exactly as given, so it only finds rows stored
        // on the same scale, which rows written by insert2 are not.
        db.delete("Spo2", "userID = ? and t = ?", new String[]{getUserID(), t + ""});
        ContentValues values = new ContentValues();
        values.put("userID", getUserID());

        // The same t used in the delete is written, so the new row takes the place of the one
        // removed.
        setValue(homeSpo2Bean, values, t);
        db.insert("Spo2", null, values);
        close();
    }


    /**
     * Removes all of the current user's rows whose datestr equals the argument; rows of other
     * users are kept.
     */
    public void delete(String param) {
        db = Spo2Manager.getInstance(helper).getWritableDatabase();
        db.delete("Spo2", "userID = ? and datestr = ?", new String[]{getUserID(), param});
        close();
    }

    /**
     * Removes the current user's rows whose t equals the argument exactly.
     */
    public void delete(long param) {
        db = Spo2Manager.getInstance(helper).getWritableDatabase();
        db.delete("Spo2", "userID = ? and t = ?", new String[]{getUserID(), param + ""});
        close();
    }

    /**
     * BETWEEN includes both ends, so rows at startTime and at endTime are deleted too; if
     * startTime is greater than endTime, nothing matches.
     */
    public void deleteBetweenDate(long startTime, long endTime) {
        db = Spo2Manager.getInstance(helper).getWritableDatabase();
        db.delete("Spo2", "userID = ? and t between ? and ?", new String[]{getUserID(), startTime + "", endTime + ""});
        close();
    }

    /**
     * Overwrites every data column of the current user's rows matching the bean's t, leaving
     * userID and t unchanged; if no row has that t, nothing is written and no row is added.
     */
    public void update(HomeSpo2Bean model) {
        db = Spo2Manager.getInstance(helper).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("dataType", model.getDataType());
        values.put("datestr", model.getDatestr());
        values.put("HHmmStr", model.getHHmmStr());
        values.put("heartValue", model.getHeartValue());
        values.put("sportValue", model.getSportValue());
        values.put("oxygenValue", model.getOxygenValue());
        values.put("apneaResult", model.getApneaResult());
        values.put("isHypoxia", model.getIsHypoxia());
        values.put("hypoxiaTime", model.getHypoxiaTime());
        values.put("hypopnea", model.getHypopnea());
        values.put("cardiacLoad", model.getCardiacLoad());
        values.put("hRVariation", model.gethRVariation());

        values.put("stepValue", model.getStepValue());
        values.put("respirationRate", model.getRespirationRate());
        values.put("temp1", model.getTemp1());
        values.put("span", model.getSpan());
        values.put("uploaded", model.getUploaded());
        values.put("highValue", model.getHighValue());
        values.put("lowValue", model.getLowValue());
        values.put("sdkType", model.getSdkType());
        // Matches on userID and t only, so every row sharing that t for this user receives the
        // same values.
        db.update("Spo2", values, "userID = ? and t = ?", new String[]{getUserID(), "" + model.getT()});
        close();
    }

    /**
     * Returns the current user's rows for one datestr in ascending t order, or an empty list when
     * there are none.
     */
    public List<HomeSpo2Bean> query(String param) {
        db = Spo2Manager.getInstance(helper).getWritableDatabase();
        // The selected columns must include every name setModel reads, because getColumnIndex on a
        // column missing from the cursor does not return a usable index.
        Cursor cursor = db.query("Spo2", new String[]{"userID",
                        "dataType",
                        "datestr",
                        "t",
                        "HHmmStr",
                        "heartValue",
                        "sportValue",
                        "oxygenValue",
                        "apneaResult",
                        "isHypoxia",
                        "hypoxiaTime",
                        "hypopnea",
                        "cardiacLoad",
                        "hRVariation",

                        "stepValue",
                        "respirationRate",
                        "temp1",
                        "span",
                        "uploaded",
                        "highValue",
                        "lowValue",
                        "sdkType",
                }, "userID = ? and datestr = ?",
                new String[]{getUserID(), param},
                null, null, "t");
        // Each row becomes a new bean; the list keeps the cursor's ascending t order.
        List<HomeSpo2Bean> models = new ArrayList<>();
        while (cursor.moveToNext()) {
            HomeSpo2Bean model = new HomeSpo2Bean();
            setModel(cursor, model);
            models.add(model);
        }


        cursor.close();
        close();
        return models;
    }

    /**
     * Copies one cursor row into the bean by column name, so it works with any cursor whose column
     * list includes these names. userID is selected by the callers but not copied, and t is copied
     * as stored, unlike queryNeedUpdate, which divides it by 1000.
     */
    private void setModel(Cursor cursor, HomeSpo2Bean model) {

        model.setDataType(cursor.getString(cursor.getColumnIndex("dataType")));
        model.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
        // Read with getLong because t is stored as a long and may exceed the int range.
        model.setT(cursor.getLong(cursor.getColumnIndex("t")));
        model.setHHmmStr(cursor.getString(cursor.getColumnIndex("HHmmStr")));
        model.setHeartValue(cursor.getInt(cursor.getColumnIndex("heartValue")));
        model.setSportValue(cursor.getInt(cursor.getColumnIndex("sportValue")));
        model.setOxygenValue(cursor.getInt(cursor.getColumnIndex("oxygenValue")));
        model.setApneaResult(cursor.getInt(cursor.getColumnIndex("apneaResult")));
        model.setIsHypoxia(cursor.getInt(cursor.getColumnIndex("isHypoxia")));
        model.setHypoxiaTime(cursor.getInt(cursor.getColumnIndex("hypoxiaTime")));
        model.setHypopnea(cursor.getInt(cursor.getColumnIndex("hypopnea")));
        model.setCardiacLoad(cursor.getInt(cursor.getColumnIndex("cardiacLoad")));
        model.sethRVariation(cursor.getInt(cursor.getColumnIndex("hRVariation")));

        model.setStepValue(cursor.getInt(cursor.getColumnIndex("stepValue")));
        model.setRespirationRate(cursor.getInt(cursor.getColumnIndex("respirationRate")));
        model.setTemp1(cursor.getInt(cursor.getColumnIndex("temp1")));
        model.setSpan(cursor.getInt(cursor.getColumnIndex("span")));
        model.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));

        model.setHighValue(cursor.getInt(cursor.getColumnIndex("highValue")));
        model.setLowValue(cursor.getInt(cursor.getColumnIndex("lowValue")));
        model.setSdkType(cursor.getInt(cursor.getColumnIndex("sdkType")));

    }

    /**
     * Returns the current user's rows in an inclusive t range that still have uploaded = 0,
     * ordered by t. The bounds are compared with t as stored, but each returned bean gets t
     * divided by 1000, the reverse of the scaling insert2 applies.
     */
    public List<HomeSpo2Bean> queryNeedUpdate(long startT, long endT) {
        db = Spo2Manager.getInstance(helper).getWritableDatabase();
        // Rows with any uploaded value other than 0 are skipped, so rows a caller has marked as
        // uploaded through update drop out of later calls.
        Cursor cursor = db.query("Spo2", new String[]{"userID",
                        "dataType",
                        "datestr",
                        "t",
                        "HHmmStr",
                        "heartValue",
                        "sportValue",
                        "oxygenValue",
                        "apneaResult",
                        "isHypoxia",
                        "hypoxiaTime",
                        "hypopnea",
                        "cardiacLoad",
                        "hRVariation",

                        "stepValue",
                        "respirationRate",
                        "temp1",
                        "span",
                        "uploaded",
                        "highValue",
                        "lowValue",
                        "sdkType",
                }, "userID = ? and t between ? and ?  and uploaded = ?",
                new String[]{getUserID(), startT + "", endT + "", "0"},
                null, null, "t");
        List<HomeSpo2Bean> models = new ArrayList<>();
        while (cursor.moveToNext()) {
            HomeSpo2Bean model = new HomeSpo2Bean();
            model.setDataType(cursor.getString(cursor.getColumnIndex("dataType")));
            model.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
            // Integer division drops any remainder: a stored 1234000 comes back as 1234, and a
            // stored 1234567 also comes back as 1234.
            model.setT(cursor.getLong(cursor.getColumnIndex("t")) / 1000);
            model.setHHmmStr(cursor.getString(cursor.getColumnIndex("HHmmStr")));
            model.setHeartValue(cursor.getInt(cursor.getColumnIndex("heartValue")));
            model.setSportValue(cursor.getInt(cursor.getColumnIndex("sportValue")));
            model.setOxygenValue(cursor.getInt(cursor.getColumnIndex("oxygenValue")));
            model.setApneaResult(cursor.getInt(cursor.getColumnIndex("apneaResult")));
            model.setIsHypoxia(cursor.getInt(cursor.getColumnIndex("isHypoxia")));
            model.setHypoxiaTime(cursor.getInt(cursor.getColumnIndex("hypoxiaTime")));
            model.setHypopnea(cursor.getInt(cursor.getColumnIndex("hypopnea")));
            model.setCardiacLoad(cursor.getInt(cursor.getColumnIndex("cardiacLoad")));
            model.sethRVariation(cursor.getInt(cursor.getColumnIndex("hRVariation")));

            model.setStepValue(cursor.getInt(cursor.getColumnIndex("stepValue")));
            model.setRespirationRate(cursor.getInt(cursor.getColumnIndex("respirationRate")));
            model.setTemp1(cursor.getInt(cursor.getColumnIndex("temp1")));
            model.setSpan(cursor.getInt(cursor.getColumnIndex("span")));
            model.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));

            model.setHighValue(cursor.getInt(cursor.getColumnIndex("highValue")));
            model.setLowValue(cursor.getInt(cursor.getColumnIndex("lowValue")));
            model.setSdkType(cursor.getInt(cursor.getColumnIndex("sdkType")));
            models.add(model);
        }


        cursor.close();
        close();
        return models;
    }

    /**
     * Returns the current user's rows whose t lies between param and param2 and whose oxygenValue
     * lies between param3 and 100, both bounds included, ordered by t.
     */
    public List<HomeSpo2Bean> queryList(long param, long param2, int param3) {
        db = Spo2Manager.getInstance(helper).getWritableDatabase();
        // The lower oxygen bound is the caller's param3, e.g. param3 90 keeps readings from 90 to
        // 100 and drops 85 as well as anything above 100.
        Cursor cursor = db.query("Spo2", new String[]{"userID",
                        "dataType",
                        "datestr",
                        "t",
                        "HHmmStr",
                        "heartValue",
                        "sportValue",
                        "oxygenValue",
                        "apneaResult",
                        "isHypoxia",
                        "hypoxiaTime",
                        "hypopnea",
                        "cardiacLoad",
                        "hRVariation",

                        "stepValue",
                        "respirationRate",
                        "temp1",
                        "span",
                        "uploaded",
                        "highValue",
                        "lowValue",
                        "sdkType",
                }, "userID = ? and oxygenValue between ? and ? and t between ? and ?",
                new String[]{getUserID(), param3 + "", "100", param + "", param2 + ""},
                null, null, "t");
        List<HomeSpo2Bean> models = new ArrayList<>();
        while (cursor.moveToNext()) {
            HomeSpo2Bean model = new HomeSpo2Bean();
            setModel(cursor, model);
            models.add(model);
        }


        cursor.close();
        close();
        return models;
    }

    /**
     * Returns every row of the current user with t between param and param2, both included,
     * ordered by t, with no filter on the measured values.
     */
    public List<HomeSpo2Bean> queryList2(long param, long param2) {
        db = Spo2Manager.getInstance(helper).getWritableDatabase();
        Cursor cursor = db.query("Spo2", new String[]{"userID",
                        "dataType",
                        "datestr",
                        "t",
                        "HHmmStr",
                        "heartValue",
                        "sportValue",
                        "oxygenValue",
                        "apneaResult",
                        "isHypoxia",
                        "hypoxiaTime",
                        "hypopnea",
                        "cardiacLoad",
                        "hRVariation",

                        "stepValue",
                        "respirationRate",
                        "temp1",
                        "span",
                        "uploaded",
                        "highValue",
                        "lowValue",
                        "sdkType",
                }, "userID = ? and t between ? and ?",
                new String[]{getUserID(), param + "", param2 + ""},
                null, null, "t");
        List<HomeSpo2Bean> models = new ArrayList<>();
        while (cursor.moveToNext()) {
            HomeSpo2Bean model = new HomeSpo2Bean();
            setModel(cursor, model);
            models.add(model);
        }


        cursor.close();
        close();
        return models;
    }

    /**
     * Returns the current user's rows in an inclusive t range whose apneaResult is above 0,
     * ordered by t; rows with 0 or a negative value are left out.
     */
    public List<HomeSpo2Bean> queryApnea(long param, long param2) {
        db = Spo2Manager.getInstance(helper).getWritableDatabase();
        Cursor cursor = db.query("Spo2", new String[]{"userID",
                        "dataType",
                        "datestr",
                        "t",
                        "HHmmStr",
                        "heartValue",
                        "sportValue",
                        "oxygenValue",
                        "apneaResult",
                        "isHypoxia",
                        "hypoxiaTime",
                        "hypopnea",
                        "cardiacLoad",
                        "hRVariation",

                        "stepValue",
                        "respirationRate",
                        "temp1",
                        "span",
                        "uploaded",
                        "highValue",
                        "lowValue",
                        "sdkType",
                }, "userID = ? and t between ? and ? and apneaResult >0",
                new String[]{getUserID(), param + "", param2 + ""},
                null, null, "t");
        List<HomeSpo2Bean> models = new ArrayList<>();
        while (cursor.moveToNext()) {
            HomeSpo2Bean model = new HomeSpo2Bean();
            setModel(cursor, model);
            models.add(model);
        }


        cursor.close();
        close();
        return models;
    }

    /**
     * The rows returned belong to the given userID.
     */
    public List<HomeSpo2Bean> queryApnea2(long startT, long endT, String userID) {
        // Same filter and ordering as queryApnea(long, long), but the user ID argument replaces
        // the current user's ID.
        db = Spo2Manager.getInstance(helper).getWritableDatabase();
        Cursor cursor = db.query("Spo2", new String[]{"userID",
                        "dataType",
                        "datestr",
                        "t",
                        "HHmmStr",
                        "heartValue",
                        "sportValue",
                        "oxygenValue",
                        "apneaResult",
                        "isHypoxia",
                        "hypoxiaTime",
                        "hypopnea",
                        "cardiacLoad",
                        "hRVariation",

                        "stepValue",
                        "respirationRate",
                        "temp1",
                        "span",
                        "uploaded",
                        "highValue",
                        "lowValue",
                        "sdkType",
                }, "userID = ? and t between ? and ? and apneaResult >0",
                new String[]{userID, startT + "", endT + ""},
                null, null, "t");
        List<HomeSpo2Bean> models = new ArrayList<>();
        while (cursor.moveToNext()) {
            HomeSpo2Bean model = new HomeSpo2Bean();
            setModel(cursor, model);
            models.add(model);
        }


        cursor.close();
        close();
        return models;
    }

    /**
     * Lists each datestr the current user has at least one row for, with no duplicates, sorted by
     * SQL text order.
     */
    public List<String> queryHasDataDate() {
        List<String> result = new ArrayList<>();

        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        // The alias hasDataDate is the name read back from the cursor below, so changing it in one
        // place requires changing it in the other.
        Cursor cursor = db.rawQuery("select distinct datestr as hasDataDate from Spo2 " +
                        "where userID = ? " +
                        "order by hasDataDate",
                new String[]{getUserID()});
        while (cursor.moveToNext()) {
            String hasDataDate = cursor.getString(cursor.getColumnIndex("hasDataDate"));
            result.add(hasDataDate);
        }

        cursor.close();
        close();
        return result;
    }

    /**
     * Reports whether the current user has any row with t in the inclusive range; only whether a
     * first row exists is checked.
     */
    public boolean queryHasData(long startT, long endT) {
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from Spo2 " +
                        "where userID= ? and t between ? and ? "
                , new String[]{getUserID(), startT + "", endT + ""});
        // moveToFirst is false on an empty cursor, so an empty range gives false.
        boolean result = cursor.moveToFirst();
        cursor.close();
        close();
        return result;
    }

    /**
     * Lowest oxygenValue of the current user on one datestr, counting only values from 75 to 100;
     * e.g. readings 0, 92 and 97 give 92.
     */
    public int queryMinSpo2(String param) {
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        // An aggregate without GROUP BY always returns exactly one row, so moveToFirst succeeds
        // even when nothing matches; in that case the min column holds NULL.
        Cursor cursor = db.rawQuery("select min(oxygenValue) as minSpo2 from Spo2 " +
                        "where userID =? and datestr = ? and oxygenValue between ? and ?"
                , new String[]{getUserID(), param, "75", "100"});

        // The return of 0 after this block is reached only if the cursor has no row at all.
        if (cursor.moveToFirst()) {
            int result = cursor.getInt(cursor.getColumnIndex("minSpo2"));
            cursor.close();
            close();
            return result;
        }
        cursor.close();
        close();
        return 0;

    }

    /**
     * Highest oxygenValue of the current user on one datestr within 75 to 100; e.g. readings 97,
     * 99 and 120 give 99, because 120 is outside the range.
     */
    public int queryMaxSpo2(String param) {
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select max(oxygenValue) as maxSpo2 from Spo2 " +
                        "where userID =? and datestr = ? and oxygenValue between ? and ?"
                , new String[]{getUserID(), param, "75", "100"});

        if (cursor.moveToFirst()) {
            int result = cursor.getInt(cursor.getColumnIndex("maxSpo2"));
            cursor.close();
            close();
            return result;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Mean oxygenValue of the current user on one datestr within 75 to 100, read as a float; e.g.
     * readings 96, 97 and 0 give 96.5, because the 0 is left out.
     */
    public float queryAvgSpo2(String param) {
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select avg(oxygenValue) as avgSpo2 from Spo2 " +
                        "where userID =? and datestr = ? and oxygenValue between ? and ?"
                , new String[]{getUserID(), param, "75", "100"});

        if (cursor.moveToFirst()) {
            float result = cursor.getFloat(cursor.getColumnIndex("avgSpo2"));
            cursor.close();
            close();
            return result;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Returns the latest row, by t, for the current user on one datestr whose highValue and
     * lowValue are both above 0, or null if there is no such row.
     */
    public HomeSpo2Bean queryLast(String value) {
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        // Ordering by t descending puts the newest matching row first, so only the first cursor
        // row is read.
        Cursor cursor = db.query("Spo2", new String[]{"userID",
                        "dataType",
                        "datestr",
                        "t",
                        "HHmmStr",
                        "heartValue",
                        "sportValue",
                        "oxygenValue",
                        "apneaResult",
                        "isHypoxia",
                        "hypoxiaTime",
                        "hypopnea",
                        "cardiacLoad",
                        "hRVariation",

                        "stepValue",
                        "respirationRate",
                        "temp1",
                        "span",
                        "uploaded",
                        "highValue",
                        "lowValue",
                        "sdkType",
                }, "userID = ? and datestr = ? and highValue >? and lowValue >?",
                new String[]{getUserID(), value, "0", "0"},
                null, null, "t desc");
        // Only the first row is copied; any later rows in the cursor are ignored.
        if (cursor.moveToFirst()) {
            HomeSpo2Bean model = new HomeSpo2Bean();
            setModel(cursor, model);
            cursor.close();
            close();
            return model;
        }
        cursor.close();
        close();
        return null;
    }

    /**
     * Midpoint of the day's mean highValue and mean lowValue for the given user, counting only
     * rows where both values are between 75 and 100.
     */
    public float queryAvgSpo22(String date, String userID) {
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        // Both range tests have to pass for a row to count, so a row with high 98 and low 60 is
        // left out of both averages.
        Cursor cursor = db.rawQuery("select avg(highValue) as avgHigh, avg(lowValue) as avgLow from Spo2 " +
                        "where userID =? and datestr = ? and (highValue between ? and ?) and (lowValue between ? and ?)"
                , new String[]{userID, date, "75", "100", "75", "100"});

        if (cursor.moveToFirst()) {
            float avgHigh = cursor.getFloat(cursor.getColumnIndex("avgHigh"));
            float avgLow = cursor.getFloat(cursor.getColumnIndex("avgLow"));
            cursor.close();
            close();
            // Example: highs 98 and 96 average 97, lows 94 and 92 average 93, so the method
            // returns (97 + 93) / 2 = 95.
            return (avgHigh + avgLow) / 2;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Total apneaResult of the current user on one datestr, with no filter on the oxygen value.
     */
    public int querySumApnea(String date) {
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        // Rows are summed as stored, including any negative values.
        Cursor cursor = db.rawQuery("select sum(apneaResult) as sumApnea from Spo2 " +
                        "where userID = ? and datestr = ?"
                , new String[]{getUserID(), date});
        if (cursor.moveToFirst()) {
            int result = cursor.getInt(cursor.getColumnIndex("sumApnea"));
            cursor.close();
            close();
            return result;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Total apneaResult over an inclusive t range, counting only rows whose oxygenValue is between
     * 75 and 100; unlike the datestr overload, rows outside that oxygen range do not count.
     */
    public int querySumApnea(long startT, long endT) {
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        // The oxygen filter applies to the summed rows themselves, e.g. a row with apneaResult 3
        // and oxygenValue 0 adds nothing.
        Cursor cursor = db.rawQuery("select sum(apneaResult) as sumApnea from Spo2 " +
                        "where userID = ? and t between ? and ? and oxygenValue between ? and ?"
                , new String[]{getUserID(), startT + "", endT + "", "75", "100"});
        if (cursor.moveToFirst()) {
            int result = cursor.getInt(cursor.getColumnIndex("sumApnea"));
            cursor.close();
            close();
            return result;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Mean respirationRate of the current user on one datestr, counting only rates from 0.1 to 50,
     * so zero rates are left out: 0, 12 and 14 give 13.
     */
    public float queryAvgRespirationRate(String param) {
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select avg(respirationRate) as avgRespirationRate from Spo2 " +
                        "where userID = ? and datestr = ? and respirationRate between ? and ?"
                , new String[]{getUserID(), param, "0.1", "50"});
        if (cursor.moveToFirst()) {
            float result = cursor.getFloat(cursor.getColumnIndex("avgRespirationRate"));
            cursor.close();
            close();
            return result;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Same respiration average over an inclusive t range, with the extra condition that
     * oxygenValue is between 75 and 100 in the same row.
     */
    public float queryAvgRespirationRate(long startT, long endT) {
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        // All three range tests apply to one row, so a valid rate recorded next to an oxygen value
        // of 0 is not counted.
        Cursor cursor = db.rawQuery("select avg(respirationRate) as avgRespirationRate from Spo2 " +
                        "where userID = ? and t between ? and ?"
                        + " and oxygenValue between ? and ?"
                        + " and respirationRate between ? and ?"
                , new String[]{getUserID(), startT + "", endT + "", "75", "100", "0.1", "50"});
        if (cursor.moveToFirst()) {
            float result = cursor.getFloat(cursor.getColumnIndex("avgRespirationRate"));
            cursor.close();
            close();
            return result;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Mean cardiacLoad of the current user on one datestr within 0 to 100; the lower bound is 0,
     * so zero loads take part: 0 and 40 give 20.
     */
    public float queryAvgCardiacLoad(String param) {
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select avg(cardiacLoad) as avgCardiacLoad from Spo2 " +
                        "where userID = ? and datestr = ? and cardiacLoad between ? and ?"
                , new String[]{getUserID(), param, "0", "100"});
        if (cursor.moveToFirst()) {
            float result = cursor.getFloat(cursor.getColumnIndex("avgCardiacLoad"));
            cursor.close();
            close();
            return result;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Mean cardiacLoad over an inclusive t range, for rows with oxygenValue 75 to 100 and
     * cardiacLoad from 0.1 to 100.
     */
    public float queryAvgCardiacLoad(long startT, long endT) {
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        // The lower bound here is 0.1 rather than 0, so, unlike the datestr overload, zero loads
        // are left out: 0 and 40 give 40.
        Cursor cursor = db.rawQuery("select avg(cardiacLoad) as avgCardiacLoad from Spo2 " +
                        "where userID = ? and t between ? and ?"
                        + " and oxygenValue between ? and ?"
                        + " and cardiacLoad between ? and ?"
                , new String[]{getUserID(), startT + "", endT + "", "75", "100", "0.1", "100"});
        if (cursor.moveToFirst()) {
            float result = cursor.getFloat(cursor.getColumnIndex("avgCardiacLoad"));
            cursor.close();
            close();
            return result;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Mean hypoxiaTime of the current user on one datestr, counting only values from 0 to 60,
     * zeros included: 0 and 30 give 15.
     */
    public float queryAvgHypoxiaTime(String param) {
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select avg(hypoxiaTime) as avgHypoxiaTime from Spo2 " +
                        "where userID = ? and datestr = ? and hypoxiaTime between ? and ?"
                , new String[]{getUserID(), param, "0", "60"});
        if (cursor.moveToFirst()) {
            float result = cursor.getFloat(cursor.getColumnIndex("avgHypoxiaTime"));
            cursor.close();
            close();
            return result;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Mean hypoxiaTime over an inclusive t range, for rows with oxygenValue 75 to 100 and
     * hypoxiaTime 0 to 60.
     */
    public float queryAvgHypoxiaTime(long startT, long endT) {
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select avg(hypoxiaTime) as avgHypoxiaTime from Spo2 " +
                        "where userID = ? and t between ? and ?"
                        + " and oxygenValue between ? and ?"
                        + " and hypoxiaTime between ? and ?"
                , new String[]{getUserID(), startT + "", endT + "", "75", "100", "0", "60"});
        if (cursor.moveToFirst()) {
            float result = cursor.getFloat(cursor.getColumnIndex("avgHypoxiaTime"));
            cursor.close();
            close();
            return result;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Mean sportValue of the current user on one datestr within 1 to 300, so zeros and values
     * above 300 are left out: 0, 10 and 20 give 15.
     */
    public float queryAvgSleepSport(String param) {
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select avg(sportValue) as avgSleepSport from Spo2 " +
                        "where userID = ? and datestr = ? and sportValue between ? and ? "
                , new String[]{getUserID(), param, "1", "300"});
        if (cursor.moveToFirst()) {
            float result = cursor.getFloat(cursor.getColumnIndex("avgSleepSport"));
            cursor.close();
            close();
            return result;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Same sportValue average as the datestr overload but over an inclusive t range, with no
     * filter on the oxygen value.
     */
    public float queryAvgSleepSport(long startT, long endT) {
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select avg(sportValue) as avgSleepSport from Spo2 " +
                        "where userID = ? and t between ? and ? and sportValue between ? and ? "
                , new String[]{getUserID(), startT + "", endT + "", "1", "300"});
        if (cursor.moveToFirst()) {
            float result = cursor.getFloat(cursor.getColumnIndex("avgSleepSport"));
            cursor.close();
            close();
            return result;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Builds one summary for the current user over an inclusive t range from rows whose
     * oxygenValue lies between spo2Low and 100. Returns null when the cursor has no row or the
     * average oxygen is not above 0.
     */
    public Spo2StatisticsBean queryStatistics(long startT, long endT, int spo2Low) {
        // Every aggregate in the query below is taken over the same filtered rows, so a row with
        // an out-of-range oxygen value adds nothing to any of the totals or means.
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        // 计算平均血氧
        Cursor cursor = db.rawQuery("select avg(oxygenValue) as avgSpo2," +
                        "sum(apneaResult) as sumApnea," +
                        "avg(cardiacLoad) as avgCardiacLoad," +
                        "sum(sportValue) as sumSport," +
                        "avg(respirationRate) as avgRespirationRate," +
                        "avg(hypoxiaTime) as avgHypoxiaTime from " +
                        "Spo2 " +
                        "where userID= ? and " +
                        "oxygenValue between ? and ? and " +
                        "t between ? and ? "
                , new String[]{getUserID(), spo2Low + "", "100", startT + "", endT + ""});
        // With one aggregate row always returned, this branch is normally taken, and the avgSpo2
        // test decides between a result and null.
        if (cursor.moveToFirst()) {
            // 平均血氧
            float avgSpo2 = cursor.getFloat(cursor.getColumnIndex("avgSpo2"));
            // A match with no rows gives a NULL average, so this test is where the "no data" case
            // ends up returning null rather than a summary of zeros.
            if (avgSpo2 > 0) {
                Spo2StatisticsBean result = new Spo2StatisticsBean();
                setStatistics(startT, cursor, avgSpo2, result);
                cursor.close();
                close();
                return result;
            } else {
                cursor.close();
                close();
                return null;
            }
        }
        cursor.close();
        close();
        return null;
    }


    /**
     * Copies the aggregate row into the result: time is the range start, averages are rounded to
     * whole numbers and sums are read as ints.
     */
    private void setStatistics(long startT, Cursor cursor, float avgSpo2, Spo2StatisticsBean result) {
        result.setTime(startT);
        // Math.round on a float rounds half up to an int, e.g. 96.5 becomes 97 and 96.4 becomes
        // 96.
        result.setAvgSpo2(Math.round(avgSpo2));
        result.setSumApnea(cursor.getInt(cursor.getColumnIndex("sumApnea")));
        result.setAvgCardiacLoad(Math.round(cursor.getFloat(cursor.getColumnIndex("avgCardiacLoad"))));
        result.setSumSport(cursor.getInt(cursor.getColumnIndex("sumSport")));
        result.setAvgRespirationRate(Math.round(cursor.getFloat(cursor.getColumnIndex("avgRespirationRate"))));
        result.setAvgHypoxiaTime(Math.round(cursor.getFloat(cursor.getColumnIndex("avgHypoxiaTime"))));
    }

    /**
     * Returns the current user's rows on one datestr whose apneaResult is above 0, ordered by t.
     */
    public List<HomeSpo2Bean> queryApnea(String param) {
        db = Spo2Manager.getInstance(helper).getWritableDatabase();
        Cursor cursor = db.query("Spo2", new String[]{"userID",
                        "dataType",
                        "datestr",
                        "t",
                        "HHmmStr",
                        "heartValue",
                        "sportValue",
                        "oxygenValue",
                        "apneaResult",
                        "isHypoxia",
                        "hypoxiaTime",
                        "hypopnea",
                        "cardiacLoad",
                        "hRVariation",

                        "stepValue",
                        "respirationRate",
                        "temp1",
                        "span",
                        "uploaded",
                        "highValue",
                        "lowValue",
                        "sdkType",
                }, "userID = ? and datestr = ?"
                        + " and apneaResult >0",
                new String[]{getUserID(), param},
                null, null, "t");
        List<HomeSpo2Bean> models = new ArrayList<>();
        while (cursor.moveToNext()) {
            HomeSpo2Bean model = new HomeSpo2Bean();
            setModel(cursor, model);
            models.add(model);
        }


        cursor.close();
        close();
        return models;
    }

    /**
     * Builds a per-row list of high/low pairs for the current user over an inclusive t range, plus
     * the overall min and max, with time set to startT. An empty range gives an empty list with
     * min and max 0, never null.
     */
    public Spo2StatisticsBean queryStatistics3(long startT, long endT) {
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        Spo2StatisticsBean result = new Spo2StatisticsBean();
        // Rows come in ascending t order, so the values list follows that order.
        Cursor cursor = db.query("Spo2", new String[]{"userID",
                        "dataType",
                        "datestr",
                        "t",
                        "HHmmStr",
                        "heartValue",
                        "sportValue",
                        "oxygenValue",
                        "apneaResult",
                        "isHypoxia",
                        "hypoxiaTime",
                        "hypopnea",
                        "cardiacLoad",
                        "hRVariation",

                        "stepValue",
                        "respirationRate",
                        "temp1",
                        "span",
                        "uploaded",
                        "highValue",
                        "lowValue",
                        "sdkType",
                }, "userID = ? and t between ? and ?",
                new String[]{getUserID(), startT + "", endT + ""}, null, null, "t");
        // One entry per row, so the list length equals the number of rows, including rows left at
        // 0/0.
        List<Spo2IntervalBean> values = new ArrayList<>();
        // 0 stands for "no value yet", both as the start of min and as the reading left out below.
        int min = 0;
        int max = 0;
        while (cursor.moveToNext()) {
            Spo2IntervalBean bean = new Spo2IntervalBean();

            // getInt on these columns gives the row's stored high and low values; rows with
            // neither set hold 0 in both.
            int highValue = cursor.getInt(cursor.getColumnIndex("highValue"));
            int lowValue = cursor.getInt(cursor.getColumnIndex("lowValue"));
            // A reading read from a VEP watch keeps its value in oxygenValue only.
            if (highValue == 0 && lowValue == 0) {
                // Both fields take oxygenValue, so such a row shows up as a single point; if
                // oxygenValue is also 0, the row stays at 0/0.
                highValue = lowValue = cursor.getInt(cursor.getColumnIndex("oxygenValue"));
            }
            bean.setHighValue(highValue);
            bean.setLowValue(lowValue);
            values.add(bean);
            // Rows still at 0 are added to the list but do not count toward min or max.
            if (highValue > 0 && lowValue > 0) {
                // Example: rows (98, 95), (0, 0) with oxygen 93, and (0, 0) with oxygen 0 give the
                // pairs 98/95, 93/93 and 0/0, with min 93 and max 98.
                min = min == 0 ? lowValue : Math.min(min, lowValue);
                max = Math.max(max, highValue);
            }
        }
        // min and max stay 0 when no row had both values above 0.
        result.setTime(startT);
        result.setValues(values);
        result.setMaxValue(max);
        result.setMinValue(min);


        cursor.close();
        close();
        return result;
    }

    /**
     * Same as queryStatistics3 but for the given userID; every row feeds max, and every row with a
     * positive lowValue feeds min.
     */
    public Spo2StatisticsBean queryStatistics4(long startT, long endT, String userID) {
        // Unlike queryStatistics3, a row with high and low both 0 keeps 0/0 here rather than
        // taking its oxygenValue.
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        Spo2StatisticsBean result = new Spo2StatisticsBean();
        Cursor cursor = db.query("Spo2", new String[]{"userID",
                        "dataType",
                        "datestr",
                        "t",
                        "HHmmStr",
                        "heartValue",
                        "sportValue",
                        "oxygenValue",
                        "apneaResult",
                        "isHypoxia",
                        "hypoxiaTime",
                        "hypopnea",
                        "cardiacLoad",
                        "hRVariation",

                        "stepValue",
                        "respirationRate",
                        "temp1",
                        "span",
                        "uploaded",
                        "highValue",
                        "lowValue",
                        "sdkType",
                }, "userID = ? and t between ? and ?",
                new String[]{userID, startT + "", endT + ""}, null, null, "t");
        // Every row adds one pair, so the list length equals the row count.
        List<Spo2IntervalBean> values = new ArrayList<>();
        int min = 0;
        int max = 0;
        while (cursor.moveToNext()) {
            Spo2IntervalBean bean = new Spo2IntervalBean();

            // These are read as stored; no value is taken from oxygenValue.
            int highValue = cursor.getInt(cursor.getColumnIndex("highValue"));
            int lowValue = cursor.getInt(cursor.getColumnIndex("lowValue"));
            bean.setHighValue(highValue);
            bean.setLowValue(lowValue);
            values.add(bean);
            // 0 also means "unset", so a row with lowValue 0 leaves min as it is.
            if (lowValue > 0) {
                min = (min == 0 ? lowValue : Math.min(min, lowValue));
            }
            // max starts at 0, so a highValue of 0 never changes it: rows (0, 0) and (97, 94) give
            // max 97 and min 94.
            max = Math.max(max, highValue);
        }
        // With no rows, or only 0/0 rows, min and max both stay 0.
        result.setTime(startT);
        result.setValues(values);
        result.setMaxValue(max);
        result.setMinValue(min);


        cursor.close();
        close();
        return result;
    }

    /**
     * Same summary as queryStatistics but for the given userID and with a fixed lower oxygen bound
     * of 75; param and param2 are the inclusive t bounds, and param becomes the result's time.
     */
    public Spo2StatisticsBean queryStatistics2(long param, long param2, String userID) {
        // The same aggregate query as in queryStatistics, so both methods return the same shape of
        // data and share setStatistics.
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        // 计算平均血氧
        Cursor cursor = db.rawQuery("select avg(oxygenValue) as avgSpo2," +
                        "sum(apneaResult) as sumApnea," +
                        "avg(cardiacLoad) as avgCardiacLoad," +
                        "sum(sportValue) as sumSport," +
                        "avg(respirationRate) as avgRespirationRate," +
                        "avg(hypoxiaTime) as avgHypoxiaTime from " +
                        "Spo2 " +
                        "where userID= ? and " +
                        "oxygenValue between ? and ? and " +
                        "t between ? and ? "
                , new String[]{userID, "75", "100", param + "", param2 + ""});
        if (cursor.moveToFirst()) {
            // 平均血氧
            float avgSpo2 = cursor.getFloat(cursor.getColumnIndex("avgSpo2"));
            // As in queryStatistics, an average that is not above 0 returns null, covering a range
            // with no matching rows.
            if (avgSpo2 > 0) {
                Spo2StatisticsBean result = new Spo2StatisticsBean();
                setStatistics(param, cursor, avgSpo2, result);
                cursor.close();
                close();
                return result;
            } else {
                cursor.close();
                close();
                return null;
            }
        }
        cursor.close();
        close();
        return null;
    }

    /**
     * Looked up on every call, so after the user in UserManager changes, the next call filters by
     * the new ID; loops that call it once per row do a lookup for each row.
     */
    private String getUserID() {
        return UserManager.getInstance(context).getUserID();
    }

    /**
     * Every public method calls this last, after closing its cursor, so the database obtained from
     * Spo2Manager is handed back before the method returns.
     */
    private void close() {
        Spo2Manager.getInstance(helper).closeDatabase();
    }

    /**
     * 血氧低于95且呼吸暂停标志位(bit2-3)为1时，血氧值按96处理
     *
     * @param oxygenValue 血氧值
     * @param isApnea     呼吸暂停标志
     */
    private int parseSpo2ValueWithApnea(int oxygenValue, int isApnea) {
        // Values of 95 and above are returned as they are, whatever the flags hold.
        if (oxygenValue >= 95)
            return oxygenValue;
        // 有呼吸暂停
        if (((isApnea & 0x0C) >> 2) == 0x01) {
                // Bits 2 and 3 are masked with 0x0C and shifted down by 2, so the test passes only
                // when they equal 01: temp1 0x04 gives 1, so 90 becomes 96, while 0x0C gives 3 and
                // 90 stays 90.
                oxygenValue = 96;
        }
        return oxygenValue;
    }

}
