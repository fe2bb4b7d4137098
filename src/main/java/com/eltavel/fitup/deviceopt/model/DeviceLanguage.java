/*
 * Pairs an OptStatus with a DLanguage. status has a setter but no getter, so only the language can
 * be read back from this class.
 */
package com.eltavel.fitup.deviceopt.model;

/**
 * The language of the watch.
 */
public class DeviceLanguage {
    private OptStatus status;
    private DLanguage language;

    public void setStatus(OptStatus status) {
        this.status = status;
    }

    public DLanguage getLanguage() {
        return language;
    }

    public void setLanguage(DLanguage language) {
        this.language = language;
    }
}
