/*
 * Relays system volume-change broadcasts to the single listener set through
 * setVolumeChangeListener.
 */
package com.eltavel.fitup.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import com.eltavel.fitup.deviceopt.listener.VolumeChangeListener;

import java.util.Objects;

public class VolumeBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "VolumeBroadcastReceiver";

    private static final String ACTION_VOLUME_CHANGE = "android.media.VOLUME_CHANGED_ACTION";

    private AudioManager audioManager;

    private VolumeChangeListener volumeChangeListener;

    /**
     * Holds one listener; a new call replaces the previous one, and null stops notifications.
     */
    public void setVolumeChangeListener(VolumeChangeListener volumeChangeListener) {
        this.volumeChangeListener = volumeChangeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "VolumeBroadcastReceiver onReceive()");
        // Other actions are ignored. The listener gets neither a volume value nor a stream type,
        // so it must read the current volume itself.
        if (Objects.equals(intent.getAction(), ACTION_VOLUME_CHANGE)) {
            Log.i(TAG, "VolumeBroadcastReceiver ACTION_VOLUME_CHANGE");
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            if (volumeChangeListener != null) {
                volumeChangeListener.onVolumeChange();
            }
        }
    }
}
