// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerMusicPlayerPacket {
    public int volumePercent;
    public boolean playStatus;
    public boolean playerToggle;

    public ApplicationLayerMusicPlayerPacket() {
    }

    public int getVolumePercent() {
        return volumePercent;
    }

    public boolean isPlayStatus() {
        return playStatus;
    }

    public boolean isPlayerToggle() {
        return playerToggle;
    }

    public void setPlayStatus(boolean value) {
        this.playStatus = value;
    }

    public void setPlayerToggle(boolean value) {
        this.playerToggle = value;
    }

    public void setVolumePercent(int value) {
        this.volumePercent = value;
    }
}
