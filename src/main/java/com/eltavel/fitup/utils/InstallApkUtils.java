/*
 * Reports whether a package is installed by scanning every installed package from the
 * application's PackageManager for an exact name match.
 */
package com.eltavel.fitup.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class InstallApkUtils {

    public static boolean isApplicationAvilible(Context context, String appPackageName) {
        // Any exception, including a null appPackageName reaching equals, is printed and reported
        // as false.
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            if (pm == null) {
                return false;
            }

            List<PackageInfo> pInfo = pm.getInstalledPackages(0);
            for (PackageInfo info : pInfo) {
                if (appPackageName.equals(info.packageName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
