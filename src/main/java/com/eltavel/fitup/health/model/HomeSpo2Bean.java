/*
 * Gathers one blood oxygen record into a single mutable object that can be built three ways: from
 * a VEP watch reading, from a UK watch packet, or by copying a downloaded DownloadDataBean field
 * by field, with an empty constructor plus setters for any other source. Both watch constructors
 * set dataType to SPO2, fill the three time fields from one source, set the oxygen value and leave
 * uploaded at 0. The download copy keeps every value the downloaded bean holds. Fields a
 * constructor does not name stay at Java defaults: 0 for numbers and null for strings.
 */
package com.eltavel.fitup.health.model;

import com.eltavel.fitup.utils.DateUtil;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.evmero.protocol.model.datas.TimeData;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSpo2Packet;

/**
 * One blood oxygen record (with the apnea, hypoxia and cardiac load results) as stored, uploaded
 * and downloaded.
 */
public class HomeSpo2Bean {
    /**
     * t, datestr and HHmmStr describe the same moment, and each watch constructor derives all
     * three from one source so they agree; the setters can change them independently.
     */
    private long t;
    /**
     * highValue and lowValue bound the reading: the UK constructor sets both to the single oxygen
     * value, while the VEP constructor leaves both at 0.
     */
    private int highValue;
    private int oxygenValue;
    private int lowValue;
    private int hypoxiaTime;
    private int apneaResult;
    private int cardiacLoad;
    private int respirationRate;
    private int sportValue;
    private int temp1;
    /**
     * Both watch constructors set the constant SPO2 here; the download copy takes whatever
     * dataType the downloaded bean carries.
     */
    private String dataType;
    private String datestr;
    private String HHmmStr;
    private int heartValue;
    private int hypopnea;
    private int isHypoxia;
    private int sdkType;
    /**
     * span is 60 for VEP records, stays 0 for UK packets unless set, and is copied as is from a
     * download.
     */
    private int span;
    private int stepValue;
    /**
     * uploaded starts at 0 in both watch constructors; only the download copy and setUploaded
     * change it here.
     */
    private int uploaded;
    private int hRVariation;

    /**
     * A blood oxygen record read from a VEP watch.
     */
    public HomeSpo2Bean(Spo2hOriginData spo2hOriginData) {
        dataType = "SPO2";
        datestr = spo2hOriginData.getDate();
        // Like HomeHrvBean, a record read from the watch carries its time in milliseconds; Spo2Dao
        // stores it as is.
        TimeData mTime = spo2hOriginData.getmTime();
        // The time is rebuilt as year-month-day hour:minute text, each part passed through
        // TimeData.getTwoStr, and parsed by DateUtil.getTime. Seconds are not part of the text, so
        // two records in the same minute get the same t.
        t = DateUtil.getTime(TimeData.getTwoStr(mTime.year)
                + "-" + TimeData.getTwoStr(mTime.month)
                + "-" + TimeData.getTwoStr(mTime.day)
                + " " + TimeData.getTwoStr(mTime.hour)
                + ":" + TimeData.getTwoStr(mTime.minute));
        // Reuses the hour and minute of that text, so HHmmStr matches the time of day held in t.
        HHmmStr = TimeData.getTwoStr(mTime.hour) + ":" + TimeData.getTwoStr(mTime.minute);
        oxygenValue = spo2hOriginData.getOxygenValue();
        // temp1 comes only from the VEP data; the UK constructor leaves it at 0.
        temp1 = spo2hOriginData.getTemp1();
        span = 60;
        uploaded = 0;
    }

    /**
     * A blood oxygen reading sent by a UK watch.
     */
    public HomeSpo2Bean(ApplicationLayerSpo2Packet packet) {
        dataType = "SPO2";
        // The packet holds only the value, so the reading is stamped with the time it arrived
        // (milliseconds, as the other records read from a watch).
        t = System.currentTimeMillis();
        // datestr and HHmmStr are both formatted from the same t, so date text, time text and
        // timestamp agree even for a reading that arrives just after midnight.
        datestr = DateUtil.toDate(t);
        HHmmStr = DateUtil.formatHm(t);
        oxygenValue = packet.getmCurValue();
        highValue = oxygenValue;
        lowValue = oxygenValue;
        uploaded = 0;
    }

    /**
     * Leaves every field at its Java default (0 or null); nothing is filled until the setters are
     * called.
     */
    public HomeSpo2Bean() {
    }

