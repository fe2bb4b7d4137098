/*
 * Stores and reads workout records in the sportData table of a local SQLite database, always
 * scoped to the user ID that UserManager reports at call time. Writes go through save, update,
 * delete, deleteAll and insertOrUpdate. Reads either rebuild whole SportInfoBean objects from a
 * full column projection, or run aggregate SQL (sum, max, distinct dates) over a filter on
 * sportType and, for DEVICE and UK rows, sportModel. Each query, write and delete gets its
 * database from SportDaoManager for the shared helper, stores it in the db field and calls close()
 * before returning, so no handle is held between calls. The per-day statistics methods first call
 * a distinct-date query, which opens and closes the database itself, then reopen it and run one
 * aggregate per date.
 */
package com.eltavel.fitup.sport.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.sport.db.SportDataHelper;
import com.eltavel.fitup.sport.model.PlankStatisticsBean;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.sport.model.SportStatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SportMathConvetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no cached records between calls. Every result is read from the table afresh, so it
 * reflects whichever user UserManager reports at the moment the method runs. Grouping by sport
 * lives entirely in the SQL WHERE text of each method, not in any shared constant. When a group's
 * filter changes, the same clause has to be changed everywhere it appears: the by-date, by-type
 * and date-list methods and the per-day totals.
 */
public class SportDataDao {
    /**
     * Overwritten at the start of every operation with the handle SportDaoManager returns, and
     * left pointing at that handle after close(). No method reads it before assigning it, so its
     * value never carries meaning from one call to the next.
     */
    private SQLiteDatabase db;
    /**
     * Created once in the constructor and never replaced. It is the argument every method hands to
     * SportDaoManager.getInstance, so all calls on one SportDataDao go through the same manager
     * instance for this helper.
     */
    private final SportDataHelper helper;
    /**
     * Kept as the application context, which outlives any Activity the caller may have passed in.
     * It is used only for Logger calls and for UserManager to resolve the current user ID in
     * getUserID.
     */
    private final Context context;

    /**
     * Builds the helper for the file sportData.db at schema version 10, with a null cursor factory
     * so the default one is used. The helper receives the context exactly as given, while the
     * field below keeps only its application context.
     */
    public SportDataDao(Context context) {
        // The version number passed here is the schema version the helper expects. As with
        // SQLiteOpenHelper, a database file found at a lower version is upgraded the first time it
        // is opened through this helper.
        helper = new SportDataHelper(context, "sportData.db", null, 10);
        this.context = context.getApplicationContext();
    }


    /**
     * 保存一条运动数据
     */
    public void save(SportInfoBean sib) {
        // Always inserts a new row and never checks for an existing one with the same t. Callers
        // that must not create a second row for one t go through insertOrUpdate, which performs
        // that lookup first.
        if (helper != null) {
            // A writable handle is fetched on every call instead of being kept open; close() at
            // the end releases it through the same manager.
            db = SportDaoManager.getInstance(helper).getWritableDatabase();
            ContentValues cv = new ContentValues();
            // userID is put only here and t only in setValue. update writes neither, so these two
            // key columns are fixed once a row has been inserted.
            cv.put("userID", getUserID());
            // Logs the bean's full toString under the HomeFragment tag before the write.
            Logger.d(context,"HomeFragment","SportDataDao save()--"+sib.toString());
            // Fills every other column from the bean. The keys are the same names the query
            // methods later look up with getColumnIndex.
            setValue(sib, cv);
            // nullColumnHack is null. That is allowed because cv always holds at least userID and
            // the columns setValue puts, so it is never empty.
            db.insert("sportData", null, cv);
            close();
        }
    }

    /**
     * 给ContentValues设置运动数据
     */
    private void setValue(SportInfoBean sib, ContentValues cv) {
        // Copies every persisted bean field into cv, t included. A column added to the table needs
        // a put here, an entry in each query's projection, and a matching setter call in every
        // row-mapping loop before it will round-trip.
        cv.put("sportType", sib.getSportType());
        cv.put("datestr", sib.getDatestr());
        cv.put("t", sib.getT());
        cv.put("length", sib.getLength());
        cv.put("duration", sib.getDuration());
        cv.put("speed", sib.getSpeed());
        cv.put("energy", sib.getEnergy());
        cv.put("avgHB", sib.getAvgHB());
        // The path is stored as its doubles joined by '#'. For {22.54, 113.95} the loop builds
        // "22.54#113.95#" and the trailing '#' is then removed, giving "22.54#113.95".
        double[] spath=sib.getPath();
        // A null or zero-length path puts no path key at all. The inserted row then gets nothing
        // for that column from this call.
        if (spath != null && spath.length != 0) {
            StringBuilder builder = new StringBuilder();
            // Each value is appended with Java's default double-to-text form followed by the
            // separator, so every value is followed by exactly one '#'.
            for (double v : spath) {
                builder.append(v).append("#");
            }
            // The loop always leaves one trailing separator when the array is non-empty, so
            // lastIndexOf finds it and deleteCharAt never receives -1.
            builder.deleteCharAt(builder.lastIndexOf("#"));
            // The readers split this text on '#' and parse each part with Double.valueOf. The
            // format written here must stay exactly that.
            cv.put("path", builder.toString());
        }
        // picture and extension are stored as given; no conversion happens in this class.
        cv.put("picture", sib.getPicture());
        cv.put("extension", sib.getExtension());
        cv.put("steps", sib.getSteps());
        cv.put("pauses", sib.getPauses());
        cv.put("durAe", sib.getDurAe());
        cv.put("durPause", sib.getDurPause());
        cv.put("joule", sib.getJoule());
        // Every numeric array column goes through SportMathConvetUtil.arrayToString. All readers
        // in this class split the stored text on ',' before converting it back, so the output of
        // arrayToString has to be comma-separated for the round trip to work.
        cv.put("arrSteps", SportMathConvetUtil.arrayToString(sib.getArrSteps()));
        // arrLen and arrCal are read back as float arrays, the other array columns as int arrays.
        // The element type on read is fixed per column, whatever was written.
        cv.put("arrLen", SportMathConvetUtil.arrayToString(sib.getArrLen()));
        cv.put("arrCal", SportMathConvetUtil.arrayToString(sib.getArrCal()));
        cv.put("arrHB", SportMathConvetUtil.arrayToString(sib.getArrHB()));
        cv.put("arrJo", SportMathConvetUtil.arrayToString(sib.getArrJo()));
        cv.put("dmKey", sib.getDmKey());
        cv.put("uploadFlag", sib.getUploadFlag());
        cv.put("sportModel", sib.getSportModel());
        // Splits are stored per kilometre and per mile in separate columns. Nothing in this class
        // converts one unit into the other; each column is written and read on its own.
        cv.put("stepsPerKm", SportMathConvetUtil.arrayToString(sib.getStepsPerKm()));
        cv.put("secondsPerKm", SportMathConvetUtil.arrayToString(sib.getSecondsPerKm()));
        cv.put("stepsPerMi", SportMathConvetUtil.arrayToString(sib.getStepsPerMi()));
        cv.put("secondsPerMi", SportMathConvetUtil.arrayToString(sib.getSecondsPerMi()));
        // Altitude splits follow the same comma format and, like the step and second splits, are
        // read back as int arrays.
        cv.put("altitudePerKm", SportMathConvetUtil.arrayToString(sib.getAltitudePerKm()));
        cv.put("altitudePerMi", SportMathConvetUtil.arrayToString(sib.getAltitudePerMi()));
        // 天气城市
        cv.put("city", sib.getCity());
        // The weather, rate, map and respiration fields below are plain scalar columns copied
        // straight across with no encoding.
        cv.put("weatherTemp", sib.getWeatherTemp());
        cv.put("weatherType", sib.getWeatherType());
        cv.put("weatherCode",sib.getWeatherCode());
        cv.put("weatherStr",sib.getWeatherStr());
        cv.put("rateArrayType", sib.getRateArrayType());
        cv.put("mapType", sib.getMapType());
        cv.put("respirationRate",sib.getRespirationRate());
        cv.put("respirationRateMinute",sib.getRespirationRateMinute());

    }

    /**
     * 删除一条运动数据
     */
    public void delete(long t) {
        // Deletes the current user's row or rows whose t equals the argument. Rows of other users
        // with the same t are kept, because userID is part of the condition.
        if (helper != null) {
            // Logs only the method name, not the t being deleted.
            Logger.i(context,"HomeFragment","SportDataDao delete()--");
            // The same writable-handle pattern as save: fetch, act, then close().
            db = SportDaoManager.getInstance(helper).getWritableDatabase();
            // t is bound as its decimal text, for example 12345 becomes "12345". The return value
            // (the number of rows deleted) is not used.
            db.delete("sportData",
                    "userID=? and t=?", new String[]{getUserID(), t + ""});
            close();
        }
    }

    /**
     * Clears only the current user's records. The table itself and other users' rows stay in
     * place.
     */
    public void deleteAll(){
        if (helper != null) {
            Logger.i(context,"HomeFragment","SportDataDao deleteAll()--");
            // Needs a writable handle, since it deletes.
            db = SportDaoManager.getInstance(helper).getWritableDatabase();
            // The single placeholder is the current user ID, so the delete cannot reach rows
            // outside that user.
            db.delete("sportData",
                    "userID=?", new String[]{getUserID()});
            close();
        }
    }

    /**
     * 修改运动数据
     */
    public void update(SportInfoBean sib) {
        // Rewrites the row keyed by the current user and sib.getT(). Neither key column is put
        // into cv, so an update cannot move a record to another t or user. The column list repeats
        // setValue without userID and t instead of calling it, so a newly added column must be
        // added here as well, or updates will not carry it.
        if (helper!=null) {
            Logger.i(context,"HomeFragment","SportDataDao update()--"+sib.toString());
            // Opens a writable handle through the manager, as the insert path does.
            db = SportDaoManager.getInstance(helper).getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("sportType", sib.getSportType());
            cv.put("datestr", sib.getDatestr());
            cv.put("length", sib.getLength());
            cv.put("duration", sib.getDuration());
            cv.put("speed", sib.getSpeed());
            cv.put("energy", sib.getEnergy());
            cv.put("avgHB", sib.getAvgHB());
            // Same '#' join as in setValue.
            double[] spath=sib.getPath();
            // When the path is null or empty, the key stays out of cv. For an update this means
            // the stored path is left unchanged, not cleared.
            if (spath!=null&&spath.length!=0) {
                StringBuilder builder = new StringBuilder();
                for (double v : spath) {
                    builder.append(v).append("#");
                }
                // A non-empty array guarantees a trailing '#' for lastIndexOf to find.
                builder.deleteCharAt(builder.lastIndexOf("#"));
                cv.put("path", builder.toString());
            }
            cv.put("picture", sib.getPicture());
            cv.put("extension", sib.getExtension());
            cv.put("steps", sib.getSteps());
            cv.put("pauses", sib.getPauses());
            cv.put("durAe", sib.getDurAe());
            cv.put("durPause", sib.getDurPause());
            cv.put("joule", sib.getJoule());
            // Each array is converted with the same arrayToString call used on insert, so an
            // updated row reads back exactly like a freshly saved one.
            cv.put("arrSteps", SportMathConvetUtil.arrayToString(sib.getArrSteps()));
            cv.put("arrLen", SportMathConvetUtil.arrayToString(sib.getArrLen()));
            cv.put("arrCal", SportMathConvetUtil.arrayToString(sib.getArrCal()));
            cv.put("arrHB", SportMathConvetUtil.arrayToString(sib.getArrHB()));
            cv.put("arrJo", SportMathConvetUtil.arrayToString(sib.getArrJo()));
            cv.put("dmKey", sib.getDmKey());
            cv.put("uploadFlag", sib.getUploadFlag());
            cv.put("sportModel", sib.getSportModel());
            cv.put("stepsPerKm", SportMathConvetUtil.arrayToString(sib.getStepsPerKm()));
            cv.put("secondsPerKm", SportMathConvetUtil.arrayToString(sib.getSecondsPerKm()));
            cv.put("stepsPerMi", SportMathConvetUtil.arrayToString(sib.getStepsPerMi()));
            cv.put("secondsPerMi", SportMathConvetUtil.arrayToString(sib.getSecondsPerMi()));
            cv.put("altitudePerKm", SportMathConvetUtil.arrayToString(sib.getAltitudePerKm()));
            cv.put("altitudePerMi", SportMathConvetUtil.arrayToString(sib.getAltitudePerMi()));
            // 天气城市
            cv.put("city", sib.getCity());
            cv.put("weatherTemp", sib.getWeatherTemp());
            cv.put("weatherType", sib.getWeatherType());
            cv.put("weatherCode", sib.getWeatherCode());
            cv.put("weatherStr", sib.getWeatherStr());
            cv.put("rateArrayType", sib.getRateArrayType());
            cv.put("mapType", sib.getMapType());
            cv.put("respirationRate",sib.getRespirationRate());
            cv.put("respirationRateMinute",sib.getRespirationRateMinute());

            // If nothing matches, because the t was never saved or belongs to another user, no row
            // changes and no error is raised. insertOrUpdate avoids that case by checking queryByT
            // first.
            db.update("sportData", cv,
                    "userID=? and t=?", new String[]{getUserID(), sib.getT() + ""});
            // Released through the same manager as every other operation.
            close();
        }
    }

