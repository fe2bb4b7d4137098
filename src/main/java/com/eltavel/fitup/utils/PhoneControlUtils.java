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

    /** Ringer mode from before silence() switched the ringer off, or -1 when it has not. */
    private static int silencedFrom = -1;

    private static boolean canAnswer(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stops the ringing (the call keeps ringing silently). Where the system refuses, the ringer is
     * switched off instead, and restoreRinger puts it back once the call ends.
     */
    public static void silence(Context context) {
        TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        try {
            if (tm != null) {
                tm.silenceRinger();
                return;
            }
        } catch (SecurityException e) {
            Log.w(TAG, "silenceRinger not allowed: " + e.getMessage());
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            try {
                int mode = am.getRingerMode();
                am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                if (silencedFrom < 0) {
                    silencedFrom = mode;
                }
            } catch (SecurityException e) {
                Log.w(TAG, "ringer mode not allowed: " + e.getMessage());
            }
        }
    }

    /** Puts back the ringer mode that silence() switched off, once the call stops ringing. */
    public static void restoreRinger(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (silencedFrom < 0 || am == null) {
            return;
        }
        try {
            am.setRingerMode(silencedFrom);
        } catch (SecurityException e) {
            Log.w(TAG, "ringer mode not allowed: " + e.getMessage());
        }
        silencedFrom = -1;
    }

    /** Ends (rejects) the ringing or current call. */
    public static void reject(Context context) {
        TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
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
            List<MediaController> controllers = msm.getActiveSessions(notifyListener);
            for (MediaController controller : controllers) {
                if ("com.android.server.telecom".equals(controller.getPackageName())) {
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
