/*
 * Holds one sport record as a plain mutable bean that can be passed between Android components as
 * a Parcelable. Getters and setters expose every field without checks. writeToParcel writes the
 * fields in a fixed sequence, and the Parcel constructor reads them back in exactly that sequence.
 * The framework rebuilds instances and arrays through CREATOR. toString prints every field,
 * expanding arrays with Arrays.toString. Most field names match sportData columns, but here
 * per-interval values are typed Java arrays rather than text.
 */
package com.eltavel.fitup.sport.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * No setter validates its input. Any number is accepted, and null strings or arrays are kept as
 * null and come back as null after a parcel round trip.
 */
public class SportInfoBean implements Parcelable {
    private String sportType;
    private String datestr;
    private long t;
    private float length;
    private int duration;
    private int speed;
    private float energy;
    private int avgHB;
    /**
     * Written with writeDoubleArray, which records the length before the values. An empty array
     * returns empty and a null one returns null, so readers must allow for null.
     */
    private double[] path;
    private String picture;
    private String extension;
    private int steps;
    private int pauses;
    private int durAe;
    private int durPause;
    private int joule;
    /**
     * These five arrays are independent, and nothing here requires them to share a length.
     */
    private int[] arrSteps;
    private float[] arrLen;
    private float[] arrCal;
    private int[] arrHB;
    private int[] arrJo;
    private String dmKey;
    private int uploadFlag;
    /**
     * isShow, showSign and badgeID are not among the sportData columns, yet they are parcelled and
     * printed like the others.
     */
    private boolean isShow;
    private boolean showSign;
    private int badgeID;
    private int sportModel;
    /**
     * The per-km and per-mi arrays are separate fields with no link kept between them. Setting one
     * leaves its counterpart unchanged.
     */
    private int[] stepsPerKm;
    private int[] secondsPerKm;
    private int[] stepsPerMi;
    private int[] secondsPerMi;
    private int[] altitudePerKm;
    private int[] altitudePerMi;
    private String city;
    private int weatherTemp;
    private int weatherType;
    private String weatherCode;
    private String weatherStr;
    private int rateArrayType;
    private int mapType;
    private int respirationRate;
    private int respirationRateMinute;

    public String getSportType() {
        return sportType;
    }

