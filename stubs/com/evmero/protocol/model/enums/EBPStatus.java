// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.enums;

public enum EBPStatus {
    READ_SUCCESS, SETTING_PRIVATE_SUCCESS, SETTING_NORMAL_SUCCESS, SETTING_PRIVATE_FAIL, SETTING_NORMAL_FAIL, ANGIO_ADJUSTER_ING, ANGIO_ADJUSTER_FAIL
}
