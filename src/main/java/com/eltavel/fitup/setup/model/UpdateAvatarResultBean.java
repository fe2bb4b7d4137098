/*
 * Adds the profilePhoto value from the avatar reply to the common BaseResultBean fields.
 */
package com.eltavel.fitup.setup.model;

import com.eltavel.fitup.common.BaseResultBean;

/**
 * Reply of FitupHttpUtil.updateAvatar.
 */
public class UpdateAvatarResultBean extends BaseResultBean {
    private String profilePhoto;

    public String getProfilePhoto() {
        return profilePhoto;
    }
}
