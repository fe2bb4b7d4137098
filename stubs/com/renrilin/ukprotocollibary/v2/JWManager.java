// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.v2;

import android.content.Context;

import com.renrilin.ukprotocollibary.WristbandManager;
import com.renrilin.ukprotocollibary.v2.common.JWContext;
import com.renrilin.ukprotocollibary.v2.entity.JWFemaleHealthInfo;

/** Entry of the "v2" API: started with a context, hands out the function manager. */
public class JWManager {
    private static JWManager instance;
    private static final FunctionManager functionManager = new FunctionManager();

    public static synchronized JWManager getInstance() {
        if (instance == null) {
            instance = new JWManager();
        }
        return instance;
    }

    public void initSDK(Context context, JWSDKConfig config) {
        JWContext.getInstance().init(context);
        WristbandManager.getInstance(context);
    }

    public static FunctionManager getFunctionManager() {
        return functionManager;
    }

    /** Settings of the watch through the v2 API. */
    public static class FunctionManager {
        public void setFemaleHealth(JWFemaleHealthInfo info, JWCallback callback) {
            Context context = JWContext.getInstance().getApplicationContext();
            if (context == null) {
                if (callback != null) {
                    callback.onError(-1, "SDK not initialised");
                }
                return;
            }
            WristbandManager.getInstance(context).setFemaleHealth(info, callback);
        }
    }
}
