/*
 * Holds one step record with its date, timestamp, step and sport counts, targets, distance,
 * calories, an upload flag and a span. It can be passed between Android components as a
 * Parcelable, and sorting a list of these beans orders it by timestamp.
 */
package com.eltavel.fitup.health.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Tips：运动步数数据bean
 */
public class SportStepBean implements Parcelable, Comparable<SportStepBean> {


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
     * step
     */
    private int step;

    /** 运动 */
    private int sport;

    /**
     * step target
     */
    private int target;

    /**
     * calorie target
     */
    private int targetKcal;

    /**
     * distance
     */
    private float distanceValue;

    /**
     * calorie
     */
    private float calcValue;

    /**
     * uploaded status to server or not--->0,1
     */
    private int uploaded;

    private int span;

    /**
     * The no-argument constructor leaves every number at zero, so a new bean counts as not
     * uploaded under the 0/1 convention noted on uploaded.
     */
    public SportStepBean() {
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

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getSport() {
        return sport;
    }

    public void setSport(int sport) {
        this.sport = sport;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public int getTargetKcal() {
        return targetKcal;
    }

    public void setTargetKcal(int targetKcal) {
        this.targetKcal = targetKcal;
    }

    public float getDistanceValue() {
        return distanceValue;
    }

    public void setDistanceValue(float distanceValue) {
        this.distanceValue = distanceValue;
    }

    public float getCalcValue() {
        return calcValue;
    }

    public void setCalcValue(float calcValue) {
        this.calcValue = calcValue;
    }

    public int getUploaded() {
        return uploaded;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }

    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    @Override
    public String toString() {
        return "SportStepBean{" +
                "_id=" + _id +
                ", date=" + date +
                ", time=" + time +
                ", step=" + step +
                ", sport=" + sport +
                ", target=" + target +
                ", targetKcal=" + targetKcal +
                ", distanceValue=" + distanceValue +
                ", calcValue=" + calcValue +
                ", uploaded=" + uploaded +
                ", span=" + span +
                '}';
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eleven fields in a fixed order. The Parcel constructor reads them back in exactly
     * this order and with the same types, so adding, removing or reordering a field must change
     * both places together, or every later value is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this._id);
        dest.writeLong(this.date);
        dest.writeLong(this.time);
        dest.writeInt(this.step);
        dest.writeInt(this.sport);
        dest.writeInt(this.target);
        dest.writeInt(this.targetKcal);
        dest.writeFloat(this.distanceValue);
        dest.writeFloat(this.calcValue);
        dest.writeInt(this.uploaded);
        dest.writeInt(this.span);
    }

    /**
     * Rebuilds a bean from a Parcel written by writeToParcel. Code outside the package reaches it
     * through CREATOR.
     */
    protected SportStepBean(Parcel in) {
        this._id = in.readInt();
        this.date = in.readLong();
        this.time = in.readLong();
        this.step = in.readInt();
        this.sport = in.readInt();
        this.target = in.readInt();
        this.targetKcal = in.readInt();
        this.distanceValue = in.readFloat();
        this.calcValue = in.readFloat();
        this.uploaded = in.readInt();
        this.span = in.readInt();
    }

    /**
     * Android's Parcelable machinery looks up this static field by name to create beans, and
     * arrays of them, when unparcelling.
     */
    public static final Creator<SportStepBean> CREATOR = new Creator<SportStepBean>() {
        @Override
        public SportStepBean createFromParcel(Parcel source) {
            return new SportStepBean(source);
        }

        @Override
        public SportStepBean[] newArray(int size) {
            return new SportStepBean[size];
        }
    };

    /**
     * Orders beans by timestamp, earliest first. Long.compare avoids the overflow that subtracting
     * two longs and casting could cause. Beans with equal time compare as 0 even when other fields
     * differ, so a sorted set keeps only one of them.
     */
    @Override
    public int compareTo(SportStepBean o) {
        return Long.compare(time,o.time);
    }
}
