/*
 * Drives the settings tab of the main screen: it shows the signed-in user or visitor header, the
 * band's connection and battery state, and a paged row of quick operations built from the
 * functions the band reports. It routes every row, button and quick entry to an activity, dialog
 * or band command. Views are bound once in onActivityCreated; onResume and setUserVisibleHint then
 * refresh the header and call checkConnect. Band callbacks reach the views through MyHandler.
 * State is shared through MyApplication, DeviceDataManager and SpUtil, and logout clears all three
 * before opening a login screen.
 */
package com.eltavel.fitup.health.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.zxing.activity.CaptureActivity;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.BlueToothConnectService;
import com.eltavel.fitup.device.activity.Alarm2SettingActivity;
import com.eltavel.fitup.device.activity.ClockSettingActivity;
import com.eltavel.fitup.device.activity.DebugActivity;
import com.eltavel.fitup.device.activity.DeviceActivity;
import com.eltavel.fitup.device.activity.DeviceListActivity;
import com.eltavel.fitup.device.activity.EventRemindActivity;
import com.eltavel.fitup.device.activity.EventReminder2Activity;
import com.eltavel.fitup.device.activity.FatigueTestActivity;
import com.eltavel.fitup.device.activity.FemaleActivity;
import com.eltavel.fitup.device.activity.FemaleSettingActivity;
import com.eltavel.fitup.device.activity.TakePhotoActivity;
import com.eltavel.fitup.device.activity.TimerSettingActivity;
import com.eltavel.fitup.device.dao.FemaleSettingDao;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.FemaleSetting;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.BatteryListener;
import com.eltavel.fitup.deviceopt.listener.CheckTemperatureListener;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.SwitchSettingListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.health.activity.BpTestActivity;
import com.eltavel.fitup.health.activity.BreatheTestActivity;
import com.eltavel.fitup.health.activity.EcgTestActivity;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.activity.RateTestActivity;
import com.eltavel.fitup.health.activity.Spo2TestActivity;
import com.eltavel.fitup.health.activity.TempTestActivity;
import com.eltavel.fitup.health.dao.DevFuncDao;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.model.DevFunBean;
import com.eltavel.fitup.login.activity.LoginActivity;
import com.eltavel.fitup.login.activity.LoginTypeActivity;
import com.eltavel.fitup.login.activity.LoginTypeActivity2;
import com.eltavel.fitup.login.activity.QuickSetupActivity;
import com.eltavel.fitup.login.activity.QuickSetupActivity2;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoRequestBean;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.activity.AboutUsActivity;
import com.eltavel.fitup.setup.activity.AccountCenterActivity;
import com.eltavel.fitup.setup.activity.BadgeActivity;
import com.eltavel.fitup.setup.activity.CareActivity;
import com.eltavel.fitup.setup.activity.CareInfoActivity;
import com.eltavel.fitup.setup.activity.DataAccessActivity;
import com.eltavel.fitup.setup.activity.HelpActivity;
import com.eltavel.fitup.setup.activity.LanguageSettingActivity;
import com.eltavel.fitup.setup.activity.RankActivity;
import com.eltavel.fitup.setup.activity.TargetSetActivity;
import com.eltavel.fitup.setup.activity.UnitSettingActivity;
import com.eltavel.fitup.setup.activity.UserInfoActivity;
import com.eltavel.fitup.setup.adapter.QuickPagerAdapter;
import com.eltavel.fitup.setup.model.FriendInfo;
import com.eltavel.fitup.setup.model.QueryFriend;
import com.eltavel.fitup.setup.model.QuickOpt;
import com.eltavel.fitup.sport.activity.SportCountDownActivity;
import com.eltavel.fitup.utils.AppInfoUtil;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FileUtil;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.ConfirmDialog;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.FullDialog2;
import com.eltavel.fitup.widget.ViewPagerIndicator;
import com.eltavel.fitup.widget.RoundedImageView;
import com.eltavel.fitup.widget.TipButton;
import com.eltavel.fitup.widget.TipDialog2;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.IWomenDataListener;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.datas.WomenData;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.model.enums.EWomenStatus;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.WomenSetting;
import com.wind.me.xskinloader.SkinManager;
import com.renrilin.ukprotocollibary.util.SPWristbandConfigInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fields fall into three groups: views bound in initView, dialogs built on demand, and state
 * shared between the band callbacks, the battery reader and the click handlers.
 */
public class SettingFragment extends Fragment {

    private final String tag = "SettingFragment";
    private RadioButton ib_setting_menu;
    private ImageButton ib_scan;
    private RelativeLayout rl_user_info;
    private RoundedImageView riv_avatar;
    private TextView tv_name;
    private RelativeLayout rl_care_num;
    private TextView tv_care_unm;
    private RelativeLayout rl_rank;
    private RadioButton rb_rank;
    private TipButton rb_care;
    private RelativeLayout rl_quick_opt;
    private ViewPager vp_quick;
    private ViewPagerIndicator vpi_quick;
    private RelativeLayout rl_user;
    private RelativeLayout rl_device;
    private RelativeLayout rl_not_connect;
    private RelativeLayout rl_connect;
    private TextView tv_connect_device_name;
    private ImageView iv_power;
    private RelativeLayout rl_target;
    private RelativeLayout rl_unit;
    private RelativeLayout rl_data_access;
    private RelativeLayout rl_theme;
    private RelativeLayout rl_language;
    private RelativeLayout rl_help;
    private RelativeLayout rl_help2;
    private RelativeLayout rl_about_us;
    private RelativeLayout rl_exit;
    /**
     * Host activity captured in onAttach; most methods read context through getMyActivity rather
     * than getActivity, and they cast it to MainActivity for toasts and navigation, so the host
     * must be that activity.
     */
    private Activity myActivity;
    private UserInfoResultDao uDao;
    private VisitInfoDao dao;
    private Handler handler;
    private ConnectListener connectListener;
    /**
     * Write-result callback handed to VPOperateManager.settingWomenState by both syncFemale and
     * closeFemale; its onResponse ignores the result code.
     */
    private IBleWriteResponse response;
    private Dialog logoutDailog;
    private Dialog themeDialog;
    private RadioButton ib_theme_dark;
    private RadioButton ib_theme_normal;
    private RadioButton ib_theme_light;
    private CheckBox cb_default;
    private CheckBox cb_dark;
    private CheckBox cb_light;
    private RelativeLayout rl_follow_system;
    private Switch sb_follow_system;
    private RelativeLayout rl_dark;
    private RelativeLayout rl_default;
    private RelativeLayout rl_light;
    private Dialog systemDialog;
    private Button btn_metric_system;
    private Button btn_english_system;
    private QuickPagerAdapter adapter;
    /**
     * Working list of quick operations: addOpt appends to it, and initQuickOpt or checkConfirmPwd
     * clear it before each rebuild.
     */
    private List<QuickOpt> opts;
    /**
     * Copy of opts owned by the current QuickPagerAdapter, so clearing opts on the next rebuild
     * does not empty the list the adapter is still showing.
     */
    private List<QuickOpt> opts2;
    /**
     * Which action to resume after the camera permission is granted: onRequestPermissionsResult
     * sends 1 to toScanQr and 2 to toPhoto.
     */
    private int clickCameraIdent;
    /**
     * Becomes true only after onActivityCreated has bound views and listeners; setUserVisibleHint
     * and onResume skip their refresh until then, because the view fields would still be null.
     */
    private boolean created;
    private View view3;
    private View view4;
    private ConfirmDialog femaleDialog;
    private FemaleSettingDao femaleDao;
    /**
     * Stops showSetFemaleDialog from reopening on every confirmation while the band stays
     * connected; onDisconnect clears it, so the prompt can appear again after a reconnect.
     */
    private boolean femaleFlag;
    /**
     * Band number taken from the confirmed PwdInfo and passed to HelpActivity; showDisconnect and
     * the unconfirmed branch of checkConfirmPwd reset it to 0.
     */
    private int deviceNum;
    /**
     * Name of the remembered band, set in checkConnect and cleared by showDisconnect and
     * disConnect; toHelp passes it on.
     */
    private String deviceName = "";
    private DevFuncDao funcDao;
    private SportStepDao ssd;
    private TipDialog2 tipDialog;
    /**
     * Records how the last denial ended in onRequestPermissionsResult: false once a denied
     * permission offers no rationale, true when every denied one still does.
     */
    private boolean isDeniedPermission = true;
    /**
     * Read by onBatteryChargeState when it redraws the icon after charging ends; showBattery
     * treats 0 as the five-step scale and any other value as the six-step scale.
     */
    private int batteryType = 0;
    /**
     * Last level reported by onBatteryChange; the initial -1 matches no branch in showBattery, so
     * no level icon is drawn until a reading arrives.
     */
    private int batteryLevel = -1;
    /**
     * count and lastMillis hold the tap streak for the tv_title case in MyClickListener; a
     * lastMillis of 0 means no streak is in progress.
     */
    private int count = 0;
    private long lastMillis = 0;
    private MyClickListener listener;
    /**
     * IDs of mutual, non-deleted friends, filled by queryCareSuccess and passed to RankActivity
     * under the IDs extra; queryMyCare empties it before each request, so a rank tap before the
     * response arrives sends a partial or empty list.
     */
    private ArrayList<String> followerIDs;
    /**
     * 1 when MyApplication holds a signed-in user bean and 0 in visitor mode; set in onResume, it
     * picks the logout text and the screen exitLogin opens next, and it is passed to
     * AccountCenterActivity.
     */
    private int loginType = 0;
    /**
     * Visitor profile cached from the visit bean by setUserVisibleHint, onResume and
     * checkConfirmPwd; the signed-in branches use a local variable of the same name instead.
     */
    private UserInfo info;
    private View view6;

    /**
     * Returns the activity stored by onAttach; the static listener classes use it to reach
     * MyApplication and MainActivity.
     */
    public Activity getMyActivity() {
        return myActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d(getMyActivity(), tag, "onCreateView");
        // Inflates without attaching, because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.view_setting, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initView must bind the views before initData and addListener use them,
        // and created is set last so the refresh paths only run against a fully wired fragment.
        initView();
        initData();
        addListener();
        created = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the whole attachment; getMyActivity hands this reference to every helper and
        // listener below.
        this.myActivity = activity;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            Logger.d(getMyActivity(), tag, "settingFragment show");
        } else {
            Logger.d(getMyActivity(), tag, "settingFragment hidden");
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Runs when a pager marks the fragment visible; the refresh mirrors onResume for the
        // avatar, name, care query and band panel, but it does not change row visibility or
        // loginType.
        if (isVisibleToUser) {
            Logger.d(getMyActivity(), tag, "setUserVisibleHint=" + isVisibleToUser);
            // This hint can arrive before onActivityCreated, while tv_name and riv_avatar are
            // still null, so the refresh waits for created.
            if (created) {
                UserInfoResultBean bean = ((MyApplication) getMyActivity().getApplication()).getUirb();
                if (bean != null) {
                    UserInfo info = bean.getUserinfo();
                    if (info != null) {
                        ImageUtil.showImage(getMyActivity().getApplication(), info.getProfilePhoto(), riv_avatar);
                        tv_name.setText(AppInfoUtil.formatName(info.getName()));
                    }
                    // Builds the friend-list request from the stored user ID and session ID;
                    // queryMyCare then refreshes the care count and the pending-request tip.
                    UserInfoRequestBean bean1 = new UserInfoRequestBean();
                    bean1.setUserID(bean.getUserID());
                    bean1.setSessionID(bean.getSessionID());
                    queryMyCare(bean1);

                } else {
                    VisitInfoResultBean bean1 = UserManager.getInstance(getMyActivity()).getVirb();
                    if (bean1 != null) {
                        info = bean1.getVisitInfo();
                        if (info != null) {
                            String picPath = info.getProfilePhoto();
                            if (picPath != null) {
                                ImageUtil.showLocalImage(getMyActivity().getApplication(), "file://" + picPath, riv_avatar);
                            } else {
                                SkinManager.get().setImageDrawable(riv_avatar, R.drawable.icon_user_avatar);
                            }
                            tv_name.setText(AppInfoUtil.formatName(info.getName()));
                        }
                    }
                }
                // Runs for signed-in users, for visitors and when neither bean exists, so the band
                // panel always matches the current device.
                checkConnect();
            }
        }
    }

    private void checkConnect() {
        // Reads the remembered device from MyApplication, registers connectListener for it, and
        // then shows the connected or disconnected panel according to isConnect; with no device it
        // only shows the disconnected panel.
        Devices myDevices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if (myDevices != null) {
            String rssi = myDevices.getRssi();
            // An empty RSSI string becomes 0, and any other value is parsed as an integer, so
            // "-60" gives -60; a non-numeric RSSI would throw NumberFormatException here.
            DeviceInfoBean bean = new DeviceInfoBean(myDevices.getName(), rssi.isEmpty() ? 0 : Integer.parseInt(rssi),
                    myDevices.getMac(), myDevices.getDevNum());
            deviceName = myDevices.getName();
            // addConnectListener is called on every refresh with the same listener object;
            // onDestroy removes it through the same DeviceOptManager.
            watchConnectStatus(bean);
            if (myDevices.isConnect()) {
                showConnect(myDevices);
            } else {
                showDisconnect();
            }
        } else {
            showDisconnect();
        }
    }

