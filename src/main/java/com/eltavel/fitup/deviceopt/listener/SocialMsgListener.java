/*
 * Delivers one SocialMsg result through onSocialMsg; no failure callback is declared here.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.SocialMsg;

/**
 * Result callback of a device job run through the device managers.
 */
public interface SocialMsgListener {
    void onSocialMsg(SocialMsg socialMsg);
}
