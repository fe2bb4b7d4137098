/*
 * DownloadUIAdapter passes imgPath to ImageUtil.showV101Image for the preview; binPath is not read
 * there.
 */
package com.eltavel.fitup.device.model;

/**
 * A downloadable watch face: its file and preview image.
 */
public class DownloadUi {
    private String binPath;
    private String imgPath;

    public String getBinPath() {
        return binPath;
    }

    public void setBinPath(String binPath) {
        this.binPath = binPath;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
