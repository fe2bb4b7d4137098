/*
 * Reply to registration, carrying the new userID on top of BaseResultBean.
 */
package com.eltavel.fitup.login.model;

import com.eltavel.fitup.common.BaseResultBean;

/**
 * Reply of FitupHttpUtil.reg.
 */
public class RegResultBean extends BaseResultBean {
    private String userID;

    public String getUserID() {
        return userID;
    }
}
