package com.eltavel.fitup.health.fragment;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseFragment;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.dao.DeviceListDao;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.DeviceUserInfoListener;
import com.eltavel.fitup.deviceopt.listener.SwitchSettingListener;
import com.eltavel.fitup.deviceopt.model.DeviceUserInfo;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.TemperatureBean;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.DevicePwdDialog;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.util.SportUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页Fragment
 * <p>
 * 健康tab首页
 */
public class HomeFragmentNew extends BaseFragment implements View.OnClickListener,IBleWriteResponse {

    private MyHandler handler;
    private List<OriginData> originRateList = new ArrayList<>();
    private List<TemperatureBean> tempList = new ArrayList<>();

    private SportStepDao ssd;
    private List<String> hasDataList;
    private String today;
    private int target, todayStep, targetKcal;
    private DeviceListDao dld;

    private String pwd;
    private int lastPos;
    private String lastTime;
    private String currService;
    private SportDataDao sdd2;
    private boolean isSkinOpen;
    private ConnectListener connectListener;
    private DevicePwdDialog dialog;
    private BadgeDao badgeDao;
    private RelativeLayout rl_connect_status;


    private void formatRateData(List<OriginData> ratList){

        if (null != ratList && ratList.size() > 0) {
            // Incoming data is appended and the list is never cleared here, so repeated deliveries
            // accumulate.
            originRateList.addAll(ratList);
            Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onRateDataList ratList=" + ratList.size()+"\toriginRateList.size="+originRateList.size());
            for (OriginData origin : ratList) {
                // Only a packet dated today that is the last of its batch (packet number equal to
                // the total) sets lastPos and lastTime. The first such packet wins.
                if (origin.getDate().equals(DateUtil.getTodayDate()) && origin.getPackageNumber() == origin.getAllPackage()) {
                    lastPos = origin.getAllPackage();
                    TimeData mTime = origin.getmTime();
                    lastTime = TimeData.getTwoStr(mTime.year) + "-" +
                            TimeData.getTwoStr(mTime.month) + "-" +
                            TimeData.getTwoStr(mTime.day) + " " +
                            TimeData.getTwoStr(mTime.hour) + ":" +
                            TimeData.getTwoStr(mTime.minute);
                    break;
                }
            }
        }
    }
    private void formatTempData(List<TemperatureBean> temperatureBeanList) {
        // A null list is ignored. An empty list adds nothing.
        if (null != temperatureBeanList) {
            Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onTemperatureList tempSize=" + temperatureBeanList.size());
            tempList.addAll(temperatureBeanList);
        }
    }


    private void saveBadge(Badge badge){
        // The badge DAO is created lazily on first use.
        if (badgeDao == null) {
            badgeDao = new BadgeDao(getMyActivity());
        }
        badgeDao.insert(badge);
        List<Badge> list = new ArrayList<>();
        list.add(badge);
        // The new badge is stored first, then the badge list is refreshed, and then the badge is
        // shown.
        updateBadge(list);
        showBadge(badge);
    }

    private void confirmPwd(String pwd,boolean is24Mode) {
        Logger.i(getMyActivity(), "HomeFragmentNew", "confirmPwd is24mode="+is24Mode+"\tconnectListener");
        // The password is kept on the fragment before the check, so it is available once the
        // connect listener is called.
        this.pwd = pwd;
        DeviceOptManager.getInstance(getMyActivity()).checkPwd(pwd,is24Mode,connectListener);
    }

