/*
 * Persists the logged-in account's session ID, user ID and full profile in the userInfoResult
 * table and rebuilds a UserInfoResultBean from the first stored row. Every database handle comes
 * from UserInfoResultDaoManager for the current helper, and every public method ends with close,
 * which builds a fresh helper and asks the manager to close its database. Profiles of type
 * SubUserInfo are not written here; update hands them to SubUserInfoDao. Phone numbers follow a
 * length rule shared by reads and writes: values of at most 11 characters are encrypted with
 * DesUtil.encrypt before storage, and stored values longer than 11 are decrypted on read.
 */
package com.eltavel.fitup.login.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.eltavel.fitup.login.db.UserInfoResultHelper;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.utils.DesUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SportMathConvetUtil;

public class UserInfoResultDao {

    /**
     * Not final because close replaces it with a new instance after each operation, and the next
     * call passes that new helper to the manager.
     */
    private UserInfoResultHelper helper;
    private SQLiteDatabase db;
    private final Context context;
    /**
     * Created on first use by update for SubUserInfo profiles and reused afterwards.
     */
    private SubUserInfoDao uDao;

    public UserInfoResultDao(Context context) {
        this.context = context.getApplicationContext();
        // The helper must exist before any method runs, since each one passes it to
        // UserInfoResultDaoManager.getInstance.
        initHelper();
    }

