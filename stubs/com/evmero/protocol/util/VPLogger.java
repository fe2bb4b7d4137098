// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.util;

import android.util.Log;

/**
 * Debug log switch of the SDK; VPOperateManager logs its commands only while it is on.
 */
public class VPLogger {
    private static volatile boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String msg) {
        if (debug) {
            Log.d("VPOperateManager", msg);
        }
    }
}
