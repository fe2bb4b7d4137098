/*
 * Holds one HRV sample for the home screen: date, timestamp, an HH:mm label, an RR string, the HRV
 * value, temperature, health index, detection span and an upload flag. One constructor copies a
 * stored record from a DownloadDataBean. The other builds a new record from the protocol library's
 * HRVOriginData, deriving the timestamp and time label from its TimeData and marking the record as
 * not uploaded. Neither constructor sets healthIndex, so it stays 0 until setHealthIndex is
 * called.
 */
package com.eltavel.fitup.health.model;

import com.eltavel.fitup.utils.DateUtil;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.TimeData;

/**
 * 首页HRV数据
 */
public class HomeHrvBean {
    // 数据类型
    private String dataType;
    // 日期
    private String datestr;
    // 时间戳
    private long t;
    // 时间字符串 HH:mm
    private String HHmmStr;
    // RR值
    private String rrStr;
    // hrv数值
    private int hrvValue;
    // 体温
    private int temp1;
    // 健康指数
    private int healthIndex;
    // 检测间隔
    private int span;
    // 是否已上传服务器
    private int uploaded;

    public HomeHrvBean() {
    }

    /**
     * Copies the stored values unchanged, including span and the upload flag, so a record keeps
     * whatever upload state it was saved with.
     */
    public HomeHrvBean(DownloadDataBean downloadDataBean) {
        dataType = downloadDataBean.getDataType();
        datestr = downloadDataBean.getDatestr();
        t = downloadDataBean.getT();
        HHmmStr = downloadDataBean.getHHmmStr();
        rrStr = downloadDataBean.getRrStr();
        hrvValue = downloadDataBean.getHrvValue();
        temp1 = downloadDataBean.getTemp1();
        span = downloadDataBean.getSpan();
        uploaded = downloadDataBean.getUploaded();
    }
    
    public HomeHrvBean(HRVOriginData hrvOriginData) {
        // Every record built from device data gets the fixed type literal HRV.
        dataType = "HRV";
        // 日期
        datestr = hrvOriginData.getDate();
        // mTime must be non-null, because every time piece is read from it. Year, month, day, hour
        // and minute each pass through TimeData.getTwoStr and are joined as year-month-day
        // hour:minute; DateUtil.getTime then turns that text into t. The text has no seconds, so
        // two samples taken in the same minute produce the same text. HHmmStr is built from the
        // same hour and minute pieces, so the label always matches the time part of the text used
        // for t.
        TimeData mTime = hrvOriginData.getmTime();
        // 时间戳
        t = DateUtil.getTime(TimeData.getTwoStr(mTime.year) 
                + "-" + TimeData.getTwoStr(mTime.month)
                + "-" + TimeData.getTwoStr(mTime.day)
                + " " + TimeData.getTwoStr(mTime.hour)
                + ":" + TimeData.getTwoStr(mTime.minute)
        );
        // HH:mm
        HHmmStr = TimeData.getTwoStr(mTime.hour)
                + ":" + TimeData.getTwoStr(mTime.minute);
        // RR值
        rrStr = hrvOriginData.getRate();
        // hrv数值
        hrvValue = hrvOriginData.getHrvValue();
        // 体温
        temp1 = hrvOriginData.getTempOne();
        // 检测间隔 60
        span = 60;
        // 未上传
        uploaded = 0;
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

    public String getHHmmStr() {
        return HHmmStr;
    }

    public void setHHmmStr(String HHmmStr) {
        this.HHmmStr = HHmmStr;
    }

    public String getRrStr() {
        return rrStr;
    }

    public void setRrStr(String rrStr) {
        this.rrStr = rrStr;
    }

    public int getHrvValue() {
        return hrvValue;
    }

    public void setHrvValue(int hrvValue) {
        this.hrvValue = hrvValue;
    }

    public int getTemp1() {
        return temp1;
    }

    public void setTemp1(int temp1) {
        this.temp1 = temp1;
    }

    public int getHealthIndex() {
        return healthIndex;
    }

    public void setHealthIndex(int healthIndex) {
        this.healthIndex = healthIndex;
    }

    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public int getUploaded() {
        return uploaded;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }

    @Override
    public String toString() {
        return "HomeHrvBean{" +
                "dataType='" + dataType + '\'' +
                ", datestr='" + datestr + '\'' +
                ", t=" + t +
                ", HHmmStr='" + HHmmStr + '\'' +
                ", rrStr='" + rrStr + '\'' +
                ", hrvValue=" + hrvValue +
                ", temp1=" + temp1 +
                ", healthIndex=" + healthIndex +
                ", span=" + span +
                ", uploaded=" + uploaded +
                '}';
    }
}
