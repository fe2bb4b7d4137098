/*
 * Carries one log upload: content with mode, username and datestr. Unlike most request bodies
 * here, it has no sessionID or userID. Only datestr and username have getters.
 */
package com.eltavel.fitup.setup.model;

/**
 * Request body of FitupHttpUtil.uploadLog.
 */
public class UploadLogRequest {
    private String content;
    private String datestr;
    private String mode;
    private String username;

    public void setContent(String content) {
        this.content = content;
    }

    public String getDatestr() {
        return datestr;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
