/*
 * Holds one temperature record with its date, timestamp, shown and raw values, wear and adjustment
 * flags, and an upload flag. It can be passed between Android components as a Parcelable, and
 * writing and reading the Parcel must keep the same field order.
 */
package com.eltavel.fitup.health.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Tips：温度数据bean
 */
public class TemperatureBean implements Parcelable {
    /**
     * Primary Key
     */
    private int _id;
    /**
     * date
     */
    private long date;

    /**
     * time stamp
     */
    private long time;

    /**
     * temperature
     */
    private float temperature;

    /**
     * wearStatus
     */
    private boolean wearStatus;

    /**
     * adjustStatus
     */
    private boolean adjustStatus;

    /**
     * originValue
     */
    private float originValue;

    /**
     * uploaded status to server or not--->0,1
     */
    private int uploaded;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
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

    public float getOriginValue() {
        return originValue;
    }

    public void setOriginValue(float originValue) {
        this.originValue = originValue;
    }

    public int getUploaded() {
        return uploaded;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }

    @Override
    public String toString() {
        return "TemperatureBean{" +
                "_id=" + _id +
                ", date=" + date +
                ", time=" + time +
                ", temperature=" + temperature +
                ", wearStatus=" + wearStatus +
                ", adjustStatus=" + adjustStatus +
                ", originValue=" + originValue +
                ", uploaded=" + uploaded +
                '}';
    }

    /**
     * Returns 0 since no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eight values in a fixed order that the Parcel constructor mirrors. Changing one side
     * without the other shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this._id);
        dest.writeLong(this.date);
        dest.writeLong(this.time);
        dest.writeFloat(this.temperature);
        // Booleans are written here as single bytes, 1 for true and 0 for false.
        dest.writeByte(this.wearStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.adjustStatus ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.originValue);
        dest.writeInt(this.uploaded);
    }

    /**
     * Fields default to zero and false, so a fresh bean counts as not uploaded and not worn.
     */
    public TemperatureBean() {
    }

    /**
     * Reads in the same order that writeToParcel wrote. A wrong order would not fail; it would
     * silently put the bits of one field into another.
     */
    protected TemperatureBean(Parcel in) {
        this._id = in.readInt();
        this.date = in.readLong();
        this.time = in.readLong();
        this.temperature = in.readFloat();
        // Any nonzero byte reads as true, so only 0 gives false.
        this.wearStatus = in.readByte() != 0;
        this.adjustStatus = in.readByte() != 0;
        this.originValue = in.readFloat();
        this.uploaded = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild beans and arrays of them when
     * unparcelling.
     */
    public static final Parcelable.Creator<TemperatureBean> CREATOR = new Parcelable.Creator<TemperatureBean>() {
        @Override
        public TemperatureBean createFromParcel(Parcel source) {
            return new TemperatureBean(source);
        }

        @Override
        public TemperatureBean[] newArray(int size) {
            return new TemperatureBean[size];
        }
    };
}
