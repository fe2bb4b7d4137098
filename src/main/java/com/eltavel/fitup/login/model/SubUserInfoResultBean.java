/*
 * Reply listing the account's family members as SubUserInfo entries.
 */
package com.eltavel.fitup.login.model;

import com.eltavel.fitup.common.BaseResultBean;
import java.util.List;

/**
 * Reply of FitupHttpUtil.getSubUsers.
 */
public class SubUserInfoResultBean extends BaseResultBean {
    /**
     * This is null when the reply has no such field.
     */
    private List<SubUserInfo> subUsers;

    public List<SubUserInfo> getSubUsers() {
        return subUsers;
    }
}
