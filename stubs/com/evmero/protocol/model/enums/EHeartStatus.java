// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.enums;

public enum EHeartStatus {
    STATE_HEART_NORMAL, STATE_INIT, STATE_HEART_BUSY, STATE_HEART_DETECT, STATE_HEART_WEAR_ERROR
}
