/*
 * Shows and edits the settings of the connected watch or band. onCreate reads the cached device
 * from MyApplication, binds the views, builds one shared click listener and posts an upgrade
 * check. Each onResume reads the device's capability flags from DeviceDataManager, shows only the
 * supported entries, and asks the device for their current values through DeviceOptManager. Read
 * callbacks cache those values in fields, which the click handler passes as extras to detail
 * screens, and they re-bind each switch so that syncing its state sends no write. Unbind, reset
 * and clear-data also update local storage, preferences and the server, and then close the screen.
 */
package com.eltavel.fitup.device.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.dao.CustomUIDao;
import com.eltavel.fitup.device.dao.FemaleSettingDao;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.BpControlListener;
import com.eltavel.fitup.deviceopt.model.DefaultPager;
import com.eltavel.fitup.deviceopt.model.DefaultPagerConfig;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.health.dao.BloodPressureDao;
import com.eltavel.fitup.health.dao.HeartRateDao;
import com.eltavel.fitup.health.dao.HrvDao;
import com.eltavel.fitup.health.dao.SleepDataDao;
import com.eltavel.fitup.health.dao.Spo2Dao;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.ConfirmDialog;
import com.eltavel.fitup.widget.DeviceScrollView;
import com.eltavel.fitup.widget.TipDialog;
import com.eltavel.fitup.widget.TipDialog2;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.wind.me.xskinloader.SkinManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBp2ControlPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSyncSwitchItemPacket;
import java.util.List;
import android.os.Message;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.DeviceTypeInfoItem;
import com.eltavel.fitup.common.NetStatusManager;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.utils.ImageUtil;
import com.yuyh.library.imgsel.utils.DisplayUtils;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.eltavel.fitup.deviceopt.listener.ReadHealthListener;
import com.eltavel.fitup.deviceopt.listener.SwitchSettingListener;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.Utils;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerReadHealthPacket;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.CompoundButton;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.deviceopt.model.Disturb;
import com.eltavel.fitup.deviceopt.model.LongSeat;
import com.eltavel.fitup.deviceopt.model.NightTurn;
import com.eltavel.fitup.deviceopt.model.PrivateBpSetting;
import com.eltavel.fitup.deviceopt.model.TimerData;
import com.eltavel.fitup.utils.ScreenUtil;
import com.evmero.protocol.model.datas.TimeData;
import com.eltavel.fitup.device.BlueToothConnectService;
import com.eltavel.fitup.deviceopt.listener.NightTurnListener;
import com.eltavel.fitup.deviceopt.listener.ScreenLightListener;
import com.eltavel.fitup.deviceopt.listener.ScreenLightTimeListener;
import com.eltavel.fitup.deviceopt.model.ScreenLight;
import com.eltavel.fitup.deviceopt.model.ScreenLightTime;
import com.eltavel.fitup.health.fragment.HomeFragmentNew;
import com.eltavel.fitup.health.util.DataUtils;
import com.eltavel.fitup.login.model.UserConnectDeviceRecord;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.evmero.protocol.model.enums.ENightTurnWristeStatus;
import com.evmero.protocol.model.enums.EScreenLight;
import com.evmero.protocol.model.enums.EScreenLightTime;
import com.evmero.protocol.model.settings.CustomSetting;
import com.eltavel.fitup.deviceopt.listener.BpSettingListener;
import com.eltavel.fitup.deviceopt.listener.DefaultPagerConfigListener;
import com.eltavel.fitup.deviceopt.listener.DisturbListener;
import com.eltavel.fitup.deviceopt.listener.LongSeatListener;
import com.eltavel.fitup.deviceopt.listener.TimerDataListener;
import com.eltavel.fitup.deviceopt.model.OptStatus;
import com.evmero.protocol.model.enums.EBPDetectModel;
import com.evmero.protocol.model.enums.ECountDownStatus;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.google.gson.Gson;
import com.eltavel.fitup.device.model.CheckFirmUpgradeBean;
import com.eltavel.fitup.device.model.CheckUpgrade;
import com.eltavel.fitup.device.model.CheckUpgradeResultBean;
import com.eltavel.fitup.device.model.FirmwareUpgrade;
import com.eltavel.fitup.deviceopt.listener.ClearDeviceListener;
import com.eltavel.fitup.deviceopt.listener.HomeStyleListener;
import com.eltavel.fitup.deviceopt.model.HomeStyle;
import com.eltavel.fitup.health.model.DeleteHealthBean;
import com.eltavel.fitup.health.model.DeleteHealthDateFilter;
import com.eltavel.fitup.health.model.DeleteHealthIn;
import com.eltavel.fitup.network.CheckUpgradeRequest;
import com.eltavel.fitup.network.CheckUpgradeResult;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.utils.DateUtil;
import com.evmero.protocol.model.enums.ELongSeatStatus;
import com.evmero.protocol.model.enums.EScreenStyle;
import com.renrilin.ukprotocollibary.WristbandManager;
import com.eltavel.fitup.device.model.DownloadUiResultBean;
import com.eltavel.fitup.device.model.FemaleSetting;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.data.IWomenDataListener;
import com.evmero.protocol.model.datas.WomenData;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.model.enums.EWomenStatus;
import com.evmero.protocol.model.settings.WomenSetting;

/**
 * 设备界面
 */
// 设备界面
public class DeviceActivity extends BaseActivity {
    /**
     * Request code for the do-not-disturb detail screen. onActivityResult matches it and turns the
     * switch on when that screen returns RESULT_OK, without sending a second write to the device.
     */
    private static final int REQUEST_CODE_DISTURB_SETTING = 120;
    /**
     * Request code for the long-sit detail screen. It is handled in onActivityResult in the same
     * way as the disturb code.
     */
    private static final int REQUEST_CODE_LONG_SIT_SETTING = 119;
    private final String tag = "DeviceActivity";
    // toolbar
    private RelativeLayout rl_toolbar;
    private ImageButton ib_back; // 返回按钮
    /**
     * The scroll offset reported by this view drives the toolbar background alpha in addListener.
     * onDestroy calls release on it.
     */
    private DeviceScrollView sv_device;
    // 顶部设备信息(type name mac)
    private ImageView iv_device_type; // 设备类型
    private TextView tv_name; // 设备名称
    private TextView tv_mac; // 设备地址
    private TextView tv_device_num;//设备序号
    private RelativeLayout rl_ear_pair_status;//耳机配对小状态
    private ImageView iv_ear_pair_status;//耳机配对小状态图标
    // 耳机配对
    private RelativeLayout rl_ear_pair;
    private ImageView iv_ear_pair; // 耳机配对图标
    private TextView tv_ear_pair; // 耳机配对字
    private RelativeLayout rl_sms_remind; // 短信提醒
    private RelativeLayout rl_heart_rate_remind; // 心率提醒
    private RelativeLayout rl_sit_remind; // 久坐提醒
    /**
     * Its checked state is set from readLongSit with the listener detached. A change the user
     * makes writes the long-sit setting unless hasUpdateLongSitInSecondPage is set.
     */
    private Switch sb_long_sit_remind;
    private RelativeLayout rl_distrub; // 勿扰模式
    private ImageView iv_distrub_right;
    /**
     * Synced from readDisturb with its listener detached. A user change builds a Disturb from the
     * cached window fields and sends it through setDisturb.
     */
    private Switch sb_distrub;
    private TextView tv_screen; // 屏幕亮度调节
    private RelativeLayout rl_turn_light; // 翻腕
    private ImageView iv_turn_light_right;
    private TextView tv_turn_light;
    /**
     * Synced from readNightTurn. On the V12 number lists a change first asks for confirmation in
     * tipDialog before the night-turn setting is written.
     */
    private Switch sb_turn_light;
    private RelativeLayout rl_light_control;// 光感调节
    private RelativeLayout rl_light_time; //点亮时长
    private RelativeLayout rl_home_style; // 表盘样式
    private RelativeLayout rl_home_style2; // 表盘样式(第二页)
    private RelativeLayout rl_default_pager;//默认显示表盘
    private Switch sb_default_pager;//默认显示表盘
    private RelativeLayout rl_auto_lock; //运动自动锁屏
    private Switch sb_auto_lock; // 运动自动锁屏
    private RelativeLayout rl_clock_remind; //闹钟提醒
    private RelativeLayout rl_alarm2_remind; //闹钟提醒
    private RelativeLayout rl_event_remind; //事件提醒
    private RelativeLayout rl_event_remind2; //事件提醒
    private RelativeLayout rl_timer; // 计时器
    private Switch sb_timer; // 计时器
    private RelativeLayout rl_step_watch; // 阶梯计步
    private Switch sb_step_watch; // 阶梯计步
    private RelativeLayout rl_sharke_take_photo; // 摇一摇拍照
    private RelativeLayout rl_find_device; // 找手环
    private RelativeLayout rl_switch_control; // 独立开关
    private RelativeLayout rl_self_blood_pressure; // 私人血压
    private Switch sb_private_bp; // 私人血压
    // 信息管理
    private RelativeLayout rl_firmware_update; // 固件升级
    private TextView tv_firmware_version; // 固件版本号
    private RelativeLayout rl_font_update; // 字库升级
    private TextView tv_font_version; // 字库版本号
    // 重置设备密码
    private RelativeLayout rl_reset_device_pwd;
    // 清空手表数据 rl_clear_data
    private RelativeLayout rl_clear_data;
    // 恢复出厂设置 rl_reset_device
    private RelativeLayout rl_reset_device;
    // 断开连接 rl_disconnect
    private RelativeLayout rl_disconnect;
    private RelativeLayout rl_address_book; //通讯录
    private RelativeLayout rl_sos_number; //紧急联系人
    private RelativeLayout rl_female_function; //女性功能入口
    private RelativeLayout rl_temperature_reminder; //体温提醒
    private RelativeLayout rl_drink_water_reminder;//饮水提醒
    private RelativeLayout rl_medication_reminder;//用药提醒
    private RelativeLayout rl_private_glu; //私人血糖
    private RelativeLayout rl_date_format;//日期格式
    /**
     * All six health DAOs stay null until the clear-data confirmation calls deleteData. Each one
     * is created there on first use and reused afterwards.
     */
    private BloodPressureDao bpd;
    private SportStepDao ssd;
    private HrvDao hrvDao;
    private SleepDataDao sdd;
    private HeartRateDao hrd;
    private Spo2Dao spo2Dao;
    /**
     * Created lazily in removeBind, only to delete all downloaded watch-face records when the
     * device is unbound.
     */
    private CustomUIDao uiDao;
    /**
     * Created lazily in SyncFemale. It is queried for the single stored FemaleSetting that is
     * pushed to the device.
     */
    private FemaleSettingDao femaleDao;

    /**
     * versionCode, version and testVersion are filled from PwdInfo in checkConfirmPwd. They feed
     * the upgrade check and are forwarded unchanged to UpgradeActivity.
     */
    private int versionCode;
    private String version;
    private String testVersion;
    /**
     * A MyHandler holding this activity weakly. It receives code 2 from initData, code 1 from
     * removeBind after 3 s, and code 10086 from the reset thread after 500 ms.
     */
    private Handler handler;
    /**
     * Snapshot taken in getData. The receiver and checkConfirmPwd read getDevNum from it, while
     * click handlers fetch a fresh Devices from MyApplication on every tap.
     */
    private Devices devices;
    /**
     * No-op write callback, handed to VPOperateManager when the women settings are sent in
     * syncFemale and closeFemale.
     */
    private IBleWriteResponse response;
    /**
     * One dialog shared by both night-turn switch listeners. It is built on first use only, and
     * its confirm action is replaced on every toggle so it acts on the latest switch state.
     */
    private TipDialog tipDialog;
    private TipDialog disturbDialog;
    private TipDialog2 perTipDialog;
    /**
     * Each confirm dialog is created on its first show and reused afterwards. Its button listeners
     * are therefore bound only once.
     */
    private ConfirmDialog disconnectDialog,clearDialog,resetDeviceDialog;
    private ConfirmDialog upgradeDialog;
    /**
     * Screen and time-area sizes delivered by onReadDefaultPager. They centre the time in
     * setDefaultPager and are sent as extras; the field stays null until the device answers.
     */
    private DefaultPager defaultPager;
    /**
     * Last config read from the device. While it is null, toggling the default-pager switch opens
     * the settings screen instead of writing.
     */
    private DefaultPagerConfig pagerConfig;
    private View.OnClickListener listener;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Switch items cached by DeviceDataManager. onResume scans them for type 8 to decide whether
     * the private-glucose entry is shown.
     */
    private List<ApplicationLayerSyncSwitchItemPacket> syncSwitchItemPackets;

    /**
     * True when the device reports angio-adjuster support. It is passed to PrivateBpActivity as
     * the "adjust" extra.
     */
    private boolean adjust;
    /**
     * bpHigh and bpLow hold the private blood-pressure reference values from readPrivateBp. The
     * pair 0/0 counts as unset and is replaced by 120/80 before a write.
     */
    private int bpHigh;
    private int bpLow;
    /**
     * Whether the device reported a running countdown at the last readTimer. When it is true, a
     * timer write sends the remaining seconds instead of the full length.
     */
    private boolean counting;
    /**
     * Whether the device accepts a custom disturb window. When it is true the switch sends the
     * stored start and end times; otherwise it sends an on/off change.
     */
    private boolean disturbCustom;
    private boolean disturbFlag;
    /**
     * Set at the end of onCreate. The framework calls onCreate before onResume, so the refresh
     * block in onResume sees it as true.
     */
    private boolean initFlag;
    //是否是自定义设置的夜间转腕
    private boolean nightCustomFlag;
    /**
     * Current private-BP mode. It is kept in step with the switch by both private-BP listeners and
     * by readPrivateBp.
     */
    private boolean privateMode;
    /**
     * True only when heart-rate warning support is SUPPORT. It is passed to
     * HeartRateSettingActivity.
     */
    private boolean rateWarnFlag;
    /**
     * Timer on/off as last read. It is passed as "isOpen" when the timer entry or the addListener
     * switch opens TimerSettingActivity.
     */
    private boolean timerFlag;

    private String name = "";
    private String mac = "";
    /**
     * Device number from PwdInfo, set in checkConfirmPwd. It stays 0 until then, and many
     * model-specific branches in this class compare against it.
     */
    private int number;
    /**
     * Defaults for the long-sit setting until readLongSit overwrites them, so
     * LongSitSettingActivity gets 8:00 to 18:00 with threshold 30 if the read has not answered
     * yet.
     */
    private boolean longSitFlag = false;
    private int startHour = 8;
    private int startMin = 0;
    private int endHour = 18;
    private int endMin = 0;
    private int threshold = 30;
    /**
     * supportMinute and supportAllTime are the capability flags from the last long-sit read. Only
     * supportMinute is sent back with writes.
     */
    private boolean supportMinute = false;
    private boolean supportAllTime = false;
    /**
     * Night-turn state and its window. These defaults (8:00 to 18:00, sensitivity 5) stand until
     * readNightTurn reports a custom-capable device.
     */
    private boolean nightFlag = false;
    private int nightStartHour = 8;
    private int nightStartMin = 0;
    private int nightEndHour = 18;
    private int nightEndMin = 0;
    private int sensitive = 5;
    /**
     * Disturb window defaults, 22:00 to 8:00. setDisturb and readDisturb overwrite them only when
     * the device reports custom support.
     */
    private int disturbStartHour = 22;
    private int disturbStartMinute = 0;
    private int disturbEndHour = 8;
    private int disturbEndMinute = 0;
    /**
     * style and count come from readHomeStyle. While count is 0 the second watch-face entry shows
     * a busy toast instead of opening CustomUIActivity1.
     */
    private int style = 0;
    private int count = 0;
    /**
     * Wall-clock time at which readCountDown last saw a running countdown. Elapsed time is
     * measured from this stamp, not from the moment the countdown started.
     */
    private long currentCountingTime = 0L;
    /**
     * Configured countdown length in seconds. A value of 0 makes the timer switch open
     * TimerSettingActivity instead of writing.
     */
    private int timerSecond = 0;
    /**
     * Screen-on duration and its allowed range. readScreenTime replaces these defaults, and they
     * go to LightTimeActivity as extras.
     */
    private int time = 5;
    private int maxDuration = 9;
    private int minDuration = 3;
    /**
     * Brightness level, range, auto value and step. readLight replaces these defaults; a reported
     * max of 0 or less falls back to 12.
     */
    private int lightLevel = 4;
    private int maxLight = 12;
    private int minLight = 1;
    private int autoLight = 4;
    private int step = 1;
    /**
     * The two flags mark a switch change made by onActivityResult. The matching listener then
     * skips its device write, because the detail screen already applied it.
     */
    private boolean hasUpdateLongSitInSecondPage = false;
    private boolean hasUpdateDisturbInSecondPage = false;

