/*
 * Plain holder of a username and a password with getters and setters. Nothing here checks, encodes
 * or clears the values.
 */
package com.eltavel.fitup.login.model;

/**
 * The account and password kept for signing in again.
 */
public class UserRequestBean {
    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
