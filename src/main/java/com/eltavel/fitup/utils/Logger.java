/*
 * Static logger that sends each message to Android's Log and, when allowed, appends it with a
 * timestamp to a daily file. The level methods v, d, i, w and e compare the fixed LOGLEVEL against
 * level constants. Because LOGLEVEL equals ALL (6), every one of them passes. saveLog then checks
 * the writeToFile switch and storage permission before FileUtil appends the line.
 */
package com.eltavel.fitup.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.eltavel.fitup.common.AppConstants;

public class Logger {

    /**
     * Process-wide switch read by saveLog on every call; setting it to false keeps console output
     * but stops file writes.
     */
    private static boolean writeToFile = true;

    public static void setWriteToFile(boolean writeToFile) {
        Logger.writeToFile = writeToFile;
    }

    /**
     * Fixed threshold that each level method compares against. For example, w needs LOGLEVEL >
     * ERROR, which 6 satisfies, and v needs exactly ALL.
     */
    private static final int LOGLEVEL = 6;
    private static final int VERSIONS = 1;
    /**
     * Information that is diagnostically helpful to the developers and users of
     * a product.
     */
    private static final int DEBUGE = 2;
    /**
     * Normal behavior and milestones of the product.
     */
    private static final int INFO = 3;
    /**
     * Abnormal behavior of the application. Automated handling.
     */
    private static final int WARN = 4;
    /**
     * Any error that is forcing a shutdown of the service or application to
     * prevent data loss (or further data loss).
     */
    private static final int ERROR = 5;

    private static final int ALL = 6;
    private static final int OFF = 0;

    public static void v(Context context, String tag, String msg) {
        if (LOGLEVEL > OFF && LOGLEVEL == ALL) {
            Log.v(tag, msg);
            saveLog(context, tag, msg);
        }
    }

    public static void d(Context context, String tag, String msg) {
        if (LOGLEVEL > INFO) {
            Log.i(tag, msg);
            saveLog(context, tag, msg);
        }
    }

    public static void i(Context context, String tag, String msg) {
        if (LOGLEVEL > WARN) {
            Log.i(tag, msg);
            saveLog(context, tag, msg);
        }
    }

    public static void w(Context context, String tag, String msg) {
        if (LOGLEVEL > ERROR) {
            Log.w(tag, msg);
            saveLog(context, tag, msg);
        }
    }

    public static void e(Context context, String tag, String msg) {
        if (LOGLEVEL > OFF) {
            Log.e(tag, msg);
            saveLog(context, tag, msg);
        }
    }

    /**
     * Each entry starts with a newline and the current time, so appended entries land on separate
     * lines. The file name is today's date followed by AppConstants.LOG_NAME, giving one file per
     * day.
     */
    private static void saveLog(Context context, String tag, String msg) {
        if (!writeToFile) {
            return;
        }
        if (!getIsOpenPermission(context)) return;
        String logInfo = "\n" + DateUtil.toTime2(DateUtil.getCurTime()) + " " + tag + " " + msg;
        FileUtil.appendToFile2(context, logInfo, DateUtil.getTodayDate() + AppConstants.LOG_NAME);
    }

    /**
     * On API 30 and above the write is attempted without a check. Below that, the storage check
     * must pass, and a null context counts as denied.
     */
    private static boolean getIsOpenPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return true;
        } else {
            if (context != null) {
                boolean isOpen = PermissionUtils.isStorageEnabled2(context);
                return isOpen;
            }

            return false;
        }
    }
}
