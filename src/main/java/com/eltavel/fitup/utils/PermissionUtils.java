/*
 * Answers, for each feature, whether the app holds what it needs. It checks runtime permissions
 * through the shared granted helper and asks system services about switches that no permission
 * covers, with version checks picking the permission that exists on the running Android release.
 * Requesting is split in two: checkAndRequestPermissionsInActivity starts the system dialog, and
 * the activity passes the result it later receives to onPermissionResult, which reports one of the
 * three PermissionCallBack outcomes.
 */
package com.eltavel.fitup.utils;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

/**
 * What the app may use on this phone: runtime permissions (by the Android version that needs
 * them), notification-listener access, the battery-optimisation exemption, Bluetooth and the
 * location service; plus a request helper and the evaluation of a request's result.
 */
public class PermissionUtils {

    /**
     * onPermissionResult calls exactly one of these for each answer it evaluates.
     */
    public interface PermissionCallBack {
        /** Every permission asked for was granted. */
        void onSuccess();

        /** A permission was denied and Android will not ask again ("don't ask again"). */
        void onFailed();

        /** A permission was denied but may be asked for again with an explanation. */
        void onShouldShow();
    }

    /**
     * Every permission must be granted, and the first missing one ends the check; an empty list
     * counts as granted.
     */
    private static boolean granted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Reading the user's pictures: READ_MEDIA_IMAGES from Android 13, READ_EXTERNAL_STORAGE on 11-12, read and write before. */
    public static boolean isStorageEnabled2(Context context) {
        if (Build.VERSION.SDK_INT >= 33) {
            // Level 33 is Android 13, where reading images moved to READ_MEDIA_IMAGES.
            return granted(context, "android.permission.READ_MEDIA_IMAGES");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return granted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return granted(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The user gave the app notification-listener access (needed for message and music forwarding). */
    public static boolean isNotifyEnabled(Context context) {
        // Compares package names, so any enabled listener service of this app counts.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /** The app is exempt from battery optimisation (keeps the watch connection alive). */
    public static boolean isBatteryEnabled(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as not exempt.
        return pm != null && pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /** Call alerts and call control: call log, phone state, contacts and, from Android 9, answering calls. */
    public static boolean isPhoneEnabled(Context context) {
        if (!granted(context, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS)) {
            return false;
        }
        // ANSWER_PHONE_CALLS exists from Android 9 (P); before that the first three permissions
        // are enough.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.P || granted(context, Manifest.permission.ANSWER_PHONE_CALLS);
    }

    /** Bluetooth is switched on. */
    public static boolean isBlueToothEnable(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // A device without Bluetooth has no adapter and reports false.
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Step counting: ACTIVITY_RECOGNITION from Android 10, BODY_SENSORS before. */
    public static boolean isSensorEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return granted(context, Manifest.permission.ACTIVITY_RECOGNITION);
        }
        return granted(context, Manifest.permission.BODY_SENSORS);
    }

    public static boolean isSmsEnabled(Context context) {
        return granted(context, Manifest.permission.RECEIVE_SMS);
    }

    /** Fine and coarse location. */
    public static boolean isLocationEnabled(Context context) {
        // Both are required, so a user who granted only approximate location gets false.
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Location also in the background (Android 10 and up need it separately). */
    public static boolean isBackLocationEnabled(Context context) {
        if (!isLocationEnabled(context)) {
            return false;
        }
        // Foreground location is checked first because background access alone is not enough.
        // Before Android 10, foreground access covers both.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || granted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    public static boolean isContractEnabled(Context context) {
        return granted(context, Manifest.permission.READ_CONTACTS);
    }

    public static boolean isCamerEnabled(Context context) {
        return granted(context, Manifest.permission.CAMERA);
    }

    /** The phone's location service (GPS or network) is switched on. */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        // Either provider is enough, so a phone with only network location switched on still
        // counts as enabled.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * True when the permission is already granted; otherwise asks for it with the request code
     * (the answer arrives in the activity's onRequestPermissionsResult) and returns false.
     */
    public static boolean checkAndRequestPermissionsInActivity(Context context, int requestCode, String permission) {
        if (granted(context, permission)) {
            return true;
        }
        // Without an Activity nothing is asked and the result is simply false.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
        }
        return false;
    }

    /**
     * Evaluates a permission answer: onSuccess when all were granted; for a denial, onShouldShow
     * when Android would still show the request again, else onFailed.
     */
    public static void onPermissionResult(Context context, String[] permissions, int[] grantResults, PermissionCallBack callBack) {
        if (callBack == null) {
            return;
        }
        // Missing or empty arrays, as from a cancelled request, count as a denial without
        // rationale.
        if (permissions == null || grantResults == null || grantResults.length == 0) {
            callBack.onFailed();
            return;
        }
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // The first denied permission decides, and later entries aren't looked at; the
                // index check covers a permissions array shorter than the results.
                // shouldShowRequestPermissionRationale is false after "don't ask again", which
                // maps to onFailed, and true after an ordinary denial, which maps to onShouldShow.
                if (context instanceof Activity && i < permissions.length
                        && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissions[i])) {
                    callBack.onShouldShow();
                } else {
                    callBack.onFailed();
                }
                return;
            }
        }
        // Reached only when every result was granted.
        callBack.onSuccess();
    }
}
