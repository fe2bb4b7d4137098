// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.v2.common;

import android.content.Context;

/** The application context the SDK was started with. */
public class JWContext {
    private static JWContext instance;
    private Context applicationContext;

    public static synchronized JWContext getInstance() {
        if (instance == null) {
            instance = new JWContext();
        }
        return instance;
    }

    public void init(Context context) {
        if (context != null) {
            applicationContext = context.getApplicationContext();
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
