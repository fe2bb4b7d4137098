/*
 * Holds the access_token string from the token reply. It does not extend BaseResultBean.
 */
package com.eltavel.fitup.setup.model;

/**
 * Reply of FitupHttpUtil.getAccessToken.
 */
public class GetTokenResultBean {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
