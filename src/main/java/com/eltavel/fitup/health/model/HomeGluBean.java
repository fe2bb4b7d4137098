/*
 * Carries a single blood-sugar reading for the home screen: a data type, timestamp, date string
 * and one integer value. It is either set field by field or copied from a DownloadDataBean.
 */
package com.eltavel.fitup.health.model;

/**
 * 首页血糖数据
 */
public class HomeGluBean {
    // 数据类型
    private String dataType;
    // 时间戳
    private long t;
    // 日期
    private String datestr;
    // 血糖值
    private int value;
    
    public HomeGluBean() {
    }

    /**
     * Takes from the larger downloaded record only the four fields this bean has, keeping the
     * value as the int that getValue returns.
     */
    public HomeGluBean(DownloadDataBean downloadDataBean) {
        dataType = downloadDataBean.getDataType();
        t = downloadDataBean.getT();
        datestr = downloadDataBean.getDatestr();
        value = downloadDataBean.getValue();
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

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "HomeRateBean{" +
                "dataType='" + dataType + '\'' +
                ", t=" + t +
                ", datestr='" + datestr + '\'' +
                ", value=" + value +
                '}';
    }
}
