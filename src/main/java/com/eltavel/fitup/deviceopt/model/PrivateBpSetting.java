/*
 * Holds blood-pressure detection settings: a status, whether private mode is on, a progress value,
 * high and low pressures, and an adjust flag. It is built from protocol BpSettingData or from raw
 * values.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.datas.BpSettingData;
import com.evmero.protocol.model.enums.EBPDetectModel;
import com.evmero.protocol.model.enums.EBPStatus;

public class PrivateBpSetting {
    private EBPStatus status;
    private boolean isPrivateMode;
    private int progress;
    private int high;
    private int low;
    private boolean isAdjust; // 是否支持校准

    public PrivateBpSetting() {
    }

    /**
     * Leaves status null, progress 0 and isAdjust false; high and low are stored without checking
     * that high exceeds low.
     */
    public PrivateBpSetting(boolean isPrivateMode, int high, int low) {
        this.isPrivateMode = isPrivateMode;
        this.high = high;
        this.low = low;
    }

    public PrivateBpSetting(BpSettingData bpSetting) {
        this.status = bpSetting.getStatus();
        // Any model other than DETECT_MODEL_PRIVATE, including null, gives false.
        this.isPrivateMode = bpSetting.getModel() == EBPDetectModel.DETECT_MODEL_PRIVATE;
        // progress is copied from getAngioAdjusterProgress as reported; no constructor sets
        // isAdjust, so it changes only through setAdjust.
        this.progress = bpSetting.getAngioAdjusterProgress();
        this.high = bpSetting.getHighPressure();
        this.low = bpSetting.getLowPressure();
    }

    public EBPStatus getStatus() {
        return status;
    }

    public void setStatus(EBPStatus status) {
        this.status = status;
    }

    public boolean isPrivateMode() {
        return isPrivateMode;
    }

    public void setPrivateMode(boolean privateMode) {
        isPrivateMode = privateMode;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getHigh() {
        return high;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public int getLow() {
        return low;
    }

    public void setLow(int low) {
        this.low = low;
    }

    public boolean isAdjust() {
        return isAdjust;
    }

    public void setAdjust(boolean adjust) {
        isAdjust = adjust;
    }

    @Override
    public String toString() {
        return "PrivateBpSetting{" +
                "status=" + status +
                ", isPrivateMode=" + isPrivateMode +
                ", progress=" + progress +
                ", high=" + high +
                ", low=" + low +
                ", isAdjust=" + isAdjust +
                '}';
    }
}
