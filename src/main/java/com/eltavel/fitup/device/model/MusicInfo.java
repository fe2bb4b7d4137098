/*
 * A mutable holder. volume, pkgName and musicState have both setters and getters, while appName
 * and title have only setters, so no shown method reads them back.
 */
package com.eltavel.fitup.device.model;

/**
 * The phone's music player state shown on the watch: app, title, playing and volume.
 */
public class MusicInfo {
    /**
     * Stored unchecked; no range is enforced here.
     */
    private int volume;
    private String pkgName;
    /**
     * Defaults to false until set.
     */
    private boolean musicState;
    private String appName;
    private String title;

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public boolean isMusicState() {
        return musicState;
    }

    public void setMusicState(boolean musicState) {
        this.musicState = musicState;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
