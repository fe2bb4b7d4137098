/*
 * Reply to creating a family member: the new sub-user's ID and its own session ID. They have no
 * setters, so only deserialization fills them.
 */
package com.eltavel.fitup.login.model;

import com.eltavel.fitup.common.BaseResultBean;

/**
 * Reply of FitupHttpUtil.creatSubUser.
 */
public class CreateSubUserResult extends BaseResultBean {
    private String subUserID;
    private String subUserSessionID;

    public String getSubUserID() {
        return subUserID;
    }

    public String getSubUserSessionID() {
        return subUserSessionID;
    }
}
