/*
 * Holds one temperature reading for display: type tag, date string, timestamp, the shown and raw
 * temperatures as floats, and two flags for wearing and adjustment. It is filled by setters or by
 * copying the seven matching values from a DownloadDataBean.
 */
package com.eltavel.fitup.health.model;

public class HomeTempBean {
    private String dataType;      //类型
    private String datestr;         //yyyy-MM-dd
    private long t;                //时间戳
    private float temperature;             //温度值
    /**
     * Kept beside temperature so that both the shown value and the raw value stay available.
     * Nothing here derives one from the other.
     */
    private float originValue;          //原始温度值
    private boolean wearStatus;          //佩戴状态
    private boolean adjustStatus;        //校温状态

    public HomeTempBean() {
    }

    /**
     * Copies the seven temperature-related values once. A null source throws NullPointerException.
     */
    public HomeTempBean(DownloadDataBean tempBean) {

        this.dataType = tempBean.getDataType();      //类型
        this.datestr = tempBean.getDatestr();         //yyyy-MM-dd
        this.t = tempBean.getT();                //时间戳
        this.temperature = tempBean.getTemperature();             //温度值
        this.originValue = tempBean.getOriginValue();          //原始温度值
        // The boolean properties are read through is-prefixed getters, which match the source's
        // accessor names.
        this.wearStatus = tempBean.isWearStatus();          //佩戴状态
        this.adjustStatus = tempBean.isAdjustStatus();        //校温状态
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDatestr() {
        return datestr;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public float getOriginValue() {
        return originValue;
    }

    public void setOriginValue(float originValue) {
        this.originValue = originValue;
    }

    public boolean isWearStatus() {
        return wearStatus;
    }

    public void setWearStatus(boolean wearStatus) {
        this.wearStatus = wearStatus;
    }

    public boolean isAdjustStatus() {
        return adjustStatus;
    }

    public void setAdjustStatus(boolean adjustStatus) {
        this.adjustStatus = adjustStatus;
    }

    @Override
    public String toString() {
        // Prints both floats the way Java renders them, for example 36.5 or NaN, with no rounding.
        return "HomeTempBean{" +
                "dataType='" + dataType + '\'' +
                ", datestr='" + datestr + '\'' +
                ", t=" + t +
                ", temperature=" + temperature +
                ", originValue=" + originValue +
                ", wearStatus=" + wearStatus +
                ", adjustStatus=" + adjustStatus +
                '}';
    }
}
