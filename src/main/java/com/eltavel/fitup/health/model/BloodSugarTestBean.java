/*
 * Blood glucose test record that Android can pass between components as a Parcelable.
 * writeToParcel flattens its six fields into a Parcel, and CREATOR rebuilds an instance through
 * the protected Parcel constructor. The write side and the read side must keep the same order and
 * types, or fields come back shifted.
 */
package com.eltavel.fitup.health.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BloodSugarTestBean implements Parcelable {
    private int _id;
    private long date;
    private long time;
    private float gluValue;
    private int uploaded;
    private int progress;

    public BloodSugarTestBean() {
    }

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

    public float getGluValue() {
        return gluValue;
    }

    public void setGluValue(float gluValue) {
        this.gluValue = gluValue;
    }

    public int getUploaded() {
        return uploaded;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public String toString() {
        return "BloodSugarTestBean{" +
                "_id=" + _id +
                ", date=" + date +
                ", time=" + time +
                ", gluValue=" + gluValue +
                ", uploaded=" + uploaded +
                ", progress=" + progress +
                '}';
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes int, long, long, float, int, int in field order. Any field added here must also be
     * read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this._id);
        dest.writeLong(this.date);
        dest.writeLong(this.time);
        dest.writeFloat(this.gluValue);
        dest.writeInt(this.uploaded);
        dest.writeInt(this.progress);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. Reading a long where an int was written
     * would misalign every later field.
     */
    protected BloodSugarTestBean(Parcel in) {
        this._id = in.readInt();
        this.date = in.readLong();
        this.time = in.readLong();
        this.gluValue = in.readFloat();
        this.uploaded = in.readInt();
        this.progress = in.readInt();
    }

    /**
     * Android looks up this static field to unparcel the class; newArray lets it build typed
     * arrays of instances.
     */
    public static final Creator<BloodSugarTestBean> CREATOR = new Creator<BloodSugarTestBean>() {
        @Override
        public BloodSugarTestBean createFromParcel(Parcel source) {
            return new BloodSugarTestBean(source);
        }

        @Override
        public BloodSugarTestBean[] newArray(int size) {
            return new BloodSugarTestBean[size];
        }
    };
}
