// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.settings;

public class BpSetting {
    private boolean openPrivateModel;
    private int highPressure;
    private int lowPressure;
    private boolean angioAdjuste;

    public BpSetting(boolean openPrivateModel, int highPressure, int lowPressure) {
        this.openPrivateModel = openPrivateModel;
        this.highPressure = highPressure;
        this.lowPressure = lowPressure;
    }

    public boolean isOpenPrivateModel() {
        return openPrivateModel;
    }

    public int getHighPressure() {
        return highPressure;
    }

    public int getLowPressure() {
        return lowPressure;
    }

    public boolean isAngioAdjuste() {
        return angioAdjuste;
    }

    public void setAngioAdjuste(boolean angioAdjuste) {
        this.angioAdjuste = angioAdjuste;
    }

    @Override
    public String toString() {
        return "BpSetting{" + "openPrivateModel=" + openPrivateModel + ", " + "highPressure=" + highPressure + ", " + "lowPressure=" + lowPressure + ", " + "angioAdjuste=" + angioAdjuste + "}";
    }
}
