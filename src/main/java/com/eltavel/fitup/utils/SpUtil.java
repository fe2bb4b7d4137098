/*
 * Reads and writes app settings, usage counters and device state through Android
 * SharedPreferences, with each static getter/setter pair bound to one key in one named preferences
 * file. Keys are either fixed strings or built by joining the arguments with separators and
 * suffixes, so a getter finds a value only when it receives the same argument strings the setter
 * used. Many per-user settings first ask the UserManager singleton for the logged-in user or
 * visitor record; when that record carries sub-user info, the sub-user ID goes to
 * SpUtil2.setUserID and the same-named SpUtil2 method does the work, and only otherwise is an
 * app-wide file used. The class holds no fields, so all shared state lives in the preference
 * files, and every write uses apply(): the in-memory value changes at once and the disk write
 * happens in the background. Getters return a fixed or resource-derived default when a key has
 * never been written.
 */
package com.eltavel.fitup.utils;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.model.TodayStepInfoFromServiceBean;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;

public class SpUtil {
    /**
     * Stores the glucose unit as a plain string in the "privateGlu" file, the same file that holds
     * the per-user, per-device limits and switches below. Because apply() updates the in-memory
     * map at once, a getGluUnit call made right after this one already sees the new unit, even
     * before the disk write ends.
     */
    public static void setGluUnit(Context context, String gluUnit) {
        SharedPreferences preferences = context.getSharedPreferences("privateGlu",
            Context.MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putString("gluUnit", gluUnit);
        edit.apply();
    }

    public static String getGluUnit(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("privateGlu",
            Context.MODE_PRIVATE);
        // Falls back to "mmol/L" until setGluUnit has stored something, so a fresh install reports
        // that unit.
        return preferences.getString("gluUnit", "mmol/L");
    }

    ///////////////// 功能开关设置 上下限 存储 ///////////////////
    public static void setPrivateGluLow(Context context,String userId,String mac, int low) {
        // The key is userId + "_" + mac + "_low"; user "u1" with mac "AA:BB" gives "u1_AA:BB_low",
        // so every user/device pair keeps its own lower limit in the shared "privateGlu" file.
        SharedPreferences preferences = context.getSharedPreferences("privateGlu",
                Context.MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putInt(userId + "_" + mac + "_low", low);
        edit.apply();
    }

    public static int getPrivateGluLow(Context context,String userId,String mac) {
        SharedPreferences preferences = context.getSharedPreferences("privateGlu",
                Context.MODE_PRIVATE);
        // Reads the same composed key as setPrivateGluLow, so both calls must receive identical
        // userId and mac strings, including letter case and separators; any pair that has never
        // been written yields 40.
        return preferences.getInt(userId + "_" + mac + "_low", 40);
    }

    public static void setPrivateGluHeight(Context context,String userId,String mac, int height) {
        // Stores the upper limit under the "_height" suffix, beside the "_low" entry of the same
        // pair; neither setter compares the two limits, so keeping low under high is left to the
        // caller.
        SharedPreferences preferences = context.getSharedPreferences("privateGlu",
                Context.MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putInt(userId + "_" + mac + "_height", height);
        edit.apply();
    }

    public static int getPrivateGluHeight(Context context,String userId,String mac) {
        SharedPreferences preferences = context.getSharedPreferences("privateGlu",
                Context.MODE_PRIVATE);
        // Returns 100 for a user/device pair with no stored upper limit.
        return preferences.getInt(userId + "_" + mac + "_height", 100);
    }

    public static void setPrivateGluSw(Context context,String userId,String mac, boolean sw) {
        // The switch key is userId + "_" + mac with no suffix, e.g. "u1_AA:BB", so it never
        // overwrites the "_low" or "_height" entries of the same pair even though all three live
        // in one file.
        SharedPreferences preferences = context.getSharedPreferences("privateGlu",
                Context.MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putBoolean(userId + "_" + mac, sw);
        edit.apply();
    }

    public static boolean getPrivateGluSw(Context context,String userId,String mac) {
        SharedPreferences preferences = context.getSharedPreferences("privateGlu",
                Context.MODE_PRIVATE);
        // An unknown pair reads as switched off.
        return preferences.getBoolean(userId + "_" + mac, false);
    }

    /**
     * Keyed by both download URL and version code: url "x" with versionCode 12 gives
     * "updateApp_x_12". A new version or a changed URL therefore finds no entry and reads 0, while
     * a repeat offer of the same pair returns the stored time.
     */
    public static long getShowUpdateAppDialog(Context context, String appUrl, int versionCode) {
        SharedPreferences preferences = context.getSharedPreferences("updateApp",
            Context.MODE_PRIVATE);
        return preferences.getLong("updateApp_" + appUrl + "_" + versionCode, 0);
    }

    public static void setShowUpdateAppDialog(Context context, String appUrl, int versionCode,
        long showTime) {
        // Overwrites the time stored for this URL/version pair only; entries for older versions
        // remain in the "updateApp" file.
        SharedPreferences preferences = context.getSharedPreferences("updateApp",
            Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putLong("updateApp_" + appUrl + "_" + versionCode, showTime);
        editor.apply();
    }

    /**
     * A single app-wide value in its own "connectFailTime" file; it is not tied to a device or
     * user, and it reads 0 until setConnectFailTime writes it.
     */
    public static long getConnectFailTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("connectFailTime",
            Context.MODE_PRIVATE);
        return preferences.getLong("connectFailTime", 0);
    }

    public static void setConnectFailTime(Context context, long connectFailTime) {
        // Replaces the previous value outright; no history of earlier failures is kept.
        SharedPreferences preferences = context.getSharedPreferences("connectFailTime",
            Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putLong("connectFailTime", connectFailTime);
        editor.apply();
    }

    /**
     * The sub-user ID alone is the key in "showSubUserIsMain", so each sub-user has one int; an ID
     * that was never written reads 1.
     */
    public static int getHideShowMain(Context context, String subUserId) {
        SharedPreferences preferences = context.getSharedPreferences("showSubUserIsMain",
                Context.MODE_PRIVATE);
        return preferences.getInt(subUserId, 1);
    }

    public static void setHideShowMain(Context context, String subUserId,int isMain) {
        // Stores any int for the sub-user; no range is checked here.
        SharedPreferences preferences = context.getSharedPreferences("showSubUserIsMain",
                Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putInt(subUserId, isMain);
        editor.apply();
    }

    /**
     * The HRV support flag is stored once for the whole app rather than per device, so it reflects
     * whatever the last setIsSupportHrv call wrote; false until then.
     */
    public static boolean getIsSupportHrv(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("deviceSupport",
                Context.MODE_PRIVATE);
        return preferences.getBoolean("isSupportHrv", false);
    }

    public static void setIsSupportHrv(Context context, boolean isSupportHrv) {
        // Shares the "deviceSupport" file with the real-time variant below but uses its own key,
        // so the two flags change independently.
        SharedPreferences preferences = context.getSharedPreferences("deviceSupport",
                Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean("isSupportHrv", isSupportHrv);
        editor.apply();
    }

    /**
     * Separate flag from isSupportHrv; one can be true while the other is false.
     */
    public static boolean getIsSupportHrvRtk(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("deviceSupport",
                Context.MODE_PRIVATE);
        return preferences.getBoolean("isSupportHrvRtk", false);
    }

    public static void setIsSupportHrvRtk(Context context, boolean isSupportHrvRtk) {
        // Writing this flag does not touch "isSupportHrv".
        SharedPreferences preferences = context.getSharedPreferences("deviceSupport",
                Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean("isSupportHrvRtk", isSupportHrvRtk);
        editor.apply();
    }

    //获取统计点击记录运动的次数
    public static int getClickSportData(Context context, String date) {
        // The date string alone is the key, with no suffix, so callers must pass the date in the
        // same format for reads and writes; a date with no entry starts at 0.
        SharedPreferences preferences = context.getSharedPreferences("dataCollection", Context.MODE_PRIVATE);
        return preferences.getInt(date, 0);
    }

    public static void setClickSportData(Context context,String date ,int clickNum) {
        // Stores the count passed in rather than adding to it, so the caller reads the current
        // value, adds one and writes the sum back, e.g. read 3, write 4.
        SharedPreferences preferences = context.getSharedPreferences("dataCollection", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putInt(date, clickNum);
        editor.apply();
    }

    //获取统计点击全部记录运动的次数
    public static int getClickSportDetails(Context context,String date) {
        // Same date string plus "_all", e.g. "d_all" for date "d", kept apart from the plain date
        // key that getClickSportData uses.
        SharedPreferences preferences = context.getSharedPreferences("dataCollection", Context.MODE_PRIVATE);
        return preferences.getInt(date+"_all", 0);
    }

    public static void setClickSportDetails(Context context,String date, int clickNum) {
        // Replaces the stored total for that date; incrementing is up to the caller.
        SharedPreferences preferences = context.getSharedPreferences("dataCollection", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putInt(date+"_all", clickNum);
        editor.apply();
    }

    //获取app被打开的次数
    public static int getOpenApp(Context context,String date) {
        // Uses the "_open" suffix in the shared "dataCollection" file; a date never recorded reads
        // 0.
        SharedPreferences preferences = context.getSharedPreferences("dataCollection", Context.MODE_PRIVATE);
        return preferences.getInt(date+"_open", 0);
    }

    public static void setOpenApp(Context context,String date, int clickNum) {
        // Writes the full count for the date, so successive opens need a read, add and write by
        // the caller.
        SharedPreferences preferences = context.getSharedPreferences("dataCollection", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putInt(date+"_open", clickNum);
        editor.apply();
    }

    //获取个人中心点击更新设备的次数
    public static int getUpdateDeviceData(Context context,String date) {
        // Uses the "_update" suffix; 0 for a date with no entry.
        SharedPreferences preferences = context.getSharedPreferences("dataCollection", Context.MODE_PRIVATE);
        return preferences.getInt(date+"_update", 0);
    }

    public static void setUpdateDeviceData(Context context,String date, int clickNum) {
        // Overwrites the date's count with the value given.
        SharedPreferences preferences = context.getSharedPreferences("dataCollection", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putInt(date+"_update", clickNum);
        editor.apply();
    }

    //获取统计连接设备的次数
    public static int getConnectDevice(Context context,String date) {
        // Uses the "_connect" suffix; 0 for a date with no entry.
        SharedPreferences preferences = context.getSharedPreferences("dataCollection", Context.MODE_PRIVATE);
        return preferences.getInt(date+"_connect", 0);
    }

    public static void setConnectDevice(Context context,String date, int clickNum) {
        // Overwrites the date's count with the value given.
        SharedPreferences preferences = context.getSharedPreferences("dataCollection", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putInt(date+"_connect", clickNum);
        editor.apply();
    }

    //获取统计帮助次数
    public static int getHelpNum(Context context,String date) {
        // Uses the "_help" suffix; 0 for a date with no entry.
        SharedPreferences preferences = context.getSharedPreferences("dataCollection", Context.MODE_PRIVATE);
        return preferences.getInt(date+"_help", 0);
    }

    public static void setHelpNum(Context context,String date, int clickNum) {
        // Overwrites the date's count with the value given.
        SharedPreferences preferences = context.getSharedPreferences("dataCollection", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putInt(date+"_help", clickNum);
        editor.apply();
    }

    //获取统计返回次数
    public static int getBackNum(Context context,String date) {
        // Uses the "_back" suffix; 0 for a date with no entry.
        SharedPreferences preferences = context.getSharedPreferences("dataCollection", Context.MODE_PRIVATE);
        return preferences.getInt(date+"_back", 0);
    }

    public static void setBackNum(Context context,String date, int clickNum) {
        // Overwrites the date's count with the value given.
        SharedPreferences preferences = context.getSharedPreferences("dataCollection", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putInt(date+"_back", clickNum);
        editor.apply();
    }

    //获取统计分享次数
    public static int getShareNum(Context context,String date,String type) {
        SharedPreferences preferences = context.getSharedPreferences("dataCollection", Context.MODE_PRIVATE);
        // The key is date + "_" + type, so a type string equal to one of the other suffixes (all,
        // open, update, connect, help or back) reads and writes the very entry that counter uses
        // in this file.
        return preferences.getInt(date+"_"+type, 0);
    }

    public static void setShareNum(Context context,String date, String type,int clickNum) {
        SharedPreferences preferences = context.getSharedPreferences("dataCollection", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        // Same composed key as getShareNum; each share type keeps its own count per date.
        editor.putInt(date+"_"+type, clickNum);
        editor.apply();
    }

    //////////////距离的单位协议/////////////
    public static String getContractToDis(Context context) {
        // The file and the key share the name "contractInfo"; a single app-wide string is kept,
        // with an empty string returned before the first write.
        SharedPreferences preferences = context.getSharedPreferences("contractInfo", MODE_PRIVATE);
        return preferences.getString("contractInfo", "");
    }

    public static void setContractToDis(Context context, String distance) {
        // Replaces the whole stored string; there is no per-user variant.
        SharedPreferences preferences = context.getSharedPreferences("contractInfo", MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString("contractInfo", distance);
        editor.apply();
    }

    ////////////SOS号码//////////////
    public static String getSOSNumberToDis(Context context) {
        // One app-wide SOS number string, stored as given and read back unchanged.
        SharedPreferences preferences = context.getSharedPreferences("sosNumber", MODE_PRIVATE);
        return preferences.getString("sosNumber", "");
    }

    public static void setSOSNumberToDis(Context context, String sosNumber) {
        // Overwrites any previous number; no format check is done.
        SharedPreferences preferences = context.getSharedPreferences("sosNumber", MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString("sosNumber", sosNumber);
        editor.apply();
    }

    //////////记录最后一次连接的Service SDK类型//////////
    public static int getConnectServiceSdkType(Context context, String lastToken, String lastConfigName) {
        SharedPreferences preferences = context.getSharedPreferences("connectServiceSdkType", Context.MODE_PRIVATE);
        // The key joins token and config name with "_": token "t" and config "c" give "t_c"; an
        // unseen pair reads 0.
        return preferences.getInt(lastToken + "_" + lastConfigName, 0);
    }

    public static void setConnectServiceSdkType(Context context,String lastToken, String lastConfigName,int sdkType) {
        // Uses the same key shape as setConnectService but a different file, so the SDK type and
        // the service string for one pair never overwrite each other.
        SharedPreferences preferences = context.getSharedPreferences("connectServiceSdkType", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putInt(lastToken + "_" + lastConfigName,sdkType);
        editor.apply();
    }

    //////////记录最后一次连接的Service//////////
    public static String getConnectService(Context context, String lastToken, String lastConfigName) {
        SharedPreferences preferences = context.getSharedPreferences("connectService", MODE_PRIVATE);
        // Reads the string stored for the token/config pair from the "connectService" file.
        return preferences.getString(lastToken + "_" + lastConfigName, "");
    }

    public static void setConnectService(Context context,String lastToken, String lastConfigName, String Service) {
        // Overwrites the stored service for this pair only; other pairs keep their entries.
        SharedPreferences preferences = context.getSharedPreferences("connectService", MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString(lastToken + "_" + lastConfigName,Service);
        editor.apply();
    }

    //////////////记录当前app连接的http地址////////////
    public static String getServiceURL(Context context) {
        // Kept in the "saveAccount" file together with the saved account, password and first-run
        // flag, so clearing that file would reset the server address too.
        SharedPreferences preferences = context.getSharedPreferences("saveAccount", MODE_PRIVATE);
        return preferences.getString("serviceURL", "");
    }

    public static void setServiceURL(Context context, String URL) {
        // Stores the address string as given; no URL validation happens here.
        SharedPreferences preferences = context.getSharedPreferences("saveAccount", MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString("serviceURL", URL);
        editor.apply();
    }

    //////////记录最后一次点击下载的图片地址//////////
    public static String getLastStyleDownloadImg(Context context, String key) {
        // All style entries share the "styleUISetting" file and differ only by suffix after the
        // caller's key: "_download_path", "_custom_path", "_position", "_color", "_type" and
        // "_path", so key "k" owns "k_download_path", "k_position" and so on.
        SharedPreferences preferences = context.getSharedPreferences("styleUISetting", MODE_PRIVATE);
        return preferences.getString(key + "_download_path", "");
    }

    public static void setLastStyleDownloadImg(Context context, String key, String downloadImgPath) {
        // Replaces the downloaded image path for this key only.
        SharedPreferences preferences = context.getSharedPreferences("styleUISetting", MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString(key + "_download_path", downloadImgPath);
        editor.apply();
    }

    //////////记录最后一次自定义的图片地址//////////
    public static String getLastStyleCustomImg(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("styleUISetting", MODE_PRIVATE);
        // Custom image path uses the "_custom_path" suffix, separate from the downloaded one, so
        // both can be remembered at once.
        return preferences.getString(key + "_custom_path", "");
    }

    public static void setLastStyleCustomImg(Context context, String key, String customImgPath) {
        // Replaces the custom image path for this key only.
        SharedPreferences preferences = context.getSharedPreferences("styleUISetting", MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString(key + "_custom_path", customImgPath);
        editor.apply();
    }

    //////////记录最后一次切换的表盘位置//////////
    public static int getLastStylePosition(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("styleUISetting", MODE_PRIVATE);
        // Returns -1 when nothing is stored, which lets callers tell "never chosen" apart from
        // position 0.
        return preferences.getInt(key + "_position", -1);
    }

    public static void setLastStylePosition(Context context, String key, int position) {
        // Stores the position for this key; no bounds check.
        SharedPreferences preferences = context.getSharedPreferences("styleUISetting", MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putInt(key + "_position", position);
        editor.apply();
    }

    //////////记录最后一次设置的表盘状态 ：0  没有设置   1:  设置成功   2：设置失败//////////
    public static int getLastStyleColor(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("styleUISetting", MODE_PRIVATE);
        // Reads the "_color" entry and returns -1 when absent.
        return preferences.getInt(key + "_color", -1);
    }

    public static void setLastStyleType(Context context, String key, int type) {
        // Writes the "_type" entry, which its getter reads with a default of 0.
        SharedPreferences preferences = context.getSharedPreferences("styleUISetting", MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putInt(key + "_type", type);
        editor.apply();
    }
    public static int getLastStyleType(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("styleUISetting", MODE_PRIVATE);
        // Returns 0 for a key whose type was never stored.
        return preferences.getInt(key + "_type", 0);
    }

    public static void setLastStyleColor(Context context, String key, int color) {
        // Writes the "_color" entry that getLastStyleColor reads.
        SharedPreferences preferences = context.getSharedPreferences("styleUISetting", MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putInt(key + "_color", color);
        editor.apply();
    }

    //////////记录最后一次切换的动态表盘//////////
    public static String getLastStyle(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("styleUISetting", MODE_PRIVATE);
        // The "_path" suffix makes "k_path", which is a different key from "k_download_path" and
        // "k_custom_path", so the three paths do not collide.
        return preferences.getString(key + "_path", "");
    }

    public static void setLastStyle(Context context, String key, String path) {
        // Replaces the stored path for this key only.
        SharedPreferences preferences = context.getSharedPreferences("styleUISetting", MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString(key + "_path", path);
        editor.apply();
    }

    //////////记录最后一次成功同步的时间点//////////
    public static String getLastSyncTime(Context context, String key) {
        // The sync time is a string under key + "_syncTime"; its format is whatever the setter was
        // given.
        SharedPreferences preferences = context.getSharedPreferences("syncTime", MODE_PRIVATE);
        return preferences.getString(key + "_syncTime", "");
    }

    public static void setLastSyncTime(Context context, String key, String lastTime) {
        // Overwrites the last sync time for this key; other keys keep theirs.
        SharedPreferences preferences = context.getSharedPreferences("syncTime", MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString(key + "_syncTime", lastTime);
        editor.apply();
    }

    public static boolean getWearTest(Context context) {
        // The "switchSetting" file holds many independent boolean flags, each under its own key
        // and each false until first written.
        SharedPreferences preferences = context.getSharedPreferences("switchSetting", MODE_PRIVATE);
        return preferences.getBoolean("wearTest", false);
    }

    public static void setWearTest(Context context, boolean isWearTest) {
        // Writes only the "wearTest" key; other flags in the file are untouched.
        SharedPreferences preferences = context.getSharedPreferences("switchSetting", MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean("wearTest", isWearTest);
        editor.apply();
    }

    public static boolean getVoiceAssistantTest(Context context) {
        // Reads "voiceAssistantTest", false until written.
        SharedPreferences preferences = context.getSharedPreferences("switchSetting", MODE_PRIVATE);
        return preferences.getBoolean("voiceAssistantTest", false);
    }

    public static void setVoiceAssistantTest(Context context, boolean isVoiceAssistantTest) {
        // Writes only the "voiceAssistantTest" key.
        SharedPreferences preferences = context.getSharedPreferences("switchSetting", MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean("voiceAssistantTest", isVoiceAssistantTest);
        editor.apply();
    }

    public static boolean getTurnPagesTest(Context context) {
        // Reads "turnPagesTest", false until written.
        SharedPreferences preferences = context.getSharedPreferences("switchSetting", MODE_PRIVATE);
        return preferences.getBoolean("turnPagesTest", false);
    }

    public static void setTurnPagesTest(Context context, boolean isVoiceAssistantTest) {
        // Stores the argument under "turnPagesTest" whatever the parameter is called.
        SharedPreferences preferences = context.getSharedPreferences("switchSetting", MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean("turnPagesTest", isVoiceAssistantTest);
        editor.apply();
    }

    public static boolean getTempTest2(Context context) {
        // Reads "tempTest2"; independent of "tempTest1".
        SharedPreferences preferences = context.getSharedPreferences("switchSetting", MODE_PRIVATE);
        return preferences.getBoolean("tempTest2", false);
    }

    public static void setTempTest2(Context context, boolean isTempTest) {
        // Writes only the "tempTest2" key.
        SharedPreferences preferences = context.getSharedPreferences("switchSetting", MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean("tempTest2", isTempTest);
        editor.apply();
    }

    public static boolean getTempTest1(Context context) {
        // Reads "tempTest1"; independent of "tempTest2".
        SharedPreferences preferences = context.getSharedPreferences("switchSetting", MODE_PRIVATE);
        return preferences.getBoolean("tempTest1", false);
    }

    public static void setTempTest1(Context context, boolean isTempTest) {
        // Writes only the "tempTest1" key.
        SharedPreferences preferences = context.getSharedPreferences("switchSetting", MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean("tempTest1", isTempTest);
        editor.apply();
    }

    public static boolean getSpo22Test(Context context) {
        // Reads "spo22Test", a separate key from "spo2Test".
        SharedPreferences preferences = context.getSharedPreferences("switchSetting", MODE_PRIVATE);
        return preferences.getBoolean("spo22Test", false);
    }

    public static void setSpo22Test(Context context, boolean isSpo22Test) {
        // Writes only the "spo22Test" key.
        SharedPreferences preferences = context.getSharedPreferences("switchSetting", MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean("spo22Test", isSpo22Test);
        editor.apply();
    }

    public static boolean getSpo2Test(Context context) {
        // Reads "spo2Test", false until written.
        SharedPreferences preferences = context.getSharedPreferences("switchSetting", MODE_PRIVATE);
        return preferences.getBoolean("spo2Test", false);
    }

    public static void setSpo2Test(Context context, boolean isSpo2Test) {
        // Writes only the "spo2Test" key.
        SharedPreferences preferences = context.getSharedPreferences("switchSetting", MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean("spo2Test", isSpo2Test);
        editor.apply();
    }

    public static boolean getBpTest1(Context context) {
        // Reads "bpTest1", a separate key from "bpTest".
        SharedPreferences preferences = context.getSharedPreferences("switchSetting", MODE_PRIVATE);
        return preferences.getBoolean("bpTest1", false);
    }

    public static void setBpTest1(Context context, boolean isBpTest1) {
        // Writes only the "bpTest1" key.
        SharedPreferences preferences = context.getSharedPreferences("switchSetting", MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean("bpTest1", isBpTest1);
        editor.apply();
    }

    public static boolean getBpTest(Context context) {
        // Reads "bpTest", false until written.
        SharedPreferences preferences = context.getSharedPreferences("switchSetting", MODE_PRIVATE);
        return preferences.getBoolean("bpTest", false);
    }

    public static void setBpTest(Context context, boolean isBpTest) {
        // Writes only the "bpTest" key.
        SharedPreferences preferences = context.getSharedPreferences("switchSetting", MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean("bpTest", isBpTest);
        editor.apply();
    }

    public static boolean getHrRetaTest2(Context context) {
        // Reads "hrRetaTest2", a separate key from "hrRetaTest1".
        SharedPreferences preferences = context.getSharedPreferences("switchSetting", MODE_PRIVATE);
        return preferences.getBoolean("hrRetaTest2", false);
    }

    public static void setHrRetaTest2(Context context, boolean isHrRetaTest2) {
        // Writes only the "hrRetaTest2" key.
        SharedPreferences preferences = context.getSharedPreferences("switchSetting", MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean("hrRetaTest2", isHrRetaTest2);
        editor.apply();
    }

    public static boolean getHrRetaTest1(Context context) {
        // Reads "hrRetaTest1", false until written.
        SharedPreferences preferences = context.getSharedPreferences("switchSetting", MODE_PRIVATE);
        return preferences.getBoolean("hrRetaTest1", false);
    }

    public static void setHrRetaTest1(Context context, boolean isHrRetaTest1) {
        // Writes only the "hrRetaTest1" key.
        SharedPreferences preferences = context.getSharedPreferences("switchSetting", MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean("hrRetaTest1", isHrRetaTest1);
        editor.apply();
    }

    //血氧低氧开关
    public static boolean getHypoxiaSwitch(Context mContext) {
        // App-wide flag in "switchSetting"; false until written, and not tied to any user or
        // device.
        SharedPreferences preferences = mContext.getSharedPreferences("switchSetting", MODE_PRIVATE);
        return preferences.getBoolean("hypoxiaSwitch", false);
    }

    public static void setHypoxiaSwitch(Context mContext, boolean hypoxiaSwitch) {
        // Writes only the "hypoxiaSwitch" key.
        SharedPreferences preferences = mContext.getSharedPreferences("switchSetting", MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean("hypoxiaSwitch", hypoxiaSwitch);
        editor.apply();
    }

    //睡眠详情开关
    public static boolean getAllSleepSwitch(Context mContext) {
        // Reads "allSleepSwitch", false until setAllSleepSwitch writes it.
        SharedPreferences preferences = mContext.getSharedPreferences("switchSetting", MODE_PRIVATE);
        return preferences.getBoolean("allSleepSwitch", false);
    }

    public static boolean getHighHrvSwitch(Context mContext) {
        // Reads the switch half of the pair that setHighHrvSwitch writes together.
        SharedPreferences preferences = mContext.getSharedPreferences("switchSetting", MODE_PRIVATE);
        return preferences.getBoolean("highHrvSwitch", false);
    }

    public static int getHighHrvValue(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("switchSetting", MODE_PRIVATE);
        // Returns 194 until setHighHrvSwitch has stored a value; there is no setter for the value
        // alone.
        return preferences.getInt("highHrvValue", 194);
    }

    public static void setHighHrvSwitch(Context mContext, boolean highHrvSwitch, int highHrvValue) {
        // Switch and value go into one editor and one apply(), so readers see both new values
        // together, never the new switch with the old value.
        SharedPreferences preferences = mContext.getSharedPreferences("switchSetting", MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean("highHrvSwitch", highHrvSwitch);
        editor.putInt("highHrvValue", highHrvValue);
        editor.apply();
    }

    public static void setAllSleepSwitch(Context mContext, boolean allSleepSwitch) {
        // Writes only the "allSleepSwitch" key.
        SharedPreferences preferences = mContext.getSharedPreferences("switchSetting", MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean("allSleepSwitch", allSleepSwitch);
        editor.apply();
    }

    /////////日期显示格式//////////
    public static int getDeviceDateFormat(Context mContext) {
        //0d/m/y格式，默认 1m/d/y格式
        SharedPreferences preferences = mContext.getSharedPreferences("switchSetting", MODE_PRIVATE);
        // Returns 0 when no format has been stored.
        return preferences.getInt("deviceDateFormat", 0);
    }

    public static void setDeviceDateFormat(Context mContext, int deviceDateFormat) {
        //0d/m/y格式，默认 1m/d/y格式
        SharedPreferences preferences = mContext.getSharedPreferences("switchSetting", MODE_PRIVATE);
        Editor editor = preferences.edit();
        // Stores any int; the caller keeps it within the formats it supports.
        editor.putInt("deviceDateFormat", deviceDateFormat);
        editor.apply();
    }

    //血糖自动测量开启
    public static boolean getAutoGluSwitch(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("switchSetting", MODE_PRIVATE);
        // Getter and setter both use the key "autoGleSwitch", so the flag stays consistent as long
        // as the two keep matching.
        return preferences.getBoolean("autoGleSwitch", false);
    }

    public static void setAutoGluSwitch(Context mContext, boolean autoGluSwitch) {
        SharedPreferences preferences = mContext.getSharedPreferences("switchSetting", MODE_PRIVATE);
        // Writes the same "autoGleSwitch" key the getter reads.
        Editor editor = preferences.edit();
        editor.putBoolean("autoGleSwitch", autoGluSwitch);
        editor.apply();
    }

    //////////////注册界面语言一开始不显示，显示后调语言/////////////
    public static boolean getIsShowLanguage(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("woFitConfig", MODE_PRIVATE);
        // Defaults to true, so the language choice is shown until setIsShowLanguageSelect stores
        // false under the shared "showLanguage" key.
        return preferences.getBoolean("showLanguage", true);
    }

    public static void setIsShowLanguageSelect(Context mContext, boolean flag) {
        SharedPreferences preferences = mContext.getSharedPreferences("woFitConfig", MODE_PRIVATE);
        // Although the name differs from getIsShowLanguage, it writes the same "showLanguage" key
        // in "woFitConfig".
        Editor edit = preferences.edit();
        edit.putBoolean("showLanguage", flag);
        edit.apply();
    }

    //////////////是否同意用户协议//////////////
    public static boolean getIsUserAgreement(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("privacy", MODE_PRIVATE);
        // Reads "userAgreementUpdate" from the "privacy" file, false until the user accepts.
        return preferences.getBoolean("userAgreementUpdate", false);
    }

    public static void setIsUserAgreement(Context mContext, boolean flag) {
        SharedPreferences preferences = mContext.getSharedPreferences("privacy", MODE_PRIVATE);
        // Only the flag changes; the accepted version is stored separately by
        // setUserAgreementVersion.
        Editor edit = preferences.edit();
        edit.putBoolean("userAgreementUpdate", flag);
        edit.apply();
    }


    public static String getUserAgreementVersion(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("privacy",
                MODE_PRIVATE);
        // Returns "2" when no agreement version has been recorded.
        return preferences.getString("userAgreementVersion", "2");
    }

    public static void setUserAgreementVersion(Context mContext, String s) {
        SharedPreferences preferences = mContext.getSharedPreferences("privacy",
                MODE_PRIVATE);
        // Stores the version string as given; no comparison with the current one is made here.
        Editor edit = preferences.edit();
        edit.putString("userAgreementVersion", s);
        edit.apply();
    }

    ////////////刷新旧的心率、血压史的存储时间///////////////
    public static Long getOldRefFileStorageTime(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("privacy",
                MODE_PRIVATE);
        // Returns a boxed Long, 0 when nothing is stored.
        return preferences.getLong("oldFileStorageTime", 0L);
    }

    public static void setOldRefFileStorageTime(Context mContext, Long time) {
        SharedPreferences preferences = mContext.getSharedPreferences("privacy",
                MODE_PRIVATE);
        // The Long parameter is unboxed by putLong, so passing null throws NullPointerException.
        Editor edit = preferences.edit();
        edit.putLong("oldFileStorageTime", time);
        edit.apply();
    }

    //////////////是否同意隐私政策//////////////
    public static boolean getIsPrivacy(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("privacy", MODE_PRIVATE);
        // Reads "agreePrivacyUpdate", a separate key from "agreePrivacy" used by getPrivacy, so
        // the two privacy flags can differ.
        return preferences.getBoolean("agreePrivacyUpdate", false);
    }

    public static void setIsPrivacy(Context mContext, boolean flag) {
        SharedPreferences preferences = mContext.getSharedPreferences("privacy", MODE_PRIVATE);
        // Writes only "agreePrivacyUpdate"; "agreePrivacy" keeps its value.
        Editor editor = preferences.edit();
        editor.putBoolean("agreePrivacyUpdate", flag);
        editor.apply();
    }

    public static String getPrivacyVersion(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("privacy",
                MODE_PRIVATE);
        // Returns "1" when no privacy version has been recorded.
        return preferences.getString("agreePrivacyVersion", "1");
    }

    public static void setPrivacyVersion(Context mContext, String s) {
        SharedPreferences preferences = mContext.getSharedPreferences("privacy",
                MODE_PRIVATE);
        // Stores the version string as given.
        Editor edit = preferences.edit();
        edit.putString("agreePrivacyVersion", s);
        edit.apply();
    }

    //////////////是否同意隐私政策//////////////
    public static boolean getPrivacy(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("privacy", MODE_PRIVATE);
        // Reads "agreePrivacy", distinct from the "agreePrivacyUpdate" flag above.
        return preferences.getBoolean("agreePrivacy", false);
    }

    public static void setPrivacy(Context mContext, boolean flag) {
        SharedPreferences preferences = mContext.getSharedPreferences("privacy", MODE_PRIVATE);
        // Writes only "agreePrivacy".
        Editor edit = preferences.edit();
        edit.putBoolean("agreePrivacy", flag);
        edit.apply();
    }

    //////////////第一次进入app/////////////
    public static void setIsInit(Context mContext, boolean isInit) {
        SharedPreferences preferences = mContext.getSharedPreferences("saveAccount", MODE_PRIVATE);
        // The first-run flag shares the "saveAccount" file with the saved credentials and server
        // address.
        Editor edit = preferences.edit();
        edit.putBoolean("isInit", isInit);
        edit.apply();
    }

    public static boolean getIsInit(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("saveAccount", MODE_PRIVATE);
        // false until setIsInit(true) has run.
        return preferences.getBoolean("isInit", false);
    }

    //////////////保存账号密码///////////////
    public static void setSaveAccountAndPWD(Context mContext, boolean isSaveAccount) {
        SharedPreferences preferences = mContext.getSharedPreferences("saveAccount", MODE_PRIVATE);
        // Stores only the remember-me flag; the account and password are written by setSaveAccount
        // and setSavePWD, and setting this false does not erase them.
        Editor edit = preferences.edit();
        edit.putBoolean("isSaveAccount", isSaveAccount);
        edit.apply();
    }

    public static boolean getSaveAccountAndPWD(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("saveAccount", MODE_PRIVATE);
        // false until the flag is set.
        return preferences.getBoolean("isSaveAccount", false);
    }

    public static void setSaveAccount(Context mContext, String account) {
        // Stores the account string under "saveAcc".
        SharedPreferences preferences = mContext.getSharedPreferences("saveAccount", MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putString("saveAcc", account);
        edit.apply();
    }

    public static String getSaveAccount(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("saveAccount", MODE_PRIVATE);
        // Reads "saveAcc", returning an empty string before any account is saved.
        return preferences.getString("saveAcc", "");
    }

    public static void setSavePWD(Context mContext, String pwd) {
        // Stores the password string as given under "savePWD" in the same file.
        SharedPreferences preferences = mContext.getSharedPreferences("saveAccount", MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putString("savePWD", pwd);
        edit.apply();
    }

    public static String getSavePWD(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("saveAccount", MODE_PRIVATE);
        // Reads back exactly what setSavePWD stored.
        return preferences.getString("savePWD", "");
    }

    //////////////设置自动连接//////////////
    public static boolean getAutoConnect(Context mContext) {
        // Both records come from the UserManager singleton; the visitor record is consulted only
        // when the user record is null, because of the else-if below.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        // A user record whose sub-user info is null does not fall back to the visitor record;
        // control drops straight to the app-wide file.
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                // The sub-user ID is passed to SpUtil2.setUserID immediately before the SpUtil2
                // getter, so that getter answers for this sub-user; keep the two calls in this
                // order.
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getAutoConnect(mContext);
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getAutoConnect(mContext);
            }
        }
        // Reached only when neither record supplies sub-user info; reads the single app-wide
        // value, false by default.
        SharedPreferences preferences = mContext.getSharedPreferences("autoConnect", MODE_PRIVATE);
        return preferences.getBoolean("autoConnect", false);
    }

    /**
     * Reads the app-wide file directly and skips the sub-user routing, so while a sub-user is
     * active it can return a different value from getAutoConnect.
     */
    public static boolean getAutoConnect2(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("autoConnect", MODE_PRIVATE);
        return preferences.getBoolean("autoConnect", false);
    }

    public static void setAutoConnect(Context mContext, boolean isAto) {
        // Follows the same routing as getAutoConnect, so a value written here is read back by
        // getAutoConnect under the same login state.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                // Returns right after delegating, so the app-wide file is left unchanged whenever
                // a sub-user is known.
                SpUtil2.setAutoConnect(mContext, isAto);
                return;
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                SpUtil2.setAutoConnect(mContext, isAto);
                return;
            }
        }
        // Written only when no sub-user info is available.
        SharedPreferences preferences = mContext.getSharedPreferences("autoConnect", MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putBoolean("autoConnect", isAto);
        edit.apply();
    }


    //////////////设置公英制//////////////
    //true 公制
    //false 英制
    public static boolean getMertricSystem(Context mContext) {
        // Same routing as getAutoConnect: user record first, then the visitor record only if the
        // user record is null.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                // The sub-user's unit choice is answered by SpUtil2 after setUserID has been given
                // the ID.
                return SpUtil2.getMertricSystem(mContext);
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getMertricSystem(mContext);
            }
        }
        SharedPreferences preferences = mContext.getSharedPreferences("mertricSystem", MODE_PRIVATE);
        // The fallback comes from the string resource app_default_mertic parsed as an int: "1"
        // gives true, any other number false, and non-numeric text throws NumberFormatException.
        return preferences.getBoolean("mertricSystem",
                Integer.parseInt(mContext.getString(R.string.app_default_mertic)) == 1);
    }

    public static void setMertricSystem(Context mContext, boolean mertritSystem) {
        // Mirrors getMertricSystem's routing, so reads and writes land in the same store.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                SpUtil2.setMertricSystem(mContext, mertritSystem);
                return;
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                SpUtil2.setMertricSystem(mContext, mertritSystem);
                return;
            }
        }
        // Only reached when no sub-user info exists; writes the app-wide value.
        SharedPreferences preferences = mContext.getSharedPreferences("mertricSystem", MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putBoolean("mertricSystem", mertritSystem);
        edit.apply();
    }
    //////////////设置时制//////////////
    //1  24小时制
    //2  12小时制

    public static void setTimeUnit(Context mContext, int timeUnit) {
        // Stores any int; values other than those the existing comment lists are not rejected.
        SharedPreferences preferences = mContext.getSharedPreferences("timeUnit", MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putInt("timeUnit", timeUnit);
        edit.apply();
    }

    public static int getTimeUnit(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("timeUnit", MODE_PRIVATE);
        // Returns 1 until setTimeUnit has run.
        return preferences.getInt("timeUnit", 1);
    }

    ///////////体温设置开关///////////////
    public static boolean getTemperatureReminderSwitch(Context mContext, String subUserID,
        String mac) {
        // The key is subUserID + "_" + mac + "_switch", so each sub-user and device pair has its
        // own switch; false until written.
        SharedPreferences preferences = mContext.getSharedPreferences("temperatureReminder", MODE_PRIVATE);
        return preferences.getBoolean(subUserID + "_" + mac + "_switch", false);
    }

    public static void setTemperatureReminderSwitch(Context mContext, String subUserID,
        String mac, boolean switchState) {
        // Writes only the "_switch" entry; the "_value" entry of the same pair is untouched.
        SharedPreferences preferences = mContext.getSharedPreferences("temperatureReminder", MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putBoolean(subUserID + "_" + mac + "_switch", switchState);
        edit.apply();
    }

    ///////////体温设置数值///////////////
    public static float getTemperatureReminderValue(Context mContext, String subUserID,
        String mac) {
        SharedPreferences preferences = mContext.getSharedPreferences("temperatureReminder", MODE_PRIVATE);
        // Uses the "_value" suffix of the same subUserID/mac pair and returns 38.0f when no value
        // is stored.
        return preferences.getFloat(subUserID + "_" + mac + "_value", 38.0f);
    }

    public static void setTemperatureReminderValue(Context mContext, String subUserID,
        String mac, float value) {
        // Stores the float under the pair's "_value" key.
        SharedPreferences preferences = mContext.getSharedPreferences("temperatureReminder", MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putFloat(subUserID + "_" + mac + "_value", value);
        edit.apply();
    }


    /////////饮水设置信息//////////
    public static String getDrinkWaterReminderInfo(Context mContext, String subUserID,
        String mac) {
        SharedPreferences preferences = mContext.getSharedPreferences("drinkWaterReminder", MODE_PRIVATE);
        // The reminder info is one string per subUserID/mac pair under the "_info" suffix; its
        // inner format is up to the caller.
        return preferences.getString(subUserID + "_" + mac + "_info", "");
    }

    public static void setDrinkWaterReminderInfo(Context mContext, String subUserID,
        String mac, String info) {
        // Replaces the whole info string for the pair.
        SharedPreferences preferences = mContext.getSharedPreferences("drinkWaterReminder", MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putString(subUserID + "_" + mac + "_info", info);
        edit.apply();
    }

    //////////////设置摄氏度//////////////
    //true 摄氏度
    //false 华摄氏
    public static boolean getCelsius(Context mContext) {
        // Routed like getAutoConnect; falls back to the "tempUnit" key of the "temp" file.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getCelsius(mContext);
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getCelsius(mContext);
            }
        }
        SharedPreferences preferences = mContext.getSharedPreferences("temp", MODE_PRIVATE);
        // Returns true when nothing is stored in the app-wide file.
        return preferences.getBoolean("tempUnit", true);
    }

    public static void setCelsius(Context mContext, boolean tempUnit) {
        // Mirrors getCelsius's routing, so the written value is where getCelsius will look.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                SpUtil2.setCelsius(mContext, tempUnit);
                return;
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                SpUtil2.setCelsius(mContext, tempUnit);
                return;
            }
        }
        // Written only when no sub-user info is available.
        SharedPreferences preferences = mContext.getSharedPreferences("temp", MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putBoolean("tempUnit", tempUnit);
        edit.apply();
    }

    ////////////////女性生理周期设置/////////////

    public static int getFemale(Context mContext) {
        // Routed like getAutoConnect; the app-wide fallback is "isOpen" in the "female" file.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getFemale(mContext);
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getFemale(mContext);
            }
        }
        SharedPreferences preferences = mContext.getSharedPreferences("female", MODE_PRIVATE);
        // Returns 0 when the app-wide value was never written.
        return preferences.getInt("isOpen", 0);
    }

    public static void setFemale(Context mContext, int isOpen) {
        // Same routing as getFemale; returns as soon as SpUtil2 has stored the value.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                SpUtil2.setFemale(mContext, isOpen);
                return;
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                SpUtil2.setFemale(mContext, isOpen);
                return;
            }
        }
        // Reached only without sub-user info.
        SharedPreferences preferences = mContext.getSharedPreferences("female", MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putInt("isOpen", isOpen);
        edit.apply();
    }

    ////////////////手环端是否支持女性生理期提醒功能/////////////

    public static boolean getBandFemaleNotify(Context mContext) {
        // Routed like getAutoConnect; the app-wide fallback lives in "femaleBandNotify".
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getBandFemaleNotify(mContext);
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getBandFemaleNotify(mContext);
            }
        }
        SharedPreferences preferences = mContext.getSharedPreferences("femaleBandNotify", MODE_PRIVATE);
        // Returns true when nothing is stored, unlike most flags in this class.
        return preferences.getBoolean("femaleBandNotify", true);
    }

    public static void setBandFemaleNotify(Context mContext, boolean isOpen) {
        // Same routing as getBandFemaleNotify.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                SpUtil2.setBandFemaleNotify(mContext, isOpen);
                return;
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                SpUtil2.setBandFemaleNotify(mContext, isOpen);
                return;
            }
        }
        // Written only when no sub-user info is available.
        SharedPreferences preferences = mContext.getSharedPreferences("femaleBandNotify", MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putBoolean("femaleBandNotify", isOpen);
        edit.apply();
    }



    //////////////关怀人的个数//////////////
    public static int getCaredNum(Context mContext) {
        // Routed like getAutoConnect; the fallback is "careNum" in the file of the same name.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getCaredNum(mContext);
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getCaredNum(mContext);
            }
        }

        SharedPreferences preferences = mContext.getSharedPreferences("careNum", MODE_PRIVATE);
        // Returns 0 when no count is stored.
        return preferences.getInt("careNum", 0);
    }

    public static void setCaredNum(Context mContext, int caredNum) {
        // Stores the count passed in rather than incrementing; routed like getCaredNum.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                SpUtil2.setCaredNum(mContext, caredNum);
                return;
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                SpUtil2.setCaredNum(mContext, caredNum);
                return;
            }
        }

        // Reached only without sub-user info.
        SharedPreferences preferences = mContext.getSharedPreferences("careNum", MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putInt("careNum", caredNum);
        edit.apply();
    }

    //////////////确认关怀人的个数//////////////
    public static int getConfirmNum(Context mContext) {
        // Routed like getAutoConnect; the fallback is "confirmNum" in its own file.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getConfirmNum(mContext);
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getConfirmNum(mContext);
            }
        }

        SharedPreferences preferences = mContext.getSharedPreferences("confirmNum", MODE_PRIVATE);
        // Returns 0 when no count is stored.
        return preferences.getInt("confirmNum", 0);
    }

    public static void setConfirmNum(Context mContext, int confirmNum) {
        // Same routing as getConfirmNum.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                SpUtil2.setConfirmNum(mContext, confirmNum);
                return;
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                SpUtil2.setConfirmNum(mContext, confirmNum);
                return;
            }
        }
        // Reached only without sub-user info.
        SharedPreferences preferences = mContext.getSharedPreferences("confirmNum", MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putInt("confirmNum", confirmNum);
        edit.apply();
    }


    //////////////设置全局设备密码//////////////
    //默认0000
    public static String getDevicePwd(Context mContext) {
        // Routed like getAutoConnect, so each sub-user can hold a different device password.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getDevicePwd(mContext);
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getDevicePwd(mContext);
            }
        }
        SharedPreferences preferences = mContext.getSharedPreferences("devicePwd", MODE_PRIVATE);
        // The app-wide fallback reads key "pwd" in the "devicePwd" file, returning the literal
        // "0000" when nothing is stored.
        return preferences.getString("pwd", "0000");
    }

    public static void saveDevicePwd(Context mContext, String pwd) {
        // Same routing as getDevicePwd; the string is stored as given.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                SpUtil2.saveDevicePwd(mContext, pwd);
                return;
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                SpUtil2.saveDevicePwd(mContext, pwd);
                return;
            }
        }
        // Reached only without sub-user info.
        SharedPreferences preferences = mContext.getSharedPreferences("devicePwd", MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putString("pwd", pwd);
        edit.apply();
    }


    //////////////最后一次下载数据的时间//////////////
    public static String getLastDowloadDate(Context mContext) {
        // App-wide, not routed through sub-users; the date string is stored in whatever format the
        // setter received.
        SharedPreferences preferences = mContext.getSharedPreferences("lastDowload", MODE_PRIVATE);
        return preferences.getString("lastDate", "");
    }

    public static void setLastDowloadDate(Context mContext, String date) {
        // Overwrites the single stored date.
        SharedPreferences preferences = mContext.getSharedPreferences("lastDowload", MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putString("lastDate", date);
        edit.apply();
    }

    //////////////最后更新时间//////////////
    public static long getLastSync(Context mContext) {
        // Routed like getAutoConnect.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getLastSync(mContext);
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getLastSync(mContext);
            }
        }

        SharedPreferences preferences = mContext.getSharedPreferences("LAST_UPDATE_TIME", MODE_PRIVATE);
        // With nothing stored this returns System.currentTimeMillis(), so the result is the
        // current time rather than 0, and two calls in a row can return different values.
        return preferences.getLong("LAST_UPDATE_TIME", System.currentTimeMillis());
    }

    /**
     * Reads only the app-wide file, skipping sub-user routing, with the same current-time fallback
     * as getLastSync.
     */
    public static long getLastSync2(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("LAST_UPDATE_TIME", MODE_PRIVATE);
        return preferences.getLong("LAST_UPDATE_TIME", System.currentTimeMillis());
    }


    public static void setLastSync(Context mContext, long updateTime) {
        // Same routing as getLastSync.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                SpUtil2.setLastSync(mContext, updateTime);
                return;
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                SpUtil2.setLastSync(mContext, updateTime);
                return;
            }
        }
        // Reached only without sub-user info.
        SharedPreferences preferences = mContext.getSharedPreferences("LAST_UPDATE_TIME", MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putLong("LAST_UPDATE_TIME", updateTime);
        edit.apply();
    }

    //////////////最后一次连接的蓝牙设备信息//////////////
    public static void saveDevice(Context mContext, String name, String mac, String rssi,
        int devNum) {
        // Routed like getAutoConnect, so each sub-user remembers its own last device.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                SpUtil2.saveDevice(mContext, name, mac, rssi, devNum);
                return;
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                SpUtil2.saveDevice(mContext, name, mac, rssi, devNum);
                return;
            }
        }

        // All four values go into one editor and one apply(), so readers never see the name of one
        // device next to the mac of another.
        SharedPreferences preferences = mContext.getSharedPreferences("mac", MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putString("name", name);
        edit.putString("mac", mac);
        edit.putString("rssi", rssi);
        edit.putInt("devNum", devNum);
        edit.apply();
    }


    public static String getDeviceMac(Context mContext) {
        // Routed like getAutoConnect; the fallback reads "mac" from the "mac" file written by
        // saveDevice.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getDeviceMac(mContext);
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getDeviceMac(mContext);
            }
        }
        SharedPreferences preferences = mContext.getSharedPreferences("mac", MODE_PRIVATE);
        return preferences.getString("mac", "");
    }

    /**
     * Reads the app-wide file directly and skips sub-user routing, so with a sub-user active it
     * may differ from getDeviceMac.
     */
    public static String getDeviceMac2(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("mac", MODE_PRIVATE);
        return preferences.getString("mac", "");
    }

    public static String getDeviceName(Context mContext) {
        // Routed like getAutoConnect; the fallback reads "name" written by saveDevice.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getDeviceName(mContext);
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getDeviceName(mContext);
            }
        }
        SharedPreferences preferences = mContext.getSharedPreferences("mac", MODE_PRIVATE);
        return preferences.getString("name", "");
    }

    /**
     * App-wide read without routing, like getDeviceMac2.
     */
    public static String getDeviceName2(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("mac", MODE_PRIVATE);
        return preferences.getString("name", "");
    }


    public static String getDeviceRssi(Context mContext) {
        // Routed like getAutoConnect; the RSSI is kept as the string saveDevice received.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getDeviceRssi(mContext);
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getDeviceRssi(mContext);
            }
        }
        SharedPreferences preferences = mContext.getSharedPreferences("mac", MODE_PRIVATE);
        return preferences.getString("rssi", "");
    }

    public static int getDeviceNum(Context mContext) {
        // Routed like getAutoConnect; the fallback reads "devNum" and returns 0 when absent.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getDeviceNum(mContext);
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getDeviceNum(mContext);
            }
        }
        SharedPreferences preferences = mContext.getSharedPreferences("mac", MODE_PRIVATE);
        return preferences.getInt("devNum", 0);
    }

    public static boolean getDowload(Context mContext) {
        // Routed like getAutoConnect; the fallback file is "dowload", which is a different file
        // from the "download" file used by the index methods further down.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getDowload(mContext);
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getDowload(mContext);
            }
        }
        SharedPreferences preferences = mContext.getSharedPreferences("dowload", MODE_PRIVATE);
        // Returns false when the app-wide flag was never written.
        return preferences.getBoolean("dowloadFlag", false);
    }

    public static void setDowload(Context mContext, boolean isDowload) {
        // Same routing as getDowload.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                SpUtil2.setDowload(mContext, isDowload);
                return;
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                SpUtil2.setDowload(mContext, isDowload);
                return;
            }
        }
        // Reached only without sub-user info.
        SharedPreferences preferences = mContext.getSharedPreferences("dowload", MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putBoolean("dowloadFlag", isDowload);
        edit.apply();
    }

    ///////////////手环连接后，一键同步步数有提供一次性返回4个数据，所以需存储起来最后一次返回的结果
    public static void setDownloadStepInfo(Context mContext,
        TodayStepInfoFromServiceBean todayStepInfoFromServiceBean) {
        // A null bean returns before any store is touched, so the last saved step info stays in
        // place.
        if (null == todayStepInfoFromServiceBean) {
            return;
        }
        // Routed like getAutoConnect once the bean is known to be non-null.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                SpUtil2.setDownloadStepInfo(mContext, todayStepInfoFromServiceBean);
                return;
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                SpUtil2.setDownloadStepInfo(mContext, todayStepInfoFromServiceBean);
                return;
            }
        }
        // The four bean fields share the "dowload" file with the download flag, under their own
        // keys, and are applied together.
        SharedPreferences preferences = mContext.getSharedPreferences("dowload", MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putInt("downloadStepCount", todayStepInfoFromServiceBean.stepCount);
        edit.putInt("downloadCalCount", todayStepInfoFromServiceBean.calCount);
        edit.putInt("downloadDistanceCount", todayStepInfoFromServiceBean.distanceCount);
        edit.putLong("downloadTime", todayStepInfoFromServiceBean.time);
        edit.apply();
    }

    public static TodayStepInfoFromServiceBean getDownloadStepInfo(Context mContext) {
        // Routed like getAutoConnect; the sub-user path returns SpUtil2's result directly.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getDownloadStepInfo(mContext);
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getDownloadStepInfo(mContext);
            }
        }
        SharedPreferences preferences = mContext.getSharedPreferences("dowload", MODE_PRIVATE);
        // Missing fields read as 0, including the time.
        int stepCount = preferences.getInt("downloadStepCount", 0);
        int calCount = preferences.getInt("downloadCalCount", 0);
        int distanceCount = preferences.getInt("downloadDistanceCount", 0);
        long time = preferences.getLong("downloadTime", 0);
        //如果不是今天的数据则不做展示
        if (time != DateUtil.getDate(DateUtil.getTodayDate())) {
            return null;
        }
        // Builds a new bean on every call from the stored fields.
        return new TodayStepInfoFromServiceBean(stepCount, calCount, distanceCount, time);
    }

    //////////////最后一条下载数据的index//////////////
    public static void setDownloadIndex(Context mContext, int index) {
        // Stored in the "download" file under "downloadIndex-" plus the ID from getCurUserID, e.g.
        // "downloadIndex-u1", so setCurUserID must already hold the intended user; this is not
        // routed through UserManager.
        SharedPreferences preferences = mContext.getSharedPreferences("download", MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putInt("downloadIndex-" + getCurUserID(mContext), index);
        edit.apply();
    }

    public static int getDownloadIndex(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("download", MODE_PRIVATE);
        // Reads the index for the user stored by setCurUserID at call time, 0 if none was saved.
        return preferences.getInt("downloadIndex-" + getCurUserID(mContext), 0);
    }

    //////////////运动数据是否下载过//////////////
    public static boolean getSportDowload(Context mContext) {
        // Routed like getAutoConnect; the fallback is "sportDowload" in its own file.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getSportDowload(mContext);
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getSportDowload(mContext);
            }
        }
        SharedPreferences preferences = mContext.getSharedPreferences("sportDowload", MODE_PRIVATE);
        // Returns false when nothing is stored.
        return preferences.getBoolean("sportDowload", false);
    }

    public static void setSportDowload(Context mContext, boolean isDowload) {
        // Same routing as getSportDowload.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                SpUtil2.setSportDowload(mContext, isDowload);
                return;
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                SpUtil2.setSportDowload(mContext, isDowload);
                return;
            }
        }
        // Reached only without sub-user info.
        SharedPreferences preferences = mContext.getSharedPreferences("sportDowload", MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putBoolean("sportDowload", isDowload);
        edit.apply();
    }

    /////////////app升级id///////////
    public static long getUpgradeID(Context mContext) {
        // Returns -1L when no upgrade ID is stored, which lets callers tell that apart from a real
        // ID.
        SharedPreferences preferences = mContext.getSharedPreferences("appUpgrade", MODE_PRIVATE);
        return preferences.getLong("upgradeID", -1L);
    }

    public static void setUpgradeID(Context mContext, long id) {
        // Overwrites the single stored ID.
        SharedPreferences preferences = mContext.getSharedPreferences("appUpgrade", MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putLong("upgradeID", id);
        edit.apply();
    }

    /////////////微运mac地址///////////
    public static String getWeRunMac(Context mContext) {
        // Routed like getAutoConnect; the fallback key "mac" sits in the "weRunMac" file, so it
        // never clashes with the device mac in the "mac" file.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getWeRunMac(mContext);
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getWeRunMac(mContext);
            }
        }
        SharedPreferences preferences = mContext.getSharedPreferences("weRunMac", MODE_PRIVATE);
        // Returns the app-wide value.
        return preferences.getString("mac", "");
    }

    public static void setWeRunMac(Context mContext, String mac) {
        // Same routing as getWeRunMac.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                SpUtil2.setWeRunMac(mContext, mac);
                return;
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                SpUtil2.setWeRunMac(mContext, mac);
                return;
            }
        }
        // Reached only without sub-user info.
        SharedPreferences preferences = mContext.getSharedPreferences("weRunMac", MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putString("mac", mac);
        edit.apply();
    }

    //////////////引导界面是否显示过//////////////
    public static boolean getShowGuide(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("showGuide", MODE_PRIVATE);
        // Defaults to true, so the guide counts as due until setShowGuide(false) is stored.
        return preferences.getBoolean("showGuide", true);
    }

    public static void setShowGuide(Context mContext, boolean isShow) {
        // App-wide flag; not routed through sub-users.
        SharedPreferences preferences = mContext.getSharedPreferences("showGuide", MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putBoolean("showGuide", isShow);
        edit.apply();
    }

    /////////////手环绑定时间///////////
    public static String getBindDate(Context mContext) {
        // Routed like getAutoConnect; the bind date is a string in whatever format the setter
        // received.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getBindDate(mContext);
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getBindDate(mContext);
            }
        }
        SharedPreferences preferences = mContext.getSharedPreferences("bindDate", MODE_PRIVATE);
        // Returns the app-wide value from "bindDate".
        return preferences.getString("bindDate", "");
    }

    public static void setBindDate(Context mContext, String bindDate) {
        // Same routing as getBindDate.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                SpUtil2.setBindDate(mContext, bindDate);
                return;
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                SpUtil2.setBindDate(mContext, bindDate);
                return;
            }
        }
        // Reached only without sub-user info.
        SharedPreferences preferences = mContext.getSharedPreferences("bindDate", MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putString("bindDate", bindDate);
        edit.apply();
    }

    //////////////选择语言//////////////
    //-1为未选择或跟随系统
    //0为英语
    //1为中文
    //3为韩语
    //5为意大利
    //6为日语
    //7为西班牙语
    //8为缅甸
    //9为印度尼西亚
    //10为德语
    //11为法国
    //12为葡萄牙语
    //13为俄语
    //14为土耳其语
    //15为法语（加拿大）
    //18巴西葡萄牙语
    //20越南
    //21泰国
    //22:马来西亚
    //23:奥地

    public static int getSelectLanguage(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("selectLanguage", MODE_PRIVATE);
        // Returns -1 when no language has been chosen.
        return preferences.getInt("selectLanguage", -1);
    }

    public static int getSelectLanguage2(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("selectLanguage", MODE_PRIVATE);
        // Same key as getSelectLanguage but returns 0 instead of -1 when nothing is stored; once a
        // value exists both return the same.
        return preferences.getInt("selectLanguage", 0);
    }

    public static void setSelectLanguage(Context mContext, int language) {
        // Stores any int; the caller keeps it among the codes it supports.
        SharedPreferences preferences = mContext.getSharedPreferences("selectLanguage", MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putInt("selectLanguage", language);
        edit.apply();
    }

    //////////////选择主题，保存默认值
    //0绿色
    //1淡蓝色
    //2深蓝色

    //0女
    //1女婴
    //2男婴
    public static void setDefaultTheme(Context mContext, int type) {
        // Rejects types outside 0..2, so a call with 3 or -1 leaves storage unchanged.
        if (type < 0 || type > 2) {
            return;
        }
        SharedPreferences preferences = mContext.getSharedPreferences("selectTheme", MODE_PRIVATE);
        // Writes only while no theme is stored (the read returns -1): with nothing stored, type 2
        // is saved; with 1 already stored, a call with 2 leaves 1, so a theme saved by
        // setSelectTheme is never overwritten here.
        if (preferences.getInt("selectTheme", -1) == -1) {
            Editor edit = preferences.edit();
            edit.putInt("selectTheme", type);
            edit.apply();
        }
    }
    public static int getSelectTheme(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("selectTheme", MODE_PRIVATE);
        // The fallback is the string resource app_default_theme parsed as an int, so until a theme
        // is stored this returns the resource value; non-numeric text there throws
        // NumberFormatException.
        return preferences.getInt("selectTheme",
                Integer.parseInt(mContext.getString(R.string.app_default_theme)));
    }

    public static void setSelectTheme(Context mContext, int theme) {
        // Unlike setDefaultTheme this neither checks the 0..2 range nor keeps an existing value.
        SharedPreferences preferences = mContext.getSharedPreferences("selectTheme", MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putInt("selectTheme", theme);
        edit.apply();
    }

    ///////////////首页图片///////////

    //0 简澈红  1 简澈黑 2 简澈蓝 3 简澈绿 4 简澈紫 5 简澈粉
    //6 奥林匹克-美国队 7 体操 8 篮球 9 射击 10 足球 11 网球
    //12 美国TeamsUSA运动群 13 美国队比赛伊始  14 奥运队员拿金牌
    //15 旅游 16 动物世界 17 自然风光
    //18 中国风
    public static int getSelectHome(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("selectHome", MODE_PRIVATE);
        // Uses the key name "selectTheme" but in the "selectHome" file, so it does not collide
        // with the theme setting; the fallback is app_default_home parsed as an int.
        return preferences.getInt("selectTheme",
                Integer.parseInt(mContext.getString(R.string.app_default_home)));
    }

    public static void setSelectHome(Context mContext, int theme) {
        // Writes "selectTheme" inside "selectHome", the entry getSelectHome reads.
        SharedPreferences preferences = mContext.getSharedPreferences("selectHome", MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putInt("selectTheme", theme);
        edit.apply();
    }

    public static int getSelectHome2(Context mContext) {
        // A second home choice in its own file and key, sharing the app_default_home fallback, so
        // it changes independently of getSelectHome.
        SharedPreferences preferences = mContext.getSharedPreferences("selectHome2", MODE_PRIVATE);
        return preferences.getInt("selectTheme2",
            Integer.parseInt(mContext.getString(R.string.app_default_home)));
    }

    public static void setSelectHome2(Context mContext, int theme) {
        // Writes the "selectTheme2" key read by getSelectHome2.
        SharedPreferences preferences = mContext.getSharedPreferences("selectHome2", MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putInt("selectTheme2", theme);
        edit.apply();
    }


    ///////////////弹框///////////
    //0 不显示
    //1 显示
    public static int getSelectPop(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("selectPop", MODE_PRIVATE);
        // Returns 1 when nothing is stored.
        return preferences.getInt("showPop", 1);
    }

    public static void setSelectPop(Context mContext, int showPop) {
        // Stores any int; no range check.
        SharedPreferences preferences = mContext.getSharedPreferences("selectPop", MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putInt("showPop", showPop);
        edit.apply();
    }


    ///////////////ECG心电提醒/////////////////////

    //0 ECG心电提醒关闭
    //1 ECG心电提醒打开
    public static int getEcgReminder(Context mContext) {
        // Routed like getAutoConnect; the app-wide fallback is "ecgReminder" in the "ecg" file.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getEcgReminder(mContext);
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getEcgReminder(mContext);
            }
        }

        SharedPreferences preferences = mContext.getSharedPreferences("ecg", MODE_PRIVATE);
        // Returns 1 when nothing is stored.
        return preferences.getInt("ecgReminder", 1);
    }

    public static void setEcgReminder(Context mContext, int ecgReminder) {
        // Same routing as getEcgReminder.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                SpUtil2.setEcgReminder(mContext, ecgReminder);
                return;
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                SpUtil2.setEcgReminder(mContext, ecgReminder);
                return;
            }
        }

        // Reached only without sub-user info.
        SharedPreferences preferences = mContext.getSharedPreferences("ecg", MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putInt("ecgReminder", ecgReminder);
        edit.apply();
    }

    ///////////////地图/////////////////////

    //0 高德
    //1 google
    public static int getMap(Context mContext) {

        SharedPreferences preferences = mContext.getSharedPreferences("map", MODE_PRIVATE);
        // Returns 0 when no map type is stored.
        return preferences.getInt("mapType", 0);
    }

    public static void setMap(Context mContext, int mapType) {

        // Stores any int; no range check.
        SharedPreferences preferences = mContext.getSharedPreferences("map", MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putInt("mapType", mapType);
        edit.apply();
    }

    /////////////月报显示方式///////////

    //0 柱状图
    //1 折线图
    public static int getRateStyle(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("rate", MODE_PRIVATE);
        // Returns 1 when no style is stored.
        return preferences.getInt("rateStyle", 1);
    }

    public static void setRateStyle(Context mContext, int rateStyle) {
        // Stores any int; no range check.
        SharedPreferences preferences = mContext.getSharedPreferences("rate", MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putInt("rateStyle", rateStyle);
        edit.apply();
    }

    ////////////////App是否提醒更新////////////////////
    //Integer型
    //默认不提醒
    public static int getAppReminderCode(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("version",
                MODE_PRIVATE);
        // Uses the "version" file, which is a different file from "version2" used by
        // getAppVersionCode, so the two codes are stored independently; 0 when absent.
        return preferences.getInt("versionCode", 0);
    }

    public static void setAppReminderCode(Context mContext, int versionCode) {
        // Overwrites the single reminder code.
        SharedPreferences preferences = mContext.getSharedPreferences("version",
                MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putInt("versionCode", versionCode);
        edit.apply();
    }

    ////////////////////屏幕亮度///////////
    //0-100 true
    public static boolean getAutoLightPercent(Context mContext) {
        // Routed like getAutoConnect; the fallback is "autoLightPercent" in the "light" file.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getAutoLightPercent(mContext);
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getAutoLightPercent(mContext);
            }
        }

        SharedPreferences preferences = mContext.getSharedPreferences("light", MODE_PRIVATE);
        // Returns true when nothing is stored.
        return preferences.getBoolean("autoLightPercent", true);
    }

    public static void setAutoLightPercent(Context mContext, boolean autoLight) {
        // Same routing as getAutoLightPercent.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                SpUtil2.setAutoLightPercent(mContext, autoLight);
                return;
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                SpUtil2.setAutoLightPercent(mContext, autoLight);
                return;
            }
        }

        // Reached only without sub-user info.
        SharedPreferences preferences = mContext.getSharedPreferences("light", MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putBoolean("autoLightPercent", autoLight);
        edit.apply();
    }

    ////////////////////屏幕点亮时长///////////
    //true 跟随系统  false 手动设置
    public static boolean getAutoLightDuration(Context mContext) {
        // Routed like getAutoConnect; the fallback is "autoLightDuration" in the same "light" file
        // as the brightness flag.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getAutoLightDuration(mContext);
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                return SpUtil2.getAutoLightDuration(mContext);
            }
        }
        SharedPreferences preferences = mContext.getSharedPreferences("light", MODE_PRIVATE);
        // Returns true when nothing is stored.
        return preferences.getBoolean("autoLightDuration", true);
    }

    public static void setAutoLightDuration(Context mContext, boolean autoDuration) {
        // Same routing as getAutoLightDuration.
        UserInfoResultBean uirb = UserManager.getInstance(mContext).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(mContext).getVirb();
        if (uirb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                SpUtil2.setAutoLightDuration(mContext, autoDuration);
                return;
            }
        } else if (virb != null) {
            com.eltavel.fitup.login.model.SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                String subUserID = subUserInfo.getSubUserID();
                SpUtil2.setUserID(subUserID);
                SpUtil2.setAutoLightDuration(mContext, autoDuration);
                return;
            }
        }
        // Reached only without sub-user info.
        SharedPreferences preferences = mContext.getSharedPreferences("light", MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putBoolean("autoLightDuration", autoDuration);
        edit.apply();
    }

