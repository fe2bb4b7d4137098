// Stand-in for the ZH bracelet SDK (com.melrenia.zhbraceletsdk) (not served): a small working replacement with only the members the app calls.
package com.melrenia.zhbraceletsdk.bean;

public class ScreensaverInfo {
    public int screenHeight;
    public int screenShape;
    public int screenWidth;
    public int timeHeight;
    public int timeWidth;

    public ScreensaverInfo() {
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenShape() {
        return screenShape;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getTimeHeight() {
        return timeHeight;
    }

    public int getTimeWidth() {
        return timeWidth;
    }
}
