package com.eltavel.fitup.health.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseFragment;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.BlueToothConnectService;
import com.eltavel.fitup.device.activity.DeviceAddActivity;
import com.eltavel.fitup.device.activity.EarPairActivity;
import com.eltavel.fitup.device.activity.Gt3AudioPairActivity;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.BpControlListener;
import com.eltavel.fitup.deviceopt.listener.EarStateListener;
import com.eltavel.fitup.deviceopt.listener.TemperatureSettingListener;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.util.DataUtils;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.widget.BadgeInfoDialog;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DateDialog2;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.MyViewPager;
import com.eltavel.fitup.widget.TipDialog;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.wind.me.xskinloader.SkinManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBp2ControlPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTemperatureControlPacket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragmentNew extends BaseFragment implements View.OnClickListener, IBleWriteResponse {
    private DateDialog dateDialog;
    private DateDialog2 dateDialog2;
    private View view;
    private RadioButton ib_home_short;
    private RadioButton ib_home_chart;
    private MyHandler handler;
    private List<HomePagerBean> hpbs2;
    private List<String> hasDataList;
    private boolean paused;
    private Dialog homeStyleDialog;
    private TipDialog bindDialog;
    private TipDialog subEarDialog;
    private TipDialog earDialog;
    private Bitmap bitmap;
    private RelativeLayout rl_style1;
    private RelativeLayout rl_style2;
    private SportDataDao sdd2;
    private BadgeDao badgeDao;
    private ConfirmDialog2 scanDialog;
    private int homeType;
    private MyViewPager vp_step_sleep_total;
    private boolean isMertricSystem;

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
            List<String> days = sdd2.queryDay(weekFirstDayT, weekLastDayT);
            // More than 3 means at least four distinct days in the week with sport data.
            if (days != null && days.size() > 3) {
                Badge badge = new Badge();
                badge.setBadgeID(7);
                // Here t is multiplied by 1000 before storing, while the week bounds above are
                // built from t as passed in.
                badge.setDatestr(DateUtil.toDate(t * 1000L));
                badge.setT(t * 1000L);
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
                float totalDistance = sdd2.queryRunDistance(time);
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
                float totalDistance = sdd2.queryRunDistance(time);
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

}
