/*
 * Holds one heart-rate reading for display: a type tag, a timestamp, a yyyy-MM-dd date string, a
 * span index and the heart value. It is filled either through setters or by copying those five
 * values from a DownloadDataBean.
 */
package com.eltavel.fitup.health.model;

public class HomeRateBean {
    private String dataType;      //类型
    private long t;              //时间戳
    private String datestr;       //日期  yyyy-MM-dd
    private int span;             //所在的有效时间段
    private int heartValue;            //心率值

    public HomeRateBean() {
    }

    /**
     * Copies only the heart-rate values of the source and ignores anything else it carries. A null
     * source throws NullPointerException at the first getter call.
     */
    public HomeRateBean(DownloadDataBean rateBean) {
        this.dataType = rateBean.getDataType();      //类型
        this.t = rateBean.getT();              //时间戳
        this.datestr = rateBean.getDatestr();       //日期  yyyy-MM-dd
        this.span = rateBean.getSpan();             //所在的有效时间段
        this.heartValue = rateBean.getHeartValue();            //心率值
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

    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public int getHeartValue() {
        return heartValue;
    }

    public void setHeartValue(int heartValue) {
        this.heartValue = heartValue;
    }

    @Override
    public String toString() {
        // Null strings print as null inside the quotes.
        return "HomeRateBean{" +
                "dataType='" + dataType + '\'' +
                ", t=" + t +
                ", datestr='" + datestr + '\'' +
                ", span=" + span +
                ", heartValue=" + heartValue +
                '}';
    }
}
