/*
 * Holds a user's profile, goals, push-service details and device state, and makes it both copyable
 * and transferable across Android Parcels. writeToParcel writes the fields in a fixed order that
 * the protected Parcel constructor reads back one for one; SubUserInfo extends both by appending
 * its own fields after them. clone() gives a shallow copy, so jobType and deviceHistory stay
 * shared with the original. The nullable values, the boxed stepRank, the jobType array and the
 * deviceHistory list, go through Parcel calls that carry null across.
 */
package com.eltavel.fitup.login.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

/**
 * Implementing Cloneable is what lets Object.clone in clone() copy instead of throwing
 * CloneNotSupportedException.
 */
public class UserInfo implements Cloneable,Parcelable {
    /**
     * user ID
     */
    protected int id;
    /**
     * 用户名
     */
    protected String name;
    /**
     * 肤色
     */
    protected String skinColor;
    /**
     * 性别
     */
    protected String gender;
    /**
     * 生日
     */
    protected String birthday;
    /**
     * 身高
     */
    protected float height;
    /**
     * 体重
     */
    protected float weight;
    /**
     * 目标步数
     */
    protected int targetStep;
    /**
     * 目标睡眠
     */
    protected int targetSleep;
    /**
     * 目标卡路里
     */
    protected int targetKcal;
    /**
     * 目标睡眠周期
     */
    protected int targetSleepPeriod;
    /**
     * 起床时间（时）
     */
    protected int wakeUpHour;
    /**
     * 起床时间（分）
     */
    protected int wakeUpMinute;
    /**
     * 最大心率
     */
    protected int maxRate;
    /**
     * 目标体重
     */
    protected float targetWeight;
    /**
     * 时区
     */
    protected int timeZone;
    /**
     * langCode 语言代号
     */
    protected String langCode;
    /**
     * 推送服务名
     */
    protected String pushService;
    /**
     * 友盟应用名
     */
    protected String umengAppName;
    /**
     * 友盟deviceToken
     */
    protected String umengDeviceToken;
    /**
     * appName 应用名
     */
    protected String appName;
    /**
     * deviceNumber 手环编号
     */
    protected int deviceNumber;
    /**
     * 头像地址
     */
    protected String profilePhoto;
    /**
     * 推荐所在的国家
     */
    protected String recCountry;
    /**
     * 推荐所在的城市
     */
    protected String recCity;
    /**
     * 点赞数
     */
    protected int likes;
    /**
     * 手机号
     */
    protected String phone;
    /**
     * 职业
     */
    protected int workType;
    /**
     * 工作领域 id
     */
    protected int[] jobType;
    /**
     * 工作领域 combination
     */
    protected String jobStr;
    /**
     * 朋友步数 排行
     */
    protected Integer stepRank;
    /**
     * 成员昵称
     */
    protected String subUserName;
    /**
     * 设备mac
     */
    protected String deviceMac;
    /**
     * 设备name
     */
    protected String deviceName;
    /**
     * 上次连接设备的时间
     */
    protected long lastSyncDeviceTime;
    /**
     * 设备是否已配对
     */
    protected int deviceIsPair;
    /**
     * 设备连接历史
     */
    private List<UserConnectDeviceRecord> deviceHistory;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSkinColor() {
        return skinColor;
    }

