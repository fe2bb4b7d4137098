/*
 * Holds one upgrade outcome to upload: device MAC and number, a batch and a result string. They
 * are filled through setters, and the class has no getters.
 */
package com.eltavel.fitup.network;

/**
 * Request body of FitupHttpUtil.uploadUpgradeResult.
 */
public class UpgradeResult {
    private String batch;
    private String devMac;
    private int devNum;
    private String result;

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    public void setDevNum(int devNum) {
        this.devNum = devNum;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
