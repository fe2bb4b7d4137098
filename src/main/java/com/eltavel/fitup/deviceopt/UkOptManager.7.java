package com.eltavel.fitup.deviceopt;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.listener.BatteryListener;
import com.eltavel.fitup.deviceopt.listener.DeviceLanguageListener;
import com.eltavel.fitup.deviceopt.listener.DeviceUserInfoListener;
import com.eltavel.fitup.deviceopt.listener.HealthDataListener;
import com.eltavel.fitup.deviceopt.listener.HrMeasurementListener;
import com.eltavel.fitup.deviceopt.listener.LongSeatListener;
import com.eltavel.fitup.deviceopt.listener.SwitchSettingListener;
import com.eltavel.fitup.deviceopt.listener.TodayStepListener;
import com.eltavel.fitup.deviceopt.model.DeviceUserInfo;
import com.eltavel.fitup.deviceopt.model.LongSeat;
import com.eltavel.fitup.deviceopt.model.OptStatus;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.model.StepCountBean;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.ELongSeatStatus;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.util.SportUtil;
import com.renrilin.ukprotocollibary.WristbandManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBeginPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSwitchPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerUserPacket;
import com.renrilin.ukprotocollibary.model.enums.DeviceFunctionStatus;
import com.renrilin.ukprotocollibary.model.enums.DeviceLanguage;
import com.renrilin.ukprotocollibary.util.SPWristbandConfigInfo;

public class UkOptManager implements IOptManager {

	private String tag = "UkOptManager";
	private Context context;
	private Handler handler;
	private BatteryListener batteryListener;
	private TodayStepListener todayStepListener;
	private HealthDataListener healthDataListener;
	private HrMeasurementListener hrListener;
	private SwitchSettingListener switchSettingListener;
	private DeviceLanguageListener languageListener;
	private LongSeatListener longSeatListener;
	private DeviceUserInfoListener infoListener;

	private int watchDay;

	private int todayStep;
	private float todayDistance;
	private float todayCalc;
	//数据同步起始时间戳
	private long syncTime;

	private int stepCount, sleepCount, rateCount, bpCount, spo2Count, tempCount, sportCount, gluCount, dataCount;


	private ApplicationLayerBeginPacket beginPacket;

