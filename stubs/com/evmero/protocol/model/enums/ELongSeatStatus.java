// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.enums;

public enum ELongSeatStatus {
    READ_SUCCESS, READ_FAIL, OPEN_SUCCESS, CLOSE_SUCCESS, OPEN_FAIL, CLOSE_FAIL
}
