/*
 * One no-argument method per command: answer or reject a call, silence, SOS, play or pause, next
 * and previous track, and volume up or down.
 */
package com.eltavel.fitup.deviceopt.listener;

/**
 * Result callback of a device job run through the device managers.
 */
public interface ControlPhoneListener {
    void onAccept();

    void onNextMusic();

    void onPlayPauseMusic();

    void onPreMusic();

    void onReject();

    void onSilence();

    void onSos();

    void onVolumeDown();

    void onVolumeUp();
}
