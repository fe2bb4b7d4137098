// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.settings;

public class CountDownSetting {
    private int countDownSecond;
    private boolean openWatchUI;
    private boolean countDownByApp;

    public CountDownSetting(int countDownSecond, boolean openWatchUI, boolean countDownByApp) {
        this.countDownSecond = countDownSecond;
        this.openWatchUI = openWatchUI;
        this.countDownByApp = countDownByApp;
    }

    public int getCountDownSecond() {
        return countDownSecond;
    }

    public boolean isOpenWatchUI() {
        return openWatchUI;
    }

    public boolean isCountDownByApp() {
        return countDownByApp;
    }

    @Override
    public String toString() {
        return "CountDownSetting{" + "countDownSecond=" + countDownSecond + ", " + "openWatchUI=" + openWatchUI + ", " + "countDownByApp=" + countDownByApp + "}";
    }
}
