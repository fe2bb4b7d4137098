// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.util;

import android.util.Log;

/** The library's log: lines go to logcat under the tag SDKLogger. */
public class SDKLogger {
    private static final String TAG = "SDKLogger";
    private static boolean isOpenLog = true;
    private static int verifyUser;

    public static void i(String msg) {
        if (isOpenLog) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void i(boolean write, String msg) {
        i(msg);
    }

    public static void i(boolean write, String tag, String msg) {
        if (isOpenLog) {
            Log.i(TAG, tag + ": " + msg);
        }
    }

    public static void e(boolean write, String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static boolean isIsOpenLog() {
        return isOpenLog;
    }

    public static void setIsVerifyUser(int verify) {
        verifyUser = verify;
    }
}
