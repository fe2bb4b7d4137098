// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary;

import com.renrilin.ukprotocollibary.model.enums.DeviceLanguage;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerAlarm2Packet;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerAlarmsPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBeginPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBp2ControlPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBpListPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBpPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerCustomUiPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerDeviceInfoPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerDeviceStatusPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerDisturbPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerECGPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerEarMacPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerEarStatusPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerEcgToDevicePacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerFacSensorPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerFunctionPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerGLUPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHighHeartRatePacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHrpPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHrpParamsPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerLogResponsePacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerMedicationReminderListPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerMultiSportPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerNotifyPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerRateListPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerReadHealthPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerRtkHrvPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerScreenStylePacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSitPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSleepPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSpo2Packet;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSportPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerStepPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSwitchPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSyncSwitchPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTemperatureControlPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTimerPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTodayAdjustPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTodaySleepPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTodaySumSportPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerUnitPacket;

public class WristbandManagerCallback {
    public WristbandManagerCallback() {
    }

    public void onAcceptCall() {
    }

    public void onAddressBookToDevice(int switchState) {
    }

    public void onAlarm2(ApplicationLayerAlarm2Packet packet) {
    }

    public void onAlarmsDataReceive(ApplicationLayerAlarmsPacket packet) {
    }

    public void onAudioSwitchRsp(int status) {
    }

    public void onBatteryChange(int batteryValue) {
    }

    public void onBatteryRead(int batteryValue) {
    }

    public void onBondDeviceConfirm() {
    }

    public void onBondDeviceFail() {
    }

    public void onBondDeviceTimeout() {
    }

    public void onBondReqChipType(int chipType) {
    }

    public void onBp2Control(ApplicationLayerBp2ControlPacket packet) {
    }

    public void onBpDataReceiveIndication(ApplicationLayerBpPacket packet) {
    }

    public void onBpList(ApplicationLayerBpListPacket packet) {
    }

    public void onChargeStatus(int status) {
    }

    public void onConnectionStateChange(boolean connectionState) {
    }

    public void onConnectionSuccess(boolean isResetCallBack) {
    }

    public void onCusStatus(int status) {
    }

    public void onCustomUiSetting(ApplicationLayerCustomUiPacket packet) {
    }

    public void onDebugDataReceiver(byte[] debugData) {
    }

    public void onDeviceCancelSingleBpRead() {
    }

    public void onDeviceCancelSingleHrpRead() {
    }

    public void onDeviceDateFormat(int mode) {
    }

    public void onDeviceFunction(ApplicationLayerFunctionPacket packet) {
    }

    public void onDeviceInfo(ApplicationLayerDeviceInfoPacket packet) {
    }

    public void onDeviceStatus(ApplicationLayerDeviceStatusPacket packet) {
    }

    public void onDisturb(ApplicationLayerDisturbPacket packet) {
    }

    public void onEarConnectStatus(int state) {
    }

    public void onEarMac(ApplicationLayerEarMacPacket packet) {
    }

    public void onEarStatus(ApplicationLayerEarStatusPacket packet) {
    }

    public void onEcgTestData(byte[] value) {
    }

    public void onEcgTestDataPacket(ApplicationLayerECGPacket mEcgPacket) {
    }

    public void onEcgTestStatus(int status) {
    }

    public void onEcgToDeviceRsp(ApplicationLayerEcgToDevicePacket mEcgToDevicePacket) {
    }

    public void onEndCall() {
    }

    public void onError(int errorCode) {
    }

    public void onFacCmdHistoryIndex(byte[] historyIndex) {
    }

    public void onFacCmdTodaySleep(ApplicationLayerTodaySleepPacket packet) {
    }

    public void onFacSensorDataReceive(ApplicationLayerFacSensorPacket packet) {
    }

    public void onFindPhone() {
    }

    public void onFindPhone(int status) {
    }

    public void onGluDataRes(ApplicationLayerGLUPacket packet) {
    }

    public void onGluTestDis() {
    }

    public void onHeartRateValue(int bpm) {
    }

