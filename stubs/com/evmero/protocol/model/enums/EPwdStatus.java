// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.enums;

public enum EPwdStatus {
    CHECK_AND_TIME_SUCCESS, CHECK_SUCCESS, CHECK_FAIL, SETTING_SUCCESS
}
