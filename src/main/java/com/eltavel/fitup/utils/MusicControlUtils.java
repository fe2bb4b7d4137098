/*
 * Sends next, previous and play/pause commands to the media player named in a MusicInfo. Each
 * command first asks isUseAudioManagerKey whether that player's package should get raw key events
 * through AudioManager. Otherwise findMediaControl picks that package's active media session, and
 * the key press goes to its controller. If either key event is refused, the command falls back to
 * TransportControls. When no matching session exists, the command does nothing.
 */
package com.eltavel.fitup.utils;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import com.eltavel.fitup.device.model.MusicInfo;

import java.util.List;

public class MusicControlUtils {

    private static String tag="MusicControlUtils";

    /**
     * Only one hard-coded package returns true; every other package takes the session route. A
     * null package name throws, because a switch on a String dereferences it.
     */
    public static boolean isUseAudioManagerKey(MusicInfo musicInfo){
        String pkgName = musicInfo.getPkgName();
        switch (pkgName){
            case "com.tencent.qqmusic":
                return true;
            default:
                return false;
        }
    }
    public static void nexMusic(Context context, MusicInfo musicInfo, MediaSessionManager mediaSessionManager, ComponentName mNotifyReceiveService){
        boolean isUseAudioManagerKey=isUseAudioManagerKey(musicInfo);
        if (isUseAudioManagerKey){//有些音乐直接发送 audiomananger 按键
            Logger.i(context, tag, "使用audioManger key方式");
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // This route does not target the player's own session: the key pair goes to whichever
            // session the system currently routes media keys to.
            am.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 87));
            am.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 87));
        }else{
            // Both a down and an up event are sent so the player sees a full press. The press
            // counts as a success only if both dispatches return true; otherwise skipToNext is
            // used. A null controller means no active session from that package, and the command
            // is dropped.
            MediaControllerCompat mediaControllerCompat = findMediaControl(context, musicInfo,mediaSessionManager,mNotifyReceiveService);
            if (mediaControllerCompat!=null) {
                Logger.i(context, tag, "nextMusic->pkgName:" + mediaControllerCompat.getPackageName());
                boolean down = mediaControllerCompat.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
                boolean up = mediaControllerCompat.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT));
                boolean issuccess = down && up;
                if (!issuccess) {
                    MediaControllerCompat.TransportControls transportControls = mediaControllerCompat.getTransportControls();
                    if (transportControls != null) {
                        transportControls.skipToNext();
                    }
                }
            }
        }
    }

    /**
     * Mirrors nexMusic with the previous-track key and skipToPrevious as the fallback. This method
     * logs only on the session route.
     */
    public static void lastMusic(Context context, MusicInfo musicInfo, MediaSessionManager mediaSessionManager, ComponentName mNotifyReceiveService){
        boolean isUseAudioManagerKey=isUseAudioManagerKey(musicInfo);
        if (isUseAudioManagerKey){//有些音乐直接发送 audiomananger 按键
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            am.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 88));
            am.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 88));
        }else{
            MediaControllerCompat mediaControllerCompat = findMediaControl(context, musicInfo,mediaSessionManager,mNotifyReceiveService);
            if (mediaControllerCompat!=null) {
                Logger.i(context, tag, "lastMusic->pkgName:" + mediaControllerCompat.getPackageName());
                boolean down = mediaControllerCompat.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
                boolean up = mediaControllerCompat.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
                boolean issuccess = down && up;
                if (!issuccess) {
                    MediaControllerCompat.TransportControls transportControls = mediaControllerCompat.getTransportControls();
                    if (transportControls != null) {
                        transportControls.skipToPrevious();
                    }
                }
            }
        }
    }

    public static void playOrPause(Context context, MusicInfo musicInfo, MediaSessionManager mediaSessionManager, ComponentName mNotifyReceiveService){
        boolean isUseAudioManagerKey=isUseAudioManagerKey(musicInfo);
        if (isUseAudioManagerKey){
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            am.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,85));
            am.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,85));
        }else{
            MediaControllerCompat mediaControllerCompat = findMediaControl(context, musicInfo,mediaSessionManager,mNotifyReceiveService);
            // The play state is read before dispatch and used only by the fallback: true calls
            // pause and false calls play. The fallback is therefore only as accurate as the flag
            // held in musicInfo.
            boolean isPlaying = musicInfo.isMusicState();
            if (mediaControllerCompat!=null) {
                Logger.i(context, tag, "playOrPause->pkgName:" + mediaControllerCompat.getPackageName());
                boolean down = mediaControllerCompat.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
                boolean up = mediaControllerCompat.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
                boolean issuccess = down && up;
                if (!issuccess) {
                    MediaControllerCompat.TransportControls transportControls = mediaControllerCompat.getTransportControls();
                    if (transportControls != null) {
                        if (isPlaying) {
                            transportControls.pause();
                        } else {
                            transportControls.play();
                        }
                    }
                }
            }
        }
    }
    /**
     * Lists the active sessions visible to the given listener component and returns a compat
     * controller for the first one whose package equals musicInfo's package. getActiveSessions
     * throws SecurityException when that component is not an enabled notification listener. That
     * exception and any other are printed and turned into null, so callers see failure and no
     * match the same way.
     */
    public static MediaControllerCompat findMediaControl(Context context, MusicInfo musicInfo, MediaSessionManager mediaSessionManager, ComponentName mNotifyReceiveService){
        try {
            List<MediaController> mediaControllers  = mediaSessionManager.getActiveSessions(mNotifyReceiveService);
            for (MediaController mediaController : mediaControllers) {
                MediaSession.Token token = mediaController.getSessionToken();
                // Each platform token is wrapped so the support-library controller API can be
                // used; a controller is built for every session checked until one matches.
                MediaControllerCompat mediaControllerCompat = new MediaControllerCompat(context, MediaSessionCompat.Token.fromToken(token));
                if (musicInfo.getPkgName().equals(mediaControllerCompat.getPackageName())) {
                    return mediaControllerCompat;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
