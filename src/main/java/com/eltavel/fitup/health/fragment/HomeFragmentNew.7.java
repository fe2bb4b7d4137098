package com.eltavel.fitup.health.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseFragment;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.BlueToothConnectService;
import com.eltavel.fitup.device.dao.DeviceListDao;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectBackListener;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.DeviceScanListener;
import com.eltavel.fitup.deviceopt.listener.DisconnectListener;
import com.eltavel.fitup.deviceopt.model.BleDevice;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.health.adapter.HomeNotifyAdapter;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.HomePermissionNotify;
import com.eltavel.fitup.health.model.HomeSubUserNotify;
import com.eltavel.fitup.login.dao.SubUserInfoDao;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SpUtil2;
import com.eltavel.fitup.widget.HeartRateView;
import com.eltavel.fitup.widget.HeartRateView3;
import com.eltavel.fitup.widget.MyViewPager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.view.jameson.library.CardScaleHelper;
import com.view.jameson.library.SpeedRecyclerView;
import java.util.ArrayList;
import java.util.List;

public class HomeFragmentNew extends BaseFragment implements View.OnClickListener, IBleWriteResponse {
    private boolean autoFlag;
    private ConnectBackListener connectBackListener;
    private ConnectListener connectListener;
    private SmartRefreshLayout srl_home;
    private TextView tv_connect_states;
    private String currService;
    private String pwd;
    private MyHandler handler;
    private int target;
    private int targetKcal;
    private float targetSleep;
    private int maxRate;
    private List<HomePagerBean> hpbs2;
    private String today;
    private SportStepDao ssd;
    private SubUserInfoDao subDao;
    private UserInfoResultDao uDao;
    private VisitInfoDao dao;
    private SpeedRecyclerView srv_home;
    private HomeNotifyAdapter homeNotifyAdapter;
    private CardScaleHelper mCardScaleHelper;
    private List<HomeSubUserNotify> homeSubUserNotifies;
    private List<HomePermissionNotify> homePermissionNotifies;

