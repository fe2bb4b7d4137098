/*
 * Process-wide holder of state for the connected device. It keeps connection and sync flags, data
 * read from the device (password, supported functions, social message settings, switch settings,
 * HR parameters) and lists of device numbers and names used to sort devices by type. Callers reach
 * it through getInstance and read or replace fields through plain getters and setters. Setters
 * store the given reference as is. clearDeviceData resets the per-connection part, while the
 * lists, UI style data, stepFlag and listener survive it. Setting the ear pair status is the only
 * write that notifies a listener.
 */
package com.eltavel.fitup.deviceopt;

import com.eltavel.fitup.common.DeviceTypeInfoItem;
import com.eltavel.fitup.device.model.DownloadUiResultBean;
import com.eltavel.fitup.device.model.RestrictedDeviceInfo;
import com.eltavel.fitup.device.model.StyleUIBean;
import com.eltavel.fitup.device.model.StyleUIItemBean;
import com.eltavel.fitup.deviceopt.listener.EarPairStatusListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHrpParamsPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSyncSwitchItemPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceDataManager {
    private boolean isConfirmed;
    /**
     * Starts true and is not touched by clearDeviceData, so it keeps its value across disconnects.
     */
    public boolean stepFlag=true;
    private boolean isSyncedHealthData;
    private boolean isSyncedPerson;
    private boolean isSyncedLangue;
    private boolean isSyncedCustom;
    private boolean isCheckEarMac;
    private boolean isSyncData;
    private boolean connecting;
    private boolean lowPower;
    /**
     * Reset to 0x00 by clearDeviceData.
     */
    private int earPairStatus;
    private static DeviceDataManager instance;
    private PwdInfo pwdData;
    private DeviceFunction functionDeviceSupportData;
    private SocialMsg functionSocailMsgData;
    private SwitchSetting customSettingData;
    private ApplicationLayerHrpParamsPacket hrpParamsPacket;
    /**
     * The lists start empty, so their getters return non-null until a setter is passed null.
     */
    private List<DeviceTypeInfoItem> deviceTypeInfoItems = new ArrayList<>();
    private List<Integer> deviceNums = new ArrayList<>();
    private List<String> helpNames = new ArrayList<>();
    private List<String> vepNames = new ArrayList<>();
    private List<String> ukNames = new ArrayList<>();
    private List<Integer> ukNums = new ArrayList<>();
    private List<String> zhNames = new ArrayList<>();
    private List<Integer> audioNums = new ArrayList<>();
    private List<Integer> fullSpo2Nums = new ArrayList<>();
    private List<StyleUIItemBean> fixedNormal = new ArrayList<>();
    private List<StyleUIItemBean> fixedBlack = new ArrayList<>();
    private List<RestrictedDeviceInfo> restrictedDeviceInfoList = new ArrayList<>();
    private List<ApplicationLayerSyncSwitchItemPacket> syncSwitchItemPackets=new ArrayList<>();
    /**
     * There is a single listener slot; setting a new listener replaces the old one.
     */
    private EarPairStatusListener earPairStatusListener;
    //屏幕布局数据
    private DownloadUiResultBean downloadUiResult;
    private StyleUIBean styleUIBean;

    /**
     * Public and never initialised here, so it stays null until some caller assigns it.
     */
    public Map<String, HomePagerBean> homePagerBeans;

    private DeviceDataManager() {
    }

    /**
     * The first call creates the instance under the class lock; later calls return the same object
     * until setInstance replaces it.
     */
    public static DeviceDataManager getInstance() {
        if (instance == null) {
            synchronized (DeviceDataManager.class) {
                if (instance == null) {
                    instance = new DeviceDataManager();
                }
            }
        }
        return instance;
    }

    public boolean isConfirmed() {
        return isConfirmed;
    }

    public void setConfirmed(boolean confirmed) {
        isConfirmed = confirmed;
    }

    public boolean isSyncedHealthData() {
        return isSyncedHealthData;
    }

    public void setSyncedHealthData(boolean syncedHealthData) {
        isSyncedHealthData = syncedHealthData;
    }

    public boolean isSyncedPerson() {
        return isSyncedPerson;
    }

    public void setSyncedPerson(boolean syncedPerson) {
        isSyncedPerson = syncedPerson;
    }

    public boolean isSyncedLangue() {
        return isSyncedLangue;
    }

    public void setSyncedLangue(boolean syncedLangue) {
        isSyncedLangue = syncedLangue;
    }

    public boolean isSyncedCustom() {
        return isSyncedCustom;
    }

    public void setSyncedCustom(boolean syncedCustom) {
        isSyncedCustom = syncedCustom;
    }

    public boolean isCheckEarMac() {
        return isCheckEarMac;
    }

    public void setCheckEarMac(boolean checkEarMac) {
        isCheckEarMac = checkEarMac;
    }

    public int getEarPairStatus() {
        return earPairStatus;
    }

    /**
     * The listener is called synchronously on every call, even when the value does not change.
     * clearDeviceData therefore fires it with 0.
     */
    public void setEarPairStatus(int earPairStatus) {
        this.earPairStatus = earPairStatus;
        if (earPairStatusListener != null) {
            earPairStatusListener.onStatusChange(earPairStatus);
        }
    }

    public EarPairStatusListener getEarPairStatusListener() {
        return earPairStatusListener;
    }

    public void setEarPairStatusListener(EarPairStatusListener earPairStatusListener) {
        this.earPairStatusListener = earPairStatusListener;
    }

    public PwdInfo getPwdData() {
        return pwdData;
    }

    public void setPwdData(PwdInfo pwdData) {
        this.pwdData = pwdData;
    }

    public DeviceFunction getFunctionDeviceSupportData() {
        return functionDeviceSupportData;
    }

    public void setFunctionDeviceSupportData(DeviceFunction functionDeviceSupportData) {
        this.functionDeviceSupportData = functionDeviceSupportData;
    }

    public SocialMsg getFunctionSocailMsgData() {
        return functionSocailMsgData;
    }

    public void setFunctionSocailMsgData(SocialMsg functionSocailMsgData) {
        this.functionSocailMsgData = functionSocailMsgData;
    }

    public SwitchSetting getCustomSettingData() {
        return customSettingData;
    }

    public void setCustomSettingData(SwitchSetting customSettingData) {
        this.customSettingData = customSettingData;
    }

    public boolean isSyncData() {
        return isSyncData;
    }

    public void setSyncData(boolean syncData) {
        isSyncData = syncData;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    public boolean isLowPower() {
        return lowPower;
    }

    public void setLowPower(boolean lowPower) {
        this.lowPower = lowPower;
    }

    /**
     * Passing null makes the next getInstance build a fresh, empty manager.
     */
    public static void setInstance(DeviceDataManager instance) {
        DeviceDataManager.instance = instance;
    }

    public ApplicationLayerHrpParamsPacket getHrpParamsPacket() {
        return hrpParamsPacket;
    }

    public void setHrpParamsPacket(ApplicationLayerHrpParamsPacket hrpParamsPacket) {
        this.hrpParamsPacket = hrpParamsPacket;
    }

    public List<DeviceTypeInfoItem> getDeviceTypeInfoItems() {
        return deviceTypeInfoItems;
    }

    /**
     * The caller's list becomes the stored list itself, so later changes on either side are
     * shared.
     */
    public void setDeviceTypeInfoItems(List<DeviceTypeInfoItem> deviceTypeInfoItems) {
        this.deviceTypeInfoItems = deviceTypeInfoItems;
    }

    /**
     * Each call appends 30033 and 20273 when they are not already in the list, so repeated calls
     * add no duplicates.
     */
    public List<Integer> getDeviceNums() {
        // After setDeviceNums(null) this returns null and adds nothing.
        if(deviceNums!=null){
            if(!deviceNums.contains(30033)){
                deviceNums.add(30033);
            }
            if(!deviceNums.contains(20273)){
                deviceNums.add(20273);
            }
        }
        return deviceNums;
    }

    /**
     * The list passed in is the one that getDeviceNums later appends 30033 and 20273 to.
     */
    public void setDeviceNums(List<Integer> deviceNums) {
        this.deviceNums = deviceNums;
    }

    public List<String> getHelpNames() {
        return helpNames;
    }

    public void setHelpNames(List<String> helpNames) {
        this.helpNames = helpNames;
    }

    public List<String> getVepNames() {
        return vepNames;
    }

    public void setVepNames(List<String> vepNames) {
        this.vepNames = vepNames;
    }

    public List<String> getUkNames() {
        return ukNames;
    }

    public void setUkNames(List<String> ukNames) {
        this.ukNames = ukNames;
    }

    public List<Integer> getUkNums() {
        return ukNums;
    }

    public void setUkNums(List<Integer> ukNums) {
        this.ukNums = ukNums;
    }

    public List<String> getZhNames() {
        return zhNames;
    }

    public void setZhNames(List<String> zhNames) {
        this.zhNames = zhNames;
    }

    public List<Integer> getAudioNums() {
        return audioNums;
    }

    public void setAudioNums(List<Integer> audioNums) {
        this.audioNums = audioNums;
    }

    public List<Integer> getFullSpo2Nums() {
        return fullSpo2Nums;
    }

    public void setFullSpo2Nums(List<Integer> fullSpo2Nums) {
        this.fullSpo2Nums = fullSpo2Nums;
    }


    public DownloadUiResultBean getDownloadUiResult() {
        return downloadUiResult;
    }

    public void setDownloadUiResult(DownloadUiResultBean downloadUiResult) {
        this.downloadUiResult = downloadUiResult;
    }

    public StyleUIBean getStyleUIBean() {
        return styleUIBean;
    }

    public void setStyleUIBean(StyleUIBean styleUIBean) {
        this.styleUIBean = styleUIBean;
    }

    public List<StyleUIItemBean> getFixedNormal() {
        return fixedNormal;
    }

    public void setFixedNormal(List<StyleUIItemBean> fixedNormal) {
        this.fixedNormal = fixedNormal;
    }

    public List<StyleUIItemBean> getFixedBlack() {
        return fixedBlack;
    }

    public void setFixedBlack(List<StyleUIItemBean> fixedBlack) {
        this.fixedBlack = fixedBlack;
    }

    public List<RestrictedDeviceInfo> getRestrictedDeviceInfoList() {
        return restrictedDeviceInfoList;
    }

    public void setRestrictedDeviceInfoList(List<RestrictedDeviceInfo> restrictedDeviceInfoList) {
        this.restrictedDeviceInfoList = restrictedDeviceInfoList;
    }

    public List<ApplicationLayerSyncSwitchItemPacket> getSyncSwitchItemPackets() {
        return syncSwitchItemPackets;
    }

    public void setSyncSwitchItemPackets(List<ApplicationLayerSyncSwitchItemPacket> syncSwitchItemPackets) {
        this.syncSwitchItemPackets = syncSwitchItemPackets;
    }

    /**
     * Resets everything tied to one connection: the flags and the device-read data. It leaves
     * stepFlag, homePagerBeans, the listener, the UI style data and every list untouched.
     */
    public void clearDeviceData(){
        setConfirmed(false);
        setSyncedHealthData(false);
        setSyncedPerson(false);
        setSyncedLangue(false);
        setSyncedCustom(false);
        setCheckEarMac(false);
        setSyncData(false);
        setConnecting(false);
        // This goes through the setter, so a registered ear pair listener is told that the status
        // is now 0.
        setEarPairStatus(0x00);
        setPwdData(null);
        setFunctionDeviceSupportData(null);
        setFunctionSocailMsgData(null);
        setCustomSettingData(null);
        setHrpParamsPacket(null);
        setLowPower(false);
    }
}
