// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.util;

import android.content.Context;
import android.provider.Settings;

public class ImeiHelper {

    /** A stable id of this phone (the Android id; the IMEI itself is not readable by apps). */
    public static String getIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
