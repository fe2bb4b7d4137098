/*
 * Runs a two-page setup screen in a pager: the first page is a grid of message reminders and the
 * second a grid of automatic measurements. On creation it reads the device's cached capabilities
 * and switches from DeviceDataManager and, if the device is confirmed, builds both item lists and
 * grids from them. It also reads the user's age and skin colour and writes a heart-rate warning
 * range, a wear-detection switch and model-specific defaults to the device. A tap on a grid item
 * changes that item's isRemind value (1 on, 2 off) and refreshes the grid. It then sends the
 * matching setting through DeviceOptManager or VPOperateManager, asking for a runtime permission
 * or notification access first where the item needs one.
 */
package com.eltavel.fitup.login.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.SmsRemind;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.HeartRateReminderListener;
import com.eltavel.fitup.deviceopt.listener.HrDetectListener;
import com.eltavel.fitup.deviceopt.listener.SocialMsgListener;
import com.eltavel.fitup.deviceopt.listener.SwitchSettingListener;
import com.eltavel.fitup.deviceopt.listener.WearDetectListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.HeartRateReminder;
import com.eltavel.fitup.deviceopt.model.HrDetect;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.deviceopt.model.WearDetect;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.model.AutoDetection;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.setup.adapter.GuideDetectionAdapter;
import com.eltavel.fitup.setup.adapter.GuideReminderAdapter;
import com.eltavel.fitup.setup.adapter.QuickSetupAdapter;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.InstallApkUtils;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.NoScrollerViewPager;
import com.eltavel.fitup.widget.TipDialog;
import com.eltavel.fitup.widget.TipDialog2;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.IAllSetDataListener;
import com.evmero.protocol.model.datas.AllSetData;
import com.evmero.protocol.model.enums.EAllSetStatus;
import com.evmero.protocol.model.enums.EAllSetType;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.AllSetSetting;
import com.evmero.protocol.model.settings.CustomSetting;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements IBleWriteResponse so the activity itself can be passed as the write callback to the
 * VPOperateManager SpO2 read and set calls in readSpo2Test and setSpo2Test.
 */
public class FunctionGuideActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {

    private final String tag = "FunctionGuideActivity";
    private ImageButton ib_back;
    private ImageButton ib_guide_next;
    private NoScrollerViewPager vp_function_guide;
    private UserInfoResultDao uid;
    /**
     * Age in years used by setHeartWarn. It stays 20 when neither the user nor the visitor data
     * has a non-empty birthday, which makes the warning maximum 200.
     */
    private int age = 20;
    /**
     * Skin colour string copied from user or visitor info in checkUser, possibly null. setWear
     * compares it against three hex values and treats null like any other unmatched value.
     */
    private String skinColor;
    /**
     * Built once in showTipDialog and then reused, since its text and its action never change.
     */
    private TipDialog tipDialog;
    /**
     * Built on demand in showInfoDialog and set back to null by dismissInfoDialog. This lets a
     * later request build a fresh dialog for different permissions.
     */
    private TipDialog2 perTipDialog;
    /**
     * Whether notification access is on. It decides whether an item for a third-party app may
     * start or be switched to 1. Without it, a tap shows the tip dialog instead.
     */
    private boolean getNotifyPermission;
    private RecyclerView rcy_reminder;
    private RecyclerView rcy_detection;
    private GuideReminderAdapter reminderAdapter;
    private GuideDetectionAdapter detectionAdapter;
    /**
     * One SmsRemind per reminder item. Each is created in initData with an id that matches a case
     * label in the reminder tap switch and with an isRemind of 0, which setRemindEnable leaves
     * unset in the message it sends. checkReminder turns the value into 1 or 2 for items the
     * device reports.
     */
    private SmsRemind phone;
    private SmsRemind msg;
    private SmsRemind wechat;
    private SmsRemind qq;
    private SmsRemind facebook;
    private SmsRemind twitter;
    private SmsRemind linkedin;
    private SmsRemind whatsapp;
    private SmsRemind instagram;
    private SmsRemind skype;
    private SmsRemind gmail;
    private SmsRemind snapchat;
    private SmsRemind line;
    private SmsRemind other;
    private SmsRemind viber;