    //版本号
    public static int getAppVersionCode(Context mContext) {
        // Reads "versionCode2" from "version2", 0 when absent.
        SharedPreferences preferences = mContext.getSharedPreferences("version2",
                MODE_PRIVATE);
        return preferences.getInt("versionCode2", 0);
    }

    public static void setAppVersionCode(Context mContext, int versionCode) {
        // Overwrites the single stored code.
        SharedPreferences preferences = mContext.getSharedPreferences("version2",
                MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putInt("versionCode2", versionCode);
        edit.apply();
    }

    /**
     * Supplies the user part of the download index key; it is read from the "user" file and is
     * separate from the UserManager/SpUtil2 sub-user routing.
     */
    public static String getCurUserID(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("user",
                MODE_PRIVATE);
        return preferences.getString("userID", "");
    }

    public static void setCurUserID(Context mContext, String userID) {
        // Changing this ID switches which index getDownloadIndex and setDownloadIndex address on
        // their next call.
        SharedPreferences preferences = mContext.getSharedPreferences("user",
                MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putString("userID", userID);
        edit.apply();
    }

    public static boolean getMusicNotify(Context mContext) {
        // The "homeNotify" file holds independent notification flags, each true until written.
        SharedPreferences preferences = mContext.getSharedPreferences("homeNotify",
                MODE_PRIVATE);
        return preferences.getBoolean("musicNotify", true);
    }

    public static void setMusicNotify(Context mContext, boolean musicNotify) {
        // Writes only "musicNotify".
        SharedPreferences preferences = mContext.getSharedPreferences("homeNotify",
                MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putBoolean("musicNotify", musicNotify);
        edit.apply();
    }

    public static boolean getNotify(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("homeNotify",
                MODE_PRIVATE);
        // Reads "notify", true until written.
        return preferences.getBoolean("notify", true);
    }

    public static void setNotify(Context mContext, boolean notify) {
        // Writes only "notify".
        SharedPreferences preferences = mContext.getSharedPreferences("homeNotify",
                MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putBoolean("notify", notify);
        edit.apply();
    }

    public static boolean getContractNotify(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("homeNotify",
                MODE_PRIVATE);
        // Reads "contractNotify", true until written.
        return preferences.getBoolean("contractNotify", true);
    }

    public static void setContractNotify(Context mContext, boolean ContractNotify) {
        // Writes only "contractNotify".
        SharedPreferences preferences = mContext.getSharedPreferences("homeNotify",
                MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putBoolean("contractNotify", ContractNotify);
        edit.apply();
    }

    public static boolean getCallNotify(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("homeNotify",
                MODE_PRIVATE);
        // Reads "callNotify", true until written.
        return preferences.getBoolean("callNotify", true);
    }

    public static void setCallNotify(Context mContext, boolean callNotify) {
        // Writes only "callNotify".
        SharedPreferences preferences = mContext.getSharedPreferences("homeNotify",
                MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putBoolean("callNotify", callNotify);
        edit.apply();
    }

    public static boolean getSmsNotify(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("homeNotify",
                MODE_PRIVATE);
        // Reads "smsNotify", true until written.
        return preferences.getBoolean("smsNotify", true);
    }

    public static void setSmsNotify(Context mContext, boolean smsNotify) {
        // Writes only "smsNotify".
        SharedPreferences preferences = mContext.getSharedPreferences("homeNotify",
                MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putBoolean("smsNotify", smsNotify);
        edit.apply();
    }

    public static boolean getFileNotify(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("homeNotify",
                MODE_PRIVATE);
        // Reads "fileNotify", true until written.
        return preferences.getBoolean("fileNotify", true);
    }

    public static void setFileNotify(Context mContext, boolean fileNotify) {
        // Writes only "fileNotify".
        SharedPreferences preferences = mContext.getSharedPreferences("homeNotify",
                MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putBoolean("fileNotify", fileNotify);
        edit.apply();
    }

    public static boolean getLocationNotify(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("homeNotify",
                MODE_PRIVATE);
        // Reads "locationNotify", a separate key from "backLocationNotify".
        return preferences.getBoolean("locationNotify", true);
    }

    public static void setLocationNotify(Context mContext, boolean locationNotify) {
        // Writes only "locationNotify".
        SharedPreferences preferences = mContext.getSharedPreferences("homeNotify",
                MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putBoolean("locationNotify", locationNotify);
        edit.apply();
    }

    public static boolean getStepNotify(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("homeNotify",
                MODE_PRIVATE);
        // Reads "stepNotify", true until written.
        return preferences.getBoolean("stepNotify", true);
    }

    public static void setStepNotify(Context mContext, boolean stepNotify) {
        // Writes only "stepNotify".
        SharedPreferences preferences = mContext.getSharedPreferences("homeNotify",
                MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putBoolean("stepNotify", stepNotify);
        edit.apply();
    }

    public static boolean getBatteryNotify(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("homeNotify",
                MODE_PRIVATE);
        // Reads "batteryNotify", true until written.
        return preferences.getBoolean("batteryNotify", true);
    }

    public static void setBatteryNotify(Context mContext, boolean batteryNotify) {
        // Writes only "batteryNotify".
        SharedPreferences preferences = mContext.getSharedPreferences("homeNotify",
                MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putBoolean("batteryNotify", batteryNotify);
        edit.apply();
    }

    public static boolean getBackLocationNotify(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("homeNotify",
                MODE_PRIVATE);
        // Reads "backLocationNotify"; independent of "locationNotify".
        return preferences.getBoolean("backLocationNotify", true);
    }

    public static void setBackLocationNotify(Context mContext, boolean backLocationNotify) {
        // Writes only "backLocationNotify".
        SharedPreferences preferences = mContext.getSharedPreferences("homeNotify",
                MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putBoolean("backLocationNotify", backLocationNotify);
        edit.apply();
    }

    public static boolean getCameraNotify(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("homeNotify",
                MODE_PRIVATE);
        // Reads "cameraNotify", true until written.
        return preferences.getBoolean("cameraNotify", true);
    }

    public static void setCameraNotify(Context mContext, boolean cameraNotify) {
        // Writes only "cameraNotify".
        SharedPreferences preferences = mContext.getSharedPreferences("homeNotify",
                MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putBoolean("cameraNotify", cameraNotify);
        edit.apply();
    }
}
