/*
 * Stores one set of login credentials in the userinfo table of userinfo.db. On the way in,
 * DesUtil.AESEncode encrypts the user name and the password, each with its own key string, and on
 * the way out DesUtil.AESDncode reverses them. Each method opens its own handle through the
 * helper, does one insert, query or delete, and closes the handle before returning, so the db
 * field only holds the handle of the call in progress. insert appends a row without removing
 * earlier ones, and query reads only the first row the cursor yields, so replacing the stored
 * credentials needs deleteAll before insert.
 */
package com.eltavel.fitup.login.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.eltavel.fitup.login.db.UserInfoHelper;
import com.eltavel.fitup.login.model.UserRequestBean;
import com.eltavel.fitup.utils.DesUtil;
import com.eltavel.fitup.utils.Logger;

public class UserInfoDao {
    private final UserInfoHelper helper;
    private SQLiteDatabase db;
    private final Context context;

    public UserInfoDao(Context context) {
        helper = new UserInfoHelper(context, "userinfo.db", null, 1);
        // Only the application context is kept, so holding this DAO does not keep a caller's
        // activity alive.
        this.context = context.getApplicationContext();
    }

    public void insert(String username, String password) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        String encryptname = "";
        String encryptnpass = "";
        // Both values are encoded inside one try, so if encoding the user name throws, the
        // password is never attempted and both stay empty strings.
        try {
            encryptname = DesUtil.AESEncode(username, "account");
            encryptnpass = DesUtil.AESEncode(password, "fitup*#@$%");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fall back to the plain user name when encryption failed; the password is only stored encrypted
        if (TextUtils.isEmpty(encryptname)) {
            values.put("username", username);
        } else {
            values.put("username", encryptname);
        }
        if (TextUtils.isEmpty(encryptnpass)) {
            values.putNull("password");
        } else {
            values.put("password", encryptnpass);
        }
        Logger.d(context, "userInfoDao", "insert username=" + username + "\tencryptname=" + encryptname);
        Logger.d(context, "userInfoDao", "insert password encrypted=" + !TextUtils.isEmpty(encryptnpass));
        db.insert("userinfo", null, values);
        db.close();
    }

    public UserRequestBean query() {
        db = helper.getReadableDatabase();
        Cursor cursor = db.query("userinfo", new String[]
                {"_id", "username", "password"}, null, null, null, null, null);
        UserRequestBean bean = null;
        // Returns null when the table is empty; otherwise only the first row is decoded, and a
        // decoding failure leaves any field not yet decoded as an empty string rather than null.
        if (cursor.moveToFirst()) {
            bean = new UserRequestBean();
            String encryptname = cursor.getString(cursor.getColumnIndex("username"));
            String encryptnpass = cursor.getString(cursor.getColumnIndex("password"));
            String username = "";
            String password = "";
            try {
                if (!TextUtils.isEmpty(encryptname)) {
                    username = DesUtil.AESDncode(encryptname, "account");
                }
                if (!TextUtils.isEmpty(encryptnpass)) {
                    password = DesUtil.AESDncode(encryptnpass, "fitup*#@$%");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            bean.setUsername(username);
            bean.setPassword(password);
            Logger.d(context, "userInfoDao", "query username=" + username + "\tencryptname=" + encryptname);
            Logger.d(context, "userInfoDao", "query password loaded=" + !TextUtils.isEmpty(password));
        }
        cursor.close();
        db.close();
        return bean;
    }

    public void deleteAll() {
        db = helper.getWritableDatabase();
        db.delete("userinfo", null, null);
        db.close();
    }
}