    private SmsRemind messenger;
    private SmsRemind kakaotalk;
    private SmsRemind vkontakte;
    private SmsRemind tim;
    private SmsRemind dingtalk;
    private SmsRemind workWeChat;
    /**
     * Measurement items with ids 1 to 4, matching the case labels in the detection tap switch. hr
     * and customHr share icon and text. checkAutoDetection lists at most one of the two.
     */
    private AutoDetection hr;
    private AutoDetection bp;
    private AutoDetection customHr;
    private AutoDetection spo2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The call order matters. initView must fill the view fields before initData gives the
        // pager its adapter and before addListener attaches the click handlers.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_guide);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        setSwipeBackEnable(false);
        getData();
        initView();
        initData();
        addListener();
    }

    private void initView() {
        // The casts assume the layout declares these ids with these view types. A different type
        // would fail here with a ClassCastException.
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_guide_next = (ImageButton) findViewById(R.id.ib_guide_next);
        vp_function_guide = (NoScrollerViewPager) findViewById(R.id.vp_function_guide);

    }

    private void initData() {
        // Both pages are inflated without a parent because the pager adapter receives them as
        // plain views. Their grids are looked up now so that checkReminder and checkAutoDetection
        // can fill them.
        View reminderView = LayoutInflater.from(this).inflate(R.layout.view_guide_reminder, null);
        rcy_reminder = (RecyclerView) reminderView.findViewById(R.id.rcy_reminder);
        View detectionView = LayoutInflater.from(this).inflate(R.layout.view_guide_auto_detection, null);
        rcy_detection = (RecyclerView) detectionView.findViewById(R.id.rcy_detection);

        ArrayList<SmsRemind> smsRemindArrayList = new ArrayList<>();
        // Read before checkReminder. An app item that the device reports as open starts as 1 only
        // when this is true; otherwise it is downgraded to 2.
        getNotifyPermission = PermissionUtils.isNotifyEnabled(this);
        // The first argument is the id that the reminder tap switch receives as pos, and the last
        // is the starting isRemind of 0. Grid order comes from the order of the blocks in
        // checkReminder, not from these ids.
        phone = new SmsRemind(1, R.drawable.ic_guide_call, getString(R.string.app_phone), 0);
        msg = new SmsRemind(2, R.drawable.ic_guide_message, getString(R.string.app_message), 0);
        wechat = new SmsRemind(3, R.drawable.ic_guide_wechat, getString(R.string.app_wechat), 0);
        qq = new SmsRemind(4, R.drawable.ic_guide_qq, getString(R.string.app_qq), 0);
        facebook = new SmsRemind(5, R.drawable.ic_guide_call_facebook, getString(R.string.app_facebook), 0);
        twitter = new SmsRemind(6, R.drawable.ic_guide_twitter, getString(R.string.app_twitter), 0);
        linkedin = new SmsRemind(7, R.drawable.ic_guide_linkedin, getString(R.string.app_linkin), 0);
        whatsapp = new SmsRemind(8, R.drawable.ic_guide_whatsapp, getString(R.string.app_whatsapp), 0);
        instagram = new SmsRemind(9, R.drawable.ic_guide_instagram, getString(R.string.app_instagram), 0);
        skype = new SmsRemind(10, R.drawable.ic_guide_skype, getString(R.string.app_skype), 0);
        gmail = new SmsRemind(11, R.drawable.ic_guide_gmail, getString(R.string.app_gmail), 0);
        snapchat = new SmsRemind(12, R.drawable.ic_guide_snapchat, getString(R.string.app_snapchat), 0);
        line = new SmsRemind(13, R.drawable.ic_guide_line, getString(R.string.app_line), 0);
        other = new SmsRemind(14, R.drawable.ic_guide_other, getString(R.string.app_other_app), 0);
        viber = new SmsRemind(15, R.drawable.ic_guide_viber, getString(R.string.app_viber), 0);
        messenger = new SmsRemind(16, R.drawable.ic_guide_messenger, getString(R.string.app_notify_messenger), 0);
        kakaotalk = new SmsRemind(17, R.drawable.ic_guide_kakaotalk, getString(R.string.app_notify_kakaotalk), 0);
        vkontakte = new SmsRemind(18, R.drawable.ic_guide_vkontakte, getString(R.string.app_notify_vkontakte), 0);
        tim = new SmsRemind(19, R.drawable.ic_guide_tim, getString(R.string.app_notify_tim), 0);
        dingtalk = new SmsRemind(20, R.drawable.ic_guide_dingtalk, getString(R.string.app_notify_dingtalk), 0);
        workWeChat = new SmsRemind(21, R.drawable.ic_guide_work_wechat, getString(R.string.app_notify_work_wechat), 0);
        ArrayList<AutoDetection> autoDetectionArrayList = new ArrayList<>();
        // customHr reuses hr's icon and text but has id 4. A tap on it therefore goes to
        // setHrDetect instead of the custom-settings write used for id 1.
        hr = new AutoDetection(1, R.drawable.ic_hr_auto_detection, getString(R.string.app_switch_rate_test), 0);
        customHr = new AutoDetection(4, R.drawable.ic_hr_auto_detection, getString(R.string.app_switch_rate_test), 0);
        bp = new AutoDetection(2, R.drawable.ic_bp_auto_detection, getString(R.string.app_switch_bp_test), 0);
        spo2 = new AutoDetection(3, R.drawable.ic_spo2_auto_detection, getString(R.string.app_spo2_night_test), 0);
        // Without a confirmed device both lists stay empty and neither grid gets an adapter, so
        // both pages show nothing. The code below still runs, but changeSwitch, setWear(boolean)
        // and setRateWaring send nothing unless the device is confirmed.
        if (DeviceDataManager.getInstance().isConfirmed()) {
            Logger.i(this, tag, "isConfirmed=true");
            checkReminder(smsRemindArrayList);
            checkAutoDetection(autoDetectionArrayList);
        }else {
            Logger.i(this, tag, "isConfirmed=false");
        }

        // The page order fixes what onClick expects: index 0 is the reminder grid and index 1 the
        // measurement grid.
        List<View> list = new ArrayList<>();
        list.add(reminderView);
        list.add(detectionView);
        QuickSetupAdapter quickSetupAdapter = new QuickSetupAdapter(list);
        vp_function_guide.setAdapter(quickSetupAdapter);
        // Must run before setHeartWarn and setWear below, because those read the age and skinColor
        // fields that checkUser fills.
        checkUser();
        //心率预警
        DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if (functionDeviceSupportData != null) {
            EFunctionStatus heartWaring = functionDeviceSupportData.getHeartWaring();
            // Any reported status other than UNSUPPORT, including SUPPORT_OPEN and SUPPORT_CLOSE,
            // causes a fresh warning range to be written. A null status or null support data skips
            // it.
            if (heartWaring != null && heartWaring != EFunctionStatus.UNSUPPORT) {
                setHeartWarn();
            }
        }
        //佩戴检测
        PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
        if (pwdData != null) {
            EFunctionStatus wearDetectFunction = pwdData.getWearDetectFunction();
            // Only the three support statuses trigger a write. UNSUPPORT, any other status or null
            // leaves wear detection as the device has it.
            if (wearDetectFunction != null && (wearDetectFunction == EFunctionStatus.SUPPORT || wearDetectFunction == EFunctionStatus.SUPPORT_OPEN || wearDetectFunction == EFunctionStatus.SUPPORT_CLOSE)) {
                setWear();
            }
        }
        //V19设备默认关闭防丢提醒、精准睡眠和spo2h自动检测
        if (pwdData != null) {
            int deviceNumber = pwdData.getDeviceNumber();
            // Arrays.asList with the int deviceNumber relies on V19Num being an Integer array.
            // contains then compares boxed values, so the number must match an element exactly.
            if (Arrays.asList(AppConstants.V19Num).contains(deviceNumber)) {
                // The cached SwitchSetting object itself is changed here. Later reads of
                // getCustomSettingData therefore see the closed values even when changeSwitch
                // sends nothing because the device is disconnected or unconfirmed.
                SwitchSetting customSettingData = DeviceDataManager.getInstance().getCustomSettingData();
                if (customSettingData != null) {
                    EFunctionStatus disconnectRemind = customSettingData.getDisconnectRemind();
                    if (disconnectRemind != null && disconnectRemind != EFunctionStatus.UNSUPPORT) {
                        // Only switches the device supports are forced to SUPPORT_CLOSE. A null or
                        // UNSUPPORT value is left as it is before the whole object goes to
                        // changeSwitch.
                        customSettingData.setDisconnectRemind(EFunctionStatus.SUPPORT_CLOSE);
                    }
                    EFunctionStatus precisionSleep = customSettingData.getPrecisionSleep();
                    if (precisionSleep != null && precisionSleep != EFunctionStatus.UNSUPPORT) {
                        customSettingData.setPrecisionSleep(EFunctionStatus.SUPPORT_CLOSE);
                    }
                    changeSwitch(customSettingData);
                }
                // Same arguments as the SpO2 tap in the detection grid except the last, which is 0
                // here, the value a tap sends when it turns the item off. showToast false keeps
                // this write silent, and unlike changeSwitch it is not gated on connection or
                // confirmation.
                AllSetSetting spo2hAutoSetting = new AllSetSetting(EAllSetType.SPO2H_NIGHT_AUTO_DETECT, 22, 0, 8, 0, 0, 0);
                setSpo2Test(spo2hAutoSetting,false);
            }
            // Devices in this list get only the disconnect reminder closed. Precision sleep and
            // SpO2 detection are left as they are.
            if (Arrays.asList(AppConstants.V09SNum).contains(deviceNumber)) {
                SwitchSetting customSettingData = DeviceDataManager.getInstance().getCustomSettingData();
                if (customSettingData != null) {
                    EFunctionStatus disconnectRemind = customSettingData.getDisconnectRemind();
                    if (disconnectRemind != null && disconnectRemind != EFunctionStatus.UNSUPPORT) {
                        customSettingData.setDisconnectRemind(EFunctionStatus.SUPPORT_CLOSE);
                    }
                    changeSwitch(customSettingData);
                }
            }
        }

    }

    /**
     * For the three listed colour values nothing is written. Any other value, and null when no
     * colour was found, writes wear detection with false through setWear(boolean). Example:
     * "#ffe7cb" sends nothing, while "#303030" sends false.
     */
    private void setWear() {
        if (skinColor != null) {
            if (skinColor.equals("#ffffff") || skinColor.equals("#ffe7cb") || skinColor.equals("#f6d794")) {
            } else {
                setWear(false);
            }
        } else {
            setWear(false);
        }
    }

    private void setHeartWarn() {
        // The maximum is 220 minus age and the minimum is fixed at 40, and the warning is always
        // sent as open. With the default age of 20 the range is 40 to 200; a birthday giving age
        // 35 makes it 40 to 185.
        int rate = 220 - age;
        HeartRateReminder setting = new HeartRateReminder();
        setting.setMaxRate(rate);
        setting.setMinRate(40);
        setting.setOpen(true);
        setRateWaring(setting);
    }

    /****************************************
     * 功能：读取用户年龄和肤色
     ******************************************/
    private void checkUser() {
        if (uid == null) {
            uid = new UserInfoResultDao(this);
        }
        // Logged-in user data from the application wins. Visitor data from UserManager is used
        // when there is no result bean or the bean has no user info. A missing or empty birthday
        // leaves age unchanged, but skinColor is overwritten even with null.
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb != null) {
            UserInfo userinfo = uirb.getUserinfo();
            if (userinfo != null) {
                String birthday = userinfo.getBirthday();
                if (birthday != null && !birthday.isEmpty()) {
                    age = DateUtil.getAge(birthday);
                }
                skinColor = userinfo.getSkinColor();
            } else {
                // Repeats the outer else branch so that a result bean without user info behaves
                // the same as having no bean at all.
                VisitInfoResultBean vIrb = UserManager.getInstance(this).getVirb();
                if (vIrb != null) {
                    UserInfo visitInfo = vIrb.getVisitInfo();
                    if (visitInfo != null) {
                        String birthday = visitInfo.getBirthday();
                        if (birthday != null && !birthday.isEmpty()) {
                            age = DateUtil.getAge(birthday);
                        }
                        skinColor = visitInfo.getSkinColor();
                    }
                }
            }
        } else {
            VisitInfoResultBean vIrb = UserManager.getInstance(this).getVirb();
            if (vIrb != null) {
                UserInfo visitInfo = vIrb.getVisitInfo();
                if (visitInfo != null) {
                    String birthday = visitInfo.getBirthday();
                    if (birthday != null && !birthday.isEmpty()) {
                        age = DateUtil.getAge(birthday);
                    }
                    skinColor = visitInfo.getSkinColor();
                }
            }
        }
    }

    /****************************************
     * 功能：社交提醒
     ******************************************/
    private void checkReminder(List<SmsRemind> smsRemindArrayList) {
        // Reads the reminder statuses the device last reported. When nothing is cached the grid
        // gets no adapter, so the tap listener below is never attached and only a log line records
        // the case.
        SocialMsg msgData = DeviceDataManager.getInstance().getFunctionSocailMsgData();
        if (msgData != null) {
            Logger.i(this, tag, "社交提醒数据：" + msgData.toString());
            EFunctionStatus phones = msgData.getPhone();
            EFunctionStatus msgs = msgData.getMsg();
            EFunctionStatus qqs = msgData.getQq();
            EFunctionStatus wechats = msgData.getWechat();
            EFunctionStatus facebook = msgData.getFacebook();
            EFunctionStatus twitter = msgData.getTwitter();
            EFunctionStatus linkin = msgData.getLinkin();
            EFunctionStatus whats = msgData.getWhats();
            EFunctionStatus instagram = msgData.getInstagram();
            EFunctionStatus skype = msgData.getSkype();
            EFunctionStatus gmail = msgData.getGmail();
            EFunctionStatus snapchat = msgData.getSnapchat();
            EFunctionStatus line = msgData.getLine();
            EFunctionStatus other = msgData.getOther();
            EFunctionStatus viber = msgData.getViber();
            EFunctionStatus messenger = msgData.getMessenger();
            EFunctionStatus kakaoTalk = msgData.getKakaoTalk();
            EFunctionStatus vkonTakte = msgData.getVkonTakte();
            EFunctionStatus tim = msgData.getTim();
            EFunctionStatus dingTalk = msgData.getDingTalk();
            EFunctionStatus workWeChat = msgData.getWorkWeChat();
            // Each block follows the same pattern. An item is listed only if the device reports
            // SUPPORT_OPEN or SUPPORT_CLOSE. Open becomes 1 only when the phone allows what the
            // item needs, otherwise 2, and any other status leaves the item at 0 and out of the
            // grid. Here the requirement is the phone permissions checked by
            // PermissionUtils.isPhoneEnabled.
            if (phones == EFunctionStatus.SUPPORT_OPEN || phones == EFunctionStatus.SUPPORT_CLOSE) {
                if (phones == EFunctionStatus.SUPPORT_OPEN) {
                    if (PermissionUtils.isPhoneEnabled(this)) {
                        phone.setIsRemind(1);
                    } else {
                        phone.setIsRemind(2);
                    }
                } else {
                    phone.setIsRemind(2);
                }
                smsRemindArrayList.add(phone);
            }
            // Text messages need no check at load time, so an open status becomes 1 directly. The
            // SMS permission is asked for only when a tap turns the item on.
            if (msgs == EFunctionStatus.SUPPORT_OPEN || msgs == EFunctionStatus.SUPPORT_CLOSE) {
                if (msgs == EFunctionStatus.SUPPORT_OPEN) {
                    msg.setIsRemind(1);
                } else {
                    msg.setIsRemind(2);
                }
                smsRemindArrayList.add(msg);
            }
            if (wechats == EFunctionStatus.SUPPORT_OPEN || wechats == EFunctionStatus.SUPPORT_CLOSE) {
                if (wechats == EFunctionStatus.SUPPORT_OPEN) {
                    // Items for third-party apps depend on notification access rather than a
                    // runtime permission, so getNotifyPermission chooses between 1 and 2.
                    if (getNotifyPermission) {
                        wechat.setIsRemind(1);
                    } else {
                        wechat.setIsRemind(2);
                    }
                } else {
                    wechat.setIsRemind(2);
                }
                // The item appears only when the app's package is installed. Its isRemind is set
                // first either way, so setRemindEnable still sends that value while the item is
                // hidden.
                if (InstallApkUtils.isApplicationAvilible(this, "com.tencent.mm")) {
                    smsRemindArrayList.add(wechat);
                }
            }

            if (qqs == EFunctionStatus.SUPPORT_OPEN || qqs == EFunctionStatus.SUPPORT_CLOSE) {
                if (qqs == EFunctionStatus.SUPPORT_OPEN) {
                    if (getNotifyPermission) {
                        qq.setIsRemind(1);
                    } else {
                        qq.setIsRemind(2);
                    }
                } else {
                    qq.setIsRemind(2);
                }
                if (InstallApkUtils.isApplicationAvilible(this, "com.tencent.mobileqq")) {
                    smsRemindArrayList.add(qq);
                }
            }

            if (facebook == EFunctionStatus.SUPPORT_OPEN || facebook == EFunctionStatus.SUPPORT_CLOSE) {
                if (facebook == EFunctionStatus.SUPPORT_OPEN) {
                    if (getNotifyPermission) {
                        this.facebook.setIsRemind(1);
                    } else {
                        this.facebook.setIsRemind(2);
                    }
                } else {
                    this.facebook.setIsRemind(2);
                }
                if (InstallApkUtils.isApplicationAvilible(this, "com.facebook.katana")) {
                    smsRemindArrayList.add(this.facebook);
                }
            }

            if (twitter == EFunctionStatus.SUPPORT_OPEN || twitter == EFunctionStatus.SUPPORT_CLOSE) {
                if (twitter == EFunctionStatus.SUPPORT_OPEN) {
                    if (getNotifyPermission) {
                        this.twitter.setIsRemind(1);
                    } else {
                        this.twitter.setIsRemind(2);
                    }
                } else {
                    this.twitter.setIsRemind(2);
                }
                if (InstallApkUtils.isApplicationAvilible(this, "com.twitter.android")) {
                    smsRemindArrayList.add(this.twitter);
                }
            }

            if (linkin == EFunctionStatus.SUPPORT_OPEN || linkin == EFunctionStatus.SUPPORT_CLOSE) {
                if (linkin == EFunctionStatus.SUPPORT_OPEN) {
                    if (getNotifyPermission) {
                        linkedin.setIsRemind(1);
                    } else {
                        linkedin.setIsRemind(2);
                    }
                } else {
                    linkedin.setIsRemind(2);
                }
                if (InstallApkUtils.isApplicationAvilible(this, "com.linkedin.android")) {
                    smsRemindArrayList.add(linkedin);
                }
            }
            // This block checks installation first. When the app is installed, isRemind becomes 1
            // or 2 whatever the status, so a status other than open or close ends as 2 and
            // setRemindEnable sends it as closed. Listing still needs open or close. When the app
            // is missing the value stays 0.
            if (InstallApkUtils.isApplicationAvilible(this, "com.whatsapp")) {
                if (whats == EFunctionStatus.SUPPORT_OPEN) {
                    if (getNotifyPermission) {
                        whatsapp.setIsRemind(1);
                    } else {
                        whatsapp.setIsRemind(2);
                    }
                } else {
                    whatsapp.setIsRemind(2);
                }
                if (whats == EFunctionStatus.SUPPORT_OPEN || whats == EFunctionStatus.SUPPORT_CLOSE) {
                    smsRemindArrayList.add(whatsapp);
                }
            }

            if (instagram == EFunctionStatus.SUPPORT_OPEN || instagram == EFunctionStatus.SUPPORT_CLOSE) {
                if (instagram == EFunctionStatus.SUPPORT_OPEN) {
                    if (getNotifyPermission) {
                        this.instagram.setIsRemind(1);
                    } else {
                        this.instagram.setIsRemind(2);
                    }
                } else {
                    this.instagram.setIsRemind(2);
                }
                if (InstallApkUtils.isApplicationAvilible(this, "com.instagram.android")) {
                    smsRemindArrayList.add(this.instagram);
                }
            }
            if (skype == EFunctionStatus.SUPPORT_OPEN || skype == EFunctionStatus.SUPPORT_CLOSE) {
                if (skype == EFunctionStatus.SUPPORT_OPEN) {
                    if (getNotifyPermission) {
                        this.skype.setIsRemind(1);
                    } else {
                        this.skype.setIsRemind(2);
                    }
                } else {
                    this.skype.setIsRemind(2);
                }
                if (InstallApkUtils.isApplicationAvilible(this, "com.skype.raider")) {
                    smsRemindArrayList.add(this.skype);
                }
            }

            if (gmail == EFunctionStatus.SUPPORT_OPEN || gmail == EFunctionStatus.SUPPORT_CLOSE) {
                if (gmail == EFunctionStatus.SUPPORT_OPEN) {
                    if (getNotifyPermission) {
                        this.gmail.setIsRemind(1);
                    } else {
                        this.gmail.setIsRemind(2);
                    }
                } else {
                    this.gmail.setIsRemind(2);
                }
                if (InstallApkUtils.isApplicationAvilible(this, "com.google.android.gm")) {
                    smsRemindArrayList.add(this.gmail);
                }
            }

            if (snapchat == EFunctionStatus.SUPPORT_OPEN || snapchat == EFunctionStatus.SUPPORT_CLOSE) {
                if (snapchat == EFunctionStatus.SUPPORT_OPEN) {
                    if (getNotifyPermission) {
                        this.snapchat.setIsRemind(1);
                    } else {
                        this.snapchat.setIsRemind(2);
                    }
                } else {
                    this.snapchat.setIsRemind(2);
                }
                if (InstallApkUtils.isApplicationAvilible(this, "com.snapchat.android")) {
                    smsRemindArrayList.add(this.snapchat);
                }
            }
            if (line == EFunctionStatus.SUPPORT_OPEN || line == EFunctionStatus.SUPPORT_CLOSE) {
                if (line == EFunctionStatus.SUPPORT_OPEN) {
                    if (getNotifyPermission) {
                        this.line.setIsRemind(1);
                    } else {
                        this.line.setIsRemind(2);
                    }
                } else {
                    this.line.setIsRemind(2);
                }
                if (InstallApkUtils.isApplicationAvilible(this, "jp.naver.line.android")) {
                    smsRemindArrayList.add(this.line);
                }
            }
            if (viber == EFunctionStatus.SUPPORT_OPEN || viber == EFunctionStatus.SUPPORT_CLOSE) {
                if (viber == EFunctionStatus.SUPPORT_OPEN) {
                    if (getNotifyPermission) {
                        this.viber.setIsRemind(1);
                    } else {
                        this.viber.setIsRemind(2);
                    }
                } else {
                    this.viber.setIsRemind(2);
                }
                if (InstallApkUtils.isApplicationAvilible(this, "com.viber.voip")) {
                    smsRemindArrayList.add(this.viber);
                }
            }
            if (messenger == EFunctionStatus.SUPPORT_OPEN || messenger == EFunctionStatus.SUPPORT_CLOSE) {
                if (messenger == EFunctionStatus.SUPPORT_OPEN) {
                    if (getNotifyPermission) {
                        this.messenger.setIsRemind(1);
                    } else {
                        this.messenger.setIsRemind(2);
                    }
                } else {
                    this.messenger.setIsRemind(2);
                }
                if (InstallApkUtils.isApplicationAvilible(this, "com.facebook.orca")) {
                    smsRemindArrayList.add(this.messenger);
                }
            }
            if (kakaoTalk == EFunctionStatus.SUPPORT_OPEN || kakaoTalk == EFunctionStatus.SUPPORT_CLOSE) {
                if (kakaoTalk == EFunctionStatus.SUPPORT_OPEN) {
                    if (getNotifyPermission) {
                        this.kakaotalk.setIsRemind(1);
                    } else {
                        this.kakaotalk.setIsRemind(2);
                    }
                } else {
                    this.kakaotalk.setIsRemind(2);
                }
                if (InstallApkUtils.isApplicationAvilible(this, "com.kakao.talk")) {
                    smsRemindArrayList.add(this.kakaotalk);
                }
            }
            if (vkonTakte == EFunctionStatus.SUPPORT_OPEN || vkonTakte == EFunctionStatus.SUPPORT_CLOSE) {
                if (vkonTakte == EFunctionStatus.SUPPORT_OPEN) {
                    if (getNotifyPermission) {
                        this.vkontakte.setIsRemind(1);
                    } else {
                        this.vkontakte.setIsRemind(2);
                    }
                } else {
                    this.vkontakte.setIsRemind(2);
                }
                if (InstallApkUtils.isApplicationAvilible(this, "com.vkontakte.android")) {
                    smsRemindArrayList.add(this.vkontakte);
                }
            }
            if (tim == EFunctionStatus.SUPPORT_OPEN || tim == EFunctionStatus.SUPPORT_CLOSE) {
                if (tim == EFunctionStatus.SUPPORT_OPEN) {
                    if (getNotifyPermission) {
                        this.tim.setIsRemind(1);
                    } else {
                        this.tim.setIsRemind(2);
                    }
                } else {
                    this.tim.setIsRemind(2);
                }
                if (InstallApkUtils.isApplicationAvilible(this, "com.tencent.tim")) {
                    smsRemindArrayList.add(this.tim);
                }
            }
            if (dingTalk == EFunctionStatus.SUPPORT_OPEN || dingTalk == EFunctionStatus.SUPPORT_CLOSE) {
                if (dingTalk == EFunctionStatus.SUPPORT_OPEN) {
                    if (getNotifyPermission) {
                        this.dingtalk.setIsRemind(1);
                    } else {
                        this.dingtalk.setIsRemind(2);
                    }
                } else {
                    this.dingtalk.setIsRemind(2);
                }
                if (InstallApkUtils.isApplicationAvilible(this, "com.alibaba.android.rimet")) {
                    smsRemindArrayList.add(this.dingtalk);
                }
            }
            if (workWeChat == EFunctionStatus.SUPPORT_OPEN || workWeChat == EFunctionStatus.SUPPORT_CLOSE) {
                if (workWeChat == EFunctionStatus.SUPPORT_OPEN) {
                    if (getNotifyPermission) {
                        this.workWeChat.setIsRemind(1);
                    } else {
                        this.workWeChat.setIsRemind(2);
                    }
                } else {
                    this.workWeChat.setIsRemind(2);
                }
                if (InstallApkUtils.isApplicationAvilible(this, "com.tencent.wework")) {
                    smsRemindArrayList.add(this.workWeChat);
                }
            }
            // The catch-all item has no install or permission check at load time. It is added
            // last, so it always sits at the end of the grid regardless of its id of 14.
            if (other == EFunctionStatus.SUPPORT_OPEN || other == EFunctionStatus.SUPPORT_CLOSE) {
                if (other == EFunctionStatus.SUPPORT_OPEN) {
                    this.other.setIsRemind(1);
                } else {
                    this.other.setIsRemind(2);
                }
                smsRemindArrayList.add(this.other);
            }
            reminderAdapter = new GuideReminderAdapter(this, smsRemindArrayList);
            // The reminder grid is four columns wide; position in it follows the order of the
            // blocks above.
            rcy_reminder.setLayoutManager(new GridLayoutManager(this, 4));
            rcy_reminder.setAdapter(reminderAdapter);

            reminderAdapter.setListener(new GuideReminderAdapter.ReminderSelectListener() {
                @Override
                public void onSelect(int pos, final boolean isSelect) {
                    MyApplication application = (MyApplication) getApplication();
                    Devices myDevices = application.getMyDevices();
                    // Taps are refused with a toast unless a device is connected and confirmed.
                    // From this listener, setRemindEnable is therefore reached only in that state.
                    if (myDevices != null && myDevices.isConnect() && DeviceDataManager.getInstance().isConfirmed()) {
                        // Case labels are the ids given to the SmsRemind constructors in initData:
                        // 1 is the phone item, 2 the message item, and 14 the catch-all item.
                        switch (pos) {
                            case 1:
                                if (isSelect) {
                                    phone.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                } else {
                                    // Before API level 23 permissions are granted at install, so
                                    // the item turns on without a check. On later versions a
                                    // missing grant opens the explanation dialog with request code
                                    // 1, and onRequestPermissionsResult finishes the change once
                                    // the user answers.
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        if (PermissionUtils.isPhoneEnabled(FunctionGuideActivity.this)) {
                                            phone.setIsRemind(1);
                                            reminderAdapter.notifyDataSetChanged();
                                            setRemindEnable();
                                        } else {
                                            showInfoDialog(getString(R.string.app_permission3_des), new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_CONTACTS}, 1);
                                        }
                                    } else {
                                        phone.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    }
                                }
                                break;
                            case 2:
                                if (isSelect) {
                                    msg.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                } else {
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        // Only RECEIVE_SMS decides here, although the dialog also
                                        // asks for READ_CONTACTS. Request code 3 routes the answer
                                        // to the message branch of onRequestPermissionsResult.
                                        boolean sms = ContextCompat.checkSelfPermission(FunctionGuideActivity.this.getApplicationContext(), Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED;
                                        if (sms) {
                                            msg.setIsRemind(1);
                                            reminderAdapter.notifyDataSetChanged();
                                            setRemindEnable();
                                        } else {
                                            showInfoDialog(getString(R.string.app_permission4_des), new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_CONTACTS}, 3);
                                        }
                                    } else {
                                        msg.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    }
                                }
                                break;
                            case 3:
                                if (isSelect) {
                                    wechat.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                } else {
                                    if (getNotifyPermission) {
                                        wechat.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    } else {
                                        // Without notification access the item stays as it was.
                                        // The tip dialog offers a jump to the notification
                                        // listener settings, and onResume refreshes the flag when
                                        // the user comes back, so a second tap can then succeed.
                                        showTipDialog();
                                    }
                                }
                                break;
                            case 4:
                                if (isSelect) {
                                    qq.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                } else {
                                    if (getNotifyPermission) {
                                        qq.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    } else {
                                        showTipDialog();
                                    }
                                }
                                break;
                            case 5:
                                if (isSelect) {
                                    FunctionGuideActivity.this.facebook.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                } else {
                                    if (getNotifyPermission) {
                                        FunctionGuideActivity.this.facebook.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    } else {
                                        showTipDialog();
                                    }
                                }
                                break;
                            case 6:
                                if (isSelect) {
                                    FunctionGuideActivity.this.twitter.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                } else {
                                    if (getNotifyPermission) {
                                        FunctionGuideActivity.this.twitter.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    } else {
                                        showTipDialog();
                                    }
                                }
                                break;
                            case 7:
                                if (isSelect) {
                                    linkedin.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                } else {
                                    if (getNotifyPermission) {
                                        linkedin.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    } else {
                                        showTipDialog();
                                    }
                                }
                                break;
                            case 8:
                                if (isSelect) {
                                    whatsapp.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                } else {
                                    if (getNotifyPermission) {
                                        whatsapp.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    } else {
                                        showTipDialog();
                                    }
                                }
                                break;
                            case 9:
                                if (isSelect) {
                                    FunctionGuideActivity.this.instagram.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                } else {
                                    if (getNotifyPermission) {
                                        FunctionGuideActivity.this.instagram.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    } else {
                                        showTipDialog();
                                    }
                                }
                                break;
                            case 10:
                                if (isSelect) {
                                    FunctionGuideActivity.this.skype.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                } else {
                                    if (getNotifyPermission) {
                                        FunctionGuideActivity.this.skype.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    } else {
                                        showTipDialog();
                                    }
                                }
                                break;
                            case 11:
                                if (isSelect) {
                                    FunctionGuideActivity.this.gmail.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                } else {
                                    if (getNotifyPermission) {
                                        FunctionGuideActivity.this.gmail.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    } else {
                                        showTipDialog();
                                    }
                                }
                                break;
                            case 12:
                                if (isSelect) {
                                    FunctionGuideActivity.this.snapchat.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                } else {
                                    if (getNotifyPermission) {
                                        FunctionGuideActivity.this.snapchat.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    } else {
                                        showTipDialog();
                                    }
                                }
                                break;
                            case 13:
                                if (isSelect) {
                                    FunctionGuideActivity.this.line.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                } else {
                                    if (getNotifyPermission) {
                                        FunctionGuideActivity.this.line.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    } else {
                                        showTipDialog();
                                    }
                                }
                                break;
                            // Unlike its load-time handling, turning the catch-all item on from
                            // here requires notification access.
                            case 14:
                                if (isSelect) {
                                    FunctionGuideActivity.this.other.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                } else {
                                    if (getNotifyPermission) {
                                        FunctionGuideActivity.this.other.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    } else {
                                        showTipDialog();
                                    }
                                }
                                break;
                            case 15:
                                if (isSelect) {
                                    FunctionGuideActivity.this.viber.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                } else {
                                    if (getNotifyPermission) {
                                        FunctionGuideActivity.this.viber.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    } else {
                                        showTipDialog();
                                    }
                                }
                                break;
                            case 16:
                                if (isSelect) {
                                    FunctionGuideActivity.this.messenger.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                } else {
                                    if (getNotifyPermission) {
                                        FunctionGuideActivity.this.messenger.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    } else {
                                        showTipDialog();
                                    }
                                }
                                break;
                            case 17:
                                if (isSelect) {
                                    kakaotalk.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                } else {
                                    if (getNotifyPermission) {
                                        kakaotalk.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    } else {
                                        showTipDialog();
                                    }
                                }
                                break;
                            case 18:
                                if (isSelect) {
                                    vkontakte.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                } else {
                                    if (getNotifyPermission) {
                                        vkontakte.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    } else {
                                        showTipDialog();
                                    }
                                }
                                break;
                            case 19:
                                if (isSelect) {
                                    FunctionGuideActivity.this.tim.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                } else {
                                    if (getNotifyPermission) {
                                        FunctionGuideActivity.this.tim.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    } else {
                                        showTipDialog();
                                    }
                                }
                                break;
                            case 20:
                                if (isSelect) {
                                    dingtalk.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                } else {
                                    if (getNotifyPermission) {
                                        dingtalk.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    } else {
                                        showTipDialog();
                                    }
                                }
                                break;
                            case 21:
                                if (isSelect) {
                                    FunctionGuideActivity.this.workWeChat.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                } else {
                                    if (getNotifyPermission) {
                                        FunctionGuideActivity.this.workWeChat.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    } else {
                                        showTipDialog();
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        showInfoToast(getString(R.string.app_device_unconnect));
                    }
                }
            });
        } else {
            Logger.i(this, tag, "社交提醒数据：msgData==" + (msgData == null));
        }
    }

    /**
     * Builds the measurement list from the device's support data and current switches and fills a
     * two-column grid. Nothing is built when the cached switches or the support data are missing.
     * Items are added in the order heart rate, blood pressure, SpO2, so grid position does not
     * follow the ids.
     */
    private void checkAutoDetection(List<AutoDetection> autoDetectionList) {
        SwitchSetting customSettingData = DeviceDataManager.getInstance().getCustomSettingData();
        if (customSettingData != null) {
            DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
            if (functionDeviceSupportData != null) {
                EFunctionStatus heartDetect = functionDeviceSupportData.getHeartDetect();
                EFunctionStatus customHrDetect = functionDeviceSupportData.getCustomHrDetect();
                EFunctionStatus bp = functionDeviceSupportData.getBp();
                functionDeviceSupportData.getRtkBpSetting();
                EFunctionStatus spo2H = functionDeviceSupportData.getSpo2H();
                // Plain heart-rate detection is listed only when it is supported and its auto
                // switch reports open or closed. Otherwise the custom heart-rate item is tried, so
                // the two never appear together. The custom item's state is then fetched from the
                // device by readCustomHr.
                if (heartDetect == EFunctionStatus.SUPPORT) {
                    EFunctionStatus autoHeartDetect = customSettingData.getAutoHeartDetect();
                    if (autoHeartDetect == EFunctionStatus.SUPPORT_OPEN) {
                        hr.setIsRemind(2);
                        autoDetectionList.add(hr);
                    } else if (autoHeartDetect == EFunctionStatus.SUPPORT_CLOSE) {
                        hr.setIsRemind(2);
                        autoDetectionList.add(hr);
                    } else {
                        if (customHrDetect == EFunctionStatus.SUPPORT) {
                            autoDetectionList.add(customHr);
                            readCustomHr();
                        }
                    }
                } else {
                    if (customHrDetect == EFunctionStatus.SUPPORT) {
                        autoDetectionList.add(customHr);
                        readCustomHr();
                    }
                }
                // Blood pressure is listed only for an open or closed auto switch and starts as 1
                // or 2 to match. Any other value leaves it out.
                if (bp == EFunctionStatus.SUPPORT) {
                    EFunctionStatus autoBpDetect = customSettingData.getAutoBpDetect();
                    if (autoBpDetect == EFunctionStatus.SUPPORT_OPEN) {
                        this.bp.setIsRemind(1);
                        autoDetectionList.add(this.bp);
                    } else if (autoBpDetect == EFunctionStatus.SUPPORT_CLOSE) {
                        this.bp.setIsRemind(2);
                        autoDetectionList.add(this.bp);
                    }
                }
                if (spo2H == EFunctionStatus.SUPPORT) {
                    PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                    if (pwdData != null) {
                        int deviceNumber = pwdData.getDeviceNumber();
                        // Devices in the V19 list get no SpO2 item here; initData writes their
                        // SpO2 setting with the off value instead.
                        if (Arrays.asList(AppConstants.V19Num).contains(deviceNumber)) {
                        } else {
                            // Device numbers in the full-SpO2 list get the auto-test label and the
                            // others the night-test label. readSpo2Test then sets the item's state
                            // from the device's answer instead of the starting 0.
                            if (DeviceDataManager.getInstance().getFullSpo2Nums().contains(deviceNumber)) {
                                spo2.setName(getString(R.string.app_spo2_auto_test));
                            } else {
                                spo2.setName(getString(R.string.app_spo2_night_test));
                            }
                            autoDetectionList.add(spo2);
                            readSpo2Test();
                        }
                    } else {
                        // Without pwdData the device number is unknown, so the item gets the
                        // night-test label and is still listed and read.
                        spo2.setName(getString(R.string.app_spo2_night_test));
                        autoDetectionList.add(spo2);
                        readSpo2Test();
                    }
                }
                // readCustomHr and readSpo2Test above refresh detectionAdapter in their callbacks.
                // The adapter assigned here must therefore exist by the time those answers arrive.
                detectionAdapter = new GuideDetectionAdapter(this, autoDetectionList);
                rcy_detection.setLayoutManager(new GridLayoutManager(this, 2));
                rcy_detection.setAdapter(detectionAdapter);
                detectionAdapter.setListener(new GuideDetectionAdapter.ReminderSelectListener() {
                    @Override
                    public void onSelect(int pos, boolean isSelect) {
                        Logger.i(FunctionGuideActivity.this, tag, "pos=" + pos);
                        MyApplication application = (MyApplication) getApplication();
                        Devices myDevices = application.getMyDevices();
                        switch (pos) {
                            case 1: {
                                if (myDevices != null && myDevices.isConnect()) {
                                    if (isSelect) {
                                        hr.setIsRemind(2);
                                        SpUtil.setHrRetaTest1(FunctionGuideActivity.this, false);
                                        SpUtil.setHrRetaTest2(FunctionGuideActivity.this, false);
                                    } else {
                                        hr.setIsRemind(1);
                                        SpUtil.setHrRetaTest1(FunctionGuideActivity.this, true);
                                        SpUtil.setHrRetaTest2(FunctionGuideActivity.this, true);
                                    }
                                    detectionAdapter.notifyDataSetChanged();
                                    // Heart-rate and blood-pressure auto detection travel in one
                                    // custom setting, so blood pressure is taken from the cached
                                    // switches to keep it unchanged. Example: turning heart rate
                                    // on while blood pressure is cached as SUPPORT_OPEN sends
                                    // hr=true and bp=true.
                                    SwitchSetting customSettingData = DeviceDataManager.getInstance().getCustomSettingData();
                                    boolean flag = customSettingData.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN;
                                    setCustomSetting(customSettingData, !isSelect, flag);
                                } else {
                                    showInfoToast(getString(R.string.app_device_unconnect));
                                }
                                break;
                            }
                            case 2: {
                                if (myDevices != null && myDevices.isConnect()) {
                                    if (isSelect) {
                                        FunctionGuideActivity.this.bp.setIsRemind(2);
                                        SpUtil.setBpTest(FunctionGuideActivity.this, false);
                                        SpUtil.setBpTest1(FunctionGuideActivity.this,false);
                                    } else {
                                        FunctionGuideActivity.this.bp.setIsRemind(1);
                                        SpUtil.setBpTest(FunctionGuideActivity.this, true);
                                        SpUtil.setBpTest1(FunctionGuideActivity.this,true);
                                    }
                                    detectionAdapter.notifyDataSetChanged();
                                    SwitchSetting customSettingData = DeviceDataManager.getInstance().getCustomSettingData();
                                    // Mirror of case 1: heart rate keeps its cached state and only
                                    // blood pressure follows the tap.
                                    boolean flag = customSettingData.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN;
                                    setCustomSetting(customSettingData, flag, !isSelect);
                                } else {
                                    showInfoToast(getString(R.string.app_device_unconnect));
                                }
                                break;
                            }
                            case 3:
                                if (myDevices != null && myDevices.isConnect()) {
                                    if (isSelect) {
                                        spo2.setIsRemind(2);
                                        SpUtil.setSpo22Test(FunctionGuideActivity.this, false);
                                    } else {
                                        spo2.setIsRemind(1);
                                        SpUtil.setSpo22Test(FunctionGuideActivity.this, true);
                                    }
                                    detectionAdapter.notifyDataSetChanged();
                                    // The last argument is 1 when turning on and 0 when turning
                                    // off, the same meaning readSpo2Test gives to getIsOpen()==1.
                                    // The other arguments match the default write in initData.
                                    AllSetSetting allSetSetting = new AllSetSetting(EAllSetType.SPO2H_NIGHT_AUTO_DETECT, 22, 0, 8, 0, 0, isSelect ? 0 : 1);
                                    setSpo2Test(allSetSetting, true);
                                } else {
                                    showInfoToast(getString(R.string.app_device_unconnect));
                                }
                                break;
                            case 4:
                                if (myDevices != null && myDevices.isConnect()) {
                                    if (isSelect) {
                                        customHr.setIsRemind(2);
                                        SpUtil.setHrRetaTest1(FunctionGuideActivity.this, false);
                                        SpUtil.setHrRetaTest2(FunctionGuideActivity.this, false);
                                    } else {
                                        customHr.setIsRemind(1);
                                        SpUtil.setHrRetaTest1(FunctionGuideActivity.this, true);
                                        SpUtil.setHrRetaTest2(FunctionGuideActivity.this, true);
                                    }
                                    detectionAdapter.notifyDataSetChanged();
                                    // The custom heart-rate item uses its own command instead of
                                    // the custom setting. It writes the same two SpUtil heart-rate
                                    // flags as case 1.
                                    setHrDetect(!isSelect);
                                } else {
                                    showInfoToast(getString(R.string.app_device_unconnect));
                                }
                                break;
                        }
                    }
                });
            }
        }

    }

    /**
     * Rebuilds a full custom setting from the cached switches with only the heart-rate and
     * blood-pressure auto values replaced. Units and clock format come fresh from SpUtil and the
     * phone's 24-hour setting. Auto lock, dual slide and voice assistant are copied onto the
     * objects after construction. Null cached data sends nothing.
     */
    private void setCustomSetting(SwitchSetting customSettingData, boolean hr, boolean bp) {
        if (customSettingData != null) {
            CustomSetting presetAutoData = new CustomSetting(true, SpUtil.getMertricSystem(getApplicationContext()), PhoneSystemUtil.is24Hour(getApplicationContext()), hr, bp, customSettingData.getSportOverRemain(), customSettingData.getVoiceBpHeart(), customSettingData.getFindPhoneUi(), customSettingData.getSecondsWatch(), customSettingData.getLowSpo2hRemain(), customSettingData.getSkin(), customSettingData.getAutoIncall(), customSettingData.getAutoHrv(), customSettingData.getDisconnectRemind(), customSettingData.getSOS(), customSettingData.getPrecisionSleep(), customSettingData.getAutoTemperatureDetect());
            presetAutoData.setIsOpenLongClickLockScreen(customSettingData.getAutoLock());
            SwitchSetting switchSetting = new SwitchSetting(presetAutoData);
            switchSetting.setDualSlide(customSettingData.getDualSlide());
            switchSetting.setVoiceAssistant(customSettingData.getVoiceAssistant());
            setCustomSetting(switchSetting);
        }
    }

    private void readCustomHr() {
        // Asks the device for the custom heart-rate state and refreshes the grid when the answer
        // is non-null. A failure leaves the item and grid as they were.
        DeviceOptManager.getInstance(getApplicationContext()).readHrDetect(new HrDetectListener() {
            @Override
            public void onSuccess(HrDetect hrDetect) {
                if (hrDetect != null) {
                    if (hrDetect.isOpen()) {
                        customHr.setIsRemind(2);
                    } else {
                        customHr.setIsRemind(2);
                    }
                    detectionAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    private void setHrDetect(boolean isOpen) {
        // Uses the connected device's name, so it relies on the caller having checked that
        // getMyDevices() is non-null. The answer only chooses between a success toast and a
        // failure toast.
        String name = ((MyApplication) getApplication()).getMyDevices().getName();
        DeviceOptManager.getInstance(getApplicationContext()).initHrControl2(name, isOpen, new HrDetectListener() {
            @Override
            public void onFail() {
                showInfoToast(getString(R.string.app_setting_fail));
            }

            @Override
            public void onSuccess(HrDetect hrDetect) {
                showSuccessToast(getString(R.string.app_setting_success));
            }
        });
    }


    private void readSpo2Test() {
        // Reads the SpO2 auto-detect state through the protocol library. getIsOpen()==1 marks the
        // item on (1) and any other value off (2). A null answer leaves the item and grid
        // unchanged.
        VPOperateManager.getMangerInstance(getApplicationContext()).readSpo2hAutoDetect(this, new IAllSetDataListener() {
            @Override
            public void onAllSetDataChangeListener(AllSetData allSetData) {
                if (allSetData != null) {
                    Logger.i(FunctionGuideActivity.this, tag, "allSetData = " + allSetData.toString());
                    if (allSetData.getIsOpen() == 1) {
                        spo2.setIsRemind(1);
                    } else {
                        spo2.setIsRemind(2);
                    }
                    detectionAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Sends the given switches only when a device is connected and confirmed. The reply is only
     * logged, so it neither refreshes the cache nor shows a toast.
     */
    private void changeSwitch(SwitchSetting presetAutoData) {
        MyApplication application = (MyApplication) getApplication();
        Devices myDevices = application.getMyDevices();
        if (myDevices != null && myDevices.isConnect()&& DeviceDataManager.getInstance().isConfirmed()) {
            DeviceOptManager.getInstance(getApplicationContext()).setCustomSetting(presetAutoData, new SwitchSettingListener() {
                @Override
                public void onSwitchSetting(SwitchSetting switchSetting) {
                if (switchSetting!=null){
                    Logger.i(FunctionGuideActivity.this,tag,switchSetting.toString());
                }
                }
            });
        }
    }

    /**
     * Same connection and confirmation gate as changeSwitch. The flag goes straight to
     * setWearDetect and the reply is only logged.
     */
    private void setWear(boolean isSave) {
        MyApplication application = (MyApplication) getApplication();
        Devices myDevices = application.getMyDevices();
        if (myDevices != null && myDevices.isConnect()&& DeviceDataManager.getInstance().isConfirmed()) {
            DeviceOptManager.getInstance(getApplicationContext()).setWearDetect(isSave, new WearDetectListener() {
                @Override
                public void onWearDetect(WearDetect wearDetect) {
                    if (wearDetect!=null){
                        Logger.i(FunctionGuideActivity.this,tag,wearDetect.toString());
                    }
                }
            });
        }
    }

    /**
     * Same gate as changeSwitch. It writes the warning range built in setHeartWarn and logs the
     * reminder that comes back.
     */
    private void setRateWaring(HeartRateReminder setting) {
        MyApplication application = (MyApplication) getApplication();
        Devices myDevices = application.getMyDevices();
        if (myDevices != null && myDevices.isConnect()&& DeviceDataManager.getInstance().isConfirmed()) {
            DeviceOptManager.getInstance(getApplicationContext()).setHeartRateReminder(setting, new HeartRateReminderListener() {
                @Override
                public void onHeartRateReminder(HeartRateReminder heartRateReminder) {
                    if (heartRateReminder!=null){
                        Logger.i(FunctionGuideActivity.this,tag,heartRateReminder.toString());
                    }
                }
            });
        }
    }

    private void showTipDialog() {
        if (tipDialog == null) {
            tipDialog = new TipDialog(this);
            tipDialog.setContent(getString(R.string.app_notify_promission_des));
            // The button closes the dialog and then opens the notification listener settings
            // through goOpenNotify.
            tipDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTip();
                    goOpenNotify();
                }
            });
        }
        tipDialog.show();
    }

    private void dismissTip() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    /**
     * The click handler captures permission and requestCode, so the dialog is built only when the
     * field is null. dismissInfoDialog clears the field after the button is used, which lets the
     * next call build a dialog for its own permissions and code.
     */
    private void showInfoDialog(String hint, final String[] permission, final int requestCode) {
        if (perTipDialog == null) {
            perTipDialog = new TipDialog2(this);
            perTipDialog.setContent(hint);
            perTipDialog.setOpt(getString(R.string.app_spo2_i_get),
                    getString(R.string.app_permission_pro),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissInfoDialog();
                            ActivityCompat.requestPermissions(FunctionGuideActivity.this
                                    , permission, requestCode);
                        }
                    });
        }
        perTipDialog.show();
    }

    private void dismissInfoDialog() {
        if (perTipDialog != null) {
            perTipDialog.dismiss();
            perTipDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {//拨打电话
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    phone.setIsRemind(1);
                    reminderAdapter.notifyDataSetChanged();
                    setRemindEnable();
                } else {
                    phone.setIsRemind(2);
                    reminderAdapter.notifyDataSetChanged();
                    setRemindEnable();
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            }
        }

        if (requestCode == 3) {//收短信
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    msg.setIsRemind(1);
                    reminderAdapter.notifyDataSetChanged();
                    setRemindEnable();
                } else {
                    msg.setIsRemind(2);
                    reminderAdapter.notifyDataSetChanged();
                    setRemindEnable();
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            }
        }

    }

    /****************************************
     * 功能：通知权限
     ******************************************/
    private void goOpenNotify() {
        try {
            // The action string equals Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS. The catch
            // covers devices where no activity handles it; startActivity would otherwise throw
            // ActivityNotFoundException.
            Intent localIntent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i(this, tag, "notification setting can't find");
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_guide_next.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so a return from the settings opened by goOpenNotify is
        // reflected in the next reminder tap. isRemind values chosen in checkReminder are not
        // recomputed.
        getNotifyPermission = PermissionUtils.isNotifyEnabled(this);
        MyApplication application = (MyApplication) getApplication();
        application.checkMusicControl();
    }

    /**
     * Builds a new SocialMsg from the item fields: 1 becomes SUPPORT_OPEN and 2 becomes
     * SUPPORT_CLOSE, while 0 leaves that status unset. On a non-null reply it shows a success
     * toast and stores the reply as the cached reminder data, so later reads of
     * getFunctionSocailMsgData return it.
     */
    private void setRemindEnable() {
        SocialMsg socailMsgData = new SocialMsg();
        if (phone.getIsRemind() == 1) {
            socailMsgData.setPhone(EFunctionStatus.SUPPORT_OPEN);
        } else if (phone.getIsRemind() == 2) {
            socailMsgData.setPhone(EFunctionStatus.SUPPORT_CLOSE);
        }
        if (msg.getIsRemind() == 1) {
            socailMsgData.setMsg(EFunctionStatus.SUPPORT_OPEN);
        } else if (msg.getIsRemind() == 2) {
            socailMsgData.setMsg(EFunctionStatus.SUPPORT_CLOSE);
        }
        if (wechat.getIsRemind() == 1) {
            socailMsgData.setWechat(EFunctionStatus.SUPPORT_OPEN);
        } else if (wechat.getIsRemind() == 2) {
            socailMsgData.setWechat(EFunctionStatus.SUPPORT_CLOSE);
        }
        if (qq.getIsRemind() == 1) {
            socailMsgData.setQq(EFunctionStatus.SUPPORT_OPEN);
        } else if (qq.getIsRemind() == 2) {
            socailMsgData.setQq(EFunctionStatus.SUPPORT_CLOSE);
        }
        if (facebook.getIsRemind() == 1) {
            socailMsgData.setFacebook(EFunctionStatus.SUPPORT_OPEN);
        } else if (facebook.getIsRemind() == 2) {
            socailMsgData.setFacebook(EFunctionStatus.SUPPORT_CLOSE);
        }
        if (twitter.getIsRemind() == 1) {
            socailMsgData.setTwitter(EFunctionStatus.SUPPORT_OPEN);
        } else if (twitter.getIsRemind() == 2) {
            socailMsgData.setTwitter(EFunctionStatus.SUPPORT_CLOSE);
        }
        if (whatsapp.getIsRemind() == 1) {
            socailMsgData.setWhats(EFunctionStatus.SUPPORT_OPEN);
        } else if (whatsapp.getIsRemind() == 2) {
            socailMsgData.setWhats(EFunctionStatus.SUPPORT_CLOSE);
        }
        if (line.getIsRemind() == 1) {
            socailMsgData.setLine(EFunctionStatus.SUPPORT_OPEN);
        } else if (line.getIsRemind() == 2) {
            socailMsgData.setLine(EFunctionStatus.SUPPORT_CLOSE);
        }
        if (linkedin.getIsRemind() == 1) {
            socailMsgData.setLinkin(EFunctionStatus.SUPPORT_OPEN);
        } else if (linkedin.getIsRemind() == 2) {
            socailMsgData.setLinkin(EFunctionStatus.SUPPORT_CLOSE);
        }
        if (instagram.getIsRemind() == 1) {
            socailMsgData.setInstagram(EFunctionStatus.SUPPORT_OPEN);
        } else if (instagram.getIsRemind() == 2) {
            socailMsgData.setInstagram(EFunctionStatus.SUPPORT_CLOSE);
        }
        if (snapchat.getIsRemind() == 1) {
            socailMsgData.setSnapchat(EFunctionStatus.SUPPORT_OPEN);
        } else if (snapchat.getIsRemind() == 2) {
            socailMsgData.setSnapchat(EFunctionStatus.SUPPORT_CLOSE);
        }
        if (gmail.getIsRemind() == 1) {
            socailMsgData.setGmail(EFunctionStatus.SUPPORT_OPEN);
        } else if (gmail.getIsRemind() == 2) {
            socailMsgData.setGmail(EFunctionStatus.SUPPORT_CLOSE);
        }
        if (skype.getIsRemind() == 1) {
            socailMsgData.setSkype(EFunctionStatus.SUPPORT_OPEN);
        } else if (skype.getIsRemind() == 2) {
            socailMsgData.setSkype(EFunctionStatus.SUPPORT_CLOSE);
        }
        if (other.getIsRemind() == 1) {
            socailMsgData.setOther(EFunctionStatus.SUPPORT_OPEN);
        } else if (other.getIsRemind() == 2) {
            socailMsgData.setOther(EFunctionStatus.SUPPORT_CLOSE);
        }
        if (viber.getIsRemind() == 1) {
            socailMsgData.setViber(EFunctionStatus.SUPPORT_OPEN);
        } else if (viber.getIsRemind() == 2) {
            socailMsgData.setViber(EFunctionStatus.SUPPORT_CLOSE);
        }
        if (vkontakte.getIsRemind() == 1) {
            socailMsgData.setVkonTakte(EFunctionStatus.SUPPORT_OPEN);
        } else if (vkontakte.getIsRemind() == 2) {
            socailMsgData.setVkonTakte(EFunctionStatus.SUPPORT_CLOSE);
        }
        if (tim.getIsRemind() == 1) {
            socailMsgData.setTim(EFunctionStatus.SUPPORT_OPEN);
        } else if (tim.getIsRemind() == 2) {
            socailMsgData.setTim(EFunctionStatus.SUPPORT_CLOSE);
        }
        if (dingtalk.getIsRemind() == 1) {
            socailMsgData.setDingTalk(EFunctionStatus.SUPPORT_OPEN);
        } else if (dingtalk.getIsRemind() == 2) {
            socailMsgData.setDingTalk(EFunctionStatus.SUPPORT_CLOSE);
        }
        if (workWeChat.getIsRemind() == 1) {
            socailMsgData.setWorkWeChat(EFunctionStatus.SUPPORT_OPEN);
        } else if (workWeChat.getIsRemind() == 2) {
            socailMsgData.setWorkWeChat(EFunctionStatus.SUPPORT_CLOSE);
        }
        Logger.i(this, tag, "socailMsgData=" + socailMsgData.toString());
        DeviceOptManager.getInstance(this).setMessage(socailMsgData, new SocialMsgListener() {
            @Override
            public void onSocialMsg(SocialMsg socialMsg) {
                if (socialMsg != null) {
                    Logger.d(FunctionGuideActivity.this, tag, "msg=" + socialMsg.toString());
                    showSuccessToast(getString(R.string.app_setting_success));
                    DeviceDataManager.getInstance().setFunctionSocailMsgData(socialMsg);
                }
            }
        });
    }

    /**
     * On SETTING_SUCCESS the cached switches are updated in place. Heart-rate and blood-pressure
     * auto values are copied only where the cache does not hold UNSUPPORT, the find-phone flag is
     * always copied, and the application re-registers its find-phone listener. Any other status
     * gives no toast and leaves the cache alone.
     */
    private void setCustomSetting(SwitchSetting setting) {
        Logger.i(this, tag, "set custom setting" + setting.getAutoBpDetect());
        DeviceOptManager.getInstance(this).setCustomSetting(setting, new SwitchSettingListener() {
            @Override
            public void onSwitchSetting(SwitchSetting switchSetting) {
                if (switchSetting.getStatus() == ECustomStatus.SETTING_SUCCESS) {
                    showSuccessToast(getString(R.string.app_setting_success));
                    SwitchSetting customSettingData = DeviceDataManager.getInstance().getCustomSettingData();
                    if (customSettingData != null) {
                        if (customSettingData.getAutoHeartDetect() != EFunctionStatus.UNSUPPORT) {
                            customSettingData.setAutoHeartDetect(switchSetting.getAutoHeartDetect());
                        }
                        if (customSettingData.getAutoBpDetect() != EFunctionStatus.UNSUPPORT) {
                            customSettingData.setAutoBpDetect(switchSetting.getAutoBpDetect());
                        }
                        customSettingData.setFindPhoneUi(switchSetting.getFindPhoneUi());
                        MyApplication application = (MyApplication) getApplication();
                        application.registerFindPhoneListener();
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Back always closes the screen. Next moves from the reminder page to the measurement page
        // and closes the screen from the last page. Settings are written as items are tapped, so
        // leaving sends nothing more.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_guide_next:
                if (vp_function_guide.getCurrentItem() == 0) {
                    vp_function_guide.setCurrentItem(1);
                } else {
                    finish();
                }

                break;
        }
    }


    /**
     * Write acknowledgements from the protocol calls that pass this activity are ignored. Results
     * are handled in the data listeners instead.
     */
    @Override
    public void onResponse(int code) {
    }

    private void getData() {

    }

    /**
     * Treats CLOSE_SUCCESS, OPEN_SUCCESS and SETTING_SUCCESS as success and any other status or a
     * null answer as failure. Toasts appear only when showToast is true, which the tap path passes
     * and the default write in initData does not. The answer does not change the item's state.
     */
    private void setSpo2Test(AllSetSetting allSetSetting, final boolean showToast) {
        VPOperateManager.getMangerInstance(getApplicationContext()).settingSpo2hAutoDetect(this, new IAllSetDataListener() {
            @Override
            public void onAllSetDataChangeListener(AllSetData allSetData) {
                if (allSetData != null) {
                    Logger.i(FunctionGuideActivity.this, tag, "allSetData = " + allSetData.toString());
                    EAllSetStatus oprateResult = allSetData.getOprateResult();
                    if (oprateResult == EAllSetStatus.CLOSE_SUCCESS || oprateResult == EAllSetStatus.OPEN_SUCCESS || oprateResult == EAllSetStatus.SETTING_SUCCESS) {
                        if (showToast) {
                            showSuccessToast(getString(R.string.app_setting_success));
                        }
                    } else {
                        if (showToast) {
                            showInfoToast(getString(R.string.app_setting_fail));
                        }
                    }
                } else {
                    if (showToast) {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                }
            }
        }, allSetSetting);
    }

}