    public void setSportType(String sportType) {
        this.sportType = sportType;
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

    public float getLength() {
        return length;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public float getEnergy() {
        return energy;
    }

    public void setEnergy(float energy) {
        this.energy = energy;
    }

    public int getAvgHB() {
        return avgHB;
    }

    public void setAvgHB(int avgHB) {
        this.avgHB = avgHB;
    }

    public double[] getPath() {
        return path;
    }

    /**
     * Stores the caller's array itself, not a copy, so later changes the caller makes show in this
     * bean. Every other array setter and getter here shares references the same way.
     */
    public void setPath(double[] path) {
        this.path = path;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getPauses() {
        return pauses;
    }

    public void setPauses(int pauses) {
        this.pauses = pauses;
    }

    public int getDurAe() {
        return durAe;
    }

    public void setDurAe(int durAe) {
        this.durAe = durAe;
    }

    public int getDurPause() {
        return durPause;
    }

    public void setDurPause(int durPause) {
        this.durPause = durPause;
    }

    public int getJoule() {
        return joule;
    }

    public void setJoule(int joule) {
        this.joule = joule;
    }

    public int[] getArrSteps() {
        return arrSteps;
    }

    public void setArrSteps(int[] arrSteps) {
        this.arrSteps = arrSteps;
    }

    public float[] getArrLen() {
        return arrLen;
    }

    public void setArrLen(float[] arrLen) {
        this.arrLen = arrLen;
    }

    public float[] getArrCal() {
        return arrCal;
    }

    public void setArrCal(float[] arrCal) {
        this.arrCal = arrCal;
    }

    public int[] getArrHB() {
        return arrHB;
    }

    public void setArrHB(int[] arrHB) {
        this.arrHB = arrHB;
    }

    public int[] getArrJo() {
        return arrJo;
    }

    public void setArrJo(int[] arrJo) {
        this.arrJo = arrJo;
    }

    public String getDmKey() {
        return dmKey;
    }

    public void setDmKey(String dmKey) {
        this.dmKey = dmKey;
    }

    public int getUploadFlag() {
        return uploadFlag;
    }

    public void setUploadFlag(int uploadFlag) {
        this.uploadFlag = uploadFlag;
    }

    /**
     * Accessors follow bean naming for a field already called isShow: isShow() reads it and
     * setShow() writes it.
     */
    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }


    /**
     * Reads showSign; this flag is stored and parcelled separately from isShow.
     */
    public boolean isShowSign() {
        return showSign;
    }

    public void setShowSign(boolean showSign) {
        this.showSign = showSign;
    }

    public int getBadgeID() {
        return badgeID;
    }

    public void setBadgeID(int badgeID) {
        this.badgeID = badgeID;
    }

    public int getSportModel() {
        return sportModel;
    }

    public void setSportModel(int sportModel) {
        this.sportModel = sportModel;
    }

    public int[] getStepsPerKm() {
        return stepsPerKm;
    }

    public void setStepsPerKm(int[] stepsPerKm) {
        this.stepsPerKm = stepsPerKm;
    }

    public int[] getSecondsPerKm() {
        return secondsPerKm;
    }

    public void setSecondsPerKm(int[] secondsPerKm) {
        this.secondsPerKm = secondsPerKm;
    }

    public int[] getStepsPerMi() {
        return stepsPerMi;
    }

    public void setStepsPerMi(int[] stepsPerMi) {
        this.stepsPerMi = stepsPerMi;
    }

    public int[] getSecondsPerMi() {
        return secondsPerMi;
    }

    public void setSecondsPerMi(int[] secondsPerMi) {
        this.secondsPerMi = secondsPerMi;
    }

    public int[] getAltitudePerKm() {
        return altitudePerKm;
    }

    public void setAltitudePerKm(int[] altitudePerKm) {
        this.altitudePerKm = altitudePerKm;
    }

    public int[] getAltitudePerMi() {
        return altitudePerMi;
    }

    public void setAltitudePerMi(int[] altitudePerMi) {
        this.altitudePerMi = altitudePerMi;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getWeatherTemp() {
        return weatherTemp;
    }

    public void setWeatherTemp(int weatherTemp) {
        this.weatherTemp = weatherTemp;
    }

    public int getWeatherType() {
        return weatherType;
    }

    public void setWeatherType(int weatherType) {
        this.weatherType = weatherType;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(String weatherCode) {
        this.weatherCode = weatherCode;
    }

    public String getWeatherStr() {
        return weatherStr;
    }

    public void setWeatherStr(String weatherStr) {
        this.weatherStr = weatherStr;
    }

    public int getRateArrayType() {
        return rateArrayType;
    }

    public void setRateArrayType(int rateArrayType) {
        this.rateArrayType = rateArrayType;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int getRespirationRate() {
        return respirationRate;
    }

    public void setRespirationRate(int respirationRate) {
        this.respirationRate = respirationRate;
    }

    public int getRespirationRateMinute() {
        return respirationRateMinute;
    }

    public void setRespirationRateMinute(int respirationRateMinute) {
        this.respirationRateMinute = respirationRateMinute;
    }

    /**
     * Strings other than weatherCode and weatherStr are wrapped in single quotes. A null string
     * prints as null, and Arrays.toString prints a null array as null and an empty one as [].
     */
    @Override
    public String toString() {
        return "SportInfoBean{" +
                "sportType='" + sportType + '\'' +
                ", datestr='" + datestr + '\'' +
                ", t=" + t +
                ", length=" + length +
                ", duration=" + duration +
                ", speed=" + speed +
                ", energy=" + energy +
                ", avgHB=" + avgHB +
                ", path=" + Arrays.toString(path) +
                ", picture='" + picture + '\'' +
                ", extension='" + extension + '\'' +
                ", steps=" + steps +
                ", pauses=" + pauses +
                ", durAe=" + durAe +
                ", durPause=" + durPause +
                ", joule=" + joule +
                ", arrSteps=" + Arrays.toString(arrSteps) +
                ", arrLen=" + Arrays.toString(arrLen) +
                ", arrCal=" + Arrays.toString(arrCal) +
                ", arrHB=" + Arrays.toString(arrHB) +
                ", arrJo=" + Arrays.toString(arrJo) +
                ", dmKey='" + dmKey + '\'' +
                ", uploadFlag=" + uploadFlag +
                ", isShow=" + isShow +
                ", showSign=" + showSign +
                ", badgeID=" + badgeID +
                ", sportModel=" + sportModel +
                ", stepsPerKm=" + Arrays.toString(stepsPerKm) +
                ", secondsPerKm=" + Arrays.toString(secondsPerKm) +
                ", stepsPerMi=" + Arrays.toString(stepsPerMi) +
                ", secondsPerMi=" + Arrays.toString(secondsPerMi) +
                ", altitudePerKm=" + Arrays.toString(altitudePerKm) +
                ", altitudePerMi=" + Arrays.toString(altitudePerMi) +
                ", city='" + city + '\'' +
                ", weatherTemp=" + weatherTemp +
                ", weatherType=" + weatherType +
                ", weatherCode=" + weatherCode +
                ", weatherStr=" + weatherStr +
                ", rateArrayType=" + rateArrayType +
                ", mapType=" + mapType +
                ", respirationRate=" + respirationRate +
                ", respirationRateMinute=" + respirationRateMinute +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor, the only special content this value
     * reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel data carries no field names, so this write order is the format itself. The
     * constructor must read the same types in the same sequence, and a new field must go at the
     * same position in both. flags is not read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sportType);
        dest.writeString(this.datestr);
        dest.writeLong(this.t);
        dest.writeFloat(this.length);
        dest.writeInt(this.duration);
        dest.writeInt(this.speed);
        dest.writeFloat(this.energy);
        dest.writeInt(this.avgHB);
        // Each array write records the length first, or -1 for null, so the reader knows how many
        // values follow.
        dest.writeDoubleArray(this.path);
        dest.writeString(this.picture);
        dest.writeString(this.extension);
        dest.writeInt(this.steps);
        dest.writeInt(this.pauses);
        dest.writeInt(this.durAe);
        dest.writeInt(this.durPause);
        dest.writeInt(this.joule);
        dest.writeIntArray(this.arrSteps);
        dest.writeFloatArray(this.arrLen);
        dest.writeFloatArray(this.arrCal);
        dest.writeIntArray(this.arrHB);
        dest.writeIntArray(this.arrJo);
        dest.writeString(this.dmKey);
        dest.writeInt(this.uploadFlag);
        // A boolean goes out as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.isShow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showSign ? (byte) 1 : (byte) 0);
        dest.writeInt(this.badgeID);
        dest.writeInt(this.sportModel);
        dest.writeIntArray(this.stepsPerKm);
        dest.writeIntArray(this.secondsPerKm);
        dest.writeIntArray(this.stepsPerMi);
        dest.writeIntArray(this.secondsPerMi);
        dest.writeIntArray(this.altitudePerKm);
        dest.writeIntArray(this.altitudePerMi);
        dest.writeString(this.city);
        dest.writeInt(this.weatherTemp);
        dest.writeInt(this.weatherType);
        dest.writeString(this.weatherCode);
        dest.writeString(this.weatherStr);
        dest.writeInt(this.rateArrayType);
        dest.writeInt(this.mapType);
        dest.writeInt(this.respirationRate);
        // Last value written; the Parcel constructor also ends by reading it.
        dest.writeInt(this.respirationRateMinute);
    }

    /**
     * Needed alongside the Parcel constructor for building a bean through setters. Numbers start
     * at 0, flags at false and references at null.
     */
    public SportInfoBean() {
    }

    /**
     * Reads fields in writeToParcel's order. If one type or position differs, every later read is
     * shifted and returns wrong values.
     */
    protected SportInfoBean(Parcel in) {
        this.sportType = in.readString();
        this.datestr = in.readString();
        this.t = in.readLong();
        this.length = in.readFloat();
        this.duration = in.readInt();
        this.speed = in.readInt();
        this.energy = in.readFloat();
        this.avgHB = in.readInt();
        // createDoubleArray allocates a new array, or returns null when null was written. The
        // rebuilt bean therefore never shares arrays with the one that was written.
        this.path = in.createDoubleArray();
        this.picture = in.readString();
        this.extension = in.readString();
        this.steps = in.readInt();
        this.pauses = in.readInt();
        this.durAe = in.readInt();
        this.durPause = in.readInt();
        this.joule = in.readInt();
        this.arrSteps = in.createIntArray();
        this.arrLen = in.createFloatArray();
        this.arrCal = in.createFloatArray();
        this.arrHB = in.createIntArray();
        this.arrJo = in.createIntArray();
        this.dmKey = in.readString();
        this.uploadFlag = in.readInt();
        // Any non-zero byte reads as true, matching the 1 or 0 written for isShow.
        this.isShow = in.readByte() != 0;
        this.showSign = in.readByte() != 0;
        this.badgeID = in.readInt();
        this.sportModel = in.readInt();
        this.stepsPerKm = in.createIntArray();
        this.secondsPerKm = in.createIntArray();
        this.stepsPerMi = in.createIntArray();
        this.secondsPerMi = in.createIntArray();
        this.altitudePerKm = in.createIntArray();
        this.altitudePerMi = in.createIntArray();
        this.city = in.readString();
        this.weatherTemp = in.readInt();
        this.weatherType = in.readInt();
        this.weatherCode = in.readString();
        this.weatherStr = in.readString();
        this.rateArrayType = in.readInt();
        this.mapType = in.readInt();
        this.respirationRate = in.readInt();
        this.respirationRateMinute = in.readInt();
    }

    /**
     * Android looks up this field by the name CREATOR when unparcelling, so it must stay public,
     * static and named exactly so.
     */
    public static final Parcelable.Creator<SportInfoBean> CREATOR = new Parcelable.Creator<SportInfoBean>() {
        @Override
        public SportInfoBean createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which consumes exactly the values writeToParcel
            // produced, in order.
            return new SportInfoBean(source);
        }

        @Override
        public SportInfoBean[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, for the framework to fill
            // when it reads typed arrays of this bean.
            return new SportInfoBean[size];
        }
    };
}
