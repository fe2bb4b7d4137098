/*
 * Saves sport track records to the pathData table in pathData.db and reads them back, tagging each
 * row with the current user's ID. Each public call gets its database through PathDaoManager for
 * this helper. Each one then closes the database through the same manager before returning, so no
 * connection is held between calls.
 */
package com.eltavel.fitup.sport.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.sport.db.PathDataHelper;
import com.eltavel.fitup.sport.model.PathData;

public class PathDataDao {
    private final Context context;
    private final PathDataHelper helper;
    private SQLiteDatabase db;
    private UserInfoResultDao uid;

    public PathDataDao(Context context) {
        helper = new PathDataHelper(context, "pathData.db", null, 1);
        this.context = context.getApplicationContext();
    }

    /**
     * 保存轨迹数据
     */
    public void save(PathData pathData) {
        if (helper != null) {
            db = PathDaoManager.getInstance(helper).getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("userID", UserManager.getInstance(context).getUserID());
            // Stores t in whole seconds. A start of 90,500 ms is saved as 90, and query reads it
            // back as 90,000 ms.
            values.put("t", pathData.getStartT() / 1000L);
            values.put("path", pathData.getPath());
            values.put("filePath", pathData.getFilePath());
            db.insert("pathData", null, values);
            close();
        }
    }

    /**
     * 查询方法
     */
    public PathData query(long startT, long endT) {
        if (helper != null) {
            db = PathDaoManager.getInstance(helper).getWritableDatabase();
            // Rows are limited to the current user and to t between the bounds inclusive, sorted
            // by t ascending. Because t holds seconds, startT and endT are compared as second
            // values.
            Cursor cursor = db.query("pathData", new String[]{"userID", "t", "path", "filePath"}, "userID=? and t between ? and ?",
                    new String[]{UserManager.getInstance(context).getUserID(), startT + "", endT + ""}, null, null, "t");
            // Only the first match, the one with the lowest t, is turned into a PathData. An empty
            // result falls through to close the database and return null.
            if (cursor.moveToFirst()) {
                PathData pathData = new PathData();
                pathData.setStartT(cursor.getInt(cursor.getColumnIndex("t")) * 1000L);
                pathData.setPath(cursor.getString(cursor.getColumnIndex("path")));
                pathData.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
                cursor.close();
                close();
                return pathData;
            }
            cursor.close();
        }
        close();
        return null;
    }

    /**
     * 关闭数据库
     */
    private void close() {
        if (helper != null) {
            PathDaoManager.getInstance(helper).closeDatabase();
        }
    }
}
