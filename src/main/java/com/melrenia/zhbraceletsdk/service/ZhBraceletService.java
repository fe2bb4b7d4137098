/*
 * Bound Android service that hands clients its own instance through LocalBinder and exposes the
 * bracelet API. Most methods forward to static senders on BraceletCommandSender. Setters for
 * persistent preferences such as time format, unit, language, user profile, targets, heart-rate
 * and do-not-disturb switches and calibration first write the value into BraceletSettingsStore and
 * then send it. Connection listeners go into the inherited connectorListeners list, while
 * performer listeners are registered with BraceletCommandSender. Connection state, the GATT handle
 * and sendScreensaverSettings come from BaseBraceletService.
 */
package com.melrenia.zhbraceletsdk.service;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;

import com.melrenia.zhbraceletsdk.bean.AlarmInfo;
import com.melrenia.zhbraceletsdk.bean.DrinkInfo;
import com.melrenia.zhbraceletsdk.bean.MedicalInfo;
import com.melrenia.zhbraceletsdk.bean.MeetingInfo;
import com.melrenia.zhbraceletsdk.bean.MesureInfo;
import com.melrenia.zhbraceletsdk.bean.ScreensaverSetInfo;
import com.melrenia.zhbraceletsdk.bean.SitInfo;
import com.melrenia.zhbraceletsdk.bean.SwitchInfo;
import com.melrenia.zhbraceletsdk.bean.UserCalibration;
import com.melrenia.zhbraceletsdk.bean.UserInfo;
import com.melrenia.zhbraceletsdk.bean.WeatherInfo;
import com.melrenia.zhbraceletsdk.linstener.ConnectorListener;
import com.melrenia.zhbraceletsdk.linstener.SimplePerformerListener;

import java.util.ArrayList;
import java.util.List;

