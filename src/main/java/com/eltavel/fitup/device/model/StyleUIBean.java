/*
 * Bundles four style sections (a config, a custom, a download and a fixed part), each its own
 * bean, behind plain getters and setters.
 */
package com.eltavel.fitup.device.model;

public class StyleUIBean {

    /**
     * All four references stay null until a setter runs, so callers must check them before use.
     */
    private StyleUIConfigBean uiConfig;
    private StyleUICustomBean custom;
    private StyleUIDownloadBean download;
    private StyleUIFixedBean fixed;

    public StyleUIConfigBean getUiConfig() {
        return uiConfig;
    }

    public void setUiConfig(StyleUIConfigBean uiConfig) {
        this.uiConfig = uiConfig;
    }

    public StyleUICustomBean getCustom() {
        return custom;
    }

    public void setCustom(StyleUICustomBean custom) {
        this.custom = custom;
    }

    public StyleUIDownloadBean getDownload() {
        return download;
    }

    public void setDownload(StyleUIDownloadBean download) {
        this.download = download;
    }

    public StyleUIFixedBean getFixed() {
        return fixed;
    }

    public void setFixed(StyleUIFixedBean fixed) {
        this.fixed = fixed;
    }

    /**
     * Each section is printed through its own toString, and an unset section shows as null.
     */
    @Override
    public String toString() {
        return "StyleUIBean{" +
                "uiConfig=" + uiConfig +
                ", custom=" + custom +
                ", download=" + download +
                ", fixed=" + fixed +
                '}';
    }
}
