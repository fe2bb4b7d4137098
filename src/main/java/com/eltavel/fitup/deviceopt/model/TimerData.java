package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.enums.ECountDownStatus;

/**
 * Timer data
 */
public class TimerData {
    /**
     * Plain holder for one countdown-timer report; every field starts at its Java default (false,
     * 0, null) until a setter fills it.
     */
    private boolean isOperateSuccess;
    private ECountDownStatus status;//count state
    private boolean isOpen;//Switch
    private boolean countByApp;//How it works
    /**
     * Total length of the countdown, in seconds, as distinct from countSeconds, which is what is
     * left of it.
     */
    private int timerSeconds;//Countdown seconds
    private int countSeconds;//Remaining seconds of countdown
    private boolean supportAutoCount;//Support for automatic countdown resumption
    private boolean supportNormalCount;//Support general count to get remaining time
    /**
     * Is the action successful
     * @return
     */
    public boolean isOperateSuccess() {
        return isOperateSuccess;
    }

    public void setOperateSuccess(boolean operateSuccess) {
        isOperateSuccess = operateSuccess;
    }

    /**
     * Countdown status
     * @return
     */
    public ECountDownStatus getStatus() {
        // Null until setStatus is called, so callers reading a fresh instance must handle a null
        // status.
        return status;
    }

    public void setStatus(ECountDownStatus status) {
        this.status = status;
    }

    /**
     * Whether it is on or off
     * @return
     */
    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * Countdown calculation according to APP options or not according to APP options
     * @return
     */
    public boolean isCountByApp() {
        return countByApp;
    }

    public void setCountByApp(boolean countByApp) {
        this.countByApp = countByApp;
    }

    /**
     * Countdown seconds
     * @return
     */
    public int getTimerSeconds() {
        return timerSeconds;
    }

    public void setTimerSeconds(int timerSeconds) {
        this.timerSeconds = timerSeconds;
    }

    /**
     * Remaining seconds of countdown
     * @return
     */
    public int getCountSeconds() {
        return countSeconds;
    }

    public void setCountSeconds(int countSeconds) {
        this.countSeconds = countSeconds;
    }

    /**
     * Automatic countdown support
     * @return
     */
    public boolean isSupportAutoCount() {
        return supportAutoCount;
    }

    public void setSupportAutoCount(boolean supportAutoCount) {
        this.supportAutoCount = supportAutoCount;
    }

    /**
     * Support for common timer counts
     * @return
     */
    public boolean isSupportNormalCount() {
        return supportNormalCount;
    }

    public void setSupportNormalCount(boolean supportNormalCount) {
        this.supportNormalCount = supportNormalCount;
    }

    @Override
    public String toString() {
        // The first two entries have no comma between them, so the output reads
        // "isOperateSuccess=truestatus=...".
        return "TimerData{" +
                "isOperateSuccess=" + isOperateSuccess +
                "status=" + status +
                ", isOpen=" + isOpen +
                ", countByApp=" + countByApp +
                ", timerSeconds=" + timerSeconds +
                ", countSeconds=" + countSeconds +
                ", supportAutoCount=" + supportAutoCount +
                ", supportNormalCount=" + supportNormalCount +
                '}';
    }
}