    public void onHighHeartRateSwitch(ApplicationLayerHighHeartRatePacket packet) {
    }

    public void onHomePager(ApplicationLayerScreenStylePacket packet) {
    }

    public void onHour(boolean is24) {
    }

    public void onHrpContinueParamRsp(boolean isOpen, int time) {
    }

    public void onHrpDataReceiveIndication(ApplicationLayerHrpPacket packet) {
    }

    public void onHrpParams(ApplicationLayerHrpParamsPacket packet) {
    }

    public void onHypoxiaSwitch(boolean isOpen) {
    }

    public void onLanguage(DeviceLanguage language) {
    }

    public void onLogCmdEnd() {
    }

    public void onLogCmdRsp(ApplicationLayerLogResponsePacket packet) {
    }

    public void onLogCmdStart(long dataSize) {
    }

    public void onLoginStateChange(int loginStatus) {
    }

    public void onLongSitSettingReceive(ApplicationLayerSitPacket packet) {
    }

    public void onMedicationReminderList(ApplicationLayerMedicationReminderListPacket packet) {
    }

    public void onMusicNext() {
    }

    public void onMusicPause() {
    }

    public void onMusicPlay() {
    }

    public void onMusicPre() {
    }

    public void onMusicToggle() {
    }

    public void onMusicVolumeDown() {
    }

    public void onMusicVolumeUp() {
    }

    public void onNameRead(String name) {
    }

    public void onNotifyModeSettingReceive(ApplicationLayerNotifyPacket packet) {
    }

    public void onPrivateGlu(int height, int low) {
    }

    public void onRateList(ApplicationLayerRateListPacket packet) {
    }

    public void onReadHealthDataPacket(ApplicationLayerReadHealthPacket packet) {
    }

    public void onRtkHrvDataRsp(ApplicationLayerRtkHrvPacket packet) {
    }

    public void onSOSNumberToDevice(int switchState) {
    }

    public void onScreenLight(int level) {
    }

    public void onScreenLightDuration(int duration) {
    }

    public void onSilenceOtaStatus(int status) {
    }

    public void onSilenceUpgradeModel(int status) {
    }

    public void onSleepAllSwitch(boolean isOpen) {
    }

    public void onSleepDataReceiveIndication(ApplicationLayerSleepPacket packet) {
    }

    public void onSpo2DataReceive(ApplicationLayerSpo2Packet packet) {
    }

    public void onSpo2MeasureStatus(int status) {
    }

    public void onSportDataReceiveIndication(ApplicationLayerSportPacket packet) {
    }

    public void onSportFunction(ApplicationLayerMultiSportPacket packet) {
    }

    public void onSportRateStatus(int status) {
    }

    public void onStepDataReceiveIndication(ApplicationLayerStepPacket packet) {
    }

    public void onSwitch(ApplicationLayerSwitchPacket packet) {
    }

    public void onSyncDataBegin(ApplicationLayerBeginPacket packet) {
    }

    public void onSyncDataEnd(ApplicationLayerTodaySumSportPacket packet) {
    }

    public void onSyncSwitch(ApplicationLayerSyncSwitchPacket packet) {
    }

    public void onTakePhotoRsp() {
    }

    public void onTemperatureData(ApplicationLayerHrpPacket packet) {
    }

    public void onTemperatureList(ApplicationLayerRateListPacket packet) {
    }

    public void onTemperatureMeasureSetting(ApplicationLayerTemperatureControlPacket packet) {
    }

    public void onTemperatureMeasureStatus(int status) {
    }

    public void onTimerInfo(ApplicationLayerTimerPacket packet) {
    }

    public void onTodayAdjust(ApplicationLayerTodayAdjustPacket packet) {
    }

    public void onTurnOverWristSettingReceive(boolean isOpen) {
    }

    public void onUnit(boolean isMetricSystem) {
    }

    public void onUnitRes(ApplicationLayerUnitPacket packet) {
    }

    public void onVersionRead(int appVersion, int patchVersion) {
    }

    public void requestSpo2Continuous(boolean isSwitch, int frequency) {
    }
}