	@Override
	public void readBattery(BatteryListener listener) {
		Logger.i(context, tag, "readBattery");
		batteryListener = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
                WristbandManager.getInstance(context).readBatteryLevel();
			}
		}).start();
	}

	@Override
	public void syncUserInfo(final DeviceUserInfo deviceUserInfo, final DeviceUserInfoListener listener) {
		Logger.i(context, tag, "syncUserInfo");
		infoListener = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				ESex sex = deviceUserInfo.getSex();
				int age = deviceUserInfo.getAge();
				int height = deviceUserInfo.getHeight();
				int weight = deviceUserInfo.getWeight();
				// The device packet takes a boolean for sex, so every value other than ESex.MAN is
				// sent as not male.
				ApplicationLayerUserPacket userPacket = new ApplicationLayerUserPacket(sex==ESex.MAN?true:false,age,height,weight);
				// The three writes are chained: the target step is sent only if the profile write
				// succeeded, and the calorie target only if the step target succeeded. Whatever
				// step fails, exactly one message 11 is posted, carrying the SETTING_FAIL status.
				boolean isSetUser =WristbandManager.getInstance(context).setUserProfile(userPacket);
				if(isSetUser){
					try {
						// A 100 ms pause separates consecutive commands to the wristband. Keep it
						// when reordering or adding writes.
						Thread.sleep(100);
					} catch (Exception e) {
						e.printStackTrace();
					}
					boolean isSetTargetStep = WristbandManager.getInstance(context).setTargetStep(deviceUserInfo.getTarget());
					if(isSetTargetStep){
						try {
							Thread.sleep(100);
						} catch (Exception e) {
							e.printStackTrace();
						}
						boolean isSetTargeCalc = WristbandManager.getInstance(context).setTargetCalc(deviceUserInfo.getTargetCalc());
						if(isSetTargeCalc){
							// Success is reported only after all three writes were accepted.
							deviceUserInfo.setStatus(OptStatus.SETTING_SUCCESS);
							Message msg = new Message();
							msg.what = 11;
							msg.obj = deviceUserInfo;
							handler.sendMessage(msg);
						}else {
							deviceUserInfo.setStatus(OptStatus.SETTING_FAIL);
							Message msg = new Message();
							msg.what = 11;
							msg.obj = deviceUserInfo;
							handler.sendMessage(msg);
						}
					}else {
						deviceUserInfo.setStatus(OptStatus.SETTING_FAIL);
						Message msg = new Message();
						msg.what = 11;
						msg.obj = deviceUserInfo;
						handler.sendMessage(msg);
					}
				}else {
					deviceUserInfo.setStatus(OptStatus.SETTING_FAIL);
					Message msg = new Message();
					msg.what = 11;
					msg.obj = deviceUserInfo;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	@Override
	public void syncTodayStep(TodayStepListener listener) {
		Logger.i(context, tag, "syncTodayStep");
		todayStepListener = listener;
		// No device command is sent here. The listener gets the cached todayStep, todayDistance
		// and todayCalc fields, which stay zero until something assigns them.
		queryLocalTotal();
	}

	private void queryTodayTotal() {
		handler.sendEmptyMessage(47);
	}

	private void queryLocalTotal() {
		// Without a listener there is nothing to report, so the call returns silently.
		if(todayStepListener != null) {
			com.evmero.protocol.model.datas.SportData todayTotalData = new com.evmero.protocol.model.datas.SportData();
			todayTotalData.setStep(todayStep);
			todayTotalData.setDis(todayDistance);
			todayTotalData.setKcal(todayCalc);
			todayStepListener.onTodayStep(todayTotalData);
		}
	}

	private SportStepDao ssDao;

	@Override
	public void syncHealthData(int day, int position, int watchDay, boolean readPreSleep, final HealthDataListener listener) {
		Logger.i(context, tag, "onTodayAdjust syncHealthDatawatchDay = "+watchDay);
		healthDataListener = listener;
		this.watchDay = watchDay;
		syncTime = System.currentTimeMillis();
		// All counters and the begin packet are reset on the calling thread before the worker
		// starts. A sync that is still running from an earlier call shares these fields and would
		// be reset too.
		beginPacket = null;
		stepCount = 0;
		sleepCount = 0;
		rateCount = 0;
		bpCount = 0;
		spo2Count = 0;
		tempCount = 0;
		sportCount = 0;
		gluCount = 0;
		dataCount = 0;

		new Thread(new Runnable() {
			@Override
			public void run() {

				Logger.i(context, tag,"start data sync");
				if(ssDao == null) {
					ssDao = new SportStepDao(context);
				}
				// 10000 is used only when neither the logged-in user info nor the visitor info is
				// available.
				int targetStep = 10000;
				// The context must be the MyApplication instance, or this cast throws a
				// ClassCastException.
				UserInfoResultBean userinfo =
						((MyApplication) context).getUirb();
				if (userinfo != null) {
					targetStep = userinfo.getUserinfo().getTargetStep();
				} else {//没有登陆到联网状态
					VisitInfoResultBean virb =
							UserManager.getInstance((MyApplication) context).getVirb();
					if (virb != null) {
						targetStep = virb.getVisitInfo().getTargetStep();
					}
				}
				String today = 	DateUtil.getTodayDate();
				StepCountBean todaystepCountBean = ssDao.getStepCountByDate(DateUtil.getDate(today), targetStep);
				int totalStep = todaystepCountBean.getStepSum();

				// When the stored calorie total is 0, it is estimated from the step count with a
				// fixed 170 cm height.
				if(todaystepCountBean.getCalcSum() == 0f) {
					//如果今天的卡路里为0，则按步数另算卡路里
					todaystepCountBean.setCalcSum(SportUtil.getKcal0(totalStep, 170d, true));

				}
				// When the stored distance total is 0, it is estimated from the step count with
				// the same fixed 170 cm height.
				if(todaystepCountBean.getDistanceSum() == 0f) {
					//如果今天的里程为0，则按步数另算里程
					todaystepCountBean.setDistanceSum((float)SportUtil.getDistance1(totalStep, 170d));

				}
				Logger.d(context, tag,"OnTodayAdjust 发送今天总步数给手环：：" + todaystepCountBean.toString());
				// Distance and calories are scaled by 1000 before sending, and
				// sendSyncTodayStepCommand truncates them to long. For example, 3.4567 becomes
				// 3456.7 and is sent as 3456.
				sendSyncTodayStepCommand(totalStep,todaystepCountBean.getDistanceSum()*1000,todaystepCountBean.getCalcSum()*1000);
				try {
					Thread.sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The order is: today's totals, history index, today's sleep, the optional full
				// sync, then the data request. The first command runs on its own thread, so only
				// the 100 ms pause spaces it from this one.
				WristbandManager.getInstance(context).sendHistoryIndexRequest();
				try {
					Thread.sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				}
				WristbandManager.getInstance(context).sendTodaySleepRequest();
				try {
					Thread.sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				}
				//如果还未完成首次同步，发送全同步给设备
				if (!SPWristbandConfigInfo.getFirstInitialFlag(context)) {
					Logger.i(context, tag,"start full sync");
					WristbandManager.getInstance(context).setFullSync();
					try {
						Thread.sleep(100);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				boolean isSendData = WristbandManager.getInstance(context).sendDataRequest();
				Logger.d(context, tag,"isSendData=" + isSendData);
				// If the data request is not accepted, message 13 is posted one second later. No
				// listener call happens here.
				if (!isSendData) {
					handler.sendEmptyMessageDelayed(13, 1000);
				}
			}
		}).start();
	}

	/**
	 * Each call starts a new thread. Calls are not serialized, so two quick calls may reach the
	 * wristband in either order.
	 */
	public void sendSyncTodayStepCommand(final int step, final float distance, final float calory){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The float values are cast to long, which drops any fraction.
				WristbandManager.getInstance(context).sendSyncTodayStepCommand(step,(long)distance,(long) calory);
			}
		}).start();
	}

	public void setSyncDataEnd(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				WristbandManager.getInstance(context).setDataSyncEnd();
			}
		}).start();
	}

	@Override
	public void startHrMeasurement(final HrMeasurementListener listener) {
		Logger.i(context, tag, "startHrMeasurement");
		hrListener = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean isStartReadHrp = WristbandManager.getInstance(context).readHrpValue();
				// Only a failed start posts a message (14). An accepted start posts nothing from
				// this method.
				if (!isStartReadHrp) {
					handler.sendEmptyMessage(14);
				}
			}
		}).start();
	}

	@Override
	public void stopHrMeasurement(final HrMeasurementListener listener) {
		Logger.i(context, tag, "stopHrMeasurement");
		hrListener = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean isStopReadHrp = WristbandManager.getInstance(context).stopReadHrpValue();
				// Only a failed stop posts message 16.
				if (!isStopReadHrp) {
					handler.sendEmptyMessage(16);
				}
			}
		}).start();
	}

	@Override
	public void setCustomSetting(final SwitchSetting switchSetting, final SwitchSettingListener listener) {
		Logger.i(context, tag,"setCustomSetting" + switchSetting.toString());
		switchSettingListener = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The unit system must be accepted before the switch packet is built. If it is
				// refused, nothing else is sent and a FAIL result is posted.
				boolean isUnitSystems = WristbandManager.getInstance(context).settingUnitSystem(switchSetting.getMetricSystem()== EFunctionStatus.SUPPORT_OPEN?true:false);
				if(isUnitSystems){
					EFunctionStatus secondsWatch = switchSetting.getSecondsWatch();
					EFunctionStatus findPhoneUi = switchSetting.getFindPhoneUi();
					EFunctionStatus autoLock = switchSetting.getAutoLock();
					EFunctionStatus dualSlide = switchSetting.getDualSlide();
					EFunctionStatus voiceAssistant = switchSetting.getVoiceAssistant();
					ApplicationLayerSwitchPacket switchPacket = new ApplicationLayerSwitchPacket();
					// Each switch maps OPEN to OPEN and CLOSE to CLOSE. Any other status, null
					// included, is sent as UN_SUPPORT.
					if(secondsWatch == EFunctionStatus.SUPPORT_OPEN){
						switchPacket.setStopWatch(DeviceFunctionStatus.SUPPORT_OPEN);
					}else if(secondsWatch == EFunctionStatus.SUPPORT_CLOSE){
						switchPacket.setStopWatch(DeviceFunctionStatus.SUPPORT_CLOSE);
					}else {
						switchPacket.setStopWatch(DeviceFunctionStatus.UN_SUPPORT);
					}
					if(findPhoneUi == EFunctionStatus.SUPPORT_OPEN){
						switchPacket.setFindPhone(DeviceFunctionStatus.SUPPORT_OPEN);
					}else if(findPhoneUi == EFunctionStatus.SUPPORT_CLOSE){
						switchPacket.setFindPhone(DeviceFunctionStatus.SUPPORT_CLOSE);
					}else {
						switchPacket.setFindPhone(DeviceFunctionStatus.UN_SUPPORT);
					}
					if(autoLock == EFunctionStatus.SUPPORT_OPEN){
						switchPacket.setAutoLock(DeviceFunctionStatus.SUPPORT_OPEN);
					}else if(autoLock == EFunctionStatus.SUPPORT_CLOSE){
						switchPacket.setAutoLock(DeviceFunctionStatus.SUPPORT_CLOSE);
					}else {
						switchPacket.setAutoLock(DeviceFunctionStatus.UN_SUPPORT);
					}
					if(dualSlide == EFunctionStatus.SUPPORT_OPEN){
						switchPacket.setDualSlide(DeviceFunctionStatus.SUPPORT_OPEN);
					}else if(dualSlide == EFunctionStatus.SUPPORT_CLOSE){
						switchPacket.setDualSlide(DeviceFunctionStatus.SUPPORT_CLOSE);
					}else {
						switchPacket.setDualSlide(DeviceFunctionStatus.UN_SUPPORT);
					}
					if(voiceAssistant == EFunctionStatus.SUPPORT_OPEN){
						switchPacket.setVoiceAssistant(DeviceFunctionStatus.SUPPORT_OPEN);
					}else if(voiceAssistant == EFunctionStatus.SUPPORT_CLOSE){
						switchPacket.setVoiceAssistant(DeviceFunctionStatus.SUPPORT_CLOSE);
					}else {
						switchPacket.setVoiceAssistant(DeviceFunctionStatus.UN_SUPPORT);
					}
					Logger.i(context, tag,"switchPacket" + switchPacket.toString());
					// This single call carries all five switches in one packet, not just auto
					// lock.
					boolean isCmdSuccess = WristbandManager.getInstance(context).settingAutoLock(switchPacket);
					if(isCmdSuccess){
						switchSetting.setStatus(ECustomStatus.SETTING_SUCCESS);
						// Auto heart and blood pressure detection are reported as UNSUPPORT on
						// every path, whatever the input held.
						switchSetting.setAutoHeartDetect(EFunctionStatus.UNSUPPORT);
						switchSetting.setAutoBpDetect(EFunctionStatus.UNSUPPORT);
						Message msg = new Message();
						msg.what = 17;
						msg.obj = switchSetting;
						handler.sendMessage(msg);
					}else {
						switchSetting.setStatus(ECustomStatus.FAIL);
						switchSetting.setAutoHeartDetect(EFunctionStatus.UNSUPPORT);
						switchSetting.setAutoBpDetect(EFunctionStatus.UNSUPPORT);
						Message msg = new Message();
						msg.what = 17;
						msg.obj = switchSetting;
						handler.sendMessage(msg);
					}
				}else {
					// Every path posts exactly one message 17, so the listener always gets a
					// result.
					switchSetting.setStatus(ECustomStatus.FAIL);
					switchSetting.setAutoHeartDetect(EFunctionStatus.UNSUPPORT);
					switchSetting.setAutoBpDetect(EFunctionStatus.UNSUPPORT);
					Message msg = new Message();
					msg.what = 17;
					msg.obj = switchSetting;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	@Override
	public void setLanguage(final com.eltavel.fitup.deviceopt.model.DeviceLanguage deviceLanguage, final DeviceLanguageListener listener) {
		Logger.i(context, tag, "setLanguage");
		languageListener = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Vietnamese and UNKONW are both sent as English.
				switch (deviceLanguage.getLanguage()) {
					case CHINA:
						setDeviceLanguage(deviceLanguage, DeviceLanguage.LANGUAGE_SAMPLE_CHINESE);
						break;
					case CHINA_TRADITIONAL:
						setDeviceLanguage(deviceLanguage, DeviceLanguage.LANGUAGE_TRADITIONAL_CHINESE);
						break;
					case ENGLISH:
						setDeviceLanguage(deviceLanguage, DeviceLanguage.LANGUAGE_ENGLISH);
						break;
					case JAPAN:
						setDeviceLanguage(deviceLanguage, DeviceLanguage.LANGUAGE_JAPANESE);
						break;
					case KOREA:
						setDeviceLanguage(deviceLanguage, DeviceLanguage.LANGUAGE_KOREAN);
						break;
					case DEUTSCH:
						setDeviceLanguage(deviceLanguage, DeviceLanguage.LANGUAGE_GERMAN);
						break;
					case RUSSIA:
						setDeviceLanguage(deviceLanguage, DeviceLanguage.LANGUAGE_RUSSIAN);
						break;
					case SPANISH:
						setDeviceLanguage(deviceLanguage, DeviceLanguage.LANGUAGE_SPANISH);
						break;
					case ITALIA:
						setDeviceLanguage(deviceLanguage, DeviceLanguage.LANGUAGE_ITALIAN);
						break;
					case FRENCH:
						setDeviceLanguage(deviceLanguage, DeviceLanguage.LANGUAGE_FRENCH);
						break;
					case VIETNAM:
						setDeviceLanguage(deviceLanguage, DeviceLanguage.LANGUAGE_ENGLISH);
						break;
					case PORTUGUESA:
						setDeviceLanguage(deviceLanguage, DeviceLanguage.LANGUAGE_PORTUGUESE);
						break;
					case SWEDISH:
						setDeviceLanguage(deviceLanguage, DeviceLanguage.LANGUAGE_SWEDISH);
						break;
					case TURKISH:
						setDeviceLanguage(deviceLanguage, DeviceLanguage.LANGUAGE_TURKISH);
						break;
					case UNKONW:
						setDeviceLanguage(deviceLanguage, DeviceLanguage.LANGUAGE_ENGLISH);
						break;
					// A language with no case here sends nothing and posts no message 18, so the
					// listener is never called.
					default:
						break;
				}
			}
		}).start();
	}

	/**
	 * This starts a second thread even when called from a worker thread. The result is always
	 * posted as message 18, with SETTING_SUCCESS or SETTING_FAIL.
	 */
	private void setDeviceLanguage(final com.eltavel.fitup.deviceopt.model.DeviceLanguage deviceLanguage, final DeviceLanguage language) {
		Logger.i(context, tag, "setDeviceLanguage");
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean isSetLanguage = WristbandManager.getInstance(context).settingLanguage(language);
				if (isSetLanguage) {
					deviceLanguage.setStatus(OptStatus.SETTING_SUCCESS);
					Message msg = new Message();
					msg.what = 18;
					msg.obj = deviceLanguage;
					handler.sendMessage(msg);
				} else {
					deviceLanguage.setStatus(OptStatus.SETTING_FAIL);
					Message msg = new Message();
					msg.what = 18;
					msg.obj = deviceLanguage;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	@Override
	public void readLongSeat(final LongSeatListener listener) {
		Logger.i(context, tag, "readLongSeat");
		longSeatListener = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean isReadLongSeat = WristbandManager.getInstance(context).sendLongSitRequest();
				// Only a refused request posts here, as message 19 with READ_FAIL. An accepted
				// request posts nothing from this method.
				if (!isReadLongSeat) {
					LongSeat longSeat = new LongSeat();
					longSeat.setStatus(ELongSeatStatus.READ_FAIL);
					Logger.i(context, tag, "readLongSeat==" + longSeat.toString());
					Message msg = new Message();
					msg.what = 19;
					msg.obj = longSeat;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}


}
