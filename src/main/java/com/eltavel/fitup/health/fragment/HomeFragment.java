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
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.dao.DeviceListDao;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.listener.ConnectBackListener;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.adapter.HomeBadgeAdapter;
import com.eltavel.fitup.health.adapter.HomeNotifyAdapter;
import com.eltavel.fitup.health.adapter.HomePagerAdapter;
import com.eltavel.fitup.health.adapter.HomeSportAdapter;
import com.eltavel.fitup.health.dao.BloodPressureDao;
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
import com.eltavel.fitup.health.model.DifferentialSync;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.HomePermissionNotify;
import com.eltavel.fitup.health.model.HomeSubUserNotify;
import com.eltavel.fitup.health.model.WeightInfoBean;
import com.eltavel.fitup.health.util.DataUtils;
import com.eltavel.fitup.health.util.GoogleFitUtils;
import com.eltavel.fitup.login.dao.SubUserInfoDao;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.sport.model.BandSportData;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.BloodPressureView;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DateDialog2;
import com.eltavel.fitup.widget.DevicePwdDialog;
import com.eltavel.fitup.widget.EcgPreview;
import com.eltavel.fitup.widget.HeartRateView;
import com.eltavel.fitup.widget.HeartRateView3;
import com.eltavel.fitup.widget.ViewPagerIndicator;
import com.eltavel.fitup.widget.HorizontalListView2;
import com.eltavel.fitup.widget.HrvView;
import com.eltavel.fitup.widget.MyViewPager;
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
import com.view.jameson.library.CardScaleHelper;
import com.view.jameson.library.SpeedRecyclerView;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.eltavel.fitup.device.BlueToothConnectService;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.utils.ServiceUtil;
import com.evmero.protocol.model.enums.EFunctionStatus;
import java.util.TimerTask;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.deviceopt.listener.HrDetectListener;
import com.eltavel.fitup.deviceopt.model.HrDetect;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.network.DeviceInformation;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.evmero.protocol.model.enums.EPwdStatus;
import java.util.ArrayList;
import android.graphics.Color;
import android.os.Build;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import com.eltavel.fitup.common.NetStatusManager;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.setup.activity.PermissionActivity;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.SpUtil2;
import com.eltavel.fitup.deviceopt.listener.DeviceScanListener;
import com.eltavel.fitup.deviceopt.listener.DisconnectListener;
import com.eltavel.fitup.deviceopt.model.BleDevice;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import android.util.Log;
import android.widget.AdapterView;
import androidx.viewpager.widget.ViewPager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.eltavel.fitup.deviceopt.listener.ClassicScanListener;
import com.eltavel.fitup.setup.activity.BadgeInfoActivity;
import com.eltavel.fitup.setup.model.BadgeInfo;
import com.eltavel.fitup.sport.activity.SportInfoDataActivity;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.device.activity.DeviceAddActivity;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.evmero.protocol.util.SportUtil;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import com.eltavel.fitup.deviceopt.listener.TodayStepListener;
import com.eltavel.fitup.deviceopt.model.DeviceType;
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
import com.eltavel.fitup.health.model.HomeHrvBean;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.health.model.TemperatureBean;
import com.eltavel.fitup.sport.model.UploadSportBean;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.HalfHourBpData;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.OriginData;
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
import com.eltavel.fitup.health.model.EcgData;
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
import java.text.SimpleDateFormat;
import java.util.concurrent.CountDownLatch;
import com.eltavel.fitup.health.model.HrStatisticsBean;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.health.model.BloodPressureBean;
import com.eltavel.fitup.health.model.BpStatisticsBean;
import com.eltavel.fitup.health.model.Spo2StatisticsBean;
import com.eltavel.fitup.health.model.TempStatisticsBean;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.health.model.HrvStatisticsBean;
import com.wind.me.xskinloader.SkinManager;
import android.Manifest;
import android.content.Context;
import android.os.Handler;
import androidx.annotation.NonNull;
import com.eltavel.fitup.device.activity.EarPairActivity;
import com.eltavel.fitup.device.activity.Gt3AudioPairActivity;
import com.eltavel.fitup.deviceopt.listener.EarStateListener;
import com.eltavel.fitup.utils.ClsUtils;
import com.eltavel.fitup.widget.BadgeInfoDialog;
import java.lang.reflect.InvocationTargetException;

/**
 * Home screen fragment that also receives BLE write results through IBleWriteResponse. Every view
 * field is empty until initView has run, and handlers that touch them before that point get a
 * NullPointerException.
 */
/**
 * Home screen: wires up the device connection callbacks, builds the adapters
 * and views, and handles the password check after connecting.
 */
/**
 * Home page fragment that routes taps on the day pager and the health cards to detail screens. It
 * also acts as the BLE write callback. Every detail screen gets the same support flags, taken from
 * the page currently shown in vp_step_sleep_total.
 */
/**
 * 首页
 */
/**
 * Home screen fragment. Fills a HomePagerBean for one day from local DAOs and awards badges on a
 * background thread. The DAO fields are created lazily on first use, both here and inside that
 * thread, with no locking.
 */
/**
 * 主界面
 */
/**
 * Home screen fragment showing the day's step, sleep and heart-rate data.
 */
/**
 * Home screen cards for HRV, ECG, weight, SpO2, badges and sport. Each card is shown in two copies
 * (the views with and without the "2" suffix), and both are always updated together. Each query
 * runs on its own thread and hands its result to the handler through a numbered message.
 */
