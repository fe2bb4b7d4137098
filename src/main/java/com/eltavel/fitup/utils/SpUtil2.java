/*
 * Keeps per-user app settings and bound-device data in Android SharedPreferences through pairs of
 * static getters and setters. All of them share one piece of state, the static userID, which names
 * the preferences file that every method opens. Each call fetches that file afresh, so setUserID
 * moves all later reads and writes to another file and has to run before any access meant for that
 * user. Getters return a fixed default when a key is absent, and a few of those defaults are
 * parsed from string resources. Setters write through an editor and call apply, which updates the
 * in-memory values at once and writes to disk in the background.
 */
package com.eltavel.fitup.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.TodayStepInfoFromServiceBean;

/**
 * 存储常用方法
 */
public class SpUtil2 {


    /**
     * Name of the SharedPreferences file for the current user; it is not persisted itself, so it
     * holds only what setUserID set in this process and starts over when the process restarts.
     */
    private static String userID = "";

    public static String getUserID() {
        return userID;
    }

    /**
     * Takes effect on the next call of any accessor here; values already written under the
     * previous name stay in that file and are not copied to the new one.
     */
    public static void setUserID(String userID) {
        SpUtil2.userID = userID;
    }

    public static boolean getAutoConnect(Context context) {
        // Reads the flag that setAutoConnect writes and gives false when this user's file has
        // never stored it.
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        return sp.getBoolean("autoConnect", false);
    }

