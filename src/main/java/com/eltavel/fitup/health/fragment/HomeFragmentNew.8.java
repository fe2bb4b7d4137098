package com.eltavel.fitup.health.fragment;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseFragment;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ClassicScanListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.health.adapter.HomePagerAdapter;
import com.eltavel.fitup.health.adapter.HomeSportAdapter;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.setup.activity.BadgeInfoActivity;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.setup.model.BadgeInfo;
import com.eltavel.fitup.sport.activity.SportInfoDataActivity;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.HomePagerIndicator2;
import com.eltavel.fitup.widget.HorizontalListView2;
import com.eltavel.fitup.widget.ThemeChangeView;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.wind.me.xskinloader.SkinManager;
import java.util.List;

public class HomeFragmentNew extends BaseFragment implements View.OnClickListener, IBleWriteResponse {

    private RelativeLayout rl_home_menu;
    private RelativeLayout rl_connect_status;
    private ThemeChangeView dmv_theme;
    private ImageButton ib_left;
    private ImageButton ib_right;
    private ImageButton ib_date;
    private ImageButton ib_today;
    private RadioButton rb_date;
    private TextView tv_refresh_state1;
    private TextView tv_refresh_state01;
    private SmartRefreshLayout srl_home;
    private RelativeLayout rl_step;
    private RelativeLayout rl_sleep;
    private RelativeLayout rl_rate;
    private RelativeLayout rl_bp;
    private FrameLayout rl_spo2;
    private RelativeLayout rl_hrv;
    private RelativeLayout rl_ecg;
    private RelativeLayout rl_temp;
    private RelativeLayout rl_blood_sugar;
    private RelativeLayout rl_weight;
    private RelativeLayout rl_step2;
    private RelativeLayout rl_sleep2;
    private RelativeLayout rl_rate2;
    private RelativeLayout rl_bp2;
    private RelativeLayout rl_spo22;
    private RelativeLayout rl_hrv2;
    private RelativeLayout rl_temp2;
    private RelativeLayout rl_blood_sugar2;
    private RelativeLayout rl_weight2;
    private RelativeLayout rl_ecg2;
    private HomePagerIndicator2 hpi_home;
    private HorizontalListView2 hsv_badge;
    private List<HomePagerBean> hpbs2;
    private HomePagerAdapter adapter;
    private TextView btn_share_health;
    private RelativeLayout rl_update_time;
    private TextView tv_last_arrow;
    private ImageView iv_last_arrow;
    private ProgressBar pb_refresh;
    private ImageView iv_refresh;
    private LinearLayout ll_update;
    private LinearLayout ll_not_connect;
    /**
     * Static handle to this fragment, visible to any code that can see the class.
     */
    public static HomeFragmentNew instance = null;
    private List<SportInfoBean> sports;
    private List<Badge> badges;
    private HomeSportAdapter sportAdapter;
    private int homeType;
    private MyHandler handler;
    private String today;
    private boolean isAdded;
    private int count2;
    private long lastMillis2;
    private int timeOutIndent;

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

    private ClassicConnectListener classicConnectListener = null;
    private String classicAddress;


    private boolean foundFlag = false;

    private BluetoothDevice remoteDevice = null;


}
