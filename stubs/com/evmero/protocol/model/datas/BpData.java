// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EBPDetectStatus;

/**
 * One step of a blood-pressure measurement: progress 0-100, pressures in mmHg once progress is 100.
 */
public class BpData {
    private EBPDetectStatus status;
    private int progress;
    private int highPressure;
    private int lowPressure;

    public BpData(EBPDetectStatus status, int progress, int highPressure, int lowPressure) {
        this.status = status;
        this.progress = progress;
        this.highPressure = highPressure;
        this.lowPressure = lowPressure;
    }

    public EBPDetectStatus getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public int getHighPressure() {
        return highPressure;
    }

    public int getLowPressure() {
        return lowPressure;
    }

    @Override
    public String toString() {
        return "BpData{" + "status=" + status + ", " + "progress=" + progress + ", " + "highPressure=" + highPressure + ", " + "lowPressure=" + lowPressure + "}";
    }
}
