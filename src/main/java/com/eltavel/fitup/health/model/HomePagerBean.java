/*
 * Carries the daily summary shown on the home screen: date, steps and step target, calories and
 * calorie target, sleep hours, flags for the measurements the connected device supports, and flags
 * for which kinds of data exist. It implements Parcelable so it can move between Android
 * components. Only the date, the five numbers and the ten support flags are written, though.
 * hasBpData, hasSpo2Data, hasEcgData, hasTempData and lastHrvDataType are not in the Parcel, so a
 * copy rebuilt through CREATOR has them false and null.
 */
package com.eltavel.fitup.health.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页实体数据
 */
public class HomePagerBean implements Parcelable {

    /**
     * Rebuilds a bean through the protected Parcel constructor; the framework uses newArray when
     * it needs a typed array.
     */
    public final static Creator<HomePagerBean> CREATOR = new Creator<HomePagerBean>() {
        @Override
        public HomePagerBean createFromParcel(Parcel source) {
            return new HomePagerBean(source);
        }

        @Override
        public HomePagerBean[] newArray(int size) {
            return new HomePagerBean[size];
        }
    };
    /**
     * The date string is the first value written to and read from the Parcel; its format is
     * whatever the caller passes to setDate.
     */
    private String date;
    // 步数
    private int step;
    // 睡眠(小时)
    private float sleepHour;
    // 目标步数
    private int target;
    // 目标卡路里
    private int targetKcal;
    // 卡路里
    private int kcal;
    // 支持精确睡眠
    private boolean supportPrecisionSleep = true;
    // 支持血压
    private boolean supportBp;
    // 支持血氧
    private boolean supportSpo2;
    // 支持HRV(压力)
    private boolean supportHrv;
    // 支持心电
    private boolean supportEcg;
    // 支持温度
    private boolean supportTemp;
    // 支持 全天 血氧
    private boolean supportFullSpo2;
    // RTK 支持血氧
    private boolean supportRtkSpo2;
    // RTK 支持HRV
    private boolean supportRtkHrv;
    // 支持血糖
    private boolean supportGLU;

    // 是否有血压数据
    private boolean hasBpData;
    // 是否有血氧数据
    private boolean hasSpo2Data;
    // 最新HRV数据类型
    private String lastHrvDataType;
    // 是否有ECG数据
    private boolean hasEcgData;
    // 是否有温度数据
    private boolean hasTempData;

    /**
     * A new bean starts with supportPrecisionSleep true, every other flag false, the numbers 0 and
     * the strings null.
     */
    public HomePagerBean() {
    }

