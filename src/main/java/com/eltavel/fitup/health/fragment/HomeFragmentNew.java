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
import com.eltavel.fitup.widget.HomePagerIndicator2;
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
import com.eltavel.fitup.widget.ThemeChangeView;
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
    public static HomeFragmentNew instance = null;
    private View view;
    private ScrollView sv_home;
    private RelativeLayout rl_style1, rl_tab, rl_update_time, rl_step, rl_rate, rl_spo2h, rl_hrv, rl_bp, rl_sleep, rl_temp, rl_blood_sugar, rl_weight, rl_sport;
    private FrameLayout rl_spo2;
    private RelativeLayout rl_style2, rl_step2, rl_hrv2, rl_ecg2, rl_bp2, rl_sleep2, rl_temp2, rl_blood_sugar2, rl_weight2, rl_spo2h2, rl_spo22;

    private RelativeLayout rl_badge, rl_home_menu, rl_device2, rl_rate2, rl_spo2h3, rl_spo2h4;
    private MyViewPager vp_step_sleep_total;
    private ImageView iv_last_arrow;
    private TextView tv_last_arrow;

    private ImageView ib_device;
    private ImageButton ib_left, ib_date, ib_today, ib_right;
    private LinearLayout ll_home_chart, ll_home_short;
    private RelativeLayout ll_home_top, rl_connect_status;
    private RadioButton ib_home_short, ib_home_chart;
    private TextView rb_home2;
    private LinearLayout ll_not_connect, ll_update;
    private StepView sv_step;
    private SleepView sv_sleep;
    private TextView tv_refresh_state01, tv_refresh_state1, tv_time, tv_time2, tv_wake_up, tv_fall_sleep, tv_target_step_num, tv_target_step_num2;
    private TextView tv_status, tv_status2, tv_percent, tv_percent2, tv_rate_num, tv_recent_rate_num, tv_rate_unit, tv_rate_num2, tv_recent_rate_num2, tv_rate_unit2;
    private TextView tv_current_date, tv_update_date, tv_avage_temp, tv_avage_temp2, tv_recent_temp_num, tv_recent_temp_num2, tv_temp_unit, tv_temp_unit2;
    private TextView tv_hrv_num, tv_hrv_num2, tv_recorder_date_num, tv_recorder_date_num2, tv_avg_hrv, tv_avg_hrv2, tv_avg_hrv_value, tv_avg_hrv_value2;
    private TextView tv_sum_apnea_num, tv_sum_apnea_num2, tv_spo2_num, tv_spo2_num2;
    private TextView tv_health_index, tv_health_index2, tv_ecg_avage_num, tv_ecg_avage_num2;
    private TextView tv_pressure_num, tv_pressure_num2, tv_max_pressure_num, tv_max_pressure_num2;
    private TextView tv_weight_num, tv_weight_num2, tv_weight_unit, tv_weight_unit2;
    private TextView tv_sugar_unit, tv_sugar_unit2, tv_recent_sugar_num, tv_recent_sugar_num2, tv_sugar_avage_num, tv_sugar_avage_num2;
    private RecyclerView rcy_sport;
    private RoundedImageView riv_main_avatar;
    private TextView tv_account_pro;

    private HorizontalListView2 hsv_badge;
    private ImageView iv_progress, iv_refresh;
    private TextView tv_connect_states;
    private ProgressBar pb_refresh;
    private RadioButton rb_date;

    private HeartRateView hrv_rate;//心率
    private HeartRateView3 hrv_rate2;
    private BloodSugarView3 hrv_blood_sugar;//血糖
    private HrvView hv_hrv;//HRV
    private HrvRtkView hv_hrv_rtk;//rtk HRV

    private Spo2View sp_spo2;//spo2
    private Spo2View2 sp_spo23;

    private HomePagerIndicator2 hpi_home;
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
    private int targetKcal = 1000, lastPos = 0, type = 0, lastSpo2, lastSpo2Low, lastSpo2High;
    private int rateSum, rateRecent, rateAverage, healthIndex1, avgSpo2, avgHrv;
    private int step;
    /**
     * Starts as an empty string, not null, so it can be compared or shown without a null check.
     */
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
    private TextView btn_share_health;

    private ConfirmDialog2 confirmDialog2;
    private DateDialog dateDialog;
    private DevicePwdDialog dialog;
    private TipDialog2 tipDialog;
    private ThemeChangeView dmv_theme;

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
    private ConfirmDialog2 musicDialog;
    private List<HomePagerBean> hpbs2;
    private float recentTemp, avgTemp, maxTemp, minTemp;

    private TipDialog subEarDialog;
    private String classicAddress;
    private ClassicConnectListener classicConnectListener;
    /**
     * Default step target of 10 * 1000 = 10000.
     */
    private int target = 10 * 1000;
    private int maxRate = 190;
    /**
     * -1 marks that today's value has not been loaded yet.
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
    private boolean isAdded = false;
    private boolean paused = false;
    private List<WeightInfoBean> weightInfoList;

    private int count2 = 0;
    private long lastMillis2 = 0L;
    private boolean refreshing = false;
    private Timer timer;
    private int downLoadIndex;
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
    private int headsetFlag = -1;
    /**
     * -1 until the A2DP profile state is recorded.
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
    private float targetSleep = 7.5f;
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





}
