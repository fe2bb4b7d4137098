/*
 * Updates the shared NetStatusManager whenever a connectivity change broadcast arrives, then logs
 * the new status code.
 */
package com.eltavel.fitup.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.NetUtil;

/**
 * Records the new network state in NetStatusManager on every connectivity change.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
    private final String tag = "NetBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action returns early, so a broadcast that is not about
        // connectivity never overwrites the stored status.
        if (intent == null || !"android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            return;
        }
        // The code from NetUtil is stored unchanged.
        int status = NetUtil.getNetWorkState(context);
        NetStatusManager.getInstance().setNetWorkStatus(status);
        Logger.d(context, tag, "netWorkState=" + status);
    }
}