/**
 * Home screen fragment that shows the latest health readings and drives device sync state. Every
 * refresh that starts through autoRefresh must end in one of the finishing handlers (handler00,
 * handler04, handler02's offline branch or handlerDisconnect), which reset refreshing and clear
 * the sync flag; otherwise later autoRefresh calls are ignored.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse {
    /**
     * Static reference to the fragment; it is not assigned in the code shown here.
     */
    public static HomeFragment instance;
    private final String tag = "HomeFragment";
    private Activity myActivity;
    private VisitInfoDao dao;
    private SubUserInfoDao subDao;
    private List<HomePagerBean> hpbs2;
    private MyViewPager vp_step_sleep_total;
    private WeightInfoBean weightInfo;
    private List<WeightInfoBean> weightInfoList;
    private HomePagerAdapter adapter;
    private RelativeLayout rl_update_time, rl_connect_status;
    private TextView tv_connect_states;
    private ImageView iv_progress;
    // 当前日期
    private RadioButton rb_date;
    //运动
    private RelativeLayout rl_sport, rl_step, rl_step2, rl_sleep, rl_sleep2, rl_hrv, rl_hrv2, rl_bp, rl_bp2, rl_temp, rl_temp2, rl_spo2h, rl_spo2h2, rl_spo22, rl_weight, rl_weight2;
    //spo2
    private FrameLayout rl_spo2;
    //ecg
    private RelativeLayout rl_rate, rl_rate2, rl_ecg, rl_ecg2, rl_spo2h3, rl_spo2h4;
    //sleep
    // 同步完成时间
    private TextView tv_update_date, tv_percent, tv_time, tv_status, tv_target_step_num, tv_sum_apnea_num;
    private TextView tv_percent2, tv_time2, tv_status2, tv_target_step_num2, tv_sum_apnea_num3, tv_sum_apnea_num4, tv_sum_apnea_unit4;
    private StepView sv_step;
    private SleepView sv_sleep;
    //勋章
    // 挑战成就，运动类型
    private RelativeLayout rl_badge;
    private HeartRateView hrv_rate;
    private HeartRateView3 hrv_rate2;
    //hrv
    //heart
    private TextView tv_recent_rate_num, tv_recent_rate_num2, tv_rate_num, tv_rate_num2, tv_rate_unit, tv_rate_unit2, tv_ecg_avage_num, tv_ecg_avage_num2, tv_hrv_num, tv_avg_hrv_value, tv_hrv_num2, tv_avg_hrv_value2;
    private TextView tv_pressure_num, tv_max_pressure_num, tv_temp_unit, tv_temp_unit2, tv_pressure_num2, tv_max_pressure_num2;
    //temp
    private TextView tv_recent_temp_num, tv_avage_temp, tv_recorder_date_num, tv_recent_temp_num2, tv_avage_temp2, tv_recorder_date_num2;
    private TextView tv_spo2_num, tv_spo2_num2, tv_spo2_num3, tv_spo2_num4, tv_sum_apnea_unit3;
    private TextView tv_weight_num, tv_weight_unit, tv_weight_num2, tv_weight_unit2;
    //account
    private TextView tv_account_pro;
    private ImageButton ib_today, ib_right, ib_left;
    private RadioButton ib_home_short, ib_home_chart;
    //chart中内容  ll_home_short 顶部短布局
    private LinearLayout ll_home_short, ll_home_chart;
    //勋章
    private HorizontalListView2 hsv_badge;
    private SpeedRecyclerView srv_home;
    //运动
    private RecyclerView rcy_sport;
    private CardScaleHelper mCardScaleHelper;
    private WeightPreviewView wpv_weight;
    private EcgPreview efv_ecg;
    private SmartRefreshLayout srl_home;
    private RelativeLayout rl_style1, rl_style2;
    private ScrollView sv_home;
    private ViewPagerIndicator hpi_home;
    private ConfirmDialog2 scanDialog;
    /**
     * Together with showScan, this tracks the scan prompt dialog state.
     */
    private boolean scanFlag = false;
    // 由参数传入，为 1 时显示扫码对话框
    private int showScan;
    private TipDialog earDialog;
    private TipDialog subEarDialog;
    private boolean foundFlag = false;
    /**
     * Guards autoRefresh so only one refresh runs at a time; set in autoRefresh and cleared by
     * every finishing handler.
     */
    private boolean refreshing = false;
    /**
     * While paused, autoRefresh does nothing, so no refresh is started for a hidden fragment.
     */
    /**
     * While true, dialogs and some UI messages from the connection callbacks are suppressed.
     */
    private boolean paused;
    private boolean isAdded = false;
    private boolean isSkinOpen;
    private DevicePwdDialog dialog;
    private Timer timer;
    private Timer downloadTimer;
    // 分享我的今天
    private TextView btn_share_health;
    private boolean isMertricSystem;
    // 执行一遍 autoFlag 逻辑
    private boolean autoFlag = false;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothDevice remoteDevice;
    private BluetoothManager mBluetoothManager;
    private List<SportInfoBean> sports;
    private HomeNotifyAdapter homeNotifyAdapter;
    private List<HomePermissionNotify> homePermissionNotifies;
    private List<HomeSubUserNotify> homeSubUserNotifies;
    private ConnectBackListener connectBackListener;

    private interface ClassicConnectListener {
        void onStartConnect();

        void onConnecting();

        void onConnectSuccess();

        void onConnectFail();
    }

    private ClassicConnectListener classicConnectListener;
    private ConfirmDialog2 musicDialog;
    private HrvView hv_hrv;
    private TempPreviewView tpv_temp;
    //FOR HOME
    private BloodPressureView bpv_pressure;
    private TextView tv_sum_apnea_num2;
    private Spo2View sp_spo2;
    private Spo2View2 sp_spo23;
    private DateMoveView dmv_theme;
    private Dialog homeStyleDialog;
    private int downLoadIndex = 0;
    private int downloadSize;
    private TipDialog bindDialog;
    //体检指数
    private int healthIndex1 = 0;
    // 当前设备
    private Devices myDevices;
    // 设备入库
    private DeviceListDao dld;
    private BadgeDao badgeDao;
    private List<Badge> badges;
    private HomeBadgeAdapter badgeAdapter;

    private HrvDao hrvDao;
    private BloodPressureDao bpd;
    private TemperatureDao tempDao;
    private Spo2Dao spo2Dao;
    private HeartRateDao hrd;
    private WeightListDao weightDao;
    private EcgDao ecgDao;
    // 控件
    private SportStepDao ssd;
    private SleepDataDao sdd;
    private SportDataDao sdd2;

    private List<String> hasDataList;
    private DifferentialSync sync;
    private DifferentialSyncDao dDao;
    private int rateSum, rateMax, rateMin, rateRecent, rateAverage, stepMax, sleepType;
    //累计呼吸暂停次数
    private int sumApnea, span, span2, bpMax, bpMin;
    private float recentTemp, minTemp, maxTemp, avgTemp;
    //平均HRV
    //平均血氧
    private int avgSpo2, avgHrv;
    //最新血氧
    private int lastSpo2, lastSpo2High, lastSpo2Low;
    private int curStepCount, curTarget;
    private int step;
    private int accurateType;
    /**
     * Default sleep target in hours, used until another value is loaded.
     */
    private float targetSleep = 7.5F;
    //统计的最大的心率
    private int maxRate = 190;
    /**
     * Reset to 0 whenever a refresh completes through handler00 or handler04.
     */
    /**
     * Set to 1 when a reconnect password result arrives for the UK service.
     */
    private int backConnect = 0;
    /**
     * -1 marks "not yet known" for today's totals, as distinct from a real zero reading.
     * todayTempStep, todayDistance and todayCalc are passed to updateAvg as they stand, so -1 can
     * reach it.
     */
    private int todayStep = -1;
    private int todayTempStep = -1;
    private float todayDistance = -1;
    private float todayCalc = -1;
    private int targetKcal = 1000;
    private int target = 10000;
    private String today;
    private int lastHigh, lastLow, maxHigh, maxLow;
    // 0 chart, 1 short
    private int homeType = 0;
    private int lastPos = 0;
    private DevFuncDao funcDao;
    private boolean initFlag;
    private String classicAddress;
    private Map<String, BandSportData> bandSportDatas;
    // 当前连接的服务类型
    private String currService;
    private String lastTime = "";
    private int type = 0;
    private boolean dataLost = false;
    private UserInfoResultDao uDao;
    private DateDialog dateDialog;
    private int count2 = 0;
    private MyHandler handler;
    private long lastMillis2 = 0;
    //蓝牙设备连接监听
    // 连接设备
    private ConnectListener connectListener;
    private BluetoothProfile.ServiceListener listener;
    /**
     * Default device password; pwd holds the same default.
     */
    private String strPsw = "0000";
    private BluetoothHeadset mHeadset = null;
    private BluetoothA2dp mA2dp = null;
    /**
     * -1 means the headset or A2DP profile state has not been determined yet.
     */
    private int headsetFlag = -1;
    private int a2dpFlag = -1;
    private String pwd = "0000";
    private TipDialog2 tipDialog;
    private DateDialog2 dateDialog2;
    private TextView tv_fall_sleep, tv_wake_up;
    private ConfirmDialog2 confirmDialog2;
    private Bitmap bitmap;
    //找耳机提示框
    private Dialog reminderDialog;
    private HomeSportAdapter sportAdapter;
    private boolean isChangeLanguage = false;

    // Fragments need a public no-argument constructor.
    public HomeFragment() {
    }

    /**
     * Finishes a refresh that ended with a sync failure. It reloads local data, stops the progress
     * animation and re-enables later refreshes, and still records the current time as the last
     * sync time. Its only difference from handler04 is the failure toast.
     */
    private void handler00(final Message msg) {
        Logger.i(getMyActivity(), tag, "handler00 getLocalData");
        getLocalData();
        rl_update_time.setVisibility(View.VISIBLE);
        Logger.d(getMyActivity(), tag, "完成刷新 handler00");
        // Closes the pull-to-refresh spinner whether or not data arrived.
        srl_home.finishRefresh();
        backConnect = 0;
        // The device sync flag is cleared one second later rather than at once, so
        // DeviceDataManager still reports a sync in progress for that last second.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DeviceDataManager.getInstance().setSyncData(false);
            }
        }, 1000);
        Logger.i(getMyActivity(), tag, "refresh finish");
        // Must be cleared here, or autoRefresh would refuse every later refresh.
        refreshing = false;
        long de = new Date().getTime();
        changeSyncTime(de);
        tv_update_date.setText(DateUtil.formatLastUpdateTime(de));
        ((AnimationDrawable) iv_progress.getDrawable()).stop();
        ((MainActivity) getActivity()).showInfoToast(getString(R.string.app_sync_fail));
        checkSportModel();
        // msg.obj carries the day value used for the goal query, upload, average update and Google
        // Fit sync. If it is missing, only the UI is reset and these follow-up steps are skipped.
        if (msg != null && msg.obj != null) {
            // Unboxing cast: obj must be an Integer, or this throws ClassCastException.
            int d = (int) msg.obj;
            queryGoal(d);
            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).queryUploadData(d);
            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).updateAvg(d, todayTempStep, todayDistance, todayCalc);
            GoogleFitUtils.getInstance((MyApplication) getMyActivity().getApplication()).sync2GoogleFit(d);
        }
    }

    /**
     * Stores the sync time and marks the current profile's user info with deviceIsPair 0. The
     * logged-in result bean (uirb) takes priority; the visitor bean is only touched when no uirb
     * is present. Nothing is written back when the nested UserInfo is null.
     */
    private void changeSyncTime(long de) {
        SpUtil.setLastSync(getMyActivity().getApplicationContext(), de);
        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        if (uirb != null) {
            UserInfo userInfo = uirb.getUserinfo();
            if (userInfo != null) {
                userInfo.setDeviceIsPair(0);
                ((MyApplication) getMyActivity().getApplication()).setUirb(uirb);
            }
        } else {
            VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
            if (virb != null) {
                UserInfo userInfo = virb.getVisitInfo();
                if (userInfo != null) {
                    userInfo.setDeviceIsPair(0);
                    UserManager.getInstance(getMyActivity()).setVirb(virb);
                }
            }

        }

    }

    /**
     * Finishes a successful refresh. It follows the same steps as handler00, without the failure
     * toast.
     */
    private void handler04(final Message msg) {
        Logger.d(getMyActivity(), tag, "handler04 getLocalData");
        getLocalData();
        rl_update_time.setVisibility(View.VISIBLE);
        Logger.d(getMyActivity(), tag, "完成刷新 handler04");
        srl_home.finishRefresh();
        backConnect = 0;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DeviceDataManager.getInstance().setSyncData(false);
            }
        }, 1000);
        // Logs both step counters so the cached and temporary values can be compared after a sync.
        Logger.i(getMyActivity(), tag, "refresh finish todayStep=" + todayStep + "\ttodayTempStep=" + todayTempStep);
        refreshing = false;
        long de = new Date().getTime();
        changeSyncTime(de);
        tv_update_date.setText(DateUtil.formatLastUpdateTime(de));
        ((AnimationDrawable) iv_progress.getDrawable()).stop();
        checkSportModel();
        if (msg != null && msg.obj != null) {
            int d = (int) msg.obj;
            queryGoal(d);
            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).queryUploadData(d);
            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).updateAvg(d, todayTempStep, todayDistance, todayCalc);
            GoogleFitUtils.getInstance((MyApplication) getMyActivity().getApplication()).sync2GoogleFit(d);
        }

    }

    /**
     * msg.obj must be a non-null Boolean; a null message or obj throws NullPointerException.
     */
    private void handler03(Message msg) {
        goConnect((boolean) msg.obj);
    }

    /**
     * Applies the current device connection state. A connected device triggers an automatic
     * refresh; a disconnected one ends any refresh in progress and disables pull-to-refresh,
     * because there is no device to sync from.
     */
    private void handler02() {
        // A null activity means the fragment is detached, so the whole update is skipped.
        MainActivity activity = (MainActivity) getMyActivity();
        if (activity != null) {
            ((MyApplication) activity.getApplication()).setMyDevices(myDevices);
            // myDevices must be non-null here. It is published to the application before it is
            // read.
            if (myDevices.isConnect()) {
                tv_connect_states.setText(activity.getString(R.string.app_has_connect));
                ((MainFragment) getParentFragment()).connected();
                rl_connect_status.setVisibility(View.GONE);
                ((MainFragment) getParentFragment()).setVisible(true);
                srl_home.setEnableRefresh(true);
                Logger.i(getMyActivity(), tag, "auto refresh 2");
                // Has no effect if a refresh is already running or the fragment is paused.
                autoRefresh();
            } else {
                cancelSyncStep();
                tv_connect_states.setText(activity.getString(R.string.app_off_line));
                ((MainFragment) getParentFragment()).disConnected();
                rl_update_time.setVisibility(View.VISIBLE);
                ((AnimationDrawable) iv_progress.getDrawable()).stop();
                Logger.d(getMyActivity(), tag, "完成刷新 handler02");
                srl_home.finishRefresh();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DeviceDataManager.getInstance().setSyncData(false);
                    }
                }, 1000);
                Logger.i(getMyActivity(), tag, "handler02 refresh not connect2");
                refreshing = false;
                // Disabled last, after the running refresh has been finished above.
                srl_home.setEnableRefresh(false);
            }
        }
    }

    private void handlerStartConnect() {
        MainActivity activity = (MainActivity) getMyActivity();
        if (activity != null) {
            tv_connect_states.setText(activity.getString(R.string.app_auto_connect));
            ((MainFragment) getParentFragment()).startConnect();
        }
    }

    /**
     * Starts a refresh once the device password step has passed.
     */
    private void handlerPwd() {
        MainActivity activity = (MainActivity) getMyActivity();
        if (activity != null) {
            srl_home.setEnableRefresh(true);
            Logger.i(getMyActivity(), tag, "handler pwd auto refresh");
            autoRefresh();
        }
    }

    /**
     * Posts the view updates to the UI thread, so this handler may be called from a Bluetooth
     * callback thread.
     */
    private void handlerConnectSuccess() {
        MainActivity activity = (MainActivity) getMyActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // getMyActivity is read again inside the runnable. It relies on myActivity
                    // still being set when the runnable runs.
                    tv_connect_states.setText(getMyActivity().getString(R.string.app_has_connect));
                    ((MainFragment) getParentFragment()).connected();
                    rl_connect_status.setVisibility(View.GONE);
                    ((MainFragment) getParentFragment()).setVisible(true);
                }
            });

        }
    }

    /**
     * Public entry point for a lost connection. It ends any refresh in the same way as handler02's
     * offline branch and disables pull-to-refresh.
     */
    public void handlerDisconnect() {
        MainActivity activity = (MainActivity) getMyActivity();
        if (activity != null) {
            cancelSyncStep();
            tv_connect_states.setText(activity.getString(R.string.app_off_line));
            ((MainFragment) getParentFragment()).disConnected();
            rl_update_time.setVisibility(View.VISIBLE);
            ((AnimationDrawable) iv_progress.getDrawable()).stop();
            Logger.d(getMyActivity(), tag, "完成刷新 handlerDisconnect");
            srl_home.finishRefresh();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DeviceDataManager.getInstance().setSyncData(false);
                }
            }, 1000);
            Logger.i(getMyActivity(), tag, "handlerDisconnect refresh not connect2");
            refreshing = false;
            srl_home.setEnableRefresh(false);
        }
    }

    /**
     * Starts a pull-to-refresh and marks device sync as active. It does nothing while paused or
     * while a refresh is already running.
     */
    private void autoRefresh() {
        if (!paused) {
            if (!refreshing) {
                srl_home.autoRefresh();
                refreshing = true;
                DeviceDataManager.getInstance().setSyncData(true);
                Logger.i(getMyActivity(), tag, "start refresh" + " autoRefresh");
            }
        }
    }

    /**
     * Returns the stored activity field, not getActivity(), so it can be null before the field is
     * set.
     */
    private Activity getMyActivity() {
        return myActivity;
    }

    public ConnectBackListener getConnectBackListener() {
        return connectBackListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_home, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.i(getMyActivity(), "HomeFragment", "init start " + System.currentTimeMillis());

        // The static instance is set before init so that outside code can reach this fragment once
        // it exists. It is never cleared here.
        instance = this;
        initView();
        initData();
        addListener();
        checkDownload();

        Logger.i(getMyActivity(), "HomeFragment", "init end " + System.currentTimeMillis());
        // initFlag is set last, so checkResume does nothing until views, data and listeners are
        // all ready.
        initFlag = true;
    }

    /**
     * 判断更新方式
     */
    private void checkDownload() {
        // The -1 values mark today's step, calorie and distance totals as not yet known before
        // local or downloaded data fills them.
        todayStep = -1;
        todayCalc = -1;
        todayDistance = -1;
        Logger.d(getMyActivity(), "HomeFragment", "getDowload=" + SpUtil.getDowload(getMyActivity().getApplicationContext()) + "\tgetAutoConnect=" + SpUtil.getAutoConnect(getMyActivity()));
        // When the download flag is set, the download path is skipped. The same happens when
        // getUirb() is null. In both cases the page shows local data and then connects or reports
        // disconnected.
        if (SpUtil.getDowload(getMyActivity().getApplicationContext())) {
            Logger.d(getMyActivity(), "HomeFragment", "checkDownload1 getLocalData");
            getLocalData();
            if (SpUtil.getAutoConnect(getMyActivity())) {
                connectDevice();
            } else {
                ((MainFragment) getParentFragment()).disConnected();
            }
        } else {
            // Only this branch computes a download gap. getUirb() must be non-null for the
            // download path to run.
            if (((MyApplication) getMyActivity().getApplication()).getUirb() != null) {
                Logger.d(getMyActivity(), "HomeFragment", "checkDownload2 getLocalData");
                getLocalData();
                if (ssd == null) {
                    ssd = new SportStepDao(getMyActivity());
                }
                int day;
                long maxDate = ssd.getMaxDate();
                if (maxDate == 0) {
                    // When there is no local step data, the gap is counted from this fixed start
                    // date, so the first sync may need many 30-day chunks.
                    long date = DateUtil.getDate("2018-01-01");//没有本地数据时从2018-01-01开始计算天数
                    long today = DateUtil.getDate(DateUtil.getTodayDate());
                    long between = today - date;
                    // The millisecond difference is truncated to whole days. For example, 36 hours
                    // gives 1 day. A gap under one day gives 0 and skips the download.
                    day = (int) (between / (1000 * 60 * 60 * 24));
                    Logger.d(getMyActivity(), "HomeFragment", "checkDownload2-1 getLocalData day=" + day);
                    startDownload(day);
                } else {
                    long today = DateUtil.getDate(DateUtil.getTodayDate());
                    // The gap is measured from the newest stored step date, so only days after it
                    // are fetched.
                    long between = today - maxDate;
                    day = (int) (between / (1000 * 60 * 60 * 24));
                    Logger.d(getMyActivity(), "HomeFragment", "checkDownload2-2 getLocalData day=" + day);
                    startDownload(day);
                }
            } else {
                Logger.d(getMyActivity(), "HomeFragment", "checkDownload3 getLocalData");
                getLocalData();
                if (SpUtil.getAutoConnect(getMyActivity().getApplicationContext())) {
                    connectDevice();
                } else {
                    ((MainFragment) getParentFragment()).disConnected();
                }
            }
        }
    }

    private void startDownload(int day) {
        Logger.d(getMyActivity(), "HomeFragment", "startDownload day=" + day);
        // A gap of zero or less means local data is current. In that case the page only shows
        // stored data and connects or reports disconnected.
        if (day > 0) {
            DateUtil.getTodayDate();
            // This is the ceiling of day/30, giving the number of 30-day chunks. For example, 65
            // days gives 2 plus 1 for the remainder, so 3 chunks.
            int i = day / 30;
            if (day % 30 > 0) {
                i++;
            }
            downloadSize = i;
            // This is defensive only. Because day > 0 here, i is already at least 1.
            if (downloadSize <= 0) {
                downloadSize = 1;
            }

            downLoadIndex = 0;
            downLoad(day);
        } else {
            Logger.d(getMyActivity(), "HomeFragment", "startDownload getLocalData");
            getLocalData();
            if (SpUtil.getAutoConnect(getMyActivity().getApplicationContext())) {
                connectDevice();
            } else {
                ((MainFragment) getParentFragment()).disConnected();
            }
        }
    }

    // 每分钟下载一段(最多30天)的数据
    private void downLoad(final int day) {
        // A download started again replaces the earlier one, and onDestroy cancels it. The first
        // tick runs after 1 s and then every 60 s.
        if (downloadTimer != null) {
            downloadTimer.cancel();
        }
        downloadTimer = new Timer();
        downloadTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                Logger.d(getMyActivity(), "HomeFragment", "downLoad() day=" + day);
                // Each tick sends at most one chunk: index 0 covers the newest span ending at
                // today, and later ticks step back 30 days per index. After downloadSize ticks
                // this check stops the work, but the timer keeps firing until it is cancelled.
                if (downLoadIndex >= 0 && downLoadIndex < downloadSize) {
                    if (downLoadIndex == 0) {
                        // The first chunk is capped at 30 days. For a gap of 12 days, only 12 days
                        // are requested and downloadSize is 1.
                        if (day > 30) {
                            downloadDataByDate(true, today, 30);
                        } else {
                            downloadDataByDate(true, today, day);
                        }
                    } else {
                        // Index n starts 30*n days before today. For example, index 2 gives today
                        // minus 60 days and fetches 30 days from there, so the chunks do not
                        // overlap.
                        String ds1 = DateUtil.getDateByDate(today, -30 * downLoadIndex);//向前
                        downloadDataByDate(false, ds1, 30);
                    }
                    downLoadIndex++;
                }
            }
        }, 1000, 60 * 1000);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            Logger.d(getMyActivity(), "pageHidden", "homeFragment hidden");
        } else {
            Logger.d(getMyActivity(), "pageHidden", "homeFragment show");
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        isAdded = true;
        myActivity = activity;
    }

    public void checkResume() {
        Logger.d(getMyActivity(), "HomeFragment", "checkResume");
        if (initFlag) {
            getDevice();

            isMertricSystem = SpUtil.getMertricSystem(getMyActivity().getApplicationContext());
            updateRateStyle();
            //刷新焦点界面
            updateStyle();
            queryTodayTarget();
            Devices myDevices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
            if (myDevices != null) {
                if (myDevices.isConnect()) {
                    String rssi = myDevices.getRssi();
                    // An empty RSSI string is treated as 0 instead of being parsed, which avoids a
                    // NumberFormatException. Any other non-numeric value will still throw.
                    addConnectListener(new DeviceInfoBean(myDevices.getName(), rssi.isEmpty() ? 0 : Integer.parseInt(rssi), myDevices.getMac(), myDevices.getDevNum()));
                    //设备连接成功
                    srl_home.setEnableRefresh(true);

                    // 根据耳机状态通知main
                    DeviceFunction functionData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                    if (functionData != null) {
                        boolean isSubUser = UserManager.getInstance(getMyActivity()).isSubUser();
                        EFunctionStatus earPhone = functionData.getEarPhone();
                        if (!isSubUser && earPhone == EFunctionStatus.SUPPORT) {
                            int earPairStatus = DeviceDataManager.getInstance().getEarPairStatus();
                            // Pair status 3 or 4 is reported as an earphone pairing failure. Every
                            // other status counts as connected.
                            if (earPairStatus == 3 || earPairStatus == 4) {
                                ((MainFragment) getParentFragment()).pairEarFail();
                            } else {
                                ((MainFragment) getParentFragment()).connected();
                            }
                        } else {
                            // 不支持耳机或子用户登录
                            ((MainFragment) getParentFragment()).connected();
                        }
                    } else {
                        // 功能数据为空
                        ((MainFragment) getParentFragment()).connected();
                    }

                    rl_connect_status.setVisibility(View.GONE);
                    ((MainFragment) getParentFragment()).setVisible(true);
                    // No new refresh starts while one is already running. If health data has
                    // already been synced, only the step value is polled.
                    if (!refreshing) {
                        if (DeviceDataManager.getInstance().isSyncedHealthData()) {
                            scheduleSyncStepValue();
                        } else {
                            Logger.i(getMyActivity(), "HomeFragment", "resume refresh " );
                            autoRefresh();
                        }
                    }
                } else {
                    //设备未连接
                    if (autoFlag) {
                        ((AnimationDrawable) iv_progress.getDrawable()).stop();
                        Logger.d(getMyActivity(), "HomeFragment", "完成刷新 checkResume");
                        srl_home.finishRefresh();
                        srl_home.setEnableRefresh(false);
                        ((MainFragment) getParentFragment()).disConnected();
                    }
                }
            } else {
                if (autoFlag) {
                    ((AnimationDrawable) iv_progress.getDrawable()).stop();
                    Logger.d(getMyActivity(), "HomeFragment", "完成刷新 checkResume2");
                    srl_home.finishRefresh();
                    srl_home.setEnableRefresh(false);
                    ((MainFragment) getParentFragment()).disConnected();
                }

            }

            if (isAdded) {
                if (hpbs2 != null && hpbs2.size() > 0) {
                    int currItem = vp_step_sleep_total.getCurrentItem();
                    // This assumes the pager's current item index is within the bounds of hpbs2.
                    HomePagerBean hpb = hpbs2.get(currItem);
                    String date = hpb.getDate();
                    if (date != null) {
                        long d = DateUtil.getDate(date);
                        // The target is reapplied and steps are re-queried only when the last page
                        // is shown. The other daily queries run for whichever page is visible.
                        if (currItem == hpbs2.size() - 1) {
                            curTarget = target;
                            hpb.setTarget(curTarget);
                            hpb.setTargetKcal(targetKcal);
                            queryDayStep(d);
                        }
                        queryDayBp(d);
                        queryDayTemp(d);
                        queryDayWeight(d);
                        queryDayEcg(date);
                        queryDayBadge(date);
                        queryDaySport(date);
                    }
                }
            }
        }

    }

    public void updateStyle() {
        homeType = SpUtil.getSelectHome2(getMyActivity().getApplicationContext());

        // A home type of 0 shows the chart layout. Any other value shows the short layout.
        if (homeType == 0) {
            ll_home_chart.setVisibility(View.VISIBLE);
            ll_home_short.setVisibility(View.GONE);
        } else {
            ll_home_chart.setVisibility(View.GONE);
            ll_home_short.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (myDevices == null) {
            Logger.d(getMyActivity(), "onResume", "HomeFragment onresume myDevices=null");
        } else {
            Logger.d(getMyActivity(), "onResume", "HomeFragment onresume myDevices=" + myDevices.toString());
        }
        paused = false;
        // The Bluetooth connect service is restarted if it is not running when the page resumes.
        if (ServiceUtil.isServiceWorked(getMyActivity())) {
            Logger.d(getMyActivity(), "onResume", "HomeFragment \u84dd\u7259\u670d\u52a1\u6b63\u5728\u8fd0\u884c");
        } else {
            Logger.d(getMyActivity(), "onResume", "HomeFragment \u84dd\u7259\u670d\u52a1\u672a\u8fd0\u884c");
            Intent intent = new Intent(getMyActivity(), BlueToothConnectService.class);
            getMyActivity().startService(intent);
        }

        resume();
        // Message 50 is posted with a 3 s delay on every resume. onDestroy clears all pending
        // messages.
        handler.sendEmptyMessageDelayed(50, 3000);
        Logger.i(getMyActivity(), "HomeFragment", "onResume end");
    }

    private void resume() {
        // After a user switch, the normal resume is replaced by a progress dialog and message 48
        // after 2 s. The flag is cleared so this happens only once.
        if (UserManager.getInstance(getMyActivity()).isChangedUser()) {
            Logger.d(getMyActivity(), "HomeFragment", "changedUser");
            ((MainActivity) getActivity()).showProgress(getString(R.string.app_is_sync));
            handler.sendEmptyMessageDelayed(48, 2 * 1000);
            UserManager.getInstance(getMyActivity()).setChangedUser(false);
        } else {
            Logger.d(getMyActivity(), "HomeFragment", "noChangedUser");

            checkResume();
        }
        queryHomePermission();

        if (UserManager.getInstance(getMyActivity()).isSubUser()) {
            tv_account_pro.setText(getResources().getString(R.string.app_home_pro_text, UserManager.getInstance(getMyActivity()).getSubUserName()));
            tv_account_pro.setVisibility(View.VISIBLE);
            tv_account_pro.setSelected(true);
        } else {
            tv_account_pro.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // Step syncing runs only while the fragment is in the foreground. It is cancelled here,
        // and resume may schedule it again.
        cancelSyncStep();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scanDialog != null) {
            scanDialog.dismiss();
        }
        // Clearing isAdded stops checkResume from running the per-day queries after destruction.
        isAdded = false;

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (timer != null) {
            timer.cancel();
        }
        if (downloadTimer != null) {
            downloadTimer.cancel();
        }

        // Unregistering the listeners keeps the DeviceOptManager singleton from calling back into
        // this destroyed fragment.
        if (connectListener != null) {
            DeviceOptManager.getInstance(getMyActivity()).removeConnectListener(connectListener);
        }
        if (connectBackListener != null) {
            DeviceOptManager.getInstance(getMyActivity()).removeConnectBackListener(connectBackListener);
        }
    }

    /**
     * Every lookup here goes through getActivity(), not the fragment's own root view. It must be
     * called only while the fragment is attached and after the activity's layout holding these ids
     * is inflated. Otherwise getActivity() is null or findViewById returns null, and the failure
     * shows up later when a field is first used.
     */
    private void initView() {
        // Each cast trusts that the id names a view of exactly that class in the activity layout.
        // If a layout tag changes type, for example RelativeLayout to FrameLayout, the cast throws
        // ClassCastException here at startup rather than at the point of use.
        sv_home = (ScrollView) getActivity().findViewById(R.id.sv_home);
        srl_home = (SmartRefreshLayout) getActivity().findViewById(R.id.srl_home);
        rl_update_time = (RelativeLayout) getActivity().findViewById(R.id.rl_update_time);
        tv_update_date = (TextView) getActivity().findViewById(R.id.tv_update_date);
        iv_progress = (ImageView) getActivity().findViewById(R.id.iv_progress);
        vp_step_sleep_total = (MyViewPager) getActivity().findViewById(R.id.vp_step_sleep_total);

        ib_left = (ImageButton) getActivity().findViewById(R.id.ib_left);
        ib_right = (ImageButton) getActivity().findViewById(R.id.ib_right);
        rb_date = (RadioButton) getActivity().findViewById(R.id.rb_date);
        ib_today = (ImageButton) getActivity().findViewById(R.id.ib_today);

        dmv_theme = (DateMoveView) getActivity().findViewById(R.id.dmv_theme);
        hpi_home = (ViewPagerIndicator) getActivity().findViewById(R.id.hpi_home);
        ll_home_chart = (LinearLayout) getActivity().findViewById(R.id.ll_home_chart);
        ll_home_short = (LinearLayout) getActivity().findViewById(R.id.ll_home_short);


        // Field names and resource ids differ from here on. rl_step reads rl_home_step, tv_time
        // reads tv_sleep_num, and tv_rate_num reads tv_avage_num, so search by resource id when
        // tracing a view back to its layout.
        rl_step = (RelativeLayout) getActivity().findViewById(R.id.rl_home_step);
        tv_percent = (TextView) getActivity().findViewById(R.id.tv_percent);
        tv_target_step_num = (TextView) getActivity().findViewById(R.id.tv_target_step_num);
        sv_step = (StepView) getActivity().findViewById(R.id.sv_step);
        // srv_home sits with the step views but is a separate SpeedRecyclerView under its own id.
        srv_home = (SpeedRecyclerView) getActivity().findViewById(R.id.srv_home);

        // Most metrics come in two variants, plain and with a 2 suffix, each with its own
        // container and text views. Only the plain variant gets a chart view such as sv_step,
        // sv_sleep, bpv_pressure, hv_hrv, efv_ecg, tpv_temp or wpv_weight. Code that fills the
        // second variant must not expect a chart to be there.
        rl_step2 = (RelativeLayout) getActivity().findViewById(R.id.rl_home_step2);
        tv_percent2 = (TextView) getActivity().findViewById(R.id.tv_percent2);
        tv_target_step_num2 = (TextView) getActivity().findViewById(R.id.tv_target_step_num2);

        rl_sleep = (RelativeLayout) getActivity().findViewById(R.id.rl_home_sleep);
        tv_status = (TextView) getActivity().findViewById(R.id.tv_status);
        tv_time = (TextView) getActivity().findViewById(R.id.tv_sleep_num);
        sv_sleep = (SleepView) getActivity().findViewById(R.id.sv_sleep);
        tv_fall_sleep = (TextView) getActivity().findViewById(R.id.tv_fall_sleep);
        tv_wake_up = (TextView) getActivity().findViewById(R.id.tv_wake_up);

        rl_sleep2 = (RelativeLayout) getActivity().findViewById(R.id.rl_home_sleep2);
        tv_status2 = (TextView) getActivity().findViewById(R.id.tv_status2);
        tv_time2 = (TextView) getActivity().findViewById(R.id.tv_sleep_num2);

        rl_rate = (RelativeLayout) getActivity().findViewById(R.id.rl_heart_rate);
        tv_rate_num = (TextView) getActivity().findViewById(R.id.tv_avage_num);
        tv_rate_unit = (TextView) getActivity().findViewById(R.id.tv_bpm);
        tv_recent_rate_num = (TextView) getActivity().findViewById(R.id.tv_recent_rate_num);
        hrv_rate = (HeartRateView) getActivity().findViewById(R.id.hrv_rate);
        // hrv_rate2 is a HeartRateView3 with no rl_rate2 counterpart among the chart fields. Of
        // the two heart-rate charts, it is the only one looked up outside the plain and 2 pattern.
        hrv_rate2 = (HeartRateView3) getActivity().findViewById(R.id.hrv_rate2);

        rl_rate2 = (RelativeLayout) getActivity().findViewById(R.id.rl_heart_rate2);
        tv_rate_num2 = (TextView) getActivity().findViewById(R.id.tv_avage_num2);
        tv_rate_unit2 = (TextView) getActivity().findViewById(R.id.tv_bpm2);
        tv_recent_rate_num2 = (TextView) getActivity().findViewById(R.id.tv_recent_rate_num2);

        rl_bp = (RelativeLayout) getActivity().findViewById(R.id.rl_blood_pressure);
        tv_pressure_num = (TextView) getActivity().findViewById(R.id.tv_recent_pressure_num);
        tv_max_pressure_num = (TextView) getActivity().findViewById(R.id.tv_max_pressure_num);
        bpv_pressure = (BloodPressureView) getActivity().findViewById(R.id.bpv_pressure);
        rl_bp2 = (RelativeLayout) getActivity().findViewById(R.id.rl_blood_pressure2);
        tv_pressure_num2 = (TextView) getActivity().findViewById(R.id.tv_recent_pressure_num2);
        tv_max_pressure_num2 = (TextView) getActivity().findViewById(R.id.tv_max_pressure_num2);

        // rl_spo2 is a FrameLayout, unlike the other metric containers. rl_spo22 is a
        // RelativeLayout, so the two containers cannot share a cast.
        rl_spo2 = (FrameLayout) getActivity().findViewById(R.id.rl_spo2);
        rl_spo2h = (RelativeLayout) getActivity().findViewById(R.id.rl_spo2h);
        tv_spo2_num = (TextView) getActivity().findViewById(R.id.tv_spo2_num);
        tv_sum_apnea_num = (TextView) getActivity().findViewById(R.id.tv_sum_apnea_num);
        sp_spo2 = (Spo2View) getActivity().findViewById(R.id.sp_spo2);

        // The blood-oxygen block holds four inner layouts, h, h3, h2 and h4. Only h and h3 have
        // chart views, sp_spo2 and sp_spo23, and only h3 and h4 have apnea unit labels.
        rl_spo2h3 = (RelativeLayout) getActivity().findViewById(R.id.rl_spo2h3);
        tv_spo2_num3 = (TextView) getActivity().findViewById(R.id.tv_spo2_num3);
        tv_sum_apnea_num3 = (TextView) getActivity().findViewById(R.id.tv_sum_apnea_num3);
        tv_sum_apnea_unit3 = (TextView) getActivity().findViewById(R.id.tv_sum_apnea_unit3);
        sp_spo23 = (Spo2View2) getActivity().findViewById(R.id.sp_spo23);

        rl_spo22 = (RelativeLayout) getActivity().findViewById(R.id.rl_spo22);
        rl_spo2h2 = (RelativeLayout) getActivity().findViewById(R.id.rl_spo2h2);
        tv_spo2_num2 = (TextView) getActivity().findViewById(R.id.tv_spo2_num2);
        tv_sum_apnea_num2 = (TextView) getActivity().findViewById(R.id.tv_sum_apnea_num2);
        rl_spo2h4 = (RelativeLayout) getActivity().findViewById(R.id.rl_spo2h4);
        tv_spo2_num4 = (TextView) getActivity().findViewById(R.id.tv_spo2_num4);
        tv_sum_apnea_num4 = (TextView) getActivity().findViewById(R.id.tv_sum_apnea_num4);
        tv_sum_apnea_unit4 = (TextView) getActivity().findViewById(R.id.tv_sum_apnea_unit4);


        rl_hrv = (RelativeLayout) getActivity().findViewById(R.id.rl_hrv);
        tv_hrv_num = (TextView) getActivity().findViewById(R.id.tv_hrv_num);
        tv_avg_hrv_value = (TextView) getActivity().findViewById(R.id.tv_avg_hrv_value);
        hv_hrv = (HrvView) getActivity().findViewById(R.id.hv_hrv);
        // The id is rl_hrv02 with a zero, not rl_hrv2. Renaming it in the layout without updating
        // this line leaves rl_hrv2 null.
        rl_hrv2 = (RelativeLayout) getActivity().findViewById(R.id.rl_hrv02);
        tv_hrv_num2 = (TextView) getActivity().findViewById(R.id.tv_hrv_num2);
        tv_avg_hrv_value2 = (TextView) getActivity().findViewById(R.id.tv_avg_hrv_value2);

        rl_ecg = (RelativeLayout) getActivity().findViewById(R.id.rl_ecg);
        tv_ecg_avage_num = (TextView) getActivity().findViewById(R.id.tv_ecg_avage_num);
        efv_ecg = (EcgPreview) getActivity().findViewById(R.id.efv_ecg);
        rl_ecg2 = (RelativeLayout) getActivity().findViewById(R.id.rl_ecg2);
        tv_ecg_avage_num2 = (TextView) getActivity().findViewById(R.id.tv_ecg_avage_num2);

        rl_temp = (RelativeLayout) getActivity().findViewById(R.id.rl_temp);
        tv_avage_temp = (TextView) getActivity().findViewById(R.id.tv_avage_temp);
        tv_temp_unit = (TextView) getActivity().findViewById(R.id.tv_temp_unit);
        tv_recent_temp_num = (TextView) getActivity().findViewById(R.id.tv_recent_temp_num);
        tpv_temp = (TempPreviewView) getActivity().findViewById(R.id.tpv_temp);
        rl_temp2 = (RelativeLayout) getActivity().findViewById(R.id.rl_temp2);
        tv_avage_temp2 = (TextView) getActivity().findViewById(R.id.tv_avage_temp2);
        tv_temp_unit2 = (TextView) getActivity().findViewById(R.id.tv_temp_unit2);
        tv_recent_temp_num2 = (TextView) getActivity().findViewById(R.id.tv_recent_temp_num2);

        rl_weight = (RelativeLayout) getActivity().findViewById(R.id.rl_weight);
        tv_weight_num = (TextView) getActivity().findViewById(R.id.tv_weight_num);
        tv_weight_unit = (TextView) getActivity().findViewById(R.id.tv_weight_unit);
        tv_recorder_date_num = (TextView) getActivity().findViewById(R.id.tv_recorder_date_num);
        wpv_weight = (WeightPreviewView) getActivity().findViewById(R.id.wpv_weight);
        rl_weight2 = (RelativeLayout) getActivity().findViewById(R.id.rl_weight2);
        tv_weight_num2 = (TextView) getActivity().findViewById(R.id.tv_weight_num2);
        tv_weight_unit2 = (TextView) getActivity().findViewById(R.id.tv_weight_unit2);
        tv_recorder_date_num2 = (TextView) getActivity().findViewById(R.id.tv_recorder_date_num2);

        rl_connect_status = (RelativeLayout) getActivity().findViewById(R.id.rl_connect_status);
        tv_connect_states = (TextView) getActivity().findViewById(R.id.tv_connect_states);

        rl_badge = (RelativeLayout) getActivity().findViewById(R.id.rl_badge);
        // This is the only lookup without a cast. It relies on the generic findViewById inferring
        // HorizontalListView2 from the field type, so a type mismatch still fails at runtime.
        hsv_badge = getActivity().findViewById(R.id.hsv_badge);

        rl_sport = (RelativeLayout) getActivity().findViewById(R.id.rl_sport);
        rcy_sport = (RecyclerView) getActivity().findViewById(R.id.rcy_sport);

        btn_share_health = (TextView) getActivity().findViewById(R.id.btn_share_health);
        tv_account_pro = (TextView) getActivity().findViewById(R.id.tv_account_pro);
    }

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

    private void initHomeNotify() {
        homeSubUserNotifies = new ArrayList<>();
        homePermissionNotifies = new ArrayList<>();
        initNotify();
    }

    private void initNotify() {
        homeNotifyAdapter = new HomeNotifyAdapter(getMyActivity(), homeSubUserNotifies, homePermissionNotifies);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getMyActivity(), LinearLayoutManager.VERTICAL, false);
        srv_home.setLayoutManager(layoutManager);
        srv_home.setAdapter(homeNotifyAdapter);
        mCardScaleHelper = new CardScaleHelper();
        mCardScaleHelper.attachToRecyclerView(srv_home);
        homeNotifyAdapter.setListener(new HomeNotifyAdapter.ItemListener() {
            @Override
            public void onItemClick(int pos) {
                //切换子用户
                showConfirmDialog2(homeSubUserNotifies.get(pos));
            }

            @Override
            public void onItemDelete(int pos) {
                // The position is checked against the permission list only, so a stale or
                // out-of-range position does nothing instead of throwing.
                if (homePermissionNotifies != null && pos < homePermissionNotifies.size()) {
                    final HomePermissionNotify notify = homePermissionNotifies.get(pos);
                    // Each index clears the stored flag that queryHomePermission checks for the
                    // same index. That keeps a dismissed card from coming back on the next query.
                    // Index 8 is never produced there, so it has no case here.
                    switch (notify.getIndex()) {
                        case 0:
                            SpUtil.setNotify(getMyActivity(), false);
                            break;
                        case 1:
                            SpUtil.setContractNotify(getMyActivity(), false);
                            break;
                        case 2:
                            SpUtil.setCallNotify(getMyActivity(), false);
                            break;
                        case 3:
                            SpUtil.setSmsNotify(getMyActivity(), false);
                            break;
                        case 4:
                            SpUtil.setFileNotify(getMyActivity(), false);
                            break;
                        case 5:
                            SpUtil.setLocationNotify(getMyActivity(), false);
                            break;
                        case 6:
                            SpUtil.setStepNotify(getMyActivity(), false);
                            break;
                        case 7:
                            SpUtil.setBatteryNotify(getMyActivity(), false);
                            break;
                        case 9:
                            SpUtil.setCameraNotify(getMyActivity(), false);
                            break;
                    }
                    // Removing a card at or after the second-to-last position also resets the
                    // scale helper to item 0 and re-measures its widths. With 5 cards, deleting
                    // position 3 or 4 takes this path and position 2 does not. Without the reset,
                    // the helper's current position could point past the shortened list.
                    if (pos >= homePermissionNotifies.size() - 2) {
                        // The list is rebuilt in place from a copy instead of being swapped for a
                        // new list. The adapter was built around this same list object, so
                        // replacing the field would leave the adapter showing the old contents.
                        List<HomePermissionNotify> notifies = new ArrayList<>(homePermissionNotifies);
                        notifies.remove(pos);
                        homePermissionNotifies.clear();
                        homePermissionNotifies.addAll(notifies);
                        homeNotifyAdapter.notifyDataSetChanged();
                        mCardScaleHelper.setCurrentItemPos(0);
                        mCardScaleHelper.initWidth();
                        if (homeSubUserNotifies.size() > 0 || homePermissionNotifies.size() > 0) {
                            srv_home.setVisibility(View.VISIBLE);
                        } else {
                            srv_home.setVisibility(View.GONE);
                        }
                    } else {
                        List<HomePermissionNotify> notifies = new ArrayList<>(homePermissionNotifies);
                        notifies.remove(pos);
                        homePermissionNotifies.clear();
                        homePermissionNotifies.addAll(notifies);
                        homeNotifyAdapter.notifyDataSetChanged();
                        if (homeSubUserNotifies.size() > 0 || homePermissionNotifies.size() > 0) {
                            srv_home.setVisibility(View.VISIBLE);
                        } else {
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

    private void showConfirmDialog2(final HomeSubUserNotify homeSubUserNotify) {
        // The dialog and its cancel action are created once and reused. The confirm action is
        // reset on every call so that it switches to the sub-user passed in this time.
        if (confirmDialog2 == null) {
            confirmDialog2 = new ConfirmDialog2(getMyActivity());
            confirmDialog2.setNegativeOpt(getString(R.string.app_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i(getMyActivity(), "HomeFragment", "no save");
                    dismissConfirmDialog2();
                }
            });

        }

        final SubUserInfo info = homeSubUserNotify.getSubUserInfo();
        confirmDialog2.setActiveOpt(getString(R.string.app_sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissConfirmDialog2();
                // A network check is made only when a logged-in user bean exists. A visitor
                // session switches users without it.
                if (UserManager.getInstance(getMyActivity()).getUirb() != null) {
                    // Status 0 is treated as no network; the switch is refused and a toast is
                    // shown instead.
                    if (NetStatusManager.getInstance().getNetWorkStatus() == NetStatusManager.NETWORK_NONE) {
                        ((MainActivity) getMyActivity()).showInfoToast(getString(R.string.app_net_work_error));
                    } else {
                        changeUser(info);
                    }
                } else {
                    changeUser(info);
                }

            }
        });

        String des = getString(R.string.app_change_sub_user_des1);
        String subUserName = info.getName();
        // This guards against a null name, which would otherwise be appended as the text "null".
        if (subUserName == null) {
            subUserName = " ";
        }
        String des2 = getString(R.string.app_change_sub_user_des2);
        String total = des + subUserName + des2;
        SpannableString spannableString = new SpannableString(total);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ff0000"));
        // The span covers only the sub-user name inside the combined text. For example, des of
        // length 10 and name "Amy" colours characters 10 to 12 red. A null name is replaced by one
        // space beforehand so the span range stays valid.
        spannableString.setSpan(foregroundColorSpan, des.length(), des.length() + subUserName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        confirmDialog2.setContent(spannableString);
        confirmDialog2.show();
    }

    /**
     * Only the chosen sub-user is marked selected and saved as the current user id. Then the
     * active bean is updated, the device is disconnected and the screens are refreshed or
     * restarted. The disconnect must come before toMainActivity so the next user does not see the
     * previous user's device data.
     */
    private void changeUser(SubUserInfo info) {
        //重新设置选中数据
        List<SubUserInfo> subUserInfoList = UserManager.getInstance(getActivity()).getSubUserInfos();
        for (SubUserInfo subUserInfo : subUserInfoList) {
            subUserInfo.setSelectFlag(false);
        }
        info.setSelectFlag(true);
        SpUtil.setCurUserID(getMyActivity().getApplicationContext(), info.getSubUserID());

        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        if (uirb != null) {
            // When the current session is already a sub-user, the bean's sub-user is cleared
            // instead of being set to the chosen one.
            if (UserManager.getInstance(getMyActivity()).isSubUser()) {
                uirb.setSubUserInfo(null);
            } else {
                uirb.setSubUserInfo(info);
            }
            ((MyApplication) getMyActivity().getApplication()).setUirb(uirb);
        } else {
            VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
            if (virb != null) {
                if (UserManager.getInstance(getMyActivity()).isSubUser()) {
                    virb.setSubUserInfo(null);
                } else {
                    virb.setSubUserInfo(info);
                }
                UserManager.getInstance(getMyActivity()).setVirb(virb);
            }
        }
        // This flag is raised before the disconnect and the refresh, so code that runs during them
        // can see that a user switch is in progress.
        UserManager.getInstance(getMyActivity()).setChangedUser(true);
        disconnect3();
        toMainActivity();
    }

    /**
     * This sets isChangeLanguage by comparing the current user's language with the target
     * sub-user's. SpUtil2 reads per user through a user id that is set globally, so the id must be
     * set right before each read. It is left on the target sub-user afterwards.
     */
    private void checkLanguage3(SubUserInfo info, VisitInfoResultBean visitInfo) {
        int defaultLanguage;
        if (UserManager.getInstance(getActivity()).isSubUser()) {
            SpUtil2.setUserID(visitInfo.getUserID());
            defaultLanguage = SpUtil2.getSelectLanguage(getActivity());
        } else {
            defaultLanguage = SpUtil.getSelectLanguage2(getActivity());
        }
        SpUtil2.setUserID(info.getSubUserID());
        int language2 = SpUtil2.getSelectLanguage(getActivity());
        if (defaultLanguage == language2) {
            //不切换语言
            isChangeLanguage = false;
        } else {
            isChangeLanguage = true;
        }
    }

    /**
     * This is the same comparison as checkLanguage3, using the logged-in user's id instead of the
     * visitor's.
     */
    private void checkLanguage2(SubUserInfo info, UserInfoResultBean userInfo) {
        int defaultLanguage;
        if (UserManager.getInstance(getActivity()).isSubUser()) {
            SpUtil2.setUserID(userInfo.getUserID());
            defaultLanguage = SpUtil2.getSelectLanguage(getActivity());
        } else {
            defaultLanguage = SpUtil.getSelectLanguage2(getActivity());
        }
        SpUtil2.setUserID(info.getSubUserID());
        int language2 = SpUtil2.getSelectLanguage(getActivity());
        if (defaultLanguage == language2) {
            //不切换语言
            isChangeLanguage = false;
        } else {
            isChangeLanguage = true;
        }
    }

    /**
     * This compares the main user's stored language with the sub-user's. It also leaves the
     * SpUtil2 user id set to the sub-user.
     */
    private void checkLanguage(SubUserInfo info) {
        int defaultLanguage = SpUtil.getSelectLanguage2(getActivity());
        SpUtil2.setUserID(info.getSubUserID());
        int language2 = SpUtil2.getSelectLanguage(getActivity());
        if (defaultLanguage == language2) {
            //不切换语言
            isChangeLanguage = false;
        } else {
            isChangeLanguage = true;
        }
    }

    private void toMainActivity() {
        // A language change needs a full restart of MainActivity in a cleared task so the new
        // resources load. Otherwise the existing screens are only refreshed in place.
        // isChangeLanguage keeps whatever the last language check set, and changeUser itself does
        // not run one.
        if (isChangeLanguage) {
            Intent intent = new Intent();
            intent.setClass(getMyActivity(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("index", 0);
            intent.putExtra("position", 0);
            startActivity(intent);
            getMyActivity().finish();
        } else {
            resume();
            ((MainActivity) getMyActivity()).resume();
            ((MainFragment) getParentFragment()).resume();
        }
    }

    /**
     * The service is asked to disconnect, the cached connection state and health data are cleared,
     * and then the app's device is rebuilt from stored preferences with connect set to false. If
     * no device object exists yet, a new one is created, so later code always finds a non-null
     * device.
     */
    private void disconnect3() {
        Intent intent = new Intent(getMyActivity(), BlueToothConnectService.class);
        intent.putExtra("cmd", "disconnect");
        getMyActivity().startService(intent);
        Devices curDevices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if (curDevices != null) {
            curDevices.setConnect(false);
        }
        DeviceDataManager.getInstance().setConnecting(false);
        //清空普通健康数据
        DeviceDataManager.getInstance().clearDeviceData();
        Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if (devices == null) {
            devices = new Devices();
        }
        String deviceName = SpUtil.getDeviceName(getMyActivity().getApplicationContext());
        String deviceMac = SpUtil.getDeviceMac(getMyActivity().getApplicationContext());
        String deviceRssi = SpUtil.getDeviceRssi(getMyActivity().getApplicationContext());
        devices.setName(deviceName);
        devices.setMac(deviceMac);
        devices.setRssi(deviceRssi);
        devices.setConnect(false);
        ((MyApplication) getMyActivity().getApplication()).setMyDevices(devices);
    }

    private void dismissConfirmDialog2() {
        if (confirmDialog2 != null) {
            confirmDialog2.dismiss();
        }
    }

    /**
     * The list is cleared and refilled in place because the adapter holds this same list. A card
     * is added only when its permission is missing and the user has not dismissed that card. The
     * index set on each card is the key that onItemDelete uses to store the dismissal.
     */
    private void queryHomePermission() {
        homePermissionNotifies.clear();
        if (!PermissionUtils.isNotifyEnabled(getMyActivity())) {
            if (SpUtil.getNotify(getMyActivity())) {
                HomePermissionNotify notify = new HomePermissionNotify();
                notify.setIndex(0);
                notify.setTitle(getString(R.string.app_permission1));
                notify.setDes(getString(R.string.app_permission1_des));
                homePermissionNotifies.add(notify);
            }
        }
        if (!PermissionUtils.isContractEnabled(getMyActivity())) {
            if (SpUtil.getContractNotify(getMyActivity())) {
                HomePermissionNotify notify = new HomePermissionNotify();
                notify.setIndex(1);
                notify.setTitle(getString(R.string.app_permission2));
                notify.setDes(getString(R.string.app_permission2_des));
                homePermissionNotifies.add(notify);
            }
        }
        if (!PermissionUtils.isPhoneEnabled(getMyActivity())) {
            if (SpUtil.getCallNotify(getMyActivity())) {
                HomePermissionNotify notify = new HomePermissionNotify();
                notify.setIndex(2);
                notify.setTitle(getString(R.string.app_permission3));
                notify.setDes(getString(R.string.app_permission3_des));
                homePermissionNotifies.add(notify);
            }
        }
        if (!PermissionUtils.isSmsEnabled(getMyActivity())) {
            if (SpUtil.getSmsNotify(getMyActivity())) {
                HomePermissionNotify notify = new HomePermissionNotify();
                notify.setIndex(3);
                notify.setTitle(getString(R.string.app_permission4));
                notify.setDes(getString(R.string.app_permission4_des));
                homePermissionNotifies.add(notify);
            }
        }
        // The storage card is offered only below API level 30.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (!PermissionUtils.isStorageEnabled2(getMyActivity())) {
                if (SpUtil.getFileNotify(getMyActivity())) {
                    HomePermissionNotify notify = new HomePermissionNotify();
                    notify.setIndex(4);
                    notify.setTitle(getString(R.string.app_permission5));
                    notify.setDes(getString(R.string.app_permission5_des));
                    homePermissionNotifies.add(notify);
                }
            }
        }
        if (!PermissionUtils.isLocationEnabled(getMyActivity())) {
            if (SpUtil.getLocationNotify(getMyActivity())) {
                HomePermissionNotify notify = new HomePermissionNotify();
                notify.setIndex(5);
                notify.setTitle(getString(R.string.app_permission6));
                notify.setDes(getString(R.string.app_permission6_des));
                homePermissionNotifies.add(notify);
            }
        }
        if (!PermissionUtils.isSensorEnabled(getMyActivity())) {
            if (SpUtil.getStepNotify(getMyActivity())) {
                HomePermissionNotify notify = new HomePermissionNotify();
                notify.setIndex(6);
                notify.setTitle(getString(R.string.app_permission7));
                notify.setDes(getString(R.string.app_permission7_des));
                homePermissionNotifies.add(notify);
            }
        }
        if (!PermissionUtils.isBatteryEnabled(getMyActivity())) {
            if (SpUtil.getBatteryNotify(getMyActivity())) {
                HomePermissionNotify notify = new HomePermissionNotify();
                notify.setIndex(7);
                notify.setTitle(getString(R.string.app_permission8));
                notify.setDes(getString(R.string.app_permission8_des));
                homePermissionNotifies.add(notify);
            }
        }
        if (!PermissionUtils.isCamerEnabled(getMyActivity())) {
            if (SpUtil.getCameraNotify(getMyActivity())) {
                HomePermissionNotify notify = new HomePermissionNotify();
                notify.setIndex(9);
                notify.setTitle(getString(R.string.app_permission10));
                notify.setDes(getString(R.string.app_permission10_des));
                homePermissionNotifies.add(notify);
            }
        }
        // The sub-user notices are loaded after the permission list has been rebuilt.
        queryHomeNotify();
    }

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

    private void addListener() {
        srl_home.setEnableLoadmore(false);
        srl_home.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                Logger.i(getMyActivity(), "HomeFragment", "onRefresh");
                Devices device = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
                // A missing or disconnected device never starts a sync. The refresh is routed to
                // handlerDisconnect instead.
                if (device != null && device.isConnect()) {
                    rl_update_time.setVisibility(View.GONE);
                    // Assumes iv_progress holds an AnimationDrawable. Any other drawable makes
                    // this cast throw.
                    AnimationDrawable ad2 = (AnimationDrawable) iv_progress.getDrawable();
                    ad2.start();
                    // The sync flag is raised and the progress animation is started before any
                    // sync step begins, so both are already in place by the time a sync callback
                    // runs.
                    DeviceDataManager.getInstance().setSyncData(true);
                    Logger.i(getMyActivity(), "HomeFragment", "start refresh onRefresh");
                    ((MyApplication) getMyActivity().getApplication()).registerFindPhoneListener();
                    // When isCheckEarMac is true, the earphone check is skipped and syncing starts
                    // at once. Otherwise checkEarPhone runs first.
                    boolean isCache = DeviceDataManager.getInstance().isCheckEarMac();
                    if (isCache) {
                        startSync();
                    } else {
                        checkEarPhone();
                    }
                } else {
                    Logger.d(getMyActivity(), "HomeFragment", "addListener handlerDisConnect");
                    handlerDisconnect();
                }
            }
        });
        adapter.setListener(new HomePagerAdapter.switchChangeListener() {
            @Override
            public void onchange(boolean isLastpager) {
                // stepFlag mirrors whether the adapter's last pager is showing and is updated on
                // every switch change.
                DeviceDataManager.getInstance().stepFlag = isLastpager;
            }
        });
        hpi_home.setListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Logger.i(getMyActivity(), "HomeFragment", "position=" + position + "hpbs2 size=" + hpbs2.size());
                updateHomePager(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // three taps within a second each open the style dialog
        dmv_theme.setListener(new CustomCalendarTouchListener() {

            @Override
            public void onClick() {
                Logger.i(getMyActivity(), "HomeFragment", "dmv_theme click");
                long thisMillis = System.currentTimeMillis();
                if (lastMillis2 == 0) {
                    lastMillis2 = thisMillis;
                    count2++;
                } else if ((thisMillis - lastMillis2) > 1000) {
                    lastMillis2 = 0;
                    count2 = 0;
                } else {
                    // count2 reaches 2 after two quick taps, so this third tap within 1000 ms of
                    // the second opens the dialog, and the counter is cleared so a fourth tap
                    // starts over.
                    if (count2 >= 2) {
                        showStyleDialog(homeType);
                        lastMillis2 = 0;
                        count2 = 0;
                    } else {
                        lastMillis2 = thisMillis;
                        count2++;
                    }
                }
            }

            @Override
            public void onDateSelected(int year, int mm, int day) {
            }

            @Override
            public void onLeftMove() {

            }

            @Override
            public void onRightMove() {

            }
        });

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
        rl_weight.setOnClickListener(this);

        rl_step2.setOnClickListener(this);
        rl_sleep2.setOnClickListener(this);
        rl_rate2.setOnClickListener(this);
        rl_bp2.setOnClickListener(this);
        rl_spo22.setOnClickListener(this);
        rl_hrv2.setOnClickListener(this);
        rl_temp2.setOnClickListener(this);
        rl_weight2.setOnClickListener(this);
        rl_ecg2.setOnClickListener(this);
        rl_connect_status.setOnClickListener(this);
        hsv_badge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while the badge list is null or when the position lies past its
                // end.
                if (badges == null) return;
                if (position >= badges.size()) return;
                Badge badge = badges.get(position);
                BadgeInfo info = new BadgeInfo();
                info.setID(badge.getBadgeID());
                info.setLastT(badge.getT());
                Intent intent = new Intent();
                intent.setClass(getMyActivity(), BadgeInfoActivity.class);
                Bundle mbundle = new Bundle();
                mbundle.putParcelable("badge", info);
                intent.putExtras(mbundle);
                startActivity(intent);
            }
        });
        btn_share_health.setOnClickListener(this);

        sportAdapter.setListener(new HomeSportAdapter.ClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Taps are ignored while the sport list is null or when the position lies past its
                // end.
                if (sports == null) return;
                if (pos >= sports.size()) return;
                SportInfoBean info = sports.get(pos);
                Intent intent = new Intent();
                intent.setClass(getMyActivity(), SportInfoDataActivity.class);
                Bundle mbundle = new Bundle();
                mbundle.putParcelable("info", info);
                intent.putExtras(mbundle);
                startActivity(intent);
            }
        });

    }

    /**
     * Syncs the date label, the parent title, the today button and the arrow buttons to the pager
     * at the given position. Nothing happens while the list is null or the position is out of
     * range.
     */
    private void updateHomePager(int position) {
        if (hpbs2 == null) return;
        if (position >= hpbs2.size()) return;
        String date = hpbs2.get(position).getDate();
        String strDate = DateUtil.formatMd3(getMyActivity(), DateUtil.getDate(date));
        rb_date.setText(strDate);
        ((MainFragment) getParentFragment()).setHomeTitle(strDate);
        Logger.i(getMyActivity(), "HomeFragment", "date=" + date + "today=" + today);
        // Dates are compared as strings, so the today button is hidden only when the formats match
        // exactly.
        if (date.equals(today)) {
            ib_today.setVisibility(View.INVISIBLE);
        } else {
            ib_today.setVisibility(View.VISIBLE);
        }
        // The first page disables the left arrow and the last page disables the right arrow. Pages
        // in between enable both.
        if (position == 0) {
            ib_left.setEnabled(false);
            if (hpbs2.size() == 0) {
                ib_right.setEnabled(false);
            } else {
                ib_right.setEnabled(true);
            }
        } else if (position == (hpbs2.size() - 1)) {
            ib_left.setEnabled(true);
            ib_right.setEnabled(false);
        } else {
            ib_left.setEnabled(true);
            ib_right.setEnabled(true);
        }
        // Page content is refreshed only after isAdded is set. Before that, only the header and
        // the buttons change.
        if (isAdded)
            update(position);
    }

    /**
     * foundFlag is cleared at the start of every scan, so a match from an earlier scan cannot hide
     * a failure in this one.
     */
    private void startClassicScan() {
        Log.i("HomeFragment", "start classic scan");
        foundFlag = false;
        DeviceOptManager.getInstance(getMyActivity()).startScanClassic(new ClassicScanListener() {

            @Override
            public void onScanStart() {
                Logger.i(getMyActivity(), "HomeFragment", "start classic scan");
            }

            @Override
            public void onDeviceFond(BluetoothDevice device) {
                Logger.i(getMyActivity(), "HomeFragment", "classic scan found");
                if (device != null) {
                    String address = device.getAddress();
                    if (address != null) {
                        // Only the device whose address matches classicAddress, ignoring case, is
                        // used. Every other scan result is ignored and the scan keeps running.
                        if (classicAddress != null && classicAddress.equalsIgnoreCase(address)) {
                            Log.i("HomeFragment", "ear scan same mac ");
                            // foundFlag must be set before stopping the scan, because the stop and
                            // cancel callbacks read it to decide whether to report a pairing
                            // failure.
                            foundFlag = true;
                            stopClassicScan();
                            // An unbonded device must be bonded through connect() before the
                            // profile connection. A device that is already bonded is kept in
                            // remoteDevice and goes straight to the profile connection.
                            if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                                if (connect(device)) {
                                    connectProfile();
                                } else {
                                    // A failed bond is reported through classicConnectListener,
                                    // which must already be set before a scan can reach this
                                    // point.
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

            // The cancel and stop callbacks run the same failure handling, so a scan that ends
            // either way without a match is treated as a failed earphone pairing.
            @Override
            public void onScanCancel() {
                Logger.i(getMyActivity(), "HomeFragment", "cancel classic scan");
                DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                // Failure is reported only when the watch reports earphone support. Otherwise a
                // scan that ends without a match passes silently.
                if (deviceFunction != null && deviceFunction.getEarPhone() == EFunctionStatus.SUPPORT) {
                    if (!foundFlag) {
                        ((MainFragment) getParentFragment()).pairEarFail();
                        // The status value 3 is written here on every unmatched scan end, before
                        // the dialog is chosen.
                        DeviceDataManager.getInstance().setEarPairStatus(3);
                        PwdInfo pwd = DeviceDataManager.getInstance().getPwdData();
                        if (pwd != null) {
                            int number = pwd.getDeviceNumber();
                            // Device numbers listed in getAudioNums get the audio pairing failure
                            // text with false as the second argument. All others, and a missing
                            // PwdInfo, get the general earphone tip with true.
                            if (DeviceDataManager.getInstance().getAudioNums().contains(number)) {
                                showEarTipDialog(getString(R.string.app_gt3_audio_pair_fail), false);
                            } else {
                                showEarTipDialog(getString(R.string.app_ear_tip), true);
                            }
                        } else {
                            showEarTipDialog(getString(R.string.app_ear_tip), true);
                        }
                    }
                }
            }

            @Override
            public void onScanStop() {
                Logger.i(getMyActivity(), "HomeFragment", "stop classic scan");
                DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                if (deviceFunction != null && deviceFunction.getEarPhone() == EFunctionStatus.SUPPORT) {
                    if (!foundFlag) {
                        ((MainFragment) getParentFragment()).pairEarFail();
                        DeviceDataManager.getInstance().setEarPairStatus(3);
                        PwdInfo pwd = DeviceDataManager.getInstance().getPwdData();
                        if (pwd != null) {
                            int number = pwd.getDeviceNumber();
                            if (DeviceDataManager.getInstance().getAudioNums().contains(number)) {
                                showEarTipDialog(getString(R.string.app_gt3_audio_pair_fail), false);
                            } else {
                                showEarTipDialog(getString(R.string.app_ear_tip), true);
                            }
                        } else {
                            showEarTipDialog(getString(R.string.app_ear_tip), true);
                        }
                    }
                }
            }
        });
    }

    /**
     * This is public so the scan can be stopped from outside, and it is also called as soon as a
     * match is found.
     */
    public void stopClassicScan() {
        Log.i("HomeFragment", "stop scan");
        DeviceOptManager.getInstance(getMyActivity()).stopClassicScan();
    }

    /**
     * Person info is synced before health data. syncData runs directly only once isSyncedPerson
     * reports true.
     */
    private void startSync() {
        if (!DeviceDataManager.getInstance().isSyncedPerson()) {
            Logger.d(getMyActivity(), "HomeFragment", "syncPersonInfo()");
            syncPersonInfo();
        } else {
            Logger.d(getMyActivity(), "HomeFragment", "syncData()");
            syncData();
        }
    }

    /**
     * Applies the same medium typeface to every numeric value text on both page layouts.
     */
    private void setFont() {
        tv_percent.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_percent2.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_rate_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_rate_num2.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_pressure_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_pressure_num2.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_spo2_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_spo2_num2.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_hrv_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_hrv_num2.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_weight_num2.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:
                if (hpbs2 != null) {
                    int dex = vp_step_sleep_total.getCurrentItem();
                    // Moving left stops at the first page.
                    if (dex > 0) {
                        vp_step_sleep_total.setCurrentItem(dex - 1);
                    }
                }
                break;
            case R.id.ib_right:
                if (hpbs2 != null) {
                    int dex = vp_step_sleep_total.getCurrentItem();
                    if (dex < hpbs2.size()) {
                        vp_step_sleep_total.setCurrentItem(dex + 1);
                    }
                }
                break;
            case R.id.ib_today:
                if (hpbs2 != null) {
                    // The last page is today's, so this jumps to the end of the list. Nothing
                    // happens if the pager is already there.
                    int dex = hpbs2.size() - 1;
                    if (dex != vp_step_sleep_total.getCurrentItem()) {
                        vp_step_sleep_total.setCurrentItem(dex);
                    }
                }
                break;
            case R.id.btn_share_health:
                // From Android 11 onward the screenshot is taken without a storage permission
                // check. Earlier versions need the storage permission first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    screenShoot();
                } else if (PermissionUtils.isStorageEnabled2(getMyActivity())) {
                    screenShoot();
                } else {
                    Logger.i(getMyActivity(), "HomeFragment", "request store Permission");
                    // Request code 2 asks for both read and write storage access. The result is
                    // handled under that code.
                    showInfoDialog(getString(R.string.app_permission5_des), getString(R.string.app_permission_pro), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 2);
                }
                break;

            case R.id.rb_date:
                showDateDialog();
                break;

            case R.id.rl_connect_status:
                // Device search only opens with Bluetooth on. Type 4 tells DeviceAddActivity which
                // entry point was used.
                if (DeviceOptManager.getInstance(getMyActivity().getApplicationContext()).isOpenBt()) {
                    Intent intent = new Intent();
                    intent.setClass(getMyActivity(), DeviceAddActivity.class);
                    intent.putExtra("type", 4);
                    startActivity(intent);
                } else {
                    // Request code 1 with an empty permission list only shows the Bluetooth hint.
                    // No runtime permission is requested.
                    showInfoDialog(getString(R.string.app_permission11_des), getString(R.string.app_hint), new String[]{}, 1);
                }
                break;
                //步数
            case R.id.rl_home_step:
            case R.id.rl_home_step2:
                // Card taps do nothing until the page list has loaded.
                if (hpbs2 != null) {
                    toHealth(0);
                }
                break;
            //睡眠
            case R.id.rl_home_sleep:
            case R.id.rl_home_sleep2:
                if (hpbs2 != null) {
                    toSleep();
                }
                break;
            //心率
            case R.id.rl_heart_rate:
            case R.id.rl_heart_rate2:
                if (hpbs2 != null) {
                    toHealth(2);
                }
                break;
            //血压
            case R.id.rl_blood_pressure:
            case R.id.rl_blood_pressure2:
                if (hpbs2 != null) {
                    toHealth(3);
                }
                break;
            //血氧
            case R.id.rl_spo2:
            case R.id.rl_spo22:
                if (hpbs2 != null) {
                    Intent intent = new Intent();
                    toHealth3(intent);

                    boolean supportHrv=false;
                    boolean supportEcg=false;
                    boolean supportTemp=false;
                    boolean supportRtkSpo2=false;
                    boolean supportBp=false;
                    boolean supportSpo2=false;

                    if (hpbs2 != null && hpbs2.size() > 0) {
                        supportBp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
                        // The combined SpO2 flag is used for the intent extra. supportRtkSpo2 is
                        // still passed on its own below so the detail screen can tell the two
                        // kinds apart.
                        supportSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2() || hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
                        supportHrv = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
                        supportEcg = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
                        supportTemp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportTemp();
                        supportRtkSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();

                    }


                    intent.putExtra("supportBp", supportBp);
                    intent.putExtra("supportSpo2", supportSpo2);
                    intent.putExtra("supportHrv", supportHrv);
                    intent.putExtra("supportEcg", supportEcg);
                    intent.putExtra("supportTemp", supportTemp);
                    intent.putExtra("supportRtkSpo2", supportRtkSpo2);

                    // The detail screen's tabs are laid out in a fixed order, and each optional
                    // tab before this one shifts its position. The base is 3, plus 1 for blood
                    // pressure and 1 for HRV. With both supported the index is 5, and with neither
                    // it is 3. If the tab order changes, this count has to change with it.
                    int index=3;
                    if (supportBp){
                        index = index+1;
                    }
                    if (supportHrv){
                        index = index+1;
                    }

                    intent.putExtra("index", index);
                    startActivity(intent);
                }
                break;
            //hrv
            case R.id.rl_hrv:
            case R.id.rl_hrv02:
                if (hpbs2 != null) {
                    Intent intent = new Intent();
                    toHealth3(intent);

                    boolean supportHrv=false;
                    boolean supportEcg=false;
                    boolean supportTemp=false;
                    boolean supportRtkSpo2=false;
                    boolean supportBp=false;
                    boolean supportSpo2=false;

                    if (hpbs2 != null && hpbs2.size() > 0) {
                        supportBp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
                        supportSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2() || hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
                        supportHrv = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
                        supportEcg = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
                        supportTemp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportTemp();
                        supportRtkSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();

                    }


                    intent.putExtra("supportBp", supportBp);
                    intent.putExtra("supportSpo2", supportSpo2);
                    intent.putExtra("supportHrv", supportHrv);
                    intent.putExtra("supportEcg", supportEcg);
                    intent.putExtra("supportTemp", supportTemp);
                    intent.putExtra("supportRtkSpo2", supportRtkSpo2);

                    // Only the blood pressure tab comes before HRV, so the index is 4 with blood
                    // pressure and 3 without.
                    intent.putExtra("index", supportBp ? 4 : 3);
                    startActivity(intent);
                }
                break;
            //ecg
            case R.id.rl_ecg:
            case R.id.rl_ecg2:
                if (hpbs2 != null) {
                    Intent intent = new Intent();
                    toHealth3(intent);
                    boolean supportHrv=false;
                    boolean supportEcg=false;
                    boolean supportTemp=false;
                    boolean supportRtkSpo2=false;
                    boolean supportBp=false;
                    boolean supportSpo2=false;

                    if (hpbs2 != null && hpbs2.size() > 0) {
                        supportBp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
                        supportSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2() || hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
                        supportHrv = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
                        supportEcg = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
                        supportTemp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportTemp();
                        supportRtkSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();

                    }


                    intent.putExtra("supportBp", supportBp);
                    intent.putExtra("supportSpo2", supportSpo2);
                    intent.putExtra("supportHrv", supportHrv);
                    intent.putExtra("supportEcg", supportEcg);
                    intent.putExtra("supportTemp", supportTemp);
                    intent.putExtra("supportRtkSpo2", supportRtkSpo2);

                    // The ECG tab follows blood pressure, HRV and SpO2, so each supported one adds
                    // 1 to the base of 3. With all three supported the index is 6.
                    int index=3;
                    if (supportBp){
                        index = index+1;
                    }
                    if (supportHrv){
                        index = index+1;
                    }
                    if (supportSpo2){
                        index = index+1;
                    }


                    intent.putExtra("index", index);
                    startActivity(intent);

                }
                break;
            //temp
            case R.id.rl_temp:
            case R.id.rl_temp2:
                if (hpbs2 != null) {
                    Intent intent = new Intent();
                    toHealth3(intent);

                    boolean supportHrv=false;
                    boolean supportEcg=false;
                    boolean supportTemp=false;
                    boolean supportRtkSpo2=false;
                    boolean supportBp=false;
                    boolean supportSpo2=false;

                    if (hpbs2 != null && hpbs2.size() > 0) {
                        supportBp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
                        supportSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2() || hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
                        supportHrv = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
                        supportEcg = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
                        supportTemp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportTemp();
                        supportRtkSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();

                    }


                    intent.putExtra("supportBp", supportBp);
                    intent.putExtra("supportSpo2", supportSpo2);
                    intent.putExtra("supportHrv", supportHrv);
                    intent.putExtra("supportEcg", supportEcg);
                    intent.putExtra("supportTemp", supportTemp);
                    intent.putExtra("supportRtkSpo2", supportRtkSpo2);

                    // Temperature follows blood pressure, HRV, SpO2 and ECG. With all four
                    // supported the index is 3 + 4 = 7.
                    int index=3;
                    if (supportBp){
                        index = index+1;
                    }
                    if (supportHrv){
                        index = index+1;
                    }
                    if (supportSpo2){
                        index = index+1;
                    }

                    if (supportEcg){
                        index = index+1;
                    }


                    intent.putExtra("index", index);
                    startActivity(intent);
                }
                break;
                //体重
            case R.id.rl_weight:
            case R.id.rl_weight2:
                if (hpbs2 != null) {
                    Intent intent = new Intent();
                    toHealth3(intent);

                    boolean supportHrv=false;
                    boolean supportEcg=false;
                    boolean supportTemp=false;
                    boolean supportBp=false;
                    boolean supportSpo2=false;

                    if (hpbs2 != null && hpbs2.size() > 0) {
                        supportBp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
                        // SpO2 counts as supported if the page has either plain or Rtk SpO2. That
                        // combined flag is what shifts later tab indices. The separate
                        // supportRtkSpo2 extra is not sent on this path.
                        supportSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2() || hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
                        supportHrv = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
                        supportEcg = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
                        supportTemp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportTemp();


                    }


                    intent.putExtra("supportBp", supportBp);
                    intent.putExtra("supportSpo2", supportSpo2);
                    intent.putExtra("supportHrv", supportHrv);
                    intent.putExtra("supportEcg", supportEcg);
                    intent.putExtra("supportTemp", supportTemp);

                    // Weight is the last tab, so it counts all five optional tabs before it. With
                    // every feature supported the index is 3 + 5 = 8, and with none it is 3.
                    int index=3;
                    if (supportBp){
                        index = index+1;
                    }
                    if (supportHrv){
                        index = index+1;
                    }
                    if (supportSpo2){
                        index = index+1;
                    }

                    if (supportEcg){
                        index = index+1;
                    }
                    if (supportTemp){
                        index = index+1;
                    }

                    intent.putExtra("index", index);

                    startActivity(intent);

                }
                break;
            default:
                break;
        }
    }

    //睡眠
    private void toSleep() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity(), HealthDataInfoActivity.class);
        intent.putExtra("date", (hpbs2 != null && hpbs2.size() > 0) ? hpbs2.get(vp_step_sleep_total.getCurrentItem()).getDate() : today);
        // Precision sleep is always requested here. toHealth3 instead takes the flag from the
        // current page.
        intent.putExtra("precision", true);
        // A negative todayStep means no live figures are held. In that case today's totals are
        // read from the local step store instead of the cached fields.
        if (todayStep > -1) {
            intent.putExtra("todayStep", todayStep);
            intent.putExtra("todayDistance", todayDistance);
            intent.putExtra("todayCalc", todayCalc);
        } else {
            if (ssd == null)
                ssd = new SportStepDao(getMyActivity());
            // All three queries use today's date, not the date of the page shown. The "today"
            // extras always describe the current day.
            int steps = ssd.getStepCount(DateUtil.getDate(DateUtil.getTodayDate()));
            float todayDistance = ssd.getDistanceCount(DateUtil.getDate(DateUtil.getTodayDate()));
            float todayCalc = ssd.getKcalCount(DateUtil.getDate(DateUtil.getTodayDate()));
            // fall back to values estimated from the step count
            if (todayCalc == 0) {
                // 170.0 is passed as a fixed value to the SportUtil estimators. Zero from the
                // store is treated as "no value", so a real zero is also replaced by an estimate.
                todayCalc = SportUtil.getKcal0(steps, 170.0, true);
            }
            if (todayDistance == 0) {
                todayDistance = (float) SportUtil.getDistance1(steps, 170.0);
            }
            intent.putExtra("todayStep", steps);
            intent.putExtra("todayDistance", todayDistance);
            intent.putExtra("todayCalc", todayCalc);
        }

        boolean supportHrv=false;
        boolean supportEcg=false;
        boolean supportTemp=false;
        boolean supportRtkSpo2=false;
        boolean supportBp=false;
        boolean supportSpo2=false;

        if (hpbs2 != null && hpbs2.size() > 0) {
            supportBp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
            supportSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2() || hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
            supportHrv = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
            supportEcg = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
            supportTemp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportTemp();
            supportRtkSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();

        }


        intent.putExtra("supportBp", supportBp);
        intent.putExtra("supportSpo2", supportSpo2);
        intent.putExtra("supportHrv", supportHrv);
        intent.putExtra("supportEcg", supportEcg);
        intent.putExtra("supportTemp", supportTemp);
        intent.putExtra("supportRtkSpo2", supportRtkSpo2);
        // Index 1 opens the sleep tab. Steps, heart rate and blood pressure use 0, 2 and 3 through
        // toHealth.
        intent.putExtra("index", 1);
        startActivity(intent);

    }

    /**
     * Fills the target class, date, precision flag and today's totals into the given intent. It
     * does not start the activity, so callers can add the support flags and index first. With an
     * empty or null page list, it falls back to the stored today string and no precision sleep.
     */
    private void toHealth3(Intent sleepIntent) {
        sleepIntent.setClass(getMyActivity(), HealthDataInfoActivity.class);
        String date_str = today;
        boolean isSupportPrecisonSleep = false;
        if (hpbs2 != null && hpbs2.size() > 0) {
            // The pager's current item is assumed to be a valid index into hpbs2.
            HomePagerBean hp = hpbs2.get(vp_step_sleep_total.getCurrentItem());
            date_str = hp.getDate();
            isSupportPrecisonSleep = hp.isSupportPrecisionSleep();
        }
        sleepIntent.putExtra("date", date_str);
        sleepIntent.putExtra("precision", isSupportPrecisonSleep);

        // The same cached-or-stored rule as in toSleep. The local variables shadow the fields, so
        // the fields stay unchanged when the store is read.
        if (todayStep > -1) {
            sleepIntent.putExtra("todayStep", todayStep);
            sleepIntent.putExtra("todayDistance", todayDistance);
            sleepIntent.putExtra("todayCalc", todayCalc);
        } else {
            if (ssd == null)
                ssd = new SportStepDao(getMyActivity());
            int steps = ssd.getStepCount(DateUtil.getDate(DateUtil.getTodayDate()));
            float todayDistance = ssd.getDistanceCount(DateUtil.getDate(DateUtil.getTodayDate()));
            float todayCalc = ssd.getKcalCount(DateUtil.getDate(DateUtil.getTodayDate()));
            // fall back to values estimated from the step count
            if (todayCalc == 0) {
                todayCalc = SportUtil.getKcal0(steps, 170.0, true);
            }
            if (todayDistance == 0) {
                todayDistance = (float) SportUtil.getDistance1(steps, 170.0);
            }
            sleepIntent.putExtra("todayStep", steps);
            sleepIntent.putExtra("todayDistance", todayDistance);
            sleepIntent.putExtra("todayCalc", todayCalc);
        }
    }

    /**
     * Adds the shared extras plus the six support flags to healthIntent. It returns whether blood
     * pressure is supported, and leaves the "index" extra for the caller to set.
     */
    private boolean toHealth2(Intent healthIntent) {
        toHealth3(healthIntent);
        boolean supportHrv=false;
        boolean supportEcg=false;
        boolean supportTemp=false;
        boolean supportRtkSpo2=false;
        boolean supportBp=false;
        boolean supportSpo2=false;

        if (hpbs2 != null && hpbs2.size() > 0) {
            supportBp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
            supportSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2() || hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
            supportHrv = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
            supportEcg = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
            supportTemp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportTemp();
            supportRtkSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();

        }


        healthIntent.putExtra("supportBp", supportBp);
        healthIntent.putExtra("supportSpo2", supportSpo2);
        healthIntent.putExtra("supportHrv", supportHrv);
        healthIntent.putExtra("supportEcg", supportEcg);
        healthIntent.putExtra("supportTemp", supportTemp);
        healthIntent.putExtra("supportRtkSpo2", supportRtkSpo2);
        return supportBp;
    }

    /**
     * Opens the detail screen on a tab whose position does not depend on support flags. 0, 2 and 3
     * are the only values passed from onClick.
     */
    private void toHealth(int index) {
        Intent intent = new Intent();
        toHealth2(intent);
        intent.putExtra("index", index);
        startActivity(intent);
    }

    /**
     * Opens the date picker for the page currently shown, along with today's date. Nothing happens
     * while the page list is not loaded or the current item is past its end.
     */
    public void showDateDialog() {
        if (hpbs2 != null) {
            int dex = vp_step_sleep_total.getCurrentItem();
            if (dex < hpbs2.size()) {
                HomePagerBean hp = hpbs2.get(dex);
                showDateDialog2(hp.getDate(), today);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // Request code 1 shares the bitmap kept in the field, and code 2 takes a new screenshot;
        // both depend on the first requested permission being granted.
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //获取到权限
                    if (bitmap != null) {
                        screenShoot2(bitmap);
                    }
                } else {
                    ((MainActivity) getMyActivity()).showInfoToast(getString(R.string.app_get_permission_fail));
                }

            } else {
                //权限被拒绝
                ((MainActivity) getMyActivity()).showInfoToast(getString(R.string.app_get_permission_fail));

            }

        } else if (requestCode == 2) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //获取到权限
                    screenShoot();
                } else {
                    ((MainActivity) getMyActivity()).showInfoToast(getString(R.string.app_get_permission_fail));
                }
            } else {
                ((MainActivity) getMyActivity()).showInfoToast(getString(R.string.app_get_permission_fail));
            }
        }
    }

    /**
     * File names use the current millisecond time, so the delete-if-exists step only matters if
     * two calls fall in the same millisecond.
     */
    private void screenShoot2(Bitmap bm) {
        File file = new File(FileUtils.createRootPath(getMyActivity()) + "/"
                + System.currentTimeMillis() + ".png");
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        boolean success = false;
        try {
            success = false;
            file.createNewFile();
            fos = new FileOutputStream(file.getPath());

            // success stays false if any step throws, which leads to the failure toast below.
            success = bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                    Logger.d(getMyActivity(), "HomeFragment", "fos.close");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (success) {
            Intent intent = new Intent();
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileUtils.getImageContentUri(file, getMyActivity());
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            startActivity(Intent.createChooser(intent, getMyActivity().getString(R.string.app_share_to)));
        } else {
            ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
        }
    }

    private void showInfoDialog(String content, String proStr, String[] permission, int requestCode) {
        // The dialog is built only on the first call; each call sets its own content, title,
        // permissions and request code on it.
        if (tipDialog == null) {
            tipDialog = new TipDialog2(getActivity());
        }
        tipDialog.setContent(content);
        tipDialog.setOpt(getString(R.string.app_spo2_i_get),
                proStr, new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dismissInfoDialog();
                        // An empty permission array means the dialog is asking to turn on
                        // Bluetooth rather than for a permission.
                        if (permission.length > 0) {
                            requestStoragePermission(permission, requestCode);
                        } else {
                            Intent enableBtIntent = new Intent(
                                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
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

    private void requestStoragePermission(String[] permission, int requestcode) {
        requestPermissions(permission, requestcode);
    }

    private void screenShoot() {
        Logger.i(getMyActivity(), "HomeFragment", "screen util");
        File file = new File(FileUtils.createRootPath(getMyActivity()) + "/" + System.currentTimeMillis() + ".png");
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            Logger.d(getMyActivity(), "HomeFragment", "picPath=" + file.getPath());
            // The parent must be a MainFragment; the toolbar image and the full scroll content are
            // joined into one share image.
            Bitmap bm1 = ((MainFragment) getParentFragment()).screenToolbar();
            Bitmap bm2 = ScreenShootUtil.getScrollViewBitmap(sv_home);
            if (bm1 != null && bm2 != null) {
                Bitmap bm3 = BitmapUtil.addBitmap(bm1, bm2);

                if (bm3 != null) {
                    // For homeType 1 the image goes through cropBitmap with a 0 dp amount.
                    if (homeType == 1) {
                        bm3 = BitmapUtil.cropBitmap(bm3, ScreenUtil.dip2px(getMyActivity(), 0));
                    }

                    if (bm3 != null) {
                        boolean result = BitmapUtil.saveBitmap(bm3, file.getPath());
                        if (result) {
                            Intent intent = new Intent();
                            Uri uri = null;
                            if (Build.VERSION.SDK_INT >= 24) {
                                uri = FileUtils.getImageContentUri(file, getMyActivity());
                            } else {
                                uri = Uri.fromFile(file);
                            }
                            intent.setAction(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            intent.setType("image/*");
                            startActivity(Intent.createChooser(intent, getMyActivity().getString(R.string.app_share_to)));
                        } else {
                            ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
                        }
                    } else {
                        ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
                    }
                } else {
                    ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
                }
            } else {
                ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
        }
    }

    private void syncData() {
        Logger.d(getMyActivity(), "HomeFragment", "同步手环数据1");
        myDevices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        // myDevices is dereferenced here before the null checks further down, so this method
        // expects a device to be set on the application.
        String name = myDevices.getName();
        boolean uk = false;
        if (name != null) {
            List<String> ukNames = DeviceDataManager.getInstance().getUkNames();
            // The device only counts as "uk" when its name is in the UK list and the current
            // service string matches exactly; this flag is passed to deleteData below. currService
            // must be non-null when a name is present.
            if (ukNames.contains(name) && currService.equals("service is UK")) {
                uk = true;
            }
        }

        // Number of days the device keeps; 4 is used when the device reports no function data or
        // reports 0.
        int watchDay3 = 4;
        DeviceFunction dfd = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if (dfd != null) {
            if (dfd.getWathcDay() != 0) {
                watchDay3 = dfd.getWathcDay();
            }
        }
        // The DAO is created lazily once and reused for later syncs.
        if (dDao == null) {
            dDao = new DifferentialSyncDao(getMyActivity());
        }
        sync = dDao.query();
        // No stored sync record: only today (1 day) is requested, without the flag that the
        // incremental paths pass.
        if (sync == null) {
            if (myDevices != null && myDevices.getMac() != null) {
                Logger.d(getMyActivity(), "HomeFragment", "differentialSync1");
                differentialSync(myDevices.getMac(), 0, 1, 1, false);
            }
        } else {
            if (myDevices != null && myDevices.getMac() != null) {
                // Only VEP devices use the stored sync record's last date when the MAC differs;
                // UK, ZH and other types read the per-MAC last sync time from SpUtil instead.
                boolean check = false;
                if (DeviceOptManager.getInstance(getMyActivity()).getType() == DeviceType.UK
                        || DeviceOptManager.getInstance(getMyActivity()).getType() == DeviceType.ZH) {
                    check = false;
                } else {
                    if (DeviceOptManager.getInstance(getMyActivity()).getType() == DeviceType.VEP) {
                        check = true;
                    } else {
                        check = false;
                    }
                }
                // Same device as the stored record: the gap is measured from that record's last
                // date.
                if (myDevices.getMac().equals(sync.getDeviceMac())) {
                    String lastDate = sync.getLastDate();
                    if (lastDate == null || lastDate.isEmpty()) {
                        Logger.d(getMyActivity(), "HomeFragment", "differentialSync7 watchDay=" + watchDay3);
                        differentialSync(myDevices.getMac(), 0, 1, watchDay3, false);
                    } else {
                        Logger.i(getMyActivity(), "HomeFragment", "last date=" + lastDate + "curDate=" + DateUtil.getTodayDate());
                        long last = DateUtil.getDate(sync.getLastDate().split(" ")[0]);
                        long cur = DateUtil.getDate(DateUtil.getTodayDate());
                        // Whole days between the date part of the last sync and today, truncated;
                        // e.g. a last sync two days and some hours ago gives 2. The split on a
                        // space assumes a "date time" string and keeps only the date.
                        int day3 = (int) ((cur - last) / (3600 * 24 * 1000L));
                        Logger.i(getMyActivity(), "HomeFragment", "day=" + day3);
                        // Once the gap reaches watchDay3 - 1 days, the sync asks for the full
                        // watchDay3 window; with the default 4 that means a gap of 3 or more days
                        // fetches 4 days.
                        if (day3 >= (watchDay3 - 1)) {
                            Logger.d(getMyActivity(), "HomeFragment", "differentialSync2");
                            differentialSync(myDevices.getMac(), 0, 1, watchDay3, false);
                        } else {
                            // A gap of 0 still syncs one day (day3 + 1); every bind-date branch
                            // below makes the same call and differs only in its log tag.
                            if (day3 == 0) {
                                String bindDate = SpUtil.getBindDate(getMyActivity().getApplicationContext());
                                if (bindDate.isEmpty()) {
                                    Logger.d(getMyActivity(), "HomeFragment", "differentialSync3 bindDate=" + bindDate);
                                    differentialSync(myDevices.getMac(), 0, 1, day3 + 1, true);
                                } else {
                                    if (bindDate.equals(today)) {
                                        Logger.d(getMyActivity(), "HomeFragment", "differentialSync4 bindDate=" + bindDate);
                                        differentialSync(myDevices.getMac(), 0, 1, day3 + 1, true);
                                    } else {
                                        Logger.d(getMyActivity(), "HomeFragment", "differentialSync5 bindDate=" + bindDate);
                                        differentialSync(myDevices.getMac(), 0, 1, day3 + 1, true);
                                    }
                                }
                            } else {
                                Logger.d(getMyActivity(), "HomeFragment", "differentialSync6 day=" + day3);
                                // A shorter gap syncs day3 + 1 days so that both the last synced
                                // day and today are covered; e.g. day3 = 2 fetches 3 days.
                                differentialSync(myDevices.getMac(), 0, 1, day3 + 1, true);
                            }
                        }
                    }
                } else {
                    // A different device from the stored record: local data for the covered days
                    // is cleared through deleteData after each sync request, using the current
                    // totals.
                    String lastDate = "";
                    if (check) {
                        lastDate = sync.getLastDate();
                    } else {
                        lastDate = SpUtil.getLastSyncTime(getMyActivity(), myDevices.getMac());
                    }
                    long cur = DateUtil.getDate(DateUtil.getTodayDate());
                    if (TextUtils.isEmpty(lastDate)) {
                        Logger.d(getMyActivity(), "HomeFragment", "differentialSync11 watchDay=" + watchDay3);
                        if (check) {
                            // With no known last date, VEP devices request 1 day while other types
                            // request the full watchDay3 window.
                            differentialSync(myDevices.getMac(), 0, 1, 1, true);
                        } else {
                            differentialSync(myDevices.getMac(), 0, 1, watchDay3, true);
                        }
                        DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).deleteData(uk, 1, cur, 1, todayStep, todayDistance, todayCalc);
                    } else {
                        long last = DateUtil.getDate(lastDate.split(" ")[0]);
                        int day3 = (int) ((cur - last) / (3600 * 24 * 1000L));
                        // Same gap rule as for the matching device, but here the cleared range
                        // also follows the window or gap chosen.
                        if (day3 >= (watchDay3 - 1)) {
                            Logger.d(getMyActivity(), "HomeFragment", "differentialSync8 watchDay=" + watchDay3);
                            differentialSync(myDevices.getMac(), 0, 1, watchDay3, false);
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).deleteData(uk, watchDay3, cur, day3, todayStep, todayDistance, todayCalc);
                        } else {
                            Logger.d(getMyActivity(), "HomeFragment", "differentialSync9 day=" + day3);
                            differentialSync(myDevices.getMac(), 0, 1, day3 + 1, true);
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).deleteData(uk, day3, cur, day3, todayStep, todayDistance, todayCalc);
                        }
                    }
                }
            }
        }
        Logger.d(getMyActivity(), "HomeFragment", "同步手环数据2");
    }

    /**
     * Polls every 5 s after a 5 s delay. The timer null check keeps it to one poll at a time, and
     * cancelSyncStep resets it to null so it can restart.
     */
    private void scheduleSyncStepValue() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer cancels itself when the fragment is paused or a pull-to-refresh is
                    // running, so scheduleSyncStepValue must be called again to resume polling.
                    if (paused) {
                        cancelSyncStep();
                        return;
                    }
                    if (srl_home.isRefreshing()) {
                        cancelSyncStep();
                        return;
                    }
                    // Ticks are only counted while the device is confirmed, but the counter is
                    // never reset, so a restarted timer continues the 60-tick cycle; 60 ticks of 5
                    // s is about 5 minutes.
                    curStepCount += 1;
                    if (DeviceDataManager.getInstance().isConfirmed()) {
                        // every 60th tick does a full refresh instead of a step poll
                        if (curStepCount % 60 == 0) {
                            autoRefresh();
                        } else {
                            syncStepValue();
                        }
                    }
                }
            }, 5000, 5000);
        }
    }

    /**
     * Nulling the timer after cancel lets scheduleSyncStepValue create a new one.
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
            public void onTodayStep(final SportData sportData) {
                Logger.d(getMyActivity(), "HomeFragment", "onTodayStep--" + sportData.toString() + "\ttodayStep=" + todayStep);
                final int step = sportData.getStep();
                float distance = (float) sportData.getDis();
                float calc = (float) sportData.getKcal();
                // Negative step values are ignored for the upload and UI update, but the fields
                // and the handler message below still receive them.
                if (step >= 0) {//只有当步数不等于空的时候才执行
                    // Upload and UI work only happen when the count changed since the last poll.
                    if (step != todayStep) {

                        DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadDayData(DateUtil.getTodayDate(), step, distance, calc);
                        //判断显示界面的日期和当前日期是否相等
                        if (hpbs2 != null && vp_step_sleep_total.getCurrentItem() == hpbs2.size() - 1) {
                            HomePagerBean hpb2 = hpbs2.get(hpbs2.size() - 1);
                            if (hpb2 != null && hpb2.getDate().equals(DateUtil.getTodayDate())) {
                                hpb2.setStep(step);
                                if((sdd2 == null)){
                                    sdd2 = new SportDataDao(getMyActivity());
                                }
                                // A calorie value of -1 from the device is replaced by the kcal
                                // count stored in the local step table for that date.
                                if(calc == -1){
                                    calc = ssd.getKcalCount(DateUtil.getDate(hpb2.getDate()));
                                }
                                float sportKcal = sdd2.queryKcalCount2(hpb2.getDate());
                                Logger.d(getMyActivity(),"HomeFragment","syncTodayStep calc="+calc+"\tsportKcal="+sportKcal);
                                // Shown kcal is sport-session kcal plus step kcal, truncated to
                                // int.
                                hpb2.setKcal((int) (sportKcal+calc));
                            }
                        }
                        // The listener may run off the main thread, so the adapter refresh is
                        // posted to the UI thread.
                        getMyActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
                // Both the field named step and todayStep are updated; syncData later passes the
                // today totals to deleteData.
                HomeFragment.this.step = step;
                todayStep = step;
                todayDistance = distance;
                todayCalc = calc;
                Message msg = new Message();
                // Message code 49 carries the new step count to the handler.
                msg.what = 49;
                msg.obj = step;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Runs only while the device is confirmed. Setup goes in order: sport data, then custom
     * settings, then language, and step polling starts only after all of these are synced.
     */
    private void checkSportModel() {
        if (DeviceDataManager.getInstance().isConfirmed()) {
            DeviceFunction dfd = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
            if (dfd != null) {
                if (dfd.getSportModel() == EFunctionStatus.SUPPORT) {
                    syncSportData();
                } else {

                    if (!DeviceDataManager.getInstance().isSyncedCustom()) {
                        syncCustomSetting();
                    } else {
                        if (!DeviceDataManager.getInstance().isSyncedLangue()) {
                            setLanguage();
                        } else {
                            checkNotify();
                            scheduleSyncStepValue();
                        }
                    }
                }
            } else {

                if (!DeviceDataManager.getInstance().isSyncedCustom()) {
                    syncCustomSetting();
                } else {
                    if (!DeviceDataManager.getInstance().isSyncedLangue()) {
                        setLanguage();
                    } else {
                        checkNotify();
                        scheduleSyncStepValue();
                    }
                }
            }
        }
    }

    /***
     * 同步完设备的运动数据之后保存
     */
    /**
     * Saves band sports data off the main thread, then posts message 15 so the sport summaries are
     * reloaded from the saved data.
     */
    private static class SaveSportThread extends Thread {
        /**
         * Held weakly so a running save does not keep a closed fragment alive. If the fragment has
         * already been collected, nothing is saved and no message is sent.
         */
        private final WeakReference<HomeFragment> reference;
        private final Collection<BandSportData> sportDataCollections;

        SaveSportThread(HomeFragment fragment, Collection<BandSportData> sportDataCollections) {
            this.reference = new WeakReference<>(fragment);
            this.sportDataCollections = sportDataCollections;
        }

        @Override
        public void run() {
            super.run();
            HomeFragment fragment = reference.get();
            // If the fragment has already been collected, nothing is saved and no refresh is
            // posted.
            if (fragment != null) {
                MyApplication myApplication = (MyApplication) fragment.getMyActivity().getApplication();
                DataUtils.getInstance(myApplication).saveSport(sportDataCollections);
                // Message 15 is sent only after saveSport returns, so its handler runs once the
                // records are stored.
                fragment.handler.sendEmptyMessage(15);
            }

        }
    }

    /**
     * 读取运动数据
     */


    private void syncSportData() {
        VPOperateManager.getMangerInstance(getMyActivity().getApplicationContext()).readSportModelOrigin(this, new ISportModelOriginListener() {

            @Override
            public void onHeadChangeListListener(SportModelOriginHeadData heads) {
                if (heads != null) {
                    if (bandSportDatas == null) {
                        bandSportDatas = new HashMap<>();
                    }
                    // Heads and item lists are joined by CRC, using the CRC as a string key.
                    // Either one may arrive first, and both end up on the same BandSportData.
                    BandSportData bandSportData = bandSportDatas.get(heads.getCrc() + "");
                    if (bandSportData == null) {
                        bandSportData = new BandSportData();
                        bandSportData.setCrc(heads.getCrc() + "");
                        bandSportData.setHeadData(heads);
                        bandSportDatas.put(heads.getCrc() + "", bandSportData);
                    } else {
                        // A later head with the same CRC replaces the earlier head and keeps any
                        // list already stored.
                        bandSportData.setHeadData(heads);
                    }
                }
            }

            @Override
            public void onItemChangeListListener(List<SportModelOriginItemData> items) {
                // An empty or null list is only logged and never creates an entry.
                if (items != null && items.size() > 0) {
                    // 分相同CRC的数据
                    SportModelOriginItemData modelOriginItem = items.get(0);
                    if (bandSportDatas == null) {
                        bandSportDatas = new HashMap<>();
                    }
                    // The whole list is filed under the CRC of its first item. A later list with
                    // the same CRC replaces the stored one rather than adding to it.
                    BandSportData bandSportData = bandSportDatas.get(modelOriginItem.getCrc() + "");
                    if (bandSportData == null) {
                        Logger.i(getMyActivity(), "HomeFragment", "bandSportData is null");
                        bandSportData = new BandSportData();
                        bandSportData.setCrc(modelOriginItem.getCrc() + "");
                        // The list is copied, so later changes the listener makes to items do not
                        // reach the stored record.
                        bandSportData.setListData(new ArrayList<>(items));
                        bandSportDatas.put(modelOriginItem.getCrc() + "", bandSportData);
                    } else {
                        Logger.i(getMyActivity(), "HomeFragment", "bandSportData is not null");
                        bandSportData.setListData(new ArrayList<>(items));
                    }
                } else {
                    Logger.i(getMyActivity(), "HomeFragment", "lis is null");
                }
            }

            @Override
            public void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage) {

            }

            @Override
            public void onReadOriginProgress(float progress) {

            }

            @Override
            public void onReadOriginComplete() {
                Logger.i(getMyActivity(), "HomeFragment", "onReadOriginComplete");
                // Each read-complete call moves one step along a fixed chain: custom settings,
                // then language, then the notify check and step sync. Flags in DeviceDataManager
                // pick the step.
                if (!DeviceDataManager.getInstance().isSyncedCustom()) {
                    syncCustomSetting();
                } else {
                    if (!DeviceDataManager.getInstance().isSyncedLangue()) {
                        setLanguage();
                    } else {
                        checkNotify();
                        scheduleSyncStepValue();
                    }
                }
                // Saving runs whatever step was chosen above. It is skipped when no head or list
                // arrived in this session.
                if (bandSportDatas != null) {
                    Collection<BandSportData> collection = bandSportDatas.values();
                    // The save runs on its own thread so database work stays off the callback's
                    // thread.
                    saveSportData(collection);
                }
            }
        });
    }

    /**
     * 检查消息提醒设置
     */
    private void checkNotify() {
        // The prompt needs four things: the function data is present, music control is SUPPORT,
        // the stored music-notify flag is set, and notification access is off. A missing value at
        // any point means no prompt.
        DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if (deviceFunction != null) {
            EFunctionStatus status = deviceFunction.getMusicControl();
            if (status != null) {
                if (status == EFunctionStatus.SUPPORT) {
                    //支持
                    //判断是否有同步提示
                    boolean notify = SpUtil.getMusicNotify(getMyActivity());
                    if (notify) {
                        boolean flag = PermissionUtils.isNotifyEnabled(getMyActivity());
                        if (!flag) {
                            //打开通知权限
                            showMusicDialog();
                        }
                    }
                }
            }
        }
    }

    /**
     * 音乐控制提示框
     */
    private void showMusicDialog() {
        // The dialog is built once and reused. Later calls only show it again.
        if (musicDialog == null) {
            musicDialog = new ConfirmDialog2(getMyActivity());
            musicDialog.setContent(getString(R.string.app_music_control_des));
            //打开通知
            musicDialog.setActiveOpt(getString(R.string.app_notify_to_set), new View.OnClickListener() {
                // Both buttons clear the music-notify flag. After either choice, checkNotify will
                // not prompt again until the flag is set elsewhere.
                @Override
                public void onClick(View v) {
                    //点击之后，不再弹出设置框
                    SpUtil.setMusicNotify(getMyActivity(), false);
                    //关闭
                    dismissMusicDialog();
                    /**
                     * 打开消息提示设置
                     */

                    goOpenNotify();
                }
            });
            musicDialog.setNegativeOpt(getString(R.string.app_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击之后，不再弹出设置框
                    SpUtil.setMusicNotify(getMyActivity(), false);
                    //关闭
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

    /**
     * 打开消息提示
     */
    private void goOpenNotify() {
        try {
            // Some systems have no screen for this action. The catch keeps a missing activity from
            // crashing the fragment and only logs it.
            Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i(getMyActivity(), "HomeFragment", "notification setting can't find");
        }
    }

    private void setLanguage() {
        MainActivity activity = (MainActivity) getMyActivity();
        // Without a MainActivity the language is marked as synced anyway and the chain goes on. A
        // sync is therefore never held up by a missing activity.
        if (activity != null) {
            //先读取
            DLanguage DLanguage = LanguageUtil.getLanguage(getMyActivity());
            DeviceLanguage deviceLanguage = new DeviceLanguage();
            deviceLanguage.setLanguage(DLanguage);
            setLanguage(deviceLanguage);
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
                // The synced flag is set before the next steps run, so a later read-complete goes
                // straight to notify and step sync.
                DeviceDataManager.getInstance().setSyncedLangue(true);
                scheduleSyncStepValue();
                checkNotify();

            }
        });
    }

    /**
     * Every path through this method ends in startSync, either directly or from the ear-status or
     * ear-address callbacks. Ear status values used here: 0 not supported, 1 pairing, 2 connected,
     * 3 pair failed, 4 closed.
     */
    private void checkEarPhone() {
        Logger.d(getMyActivity(), "HomeFragment", "配对耳机1");
        DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if (deviceFunction != null) {
            Logger.d(getMyActivity(), "HomeFragment", "配对耳机2 function=" + deviceFunction.toString());
            EFunctionStatus bandFunction = deviceFunction.getEarPhone();
            boolean subFlag = UserManager.getInstance(getMyActivity()).isSubUser();
            if (bandFunction == EFunctionStatus.SUPPORT) {
                Logger.i(getMyActivity(), "HomeFragment", "ear phone support");
                if (subFlag) {
                    // showSubEarDialog is a static counter. The sub-user prompt therefore appears
                    // at most once while the counter stays at zero, across all fragment instances.
                    if (AppConstants.showSubEarDialog == 0) {
                        AppConstants.showSubEarDialog++;
                        showSubEarDialog();
                    }
                    startSync();
                } else {
                    // For sub users this flag is not set here. It is set on the non-sub path and
                    // when earphones are not supported.
                    DeviceDataManager.getInstance().setCheckEarMac(true);
                    DeviceOptManager.getInstance(getMyActivity()).queryEarStatus(new EarStatusListener() {
                        @Override
                        public void onEarStatus(int bindState, int connectState) {
                            // bindState 0 means not bound. connectState 0 to 2 triggers an address
                            // read, 4 means binding, and any other value is treated as connected.
                            if (bindState == 0) {
                                Logger.i(getMyActivity(), "HomeFragment", "not bind");
                                //没绑定，再判断连接状态
                                if (connectState == 0 || connectState == 1 || connectState == 2) {
                                    //连接断开
                                    Logger.i(getMyActivity(), "HomeFragment", "not connect");
                                    DeviceOptManager.getInstance(getMyActivity()).readEarAddress(new EarAddressListener() {
                                        @Override
                                        public void onFail() {
                                            Logger.i(getMyActivity(), "HomeFragment", "get ear phone address fail");
                                            startSync();
                                            DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                                            if (deviceFunction != null) {
                                                EFunctionStatus bandFunction = deviceFunction.getEarPhone();
                                                // subFlag is always false on this path because this
                                                // callback is only reached from the non-sub branch.
                                                // The function data is read again because it may
                                                // have changed while the address read was running.
                                                if (!subFlag && bandFunction == EFunctionStatus.SUPPORT) {
                                                    ((MainFragment) getParentFragment()).pairEarFail();
                                                    // 设置耳机配对数据状态  失败
                                                    DeviceDataManager.getInstance().setEarPairStatus(3);
                                                    PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                                                    if (null != pwdData) {
                                                        int deviceNumber = pwdData.getDeviceNumber();
                                                        // Devices whose number is in the audio list get the
                                                        // GT3 failure text without the extra option flag.
                                                        // Others get the general ear tip.
                                                        if (DeviceDataManager.getInstance().getAudioNums().contains(deviceNumber)) {
                                                            showEarTipDialog(getString(R.string.app_gt3_audio_pair_fail), false);
                                                        } else {
                                                            showEarTipDialog(getString(R.string.app_ear_tip), true);
                                                        }
                                                    } else {
                                                        showEarTipDialog(getString(R.string.app_ear_tip), true);
                                                    }

                                                }
                                            }
                                        }

                                        @Override
                                        public void onSuccess(String s, int bindState, int pairState) {
                                            Logger.i(getMyActivity(), "HomeFragment", "ear phone address is" + s + "bindState = " + bindState + "pairState = " + pairState);
                                            // The address is kept so the classic scan started next
                                            // can find this earphone.
                                            classicAddress = s;
                                            DeviceDataManager.getInstance().setEarPairStatus(1);
                                            //绑定工具 连接经典蓝牙
                                            initClassicData();
                                            startClassicScan();
                                            startSync();
                                        }
                                    });
                                } else if (connectState == 4) {
                                    //耳机绑定中
                                    Logger.i(getMyActivity(), "HomeFragment", "ear phone binding ");
                                    DeviceDataManager.getInstance().setEarPairStatus(1);
                                    startSync();
                                } else {
                                    //耳机已连接
                                    Logger.i(getMyActivity(), "HomeFragment", "ear phone connect ");
                                    DeviceDataManager.getInstance().setEarPairStatus(2);
                                    PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                                    if (null != pwdData) {
                                        int deviceNumber = pwdData.getDeviceNumber();
                                        if (DeviceDataManager.getInstance().getAudioNums().contains(deviceNumber)) {
                                            showGt3AudioDialog();
                                        }
                                    }
                                    startSync();
                                }
                            } else {
                                //已经绑定
                                if (connectState == 0) {
                                    Logger.i(getMyActivity(), "HomeFragment", "ear phone closed");
                                    DeviceDataManager.getInstance().setEarPairStatus(4);
                                    ((MainFragment) getParentFragment()).pairEarFail();
                                } else {
                                    Logger.i(getMyActivity(), "HomeFragment", "ear phone has bind ");
                                    DeviceDataManager.getInstance().setEarPairStatus(2);
                                }
                                startSync();
                            }
                        }
                    });
                }
            } else {
                Logger.i(getMyActivity(), "HomeFragment", "ear phone not support");
                DeviceDataManager.getInstance().setCheckEarMac(true);
                DeviceDataManager.getInstance().setEarPairStatus(0);
                startSync();
            }
        } else {
            Logger.i(getMyActivity(), "HomeFragment", "ear phone not support");
            DeviceDataManager.getInstance().setCheckEarMac(true);
            DeviceDataManager.getInstance().setEarPairStatus(0);
            startSync();
        }
    }

    /**
     * ｇｔ３配对耳机成功提示框
     */

    private void showGt3AudioDialog() {
        // Built once and reused. The isShowing check below stops a second show when the ear status
        // is reported again.
        if (null == reminderDialog) {
            reminderDialog = new FullDialog(getMyActivity());
            View view = LayoutInflater.from(getMyActivity()).inflate(R.layout.view_gt3_audio, null);
            Button btn_ecg_measure_get = (Button) view.findViewById(R.id.btn_ecg_measure_get);
            reminderDialog.setContentView(view);
            btn_ecg_measure_get.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissGt3AudioDialog();
                }
            });
            // The dialog can also be closed by touching outside it, not only with the button.
            reminderDialog.setCanceledOnTouchOutside(true);
        }
        if (!reminderDialog.isShowing()) {
            reminderDialog.show();
        }
    }

    private void dismissGt3AudioDialog() {
        if (null != reminderDialog && reminderDialog.isShowing()) {
            reminderDialog.dismiss();
        }
    }

    /***
     * 同步完设备的运动数据之后保存
     * @param collection 要保存的运动数据
     */
    private void saveSportData(final Collection<BandSportData> collection) {
        // A new thread is started on each completed read. Two reads close together can save at the
        // same time.
        SaveSportThread sportThread = new SaveSportThread(this, collection);
        sportThread.start();
    }

    /**
     * Runs one health sync with the device. The listener callbacks fill the lists below; the
     * *Complete callbacks write them to storage and upload them, and onHealthDataComplete or
     * onHealthDataFail ends the run. troubleNum is the number of past days whose stored records
     * are replaced when a full set arrives.
     */
    private void differentialSync(final String mac, final int troubleNum, final int position, final int day, boolean fullData) {
        Logger.i(getMyActivity(), "HomeFragment", "mac=" + mac + "day=" + troubleNum + "position=" + position + "watchDay=" + day);

        final List<Sleep> sps = new ArrayList<>();
        final List<OriginData> datas = new ArrayList<>();
        final List<OriginData> ratList1 = new ArrayList<>();
        final List<HalfHourSportData> sss = new ArrayList<>();
        final List<HalfHourBpData> bps = new ArrayList<>();
        final List<HalfHourSportData> sss2 = new ArrayList<>();
        final HashMap<String, Integer> indexMap = new HashMap<>();
        final List<HomeHrvBean> hrvDatas = new ArrayList<>();
        final List<HRVOriginData> hrvOriginDataList = new ArrayList<>();
        final List<HomeSpo2Bean> spo2s = new ArrayList<>();
        final List<Spo2hOriginData> spo2OriginDataList = new ArrayList<>();
        final List<TemperatureBean> temps = new ArrayList<>();
        final List<TemperatureBean> tempsL = new ArrayList<>();
        final List<ApplicationLayerSpo2Packet> spo2Packets = new ArrayList<>();
        // Reset on every sync so a sync point is recorded only when this run receives today's
        // final heart rate package. If none arrives, an empty time and position 0 are saved.
        lastPos = 0;
        lastTime = "";
        // Stored by onBaseDataComplete so that the failure path can pass the same type to
        // saveBaseData.
        type = 0;

        // Start of today in milliseconds. All delete windows run from troubleNum days before this
        // to the end of today. For troubleNum = 3, that is the three past days plus today.
        long todayDate = DateUtil.getDate(DateUtil.getTodayDate());
        DeviceOptManager.getInstance(getMyActivity()).syncHealthData(troubleNum, position, day, fullData, new HealthDataListener() {
            @Override
            public void onHealthDataFail() {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onHealthDataFail");

                // On failure, whatever has arrived so far is still saved and uploaded, so records
                // from a partial sync are kept rather than dropped.
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).updateDevice(day, myDevices);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveRateData(datas, ratList1);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBaseData(type, sss, sss2, bps, target, targetKcal);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSpo2Data(spo2s);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveHrvData(hrvDatas, indexMap);

                // The sync point is saved both through DataUtils and in SpUtil under this mac, the
                // same as on success.
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveLastSyncTime(mac, lastTime, lastPos);
                SpUtil.setLastSyncTime(getMyActivity(), mac, lastTime);


                List<HalfHourSportData> sps2 = new ArrayList<>(sss);
                // Half-hour step records are uploaded with an interval of 1800 seconds and hourly
                // ones with 3600.
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadStepData2(sps2, 1800, target);
                List<HalfHourSportData> hours = new ArrayList<>(sss2);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadStepData2(hours, 3600, target);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSpo2List2(spo2Packets);
                List<OriginData> originDataList = new ArrayList<>();
                if (datas != null)
                    originDataList.addAll(datas);
                if (ratList1 != null)
                    originDataList.addAll(ratList1);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadRateData2(originDataList);
                List<HalfHourBpData> bpData = new ArrayList<>(bps);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadBpData2(bpData);
                List<TemperatureBean> tempDatas = new ArrayList<>();
                if (temps != null)
                    tempDatas.addAll(temps);
                if (tempsL != null)
                    tempDatas.addAll(tempsL);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadTempData(tempDatas);


                // what = 0 marks a failed sync and what = 4 a completed one. Both pass the watch
                // day as obj.
                Message mssage = new Message();
                mssage.what = 0;
                mssage.obj = day;
                handler.sendMessage(mssage);
                // Set on failure too, so the health sync counts as finished either way.
                DeviceDataManager.getInstance().setSyncedHealthData(true);
            }

            @Override
            public void onSleepDataChange(Sleep sleepData) {
                if (null != sleepData) {
                    Logger.i(getMyActivity(), "HomeFragment", "HealthDataListener onSleepDataChange sleep data = " + sleepData.toString());
                    sps.add(sleepData);
                }
            }

            @Override
            public void onSleepDataComplete() {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onSleepDataComplete");
                // Sleep records are saved only here, once the device reports that sleep transfer
                // is done.
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSleepData(sps);

            }

            /**
             * 心率数据
             */
            @Override
            public void onFiveMinuteData(OriginData originData) {
                if (originData != null) {
                    Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onFiveMinuteData originData=" + originData.toString());

                    // OriginData3 records are always kept. Other records are kept only when the
                    // rate is above 40, so a rate of 40 or less is dropped.
                    if (originData instanceof OriginData3) {
                        datas.add(originData);
                    } else {
                        if (originData.getRateValue() > 40)
                            datas.add(originData);
                    }


                    //当且仅当收到的是当前日期的最后一包数据，记录当前标志位
                    if (originData.getDate().equals(DateUtil.getTodayDate())) {
                        if (originData.getPackageNumber() == originData.getAllPackage()) {

                            lastPos = originData.getAllPackage();
                            TimeData timeData = originData.getmTime();
                            lastTime = TimeData.getTwoStr(timeData.year) + "-" + TimeData.getTwoStr(timeData.month) + "-" + TimeData.getTwoStr(timeData.day) + " " + TimeData.getTwoStr(timeData.hour) + ":" + TimeData.getTwoStr(timeData.minute);
                        }
                    }
                }
            }

            @Override
            public void onRateDataList(List<OriginData> ratList) {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onRateDataList");
                if (null != ratList && ratList.size() > 0) {
                    // The whole list is kept for saving, even the entries checked after the loop
                    // below stops.
                    ratList1.addAll(ratList);
                    Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onRateDataList ratList=" + ratList.size() + "\t" + "originRateList.size=" + ratList1.size());
                    for (OriginData data : ratList) {
                        Logger.d(getMyActivity(), "HomeFragment", "心率数据：" + data.toString());

                        //数据分包，当且仅当收到的是当前日期的最后一包数据，记录当前标志位
                        if (data.getDate().equals(DateUtil.getTodayDate())) {
                            if (data.getPackageNumber() == data.getAllPackage()) {

                                lastPos = data.getAllPackage();
                                TimeData timeData = data.getmTime();
                                lastTime = TimeData.getTwoStr(timeData.year) + "-" + TimeData.getTwoStr(timeData.month) + "-" + TimeData.getTwoStr(timeData.day) + " " + TimeData.getTwoStr(timeData.hour) + ":" + TimeData.getTwoStr(timeData.minute);
                                // Stops at the first final package of today, so a list sets
                                // lastPos and lastTime at most once.
                                break;
                            }
                        }
                    }

                }
            }

            @Override
            public void onHrComplete(boolean allData) {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onHrComplete");

                // Stored heart rate in the window is deleted only when the device sent the full
                // set, so a partial sync adds to the existing data instead of replacing it.
                if (allData) {
                    // 1000l makes the product a long. troubleNum * 24 * 60 * 60 is still computed
                    // as an int first, which stays well in range for small day counts.
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).deleteHr(todayDate - troubleNum * 24 * 60 * 60 * 1000l, todayDate + 24 * 60 * 60 * 1000l);
                }
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveRateData(datas, ratList1);

            }

            @Override
            public void onHalfHourData(OriginHalfHourData originHalfHourData) {
                if (originHalfHourData != null) {
                    Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onHalfHourData=" + originHalfHourData.toString());

                    List<HalfHourSportData> sportDatas = originHalfHourData.getHalfHourSportDatas();
                    if (sportDatas != null)
                        sss.addAll(sportDatas);
                    List<HalfHourBpData> halfHourBpDatas = originHalfHourData.getHalfHourBps();
                    if (halfHourBpDatas != null) {
                        bps.addAll(halfHourBpDatas);
                    }
                }
            }

            @Override
            public void onHourData(OneHourData oneHourData) {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onHourData");
                // This local list hides the outer heart rate list of the same name. It holds only
                // this hour's sport records.
                List<HalfHourSportData> datas = oneHourData.getSportDatas();
                if (null != datas)
                    sss2.addAll(datas);
            }

            @Override
            public void onBaseDataComplete(int type, boolean allData) {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onBaseDataComplete t=" + type + "\t" + "fullData=" + allData);
                // Steps in the window are always deleted before saveBaseData, whether or not the
                // full set arrived. Blood pressure is deleted only for a full set.
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).deleteStep(todayDate - troubleNum * 24 * 60 * 60 * 1000l, todayDate + 24 * 60 * 60 * 1000l);


                if (allData) {
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).deleteBp2(todayDate - troubleNum * 24 * 60 * 60 * 1000l, todayDate + 24 * 60 * 60 * 1000l);
                }

                HomeFragment.this.type = type;
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBaseData(HomeFragment.this.type, sss, sss2, bps, target, targetKcal);

                int temp = 0;
                // A copy is used so that later callbacks adding to sss do not change the list
                // while it is summed or uploaded.
                List<HalfHourSportData> sps2 = new ArrayList<>(sss);
                for (HalfHourSportData hshd : sps2) {
                    temp += hshd.getStepValue();
                }
                // This is the sum over every half-hour record received in this sync, not only
                // today's.
                todayTempStep = temp;

                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadStepData2(sps2, 1800, target);

                List<HalfHourSportData> hours = new ArrayList<>(sss2);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadStepData2(hours, 3600, target);

            }


            @Override
            public void onSpo2hData(HomeSpo2Bean oxygem30Bean) {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onSpo2hData");
                if (oxygem30Bean != null) {
                    Logger.i(getMyActivity(), "HomeFragment", "spo2hData = " + oxygem30Bean.toString());
                    spo2s.add(oxygem30Bean);
                }
            }

            @Override
            public void onSpo2DataList(List<Spo2hOriginData> originDataList) {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onSpo2DataList");

                if (originDataList != null) {
                    spo2OriginDataList.addAll(originDataList);
                    for (Spo2hOriginData oxygem30Bean : originDataList) {
                        Logger.i(getMyActivity(), "HomeFragment", "spo2hData = " + oxygem30Bean.toString());
                    }
                }
            }

            @Override
            public void onSpo2Complete(boolean allData) {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onSpo2Complete");
                if (allData) {
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).deleteSpo2(todayDate - troubleNum * 24 * 60 * 60 * 1000l, todayDate + 24 * 60 * 60 * 1000l);
                }
                // Summary SpO2 records are saved even when this was not a full set. The raw list
                // is saved only when it is not empty.
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSpo2Data(spo2s);

                if (spo2OriginDataList != null && spo2OriginDataList.size() > 0) {
                    List<Spo2hOriginData> originDataList = new ArrayList<>(spo2OriginDataList);
                    // Raw SpO2 records are saved in reverse of the order they arrived.
                    Collections.reverse(originDataList);
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSpo2List(originDataList);
                }

            }

            @Override
            public void onHrvIndex(int hrvNum, String date, int hrvValue) {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onHrvIndex");
                // A repeated date overwrites the earlier value, so each date keeps its last HRV
                // index.
                indexMap.put(date, hrvValue);
            }

            @Override
            public void onHrvData(HomeHrvBean hrvOriginData) {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onHrvData");
                if (hrvOriginData != null) {
                    hrvDatas.add(hrvOriginData);
                }
            }

            @Override
            public void onHrvDataList(List<HRVOriginData> hrvOriginDataList1) {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onHrvDataList");
                if (hrvOriginDataList1 != null) {
                    Logger.i(getMyActivity(), "HomeFragment", "hrv list = " + hrvOriginDataList1.size());
                    hrvOriginDataList.addAll(hrvOriginDataList1);
                }
            }

            @Override
            public void onHrvComplete(boolean allData) {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onHrvComplete");

                if (allData) {
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).deleteHrv(todayDate - troubleNum * 24 * 60 * 60 * 1000l, todayDate + 24 * 60 * 60 * 1000l);
                }

                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveHrvData(hrvDatas, indexMap);

                if (hrvOriginDataList != null && hrvOriginDataList.size() > 0 && indexMap != null) {
                    List<HRVOriginData> originItemDatas = new ArrayList<>(hrvOriginDataList);
                    // Raw HRV records are saved in reverse of the order they arrived. The index
                    // map is copied so later onHrvIndex calls cannot change what is passed on.
                    Collections.reverse(originItemDatas);
                    Map<String, Integer> indexMap2 = new HashMap<>(indexMap);
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveHrvList(originItemDatas, indexMap2);
                }


            }

            @Override
            public void onSpo2List(List<ApplicationLayerSpo2Packet> oxygemOriginDatas) {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onSpo2List");
                if (spo2Packets != null) {
                    // The list keeps growing during the run, so each call saves and uploads every
                    // packet received so far, including ones sent by earlier calls.
                    spo2Packets.addAll(oxygemOriginDatas);
                    for (ApplicationLayerSpo2Packet oxy : spo2Packets) {
                        Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onSpo2List-->" + oxy.toString());
                    }

                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSpo2List2(spo2Packets);
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadSpo2Data2(spo2Packets);
                }
            }

            @Override
            public void onTemperatureData(TemperatureBean temperatureBean) {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onTemperatureData");
                if (temperatureBean != null) {
                    temps.add(temperatureBean);
                }
            }

            @Override
            public void onTemperatureList(List<TemperatureBean> temperatureBeanList) {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onTemperatureList");

                if (temperatureBeanList != null) {
                    for (int i = 0; i < temperatureBeanList.size(); i++) {
                        Logger.d(getMyActivity(), "HomeFragment", temperatureBeanList.get(i).toString());
                    }
                    // Values from onTemperatureData go to temps and values from lists go to
                    // tempsL. Both are saved separately and uploaded together.
                    tempsL.addAll(temperatureBeanList);
                }
            }

            @Override
            public void onTemperatureComplete(boolean allData) {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onTemperatureComplete");
                if (allData) {
                    // Stored temperatures in the window are deleted only for a full set.
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).deleteTemp(todayDate - troubleNum * 24 * 60 * 60 * 1000l, todayDate + 24 * 60 * 60 * 1000l);
                }
                if (temps != null && temps.size() > 0) {
                    List<TemperatureBean> temperatureBeanList1 = new ArrayList<>(temps);
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveTemp(temperatureBeanList1);
                }

                if (tempsL != null && tempsL.size() > 0) {
                    List<TemperatureBean> temperatureBeanList2 = new ArrayList<>(tempsL);
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveTemp(temperatureBeanList2);
                }

                List<TemperatureBean> beanList = new ArrayList<>();
                if (temps != null)
                    beanList.addAll(temps);
                if (tempsL != null)
                    beanList.addAll(tempsL);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadTempData(beanList);

            }

            @Override
            public void onHealthDataComplete(boolean allData) {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onHealthDataComplete " + "last post = " + lastPos + "\t" + "lastTime = " + lastTime + "\t" + "mac=" + mac);

                // Unlike the failure path, step, SpO2, HRV and temperature data are not saved or
                // uploaded again here. Their own completion callbacks already did that.
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).updateDevice(day, myDevices);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveLastSyncTime(mac, lastTime, lastPos);
                SpUtil.setLastSyncTime(getMyActivity(), mac, lastTime);

                List<OriginData> originDataList = new ArrayList<>();
                if (datas != null)
                    originDataList.addAll(datas);
                if (ratList1 != null)
                    originDataList.addAll(ratList1);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadRateData2(originDataList);
                List<HalfHourBpData> bpData = new ArrayList<>(bps);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadBpData2(bpData);

                Message mssage = new Message();
                mssage.what = 4;
                mssage.obj = day;
                handler.sendMessage(mssage);
                DeviceDataManager.getInstance().setSyncedHealthData(true);
            }

            @Override
            public void onDataLost() {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onDataLost");
                // Only the first data-lost report in the fragment's life posts message 34, five
                // seconds later. This method never clears the flag, so later reports are ignored.
                if (!dataLost) {
                    handler.sendEmptyMessageDelayed(34, 5000);
                    dataLost = true;
                }
            }

            @Override
            public void onSportData(SportInfoBean sportInfoBean) {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onSportData");
                Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
                if (null != devices) {
                    // The record key is the sport time joined to the bound device's mac. Without a
                    // bound device, the key is left as it was.
                    sportInfoBean.setDmKey(sportInfoBean.getT() + "-" + devices.getMac());
                }
                if (sportInfoBean != null) {
                    Logger.d(getMyActivity(), "UkOptManager", "HomeFrag onSportData sportInfo=" + sportInfoBean.toString());
                } else {
                    Logger.d(getMyActivity(), "UkOptManager", "HomeFrag onSportData sportInfo = null");
                }


                if (sdd2 == null) {
                    sdd2 = new SportDataDao(getMyActivity());
                }
                // The record is stored locally before the badge check and the upload. It is stored
                // even when no user is logged in.
                sdd2.insertOrUpdate(sportInfoBean);

                //勋章进度更新(运动持续时间)
                if (sportInfoBean.getSportModel() == 10) {
                    long duration = sportInfoBean.getDuration();// 运动时长，单位毫秒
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
                // Uploading needs a logged-in user for the session and user IDs. Without one, the
                // record stays local only.
                UserInfoResultBean userInfor = ((MyApplication) getMyActivity().getApplication()).getUirb();
                if (null != userInfor) {
                    UploadSportBean uploadSportBean = new UploadSportBean();
                    uploadSportBean.setSessionID(userInfor.getSessionID());
                    uploadSportBean.setUserID(userInfor.getUserID());
                    // The picture field holds a file path. Before upload it is replaced with the
                    // image as Base64, or with an empty string when there is no path or the file
                    // does not decode. This also changes the record already stored in sdd2's bean
                    // object.
                    String picture = sportInfoBean.getPicture();
                    if (null != picture) {
                        Bitmap bitmap2 = BitmapFactory.decodeFile(picture);
                        if (bitmap2 != null) {
                            sportInfoBean.setPicture(BitmapUtil.bitmap2Base64(bitmap2));
                        } else {
                            sportInfoBean.setPicture("");
                        }
                    } else {
                        sportInfoBean.setPicture("");
                    }
                    uploadSportBean.setData(sportInfoBean);
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadBandSportData(uploadSportBean);

                }
            }
        });
    }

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

    /**
     * Fills the bean for homePagerBean.getDate(): target, kcal target, steps, kcal, device
     * features and sleep hours. It also updates the fields curTarget and step as a side effect.
     */
    private void queryGeneralInfo(final HomePagerBean homePagerBean) {
        if (ssd == null) {
            ssd = new SportStepDao(getMyActivity());
        }
        String theDayStr = homePagerBean.getDate();
        long theDay = DateUtil.getDate(theDayStr);
        curTarget = ssd.getTarget(theDay);
        homePagerBean.setTarget(curTarget);
        homePagerBean.setTargetKcal(ssd.getTargetKcal(theDay));

        int logIndex;
        if (theDayStr.equals(today)) {
            // todayStep > -1 means a live value is cached, so -1 or lower means "not synced". That
            // only applies when the requested date equals today.
            if (todayStep > -1) {
                // 当天、且已实时同步，从实时缓存获取
                step = todayStep;
                logIndex = 1;
            } else {
                // 从本地库获取
                step = ssd.getStepCount(theDay);
                logIndex = 2;
            }
        } else {
            // 从本地库获取
            step = ssd.getStepCount(theDay);
            logIndex = 3;
        }
        homePagerBean.setStep(step);

        float calc = ssd.getKcalCount(theDay);
        // A stored kcal of exactly 0 is treated as missing. In that case it is estimated from the
        // steps with a fixed 170.0 argument.
        if (calc == 0.0f) {
            calc = SportUtil.getKcal0(step, 170.0, true);
        }
        float calSport;
        if (sdd2 == null) {
            sdd2 = new SportDataDao(getMyActivity());
        }
        calSport = sdd2.queryKcalCount2(DateUtil.toDate(theDay));
        Logger.d(getMyActivity(), "HomeFragment", "queryGeneralInfo" + logIndex + " calc=" + calc + "\tsportKcal=" + calSport + "\tstep=" + step);

        // Calories are truncated, not rounded, when the total is cast to int.
        homePagerBean.setKcal((int) (calc + calSport));
        if (funcDao == null) {
            funcDao = new DevFuncDao(getMyActivity());
        }
        DevFunBean funBean = funcDao.query(theDayStr);
        if (funBean != null) {
            Logger.i(getMyActivity(),"HomeFragment","funBean is not null");
            String func = funBean.getDevFunc();
            if (func != null) {
                Logger.i(getMyActivity(),"HomeFragment","func = " + func);
                // func is read as a string of digit flags. Character index 8 is real-time SpO2, 7
                // temperature, 6 full SpO2, 4 ECG, 3 HRV, 2 SpO2 and 1 blood pressure. Index 5 and
                // index 0 are not read. Each flag is checked only if the string is long enough, so
                // on a shorter string the bean keeps its earlier value for that flag. A non-digit
                // character makes parseInt throw.
                if (func.length() >= 9) {
                    int getFuncBit1 = Integer.parseInt(func.substring(8, 9));

                    if (getFuncBit1 == 1) {
                        homePagerBean.setSupportRtkSpo2(true);
                    } else {
                        homePagerBean.setSupportRtkSpo2(false);
                    }
                }
                if (func.length() >=  8) {
                    int getFuncBit2 = Integer.parseInt(func.substring(7, 8));

                    if(getFuncBit2 == 1) {
                        homePagerBean.setSupportTemp(true);
                    } else {
                        homePagerBean.setSupportTemp(false);
                    }
                }

                if (func.length() >=  7) {
                    int getFuncBit3 = Integer.parseInt(func.substring(6, 7));

                    if (getFuncBit3 == 1) {
                        homePagerBean.setSupportFullSpo2(true);
                    } else {
                        homePagerBean.setSupportFullSpo2(false);
                    }
                }
                if(func.length() >= 5) {
                    int getFuncBit4 = Integer.parseInt(func.substring(4, 5));

                    if(getFuncBit4 == 1){
                        homePagerBean.setSupportEcg(true);
                    } else{
                        homePagerBean.setSupportEcg(false);
                    }
                }

                if (func.length() >= 4) {
                    int getFuncBit5 = Integer.parseInt(func.substring(3, 4));

                    if(getFuncBit5 == 1){
                        homePagerBean.setSupportHrv(true);
                    }else{
                        homePagerBean.setSupportHrv(false);
                    }
                }

                if (func.length() >= 3) {
                    int getFuncBit6 = Integer.parseInt(func.substring(2, 3));

                    if(getFuncBit6 == 1){
                        homePagerBean.setSupportSpo2(true);
                    }else{
                        homePagerBean.setSupportSpo2(false);
                    }
                }
                if(func.length() >=2){
                    int getFuncBit7= Integer.parseInt(func.substring(1, 2));

                    if(getFuncBit7 == 1) {
                        homePagerBean.setSupportBp(true);
                    } else {
                        homePagerBean.setSupportBp(false);
                    }
                }

            } else {
                Logger.i(getMyActivity(),"HomeFragment","func is null");
            }

            if (sdd == null) {
                sdd = new SleepDataDao(getMyActivity());
            }
            float totalSleep = sdd.getTotalSleep(theDay);
            // Sleep is stored in minutes. For example, 450 minutes gives 7.5 hours. Zero or a
            // negative value is shown as 0.
            if (totalSleep > 0) {
                homePagerBean.setSleepHour(totalSleep / 60f);
            } else {
                homePagerBean.setSleepHour(0f);
            }
        } else {
            Logger.i(getMyActivity(),"HomeFragment","funBean is null");
            if (sdd == null) {
                sdd = new SleepDataDao(getMyActivity());
            }
            // Without a feature record, sleep is divided straight through, so a negative total
            // would show as negative hours here.
            homePagerBean.setSleepHour(sdd.getTotalSleep(theDay) / 60f);
        }
    }

    /**
     * Scans the last `days` days, with days = 1 meaning today only. Saves any newly earned daily
     * and streak badges, then posts the final ones to handler. A value of days <= 0 runs no loop
     * and posts nothing.
     */
    private void queryGoal(final int days) {
        Logger.i(getMyActivity(), "HomeFragment", "query goal ");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.i(getMyActivity(), "HomeFragment", "days = " + days);
                if (badgeDao == null) {
                    badgeDao = new BadgeDao(getMyActivity());
                }
                if (ssd == null) {
                    ssd = new SportStepDao(getMyActivity());
                }
                if (sdd == null) {
                    sdd = new SleepDataDao(getMyActivity());
                }
                if (sdd2 == null) {
                    sdd2 = new SportDataDao(getMyActivity());
                }

                Badge badge1 = null;
                Badge badge2 = null;
                Badge badge3 = null;
                Badge badge4 = null;
                Badge badge5 = null;
                Badge badge6 = null;
                for (int i = days; i > 0; i--) {
                    // i == 1 covers today, larger i the days before
                    long end = DateUtil.getDate(DateUtil.getTodayDate()) + (2 - i) * 24 * 60 * 60 * 1000L;
                    // The window length is an int product, 86,400,000, which fits in an int. The
                    // 12-hour and 24-hour offsets below also fit.
                    long start = end - 24 * 60 * 60 * 1000;
                    Logger.i(getMyActivity(), "HomeFragment", "end = " + DateUtil.toDate(end) + "start = " + DateUtil.toDate(start));
                    List<Badge> list1 = badgeDao.query(1, start, end);
                    List<Badge> list2 = badgeDao.query(2, start, end);
                    List<Badge> list3 = badgeDao.query(3, start, end);

                    List<SportStepBean> stepBeans = ssd.queryBetweenDate(start, end);

                    // A kcal badge is only considered when none is stored for this day yet.
                    // Otherwise badge1 is cleared, and no streak is checked for this day.
                    if (list1 == null || list1.size() <= 0) {
                        float sum = 0;
                        if (stepBeans != null && stepBeans.size() > 0) {
                            for (SportStepBean bean : stepBeans) {
                                sum = sum + bean.getCalcValue();
                            }
                        }
                        float sportKcal = sdd2.queryKcalCount2(DateUtil.toDate(start));
                        // The kcal total is the sum of step calories plus sport-session calories
                        // for the day. The target is met with >=, so if targetKcal is 0 the badge
                        // is always awarded.
                        if (sum + sportKcal >= targetKcal) {
                            badge1 = new Badge();
                            badge1.setBadgeID(1);
                            badge1.setDatestr(DateUtil.toDate(start));
                            // Today's badge gets the current time. Past days get noon, start + 12
                            // hours, as the award time.
                            if (i == 1) {
                                badge1.setT(DateUtil.getCurTime());
                            } else {
                                badge1.setT(start + 12 * 60 * 60 * 1000);
                            }
                            //save kcal badge
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge1);
                        } else {
                            badge1 = null;
                        }
                    } else {
                        badge1 = null;
                    }
                    if (list2 == null || list2.size() <= 0) {
                        int sum = 0;
                        if (stepBeans != null && stepBeans.size() > 0) {
                            for (SportStepBean bean : stepBeans) {
                                sum = sum + bean.getStep();
                            }
                        }
                        // The step badge compares the summed step count with the field target, not
                        // with curTarget from queryGeneralInfo.
                        if (sum >= target) {
                            badge2 = new Badge();
                            badge2.setBadgeID(2);
                            badge2.setDatestr(DateUtil.toDate(start));
                            if (i == 1) {
                                badge2.setT(DateUtil.getCurTime());
                            } else {
                                badge2.setT(start + 12 * 60 * 60 * 1000);
                            }

                            //save step badge
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge2);
                        } else {
                            badge2 = null;
                        }
                    } else {
                        badge2 = null;
                    }

                    if (list3 == null || list3.size() <= 0) {
                        List<SleepDataBean> sleepDataBeans = sdd.queryByDate(start);
                        int sum = 0;
                        if (sleepDataBeans != null && sleepDataBeans.size() > 0) {
                            for (SleepDataBean bean : sleepDataBeans) {
                                sum = sum + bean.getAllSleepTime();
                            }
                        }
                        // Sleep uses a strict >. Sleep time is summed in minutes and targetSleep
                        // is in hours, so for example 8.0 hours needs more than 480 minutes.
                        if (sum > targetSleep * 60) {
                            badge3 = new Badge();
                            badge3.setBadgeID(3);
                            badge3.setDatestr(DateUtil.toDate(start));
                            if (i == 1) {
                                badge3.setT(DateUtil.getCurTime());
                            } else {
                                badge3.setT(start + 12 * 60 * 60 * 1000);
                            }

                            //save sleep badge
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge3);

                        } else {
                            badge3 = null;
                        }
                    } else {
                        badge3 = null;
                    }

                    if (badge1 != null) {
                        // count consecutive badge days over the previous 21 days
                        long startT = start - 21 * 24 * 60 * 60 * 1000;
                        long endT = start + 24 * 60 * 60 * 1000;
                        // queryDate is asked for badge-1 dates from 21 days before start through
                        // the end of the current day. The badge for this day must already be
                        // saved, or the run ends at 0.
                        List dates = badgeDao.queryDate(1, startT, endT);
                        int count = 0;
                        Logger.i(getMyActivity(), "HomeFragment", "startT =" + DateUtil.toDate(startT) + "endT" + DateUtil.toDate(endT));
                        // dates.size() is read here before the null check on the next lines.
                        Logger.i(getMyActivity(), "HomeFragment", "badgeDates size1=" + dates.size());
                        if (dates != null && dates.size() > 0) {
                            // Any missing day resets count to 0, so count ends as the length of
                            // the unbroken run ending on day k = 21, which is start itself. Only
                            // the exact values 21, 7 and 3 award a streak badge. A run of 8 gets
                            // nothing.
                            for (int k = 1; k <= 21; k++) {
                                // k * 24 * 60 * 60 * 1000 is an int product. For k = 21 it is
                                // 1,814,400,000, which still fits. The looked-up keys are startT
                                // plus whole days, so the dates from queryDate must match those
                                // exact millisecond values to be counted.
                                if (dates.contains(startT + k * 24 * 60 * 60 * 1000)) {
                                    count++;
                                } else {
                                    count = 0;
                                }
                            }
                        }
                        Logger.i(getMyActivity(), "HomeFragment", "continueCount 1 = " + count);
                        // Kcal streaks map 21 days to id 6, 7 days to id 5 and 3 days to id 4.
                        // Step and sleep streaks below use ids 17/16/15 and 20/19/18.
                        if (count == 21) {
                            // badge4, badge5 and badge6 are shared by all three categories and
                            // never reset between days. A later category or day overwrites an
                            // earlier one, and one set on an older day stays set for the later
                            // days.
                            badge4 = new Badge();
                            badge4.setBadgeID(6);
                            badge4.setDatestr(DateUtil.toDate(start));
                            if (i == 1) {
                                badge4.setT(DateUtil.getCurTime());
                            } else {
                                badge4.setT(start + 12 * 60 * 60 * 1000);
                            }

                            //save streak badge
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge4);
                        } else if (count == 7) {
                            badge5 = new Badge();
                            badge5.setBadgeID(5);
                            badge5.setDatestr(DateUtil.toDate(start));
                            if (i == 1) {
                                badge5.setT(DateUtil.getCurTime());
                            } else {
                                badge5.setT(start + 12 * 60 * 60 * 1000);
                            }

                            //save streak badge
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge5);
                        } else if (count == 3) {
                            badge6 = new Badge();
                            badge6.setBadgeID(4);
                            badge6.setDatestr(DateUtil.toDate(start));
                            if (i == 1) {
                                badge6.setT(DateUtil.getCurTime());
                            } else {
                                badge6.setT(start + 12 * 60 * 60 * 1000);
                            }

                            //save streak badge
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge6);
                        }
                    }

                    if (badge2 != null) {
                        long startT = start - 21 * 24 * 60 * 60 * 1000;
                        long endT = start + 24 * 60 * 60 * 1000;
                        List dates = badgeDao.queryDate(2, startT, endT);
                        Logger.i(getMyActivity(), "HomeFragment", "badgeDates size2=" + dates.size());
                        int count = 0;
                        if (dates != null && dates.size() > 0) {
                            for (int k = 1; k <= 21; k++) {
                                if (dates.contains(startT + k * 24 * 60 * 60 * 1000)) {
                                    count++;
                                } else {
                                    count = 0;
                                }
                            }
                        }
                        Logger.i(getMyActivity(), "HomeFragment", "continueCount 2 = " + count);
                        if (count == 21) {
                            badge4 = new Badge();
                            badge4.setBadgeID(17);
                            badge4.setDatestr(DateUtil.toDate(start));
                            if (i == 1) {
                                badge4.setT(DateUtil.getCurTime());
                            } else {
                                badge4.setT(start + 12 * 60 * 60 * 1000);
                            }

                            //save streak badge
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge4);
                        } else if (count == 7) {
                            badge5 = new Badge();
                            badge5.setBadgeID(16);
                            badge5.setDatestr(DateUtil.toDate(start));
                            if (i == 1) {
                                badge5.setT(DateUtil.getCurTime());
                            } else {
                                badge5.setT(start + 12 * 60 * 60 * 1000);
                            }

                            //save streak badge
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge5);
                        } else if (count == 3) {
                            badge6 = new Badge();
                            badge6.setBadgeID(15);
                            badge6.setDatestr(DateUtil.toDate(start));
                            if (i == 1) {
                                badge6.setT(DateUtil.getCurTime());
                            } else {
                                badge6.setT(start + 12 * 60 * 60 * 1000);
                            }

                            //save streak badge
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge6);
                        }
                    }

                    if (badge3 != null) {
                        long startT = start - 21 * 24 * 60 * 60 * 1000;
                        long endT = start + 24 * 60 * 60 * 1000;
                        List dates = badgeDao.queryDate(3, startT, endT);
                        Logger.i(getMyActivity(), "HomeFragment", "badgeDates size3=" + dates.size());
                        int count = 0;
                        if (dates != null && dates.size() > 0) {
                            for (int k = 1; k <= 21; k++) {
                                if (dates.contains(startT + k * 24 * 60 * 60 * 1000)) {
                                    count++;
                                } else {
                                    count = 0;
                                }
                            }
                        }
                        Logger.i(getMyActivity(), "HomeFragment", "continueCount 3 = " + count);
                        if (count == 21) {
                            badge4 = new Badge();
                            badge4.setBadgeID(20);
                            badge4.setDatestr(DateUtil.toDate(start));
                            if (i == 1) {
                                badge4.setT(DateUtil.getCurTime());
                            } else {
                                badge4.setT(start + 12 * 60 * 60 * 1000);
                            }

                            //save streak badge
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge4);
                        } else if (count == 7) {
                            badge5 = new Badge();
                            badge5.setBadgeID(19);
                            badge5.setDatestr(DateUtil.toDate(start));
                            if (i == 1) {
                                badge5.setT(DateUtil.getCurTime());
                            } else {
                                badge5.setT(start + 12 * 60 * 60 * 1000);
                            }

                            //save streak badge
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge5);
                        } else if (count == 3) {
                            badge6 = new Badge();
                            badge6.setBadgeID(18);
                            badge6.setDatestr(DateUtil.toDate(start));
                            if (i == 1) {
                                badge6.setT(DateUtil.getCurTime());
                            } else {
                                badge6.setT(start + 12 * 60 * 60 * 1000);
                            }

                            //save streak badge
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge6);
                        }
                    }


                }

                Message message = null;
                // After the loop, only the badges left from the last iterations are reported. If
                // any streak badge is set, only streak badges are sent and the daily badges are
                // not. Every message uses what = 16.
                if (badge4 != null || badge5 != null || badge6 != null) {//连续
                    if (badge4 != null) {
                        message = new Message();
                        message.what = 16;
                        message.obj = badge4;
                        // This is sent from the worker thread. handler must already be set, and it
                        // delivers the message on its own looper.
                        handler.sendMessage(message);
                    }
                    if (badge5 != null) {
                        message = new Message();
                        message.what = 16;
                        message.obj = badge5;
                        handler.sendMessage(message);
                    }
                    if (badge6 != null) {
                        message = new Message();
                        message.what = 16;
                        message.obj = badge6;
                        handler.sendMessage(message);
                    }
                } else {//不连续
                    if (badge1 != null) {
                        message = new Message();
                        message.what = 16;
                        message.obj = badge1;
                        handler.sendMessage(message);
                    }
                    if (badge2 != null) {
                        message = new Message();
                        message.what = 16;
                        message.obj = badge2;
                        handler.sendMessage(message);
                    }
                    if (badge3 != null) {
                        message = new Message();
                        message.what = 16;
                        message.obj = badge3;
                        handler.sendMessage(message);
                    }
                }

            }
        }).start();

    }

    /**
     * Fills the pager with the given days and selects the last entry, which the date label treats
     * as the current one. A non-empty list is copied into hpbs2 and the navigation buttons are
     * updated even when isAdded is false, but page details are drawn only while isAdded is true. A
     * null or empty list resets the views only while isAdded is true.
     */
    private void updateData(List<HomePagerBean> homePagerBeans) {

        if (homePagerBeans != null && homePagerBeans.size() > 0) {
                hpbs2.clear();
                hpbs2.addAll(homePagerBeans);
                adapter.notifyDataSetChanged();
                // The last entry is shown first, so there is no later page: right arrow is
                // disabled below, and the left arrow is enabled only when an earlier entry exists.
                vp_step_sleep_total.setCurrentItem(hpbs2.size() - 1);
                hpi_home.setViewPager(vp_step_sleep_total);
                String date = hpbs2.get(hpbs2.size() - 1).getDate();
                String dateText = DateUtil.formatMd3(getMyActivity(), DateUtil.getDate(date));
                rb_date.setText(dateText);
                ((MainFragment) getParentFragment()).setHomeTitle(dateText);
                // The jump-to-today button is hidden when the shown day is already today.
                if (date.equals(today)) {
                    ib_today.setVisibility(View.INVISIBLE);
                } else {
                    ib_today.setVisibility(View.VISIBLE);
                }
                if (hpbs2.size() > 1) {
                    ib_left.setEnabled(true);
                } else {
                    ib_left.setEnabled(false);
                }
                ib_right.setEnabled(false);
            if (isAdded) {
                Logger.d(getMyActivity(), "HomeFragment", "hpbs2.size=" + hpbs2.size());
                update(hpbs2.size() - 1);
            }
        } else {
            if (isAdded) {
                hpbs2.clear();
                adapter.notifyDataSetChanged();
                vp_step_sleep_total.setCurrentItem(0);
                hpi_home.setViewPager(vp_step_sleep_total);
                ib_left.setEnabled(false);
                ib_right.setEnabled(false);
                //运动
                sv_step.setData(0, null, 2000);
                sv_step.startDraw();
                tv_percent.setText(getString(R.string.app_percent_pre) + "0" + getString(R.string.app_percent_suf));
                tv_target_step_num.setText(target + "");

                tv_percent2.setText(getString(R.string.app_percent_pre) + "0" + getString(R.string.app_percent_suf));
                tv_target_step_num2.setText(target + "");

                //睡眠
                sv_sleep.setData(0, null);
                tv_status.setText(getMyActivity().getString(R.string.app_empty));
                tv_time.setText(getMyActivity().getString(R.string.app_empty));
                tv_fall_sleep.setText("00:00");
                tv_wake_up.setText("00:00");

                tv_status2.setText(getMyActivity().getString(R.string.app_empty));
                tv_time2.setText(getMyActivity().getString(R.string.app_empty));
                //心率
                hrv_rate.setHrbs(null, 0, 160, 40, maxRate);
                hrv_rate2.setHrbs(null, 0, 160, 40, maxRate);

                // The number views are reset to a smaller size and default typeface because the
                // empty text replaces a numeric value.
                tv_rate_num.setTextSize(15.8f);
                tv_rate_num.setTypeface(null);
                tv_rate_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_rate_unit.setVisibility(View.GONE);
                tv_recent_rate_num.setText(getMyActivity().getString(R.string.app_empty));

                tv_rate_num2.setTextSize(15.8f);
                tv_rate_num2.setTypeface(null);
                tv_rate_num2.setText(getMyActivity().getString(R.string.app_empty));
                tv_rate_unit2.setVisibility(View.GONE);
                tv_recent_rate_num2.setText(getMyActivity().getString(R.string.app_empty));

                //血压
                bpv_pressure.setData(null, 120, 30);
                tv_pressure_num.setTextSize(15.8f);
                tv_pressure_num.setTypeface(null);
                tv_pressure_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_max_pressure_num.setText(getMyActivity().getString(R.string.app_empty));

                tv_pressure_num2.setTextSize(15.8f);
                tv_pressure_num2.setTypeface(null);
                tv_pressure_num2.setText(getMyActivity().getString(R.string.app_empty));
                tv_max_pressure_num2.setText(getMyActivity().getString(R.string.app_empty));

                //hrv
                hv_hrv.setData(null);
                tv_hrv_num.setTextSize(15.8f);
                tv_hrv_num.setTypeface(null);
                tv_hrv_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_avg_hrv_value.setText("--");

                tv_hrv_num2.setTextSize(15.8f);
                tv_hrv_num2.setTypeface(null);
                tv_hrv_num2.setText(getMyActivity().getString(R.string.app_empty));
                tv_avg_hrv_value2.setText("--");

                //血氧
                sp_spo2.setData(null, false);
                tv_spo2_num.setTextSize(15.8f);
                tv_spo2_num.setTypeface(null);
                tv_spo2_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_sum_apnea_num.setText("0");


                tv_spo2_num2.setTextSize(15.8f);
                tv_spo2_num2.setTypeface(null);
                tv_spo2_num2.setText(getMyActivity().getString(R.string.app_empty));
                tv_sum_apnea_num2.setText("0");

            }
        }
    }

    /**
     * Requests `days` days of data ending with `date` ("yyyy-MM-dd"). Nothing is sent when no user
     * info is held in MyApplication.
     */
    private void downloadDataByDate(final boolean isShowProgress, final String date, final int days) {
        // Parsed in the default time zone, so the window starts at local midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        if (uirb != null) {
            QueryTime qt = new QueryTime();
            Date d = null;
            try {
                d = sdf.parse(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If parsing fails, qt stays without bounds and the request is still sent.
            if (d != null) {
                long time = d.getTime();
                // End bound is exclusive, in seconds: the midnight after `date`. With days = 7 the
                // window is [times - 604800, times), that is the seven days up to and including
                // `date`.
                long times = (time / 1000) + 24 * 3600;
                qt.set$lt(times);
                // The 3600L literal keeps this product in long arithmetic.
                qt.set$gte(times - days * 24 * 3600L);
            }
            GetDataByDateBean gdbdb = new GetDataByDateBean();
            gdbdb.setSessionID(uirb.getSessionID());
            gdbdb.setUserID(uirb.getUserID());
            gdbdb.setT(qt);
            HealthDataFilter hdf = new HealthDataFilter();
            hdf.setT(qt);
            gdbdb.setFilter(hdf);
            gdbdb.setDays(days);
            FitupHttpUtil.getInstance(((MyApplication) getMyActivity().getApplication())).getDataByDate2(gdbdb, new HttpCallBack() {
                @Override
                public void onNetWorkError() {
                    Logger.i(getMyActivity(), "HomeFragment", "onNetWorkError");
                    Message msg = new Message();
                    // what = 3 is the shared failure/finish message; obj carries isShowProgress so
                    // the handler knows whether a progress dialog is up.
                    msg.what = 3;
                    msg.obj = isShowProgress;
                    handler.sendMessage(msg);
                }

                @Override
                public void onStart() {
                    Logger.i(getMyActivity(), "HomeFragment", "onStart");
                    Message msg = new Message();
                    // what = 24 marks the request start, again with isShowProgress in obj.
                    msg.what = 24;
                    msg.obj = isShowProgress;
                    handler.sendMessage(msg);
                }


                @Override
                public void onSuccess(final String response) {
                    Logger.d(getMyActivity(), "HomeFragment", "getDataByDate2 onSuccess response=" + response);
                    // Parsing runs on its own thread; see parseDownloadData.
                    parseDownloadData(response, isShowProgress, date);
                }

                @Override
                public void onFail(String info) {
                    Logger.i(getMyActivity(), "HomeFragment", "onFail");
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = isShowProgress;
                    handler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Shows the sync dialog only for requests that asked for progress.
     */
    private void checkShoProgress(boolean isShowProgress) {
        if (isShowProgress) {
            ((MainActivity) getMyActivity()).showProgress(getMyActivity().getString(R.string.app_sync_data));
        }
    }

    /**
     * Runs only for progress-showing syncs: closes the dialog, reloads local data, then either
     * connects or tells the parent fragment the device is disconnected, depending on the
     * auto-connect setting.
     */
    private void goConnect(boolean isShowProgress) {
        if (isShowProgress) {
            ((MainActivity) getMyActivity()).dismissProgress();
            Logger.d(getMyActivity(), "HomeFragment", "goConnect getLocalData");
            getLocalData();
            if (SpUtil.getAutoConnect(getMyActivity().getApplicationContext())) {
                connectDevice();
            } else {
                ((MainFragment) getParentFragment()).disConnected();
            }
        }
    }

    /**
     * Runs off the main thread; all failure paths report back through handler with what = 3 rather
     * than touching views directly.
     */
    private void parseDownloadData(final String response, final boolean isShowProgress, final String date) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (response != null) {
                    int begIndex = response.indexOf("BEG");
                    int eofIndex = response.indexOf("EOF");
                    // The payload sits between the markers "BEG" and "EOF". A response lacking
                    // either marker is treated as a failure.
                    if (begIndex >= 0 && eofIndex > 3) {
                        // Skips the three marker characters and drops the one character just
                        // before "EOF", then wraps the rest in brackets so Gson can read it as a
                        // JSON array.
                        String eofData = response.substring(begIndex + 3, eofIndex - 1);
                        StringBuffer sb = new StringBuffer();
                        sb.append("[").append(eofData).append("]");
                        Gson gs = new Gson();
                        List<DownloadDataBean> downloadDataBeans = gs.fromJson(sb.toString(), new TypeToken<List<DownloadDataBean>>() {
                        }.getType());
                        if (downloadDataBeans != null && downloadDataBeans.size() > 0) {
                            // Only progress-showing syncs store the last download date and the
                            // downloaded flag; background syncs hand the beans to translateData3
                            // and send no message here.
                            if (isShowProgress) {
                                translateData2(downloadDataBeans);
                                SpUtil.setLastDowloadDate(getMyActivity().getApplicationContext(), date);
                                SpUtil.setDowload(getMyActivity().getApplicationContext(), true);
                            } else {
                                DownloadDataUtils.getInstance(((MyApplication) getMyActivity().getApplication())).translateData3(downloadDataBeans);
                            }
                        } else {
                            Logger.i(getMyActivity(), "HomeFragment", "downloadDataBeans is null");
                            Message msg = new Message();
                            msg.what = 3;
                            msg.obj = isShowProgress;
                            handler.sendMessage(msg);
                        }
                    } else {
                        Logger.i(getMyActivity(), "HomeFragment", "no beg and eof");
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = isShowProgress;
                        handler.sendMessage(msg);
                    }
                } else {
                    Logger.i(getMyActivity(), "HomeFragment", "response is null");
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = isShowProgress;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Splits the per-day records into nine typed lists and saves each one, then always posts what
     * = 3 with obj true, even when there was no data.
     */
    private void translateData(final GetDataByDateResultBean resultBean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<UserDataDayBean> data = resultBean.getData();
                if (data != null && data.size() > 0) {
                    // The count must equal the number of save calls below, nine, and each save
                    // must count down exactly once; otherwise await blocks this thread forever.
                    CountDownLatch cdlSave = new CountDownLatch(9);
                    List<HomeStepBean> homeStepBeans = new ArrayList<>();
                    List<HomeSleepBean> homeSleepBeans = new ArrayList<>();
                    List<HomeRateBean> homeRateBeans = new ArrayList<>();
                    List<HomeBpBean> homeBpBeans = new ArrayList<>();
                    List<HomeSpo2Bean> homeSpo2Beans = new ArrayList<>();
                    List<HomeHrvBean> homeHrvBeans = new ArrayList<>();
                    List<DevFunBean> devFunBeans = new ArrayList<>();
                    List<EcgData> ecgDatas = new ArrayList<>();
                    List<HomeTempBean> homeTempBeans = new ArrayList<>();

                    long timeBegin = System.currentTimeMillis();
                    // dearDlownload fills the nine lists in place; the saves must run after it.
                    DownloadDataUtils.getInstance(((MyApplication) getMyActivity().getApplication())).dearDlownload(data, homeStepBeans,
                            homeSleepBeans, homeRateBeans, homeBpBeans, homeSpo2Beans, homeHrvBeans, devFunBeans, ecgDatas, homeTempBeans);
                    DownloadDataUtils.getInstance(((MyApplication) getMyActivity().getApplication())).saveStep(homeStepBeans, cdlSave);
                    DownloadDataUtils.getInstance(((MyApplication) getMyActivity().getApplication())).saveSleep(homeSleepBeans, cdlSave);
                    DownloadDataUtils.getInstance(((MyApplication) getMyActivity().getApplication())).saveRate(homeRateBeans, cdlSave);
                    DownloadDataUtils.getInstance(((MyApplication) getMyActivity().getApplication())).saveBp(homeBpBeans, cdlSave);
                    DownloadDataUtils.getInstance(((MyApplication) getMyActivity().getApplication())).saveSpo2(homeSpo2Beans, cdlSave);
                    DownloadDataUtils.getInstance(((MyApplication) getMyActivity().getApplication())).saveHrv(homeHrvBeans, cdlSave);
                    DownloadDataUtils.getInstance(((MyApplication) getMyActivity().getApplication())).saveDevFun(devFunBeans, cdlSave);
                    DownloadDataUtils.getInstance(((MyApplication) getMyActivity().getApplication())).saveEcg(ecgDatas, cdlSave);
                    DownloadDataUtils.getInstance(((MyApplication) getMyActivity().getApplication())).saveTemp(homeTempBeans, cdlSave);
                    try {
                        // Waits until every save has finished so the finish message is sent only
                        // after storage is complete.
                        cdlSave.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        long timeEnd = System.currentTimeMillis();
                        // Whole seconds, truncated; a save taking 1999 ms logs 1.
                        long seconds = (timeEnd - timeBegin) / 1000;
                        Logger.i(getMyActivity(), "HomeFragment", "save seconds=" + seconds);
                    }
                }
                Message msg = new Message();
                msg.what = 3;
                msg.obj = true;
                handler.sendMessage(msg);

            }
        }).start();
    }

    private void translateData2(List<DownloadDataBean> downloadDataBeans){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (downloadDataBeans != null && downloadDataBeans.size() > 0) {
                    // Nine save calls below each get this latch, and the thread blocks until all
                    // nine count it down; adding or removing a save call means changing this
                    // count, or the wait either returns early or never returns.
                    CountDownLatch latch = new CountDownLatch(9);
                    List totalStep = new ArrayList<>();
                    List totalSleep = new ArrayList<>();
                    ArrayList<HomeRateBean> rateList=new ArrayList<>();
                    ArrayList<HomeBpBean> bpList=new ArrayList<>();
                    ArrayList<HomeSpo2Bean> spo2List=new ArrayList<>();
                    ArrayList<HomeHrvBean> hrvList=new ArrayList<>();
                    ArrayList<DevFunBean> devList=new ArrayList<>();
                    ArrayList<EcgData> ecgList=new ArrayList<>();
                    ArrayList<HomeTempBean> tempList=new ArrayList<>();

                    long start = System.currentTimeMillis();
                    DownloadDataUtils.getInstance( (MyApplication) getMyActivity().getApplication()).dearDlownload2(downloadDataBeans, totalStep, totalSleep,rateList,bpList,spo2List,hrvList,devList,ecgList,tempList,new ArrayList<>());
                    Logger.d(getMyActivity(), "HomeFragment","totalStep.size="+totalStep.size()+"totalSleep.size="+totalSleep.size());
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveStep(totalStep, latch);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSleep(totalSleep, latch);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveRate(rateList, latch);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBp(bpList, latch);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSpo2(spo2List, latch);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveHrv(hrvList, latch);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveDevFun(devList, latch);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveEcg(ecgList, latch);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveTemp(tempList, latch);

                    try {
                        latch.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        long end = System.currentTimeMillis();
                        long seconds = (end - start) / 1000;
                        Logger.i(getMyActivity(), "HomeFragment", "save seconds=" + seconds);
                    }
                }
                // Sent even when the download list is null or empty, so the handler always
                // receives message 3 once the thread finishes, whether or not anything was saved.
                Message m=new Message();
                m.what=3;
                m.obj=true;
                handler.sendMessage(m);
            }
        }).start();
    }

    //绘制天的步数
    private void updateDayStep(List<SportStepBean> ssbs) {
        if (ssbs != null && ssbs.size() >0) {
            if (isAdded) {
                // A span of 3600 seconds selects the hourly layout (mode 1); any other span uses
                // mode 0.
                if (span == 60 * 60) {
                    sv_step.setData(1, ssbs, stepMax);
                } else {
                    sv_step.setData(0, ssbs, stepMax);
                }
                sv_step.startDraw();
                Message m = new Message();
                m.what = 49;
                m.obj = step;
                handler.sendMessage(m);
            }

        } else {
            if (isAdded) {
                // With no step data the chart still draws, using an empty set and a fixed ceiling
                // of 2000, and both percent labels show 0 against the plain target.
                sv_step.setData(0, null, 2000);
                sv_step.startDraw();
                tv_percent.setText(getString(R.string.app_percent_pre) + "0" + getString(R.string.app_percent_suf));
                tv_target_step_num.setText("" + target);
                tv_percent2.setText(getString(R.string.app_percent_pre) + "0" + getString(R.string.app_percent_suf));
                tv_target_step_num2.setText("" + target);
            }
        }
    }

    private void updateTvPercent(int step) {
        // A non-positive current target falls back to the saved target, so the division below does
        // not use a zero target unless target is also zero.
        if (curTarget <= 0) {
            curTarget = target;
        }
        // Percent is the ratio converted by FloatUtil.parser2 and then truncated to an int, for
        // example 4500 of 6000 gives 0.75 and 75.
        int percent = (int) (FloatUtil.parser2(step / (float) curTarget) * 100);
        // The percent text needs the activity for its strings and is skipped when the fragment is
        // detached, but the target numbers are always set.
        if (getMyActivity() != null) {
            tv_percent.setText(getMyActivity().getString(R.string.app_percent_pre) + percent + getMyActivity().getString(R.string.app_percent_suf));
            tv_percent2.setText(getMyActivity().getString(R.string.app_percent_pre) + percent + getMyActivity().getString(R.string.app_percent_suf));
        }
        tv_target_step_num.setText("" + curTarget);
        tv_target_step_num2.setText("" + curTarget);
    }

    //查询天的步数
    private void queryDayStep(final long t) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.d(getMyActivity(), "HomeFragment", "queryDayStep()");
                if (ssd == null) {
                    ssd = new SportStepDao(getMyActivity());
                }
                List<SportStepBean> ssbs = ssd.queryByDate(t);
                span = ssd.querySpanByDate(t);
                if (ssbs != null && ssbs.size() > 0) {
                    stepMax = 0;
                    for (SportStepBean item : ssbs) {
                        Logger.d(getMyActivity(), "HomeFragment", "queryDayStep()-"+item.toString());
                        stepMax = Math.max(stepMax, item.getStep());
                    }
                    // Rounds the chart ceiling up to the next thousand above the largest bucket,
                    // for example 3450 gives 4000 and an exact 3000 gives 4000, so the tallest bar
                    // never touches the top.
                    stepMax = (stepMax / 1000 + 1) * 1000;
                } else {
                    Logger.d(getMyActivity(), "HomeFragment", "ssbs = null");
                }
                Message m = new Message();
                m.what = 8;
                m.obj = ssbs;
                handler.sendMessage(m);
            }
        }).start();

    }

    //绘制天的睡眠是
    private void updateDaySleep(List<SleepDataBean> sdbs) {
        if (sdbs != null && sdbs.size() > 0) {
            if (isAdded) {
                // Sleep type 1 picks modes 2 or 3 by the accurate flag; otherwise span2 picks
                // modes 1 or 0, so these fields must be set before message 9 is handled.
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
                // The status shows the best quality found among the records; anything below 2,
                // including the 0 default, shows as poor.
                int quality = 0;
                for (SleepDataBean item : sdbs) {
                    if(item!=null) {
                        quality = Math.max(quality, item.getSleepQulity());
                    }
                }
                if (quality == 5) {
                    tv_status.setText(getMyActivity().getString(R.string.app_perfet));
                    tv_status2.setText(getMyActivity().getString(R.string.app_perfet));
                } else if (quality == 4) {
                    tv_status.setText(getMyActivity().getString(R.string.app_well));
                    tv_status2.setText(getMyActivity().getString(R.string.app_well));
                } else if (quality == 3) {
                    tv_status.setText(getMyActivity().getString(R.string.app_good));
                    tv_status2.setText(getMyActivity().getString(R.string.app_good));
                } else if (quality == 2) {
                    tv_status.setText(getMyActivity().getString(R.string.app_general));
                    tv_status2.setText(getMyActivity().getString(R.string.app_general));
                } else {
                    tv_status.setText(getMyActivity().getString(R.string.app_poor));
                    tv_status2.setText(getMyActivity().getString(R.string.app_poor));
                }
                int deepTime = 0;
                for (SleepDataBean item : sdbs) {
                    // Deep sleep is summed in minutes and split into hours and minutes, for
                    // example 135 gives 2 h 15 min. Unlike the quality loop, this one does not
                    // skip null items.
                    deepTime = deepTime + item.getDeepSleepTime();
                }
                int hour = deepTime / 60;
                int min = deepTime % 60;
                tv_time.setText(hour + " " + getMyActivity().getString(R.string.app_sleep_hour_unit) + " " + min + " " + getMyActivity().getString(R.string.app_sleep_min_unit));
                tv_time2.setText(hour + " " + getMyActivity().getString(R.string.app_sleep_hour_unit) + " " + min + " " + getMyActivity().getString(R.string.app_sleep_min_unit));
                // Fall-asleep time comes from the first record and wake-up time from the last, so
                // this relies on the DAO returning records in time order.
                tv_fall_sleep.setText(DateUtil.formatHm(sdbs.get(0).getSleepDown()));
                tv_wake_up.setText(DateUtil.formatHm(sdbs.get(sdbs.size() - 1).getSleepUp()));
            }
        } else {
            if (isAdded) {
                sv_sleep.setData(0, null);
                tv_status.setText(getMyActivity().getString(R.string.app_empty));
                tv_time.setText(getMyActivity().getString(R.string.app_empty));
                tv_fall_sleep.setText("00:00");
                tv_wake_up.setText("00:00");
                tv_status2.setText(getMyActivity().getString(R.string.app_empty));
                tv_time2.setText(getMyActivity().getString(R.string.app_empty));
            }

        }
    }

    //查询天的睡眠是
    private void queryDaySleep(final long t, final boolean willQueryPrecisionSleep) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sdd == null) {
                    sdd = new SleepDataDao(getMyActivity());
                }
                long sleepInfoDay = t;
                // Non-precise sleep is stored under the previous day, so the query moves back 24
                // hours, or 86,400,000 ms, and the type, span and accurate flags are read for that
                // same day.
                if (!willQueryPrecisionSleep) {// 非精准睡眠按前一天查询
                    sleepInfoDay = sleepInfoDay - 24 * 60 * 60 * 1000;
                }
                List<SleepDataBean> sdbs = sdd.queryByDate(sleepInfoDay);
                sleepType = sdd.queryTypeByDate(sleepInfoDay);
                span2 = sdd.querySpanByDate(sleepInfoDay);
                accurateType = sdd.queryAccurateType(sleepInfoDay);
                Message m = new Message();
                m.what = 9;
                m.obj = sdbs;
                handler.sendMessage(m);
            }
        }).start();
    }

    //绘制天的心率
    private void updateDayRate(List<HrStatisticsBean> hrbs) {
        if (hrbs != null && hrbs.size() > 0) {
            if (isAdded) {
                hrv_rate.setHrbs(hrbs, rateAverage, rateMax, rateMin, maxRate);
                tv_rate_num.setTextSize(18.9f);
                tv_rate_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                tv_rate_num.setText("" + rateAverage);
                tv_rate_unit.setVisibility(View.VISIBLE);
                tv_recent_rate_num.setText(rateRecent + " " + getMyActivity().getString(R.string.app_limit_unit));
                tv_rate_num2.setTextSize(18.9f);
                tv_rate_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                tv_rate_num2.setText("" + rateAverage);
                tv_rate_unit2.setVisibility(View.VISIBLE);
                tv_recent_rate_num2.setText(rateRecent + " " + getMyActivity().getString(R.string.app_limit_unit));
            }
        } else {
            if (isAdded) {
                // The empty chart keeps a default range of 40 to 160 and hides the unit label. The
                // typeface is reset to null, which undoes the medium face set by the data branch.
                hrv_rate.setHrbs(null, 0, 160, 40, maxRate);
                tv_rate_num.setTextSize(15.8f);
                tv_rate_num.setTypeface(null);
                tv_rate_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_rate_unit.setVisibility(View.GONE);
                tv_recent_rate_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_rate_num2.setTextSize(15.8f);
                tv_rate_num2.setTypeface(null);
                tv_rate_num2.setText(getMyActivity().getString(R.string.app_empty));
                tv_rate_unit2.setVisibility(View.GONE);
                tv_recent_rate_num2.setText(getMyActivity().getString(R.string.app_empty));
            }
        }
    }

    //绘制天的心率2
    private void updateDayRate2(List<HrStatisticsBean> hrbs) {
        // Same as updateDayRate but draws on the second heart-rate view. Both versions write the
        // same text views, so whichever runs last decides the labels.
        if (hrbs != null && hrbs.size() > 0) {
            if (isAdded) {
                hrv_rate2.setHrbs(hrbs, rateAverage, rateMax, rateMin, maxRate);
                tv_rate_num.setTextSize(18.9f);
                tv_rate_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                tv_rate_num.setText("" + rateAverage);
                tv_rate_unit.setVisibility(View.VISIBLE);
                tv_recent_rate_num.setText(rateRecent + " " + getMyActivity().getString(R.string.app_limit_unit));
                tv_rate_num2.setTextSize(18.9f);
                tv_rate_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                tv_rate_num2.setText("" + rateAverage);
                tv_rate_unit2.setVisibility(View.VISIBLE);
                tv_recent_rate_num2.setText(rateRecent + " " + getMyActivity().getString(R.string.app_limit_unit));
            }
        } else {
            if (isAdded) {
                hrv_rate2.setHrbs(null, 0, 160, 40, maxRate);
                tv_rate_num.setTextSize(15.8f);
                tv_rate_num.setTypeface(null);
                tv_rate_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_rate_unit.setVisibility(View.GONE);
                tv_recent_rate_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_rate_num2.setTextSize(15.8f);
                tv_rate_num2.setTypeface(null);
                tv_rate_num2.setText(getMyActivity().getString(R.string.app_empty));
                tv_rate_unit2.setVisibility(View.GONE);
                tv_recent_rate_num2.setText(getMyActivity().getString(R.string.app_empty));
            }
        }
    }

    //查询天的心率
    private void queryDayRate(final long t) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrd == null) {
                    hrd = new HeartRateDao(getMyActivity());
                }
                // Reset on the worker thread before querying, so the handler's later read sees
                // only this day's values; the fields are shared with the UI thread without
                // synchronization.
                rateSum = 0;
                rateMax = 0;
                rateMin = 0;
                rateAverage = 0;
                rateRecent = 0;
                int rateStyle = SpUtil.getRateStyle(getMyActivity().getApplicationContext());
                if (rateStyle == 1) {
                    List<HrStatisticsBean> hrbsA = new ArrayList<>();
                    HrStatisticsBean hrb;
                    for (int a = 0; a < 24; a++) {
                        // Hour bucket a runs from t + a hours to the last millisecond of that
                        // hour: the end is t + a*3600000 + 3600000 - 60000 + 59999, which is one
                        // millisecond before the next bucket starts, so buckets never overlap. The
                        // first product is int arithmetic; at a = 23 it is 82,800,000, well inside
                        // int range.
                        hrb = hrd.queryStatistics2(t, t + 60 * 60 * 1000 * a, t + 60 * 60 * 1000L * a + 60 * 60 * 1000L - 60 * 1000L + 59999L);
                        // Buckets with no reading or a zero average are skipped, so the list can
                        // be shorter than the bucket count and the min/max only take readings that
                        // were present.
                        if (hrb != null && hrb.getAvgHr() > 0) {
                            // The first kept bucket seeds min and max directly; starting from the
                            // zero defaults would pin rateMin at 0.
                            if (hrbsA.isEmpty()) {
                                rateMax = hrb.getMax();
                                rateMin = hrb.getMin();
                                rateSum = hrb.getAvgHr();
                            } else {
                                rateSum += hrb.getAvgHr();
                                rateMax = Math.max(rateMax, hrb.getMax());
                                rateMin = Math.min(rateMin, hrb.getMin());
                            }
                            hrbsA.add(hrb);
                        }
                    }
                    // The displayed average comes from the DAO for the whole day, not from
                    // rateSum, which is only accumulated.
                    rateAverage = hrd.getAvgRate(t);
                    rateRecent = hrd.getRecent(t);
                    // Pads the chart bounds by rounding to tens and widening by 20 on each side,
                    // for example max 137 gives 150 and min 58 gives 30. With no data both stay 0,
                    // giving a range of 20 down to -20.
                    rateMax = (rateMax / 10 + 2) * 10;
                    rateMin = (rateMin / 10 - 2) * 10;
                    Message m = new Message();
                    m.what = 10;
                    m.obj = hrbsA;
                    handler.sendMessage(m);
                } else {
                    List<HrStatisticsBean> hrbsA = new ArrayList<>();
                    HrStatisticsBean hrb;
                    for (int a = 0; a < 144; a++) {
                        // Ten-minute bucket a covers t + a*600000 up to t + a*600000 + 599999, so
                        // 144 buckets span exactly one day. The int product peaks at 143*600000 =
                        // 85,800,000, which stays within int range.
                        hrb = hrd.queryStatistics2(t, t + 60 * 10 * 1000 * a, t + 60 * 10 * 1000L * a + 10 * 60 * 1000L - 60 * 1000L + 59999L);
                        if (hrb != null && hrb.getAvgHr() > 0) {
                            if (hrbsA.isEmpty()) {
                                rateMax = hrb.getMax();
                                rateMin = hrb.getMin();
                                rateSum = hrb.getAvgHr();
                            } else {
                                rateSum += hrb.getAvgHr();
                                rateMax = Math.max(rateMax, hrb.getMax());
                                rateMin = Math.min(rateMin, hrb.getMin());
                            }
                            hrbsA.add(hrb);
                        }
                    }
                    rateAverage = hrd.getAvgRate(t);
                    rateRecent = hrd.getRecent(t);
                    rateMax = (rateMax / 10 + 2) * 10;
                    rateMin = (rateMin / 10 - 2) * 10;
                    Message m = new Message();
                    m.what = 10;
                    m.obj = hrbsA;
                    handler.sendMessage(m);
                }
            }
        }).start();
    }

    private void updateDayTemp(List<TempStatisticsBean> presenter) {
        // The unit setting is chosen by device and service. A device on the UK name list uses the
        // Celsius preference while currService is "service is UK", and every other case uses the
        // metric preference. currService must be non-null when a UK device is connected, or equals
        // throws.
        boolean mertricSystem = false;
        String deviceName = SpUtil.getDeviceName(getMyActivity().getApplicationContext());
        if (deviceName != null && DeviceDataManager.getInstance().getUkNames().contains(deviceName)) {
            if (currService.equals("service is UK")) {
                mertricSystem = SpUtil.getCelsius(getMyActivity().getApplicationContext());
            } else {
                mertricSystem = SpUtil.getMertricSystem(getMyActivity().getApplicationContext());
            }
        } else {
            mertricSystem = SpUtil.getMertricSystem(getMyActivity().getApplicationContext());
        }


        if (presenter != null && presenter.size() > 0) {
            // With data present but the fragment not added, nothing is updated. The empty-data
            // branch below runs without this check and touches the views directly.
            if (isAdded) {
                // Buckets can exist while the day's average is 0. That case is shown the same as
                // no data, with an empty chart on a fixed 0 to 45 range.
                if (avgTemp > 0) {
                    if (mertricSystem) {
                        tv_temp_unit.setText(getString(R.string.app_temp_unit));
                        tv_temp_unit2.setText(getString(R.string.app_temp_unit));
                    } else {
                        tv_temp_unit.setText(getString(R.string.app_temp_unit2));
                        tv_temp_unit2.setText(getString(R.string.app_temp_unit2));
                    }

                    tv_avage_temp.setTextSize(18.9f);
                    tv_avage_temp.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                    if (mertricSystem) {
                        tv_avage_temp.setText("" + avgTemp);
                        tv_recent_temp_num.setText("" + recentTemp + getString(R.string.app_temp_unit));
                    } else {
                        tv_avage_temp.setText("" + SportMathConvetUtil.parseCentigrade2Fahrenheit(avgTemp));
                        tv_recent_temp_num.setText(SportMathConvetUtil.parseCentigrade2Fahrenheit(recentTemp) + getString(R.string.app_temp_unit2));

                    }

                    tv_avage_temp2.setTextSize(18.9f);
                    tv_avage_temp2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                    if (mertricSystem) {
                        tv_avage_temp2.setText("" + avgTemp);
                        tv_recent_temp_num2.setText("" + recentTemp + getString(R.string.app_temp_unit));
                    } else {
                        tv_avage_temp2.setText("" + SportMathConvetUtil.parseCentigrade2Fahrenheit(avgTemp));
                        tv_recent_temp_num2.setText(SportMathConvetUtil.parseCentigrade2Fahrenheit(recentTemp) + getString(R.string.app_temp_unit2));

                    }
                    float max;
                    float min;
                    // When the day's spread is over 2 degrees, the range is widened by 10% on each
                    // side plus 0.3. For example, max 38.0 gives 1.1*38+0.3 = 42.1, and min 35.0
                    // gives 0.9*35-0.3 = 31.2. Otherwise only a 0.3 margin is added, giving 38.3
                    // and 34.7.
                    if (maxTemp - minTemp > 2) {
                        max = FloatUtil.parser1(1.1f * maxTemp + 0.3f);
                        min = FloatUtil.parser1(0.9f * minTemp - 0.3f);
                    } else {
                        max = FloatUtil.parser1(maxTemp + 0.3f);
                        min = FloatUtil.parser1(minTemp - 0.3f);
                    }

                    // The chart receives the field isMertricSystem, not the local mertricSystem
                    // computed above. The labels and the chart can therefore follow different unit
                    // settings.
                    tpv_temp.setData(presenter, max, min, isMertricSystem);
                } else {
                    tpv_temp.setData(null, 45, 0, isMertricSystem);

                    tv_avage_temp.setTextSize(15.8f);
                    tv_avage_temp.setTypeface(null);
                    tv_avage_temp.setText(getMyActivity().getString(R.string.app_empty));
                    tv_temp_unit.setText("");
                    tv_recent_temp_num.setText(getMyActivity().getString(R.string.app_empty));
                    tv_avage_temp2.setTextSize(15.8f);
                    tv_avage_temp2.setTypeface(null);
                    tv_avage_temp2.setText(getMyActivity().getString(R.string.app_empty));
                    tv_temp_unit2.setText("");
                    tv_recent_temp_num2.setText(getMyActivity().getString(R.string.app_empty));

                }

            }

        } else {
            tpv_temp.setData(null, 45, 0, isMertricSystem);

            tv_avage_temp.setTextSize(15.8f);
            tv_avage_temp.setTypeface(null);
            tv_avage_temp.setText(getMyActivity().getString(R.string.app_empty));
            tv_temp_unit.setText("");
            tv_recent_temp_num.setText(getMyActivity().getString(R.string.app_empty));
            tv_avage_temp2.setTextSize(15.8f);
            tv_avage_temp2.setTypeface(null);
            tv_avage_temp2.setText(getMyActivity().getString(R.string.app_empty));
            tv_temp_unit2.setText("");
            tv_recent_temp_num2.setText(getMyActivity().getString(R.string.app_empty));
        }
    }

    private void queryDayTemp(final long todayStart) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The DAO is created lazily on this worker thread and is kept for later queries.
                if (tempDao == null) {
                    tempDao = new TemperatureDao(getMyActivity());
                }
                // 48 half-hour buckets of the day
                List<TempStatisticsBean> tempStatisticsBeans = new ArrayList<>();
                for (int i = 0; i < 48; i++) {
                    // Each bucket spans [start, next start - 1] in milliseconds. For example, i =
                    // 1 covers todayStart+1800000 to todayStart+3599999. Empty buckets are
                    // skipped, so the list's positions do not map to time slots and it may be
                    // empty.
                    TempStatisticsBean statistics = tempDao.queryStatistics2(todayStart, todayStart + i * 30 * 60 * 1000L, todayStart + (i + 1) * 30 * 60 * 1000L - 1, false);
                    if (statistics == null) {
                        continue;
                    }
                    tempStatisticsBeans.add(statistics);
                }
                // These four values are read in updateDayTemp after message 33 is handled. They
                // must be assigned before sendMessage so the UI thread sees the same day's figures
                // as the bucket list.
                maxTemp = tempDao.queryMaxByDate(todayStart);
                minTemp = tempDao.queryMinByDate(todayStart);
                avgTemp = tempDao.getAvgTemp(todayStart);
                recentTemp = tempDao.getRecent(todayStart);

                Message m = new Message();
                // Message 33 carries the temperature bucket list and message 11 carries the hourly
                // blood-pressure list. The two values must match whatever MyHandler dispatches on.
                m.what = 33;
                m.obj = tempStatisticsBeans;
                handler.sendMessage(m);
            }
        }).start();
    }

    private void updateDayBp(List<BpStatisticsBean> bpsb) {
        if (bpsb != null && bpsb.size() > 0) {
            if (isAdded) {
                // A zero maximum means bpb3 had no readings even though the 24 hourly slots exist.
                // Because of that, this branch is the usual empty-day path, not the outer else.
                // The second setData call overrides the first with a fixed 120/30 range.
                if (maxHigh == 0 && maxLow == 0) {
                    bpv_pressure.setData(null, bpMax, bpMin);
                    bpv_pressure.setData(null, 120, 30);
                    tv_pressure_num.setTextSize(15.8f);
                    tv_pressure_num.setTypeface(null);
                    tv_pressure_num.setText(getMyActivity().getString(R.string.app_empty));
                    tv_max_pressure_num.setText(getMyActivity().getString(R.string.app_empty));
                    tv_pressure_num2.setTextSize(15.8f);
                    tv_pressure_num2.setTypeface(null);
                    tv_pressure_num2.setText(getMyActivity().getString(R.string.app_empty));
                    tv_max_pressure_num2.setText(getMyActivity().getString(R.string.app_empty));

                } else {
                    // bpMax and bpMin here are the rounded axis bounds computed in queryDayBp, not
                    // raw readings.
                    bpv_pressure.setData(bpsb, bpMax, bpMin);

                    String sh = lastHigh + "/" + lastLow;
                    tv_pressure_num.setTextSize(18.9f);
                    tv_pressure_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                    tv_pressure_num.setText(sh);
                    String max = maxHigh + "/" + maxLow;
                    tv_max_pressure_num.setText(max);
                    tv_pressure_num2.setTextSize(18.9f);
                    tv_pressure_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                    tv_pressure_num2.setText(sh);
                    tv_max_pressure_num2.setText(max);

                }

            }
        } else {
            if (isAdded) {
                bpv_pressure.setData(null, 120, 30);
                tv_pressure_num.setTextSize(15.8f);
                tv_pressure_num.setTypeface(null);
                tv_pressure_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_max_pressure_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_pressure_num2.setTextSize(15.8f);
                tv_pressure_num2.setTypeface(null);
                tv_pressure_num2.setText(getMyActivity().getString(R.string.app_empty));
                tv_max_pressure_num2.setText(getMyActivity().getString(R.string.app_empty));
            }
        }
    }

    private void queryDayBp(final long todayStart) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (bpd == null) {
                    bpd = new BloodPressureDao(getMyActivity());
                }
                List<BpStatisticsBean> bpb2 = new ArrayList<>();
                //历史血压数据获取
                for (int i = 0; i < 24; i++) {
                    // All 24 hourly results are added, including any null result, so the list
                    // always has 24 entries. Position i therefore stands for hour i, and the size
                    // check in updateDayBp never sees an empty list from this path.
                    BpStatisticsBean bpsb = bpd.queryStatistics(
                            todayStart + i * 60 * 60 * 1000L,
                            todayStart + (i + 1) * 60 * 60 * 1000L - 1
                    );
                    bpb2.add(bpsb);
                }
                // whole day up to 23:59
                List<BloodPressureBean> bpb3 = bpd.queryBetweenTime(
                        todayStart,
                        todayStart + 24 * 60 * 60 * 1000L - 60 * 1000L
                );

                // Reset the running values before each query so a day without readings does not
                // show the previous query's figures. These fields are written on the worker thread
                // and read by updateDayBp after message 11 arrives.
                bpMax = 150;
                bpMin = 50;
                maxHigh = 0;
                maxLow = 0;
                lastHigh = 0;
                lastLow = 0;
                if (bpb3 != null && bpb3.size() > 0) {
                    for (int i = 0; i < bpb3.size(); i++) {
                        BloodPressureBean bpb = bpb3.get(i);
                        int hp = bpb.getHighPressure();
                        int lp = bpb.getLowPressure();
                        // Only a strictly higher systolic value replaces the maximum, so on a tie
                        // the earlier reading's diastolic value is kept. The diastolic value is
                        // paired with its own reading and is not the day's highest diastolic.
                        if (hp > maxHigh) {
                            maxHigh = hp;
                            maxLow = lp;
                        }
                        bpMax = Math.max(bpMax, hp);
                        bpMin = Math.min(bpMin, lp);

                        // The list is walked to its end and each reading overwrites these fields,
                        // so they hold the final element. That element is the latest reading only
                        // if queryBetweenTime returns rows in time order.
                        lastHigh = hp;
                        lastLow = lp;
                    }

                    // Round the axis bounds outward to multiples of 10 with a 20-unit margin.
                    // Integer division truncates, so a high of 163 gives 163/10+2 = 18, which
                    // becomes 180. A low of 48 gives 4-2 = 2, which becomes 20. With no readings
                    // the defaults of 150 and 50 are not rounded and stay as they are.
                    bpMax = bpMax / 10 + 2;
                    bpMax *= 10;
                    bpMin = bpMin / 10 - 2;
                    bpMin *= 10;
                }


                Message m = new Message();
                m.what = 11;
                m.obj = bpb2;
                handler.sendMessage(m);
            }
        }).start();
    }

    /**
     * Nothing is updated when the activity is gone. This method does not check isAdded, only
     * whether getMyActivity returns non-null.
     */
    private void updateDaySpo2(final List<Spo2StatisticsBean> ssb, final boolean isFitUp) {
        final MainActivity activity = (MainActivity) getMyActivity();
        if (activity != null) {
            if (ssb != null && ssb.size() > 0) {
                // With buckets present but no average, the chart is drawn empty, while the apnea
                // count below is still shown as a number.
                if (avgSpo2 <= 0) {
                    sp_spo2.setData(null, false);
                } else {
                    sp_spo2.setData(ssb, isFitUp);
                }

                if (avgSpo2 > 0) {
                    tv_spo2_num.setTextSize(18.9f);
                    tv_spo2_num.setTypeface(TypeFaceUtil.getInstance(activity).getDiont_medium());
                    tv_spo2_num.setText(activity.getString(R.string.app_percent_pre) + avgSpo2 + activity.getString(R.string.app_percent_suf));
                    tv_spo2_num2.setTextSize(18.9f);
                    tv_spo2_num2.setTypeface(TypeFaceUtil.getInstance(activity).getDiont_medium());
                    tv_spo2_num2.setText(activity.getString(R.string.app_percent_pre) + avgSpo2 + activity.getString(R.string.app_percent_suf));
                } else {
                    tv_spo2_num.setTextSize(15.8f);
                    tv_spo2_num.setTypeface(null);
                    tv_spo2_num.setText(activity.getString(R.string.app_empty));
                    tv_spo2_num2.setTextSize(15.8f);
                    tv_spo2_num2.setTypeface(null);
                    tv_spo2_num2.setText(activity.getString(R.string.app_empty));
                }

                tv_sum_apnea_num.setText(sumApnea + "");
                tv_sum_apnea_num2.setText(sumApnea + "");
            } else {
                sp_spo2.setData(null, false);
                tv_spo2_num.setTextSize(15.8f);
                tv_spo2_num.setTypeface(null);
                tv_spo2_num.setText(activity.getString(R.string.app_empty));
                tv_sum_apnea_num.setText("--");
                tv_spo2_num2.setTextSize(15.8f);
                tv_spo2_num2.setTypeface(null);
                tv_spo2_num2.setText(activity.getString(R.string.app_empty));
                tv_sum_apnea_num2.setText("--");
            }
        }


    }

    private void updateDaySpo23(List<Spo2StatisticsBean> ssb) {
        final MainActivity activity = (MainActivity) getMyActivity();
        if (activity != null) {
            if (ssb != null && ssb.size() > 0) {
                Logger.d(getActivity(), "HomeFragment", "lastSpo2=" + lastSpo2 + "\tlastSpo2High=" + lastSpo2High + "\tlastSpo2Low=" + lastSpo2Low);

                // A single last value is preferred. Otherwise a high-low pair is shown, and the
                // range is only filled in when both ends are positive.
                if (lastSpo2 > 0) {
                    String newLastSpo2 = activity.getString(R.string.app_percent_pre) + lastSpo2 + activity.getString(R.string.app_percent_suf);
                    tv_spo2_num3.setTextSize(18.9f);
                    tv_spo2_num3.setTypeface(TypeFaceUtil.getInstance(activity).getDiont_medium());
                    tv_spo2_num3.setText(newLastSpo2);
                    tv_spo2_num4.setTextSize(18.9f);
                    tv_spo2_num4.setTypeface(TypeFaceUtil.getInstance(activity).getDiont_medium());
                    tv_spo2_num4.setText(newLastSpo2);
                    sp_spo23.setData(ssb);
                } else {
                    if (lastSpo2High > 0 && lastSpo2Low > 0) {

                        String newLastSpo2High = activity.getString(R.string.app_percent_pre) + lastSpo2High + activity.getString(R.string.app_percent_suf);
                        String newLastSpo2Low = "-" + activity.getString(R.string.app_percent_pre) + lastSpo2Low + activity.getString(R.string.app_percent_suf);
                        tv_spo2_num3.setTextSize(18.9f);
                        tv_spo2_num3.setTypeface(TypeFaceUtil.getInstance(activity).getDiont_medium());
                        tv_spo2_num3.setText(newLastSpo2High + newLastSpo2Low);
                        tv_spo2_num4.setTextSize(18.9f);
                        tv_spo2_num4.setTypeface(TypeFaceUtil.getInstance(activity).getDiont_medium());
                        tv_spo2_num4.setText(newLastSpo2High + newLastSpo2Low);
                        sp_spo23.setData(ssb);
                        int max = 0;
                        // The minimum starts at 1000 so the first non-zero bucket minimum replaces
                        // it. Zero minimums are skipped because they would otherwise always win.
                        // If every minimum is 0, min stays at 1000, which passes the check below;
                        // only max being 0 gives the "--" result.
                        int min = 1000;
                        for (int i = 0; i < ssb.size(); i++) {
                            Spo2StatisticsBean s = ssb.get(i);
                            if (s.getMaxValue() > max) {
                                max = s.getMaxValue();
                            }
                            if (s.getMinValue() < min && s.getMinValue() != 0) {
                                min = s.getMinValue();
                            }
                        }
                        Logger.d(getMyActivity(), "HomeFragment", "max=" + max + "\tmin=" + min);
                        if (max > 0 && min > 0) {
                            String newMaxApnea = getMyActivity().getString(R.string.app_percent_pre) + max + getMyActivity().getString(R.string.app_percent_suf);
                            String newMinApnea = "-" + getMyActivity().getString(R.string.app_percent_pre) + min + getMyActivity().getString(R.string.app_percent_suf);
                            tv_sum_apnea_num3.setText(newMaxApnea);
                            tv_sum_apnea_num4.setText(newMaxApnea);
                            tv_sum_apnea_unit3.setText(newMinApnea);
                            tv_sum_apnea_unit4.setText(newMinApnea);
                        } else {
                            tv_sum_apnea_num3.setText("--");
                            tv_sum_apnea_num4.setText("--");
                            tv_sum_apnea_unit3.setText("");
                            tv_sum_apnea_unit4.setText("");
                        }
                    } else {
                        sp_spo23.setData(null);
                        tv_spo2_num3.setTextSize(15.8f);
                        tv_spo2_num3.setTypeface(null);
                        tv_spo2_num3.setText(activity.getString(R.string.app_empty));
                        tv_spo2_num4.setTextSize(15.8f);
                        tv_spo2_num4.setTypeface(null);
                        tv_spo2_num4.setText(activity.getString(R.string.app_empty));
                        tv_sum_apnea_num3.setText("--");
                        tv_sum_apnea_num4.setText("--");
                        tv_sum_apnea_unit3.setText("");
                        tv_sum_apnea_unit4.setText("");
                    }

                }

            } else {
                sp_spo23.setData(null);
                tv_spo2_num3.setTextSize(15.8f);
                tv_spo2_num3.setTypeface(null);
                tv_spo2_num3.setText(activity.getString(R.string.app_empty));
                tv_sum_apnea_num3.setText("--");
                tv_spo2_num4.setTextSize(15.8f);
                tv_spo2_num4.setTypeface(null);
                tv_spo2_num4.setText(activity.getString(R.string.app_empty));
                tv_sum_apnea_num4.setText("--");
                tv_sum_apnea_unit3.setText("");
                tv_sum_apnea_unit4.setText("");
            }
        }
    }

    private void updateDayHrv(List<HrvStatisticsBean> hrvStatisticsBeans) {
        if (null != hrvStatisticsBeans && hrvStatisticsBeans.size() > 0) {
            // The index and average are shown only when both are positive. Otherwise both views
            // show the empty placeholder, even if windows were found.
            if (healthIndex1 > 0&&avgHrv>0) {
                tv_hrv_num.setTextSize(18.9f);
                tv_hrv_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                tv_hrv_num.setText(healthIndex1 + "");
                tv_avg_hrv_value.setText(avgHrv + "");
            } else {
                tv_hrv_num.setTextSize(15.8f);
                tv_hrv_num.setTypeface(null);
                tv_hrv_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_avg_hrv_value.setText("--");
            }
            if (healthIndex1 > 0&&avgHrv>0) {
                tv_hrv_num2.setTextSize(18.9f);
                tv_hrv_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                tv_hrv_num2.setText(healthIndex1 + "");
                tv_avg_hrv_value2.setText(avgHrv + "");
            } else {
                tv_hrv_num2.setTextSize(15.8f);
                tv_hrv_num2.setTypeface(null);
                tv_hrv_num2.setText(getMyActivity().getString(R.string.app_empty));
                tv_avg_hrv_value2.setText("--");
            }

            // The chart is cleared when the average is not positive, even though statistic windows
            // exist.
            if(avgHrv<=0){
                hv_hrv.setData(null);
            }else {
                hv_hrv.setData(hrvStatisticsBeans);
            }
        } else {
            // No windows were found, so both copies fall back to the placeholder and the chart is
            // cleared.
            hv_hrv.setData(null);


            tv_hrv_num.setTextSize(15.8f);
            tv_hrv_num.setTypeface(null);
            tv_hrv_num.setText(getMyActivity().getString(R.string.app_empty));
            tv_avg_hrv_value.setText("--");

            tv_hrv_num2.setTextSize(15.8f);
            tv_hrv_num2.setTypeface(null);
            tv_hrv_num2.setText(getMyActivity().getString(R.string.app_empty));
            tv_avg_hrv_value2.setText("--");
        }
    }

    private void updateDayEcg(EcgData ecgData) {
        if (ecgData != null) {
            tv_ecg_avage_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
            tv_ecg_avage_num.setTextSize(18.9f);
            // Only the time of the latest ECG record is shown, formatted as h:m:s.
            tv_ecg_avage_num.setText(DateUtil.formatHms(ecgData.getT()));
            tv_ecg_avage_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
            tv_ecg_avage_num2.setTextSize(18.9f);
            tv_ecg_avage_num2.setText(DateUtil.formatHms(ecgData.getT()));
            List<Integer> filterSigns = ecgData.getFilterSigns();

            int aa = 0;
            int sumPlus = 0;
            int mSumMinus = 0;
            int nPlus = 0;
            int mMinus = 0;
            // mean of the positive and negative samples, ignoring outliers beyond ±3000
            for (int a : filterSigns) {
                if (a > 0 && a < 3000) {
                    sumPlus = sumPlus + a;
                    nPlus++;
                } else if (a < 0 && a > -3000) {
                    mSumMinus = mSumMinus + a;
                    mMinus++;
                }
            }

            // A sign with no samples in range gives a mean of 0, which avoids dividing by zero.
            // Integer division truncates toward zero.
            int meanPlus = nPlus > 0 ? sumPlus / nPlus : 0;
            int meanMinus = mMinus > 0 ? mSumMinus / mMinus : 0;
            int a1 = Math.abs(meanPlus);
            int a2 = Math.abs(meanMinus);
            // For example, a positive mean of 800 and a negative mean of -1200 give aa = max(800,
            // 1200) = 600. That is halved to 300 before being passed to the preview.
            aa = Math.max(a1, a2);

            if (aa > 0) {
                aa = aa / 2;
            } else {
                // If no sample lies within ±3000, the preview falls back to 200. This is the same
                // value used when there is no ECG record at all.
                aa = 200;
            }
            efv_ecg.setAdc(filterSigns, aa);
        } else {
            // An empty list, rather than null, is passed so the preview clears its trace.
            efv_ecg.setAdc(new ArrayList<>(), 200);

            tv_ecg_avage_num.setTextSize(15.8f);
            tv_ecg_avage_num.setTypeface(null);
            tv_ecg_avage_num.setText(getMyActivity().getString(R.string.app_empty));

            tv_ecg_avage_num2.setTextSize(15.8f);
            tv_ecg_avage_num2.setTypeface(null);
            tv_ecg_avage_num2.setText(getMyActivity().getString(R.string.app_empty));
        }
    }

    /**
     * 查询一天的HRV数据
     *
     * @param d
     */
    private void queryDayHrv(final String d) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The DAO is created lazily on the first query. Because this happens on the worker
                // thread, concurrent first calls may each build one.
                if (hrvDao == null) {
                    hrvDao = new HrvDao(getMyActivity());
                }
                long start = DateUtil.getDate(d);
                List<HrvStatisticsBean> list = new ArrayList<>();
                for (int i = 0; i < 21; i++) {
                    // There are 21 windows of 20 minutes each, covering the first 7 hours from the
                    // start of the day. Each window ends 1 ms before the next one starts. For
                    // example, i=1 covers 00:20:00.000 to 00:39:59.999. The offsets are computed
                    // in int and stay below 24,000,000, so they do not overflow before being added
                    // to the long start.
                    HrvStatisticsBean hrvStatisticsBean = hrvDao.queryStatistics(start + i * 20 * 1000 * 60, start + i * 20 * 1000 * 60 + 60 * 1000 * 19 + 59999, false);
                    if (null != hrvStatisticsBean) {
                        list.add(hrvStatisticsBean);
                    }
                }
                // 3600000 * 7 = 25,200,000 ms, which is the same 7-hour span used by the windows
                // above.
                avgHrv = Math.round(hrvDao.queryAvgHrv(start, start + 3600000 * 7));
                // These fields are written on this worker thread and read later on the handler's
                // thread after message 13 arrives.
                healthIndex1 = hrvDao.queryIndex(start, start + 3600000 * 7);
                Message msg = new Message();
                msg.what = 13;
                msg.obj = list;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 查询一天的ECG数据
     *
     * @param d
     */
    private void queryDayEcg(final String d) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ecgDao == null) {
                    ecgDao = new EcgDao(getMyActivity());
                }
                EcgData ecgData = ecgDao.queryLast(d);
                Message msg = new Message();
                msg.what = 17;
                msg.obj = ecgData;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void queryDayBadge(final String d) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (badgeDao == null) {
                    badgeDao = new BadgeDao(getMyActivity());
                }
                List<Badge> badgeList = badgeDao.query(d);
                Message msg = new Message();
                msg.what = 22;
                msg.obj = badgeList;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void updateBadge(List<Badge> badgeList) {
        if (null != badgeList && badgeList.size() > 0) {
            rl_badge.setVisibility(View.VISIBLE);
            // The shared list is refilled in place so the adapter keeps the same backing list.
            badges.clear();
            badges.addAll(badgeList);
            badgeAdapter.notifyDataSetChanged();
        } else {
            // When there are no badges, the card is hidden but the previous items stay in the
            // list.
            rl_badge.setVisibility(View.GONE);
        }
    }

    private void queryDaySport(final String d) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sdd2 == null) {
                    sdd2 = new SportDataDao(getMyActivity());
                }
                List<SportInfoBean> sportInfoBeans = sdd2.queryByDate(d);
                Message msg = new Message();
                msg.what = 23;
                msg.obj = sportInfoBeans;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void updateSport(List<SportInfoBean> sportInfoBeans) {
        if (null != sportInfoBeans && sportInfoBeans.size() > 0) {
            rl_sport.setVisibility(View.VISIBLE);
            sports.clear();
            sports.addAll(sportInfoBeans);
            sportAdapter.notifyDataSetChanged();
        } else {
            rl_sport.setVisibility(View.GONE);
            // Unlike badges, the sport list is emptied and the adapter notified, so no stale rows
            // remain.
            sports.clear();
            sportAdapter.notifyDataSetChanged();
        }
    }

    private void updateDayWeight() {
        // Only the styling is set here. The value, unit and date text are set further down, once
        // it is known whether to show kg or lb.
        if (weightInfo != null) {
            tv_weight_unit.setVisibility(View.VISIBLE);
            tv_weight_num.setTextSize(18.9f);
            tv_weight_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());

            tv_weight_unit2.setVisibility(View.VISIBLE);
            tv_weight_num2.setTextSize(18.9f);
            tv_weight_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        } else {
            tv_weight_unit.setVisibility(View.GONE);
            tv_weight_num.setTextSize(15.8f);
            tv_weight_num.setTypeface(null);
            tv_weight_num.setText(getMyActivity().getString(R.string.app_empty));
            tv_recorder_date_num.setText(getMyActivity().getString(R.string.app_empty));

            tv_weight_unit2.setVisibility(View.GONE);
            tv_weight_num2.setTextSize(15.8f);
            tv_weight_num2.setTypeface(null);
            tv_weight_num2.setText(getMyActivity().getString(R.string.app_empty));
            tv_recorder_date_num2.setText(getMyActivity().getString(R.string.app_empty));
        }
        if (weightInfoList != null) {
            // chart the last 7 entries, with 10% padding above and below
            int s = weightInfoList.size();
            // For example, 10 entries give start = 3 and subList(3, 10), which is the last 7. With
            // 7 or fewer entries, all of them are used. subList is a view over weightInfoList, not
            // a copy.
            int start = s - 7 < 0 ? 0 : s - 7;
            List<WeightInfoBean> infoList = weightInfoList.subList(start, s);
            float max = 0;
            // -1 marks "no minimum yet", so the first weight seeds min.
            float min = -1;
            for (WeightInfoBean w : infoList) {
                max = Math.max(max, w.getWeight());
                if (min == -1) {
                    min = w.getWeight();
                } else {
                    min = Math.min(min, w.getWeight());
                }
            }
            // For example, weights spanning 60 to 80 give a chart range of 54 to 88.
            if (max > 0) {
                max = 1.1f * max;
            }
            if (min > 0) {
                min = 0.9f * min;
            } else {
                // A minimum of 0 or below, or an empty list, falls back to a floor of 20.
                min = 20;
            }
            wpv_weight.setData(infoList, max, min);
        } else {
            // With no list at all, the chart gets a fixed range of 20 to 100.
            wpv_weight.setData(null, 100, 20);
        }
        // The stored weight is in kilograms and is converted only for display when the metric
        // system is off.
        if (weightInfo != null) {
            if (isMertricSystem) {
                tv_weight_unit.setText(getMyActivity().getString(R.string.app_weight_unit));
                tv_weight_num.setText("" + FloatUtil.parser1Round(weightInfo.getWeight()));

                tv_weight_unit2.setText(getMyActivity().getString(R.string.app_weight_unit));
                tv_weight_num2.setText("" + FloatUtil.parser1Round(weightInfo.getWeight()));
            } else {
                tv_weight_unit.setText(getMyActivity().getString(R.string.app_weight_unit2));
                tv_weight_num.setText("" + FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(weightInfo.getWeight())));


                tv_weight_unit2.setText(getMyActivity().getString(R.string.app_weight_unit2));
                tv_weight_num2.setText("" + FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(weightInfo.getWeight())));
            }
            tv_recorder_date_num.setText(DateUtil.toDate(weightInfo.getT() * 1000L));
            tv_recorder_date_num2.setText(DateUtil.toDate(weightInfo.getT() * 1000L));

        }
    }

    private void queryDayWeight(final long t) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (weightDao == null) {
                    weightDao = new WeightListDao(getMyActivity());
                }
                // end is the start of the next day. Weight timestamps are in seconds (see the *
                // 1000L when they are displayed), so end is divided by 1000 before querying.
                long end = t + 24 * 60 * 60 * 1000;
                weightInfo = weightDao.queryLast(end / 1000);
                weightInfoList = weightDao.queryUnitEnd(end / 1000);
                // No object is sent with message 14. The handler reads weightInfo and
                // weightInfoList from the fields set just above.
                handler.sendEmptyMessage(14);
            }
        }).start();
    }

    private void queryDaySpo2(final String d, final boolean isFull) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(getMyActivity());
                }
                List<Spo2StatisticsBean> list = new ArrayList<>();
                long start = DateUtil.getDate(d);
                int size = isFull ? 144 : 42;
                Logger.i(getMyActivity(), "HomeFragment", "full Spo2 " + isFull);
                for (int i = 0; i < size; i++) {
                    Spo2StatisticsBean spo2StatisticsBean;
                    if (i >= 42) {
                        // These are 10-minute windows, each ending at +9:59.999. A full query uses
                        // 144 windows (24 h); otherwise it uses 42 windows (the first 7 h). From
                        // window 42 onward the third argument is 90 instead of 75. The largest
                        // offset is 143 * 600,000 = 85,800,000 ms, which still fits in an int.
                        spo2StatisticsBean = spo2Dao.queryStatistics(start + i * 10 * 60 * 1000, start + i * 10 * 60 * 1000 + 60 * 1000 * 9 + 59999, 90);
                    } else {
                        spo2StatisticsBean = spo2Dao.queryStatistics(start + i * 10 * 60 * 1000, start + i * 10 * 60 * 1000 + 60 * 1000 * 9 + 59999, 75);
                    }
                    if (null != spo2StatisticsBean) {
                        list.add(spo2StatisticsBean);
                        Logger.i(getMyActivity(), "HomeFragment", spo2StatisticsBean.toString());
                    }
                }
                avgSpo2 = Math.round(spo2Dao.queryAvgSpo2(d));
                // The apnea sum always covers only the first 7 hours, even for a full-day query.
                // The average, by contrast, is taken for the whole date.
                sumApnea = Math.round(spo2Dao.querySumApnea(start, start + 3600000 * 7));
                Message msg = new Message();
                // The message code tells the handler which variant finished: 18 for a full day, 12
                // for 7 hours.
                if (isFull) {
                    msg.what = 18;
                } else {
                    msg.what = 12;
                }
                msg.obj = list;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void queryDaySpo22(final String d) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(getMyActivity());
                }
                List<Spo2StatisticsBean> list = new ArrayList<>();
                long start = DateUtil.getDate(d);
                int size = 24;
                for (int i = 0; i < size; i++) {
                    // These are hourly windows. 3540 * 1000 + 59999 = 3,599,999 ms, so each window
                    // ends 1 ms before the next hour starts.
                    Spo2StatisticsBean spo2StatisticsBean = spo2Dao.queryStatistics3(start + i * 60 * 60 * 1000, start + i * 60 * 60 * 1000 + 3540 * 1000 + 59999);
                    if (spo2StatisticsBean != null) {
                        list.add(spo2StatisticsBean);
                    }
                }
                // If no latest reading exists, the three fields are reset to 0 so values from an
                // earlier day are not shown.
                HomeSpo2Bean bean = spo2Dao.queryLast(d);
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
     * Refreshes every card for the page at position, which must be a valid index into hpbs2. Step,
     * sleep and heart-rate data are always queried; the other cards depend on what the page's bean
     * reports as supported.
     */
    private void update(int position) {
        HomePagerBean hpb = hpbs2.get(position);
        String date = hpb.getDate();
        long t = DateUtil.getDate(date);

        queryGeneralInfo(hpb);

        adapter.notifyDataSetChanged();
        queryDayStep(t);

        queryDaySleep(t, true);

        queryDayRate(t);

        // Visible cards alternate between deep and low backgrounds
        boolean hasBp = false;
        if (hpb.isSupportBp()) {
            rl_bp.setVisibility(View.VISIBLE);
            rl_bp2.setVisibility(View.VISIBLE);
            queryDayBp(t);
            hasBp = true;
        } else {
            // Unsupported cards are hidden only once isAdded is set; before that, their visibility
            // is left as it was.
            if (isAdded) {
                rl_bp.setVisibility(View.GONE);
                rl_bp2.setVisibility(View.GONE);
            }
        }

        boolean hasHrv = false;
        if (hpb.isSupportHrv()) {
            // BP is the only visible card above HRV when it is shown, so HRV flips to low;
            // otherwise HRV is first and gets deep.
            if (hasBp) {
                SkinManager.get().setViewBackground(rl_hrv, R.drawable.st_home_low);
            } else {
                SkinManager.get().setViewBackground(rl_hrv, R.drawable.st_home_deep);
            }
            rl_hrv.setVisibility(View.VISIBLE);
            rl_hrv2.setVisibility(View.VISIBLE);
            queryDayHrv(date);
            hasHrv = true;
        } else {
            if (isAdded) {
                rl_hrv.setVisibility(View.GONE);
                rl_hrv2.setVisibility(View.GONE);
            }
        }

        boolean hasSpO2 = false;
        // Either SpO2 capability shows the card. The Rtk variant takes precedence below and uses
        // its own header pair and query.
        if (hpb.isSupportSpo2() || hpb.isSupportRtkSpo2()) {
            if (hasBp) {
                if (hasHrv) {
                    SkinManager.get().setViewBackground(rl_spo2, R.drawable.st_home_deep);
                } else {
                    SkinManager.get().setViewBackground(rl_spo2, R.drawable.st_home_low);
                }
            } else {
                if (hasHrv) {
                    SkinManager.get().setViewBackground(rl_spo2, R.drawable.st_home_low);
                } else {
                    SkinManager.get().setViewBackground(rl_spo2, R.drawable.st_home_deep);
                }
            }
            rl_spo2.setVisibility(View.VISIBLE);
            rl_spo22.setVisibility(View.VISIBLE);
            Logger.i(getMyActivity(), "HomeFragment", "full spo2 fullSpo2=" + hpb.isSupportFullSpo2() + "\tRtkSpo2=" + hpb.isSupportRtkSpo2());
            // The two header pairs are swapped with INVISIBLE rather than GONE, so both keep their
            // space in the layout.
            if (hpb.isSupportRtkSpo2()) {
                rl_spo2h.setVisibility(View.INVISIBLE);
                rl_spo2h3.setVisibility(View.VISIBLE);
                rl_spo2h2.setVisibility(View.INVISIBLE);
                rl_spo2h4.setVisibility(View.VISIBLE);
                queryDaySpo22(date);
            } else {
                rl_spo2h.setVisibility(View.VISIBLE);
                rl_spo2h3.setVisibility(View.INVISIBLE);
                rl_spo2h2.setVisibility(View.VISIBLE);
                rl_spo2h4.setVisibility(View.INVISIBLE);
                queryDaySpo2(date, hpb.isSupportFullSpo2());
            }

            hasSpO2 = true;
        } else {
            if (isAdded) {
                rl_spo2.setVisibility(View.GONE);
                rl_spo22.setVisibility(View.GONE);
            }
        }
        Logger.d(getActivity(), "HomeFragment", "hpb=" + hpb.toString());
        boolean hasEcg = false;
        // The nested branches give the same result as the parity rule: BP, HRV and SpO2 all shown
        // means three cards above, so ECG gets low.
        if (hpb.isSupportEcg()) {
            if (hasBp) {
                if (hasHrv) {
                    if (hasSpO2) {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_low);
                    } else {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_deep);
                    }
                } else {
                    if (hasSpO2) {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_deep);
                    } else {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_low);
                    }
                }
            } else {
                if (hasHrv) {
                    if (hasSpO2) {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_deep);
                    } else {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_low);
                    }
                } else {
                    if (hasSpO2) {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_low);
                    } else {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_deep);
                    }
                }
            }

            rl_ecg.setVisibility(View.VISIBLE);
            rl_ecg2.setVisibility(View.VISIBLE);
            queryDayEcg(date);
            hasEcg = true;
        } else {
            if (isAdded) {
                rl_ecg.setVisibility(View.GONE);
                rl_ecg2.setVisibility(View.GONE);
            }
        }

        Logger.d(getMyActivity(), "HomeFragment", "\u66f4\u65b0\u6e29\u5ea6\uff1a" + hpb.isSupportTemp());
        boolean hasTemp = false;
        // Same parity rule across four flags. For example, all four shown gives deep, and none
        // shown gives deep.
        if (hpb.isSupportTemp()) {
            if (hasBp) {
                if (hasHrv) {
                    if (hasSpO2) {
                        if (hasEcg) {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                        } else {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                        }
                    } else {
                        if (hasEcg) {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                        } else {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                        }
                    }
                } else {
                    if (hasSpO2) {
                        if (hasEcg) {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                        } else {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                        }
                    } else {
                        if (hasEcg) {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                        } else {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                        }
                    }
                }
            } else {
                if (hasHrv) {
                    if (hasSpO2) {
                        if (hasEcg) {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                        } else {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                        }
                    } else {
                        if (hasEcg) {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                        } else {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                        }
                    }
                } else {
                    if (hasSpO2) {
                        if (hasEcg) {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                        } else {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                        }
                    } else {
                        if (hasEcg) {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                        } else {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                        }
                    }
                }
            }

            rl_temp.setVisibility(View.VISIBLE);
            rl_temp2.setVisibility(View.VISIBLE);
            queryDayTemp(t);
            hasTemp = true;
        } else {
            if (isAdded) {
                rl_temp.setVisibility(View.GONE);
                rl_temp2.setVisibility(View.GONE);
            }
        }

        // Weight is always the last card, so its background depends on how many optional cards are
        // visible. Zero, two or four gives deep; one, three or five gives low.
        int count = 0;
        if (hasBp)
            count += 1;
        if (hasHrv)
            count += 1;
        if (hasSpO2)
            count += 1;
        if (hasEcg)
            count += 1;
        if (hasTemp)
            count += 1;

        if (count % 2 == 0) {
            SkinManager.get().setViewBackground(rl_weight, R.drawable.st_home_deep);
        } else {
            SkinManager.get().setViewBackground(rl_weight, R.drawable.st_home_low);
        }
        queryDayWeight(t);

        queryDayBadge(date);
        queryDaySport(date);
    }

    /**
     * The dialog and its views are built only once. The click listeners are reattached on every
     * call, because they capture this call's selectType.
     */
    private void showStyleDialog(final int selectType) {
        if (null == homeStyleDialog) {
            homeStyleDialog = new FullDialog(getMyActivity());
            View view = LayoutInflater.from(getMyActivity()).inflate(R.layout.view_home_style, null);
            View v_view = view.findViewById(R.id.view);
            rl_style1 = (RelativeLayout) view.findViewById(R.id.rl_style1);
            ib_home_chart = (RadioButton) view.findViewById(R.id.ib_home_chart);
            rl_style2 = (RelativeLayout) view.findViewById(R.id.rl_style2);
            ib_home_short = (RadioButton) view.findViewById(R.id.ib_home_short);

            v_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissStyleDialog();
                }
            });

            homeStyleDialog.setContentView(view);
            homeStyleDialog.setCanceledOnTouchOutside(false);
        }

        // Only acts when switching from the short style (1). Tapping the style that is already
        // active does nothing. The choice is persisted before the dialog closes and the layout is
        // restyled.
        ib_home_chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectType == 1) {
                    homeType = 0;

                    SpUtil.setSelectHome2(getMyActivity().getApplicationContext(), 0);
                    ib_home_chart.setEnabled(false);
                    ib_home_short.setEnabled(true);

                    SkinManager.get().setTextViewColor(ib_home_chart, R.color.nor_cl_setting_select);
                    SkinManager.get().setTextViewColor(ib_home_short, R.color.nor_cl_setting_normal);

                    SkinManager.get().setViewBackground(rl_style1, R.drawable.sp_style_left_select);
                    SkinManager.get().setViewBackground(rl_style2, R.drawable.sp_style_right_normal);

                    dismissStyleDialog();
                    updateStyle();

                }
            }
        });

        // Mirror of the chart handler: only acts when switching from the chart style (0) to short.
        ib_home_short.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectType == 0) {
                    homeType = 1;

                    SpUtil.setSelectHome2(getMyActivity().getApplicationContext(), 1);
                    ib_home_chart.setEnabled(true);
                    ib_home_short.setEnabled(false);

                    SkinManager.get().setTextViewColor(ib_home_chart, R.color.nor_cl_setting_normal);
                    SkinManager.get().setTextViewColor(ib_home_short, R.color.nor_cl_setting_select);

                    SkinManager.get().setViewBackground(rl_style1, R.drawable.sp_style_left_normal);
                    SkinManager.get().setViewBackground(rl_style2, R.drawable.sp_style_right_select);

                    dismissStyleDialog();

                    updateStyle();
                }
            }
        });


        // Initial state: the button for the current style is disabled and highlighted, so only the
        // other style can be chosen.
        if (selectType == 0) {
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
        if (null != homeStyleDialog) {
            homeStyleDialog.dismiss();
        }
    }

    /**
     * The dialog and its listener are created on first use only, so startDate from later calls is
     * ignored. The current date and the has-data list are refreshed on every show.
     */
    private void showDateDialog(String curDate, final String startDate) {
        if (null == dateDialog) {
            dateDialog = new DateDialog(getMyActivity(), startDate);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    boolean hasData = false;
                    // Jumps the pager to the first page whose date matches. A date with no page
                    // shows a no-data toast and leaves the pager where it is.
                    for (int i = 0; i < hpbs2.size(); i++) {
                        if (date.equals(hpbs2.get(i).getDate())) {
                            vp_step_sleep_total.setCurrentItem(i);
                            hasData = true;
                            break;
                        }
                    }
                    if (!hasData) {
                        ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                    }
                }
            });
        }
        dateDialog.setHasDataList(hasDataList);
        dateDialog.setCurDate(curDate);
        dateDialog.show();
    }

    private void showDateDialog2(String curDate, final String startDate) {
        if (null == dateDialog2) {
            dateDialog2 = new DateDialog2(getMyActivity(), startDate);
            dateDialog2.setListener(new DateDialog2.DateListener() {

                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    boolean hasData = false;
                    for (int i = 0; i < hpbs2.size(); i++) {
                        if (date.equals(hpbs2.get(i).getDate())) {
                            vp_step_sleep_total.setCurrentItem(i);
                            // Unlike the first date dialog, this one closes itself only when a
                            // matching page is found. On a miss, it stays open behind the toast.
                            dismissDateDialog2();
                            hasData = true;
                            break;
                        }
                    }
                    if (!hasData) {
                        ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                    }
                }
            });
        }
        // The dialog gets its own map copy rather than the shared DeviceDataManager map. Changes
        // made to the manager afterwards do not reach this copy.
        Map<String, HomePagerBean> hasDataMap = new HashMap<>();
        hasDataMap.putAll(DeviceDataManager.getInstance().homePagerBeans);
        dateDialog2.setHasDataList(hasDataMap, DeviceDataManager.getInstance().stepFlag);
        dateDialog2.setCurDate(curDate);
        dateDialog2.show();
    }

    private void dismissDateDialog2() {
        if (null != dateDialog2 && dateDialog2.isShowing())
            dateDialog2.dismiss();
    }

    /**
     * Asks the connection service to disconnect, then clears the local connected flags and cached
     * device data right away, without waiting for the service.
     */
    private void disConnect() {
        Intent intent = new Intent(getMyActivity().getApplication(), BlueToothConnectService.class);
        intent.putExtra("cmd", "disconnect");
        getMyActivity().startService(intent);

        Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if (null != devices) {
            devices.setConnect(false);
        }

        DeviceDataManager.getInstance().setConnecting(false);
        DeviceDataManager.getInstance().clearDeviceData();
    }

    private void queryWeekExercise(long t) {
        long weekFirstDay = DateUtil.getWeekFirstDay(DateUtil.toDate(t));
        // The end is exclusive. 7 * 24 * 3600 * 1000 = 604,800,000 ms, which still fits in an int.
        long weekLastDay = weekFirstDay + 7 * 24 * 3600 * 1000;// first day of next week
        if (null == badgeDao) {
            badgeDao = new BadgeDao(getMyActivity());
        }
        if (null == sdd2) {
            sdd2 = new SportDataDao(getMyActivity());
        }
        // Badge 7 is awarded at most once per week range. If one already exists in the range,
        // nothing is checked.
        List<Badge> list = badgeDao.query(7, weekFirstDay, weekLastDay);
        if (null == list || list.size() <= 0) {
            // Sport records keep t in seconds, badges in milliseconds.
            List<String> dayList = sdd2.queryDay(weekFirstDay / 1000, weekLastDay / 1000);
            // More than 3 days with sport data means at least 4 distinct days are needed in the
            // week.
            if (null != dayList && dayList.size() > 3) {
                Badge dto = new Badge();
                dto.setBadgeID(7);
                long curTime = t;
                dto.setDatestr(DateUtil.toDate(curTime));
                dto.setT(curTime);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(dto);
                showBadge(dto);
            }
        }
    }

    /**
     * Awards badge 8 (kilometres) or 13 (miles) depending on isMertricSystem, each against a
     * threshold of 100 in its own unit.
     */
    private void queryRunDistance() {
        // Award the running badge
        if (null == badgeDao) {
            badgeDao = new BadgeDao(getMyActivity());
        }
        if (null == sdd2) {
            sdd2 = new SportDataDao(getMyActivity());
        }
        boolean unit = isMertricSystem;
        if (unit) {
            List<Badge> list = badgeDao.query(8);
            float distance;
            if (null != list && list.size() > 0) {
                // Distance is counted only since the timestamp of the last badge in the returned
                // list. Each further 100 then earns another badge instead of the same total
                // re-awarding it.
                long badgeT = list.get(list.size() - 1).getT();
                distance = sdd2.queryRunDistance(badgeT / 1000);// km
                if (distance >= 100) {// 100km
                    Badge dto = new Badge();
                    dto.setBadgeID(8);
                    dto.setDatestr(DateUtil.getTodayDate());
                    dto.setT(DateUtil.getCurTime());
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(dto);
                    showBadge(dto);
                }
            } else {
                // With no earlier badge of this type, the threshold is checked against the full
                // running total.
                distance = sdd2.queryRunDistance();// km
                if (distance >= 100) {// 100km
                    Badge dto = new Badge();
                    dto.setBadgeID(8);
                    dto.setDatestr(DateUtil.getTodayDate());
                    dto.setT(DateUtil.getCurTime());
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(dto);
                    showBadge(dto);
                }
            }
        } else {
            List<Badge> list = badgeDao.query(13);
            float distance;
            if (null != list && list.size() > 0) {
                long badgeT = list.get(list.size() - 1).getT();
                distance = sdd2.queryRunDistance(badgeT / 1000);// km
                // Stored distance is in km and is converted before comparing with 100. Because of
                // this, a mile badge needs about 161 km.
                distance = SportMathConvetUtil.parseKm2Mile(distance);// mile
                if (distance >= 100) {// 100mile
                    Badge dto = new Badge();
                    dto.setBadgeID(13);
                    dto.setDatestr(DateUtil.getTodayDate());
                    dto.setT(DateUtil.getCurTime());
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(dto);
                    showBadge(dto);
                }
            } else {
                distance = sdd2.queryRunDistance();// km
                distance = SportMathConvetUtil.parseKm2Mile(distance);// mile
                if (distance >= 100) {// 100mile
                    Badge dto = new Badge();
                    dto.setBadgeID(13);
                    dto.setDatestr(DateUtil.getTodayDate());
                    dto.setT(DateUtil.getCurTime());
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(dto);
                    showBadge(dto);
                }
            }
        }
    }

    /**
     * Badges are shown only while the fragment is not paused. A badge that arrives while paused is
     * dropped, not queued.
     */
    private void showBadge(Badge badge){
        if (!paused){
            BadgeInfoDialog dialog = new BadgeInfoDialog(getMyActivity(), badge, new BadgeInfoDialog.BadgeListener() {
                @Override
                public void onShare(Bitmap bitmap) {
                    // A null bitmap from the share callback is ignored, and the last shared bitmap
                    // is kept in the field.
                    if (bitmap != null){
                        HomeFragment.this.bitmap = bitmap;
                        // From Android R onward the share goes ahead without a storage permission
                        // check. Older versions need the storage permission first; without it, the
                        // permission explanation dialog is shown with request code 1.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            screenShoot2(bitmap);
                        }else if (PermissionUtils.isStorageEnabled2(getMyActivity())){
                            screenShoot2(bitmap);
                        } else {
                            showInfoDialog(getString(R.string.app_permission5_des), getString(R.string.app_permission_pro), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                        }
                    }

                }
            });
            dialog.show();

        }
    }

    /**
     * The scan dialog is created once and reused. It is shown only if it is not already visible,
     * so repeated calls do not stack it.
     */
    private void showScanDialog(){
        MainActivity activity = (MainActivity) getMyActivity();
        if (activity != null){
            if (scanDialog == null){
                scanDialog = new ConfirmDialog2(activity);
                scanDialog.setContent(getString(R.string.app_go_scan));
                scanDialog.setNegativeOpt(getString(R.string.app_no), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissScanDialog();
                    }
                });
                scanDialog.setActiveOpt(getString(R.string.app_yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissScanDialog();
                        Intent intent = new Intent();
                        intent.setClass(activity, DeviceAddActivity.class);
                        // Type 0 is passed through to DeviceAddActivity unchanged.
                        intent.putExtra("type", 0);
                        startActivity(intent);
                    }
                });
            }
            if (!scanDialog.isShowing()){
                scanDialog.show();
            }
        }
    }

    private void showBindDialog(){
        MainActivity activity = (MainActivity) getMyActivity();
        if (activity != null){
            if (bindDialog == null){
                bindDialog = new TipDialog(activity);
                // The bind error dialog cannot be cancelled. Its only button dismisses it and then
                // disconnects the device.
                bindDialog.setCancelable(false);
                bindDialog.setContent(getString(R.string.app_bind_device_error));
                bindDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissBindDialog();
                        disConnect();
                    }
                });
            }
            // Unlike the scan dialog, this calls show() without checking isShowing().
            bindDialog.show();
        }
    }

    private void dismissBindDialog(){
        if (bindDialog != null && bindDialog.isShowing()){
            bindDialog.dismiss();
        }
    }

    private void showSubEarDialog(){
        MainActivity activity = (MainActivity) getMyActivity();
        if (activity != null){
            if (subEarDialog == null){
                subEarDialog = new TipDialog(activity);
                // Not cancellable, so the user must press the button to close it.
                subEarDialog.setCancelable(false);
                subEarDialog.setContent(getString(R.string.app_sub_ear_des));
                subEarDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissSubEarDialog();
                    }
                });
            }
            subEarDialog.show();
        }
    }

    private void dismissSubEarDialog(){
        if (subEarDialog != null && subEarDialog.isShowing()){
            subEarDialog.dismiss();
        }
    }

    /**
     * The dialog is built once. Its content and the target screen chosen by isGt05E are captured
     * on the first call, and later calls only show the existing dialog again.
     */
    private void showEarTipDialog(String content, boolean isGt05E){
        MainActivity activity = (MainActivity) getMyActivity();
        if (activity != null){
            if (earDialog == null){
                earDialog = new TipDialog(activity);
                earDialog.setContent(content);
                earDialog.setOpt(getString(R.string.app_sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissEarDialog();
                        Intent intent = new Intent();
                        if (isGt05E){
                            intent.setClass(activity, EarPairActivity.class);
                        }else {
                            intent.setClass(activity, Gt3AudioPairActivity.class);
                        }
                        startActivity(intent);
                    }
                });
            }
            earDialog.show();
        }
    }

    private void dismissEarDialog(){
        if (earDialog != null && earDialog.isShowing()){
            earDialog.dismiss();
        }
    }

    private void dismissScanDialog(){
        if (scanDialog != null && scanDialog.isShowing()){
            scanDialog.dismiss();
        }
    }

    void checkPairStatus(){
        DeviceOptManager.getInstance(getMyActivity()).readEarPhoneState(new EarStateListener() {
            @Override
            public void onFail() {
                handler.sendEmptyMessage(21);
            }

            @Override
            public void onSuccess(int status) {
                // Only earphone states 3 and 4 count as paired. Any other value, like a read
                // failure, goes through the failure path in message 21.
                if (status == 3 || status == 4) {
                    DeviceDataManager.getInstance().setEarPairStatus(2);
                    PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                    if (pwdData != null){
                        int deviceNumber = pwdData.getDeviceNumber();
                        // The Gt3 audio dialog is shown only for devices whose number is in the
                        // audio list. Other paired earphones just get status 2.
                        if (DeviceDataManager.getInstance().getAudioNums().contains(deviceNumber)){
                            showGt3AudioDialog();
                        }
                    }

                }else {
                    handler.sendEmptyMessage(21);
                }

            }
        });

    }

    private boolean connect(BluetoothDevice device){
        Log.i("HomeFragment", "ear connect");
        // The device is stored before bonding is attempted, because the profile callbacks read
        // remoteDevice when they connect the proxies.
        remoteDevice = device;
        try {
            // Bonding goes through ClsUtils by reflection. Any exception it throws is reported as
            // false instead of propagating.
            ClsUtils.createBond(device.getClass(), device);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //链接配置文件
    //Connect the Profile file
    private synchronized void connectProfile(BluetoothProfile proxy, BluetoothDevice remoteDevice) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        ClsUtils.connectProfile(proxy, remoteDevice);
    }

    /**
     * Starts a classic pairing round for the two audio profiles. Both flags go back to -1 before
     * the proxies are requested, so the result handler (message 20) waits until each profile has
     * reported in this round.
     */
    private void connectProfile(){
        Log.i("HomeFragment", "ear connect profile");
        // The manager and adapter are fetched once and reused on later rounds.
        if (mBluetoothManager == null || mBluetoothAdapter == null) {
            mBluetoothManager = (BluetoothManager) getMyActivity().getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = mBluetoothManager.getAdapter();
        }
        headsetFlag = -1;
        a2dpFlag = -1;
        classicConnectListener.onStartConnect();

        // The A2DP and HEADSET proxies arrive separately through onServiceConnected, in either
        // order. Each callback sets its own flag and sends message 20.
        mBluetoothAdapter.getProfileProxy(getMyActivity(), listener, BluetoothProfile.A2DP);
        mBluetoothAdapter.getProfileProxy(getMyActivity(), listener, BluetoothProfile.HEADSET);

        classicConnectListener.onConnecting();

    }

    private void initClassicData(){
        Logger.i(getMyActivity(), "HomeFragment", "init classic data");
        mHeadset = null;
        mA2dp = null;
        headsetFlag = -1;
        a2dpFlag = -1;
        // The connection callbacks only post handler messages. Start and connecting both map to
        // 19, which updates nothing, success maps to 20 and failure maps to 21.
        classicConnectListener = new ClassicConnectListener() {
            @Override
            public void onStartConnect() {
                Log.i("HomeFragment", "start connect");
                handler.sendEmptyMessage(19);
            }

            @Override
            public void onConnecting() {
                Log.i("HomeFragment", " connecting");
                handler.sendEmptyMessage(19);
            }

            @Override
            public void onConnectSuccess() {
                Log.i("HomeFragment", "connect success");
                handler.sendEmptyMessage(20);
            }

            @Override
            public void onConnectFail() {
                Log.i("HomeFragment", "connect fail");
                handler.sendEmptyMessage(21);
            }
        };

        listener = new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceDisconnected(int profile) {
                Log.i("HomeFragment", "onServiceConnected ");
                if (profile == BluetoothProfile.HEADSET) {
                    //断开耳机配置
                    //Disconnect the earphone configuration
                    mHeadset = null;
                } else if (profile == BluetoothProfile.A2DP) {
                    mA2dp = null;
                }
            }

            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                Log.i("HomeFragment", "onServiceConnected ");
                // Any exception from connecting the profile marks that profile as failed (2) and
                // reports a failure. A normal return marks it as succeeded (1).
                if (profile == BluetoothProfile.HEADSET) {
                    mHeadset = (BluetoothHeadset) proxy;

                    try {
                        connectProfile(mHeadset, remoteDevice);
                        Log.i("HomeFragment", "connect file success 2");
                        headsetFlag = 1;
                        classicConnectListener.onConnectSuccess();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("HomeFragment", "connect file fail 2");
                        headsetFlag = 2;
                        classicConnectListener.onConnectFail();
                    }
                } else if (profile == BluetoothProfile.A2DP) {
                    mA2dp = (BluetoothA2dp) proxy;
                    try {
                        connectProfile(mA2dp, remoteDevice);
                        Log.i("HomeFragment", "connect file success 1");
                        a2dpFlag = 1;
                        classicConnectListener.onConnectSuccess();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("HomeFragment", "connect file fail 1");
                        a2dpFlag = 2;
                        classicConnectListener.onConnectFail();
                    }
                }
            }
        };
    }

    private void startBlueService(){
    }

    @Override
    public void onResponse(int code) {

    }

    /**
     * Holds the fragment weakly so that queued messages do not keep a destroyed fragment alive.
     * Messages arriving after it is collected are ignored.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<HomeFragment> reference;

        MyHandler(HomeFragment fragment){
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            HomeFragment fragment = reference.get();
            if (fragment != null){
                if (msg.what == 0){
                    fragment.handler00(msg);
                }else if (msg.what == 1){
                    fragment.updateData((List) msg.obj);

                }else if (msg.what == 2){
                    fragment.handler02();

                }else if (msg.what == 3){
                    fragment.handler03(msg);

                }else if (msg.what == 4){
                    fragment.handler04(msg);

                }else if (msg.what == 8){
                    fragment.updateDayStep((List) msg.obj);

                }else if (msg.what == 9){
                    fragment.updateDaySleep((List) msg.obj);

                }else if (msg.what == 10){
                    // Rate style 1 selects the second heart-rate rendering. Every other stored
                    // value uses the default one.
                    int rateStyle = SpUtil.getRateStyle(fragment.getMyActivity().getApplicationContext());
                    if (rateStyle == 1){
                        fragment.updateDayRate2((List) msg.obj);
                    }else {
                        fragment.updateDayRate((List) msg.obj);
                    }

                }else if (msg.what == 11){
                    fragment.updateDayBp((List) msg.obj);

                }else if (msg.what == 12){
                    // Messages 12 and 18 share one update method and differ only in the boolean
                    // flag, false for 12 and true for 18.
                    fragment.updateDaySpo2((List) msg.obj, false);

                }else if (msg.what == 13){
                    fragment.updateDayHrv((List) msg.obj);

                }else if (msg.what == 14){
                    fragment.updateDayWeight();

                }else if (msg.what == 15){
                    // Message 15 follows a saved batch of sports data and refreshes the run
                    // distance and the current week's exercise.
                    fragment.queryRunDistance();
                    fragment.queryWeekExercise(DateUtil.getCurTime());

                }else if (msg.what == 16){
                    fragment.showBadge((Badge) msg.obj);

                }else if (msg.what == 17){
                    fragment.updateDayEcg((EcgData) msg.obj);

                }else if (msg.what == 18){
                    fragment.updateDaySpo2((List) msg.obj, true);

                }else if (msg.what == 19){
                    // ear pairing in progress, nothing to update
                }else if (msg.what == 20){
                    Logger.d(fragment.getMyActivity(), "HomeFragment", "handler14 pairEarFail");
                    // A success message acts only when both profiles have reported success. With
                    // headsetFlag 1 and a2dpFlag still -1, nothing happens, and the second
                    // callback's message completes the pair.
                    if (fragment.headsetFlag == 1 && fragment.a2dpFlag == 1) {
                        DeviceDataManager.getInstance().setEarPairStatus(2);
                        PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                        if (pwdData != null) {
                            int deviceNumber = pwdData.getDeviceNumber();
                            if (DeviceDataManager.getInstance().getAudioNums().contains(deviceNumber)) {
                                fragment.showGt3AudioDialog();
                            }
                        }

                    }else if (fragment.headsetFlag == 2 || fragment.a2dpFlag == 2){
                        DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                        // The failure UI is shown only when the device reports earphone support.
                        // Otherwise the failed round is dropped silently.
                        if (functionDeviceSupportData != null && functionDeviceSupportData.getEarPhone() == EFunctionStatus.SUPPORT) {
                            ((MainFragment) fragment.getParentFragment()).pairEarFail();
                            // Pair status 3 marks a failed pairing, and 2 marks a paired one (see
                            // checkPairStatus).
                            DeviceDataManager.getInstance().setEarPairStatus(3);
                            PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                            if (pwdData != null) {
                                int deviceNumber = pwdData.getDeviceNumber();
                                // Devices whose number is in the audio list go to the Gt3 audio
                                // pairing screen (false). All others, and the case with no
                                // password data, go to EarPairActivity (true).
                                if (DeviceDataManager.getInstance().getAudioNums().contains(deviceNumber)) {
                                    fragment.showEarTipDialog(fragment.getString(R.string.app_gt3_audio_pair_fail), false);
                                } else {
                                    fragment.showEarTipDialog(fragment.getString(R.string.app_ear_tip), true);
                                }
                            } else {
                                fragment.showEarTipDialog(fragment.getString(R.string.app_ear_tip), true);
                            }
                        }
                    }

                }else if (msg.what == 21){
                    Logger.d(fragment.getMyActivity(), "HomeFragment", "handler15 pairEarFail");
                    DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                    if (functionDeviceSupportData != null && functionDeviceSupportData.getEarPhone() == EFunctionStatus.SUPPORT) {
                        ((MainFragment) fragment.getParentFragment()).pairEarFail();
                        DeviceDataManager.getInstance().setEarPairStatus(3);
                        PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                        if (pwdData != null){
                            int deviceNumber = pwdData.getDeviceNumber();
                            if (DeviceDataManager.getInstance().getAudioNums().contains(deviceNumber)) {
                                fragment.showEarTipDialog(fragment.getString(R.string.app_gt3_audio_pair_fail), false);
                            }else {
                                fragment.showEarTipDialog(fragment.getString(R.string.app_ear_tip), true);
                            }
                        }else {
                            fragment.showEarTipDialog(fragment.getString(R.string.app_ear_tip), true);
                        }
                    }

                }else if (msg.what == 22){
                    fragment.updateBadge((List) msg.obj);

                }else if (msg.what == 23){
                    fragment.updateSport((List) msg.obj);

                }else if (msg.what == 24){
                    fragment.checkShoProgress((Boolean) msg.obj);

                }else if (msg.what == 33){
                    fragment.updateDayTemp((List) msg.obj);

                }else if (msg.what == 34){
                    fragment.autoRefresh();

                }else if (msg.what == 35){
                    fragment.handlerDisconnect();

                }else if (msg.what == 36){
                    fragment.handlerConnectSuccess();

                }else if (msg.what == 37){
                    fragment.handlerPwd();

                }else if (msg.what == 38){
                    fragment.updateHomeNotify((List) msg.obj);

                }else if (msg.what == 39){
                    fragment.updateDaySpo23((List) msg.obj);

                }else if(msg.what == 48){
                    // The progress dialog is dismissed after checkDownload runs. This casts the
                    // host to MainActivity.
                    fragment.checkDownload();
                    ((MainActivity)fragment.getActivity()).dismissProgress();

                }else if (msg.what == 49){
                    fragment.updateTvPercent((Integer) msg.obj);

                }
                else if (msg.what == 50){
                    fragment.startBlueService();
                }
            }
        }
    }
}