    private void showConnect(Devices myDevices) {
        // Swaps the panels, and checkConfirmPwd then decides what the quick operation row holds,
        // based on whether the band's password check has been confirmed.
        rl_not_connect.setVisibility(View.INVISIBLE);
        rl_connect.setVisibility(View.VISIBLE);
        tv_connect_device_name.setText(myDevices.getName());
        checkConfirmPwd();
    }

    private void showDisconnect() {
        // Clears the band identity passed to HelpActivity and shrinks the quick row to the badge
        // entry before swapping the panels.
        deviceNum = 0;
        deviceName = "";
        initQuickOpt();
        rl_not_connect.setVisibility(View.VISIBLE);
        rl_connect.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
            super.onResume();
        Logger.d(getMyActivity(), "onResume", "SettingFragment onresume");
        // Sub-users get the language row, its divider view6 and the help row hidden. This runs
        // before the created check, relying on initView having run in onActivityCreated, which
        // precedes onResume.
        if (UserManager.getInstance(getActivity()).isSubUser()) {
            rl_language.setVisibility(View.GONE);
            view6.setVisibility(View.GONE);
            rl_help.setVisibility(View.GONE);
        } else {
            rl_language.setVisibility(View.VISIBLE);
            view6.setVisibility(View.VISIBLE);
            rl_help.setVisibility(View.VISIBLE);
        }
            // Refreshes the header, which rows are shown and loginType, and then the band panel;
            // the branch depends on whether MyApplication holds a signed-in user bean.
            if (created) {
                // The resource holds a number: 1 lets non-sub-users see the data access row, any
                // other number hides it, and non-numeric text would throw NumberFormatException.
                int ds = Integer.parseInt(getString(R.string.app_show_data_access));
                // Shows the cached care count at once; queryMyCare below replaces it when the
                // server answers.
                tv_care_unm.setText(SpUtil.getCaredNum(getMyActivity().getApplicationContext()) + "");
                UserInfoResultBean bean = ((MyApplication) getMyActivity().getApplication()).getUirb();
                 if (bean != null) {
                    UserInfo info = bean.getUserinfo();
                    if (info != null) {
                        ImageUtil.showImage(getMyActivity().getApplication(), info.getProfilePhoto(), riv_avatar);
                        tv_name.setText(AppInfoUtil.formatName(info.getName()));
                        // A SubUserInfo profile hides the logout, data access and about rows
                        // together with the dividers view3 and view4; any other profile shows
                        // them.
                        if (info instanceof SubUserInfo) {
                            rl_exit.setVisibility(View.INVISIBLE);
                            rl_data_access.setVisibility(View.GONE);
                            rl_about_us.setVisibility(View.GONE);
                            view3.setVisibility(View.GONE);
                            view4.setVisibility(View.GONE);
                        } else {
                            rl_exit.setVisibility(View.VISIBLE);
                            rl_about_us.setVisibility(View.VISIBLE);
                            view3.setVisibility(View.VISIBLE);
                            view4.setVisibility(View.VISIBLE);
                            if(ds==1){
                                rl_data_access.setVisibility(View.VISIBLE);
                            }else  {
                                rl_data_access.setVisibility(View.GONE);
                            }
                        }
                    }
                    UserInfoRequestBean bean1 = new UserInfoRequestBean();
                    bean1.setUserID(bean.getUserID());
                    bean1.setSessionID(bean.getSessionID());
                    queryMyCare(bean1);
                    // Signed-in mode shows the QR scan button, the care count and the rank row;
                    // the visitor branch below hides them and sets loginType to 0.
                    loginType = 1;
                    ib_scan.setVisibility(View.VISIBLE);
                    rl_care_num.setVisibility(View.VISIBLE);
                    rl_rank.setVisibility(View.VISIBLE);
                } else {
                    VisitInfoResultBean bean1 = UserManager.getInstance(getMyActivity()).getVirb();
                    if (bean1 != null) {
                        info = bean1.getVisitInfo();
                        if (info != null) {
                            tv_name.setText(AppInfoUtil.formatName(info.getName()));
                            // Visitor sub-users also lose the logout and data access rows, but the
                            // about row and its dividers keep whatever visibility they had.
                            if (info instanceof SubUserInfo) {
                                rl_exit.setVisibility(View.INVISIBLE);
                                rl_data_access.setVisibility(View.GONE);
                            } else {
                                rl_exit.setVisibility(View.VISIBLE);
                                if(ds==1){
                                    rl_data_access.setVisibility(View.VISIBLE);
                                }else  {
                                    rl_data_access.setVisibility(View.GONE);
                                }
                            }

                            String picPath = info.getProfilePhoto();
                            if (picPath != null) {
                                ImageUtil.showLocalImage(getMyActivity().getApplicationContext(), "file://" + picPath, riv_avatar);
                            } else {
                                SkinManager.get().setImageDrawable(riv_avatar, R.drawable.icon_user_avatar);
                            }
                        }
                    }
                    loginType = 0;
                    ib_scan.setVisibility(View.INVISIBLE);
                    rl_care_num.setVisibility(View.GONE);
                    rl_rank.setVisibility(View.GONE);
                }
                checkConnect();
            }
    }

    private void initQuickOpt() {
        // Resets the quick operation pager to the badge entry alone; this runs when no band is
        // connected or the connected band is not yet confirmed.
        if (opts == null) {
            opts = new ArrayList<>();
        } else {
            opts.clear();
        }

        //badge
        addOpt(16, R.string.app_badge_short, R.drawable.setting_badge_icon);

        // The adapter gets its own copy, so the next clear of opts cannot change what it is
        // showing.
        opts2 = new ArrayList<>();
        opts2.addAll(opts);
        adapter = new QuickPagerAdapter(getMyActivity(), opts2);
        vp_quick.setAdapter(adapter);
        vpi_quick.setViewPager(vp_quick);
        // Every new adapter gets a new MyQuickOptListener, which holds the fragment only weakly.
        adapter.setListener(new MyQuickOptListener(this));
        // A single entry fits on one page, so the indicator stays hidden; checkConfirmPwd shows it
        // once there are more than four entries.
        vpi_quick.setVisibility(View.INVISIBLE);
    }


    private void initView() {
        // Looks every view up through the activity rather than the fragment's own view; this works
        // because by onActivityCreated the inflated layout is attached to the activity, and an ID
        // missing from that hierarchy leaves its field null.
        ib_setting_menu = (RadioButton) getActivity().findViewById(R.id.ib_setting_menu);
        ib_scan = (ImageButton) getActivity().findViewById(R.id.ib_scan);
        rl_user_info = (RelativeLayout) getActivity().findViewById(R.id.rl_user_info);
        riv_avatar = (RoundedImageView) getActivity().findViewById(R.id.riv_avatar);
        tv_name = (TextView) getActivity().findViewById(R.id.tv_name);
        rl_care_num = (RelativeLayout) getActivity().findViewById(R.id.rl_care_num);
        tv_care_unm = (TextView) getActivity().findViewById(R.id.tv_care_num);
        rl_rank = (RelativeLayout) getActivity().findViewById(R.id.rl_rank);
        rb_rank = (RadioButton) getActivity().findViewById(R.id.rb_rank);
        rb_care = (TipButton) getActivity().findViewById(R.id.rb_care);
        rl_quick_opt = (RelativeLayout) getActivity().findViewById(R.id.rl_quick_opt);
        vp_quick = (ViewPager) getActivity().findViewById(R.id.vp_quick);
        vpi_quick = (ViewPagerIndicator) getActivity().findViewById(R.id.vpi_quick);
        rl_user = (RelativeLayout) getActivity().findViewById(R.id.rl_user);
        rl_device = (RelativeLayout) getActivity().findViewById(R.id.rl_device);
        rl_not_connect = (RelativeLayout) getActivity().findViewById(R.id.rl_not_connect);
        rl_connect = (RelativeLayout) getActivity().findViewById(R.id.rl_connect);
        tv_connect_device_name = (TextView) getActivity().findViewById(R.id.tv_connect_device_name);
        iv_power = (ImageView) getActivity().findViewById(R.id.iv_power);
        rl_target = (RelativeLayout) getActivity().findViewById(R.id.rl_target);
        rl_unit = (RelativeLayout) getActivity().findViewById(R.id.rl_unit);
        rl_data_access = (RelativeLayout) getActivity().findViewById(R.id.rl_data_access);
        rl_theme = (RelativeLayout) getActivity().findViewById(R.id.rl_theme);
        rl_language = (RelativeLayout) getActivity().findViewById(R.id.rl_language);
        rl_help = (RelativeLayout) getActivity().findViewById(R.id.rl_help);
        rl_help2 = (RelativeLayout) getActivity().findViewById(R.id.rl_help2);
        rl_about_us = (RelativeLayout) getActivity().findViewById(R.id.rl_about_us);
        rl_exit = (RelativeLayout) getActivity().findViewById(R.id.rl_exit_login);
        view3 = getActivity().findViewById(R.id.view3);
        view4 = getActivity().findViewById(R.id.view4);
        view6 = getActivity().findViewById(R.id.view6);
    }

    private void initData() {
        // The handler binds to the looper of the current thread, the main thread during
        // onActivityCreated, so band callbacks posted to it update views on that thread; it holds
        // the fragment weakly.
        handler = new MyHandler(this);
        followerIDs = new ArrayList<>();
        // Only a few callbacks act: the chip type is stored globally, a disconnect or a successful
        // password check is posted to the handler, and switch settings are cached; the other
        // callbacks do nothing.
        connectListener = new ConnectListener() {
            @Override
            public void onChipType(int type) {
                Logger.d(getMyActivity(), tag, "deviceChipType" + type);
                AppConstants.deviceChipType = type;
            }

            @Override
            public void onBindError() {
            }

            @Override
            public void onConnectFail() {

            }

            @Override
            public void onConnectSuccess() {
            }

            @Override
            public void onDisconnect() {
                // Message 2 makes MyHandler call disConnected, which shows the disconnected panel;
                // femaleFlag is cleared so the next confirmation may prompt for female settings
                // again.
                handler.sendEmptyMessage(2);
                femaleFlag = false;
            }

            @Override
            public void onPwd(PwdInfo info) {
                // Only the two success statuses count, and only a band whose number appears in
                // AppConstants.deviceNums then sends message 1, which runs connected on the
                // handler's thread.
                if (info.getmStatus() == EPwdStatus.CHECK_SUCCESS || info.getmStatus() == EPwdStatus.CHECK_AND_TIME_SUCCESS) {
                    int num = info.getDeviceNumber();
                    if (Arrays.asList(AppConstants.deviceNums).contains(num)) {
                        handler.sendEmptyMessage(1);
                    }
                }
            }

            @Override
            public void onDeviceFunction(DeviceFunction deviceFunction) {

            }

            @Override
            public void onSocial(SocialMsg socialMsg) {

            }

            @Override
            public void onSwitchSetting(SwitchSetting switchSetting) {
                // Caches the band's switch settings so setEnglish and setMetric can rebuild them
                // later, then registers the find-phone listener on the application.
                if (switchSetting != null) {
                    DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                    ((MyApplication) getMyActivity().getApplication()).registerFindPhoneListener();
                }
            }
        };
        response = new IBleWriteResponse() {
            @Override
            public void onResponse(int i) {

            }
        };
        // One click listener serves every row and every dialog button and routes by view ID.
        listener = new MyClickListener(this);
    }

    private void toScanQr() {
        // QR scanning needs a signed-in user: visitors only get the please-login toast, and
        // signed-in users open the capture activity with type 0.
        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        if (uirb != null) {
            Intent intent = new Intent();
            intent.setClass(getMyActivity(), CaptureActivity.class);
            intent.putExtra("type", 0);
            startActivity(intent);
        } else {
            String info = getString(R.string.app_please_login);
            ((MainActivity) getMyActivity()).showInfoToast(info);
        }
    }

