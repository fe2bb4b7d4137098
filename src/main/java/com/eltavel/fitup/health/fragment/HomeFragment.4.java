package com.eltavel.fitup.health.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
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
import com.eltavel.fitup.deviceopt.listener.HrDetectListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.HrDetect;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.adapter.HomeBadgeAdapter;
import com.eltavel.fitup.health.adapter.HomePagerAdapter;
import com.eltavel.fitup.health.adapter.HomeSportAdapter;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.util.DataUtils;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.DeviceInformation;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ServiceUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.HomePagerIndicator2;
import com.eltavel.fitup.widget.HorizontalListView2;
import com.eltavel.fitup.widget.MyViewPager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.enums.EPwdStatus;
import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: wires up the device connection callbacks, builds the adapters
 * and views, and handles the password check after connecting.
 */
public class HomeFragment extends Fragment implements View.OnClickListener
        , IBleWriteResponse {

    private String today ;

    // 同步完成时间
    private TextView tv_update_date;
    private RelativeLayout rl_update_time;

    // 当前日期
    private RadioButton rb_date;

    private SmartRefreshLayout srl_home;
    private ImageView iv_progress;

    private MyViewPager vp_step_sleep_total;
    private HomePagerAdapter adapter;
    private HomePagerIndicator2 hpi_home;
    private List<HomePagerBean> hpbs2;

    // 挑战成就，运动类型
    private RelativeLayout rl_badge, rl_sport;
    private HorizontalListView2 hsv_badge;
    private HomeBadgeAdapter badgeAdapter;
    private List<Badge> badges;

    private RecyclerView rcy_sport;
    private HomeSportAdapter sportAdapter;
    private List<SportInfoBean> sports;

    // 分享我的今天
    private TextView btn_share_health;

    private MyHandler handler;



    /*
     *初始化布局
     */
    private void initData() {
        // 设置字体类型
        setFont();

        // The service-running check only logs; the service is started below either way.
        boolean state = ServiceUtil.isServiceWorked(getMyActivity());
        if (state) {
            Logger.d(getMyActivity(), "onResume", "HomeFragment 蓝牙服务正在运行");
        }
        else {
            Logger.d(getMyActivity(), "onResume", "HomeFragment 蓝牙服务未运行");
        }

        //开启蓝牙服务
        Intent intent = new Intent(getMyActivity(), BlueToothConnectService.class);
        // startService is called on every initData run; starting a service that is already running
        // delivers a new start command and does not create a second instance.
        getMyActivity().startService(intent);

        // 设置带下划线的文字
        String text = getString(R.string.app_share_my_today);
        SpannableString ss = new SpannableString(text);
        // The underline covers the whole text, from index 0 to its length.
        ss.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        btn_share_health.setText(ss);

        // 初始化 Handler
        handler = new MyHandler(this);

        updateRateStyle();

        updateStyle();

        // 查询今日目标
        queryTodayTarget();

        // 连接设备回调监听
        connectListener = new ConnectListener() {
            @Override
            public void onConnectFail() {
                Logger.i(getMyActivity(), "HomeFragment", "onConnectFail");
                DeviceDataManager.getInstance().setConnecting(false);
                // On a failed connection, message 35 is posted and autoFlag is set so the
                // auto-connect step runs again, then the service state is read again.
                handler.sendEmptyMessage(35);
                autoFlag = true;
                serviceConnect();
            }
            //绑定失败时回调
            @Override
            public void onBindError() {
                Logger.i(getMyActivity(), "HomeFragment", "onBindError");
                DeviceDataManager.getInstance().setConnecting(false);
                // While paused, a bind error still clears the connecting flag and sets autoFlag,
                // but the message, the pairing reset and the bind dialog are skipped.
                if (!paused) {
                    handler.sendEmptyMessage(35);
                    UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication())//用户信息
                            .getUirb();
                    // A non-null user bean means a signed-in user; otherwise the visitor record
                    // gets the pairing flag reset instead.
                    if (uirb != null) {//没有退出登录
                        UserInfo userinfo = uirb.getUserinfo();
                        if (userinfo != null){
                            userinfo.setDeviceIsPair(0);
                            ((MyApplication) getMyActivity().getApplication()).setUirb(uirb);
                        }
                    }
                    else {//退出登录
                        VisitInfoResultBean virb = UserManager.getInstance(getMyActivity())//访客信息
                                .getVirb();
                        if (virb != null) {
                            UserInfo userinfo = virb.getVisitInfo();
                            if (userinfo != null) {
                                userinfo.setDeviceIsPair(0);
                                UserManager.getInstance(getMyActivity()).setVirb(virb);
                            }
                        }
                    }

                    //弹出绑定对话框
                    showBindDialog();
                }

                autoFlag = true;
            }

            @Override
            public void onConnectSuccess() {
                Logger.i(getMyActivity(), "HomeFragment", "onConnectSuccess");
                handler.sendEmptyMessage(36);
                autoFlag = true;
            }

            @Override
            public void onDisconnect() {
                Logger.i(getMyActivity(), "HomeFragment", "onDisconnect");
                // Disconnect clears both the connecting state and all cached device data before
                // the device is marked disconnected.
                DeviceDataManager.getInstance().setConnecting(false);//断连后，将连接状态重置为未连接
                DeviceDataManager.getInstance().clearDeviceData();//断连后，对所有设备数据进行清空
                myDevices.setConnect(false);
                disConnect2();
                if (!paused) {
                    handler.sendEmptyMessage(35);
                }
                autoFlag = true;
                // dataLost is reset on every disconnect so that the next connection starts without
                // the flag.
                dataLost = false;
                // 重新获取服务连接状态
                serviceConnect();
            }

            @Override
            public void onPwd(PwdInfo pwdData) {
                Logger.d(getMyActivity(), "HomeFragment", "onPwd===================" + "backConnect" + "=" + backConnect + "\tcurrService=" + currService);
                // Password results are acted on only while the current service string is exactly
                // "service is VEP"; for any other value the callback does nothing.
                if (currService.equals("service is VEP")) {
                    handler.sendEmptyMessage(36);
                    autoFlag = true;
                    if (pwdData != null) {
                        Logger.i(getMyActivity(), "HomeFragment", "pwdData=" + pwdData.toString());
                        if (pwdData.getmStatus() == EPwdStatus.CHECK_SUCCESS
                                || pwdData.getmStatus() == EPwdStatus.CHECK_AND_TIME_SUCCESS) {
                            Logger.d(getMyActivity(), "HomeFragment", "密码检验成功1");
                            int num = pwdData.getDeviceNumber();
                            // A device that passes the password check but whose number is not in
                            // the known list is rejected: a connect-fail toast is shown and the
                            // link is dropped.
                            if (DeviceDataManager.getInstance().getDeviceNums().contains(num)) {//设备号在已知列表中
                                DeviceDataManager.getInstance().setConfirmed(true);
                                DeviceDataManager.getInstance().setPwdData(pwdData);
                                myDevices.setDevNum(num);
                                myDevices.setDevFm(pwdData.getDeviceVersion());
                                ((MyApplication) getMyActivity().getApplication()).setMyDevices(myDevices);
                                DeviceDataManager.getInstance().setConnecting(false);
                                myDevices.setConnect(true);
                                handler.sendEmptyMessage(37);
                                // 连接成功后设置 service 状态
                                serviceConnect();
                                // 更新设备信息
                                DeviceInformation di = new DeviceInformation();
                                di.setDevMac(myDevices.getMac());//设备的mac地址
                                di.setDevNum(num);//设备序列号
                                di.setDevVer(pwdData.getDeviceVersionNumber());//设备版本号
                                di.setDevVerStr(pwdData.getDeviceVersion());//设备FM版本号
                                if (uDao == null) {
                                    uDao = new UserInfoResultDao(getMyActivity());
                                }
                                UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();//从application中获取
                                if (uirb != null) {
                                    UserInfo ui = uirb.getUserinfo();
                                    // A user bean without user info still gets an update, sent
                                    // with a fresh UserInfo that holds only the device number.
                                    if (ui == null) {
                                        ui = new UserInfo();//用户信息
                                    }
                                    // The user info is cloned before editing, so clearing the name
                                    // and setting the device number change only the update
                                    // request, not the cached bean.
                                    ui = (UserInfo) ui.clone();
                                    // The name is cleared so this update request carries the
                                    // device number without resending the user's name.
                                    ui.setName(null);
                                    ui.setDeviceNumber(num);//导入设备序列号
                                    UpdateUserInfoBean uui = new UpdateUserInfoBean();
                                    uui.setSessionID(uirb.getSessionID());
                                    uui.setUserID(uirb.getUserID());
                                    uui.setUserinfo(ui);
                                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication())
                                            .updateUserInfo(uui);

                                    di.setUserID(uirb.getUserID());
                                }
                                DataUtils.getInstance((MyApplication) getMyActivity().getApplication())
                                        .updateDeviceInfo(di);

                                Logger.d(getMyActivity(), "HomeFragment", "密码检验成功2");
                            } else {
                                Logger.i(getMyActivity(), "HomeFragment", "not contains ");
                                ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_connect_fail));
                                disConnect();
                            }
                        } else {
                            // Any status other than the two success values ends the refresh, shows
                            // the update time, stops the progress animation and, if not paused,
                            // asks for the device password.
                            Logger.d(getMyActivity(), "HomeFragment", "完成刷新 onPwd");
                            srl_home.finishRefresh();   // 刷新结束
                            rl_update_time.setVisibility(View.VISIBLE);
                            // 停止进度图标动画
                            AnimationDrawable animationDrawable = (AnimationDrawable) iv_progress.getDrawable();
                            animationDrawable.stop();
                            if (!paused) {
                                showDevicePwdDialog();//显示设备登录密码
                            }
                        }
                    }
                }
            }

            @Override
            public void onDeviceFunction(DeviceFunction functionDeviceSupportData) {
                if (functionDeviceSupportData != null) {
                    Logger.i(getMyActivity(), "HomeFragment", "functionDeviceSupportData=" + functionDeviceSupportData.toString());
                    DeviceDataManager.getInstance().setFunctionDeviceSupportData(functionDeviceSupportData);
                }
            }

            @Override
            public void onSocial(SocialMsg functionSocailMsgData) {
                if (functionSocailMsgData != null) {
                    Logger.i(getMyActivity(), "HomeFragment", "functionSocailMsgData=" + functionSocailMsgData.toString());
                    DeviceDataManager.getInstance().setFunctionSocailMsgData(functionSocailMsgData);
                }
            }

            @Override
            public void onSwitchSetting(SwitchSetting customSettingData) {
                if (customSettingData != null) {
                    Logger.i(getMyActivity(), "HomeFragment", "customSettingData" + customSettingData.toString());
                    DeviceDataManager.getInstance().setCustomSettingData(customSettingData);

                    // 注册查找手机监听
                    ((MyApplication) getMyActivity().getApplication()).registerFindPhoneListener();
                }
            }

            @Override
            public void onChipType(int chipType) {
                Logger.d(getMyActivity(), "HomeFragment", "onChipType = " + chipType);
                // The chip type is written to a static shared field, so the last connection to
                // report it overrides any earlier value.
                AppConstants.deviceChipType = chipType;
            }
        };

        if(connectBackListener == null) {
            // Created only when still null, so re-running initData keeps the first reconnect
            // listener, while connectListener above is replaced on every call.
            connectBackListener = new ConnectBackListener() {

                @Override
                public void onPwd(PwdInfo pwdInfo) {
                    Logger.d(getMyActivity(), "HomeFragment", "connectBackListener onPwd===================");
                    // Reconnect password results are handled only while the current service string
                    // is exactly "service is UK"; other services ignore them here.
                    if(currService.equals("service is UK")){
                        backConnect = 1;
                        handler.sendEmptyMessage(36);
                        autoFlag = true;
                        if (pwdInfo != null) {
                            Logger.i(getMyActivity(), "HomeFragment", "pwdData=" + pwdInfo.toString());
                            if (pwdInfo.getmStatus() == EPwdStatus.CHECK_SUCCESS
                                    || pwdInfo.getmStatus() == EPwdStatus.CHECK_AND_TIME_SUCCESS) {
                                Logger.d(getMyActivity(), "HomeFragment", "密码检验成功1");
                                int num = pwdInfo.getDeviceNumber();
                                if (DeviceDataManager.getInstance().getDeviceNums().contains(num)) {//设备号在已知列表中
                                    DeviceDataManager.getInstance().setConfirmed(true);
                                    DeviceDataManager.getInstance().setPwdData(pwdInfo);
                                    Devices mDevices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();//从application中获取设备
                                    // Compares the fragment's device with the one held by the
                                    // application; a different MAC counts as a new device, so the
                                    // bind date is reset and heart-rate monitoring is set up from
                                    // scratch.
                                    if (!myDevices.getMac().equals(mDevices.getMac())) {
                                        Logger.i(getMyActivity(), "HomeFragment", "mac1 = "+myDevices.getMac() +  "mac2 = " + mDevices.getMac());
                                        SpUtil.setBindDate(getMyActivity(), DateUtil.getTodayDate());//更新绑定时间
                                        // 新设备：初始化心率监测
                                        DeviceOptManager.getInstance(getMyActivity()).initHrControl(mDevices.getName(), new HrDetectListener() {
                                            @Override
                                            public void onFail() {
                                                Logger.i(getMyActivity(), "HomeFragment", "fail");
                                            }

                                            @Override
                                            public void onSuccess(HrDetect hrDetect) {
                                                Logger.i(getMyActivity(), "HomeFragment", "success");
                                            }
                                        });
                                    } else {
                                        Logger.d(getMyActivity(), "HomeFragment", "mac地址相同");
                                        DeviceOptManager.getInstance(getMyActivity()).setHrControl(new HrDetectListener() {
                                            @Override
                                            public void onFail() {
                                                Logger.i(getMyActivity(), "HomeFragment", "fail2");
                                            }

                                            @Override
                                            public void onSuccess(HrDetect hrDetect) {
                                                Logger.i(getMyActivity(), "HomeFragment", "success2");
                                            }
                                        }); //监听心率设置状态
                                        Logger.d(getMyActivity(), "HomeFragment", "设置心率监测");
                                    }

                                    // 保存上次连接的设备
                                    SpUtil.saveDevice(getMyActivity(), mDevices.getName(),
                                            mDevices.getMac(), mDevices.getRssi()+"", mDevices.getDevNum());
                                    SpUtil.setAutoConnect(getMyActivity(), true);// 自动连接

                                    UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication())//用户信息
                                            .getUirb();
                                    if (uirb != null) {
                                        UserInfo userinfo = uirb.getUserinfo();
                                        if (userinfo != null) {
                                            userinfo.setDeviceName(mDevices.getName());
                                            userinfo.setDeviceMac(mDevices.getMac());
                                            userinfo.setDeviceIsPair(1);
                                            ((MyApplication) getMyActivity().getApplication()).setUirb(uirb);
                                        }
                                    } else {
                                        VisitInfoResultBean virb = UserManager.getInstance(getMyActivity())//访客信息
                                                .getVirb();
                                        if (virb != null) {
                                            UserInfo userinfo = virb.getVisitInfo();
                                            if (userinfo != null) {
                                                userinfo.setDeviceName(mDevices.getName());
                                                userinfo.setDeviceMac(mDevices.getMac());
                                                userinfo.setDeviceIsPair(1);
                                                UserManager.getInstance(getMyActivity()).setVirb(virb);
                                            }
                                        }
                                    }

                                    // 更新设备信息
                                    DeviceInformation di = new DeviceInformation();
                                    di.setDevMac(mDevices.getMac());//设备的mac地址
                                    di.setDevNum(mDevices.getDevNum());//设备序列号
                                    di.setDevVer(pwdInfo.getDeviceVersionNumber());//设备版本号
                                    di.setDevVerStr(pwdInfo.getDeviceVersion());//设备FM版本号
                                    UserInfoResultBean uirb2 = ((MyApplication) getMyActivity().getApplication()).getUirb();//从application中获取
                                    if (uirb2 != null) {
                                        UserInfo ui = uirb2.getUserinfo();
                                        if (ui == null) {
                                            ui = new UserInfo();//用户信息
                                        }
                                        ui = (UserInfo) ui.clone();
                                        ui.setName(null);
                                        ui.setDeviceNumber(num);//导入设备序列号
                                        UpdateUserInfoBean uui = new UpdateUserInfoBean();
                                        uui.setSessionID(uirb2.getSessionID());
                                        uui.setUserID(uirb2.getUserID());
                                        uui.setUserinfo(ui);
                                        DataUtils.getInstance((MyApplication) getMyActivity().getApplication())
                                                .updateUserInfo(uui);
                                        di.setUserID(uirb2.getUserID());
                                    }
                                    // 更新到内存
                                    myDevices.setMac(mDevices.getMac());
                                    myDevices.setName(mDevices.getName());
                                    myDevices.setRssi(mDevices.getRssi()+"");
                                    myDevices.setDevNum(num);
                                    myDevices.setDevFm(pwdInfo.getDeviceVersion());
                                    myDevices.setConnect(true);

                                    ((MyApplication) getMyActivity().getApplication()).setMyDevices(myDevices);
                                    // The connecting flag is cleared before message 37 is posted
                                    // and the service state refreshed, so the handler sees a
                                    // finished connection.
                                    DeviceDataManager.getInstance().setConnecting(false);
                                    handler.sendEmptyMessage(37);
                                    // 连接成功后设置 service 状态
                                    serviceConnect();

                                    // 更新数据库
                                    DeviceInfoBean db = new DeviceInfoBean(myDevices.getName(), myDevices.getRssi()
                                            .isEmpty() ? 0 : Integer.parseInt(myDevices.getRssi()), myDevices.getMac(), myDevices.getDevNum());
                                    if (dld == null) {
                                        dld = new DeviceListDao(getMyActivity());
                                    }
                                    // The old row for this MAC is deleted before inserting, so
                                    // each MAC appears at most once in the device table.
                                    dld.delete(db.getMac());
                                    dld.insert(db);

                                    if (uDao == null) {
                                        uDao = new UserInfoResultDao(getMyActivity());
                                    }
                                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication())
                                            .updateDeviceInfo(di);

                                    Logger.d(getMyActivity(), "HomeFragment", "密码检验成功2");
                                } else {
                                    Logger.i(getMyActivity(), "HomeFragment", "not contains ");
                                    ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_connect_fail));
                                    disConnect();
                                }
                            } else {
                                Logger.d(getMyActivity(), "HomeFragment", "完成刷新 onPwd");
                                srl_home.finishRefresh();   // 刷新结束
                                rl_update_time.setVisibility(View.VISIBLE);
                                // 停止进度图标动画
                                AnimationDrawable animationDrawable = (AnimationDrawable) iv_progress.getDrawable();
                                animationDrawable.stop();
                                if (!paused) {
                                    showDevicePwdDialog();//显示设备登录密码
                                }
                            }
                        }
                    }
                }

                @Override
                public void onDeviceFunction(DeviceFunction functionDeviceSupportData) {
                    if (functionDeviceSupportData != null) {
                        Logger.i(getMyActivity(), "HomeFragment", "connectBackListener functionDeviceSupportData=" + functionDeviceSupportData.toString());
                        DeviceDataManager.getInstance().setFunctionDeviceSupportData(functionDeviceSupportData);
                    }
                }

                @Override
                public void onSocial(SocialMsg functionSocailMsgData) {
                    if (functionSocailMsgData != null) {
                        Logger.i(getMyActivity(), "HomeFragment", "connectBackListener functionSocailMsgData=" + functionSocailMsgData.toString());
                        DeviceDataManager.getInstance().setFunctionSocailMsgData(functionSocailMsgData);
                    }
                }

                @Override
                public void onSwitchSetting(SwitchSetting customSettingData) {
                    if (customSettingData != null) {
                        Logger.i(getMyActivity(), "HomeFragment", "connectBackListener customSettingData" + customSettingData.toString());
                        DeviceDataManager.getInstance().setCustomSettingData(customSettingData);

                        // 注册查找手机监听
                        ((MyApplication) getMyActivity().getApplication()).registerFindPhoneListener();
                    }
                }

                @Override
                public void onChipType(int chipType) {
                    Logger.d(getMyActivity(), "HomeFragment", "connectBackListener onChipType = " + chipType);
                    AppConstants.deviceChipType = chipType;
                }

            };
        }


        // 获取设备信息
        getDevice();

        //隐藏刷新模块
        srl_home.setEnableRefresh(false);
        // HomePagerAdapter
        hpbs2 = new ArrayList<>();
        adapter = new HomePagerAdapter(getMyActivity(), hpbs2);
        vp_step_sleep_total.setAdapter(adapter);
        // The indicator is bound after the adapter is set so it can read the page count.
        hpi_home.setViewPager(vp_step_sleep_total);

        today = DateUtil.getTodayDate(); // 获取今天的日期
        rb_date.setText(getMyActivity().getString(R.string.app_day_0));
        ((MainFragment) getParentFragment()).setHomeTitle(getMyActivity().getString(R.string.app_day_0));

        // 显示上次同步时间
        tv_update_date.setText(DateUtil.formatLastUpdateTime(SpUtil.getLastSync(getMyActivity()
                .getApplicationContext())));

        // HomeBadgeAdapter
        badges = new ArrayList<>();
        badgeAdapter = new HomeBadgeAdapter(getMyActivity(), badges);
        hsv_badge.setAdapter(badgeAdapter);
        // The badge and sport sections start hidden with empty lists and are shown only once data
        // arrives.
        rl_badge.setVisibility(View.GONE);

        sports = new ArrayList<>();

        // HomeSportAdapter
        sportAdapter = new HomeSportAdapter(getMyActivity(), sports);
        // Vertical scrolling is disabled so the sport list does not scroll inside the home page's
        // own scroll.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getMyActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rcy_sport.setLayoutManager(mLayoutManager);
        rcy_sport.setAdapter(sportAdapter);
        rl_sport.setVisibility(View.GONE);

        Bundle args = getArguments();
        if (args != null) {
            // getInt returns 0 when the key is absent, so the scan dialog opens only when the
            // argument is exactly 1.
            showScan = args.getInt("showScan");
        }
        if (showScan == 1) {
            showScanDialog();
        }
        //监听器
        initHomeNotify();
    }

    // 当前连接的服务类型
    private String currService;

    /**
     * Set to 1 when a reconnect password result arrives for the UK service.
     */
    private int backConnect;

    private int type;

    private UserInfoResultDao uDao;

    // 当前设备
    private Devices myDevices;

    // 连接设备
    private ConnectListener connectListener;
    private ConnectBackListener connectBackListener;
    // 设备入库
    private DeviceListDao dld;
    // 执行一遍 autoFlag 逻辑
    private boolean autoFlag;

    /**
     * While true, dialogs and some UI messages from the connection callbacks are suppressed.
     */
    private boolean paused;
    private boolean dataLost;

    // 由参数传入，为 1 时显示扫码对话框
    private int showScan;

}
