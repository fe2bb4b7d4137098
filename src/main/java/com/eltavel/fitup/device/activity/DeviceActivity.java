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

// 设备界面
public class DeviceActivity extends BaseActivity {
    /**
     * These request codes tell the returning results apart. They must stay distinct from each
     * other and from any other request code this activity uses.
     */
    private static final int REQUEST_CODE_DISTURB_SETTING = 120;
    private static final int REQUEST_CODE_LONG_SIT_SETTING = 119;
    private final String tag = "DeviceActivity";
    // toolbar
    private RelativeLayout rl_toolbar;
    private ImageButton ib_back; // 返回按钮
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
    private Switch sb_long_sit_remind;
    private RelativeLayout rl_distrub; // 勿扰模式
    private ImageView iv_distrub_right;
    private Switch sb_distrub;
    private TextView tv_screen; // 屏幕亮度调节
    private RelativeLayout rl_turn_light; // 翻腕
    private ImageView iv_turn_light_right;
    private TextView tv_turn_light;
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
    private BloodPressureDao bpd;
    private SportStepDao ssd;
    private HrvDao hrvDao;
    private SleepDataDao sdd;
    private HeartRateDao hrd;
    private Spo2Dao spo2Dao;
    private CustomUIDao uiDao;
    private FemaleSettingDao femaleDao;

    private int versionCode;
    private String version;
    private String testVersion;
    private Handler handler;
    private Devices devices;
    private IBleWriteResponse response;
    private TipDialog tipDialog;
    private TipDialog disturbDialog;
    private TipDialog2 perTipDialog;
    private ConfirmDialog disconnectDialog,clearDialog,resetDeviceDialog;
    private ConfirmDialog upgradeDialog;
    private DefaultPager defaultPager;
    private DefaultPagerConfig pagerConfig;
    private View.OnClickListener listener;
    private LocalBroadcastManager localBroadcastManager;
    private List<ApplicationLayerSyncSwitchItemPacket> syncSwitchItemPackets;

    private boolean adjust;
    private int bpHigh;
    private int bpLow;
    private boolean counting;
    private boolean disturbCustom;
    private boolean disturbFlag;
    private boolean initFlag;
    private boolean nightCustomFlag;
    private boolean privateMode;
    private boolean rateWarnFlag;
    private boolean timerFlag;

    private String name = "";
    private String mac = "";
    private int number;
    private boolean longSitFlag = false;
    /**
     * Default sedentary window is 08:00 to 18:00 with a threshold of 30. These hold until the
     * device's own settings are read.
     */
    private int startHour = 8;
    private int startMin = 0;
    private int endHour = 18;
    private int endMin = 0;
    private int threshold = 30;
    private boolean supportMinute = false;
    private boolean supportAllTime = false;
    private boolean nightFlag = false;
    /**
     * Default night window mirrors the sedentary one, 08:00 to 18:00.
     */
    private int nightStartHour = 8;
    private int nightStartMin = 0;
    private int nightEndHour = 18;
    private int nightEndMin = 0;
    private int sensitive = 5;
    /**
     * The default do-not-disturb window runs from 22:00 to 08:00, crossing midnight, so the end
     * hour is lower than the start hour.
     */
    private int disturbStartHour = 22;
    private int disturbStartMinute = 0;
    private int disturbEndHour = 8;
    private int disturbEndMinute = 0;
    private int style = 0;
    private int count = 0;
    private long currentCountingTime = 0L;
    private int timerSecond = 0;
    /**
     * The default duration of 5 lies within the 3 to 9 range set by minDuration and maxDuration.
     */
    private int time = 5;
    private int maxDuration = 9;
    private int minDuration = 3;
    /**
     * The default level of 4 lies within the 1 to 12 range set by minLight and maxLight.
     */
    private int lightLevel = 4;
    private int maxLight = 12;
    private int minLight = 1;
    private int autoLight = 4;
    private int step = 1;
    /**
     * These flags record whether the long-sit and disturb settings were already updated from the
     * second page.
     */
    private boolean hasUpdateLongSitInSecondPage = false;
    private boolean hasUpdateDisturbInSecondPage = false;