    public void setSkinColor(String skinColor) {
        this.skinColor = skinColor;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public float getHeight() {
        return height;
    }

    /**
     * height, weight and targetWeight are floats parceled with writeFloat, so fractional values
     * are kept.
     */
    public void setHeight(float height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getTargetStep() {
        return targetStep;
    }

    public void setTargetStep(int targetStep) {
        this.targetStep = targetStep;
    }

    public int getTargetSleep() {
        return targetSleep;
    }

    public void setTargetSleep(int targetSleep) {
        this.targetSleep = targetSleep;
    }

    public int getTargetKcal() {
        return targetKcal;
    }

    public void setTargetKcal(int targetKcal) {
        this.targetKcal = targetKcal;
    }

    public int getTargetSleepPeriod() {
        return targetSleepPeriod;
    }

    public void setTargetSleepPeriod(int targetSleepPeriod) {
        this.targetSleepPeriod = targetSleepPeriod;
    }

    public int getWakeUpHour() {
        return wakeUpHour;
    }

    /**
     * No range check: any int is stored, so hours outside 0 to 23 pass through unchanged, as do
     * minutes through setWakeUpMinute.
     */
    public void setWakeUpHour(int wakeUpHour) {
        this.wakeUpHour = wakeUpHour;
    }

    public int getWakeUpMinute() {
        return wakeUpMinute;
    }

    public void setWakeUpMinute(int wakeUpMinute) {
        this.wakeUpMinute = wakeUpMinute;
    }

    public int getMaxRate() {
        return maxRate;
    }

    public void setMaxRate(int maxRate) {
        this.maxRate = maxRate;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public String getPushService() {
        return pushService;
    }

    public void setPushService(String pushService) {
        this.pushService = pushService;
    }

    public String getUmengAppName() {
        return umengAppName;
    }

    public void setUmengAppName(String umengAppName) {
        this.umengAppName = umengAppName;
    }

    public String getUmengDeviceToken() {
        return umengDeviceToken;
    }

    public void setUmengDeviceToken(String umengDeviceToken) {
        this.umengDeviceToken = umengDeviceToken;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(int deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public float getTargetWeight() {
        return targetWeight;
    }

    public void setTargetWeight(float targetWeight) {
        this.targetWeight = targetWeight;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getRecCountry() {
        return recCountry;
    }

    public void setRecCountry(String recCountry) {
        this.recCountry = recCountry;
    }

    public String getRecCity() {
        return recCity;
    }

    public void setRecCity(String recCity) {
        this.recCity = recCity;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller's edits change this object and any
     * clone sharing it.
     */
    public int[] getJobType() {
        return jobType;
    }

    /**
     * Keeps the caller's array reference; null is allowed and survives parceling as null.
     */
    public void setJobType(int[] jobType) {
        this.jobType = jobType;
    }

    public String getJobStr() {
        return jobStr;
    }

    public void setJobStr(String jobStr) {
        this.jobStr = jobStr;
    }

    /**
     * Can return null because stepRank is a boxed Integer; unboxing it to int without a check
     * throws NullPointerException.
     */
    public Integer getStepRank() {
        return stepRank;
    }

    public void setStepRank(Integer stepRank) {
        this.stepRank = stepRank;
    }

    public String getSubUserName() {
        return subUserName;
    }

    public void setSubUserName(String subUserName) {
        this.subUserName = subUserName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Returns the long exactly as set; it travels through writeLong, so the full 64-bit value
     * survives parceling.
     */
    public long getLastSyncDeviceTime() {
        return lastSyncDeviceTime;
    }

    public void setLastSyncDeviceTime(long lastSyncDeviceTime) {
        this.lastSyncDeviceTime = lastSyncDeviceTime;
    }

    /**
     * An int, not a boolean; any value set is kept and parceled as is.
     */
    public int getDeviceIsPair() {
        return deviceIsPair;
    }

    public void setDeviceIsPair(int deviceIsPair) {
        this.deviceIsPair = deviceIsPair;
    }

    /**
     * Returns the live list, so adding or removing records through it changes this object and any
     * clone made from it.
     */
    public List<UserConnectDeviceRecord> getDeviceHistory() {
        return deviceHistory;
    }

    /**
     * Stores the list reference as given; its records are parceled in list order by
     * writeTypedList.
     */
    public void setDeviceHistory(List<UserConnectDeviceRecord> deviceHistory) {
        this.deviceHistory = deviceHistory;
    }

    /**
     * Arrays.toString prints jobType's elements, e.g. [1, 3], rather than the array's identity,
     * and "null" when unset; deviceHistory is printed through List.toString, which calls each
     * record's toString.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", skinColor='" + skinColor + '\'' +
                ", gender='" + gender + '\'' +
                ", birthday='" + birthday + '\'' +
                ", height=" + height +
                ", weight=" + weight +
                ", targetStep=" + targetStep +
                ", targetSleep=" + targetSleep +
                ", targetKcal=" + targetKcal +
                ", targetSleepPeriod=" + targetSleepPeriod +
                ", wakeUpHour=" + wakeUpHour +
                ", wakeUpMinute=" + wakeUpMinute +
                ", maxRate=" + maxRate +
                ", targetWeight=" + targetWeight +
                ", timeZone=" + timeZone +
                ", langCode='" + langCode + '\'' +
                ", pushService='" + pushService + '\'' +
                ", umengAppName='" + umengAppName + '\'' +
                ", umengDeviceToken='" + umengDeviceToken + '\'' +
                ", appName='" + appName + '\'' +
                ", deviceNumber=" + deviceNumber +
                ", profilePhoto='" + profilePhoto + '\'' +
                ", recCountry='" + recCountry + '\'' +
                ", recCity='" + recCity + '\'' +
                ", likes=" + likes +
                ", phone='" + phone + '\'' +
                ", workType=" + workType +
                ", jobType=" + Arrays.toString(jobType) +
                ", jobStr='" + jobStr + '\'' +
                ", stepRank=" + stepRank +
                ", subUserName='" + subUserName + '\'' +
                ", deviceMac='" + deviceMac + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", lastSyncDeviceTime=" + lastSyncDeviceTime +
                ", deviceIsPair=" + deviceIsPair +
                ", deviceHistory=" + deviceHistory +
                '}';
    }

    /**
     * Object.clone copies every field value into a new instance of the runtime class, so cloning a
     * SubUserInfo yields a SubUserInfo; the jobType array and deviceHistory list are shared, not
     * duplicated, so copy them before changing either side.
     */
    @Override
    public Object clone() {
        UserInfo o = null;
        try {
            o = (UserInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // Does not occur while the class implements Cloneable; if it did, the message is
            // printed and null is returned.
            System.out.println(e.toString());
        }
        return o;
    }

    /**
     * 0 marks that no file descriptors are in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes is the parcel format: the Parcel constructor reads the same 37 fields in
     * the same sequence, and a field added on one side only shifts every later read, including the
     * fields SubUserInfo appends.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is written first, so it is the first value the Parcel constructor reads.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.skinColor);
        dest.writeString(this.gender);
        dest.writeString(this.birthday);
        dest.writeFloat(this.height);
        dest.writeFloat(this.weight);
        dest.writeInt(this.targetStep);
        dest.writeInt(this.targetSleep);
        dest.writeInt(this.targetKcal);
        dest.writeInt(this.targetSleepPeriod);
        dest.writeInt(this.wakeUpHour);
        dest.writeInt(this.wakeUpMinute);
        dest.writeInt(this.maxRate);
        dest.writeFloat(this.targetWeight);
        dest.writeInt(this.timeZone);
        dest.writeString(this.langCode);
        dest.writeString(this.pushService);
        dest.writeString(this.umengAppName);
        dest.writeString(this.umengDeviceToken);
        dest.writeString(this.appName);
        dest.writeInt(this.deviceNumber);
        dest.writeString(this.profilePhoto);
        dest.writeString(this.recCountry);
        dest.writeString(this.recCity);
        dest.writeInt(this.likes);
        dest.writeString(this.phone);
        dest.writeInt(this.workType);
        // writeIntArray writes a length then the elements, with -1 for a null array, so
        // createIntArray can restore null.
        dest.writeIntArray(this.jobType);
        dest.writeString(this.jobStr);
        // writeValue tags the value with its type, which lets a null stepRank pass and be told
        // apart from a number on reading.
        dest.writeValue(this.stepRank);
        dest.writeString(this.subUserName);
        dest.writeString(this.deviceMac);
        dest.writeString(this.deviceName);
        dest.writeLong(this.lastSyncDeviceTime);
        dest.writeInt(this.deviceIsPair);
        // Each record goes through UserConnectDeviceRecord.writeToParcel; a null list is written
        // as length -1 and comes back null.
        dest.writeTypedList(this.deviceHistory);
    }

    /**
     * Leaves every field at its default, null for objects and 0 for numbers, for filling through
     * the setters.
     */
    public UserInfo() {
    }

    /**
     * Protected so SubUserInfo can call super(in) and then read its own fields from the position
     * where this constructor leaves the Parcel.
     */
    protected UserInfo(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.skinColor = in.readString();
        this.gender = in.readString();
        this.birthday = in.readString();
        this.height = in.readFloat();
        this.weight = in.readFloat();
        this.targetStep = in.readInt();
        this.targetSleep = in.readInt();
        this.targetKcal = in.readInt();
        this.targetSleepPeriod = in.readInt();
        this.wakeUpHour = in.readInt();
        this.wakeUpMinute = in.readInt();
        this.maxRate = in.readInt();
        this.targetWeight = in.readFloat();
        this.timeZone = in.readInt();
        this.langCode = in.readString();
        this.pushService = in.readString();
        this.umengAppName = in.readString();
        this.umengDeviceToken = in.readString();
        this.appName = in.readString();
        this.deviceNumber = in.readInt();
        this.profilePhoto = in.readString();
        this.recCountry = in.readString();
        this.recCity = in.readString();
        this.likes = in.readInt();
        this.phone = in.readString();
        this.workType = in.readInt();
        // Returns a new array of the written length, or null when -1 was written.
        this.jobType = in.createIntArray();
        this.jobStr = in.readString();
        // The Integer class loader lets readValue rebuild the boxed value; a null written by
        // writeValue comes back as null.
        this.stepRank = (Integer) in.readValue(Integer.class.getClassLoader());
        this.subUserName = in.readString();
        this.deviceMac = in.readString();
        this.deviceName = in.readString();
        this.lastSyncDeviceTime = in.readLong();
        this.deviceIsPair = in.readInt();
        // Builds a new ArrayList by calling UserConnectDeviceRecord.CREATOR once per element, or
        // null when a null list was written.
        this.deviceHistory = in.createTypedArrayList(UserConnectDeviceRecord.CREATOR);
    }

    /**
     * Always builds a plain UserInfo, so code needing a SubUserInfo must use SubUserInfo.CREATOR,
     * which reads the extra fields.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
