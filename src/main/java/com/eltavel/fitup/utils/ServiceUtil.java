/*
 * Searches ActivityManager's running-service list for an entry whose component class name equals
 * BlueToothConnectService's name. It returns false when the manager or the list is unavailable.
 */
package com.eltavel.fitup.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.eltavel.fitup.device.BlueToothConnectService;

import java.util.List;

/**
 * Whether the app's Bluetooth connection service (BlueToothConnectService) is running.
 */
public class ServiceUtil {

    public static boolean isServiceWorked(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every entry. On newer Android versions the list holds only
        // the app's own services, which is all this check needs.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        String name = BlueToothConnectService.class.getName();
        for (ActivityManager.RunningServiceInfo info : services) {
            // Entries without a component are skipped; only the class name is compared.
            if (info.service != null && name.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
