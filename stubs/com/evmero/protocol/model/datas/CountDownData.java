// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.ECountDownStatus;

public class CountDownData {
    private ECountDownStatus status;
    private boolean oprateSuccess;
    private boolean openWatchUI;
    private boolean countDownByWatch;
    private int countDownSecondWatch;
    private int countDownSecondApp;

    public CountDownData(ECountDownStatus status, boolean oprateSuccess, boolean openWatchUI, boolean countDownByWatch, int countDownSecondWatch, int countDownSecondApp) {
        this.status = status;
        this.oprateSuccess = oprateSuccess;
        this.openWatchUI = openWatchUI;
        this.countDownByWatch = countDownByWatch;
        this.countDownSecondWatch = countDownSecondWatch;
        this.countDownSecondApp = countDownSecondApp;
    }

    public ECountDownStatus getStatus() {
        return status;
    }

    public boolean isOprateSuccess() {
        return oprateSuccess;
    }

    public boolean isOpenWatchUI() {
        return openWatchUI;
    }

    public boolean isCountDownByWatch() {
        return countDownByWatch;
    }

    public int getCountDownSecondWatch() {
        return countDownSecondWatch;
    }

    public int getCountDownSecondApp() {
        return countDownSecondApp;
    }

    @Override
    public String toString() {
        return "CountDownData{" + "status=" + status + ", " + "oprateSuccess=" + oprateSuccess + ", " + "openWatchUI=" + openWatchUI + ", " + "countDownByWatch=" + countDownByWatch + ", " + "countDownSecondWatch=" + countDownSecondWatch + ", " + "countDownSecondApp=" + countDownSecondApp + "}";
    }
}
