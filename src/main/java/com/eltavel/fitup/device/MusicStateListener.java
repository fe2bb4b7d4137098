/*
 * Turns "play", "next" and "pre" commands, passed in the "cmd" extra of a start intent, into media
 * key presses for whichever app is playing. On creation it registers a RemoteController client
 * with AudioManager. sendMusicKeyEvent then sends each key through that controller when
 * registration succeeded, and through AudioManager's media key dispatch otherwise. The
 * notification and client update callbacks add nothing beyond the superclass, so the class uses
 * notification listener access only to be allowed to drive media playback.
 */
package com.eltavel.fitup.device;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RemoteController;
import android.os.SystemClock;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;

import com.eltavel.fitup.utils.Logger;

public class MusicStateListener extends NotificationListenerService implements RemoteController.OnClientUpdateListener {

    /**
     * Set only by registerRemoteController. It decides which path sendMusicKeyEvent takes.
     */
    private boolean registered;
    private String tag = MusicStateListener.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.i(getApplicationContext(),tag,"MusicStateListener on create");
        registerRemoteController();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.i(getApplicationContext(),tag,"MusicStateListener onStartCommand");
        if(intent != null) {
            // Any other command string, or a missing one, sends no key.
            String command = intent.getStringExtra("cmd");
            if(command != null){
                Logger.i(getApplicationContext(),tag,"cmd = "+command);
                switch (command) {
                    case "play":
                        sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
                        break;
                    case "next":
                        sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_NEXT);
                        break;
                    case "pre":
                        sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                        break;
                }
            }
        }
        // The superclass result decides the restart behaviour.
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
    }

    @Override
    public void onClientChange(boolean clearing) {

    }

    @Override
    public void onClientPlaybackStateUpdate(int state) {

    }

    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTime, long currentPosMs, float speed) {

    }

    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) {

    }

    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {

    }

    private RemoteController remoteController;
    /**
     * If the audio service is null, the cast call throws NullPointerException. That exception is
     * caught and leaves registered false, so key presses fall back to dispatching through
     * AudioManager.
     */
    public void registerRemoteController() {
        remoteController = new RemoteController(this, this);
        try {
            registered = ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).registerRemoteController(remoteController);
        } catch (NullPointerException ex) {
            registered = false;
        }
    }

    /**
     * Each key is sent as a down event followed by an up event, like a physical press. The method
     * returns true only on the controller path when both sends report success; the AudioManager
     * path always returns false.
     */
    public boolean sendMusicKeyEvent(int keyCode) {
        boolean result = false;
        if (registered && remoteController != null){
            Logger.i(getApplicationContext(),tag,"remote send = "+keyCode);
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
            boolean res1 = remoteController.sendMediaKeyEvent(keyEvent);
            keyEvent = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
            boolean res2 = remoteController.sendMediaKeyEvent(keyEvent);
            result = res1 && res2;
        }else{
            Logger.i(getApplicationContext(),tag,"AudioManager send = "+keyCode);
            // Both events share one uptime stamp, because changeAction copies the down event's
            // times and key code and changes only the action.
            long eventTime = SystemClock.uptimeMillis();
            KeyEvent downEvent = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, keyCode, 0);
            dispatchMediaKeyToAudioService(downEvent);
            dispatchMediaKeyToAudioService(KeyEvent.changeAction(downEvent, KeyEvent.ACTION_UP));

        }
        return result;
    }

    /**
     * A null audio service is skipped. Any exception is printed and swallowed, so a failed down
     * event does not stop the up event from being attempted.
     */
    private void dispatchMediaKeyToAudioService(KeyEvent downEvent) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        try {
            if (audioManager != null) {
                audioManager.dispatchMediaKeyEvent(downEvent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
