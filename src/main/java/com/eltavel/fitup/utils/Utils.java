/*
 * Unrelated static helpers: placeholder filling for translated texts, the blood-sugar unit test,
 * the watch busy test, a log upload, and the intent for the stop-location broadcast. sendLog reads
 * today's log from the cache directory, wraps it with the signed-in user's ID in an upload
 * request, and sends it in OVERWRITE mode without looking at the outcome.
 */
package com.eltavel.fitup.utils;

import android.content.Context;
import android.content.Intent;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.model.UploadLogRequest;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerReadHealthPacket;

import java.io.File;

/**
 * Small helpers: filling values into a text's placeholders, the blood-sugar unit, the watch's
 * busy state, uploading today's log, and the broadcast that stops the sport location service.
 */
public class Utils {
    /** Broadcast action that makes the sport location service stop itself. */
    public static final String ACTION_CLOSE_LOCATION_SERVICE = "com.eltavel.fitup.action.CLOSE_LOCATION_SERVICE";

    /** Puts value in place of the text's first placeholder ("%1$s", else "%s", else "%d"). */
    public static String replaceString(String text, String value) {
        if (text == null) {
            return null;
        }
        // A null value is written as empty text, so the placeholder vanishes instead of showing
        // "null".
        String v = value == null ? "" : value;
        // Every "%1$s" is replaced, not only the first: "%1$s of %1$s" with "3" gives "3 of 3".
        if (text.contains("%1$s")) {
            return text.replace("%1$s", v);
        }
        // Only the first "%s", or failing that the first "%d", is replaced, by position. "%s" is
        // tried before "%d", so "%d steps, %s" with "7" gives "%d steps, 7". The three-argument
        // form relies on this single replacement to leave the second placeholder for value2.
        for (String placeholder : new String[]{"%s", "%d"}) {
            int i = text.indexOf(placeholder);
            if (i >= 0) {
                return text.substring(0, i) + v + text.substring(i + placeholder.length());
            }
        }
        return text;
    }

    /** Puts value1 in place of the first placeholder ("%1$s") and value2 of the second ("%2$s"). */
    public static String replaceString(String text, String value1, String value2) {
        if (text == null) {
            return null;
        }
        // Each positional placeholder is replaced everywhere with its own value, so its order in
        // the text does not matter: "%2$s/%1$s" with "a" and "b" gives "b/a".
        if (text.contains("%1$s") || text.contains("%2$s")) {
            return text.replace("%1$s", value1 == null ? "" : value1).replace("%2$s", value2 == null ? "" : value2);
        }
        // Otherwise the plain placeholders are filled one at a time, value1 into the first and
        // value2 into the next.
        return replaceString(replaceString(text, value1), value2);
    }

    /** True when the blood-sugar unit is mmol/L (false for mg/dL). */
    public static boolean checkGluUnit(String gluUnit) {
        // A missing unit counts as mmol/L. The comparison ignores case and surrounding spaces, so
        // " MMOL/L " matches.
        return gluUnit == null || gluUnit.trim().equalsIgnoreCase("mmol/L");
    }

    /** True when the watch reports it is busy with a measurement (status other than 0). */
    public static boolean checkHealthStatus(ApplicationLayerReadHealthPacket packet) {
        // A null packet counts as not busy.
        return packet != null && packet.getStatus() != 0;
    }

    /** Uploads today's app log, if there is one, under the signed-in account. */
    public static void sendLog(Context context) {
        String todayDate = DateUtil.getTodayDate();
        // The directory path, date and log name are joined with no separator, so any separator
        // must already be at the end of the directory path.
        String path = FileUtil.getWoFitCacheFilePath(context) + todayDate + AppConstants.LOG_NAME;
        if (!new File(path).exists()) {
            return;
        }
        // A file that exists but reads as empty or null is not uploaded either.
        String content = FileUtil.readFile2(path);
        if (content == null || content.isEmpty()) {
            return;
        }
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        UploadLogRequest request = new UploadLogRequest();
        request.setDatestr(todayDate);
        // With nobody signed in, the request is sent without a user name.
        request.setUsername(uirb == null ? null : uirb.getUserID());
        request.setContent(content);
        request.setMode("OVERWRITE");
        // The context's application must be a MyApplication, or the cast throws. The empty
        // callback means the caller learns neither success nor failure, and a failed upload is not
        // retried.
        FitupHttpUtil.getInstance((MyApplication) context.getApplicationContext()).uploadLog(request, new HttpCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFail(String msg) {
            }

            @Override
            public void onNetWorkError() {
            }
        });
    }

    /** Broadcast that stops the sport location service. */
    public static Intent getCloseBrodecastIntent() {
        return new Intent(ACTION_CLOSE_LOCATION_SERVICE);
    }
}
