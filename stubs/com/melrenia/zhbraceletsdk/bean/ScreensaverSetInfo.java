// Stand-in for the ZH bracelet SDK (com.melrenia.zhbraceletsdk) (not served): a small working replacement with only the members the app calls.
package com.melrenia.zhbraceletsdk.bean;

public class ScreensaverSetInfo {
    public int screenCoordinatX;
    public int screenCoordinatY;
    public int screenSetTextColor;
    public boolean screenEnable;

    public ScreensaverSetInfo() {
    }

    public ScreensaverSetInfo(int screenSetTextColor, int screenCoordinatX, int screenCoordinatY, boolean screenEnable) {
        this.screenSetTextColor = screenSetTextColor;
        this.screenCoordinatX = screenCoordinatX;
        this.screenCoordinatY = screenCoordinatY;
        this.screenEnable = screenEnable;
    }

    public int getScreenCoordinatX() {
        return screenCoordinatX;
    }

    public int getScreenCoordinatY() {
        return screenCoordinatY;
    }

    public int getScreenSetTextColor() {
        return screenSetTextColor;
    }

    public boolean isScreenEnable() {
        return screenEnable;
    }
}
