// Stand-in for the Realtek DFU SDK (com.realsil) (not served): a small working replacement with only the members the app calls.
package com.realsil.sdk.dfu.model;

/**
 * Only address and filePath are read, by GattDfuAdapter; the other settings are stored but have no
 * effect in this stub.
 */
public class DfuConfig {
    public String address;
    public boolean automaticActiveEnabled;
    public int fileIndicator;
    public String filePath;
    public int otaWorkMode;
    public boolean sectionSizeCheckEnabled;
    public boolean versionCheckEnabled;

    public DfuConfig() {
    }

    public void setAddress(String value) {
        this.address = value;
    }

    public void setAutomaticActiveEnabled(boolean value) {
        this.automaticActiveEnabled = value;
    }

    public void setFileIndicator(int value) {
        this.fileIndicator = value;
    }

    public void setFilePath(String value) {
        this.filePath = value;
    }

    public void setOtaWorkMode(int value) {
        this.otaWorkMode = value;
    }

    public void setSectionSizeCheckEnabled(boolean value) {
        this.sectionSizeCheckEnabled = value;
    }

    public void setVersionCheckEnabled(boolean value) {
        this.versionCheckEnabled = value;
    }

    public String getAddress() {
        return address;
    }

    public String getFilePath() {
        return filePath;
    }
}
