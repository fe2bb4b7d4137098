/*
 * Holds one electrocardiogram measurement: sampling rates, duration, averaged results, three
 * integer sample series, and metadata about the app, device and phone. It is filled in one of
 * three ways: field by field through setters, by copying a DownloadDataBean, or by reading back a
 * Parcel that writeToParcel produced. The Parcel constructor and writeToParcel must walk the
 * fields in exactly the same order, because a Parcel carries no field names. clone gives a shallow
 * copy, so the sample lists stay shared between copies.
 */
package com.eltavel.fitup.health.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 心电数据
 */
public class EcgData implements Parcelable,Cloneable {

    /**
     * Android uses this to rebuild instances on the receiving side; createFromParcel hands the
     * Parcel to the protected constructor, which must consume exactly what writeToParcel wrote.
     */
    public final static Creator<EcgData> CREATOR = new Creator<EcgData>() {
        @Override
        public EcgData createFromParcel(Parcel source) {
            return new EcgData(source);
        }

        @Override
        public EcgData[] newArray(int size) {
            // Returns an array whose slots are all null, sized for the framework to fill.
            return new EcgData[size];
        }
    };
    // 数据类型
    private String dataType;
    // 测量日期
    private String datestr;
    // 时间戳
    private long t;
    // 设备采样率
    private int frequency;
    // 绘制采样率
    private int drawFrequency;
    // 测量类型
    private int type;
    // 测量时长
    private int duration;
    // 导联信号
    private int leadSign;
    // 平均心率
    private int avgHr;
    // 平均呼吸率
    private int avgResRate;
    // 平均QT间期
    private int avgQt;
    // 平均心率变异性(HRV 值)
    private int avgHrv;
    // 原始数据
    private List<Integer> originSigns;
    // 滤波数据
    private List<Integer> filterSigns;
    // 结果数据
    private List<Integer> result8;
    /**
     * Free-text metadata about the recording app, the watch and the phone; these seven strings
     * travel through the Parcel in this order, after the three lists.
     */
    private String appName;
    private String appVersion;
    private String deviceName;
    private String deviceVersion;
    private String phoneType;
    private String phoneSystemVersion;
    private String remarks;
    // 手表SDK类型，默认是0
    private int sdkType = 0;

    /**
     * Leaves every list and string null and sdkType 0 until setters run.
     */
    public EcgData() {
    }

    /**
     * Reads each value in the sequence writeToParcel writes it: dataType, datestr, t, the nine
     * ints, the three lists, the seven strings, then sdkType. Adding or reordering a field on only
     * one side shifts every later read onto the wrong bytes.
     */
    protected EcgData(Parcel in) {
        dataType = in.readString();
        datestr = in.readString();
        t = in.readLong();
        frequency = in.readInt();
        drawFrequency = in.readInt();
        type = in.readInt();
        duration = in.readInt();
        leadSign = in.readInt();
        avgHr = in.readInt();
        avgResRate = in.readInt();
        avgQt = in.readInt();
        avgHrv = in.readInt();
        // Each list is created fresh before readList fills it, so after unparceling none of the
        // three lists is null.
        originSigns = new ArrayList<>();
        in.readList(originSigns, Integer.class.getClassLoader());
        filterSigns = new ArrayList<>();
        in.readList(filterSigns, Integer.class.getClassLoader());
        result8 = new ArrayList<>();
        in.readList(result8, Integer.class.getClassLoader());
        appName = in.readString();
        appVersion = in.readString();
        deviceName = in.readString();
        deviceVersion = in.readString();
        phoneType = in.readString();
        phoneSystemVersion = in.readString();
        remarks = in.readString();
        // sdkType is the final value in the stream and must stay last here and in writeToParcel.
        sdkType = in.readInt();
    }

