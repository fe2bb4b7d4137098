/*
 * Carries a screen's width, height and shape plus the width and height of its time area, copied
 * from the SDK's ScreensaverInfo or filled through setters.
 */
package com.eltavel.fitup.deviceopt.model;

import com.melrenia.zhbraceletsdk.bean.ScreensaverInfo;

/**
 * 默认翻页
 */
public class DefaultPager {
    /**
     * Fields are capitalised while setter parameters are lowercase, which is why the setters can
     * assign without this.
     */
    private int ScreenWidth;
    private int ScreenHeight;
    private int TimeWidth;
    private int TimeHeight;
    private int ScreenShape;

    /**
     * All five values stay 0 until they are set.
     */
    public DefaultPager() {
    }

    /**
     * Copies the five int values once, so later changes to info do not reach this object;
     * ScreenShape is kept as the raw int from the SDK.
     */
    public DefaultPager(ScreensaverInfo info) {
        this.ScreenWidth = info.getScreenWidth();
        this.ScreenHeight = info.getScreenHeight();
        this.TimeHeight = info.getTimeHeight();
        this.TimeWidth = info.getTimeWidth();
        this.ScreenShape = info.getScreenShape();
    }

    public int getScreenWidth() {
        return ScreenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        ScreenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return ScreenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        ScreenHeight = screenHeight;
    }

    public int getTimeWidth() {
        return TimeWidth;
    }

    public void setTimeWidth(int timeWidth) {
        TimeWidth = timeWidth;
    }

    public int getTimeHeight() {
        return TimeHeight;
    }

    public void setTimeHeight(int timeHeight) {
        TimeHeight = timeHeight;
    }

    public int getScreenShape() {
        return ScreenShape;
    }

    public void setScreenShape(int screenShape) {
        ScreenShape = screenShape;
    }

    @Override
    public String toString() {
        return "DefaultPager{" +
                "ScreenWidth=" + ScreenWidth +
                ", ScreenHeight=" + ScreenHeight +
                ", TimeWidth=" + TimeWidth +
                ", TimeHeight=" + TimeHeight +
                ", ScreenShape=" + ScreenShape +
                '}';
    }
}
