package com.eltavel.fitup.health.fragment;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ClassicScanListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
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
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.HomePagerIndicator2;
import com.eltavel.fitup.widget.HorizontalListView2;
import com.eltavel.fitup.widget.ThemeChangeView;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.enums.EFunctionStatus;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse {

    private SmartRefreshLayout srl_home;
    private ImageButton ib_left, ib_right, ib_today;
    private RadioButton rb_date;
    private RelativeLayout rl_step, rl_sleep, rl_rate, rl_bp, rl_hrv, rl_weight, rl_ecg, rl_temp;
    private RelativeLayout rl_step2, rl_sleep2, rl_rate2, rl_bp2, rl_hrv2, rl_weight2, rl_ecg2, rl_temp2, rl_spo22;
    private FrameLayout rl_spo2;
    private TextView tv_percent, tv_percent2, tv_rate_num, tv_rate_num2, tv_pressure_num, tv_pressure_num2, tv_spo2_num, tv_spo2_num2, tv_hrv_num, tv_hrv_num2, tv_weight_num2;
    private ThemeChangeView dmv_theme;
    private HorizontalListView2 hsv_badge;
    private TextView btn_share_health;
    private ImageView iv_progress;
    private RelativeLayout rl_update_time, rl_connect_status;


    private Devices myDevices;

    private HomePagerAdapter adapter;
    private HomePagerIndicator2 hpi_home;
    private List<HomePagerBean> hpbs2;
    private long lastMillis2;
    private int count2;
    private boolean isAdded;
    private int homeType;
    private String today;
    private List<Badge> badges;
    private List<SportInfoBean> sports;
    private HomeSportAdapter sportAdapter;

    private String classicAddress;
    private ClassicConnectListener classicConnectListener;
    private boolean foundFlag;
    private BluetoothDevice remoteDevice;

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

}
