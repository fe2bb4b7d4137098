/*
 * Holds one device connection record and moves it across Android Parcels. writeToParcel and the
 * Parcel constructor must handle the nine fields in the same order, since a Parcel carries no
 * field names and a mismatch shifts every later read. UserInfo keeps a list of these records and
 * parcels it through CREATOR.
 */
package com.eltavel.fitup.login.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserConnectDeviceRecord implements Parcelable {
    /// 连接设备名称
    private String deviceName;
    /// 连接设备MAC地址
    private String  deviceAddress;
    /// 设备编号
    private int  deviceNumber;
    /// 固件版本
    private String deviceVersion;
    /// 支持耳机通话
    private boolean headphoneCall;
    /// 设备UUID
    private String UUIDString;
    /// 最后更新时间
    private int lastUpdateT;
    /// 手动断开连接
    private boolean clickDisConnect;
    /// 设备特性服务
    private String   serviceStr;

    /**
     * Used with the setters; strings start null, numbers 0 and flags false.
     */
    public UserConnectDeviceRecord() {
    }

    /**
     * Reads in writeToParcel's order: name, address, number, version, call flag, UUID, update
     * time, disconnect flag, service string. Adding a field means inserting the read and the write
     * at the same position.
     */
    protected UserConnectDeviceRecord(Parcel in) {
        deviceName = in.readString();
        deviceAddress = in.readString();
        deviceNumber = in.readInt();
        deviceVersion = in.readString();
        // A byte is read back as true when nonzero, matching the 1 or 0 written for each flag.
        headphoneCall = in.readByte() != 0;
        UUIDString = in.readString();
        lastUpdateT = in.readInt();
        clickDisConnect = in.readByte() != 0;
        serviceStr = in.readString();
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public int getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(int deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public boolean isHeadphoneCall() {
        return headphoneCall;
    }

    public void setHeadphoneCall(boolean headphoneCall) {
        this.headphoneCall = headphoneCall;
    }

    public String getUUIDString() {
        return UUIDString;
    }

    public void setUUIDString(String UUIDString) {
        this.UUIDString = UUIDString;
    }

    public int getLastUpdateT() {
        return lastUpdateT;
    }

    public void setLastUpdateT(int lastUpdateT) {
        this.lastUpdateT = lastUpdateT;
    }

    public boolean isClickDisConnect() {
        return clickDisConnect;
    }

    public void setClickDisConnect(boolean clickDisConnect) {
        this.clickDisConnect = clickDisConnect;
    }

    public String getServiceStr() {
        return serviceStr;
    }

    public void setServiceStr(String serviceStr) {
        this.serviceStr = serviceStr;
    }

    /**
     * Android finds this public static field by the name CREATOR; UserInfo passes it to
     * createTypedArrayList to rebuild deviceHistory, calling createFromParcel once per record.
     */
    public static final Creator<UserConnectDeviceRecord> CREATOR = new Creator<UserConnectDeviceRecord>() {
        @Override
        public UserConnectDeviceRecord createFromParcel(Parcel in) {
            return new UserConnectDeviceRecord(in);
        }

        @Override
        public UserConnectDeviceRecord[] newArray(int size) {
            return new UserConnectDeviceRecord[size];
        }
    };

    /**
     * 0 says the parcel holds no file descriptors, since only strings, ints and bytes are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string is written as such and read back as null.
        dest.writeString(deviceName);
        dest.writeString(deviceAddress);
        dest.writeInt(deviceNumber);
        dest.writeString(deviceVersion);
        dest.writeByte((byte) (headphoneCall ? 1 : 0));
        dest.writeString(UUIDString);
        dest.writeInt(lastUpdateT);
        dest.writeByte((byte) (clickDisConnect ? 1 : 0));
        dest.writeString(serviceStr);
    }

    /**
     * Prints every field, quoting the string ones, so an unset name shows as deviceName='null'.
     */
    @Override
    public String toString() {
        return "UserConnectDeviceRecord{" +
                "deviceName='" + deviceName + '\'' +
                ", deviceAddress='" + deviceAddress + '\'' +
                ", deviceNumber=" + deviceNumber +
                ", deviceVersion='" + deviceVersion + '\'' +
                ", headphoneCall=" + headphoneCall +
                ", UUIDString='" + UUIDString + '\'' +
                ", lastUpdateT=" + lastUpdateT +
                ", clickDisConnect=" + clickDisConnect +
                ", serviceStr='" + serviceStr + '\'' +
                '}';
    }
}
