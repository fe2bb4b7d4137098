/*
 * Stores and reads UI style records in a local SQLite database made up of two tables.
 * customUiDownload holds full StyleUIItemBean layouts keyed by device name and device number.
 * customUi holds per-user file entries grouped by a type string and tagged with the signed-in
 * user's id. Every public method fetches a database from CustomUiDaoManager for the current helper
 * and runs one insert, delete or query. Every public method except queryImagePath then calls
 * close() before returning. Each query rebuilds beans column by column, so a column added on write
 * must also be added to the projection and to the mapping on read.
 */
package com.eltavel.fitup.device.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.db.CustomUiHelper;
import com.eltavel.fitup.device.model.CustomUiInfo;
import com.eltavel.fitup.device.model.StyleUIItemBean;
import com.eltavel.fitup.login.dao.UserInfoResultDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CustomUIDao {

    /**
     * Application context, kept so the DAO does not hold on to a short-lived Activity and can be
     * rebuilt into a helper at any time.
     */
    private final Context context;
    /**
     * Last database handle opened. Each public method reassigns it before use, so no method relies
     * on a handle left by an earlier call.
     */
    private SQLiteDatabase db;
    /**
     * Helper for customUi.db at schema version 4. close() replaces it with a new instance, so it
     * is not the same object across calls.
     */
    private CustomUiHelper helper;
    private UserInfoResultDao uid;

    public CustomUIDao(Context context) {
        // getApplicationContext() is taken before initHelper(), because the helper is built from
        // this field and not from the caller's context.
        this.context = context.getApplicationContext();
        initHelper();
    }

    private void initHelper() {
        // The name and version here decide which file is opened and whether the helper upgrades
        // it. Raising 4 without changing the helper's schema code leaves existing installs on the
        // old tables.
        helper = new CustomUiHelper(context, "customUi.db", null, 4);
    }

    /**
     * Writes one downloaded style as a new row every time. There is no duplicate check, so saving
     * the same bean twice gives two rows with different _id values.
     */
    public void insert(StyleUIItemBean bean,String deviceName,String deviceNum) {

        db = CustomUiDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues values = new ContentValues();

        // Each key is a column name that queryAllDownload and queryLocalImageUI read back with the
        // same spelling. Renaming a key on one side only makes getColumnIndex return -1 on read.
        values.put("itemShowType", bean.getItemShowType());
        values.put("styleType", bean.getStyleType());
        values.put("binPath", bean.getBinPath());
        values.put("timePosition", bean.getTimePosition());
        values.put("color", bean.getColor());
        values.put("imgPath", bean.getImgPath());
        values.put("imgPathBlack", bean.getImgPathBlack());
        values.put("deviceImage", bean.getDeviceImage());
        values.put("timeImage", bean.getTimeImage());
        values.put("dateImage", bean.getDateImage());
        values.put("timeImage_black", bean.getTimeImage_black());
        values.put("dateImage_black", bean.getDateImage_black());

        values.put("timeImage_android", bean.getTimeImage_android());
        values.put("timeImage_android_black", bean.getTimeImage_android_black());
        values.put("supportPositionType", bean.getSupportPositionType());
        values.put("physicsWidth", bean.getPhysicsWidth());
        values.put("physicsHeight", bean.getPhysicsHeight());
        values.put("selectBorder", bean.getSelectBorder());
        values.put("topSpan", bean.getTopSpan());
        values.put("bottomSpan", bean.getBottomSpan());
        values.put("leftSpan", bean.getLeftSpan());
        values.put("rightSpan", bean.getRightSpan());
        values.put("radius", bean.getRadius());
        values.put("grayBGRadius", bean.getGrayBGRadius());

        values.put("imageW_android", bean.getImageW_android());
        values.put("imageH_android", bean.getImageH_android());
        values.put("dateImgW_android", bean.getDateImgW_android());
        values.put("dateImgH_android", bean.getDateImgH_android());
        values.put("timeImgW_android", bean.getTimeImgW_android());
        values.put("timeImgH_android", bean.getTimeImgH_android());
        values.put("deviceImgW_android", bean.getDeviceImgW_android());
        values.put("deviceImgH_android", bean.getDeviceImgH_android());
        values.put("deviceStyleImgW_android", bean.getDeviceStyleImgW_android());
        values.put("deviceStyleImgH_android", bean.getDeviceStyleImgH_android());
        values.put("isLocalImage", bean.getIsLocalImage());

        values.put("devicePreviewImgW_android", bean.getDevicePreviewImgW_android());
        values.put("devicePreviewImgH_android", bean.getDevicePreviewImgH_android());
        values.put("devicePreviewImgRadius_android", bean.getDevicePreviewImgRadius_android());
        values.put("devicePreviewImgBoarder_android", bean.getDevicePreviewImgBoarder_android());
        values.put("devicePreviewImgBoarderColor_android", bean.getDevicePreviewImgBoarderColor_android());

        values.put("singleTimeColorInt", bean.getSingleTimeColorInt());

        // The device name and number are stored beside the layout so that both download queries
        // can filter by the pair. A row is listed only if both strings match exactly.
        values.put("deviceName", deviceName);
        values.put("deviceNumber", deviceNum);

        // The row id and the -1 failure result from insert are discarded, so callers cannot tell
        // whether the write happened.
        db.insert("customUiDownload", null, values);
        close();
    }

    /**
     * Removes one download row by primary key, with no device filter. An id that matches no row
     * deletes nothing, and no error is raised.
     */
    public void deleteDownloadUI(int _id) {
        db = CustomUiDaoManager.getInstance(helper).getWritableDatabase();
        // The id is turned into text because selection arguments are strings, for example 12
        // becomes "12".
        db.delete("customUiDownload", "_id=?", new String[]{_id + ""});
        close();
    }

    public void deleteAllDownloadUI() {
        db = CustomUiDaoManager.getInstance(helper).getWritableDatabase();
        // A null where clause removes every download row for all devices, not only for one device
        // name or number.
        db.delete("customUiDownload", null, null);
        close();
    }

    /**
     * Returns true when at least one download row for this device number has exactly this imgPath.
     * Device name is not part of the match.
     */
    public boolean queryImagePath(String imagePath, String deviceNumber) {
        db = CustomUiDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("customUiDownload",
                new String[]{"_id", "imgPath"},
                "deviceNumber=? and imgPath=?", new String[]{deviceNumber, imagePath}, null, null, null);
        boolean ret = false;
        // The loop only tests whether any row exists. Zero rows leaves ret false, and one row or
        // ten rows both give true.
        while (cursor.moveToNext()) {
            ret = true;
        }
        return ret;
    }

    /**
     * Lists every download saved for this device name and number pair, newest first because of the
     * "_id desc" ordering. If nothing matches, the result is an empty list, never null.
     */
    public List<StyleUIItemBean> queryAllDownload(String deviceName,String deviceNumber) {
        List<StyleUIItemBean> list = new ArrayList<>();
        db = CustomUiDaoManager.getInstance(helper).getReadableDatabase();

        Cursor cursor = db.query("customUiDownload",
                new String[]{"_id", "itemShowType", "styleType", "binPath", "timePosition",
                        "color", "imgPath", "imgPathBlack", "deviceImage", "timeImage", "dateImage",
                        "timeImage_black", "dateImage_black", "timeImage_android", "timeImage_android_black",
                        "supportPositionType", "physicsWidth", "physicsHeight",
                        "selectBorder", "topSpan", "bottomSpan", "leftSpan", "rightSpan", "radius", "grayBGRadius",
                        "imageW_android", "imageH_android", "dateImgW_android", "dateImgH_android",
                        "timeImgW_android", "timeImgH_android", "deviceImgW_android", "deviceImgH_android",
                        "deviceStyleImgW_android", "deviceStyleImgH_android", "isLocalImage",
                        "devicePreviewImgW_android", "devicePreviewImgH_android", "devicePreviewImgRadius_android",
                        "devicePreviewImgBoarder_android", "devicePreviewImgBoarderColor_android", "singleTimeColorInt"},
                "deviceName=? and deviceNumber=?",
                new String[]{deviceName, deviceNumber}, null, null, "_id desc");

        while (cursor.moveToNext()) {
            StyleUIItemBean bean = new StyleUIItemBean();
            // getColumnIndex looks each name up in the projection above. A column left out of that
            // array would give -1 here and make the getter fail.
            bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            bean.setStyleType(cursor.getInt(cursor.getColumnIndex("styleType")));
            bean.setItemShowType(cursor.getString(cursor.getColumnIndex("itemShowType")));

            bean.setBinPath(cursor.getString(cursor.getColumnIndex("binPath")));
            bean.setTimePosition(cursor.getInt(cursor.getColumnIndex("timePosition")));
            bean.setColor(cursor.getInt(cursor.getColumnIndex("color")));
            bean.setImgPath(cursor.getString(cursor.getColumnIndex("imgPath")));
            bean.setImgPathBlack(cursor.getString(cursor.getColumnIndex("imgPathBlack")));
            bean.setDeviceImage(cursor.getString(cursor.getColumnIndex("deviceImage")));
            bean.setTimeImage(cursor.getString(cursor.getColumnIndex("timeImage")));
            bean.setDateImage(cursor.getString(cursor.getColumnIndex("dateImage")));
            bean.setTimeImage_black(cursor.getString(cursor.getColumnIndex("timeImage_black")));
            bean.setDateImage_black(cursor.getString(cursor.getColumnIndex("dateImage_black")));

            bean.setTimeImage_android(cursor.getString(cursor.getColumnIndex("timeImage_android")));
            bean.setTimeImage_android_black(cursor.getString(cursor.getColumnIndex("timeImage_android_black")));
            bean.setSupportPositionType(cursor.getInt(cursor.getColumnIndex("supportPositionType")));
            bean.setPhysicsWidth(cursor.getInt(cursor.getColumnIndex("physicsWidth")));
            bean.setPhysicsHeight(cursor.getInt(cursor.getColumnIndex("physicsHeight")));
            bean.setSelectBorder(cursor.getInt(cursor.getColumnIndex("selectBorder")));
            bean.setTopSpan(cursor.getInt(cursor.getColumnIndex("topSpan")));
            bean.setBottomSpan(cursor.getInt(cursor.getColumnIndex("bottomSpan")));
            bean.setLeftSpan(cursor.getInt(cursor.getColumnIndex("leftSpan")));
            bean.setRightSpan(cursor.getInt(cursor.getColumnIndex("rightSpan")));
            bean.setRadius(cursor.getInt(cursor.getColumnIndex("radius")));
            bean.setGrayBGRadius(cursor.getInt(cursor.getColumnIndex("grayBGRadius")));

            bean.setImageW_android(cursor.getInt(cursor.getColumnIndex("imageW_android")));
            bean.setImageH_android(cursor.getInt(cursor.getColumnIndex("imageH_android")));
            bean.setDateImgW_android(cursor.getInt(cursor.getColumnIndex("dateImgW_android")));
            bean.setDateImgH_android(cursor.getInt(cursor.getColumnIndex("dateImgH_android")));
            bean.setTimeImgW_android(cursor.getInt(cursor.getColumnIndex("timeImgW_android")));
            bean.setTimeImgH_android(cursor.getInt(cursor.getColumnIndex("timeImgH_android")));
            bean.setDeviceImgW_android(cursor.getInt(cursor.getColumnIndex("deviceImgW_android")));
            bean.setDeviceImgH_android(cursor.getInt(cursor.getColumnIndex("deviceImgH_android")));
            bean.setDeviceStyleImgW_android(cursor.getInt(cursor.getColumnIndex("deviceStyleImgW_android")));
            bean.setDeviceStyleImgH_android(cursor.getInt(cursor.getColumnIndex("deviceStyleImgH_android")));
            bean.setIsLocalImage(cursor.getInt(cursor.getColumnIndex("isLocalImage")));

            bean.setDevicePreviewImgW_android(cursor.getInt(cursor.getColumnIndex("devicePreviewImgW_android")));
            bean.setDevicePreviewImgH_android(cursor.getInt(cursor.getColumnIndex("devicePreviewImgH_android")));
            bean.setDevicePreviewImgRadius_android(cursor.getInt(cursor.getColumnIndex("devicePreviewImgRadius_android")));
            bean.setDevicePreviewImgBoarder_android(cursor.getInt(cursor.getColumnIndex("devicePreviewImgBoarder_android")));
            // This border colour is read back as a string, while the other preview fields are
            // ints, which matches how insert stores it from the bean.
            bean.setDevicePreviewImgBoarderColor_android(cursor.getString(cursor.getColumnIndex("devicePreviewImgBoarderColor_android")));

            bean.setSingleTimeColorInt(cursor.getInt(cursor.getColumnIndex("singleTimeColorInt")));
            // Every bean leaves the database unchecked, so any selection state is not persisted
            // and starts cleared on each load.
            bean.setCheck(false);
            list.add(bean);

        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Same mapping as queryAllDownload, with rows narrowed further by the isLocalImage flag. For
     * example, isLocalImage 1 with name "A" and number "7" returns only rows whose three columns
     * are 1, "A" and "7".
     */
    public List<StyleUIItemBean> queryLocalImageUI(int isLocalImage,String deviceName,String deviceNumber) {
        List<StyleUIItemBean> list = new ArrayList<>();
        db = CustomUiDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("customUiDownload",
                new String[]{"_id", "itemShowType", "styleType", "binPath", "timePosition",
                        "color", "imgPath", "imgPathBlack", "deviceImage", "timeImage", "dateImage",
                        "timeImage_black", "dateImage_black", "timeImage_android", "timeImage_android_black",
                        "supportPositionType", "physicsWidth", "physicsHeight",
                        "selectBorder", "topSpan", "bottomSpan", "leftSpan", "rightSpan", "radius", "grayBGRadius",
                        "imageW_android", "imageH_android", "dateImgW_android", "dateImgH_android",
                        "timeImgW_android", "timeImgH_android", "deviceImgW_android", "deviceImgH_android",
                        "deviceStyleImgW_android", "deviceStyleImgH_android", "isLocalImage",
                        "devicePreviewImgW_android", "devicePreviewImgH_android", "devicePreviewImgRadius_android",
                        "devicePreviewImgBoarder_android", "devicePreviewImgBoarderColor_android", "singleTimeColorInt"},
                "isLocalImage=? and deviceName=? and deviceNumber=?",
                new String[]{isLocalImage + "",deviceName,deviceNumber}, null, null, "_id desc");
        while (cursor.moveToNext()) {

            StyleUIItemBean bean = new StyleUIItemBean();
            bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            bean.setItemShowType(cursor.getString(cursor.getColumnIndex("itemShowType")));
            bean.setStyleType(cursor.getInt(cursor.getColumnIndex("styleType")));


            bean.setBinPath(cursor.getString(cursor.getColumnIndex("binPath")));
            bean.setTimePosition(cursor.getInt(cursor.getColumnIndex("timePosition")));
            bean.setColor(cursor.getInt(cursor.getColumnIndex("color")));
            bean.setImgPath(cursor.getString(cursor.getColumnIndex("imgPath")));
            bean.setImgPathBlack(cursor.getString(cursor.getColumnIndex("imgPathBlack")));
            bean.setDeviceImage(cursor.getString(cursor.getColumnIndex("deviceImage")));
            bean.setTimeImage(cursor.getString(cursor.getColumnIndex("timeImage")));
            bean.setDateImage(cursor.getString(cursor.getColumnIndex("dateImage")));
            bean.setTimeImage_black(cursor.getString(cursor.getColumnIndex("timeImage_black")));
            bean.setDateImage_black(cursor.getString(cursor.getColumnIndex("dateImage_black")));

            bean.setTimeImage_android(cursor.getString(cursor.getColumnIndex("timeImage_android")));
            bean.setTimeImage_android_black(cursor.getString(cursor.getColumnIndex("timeImage_android_black")));
            bean.setSupportPositionType(cursor.getInt(cursor.getColumnIndex("supportPositionType")));
            bean.setPhysicsWidth(cursor.getInt(cursor.getColumnIndex("physicsWidth")));
            bean.setPhysicsHeight(cursor.getInt(cursor.getColumnIndex("physicsHeight")));
            bean.setSelectBorder(cursor.getInt(cursor.getColumnIndex("selectBorder")));
            bean.setTopSpan(cursor.getInt(cursor.getColumnIndex("topSpan")));
            bean.setBottomSpan(cursor.getInt(cursor.getColumnIndex("bottomSpan")));
            bean.setLeftSpan(cursor.getInt(cursor.getColumnIndex("leftSpan")));
            bean.setRightSpan(cursor.getInt(cursor.getColumnIndex("rightSpan")));
            bean.setRadius(cursor.getInt(cursor.getColumnIndex("radius")));
            bean.setGrayBGRadius(cursor.getInt(cursor.getColumnIndex("grayBGRadius")));

            bean.setImageW_android(cursor.getInt(cursor.getColumnIndex("imageW_android")));
            bean.setImageH_android(cursor.getInt(cursor.getColumnIndex("imageH_android")));
            bean.setDateImgW_android(cursor.getInt(cursor.getColumnIndex("dateImgW_android")));
            bean.setDateImgH_android(cursor.getInt(cursor.getColumnIndex("dateImgH_android")));
            bean.setTimeImgW_android(cursor.getInt(cursor.getColumnIndex("timeImgW_android")));
            bean.setTimeImgH_android(cursor.getInt(cursor.getColumnIndex("timeImgH_android")));
            bean.setDeviceImgW_android(cursor.getInt(cursor.getColumnIndex("deviceImgW_android")));
            bean.setDeviceImgH_android(cursor.getInt(cursor.getColumnIndex("deviceImgH_android")));
            bean.setDeviceStyleImgW_android(cursor.getInt(cursor.getColumnIndex("deviceStyleImgW_android")));
            bean.setDeviceStyleImgH_android(cursor.getInt(cursor.getColumnIndex("deviceStyleImgH_android")));
            bean.setIsLocalImage(cursor.getInt(cursor.getColumnIndex("isLocalImage")));

            bean.setDevicePreviewImgW_android(cursor.getInt(cursor.getColumnIndex("devicePreviewImgW_android")));
            bean.setDevicePreviewImgH_android(cursor.getInt(cursor.getColumnIndex("devicePreviewImgH_android")));
            bean.setDevicePreviewImgRadius_android(cursor.getInt(cursor.getColumnIndex("devicePreviewImgRadius_android")));
            bean.setDevicePreviewImgBoarder_android(cursor.getInt(cursor.getColumnIndex("devicePreviewImgBoarder_android")));
            bean.setDevicePreviewImgBoarderColor_android(cursor.getString(cursor.getColumnIndex("devicePreviewImgBoarderColor_android")));

            bean.setSingleTimeColorInt(cursor.getInt(cursor.getColumnIndex("singleTimeColorInt")));
            bean.setCheck(false);

            list.add(bean);

        }
        // The cursor is closed before close(), so the rows are read while the database is still
        // open.
        cursor.close();
        close();
        return list;
    }

    /**
     * Adds a per-user file entry and returns its row id (-1 when it was not written). The user id
     * is read at call time from UserManager, so rows belong to whichever user is signed in at that
     * moment.
     */
    public long insert(String type, String filePath) {
        db = CustomUiDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userID", UserManager.getInstance(context).getUserID());
        values.put("filePath", filePath);
        values.put("type", type);
        long id = db.insert("customUi", null, values);
        //数据库建立连接后一定要及时关闭
        close();
        return id;
    }

    /**
     * Deletes only when the id also belongs to the user who is signed in now. A matching _id saved
     * under another user is left in place.
     */
    public void delete(int _id) {
        db = CustomUiDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("customUi", "userID=? and _id=?", new String[]{UserManager.getInstance(context).getUserID(), _id + ""});
        close();
    }

    /**
     * Lists this user's entries of one type in insertion order, oldest first, because _id sorts
     * ascending. This differs from the download queries, which list newest first.
     */
    public List<CustomUiInfo> query(String type) {
        List<CustomUiInfo> list = new ArrayList<>();
        db = CustomUiDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("customUi", new String[]{"userID", "_id", "filePath", "type"}, "userID=? and type=?"
                , new String[]{UserManager.getInstance(context).getUserID(), type}, null, null, "_id");
        while (cursor.moveToNext()) {
            CustomUiInfo bean = new CustomUiInfo();
            bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            bean.setType(cursor.getString(cursor.getColumnIndex("type")));
            bean.setFileUri(Uri.fromFile(new File(cursor.getString(cursor.getColumnIndex("filePath")))));
            // Colour, position and the default flag are not stored in customUi. Every entry gets
            // the same fixed values: not default, colour 1 and position 1.
            bean.setDefault(false);
            bean.setColor(1);
            bean.setPosition(1);
            list.add(bean);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Builds a fresh helper first and then asks CustomUiDaoManager to close its database for that
     * new helper. Each public method calls this as its last step.
     */
    private void close() {
        initHelper();
        CustomUiDaoManager.getInstance(helper).closeDatabase();
    }


}