    /**
     * Copies the downloaded record field by field. sdkType is not taken from the bean, so it keeps
     * its default of 0. The three lists are stored as the references the getters return, with no
     * copy made here.
     */
    public EcgData(DownloadDataBean downloadDataBean) {
        dataType = downloadDataBean.getDataType();
        t = downloadDataBean.getT();
        datestr = downloadDataBean.getDatestr();
        frequency = downloadDataBean.getFrequency();
        drawFrequency = downloadDataBean.getDrawFrequency();
        type = downloadDataBean.getType();
        duration = downloadDataBean.getDuration();
        leadSign = downloadDataBean.getLeadSign();
        avgHr = downloadDataBean.getAvgHr();
        avgResRate = downloadDataBean.getAvgResRate();
        avgQt = downloadDataBean.getAvgQt();
        avgHrv = downloadDataBean.getAvgHrv();
        originSigns = downloadDataBean.getOriginSigns();
        filterSigns = downloadDataBean.getFilterSigns();
        result8 = downloadDataBean.getResult8();
        appName = downloadDataBean.getAppName();
        appVersion = downloadDataBean.getAppVersion();
        deviceName = downloadDataBean.getDeviceName();
        deviceVersion = downloadDataBean.getDeviceVersion();
        phoneType = downloadDataBean.getPhoneType();
        phoneSystemVersion = downloadDataBean.getPhoneSystemVersion();
        remarks = downloadDataBean.getRemarks();
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDateStr() {
        return datestr;
    }

    public void setDateStr(String dateStr) {
        this.datestr = dateStr;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getDrawFrequency() {
        return drawFrequency;
    }

    public void setDrawFrequency(int drawFrequency) {
        this.drawFrequency = drawFrequency;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getLeadSign() {
        return leadSign;
    }

    public void setLeadSign(int leadSign) {
        this.leadSign = leadSign;
    }

    public int getAvgHr() {
        return avgHr;
    }

    public void setAvgHr(int avgHr) {
        this.avgHr = avgHr;
    }

    public int getAvgResRate() {
        return avgResRate;
    }

    public void setAvgResRate(int avgResRate) {
        this.avgResRate = avgResRate;
    }

    public int getAvgQt() {
        return avgQt;
    }

    public void setAvgQt(int avgQt) {
        this.avgQt = avgQt;
    }

    public int getAvgHrv() {
        return avgHrv;
    }

    public void setAvgHrv(int avgHrv) {
        this.avgHrv = avgHrv;
    }

    public List<Integer> getOriginSigns() {
        return originSigns;
    }

    public void setOriginSigns(List<Integer> originSigns) {
        this.originSigns = originSigns;
    }

    public List<Integer> getFilterSigns() {
        return filterSigns;
    }

    public void setFilterSigns(List<Integer> filterSigns) {
        this.filterSigns = filterSigns;
    }

    public List<Integer> getResult8() {
        return result8;
    }

    public void setResult8(List<Integer> result8) {
        this.result8 = result8;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getPhoneSystemVersion() {
        return phoneSystemVersion;
    }

    public void setPhoneSystemVersion(String phoneSystemVersion) {
        this.phoneSystemVersion = phoneSystemVersion;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getSdkType() {
        return sdkType;
    }

    public void setSdkType(int sdkType) {
        this.sdkType = sdkType;
    }

    @Override
    public String toString() {
        return "EcgData{" +
                "dataType='" + dataType + '\'' +
                ", datestr='" + datestr + '\'' +
                ", t=" + t +
                ", frequency=" + frequency +
                ", drawFrequency=" + drawFrequency +
                ", type=" + type +
                ", duration=" + duration +
                ", leadSign=" + leadSign +
                ", avgHr=" + avgHr +
                ", avgResRate=" + avgResRate +
                ", avgQt=" + avgQt +
                ", avgHrv=" + avgHrv +
                ", originSigns=" + originSigns +
                ", filterSigns=" + filterSigns +
                ", result8=" + result8 +
                ", appName='" + appName + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceVersion='" + deviceVersion + '\'' +
                ", phoneType='" + phoneType + '\'' +
                ", phoneSystemVersion='" + phoneSystemVersion + '\'' +
                ", remarks='" + remarks + '\'' +
                '}';
    }

    @Override
    public Object clone() {
        // Object.clone copies every field as it stands. Primitives are duplicated and the strings
        // are immutable, but originSigns, filterSigns and result8 point to the same list objects,
        // so editing a list through the clone also changes the original.
        EcgData mData = null;
        try {
            mData = (EcgData) super.clone();
        } catch (CloneNotSupportedException e) {
            // super.clone throws this only for classes that do not implement Cloneable, so with
            // this class declaration the catch is not reached; if it were, the message would go to
            // standard output and null would be returned.
            System.out.println(e.toString());
        }
        return mData;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract with the Parcel constructor: two strings, the long
        // timestamp, nine ints, three lists, seven strings and finally sdkType.
        dest.writeString(dataType);
        dest.writeString(datestr);
        dest.writeLong(t);
        dest.writeInt(frequency);
        dest.writeInt(drawFrequency);
        dest.writeInt(type);
        dest.writeInt(duration);
        dest.writeInt(leadSign);
        dest.writeInt(avgHr);
        dest.writeInt(avgResRate);
        dest.writeInt(avgQt);
        dest.writeInt(avgHrv);
        // Each list is written as a length followed by its elements; the Parcel constructor reads
        // them back into new ArrayLists in this same order.
        dest.writeList(originSigns);
        dest.writeList(filterSigns);
        dest.writeList(result8);
        dest.writeString(appName);
        dest.writeString(appVersion);
        dest.writeString(deviceName);
        dest.writeString(deviceVersion);
        dest.writeString(phoneType);
        dest.writeString(phoneSystemVersion);
        dest.writeString(remarks);
        dest.writeInt(sdkType);
    }

    /**
     * Returns 0 because the Parcel holds only strings, numbers and integer lists, and no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
