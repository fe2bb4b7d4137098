package com.eltavel.fitup.health.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseFragment;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.BatteryListener;
import com.eltavel.fitup.deviceopt.listener.ConnectBackListener;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.listener.UpdateBpListener;
import com.eltavel.fitup.health.listener.UpdateEcgListener;
import com.eltavel.fitup.health.listener.UpdateHrvListener;
import com.eltavel.fitup.health.listener.UpdateRateListener;
import com.eltavel.fitup.health.listener.UpdateSleepListener;
import com.eltavel.fitup.health.listener.UpdateSpo2Listener;
import com.eltavel.fitup.health.listener.UpdateStepListener;
import com.eltavel.fitup.health.listener.UpdateTempListener;
import com.eltavel.fitup.health.util.DataUtils;
import com.eltavel.fitup.health.util.GoogleFitUtils;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.Utils;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.wind.me.xskinloader.SkinManager;
import java.util.Date;

public class HomeFragmentNew extends BaseFragment implements View.OnClickListener, IBleWriteResponse {

    public static HomeFragmentNew instance;


    private View view;

    private MyHandler handler;

    private Activity myActivity;

    private SportStepDao ssd;


    private SmartRefreshLayout srl_home;
    private RelativeLayout rl_connect_status;

    private LinearLayout ll_not_connect;
    private TextView tv_connect_states;
    private TextView tv_refresh_state1;
    private TextView tv_refresh_state01;
    private ImageView iv_refresh;
    private ProgressBar pb_refresh;

    private RelativeLayout rl_update_time;
    private LinearLayout ll_update;
    private TextView tv_update_date;
    private TextView tv_last_arrow;
    private ImageView iv_last_arrow;

    private UpdateStepListener updateStepListener;
    private UpdateSleepListener updateSleepListener;
    private UpdateTempListener updateTempListener;
    private UpdateRateListener updateRateListener;
    private UpdateSpo2Listener updateSpo2Listener;
    private UpdateHrvListener updateHrvListener;
    private UpdateBpListener updateBpListener;
    private UpdateEcgListener updateEcgListener;

    private boolean refreshing;
    private boolean paused;

    private boolean initFlag;

    private Activity getMyActivity() {
        return myActivity;
    }

    public ConnectBackListener getConnectBackListener() {
        return connectBackListener;
    }

    private ConnectBackListener connectBackListener;

    private int backConnect;


    private String today;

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



    private String currService;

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


    private int todayStep;
    private int todayTempStep;
    private float todayCalc;
    private float todayDistance;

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

    private int updateIdent;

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

    private int timeOutIndent;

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

}
