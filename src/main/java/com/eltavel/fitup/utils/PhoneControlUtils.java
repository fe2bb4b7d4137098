/*
 * Carries out the watch's call commands on the phone. Each action tries TelecomManager first and
 * logs, rather than throws, when the system refuses. Silencing falls back to switching the ringer
 * to silent, and rejecting has no fallback. Accepting falls back to pressing the headset hook on
 * telecom's media session, which needs the app's enabled notification-listener component to list
 * sessions.
 */
package com.eltavel.fitup.utils;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Build;
import android.telecom.TelecomManager;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Call control asked for by the watch: silence the ringing, reject and accept the incoming call
 * through the phone's TelecomManager (ANSWER_PHONE_CALLS); accepting falls back to a headset-hook
 * key sent to the telephony media session (reachable with notification-listener access).
 */
public class PhoneControlUtils {
    private static final String TAG = "PhoneControlUtils";

    /**
     * Checked before endCall and acceptRingingCall, which throw SecurityException without it.
     */
    private static boolean canAnswer(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED;
    }

    /** Stops the ringing (the call keeps ringing silently). */
    public static void silence(Context context) {
        TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        try {
            if (tm != null) {
                // Returns right after success, so the AudioManager route runs only when
                // TelecomManager is missing or refuses.
                tm.silenceRinger();
                return;
            }
        } catch (SecurityException e) {
            Log.w(TAG, "silenceRinger not allowed: " + e.getMessage());
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            try {
                // Unlike silenceRinger, this changes the phone's ringer mode, which stays silent
                // after the call until something changes it again. The catch covers a refusal by
                // the system.
                am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            } catch (SecurityException e) {
                Log.w(TAG, "ringer mode not allowed: " + e.getMessage());
            }
        }
    }

    /** Ends (rejects) the ringing or current call. */
    public static void reject(Context context) {
        TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        // endCall exists from Android 9 (P) and needs ANSWER_PHONE_CALLS. If either condition
        // fails, the call is left alone and only a warning is logged.
        if (tm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !canAnswer(context)) {
            Log.w(TAG, "reject not possible");
            return;
        }
        try {
            tm.endCall();
        } catch (SecurityException e) {
            Log.w(TAG, "endCall not allowed: " + e.getMessage());
        }
    }

    /** Answers the ringing call. */
    public static void acceptCall(Context context, ComponentName notifyListener) {
        TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        if (tm != null && canAnswer(context)) {
            try {
                // On success nothing else runs; a refusal falls through to the media-session
                // route.
                tm.acceptRingingCall();
                return;
            } catch (SecurityException e) {
                Log.w(TAG, "acceptRingingCall not allowed: " + e.getMessage());
            }
        }
        if (notifyListener == null) {
            return;
        }
        MediaSessionManager msm = (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
        if (msm == null) {
            return;
        }
        try {
            // getActiveSessions throws SecurityException unless notifyListener is an enabled
            // notification listener of this app.
            List<MediaController> controllers = msm.getActiveSessions(notifyListener);
            for (MediaController controller : controllers) {
                // Only the telecom service's session gets the key, so a music app's session never
                // receives the hook press.
                if ("com.android.server.telecom".equals(controller.getPackageName())) {
                    // A full press is a down event followed by an up event, and both are sent to
                    // the same controller before returning.
                    controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
                    controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                    return;
                }
            }
        } catch (SecurityException e) {
            Log.w(TAG, "media sessions not allowed: " + e.getMessage());
        }
    }
}
