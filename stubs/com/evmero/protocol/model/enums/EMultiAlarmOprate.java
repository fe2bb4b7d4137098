// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.enums;

public enum EMultiAlarmOprate {
    ALARM_FULL, READ_SUCCESS, READ_FAIL, SETTING_SUCCESS, SETTING_FAIL, READ_SUCCESS_SAME_CRC, READ_SUCCESS_SAVE, READ_SUCCESS_NULL
}
