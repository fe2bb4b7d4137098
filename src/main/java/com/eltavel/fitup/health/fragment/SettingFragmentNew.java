/*
 * Drives the settings tab: the profile header, follow and rank counts, connection and battery
 * state of the paired band, a pager of quick shortcuts to device features, the badge grid, and the
 * theme, unit, language, help and logout entries. Lifecycle callbacks (onResume,
 * setUserVisibleHint, onHiddenChanged) refresh the screen by calling resume, checkConnect, or
 * posting codes to MyHandler, which runs the network follow query and the badge query on the main
 * thread. The connection listener, battery reads and HTTP callbacks report back through that
 * handler or update views directly. Clicks go through MyClickListener or MyQuickOptListener. These
 * check the saved device, whether it is connected and whether data is syncing, then open an
 * activity or show a toast.
 */
package com.eltavel.fitup.health.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.zxing.activity.CaptureActivity;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseFragment;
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
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.health.activity.RateTestActivity;
import com.eltavel.fitup.health.activity.Spo2TestActivity;
import com.eltavel.fitup.health.activity.TempTestActivity;
import com.eltavel.fitup.health.adapter.BadgeSettingAdapter;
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
import com.eltavel.fitup.setup.activity.ThemeSkinActivity;
import com.eltavel.fitup.setup.activity.UnitSettingActivity;
import com.eltavel.fitup.setup.activity.UserInfoActivity;
import com.eltavel.fitup.setup.adapter.QuickPagerAdapter;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.setup.model.BadgeInfo;
import com.eltavel.fitup.setup.model.FriendInfo;
import com.eltavel.fitup.setup.model.QueryFriend;
import com.eltavel.fitup.setup.model.QuickOpt;
import com.eltavel.fitup.sport.activity.SportCountDownActivity;
import com.eltavel.fitup.utils.AppInfoUtil;
import com.eltavel.fitup.utils.DataCollectionUtils;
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
import java.util.Iterator;
import java.util.List;

public class SettingFragmentNew extends BaseFragment {

	/**
	 * Page name passed to DataCollectionUtils start/end and used as the log tag.
	 */
	private final String tag = "SettingFragmentNew";
	/**
	 * Set in onAttach and used in place of getActivity() for every context, window and application
	 * lookup in this class.
	 */
	private Activity myActivity;
	/**
	 * Static handle set in onActivityCreated, so other code can reach the most recently created
	 * instance.
	 */
	public static SettingFragmentNew instance;
	private RelativeLayout rl_theme, rl_data_access, rl_unit, rl_target, rl_device, rl_help, rl_about_us, rl_language;
	private UserInfoResultDao uDao;
	private UserInfo info;
	private RelativeLayout rl_connect, rl_not_connect, rl_quick_opt, rl_care_num, rl_rank;
	private RelativeLayout rl_exit, rl_light, rl_default, rl_dark, rl_user, rl_help2, rl_system_appearance;
	private RelativeLayout rl_user_info, rl_follow_system;
	private TextView tv_name, tv_connect_device_name, tv_care_unm, tv_badge_num;
	private Button btn_metric_system, btn_english_system;
	private RadioButton ib_setting_menu, ib_theme_light, ib_theme_normal, ib_theme_dark, rb_rank;
	private ImageButton ib_scan;
	private Dialog logoutDailog, systemDialog, themeDialog;
	private ConfirmDialog femaleDialog;
	private RoundedImageView riv_avatar;
	private RecyclerView rcy_badge;
	private TipButton rb_care;
	private ViewPager vp_quick;
	private ViewPagerIndicator vpi_quick;
	private List<QuickOpt> opts, opts2;
	private QuickPagerAdapter adapter;
	private Handler handler;
	/**
	 * created turns true only after onActivityCreated has bound the views, and resume and
	 * setUserVisibleHint skip view work until then. isMetrics is read once in initData and decides
	 * which distance badges queryBadge lists.
	 */
	private boolean created, isMetrics;
	private CheckBox cb_light, cb_dark, cb_default;
	private Switch sb_follow_system;
	/**
	 * Device number of the confirmed band, set in checkConfirmPwd and reset to 0 on disconnect. It
	 * is sent to the help screen.
	 */
	private int deviceNum;

	private TipDialog2 tipDialog;
	private ScrollView sv_setting;
	/**
	 * User or sub-user IDs of mutual, non-deleted follows, filled by queryCareSuccess and passed
	 * to the rank screen.
	 */
	private ArrayList<String> followerIDs;
	private VisitInfoDao dao;
	private IBleWriteResponse response;
	private FemaleSettingDao femaleDao;
	private DevFuncDao funcDao;
	private ConnectListener connectListener;
	/**
	 * Keeps the set-female dialog to once per connection. checkFemale sets it and the disconnect
	 * callback clears it.
	 */
	private boolean femaleFlag;
	private ImageView iv_power;

	private View view, view10, view3, view4, view6;

	private String deviceName = "";

	private MyClickListener listener;
	/**
	 * Battery style. 0 selects the five-step icons in showBattery, any other value the six-step
	 * set. batteryLevel starts at -1, which matches no icon, so the image stays as it is until a
	 * reading arrives.
	 */
	private int batteryType = 0;
	private int batteryLevel = -1;
	private SportStepDao ssd;
	/**
	 * Tap counter and timestamp for the hidden debug entry handled under R.id.tv_title in
	 * MyClickListener.
	 */
	private int count = 0;
	private long lastMillis = 0;

	/**
	 * 1 when a server account (uirb) was found during resume, 0 otherwise. It picks the login
	 * screen in exitLogin, the logout text, and is passed on to the account center.
	 */
	private int loginType = 0;//不等于1是本地

	private int clickCameraIdent = 0;//1扫码，2拍照

	/**
	 * Last result of shouldShowRequestPermissionRationale for a refused camera permission.
	 */
	private boolean isDeniedPermission = true;
	private BadgeDao badgeDao;
	/**
	 * badgeInfos holds one summary per badge type for counting, and badgeInfoHave one entry per
	 * earned badge. queryBadge rebuilds both.
	 */
	private List<BadgeInfo> badgeInfos, badgeInfoHave;

