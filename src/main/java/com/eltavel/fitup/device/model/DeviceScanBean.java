/*
 * Groups one scan entry (type name, name, signal strength and UUID string) with a list of
 * DeviceInfoBean results, and moves it between Android components as a Parcelable. The result list
 * is flattened using each element's own parcel format. This class therefore depends on
 * DeviceInfoBean keeping its write and read order in step.
 */
package com.eltavel.fitup.device.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DeviceScanBean implements Parcelable {

    private String typeName;//蓝牙类型
    private String name;
    private int rssi;
    private List<DeviceInfoBean> results;
    private String uuidsString;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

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

    public List<DeviceInfoBean> getResults() {
        return results;
    }

    public void setResults(List<DeviceInfoBean> results) {
        this.results = results;
    }

    public String getUuidsString() {
        return uuidsString;
    }

    public void setUuidsString(String uuidsString) {
        this.uuidsString = uuidsString;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.typeName);
        dest.writeString(this.name);
        dest.writeInt(this.rssi);
        // writeTypedList writes the size and then each element. A null list is written as a marker
        // that createTypedArrayList turns back into null.
        dest.writeTypedList(results);
        dest.writeString(this.uuidsString);
    }

    public DeviceScanBean() {
    }

    protected DeviceScanBean(Parcel in) {
        this.typeName = in.readString();
        this.name = in.readString();
        this.rssi = in.readInt();
        // Reads follow the write order exactly. The list is rebuilt as a new ArrayList through
        // DeviceInfoBean.CREATOR, so the caller's original List implementation is not kept.
        this.results = in.createTypedArrayList(DeviceInfoBean.CREATOR);
        this.uuidsString = in.readString();
    }



    public static final Creator<DeviceScanBean> CREATOR = new Creator<DeviceScanBean>() {
        @Override
        public DeviceScanBean createFromParcel(Parcel source) {
            return new DeviceScanBean(source);
        }

        @Override
        public DeviceScanBean[] newArray(int size) {
            return new DeviceScanBean[size];
        }
    };

    @Override
    public String toString() {
        return "DeviceScanBean{" +
                "typeName='" + typeName + '\'' +
                ", name='" + name + '\'' +
                ", rssi=" + rssi +
                ", results=" + results +
                ", uuidsString='" + uuidsString + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
