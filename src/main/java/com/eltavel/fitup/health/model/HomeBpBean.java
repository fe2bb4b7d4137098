/*
 * Carries one blood-pressure reading for the home screen: data type, timestamp, date string,
 * diastolic and systolic values, a manual flag and vein. It is either created empty and filled
 * through setters or copied from a DownloadDataBean. It holds no logic beyond accessors and a
 * debug toString.
 */
package com.eltavel.fitup.health.model;

/**
 * 首页血压数据
 */
public class HomeBpBean {
    // 数据类型
    private String dataType;
    // 时间戳
    private long t;
    // 日期
    private String datestr;
    // 舒张压
    private int diastolic;
    // 收缩压
    private int systolic;
    // 单次/自动
    private boolean isManual;
    private int vein;

    public HomeBpBean() {
    }

    /**
     * Copies all seven fields from the downloaded record. Each is a primitive or an immutable
     * String, so later setter calls on the DownloadDataBean do not reach this object.
     */
    public HomeBpBean(DownloadDataBean downloadDataBean) {
        dataType = downloadDataBean.getDataType();
        t = downloadDataBean.getT();
        datestr = downloadDataBean.getDatestr();
        diastolic = downloadDataBean.getDiastolic();
        systolic = downloadDataBean.getSystolic();
        isManual = downloadDataBean.isManual();
        vein = downloadDataBean.getVein();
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

    public int getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(int diastolic) {
        this.diastolic = diastolic;
    }

    public int getSystolic() {
        return systolic;
    }

    public void setSystolic(int systolic) {
        this.systolic = systolic;
    }

    /**
     * The boolean follows the JavaBean is/set naming, so accessor-based tools see the property as
     * manual, while the field itself is named isManual.
     */
    public boolean isManual() {
        return isManual;
    }

    public void setManual(boolean manual) {
        isManual = manual;
    }

    public int getVein() {
        return vein;
    }

    public void setVein(int vein) {
        this.vein = vein;
    }

    @Override
    public String toString() {
        return "HomeBpBean{" +
                "dataType='" + dataType + '\'' +
                ", t=" + t +
                ", datestr='" + datestr + '\'' +
                ", diastolic=" + diastolic +
                ", systolic=" + systolic +
                ", isManual=" + isManual +
                ", vein=" + vein +
                '}';
    }
}