    private void syncPersonInfo() {
        Logger.d(getMyActivity(),"HomeFragmentNew","\u540c\u6b65\u4e2a\u4eba\u4fe1\u606f1");
        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        DeviceUserInfo deviceUserInfo = null;
        if (null != uirb) {
            UserInfo userInfo = uirb.getUserinfo();
            if (null != userInfo) {
                ESex sex = ESex.MAN;
                String gender = userInfo.getGender();
                // Only the exact string "FEMALE" selects women. A null or any other value sends
                // MAN.
                if (null != gender && gender.equals("FEMALE")) {
                    sex = ESex.WOMEN;
                }
                long birth = DateUtil.getDate(userInfo.getBirthday());
                long cur = DateUtil.getCurTime();
                long lim = cur - birth;
                // Age in whole years is the elapsed milliseconds divided by a 365-day year,
                // ignoring leap days. For example, 946,080,000,000 ms gives 30. If the difference
                // is zero or negative, 18 is sent instead.
                long limDay = lim / 365 / 24 / 60 / 60 / 1000;
                deviceUserInfo = new DeviceUserInfo(sex, (int) userInfo.getHeight(), (int) userInfo.getWeight(), (int) (limDay > 0 ? limDay : 18), userInfo.getTargetStep());
                // The sleep target sent to the device is the stored period times 90. For example,
                // a period of 5 gives 450.
                deviceUserInfo.setTargetSleep(userInfo.getTargetSleepPeriod() * 90);
                deviceUserInfo.setTargetCalc(userInfo.getTargetKcal());
                String skinColor = userInfo.getSkinColor();
                if (null != skinColor) {
                    // Only these three listed colour values turn the skin flag on. A null colour
                    // turns it off.
                    if (skinColor.equals("#ffffff") || skinColor.equals("#ffe7cb") || skinColor.equals("#f6d794")) {
                        isSkinOpen = true;
                    } else {
                        isSkinOpen = false;
                    }
                } else {
                    isSkinOpen = false;
                }
            }
        } else {
            // When no logged-in user result exists, the visitor's info is used.
            VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
            if (null != virb) {
                UserInfo userInfo = virb.getVisitInfo();
                if (null != userInfo) {
                    ESex sex = ESex.MAN;
                    String gender = userInfo.getGender();
                    if (null != gender && gender.equals("FEMALE")) {
                        sex = ESex.WOMEN;
                    }
                    long birth = DateUtil.getDate(userInfo.getBirthday());
                    long cur = DateUtil.getCurTime();
                    long lim = cur - birth;
                    // This is the same whole-year age calculation as above. A result of zero or
                    // less falls back to 18.
                    long limDay = lim / 365 / 24 / 60 / 60 / 1000;
                    deviceUserInfo = new DeviceUserInfo(sex, (int) userInfo.getHeight(), (int) userInfo.getWeight(), (int) (limDay > 0 ? limDay : 18), userInfo.getTargetStep());
                    // This uses the same conversion as the logged-in branch: the stored period
                    // times 90.
                    deviceUserInfo.setTargetSleep(userInfo.getTargetSleepPeriod() * 90);
                    deviceUserInfo.setTargetCalc(userInfo.getTargetKcal());
                    String skinColor = userInfo.getSkinColor();
                    if (null != skinColor) {
                        if (skinColor.equals("#ffffff") || skinColor.equals("#ffe7cb") || skinColor.equals("#f6d794")) {
                            isSkinOpen = true;
                        } else {
                            isSkinOpen = false;
                        }
                    } else {
                        isSkinOpen = false;
                    }
                }
            }
        }
        Logger.d(getMyActivity(),"HomeFragmentNew","\u540c\u6b65\u4e2a\u4eba\u4fe1\u606f2");
        // Even when no user info is available, the chain continues to the data sync, so it never
        // stalls here.
        if (null != deviceUserInfo) {
            syncPersonInfo(deviceUserInfo);
        } else {
            syncData();
        }
    }

    private void syncPersonInfo(DeviceUserInfo deviceUserInfo) {
        DeviceOptManager.getInstance(getMyActivity()).syncUserInfo(deviceUserInfo, new DeviceUserInfoListener() {
            @Override
            public void onDeviceUserInfo(DeviceUserInfo deviceUserInfo) {
                // The person sync is marked done before syncData runs, so later steps can see it.
                DeviceDataManager.getInstance().setSyncedPerson(true);
                Logger.d(getMyActivity(),"HomeFragmentNew","\u540c\u6b65\u4e2a\u4eba\u4fe1\u606f3");
                syncData();
            }
        });
    }