    /**
     * Builds the cards shown in the home carousel. A sub-user never gets cards: both lists are
     * emptied and the carousel is hidden at once. Any other user gets the list built off the main
     * thread and delivered through message 38.
     */
    private void queryHomeNotify() {
        UserManager userManager = UserManager.getInstance(getMyActivity());
        if (userManager.isSubUser()) {
            homeSubUserNotifies.clear();
            homePermissionNotifies.clear();
            homeNotifyAdapter.notifyDataSetChanged();
            mCardScaleHelper.setCurrentItemPos(0);
            mCardScaleHelper.initWidth();
            srv_home.setVisibility(View.GONE);
        } else {
            // The database and preference reads run on this worker thread. Results go into a local
            // list so the field list is never changed from here; only the handler's message
            // carries them back.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // When the running package is the one named here, sub-user cards are left out
                    // and only the account-owner or visitor card can appear. A detached fragment
                    // also counts as not matching.
                    boolean fit;
                    if (getMyActivity() != null) {
                        if (TextUtils.equals(getMyActivity().getPackageName(), "com.hl.deepfit")) {
                            fit = true;
                        } else {
                            fit = false;
                        }
                    } else {
                        fit = false;
                    }
                    List<HomeSubUserNotify> homeSubUserNotifies = new ArrayList<>();
                    // The DAOs are created lazily here, on the worker thread, the first time they
                    // are needed.
                    if (subDao == null) {
                        subDao = new SubUserInfoDao(getMyActivity());
                    }
                    if (uDao == null) {
                        uDao = new UserInfoResultDao(getMyActivity());
                    }
                    if (ssd == null) {
                        ssd = new SportStepDao(getMyActivity());
                    }
                    String curUserID = SpUtil.getCurUserID(getMyActivity().getApplicationContext());
                    Logger.i(getMyActivity(), "HomeFragmentNew", "curUserID=" + curUserID);
                    // A stored login result means a registered account. Without one, the cards are
                    // built from the visitor record under the fixed id "visitor".
                    UserInfoResultBean userInfoResultBean = uDao.query();
                    if (userInfoResultBean != null) {
                        UserInfo userInfo = userInfoResultBean.getUserinfo();
                        // The account owner is copied into a SubUserInfo so it can be shown by the
                        // same card type as real sub-users. Both the user id and the sub-user id
                        // are the owner's id.
                        SubUserInfo subUserInfo = new SubUserInfo();
                        subUserInfo.setSessionID(userInfoResultBean.getSessionID());
                        subUserInfo.setUserID(userInfoResultBean.getUserID());
                        subUserInfo.setSubUserID(userInfoResultBean.getUserID());
                        subUserInfo.setName(userInfo.getName());
                        subUserInfo.setGender(userInfo.getGender());
                        subUserInfo.setProfilePhoto(userInfo.getProfilePhoto());
                        subUserInfo.setBirthday(userInfo.getBirthday());
                        subUserInfo.setMaxRate(userInfo.getMaxRate());
                        subUserInfo.setHeight(userInfo.getHeight());
                        subUserInfo.setWeight(userInfo.getWeight());
                        subUserInfo.setTargetWeight(userInfo.getTargetWeight());
                        subUserInfo.setTargetStep(userInfo.getTargetStep());
                        subUserInfo.setTargetSleepPeriod(userInfo.getTargetSleepPeriod());
                        subUserInfo.setTargetKcal(userInfo.getTargetKcal());
                        subUserInfo.setWakeUpHour(userInfo.getWakeUpHour());
                        subUserInfo.setWakeUpMinute(userInfo.getWakeUpMinute());
                        subUserInfo.setSkinColor(userInfo.getSkinColor());
                        // The owner card is added only while another profile is the current one. A
                        // null or empty current id adds no owner card.
                        if (curUserID != null && !curUserID.isEmpty() && !curUserID.equals(userInfoResultBean.getUserID())) {
                            Long date = DateUtil.getDate(today);
                            // Today's step count and goal come from the step table for that user
                            // id.
                            int stepCount2 = ssd.getStepCount2(date, userInfoResultBean.getUserID());
                            int target2 = ssd.getTarget2(date, userInfoResultBean.getUserID());
                            Logger.i(getMyActivity(), "HomeFragmentNew", "step = " + stepCount2 + "target = " + target2);
                            HomeSubUserNotify homeSubUserNotify = new HomeSubUserNotify();
                            homeSubUserNotify.setSubUserInfo(subUserInfo);
                            homeSubUserNotify.setCurStep(stepCount2);
                            homeSubUserNotify.setStepGoal(target2);
                            homeSubUserNotifies.add(homeSubUserNotify);
                        }
                        if (!fit) {
                            List<SubUserInfo> subUserInfos = subDao.query(userInfoResultBean.getUserID());
                            if (subUserInfos != null) {
                                // Every sub-user except the current one gets a card, and only when
                                // its show-on-home setting is 1. With a null or empty current id
                                // no sub-user card is added.
                                for (SubUserInfo subUserInfoB : subUserInfos) {
                                    if (curUserID != null && !curUserID.isEmpty()) {
                                        // SpUtil2's user id is set for each sub-user in turn
                                        // before the skip check, so after the loop it holds the
                                        // last sub-user's id.
                                        SpUtil2.setUserID(subUserInfoB.getSubUserID());
                                        if (subUserInfoB.getSubUserID().equals(curUserID)) {
                                            continue;
                                        }
                                        int is = SpUtil.getHideShowMain(getMyActivity(), subUserInfoB.getSubUserID());
                                        if (is == 1) {
                                            Long date = DateUtil.getDate(today);
                                            int stepCount2 = ssd.getStepCount2(date, subUserInfoB.getSubUserID());
                                            int target2 = ssd.getTarget2(date, subUserInfoB.getSubUserID());
                                            HomeSubUserNotify homeSubUserNotify = new HomeSubUserNotify();
                                            homeSubUserNotify.setSubUserInfo(subUserInfoB);
                                            homeSubUserNotify.setCurStep(stepCount2);
                                            homeSubUserNotify.setStepGoal(target2);
                                            homeSubUserNotifies.add(homeSubUserNotify);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (dao == null) {
                            dao = new VisitInfoDao(getMyActivity());
                        }
                        UserInfo userInfo = dao.query();
                        if (userInfo != null) {
                            SubUserInfo subUserInfo = new SubUserInfo();
                            subUserInfo.setSessionID(null);
                            subUserInfo.setUserID("visitor");
                            subUserInfo.setSubUserID("visitor");
                            subUserInfo.setProfilePhoto(userInfo.getProfilePhoto());
                            subUserInfo.setName(userInfo.getName());
                            subUserInfo.setGender(userInfo.getGender());
                            subUserInfo.setBirthday(userInfo.getBirthday());
                            subUserInfo.setMaxRate(userInfo.getMaxRate());
                            subUserInfo.setHeight(userInfo.getHeight());
                            subUserInfo.setWeight(userInfo.getWeight());
                            subUserInfo.setTargetWeight(userInfo.getTargetWeight());
                            subUserInfo.setTargetStep(userInfo.getTargetStep());
                            subUserInfo.setTargetSleepPeriod(userInfo.getTargetSleepPeriod());
                            subUserInfo.setTargetKcal(userInfo.getTargetKcal());
                            subUserInfo.setWakeUpHour(userInfo.getWakeUpHour());
                            subUserInfo.setWakeUpMinute(userInfo.getWakeUpMinute());
                            subUserInfo.setSkinColor(userInfo.getSkinColor());
                            // Same rule as for the owner: the visitor card appears only while a
                            // different profile is current. It is flagged local.
                            if (curUserID != null && !curUserID.isEmpty() && !curUserID.equals("visitor")) {
                                Long date = DateUtil.getDate(today);
                                int stepCount2 = ssd.getStepCount2(date, "visitor");
                                int target2 = ssd.getTarget2(date, "visitor");
                                subUserInfo.setLocal(true);
                                HomeSubUserNotify homeSubUserNotify = new HomeSubUserNotify();
                                homeSubUserNotify.setSubUserInfo(subUserInfo);
                                homeSubUserNotify.setCurStep(stepCount2);
                                homeSubUserNotify.setStepGoal(target2);
                                homeSubUserNotifies.add(homeSubUserNotify);
                            }
                        }
                        if (!fit) {
                            // Visitor sub-users are looked up under "visitor" and are also flagged
                            // local.
                            List<SubUserInfo> subUserInfos = subDao.query("visitor");
                            if (subUserInfos != null) {
                                for (SubUserInfo subUserInfoB : subUserInfos) {
                                    if (curUserID != null && !curUserID.isEmpty()) {
                                        SpUtil2.setUserID(subUserInfoB.getSubUserID());
                                        if (subUserInfoB.getSubUserID().equals(curUserID)) {
                                            continue;
                                        }
                                        int is = SpUtil.getHideShowMain(getMyActivity(), subUserInfoB.getSubUserID());
                                        if (is == 1) {
                                            Long date = DateUtil.getDate(today);
                                            int stepCount2 = ssd.getStepCount2(date, subUserInfoB.getSubUserID());
                                            int target2 = ssd.getTarget2(date, subUserInfoB.getSubUserID());
                                            HomeSubUserNotify homeSubUserNotify = new HomeSubUserNotify();
                                            subUserInfoB.setLocal(true);
                                            homeSubUserNotify.setSubUserInfo(subUserInfoB);
                                            homeSubUserNotify.setCurStep(stepCount2);
                                            homeSubUserNotify.setStepGoal(target2);
                                            homeSubUserNotifies.add(homeSubUserNotify);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    Message msg = new Message();
                    // Message 38 carries the new list to the handler.
                    msg.what = 38;
                    msg.obj = homeSubUserNotifies;
                    handler.sendMessage(msg);
                }
            }).start();
        }

    }

    /**
     * Replaces the card list with the given one. The scroll position is reset to the first card
     * and the width is measured again after the data change. The carousel is hidden only when
     * there are no sub-user cards and no permission cards.
     */
    private void updateHomeNotify(List<HomeSubUserNotify> homeNotifies) {
        homeSubUserNotifies.clear();
        homeSubUserNotifies.addAll(homeNotifies);
        homeNotifyAdapter.notifyDataSetChanged();
        mCardScaleHelper.setCurrentItemPos(0);
        mCardScaleHelper.initWidth();
        if (homeSubUserNotifies.size() <= 0 && homePermissionNotifies.size() <= 0) {
            srv_home.setVisibility(View.GONE);
        } else {
            srv_home.setVisibility(View.VISIBLE);
        }
    }

    private MyViewPager vp_step_sleep_total;
    /**
     * Reloads glucose for the date of the page currently shown in the step/sleep pager. Nothing
     * happens while there are no pages.
     */
    private void updateGluData() {
        if (hpbs2 != null && hpbs2.size() > 0) {
            int currentItem = vp_step_sleep_total.getCurrentItem();
            HomePagerBean homePagerBean = hpbs2.get(currentItem);
            Long date = DateUtil.getDate(homePagerBean.getDate());
            queryDayGlu(date);
        }
    }
    private HeartRateView hrv_rate;
    private HeartRateView3 hrv_rate2;
    /**
     * A stored rate style of 1 selects HeartRateView3. Any other value selects HeartRateView. The
     * hidden view is INVISIBLE, not GONE, so the layout keeps its space.
     */
    private void updateRateStyle() {
        int rateStyle = SpUtil.getRateStyle(getMyActivity().getApplicationContext());
        if (rateStyle == 1) {
            hrv_rate.setVisibility(View.INVISIBLE);
            hrv_rate2.setVisibility(View.VISIBLE);
        } else {
            hrv_rate.setVisibility(View.VISIBLE);
            hrv_rate2.setVisibility(View.INVISIBLE);
        }
        if (hpbs2 != null && hpbs2.size() > 0) {
            int currentItem = vp_step_sleep_total.getCurrentItem();
            HomePagerBean homePagerBean = hpbs2.get(currentItem);
            Long date = DateUtil.getDate(homePagerBean.getDate());
            queryDayRate(date);
        }
    }
    /**
     * Loads the daily goals from the logged-in user, or from the visitor when there is no login. A
     * goal of 0 leaves the current value in place. The fields are unchanged if the activity is
     * gone or no profile exists.
     */
    private void queryTodayTarget() {
        MainActivityNew mainActivityNew = (MainActivityNew) getMyActivity();
        if (mainActivityNew != null) {
            MyApplication myApplication = (MyApplication) mainActivityNew.getApplication();
            UserInfoResultBean uirb = myApplication.getUirb();
            if (uirb != null) {
                UserInfo userinfo = uirb.getUserinfo();
                if (userinfo != null) {
                    int targetStep = userinfo.getTargetStep();
                    if (targetStep != 0) {
                        target = targetStep;
                    }
                    int targetKcal = userinfo.getTargetKcal();
                    if (targetKcal != 0) {
                        this.targetKcal = targetKcal;
                    }
                    float targetSleepPeriod = userinfo.getTargetSleepPeriod();
                    if (targetSleepPeriod > 0) {
                        // The stored sleep period is scaled by 1.5 here. For example, 8 becomes
                        // 12.
                        targetSleep = targetSleepPeriod * 1.5f;
                    }
                    int rate = userinfo.getMaxRate();
                    if (rate <= 0) {
                        // With no stored maximum rate, it is estimated as 220 minus age. For
                        // example, age 30 gives 190.
                        rate = 220 - DateUtil.getAge(userinfo.getBirthday());
                    }
                    maxRate = rate;
                }
            } else {
                VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
                if (virb != null) {
                    UserInfo userinfo = virb.getVisitInfo();
                    if (userinfo != null) {
                        int targetStep = userinfo.getTargetStep();
                        if (targetStep != 0) {
                            target = targetStep;
                        }
                        int targetKcal = userinfo.getTargetKcal();
                        if (targetKcal != 0) {
                            this.targetKcal = targetKcal;
                        }
                        float targetSleepPeriod = userinfo.getTargetSleepPeriod();
                        if (targetSleepPeriod > 0) {
                            targetSleep = targetSleepPeriod * 1.5f;
                        }
                        int rate = userinfo.getMaxRate();
                        if (rate <= 0) {
                            rate = 220 - DateUtil.getAge(userinfo.getBirthday());
                        }
                        maxRate = rate;
                    }
                }
            }
        }
    }
    /**
     * Connects to the saved device, or shows the offline state if none is saved.
     */
    private void connectDevice() {
        Devices devicesinfo = MyApplication.getInstance().getMyDevices();
        Logger.i(getMyActivity(), "HomeFragmentNew", "devicesinfo=" + devicesinfo.toString() + '\n' + "currService=" + currService);
        // With an empty MAC there is no saved device. The refresh is ended, pending message 55 is
        // removed, the activity is given status -1, and auto-connect is turned off.
        if (devicesinfo.getMac().isEmpty()) {
            tv_connect_states.setText(getMyActivity().getResources().getString(R.string.app_off_line));
            devicesinfo.setConnect(false);
            Logger.d(getMyActivity(), "HomeFragmentNew", "完成刷新 connectDevice");
            srl_home.finishRefresh();
            finishRef();
            if (handler != null) {
                handler.removeMessages(55);
            }
            MainActivityNew mainActivityNew = (MainActivityNew) getMyActivity();
            mainActivityNew.refreshDeviceStatus(-1);
            SpUtil.setAutoConnect(getMyActivity(), false);
        } else {
            String strRssi = devicesinfo.getRssi();
            // An empty RSSI string counts as 0. Any other value is parsed as an integer, so a
            // non-numeric value throws.
            int rssi = 0;
            if (!strRssi.isEmpty()) {
                rssi = Integer.parseInt(strRssi);
            }
            final DeviceInfoBean infoBean = new DeviceInfoBean(devicesinfo.getName(), rssi, devicesinfo.getMac(), devicesinfo.getDevNum());
            if (dld == null) {
                dld = new DeviceListDao(getMyActivity());
            }
            // The entry is deleted before it is inserted, so the device list holds one row per
            // MAC.
            dld.delete(infoBean.getMac());
            dld.insert(infoBean);
            if (!devicesinfo.isConnect()) {
                String name = infoBean.getName();
                if (DeviceDataManager.getInstance().getUkNames().contains(name)) {
                    // For UK-named devices on the UK service, the current link is dropped and the
                    // device is connected directly by MAC, with no scan. All other devices are
                    // scanned for first.
                    if (currService.equals("service is UK")) {
                        boolean openBt = DeviceOptManager.getInstance(getMyActivity()).isOpenBt();
                        if (openBt) {
                            Logger.i(getMyActivity(), "HomeFragmentNew", "connectDevice");
                            handlerStartConnect();
                            autoFlag = false;
                            scanFlag = false;
                            disConnect2();
                            addConnectListener(infoBean);
                            connectDevice(infoBean);
                        } else {
                            Logger.d(getMyActivity(), "HomeFragmentNew", "connectDevice1 handlerDisConnect");
                            // If Bluetooth is off, the disconnected state is shown and the system
                            // is asked to turn Bluetooth on. The listeners are still registered,
                            // and the background service is started with "connect" so it can
                            // connect once Bluetooth is on.
                            handlerDisconnect(1);
                            //调系统打开蓝牙开关
                            Intent it = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(it, 1);
                            addConnectListener(infoBean);
                            autoFlag = true;
                            Intent sit = new Intent(getMyActivity(), BlueToothConnectService.class);
                            sit.putExtra("cmd", "connect");
                            getMyActivity().startService(sit);
                        }
                    } else {
                        boolean openBt = DeviceOptManager.getInstance(getMyActivity()).isOpenBt();
                        if (openBt) {
                            handlerStartConnect();
                            autoFlag = false;
                            addConnectListener(infoBean);
                            scanDevice(infoBean);
                        } else {
                            Logger.d(getMyActivity(), "HomeFragmentNew", "connectDevice2 handlerDisConnect");
                            handlerDisconnect(1);
                            //调系统打开蓝牙开关
                            Intent it = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(it, 1);
                            addConnectListener(infoBean);
                            autoFlag = true;
                            Intent sit = new Intent(getMyActivity(), BlueToothConnectService.class);
                            sit.putExtra("cmd", "connect");
                            getMyActivity().startService(sit);
                        }
                    }
                } else {
                    boolean openBt = DeviceOptManager.getInstance(getMyActivity()).isOpenBt();
                    if (openBt) {
                        handlerStartConnect();
                        autoFlag = false;
                        addConnectListener(infoBean);
                        scanDevice(infoBean);
                    } else {
                        Logger.d(getMyActivity(), "HomeFragmentNew", "connectDevice2 handlerDisConnect");
                        handlerDisconnect(1);
                        //调系统打开蓝牙开关
                        Intent it = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(it, 1);
                        addConnectListener(infoBean);
                        autoFlag = true;
                        Intent sit = new Intent(getMyActivity(), BlueToothConnectService.class);
                        sit.putExtra("cmd", "connect");
                        getMyActivity().startService(sit);
                    }
                }
                Logger.i(getMyActivity(), "HomeFragmentNew", "connectDevice not connect2");
            } else {
                // If the device is already connected, only the listeners are attached and success
                // is reported. No new connection is made.
                autoFlag = true;
                addConnectListener(infoBean);
                handlerConnectSuccess();
                Logger.i(getMyActivity(), "HomeFragmentNew", "has connected2");
            }
        }
    }

    private DeviceListDao dld;

    /**
     * Queues message 34 after 1500 ms, but only when a device is saved and auto-connect is on.
     */
    public void resConnect() {
        if (MyApplication.getInstance().getMyDevices() != null) {
            boolean autoConnect = SpUtil.getAutoConnect(getMyActivity());
            if (autoConnect) {
                handler.sendEmptyMessageDelayed(34, 1500);
            }
        }
    }

    /**
     * Connect and connect-back callbacks are registered with the manager for this device.
     */
    public void addConnectListener(DeviceInfoBean infoBean) {
        Logger.d(getMyActivity(), "HomeFragmentNew", "addConnectListener connectListener");
        DeviceOptManager.getInstance(getMyActivity()).addConnectListener(infoBean, connectListener);
        DeviceOptManager.getInstance(getMyActivity()).addConnectBackListener(infoBean, connectBackListener);
    }

    private void disConnect2() {
        DeviceOptManager.getInstance(getMyActivity()).disconnect(new DisconnectListener() {
            @Override
            public void onDisconnected() {
                Logger.d(getMyActivity(), "UkOptManager", "HomeFrag disConnect2 断开连接调用成功");
            }
        });
    }

    /**
     * Uses the stored device password and the phone's 12/24-hour setting. The manager is marked as
     * connecting after the request is issued.
     */
    private void connectDevice(DeviceInfoBean infoBean) {
        Logger.i(getMyActivity(), "HomeFragmentNew", "connect device connectListener");
        pwd = SpUtil.getDevicePwd(getMyActivity().getApplicationContext());
        DeviceOptManager.getInstance(getMyActivity()).connectDevice(infoBean, pwd, PhoneSystemUtil.is24Hour(getMyActivity().getApplicationContext()), connectListener);
        DeviceDataManager.getInstance().setConnecting(true);
    }

    private boolean scanFlag;
    /**
     * scanFlag records whether the target MAC was seen during this scan. It is cleared at the
     * start so a result from an earlier scan cannot suppress the fallback.
     */
    private void scanDevice(final DeviceInfoBean infoBean) {
        Logger.i(getMyActivity(), "HomeFragmentNew", "scan device");
        scanFlag = false;
        DeviceOptManager.getInstance(getMyActivity()).startScan(true, new DeviceScanListener() {
            @Override
            public void onDeviceFond(BleDevice device) {
                Logger.i(getMyActivity(), "HomeFragmentNew", "scan found");
                // Only the saved MAC counts. The flag is set before stopScan so the stop callback
                // that follows does not start the fallback path.
                if (device != null && device.getMac().equals(infoBean.getMac())) {
                    scanFlag = true;
                    disConnect2();
                    stopScan();
                    connectDevice(infoBean);
                }
            }

            @Override
            public void onScanStart() {

            }

            @Override
            public void onScanCancel() {
                Logger.i(getMyActivity(), "HomeFragmentNew", "scan cancel");
                // A scan that ends without finding the device clears the connecting state, sends
                // message 35, and hands the connection to the background service.
                if (!scanFlag) {
                    DeviceDataManager.getInstance().setConnecting(false);
                    handler.sendEmptyMessage(35);
                    autoFlag = true;
                    serviceConnect();
                }
            }

            @Override
            public void onScanStop() {
                Logger.i(getMyActivity(), "HomeFragmentNew", "scan stop");
                if (!scanFlag) {
                    DeviceDataManager.getInstance().setConnecting(false);
                    handler.sendEmptyMessage(35);
                    autoFlag = true;
                    serviceConnect();
                }
            }

            @Override
            public void onNotBlueToothPer() {
                showReqBlePermissionDialog();
            }
        });
    }

    /**
     * The background service is started only when auto-connect is enabled in preferences.
     */
    private void serviceConnect() {
        boolean auto = SpUtil.getAutoConnect(getMyActivity().getApplicationContext());
        if (auto) {
            Intent sit = new Intent(getMyActivity(), BlueToothConnectService.class);
            sit.putExtra("cmd", "connect");
            getMyActivity().startService(sit);
        }
    }

    private void stopScan() {
        DeviceOptManager.getInstance(getMyActivity()).stopScan();
    }
}