    private void toAboutUs() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), AboutUsActivity.class);
        startActivity(intent);
    }

    private void toDataAccess() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), DataAccessActivity.class);
        startActivity(intent);
    }

    private void toTarget(Devices devices) {
        // Opens the target page unless a connected band whose number is in getUkNums is still
        // syncing, which only shows the app_is_sync toast; for example a listed band with
        // isSyncData true is blocked, and the same band with isSyncData false opens. No device, a
        // disconnected band or a missing PwdInfo all open the page.
        if (devices == null) {
            toTarget();
        } else {
            if (devices.isConnect()) {
                PwdInfo info = DeviceDataManager.getInstance().getPwdData();
                if (info != null) {
                    int num = info.getDeviceNumber();
                    List<Integer> numbers = DeviceDataManager.getInstance().getUkNums();
                    if (numbers.contains(num)) {
                        if (!DeviceDataManager.getInstance().isSyncData()) {
                            toTarget();
                        } else {
                            String oper = getString(R.string.app_is_sync);
                            ((MainActivity) getMyActivity()).showInfoToast(oper);
                        }
                    } else {
                        toTarget();
                    }
                } else {
                    toTarget();
                }
            } else {
                toTarget();
            }
        }
    }

    private void toTarget() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), TargetSetActivity.class);
        startActivity(intent);
    }

    private void toUnit(Devices devices) {
        // Same sync gate as toTarget(Devices), ending in the unit setting page.
        if (devices == null) {
            toUnit();
        } else {
            if (devices.isConnect()) {
                PwdInfo info = DeviceDataManager.getInstance().getPwdData();
                if (info != null) {
                    int num = info.getDeviceNumber();
                    List<Integer> numbers = DeviceDataManager.getInstance().getUkNums();
                    if (numbers.contains(num)) {
                        if (!DeviceDataManager.getInstance().isSyncData()) {
                            toUnit();
                        } else {
                            String oper = getString(R.string.app_is_sync);
                            ((MainActivity) getMyActivity()).showInfoToast(oper);
                        }
                    } else {
                        toUnit();
                    }
                } else {
                    toUnit();
                }
            } else {
                toUnit();
            }
        }
    }

    private void toUnit() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), UnitSettingActivity.class);
        startActivity(intent);
    }


    private void checkDevice(Devices devices) {
        // Unlike the target and unit gates, a missing or disconnected device opens the device list
        // scan through toScan instead of the device page; a connected band opens DeviceActivity
        // unless it is a getUkNums band that is syncing.
        if (devices == null) {
            toScan();
        } else {
            if (devices.isConnect()) {
                PwdInfo info = DeviceDataManager.getInstance().getPwdData();
                if (info != null) {
                    int num = info.getDeviceNumber();
                    List<Integer> numbers = DeviceDataManager.getInstance().getUkNums();
                    if (numbers.contains(num)) {
                        if (!DeviceDataManager.getInstance().isSyncData()) {
                            toDevice();
                        } else {
                            String oper = getString(R.string.app_is_sync);
                            ((MainActivity) getMyActivity()).showInfoToast(oper);
                        }
                    } else {
                        toDevice();
                    }
                } else {
                    toDevice();
                }
            } else {
                toScan();
            }
        }
    }

    private void toDevice() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), DeviceActivity.class);
        startActivity(intent);
    }

    private void checkCare(UserInfoResultBean bean) {
        // The care page needs a signed-in user bean; without one the please-login toast is shown.
        // checkRank below applies the same rule.
        if (bean != null) {
            Intent intent = new Intent();
            intent.setClass(getMyActivity().getApplication(), CareActivity.class);
            startActivity(intent);
        } else {
            String info = getString(R.string.app_please_login);
            ((MainActivity) getMyActivity()).showInfoToast(info);
        }
    }

    private void checkRank(UserInfoResultBean bean) {
        if (bean != null) {
            Intent intent = new Intent();
            intent.setClass(getMyActivity().getApplication(), RankActivity.class);
            // Hands over the follower IDs gathered by the last queryCareSuccess.
            intent.putStringArrayListExtra("IDs", followerIDs);
            startActivity(intent);
        } else {
            String info = getString(R.string.app_please_login);
            ((MainActivity) getMyActivity()).showInfoToast(info);
        }
    }

    private void toMyHome() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity(), CareInfoActivity.class);
        intent.putExtra("isLocal", true);
        startActivity(intent);
    }

    private void toUserInfo(Devices devices) {
        // Same sync gate as toTarget(Devices), opening the user info page; both the header and the
        // user row route here.
        if (devices == null) {
            toUserInfo();
        } else {
            if (devices.isConnect()) {
                PwdInfo info = DeviceDataManager.getInstance().getPwdData();
                if (info != null) {
                    int num = info.getDeviceNumber();
                    List<Integer> numbers = DeviceDataManager.getInstance().getUkNums();
                    if (numbers.contains(num)) {
                        if (!DeviceDataManager.getInstance().isSyncData()) {
                            toUserInfo();
                        } else {
                            String oper = getString(R.string.app_is_sync);
                            ((MainActivity) getMyActivity()).showInfoToast(oper);
                        }
                    } else {
                        toUserInfo();
                    }
                } else {
                    toUserInfo();
                }
            } else {
                toUserInfo();
            }
        }
    }

    private void toUserInfo() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), UserInfoActivity.class);
        startActivity(intent);
    }

    private void exitLogin() {
        // Clears the session step by step: the stored user result and the in-memory bean, visit
        // info, care counts, the band connection, female settings, sync and bind markers, the
        // female prompt state and the stored device password, then the device itself.
        if (uDao == null) {
            uDao = new UserInfoResultDao(getMyActivity().getApplicationContext());
        }
        uDao.delete();
        ((MyApplication) getMyActivity().getApplication()).setUirb(null);
        deleteUmenAlias();
        if (dao == null) {
            dao = new VisitInfoDao(getMyActivity().getApplicationContext());
        }
        dao.delete();
        SpUtil.setCaredNum(getMyActivity().getApplicationContext(), 0);
        SpUtil.setConfirmNum(getMyActivity().getApplicationContext(), 0);
        // disConnect runs while MyApplication still holds the device, because it marks that device
        // as not connected; setMyDevices(null) comes afterwards.
        disConnect();
        if (femaleDao == null) {
            femaleDao = new FemaleSettingDao(getMyActivity().getApplicationContext());
        }
        femaleDao.delete();
        SpUtil.setLastDowloadDate(getMyActivity().getApplicationContext(), "");
        SpUtil.setBindDate(getMyActivity().getApplicationContext(), "");
        SpUtil.setDowload(getMyActivity().getApplicationContext(), false);
        SpUtil.setSportDowload(getMyActivity().getApplicationContext(), false);
        SpUtil.setFemale(getMyActivity().getApplicationContext(), 0);
        // Resets the stored device password to a fixed default string.
        SpUtil.saveDevicePwd(getMyActivity().getApplicationContext(), "0000");
        ((MyApplication) getMyActivity().getApplication()).setMyDevices(null);
        ((MyApplication) getMyActivity().getApplication()).exit();
        Intent intent = new Intent();
        // The next screen follows loginType and three numeric string resources. Signed-in users go
        // to LoginActivity. Otherwise, when app_local is 1, a quick setup page opens with type 0,
        // the first one when app_quick_type is 0. Failing that, app_only_pro set to 1 picks
        // LoginTypeActivity2 over LoginTypeActivity.
        if (loginType == 1) {
            intent.setClass(getMyActivity().getApplication(), LoginActivity.class);
        } else if (Integer.parseInt(getString(R.string.app_local)) == 1) {
            if (Integer.parseInt(getString(R.string.app_quick_type)) == 0) {
                intent.setClass(getMyActivity().getApplication(), QuickSetupActivity.class);
            } else {
                intent.setClass(getMyActivity().getApplication(), QuickSetupActivity2.class);
            }
            intent.putExtra("type", 0);
        } else {
            if (Integer.parseInt(getString(R.string.app_only_pro)) == 1) {
                intent.setClass(getMyActivity().getApplication(), LoginTypeActivity2.class);
            } else {
                intent.setClass(getMyActivity().getApplication(), LoginTypeActivity.class);
            }
        }
        startActivity(intent);
        // Finishing the host activity removes the main screen from the back stack once the login
        // screen has started.
        getMyActivity().finish();
    }

    private void connected() {
        // Runs on the handler after a successful password check: marks the stored device as
        // connected, writes it back to MyApplication, shows the connected panel, and rebuilds the
        // quick row through checkConfirmPwd.
        Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if (devices != null) {
            devices.setConnect(true);
            ((MyApplication) getMyActivity().getApplication()).setMyDevices(devices);
            tv_connect_device_name.setText(devices.getName());
        }
        rl_not_connect.setVisibility(View.INVISIBLE);
        rl_connect.setVisibility(View.VISIBLE);
        checkConfirmPwd();
    }

    private void disConnected() {
        showDisconnect();
    }

    private void queryMyCare(final UserInfoRequestBean bean) {
        // followerIDs is emptied before the request, so afterwards it holds the latest response's
        // results; success goes to queryCareSuccess, a failure only logs, and start and
        // network-error callbacks do nothing.
        followerIDs.clear();
        FitupHttpUtil fhu = FitupHttpUtil.getInstance((MyApplication) getMyActivity().getApplication());
        fhu.queryFriend(bean, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                Logger.i(getMyActivity(), tag, "query care success");
                queryCareSuccess(response);

            }

            @Override
            public void onFail(String response) {
                Logger.i(getMyActivity(), tag, "query care fail");
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onNetWorkError() {

            }
        });
    }

    private void queryCareSuccess(String response) {
        Logger.i(getMyActivity(), tag, "response=" + response);
        // Parses the raw response with Gson; only result code 0 updates the counts, and any other
        // code leaves the stored numbers and the tip unchanged.
        QueryFriend friend = new Gson().fromJson(response, QueryFriend.class);
        if (friend != null) {
            int status = friend.getResult_code();
            if (status == 0) {
                int num = 0;
                int confirm = 0;
                List<FriendInfo> myCares = friend.getFriends();
                if (myCares != null) {
                    // Counts every friend not marked deleted. Mutual, non-deleted friends also add
                    // an ID, the sub-user ID when present or else the user ID; a friend with
                    // neither ID adds nothing.
                    for (FriendInfo myCare : myCares) {
                        if (!myCare.isDeleted()) {
                            num++;
                        }
                        if (myCare.isFriendToo() && !myCare.isDeleted()) {
                            String userID = myCare.getUserID();
                            String follewID = myCare.getSubUserID();
                            if (follewID != null) {
                                followerIDs.add(follewID);
                            } else {
                                if (userID != null) {
                                    followerIDs.add(userID);
                                }
                            }
                        }
                    }
                }
                // Incoming requests count only when they are not already mutual and were made
                // recently.
                List<FriendInfo> confirms = friend.getIncoming();
                if (confirms != null) {
                    for (FriendInfo myCare : confirms) {
                        if (!myCare.isFriendToo()) {
                            long t = myCare.getT();
                            long curT = DateUtil.getCurTime();
                            // getT is in seconds, so it is multiplied by 1000 before it is
                            // compared with the millisecond clock; the limit 1000*60*60*24*3 is
                            // 259,200,000 ms, three days. A request stamped 200,000 seconds ago
                            // gives 200,000,000 ms and is counted, while one stamped 300,000
                            // seconds ago is not.
                            if ((curT - t * 1000L) < 1000L * 60L * 60L * 24L * 3L) {
                                confirm++;
                            }
                        }
                    }
                }
                // The care count is persisted so onResume can show it before the next response;
                // the confirm count is stored alongside it.
                SpUtil.setCaredNum(getMyActivity().getApplicationContext(), num);
                SpUtil.setConfirmNum(getMyActivity().getApplicationContext(), confirm);
                tv_care_unm.setText(num + "");
                // A positive confirm count shows a numbered tip on the care button, and zero
                // removes the tip.
                if (confirm > 0) {
                    rb_care.showTip(confirm);
                } else {
                    rb_care.dismissTip();
                }
            }
        }
    }

    private void checkConfirmPwd() {
        // Only a confirmed band gets a rebuilt quick row; an unconfirmed one resets deviceNum and
        // falls back to the badge-only row.
        if (DeviceDataManager.getInstance().isConfirmed()) {
            Logger.i(getMyActivity(), tag, "confirmed");
            PwdInfo info = DeviceDataManager.getInstance().getPwdData();
            DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
            SocialMsg msg = DeviceDataManager.getInstance().getFunctionSocailMsgData();
            SwitchSetting deviceSetting = DeviceDataManager.getInstance().getCustomSettingData();
            if (info != null) {
                // deviceNum feeds toHelp; it keeps its previous value when PwdInfo is missing.
                deviceNum = info.getDeviceNumber();
            }
            ((MyApplication) getMyActivity().getApplication()).registerFindPhoneListener();
            DeviceDataManager.getInstance().setConfirmed(true);
            // The battery is read unless the band number is in getUkNums and a sync is running; a
            // missing PwdInfo still leads to a battery read.
            if (info != null) {
                int num = info.getDeviceNumber();
                List<Integer> numbers = DeviceDataManager.getInstance().getUkNums();
                if (numbers.contains(num)) {
                    if (!DeviceDataManager.getInstance().isSyncData()) {
                        readPower();
                    }
                } else {
                    readPower();
                }
            } else {
                readPower();
            }
            // When the band reported no function data, the quick row keeps whatever it showed
            // before.
            if (deviceFunction != null) {
                EFunctionStatus clock = deviceFunction.getAlarm2();
                EFunctionStatus event = deviceFunction.getEventFunction();
                EFunctionStatus event1 = deviceFunction.getEventFunction2();
                EFunctionStatus countDown = deviceFunction.getCountDown();
                EFunctionStatus photo = deviceFunction.getCamera();
                EFunctionStatus female = deviceFunction.getWomen();
                EFunctionStatus bloodOxygenHaving = deviceFunction.getSpo2H();
                EFunctionStatus bloodOxygenMeasure = deviceFunction.getSpo2Measure();
                EFunctionStatus breath = deviceFunction.getBeathFunction();
                EFunctionStatus fatigue = deviceFunction.getFatigue();
                EFunctionStatus bloodTest = deviceFunction.getBpTest();
                EFunctionStatus rateTest = deviceFunction.getHeartDetect();
                EFunctionStatus ecgTest = deviceFunction.getEcgDetect();
                EFunctionStatus alarmClock2 = deviceFunction.getLabelAlarm();

                // Entries are appended in a fixed order, which becomes their order in the pager:
                // badge, female, fatigue, ECG, heart rate, blood pressure, SpO2, breathing,
                // camera, timer, clock, second alarm and two event reminders. Each sort number
                // matches a case in MyQuickOptListener; for example 7 reaches checkBp.
                if (opts == null) {
                    opts = new ArrayList<>();
                } else {
                    opts.clear();
                }

                //badge
                addOpt(16, R.string.app_badge_short, R.drawable.setting_badge_icon);

                // The female entry depends on the user's gender and on the stored female state,
                // both read by checkFemale; the signed-in bean is tried first and the visitor bean
                // second.
                if (female != null) {
                    if (female == EFunctionStatus.SUPPORT) {
                        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
                        if (uirb != null) {
                            UserInfo info1 = uirb.getUserinfo();
                            if (info1 != null) {
                                checkFemale(info1.getGender());
                            }
                        } else {
                            VisitInfoResultBean bean = UserManager.getInstance(getMyActivity()).getVirb();
                            if (bean != null) {
                                this.info = bean.getVisitInfo();
                                if (this.info != null) {
                                    checkFemale(this.info.getGender());
                                }
                            }
                        }
                    }
                }

                if (fatigue != null) {
                    if (fatigue == EFunctionStatus.SUPPORT) {
                        addOpt(9, R.string.app_fatigue_short, R.drawable.setting_fatigue_icon);
                    }
                }

                if (ecgTest == EFunctionStatus.SUPPORT) {
                    addOpt(15, R.string.app_ecg_short, R.drawable.setting_ecg_icon);
                }

                if (rateTest == EFunctionStatus.SUPPORT) {
                    addOpt(6, R.string.app_heart_rate_short, R.drawable.setting_heartratr_icon);
                }

                if (bloodTest == EFunctionStatus.SUPPORT) {
                    addOpt(7, R.string.app_blood_pressure_short, R.drawable.setting_bloodpress_icon);
                }

                // SpO2 is offered when the band either has the sensor or supports measuring it.
                if (bloodOxygenHaving == EFunctionStatus.SUPPORT || bloodOxygenMeasure == EFunctionStatus.SUPPORT) {
                    addOpt(8, R.string.app_spo2, R.drawable.setting_bloodoxygen_icon);
                }

                if (breath == EFunctionStatus.SUPPORT) {
                    addOpt(14, R.string.app_breath_test2, R.drawable.setting_breathe_icon);
                }

                if (photo != null) {
                    if (photo == EFunctionStatus.SUPPORT) {
                        addOpt(2, R.string.app_take_photo_short, R.drawable.setting_camera_icon);
                    }
                }

                if (countDown != null) {
                    if (countDown == EFunctionStatus.SUPPORT) {
                        addOpt(1, R.string.app_timer_short, R.drawable.setting_timer_icon);
                    }
                }

                if (clock != null) {
                    if (clock == EFunctionStatus.SUPPORT) {
                        addOpt(3, R.string.app_clock_short, R.drawable.setting_clock_icon);
                    }
                }

                // Both clock entries share one label and icon: sort 3 opens ClockSettingActivity
                // and sort 18 opens Alarm2SettingActivity.
                if (alarmClock2 != null) {
                    if (alarmClock2 == EFunctionStatus.SUPPORT) {
                        addOpt(18, R.string.app_clock_short, R.drawable.setting_clock_icon);
                    }
                }

                if (event != null) {
                    if (event == EFunctionStatus.SUPPORT) {
                        addOpt(5, R.string.app_event_reminder_short, R.drawable.setting_events_icon);
                    }
                }

                // In the same way, sort 5 opens EventRemindActivity and sort 13 opens
                // EventReminder2Activity under one label.
                if (event1 != null) {
                    if (event1 == EFunctionStatus.SUPPORT) {
                        addOpt(13, R.string.app_event_reminder_short, R.drawable.setting_events_icon);
                    }
                }

                opts2 = new ArrayList<>();
                opts2.addAll(opts);

                // The indicator appears only above four entries; for example badge plus heart
                // rate, blood pressure, SpO2 and camera makes five and shows it.
                if (opts2 != null) {
                    if (opts2.size() > 4) {
                        vpi_quick.setVisibility(View.VISIBLE);
                    } else {
                        vpi_quick.setVisibility(View.INVISIBLE);
                    }
                }
                adapter = new QuickPagerAdapter(getMyActivity(), opts2);
                vp_quick.setAdapter(adapter);
                vpi_quick.setViewPager(vp_quick);
                adapter.setListener(new MyQuickOptListener(this));
                rl_quick_opt.setVisibility(View.VISIBLE);
            }
        } else {
            Logger.i(getMyActivity(), tag, "not confirmed");
            deviceNum = 0;
            initQuickOpt();
        }
    }

    private void addOpt(int sort, int appStr, int appIcon) {
        // Resolves the label string at build time, so each entry carries text in the current
        // language; the sort numbers correspond to the cases in MyQuickOptListener.
        QuickOpt opt = new QuickOpt(sort, getString(appStr), appIcon);
        opts.add(opt);
    }

    private void checkFemale(String sex) {
        // Acts only for the exact gender string FEMALE. Stored state 0 adds the entry and prompts
        // once per connection, 2 adds it and pushes the saved cycle to the band, and 1, which the
        // dialog's ignore option stores, adds nothing.
        if (sex != null) {
            if (sex.equals("FEMALE")) {
                int isFe = SpUtil.getFemale(getMyActivity().getApplicationContext());
                if (isFe == 0) {
                    addFemale();
                    if (!femaleFlag) {
                        showSetFemaleDialog();
                        femaleFlag = true;
                    }
                } else if (isFe == 2) {
                    addFemale();
                    SyncFemale();
                }
            }
        }
    }

    private void addFemale() {
        addOpt(4, R.string.app_women_short, R.drawable.setting_women_icon);
    }

    private void addListener() {
        // Every row and header button shares the single listener created in initData, so initData
        // must run first or a null listener would be set.
        ib_setting_menu.setOnClickListener(listener);
        ib_scan.setOnClickListener(listener);
        rl_user_info.setOnClickListener(listener);
        rb_rank.setOnClickListener(listener);
        rb_care.setOnClickListener(listener);
        rl_user.setOnClickListener(listener);
        rl_device.setOnClickListener(listener);
        rl_target.setOnClickListener(listener);
        rl_unit.setOnClickListener(listener);
        rl_data_access.setOnClickListener(listener);
        rl_theme.setOnClickListener(listener);
        rl_language.setOnClickListener(listener);
        rl_help2.setOnClickListener(listener);
        rl_about_us.setOnClickListener(listener);
        rl_exit.setOnClickListener(listener);
    }

    private void showInfoDialog(final int requestCode, final int cameraIdent) {
        // Remembers which action asked for the camera and shows the explanation dialog; the
        // permission is requested only when the user taps the dialog's option, and the request
        // code comes back in onRequestPermissionsResult.
        clickCameraIdent = cameraIdent;
        tipDialog = new TipDialog2(getMyActivity());
        tipDialog.setContent(getString(R.string.app_permission10_des));
        tipDialog.setOpt(getString(R.string.app_spo2_i_get), getString(R.string.app_permission_pro), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissInfoDialog();
                requestPermissions(new String[]{"android.permission.CAMERA"}, requestCode);
            }
        });
        tipDialog.show();
    }

    private void dismissInfoDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2 is handled, which is the code both camera paths pass to
        // showInfoDialog.
        if (requestCode == 2) {
            // An empty result array, as when the request is interrupted, is ignored.
            if (grantResults.length > 0) {
                List<String> deniedAlwayPermissions = new ArrayList<>();
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        deniedAlwayPermissions.add(permissions[i]);
                    }
                }
                if (deniedAlwayPermissions.isEmpty()) {
                    // When everything is granted, the action recorded in clickCameraIdent resumes:
                    // 1 for the QR scan and 2 for the photo page.
                    if (clickCameraIdent == 1) {
                        toScanQr();
                    } else if (clickCameraIdent == 2) {
                        toPhoto();
                    }
                } else {
                    for (String item : deniedAlwayPermissions) {
                        // A denied permission with no rationale left means the system will not ask
                        // again, and the loop stops at the first such permission; both outcomes
                        // show the same failure toast and differ only in isDeniedPermission.
                        if (!shouldShowRequestPermissionRationale(item)) {
                            isDeniedPermission = false;
                            String info = getResources().getString(R.string.app_get_permission_fail);
                            ((MainActivity) getMyActivity()).showInfoToast(info);
                            return;
                        }
                        isDeniedPermission = true;
                    }
                    String info = getString(R.string.app_get_permission_fail);
                    ((MainActivity) getMyActivity()).showInfoToast(info);
                }
            }
        }
    }

    private void toWeight() {
        // Opens today's health data page with today's step count and feature flags derived from
        // the day's stored device function string.
        Intent intent = new Intent();
        intent.setClass(getMyActivity(), HealthDataInfoActivity.class);
        String date1 = DateUtil.getTodayDate();
        DateUtil.getDate(date1);
        if (funcDao == null) {
            funcDao = new DevFuncDao(getMyActivity());
        }
        if (ssd == null) {
            ssd = new SportStepDao(getMyActivity());
        }

        boolean isBlood = false;
        boolean isOxygen = false;
        boolean isHrv = false;
        boolean isEcg = false;
        // The stored function string holds one digit per feature: chars at index 1, 2, 3 and 4 are
        // read as blood pressure, oxygen, HRV and ECG. Each is read only when the string is long
        // enough, so a short string leaves the later flags false.
        DevFunBean bean = funcDao.query(date1);
        if (bean != null) {
            String str = bean.getDevFunc();
            if (str != null) {
                if (str.length() >= 5) {
                    // Each char goes through Integer.parseInt, so it must be a digit; only 1 turns
                    // a flag on.
                    int ecg = Integer.parseInt(str.substring(4, 5));
                    if (ecg == 1) {
                        isEcg = true;
                    }
                }
                if (str.length() >= 4) {
                    int hrv = Integer.parseInt(str.substring(3, 4));
                    if (hrv == 1) {
                        isHrv = true;
                    }
                }
                if (str.length() >= 3) {
                    int oxygen = Integer.parseInt(str.substring(2, 3));
                    if (oxygen == 1) {
                        isOxygen = true;
                    }
                }
                if (str.length() >= 2) {
                    int blood = Integer.parseInt(str.substring(1, 2));
                    if (blood == 1) {
                        isBlood = true;
                    }
                }
            }
        }
        String date = DateUtil.getTodayDate();
        int stepAmount = ssd.getStepCount(DateUtil.getDate(date));

        intent.putExtra("date", date1);
        intent.putExtra("precision", true);
        intent.putExtra("todayStep", stepAmount);
        intent.putExtra("supportBp", isBlood);
        intent.putExtra("supportSpo2", isOxygen);
        intent.putExtra("supportHrv", isHrv);
        intent.putExtra("supportEcg", isEcg);
        // The page index works out as 3 plus one for blood pressure, one for ECG and two for
        // oxygen, with HRV not moving it. For example 01101 sets blood, oxygen and ECG and gives
        // 7, 00100 sets only oxygen and gives 5, and 01001 gives 5.
        if (isBlood) {
            if (isOxygen) {
                if (isEcg) {
                    intent.putExtra("index", 7);
                } else {
                    intent.putExtra("index", 6);
                }
            } else {
                if (isEcg) {
                    intent.putExtra("index", 5);
                } else {
                    intent.putExtra("index", 4);
                }
            }
        } else {
            if (isOxygen) {
                if (isEcg) {
                    intent.putExtra("index", 6);
                } else {
                    intent.putExtra("index", 5);
                }
            } else {
                if (isEcg) {
                    intent.putExtra("index", 4);
                } else {
                    intent.putExtra("index", 3);
                }
            }
        }

        startActivity(intent);
    }

    private void toPlank() {
        // Opens the countdown page with sportType 3; toRun below passes 1.
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), SportCountDownActivity.class);
        intent.putExtra("sportType", 3);
        startActivity(intent);
    }

    private void toRun() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), SportCountDownActivity.class);
        intent.putExtra("sportType", 1);
        startActivity(intent);
    }


    private void toFatigue() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), FatigueTestActivity.class);
        startActivity(intent);
    }

    private void checkBp() {
        // For bands in getUkNums a measurement is refused while isLowPower is set or the stored
        // battery status is 1, the status readPower treats as charging, each with its own toast.
        // Other bands and a missing PwdInfo go straight to the test page.
        PwdInfo info = DeviceDataManager.getInstance().getPwdData();
        if (info != null) {
            int num = info.getDeviceNumber();
            List<Integer> numbers = DeviceDataManager.getInstance().getUkNums();
            if (numbers.contains(num)) {
                if (!DeviceDataManager.getInstance().isLowPower()) {
                    if (info.getBatteryStatus() != 1) {
                        toBp();
                    } else {
                        String oper = getString(R.string.app_charging_hint);
                        ((MainActivity) getMyActivity()).showInfoToast(oper);
                    }
                } else {
                    String oper = getString(R.string.app_uk_low_power_des);
                    ((MainActivity) getMyActivity()).showInfoToast(oper);
                }
            } else {
                toBp();
            }
        } else {
            toBp();
        }
    }

    private void toBp() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), BpTestActivity.class);
        startActivity(intent);
    }

    private void toSpo2() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), Spo2TestActivity.class);
        startActivity(intent);
    }


    private void toBreathe() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), BreatheTestActivity.class);
        startActivity(intent);
    }

    private void toBadge() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), BadgeActivity.class);
        startActivity(intent);
    }

    private void toEcg() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), EcgTestActivity.class);
        startActivity(intent);
    }

    private void checkSpo2() {
        // Same low-power and charging gate as checkBp, ending in the SpO2 test page.
        PwdInfo info = DeviceDataManager.getInstance().getPwdData();
        if (info != null) {
            int num = info.getDeviceNumber();
            List<Integer> numbers = DeviceDataManager.getInstance().getUkNums();
            if (numbers.contains(num)) {
                if (!DeviceDataManager.getInstance().isLowPower()) {
                    if (info.getBatteryStatus() != 1) {
                        toSpo2();
                    } else {
                        String oper = getString(R.string.app_charging_hint);
                        ((MainActivity) getMyActivity()).showInfoToast(oper);
                    }
                } else {
                    String oper = getString(R.string.app_uk_low_power_des);
                    ((MainActivity) getMyActivity()).showInfoToast(oper);
                }
            } else {
                toSpo2();
            }
        } else {
            toSpo2();
        }
    }


    private void checkRate() {
        // Same low-power and charging gate as checkBp, ending in the heart rate test page.
        PwdInfo info = DeviceDataManager.getInstance().getPwdData();
        if (info != null) {
            int num = info.getDeviceNumber();
            List<Integer> numbers = DeviceDataManager.getInstance().getUkNums();
            if (numbers.contains(num)) {
                if (!DeviceDataManager.getInstance().isLowPower()) {
                    if (info.getBatteryStatus() != 1) {
                        toRate();
                    } else {
                        String oper = getString(R.string.app_charging_hint);
                        ((MainActivity) getMyActivity()).showInfoToast(oper);
                    }
                } else {
                    String oper = getString(R.string.app_uk_low_power_des);
                    ((MainActivity) getMyActivity()).showInfoToast(oper);
                }
            } else {
                toRate();
            }
        } else {
            toRate();
        }
    }

    private void toRate() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), RateTestActivity.class);
        startActivity(intent);
    }

    private void toEvent() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), EventRemindActivity.class);
        startActivity(intent);
    }

    private void toEvent2() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), EventReminder2Activity.class);
        startActivity(intent);
    }


    private void toFemale() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), FemaleActivity.class);
        startActivity(intent);
    }

    private void toClock() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), ClockSettingActivity.class);
        startActivity(intent);
    }

    private void toAlarm2() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), Alarm2SettingActivity.class);
        startActivity(intent);
    }

    private void checkPhoto() {
        // Same low-power and charging gate as checkBp, ending in the camera permission check of
        // toTakePhoto.
        PwdInfo info = DeviceDataManager.getInstance().getPwdData();
        if (info != null) {
            int num = info.getDeviceNumber();
            List<Integer> numbers = DeviceDataManager.getInstance().getUkNums();
            if (numbers.contains(num)) {
                if (!DeviceDataManager.getInstance().isLowPower()) {
                    if (info.getBatteryStatus() != 1) {
                        toTakePhoto();
                    } else {
                        String oper = getString(R.string.app_charging_hint);
                        ((MainActivity) getMyActivity()).showInfoToast(oper);
                    }
                } else {
                    String oper = getString(R.string.app_uk_low_power_des);
                    ((MainActivity) getMyActivity()).showInfoToast(oper);
                }
            } else {
                toTakePhoto();
            }
        } else {
            toTakePhoto();
        }
    }

    private void toTakePhoto() {
        // From API 23 runtime permissions apply, so without the camera permission the explanation
        // dialog starts a request with code 2 and identity 2, which resumes at toPhoto once
        // granted; older versions open the page directly.
        if (Build.VERSION.SDK_INT >= 23) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getMyActivity(), "android.permission.CAMERA");
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                showInfoDialog(2, 2);
            } else {
                toPhoto();
            }
        } else {
            toPhoto();
        }
    }

    private void toPhoto() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), TakePhotoActivity.class);
        startActivity(intent);
    }

    private void toTimer() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), TimerSettingActivity.class);
        startActivity(intent);
    }


    private void checkTemp() {
        // Same low-power and charging gate as checkBp, ending in the temperature checks of toTemp.
        PwdInfo info = DeviceDataManager.getInstance().getPwdData();
        if (info != null) {
            int num = info.getDeviceNumber();
            List<Integer> numbers = DeviceDataManager.getInstance().getUkNums();
            if (numbers.contains(num)) {
                if (!DeviceDataManager.getInstance().isLowPower()) {
                    if (info.getBatteryStatus() != 1) {
                        toTemp();
                    } else {
                        String oper = getString(R.string.app_charging_hint);
                        ((MainActivity) getMyActivity()).showInfoToast(oper);
                    }
                } else {
                    String oper = getString(R.string.app_uk_low_power_des);
                    ((MainActivity) getMyActivity()).showInfoToast(oper);
                }
            } else {
                toTemp();
            }
        } else {
            toTemp();
        }
    }

    private void toTemp() {

        // Two stored band flags must both be set before the band is asked: a missing first flag
        // shows the cannot-measure toast, and a missing second flag shows the prompt to turn on
        // measuring.
        boolean isTempRead = SPWristbandConfigInfo.getContinueHrpControl(getMyActivity());
        boolean isTempMeasure = SPWristbandConfigInfo.getTempMeasure(getMyActivity());

        if (!isTempRead) {
            String oper = getString(R.string.app_cant_measure_temperature);
            ((MainActivity) getMyActivity()).showInfoToast(oper);
        } else {
            if (!isTempMeasure) {
                String oper = getString(R.string.app_open_temp_measure);
                ((MainActivity) getMyActivity()).showInfoToast(oper);
            } else {
                // The band's answer decides the outcome: status 3 opens the temperature test page,
                // 2 shows the cannot-measure toast, 4 the device-busy toast, and any other status
                // does nothing; a failed request shows the app_delete_fail text.
                DeviceOptManager.getInstance(getMyActivity()).checkTemperatureStatus(new CheckTemperatureListener() {
                    @Override
                    public void onFail() {
                        String oper = getString(R.string.app_delete_fail);
                        ((MainActivity) getMyActivity()).showInfoToast(oper);
                    }

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onStatus(int i) {
                        if (i == 2) {
                            String oper = getString(R.string.app_cant_measure_temperature);
                            ((MainActivity) getMyActivity()).showInfoToast(oper);
                        } else if (i == 3) {
                            Intent intent = new Intent();
                            intent.setClass(getMyActivity().getApplication(), TempTestActivity.class);
                            startActivity(intent);
                        } else if (i == 4) {
                            String oper = getString(R.string.app_device_busy);
                            ((MainActivity) getMyActivity()).showInfoToast(oper);
                        }
                    }
                });
            }
        }
    }

    private void toScan() {
        // Opens the device list with type 5; checkDevice uses it when no band is connected.
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), DeviceListActivity.class);
        intent.putExtra("type", 5);
        startActivity(intent);
    }

    private void toScan2() {
        // Only shows the not-connected toast; the quick operations use it instead of opening the
        // scanner.
        String oper = getString(R.string.app_device_unconnect);
        ((MainActivity) getMyActivity()).showInfoToast(oper);
    }


    @Override
    public void onDestroy() {
        // Unregisters the listener that checkConnect added, so DeviceOptManager stops calling into
        // this fragment after it is destroyed.
        super.onDestroy();
        if (connectListener != null) {
            DeviceOptManager.getInstance(getMyActivity()).removeConnectListener(connectListener);
        }
    }

    private void showSetFemaleDialog() {
        // Built once and then reused. Ignoring stores female state 1, so checkFemale stops adding
        // the entry; accepting opens FemaleSettingActivity and leaves the stored state as it was.
        if (femaleDialog == null) {
            femaleDialog = new ConfirmDialog(getMyActivity());
            femaleDialog.setTitle(getString(R.string.app_hint));
            femaleDialog.setContent(getString(R.string.app_set_female_des));
            femaleDialog.setNegativeOpt(getString(R.string.app_ignored), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissFemaleDialog();
                    SpUtil.setFemale(getMyActivity().getApplicationContext(), 1);
                }
            });
            femaleDialog.setActiveOpt(getString(R.string.app_yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissFemaleDialog();
                    toFemaleSetting();
                }
            });
        }
        femaleDialog.show();
    }

    private void toFemaleSetting() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity(), FemaleSettingActivity.class);
        startActivity(intent);
    }

    private void toLanguage() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity(), LanguageSettingActivity.class);
        intent.putExtra("enterType", 1);
        startActivity(intent);
    }

    private void toHelp() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity(), HelpActivity.class);
        // Both values are 0 and empty whenever no band is confirmed or the band has disconnected.
        intent.putExtra("deviceNum", deviceNum);
        intent.putExtra("deviceName", deviceName);
        startActivity(intent);
    }

    private void dismissFemaleDialog() {
        if (femaleDialog != null) {
            femaleDialog.dismiss();
        }
    }

    private void readPower() {
        Logger.i(getMyActivity(), tag, "read battery");
        // Asks the band for its battery; both callbacks also copy the reported values into the
        // cached PwdInfo, which the measurement gates read back through getBatteryStatus.
        DeviceOptManager.getInstance(getMyActivity().getApplicationContext()).readBattery(new BatteryListener() {
            @Override
            public void onBatteryChange(int batteryType, int batteryStatus, int battery) {
                Logger.i(getMyActivity(), tag, "onBatteryChange batteryType = " + batteryType + " batteryStatus = " + batteryStatus + " battery = " + battery);
                // Status 1 is drawn as charging, and its level is not kept in batteryLevel; any
                // other status stores the level and draws it with the reported type.
                if (batteryStatus != 1) {
                    batteryLevel = battery;
                    showBattery(batteryType);
                    PwdInfo info = DeviceDataManager.getInstance().getPwdData();
                    if (info != null) {
                        info.setBatteryType(batteryType);
                        info.setBatteryStatus(batteryStatus);
                    }
                } else {
                    SkinManager.get().setImageDrawable(iv_power, R.drawable.setting_power_charging);
                    PwdInfo info = DeviceDataManager.getInstance().getPwdData();
                    if (info != null) {
                        info.setBatteryType(batteryType);
                        info.setDeviceBattery(battery);
                        info.setBatteryStatus(batteryStatus);
                    }
                }
            }

            @Override
            public void onBatteryChargeState(int status) {
                Logger.i(getMyActivity(), tag, "onBatteryChargeState status=" + status);
                if (status == 1) {
                    SkinManager.get().setImageDrawable(iv_power, R.drawable.setting_power_charging);
                } else {
                    // When charging stops, the icon is redrawn from the batteryType field and the
                    // last level stored by onBatteryChange.
                    showBattery(batteryType);
                }
                PwdInfo info = DeviceDataManager.getInstance().getPwdData();
                if (info != null) {
                    info.setBatteryStatus(status);
                }
            }
        });
    }

    private void showBattery(int batteryType) {
        // Type 0 uses a five-step scale from 0 to 4 and other types a six-step scale from 0 to 5;
        // a level outside the scale, such as the initial -1, leaves the icon unchanged. For
        // example type 0 with level 2 shows setting_power_50.
        if (batteryType == 0) {
            if (batteryLevel == 0) {
                SkinManager.get().setImageDrawable(iv_power, R.drawable.setting_power_00);
            } else if (batteryLevel == 1) {
                SkinManager.get().setImageDrawable(iv_power, R.drawable.setting_power_25);
            } else if (batteryLevel == 2) {
                SkinManager.get().setImageDrawable(iv_power, R.drawable.setting_power_50);
            } else if (batteryLevel == 3) {
                SkinManager.get().setImageDrawable(iv_power, R.drawable.setting_power_75);
            } else if (batteryLevel == 4) {
                SkinManager.get().setImageDrawable(iv_power, R.drawable.setting_power_100);
            }
        } else {
            if (batteryLevel == 0) {
                SkinManager.get().setImageDrawable(iv_power, R.drawable.setting_power_0);
            } else if (batteryLevel == 1) {
                SkinManager.get().setImageDrawable(iv_power, R.drawable.setting_power_1);
            } else if (batteryLevel == 2) {
                SkinManager.get().setImageDrawable(iv_power, R.drawable.setting_power_2);
            } else if (batteryLevel == 3) {
                SkinManager.get().setImageDrawable(iv_power, R.drawable.setting_power_3);
            } else if (batteryLevel == 4) {
                SkinManager.get().setImageDrawable(iv_power, R.drawable.setting_power_4);
            } else if (batteryLevel == 5) {
                SkinManager.get().setImageDrawable(iv_power, R.drawable.setting_power_5);
            }
        }
    }

    private void setCustomSetting(SwitchSetting switchSetting) {
        // Sends the switch settings to the band; only a SETTING_SUCCESS reply updates the cached
        // copy and shows the success toast, and other replies pass silently.
        DeviceOptManager.getInstance(getMyActivity()).setCustomSetting(switchSetting, new SwitchSettingListener() {
            @Override
            public void onSwitchSetting(SwitchSetting data) {
                if (data.getStatus() == ECustomStatus.SETTING_SUCCESS) {
                    Logger.i(getMyActivity(), tag, "set custom success");
                    DeviceDataManager.getInstance().setCustomSettingData(data);
                    String info = getString(R.string.app_setting_success);
                    ((MainActivity) getMyActivity()).showSuccessToast(info);
                }
            }
        });
    }

    private void showLogoutDialog() {
        // Built on first use and then reused, so the message text chosen from loginType on that
        // first build stays the same for later shows.
        if (logoutDailog == null) {
            logoutDailog = new FullDialog(getMyActivity());
            LayoutInflater la = LayoutInflater.from(getMyActivity());
            View view1 = la.inflate(R.layout.view_distance_short, null);
            TextView tv_content = (TextView) view1.findViewById(R.id.tv_content);
            Button btn_yes = (Button) view1.findViewById(R.id.btn_yes);
            Button btn_no = (Button) view1.findViewById(R.id.btn_no);
            // The confirm button gets a fixed text color parsed from a hex string.
            btn_yes.setTextColor(Color.parseColor("#fb4444"));
            if (loginType == 1) {
                tv_content.setText(getString(R.string.app_exit_login_hint));
            } else {
                tv_content.setText(getString(R.string.app_exit_off_line));
            }
            btn_no.setText(getString(R.string.app_no));
            btn_yes.setText(getString(R.string.app_yes));
            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLogoutDialog();
                }
            });
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLogoutDialog();
                    exitLogin();
                }
            });
            logoutDailog.setContentView(view1);
            // Touching outside the dialog does not dismiss it; the yes button dismisses it and
            // then runs the full exitLogin sequence.
            logoutDailog.setCanceledOnTouchOutside(false);
            logoutDailog.show();
        } else {
            logoutDailog.show();
        }
    }

    private void dismissLogoutDialog() {
        if (logoutDailog != null) {
            logoutDailog.dismiss();
        }
    }


    public void showThemeDialog() {
        // Unlike the logout dialog, a new theme dialog is built on every call, and the view fields
        // for whichever layout is used are rebound to it.
        int themeID = SpUtil.getSelectTheme(getMyActivity().getApplicationContext());
        // When app_package_name equals one fixed value, a checkbox layout is used and handled by
        // setThemeEnable. Otherwise a radio layout is used, view_theme when app_blu_theme_isShow
        // is 1, and handled by setThemeImage. The click listener handles rl_ IDs for the first
        // layout and ib_ IDs for the second.
        if (getResources().getString(R.string.app_package_name).equals("com.leef.fitsmart")) {
            themeDialog = new FullDialog(getMyActivity());
            LayoutInflater la = LayoutInflater.from(getMyActivity());
            View view1 = la.inflate(R.layout.view_theme_leeffit, null);
            View theme_view = view1.findViewById(R.id.theme_view);
            rl_light = (RelativeLayout) view1.findViewById(R.id.rl_light);
            cb_light = (CheckBox) view1.findViewById(R.id.cb_light);
            rl_default = (RelativeLayout) view1.findViewById(R.id.rl_default);
            cb_default = (CheckBox) view1.findViewById(R.id.cb_default);
            rl_dark = (RelativeLayout) view1.findViewById(R.id.rl_dark);
            cb_dark = (CheckBox) view1.findViewById(R.id.cb_dark);
            theme_view.setOnClickListener(listener);
            rl_light.setOnClickListener(listener);
            rl_default.setOnClickListener(listener);
            rl_dark.setOnClickListener(listener);
            themeDialog.setContentView(view1);
            setThemeEnable(themeID);
        } else {
            int isShow = Integer.parseInt(getResources().getString(R.string.app_blu_theme_isShow));
            themeDialog = new FullDialog(getMyActivity());
            LayoutInflater la = LayoutInflater.from(getMyActivity());
            View view1;
            if (isShow == 1) {
                view1 = la.inflate(R.layout.view_theme, null);
            } else {
                view1 = la.inflate(R.layout.view_walter_theme, null);
            }
            View theme_view = view1.findViewById(R.id.theme_view);
            ib_theme_light = (RadioButton) view1.findViewById(R.id.ib_light);
            ib_theme_normal = (RadioButton) view1.findViewById(R.id.ib_normal);
            ib_theme_dark = (RadioButton) view1.findViewById(R.id.ib_dark);
            rl_follow_system = (RelativeLayout) view1.findViewById(R.id.rl_follow_system);
            sb_follow_system = (Switch) view1.findViewById(R.id.sb_follow_system);
            theme_view.setOnClickListener(listener);
            ib_theme_light.setOnClickListener(listener);
            ib_theme_normal.setOnClickListener(listener);
            ib_theme_dark.setOnClickListener(listener);
            themeDialog.setContentView(view1);
            setThemeImage(themeID);
        }
        themeDialog.show();
    }

    private void setThemeImage(int themeID) {
        // Disables the button of the current theme so it cannot be applied again: 0 disables
        // light, 2 disables dark, and 1 or any unknown ID disables normal.
        if (themeID == 0) {
            changeThene(false, true, true);
        } else if (themeID == 2) {
            changeThene(true, true, false);
        } else {
            changeThene(true, false, true);
        }
    }

    private void changeThene(boolean b1, boolean b2, boolean b3) {
        // The arguments map in order to the light, normal and dark buttons, and true leaves a
        // button tappable.
        ib_theme_light.setEnabled(b1);
        ib_theme_normal.setEnabled(b2);
        ib_theme_dark.setEnabled(b3);
    }

    private void dismissThemeDialog() {
        if (themeDialog != null) {
            themeDialog.dismiss();
        }
    }

    private void setThemeEnable(int themeID) {
        // Same rule for the checkbox layout, which also ticks the box of the current theme; an
        // unknown ID is shown as the default theme.
        if (themeID == 0) {
            changeEnable(false, true, true);
            changeThemeCheck(true, false, false);
        } else if (themeID == 1) {
            changeEnable(true, false, true);
            changeThemeCheck(false, true, false);
        } else if (themeID == 2) {
            changeEnable(true, true, false);
            changeThemeCheck(false, false, true);
        } else {
            changeEnable(true, false, true);
            changeThemeCheck(false, true, false);
        }
    }

    private void changeEnable(boolean b1, boolean b2, boolean b3) {
        rl_light.setEnabled(b1);
        rl_default.setEnabled(b2);
        rl_dark.setEnabled(b3);
    }

    private void changeThemeCheck(boolean b1, boolean b2, boolean b3) {
        cb_light.setChecked(b1);
        cb_default.setChecked(b2);
        cb_dark.setChecked(b3);
    }

    private void loadWhiteTheme() {
        // Copies the packaged skin from assets into the cache's skins folder as skin1.skin and
        // loads it; loadDarkTheme writes the same file name, so each load overwrites the previous
        // skin file.
        String dir = getMyActivity().getCacheDir().getAbsolutePath() + "/skins";
        File file = new File(dir + File.separator + "/skin1.skin");
        FileUtil.copyAssetFile(getMyActivity(), "skins/themeWhite.apk", dir, "/skin1.skin");
        SkinManager.get().loadNewSkin(file.getAbsolutePath());
    }

    private void loadDarkTheme() {
        String dir = getMyActivity().getCacheDir().getAbsolutePath() + "/skins";
        File file = new File(dir + File.separator + "/skin1.skin");
        FileUtil.copyAssetFile(getMyActivity(), "skins/themeDark.apk", dir, "/skin1.skin");
        SkinManager.get().loadNewSkin(file.getAbsolutePath());
    }

    private void restoreDefaultSkin() {
        SkinManager.get().restoreToDefaultSkin();
    }

    private void showSystemDialog() {
        // The dialog and its buttons are built once; on every show the highlight is recomputed
        // from the stored metric flag, with the selected background and text color on the active
        // unit and the normal ones on the other.
        if (systemDialog == null) {
            systemDialog = new FullDialog2(getMyActivity());
            LayoutInflater la = LayoutInflater.from(getMyActivity());
            View view1 = la.inflate(R.layout.view_system, null);
            View view = view1.findViewById(R.id.view);
            btn_metric_system = (Button) view1.findViewById(R.id.btn_metric_system);
            btn_english_system = (Button) view1.findViewById(R.id.btn_english_system);
            Button btn_cancel = (Button) view1.findViewById(R.id.btn_system_cancel);
            view.setOnClickListener(listener);
            btn_metric_system.setOnClickListener(listener);
            btn_english_system.setOnClickListener(listener);
            btn_cancel.setOnClickListener(listener);
            systemDialog.setContentView(view1);
        }
        if (SpUtil.getMertricSystem(getMyActivity().getApplicationContext())) {
            SkinManager.get().setViewBackground(btn_metric_system, R.drawable.st_unit_top_select);
            SkinManager.get().setViewBackground(btn_english_system, R.drawable.st_unit_bottom_normal);
            SkinManager.get().setTextViewColor(btn_metric_system, R.color.nor_cl_setting_opt);
            SkinManager.get().setTextViewColor(btn_english_system, R.color.nor_cl_setting_dark);
        } else {
            SkinManager.get().setViewBackground(btn_metric_system, R.drawable.st_unit_top_normal);
            SkinManager.get().setViewBackground(btn_english_system, R.drawable.st_unit_bottom_select);
            SkinManager.get().setTextViewColor(btn_english_system, R.color.nor_cl_setting_opt);
            SkinManager.get().setTextViewColor(btn_metric_system, R.color.nor_cl_setting_dark);
        }
        systemDialog.show();
    }

    private void setEnglish() {
        // Saves the imperial choice first, so the local preference changes even when the band
        // cannot be reached. With a connected band and cached switch settings, it rebuilds the
        // full setting and sends it; the only difference from setMetric is the second
        // CustomSetting argument, false here and true there.
        dismissSystemDialog();
        SpUtil.setMertricSystem(getMyActivity().getApplicationContext(), false);
        Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if (devices != null && devices.isConnect()) {
            SwitchSetting deviceSetting = DeviceDataManager.getInstance().getCustomSettingData();
            if (deviceSetting != null) {
                // The other switches are carried over, so resending does not change them: 24-hour
                // mode follows the phone, heart and blood pressure auto-detection stay on only
                // when cached as SUPPORT_OPEN, and lock, dual slide and voice assistant are
                // copied.
                CustomSetting customSetting = new CustomSetting(
                        true,
                        false,
                        PhoneSystemUtil.is24Hour(getMyActivity().getApplicationContext()),
                        (deviceSetting.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN),
                        (deviceSetting.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN));
                customSetting.setIsOpenLongClickLockScreen(deviceSetting.getAutoLock());
                SwitchSetting switchSetting = new SwitchSetting(customSetting);
                switchSetting.setDualSlide(deviceSetting.getDualSlide());
                switchSetting.setVoiceAssistant(deviceSetting.getVoiceAssistant());
                setCustomSetting(switchSetting);
            }

        } else {
            // Without a connected band the change is local and reported as a success at once; a
            // connected band with no cached setting gets neither a send nor a toast.
            String info = getString(R.string.app_setting_success);
            ((MainActivity) getMyActivity()).showSuccessToast(info);
        }
        ((MainActivity) getMyActivity()).checkResume();
    }

    private void setMetric() {
        // Mirror of setEnglish with the metric flag set to true, both in preferences and in the
        // CustomSetting sent to the band.
        dismissSystemDialog();
        SpUtil.setMertricSystem(getMyActivity().getApplicationContext(), true);
        Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if (devices != null && devices.isConnect()) {
            SwitchSetting deviceSetting = DeviceDataManager.getInstance().getCustomSettingData();
            if (deviceSetting != null) {
                CustomSetting customSetting = new CustomSetting(
                        true,
                        true,
                        PhoneSystemUtil.is24Hour(getMyActivity().getApplicationContext()),
                        (deviceSetting.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN),
                        (deviceSetting.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN));
                customSetting.setIsOpenLongClickLockScreen(deviceSetting.getAutoLock());
                SwitchSetting switchSetting = new SwitchSetting(customSetting);
                switchSetting.setDualSlide(deviceSetting.getDualSlide());
                switchSetting.setVoiceAssistant(deviceSetting.getVoiceAssistant());
                setCustomSetting(switchSetting);
            }

        } else {
            String info = getString(R.string.app_setting_success);
            ((MainActivity) getMyActivity()).showSuccessToast(info);
        }
        ((MainActivity) getMyActivity()).checkResume();
    }


    private void dismissSystemDialog() {
        if (systemDialog != null) {
            systemDialog.dismiss();
        }
    }


    private void disConnect() {
        // Asks BlueToothConnectService to disconnect, marks the stored device as not connected,
        // clears the cached band data and the connecting flag, and stores auto connect as off.
        deviceName = "";
        Intent intent = new Intent(getMyActivity().getApplication(), BlueToothConnectService.class);
        intent.putExtra("cmd", "disconnect");
        getMyActivity().startService(intent);
        Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if (devices != null) {
            devices.setConnect(false);
        }
        DeviceDataManager.getInstance().setConnecting(false);
        DeviceDataManager.getInstance().clearDeviceData();
        SpUtil.setAutoConnect(getMyActivity().getApplicationContext(), false);
    }


    private void watchConnectStatus(DeviceInfoBean bean) {
        DeviceOptManager.getInstance(getMyActivity()).addConnectListener(bean, connectListener);
    }


    private static class MyClickListener implements View.OnClickListener {
        /**
         * Holds the fragment through a WeakReference so the listener, which the views keep, does
         * not keep a destroyed fragment alive; once the reference is cleared, taps do nothing.
         */
        private final WeakReference<SettingFragment> reference;

        MyClickListener(SettingFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void onClick(View v) {
            SettingFragment fragment = reference.get();
            if (fragment != null) {
                // Both lookups happen on every click, because the user bean and the device can
                // change while the fragment lives.
                UserInfoResultBean uirb = ((MyApplication) fragment.getMyActivity().getApplication()).getUirb();
                Devices devices = ((MyApplication) fragment.getMyActivity().getApplication()).getMyDevices();
                int id = v.getId();
                switch (id) {
                    case R.id.ib_setting_menu:
                        ((MainActivity) fragment.getMyActivity()).showNav();
                        break;
                    case R.id.ib_scan:
                        // QR scanning uses the same camera permission flow as the photo page, with
                        // identity 1, so a grant resumes at toScanQr.
                        if (Build.VERSION.SDK_INT >= 23) {
                            int checkCallPhonePermission = ContextCompat.checkSelfPermission(fragment.getMyActivity().getApplicationContext(), "android.permission.CAMERA");
                            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                                fragment.showInfoDialog(2, 1);
                            } else {
                                fragment.toScanQr();
                            }
                        } else {
                            fragment.toScanQr();
                        }
                        break;
                    case R.id.rl_user_info:
                        fragment.toUserInfo(devices);
                        break;
                    case R.id.rb_rank:
                        fragment.checkRank(uirb);
                        break;
                    case R.id.rb_care:
                        fragment.checkCare(uirb);
                        break;
                    case R.id.rl_user:
                        fragment.toUserInfo(devices);
                        break;
                    case R.id.rl_device:
                        fragment.checkDevice(devices);
                        break;
                    case R.id.rl_target:
                        fragment.toTarget(devices);
                        break;
                    case R.id.rl_unit:
                        fragment.toUnit(devices);
                        break;
                    case R.id.rl_data_access:
                        fragment.toDataAccess();
                        break;
                    case R.id.rl_theme:
                        fragment.showThemeDialog();
                        break;
                    case R.id.rl_language:
                        fragment.toLanguage();
                        break;
                    case R.id.rl_help2:
                        fragment.toHelp();
                        break;
                    case R.id.rl_about_us:
                        fragment.toAboutUs();
                        break;
                    case R.id.rl_exit_login:
                        // The exit row opens the account center with loginType instead of logging
                        // out directly.
                        fragment.toAccountCenter(fragment);
                        break;
                    // Each theme choice persists its ID (0 light, 1 normal, 2 dark), updates the
                    // dialog, applies or restores the skin, closes the dialog, sets the status bar
                    // icon mode and color, and then reopens MainActivity on index 0; only the
                    // light theme sets the dark status bar mode.
                    case R.id.ib_light:
                        SpUtil.setSelectTheme(fragment.getMyActivity().getApplicationContext(), 0);
                        fragment.setThemeImage(0);
                        fragment.loadWhiteTheme();
                        fragment.dismissThemeDialog();
                        ((MainActivity) fragment.getMyActivity()).setStatusBarDark(true);
                        SkinManager.get().setWindowStatusBarColor(fragment.getMyActivity().getWindow(), R.color.nor_cl_main_status_bar);
                        toHome(fragment);
                        break;
                    case R.id.ib_dark:
                        SpUtil.setSelectTheme(fragment.getMyActivity().getApplicationContext(), 2);
                        fragment.setThemeImage(2);
                        fragment.loadDarkTheme();
                        fragment.dismissThemeDialog();
                        ((MainActivity) fragment.getMyActivity()).setStatusBarDark(false);
                        SkinManager.get().setWindowStatusBarColor(fragment.getMyActivity().getWindow(), R.color.nor_cl_main_status_bar);
                        toHome(fragment);
                        break;
                    case R.id.ib_normal:
                        SpUtil.setSelectTheme(fragment.getMyActivity().getApplicationContext(), 1);
                        fragment.setThemeImage(1);
                        fragment.restoreDefaultSkin();
                        fragment.dismissThemeDialog();
                        ((MainActivity) fragment.getMyActivity()).setStatusBarDark(false);
                        SkinManager.get().setWindowStatusBarColor(fragment.getMyActivity().getWindow(), R.color.nor_cl_main_status_bar);
                        toHome(fragment);
                        break;
                    // The checkbox layout's rows follow the same steps as the radio buttons, with
                    // setThemeEnable in place of setThemeImage.
                    case R.id.rl_light:
                        SpUtil.setSelectTheme(fragment.getMyActivity().getApplicationContext(), 0);
                        fragment.setThemeEnable(0);
                        fragment.loadWhiteTheme();
                        fragment.dismissThemeDialog();
                        ((MainActivity) fragment.getMyActivity()).setStatusBarDark(true);
                        SkinManager.get().setWindowStatusBarColor(fragment.getMyActivity().getWindow(), R.color.nor_cl_main_status_bar);
                        toHome(fragment);
                        break;
                    case R.id.rl_dark:
                        SpUtil.setSelectTheme(fragment.getMyActivity().getApplicationContext(), 2);
                        fragment.setThemeEnable(2);
                        fragment.loadDarkTheme();
                        fragment.dismissThemeDialog();
                        ((MainActivity) fragment.getMyActivity()).setStatusBarDark(false);
                        SkinManager.get().setWindowStatusBarColor(fragment.getMyActivity().getWindow(), R.color.nor_cl_main_status_bar);
                        toHome(fragment);
                        break;
                    case R.id.rl_default:
                        SpUtil.setSelectTheme(fragment.getMyActivity().getApplicationContext(), 1);
                        fragment.setThemeEnable(1);
                        fragment.restoreDefaultSkin();
                        fragment.dismissThemeDialog();
                        ((MainActivity) fragment.getMyActivity()).setStatusBarDark(false);
                        SkinManager.get().setWindowStatusBarColor(fragment.getMyActivity().getWindow(), R.color.nor_cl_main_status_bar);
                        toHome(fragment);
                        break;
                    // Tapping the dialog's background view closes it without changing the theme.
                    case R.id.theme_view:
                        fragment.dismissThemeDialog();
                        break;
                    // The unit buttons route to setMetric and setEnglish, which save the choice
                    // and push it to a connected band.
                    case R.id.btn_metric_system:
                        fragment.dismissSystemDialog();
                        fragment.setMetric();
                        break;
                    case R.id.btn_english_system:
                        fragment.dismissSystemDialog();
                        fragment.setEnglish();
                        break;
                    // The background view and the cancel button only close the unit dialog.
                    case R.id.view:
                        fragment.dismissSystemDialog();
                        break;
                    case R.id.btn_system_cancel:
                        fragment.dismissSystemDialog();
                        break;
                    // These two IDs repeat what the female ConfirmDialog's own listeners do:
                    // accepting opens the female setting page, and ignoring stores state 1.
                    case R.id.btn_yes:
                        fragment.dismissFemaleDialog();
                        fragment.toFemaleSetting();
                        break;
                    case R.id.btn_ignored:
                        fragment.dismissFemaleDialog();
                        SpUtil.setFemale(fragment.getMyActivity().getApplicationContext(), 1);
                        break;
                    case R.id.tv_title:
                        // several quick taps within a second each open the debug page
                        long millis = System.currentTimeMillis();
                        // Trace: the first tap starts the streak with count 1, and each tap within
                        // 1000 ms of the previous one raises count, so taps two and three reach 3
                        // and the fourth opens DebugActivity and resets. A gap over 1000 ms resets
                        // both fields without counting that tap, so the next tap starts a fresh
                        // streak.
                        if (fragment.lastMillis == 0) {
                            fragment.lastMillis = millis;
                            fragment.count++;
                        } else if ((millis - fragment.lastMillis) > 1000) {
                            fragment.lastMillis = 0;
                            fragment.count = 0;
                        } else {
                            if (fragment.count >= 3) {
                                Intent intent = new Intent();
                                intent.setClass(fragment.getContext(), DebugActivity.class);
                                fragment.startActivity(intent);
                                fragment.lastMillis = 0;
                                fragment.count = 0;
                            } else {
                                fragment.lastMillis = millis;
                                fragment.count++;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private static class MyQuickOptListener implements QuickPagerAdapter.QuickOptListener {
        /**
         * Routes a tapped quick entry by its number, holding the fragment weakly. Most band
         * features need a connected band and otherwise only get the toScan2 toast, and getUkNums
         * bands also refuse while syncing.
         */
        private final WeakReference<SettingFragment> reference;

        MyQuickOptListener(SettingFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void onItemClick(int poi) {
            SettingFragment context = reference.get();
            if (context != null) {
                Devices devices = ((MyApplication) context.getMyActivity().getApplication()).getMyDevices();
                // Grouped by gate: 1, 2, 3, 18, 6, 7 and 8 need a connected band and no sync on
                // getUkNums bands; 5, 9, 13, 14 and 15 only need a connection; 11 and 12 open even
                // without a band but still respect the sync block; 4, 10, 16 and 17 open with no
                // check here.
                switch (poi) {
                    case 1:
                        if (devices != null) {
                            if (devices.isConnect()) {
                                PwdInfo info = DeviceDataManager.getInstance().getPwdData();
                                if (info != null) {
                                    int num = info.getDeviceNumber();
                                    List<Integer> numbers = DeviceDataManager.getInstance().getUkNums();
                                    if (numbers.contains(num)) {
                                        if (!DeviceDataManager.getInstance().isSyncData()) {
                                            context.toTimer();
                                        } else {
                                            String oper = context.getString(R.string.app_is_sync);
                                            ((MainActivity) context.getMyActivity()).showInfoToast(oper);
                                        }
                                    } else {
                                        context.toTimer();
                                    }
                                } else {
                                    context.toTimer();
                                }
                            } else {
                                context.toScan2();
                            }
                        } else {
                            context.toScan2();
                        }
                        break;
                    case 2:
                        if (devices != null) {
                            if (devices.isConnect()) {
                                PwdInfo info = DeviceDataManager.getInstance().getPwdData();
                                if (info != null) {
                                    int num = info.getDeviceNumber();
                                    List<Integer> numbers = DeviceDataManager.getInstance().getUkNums();
                                    if (numbers.contains(num)) {
                                        if (!DeviceDataManager.getInstance().isSyncData()) {
                                            // Photo, heart rate, blood pressure and SpO2 then pass
                                            // through their own low-power and charging gate before
                                            // opening.
                                            context.checkPhoto();
                                        } else {
                                            String oper = context.getString(R.string.app_is_sync);
                                            ((MainActivity) context.getMyActivity()).showInfoToast(oper);
                                        }
                                    } else {
                                        context.checkPhoto();
                                    }
                                } else {
                                    context.checkPhoto();
                                }
                            } else {
                                context.toScan2();
                            }
                        } else {
                            context.toScan2();
                        }
                        break;
                    case 3:
                        if (devices != null) {
                            if (devices.isConnect()) {
                                PwdInfo info = DeviceDataManager.getInstance().getPwdData();
                                if (info != null) {
                                    int num = info.getDeviceNumber();
                                    List<Integer> numbers = DeviceDataManager.getInstance().getUkNums();
                                    if (numbers.contains(num)) {
                                        if (!DeviceDataManager.getInstance().isSyncData()) {
                                            context.toClock();
                                        } else {
                                            String oper = context.getString(R.string.app_is_sync);
                                            ((MainActivity) context.getMyActivity()).showInfoToast(oper);
                                        }
                                    } else {
                                        context.toClock();
                                    }
                                } else {
                                    context.toClock();
                                }
                            } else {
                                context.toScan2();
                            }
                        } else {
                            context.toScan2();
                        }
                        break;
                    case 18:
                        if (devices != null) {
                            if (devices.isConnect()) {
                                PwdInfo info = DeviceDataManager.getInstance().getPwdData();
                                if (info != null) {
                                    int num = info.getDeviceNumber();
                                    List<Integer> numbers = DeviceDataManager.getInstance().getUkNums();
                                    if (numbers.contains(num)) {
                                        if (!DeviceDataManager.getInstance().isSyncData()) {
                                            context.toAlarm2();
                                        } else {
                                            String oper = context.getString(R.string.app_is_sync);
                                            ((MainActivity) context.getMyActivity()).showInfoToast(oper);
                                        }
                                    } else {
                                        context.toAlarm2();
                                    }
                                } else {
                                    context.toAlarm2();
                                }
                            } else {
                                context.toScan2();
                            }
                        } else {
                            context.toScan2();
                        }
                        break;
                    case 4:
                        context.toFemale();
                        break;
                    case 5:
                        if (devices != null) {
                            if (devices.isConnect()) {
                                context.toEvent();
                            } else {
                                context.toScan2();
                            }
                        } else {
                            context.toScan2();
                        }
                        break;
                    case 6:
                        if (devices != null) {
                            if (devices.isConnect()) {
                                PwdInfo info = DeviceDataManager.getInstance().getPwdData();
                                if (info != null) {
                                    int num = info.getDeviceNumber();
                                    List<Integer> numbers = DeviceDataManager.getInstance().getUkNums();
                                    if (numbers.contains(num)) {
                                        if (!DeviceDataManager.getInstance().isSyncData()) {
                                            context.checkRate();
                                        } else {
                                            String oper = context.getString(R.string.app_is_sync);
                                            ((MainActivity) context.getMyActivity()).showInfoToast(oper);
                                        }
                                    } else {
                                        context.checkRate();
                                    }
                                } else {
                                    context.checkRate();
                                }
                            } else {
                                context.toScan2();
                            }
                        } else {
                            context.toScan2();
                        }
                        break;
                    case 7:
                        if (devices != null) {
                            if (devices.isConnect()) {
                                PwdInfo info = DeviceDataManager.getInstance().getPwdData();
                                if (info != null) {
                                    int num = info.getDeviceNumber();
                                    List<Integer> numbers = DeviceDataManager.getInstance().getUkNums();
                                    if (numbers.contains(num)) {
                                        if (!DeviceDataManager.getInstance().isSyncData()) {
                                            context.checkBp();
                                        } else {
                                            String oper = context.getString(R.string.app_is_sync);
                                            ((MainActivity) context.getMyActivity()).showInfoToast(oper);
                                        }
                                    } else {
                                        context.checkBp();
                                    }
                                } else {
                                    context.checkBp();
                                }
                            } else {
                                context.toScan2();
                            }
                        } else {
                            context.toScan2();
                        }
                        break;
                    case 8:
                        if (devices != null) {
                            if (devices.isConnect()) {
                                PwdInfo info = DeviceDataManager.getInstance().getPwdData();
                                if (info != null) {
                                    int num = info.getDeviceNumber();
                                    List<Integer> numbers = DeviceDataManager.getInstance().getUkNums();
                                    if (numbers.contains(num)) {
                                        if (!DeviceDataManager.getInstance().isSyncData()) {
                                            context.checkSpo2();
                                        } else {
                                            String oper = context.getString(R.string.app_is_sync);
                                            ((MainActivity) context.getMyActivity()).showInfoToast(oper);
                                        }
                                    } else {
                                        context.checkSpo2();
                                    }
                                } else {
                                    context.checkSpo2();
                                }
                            } else {
                                context.toScan2();
                            }
                        } else {
                            context.toScan2();
                        }
                        break;
                    case 9:
                        if (devices != null) {
                            if (devices.isConnect()) {
                                context.toFatigue();
                            } else {
                                context.toScan2();
                            }
                        } else {
                            context.toScan2();
                        }
                        break;
                    case 10:
                        context.toRun();
                        break;
                    case 11:
                        if (devices != null) {
                            if (devices.isConnect()) {
                                PwdInfo info = DeviceDataManager.getInstance().getPwdData();
                                if (info != null) {
                                    int num = info.getDeviceNumber();
                                    List<Integer> numbers = DeviceDataManager.getInstance().getUkNums();
                                    if (numbers.contains(num)) {
                                        if (!DeviceDataManager.getInstance().isSyncData()) {
                                            context.toWeight();
                                        } else {
                                            String oper = context.getString(R.string.app_is_sync);
                                            ((MainActivity) context.getMyActivity()).showInfoToast(oper);
                                        }
                                    } else {
                                        context.toWeight();
                                    }
                                } else {
                                    context.toWeight();
                                }
                            } else {
                                context.toWeight();
                            }
                        } else {
                            context.toWeight();
                        }
                        break;
                    case 12:
                        if (devices != null) {
                            if (devices.isConnect()) {
                                PwdInfo info = DeviceDataManager.getInstance().getPwdData();
                                if (info != null) {
                                    int num = info.getDeviceNumber();
                                    List<Integer> numbers = DeviceDataManager.getInstance().getUkNums();
                                    if (numbers.contains(num)) {
                                        if (!DeviceDataManager.getInstance().isSyncData()) {
                                            context.toPlank();
                                        } else {
                                            String oper = context.getString(R.string.app_is_sync);
                                            ((MainActivity) context.getMyActivity()).showInfoToast(oper);
                                        }
                                    } else {
                                        context.toPlank();
                                    }
                                } else {
                                    context.toPlank();
                                }
                            } else {
                                context.toPlank();
                            }
                        } else {
                            context.toPlank();
                        }
                        break;
                    case 13:
                        if (devices != null) {
                            if (devices.isConnect()) {
                                context.toEvent2();
                            } else {
                                context.toScan2();
                            }
                        } else {
                            context.toScan2();
                        }
                        break;
                    case 14:
                        if (devices != null) {
                            if (devices.isConnect()) {
                                context.toBreathe();
                            } else {
                                context.toScan2();
                            }
                        } else {
                            context.toScan2();
                        }
                        break;
                    case 15:
                        if (devices != null) {
                            if (devices.isConnect()) {
                                context.toEcg();
                            } else {
                                context.toScan2();
                            }
                        } else {
                            context.toScan2();
                        }
                        break;
                    case 16:
                        context.toBadge();
                        break;
                    case 17:
                        // Temperature has no connection check here; checkTemp and toTemp check the
                        // band flags and ask the band for its status instead.
                        context.checkTemp();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private static class MyHandler extends Handler {
        /**
         * Static, so it holds no implicit reference to the fragment; messages from connectListener
         * land here on the main thread, where what 1 runs connected, what 2 runs disConnected, and
         * any other value is ignored.
         */
        private final WeakReference<SettingFragment> reference;

        public MyHandler(SettingFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SettingFragment fragment = reference.get();
            if (msg.what == 1) {
                fragment.connected();
            } else if (msg.what == 2) {
                fragment.disConnected();
            }
        }
    }

    private void SyncFemale(){
        // Runs when the stored female state is 2. With the band's female notification preference
        // on, the saved cycle is sent; with it off, closeFemale sends a NONE status built from the
        // same record. Both need a connected, confirmed band and a saved FemaleSetting, and
        // otherwise do nothing.
        if (SpUtil.getBandFemaleNotify(getMyActivity().getApplicationContext())){
            Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
            if (devices!=null){
                if (devices.isConnect()&& DeviceDataManager.getInstance().isConfirmed()){
                    if (femaleDao==null){
                        femaleDao=new FemaleSettingDao(getMyActivity().getApplicationContext());
                    }
                    FemaleSetting setting=femaleDao.query();
                    if (setting!=null){
                        syncFemale(setting);
                    }
                }
            }

        }else {
            Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
            if (devices!=null){
                if (devices.isConnect()&& DeviceDataManager.getInstance().isConfirmed()){
                    if (femaleDao==null){
                        femaleDao=new FemaleSettingDao(getMyActivity().getApplicationContext());
                    }
                    FemaleSetting setting=femaleDao.query();
                    if (setting!=null){
                        closeFemale(setting);
                    }
                }
            }
        }
    }

    private void syncFemale(FemaleSetting setting) {
        // Maps the stored type to a band setting: 1 and 2 both send MENES with period length,
        // interval and last period day, 3 sends PREING with the last period and due date, and 4
        // sends MAMAMI with length, interval, last period, the child's sex and the birthday.
        WomenSetting womenSetting = null;
        if (setting.getType() == 1) {
            // Dates are split on '-' into year, month and day, and a leading zero is dropped by
            // keeping the second char, so a month part 07 becomes 7 while 10 stays 10; a string
            // with fewer than three parts would throw ArrayIndexOutOfBoundsException.
            String[] lastDays = setting.getLastDay().split("-");
            int year = Integer.parseInt(lastDays[0]);
            int month = Integer.parseInt(lastDays[1].startsWith("0") ? lastDays[1].substring(1, 2) : lastDays[1]);
            int day = Integer.parseInt(lastDays[2].startsWith("0") ? lastDays[2].substring(1, 2) : lastDays[2]);
            TimeData timeData = new TimeData(year, month, day);
            womenSetting = new WomenSetting(
                    EWomenStatus.MENES,
                    setting.getLengh(),
                    setting.getInterval(),
                    timeData);
        } else if (setting.getType() == 2) {
            String[] lastDays = setting.getLastDay().split("-");
            int year = Integer.parseInt(lastDays[0]);
            int month = Integer.parseInt(lastDays[1].startsWith("0") ? lastDays[1].substring(1, 2) : lastDays[1]);
            int day = Integer.parseInt(lastDays[2].startsWith("0") ? lastDays[2].substring(1, 2) : lastDays[2]);
            TimeData timeData = new TimeData(year, month, day);
            womenSetting = new WomenSetting(
                    EWomenStatus.MENES,
                    setting.getLengh(),
                    setting.getInterval(),
                    timeData);
        } else if (setting.getType() == 3) {
            String[] lastDays = setting.getLastDay().split("-");
            int year = Integer.parseInt(lastDays[0]);
            int month = Integer.parseInt(lastDays[1].startsWith("0") ? lastDays[1].substring(1, 2) : lastDays[1]);
            int day = Integer.parseInt(lastDays[2].startsWith("0") ? lastDays[2].substring(1, 2) : lastDays[2]);
            TimeData lastPeriod = new TimeData(year, month, day);

            String[] dueDays = setting.getDueDate().split("-");
            year = Integer.parseInt(dueDays[0]);
            month = Integer.parseInt(dueDays[1].startsWith("0") ? dueDays[1].substring(1, 2) : dueDays[1]);
            day = Integer.parseInt(dueDays[2].startsWith("0") ? dueDays[2].substring(1, 2) : dueDays[2]);
            TimeData duePeriod = new TimeData(year, month, day);
            womenSetting = new WomenSetting(
                    EWomenStatus.PREING,
                    lastPeriod,
                    duePeriod);
        } else if (setting.getType() == 4) {
            String[] lastDays = setting.getLastDay().split("-");
            int year = Integer.parseInt(lastDays[0]);
            int month = Integer.parseInt(lastDays[1].startsWith("0") ? lastDays[1].substring(1, 2) : lastDays[1]);
            int day = Integer.parseInt( lastDays[2].startsWith("0") ?  lastDays[2].substring(1, 2) : lastDays[2]);
            TimeData lastPeriod = new TimeData(year, month, day);
            // The child's sex defaults to WOMEN; only the exact string Male selects MAN, and a
            // null gender keeps the default.
            ESex eSex = ESex.WOMEN;
            String gname=setting.getGender();
            if (gname!=null){
                if(gname.equals("Male")){
                    eSex=ESex.MAN;
                }else {
                    eSex=ESex.WOMEN;
                }
            }
            String[] dueDays = setting.getBirthDay().split("-");
            year = Integer.parseInt(dueDays[0]);
            month = Integer.parseInt(dueDays[1].startsWith("0") ?dueDays[1].substring(1, 2) : dueDays[1]);
            day = Integer.parseInt(dueDays[2].startsWith("0") ? dueDays[2].substring(1, 2) : dueDays[2]);
            TimeData duePeriod = new TimeData(year, month, day);
            womenSetting = new WomenSetting(
                    EWomenStatus.MAMAMI,
                    setting.getLengh(),
                    setting.getInterval(),
                    lastPeriod,
                    eSex,
                    duePeriod);
        }
        // The write goes through VPOperateManager with the shared response callback, and the data
        // listener ignores the band's reply.
        VPOperateManager.getMangerInstance(getMyActivity().getApplicationContext())
                .settingWomenState(response, new IWomenDataListener() {
                    @Override
                    public void onWomenDataChange(WomenData womenData) {
                    }
                }, womenSetting);
    }

    private void closeFemale(FemaleSetting setting) {
        // Sends status NONE while keeping the stored length, interval and last period day; the
        // date is parsed the same way as in syncFemale.
        String[] lastDays = setting.getLastDay().split("-");
        int year = Integer.parseInt(lastDays[0]);
        int month = Integer.parseInt(lastDays[1].startsWith("0") ? lastDays[1].substring(1, 2) : lastDays[1]);
        int day = Integer.parseInt(lastDays[2].startsWith("0") ? lastDays[2].substring(1, 2) : lastDays[2]);
        TimeData timeData = new TimeData(year, month, day);
        WomenSetting womenSetting = new WomenSetting(
                EWomenStatus.NONE,
                setting.getLengh(),
                setting.getInterval(),
                timeData);
        VPOperateManager.getMangerInstance(getMyActivity().getApplicationContext())
                .settingWomenState(response, new IWomenDataListener() {
                    @Override
                    public void onWomenDataChange(WomenData womenData) {
                    }
                }, womenSetting);
    }
    private void deleteUmenAlias(){
    }
    private void toAccountCenter(SettingFragment context) {
        // Uses the passed fragment for context and for starting the activity, but reads loginType
        // from this instance; MyClickListener passes the same fragment for both.
        Intent intent = new Intent();
        intent.setClass(context.getMyActivity(), AccountCenterActivity.class);
        intent.putExtra("loginType", loginType);
        context.startActivity(intent);
    }

    private static void toHome(SettingFragment fragment){
        // Static so the click listener can call it without an outer instance; after a theme change
        // it reopens MainActivity with index 0 and position 0.
        Intent intent = new Intent();
        intent.setClass(fragment.getMyActivity(), MainActivity.class);
        intent.putExtra("index", 0);
        intent.putExtra("position", 0);
        fragment.startActivity(intent);
    }
}