    public static void setAutoConnect(Context context, boolean on) {
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("autoConnect", on);
        // apply rather than commit: the next getAutoConnect sees the value at once, while the disk
        // write runs asynchronously and its failure is not reported back.
        edit.apply();
    }
    //单位制 true 公制 false 英制
    public static boolean getMertricSystem(Context context) {
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        // The default comes from the app_default_mertic string resource, which must hold integer
        // text or Integer.parseInt throws NumberFormatException; only 1 gives true, any other
        // integer gives false. The resource is parsed on every call, even when a stored value
        // exists.
        return sp.getBoolean("mertricSystem",Integer.parseInt(context.getString(R.string.app_default_mertic)) == 1);
    }
    public static void setMertricSystem(Context context, boolean mMertric) {
        // Writes the same mertricSystem key read above, so once stored the resource default no
        // longer applies for this user.
        SharedPreferences sp = context.getSharedPreferences(userID, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("mertricSystem", mMertric);
        edit.apply();
    }
    //温度单位制 true 摄氏度 false 华氏度
    public static boolean getCelsius(Context context) {
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        // With nothing stored this returns true, the Celsius side.
        return sp.getBoolean("tempUnit", true);
    }
    public static void setCelsius(Context context, boolean on) {
        SharedPreferences sp = context.getSharedPreferences(userID, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("tempUnit", on);
        edit.apply();
    }
    /**
     * 女性设置 isOpen 1为设置女性，0为无
     *
     * @param context context
     * @return int
     */
    public static int getFemale(Context context) {
        // Returns whatever int setFemale stored, which is not range-checked here; 0 when the key
        // is absent.
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        return sp.getInt("isOpen", 0);
    }

    public static void setFemale(Context context, int isOpen) {
        SharedPreferences sp = context.getSharedPreferences(userID, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("isOpen", isOpen);
        edit.apply();
    }

    public static boolean getBandFemaleNotify(Context context){
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        // Defaults to true, so the notification setting reads as on until setBandFemaleNotify
        // stores false.
        return sp.getBoolean("femaleBandNotify", true);
    }

    public static void setBandFemaleNotify(Context context, boolean isopen){
        SharedPreferences sp = context.getSharedPreferences(userID, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("femaleBandNotify", isopen);
        edit.apply();
    }


    public static int getCaredNum(Context context) {
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        // careNum and confirmNum are separate int values, each 0 until set; nothing here
        // increments them, so callers read, change and write the value back themselves.
        return sp.getInt("careNum", 0);
    }

    public static void setCaredNum(Context context, int num) {
        SharedPreferences sp = context.getSharedPreferences(userID, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("careNum", num);
        edit.apply();
    }

    public static int getConfirmNum(Context context) {
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        return sp.getInt("confirmNum", 0);
    }

    public static void setConfirmNum(Context context, int num) {
        SharedPreferences sp = context.getSharedPreferences(userID, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("confirmNum", num);
        edit.apply();
    }

    /**
     * 保存设备连接密码
     *
     * @param context
     * @param pwd
     */
    public static void saveDevicePwd(Context context, String pwd) {
        // Overwrites any earlier value under pwd; a null pwd removes the key, so getDevicePwd then
        // falls back to its fixed default.
        SharedPreferences sp = context.getSharedPreferences(userID, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("pwd", pwd);
        edit.apply();
    }

    /**
     * 查询设备连接密码
     *
     * @param context
     */
    public static String getDevicePwd(Context context) {
        // Returns a fixed four-character default when no password was saved, so callers cannot
        // tell an unsaved password from one saved with that same text.
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        return sp.getString("pwd", "0000");
    }

    /**
     * 保存上次下载日期
     *
     * @param context
     * @param date
     */
    public static void setLastDowloadDate(Context context, String date) {
        // The date is kept as whatever string the caller passes; no format is checked here, so
        // every reader must agree with the writer on it.
        SharedPreferences sp = context.getSharedPreferences(userID, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("lastDate", date);
        edit.apply();
    }

    /**
     * 获取上次下载日期
     *
     * @param context
     */
    public static String getLastDowloadDate(Context context) {
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        // Falls back to an empty string when no date has been saved for this user.
        return sp.getString("lastDate", "");
    }

    /**
     * 获取上次同步手环设置时间
     *
     * @param context
     */
    public static long getLastSync(Context context) {
        SharedPreferences sp = context.getSharedPreferences(userID, context.MODE_PRIVATE);
        // The default is the current time, not 0: with no saved value the last sync reads as just
        // now, so an elapsed-time check against it starts near zero rather than treating the band
        // as never synced.
        return sp.getLong("LAST_UPDATE_TIME", System.currentTimeMillis());
    }

    /**
     * 设置 上次同步手环设置时间
     *
     * @param context
     */
    public static void setLastSync(Context context, long time) {
        SharedPreferences sp = context.getSharedPreferences(userID, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong("LAST_UPDATE_TIME", time);
        // getLastSync mixes stored values with a System.currentTimeMillis default, so the time
        // passed here should use that same millisecond clock.
        edit.apply();
    }

    public static void saveDevice(Context context, String name, String mac, String rssi, int num) {
        // Records the bound device as four keys in one editor, so a single apply writes name, mac,
        // rssi and devNum together; the getters below each read one back, giving empty strings or
        // 0 when nothing was saved.
        SharedPreferences sp = context.getSharedPreferences(userID, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("name", name);
        edit.putString("mac", mac);
        edit.putString("rssi", rssi);
        edit.putInt("devNum", num);
        edit.apply();
    }

    /**
     * Reads the "mac" key that saveDevice writes; the WeRun mac is kept apart under "weRunMac".
     */
    public static String getDeviceMac(Context context) {
        SharedPreferences sp = context.getSharedPreferences(userID, context.MODE_PRIVATE);
        return sp.getString("mac", "");
    }

    public static String getDeviceName(Context context) {
        SharedPreferences sp = context.getSharedPreferences(userID, context.MODE_PRIVATE);
        return sp.getString("name", "");
    }

    public static String getDeviceRssi(Context context) {
        SharedPreferences sp = context.getSharedPreferences(userID, context.MODE_PRIVATE);
        return sp.getString("rssi", "");
    }

    public static int getDeviceNum(Context context) {
        SharedPreferences sp = context.getSharedPreferences(userID, context.MODE_PRIVATE);
        return sp.getInt("devNum", 0);
    }

    public static boolean getDowload(Context context) {
        SharedPreferences sp = context.getSharedPreferences(userID, context.MODE_PRIVATE);
        // dowloadFlag and sportDowload are two independent flags, both false until set.
        return sp.getBoolean("dowloadFlag", false);
    }

    public static void setDowload(Context context, boolean dowload) {
        SharedPreferences sp = context.getSharedPreferences(userID, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("dowloadFlag", dowload);
        edit.apply();
    }

    public static boolean getSportDowload(Context context) {
        SharedPreferences sp = context.getSharedPreferences(userID, context.MODE_PRIVATE);
        return sp.getBoolean("sportDowload", false);
    }

    public static void setSportDowload(Context context, boolean dowload) {
        SharedPreferences sp = context.getSharedPreferences(userID, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("sportDowload", dowload);
        edit.apply();
    }

    /**
     * 存储上次手环同步到app的计步数据
     *
     * @param context
     * @param downloadBean
     */
    public static void setDownloadStepInfo(Context context, TodayStepInfoFromServiceBean downloadBean) {
        // A null bean is ignored and the step data stored earlier is left as it was.
        if (downloadBean == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(userID, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // All four fields go through one editor and one apply, so the stored counts and their time
        // are written together.
        edit.putInt("downloadStepCount", downloadBean.stepCount);
        edit.putInt("downloadCalCount", downloadBean.calCount);
        edit.putInt("downloadDistanceCount", downloadBean.distanceCount);
        edit.putLong("downloadTime", downloadBean.time);
        edit.apply();
    }

    /**
     * 获取上次手环同步到app的计步数据
     *
     * @param context
     * @return
     */
    public static TodayStepInfoFromServiceBean getDownloadStepInfo(Context context) {
        // Counts and time read as 0 when nothing has been stored, and the snapshot is returned
        // only if its time passes the check below.
        SharedPreferences sp = context.getSharedPreferences(userID, context.MODE_PRIVATE);
        int stepCount = sp.getInt("downloadStepCount", 0);
        int calCount = sp.getInt("downloadCalCount", 0);
        int distanceCount = sp.getInt("downloadDistanceCount", 0);
        long time = sp.getLong("downloadTime", 0);

        // The stored time must equal exactly the value DateUtil.getDate gives for today's date, so
        // whoever fills the bean for setDownloadStepInfo has to stamp it with that same value; any
        // other time makes this return null, which callers must handle.
        long todayDate = DateUtil.getDate(DateUtil.getTodayDate());
        if (time != todayDate) {
            //非当前日期
            return null;
        }
        return new TodayStepInfoFromServiceBean(stepCount, calCount, distanceCount, time);
    }


    public static long getUpgradeID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        // -1 is returned when no upgrade id has been stored for this user.
        return sp.getLong("upgradeID", -1);
    }

    /**
     * 保存远程升级服务downloadID
     *
     * @param context
     * @param id
     */
    public static void setUpgradeID(Context context, long id) {
        SharedPreferences sp = context.getSharedPreferences(userID, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong("upgradeID", id);
        edit.apply();
    }

    /**
     * Kept under its own "weRunMac" key, apart from the bound device's "mac" that saveDevice and
     * getDeviceMac use.
     */
    public static String getWeRunMac(Context context) {
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        // Empty string when no WeRun mac has been saved.
        return sp.getString("weRunMac", "");
    }

    /**
     * 保存微信运动mac
     *
     * @param context
     * @param mac
     */
    public static void setWeRunMac(Context context, String mac) {
        SharedPreferences sp = context.getSharedPreferences(userID, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("weRunMac", mac);
        edit.apply();
    }

    public static boolean getShowGuide(Context context){
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        return sp.getBoolean("showGuide",true);
    }

    public static void setShowGuide(Context context,boolean showGuide){
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("showGuide", showGuide);
        edit.apply();
    }

    public static String getBindDate(Context context) {
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        return sp.getString("bindDate", "");
    }

    public static void setBindDate(Context context, String bindDate) {
        SharedPreferences sp = context.getSharedPreferences(userID, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("bindDate", bindDate);
        edit.apply();
    }

    public static int getSelectLanguage(Context context){
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        // 0 when no language was selected; the stored int is whatever setSelectLanguage passed,
        // not checked against any list here.
        return sp.getInt("selectLanguage",0);
    }

    public static void setSelectLanguage(Context context,int select){
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("selectLanguage", select);
        edit.apply();
    }

    public static int getSelectTheme(Context context){
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        // The default is parsed from the app_default_theme resource on every call;
        // Integer.parseInt throws NumberFormatException if that text is not an integer.
        return sp.getInt("selectTheme",Integer.parseInt(context.getString(R.string.app_default_theme)));
    }

    public static void setSelectTheme(Context context,int select){
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("selectTheme", select);
        edit.apply();
    }
    /**
     * This reads and writes its own "selectHome" key, apart from the theme's "selectTheme", with
     * the default taken from app_default_home.
     */
    public static int getSelectHome(Context context){
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        return sp.getInt("selectHome",Integer.parseInt(context.getString(R.string.app_default_home)));
    }

    public static void setSelectHome(Context context,int select){
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("selectHome", select);
        edit.apply();
    }

    public static int getSelectHome2(Context context){
        // Falls back to the same app_default_home resource as getSelectHome, yet is stored
        // separately, so the two can hold different values once either setter has run.
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        // Uses its own key, "selectTheme2", so it does not share a value with the theme setting.
        return sp.getInt("selectTheme2",Integer.parseInt(context.getString(R.string.app_default_home)));
    }

    public static void setSelectHome2(Context context,int select){
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("selectTheme2", select);
        edit.apply();
    }

    //0 关 1开
    public static int getSelectPop(Context context){
        // Defaults to 1, the on state; setSelectPop stores its dismissPop argument unchanged under
        // this same showPop key.
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        return sp.getInt("showPop",1);
    }

    public static void setSelectPop(Context context,int dismissPop){
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("showPop", dismissPop);
        edit.apply();
    }

    public static int getEcgReminder(Context context){
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        // ecgReminder and rateStyle both default to 1 and accept any int, with no range check.
        return sp.getInt("ecgReminder",1);
    }

    public static void setEcgReminder(Context context,int remind){
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("ecgReminder", remind);
        edit.apply();
    }

    public static int getRateStyle(Context context){
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        return sp.getInt("rateStyle",1);
    }

    public static void setRateStyle(Context context,int rateStyle){
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("rateStyle", rateStyle);
        edit.apply();
    }
    // 版本检测
    public static int getAppReminderCode(Context context){
        // versionCode here and versionCode2 read by getAppVersionCode are separate keys, each 0
        // until set, so updating one leaves the other as it was.
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        return sp.getInt("versionCode",0);
    }
    public static void setAppReminderCode(Context context,int versionCode){
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("versionCode", versionCode);
        edit.apply();
    }

    public static boolean getAutoLightPercent(Context context){
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        // The two auto-light flags default to true and are stored under separate keys.
        return sp.getBoolean("autoLightPercent", true);
    }

    public static void setAutoLightPercent(Context context,boolean autoLightPercent){
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("autoLightPercent", autoLightPercent);
        edit.apply();
    }

    public static boolean getAutoLightDuration(Context context){
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        return sp.getBoolean("autoLightDuration", true);
    }

    public static void setAutoLightDuration(Context context,boolean autoLightDuration){
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("autoLightDuration", autoLightDuration);
        edit.apply();
    }

    // 版本检测2
    public static int getAppVersionCode(Context context){
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        return sp.getInt("versionCode2",0);
    }
    public static void setAppVersionCode(Context context,int versionCode){
        SharedPreferences sp = context.getSharedPreferences(userID, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("versionCode2", versionCode);
        edit.apply();
    }
}
