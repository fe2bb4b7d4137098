// Stand-in for the ZH bracelet SDK (com.melrenia.zhbraceletsdk) (not served): a small working replacement with only the members the app calls.
package com.melrenia.zhbraceletsdk.bean;

public class HeartInfo {
    public int heartInfoDBP;
    public int heartInfoHR;
    public int heartInfoSBP;

    public HeartInfo() {
    }

    public int getHeartInfoDBP() {
        return heartInfoDBP;
    }

    public int getHeartInfoHR() {
        return heartInfoHR;
    }

    public int getHeartInfoSBP() {
        return heartInfoSBP;
    }
}
