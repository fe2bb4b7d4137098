/*
 * Describes a Bluetooth device: name, signal strength, address, status and battery numbers,
 * advertised UUIDs as one string, an image reference and a device number. Two constructors serve
 * different callers, one taking a device number and one a UUID string, and any field they skip
 * stays at its default. The object travels between Android components as a Parcelable, with
 * writeToParcel and the Parcel constructor sharing one field order.
 */
package com.eltavel.fitup.device.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceInfoBean implements Parcelable {

    private String name;//蓝牙名称
    private int rssi;//蓝牙信号
    private String mac;//蓝牙地址
    private int connectStatus;
    private int earStatus;
    private int batteryStatus;
    private int batteryType;
    private int batteryLevel;//电量
    private String uuidsString;
    private String deviceImg;//图片
    /**
     * Starts at 0 and changes only through the devNum constructor, setDevNum or a Parcel.
     */
    private int devNum = 0;


    /**
     * Empty instance for callers that fill fields through setters; the ints stay 0 and the strings
     * null.
     */
    public DeviceInfoBean() {
    }

    /**
     * Takes the same first three arguments as the next constructor; the last argument picks which
     * of devNum or uuidsString is set, leaving the other at 0 or null.
     */
    public DeviceInfoBean( String name, int rssi, String mac,int devNum) {

        this.name = name;
        this.rssi = rssi;
        this.mac = mac;
        this.devNum = devNum;
    }

    public DeviceInfoBean( String name, int rssi, String mac, String uuidsString) {

        this.name = name;
        this.rssi = rssi;
        this.mac = mac;
        this.uuidsString = uuidsString;
    }

    /**
     * Reads in the exact order writeToParcel writes: name, rssi, mac, the five status and battery
     * ints, uuidsString, deviceImg, then devNum. Reordering either side shifts every later value.
     */
    protected DeviceInfoBean(Parcel in) {
        this.name = in.readString();
        this.rssi = in.readInt();
        this.mac = in.readString();
        this.connectStatus = in.readInt();
        this.earStatus = in.readInt();
        this.batteryStatus = in.readInt();
        this.batteryType = in.readInt();
        this.batteryLevel = in.readInt();
        this.uuidsString = in.readString();
        this.deviceImg = in.readString();
        this.devNum = in.readInt();
    }

    /**
     * DeviceScanBean hands this CREATOR to createTypedArrayList, so any change to this format also
     * changes how scan results are read.
     */
    public static final Creator<DeviceInfoBean> CREATOR = new Creator<DeviceInfoBean>() {
        @Override
        public DeviceInfoBean createFromParcel(Parcel source) {
            return new DeviceInfoBean(source);
        }

        @Override
        public DeviceInfoBean[] newArray(int size) {
            return new DeviceInfoBean[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public int getEarStatus() {
        return earStatus;
    }

    public void setEarStatus(int earStatus) {
        this.earStatus = earStatus;
    }

    public int getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public int getBatteryType() {
        return batteryType;
    }

    public void setBatteryType(int batteryType) {
        this.batteryType = batteryType;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public String getUuidsString() {
        return uuidsString;
    }

    public void setUuidsString(String uuidsString) {
        this.uuidsString = uuidsString;
    }

    public String getDeviceImg() {
        return deviceImg;
    }

    public void setDeviceImg(String deviceImg) {
        this.deviceImg = deviceImg;
    }

    public int getDevNum() {
        return devNum;
    }

    public void setDevNum(int devNum) {
        this.devNum = devNum;
    }

    @Override
    public String toString() {
        return "DeviceInfoBean{" +
                "name='" + name + '\'' +
                ", rssi=" + rssi +
                ", mac='" + mac + '\'' +
                ", connectStatus=" + connectStatus +
                ", earStatus=" + earStatus +
                ", batteryStatus=" + batteryStatus +
                ", batteryType=" + batteryType +
                ", batteryLevel=" + batteryLevel +
                ", uuidsString='" + uuidsString + '\'' +
                ", deviceImg='" + deviceImg + '\'' +
                ", devNum=" + devNum +
                '}';
    }

    /**
     * Nullable strings such as uuidsString can be written here, since Parcel.writeString accepts
     * null and readString gives it back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.rssi);
        dest.writeString(this.mac);
        dest.writeInt(this.connectStatus);
        dest.writeInt(this.earStatus);
        dest.writeInt(this.batteryStatus);
        dest.writeInt(this.batteryType);
        dest.writeInt(this.batteryLevel);
        dest.writeString(this.uuidsString);
        dest.writeString(this.deviceImg);
        dest.writeInt(this.devNum);
    }

    /**
     * Zero means the flattened data carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