    /**
     * Reads the date, the five numbers and then the ten support flags, each flag stored as a byte
     * where any nonzero value means true. The parceled flag overwrites the true default of
     * supportPrecisionSleep. The has-data flags and lastHrvDataType stay false and null, because
     * the stream holds nothing for them.
     */
    protected HomePagerBean(Parcel in) {
        date = in.readString();
        step = in.readInt();
        sleepHour = in.readFloat();
        target = in.readInt();
        targetKcal = in.readInt();
        kcal = in.readInt();
        // These ten reads must follow the order of the ten writeByte calls; swapping two would
        // quietly swap two device capabilities.
        supportPrecisionSleep = in.readByte() != 0;
        supportBp = in.readByte() != 0;
        supportSpo2 = in.readByte() != 0;
        supportHrv = in.readByte() != 0;
        supportEcg = in.readByte() != 0;
        supportTemp = in.readByte() != 0;
        supportFullSpo2 = in.readByte() != 0;
        supportRtkSpo2 = in.readByte() != 0;
        supportRtkHrv = in.readByte() != 0;
        supportGLU = in.readByte() != 0;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public float getSleepHour() {
        return sleepHour;
    }

    public void setSleepHour(float sleepHour) {
        this.sleepHour = sleepHour;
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

    public int getKcal() {
        return kcal;
    }

    public void setKcal(int kcal) {
        this.kcal = kcal;
    }

    public boolean isSupportPrecisionSleep() {
        return supportPrecisionSleep;
    }

    public void setSupportPrecisionSleep(boolean supportPrecisionSleep) {
        this.supportPrecisionSleep = supportPrecisionSleep;
    }

    public boolean isSupportBp() {
        return supportBp;
    }

    public void setSupportBp(boolean supportBp) {
        this.supportBp = supportBp;
    }

    public boolean isSupportSpo2() {
        return supportSpo2;
    }

    public void setSupportSpo2(boolean supportSpo2) {
        this.supportSpo2 = supportSpo2;
    }

    public boolean isSupportHrv() {
        return supportHrv;
    }

    public void setSupportHrv(boolean supportHrv) {
        this.supportHrv = supportHrv;
    }

    public boolean isSupportEcg() {
        return supportEcg;
    }

    public void setSupportEcg(boolean supportEcg) {
        this.supportEcg = supportEcg;
    }

    public boolean isSupportTemp() {
        return supportTemp;
    }

    public void setSupportTemp(boolean supportTemp) {
        this.supportTemp = supportTemp;
    }

    public boolean isSupportFullSpo2() {
        return supportFullSpo2;
    }

    public void setSupportFullSpo2(boolean supportFullSpo2) {
        this.supportFullSpo2 = supportFullSpo2;
    }

    public boolean isSupportRtkSpo2() {
        return supportRtkSpo2;
    }

    public void setSupportRtkSpo2(boolean supportRtkSpo2) {
        this.supportRtkSpo2 = supportRtkSpo2;
    }

    public boolean isSupportRtkHrv() {
        return supportRtkHrv;
    }

    public void setSupportRtkHrv(boolean supportRtkHrv) {
        this.supportRtkHrv = supportRtkHrv;
    }

    public boolean isSupportGLU() {
        return supportGLU;
    }

    public void setSupportGLU(boolean supportGLU) {
        this.supportGLU = supportGLU;
    }

    public boolean isHasBpData() {
        return hasBpData;
    }

    public void setHasBpData(boolean hasBpData) {
        this.hasBpData = hasBpData;
    }

    public boolean isHasSpo2Data() {
        return hasSpo2Data;
    }

    public void setHasSpo2Data(boolean hasSpo2Data) {
        this.hasSpo2Data = hasSpo2Data;
    }

    /**
     * This value is not parceled and is set only through setLastHrvDataType.
     */
    public String getLastHrvDataType() {
        return lastHrvDataType;
    }

    public void setLastHrvDataType(String lastHrvDataType) {
        this.lastHrvDataType = lastHrvDataType;
    }

    public boolean isHasEcgData() {
        return hasEcgData;
    }

    public void setHasEcgData(boolean hasEcgData) {
        this.hasEcgData = hasEcgData;
    }

    public boolean isHasTempData() {
        return hasTempData;
    }

    public void setHasTempData(boolean hasTempData) {
        this.hasTempData = hasTempData;
    }

    /**
     * Prints only the fields that are parceled; the has-data flags and lastHrvDataType do not
     * appear in the text.
     */
    @Override
    public String toString() {
        return "HomePagerBean{" +
                "date='" + date + '\'' +
                ", step=" + step +
                ", sleepHour=" + sleepHour +
                ", target=" + target +
                ", targetKcal=" + targetKcal +
                ", kcal=" + kcal +
                ", supportPrecisionSleep=" + supportPrecisionSleep +
                ", supportBp=" + supportBp +
                ", supportSpo2=" + supportSpo2 +
                ", supportHrv=" + supportHrv +
                ", supportEcg=" + supportEcg +
                ", supportTemp=" + supportTemp +
                ", supportFullSpo2=" + supportFullSpo2 +
                ", supportRtkSpo2=" + supportRtkSpo2 +
                ", supportRtkHrv=" + supportRtkHrv +
                ", supportGLU=" + supportGLU +
                '}';
    }

    /**
     * Returns 0 because the Parcel holds only a string, numbers and bytes, and no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes date, then step, sleepHour, target, targetKcal and kcal, then the ten support
        // flags; the Parcel constructor depends on this exact sequence.
        dest.writeString(date);
        dest.writeInt(step);
        dest.writeFloat(sleepHour);
        dest.writeInt(target);
        dest.writeInt(targetKcal);
        dest.writeInt(kcal);
        // Each boolean becomes one byte, 1 for true and 0 for false. For example, supportBp true
        // and supportSpo2 false write 1 then 0, which the reader turns back into true and false
        // with the != 0 test.
        dest.writeByte(supportPrecisionSleep ? (byte) 1 : 0);
        dest.writeByte(supportBp ? (byte) 1 : 0);
        dest.writeByte(supportSpo2 ? (byte) 1 : 0);
        dest.writeByte(supportHrv ? (byte) 1 : 0);
        dest.writeByte(supportEcg ? (byte) 1 : 0);
        dest.writeByte(supportTemp ? (byte) 1 : 0);
        dest.writeByte(supportFullSpo2 ? (byte) 1 : 0);
        dest.writeByte(supportRtkSpo2 ? (byte) 1 : 0);
        dest.writeByte(supportRtkHrv ? (byte) 1 : 0);
        // supportGLU is the last value written, so any field added later must be appended after it
        // on both the write and the read side.
        dest.writeByte(supportGLU ? (byte) 1 : 0);
    }
}