    // 刷新耳机配对入口及配对状态图标
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("refreshDeviceStatus")) {
                DeviceFunction deviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                // Sub users, a missing capability object, and any earphone status other than
                // SUPPORT all hide the pairing entry and make the small status icon invisible.
                if (!UserManager.getInstance(DeviceActivity.this).isSubUser() && deviceSupportData != null
                        && deviceSupportData.getEarPhone() == EFunctionStatus.SUPPORT) {
                    rl_ear_pair.setVisibility(View.VISIBLE);
                    // Visibility of the small icon is keyed on the device number of the getData
                    // snapshot. The icon image itself is keyed on the number field taken from
                    // PwdInfo.
                    if (DeviceDataManager.getInstance().getAudioNums().contains(devices.getDevNum())) {
                        rl_ear_pair_status.setVisibility(View.VISIBLE);
                    } else {
                        rl_ear_pair_status.setVisibility(View.INVISIBLE);
                    }
                    // Statuses 0, 1, 3 and 4 use the off images and status 2 uses the on images.
                    // Any other value leaves the current image unchanged.
                    int earPairStatus = DeviceDataManager.getInstance().getEarPairStatus();
                    if (earPairStatus == 0 || earPairStatus == 1) {
                        if (DeviceDataManager.getInstance().getAudioNums().contains(number)) {
                            SkinManager.get().setImageDrawable(iv_ear_pair_status, R.drawable.icon_audio_off);
                        } else {
                            SkinManager.get().setImageDrawable(iv_ear_pair_status, R.drawable.icon_earband_0);
                        }
                    } else if (earPairStatus == 2) {
                        if (DeviceDataManager.getInstance().getAudioNums().contains(number)) {
                            SkinManager.get().setImageDrawable(iv_ear_pair_status, R.drawable.icon_audio_on);
                        } else {
                            SkinManager.get().setImageDrawable(iv_ear_pair_status, R.drawable.icon_earband_1);
                        }
                    } else if (earPairStatus == 3 || earPairStatus == 4) {
                        // Statuses 3 and 4 also force the small icon visible, even when the
                        // snapshot's number is not in the audio list.
                        rl_ear_pair_status.setVisibility(View.VISIBLE);
                        if (DeviceDataManager.getInstance().getAudioNums().contains(number)) {
                            SkinManager.get().setImageDrawable(iv_ear_pair_status, R.drawable.icon_audio_off);
                        } else {
                            SkinManager.get().setImageDrawable(iv_ear_pair_status, R.drawable.icon_earband_0);
                        }
                    }
                } else {
                    rl_ear_pair.setVisibility(View.GONE);
                    rl_ear_pair_status.setVisibility(View.INVISIBLE);
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: getData fills name and mac, initView binds views, and initData uses
        // both and creates the shared click listener. addListener must run last, otherwise every
        // row would be given a null listener.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device);
        SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        addListener();
        // The device capability refresh runs in onResume, so this flag only enables that block
        // once the views and listeners exist.
        initFlag = true;
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d(this,"onResume","DeviceActivity onresume");
        /*  获取血压测量开关状态  */
        DeviceOptManager.getInstance(this).readBp2Control(new BpControlListener() {
            @Override
            public void onSuccess(ApplicationLayerBp2ControlPacket control) {
                if (control!=null){
                    DeviceFunction deviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                    if (deviceSupportData!=null){
                        if (control.isOpen()){
                            deviceSupportData.setBpTest(EFunctionStatus.SUPPORT);
                        }else {
                            deviceSupportData.setBpTest(EFunctionStatus.SUPPORT_CLOSE);
                        }
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
        if (initFlag){
            // The SMS entry is hidden for sub users. The logged-in bean is checked first and the
            // visitor bean only when it is null; if neither holds user info, the visibility is
            // left unchanged.
            UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
            if (uirb!=null){
                UserInfo userinfo = uirb.getUserinfo();
                if (userinfo!=null){
                    if (userinfo instanceof SubUserInfo){
                        rl_sms_remind.setVisibility(View.GONE);
                    }else {
                        rl_sms_remind.setVisibility(View.VISIBLE);
                    }
                }
            }else{
                VisitInfoResultBean virb = UserManager.getInstance(this).getVirb();
                if (virb!=null){
                    UserInfo visitInfo = virb.getVisitInfo();
                    if (visitInfo!=null){
                        if (visitInfo instanceof SubUserInfo){
                            rl_sms_remind.setVisibility(View.GONE);
                        }else {
                            rl_sms_remind.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // Reads the device's custom switch settings into DeviceDataManager. If the listener
            // runs later, checkConfirmPwd below still sees the previously stored value on this
            // resume.
            readCustomSetting();
            checkConfirmPwd();
            DeviceFunction df = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
            // The private-glucose entry is considered only when the capability flag is exactly
            // SUPPORT.
            if (df!=null && df.getGlu()!=null && df.getGlu()== EFunctionStatus.SUPPORT){
                syncSwitchItemPackets = DeviceDataManager.getInstance().getSyncSwitchItemPackets();
                boolean flag = false;
                boolean isCheck = false;
                if(syncSwitchItemPackets.size()>0){
                    for (int i=0;i<syncSwitchItemPackets.size();i++){
                        ApplicationLayerSyncSwitchItemPacket applicationLayerSyncSwitchItemPacket = syncSwitchItemPackets.get(i);
                        // A switch item of type 8 carries the auto-glucose state. If several are
                        // present the last one wins; for example, values 0 then 1 end with the
                        // entry checked.
                        if(applicationLayerSyncSwitchItemPacket.getSwitchType()==8){
                            isCheck = applicationLayerSyncSwitchItemPacket.getSwitchValue()==1?true:false;
                            flag=true;
                        }
                    }
                }
                if(!flag){
                    // With no type-8 item in the list, the locally stored auto-glucose preference
                    // decides instead.
                    isCheck = SpUtil.getAutoGluSwitch(this);
                }
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                // When the device is missing or disconnected, the entry's visibility is left as it
                // is.
                if (devices!=null && devices.isConnect()){
                    if (isCheck){
                        rl_private_glu.setVisibility(View.VISIBLE);
                    }else{
                        rl_private_glu.setVisibility(View.GONE);
                    }
                }
            }

        }

    }

    private void getData() {
        // Copies name and mac from the cached device. With no device both stay empty strings, so
        // the header shows just "[]".
        devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices != null) {
            name = devices.getName();
            mac = devices.getMac();
            devices.getRssi();
        }
    }

    /**
     * Binds each field to its layout view. Several field names differ from their ids, for example
     * rl_heart_rate_remind uses rl_rate_remind and rl_sharke_take_photo uses rl_take_photo; the
     * click switch matches on the ids.
     */
    private void initView() {
        sv_device = findViewById(R.id.sv_device);
        rl_toolbar = findViewById(R.id.rl_toolbar);
        ib_back = findViewById(R.id.ib_back);
        iv_device_type = findViewById(R.id.iv_device_type);
        rl_ear_pair_status = findViewById(R.id.rl_ear_pair_status);
        iv_ear_pair_status = findViewById(R.id.iv_ear_pair_status);
        tv_name = findViewById(R.id.tv_name);
        tv_mac = findViewById(R.id.tv_mac);
        tv_device_num = findViewById(R.id.tv_device_num);
        rl_ear_pair = findViewById(R.id.rl_ear_pair);
        iv_ear_pair = findViewById(R.id.iv_ear_pair);
        tv_ear_pair = findViewById(R.id.tv_ear_pair);
        rl_sms_remind = findViewById(R.id.rl_sms_remind);
        rl_heart_rate_remind = findViewById(R.id.rl_rate_remind);
        rl_sit_remind = findViewById(R.id.rl_long_sit_remind);
        sb_long_sit_remind = findViewById(R.id.sb_long_sit_remind);
        rl_distrub = findViewById(R.id.rl_distrub);
        iv_distrub_right = findViewById(R.id.iv_distrub_right);
        sb_distrub = findViewById(R.id.sb_distrub);
        tv_screen = findViewById(R.id.tv_screen);
        rl_turn_light = findViewById(R.id.rl_turn_light);
        iv_turn_light_right = findViewById(R.id.iv_turn_light_right);
        tv_turn_light = findViewById(R.id.tv_turn_light);
        sb_turn_light = findViewById(R.id.sb_turn_light);
        rl_light_control = findViewById(R.id.rl_light_control);
        rl_light_time = findViewById(R.id.rl_light_time);
        rl_home_style = findViewById(R.id.rl_home_style);
        rl_home_style2 = findViewById(R.id.rl_home_style2);
        rl_default_pager = findViewById(R.id.rl_default_pager);
        sb_default_pager = findViewById(R.id.sb_default_pager);
        rl_auto_lock = findViewById(R.id.rl_auto_lock);
        sb_auto_lock = findViewById(R.id.sb_auto_lock);
        rl_clock_remind = findViewById(R.id.rl_clock_remind);
        rl_alarm2_remind = findViewById(R.id.rl_alarm2_remind);
        rl_event_remind = findViewById(R.id.rl_event_remind);
        rl_event_remind2 = findViewById(R.id.rl_event_remind2);
        rl_timer = findViewById(R.id.rl_timer);
        sb_timer = findViewById(R.id.sb_timer);
        rl_step_watch = findViewById(R.id.rl_step_watch);
        sb_step_watch = findViewById(R.id.sb_step_watch);
        rl_sharke_take_photo = findViewById(R.id.rl_take_photo);
        rl_find_device = findViewById(R.id.rl_find_device);
        rl_switch_control = findViewById(R.id.rl_switch_control);
        rl_self_blood_pressure = findViewById(R.id.rl_private_bp);
        sb_private_bp = findViewById(R.id.sb_private_bp);
        rl_firmware_update = findViewById(R.id.rl_firmware_update);
        tv_firmware_version = findViewById(R.id.tv_firmware_version);
        rl_font_update = findViewById(R.id.rl_font_update);
        tv_font_version = findViewById(R.id.tv_font_version);
        rl_reset_device_pwd = findViewById(R.id.rl_reset_device_pwd);
        rl_clear_data = findViewById(R.id.rl_clear_data);
        rl_disconnect = findViewById(R.id.rl_disconnect);
        rl_address_book = findViewById(R.id.rl_address_book);
        rl_sos_number = findViewById(R.id.rl_sos_number);
        rl_female_function = findViewById(R.id.rl_female_function);
        rl_temperature_reminder = findViewById(R.id.rl_temperature_reminder);
        rl_drink_water_reminder = findViewById(R.id.rl_drink_water_reminder);
        rl_medication_reminder = findViewById(R.id.rl_medication_reminder);
        rl_private_glu = findViewById(R.id.rl_private_glu);
        rl_date_format = findViewById(R.id.rl_date_format);
        rl_reset_device = findViewById(R.id.rl_reset_device);
    }

    private void initData() {
        // Message 2 makes MyHandler call checkUpgrade(mac). It only runs when the main thread's
        // queue reaches it.
        handler = new MyHandler(this);
        // The toolbar starts fully transparent. The scroll listener in addListener raises the
        // alpha as the page scrolls.
        rl_toolbar.getBackground().setAlpha(0);
        handler.sendEmptyMessage(2);

        response = new IBleWriteResponse() {
            @Override
            public void onResponse(int i) {
            }
        };
        // One listener serves every row and dispatches on the view id. Nearly every branch first
        // checks the connection and otherwise calls goScan, which closes the screen.
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetched fresh on each tap, so a disconnect after the page was drawn is still
                // caught. It is a local variable that shadows the devices field.
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                Intent intent;
                switch (v.getId()) {
                    case R.id.ib_back:
                        DeviceActivity.this.finish();
                        break;
                    case R.id.rl_home_style:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        List<DeviceTypeInfoItem> items = DeviceDataManager.getInstance().getDeviceTypeInfoItems();
                        DeviceTypeInfoItem tmp = null;
                        // Picks the first device-type item whose number list contains the device
                        // number. Its type string is then mapped to a style screen by
                        // toHomeStyle(String).
                        for (DeviceTypeInfoItem item : items) {
                            Integer[] nums = item.getNums();
                            Logger.i(DeviceActivity.this, "DeviceActivity", "number = " + number + "nums = " + Arrays.toString(nums));
                            if (Arrays.asList(nums).contains(number)) {
                                tmp = item;
                                break;
                            }
                        }
                        if (tmp != null) {
                            Logger.i(DeviceActivity.this, "DeviceActivity", "type = " + tmp.getType());
                            toHomeStyle(tmp.getType());
                        } else {
                            showInfoToast(getString(R.string.app_not_support));
                        }
                        break;
                    case R.id.rl_home_style2:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        // count comes from readHomeStyle. It is still 0 when the read has not
                        // answered or reported failure, and the custom-UI page is then not opened.
                        if (count == 0) {
                            showInfoToast(getResources().getString(R.string.app_device_busy));
                            return;
                        }
                        intent = new Intent();
                        Logger.d(DeviceActivity.this, "DeviceActivity", "number=" + number + "\t" + "style=" + style + "\t" + "count=" + count + "\n" + "devices=" + devices.toString());
                        intent.setClass(DeviceActivity.this, CustomUIActivity1.class);
                        intent.putExtra("style", style);
                        intent.putExtra("count", count);
                        intent.putExtra("number", number);
                        startActivity(intent);
                        break;
                    case R.id.rl_alarm2_remind:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, Alarm2SettingActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.rl_clock_remind:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, ClockSettingActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.rl_default_pager:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, DefaultPagerSettingActivity.class);
                        // The size extras are sent only once onReadDefaultPager has delivered a
                        // pager, and the color only once a config was read.
                        if (defaultPager != null) {
                            intent.putExtra("width", defaultPager.getScreenWidth());
                            intent.putExtra("height", defaultPager.getScreenHeight());
                            intent.putExtra("tWidth", defaultPager.getTimeWidth());
                            intent.putExtra("tHeight", defaultPager.getTimeHeight());
                        }
                        if (pagerConfig != null) {
                            intent.putExtra("color", pagerConfig.getColor());
                        }
                        startActivity(intent);
                        break;
                    case R.id.rl_disconnect:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        List<Integer> ukNums = DeviceDataManager.getInstance().getUkNums();
                        // Devices whose numbers are in the UK list get a confirmation dialog,
                        // which is refused while data sync runs. Any other device is unbound at
                        // once without asking.
                        if (ukNums.contains(number)) {
                            if (!DeviceDataManager.getInstance().isSyncData()) {
                                showDisconnectDialog();
                            } else {
                                showInfoToast(getString(R.string.app_is_sync));
                            }
                        } else {
                            removeBind();
                        }
                        break;
                    case R.id.rl_ear_pair:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        List<Integer> audioNums = DeviceDataManager.getInstance().getAudioNums();
                        // Numbers in the audio list open the audio pairing screen, and all others
                        // open the generic ear-pairing screen.
                        if (audioNums.contains(number)) {
                            intent.setClass(DeviceActivity.this, Gt3AudioPairActivity.class);
                        } else {
                            intent.setClass(DeviceActivity.this, EarPairActivity.class);
                        }
                        startActivity(intent);
                        break;
                    case R.id.rl_light_time:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, LightTimeActivity.class);
                        intent.putExtra("time", time);
                        intent.putExtra("maxDuration", maxDuration);
                        intent.putExtra("minDuration", minDuration);
                        startActivity(intent);
                        break;
                    case R.id.rl_turn_light:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, NightTurnWristeActivity.class);
                        List<Integer> v12 = Arrays.asList(AppConstants.V12Num);
                        List<Integer> v12C = Arrays.asList(AppConstants.V12CNum);
                        // type 1 tells NightTurnWristeActivity that the number belongs to one of
                        // the V12 lists; every other device gets 0.
                        if (v12.contains(number) || v12C.contains(number)) {
                            intent.putExtra("type", 1);
                        } else {
                            intent.putExtra("type", 0);
                        }
                        intent.putExtra("nightFlag", nightFlag);
                        intent.putExtra("nightStartHour", nightStartHour);
                        intent.putExtra("nightStartMin", nightStartMin);
                        intent.putExtra("nightEndHour", nightEndHour);
                        intent.putExtra("nightEndMin", nightEndMin);
                        intent.putExtra("sensitive", sensitive);
                        startActivity(intent);
                        break;
                    case R.id.rl_light_control:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, LightControlActivity.class);
                        intent.putExtra("level", lightLevel);
                        intent.putExtra("maxLight", maxLight);
                        intent.putExtra("minLight", minLight);
                        intent.putExtra("autoLight", autoLight);
                        intent.putExtra("step", step);
                        startActivity(intent);
                        break;
                    case R.id.rl_rate_remind:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, HeartRateSettingActivity.class);
                        intent.putExtra("rateWarnFlag", rateWarnFlag);
                        startActivity(intent);
                        break;
                    case R.id.rl_sms_remind:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, NotifyRemindSettingActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.rl_switch_control:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, SwitchControlActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.rl_female_function:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, FemaleActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.rl_long_sit_remind:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, LongSitSettingActivity.class);
                        intent.putExtra("longSitFlag", longSitFlag);
                        intent.putExtra("startHour", startHour);
                        intent.putExtra("startMin", startMin);
                        intent.putExtra("endHour", endHour);
                        intent.putExtra("endMin", endMin);
                        intent.putExtra("threshold", threshold);
                        intent.putExtra("supportMinute", supportMinute);
                        intent.putExtra("supportAllTime", supportAllTime);
                        // Started for a result so that onActivityResult can turn the switch on
                        // after the detail screen saves.
                        startActivityForResult(intent, REQUEST_CODE_LONG_SIT_SETTING);
                        break;
                    case R.id.rl_distrub:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, DisturbSettingActivity.class);
                        intent.putExtra("disturbFlag", disturbFlag);
                        intent.putExtra("disturbStartHour", disturbStartHour);
                        intent.putExtra("disturbStartMinute", disturbStartMinute);
                        intent.putExtra("disturbEndHour", disturbEndHour);
                        intent.putExtra("disturbEndMinute", disturbEndMinute);
                        startActivityForResult(intent, REQUEST_CODE_DISTURB_SETTING);
                        break;
                    case R.id.rl_private_bp:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, PrivateBpActivity.class);
                        intent.putExtra("isOpen", privateMode);
                        intent.putExtra("bpHigh", bpHigh);
                        intent.putExtra("bpLow", bpLow);
                        intent.putExtra("adjust", adjust);
                        startActivity(intent);
                        break;
                    case R.id.rl_private_glu:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, PrivateGluActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.rl_font_update:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        // The font upgrade needs network access; with no network only a toast is
                        // shown.
                        if (NetStatusManager.getInstance().getNetWorkStatus() == NetStatusManager.NETWORK_NONE) {
                            showInfoToast(getString(R.string.app_net_work_error));
                            return;
                        }
                        PwdInfo temp = DeviceDataManager.getInstance().getPwdData();
                        if (temp != null) {
                            int num = temp.getDeviceNumber();
                            // Battery checks apply only to devices whose numbers are in the UK
                            // list. Other devices, and a missing PwdInfo, go straight to the font
                            // screen.
                            if (DeviceDataManager.getInstance().getUkNums().contains(num)) {
                                boolean lowPower = DeviceDataManager.getInstance().isLowPower();
                                if (lowPower) {
                                    showInfoToast(getString(R.string.app_uk_low_power_des));
                                    return;
                                }

                                // Battery status 1 blocks with the charging hint, and a value
                                // under 30 blocks with the low-power hint. For example, 29 is
                                // refused and 30 passes.
                                int statue = temp.getBatteryStatus();
                                int value = temp.getBatteryValue();
                                if (statue == 1) {
                                    showInfoToast(getString(R.string.app_charging_hint));
                                    return;
                                }
                                if (value < 30) {
                                    showInfoToast(getString(R.string.app_low_power_des2));
                                    return;
                                }

                                if (DeviceDataManager.getInstance().getFunctionDeviceSupportData().getDeviceStateSync() == EFunctionStatus.SUPPORT) {
                                    // When the device supports state sync, getHealth(2) first
                                    // confirms the device is not busy or low on power, then opens
                                    // the font screen.
                                    getHealth(2);
                                } else {
                                    toFont();
                                }
                            } else {
                                toFont();
                            }
                        } else {
                            toFont();
                        }
                        break;
                    case R.id.rl_find_device:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                        } else {
                            PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                            // Without PwdInfo the model cannot be checked, so the find-device
                            // screen opens directly.
                            if (pwdInfo == null) {
                                toFindDevice();
                                return;
                            }
                            int num1 = pwdInfo.getDeviceNumber();
                            List<Integer> num2 = DeviceDataManager.getInstance().getUkNums();
                            if (num2.contains(num1)) {
                                boolean isLowPower = DeviceDataManager.getInstance().isLowPower();
                                if (isLowPower) {
                                    showInfoToast(getString(R.string.app_uk_low_power_des));
                                } else {
                                    // For UK-list devices, low power shows one toast and charging
                                    // (status 1) another; the find screen opens only when neither
                                    // applies.
                                    if (pwdInfo.getBatteryStatus() == 1) {
                                        showInfoToast(getString(R.string.app_charging_hint));
                                        return;
                                    }
                                    toFindDevice();
                                }
                            } else {
                                toFindDevice();
                            }
                        }
                        break;
                    case R.id.rl_firmware_update:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, UpgradeActivity.class);
                        intent.putExtra("mac", mac);
                        intent.putExtra("name", name);
                        intent.putExtra("number", number);
                        intent.putExtra("versionCode", versionCode);
                        intent.putExtra("version", version);
                        intent.putExtra("testVersion", testVersion);

                        // Re-reads the device only to inspect its name. isOadMode is true for
                        // "dfulang" ignoring case, or for names starting "DFU", "dfu" or "Dfu";
                        // with no device the extra is not set.
                        devices = ((MyApplication) DeviceActivity.this.getApplication()).getMyDevices();
                        String tName = null;
                        if (devices != null) {
                            tName = devices.getName();
                            if (tName.equalsIgnoreCase("dfulang") || tName.startsWith("DFU") || tName.startsWith("dfu") || tName.startsWith("Dfu")) {
                                intent.putExtra("isOadMode", true);
                                Logger.i(DeviceActivity.this, "DeviceActivity", "isOadMode=true");
                            } else {
                                intent.putExtra("isOadMode", false);
                                Logger.i(DeviceActivity.this, "DeviceActivity", "isOadMode=false");
                            }
                        }
                        startActivity(intent);
                        break;
                    case R.id.rl_take_photo:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                        // Same battery gating as the font entry, minus the 30 percent threshold.
                        // With state sync support, getHealth(1) checks the device status first and
                        // then goes straight to startTakePhoto.
                        if (pwdInfo != null) {
                            int num2 = pwdInfo.getDeviceNumber();
                            if (DeviceDataManager.getInstance().getUkNums().contains(num2)) {
                                boolean lowPower = DeviceDataManager.getInstance().isLowPower();
                                if (lowPower) {
                                    showInfoToast(getString(R.string.app_uk_low_power_des));
                                    return;
                                }
                                if (pwdInfo.getBatteryStatus() == 1) {
                                    showInfoToast(getString(R.string.app_charging_hint));
                                    return;
                                }
                                DeviceFunction data = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                                if (data != null && data.getDeviceStateSync() == EFunctionStatus.SUPPORT) {
                                    getHealth(1);
                                } else {
                                    toTakePhoto();
                                }
                            } else {
                                toTakePhoto();
                            }
                        } else {
                            toTakePhoto();
                        }
                        break;
                    case R.id.rl_timer:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, TimerSettingActivity.class);
                        // The timer screen always opens with 0 seconds; only the on/off state
                        // comes from timerFlag.
                        intent.putExtra("second", 0);
                        intent.putExtra("isOpen", timerFlag);
                        startActivity(intent);
                        break;
                    case R.id.rl_address_book:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent(DeviceActivity.this, AddressBookActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.rl_temperature_reminder:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent(DeviceActivity.this, TemperatureReminderActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.rl_drink_water_reminder:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent(DeviceActivity.this, DrinkWaterReminderActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.rl_medication_reminder:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent(DeviceActivity.this, MedicationReminderActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.rl_reset_device:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                        } else {
                            // Factory reset runs only after the confirmation dialog, unlike most
                            // entries, which open a screen directly.
                            showResetDeviceDialog();
                        }
                        break;
                    case R.id.rl_clear_data:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        showClearDialog();
                        break;
                    case R.id.rl_sos_number:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent(DeviceActivity.this, SOSNumberActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.rl_date_format:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, DateFormatSettingActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.rl_event_remind:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, EventRemindActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.rl_event_remind2:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, EventReminder2Activity.class);
                        startActivity(intent);
                        break;
                    case R.id.rl_reset_device_pwd:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, ResetDevicePwdActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        };

        List<DeviceTypeInfoItem> items = DeviceDataManager.getInstance().getDeviceTypeInfoItems();
        // Loads the product image of the first device-type item whose name list contains the
        // device name. If none matches, the image view keeps its layout default.
        for (DeviceTypeInfoItem item : items) {
            String[] names = item.getNames();
            if (Arrays.asList(names).contains(name)) {
                String type = item.getType();
                type.equalsIgnoreCase(name);
                // Scales a 92 dp box to the image's 230/265 aspect ratio. For example, if 92 dp
                // converts to 276 px, the height is 276 / 265 * 230 ≈ 239.5, truncated to 239.
                int height = (int) (DisplayUtils.dip2px(DeviceActivity.this, 92f) / 265f * 230);
                ImageUtil.showDefImg_220(item.getProductImage(), iv_device_type, height);
                break;
            }
        }
        tv_name.setText(name);
        // The MAC address is shown in brackets. The device number is added to its own view later
        // by checkConfirmPwd.
        tv_mac.setText("[" + mac + "]");
    }

    /**
     * Routes message codes posted by initData, removeBind and the reset thread back to the
     * activity. The weak reference keeps a pending delayed message from holding a finished
     * activity.
     */
    private static class MyHandler extends Handler {
        private WeakReference<DeviceActivity> reference;

        public MyHandler(DeviceActivity activity) {
            reference = new WeakReference<DeviceActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeviceActivity activity = reference.get();
            // The activity may already have been collected by the time a delayed message arrives.
            // In that case nothing is done.
            // The activity may already have been collected; messages that arrive after that are
            // dropped.
            if (activity == null) return;
            // 1: close, 2: check for upgrade, 10086: reset device
            switch (msg.what) {
                case 10086:
                    activity.onResetDevice();
                    break;
                case 1:
                    activity.close(true);
                    break;
                case 2:
                    activity.checkUpgrade(activity.mac);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 119 reports the long-sit settings page; on success the switch is turned on
            // and the flag records that the page already applied the change, so the switch change
            // is not taken as a new user action; it is cleared again once the switch is set.
            case REQUEST_CODE_LONG_SIT_SETTING: {
                if (resultCode == RESULT_OK) {
                    hasUpdateLongSitInSecondPage = true;
                    sb_long_sit_remind.setChecked(true);
                    hasUpdateLongSitInSecondPage = false;
                }
                break;
            }
            case REQUEST_CODE_DISTURB_SETTING: {
                // Same pattern as the long-sit request. setChecked notifies the listener only when
                // the state actually changes, so if the switch is already on nothing runs and the
                // flag is just reset.
                if (resultCode == RESULT_OK) {
                    hasUpdateDisturbInSecondPage = true;
                    sb_distrub.setChecked(true);
                    hasUpdateDisturbInSecondPage = false;
                }
                break;
            }
        }

    }

    private void toHomeStyle(int type) {
        // Opens the watch-face style screen with the resolved type, the style read from the device
        // and the device name.
        Intent intent = new Intent();
        intent.setClass(this, DeviceUiStyleActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("style", style);
        intent.putExtra("name", name);

        startActivity(intent);
    }

    private void toFont() {
        // FontUpgradeActivity receives only the MAC address; every battery or busy check has
        // already happened in the caller.
        Intent intent = new Intent();
        intent.setClass(this, FontUpgradeActivity.class);
        intent.putExtra("mac", mac);
        startActivity(intent);
    }

    private void toHomeStyle(String name) {
        // Maps a device-type string, ignoring case, to a style-screen type. A few names also look
        // at the device number, three names open nothing, and any unlisted name shows the
        // not-supported toast.
        if (name.equalsIgnoreCase("v06pro")) {
            toHomeStyle(0);
        } else if (name.equalsIgnoreCase("v06s")) {
            toHomeStyle(0);
        } else if (name.equalsIgnoreCase("v06c")) {
            // For this name the device number picks the type: 860 gives 11, 3256 and 3288 give 24,
            // and every other number gives 15.
            if (number == 860) {
                toHomeStyle(11);
            } else if (number == 3256) {
                toHomeStyle(24);
            } else if (number == 3288) {
                toHomeStyle(24);
            } else {
                toHomeStyle(15);
            }
        } else if (name.equalsIgnoreCase("v08")) {
            toHomeStyle(1);
        } else if (name.equalsIgnoreCase("v08s")) {
            toHomeStyle(2);
        } else if (name.equalsIgnoreCase("v09")) {
            toHomeStyle(17);
        } else if (name.equalsIgnoreCase("v09s")) {
            // Numbers in the full-SpO2 list get type 14; the rest get type 4.
            if (DeviceDataManager.getInstance().getFullSpo2Nums().contains(number)) {
                toHomeStyle(14);
            } else {
                toHomeStyle(4);
            }
        } else if (name.equalsIgnoreCase("v10")) {
            toHomeStyle(5);
        } else if (name.equalsIgnoreCase("v11")) {
            toHomeStyle(6);
        } else if (name.equalsIgnoreCase("v12")) {
            toHomeStyle(7);
        } else if (name.equalsIgnoreCase("v12c")) {
            toHomeStyle(8);
        } else if (name.equalsIgnoreCase("v15c")) {
            toHomeStyle(18);
        } else if (name.equalsIgnoreCase("v16")) {
            // Number 834 gives type 6. Number 855 depends on the screen style count: 7 gives type
            // 9, anything else (including missing data, read as 0) gives 10. Any other number is
            // not supported.
            if (number == 834) {
                toHomeStyle(6);
            } else if (number == 855) {
                int allStyle = 0;
                DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                if (functionDeviceSupportData != null) {
                    allStyle = functionDeviceSupportData.getScreenstyle();
                }
                Logger.i(this, "DeviceActivity", "allStyle=" + allStyle);
                if (allStyle == 7) {
                    toHomeStyle(9);
                } else {
                    toHomeStyle(10);
                }
            } else {
                showInfoToast(getString(R.string.app_not_support));
            }
        } else if (name.equalsIgnoreCase("v19")) {
            toHomeStyle(12);
        } else if (name.equalsIgnoreCase("v100")) {
            toHomeStyle(13);
        } else if (name.equalsIgnoreCase("gt1")) {
            toHomeStyle(16);
        } else if (name.equalsIgnoreCase("v08pro")) {
            toHomeStyle(17);
        } else if (name.equalsIgnoreCase("v10s")) {
            toHomeStyle(19);
        } else if (name.equalsIgnoreCase("v11s")) {
            // nothing is opened for this model
        } else if (name.equalsIgnoreCase("v16s")) {
            toHomeStyle(22);
        } else if (name.equalsIgnoreCase("v17s")) {
            // nothing is opened for this model
        } else if (name.equalsIgnoreCase("v18s")) {
            // nothing is opened for this model
        } else if (name.equalsIgnoreCase("v100s")) {
            toHomeStyle(21);
        } else if (name.equalsIgnoreCase("gt3")) {
            toHomeStyle(18);
        } else if (name.equalsIgnoreCase("gt2")) {
            toHomeStyle(20);
        } else if (name.equalsIgnoreCase("v101")) {
            toHomeStyle(23);
        } else if (name.equalsIgnoreCase("v19s")) {
            toHomeStyle(25);
        } else if (name.equalsIgnoreCase("tk31")) {
            toHomeStyle(26);
        } else {
            showInfoToast(getString(R.string.app_not_support));
        }
    }

    private void getHealth(int type) {
        // Nothing happens if the device is not connected. Otherwise a health read checks that the
        // device is idle and not low on power before type 1 (photo) or type 2 (font) continues.
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        if (myDevices != null && myDevices.isConnect()) {
            DeviceOptManager.getInstance(DeviceActivity.this).readHealth(new ReadHealthListener() {
                @Override
                public void onSendSuccess() {

                }

                @Override
                public void onSendFail() {
                    // A send failure shows the busy warning and opens nothing.
                    showWarningToast(getResources().getString(R.string.app_device_busy));
                }

                @Override
                public void onReadHealthData(ApplicationLayerReadHealthPacket healthPacket) {
                    // checkHealthStatus returning true is treated as busy. Only when it returns
                    // false and low power is not set does the requested screen open.
                    if (Utils.checkHealthStatus(healthPacket)) {
                        showWarningToast(getResources().getString(R.string.app_device_busy));
                    } else {
                        if (DeviceDataManager.getInstance().isLowPower()) {
                            showWarningToast(getResources().getString(R.string.app_uk_low_power_des));
                        } else {
                            if (type == 1) {
                                startTakePhoto();
                            } else if (type == 2) {
                                toFont();
                            }
                        }
                    }
                }
            });
        }
    }

    private Bitmap getDeviceBitmap(String name) {
        // Picks a bundled product image by device name, ignoring case, and scales it by 0.35. Any
        // name not listed falls back to the generic band image.
        Bitmap bmp = null;
        if (name.equalsIgnoreCase("v05c")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v05c), 0.35f);
        } else if (name.equalsIgnoreCase("v06pro")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v06pro), 0.35f);
        } else if (name.equalsIgnoreCase("v06s")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v06s), 0.35f);
        } else if (name.equalsIgnoreCase("v06c")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v06c), 0.35f);
        } else if (name.equalsIgnoreCase("v07s")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v07s), 0.35f);
        } else if (name.equalsIgnoreCase("v08")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v08), 0.35f);
        } else if (name.equalsIgnoreCase("v08s")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v08s), 0.35f);
        } else if (name.equalsIgnoreCase("v09")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v09), 0.35f);
        } else if (name.equalsIgnoreCase("v09s")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v09s), 0.35f);
        } else if (name.equalsIgnoreCase("v10")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v10), 0.35f);
        } else if (name.equalsIgnoreCase("v11")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v11), 0.35f);
        } else if (name.equalsIgnoreCase("v12")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v12), 0.35f);
        } else if (name.equalsIgnoreCase("v12c")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v12c), 0.35f);
        } else if (name.equalsIgnoreCase("v15c")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v15c), 0.35f);
        } else if (name.equalsIgnoreCase("v15")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v15), 0.35f);
        } else if (name.equalsIgnoreCase("v16")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v16), 0.35f);
        } else if (name.equalsIgnoreCase("v17")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v17), 0.35f);
        } else if (name.equalsIgnoreCase("v18")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v18), 0.35f);
        } else if (name.equalsIgnoreCase("v19")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v19), 0.35f);
        } else if (name.equalsIgnoreCase("v100")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v100), 0.35f);
        } else if (name.equalsIgnoreCase("gt1")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_gt1), 0.35f);
        } else if (name.equalsIgnoreCase("v08pro")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v08pro), 0.35f);
        } else if (name.equalsIgnoreCase("v10s")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v10s), 0.35f);
        } else if (name.equalsIgnoreCase("v11s")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v11), 0.35f);
        } else if (name.equalsIgnoreCase("v16s")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v16s), 0.35f);
        } else if (name.equalsIgnoreCase("v17s")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v17s), 0.35f);
        } else if (name.equalsIgnoreCase("v18s")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v18s), 0.35f);
        } else if (name.equalsIgnoreCase("v100s")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v100s), 0.35f);
        } else if (name.equalsIgnoreCase("gt3")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_gt3), 0.35f);
        } else if (name.equalsIgnoreCase("gt2")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_gt2), 0.35f);
        } else if (name.equalsIgnoreCase("v101")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v101), 0.35f);
        } else if (name.equalsIgnoreCase("v200")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v200), 0.35f);
        } else if (name.equalsIgnoreCase("gt1pro")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_gt1pro), 0.35f);
        } else if (name.equalsIgnoreCase("gt5")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_gt5), 0.35f);
        } else if (name.equalsIgnoreCase("SIONA")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_siona), 0.35f);
        } else if (name.equalsIgnoreCase("SWS5GT")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_gt_5), 0.35f);
        } else if (name.equalsIgnoreCase("gt1plus")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_gt1plus), 0.35f);
        } else if (name.equalsIgnoreCase("v102")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v102), 0.35f);
        } else {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_band), 0.35f);
        }
        return bmp;
    }

    private void toTakePhoto() {
        // From Android M the camera permission is checked at runtime. A missing grant shows the
        // explanation dialog with request code 1, and older versions start directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                showInfoDialog(1);
            } else {
                startTakePhoto();
            }
        } else {
            startTakePhoto();
        }
    }

    private void startTakePhoto() {
        // Opens the remote-shutter screen with no extras.
        Intent intent = new Intent();
        intent.setClass(DeviceActivity.this, TakePhotoActivity.class);
        startActivity(intent);
    }

    private void toFindDevice() {
        Intent intent = new Intent();
        intent.setClass(DeviceActivity.this, FindDeviceActivity.class);
        startActivity(intent);
    }

    private void showInfoDialog(final int requestCode) {
        // The dialog is built only when the field is null. Because dismissInfoDialog clears the
        // field, each later call builds it again with the request code passed at that time.
        if (perTipDialog == null) {
            perTipDialog = new TipDialog2(this);
            perTipDialog.setContent(getString(R.string.app_permission10_des));
            perTipDialog.setOpt(getString(R.string.app_spo2_i_get), getString(R.string.app_permission_pro), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissInfoDialog();
                    // The code passed here comes back in onRequestPermissionsResult; only 1 is
                    // handled there.
                    ActivityCompat.requestPermissions(DeviceActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            requestCode);
                }
            });
        }
        perTipDialog.show();
    }

    private void dismissInfoDialog() {
        if (perTipDialog != null) {
            perTipDialog.dismiss();
            // Clearing the field forces the next showInfoDialog to build a new dialog.
            perTipDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as on a cancelled request, is treated like a denial. A grant goes
        // back through toTakePhoto, which checks the permission once more before opening the
        // screen.
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toTakePhoto();
                } else {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            } else {
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        }
    }

    private void readCustomSetting() {
        DeviceOptManager.getInstance(this).readCustomSetting(new SwitchSettingListener() {
            @Override
            public void onSwitchSetting(SwitchSetting switchSetting) {
                if (switchSetting != null) {
                    Logger.i(DeviceActivity.this, "DeviceActivity", "customSettingData" + switchSetting.toString());
                    // Stores the read settings globally. checkConfirmPwd and the step-watch and
                    // auto-lock listeners build their writes from this stored copy.
                    DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                }
            }
        });
    }

    private void checkFemale(String gender) {
        if (gender != null) {
            // Only the exact string "FEMALE" shows the entry. Any other string and null hide it,
            // and the stored female value 2 additionally pushes the saved women setting to the
            // device.
            if (gender.equals("FEMALE")) {
                rl_female_function.setVisibility(View.VISIBLE);
                if (SpUtil.getFemale(DeviceActivity.this) != 0) {
                    if (SpUtil.getFemale(DeviceActivity.this) == 2) {
                        SyncFemale();
                    }
                }
            } else {
                rl_female_function.setVisibility(View.GONE);
            }
        } else {
            rl_female_function.setVisibility(View.GONE);
        }
    }

    // Shows the settings entries the connected device supports and reads their current values
    private void checkConfirmPwd() {
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        // Without a connected device the screen closes right away and nothing else is refreshed.
        if (devices == null || !devices.isConnect()) {
            finish();
            return;
        }
        // Every entry update below happens only after DeviceDataManager reports the device as
        // confirmed. Until then the entries keep whatever visibility they had.
        if (DeviceDataManager.getInstance().isConfirmed()) {
            // The reset entry is shown only for one package name combined with the stored service
            // string "service is UK". This code never hides it again.
            boolean isThirdPackage = TextUtils.equals(getPackageName(), "com.hl.deepfit");
            String lastBle = SpUtil.getConnectService(this, devices.getName(), devices.getMac());
            if (TextUtils.equals("service is UK", lastBle) && isThirdPackage) {
                rl_reset_device.setVisibility(View.VISIBLE);
            }

            // With loginType 1, a data-collection record tagged 8 / "device_version" is sent for
            // the logged-in user and this device.
            if (AppConstants.loginType == 1) {
                DataCollectionUtils.setDataCollection(DeviceActivity.this, UserManager.getInstance(DeviceActivity.this).getUirb().getUserinfo(), 8, "device_version", devices);
            }
            PwdInfo info = DeviceDataManager.getInstance().getPwdData();
            DeviceFunction supportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
            SwitchSetting mSettingData = DeviceDataManager.getInstance().getCustomSettingData();
            boolean nowStyle = false;
            if (info != null) {
                // number must be set before the capability checks below, since several of them
                // compare against it.
                number = info.getDeviceNumber();
                versionCode = info.getDeviceVersionNumber();
                version = info.getDeviceVersion();
                testVersion = info.getDeviceTestVersion();
                tv_firmware_version.setText(version);
                tv_device_num.setText("[" + number + "]");
                tv_font_version.setText(info.getFontVersionName());

                if (DeviceDataManager.getInstance().getAudioNums().contains(number)) {
                    SkinManager.get().setImageDrawable(iv_ear_pair, R.drawable.icon_audio_pair);
                    tv_ear_pair.setText(getString(R.string.app_gt3_audio_pair));
                } else {
                    SkinManager.get().setImageDrawable(iv_ear_pair, R.drawable.setting_device_icon_ear_pair);
                    tv_ear_pair.setText(getString(R.string.app_ear_pair));
                }
            }

            if (supportData != null) {
                Logger.d(this, "DeviceActivity", "functionDeviceSupportData=" + supportData.toString());
                EFunctionStatus earphone = supportData.getEarPhone();
                EFunctionStatus heartWaring = supportData.getHeartWaring();
                EFunctionStatus longseat = supportData.getLongseat();
                EFunctionStatus nightTurnSetting = supportData.getNightTurnSetting();
                EFunctionStatus disturbFunction = supportData.getDisturbFunction();
                EFunctionStatus alarm2 = supportData.getAlarm2();
                EFunctionStatus eventFunction = supportData.getEventFunction();
                EFunctionStatus eventFunction2 = supportData.getEventFunction2();
                EFunctionStatus counterDownFunction = supportData.getCountDown();
                EFunctionStatus cameraFunction = supportData.getCamera();
                EFunctionStatus privateBp = supportData.getPrivateBp();
                EFunctionStatus findDeviceFunction = supportData.getFindDeviceFunction();
                EFunctionStatus adjusterFunction = supportData.getAngioAdjuster();
                EFunctionStatus lightFunction = supportData.getScreenLight();
                EFunctionStatus countWearTimeFunction = supportData.getScreenLightTime();
                EFunctionStatus screenStyleFunction = supportData.getScreenStyleFunction();
                EFunctionStatus finishTaskFunction = supportData.getDefaultPagerFunction();
                EFunctionStatus pwdFunction = supportData.getPwdFunction();
                EFunctionStatus labelAlarm = supportData.getLabelAlarm();
                EFunctionStatus clearData = supportData.getClearData();
                EFunctionStatus customUi = supportData.getCustomUi();
                EFunctionStatus modeUpgrade = supportData.getModeUpgrade();
                EFunctionStatus addressBook = supportData.getAddressBook();
                EFunctionStatus sosNumberFunction = supportData.getSOSNumber();
                EFunctionStatus whetherSupportPeriodSet = supportData.getWomen();
                EFunctionStatus rtkBpSetting = supportData.getRtkBpSetting();
                EFunctionStatus rtkBp3 = supportData.getRtkBp3();
                EFunctionStatus dateFormat = supportData.getDateFormat();
                EFunctionStatus TemperatureReminderFunc = supportData.getTemperatureReminder();
                EFunctionStatus DrinkWaterReminderFunc = supportData.getDrinkWaterReminder();
                EFunctionStatus MedicationReminderFunc = supportData.getMedicationReminder();

                // Like most flags below, only an exact SUPPORT counts; null and other statuses
                // count as unsupported.
                rateWarnFlag = null != heartWaring && heartWaring == EFunctionStatus.SUPPORT;

                // The female entry depends both on device support and on the gender of the current
                // user, taken from the logged-in bean or else the visitor bean.
                if (null != whetherSupportPeriodSet && whetherSupportPeriodSet == EFunctionStatus.SUPPORT) {
                    UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                    if (uirb != null) {
                        UserInfo userInfo = uirb.getUserinfo();
                        if (userInfo != null) {
                            checkFemale(userInfo.getGender());
                        }
                    } else {
                        VisitInfoResultBean virb = UserManager.getInstance(this).getVirb();
                        if (virb != null) {
                            UserInfo userInfo = virb.getVisitInfo();
                            if (userInfo != null) {
                                checkFemale(userInfo.getGender());
                            }
                        }
                    }
                } else {
                    rl_female_function.setVisibility(View.GONE);
                }

                if (!UserManager.getInstance(this).isSubUser() && earphone != null && earphone == EFunctionStatus.SUPPORT) {
                    rl_ear_pair.setVisibility(View.VISIBLE);
                    if (DeviceDataManager.getInstance().getAudioNums().contains(this.devices.getDevNum())) {
                        rl_ear_pair_status.setVisibility(View.VISIBLE);
                    } else {
                        rl_ear_pair_status.setVisibility(View.INVISIBLE);
                    }
                    int status = DeviceDataManager.getInstance().getEarPairStatus();
                    switch (status) {
                        case 0:
                        case 1:
                            if (DeviceDataManager.getInstance().getAudioNums().contains(number)) {
                                SkinManager.get().setImageDrawable(iv_ear_pair_status, R.drawable.icon_audio_off);
                            } else {
                                SkinManager.get().setImageDrawable(iv_ear_pair_status, R.drawable.icon_earband_0);
                            }
                            break;
                        case 2:
                            if (DeviceDataManager.getInstance().getAudioNums().contains(number)) {
                                SkinManager.get().setImageDrawable(iv_ear_pair_status, R.drawable.icon_audio_on);
                            } else {
                                SkinManager.get().setImageDrawable(iv_ear_pair_status, R.drawable.icon_earband_1);
                            }
                            break;
                        case 3:
                        case 4:
                            rl_ear_pair_status.setVisibility(View.VISIBLE);
                            if (DeviceDataManager.getInstance().getAudioNums().contains(number)) {
                                SkinManager.get().setImageDrawable(iv_ear_pair_status, R.drawable.icon_audio_off);
                            } else {
                                SkinManager.get().setImageDrawable(iv_ear_pair_status, R.drawable.icon_earband_0);
                            }
                            break;
                    }
                } else {
                    rl_ear_pair.setVisibility(View.GONE);
                    rl_ear_pair_status.setVisibility(View.INVISIBLE);
                }

                // The custom-UI entry takes priority over the plain style entry. Both read the
                // current style, and either one makes the screen-settings header visible.
                if (null != customUi && customUi == EFunctionStatus.SUPPORT) {
                    nowStyle = true;
                    rl_home_style2.setVisibility(View.VISIBLE);
                    rl_home_style.setVisibility(View.GONE);
                    readHomeStyle();
                } else {
                    rl_home_style2.setVisibility(View.GONE);
                    if (null != screenStyleFunction && screenStyleFunction == EFunctionStatus.SUPPORT) {
                        nowStyle = true;
                        rl_home_style.setVisibility(View.VISIBLE);
                        readHomeStyle();
                    } else {
                        rl_home_style.setVisibility(View.GONE);
                    }
                }

                if (null != addressBook && addressBook == EFunctionStatus.SUPPORT) {
                    rl_address_book.setVisibility(View.VISIBLE);
                } else {
                    rl_address_book.setVisibility(View.GONE);
                }

                if (null != sosNumberFunction && sosNumberFunction == EFunctionStatus.SUPPORT) {
                    rl_sos_number.setVisibility(View.VISIBLE);
                } else {
                    rl_sos_number.setVisibility(View.GONE);
                }

                if (null != TemperatureReminderFunc && TemperatureReminderFunc == EFunctionStatus.SUPPORT) {
                    rl_temperature_reminder.setVisibility(View.VISIBLE);
                } else {
                    rl_temperature_reminder.setVisibility(View.GONE);
                }

                if (null != DrinkWaterReminderFunc && DrinkWaterReminderFunc == EFunctionStatus.SUPPORT) {
                    rl_drink_water_reminder.setVisibility(View.VISIBLE);
                } else {
                    rl_drink_water_reminder.setVisibility(View.GONE);
                }

                if (null != MedicationReminderFunc && MedicationReminderFunc == EFunctionStatus.SUPPORT) {
                    rl_medication_reminder.setVisibility(View.VISIBLE);
                } else {
                    rl_medication_reminder.setVisibility(View.GONE);
                }


                if (null != longseat && longseat == EFunctionStatus.SUPPORT) {
                    rl_sit_remind.setVisibility(View.VISIBLE);
                    readLongSit();
                } else {
                    rl_sit_remind.setVisibility(View.GONE);
                }

                // This test differs from the others: only an explicit UNSUPPORT hides the disturb
                // entry, so a null status still shows it and reads the device.
                if (disturbFunction == EFunctionStatus.UNSUPPORT) {
                    rl_distrub.setVisibility(View.GONE);
                } else {
                    rl_distrub.setVisibility(View.VISIBLE);
                    readDisturb();
                }

                if (null != nightTurnSetting && nightTurnSetting == EFunctionStatus.SUPPORT) {
                    nowStyle = true;
                    rl_turn_light.setVisibility(View.VISIBLE);
                    readNightTurn();
                } else {
                    rl_turn_light.setVisibility(View.GONE);
                }

                if (null != lightFunction && lightFunction == EFunctionStatus.SUPPORT) {
                    nowStyle = true;
                    rl_light_control.setVisibility(View.VISIBLE);
                    readLight();
                } else {
                    rl_light_control.setVisibility(View.GONE);
                }

                if (null != countWearTimeFunction && countWearTimeFunction == EFunctionStatus.SUPPORT) {
                    // Devices 933 and 3031 never show the screen-time entry, even when the device
                    // reports support.
                    if (number == 933
                            || number == 3031)
                    {
                        rl_light_time.setVisibility(View.GONE);
                    } else {
                        nowStyle = true;
                        rl_light_time.setVisibility(View.VISIBLE);
                        readScreenTime();
                    }
                } else {
                    rl_light_time.setVisibility(View.GONE);
                }

                if (null != finishTaskFunction && finishTaskFunction == EFunctionStatus.SUPPORT) {
                    nowStyle = true;
                    rl_default_pager.setVisibility(View.VISIBLE);
                    readDefaultPager();
                } else {
                    rl_default_pager.setVisibility(View.GONE);
                }

                if (null != alarm2 && alarm2 == EFunctionStatus.SUPPORT) {
                    rl_clock_remind.setVisibility(View.VISIBLE);
                } else {
                    rl_clock_remind.setVisibility(View.GONE);
                }

                if (null != labelAlarm && labelAlarm == EFunctionStatus.SUPPORT) {
                    rl_alarm2_remind.setVisibility(View.VISIBLE);
                } else {
                    rl_alarm2_remind.setVisibility(View.GONE);
                }

                if (null != eventFunction && eventFunction == EFunctionStatus.SUPPORT) {
                    // Device 332 hides the event reminder regardless of the support flag.
                    if (number == 332) {
                        rl_event_remind.setVisibility(View.GONE);
                    } else {
                        rl_event_remind.setVisibility(View.VISIBLE);
                    }
                } else {
                    rl_event_remind.setVisibility(View.GONE);
                }

                if (null != eventFunction2 && eventFunction2 == EFunctionStatus.SUPPORT) {
                    rl_event_remind2.setVisibility(View.VISIBLE);
                } else {
                    rl_event_remind2.setVisibility(View.GONE);
                }

                if (null != counterDownFunction && counterDownFunction == EFunctionStatus.SUPPORT) {
                    rl_timer.setVisibility(View.VISIBLE);
                    readCountDown();
                } else {
                    rl_timer.setVisibility(View.GONE);
                }

                if (null != cameraFunction && cameraFunction == EFunctionStatus.SUPPORT) {
                    rl_sharke_take_photo.setVisibility(View.VISIBLE);
                } else {
                    rl_sharke_take_photo.setVisibility(View.GONE);
                }

                // With the BP setting supported and BP3 unsupported, or with BP3 supported, the
                // private-BP entry follows its own flag. Any other combination leaves the entry's
                // visibility unchanged.
                if (null != rtkBpSetting && rtkBpSetting == EFunctionStatus.SUPPORT
                        && null != rtkBp3 && rtkBp3 == EFunctionStatus.UNSUPPORT) {
                    if (null != privateBp && privateBp == EFunctionStatus.SUPPORT) {
                        rl_self_blood_pressure.setVisibility(View.VISIBLE);
                        readPrivateBp();
                    } else {
                        rl_self_blood_pressure.setVisibility(View.GONE);
                    }
                } else if (null != rtkBp3 && rtkBp3 == EFunctionStatus.SUPPORT) {
                    if (null != privateBp && privateBp == EFunctionStatus.SUPPORT) {
                        rl_self_blood_pressure.setVisibility(View.VISIBLE);
                        readPrivateBp();
                    } else {
                        rl_self_blood_pressure.setVisibility(View.GONE);
                    }
                }

                if (null != findDeviceFunction && findDeviceFunction == EFunctionStatus.SUPPORT) {
                    rl_find_device.setVisibility(View.VISIBLE);
                } else {
                    rl_find_device.setVisibility(View.GONE);
                }

                adjust = null != adjusterFunction && adjusterFunction == EFunctionStatus.SUPPORT;

                if (null != pwdFunction && pwdFunction == EFunctionStatus.SUPPORT) {
                    rl_reset_device_pwd.setVisibility(View.VISIBLE);
                } else {
                    rl_reset_device_pwd.setVisibility(View.GONE);
                }

                if (null != clearData && clearData == EFunctionStatus.SUPPORT) {
                    rl_clear_data.setVisibility(View.VISIBLE);
                } else {
                    rl_clear_data.setVisibility(View.GONE);
                }

                if (null != modeUpgrade && modeUpgrade == EFunctionStatus.SUPPORT) {
                    rl_font_update.setVisibility(View.VISIBLE);
                } else {
                    rl_font_update.setVisibility(View.GONE);
                }

                if (null != dateFormat && dateFormat == EFunctionStatus.SUPPORT) {
                    rl_date_format.setVisibility(View.VISIBLE);
                } else {
                    rl_date_format.setVisibility(View.GONE);
                }
            } else {
                Logger.d(this, "DeviceActivity", "functionDeviceSupportData=null");
            }

            if (null != mSettingData) {
                // Despite the variable's name, this is the seconds-watch state. Any value except
                // UNSUPPORT shows the row, and SUPPORT_OPEN checks it.
                EFunctionStatus resetPwdFunction = mSettingData.getSecondsWatch();
                if (null != resetPwdFunction && resetPwdFunction != EFunctionStatus.UNSUPPORT) {
                    rl_step_watch.setVisibility(View.VISIBLE);
                    // The listener is removed before setChecked and attached again afterwards, so
                    // syncing the switch to the device state sends no write.
                    sb_step_watch.setOnCheckedChangeListener(null);
                    if (resetPwdFunction == EFunctionStatus.SUPPORT_OPEN) {
                        sb_step_watch.setChecked(true);
                    } else {
                        sb_step_watch.setChecked(false);
                    }

                    sb_step_watch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            Devices devices = ((MyApplication) getApplication()).getMyDevices();
                            if (devices == null || !devices.isConnect()) {
                                goScan();
                                return;
                            }
                            if (!DeviceDataManager.getInstance().isConfirmed()) {
                                showInfoToast(getString(R.string.app_setting_fail));
                                return;
                            }
                            SwitchSetting mDeviceSwitchData = DeviceDataManager.getInstance().getCustomSettingData();
                            if (mDeviceSwitchData != null) {
                                // Only the seconds-watch value changes; auto-lock is copied from
                                // the stored settings. true selects the timer-specific success
                                // toast in setCustomSetting.
                                changeCustomSetting(mDeviceSwitchData, isChecked ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE, mDeviceSwitchData.getAutoLock(), true);
                            } else {
                                showInfoToast(getString(R.string.app_setting_fail));
                            }
                        }
                    });

                } else {
                    rl_step_watch.setVisibility(View.GONE);
                }

                EFunctionStatus autoLockFunction = mSettingData.getAutoLock();
                if (null != autoLockFunction && autoLockFunction != EFunctionStatus.UNSUPPORT) {
                    rl_auto_lock.setVisibility(View.VISIBLE);
                    sb_auto_lock.setOnCheckedChangeListener(null);
                    if (autoLockFunction == EFunctionStatus.SUPPORT_OPEN) {
                        sb_auto_lock.setChecked(true);
                    } else {
                        sb_auto_lock.setChecked(false);
                    }

                    sb_auto_lock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            Devices devices = ((MyApplication) getApplication()).getMyDevices();
                            if (devices == null || !devices.isConnect()) {
                                goScan();
                                return;
                            }
                            if (!DeviceDataManager.getInstance().isConfirmed()) {
                                showInfoToast(getString(R.string.app_setting_fail));
                                return;
                            }
                            SwitchSetting mDeviceSwitchData = DeviceDataManager.getInstance().getCustomSettingData();
                            if (mDeviceSwitchData != null) {
                                // Here only auto-lock changes and seconds-watch is copied. false
                                // selects the generic success toast.
                                changeCustomSetting(mDeviceSwitchData, mDeviceSwitchData.getSecondsWatch(), isChecked ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE, false);
                            } else {
                                showInfoToast(getString(R.string.app_setting_fail));
                            }
                        }
                    });
                    // A visible auto-lock row counts toward the screen-settings header; the
                    // seconds-watch row does not.
                    nowStyle = true;
                } else {
                    rl_auto_lock.setVisibility(View.GONE);
                }
            }
            if (nowStyle) {
                // The header over the screen-related entries is shown only when at least one of
                // those entries was made visible above.
                tv_screen.setVisibility(View.VISIBLE);
            } else {
                tv_screen.setVisibility(View.GONE);
            }
        }
    }

    private void registerLocalReceiver() {
        // Paired with the unregisterReceiver call in onDestroy. It is registered from onCreate, so
        // it stays active while the activity exists.
        IntentFilter intentFilter = new IntentFilter("refreshDeviceStatus");
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
    }

    private void addListener() {
        registerLocalReceiver();
        // Initial listeners. Most switch listeners set here are replaced when the matching read
        // callback re-binds the switch.
        sv_device.setListener(new DeviceScrollView.ScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // toolbar background fades in over the first part of the scroll
                float topValue = ScreenUtil.getScreenWidth(DeviceActivity.this) * 0.6925F;
                int alphaRate;
                // Alpha grows linearly up to 60.25 % more... For example, on a 1080 px wide screen
                // topValue is 747.9, so scrolling 374 px gives 374 * 255 / 747.9 ≈ 127.5, set as
                // 127; beyond 747.9 px the alpha stays at 255.
                if (t > topValue) {
                    alphaRate = 255;
                } else {
                    alphaRate = (int) (t * 255 / topValue);
                }
                rl_toolbar.getBackground().setAlpha(alphaRate);
            }
        });
        sb_private_bp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                if (devices == null || !devices.isConnect()) {
                    goScan();
                    return;
                }
                if (isChecked) {
                    privateMode = true;
                    // Both values 0 means no reference was ever set. Defaults 120/80 are written
                    // and PrivateBpActivity opens so the user can adjust them.
                    if (bpHigh == 0 && bpLow == 0) {
                        bpHigh = 120;
                        bpLow = 80;
                        PrivateBpSetting bloodPressureSetting = new PrivateBpSetting(true, bpHigh, bpLow);
                        setBpModel(bloodPressureSetting);
                        Intent intent = new Intent();
                        intent.setClass(DeviceActivity.this, PrivateBpActivity.class);
                        intent.putExtra("bpHigh", bpHigh);
                        intent.putExtra("bpLow", bpLow);
                        startActivity(intent);
                    } else {
                        PrivateBpSetting bloodPressureSetting = new PrivateBpSetting(true, bpHigh, bpLow);
                        setBpModel(bloodPressureSetting);
                    }
                } else {
                    privateMode = false;
                    // Turning private mode off still sends a full setting, so the 0/0 pair is
                    // replaced by 120/80 first.
                    if (bpHigh == 0 && bpLow == 0) {
                        bpHigh = 120;
                        bpLow = 80;
                    }
                    PrivateBpSetting bloodPressureSetting = new PrivateBpSetting(false, bpHigh, bpLow);
                    setBpModel(bloodPressureSetting);
                }
            }
        });
        sb_long_sit_remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // While onActivityResult holds the flag, the change is skipped. onActivityResult
                // clears the flag itself right after setChecked.
                if (hasUpdateLongSitInSecondPage) {
                    return;
                }
                hasUpdateLongSitInSecondPage = false;
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                if (devices == null || !devices.isConnect()) {
                    goScan();
                    return;
                }
                // Start and end hour both 0 counts as no period. For example, 0:00 to 0:00 becomes
                // 8:00 to 20:00 with threshold 30 before the write.
                if (startHour == 0 && endHour == 0) {
                    startHour = 8;
                    startMin = 0;
                    endHour = 20;
                    endMin = 0;
                    threshold = 30;
                }
                LongSeat longSeat = new LongSeat(startHour,
                        startMin,
                        endHour,
                        endMin,
                        threshold,
                        isChecked);
                longSeat.setSupportMinute(supportMinute);
                setLongSit(longSeat);
            }
        });

        sb_turn_light.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                if (devices == null || !devices.isConnect()) {
                    goScan();
                    return;
                }
                // The V12 lists need a confirmation dialog. All other models write immediately.
                if (Arrays.asList(AppConstants.V12Num).contains(number) || Arrays.asList(AppConstants.V12CNum).contains(number)) {
                    // The dialog is built once and reused on later toggles; its confirm listener
                    // is set again on every toggle, so confirming writes the current switch state.
                    if (tipDialog == null) {
                        tipDialog = new TipDialog(DeviceActivity.this);
                        tipDialog.setContent(getString(R.string.app_turn_light_des));
                    }
                        tipDialog.setOpt(getString(R.string.app_sure), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tipDialog.dismiss();
                                nightFlag = isChecked;
                                if (nightCustomFlag) {
                                    NightTurn nightTurn = new NightTurn(isChecked,
                                            new TimeData(nightStartHour, nightStartMin),
                                            new TimeData(nightEndHour, nightEndMin),
                                            sensitive);
                                    setNightTurn(nightTurn);
                                } else {
                                    NightTurn nightTurn = new NightTurn();
                                    nightTurn.setNightTureWirsteStatusOpen(isChecked);
                                    nightTurn.setStartTime(new TimeData(22, 0));
                                    nightTurn.setEndTime(new TimeData(7, 0));
                                    setNightTurn(nightTurn);
                                }
                            }
                        });
                    tipDialog.show();

                } else {
                    nightFlag = isChecked;
                    if (nightCustomFlag) {
                        NightTurn nightTurn = new NightTurn(isChecked,
                                new TimeData(nightStartHour, nightStartMin),
                                new TimeData(nightEndHour, nightEndMin),
                                sensitive);
                        setNightTurn(nightTurn);
                    } else {
                        NightTurn nightTurn = new NightTurn();
                        nightTurn.setNightTureWirsteStatusOpen(isChecked);
                        nightTurn.setStartTime(new TimeData(22, 0));
                        nightTurn.setEndTime(new TimeData(7, 0));
                        setNightTurn(nightTurn);
                    }
                }
            }
        });

        sb_distrub.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                if (hasUpdateDisturbInSecondPage) {
                    return;
                }
                hasUpdateDisturbInSecondPage = false;
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                if (devices == null || !devices.isConnect()) {
                    goScan();
                    return;
                }
                // A custom-capable device always receives the stored window together with the new
                // on/off state.
                if (disturbCustom) {
                    Disturb disturb = new Disturb();
                    disturb.setOpen(isChecked);
                    disturb.setSupportCustom(true);
                    disturb.setStartHour(disturbStartHour);
                    disturb.setStartMinute(disturbStartMinute);
                    disturb.setEndHour(disturbEndHour);
                    disturb.setEndMinute(disturbEndMinute);
                    setDisturb(disturb);
                } else {
                    if (isChecked) {
                        // On this number list, switching on asks for confirmation first. The
                        // dialog is only built on a switch-on, so the isChecked it captures is
                        // true.
                        if (Arrays.asList(AppConstants.V15Num).contains(number)) {
                            if (disturbDialog == null) {
                                disturbDialog = new TipDialog(DeviceActivity.this);
                                disturbDialog.setContent(getString(R.string.app_disturb_des));
                                disturbDialog.setOpt(getString(R.string.app_sure), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        disturbDialog.dismiss();
                                        Disturb disturb = new Disturb();
                                        disturb.setOpen(isChecked);
                                        disturb.setSupportCustom(false);
                                        setDisturb(disturb);
                                    }
                                });
                            }
                            disturbDialog.show();
                        } else {
                            Disturb disturb = new Disturb();
                            disturb.setOpen(isChecked);
                            disturb.setSupportCustom(false);
                            disturb.setStartHour(disturbStartHour);
                            disturb.setStartMinute(disturbStartMinute);
                            disturb.setEndHour(disturbEndHour);
                            disturb.setEndMinute(disturbEndMinute);
                            setDisturb(disturb);
                        }
                    } else {
                        Disturb disturb = new Disturb();
                        disturb.setOpen(isChecked);
                        disturb.setSupportCustom(false);
                        disturb.setStartHour(disturbStartHour);
                        disturb.setStartMinute(disturbStartMinute);
                        disturb.setEndHour(disturbEndHour);
                        disturb.setEndMinute(disturbEndMinute);
                        setDisturb(disturb);
                    }
                }
            }
        });
        sb_timer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                if (devices == null || !devices.isConnect()) {
                    goScan();
                    return;
                }
                if (isChecked) {
                    // With no configured length the switch cannot start a countdown, so the
                    // settings screen opens instead. The switch itself stays on.
                    if (timerSecond == 0) {
                        showInfoToast(getString(R.string.app_set_normal_second));
                        Intent intent = new Intent();
                        intent.setClass(DeviceActivity.this, TimerSettingActivity.class);
                        intent.putExtra("second", 0);
                        intent.putExtra("isOpen", timerFlag);
                        startActivity(intent);
                    } else {
                        showInfoToast(getString(R.string.app_show_time_count_tips));
                        TimerData timerData = new TimerData();
                        timerData.setOpen(true);
                        timerData.setCountByApp(true);
                        timerData.setTimerSeconds(timerSecond);
                        // A running countdown sends the seconds left. For example, 300 s with 45.8
                        // s elapsed since the read gives 300 - 45 = 255, and countByApp is turned
                        // off.
                        if (counting) {
                            long diffTime = System.currentTimeMillis() - currentCountingTime;
                            if (diffTime < timerSecond * 1000) {
                                timerData.setTimerSeconds(timerSecond - (int) (diffTime / 1000));
                            }
                            timerData.setCountByApp(false);
                        }
                        setCountDown(timerData);
                    }

                } else {
                    showInfoToast(getString(R.string.app_hide_time_count_tips));
                    TimerData timerData = new TimerData();
                    timerData.setOpen(false);
                    timerData.setCountByApp(true);
                    timerData.setTimerSeconds(timerSecond);
                    if (counting) {
                        long diffTime = System.currentTimeMillis() - currentCountingTime;
                        if (diffTime < timerSecond * 1000) {
                            timerData.setTimerSeconds(timerSecond - (int) (diffTime / 1000));
                        }
                        timerData.setCountByApp(false);
                    }
                    setCountDown(timerData);
                }

            }
        });
        sb_step_watch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                if (devices == null || !devices.isConnect()) {
                    goScan();
                    return;
                }
                // Writes only when the device is confirmed and settings were read. Otherwise the
                // switch stays flipped and only the failure toast is shown.
                if (DeviceDataManager.getInstance().isConfirmed()) {
                    SwitchSetting switchSetting = DeviceDataManager.getInstance().getCustomSettingData();
                    if (switchSetting != null) {
                        changeCustomSetting(switchSetting,
                                isChecked ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE,
                                switchSetting.getAutoLock(),true);
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                } else {
                    showInfoToast(getString(R.string.app_setting_fail));
                }
            }
        });

        sb_auto_lock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                if (devices == null || !devices.isConnect()) {
                    goScan();
                    return;
                }
                if (DeviceDataManager.getInstance().isConfirmed()) {
                    SwitchSetting switchSetting = DeviceDataManager.getInstance().getCustomSettingData();
                    if (switchSetting != null) {
                        changeCustomSetting(switchSetting,
                                switchSetting.getSecondsWatch(),
                                isChecked ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE,false);
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                } else {
                    showInfoToast(getString(R.string.app_setting_fail));
                }
            }
        });

        sb_default_pager.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With a stored config the new on/off state is written. Otherwise the settings
                // screen opens with the size extras, if known.
                if (pagerConfig != null) {
                    pagerConfig.setOpen(isChecked);
                    setDefaultPager(pagerConfig);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(DeviceActivity.this, DefaultPagerSettingActivity.class);
                    if (defaultPager != null) {
                        intent.putExtra("width", defaultPager.getScreenWidth());
                        intent.putExtra("height", defaultPager.getScreenHeight());
                        intent.putExtra("tWidth", defaultPager.getTimeWidth());
                        intent.putExtra("tHeight", defaultPager.getTimeHeight());
                    }
                    startActivity(intent);
                }

            }
        });

        // Every row shares the one dispatching listener. Switches keep their own listeners, so
        // tapping a switch does not trigger its row.
        ib_back.setOnClickListener(listener);
        rl_disconnect.setOnClickListener(listener);
        rl_ear_pair.setOnClickListener(listener);
        rl_sms_remind.setOnClickListener(listener);
        rl_event_remind.setOnClickListener(listener);
        rl_event_remind2.setOnClickListener(listener);
        rl_clock_remind.setOnClickListener(listener);
        rl_alarm2_remind.setOnClickListener(listener);
        rl_sit_remind.setOnClickListener(listener);
        rl_turn_light.setOnClickListener(listener);
        rl_distrub.setOnClickListener(listener);
        rl_heart_rate_remind.setOnClickListener(listener);
        rl_light_control.setOnClickListener(listener);
        rl_light_time.setOnClickListener(listener);
        rl_find_device.setOnClickListener(listener);
        rl_switch_control.setOnClickListener(listener);
        rl_self_blood_pressure.setOnClickListener(listener);
        rl_sharke_take_photo.setOnClickListener(listener);
        rl_timer.setOnClickListener(listener);
        rl_reset_device_pwd.setOnClickListener(listener);
        rl_firmware_update.setOnClickListener(listener);
        rl_font_update.setOnClickListener(listener);
        rl_default_pager.setOnClickListener(listener);
        rl_home_style.setOnClickListener(listener);
        rl_home_style2.setOnClickListener(listener);
        rl_clear_data.setOnClickListener(listener);
        rl_address_book.setOnClickListener(listener);
        rl_sos_number.setOnClickListener(listener);
        rl_temperature_reminder.setOnClickListener(listener);
        rl_drink_water_reminder.setOnClickListener(listener);
        rl_medication_reminder.setOnClickListener(listener);
        rl_female_function.setOnClickListener(listener);
        rl_private_glu.setOnClickListener(listener);
        rl_date_format.setOnClickListener(listener);
        rl_reset_device.setOnClickListener(listener);

    }

    private void changeCustomSetting(SwitchSetting switchSetting, EFunctionStatus preference, EFunctionStatus autoLock, boolean isSwDualSlide) {
        // Rebuilds a full CustomSetting from the stored settings, replacing only the seconds-watch
        // value passed as preference and the long-click lock state. Metric units come from
        // preferences and the 24-hour flag from the phone.
        SwitchSetting switchsetting = null;
        CustomSetting customsetting = new CustomSetting(true, SpUtil.getMertricSystem(getApplicationContext()),
                PhoneSystemUtil.is24Hour(getApplicationContext()), switchSetting.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN,
                switchSetting.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN, switchSetting.getSportOverRemain(), switchSetting.getVoiceBpHeart(),
                switchSetting.getFindPhoneUi(), preference, switchSetting.getLowSpo2hRemain(), switchSetting.getSkin(),
                switchSetting.getAutoIncall(), switchSetting.getAutoHrv(), switchSetting.getDisconnectRemind(),
                switchSetting.getSOS(), switchSetting.getPrecisionSleep(), EFunctionStatus.UNSUPPORT);
        customsetting.setIsOpenLongClickLockScreen(autoLock);
        switchsetting = new SwitchSetting(customsetting);
        // Dual-slide and voice-assistant values are carried over from the stored settings, so the
        // write does not change them.
        switchsetting.setDualSlide(switchSetting.getDualSlide());
        switchsetting.setVoiceAssistant(switchSetting.getVoiceAssistant());
        // isSwDualSlide reaches setCustomSetting as isTimer and only chooses which success toast
        // appears.
        setCustomSetting(switchsetting, isSwDualSlide);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener reference and releasing the scroll view drops these objects' hold
        // on the activity.
        if (null != listener) listener = null;
        if (null != sv_device) sv_device.release();
        // Removes any pending close (1), reset (10086) or upgrade-check (2) message so none of
        // them runs on a destroyed activity.
        if (null != handler) handler.removeCallbacksAndMessages(null);
        localBroadcastManager.unregisterReceiver(localReceiver);
    }

    /**
     * 解绑
     */
    private void removeBind() {
        // Unbinding asks the connection service to drop the bond, clears every cache tied to this
        // device, and closes the screen 3 s later through handler message 1.
        showProgress("");
        Intent service = new Intent(this, BlueToothConnectService.class);
        // The service reads the "cmd" extra; "removeBind" is the only value this class sends.
        service.putExtra("cmd", "removeBind");
        startService(service);

        Devices device = ((MyApplication) getApplication()).getMyDevices();
        if (null != device) {
            // The device is marked disconnected at once, so connection checks elsewhere fail
            // before the service has finished.
            device.setConnect(false);
        }
        if (HomeFragmentNew.instance != null) {
            if (null != device) {
                String s = SpUtil.getConnectService(DeviceActivity.this, device.getName(), device.getMac());
                // When the stored service string for this device is "service is UK", the home
                // fragment's disconnect handler is skipped; for any other value it is called with
                // 0.
                if (s.equals("service is UK")) {
                    //uk协议不断开
                } else {
                    HomeFragmentNew.instance.handlerDisconnect(0);
                }
            }
        }
        if (uiDao == null) {
            uiDao = new CustomUIDao(this);
        }
        // Downloaded watch faces and the last-style preferences for this MAC are reset to empty,
        // -1 or "".
        uiDao.deleteAllDownloadUI();
        SpUtil.setLastStyleDownloadImg(this, device.getMac(), "");
        SpUtil.setLastStyleCustomImg(this, device.getMac(), "");
        SpUtil.setLastStylePosition(this, device.getMac(), -1);
        SpUtil.setLastStyleColor(this, device.getMac(), -1);
        SpUtil.setLastStyle(this, device.getMac(), "");
        // Chip type goes back to 0 and display type to 1 for the next device.
        AppConstants.deviceChipType = 0;
        AppConstants.deviceDisType = 1;
        DeviceDataManager.getInstance().setConnecting(false);
        DeviceDataManager.getInstance().clearDeviceData();

        // Auto-connect is turned off so the app does not reconnect to the unbound device.
        SpUtil.setAutoConnect(getApplicationContext(), false);

        UserInfoResultBean bean = ((MyApplication) getApplication()).getUirb();
        if (null != bean) {
            UserInfo user = bean.getUserinfo();
            if (null != user) {
                // The stored user record is marked as unpaired. The logged-in bean is used first,
                // and the visitor bean only when it is absent.
                user.setDeviceIsPair(0);
                ((MyApplication) getApplication()).setUirb(bean);
            }
        } else {
            VisitInfoResultBean visitBean = UserManager.getInstance(this).getVirb();
            if (null != visitBean) {
                UserInfo user = visitBean.getVisitInfo();
                if (null != user) {
                    user.setDeviceIsPair(0);
                    UserManager.getInstance(this).setVirb(visitBean);
                }
            }
        }

        // With loginType 1 the device history is updated and uploaded. Only the record whose
        // address equals mac is flagged as a user disconnect, but every record gets lastUpdateT 0
        // and a fresh service string.
        if (AppConstants.loginType == 1) {
            List<UserConnectDeviceRecord> userConnectDeviceRecords = UserManager.getInstance(this).getRecords();
            if (userConnectDeviceRecords != null && userConnectDeviceRecords.size() > 0) {
                for (int i = 0; i < userConnectDeviceRecords.size(); i++) {
                    UserConnectDeviceRecord udr = userConnectDeviceRecords.get(i);
                    if (mac.equals(udr.getDeviceAddress())) {
                        udr.setClickDisConnect(true);
                    }
                    udr.setLastUpdateT(0);
                    udr.setServiceStr(SpUtil.getConnectService(DeviceActivity.this, udr.getDeviceName(), udr.getDeviceAddress()));
                }
                UserInfo uInfo = new UserInfo();
                if (null != bean) {
                    UserInfo info = bean.getUserinfo();
                    if (null != info) {
                        uInfo = info;
                    }
                    // The user info is cloned before the history is attached, so the bean held by
                    // MyApplication is not changed. The upload happens only when a logged-in bean
                    // exists.
                    uInfo = (UserInfo) uInfo.clone();
                    uInfo.setDeviceHistory(userConnectDeviceRecords);

                    UserManager.getInstance(this).setRecords(userConnectDeviceRecords);
                    UpdateUserInfoBean updateUserInfoBean = new UpdateUserInfoBean();
                    // Sub users upload with the session of the sub-user record whose id matches
                    // the current user id, the last match winning. With no match, session and user
                    // id stay unset.
                    if (UserManager.getInstance(this).isSubUser()) {//是子账号
                        String curUserID = SpUtil.getCurUserID(this);
                        SubUserInfo currentSubUserInfo = null;
                        List<SubUserInfo> uInfos = UserManager.getInstance(this).getSubUserInfos();
                        if (null != uInfos && uInfos.size() > 0) {
                            for (int i = 0; i < uInfos.size(); i++) {
                                if (curUserID.equals(uInfos.get(i).getSubUserID())) {
                                    currentSubUserInfo = uInfos.get(i);
                                }
                            }
                        }
                        if (null != currentSubUserInfo) {
                            Logger.d(DeviceActivity.this, "DeviceActivity", "当前子账号-->" + currentSubUserInfo.toString());
                            updateUserInfoBean.setSessionID(currentSubUserInfo.getSessionID());
                            updateUserInfoBean.setUserID(currentSubUserInfo.getUserID());
                        } else {
                            Logger.d(DeviceActivity.this, "DeviceActivity", "当前子账号为空");
                        }

                    } else {
                        updateUserInfoBean.setSessionID(bean.getSessionID());
                        updateUserInfoBean.setUserID(bean.getUserID());
                    }
                    updateUserInfoBean.setUserinfo(uInfo);

                    DataUtils.getInstance((MyApplication) getApplication()).updateUserInfo(updateUserInfoBean);
                }
            }
        }

        ((MyApplication) getApplication()).querySubUser();


        // The close waits 3000 ms and then goes through the handler. onDestroy removes the pending
        // message if the screen is closed earlier.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 3000);
    }

    private void close(boolean showToast) {
        // Nothing is done if the screen is already finishing, so a late message shows no toast.
        if (isFinishing()) return;
        dismissProgress();
        if (showToast)
            showInfoToast(getString(R.string.app_disconnected));
        finish();
    }

    private void readLight() {
        DeviceOptManager.getInstance(this).readScreenLight(new ScreenLightListener() {
            @Override
            public void onScreenLight(ScreenLight screenLightData) {
                if (null != screenLightData && screenLightData.getStatus() == EScreenLight.READ_SUCCESS) {
                    Logger.i(DeviceActivity.this, "DeviceActivity", "screenLightData=" + screenLightData.toString());
                    // Stored values only feed the LightControlActivity extras. A failed read keeps
                    // the previous values.
                    lightLevel = screenLightData.getOtherLeverl();
                    int maxLevel = screenLightData.getMaxLevel();
                    // A max level of 0 or below falls back to 12. For example, a reported 0 gives
                    // the range minLight to 12.
                    if (maxLevel <= 0) maxLevel = 12;
                    maxLight = maxLevel;
                    minLight = screenLightData.getMinLevel();
                    autoLight = screenLightData.getAuto();
                    step = screenLightData.getStep();
                } else {
                    Logger.d(DeviceActivity.this, "DeviceActivity", "read screenLightData fail");
                }
            }
        });
    }

    private void readScreenTime() {
        DeviceOptManager.getInstance(this).readScreenLightTime(new ScreenLightTimeListener() {
            @Override
            public void onScreenLightTime(ScreenLightTime screenLightTime) {
                if (null != screenLightTime && screenLightTime.getStatus() == EScreenLightTime.READ_SUCCESS) {
                    Logger.i(DeviceActivity.this, "DeviceActivity", "screenLightTime " + screenLightTime.getDuration());
                    // Duration and its range are kept for LightTimeActivity. A failed read keeps
                    // the defaults.
                    time = screenLightTime.getDuration();
                    maxDuration = screenLightTime.getMaxDuration();
                    minDuration = screenLightTime.getMinDuration();
                }
            }
        });
    }

    /**
     * 读取夜间转腕
     */
    private void readNightTurn() {
        DeviceOptManager.getInstance(DeviceActivity.this).readNightTurn(new NightTurnListener() {
            @Override
            public void onNightTurn(final NightTurn nightTurnWristeData) {
                if (nightTurnWristeData.getOprateStauts() == ENightTurnWristeStatus.SUCCESS) {
                    Logger.i(DeviceActivity.this, "DeviceActivity", "nightTurnWristeData=" + nightTurnWristeData.toString());
                    nightFlag = nightTurnWristeData.isNightTureWirsteStatusOpen();
                    // Custom-time devices supply the window and sensitivity and keep the row
                    // tappable with its arrow. Others get a disabled row with no arrow, and the
                    // label depends on the model list.
                    boolean customSetting = nightTurnWristeData.isSupportCustomSettingTime();
                    nightCustomFlag = customSetting;
                    if (customSetting) {
                        nightStartHour = nightTurnWristeData.getStartTime().getHour();
                        nightStartMin = nightTurnWristeData.getStartTime().getMinute();
                        nightEndHour = nightTurnWristeData.getEndTime().getHour();
                        nightEndMin = nightTurnWristeData.getEndTime().getMinute();
                        sensitive = nightTurnWristeData.getLevel();
                        rl_turn_light.setEnabled(true);
                        iv_turn_light_right.setVisibility(View.VISIBLE);
                        if (Arrays.asList(AppConstants.V12Num).contains(number) || Arrays.asList(AppConstants.V12CNum).contains(number)) {
                            tv_turn_light.setText(getString(R.string.app_turn_light2));
                        } else {
                            tv_turn_light.setText(getString(R.string.app_turn_light));
                        }
                    } else {
                        if (DeviceDataManager.getInstance().getUkNums().contains(number) || Arrays.asList(AppConstants.V15Num).contains(number)) {
                            tv_turn_light.setText(getString(R.string.app_turn_light));
                        } else {
                            tv_turn_light.setText(getString(R.string.app_night_turn));
                        }
                        rl_turn_light.setEnabled(false);
                        iv_turn_light_right.setVisibility(View.INVISIBLE);
                    }
                    // The switch is synced with its listener removed, and then a listener is
                    // attached that also checks the connection and falls back to goScan.
                    sb_turn_light.setOnCheckedChangeListener(null);
                    if (nightTurnWristeData.isNightTureWirsteStatusOpen()) {
                        sb_turn_light.setChecked(true);
                    } else {
                        sb_turn_light.setChecked(false);
                    }
                    sb_turn_light.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, final boolean b) {
                            Devices device = ((MyApplication) getApplication()).getMyDevices();
                            if (null != device && device.isConnect()) {
                                if (Arrays.asList(AppConstants.V12Num).contains(number) || Arrays.asList(AppConstants.V12CNum).contains(number)) {
                                    // The dialog is built once and reused, and its confirm
                                    // listener is set again on every toggle, so confirming writes
                                    // the current switch state.
                                    if (null == tipDialog) {
                                        tipDialog = new TipDialog(DeviceActivity.this);
                                        tipDialog.setContent(getString(R.string.app_turn_light_des));
                                    }
                                        tipDialog.setOpt(getString(R.string.app_sure), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                tipDialog.dismiss();
                                                // nightFlag is updated before the write is sent, so
                                                // it holds the requested state even if setNightTurn
                                                // then reports failure.
                                                nightFlag = b;
                                                if (nightCustomFlag) {
                                                    NightTurn nightTurnWristeData = new NightTurn(b, new TimeData(nightStartHour, nightStartMin), new TimeData(nightEndHour, nightEndMin), sensitive);
                                                    setNightTurn(nightTurnWristeData);
                                                } else {
                                                    NightTurn nightTurnWristeData = new NightTurn();
                                                    nightTurnWristeData.setNightTureWirsteStatusOpen(b);
                                                    nightTurnWristeData.setStartTime(new TimeData(22, 0));
                                                    nightTurnWristeData.setEndTime(new TimeData(7, 0));
                                                    setNightTurn(nightTurnWristeData);
                                                }
                                            }
                                        });
                                    tipDialog.show();
                                } else {
                                    nightFlag = b;
                                    if (nightCustomFlag) {
                                        NightTurn nightTurnWristeData = new NightTurn(b, new TimeData(nightStartHour, nightStartMin), new TimeData(nightEndHour, nightEndMin), sensitive);
                                        setNightTurn(nightTurnWristeData);
                                    } else {
                                        NightTurn nightTurnWristeData = new NightTurn();
                                        nightTurnWristeData.setNightTureWirsteStatusOpen(b);
                                        nightTurnWristeData.setStartTime(new TimeData(22, 0));
                                        nightTurnWristeData.setEndTime(new TimeData(7, 0));
                                        setNightTurn(nightTurnWristeData);
                                    }
                                }
                            } else {
                                goScan();
                            }
                        }
                    });
                }
            }
        });
    }

    private void setNightTurn(NightTurn nightTurn) {
        DeviceOptManager.getInstance(this).setNightTurn(nightTurn, new NightTurnListener() {
            @Override
            public void onNightTurn(NightTurn nightTurnWriste) {
                Logger.i(DeviceActivity.this, "DeviceActivity", nightTurnWriste.toString());
                // Only a toast reports the outcome. Fields and the switch are not rolled back on
                // failure.
                if (nightTurnWriste.getOprateStauts() == ENightTurnWristeStatus.SUCCESS) {
                    showSuccessToast(getString(R.string.app_setting_success));
                } else {
                    showInfoToast(getString(R.string.app_setting_fail));
                }
            }
        });
    }

    private void readDisturb(){

        DeviceOptManager.getInstance(this).readDistrub(new DisturbListener() {
            @Override
            public void onDisturb(Disturb disturb) {
                if(disturb!=null)
                {
                    Logger.i(DeviceActivity.this,"DeviceActivity","disturb = "+disturb.toString());
                    // Only a successful read updates the state. With custom support the window
                    // fields are refreshed and the row is enabled; otherwise the row is disabled
                    // and the arrow hidden.
                    if(disturb.getStatus()== OptStatus.READ_SUCCESS)
                    {

                        disturbFlag = disturb.isOpen();
                        disturbCustom = disturb.isSupportCustom();

                        if(disturbCustom)
                        {
                            rl_distrub.setEnabled(true);
                            iv_distrub_right.setVisibility(View.VISIBLE);

                            disturbStartHour = disturb.getStartHour();
                            disturbStartMinute = disturb.getStartMinute();
                            disturbEndHour = disturb.getEndHour();
                            disturbEndMinute = disturb.getEndMinute();
                        }
                        else
                        {
                            rl_distrub.setEnabled(false);
                            iv_distrub_right.setVisibility(View.INVISIBLE);
                        }
                        // detach the listener so syncing the switch state does not trigger a write
                        sb_distrub.setOnCheckedChangeListener(null);
                        if (disturb.isOpen()) {
                            sb_distrub.setChecked(true);
                        } else {
                            sb_distrub.setChecked(false);
                        }

                        // Replaces the addListener version. This one clears the second-page flag
                        // itself, and for non-custom devices it asks for confirmation on every
                        // switch-on, not only for one number list.
                        sb_distrub.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                                // A set flag marks the change made from the second page; that
                                // change is ignored once and the flag is cleared.
                                if(hasUpdateDisturbInSecondPage) {
                                    hasUpdateDisturbInSecondPage = false;
                                    return;
                                }

                                hasUpdateDisturbInSecondPage = false;
                                Devices device = ((MyApplication) getApplication()).getMyDevices();

                                if (device != null && device.isConnect()) {
                                    if (disturbCustom) {
                                        Disturb disturb = new Disturb();
                                        disturb.setOpen(isChecked);
                                        disturb.setSupportCustom(true);
                                        disturb.setStartHour(disturbStartHour);
                                        disturb.setStartMinute(disturbStartMinute);
                                        disturb.setEndHour(disturbEndHour);
                                        disturb.setEndMinute(disturbEndMinute);
                                        setDisturb(disturb);
                                    } else {
                                        if (isChecked) {
                                            if (disturbDialog == null) {
                                                disturbDialog = new TipDialog(DeviceActivity.this);
                                                disturbDialog.setContent(getString(R.string.app_disturb_des));
                                                disturbDialog.setOpt(getString(R.string.app_sure), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        disturbDialog.dismiss();

                                                        Disturb disturb = new Disturb();
                                                        disturb.setOpen(isChecked);
                                                        disturb.setSupportCustom(false);
                                                        setDisturb(disturb);
                                                    }
                                                });
                                            }
                                            disturbDialog.show();
                                        } else {
                                            // Switching off a non-custom device sends only the
                                            // on/off state and the custom flag, with no window
                                            // times.
                                            Disturb disturb = new Disturb();
                                            disturb.setOpen(isChecked);
                                            disturb.setSupportCustom(false);
                                            setDisturb(disturb);
                                        }
                                    }
                                } else {
                                    goScan();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    private void setDisturb(Disturb disturb){

        DeviceOptManager.getInstance(this).setDisturb(disturb, new DisturbListener() {
            @Override
            public void onDisturb(Disturb disturb) {
                if(disturb!=null)
                {
                    // On success the cached flags, and the window if custom, follow the device's
                    // answer. Any failure or null result only shows the failure toast.
                    if(disturb.getStatus()==OptStatus.SETTING_SUCCESS)
                    {
                        disturbFlag = disturb.isOpen();

                        disturbCustom = disturb.isSupportCustom();

                        if(disturbCustom)
                        {
                            disturbStartHour = disturb.getStartHour();
                            disturbStartMinute = disturb.getStartMinute();
                            disturbEndHour = disturb.getEndHour();
                            disturbEndMinute = disturb.getEndMinute();
                        }
                        showSuccessToast(getString(R.string.app_setting_success));

                    }
                    else{
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                }
                else {
                    showInfoToast(getString(R.string.app_setting_fail));
                }
            }
        });
    }

    private void readCountDown(){

        DeviceOptManager.getInstance(getApplicationContext()).readTimer(new TimerDataListener() {
            @Override
            public void onTimerDataChanged(TimerData timerData) {
                Logger.i(DeviceActivity.this,"CCCC","readTimer = "+ timerData.toString());
                if(timerData.isOperateSuccess())
                {
                    // Any progress dialog still open is dismissed once the timer read succeeds.
                    dismissProgress();

                    counting = timerData.getStatus() == ECountDownStatus.COUNT_ING;

                    if(counting)
                    {
                        // The stamp marks when the running countdown was seen, so later toggles
                        // subtract the time since this read.
                        currentCountingTime = System.currentTimeMillis();
                    }

                    timerSecond = timerData.getTimerSeconds();
                    timerFlag = timerData.isOpen();
                    sb_timer.setOnCheckedChangeListener(null);
                    if (timerFlag) {
                        sb_timer.setChecked(true);
                    } else {
                        sb_timer.setChecked(false);
                    }

                    sb_timer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            Devices device = ((MyApplication) getApplication()).getMyDevices();
                            if (device != null && device.isConnect()) {
                                if (isChecked) {

                                    if(timerSecond==0)
                                    {
                                        showInfoToast(getString(R.string.app_set_normal_second));
                                        Intent intent = new Intent();
                                        intent.setClass(DeviceActivity.this, TimerSettingActivity.class);
                                        intent.putExtra("second",0);
                                        // This version always sends isOpen true to the settings
                                        // screen, where the addListener version sends timerFlag.
                                        intent.putExtra("isOpen",true);
                                        startActivity(intent);
                                    }
                                    else {
                                        showInfoToast(getString(R.string.app_show_time_count_tips));

                                        TimerData timerSetting = new TimerData();
                                        timerSetting.setOpen(true);
                                        timerSetting.setCountByApp(true);
                                        timerSetting.setTimerSeconds(timerSecond);

                                        // a countdown is running: send the remaining seconds instead of the full duration
                                        if(counting)
                                        {
                                            // A read 10.2 s earlier with 60 s configured sends 60
                                            // - 10 = 50 seconds. Once the elapsed time reaches the
                                            // full length, the full value is sent unchanged.
                                            long time = System.currentTimeMillis()-currentCountingTime;
                                            if(time<timerSecond*1000)
                                                timerSetting.setTimerSeconds(timerSecond-(int)(time/1000));
                                            timerSetting.setCountByApp(false);
                                        }

                                        setCountDown(timerSetting);
                                    }
                                } else {
                                    showInfoToast(getString(R.string.app_hide_time_count_tips));

                                    TimerData timerSetting = new TimerData();
                                    timerSetting.setOpen(false);
                                    timerSetting.setCountByApp(true);
                                    timerSetting.setTimerSeconds(timerSecond);

                                    if(counting)
                                    {
                                        long time = System.currentTimeMillis()-currentCountingTime;
                                        if(time<timerSecond*1000)
                                            timerSetting.setTimerSeconds(timerSecond-(int)(time/1000));
                                        timerSetting.setCountByApp(false);
                                    }
                                    setCountDown(timerSetting);
                                }
                            } else {
                                goScan();
                            }
                        }
                    });
                }
            }
        });
    }

    private void setCountDown(TimerData timerSetting) {
        Logger.i(this,"CCCC","setTimer = "+timerSetting.toString());
        // The write's result is not checked and no fields change here; the cached timer values
        // refresh only on the next read.
        DeviceOptManager.getInstance(getApplicationContext()).setTimer(timerSetting, new TimerDataListener() {
            @Override
            public void onTimerDataChanged(TimerData timerData) {
            }
        });
    }

    private void readPrivateBp(){
        DeviceOptManager.getInstance(this).readPrivateBp(new BpSettingListener() {
            @Override
            public void onBpSetting(PrivateBpSetting privateBpSetting) {
                if(privateBpSetting!=null)
                {
                    Logger.i(DeviceActivity.this,"DeviceActivity",privateBpSetting.toString());
                    // The boolean private mode becomes a detect model, and that model alone
                    // decides the switch state and privateMode.
                    EBPDetectModel bpModel =  privateBpSetting.isPrivateMode()?EBPDetectModel.DETECT_MODEL_PRIVATE:EBPDetectModel.DETECT_MODEL_PUBLIC;

                    bpHigh = privateBpSetting.getHigh();
                    bpLow = privateBpSetting.getLow();

                    sb_private_bp.setOnCheckedChangeListener(null);
                    if (bpModel == EBPDetectModel.DETECT_MODEL_PRIVATE) {
                        privateMode = true;
                        sb_private_bp.setChecked(true);
                    } else {
                        privateMode = false;
                        sb_private_bp.setChecked(false);
                    }

                    // Re-bound like the other switches, with the same 0/0 handling as the
                    // addListener listener plus a fallback to goScan when disconnected.
                    sb_private_bp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            Devices device = ((MyApplication) getApplication()).getMyDevices();
                            if (device != null && device.isConnect()) {
                                if (isChecked) {
                                    privateMode = true;
                                    if (bpHigh == 0 && bpLow == 0) {
                                        bpHigh = 120;
                                        bpLow = 80;
                                        PrivateBpSetting setting = new PrivateBpSetting(true,bpHigh,bpLow);
                                        setBpModel(setting);
                                        Intent intent = new Intent();
                                        intent.setClass(DeviceActivity.this, PrivateBpActivity.class);
                                        intent.putExtra("bpHigh",bpHigh);
                                        intent.putExtra("bpLow",bpLow);
                                        startActivity(intent);
                                    } else {
                                        PrivateBpSetting setting = new PrivateBpSetting(true,bpHigh,bpLow);
                                        setBpModel(setting);
                                    }
                                } else {
                                    privateMode = false;
                                    if (bpHigh == 0 && bpLow == 0) {
                                        bpHigh = 120;
                                        bpLow = 80;
                                    }
                                    PrivateBpSetting setting = new PrivateBpSetting(false,bpHigh,bpLow);
                                    setBpModel(setting);
                                }
                            } else {
                                goScan();
                            }
                        }
                    });
                }
            }
        });
    }

    private void setBpModel(PrivateBpSetting setting) {
        // The device's reply is only logged. bpHigh, bpLow and privateMode were already updated by
        // the caller.
        DeviceOptManager.getInstance(this).setPrivateBp(setting, new BpSettingListener() {
            @Override
            public void onBpSetting(PrivateBpSetting privateBpSetting) {
                Logger.i(DeviceActivity.this,"DeviceActivity",privateBpSetting.toString());
            }
        });
    }

    private void readLongSit(){

        DeviceOptManager.getInstance(this).readLongSeat(new LongSeatListener() {
            @Override
            public void onLongSeat(LongSeat longSeat) {

                // Every value of the read is cached, including supportAllTime, which is only
                // forwarded to LongSitSettingActivity.
                longSitFlag = longSeat.isOpen();
                startHour = longSeat.getStartHour();
                startMin = longSeat.getStartMinute();
                endHour = longSeat.getEndHour();
                endMin = longSeat.getEndMinute();
                threshold = longSeat.getThreshold();

                supportMinute = longSeat.isSupportMinute();
                supportAllTime = longSeat.isSupportAllTime();

                // Synced with the listener removed, so loading the state does not write it back.
                sb_long_sit_remind.setOnCheckedChangeListener(null);
                if(longSitFlag)
                    sb_long_sit_remind.setChecked(true);
                else sb_long_sit_remind.setChecked(false);

                sb_long_sit_remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // A set flag marks the change made from the second page; that change is
                        // ignored once and the flag is cleared.
                        if(hasUpdateLongSitInSecondPage) {
                            hasUpdateLongSitInSecondPage = false;
                            return;
                        }

                        hasUpdateLongSitInSecondPage = false;
                        Devices device = ((MyApplication) getApplication()).getMyDevices();

                        if (device != null && device.isConnect()) {

                            // no period configured yet: fall back to 8:00-20:00 with a 30 minute threshold
                            if(startHour==0&&endHour==0)
                            {
                                startHour = 8;
                                startMin = 0;
                                endHour = 20;
                                endMin = 0;
                                threshold = 30;

                            }
                            LongSeat longSeat = new LongSeat(startHour,startMin,endHour,endMin,threshold,isChecked);
                            longSeat.setSupportMinute(supportMinute);
                            setLongSit(longSeat);
                        } else {
                            goScan();
                        }
                    }
                });
            }
        });

    }

    private void setCustomSetting(SwitchSetting setting,final boolean isTimer){
        Logger.i(this,"DeviceActivity","set custom setting"+setting.toString());
        // The progress dialog stays up until the device answers, and every answer dismisses it.
        showProgress("");
        DeviceOptManager.getInstance(this).setCustomSetting(setting, new SwitchSettingListener() {
            @Override
            public void onSwitchSetting(SwitchSetting switchSetting) {
                dismissProgress();
                // On failure only the progress dialog is dismissed. The switch stays in its new
                // state and the stored settings are not updated.
                if(switchSetting.getStatus()== ECustomStatus.SETTING_SUCCESS)
                {
                    if(isTimer)
                    {
                        // For the seconds-watch switch the toast states the resulting state: hint
                        // 4 when it is open, hint 5 otherwise.
                        if(switchSetting.getSecondsWatch()== EFunctionStatus.SUPPORT_OPEN)
                            showSuccessToast(getString(R.string.app_timer_quick_hint4));
                        else showSuccessToast(getString(R.string.app_timer_quick_hint5));
                    }
                    else showSuccessToast(getString(R.string.app_setting_success));

                    SwitchSetting customData = DeviceDataManager.getInstance().getCustomSettingData();
                    if(customData!=null)
                    {
                        // Updates only the two values these switches change, so the next toggle
                        // builds its write from the new state.
                        customData.setSecondsWatch(switchSetting.getSecondsWatch());
                        customData.setAutoLock(switchSetting.getAutoLock());
                    }
                }
            }
        });
    }

    private void readDefaultPager(){

        DeviceOptManager.getInstance(this).readDefaultPager(new DefaultPagerConfigListener() {
            @Override
            public void onDefaultPager(DefaultPagerConfig defaultPagerConfig) {

                if(defaultPagerConfig!=null)
                {
                    // Keeps the config for later toggles and syncs the switch with its listener
                    // removed. A null config leaves the switch and its addListener listener
                    // untouched.
                    pagerConfig = defaultPagerConfig;
                    sb_default_pager.setOnCheckedChangeListener(null);
                    if (defaultPagerConfig.isOpen()) {
                        sb_default_pager.setChecked(true);
                    } else {
                        sb_default_pager.setChecked(false);
                    }

                    sb_default_pager.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(pagerConfig!=null)
                            {
                                pagerConfig.setOpen(isChecked);
                                setDefaultPager(pagerConfig);
                            }
                            else {
                                Intent intent = new Intent();
                                intent.setClass(DeviceActivity.this,DefaultPagerSettingActivity.class);
                                if(defaultPager!=null)
                                {
                                    intent.putExtra("width",defaultPager.getScreenWidth());
                                    intent.putExtra("height",defaultPager.getScreenHeight());
                                    intent.putExtra("tWidth",defaultPager.getTimeWidth());
                                    intent.putExtra("tHeight",defaultPager.getTimeHeight());

                                }
                                startActivity(intent);
                            }
                        }
                    });
                }
            }

            @Override
            public void onReadDefaultPager(DefaultPager pager) {

                // Supplies the screen and time sizes that setDefaultPager uses to centre the time
                // and that the settings screen gets as extras.
                if(pager!=null)
                {
                    defaultPager = pager;
                }
            }
        });

    }

    private void setDefaultPager(final DefaultPagerConfig defaultPagerConfig) {

        // Centres the time area when sizes are known. For example, a 240x240 screen with a 120x60
        // time area gives x = 60 and y = 90; without sizes the config's own position is sent.
        if (defaultPager != null) {
            int screenWidth = defaultPager.getScreenWidth();
            int screenHeight = defaultPager.getScreenHeight();
            int timeWidth = defaultPager.getTimeWidth();
            int timeHeight = defaultPager.getTimeHeight();
            defaultPagerConfig.setX((screenWidth - timeWidth) / 2);
            defaultPagerConfig.setY((screenHeight - timeHeight) / 2);
        }
        DeviceOptManager.getInstance(this).setDefaultPager(defaultPagerConfig, new DefaultPagerConfigListener() {
            @Override
            public void onDefaultPager(DefaultPagerConfig defaultPagerConfig1) {
                if (defaultPagerConfig1 != null) {
                    // A null reply shows no toast at all. Any status other than SETTING_SUCCESS
                    // shows the failure toast.
                    if (defaultPagerConfig1.getStatus() == OptStatus.SETTING_SUCCESS) {
                        showSuccessToast(getString(R.string.app_setting_success));
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                }
            }

            @Override
            public void onReadDefaultPager(DefaultPager defaultPager) {

            }
        });

    }

    private void readHomeStyle(){
        DeviceOptManager.getInstance(getApplicationContext()).readHomeStyle(new HomeStyleListener() {
            @Override
            public void onHomeStyle(HomeStyle homeStyle) {
                Logger.i(DeviceActivity.this,"DeviceActivity","home style = " + homeStyle.toString());
                // Only a successful read updates style and count. A failure leaves count at its
                // last value, 0 if never read.
                if(homeStyle.getOptStatus() == EScreenStyle.READ_SUCCESS){
                    style = homeStyle.getStyle();
                    count = homeStyle.getCount();
                }
            }
        });
    }

    private void setLongSit(final LongSeat longSeat){
        DeviceOptManager.getInstance(DeviceActivity.this).setLongSeat(longSeat, new LongSeatListener() {
            @Override
            public void onLongSeat(LongSeat longSeatData) {
                if (longSeatData != null) {
                    Logger.i(DeviceActivity.this, "DeviceActivity", "longSeatData=" + longSeatData.toString());
                    if (longSeatData != null) {
                        // Both OPEN_SUCCESS and CLOSE_SUCCESS count as success, and the cache then
                        // takes the device's values. Any other status leaves the cached values as
                        // they were and shows the failure toast.
                        if (longSeatData.getStatus() == ELongSeatStatus.OPEN_SUCCESS || longSeatData.getStatus() == ELongSeatStatus.CLOSE_SUCCESS) {
                            longSitFlag = longSeatData.isOpen();
                            startHour = longSeatData.getStartHour();
                            startMin = longSeatData.getStartMinute();
                            endHour = longSeatData.getEndHour();
                            endMin = longSeatData.getEndMinute();
                            threshold = longSeatData.getThreshold();
                            supportMinute = longSeatData.isSupportMinute();
                            showSuccessToast(getString(R.string.app_setting_success));

                        }else {
                            showInfoToast(getString(R.string.app_setting_fail));
                        }
                    }
                } else {
                    showInfoToast(getString(R.string.app_setting_fail));
                }
            }
        });
    }

    private void showDisconnectDialog() {
        // Built once and reused. Confirming dismisses the dialog and starts removeBind, and
        // declining only dismisses it.
        if (disconnectDialog == null) {
            disconnectDialog = new ConfirmDialog(this);
            disconnectDialog.setTitle(getString(R.string.app_disconnect_title));
            disconnectDialog.setContent(getString(R.string.app_disconnect_des));
            disconnectDialog.setNegativeOpt(getString(R.string.app_no), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDisconnectDialog();
                }
            });
            disconnectDialog.setActiveOpt(getString(R.string.app_yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDisconnectDialog();
                    removeBind();
                }
            });
        }
        disconnectDialog.show();
    }

    private void dismissDisconnectDialog() {
        // Dismisses only when the dialog exists and is showing, so it can be called freely.
        if (disconnectDialog != null && disconnectDialog.isShowing()) {
            disconnectDialog.dismiss();
        }
    }

    private void showResetDeviceDialog() {
        // Confirming shows progress and sends the reset request from a worker thread. Message
        // 10086 reaches onResetDevice 500 ms later on the handler's thread.
        if (resetDeviceDialog == null) {
            resetDeviceDialog = new ConfirmDialog(this);
            resetDeviceDialog.setTitle(getString(R.string.app_hint));
            resetDeviceDialog.setContent(getString(R.string.app_reset_device_tips));
            resetDeviceDialog.setNegativeOpt(getString(R.string.app_no), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissResetDeviceDialog();
                }
            });
            resetDeviceDialog.setActiveOpt(getString(R.string.app_yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissResetDeviceDialog();
                    showProgress("");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The request runs off the main thread. The handler carries the
                            // follow-up back to the main thread after 500 ms.
                            WristbandManager.getInstance(DeviceActivity.this).sendResetRequest();
                            handler.sendEmptyMessageDelayed(10086, 500);
                        }
                    }).start();
                }
            });
        }
        resetDeviceDialog.show();
    }

    private void dismissResetDeviceDialog() {
        if (resetDeviceDialog != null) {
            resetDeviceDialog.dismiss();
        }
    }

    private void showClearDialog() {

        // Confirming deletes today's data locally and on the server, asks the device to clear its
        // data, and closes the screen without waiting for any of the replies.
        if (clearDialog == null) {
            clearDialog = new ConfirmDialog(this);
            clearDialog.setTitle(getString(R.string.app_hint));
            clearDialog.setContent(getString(R.string.app_clean_des));
            clearDialog.setNegativeOpt(getString(R.string.app_no), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissClearDialog();
                }
            });
            clearDialog.setActiveOpt(getString(R.string.app_yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissClearDialog();

                    long start = DateUtil.getDate(DateUtil.getTodayDate());
                    // The range covers one day from today's start. 1000 * 3600 * 24 = 86,400,000
                    // ms, which still fits in an int.
                    long end = start + (1000*3600*24);

                    deleteData(start,end);
                    UserInfoResultBean uirb = ((MyApplication)getApplication()).getUirb();
                    // The server delete runs only for a logged-in bean; visitors get only the
                    // local and device deletes.
                    if(uirb != null) {
                        DeleteHealthBean deleteHealthBean = new DeleteHealthBean();
                        deleteHealthBean.setSessionID(uirb.getSessionID());
                        deleteHealthBean.setUserID(uirb.getUserID());

                        DeleteHealthDateFilter deleteHealthDateFilter = new DeleteHealthDateFilter();
                        deleteHealthDateFilter.setDatestr(DateUtil.getTodayDate());

                        DeleteHealthIn deleteHealthIn = new DeleteHealthIn();
                        // Seven data types are deleted on the server, while deleteData clears six
                        // local tables.
                        String[] dataTypes = new String[]{"HALFHOUR_STEP", "SLEEP", "HALFHOUR_HB", "BP", "SPO2", "HRV", "RTKHRV"};
                        deleteHealthIn.set$in(dataTypes);

                        deleteHealthDateFilter.setDataType(deleteHealthIn);
                        deleteHealthBean.setFilter(deleteHealthDateFilter);

                        deleteHealthData(deleteHealthBean);
                    }
                    clearDevice();

                    finish();

                }
            });
        }
        clearDialog.show();
    }

    private void dismissClearDialog() {
        if (clearDialog != null) {
            clearDialog.dismiss();
        }
    }

    private void deleteData(long start,long end){

        // Each DAO is created only on first use and reused later. Every one receives the same
        // start and end bounds.
        if(ssd==null){
            ssd = new SportStepDao(this);
        }
        ssd.deleteBetweenDate(start,end);
        if(sdd == null){
            sdd = new SleepDataDao(this);
        }
        sdd.deleteBetweenDate(start,end);
        if(hrd == null){
            hrd = new HeartRateDao(this);
        }
        hrd.deleteBetweenDate(start,end);
        if(bpd==null){
            bpd = new BloodPressureDao(this);
        }
        bpd.deleteBetweenDate(start,end);
        if(spo2Dao==null){
            spo2Dao = new Spo2Dao(this);
        }
        spo2Dao.deleteBetweenDate(start,end);
        if(hrvDao==null){
            hrvDao = new HrvDao(this);
        }
        hrvDao.deleteBetweenDate(start,end);

    }

    private void deleteHealthData(DeleteHealthBean deleteHealthBean){
        // The result is only logged. Failures and network errors do not block the rest of the
        // clear flow.
        FitupHttpUtil.getInstance((MyApplication)getApplication()).deleteHealthData(deleteHealthBean, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                Logger.i(DeviceActivity.this,"DeviceActivity","delete health data success" + response);
            }

            @Override
            public void onFail(String msg) {
                Logger.i(DeviceActivity.this,"DeviceActivity","delete health data fail");
            }

            @Override
            public void onNetWorkError() {

            }
        });
    }

    private void clearDevice(){
        // Both callbacks are empty, and the screen closes right after this call.
        DeviceOptManager.getInstance(DeviceActivity.this).clearDevice(new ClearDeviceListener() {
            @Override
            public void onClearSuccess() {
            }

            @Override
            public void onClearFail() {
            }
        });
    }

    /**
     * 检查升级
     *
     * @param macAddress
     */
    private void checkUpgrade(String macAddress) {
        // The check tests the mac field rather than the parameter. Both hold the same value when
        // the call comes from the handler.
        if (mac == null || mac.isEmpty()) {
            return;
        }

        //表名厂商
        if(name != null && !name.isEmpty() && DeviceDataManager.getInstance().getUkNames().contains(name) && DeviceDataManager.getInstance().getUkNums().contains(number)){
            // A UK upgrade check needs the name in the UK name list and the number in the UK
            // number list. Every other device goes to the other server check.
            CheckUpgrade checkUpgrade = new CheckUpgrade();
            checkUpgrade.setVendorType("uk");
            checkUpgrade.setDeviceNumber(number);
            checkUpgrade.setVersionCode(versionCode);
            checkUkUpgrade(macAddress,checkUpgrade);
        }else {
            // version and testVersion are still null if checkConfirmPwd has not found PwdInfo
            // before this runs.
            checkVepUpgrade(number,version, testVersion);
        }
    }

    private void checkUkUpgrade(final String macAddress,final CheckUpgrade checkUpgrade) {

        // The request values are copied so the reply can be checked against what was sent.
        final String vendorType = checkUpgrade.getVendorType();
        final int deviceNumber = checkUpgrade.getDeviceNumber();
        final int versionCode = checkUpgrade.getVersionCode();

        FitupHttpUtil.getInstance((MyApplication)getApplication()).checkUpgrade(checkUpgrade, new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i(DeviceActivity.this,"DeviceActivity","check upgrade onStart");
            }

            @Override
            public void onSuccess(String response) {
                Logger.i(DeviceActivity.this,"DeviceActivity","response = " + response);
                Gson gson = new Gson();
                CheckUpgradeResultBean checkUpgradeResultBean = gson.fromJson(response,CheckUpgradeResultBean.class);
                if (checkUpgradeResultBean != null) {
                    if (checkUpgradeResultBean.getResult_code() == 0) {
                        String vendorType1 = checkUpgradeResultBean.getVendorType();
                        int deviceNumber1 = checkUpgradeResultBean.getDeviceNumber();
                        int versionCode1 = checkUpgradeResultBean.getVersionCode();
                        String versionName = checkUpgradeResultBean.getVersionName();
                        boolean assignDevice = checkUpgradeResultBean.isAssignDevice();
                        String[] deviceMacs = checkUpgradeResultBean.getDeviceMacs();
                        String upgradeDes = checkUpgradeResultBean.getUpgradeDes();
                        String fileUrl = checkUpgradeResultBean.getFileUrl();
                        // The dialog needs a matching vendor and device number, a higher server
                        // version code and a file URL. For example, local 5 against server 7
                        // passes, and with assignDevice set the MAC must also be in the server
                        // list, ignoring case.
                        if (vendorType.equals(vendorType1)) {

                            //判断客户端上传的是否和返回的一致
                            if (deviceNumber == deviceNumber1) {
                                if (versionCode < versionCode1) {
                                    if (assignDevice) {
                                        boolean found = false;
                                        for (String s : deviceMacs) {
                                            if (macAddress.equalsIgnoreCase(s)) {
                                                found = true;
                                                break;
                                            }
                                        }
                                        if (found) {
                                            if (fileUrl != null && !fileUrl.isEmpty()) {
                                                showUpgradeDialog();
                                            }
                                        }
                                    } else {
                                        if (fileUrl != null && !fileUrl.isEmpty()) {
                                            showUpgradeDialog();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                Logger.i(DeviceActivity.this,"DeviceActivity","check upgrade onFail");
            }

            @Override
            public void onNetWorkError() {
                Logger.i(DeviceActivity.this,"DeviceActivity","check upgrade network error");

            }
        });

    }

    private void checkUkUpgrade2(CheckUpgradeRequest checkUpgradeRequest){
        // This variant trusts the server's needUpgrade flag and only requires a non-empty URL
        // before showing the dialog.
        FitupHttpUtil.getInstance((MyApplication)getApplication()).checkUpgrade(checkUpgradeRequest, new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i(DeviceActivity.this,"DeviceActivity","check upgrade onStart");
            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                CheckUpgradeResult checkUpgradeResult = gson.fromJson(response,CheckUpgradeResult.class);
                if(checkUpgradeResult != null){
                    if(checkUpgradeResult.getResult_code() == 0){
                        boolean needUpgrade = checkUpgradeResult.isNeedUpgrade();
                        String url = checkUpgradeResult.getUrl();
                        if(needUpgrade){
                            if(url != null && !url.isEmpty()){
                                showUpgradeDialog();
                            }
                        }



                    }
                }
            }

            @Override
            public void onFail(String msg) {
                Logger.i(DeviceActivity.this,"DeviceActivity","check upgrade onFail");
            }

            @Override
            public void onNetWorkError() {
                Logger.i(DeviceActivity.this,"DeviceActivity","check upgrade network error");

            }
        });
    }

    private void checkVepUpgrade(int wd,final String version, String testVersion){
        // Sends "android", the device number as a string and the test version. The reply's
        // version3 entry is then compared with the local version string.
        FitupHttpUtil.getInstance((MyApplication)getApplication()).vpCheckFirmwareUpgrade("android", wd + "", testVersion, new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i(DeviceActivity.this,"DeviceActivity","check upgrade onStart");

            }

            @Override
            public void onSuccess(String response) {
                Logger.i(DeviceActivity.this,"DeviceActivity","check upgrade onSuccess " + response);
                if(response != null){
                    Gson gson = new Gson();
                    CheckFirmUpgradeBean checkFirmUpgradeBean = gson.fromJson(response,CheckFirmUpgradeBean.class);
                    if(checkFirmUpgradeBean != null){
                        FirmwareUpgrade fw = checkFirmUpgradeBean.getVersion3();
                        if(fw != null){
                            String newVersion = fw.getNewVersion();
                            if(newVersion != null){
                                if(isNewVersion(version,newVersion)){
                                    showUpgradeDialog();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                Logger.i(DeviceActivity.this,"DeviceActivity","check upgrade onFail");
            }

            @Override
            public void onNetWorkError() {
                Logger.i(DeviceActivity.this,"DeviceActivity","check upgrade network error");
            }
        });
    }

    private boolean isNewVersion(String version,String newVersion){
        // Compares two dotted version strings as integers. For example, "2.1.5" gives 215 and
        // "2.1.6" gives 216, so this returns true.
        int versionInt = tranStr2Int(version);
        int newVersionInt = tranStr2Int(newVersion);
        if(newVersionInt > versionInt)
            return true;
        else {
            return false;
        }
    }

    private int tranStr2Int(String str){
        Logger.i(DeviceActivity.this,"DeviceActivity","str=" + str);
        // The dots are removed and the digits joined. A string that still fails to parse, such as
        // one containing letters, yields 0.
        String[] strs = str.split("\\.");
        StringBuilder builder = new StringBuilder();
        for(String s : strs){
            builder.append(s);
        }
        int versionInt = 0;
        try {
            versionInt = (int) Float.valueOf(builder.toString()).floatValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionInt;
    }

    private void showUpgradeDialog() {
        // Built once and reused. Confirming opens UpgradeActivity with the same extras and
        // DFU-name rule as the firmware row, but only while the device is still connected.
        if (upgradeDialog == null) {
            upgradeDialog = new ConfirmDialog(DeviceActivity.this);

            upgradeDialog.setTitle(getString(R.string.app_firmware_upgrade_title));
            upgradeDialog.setContent(getString(R.string.app_firmware_upgrade_content));
            upgradeDialog.setActiveOpt(getString(R.string.app_yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissUpgradeDialog();
                    Devices d = ((MyApplication) getApplication()).getMyDevices();
                    if (d != null) {
                        if (d.isConnect()) {
                            Intent intent = new Intent();
                            intent.setClass(DeviceActivity.this, UpgradeActivity.class);
                            intent.putExtra("mac", mac);
                            intent.putExtra("name", name);
                            intent.putExtra("number", number);
                            intent.putExtra("versionCode", versionCode);
                            intent.putExtra("version",version);
                            intent.putExtra("testVersion",testVersion);

                            Devices device = ((MyApplication) getApplication()).getMyDevices();

                            if (device != null) {
                                String name = device.getName();
                                if (name.equalsIgnoreCase("dfulang")) {
                                    intent.putExtra("isOadMode", true);
                                    Logger.i(DeviceActivity.this,"DeviceActivity","isOadMode=true");
                                } else if (name.startsWith("DFU")) {
                                    intent.putExtra("isOadMode", true);
                                    Logger.i(DeviceActivity.this,"DeviceActivity","isOadMode=true");
                                }else if(name.startsWith("dfu")){
                                    intent.putExtra("isOadMode", true);
                                    Logger.i(DeviceActivity.this,"DeviceActivity","isOadMode=true");
                                }else if(name.startsWith("Dfu")){
                                    intent.putExtra("isOadMode", true);
                                    Logger.i(DeviceActivity.this,"DeviceActivity","isOadMode=true");
                                } else {
                                    intent.putExtra("isOadMode", false);
                                    Logger.i(DeviceActivity.this,"DeviceActivity","isOadMode=false");
                                }
                            }

                            startActivity(intent);
                        }
                    }
                }
            });
            upgradeDialog.setNegativeOpt(getString(R.string.app_no), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissUpgradeDialog();
                }
            });

        }
        upgradeDialog.show();
    }

    private void dismissUpgradeDialog() {
        // Dismisses only a showing dialog, so both buttons can call it safely.
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
        }
    }

    private void goScan() {
        // Every connection-gated action ends here. It shows the not-connected toast and closes
        // this screen; it starts no scan itself.
        showInfoToast(getString(R.string.app_device_unconnect));
        finish();
    }

    private void checkDownLoadUI(){
        // Stores the parsed download-UI result in DeviceDataManager for other screens. Failures
        // are only logged.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).queryDownloadUi(new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                Logger.i(DeviceActivity.this, "DeviceActivity", "onNetWorkError");
            }

            @Override
            public void onStart() {
                Logger.i(DeviceActivity.this, "DeviceActivity", "on checkDownLoadUI Start");
            }

            @Override
            public void onSuccess(String msg) {
                Logger.i(DeviceActivity.this, "DeviceActivity", "onSuccess");
                if(msg != null){
                    DownloadUiResultBean downloadUiInfo =  new Gson().fromJson(msg, DownloadUiResultBean.class);
                    if(downloadUiInfo != null){
                        Logger.i(DeviceActivity.this, "DeviceActivity", downloadUiInfo.toString());
                        DeviceDataManager.getInstance().setDownloadUiResult(downloadUiInfo);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                Logger.i(DeviceActivity.this, "DeviceActivity", "onFail");
            }
        });
    }

    /**
     * 同步手表 女性设置
     */
    private void SyncFemale() {

        // When the band female-notify preference is on, the stored setting is pushed as active;
        // otherwise it is pushed with status NONE. Both need a connected, confirmed device and a
        // stored row.
        if (SpUtil.getBandFemaleNotify(this)) {
            Devices dev = ((MyApplication) getApplication()).getMyDevices();
            if (dev != null) {
                if (dev.isConnect() && DeviceDataManager.getInstance().isConfirmed()) {
                    if (femaleDao == null) {
                        femaleDao = new FemaleSettingDao(DeviceActivity.this);
                    }
                    FemaleSetting dbSetting = femaleDao.query();
                    if (dbSetting != null) {
                        syncFemale(dbSetting);
                    }
                }
            }


        } else {
            Devices dev = ((MyApplication) getApplication()).getMyDevices();
            if (dev != null) {
                if (dev.isConnect() && DeviceDataManager.getInstance().isConfirmed()) {
                    if (femaleDao == null) {
                        femaleDao = new FemaleSettingDao(DeviceActivity.this);
                    }
                    FemaleSetting dbSetting = femaleDao.query();
                    if (dbSetting != null) {
                        closeFemale(dbSetting);
                    }
                }
            }
        }
    }

    // 同步手表 已开启状态
    private void syncFemale(FemaleSetting setting) {
        WomenSetting womenSetting = null;
        // Types 1 and 2 both send MENES with length, interval and last day. Type 3 sends PREING
        // with last day and due date, and type 4 sends MAMAMI with gender and birthday.
        if (setting.getType() == 1) {
            String lastDay = setting.getLastDay();
            String[] strday = lastDay.split("-");
            int year = Integer.parseInt(strday[0]);
            // Dates are split on "-" as year, month and day. A leading zero is dropped by keeping
            // the second character, so "05" becomes 5 while "12" stays 12.
            int month = Integer.parseInt(strday[1].startsWith("0") ? strday[1].substring(1, 2) : strday[1]);
            int day = Integer.parseInt(strday[2].startsWith("0") ? strday[2].substring(1, 2) : strday[2]);
            TimeData lastTimeData = new TimeData(year, month, day);
            womenSetting = new WomenSetting(EWomenStatus.MENES, setting.getLengh(), setting.getInterval(), lastTimeData);
        } else if (setting.getType() == 2) {
            String lastDay = setting.getLastDay();
            String[] strday = lastDay.split("-");
            int year = Integer.parseInt(strday[0]);
            int month = Integer.parseInt(strday[1].startsWith("0") ? strday[1].substring(1, 2) : strday[1]);
            int day = Integer.parseInt(strday[2].startsWith("0") ? strday[2].substring(1, 2) : strday[2]);
            TimeData lastTimeData = new TimeData(year, month, day);
            womenSetting = new WomenSetting(EWomenStatus.MENES, setting.getLengh(), setting.getInterval(), lastTimeData);
        } else if (setting.getType() == 3) {
            String lastDay = setting.getLastDay();
            String[] strday = lastDay.split("-");
            int year = Integer.parseInt(strday[0]);
            int month = Integer.parseInt(strday[1].startsWith("0") ? strday[1].substring(1, 2) : strday[1]);
            int day = Integer.parseInt(strday[2].startsWith("0") ? strday[2].substring(1, 2) : strday[2]);
            TimeData lastTimeData = new TimeData(year, month, day);
            String dueDate = setting.getDueDate();
            String[] strday2 = dueDate.split("-");
            int year2 = Integer.parseInt(strday2[0]);
            int month2 = Integer.parseInt(strday2[1].startsWith("0") ? strday2[1].substring(1, 2) : strday2[1]);
            int day2 = Integer.parseInt(strday2[2].startsWith("0") ? strday2[2].substring(1, 2) : strday2[2]);
            TimeData dueTimeData = new TimeData(year2, month2, day2);
            womenSetting = new WomenSetting(EWomenStatus.PREING, lastTimeData, dueTimeData);
        } else if (setting.getType() == 4) {
            String lastDay = setting.getLastDay();
            String[] strday = lastDay.split("-");
            int year = Integer.parseInt(strday[0]);
            int month = Integer.parseInt(strday[1].startsWith("0") ? strday[1].substring(1, 2) : strday[1]);
            int day = Integer.parseInt(strday[2].startsWith("0") ? strday[2].substring(1, 2) : strday[2]);
            TimeData lastTimeData = new TimeData(year, month, day);
            String gender = setting.getGender();
            ESex eGender;
            // Only the exact string "Male" gives MAN. Any other value, and null, gives WOMEN.
            if (gender != null) {
                if (gender.equals("Male")) {
                    eGender = ESex.MAN;
                } else {
                    eGender = ESex.WOMEN;
                }
            } else {
                eGender = ESex.WOMEN;
            }
            String birthday = setting.getBirthDay();
            String[] strday2 = birthday.split("-");
            int year2 = Integer.parseInt(strday2[0]);
            int month2 = Integer.parseInt(strday2[1].startsWith("0") ? strday2[1].substring(1, 2) : strday2[1]);
            int day2 = Integer.parseInt(strday2[2].startsWith("0") ? strday2[2].substring(1, 2) : strday2[2]);
            TimeData birthTimeData = new TimeData(year2, month2, day2);
            womenSetting = new WomenSetting(EWomenStatus.MAMAMI, setting.getLengh(), setting.getInterval(), lastTimeData, eGender, birthTimeData);
        }

        // The reply listener is empty, so the result of the push is not checked here.
        VPOperateManager.getMangerInstance(DeviceActivity.this).settingWomenState(response, new IWomenDataListener() {
            @Override
            public void onWomenDataChange(WomenData data) {
            }
        }, womenSetting);
    }

    // 同步手表 关闭状态
    private void closeFemale(FemaleSetting setting) {
        String lastDay = setting.getLastDay();

        String[] strday = lastDay.split("-");
        int year = Integer.parseInt(strday[0]);
        int month = Integer.parseInt(strday[1].startsWith("0") ? strday[1].substring(1, 2) : strday[1]);
        int day = Integer.parseInt(strday[2].startsWith("0") ? strday[2].substring(1, 2) : strday[2]);
        TimeData lastTimeData = new TimeData(year, month, day);
        // Sends status NONE with the stored length, interval and last day, which turns the feature
        // off on the device.
        WomenSetting womenSetting = new WomenSetting(EWomenStatus.NONE, setting.getLengh(), setting.getInterval(), lastTimeData);
        VPOperateManager.getMangerInstance(DeviceActivity.this).settingWomenState(response, new IWomenDataListener() {
            @Override
            public void onWomenDataChange(WomenData data) {
            }
        }, womenSetting);
    }

    /**
     * 重置当前的连接状态
     */
    private void onResetDevice() {
        // Reached 500 ms after the reset request through handler message 10086. It marks the
        // connection attempt as over and tells the main screen to refresh with -1.
        DeviceDataManager.getInstance().setConnecting(false);
        MainActivityNew main = MainActivityNew.instance;
        if (main != null) {
            main.refreshDeviceStatus(-1);
        } // 更新内存信息，最近连接的设备
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices == null) {
            // If no device is cached, one is rebuilt from the stored name, MAC and RSSI, so
            // MyApplication keeps a last-device record marked disconnected.
            devices = new Devices();
            String deviceName = SpUtil.getDeviceName(getApplicationContext());
            String deviceMac = SpUtil.getDeviceMac(getApplicationContext());
            String deviceRssi = SpUtil.getDeviceRssi(getApplicationContext());
            devices.setName(deviceName);
            devices.setMac(deviceMac);
            devices.setRssi(deviceRssi);
        }
        devices.setConnect(false);
        ((MyApplication) getApplication()).setMyDevices(devices);
        // The progress from the reset dialog is dismissed and the screen closed, unless the
        // activity is already finishing.
        if (!isFinishing()) {
            dismissProgress();
            finish();
        }
    }
}
