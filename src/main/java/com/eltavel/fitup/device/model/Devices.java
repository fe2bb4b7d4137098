/*
 * Tracks one device: a connection flag, name, address, signal as text, device number, a devFm
 * string and a reconnect failure counter. Fields start at false, empty strings or 0 rather than
 * null. The Parcel constructor and writeToParcel keep one field order so the object can pass
 * between Android components.
 */
package com.eltavel.fitup.device.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Devices implements Parcelable {
    private boolean isConnect=false;
    private String name="";
    private String mac="";
    /**
     * Kept as a String, unlike the int rssi in DeviceInfoBean, so it must be converted when
     * copying between the two.
     */
    private String rssi="";
    private int devNum=0;
    private String devFm = "";
    private int failIndent = 0;//记录FAIL重连连接计数


    public Devices() {
    }

    protected Devices(Parcel in) {
        this.isConnect = in.readByte() != 0;
        this.name = in.readString();
        this.mac = in.readString();
        this.rssi = in.readString();
        this.devNum = in.readInt();
        this.devFm = in.readString();
        this.failIndent = in.readInt();
    }

    /**
     * Sets only the four given fields; devNum, devFm and failIndent keep their defaults of 0,
     * empty string and 0. Passing null here replaces the empty-string defaults with null.
     */
    public Devices( boolean isConnect, String name, String mac, String rssi) {
        this.isConnect = isConnect;
        this.name = name;
        this.mac = mac;
        this.rssi = rssi;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getRssi() {
        return rssi;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public int getDevNum() {
        return devNum;
    }

    public void setDevNum(int devNum) {
        this.devNum = devNum;
    }

    public String getDevFm() {
        return devFm;
    }

    public void setDevFm(String devFm) {
        this.devFm = devFm;
    }

    public int getFailIndent() {
        return failIndent;
    }

    public void setFailIndent(int failIndent) {
        this.failIndent = failIndent;
    }

    /**
     * failIndent is left out of this text even though it is parcelled.
     */
    @Override
    public String toString() {
        return "Devices{" +
                "isConnect=" + isConnect +
                ", name='" + name + '\'' +
                ", mac='" + mac + '\'' +
                ", rssi='" + rssi + '\'' +
                ", devNum=" + devNum +
                ", devFm='" + devFm + '\'' +
                '}';
    }

    /**
     * The order must match the Parcel constructor: isConnect as a 1 or 0 byte, then name, mac,
     * rssi, devNum, devFm and failIndent.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isConnect ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeString(this.mac);
        dest.writeString(this.rssi);
        dest.writeInt(this.devNum);
        dest.writeString(this.devFm);
        dest.writeInt(this.failIndent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Devices> CREATOR = new Creator<Devices>() {
        @Override
        public Devices createFromParcel(Parcel source) {
            return new Devices(source);
        }

        @Override
        public Devices[] newArray(int size) {
            return new Devices[size];
        }
    };
}
