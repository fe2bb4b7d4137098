// Stand-in for the Realtek DFU SDK (com.realsil) (not served): a small working replacement with only the members the app calls.
package com.realsil.sdk.core;

import android.content.Context;
import android.util.Log;

public class RtkCore {
    private static RtkConfigure configure;

    public static void initialize(Context context, RtkConfigure config) {
        configure = config;
        if (config != null && config.printLog) {
            Log.i(config.logTag, "RtkCore initialized");
        }
    }
}