    /**
     * Returns every record of the current user whose datestr equals date, in ascending t order.
     * The list is never null; it is empty when nothing matches or when the guard below is not met.
     */
    public List<SportInfoBean> queryByDate(String date) {
        List<SportInfoBean> list = new ArrayList<>();
        if (helper != null) {
            // A read-only pattern: a readable handle from the manager, released at the end by
            // close().
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            // The same full projection is repeated in every row-level query. Each setter below
            // looks up its column by name, so a column missing from this list leaves
            // getColumnIndex returning -1 for it.
            Cursor cursor = db.query("sportData",
                    new String[]{"userID", "sportType",
                            "datestr", "t", "length", "duration",
                            "speed", "energy", "avgHB", "path",
                            "picture", "extension", "steps", "pauses",
                            "durAe", "durPause", "joule", "arrSteps",
                            "arrLen", "arrCal", "arrHB", "arrJo",
                            "dmKey", "uploadFlag",
                            "sportModel", "stepsPerKm", "stepsPerMi",
                            "secondsPerKm", "secondsPerMi", "altitudePerKm",
                            "altitudePerMi","city","weatherTemp",
                            "weatherType","rateArrayType","mapType",
                            "weatherCode","weatherStr",
                            "respirationRate","respirationRateMinute"},
                    "userID=? and datestr=?",
                    new String[]{getUserID(), date}, null, null, "t");
            // Each row becomes a new bean. Text-encoded columns are parsed back here, and every
            // numeric array falls back to a zero-length array, never null, when its column holds
            // nothing.
            while (cursor.moveToNext()) {
                SportInfoBean sib = new SportInfoBean();
                sib.setSportType(cursor.getString(cursor.getColumnIndex("sportType")));
                sib.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
                // t is read as a long, the same type delete, update and queryByT bind as text.
                sib.setT(cursor.getLong(cursor.getColumnIndex("t")));
                // length and energy are read as floats; duration, speed, avgHB and the other
                // counters are read as ints.
                sib.setLength(cursor.getFloat(cursor.getColumnIndex("length")));
                sib.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
                sib.setSpeed(cursor.getInt(cursor.getColumnIndex("speed")));
                sib.setEnergy(cursor.getFloat(cursor.getColumnIndex("energy")));
                sib.setAvgHB(cursor.getInt(cursor.getColumnIndex("avgHB")));
                // Reverses the '#' join from setValue: "22.54#113.95" splits into two parts and
                // becomes {22.54, 113.95}.
                String path = cursor.getString(cursor.getColumnIndex("path"));
                // A null or empty path leaves setPath uncalled, so the bean keeps the default
                // value its constructor gives it.
                if (path != null && !path.isEmpty()) {
                    String[] s = path.split("#");
                    double[] dd = new double[s.length];
                    for (int i = 0; i < s.length; i++) {
                        // A part that is not a number makes Double.valueOf throw
                        // NumberFormatException. That is not caught here, so the whole query call
                        // fails.
                        dd[i] = Double.valueOf(s[i]);
                    }
                    sib.setPath(dd);
                }
                sib.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
                sib.setExtension(cursor.getString(cursor.getColumnIndex("extension")));
                sib.setSteps(cursor.getInt(cursor.getColumnIndex("steps")));
                sib.setPauses(cursor.getInt(cursor.getColumnIndex("pauses")));
                sib.setDurAe(cursor.getInt(cursor.getColumnIndex("durAe")));
                sib.setDurPause(cursor.getInt(cursor.getColumnIndex("durPause")));
                sib.setJoule(cursor.getInt(cursor.getColumnIndex("joule")));
                // arr is reused for every array column. For "12,15,9", split gives three parts and
                // stringToIntArray converts them; null or "" gives new int[0], so callers can read
                // the length without a null check.
                String arr = cursor.getString(cursor.getColumnIndex("arrSteps"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setArrSteps(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setArrSteps(new int[0]);
                }
                // arrLen is one of the two array columns decoded as float. A value such as
                // "0.5,1.25" keeps its fraction here, where an int column would not.
                arr = cursor.getString(cursor.getColumnIndex("arrLen"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setArrLen(SportMathConvetUtil.stringToFloatArray(arr.split(",")));
                } else {
                    sib.setArrLen(new float[0]);
                }
                // arrCal is the other float array column; the remaining arrays are decoded as
                // ints.
                arr = cursor.getString(cursor.getColumnIndex("arrCal"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setArrCal(SportMathConvetUtil.stringToFloatArray(arr.split(",")));
                } else {
                    sib.setArrCal(new float[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("arrHB"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setArrHB(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setArrHB(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("arrJo"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setArrJo(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setArrJo(new int[0]);
                }
                // dmKey is read as text and uploadFlag and sportModel as ints, each copied without
                // interpretation.
                sib.setDmKey(cursor.getString(cursor.getColumnIndex("dmKey")));
                sib.setUploadFlag(cursor.getInt(cursor.getColumnIndex("uploadFlag")));
                // sportModel is the value the grouping filters elsewhere compare with for DEVICE
                // and UK rows, so it is restored exactly as stored.
                sib.setSportModel(cursor.getInt(cursor.getColumnIndex("sportModel")));
                // The split columns decode the same way: comma-separated ints, or an empty array
                // when the column is blank.
                arr = cursor.getString(cursor.getColumnIndex("stepsPerKm"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setStepsPerKm(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setStepsPerKm(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("secondsPerKm"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setSecondsPerKm(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setSecondsPerKm(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("stepsPerMi"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setStepsPerMi(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setStepsPerMi(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("secondsPerMi"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setSecondsPerMi(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setSecondsPerMi(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("altitudePerKm"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setAltitudePerKm(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setAltitudePerKm(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("altitudePerMi"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setAltitudePerMi(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setAltitudePerMi(new int[0]);
                }
                // 天气城市
                sib.setCity(cursor.getString(cursor.getColumnIndex("city")));
                // The remaining scalar columns are copied straight into the bean; no parsing is
                // needed.
                sib.setWeatherTemp(cursor.getInt(cursor.getColumnIndex("weatherTemp")));
                sib.setWeatherType(cursor.getInt(cursor.getColumnIndex("weatherType")));
                sib.setWeatherCode(cursor.getString(cursor.getColumnIndex("weatherCode")));
                sib.setWeatherStr(cursor.getString(cursor.getColumnIndex("weatherStr")));
                sib.setRateArrayType(cursor.getInt(cursor.getColumnIndex("rateArrayType")));
                sib.setMapType(cursor.getInt(cursor.getColumnIndex("mapType")));
                sib.setRespirationRate(cursor.getInt(cursor.getColumnIndex("respirationRate")));
                sib.setRespirationRateMinute(cursor.getInt(cursor.getColumnIndex("respirationRateMinute")));
                // The bean is appended in cursor order, which is ascending t because of the
                // orderBy argument.
                list.add(sib);
            }
            // The cursor is closed before close() releases the database. Every method in this
            // class uses that order.
            cursor.close();
            close();
        }
        // Returns the list built above, which may be empty.
        return list;
    }

    /**
     * Finds the current user's record with exactly this t and returns it fully populated, or null
     * when there is none. That null is the signal insertOrUpdate uses to choose between an insert
     * and an update.
     */
    public SportInfoBean queryByT(long t) {
        SportInfoBean sib = null;
        if (helper!=null) {
            // A readable handle is enough for this lookup.
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            // t is bound as decimal text, in the same way delete and update bind it.
            Cursor cursor = db.query("sportData",
                    new String[]{"userID", "sportType",
                            "datestr", "t", "length", "duration",
                            "speed", "energy", "avgHB", "path",
                            "picture", "extension", "steps", "pauses",
                            "durAe", "durPause", "joule", "arrSteps",
                            "arrLen", "arrCal", "arrHB", "arrJo",
                            "dmKey", "uploadFlag",
                            "sportModel", "stepsPerKm", "stepsPerMi",
                            "secondsPerKm", "secondsPerMi", "altitudePerKm",
                            "altitudePerMi","city","weatherTemp",
                            "weatherType","rateArrayType","mapType",
                            "weatherCode","weatherStr",
                            "respirationRate","respirationRateMinute"},
                    "userID=? and t=?",
                    new String[]{getUserID(), "" + t}, null, null, "t");
            // moveToFirst reads only the first match. If several rows share this userID and t, the
            // others are ignored, and ordering by t cannot tell them apart because they share t.
            if (cursor.moveToFirst()) {
                sib = new SportInfoBean();
                sib.setSportType(cursor.getString(cursor.getColumnIndex("sportType")));
                sib.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
                sib.setT(cursor.getLong(cursor.getColumnIndex("t")));
                sib.setLength(cursor.getFloat(cursor.getColumnIndex("length")));
                sib.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
                sib.setSpeed(cursor.getInt(cursor.getColumnIndex("speed")));
                sib.setEnergy(cursor.getFloat(cursor.getColumnIndex("energy")));
                sib.setAvgHB(cursor.getInt(cursor.getColumnIndex("avgHB")));
                // Same '#' decoding as queryByDate; an empty path leaves the path unset.
                String path = cursor.getString(cursor.getColumnIndex("path"));
                if (path!=null&&!path.isEmpty()) {
                    String[] s=path.split("#");
                    double[] dd=new double[s.length];
                    for (int i=0;i<s.length;i++){
                        dd[i]= Double.valueOf(s[i]);
                    }
                    sib.setPath(dd);
                }
                sib.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
                sib.setExtension(cursor.getString(cursor.getColumnIndex("extension")));
                sib.setSteps(cursor.getInt(cursor.getColumnIndex("steps")));
                sib.setPauses(cursor.getInt(cursor.getColumnIndex("pauses")));
                sib.setDurAe(cursor.getInt(cursor.getColumnIndex("durAe")));
                sib.setDurPause(cursor.getInt(cursor.getColumnIndex("durPause")));
                sib.setJoule(cursor.getInt(cursor.getColumnIndex("joule")));
                // Array columns decode as in queryByDate: split on ',', or an empty array when
                // blank.
                String arr=cursor.getString(cursor.getColumnIndex("arrSteps"));
                if (arr!=null&&!arr.isEmpty()) {
                    sib.setArrSteps(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                }else {
                    sib.setArrSteps(new int[0]);
                }
                // Float decoding for arrLen and arrCal, int decoding for the rest, exactly as in
                // the other readers.
                arr=cursor.getString(cursor.getColumnIndex("arrLen"));
                if (arr!=null&&!arr.isEmpty()) {
                    sib.setArrLen(SportMathConvetUtil.stringToFloatArray(arr.split(",")));
                }else {
                    sib.setArrLen(new float[0]);
                }
                arr=cursor.getString(cursor.getColumnIndex("arrCal"));
                if (arr!=null&&!arr.isEmpty()) {
                    sib.setArrCal(SportMathConvetUtil.stringToFloatArray(arr.split(",")));
                }else {
                    sib.setArrCal(new float[0]);
                }
                arr=cursor.getString(cursor.getColumnIndex("arrHB"));
                if (arr!=null&&!arr.isEmpty()) {
                    sib.setArrHB(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                }else {
                    sib.setArrHB(new int[0]);
                }
                arr=cursor.getString(cursor.getColumnIndex("arrJo"));
                if (arr!=null&&!arr.isEmpty()) {
                    sib.setArrJo(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                }else {
                    sib.setArrJo(new int[0]);
                }
                sib.setDmKey(cursor.getString(cursor.getColumnIndex("dmKey")));
                sib.setUploadFlag(cursor.getInt(cursor.getColumnIndex("uploadFlag")));
                sib.setSportModel(cursor.getInt(cursor.getColumnIndex("sportModel")));
                arr=cursor.getString(cursor.getColumnIndex("stepsPerKm"));
                if (arr!=null&&!arr.isEmpty()) {
                    sib.setStepsPerKm(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                }else {
                    sib.setStepsPerKm(new int[0]);
                }
                arr=cursor.getString(cursor.getColumnIndex("secondsPerKm"));
                if (arr!=null&&!arr.isEmpty()) {
                    sib.setSecondsPerKm(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                }else {
                    sib.setSecondsPerKm(new int[0]);
                }
                arr=cursor.getString(cursor.getColumnIndex("stepsPerMi"));
                if (arr!=null&&!arr.isEmpty()) {
                    sib.setStepsPerMi(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                }else {
                    sib.setStepsPerMi(new int[0]);
                }
                arr=cursor.getString(cursor.getColumnIndex("secondsPerMi"));
                if (arr!=null&&!arr.isEmpty()) {
                    sib.setSecondsPerMi(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                }else {
                    sib.setSecondsPerMi(new int[0]);
                }
                arr=cursor.getString(cursor.getColumnIndex("altitudePerKm"));
                if (arr!=null&&!arr.isEmpty()) {
                    sib.setAltitudePerKm(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                }else {
                    sib.setAltitudePerKm(new int[0]);
                }
                arr=cursor.getString(cursor.getColumnIndex("altitudePerMi"));
                if (arr!=null&&!arr.isEmpty()) {
                    sib.setAltitudePerMi(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                }else {
                    sib.setAltitudePerMi(new int[0]);
                }
                // 天气城市
                sib.setCity(cursor.getString(cursor.getColumnIndex("city")));
                sib.setWeatherTemp(cursor.getInt(cursor.getColumnIndex("weatherTemp")));
                sib.setWeatherType(cursor.getInt(cursor.getColumnIndex("weatherType")));
                sib.setWeatherCode(cursor.getString(cursor.getColumnIndex("weatherCode")));
                sib.setWeatherStr(cursor.getString(cursor.getColumnIndex("weatherStr")));
                sib.setRateArrayType(cursor.getInt(cursor.getColumnIndex("rateArrayType")));
                sib.setMapType(cursor.getInt(cursor.getColumnIndex("mapType")));
                sib.setRespirationRate(cursor.getInt(cursor.getColumnIndex("respirationRate")));
                sib.setRespirationRateMinute(cursor.getInt(cursor.getColumnIndex("respirationRateMinute")));
            }
            // The cursor is closed whether or not a row was found, then the database is released.
            cursor.close();
            close();
        }
        // null when no row matched or when the guard above was not met.
        return sib;
    }


    /**
     * Totals length over the current user's rows whose sportType is exactly 'RIDE'. DEVICE and UK
     * rows that querySportByType case 1 counts as rides are not part of this sum.
     */
    public float queryRideDistance() {
        float distance = 0f;
        if (helper!=null) {
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            // sum() over no matching rows still returns one row whose value is NULL, so
            // moveToFirst succeeds even for a user with no rides.
            String sql = "select sum(length) as distance from sportData where userID = '"+getUserID()+"' and sportType = 'RIDE' ";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                // Reads the aggregate through its alias "distance", the name given in the SQL
                // above.
                distance = cursor.getFloat(cursor.getColumnIndex("distance"));
            }
            cursor.close();
            // The cursor is closed, then the database is released.
            close();
        }
        return distance;
    }

    /**
     * The same RIDE-only total as the overload above, restricted by start time. userID and beginT
     * are bound as arguments here rather than written into the SQL text.
     */
    public float queryRideDistance(long beginT) {
        float distance = 0f;
        if (helper!=null) {
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            // Only rows with t strictly greater than beginT are counted.
            String sql = "select sum(length) as distance from sportData where userID = ? and t > ? and sportType = 'RIDE' ";
            // beginT is bound as decimal text, for example 5000 becomes "5000".
            Cursor cursor = db.rawQuery(sql, new String[]{getUserID(), beginT + ""});
            if (cursor.moveToFirst()) {
                distance = cursor.getFloat(cursor.getColumnIndex("distance"));
            }
            cursor.close();
            close();
        }
        return distance;
    }

    /**
     * Lifetime running distance of the current user. A running record is recognised by sportType
     * for OUTDOOR and INDOOR, but needs a listed sportModel for DEVICE and UK rows, so both
     * columns must be right for the record to count.
     */
    public float queryRunDistance() {
        float distance = 0f;
        if (helper != null) {
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            // Summed as running: OUTDOOR and INDOOR rows, plus DEVICE and UK rows of the running
            // models. This filter matches the one used by queryRunDay.
            String sql = "select sum(length) as distance from sportData where userID = '"+getUserID()+"' " +
                    "and (sportType in ('OUTDOOR','INDOOR') or (sportType ='DEVICE' and sportModel in(0,1,3)) or (sportType ='UK' and sportModel in(0,5,8))) ";
            // As with the ride total, a user with no running rows still gets one row back, holding
            // NULL.
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                distance = cursor.getFloat(cursor.getColumnIndex("distance"));
            }
            cursor.close();
            close();
        }
        return distance;
    }

    /**
     * Uses the same running filter as the overload above, plus t > beginT. Here beginT is written
     * into the SQL text inside quotes: beginT 5000 produces t > '5000'.
     */
    public float queryRunDistance(long beginT) {
        float distance = 0f;
        if (helper!=null) {
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            String sql = "select sum(length) as distance from sportData where userID = '"+getUserID()+"' " +
                    "and t > " + "'" + beginT + "'" +
                    " and (sportType in ('OUTDOOR','INDOOR') or (sportType ='DEVICE' and sportModel in(0,1,3)) or (sportType ='UK' and sportModel in(0,5,8))) ";
            // No bind arguments: both userID and beginT are already inside the SQL string.
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                distance = cursor.getFloat(cursor.getColumnIndex("distance"));
            }
            cursor.close();
            close();
        }
        return distance;
    }

    /**
     * Returns the summed duration of OUTDOOR, INDOOR, DEVICE and RIDE rows plus plank time turned
     * into whole seconds. Example: other sports total 1800 and planks total 95500, giving 1800 +
     * 95500/1000 = 1800 + 95 = 1895. DEVICE rows count here for every sportModel, and UK rows are
     * not included at all.
     */
    public int getTotalSportTime() {
        int sportTime = 0;
        int plankTime=0;
        if (helper!=null) {
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            // The set of sportType names differs from the running filter: DEVICE is not narrowed
            // by sportModel in this query.
            String sql = "select sum(duration) as time from sportData where userID = '"+getUserID()+"' " +
                    "and sportType in ('OUTDOOR','INDOOR','DEVICE','RIDE')";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                // getInt truncates the SQL sum to an int, so a total past Integer.MAX_VALUE does
                // not fit.
                sportTime = cursor.getInt(cursor.getColumnIndex("time"));
            }
            // The second query reuses the same open db. Both cursors stay open until it has run
            // and are closed together afterwards.
            sql="select sum(duration) as time from sportData where userID = '"+getUserID()+"' " +
                    "and sportType = 'PLANK'";
            // Only sportType 'PLANK' is summed; UK rows that the plank date list includes are not.
            Cursor plankCursor=db.rawQuery(sql,null);
            if (plankCursor.moveToFirst()){
                plankTime = plankCursor.getInt(plankCursor.getColumnIndex("time"));
            }
            // Both cursors are closed before the single close() call.
            cursor.close();
            plankCursor.close();
            close();
        }

        // 平板支撑时长以毫秒存储
        return sportTime+(plankTime/1000);
    }

    /**
     * Unlike getTotalSportTime, this returns the plank sum unconverted, in the unit stored in
     * duration. It counts only sportType 'PLANK', not the UK rows queryPlank also treats as plank.
     */
    public int getTotalPlankTime(){
        int plankTime=0;
        if (helper!=null){
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            String sql="select sum(duration) as time from sportData where userID = '"+getUserID()+"' " +
                    "and sportType = 'PLANK'";
            Cursor cursor=db.rawQuery(sql,null);
            if (cursor.moveToFirst()){
                // The sum is read through the alias "time".
                plankTime = cursor.getInt(cursor.getColumnIndex("time"));
            }
            cursor.close();
            close();
        }
        return plankTime;
    }

    /**
     * Returns the longest single PLANK duration in the stored unit, with no division by 1000.
     * Returns 0 when the guard above is not met.
     */
    public int getMaxPlankDuration(){
        int maxPlankDuration=0;
        if (helper!=null){
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            // max() over no rows gives one NULL row, just as sum() does in the other aggregates.
            String sql="select max(duration) as time from sportData where userID = '"+getUserID()+"' " +
                    "and sportType = 'PLANK'";
            Cursor cursor=db.rawQuery(sql,null);
            if (cursor.moveToFirst()){
                maxPlankDuration = cursor.getInt(cursor.getColumnIndex("time"));
            }
            cursor.close();
            close();
        }
        return maxPlankDuration;
    }

    /**
     * Longest single FREETRAIN duration for the current user. UK rows that queryFreeTrain lists
     * under the same group are not considered here.
     */
    public int getMaxFreeTrainDuration(){
        int maxFreeTrainDuration=0;
        if (helper!=null){
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            // The value is read back as an int through the alias "time", like the plank maximum.
            String sql="select max(duration) as time from sportData where userID = '"+getUserID()+"' " +
                    "and sportType = 'FREETRAIN'";
            Cursor cursor=db.rawQuery(sql,null);
            if (cursor.moveToFirst()){
                maxFreeTrainDuration = cursor.getInt(cursor.getColumnIndex("time"));
            }
            cursor.close();
            close();
        }
        return maxFreeTrainDuration;
    }

    /**
     * Sums energy over every record of the current user on that datestr, whatever its type.
     * queryKcalCount2 is the filtered variant.
     */
    public float queryKcalCount(String date){
        float kcalCount=0;
        if (helper!=null) {
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            // userID and date are bound as two placeholders, in that order.
            Cursor cursor = db.rawQuery("select sum(energy) as energySum from "
                            + "sportData" + " where "
                            + "userID" + "=? and " + "datestr" + " =?",
                    new String[]{getUserID(), date});
            if (cursor.moveToFirst()) {
                // The summed value is read through the alias "energySum".
                kcalCount=cursor.getFloat(cursor.getColumnIndex("energySum"));
            }
            cursor.close();
            close();
        }
        return kcalCount;
    }

    /**
     * Same daily energy sum, restricted to the listed sportType names plus four UK sportModel
     * values. DEVICE rows are excluded entirely, and so are UK rows with other models.
     */
    public float queryKcalCount2(String date) {
        float kcalCount=0;
        if (helper!=null){
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            // The list adds WALKING and FREETRAIN to the names, but not DEVICE, HIKING or CLIMB.
            Cursor cursor= db.rawQuery("select sum(energy) as energySum from " + "sportData"
                            + " where "+"userID"+"=? and "+"datestr"+" =? "
                            +"and (sportType in('RIDE','OUTDOOR','INDOOR','PLANK','WALKING','FREETRAIN') or  (sportType ='UK' and sportModel in(3,6,9,10)))",
                    new String[]{getUserID(), date});
            if (cursor.moveToFirst()){
                kcalCount=cursor.getFloat(cursor.getColumnIndex("energySum"));
            }
            cursor.close();
            close();
        }
        return kcalCount;
    }

    /**
     * Distinct datestr values on which at least one running record exists, ordered by datestr.
     * This is the date list that queryTotalRunByDay walks.
     */
    public List<String> queryRunDay() {
        List<String> list = new ArrayList<>();
        if (helper!=null) {
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            // distinct removes repeated days, so a date with three runs appears once.
            String sql = "select distinct(datestr) as date from sportData where userID = '"+getUserID()+"' " +
                    "and (sportType in ('OUTDOOR','INDOOR') or (sportType ='DEVICE' and sportModel in(0,1,3)) or (sportType ='UK' and sportModel in(0,5,8))) " +
                    "order by date";
            Cursor cursor = db.rawQuery(sql, null);
            // Each date is read through the alias "date".
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("date")));
            }
            cursor.close();
            close();
        }
        return list;
    }


    /**
     * Both bounds are inclusive, because the SQL uses between, and each is quoted into the SQL
     * text. Every sport type counts, and each datestr appears once, ordered by its value.
     */
    public List<String> queryDay(long begin,long end) { //获取某时间段内有运动数据的天
        List<String> list = new ArrayList<>();
        if (helper!=null) {
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            // The closing quote of userID and the following "and" are joined without a space in
            // this concatenation.
            String sql = "select distinct(datestr) as date from sportData where userID = '"+getUserID()+"'" +
                    "and t between '"+begin+"' and '"+end+"'"+
                    " order by date";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("date")));
            }
            cursor.close();
            close();
        }
        return list;
    }


    /**
     * Full records of one sport group on one date, newest t first, ties broken by sportType
     * descending. type selects the WHERE clause; 0 and any value outside 1 to 20 fall to the
     * default branch and keep the running filter set before the switch.
     */
    public List<SportInfoBean> querySportByDate(int type,String date) {
        List<SportInfoBean> list = new ArrayList<>();
        if (helper!=null) {
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            // This is the default filter, used for type 0 and unknown types. It is the same
            // running filter as queryRunDay.
            String sq = "userID" + "= ? and" +
                    " (sportType in ('OUTDOOR','INDOOR') or (sportType ='DEVICE' and sportModel in(0,1,3)) or (sportType ='UK' and sportModel in(0,5,8))) and " +
                    "datestr" + "=?";
            // Each case replaces sq whole. Every variant keeps exactly two placeholders, userID
            // and then datestr, to match the fixed argument array passed to query below.
            switch (type) {
                // RIDE grouped with DEVICE model 7 and UK models 3 and 6: the same group queryRide
                // and queryRideByDate use.
                case 1:
                    sq = "userID" + "=? and"+
                            "(sportType = 'RIDE' or (sportType ='DEVICE' and sportModel =7 )or (sportType ='UK' and sportModel in(3,6))) and "
                            + "datestr" + "=?";
                    break;
                // DEVICE model 8 or UK model 15. UK model 15 also appears alone under case 15, so
                // such a row is returned for both types.
                case 2:
                    sq = "userID" + "= ? and" +
                            " ((sportType ='DEVICE' and sportModel =8) or (sportType ='UK' and sportModel = 15)) and " +
                            "datestr" + "=?";
                    break;
                // PLANK or UK model 10, as in queryPlank and queryPlankByDate.
                case 3:
                    sq = "userID" + "= ? and" + " "+
                            " (sportType = 'PLANK' or (sportType='UK' and sportModel =10)) and " +
                            "datestr" + "=?";
                    break;
                // FREETRAIN or UK model 9, the group queryFreeTrain lists.
                case 4:
                    sq = "userID" + "= ? and" + " " +
                            "(sportType = 'FREETRAIN' or (sportType ='UK' and sportModel =9 )) and " +
                            "datestr" + "=?";
                    break;
                // WALKING plus two DEVICE and two UK models, as in queryWalk.
                case 5:
                    sq = "userID" + "= ? and" + " " +
                            "(sportType = 'WALKING' or (sportType ='DEVICE' and sportModel in (2,4)) or (sportType ='UK' and sportModel in (7,11))) and " +
                            "datestr" + "=?";
                    break;
                // HIKING, DEVICE model 5 or UK model 14, as in queryHiking.
                case 6:
                    sq = "userID" + "= ? and" + " " +
                            "(sportType = 'HIKING' or (sportType ='DEVICE' and sportModel = 5) or (sportType ='UK' and sportModel = 14) ) and " +
                            "datestr" + "=?";
                    break;
                // Cases 7 to 9 have no sportType name of their own; each is one DEVICE model
                // paired with one UK model.
                case 7:
                    sq = "userID" + "= ? and" + " " +
                            "((sportType ='DEVICE' and sportModel = 6) or (sportType ='UK' and sportModel = 17)) and " +
                            "datestr" + "=?";
                    break;
                case 8:
                    sq = "userID" + "= ? and" + " " +
                            "((sportType ='DEVICE' and sportModel = 10) or (sportType ='UK' and sportModel = 16)) and " +
                            "datestr" + "=?";
                    break;
                case 9:
                    sq = "userID" + "= ? and" + " " +
                            "((sportType ='DEVICE' and sportModel = 9) or (sportType ='UK' and sportModel = 18)) and " +
                            "datestr" + "=?";
                    break;
                // From case 10 onward, most groups are a single UK sportModel with no matching
                // sportType name. Case 11 also accepts CLIMB.
                case 10:
                    sq = "userID" + "= ? and" + " " +
                            "(sportType ='UK' and sportModel = 2 )" + "and " +
                            "datestr" + "=?";
                    break;
                // CLIMB or UK model 1, as in queryClimb.
                case 11:
                    sq = "userID" + "= ? and" +
                            " (sportType ='CLIMB' or (sportType ='UK' and sportModel = 1 ))" + " and " +
                            "datestr" + "=?";
                    break;
                case 12:
                    sq = "userID" + "= ? and" +
                            " (sportType ='UK' and sportModel = 4 )" + " and " +
                            "datestr" + "=?";
                    break;
                case 13:
                    sq = "userID" + "= ? and" +
                            " (sportType ='UK' and sportModel = 12 )" + " and " +
                            "datestr" + "=?";
                    break;
                case 14:
                    sq = "userID" + "= ? and" +
                            " (sportType ='UK' and sportModel = 13 )" + " and " +
                            "datestr" + "=?";
                    break;
                // UK model 15 alone, a narrower group than case 2, which also takes DEVICE model
                // 8.
                case 15:
                    sq = "userID" + "= ? and" +
                            " (sportType ='UK' and sportModel = 15 )" + " and " +
                            "datestr" + "=?";
                    break;
                case 16:
                    sq = "userID" + "= ? and" +
                            " (sportType ='UK' and sportModel = 19 )" + " and " +
                            "datestr" + "=?";
                    break;
                case 17:
                    sq = "userID" + "= ? and" +
                            " (sportType ='UK' and sportModel = 20 )" + " and " +
                            "datestr" + "=?";
                    break;
                case 18:
                    sq = "userID" + "= ? and" +
                            " (sportType ='UK' and sportModel = 21 )" + " and " +
                            "datestr" + "=?";
                    break;
                case 19:
                    sq = "userID" + "= ? and" +
                            " (sportType ='UK' and sportModel = 22 )" + " and " +
                            "datestr" + "=?";
                    break;
                case 20:
                    sq = "userID" + "= ? and" +
                            " (sportType ='UK' and sportModel = 23 )" + " and " +
                            "datestr" + "=?";
                    break;
                // Leaves the running filter from before the switch in place.
                default:
                    break;
            }

            // Ordered by t descending and then sportType descending, so the newest record comes
            // first.
            Cursor cursor = db.query("sportData",
                    new String[]{"userID", "sportType",
                            "datestr", "t", "length", "duration",
                            "speed", "energy", "avgHB", "path",
                            "picture", "extension", "steps", "pauses",
                            "durAe", "durPause", "joule", "arrSteps",
                            "arrLen", "arrCal", "arrHB", "arrJo",
                            "dmKey", "uploadFlag",
                            "sportModel", "stepsPerKm", "stepsPerMi",
                            "secondsPerKm", "secondsPerMi", "altitudePerKm",
                            "altitudePerMi","city","weatherTemp",
                            "weatherType","rateArrayType","mapType",
                            "weatherCode","weatherStr",
                            "respirationRate","respirationRateMinute"},
                    sq,
                    new String[]{getUserID(), "" + date}, null, null, "t" + " desc , " + "sportType" + " desc");
            // Uses the same row-to-bean mapping as queryByDate: '#' path, comma arrays, empty
            // arrays for blank columns.
            while (cursor.moveToNext()) {
                SportInfoBean sib = new SportInfoBean();
                sib.setSportType(cursor.getString(cursor.getColumnIndex("sportType")));
                sib.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
                sib.setT(cursor.getLong(cursor.getColumnIndex("t")));
                sib.setLength(cursor.getFloat(cursor.getColumnIndex("length")));
                sib.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
                sib.setSpeed(cursor.getInt(cursor.getColumnIndex("speed")));
                sib.setEnergy(cursor.getFloat(cursor.getColumnIndex("energy")));
                sib.setAvgHB(cursor.getInt(cursor.getColumnIndex("avgHB")));
                // A blank path leaves the bean's path unset, as in the other readers.
                String path = cursor.getString(cursor.getColumnIndex("path"));
                if (path != null && !path.isEmpty()) {
                    String[] s = path.split("#");
                    double[] dd = new double[s.length];
                    for (int i = 0; i < s.length; i++) {
                        dd[i] = Double.valueOf(s[i]);
                    }
                    sib.setPath(dd);
                }
                sib.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
                sib.setExtension(cursor.getString(cursor.getColumnIndex("extension")));
                sib.setSteps(cursor.getInt(cursor.getColumnIndex("steps")));
                sib.setPauses(cursor.getInt(cursor.getColumnIndex("pauses")));
                sib.setDurAe(cursor.getInt(cursor.getColumnIndex("durAe")));
                sib.setDurPause(cursor.getInt(cursor.getColumnIndex("durPause")));
                sib.setJoule(cursor.getInt(cursor.getColumnIndex("joule")));
                // The array columns decode in the same fixed order and types as in the other
                // full-row readers.
                String arr = cursor.getString(cursor.getColumnIndex("arrSteps"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setArrSteps(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setArrSteps(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("arrLen"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setArrLen(SportMathConvetUtil.stringToFloatArray(arr.split(",")));
                } else {
                    sib.setArrLen(new float[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("arrCal"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setArrCal(SportMathConvetUtil.stringToFloatArray(arr.split(",")));
                } else {
                    sib.setArrCal(new float[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("arrHB"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setArrHB(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setArrHB(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("arrJo"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setArrJo(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setArrJo(new int[0]);
                }
                sib.setDmKey(cursor.getString(cursor.getColumnIndex("dmKey")));
                sib.setUploadFlag(cursor.getInt(cursor.getColumnIndex("uploadFlag")));
                sib.setSportModel(cursor.getInt(cursor.getColumnIndex("sportModel")));
                arr = cursor.getString(cursor.getColumnIndex("stepsPerKm"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setStepsPerKm(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setStepsPerKm(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("secondsPerKm"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setSecondsPerKm(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setSecondsPerKm(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("stepsPerMi"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setStepsPerMi(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setStepsPerMi(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("secondsPerMi"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setSecondsPerMi(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setSecondsPerMi(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("altitudePerKm"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setAltitudePerKm(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setAltitudePerKm(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("altitudePerMi"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setAltitudePerMi(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setAltitudePerMi(new int[0]);
                }
                // 天气城市
                sib.setCity(cursor.getString(cursor.getColumnIndex("city")));
                sib.setWeatherTemp(cursor.getInt(cursor.getColumnIndex("weatherTemp")));
                sib.setWeatherType(cursor.getInt(cursor.getColumnIndex("weatherType")));
                sib.setWeatherCode(cursor.getString(cursor.getColumnIndex("weatherCode")));
                sib.setWeatherStr(cursor.getString(cursor.getColumnIndex("weatherStr")));
                sib.setRateArrayType(cursor.getInt(cursor.getColumnIndex("rateArrayType")));
                sib.setMapType(cursor.getInt(cursor.getColumnIndex("mapType")));
                sib.setRespirationRate(cursor.getInt(cursor.getColumnIndex("respirationRate")));
                sib.setRespirationRateMinute(cursor.getInt(cursor.getColumnIndex("respirationRateMinute")));
                // Rows are added in the cursor's newest-first order.
                list.add(sib);
            }
            cursor.close();
            close();
        }
        return list;
    }


    /**
     * All records of one sport group across every date, oldest first: ascending t, then sportType
     * descending. The group numbers match querySportByDate's; case 0 states the default running
     * filter explicitly instead of relying on default.
     */
    public List<SportInfoBean> querySportByType(int type) {
        List<SportInfoBean> list = new ArrayList<>();
        if (helper != null) {
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            String sq = "userID" + "= ? and" +
                    " (sportType in ('OUTDOOR','INDOOR') or (sportType ='DEVICE' and sportModel in(0,1,3)) or (sportType ='UK' and sportModel in(0,5,8))) ";
            // Each variant has a single placeholder, for userID, matching the one-element argument
            // array passed to query.
            switch (type) {
                case 0:
                    sq = "userID" + "= ? and" +
                            " (sportType in ('OUTDOOR','INDOOR') or (sportType ='DEVICE' and sportModel in(0,1,3)) or (sportType ='UK' and sportModel in(0,5,8))) ";
                    break;

                // The ride group, with the same three alternatives as case 1 of querySportByDate.
                case 1:
                    sq = "userID" + "=? and"+
                            "(sportType = 'RIDE' or (sportType ='DEVICE' and sportModel =7 )or (sportType ='UK' and sportModel in(3,6))) ";
                    break;
                case 2:
                    sq = "userID" + "= ? and" +
                            " ((sportType ='DEVICE' and sportModel =8) or (sportType ='UK' and sportModel = 15)) ";
                    break;
                case 3:
                    sq = "userID" + "= ? and" + " "+
                            " (sportType = 'PLANK' or (sportType='UK' and sportModel =10)) ";
                    break;
                case 4:
                    sq = "userID" + "= ? and" + " " +
                            "(sportType = 'FREETRAIN' or (sportType ='UK' and sportModel =9 )) ";
                    break;
                case 5:
                    sq = "userID" + "= ? and" + " " +
                            "(sportType = 'WALKING' or (sportType ='DEVICE' and sportModel in (2,4)) or (sportType ='UK' and sportModel in (7,11))) ";
                    break;
                case 6:
                    sq = "userID" + "= ? and" + " " +
                            "(sportType = 'HIKING' or (sportType ='DEVICE' and sportModel = 5) or (sportType ='UK' and sportModel = 14) ) ";
                    break;
                case 7:
                    sq = "userID" + "= ? and" + " " +
                            "((sportType ='DEVICE' and sportModel = 6) or (sportType ='UK' and sportModel = 17)) ";
                    break;
                case 8:
                    sq = "userID" + "= ? and" + " " +
                            "((sportType ='DEVICE' and sportModel = 10) or (sportType ='UK' and sportModel = 16)) ";
                    break;
                case 9:
                    sq = "userID" + "= ? and" + " " +
                            "((sportType ='DEVICE' and sportModel = 9) or (sportType ='UK' and sportModel = 18)) ";
                    break;
                case 10:
                    sq = "userID" + "= ? and" + " " +
                            "(sportType ='UK' and sportModel = 2 )";
                    break;
                case 11:
                    sq = "userID" + "= ? and" +
                            " (sportType ='CLIMB' or (sportType ='UK' and sportModel = 1 )) ";
                    break;
                case 12:
                    sq = "userID" + "= ? and" +
                            " (sportType ='UK' and sportModel = 4 ) ";
                    break;
                case 13:
                    sq = "userID" + "= ? and" +
                            " (sportType ='UK' and sportModel = 12 ) ";
                    break;
                case 14:
                    sq = "userID" + "= ? and" +
                            " (sportType ='UK' and sportModel = 13 ) ";
                    break;
                case 15:
                    sq = "userID" + "= ? and" +
                            " (sportType ='UK' and sportModel = 15 ) ";
                    break;
                case 16:
                    sq = "userID" + "= ? and" +
                            " (sportType ='UK' and sportModel = 19 ) ";
                    break;
                case 17:
                    sq = "userID" + "= ? and" +
                            " (sportType ='UK' and sportModel = 20 ) ";
                    break;
                case 18:
                    sq = "userID" + "= ? and" +
                            " (sportType ='UK' and sportModel = 21 ) ";
                    break;
                case 19:
                    sq = "userID" + "= ? and" +
                            " (sportType ='UK' and sportModel = 22 ) ";
                    break;
                case 20:
                    sq = "userID" + "= ? and" +
                            " (sportType ='UK' and sportModel = 23 ) ";
                    break;
                // Any type outside 0 to 20 keeps the running filter assigned before the switch.
                default:
                    break;
            }

            // Unlike the by-date methods, t is ascending here; only sportType carries desc.
            Cursor cursor = db.query("sportData",
                    new String[]{"userID", "sportType",
                            "datestr", "t", "length", "duration",
                            "speed", "energy", "avgHB", "path",
                            "picture", "extension", "steps", "pauses",
                            "durAe", "durPause", "joule", "arrSteps",
                            "arrLen", "arrCal", "arrHB", "arrJo",
                            "dmKey", "uploadFlag",
                            "sportModel", "stepsPerKm", "stepsPerMi",
                            "secondsPerKm", "secondsPerMi", "altitudePerKm",
                            "altitudePerMi","city","weatherTemp",
                            "weatherType","rateArrayType","mapType",
                            "weatherCode","weatherStr",
                            "respirationRate","respirationRateMinute"},
                    sq,
                    new String[]{getUserID()}, null, null, "t" + " , " + "sportType" + " desc");
            // The same row mapping as the other full-row readers.
            while (cursor.moveToNext()) {
                SportInfoBean sib = new SportInfoBean();
                sib.setSportType(cursor.getString(cursor.getColumnIndex("sportType")));
                sib.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
                sib.setT(cursor.getLong(cursor.getColumnIndex("t")));
                sib.setLength(cursor.getFloat(cursor.getColumnIndex("length")));
                sib.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
                sib.setSpeed(cursor.getInt(cursor.getColumnIndex("speed")));
                sib.setEnergy(cursor.getFloat(cursor.getColumnIndex("energy")));
                sib.setAvgHB(cursor.getInt(cursor.getColumnIndex("avgHB")));
                String path = cursor.getString(cursor.getColumnIndex("path"));
                if (path != null && !path.isEmpty()) {
                    String[] s = path.split("#");
                    double[] dd = new double[s.length];
                    for (int i = 0; i < s.length; i++) {
                        dd[i] = Double.valueOf(s[i]);
                    }
                    sib.setPath(dd);
                }
                sib.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
                sib.setExtension(cursor.getString(cursor.getColumnIndex("extension")));
                sib.setSteps(cursor.getInt(cursor.getColumnIndex("steps")));
                sib.setPauses(cursor.getInt(cursor.getColumnIndex("pauses")));
                sib.setDurAe(cursor.getInt(cursor.getColumnIndex("durAe")));
                sib.setDurPause(cursor.getInt(cursor.getColumnIndex("durPause")));
                sib.setJoule(cursor.getInt(cursor.getColumnIndex("joule")));
                String arr = cursor.getString(cursor.getColumnIndex("arrSteps"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setArrSteps(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setArrSteps(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("arrLen"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setArrLen(SportMathConvetUtil.stringToFloatArray(arr.split(",")));
                } else {
                    sib.setArrLen(new float[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("arrCal"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setArrCal(SportMathConvetUtil.stringToFloatArray(arr.split(",")));
                } else {
                    sib.setArrCal(new float[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("arrHB"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setArrHB(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setArrHB(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("arrJo"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setArrJo(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setArrJo(new int[0]);
                }
                sib.setDmKey(cursor.getString(cursor.getColumnIndex("dmKey")));
                sib.setUploadFlag(cursor.getInt(cursor.getColumnIndex("uploadFlag")));
                sib.setSportModel(cursor.getInt(cursor.getColumnIndex("sportModel")));
                arr = cursor.getString(cursor.getColumnIndex("stepsPerKm"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setStepsPerKm(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setStepsPerKm(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("secondsPerKm"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setSecondsPerKm(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setSecondsPerKm(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("stepsPerMi"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setStepsPerMi(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setStepsPerMi(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("secondsPerMi"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setSecondsPerMi(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setSecondsPerMi(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("altitudePerKm"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setAltitudePerKm(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setAltitudePerKm(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("altitudePerMi"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setAltitudePerMi(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setAltitudePerMi(new int[0]);
                }
                // 天气城市
                sib.setCity(cursor.getString(cursor.getColumnIndex("city")));
                sib.setWeatherTemp(cursor.getInt(cursor.getColumnIndex("weatherTemp")));
                sib.setWeatherType(cursor.getInt(cursor.getColumnIndex("weatherType")));
                sib.setWeatherCode(cursor.getString(cursor.getColumnIndex("weatherCode")));
                sib.setWeatherStr(cursor.getString(cursor.getColumnIndex("weatherStr")));
                sib.setRateArrayType(cursor.getInt(cursor.getColumnIndex("rateArrayType")));
                sib.setMapType(cursor.getInt(cursor.getColumnIndex("mapType")));
                sib.setRespirationRate(cursor.getInt(cursor.getColumnIndex("respirationRate")));
                sib.setRespirationRateMinute(cursor.getInt(cursor.getColumnIndex("respirationRateMinute")));
                // Logs every bean read, so the amount of logging grows with the number of records
                // returned.
                Logger.i(context,"SportDateDao",sib.toString());
                list.add(sib);
            }
            cursor.close();
            close();
        }
        return list;
    }
    /**
     * Same groups as querySportByType(int), limited to t between startDay and endDay, both
     * inclusive. The bounds are compared with t directly, so they must be in the same unit as the
     * stored t.
     */
    public List<SportInfoBean> querySportByType(int type,long startDay,long endDay) {
        List<SportInfoBean> list = new ArrayList<>();
        if (helper != null) {
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            // The default filter is the running group plus the time window, used for type 0 and
            // unknown types.
            String sq = "userID" + "= ? and" +
                    " (sportType in ('OUTDOOR','INDOOR') or (sportType ='DEVICE' and sportModel in(0,1,3)) or (sportType ='UK' and sportModel in(0,5,8))) " +
                    "and (t between ? and ?)";
            // Each variant has three placeholders, in the order userID, startDay, endDay.
            switch (type) {
                case 0:
                    sq = "userID" + "= ? and" +
                            " (sportType in ('OUTDOOR','INDOOR') or (sportType ='DEVICE' and sportModel in(0,1,3)) or (sportType ='UK' and sportModel in(0,5,8))) " +
                            "and (t between ? and ?)";
                    break;

                case 1:
                    // The ride group with the window appended; the placeholder order is unchanged.
                    sq = "userID" + "= ? and"+
                            " (sportType = 'RIDE' or (sportType ='DEVICE' and sportModel =7 )or (sportType ='UK' and sportModel in(3,6))) " +
                            "and (t between ? and ?)";
                    break;
                case 2:
                    sq = "userID" + "= ? and" +
                            " ((sportType ='DEVICE' and sportModel =8) or (sportType ='UK' and sportModel = 15)) " +
                            "and (t between ? and ?)";
                    break;
                case 3:
                    sq = "userID" + "= ? and" + " "+
                            " (sportType = 'PLANK' or (sportType='UK' and sportModel =10)) " +
                            "and (t between ? and ?)";
                    break;
                case 4:
                    sq = "userID" + "= ? and" + " " +
                            "(sportType = 'FREETRAIN' or (sportType ='UK' and sportModel =9 )) " +
                            "and (t between ? and ?)";
                    break;
                case 5:
                    sq = "userID" + "= ? and" + " " +
                            "(sportType = 'WALKING' or (sportType ='DEVICE' and sportModel in (2,4)) or (sportType ='UK' and sportModel in (7,11))) " +
                            "and (t between ? and ?)";
                    break;
                case 6:
                    sq = "userID" + "= ? and" + " " +
                            "(sportType = 'HIKING' or (sportType ='DEVICE' and sportModel = 5) or (sportType ='UK' and sportModel = 14) ) " +
                            "and (t between ? and ?)";
                    break;
                case 7:
                    sq = "userID" + "= ? and" + " " +
                            "((sportType ='DEVICE' and sportModel = 6) or (sportType ='UK' and sportModel = 17)) " +
                            "and (t between ? and ?)";
                    break;
                case 8:
                    sq = "userID" + "= ? and" + " " +
                            "((sportType ='DEVICE' and sportModel = 10) or (sportType ='UK' and sportModel = 16)) " +
                            "and (t between ? and ?)";
                    break;
                case 9:
                    sq = "userID" + "= ? and" + " " +
                            "((sportType ='DEVICE' and sportModel = 9) or (sportType ='UK' and sportModel = 18)) " +
                            "and (t between ? and ?)";
                    break;
                case 10:
                    sq = "userID" + "= ? and" + " " +
                            "(sportType ='UK' and sportModel = 2 ) "+
                            "and (t between ? and ?)";
                    break;
                case 11:
                    sq = "userID" + "= ? and" +
                            " (sportType ='CLIMB' or (sportType ='UK' and sportModel = 1 )) "+
                            "and (t between ? and ?)";
                    break;
                case 12:
                    sq = "userID" + "= ? and" +
                            " (sportType ='UK' and sportModel = 4 ) "+
                            "and (t between ? and ?)";
                    break;
                case 13:
                    sq = "userID" + "= ? and" +
                            " (sportType ='UK' and sportModel = 12 ) "+
                            "and (t between ? and ?)";
                    break;
                case 14:
                    sq = "userID" + "= ? and" +
                            " (sportType ='UK' and sportModel = 13 ) "+
                            "and (t between ? and ?)";
                    break;
                case 15:
                    sq = "userID" + "= ? and" +
                            " (sportType ='UK' and sportModel = 15 ) "+
                            "and (t between ? and ?)";
                    break;
                case 16:
                    sq = "userID" + "= ? and" +
                            " (sportType ='UK' and sportModel = 19 ) "+
                            "and (t between ? and ?)";
                    break;
                case 17:
                    sq = "userID" + "= ? and" +
                            " (sportType ='UK' and sportModel = 20 ) "+
                            "and (t between ? and ?)";
                    break;
                case 18:
                    sq = "userID" + "= ? and" +
                            " (sportType ='UK' and sportModel = 21 ) "+
                            "and (t between ? and ?)";
                    break;
                case 19:
                    sq = "userID" + "= ? and" +
                            " (sportType ='UK' and sportModel = 22 ) "+
                            "and (t between ? and ?)";
                    break;
                case 20:
                    sq = "userID" + "= ? and" +
                            " (sportType ='UK' and sportModel = 23 ) "+
                            "and (t between ? and ?)";
                    break;
                default:
                    break;
            }

            // startDay and endDay are bound as decimal strings through String.valueOf.
            Cursor cursor = db.query("sportData",
                    new String[]{"userID", "sportType",
                            "datestr", "t", "length", "duration",
                            "speed", "energy", "avgHB", "path",
                            "picture", "extension", "steps", "pauses",
                            "durAe", "durPause", "joule", "arrSteps",
                            "arrLen", "arrCal", "arrHB", "arrJo",
                            "dmKey", "uploadFlag",
                            "sportModel", "stepsPerKm", "stepsPerMi",
                            "secondsPerKm", "secondsPerMi", "altitudePerKm",
                            "altitudePerMi","city","weatherTemp",
                            "weatherType","rateArrayType","mapType",
                            "weatherCode","weatherStr",
                            "respirationRate","respirationRateMinute"},
                    sq,
                    new String[]{getUserID(),String.valueOf(startDay), String.valueOf(endDay)}, null, null, "t" + " , " + "sportType" + " desc");
            // The row mapping matches the other full-row readers, including the per-bean log line.
            while (cursor.moveToNext()) {
                SportInfoBean sib = new SportInfoBean();
                sib.setSportType(cursor.getString(cursor.getColumnIndex("sportType")));
                sib.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
                sib.setT(cursor.getLong(cursor.getColumnIndex("t")));
                sib.setLength(cursor.getFloat(cursor.getColumnIndex("length")));
                sib.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
                sib.setSpeed(cursor.getInt(cursor.getColumnIndex("speed")));
                sib.setEnergy(cursor.getFloat(cursor.getColumnIndex("energy")));
                sib.setAvgHB(cursor.getInt(cursor.getColumnIndex("avgHB")));
                String path = cursor.getString(cursor.getColumnIndex("path"));
                if (path != null && !path.isEmpty()) {
                    String[] s = path.split("#");
                    double[] dd = new double[s.length];
                    for (int i = 0; i < s.length; i++) {
                        dd[i] = Double.valueOf(s[i]);
                    }
                    sib.setPath(dd);
                }
                sib.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
                sib.setExtension(cursor.getString(cursor.getColumnIndex("extension")));
                sib.setSteps(cursor.getInt(cursor.getColumnIndex("steps")));
                sib.setPauses(cursor.getInt(cursor.getColumnIndex("pauses")));
                sib.setDurAe(cursor.getInt(cursor.getColumnIndex("durAe")));
                sib.setDurPause(cursor.getInt(cursor.getColumnIndex("durPause")));
                sib.setJoule(cursor.getInt(cursor.getColumnIndex("joule")));
                String arr = cursor.getString(cursor.getColumnIndex("arrSteps"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setArrSteps(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setArrSteps(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("arrLen"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setArrLen(SportMathConvetUtil.stringToFloatArray(arr.split(",")));
                } else {
                    sib.setArrLen(new float[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("arrCal"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setArrCal(SportMathConvetUtil.stringToFloatArray(arr.split(",")));
                } else {
                    sib.setArrCal(new float[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("arrHB"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setArrHB(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setArrHB(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("arrJo"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setArrJo(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setArrJo(new int[0]);
                }
                sib.setDmKey(cursor.getString(cursor.getColumnIndex("dmKey")));
                sib.setUploadFlag(cursor.getInt(cursor.getColumnIndex("uploadFlag")));
                sib.setSportModel(cursor.getInt(cursor.getColumnIndex("sportModel")));
                arr = cursor.getString(cursor.getColumnIndex("stepsPerKm"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setStepsPerKm(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setStepsPerKm(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("secondsPerKm"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setSecondsPerKm(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setSecondsPerKm(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("stepsPerMi"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setStepsPerMi(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setStepsPerMi(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("secondsPerMi"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setSecondsPerMi(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setSecondsPerMi(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("altitudePerKm"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setAltitudePerKm(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setAltitudePerKm(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("altitudePerMi"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setAltitudePerMi(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setAltitudePerMi(new int[0]);
                }
                // 天气城市
                sib.setCity(cursor.getString(cursor.getColumnIndex("city")));
                sib.setWeatherTemp(cursor.getInt(cursor.getColumnIndex("weatherTemp")));
                sib.setWeatherType(cursor.getInt(cursor.getColumnIndex("weatherType")));
                sib.setWeatherCode(cursor.getString(cursor.getColumnIndex("weatherCode")));
                sib.setWeatherStr(cursor.getString(cursor.getColumnIndex("weatherStr")));
                sib.setRateArrayType(cursor.getInt(cursor.getColumnIndex("rateArrayType")));
                sib.setMapType(cursor.getInt(cursor.getColumnIndex("mapType")));
                sib.setRespirationRate(cursor.getInt(cursor.getColumnIndex("respirationRate")));
                sib.setRespirationRateMinute(cursor.getInt(cursor.getColumnIndex("respirationRateMinute")));
                // Logs each bean under the same tag as the single-argument overload.
                Logger.i(context,"SportDateDao",sib.toString());
                list.add(sib);
            }
            cursor.close();
            close();
        }
        return list;

    }

    /**
     * Equivalent to querySportByDate(1, date): the same ride filter, the same placeholders and the
     * same newest-first order.
     */
    public List<SportInfoBean> queryRideByDate(String date) {
        List<SportInfoBean> list = new ArrayList<>();
        if (helper!=null) {
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            // The date is bound as the second argument after userID.
            Cursor cursor = db.query("sportData",
                    new String[]{"userID", "sportType",
                            "datestr", "t", "length", "duration",
                            "speed", "energy", "avgHB", "path",
                            "picture", "extension", "steps", "pauses",
                            "durAe", "durPause", "joule", "arrSteps",
                            "arrLen", "arrCal", "arrHB", "arrJo",
                            "dmKey", "uploadFlag",
                            "sportModel", "stepsPerKm", "stepsPerMi",
                            "secondsPerKm", "secondsPerMi", "altitudePerKm",
                            "altitudePerMi","city","weatherTemp",
                            "weatherType","rateArrayType","mapType",
                            "weatherCode","weatherStr",
                            "respirationRate","respirationRateMinute"},
                    "userID" + "=? and" +
                            "(sportType = 'RIDE' or (sportType ='DEVICE' and sportModel =7 )or (sportType ='UK' and sportModel in(3,6))) " +
                            " and datestr=?",
                    new String[]{getUserID(), "" + date}, null, null, "t" + " desc , "+"sportType"+" desc");
            // The same row mapping as the other full-row readers.
            while (cursor.moveToNext()) {
                SportInfoBean sib = new SportInfoBean();
                sib.setSportType(cursor.getString(cursor.getColumnIndex("sportType")));
                sib.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
                sib.setT(cursor.getLong(cursor.getColumnIndex("t")));
                sib.setLength(cursor.getFloat(cursor.getColumnIndex("length")));
                sib.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
                sib.setSpeed(cursor.getInt(cursor.getColumnIndex("speed")));
                sib.setEnergy(cursor.getFloat(cursor.getColumnIndex("energy")));
                sib.setAvgHB(cursor.getInt(cursor.getColumnIndex("avgHB")));
                String path = cursor.getString(cursor.getColumnIndex("path"));
                if (path != null && !path.isEmpty()) {
                    String[] s = path.split("#");
                    double[] dd = new double[s.length];
                    for (int i = 0; i < s.length; i++) {
                        dd[i] = Double.valueOf(s[i]);
                    }
                    sib.setPath(dd);
                }
                sib.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
                sib.setExtension(cursor.getString(cursor.getColumnIndex("extension")));
                sib.setSteps(cursor.getInt(cursor.getColumnIndex("steps")));
                sib.setPauses(cursor.getInt(cursor.getColumnIndex("pauses")));
                sib.setDurAe(cursor.getInt(cursor.getColumnIndex("durAe")));
                sib.setDurPause(cursor.getInt(cursor.getColumnIndex("durPause")));
                sib.setJoule(cursor.getInt(cursor.getColumnIndex("joule")));
                String arr = cursor.getString(cursor.getColumnIndex("arrSteps"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setArrSteps(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setArrSteps(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("arrLen"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setArrLen(SportMathConvetUtil.stringToFloatArray(arr.split(",")));
                } else {
                    sib.setArrLen(new float[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("arrCal"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setArrCal(SportMathConvetUtil.stringToFloatArray(arr.split(",")));
                } else {
                    sib.setArrCal(new float[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("arrHB"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setArrHB(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setArrHB(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("arrJo"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setArrJo(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setArrJo(new int[0]);
                }
                sib.setDmKey(cursor.getString(cursor.getColumnIndex("dmKey")));
                sib.setUploadFlag(cursor.getInt(cursor.getColumnIndex("uploadFlag")));
                sib.setSportModel(cursor.getInt(cursor.getColumnIndex("sportModel")));
                arr = cursor.getString(cursor.getColumnIndex("stepsPerKm"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setStepsPerKm(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setStepsPerKm(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("secondsPerKm"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setSecondsPerKm(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setSecondsPerKm(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("stepsPerMi"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setStepsPerMi(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setStepsPerMi(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("secondsPerMi"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setSecondsPerMi(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setSecondsPerMi(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("altitudePerKm"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setAltitudePerKm(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setAltitudePerKm(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("altitudePerMi"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setAltitudePerMi(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setAltitudePerMi(new int[0]);
                }
                // 天气城市
                sib.setCity(cursor.getString(cursor.getColumnIndex("city")));
                sib.setWeatherTemp(cursor.getInt(cursor.getColumnIndex("weatherTemp")));
                sib.setWeatherType(cursor.getInt(cursor.getColumnIndex("weatherType")));
                sib.setWeatherCode(cursor.getString(cursor.getColumnIndex("weatherCode")));
                sib.setWeatherStr(cursor.getString(cursor.getColumnIndex("weatherStr")));
                sib.setRateArrayType(cursor.getInt(cursor.getColumnIndex("rateArrayType")));
                sib.setMapType(cursor.getInt(cursor.getColumnIndex("mapType")));
                sib.setRespirationRate(cursor.getInt(cursor.getColumnIndex("respirationRate")));
                sib.setRespirationRateMinute(cursor.getInt(cursor.getColumnIndex("respirationRateMinute")));
                list.add(sib);
            }
            cursor.close();
            close();
        }
        return list;
    }

    /**
     * Equivalent to querySportByDate(3, date): PLANK or UK model 10, newest first.
     */
    public List<SportInfoBean> queryPlankByDate(String date) {
        List<SportInfoBean> list = new ArrayList<>();
        if (helper!=null) {
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            Cursor cursor = db.query("sportData",
                    new String[]{"userID", "sportType",
                            "datestr", "t", "length", "duration",
                            "speed", "energy", "avgHB", "path",
                            "picture", "extension", "steps", "pauses",
                            "durAe", "durPause", "joule", "arrSteps",
                            "arrLen", "arrCal", "arrHB", "arrJo",
                            "dmKey", "uploadFlag",
                            "sportModel", "stepsPerKm", "stepsPerMi",
                            "secondsPerKm", "secondsPerMi", "altitudePerKm",
                            "altitudePerMi","city","weatherTemp",
                            "weatherType","rateArrayType","mapType",
                            "weatherCode","weatherStr",
                            "respirationRate","respirationRateMinute"},
                    "userID" + "=? and" + " " +
                            "(sportType = 'PLANK' or (sportType = 'UK' and sportModel = 10 )) and " +
                            "datestr" + "=?",
                    new String[]{getUserID(), "" + date}, null, null, "t" + " desc , "+"sportType"+" desc");
            // Plank rows go through the same full mapping, so path and arrays are decoded even
            // when empty.
            while (cursor.moveToNext()) {
                SportInfoBean sib = new SportInfoBean();
                sib.setSportType(cursor.getString(cursor.getColumnIndex("sportType")));
                sib.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
                sib.setT(cursor.getLong(cursor.getColumnIndex("t")));
                sib.setLength(cursor.getFloat(cursor.getColumnIndex("length")));
                sib.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
                sib.setSpeed(cursor.getInt(cursor.getColumnIndex("speed")));
                sib.setEnergy(cursor.getFloat(cursor.getColumnIndex("energy")));
                sib.setAvgHB(cursor.getInt(cursor.getColumnIndex("avgHB")));
                String path = cursor.getString(cursor.getColumnIndex("path"));
                if (path != null && !path.isEmpty()) {
                    String[] s = path.split("#");
                    double[] dd = new double[s.length];
                    for (int i = 0; i < s.length; i++) {
                        dd[i] = Double.valueOf(s[i]);
                    }
                    sib.setPath(dd);
                }
                sib.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
                sib.setExtension(cursor.getString(cursor.getColumnIndex("extension")));
                sib.setSteps(cursor.getInt(cursor.getColumnIndex("steps")));
                sib.setPauses(cursor.getInt(cursor.getColumnIndex("pauses")));
                sib.setDurAe(cursor.getInt(cursor.getColumnIndex("durAe")));
                sib.setDurPause(cursor.getInt(cursor.getColumnIndex("durPause")));
                sib.setJoule(cursor.getInt(cursor.getColumnIndex("joule")));
                String arr = cursor.getString(cursor.getColumnIndex("arrSteps"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setArrSteps(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setArrSteps(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("arrLen"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setArrLen(SportMathConvetUtil.stringToFloatArray(arr.split(",")));
                } else {
                    sib.setArrLen(new float[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("arrCal"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setArrCal(SportMathConvetUtil.stringToFloatArray(arr.split(",")));
                } else {
                    sib.setArrCal(new float[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("arrHB"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setArrHB(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setArrHB(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("arrJo"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setArrJo(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setArrJo(new int[0]);
                }
                sib.setDmKey(cursor.getString(cursor.getColumnIndex("dmKey")));
                sib.setUploadFlag(cursor.getInt(cursor.getColumnIndex("uploadFlag")));
                sib.setSportModel(cursor.getInt(cursor.getColumnIndex("sportModel")));
                arr = cursor.getString(cursor.getColumnIndex("stepsPerKm"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setStepsPerKm(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setStepsPerKm(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("secondsPerKm"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setSecondsPerKm(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setSecondsPerKm(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("stepsPerMi"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setStepsPerMi(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setStepsPerMi(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("secondsPerMi"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setSecondsPerMi(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setSecondsPerMi(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("altitudePerKm"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setAltitudePerKm(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setAltitudePerKm(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("altitudePerMi"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setAltitudePerMi(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setAltitudePerMi(new int[0]);
                }
                // 天气城市
                sib.setCity(cursor.getString(cursor.getColumnIndex("city")));
                sib.setWeatherTemp(cursor.getInt(cursor.getColumnIndex("weatherTemp")));
                sib.setWeatherType(cursor.getInt(cursor.getColumnIndex("weatherType")));
                sib.setWeatherCode(cursor.getString(cursor.getColumnIndex("weatherCode")));
                sib.setWeatherStr(cursor.getString(cursor.getColumnIndex("weatherStr")));
                sib.setRateArrayType(cursor.getInt(cursor.getColumnIndex("rateArrayType")));
                sib.setMapType(cursor.getInt(cursor.getColumnIndex("mapType")));
                sib.setRespirationRate(cursor.getInt(cursor.getColumnIndex("respirationRate")));
                sib.setRespirationRateMinute(cursor.getInt(cursor.getColumnIndex("respirationRateMinute")));
                list.add(sib);
            }
            cursor.close();
            close();
        }
        return list;
    }

    /**
     * Distinct dates that have a ride-group record, ordered by datestr; this list feeds
     * queryTotalRideByDay.
     */
    public List<String> queryRide() {
        List<String> list = new ArrayList<>();
        if (helper != null) {
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            // Uses the same ride filter as case 1 of querySportByType.
            String sql = "select distinct(datestr) as date from sportData where userID= '" + getUserID() + "' " +
                    "and (sportType = 'RIDE' or (sportType ='DEVICE' and sportModel =7 )or (sportType ='UK' and sportModel in(3,6))) " +
                    " order by date";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("date")));
            }
            cursor.close();
            close();
        }
        return list;
    }

    /**
     * Dates for the group of querySportByType case 2 (DEVICE model 8 or UK model 15); this list
     * feeds queryTotalIndoorRideByDay.
     */
    public List<String> queryIndoorRide() {
        List<String> list = new ArrayList<>();
        if (helper != null) {
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            String sql = "select distinct(datestr) as date from sportData where userID= '" + getUserID() + "' " +
                    "and  ((sportType ='DEVICE' and sportModel =8) or (sportType ='UK' and sportModel = 15) ) " +
                    "order by date";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("date")));
            }
            cursor.close();
            close();
        }
        return list;
    }

    /**
     * Dates for the case 4 group (FREETRAIN or UK model 9); feeds queryTotalFreeTrainByDay.
     */
    public List<String> queryFreeTrain() {
        List<String> list = new ArrayList<>();
        if (helper != null) {
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            String sql = "select distinct(datestr) as date from sportData where userID= '" + getUserID() + "' " +
                    "and (sportType = 'FREETRAIN' or (sportType ='UK' and sportModel =9 )) " +
                    " order by date";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("date")));
            }
            cursor.close();
            close();
        }
        return list;
    }

    /**
     * Dates for the case 5 group; feeds queryTotalWalkByDay.
     */
    public List<String> queryWalk() {
        List<String> list = new ArrayList<>();
        if (helper != null) {
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            String sql = "select distinct(datestr) as date from sportData where userID= '" + getUserID() + "' " +
                    "and (sportType = 'WALKING' or (sportType ='DEVICE' and sportModel in (2,4)) or (sportType ='UK' and sportModel in(7,11) )) " +
                    " order by date";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("date")));
            }
            cursor.close();
            close();
        }
        return list;
    }

    /**
     * Dates for the case 6 group; feeds queryTotalHikingByDay.
     */
    public List<String> queryHiking() {
        List<String> list = new ArrayList<>();
        if (helper != null) {
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            String sql = "select distinct(datestr) as date from sportData where userID= '" + getUserID() + "' " +
                    "and (sportType ='HIKING' or (sportType ='DEVICE' and sportModel = 5 ) or (sportType ='UK' and sportModel = 14 )) " +
                    "order by date";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("date")));
            }
            cursor.close();
            close();
        }
        return list;
    }

    /**
     * Dates for the case 7 group (DEVICE model 6 or UK model 17); feeds queryTotalStepperByDay.
     */
    public List<String> queryStepper() {
        List<String> list = new ArrayList<>();
        if (helper != null) {
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            String sql = "select distinct(datestr) as date from sportData where userID= '" + getUserID() + "' " +
                    "and ((sportType ='DEVICE' and sportModel = 6) OR (sportType ='UK' and sportModel = 17)) " +
                    " order by date";
            // Logs the full SQL text, which includes the current user ID.
            Logger.i(context,"SportTypeStatisticsActivity","queryStepper sql="+sql);
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("date")));
            }
            cursor.close();
            close();
        }
        return list;
    }

    /**
     * Dates for the case 8 group (DEVICE model 10 or UK model 16); feeds queryTotalBoatingByDay.
     */
    public List<String> queryBoating() {
        List<String> list = new ArrayList<>();
        if (helper != null) {
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            String sql = "select distinct(datestr) as date from sportData where userID= '" + getUserID() + "' " +
                    "and ((sportType ='DEVICE' and sportModel = 10) OR (sportType ='UK' and sportModel = 16)) " +
                    " order by date";
            // Logs the SQL text under the same tag as queryStepper.
            Logger.i(context,"SportTypeStatisticsActivity","queryBoating sql="+sql);
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("date")));
            }
            cursor.close();
            close();
        }
        return list;
    }

    /**
     * Dates for the case 9 group (DEVICE model 9 or UK model 18); feeds
     * queryTotalEllipticalMachineByDay.
     */
    public List<String> queryEllipticalMachine() {
        List<String> list = new ArrayList<>();
        if (helper != null) {
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            String sql = "select distinct(datestr) as date from sportData where userID= '" + getUserID() + "' " +
                    "and ((sportType ='DEVICE' and sportModel = 9) OR (sportType ='UK' and sportModel = 18)) " +
                    " order by date";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("date")));
            }
            cursor.close();
            close();
        }
        return list;
    }

    /**
     * Dates for the case 10 group, UK model 2 only.
     */
    public List<String> queryFootball() {
        List<String> list = new ArrayList<>();
        if (helper != null) {
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            String sql = "select distinct(datestr) as date from sportData where userID= '" + getUserID() + "' " +
                    "and (sportType ='UK' and sportModel = 2 ) " +
                    " order by date";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("date")));
            }
            cursor.close();
            close();
        }
        return list;
    }

    /**
     * Dates for the case 11 group: CLIMB or UK model 1.
     */
    public List<String> queryClimb() {
        List<String> list = new ArrayList<>();
        if (helper != null) {
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            String sql = "select distinct(datestr) as date from sportData where userID= '" + getUserID() + "' " +
                    "and (sportType ='CLIMB' or (sportType ='UK' and sportModel = 1) ) " +
                    " order by date";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("date")));
            }
            cursor.close();
            close();
        }
        return list;
    }

    /**
     * Dates for the case 12 group, UK model 4.
     */
    public List<String> queryRope() {
        List<String> list = new ArrayList<>();
        if (helper != null) {
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            String sql = "select distinct(datestr) as date from sportData where userID= '" + getUserID() + "' " +
                    "and (sportType ='UK' and sportModel = 4 ) " +
                    " order by date";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("date")));
            }
            cursor.close();
            close();
        }
        return list;
    }

    /**
     * Dates for the case 13 group, UK model 12.
     */
    public List<String> queryBreath() {
        List<String> list = new ArrayList<>();
        if (helper != null) {
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            String sql = "select distinct(datestr) as date from sportData where userID= '" + getUserID() + "' " +
                    "and (sportType ='UK' and sportModel = 12 ) " +
                    " order by date";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("date")));
            }
            cursor.close();
            close();
        }
        return list;
    }

    /**
     * Dates for the case 14 group, UK model 13.
     */
    public List<String> queryYoga() {
        List<String> list = new ArrayList<>();
        if (helper != null) {
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            String sql = "select distinct(datestr) as date from sportData where userID= '" + getUserID() + "' " +
                    "and (sportType ='UK' and sportModel = 13 ) " +
                    " order by date";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("date")));
            }
            cursor.close();
            close();
        }
        return list;
    }

    /**
     * Dates for the case 15 group, UK model 15 only. These dates are a subset of those
     * queryIndoorRide returns.
     */
    public List<String> querySpinning() {
        List<String> list = new ArrayList<>();
        if (helper != null) {
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            String sql = "select distinct(datestr) as date from sportData where userID= '" + getUserID() + "' " +
                    "and (sportType ='UK' and sportModel = 15 ) " +
                    " order by date";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("date")));
            }
            cursor.close();
            close();
        }
        return list;
    }

    /**
     * Dates for the case 16 group, UK model 19.
     */
    public List<String> queryBasketBall() {
        List<String> list = new ArrayList<>();
        if (helper != null) {
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            String sql = "select distinct(datestr) as date from sportData where userID= '" + getUserID() + "' " +
                    "and (sportType ='UK' and sportModel = 19 ) " +
                    " order by date";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("date")));
            }
            cursor.close();
            close();
        }
        return list;
    }

    /**
     * Dates for the case 17 group, UK model 20.
     */
    public List<String> queryTennis() {
        List<String> list = new ArrayList<>();
        if (helper != null) {
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            String sql = "select distinct(datestr) as date from sportData where userID= '" + getUserID() + "' " +
                    "and (sportType ='UK' and sportModel = 20 ) " +
                    " order by date";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("date")));
            }
            cursor.close();
            close();
        }
        return list;
    }

    /**
     * Dates for the case 18 group, UK model 21.
     */
    public List<String> queryBadminton() {
        List<String> list = new ArrayList<>();
        if (helper != null) {
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            String sql = "select distinct(datestr) as date from sportData where userID= '" + getUserID() + "' " +
                    "and (sportType ='UK' and sportModel = 21 ) " +
                    " order by date";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("date")));
            }
            cursor.close();
            close();
        }
        return list;
    }

    /**
     * Dates for the case 19 group, UK model 22.
     */
    public List<String> queryBaseBall() {
        List<String> list = new ArrayList<>();
        if (helper != null) {
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            String sql = "select distinct(datestr) as date from sportData where userID= '" + getUserID() + "' " +
                    "and (sportType ='UK' and sportModel = 22 ) " +
                    " order by date";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("date")));
            }
            cursor.close();
            close();
        }
        return list;
    }

    /**
     * Dates for the case 20 group, UK model 23.
     */
    public List<String> queryRugby() {
        List<String> list = new ArrayList<>();
        if (helper != null) {
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            String sql = "select distinct(datestr) as date from sportData where userID= '" + getUserID() + "' " +
                    "and (sportType ='UK' and sportModel = 23 ) " +
                    " order by date";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("date")));
            }
            cursor.close();
            close();
        }
        return list;
    }

    /**
     * Dates for the case 3 group, PLANK or UK model 10. This includes the UK rows that
     * getTotalPlankTime leaves out.
     */
    public List<String> queryPlank() {
        List<String> list = new ArrayList<>();
        if (helper!=null){
            db=SportDaoManager.getInstance(helper).getReadableDatabase();
            String sql="select distinct(datestr) as date from sportData where "+"userID"+"= '"+getUserID()+"' " +
                    "and(sportType = 'PLANK' or (sportType='UK' and sportModel =10)) "+ " order by date";
            Cursor cursor=db.rawQuery(sql,null);
            while (cursor.moveToNext()){
                list.add(cursor.getString(cursor.getColumnIndex("date")));
            }
            cursor.close();
            close();
        }
        return list;
    }

    /**
     * Builds one SportStatisticsBean per running date, holding that day's summed length.
     * queryRunDay runs first and closes the database itself, which is why the database is fetched
     * again before the loop.
     */
    public List<SportStatisticsBean> queryTotalRunByDay() {
        List<SportStatisticsBean> list = new ArrayList<>();
        List<String> dateList = queryRunDay();
        // An empty date list skips the second open entirely, and the result is an empty list.
        if (dateList != null && dateList.size() > 0) {
            if (helper!=null){
                db=SportDaoManager.getInstance(helper).getReadableDatabase();
                for (String date : dateList) {
                    //查询某一天所有跑步数据的总距离
                    String sql="select sum(length) as distance from sportData where userID= '"+getUserID()+"' " +
                            "and (sportType in ('OUTDOOR','INDOOR') or (sportType ='DEVICE' and sportModel in(0,1,3)) or (sportType ='UK' and sportModel in(0,5,8))) " +
                            "and datestr = '" + date + "'";
                    // One aggregate query per date, all on the single handle opened above. The
                    // date text is written into the SQL inside quotes.
                    Cursor cursor=db.rawQuery(sql,null);
                    if (cursor.moveToFirst()){
                        float distance = cursor.getFloat(cursor.getColumnIndex("distance"));
                        // Days whose sum is 0 or below are dropped, so the result can be shorter
                        // than dateList. For example, dates with totals 3.2 and 0 produce one
                        // bean, for the first date.
                        if (distance > 0f) {
                            SportStatisticsBean bean = new SportStatisticsBean();
                            // The bean's t comes from DateUtil.getDate applied to the datestr
                            // text, not from the t of any row.
                            bean.setT(DateUtil.getDate(date));
                            bean.setTotalDistance(distance);
                            list.add(bean);
                        }
                    }
                    // Each per-date cursor is closed inside the loop before the next query opens
                    // another.
                    cursor.close();
                }
                // close() runs once after the loop, so every per-date query shares one opened
                // database.
                close();
            }
        }
        return list;
    }

    /**
     * Per-day ride totals by summed duration, not distance. The same ride filter picks the dates
     * and the rows.
     */
    public List<SportStatisticsBean> queryTotalRideByDay() {
        List<SportStatisticsBean> list = new ArrayList<>();
        List<String> dateList = queryRide();
        if (dateList != null && dateList.size() > 0) {
            if (helper!=null){
                db=SportDaoManager.getInstance(helper).getReadableDatabase();
                for (String date : dateList) {
                    String sql="select sum(duration) as totalDuration from sportData where userID='"+getUserID()+"' " +
                            "and (sportType = 'RIDE'or (sportType ='DEVICE' and sportModel =7 )or (sportType ='UK' and sportModel in(3,6))) " +
                            "and datestr = '" + date + "'";
                    Cursor cursor=db.rawQuery(sql,null);
                    if (cursor.moveToFirst()){
                        // A day is kept only when its summed duration is positive.
                        int totalDuration = cursor.getInt(cursor.getColumnIndex("totalDuration"));
                        if (totalDuration > 0) {
                            SportStatisticsBean bean = new SportStatisticsBean();
                            bean.setT(DateUtil.getDate(date));
                            bean.setTotalDuration(totalDuration);
                            list.add(bean);
                        }
                    }
                    cursor.close();
                }
                close();
            }
        }
        return list;
    }

    /**
     * Per-day summed duration for the case 2 group (DEVICE model 8 or UK model 15).
     */
    public List<SportStatisticsBean> queryTotalIndoorRideByDay(){
        List<SportStatisticsBean> list = new ArrayList<>();
        List<String> dateList = queryIndoorRide();
        if (dateList != null && dateList.size() > 0) {
            if (helper!=null){
                db=SportDaoManager.getInstance(helper).getReadableDatabase();
                for (String date : dateList) {
                    String sql="select sum(duration) as totalDuration from sportData where userID='"+getUserID()+"' " +
                            "and  ((sportType ='DEVICE' and sportModel = 8) or (sportType ='UK' and sportModel = 15)) "+
                            "and datestr = '" + date + "'";
                    Cursor cursor=db.rawQuery(sql,null);
                    if (cursor.moveToFirst()){
                        int totalDuration = cursor.getInt(cursor.getColumnIndex("totalDuration"));
                        if (totalDuration > 0) {
                            SportStatisticsBean bean = new SportStatisticsBean();
                            bean.setT(DateUtil.getDate(date));
                            bean.setTotalDuration(totalDuration);
                            list.add(bean);
                        }
                    }
                    cursor.close();
                }
                close();
            }
        }
        return list;
    }

    /**
     * Per-day summed energy for the free-training group, stored in the bean as totalCalories.
     */
    public List<SportStatisticsBean> queryTotalFreeTrainByDay() {
        List<SportStatisticsBean> list = new ArrayList<>();
        List<String> dateList = queryFreeTrain();
        if (dateList != null && dateList.size() > 0) {
            if (helper!=null){
                db=SportDaoManager.getInstance(helper).getReadableDatabase();
                for (String date : dateList) {
                    String sql="select sum(energy) as totalEnergy from sportData where userID='"+getUserID()+"' " +
                            "and (sportType = 'FREETRAIN' or (sportType ='UK' and sportModel =9 )) " +
                            "and datestr = '" + date + "'";
                    Cursor cursor=db.rawQuery(sql,null);
                    if (cursor.moveToFirst()){
                        float totalCalories = cursor.getFloat(cursor.getColumnIndex("totalEnergy"));
                        // Days with zero or negative energy are left out of the list.
                        if (totalCalories > 0) {
                            SportStatisticsBean bean = new SportStatisticsBean();
                            bean.setT(DateUtil.getDate(date));
                            bean.setTotalCalories(totalCalories);
                            list.add(bean);
                        }
                    }
                    cursor.close();
                }
                close();
            }
        }
        return list;
    }

    /**
     * Per-day walking distance, using the same four-model walking filter as queryWalk.
     */
    public List<SportStatisticsBean> queryTotalWalkByDay() {
        List<SportStatisticsBean> list = new ArrayList<>();
        List<String> dateList = queryWalk();
        if (dateList != null && dateList.size() > 0) {
            if (helper!=null){
                db=SportDaoManager.getInstance(helper).getReadableDatabase();
                for (String date : dateList) {
                    String sql="select sum(length) as distance from sportData where userID='"+getUserID()+"' " +
                            "and (sportType = 'WALKING' or (sportType ='DEVICE' and sportModel in (2,4)) or (sportType ='UK' and sportModel in (7,11)) ) " +
                            "and datestr = '" + date + "'";
                    Cursor cursor=db.rawQuery(sql,null);
                    if (cursor.moveToFirst()){
                        float distance = cursor.getFloat(cursor.getColumnIndex("distance"));
                        if (distance > 0f) {
                            SportStatisticsBean bean = new SportStatisticsBean();
                            bean.setT(DateUtil.getDate(date));
                            bean.setTotalDistance(distance);
                            list.add(bean);
                        }
                    }
                    cursor.close();
                }
                close();
            }
        }
        return list;
    }

    /**
     * Per-day summed length for the hiking group; a day with a total of 0 is skipped.
     */
    public List<SportStatisticsBean> queryTotalHikingByDay() {
        List<SportStatisticsBean> list = new ArrayList<>();
        List<String> dateList = queryHiking();
        if (dateList != null && dateList.size() > 0) {
            if (helper!=null){
                db=SportDaoManager.getInstance(helper).getReadableDatabase();
                for (String date : dateList) {
                    // The filter used here is the same as the one queryHiking uses to build the
                    // date list.
                    String sql="select sum(length) as distance from sportData where userID='"+getUserID()+"' " +
                            "and (sportType ='HIKING' or (sportType ='DEVICE' and sportModel = 5 ) or (sportType ='UK' and sportModel = 14 )) " +
                            "and datestr = '" + date + "'";
                    Cursor cursor=db.rawQuery(sql,null);
                    if (cursor.moveToFirst()){
                        float distance = cursor.getFloat(cursor.getColumnIndex("distance"));
                        if (distance > 0f) {
                            SportStatisticsBean bean = new SportStatisticsBean();
                            bean.setT(DateUtil.getDate(date));
                            bean.setTotalDistance(distance);
                            list.add(bean);
                        }
                    }
                    cursor.close();
                }
                close();
            }
        }
        return list;
    }

    /**
     * Per-day summed duration for the case 7 group, filtered the same way as the date list from
     * queryStepper.
     */
    public List<SportStatisticsBean> queryTotalStepperByDay() {
        List<SportStatisticsBean> list = new ArrayList<>();
        List<String> dateList = queryStepper();
        if (dateList != null && dateList.size() > 0) {
            if (helper!=null){
                db=SportDaoManager.getInstance(helper).getReadableDatabase();
                for (String date : dateList) {
                    String sql = "select sum(duration) as totalDuration from sportData where userID='" + getUserID() + "' " +
                            "and ((sportType ='DEVICE' and sportModel = 6 ) OR (sportType ='UK' and sportModel = 17)) " +
                            "and datestr = '" + date + "'";
                    Cursor cursor=db.rawQuery(sql,null);
                    if (cursor.moveToFirst()){
                        int totalDuration = cursor.getInt(cursor.getColumnIndex("totalDuration"));
                        if (totalDuration > 0) {
                            SportStatisticsBean bean = new SportStatisticsBean();
                            bean.setT(DateUtil.getDate(date));
                            bean.setTotalDuration(totalDuration);
                            list.add(bean);
                        }
                    }
                    cursor.close();
                }
                close();
            }
        }
        return list;
    }

    /**
     * Per-day summed duration for the case 8 group; only positive totals become beans.
     */
    public List<SportStatisticsBean> queryTotalBoatingByDay() {
        List<SportStatisticsBean> list = new ArrayList<>();
        List<String> dateList = queryBoating();
        if (dateList != null && dateList.size() > 0) {
            if (helper!=null){
                db=SportDaoManager.getInstance(helper).getReadableDatabase();
                for (String date : dateList) {
                    // DEVICE and UK rows are summed here, matching the filter queryBoating uses to
                    // list dates.
                    String sql = "select sum(duration) as totalDuration from sportData where userID='" + getUserID() + "' " +
                            "and ((sportType ='DEVICE' and sportModel = 10 ) OR (sportType ='UK' and sportModel = 16)) " +
                            "and datestr = '" + date + "'";
                    Cursor cursor=db.rawQuery(sql,null);
                    if (cursor.moveToFirst()){
                        int totalDuration = cursor.getInt(cursor.getColumnIndex("totalDuration"));
                        if (totalDuration > 0) {
                            SportStatisticsBean bean = new SportStatisticsBean();
                            bean.setT(DateUtil.getDate(date));
                            bean.setTotalDuration(totalDuration);
                            list.add(bean);
                        }
                    }
                    cursor.close();
                }
                close();
            }
        }
        return list;
    }

    /**
     * Per-day summed duration for the case 9 group; only positive totals become beans.
     */
    public List<SportStatisticsBean> queryTotalEllipticalMachineByDay() {
        List<SportStatisticsBean> list = new ArrayList<>();
        List<String> dateList = queryEllipticalMachine();
        if (dateList != null && dateList.size() > 0) {
            if (helper!=null){
                db=SportDaoManager.getInstance(helper).getReadableDatabase();
                for (String date : dateList) {
                    // DEVICE and UK rows are summed here, matching the filter
                    // queryEllipticalMachine uses to list dates.
                    String sql = "select sum(duration) as totalDuration from sportData where userID='" + getUserID() + "' " +
                            "and ((sportType ='DEVICE' and sportModel = 9 ) OR (sportType ='UK' and sportModel = 18)) " +
                            "and datestr = '" + date + "'";
                    Cursor cursor=db.rawQuery(sql,null);
                    if (cursor.moveToFirst()){
                        int totalDuration = cursor.getInt(cursor.getColumnIndex("totalDuration"));
                        if (totalDuration > 0) {
                            SportStatisticsBean bean = new SportStatisticsBean();
                            bean.setT(DateUtil.getDate(date));
                            bean.setTotalDuration(totalDuration);
                            list.add(bean);
                        }
                    }
                    cursor.close();
                }
                close();
            }
        }
        return list;
    }

    /**
     * Per-day summed energy for UK model 2, stored as totalCalories.
     */
    public List<SportStatisticsBean> queryTotalFootballByDay() {
        List<SportStatisticsBean> list = new ArrayList<>();
        List<String> dateList = queryFootball();
        if (dateList != null && dateList.size() > 0) {
            if (helper!=null){
                db=SportDaoManager.getInstance(helper).getReadableDatabase();
                for (String date : dateList) {
                    String sql="select sum(energy) as totalEnergy from sportData where userID='"+getUserID()+"' " +
                            "and (sportType ='UK' and sportModel = 2 ) " +
                            "and datestr = '" + date + "'";
                    Cursor cursor=db.rawQuery(sql,null);
                    if (cursor.moveToFirst()){
                        float totalCalories = cursor.getFloat(cursor.getColumnIndex("totalEnergy"));
                        if (totalCalories > 0) {
                            SportStatisticsBean bean = new SportStatisticsBean();
                            bean.setT(DateUtil.getDate(date));
                            bean.setTotalCalories(totalCalories);
                            list.add(bean);
                        }
                    }
                    cursor.close();
                }
                close();
            }
        }
        return list;
    }

    /**
     * Per-day summed energy for CLIMB and UK model 1, stored as totalCalories.
     */
    public List<SportStatisticsBean> queryTotalClimbByDay() {
        List<SportStatisticsBean> list = new ArrayList<>();
        List<String> dateList = queryClimb();
        if (dateList != null && dateList.size() > 0) {
            if (helper!=null){
                db=SportDaoManager.getInstance(helper).getReadableDatabase();
                for (String date : dateList) {
                    String sql="select sum(energy) as totalEnergy from sportData where userID='"+getUserID()+"' " +
                            "and (sportType ='CLIMB' or (sportType ='UK' and sportModel = 1) ) " +
                            "and datestr = '" + date + "'";
                    Cursor cursor=db.rawQuery(sql,null);
                    if (cursor.moveToFirst()){
                        float totalCalories = cursor.getFloat(cursor.getColumnIndex("totalEnergy"));
                        if (totalCalories > 0) {
                            SportStatisticsBean bean = new SportStatisticsBean();
                            bean.setT(DateUtil.getDate(date));
                            bean.setTotalCalories(totalCalories);
                            list.add(bean);
                        }
                    }
                    cursor.close();
                }
                close();
            }
        }
        return list;
    }

    /**
     * Per-day summed duration for UK model 4; a day summing to 0 is dropped.
     */
    public List<SportStatisticsBean> queryTotalRopeByDay() {
        List<SportStatisticsBean> list = new ArrayList<>();
        List<String> dateList = queryRope();
        if (dateList != null && dateList.size() > 0) {
            if (helper!=null){
                db=SportDaoManager.getInstance(helper).getReadableDatabase();
                for (String date : dateList) {
                    String sql = "select sum(duration) as totalDuration from sportData where userID='" + getUserID() + "' " +
                            "and (sportType ='UK' and sportModel = 4 ) " +
                            "and datestr = '" + date + "'";
                    Cursor cursor=db.rawQuery(sql,null);
                    if (cursor.moveToFirst()){
                        int totalDuration = cursor.getInt(cursor.getColumnIndex("totalDuration"));
                        if (totalDuration > 0) {
                            SportStatisticsBean bean = new SportStatisticsBean();
                            bean.setT(DateUtil.getDate(date));
                            bean.setTotalDuration(totalDuration);
                            list.add(bean);
                        }
                    }
                    cursor.close();
                }
                close();
            }
        }
        return list;
    }

    /**
     * Per-day summed duration for UK model 12.
     */
    public List<SportStatisticsBean> queryTotalBreathByDay() {
        List<SportStatisticsBean> list = new ArrayList<>();
        List<String> dateList = queryBreath();
        if (dateList != null && dateList.size() > 0) {
            if (helper!=null){
                db=SportDaoManager.getInstance(helper).getReadableDatabase();
                for (String date : dateList) {
                    String sql = "select sum(duration) as totalDuration from sportData where userID='" + getUserID() + "' " +
                            "and (sportType ='UK' and sportModel = 12 ) " +
                            "and datestr = '" + date + "'";
                    Cursor cursor=db.rawQuery(sql,null);
                    if (cursor.moveToFirst()){
                        int totalDuration = cursor.getInt(cursor.getColumnIndex("totalDuration"));
                        if (totalDuration > 0) {
                            SportStatisticsBean bean = new SportStatisticsBean();
                            bean.setT(DateUtil.getDate(date));
                            bean.setTotalDuration(totalDuration);
                            list.add(bean);
                        }
                    }
                    cursor.close();
                }
                close();
            }
        }
        return list;
    }

    /**
     * Per-day summed duration for UK model 13.
     */
    public List<SportStatisticsBean> queryTotalYogaByDay() {
        List<SportStatisticsBean> list = new ArrayList<>();
        List<String> dateList = queryYoga();
        if (dateList != null && dateList.size() > 0) {
            if (helper!=null){
                db=SportDaoManager.getInstance(helper).getReadableDatabase();
                for (String date : dateList) {
                    String sql = "select sum(duration) as totalDuration from sportData where userID='" + getUserID() + "' " +
                            "and (sportType ='UK' and sportModel = 13 ) " +
                            "and datestr = '" + date + "'";
                    Cursor cursor=db.rawQuery(sql,null);
                    if (cursor.moveToFirst()){
                        int totalDuration = cursor.getInt(cursor.getColumnIndex("totalDuration"));
                        if (totalDuration > 0) {
                            SportStatisticsBean bean = new SportStatisticsBean();
                            bean.setT(DateUtil.getDate(date));
                            bean.setTotalDuration(totalDuration);
                            list.add(bean);
                        }
                    }
                    cursor.close();
                }
                close();
            }
        }
        return list;
    }

    /**
     * Per-day summed duration for UK model 15 alone. The case 2 totals from
     * queryTotalIndoorRideByDay count these same rows as well.
     */
    public List<SportStatisticsBean> queryTotalSpinningByDay() {
        List<SportStatisticsBean> list = new ArrayList<>();
        List<String> dateList = querySpinning();
        if (dateList != null && dateList.size() > 0) {
            if (helper!=null){
                db=SportDaoManager.getInstance(helper).getReadableDatabase();
                for (String date : dateList) {
                    String sql = "select sum(duration) as totalDuration from sportData where userID='" + getUserID() + "' " +
                            "and (sportType ='UK' and sportModel = 15 ) " +
                            "and datestr = '" + date + "'";
                    Cursor cursor=db.rawQuery(sql,null);
                    if (cursor.moveToFirst()){
                        int totalDuration = cursor.getInt(cursor.getColumnIndex("totalDuration"));
                        if (totalDuration > 0) {
                            SportStatisticsBean bean = new SportStatisticsBean();
                            bean.setT(DateUtil.getDate(date));
                            bean.setTotalDuration(totalDuration);
                            list.add(bean);
                        }
                    }
                    cursor.close();
                }
                close();
            }
        }
        return list;
    }

    /**
     * Per-day summed duration for UK model 19.
     */
    public List<SportStatisticsBean> queryTotalBasketBallByDay() {
        List<SportStatisticsBean> list = new ArrayList<>();
        List<String> dateList = queryBasketBall();
        if (dateList != null && dateList.size() > 0) {
            if (helper!=null){
                db=SportDaoManager.getInstance(helper).getReadableDatabase();
                for (String date : dateList) {
                    String sql = "select sum(duration) as totalDuration from sportData where userID='" + getUserID() + "' " +
                            "and (sportType ='UK' and sportModel = 19 ) " +
                            "and datestr = '" + date + "'";
                    Cursor cursor=db.rawQuery(sql,null);
                    if (cursor.moveToFirst()){
                        int totalDuration = cursor.getInt(cursor.getColumnIndex("totalDuration"));
                        if (totalDuration > 0) {
                            SportStatisticsBean bean = new SportStatisticsBean();
                            bean.setT(DateUtil.getDate(date));
                            bean.setTotalDuration(totalDuration);
                            list.add(bean);
                        }
                    }
                    cursor.close();
                }
                close();
            }
        }
        return list;
    }

    /**
     * Per-day summed duration for UK model 20.
     */
    public List<SportStatisticsBean> queryTotalTennisByDay() {
        List<SportStatisticsBean> list = new ArrayList<>();
        List<String> dateList = queryTennis();
        if (dateList != null && dateList.size() > 0) {
            if (helper!=null){
                db=SportDaoManager.getInstance(helper).getReadableDatabase();
                for (String date : dateList) {
                    String sql = "select sum(duration) as totalDuration from sportData where userID='" + getUserID() + "' " +
                            "and (sportType ='UK' and sportModel = 20 ) " +
                            "and datestr = '" + date + "'";
                    Cursor cursor=db.rawQuery(sql,null);
                    if (cursor.moveToFirst()){
                        int totalDuration = cursor.getInt(cursor.getColumnIndex("totalDuration"));
                        if (totalDuration > 0) {
                            SportStatisticsBean bean = new SportStatisticsBean();
                            bean.setT(DateUtil.getDate(date));
                            bean.setTotalDuration(totalDuration);
                            list.add(bean);
                        }
                    }
                    cursor.close();
                }
                close();
            }
        }
        return list;
    }

    /**
     * Per-day summed duration for UK model 21.
     */
    public List<SportStatisticsBean> queryTotalBadmintonByDay() {
        List<SportStatisticsBean> list = new ArrayList<>();
        List<String> dateList = queryBadminton();
        if (dateList != null && dateList.size() > 0) {
            if (helper!=null){
                db=SportDaoManager.getInstance(helper).getReadableDatabase();
                for (String date : dateList) {
                    String sql = "select sum(duration) as totalDuration from sportData where userID='" + getUserID() + "' " +
                            "and (sportType ='UK' and sportModel = 21 ) " +
                            "and datestr = '" + date + "'";
                    Cursor cursor=db.rawQuery(sql,null);
                    if (cursor.moveToFirst()){
                        int totalDuration = cursor.getInt(cursor.getColumnIndex("totalDuration"));
                        if (totalDuration > 0) {
                            SportStatisticsBean bean = new SportStatisticsBean();
                            bean.setT(DateUtil.getDate(date));
                            bean.setTotalDuration(totalDuration);
                            list.add(bean);
                        }
                    }
                    cursor.close();
                }
                close();
            }
        }
        return list;
    }

    /**
     * Per-day summed duration for UK model 22.
     */
    public List<SportStatisticsBean> queryTotalBaseBallByDay() {
        List<SportStatisticsBean> list = new ArrayList<>();
        List<String> dateList = queryBaseBall();
        if (dateList != null && dateList.size() > 0) {
            if (helper!=null){
                db=SportDaoManager.getInstance(helper).getReadableDatabase();
                for (String date : dateList) {
                    String sql = "select sum(duration) as totalDuration from sportData where userID='" + getUserID() + "' " +
                            "and (sportType ='UK' and sportModel = 22 ) " +
                            "and datestr = '" + date + "'";
                    Cursor cursor=db.rawQuery(sql,null);
                    if (cursor.moveToFirst()){
                        int totalDuration = cursor.getInt(cursor.getColumnIndex("totalDuration"));
                        if (totalDuration > 0) {
                            SportStatisticsBean bean = new SportStatisticsBean();
                            bean.setT(DateUtil.getDate(date));
                            bean.setTotalDuration(totalDuration);
                            list.add(bean);
                        }
                    }
                    cursor.close();
                }
                close();
            }
        }
        return list;
    }

    /**
     * Per-day summed duration for UK model 23.
     */
    public List<SportStatisticsBean> queryTotalRugbyByDay() {
        List<SportStatisticsBean> list = new ArrayList<>();
        List<String> dateList = queryRugby();
        if (dateList != null && dateList.size() > 0) {
            if (helper!=null){
                db=SportDaoManager.getInstance(helper).getReadableDatabase();
                for (String date : dateList) {
                    String sql = "select sum(duration) as totalDuration from sportData where userID='" + getUserID() + "' " +
                            "and (sportType ='UK' and sportModel = 23 ) " +
                            "and datestr = '" + date + "'";
                    Cursor cursor=db.rawQuery(sql,null);
                    if (cursor.moveToFirst()){
                        int totalDuration = cursor.getInt(cursor.getColumnIndex("totalDuration"));
                        if (totalDuration > 0) {
                            SportStatisticsBean bean = new SportStatisticsBean();
                            bean.setT(DateUtil.getDate(date));
                            bean.setTotalDuration(totalDuration);
                            list.add(bean);
                        }
                    }
                    cursor.close();
                }
                close();
            }
        }
        return list;
    }

    /**
     * Builds one PlankStatisticsBean per plank date, holding each session in whole seconds, the
     * day's total and its longest session. The dates come from queryPlank, which closes the
     * database before it is reopened here.
     */
    public List<PlankStatisticsBean> queryTotalPlankByDay(){
        List<PlankStatisticsBean> list=new ArrayList<>();
        List<String> dateList=queryPlank();
        if (dateList!=null && dateList.size()>0){
            if (helper!=null){
                db=SportDaoManager.getInstance(helper).getReadableDatabase();
                for (String date : dateList) {
                    // Reads individual durations instead of summing in SQL, because each one is
                    // converted and filtered before it counts.
                    String sql="select duration from sportData where "+"userID"+"= '"+getUserID()+"' " +
                            "and (sportType = 'PLANK' or (sportType='UK' and sportModel =10)) " +
                            "and datestr = '" + date + "'";
                    Cursor cursor=db.rawQuery(sql,null);
                    // One bean is created for every date in dateList, even when all of its
                    // durations are dropped. In that case its highest duration is 0 and its
                    // durations list is empty.
                    PlankStatisticsBean bean = new PlankStatisticsBean();
                    bean.setT(DateUtil.getDate(date));
                    int hightestDuration = 0;
                    List<Integer> durationList = new ArrayList<>();
                    while (cursor.moveToNext()){
                        // Dividing by 1000 truncates: 65400 becomes 65 and 999 becomes 0. For
                        // stored durations 65400, 800 and 30000, the loop keeps 65 and 30, giving
                        // highest 65, total 95 and durations [65, 30].
                        int duration = cursor.getInt(cursor.getColumnIndex("duration"))/1000;
                        if (duration>0){
                            hightestDuration=Math.max(hightestDuration,duration);   //如果某次平板时长小于1s，此数据作废
                            // The total is built through the bean's own getter, starting from
                            // whatever value a new PlankStatisticsBean holds.
                            bean.setTotalDuration(bean.getTotalDuration()+duration);
                            durationList.add(duration);
                        }
                    }
                    cursor.close();
                    // The highest and the list are set only after the cursor is drained, so both
                    // reflect every kept session of the day.
                    bean.setHighestDuration(hightestDuration);
                    bean.setDurations(durationList);
                    list.add(bean);
                }
                // Released once after all dates, as in the other per-day totals.
                close();
            }
        }

        return list;
    }

    /**
     * Every record of the current user, newest first with ties by sportType descending, decoded
     * with the same mapping as the other full-row readers.
     */
    public List<SportInfoBean> queryAll() {
        List<SportInfoBean> list = new ArrayList<>();
        if (helper != null) {
            db = SportDaoManager.getInstance(helper).getReadableDatabase();
            Cursor cursor = db.query("sportData",
                    new String[]{"userID", "sportType",
                            "datestr", "t", "length", "duration",
                            "speed", "energy", "avgHB", "path",
                            "picture", "extension", "steps", "pauses",
                            "durAe", "durPause", "joule", "arrSteps",
                            "arrLen", "arrCal", "arrHB", "arrJo",
                            "dmKey", "uploadFlag",
                            "sportModel", "stepsPerKm", "stepsPerMi",
                            "secondsPerKm", "secondsPerMi", "altitudePerKm",
                            "altitudePerMi","city","weatherTemp",
                            "weatherType","rateArrayType","mapType",
                            "weatherCode","weatherStr",
                            "respirationRate","respirationRateMinute"},
                    "userID=?",
                    new String[]{getUserID()}, null, null, "t" + " desc , "+"sportType"+" desc");
            // sportType and energy are read into locals first and passed to the setters below;
            // every other column is read inline.
            while (cursor.moveToNext()) {
                SportInfoBean sib = new SportInfoBean();
                String sportType = cursor.getString(cursor.getColumnIndex("sportType"));   //运动类型
                float energy = cursor.getFloat(cursor.getColumnIndex("energy")); //能量

                sib.setSportType(sportType);
                sib.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
                sib.setT(cursor.getLong(cursor.getColumnIndex("t")));
                sib.setLength(cursor.getFloat(cursor.getColumnIndex("length")));
                sib.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
                sib.setSpeed(cursor.getInt(cursor.getColumnIndex("speed")));
                sib.setEnergy(energy);
                sib.setAvgHB(cursor.getInt(cursor.getColumnIndex("avgHB")));
                // The path and array decoding is identical to queryByDate's, including empty
                // arrays for blank columns.
                String path = cursor.getString(cursor.getColumnIndex("path"));
                if (path != null && !path.isEmpty()) {
                    String[] s = path.split("#");
                    double[] dd = new double[s.length];
                    for (int i = 0; i < s.length; i++) {
                        dd[i] = Double.valueOf(s[i]);
                    }
                    sib.setPath(dd);
                }
                sib.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
                sib.setExtension(cursor.getString(cursor.getColumnIndex("extension")));
                sib.setSteps(cursor.getInt(cursor.getColumnIndex("steps")));
                sib.setPauses(cursor.getInt(cursor.getColumnIndex("pauses")));
                sib.setDurAe(cursor.getInt(cursor.getColumnIndex("durAe")));
                sib.setDurPause(cursor.getInt(cursor.getColumnIndex("durPause")));
                sib.setJoule(cursor.getInt(cursor.getColumnIndex("joule")));
                String arr = cursor.getString(cursor.getColumnIndex("arrSteps"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setArrSteps(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setArrSteps(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("arrLen"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setArrLen(SportMathConvetUtil.stringToFloatArray(arr.split(",")));
                } else {
                    sib.setArrLen(new float[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("arrCal"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setArrCal(SportMathConvetUtil.stringToFloatArray(arr.split(",")));
                } else {
                    sib.setArrCal(new float[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("arrHB"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setArrHB(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setArrHB(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("arrJo"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setArrJo(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setArrJo(new int[0]);
                }
                sib.setDmKey(cursor.getString(cursor.getColumnIndex("dmKey")));
                sib.setUploadFlag(cursor.getInt(cursor.getColumnIndex("uploadFlag")));
                sib.setSportModel(cursor.getInt(cursor.getColumnIndex("sportModel")));
                arr = cursor.getString(cursor.getColumnIndex("stepsPerKm"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setStepsPerKm(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setStepsPerKm(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("secondsPerKm"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setSecondsPerKm(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setSecondsPerKm(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("stepsPerMi"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setStepsPerMi(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setStepsPerMi(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("secondsPerMi"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setSecondsPerMi(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setSecondsPerMi(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("altitudePerKm"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setAltitudePerKm(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setAltitudePerKm(new int[0]);
                }
                arr = cursor.getString(cursor.getColumnIndex("altitudePerMi"));
                if (arr != null && !arr.isEmpty()) {
                    sib.setAltitudePerMi(SportMathConvetUtil.stringToIntArray(arr.split(",")));
                } else {
                    sib.setAltitudePerMi(new int[0]);
                }
                // 天气城市
                sib.setCity(cursor.getString(cursor.getColumnIndex("city")));
                sib.setWeatherTemp(cursor.getInt(cursor.getColumnIndex("weatherTemp")));
                sib.setWeatherType(cursor.getInt(cursor.getColumnIndex("weatherType")));
                sib.setWeatherCode(cursor.getString(cursor.getColumnIndex("weatherCode")));
                sib.setWeatherStr(cursor.getString(cursor.getColumnIndex("weatherStr")));
                sib.setRateArrayType(cursor.getInt(cursor.getColumnIndex("rateArrayType")));
                sib.setMapType(cursor.getInt(cursor.getColumnIndex("mapType")));
                sib.setRespirationRate(cursor.getInt(cursor.getColumnIndex("respirationRate")));
                sib.setRespirationRateMinute(cursor.getInt(cursor.getColumnIndex("respirationRateMinute")));
                // Rows are appended in the cursor's newest-first order.
                list.add(sib);
            }
            cursor.close();
            close();
        }
        return list;
    }


    /**
     * Looks up the current user's record with the same t, then inserts when none exists and
     * overwrites it otherwise. The lookup and the write each open and close the database on their
     * own, so one call makes two trips through SportDaoManager.
     */
    public void insertOrUpdate(SportInfoBean sib) {
        // Only the t and the current user decide whether the record exists; the other fields of
        // sib play no part in the match.
        SportInfoBean info = queryByT(sib.getT());
        if (info == null) {
            save(sib);
        } else {
            update(sib);
        }
    }


    /**
     * Releases the database through SportDaoManager.closeDatabase for the same helper. Every
     * operation calls it after closing its cursors.
     */
    private void close() {
        if (helper!=null) {
            SportDaoManager.getInstance(helper).closeDatabase();
        }
    }

    /**
     * Asks UserManager on every call, so a user switch between calls is seen by the next query.
     * Every WHERE clause, and the userID column on insert, use this value.
     */
    private String getUserID() {
        return UserManager.getInstance(context).getUserID();
    }
}