public class ZhBraceletService extends BaseBraceletService {
	/**
	 * A single binder per service instance, returned from every onBind call, so all bound clients
	 * reach the same service.
	 */
	public final LocalBinder binder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}


	public class LocalBinder extends Binder {
		public ZhBraceletService getService() {
			return ZhBraceletService.this;
		}
	}


	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}


	@Override
	public void addConnectorListener(ConnectorListener connectorListener) {
		// The contains check keeps a listener from being added twice, so it is notified at most
		// once per event.
		if (!connectorListeners.contains(connectorListener)) {
			connectorListeners.add(connectorListener);
		}
	}

	@Override
	public void removeConnectorListener(ConnectorListener connectorListener) {
		if (connectorListeners.contains(connectorListener)) {
			connectorListeners.remove(connectorListener);
		}
	}

	@Override
	public void addSimplePerformerListenerLis(SimplePerformerListener simplePerformerListener) {
		// Performer listeners are held by BraceletCommandSender, not by this service, so they stay
		// registered independently of connectorListeners.
		BraceletCommandSender.addSimplePerformerListener(simplePerformerListener);
	}

	@Override
	public void removeSimplePerformerListenerLis(SimplePerformerListener simplePerformerListener) {
		BraceletCommandSender.removeSimplePerformerListener(simplePerformerListener);
	}

	@Override
	public void getDeviceCheckValue() {
		BraceletCommandSender.sendGetCheckValue();
	}

	@Override
	public void input_dfu() {
		BraceletCommandSender.sendEnterDfu();
	}

	@Override
	public void restore_factory() {
		BraceletCommandSender.sendRestoreFactory();
	}

	@Override
	public void setMeasureInfo(MesureInfo mi) {
		BraceletCommandSender.sendMeasureInfo(mi);
	}

	@Override
	public void setRemind(String title, int color) {
		BraceletCommandSender.sendRemind(title, color);
	}

	@Override
	public void setAlarmData(ArrayList<AlarmInfo> list) {
		BraceletCommandSender.sendAlarms(list);
	}

	@Override
	public void setTimeFormat(boolean is24) {
		// The store is written before the command goes out. Each setter below that touches
		// BraceletSettingsStore keeps this order.
		BraceletSettingsStore.setTimeFormat(is24);
		BraceletCommandSender.sendTimeFormat(is24);
	}

	@Override
	public void setUnit(boolean isMetric) {
		BraceletSettingsStore.setUnit(isMetric);
		BraceletCommandSender.sendUnit(isMetric);
	}

	@Override
	public void setTaiWan(boolean enable) {
		BraceletSettingsStore.setTaiWan(enable);
		BraceletCommandSender.sendTaiWan(enable);
	}

	@Override
	public void setLanguagen(int lan) {
		BraceletSettingsStore.setLanguage(lan);
		BraceletCommandSender.sendLanguage(lan);
	}

	@Override
	public void sendCloseCall() {
		BraceletCommandSender.sendCloseCall();
	}

	@Override
	public void setWatherInfo(List<WeatherInfo> weatherInfos) {
		BraceletCommandSender.sendWeather(weatherInfos);
	}

	@Override
	public void setUserInfo(UserInfo userInfo) {
		// Height, weight, age and sex are each saved separately, then the whole UserInfo object is
		// sent. A null userInfo throws before anything is stored.
		BraceletSettingsStore.setUserHeight(userInfo.getUserHeight());
		BraceletSettingsStore.setUserWeight(userInfo.getUserWeight());
		BraceletSettingsStore.setUserAge(userInfo.getAge());
		BraceletSettingsStore.setUserSex(userInfo.getSex());
		BraceletCommandSender.sendUserInfo(userInfo);
	}

	@Override
	public void setUserTargetStep(int step) {
		BraceletSettingsStore.setTargetStep(step);
		BraceletCommandSender.sendTargetStep(step);
	}

	@Override
	public void setUserTargetSleep(int sleep) {
		BraceletSettingsStore.setTargetSleep(sleep);
		BraceletCommandSender.sendTargetSleep(sleep);
	}

	@Override
	public void syncTime() {
		BraceletCommandSender.sendSyncTime();
	}

	@Override
	public void setContinuousHr(boolean enable) {
		BraceletSettingsStore.setContinuousHr(enable);
		BraceletCommandSender.sendContinuousHr(enable);
	}

	@Override
	public void setNotDisturb(boolean enable) {
		BraceletSettingsStore.setNotDisturb(enable);
		BraceletCommandSender.sendNotDisturb(enable);
	}

	@Override
	public void connectDevice(String deviceAddress) {
		// The address is stored even when it is null. connectSavedDevice runs only after a
		// non-null address has been saved.
		BraceletSettingsStore.setDeviceAddress(deviceAddress);
		if (deviceAddress != null) {
			connectSavedDevice();
		}
	}

	@Override
	public void disconnectDevice() {
		// The saved address is cleared first. The GATT disconnect is skipped when no connection
		// object exists.
		BraceletSettingsStore.setDeviceAddress("");
		if (bluetoothGatt != null) bluetoothGatt.disconnect();
	}


	@Override
	public void getDeviceInfo() {
		BraceletCommandSender.sendGetDeviceInfo();
	}

	@Override
	public void openMeasurement() {
		BraceletCommandSender.sendOpenMeasurement();
	}


	@Override
	public void closeMeasurement() {
		BraceletCommandSender.sendCloseMeasurement();
	}


	@Override
	public boolean getBleConnectState() {
		// Returns the inherited flag directly, without querying the device.
		return bleConnected;
	}

	@Override
	public void setDrinkInfo(DrinkInfo drinkInfo) {
		BraceletCommandSender.sendDrinkInfo(drinkInfo);
	}

	@Override
	public void getDeviceScreensaverInfo() {
		BraceletCommandSender.sendGetScreensaverInfo();
	}

	@Override
	public void sendScreensaverData(Bitmap photoImg, int num) {
		// The bitmap is converted to 2 bytes per pixel before num is checked, so a null bitmap
		// throws before anything is stored.
		byte[] byteimg = BraceletPacketUtil.bitmapToBytes(photoImg);
		// Clamps num into 0..4, so 7 becomes 4. Only the clamped index is stored, and the image
		// bytes are sent without it.
		if (num < 0) {
			num = 0;
		}
		if (num > 4) {
			num = 4;
		}
		BraceletSettingsStore.setScreensaverNumber(num);
		BraceletCommandSender.sendScreensaverData(byteimg);

	}

	@Override
	public void setDeviceScreensaverInfo(ScreensaverSetInfo bs) {
		int color = bs.getScreenSetTextColor();
		int x = bs.getScreenCoordinatX();
		int y = bs.getScreenCoordinatY();
		// Width, height and coordinate limits come from the store, not from the ScreensaverSetInfo
		// argument.
		int width=BraceletSettingsStore.getScreensaverWidth();
		int height=BraceletSettingsStore.getScreensaverHeight();
		int coordinate_x=BraceletSettingsStore.getScreensaverCoordinateX();
		int coordinate_y=BraceletSettingsStore.getScreensaverCoordinateY();

		// clamp the position so it stays inside the stored bounds
		if(width!=0&&coordinate_x!=0){
			if(x<0){
				x=0;
			}
			if(x>(width-coordinate_x)){
				x=width-coordinate_x;
			}
		}
		if(height!=0&&coordinate_y!=0){
			if(y<0){
				y=0;
			}
			if(y>(height-coordinate_y)){
				y=height-coordinate_y;
			}
		}
		BraceletSettingsStore.setScreensaverTextColor(color);
		BraceletSettingsStore.setScreensaverX(x);
		BraceletSettingsStore.setScreensaverY(y);
		BraceletSettingsStore.setScreensaverEnabled(bs.isScreenEnable());
		// Runs only after the store holds the new color, position and enable flag.
		sendScreensaverSettings();
	}

	@Override
	public void setSitInfo(SitInfo sitInfo) {
		BraceletCommandSender.sendSitInfo(sitInfo);
	}

	@Override
	public void setSwitchState(SwitchInfo switchInfo) {
		BraceletCommandSender.sendSwitchState(switchInfo);
	}

	@Override
	public void sendShowPhoto() {
		BraceletCommandSender.sendShowPhoto();
	}

	@Override
	public void setMedicalInfo(MedicalInfo mi) {
		BraceletCommandSender.sendMedicalInfo(mi);
	}

	@Override
	public void setMeetingInfo(MeetingInfo mi) {
		BraceletCommandSender.sendMeetingInfo(mi);
	}

	@Override
	public void findDevice() {
		BraceletCommandSender.sendFindDevice();
	}

	@Override
	public void setUserCalibration(UserCalibration userCalibration) {
		// Heart rate, systolic and diastolic values are saved before the calibration object is
		// sent.
		BraceletSettingsStore.setCalibrationHr(userCalibration.getUserCalibrationHR());
		BraceletSettingsStore.setCalibrationSbp(userCalibration.getUserCalibrationSBP());
		BraceletSettingsStore.setCalibrationDbp(userCalibration.getUserCalibrationDBP());
		BraceletCommandSender.sendUserCalibration(userCalibration);
	}
}