    private void syncCustomSetting() {
        // Nothing is sent until the device is confirmed.
        if (DeviceDataManager.getInstance().isConfirmed()) {
            SwitchSetting switchSetting = DeviceDataManager.getInstance().getCustomSettingData();
            if (null != switchSetting) {
                // The skin flag comes from isSkinOpen, which syncPersonInfo sets. Running this
                // before the person sync sends the previous or default value.
                CustomSetting customSetting = new CustomSetting(
                        true,
                        SpUtil.getMertricSystem(getMyActivity().getApplicationContext()),
                        PhoneSystemUtil.is24Hour(getMyActivity().getApplicationContext()),
                        switchSetting.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN,
                        switchSetting.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN,
                        switchSetting.getSportOverRemain(),
                        switchSetting.getVoiceBpHeart(),
                        switchSetting.getFindPhoneUi(),
                        switchSetting.getSecondsWatch(),
                        switchSetting.getLowSpo2hRemain(),
                        isSkinOpen ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE,
                        switchSetting.getAutoIncall(),
                        switchSetting.getAutoHrv(),
                        switchSetting.getDisconnectRemind(),
                        switchSetting.getSOS(),
                        switchSetting.getPrecisionSleep(),
                        switchSetting.getAutoTemperatureDetect());
               // The long-press lock option is not a constructor argument, so it is copied from
               // the cached settings separately.
               customSetting.setIsOpenLongClickLockScreen(switchSetting.getAutoLock());

                // The dual-slide and voice-assistant options are also outside CustomSetting, so
                // they are carried over onto the wrapper by hand.
                SwitchSetting switchSetting1 = new SwitchSetting(customSetting);
                switchSetting1.setDualSlide(switchSetting.getDualSlide());
                switchSetting1.setVoiceAssistant(switchSetting.getVoiceAssistant());
                DeviceOptManager.getInstance(getMyActivity()).setCustomSetting(switchSetting1, new SwitchSettingListener() {
                    @Override
                    public void onSwitchSetting(SwitchSetting switchSetting) {
                        DeviceDataManager.getInstance().setSyncedCustom(true);
                        // Language is synced next if it has not been synced yet. Otherwise the
                        // chain moves on to notification checks and step syncing.
                        if (!DeviceDataManager.getInstance().isSyncedLangue()) {
                            setLanguage();
                        } else {
                            checkNotify();
                            scheduleSyncStepValue();
                        }
                        // The device's reported skin, 24-hour and metric values are copied into
                        // the cached settings only on success.
                        if (switchSetting.getStatus() == ECustomStatus.SETTING_SUCCESS) {
                            SwitchSetting switchSetting1 = DeviceDataManager.getInstance().getCustomSettingData();
                            if (null != switchSetting1) {
                                switchSetting1.setSkin(switchSetting.getSkin());
                                switchSetting1.setIs24Hour(switchSetting.is24Hour());
                                switchSetting1.setMetricSystem(switchSetting.getMetricSystem());
                            }
                        }
                    }
                });
            } else if (!DeviceDataManager.getInstance().isSyncedLangue()) {
                setLanguage();
            } else {
                checkNotify();
                scheduleSyncStepValue();
            }
        }
    }



    private void showDevicePwdDialog() {
        // The dialog and its callback are created once and then reused on every later show.
        if (null == dialog) {
            dialog = new DevicePwdDialog(getMyActivity(), R.style.centerDialog);
            dialog.setListener(new DevicePwdDialog.DevicePwdCallBack() {
                @Override
                public void onCancel() {
                    // Cancelling the password prompt drops the connection.
                    dismissDialog();
                    Logger.i(MyApplication.getInstance(), "HomeFragmentNew", "BlueToothConnectService disconnect showDevicePwdDialog cancel");
                    disConnect();
                }

                @Override
                public void onSure(String pwd) {
                    // An empty password leaves the dialog open and does nothing.
                    if (!pwd.isEmpty()) {
                        dismissDialog();
                        confirmPwd(pwd,PhoneSystemUtil.is24Hour(getMyActivity().getApplicationContext()));
                    }
                }
            });
        }
        dialog.show();
    }


