package com.eltavel.fitup.health.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.BlueToothConnectService;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectBackListener;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ServiceUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.eltavel.fitup.widget.MyViewPager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.enums.EFunctionStatus;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse {
    private String today;
    private float todayCalc;
    private float todayDistance;

    private boolean isMertricSystem;
    private Devices myDevices;
    private boolean refreshing = false;
    private SmartRefreshLayout srl_home;
    private boolean autoFlag;
    private LinearLayout ll_home_chart;
    private LinearLayout ll_home_short;
    private int homeType;
    private boolean initFlag = false;
    private ImageView iv_progress;
    private TextView tv_account_pro;
    private boolean isAdded = false;

    //蓝牙设备连接监听
    private ConnectListener connectListener;
    private ConnectBackListener connectBackListener;
    private RelativeLayout rl_connect_status;
    private ConfirmDialog2 scanDialog;
    private List<HomePagerBean> hpbs2;
    private int downloadSize;
    private int downLoadIndex;
    private SportStepDao ssd;
    private int target;
    private int targetKcal;
    private int curTarget;
    private MyViewPager vp_step_sleep_total;
    private Timer timer;
    private int todayStep;
    public static HomeFragment instance;
    private Activity myActivity;
    private boolean paused;

    private MyHandler handler;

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
        // This is a local Timer, separate from the timer field, so onDestroy's timer.cancel() does
        // not stop it. The first tick runs after 1 s and then every 60 s.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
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

        // Unregistering the listeners keeps the DeviceOptManager singleton from calling back into
        // this destroyed fragment.
        if (connectListener != null) {
            DeviceOptManager.getInstance(getMyActivity()).removeConnectListener(connectListener);
        }
        if (connectBackListener != null) {
            DeviceOptManager.getInstance(getMyActivity()).removeConnectBackListener(connectBackListener);
        }
    }
}
