package com.eltavel.fitup.health.fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseFragment;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.BlueToothConnectService;
import com.eltavel.fitup.device.dao.DeviceListDao;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.RestrictedDeviceInfo;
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
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.health.adapter.HomeBadgeAdapter;
import com.eltavel.fitup.health.adapter.HomePagerAdapter;
import com.eltavel.fitup.health.adapter.HomeSportAdapter;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.util.DataUtils;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.UserConnectDeviceRecord;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.DeviceInformation;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ServiceUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.HomePagerIndicator2;
import com.eltavel.fitup.widget.HorizontalListView2;
import com.eltavel.fitup.widget.MyViewPager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerEcgToDevicePacket;
import com.renrilin.ukprotocollibary.util.SDKLogger;
import java.util.ArrayList;
import java.util.List;

/**
 * Home screen fragment: it keeps the Bluetooth service running, reacts to device connect,
 * disconnect and password callbacks, and fills the step/sleep pager, badge list and sport list.
 */
public class HomeFragmentNew extends BaseFragment implements View.OnClickListener, IBleWriteResponse {

    private MyHandler handler;

    private boolean paused;

    private DeviceListDao dld;

    private UserInfoResultDao uDao;

    private ConnectListener connectListener;

    private ConnectBackListener connectBackListener;

    private String currService;

    private int showScan;

    private int type;

    private TextView btn_share_health;

    private HomePagerAdapter adapter;

    private HomeBadgeAdapter badgeAdapter;

    private List<Badge> badges;

    private List<HomePagerBean> hpbs2;

    private HomePagerIndicator2 hpi_home;

    private HorizontalListView2 hsv_badge;

    private List<ApplicationLayerEcgToDevicePacket> packets;

    private RadioButton rb_date;

    private RecyclerView rcy_sport;

    private RelativeLayout rl_badge;

    private RelativeLayout rl_sport;

    private HomeSportAdapter sportAdapter;

    private List<SportInfoBean> sports;

    private SmartRefreshLayout srl_home;

    private String today;

    private TextView tv_update_date;

    private MyViewPager vp_step_sleep_total;

    private boolean autoFlag;

    private int backConnect;

    private boolean dataLost;

