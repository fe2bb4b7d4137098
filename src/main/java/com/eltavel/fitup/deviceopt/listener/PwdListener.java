/*
 * Hands back a PwdInfo through onPwd; no failure method is declared.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.PwdInfo;

/**
 * Result callback of a device job run through the device managers.
 */
public interface PwdListener {
    void onPwd(PwdInfo pwdInfo);
}
