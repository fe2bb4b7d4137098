// Stand-in for the Realtek DFU SDK (com.realsil) (not served): a small working replacement with only the members the app calls.
package com.realsil.sdk.dfu;

import android.content.Context;

public class RtkDfu {
    private static boolean initialized;
    private static boolean debug;

    public static void initialize(Context context, boolean isDebug) {
        initialized = true;
        debug = isDebug;
    }
}