    /**
     * Copies the blood oxygen fields of a record downloaded with getDataByDate2.
     */
    public HomeSpo2Bean(DownloadDataBean bean) {
        // Copies all twenty-one fields one by one. Every field is a primitive or a String, so the
        // new object shares no changeable state with the DownloadDataBean.
        t = bean.getT();
        highValue = bean.getHighValue();
        oxygenValue = bean.getOxygenValue();
        lowValue = bean.getLowValue();
        hypoxiaTime = bean.getHypoxiaTime();
        apneaResult = bean.getApneaResult();
        cardiacLoad = bean.getCardiacLoad();
        respirationRate = bean.getRespirationRate();
        sportValue = bean.getSportValue();
        temp1 = bean.getTemp1();
        dataType = bean.getDataType();
        datestr = bean.getDatestr();
        HHmmStr = bean.getHHmmStr();
        heartValue = bean.getHeartValue();
        hypopnea = bean.getHypopnea();
        isHypoxia = bean.getIsHypoxia();
        sdkType = bean.getSdkType();
        span = bean.getSpan();
        stepValue = bean.getStepValue();
        uploaded = bean.getUploaded();
        hRVariation = bean.gethRVariation();
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public int getHighValue() {
        return highValue;
    }

    public void setHighValue(int highValue) {
        this.highValue = highValue;
    }

    public int getOxygenValue() {
        return oxygenValue;
    }

    public void setOxygenValue(int oxygenValue) {
        this.oxygenValue = oxygenValue;
    }

    public int getLowValue() {
        return lowValue;
    }

    public void setLowValue(int lowValue) {
        this.lowValue = lowValue;
    }

    public int getHypoxiaTime() {
        return hypoxiaTime;
    }

    public void setHypoxiaTime(int hypoxiaTime) {
        this.hypoxiaTime = hypoxiaTime;
    }

    public int getApneaResult() {
        return apneaResult;
    }

    public void setApneaResult(int apneaResult) {
        this.apneaResult = apneaResult;
    }

    public int getCardiacLoad() {
        return cardiacLoad;
    }

    public void setCardiacLoad(int cardiacLoad) {
        this.cardiacLoad = cardiacLoad;
    }

    public int getRespirationRate() {
        return respirationRate;
    }

    public void setRespirationRate(int respirationRate) {
        this.respirationRate = respirationRate;
    }

    public int getSportValue() {
        return sportValue;
    }

    public void setSportValue(int sportValue) {
        this.sportValue = sportValue;
    }

    public int getTemp1() {
        return temp1;
    }

    public void setTemp1(int temp1) {
        this.temp1 = temp1;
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

    public String getHHmmStr() {
        return HHmmStr;
    }

    /**
     * The parameter is spelled hHmmStr but is stored in HHmmStr.
     */
    public void setHHmmStr(String hHmmStr) {
        this.HHmmStr = hHmmStr;
    }

    public int getHeartValue() {
        return heartValue;
    }

    public void setHeartValue(int heartValue) {
        this.heartValue = heartValue;
    }

    public int getHypopnea() {
        return hypopnea;
    }

    public void setHypopnea(int hypopnea) {
        this.hypopnea = hypopnea;
    }

    public int getIsHypoxia() {
        return isHypoxia;
    }

    public void setIsHypoxia(int isHypoxia) {
        this.isHypoxia = isHypoxia;
    }

    public int getSdkType() {
        return sdkType;
    }

    public void setSdkType(int sdkType) {
        this.sdkType = sdkType;
    }

    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public int getStepValue() {
        return stepValue;
    }

    public void setStepValue(int stepValue) {
        this.stepValue = stepValue;
    }

    public int getUploaded() {
        return uploaded;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }

    public int gethRVariation() {
        return hRVariation;
    }

    public void sethRVariation(int hRVariation) {
        this.hRVariation = hRVariation;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order and quotes the three strings; a null string
        // prints as 'null' inside its quotes.
        return "HomeSpo2Bean{" +
                "t=" + t +
                ", highValue=" + highValue +
                ", oxygenValue=" + oxygenValue +
                ", lowValue=" + lowValue +
                ", hypoxiaTime=" + hypoxiaTime +
                ", apneaResult=" + apneaResult +
                ", cardiacLoad=" + cardiacLoad +
                ", respirationRate=" + respirationRate +
                ", sportValue=" + sportValue +
                ", temp1=" + temp1 +
                ", dataType='" + dataType + '\'' +
                ", datestr='" + datestr + '\'' +
                ", HHmmStr='" + HHmmStr + '\'' +
                ", heartValue=" + heartValue +
                ", hypopnea=" + hypopnea +
                ", isHypoxia=" + isHypoxia +
                ", sdkType=" + sdkType +
                ", span=" + span +
                ", stepValue=" + stepValue +
                ", uploaded=" + uploaded +
                ", hRVariation=" + hRVariation +
                '}';
    }
}
