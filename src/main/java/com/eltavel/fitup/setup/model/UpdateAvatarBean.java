/*
 * Sends a new avatar as profilePhoto together with its extension, plus the caller's userID and
 * sessionID. Every field is set-only, and UpdateAvatarResultBean carries the reply.
 */
package com.eltavel.fitup.setup.model;

/**
 * Request body of FitupHttpUtil.updateAvatar.
 */
public class UpdateAvatarBean {
    private String extension;
    private String profilePhoto;
    private String sessionID;
    private String userID;

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
