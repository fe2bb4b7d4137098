/*
 * Keeps the current account's state in one process-wide instance: a logged-in result, a visitor
 * result, the sub-user list, device connection records and a changed-user flag. Setting either
 * result also writes it through a DAO built on first use from the application context. Readers
 * give the logged-in result priority: getUserID, isSubUser and getSubUserName consult the visitor
 * result only when the logged-in one is null. When both are null they return the visitor id, false
 * or an empty string.
 */
package com.eltavel.fitup.common;

import android.content.Context;

import com.eltavel.fitup.deviceopt.UkOptManager;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.UserConnectDeviceRecord;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;

import java.util.List;

public class UserManager {
    private UserInfoResultDao userInfoDao;
    private VisitInfoDao visitInfoDao;
    private static volatile UserManager instance;
    private UserInfoResultBean uirb;
    private VisitInfoResultBean virb;
    /**
     * Id reported by getUserID when neither result has been set.
     */
    public static final String VISITORID = "visitor";
    private List<SubUserInfo> subUserInfos;
    private List<UserConnectDeviceRecord> records;
    private boolean changedUser = false;
    private Context context;

    private UserManager(Context context) {
        // Only the application context is kept, so the long-lived instance does not hold on to an
        // Activity passed in.
        this.context = context.getApplicationContext();
    }

    public UserInfoResultBean getUirb() {
        return uirb;
    }

    /**
     * Null clears the in-memory result without writing anything; a non-null result is persisted at
     * once.
     */
    public void setUirb(UserInfoResultBean uirb) {

        this.uirb = uirb;
        if (uirb != null) {
            updateUserInfo(uirb);
        }
    }

    public VisitInfoResultBean getVirb() {
        return virb;
    }

    /**
     * Only the nested visit info is persisted, so a bean whose visit info is null changes memory
     * alone.
     */
    public void setVirb(VisitInfoResultBean virb) {

        this.virb = virb;
        if (virb != null) {
            UserInfo info = virb.getVisitInfo();
            if (info != null) {
                updateVisitInfo(info);
            }
        }
    }

    public List<SubUserInfo> getSubUserInfos() {
        return subUserInfos;
    }

    public void setSubUserInfos(List<SubUserInfo> subUserInfos) {
        this.subUserInfos = subUserInfos;
    }

    public boolean isChangedUser() {
        return changedUser;
    }

    public void setChangedUser(boolean changedUser) {
        this.changedUser = changedUser;
    }

    /**
     * The context given on the first call is the one every later DAO uses; contexts passed
     * afterwards are ignored.
     */
    public static synchronized UserManager getInstance(Context context) {

        if (instance == null) {
            synchronized (UkOptManager.class) {
                if (instance == null) {
                    instance = new UserManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * With no logged-in result but a visitor result set, the visitor's id is returned; with
     * neither, the constant visitor id.
     */
    public String getUserID() {
        String uID;
        if (uirb != null) {
            uID = uirb.getUserID();
        } else {
            if (virb != null) {
                uID = virb.getUserID();
            } else {
                uID = VISITORID;
            }
        }

        return uID;
    }

    /**
     * A non-null logged-in result is decided on alone, even when its user info is null, so a
     * visitor result behind it is never consulted.
     */
    public boolean isSubUser() {
        if (uirb != null) {
            UserInfo userInfo = uirb.getUserinfo();
            return userInfo != null && userInfo instanceof SubUserInfo;
        } else {
            if (virb != null) {
                UserInfo userInfo = virb.getVisitInfo();
                return userInfo != null && userInfo instanceof SubUserInfo;
            }
        }
        return false;
    }

    /**
     * Stays empty unless the chosen user info is a SubUserInfo.
     */
    public String getSubUserName() {
        String name = "";

        if (uirb != null) {
            UserInfo userInfo = uirb.getUserinfo();
            if (userInfo != null && userInfo instanceof SubUserInfo) {
                name = userInfo.getName();
            }

        } else {
            if (virb != null) {
                UserInfo userInfo = virb.getVisitInfo();
                if (userInfo != null && userInfo instanceof SubUserInfo) {
                    name = userInfo.getName();
                }
            }
        }
        return name;
    }

    private void updateUserInfo(UserInfoResultBean uirb) {
        if (userInfoDao == null) {
            userInfoDao = new UserInfoResultDao(context);
        }
        this.userInfoDao.update(uirb);
    }

    private void updateVisitInfo(UserInfo vi) {
        if (visitInfoDao == null) {
            visitInfoDao = new VisitInfoDao(context);
        }
        this.visitInfoDao.update(vi);
    }

    public List<UserConnectDeviceRecord> getRecords() {
        return records;
    }

    public void setRecords(List<UserConnectDeviceRecord> records) {
        this.records = records;
    }
}
