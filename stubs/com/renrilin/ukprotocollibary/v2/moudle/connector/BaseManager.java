// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.v2.moudle.connector;

import android.content.Context;

import com.renrilin.ukprotocollibary.util.SPWristbandConfigInfo;
import com.renrilin.ukprotocollibary.v2.common.JWContext;

public class BaseManager {
    private static BaseManager instance;

    public static synchronized BaseManager getInstance() {
        if (instance == null) {
            instance = new BaseManager();
        }
        return instance;
    }

    /** The account the watch is bound to (set at login). */
    public String getUserID() {
        Context context = JWContext.getInstance().getApplicationContext();
        return context == null ? "" : SPWristbandConfigInfo.getUserId(context);
    }
}
