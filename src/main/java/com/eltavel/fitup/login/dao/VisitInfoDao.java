/*
 * Keeps a visitor profile in the visit table of visit.db and reads it back as a UserInfo. Handles
 * come from VisitInfoDaoManager for the current helper, and each public method finishes with
 * close, which rebuilds the helper before asking the manager to close the database. query returns
 * the row's _id through setId, and update uses that id to find the row, so a profile is read back
 * before its changes are saved. SubUserInfo profiles go to SubUserInfoDao instead of this table.
 * No phone, time zone, language, country, city, likes or step rank is stored here, so query never
 * sets those fields.
 */
package com.eltavel.fitup.login.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.login.db.VisitInfoHelper;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SportMathConvetUtil;

public class VisitInfoDao {

    /**
     * Reassigned by close after each operation, hence not final.
     */
    private VisitInfoHelper helper;
    private SQLiteDatabase db;
    private final Context context;
    /**
     * Created the first time update receives a SubUserInfo and reused afterwards.
     */
    private SubUserInfoDao uDao;

    public VisitInfoDao(Context context) {
        this.context = context.getApplicationContext();
        initHelper();
    }


    /**
     * Appends a row without putting any _id and without clearing earlier rows, while query reads
     * only the first row.
     */
    public void insert(UserInfo userInfo) {
        db = VisitInfoDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("profilePhoto", userInfo.getProfilePhoto());
        values.put("name", userInfo.getName());
        // The column names gendor and skin differ from the UserInfo getters; query and update use
        // the same spellings, so all three must change together.
        values.put("gendor", userInfo.getGender());
        values.put("birthday", userInfo.getBirthday());
        values.put("weight", userInfo.getWeight());
        values.put("height", userInfo.getHeight());
        values.put("targetStep", userInfo.getTargetStep());
        values.put("targetSleep", userInfo.getTargetSleep());
        values.put("targetKcal", userInfo.getTargetKcal());
        values.put("targetSleepPeriod", userInfo.getTargetSleepPeriod());
        values.put("weakUpHour", userInfo.getWakeUpHour());
        values.put("weakUpMinute", userInfo.getWakeUpMinute());
        values.put("maxRate", userInfo.getMaxRate());
        values.put("targetWeight", userInfo.getTargetWeight());
        values.put("skin", userInfo.getSkinColor());
        values.put("workType", userInfo.getWorkType());
        // Stored as the string that query splits on commas back into an int array.
        values.put("jobType", SportMathConvetUtil.arrayToString(userInfo.getJobType()));
        values.put("jobStr", userInfo.getJobStr());
        values.put("devName", userInfo.getDeviceName());
        values.put("devMac", userInfo.getDeviceMac());
        values.put("lastSyncT", userInfo.getLastSyncDeviceTime());
        values.put("deviceIsPair", userInfo.getDeviceIsPair());
        db.insert("visit", null, values);
        close();
    }


