package com.eltavel.fitup.health.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.eltavel.fitup.common.BaseFragment;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.dao.DeviceListDao;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.listener.ConnectBackListener;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.health.adapter.HomeBadgeAdapter;
import com.eltavel.fitup.health.adapter.HomeNotifyAdapter;
import com.eltavel.fitup.health.adapter.HomePagerAdapter;
import com.eltavel.fitup.health.adapter.HomeSportAdapter;
import com.eltavel.fitup.health.dao.BloodPressureDao;
import com.eltavel.fitup.health.dao.BloodSugarDao;
import com.eltavel.fitup.health.dao.DevFuncDao;
import com.eltavel.fitup.health.dao.DifferentialSyncDao;
import com.eltavel.fitup.health.dao.EcgDao;
import com.eltavel.fitup.health.dao.HeartRateDao;
import com.eltavel.fitup.health.dao.HrvDao;
import com.eltavel.fitup.health.dao.SleepDataDao;
import com.eltavel.fitup.health.dao.Spo2Dao;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.dao.TemperatureDao;
import com.eltavel.fitup.health.dao.WeightListDao;
import com.eltavel.fitup.health.listener.UpdateBpListener;
import com.eltavel.fitup.health.listener.UpdateEcgListener;
import com.eltavel.fitup.health.listener.UpdateHrvListener;
import com.eltavel.fitup.health.listener.UpdateRateListener;
import com.eltavel.fitup.health.listener.UpdateSleepListener;
import com.eltavel.fitup.health.listener.UpdateSpo2Listener;
import com.eltavel.fitup.health.listener.UpdateStepListener;
import com.eltavel.fitup.health.listener.UpdateTempListener;
import com.eltavel.fitup.health.model.DifferentialSync;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.HomePermissionNotify;
import com.eltavel.fitup.health.model.HomeSubUserNotify;
import com.eltavel.fitup.health.model.TemperatureBean;
import com.eltavel.fitup.health.model.WeightInfoBean;
import com.eltavel.fitup.health.util.DataUtils;
import com.eltavel.fitup.health.util.GoogleFitUtils;
import com.eltavel.fitup.login.dao.SubUserInfoDao;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.sport.model.BandSportData;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.BloodPressureView;
import com.eltavel.fitup.widget.BloodSugarView3;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DateDialog2;
import com.eltavel.fitup.widget.DevicePwdDialog;
import com.eltavel.fitup.widget.EcgPreview;
import com.eltavel.fitup.widget.HeartRateView;
import com.eltavel.fitup.widget.HeartRateView3;
import com.eltavel.fitup.widget.ViewPagerIndicator;
import com.eltavel.fitup.widget.HorizontalListView2;
import com.eltavel.fitup.widget.HrvRtkView;
import com.eltavel.fitup.widget.HrvView;
import com.eltavel.fitup.widget.MyViewPager;
import com.eltavel.fitup.widget.RoundedImageView;
import com.eltavel.fitup.widget.SleepView;
import com.eltavel.fitup.widget.Spo2View;
import com.eltavel.fitup.widget.Spo2View2;
import com.eltavel.fitup.widget.StepView;
import com.eltavel.fitup.widget.TempPreviewView;
import com.eltavel.fitup.widget.DateMoveView;
import com.eltavel.fitup.widget.TipDialog;
import com.eltavel.fitup.widget.TipDialog2;
import com.eltavel.fitup.widget.WeightPreviewView;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.datas.OriginData;
import com.view.jameson.library.CardScaleHelper;
import com.view.jameson.library.SpeedRecyclerView;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerEcgToDevicePacket;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.BatteryListener;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.Utils;
import com.wind.me.xskinloader.SkinManager;
import android.content.Intent;
import android.util.Log;
import com.eltavel.fitup.device.BlueToothConnectService;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.deviceopt.UkOptManager;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.health.activity.EcgTestActivity;
import com.eltavel.fitup.health.listener.EcgToDeviceListener;
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.utils.AppInfoUtil;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.utils.ServiceUtil;
import com.evmero.protocol.model.enums.EFunctionStatus;
import java.util.TimerTask;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.eltavel.fitup.device.model.RestrictedDeviceInfo;
import com.eltavel.fitup.deviceopt.listener.HrDetectListener;
import com.eltavel.fitup.deviceopt.model.HrDetect;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.UserConnectDeviceRecord;
import com.eltavel.fitup.network.DeviceInformation;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.renrilin.ukprotocollibary.util.SDKLogger;
import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import androidx.core.content.ContextCompat;
import com.eltavel.fitup.common.NetStatusManager;
import com.eltavel.fitup.setup.activity.PermissionActivity;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.deviceopt.listener.DeviceScanListener;
import com.eltavel.fitup.deviceopt.listener.DisconnectListener;
import com.eltavel.fitup.deviceopt.model.BleDevice;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil2;
import android.widget.AdapterView;
import androidx.viewpager.widget.ViewPager;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.eltavel.fitup.deviceopt.listener.ClassicScanListener;
import com.eltavel.fitup.setup.activity.BadgeInfoActivity;
import com.eltavel.fitup.setup.model.BadgeInfo;
import com.eltavel.fitup.sport.activity.SportInfoDataActivity;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.device.activity.DeviceAddActivity;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.login.activity.FamilyAccountActivity;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.evmero.protocol.util.SportUtil;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSyncSwitchItemPacket;
import android.net.Uri;
import com.eltavel.fitup.deviceopt.listener.TodayStepListener;
import com.eltavel.fitup.deviceopt.model.DeviceType;
import com.eltavel.fitup.health.model.StepCountBean;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.evmero.protocol.model.datas.SportData;
import com.yuyh.library.imgsel.utils.FileUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import android.widget.Button;
import com.eltavel.fitup.deviceopt.listener.DeviceLanguageListener;
import com.eltavel.fitup.deviceopt.listener.EarAddressListener;
import com.eltavel.fitup.deviceopt.listener.EarStatusListener;
import com.eltavel.fitup.deviceopt.model.DLanguage;
import com.eltavel.fitup.deviceopt.model.DeviceLanguage;
import com.eltavel.fitup.utils.LanguageUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.data.ISportModelOriginListener;
import com.evmero.protocol.model.datas.SportModelOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginItemData;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import android.graphics.BitmapFactory;
import com.eltavel.fitup.deviceopt.listener.HealthDataListener;
import com.eltavel.fitup.deviceopt.model.OneHourData;
import com.eltavel.fitup.deviceopt.model.Sleep;
import com.eltavel.fitup.health.model.BloodSugarBean;
import com.eltavel.fitup.health.model.HomeHrvBean;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.sport.model.UploadSportBean;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.HalfHourBpData;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.OriginData3;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.evmero.protocol.model.datas.TimeData;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSpo2Packet;
import java.util.Collections;
import com.eltavel.fitup.deviceopt.listener.DeviceUserInfoListener;
import com.eltavel.fitup.deviceopt.listener.SwitchSettingListener;
import com.eltavel.fitup.deviceopt.model.DeviceUserInfo;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.model.settings.CustomSetting;
import com.eltavel.fitup.health.model.DevFunBean;
import com.eltavel.fitup.health.model.SleepDataBean;
import com.eltavel.fitup.health.model.SportStepBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltavel.fitup.health.model.DownloadDataBean;
import com.eltavel.fitup.health.model.GetDataByDateBean;
import com.eltavel.fitup.health.model.GetDataByDateResultBean;
import com.eltavel.fitup.health.model.HealthDataFilter;
import com.eltavel.fitup.health.model.HomeBpBean;
import com.eltavel.fitup.health.model.HomeRateBean;
import com.eltavel.fitup.health.model.HomeSleepBean;
import com.eltavel.fitup.health.model.HomeStepBean;
import com.eltavel.fitup.health.model.HomeTempBean;
import com.eltavel.fitup.health.model.QueryTime;
import com.eltavel.fitup.health.model.UserDataDayBean;
import com.eltavel.fitup.health.util.DownloadDataUtils;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.concurrent.CountDownLatch;
import com.eltavel.fitup.health.model.BloodSugarStatisticsBean;
import com.eltavel.fitup.health.model.HomeGluBean;
import com.eltavel.fitup.health.model.HrStatisticsBean;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.health.model.BloodPressureBean;
import com.eltavel.fitup.health.model.BpStatisticsBean;
import com.eltavel.fitup.health.model.TempStatisticsBean;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.health.model.HrvStatisticsBean;
import com.eltavel.fitup.health.model.Spo2StatisticsBean;
import com.eltavel.fitup.device.activity.EarPairActivity;
import com.eltavel.fitup.device.activity.Gt3AudioPairActivity;
import com.eltavel.fitup.deviceopt.listener.BpControlListener;
import com.eltavel.fitup.deviceopt.listener.EarStateListener;
import com.eltavel.fitup.deviceopt.listener.TemperatureSettingListener;
import com.eltavel.fitup.widget.BadgeInfoDialog;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBp2ControlPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTemperatureControlPacket;
import android.content.Context;
import android.os.Handler;
import com.eltavel.fitup.deviceopt.listener.BpSettingListener;
import com.eltavel.fitup.deviceopt.listener.UnitResultListener;
import com.eltavel.fitup.deviceopt.model.PrivateBpSetting;
import com.eltavel.fitup.utils.ClsUtils;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerUnitPacket;
import com.renrilin.ukprotocollibary.util.SPWristbandConfigInfo;
import java.lang.reflect.InvocationTargetException;

/**
 * Home screen fragment. It acts as a click listener and as the write-response callback for device
 * commands. It holds the home page widgets that initView binds. Many cards come in pairs (name and
 * name2), and both views of a pair are looked up separately.
 */
/**
 * Home screen fragment: it keeps the Bluetooth service running, reacts to device connect,
 * disconnect and password callbacks, and fills the step/sleep pager, badge list and sport list.
 */
/**
 * 首页Fragment
 * <p>
 * 健康tab首页
 */
/**
 * Home screen fragment. It fills a HomePagerBean with the daily summary and awards goal and streak
 * badges in the background. It also listens for clicks and BLE write responses.
 */
/**
 * Loads daily step, sleep, blood sugar and heart rate data on worker threads and hands each result
 * to the handler, which draws it. Every text value is written twice, once to the plain view and
 * once to its "2" twin, so both layouts always show the same figures.
 */
/**
 * 首页
 */
public class HomeFragmentNew extends BaseFragment implements View.OnClickListener, IBleWriteResponse {

    // Callbacks for the classic Bluetooth connection
    private interface ClassicConnectListener {
        void onConnectFail();

        void onConnectSuccess();

        void onConnecting();

        void onStartConnect();
    }

    private final String tag = "HomeFragmentNew";
    /**
     * A static reference to the fragment that lives beyond any one call. Code that reads it must
     * handle null, because it starts as null.
     */
    /**
     * Static handle to this fragment, visible to any code that can see the class.
     */
    public static HomeFragmentNew instance = null;
    /**
     * Root view of the fragment layout. Every lookup in initView goes through it, so it must be
     * set before initView runs.
     */
    private View view;
    private ScrollView sv_home;
    //心率
    //血压
    //HRV+Ecg
    // Temp+weight
    //Sport运动历史
    private RelativeLayout rl_style1, rl_tab, rl_update_time, rl_step, rl_rate, rl_spo2h, rl_hrv, rl_bp, rl_sleep, rl_temp, rl_blood_sugar, rl_weight, rl_sport;
    //血氧
    private FrameLayout rl_spo2;
    private RelativeLayout rl_style2, rl_step2, rl_hrv2, rl_ecg2, rl_bp2, rl_sleep2, rl_temp2, rl_blood_sugar2, rl_weight2, rl_spo2h2, rl_spo22;

    //badge
    private RelativeLayout rl_badge, rl_home_menu, rl_device2, rl_rate2, rl_spo2h3, rl_spo2h4;
    //头部信息ViewPager
    private MyViewPager vp_step_sleep_total;
    private ImageView iv_last_arrow;
    private TextView tv_last_arrow;

    private ImageView ib_device;
    /*page1*/
    //底部日期时间
    //左右按钮
    private ImageButton ib_left, ib_date, ib_today, ib_right;
    private LinearLayout ll_home_chart, ll_home_short;
    /*Page2端*/
    private RelativeLayout ll_home_top, rl_connect_status;
    private RadioButton ib_home_short, ib_home_chart;
    private TextView rb_home2;
    //步数睡眠总合
    private LinearLayout ll_not_connect, ll_update;
    private StepView sv_step;
    private SleepView sv_sleep;
    private TextView tv_refresh_state01, tv_refresh_state1, tv_time, tv_time2, tv_wake_up, tv_fall_sleep, tv_target_step_num, tv_target_step_num2;
    //睡眠
    private TextView tv_status, tv_status2, tv_percent, tv_percent2, tv_rate_num, tv_recent_rate_num, tv_rate_unit, tv_rate_num2, tv_recent_rate_num2, tv_rate_unit2;
    //体温
    private TextView tv_current_date, tv_update_date, tv_avage_temp, tv_avage_temp2, tv_recent_temp_num, tv_recent_temp_num2, tv_temp_unit, tv_temp_unit2;
    private TextView tv_hrv_num, tv_hrv_num2, tv_recorder_date_num, tv_recorder_date_num2, tv_avg_hrv, tv_avg_hrv2, tv_avg_hrv_value, tv_avg_hrv_value2;
    //SPO2呼吸暂停次数
    private TextView tv_sum_apnea_num, tv_sum_apnea_num2, tv_spo2_num, tv_spo2_num2;
    /**
     * Paired numeric text fields for the health cards. Each plain and "2" field is bound to a
     * different layout id in initView, so updating only one of a pair leaves the other stale.
     */
    private TextView tv_health_index, tv_health_index2, tv_ecg_avage_num, tv_ecg_avage_num2;
    private TextView tv_pressure_num, tv_pressure_num2, tv_max_pressure_num, tv_max_pressure_num2;
    private TextView tv_weight_num, tv_weight_num2, tv_weight_unit, tv_weight_unit2;
    private TextView tv_sugar_unit, tv_sugar_unit2, tv_recent_sugar_num, tv_recent_sugar_num2, tv_sugar_avage_num, tv_sugar_avage_num2;
    private RecyclerView rcy_sport;
    //account main avatar
    private RoundedImageView riv_main_avatar;
    //account_promise
    private TextView tv_account_pro;

    private HorizontalListView2 hsv_badge;
    private ImageView iv_progress, iv_refresh;
    private TextView tv_connect_states;
    private ProgressBar pb_refresh;
    //日期
    private RadioButton rb_date;

    private HeartRateView hrv_rate;//心率
    //心率3
    private HeartRateView3 hrv_rate2;
    private BloodSugarView3 hrv_blood_sugar;//血糖
    //心率变异性
    private HrvView hv_hrv;//HRV
    private HrvRtkView hv_hrv_rtk;//rtk HRV

    //血氧
    private Spo2View sp_spo2;//spo2
    private Spo2View2 sp_spo23;

    //头部ViewPager指示器
    private ViewPagerIndicator hpi_home;
    private SpeedRecyclerView srv_home;
    private SmartRefreshLayout srl_home;
    private DifferentialSyncDao dDao;
    private DifferentialSync sync;
    private int span, span2;
    private BloodPressureDao bpd;
    private SleepDataDao sdd;
    private SportStepDao ssd;
    private SportDataDao sdd2;
    private TempPreviewView tpv_temp;
    private TemperatureDao tempDao;
    private HrvDao hrvDao;
    private Spo2Dao spo2Dao;

    private HeartRateDao hrd;

    private WeightPreviewView wpv_weight;//体重预览页
    private WeightListDao weightDao;
    private EcgPreview efv_ecg;
    private EcgDao ecgDao;
    private WeightInfoBean weightInfo;
    private DateDialog2 dateDialog2;

    private BloodSugarDao gluDao;
    private float gluAverage, gluAvg, gluMax, gluMin, gluRecent;
    //血压血氧
    private BloodPressureView bpv_pressure;
    /**
     * Null until it is created. Code must check for null before using it.
     */
    private CardScaleHelper mCardScaleHelper = null;
    private int curStepCount;
    private int curTarget;
    private View view_bg;

    private HomePagerAdapter adapter;
    private HomeSportAdapter sportAdapter;
    private HomeBadgeAdapter badgeAdapter;
    private HomeNotifyAdapter homeNotifyAdapter;
    private Activity myActivity;
    private MyHandler handler;
    private int sumApnea, maxHigh, maxLow, lastLow, lastHigh, stepMax, rateMax, rateMin;
    /**
     * targetKcal defaults to 1000. lastPos and type start at 0.
     */
    //最后一次数据同步的position
    /**
     * Daily calorie goal. queryGoal awards badge 1 when step calories plus sport calories reach or
     * exceed it.
     */
    private int targetKcal = 1000, lastPos = 0, type = 0, lastSpo2, lastSpo2Low, lastSpo2High;
    private int rateSum, rateRecent, rateAverage, healthIndex1, avgSpo2, avgHrv;
    /**
     * Step count of the day last shown by queryGeneralInfo; queryGeneralInfo overwrites it on
     * every call.
     */
    private int step;
    /**
     * Starts as an empty string, not null, so it can be compared or shown without a null check.
     */
    //最后一次数据同步的时间
    private String lastTime = "";
    private int showScan;
    private TextView tv_spo2_num3;
    private TextView tv_sum_apnea_unit3;
    private TextView tv_spo2_num4;
    private TextView tv_sum_apnea_num3;
    private TextView tv_sum_apnea_num4;
    private TextView tv_sum_apnea_unit4;
    private int sleepType, homeType;
    private int accurateType;
    private boolean isMertricSystem;
    private boolean isSkinOpen;
    private boolean autoFlag;
    /**
     * Date string of the current day. queryGeneralInfo compares it with HomePagerBean.getDate() to
     * decide whether the live todayStep value may be used.
     */
    //今天日期
    private String today;
    private String strPsw = "0000";
    private String pwd = "0000";
    private boolean scanFlag;
    private DeviceListDao dld;
    private DevFuncDao funcDao;
    private Dialog homeStyleDialog;
    private RelativeLayout rl_ecg;
    private Dialog reminderDialog;
    private Bitmap bitmap;
    //share health
    private TextView btn_share_health;

    private ConfirmDialog2 confirmDialog2;
    private DateDialog dateDialog;
    private DevicePwdDialog dialog;
    private TipDialog2 tipDialog;
    //bg theme
    private DateMoveView dmv_theme;

    private List<HomeSubUserNotify> homeSubUserNotifies;
    private List<HomePermissionNotify> homePermissionNotifies;

    private BadgeDao badgeDao;
    private List<Badge> badges;
    private Map<String, BandSportData> bandSportDatas;
    private List<SportInfoBean> sports;
    private List<String> hasDataList;

    private boolean foundFlag;
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;

    private BluetoothDevice remoteDevice;
    private int bpMax;
    private int bpMin;
    private UserInfoResultDao uDao;
    private boolean initFlag;
    private VisitInfoDao dao;
    private BluetoothProfile.ServiceListener listener;
    private ConnectBackListener connectBackListener;
    private ConnectListener connectListener;
    private String currService;

    private TipDialog bindDialog;
    private TipDialog earDialog;

    private SubUserInfoDao subDao;
    private ConfirmDialog2 scanDialog;
    /**
     * 消息推送通知权限提示弹窗
     */
    private ConfirmDialog2 musicDialog;
    private List<HomePagerBean> hpbs2;
    private float recentTemp, avgTemp, maxTemp, minTemp;

    private TipDialog subEarDialog;
    private String classicAddress;
    private ClassicConnectListener classicConnectListener;
    /**
     * Default step target of 10 * 1000 = 10000.
     */
    /**
     * Daily step goal. queryGoal awards badge 2 when a day's summed steps reach or exceed it.
     */
    private int target = 10 * 1000;
    private int maxRate = 190;
    /**
     * -1 marks that today's value has not been loaded yet.
     */
    /**
     * Live step count for today. A value below 0 means there is no live reading, so the stored
     * count is used instead.
     */
    private int todayStep = -1;
    private int todayTempStep = -1;
    /**
     * -1 marks that today's distance has not been loaded yet.
     */
    private float todayDistance = -1;
    /**
     * -1 marks that today's calorie value has not been loaded yet.
     */
    private float todayCalc = -1;
    //fragment 是否依附在activity
    private boolean isAdded = false;
    private boolean paused = false;
    private List<WeightInfoBean> weightInfoList;

    private int count2 = 0;
    private long lastMillis2 = 0L;
    private boolean refreshing = false;
    private Timer timer;
    private Timer downloadTimer;
    private int downLoadIndex;
    //下载星期内数据
    private int downloadSize;
    private List<ApplicationLayerEcgToDevicePacket> packets;

    /**
     * Null until a proxy for the profile is obtained. Code must check for null before using it.
     */
    private BluetoothHeadset mHeadset = null;
    /**
     * Null until a proxy for the profile is obtained. Code must check for null before using it.
     */
    private BluetoothA2dp mA2dp = null;

    /**
     * -1 until the headset profile state is recorded.
     */
    // classic earphone pairing state: -1 unset, 1 success, 2 fail
    private int headsetFlag = -1;
    /**
     * -1 until the A2DP profile state is recorded.
     */
    /**
     * Uses the same -1, 1, 2 codes as headsetFlag.
     */
    private int a2dpFlag = -1;
    private boolean dataLost;
    private boolean isChangeLanguage = false;
    private int backConnect = 0;
    private int updateIdent = 0;
    private int ecgPro = 0;
    private boolean isStop = false;
    /**
     * Default sleep target of 7.5 hours, as a float so that half hours can be kept.
     */
    /**
     * Daily sleep goal in hours. queryGoal multiplies it by 60 to compare with sleep minutes.
     */
    private float targetSleep = 7.5f;
    /**
     * Written on the handler thread when code 19 is handled.
     */
    private boolean bondPair = false;
    /**
     * Step sync code must lock on this one object so that updates to the step fields do not
     * interleave.
     */
    private final Object mSyncStepLock = new Object();
    private int timeOutIndent = 0;
    /**
     * Created empty rather than null, so code can iterate over it before any data has arrived.
     */
    private List<TemperatureBean> tempList = new ArrayList<>();
    /**
     * Created empty rather than null, so code can iterate over it before any data has arrived.
     */
    private List<OriginData> originRateList = new ArrayList<>();

    /**
     * Selects which single listener setUpdateFailListener will call. Values outside 1 to 8 turn
     * that call into a no-op.
     */
    public void setUpdateIdent(int updateIdent) {
        this.updateIdent = updateIdent;
    }

    private UpdateStepListener updateStepListener;

    public void setUpdateStepListener(UpdateStepListener updateStepListener) {
        this.updateStepListener = updateStepListener;
    }

    private UpdateSleepListener updateSleepListener;

    public void setUpdateSleepListener(UpdateSleepListener updateSleepListener) {
        this.updateSleepListener = updateSleepListener;
    }

    private UpdateTempListener updateTempListener;

    public void setUpdateTempListener(UpdateTempListener updateTempListener) {
        this.updateTempListener = updateTempListener;
    }

    private UpdateRateListener updateRateListener;

    public void setUpdateRateListener(UpdateRateListener updateRateListener) {
        this.updateRateListener = updateRateListener;
    }

    private UpdateSpo2Listener updateSpo2Listener;

    public void setUpdateSpo2Listener(UpdateSpo2Listener updateSpo2Listener) {
        this.updateSpo2Listener = updateSpo2Listener;
    }

    private UpdateHrvListener updateHrvListener;

    public void setUpdateHrvListener(UpdateHrvListener updateHrvListener) {
        this.updateHrvListener = updateHrvListener;
    }

    private UpdateBpListener updateBpListener;

    public void setUpdateBpListener(UpdateBpListener updateBpListener) {
        this.updateBpListener = updateBpListener;
    }

    private UpdateEcgListener updateEcgListener;

    public void setUpdateEcgListener(UpdateEcgListener updateEcgListener) {
        this.updateEcgListener = updateEcgListener;
    }


    /**
     * Drops every update listener, so setUpdateFailListener has no one to notify until they are
     * set again. Each listener can be cleared whether or not it was set.
     */
    public void clearUpdateListener() {
        if (updateStepListener != null) {
            updateStepListener = null;
        }
        if (updateSleepListener != null) {
            updateSleepListener = null;
        }
        if (updateTempListener != null) {
            updateTempListener = null;
        }
        if (updateRateListener != null) {
            updateRateListener = null;
        }
        if (updateSpo2Listener != null) {
            updateSpo2Listener = null;
        }
        if (updateHrvListener != null) {
            updateHrvListener = null;
        }
        if (updateBpListener != null) {
            updateBpListener = null;
        }
        if (updateEcgListener != null) {
            updateEcgListener = null;
        }
    }

    /**
     * Runs when a refresh finishes: it reloads the local data, resets the UI to its idle
     * "refreshed" state and queues the follow-up work. A null msg, or one with a null obj, still
     * updates the UI but skips the goal query, the uploads and the Google Fit sync.
     */
    private void handler00(final Message msg) {
        Logger.i(getMyActivity(), tag, "handler00 getLocalData");
        getLocalData();
        Logger.d(getMyActivity(), tag, "完成刷新 handler00");
        backConnect = 0;
        // The sync flag is cleared one second later rather than at once, so it stays set while the
        // local data reload and UI update in this method are still running.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.d(getMyActivity(), tag, "setSyncData false 完成刷新 handler00");
                DeviceDataManager.getInstance().setSyncData(false);
            }
        }, 1000);

        Logger.i(getMyActivity(), tag, "refresh finish");
        // Cleared before the UI is updated, so a new refresh can be accepted once this completion
        // has started.
        refreshing = false;
        long time = new Date().getTime();
        // Both the stored sync time and the label use this one timestamp, so the two always agree.
        changeSyncTime(time);
        tv_update_date.setText(DateUtil.formatLastUpdateTime1(time));
        tv_refresh_state01.setText("");
        ll_not_connect.setVisibility(View.GONE);
        pb_refresh.setVisibility(View.GONE);
        iv_refresh.setVisibility(View.VISIBLE);


        tv_refresh_state1.setVisibility(View.VISIBLE);
        checkSportModel();

        //Google Fit 和 上传云平台
        if (msg != null && msg.obj != null) {
            // obj must be a boxed Integer. Any other type throws ClassCastException here, before
            // any of the uploads below run. The local type shadows the field of the same name, so
            // the field is not changed.
            int type = (int) msg.obj;
            queryGoal(type);
            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).queryUploadData(type);
            // todayTempStep, todayDistance and todayCalc start at -1, so if nothing has set them
            // yet, -1 is what gets passed on.
            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).updateAvg(type, todayTempStep, todayDistance, todayCalc);
            GoogleFitUtils.getInstance((MyApplication) getMyActivity().getApplication()).sync2GoogleFit(type);
        }

        // The listener chosen by updateIdent is told that the update failed. This happens on every
        // completion path through this method, whatever msg holds.
        setUpdateFailListener();

        // Pending 54 and 55 messages are removed first, so they cannot fire after this completion.
        // Then 53 and 65 are queued, each 2000 ms later.
        if (handler != null) {
            handler.removeMessages(54);
            handler.removeMessages(55);
            handler.sendEmptyMessageDelayed(53, 2 * 1000);
            handler.sendEmptyMessageDelayed(65, 2 * 1000);
        }


    }

    /**
     * Notifies exactly one listener, picked by updateIdent: 1 step, 2 sleep, 3 temp, 4 rate, 5
     * spo2, 6 hrv, 7 bp, 8 ecg. Any other value, including the default 0, notifies no one, and a
     * listener that is null is skipped.
     */
    private void setUpdateFailListener() {
        switch (updateIdent) {
            case 1:
                if (updateStepListener != null) {
                    updateStepListener.onUpdateStepFail();
                }
                break;
            case 2:
                if (updateSleepListener != null) {
                    updateSleepListener.onUpdateSleepFail();
                }
                break;
            case 3:
                if (updateTempListener != null) {
                    updateTempListener.onUpdateTempFail();
                }
                break;
            case 4:
                if (updateRateListener != null) {
                    updateRateListener.onUpdateRateFail();
                }
                break;
            case 5:
                if (updateSpo2Listener != null) {
                    updateSpo2Listener.onUpdateSpo2Fail();
                }
                break;
            case 6:
                if (updateHrvListener != null) {
                    updateHrvListener.onUpdateHrvFail();
                }
                break;
            case 7:
                if (updateBpListener != null) {
                    updateBpListener.onUpdateBpFail();
                }
                break;
            case 8:
                if (updateEcgListener != null) {
                    updateEcgListener.onUpdateEcgFail();
                }
                break;
        }
    }





    private Activity getMyActivity() {
        return myActivity;
    }

    public ConnectBackListener getConnectBackListener() {
        return connectBackListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.view_home_new, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Logger.i(getMyActivity(), "HomeFragmentNew", "init start " + System.currentTimeMillis());
        // The static instance is set before initView and the listeners, so outside code can reach
        // this fragment during setup. It keeps pointing at this object until it is overwritten.
        instance = this;
        initView();
        ((MainActivityNew) getMyActivity()).refreshDeviceStatus(-1);//未连接
        initData();
        addListener();
        initService();
        checkDownload();
        Logger.i(getMyActivity(), "HomeFragmentNew", "init end " + System.currentTimeMillis());
        initFlag = true;

        // Five seconds after setup, message 56 is queued. It is only sent once initFlag is set, so
        // its handler sees a fully initialised fragment.
        handler.sendEmptyMessageDelayed(56, 5 * 1000);

    }

    /**
     * Resolves which protocol service the bound device uses. It also caches the answer per name
     * and MAC, so later launches skip the lookup. Without a bound device with both a name and a
     * MAC, currService stays null.
     */
    private void initService() {
        Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if (devices != null && !TextUtils.isEmpty(devices.getName()) && !TextUtils.isEmpty(devices.getMac())) {
            currService = SpUtil.getConnectService(getMyActivity(), devices.getName(), devices.getMac());
            if (TextUtils.isEmpty(currService)) {
                // The UK, VEP and ZH name lists are checked in that order, so a name in more than
                // one list gets the first match. A name in no list falls back to "service is UK".
                if (DeviceDataManager.getInstance().getUkNames().contains(devices.getName())) {
                    SpUtil.setConnectService(getMyActivity(), devices.getName(), devices.getMac(), "service is UK");
                    currService = "service is UK";
                } else if (DeviceDataManager.getInstance().getVepNames().contains(devices.getName())) {
                    SpUtil.setConnectService(getMyActivity(), devices.getName(), devices.getMac(), "service is VEP");
                    currService = "service is VEP";
                } else if (DeviceDataManager.getInstance().getZhNames().contains(devices.getName())) {
                    SpUtil.setConnectService(getMyActivity(), devices.getName(), devices.getMac(), "service is ZH");
                    currService = "service is ZH";
                } else {
                    SpUtil.setConnectService(getMyActivity(), devices.getName(), devices.getMac(), "service is UK");
                    currService = "service is UK";
                }
            }
        }
        Logger.d(getMyActivity(), "HomeFragmentNew", "initService() currService=" + currService);
    }

    private void setOpenApp() {
        if (AppConstants.loginType == 1) {
            UserInfoResultBean uirb = UserManager.getInstance(getMyActivity()).getUirb();
            if (uirb != null) {
                if (uirb.getUserinfo() != null) {
                    int oa = SpUtil.getOpenApp(getMyActivity(), DateUtil.getTodayDate());
                    oa = oa + 1;
                    DataCollectionUtils.setDataCollection(getMyActivity(), uirb.getUserinfo(), 3, "open_App", oa);
                    SpUtil.setOpenApp(getMyActivity(), DateUtil.getTodayDate(), oa);
                }
            }
        }
    }

    /**
     * The -1 sentinels mark today's totals as not yet read. They are set before any path calls
     * getLocalData, so every branch starts from the same state.
     */
    private void checkDownload() {
        todayStep = -1;
        todayCalc = -1;
        todayDistance = -1;
        Logger.d(getMyActivity(), "HomeFragmentNew", "getDowload=" + SpUtil.getDowload(getMyActivity().getApplicationContext()) + "\t" +
                "getAutoConnect=" + SpUtil.getAutoConnect(getMyActivity()));
        // Once a full download has been recorded, only local data is shown. A sync is still
        // scheduled through message 34 after one second.
        if (SpUtil.getDowload(getMyActivity().getApplicationContext())) {//完成下载
            Logger.d(getMyActivity(), "HomeFragmentNew", "checkDownload1 getLocalData");
            getLocalData();
            handler.sendEmptyMessageDelayed(34, 1 * 1000);
        } else {
            UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
            if (uirb != null) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "checkDownload2 getLocalData");
                getLocalData();
                if (ssd == null) {
                    ssd = new SportStepDao(getMyActivity());
                }
                // maxDate of 0 means the local step table is empty, so the whole history is
                // downloaded from the fixed 2018-01-01 start.
                long maxDate = ssd.getMaxDate();//获取到本地数据库中的最大时间
                if (maxDate == 0) {
                    long bDate = DateUtil.getDate("2018-01-01");//开始的本地时间
                    // The day count is whole days between today's midnight and the start date,
                    // using integer division by 86,400,000 ms. For example, a gap of 172,800,000
                    // ms gives day = 2.
                    int day = (int) ((DateUtil.getDate(DateUtil.getTodayDate()) - bDate) / (1000 * 60 * 60 * 24));
                    Logger.d(getMyActivity(), "HomeFragmentNew", "checkDownload2-1 getLocalData day=" + day);
                    startDownload(day);
                } else {
                    // With existing data, only the days since the newest stored record are
                    // requested. If that record is from today, day is 0.
                    int day = (int) ((DateUtil.getDate(DateUtil.getTodayDate()) - maxDate) / (1000 * 60 * 60 * 24));
                    Logger.d(getMyActivity(), "HomeFragmentNew", "checkDownload2-2 getLocalData day=" + day);
                    startDownload(day);

                }
            } else {
                Logger.d(getMyActivity(), "HomeFragmentNew", "checkDownload3 getLocalData");
                getLocalData();
            }
            handler.sendEmptyMessageDelayed(34, 1 * 1000);
        }
    }

    /**
     * Runs when a sync completes. It reloads local totals first, so todayStep, todayDistance and
     * todayCalc are current before they are logged and passed to updateAvg below.
     */
    private void handler04(final Message msg) {
        Logger.d(getMyActivity(), "HomeFragmentNew", "handler04 getLocalData");
        getLocalData();

        Logger.d(getMyActivity(), "HomeFragmentNew", "完成刷新 handler04");
        backConnect = 0;
        // The sync flag is cleared and the battery read only after a one-second delay. This keeps
        // the battery request from overlapping the tail of the sync.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.d(getMyActivity(), "HomeFragmentNew", "setSyncData false 完成刷新 handler04");
                DeviceDataManager.getInstance().setSyncData(false);
                readBattery();
            }
        }, 1 * 1000);
        Logger.i(getMyActivity(), "HomeFragmentNew", "refresh finish todayStep=" + todayStep + "\t" +
                "todayTempStep=" + todayTempStep);
        refreshing = false;
        long last = new Date().getTime();
        // The sync time is stored before the label is formatted from the same value, so the
        // persisted time and the displayed time always match.
        changeSyncTime(last);
        tv_update_date.setText(DateUtil.formatLastUpdateTime1(last));
        SkinManager.get().setImageDrawable(iv_refresh, R.drawable.ic_update_success);
        tv_refresh_state1.setText(getMyActivity().getResources().getString(R.string.app_update_data_text6));
        tv_refresh_state01.setText("");
        ll_not_connect.setVisibility(View.GONE);
        pb_refresh.setVisibility(View.GONE);
        iv_refresh.setVisibility(View.VISIBLE);
        tv_refresh_state1.setVisibility(View.VISIBLE);
        ((MainActivityNew) getMyActivity()).refreshDeviceStatus(7);

        checkSportModel();//检测设备的运动模式

        if (AppConstants.loginType == 1) {
            Logger.d(getMyActivity(), "HomeFragmentNew", "loginType=1");
            UserInfoResultBean uirb = UserManager.getInstance(getMyActivity()).getUirb();
            if (uirb != null) {
                if (uirb.getUserinfo() != null) {
                    DataCollectionUtils.setDataCollection(getMyActivity(), uirb.getUserinfo(), 0, "DownDeviceData", 0);

                    // The update count is kept per calendar day under today's date key, so it
                    // restarts at 1 on the first sync of each day.
                    int update = SpUtil.getUpdateDeviceData(getMyActivity(), DateUtil.getTodayDate());
                    update = update + 1;
                    DataCollectionUtils.setDataCollection(getMyActivity(), uirb.getUserinfo(), 4, "update_deviceDataNum", update);
                    SpUtil.setUpdateDeviceData(getMyActivity(), DateUtil.getTodayDate(), update);
                }
            }
        }
        // msg.obj, when present, must be an Integer day count. Goal lookup, upload, averages and
        // the Google Fit sync only run when the message carries one.
        if (msg != null) {
            if (msg.obj != null) {
                int day = (Integer) msg.obj;
                queryGoal(day);

                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).queryUploadData(day);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).updateAvg(day, todayTempStep, todayDistance, todayCalc);
                GoogleFitUtils.getInstance((MyApplication) getMyActivity().getApplication()).sync2GoogleFit(day);//同步数据到谷歌健身
            }
        }
        if (handler != null) {
            // The pending timeout messages 54 and 55 are cancelled so they cannot fire after a
            // successful sync. Follow-up messages 53, 51 and 65 are then queued two seconds later.
            handler.removeMessages(54);
            handler.removeMessages(55);
            handler.sendEmptyMessageDelayed(53, 2 * 1000);
            handler.sendEmptyMessageDelayed(51, 2 * 1000);
            handler.sendEmptyMessageDelayed(65, 2 * 1000);
        }
    }

    /**
     * Persists the sync time and sets deviceIsPair to 0 on whichever profile exists. A logged-in
     * user profile takes precedence over the visitor profile.
     */
    private void changeSyncTime(final long last) {
        SpUtil.setLastSync(getMyActivity().getApplicationContext(), last);
        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        if (uirb != null) {
            UserInfo userinfo = uirb.getUserinfo();
            if (userinfo != null) {
                userinfo.setDeviceIsPair(0);
                ((MyApplication) getMyActivity().getApplication()).setUirb(uirb);
            }
        } else {
            VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
            if (virb != null && virb.getVisitInfo() != null ) {
                virb.getVisitInfo().setDeviceIsPair(0);
                UserManager.getInstance(getMyActivity()).setVirb(virb);
            }
        }
    }

    /**
     * msg.obj must be a Boolean. A null obj throws when it is unboxed.
     */
    private void handler03(Message msg) {
        goConnect((Boolean) msg.obj);
    }

    /**
     * Battery results only update the shared PwdInfo. If no password data has been stored yet,
     * they are logged and dropped.
     */
    private void readBattery() {

        DeviceOptManager.getInstance(getMyActivity().getApplicationContext()).readBattery(new BatteryListener() {
            @Override
            public void onBatteryChange(int batteryType, int batteryStatus, int battery) {
                Logger.i(getMyActivity(), "HomeFragmentNew", "onBatteryChange batteryType = " + batteryType + " batteryStatus = " + batteryStatus + " battery = " + battery);

                PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                // Both branches write the same three fields. Only the order of the setters
                // differs.
                if (batteryStatus == 1) {
                    if (pwdInfo != null) {
                        pwdInfo.setBatteryType(batteryType);
                        pwdInfo.setDeviceBattery(battery);
                        pwdInfo.setBatteryStatus(batteryStatus);
                    }
                } else {
                    if (pwdInfo != null) {
                        pwdInfo.setBatteryType(batteryType);
                        pwdInfo.setBatteryStatus(batteryStatus);
                        pwdInfo.setDeviceBattery(battery);
                    }
                }

            }

            @Override
            public void onBatteryChargeState(int status) {
                Logger.i(getMyActivity(), "HomeFragmentNew", "onBatteryChargeState status=" + status);

                PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                if (pwdInfo != null) {
                    pwdInfo.setBatteryStatus(status);
                }
            }

        });
    }

    /**
     * updateIdent picks which single health page is told to refresh for today. 1 is steps and 8 is
     * ECG; any other value notifies nobody.
     */
    private void setRequestListener() {
        switch (updateIdent) {
            case 1:
                if (updateStepListener != null) {
                    updateStepListener.onUpdateStep(today, todayStep, todayDistance, todayCalc);
                }
                break;
            case 2:
                if (updateSleepListener != null) {
                    updateSleepListener.onUpdateSleep(today, true);
                }
                break;
            case 3:
                if (updateTempListener != null) {
                    updateTempListener.onUpdateTemp(today);
                }
                break;
            case 4:
                if (updateRateListener != null) {
                    updateRateListener.onUpdateRate(today);
                }
                break;
            case 5:
                if (updateSpo2Listener != null) {
                    updateSpo2Listener.onUpdateSpo2(today);
                }
                break;
            case 6:
                if (updateHrvListener != null) {
                    updateHrvListener.onUpdateHrv(today);
                }
                break;
            case 7:
                if (updateBpListener != null) {
                    updateBpListener.onUpdateBp(today);
                }
                break;
            case 8:
                if (updateEcgListener != null) {
                    updateEcgListener.onUpdateEcg(today);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sync timeout. The refresh UI is reset at once, but the sync flag and device status change
     * 500 ms later. The status then depends on whether the device is still connected at that
     * moment.
     */
    private void updateRefViewData() {
        Logger.d(getMyActivity(), "HomeFragmentNew", "Sync timeout 同步数据超时");
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.d(getMyActivity(), "HomeFragmentNew", "setSyncData false Sync timeout 同步数据超时 更改UI");
                    DeviceDataManager.getInstance().setSyncData(false);
                    Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
                    if (devices != null && devices.isConnect()) {
                        ((MainActivityNew) getMyActivity()).refreshDeviceStatus(2);//已经连接，可以同步数据
                    } else {
                        ((MainActivityNew) getMyActivity()).refreshDeviceStatus(-1);//未连接
                    }
                    // Message 54 is removed again inside the delayed task, so a copy queued during
                    // the 500 ms wait is also dropped.
                    handler.removeMessages(54);
                }
            }, 500);
        } else {
            Logger.d(getMyActivity(), "HomeFragmentNew", "Sync timeout 同步数据超时 handler == null");
        }

        srl_home.finishRefresh();
        finishRef();
    }

    /**
     * Connect timeout path. Message 55 is removed first so the same timeout cannot be handled
     * twice.
     */
    private void updateRefView() {
        if (handler != null) {
            handler.removeMessages(55);
        }
        srl_home.finishRefresh();
        finishRef();
        ((MainActivityNew) getMyActivity()).refreshDeviceStatus(-1);//未连接
    }

    private void connectDeviceTimeOut() {
        Logger.d(getMyActivity(), "HomeFragmentNew", "connectDeviceTimeOut");

        // The failure indent is set to 3 and failure logs are sent only for logged-in users,
        // meaning loginType 1.
        if (AppConstants.loginType == 1) {
            Utils.sendLog(getMyActivity());
            UserInfoResultBean uirb = UserManager.getInstance(getMyActivity()).getUirb();
            Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
            if (devices != null) {
                devices.setFailIndent(3);
            }

            if (uirb != null) {
                if (uirb.getUserinfo() != null) {
                    DataCollectionUtils.setDataCollection(getMyActivity(), uirb.getUserinfo(), 13, "connectDeviceFail", devices);
                }
            }
        }
        cancelSyncStep();

        // The sync flag is cleared after one second rather than right away. This matches the delay
        // used on the success and disconnect paths.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.d(getMyActivity(), "HomeFragmentNew", "setSyncData false connectDeviceTimeOut");
                DeviceDataManager.getInstance().setSyncData(false);
            }
        }, 1 * 1000);
        ((MainActivityNew) getMyActivity()).refreshDeviceStatus(-1);//未连接
        timeOutIndent = 1;

        tv_refresh_state1.setText("");
        tv_refresh_state01.setText(getMyActivity().getResources().getString(R.string.app_update_data_text9));
        pb_refresh.setVisibility(View.GONE);
        iv_refresh.setVisibility(View.GONE);
        tv_refresh_state1.setVisibility(View.GONE);
        ll_not_connect.setVisibility(View.VISIBLE);

        // After two seconds, message 52 is posted with arg1 = 3, tagging the follow-up with the
        // same code as the failure indent set above.
        Message message = new Message();
        message.what = 52;
        message.arg1 = 3;
        handler.sendMessageDelayed(message, 2 * 1000);
    }

    private void handlerStartConnect() {
        MainActivityNew mainActivityNew = (MainActivityNew) getMyActivity();
        if (mainActivityNew != null) {
            tv_connect_states.setText(mainActivityNew.getString(R.string.app_auto_connect));
            startConnect();
        }
    }

    /**
     * Called once the device is connected and the password step begins. The connect timeout,
     * message 55, is cancelled before the data sync starts.
     */
    private void handlerPwd() {//获取密码
        MainActivityNew mainActivityNew = (MainActivityNew) getMyActivity();
        if (mainActivityNew != null) {
            Logger.i(getMyActivity(), "HomeFragmentNew", "handler pwd auto refresh");
            if (handler != null) {
                handler.removeMessages(55);
            }
            tv_refresh_state1.setText(getMyActivity().getResources().getString(R.string.app_update_data_text1));
            ((MainActivityNew) getMyActivity()).refreshDeviceStatus(6);//连接成功,获取密码
            startSyncToCheckEar(true);//同步数据
        }
    }

    private void handlerConnectSuccess() {//连接成功
        MainActivityNew mainActivityNew = (MainActivityNew) getMyActivity();
        if (mainActivityNew != null) {
            // Connection callbacks may arrive off the main thread, so the view changes are posted
            // to the UI thread.
            getMyActivity().runOnUiThread(new Runnable(){
                @Override
                public void run(){
                    tv_connect_states.setText(getMyActivity().getResources().getString(R.string.app_has_connect));
                    if (handler != null) {
                        handler.removeMessages(55);
                    }
                    connected();

                    rl_connect_status.setVisibility(View.GONE);//连接成功
                }
            });

        }
    }

    /**
     * The step sync is cancelled first, so no step update lands after the offline state is shown.
     * The refresh flag is cleared so a later autoRefresh can start again.
     */
    public void handlerDisconnect(int showMsg) {
        MainActivityNew mainActivityNew = (MainActivityNew) getMyActivity();
        if (mainActivityNew != null) {
            cancelSyncStep();
            tv_connect_states.setText(mainActivityNew.getString(R.string.app_off_line));

            Logger.d(getMyActivity(), "HomeFragmentNew", "完成刷新 handlerDisconnect");
            srl_home.finishRefresh();

            // The sync flag is cleared after a one-second delay, the same delay used on the other
            // completion paths.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.d(getMyActivity(), "HomeFragmentNew", "setSyncData false handlerDisconnect");
                    DeviceDataManager.getInstance().setSyncData(false);
                }
            }, 1 * 1000);

            Logger.i(getMyActivity(), "HomeFragmentNew", "handlerDisconnect refresh not connect2");
            refreshing = false;
            tv_refresh_state1.setText("");
            tv_refresh_state01.setText("");
            ll_not_connect.setVisibility(View.GONE);
            ll_update.setVisibility(View.GONE);
            SkinManager.get().setImageDrawable(iv_last_arrow, R.drawable.icon_arrow1);
            tv_last_arrow.setText(getMyActivity().getResources().getString(R.string.app_update_data_text10));
            rl_update_time.setVisibility(View.VISIBLE);

        }
    }

    private void finishRef() {

        tv_refresh_state1.setText("");
        tv_refresh_state01.setText("");
        ll_not_connect.setVisibility(View.GONE);
        ll_update.setVisibility(View.GONE);
        SkinManager.get().setImageDrawable(iv_last_arrow, R.drawable.icon_arrow1);
        tv_last_arrow.setText(getMyActivity().getResources().getString(R.string.app_update_data_text10));
        rl_update_time.setVisibility(View.VISIBLE);

    }

    /**
     * Only one refresh runs at a time, and none runs while paused. refreshing and the shared sync
     * flag are set after the refresh is started, and the completion, timeout and disconnect paths
     * clear them again.
     */
    private void autoRefresh() {//自动刷新
        if (!paused && !refreshing) {
            // When the home page is showing, the pull-to-refresh animation drives the sync.
            // Otherwise the device refresh is started directly.
            if (((MainActivityNew) getMyActivity()).isToHome()) {
                srl_home.autoRefresh();
            } else {
                onRefreshDevice();
            }
            refreshing = true;
            Logger.d(getMyActivity(), "HomeFragmentNew", "setSyncData true autoRefresh");
            DeviceDataManager.getInstance().setSyncData(true);
            Logger.i(getMyActivity(), "HomeFragmentNew", "start refresh autoRefresh");
        }
    }

    /**
     * 分批次下载数据
     */
    private void startDownload(int day) {
        Logger.d(getMyActivity(), "HomeFragmentNew", "startDownload day=" + day);
        if (day > 0) {
            DateUtil.getTodayDate();
            // Days are grouped into 20-day batches, rounded up: 45 days gives 2 full batches plus
            // a remainder of 5, so 3 batches; 40 days gives exactly 2.
            int days = day / 20;
            if (day % 20 > 0) {
                days++;
            }
            // Only reached with day > 0, so the rounded-up count is at least 1 here; this floor
            // only matters if the batch size logic changes.
            if (days <= 0) {
                days = 1;
            }
            downloadSize = days;
            // The batch index is read from SharedPreferences, so an interrupted download resumes
            // at the stored batch instead of starting again from today.
            downLoadIndex = SpUtil.getDownloadIndex(getMyActivity());
            downLoad(day);
        } else {
            Logger.d(getMyActivity(), "HomeFragmentNew", "startDownload getLocalData");
            getLocalData();
        }
    }

    private void downLoad(final int downloadDay) {
        // A download started again replaces the earlier one, and onDestroy cancels it. Once the
        // index reaches downloadSize the task still runs but does nothing.
        if (downloadTimer != null) {
            downloadTimer.cancel();
        }
        downloadTimer = new Timer();
        downloadTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger.d(getMyActivity(), "HomeFragmentNew", "downLoad() downloadDay=" + downloadDay + "\tdownLoadIndex=" + downLoadIndex + "\tdownloadSize=" + downloadSize);
                // A stored index from an earlier, longer history can be at or past downloadSize;
                // then no batch is requested.
                if (downLoadIndex >= 0 && downLoadIndex < downloadSize) {
                    // Batch 0 ends at today and is capped at 20 days, so a history shorter than 20
                    // days is fetched in one request of exactly that length.
                    if (downLoadIndex == 0) {//20天内
                        if (downloadDay > 20) {
                            downloadDataByDate(true, today, 20);
                        } else {
                            downloadDataByDate(true, today, downloadDay);
                        }
                    } else {
                        // Batch n covers the 20 days ending n*20 days before today. For n = 2 that
                        // is the window ending 40 days back.
                        String date = DateUtil.getDateByDate(today, -(downLoadIndex * 20));
                        downloadDataByDate(false, date, 20);
                    }
                    downLoadIndex++;
                    // The index is stored after every request, so a restart resumes with the next
                    // batch and does not repeat the last one.
                    SpUtil.setDownloadIndex(getMyActivity(), downLoadIndex);
                }
            }
        }, 1000, 1 * 60 * 1000);//间隔1分钟
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            //不在最前端界面，隐藏
            Logger.d(getMyActivity(), "pageHidden", "homeFragment hidden");
        } else {
            //重新显示到最前端
            Logger.d(getMyActivity(), "pageHidden", "homeFragment show");
            // The status bar colour is set again on each show because other pages may have changed
            // it while this one was hidden.
            SkinManager.get().setWindowStatusBarColor(getMyActivity().getWindow(), R.color.nor_cl_main_status_bar);
            initService();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        isAdded = true;
        myActivity = context;
    }

    public void checkResume() {
        Logger.d(getMyActivity(), "HomeFragmentNew", "checkResume");
        // initFlag guards against running before views and state are set up; until then a resume
        // does nothing here.
        if (initFlag) {
            getDevice();
            isMertricSystem = SpUtil.getMertricSystem(getMyActivity().getApplicationContext());
            updateRateStyle();
            updateStyle();
            queryTodayTarget();
            Devices myDevices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
            if (myDevices == null) {
                if (autoFlag) {
                    Logger.d(getMyActivity(), "HomeFragmentNew", "完成刷新 checkResume");
                    srl_home.finishRefresh();
                    finishRef();
                    disConnected();
                }
            } else if (myDevices.isConnect()) {
                String rssi = myDevices.getRssi();
                // An empty RSSI string is taken as 0; a non-numeric one would throw from parseInt.
                addConnectListener(new DeviceInfoBean(myDevices.getName(), rssi.isEmpty() ? 0 : Integer.parseInt(rssi),
                        myDevices.getMac(), myDevices.getDevNum()));
                DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                if (functionDeviceSupportData != null) {
                    boolean subUser = UserManager.getInstance(getMyActivity()).isSubUser();
                    EFunctionStatus earPhone = functionDeviceSupportData.getEarPhone();
                    if (!subUser && earPhone == EFunctionStatus.SUPPORT) {
                        int earPairStatus = DeviceDataManager.getInstance().getEarPairStatus();
                        // Ear pair status 3 and 4 are treated as pairing failures. Every other
                        // status, and devices without earphone support or sub-users, counts as
                        // connected.
                        if (earPairStatus != 3 && earPairStatus != 4) {
                            connected();
                        } else {
                            pairEarFail();
                        }
                    } else {
                        connected();
                    }
                } else {
                    connected();
                }
                rl_connect_status.setVisibility(View.GONE);
                // While a pull-to-refresh is running the step sync is left alone, so two syncs
                // never overlap.
                if (!refreshing) {
                    if (DeviceDataManager.getInstance().isSyncedHealthData()) {
                        scheduleSyncStepValue();
                    } else {
                        Logger.i(getMyActivity(), "HomeFragmentNew", "resume refresh ");
                        // Health data not yet synced: message 34 is posted after 2 s to start a
                        // refresh instead of the periodic step sync.
                        handler.sendEmptyMessageDelayed(34, 2000);
                    }
                }
            } else if (autoFlag) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "完成刷新 checkResume2");
                srl_home.finishRefresh();
                finishRef();
                disConnected();
            }
            if (isAdded) {
                // Only the pager page on screen is reloaded. Today's target and step query apply
                // only when that page is the last one, which is taken to be today.
                if (hpbs2 != null && hpbs2.size() > 0) {
                    int currentItem = vp_step_sleep_total.getCurrentItem();
                    HomePagerBean bean = hpbs2.get(currentItem);
                    String date = bean.getDate();
                    if (date != null) {
                        long dayZero = DateUtil.getDate(date);
                        if (currentItem == hpbs2.size() - 1) {
                            curTarget = target;
                            bean.setTarget(target);
                            bean.setTargetKcal(targetKcal);
                            queryDayStep(dayZero);
                        }
                        queryDayBp(dayZero);
                        queryDayTemp(dayZero);
                        queryDayWeight(dayZero);
                        queryDayEcg(date);
                        queryDayBadge(date);
                        queryDaySport(date);
                        queryDayGlu(dayZero);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DataCollectionUtils.setPageStart("HomeFragmentNew");
        Devices myDevices = MyApplication.getInstance().getMyDevices();
        if (myDevices == null) {
            Logger.d(getMyActivity(), "onResume", "HomeFragment onresume myDevices=null");
        } else {
            if (!TextUtils.isEmpty(myDevices.getName()) && !TextUtils.isEmpty(myDevices.getMac())) {
                currService = SpUtil.getConnectService(getMyActivity(), myDevices.getName(), myDevices.getMac());
            }
            Logger.d(getMyActivity(), "onResume", "HomeFragment onresume myDevices=" + myDevices.toString() + "\tcurrService=" + currService);
        }
        paused = false;
        // updateIdent is reset on each resume, and message 50 is posted 1.5 s later.
        updateIdent = 0;
        handler.sendEmptyMessageDelayed(50, 1500);
        resume();
        Logger.i(getMyActivity(), "HomeFragmentNew", "onResume end");
    }

    @Override
    public void onStop() {
        super.onStop();
        isStop = true;
        Logger.d(getMyActivity(), "HomeFragmentNew", "onStop");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.d(getMyActivity(), "HomeFragmentNew", "onStart");
        isStop = false;
        // While the ECG test screen is open it owns the device traffic, so the delayed refresh is
        // not scheduled.
        if (EcgTestActivity.instance == null) {
            handler.sendEmptyMessageDelayed(34, 3000);
        }
    }

    private void startBlueService() {
        if (ServiceUtil.isServiceWorked(getMyActivity())) {
            Logger.d(getMyActivity(), "onResume", "HomeFragment 蓝牙服务正在运行");
        } else {
            Logger.d(getMyActivity(), "onResume", "HomeFragment 蓝牙服务未运行");
            Intent intent = new Intent(getMyActivity(), BlueToothConnectService.class);
            intent.putExtra("cmd", "temp");
            getMyActivity().startService(intent);
        }
    }

    private void resume() {
        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        if (uirb != null) {
            UserInfo userinfo = uirb.getUserinfo();
            if (userinfo != null) {
                if (!TextUtils.isEmpty(userinfo.getName())) {
                    setUserText(AppInfoUtil.formatName(userinfo.getName()));
                }
                if (!TextUtils.isEmpty(userinfo.getProfilePhoto())) {
                    ImageUtil.showImage(getMyActivity(), userinfo.getProfilePhoto(), riv_main_avatar);
                } else {
                    SkinManager.get().setImageDrawable(riv_main_avatar, R.drawable.icon_user_avatar2);
                }
            }
        } else {
            VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
            if (virb != null) {
                UserInfo visitInfo = virb.getVisitInfo();
                if (visitInfo != null) {
                    setUserText(AppInfoUtil.formatName(visitInfo.getName()));
                    String profilePhoto = visitInfo.getProfilePhoto();
                    if (profilePhoto != null) {
                        ImageUtil.showLocalImage(getMyActivity().getApplicationContext(), "file://" + profilePhoto, riv_main_avatar);
                    } else {
                        SkinManager.get().setImageDrawable(riv_main_avatar, R.drawable.icon_user_avatar2);
                    }
                }
            }
        }
        if (UserManager.getInstance(getMyActivity()).isChangedUser()) {
            Logger.d(getMyActivity(), "HomeFragmentNew", "changedUser");
            // After a user switch the page is redrawn and a sync is posted after 2 s behind a
            // progress dialog instead of the normal resume checks, then the flag is cleared so
            // this runs once.
            updateRefView();
            ((MainActivityNew) getMyActivity()).showProgress(getMyActivity(), getMyActivity().getResources().getString(R.string.app_is_sync));
            handler.sendEmptyMessageDelayed(48, 2000);
            refreshing = false;
            UserManager.getInstance(getMyActivity()).setChangedUser(false);
            sv_home.fullScroll(View.FOCUS_UP);
        } else {
            Logger.d(getMyActivity(), "HomeFragmentNew", "noChangedUser");
            checkResume();
        }
        queryHomePermission();
        // The home page listens for ECG data pushed from the device only when no ECG test screen
        // exists, so a test started on the device is not handled twice.
        if (EcgTestActivity.instance == null) {
            AppConstants.ecgTestToDevice = 0;
            UkOptManager.getInstance(getMyActivity()).setEcgToDeviceListener(new EcgToDeviceListener() {
                @Override
                public void onEcgToDevice(ApplicationLayerEcgToDevicePacket packet) {
                    // ecgTestToDevice is reset to 0 just above; any other value means another
                    // handler owns the packets, and they are ignored here.
                    if (AppConstants.ecgTestToDevice == 0) {
                        // Data type 1 marks the start of a test on the device. Earlier packets are
                        // dropped and progress restarts at 0.
                        if (packet != null && packet.getDataType() == 1) {
                            Logger.d(getMyActivity(), "HomeFragmentNew", "设备开始测试");
                            packets.clear();
                            ecgPro = 0;
                        }

                        if (packet != null && packet.getDataType() == 2) {
                            ecgPro = packet.getProgress();
                        }

                        // packet is dereferenced here and added to the list without a null check,
                        // so a null packet fails here and the later null checks never help.
                        Log.e("FFFF", "pro = " + ecgPro + ", testState = " + packet.getTestState() + ", dataType = " + packet.getDataType());
                        packets.add(packet);
                        // A record is saved only on the final packet (type 4, test state 2) after
                        // progress reached at least 95%, so aborted tests are not stored.
                        if (packet != null && packet.getDataType() == 4 && packet.getTestState() == 2 && ecgPro >= 95
                                && packets != null && packets.size() > 0) {
                            Log.e("FFFF", "保存 = ");
                            if (ecgDao == null) {
                                ecgDao = new EcgDao(getMyActivity());
                            }
                            // formatEcgToDevice gets the whole packet list, ecgDao and the
                            // arguments 2 and ""; the day's ECG view is re-queried only when it
                            // returns a record with a date.
                            EcgData data = DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).formatEcgToDevice(packets, ecgDao, 2, "");
                            if (data != null && !TextUtils.isEmpty(data.getDateStr())) {
                                queryDayEcg(data.getDateStr());
                            }
                        }
                    }
                }
            });
        } else {
            Logger.d(getMyActivity(), "HomeFragmentNew", "homeFrag onResume stop ecgToDevice");
        }
    }

    public void updateStyle() {
        homeType = SpUtil.getSelectHome2(getMyActivity().getApplicationContext());
        // Home layout 0 shows the chart section; any other stored value shows the short layout.
        if (homeType == 0) {
            ll_home_chart.setVisibility(View.VISIBLE);
            ll_home_short.setVisibility(View.GONE);
        } else {
            ll_home_chart.setVisibility(View.GONE);
            ll_home_short.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DataCollectionUtils.setPageEnd("HomeFragmentNew");
        paused = true;
        // Step syncing stops while the page is paused and is scheduled again from checkResume on
        // the next resume.
        cancelSyncStep();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scanDialog != null) {
            scanDialog.dismiss();
        }
        isAdded = false;
        if (handler != null) {
            // A null token removes every pending message and callback, so delayed refresh and sync
            // messages cannot reach a destroyed fragment.
            handler.removeCallbacksAndMessages(null);
        }
        if (timer != null) {
            timer.cancel();
        }
        if (downloadTimer != null) {
            downloadTimer.cancel();
        }
        // Listeners are removed from the device manager singletons, which would otherwise keep
        // calling into this fragment after it is destroyed.
        if (connectListener != null) {
            DeviceOptManager.getInstance(getMyActivity()).removeConnectListener(connectListener);
        }
        if (connectBackListener != null) {
            DeviceOptManager.getInstance(getMyActivity()).removeConnectBackListener(connectBackListener);
        }
        DeviceDataManager.getInstance().setEarPairStatusListener(null);
    }

    /**
     * Binds every widget field from the root view. It must run after view is assigned; otherwise
     * each findViewById call throws NullPointerException. A field whose id is missing from the
     * layout is left null without any error, and later calls on it fail.
     */
    private void initView() {
        tv_health_index2 = view.findViewById(R.id.tv_health_index2);
        tv_health_index = view.findViewById(R.id.tv_health_index);
        tv_avg_hrv2 = view.findViewById(R.id.tv_avg_hrv2);
        tv_avg_hrv = view.findViewById(R.id.tv_avg_hrv);
        tv_refresh_state01 = view.findViewById(R.id.tv_refresh_state01);
        iv_refresh = view.findViewById(R.id.iv_refresh);
        pb_refresh = view.findViewById(R.id.pb_refresh);
        tv_refresh_state1 = view.findViewById(R.id.tv_refresh_state1);
        ll_not_connect = view.findViewById(R.id.ll_not_connect);
        // These refresh indicators and the not-connected banner start hidden. Other code has to
        // show them explicitly when they are needed.
        iv_refresh.setVisibility(View.GONE);
        tv_refresh_state1.setVisibility(View.GONE);
        pb_refresh.setVisibility(View.GONE);
        ll_not_connect.setVisibility(View.GONE);
        ll_home_top = view.findViewById(R.id.ll_home_top);
        rl_home_menu = view.findViewById(R.id.rl_home_menu);
        tv_current_date = view.findViewById(R.id.tv_current_date);
        rb_home2 = view.findViewById(R.id.rb_home2);
        riv_main_avatar = view.findViewById(R.id.riv_main_avatar);
        ib_date = view.findViewById(R.id.ib_date);
        ib_device = view.findViewById(R.id.ib_device);
        rl_device2 = view.findViewById(R.id.rl_device2);
       // Some fields assigned here (view_bg, tv_update_date, vp_step_sleep_total and others) are
       // not declared in the shown field list, so they belong to the enclosing class.
       view_bg = view.findViewById(R.id.view_bg);
       rl_tab = view.findViewById(R.id.rl_tab);
       sv_home = view.findViewById(R.id.sv_home);
       srl_home = view.findViewById(R.id.srl_home);

       rl_update_time = view.findViewById(R.id.rl_update_time);
       tv_update_date = view.findViewById(R.id.tv_update_date);
        iv_progress = view.findViewById(R.id.iv_progress);

        iv_last_arrow = view.findViewById(R.id.iv_last_arrow);
        tv_last_arrow = view.findViewById(R.id.tv_last_arrow);
        ll_update = view.findViewById(R.id.ll_update);

       vp_step_sleep_total = view.findViewById(R.id.vp_step_sleep_total);
       ib_left = view.findViewById(R.id.ib_left);
       ib_right = view.findViewById(R.id.ib_right);
       rb_date = view.findViewById(R.id.rb_date);
       ib_today = view.findViewById(R.id.ib_today);
       dmv_theme = view.findViewById(R.id.dmv_theme);
       hpi_home = view.findViewById(R.id.hpi_home);
       ll_home_chart = view.findViewById(R.id.ll_home_chart);
       ll_home_short = view.findViewById(R.id.ll_home_short);

       // The Java field names do not always match the layout ids. For example, rl_step comes from
       // rl_home_step and tv_rate_num from tv_avage_num. Check the id, not the field name, when
       // changing the layout.
       rl_step = view.findViewById(R.id.rl_home_step);
       tv_percent = view.findViewById(R.id.tv_percent);
       tv_target_step_num = view.findViewById(R.id.tv_target_step_num);
       sv_step = view.findViewById(R.id.sv_step);
       srv_home = view.findViewById(R.id.srv_home);
       rl_step2 = view.findViewById(R.id.rl_home_step2);
       tv_percent2 = view.findViewById(R.id.tv_percent2);
       tv_target_step_num2 = view.findViewById(R.id.tv_target_step_num2);
       rl_sleep = view.findViewById(R.id.rl_home_sleep);

       tv_status = view.findViewById(R.id.tv_status);
       tv_time = view.findViewById(R.id.tv_sleep_num);
       sv_sleep = view.findViewById(R.id.sv_sleep);
       tv_fall_sleep = view.findViewById(R.id.tv_fall_sleep);
       tv_wake_up = view.findViewById(R.id.tv_wake_up);
       rl_sleep2 = view.findViewById(R.id.rl_home_sleep2);

       tv_status2 = view.findViewById(R.id.tv_status2);
       tv_time2 = view.findViewById(R.id.tv_sleep_num2);

       rl_rate = view.findViewById(R.id.rl_heart_rate);
       tv_rate_num = view.findViewById(R.id.tv_avage_num);
       tv_rate_unit = view.findViewById(R.id.tv_bpm);

       tv_recent_rate_num = view.findViewById(R.id.tv_recent_rate_num);

       hrv_rate = view.findViewById(R.id.hrv_rate);
       hrv_rate2 = view.findViewById(R.id.hrv_rate2);
      hrv_blood_sugar = view.findViewById(R.id.hrv_blood_sugar);
      tv_recent_sugar_num = view.findViewById(R.id.tv_recent_sugar_num);
      tv_sugar_avage_num = view.findViewById(R.id.tv_sugar_avage_num);

        tv_recent_sugar_num2 = view.findViewById(R.id.tv_recent_sugar_num2);
        tv_sugar_avage_num2 = view.findViewById(R.id.tv_sugar_avage_num2);

      tv_sugar_unit = view.findViewById(R.id.tv_sugar_unit);
      tv_sugar_unit2 = view.findViewById(R.id.tv_sugar_unit2);

       rl_rate2 = view.findViewById(R.id.rl_heart_rate2);
       tv_rate_num2 = view.findViewById(R.id.tv_avage_num2);
       tv_rate_unit2 = view.findViewById(R.id.tv_bpm2);
       tv_recent_rate_num2 = view.findViewById(R.id.tv_recent_rate_num2);

       rl_bp = view.findViewById(R.id.rl_blood_pressure);
       tv_pressure_num = view.findViewById(R.id.tv_recent_pressure_num);
       tv_max_pressure_num = view.findViewById(R.id.tv_max_pressure_num);
       bpv_pressure = view.findViewById(R.id.bpv_pressure);

       rl_bp2 = view.findViewById(R.id.rl_blood_pressure2);
       tv_pressure_num2 = view.findViewById(R.id.tv_recent_pressure_num2);
       tv_max_pressure_num2 = view.findViewById(R.id.tv_max_pressure_num2);

       rl_spo2 = view.findViewById(R.id.rl_spo2);
       rl_spo2h = view.findViewById(R.id.rl_spo2h);
       tv_spo2_num = view.findViewById(R.id.tv_spo2_num);
       tv_sum_apnea_num = view.findViewById(R.id.tv_sum_apnea_num);
       sp_spo2 = view.findViewById(R.id.sp_spo2);

        rl_spo2h3 = view.findViewById(R.id.rl_spo2h3);
        tv_spo2_num3 = view.findViewById(R.id.tv_spo2_num3);
        tv_sum_apnea_num3 = view.findViewById(R.id.tv_sum_apnea_num3);
        tv_sum_apnea_unit3 = view.findViewById(R.id.tv_sum_apnea_unit3);
        sp_spo23 = view.findViewById(R.id.sp_spo23);

       rl_spo22 = view.findViewById(R.id.rl_spo22);
       rl_spo2h2 = view.findViewById(R.id.rl_spo2h2);
       tv_spo2_num2 = view.findViewById(R.id.tv_spo2_num2);
       tv_sum_apnea_num2 = view.findViewById(R.id.tv_sum_apnea_num2);

       rl_spo2h4 = view.findViewById(R.id.rl_spo2h4);
       tv_spo2_num4 = view.findViewById(R.id.tv_spo2_num4);
       tv_sum_apnea_num4 = view.findViewById(R.id.tv_sum_apnea_num4);
       tv_sum_apnea_unit4 = view.findViewById(R.id.tv_sum_apnea_unit4);

       rl_hrv = view.findViewById(R.id.rl_hrv);
       tv_hrv_num = view.findViewById(R.id.tv_hrv_num);
       tv_avg_hrv_value = view.findViewById(R.id.tv_avg_hrv_value);
       hv_hrv = view.findViewById(R.id.hv_hrv);
       hv_hrv_rtk = view.findViewById(R.id.hv_hrv_rtk);

        // The field rl_hrv2 is bound to id rl_hrv02, not rl_hrv2.
        rl_hrv2 = view.findViewById(R.id.rl_hrv02);
        tv_hrv_num2 = view.findViewById(R.id.tv_hrv_num2);
        tv_avg_hrv_value2 = view.findViewById(R.id.tv_avg_hrv_value2);

       rl_ecg = view.findViewById(R.id.rl_ecg);
       tv_ecg_avage_num = view.findViewById(R.id.tv_ecg_avage_num);
       efv_ecg = view.findViewById(R.id.efv_ecg);

       rl_ecg2 = view.findViewById(R.id.rl_ecg2);
       tv_ecg_avage_num2 = view.findViewById(R.id.tv_ecg_avage_num2);

       rl_temp = view.findViewById(R.id.rl_temp);
       tv_avage_temp = view.findViewById(R.id.tv_avage_temp);
       tv_temp_unit = view.findViewById(R.id.tv_temp_unit);
       tv_recent_temp_num = view.findViewById(R.id.tv_recent_temp_num);
       tpv_temp = view.findViewById(R.id.tpv_temp);

        rl_temp2 = view.findViewById(R.id.rl_temp2);
        tv_avage_temp2 = view.findViewById(R.id.tv_avage_temp2);
        tv_temp_unit2 = view.findViewById(R.id.tv_temp_unit2);
        tv_recent_temp_num2 = view.findViewById(R.id.tv_recent_temp_num2);

       rl_weight = view.findViewById(R.id.rl_weight);
       tv_weight_num = view.findViewById(R.id.tv_weight_num);
       tv_weight_unit = view.findViewById(R.id.tv_weight_unit);
       tv_recorder_date_num = view.findViewById(R.id.tv_recorder_date_num);
       wpv_weight = view.findViewById(R.id.wpv_weight);

        rl_weight2 = view.findViewById(R.id.rl_weight2);
        tv_weight_num2 = view.findViewById(R.id.tv_weight_num2);
        tv_weight_unit2 = view.findViewById(R.id.tv_weight_unit2);
        tv_recorder_date_num2 = view.findViewById(R.id.tv_recorder_date_num2);
        rl_connect_status = view.findViewById(R.id.rl_connect_status);
        tv_connect_states = view.findViewById(R.id.tv_connect_states);
        rl_badge = view.findViewById(R.id.rl_badge);
        hsv_badge = view.findViewById(R.id.hsv_badge);

        rl_sport = view.findViewById(R.id.rl_sport);
        rcy_sport = view.findViewById(R.id.rcy_sport);
       btn_share_health = view.findViewById(R.id.btn_share_health);
       tv_account_pro = view.findViewById(R.id.tv_account_pro);

       // ll_update is hidden and the update-time row is shown. This must come after both fields
       // are bound above, or the calls hit null.
       ll_update.setVisibility(View.GONE);
       rl_update_time.setVisibility(View.VISIBLE);

       // The blood sugar containers are bound last, after the visibility setup. Nothing earlier in
       // this method touches them, so the order does not matter here.
       rl_blood_sugar = view.findViewById(R.id.rl_blood_sugar);
        rl_blood_sugar2 = view.findViewById(R.id.rl_blood_sugar2);
    }

    /**
     * Writes the title into the date text view. There is no null check, so calling this before
     * initView throws.
     */
    public void setHomeTitle(String title) {
        tv_current_date.setText(title);
    }

    /**
     * Guarded against null because this may be called before initView has bound rb_home2. In that
     * case the name is dropped, not queued.
     */
    public void setUserText(String name) {
        if (rb_home2 != null){
            rb_home2.setText(name);
        }
    }

    /**
     * Connection state callbacks. At present each one only writes a log line and does not change
     * any view.
     */
    public void startConnect() {
        Logger.i(getMyActivity(), "HomeFragmentNew", "startConnect");
    }

    public void disConnected() {
        Logger.i(getMyActivity(), "HomeFragmentNew", "disConnected");


    }

    public void connected(){
        Logger.i(getMyActivity(), "HomeFragmentNew", "connected");

    }

    /**
     * Called when ear pairing fails. It picks the device icon according to whether the stored
     * device number is in the audio device list.
     */
    public void pairEarFail() {
        Logger.i(getMyActivity(), "HomeFragmentNew", "pairEarFail");
        // With no password data, the device number is unknown, so the else branch falls back to
        // the generic ear icon.
        PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
        if (pwdData != null) {
            int deviceNumber = pwdData.getDeviceNumber();
            // getAudioNums() is called on the result without a null check, so it must return a
            // non-null collection. The contains check relies on the int device number being boxed
            // to match the stored entries.
            if (DeviceDataManager.getInstance().getAudioNums().contains(deviceNumber)) {
                // Set through SkinManager rather than directly on the view so the icon follows the
                // active skin.
                SkinManager.get().setImageDrawable(ib_device, R.drawable.ic_device_gt3_audio_unpair);
            } else {
                SkinManager.get().setImageDrawable(ib_device, R.drawable.ic_device_ear_connected);
            }
        } else {
            SkinManager.get().setImageDrawable(ib_device, R.drawable.ic_device_ear_connected);
        }
    }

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
        long lastUpdate = SpUtil.getLastSync(getMyActivity().getApplicationContext());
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

    /**
     * Only runs on API level 23 and above, where runtime permissions apply; the dialog asks for
     * both storage permissions together when either is missing.
     */
    private void checkStoragePermission() {
        // Ask for storage access when either read or write permission is missing
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getMyActivity().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            ) {
                showInfoDialog(getMyActivity().getResources().getString(R.string.app_permission5_des),
                        getMyActivity().getResources().getString(R.string.app_permission_pro),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        3);

            }
        }
    }

    /**
     * Both lists must exist before initNotify because the adapter is built with them and keeps
     * those same instances.
     */
    private void initHomeNotify() {
        homeSubUserNotifies = new ArrayList<>();
        homePermissionNotifies = new ArrayList<>();
        initNotify();
    }

    private void initNotify() {
        homeNotifyAdapter = new HomeNotifyAdapter(getMyActivity(), homeSubUserNotifies, homePermissionNotifies);

        final LinearLayoutManager lm = new LinearLayoutManager(getMyActivity(), LinearLayoutManager.VERTICAL, false);
        srv_home.setLayoutManager(lm);
        srv_home.setAdapter(homeNotifyAdapter);

        // The card helper is attached after the adapter is set, so it works on the loaded list.
        mCardScaleHelper = new CardScaleHelper();
        mCardScaleHelper.attachToRecyclerView(srv_home);

        homeNotifyAdapter.setListener(new HomeNotifyAdapter.ItemListener() {
            @Override
            public void onItemClick(int pos) {
                // The position is used directly as an index into the sub-user list, so it must
                // refer to a sub-user card.
                showConfirmDialog2(homeSubUserNotifies.get(pos));
            }

            @Override
            public void onItemDelete(int pos) {

                // The position is checked against the permission list only; a position outside it
                // is ignored and nothing is removed.
                if (homePermissionNotifies != null && pos < homePermissionNotifies.size()) {
                    int index = homePermissionNotifies.get(pos).getIndex();
                    // Each index maps to the stored flag that queryHomePermission checks, so
                    // dismissing a card stops it being rebuilt next time; index 8 is never
                    // produced there and has no case here.
                    switch (index){
                        case 0:
                            SpUtil.setNotify(getMyActivity(),false);
                            break;
                        case 1:
                            SpUtil.setContractNotify(getMyActivity(),false);
                            break;
                        case 2:
                            SpUtil.setCallNotify(getMyActivity(),false);
                            break;
                        case 3:
                            SpUtil.setSmsNotify(getMyActivity(),false);
                            break;
                        case 4:
                            SpUtil.setFileNotify(getMyActivity(),false);
                            break;
                        case 5:
                            SpUtil.setLocationNotify(getMyActivity(),false);
                            break;
                        case 6:
                            SpUtil.setStepNotify(getMyActivity(),false);
                            break;
                        case 7:
                            SpUtil.setBatteryNotify(getMyActivity(),false);
                            break;
                        case 9:
                            SpUtil.setCameraNotify(getMyActivity(),false);
                            break;
                    }
                    // Deleting one of the last two cards also resets the card helper to the first
                    // position and re-measures widths, so the scaled carousel does not point past
                    // the shrunken list; deletions earlier in the list only refresh the adapter.
                    if(pos >= homePermissionNotifies.size() - 2){
                        // The list is rebuilt in place rather than replaced because the adapter
                        // was built with this same list instance and keeps reading from it.
                        List<HomePermissionNotify> homePermissionNotifiesTmp = new ArrayList<>(homePermissionNotifies);
                        homePermissionNotifiesTmp.remove(pos);
                        homePermissionNotifies.clear();
                        homePermissionNotifies.addAll(homePermissionNotifiesTmp);
                        homeNotifyAdapter.notifyDataSetChanged();
                        mCardScaleHelper.setCurrentItemPos(0);
                        mCardScaleHelper.initWidth();
                        if(homeSubUserNotifies.size() > 0 || homePermissionNotifies.size() > 0){
                            srv_home.setVisibility(View.VISIBLE);
                        }else{
                            srv_home.setVisibility(View.GONE);
                        }
                    }else{
                        List<HomePermissionNotify> homePermissionNotifiesTmp = new ArrayList<>(homePermissionNotifies);
                        homePermissionNotifiesTmp.remove(pos);
                        homePermissionNotifies.clear();
                        homePermissionNotifies.addAll(homePermissionNotifiesTmp);
                        homeNotifyAdapter.notifyDataSetChanged();
                        if(homeSubUserNotifies.size() > 0 || homePermissionNotifies.size() > 0){
                            srv_home.setVisibility(View.VISIBLE);
                        }else{
                            srv_home.setVisibility(View.GONE);
                        }
                    }

                }
            }

            @Override
            public void onItemClick2() {
                Intent intent = new Intent(getMyActivity(), PermissionActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The dialog and its cancel button are created once and reused; the confirm action is replaced
     * on every call so it always acts on the sub-user passed in this time.
     */
    private void showConfirmDialog2(final HomeSubUserNotify homeSubUserNotify) {

        if (confirmDialog2 == null) {
            confirmDialog2 = new ConfirmDialog2(getMyActivity());
            confirmDialog2.setNegativeOpt(getMyActivity().getResources().getString(R.string.app_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.i(getMyActivity(), "HomeFragmentNew", "no save");
                    dismissConfirmDialog2();
                }
            });
        }

        final SubUserInfo subUserInfo = homeSubUserNotify.getSubUserInfo();
        confirmDialog2.setActiveOpt(getMyActivity().getResources().getString(R.string.app_sure), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissConfirmDialog2();
                // With a logged-in account, switching needs the network, so a status of 0 shows an
                // error toast and leaves the current user in place; without an account the switch
                // goes ahead offline.
                if (UserManager.getInstance(getMyActivity()).getUirb() != null) {
                    if (NetStatusManager.getInstance().getNetWorkStatus() == NetStatusManager.NETWORK_NONE) {
                        ((MainActivityNew) getMyActivity()).showInfoToast(getMyActivity().getResources().getString(R.string.app_net_work_error));
                    } else {
                        changeUser(subUserInfo);
                    }
                } else {
                    changeUser(subUserInfo);
                }
            }
        });

        String content = "";
        content = getMyActivity().getResources().getString(R.string.app_change_sub_user_des1);
        String nameTmp = subUserInfo.getName();
        // A null name becomes a single space so the span below still has a non-empty range to
        // colour and the length arithmetic stays valid.
        if (nameTmp == null) {
            nameTmp = " ";
        }
        content = content +nameTmp+ getMyActivity().getResources().getString(R.string.app_change_sub_user_des2);
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff0000"));
        // The red span covers exactly the inserted name: it starts where the name starts (total
        // length minus name minus des2 length) and ends before des2, so it must stay in step with
        // how content is concatenated above.
        spannableString.setSpan(colorSpan,content.length()-nameTmp.length()-getMyActivity().getResources().getString(R.string.app_change_sub_user_des2).length(),content.length()-getMyActivity().getResources().getString(R.string.app_change_sub_user_des2).length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        confirmDialog2.setContent(spannableString);

        confirmDialog2.show();
    }

    /**
     * Marks only the given sub-user as selected, stores its ID, updates whichever user bean is
     * present, then disconnects the device and reloads the screen. The disconnect and reload come
     * last so they run against the new user.
     */
    private void changeUser(SubUserInfo subUserInfo) {
        List<SubUserInfo> subUserInfos = UserManager.getInstance(getMyActivity()).getSubUserInfos();
        if(subUserInfos != null && !subUserInfos.isEmpty()){
            for (SubUserInfo subUserInfo1 : subUserInfos) {
                subUserInfo1.setSelectFlag(false);
            }
        }
        subUserInfo.setSelectFlag(true);
        SpUtil.setCurUserID(getMyActivity().getApplicationContext(), subUserInfo.getSubUserID());

        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        if (uirb != null) {
            // When the current user is already a sub-user, the bean's sub-user is cleared rather
            // than set.
            if (UserManager.getInstance(getMyActivity()).isSubUser()) {
                uirb.setSubUserInfo(null);
            } else {
                uirb.setSubUserInfo(subUserInfo);
            }

            ((MyApplication) getMyActivity().getApplication()).setUirb(uirb);
        }else{
            VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
            if(virb != null){
                if (UserManager.getInstance(getMyActivity()).isSubUser()) {
                    virb.setSubUserInfo(null);
                } else {
                    virb.setSubUserInfo(subUserInfo);
                }
                UserManager.getInstance(getMyActivity()).setVirb(virb);
            }
        }
        ((MyApplication) getMyActivity().getApplication()).querySubUser();
        // Records that the user changed before the device is disconnected.
        UserManager.getInstance(getMyActivity()).setChangedUser(true);
        Logger.i(MyApplication.getInstance(), "HomeFragmentNew", "disconnect changeUser");
        disconnect3();
        toMainActivity();
    }

    /**
     * After a language change the activity is restarted as a fresh task opened on the first tab;
     * otherwise the fragment just resumes in place.
     */
    private void toMainActivity() {
        if (isChangeLanguage) {
            Intent intent = new Intent();
            intent.setClass(getMyActivity(), MainActivityNew.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("index", 0);
            intent.putExtra("position", 0);
            startActivity(intent);
            getMyActivity().finish();
        } else {
            resume();
        }
    }

    /**
     * Asks the connection service to disconnect, then marks the current device as not connected
     * and clears cached device data.
     */
    private void disconnect3() {
        Intent intent = new Intent(getMyActivity(), BlueToothConnectService.class);
        intent.putExtra("cmd", "disconnect");
        getMyActivity().startService(intent);

        Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if (devices != null) {
            devices.setConnect(false);
        }
        DeviceDataManager.getInstance().setConnecting(false);
        DeviceDataManager.getInstance().clearDeviceData();

        // The device record is rebuilt from the stored name, MAC and RSSI and kept disconnected,
        // so the saved device can still be reconnected later; a new record is made if none exists.
        Devices newDevices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if (newDevices == null) {
            newDevices = new Devices();
        }
        String deviceName = SpUtil.getDeviceName(getMyActivity().getApplicationContext());
        String deviceMac = SpUtil.getDeviceMac(getMyActivity().getApplicationContext());
        String deviceRssi = SpUtil.getDeviceRssi(getMyActivity().getApplicationContext());

        newDevices.setName(deviceName);
        newDevices.setMac(deviceMac);
        newDevices.setRssi(deviceRssi);
        newDevices.setConnect(false);
        ((MyApplication) getMyActivity().getApplication()).setMyDevices(newDevices);
    }

    private void dismissConfirmDialog2() {
        if (confirmDialog2 != null) {
            confirmDialog2.dismiss();
        }
    }

    /**
     * Rebuilds the permission cards from scratch: a card appears only when the permission is still
     * missing and its stored flag has not been turned off by a dismissal. The order of the checks
     * is the order of the cards.
     */
    private void queryHomePermission() {
        homePermissionNotifies.clear();
        if (!PermissionUtils.isNotifyEnabled(getMyActivity())) {
            if(SpUtil.getNotify(getMyActivity())) {
                HomePermissionNotify homePermissionNotify = new HomePermissionNotify();
                homePermissionNotify.setIndex(0);
                homePermissionNotify.setTitle(getMyActivity().getResources().getString(R.string.app_permission1));
                homePermissionNotify.setDes(getMyActivity().getResources().getString(R.string.app_permission1_des));
                homePermissionNotifies.add(homePermissionNotify);
            }
        }
        if (!PermissionUtils.isContractEnabled(getMyActivity())) {
            if(SpUtil.getContractNotify(getMyActivity())) {
                HomePermissionNotify homePermissionNotify = new HomePermissionNotify();
                homePermissionNotify.setIndex(1);
                homePermissionNotify.setTitle(getMyActivity().getResources().getString(R.string.app_permission2));
                homePermissionNotify.setDes(getMyActivity().getResources().getString(R.string.app_permission2_des));
                homePermissionNotifies.add(homePermissionNotify);
            }
        }
        if (!PermissionUtils.isPhoneEnabled(getMyActivity())) {
            if(SpUtil.getCallNotify(getMyActivity())) {
                HomePermissionNotify homePermissionNotify = new HomePermissionNotify();
                homePermissionNotify.setIndex(2);
                homePermissionNotify.setTitle(getMyActivity().getResources().getString(R.string.app_permission3));
                homePermissionNotify.setDes(getMyActivity().getResources().getString(R.string.app_permission3_des));
                homePermissionNotifies.add(homePermissionNotify);
            }
        }
        if (!PermissionUtils.isSmsEnabled(getMyActivity())) {
            if(SpUtil.getSmsNotify(getMyActivity())) {
                HomePermissionNotify homePermissionNotify = new HomePermissionNotify();
                homePermissionNotify.setIndex(3);
                homePermissionNotify.setTitle(getMyActivity().getResources().getString(R.string.app_permission4));
                homePermissionNotify.setDes(getMyActivity().getResources().getString(R.string.app_permission4_des));
                homePermissionNotifies.add(homePermissionNotify);
            }
        }
        // Storage cards are only offered below API level 30.
        if (Build.VERSION.SDK_INT <Build.VERSION_CODES.R) {
            if(!PermissionUtils.isStorageEnabled2(getMyActivity())) {
                if(SpUtil.getFileNotify(getMyActivity())) {
                    HomePermissionNotify homePermissionNotify = new HomePermissionNotify();
                    homePermissionNotify.setIndex(4);
                    homePermissionNotify.setTitle(getMyActivity().getResources().getString(R.string.app_permission5));
                    homePermissionNotify.setDes(getMyActivity().getResources().getString(R.string.app_permission5_des));
                    homePermissionNotifies.add(homePermissionNotify);
                }
            }
        }
        if (!PermissionUtils.isLocationEnabled(getMyActivity())) {
            if(SpUtil.getLocationNotify(getMyActivity())) {
                HomePermissionNotify homePermissionNotify = new HomePermissionNotify();
                homePermissionNotify.setIndex(5);
                homePermissionNotify.setTitle(getMyActivity().getResources().getString(R.string.app_permission6));
                homePermissionNotify.setDes(getMyActivity().getResources().getString(R.string.app_permission6_des));
                homePermissionNotifies.add(homePermissionNotify);
            }
        }
        if (!PermissionUtils.isSensorEnabled(getMyActivity())) {
            if(SpUtil.getStepNotify(getMyActivity())) {
                HomePermissionNotify homePermissionNotify = new HomePermissionNotify();
                homePermissionNotify.setIndex(6);
                homePermissionNotify.setTitle(getMyActivity().getResources().getString(R.string.app_permission7));
                homePermissionNotify.setDes(getMyActivity().getResources().getString(R.string.app_permission7_des));
                homePermissionNotifies.add(homePermissionNotify);
            }
        }

        if (!PermissionUtils.isBatteryEnabled(getMyActivity())) {
            if(SpUtil.getBatteryNotify(getMyActivity())) {
                HomePermissionNotify homePermissionNotify = new HomePermissionNotify();
                homePermissionNotify.setIndex(7);
                homePermissionNotify.setTitle(getMyActivity().getResources().getString(R.string.app_permission8));
                homePermissionNotify.setDes(getMyActivity().getResources().getString(R.string.app_permission8_des));
                homePermissionNotifies.add(homePermissionNotify);
            }
        }

        if (!PermissionUtils.isCamerEnabled(getMyActivity())) {
            if(SpUtil.getCameraNotify(getMyActivity())) {
                HomePermissionNotify homePermissionNotify = new HomePermissionNotify();
                // This card uses index 9, which must match the camera case in onItemDelete.
                homePermissionNotify.setIndex(9);
                homePermissionNotify.setTitle(getMyActivity().getResources().getString(R.string.app_permission10));
                homePermissionNotify.setDes(getMyActivity().getResources().getString(R.string.app_permission10_des));
                homePermissionNotifies.add(homePermissionNotify);
            }
        }

        // Refreshes the notify list after the permission cards are rebuilt.
        queryHomeNotify();

    }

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

    /**
     * Pull-to-refresh entry point. It picks one of four outcomes: Bluetooth off, no bound device,
     * auto-connect off, or auto-connect on. With auto-connect on it either syncs a connected
     * device or starts a connection attempt. The header widgets are updated only when
     * MainActivityNew.instance reports isToHome(), except in the reconnect branch, which always
     * updates them.
     */
    private void onRefreshDevice() {
        Logger.i(getMyActivity(), "HomeFragmentNew", "onRefresh");
        timeOutIndent = 0;
        if (DeviceOptManager.getInstance(getMyActivity().getApplicationContext()).isOpenBt()) {
            Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
            if (devices != null) {
                boolean auto = SpUtil.getAutoConnect(getMyActivity());
                Logger.d(getMyActivity(), "HomeFragmentNew", "onRefresh auto=" + auto);
                if (auto) {
                    if (devices.isConnect()) {
                        // Only the progress header is tied to isToHome(). The device status update
                        // and the sync check below run either way.
                        if (MainActivityNew.instance != null && MainActivityNew.instance.isToHome()) {
                            iv_refresh.setVisibility(View.GONE);
                            tv_refresh_state1.setText(getMyActivity().getResources().getString(R.string.app_update_data_text1));
                            tv_refresh_state01.setText("");
                            ll_not_connect.setVisibility(View.GONE);
                            rl_update_time.setVisibility(View.GONE);
                            pb_refresh.setVisibility(View.VISIBLE);
                            tv_refresh_state1.setVisibility(View.VISIBLE);
                            ll_update.setVisibility(View.VISIBLE);
                        }
                        ((MainActivityNew) getMyActivity()).refreshDeviceStatus(6);
                        // Sync is started only when no sync is in progress. The flag is set first,
                        // so a second pull during a running sync does not register the find-phone
                        // listener again or start another sync.
                        if (!DeviceDataManager.getInstance().isSyncData()) {
                            Logger.d(getMyActivity(), "HomeFragmentNew", "setSyncData true onRefreshDevice");
                            DeviceDataManager.getInstance().setSyncData(true);
                            ((MyApplication) getMyActivity().getApplication()).registerFindPhoneListener();
                            startSyncToCheckEar(false);

                        }
                    } else {
                        // Not connected while auto-connect is on: the header shows the connecting
                        // text and spinner, then a connection attempt starts.
                        iv_refresh.setVisibility(View.GONE);
                        tv_refresh_state1.setText(getMyActivity().getResources().getString(R.string.app_update_data_text4));
                        tv_refresh_state01.setText("");
                        ll_not_connect.setVisibility(View.GONE);
                        rl_update_time.setVisibility(View.GONE);
                        tv_refresh_state1.setVisibility(View.VISIBLE);
                        pb_refresh.setVisibility(View.VISIBLE);
                        ll_update.setVisibility(View.VISIBLE);

                        // timeOutIndent is set to 0 at the top of this method, so this status call
                        // runs on every pass through this branch.
                        if (timeOutIndent == 0) {
                            ((MainActivityNew) getMyActivity()).refreshDeviceStatus(3);
                        }
                        // connection timeout after 45 s
                        handler.sendEmptyMessageDelayed(55, 45000);
                        // The 45 s timeout message is queued before connectDevice(). A connect
                        // call that returns early still has the timeout pending behind it.
                        connectDevice();
                    }
                } else {
                    // Auto-connect is off: the header shows the not-connected state.
                    if (MainActivityNew.instance != null && MainActivityNew.instance.isToHome()) {
                        iv_refresh.setVisibility(View.GONE);
                        tv_refresh_state1.setText("");
                        tv_refresh_state1.setVisibility(View.GONE);
                        tv_refresh_state01.setText(getMyActivity().getResources().getString(R.string.app_update_data_text3));
                        pb_refresh.setVisibility(View.GONE);
                        rl_update_time.setVisibility(View.GONE);
                        ll_not_connect.setVisibility(View.VISIBLE);
                        // arg1 tells the delayed message 52 why no sync happened. It is 2 when
                        // there is no device or auto-connect is off, and 1 when Bluetooth is off
                        // (see the branch below). Both cases use the same 2000 ms delay.
                        Message msg = new Message();
                        msg.what = 52;
                        msg.arg1 = 2;
                        handler.sendMessageDelayed(msg, 2000);
                    }
                }
            } else {
                // No device is bound: the header shows the same not-connected state as when
                // auto-connect is off.
                Logger.d(getMyActivity(), "HomeFragmentNew", "onRefresh devices=null");
                if (MainActivityNew.instance != null && MainActivityNew.instance.isToHome()) {
                    iv_refresh.setVisibility(View.GONE);
                    tv_refresh_state1.setVisibility(View.GONE);
                    tv_refresh_state01.setText(getMyActivity().getResources().getString(R.string.app_update_data_text3));
                    pb_refresh.setVisibility(View.GONE);
                    rl_update_time.setVisibility(View.GONE);
                    ll_not_connect.setVisibility(View.VISIBLE);
                    Message msg = new Message();
                    msg.what = 52;
                    msg.arg1 = 2;
                    handler.sendMessageDelayed(msg, 2000);
                }
            }
        } else {
            // Bluetooth is off: the header shows text5 instead of text3, and no connection attempt
            // is made.
            if (MainActivityNew.instance != null && MainActivityNew.instance.isToHome()) {
                iv_refresh.setVisibility(View.GONE);
                tv_refresh_state1.setText("");
                tv_refresh_state01.setText(getMyActivity().getResources().getString(R.string.app_update_data_text5));
                tv_refresh_state1.setVisibility(View.GONE);
                pb_refresh.setVisibility(View.GONE);
                rl_update_time.setVisibility(View.GONE);
                ll_not_connect.setVisibility(View.VISIBLE);
                Message msg = new Message();
                msg.what = 52;
                // arg1 = 1 marks the Bluetooth-off case, as distinct from the value 2 used in the
                // other no-sync branches.
                msg.arg1 = 1;
                handler.sendMessageDelayed(msg, 2000);
            }
        }
    }

    /**
     * Clears the flag that onRefreshDevice() checks before touching the header views.
     */
    private void setToHomeRefresh() {
        if (MainActivityNew.instance != null) {
            MainActivityNew.instance.setToHome(false);
        }
    }

    private void addListener() {
        // Only pull-down refresh is used on this layout. Load-more is switched off, which is why
        // the footer and load-more callbacks below are empty.
        srl_home.setEnableLoadmore(false);
        srl_home.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // setToHome(true) must come before onRefreshDevice(), because onRefreshDevice()
                // reads isToHome() to decide whether to update the header widgets.
                if(MainActivityNew.instance!=null){
                    MainActivityNew.instance.setToHome(true);
                }
                onRefreshDevice();
                if (handler != null) {
                    // Message 65 is queued 2000 ms after each refresh, and only when handler
                    // exists.
                    handler.sendEmptyMessageDelayed(65, 2000);
                }
            }
        });

        srl_home.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                // At 160 px of pull offset or more, the header switches to the second arrow and
                // text. Below 160 px, or when pulled back under it, it shows the first arrow and
                // text again.
                if (offset >= 160) {
                    SkinManager.get().setImageDrawable(iv_last_arrow, R.drawable.icon_arrow2);
                    tv_last_arrow.setText(getMyActivity().getResources().getString(R.string.app_update_data_text12));
                } else {
                    SkinManager.get().setImageDrawable(iv_last_arrow, R.drawable.icon_arrow1);
                    tv_last_arrow.setText(getMyActivity().getResources().getString(R.string.app_update_data_text10));
                }
            }

            @Override
            public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override
            public void onFooterPulling(RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterReleasing(RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

            }
        });

        adapter.setListener(new HomePagerAdapter.switchChangeListener() {
            @Override
            public void onchange(boolean b) {
                // The adapter's switch state is written straight into the shared
                // DeviceDataManager, so the change is visible outside this fragment.
                DeviceDataManager.getInstance().stepFlag = b;
            }
        });

        hpi_home.setListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger.i(getMyActivity(), "HomeFragmentNew", "position=" + position + "hpbs2 size=" + hpbs2.size());
                updateHomePager(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        dmv_theme.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onLeftMove() {

            }

            @Override
            public void onRightMove() {

            }

            @Override
            public void onClick() {
                Logger.i(getMyActivity(), "HomeFragmentNew", "dmv_theme click");
                // three clicks within a second open the style dialog
                long timeS2 = System.currentTimeMillis();
                // Triple-click detector. The first click stores its time and makes count2 1. A
                // click within 1000 ms of the previous one makes count2 2. A third click within
                // 1000 ms opens the dialog and resets both fields. A gap over 1000 ms resets both
                // to 0 without counting that click, so the next click starts a new sequence.
                if (lastMillis2 == 0) {
                    lastMillis2 = timeS2;
                    count2++;

                } else if (timeS2 - lastMillis2 > 1000L) {
                    lastMillis2 = 0;
                    count2 = 0;

                } else {
                    if (count2 >= 2) {
                        showStyleDialog(homeType);
                        lastMillis2 = 0;
                        count2 = 0;
                    } else {
                        lastMillis2 = timeS2;
                        count2++;
                    }

                }

            }

            @Override
            public void onDateSelected(int year, int month, int day) {

            }
        });
        rl_home_menu.setOnClickListener(this);
        ib_date.setOnClickListener(this);
        ib_left.setOnClickListener(this);
        ib_right.setOnClickListener(this);
        rb_date.setOnClickListener(this);
        ib_today.setOnClickListener(this);
        dmv_theme.setOnClickListener(this);
        rl_step.setOnClickListener(this);
        rl_sleep.setOnClickListener(this);
        rl_rate.setOnClickListener(this);
        rl_bp.setOnClickListener(this);
        rl_spo2.setOnClickListener(this);
        rl_hrv.setOnClickListener(this);
        rl_ecg.setOnClickListener(this);
        rl_temp.setOnClickListener(this);
        rl_blood_sugar.setOnClickListener(this);
        rl_weight.setOnClickListener(this);
        rl_step2.setOnClickListener(this);
        rl_sleep2.setOnClickListener(this);
        rl_rate2.setOnClickListener(this);
        rl_bp2.setOnClickListener(this);
        rl_spo22.setOnClickListener(this);
        rl_hrv2.setOnClickListener(this);
        rl_temp2.setOnClickListener(this);
        rl_blood_sugar2.setOnClickListener(this);
        rl_weight2.setOnClickListener(this);
        rl_ecg2.setOnClickListener(this);
        rl_connect_status.setOnClickListener(this);
        hsv_badge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a click that arrives after badges has shrunk or been cleared.
                if (badges != null && position < badges.size()) {
                    Badge badge = badges.get(position);
                    BadgeInfo badgeInfo = new BadgeInfo();
                    badgeInfo.setID(badge.getBadgeID());
                    badgeInfo.setLastT(badge.getT());
                    Intent intent = new Intent();
                    intent.setClass(getMyActivity(), BadgeInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("badge", badgeInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        btn_share_health.setOnClickListener(this);

        sportAdapter.setListener(new HomeSportAdapter.ClickListener() {
            @Override
            public void onItemClick(int pos) {
                // -1 is rejected along with indices past the end of sports, so a stale or invalid
                // adapter position opens nothing.
                if (sports != null && pos < sports.size() && pos != -1) {
                    SportInfoBean info = sports.get(pos);
                    Intent intent = new Intent();
                    intent.setClass(getMyActivity(), SportInfoDataActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("info", info);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });


    }

    private void updateHomePager(int position) {
        // Positions outside hpbs2 are ignored. A null list also makes the whole update a no-op.
        if (hpbs2 != null && position < hpbs2.size()) {
            String curDate = hpbs2.get(position).getDate();
            String showDate = DateUtil.formatMd3(getMyActivity(), DateUtil.getDate(curDate));
            rb_date.setText(showDate);
            setHomeTitle(showDate);
            Logger.i(getMyActivity(), "HomeFragmentNew", "date=" + curDate + "today=" + today);
            // The today button is hidden only when the selected page's date string equals today
            // exactly.
            if (curDate.equals(today)) {
                ib_today.setVisibility(View.INVISIBLE);
            } else {
                ib_today.setVisibility(View.VISIBLE);
            }
            // The first page disables the left arrow and the last page disables the right arrow.
            // Inside this guard hpbs2 is non-empty, so the size() == 0 test is never true here.
            if (position == 0) {
                ib_left.setEnabled(false);
                if (hpbs2.size() == 0) {
                    ib_right.setEnabled(false);
                } else {
                    ib_right.setEnabled(true);
                }
            } else if (position == hpbs2.size() - 1) {
                ib_left.setEnabled(true);
                ib_right.setEnabled(false);
            } else {
                ib_left.setEnabled(true);
                ib_right.setEnabled(true);
            }
            // Page content is loaded only once isAdded is true. Before that, only the date and
            // arrow states change.
            if (isAdded) {
                update(position);
            }
        }
    }

    private void startClassicScan() {
        Log.i("HomeFragmentNew", "start classic scan");
        // Cleared at the start of every scan, so a match from an earlier scan cannot suppress the
        // failure report of this one.
        foundFlag = false;
        Log.i("CCCC", "classicAddress = " + classicAddress);
        DeviceOptManager.getInstance(getMyActivity()).startScanClassic(new ClassicScanListener() {
            @Override
            public void onScanStart() {
                Logger.i(getMyActivity(), "HomeFragmentNew", "onScanStart classic scan");
            }

            @Override
            public void onDeviceFond(BluetoothDevice device) {
                if (device != null) {
                    String mac = device.getAddress();
                    if (mac != null) {
                        Log.i("CCCC", "onDeviceFond, mac = " + mac);
                        Logger.i(getMyActivity(), "HomeFragmentNew", "classic scan found, mac = " + mac);
                        // MAC addresses are compared ignoring case, so "aa:bb" and "AA:BB" count
                        // as the same device. Devices with a null address, or found while
                        // classicAddress is null, are ignored.
                        if (classicAddress != null && classicAddress.equalsIgnoreCase(mac)) {
                            Log.i("CCCC", "onDeviceFond, equalsIgnoreCase ");
                            foundFlag = true;
                            // foundFlag is set to true before stopping the scan. onScanStop then
                            // sees the device as found and does not report a pairing failure for
                            // the device just matched.
                            stopClassicScan();
                            int state = device.getBondState();
                            Logger.d(getMyActivity(), "HomeFragmentNew", "ear scan same mac state=" + state);
                            // An unbonded device goes through connect(device) first, and
                            // connectProfile() runs only if that succeeds. An already bonded
                            // device is stored in remoteDevice and goes straight to
                            // connectProfile().
                            if (state == BluetoothDevice.BOND_NONE) {
                                if (connect(device)) {
                                    connectProfile();
                                } else {
                                    classicConnectListener.onConnectFail();
                                }
                            } else {
                                remoteDevice = device;
                                connectProfile();
                            }
                        }
                    }

                }
            }

            @Override
            public void onScanCancel() {
                Logger.i(getMyActivity(), "HomeFragmentNew", "cancel classic scan");
                // The checks below depend on device data already held by DeviceDataManager. If
                // either value is null, the failure is handled by the fallbacks shown.
                DeviceFunction df = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                // A pairing failure is reported only when the device data marks earphone support
                // and no matching MAC was seen during this scan. Cancel and stop share this same
                // check.
                if (df != null && df.getEarPhone() == EFunctionStatus.SUPPORT && !foundFlag) {
                    pairEarFail();
                    PwdInfo info = DeviceDataManager.getInstance().getPwdData();
                    if (info != null) {
                        int model = info.getDeviceNumber();
                        // Device numbers listed in getAudioNums() get the audio-specific failure
                        // text with false as the second argument. All others, and the case with no
                        // PwdInfo, get the generic ear tip with true.
                        if (DeviceDataManager.getInstance().getAudioNums().contains(model)) {
                            showEarTipDialog(getMyActivity().getResources().getString(R.string.app_gt3_audio_pair_fail), false);
                        } else {
                            showEarTipDialog(getMyActivity().getResources().getString(R.string.app_ear_tip), true);
                        }
                    } else {
                        showEarTipDialog(getMyActivity().getResources().getString(R.string.app_ear_tip), true);
                    }
                }
            }

            @Override
            public void onScanStop() {
                Logger.i(getMyActivity(), "HomeFragmentNew", "stop classic scan");
                DeviceFunction df = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                if (df != null && df.getEarPhone() == EFunctionStatus.SUPPORT && !foundFlag) {
                    pairEarFail();
                    PwdInfo info = DeviceDataManager.getInstance().getPwdData();
                    if (info != null) {
                        int model = info.getDeviceNumber();
                        if (DeviceDataManager.getInstance().getAudioNums().contains(model)) {
                            showEarTipDialog(getMyActivity().getResources().getString(R.string.app_gt3_audio_pair_fail), false);
                        } else {
                            showEarTipDialog(getMyActivity().getResources().getString(R.string.app_ear_tip), true);
                        }
                    } else {
                        showEarTipDialog(getMyActivity().getResources().getString(R.string.app_ear_tip), true);
                    }
                }

            }
        });
    }

    private void startPairBond() {
        Devices dv = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if (dv != null && dv.isConnect()) {//连接成功
            DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
            if (deviceFunction != null && deviceFunction.getEarPhone() == EFunctionStatus.SUPPORT) {
                if (UserManager.getInstance(getMyActivity()).isSubUser()) {
                    // The shared counter is incremented before the dialog opens, so a sub-user
                    // sees it only while the counter is still zero.
                    if (AppConstants.showSubEarDialog == 0) {
                        AppConstants.showSubEarDialog++;
                        showSubEarDialog();
                    }
                } else {
                    // The classic scan starts only for the main user, on a connected device that
                    // supports earphones, and only until bondPair is set.
                    if (!bondPair) {
                        startClassicScan();
                    }

                }
            }
        }
    }

    public void stopClassicScan() {
        Log.i("HomeFragmentNew", "stop scan");
        DeviceOptManager.getInstance(getMyActivity()).stopClassicScan();
    }

    private void startSyncToCheckEar(boolean isMeasure) {
        // 读取音乐控制
        MyApplication.getInstance().loadMusicControl();
        if (isMeasure) {
            if (handler != null) {
                // This log is written only when measurement setup runs with a live handler. It
                // lists every stored switch so device and app state can be compared.
                Logger.d(getMyActivity(), "HomeFragmentNew", "Set Sync timeout 设置同步数据超时--设置温度设置（温度单位、补偿开关、监测界面）");

                Logger.d(getMyActivity(), "HomeFragmentNew", "APP 保存开关状态:  getIsSupportHrv = " + SpUtil.getIsSupportHrv(getMyActivity())
                        + ", getIsSupportHrvRtk = " + SpUtil.getIsSupportHrvRtk(getMyActivity())
                        + ", getWearTest = " + SpUtil.getWearTest(getMyActivity())
                        + ", getVoiceAssistantTest = " + SpUtil.getVoiceAssistantTest(getMyActivity())
                        + ", getTurnPagesTest = " + SpUtil.getTurnPagesTest(getMyActivity())
                        + ", getTempTest2 = " + SpUtil.getTempTest2(getMyActivity())
                        + ", getTempTest1 = " + SpUtil.getTempTest1(getMyActivity())
                        + ", getSpo22Test = " + SpUtil.getSpo22Test(getMyActivity())
                        + ", getSpo2Test = " + SpUtil.getSpo2Test(getMyActivity())
                        + ", getBpTest1 = " + SpUtil.getBpTest1(getMyActivity())
                        + ", getBpTest = " + SpUtil.getBpTest(getMyActivity())
                        + ", getHrRetaTest2 = " + SpUtil.getHrRetaTest2(getMyActivity())
                        + ", getHrRetaTest1 = " + SpUtil.getHrRetaTest1(getMyActivity())
                        + ", getHypoxiaSwitch = " + SpUtil.getHypoxiaSwitch(getMyActivity())
                        + ", getAllSleepSwitch = " + SpUtil.getAllSleepSwitch(getMyActivity())
                        + ", getHighHrvSwitch = " + SpUtil.getHighHrvSwitch(getMyActivity())
                        + ", getAutoGluSwitch = " + SpUtil.getAutoGluSwitch(getMyActivity())
                );

                DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                boolean isSupportSpo2Temp = false;
                boolean isSpo2SwitchSupportTemp = false;

                boolean spo2HSwitchTemp = false;
                boolean isGluSwitchTemp = false;
                List<ApplicationLayerSyncSwitchItemPacket> syncSwitchItemPackets = DeviceDataManager.getInstance().getSyncSwitchItemPackets();
                if (syncSwitchItemPackets != null && !syncSwitchItemPackets.isEmpty()) {
                    for (ApplicationLayerSyncSwitchItemPacket packet : syncSwitchItemPackets) {
                        // When several packets share a switch type, the last one in the list wins.
                        // Type 4 marks SpO2 switch support and its on state, and type 8 marks
                        // glucose switch support and its on state.
                        if (packet.getSwitchType() == 4) {
                            isSupportSpo2Temp = true;
                            spo2HSwitchTemp = packet.getSwitchValue() == 1;
                        }
                        if (packet.getSwitchType() == 8) {
                            isSpo2SwitchSupportTemp = true;
                            isGluSwitchTemp = packet.getSwitchValue() == 1;
                        }

                    }
                }

                if (deviceFunction != null) {
                    if (deviceFunction.getRtkBpSetting() == EFunctionStatus.SUPPORT) {
                        // The staggered delays fix the order in which the handler sees these
                        // messages: 69 at 300 ms, 71 at 350 ms, 73 at 450 ms, 80 at 500 ms, then
                        // 72 at 600 ms. Changing a delay can reorder them.
                        handler.sendEmptyMessageDelayed(69, 300);
                    }
                    if (deviceFunction.getRtkBp3() == EFunctionStatus.SUPPORT && deviceFunction.getPrivateBp() == EFunctionStatus.SUPPORT) {
                        handler.sendEmptyMessageDelayed(73, 450);
                    }
                    if (deviceFunction.getGlu() == EFunctionStatus.SUPPORT) {
                        boolean bloods;
                        // The on/off state the device reports takes priority. The locally stored
                        // glucose preference is used only when no type 8 packet arrived.
                        if (isSpo2SwitchSupportTemp) {
                            bloods = isGluSwitchTemp;
                        } else {
                            bloods = SpUtil.getAutoGluSwitch(getMyActivity());
                        }

                        // The switch state travels as a boxed Boolean in obj, so the handler for
                        // 71 must cast obj back to Boolean.
                        Message msg = new Message();
                        msg.what = 71;
                        msg.obj = bloods;
                        handler.sendMessageDelayed(msg, 350);
                        handler.sendEmptyMessageDelayed(80, 500);
                    }
                    if (EFunctionStatus.SUPPORT == deviceFunction.getSpo2Continuous()) {
                        boolean bloods;
                        // The same rule applies to SpO2: the device's type 4 value wins over the
                        // stored SpO2 preference.
                        if (isSupportSpo2Temp) {
                            bloods = spo2HSwitchTemp;
                        } else {
                            bloods = SpUtil.getSpo2Test(getMyActivity());
                        }

                        Message msg = new Message();
                        msg.what = 72;
                        msg.obj = bloods;
                        handler.sendMessageDelayed(msg, 600);
                    }
                }
            } else {
                Logger.d(getMyActivity(), "HomeFragmentNew", "Set Sync timeout handler = null");
            }
        }
        if (handler != null) {
            // This 150 s (150 * 1000 = 150000 ms) message is posted on every call, whether or not
            // isMeasure is set.
            handler.sendEmptyMessageDelayed(54, 150 * 1000);
        }

        // If the ear MAC check is done, sync starts now. Otherwise message 57 is posted for 1.5 s
        // later, and handler is dereferenced without the null check used above.
        if (DeviceDataManager.getInstance().isCheckEarMac()) {
            startSync();
        } else {
            handler.sendEmptyMessageDelayed(57, 1500);
        }
    }

    private void startSync() {
        // Person info must be synced before data. Data sync runs only once isSyncedPerson reports
        // true.
        if (!DeviceDataManager.getInstance().isSyncedPerson()) {
            Logger.d(getMyActivity(), "HomeFragmentNew", "syncPersonInfo()");
            syncPersonInfo();
        } else {
            Logger.d(getMyActivity(), "HomeFragmentNew", "syncData()");
            syncData();
        }
    }

    private void setFont() {
        // Every numeric and percent field shares the same medium typeface from TypeFaceUtil.
        tv_percent.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        tv_percent2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        tv_rate_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        tv_rate_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        tv_pressure_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        tv_pressure_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        tv_spo2_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        tv_spo2_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        tv_hrv_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        tv_hrv_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        tv_weight_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_home_step2:
            case R.id.rl_home_step:
                // The analytics event is recorded only when loginType is 1 and user info is
                // present.
                if (AppConstants.loginType == 1) {
                    UserInfoResultBean uirb = UserManager.getInstance(getMyActivity()).getUirb();
                    if (uirb != null && uirb.getUserinfo() != null) {
                        DataCollectionUtils.setDataCollection(getMyActivity(), uirb.getUserinfo(), 0, "step_showAll", 0);
                    }
                }
                // Navigation waits until hpbs2 is loaded. The analytics event above is still
                // recorded even when it is not.
                if (hpbs2 != null) {
                    toHealth(v.getId());
                }
                break;

            case R.id.rl_home_sleep:
            case R.id.rl_home_sleep2:
                if (AppConstants.loginType == 1) {
                    UserInfoResultBean uirb = UserManager.getInstance(getMyActivity()).getUirb();
                    if (uirb != null && uirb.getUserinfo() != null) {
                        DataCollectionUtils.setDataCollection(getMyActivity(), uirb.getUserinfo(), 0, "sleep_showAll", 0);
                    }
                }
                if (hpbs2 != null) {
                    toHealth(v.getId());
                }
                break;

            case R.id.rl_heart_rate:
            case R.id.rl_heart_rate2:
                if (AppConstants.loginType == 1) {
                    UserInfoResultBean uirb = UserManager.getInstance(getMyActivity()).getUirb();
                    if (uirb != null && uirb.getUserinfo() != null) {
                        DataCollectionUtils.setDataCollection(getMyActivity(), uirb.getUserinfo(), 0, "hr_showAll", 0);
                    }
                }
                if (hpbs2 != null) {
                    toHealth(v.getId());
                }
                break;

            case R.id.rl_blood_sugar:
            case R.id.rl_blood_sugar2:
            case R.id.rl_weight:
            case R.id.rl_weight2:
            case R.id.rl_blood_pressure:
            case R.id.rl_blood_pressure2:
            case R.id.rl_spo2:
            case R.id.rl_spo22:
            case R.id.rl_hrv:
            case R.id.rl_hrv02:
            case R.id.rl_ecg:
            case R.id.rl_ecg2:
            case R.id.rl_temp:
            case R.id.rl_temp2:
                if (hpbs2 != null) {
                    toHealth(v.getId());
                }
                break;

            case R.id.btn_share_health:
                // From API 30 on the screenshot goes ahead without asking for storage permission.
                // Older versions must hold read/write storage permission first, with request code
                // 2.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    screenShoot();
                } else {
                    if (!PermissionUtils.isStorageEnabled2(getMyActivity())) {
                        Logger.i(getMyActivity(), "HomeFragmentNew", "request store Permission");
                        String content = getMyActivity().getResources().getString(R.string.app_permission5_des);
                        String proStr = getMyActivity().getResources().getString(R.string.app_permission_pro);
                        showInfoDialog(content, proStr, new String[]{
                                "android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE",
                        }, 2);
                    } else {
                        screenShoot();
                    }
                }
                break;

            case R.id.rl_connect_status:
                if (!DeviceOptManager.getInstance(getMyActivity().getApplicationContext()).isOpenBt()) {
                    String content = getMyActivity().getResources().getString(R.string.app_permission11_des);
                    String proStr = getMyActivity().getResources().getString(R.string.app_hint);
                    // When Bluetooth is off, the dialog is shown with request code 1 and no
                    // permissions. Device add opens only when Bluetooth is on.
                    showInfoDialog(content, proStr, new String[]{

                    }, 1);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getMyActivity(), DeviceAddActivity.class);
                    // Type 4 tells DeviceAddActivity which entry path was used.
                    intent.putExtra("type", 4);
                    startActivity(intent);
                }
                break;

            case R.id.rb_date:
            case R.id.ib_date:
                showDateDialog();
                break;

            case R.id.ib_left:
                if (hpbs2 != null) {
                    int position = vp_step_sleep_total.getCurrentItem();
                    // Going left stops at page 0.
                    if (position > 0) {
                        position -= 1;
                        vp_step_sleep_total.setCurrentItem(position);
                    }
                }
                break;

            case R.id.rl_home_menu:
                // For that package name the menu tap does nothing. Otherwise the family account
                // screen opens.
                if (getMyActivity() != null && TextUtils.equals(getMyActivity().getPackageName(), "com.hl.deepfit")) {

                } else {
                    Intent intent = new Intent(getMyActivity(), FamilyAccountActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.ib_right:
                if (hpbs2 != null) {
                    int position = vp_step_sleep_total.getCurrentItem();
                    if (position < hpbs2.size()) {
                        position += 1;
                        vp_step_sleep_total.setCurrentItem(position);
                    }
                }
                break;

            case R.id.ib_today:
                if (hpbs2 != null) {
                    // The last element of hpbs2 is treated as today's page.
                    int position = hpbs2.size() - 1;
                    if (position != vp_step_sleep_total.getCurrentItem()) {
                        vp_step_sleep_total.setCurrentItem(position);
                    }
                }
                break;
        }
    }

    private void toHealth3(Intent intent) {
        intent.setClass(getMyActivity(), HealthDataInfoActivity.class);
        String date;
        boolean supportSportStep;
        if (hpbs2 != null && hpbs2.size() > 0) {
            // The pager's current item is used directly as an index into hpbs2, so the pager pages
            // and the list must stay the same length and order.
            HomePagerBean hpb = hpbs2.get(vp_step_sleep_total.getCurrentItem());
            date = hpb.getDate();
            supportSportStep = hpb.isSupportPrecisionSleep();
        } else {
            date = today;
            supportSportStep = false;
        }
        intent.putExtra("date", date);
        intent.putExtra("precision", supportSportStep);
        // A todayStep of -1 or less means no cached values are held. Today's totals are then read
        // from SportStepDao instead.
        if (todayStep > -1) {
            intent.putExtra("todayStep", todayStep);
            intent.putExtra("todayDistance", todayDistance);
            intent.putExtra("todayCalc", todayCalc);
        } else {
            // The DAO is created on first use and kept in ssd for later calls.
            if (ssd == null) {
                ssd = new SportStepDao(getMyActivity());
            }
            int step = ssd.getStepCount(DateUtil.getDate(DateUtil.getTodayDate()));
            float distance = ssd.getDistanceCount(DateUtil.getDate(DateUtil.getTodayDate())); //里程
            float kcal = ssd.getKcalCount(DateUtil.getDate(DateUtil.getTodayDate()));//卡路里
            // A stored zero for calories or distance is replaced by a value estimated from the
            // step count with the fixed argument 170.0.
            if (kcal == 0) {
                kcal = SportUtil.getKcal0(step, 170.0, true);
            }
            if (distance == 0) {
                distance = (float) SportUtil.getDistance1(step, 170.0);
            }
            intent.putExtra("todayStep", step);
            intent.putExtra("todayDistance", distance);
            intent.putExtra("todayCalc", kcal);
        }
    }

    private boolean toHealth2(Intent intent, int id) {
        toHealth3(intent);
        boolean supportBp = false;
        boolean supportSpo2 = false;
        boolean supportHrv = false;
        boolean supportECG = false;
        boolean supportTemp = false;
        boolean supportRtkSpo2 = false;
        boolean supportGlu = false;
        boolean hasBpData = false;
        boolean hasSpo2Data = false;
        boolean hasEcgData = false;
        boolean hasTempData = false;
        String lastHrvDataType = null;
        // With no pager data every flag stays false and lastHrvDataType stays null, so each index
        // falls back to its smallest value.
        if (hpbs2 != null && hpbs2.size() > 0) {
            supportBp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
            supportSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2();
            // A device with real-time SpO2 counts as supporting SpO2, and the same holds for
            // real-time HRV below.
            supportSpo2 = supportSpo2 || hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
            supportHrv = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
            supportHrv = supportHrv || hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkHrv();
            supportECG = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
            supportTemp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportTemp();
            supportRtkSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
            supportGlu = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportGLU();
            hasBpData = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isHasBpData();
            hasSpo2Data = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isHasSpo2Data();
            lastHrvDataType = hpbs2.get(vp_step_sleep_total.getCurrentItem()).getLastHrvDataType();
            hasEcgData = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isHasEcgData();
            hasTempData = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isHasTempData();
        }
        intent.putExtra("supportBp", supportBp);
        intent.putExtra("supportSpo2", supportSpo2);
        intent.putExtra("supportHrv", supportHrv);
        intent.putExtra("supportEcg", supportECG);
        intent.putExtra("supportTemp", supportTemp);
        intent.putExtra("supportRtkSpo2", supportRtkSpo2);
        intent.putExtra("supportGLU", supportGlu);
        intent.putExtra("hasBpData", hasBpData);
        intent.putExtra("hasSpo2Data", hasSpo2Data);
        intent.putExtra("lastHrvDataType", lastHrvDataType);
        intent.putExtra("hasEcgData", hasEcgData);
        intent.putExtra("hasTempData", hasTempData);
        int index = 0;
        // tabs after blood pressure shift down by one when there is no blood pressure page
        switch (id) {
            case R.id.rl_heart_rate2:
            case R.id.rl_heart_rate:
                // Steps, sleep and heart rate are always present at 0, 1 and 2. Blood pressure,
                // when shown, is at 3.
                index = 2;
                break;

            case R.id.rl_home_sleep2:
            case R.id.rl_home_sleep:
                index = 1;
                break;

            case R.id.rl_blood_pressure2:
            case R.id.rl_blood_pressure:
                index = 3;
                break;

            case R.id.rl_spo2:
            case R.id.rl_spo22:
                // Worked example for this tab index: no blood pressure page but HRV present gives
                // 3 + 1 = 4, and with blood pressure it gives 5.
                index = (supportBp || hasBpData) ? 4 : 3;
                if (supportHrv || !TextUtils.isEmpty(lastHrvDataType)) index += 1;
                break;

            case R.id.rl_blood_sugar2:
            case R.id.rl_blood_sugar:
                // The tab order after blood pressure is HRV, SpO2, ECG, temperature, glucose,
                // weight. For example, no BP, HRV yes, SpO2 yes, ECG no and temperature yes give 3
                // + 1 + 1 + 0 + 1 = 6.
                index = (supportBp || hasBpData) ? 4 : 3;
                if (supportHrv || !TextUtils.isEmpty(lastHrvDataType)) index += 1;
                if (supportSpo2 || hasSpo2Data) index += 1;
                if (supportECG || hasEcgData) index += 1;
                if (supportTemp || hasTempData) index += 1;
                break;

            case R.id.rl_hrv:
            case R.id.rl_hrv02:
                // HRV comes directly after blood pressure, so its index depends only on whether a
                // BP page exists.
                index = (supportBp || hasBpData) ? 4 : 3;
                break;

            case R.id.rl_weight:
            case R.id.rl_weight2:
                index = (supportBp || hasBpData) ? 4 : 3;
                if (supportHrv || !TextUtils.isEmpty(lastHrvDataType)) index += 1;
                if (supportSpo2 || hasSpo2Data) index += 1;
                if (supportECG || hasEcgData) index += 1;
                if (supportTemp || hasTempData) index += 1;
                // The glucose tab is counted only from device support. Stored glucose data alone
                // does not add a page, unlike the other optional tabs.
                if (supportGlu) index += 1;
                break;

            case R.id.rl_ecg:
            case R.id.rl_ecg2:
                index = (supportBp || hasBpData) ? 4 : 3;
                if (supportHrv || !TextUtils.isEmpty(lastHrvDataType)) index += 1;
                if (supportSpo2 || hasSpo2Data) index += 1;
                break;
            case R.id.rl_temp:
            case R.id.rl_temp2:
                index = (supportBp || hasBpData) ? 4 : 3;
                if (supportHrv || !TextUtils.isEmpty(lastHrvDataType)) index += 1;
                if (supportSpo2 || hasSpo2Data) index += 1;
                if (supportECG || hasEcgData) index += 1;
                break;
        }
        intent.putExtra("index", index);

        // The caller ignores this return value. Only the extras written into intent take effect.
        return supportBp;
    }

    private void toHealth(int id) {
        Intent intent = new Intent();
        // toHealth2 fills the date, today's totals, support and data flags, and the tab index
        // before the activity starts.
        toHealth2(intent, id);
        startActivity(intent);
    }

    public void showDateDialog() {
        if (hpbs2 != null) {
            int currentItem = vp_step_sleep_total.getCurrentItem();
            // Guards against the pager index running past the page list.
            if (currentItem < hpbs2.size()) {
                showDateDialog2(hpbs2.get(currentItem).getDate(), today);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 shares the pending bitmap, 2 takes and shares a screenshot, and 3 is the
        // storage request. An empty result array counts as denied.
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The bitmap field must be set before request code 1 is issued, or the grant
                    // does nothing.
                    if (bitmap != null) {
                        screenShoot2(bitmap);
                    }
                } else {
                    showPermissionFail();
                }
            } else {
                showPermissionFail();
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    screenShoot();
                } else {
                    showPermissionFail();
                }
            } else {
                showPermissionFail();
            }
        } else if (requestCode == 3) {
            if (grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // A denial of request 3 records the current time in seconds.
                    SpUtil.setOldRefFileStorageTime(getMyActivity(), System.currentTimeMillis() / 1000);
                    showPermissionFail();
                }
            } else {
                SpUtil.setOldRefFileStorageTime(getMyActivity(), System.currentTimeMillis() / 1000);
                showPermissionFail();
            }
        }
    }

    @Override
    public void onBlePermissionGranted() {
        super.onBlePermissionGranted();
        // Connection is attempted only after Bluetooth permission has been granted.
        connectDevice();
    }

    private void showPermissionFail() {
        ((MainActivityNew) getMyActivity()).showInfoToast(getMyActivity().getResources().getString(R.string.app_get_permission_fail));
    }

    /**
     * Writes the given bitmap as a full-quality PNG into the app's root folder, then opens a share
     * chooser. Any failure to write shows the screenshot-failure toast.
     */
    private void screenShoot2(Bitmap bitmap) {
        File file = new File(FileUtils.createRootPath(getMyActivity()) + "/" + System.currentTimeMillis() + ".png");
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream fos = null;
        boolean isSuccess = false;
        try {
            file.createNewFile();
            fos = new FileOutputStream(file.getPath());
            isSuccess = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether or not compress succeeded or threw.
            if (fos != null) {
                try {
                    fos.close();
                    Logger.d(getMyActivity(), "HomeFragmentNew", "fos.close");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (isSuccess) {
            Intent intent = new Intent();
            Uri uri;
            // From API 24 a content URI is used, since file URIs cannot be shared with other apps
            // there.
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileUtils.getImageContentUri(file, getMyActivity());
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            startActivity(Intent.createChooser(intent, getMyActivity().getResources().getString(R.string.app_share_to)));
        } else {
            ((MainActivityNew) getMyActivity()).showInfoToast(getMyActivity().getResources().getString(R.string.app_screen_fail));
        }
    }

    private void showInfoDialog(final String content, final String proStr, final String[] permission, final int requestCode) {
        // The dialog is built once. Each call sets its own content, title, permission list and
        // request code on it before showing it.
        if (tipDialog == null) {
            tipDialog = new TipDialog2(getMyActivity());
        }
        tipDialog.setContent(content);
        tipDialog.setOpt(getMyActivity().getResources().getString(R.string.app_spo2_i_get), proStr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissInfoDialog();
                // An empty permission array means the button asks the system to enable
                // Bluetooth, with request code 1, instead of requesting permissions.
                if (permission.length > 0) {
                    requestStoragePermission(permission, requestCode);
                } else {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, 1);
                }
            }
        });
        tipDialog.show();
    }

    private void dismissInfoDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    private void requestStoragePermission(String[] permission, int requestCode) {
        requestPermissions(permission, requestCode);
    }

    /**
     * view_bg is shown only while the tab bar's drawing cache is read. The copy via createBitmap
     * keeps the image valid after the cache is disabled.
     */
    public Bitmap screenToolbar() {
        view_bg.setVisibility(View.VISIBLE);
        rl_tab.setDrawingCacheEnabled(true);
        Bitmap bitmap = rl_tab.getDrawingCache();
        if (bitmap != null) {
            bitmap = Bitmap.createBitmap(bitmap);
        }
        rl_tab.setDrawingCacheEnabled(false);
        view_bg.setVisibility(View.INVISIBLE);
        return bitmap;
    }

    private void screenShoot() {
        Logger.i(getMyActivity(), "HomeFragmentNew", "screen util");
        // The daily share counter is incremented and reported only for loginType 1 with a known
        // user.
        if (AppConstants.loginType == 1) {
            UserInfoResultBean uirb = UserManager.getInstance(getMyActivity()).getUirb();
            if (uirb != null && uirb.getUserinfo() != null) {
                int num = SpUtil.getShareNum(getMyActivity(), DateUtil.getTodayDate(), "homeShare");
                num++;
                DataCollectionUtils.setDataCollection(getMyActivity(), uirb.getUserinfo(), 12, "homeShare", num);
                SpUtil.setShareNum(getMyActivity(), DateUtil.getTodayDate(), "homeShare", num);
            }
        }
        boolean b;
        // The file name is the current millisecond time. Any existing file with that name is
        // deleted before creating a new one.
        File file = new File(FileUtils.createRootPath(getMyActivity()) + "/" + System.currentTimeMillis() + ".png");
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            Logger.d(getMyActivity(), "HomeFragmentNew", "picPath=" + file.getPath());
            Bitmap tab = screenToolbar();
            // The tab bar image and the full scroll content are joined into one share image. If
            // either is null, the share fails with a toast.
            Bitmap home = ScreenShootUtil.getScrollViewBitmap(sv_home);
            if (tab != null && home != null) {
                Bitmap screenHome = BitmapUtil.addBitmap(tab, home);
                if (screenHome != null) {
                    // For homeType 1 the image goes through cropBitmap with a 0 dp amount.
                    if (homeType == 1) {
                        screenHome = BitmapUtil.cropBitmap(screenHome, ScreenUtil.dip2px(getMyActivity(), 0.0F));
                    }
                    if (screenHome != null) {
                        b = BitmapUtil.saveBitmap(screenHome, file.getPath());
                        if (b) {
                            Intent intent = new Intent();
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= 24) {
                                uri = FileUtils.getImageContentUri(file, getMyActivity());
                            } else {
                                uri = Uri.fromFile(file);
                            }
                            intent.setAction(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            intent.setType("image/*");
                            startActivity(Intent.createChooser(intent, getMyActivity().getResources().getString(R.string.app_share_to)));
                        } else {
                            ((MainActivityNew) getMyActivity()).showInfoToast(getMyActivity().getResources().getString(R.string.app_screen_fail));
                        }
                    } else {
                        ((MainActivityNew) getMyActivity()).showInfoToast(getMyActivity().getResources().getString(R.string.app_screen_fail));
                    }
                } else {
                    ((MainActivityNew) getMyActivity()).showInfoToast(getMyActivity().getResources().getString(R.string.app_screen_fail));
                }
            } else {
                ((MainActivityNew) getMyActivity()).showInfoToast(getMyActivity().getResources().getString(R.string.app_screen_fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ((MainActivityNew) getMyActivity()).showInfoToast(getMyActivity().getResources().getString(R.string.app_screen_fail));
        }
    }

    /**
     * 同步手环数据
     */
    public void syncData() {
        Logger.d(getMyActivity(), "HomeFragmentNew", "同步手环数据1");
        Devices device = MyApplication.getInstance().getMyDevices();

        if (device != null) {
            String name = device.getName();
            if (!TextUtils.isEmpty(name)) {
                if (DeviceDataManager.getInstance().getUkNames().contains(name)) {
                    currService.equals("service is UK");
                }
            }
        }

        int watchDays;
        DeviceFunction fsd = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        // A reported value of 0 is treated as unknown, so the default of 4 days applies.
        if (fsd != null && fsd.getWathcDay() != 0) {
            watchDays = fsd.getWathcDay();
        } else {
            watchDays = 4;
        }
        if (dDao == null) {
            dDao = new DifferentialSyncDao(getMyActivity());
        }
        sync = dDao.query();
        // No differential-sync row exists yet, so only today is requested (one day).
        if (sync == null) {
            //当前还未做过差量同步,只同步当天
            if (device != null && device.getMac() != null) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "differentialSync1");
                differentialSync(device.getMac(), 0, 1, 1, false);
            }
        } else {
            //同步缓存数据
            if (device != null && device.getMac() != null) {
                boolean branch4 = DeviceOptManager.getInstance(getMyActivity()).getType() == DeviceType.UK ||
                        DeviceOptManager.getInstance(getMyActivity()).getType() == DeviceType.ZH || DeviceOptManager.getInstance(getMyActivity()).getType() != DeviceType.VEP;
                if (device.getMac().equals(sync.getDeviceMac())) {//当前设备已经同步过
                    //同步从最新同步日期到今天的数据
                    String lastDate = sync.getLastDate();
                    if (lastDate != null && !lastDate.isEmpty()) {
                        Logger.i(getMyActivity(), "HomeFragmentNew", "last date=" + lastDate + "curDate=" + DateUtil.getTodayDate());
                        long lastL = DateUtil.getDate(sync.getLastDate().split(" ")[0]);
                        long curL = DateUtil.getDate(DateUtil.getTodayDate());
                        // Whole days between the last sync date and today, taking only the date
                        // part before the first space. For example, a last sync three days ago
                        // gives 3 * 86,400,000 ms / 86,400,000 = 3.
                        int day = (int) ((curL - lastL) / (1000 * 60 * 60 * 24));
                        Logger.i(getMyActivity(), "HomeFragmentNew", "day=" + day);
                        // Once the gap reaches watchDays - 1 days, the full watch range is
                        // requested instead of only the missing days. With watchDays 4, a gap of 3
                        // or more asks for 4 days.
                        if (day >= watchDays - 1) {
                            //同步watchDays天数
                            Logger.d(getMyActivity(), "HomeFragmentNew", "differentialSync2");
                            differentialSync(device.getMac(), 0, 1, watchDays, false);
                        } else {
                            if (day == 0) {
                                String bindD = SpUtil.getBindDate(getMyActivity().getApplicationContext());
                                if (bindD.isEmpty()) {
                                    Logger.d(getMyActivity(), "HomeFragmentNew", "differentialSync3 bindDate=" + bindD);
                                    // With day 0 only today is requested (day + 1 = 1), and the
                                    // final true flag is passed.
                                    differentialSync(device.getMac(), 0, 1, day + 1, true);
                                } else {
                                    if (bindD.equals(today)) {
                                        Logger.d(getMyActivity(), "HomeFragmentNew", "differentialSync4 bindDate=" + bindD);
                                        differentialSync(device.getMac(), 0, 1, day + 1, true);
                                    } else {
                                        Logger.d(getMyActivity(), "HomeFragmentNew", "differentialSync5 bindDate=" + bindD);
                                        differentialSync(device.getMac(), 0, 1, day + 1, true);
                                    }
                                }
                            } else {
                                Logger.d(getMyActivity(), "HomeFragmentNew", "differentialSync6 day=" + day);
                                differentialSync(device.getMac(), 0, 1, day + 1, true);
                            }
                        }
                    } else {
                        Logger.d(getMyActivity(), "HomeFragmentNew", "differentialSync7 watchDay=" + watchDays);
                        differentialSync(device.getMac(), 0, 1, watchDays, false);
                    }
                } else {
                    //当前设备还未同步过
                    String lastT;
                    // When branch4 is false, the shared sync row's last date is used. Otherwise
                    // the per-MAC last sync time kept in SpUtil is used.
                    if (!branch4) {
                        lastT = sync.getLastDate();
                    } else {
                        lastT = SpUtil.getLastSyncTime(getMyActivity(), device.getMac());
                    }
                    long curLast = DateUtil.getDate(DateUtil.getTodayDate());
                    if (!TextUtils.isEmpty(lastT)) {
                        long lastL = DateUtil.getDate(lastT.split(" ")[0]);
                        // Same whole-day gap as above, but measured from the last sync time chosen
                        // for a device other than the one recorded in the sync row.
                        int day = (int) ((curLast - lastL) / (1000 * 60 * 60 * 24));
                        if (day >= watchDays - 1) {
                            //同步watchDays天数
                            Logger.d(getMyActivity(), "HomeFragmentNew", "differentialSync8 watchDay=" + watchDays);
                            differentialSync(device.getMac(), 0, 1, watchDays, false);
                        } else {
                            Logger.d(getMyActivity(), "HomeFragmentNew", "differentialSync9 day=" + day);
                            differentialSync(device.getMac(), 0, 1, day + 1, true);
                        }
                    } else {
                        Logger.d(getMyActivity(), "HomeFragmentNew", "differentialSync11 watchDay=" + watchDays);
                        // With no known last sync time, a device for which branch4 is false gets
                        // only today, while the others get the full watch range.
                        if (!branch4) {
                            differentialSync(device.getMac(), 0, 1, 1, true);
                        } else {
                            differentialSync(device.getMac(), 0, 1, watchDays, true);
                        }
                    }

                }
            }
        }

        Logger.d(getMyActivity(), "HomeFragmentNew", "同步手环数据2");
    }

    private void scheduleSyncStepValue() {
        // Only one timer may run. A second call while one exists returns without scheduling.
        if (timer == null) {
            timer = new Timer();
        } else {
            return;
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer stops itself when the fragment is paused or a pull-to-refresh is
                // running. scheduleSyncStepValue must then be called again to resume.
                if (paused) {
                    cancelSyncStep();
                } else {
                    if (srl_home.isRefreshing()) {
                        cancelSyncStep();
                    } else {
                        curStepCount = curStepCount + 1;
                        if (DeviceDataManager.getInstance().isConfirmed()) {
                            // every 60th tick does a full refresh instead of a step sync
                            if (curStepCount % 60 == 0) {
                                Logger.d(getMyActivity(), "HomeFragmentNew", "定时刷新开始");
                                autoRefresh();
                            } else {
                                syncStepValue();
                            }
                        }
                    }
                }
            }
        }, 5 * 1000, 5 * 1000);
    }

    /**
     * Nulling the field is what lets scheduleSyncStepValue create a new timer later.
     */
    private void cancelSyncStep() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void syncStepValue() {
        DeviceOptManager.getInstance(getMyActivity()).syncTodayStep(new TodayStepListener() {
            @Override
            public void onTodayStep(SportData sportData) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "onTodayStep--" + sportData.toString() + "\ttodayStep=" + todayStep);
                int step = sportData.getStep();
                float distance = (float) sportData.getDis();
                float calc = (float) sportData.getKcal();
                // A negative step is ignored here, and an unchanged step skips the upload and
                // adapter refresh.
                if (step >= 0 && step != todayStep) {
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadDayData(DateUtil.getTodayDate(), step, distance, calc);
                    if (hpbs2 != null) {
                        //更新今天的步数和卡路里
                        if (vp_step_sleep_total.getCurrentItem() == hpbs2.size() - 1) {
                            HomePagerBean homePagerBean = hpbs2.get(hpbs2.size() - 1);
                            if (homePagerBean != null && homePagerBean.getDate().equals(DateUtil.getTodayDate())) {
                                homePagerBean.setStep(step);
                                if (sdd2 == null) {
                                    sdd2 = new SportDataDao(getMyActivity());
                                }
                                // A calorie value of -1 from the device means none was reported,
                                // so the stored step kcal for that date is used instead.
                                if (calc == -1) {
                                    calc = ssd.getKcalCount(DateUtil.getDate(homePagerBean.getDate()));
                                }
                                float sportKcal = sdd2.queryKcalCount2(homePagerBean.getDate());
                                Logger.d(getMyActivity(), "HomeFragmentNew", "syncTodayStep calc=" + calc + "\tsportKcal=" + sportKcal);
                                // Shown kcal is the sum of sport-session kcal and step kcal,
                                // truncated to int.
                                homePagerBean.setKcal((int) (sportKcal + calc));
                            }
                        }

                    }
                    // onTodayStep may arrive off the UI thread, so adapter changes are posted to
                    // it.
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.d(getMyActivity(), "HomeFragmentNew", "顶部数据Adapter1");
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

                // A device step of 0 falls back to the locally stored totals for today. Missing
                // calories and distance are derived from the step sum with a fixed 170 input to
                // SportUtil.
                if (step == 0) {
                    if (ssd == null) {
                        ssd = new SportStepDao(getMyActivity());
                    }
                    StepCountBean bean = ssd.getStepCountByDate(DateUtil.getDate(today), target);
                    int stepSum = bean.getStepSum();
                    // Derived values are used only when the stored sum is exactly 0. Non-zero
                    // stored values are kept.
                    if (bean.getCalcSum() == 0) {
                        bean.setCalcSum((float) SportUtil.getKcal0(stepSum, Double.parseDouble("170"), true));
                    }

                    if (bean.getDistanceSum() == 0) {
                        bean.setDistanceSum((float) SportUtil.getDistance1(stepSum, Double.parseDouble("170")));
                    }
                    HomeFragmentNew.this.step = stepSum;
                    todayStep = stepSum;
                    todayDistance = bean.getDistanceSum();
                    todayCalc = bean.getCalcSum();

                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.d(getMyActivity(), "HomeFragmentNew", "顶部数据Adapter12");
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    HomeFragmentNew.this.step = step;
                    HomeFragmentNew.this.todayStep = step;
                    HomeFragmentNew.this.todayDistance = distance;
                    HomeFragmentNew.this.todayCalc = calc;
                }
                // The handler always gets message 49 carrying the device's step value, including 0
                // and negative values.
                Message msg = new Message();
                msg.what = 49;
                msg.obj = step;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Saves sport data off the UI thread and then posts 15 so distance and weekly exercise are
     * reread from the saved data.
     */
    private static class SaveSportThread extends Thread {

        private final WeakReference<HomeFragmentNew> reference;
        private final Collection<BandSportData> sportDataCollections;

        SaveSportThread(HomeFragmentNew homeFragment, Collection<BandSportData> sportDataCollections) {
            reference = new WeakReference<>(homeFragment);
            this.sportDataCollections = sportDataCollections;
        }

        @Override
        public void run() {
            super.run();
            HomeFragmentNew homeFragment = reference.get();
            // If the fragment has been collected the data is not saved at all.
            if (homeFragment != null) {
                DataUtils.getInstance(((MyApplication) homeFragment.getMyActivity().getApplication())).saveSport(sportDataCollections);
                //通知运动数据保存完成
                // Posted only after saveSport returns, so the queries triggered by 15 see the new
                // records.
                homeFragment.handler.sendEmptyMessage(15);
            }
        }
    }

    /**
     * 检测是否有运动记录
     */
    private void checkSportModel() {
        if (DeviceDataManager.getInstance().isConfirmed()) {
            DeviceFunction function = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
            if (function != null) {
                if (function.getSportModel() == EFunctionStatus.SUPPORT) {
                    syncSportData();
                } else {
                    if (!DeviceDataManager.getInstance().isSyncedCustom()) {
                        syncCustomSetting();
                    } else if (!DeviceDataManager.getInstance().isSyncedLangue()) {
                        setLanguage();
                    } else {
                        checkNotify();
                        scheduleSyncStepValue();
                    }
                }
            } else {
                if (!DeviceDataManager.getInstance().isSyncedCustom()) {
                    syncCustomSetting();
                } else if (!DeviceDataManager.getInstance().isSyncedLangue()) {
                    setLanguage();
                } else {
                    checkNotify();
                    scheduleSyncStepValue();
                }
            }
        }
    }

    /**
     * 同步离线运动数据
     */
    private void syncSportData() {
        VPOperateManager.getMangerInstance(getMyActivity().getApplicationContext()).readSportModelOrigin(this, new ISportModelOriginListener() {
            @Override
            public void onHeadChangeListListener(SportModelOriginHeadData sportModelOriginHeadData) {
                if (null != sportModelOriginHeadData) {
                    if (bandSportDatas == null) {
                        bandSportDatas = new HashMap<>();
                    }
                    BandSportData data = bandSportDatas.get("" + sportModelOriginHeadData.getCrc());
                    if (data == null) {
                        data = new BandSportData();
                        data.setCrc("" + sportModelOriginHeadData.getCrc());
                        data.setHeadData(sportModelOriginHeadData);
                        bandSportDatas.put("" + sportModelOriginHeadData.getCrc(), data);
                    } else {
                        data.setHeadData(sportModelOriginHeadData);
                    }
                }
            }

            @Override
            public void onItemChangeListListener(List<SportModelOriginItemData> list) {
                if (null != list && list.size() > 0) {
                    SportModelOriginItemData item = list.get(0);
                    if (bandSportDatas == null) {
                        bandSportDatas = new HashMap<>();
                    }
                    BandSportData data = bandSportDatas.get("" + item.getCrc());
                    if (data == null) {
                        Logger.i(getMyActivity(), "HomeFragmentNew", "bandSportData is null");
                        data = new BandSportData();
                        data.setCrc("" + item.getCrc());
                        data.setListData(new ArrayList<>(list));
                        bandSportDatas.put("" + item.getCrc(), data);
                    } else {
                        Logger.i(getMyActivity(), "HomeFragmentNew", "bandSportData is not null");
                        data.setListData(new ArrayList<>(list));
                    }
                } else {
                    Logger.i(getMyActivity(), "HomeFragmentNew", "lis is null");
                }
            }

            @Override
            public void onReadOriginProgress(float progress) {
            }

            @Override
            public void onReadOriginProgressDetail(int day, String date, int packageSize, int allData) {
            }

            @Override
            public void onReadOriginComplete() {
                //接收运动数据结束
                Logger.i(getMyActivity(), "HomeFragmentNew", "onReadOriginComplete");
                if (!DeviceDataManager.getInstance().isSyncedCustom()) {
                    syncCustomSetting();
                } else if (!DeviceDataManager.getInstance().isSyncedLangue()) {
                    setLanguage();
                } else {
                    checkNotify();
                    scheduleSyncStepValue();
                }

                //保存数据
                if (bandSportDatas != null) {
                    Collection<BandSportData> sportDataCollection = bandSportDatas.values();
                    saveSportData(sportDataCollection);
                }
            }
        });
    }

    /**
     * 检测消息推送通知权限
     */
    private void checkNotify() {
        DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if (functionDeviceSupportData != null) {
            EFunctionStatus musicControl = functionDeviceSupportData.getMusicControl();
            if (musicControl != null) {
                if (musicControl == EFunctionStatus.SUPPORT) {
                    if (SpUtil.getMusicNotify(getMyActivity())) {
                        if (!PermissionUtils.isNotifyEnabled(getMyActivity())) {
                            showMusicDialog();
                        }
                    }
                }
            }
        }
    }

    private void showMusicDialog() {
        if (null == musicDialog) {
            musicDialog = new ConfirmDialog2(getMyActivity());
            musicDialog.setContent(getMyActivity().getResources().getString(R.string.app_music_control_des));
            musicDialog.setActiveOpt(getMyActivity().getResources().getString(R.string.app_notify_to_set), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SpUtil.setMusicNotify(getMyActivity(), false);
                    dismissMusicDialog();
                    goOpenNotify();
                }
            });

            musicDialog.setNegativeOpt(getMyActivity().getResources().getString(R.string.app_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SpUtil.setMusicNotify(getMyActivity(), false);
                    dismissMusicDialog();
                }
            });
        }
        musicDialog.show();
    }

    private void dismissMusicDialog() {
        if (musicDialog != null) {
            musicDialog.dismiss();
        }
    }

    private void goOpenNotify() {
        try {
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i(getMyActivity(), "HomeFragmentNew", "notification setting can't find");
        }
    }

    /**
     * 设置语言
     */
    private void setLanguage() {
        MainActivityNew activity = (MainActivityNew) getMyActivity();
        if (activity != null) {
            boolean flag = true;
            List<ApplicationLayerSyncSwitchItemPacket> packets = DeviceDataManager.getInstance().getSyncSwitchItemPackets();
            if (packets.size() > 0) {
                List<Integer> ids = new ArrayList<>();
                for (ApplicationLayerSyncSwitchItemPacket packet : packets) {
                    ids.add(packet.getSwitchType());
                }
                if (ids.contains(1)) {
                    flag = false;
                }
            }
            if (flag) {
                DLanguage language = LanguageUtil.getLanguage(getMyActivity());
                DeviceLanguage deviceLanguage = new DeviceLanguage();
                deviceLanguage.setLanguage(language);
                setLanguage(deviceLanguage);
            } else {
                DeviceDataManager.getInstance().setSyncedLangue(true);
                scheduleSyncStepValue();
                checkNotify();
            }
        } else {
            DeviceDataManager.getInstance().setSyncedLangue(true);
            scheduleSyncStepValue();
            checkNotify();
        }
    }

    private void setLanguage(DeviceLanguage deviceLanguage) {
        DeviceOptManager.getInstance(getMyActivity()).setLanguage(deviceLanguage, new DeviceLanguageListener() {
            @Override
            public void onLanguage(DeviceLanguage deviceLanguage) {
                DeviceDataManager.getInstance().setSyncedLangue(true);
                scheduleSyncStepValue();
                checkNotify();
            }
        });
    }

    /**
     * 检测是否配对耳机
     */
    private void checkEarPhone() {
        Logger.d(getMyActivity(), "HomeFragmentNew", "配对耳机1");
        //配对耳机
        DeviceFunction function = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if (function != null) {
            Logger.d(getMyActivity(), "HomeFragmentNew", "配对耳机2 function=" + function.toString());
            EFunctionStatus status = function.getEarPhone();
            boolean subFlag = UserManager.getInstance(getMyActivity()).isSubUser();
            if (status == EFunctionStatus.SUPPORT) {
                Logger.i(getMyActivity(), "HomeFragmentNew", "ear phone support");
                if (subFlag) {
                    if (AppConstants.showSubEarDialog == 0) {
                        AppConstants.showSubEarDialog++;
                        showSubEarDialog();
                    }
                    startSync();
                } else {
                    Log.e("CCCC", "setCheckEarMac checkEarMac1 = ");
                    DeviceDataManager.getInstance().setCheckEarMac(true);
                    DeviceOptManager manager = DeviceOptManager.getInstance(getMyActivity());
                    manager.queryEarStatus(new EarStatusListener() {
                        @Override
                        public void onEarStatus(int bindState, int pairState) {
                            Logger.i(getMyActivity(), "HomeFragmentNew", "not bind bindState=" + bindState);
                            if (bindState == 0) {  //未绑定
                                Logger.i(getMyActivity(), "HomeFragmentNew", "not connect pairState=" + pairState);
                                if (pairState == 0 || pairState == 1 || pairState == 2) { //未连接
                                    //获取耳机地址，自动走配对流程
                                    DeviceOptManager.getInstance(getMyActivity()).readEarAddress(new EarAddressListener() {
                                        @Override
                                        public void onFail() {
                                            Logger.i(getMyActivity(), "HomeFragmentNew", "get ear phone address fail");
                                            startSync();
                                            DeviceFunction function = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                                            if (function != null) {
                                                EFunctionStatus status = function.getEarPhone();
                                                if (!subFlag && status == EFunctionStatus.SUPPORT) {
                                                    pairEarFail();
                                                    //按设备编号选择提示内容
                                                    PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                                                    if (pwdInfo != null) {
                                                        int deviceNum = pwdInfo.getDeviceNumber();
                                                        if (DeviceDataManager.getInstance().getAudioNums().contains(deviceNum)) {
                                                            //音频设备配对失败提示
                                                            String content = getMyActivity().getResources().getString(R.string.app_gt3_audio_pair_fail);
                                                            showEarTipDialog(content, false);
                                                        } else {
                                                            String content = getMyActivity().getResources().getString(R.string.app_ear_tip);
                                                            showEarTipDialog(content, true);
                                                        }
                                                    } else {
                                                        String content = getMyActivity().getResources().getString(R.string.app_ear_tip);
                                                        showEarTipDialog(content, true);
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onSuccess(String address, int bindState, int pairState) {
                                            Logger.i(getMyActivity(), "HomeFragmentNew", "ear phone address is" + address + "bindState = " + bindState + "pairState = " + pairState);
                                            classicAddress = address;
                                            initClassicData();
                                            if (!isStop){
                                                startClassicScan();
                                            }
                                            startSync();
                                        }
                                    });
                                } else if (pairState == 4) {  //正在配对
                                    Logger.i(getMyActivity(), "HomeFragmentNew", "ear phone binding ");
                                    startSync();
                                } else { //已连接，但未绑定
                                    Logger.i(getMyActivity(), "HomeFragmentNew", "ear phone connect ");
                                    startSync();
                                }
                            } else {
                                if (pairState == 0) {
                                    Logger.i(getMyActivity(), "HomeFragmentNew", "ear phone closed");
                                    pairEarFail();
                                } else {
                                    Logger.i(getMyActivity(), "HomeFragmentNew", "ear phone has bind ");
                                }
                                startSync();
                            }
                        }
                    });
                }
            } else {
                Logger.i(getMyActivity(), "HomeFragmentNew", "ear phone not support");
                Log.e("CCCC", "setCheckEarMac checkEarMac2 = ");
                DeviceDataManager.getInstance().setCheckEarMac(true);
                DeviceDataManager.getInstance().setEarPairStatus(0);
                startSync();
            }
        } else {
            Logger.i(getMyActivity(), "HomeFragmentNew", "ear phone not support");
            Log.e("CCCC", "setCheckEarMac checkEarMac3 = ");
            DeviceDataManager.getInstance().setCheckEarMac(true);
            DeviceDataManager.getInstance().setEarPairStatus(0);
            startSync();
        }
    }

    private void showGt3AudioDialog() {
        if (null == reminderDialog) {
            reminderDialog = new FullDialog(getMyActivity());
            View view = LayoutInflater.from(getMyActivity()).inflate(R.layout.view_gt3_audio, null);
            Button button = (Button) view.findViewById(R.id.btn_ecg_measure_get);
            reminderDialog.setContentView(view);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissGt3AudioDialog();
                }
            });
            reminderDialog.setCanceledOnTouchOutside(true);
        }
        if (!reminderDialog.isShowing()) {
            reminderDialog.show();
        }
    }

    private void dismissGt3AudioDialog() {
        if (reminderDialog != null && reminderDialog.isShowing()) {
            reminderDialog.dismiss();
        }
    }

    /**
     * 保存运动数据
     *
     * @param sportDataCollections 运动记录集合
     */
    private void saveSportData(final Collection<BandSportData> sportDataCollections) {
        SaveSportThread thread = new SaveSportThread(HomeFragmentNew.this, sportDataCollections);
        thread.start();
    }

    /**
     * Starts one health sync with the device and collects every record type into lists local to
     * this call. Each listener callback saves or uploads its own type. Both onHealthDataComplete
     * and onHealthDataFail end the sync by flushing what was gathered and posting a message to the
     * handler, with watchDay as its payload.
     */
    private void differentialSync(final String mac, final int day, final int position, final int watchDay, boolean readPreSleep) {
        Logger.i(getMyActivity(), "HomeFragmentNew", "mac=" + mac + "day=" + day + "position=" + position + "watchDay=" + watchDay);
        final List<Sleep> sleepList = new ArrayList<>();
        final List<OriginData> originDataList = new ArrayList<>();
        final List<HalfHourSportData> stepList = new ArrayList<>();
        final List<HalfHourBpData> bpList = new ArrayList<>();
        final List<HalfHourSportData> hourSportList = new ArrayList<>();
        final HashMap<String, Integer> healthIndex = new HashMap<>();
        final List<HRVOriginData> hrv = new ArrayList<>();
        final List<HomeHrvBean> hrvDatas = new ArrayList<>();
        final List<HomeSpo2Bean> spo2Beans = new ArrayList<>();
        final List<Spo2hOriginData> spo2List = new ArrayList<>();
        final List<TemperatureBean> tempBeans = new ArrayList<>();
        final List<ApplicationLayerSpo2Packet> spo2PacketList = new ArrayList<>();
        final List<BloodSugarBean> sugarBeans = Collections.synchronizedList(new ArrayList<BloodSugarBean>());
        // The field lists are reused across syncs, so they are cleared here rather than replaced.
        // Anything that already holds a reference to them sees the same object emptied.
        if (tempList != null) {
            tempList.clear();
        } else {
            tempList = new ArrayList<>();
        }
        if (originRateList != null) {
            originRateList.clear();
        } else {
            originRateList = new ArrayList<>();
        }
        // The sync cursor is reset before the request is sent. If no five-minute record from today
        // arrives with its last package, the saved last-sync time stays empty and the position
        // stays 0.
        lastPos = 0;
        lastTime = "";
        type = 0;
        // This is the end of the sync window. The readNewData deletions below clear from day days
        // before it up to one day after it. For example, with day = 2 the range is syncEndDate -
        // 172800000 ms to syncEndDate + 86400000 ms.
        long syncEndDate = DateUtil.getDate(DateUtil.getTodayDate());
        DeviceOptManager.getInstance(getMyActivity()).syncHealthData(day, position, watchDay, readPreSleep, new HealthDataListener() {

            @Override
            public void onHealthDataFail() {
                SDKLogger.i(true, "onTodayAdjust", "onHealthDataFail thread name =  " + Thread.currentThread().getName());
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onHealthDataFail");
                Devices device = MyApplication.getInstance().getMyDevices();
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).updateDevice(watchDay, device);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveRateData(originDataList, originRateList);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBaseData(type, stepList, hourSportList, bpList, target, targetKcal);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSpo2Data(spo2Beans);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveHrvData(hrvDatas, healthIndex);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveLastSyncTime(mac, lastTime, lastPos);
                SpUtil.setLastSyncTime(getMyActivity(), mac, lastTime);
                // Copies are handed to the upload calls so that later callbacks adding to the live
                // lists do not change what is being uploaded.
                List<HalfHourSportData> stepList2 = new ArrayList<>(stepList);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadStepData2(stepList2, 1800, target);
                List<HalfHourSportData> stepList3 = new ArrayList<>(hourSportList);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadStepData2(stepList3, 60 * 60, target);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSpo2List2(new ArrayList<>(spo2PacketList));
                ArrayList<OriginData> originDataList2 = new ArrayList<>();
                if (originDataList != null) {
                    originDataList2.addAll(originDataList);
                }
                if (originRateList != null) {
                    originDataList2.addAll(originRateList);
                }
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadRateData2(originDataList2);
                List<HalfHourBpData> bpList2 = new ArrayList<>(bpList);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadBpData2(bpList2);
                List<TemperatureBean> tempBeans2 = new ArrayList<>();
                if (tempBeans != null) {
                    tempBeans2.addAll(tempBeans);
                }
                if (tempList != null) {
                    tempBeans2.addAll(tempList);
                }
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadTempData(tempBeans2);
                Message msg = new Message();
                // 0x00 marks the failure path to the handler. 0x04 marks the normal completion.
                msg.what = 0x00;
                msg.obj = watchDay;
                handler.sendMessage(msg);
                DeviceDataManager.getInstance().setSyncedHealthData(true);
            }

            @Override
            public void onSleepDataChange(Sleep data) {
                if (data != null) {
                    Logger.i(getMyActivity(), "HomeFragmentNew", "HealthDataListener onSleepDataChange sleep data = " + data.toString());
                    sleepList.add(data);
                }
            }

            @Override
            public void onSleepDataComplete() {
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onSleepDataComplete");
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSleepData(sleepList);
            }

            @Override
            public void onFiveMinuteData(OriginData originData) {
                if (originData != null) {
                    Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onFiveMinuteData originData=" + originData.toString());
                    // OriginData3 records are always kept. Other records are kept only when their
                    // rate is above 40, so a rate of 40 or lower is dropped.
                    if (originData instanceof OriginData3) {
                        originDataList.add(originData);
                    } else if (originData.getRateValue() > 40) {
                        originDataList.add(originData);
                    }
                    // The cursor only moves on a record dated today that is the last package of
                    // its batch. Records from earlier days never change lastPos or lastTime.
                    if (originData.getDate().equals(DateUtil.getTodayDate()) && originData.getPackageNumber() == originData.getAllPackage()) {
                        lastPos = originData.getAllPackage();
                        TimeData timeData = originData.getmTime();
                        // Builds the time as "yyyy-MM-dd HH:mm" using two-digit fields. This is
                        // the same format used to compare step entries in onHalfHourData.
                        lastTime = TimeData.getTwoStr(timeData.year) + "-" + TimeData.getTwoStr(timeData.month) + "-" + TimeData.getTwoStr(timeData.day) + " " + TimeData.getTwoStr(timeData.hour) + ":" + TimeData.getTwoStr(timeData.minute);
                    }
                }
            }

            @Override
            public void onRateDataList(List<OriginData> originDataList) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onRateDataList");
                // The rate list is passed to the handler instead of being stored here. 0x42 is the
                // message code the handler uses for rate lists.
                Message msg = new Message();
                msg.what = 0x42;
                msg.obj = originDataList;
                handler.sendMessage(msg);
            }

            @Override
            public void onHrComplete(boolean readNewData) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onHrComplete");
                // readNewData means a full re-read. Stored heart-rate data in the sync window is
                // deleted first so the new records do not duplicate it.
                if (readNewData) {
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).deleteHr(syncEndDate - day * 24 * 60 * 60 * 1000L, syncEndDate + 24 * 60 * 60 * 1000L);
                }
                // This save runs whether or not the delete ran, and it includes originRateList
                // alongside the five-minute records.
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveRateData(originDataList, originRateList);
            }

            @Override
            public void onHalfHourData(OriginHalfHourData originHalfHourData) {
                if (originHalfHourData != null) {
                    Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onHalfHourData=" + originHalfHourData.toString());
                    // The step and blood-pressure lists are changed only while holding
                    // mSyncStepLock. Other access to these lists in this method does not take the
                    // lock.
                    synchronized (mSyncStepLock) {
                        List<HalfHourSportData> halfHourSportDatas = originHalfHourData.getHalfHourSportDatas();
                        // An entry is skipped only when both its minute timestamp and its step
                        // count match an existing entry. An entry with the same time but a
                        // different step count is added as another record.
                        if (halfHourSportDatas != null && halfHourSportDatas.size() > 0) {
                            for (HalfHourSportData halfHourSportData : halfHourSportDatas) {
                                TimeData td = halfHourSportData.getTime();
                                String a = TimeData.getTwoStr(td.year) + "-" + TimeData.getTwoStr(td.month) + "-" + TimeData.getTwoStr(td.day) + " " + TimeData.getTwoStr(td.hour) + ":" + TimeData.getTwoStr(td.minute);
                                // skip entries already collected with the same time and step count
                                boolean isExist = false;
                                for (HalfHourSportData aStepList : stepList) {
                                    TimeData timeData = aStepList.getTime();
                                    String b = TimeData.getTwoStr(timeData.year) + "-" + TimeData.getTwoStr(timeData.month) + "-" + TimeData.getTwoStr(timeData.day) + " " + TimeData.getTwoStr(timeData.hour) + ":" + TimeData.getTwoStr(timeData.minute);
                                    if (TextUtils.equals(a, b)) {
                                        if (aStepList.getStepValue() == halfHourSportData.getStepValue()) {
                                            isExist = true;
                                        }
                                    }
                                }
                                if (!isExist) {
                                    stepList.add(halfHourSportData);
                                }
                            }
                        }
                        List<HalfHourBpData> hBps = originHalfHourData.getHalfHourBps();
                        if (hBps != null && hBps.size() > 0) {
                            bpList.addAll(hBps);
                        }
                    }
                }
            }

            @Override
            public void onHourData(OneHourData originHalfHourData) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onHourData");
                // Unlike onHalfHourData, this method has no null check on its argument and no
                // de-duplication. Every hour record received is appended.
                List<HalfHourSportData> hourSports = originHalfHourData.getSportDatas();
                if (hourSports != null && hourSports.size() > 0) {
                    hourSportList.addAll(hourSports);
                }
            }

            @Override
            public void onBaseDataComplete(int type, boolean readNewData) {
                SDKLogger.i(true, "onTodayAdjust", "onBaseDataComplete thread name =  " + Thread.currentThread().getName());
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onBaseDataComplete t=" + type + "\tfullData=" + readNewData);
                // A full read clears the stored blood-pressure range before saving. The same
                // window is used for every data type.
                if (readNewData) {
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).deleteBp2(syncEndDate - day * 24 * 60 * 60 * 1000L, syncEndDate + 24 * 60 * 60 * 1000L);
                }
                // The type is stored on the fragment so that onHealthDataFail can pass the last
                // reported type to saveBaseData.
                HomeFragmentNew.this.type = type;
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBaseData(HomeFragmentNew.this.type, stepList, hourSportList, bpList, target, targetKcal);

                // The total of today's steps is the sum over the half-hour entries. Hourly entries
                // are not counted. For example, entries of 300, 0 and 1200 give todayTempStep =
                // 1500.
                int todayAllValue = 0;
                List<HalfHourSportData> stepList2 = new ArrayList<>(stepList);
                for (HalfHourSportData hSport : stepList2) {
                    todayAllValue = todayAllValue + hSport.getStepValue();
                }
                todayTempStep = todayAllValue;
                // 1800 and 3600 are the slot lengths in seconds for the half-hour and hourly step
                // lists.
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadStepData2(stepList2, 1800, target);
                List<HalfHourSportData> stepList3 = new ArrayList<>(hourSportList);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadStepData2(stepList3, 60 * 60, target);
                List<HalfHourBpData> bpList2 = new ArrayList<>(bpList);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadBpData2(bpList2);
            }

            @Override
            public void onBloodSugarData(BloodSugarBean data) {
                if (data != null) {
                    Logger.i(getMyActivity(), "HomeFragmentNew", "onBloodSugarData = " + data.toString());
                    // This is the only list created synchronized. It is written here and then
                    // saved and uploaded in onHealthDataComplete.
                    sugarBeans.add(data);
                }
            }

            @Override
            public void onSpo2hData(HomeSpo2Bean spo2hOriginData) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onSpo2hData");
                if (spo2hOriginData != null) {
                    Logger.i(getMyActivity(), "HomeFragmentNew", "spo2hData = " + spo2hOriginData.toString());
                    spo2Beans.add(spo2hOriginData);
                }
            }

            @Override
            public void onSpo2DataList(List<Spo2hOriginData> spo2list) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onSpo2DataList");
                if (spo2list != null) {
                    spo2List.addAll(spo2list);
                }
            }

            @Override
            public void onSpo2Complete(boolean readNewData) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onSpo2Complete");
                if (readNewData) {
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).deleteSpo2(syncEndDate - day * 24 * 60 * 60 * 1000L, syncEndDate + 24 * 60 * 60 * 1000L);
                }
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSpo2Data(spo2Beans);
                // The raw SpO2 list is reversed before saving, so it is stored in the opposite
                // order from the order it arrived in.
                if (spo2List != null && spo2List.size() > 0) {
                    List<Spo2hOriginData> spo2List3 = new ArrayList<>(spo2List);
                    Collections.reverse(spo2List3);
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSpo2List(spo2List3);
                }
            }

            @Override
            public void onHrvIndex(int index, String date, int dayIndex) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onHrvIndex");
                // Each date keeps only the latest dayIndex reported for it. The index parameter is
                // not stored.
                healthIndex.put(date, dayIndex);
            }

            @Override
            public void onHrvData(HomeHrvBean hrvOriginData) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onHrvData");
                if (hrvOriginData != null) {
                    hrvDatas.add(hrvOriginData);
                }
            }

            @Override
            public void onHrvDataList(List<HRVOriginData> hrvList) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onHrvDataList");
                if (hrvList != null) {
                    Logger.i(getMyActivity(), "HomeFragmentNew", "hrv list = " + hrvList.size());
                    hrv.addAll(hrvList);
                }
            }

            @Override
            public void onHrvComplete(boolean readNewData) {
                Devices device = MyApplication.getInstance().getMyDevices();
                if (device != null) {
                    currService = SpUtil.getConnectService(getMyActivity(), device.getName(), device.getMac());
                }
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onHrvComplete hrvDatas.size=" + hrvDatas.size() + "\tcurrService=" + currService);
                // This throws if currService has never been set and no device is connected. For
                // the "service is UK" connection, stored HRV is never deleted, even on a full
                // read.
                if (!currService.equals("service is UK") && readNewData) {
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).deleteHrv(syncEndDate - day * 24 * 60 * 60 * 1000L, syncEndDate + 24 * 60 * 60 * 1000L);
                }
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveHrvData(hrvDatas, healthIndex);
                // The HRV list is reversed, and a copy of the index map is saved with it, so later
                // onHrvIndex calls do not change the saved map.
                if (hrv != null && hrv.size() > 0 && healthIndex != null) {
                    List<HRVOriginData> hrvList = new ArrayList<>(hrv);
                    Collections.reverse(hrvList);
                    HashMap<String, Integer> index = new HashMap<>(healthIndex);
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveHrvList(hrvList, index);
                }
            }

            @Override
            public void onSpo2List(List<ApplicationLayerSpo2Packet> packetList) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onSpo2List");
                if (spo2PacketList != null) {
                    // Each batch is added to all packets received so far, and the whole list is
                    // saved and uploaded again. Earlier packets are therefore sent once per later
                    // batch.
                    spo2PacketList.addAll(packetList);
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSpo2List2(new ArrayList<>(spo2PacketList));
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadSpo2Data2(new ArrayList<>(spo2PacketList));
                }
            }

            @Override
            public void onTemperatureData(TemperatureBean data) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onTemperatureData");
                if (data != null) {
                    tempBeans.add(data);
                }
            }

            @Override
            public void onTemperatureList(List<TemperatureBean> tbs) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onTemperatureList");
                // The temperature list goes to the handler under 0x43. tempList is used later in
                // this method, alongside tempBeans, in the saves and the combined upload.
                Message msg = new Message();
                msg.what = 0x43;
                msg.obj = tbs;
                handler.sendMessage(msg);
            }

            @Override
            public void onTemperatureComplete(boolean readNewData) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onTemperatureComplete");
                if (readNewData) {
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).deleteTemp(syncEndDate - day * 24 * 60 * 60 * 1000L, syncEndDate + 24 * 60 * 60 * 1000L);
                }
                // Temperature records arrive through two paths, single records and tempList. Each
                // path is saved separately, then both are uploaded together as one list.
                if (tempBeans != null && tempBeans.size() > 0) {
                    List<TemperatureBean> tempBeans2 = new ArrayList<>(tempBeans);
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveTemp(tempBeans2);
                }
                if (tempList != null && tempList.size() > 0) {
                    List<TemperatureBean> tempBeans3 = new ArrayList<>(tempList);
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveTemp(tempBeans3);
                }
                List<TemperatureBean> tempBeans4 = new ArrayList<>();
                if (tempBeans != null) {
                    tempBeans4.addAll(tempBeans);
                }
                if (tempList != null) {
                    tempBeans4.addAll(tempList);
                }
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadTempData(tempBeans4);
            }

            @Override
            public void onHealthDataComplete(boolean readNewData) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onHealthDataComplete last post = " + lastPos + "\tlastTime = " + lastTime + "\tmac=" + mac);
                // Completion saves the sync cursor to both the data layer and preferences. The
                // next sync can resume from lastTime and lastPos.
                Devices device = MyApplication.getInstance().getMyDevices();
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).updateDevice(watchDay, device);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveLastSyncTime(mac, lastTime, lastPos);
                SpUtil.setLastSyncTime(getMyActivity(), mac, lastTime);
                // Five-minute and list-delivered heart-rate records are merged into one list for a
                // single upload.
                ArrayList<OriginData> originDataList2 = new ArrayList<>();
                if (originDataList != null) {
                    originDataList2.addAll(originDataList);
                }
                if (originRateList != null) {
                    originDataList2.addAll(originRateList);
                }
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadRateData2(originDataList2);
                List<HalfHourBpData> bpList2 = new ArrayList<>(bpList);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadBpData2(bpList2);
                // Blood sugar is only saved and uploaded here. The failure path drops any sugar
                // readings already received.
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBloodSugar(sugarBeans);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadGluData(sugarBeans);
                Message msg = new Message();
                msg.what = 0x04;
                msg.obj = watchDay;
                handler.sendMessage(msg);
                DeviceDataManager.getInstance().setSyncedHealthData(true);
            }

            @Override
            public void onDataLost() {
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onDataLost");
            }

            @Override
            public void onSportData(SportInfoBean sportInfo) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onSportData");
                Devices device = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
                if (device != null) {
                    // The key is the record time joined to the device MAC address. When no device
                    // is connected, the key is left as it was.
                    sportInfo.setDmKey(sportInfo.getT() + "-" + device.getMac());
                }

                if (sportInfo != null) {
                    Logger.d(getMyActivity(), "UkOptManager", "HomeFrag onSportData sportInfo=" + sportInfo.toString());
                } else {
                    Logger.d(getMyActivity(), "UkOptManager", "HomeFrag onSportData sportInfo = null");
                }
                if (sdd2 == null) {
                    sdd2 = new SportDataDao(getMyActivity());
                }
                sdd2.insertOrUpdate(sportInfo);
                // For sport model 10, the duration in ms picks a single badge: 10 min or more
                // gives 12, 5 min or more gives 11, and 2 min or more gives 10. Anything under 2
                // min (120000 ms) gives no badge.
                if (sportInfo.getSportModel() == 10) {
                    long duration = sportInfo.getDuration();
                    if (duration >= 10 * 60 * 1000) {
                        Badge badge = new Badge();
                        badge.setBadgeID(12);
                        badge.setDatestr(today);
                        badge.setT(DateUtil.getCurTime());
                        saveBadge(badge);
                    } else if (duration >= 5 * 60 * 1000) {
                        Badge badge = new Badge();
                        badge.setBadgeID(11);
                        badge.setDatestr(today);
                        badge.setT(DateUtil.getCurTime());
                        saveBadge(badge);
                    } else if (duration >= 2 * 60 * 1000) {
                        Badge badge = new Badge();
                        badge.setBadgeID(10);
                        badge.setDatestr(today);
                        badge.setT(DateUtil.getCurTime());
                        saveBadge(badge);
                    }
                }
                // With loginType 1 and a known user profile, the sport start is also reported to
                // data collection under event 17.
                if (AppConstants.loginType == 1) {
                    UserManager manager = UserManager.getInstance(getMyActivity());
                    UserInfoResultBean uirb = manager.getUirb();
                    if (uirb != null && uirb.getUserinfo() != null) {
                        DataCollectionUtils.setDataCollection(getMyActivity(), uirb.getUserinfo(), 17, "deviceStartMotion", sportInfo.getSportModel());
                    }
                }
                UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
                // The workout is uploaded only when a session exists. It is still stored locally
                // and can still earn badges without one.
                if (uirb != null) {
                    UploadSportBean bean = new UploadSportBean();
                    bean.setSessionID(uirb.getSessionID());
                    bean.setUserID(uirb.getUserID());
                    // Before upload, the picture path is replaced with the image as Base64. If
                    // there is no path, or the file cannot be decoded, it becomes an empty string.
                    // This happens after insertOrUpdate, so the stored record keeps the path.
                    String picPath = sportInfo.getPicture();
                    if (picPath != null) {
                        Bitmap bitmap = BitmapFactory.decodeFile(picPath);
                        if (bitmap != null) {
                            sportInfo.setPicture(BitmapUtil.bitmap2Base64(bitmap));
                        } else {
                            sportInfo.setPicture("");
                        }
                    } else {
                        sportInfo.setPicture("");
                    }

                    bean.setData(sportInfo);
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadBandSportData(bean);

                }
            }
        });
    }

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

    /**
     * Fills the target, steps, calories, device feature flags and sleep hours of bean for the day
     * in bean.getDate(). DAOs are created on first use.
     */
    private void queryGeneralInfo(HomePagerBean bean) {
        if(ssd==null){
            ssd = new SportStepDao(getMyActivity());
        }
        String dateStr = bean.getDate();
        long l = DateUtil.getDate(dateStr);

        // Also kept in curTarget, so the last queried day's goal stays available outside this
        // method.
        curTarget = ssd.getTarget(l);
        bean.setTarget(curTarget);

        bean.setTargetKcal(ssd.getTargetKcal(l));
        // Only today can use the live step count; past days always read the stored step and
        // calorie totals.
        if(dateStr.equals(today)){
            int stepToday = todayStep;
            if (stepToday > -1) {
                step = stepToday;
                bean.setStep(stepToday);
                float kcal = ssd.getKcalCount(l);
                // A stored calorie count of exactly 0 is taken as missing, so calories are
                // estimated from the step count with a fixed 170.0 argument.
                if(kcal==0){
                    kcal = (float) SportUtil.getKcal0(step, 170.0, true);
                }
                if(sdd2==null){
                    sdd2 = new SportDataDao(getMyActivity());

                }
                float sportKcal = sdd2.queryKcalCount2(DateUtil.toDate(l));
                Logger.d(getMyActivity(),"HomeFragmentNew","queryGeneralInfo1 calc="+kcal+"\tsportKcal="+sportKcal+"\tstep="+step);
                // Shown calories are step calories plus calories from sport records of the same
                // day, truncated toward zero. For example, 123.7 + 50.6 = 174.3 becomes 174.
                bean.setKcal((int)(kcal+sportKcal));

            } else {
                step = ssd.getStepCount(l);
                bean.setStep(step);
                float kcal1 = ssd.getKcalCount(l);
                if(kcal1==0){
                    kcal1 = (float) SportUtil.getKcal0(step, 170.0, true);
                }

                if(sdd2==null){
                    sdd2 = new SportDataDao(getMyActivity());

                }
                float sportKcal = sdd2.queryKcalCount2(DateUtil.toDate(l));
                Logger.d(getMyActivity(),"HomeFragmentNew","queryGeneralInfo2 calc="+kcal1+"\tsportKcal="+sportKcal+"\tstep="+step);
                bean.setKcal((int) (kcal1+sportKcal));
            }
        }else {
            // Any other day reads the stored step and calorie totals. The same 0 fallback and the
            // same sport-calorie addition apply.
            step = ssd.getStepCount(l);
            bean.setStep(step);
            float kcal1 = ssd.getKcalCount(l);
            if(kcal1==0){
                kcal1 = (float) SportUtil.getKcal0(step, 170.0, true);
            }
            if(sdd2==null){
                sdd2 = new SportDataDao(getMyActivity());

            }
            float sportKcal = sdd2.queryKcalCount2(DateUtil.toDate(l));
            Logger.d(getMyActivity(),"HomeFragmentNew","queryGeneralInfo3 calc="+kcal1+"\tsportKcal="+sportKcal+"\tstep="+step);
            bean.setKcal((int) (kcal1+sportKcal));
        }
        if(funcDao==null){
            funcDao = new DevFuncDao(getMyActivity());
        }
        // Feature flags are stored per date as a string of digits. Each position is one feature
        // and the digit 1 means supported.
        DevFunBean funBean = funcDao.query(dateStr);
        if(funBean!=null){
            Logger.i(getMyActivity(),"HomeFragmentNew","funBean is not null");
            String func = funBean.getDevFunc();
            if(func!=null){
                Logger.i(getMyActivity(), "HomeFragmentNew","func = "+func);


                // Each flag is read only if the string is long enough to hold its position. A
                // shorter string leaves the bean's earlier value for that feature unchanged.
                // Position 9 (0-based) is RtkHrv; a string "0000000001" sets only this flag to
                // true.
                if(func.length()>=10){
                    // The character must be a decimal digit, or Integer.parseInt throws
                    // NumberFormatException. Any digit other than 1 clears the flag.
                    String substring = func.substring(9, 10);
                    int rtkFun = Integer.parseInt(substring);
                    Logger.i(getMyActivity(), "HomeFragmentNew","func = rtkFun = "+rtkFun);
                    if(rtkFun==1){
                        bean.setSupportRtkHrv(true);
                    }else {
                        bean.setSupportRtkHrv(false);
                    }
                }
                if(func.length()>=9){
                    // Position 8 is RtkSpo2.
                    String spo2_One_substring = func.substring(8, 9);
                    int rtkSpo2Fun = Integer.parseInt(spo2_One_substring);
                    if(rtkSpo2Fun==1){
                        bean.setSupportRtkSpo2(true);
                    }else {
                        bean.setSupportRtkSpo2(false);
                    }
                }
                if(func.length()>=8){
                    // Position 7 is Temp.
                    String temp_substring = func.substring(7, 8);
                    int rtkTempFun = Integer.parseInt(temp_substring);
                    if(rtkTempFun==1){
                        bean.setSupportTemp(true);
                    }else {
                        bean.setSupportTemp(false);
                    }
                }
                if(func.length()>=7){
                    // Position 6 is FullSpo2.
                    String fullSpo2_substring = func.substring(6, 7);
                    int rtkFullSpo2Fun = Integer.parseInt(fullSpo2_substring);
                    if(rtkFullSpo2Fun==1){
                        bean.setSupportFullSpo2(true);
                    }else {
                        bean.setSupportFullSpo2(false);
                    }
                }
                if(func.length()>=5){
                    // Position 4 is Ecg. Position 5 is never read here.
                    String ecg_substring = func.substring(4, 5);
                    int ecgFun = Integer.parseInt(ecg_substring);
                    if(ecgFun==1){
                        bean.setSupportEcg(true);
                    }else {
                        bean.setSupportEcg(false);
                    }
                }

                if(func.length()>=4){
                    // Position 3 is Hrv.
                    String fun = func.substring(3, 4);
                    int hrvFun = Integer.parseInt(fun);
                    Logger.i(getMyActivity(), "HomeFragmentNew","func = hrvFun = "+hrvFun);
                    if(hrvFun==1){
                        bean.setSupportHrv(true);
                    }else {
                        bean.setSupportHrv(false);
                    }
                }
                if(func.length()>=3){
                    // Position 2 is Spo2.
                    String spo2_substring = func.substring(2, 3);
                    int spo2Fun = Integer.parseInt(spo2_substring);
                    if(spo2Fun==1){
                        bean.setSupportSpo2(true);
                    }else {
                        bean.setSupportSpo2(false);
                    }
                }
                if(func.length()>=2){
                    // Position 1 is Bp. Position 0 is never read here.
                    String bp_substring = func.substring(1, 2);
                    int bpFun = Integer.parseInt(bp_substring);
                    if(bpFun==1){
                        bean.setSupportBp(true);
                    }else {
                        bean.setSupportBp(false);
                    }
                }
                // Position 10 is GLU. It is checked last, but it does not depend on the other
                // flags.
                if(func.length()>=11){
                    String gluFun_substring = func.substring(10, 11);
                    int gluFun = Integer.parseInt(gluFun_substring);
                    if(gluFun==1){
                        bean.setSupportGLU(true);
                    }else {
                        bean.setSupportGLU(false);
                    }
                }



            }else {
                Logger.i(getMyActivity(),"HomeFragmentNew","func is null");
            }
            if(sdd==null){
                sdd = new SleepDataDao(getMyActivity());

            }
            // Stored sleep is in minutes and is shown in hours. For example, 450 minutes is 7.5
            // hours. Totals of 0 or less are shown as 0.
            float totalSleep = sdd.getTotalSleep(l);
            if(totalSleep>0){
                float totalSleepHour = totalSleep/60.0f;
                bean.setSleepHour(totalSleepHour);
            }else {
                bean.setSleepHour(0);
            }
        }else {
            Logger.i(getMyActivity(),"HomeFragmentNew","funBean is null");
            if(sdd==null){
                sdd = new SleepDataDao(getMyActivity());

            }
            // Without a feature record, the sleep total is divided by 60 with no check for 0 or
            // less, and no feature flags are set.
            float sleep = sdd.getTotalSleep(l);
            float totalSleepHour = sleep/60.0f;
            bean.setSleepHour(totalSleepHour);
        }
    }

    /**
     * On a new thread, checks the last days days for goal badges and streak badges, saves new ones
     * and posts them to handler. A value of 0 or less runs no iteration.
     */
    private void queryGoal(int days){
            Logger.i(getMyActivity(),"HomeFragmentNew","query goal ");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Logger.i(getMyActivity(),"HomeFragmentNew","days = "+days);
                    if(badgeDao==null){
                        badgeDao = new BadgeDao(getMyActivity());
                    }
                    if(ssd==null){
                        ssd = new SportStepDao(getMyActivity());
                    }
                    if(sdd==null){
                        sdd = new SleepDataDao(getMyActivity());
                    }
                    if(sdd2==null){
                        sdd2 = new SportDataDao(getMyActivity());
                    }
                    Badge b22_1 = null;

                    //连续21天badge
                    Badge b1 = null;
                    //连续7天badge
                    Badge b2 = null;
                    //当天卡路里badge
                    Badge b3 = null;
                    //三天badge
                    Badge b4 = null;

                    //当天步数badge
                    Badge b5 = null;


                // Days are processed from oldest to newest, so a streak can count badges saved for
                // earlier days in the same run.
                for(int i=days;i>0;i--){
                    // date is midnight today plus (2 - i) days, and the window is the one day
                    // ending there. With i = 1 the window is today; with days = 3 the windows are
                    // the day before yesterday, yesterday and today.
                    long date = DateUtil.getDate(DateUtil.getTodayDate())+(2-i)*24*60*60*1000L;
                    long endT = date;
                    long startT = endT-24*60*60*1000;
                    Logger.i(getMyActivity(),"HomeFragmentNew","end = "+DateUtil.toDate(endT)+"start = "+DateUtil.toDate(startT));
                    List<Badge> badges1 = badgeDao.query(1, startT, endT);
                    List<Badge> badges2 = badgeDao.query(2, startT, endT);
                    List<Badge> badges3 = badgeDao.query(3, startT, endT);

                    List<SportStepBean> list = ssd.queryBetweenDate(startT,endT);

                    // A day badge is created only if none of that type exists in the window, so
                    // running this again does not award the same day twice.
                    if(badges1==null||badges1.size()<=0){
                        float kcal = 0;
                        if(list!=null&&list.size()>0){
                            for (SportStepBean sportStepBean :
                                    list) {
                                float count = sportStepBean.getCalcValue();
                                kcal+=count;
                            }
                        }
                        float sportKcal = sdd2.queryKcalCount2(DateUtil.toDate(startT));
                        kcal+=sportKcal;
                        // Calorie badge 1 uses >= against targetKcal. Calories are the summed step
                        // records plus sport records of that day.
                        if(kcal>=targetKcal){
                            b3 = new Badge();
                            b3.setBadgeID(1);
                            b3.setDatestr(DateUtil.toDate(startT));
                            // Today's badge gets the current time. Earlier days get noon of that
                            // day (startT + 12 hours).
                            if(i==1){
                                b3.setT(DateUtil.getCurTime());
                            }else {
                                b3.setT(startT+12*60*60*1000);
                            }
                            DataUtils.getInstance((MyApplication)getMyActivity().getApplication()).saveBadge(b3);

                        }else {
                            b3 = null;
                        }
                    }else {
                        b3 = null;
                    }
                    if(badges2==null||badges2.size()<=0){
                        int step = 0;
                        if(list!=null&&list.size()>0){
                            for (SportStepBean sportStepBean :
                                    list) {
                                int count = sportStepBean.getStep();
                                step+=count;
                            }
                        }
                        // Step badge 2 uses >= against target and sums the steps of all records in
                        // the window.
                        if(step>=target){
                            b5 = new Badge();
                            b5.setBadgeID(2);
                            b5.setDatestr(DateUtil.toDate(startT));
                            if(i==1){
                                b5.setT(DateUtil.getCurTime());
                            }else {
                                b5.setT(startT+12*60*60*1000);
                            }
                            DataUtils.getInstance((MyApplication)getMyActivity().getApplication()).saveBadge(b5);

                        }else {
                            b5 = null;
                        }
                    }else {
                        b5 = null;
                    }

                    if(badges3==null||badges3.size()<=0){
                        int s = 0;
                        List<SleepDataBean> sleepDataBeans = sdd.queryByDate(startT);
                        if(sleepDataBeans!=null&&sleepDataBeans.size()>0){
                            for (SleepDataBean sleepDataBean :
                                    sleepDataBeans) {
                                int count = sleepDataBean.getAllSleepTime();
                                s+=count;
                            }
                        }
                        // Sleep badge 3 needs strictly more minutes than targetSleep hours times
                        // 60. For example, with a goal of 8.0, 481 minutes qualifies and 480 does
                        // not.
                        if(s>targetSleep*60){
                            b22_1 = new Badge();
                            b22_1.setBadgeID(3);
                            b22_1.setDatestr(DateUtil.toDate(startT));
                            if(i==1){
                                b22_1.setT(DateUtil.getCurTime());
                            }else {
                                b22_1.setT(startT+12*60*60*1000);
                            }
                            DataUtils.getInstance((MyApplication)getMyActivity().getApplication()).saveBadge(b22_1);

                        }else {
                            b22_1 = null;
                        }
                    }else {
                        b22_1 = null;
                    }
                    // Streaks are checked only on a day whose day badge was newly created in this
                    // iteration.
                    if(b3!=null){
                        //连续21天
                        long startT_21 = startT-21*24*60*60*1000;
                        long date1 = startT+1*24*60*60*1000;
                        List<Long> badgeDates = badgeDao.queryDate(1, startT_21, date1);
                        Logger.i(getMyActivity(),"HomeFragmentNew","startT ="+DateUtil.toDate(startT_21)+"endT"+DateUtil.toDate(date1));
                        Logger.i(getMyActivity(),"HomeFragmentNew","badgeDates size1="+badgeDates.size());
                        int continueCount = 0;
                        if(badgeDates!=null&&badgeDates.size()>0){
                            // The loop checks midnights startT_21 + j days for j = 1..21; the last
                            // one is startT itself. A missing day resets the count, so the final
                            // value is the unbroken run ending on startT. The stored dates must
                            // equal these exact midnight values for contains to match.
                            for(int j = 1 ;j <= 21;j++){
                                long time = startT_21+j*24*60*60*1000;
                                boolean con = badgeDates.contains(time);
                                if(con){
                                    continueCount++;
                                }else {
                                    continueCount = 0;
                                }
                            }

                        }
                        Logger.i(getMyActivity(),"HomeFragmentNew","continueCount 1 = "+continueCount);

                        // Only exact run lengths award a badge. A run of 3, 7 or 21 gives calorie
                        // streak badge 4, 5 or 6; a run of 8 gives nothing. At most one streak
                        // badge is created per check.
                        if(continueCount==21){
                            b1 = new Badge();
                            //连续21天badge
                            b1.setBadgeID(6);
                            b1.setDatestr(DateUtil.toDate(startT));
                            if(i==1){
                                b1.setT(DateUtil.getCurTime());
                            }else {
                                b1.setT(startT+12*60*60*1000);
                            }
                            DataUtils.getInstance((MyApplication)getMyActivity().getApplication()).saveBadge(b1);

                        }else if(continueCount==7){
                            b2 = new Badge();
                            //连续7天badge
                            b2.setBadgeID(5);
                            b2.setDatestr(DateUtil.toDate(startT));
                            if(i==1){
                                b2.setT(DateUtil.getCurTime());
                            }else {
                                b2.setT(startT+12*60*60*1000);
                            }
                            DataUtils.getInstance((MyApplication)getMyActivity().getApplication()).saveBadge(b2);

                        }else if(continueCount==3){
                            b4 = new Badge();
                            //连续3天badge
                            b4.setBadgeID(4);
                            b4.setDatestr(DateUtil.toDate(startT));
                            if(i==1){
                                b4.setT(DateUtil.getCurTime());
                            }else {
                                b4.setT(startT+12*60*60*1000);
                            }
                            DataUtils.getInstance((MyApplication)getMyActivity().getApplication()).saveBadge(b4);
                        }
                    }

                    // The step streak uses the same 21-day run count on badge 2 dates. Runs of 3,
                    // 7 and 21 give badges 15, 16 and 17.
                    if(b5!=null) {
                                //连续21天
                                long startT_21 = startT-21*24*60*60*1000;
                                List<Long> badgeDates = badgeDao.queryDate(2, startT_21, startT + 24 * 60 * 60 * 1000);
                                Logger.i(getMyActivity(), "HomeFragmentNew", "badgeDates size2=" + badgeDates.size());

                                int continueCount = 0;
                                if (badgeDates != null && badgeDates.size() > 0) {
                                    for (int j = 1; j <= 21; j++) {
                                        long time = startT_21+ j * 24 * 60 * 60 * 1000;
                                        boolean con = badgeDates.contains(time);
                                        if (con) {
                                            continueCount++;
                                        } else {
                                            continueCount = 0;
                                        }
                                    }

                                }
                            Logger.i(getMyActivity(),"HomeFragmentNew","continueCount 2 = "+continueCount);
                            if(continueCount==21){
                                b1 = new Badge();
                                //连续21天badge
                                b1.setBadgeID(17);
                                b1.setDatestr(DateUtil.toDate(startT));
                                if(i==1){
                                    b1.setT(DateUtil.getCurTime());
                                }else {
                                    b1.setT(startT+12*60*60*1000);
                                }
                                DataUtils.getInstance((MyApplication)getMyActivity().getApplication()).saveBadge(b1);

                            }else if(continueCount==7){
                                b2 = new Badge();
                                //连续7天badge
                                b2.setBadgeID(16);
                                b2.setDatestr(DateUtil.toDate(startT));
                                if(i==1){
                                    b2.setT(DateUtil.getCurTime());
                                }else {
                                    b2.setT(startT+12*60*60*1000);
                                }
                                DataUtils.getInstance((MyApplication)getMyActivity().getApplication()).saveBadge(b2);

                            }else if(continueCount==3){
                                b4 = new Badge();
                                //连续3天badge
                                b4.setBadgeID(15);
                                b4.setDatestr(DateUtil.toDate(startT));
                                if(i==1){
                                    b4.setT(DateUtil.getCurTime());
                                }else {
                                    b4.setT(startT+12*60*60*1000);
                                }
                                DataUtils.getInstance((MyApplication)getMyActivity().getApplication()).saveBadge(b4);
                            }

                        }

                        // The sleep streak uses the same run count on badge 3 dates. Runs of 3, 7
                        // and 21 give badges 18, 19 and 20.
                        if(b22_1!=null) {
                                    //连续21天
                                    long startT_21 = startT-21*24*60*60*1000;
                                    List<Long> badgeDates = badgeDao.queryDate(3, startT_21, startT + 24 * 60 * 60 * 1000);
                                    Logger.i(getMyActivity(), "HomeFragmentNew", "badgeDates size3=" + badgeDates.size());

                                    int continueCount_3_1 = 0;
                                    if (badgeDates != null && badgeDates.size() > 0) {
                                        for (int j = 1; j <= 21; j++) {
                                            long time = startT_21+  j * 24 * 60 * 60 * 1000;
                                            boolean con = badgeDates.contains(time);
                                            if (con) {
                                                continueCount_3_1++;
                                            } else {
                                                continueCount_3_1 = 0;
                                            }
                                        }

                                    }
                                Logger.i(getMyActivity(),"HomeFragmentNew","continueCount 3 = "+continueCount_3_1);
                                if(continueCount_3_1==21){
                                    b1 = new Badge();
                                    //连续21天badge
                                    b1.setBadgeID(20);
                                    b1.setDatestr(DateUtil.toDate(startT));
                                    if(i==1){
                                        b1.setT(DateUtil.getCurTime());
                                    }else {
                                        b1.setT(startT+12*60*60*1000);
                                    }
                                    DataUtils.getInstance((MyApplication)getMyActivity().getApplication()).saveBadge(b1);

                                }else if(continueCount_3_1==7){
                                    b2 = new Badge();
                                    //连续7天badge
                                    b2.setBadgeID(19);
                                    b2.setDatestr(DateUtil.toDate(startT));
                                    if(i==1){
                                        b2.setT(DateUtil.getCurTime());
                                    }else {
                                        b2.setT(startT+12*60*60*1000);
                                    }
                                    DataUtils.getInstance((MyApplication)getMyActivity().getApplication()).saveBadge(b2);

                                }else if(continueCount_3_1==3){
                                    b4 = new Badge();
                                    //连续3天badge
                                    b4.setBadgeID(18);
                                    b4.setDatestr(DateUtil.toDate(startT));
                                    if(i==1){
                                        b4.setT(DateUtil.getCurTime());
                                    }else {
                                        b4.setT(startT+12*60*60*1000);
                                    }
                                    DataUtils.getInstance((MyApplication)getMyActivity().getApplication()).saveBadge(b4);
                                }
                            }

                    }

                    // The handler gets message 16 per badge. If a streak badge is set, only the
                    // streak badges are posted; the day badges were already saved but are not
                    // posted.
                    if(b1==null&&b2==null&&b4==null) {
                            if (b3 != null) {

                                Message message = new Message();
                                message.what = 16;
                                message.obj = b3;
                                handler.sendMessage(message);
                            }
                        if (b5 != null) {

                            Message message = new Message();
                            message.what = 16;
                            message.obj = b5;
                            handler.sendMessage(message);

                        }

                        if (b22_1 != null) {
                            Message message = new Message();
                            message.what = 16;
                            message.obj = b22_1;
                            handler.sendMessage(message);
                        }
                    }else {
                            if (b1 != null) {

                                Message message = new Message();
                                message.what = 16;
                                message.obj = b1;
                                handler.sendMessage(message);

                            }
                            if (b2 != null) {

                                Message message = new Message();
                                message.what = 16;
                                message.obj = b2;
                                handler.sendMessage(message);
                            }

                            if (b4 != null) {
                                Message message = new Message();
                                message.what = 16;
                                message.obj = b4;
                                handler.sendMessage(message);
                            }
                    }

                }
            }).start();
    }

    /**
     * Shows the newest day of the pager list. An empty or null list resets every widget to its
     * empty state, but only once the fragment is attached.
     */
    private void updateData(List<HomePagerBean> hpbs) {
        if (hpbs != null && hpbs.size() > 0) {
            hpbs2.clear();
            hpbs2.addAll(hpbs);
            Logger.d(getMyActivity(), "HomeFragmentNew", "顶部数据Adapter2");
            adapter.notifyDataSetChanged();
            // The last entry is the most recent day, so the pager opens on it and only moving left
            // is possible.
            vp_step_sleep_total.setCurrentItem(hpbs2.size() - 1);
            hpi_home.setViewPager(vp_step_sleep_total);

            String date = hpbs2.get(hpbs2.size() - 1).getDate();
            String displayDate = DateUtil.formatMd3(getMyActivity(), DateUtil.getDate(date));
            rb_date.setText(displayDate);
            setHomeTitle(displayDate);
            // The today shortcut is hidden when the shown day is already today.
            if (date.equals(today)) {
                ib_today.setVisibility(View.INVISIBLE);
            } else {
                ib_today.setVisibility(View.VISIBLE);
            }
            // The left button needs at least one older day; the right button stays off because the
            // newest day is already shown.
            if(hpbs2.size()>1){
                ib_left.setEnabled(true);
            }else{
                ib_left.setEnabled(false);
            }
            ib_right.setEnabled(false);
            // The detail views are filled only while attached, because update uses the activity's
            // resources.
            if (isAdded) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "hpbs2.size=" + hpbs2.size());
                update(hpbs2.size() - 1);
            }
        } else {
            if (isAdded) {
                hpbs2.clear();
                Logger.d(getMyActivity(), "HomeFragmentNew", "顶部数据Adapter3");
                adapter.notifyDataSetChanged();
                vp_step_sleep_total.setCurrentItem(0);
                hpi_home.setViewPager(vp_step_sleep_total);
                ib_left.setEnabled(false);
                ib_right.setEnabled(false);
                sv_step.setData(0, null, 2000);
                sv_step.startDraw();
                tv_percent.setText(getMyActivity().getResources().getString(R.string.app_percent_pre) + "0" + getMyActivity().getResources().getString(R.string.app_percent_suf));
                tv_target_step_num.setText("" + target);
                tv_percent2.setText(getMyActivity().getResources().getString(R.string.app_percent_pre) + "0" + getMyActivity().getResources().getString(R.string.app_percent_suf));
                tv_target_step_num2.setText("" + target);
                sv_sleep.setData(0, null);
                tv_status.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_time.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_fall_sleep.setText("00:00");
                tv_wake_up.setText("00:00");
                tv_status2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_time2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                // A null list clears the chart; 160 and 40 are passed as the chart's upper and
                // lower bounds and maxRate is kept.
                hrv_rate.setHrbs(null, 0, 160, 40, maxRate);
                hrv_rate2.setHrbs(null, 0, 160, 40, maxRate);
                tv_rate_num.setTextSize(15.8f);
                tv_rate_num.setTypeface(null);
                tv_rate_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_rate_unit.setVisibility(View.GONE);
                tv_recent_rate_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_rate_num2.setTextSize(15.8f);
                tv_rate_num2.setTypeface(null);
                tv_rate_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_rate_unit2.setVisibility(View.GONE);
                tv_recent_rate_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                // Clears the blood pressure chart with the same bounds that update uses.
                bpv_pressure.setData(null, 120, 30);
                tv_pressure_num.setTextSize(15.8f);
                tv_pressure_num.setTypeface(null);
                tv_pressure_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_max_pressure_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_pressure_num2.setTextSize(15.8f);
                tv_pressure_num2.setTypeface(null);
                tv_pressure_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_max_pressure_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                hv_hrv.setData(null);
                hv_hrv_rtk.setData(null);
                tv_hrv_num.setTextSize(15.8f);
                tv_hrv_num.setTypeface(null);
                tv_hrv_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_avg_hrv_value.setText("--");
                tv_hrv_num2.setTextSize(15.8f);
                tv_hrv_num2.setTypeface(null);
                tv_hrv_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_avg_hrv_value2.setText("--");
                sp_spo2.setData(null, false);
                tv_spo2_num.setTextSize(15.8f);
                tv_spo2_num.setTypeface(null);
                tv_spo2_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_sum_apnea_num.setText("0");
                tv_spo2_num2.setTextSize(15.8f);
                tv_spo2_num2.setTypeface(null);
                tv_spo2_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_sum_apnea_num2.setText("0");
            }
        }
    }

    //===============与服务端交互 start=========================
    private void downloadDataByDate(final boolean showProgress, final String endDate, int day) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        // With no logged-in user nothing is requested and no handler message is sent, so a shown
        // progress dialog is not dismissed from here.
        if (uirb != null) {
            QueryTime qt = new QueryTime();
            Date date = null;
            try {
                date = f.parse(endDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If endDate fails to parse, qt keeps no bounds and the request is still sent with an
            // empty time filter.
            if (date != null) {
                // The query window is half-open: $lt is midnight after endDate, in seconds, and
                // $gte goes back day whole days. For day = 7 that is 604800 seconds, so the seven
                // days ending on endDate are covered.
                long endTime = date.getTime() / 1000 + 24 * 3600;
                qt.set$lt(endTime);
                // The 3600L literal makes the product long, so a large day count cannot overflow
                // int.
                long startTime = endTime - day * 24 * 3600L;
                qt.set$gte(startTime);
            }
            GetDataByDateBean gdbdb = new GetDataByDateBean();
            gdbdb.setSessionID(uirb.getSessionID());
            gdbdb.setUserID(uirb.getUserID());
            gdbdb.setT(qt);
            HealthDataFilter hdf = new HealthDataFilter();
            hdf.setT(qt);
            gdbdb.setFilter(hdf);
            gdbdb.setDays(day);
            FitupHttpUtil.getInstance((MyApplication) getMyActivity().getApplication()).getDataByDate2(gdbdb, new HttpCallBack() {
                @Override
                public void onNetWorkError() {
                    Logger.i(getMyActivity(), "HomeFragmentNew", "onNetWorkError");
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = showProgress;
                    handler.sendMessage(msg);
                }

                @Override
                public void onStart() {
                    Logger.i(getMyActivity(), "HomeFragmentNew", "onStart");
                    Message msg = new Message();
                    msg.what = 24;
                    msg.obj = showProgress;
                    handler.sendMessage(msg);
                }

                @Override
                public void onSuccess(String response) {
                    Logger.d(getMyActivity(), "HomeFragmentNew", "getDataByDate2 onSuccess response=");
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = showProgress;
                    handler.sendMessage(msg);
                    parseDownloadData(response, showProgress, endDate);
                }

                @Override
                public void onFail(String error_msg) {
                    Logger.i(getMyActivity(), "HomeFragmentNew", "onFail");
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = showProgress;
                    handler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * The progress dialog is shown only for a foreground sync; background downloads run silently.
     */
    private void checkShoProgress(boolean showProgress) {
        if (showProgress) {
            ((MainActivityNew) getMyActivity()).showProgress(getMyActivity(), getMyActivity().getResources().getString(R.string.app_sync_data));
        }
    }

    /**
     * Only runs when progress was shown: it closes the dialog, reloads local data and posts
     * message 34 two seconds later.
     */
    private void goConnect(boolean showProgress) {
        if (showProgress) {
            ((MainActivityNew) getMyActivity()).dismissProgress();
            Logger.d(getMyActivity(), "HomeFragmentNew", "goConnect getLocalData");
            getLocalData();
            handler.sendEmptyMessageDelayed(34, 2000);
        }
    }

    private void parseDownloadData(final String response, final boolean showProgress, final String endDate) {
        // Parsing and saving run off the main thread; results reach the UI only through handler
        // messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.d(getMyActivity(), "HomeFragmentNew", "parseDownloadData() \tshowProgress=" + showProgress + "\tendDate=" + endDate);
                if (response != null) {
                    int start = response.indexOf("BEG");
                    int end = response.indexOf("EOF");
                    // The payload sits between the markers "BEG" and "EOF"; end > 3 also rules out
                    // an "EOF" that overlaps the first marker. The substring drops the three
                    // marker characters and one character before "EOF", so a reply like
                    // "BEG{a},{b},EOF" yields "{a},{b}" before the brackets are added.
                    if (start >= 0 && end > 3) {
                        String json = response.substring(start + 3, end - 1);
                        // The body is a comma-separated run of objects, so wrapping it in brackets
                        // turns it into a JSON array Gson can read as a list.
                        StringBuffer sbf = new StringBuffer();
                        sbf.append("[");
                        sbf.append(json);
                        sbf.append("]");
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<DownloadDataBean>>() {
                        }.getType();
                        List<DownloadDataBean> downloadDataBeans = gson.fromJson(sbf.toString(), type);
                        if (downloadDataBeans != null && downloadDataBeans.size() > 0) {
                            // With showProgress the beans go through translateData2 and the last
                            // download date is stored; otherwise DownloadDataUtils stores them.
                            if(showProgress){
                                translateData2(downloadDataBeans);
                                SpUtil.setLastDowloadDate(getMyActivity().getApplicationContext(),endDate);
                            }else{
                                DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).translateData3(downloadDataBeans);
                            }
                            // The download flag is set only once the index has reached the planned
                            // size, so a partial run is not marked complete.
                            if(downLoadIndex>=downloadSize){
                                SpUtil.setDowload(getMyActivity().getApplicationContext(),true);
                            }
                        } else {
                            Logger.i(getMyActivity(), "HomeFragmentNew", "downloadDataBeans is null");
                            Message msg = new Message();
                            msg.what = 3;
                            msg.obj = showProgress;
                            handler.sendMessage(msg);
                        }
                    } else {
                        Logger.i(getMyActivity(), "HomeFragmentNew", "no beg and eof");
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = showProgress;
                        handler.sendMessage(msg);
                    }
                } else {
                    Logger.i(getMyActivity(), "HomeFragmentNew", "response is null");
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = showProgress;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    private void translateData(final GetDataByDateResultBean gdbd) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<UserDataDayBean> udbd = gdbd.getData();
                if (udbd != null && udbd.size() > 0) {
                    // The count of nine matches the nine save calls below; each save must count
                    // down once, or await blocks this thread forever.
                    CountDownLatch saveSignal = new CountDownLatch(9);
                    ArrayList<HomeStepBean> homeStepBeans = new ArrayList<>();
                    ArrayList<HomeSleepBean> homeSleepBeans = new ArrayList<>();
                    ArrayList<HomeRateBean> homeRateBeans = new ArrayList<>();
                    ArrayList<HomeBpBean> homeBpBeans = new ArrayList<>();
                    ArrayList<HomeSpo2Bean> homeSpo2Beans = new ArrayList<>();
                    ArrayList<HomeHrvBean> homeHrvBeans = new ArrayList<>();
                    ArrayList<DevFunBean> devFunBeans = new ArrayList<>();
                    ArrayList<EcgData> ecgDataBeans = new ArrayList<>();
                    ArrayList<HomeTempBean> homeTempBeans = new ArrayList<>();
                    long start = System.currentTimeMillis();
                    // dearDlownload fills the nine lists from the day records; the saves read
                    // these lists, so it must run first.
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).dearDlownload(udbd, homeStepBeans, homeSleepBeans, homeRateBeans, homeBpBeans, homeSpo2Beans, homeHrvBeans, devFunBeans, ecgDataBeans, homeTempBeans);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveStep(homeStepBeans, saveSignal);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSleep(homeSleepBeans, saveSignal);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveRate(homeRateBeans, saveSignal);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBp(homeBpBeans, saveSignal);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSpo2(homeSpo2Beans, saveSignal);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveHrv(homeHrvBeans, saveSignal);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveDevFun(devFunBeans, saveSignal);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveEcg(ecgDataBeans, saveSignal);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveTemp(homeTempBeans, saveSignal);
                    // The wait keeps message 3 from being sent until every category has been
                    // written.
                    try {
                        saveSignal.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        long end = System.currentTimeMillis();
                        Logger.i(getMyActivity(), "HomeFragmentNew", "save seconds=" + ((end - start) / 1000));
                    }
                }
                // Message 3 is sent even when the day list is empty, so the handler always gets a
                // completion signal.
                Message msg = new Message();
                msg.what = 3;
                msg.obj = true;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void translateData2(List<DownloadDataBean> list) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (list != null && list.size() > 0) {
                    // The count of 10 must match the ten save calls below, each of which is given
                    // this latch. If a save is added or removed without changing this number, or a
                    // save never counts down, await() blocks this thread forever.
                    CountDownLatch countDownLatch = new CountDownLatch(10);
                    List totalStep = new ArrayList<>();
                    List totalSleep = new ArrayList<>();
                    ArrayList<HomeRateBean> totalRate = new ArrayList<>();
                    ArrayList<HomeBpBean> totalBp = new ArrayList<>();
                    ArrayList<HomeSpo2Bean> totalSpo2 = new ArrayList<>();
                    ArrayList<HomeHrvBean> totalHrv = new ArrayList<>();
                    ArrayList<DevFunBean> totalDevFun = new ArrayList<>();
                    ArrayList<EcgData> totalEcg = new ArrayList<>();
                    ArrayList<HomeTempBean> totalTemp = new ArrayList<>();
                    ArrayList<HomeGluBean> totalGlu = new ArrayList<>();
                    long startTime = System.currentTimeMillis();

                    // The ten result lists start empty and are filled by this call. They must be
                    // complete before any save starts, because each save reads its list.
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).dearDlownload2(list, totalStep, totalSleep, totalRate, totalBp, totalSpo2, totalHrv, totalDevFun, totalEcg, totalTemp, totalGlu);
                    Logger.d(getMyActivity(),"HomeFragmentNew","totalStep.size=" + totalStep.size() + "totalSleep.size=" + totalSleep.size());
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveStep(totalStep, countDownLatch);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSleep(totalSleep, countDownLatch);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveRate(totalRate, countDownLatch);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBp(totalBp, countDownLatch);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSpo2(totalSpo2, countDownLatch);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveHrv(totalHrv, countDownLatch);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveDevFun(totalDevFun, countDownLatch);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveEcg(totalEcg, countDownLatch);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveTemp(totalTemp, countDownLatch);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveGlu(totalGlu, countDownLatch);
                    try {
                        // Blocks until all ten saves have counted down, so the timing logged below
                        // covers every save.
                        countDownLatch.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        long endTime = System.currentTimeMillis();
                        // Whole seconds only: a save that takes 1999 ms logs as 1.
                        long seconds = (endTime - startTime) / 1000;
                        Logger.i(getMyActivity(),"HomeFragmentNew","save seconds=" + seconds);
                    }
                }
                // Sent whether or not the list held any entries, so the handler always learns that
                // this pass has ended, even for a null or empty download.
                Message msg = new Message();
                msg.what = 3;
                msg.obj = true;
                handler.sendMessage(msg);
            }

        }).start();
    }

    /**
     * Runs on the handler's thread with the list that queryDayStep produced. Nothing is drawn
     * unless isAdded is set.
     */
    private void updateDayStep(List<SportStepBean> ssbs) {
            if (ssbs != null && ssbs.size() > 0) {
                if (isAdded) {
                    // A span of 3600 selects chart mode 1; any other span, including 0 when
                    // nothing was stored, selects mode 0.
                    if (span == 3600) {
                        sv_step.setData(1, ssbs, stepMax);
                    } else {
                        sv_step.setData(0, ssbs, stepMax);
                    }
                    sv_step.startDraw();
                    Message msg = new Message();
                    msg.what = 49;
                    // The step total is passed on in a message rather than written here, so the
                    // percentage label is updated in a separate handler pass.
                    msg.obj = step;
                    handler.sendMessage(msg);
                }
            } else {
                if (isAdded) {
                    // With no data, the chart still gets a fixed scale of 2000 so it draws empty
                    // axes, and both percentage labels show 0 against the current target.
                    sv_step.setData(0, null, 2000);
                    sv_step.startDraw();
                    tv_percent.setText(getMyActivity().getResources().getString(R.string.app_percent_pre) + 0 + getMyActivity().getResources().getString(R.string.app_percent_suf));
                    tv_target_step_num.setText("" + target);
                    tv_percent2.setText(getMyActivity().getResources().getString(R.string.app_percent_pre) + 0 + getMyActivity().getResources().getString(R.string.app_percent_suf));
                    tv_target_step_num2.setText("" + target);
                }

        }
    }

    /**
     * Both percentage labels and both target labels are set from the same values, so the two
     * layouts agree.
     */
    private void updateTvPercent(int step) {
        // A curTarget of zero or less is replaced by target, so an unset goal does not become the
        // divisor.
        if(curTarget<=0){
            curTarget=target;
        }
        // The ratio is rounded by FloatUtil.parser2, scaled by 100, then cut to an int. For
        // example, 4350 steps against 8000 gives about 0.54, which shows as 54. Steps above the
        // goal give more than 100.
        int percent = (int) (FloatUtil.parser2((float) step/(float)curTarget) * 100);
        if (getMyActivity() != null) {
            tv_percent.setText(getMyActivity().getResources().getString(R.string.app_percent_pre) + percent + getMyActivity().getResources().getString(R.string.app_percent_suf));
            tv_percent2.setText(getMyActivity().getResources().getString(R.string.app_percent_pre) + percent + getMyActivity().getResources().getString(R.string.app_percent_suf));

        }
        // The target labels are set even when the activity is gone and the percentage labels were
        // skipped.
        tv_target_step_num.setText("" + curTarget);
        tv_target_step_num2.setText("" + curTarget);
    }

    /**
     * Reads the stored steps for one day off the main thread, then sends them to the handler. The
     * span and stepMax fields are set here and read later on the handler's thread.
     */
    private void queryDayStep(final long date) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.d(getMyActivity(),"HomeFragmentNew","queryDayStep()");
                if (ssd == null) {

                    ssd = new SportStepDao(getMyActivity());
                }
                List<SportStepBean> ssbs = ssd.queryByDate(date);
                // The span is read separately from the rows and decides the chart mode in
                // updateDayStep.
                span = ssd.querySpanByDate(date);
                if (ssbs != null && ssbs.size() > 0) {
                    stepMax = 0;
                    for (SportStepBean ssb : ssbs) {
                        Logger.d(getMyActivity(),"HomeFragmentNew","queryDayStep()-"+ssb.toString());
                        stepMax = Math.max(stepMax, ssb.getStep());
                    }
                    // Rounds the largest value up to the next whole thousand, always strictly
                    // above it, so the top bar never reaches the chart edge. For example, 4350
                    // becomes 5000, and exactly 3000 becomes 4000. With no rows, stepMax keeps its
                    // previous value.
                    stepMax = (stepMax / 1000 + 1) * 1000;

                }
                else {
                    Logger.d(getMyActivity(),"HomeFragmentNew","ssbs = null");
                }
                Message msg = new Message();
                msg.what = 8;
                // May be null or empty. updateDayStep handles both cases by drawing the empty
                // chart.
                msg.obj = ssbs;
                handler.sendMessage(msg);
            }

        }).start();
    }

    /**
     * Picks the sleep chart mode from sleepType, accurateType and span2, which queryDaySleep sets
     * before it posts this list.
     */
    private void updateDaySleep(List<SleepDataBean> sdbs) {
        if (sdbs != null && sdbs.size() > 0) {
            if (isAdded) {
                if (sleepType == 1) {
                    if (accurateType == 1) {
                        sv_sleep.setData(2, sdbs);
                    } else {
                        sv_sleep.setData(3, sdbs);
                    }
                } else {
                    if (span2 == 1) {
                        sv_sleep.setData(1, sdbs);
                    } else {
                        sv_sleep.setData(0, sdbs);
                    }
                }
                // The label reflects the best quality seen across all entries. Null entries are
                // skipped here.
                int quality = 0;
                for (SleepDataBean bean : sdbs) {
                    if (bean != null) {
                        quality = Math.max(quality, bean.getSleepQulity());
                    }
                }
                // Only 5, 4, 3 and 2 have their own labels. 0, 1 and anything above 5 all show as
                // poor.
                if (quality == 5) {
                    tv_status.setText(getMyActivity().getResources().getString(R.string.app_perfet));
                    tv_status2.setText(getMyActivity().getResources().getString(R.string.app_perfet));

                } else if (quality == 4) {
                    tv_status.setText(getMyActivity().getResources().getString(R.string.app_well));
                    tv_status2.setText(getMyActivity().getResources().getString(R.string.app_well));

                } else if (quality == 3) {
                    tv_status.setText(getMyActivity().getResources().getString(R.string.app_good));
                    tv_status2.setText(getMyActivity().getResources().getString(R.string.app_good));

                } else if (quality == 2) {
                    tv_status.setText(getMyActivity().getResources().getString(R.string.app_general));
                    tv_status2.setText(getMyActivity().getResources().getString(R.string.app_general));

                } else {
                    tv_status.setText(getMyActivity().getResources().getString(R.string.app_poor));
                    tv_status2.setText(getMyActivity().getResources().getString(R.string.app_poor));

                }
                // Sums deep sleep minutes over all entries. For example, 135 minutes shows as 2
                // hours and 15 minutes.
                int total = 0;
                for (SleepDataBean bean : sdbs) {
                    total += bean.getDeepSleepTime();
                }
                int hours = total / 60;
                int minutes = total % 60;
                tv_time.setText(hours + " " + getMyActivity().getResources().getString(R.string.app_sleep_hour_unit) + " " + minutes + " " + getMyActivity().getResources().getString(R.string.app_sleep_min_unit));
                tv_time2.setText(hours + " " + getMyActivity().getResources().getString(R.string.app_sleep_hour_unit) + " " + minutes + " " + getMyActivity().getResources().getString(R.string.app_sleep_min_unit));
                // The fall-asleep time comes from the first entry and the wake-up time from the
                // last, so the list is expected in time order.
                tv_fall_sleep.setText(DateUtil.formatHm(sdbs.get(0).getSleepDown()));
                tv_wake_up.setText(DateUtil.formatHm(sdbs.get(sdbs.size() - 1).getSleepUp()));
            }
        } else {
            if (isAdded) {
                // With no data, both times show 00:00 and the status and duration labels show the
                // empty text.
                sv_sleep.setData(0, null);
                tv_status.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_time.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_fall_sleep.setText("00:00");
                tv_wake_up.setText("00:00");

                tv_status2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_time2.setText(getMyActivity().getResources().getString(R.string.app_empty));
            }
        }
    }

    /**
     * The stored type, span and accuracy fields are read on this thread, and the handler reads
     * them afterwards when it draws the list.
     */
    private void queryDaySleep(final long time, final boolean precisionSleep) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sdd == null) {

                    sdd = new SleepDataDao(getMyActivity());
                }
                long date = time;
                // without precise sleep, the data is stored under the previous day
                if (!precisionSleep) {
                    // Subtracts 86,400,000 ms, which is exactly one day, so a date at midnight
                    // moves to midnight of the day before.
                    date -= 24 * 60 * 60 * 1000;
                }
                List<SleepDataBean> sdbs = sdd.queryByDate(date);
                sleepType = sdd.queryTypeByDate(date);
                span2 = sdd.querySpanByDate(date);
                accurateType = sdd.queryAccurateType(date);

                Message msg = new Message();

                msg.what = 9;
                msg.obj = sdbs;
                handler.sendMessage(msg);
            }

        }).start();
    }

    /**
     * Reads the chart bounds and the recent and max values from the glu fields, so those fields
     * must be set before this message is handled.
     */
    private void updateDayGlu(List<BloodSugarStatisticsBean> glus) {
        if (glus != null && glus.size() > 0) {
            if (isAdded) {
                String type = SpUtil.getGluUnit(getMyActivity());

                // The last argument, 15, is passed the same way here and in the empty case below.
                hrv_blood_sugar.setGlus(glus, gluAverage, FloatUtil.formatGLuMax(gluMax), FloatUtil.formatGLuMin(gluMin), 15);
                tv_sugar_avage_num.setTextSize(18.9f);
                tv_sugar_avage_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                tv_sugar_avage_num2.setTextSize(18.9f);
                tv_sugar_avage_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                // When checkGluUnit accepts the stored unit, values are shown as stored. Otherwise
                // they are multiplied by 18 and rounded to one decimal place.
                if (Utils.checkGluUnit(type) ) {
                    tv_sugar_avage_num.setText("" + gluRecent);
                    tv_recent_sugar_num.setText(gluMax + " " + getMyActivity().getResources().getString(R.string.app_blood_sugar_unit));
                    tv_sugar_avage_num2.setText("" + gluRecent);
                    tv_recent_sugar_num2.setText(gluMax + " " + getMyActivity().getResources().getString(R.string.app_blood_sugar_unit));

                    tv_sugar_unit.setText(getMyActivity().getResources().getString(R.string.app_blood_sugar_unit));
                    tv_sugar_unit2.setText(getMyActivity().getResources().getString(R.string.app_blood_sugar_unit));
                }
                else {
                    // For example, a stored 5.5 shows as 99.0.
                    tv_sugar_avage_num.setText("" + FloatUtil.parser1Round(gluRecent * 18));
                    tv_recent_sugar_num.setText(FloatUtil.parser1Round(gluMax * 18) + " " + getMyActivity().getResources().getString(R.string.app_blood_sugar_unit1));
                    tv_sugar_avage_num2.setText("" + FloatUtil.parser1Round(gluRecent * 18));
                    tv_recent_sugar_num2.setText(FloatUtil.parser1Round(gluMax * 18) + " " + getMyActivity().getResources().getString(R.string.app_blood_sugar_unit1));
                    tv_sugar_unit.setText(getMyActivity().getResources().getString(R.string.app_blood_sugar_unit1));
                    tv_sugar_unit2.setText(getMyActivity().getResources().getString(R.string.app_blood_sugar_unit1));

                }
                Logger.d(getMyActivity(),"HomeFragmentNew","\u66f4\u65b0\u8840\u7cd6\u56fe\u8868 gluMax=" + gluMax + "\tgluMin=" + gluMin);
            }
        } else {
            if (isAdded) {
                // With no data, the chart is given fixed bounds of 15 and 0, and the number labels
                // return to the smaller size and default typeface used for the empty text.
                hrv_blood_sugar.setGlus(null, 0, 15, 0, 15);
                tv_sugar_avage_num.setTextSize(15.8f);
                tv_sugar_avage_num.setTypeface(null);
                tv_sugar_avage_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_recent_sugar_num.setText("--");
                tv_sugar_unit.setText("");

                tv_sugar_avage_num2.setTextSize(15.8f);
                tv_sugar_avage_num2.setTypeface(null);
                tv_sugar_avage_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_recent_sugar_num2.setText("--");
                tv_sugar_unit2.setText("");
            }
        }
    }

    /**
     * Fills the first heart rate chart. Both this method and updateDayRate2 write the same text
     * views, so whichever runs last decides what they show.
     */
    private void updateDayRate(List<HrStatisticsBean> hrbs) {
        if (hrbs != null && hrbs.size() > 0) {
            if (isAdded) {
                hrv_rate.setHrbs(hrbs, rateAverage, rateMax, rateMin, maxRate);
                tv_rate_num.setTextSize(18.9f);
                tv_rate_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                tv_rate_num.setText("" + rateAverage);
                tv_rate_unit.setVisibility(View.VISIBLE);
                tv_recent_rate_num.setText(rateRecent + " " + getMyActivity().getResources().getString(R.string.app_limit_unit));
                tv_rate_num2.setTextSize(18.9f);
                tv_rate_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                tv_rate_num2.setText("" + rateAverage);
                tv_rate_unit2.setVisibility(View.VISIBLE);
                tv_recent_rate_num2.setText(rateRecent + " " + getMyActivity().getResources().getString(R.string.app_limit_unit));
            }
        } else {
            if (isAdded) {
                // With no data, the chart gets a fixed range of 160 down to 40, and the unit
                // labels are hidden rather than left showing beside the empty text.
                hrv_rate.setHrbs(null, 0, 160, 40, maxRate);
                tv_rate_num.setTextSize(15.8f);
                tv_rate_num.setTypeface(null);
                tv_rate_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_rate_unit.setVisibility(View.GONE);
                tv_recent_rate_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_rate_num2.setTextSize(15.8f);
                tv_rate_num2.setTypeface(null);
                tv_rate_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));

                tv_rate_unit2.setVisibility(View.GONE);
                tv_recent_rate_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));

            }
        }
    }

    /**
     * Same as updateDayRate except that it draws hrv_rate2. Any change to the labels here should
     * be mirrored there.
     */
    private void updateDayRate2(List<HrStatisticsBean> hrbs) {
        if (hrbs != null && hrbs.size() > 0) {
            if (isAdded) {
                hrv_rate2.setHrbs(hrbs, rateAverage, rateMax, rateMin, maxRate);
                tv_rate_num.setTextSize(18.9f);
                tv_rate_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                tv_rate_num.setText("" + rateAverage);
                tv_rate_unit.setVisibility(View.VISIBLE);
                tv_recent_rate_num.setText(rateRecent + " " + getMyActivity().getResources().getString(R.string.app_limit_unit));
                tv_rate_num2.setTextSize(18.9f);
                tv_rate_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                tv_rate_num2.setText("" + rateAverage);
                tv_rate_unit2.setVisibility(View.VISIBLE);
                tv_recent_rate_num2.setText(rateRecent + " " + getMyActivity().getResources().getString(R.string.app_limit_unit));
            }
        } else {
            if (isAdded) {
                hrv_rate2.setHrbs(null, 0, 160, 40, maxRate);
                tv_rate_num.setTextSize(15.8f);
                tv_rate_num.setTypeface(null);
                tv_rate_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_rate_unit.setVisibility(View.GONE);
                tv_recent_rate_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_rate_num2.setTextSize(15.8f);
                tv_rate_num2.setTypeface(null);
                tv_rate_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));

                tv_rate_unit2.setVisibility(View.GONE);
                tv_recent_rate_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));

            }
        }
    }

    /**
     * Runs on a worker thread and writes the glucose fields before posting message 70, so the
     * handler must read those fields only after it receives that message.
     */
    private void queryDayGlu(final long todayMill) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (gluDao == null) {
                    gluDao = new BloodSugarDao(getMyActivity());
                }
                //查询每天24小时的血糖值
                gluAvg = 0.0f;
                gluMax = 0.0f;
                gluMin = 0.0f;
                gluAverage = 0.0f;
                gluRecent = 0.0f;
                //24小时数据
                List<BloodSugarStatisticsBean> list24 = new ArrayList<>();
                for (int i = 0; i < 24; i++) {
                    // Each hourly window runs from todayMill + i h to 3540000 + 59999 = 3599999 ms
                    // later, ending 1 ms before the next hour. For i = 23 the start offset is
                    // 82,800,000 ms, which still fits in an int.
                    BloodSugarStatisticsBean bean = gluDao.queryGluStatistics(todayMill, todayMill + i * 60 * 60 * 1000, todayMill + i * 60 * 60 * 1000 + 3540000 + 59999);
                    // Hours with no reading are left out, so list24 holds only non-empty hours and
                    // a bean's position in it does not give its hour.
                    if ((bean != null) && bean.getAvgGlu() > 0) {
                        if (i == 0) {
                            gluAvg = bean.getAvgGlu();
                            gluMax = bean.getMax();
                            // A minimum of 0 or less is ignored, so a bucket with a zero minimum
                            // cannot pull gluMin down.
                            if(bean.getMin()>0){
                                gluMin = bean.getMin();
                            }

                        } else {
                            // gluAvg accumulates the sum of the hourly averages. It is never
                            // divided here; the day average shown comes from gluDao.getAvgGlu
                            // instead.
                            gluAvg = gluAvg + bean.getAvgGlu();
                            gluMax = Math.max(gluMax, bean.getMax());
                            if(bean.getMin()>0){
                                gluMin = Math.min(gluMin, bean.getMin());
                            }
                        }
                        list24.add(bean);
                    }

                }
                gluAverage = gluDao.getAvgGlu(todayMill);
                gluRecent = gluDao.getRecentGlu(todayMill);
                // What code 70 must match the glucose case in the handler.
                Message msg = new Message();
                msg.what = 70;
                msg.obj = list24;
                handler.sendMessage(msg);
            }
        }).start();

    }

    //心率
    private void queryDayRate(final long todayMill) {
        // Worker thread. The rate fields are reset first so a day without data does not keep the
        // previous day's values, and message 10 is posted only after they are all written.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrd == null) {
                    hrd = new HeartRateDao(getMyActivity());
                }
                rateSum = 0;
                rateMax = 0;
                rateMin = 0;
                rateAverage = 0;
                rateRecent = 0;

                // A rate style of 1 selects 24 hourly buckets. Any other value selects 144
                // ten-minute buckets.
                int rateStyle = SpUtil.getRateStyle(getMyActivity().getApplicationContext());
                if (rateStyle == 1) {
                    List<HrStatisticsBean> listHour = new ArrayList<>(); //每小时
                    for (int i = 0; i < 24; i++) {
                        // Each hour window spans 3599999 ms, the same layout as the glucose query.
                        HrStatisticsBean bean = hrd.queryStatistics2(todayMill, todayMill + i * 60 * 60 * 1000, todayMill + i * 60 * 60 * 1000 + 3540000 + 59999);
                        if ((bean != null) && bean.getAvgHr() > 0) {
                            if (i == 0) {
                                rateMax = bean.getMax();
                                rateMin = bean.getMin();
                                rateSum = bean.getAvgHr();
                            } else {
                                rateSum = rateSum + bean.getAvgHr();
                                rateMax = Math.max(rateMax, bean.getMax());
                                rateMin = Math.min(rateMin, bean.getMin());
                            }
                            listHour.add(bean);
                        }

                    }
                    rateAverage = hrd.getAvgRate(todayMill);
                    rateRecent = hrd.getRecent(todayMill);
                    // Integer division snaps the chart range outward to a multiple of 10 with 20
                    // of headroom. For example, max 87 gives (8 + 2) * 10 = 100 and min 62 gives
                    // (6 - 2) * 10 = 40. With no data, 0 becomes 20 and -20.
                    rateMax = (rateMax / 10 + 2) * 10;
                    rateMin = (rateMin / 10 - 2) * 10;
                    Message msg = new Message();
                    msg.what = 10;
                    msg.obj = listHour;
                    handler.sendMessage(msg);
                } else {
                    List<HrStatisticsBean> listHour = new ArrayList<>(); //每10分钟
                    // 24 * 60 / 10 = 144 slots.
                    for (int i = 0; i < 24 * 60 / 10; i++) {
                        // Each ten-minute window spans 540000 + 59999 = 599999 ms. For i = 143 the
                        // start offset is 85,800,000 ms, which still fits in an int.
                        HrStatisticsBean bean = hrd.queryStatistics2(todayMill, todayMill + i * 10 * 60 * 1000, todayMill + i * 10 * 60 * 1000 + 540000 + 59999);
                        if ((bean != null) && bean.getAvgHr() > 0) {
                            if (i == 0) {
                                rateMax = bean.getMax();
                                rateMin = bean.getMin();
                                rateSum = bean.getAvgHr();
                            } else {
                                rateSum = rateSum + bean.getAvgHr();
                                rateMax = Math.max(rateMax, bean.getMax());
                                rateMin = Math.min(rateMin, bean.getMin());
                            }
                            listHour.add(bean);
                        }
                    }
                    rateAverage = hrd.getAvgRate(todayMill);
                    rateRecent = hrd.getRecent(todayMill);
                    rateMax = (rateMax / 10 + 2) * 10;
                    rateMin = (rateMin / 10 - 2) * 10;
                    Message msg = new Message();
                    msg.what = 10;
                    msg.obj = listHour;
                    handler.sendMessage(msg);
                }


            }
        }).start();

    }

    //体温
    private void updateDayTemp(List<TempStatisticsBean> tempStatisticsBeans) {
        // For a device whose name is in the UK list, the Celsius flag decides the unit when
        // currService is "service is UK". Otherwise the metric-system flag decides it.
        String devName = SpUtil.getDeviceName(getMyActivity().getApplicationContext());
        boolean isHealthTeper;
        if(devName!=null&&DeviceDataManager.getInstance().getUkNames().contains(devName)){
            //uk
            if(currService.equals("service is UK")){
                isHealthTeper = SpUtil.getCelsius(getMyActivity().getApplicationContext());
            }else{
                isHealthTeper = SpUtil.getMertricSystem(getMyActivity().getApplicationContext());
            }
        }else{
            isHealthTeper = SpUtil.getMertricSystem(getMyActivity().getApplicationContext());
        }
        if (tempStatisticsBeans != null) {
            if (tempStatisticsBeans.size() > 0) {
                if (isAdded) {
                    // An average of 0 or less is treated as no data for the day and shows the
                    // empty state, even when the list is non-empty.
                    if(avgTemp>0){

                        if (isHealthTeper) {
                            tv_temp_unit.setText(getMyActivity().getResources().getString(R.string.app_temp_unit));
                            tv_temp_unit2.setText(getMyActivity().getResources().getString(R.string.app_temp_unit));
                        } else {
                            tv_temp_unit.setText(getMyActivity().getResources().getString(R.string.app_temp_unit2));
                            tv_temp_unit2.setText(getMyActivity().getResources().getString(R.string.app_temp_unit2));
                        }
                        tv_avage_temp.setTextSize(18.9F);
                        tv_avage_temp.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                        if (isHealthTeper) {
                            // When isHealthTeper is true the stored value is shown unchanged with
                            // app_temp_unit. Otherwise it is passed through
                            // parseCentigrade2Fahrenheit and shown with app_temp_unit2.
                            tv_avage_temp.setText(""+avgTemp);//平均
                            tv_recent_temp_num.setText(recentTemp + getMyActivity().getResources().getString(R.string.app_temp_unit));
                        } else {
                            tv_avage_temp.setText(""+ SportMathConvetUtil.parseCentigrade2Fahrenheit(avgTemp));//平均
                            tv_recent_temp_num.setText(SportMathConvetUtil.parseCentigrade2Fahrenheit(recentTemp) + getMyActivity().getResources().getString(R.string.app_temp_unit2));
                        }

                        tv_avage_temp2.setTextSize(18.9F);
                        tv_avage_temp2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                        if (isHealthTeper) {
                            tv_avage_temp2.setText(""+avgTemp);//平均
                            tv_recent_temp_num2.setText(recentTemp + getMyActivity().getResources().getString(R.string.app_temp_unit));
                        } else {
                            tv_avage_temp2.setText(""+ SportMathConvetUtil.parseCentigrade2Fahrenheit(avgTemp));//平均
                            tv_recent_temp_num2.setText(SportMathConvetUtil.parseCentigrade2Fahrenheit(recentTemp) + getMyActivity().getResources().getString(R.string.app_temp_unit2));
                        }
                        //绘制
                        float chartMax;float chartMin;
                        // When the day's spread is over 2 degrees, the chart range is widened
                        // proportionally. For example, max 37.5 and min 35.0 give 37.5 * 1.1 + 0.3
                        // = 41.55 and 35.0 * 0.9 - 0.3 = 31.2 before parser1.
                        if(maxTemp-minTemp>2){
                            //变化大
                            chartMax = FloatUtil.parser1(maxTemp*1.1f+0.3f);
                            chartMin = FloatUtil.parser1(minTemp*0.9f-0.3f);
                        }else{
                            //变化小
                            chartMax = FloatUtil.parser1(maxTemp+0.3f);
                            chartMin = FloatUtil.parser1(minTemp-0.3f);
                        }
                        tpv_temp.setData(tempStatisticsBeans, chartMax, chartMin, isMertricSystem);

                    }else{
                        // The empty chart uses a fixed 0 to 45 range.
                        tpv_temp.setData(null, 45.0f, 0.0f, isMertricSystem);
                        tv_avage_temp.setTextSize(15.8F);
                        tv_avage_temp.setTypeface(null);
                        tv_avage_temp.setText(getMyActivity().getResources().getString(R.string.app_empty));
                        tv_temp_unit.setText("");
                        tv_recent_temp_num.setText(getMyActivity().getResources().getString(R.string.app_empty));

                        tv_avage_temp2.setTextSize(15.8F);
                        tv_avage_temp2.setTypeface(null);
                        tv_avage_temp2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                        tv_temp_unit2.setText("");
                        tv_recent_temp_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                    }

                }
            } else {
                //空
                tpv_temp.setData(null, 45.0f, 0.0f, isMertricSystem);
                tv_avage_temp.setTextSize(15.8F);
                tv_avage_temp.setTypeface(null);
                tv_avage_temp.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_temp_unit.setText("");
                tv_recent_temp_num.setText(getMyActivity().getResources().getString(R.string.app_empty));

                tv_avage_temp2.setTextSize(15.8F);
                tv_avage_temp2.setTypeface(null);
                tv_avage_temp2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_temp_unit2.setText("");
                tv_recent_temp_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
            }
        } else {
            //空
            tpv_temp.setData(null, 45.0f, 0.0f, isMertricSystem);
            tv_avage_temp.setTextSize(15.8F);
            tv_avage_temp.setTypeface(null);
            tv_avage_temp.setText(getMyActivity().getResources().getString(R.string.app_empty));
            tv_temp_unit.setText("");
            tv_recent_temp_num.setText(getMyActivity().getResources().getString(R.string.app_empty));

            tv_avage_temp2.setTextSize(15.8F);
            tv_avage_temp2.setTypeface(null);
            tv_avage_temp2.setText(getMyActivity().getResources().getString(R.string.app_empty));
            tv_temp_unit2.setText("");
            tv_recent_temp_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
        }


    }

    //体温
    private void queryDayTemp(final long todayMill) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (tempDao == null) {
                    tempDao = new TemperatureDao(getMyActivity());
                }
                List<TempStatisticsBean> listTemp48 = new ArrayList<>();
                for (int i = 0; i < 48; i++) {
                    // There are 48 half-hour windows, each spanning 1740000 + 59999 = 1799999 ms.
                    // For i = 47 the start offset is 84,600,000 ms.
                    TempStatisticsBean bean = tempDao.queryStatistics2(todayMill, todayMill + i * 30 * 60 * 1000, todayMill + i * 30 * 60 * 1000 + 1740000 + 59999, false);
                    if (bean != null) {
                        listTemp48.add(bean);
                    }
                }
                // Max, min, average and recent come from separate whole-day queries rather than
                // from the buckets. They are written before message 33 is posted.
                maxTemp = tempDao.queryMaxByDate(todayMill);
                minTemp = tempDao.queryMinByDate(todayMill);
                avgTemp = tempDao.getAvgTemp(todayMill);
                recentTemp = tempDao.getRecent(todayMill);
                Message msg = new Message();
                // What code 33 must match the temperature case in the handler.
                msg.what = 33;
                msg.obj = listTemp48;
                handler.sendMessage(msg);
            }
        }).start();

    }

    //根据日期更新血压显示
    private void updateDayBp(List<BpStatisticsBean> bpbs) {
        if (bpbs != null) {
            // queryDayBp always passes 24 entries, so this empty branch is reached only by other
            // callers. For that path, "no readings" is decided by maxHigh and maxLow both being 0.
            if (bpbs.size() > 0) {

                if (isAdded) {
                    // Both are 0 only when queryDayBp found no raw readings for the day.
                    if(maxHigh==0&&maxLow==0){
                        bpv_pressure.setData(null, bpMax, bpMin);
                        bpv_pressure.setData(null, 120, 30);
                        tv_pressure_num.setTextSize(15.8F);
                        tv_pressure_num.setTypeface(null);
                        tv_pressure_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
                        tv_max_pressure_num.setText(getMyActivity().getResources().getString(R.string.app_empty));

                        tv_pressure_num2.setTextSize(15.8F);
                        tv_pressure_num2.setTypeface(null);
                        tv_pressure_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                        tv_max_pressure_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));

                    }else{
                        // bpMax and bpMin were already rounded outward by queryDayBp when readings
                        // existed. Otherwise they remain 150 and 50.
                        bpv_pressure.setData(bpbs, bpMax, bpMin);
                        // Shown as systolic/diastolic, for example "128/82".
                        String lastPre = lastHigh +"/" +lastLow ;
                        tv_pressure_num.setTextSize(18.9F);
                        tv_pressure_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                        tv_pressure_num.setText(lastPre);
                        String maxPre = maxHigh + "/" + maxLow ;
                        tv_max_pressure_num.setText(maxPre);

                        tv_pressure_num2.setTextSize(18.9F);
                        tv_pressure_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                        tv_pressure_num2.setText(lastPre);
                        tv_max_pressure_num2.setText(maxPre);
                    }

                }

            } else {
                //空
                if (isAdded) {
                    bpv_pressure.setData(null, 120, 30);
                    tv_pressure_num.setTextSize(15.8F);
                    tv_pressure_num.setTypeface(null);
                    tv_pressure_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
                    tv_max_pressure_num.setText(getMyActivity().getResources().getString(R.string.app_empty));

                    tv_pressure_num2.setTextSize(15.8F);
                    tv_pressure_num2.setTypeface(null);
                    tv_pressure_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                    tv_max_pressure_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                }
            }
        } else {
            if (isAdded) {
                bpv_pressure.setData(null, 120, 30);
                tv_pressure_num.setTextSize(15.8F);
                tv_pressure_num.setTypeface(null);
                tv_pressure_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_max_pressure_num.setText(getMyActivity().getResources().getString(R.string.app_empty));

                tv_pressure_num2.setTextSize(15.8F);
                tv_pressure_num2.setTypeface(null);
                tv_pressure_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_max_pressure_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
            }

        }


    }

    //血压
    private void queryDayBp(final long todayMill) {
        // Worker thread. It fills the BP fields and then posts message 11.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (bpd == null) {
                    bpd = new BloodPressureDao(getMyActivity());
                }
                //查询当天
                List<BpStatisticsBean> listDayData = new ArrayList<>();
                // Empty hours are still added, possibly as null, so the list always has 24 entries
                // and a bean's index is its hour.
                for (int i = 0; i < 24; i++) {
                    BpStatisticsBean bean = bpd.queryStatistics(todayMill + i * 60 * 60 * 1000, todayMill + i * 60 * 60 * 1000 + 3540000 + 59999);
                    listDayData.add(bean);
                }
                // The raw query spans 86,400,000 - 60,000 ms, which is the day minus its last
                // minute.
                List<BloodPressureBean> listTodayRaw = bpd.queryBetweenTime(todayMill, todayMill + 3600 * 24 * 1000 - 60 * 1000);
                // These are the default chart bounds when the day has no readings. They also act
                // as a floor of 150 and a ceiling of 50 for the bounds when readings exist.
                bpMax = 150;
                bpMin = 50;
                maxHigh = 0;
                maxLow = 0;
                lastLow=0;
                lastHigh=0;
                if (listTodayRaw != null && listTodayRaw.size() > 0) {
                    for (int i = 0; i < listTodayRaw.size(); i++) {
                        BloodPressureBean bpb = listTodayRaw.get(i);
                        int high = bpb.getHighPressure();
                        int lower = bpb.getLowPressure();
                        // The diastolic value is taken from the same reading as the highest
                        // systolic. On a tie, the earlier reading is kept.
                        if (high > maxHigh) {
                            maxHigh = high;
                            maxLow = lower;
                        }
                        bpMax = Math.max(bpMax, high);
                        bpMin = Math.min(bpMin, lower);
                        // The last element of the list counts as the most recent, so this relies
                        // on queryBetweenTime returning readings in time order.
                        lastHigh = high;
                        lastLow = lower;
                    }

                    // For example, a top of 163 gives (16 + 2) * 10 = 180, and a bottom of 50
                    // gives (5 - 2) * 10 = 30.
                    bpMax = (bpMax / 10 + 2) * 10;
                    bpMin = (bpMin / 10 - 2) * 10;
                }
                Message msg = new Message();
                // What code 11 must match the blood pressure case in the handler.
                msg.what = 11;
                msg.obj = listDayData;
                handler.sendMessage(msg);

            }
        }).start();

    }

    /**
     * Fills the SpO2 chart, its two average labels and the apnea count from the slots built by
     * queryDaySpo2. It returns without touching views when the activity is gone.
     */
    private void updateDaySpo2(List<Spo2StatisticsBean> data, boolean isLong) {
        MainActivityNew activity = (MainActivityNew) getMyActivity();
        if (activity == null) {
            return;
        }
        if (data != null && data.size() > 0) {
            // When the day's average is not positive, the chart is cleared even though slot data
            // exists, so that the chart and the empty average label agree.
            if(avgSpo2<=0){
                sp_spo2.setData(null,false);
            }else {
                sp_spo2.setData(data, isLong);
            }

            if(avgSpo2>0){
                tv_spo2_num.setTextSize(18.9f);

                tv_spo2_num.setTypeface(TypeFaceUtil.getInstance(activity).getDiont_medium());

                tv_spo2_num.setText(activity.getResources().getString(R.string.app_percent_pre)+avgSpo2+activity.getResources().getString(R.string.app_percent_suf));

                tv_spo2_num2.setTextSize(18.9f);
                tv_spo2_num2.setTypeface(TypeFaceUtil.getInstance(activity).getDiont_medium());
                tv_spo2_num2.setText(activity.getResources().getString(R.string.app_percent_pre)+avgSpo2+activity.getResources().getString(R.string.app_percent_suf));

            }else{
                tv_spo2_num.setTextSize(15.8f);
                tv_spo2_num.setTypeface(null);
                tv_spo2_num.setText(activity.getResources().getString(R.string.app_empty));

                tv_spo2_num2.setTextSize(15.8f);
                tv_spo2_num2.setTypeface(null);
                tv_spo2_num2.setText(activity.getResources().getString(R.string.app_empty));
            }
            // sumApnea is shown as soon as any slot data exists, even when the average is empty.
            tv_sum_apnea_num.setText(""+sumApnea);
            tv_sum_apnea_num2.setText(""+sumApnea);

        } else {

            sp_spo2.setData(null,false);

            tv_spo2_num.setTextSize(15.8f);
            tv_spo2_num.setTypeface(null);
            tv_spo2_num.setText(activity.getResources().getString(R.string.app_empty));

            tv_sum_apnea_num.setText("--");

            tv_spo2_num2.setTextSize(15.8f);
            tv_spo2_num2.setTypeface(null);
            tv_spo2_num2.setText(activity.getResources().getString(R.string.app_empty));

            tv_sum_apnea_num2.setText("--");
        }
    }

    /**
     * Fills the hourly SpO2 chart, the latest reading and the day's min-max range from
     * queryDaySpo22.
     */
    private void updateDaySpo23(List<Spo2StatisticsBean> data) {
        MainActivityNew activity = (MainActivityNew) getMyActivity();
        if (activity == null) {
            return;
        }
        if (data != null && data.size() > 0) {

            Logger.d(getMyActivity(),"HomeFragmentNew","lastSpo2="+lastSpo2+"\tlastSpo2High="+lastSpo2High+"\tlastSpo2Low="+lastSpo2Low);

            // The list alone does not decide what is shown. With data present but no last reading,
            // the chart and all labels are still cleared.
            if(lastSpo2>0){
               String tempSpo2= activity.getResources().getString(R.string.app_percent_pre)+lastSpo2+activity.getResources().getString(R.string.app_percent_suf);
                tv_spo2_num3.setTextSize(18.9f);

                tv_spo2_num3.setTypeface(TypeFaceUtil.getInstance(activity).getDiont_medium());

                tv_spo2_num3.setText(tempSpo2);

                tv_spo2_num4.setTextSize(18.9f);

                tv_spo2_num4.setTypeface(TypeFaceUtil.getInstance(activity).getDiont_medium());

                tv_spo2_num4.setText(tempSpo2);

                sp_spo23.setData(data);

                // min starts at 1000 so that any real reading is lower. Zero minimums are skipped
                // so that an empty slot does not become the day's lowest value.
                int max=0;
                int min=1000;
                for(int i=0;i<data.size();i++){
                    Spo2StatisticsBean temp=data.get(i);
                    if(temp.getMaxValue()>max){
                        max=temp.getMaxValue();
                    }
                    if(temp.getMinValue()<min&&temp.getMinValue()!=0){
                        min=temp.getMinValue();
                    }

                }

                Logger.d(getMyActivity(),"HomeFragmentNew","max="+max+"\tmin="+min);

                // The range is shown as "min" in the number view and "-max" in the unit view, so
                // together they read as low-high.
                if(max>0&&min>0){
                    String text1=getMyActivity().getResources().getString(R.string.app_percent_pre)+min+getMyActivity().getResources().getString(R.string.app_percent_suf);
                    String text2="-"+getMyActivity().getResources().getString(R.string.app_percent_pre)+max+getMyActivity().getResources().getString(R.string.app_percent_suf);
                    tv_sum_apnea_num3.setText(text1
                    );
                    tv_sum_apnea_num4.setText(text1+"");
                    tv_sum_apnea_unit3.setText(text2);
                    tv_sum_apnea_unit4.setText(text2);
                }else {
                    tv_sum_apnea_num3.setText("--");
                    tv_sum_apnea_num4.setText("--");

                    tv_sum_apnea_unit3.setText("");
                    tv_sum_apnea_unit4.setText("");

                }

            }else{
               sp_spo23.setData(null);

                tv_spo2_num3.setTextSize(15.8f);
                tv_spo2_num3.setTypeface(null);
                tv_spo2_num3.setText(activity.getResources().getString(R.string.app_empty));

                tv_spo2_num4.setTextSize(15.8f);
                tv_spo2_num4.setTypeface(null);
                tv_spo2_num4.setText(activity.getResources().getString(R.string.app_empty));

                tv_sum_apnea_num3.setText("--");
                tv_sum_apnea_num4.setText("--");

                tv_sum_apnea_unit3.setText("");
                tv_sum_apnea_unit4.setText("");
            }

        } else {

            sp_spo23.setData(null);
            tv_spo2_num3.setTextSize(15.8f);
            tv_spo2_num3.setTypeface(null);
            tv_spo2_num3.setText(activity.getResources().getString(R.string.app_empty));

            tv_sum_apnea_num3.setText("--");
            tv_spo2_num4.setTextSize(15.8f);
            tv_spo2_num4.setTypeface(null);
            tv_spo2_num4.setText(activity.getResources().getString(R.string.app_empty));

            tv_sum_apnea_num4.setText("--");
            tv_sum_apnea_unit3.setText("");
            tv_sum_apnea_unit4.setText("");

        }
    }

    /**
     * Runs the slot queries off the main thread. The DAO is created lazily here, so the first
     * caller constructs it.
     */
    private void queryDaySpo2(final String date, final boolean isLong) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(getMyActivity());
                }
                List<Spo2StatisticsBean> list = new ArrayList<>();
                long startTime = DateUtil.getDate(date);
                int count = isLong ? 144 : 42;
                Logger.i(getMyActivity(), "HomeFragmentNew", "full Spo2 " + isLong);
                // 10-minute slots; the first 42 slots (before 7:00) use threshold 75, later ones 90
                for (int i = 0; i < count; i++) {
                    Spo2StatisticsBean bean = null;
                    if (i >= 42) {
                         bean = spo2Dao.queryStatistics(startTime + i * 10 * 60 * 1000L, startTime + i * 10 * 60 * 1000L+9*60*1000L+59999L, 90);
                    } else {
                         bean = spo2Dao.queryStatistics(startTime + i * 10 * 60 * 1000L, startTime + i * 10 * 60 * 1000L+9*60*1000L+59999L, 75);
                    }

                    if (bean != null) {
                        list.add(bean);
                        Logger.i(getMyActivity(), "HomeFragmentNew", bean.toString());
                    }
                }
                // avgSpo2 and sumApnea are assigned on this worker thread before the message is
                // sent, so the handler-side updateDaySpo2 reads the values for this date. sumApnea
                // covers only the first 7 hours of the day.
                avgSpo2 = Math.round(spo2Dao.queryAvgSpo2(date));
                sumApnea = Math.round(spo2Dao.querySumApnea(startTime, startTime + 7 * 3600 * 1000));
                Message msg = new Message();
                // The handler tells the full-day and 7-hour results apart only by the message
                // code, 18 or 12.
                if (isLong) {
                    msg.what = 18;
                } else {
                    msg.what = 12;
                }
                msg.obj = list;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Collects the day's hourly SpO2 statistics and the latest single reading, then posts them
     * with code 39.
     */
    private void queryDaySpo22(final String date) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(getMyActivity());
                }

                List<Spo2StatisticsBean> list = new ArrayList<>();
                long startTime = DateUtil.getDate(date);
                int count =  24;
                // There are 24 hourly slots, each ending one millisecond before the next hour. For
                // example, i = 2 covers 2:00:00.000 to 2:59:59.999. Hours with no bean are left
                // out, so the list can hold fewer than 24 entries.
                for (int i = 0; i < count; i++) {
                    Spo2StatisticsBean bean = spo2Dao.queryStatistics3(startTime + i * 60 * 60 * 1000L, startTime + i * 60 * 60 * 1000L+59*60*1000L+59999L);

                    if (bean != null) {
                        list.add(bean);
                    }
                }
                // The last reading is stored in fields before the message is sent, because
                // updateDaySpo23 takes its big number and its branch from lastSpo2 rather than
                // from the list. With no reading, all three fields drop to 0, which updateDaySpo23
                // shows as empty.
                HomeSpo2Bean bean = spo2Dao.queryLast(date);
                if (bean != null) {
                    lastSpo2 = bean.getOxygenValue();
                    lastSpo2High = bean.getHighValue();
                    lastSpo2Low = bean.getLowValue();
                } else {
                    lastSpo2 = 0;
                    lastSpo2High = 0;
                    lastSpo2Low = 0;
                }
                Message msg = new Message();
                msg.what = 39;
                msg.obj = list;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * isHrv and isHrv2 are the 1/0 flags from the message. Only one chart receives data, and isHrv
     * takes priority when both are 1.
     */
    private void updateDayHrv(List<HrvStatisticsBean> data, int isHrv,int isHrv2) {
        if (data != null && data.size() > 0) {

            Devices device = MyApplication.getInstance().getMyDevices();
            if(device!=null){
                currService = SpUtil.getConnectService(getMyActivity(),device.getName(),device.getMac());
            }
            // This connection type shows the first HRV of the last slot that has values, and
            // labels the average as the recent value. Other types show the health index with the
            // average beside it.
            if (currService.equals("service is UK")) {
                int  currHrv=0;
                // The loop keeps overwriting, so currHrv ends as the first value of the last
                // non-empty slot, not the first slot.
                for(int i=0;i<data.size();i++){
                    List<Integer> currHrvs = data.get(i).getHrvs();
                    if(currHrvs!=null&&currHrvs.size()>0){
                        currHrv=currHrvs.get(0);
                    }
                }
                if( currHrv>0){
                    tv_avg_hrv_value.setText(""+ currHrv);
                    tv_avg_hrv_value2.setText(""+ currHrv);
                }else{
                    tv_avg_hrv_value.setText("--");
                    tv_avg_hrv_value2.setText("--");
                }

                if (avgHrv > 0) {

                    tv_hrv_num.setTextSize(18.9f);
                    tv_hrv_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());

                    tv_hrv_num2.setTextSize(18.9f);
                    tv_hrv_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());


                    tv_hrv_num.setText(avgHrv+getMyActivity().getResources().getString(R.string.app_hrv_unit));
                    tv_hrv_num2.setText(avgHrv +getMyActivity().getResources().getString(R.string.app_hrv_unit));

                    tv_avg_hrv2.setText(getMyActivity().getResources().getString(R.string.app_recent)+"HRV："+"");
                    tv_avg_hrv.setText(getMyActivity().getResources().getString(R.string.app_recent)+"HRV："+"");

                } else {

                    tv_hrv_num.setTextSize(15.8f);
                    tv_hrv_num.setTypeface(null);

                    tv_hrv_num2.setTextSize(15.8f);
                    tv_hrv_num2.setTypeface(null);

                    tv_hrv_num.setText("--");
                    tv_hrv_num2.setText("--");
                    tv_avg_hrv2.setText(getMyActivity().getResources().getString(R.string.app_recent)+"HRV："+"--");
                    tv_avg_hrv.setText(getMyActivity().getResources().getString(R.string.app_recent)+"HRV："+"--");
                }

                tv_health_index2.setText(getMyActivity().getResources().getString(R.string.app_avg_hrv2));
                tv_health_index.setText(getMyActivity().getResources().getString(R.string.app_avg_hrv2));
            }else{

                tv_avg_hrv2.setText(getMyActivity().getResources().getString(R.string.app_avg_hrv)+"");
                tv_avg_hrv.setText(getMyActivity().getResources().getString(R.string.app_avg_hrv)+"");

                tv_health_index2.setText(getMyActivity().getResources().getString(R.string.app_hrv_health_index));
                tv_health_index.setText(getMyActivity().getResources().getString(R.string.app_hrv_health_index));

                // Both the index and the average must be positive. Otherwise the two views show
                // empty together, so that the index never appears without its average.
                if (healthIndex1>0&&avgHrv>0) {
                    tv_hrv_num.setTextSize(18.9f);
                    tv_hrv_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                    tv_hrv_num.setText( healthIndex1 +"");
                    tv_avg_hrv_value.setText(avgHrv+"");
                } else {
                    tv_hrv_num.setTextSize(15.8f);
                    tv_hrv_num.setTypeface(null);
                    tv_hrv_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
                    tv_avg_hrv_value.setText("--");
                }

                if (healthIndex1>0&&avgHrv>0) {
                    tv_hrv_num2.setTextSize(18.9f);
                    tv_hrv_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                    tv_hrv_num2.setText( healthIndex1 +"");
                    tv_avg_hrv_value2.setText(avgHrv+"");
                } else {
                    tv_hrv_num2.setTextSize(15.8f);
                    tv_hrv_num2.setTypeface(null);
                    tv_hrv_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                    tv_avg_hrv_value2.setText("--");
                }
            }
            // The chart is cleared whenever the average is not positive, even if slot beans exist.
            if(avgHrv<=0){
                hv_hrv.setData(null);
                hv_hrv_rtk.setData(null);
            }else {
                if (isHrv == 1) {
                    hv_hrv.setData(data);
                } else if(isHrv2==1){
                    hv_hrv_rtk.setData(data);
                }
            }

        } else {


            Logger.d(getMyActivity(),"HomeFragmentNew","hrvData=null");
            hv_hrv.setData(null);
            hv_hrv_rtk.setData(null);

            tv_hrv_num.setTextSize(15.8f);
            tv_hrv_num.setTypeface(null);
            tv_hrv_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
            tv_avg_hrv_value.setText("--");


            tv_hrv_num2.setTextSize(15.8f);
            tv_hrv_num2.setTypeface(null);
            tv_hrv_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
            tv_avg_hrv_value2.setText("--");
        }

    }

    /**
     * Builds HRV slots in one of two layouts: 7 hours in 20-minute slots, or 24 hours in hourly
     * slots. The worker thread assigns avgHrv and healthIndex1 before posting code 13.
     */
    private void queryDayHrv(final String date, final boolean isHrv, final boolean isHrv2) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrvDao == null) {
                    hrvDao = new HrvDao(getMyActivity());
                }
                long startTime = DateUtil.getDate(date);
                List<HrvStatisticsBean> list = new ArrayList<>();
                if (isHrv) {
                    // There are 21 slots of 20 minutes, which is 7 hours. For example, i = 1
                    // covers 20:00.000 to 39:59.999. The average and the index use the same 7-hour
                    // window.
                    for (int i = 0; i < 21; i++) {
                        HrvStatisticsBean bean = hrvDao.queryStatistics(startTime + i * 20 * 60 * 1000L, startTime + i * 20 * 60 * 1000L + 19 * 60 * 1000L + 59999L, false);
                        if (bean != null) {
                            list.add(bean);
                        }
                    }
                    avgHrv = Math.round(hrvDao.queryAvgHrv(startTime, startTime + 7 * 3600 * 1000));
                    healthIndex1 = hrvDao.queryIndex(startTime, startTime + 7 * 3600 * 1000);
                } else if (isHrv2) {
                    // Here each hourly slot ends exactly at the next hour's start, so the two
                    // ranges meet at that millisecond. The average and the index span the whole 24
                    // hours.
                    for (int i = 0; i < 24; i++) {
                        HrvStatisticsBean bean = hrvDao.queryStatistics(startTime + i * 60 * 60 * 1000L, startTime + i * 60 * 60 * 1000L + 3600000L, false);
                        if (bean != null) {
                            list.add(bean);
                        }
                    }
                    avgHrv = Math.round(hrvDao.queryAvgHrv(startTime, startTime + 24 * 3600 * 1000));
                    healthIndex1 = hrvDao.queryIndex(startTime, startTime + 24 * 3600 * 1000);

                    Logger.d(getMyActivity(), "HomeFragmentNew", "avgHrv=" + avgHrv + "\thealthIndex1="+healthIndex1);
                }

                Message msg = new Message();
                msg.what = 13;
                msg.obj = list;
                // The two flags travel in arg1 and arg2 so that updateDayHrv can pick the chart
                // without reading fields the worker thread could change. If both are false, the
                // list is sent empty.
                msg.arg1 = isHrv?1:0;
                msg.arg2=isHrv2?1:0;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Shows the ECG time and preview. A record without filtered signals is shown as empty, with a
     * blank trace at the default scale of 200.
     */
    private void updateDayEcg(EcgData data) {
        if (data != null) {
            tv_ecg_avage_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
            tv_ecg_avage_num.setTextSize(18.9f);
            tv_ecg_avage_num.setText(DateUtil.formatHms(data.getT()));

            tv_ecg_avage_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
            tv_ecg_avage_num2.setTextSize(18.9f);
            tv_ecg_avage_num2.setText(DateUtil.formatHms(data.getT()));

            List<Integer> ecgs = data.getFilterSigns();
            if(ecgs != null ){

                // scale from half the larger of the average positive and negative amplitudes
                int pCount = 0;
                int pValue = 0;
                int nCount = 0;
                int nValue = 0;
                for (int p : ecgs) {

                    // Zeros and samples at or beyond ±3000 are left out of both averages, so they
                    // do not pull the scale.
                    if (p > 0&&p<3000) {
                        pCount++;
                        pValue += p;
                    }else if(p < 0&&p>-3000){
                        nCount++;
                        nValue += p;
                    }
                }
                int pAvg=0;
                if(pCount>0){
                    pAvg = pValue / pCount;
                }
                int nAvg=0;
                if(nCount>0){
                    nAvg = nValue / nCount;
                }
                // For example, positives 400 and 600 average 500, and negatives -300 average -300,
                // so avgAdc becomes 500 / 2 = 250. Integer division truncates. When no sample
                // falls in range, both averages stay 0 and the fallback of 200 applies.
                int avgAdc=Math.max(Math.abs(pAvg),Math.abs(nAvg));
                if(avgAdc>0){
                    avgAdc=avgAdc/2;
                }else{
                    avgAdc=200;
                }

                efv_ecg.setAdc(ecgs, avgAdc);

            }else{
                efv_ecg.setAdc(new ArrayList<Integer>(), 200);
                tv_ecg_avage_num.setTextSize(15.8f);
                tv_ecg_avage_num.setTypeface(null);
                tv_ecg_avage_num.setText(getMyActivity().getResources().getString(R.string.app_empty));

                tv_ecg_avage_num2.setTextSize(15.8f);
                tv_ecg_avage_num2.setTypeface(null);
                tv_ecg_avage_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
            }
        } else {
            efv_ecg.setAdc(new ArrayList<Integer>(), 200);
            tv_ecg_avage_num.setTextSize(15.8f);
            tv_ecg_avage_num.setTypeface(null);
            tv_ecg_avage_num.setText(getMyActivity().getResources().getString(R.string.app_empty));

            tv_ecg_avage_num2.setTextSize(15.8f);
            tv_ecg_avage_num2.setTypeface(null);
            tv_ecg_avage_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
        }
    }

    /**
     * 查询当天最后一条心电数据
     *
     * @param date
     */
    private void queryDayEcg(final String date) {
        // Runs the database read off the main thread. The result goes to the handler as what 17,
        // with obj set to the day's last EcgData or null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The DAO is created lazily on first use, either here or in update, and then
                // reused.
                if (ecgDao == null) ecgDao = new EcgDao(getMyActivity());
                EcgData edd = ecgDao.queryLast(date);
                Message msg = new Message();
                msg.what = 17;
                msg.obj = edd;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 查询当天的勋章
     */
    private void queryDayBadge(final String date) {
        // Posts the badge list for date to the handler as what 22, and the list may be null or
        // empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (badgeDao == null) badgeDao = new BadgeDao(getMyActivity());
                List<Badge> badgeList = badgeDao.query(date);
                Message msg = new Message();
                msg.what = 22;
                msg.obj = badgeList;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * This must run on the main thread because it touches views. An empty or null list only hides
     * the section and leaves the old entries in badges.
     */
    private void updateBadge(List<Badge> badgeList) {
                if (badgeList != null && badgeList.size() > 0) {
                    rl_badge.setVisibility(View.VISIBLE);
                    badges.clear();

                    badges.addAll(badgeList);
                    badgeAdapter.notifyDataSetChanged();
                } else {
                    rl_badge.setVisibility(View.GONE);
                }
    }

    /**
     * Posts the sports for date to the handler as what 23.
     */
    private void queryDaySport(final String date) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sdd2 == null) sdd2 = new SportDataDao(getMyActivity());
                List<SportInfoBean> sportList = sdd2.queryByDate(date);
                Message msg = new Message();
                msg.what = 23;
                msg.obj = sportList;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Unlike updateBadge, an empty or null result also clears sports, so the adapter shows no
     * stale rows.
     */
    private void updateSport(List<SportInfoBean> sportInfoList) {
            if (sportInfoList != null && sportInfoList.size() > 0) {
                rl_sport.setVisibility(View.VISIBLE);
                sports.clear();
                sports.addAll(sportInfoList);

                sportAdapter.notifyDataSetChanged();
            } else {
                rl_sport.setVisibility(View.GONE);
                sports.clear();
                sportAdapter.notifyDataSetChanged();
            }
    }

    /**
     * Uses weightInfo and weightInfoList set by queryDayWeight. It should run after message 14
     * arrives on the main thread.
     */
    private void updateDayWeight() {
        // The bold style is reset first so that a day with data undoes the plain empty style set
        // in the else branch below.
        tv_weight_unit.setVisibility(View.VISIBLE);
        tv_weight_num.setTextSize(18.9f);
        tv_weight_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());

        tv_weight_unit2.setVisibility(View.VISIBLE);
        tv_weight_num2.setTextSize(18.9f);
        tv_weight_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        if (weightInfoList != null) {
            int size = weightInfoList.size();
            // The chart shows only the last seven records. With three records, fromIndex is
            // clamped to 0 and all three are shown.
            int fromIndex = size - 7;
            if (fromIndex < 0) {
                fromIndex = 0;
            }
            // subList is a view backed by weightInfoList, not a copy.
            List<WeightInfoBean> mWeightList = weightInfoList.subList(fromIndex, size);
            float max = 0;
            // -1 marks that min has no value yet, so the first weight seeds it.
            float min = -1;
            for (WeightInfoBean bean : mWeightList) {
                max = Math.max(max, bean.getWeight());
                if (min == -1) {
                    min = bean.getWeight();
                } else {
                    min = Math.min(min, bean.getWeight());
                }
            }
            // Adds 10% headroom above and below the data. For weights 60 and 70, max becomes 77
            // and min becomes 54.
            if (max > 0) {
                max = max * 1.1f;
            }
            if (min > 0) {
                min = min * 0.9f;
            } else {
                // An empty list leaves min at -1, so the lower bound falls back to 20. max then
                // stays 0.
                min = 20f;
            }
            wpv_weight.setData(mWeightList, max, min);
        } else {
            // With no list at all, the chart gets a fixed range of 20 to 100.
            wpv_weight.setData(null, 100f, 20f);
        }
        if (weightInfo != null) {
            // Weight is stored in kilograms and converted to pounds for display only when not
            // metric. Both copies of the weight views get the same text.
            if (isMertricSystem) {
                tv_weight_unit.setText(getMyActivity().getResources().getString(R.string.app_weight_unit));
                tv_weight_num.setText(FloatUtil.parser1Round(weightInfo.getWeight()) + "");
                tv_weight_unit2.setText(getMyActivity().getResources().getString(R.string.app_weight_unit));
                tv_weight_num2.setText(FloatUtil.parser1Round(weightInfo.getWeight()) + "");
            } else {
                tv_weight_unit.setText(getMyActivity().getResources().getString(R.string.app_weight_unit2));
                tv_weight_num.setText(FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(weightInfo.getWeight())) + "");
                tv_weight_unit2.setText(getMyActivity().getResources().getString(R.string.app_weight_unit2));
                tv_weight_num2.setText(FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(weightInfo.getWeight())) + "");
            }
            // getT() is in seconds. The 1000L literal makes the product a long before conversion
            // to milliseconds, so it cannot overflow int.
            tv_recorder_date_num.setText(DateUtil.toDate(weightInfo.getT() * 1000L));
            tv_recorder_date_num2.setText(DateUtil.toDate(weightInfo.getT() * 1000L));
        } else {
            tv_weight_unit.setVisibility(View.GONE);
            tv_weight_num.setTextSize(15.8f);
            tv_weight_num.setTypeface(null);
            tv_weight_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
            tv_recorder_date_num.setText(getMyActivity().getResources().getString(R.string.app_empty));

            tv_weight_unit2.setVisibility(View.GONE);
            tv_weight_num2.setTextSize(15.8f);
            tv_weight_num2.setTypeface(null);
            tv_weight_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
            tv_recorder_date_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
        }
    }

    /**
     * t is the start of the day in milliseconds. Adding one day and dividing by 1000 gives the
     * day's end in seconds, which is the unit the weight DAO uses. For t = 0 the bound is 86400.
     */
    private void queryDayWeight(final long t) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (weightDao == null) weightDao = new WeightListDao(getMyActivity());
                // Both fields are written from this worker thread. Message 14 then tells the
                // handler to read them through updateDayWeight.
                weightInfo = weightDao.queryLast((t+24*60*60*1000)/1000);
                weightInfoList = weightDao.queryUnitEnd((t+24*60*60*1000)/1000);

                handler.sendEmptyMessage(14);
            }
        }).start();
    }

    /**
     * Rebuilds every card on the home page for the pager entry at position. Cards with the same
     * parent are stacked, and their backgrounds alternate deep and low by how many cards above
     * them are visible. The calls run in this order because each card's background depends on
     * which earlier cards were shown.
     */
    private void update(int  position) {
        HomePagerBean hpb = hpbs2.get(position);
        String date2 = hpb.getDate();
        long today = DateUtil.getDate(date2);
        queryGeneralInfo(hpb);
        Logger.d(getMyActivity(),"HomeFragmentNew","顶部数据Adapter4");
        adapter.notifyDataSetChanged();

        //查询天的步数
        queryDayStep(today);

        //查询睡眠数据
        queryDaySleep(today, true);

        //查询心率、血糖
        queryDayRate(today);
        queryDayGlu(today);
        //是否有血压
        boolean isShowBpCard = false;
        boolean isShowHrvCard = false;
        boolean isShowSpo2Card = false;
        boolean isShowEcg = false;
        boolean isShowTemp = false;
            if (bpd == null) bpd = new BloodPressureDao(getMyActivity());
            // The day window is inclusive in milliseconds, from today to today + 86,399,999. It
            // ends one millisecond before the next midnight so the next day's first record is left
            // out.
            boolean hasBpData = bpd.queryHasData(today, today + 24 * 60 * 60 * 1000 - 1);
            hpb.setHasBpData(hasBpData);
            // The card shows when the device supports blood pressure or stored data exists for the
            // day. This lets older days still show data from a device that no longer reports
            // support.
            if (hpb.isSupportBp()||hasBpData) {
                isShowBpCard = true;
                //查血压
                rl_bp.setVisibility(View.VISIBLE);
                rl_bp2.setVisibility(View.VISIBLE);
                queryDayBp(today);
            } else {
                // Hiding is skipped until isAdded is set, so cards are only turned off once the
                // view is attached.
                if(isAdded) {
                    rl_bp.setVisibility(View.GONE);
                    rl_bp2.setVisibility(View.GONE);
                }
            }

            //判断是否有HRV 或者RTK
            if (hrvDao == null)
                hrvDao = new HrvDao(getMyActivity());
            String lastData = hrvDao.queryLastData(today, today + 24 * 60 * 60 * 1000 - 1);
            hpb.setLastHrvDataType(lastData);
            // HRV is checked before RTK HRV, so a device reporting both gets the plain HRV view.
            // lastData is matched against the literal strings "HRV" and "RTKHRV".
            if (hpb.isSupportHrv() || TextUtils.equals(lastData, "HRV")) {

                isShowHrvCard = true;
                //查HRV

                if (isShowBpCard) {
                    // Same parity rule as the counter below. HRV is low when the blood pressure
                    // card above it is shown, and deep when it is the first card.
                    SkinManager.get().setViewBackground(rl_hrv, R.drawable.st_home_low);
                } else {
                    SkinManager.get().setViewBackground(rl_hrv, R.drawable.st_home_deep);

                }
                rl_hrv.setVisibility(View.VISIBLE);
                rl_hrv2.setVisibility(View.VISIBLE);
                hv_hrv_rtk.setVisibility(View.GONE);
                hv_hrv.setVisibility(View.VISIBLE);
                // These two saved flags are written on every update. At most one of them is true,
                // and both are false when neither HRV type applies.
                SpUtil.setIsSupportHrv(getMyActivity(), true);
                SpUtil.setIsSupportHrvRtk(getMyActivity(), false);
                queryDayHrv(date2, true, false);
            } else if (hpb.isSupportRtkHrv() || TextUtils.equals(lastData, "RTKHRV")) {
                isShowHrvCard = true;
                //查Trk HRV

                if (isShowBpCard) {
                    SkinManager.get().setViewBackground(rl_hrv, R.drawable.st_home_low);
                } else {
                    SkinManager.get().setViewBackground(rl_hrv, R.drawable.st_home_deep);
                }
                rl_hrv.setVisibility(View.VISIBLE);
                rl_hrv2.setVisibility(View.VISIBLE);
                hv_hrv.setVisibility(View.GONE);
                hv_hrv_rtk.setVisibility(View.VISIBLE);
                SpUtil.setIsSupportHrv(getMyActivity(), false);
                SpUtil.setIsSupportHrvRtk(getMyActivity(), true);
                queryDayHrv(date2, false, true);
            } else {
                SpUtil.setIsSupportHrv(getMyActivity(), false);
                SpUtil.setIsSupportHrvRtk(getMyActivity(), false);
                if (isAdded) {
                    rl_hrv.setVisibility(View.GONE);
                    rl_hrv2.setVisibility(View.GONE);
                }
            }

            //查询是否有血氧
            if (spo2Dao == null) spo2Dao = new Spo2Dao(getMyActivity());
            boolean hasSpo2Data = spo2Dao.queryHasData(today, today + 24 * 60 * 60 * 1000 - 1);
            hpb.setHasSpo2Data(hasSpo2Data);
            if (hpb.isSupportSpo2() || hpb.isSupportRtkSpo2() || hasSpo2Data) {
                isShowSpo2Card = true;
                //查Spo2
                if (isShowBpCard) {
                    if (isShowHrvCard) {
                        SkinManager.get().setViewBackground(rl_spo2, R.drawable.st_home_deep);
                    } else {
                        SkinManager.get().setViewBackground(rl_spo2, R.drawable.st_home_low);
                    }
                } else {
                    if (isShowHrvCard) {
                        SkinManager.get().setViewBackground(rl_spo2, R.drawable.st_home_low);
                    } else {
                        SkinManager.get().setViewBackground(rl_spo2, R.drawable.st_home_deep);
                    }
                }
                rl_spo2.setVisibility(View.VISIBLE);
                rl_spo22.setVisibility(View.VISIBLE);
                Logger.i(getMyActivity(), "HomeFragmentNew", "full spo2 fullSpo2=" + hpb.isSupportFullSpo2() + "\tRtkSpo2=" + hpb.isSupportRtkSpo2());

                // The RTK layout and the plain layout use the same slots. One pair is VISIBLE and
                // the other INVISIBLE, not GONE, so the card keeps its size when switching.
                if (hpb.isSupportRtkSpo2()) {
                    rl_spo2h.setVisibility(View.INVISIBLE);
                    rl_spo2h3.setVisibility(View.VISIBLE);
                    rl_spo2h2.setVisibility(View.INVISIBLE);
                    rl_spo2h4.setVisibility(View.VISIBLE);
                    queryDaySpo22(date2);
                } else {
                    rl_spo2h.setVisibility(View.VISIBLE);
                    rl_spo2h3.setVisibility(View.INVISIBLE);
                    rl_spo2h2.setVisibility(View.VISIBLE);
                    rl_spo2h4.setVisibility(View.INVISIBLE);
                    queryDaySpo2(date2, hpb.isSupportFullSpo2());
                }
            } else {
                if(isAdded) {
                    rl_spo2.setVisibility(View.GONE);
                    rl_spo22.setVisibility(View.GONE);
                }
            }
            Logger.d(getMyActivity(), "HomeFragmentNew", "hpb=" + hpb.toString());
            // This runs on the calling thread just to decide whether the ECG card shows.
            // queryDayEcg below repeats the lookup on a worker thread to fill the card.
            if (ecgDao == null) ecgDao = new EcgDao(getMyActivity());
            EcgData ecgData = ecgDao.queryLast(date2);
            hpb.setHasEcgData(ecgData != null);
            if (hpb.isSupportEcg() || ecgData != null) {
                //查ECG
                isShowEcg = true;
                // ECG follows blood pressure, HRV and SpO2. Each nested branch is the parity of
                // how many of the three are shown, for example all three shown gives low.
                if (isShowBpCard) {
                    if (isShowHrvCard) {
                        if (isShowSpo2Card) {
                            SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_low);
                        } else {
                            SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_deep);
                        }
                    } else {
                        if (isShowSpo2Card) {
                            SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_deep);
                        } else {
                            SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_low);
                        }
                    }
                } else {
                    if (isShowHrvCard) {
                        if (isShowSpo2Card) {
                            SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_deep);
                        } else {
                            SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_low);
                        }
                    } else {
                        if (isShowSpo2Card) {
                            SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_low);
                        } else {
                            SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_deep);
                        }
                    }
                }
                rl_ecg.setVisibility(View.VISIBLE);
                rl_ecg2.setVisibility(View.VISIBLE);
                queryDayEcg(date2);
            } else {
                if(isAdded) {
                    rl_ecg.setVisibility(View.GONE);
                    rl_ecg2.setVisibility(View.GONE);
                }
            }

            Logger.d(getMyActivity(), "HomeFragmentNew", "更新温度：" + hpb.isSupportTemp());
            //查询是否有体温数据
            if (tempDao == null)
                tempDao = new TemperatureDao(getMyActivity());
            // today is passed twice, matching the three-argument form of
            // TemperatureDao.queryHasData.
            boolean hasTempData = tempDao.queryHasData(today,today ,today + 24 * 60 * 60 * 1000 - 1);
            hpb.setHasTempData(hasTempData);
            if (hpb.isSupportTemp() || hasTempData) {
                isShowTemp = true;
                //查体温
                if (isShowBpCard) {
                    if (isShowHrvCard) {
                        if (isShowSpo2Card) {
                            if (isShowEcg) {
                                SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                            } else {
                                SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                            }
                        } else {
                            if (isShowEcg) {
                                SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                            } else {
                                SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                            }
                        }
                    } else {
                        if (isShowSpo2Card) {
                            if (isShowEcg) {
                                SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                            } else {
                                SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                            }
                        } else {
                            if (isShowEcg) {
                                SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                            } else {
                                SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                            }
                        }
                    }
                } else {
                    if (isShowHrvCard) {
                        if (isShowSpo2Card) {
                            if (isShowEcg) {
                                SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                            } else {
                                SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                            }
                        } else {
                            if (isShowEcg) {
                                SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                            } else {
                                SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                            }
                        }
                    } else {
                        if (isShowSpo2Card) {
                            if (isShowEcg) {
                                SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                            } else {
                                SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                            }
                        } else {
                            if (isShowEcg) {
                                SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                            } else {
                                SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                            }
                        }
                    }
                }

                rl_temp.setVisibility(View.VISIBLE);
                rl_temp2.setVisibility(View.VISIBLE);
                queryDayTemp(today);
            } else {
                if(isAdded) {
                    rl_temp.setVisibility(View.GONE);
                    rl_temp2.setVisibility(View.GONE);
                }
            }

            boolean isShowGlu = false;
            // Blood sugar shows only on device support. No stored-data check is made here, unlike
            // the other cards.
            if (hpb.isSupportGLU()) {
                isShowGlu = true;
                //查GLU
                rl_blood_sugar.setVisibility(View.VISIBLE);
                rl_blood_sugar2.setVisibility(View.VISIBLE);
            } else {
                if(isAdded) {
                    rl_blood_sugar.setVisibility(View.GONE);
                    rl_blood_sugar2.setVisibility(View.GONE);
                }
            }

            //按已显示的卡片数交替设置深浅背景
            int a = 0;
            if (isShowBpCard) {
                a = 1;
            }
            if (isShowHrvCard) {
                a++;
            }
            if (isShowSpo2Card) {
                a++;
            }
            if (isShowEcg) {
                a++;
            }
            if (isShowTemp) {
                a++;
            }

            if (a % 2 == 0) {
                SkinManager.get().setViewBackground(rl_blood_sugar, R.drawable.st_home_deep);
            } else {
                SkinManager.get().setViewBackground(rl_blood_sugar, R.drawable.st_home_low);
            }
            // Blood sugar is counted only after its own background is set, so weight sits one step
            // after it. With a at 2 and blood sugar shown, a becomes 3 and weight gets low.
            if (isShowGlu) {
                a++;
            }
            if (a % 2 == 0) {
                SkinManager.get().setViewBackground(rl_weight, R.drawable.st_home_deep);
            } else {
                SkinManager.get().setViewBackground(rl_weight, R.drawable.st_home_low);
            }
        //体重 等数据
        queryDayWeight(today);
        //查询勋章
        queryDayBadge(date2);
        //查询运动
        queryDaySport(date2);
    }

    private void showStyleDialog(final int style) {
        // The dialog and its views are built once and reused. Only the click listeners are
        // replaced on every call, because they capture the current style.
        if (homeStyleDialog == null) {
            homeStyleDialog = new FullDialog(getMyActivity());
            View view = LayoutInflater.from(getMyActivity()).inflate(R.layout.view_home_style, null);
            View view1 = view.findViewById(R.id.view);
            rl_style1 = view.findViewById(R.id.rl_style1);
            ib_home_chart = view.findViewById(R.id.ib_home_chart);

            rl_style2 = view.findViewById(R.id.rl_style2);
            ib_home_short = view.findViewById(R.id.ib_home_short);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissStyleDialog();
                }
            });
            homeStyleDialog.setContentView(view);
            // Touching outside does not close the dialog. The overlay view above is the way out.
            homeStyleDialog.setCanceledOnTouchOutside(false);
        }
        // The chart button acts only when the current style is 1. Tapping the style already in use
        // does nothing.
        ib_home_chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (style == 1) {
                    homeType = 0;
                    // The choice is stored in preferences before updateStyle runs, so the
                    // refreshed page and later launches see the same value.
                    SpUtil.setSelectHome2(getMyActivity().getApplicationContext(), 0);
                    ib_home_chart.setEnabled(false);
                    ib_home_short.setEnabled(true);

                    SkinManager.get().setTextViewColor(ib_home_chart, R.color.nor_cl_setting_select);
                    SkinManager.get().setTextViewColor(ib_home_short, R.color.nor_cl_setting_normal);

                    SkinManager.get().setViewBackground(rl_style1, R.drawable.sp_style_left_select);
                    SkinManager.get().setViewBackground(rl_style2, R.drawable.sp_style_right_normal);
                    dismissStyleDialog();
                    // The choice is reported only when loginType is 1 and user info is loaded.
                    // Otherwise the change stays local.
                    if (AppConstants.loginType == 1) {
                        UserInfoResultBean uirb = UserManager.getInstance(getMyActivity()).getUirb();
                        if (uirb != null && uirb.getUserinfo() != null) {
                            DataCollectionUtils.setDataCollection(getMyActivity(), uirb.getUserinfo(), 15, "homeShowType", 0);
                        }
                    }
                    updateStyle();
                }
            }
        });

        ib_home_short.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The short button acts only when the current style is 0, mirroring the chart
                // button above.
                if (style == 0) {
                    homeType = 1;
                    SpUtil.setSelectHome2(getMyActivity().getApplicationContext(), 1);
                    ib_home_chart.setEnabled(true);
                    ib_home_short.setEnabled(false);
                    SkinManager.get().setTextViewColor(ib_home_chart, R.color.nor_cl_setting_normal);
                    SkinManager.get().setTextViewColor(ib_home_short, R.color.nor_cl_setting_select);

                    SkinManager.get().setViewBackground(rl_style1, R.drawable.sp_style_left_normal);
                    SkinManager.get().setViewBackground(rl_style2, R.drawable.sp_style_right_select);
                    dismissStyleDialog();
                    if (AppConstants.loginType == 1) {
                        UserInfoResultBean uirb = UserManager.getInstance(getMyActivity()).getUirb();
                        if (uirb != null && uirb.getUserinfo() != null) {
                            DataCollectionUtils.setDataCollection(getMyActivity(), uirb.getUserinfo(), 15, "homeShowType", 1);
                        }
                    }
                    updateStyle();
                }
            }
        });
        // The initial enabled state, colors and backgrounds are set to match the style passed in,
        // so the button for the active style is disabled.
        if (style == 0) {
            ib_home_chart.setEnabled(false);
            ib_home_short.setEnabled(true);
            SkinManager.get().setTextViewColor(ib_home_chart, R.color.nor_cl_setting_select);
            SkinManager.get().setTextViewColor(ib_home_short, R.color.nor_cl_setting_normal);
            SkinManager.get().setViewBackground(rl_style1, R.drawable.sp_style_left_select);
            SkinManager.get().setViewBackground(rl_style2, R.drawable.sp_style_right_normal);
        } else {
            ib_home_chart.setEnabled(true);
            ib_home_short.setEnabled(false);
            SkinManager.get().setTextViewColor(ib_home_chart, R.color.nor_cl_setting_normal);
            SkinManager.get().setTextViewColor(ib_home_short, R.color.nor_cl_setting_select);
            SkinManager.get().setViewBackground(rl_style1, R.drawable.sp_style_left_normal);
            SkinManager.get().setViewBackground(rl_style2, R.drawable.sp_style_right_select);
        }
        homeStyleDialog.show();

    }

    private void dismissStyleDialog() {
        if (homeStyleDialog != null) {
            homeStyleDialog.dismiss();
        }
    }

    private void showDateDialog(String data, final String today) {
        // The listener is attached once. It reads hpbs2 at selection time, so it follows later
        // changes to that list. The today value is used only when the dialog is first created.
        if (dateDialog == null) {
            dateDialog = new DateDialog(getMyActivity(), today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    boolean res = false;
                    for (int i = 0; i < hpbs2.size(); i++) {
                        HomePagerBean hpb = hpbs2.get(i);
                        // The pager moves to the first page whose date matches. When none matches,
                        // a no-data toast is shown and the pager stays where it is.
                        if (date.equals(hpb.getDate())) {
                            res = true;
                            vp_step_sleep_total.setCurrentItem(i);
                            break;
                        }
                    }
                    if (!res) {
                        ((MainActivityNew) getMyActivity()).showInfoToast(getMyActivity().getResources().getString(R.string.app_day_no_data));
                    }
                }
            });
        }
        dateDialog.setHasDataList(hasDataList);
        dateDialog.setCurDate(data);
        dateDialog.show();
    }

    private void showDateDialog2(String data, final String today) {
        if (dateDialog2 == null) {
            dateDialog2 = new DateDialog2(getMyActivity(), today);
            dateDialog2.setListener(new DateDialog2.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    boolean res = false;
                    for (int i = 0; i < hpbs2.size(); i++) {
                        HomePagerBean hpb = hpbs2.get(i);
                        if (date.equals(hpb.getDate())) {
                            res = true;
                            vp_step_sleep_total.setCurrentItem(i);
                            // Unlike the first date dialog, this one closes itself after a
                            // successful jump.
                            dismissDateDialog2();
                            break;
                        }
                    }
                    if (!res) {
                        ((MainActivityNew) getMyActivity()).showInfoToast(getMyActivity().getResources().getString(R.string.app_day_no_data));
                    }
                }
            });
        }
        // A copy of the shared map is passed, so later changes in DeviceDataManager do not alter
        // what the open dialog shows.
        Map<String, HomePagerBean> homePagerBeans = new HashMap<>();
        homePagerBeans.putAll(DeviceDataManager.getInstance().homePagerBeans);
        dateDialog2.setHasDataList(homePagerBeans, DeviceDataManager.getInstance().stepFlag);
        dateDialog2.setCurDate(data);
        dateDialog2.show();
    }

    private void dismissDateDialog2() {
        if (dateDialog2 != null && dateDialog2.isShowing()) {
            dateDialog2.dismiss();
        }
    }

    private void disConnect() {
        // Disconnect is requested through the service. The local connect flags and cached device
        // data are cleared right away, without waiting for the service to finish.
        Intent intent = new Intent(getMyActivity().getApplication(), BlueToothConnectService.class);
        intent.putExtra("cmd", "disconnect");
        getMyActivity().startService(intent);
        Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if (devices != null) {
            devices.setConnect(false);

        }
        // The connecting flag is cleared before the device data, so nothing treats the link as
        // still in progress while the cache is emptied.
        DeviceDataManager.getInstance().setConnecting(false);
        DeviceDataManager.getInstance().clearDeviceData();
    }

    private void queryWeekExercise(long t) {
        long weekFirstDayT = DateUtil.getWeekFirstDay(DateUtil.toDate(t));
        // The period is seven days in milliseconds. 24*60*60*1000 is 86,400,000, which still fits
        // in an int, and the trailing 7L makes the product long: 604,800,000.
        long weekLastDayT = weekFirstDayT + 24 * 60 * 60 * 1000 * 7L;
        if (badgeDao == null) {
            badgeDao = new BadgeDao(getMyActivity());
        }
        if (sdd2 == null) {
            sdd2 = new SportDataDao(getMyActivity());
        }
        // Badge 7 is awarded at most once per week: only when no badge 7 is already stored between
        // weekFirstDayT and weekLastDayT.
        List<Badge> badges = badgeDao.query(7, weekFirstDayT, weekLastDayT);
        if (badges == null || badges.size() <= 0) {
            // Sport records keep t in seconds, badges in milliseconds.
            List<String> days = sdd2.queryDay(weekFirstDayT / 1000, weekLastDayT / 1000);
            // More than 3 means at least four distinct days in the week with sport data.
            if (days != null && days.size() > 3) {
                Badge badge = new Badge();
                badge.setBadgeID(7);
                // t is already in milliseconds, as the week bounds above are.
                badge.setDatestr(DateUtil.toDate(t));
                badge.setT(t);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge);
                showBadge(badge);

            }
        }

    }

    private void queryRunDistance() {
        if (badgeDao == null) {
            badgeDao = new BadgeDao(getMyActivity());
        }
        if (sdd2 == null) {
            sdd2 = new SportDataDao(getMyActivity());
        }

        // The metric and imperial paths use separate badge IDs, 8 and 13, so each unit system
        // keeps its own badge history.
        if (isMertricSystem) {
            List<Badge> badges = badgeDao.query(8);
            // When a badge already exists, the newest one is taken as the last element. Only
            // distance run since its time counts, so every further 100 units can earn a new badge.
            if (badges != null && badges.size() > 0) {
                Badge badge = badges.get(badges.size() - 1);
                long time = badge.getT();
                float totalDistance = sdd2.queryRunDistance(time / 1000);
                // The threshold of 100 is in the unit returned by queryRunDistance, with no
                // conversion on the metric path.
                if (totalDistance >= 100) {
                    badge = new Badge();
                    badge.setBadgeID(8);
                    badge.setDatestr(DateUtil.getTodayDate());
                    badge.setT(DateUtil.getCurTime());
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge);
                    showBadge(badge);
                }

            } else {
                // With no earlier badge 8, the query takes no start time.
                float totalDistance = sdd2.queryRunDistance();
                if (totalDistance >= 100) {
                    Badge badge = new Badge();
                    badge.setBadgeID(8);
                    badge.setDatestr(DateUtil.getTodayDate());
                    badge.setT(DateUtil.getCurTime());
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge);
                    showBadge(badge);
                }

            }
        } else {

            List<Badge> badges = badgeDao.query(13);
            if (badges != null && badges.size() > 0) {
                Badge badge = badges.get(badges.size() - 1);
                long time = badge.getT();
                float totalDistance = sdd2.queryRunDistance(time / 1000);
                // The distance is converted to miles before the comparison, so badge 13 needs 100
                // miles, not 100 km.
                totalDistance = SportMathConvetUtil.parseKm2Mile(totalDistance);
                if (totalDistance >= 100) {
                    badge = new Badge();
                    badge.setBadgeID(13);
                    badge.setDatestr(DateUtil.getTodayDate());
                    badge.setT(DateUtil.getCurTime());
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge);
                    showBadge(badge);
                }

            } else {
                // With no earlier badge 13, the query takes no start time, and the result is
                // converted to miles as above.
                float totalDistance = sdd2.queryRunDistance();
                totalDistance = SportMathConvetUtil.parseKm2Mile(totalDistance);
                if (totalDistance >= 100) {
                    Badge badge = new Badge();
                    badge.setBadgeID(13);
                    badge.setDatestr(DateUtil.getTodayDate());
                    badge.setT(DateUtil.getCurTime());
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge);
                    showBadge(badge);
                }

            }
        }
    }

    /**
     * Callers save the badge before calling this. When the fragment is paused or the activity is
     * gone or finishing, only the dialog is skipped and the stored badge remains.
     */
    private void showBadge(Badge badge) {


        if (getMyActivity() != null && !getMyActivity().isFinishing()) {
            if (paused) {
                return;
            }
            BadgeInfoDialog badgeInfoDialog = new BadgeInfoDialog(getMyActivity(), badge, new BadgeInfoDialog.BadgeListener() {
                @Override
                public void onShare(Bitmap bitmap) {
                    if (bitmap != null) {
                        // The bitmap is kept in a field so it is still available after the
                        // permission request started below returns.
                        HomeFragmentNew.this.bitmap = bitmap;
                        // From Android 11 (R) on, sharing goes ahead without the legacy storage
                        // permission check. Earlier versions must hold it first, or the user is
                        // asked for it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            screenShoot2(bitmap);
                        } else {
                            if (PermissionUtils.isStorageEnabled2(getMyActivity())) {
                                screenShoot2(bitmap);
                            } else {
                                showInfoDialog(getMyActivity().getResources().getString(R.string.app_permission5_des), getMyActivity().getResources().getString(R.string.app_permission_pro), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1);
                            }
                        }
                    }
                }
            });
            badgeInfoDialog.show();
        }
    }

    private void showScanDialog() {
        // Each dialog method checks the activity for null and does nothing when the fragment is
        // detached.
        MainActivityNew mn = (MainActivityNew) getMyActivity();
        if (mn != null) {
            if (scanDialog == null) {
                scanDialog = new ConfirmDialog2(mn);
                scanDialog.setContent(getMyActivity().getResources().getString(R.string.app_go_scan));
                scanDialog.setNegativeOpt(getMyActivity().getResources().getString(R.string.app_no), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissScanDialog();
                    }
                });
                scanDialog.setActiveOpt(getMyActivity().getResources().getString(R.string.app_yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissScanDialog();
                        Intent intent = new Intent();
                        intent.setClass(mn, DeviceAddActivity.class);
                        intent.putExtra("type", 4);
                        startActivity(intent);
                    }
                });

            }
            // The dialog is shown only when it is not already on screen, so repeated calls do not
            // stack it.
            if (!scanDialog.isShowing()) {
                scanDialog.show();
            }
        }

    }

    private void showBindDialog() {
        MainActivityNew mn = (MainActivityNew) getMyActivity();
        if (mn != null) {
            if (bindDialog == null) {
                bindDialog = new TipDialog(mn);
                // This dialog cannot be cancelled. The only way out is the button, which always
                // disconnects the device.
                bindDialog.setCancelable(false);
                bindDialog.setContent(getMyActivity().getResources().getString(R.string.app_bind_device_error));
                bindDialog.setOpt(getMyActivity().getResources().getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissBindDialog();
                        Logger.i(MyApplication.getInstance(), "HomeFragmentNew", "BlueToothConnectService disconnect showBindDialog");
                        disConnect();
                    }
                });

            }
            bindDialog.show();
        }

    }

    private void dismissBindDialog() {
        if (bindDialog != null && bindDialog.isShowing()) {
            bindDialog.dismiss();
        }
    }

    private void showSubEarDialog() {
        MainActivityNew mn = (MainActivityNew) getMyActivity();
        if (mn != null) {
            if (subEarDialog == null) {
                subEarDialog = new TipDialog(mn);
                subEarDialog.setCancelable(false);
                subEarDialog.setContent(getMyActivity().getResources().getString(R.string.app_sub_ear_des));
                subEarDialog.setOpt(getMyActivity().getResources().getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissSubEarDialog();
                    }
                });

            }
            subEarDialog.show();
        }

    }

    private void dismissSubEarDialog() {
        if (subEarDialog != null && subEarDialog.isShowing()) {
            subEarDialog.dismiss();
        }
    }

    private void showEarTipDialog(String str, final boolean flag) {
        MainActivityNew mn = (MainActivityNew) getMyActivity();
        if (mn != null) {
            // Content and target are fixed when the dialog is first built. Later calls reuse the
            // first str and flag.
            if (earDialog == null) {
                earDialog = new TipDialog(mn);
                earDialog.setContent(str);
                earDialog.setOpt(getMyActivity().getResources().getString(R.string.app_sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissEarDialog();
                        Intent intent = new Intent();
                        // With flag true, the button opens EarPairActivity; with false, it opens
                        // Gt3AudioPairActivity.
                        if (flag) {
                            intent.setClass(mn, EarPairActivity.class);
                        } else {
                            intent.setClass(mn, Gt3AudioPairActivity.class);
                        }

                        startActivity(intent);
                    }
                });

            }
            earDialog.show();
        }

    }

    private void dismissEarDialog() {
        if (earDialog != null && earDialog.isShowing()) {
            earDialog.dismiss();
        }
    }

    private void dismissScanDialog() {
        if (scanDialog != null && scanDialog.isShowing()) {
            scanDialog.dismiss();
        }
    }

    /**
     * Reads the earphone state. Failure and every state other than 3 or 4 post message 21 to the
     * handler.
     */
    void checkPairStatus() {
        DeviceOptManager.getInstance(getMyActivity()).readEarPhoneState(new EarStateListener() {
            @Override
            public void onFail() {
                handler.sendEmptyMessage(21);
            }

            @Override
            public void onSuccess(int state) {
                // States 3 and 4 both set the pair status to 2. The audio dialog appears only when
                // the device number from the password data is in the audio list.
                if (state == 3 || state == 4) {
                    DeviceDataManager.getInstance().setEarPairStatus(2);
                    // Without password data there is no device number to check, so no dialog is
                    // shown.
                    PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                    if (pwdInfo != null) {
                        int deviceNum = pwdInfo.getDeviceNumber();
                        List<Integer> audioNums = DeviceDataManager.getInstance().getAudioNums();
                        if (audioNums.contains(deviceNum)) {
                            showGt3AudioDialog();
                        }

                    }
                } else {
                    handler.sendEmptyMessage(21);
                }
            }
        });
    }

    /**
     * Adjustment and display are always switched on. Only the Celsius unit comes from preferences.
     */
    private void setTempDefault() {
        ApplicationLayerTemperatureControlPacket a2controlPacket = new ApplicationLayerTemperatureControlPacket();
        a2controlPacket.setAdjust(true);
        a2controlPacket.setShow(true);
        a2controlPacket.setCelsiusUnit(SpUtil.getCelsius(getMyActivity()));
        // Success and setting callbacks are ignored. A failure is only logged.
        DeviceOptManager.getInstance(getMyActivity()).setTemperatureSetting(a2controlPacket, new TemperatureSettingListener() {
            @Override
            public void onSetting(ApplicationLayerTemperatureControlPacket tcp) {

            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail() {
                Logger.d(getMyActivity(), "HomeFragmentNew", "设置默认温度设置失败");
            }
        });

    }

    private void setCustomBpControl() {
        ApplicationLayerBp2ControlPacket bp2ControlPacket = new ApplicationLayerBp2ControlPacket();
        // The open flag is taken from preferences, and both result callbacks are ignored.
        bp2ControlPacket.setOpen(SpUtil.getBpTest1(getMyActivity()));
        DeviceOptManager.getInstance(getMyActivity()).setBp2Control(bp2ControlPacket, new BpControlListener() {
            @Override
            public void onSuccess(ApplicationLayerBp2ControlPacket applicationLayerBp2ControlPacket) {

            }

            @Override
            public void onFail() {

            }
        });
    }

    private static class MyHandler extends Handler {
        private final WeakReference<HomeFragmentNew> reference;

        MyHandler(HomeFragmentNew homeFragment) {
            reference = new WeakReference<>(homeFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The fragment is held weakly so queued messages do not keep a destroyed fragment
            // alive; once it is collected, pending messages are dropped here.
            HomeFragmentNew homeFragment = reference.get();
            if (null == homeFragment) {
                return;
            }
            // Runs on the thread whose Looper built this handler, so every branch below touches
            // the fragment and its views without extra locking; message codes are fixed numbers
            // shared with the senders.
            if (msg.what == 0) {
                homeFragment.handler00(msg);
            } else if (msg.what == 1) {
                homeFragment.updateData((List) msg.obj);
            } else if (msg.what == 3) {
                homeFragment.handler03(msg);
            } else if (msg.what == 4) {
                homeFragment.handler04(msg);
            } else if (msg.what == 8) {
                homeFragment.updateDayStep((List) msg.obj);
            } else if (msg.what == 9) {
                homeFragment.updateDaySleep((List) msg.obj);
            } else if (msg.what==10) {
                // Rate style 1 selects the alternate day-rate layout; any other stored value falls
                // back to the default one.
                int rateStyle = SpUtil.getRateStyle(homeFragment.getMyActivity().getApplicationContext());
                if (rateStyle==1){
                    homeFragment.updateDayRate2((List) msg.obj);
                }else {
                    homeFragment.updateDayRate((List) msg.obj);
                }
            } else if (msg.what==11) {
                homeFragment.updateDayBp((List) msg.obj);
            } else if (msg.what==12) {
                homeFragment.updateDaySpo2((List) msg.obj,false);
            } else if (msg.what==13) {
                homeFragment.updateDayHrv((List) msg.obj,msg.arg1,msg.arg2);
            } else if (msg.what==14) {
                homeFragment.updateDayWeight();
            } else if (msg.what==15) {
                homeFragment.queryRunDistance();
                homeFragment.queryWeekExercise(DateUtil.getCurTime());
            } else if (msg.what==16) {
                homeFragment.showBadge((Badge) msg.obj);
            } else if (msg.what==17) {
                homeFragment.updateDayEcg((EcgData) msg.obj);
            } else if (msg.what==18) {
                homeFragment.updateDaySpo2((List) msg.obj,true);
            }else if (msg.what==19){
                // Set on both start and connecting callbacks, marking that a classic pairing
                // attempt is under way.
                homeFragment.bondPair=true;
            }else if (msg.what==20){
                Logger.d(homeFragment.getMyActivity(), "HomeFragmentNew", "handler14 pairEarFail"+" headsetFlag="+homeFragment.headsetFlag+"\ta2dpFlag="+homeFragment.a2dpFlag);
                // Both classic profiles connected, so no tip is shown; only a failure on either
                // profile leads to the dialog below.
                if (homeFragment.headsetFlag==1&&homeFragment.a2dpFlag==1){

                }else if (homeFragment.headsetFlag==2||homeFragment.a2dpFlag==2){//2代表失败，1代表成功
                    DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                    if (functionDeviceSupportData!=null&&functionDeviceSupportData.getEarPhone()== EFunctionStatus.SUPPORT){
                        PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                        if (pwdData!=null){
                            int deviceNumber = pwdData.getDeviceNumber();
                            List<Integer> audioNums = DeviceDataManager.getInstance().getAudioNums();
                            // Device numbers in the audio list get the pair-failure text with
                            // false as the second argument; every other earphone-capable device,
                            // or a missing password record, gets the general ear tip with true.
                            if (audioNums.contains(deviceNumber)){
                                homeFragment.showEarTipDialog(homeFragment.getResources().getString(R.string.app_gt3_audio_pair_fail),false);
                            }else {
                                homeFragment.showEarTipDialog(homeFragment.getResources().getString(R.string.app_ear_tip),true);
                            }
                        }else {
                            homeFragment.showEarTipDialog(homeFragment.getResources().getString(R.string.app_ear_tip),true);
                        }

                    }
                }
            }else if (msg.what==21){
                Logger.d(homeFragment.getMyActivity(), "HomeFragmentNew", "handler15 pairEarFail");
                DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                if (functionDeviceSupportData!=null&&functionDeviceSupportData.getEarPhone()== EFunctionStatus.SUPPORT){
                    PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                    if (pwdData!=null){
                        int deviceNumber = pwdData.getDeviceNumber();
                        List<Integer> audioNums = DeviceDataManager.getInstance().getAudioNums();
                        if (audioNums.contains(deviceNumber)){
                            homeFragment.showEarTipDialog(homeFragment.getResources().getString(R.string.app_gt3_audio_pair_fail),false);
                        }else {
                            homeFragment.showEarTipDialog(homeFragment.getResources().getString(R.string.app_ear_tip),true);
                        }
                    }else {
                        homeFragment.showEarTipDialog(homeFragment.getResources().getString(R.string.app_ear_tip),true);
                    }

                }
            } else if (msg.what == 22) {
                homeFragment.updateBadge((List) msg.obj);
            } else if (msg.what==23) {
                homeFragment.updateSport((List) msg.obj);
            } else if (msg.what==24) {
                homeFragment.checkShoProgress((Boolean) msg.obj);
            } else if (msg.what==33) {
                homeFragment.updateDayTemp((List) msg.obj);
            } else if (msg.what==34) {
                homeFragment.autoRefresh();
            } else if (msg.what==35) {
                homeFragment.handlerDisconnect(0);
            } else if (msg.what==36) {
                homeFragment.handlerConnectSuccess();
            } else if (msg.what==37) {
                homeFragment.handlerPwd();
            } else if (msg.what==38) {
                homeFragment.updateHomeNotify((List) msg.obj);
            } else if (msg.what==39) {
                homeFragment.updateDaySpo23((List) msg.obj);
            } else if (msg.what==48) {
                // The progress dialog is dismissed after checkDownload, and the cast assumes the
                // host activity is MainActivityNew.
                homeFragment.checkDownload();
                ((MainActivityNew)homeFragment.getMyActivity()).dismissProgress();
            } else if (msg.what==49) {
                homeFragment.updateTvPercent((Integer) msg.obj);
            }else if (msg.what==50) {
                homeFragment.startBlueService();
            }else if (msg.what==51) {
                homeFragment.setRequestListener();
            }else if (msg.what==52) {
                homeFragment.handlerDisconnect(msg.arg1);
            }else if (msg.what==53) {
                homeFragment.updateRefView();
            }else if (msg.what==54) {
                homeFragment.updateRefViewData();
            }else if (msg.what==55) {
                homeFragment.connectDeviceTimeOut();
            }else if (msg.what==56) {
                homeFragment.setOpenApp();
            }else if (msg.what==57) {
                homeFragment.checkEarPhone();
            }else if (msg.what==64) {
                homeFragment.setEcgToDeviceListener();
            }else if (msg.what==65) {
                homeFragment.setToHomeRefresh();
            }else if (msg.what==66) {
                homeFragment.formatRateData((List) msg.obj);
            }
            else if (msg.what==67) {
                homeFragment.formatTempData((List) msg.obj);
            }
            else if (msg.what==68) {
                homeFragment.setTempDefault();
            }
            else if (msg.what==69) {
                homeFragment.setCustomBpControl();
            }
            else if (msg.what==70) {
                homeFragment.updateDayGlu((List) msg.obj);
            }
            else if (msg.what==71) {
                homeFragment.setAutoGluControl((Boolean) msg.obj);
            }
            else if (msg.what==72) {
                homeFragment.setSpo2Continuous((Boolean) msg.obj);
            }
            else if (msg.what==73) {
                homeFragment.setPrivateBp();
            }
            else if (msg.what==80) {
                homeFragment.setGluUnit();
            }
        }
    }

    private void setPrivateBp() {
        boolean bpPrivateMode = SPWristbandConfigInfo.getBpPrivateMode(getMyActivity());
        int bpPrivateHigh = SPWristbandConfigInfo.getBpPrivateHigh(getMyActivity());
        int bpPrivateLow = SPWristbandConfigInfo.getBpPrivateLow(getMyActivity());
        PrivateBpSetting privateBpSetting = new PrivateBpSetting(bpPrivateMode, bpPrivateHigh, bpPrivateLow);
        DeviceOptManager.getInstance(getMyActivity()).setPrivateBp(privateBpSetting, new BpSettingListener() {
            @Override
            public void onBpSetting(PrivateBpSetting bpSetting) {

            }
        });
    }

    private void setGluUnit() {
        ApplicationLayerUnitPacket packet = new ApplicationLayerUnitPacket();
        boolean gluUnit = Utils.checkGluUnit(SpUtil.getGluUnit(getMyActivity()));
        // Stored unit that passes checkGluUnit is sent as 0, anything else as 1.
        packet.setGluUnit(gluUnit?0:1);
        UkOptManager.getInstance(getMyActivity()).setUnitSetting(packet, new UnitResultListener() {
            @Override
            public void onGetSuccess() {

            }

            @Override
            public void onUnitResult(ApplicationLayerUnitPacket applicationLayerUnitPacket) {

            }

            @Override
            public void onSetSuccess() {

            }

            @Override
            public void onGetFail() {

            }

            @Override
            public void onSetFail() {

            }
        });
    }

    private void setSpo2Continuous(boolean flag) {
        // The 10 is passed unchanged as the second argument of the continuous SpO2 setting.
        UkOptManager.getInstance(getMyActivity()).setSpo2Continuous(flag, 10);
    }

    private void setAutoGluControl(boolean flag) {

        // Same fixed 10 as the SpO2 setting, here for continuous glucose.
        UkOptManager.getInstance(getMyActivity()).setGluContinuous(flag, 10);

    }

    private void setEcgToDeviceListener() {

        Devices myDevices = MyApplication.getInstance().getMyDevices();
        // The ECG characteristic is enabled only while a device is both present and connected;
        // otherwise the request is skipped silently.
        if (myDevices!=null&&myDevices.isConnect()){
            UkOptManager.getInstance(getMyActivity()).setEcgCharacteristic(true);
        }

    }

    /**
     * Resets all classic-earphone state before a new attempt; the listeners built here report back
     * only by posting handler messages, so results reach the UI thread.
     */
    private void initClassicData() {

        Logger.i(getMyActivity(), "HomeFragmentNew","init classic data");
        mHeadset = null;
        mA2dp = null;
        headsetFlag=-1;
        a2dpFlag=-1;
        bondPair=false;

        // Start and connecting both post 19; success posts 20, which then checks both flags, and
        // failure posts 21, which warns at once.
        classicConnectListener=new ClassicConnectListener() {
            @Override
            public void onStartConnect() {
                Log.i("HomeFragmentNew","start connect");
                handler.sendEmptyMessage(19);
            }

            @Override
            public void onConnecting() {
                Log.i("HomeFragmentNew"," connecting");
                handler.sendEmptyMessage(19);
            }

            @Override
            public void onConnectSuccess() {
                Log.i("HomeFragmentNew","connect success");
                handler.sendEmptyMessage(20);
            }

            @Override
            public void onConnectFail() {
                Log.i("HomeFragmentNew","connect fail");
                handler.sendEmptyMessage(21);
            }
        };
        // Each profile proxy arrives in its own callback, so success is reported once per profile
        // and code 20 may be handled while the other flag is still -1.
        listener=new BluetoothProfile.ServiceListener() {
                    @Override
                    public void onServiceDisconnected(int profile) {
                        Log.i("HomeFragmentNew","onServiceConnected ");
                        if (profile == BluetoothProfile.HEADSET) {
                            mHeadset = null;
                        } else if (profile == BluetoothProfile.A2DP) {
                            mA2dp = null;
                        }
                    }

                    @Override
                    public void onServiceConnected(int profile, BluetoothProfile proxy) {
                        Log.i("HomeFragmentNew","onServiceConnected ");
                        if (profile == BluetoothProfile.HEADSET) {
                            mHeadset = (BluetoothHeadset) proxy;
                            try {
                                // remoteDevice must already be set by connect(); this runs when
                                // the proxy becomes available, possibly long after getProfileProxy
                                // was called.
                                connectProfile(mHeadset,remoteDevice);
                                Log.i("HomeFragmentNew","connect file success 2");
                                headsetFlag=1;
                                classicConnectListener.onConnectSuccess();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.i("HomeFragmentNew","connect file fail 2");
                                headsetFlag=2;
                                classicConnectListener.onConnectFail();
                            }
                        } else if (profile == BluetoothProfile.A2DP) {
                            mA2dp = (BluetoothA2dp) proxy;
                            try {
                                connectProfile(mA2dp,remoteDevice);
                                Log.i("HomeFragmentNew","connect file success 1");
                                a2dpFlag=1;
                                classicConnectListener.onConnectSuccess();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.i("HomeFragmentNew","connect file fail 1");
                                a2dpFlag=2;
                                classicConnectListener.onConnectFail();
                            }
                        }
                    }
        };

    }

    /**
     * Stores the device for the later profile connections, then starts bonding through ClsUtils;
     * returns false only when that call throws.
     */
    private boolean connect(final BluetoothDevice device) {
        Log.i("HomeFragmentNew","ear connect");
        remoteDevice=device;
        try {
            ClsUtils.createBond(device.getClass(), device);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Synchronized because the A2DP and headset callbacks can each call it, keeping the two
     * reflective connects from overlapping.
     */
    private synchronized void connectProfile(BluetoothProfile profile,BluetoothDevice device) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        ClsUtils.connectProfile(profile, device);
    }

    /**
     * Lazily obtains the adapter on first use; both flags are reset to -1 before requesting
     * proxies so the results of an earlier attempt are not mixed in.
     */
    private void connectProfile() {
        Log.i("HomeFragmentNew","ear connect profile");
        if (mBluetoothManager==null||mBluetoothAdapter==null){
            mBluetoothManager = (BluetoothManager) getMyActivity().getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = mBluetoothManager.getAdapter();
        }
        headsetFlag=-1;
        a2dpFlag=-1;
        classicConnectListener.onStartConnect();
        // A2DP is requested before the headset profile, but the callbacks may arrive in either
        // order.
        mBluetoothAdapter.getProfileProxy(getMyActivity(), listener, BluetoothProfile.A2DP);
        mBluetoothAdapter.getProfileProxy(getMyActivity(), listener, BluetoothProfile.HEADSET);
        classicConnectListener.onConnecting();
    }

    @Override
    public void onResponse(int code) {
    }
}