    /**
     * Returns null when the table has no rows; otherwise only the first row the cursor returns,
     * with no ordering requested, becomes the bean.
     */
    public UserInfoResultBean query() {
        db = UserInfoResultDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("userInfoResult", new String[]
                {
                        "_id", "sessionID", "userID", "name",
                        "skinColor", "gender", "birthday", "height",
                        "weight", "targetStep", "targetSleep"
                        , "targetKcal", "targetSleepPeriod", "weakUpHour",
                        "weakUpMinute", "maxRate", "timeZone", "langCode",
                        "targetWeight", "profilePhoto", "recCountry", "recCity",
                        "likes", "phone", "workType", "jobType", "jobStr", "stepRank",
                        "devName", "devMac", "lastSyncT", "deviceIsPair"
                }, null, null, null, null, null);
        UserInfoResultBean bean = null;
        if (cursor.moveToFirst()) {
            bean = new UserInfoResultBean();
            bean.setSessionID(cursor.getString(cursor.getColumnIndex("sessionID")));
            bean.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String skinColor = cursor.getString(cursor.getColumnIndex("skinColor"));
            String gender = cursor.getString(cursor.getColumnIndex("gender"));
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
            int timezone = cursor.getInt(cursor.getColumnIndex("timeZone"));
            String langCode = cursor.getString(cursor.getColumnIndex("langCode"));
            float targetWeight = cursor.getFloat(cursor.getColumnIndex("targetWeight"));
            String profilephoto = cursor.getString(cursor.getColumnIndex("profilePhoto"));
            String country = cursor.getString(cursor.getColumnIndex("recCountry"));
            String city = cursor.getString(cursor.getColumnIndex("recCity"));
            int likes = cursor.getInt(cursor.getColumnIndex("likes"));
            String phone = cursor.getString(cursor.getColumnIndex("phone"));
            Logger.d(context, "phoneNumber", "phone query0=" + phone);
            // Values longer than a plain phone number are stored encrypted
            if (!TextUtils.isEmpty(phone) && phone.length() > 11) {
                // Example: an 11-character value is returned as stored without a decryption
                // attempt, while a 24-character value is passed to DesUtil.decrypt with the same
                // key string that insert and update use.
                String phoneStr = phone;
                // If decryption throws, phoneStr still holds the stored value, so the caller gets
                // that text instead of an exception.
                try {
                    phoneStr = DesUtil.decrypt(phone, "phone");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.d(context, "phoneNumber", "phone query=" + phoneStr);
                phone = phoneStr;
            }
            int worktype = cursor.getInt(cursor.getColumnIndex("workType"));
            String jobType = cursor.getString(cursor.getColumnIndex("jobType"));
            String jobStr = cursor.getString(cursor.getColumnIndex("jobStr"));
            int stepRank = cursor.getInt(cursor.getColumnIndex("stepRank"));
            String devName = cursor.getString(cursor.getColumnIndex("devName"));
            String devMac = cursor.getString(cursor.getColumnIndex("devMac"));
            long lastSyncT = cursor.getLong(cursor.getColumnIndex("lastSyncT"));
            int deviceIsPair = cursor.getInt(cursor.getColumnIndex("deviceIsPair"));
            UserInfo userinfo = new UserInfo();
            userinfo.setName(name);
            userinfo.setSkinColor(skinColor);
            userinfo.setGender(gender);
            userinfo.setBirthday(birthday);
            userinfo.setHeight(height);
            userinfo.setWeight(weight);
            userinfo.setTargetStep(step);
            userinfo.setTargetSleep(sleep);
            userinfo.setTargetKcal(kcal);
            userinfo.setTargetSleepPeriod(sleepperiod);
            userinfo.setWakeUpHour(weakUp);
            userinfo.setWakeUpMinute(weakUpMinute);
            userinfo.setMaxRate(maxRate);
            userinfo.setTimeZone(timezone);
            userinfo.setLangCode(langCode);
            userinfo.setTargetWeight(targetWeight);
            userinfo.setProfilePhoto(profilephoto);
            userinfo.setRecCountry(country);
            userinfo.setRecCity(city);
            userinfo.setLikes(likes);
            userinfo.setPhone(phone);
            userinfo.setWorkType(worktype);
            // jobType is stored as a comma-separated string; for example "2,5" splits into
            // {"2","5"} before stringToIntArray converts it, and a NULL or empty column yields an
            // empty array, so this method never sets a null job type.
            if(jobType != null && !jobType.isEmpty()) {
                String[] str = jobType.split(",");
                int[] int_array = SportMathConvetUtil.stringToIntArray(str);
                userinfo.setJobType(int_array);
            }
            else  userinfo.setJobType(new int[0]);
            userinfo.setJobStr(jobStr);
            userinfo.setStepRank(stepRank);
            userinfo.setDeviceName(devName);
            userinfo.setDeviceMac(devMac);
            userinfo.setLastSyncDeviceTime(lastSyncT);
            userinfo.setDeviceIsPair(deviceIsPair);
            bean.setUserinfo(userinfo);
        }
        cursor.close();
        // close is called whether or not a row was found, as in every other method here.
        close();
        return bean;
    }

    /**
     * Adds a new row without removing earlier ones; because query reads only the first row,
     * replacing the stored account needs delete before insert.
     */
    public void insert(UserInfoResultBean resultBean) {
        db = UserInfoResultDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues values = new ContentValues();
        // sessionID and userID are written even when the bean has no UserInfo, leaving every
        // profile column at its column default.
        values.put("sessionID", resultBean.getSessionID());
        values.put("userID", resultBean.getUserID());
        UserInfo userinfo = resultBean.getUserinfo();
        if (userinfo != null) {
            values.put("name", userinfo.getName());
            values.put("skinColor", userinfo.getSkinColor());
            values.put("gender", userinfo.getGender());
            values.put("birthday", userinfo.getBirthday());
            values.put("weight", userinfo.getWeight());
            values.put("height", userinfo.getHeight());
            values.put("targetStep", userinfo.getTargetStep());
            values.put("targetSleep", userinfo.getTargetSleep());
            values.put("targetKcal", userinfo.getTargetKcal());
            values.put("targetSleepPeriod", userinfo.getTargetSleepPeriod());
            values.put("weakUpHour", userinfo.getWakeUpHour());
            values.put("weakUpMinute", userinfo.getWakeUpMinute());
            values.put("maxRate", userinfo.getMaxRate());
            values.put("timeZone", userinfo.getTimeZone());
            values.put("langCode", userinfo.getLangCode());
            values.put("targetWeight", userinfo.getTargetWeight());
            values.put("profilePhoto", userinfo.getProfilePhoto());
            values.put("recCountry", userinfo.getRecCountry());
            values.put("recCity", userinfo.getRecCity());
            values.put("likes", userinfo.getLikes());
            // Must mirror the length test in query: only a non-empty value of at most 11
            // characters is encrypted, so a longer value, which query treats as encrypted, is
            // written unchanged instead of being encrypted a second time.
            if (!TextUtils.isEmpty(userinfo.getPhone()) && userinfo.getPhone().length() <= 11) {
                try {
                    // If encryption throws, no phone value is put, so the new row's phone column
                    // takes its default.
                    values.put("phone", DesUtil.encrypt(userinfo.getPhone(), "phone"));
                    Logger.d(context, "phoneNumber", "phone insert=" + DesUtil.encrypt(userinfo.getPhone(), "phone"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Null and empty phones also take this branch and are stored as they are.
                values.put("phone", userinfo.getPhone());
            }
            values.put("workType", userinfo.getWorkType());
            // The int array is flattened into the string that query later splits on commas, so the
            // two conversions have to agree on that separator.
            String arraystr = SportMathConvetUtil.arrayToString(userinfo.getJobType());
            values.put("jobType", arraystr);
            values.put("jobStr", userinfo.getJobStr());
            values.put("stepRank", userinfo.getStepRank());
            values.put("devName", userinfo.getDeviceName());
            values.put("devMac", userinfo.getDeviceMac());
            values.put("lastSyncT", userinfo.getLastSyncDeviceTime());
            values.put("deviceIsPair", userinfo.getDeviceIsPair());
        }
        db.insert("userInfoResult", null, values);
        close();
    }

    /**
     * Removes every row, the session and user IDs included.
     */
    public void delete() {
        db = UserInfoResultDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("userInfoResult", null, null);
        close();
    }

    /**
     * Does nothing when the bean carries no UserInfo.
     */
    public void update(UserInfoResultBean resultBean) {
        UserInfo userinfo = resultBean.getUserinfo();
        if (userinfo != null) {
            // A SubUserInfo is written through SubUserInfoDao only; this table, sessionID
            // included, is left untouched for it.
            if (userinfo instanceof SubUserInfo) {
                if (uDao == null) uDao = new SubUserInfoDao(context);
                uDao.update((SubUserInfo) userinfo);
            } else {
                db = UserInfoResultDaoManager.getInstance(helper).getWritableDatabase();
                ContentValues values = new ContentValues();
                // sessionID is refreshed along with the profile, while userID is not put because
                // it is the key of the where clause.
                values.put("sessionID", resultBean.getSessionID());
                values.put("name", userinfo.getName());
                values.put("skinColor", userinfo.getSkinColor());
                values.put("gender", userinfo.getGender());
                values.put("birthday", userinfo.getBirthday());
                values.put("weight", userinfo.getWeight());
                values.put("height", userinfo.getHeight());
                values.put("targetStep", userinfo.getTargetStep());
                values.put("targetSleep", userinfo.getTargetSleep());
                values.put("targetKcal", userinfo.getTargetKcal());
                values.put("targetSleepPeriod", userinfo.getTargetSleepPeriod());
                values.put("weakUpHour", userinfo.getWakeUpHour());
                values.put("weakUpMinute", userinfo.getWakeUpMinute());
                values.put("maxRate", userinfo.getMaxRate());
                values.put("timeZone", userinfo.getTimeZone());
                values.put("langCode", userinfo.getLangCode());
                values.put("targetWeight", userinfo.getTargetWeight());
                values.put("profilePhoto", userinfo.getProfilePhoto());
                values.put("recCountry", userinfo.getRecCountry());
                values.put("recCity", userinfo.getRecCity());
                values.put("likes", userinfo.getLikes());
                // Same 11-character rule as insert and query; on an encryption failure no phone is
                // put, so the row keeps its old phone value.
                if (!TextUtils.isEmpty(userinfo.getPhone()) && userinfo.getPhone().length() <= 11) {
                    try {
                        values.put("phone", DesUtil.encrypt(userinfo.getPhone(), "phone"));
                        Logger.d(context, "phoneNumber", "phone update=" + DesUtil.encrypt(userinfo.getPhone(), "phone"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    values.put("phone", userinfo.getPhone());
                }
                values.put("workType", userinfo.getWorkType());
                String arraystr = SportMathConvetUtil.arrayToString(userinfo.getJobType());
                values.put("jobType", arraystr);
                values.put("jobStr", userinfo.getJobStr());
                values.put("stepRank", userinfo.getStepRank());
                values.put("devName", userinfo.getDeviceName());
                values.put("devMac", userinfo.getDeviceMac());
                values.put("lastSyncT", userinfo.getLastSyncDeviceTime());
                values.put("deviceIsPair", userinfo.getDeviceIsPair());
                // Only rows whose userID equals the bean's are changed; if none match, nothing is
                // written and no row is added, so the account must have been inserted first.
                String whereClause = "userID=?";
                String[] whereArgs = new String[]
                        {
                                resultBean.getUserID(),
                        };
                db.update("userInfoResult", values, whereClause, whereArgs);
                close();
            }
        }
    }

    /**
     * The file name and version given here decide which database every method in this class reads
     * and writes.
     */
    private void initHelper() {
        helper = new UserInfoResultHelper(context, "userInfoResult.db", null, 8);
    }

    /**
     * A new helper is built before closing, so the manager is looked up with that helper, and the
     * field keeps it for the next call.
     */
    private void close() {
        initHelper();
        UserInfoResultDaoManager.getInstance(helper).closeDatabase();
    }
}
