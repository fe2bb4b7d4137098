/*
 * The same two path fields as DownloadUi, but getter-only.
 */
package com.eltavel.fitup.device.model;

/**
 * A downloadable custom watch face item: file and preview image.
 */
public class StyleUIDownloadItmes {
    private String binPath;
    private String imgPath;

    public String getBinPath() {
        return binPath;
    }

    public String getImgPath() {
        return imgPath;
    }
}
