package com.eltavel.fitup.health.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseFragment;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.BlueToothConnectService;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.UkOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectBackListener;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.health.activity.EcgTestActivity;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.health.dao.EcgDao;
import com.eltavel.fitup.health.listener.EcgToDeviceListener;
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.util.DataUtils;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.utils.AppInfoUtil;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ServiceUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.eltavel.fitup.widget.MyViewPager;
import com.eltavel.fitup.widget.RoundedImageView;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.wind.me.xskinloader.SkinManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerEcgToDevicePacket;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragmentNew extends BaseFragment implements View.OnClickListener, IBleWriteResponse {
    private MyViewPager vp_step_sleep_total;
    private Activity myActivity;
    private SmartRefreshLayout srl_home;
    private String today;
    private LinearLayout ll_home_chart;
    private LinearLayout ll_home_short;
    private ScrollView sv_home;
    private boolean initFlag, isMertricSystem, autoFlag, isStop, isAdded;
    private int curTarget, target, targetKcal, updateIdent, downloadSize, downLoadIndex, homeType, ecgPro;
    private boolean paused;
    private Timer timer;
    private boolean refreshing;

    private String currService;
    private RelativeLayout rl_connect_status;
    private RoundedImageView riv_main_avatar;
    public static HomeFragmentNew instance;
    private ConfirmDialog2 scanDialog;
    private List<HomePagerBean> hpbs2;
    private EcgDao ecgDao;
    private List<ApplicationLayerEcgToDevicePacket> packets;
    private MyHandler handler;
    private ConnectListener connectListener;
    private ConnectBackListener connectBackListener;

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
        // This local Timer shadows the field, so onDestroy cancels only the field and this one
        // keeps firing every minute. Once the index reaches downloadSize the task still runs but
        // does nothing.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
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
}
