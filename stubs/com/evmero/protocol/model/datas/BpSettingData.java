// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EBPDetectModel;
import com.evmero.protocol.model.enums.EBPStatus;

public class BpSettingData {
    private EBPStatus status;
    private EBPDetectModel model;
    private int highPressure;
    private int lowPressure;
    private int angioAdjusterProgress;

    public BpSettingData(EBPStatus status, EBPDetectModel model, int highPressure, int lowPressure, int angioAdjusterProgress) {
        this.status = status;
        this.model = model;
        this.highPressure = highPressure;
        this.lowPressure = lowPressure;
        this.angioAdjusterProgress = angioAdjusterProgress;
    }

    public EBPStatus getStatus() {
        return status;
    }

    public EBPDetectModel getModel() {
        return model;
    }

    public int getHighPressure() {
        return highPressure;
    }

    public int getLowPressure() {
        return lowPressure;
    }

    public int getAngioAdjusterProgress() {
        return angioAdjusterProgress;
    }

    @Override
    public String toString() {
        return "BpSettingData{" + "status=" + status + ", " + "model=" + model + ", " + "highPressure=" + highPressure + ", " + "lowPressure=" + lowPressure + ", " + "angioAdjusterProgress=" + angioAdjusterProgress + "}";
    }
}