    // 刷新耳机配对入口及配对状态图标
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the "refreshDeviceStatus" action is handled. Any other action delivered to this
            // receiver is ignored and leaves the ear-pair views as they were.
            if (action.equals("refreshDeviceStatus")) {
                DeviceFunction deviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                // The ear-pair entry appears only for a main user whose device reports earphone
                // support as SUPPORT. Sub users, a null support record, or any other status hide
                // the entry and the small status icon.
                if (!UserManager.getInstance(DeviceActivity.this).isSubUser() && deviceSupportData != null
                        && deviceSupportData.getEarPhone() == EFunctionStatus.SUPPORT) {
                    rl_ear_pair.setVisibility(View.VISIBLE);
                    // The small status icon is shown only when this device's number is in the
                    // audio list. The icon choice below checks the field number instead.
                    if (DeviceDataManager.getInstance().getAudioNums().contains(devices.getDevNum())) {
                        rl_ear_pair_status.setVisibility(View.VISIBLE);
                    } else {
                        rl_ear_pair_status.setVisibility(View.INVISIBLE);
                    }
                    int earPairStatus = DeviceDataManager.getInstance().getEarPairStatus();
                    // Status 0/1 and 3/4 both show the "off" icon and 2 shows the "on" icon. Any
                    // other value leaves the icon unchanged. Membership in getAudioNums() picks
                    // the audio icon set over the earband set.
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
                        // Unlike 0/1/2, status 3 or 4 forces the small status icon visible, even
                        // when the device number is not in the audio list.
                        rl_ear_pair_status.setVisibility(View.VISIBLE);
                        if (DeviceDataManager.getInstance().getAudioNums().contains(number)) {
                            SkinManager.get().setImageDrawable(iv_ear_pair_status, R.drawable.icon_audio_off);
                        } else {
                            SkinManager.get().setImageDrawable(iv_ear_pair_status, R.drawable.icon_earband_0);
                        }
                    }
                } else {
                    // When unsupported, the entry is removed from the layout. The status icon is
                    // only made invisible, so it keeps its space in the header.
                    rl_ear_pair.setVisibility(View.GONE);
                    rl_ear_pair_status.setVisibility(View.INVISIBLE);
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device);
        SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_normal_status_bar);
        // Order matters: device data is needed by the views' initial values, and listeners are
        // attached only after views and data exist.
        getData();
        initView();
        initData();
        addListener();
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
        // initFlag is set only at the end of onCreate, so this block runs only once the views and
        // data are in place.
        if (initFlag){
            // Logged-in user info takes priority. Visitor info is consulted only when getUirb() is
            // null. In both cases a SubUserInfo hides SMS reminders, and a null user leaves the
            // row's current visibility.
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
            // Custom settings are reloaded on every resume, so changes made on sub-pages show up
            // when returning here.
            readCustomSetting();
            checkConfirmPwd();
            DeviceFunction df = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
            // The private glucose row is only considered when the device reports glucose as
            // SUPPORT. A null or other status leaves the row as the layout defines it.
            if (df!=null && df.getGlu()!=null && df.getGlu()== EFunctionStatus.SUPPORT){
                syncSwitchItemPackets = DeviceDataManager.getInstance().getSyncSwitchItemPackets();
                boolean flag = false;
                boolean isCheck = false;
                // Switch type 8 carries the glucose switch, and a value of 1 means on. If several
                // packets have type 8, the last one in the list wins. An empty list, or no type 8
                // entry, falls back to the locally stored switch.
                if(syncSwitchItemPackets.size()>0){
                    for (int i=0;i<syncSwitchItemPackets.size();i++){
                        ApplicationLayerSyncSwitchItemPacket applicationLayerSyncSwitchItemPacket = syncSwitchItemPackets.get(i);
                        if(applicationLayerSyncSwitchItemPacket.getSwitchType()==8){
                            isCheck = applicationLayerSyncSwitchItemPacket.getSwitchValue()==1?true:false;
                            flag=true;
                        }
                    }
                }
                if(!flag){
                    isCheck = SpUtil.getAutoGluSwitch(this);
                }
                // This local shadows the field. It is read fresh from the application, so a device
                // connected or disconnected since onCreate is seen here.
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                // Visibility changes only while a device is connected. When disconnected, the row
                // keeps whatever state it last had.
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

    /**
     * When no device is stored, name and mac keep their "" defaults rather than becoming null.
     */
    private void getData() {
        devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices != null) {
            name = devices.getName();
            mac = devices.getMac();
            devices.getRssi();
        }
    }

    /**
     * This must run before initData() and addListener(), which use these views. rl_reset_device is
     * looked up last but belongs to the same layout.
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

}