    private void dismissDialog() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }





    private void getDevice() {
        Devices myDevice = MyApplication.getInstance().getMyDevices();
        if (null == myDevice) {
            myDevice = new Devices();
            String name = SpUtil.getDeviceName(getMyActivity().getApplicationContext());
            String mac = SpUtil.getDeviceMac(getMyActivity().getApplicationContext());
            String rssi = SpUtil.getDeviceRssi(getMyActivity().getApplicationContext());
            int devNum = SpUtil.getDeviceNum(getMyActivity().getApplicationContext());
            Log.e("CCCC", "local device name = " + name + ", mac = " + mac + ", devNum = " + devNum);
            myDevice.setName(name);
            myDevice.setMac(mac);
            myDevice.setRssi(rssi);
            myDevice.setDevNum(devNum);
            myDevice.setConnect(false);
            ((MyApplication) getMyActivity().getApplication()).setMyDevices(myDevice);
            if (null == dld) {
                dld = new DeviceListDao(getMyActivity());
            }
            List<DeviceInfoBean> list = dld.query();

            // The connect-status banner is hidden when any device is saved in the list, or when a
            // MAC address is stored.
            if (null != list && list.size() > 0) {
                rl_connect_status.setVisibility(View.GONE);
            }else {
                if (null != mac && !mac.isEmpty()){
                    rl_connect_status.setVisibility(View.GONE);
                }
            }
            Logger.i(getMyActivity(), "HomeFragmentNew", "myDevice is null" + myDevice.toString());
        } else {
            Logger.i(getMyActivity(), "HomeFragmentNew", "myDevice not null" + myDevice.toString());
            rl_connect_status.setVisibility(View.GONE);
        }
        // myDevice is always non-null here, because a new instance replaces a null one above.
        if (null != myDevice) {
            currService = SpUtil.getConnectService(getMyActivity(), myDevice.getName(), myDevice.getMac());
        }
    }
    private void getLocalData() {
        // The database queries run off the main thread. The result reaches the UI through the
        // handler as message 1.
        new Thread(new Runnable() {
            @Override
            public void run() {
                queryLocal();
            }
        }).start();
    }

    private void queryLocal() {
        List<HomePagerBean> homePagerBeanList = new ArrayList<>();
        if (null == ssd) {
            ssd = new SportStepDao(getMyActivity());
        }
        hasDataList = ssd.queryHasDataDate();
        // This fills the per-date map on its own thread. It reads hasDataList, so that field must
        // be assigned before this call. The page list below is sent without waiting for the map to
        // be filled.
        dearHasDateList();
        long minDate = ssd.getMinDate();
        today = DateUtil.getTodayDate();
        Logger.i(getMyActivity(), "HomeFragmentNew", "today = " + today+"minDate = "+DateUtil.toDate(minDate));
        long today = DateUtil.getDate(this.today);
        // A minimum date of 0 means no step rows exist, so the range collapses to today.
        if (minDate == 0l) {
            minDate = today;
        }
        long limitMilis = today - DateUtil.getDate(minDate);
        int limitDay = (int) (limitMilis / 24 / 60 / 60 / 1000);
        String limStr = String.valueOf(limitDay);
        int day = Integer.parseInt(limStr);
        Logger.i(getMyActivity(), "HomeFragmentNew", "day = " + day);
        // This builds one page per day, from the oldest date up to today inclusive, so day + 1
        // pages in total. When there is no stored data, day is 0 and only today's page is
        // produced.
        for (int i = day; i >= 0; i--) {
            // The 1000L keeps the product in long arithmetic. Only i*24*60*60 is computed as int,
            // and that stays in range for any realistic day count. For example, i = 3 gives today
            // minus 259,200,000 ms.
            long temp = today - i * 24 * 60 * 60 * 1000L;
            String tempDate = DateUtil.toDate(temp);
            HomePagerBean homePagerBean = new HomePagerBean();
            homePagerBean.setDate(tempDate);
            homePagerBeanList.add(homePagerBean);
        }
        Message message = new Message();
        message.what = 1;
        message.obj = homePagerBeanList;
        handler.sendMessage(message);
    }
    //查询有数据的日期
    private void dearHasDateList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (null == ssd) {
                    ssd = new SportStepDao(getMyActivity());
                }
                if (null == sdd2) {
                    sdd2 = new SportDataDao(getMyActivity());
                }
                // The map is replaced with an empty one before filling. Readers on other threads
                // may therefore see it partially filled while this loop runs.
                DeviceDataManager.getInstance().homePagerBeans = new HashMap<>();
                for (String key : hasDataList) {
                    HomePagerBean homePagerBean = new HomePagerBean();
                    homePagerBean.setDate(key);
                    long temp = DateUtil.getDate(key);
                    int target = ssd.getTarget(temp);
                    int targetKcal = ssd.getTargetKcal(temp);
                    homePagerBean.setTarget(target);
                    homePagerBean.setTargetKcal(targetKcal);
                    if (key.equals(today)) {
                        int step = -1;
                        // When a live step count for today is known (greater than -1), it is used
                        // instead of the stored count for today.
                        if (todayStep > -1) {
                            step = todayStep;
                            homePagerBean.setStep(step);
                            float calc = ssd.getKcalCount(temp);
                            // A stored calorie value of 0 is treated as missing. The value is then
                            // estimated from the step count with a fixed 170 argument.
                            if (calc == 0.0f) {
                                calc = SportUtil.getKcal0(step, Double.valueOf(170), true);
                            }

                            float sportKcal = sdd2.queryKcalCount2(DateUtil.toDate(temp));
                            Logger.d(getMyActivity(), "HomeFragmentNew", "dearHasDateList1 calc=" + calc + "\tsportKcal=" + sportKcal + "\tstep=" + step);
                            // The page's calorie total is the step calories plus the sport-record
                            // calories, truncated to int. For example, 120.7 + 35.6 gives 156.
                            homePagerBean.setKcal((int) (calc + sportKcal));
                        } else {
                            step = ssd.getStepCount(temp);
                            ssd.getDistanceCount(temp);
                            homePagerBean.setStep(step);
                            float calc = ssd.getKcalCount(temp);
                            if (calc == 0.0f) {
                                calc = SportUtil.getKcal0(step, Double.valueOf(170), true);
                            }

                            if (null == sdd2) {
                                sdd2 = new SportDataDao(getMyActivity());
                            }
                            float sportKcal = sdd2.queryKcalCount2(DateUtil.toDate(temp));
                            Logger.d(getMyActivity(), "HomeFragmentNew", "dearHasDateList2 calc=" + calc + "\tsportKcal=" + sportKcal + "\tstep=" + step);
                            homePagerBean.setKcal((int) (calc + sportKcal));
                        }
                    } else {
                        int step = ssd.getStepCount(temp);
                        homePagerBean.setStep(step);
                        float calc = ssd.getKcalCount(temp);
                        if (calc == 0.0f) {
                            calc = SportUtil.getKcal0(step, Double.valueOf(170), true);
                        }

                        if (null == sdd2) {
                            sdd2 = new SportDataDao(getMyActivity());
                        }
                        float sportKcal = sdd2.queryKcalCount2(DateUtil.toDate(temp));
                        Logger.d(getMyActivity(), "HomeFragmentNew", "dearHasDateList3 calc=" + calc + "\tsportKcal=" + sportKcal + "\tstep=" + step);
                        homePagerBean.setKcal((int) (calc + sportKcal));
                    }
                    DeviceDataManager.getInstance().homePagerBeans.put(key, homePagerBean);
                }
            }
        }).start();
    }
}
