/*
 * Device information record: sync type, time and date, device address, function description, name,
 * number, and firmware and app versions. It can be built empty and filled by setters, or copied
 * field by field from a DownloadDataBean.
 */
package com.eltavel.fitup.health.model;

public class DevFunBean {
    private String dataType;//同步类型
    private long t;//同步时间
    private String datestr;//同步日期
    private String mac;//设备mac地址
    private String devFunc;//设备功能描述
    private String devName;//设备名称
    private int devNum;
    private String devFW;//设备固件版本
    private String devAPP;//设备app版本

    public DevFunBean() {
    }

    /**
     * Copies nine values through the source's getters, so a null source throws
     * NullPointerException on the first call. Strings are shared rather than duplicated, which is
     * harmless because String is immutable. A field added to this class must be added here too, or
     * copies leave it at its default.
     */
    public DevFunBean(DownloadDataBean downloadDataBean) {
        this.dataType = downloadDataBean.getDataType();
        this.t = downloadDataBean.getT();
        this.datestr = downloadDataBean.getDatestr();
        this.mac = downloadDataBean.getMac();
        this.devFunc = downloadDataBean.getDevFunc();
        this.devName = downloadDataBean.getDevName();
        this.devNum = downloadDataBean.getDevNum();
        this.devFW = downloadDataBean.getDevFW();
        this.devAPP = downloadDataBean.getDevAPP();
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public String getDatestr() {
        return datestr;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDevFunc() {
        return devFunc;
    }

    public void setDevFunc(String devFunc) {
        this.devFunc = devFunc;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public int getDevNum() {
        return devNum;
    }

    public void setDevNum(int devNum) {
        this.devNum = devNum;
    }

    public String getDevFW() {
        return devFW;
    }

    public void setDevFW(String devFW) {
        this.devFW = devFW;
    }

    public String getDevAPP() {
        return devAPP;
    }

    public void setDevAPP(String devAPP) {
        this.devAPP = devAPP;
    }

    /**
     * Prints every field and quotes the string ones, so a null string appears as 'null' inside
     * quotes.
     */
    @Override
    public String toString() {
        return "DevFunBean{" +
                "dataType='" + dataType + '\'' +
                ", t=" + t +
                ", datestr='" + datestr + '\'' +
                ", mac='" + mac + '\'' +
                ", devFunc='" + devFunc + '\'' +
                ", devName='" + devName + '\'' +
                ", devNum=" + devNum +
                ", devFW='" + devFW + '\'' +
                ", devAPP='" + devAPP + '\'' +
                '}';
    }
}
