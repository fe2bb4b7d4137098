/*
 * Reads the active network from ConnectivityManager and maps it to one of NetStatusManager's three
 * codes. A missing service, no active network, or a network that is not yet connected all report
 * NETWORK_NONE.
 */
package com.eltavel.fitup.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.eltavel.fitup.common.NetStatusManager;

/**
 * Current network: NetStatusManager.NETWORK_NONE, NETWORK_MOBILE or NETWORK_WIFI.
 */
public class NetUtil {

    public static int getNetWorkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return NetStatusManager.NETWORK_NONE;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetStatusManager.NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetStatusManager.NETWORK_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NetStatusManager.NETWORK_MOBILE;
        }
        // Other transports, such as Ethernet or VPN, also report NETWORK_NONE even when connected.
        return NetStatusManager.NETWORK_NONE;
    }
}
