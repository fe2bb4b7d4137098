/*
 * Holds one device's status and version details, filled from a protocol PwdData object or built
 * empty and filled through setters. The PwdData constructor copies only the status, device number,
 * version strings and wear-detect support. Battery, mode1 and font fields are reset to their
 * defaults there, and deviceVersionNumber keeps its default, so these must be set through setters
 * afterwards. Every field starts with a non-null default, so an object built with the no-argument
 * constructor never holds null until a setter passes one in.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EPwdStatus;

/**
 * 密码包含的状态信息
 */

public class PwdInfo {
    // 密码状态
    private EPwdStatus mStatus = EPwdStatus.CHECK_AND_TIME_SUCCESS;
    // 设备模组号
    private int deviceNumber = 0;
    // 设备版本号
    private int deviceVersionNumber = 0;
    // 设备版本
    private String deviceVersion = "0.0.0";
    // 测试版本
    private String deviceTestVersion = "0.0.0";
    // 电池类型
    private int batteryType = 0;
    // 电量百分比
    private int DeviceBattery = -1;
    // 充电状态
    private int batteryStatus = 0;
    // 电池数值
    private int batteryValue = 0;
    // 佩戴功能(是否)
    private EFunctionStatus wearDetectFunction = EFunctionStatus.UNSUPPORT;
    // 模式1(版本号，版本名)
    private int mode1Version = 0;
    private String mode1Str = "0.0.0.0";
    // 字库版本(版本号，版本名)
    private int fontVersionCode = 0;
    /**
     * Name paired with fontVersionCode; both fields stay at their defaults until the matching
     * setters are called.
     */
    private String fontVersionName = "0.0.0.0";

    /**
     * Copies five fields from pwdData and dereferences it at once, so a null argument throws
     * NullPointerException. deviceVersionNumber is never assigned here and stays 0.
     */
    public PwdInfo(PwdData pwdData) {
        mStatus = pwdData.getmStatus();
        deviceNumber = pwdData.getDeviceNumber();
        deviceVersion = pwdData.getDeviceVersion();
        deviceTestVersion = pwdData.getDeviceTestVersion();
        wearDetectFunction = pwdData.getWearDetectFunction();
        // These assignments repeat the field initializers, so after this constructor every
        // battery, mode1 and font field holds its default whatever pwdData carries.
        batteryType = 0;
        DeviceBattery = -1;
        batteryStatus = 0;
        batteryValue = 0;
        mode1Version = 0;
        mode1Str = "0.0.0.0";
        fontVersionCode = 0;
        fontVersionName = "0.0.0.0";
    }

    /**
     * Keeps every field initializer, e.g. mStatus is CHECK_AND_TIME_SUCCESS and DeviceBattery is
     * -1, until setters change them.
     */
    public PwdInfo() {
    }

    public EPwdStatus getmStatus() {
        return mStatus;
    }

    public void setmStatus(EPwdStatus mStatus) {
        this.mStatus = mStatus;
    }

    public int getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(int deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public int getDeviceVersionNumber() {
        return deviceVersionNumber;
    }

    public void setDeviceVersionNumber(int deviceVersionNumber) {
        this.deviceVersionNumber = deviceVersionNumber;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public String getDeviceTestVersion() {
        return deviceTestVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setDeviceTestVersion(String deviceTestVersion) {
        this.deviceTestVersion = deviceTestVersion;
    }

    /**
     * Returns -1 until setDeviceBattery is called, because both constructors leave the field at
     * -1; the other battery ints default to 0 instead.
     */
    public int getDeviceBattery() {
        return DeviceBattery;
    }

    /**
     * Stores the value as given, with no range check, so anything outside 0 to 100 passes through
     * unchanged.
     */
    public void setDeviceBattery(int deviceBattery) {
        DeviceBattery = deviceBattery;
    }

    public int getBatteryType() {
        return batteryType;
    }

    public void setBatteryType(int batteryType) {
        this.batteryType = batteryType;
    }

    public int getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public int getBatteryValue() {
        return batteryValue;
    }

    public void setBatteryValue(int batteryValue) {
        this.batteryValue = batteryValue;
    }

    public EFunctionStatus getWearDetectFunction() {
        return wearDetectFunction;
    }

    public void setWearDetectFunction(EFunctionStatus wearDetectFunction) {
        this.wearDetectFunction = wearDetectFunction;
    }

    public int getMode1Version() {
        return mode1Version;
    }

    public void setMode1Version(int mode1Version) {
        this.mode1Version = mode1Version;
    }

    public String getMode1Str() {
        return mode1Str;
    }

    public void setMode1Str(String mode1Str) {
        this.mode1Str = mode1Str;
    }

    public int getFontVersionCode() {
        return fontVersionCode;
    }

    public void setFontVersionCode(int fontVersionCode) {
        this.fontVersionCode = fontVersionCode;
    }

    public String getFontVersionName() {
        return fontVersionName;
    }

    public void setFontVersionName(String fontVersionName) {
        this.fontVersionName = fontVersionName;
    }

    @Override
    public String toString() {
        // The font version fields are printed under the labels mode3Version and mode3Str, so a log
        // line shows them under those names rather than their field names.
        return "PwdInfo{" +
                "mStatus=" + mStatus +
                ", deviceNumber=" + deviceNumber +
                ", deviceVersionNumber=" + deviceVersionNumber +
                ", deviceVersion='" + deviceVersion + '\'' +
                ", deviceTestVersion='" + deviceTestVersion + '\'' +
                ", batteryType=" + batteryType +
                ", DeviceBattery=" + DeviceBattery +
                ", batteryStatus=" + batteryStatus +
                ", batteryValue=" + batteryValue +
                ", wearDetectFunction=" + wearDetectFunction +
                ", mode1Version=" + mode1Version +
                ", mode1Str='" + mode1Str + '\'' +
                ", mode3Version=" + fontVersionCode +
                ", mode3Str='" + fontVersionName + '\'' +
                '}';
    }
}
