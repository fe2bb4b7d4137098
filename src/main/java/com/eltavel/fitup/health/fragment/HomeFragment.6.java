package com.eltavel.fitup.health.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.eltavel.fitup.R;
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
import com.eltavel.fitup.health.activity.MainActivity;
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

public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse {

    private VisitInfoDao dao;
    private UserInfoResultDao uDao;
    private SportStepDao ssd;
    private SubUserInfoDao subDao;
    private List<HomePagerBean> hpbs2;
    private List<HomeSubUserNotify> homeSubUserNotifies;
    private List<HomePermissionNotify>homePermissionNotifies;
    private MyHandler handler;
    private HomeNotifyAdapter homeNotifyAdapter;
    private  int target;
    private int maxRate;
    private  int targetKcal;
    private  float targetSleep;
    private HeartRateView hrv_rate;
    private HeartRateView3 hrv_rate2;
    private String today;
    private CardScaleHelper mCardScaleHelper;
    private MyViewPager vp_step_sleep_total;
    private Devices myDevices;
    private String currService;
    private ConnectListener connectListener;
    private boolean autoFlag;
    private String pwd;
    private boolean scanFlag;
    private ConnectBackListener connectBackListener;
    private SmartRefreshLayout srl_home;
    private SpeedRecyclerView srv_home;
    private TextView tv_connect_states;
    private ImageView iv_progress;
    private RelativeLayout rl_update_time;
    private DeviceListDao dld;


    private void queryHomeNotify() {
        if(UserManager.getInstance(getMyActivity()).isSubUser()){
            // Sub-users see no notification cards: both lists are emptied and the carousel is
            // reset and hidden, so nothing stale stays on screen from an earlier profile.
            homeSubUserNotifies.clear();
            homePermissionNotifies.clear();
            homeNotifyAdapter.notifyDataSetChanged();
            mCardScaleHelper.setCurrentItemPos(0);
            mCardScaleHelper.initWidth();
            srv_home.setVisibility(View.GONE);
        }else {
            // Database queries run off the main thread; the finished list is posted to the handler
            // so the adapter and views are touched only on the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<HomeSubUserNotify> l = new ArrayList<>();
                    if (subDao == null) {
                        subDao = new SubUserInfoDao(getMyActivity());
                    }
                    if (uDao == null) {
                        uDao = new UserInfoResultDao(getMyActivity());
                    }
                    if (ssd == null) {
                        ssd = new SportStepDao(getMyActivity());
                    }
                    // A null or empty current user ID makes every branch below skip adding cards,
                    // so the posted list can come out empty and updateHomeNotify then hides the
                    // carousel.
                    String curUserID = SpUtil.getCurUserID(getMyActivity().getApplicationContext());
                    Logger.i(getMyActivity(), "HomeFragment", "curUserID=" + curUserID);
                    // A logged-in account is read first; only when there is none does the visitor
                    // record supply the owner card and the sub-user lookup key.
                    UserInfoResultBean u = uDao.query();
                    if (u != null) {
                        UserInfo userinfo = u.getUserinfo();
                        // The owner's profile is copied into a SubUserInfo so the adapter can
                        // render the owner and the sub-users with one card type.
                        SubUserInfo sub = new SubUserInfo();
                        sub.setSessionID(u.getSessionID());
                        sub.setUserID(u.getUserID());
                        // The sub-user ID is set to the owner's own user ID, so comparing it with
                        // the current user ID tells whether the owner is the active profile.
                        sub.setSubUserID(u.getUserID());
                        sub.setName(userinfo.getName());
                        sub.setGender(userinfo.getGender());
                        sub.setProfilePhoto(userinfo.getProfilePhoto());
                        sub.setBirthday(userinfo.getBirthday());
                        sub.setMaxRate(userinfo.getMaxRate());
                        sub.setHeight(userinfo.getHeight());
                        sub.setWeight(userinfo.getWeight());
                        sub.setTargetWeight(userinfo.getTargetWeight());
                        sub.setTargetStep(userinfo.getTargetStep());
                        sub.setTargetSleepPeriod(userinfo.getTargetSleepPeriod());
                        sub.setTargetKcal(userinfo.getTargetKcal());
                        sub.setWakeUpHour(userinfo.getWakeUpHour());
                        sub.setWakeUpMinute(userinfo.getWakeUpMinute());
                        sub.setSkinColor(userinfo.getSkinColor());
                        if (curUserID != null && !curUserID.isEmpty()) {
                            if (!curUserID.equals(u.getUserID())) {
                                // Only another signed-in profile that is not the current one gets
                                // a card; the account owner's own totals come from the step table
                                // keyed by the owner's user ID for the day in today.
                                Long time = DateUtil.getDate(today);
                                int step = ssd.getStepCount2(time, u.getUserID());
                                int target = ssd.getTarget2(time, u.getUserID());
                                Logger.i(getMyActivity(), "HomeFragment", "step = " + step + "target = " + target);
                                HomeSubUserNotify notify = new HomeSubUserNotify();
                                notify.setSubUserInfo(sub);
                                notify.setCurStep(step);
                                notify.setStepGoal(target);
                                l.add(notify);
                            }
                        }
                        List<SubUserInfo> subUserInfos = subDao.query(u.getUserID());
                        if (subUserInfos != null) {
                            for (SubUserInfo s : subUserInfos) {
                                if (curUserID != null && !curUserID.isEmpty()) {
                                    // SpUtil2's user ID is overwritten for every sub-user in turn,
                                    // so after the loop it holds the last sub-user's ID, not the
                                    // current one.
                                    SpUtil2.setUserID(s.getSubUserID());
                                    String subId = s.getSubUserID();
                                    // The active profile is left out so the carousel only offers
                                    // other profiles; a sub-user with a null ID would throw here.
                                    if (!subId.equals(curUserID)) {
                                        Long time = DateUtil.getDate(today);
                                        int step = ssd.getStepCount2(time, s.getSubUserID());
                                        int target = ssd.getTarget2(time, s.getSubUserID());
                                        HomeSubUserNotify notify = new HomeSubUserNotify();
                                        notify.setSubUserInfo(s);
                                        notify.setCurStep(step);
                                        notify.setStepGoal(target);
                                        l.add(notify);
                                    }
                                }
                            }
                        }
                    } else {
                        if (dao == null) {
                            dao = new VisitInfoDao(getMyActivity());
                        }
                        UserInfo query = dao.query();
                        if (query != null) {
                            SubUserInfo sub = new SubUserInfo();
                            sub.setSessionID(null);
                            // Visitor data is keyed by the fixed ID "visitor" in both the user and
                            // sub-user fields, matching the step-table and sub-user queries below.
                            sub.setUserID("visitor");
                            sub.setSubUserID("visitor");
                            sub.setProfilePhoto(query.getProfilePhoto());
                            sub.setName(query.getName());
                            sub.setGender(query.getGender());
                            sub.setBirthday(query.getBirthday());
                            sub.setMaxRate(query.getMaxRate());
                            sub.setHeight(query.getHeight());
                            sub.setWeight(query.getWeight());
                            sub.setTargetWeight(query.getTargetWeight());
                            sub.setTargetStep(query.getTargetStep());
                            sub.setTargetSleepPeriod(query.getTargetSleepPeriod());
                            sub.setTargetKcal(query.getTargetKcal());
                            sub.setWakeUpHour(query.getWakeUpHour());
                            sub.setWakeUpMinute(query.getWakeUpMinute());
                            sub.setSkinColor(query.getSkinColor());
                            if (curUserID != null && !curUserID.isEmpty()) {
                                if (!curUserID.equals("visitor")) {
                                    Long time = DateUtil.getDate(today);
                                    int step = ssd.getStepCount2(time, "visitor");
                                    int target = ssd.getTarget2(time, "visitor");
                                    // Cards built from visitor data are flagged local, so the
                                    // owner card and every visitor sub-user card carry the flag.
                                    sub.setLocal(true);
                                    HomeSubUserNotify notify = new HomeSubUserNotify();
                                    notify.setSubUserInfo(sub);
                                    notify.setCurStep(step);
                                    notify.setStepGoal(target);
                                    l.add(notify);
                                }
                            }
                        }
                        List<SubUserInfo> subUserInfos = subDao.query("visitor");
                        if (subUserInfos != null) {
                            for (SubUserInfo s : subUserInfos) {
                                if (curUserID != null && !curUserID.isEmpty()) {
                                    SpUtil2.setUserID(s.getSubUserID());
                                    String id = s.getSubUserID();
                                    if (!id.equals(curUserID)) {
                                        Long time = DateUtil.getDate(today);
                                        int step = ssd.getStepCount2(time, s.getSubUserID());
                                        int target = ssd.getTarget2(time, s.getSubUserID());
                                        HomeSubUserNotify notify = new HomeSubUserNotify();
                                        s.setLocal(true);
                                        notify.setSubUserInfo(s);
                                        notify.setCurStep(step);
                                        notify.setStepGoal(target);
                                        l.add(notify);
                                    }
                                }
                            }
                        }
                    }
                    // hand the collected notifications to the UI thread
                    Message m = new Message();
                    // What 38 is the code the handler uses to route this list into the UI update;
                    // changing it here requires the same change in the handler.
                    m.what = 38;
                    m.obj = l;
                    handler.sendMessage(m);
                }
            }).start();
        }
    }

    /**
     * Runs on the UI thread with the list from queryHomeNotify; the carousel stays visible while
     * either subscriber or permission cards exist.
     */
    private void updateHomeNotify(List<HomeSubUserNotify>homeSubUserNotifies2) {
        homeSubUserNotifies.clear();
        homeSubUserNotifies.addAll(homeSubUserNotifies2);
        homeNotifyAdapter.notifyDataSetChanged();
        // Resetting the helper to position 0 and recomputing widths keeps the card scaling
        // consistent after the list size changes.
        mCardScaleHelper.setCurrentItemPos(0);
        mCardScaleHelper.initWidth();
        if(homeSubUserNotifies.size()>0 || homePermissionNotifies.size()>0){
            srv_home.setVisibility(View.VISIBLE);
        }else {
            srv_home.setVisibility(View.GONE);
        }
    }


    private void updateRateStyle() {
        // Rate style 1 selects the second heart-rate view; any other stored value falls back to
        // the first. INVISIBLE keeps both views' layout space reserved.
        if (SpUtil.getRateStyle(getMyActivity().getApplicationContext()) == 1) {
            hrv_rate.setVisibility(View.INVISIBLE);
            hrv_rate2.setVisibility(View.VISIBLE);
        } else {
            hrv_rate.setVisibility(View.VISIBLE);
            hrv_rate2.setVisibility(View.INVISIBLE);
        }

        // The day rate is reloaded for the pager page on screen, so a switch of style redraws the
        // date the user is viewing rather than today.
        if(hpbs2!=null && hpbs2.size()>0){
            queryDayRate(DateUtil.getDate(hpbs2.get(vp_step_sleep_total.getCurrentItem()).getDate()));
        }

    }

    /**
     * Stored goals override the defaults only when set: a zero step or calorie goal, or a
     * non-positive sleep goal, leaves the previous field value in place.
     */
    private void queryTodayTarget(){
        MainActivity activity = (MainActivity) getMyActivity();
        if(activity!=null){
            UserInfoResultBean uirb = ((MyApplication) activity.getApplication()).getUirb();
            if(uirb!=null){
                UserInfo userinfo = uirb.getUserinfo();
                if(userinfo!=null){
                    int targetStep = userinfo.getTargetStep();
                    if(targetStep != 0){
                            target=targetStep;
                    }
                    int tKcal = userinfo.getTargetKcal();
                    if(tKcal != 0){
                        targetKcal = tKcal;
                    }
                    float tSleep = userinfo.getTargetSleepPeriod();
                    if (tSleep > 0) {
                        // The sleep target is scaled by 1.5, e.g. a stored 8 becomes 12.
                        targetSleep=tSleep*1.5f;
                    }
                    int mr = userinfo.getMaxRate();
                    // With no stored maximum, the rate falls back to 220 minus age, e.g. age 30
                    // gives 190.
                    maxRate = mr>0?mr:220-DateUtil.getAge(userinfo.getBirthday());

                }
            }else{
                // With no logged-in account, goals come from the visitor record, with the same
                // rules as above.
                UserManager m = UserManager.getInstance(getMyActivity());
                VisitInfoResultBean virb = m.getVirb();
                if(virb!=null){
                    UserInfo u = virb.getVisitInfo();
                    if(u!=null){
                        int targetStep = u.getTargetStep();
                        if(targetStep != 0){
                            target=targetStep;
                        }
                        int tKcal = u.getTargetKcal();
                        if(tKcal != 0){
                            targetKcal=tKcal;
                        }
                        float tSleep = u.getTargetSleepPeriod();
                        if (tSleep > 0) {
                            targetSleep=tSleep*1.5f;
                        }
                        int mr = u.getMaxRate();
                        maxRate = mr >0 ?mr:220-DateUtil.getAge(u.getBirthday());
                    }
                }
            }
        }
    }

    private void connectDevice() {
        Logger.i(getMyActivity(), "HomeFragment", "devicesinfo=" + myDevices.toString() + "\ncurrService=" + currService);
        // An empty MAC means no bound device: the page shows offline, stops the spinner, ends the
        // refresh and turns pull-to-refresh off.
        if (myDevices.getMac().isEmpty()) {

            tv_connect_states.setText(getMyActivity().getString(R.string.app_off_line));
            rl_update_time.setVisibility(View.VISIBLE);
            myDevices.setConnect(false);
            AnimationDrawable ani = (AnimationDrawable) iv_progress.getDrawable();
            ani.stop();
            Logger.d(getMyActivity(), "HomeFragment", "完成刷新 connectDevice");
            srl_home.finishRefresh();
            srl_home.setEnableRefresh(false);

        } else {
            String rssi = myDevices.getRssi();
            // An empty RSSI string is stored as 0; any other value must parse as an integer or
            // this throws.
            DeviceInfoBean infoBean = new DeviceInfoBean(myDevices.getName(),
                    rssi.isEmpty() ? 0 : Integer.parseInt(rssi),
                    myDevices.getMac(),
                    myDevices.getDevNum());
            if (dld == null) {
                dld = new DeviceListDao(getMyActivity());
            }
            // Delete then insert keeps one row per MAC, with this device's latest details.
            dld.delete(infoBean.getMac());
            dld.insert(infoBean);
            if (!myDevices.isConnect()) {
                String name = infoBean.getName();
                List<String> ukNames = DeviceDataManager.getInstance().getUkNames();
                // Listed device names under the UK service connect directly by MAC; every other
                // case scans first and connects only once the device is seen.
                if (ukNames.contains(name)) {
                    if (currService.equals("service is UK")) {
                        if (DeviceOptManager.getInstance(getMyActivity()).isOpenBt()) {
                            Logger.i(getMyActivity(), "HomeFragment", "connectDevice");
                            handlerStartConnect();
                            // autoFlag false marks a connect started from this page; it is set
                            // true whenever the connection is handed to the background service.
                            autoFlag = false;
                            scanFlag = false;
                            addConnectListener(infoBean);
                            connectDevice(infoBean);
                        } else {
                            Logger.d(getMyActivity(), "HomeFragment", "connectDevice1 handlerDisConnect");
                            handlerDisconnect();
                            // With Bluetooth off, the enable prompt is shown and the service is
                            // told to connect, so the link can be made once the radio is turned
                            // on.
                            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(enableBtIntent, 1);
                            addConnectListener(infoBean);
                            autoFlag = true;
                            Intent intent = new Intent(getMyActivity(), BlueToothConnectService.class);
                            intent.putExtra("cmd", "connect");
                            getMyActivity().startService(intent);
                        }
                    } else {
                        if (DeviceOptManager.getInstance(getMyActivity()).isOpenBt()) {

                            handlerStartConnect();
                            autoFlag = false;
                            addConnectListener(infoBean);
                            scanDevice(infoBean);
                        } else {
                            Logger.d(getMyActivity(), "HomeFragment", "connectDevice2 handlerDisConnect");
                            handlerDisconnect();
                            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(enableBtIntent, 1);

                            addConnectListener(infoBean);
                            autoFlag = true;
                            Intent intent = new Intent(getMyActivity(), BlueToothConnectService.class);
                            intent.putExtra("cmd", "connect");
                            getMyActivity().startService(intent);
                        }

                    }
                } else {
                    if (DeviceOptManager.getInstance(getMyActivity()).isOpenBt()) {

                        handlerStartConnect();
                        autoFlag = false;
                        addConnectListener(infoBean);
                        scanDevice(infoBean);
                    } else {
                        Logger.d(getMyActivity(), "HomeFragment", "connectDevice2 handlerDisConnect");
                        handlerDisconnect();
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, 1);

                        addConnectListener(infoBean);
                        autoFlag = true;
                        Intent intent = new Intent(getMyActivity(), BlueToothConnectService.class);
                        intent.putExtra("cmd", "connect");
                        getMyActivity().startService(intent);
                    }

                }
                Logger.i(getMyActivity(), "HomeFragment", "connectDevice not connect2");
            } else {
                // Already connected: listeners are still registered so later connect and
                // disconnect events reach this fragment.
                autoFlag = true;
                addConnectListener(infoBean);
                handlerConnectSuccess();
                Logger.i(getMyActivity(), "HomeFragment", "has connected2");
            }


        }

    }

    public void resConnect() {
        myDevices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if (myDevices != null) {
            connectDevice();
        }
    }

    /**
     * The same connect and back listeners are registered under the given device every time a
     * connect path is taken.
     */
    private void addConnectListener(DeviceInfoBean infoBean) {
        Logger.d(getMyActivity(), "HomeFragment", "addConnectListener connectListener");
        DeviceOptManager.getInstance(getMyActivity()).addConnectListener(infoBean, connectListener);
        DeviceOptManager.getInstance(getMyActivity()).addConnectBackListener(infoBean, connectBackListener);
    }

    private void disConnect2() {
        DeviceOptManager.getInstance(getMyActivity()).disconnect(new DisconnectListener() {
            @Override
            public void onDisconnected() {
                Logger.d(getMyActivity(), "HomeFragment", "disConnect2 断开连接调用成功");
            }
        });
    }

    private void connectDevice(DeviceInfoBean infoBean) {
        Logger.i(getMyActivity(), "HomeFragment", "connect device connectListener");
        pwd = SpUtil.getDevicePwd(getMyActivity().getApplicationContext());
        DeviceOptManager.getInstance(getMyActivity()).connectDevice(infoBean,
                pwd,
                PhoneSystemUtil.is24Hour(getMyActivity().getApplicationContext()),
                connectListener);
        // The connecting flag is raised after the request is issued; scan cancel or stop clears it
        // when the device was never found.
        DeviceDataManager.getInstance().setConnecting(true);
    }

    private void scanDevice(final DeviceInfoBean infoBean) {
        Logger.i(getMyActivity(), "HomeFragment", "scan device");
        // Cleared before each scan so a hit from an earlier scan cannot stop the fallback below
        // from running.
        scanFlag = false;
        DeviceOptManager.getInstance(getMyActivity()).startScan(true, new DeviceScanListener() {
            @Override
            public void onScanStart() {

            }

            @Override
            public void onDeviceFond(BleDevice device) {

                if (device != null) {

                    if (device.getMac().equals(infoBean.getMac())) {

                        Logger.i(getMyActivity(), "HomeFragment", "scan found");
                        // Set before stopScan, because stopping the scan fires onScanStop, which
                        // must not then start the service fallback.
                        scanFlag = true;
                        // Any existing link is dropped before the direct connect to the matching
                        // MAC.
                        disConnect2();
                        stopScan();
                        connectDevice(infoBean);
                    }
                }
            }

            @Override
            public void onScanCancel() {
                Logger.i(getMyActivity(), "HomeFragment", "scan cancel");
                // The scan ended without a match, so the spinner is stopped through message 35
                // and, if auto-connect is on, the background service takes over.
                if (!scanFlag) {
                    DeviceDataManager.getInstance().setConnecting(false);
                    handler.sendEmptyMessage(35);
                    autoFlag = true;
                    serviceConnect();
                }
            }

            @Override
            public void onScanStop() {
                Logger.i(getMyActivity(), "HomeFragment", "scan stop");
                if (!scanFlag) {
                    DeviceDataManager.getInstance().setConnecting(false);
                    handler.sendEmptyMessage(35);
                    autoFlag = true;
                    serviceConnect();
                }
            }
        });

    }

    private void serviceConnect() {
        // The service is started only when the user has auto-connect enabled; otherwise the device
        // stays unconnected.
        if(SpUtil.getAutoConnect(getMyActivity().getApplicationContext())){
            Intent intent = new Intent(getMyActivity(), BlueToothConnectService.class);
            intent.putExtra("cmd", "connect");
            getMyActivity().startService(intent);
        }

    }

    private void stopScan(){
        DeviceOptManager.getInstance(getMyActivity()).stopScan();
    }

}
