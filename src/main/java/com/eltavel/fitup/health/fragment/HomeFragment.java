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
import com.eltavel.fitup.widget.HomePagerIndicator2;
import com.eltavel.fitup.widget.HorizontalListView2;
import com.eltavel.fitup.widget.HrvView;
import com.eltavel.fitup.widget.MyViewPager;
import com.eltavel.fitup.widget.SleepView;
import com.eltavel.fitup.widget.Spo2View;
import com.eltavel.fitup.widget.Spo2View2;
import com.eltavel.fitup.widget.StepView;
import com.eltavel.fitup.widget.TempPreviewView;
import com.eltavel.fitup.widget.ThemeChangeView;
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
    private RadioButton rb_date;
    private RelativeLayout rl_sport, rl_step, rl_step2, rl_sleep, rl_sleep2, rl_hrv, rl_hrv2, rl_bp, rl_bp2, rl_temp, rl_temp2, rl_spo2h, rl_spo2h2, rl_spo22, rl_weight, rl_weight2;
    private FrameLayout rl_spo2;
    private RelativeLayout rl_rate, rl_rate2, rl_ecg, rl_ecg2, rl_spo2h3, rl_spo2h4;
    private TextView tv_update_date, tv_percent, tv_time, tv_status, tv_target_step_num, tv_sum_apnea_num;
    private TextView tv_percent2, tv_time2, tv_status2, tv_target_step_num2, tv_sum_apnea_num3, tv_sum_apnea_num4, tv_sum_apnea_unit4;
    private StepView sv_step;
    private SleepView sv_sleep;
    private RelativeLayout rl_badge;
    private HeartRateView hrv_rate;
    private HeartRateView3 hrv_rate2;
    private TextView tv_recent_rate_num, tv_recent_rate_num2, tv_rate_num, tv_rate_num2, tv_rate_unit, tv_rate_unit2, tv_ecg_avage_num, tv_ecg_avage_num2, tv_hrv_num, tv_avg_hrv_value, tv_hrv_num2, tv_avg_hrv_value2;
    private TextView tv_pressure_num, tv_max_pressure_num, tv_temp_unit, tv_temp_unit2, tv_pressure_num2, tv_max_pressure_num2;
    private TextView tv_recent_temp_num, tv_avage_temp, tv_recorder_date_num, tv_recent_temp_num2, tv_avage_temp2, tv_recorder_date_num2;
    private TextView tv_spo2_num, tv_spo2_num2, tv_spo2_num3, tv_spo2_num4, tv_sum_apnea_unit3;
    private TextView tv_weight_num, tv_weight_unit, tv_weight_num2, tv_weight_unit2;
    private TextView tv_account_pro;
    private ImageButton ib_today, ib_right, ib_left;
    private RadioButton ib_home_short, ib_home_chart;
    private LinearLayout ll_home_short, ll_home_chart;
    private HorizontalListView2 hsv_badge;
    private SpeedRecyclerView srv_home;
    private RecyclerView rcy_sport;
    private CardScaleHelper mCardScaleHelper;
    private WeightPreviewView wpv_weight;
    private EcgPreview efv_ecg;
    private SmartRefreshLayout srl_home;
    private RelativeLayout rl_style1, rl_style2;
    private ScrollView sv_home;
    private HomePagerIndicator2 hpi_home;
    private ConfirmDialog2 scanDialog;
    /**
     * Together with showScan, this tracks the scan prompt dialog state.
     */
    private boolean scanFlag = false;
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
    private boolean paused;
    private boolean isAdded = false;
    private boolean isSkinOpen;
    private DevicePwdDialog dialog;
    private Timer timer;
    private TextView btn_share_health;
    private boolean isMertricSystem;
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
    private BloodPressureView bpv_pressure;
    private TextView tv_sum_apnea_num2;
    private Spo2View sp_spo2;
    private Spo2View2 sp_spo23;
    private ThemeChangeView dmv_theme;
    private Dialog homeStyleDialog;
    private int downLoadIndex = 0;
    private int downloadSize;
    private TipDialog bindDialog;
    private int healthIndex1 = 0;
    private Devices myDevices;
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
    private SportStepDao ssd;
    private SleepDataDao sdd;
    private SportDataDao sdd2;

    private List<String> hasDataList;
    private DifferentialSync sync;
    private DifferentialSyncDao dDao;
    private int rateSum, rateMax, rateMin, rateRecent, rateAverage, stepMax, sleepType;
    private int sumApnea, span, span2, bpMax, bpMin;
    private float recentTemp, minTemp, maxTemp, avgTemp;
    private int avgSpo2, avgHrv;
    private int lastSpo2, lastSpo2High, lastSpo2Low;
    private int curStepCount, curTarget;
    private int step;
    private int accurateType;
    /**
     * Default sleep target in hours, used until another value is loaded.
     */
    private float targetSleep = 7.5F;
    private int maxRate = 190;
    /**
     * Reset to 0 whenever a refresh completes through handler00 or handler04.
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
    private int homeType = 0;
    private int lastPos = 0;
    private DevFuncDao funcDao;
    private boolean initFlag;
    private String classicAddress;
    private Map<String, BandSportData> bandSportDatas;
    private String currService;
    private String lastTime = "";
    private int type = 0;
    private boolean dataLost = false;
    private UserInfoResultDao uDao;
    private DateDialog dateDialog;
    private int count2 = 0;
    private MyHandler handler;
    private long lastMillis2 = 0;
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

}
