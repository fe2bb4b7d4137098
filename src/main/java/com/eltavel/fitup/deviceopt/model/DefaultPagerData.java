/*
 * Pairs a Bitmap with an int level, both set once in the constructor; neither has a setter.
 * DefaultPagerDataListener.onSendData hands it back.
 */
package com.eltavel.fitup.deviceopt.model;

import android.graphics.Bitmap;

/**
 * A watch face background picture to send, with its level.
 */
public class DefaultPagerData {
    private Bitmap bitmap;
    private int level;

    public DefaultPagerData(Bitmap bitmap, int level) {
        this.bitmap = bitmap;
        this.level = level;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getLevel() {
        return level;
    }
}