	public Activity getMyActivity() {
		return myActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.view_setting_new, container, false);
		return view;
	}

	/**
	 * Views must be bound before initData and addListener use them, and created is set last so
	 * earlier visibility callbacks skip view work.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		instance = this;
		initView();
		initData();
		addListener();
		created = true;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		myActivity = activity;
	}

	/**
	 * When the tab becomes visible again it resets the status bar colour and posts code 4, which
	 * reruns queryBadge (and through it checkConnect).
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (hidden) {
			Logger.d(getMyActivity(), tag, "settingFragment hidden");
		} else {
			Logger.d(getMyActivity(), tag, "settingFragment show");
			SkinManager.get().setWindowStatusBarColor(getMyActivity().getWindow(), R.color.nor_cl_setting_toolbar_bg);
			handler.sendEmptyMessage(4);
		}
		super.onHiddenChanged(hidden);
	}

	/**
	 * Only acts once views exist. It refreshes the avatar and name from the server account, or
	 * from the local visitor record when not signed in, then posts code 5 so the follow counts are
	 * queried again.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser && created) {
			UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
			if (uirb != null) {
				UserInfo userinfo = uirb.getUserinfo();
				if (userinfo != null) {
					ImageUtil.showImage(getMyActivity().getApplication(), userinfo.getProfilePhoto(), riv_avatar);
					tv_name.setText(AppInfoUtil.formatName(userinfo.getName()));
				}
				UserInfoRequestBean bean = new UserInfoRequestBean();
				bean.setUserID(uirb.getUserID());
				bean.setSessionID(uirb.getSessionID());
				Message message = new Message();
				message.what = 5;
				message.obj = bean;
				handler.sendMessage(message);
			} else {
				VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
				if (virb != null) {
					info = virb.getVisitInfo();
					if (info != null) {
						String headerUrl = info.getProfilePhoto();
						if (headerUrl != null) {
							ImageUtil.showLocalImage(getMyActivity().getApplication(), "file://" + headerUrl, riv_avatar);
						} else {
							SkinManager.get().setImageDrawable(riv_avatar, R.drawable.icon_user_avatar);
						}
						tv_name.setText(AppInfoUtil.formatName(info.getName()));
					}
				}
			}
			checkConnect();
		}
	}

	/**
	 * Each call with a saved device registers connectListener for it through watchConnectStatus,
	 * then switches the header between its connected and disconnected layouts.
	 */
	private void checkConnect() {
		Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
		if (devices != null) {
			String rssis = devices.getRssi();
			// An empty RSSI string becomes 0. Any other value must parse as an int or
			// Integer.parseInt throws.
			DeviceInfoBean bean = new DeviceInfoBean(devices.getName(), rssis.isEmpty() ? 0 : Integer.parseInt(rssis), devices.getMac(), devices.getDevNum());
			deviceName = devices.getName();
			watchConnectStatus(bean);
		}
		if (devices != null && devices.isConnect()) {
			showConnect(devices);
		} else {
			showDisconnect();
		}
	}

	/**
	 * checkConfirmPwd runs after the connected layout is shown, so the shortcuts and battery icon
	 * match the band's reported functions.
	 */
	private void showConnect(Devices devices) {
		rl_not_connect.setVisibility(View.INVISIBLE);
		rl_connect.setVisibility(View.VISIBLE);
		tv_connect_device_name.setText(devices.getName());
		checkConfirmPwd();
	}

	/**
	 * Clears the device identity used by the help screen and rebuilds the shortcut pager with only
	 * the badge entry.
	 */
	private void showDisconnect() {
		deviceNum = 0;
		deviceName = "";
		initQuickOpt();
		rl_not_connect.setVisibility(View.VISIBLE);
		rl_connect.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.d(getMyActivity(), "onResume", "SettingFragment onresume created=" + created);
		resume();
	}

	/**
	 * Shared refresh run from onResume and from handler code 3. It sets menu visibility for
	 * sub-users, then, once views are bound, loads the profile, sets loginType, re-checks the
	 * connection and posts code 4 for the badge grid.
	 */
	private void resume() {
		DataCollectionUtils.setPageStart(tag);
		if (UserManager.getInstance(getContext()).isSubUser()) {
			rl_language.setVisibility(View.GONE);
			view6.setVisibility(View.GONE);
			rl_help.setVisibility(View.GONE);
			rl_system_appearance.setVisibility(View.GONE);
			view10.setVisibility(View.GONE);
		} else {
			rl_language.setVisibility(View.VISIBLE);
			view6.setVisibility(View.VISIBLE);
			rl_help.setVisibility(View.VISIBLE);
			rl_system_appearance.setVisibility(View.VISIBLE);
			view10.setVisibility(View.VISIBLE);
		}
		// Reaches this block only after onActivityCreated. The theme flag below overrides the
		// appearance row's sub-user visibility set above.
		if (created) {
			// The string resources act as build flags. An empty value is treated as "0", and 1
			// shows the row. A non-numeric value would make Integer.parseInt throw.
			String hasTheme = TextUtils.isEmpty(getString(R.string.app_show_skin_choose)) ? "0" : getString(R.string.app_show_skin_choose);
			if (Integer.parseInt(hasTheme) == 1) {
				rl_system_appearance.setVisibility(View.VISIBLE);
			} else {
				rl_system_appearance.setVisibility(View.GONE);
			}
			String hasdata = TextUtils.isEmpty(getString(R.string.app_show_data_access)) ? "0" : getString(R.string.app_show_data_access);
			int data = Integer.parseInt(hasdata);

			tv_care_unm.setText("" + SpUtil.getCaredNum(getMyActivity().getApplicationContext()));
			UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
			if (uirb != null) {
				Logger.d(getMyActivity(), "onResume", "SettingFragment onresume uirb=" + uirb.toString());
				UserInfo userinfo = uirb.getUserinfo();
				if (userinfo != null) {
					ImageUtil.showImage(getMyActivity().getApplication(), userinfo.getProfilePhoto(), riv_avatar);
					tv_name.setText(AppInfoUtil.formatName(userinfo.getName()));
					// Sub-user profiles lose the logout, data access and about rows and their
					// dividers. Otherwise data access is shown only when the data flag is 1.
					if (userinfo instanceof SubUserInfo) {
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
						if (data == 1) {
							rl_data_access.setVisibility(View.VISIBLE);
						} else {
							rl_data_access.setVisibility(View.GONE);
						}
					}
				}
				// The session pair travels as the message object to handler code 5, where
				// queryMyCare uses it for the follow query.
				UserInfoRequestBean bean = new UserInfoRequestBean();
				bean.setUserID(uirb.getUserID());
				bean.setSessionID(uirb.getSessionID());
				Message message = new Message();
				message.what = 5;
				message.obj = bean;
				handler.sendMessage(message);
				// Server login shows the QR scan button and the follow and rank rows. The visitor
				// branch below hides them and sets loginType to 0.
				loginType = 1;
				ib_scan.setVisibility(View.VISIBLE);
				rl_care_num.setVisibility(View.VISIBLE);
				rl_rank.setVisibility(View.VISIBLE);
			} else {
				VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
				if (virb != null) {
					Logger.d(getMyActivity(), "onResume", "SettingFragment onresume virb=" + virb.toString());
					info = virb.getVisitInfo();
					if (info != null) {
						Logger.d(getMyActivity(), "onResume", "SettingFragment onresume name=" + info.getName());
						tv_name.setText(AppInfoUtil.formatName(info.getName()));
						if (info instanceof SubUserInfo) {
							rl_exit.setVisibility(View.INVISIBLE);
							rl_data_access.setVisibility(View.GONE);
						} else {
							rl_exit.setVisibility(View.VISIBLE);
							if (data == 1) {
								rl_data_access.setVisibility(View.VISIBLE);
							} else {
								rl_data_access.setVisibility(View.GONE);
							}
						}
						String headerUrl = info.getProfilePhoto();
						if (headerUrl != null) {
							ImageUtil.showLocalImage(getMyActivity().getApplicationContext(), "file://" + headerUrl, riv_avatar);
						} else {
							SkinManager.get().setImageDrawable(riv_avatar, R.drawable.icon_user_avatar);
						}
					} else {
						Logger.d(getMyActivity(), "onResume", "SettingFragment onresume info=null");
					}
				} else {
					Logger.d(getMyActivity(), "onResume", "SettingFragment onresume virb=null");
				}
				loginType = 0;
				ib_scan.setVisibility(View.INVISIBLE);
				rl_care_num.setVisibility(View.GONE);
				rl_rank.setVisibility(View.GONE);
			}
			checkConnect();
			handler.sendEmptyMessage(4);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		DataCollectionUtils.setPageEnd(tag);
	}

	/**
	 * Rebuilds the badge grid. It re-checks the connection first, then builds one BadgeInfo per
	 * badge type from badgeDao.query(id): count is the list size and the last time comes from the
	 * final row, or 0 and 0 when nothing was earned.
	 */
	private void queryBadge() {
		checkConnect();
		if (badgeDao == null) {
			badgeDao = new BadgeDao(getMyActivity());
		}
		badgeInfos = new ArrayList<>();
		// List order is IDs 1–6, 15–20, 7, then 8 and 9 in metric mode or 13 and 14 otherwise,
		// then 10–12. That is 18 entries in either mode.
		for (int i = 1; i <= 6; i++) {
			List<Badge> list = badgeDao.query(i);
			if (list != null && list.size() > 0) {
				BadgeInfo info = new BadgeInfo();
				info.setID(i);
				info.setNum(list.size());
				info.setLastT(list.get(list.size() - 1).getT());
				badgeInfos.add(info);
			} else {
				BadgeInfo info = new BadgeInfo();
				info.setID(i);
				info.setNum(0);
				info.setLastT(0);
				badgeInfos.add(info);
			}
		}
		for (int i = 15; i <= 20; i++) {
			List<Badge> list = badgeDao.query(i);
			if (list != null && list.size() > 0) {
				BadgeInfo info = new BadgeInfo();
				info.setID(i);
				info.setNum(list.size());
				info.setLastT(list.get(list.size() - 1).getT());
				badgeInfos.add(info);
			} else {
				BadgeInfo info = new BadgeInfo();
				info.setID(i);
				info.setNum(0);
				info.setLastT(0);
				badgeInfos.add(info);
			}
		}
		{
			List<Badge> list = badgeDao.query(7);
			if (list != null && list.size() > 0) {
				BadgeInfo info = new BadgeInfo();
				info.setID(7);
				info.setNum(list.size());
				info.setLastT(list.get(list.size() - 1).getT());
				badgeInfos.add(info);
			} else {
				BadgeInfo info = new BadgeInfo();
				info.setID(7);
				info.setNum(0);
				info.setLastT(0);
				badgeInfos.add(info);
			}
			if (isMetrics) {
				List<Badge> list2 = badgeDao.query(8);
				if (list2 != null && list2.size() > 0) {
					BadgeInfo info = new BadgeInfo();
					info.setID(8);
					info.setNum(list2.size());
					info.setLastT(list2.get(list2.size() - 1).getT());
					badgeInfos.add(info);
				} else {
					BadgeInfo info = new BadgeInfo();
					info.setID(8);
					info.setNum(0);
					info.setLastT(0);
					badgeInfos.add(info);
				}
			}
			if (isMetrics) {
				List<Badge> list2 = badgeDao.query(9);
				if (list2 != null && list2.size() > 0) {
					BadgeInfo info = new BadgeInfo();
					info.setID(9);
					info.setNum(list2.size());
					info.setLastT(list2.get(list2.size() - 1).getT());
					badgeInfos.add(info);
				} else {
					BadgeInfo info = new BadgeInfo();
					info.setID(9);
					info.setNum(0);
					info.setLastT(0);
					badgeInfos.add(info);
				}
			}
		}
		if (!isMetrics) {
			List<Badge> list3 = badgeDao.query(13);
			if (list3 != null && list3.size() > 0) {
				BadgeInfo info = new BadgeInfo();
				info.setID(13);
				info.setNum(list3.size());
				info.setLastT(list3.get(list3.size() - 1).getT());
				badgeInfos.add(info);
			} else {
				BadgeInfo info = new BadgeInfo();
				info.setID(13);
				info.setNum(0);
				info.setLastT(0);
				badgeInfos.add(info);
			}
		}
		if (!isMetrics) {
			List<Badge> list3 = badgeDao.query(14);
			if (list3 != null && list3.size() > 0) {
				BadgeInfo info = new BadgeInfo();
				info.setID(14);
				info.setNum(list3.size());
				info.setLastT(list3.get(list3.size() - 1).getT());
				badgeInfos.add(info);
			} else {
				BadgeInfo info = new BadgeInfo();
				info.setID(14);
				info.setNum(0);
				info.setLastT(0);
				badgeInfos.add(info);
			}
		}
		for (int i = 10; i <= 12; i++) {
			List<Badge> list = badgeDao.query(i);
			if (list != null && list.size() > 0) {
				BadgeInfo info = new BadgeInfo();
				info.setID(i);
				info.setNum(list.size());
				info.setLastT(list.get(list.size() - 1).getT());
				badgeInfos.add(info);
			} else {
				BadgeInfo info = new BadgeInfo();
				info.setID(i);
				info.setNum(0);
				info.setLastT(0);
				badgeInfos.add(info);
			}
		}
		// badgeInfoHave gets one entry per earned badge row with num 1. The grid shows it when
		// non-empty and falls back to the per-type list otherwise.
		if (badgeInfoHave == null) {
			badgeInfoHave = new ArrayList<>();
		}
		badgeInfoHave.clear();
		List<Badge> bds = badgeDao.query();
		Logger.d(getMyActivity(), tag, "badgeInfoHave.size=" + bds.size());
		for (Badge bd : bds) {
			BadgeInfo bi = new BadgeInfo();
			bi.setID(bd.getBadgeID());
			bi.setLastT(bd.getT());
			bi.setNum(1);
			badgeInfoHave.add(bi);
		}
		BadgeSettingAdapter adapter = null;
		if (badgeInfoHave.size() > 0) {
			adapter = new BadgeSettingAdapter(getContext(), badgeInfoHave);
		} else {
			adapter = new BadgeSettingAdapter(getContext(), badgeInfos);
		}
		adapter.setListener(new BadgeSettingAdapter.ClickListener() {
			@Override
			public void onClick(int pos) {

			}
		});
		// Vertical scrolling is turned off so the three-column grid lays out fully inside the
		// outer ScrollView.
		rcy_badge.setLayoutManager(new GridLayoutManager(getContext(), 3) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		rcy_badge.setAdapter(adapter);
		// The label total is the sum of num across badgeInfos. With three type-1 badges and one
		// type-7 badge it shows 4.
		int count = 0;
		for (BadgeInfo bi : badgeInfos) {
			count += bi.getNum();
		}
		tv_badge_num.setText(count + getMyActivity().getResources().getString(R.string.app_badge_num_text));
	}

	/**
	 * Shortcut set for a missing or unconfirmed band: only the badge entry (ident 16). The page
	 * indicator is hidden.
	 */
	private void initQuickOpt() {
		if (opts == null) {
			opts = new ArrayList<>();
		} else {
			opts.clear();
		}
		addOpt(16, R.string.app_badge_short, R.drawable.setting_badge_icon);
		// opts2 is a fresh copy of opts for the adapter, so later clears of opts in
		// checkConfirmPwd do not change the list the pager holds.
		opts2 = new ArrayList<>();
		opts2.addAll(opts);
		adapter = new QuickPagerAdapter(getMyActivity(), opts2);
		vp_quick.setAdapter(adapter);
		vpi_quick.setViewPager(vp_quick);
		adapter.setListener(new MyQuickOptListener(this));
		vpi_quick.setVisibility(View.INVISIBLE);
	}

	private void initView() {
		sv_setting = view.findViewById(R.id.sv_setting);
		rl_system_appearance = view.findViewById(R.id.rl_system_appearance);
		view10 = view.findViewById(R.id.view10);
		tv_badge_num = view.findViewById(R.id.tv_badge_num);
		rcy_badge = view.findViewById(R.id.rcy_badge);
		ib_setting_menu = view.findViewById(R.id.ib_setting_menu);
		ib_scan = view.findViewById(R.id.ib_scan);
		rl_user_info = view.findViewById(R.id.rl_user_info);
		riv_avatar = view.findViewById(R.id.riv_avatar);
		tv_name = view.findViewById(R.id.tv_name);
		rl_care_num = view.findViewById(R.id.rl_care_num);
		tv_care_unm = view.findViewById(R.id.tv_care_num);
		rl_rank = view.findViewById(R.id.rl_rank);
		rb_rank = view.findViewById(R.id.rb_rank);
		rb_care = view.findViewById(R.id.rb_care);
		rl_quick_opt = view.findViewById(R.id.rl_quick_opt);
		vp_quick = view.findViewById(R.id.vp_quick);
		vpi_quick = view.findViewById(R.id.vpi_quick);
		rl_user = view.findViewById(R.id.rl_user);
		rl_device = view.findViewById(R.id.rl_device);
		rl_not_connect = view.findViewById(R.id.rl_not_connect);
		rl_connect = view.findViewById(R.id.rl_connect);
		tv_connect_device_name = view.findViewById(R.id.tv_connect_device_name);
		iv_power = view.findViewById(R.id.iv_power);
		rl_target = view.findViewById(R.id.rl_target);
		rl_unit = view.findViewById(R.id.rl_unit);
		rl_data_access = view.findViewById(R.id.rl_data_access);
		rl_theme = view.findViewById(R.id.rl_theme);
		rl_language = view.findViewById(R.id.rl_language);
		rl_help = view.findViewById(R.id.rl_help);
		rl_help2 = view.findViewById(R.id.rl_help2);
		rl_about_us = view.findViewById(R.id.rl_about_us);
		rl_exit = view.findViewById(R.id.rl_exit_login);
		view3 = view.findViewById(R.id.view3);
		view4 = view.findViewById(R.id.view4);
		view6 = view.findViewById(R.id.view6);
	}

	/**
	 * Creates the handler first, because the connection listener posts to it. It also caches the
	 * metric flag and builds the shared click listener.
	 */
	private void initData() {
		handler = new MyHandler(this);
		followerIDs = new ArrayList<>();
		isMetrics = SpUtil.getMertricSystem(getContext());
		// One listener instance is registered per device in checkConnect and removed in onDestroy.
		// Its callbacks report band events that drive the connect/disconnect messages and the
		// cached custom settings.
		connectListener = new ConnectListener() {
			@Override
			public void onChipType(int type) {
				Logger.d(getMyActivity(), tag, "deviceChipType" + type);
				// Stores the chip type in a static field of AppConstants.
				AppConstants.deviceChipType = type;
			}

			@Override
			public void onConnectSuccess() {

			}

			@Override
			public void onConnectFail() {

			}

			//蓝牙断开
			@Override
			public void onDisconnect() {
				handler.sendEmptyMessage(2);
				femaleFlag = false;
			}

			//确认密码成功
			@Override
			public void onPwd(PwdInfo pwdInfo) {
				// Only a successful password check for a device number listed in
				// AppConstants.deviceNums posts code 1, which marks the saved device connected and
				// shows its name.
				if (pwdInfo.getmStatus() == EPwdStatus.CHECK_SUCCESS || pwdInfo.getmStatus() == EPwdStatus.CHECK_AND_TIME_SUCCESS) {
					int deviceNumber = pwdInfo.getDeviceNumber();
					if (Arrays.asList(AppConstants.deviceNums).contains(deviceNumber)) {
						handler.sendEmptyMessage(1);
					}
				}
			}

			@Override
			public void onDeviceFunction(DeviceFunction deviceFunction) {

			}

			@Override
			public void onSwitchSetting(SwitchSetting setting) {
				if (setting != null) {
					// Caches the band's switch settings so setEnglish and setMetric can resend
					// them with a new unit, then registers the find-phone listener on the
					// application.
					DeviceDataManager.getInstance().setCustomSettingData(setting);
					((MyApplication) getMyActivity().getApplication()).registerFindPhoneListener();
				}
			}

			@Override
			public void onSocial(SocialMsg socialMsg) {

			}

			@Override
			public void onBindError() {

			}
		};
		// No-op write callback, passed as the write response to the women-state commands in
		// syncFemale and closeFemale.
		response = new IBleWriteResponse() {
			@Override
			public void onResponse(int i) {

			}
		};
		listener = new MyClickListener(this);
	}

	/**
	 * QR scanning needs a server login. Visitors get the please-login toast. The scanner is opened
	 * with type 0.
	 */
	private void toScanQr() {
		UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
		if (uirb != null) {
			Intent intent = new Intent();
			intent.setClass(getMyActivity(), CaptureActivity.class);
			intent.putExtra("type", 0);
			startActivity(intent);
		} else {
			((MainActivityNew) getMyActivity()).showInfoToast(getString(R.string.app_please_login));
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

	/**
	 * Opens the target screen unless the connected band is in the getUkNums list and data is
	 * syncing, in which case the is-sync toast is shown. toUnit and toUserInfo use the same gate.
	 */
	private void toTarget(Devices devices) {
		if (devices == null) {
			toTarget();
		} else {
			if (devices.isConnect()) {
				PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
				if (pwdInfo != null) {
					int deviceNum = pwdInfo.getDeviceNumber();
					if (DeviceDataManager.getInstance().getUkNums().contains(deviceNum)) {
						if (!DeviceDataManager.getInstance().isSyncData()) {
							toTarget();
						} else {
							((MainActivityNew) getMyActivity()).showInfoToast(getString(R.string.app_is_sync));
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
		if (devices == null) {
			toUnit();
		} else {
			if (devices.isConnect()) {
				PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
				if (pwdInfo != null) {
					int deviceNum = pwdInfo.getDeviceNumber();
					if (DeviceDataManager.getInstance().getUkNums().contains(deviceNum)) {
						if (!DeviceDataManager.getInstance().isSyncData()) {
							toUnit();
						} else {
							((MainActivityNew) getMyActivity()).showInfoToast(getString(R.string.app_is_sync));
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

	/**
	 * Same sync gate as toTarget, but with no saved device or a disconnected one it opens the
	 * device list (type 5) instead of the device screen.
	 */
	private void checkDevice(Devices devices) {
		if (devices == null) {
			toScan();
		} else {
			if (devices.isConnect()) {
				PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
				if (pwdInfo != null) {
					int deviceNum = pwdInfo.getDeviceNumber();
					if (DeviceDataManager.getInstance().getUkNums().contains(deviceNum)) {
						if (!DeviceDataManager.getInstance().isSyncData()) {
							toDevice();
						} else {
							((MainActivityNew) getMyActivity()).showInfoToast(getString(R.string.app_is_sync));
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

	private void checkCare(UserInfoResultBean uirb) {
		if (uirb != null) {
			Intent intent = new Intent();
			intent.setClass(getMyActivity().getApplication(), CareActivity.class);
			startActivity(intent);
		} else {
			((MainActivityNew) getMyActivity()).showInfoToast(getString(R.string.app_please_login));
		}
	}

	/**
	 * The rank screen receives the mutual follow IDs collected by the latest queryCareSuccess.
	 */
	private void checkRank(UserInfoResultBean uirb) {
		if (uirb != null) {
			Intent intent = new Intent();
			intent.setClass(getMyActivity().getApplication(), RankActivity.class);
			intent.putStringArrayListExtra("IDs", followerIDs);
			startActivity(intent);
		} else {
			((MainActivityNew) getMyActivity()).showInfoToast(getString(R.string.app_please_login));
		}
	}

	private void toMyHome() {
		Intent intent = new Intent();
		intent.setClass(getMyActivity(), CareInfoActivity.class);
		intent.putExtra("isLocal", true);
		startActivity(intent);
	}

	private void toUserInfo(Devices devices) {
		if (devices == null) {
			toUserInfo();
		} else {
			if (devices.isConnect()) {
				PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
				if (pwdInfo != null) {
					int deviceNum = pwdInfo.getDeviceNumber();
					if (DeviceDataManager.getInstance().getUkNums().contains(deviceNum)) {
						if (!DeviceDataManager.getInstance().isSyncData()) {
							toUserInfo();
						} else {
							((MainActivityNew) getMyActivity()).showInfoToast(getString(R.string.app_is_sync));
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

	/**
	 * Clears the account, visitor, female and sync data, disconnects the band, drops the saved
	 * device and calls the application's exit before starting a login screen and finishing the
	 * host activity.
	 */
	private void exitLogin() {
		if (uDao == null) {
			uDao = new UserInfoResultDao(getMyActivity().getApplicationContext());
		}
		uDao.delete();
		((MyApplication) getMyActivity().getApplication()).setUirb(null);
		deleteUmenAlias();
		//清除用户缓存
		if (dao == null) {
			dao = new VisitInfoDao(getMyActivity().getApplicationContext());
		}
		dao.delete();
		SpUtil.setCaredNum(getMyActivity().getApplicationContext(), 0);
		SpUtil.setConfirmNum(getMyActivity().getApplicationContext(), 0);
		Logger.i(MyApplication.getInstance(), tag, "BlueToothConnectService disconnect exitLogin");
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
		// The stored device password is reset to the fixed default used by SpUtil.saveDevicePwd
		// here.
		SpUtil.saveDevicePwd(getMyActivity().getApplicationContext(), "0000");
		((MyApplication) getMyActivity().getApplication()).setMyDevices(null);
		((MyApplication) getMyActivity().getApplication()).exit();
		Intent intent = new Intent();
		// Server users return to LoginActivity. For local users the string flags decide: app_local
		// 1 picks a quick-setup screen by app_quick_type, otherwise app_only_pro picks the
		// login-type screen.
		if (loginType == 1) {
			intent.setClass(getMyActivity().getApplication(), LoginActivity.class);
		} else {
			String isLogin = getString(R.string.app_local);
			int is = Integer.parseInt(isLogin);
			if (is == 1) {
				String type = getString(R.string.app_quick_type);
				if (Integer.parseInt(type) == 0) {
					intent.setClass(getMyActivity().getApplication(), QuickSetupActivity.class);
				} else {
					intent.setClass(getMyActivity().getApplication(), QuickSetupActivity2.class);
				}
				intent.putExtra("type", 0);
			} else {
				String ispro = getString(R.string.app_only_pro);
				if (Integer.parseInt(ispro) == 1) {
					intent.setClass(getMyActivity().getApplication(), LoginTypeActivity2.class);
				} else {
					intent.setClass(getMyActivity().getApplication(), LoginTypeActivity.class);
				}
			}
		}
		startActivity(intent);
		getMyActivity().finish();
	}

	private void deleteUmenAlias() {
	}

	/**
	 * Handler code 1: marks the saved device connected, writes it back to the application and
	 * shows its name in the connected layout.
	 */
	private void connected() {
		Devices info = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
		if (info != null) {
			info.setConnect(true);
			((MyApplication) getMyActivity().getApplication()).setMyDevices(info);
			tv_connect_device_name.setText(info.getName());
		}
		rl_not_connect.setVisibility(View.INVISIBLE);
		rl_connect.setVisibility(View.VISIBLE);
	}

	private void disConnected() {
	}

	/**
	 * Clears followerIDs before the async friend query, so the list holds only the latest response
	 * once onSuccess fills it.
	 */
	private void queryMyCare(final UserInfoRequestBean uirb) {
		followerIDs.clear();
		FitupHttpUtil.getInstance((MyApplication) getMyActivity().getApplication()).queryFriend(uirb, new HttpCallBack() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String json) {
				Logger.i(getMyActivity(), tag, "query care success");
				queryCareSuccess(json);
			}

			@Override
			public void onFail(String message) {
				Logger.i(getMyActivity(), tag, "query care fail");
			}

			@Override
			public void onNetWorkError() {

			}
		});
	}

	/**
	 * Parses the friend reply. Only result_code 0 updates state. care counts non-deleted follows.
	 * num counts incoming requests not yet mutual and sent within 72 hours. Both are saved to
	 * prefs and shown.
	 */
	private void queryCareSuccess(String json) {
		Logger.i(getMyActivity(), tag, "response=" + json);
		Gson gson = new Gson();
		QueryFriend qf = gson.fromJson(json, QueryFriend.class);
		int num = 0;
		int care = 0;
		if (qf != null) {
			int result = qf.getResult_code();
			if (result == 0) {
				List<FriendInfo> myFollow = qf.getFriends();
				if (myFollow != null) {
					for (FriendInfo info : myFollow) {
						if (!info.isDeleted()) {
							care++;
						}
						if (info.isFriendToo()) {
							if (!info.isDeleted()) {
								String userID = info.getUserID();
								String subUserID = info.getSubUserID();
								// A sub-user ID wins over the user ID, so each mutual follow adds
								// one ID at most.
								if (subUserID != null) {
									followerIDs.add(subUserID);
								} else if (userID != null) {
									followerIDs.add(userID);
								}
							}
						}
					}
				}
				List<FriendInfo> moreFriends = qf.getIncoming();
				if (moreFriends != null) {
					for (FriendInfo info : moreFriends) {
						if (!info.isFriendToo()) {
							// t is in seconds, so it is multiplied by 1000 before comparing with
							// the current millis. The window is 72·60·60·1000 = 259,200,000 ms, so
							// a request sent 50 hours ago counts and one sent 80 hours ago does
							// not.
							long t = info.getT();
							long invite = t * 1000;
							long cur = DateUtil.getCurTime();
							long time = cur - invite;
							if (time < 72 * 60 * 60 * 1000) {
								num++;
							}
						}
					}
				}
				SpUtil.setCaredNum(getMyActivity().getApplicationContext(), care);
				SpUtil.setConfirmNum(getMyActivity().getApplicationContext(), num);
				tv_care_unm.setText(care + "");
				// A positive count shows a badge with that number on the care button. Zero removes
				// it.
				if (num > 0) {
					rb_care.showTip(num);
				} else {
					rb_care.dismissTip();
				}
			}
		}
	}

	/**
	 * Runs when the band is confirmed: records the device number, reads the battery unless a
	 * getUkNums device is syncing, and rebuilds the shortcut list from the band's function flags.
	 * Unconfirmed bands fall back to the badge-only set.
	 */
	private void checkConfirmPwd() {
		if (DeviceDataManager.getInstance().isConfirmed()) {
			Logger.i(getMyActivity(), tag, "confirmed");
			PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
			DeviceFunction function = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
			DeviceDataManager.getInstance().getFunctionSocailMsgData();
			DeviceDataManager.getInstance().getCustomSettingData();
			if (pwdInfo != null) {
				deviceNum = pwdInfo.getDeviceNumber();
			}
			((MyApplication) getMyActivity().getApplication()).registerFindPhoneListener();
			DeviceDataManager.getInstance().setConfirmed(true);//确认密码状态
			if (pwdInfo != null) {
				int deviceNum = pwdInfo.getDeviceNumber();
				if (DeviceDataManager.getInstance().getUkNums().contains(deviceNum)) {
					if (!DeviceDataManager.getInstance().isSyncData()) {
						readPower();
					}
				} else {
					readPower();
				}
			} else {
				readPower();
			}
			if (function != null) {
				EFunctionStatus UVFunction = function.getAlarm2();
				EFunctionStatus eventFunction = function.getEventFunction();
				EFunctionStatus eventFunction2 = function.getEventFunction2();
				EFunctionStatus countDownFunction = function.getCountDown();
				EFunctionStatus cameraFunction = function.getCamera();
				EFunctionStatus womenFunction = function.getWomen();
				EFunctionStatus spo2Function = function.getSpo2H();
				EFunctionStatus spo2Function2 = function.getSpo2Measure();
				EFunctionStatus breathFunction = function.getBeathFunction();
				EFunctionStatus fatigueFunction = function.getFatigue();
				EFunctionStatus bpFunction = function.getBpTest();
				EFunctionStatus heartFunction = function.getHeartDetect();
				EFunctionStatus ecgFunction = function.getEcgDetect();
				EFunctionStatus alphaFunction = function.getLabelAlarm();
				// Add order becomes the list order: badge, women, fatigue, ECG, heart rate, blood
				// pressure, SpO2, breathing, camera, timer, clock (3), label alarm (18), event
				// reminder (5), event reminder 2 (13).
				if (opts == null) {
					opts = new ArrayList<>();
				} else {
					opts.clear();
				}
				addOpt(16, R.string.app_badge_short, R.drawable.setting_badge_icon);
				// The women shortcut depends on the band support and on the profile gender, taken
				// from the server account or, when signed out, from the visitor record.
				if (womenFunction != null) {
					if (womenFunction == EFunctionStatus.SUPPORT) {
						UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
						if (uirb != null) {
							UserInfo user = uirb.getUserinfo();
							if (user != null) {
								String gender = user.getGender();
								checkFemale(gender);
							}
						} else {
							VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
							if (virb != null) {
								info = virb.getVisitInfo();
								if (info != null) {
									String gender = info.getGender();
									checkFemale(gender);
								}
							}
						}
					}
				}
				if (fatigueFunction != null) {
					if (fatigueFunction == EFunctionStatus.SUPPORT) {
						addOpt(9, R.string.app_fatigue_short, R.drawable.setting_fatigue_icon);
					}
				}
				if (ecgFunction == EFunctionStatus.SUPPORT) {
					addOpt(15, R.string.app_ecg_short, R.drawable.setting_ecg_icon);
				}
				if (heartFunction == EFunctionStatus.SUPPORT) {
					addOpt(6, R.string.app_heart_rate_short, R.drawable.setting_heartratr_icon);
				}
				if (bpFunction == EFunctionStatus.SUPPORT) {
					addOpt(7, R.string.app_blood_pressure_short, R.drawable.setting_bloodpress_icon);
				}
				// Either of the two SpO2 flags is enough to add the SpO2 shortcut.
				if (spo2Function == EFunctionStatus.SUPPORT || spo2Function2 == EFunctionStatus.SUPPORT) {
					addOpt(8, R.string.app_spo2, R.drawable.setting_bloodoxygen_icon);
				}
				if (breathFunction == EFunctionStatus.SUPPORT) {
					addOpt(14, R.string.app_breath_test2, R.drawable.setting_breathe_icon);
				}
				if (cameraFunction != null) {
					if (cameraFunction == EFunctionStatus.SUPPORT) {
						addOpt(2, R.string.app_take_photo_short, R.drawable.setting_camera_icon);
					}
				}
				if (countDownFunction != null) {
					if (countDownFunction == EFunctionStatus.SUPPORT) {
						addOpt(1, R.string.app_timer_short, R.drawable.setting_timer_icon);
					}
				}
				if (UVFunction != null) {
					if (UVFunction == EFunctionStatus.SUPPORT) {
						addOpt(3, R.string.app_clock_short, R.drawable.setting_clock_icon);
					}
				}
				if (alphaFunction != null) {
					if (alphaFunction == EFunctionStatus.SUPPORT) {
						addOpt(18, R.string.app_clock_short, R.drawable.setting_clock_icon);
					}
				}
				if (eventFunction != null) {
					if (eventFunction == EFunctionStatus.SUPPORT) {
						addOpt(5, R.string.app_event_reminder_short, R.drawable.setting_events_icon);
					}
				}
				if (eventFunction2 != null) {
					if (eventFunction2 == EFunctionStatus.SUPPORT) {
						addOpt(13, R.string.app_event_reminder_short, R.drawable.setting_events_icon);
					}
				}
				opts2 = new ArrayList<>();
				opts2.addAll(opts);
				// The page indicator appears only when there are more than four shortcuts. With
				// exactly four it stays invisible.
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
			}
		} else {
			Logger.i(getMyActivity(), tag, "not confirmed");
			deviceNum = 0;
			initQuickOpt();
		}
	}

	/**
	 * ident is the number MyQuickOptListener switches on. The label is resolved now from nameRes.
	 * It appends to opts, so callers must create or clear opts first.
	 */
	private void addOpt(int ident, int nameRes, int icon) {
		QuickOpt opt = new QuickOpt(ident, getString(nameRes), icon);
		opts.add(opt);
	}

	/**
	 * Applies only when gender equals "FEMALE". Pref 0 (not yet chosen) adds the shortcut and
	 * prompts once per connection. Pref 2 adds it and syncs the stored setting to the band. Any
	 * other value adds nothing.
	 */
	private void checkFemale(String gender) {
		if (gender != null && gender.equals("FEMALE")) {
			int female = SpUtil.getFemale(getMyActivity().getApplicationContext());
			if (female == 0) {
				addFemale();
				if (!femaleFlag) {
					showSetFemaleDialog();
					femaleFlag = true;
				}
			} else if (female == 2) {
				addFemale();
				SyncFemale();
			}
		}
	}

	private void addFemale() {
		addOpt(4, R.string.app_women_short, R.drawable.setting_women_icon);
	}

	private void addListener() {
		tv_badge_num.setOnClickListener(listener);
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
		rl_system_appearance.setOnClickListener(listener);
	}

	/**
	 * Routes shortcut taps. The cases match the idents given to addOpt. Most require a saved,
	 * connected device, and toScan2 shows the not-connected toast otherwise. Entries 11 and 12
	 * open without a device, and 4, 10, 16 and 17 are not gated here.
	 */
	private static class MyQuickOptListener implements QuickPagerAdapter.QuickOptListener {
		/**
		 * The weak reference lets the fragment be collected. Taps arriving after that are ignored.
		 */
		private final WeakReference<SettingFragmentNew> reference;

		MyQuickOptListener(SettingFragmentNew activity) {
			this.reference = new WeakReference<>(activity);
		}

		@Override
		public void onItemClick(int pos) {
			SettingFragmentNew activity = reference.get();
			if (activity != null) {
				Devices devices = ((MyApplication) activity.getMyActivity().getApplication()).getMyDevices();
				PwdInfo pwdInfo = null;
				switch (pos) {
					case 1:
						if (devices == null) {
							activity.toScan2();
						} else {
							// Connected band: a getUkNums device that is syncing gets the is-sync
							// toast, and any other case opens the feature.
							if (devices.isConnect()) {
								pwdInfo = DeviceDataManager.getInstance().getPwdData();
								if (pwdInfo != null) {
									int deviceNum = pwdInfo.getDeviceNumber();
									if (DeviceDataManager.getInstance().getUkNums().contains(deviceNum)) {
										if (!DeviceDataManager.getInstance().isSyncData()) {
											activity.toTimer();
										} else {
											((MainActivityNew) activity.getMyActivity()).showInfoToast(activity.getString(R.string.app_is_sync));
										}
									} else {
										activity.toTimer();
									}
								} else {
									activity.toTimer();
								}
							} else {
								activity.toScan2();
							}
						}
						break;
					case 2:
						if (devices == null) {
							activity.toScan2();
						} else {
							if (devices.isConnect()) {
								pwdInfo = DeviceDataManager.getInstance().getPwdData();
								if (pwdInfo != null) {
									int deviceNum = pwdInfo.getDeviceNumber();
									if (DeviceDataManager.getInstance().getUkNums().contains(deviceNum)) {
										if (!DeviceDataManager.getInstance().isSyncData()) {
											activity.checkPhoto();
										} else {
											((MainActivityNew) activity.getMyActivity()).showInfoToast(activity.getString(R.string.app_is_sync));
										}
									} else {
										activity.checkPhoto();
									}
								} else {
									activity.checkPhoto();
								}
							} else {
								activity.toScan2();
							}
						}
						break;
					case 3:
						if (devices == null) {
							activity.toScan2();
						} else {
							if (devices.isConnect()) {
								pwdInfo = DeviceDataManager.getInstance().getPwdData();
								if (pwdInfo != null) {
									int deviceNum = pwdInfo.getDeviceNumber();
									if (DeviceDataManager.getInstance().getUkNums().contains(deviceNum)) {
										if (!DeviceDataManager.getInstance().isSyncData()) {
											activity.toClock();
										} else {
											((MainActivityNew) activity.getMyActivity()).showInfoToast(activity.getString(R.string.app_is_sync));
										}
									} else {
										activity.toClock();
									}
								}else {
									activity.toClock();
								}
							} else {
								activity.toScan2();
							}
						}
						break;
					case 4:
						activity.toFemale();
						break;
					case 5:
						if (devices == null) {
							activity.toScan2();
						} else {
							if (devices.isConnect()) {
								activity.toEvent();
							} else {
								activity.toScan2();
							}
						}
						break;
					case 6:
						if (devices == null) {
							activity.toScan2();
						} else {
							if (devices.isConnect()) {
								pwdInfo = DeviceDataManager.getInstance().getPwdData();
								if (pwdInfo != null) {
									int deviceNum = pwdInfo.getDeviceNumber();
									if (DeviceDataManager.getInstance().getUkNums().contains(deviceNum)) {
										if (!DeviceDataManager.getInstance().isSyncData()) {
											activity.checkRate();
										} else {
											((MainActivityNew) activity.getMyActivity()).showInfoToast(activity.getString(R.string.app_is_sync));
										}
									} else {
										activity.checkRate();
									}
								} else {
									activity.checkRate();
								}
							} else {
								activity.toScan2();
							}
						}
						break;
					case 7:
						if (devices == null) {
							activity.toScan2();
						} else {
							if (devices.isConnect()) {
								pwdInfo = DeviceDataManager.getInstance().getPwdData();
								if (pwdInfo != null) {
									int deviceNum = pwdInfo.getDeviceNumber();
									if (DeviceDataManager.getInstance().getUkNums().contains(deviceNum)) {
										if (!DeviceDataManager.getInstance().isSyncData()) {
											activity.checkBp();
										} else {
											((MainActivityNew) activity.getMyActivity()).showInfoToast(activity.getString(R.string.app_is_sync));
										}
									} else {
										activity.checkBp();
									}
								} else {
									activity.checkBp();
								}
							} else {
								activity.toScan2();
							}
						}
						break;
					case 8:
						if (devices == null) {
							activity.toScan2();
						} else {
							if (devices.isConnect()) {
								pwdInfo = DeviceDataManager.getInstance().getPwdData();
								if (pwdInfo != null) {
									int deviceNum = pwdInfo.getDeviceNumber();
									if (DeviceDataManager.getInstance().getUkNums().contains(deviceNum)) {
										if (!DeviceDataManager.getInstance().isSyncData()) {
											activity.checkSpo2();
										} else {
											((MainActivityNew) activity.getMyActivity()).showInfoToast(activity.getString(R.string.app_is_sync));
										}
									} else {
										activity.checkSpo2();
									}
								} else {
									activity.checkSpo2();
								}
							} else {
								activity.toScan2();
							}
						}
						break;
					case 9:
						if (devices == null) {
							activity.toScan2();
						} else {
							if (devices.isConnect()) {
								activity.toFatigue();
							} else {
								activity.toScan2();
							}
						}
						break;
					case 10:
						activity.toRun();
						break;
					case 11:
						if (devices == null) {
							activity.toWeight();
						} else {
							if (devices.isConnect()) {
								pwdInfo = DeviceDataManager.getInstance().getPwdData();
								if (pwdInfo != null) {
									int deviceNum = pwdInfo.getDeviceNumber();
									if (DeviceDataManager.getInstance().getUkNums().contains(deviceNum)) {
										if (!DeviceDataManager.getInstance().isSyncData()) {
											activity.toWeight();
										} else {
											((MainActivityNew) activity.getMyActivity()).showInfoToast(activity.getString(R.string.app_is_sync));
										}
									} else {
										activity.toWeight();
									}
								} else {
									activity.toWeight();
								}
							} else {
								activity.toWeight();
							}
						}
						break;
					case 12:
						if (devices == null) {
							activity.toPlank();
						} else {
							if (devices.isConnect()) {
								pwdInfo = DeviceDataManager.getInstance().getPwdData();
								if (pwdInfo != null) {
									int deviceNum = pwdInfo.getDeviceNumber();
									if (DeviceDataManager.getInstance().getUkNums().contains(deviceNum)) {
										if (!DeviceDataManager.getInstance().isSyncData()) {
											activity.toPlank();
										} else {
											((MainActivityNew) activity.getMyActivity()).showInfoToast(activity.getString(R.string.app_is_sync));
										}
									} else {
										activity.toPlank();
									}
								} else {
									activity.toPlank();
								}
							} else {
								activity.toPlank();
							}
						}
						break;
					case 13:
						if (devices == null) {
							activity.toScan2();
						} else {
							if (devices.isConnect()) {
								activity.toEvent2();
							} else {
								activity.toScan2();
							}
						}
						break;
					case 14:
						if (devices == null) {
							activity.toScan2();
						} else {
							if (devices.isConnect()) {
								activity.toBreathe();
							} else {
								activity.toScan2();
							}
						}
						break;
					case 15:
						if (devices == null) {
							activity.toScan2();
						} else {
							if (devices.isConnect()) {
								activity.toEcg();
							} else {
								activity.toScan2();
							}
						}
						break;
					case 16:
						activity.toBadge();
						break;
					case 17:
						activity.checkTemp();
						break;
					case 18:
						if (devices == null) {
							activity.toScan2();
						} else {
							if (devices.isConnect()) {
								pwdInfo = DeviceDataManager.getInstance().getPwdData();
								if (pwdInfo != null) {
									int deviceNum = pwdInfo.getDeviceNumber();
									if (DeviceDataManager.getInstance().getUkNums().contains(deviceNum)) {
										if (!DeviceDataManager.getInstance().isSyncData()) {
											activity.toAlarm2();
										} else {
											((MainActivityNew) activity.getMyActivity()).showInfoToast(activity.getString(R.string.app_is_sync));
										}
									} else {
										activity.toAlarm2();
									}
								} else {
									activity.toAlarm2();
								}
							} else {
								activity.toScan2();
							}
						}
						break;
				}
			}
		}
	}

	/**
	 * Opens the health data screen for today. Support flags are single digits of the stored
	 * function string, and the index extra depends on how many of BP, SpO2 and ECG are supported.
	 */
	private void toWeight() {
		Intent intent = new Intent();
		intent.setClass(getMyActivity(), HealthDataInfoActivity.class);
		String date = DateUtil.getTodayDate();
		DateUtil.getDate(date);
		if (funcDao == null) {
			funcDao = new DevFuncDao(getMyActivity());
		}
		if (ssd == null) {
			ssd = new SportStepDao(getMyActivity());
		}
		boolean supportBp = false;
		boolean supportSpo2 = false;
		boolean supportHrv = false;
		boolean supportEcg = false;
		DevFunBean funBean = funcDao.query(date);
		if (funBean != null) {
			String devFunc = funBean.getDevFunc();
			if (devFunc != null) {
				// Digit positions 1–4 are BP, SpO2, HRV and ECG. For "01101": BP "1", SpO2 "1",
				// HRV "0", ECG "1". A non-digit at any of these positions makes parseInt throw.
				if (devFunc.length() >= 5) {
					supportEcg = Integer.parseInt(devFunc.substring(4, 5)) == 1;
				}
				if (devFunc.length() >= 4) {
					supportHrv = Integer.parseInt(devFunc.substring(3, 4)) == 1;
				}
				if (devFunc.length() >= 3) {
					supportSpo2 = Integer.parseInt(devFunc.substring(2, 3)) == 1;
				}
				if (devFunc.length() >= 2) {
					supportBp = Integer.parseInt(devFunc.substring(1, 2)) == 1;
				}
			}
		}
		long today = DateUtil.getDate(DateUtil.getTodayDate());
		int todayStep = ssd.getStepCount(today);
		intent.putExtra("date", date);
		intent.putExtra("precision", true);
		intent.putExtra("todayStep", todayStep);
		intent.putExtra("supportBp", supportBp);
		intent.putExtra("supportSpo2", supportSpo2);
		intent.putExtra("supportHrv", supportHrv);
		intent.putExtra("supportEcg", supportEcg);

		// The index is 3 plus one for each supported item among BP, SpO2 and ECG. HRV does not
		// count. BP and ECG without SpO2 gives 5, and all three give 7.
		if (supportBp) {
			if (supportSpo2) {
				if (supportEcg) {
					intent.putExtra("index", 7);
				} else {
					intent.putExtra("index", 6);
				}
			} else {
				if (supportEcg) {
					intent.putExtra("index", 5);
				} else {
					intent.putExtra("index", 4);
				}
			}
		} else {
			if (supportSpo2) {
				if (supportEcg) {
					intent.putExtra("index", 6);
				} else {
					intent.putExtra("index", 5);
				}
			} else {
				if (supportEcg) {
					intent.putExtra("index", 4);
				} else {
					intent.putExtra("index", 3);
				}
			}
		}

		startActivity(intent);
	}

	private void toPlank() {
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

	/**
	 * For getUkNums bands the test is blocked on low power or while charging (batteryStatus 1,
	 * which readPower keeps up to date). Other bands, or no password data, go straight to the
	 * test. checkSpo2, checkRate, checkPhoto and checkTemp use the same gate.
	 */
	private void checkBp() {
		PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
		if (pwdInfo != null) {
			int devNum = pwdInfo.getDeviceNumber();
			if (DeviceDataManager.getInstance().getUkNums().contains(devNum)) {
				if (DeviceDataManager.getInstance().isLowPower()) {
					((MainActivityNew) getMyActivity()).showInfoToast(getString(R.string.app_uk_low_power_des));
				} else {
					if (pwdInfo.getBatteryStatus() == 1) {
						((MainActivityNew) getMyActivity()).showInfoToast(getString(R.string.app_charging_hint));
					} else {
						toBp();
					}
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
		PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
		if (pwdInfo != null) {
			int devNum = pwdInfo.getDeviceNumber();
			if (DeviceDataManager.getInstance().getUkNums().contains(devNum)) {
				if (DeviceDataManager.getInstance().isLowPower()) {
					((MainActivityNew) getMyActivity()).showInfoToast(getString(R.string.app_uk_low_power_des));
				} else {
					if (pwdInfo.getBatteryStatus() == 1) {
						((MainActivityNew) getMyActivity()).showInfoToast(getString(R.string.app_charging_hint));
					} else {
						toSpo2();
					}
				}
			} else {
				toSpo2();
			}
		} else {
			toSpo2();
		}
	}

	private void checkRate() {
		PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
		if (pwdInfo != null) {
			int devNum = pwdInfo.getDeviceNumber();
			if (DeviceDataManager.getInstance().getUkNums().contains(devNum)) {
				if (DeviceDataManager.getInstance().isLowPower()) {
					((MainActivityNew) getMyActivity()).showInfoToast(getString(R.string.app_uk_low_power_des));
				} else {
					if (pwdInfo.getBatteryStatus() == 1) {
						((MainActivityNew) getMyActivity()).showInfoToast(getString(R.string.app_charging_hint));
					} else {
						toRate();
					}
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
		PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
		if (pwdInfo != null) {
			int devNum = pwdInfo.getDeviceNumber();
			if (DeviceDataManager.getInstance().getUkNums().contains(devNum)) {
				if (DeviceDataManager.getInstance().isLowPower()) {
					((MainActivityNew) getMyActivity()).showInfoToast(getString(R.string.app_uk_low_power_des));
				} else {
					if (pwdInfo.getBatteryStatus() == 1) {
						((MainActivityNew) getMyActivity()).showInfoToast(getString(R.string.app_charging_hint));
					} else {
						toTakePhoto();
					}
				}
			} else {
				toTakePhoto();
			}
		} else {
			toTakePhoto();
		}
	}

	/**
	 * On API 23+ without camera permission, shows the explanation dialog with request code 2 and
	 * action 2. Granting it then resumes with toPhoto.
	 */
	private void toTakePhoto() {
		//先检查是否有权限
		if (Build.VERSION.SDK_INT >= 23) {
			if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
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
		PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
		if (pwdInfo != null) {
			int devNum = pwdInfo.getDeviceNumber();
			if (DeviceDataManager.getInstance().getUkNums().contains(devNum)) {
				if (DeviceDataManager.getInstance().isLowPower()) {
					((MainActivityNew) getMyActivity()).showInfoToast(getString(R.string.app_uk_low_power_des));
				} else {
					if (pwdInfo.getBatteryStatus() == 1) {
						((MainActivityNew) getMyActivity()).showInfoToast(getString(R.string.app_charging_hint));
					} else {
						toTemp();
					}
				}
			} else {
				toTemp();
			}
		} else {
			toTemp();
		}
	}

	/**
	 * Both band config flags must be set before asking the band for temperature status. The first
	 * missing flag decides which toast is shown.
	 */
	private void toTemp() {
		boolean supportContinueTemp = SPWristbandConfigInfo.getContinueHrpControl(getMyActivity());
		boolean supportNormalTemp = SPWristbandConfigInfo.getTempMeasure(getMyActivity());
		if (!supportContinueTemp) {
			((MainActivityNew) getMyActivity()).showInfoToast(getString(R.string.app_cant_measure_temperature));
		} else {
			if (!supportNormalTemp) {
				((MainActivityNew) getMyActivity()).showInfoToast(getString(R.string.app_open_temp_measure));
			} else {
				DeviceOptManager.getInstance(getMyActivity()).checkTemperatureStatus(new CheckTemperatureListener() {
					//2支持但是没有打开，3直接进入测温界面，4忙碌
					@Override
					public void onStatus(int i) {
						if (i == 2) {
							((MainActivityNew) getMyActivity()).showInfoToast(getString(R.string.app_cant_measure_temperature));
						} else if (i == 3) {
							Intent intent = new Intent();
							intent.setClass(getMyActivity().getApplication(), TempTestActivity.class);
							startActivity(intent);
						} else if (i == 4) {
							((MainActivityNew) getMyActivity()).showInfoToast(getString(R.string.app_device_busy));
						}
					}

					@Override
					public void onSuccess() {

					}

					@Override
					public void onFail() {
						((MainActivityNew) getMyActivity()).showInfoToast(getString(R.string.app_delete_fail));
					}
				});
			}
		}
	}

	/**
	 * type becomes the permission request code and i is stored so onRequestPermissionsResult knows
	 * which camera action to resume. The request runs only after the user taps the dialog button.
	 */
	private void showInfoDialog(final int type, final int i) {
		clickCameraIdent = i;
		tipDialog = new TipDialog2(getMyActivity());
		String msg = getString(R.string.app_permission10_des);
		tipDialog.setContent(msg);
		tipDialog.setOpt(getString(R.string.app_spo2_i_get),
				getString(R.string.app_permission_pro), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissInfoDialog();
						requestPermissions(new String[]{Manifest.permission.CAMERA}, type);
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
		// Only request code 2 with a non-empty result is handled. If every permission was granted,
		// the stored camera action runs.
		if (requestCode == 2 && grantResults.length > 0) {
			List<String> failPermissionList = new ArrayList<>();
			for (int i = 0; i < permissions.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {//失败
					failPermissionList.add(permissions[i]);
				}
			}
			if (failPermissionList.isEmpty()) {
				if (clickCameraIdent == 1) {
					toScanQr();
				} else if (clickCameraIdent == 2) {
					toPhoto();
				}
			} else {
				Iterator<String> iterator = failPermissionList.iterator();
				while (iterator.hasNext()) {
					// The loop stops at the first refused permission for which the system would
					// not show a rationale. Both paths end with the same failure toast.
					isDeniedPermission = shouldShowRequestPermissionRationale(iterator.next());
					if (!isDeniedPermission) {
						((MainActivityNew) getMyActivity()).showInfoToast(getResources().getString(R.string.app_get_permission_fail));
						return;
					}
				}
				((MainActivityNew) getMyActivity()).showInfoToast(getString(R.string.app_get_permission_fail));
			}
		}
	}

	/**
	 * Help receives the current device number and name, which are 0 and "" after a disconnect.
	 */
	private void toHelp() {
		Intent intent = new Intent();
		intent.setClass(getMyActivity(), HelpActivity.class);
		intent.putExtra("deviceNum", deviceNum);
		intent.putExtra("deviceName", deviceName);
		startActivity(intent);
	}

	private static class MyClickListener implements View.OnClickListener {

		private final WeakReference<SettingFragmentNew> reference;

		MyClickListener(SettingFragmentNew activity) {
			this.reference = new WeakReference<>(activity);
		}

		@Override
		public void onClick(View v) {
			SettingFragmentNew activity = reference.get();
			if (activity != null) {
				// Account and device are read on every click so each handler sees the current
				// state.
				UserInfoResultBean uirb = ((MyApplication) activity.getMyActivity().getApplication()).getUirb();
				Devices devices = ((MyApplication) activity.getMyActivity().getApplication()).getMyDevices();
				switch (v.getId()) {
					// Some IDs here come from dialogs built by showSystemDialog,
					// showSetFemaleDialog and showThemeDialog, which reuse this listener.
					case R.id.btn_english_system:
						activity.dismissSystemDialog();
						activity.setEnglish();
						break;
					case R.id.btn_ignored:
						activity.dismissFemaleDialog();
						SpUtil.setFemale(activity.getMyActivity().getApplicationContext(), 1);
						break;
					case R.id.btn_metric_system:
						activity.dismissSystemDialog();
						activity.setMetric();
						break;
					case R.id.btn_system_cancel:
						activity.dismissSystemDialog();
						break;
					case R.id.btn_yes:
						activity.dismissFemaleDialog();
						activity.toFemaleSetting();
						break;
					// Theme buttons store 0 light, 1 default or 2 dark, refresh the dialog's
					// enabled state, load the skin, set the status bar and restart the home screen
					// at index 0.
					case R.id.ib_dark:
						SpUtil.setSelectTheme(activity.getMyActivity().getApplicationContext(), 2);
						activity.setThemeImage(2);
						activity.loadDarkTheme();
						activity.dismissThemeDialog();
						((MainActivityNew) activity.getMyActivity()).setStatusBarDark(false);
						SkinManager.get().setWindowStatusBarColor(activity.getMyActivity().getWindow(), R.color.nor_cl_main_status_bar);
						toHome(activity);
						break;
					case R.id.ib_light:
						SpUtil.setSelectTheme(activity.getMyActivity().getApplicationContext(), 0);
						activity.setThemeImage(0);
						activity.loadWhiteTheme();
						activity.dismissThemeDialog();
						((MainActivityNew) activity.getMyActivity()).setStatusBarDark(true);
						SkinManager.get().setWindowStatusBarColor(activity.getMyActivity().getWindow(), R.color.nor_cl_main_status_bar);
						toHome(activity);
						break;
					case R.id.ib_normal:
						SpUtil.setSelectTheme(activity.getMyActivity().getApplicationContext(), 1);
						activity.setThemeImage(1);
						activity.restoreDefaultSkin();
						activity.dismissThemeDialog();
						((MainActivityNew) activity.getMyActivity()).setStatusBarDark(false);
						SkinManager.get().setWindowStatusBarColor(activity.getMyActivity().getWindow(), R.color.nor_cl_main_status_bar);
						toHome(activity);
						break;
					// The scan button follows the photo flow with action 1. Without camera
					// permission on API 23+ it asks first, then resumes with toScanQr.
					case R.id.ib_scan:
						if (Build.VERSION.SDK_INT >= 23) {
							if (ContextCompat.checkSelfPermission(activity.getMyActivity().getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
								activity.showInfoDialog(2, 1);
							} else {
								activity.toScanQr();
							}
						} else {
							activity.toScanQr();
						}
						break;
					case R.id.rb_care:
						// Analytics events are sent only when the static login type is 1 and a
						// server account exists. Navigation happens in both cases.
						if (AppConstants.loginType == 1) {
							if (uirb != null) {
								DataCollectionUtils.setDataCollection(activity.getMyActivity(), uirb.getUserinfo(), 0, "show_care", 0);
							}
						}
						activity.checkCare(uirb);
						break;
					case R.id.rb_rank:
						if (AppConstants.loginType == 1) {
							if (uirb != null) {
								DataCollectionUtils.setDataCollection(activity.getMyActivity(), uirb.getUserinfo(), 0, "show_rank", 0);
							}
						}
						activity.checkRank(uirb);
						break;
					case R.id.rl_about_us:
						activity.toAboutUs();
						break;
					case R.id.rl_dark:
						SpUtil.setSelectTheme(activity.getMyActivity().getApplicationContext(), 2);
						activity.setThemeEnable(2);
						activity.loadDarkTheme();
						activity.dismissThemeDialog();
						((MainActivityNew) activity.getMyActivity()).setStatusBarDark(false);
						SkinManager.get().setWindowStatusBarColor(activity.getMyActivity().getWindow(), R.color.nor_cl_main_status_bar);
						toHome(activity);
						break;
					case R.id.rl_data_access:
						activity.toDataAccess();
						break;
					case R.id.rl_default:
						SpUtil.setSelectTheme(activity.getMyActivity().getApplicationContext(), 1);
						activity.setThemeEnable(1);
						activity.restoreDefaultSkin();
						activity.dismissThemeDialog();
						((MainActivityNew) activity.getMyActivity()).setStatusBarDark(false);
						SkinManager.get().setWindowStatusBarColor(activity.getMyActivity().getWindow(), R.color.nor_cl_main_status_bar);
						toHome(activity);
						break;
					case R.id.rl_device:
						activity.checkDevice(devices);
						break;
					case R.id.rl_exit_login:
						activity.toAccountCenter(activity);
						break;
					case R.id.rl_help2:
						// Counts help opens per day in prefs. The incremented number goes into the
						// event and is saved back under today's date.
						if (AppConstants.loginType == 1) {
							if (uirb != null) {
								int num = SpUtil.getHelpNum(activity.getMyActivity(), DateUtil.getTodayDate());
								num += 1;
								DataCollectionUtils.setDataCollection(activity.getMyActivity(), uirb.getUserinfo(), 9, "help_back", num);
								SpUtil.setHelpNum(activity.getMyActivity(), DateUtil.getTodayDate(), num);
							}
						}
						activity.toHelp();
						break;
					case R.id.rl_language:
						activity.toLanguage();
						break;
					case R.id.rl_light:
						SpUtil.setSelectTheme(activity.getMyActivity().getApplicationContext(), 0);
						activity.setThemeEnable(0);
						activity.loadWhiteTheme();
						activity.dismissThemeDialog();
						((MainActivityNew) activity.getMyActivity()).setStatusBarDark(true);
						SkinManager.get().setWindowStatusBarColor(activity.getMyActivity().getWindow(), R.color.nor_cl_main_status_bar);
						toHome(activity);
						break;
					case R.id.rl_system_appearance:
						activity.toThemeSkin(activity);
						break;
					case R.id.rl_target:
						activity.toTarget(devices);
						break;
					case R.id.rl_theme:
						activity.showThemeDialog();
						break;
					case R.id.rl_unit:
						activity.toUnit(devices);
						break;
					case R.id.rl_user:
						activity.toUserInfo(devices);
						break;
					case R.id.rl_user_info:
						activity.toUserInfo(devices);
						break;
					case R.id.theme_view:
						activity.dismissThemeDialog();
						break;
					case R.id.tv_badge_num:
						if (AppConstants.loginType == 1) {
							if (uirb != null) {
								DataCollectionUtils.setDataCollection(activity.getMyActivity(), uirb.getUserinfo(), 0, "show_badge", 0);
							}
						}
						activity.toBadge();
						break;
					// Hidden debug entry. Taps less than 1000 ms apart increment count, and a gap
					// over a second resets it. The fourth quick tap (count already 3) opens
					// DebugActivity and resets both fields.
					case R.id.tv_title:
						long current = System.currentTimeMillis();
						if (activity.lastMillis == 0) {
							activity.lastMillis = current;
							activity.count++;
						} else {
							if (current - activity.lastMillis > 1000) {
								activity.lastMillis = 0;
								activity.count = 0;
							} else {
								if (activity.count >= 3) {
									Intent intent = new Intent();
									intent.setClass(activity.getContext(), DebugActivity.class);
									activity.startActivity(intent);
									activity.lastMillis = 0;
									activity.count = 0;
								} else {
									activity.lastMillis = current;
									activity.count++;
								}
							}
						}
						break;
					case R.id.view:
						activity.dismissSystemDialog();
						break;
				}
			}
		}
	}

	/**
	 * Passes loginType so the account center can tell server and local logins apart.
	 */
	private void toAccountCenter(SettingFragmentNew activity) {
		Intent intent = new Intent();
		intent.setClass(activity.getMyActivity(), AccountCenterActivity.class);
		intent.putExtra("loginType", loginType);
		activity.startActivity(intent);
	}

	/**
	 * Restarts the main activity at index 0, position 0 after a theme change so the new skin is
	 * applied.
	 */
	private static void toHome(SettingFragmentNew activity) {
		Intent intent = new Intent();
		intent.setClass(activity.getMyActivity(), MainActivityNew.class);
		intent.putExtra("index", 0);
		intent.putExtra("position", 0);
		activity.startActivity(intent);
	}

	private void toThemeSkin(SettingFragmentNew settingFragmentNew) {
		settingFragmentNew.startActivity(new Intent(settingFragmentNew.getMyActivity(), ThemeSkinActivity.class));
	}

	/**
	 * Unregisters the connection listener added in watchConnectStatus so band events stop reaching
	 * this fragment.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (connectListener != null) {
			DeviceOptManager.getInstance(getMyActivity()).removeConnectListener(connectListener);
		}
	}

	/**
	 * The dialog is built once and reused. Ignore stores female pref 1, which checkFemale treats
	 * as no shortcut. Yes opens the female settings screen.
	 */
	private void showSetFemaleDialog() {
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

	/**
	 * enterType 1 is passed as an extra to the language screen.
	 */
	private void toLanguage() {
		Intent intent = new Intent();
		intent.setClass(getMyActivity(), LanguageSettingActivity.class);
		intent.putExtra("enterType", 1);
		startActivity(intent);
	}

	private void dismissFemaleDialog() {
		if (femaleDialog != null) {
			femaleDialog.dismiss();
		}
	}

	/**
	 * Runs posted codes on the main thread. 1 connected, 2 disconnected, 3 resume, 4 badge query,
	 * 5 follow query with a UserInfoRequestBean as obj.
	 */
	private static class MyHandler extends Handler {

		private final WeakReference<SettingFragmentNew> reference;

		public MyHandler(SettingFragmentNew activity) {
			this.reference = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			SettingFragmentNew activity = reference.get();
			if (activity != null) {
				// Messages that arrive after the fragment has left its activity are dropped, since
				// every handler path reads views or the activity.
				if (activity.getActivity() != null) {
					if (msg.what == 1) {
						activity.connected();
					} else if (msg.what == 2) {
						activity.disConnected();
					} else if (msg.what == 3) {
						activity.resume();
					} else if (msg.what == 4) {
						activity.queryBadge();
					} else if (msg.what == 5) {
						activity.queryMyCare((UserInfoRequestBean) msg.obj);
					}
				}
			}
		}
	}


	private void watchConnectStatus(DeviceInfoBean deviceInfoBean) {
		DeviceOptManager.getInstance(getMyActivity()).addConnectListener(deviceInfoBean, connectListener);
	}

	/**
	 * Opens the device list with type 5.
	 */
	private void toScan() {
		Intent intent = new Intent();
		intent.setClass(getMyActivity().getApplication(), DeviceListActivity.class);
		intent.putExtra("type", 5);
		startActivity(intent);
	}

	/**
	 * Shown when a shortcut needs a connected band. Only toasts, and opens nothing.
	 */
	private void toScan2() {
		((MainActivityNew) getMyActivity()).showInfoToast(getString(R.string.app_device_unconnect));
	}

	/**
	 * Needs a saved device that is connected and confirmed, plus a stored female setting. With the
	 * band notify pref on, the stored mode is sent. With it off, closeFemale sends status NONE
	 * instead.
	 */
	private void SyncFemale() {
		if (SpUtil.getBandFemaleNotify(getMyActivity().getApplicationContext())) {
			Devices myDevices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
			if (myDevices != null) {
				boolean isConnect = myDevices.isConnect();
				boolean isConfirmed = DeviceDataManager.getInstance().isConfirmed();
				if (isConnect && isConfirmed) {
					if (femaleDao == null) {
						femaleDao = new FemaleSettingDao(getMyActivity().getApplicationContext());
					}
					FemaleSetting info = femaleDao.query();
					if (info != null) {
						syncFemale(info);
					}
				}
			}
		} else {
			Devices myDevices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
			if (myDevices != null) {
				boolean isConnect = myDevices.isConnect();
				boolean isConfirmed = DeviceDataManager.getInstance().isConfirmed();
				if (isConnect && isConfirmed) {
					if (femaleDao == null) {
						femaleDao = new FemaleSettingDao(getMyActivity().getApplicationContext());
					}
					FemaleSetting info = femaleDao.query();
					if (info != null) {
						closeFemale(info);
					}
				}
			}
		}
	}

	/**
	 * Dates are stored as "year-month-day". Each part is split on "-" and a leading zero is
	 * dropped before parsing, so "xxxx-05-07" gives month 5, day 7. Types 1 and 2 send MENES with
	 * length and interval, 3 sends PREING with the due date, and 4 sends MAMAMI with the birth
	 * date and sex.
	 */
	private void syncFemale(FemaleSetting info) {
		TimeData dueTimeData;
		TimeData lastTimeData;
		TimeData birthTimeData;
		ESex sex;
		WomenSetting setting = null;
		if (info.getType() == 1) {
			String lastDay = info.getLastDay();
			String[] split = lastDay.split("-");
			int syear = Integer.parseInt(split[0]);
			String substring = split[1];
			if (substring.startsWith("0")) {
				substring = substring.substring(1, 2);
			}
			int smonth = Integer.parseInt(substring);
			substring = split[2];
			if (substring.startsWith("0")) {
				substring = substring.substring(1, 2);
			}
			int sday = Integer.parseInt(substring);
			lastTimeData = new TimeData(syear, smonth, sday);
			setting = new WomenSetting(EWomenStatus.MENES, info.getLengh(), info.getInterval(), lastTimeData);
		} else if (info.getType() == 2) {
			String chusheonDate = info.getLastDay();
			String[] split = chusheonDate.split("-");
			int syear = Integer.parseInt(split[0]);
			String substring = split[1];
			if (substring.startsWith("0")) {
				substring = substring.substring(1, 2);
			}
			int smonth = Integer.parseInt(substring);
			substring = split[2];
			if (substring.startsWith("0")) {
				substring = substring.substring(1, 2);
			}
			int sday = Integer.parseInt(substring);
			lastTimeData = new TimeData(syear, smonth, sday);
			setting = new WomenSetting(EWomenStatus.MENES, info.getLengh(), info.getInterval(), lastTimeData);
		} else if (info.getType() == 3) {
			String chusheonDate = info.getLastDay();
			String[] split = chusheonDate.split("-");
			int syear = Integer.parseInt(split[0]);
			String substring = split[1];
			if (substring.startsWith("0")) {
				substring = substring.substring(1, 2);
			}
			int smonth = Integer.parseInt(substring);
			substring = split[2];
			if (substring.startsWith("0")) {
				substring = substring.substring(1, 2);
			}
			int sday = Integer.parseInt(substring);
			lastTimeData = new TimeData(syear, smonth, sday);
			String dueDate = info.getDueDate();
			split = dueDate.split("-");
			int yyear = Integer.parseInt(split[0]);
			String substring1 = split[1];
			if (substring1.startsWith("0")) {
				substring1 = substring1.substring(1, 2);
			}
			int ymonth = Integer.parseInt(substring1);
			substring1 = split[2];
			if (substring1.startsWith("0")) {
				substring1 = substring1.substring(1, 2);
			}
			int yday = Integer.parseInt(substring1);
			dueTimeData = new TimeData(yyear, ymonth, yday);
			setting = new WomenSetting(EWomenStatus.PREING, lastTimeData, dueTimeData);
		} else if (info.getType() == 4) {
			String chusheonDate = info.getLastDay();
			String[] split = chusheonDate.split("-");
			int syear = Integer.parseInt(split[0]);
			String substring = split[1];
			if (substring.startsWith("0")) {
				substring = substring.substring(1, 2);
			}
			int smonth = Integer.parseInt(substring);
			substring = split[2];
			if (substring.startsWith("0")) {
				substring = substring.substring(1, 2);
			}
			int sday = Integer.parseInt(substring);
			lastTimeData = new TimeData(syear, smonth, sday);
			String gender = info.getGender();
			if (gender != null) {
				// Only the exact string "Male" selects MAN. null or any other value selects WOMEN.
				if (gender.equals("Male")) {
					sex = ESex.MAN;
				} else {
					sex = ESex.WOMEN;
				}
			} else {
				sex = ESex.WOMEN;
			}
			String birthDay = info.getBirthDay();
			split = birthDay.split("-");
			int year = Integer.parseInt(split[0]);
			substring = split[1];
			if (substring.startsWith("0")) {
				substring = substring.substring(1, 2);
			}
			int month = Integer.parseInt(substring);
			substring = split[2];
			if (substring.startsWith("0")) {
				substring = substring.substring(1, 2);
			}
			int day = Integer.parseInt(substring);
			birthTimeData = new TimeData(year, month, day);
			setting = new WomenSetting(EWomenStatus.MAMAMI, info.getLengh(), info.getInterval(), lastTimeData, sex, birthTimeData);
		}
		VPOperateManager.getMangerInstance(getMyActivity().getApplicationContext()).settingWomenState(response, new IWomenDataListener() {
			@Override
			public void onWomenDataChange(WomenData womenData) {

			}
		}, setting);
	}

	/**
	 * Sends status NONE but keeps the stored length, interval and last-day date, parsed the same
	 * way as in syncFemale.
	 */
	private void closeFemale(FemaleSetting info) {
		TimeData lastTimeData;
		WomenSetting setting = null;
		String lastDay = info.getLastDay();
		String[] split = lastDay.split("-");
		int syear = Integer.parseInt(split[0]);
		String substring = split[1];
		if (substring.startsWith("0")) {
			substring = substring.substring(1, 2);
		}
		int smonth = Integer.parseInt(substring);
		substring = split[2];
		if (substring.startsWith("0")) {
			substring = substring.substring(1, 2);
		}
		int sday = Integer.parseInt(substring);
		lastTimeData = new TimeData(syear, smonth, sday);
		setting = new WomenSetting(EWomenStatus.NONE, info.getLengh(), info.getInterval(), lastTimeData);
		VPOperateManager.getMangerInstance(getMyActivity().getApplicationContext()).settingWomenState(response, new IWomenDataListener() {
			@Override
			public void onWomenDataChange(WomenData womenData) {

			}
		}, setting);
	}

	/**
	 * Asks BlueToothConnectService to disconnect, marks the saved device disconnected, clears
	 * cached band data and turns auto-connect off, so the band does not reconnect after logout.
	 */
	private void disConnect() {
		deviceName = "";
		Intent bindIntent = new Intent(getMyActivity().getApplication(), BlueToothConnectService.class);
		bindIntent.putExtra("cmd", "disconnect");
		getMyActivity().startService(bindIntent);
		Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
		if (devices != null){
			devices.setConnect(false);
		}
		DeviceDataManager.getInstance().setConnecting(false);
		DeviceDataManager.getInstance().clearDeviceData();
		SpUtil.setAutoConnect(getMyActivity().getApplicationContext(), false);
	}

	/**
	 * Built once and reused. The message text depends on loginType at first build. Outside taps do
	 * not close it, and Yes runs exitLogin.
	 */
	private void showLogoutDialog() {
		if (logoutDailog == null) {
			logoutDailog = new FullDialog(getMyActivity());
			View view = LayoutInflater.from(getMyActivity()).inflate(R.layout.view_distance_short, null);
			TextView tv_content = view.findViewById(R.id.tv_content);
			Button btn_yes = view.findViewById(R.id.btn_yes);
			Button btn_no = view.findViewById(R.id.btn_no);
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
			logoutDailog.setContentView(view);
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

	/**
	 * A new dialog is built on every call. When the package name resource equals the compared
	 * value, the row and check-box layout is used with setThemeEnable. Otherwise the button layout
	 * is used with setThemeImage, and app_blu_theme_isShow picks one of two layouts.
	 */
	public void showThemeDialog() {
		int theme = SpUtil.getSelectTheme(getMyActivity().getApplicationContext());
		String packgeName = getResources().getString(R.string.app_package_name);
		if (packgeName.equals("com.leef.fitsmart")) {
			themeDialog = new FullDialog(getMyActivity());
			View view = LayoutInflater.from(getMyActivity()).inflate(R.layout.view_theme_leeffit, null);
			View theme_view = view.findViewById(R.id.theme_view);
			rl_light = view.findViewById(R.id.rl_light);
			cb_light = view.findViewById(R.id.cb_light);
			rl_default = view.findViewById(R.id.rl_default);
			cb_default = view.findViewById(R.id.cb_default);
			rl_dark = view.findViewById(R.id.rl_dark);
			cb_dark = view.findViewById(R.id.cb_dark);
			theme_view.setOnClickListener(listener);
			rl_light.setOnClickListener(listener);
			rl_default.setOnClickListener(listener);
			rl_dark.setOnClickListener(listener);
			themeDialog.setContentView(view);
			setThemeEnable(theme);
		} else {
			String theme_isShow = getResources().getString(R.string.app_blu_theme_isShow);
			int temp = Integer.parseInt(theme_isShow);
			themeDialog = new FullDialog(getMyActivity());
			View view;
			if (temp == 1) {
				view = LayoutInflater.from(getMyActivity()).inflate(R.layout.view_theme, null);
			} else {
				view = LayoutInflater.from(getMyActivity()).inflate(R.layout.view_walter_theme, null);
			}
			View theme_view = view.findViewById(R.id.theme_view);
			ib_theme_light = view.findViewById(R.id.ib_light);
			ib_theme_normal = view.findViewById(R.id.ib_normal);
			ib_theme_dark = view.findViewById(R.id.ib_dark);
			rl_follow_system = view.findViewById(R.id.rl_follow_system);
			sb_follow_system = view.findViewById(R.id.sb_follow_system);
			theme_view.setOnClickListener(listener);
			ib_theme_light.setOnClickListener(listener);
			ib_theme_normal.setOnClickListener(listener);
			ib_theme_dark.setOnClickListener(listener);
			themeDialog.setContentView(view);
			setThemeImage(theme);
		}
		themeDialog.show();
	}

	/**
	 * Disables the button of the saved theme (0 light, 2 dark, anything else default) so the
	 * current choice cannot be picked again. It needs the ib_ views from the button dialog.
	 */
	private void setThemeImage(int theme) {
		if (theme == 0) {
			changeThene(false, true, true);
		} else if (theme == 2) {
			changeThene(true, true, false);
		} else {
			changeThene(true, false, true);
		}
	}

	private void changeThene(boolean isLight, boolean isNormal, boolean isDark) {
		ib_theme_light.setEnabled(isLight);
		ib_theme_normal.setEnabled(isNormal);
		ib_theme_dark.setEnabled(isDark);
	}

	private void dismissThemeDialog() {
		if (themeDialog != null) {
			themeDialog.dismiss();
		}
	}

	/**
	 * Row variant: disables the current theme's row and checks its box. Unknown values fall back
	 * to the default theme, as value 1 does.
	 */
	private void setThemeEnable(int theme) {
		if (theme == 0) {
			changeEnable(false, true, true);
			changeThemeCheck(true, false, false);
		} else if (theme == 1) {
			changeEnable(true, false, true);
			changeThemeCheck(false, true, false);
		} else if (theme == 2) {
			changeEnable(true, true, false);
			changeThemeCheck(false, false, true);
		} else {
			changeEnable(true, false, true);
			changeThemeCheck(false, true, false);
		}
	}

	private void changeEnable(boolean isLight, boolean isNormal, boolean isDark) {
		rl_light.setEnabled(isLight);
		rl_default.setEnabled(isNormal);
		rl_dark.setEnabled(isDark);
	}

	private void changeThemeCheck(boolean isLight, boolean isNormal, boolean isDark) {
		cb_light.setChecked(isLight);
		cb_default.setChecked(isNormal);
		cb_dark.setChecked(isDark);
	}

	/**
	 * Copies the bundled skin APK from assets into cache/skins/skin1.skin, then loads it.
	 * loadDarkTheme writes the same file name, so each load replaces the previous skin file.
	 */
	public void loadWhiteTheme() {
		//获取当前皮肤包存放的路径
		String skinPackPath = getMyActivity().getCacheDir().getAbsolutePath() + "/skins";
		File skinName = new File(skinPackPath + File.separator + "/skin1.skin");
		FileUtil.copyAssetFile(getMyActivity(), "skins/themeWhite.apk", skinPackPath, "/skin1.skin");
		SkinManager.get().loadNewSkin(skinName.getAbsolutePath());
	}

	public void loadDarkTheme() {
		//获取当前皮肤包存放的路径
		String skinPackPath = getMyActivity().getCacheDir().getAbsolutePath() + "/skins";
		File skinName = new File(skinPackPath + File.separator + "/skin1.skin");
		FileUtil.copyAssetFile(getMyActivity(), "skins/themeDark.apk", skinPackPath, "/skin1.skin");
		SkinManager.get().loadNewSkin(skinName.getAbsolutePath());
	}

	public void restoreDefaultSkin() {
		SkinManager.get().restoreToDefaultSkin();
	}

	/**
	 * The dialog is built once, but the button styles are reset from the metric pref on every
	 * show, so the selected unit stays highlighted.
	 */
	private void showSystemDialog() {
		if (systemDialog == null) {
			systemDialog = new FullDialog2(getMyActivity());
			View view = LayoutInflater.from(getMyActivity()).inflate(R.layout.view_system, null);
			View viewV = view.findViewById(R.id.view);
			btn_metric_system = view.findViewById(R.id.btn_metric_system);
			btn_english_system = view.findViewById(R.id.btn_english_system);
			Button btn_cancel = view.findViewById(R.id.btn_system_cancel);
			viewV.setOnClickListener(listener);
			btn_metric_system.setOnClickListener(listener);
			btn_english_system.setOnClickListener(listener);
			btn_cancel.setOnClickListener(listener);
			systemDialog.setContentView(view);
		}
		boolean metrics = SpUtil.getMertricSystem(getMyActivity().getApplicationContext());
		if (metrics) {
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

	/**
	 * Saves imperial units. A connected band with cached settings gets them resent with the unit
	 * flag false, keeping auto heart, auto BP, lock, dual slide and voice assistant. Without a
	 * band the success toast is shown immediately.
	 */
	private void setEnglish() {
		dismissSystemDialog();
		SpUtil.setMertricSystem(getMyActivity().getApplicationContext(), false);
		Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
		if (devices != null && devices.isConnect()) {
			SwitchSetting setting = DeviceDataManager.getInstance().getCustomSettingData();
			if (setting != null) {
				CustomSetting customSetting;

				customSetting = new CustomSetting(true, false, PhoneSystemUtil.is24Hour(getMyActivity().getApplicationContext()),
						setting.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN,
						setting.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN);

				customSetting.setIsOpenLongClickLockScreen(setting.getAutoLock());
				SwitchSetting switchSetting = new SwitchSetting(customSetting);
				switchSetting.setDualSlide(setting.getDualSlide());
				switchSetting.setVoiceAssistant(setting.getVoiceAssistant());
				setCustomSetting(switchSetting);
			}
		} else {
			((MainActivityNew) getMyActivity()).showSuccessToast(getString(R.string.app_setting_success));
		}
	}

	/**
	 * Same as setEnglish but saves metric and sends the unit flag true. The success toast for a
	 * connected band comes from setCustomSetting.
	 */
	private void setMetric() {
		dismissSystemDialog();
		SpUtil.setMertricSystem(getMyActivity().getApplicationContext(), true);
		Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
		if (devices != null && devices.isConnect()) {
			SwitchSetting setting = DeviceDataManager.getInstance().getCustomSettingData();
			if (setting != null) {
				CustomSetting customSetting;

				customSetting = new CustomSetting(true, true, PhoneSystemUtil.is24Hour(getMyActivity().getApplicationContext()),
						setting.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN,
						setting.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN);
				customSetting.setIsOpenLongClickLockScreen(setting.getAutoLock());
				SwitchSetting switchSetting = new SwitchSetting(customSetting);
				switchSetting.setDualSlide(setting.getDualSlide());
				switchSetting.setVoiceAssistant(setting.getVoiceAssistant());
				setCustomSetting(switchSetting);
			}
		} else {
			((MainActivityNew) getMyActivity()).showSuccessToast(getString(R.string.app_setting_success));
		}
	}

	private void dismissSystemDialog() {
		if (systemDialog != null) {
			systemDialog.dismiss();
		}
	}

	/**
	 * Asks the band for battery data. Charging (status 1) shows the charging icon. Other statuses
	 * store the level and draw it. Each reading is copied into the cached password data, which
	 * checkBp and the other gates read.
	 */
	private void readPower() {
		Logger.i(getMyActivity(), tag, "read battery");
		DeviceOptManager.getInstance(getMyActivity().getApplicationContext()).readBattery(new BatteryListener() {
			@Override
			public void onBatteryChange(int type, int status, int power) {
				Logger.i(getMyActivity(), tag, "onBatteryChange batteryType = " + type + " batteryStatus = " + status + " battery = " + power);
				if (status == 1) {
					SkinManager.get().setImageDrawable(iv_power, R.drawable.setting_power_charging);
					PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
					if (pwdInfo != null) {
						pwdInfo.setBatteryType(type);
						pwdInfo.setDeviceBattery(power);
						pwdInfo.setBatteryStatus(status);
					}
				} else {
					batteryLevel = power;
					showBattery(type);
					PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
					if (pwdInfo != null) {
						pwdInfo.setBatteryType(type);
						pwdInfo.setBatteryStatus(status);
						pwdInfo.setDeviceBattery(power);
					}
				}
			}

			@Override
			public void onBatteryChargeState(int status) {
				// A charge-state change without a level redraws the icon from the batteryType
				// field and the last stored batteryLevel.
				Logger.i(getMyActivity(), tag, "onBatteryChargeState status=" + status);
				if (status == 1) {
					SkinManager.get().setImageDrawable(iv_power, R.drawable.setting_power_charging);
				} else {
					showBattery(batteryType);
				}
				PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
				if (pwdInfo != null) {
					pwdInfo.setBatteryStatus(status);
				}
			}
		});
	}

	/**
	 * Style 0 maps levels 0–4 to the 00/25/50/75/100 icons. Any other style maps levels 0–5 to
	 * icons 0–5. Other levels, including the initial -1, leave the image unchanged.
	 */
	private void showBattery(int type) {
		if (type == 0) {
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

	/**
	 * The shared switch cache is updated and success shown only when the band answers
	 * SETTING_SUCCESS. Any other status changes nothing.
	 */
	private void setCustomSetting(SwitchSetting switchSetting) {
		DeviceOptManager.getInstance(getMyActivity()).setCustomSetting(switchSetting, new SwitchSettingListener() {
			@Override
			public void onSwitchSetting(SwitchSetting setSetting) {
				if (setSetting.getStatus() == ECustomStatus.SETTING_SUCCESS) {
					Logger.i(getMyActivity(), tag, "set custom success");
					DeviceDataManager.getInstance().setCustomSettingData(setSetting);
					((MainActivityNew) getMyActivity()).showSuccessToast(getString(R.string.app_setting_success));
				}
			}
		});
	}
}
