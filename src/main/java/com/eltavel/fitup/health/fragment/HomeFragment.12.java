package com.eltavel.fitup.health.fragment;

import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import com.eltavel.fitup.R;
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
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.util.SportUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse {

    private int todayStep,target,targetKcal;

    private Devices myDevices;

    private RelativeLayout rl_connect_status;

    private DeviceListDao dld;

    private String currService;


    private MyHandler handler;

    private ConnectListener connectListener;


    private SportStepDao ssd;

    private SportDataDao sdd2;

    private List<String> hasDataList;

    private String today;
    private boolean isSkinOpen;

    private DevicePwdDialog dialog;

    private String pwd;

    private BadgeDao badgeDao;



    /**
     * The badge is stored before being passed on as a one-item list and shown.
     */
    private void saveBadge(Badge badge) {
        if(badgeDao==null){
            badgeDao=new BadgeDao(getMyActivity());
        }
        badgeDao.insert(badge);

        List<Badge> badgeList=new ArrayList<>();

        badgeList.add(badge);

        updateBadge(badgeList);
        showBadge(badge);
    }

    private void confirmPwd(final String pwd, boolean is24mode) {
        // The password itself is masked in the log.
        Logger.i(getMyActivity(),"HomeFragment","confirmPwd=****" + "is24mode=" + is24mode + "\tconnectListener");
        //校验密码
        this.pwd = pwd;
        DeviceOptManager.getInstance(getMyActivity()).checkPwd(pwd, is24mode,connectListener);
    }



    /**
     * Logged-in user data is preferred; visitor data is read only when no logged-in result exists
     * at all, not when it exists with a null user info. If neither gives a profile, the data sync
     * still runs without sending a profile.
     */
    private void syncPersonInfo() {
        Logger.d(getMyActivity(), "HomeFragment", "同步个人信息1");
        DeviceUserInfo setData=null;
        UserInfoResultBean uirb = ((MyApplication)getMyActivity().getApplication()).getUirb();
        if(uirb!=null){
            UserInfo userinfo= uirb.getUserinfo();
            if(userinfo!=null){
                String gender = userinfo.getGender();

                ESex sex=ESex.MAN;
                if(gender!=null && gender.equals("FEMALE")){
                    sex=ESex.WOMEN;
                }
                long birthday = DateUtil.getDate(userinfo.getBirthday());

                // Age is whole elapsed milliseconds divided by a 365-day year, ignoring leap days;
                // for example 20 years and 3 days after the birth date gives 20.
                int age = (int)((DateUtil.getCurTime() - birthday)/(365*24*60*60*1000L));
                // A zero or negative age, such as from a birth date in the future or a birthday
                // that did not parse, is replaced with 18 so the device always receives a positive
                // age.
                if(age<=0){
                    age = 18;
                }
                String skinColor = userinfo.getSkinColor();

                if(skinColor!=null){
                    // The skin option is turned on only for an exact, case-sensitive match with
                    // one of these three color strings; any other value or a null color turns it
                    // off.
                    isSkinOpen=skinColor.equals("#ffffff") || skinColor.equals("#ffe7cb") || skinColor.equals("#f6d794");
                }else {
                    isSkinOpen=false;
                }

                setData = new DeviceUserInfo(sex,(int) userinfo.getHeight(),(int) userinfo.getWeight(),age, userinfo.getTargetStep());
                // The sleep target period is multiplied by 90 before being sent, so a period of 5
                // becomes 450.
                setData.setTargetSleep(userinfo.getTargetSleepPeriod()*90);
                setData.setTargetCalc(userinfo.getTargetKcal());
            }
        }else{
            VisitInfoResultBean virb= UserManager.getInstance(getMyActivity()).getVirb();
            if(virb!=null){
                UserInfo visitInfo = virb.getVisitInfo();
                if(visitInfo!=null){
                    String gender = visitInfo.getGender();

                    ESex sex=ESex.MAN;
                    if(gender!=null && gender.equals("FEMALE")){
                        sex=ESex.WOMEN;
                    }
                    long birthday = DateUtil.getDate(visitInfo.getBirthday());

                    int age = (int)((DateUtil.getCurTime() - birthday)/(365*24*60*60*1000L));
                    if(age<=0){
                        age = 18;
                    }
                    String skinColor = visitInfo.getSkinColor();

                    if(skinColor!=null){
                        isSkinOpen=skinColor.equals("#ffffff") || skinColor.equals("#ffe7cb") || skinColor.equals("#f6d794");
                    }else {
                        isSkinOpen=false;
                    }

                    setData = new DeviceUserInfo(sex,(int) visitInfo.getHeight(),(int) visitInfo.getWeight(),age, visitInfo.getTargetStep());
                    setData.setTargetSleep(visitInfo.getTargetSleepPeriod()*90);
                    setData.setTargetCalc(visitInfo.getTargetKcal());
                }
            }
        }
        Logger.d(getMyActivity(), "HomeFragment", "同步个人信息2");
        if(setData!=null){
            syncPersonInfo(setData);
        }else{
            syncData();
        }

    }

    /**
     * The synced-person flag is set and the data sync starts only when the device answers, so a
     * device that never replies leaves both undone.
     */
    private void syncPersonInfo(DeviceUserInfo infoData) {
        DeviceOptManager.getInstance(getMyActivity()).syncUserInfo(infoData, new DeviceUserInfoListener() {
            @Override
            public void onDeviceUserInfo(DeviceUserInfo deviceUserInfo) {
                DeviceDataManager.getInstance().setSyncedPerson(true);
                Logger.d(getMyActivity(), "HomeFragment", "同步个人信息3");
                syncData();
            }
        });
    }




    /**
     * 同步设备自定义设置
     */
    private void syncCustomSetting() {
        // Nothing is sent and no follow-up step runs unless the device password has been
        // confirmed.
        if(DeviceDataManager.getInstance().isConfirmed()){
            //读取设备功能
            SwitchSetting scs = DeviceDataManager.getInstance().getCustomSettingData();
            if(scs!=null){
                // The skin flag comes from the profile colors read in syncPersonInfo, so that must
                // run first or the previous value of isSkinOpen is sent.
                CustomSetting customSettingData = new CustomSetting(
                        true,
                        SpUtil.getMertricSystem(getMyActivity().getApplicationContext()),
                        PhoneSystemUtil.is24Hour(getMyActivity().getApplicationContext()),
                        scs.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN,
                        scs.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN,
                        scs.getSportOverRemain(),
                        scs.getVoiceBpHeart(),
                        scs.getFindPhoneUi(),
                        scs.getSecondsWatch(),
                        scs.getLowSpo2hRemain(),
                        isSkinOpen? EFunctionStatus.SUPPORT_OPEN:EFunctionStatus.SUPPORT_CLOSE,
                        scs.getAutoIncall(),
                        scs.getAutoHrv(),
                        scs.getDisconnectRemind(),
                        scs.getSOS(),
                        scs.getPrecisionSleep(),
                        scs.getAutoTemperatureDetect())
                        ;
                customSettingData.setIsOpenLongClickLockScreen(scs.getAutoLock());
                SwitchSetting switchSetting = new SwitchSetting(customSettingData);
                switchSetting.setDualSlide(scs.getDualSlide());
                switchSetting.setVoiceAssistant(scs.getVoiceAssistant());


                DeviceOptManager.getInstance(getMyActivity()).setCustomSetting(switchSetting, new SwitchSettingListener() {


                    @Override
                    public void onSwitchSetting(SwitchSetting switchSetting) {
                        DeviceDataManager.getInstance().setSyncedCustom(true);
                        // Language is set first if it has not been synced yet; notifications and
                        // step scheduling only run here once language is already synced.
                        if(!DeviceDataManager.getInstance().isSyncedLangue()){
                            setLanguage();
                        }else{
                            checkNotify();
                            scheduleSyncStepValue();
                        }
                        // The cached setting is updated only on success, and only its skin,
                        // 24-hour and metric fields are copied from the reply.
                        if(switchSetting.getStatus() == ECustomStatus.SETTING_SUCCESS){
                            SwitchSetting data = DeviceDataManager.getInstance().getCustomSettingData();
                            if(data!=null){
                                data.setSkin(switchSetting.getSkin());
                                data.setIs24Hour(switchSetting.is24Hour());
                                data.setMetricSystem(switchSetting.getMetricSystem());
                            }
                        }
                    }

                });

            }else{
                // Without cached switch settings the custom setting is skipped but the same
                // follow-up chain still runs.
                if(!DeviceDataManager.getInstance().isSyncedLangue()){
                    setLanguage();
                }else{
                    checkNotify();
                    scheduleSyncStepValue();
                }
            }

        }

    }



    private void showDevicePwdDialog() {
        // The dialog and its listener are built once and reused on later calls.
        if(dialog==null){
            dialog=new DevicePwdDialog(getMyActivity(),R.style.centerDialog);
            dialog.setListener(new DevicePwdDialog.DevicePwdCallBack() {
                @Override
                public void onCancel() {
                    // Cancelling the password dialog also drops the connection.
                    dismissDialog();
                    disConnect();
                }

                @Override
                public void onSure(String pwd) {
                    // An empty entry keeps the dialog open and sends nothing.
                    if(!pwd.isEmpty()) {
                        dismissDialog();
                        confirmPwd(pwd, PhoneSystemUtil.is24Hour(getMyActivity().getApplicationContext()));
                    }
                }
            });
        }
        dialog.show();
    }



    private void dismissDialog() {
        if(dialog!=null){
            dialog.dismiss();
        }
    }


    private void getDevice() {
        // A device record missing from the application is rebuilt from saved preferences, marked
        // not connected, and stored back so later calls reuse it.
        myDevices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();

        if(myDevices==null){
            myDevices=new Devices();
            String deviceName = SpUtil.getDeviceName(getMyActivity().getApplicationContext());
            String deviceMac = SpUtil.getDeviceMac(getMyActivity().getApplicationContext());
            String deviceRssi = SpUtil.getDeviceRssi(getMyActivity().getApplicationContext());

            myDevices.setName(deviceName);
            myDevices.setMac(deviceMac);
            myDevices.setRssi(deviceRssi);
            myDevices.setConnect(false);

            ((MyApplication) getMyActivity().getApplication()).setMyDevices(myDevices);


            if(dld==null){
                dld=new DeviceListDao(getMyActivity());
            }

            List<DeviceInfoBean> devices=dld.query();
            // The status view is hidden and the parent is made visible when any device is stored
            // in the list or a MAC was saved; only with neither is the parent hidden.
            if(devices!=null && devices.size()>0){
                rl_connect_status.setVisibility(View.GONE);
                ((MainFragment)getParentFragment()).setVisible(true);
            }else{
                if( deviceMac==null || deviceMac.isEmpty() ){
                    ((MainFragment)getParentFragment()).setVisible(false);
                }else{
                    rl_connect_status.setVisibility(View.GONE);
                    ((MainFragment)getParentFragment()).setVisible(true);
                }
            }

            Logger.i(getMyActivity(),"HomeFragment","myDevice is null" + myDevices.toString());
        }else {
            Logger.i(getMyActivity(),"HomeFragment","myDevice not null" + myDevices.toString());

            rl_connect_status.setVisibility(View.GONE);
            ((MainFragment)getParentFragment()).setVisible(true);

        }

        if(myDevices!=null){
            // The connect service is looked up for both a cached and a newly built device record.
            currService= SpUtil.getConnectService(getMyActivity(),myDevices.getName(),myDevices.getMac());
        }


    }


    /**
     * The database queries run off the main thread; results come back through the handler.
     */
    private void getLocalData()   {
        new Thread(new Runnable() {
            @Override
            public void run() {
                queryLocal();
            }
        }).start();
    }

    private void queryLocal() {
        List<HomePagerBean> datas=new ArrayList<>();
        if(ssd==null){
            ssd = new SportStepDao(getMyActivity());
        }

        // The date list must be loaded before dearHasDateList starts, since that thread iterates
        // it.
        hasDataList = ssd.queryHasDataDate();
        dearHasDateList();
        long minDate = ssd.getMinDate();
        today = DateUtil.getTodayDate();
        Logger.i(getMyActivity(), "HomeFragment", "today = " + today + "minDate = " + DateUtil.toDate(minDate));
        long today1 = DateUtil.getDate(today);
        // An empty table gives a min date of 0, so today is used and a single page is produced.
        if(minDate==0){
            minDate= today1;;
        }
        long date1 = DateUtil.getDate(minDate);

        // Whole days between the first recorded date and today; one page is added per day
        // including today, so a first date three days ago yields four pages, oldest first.
        int day = (int) ((today1 - date1) / (1000 * 60 * 60 * 24));

        Logger.i(getMyActivity(), "HomeFragment", "day = " + day);

        for (int i = day; i >=0; i--) {
            HomePagerBean homePagerBean = new HomePagerBean();
            // The long literal keeps the day offset from overflowing int for large ranges.
            long date=today1-i * 24* 60 * 60 * 1000L;
            homePagerBean.setDate(DateUtil.toDate(date));
            datas.add(homePagerBean);
        }

        // The page list is handed to the handler as message 1 because this runs on a background
        // thread.
        Message msg=new Message();
        msg.what=1;
        msg.obj=datas;
        handler.sendMessage(msg);

    }

    private void dearHasDateList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(ssd==null){
                    ssd = new SportStepDao(getMyActivity());
                }
                if(sdd2==null){
                    sdd2 = new SportDataDao(getMyActivity());
                }
                // The map is replaced with a fresh empty one before filling, so readers on other
                // threads can see it empty or partly filled while this loop runs; entries are
                // keyed by the date string from hasDataList.
                DeviceDataManager.getInstance().homePagerBeans=new HashMap<>();
                for (String dateItem : hasDataList) {
                    HomePagerBean homePagerBean = new HomePagerBean();
                    homePagerBean.setDate(dateItem);
                    long stepDate = DateUtil.getDate(dateItem);
                    int target = HomeFragment.this.ssd.getTarget(stepDate);
                    int targetKcal = HomeFragment.this.ssd.getTargetKcal(stepDate);

                    homePagerBean.setTarget(target);
                    homePagerBean.setTargetKcal(targetKcal);
                    if(dateItem.equals(today)){
                        //今天有实时步数时使用实时步数
                        if(HomeFragment.this.todayStep>-1){
                            int step = HomeFragment.this.todayStep;
                            homePagerBean.setStep(step);
                            //查询sport_step卡路里值
                            float calc = HomeFragment.this.ssd.getKcalCount(stepDate);
                            // A stored calorie value of exactly zero is treated as not recorded
                            // and is estimated from the step count with a fixed 170.0 height
                            // argument, so a day with real zero calories and some steps still gets
                            // an estimate.
                            if(calc==0){
                                calc=(float) SportUtil.getKcal0(step,170.0,true);
                            }

                            float sportKcal =HomeFragment.this.sdd2.queryKcalCount2(DateUtil.toDate(stepDate));

                            Logger.d(getMyActivity(), "HomeFragment", "dearHasDateList1 calc=" + calc + "\tsportKcal=" + sportKcal + "\tstep=" + step);

                            // Calories from separate sport sessions are added on top of the step
                            // calories, and the sum is truncated to int; for example 123.9 + 40.5
                            // gives 164.
                            calc=calc+sportKcal;
                            homePagerBean.setKcal((int) (calc));
                        }else{
                            int step = HomeFragment.this.ssd.getStepCount(stepDate);
                            // The returned distance is not used; only the step and calorie values
                            // go into the bean.
                            HomeFragment.this.ssd.getDistanceCount(stepDate);
                            homePagerBean.setStep(step);
                            //查询sport_step卡路里值
                            float calc = HomeFragment.this.ssd.getKcalCount(stepDate);
                            if(calc==0){
                                calc=(float)SportUtil.getKcal0(step,170.0,true);
                            }

                            if(HomeFragment.this.sdd2==null){
                                HomeFragment.this.sdd2 = new SportDataDao(getMyActivity());
                            }

                            float sportKcal = HomeFragment.this.sdd2.queryKcalCount2(DateUtil.toDate(stepDate));

                            Logger.d(getMyActivity(), "HomeFragment", "dearHasDateList2 calc=" + calc + "\tsportKcal=" + sportKcal + "\tstep=" + step);

                            calc=calc+sportKcal;
                            homePagerBean.setKcal((int) (calc));
                        }
                    }else{
                        int step = HomeFragment.this.ssd.getStepCount(stepDate);
                        homePagerBean.setStep(step);
                        //查询sport_step卡路里值
                        float calc = HomeFragment.this.ssd.getKcalCount(stepDate);
                        if(calc==0){
                            calc=(float)SportUtil.getKcal0(step,170.0,true);
                        }

                        if(HomeFragment.this.sdd2==null){
                            HomeFragment.this.sdd2 = new SportDataDao(getMyActivity());
                        }

                        float sportKcal = HomeFragment.this.sdd2.queryKcalCount2(DateUtil.toDate(stepDate));

                        Logger.d(getMyActivity(), "HomeFragment", "dearHasDateList3 calc=" + calc + "\tsportKcal=" + sportKcal + "\tstep=" + step);

                        calc=calc+sportKcal;
                        homePagerBean.setKcal((int) (calc));
                    }

                    Logger.d(getMyActivity(),"HomeFragment","dateItem=" + dateItem + "\thomePagerBean=" + homePagerBean.toString());
                    DeviceDataManager.getInstance().homePagerBeans.put(dateItem,homePagerBean);
                }

            }
        }).start();



    }
}