    /**
     * Returns null when the table is empty; otherwise only the first row the cursor yields, with
     * no ordering requested, is read.
     */
    public UserInfo query() {
        db = VisitInfoDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("visit", new String[]
                        {"_id", "profilePhoto", "name", "skin", "gendor", "birthday",
                                "height", "weight", "targetStep", "targetSleep", "targetKcal",
                                "targetSleepPeriod", "weakUpHour", "weakUpMinute", "maxRate", "targetWeight",
                                "workType", "jobType", "jobStr", "devName", "devMac", "lastSyncT", "deviceIsPair"}, null,
                null, null, null, null);
        UserInfo userinfo = null;

        if (cursor.moveToFirst()) {
            userinfo = new UserInfo();
            // The row id is kept on the result so that update can target this row with _id=?.
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String photo = cursor.getString(cursor.getColumnIndex("profilePhoto"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String gender = cursor.getString(cursor.getColumnIndex("gendor"));
            String birthday = cursor.getString(cursor.getColumnIndex("birthday"));
            float height = cursor.getFloat(cursor.getColumnIndex("height"));
            float weight = cursor.getFloat(cursor.getColumnIndex("weight"));
            int step = cursor.getInt(cursor.getColumnIndex("targetStep"));
            int sleep = cursor.getInt(cursor.getColumnIndex("targetSleep"));
            int kcal = cursor.getInt(cursor.getColumnIndex("targetKcal"));
            int sleepperiod = cursor.getInt(cursor.getColumnIndex("targetSleepPeriod"));
            int weakUp = cursor.getInt(cursor.getColumnIndex("weakUpHour"));
            int weakUpMinute = cursor.getInt(cursor.getColumnIndex("weakUpMinute"));
            int maxRate = cursor.getInt(cursor.getColumnIndex("maxRate"));
            float targetWeight = cursor.getFloat(cursor.getColumnIndex("targetWeight"));
            String skin = cursor.getString(cursor.getColumnIndex("skin"));
            int worktype = cursor.getInt(cursor.getColumnIndex("workType"));
            String jobType = cursor.getString(cursor.getColumnIndex("jobType"));
            String jobStr = cursor.getString(cursor.getColumnIndex("jobStr"));
            String devName = cursor.getString(cursor.getColumnIndex("devName"));
            String devMac = cursor.getString(cursor.getColumnIndex("devMac"));
            long lastSyncT = cursor.getLong(cursor.getColumnIndex("lastSyncT"));
            int deviceIsPair = cursor.getInt(cursor.getColumnIndex("deviceIsPair"));

            userinfo.setId(id);
            userinfo.setProfilePhoto(photo);
            userinfo.setName(name);
            userinfo.setGender(gender);
            userinfo.setBirthday(birthday);
            userinfo.setWeight(weight);
            userinfo.setHeight(height);
            userinfo.setTargetStep(step);
            userinfo.setTargetSleep(sleep);
            userinfo.setTargetKcal(kcal);
            userinfo.setTargetSleepPeriod(sleepperiod);
            userinfo.setWakeUpHour(weakUp);
            userinfo.setWakeUpMinute(weakUpMinute);
            userinfo.setMaxRate(maxRate);
            userinfo.setTargetWeight(targetWeight);
            userinfo.setSkinColor(skin);
            userinfo.setWorkType(worktype);
            // For example a stored "2,5" becomes {"2","5"} before stringToIntArray converts it;
            // NULL or empty gives an empty array rather than null.
            if(jobType != null && !jobType.isEmpty()) {
                String[] str = jobType.split(",");
                int[] int_array = SportMathConvetUtil.stringToIntArray(str);
                userinfo.setJobType(int_array);
            }
            else  userinfo.setJobType(new int[0]);
            userinfo.setJobStr(jobStr);
            userinfo.setDeviceName(devName);
            userinfo.setDeviceMac(devMac);
            userinfo.setLastSyncDeviceTime(lastSyncT);
            userinfo.setDeviceIsPair(deviceIsPair);
        }
        cursor.close();
        close();
        return userinfo;
    }

    public void update(UserInfo userInfo) {
        // A SubUserInfo goes only to SubUserInfoDao, and the visit table is not changed for it.
        if (userInfo instanceof SubUserInfo) {
            Logger.i(context, "VisitInfoDao", "sub update");
            if (uDao == null) uDao = new SubUserInfoDao(context);
            uDao.update((SubUserInfo) userInfo);

        } else {
            Logger.i(context, "VisitInfoDao", "visit info update" + userInfo.getId());
            db = VisitInfoDaoManager.getInstance(helper).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("profilePhoto", userInfo.getProfilePhoto());
            values.put("name", userInfo.getName());
            values.put("gendor", userInfo.getGender());
            values.put("birthday", userInfo.getBirthday());
            values.put("weight", userInfo.getWeight());
            values.put("height", userInfo.getHeight());
            values.put("targetStep", userInfo.getTargetStep());
            values.put("targetSleep", userInfo.getTargetSleep());
            values.put("targetKcal", userInfo.getTargetKcal());
            values.put("targetSleepPeriod", userInfo.getTargetSleepPeriod());
            values.put("weakUpHour", userInfo.getWakeUpHour());
            values.put("weakUpMinute", userInfo.getWakeUpMinute());
            values.put("maxRate", userInfo.getMaxRate());
            values.put("targetWeight", userInfo.getTargetWeight());
            values.put("skin", userInfo.getSkinColor());
            values.put("workType", userInfo.getWorkType());
            values.put("jobType", SportMathConvetUtil.arrayToString(userInfo.getJobType()));
            values.put("jobStr", userInfo.getJobStr());
            values.put("devName", userInfo.getDeviceName());
            values.put("devMac", userInfo.getDeviceMac());
            values.put("lastSyncT", userInfo.getLastSyncDeviceTime());
            values.put("deviceIsPair", userInfo.getDeviceIsPair());
            // The row is matched by the id read in query; for example a getId() of 3 binds the
            // argument "3", and an id matching no row leaves the table unchanged without adding a
            // row.
            String whereClause = "_id=?";
            String[] whereArgs = new String[]
                    {
                            userInfo.getId() + "",
                    };

            db.update("visit", values, whereClause, whereArgs);
            close();
        }
    }

    /**
     * Removes every visitor row.
     */
    public void delete() {
        db = VisitInfoDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("visit", null, null);
        close();
    }

    /**
     * The file name and version given here decide which database every method in this class reads
     * and writes.
     */
    private void initHelper() {
        helper = new VisitInfoHelper(context, "visit.db", null, 7);
    }

    /**
     * Rebuilding the helper first means the manager is looked up with a new instance, which the
     * field then keeps for the next call.
     */
    private void close() {
        initHelper();
        VisitInfoDaoManager.getInstance(helper).closeDatabase();
    }
}