    /**
     * Sets up the views' data and both connection listeners. The handler must be created before
     * the listeners, because every callback posts messages to it.
     */
    private void initData() {
        packets = new ArrayList<>();
        //设置字体
        setFont();
        // Starts BlueToothConnectService with cmd "temp" only when it is not already running, so
        // repeated calls do not start a second request.
        if (ServiceUtil.isServiceWorked(getMyActivity())) {
            Logger.d(getMyActivity(), "onResume","HomeFragment 蓝牙服务正在运行");
        } else {
            Logger.d(getMyActivity(), "onResume","HomeFragment 蓝牙服务未运行");
            Intent intent = new Intent(getMyActivity(), BlueToothConnectService.class);
            intent.putExtra("cmd", "temp");
            getMyActivity().startService(intent);
        }
        String content = getMyActivity().getResources().getString(R.string.app_share_my_today);

        SpannableString content1 = new SpannableString(content);
        //设置下划线
        content1.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        btn_share_health.setText(content1);

        handler = new MyHandler(this);
        //更新心率样式
        updateRateStyle();
        //更新首页各个条目的样式
        updateStyle();
        //查询今日目标
        queryTodayTarget();

        // A new listener is built on every call to initData, so it replaces the previous instance
        // held in this field.
        connectListener = new ConnectListener() {
            @Override
            public void onNotBlueToothPermission() {

                Logger.d(getMyActivity(), "HomeFragmentNew","没有蓝牙权限");;
                showReqBlePermissionDialog();
            }

            @Override
            public void onChipType(int type) {
                Logger.d(getMyActivity(), "HomeFragmentNew","onChipType = " + type);
                AppConstants.deviceChipType = type;
            }

            @Override
            public void onConnectFail() {
                Logger.i(getMyActivity(), "HomeFragmentNew", "onConnectFail");
                DeviceDataManager.getInstance().setConnecting(false);
                // deviceDisType 0 maps to status 5 and 1 maps to status -1. Any other value leaves
                // the device status unchanged.
                if (AppConstants.deviceDisType==0){
                    ((MainActivityNew)getMyActivity()).refreshDeviceStatus(5);
                }else if (AppConstants.deviceDisType==1){
                    ((MainActivityNew)getMyActivity()).refreshDeviceStatus(-1);
                }
                handler.sendEmptyMessage(35);
                // Every connection callback sets autoFlag, on failure as well as on success.
                autoFlag = true;

                // After a failed connect, serviceConnect runs again.
                serviceConnect();
            }



            @Override
            public void onBindError() {
                Logger.i(getMyActivity(), "HomeFragmentNew", "onBindError");
                DeviceDataManager.getInstance().setConnecting(false);

                // While the fragment is paused, the bind failure is recorded nowhere and no dialog
                // is shown. Only the connecting flag and autoFlag change.
                if(!paused){
                    handler.sendEmptyMessage(35);
                    MyApplication myApp = (MyApplication) getMyActivity().getApplication();
                    UserInfoResultBean uirb = myApp.getUirb();
                    // The logged-in user bean takes precedence. The visitor bean is marked
                    // unpaired only when no logged-in bean exists.
                    if(uirb!=null){
                        UserInfo ui = uirb.getUserinfo();
                        if(ui!=null){
                            ui.setDeviceIsPair(0);
                            myApp.setUirb(uirb);
                        }
                    }else{
                        VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
                        if(virb!=null){
                            UserInfo ui = virb.getVisitInfo();
                            if(ui!=null){
                                ui.setDeviceIsPair(0);
                                UserManager.getInstance(getMyActivity()).setVirb(virb);
                            }
                        }
                    }
                    showBindDialog();
                }

                autoFlag = true;
            }

            @Override
            public void onConnectSuccess() {
                Logger.i(getMyActivity(), "HomeFragmentNew", "onConnectSuccess");
                handler.sendEmptyMessage(36);
                autoFlag = true;
            }



            @Override
            public void onDisconnect() {
                Logger.i(getMyActivity(), "HomeFragmentNew", "onDisconnect");
                DeviceDataManager.getInstance().setConnecting(false);
                // Device data is cleared and the app-wide connect state is reset before
                // disConnect2, so later steps see a disconnected device.
                DeviceDataManager.getInstance().clearDeviceData();
                MyApplication.getInstance().setMyDevicesConnectStatus(false);

                disConnect2();

                if(!paused){
                    handler.sendEmptyMessage(35);
                }

                autoFlag = true;
                // A disconnect resets dataLost to false, then serviceConnect runs again.
                dataLost = false;

                serviceConnect();
            }

            @Override
            public void onPwd(PwdInfo pwdData) {
                Devices myDevices = MyApplication.getInstance().getMyDevices();
                // The service string is read per device name and MAC. This listener acts only for
                // the VEP and ZH services; for any other value the callback does nothing.
                currService = SpUtil.getConnectService(getMyActivity(), myDevices.getName(), myDevices.getMac());
                Logger.d(getMyActivity(), "HomeFragmentNew", "onPwd===================backConnect=" + backConnect + "\tcurrService=" + currService);

                if (currService.equals("service is VEP")||currService.equals("service is ZH")){
                    List<RestrictedDeviceInfo> restrictedDeviceInfoList = DeviceDataManager.getInstance().getRestrictedDeviceInfoList();
                    if(restrictedDeviceInfoList!=null&&restrictedDeviceInfoList.size()>0){
                        String app_name = getMyActivity().getResources().getString(R.string.app_name);
                        for(int i=0;i<restrictedDeviceInfoList.size();i++){
                            RestrictedDeviceInfo rdf = restrictedDeviceInfoList.get(i);
                            // getDeviceNum is parsed with Integer.parseInt, so a non-numeric value
                            // throws NumberFormatException here.
                            int devNum = Integer.parseInt(rdf.getDeviceNum());
                            // An entry applies only when both the device number and the device
                            // name match. The name comparison ignores case.
                            if(pwdData.getDeviceNumber()==devNum&&myDevices.getName().equalsIgnoreCase(rdf.getDeviceName())){
                                //受限设备只允许列出的 APP 使用
                                String appNames = rdf.getSupportAppNames();
                                // The app name is matched as a substring of the supported-app
                                // list, not as an exact list item.
                                if(!appNames.contains(app_name)){
                                    ((MainActivityNew)getMyActivity()).showWarningToast(getMyActivity().getResources().getString(R.string.app_restricted_text1));
                                    ((MainActivityNew)getMyActivity()).refreshDeviceStatus(-1);
                                    // Turning off auto-connect stops the restricted device from
                                    // being reconnected automatically after this disconnect.
                                    SpUtil.setAutoConnect(getMyActivity(), false);

                                    // Message 55 is dropped and both refresh indicators are
                                    // finished before disconnecting, so the UI does not wait on a
                                    // refresh that will not complete.
                                    handler.removeMessages(55);
                                    srl_home.finishRefresh();
                                    finishRef();
                                    Logger.i(MyApplication.getInstance(), "HomeFragmentNew","BlueToothConnectService disconnect 指定 APP 使用");
                                    disConnect();
                                    // Returning here skips every success step below.
                                    return;
                                }
                            }
                        }
                    }

                    handler.sendEmptyMessage(36);
                    autoFlag = true;

                    if(pwdData!=null){

                        Logger.i(getMyActivity(), "HomeFragmentNew", "pwdData=" + pwdData.toString());
                        EPwdStatus eps = pwdData.getmStatus();
                        // Only CHECK_SUCCESS and CHECK_AND_TIME_SUCCESS count as a passed check.
                        // Any other status goes to the password dialog branch.
                        if (eps == EPwdStatus.CHECK_SUCCESS || eps == EPwdStatus.CHECK_AND_TIME_SUCCESS) {
                            Logger.d(getMyActivity(), "HomeFragmentNew", "密码检验成功1");
                            int deviceIdNumber = pwdData.getDeviceNumber();
                            List<Integer> deviceNums = DeviceDataManager.getInstance().getDeviceNums();
                            // Even after a passed password check, the device number must be in
                            // DeviceDataManager's list. Otherwise the device is disconnected as
                            // unsupported.
                            if (deviceNums.contains(deviceIdNumber)) {
                                DeviceDataManager.getInstance().setConfirmed(true);
                                DeviceDataManager.getInstance().setPwdData(pwdData);
                                myDevices.setDevNum(deviceIdNumber);
                                myDevices.setDevFm(pwdData.getDeviceVersion());
                                DeviceDataManager.getInstance().setConnecting(false);
                                myDevices.setConnect(true);
                                SDKLogger.e(true, "CCCC Home onPwd setMyDevices name : " + myDevices.getName() + ", mac = " + myDevices.getMac());
                                ((MyApplication) getMyActivity().getApplication()).setMyDevices(myDevices);
                                handler.sendEmptyMessage(37);
                                serviceConnect();
                                DeviceInformation deviceInformation = new DeviceInformation();
                                deviceInformation.setDevMac(myDevices.getMac());
                                deviceInformation.setDevNum(deviceIdNumber);
                                deviceInformation.setDevVer(pwdData.getDeviceVersionNumber());
                                deviceInformation.setDevVerStr(pwdData.getDeviceVersion());

                                String rssi2 = myDevices.getRssi();
                                // An empty RSSI string is stored as 0. A non-empty string must
                                // parse as an int.
                                DeviceInfoBean dev = new DeviceInfoBean(myDevices.getName(), rssi2.isEmpty() ? 0 : Integer.parseInt(rssi2), myDevices.getMac(), myDevices.getDevNum());
                                dev.setDevNum(deviceIdNumber);
                                if (dld == null) {
                                    dld = new DeviceListDao(getMyActivity());
                                }
                                // Deleting by MAC before inserting keeps one stored row per device
                                // MAC.
                                dld.delete(dev.getMac());
                                dld.insert(dev);
                                SpUtil.saveDevice(getMyActivity(), myDevices.getName(), myDevices.getMac(), myDevices.getRssi() + "", myDevices.getDevNum());
                                SpUtil.setAutoConnect(getMyActivity(), true);//设备连接成功
                                if (uDao == null) {
                                    uDao = new UserInfoResultDao(getMyActivity());
                                }
                                MyApplication mContext = (MyApplication) getMyActivity().getApplication();
                                UserInfoResultBean uirb = mContext.getUirb();
                                if (uirb != null) {
                                    // One connect record is built for every stored device,
                                    // including the one just inserted.
                                    List<DeviceInfoBean> deviceList = dld.query();
                                    List<UserConnectDeviceRecord> recordList = new ArrayList<>();
                                    for (int i = 0; i < deviceList.size(); i++) {
                                        DeviceInfoBean dib = deviceList.get(i);
                                        UserConnectDeviceRecord record = new UserConnectDeviceRecord();
                                        record.setDeviceName(dib.getName());
                                        record.setDeviceAddress(dib.getMac());
                                        record.setDeviceNumber(dib.getDevNum());
                                        record.setUUIDString(uirb.getUserID());
                                        if (myDevices.getMac().equals(dib.getMac())) {
                                            record.setDeviceVersion(pwdData.getDeviceVersion());
                                            // Only the device now connected gets a version and a
                                            // timestamp, in whole seconds since the epoch cast to
                                            // int. All other records get 0.
                                            record.setLastUpdateT((int) (System.currentTimeMillis() / 1000));
                                        } else {
                                            record.setLastUpdateT(0);
                                        }
                                        record.setHeadphoneCall(false);
                                        record.setClickDisConnect(false);
                                        record.setServiceStr(currService);
                                        recordList.add(record);
                                    }
                                    //需要上传的 UserInfo 删除名称
                                    UserInfo ui2 = uirb.getUserinfo();
                                    if (ui2 == null) {
                                        ui2 = new UserInfo();
                                    }
                                    // The upload uses a clone, so clearing the name does not
                                    // change the cached user info.
                                    UserInfo ui5 = (UserInfo) ui2.clone();
                                    ui5.setName(null);
                                    ui5.setDeviceNumber(deviceIdNumber);
                                    ui5.setDeviceHistory(recordList);
                                    UserManager.getInstance(getMyActivity()).setRecords(recordList);
                                    UpdateUserInfoBean uub_user = new UpdateUserInfoBean();
                                    SubUserInfo currSub = null;
                                    // For a sub-account, the session and user ID come from the
                                    // sub-user whose ID matches the current one. If several match,
                                    // the last one wins. If none match, the request is built
                                    // without a session or user ID.
                                    if(UserManager.getInstance(getMyActivity()).isSubUser()){
                                        //切换到了子账号
                                        String curSubUserID = SpUtil.getCurUserID(getMyActivity());
                                        List<SubUserInfo> subUserInfos2 = UserManager.getInstance(getMyActivity()).getSubUserInfos();
                                        if (subUserInfos2 != null && subUserInfos2.size() > 0) {
                                            for (int i = 0; i < subUserInfos2.size(); i++) {
                                                SubUserInfo subUserInfo = subUserInfos2.get(i);
                                                String subUserID2 = subUserInfo.getSubUserID();
                                                if (curSubUserID.equals(subUserID2)) {
                                                    currSub = subUserInfo;
                                                }
                                            }
                                        }
                                        if (currSub != null) {
                                            Logger.d(getMyActivity(), "HomeFragmentNew", "当前子账号-->" + currSub.toString());
                                            uub_user.setSessionID(currSub.getSessionID());
                                            uub_user.setUserID(currSub.getUserID());
                                        } else {
                                            Logger.d(getMyActivity(), "HomeFragmentNew", "当前子账号为空");
                                        }
                                    }else{
                                        uub_user.setSessionID(uirb.getSessionID());
                                        uub_user.setUserID(uirb.getUserID());
                                    }
                                    uub_user.setUserinfo(ui5);
                                    // User info is uploaded only when loginType is 1. Device info
                                    // below is uploaded here whatever the login type.
                                    if (AppConstants.loginType==1){
                                        DataUtils du = DataUtils.getInstance((MyApplication) getMyActivity().getApplication());
                                        du.updateUserInfo(uub_user);
                                    }

                                    // Device info carries a user ID only when a logged-in user
                                    // bean exists.
                                    deviceInformation.setUserID(uirb.getUserID());
                                }

                                DataUtils du = DataUtils.getInstance((MyApplication) getMyActivity().getApplication());
                                du.updateDeviceInfo(deviceInformation);
                                Logger.d(getMyActivity(), "HomeFragmentNew", "密码检验成功2");
                            } else {
                                Logger.i(getMyActivity(), "HomeFragmentNew", "not contains ");
                                int appType = AppConstants.loginType;
                                // For loginType 1, an unsupported device is reported as event 14
                                // with the AppConstants name and MAC.
                                if (appType==1){
                                    Devices deviceBF = new Devices();
                                    deviceBF.setName(AppConstants.deviceName);
                                    deviceBF.setMac(AppConstants.deviceMac);
                                    DataCollectionUtils.setDataCollection(getMyActivity(),new UserInfo(),14,"notCompanyProducts",deviceBF);
                                }
                                ((MainActivityNew)getMyActivity()).refreshDeviceStatus(-1);
                                ((MainActivityNew)getMyActivity()).showInfoToast(getMyActivity().getResources().getString(R.string.app_connect_fail));

                                srl_home.finishRefresh();
                                finishRef();
                                Logger.i(MyApplication.getInstance(), "HomeFragmentNew","BlueToothConnectService disconnect 版本号不匹配");
                                disConnect();

                                // Returning skips the device-info upload below.
                                return;
                            }
                        } else {
                            Logger.d(getMyActivity(), "HomeFragmentNew", "完成刷新 onPwd");
                            ((MainActivityNew)getMyActivity()).refreshDeviceStatus(-1);
                            srl_home.finishRefresh();
                            finishRef();
                            // The password dialog is shown only while the fragment is not paused.
                            // The status and refresh indicators are reset in either case.
                            if(!paused){
                                showDevicePwdDialog();
                            }
                        }
                    }else{
                        Logger.d(getMyActivity(), "HomeFragmentNew", "VEP pwdInfo=null");
                    }

                }


            }

            @Override
            public void onDeviceFunction(DeviceFunction functionDeviceSupportData) {
                if(functionDeviceSupportData!=null){
                    Logger.i(getMyActivity(), "HomeFragmentNew", "functionDeviceSupportData=" + functionDeviceSupportData.toString());
                    DeviceDataManager.getInstance().setFunctionDeviceSupportData(functionDeviceSupportData);
                }
            }

            @Override
            public void onSocial(SocialMsg functionSocailMsgData) {
                if(functionSocailMsgData!=null){
                    Logger.i(getMyActivity(), "HomeFragmentNew", "functionSocailMsgData=" + functionSocailMsgData.toString());
                    DeviceDataManager.getInstance().setFunctionSocailMsgData(functionSocailMsgData);
                }
            }

            @Override
            public void onSwitchSetting(SwitchSetting customSettingData) {
                if(customSettingData!=null){
                    Logger.i(getMyActivity(), "HomeFragmentNew", "customSettingData" + customSettingData.toString());
                    DeviceDataManager.getInstance().setCustomSettingData(customSettingData);
                    ((MyApplication) getMyActivity().getApplication()).registerFindPhoneListener();
                }
            }



        };

        // This listener is created only once and then kept across later initData calls.
        if(connectBackListener==null){
            connectBackListener = new ConnectBackListener() {
                @Override
                public void onPwd(PwdInfo pwdData) {
                    Devices myDevices = MyApplication.getInstance().getMyDevices();
                    currService = SpUtil.getConnectService(getMyActivity(), myDevices.getName(), myDevices.getMac());
                    Logger.d(getMyActivity(), "HomeFragmentNew", "connectBackListener onPwd===================backConnect=" + backConnect + "\tcurrService=" + currService);
                    // This listener handles only the UK service.
                    if (currService.equals("service is UK")){
                        List<RestrictedDeviceInfo> restrictedDeviceInfoList = DeviceDataManager.getInstance().getRestrictedDeviceInfoList();
                        if(restrictedDeviceInfoList!=null&&restrictedDeviceInfoList.size()>0){
                            String app_name = getMyActivity().getResources().getString(R.string.app_name);
                            for(int i=0;i<restrictedDeviceInfoList.size();i++){
                                RestrictedDeviceInfo rdf = restrictedDeviceInfoList.get(i);
                                int devNum = Integer.parseInt(rdf.getDeviceNum());
                                if(pwdData.getDeviceNumber()==devNum&&myDevices.getName().equalsIgnoreCase(rdf.getDeviceName())){
                                    //受限设备只允许列出的 APP 使用
                                    String appNames = rdf.getSupportAppNames();
                                    if(!appNames.contains(app_name)){
                                        ((MainActivityNew)getMyActivity()).showWarningToast(getMyActivity().getResources().getString(R.string.app_restricted_text1));
                                        ((MainActivityNew)getMyActivity()).refreshDeviceStatus(-1);
                                        SpUtil.setAutoConnect(getMyActivity(), false);

                                        handler.removeMessages(55);
                                        srl_home.finishRefresh();
                                        finishRef();
                                        Logger.i(MyApplication.getInstance(), "HomeFragmentNew","BlueToothConnectService disconnect 指定 APP 使用");
                                        disConnect();
                                        // This return also skips the delayed message 64 at the end
                                        // of the callback.
                                        return;
                                    }
                                }
                            }
                        }
                        // backConnect is set to 1 once the UK password callback passes the
                        // restriction check.
                        backConnect = 1;

                        handler.sendEmptyMessage(36);
                        autoFlag = true;

                        if(pwdData!=null){

                            Logger.i(getMyActivity(), "HomeFragmentNew", "pwdData=" + pwdData.toString());
                            EPwdStatus eps = pwdData.getmStatus();
                            if (eps == EPwdStatus.CHECK_SUCCESS || eps == EPwdStatus.CHECK_AND_TIME_SUCCESS) {
                                Logger.d(getMyActivity(), "HomeFragmentNew", "密码检验成功1");
                                int deviceIdNumber = pwdData.getDeviceNumber();
                                List<Integer> deviceNums = DeviceDataManager.getInstance().getDeviceNums();
                                if (deviceNums.contains(deviceIdNumber)){
                                    DeviceDataManager.getInstance().setConfirmed(true);
                                    DeviceDataManager.getInstance().setPwdData(pwdData);
                                    MyApplication mApp = (MyApplication) getMyActivity().getApplication();
                                    Devices myDevices2 = mApp.getMyDevices();
                                    myDevices2.setDevNum(deviceIdNumber);
                                    // While sync switch packets are queued, no heart-rate command
                                    // is sent, so it does not interleave with them.
                                    boolean isSyncSwitchItemPackets2 = DeviceDataManager.getInstance().getSyncSwitchItemPackets().size()>0;
                                    boolean isSendCmd2 = true;
                                    if (isSyncSwitchItemPackets2){
                                        isSendCmd2 = false;
                                    }
                                    // myDevices was read at the top of the callback, and
                                    // myDevices2 is read from the application now. Differing MACs
                                    // mean a newly bound device: the bind date becomes today and
                                    // heart-rate control is initialised by device name. With the
                                    // same MAC, heart-rate control is only set.
                                    if(!myDevices.getMac().equals(myDevices2.getMac())){
                                        Logger.i(getMyActivity(), "HomeFragmentNew", "mac1 = "+myDevices.getMac()+"mac2 = "+myDevices2.getMac());
                                        SpUtil.setBindDate(getMyActivity(),DateUtil.getTodayDate());
                                        if (isSendCmd2){
                                            HrDetectListener hdl = new HrDetectListener() {
                                                @Override
                                                public void onFail() {
                                                    Logger.i(getMyActivity(), "HomeFragmentNew", "fail");
                                                }

                                                @Override
                                                public void onSuccess(HrDetect hrDetect) {
                                                    Logger.i(getMyActivity(), "HomeFragmentNew", "success");
                                                }
                                            };
                                            DeviceOptManager.getInstance(getMyActivity()).initHrControl(myDevices2.getName(),hdl);
                                        }
                                    }else{
                                        Logger.d(getMyActivity(), "HomeFragmentNew", "mac地址相同");
                                        if (isSendCmd2) {
                                            HrDetectListener hdl = new HrDetectListener() {
                                                @Override
                                                public void onFail() {
                                                    Logger.i(getMyActivity(), "HomeFragmentNew", "fail2");
                                                }

                                                @Override
                                                public void onSuccess(HrDetect hrDetect) {
                                                    Logger.i(getMyActivity(), "HomeFragmentNew", "success2");
                                                }
                                            };
                                            DeviceOptManager.getInstance(getMyActivity()).setHrControl(hdl);
                                        }
                                        Logger.d(getMyActivity(), "HomeFragmentNew", "设置心率监测");
                                    }
                                    SpUtil.saveDevice(getMyActivity(), myDevices2.getName(), myDevices2.getMac(), myDevices2.getRssi() + "", myDevices2.getDevNum());
                                    SpUtil.setAutoConnect(getMyActivity(), true);//设备连接成功
                                    MyApplication myApp2 = (MyApplication) getMyActivity().getApplication();
                                    UserInfoResultBean uirb2 = myApp2.getUirb();
                                    // The logged-in bean is marked paired with the new name and
                                    // MAC. The visitor bean is used only when there is no
                                    // logged-in bean.
                                    if(uirb2!=null){
                                        UserInfo ui = uirb2.getUserinfo();
                                        if(ui!=null){
                                            ui.setDeviceName(myDevices2.getName());
                                            ui.setDeviceMac(myDevices2.getMac());
                                            ui.setDeviceIsPair(1);
                                            myApp2.setUirb(uirb2);
                                        }
                                    }else{
                                        VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
                                        if(virb!=null){
                                            UserInfo ui = virb.getVisitInfo();
                                            if(ui!=null){
                                                ui.setDeviceName(myDevices2.getName());
                                                ui.setDeviceMac(myDevices2.getMac());//设备绑定成功
                                                ui.setDeviceIsPair(1);
                                                UserManager.getInstance(getMyActivity()).setVirb(virb);
                                            }
                                        }
                                    }
                                    DeviceInformation deviceInformation = new DeviceInformation();
                                    deviceInformation.setDevMac(myDevices2.getMac());
                                    deviceInformation.setDevNum(myDevices2.getDevNum());
                                    deviceInformation.setDevVer(pwdData.getDeviceVersionNumber());
                                    deviceInformation.setDevVerStr(pwdData.getDeviceVersion());

                                    MyApplication mContext = (MyApplication) getMyActivity().getApplication();
                                    UserInfoResultBean uirb = mContext.getUirb();
                                    if (dld == null) {
                                        dld = new DeviceListDao(getMyActivity());
                                    }
                                    if (uirb != null) {
                                        List<DeviceInfoBean> deviceList = dld.query();
                                        List<UserConnectDeviceRecord> recordList = new ArrayList<>();
                                        for (int i = 0; i < deviceList.size(); i++) {
                                            DeviceInfoBean dib = deviceList.get(i);
                                            UserConnectDeviceRecord record = new UserConnectDeviceRecord();
                                            record.setDeviceName(dib.getName());
                                            record.setDeviceAddress(dib.getMac());

                                            record.setDeviceNumber(dib.getDevNum());
                                            record.setUUIDString(uirb.getUserID());
                                            // The timestamp is matched against myDevices' MAC,
                                            // which has not yet been overwritten with myDevices2's
                                            // at this point.
                                            if (myDevices.getMac().equals(dib.getMac())) {
                                                record.setDeviceVersion(pwdData.getDeviceVersion());
                                                record.setLastUpdateT((int) (System.currentTimeMillis() / 1000));
                                            } else {
                                                record.setLastUpdateT(0);
                                            }
                                            record.setHeadphoneCall(false);
                                            record.setClickDisConnect(false);
                                            record.setServiceStr(currService);
                                            recordList.add(record);
                                        }
                                        //需要上传的 UserInfo 删除名称
                                        UserInfo ui2 = uirb.getUserinfo();
                                        if (ui2 == null) {
                                            ui2 = new UserInfo();
                                        }
                                        UserInfo ui5 = (UserInfo) ui2.clone();
                                        ui5.setName(null);
                                        ui5.setDeviceNumber(deviceIdNumber);
                                        ui5.setDeviceHistory(recordList);
                                        UserManager.getInstance(getMyActivity()).setRecords(recordList);
                                        UpdateUserInfoBean uub_user = new UpdateUserInfoBean();
                                        SubUserInfo currSub = null;
                                        if(UserManager.getInstance(getMyActivity()).isSubUser()){
                                            //切换到了子账号
                                            String curSubUserID = SpUtil.getCurUserID(getMyActivity());
                                            List<SubUserInfo> subUserInfos2 = UserManager.getInstance(getMyActivity()).getSubUserInfos();
                                            if (subUserInfos2 != null && subUserInfos2.size() > 0) {
                                                for (int i = 0; i < subUserInfos2.size(); i++) {
                                                    SubUserInfo subUserInfo = subUserInfos2.get(i);
                                                    String subUserID2 = subUserInfo.getSubUserID();
                                                    if (curSubUserID.equals(subUserID2)) {
                                                        currSub = subUserInfo;
                                                    }
                                                }
                                            }
                                            if (currSub != null) {
                                                Logger.d(getMyActivity(), "HomeFragmentNew", "当前子账号-->" + currSub.toString());
                                                uub_user.setSessionID(currSub.getSessionID());
                                                uub_user.setUserID(currSub.getUserID());
                                            } else {
                                                Logger.d(getMyActivity(), "HomeFragmentNew", "当前子账号为空");
                                            }
                                        }else{
                                            uub_user.setSessionID(uirb.getSessionID());
                                            uub_user.setUserID(uirb.getUserID());
                                        }
                                        uub_user.setUserinfo(ui5);

                                        deviceInformation.setUserID(uirb.getUserID());
                                        // Both uploads in this listener, user info and device
                                        // info, happen only for loginType 1.
                                        if (AppConstants.loginType==1){
                                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).updateUserInfo(uub_user);
                                        }
                                    }

                                    // The fields of myDevices2 are copied into myDevices, and that
                                    // object is then stored as the app-wide device.
                                    myDevices.setMac(myDevices2.getMac());
                                    myDevices.setName(myDevices2.getName());
                                    myDevices.setRssi(myDevices2.getRssi()+"");
                                    myDevices.setDevNum(deviceIdNumber);
                                    myDevices.setDevFm(pwdData.getDeviceVersion());
                                    myDevices.setConnect(true);
                                    MyApplication mApp2 = (MyApplication) getMyActivity().getApplication();
                                    mApp2.setMyDevices(myDevices);
                                    DeviceDataManager.getInstance().setConnecting(false);
                                    handler.sendEmptyMessage(37);
                                    serviceConnect();

                                    String rssi2 = myDevices.getRssi();

                                    // Same RSSI rule: empty becomes 0, and anything else must
                                    // parse as an int.
                                    DeviceInfoBean dev = new DeviceInfoBean(myDevices.getName(), !rssi2.isEmpty() ? Integer.parseInt(rssi2) : 0, myDevices.getMac(), myDevices.getDevNum());
                                    dev.setDevNum(deviceIdNumber);
                                    dld.delete(dev.getMac());
                                    dld.insert(dev);
                                    if (uDao == null) {
                                        uDao = new UserInfoResultDao(getMyActivity());
                                    }
                                    if (AppConstants.loginType==1){
                                        DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).updateDeviceInfo(deviceInformation);
                                    }
                                    Logger.d(getMyActivity(), "HomeFragmentNew", "密码检验成功2");

                                } else {
                                    Logger.i(getMyActivity(), "HomeFragmentNew", "not contains ");
                                    ((MainActivityNew)getMyActivity()).refreshDeviceStatus(-1);
                                    ((MainActivityNew)getMyActivity()).showInfoToast(getMyActivity().getResources().getString(R.string.app_connect_fail));

                                    srl_home.finishRefresh();
                                    finishRef();
                                    Logger.i(MyApplication.getInstance(), "HomeFragmentNew","BlueToothConnectService disconnect 版本号不匹配");
                                    disConnect();
                                }
                            } else {
                                Logger.d(getMyActivity(), "HomeFragmentNew", "完成刷新 onPwd");
                                ((MainActivityNew)getMyActivity()).refreshDeviceStatus(-1);
                                srl_home.finishRefresh();
                                finishRef();
                                if(!paused){
                                    showDevicePwdDialog();
                                }
                            }
                        }
                    }
                    // Message 64 is posted 15000 ms later on every path that does not return
                    // early, including services other than UK.
                    handler.sendEmptyMessageDelayed(64, 15000);
                }

                @Override
                public void onDeviceFunction(DeviceFunction functionDeviceSupportData) {
                    if (functionDeviceSupportData != null) {
                        Logger.i(getMyActivity(), "HomeFragmentNew", "connectBackListener functionDeviceSupportData=" + functionDeviceSupportData.toString());
                        DeviceDataManager.getInstance().setFunctionDeviceSupportData(functionDeviceSupportData);
                    }
                }

                @Override
                public void onSocial(SocialMsg functionSocailMsgData) {
                    if (functionSocailMsgData != null) {
                        Logger.i(getMyActivity(), "HomeFragmentNew", "connectBackListener functionSocailMsgData=" + functionSocailMsgData.toString());
                        DeviceDataManager.getInstance().setFunctionSocailMsgData(functionSocailMsgData);
                    }
                }

                @Override
                public void onSwitchSetting(SwitchSetting customSettingData) {
                    if (customSettingData != null) {
                        Logger.i(getMyActivity(), "HomeFragmentNew", "connectBackListener customSettingData" + customSettingData.toString());
                        DeviceDataManager.getInstance().setCustomSettingData(customSettingData);
                        ((MyApplication) getMyActivity().getApplication()).registerFindPhoneListener();
                    }
                }

                @Override
                public void onChipType(int type) {
                    Logger.d(getMyActivity(), "HomeFragmentNew","connectBackListener onChipType = " + type);
                    AppConstants.deviceChipType = type;
                }


            };
        }

        getDevice();
        hpbs2 = new ArrayList<>();
        adapter = new HomePagerAdapter(getMyActivity(), hpbs2);
        vp_step_sleep_total.setAdapter(adapter);
        hpi_home.setViewPager(vp_step_sleep_total);
        today = DateUtil.getTodayDate();
        rb_date.setText(getMyActivity().getResources().getString(R.string.app_day_0));
        String lastUpdate = SpUtil.getLastSync(getMyActivity().getApplicationContext());
        String date = DateUtil.formatLastUpdateTime1(lastUpdate);
        tv_update_date.setText(date);

        badges = new ArrayList<>();
        badgeAdapter = new HomeBadgeAdapter(getMyActivity(), badges);
        hsv_badge.setAdapter(badgeAdapter);
        // The badge and sport sections start hidden and stay hidden until data arrives.
        rl_badge.setVisibility(View.GONE);

        sports = new ArrayList<>();
        sportAdapter = new HomeSportAdapter(getMyActivity(), sports);
        // Vertical scrolling is disabled so the sport list lays out at full height inside the
        // outer scrolling view.
        LinearLayoutManager llm2 = new LinearLayoutManager(getMyActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rcy_sport.setLayoutManager(llm2);
        rcy_sport.setAdapter(sportAdapter);
        rl_sport.setVisibility(View.GONE);

        Bundle bundle = getArguments();
        if(bundle!=null){
            // getInt returns 0 when the key is missing, so the scan dialog opens only when the
            // "showScan" argument is 1.
            showScan = bundle.getInt("showScan");
        }
        if (showScan==1){
            showScanDialog();
        }
        //通知
        initHomeNotify();
        // Both times are in seconds. 172800 is 2 × 24 × 3600, which is two days.
        long currTime = System.currentTimeMillis()/1000;
        long oldTime = SpUtil.getOldRefFileStorageTime(getMyActivity());
        long time = currTime - oldTime;
        Logger.d(getMyActivity(), "HomeFragmentNew", "currTime="+currTime+"\toldTime="+oldTime+"\ttime="+time+"\ttime2=172800");
        // 距上次检查满两天时再检查存储权限
        if (time>=172800L){
            // The storage permission check runs only below Android R (API 30).
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                checkStoragePermission();
            }
        }
    }
}
