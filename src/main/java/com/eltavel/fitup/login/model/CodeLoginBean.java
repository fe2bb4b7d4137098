/*
 * Verification-code sign-in request. The username and code are set once in the constructor and
 * have no accessors.
 */
package com.eltavel.fitup.login.model;

/**
 * Request body of FitupHttpUtil.codeLogin.
 */
public class CodeLoginBean {
    private String username;
    private String code;

    public CodeLoginBean(String username, String code) {
        this.username = username;
        this.code = code;
    }
}
