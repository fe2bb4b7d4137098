/*
 * Reports the device's current connection as one of three int codes through a single lazily
 * created instance. getNetWorkStatus looks up the system ConnectivityManager from the application
 * context on first use and keeps it for later calls. It then asks it for connection state, using a
 * query that depends on the running Android version. Every path that finds no connected mobile or
 * Wi-Fi network falls through to NETWORK_NONE.
 */
package com.eltavel.fitup.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class NetStatusManager {

    public static NetStatusManager instance;

    private NetStatusManager() {

    }

    private int netWorkStatus;

    private ConnectivityManager connectivityManager;
    /**
     * Codes returned by getNetWorkStatus; a connected network of any type other than mobile or
     * Wi-Fi still yields NETWORK_NONE.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_MOBILE = 1;
    public static final int NETWORK_WIFI = 2;

    public int getNetWorkStatus() {
        if (null == connectivityManager) {
            // Needs MyApplication's instance to exist already; if the service comes back null the
            // field stays null and the next call retries the lookup.
            connectivityManager = (ConnectivityManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        if (null != connectivityManager) {
            // Below M every network is scanned in array order and the first connected mobile or
            // Wi-Fi one decides, so with both connected the result depends on which the array
            // lists first; from M on only the active network counts.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
                if (null != info) {
                    for (NetworkInfo networkInfo : info) {
                        if (networkInfo.isConnected()) {
                            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                                return NETWORK_MOBILE;
                            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                                return NETWORK_WIFI;
                            }
                        }
                    }
                }
            } else {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (null != networkInfo) {
                    if (networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        return NETWORK_MOBILE;
                    } else if (networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        return NETWORK_WIFI;
                    }
                }
            }
        }

        return NETWORK_NONE;
    }


    public void setNetWorkStatus(int netWorkStatus) {
        this.netWorkStatus = netWorkStatus;
    }

    public static NetStatusManager getInstance() {
        // The lock is taken before the null check, so concurrent first calls create only one
        // instance.
        synchronized (NetStatusManager.class) {
            if (null == instance) {
                synchronized (NetStatusManager.class) {
                    if (null == instance) {
                        instance = new NetStatusManager();
                    }
                }
            }
        }
        return instance;
    }

}
