/*
 * Stores sub user profiles in the subUserInfoResult table and maps rows to SubUserInfo objects and
 * back. Each public method gets a database from SubUserInfoDaoManager for the current helper, runs
 * one query, insert, update or delete, and then calls close(). No setup is needed beyond
 * construction. Two columns are transformed on the way: phone passes through DesUtil depending on
 * its length, and jobType is stored as a comma-separated string of ints. insert and update write
 * the same profile columns, but update lists them inline instead of calling setValue.
 */
package com.eltavel.fitup.login.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.eltavel.fitup.login.db.SubUserInfoHelper;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.utils.DesUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 子用户
 * */
public class SubUserInfoDao {

    /**
     * Application context, so the DAO keeps no reference to the Activity or Service that created
     * it.
     */
    private final Context context;
    /**
     * Replaced by close(), so a different helper instance is handed to SubUserInfoDaoManager after
     * every operation.
     */
    private SubUserInfoHelper helper;
    private SQLiteDatabase db;

    public SubUserInfoDao(Context context){
        this.context = context.getApplicationContext();
        initHelper();
    }

    /**
     * Returns every sub user stored under the given main user ID, in the order the database
     * returns them; when there are no rows the result is an empty list, never null.
     */
    public List<SubUserInfo> query(String userID){
        db = SubUserInfoDaoManager.getInstance(helper).getReadableDatabase();
        // Every name read through getColumnIndex below must appear in this projection. "_id" is
        // selected but never copied into the bean. Names such as weakUpHour are the stored column
        // names and must match insert and update.
        Cursor cursor = db.query("subUserInfoResult", new String[]{
                                "_id", "sessionID","userID","subUserID","subUserSessionID","name","skinColor",
                                "gender","birthday","height","weight","targetStep","targetSleep",
                                "targetKcal","targetSleepPeriod","weakUpHour","weakUpMinute","maxRate","timeZone",
                                "langCode","targetWeight","profilePhoto","recCountry","recCity","likes",
                                "phone","workType","jobType","jobStr","stepRank","devName","devMac","lastSyncT","deviceIsPair"},
                        "userID=?", new String[]{userID}, null, null, null);
        List<SubUserInfo> list = new ArrayList<>();
        while (cursor.moveToNext()){
            SubUserInfo resultBean = new SubUserInfo();
            resultBean.setSessionID(cursor.getString(cursor.getColumnIndex("sessionID")));
            resultBean.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
            resultBean.setSubUserID(cursor.getString(cursor.getColumnIndex("subUserID")));
            resultBean.setSubSessionID(cursor.getString(cursor.getColumnIndex("subUserSessionID")));
            resultBean.setName(cursor.getString(cursor.getColumnIndex("name")));
            resultBean.setSkinColor(cursor.getString(cursor.getColumnIndex("skinColor")));
            resultBean.setGender(cursor.getString(cursor.getColumnIndex("gender")));
            resultBean.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
            resultBean.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
            resultBean.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
            resultBean.setTargetStep(cursor.getInt(cursor.getColumnIndex("targetStep")));
            resultBean.setTargetSleep(cursor.getInt(cursor.getColumnIndex("targetSleep")));
            resultBean.setTargetKcal(cursor.getInt(cursor.getColumnIndex("targetKcal")));
            resultBean.setTargetSleepPeriod(cursor.getInt(cursor.getColumnIndex("targetSleepPeriod")));
            resultBean.setWakeUpHour(cursor.getInt(cursor.getColumnIndex("weakUpHour")));
            resultBean.setWakeUpMinute(cursor.getInt(cursor.getColumnIndex("weakUpMinute")));
            resultBean.setMaxRate(cursor.getInt(cursor.getColumnIndex("maxRate")));
            resultBean.setTimeZone(cursor.getInt(cursor.getColumnIndex("timeZone")));
            resultBean.setLangCode(cursor.getString(cursor.getColumnIndex("langCode")));
            resultBean.setTargetWeight(cursor.getFloat(cursor.getColumnIndex("targetWeight")));
            resultBean.setProfilePhoto(cursor.getString(cursor.getColumnIndex("profilePhoto")));
            resultBean.setRecCountry(cursor.getString(cursor.getColumnIndex("recCountry")));
            resultBean.setRecCity(cursor.getString(cursor.getColumnIndex("recCity")));
            resultBean.setLikes(cursor.getInt(cursor.getColumnIndex("likes")));
            String phone = cursor.getString(cursor.getColumnIndex("phone"));
            // Stored phones longer than 11 characters are treated as DesUtil output and decrypted.
            // Values of 11 or fewer characters, or empty values, are returned as stored. For
            // example, a stored 11-digit number comes back unchanged. If decryption throws, the
            // stored text is kept.
            if(!TextUtils.isEmpty(phone) && phone.length() > 11){
                String decrypt = phone;
                try {
                    decrypt = DesUtil.decrypt(phone,"phone");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                resultBean.setPhone(decrypt);
            }else {
                resultBean.setPhone(phone);
            }
            resultBean.setWorkType(cursor.getInt(cursor.getColumnIndex("workType")));
            String jobType = cursor.getString(cursor.getColumnIndex("jobType"));
            // A null or empty column becomes an empty array rather than null, so callers can
            // iterate it directly. Otherwise "1,3" is split into "1" and "3" and converted by
            // SportMathConvetUtil.
            if(jobType == null || jobType.isEmpty()){
                resultBean.setJobType(new int[0]);
            }else {
                resultBean.setJobType(SportMathConvetUtil.stringToIntArray(jobType.split(",")));
            }
            resultBean.setJobStr(cursor.getString(cursor.getColumnIndex("jobStr")));
            resultBean.setStepRank(cursor.getInt(cursor.getColumnIndex("stepRank")));
            resultBean.setDeviceName(cursor.getString(cursor.getColumnIndex("devName")));
            resultBean.setDeviceMac(cursor.getString(cursor.getColumnIndex("devMac")));
            resultBean.setLastSyncDeviceTime(cursor.getLong(cursor.getColumnIndex("lastSyncT")));
            resultBean.setDeviceIsPair(cursor.getInt(cursor.getColumnIndex("deviceIsPair")));
            list.add(resultBean);
        }
        // The cursor is closed before close(), so it is not left open on the database that close()
        // hands back to the manager.
        cursor.close();
        close();
        return list;
    }

    /**
     * Adds one row: the four ID columns are set here, and all profile columns come from setValue.
     */
    public void insert(SubUserInfo resultBean){
        db = SubUserInfoDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("sessionID",resultBean.getSessionID());
        cv.put("userID",resultBean.getUserID());
        cv.put("subUserSessionID",resultBean.getSubSessionID());
        cv.put("subUserID",resultBean.getSubUserID());
        setValue(resultBean,cv);
        db.insert("subUserInfoResult",null,cv);
        close();
    }

    /**
     * Copies every profile column except the four ID columns into cv. update repeats this list
     * inline, so a new column must be added in both places.
     */
    private void setValue(SubUserInfo resultBean, ContentValues cv){
        cv.put("name",resultBean.getName());
        cv.put("skinColor",resultBean.getSkinColor());
        cv.put("gender",resultBean.getGender());
        cv.put("birthday",resultBean.getBirthday());
        cv.put("weight",resultBean.getWeight());
        cv.put("height",resultBean.getHeight());
        cv.put("targetStep",resultBean.getTargetStep());
        cv.put("targetSleep",resultBean.getTargetSleep());
        cv.put("targetKcal",resultBean.getTargetKcal());
        cv.put("targetSleepPeriod",resultBean.getTargetSleepPeriod());
        cv.put("weakUpHour",resultBean.getWakeUpHour());
        cv.put("weakUpMinute",resultBean.getWakeUpMinute());
        cv.put("maxRate",resultBean.getMaxRate());
        cv.put("timeZone",resultBean.getTimeZone());
        cv.put("langCode",resultBean.getLangCode());
        cv.put("targetWeight",Float.valueOf(resultBean.getTargetWeight()));
        cv.put("profilePhoto",resultBean.getProfilePhoto());
        cv.put("recCountry",resultBean.getRecCountry());
        cv.put("recCity",resultBean.getRecCity());
        cv.put("likes",resultBean.getLikes());
        // Mirrors the read in query: a non-empty phone of at most 11 characters is encrypted
        // before storing. Longer or empty values are stored as given, so a value already longer
        // than 11 is not encrypted again.
        if(!TextUtils.isEmpty(resultBean.getPhone())&& resultBean.getPhone().length() <= 11){
            try {
                cv.put("phone",DesUtil.encrypt(resultBean.getPhone(),"phone"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            cv.put("phone",resultBean.getPhone());
        }
        cv.put("workType",resultBean.getWorkType());
        // Counterpart of the split in query, which parses this column back by commas.
        cv.put("jobType", SportMathConvetUtil.arrayToString(resultBean.getJobType()));
        cv.put("jobStr",resultBean.getJobStr());
        cv.put("stepRank",resultBean.getStepRank());
        cv.put("devName",resultBean.getDeviceName());
        cv.put("devMac",resultBean.getDeviceMac());
        cv.put("lastSyncT",resultBean.getLastSyncDeviceTime());
        cv.put("deviceIsPair",resultBean.getDeviceIsPair());
    }

    /**
     * Removes the row of one sub user; an unknown ID deletes nothing.
     */
    public void delete(String subUserID){
        db = SubUserInfoDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("subUserInfoResult","subUserID=?",new String[]{subUserID});
        close();
    }

    /**
     * Removes every sub user row that belongs to one main user ID.
     */
    public void delete2(String userID){
        db = SubUserInfoDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("subUserInfoResult","userID=?",new String[]{userID});
        close();
    }

    /**
     * Rewrites all columns of the row matched by the bean's sub user ID. subUserID itself is never
     * changed, and an ID with no matching row updates nothing.
     */
    public void update(SubUserInfo resultBean){
        db = SubUserInfoDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("sessionID",resultBean.getSessionID());
        cv.put("userID",resultBean.getUserID());
        cv.put("subUserSessionID",resultBean.getSubSessionID());
        cv.put("name",resultBean.getName());
        cv.put("skinColor",resultBean.getSkinColor());
        cv.put("gender",resultBean.getGender());
        cv.put("birthday",resultBean.getBirthday());
        cv.put("weight",resultBean.getWeight());
        cv.put("height",resultBean.getHeight());
        cv.put("targetStep",resultBean.getTargetStep());
        cv.put("targetSleep",resultBean.getTargetSleep());
        cv.put("targetKcal",resultBean.getTargetKcal());
        cv.put("targetSleepPeriod",resultBean.getTargetSleepPeriod());
        cv.put("weakUpHour",resultBean.getWakeUpHour());
        cv.put("weakUpMinute",resultBean.getWakeUpMinute());
        cv.put("maxRate",resultBean.getMaxRate());
        cv.put("timeZone",resultBean.getTimeZone());
        cv.put("langCode",resultBean.getLangCode());
        cv.put("targetWeight",Float.valueOf(resultBean.getTargetWeight()));
        cv.put("profilePhoto",resultBean.getProfilePhoto());
        cv.put("recCountry",resultBean.getRecCountry());
        cv.put("recCity",resultBean.getRecCity());
        cv.put("likes",resultBean.getLikes());
        if(!TextUtils.isEmpty(resultBean.getPhone()) && resultBean.getPhone().length() <= 11){
            try {
                cv.put("phone",DesUtil.encrypt(resultBean.getPhone(),"phone"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            cv.put("phone",resultBean.getPhone());
        }
        cv.put("workType",resultBean.getWorkType());
        cv.put("jobType",SportMathConvetUtil.arrayToString(resultBean.getJobType()));
        cv.put("jobStr",resultBean.getJobStr());
        cv.put("stepRank",resultBean.getStepRank());
        cv.put("stepRank",resultBean.getStepRank());
        cv.put("devName",resultBean.getDeviceName());
        cv.put("devMac",resultBean.getDeviceMac());
        cv.put("lastSyncT",resultBean.getLastSyncDeviceTime());
        cv.put("deviceIsPair",resultBean.getDeviceIsPair());
        db.update("subUserInfoResult",cv,"subUserID=?",new String[]{resultBean.getSubUserID()});
        close();
    }

    private void initHelper() {
        // Opens subUserInfoResult.db with schema version 2 and no cursor factory.
        helper = new SubUserInfoHelper(context,"subUserInfoResult.db",null,2);
    }

    /**
     * Builds a fresh helper before asking the manager to close, so the next method call gets its
     * database through the new helper.
     */
    private void close(){
        initHelper();
        SubUserInfoDaoManager.getInstance(helper).closeDatabase();
    }
}
