/*
 * Runs the phone sport start screen: the user picks one of eight sport types, and the start button
 * walks a chain of permission, battery-optimisation and wristband-state checks that ends by
 * opening SportCountDownActivity with the sport type and the current weather as extras. Alongside
 * this it finds the phone's location, turns it into a city and a weather report, shows the
 * temperature and a weather icon, and pushes the forecast to a connected wristband over either of
 * two device protocols. Location, weather and device steps are chained by posting numbered
 * messages to MyHandler, which holds the fragment only weakly. The fields city, locationId, temp,
 * weatherCode, weathType and weatherInfos are written by these asynchronous callbacks and later
 * read by toSport and the device-sync methods, so their values depend on which callbacks have
 * already finished.
 */
package com.eltavel.fitup.health.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.google.gson.Gson;
import com.qweather.sdk.bean.base.Code;
import com.qweather.sdk.bean.base.Lang;
import com.qweather.sdk.bean.base.Range;
import com.qweather.sdk.bean.base.Unit;
import com.qweather.sdk.bean.geo.GeoBean;
import com.qweather.sdk.bean.weather.WeatherNowBean;
import com.qweather.sdk.view.QWeather;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseFragment;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.ReadHealthListener;
import com.eltavel.fitup.deviceopt.listener.SportRateListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.health.util.DataUtils;
import com.eltavel.fitup.health.util.DownloadDataUtils;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.network.QueryWeatherRequest;
import com.eltavel.fitup.network.QueryWeatherResult;
import com.eltavel.fitup.network.WeatherInfo;
import com.eltavel.fitup.network.WeatherResultBean;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.sport.activity.SportCountDownActivity;
import com.eltavel.fitup.sport.activity.SportTypeStatisticsActivity;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.sport.model.BandSportData;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.utils.Utils;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.eltavel.fitup.widget.TipDialog;
import com.eltavel.fitup.widget.TipDialog2;
import com.evmero.protocol.listener.data.IWeatherStatusDataListener;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.datas.WeatherStatusData;
import com.evmero.protocol.model.datas.weather.WeatherData;
import com.evmero.protocol.model.datas.weather.WeatherEveryDay;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.evmero.protocol.model.enums.EWeatherOprateStatus;
import com.wind.me.xskinloader.SkinManager;
import com.renrilin.ukprotocollibary.WristbandManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHrpItemPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerReadHealthPacket;
import com.renrilin.ukprotocollibary.v2.JWCallback;
import com.renrilin.ukprotocollibary.v2.common.executor.JWArchTaskExecutor;
import com.renrilin.ukprotocollibary.v2.entity.JWWeatherInfo;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Lifecycle order matters here: onAttach stores the activity, onCreateView inflates the layout,
 * and onActivityCreated then looks up views, builds the shared click listener and starts the
 * location/weather chain. Most state is plain fields touched from main-thread callbacks; the one
 * exception is the Geocoder worker thread in getAddressConfig, which writes city and locationId
 * before posting to the handler.
 */
public class PhoneSportFragmentNew extends BaseFragment {
	private final String tag = "PhoneSportFragmentNew";

	private View view;

	private SurfaceView sv_exercise;

	private Activity myActivity;
	private PercentRelativeLayout rl_phone_sport;
	private TextView tv_city;

	private TextView tv_temp;

	private RadioButton rb_outdoor;

	private RadioButton rb_indoor;

	private RadioButton rb_ride;

	private RadioButton rb_plank;

	private RadioButton rb_outdoor_walking;

	private RadioButton rb_free_train;

	private RadioButton rb_climb;

	private RadioButton rb_hiking;

	private Button btn_start_phone_sport;

	private RelativeLayout rl_city_weather;

	private RelativeLayout rl_weather_no_permission;
	private View view1;
	private RelativeLayout rl_weather;
	private ImageView iv_weather_status;
	private TextView tv_weather_status;

	private ImageButton ib_sport_type_opt;

	private MediaPlayer mediaPlayer;
	/**
	 * Checked by pause before it stops the media player; it starts out false.
	 */
	private boolean inited = false;

	/**
	 * Set false in onResume and true in onPause; onPwd reads it so that weather is not pushed to
	 * the device while the fragment is paused.
	 */
	private boolean isPause;
	/**
	 * Daily forecast entries from the app server's weather query. Index 0 is treated as today.
	 * Read by both wristband sync paths; it stays null when weather came from the per-coordinate
	 * lookup instead.
	 */
	private WeatherInfo[] weatherInfos;
	/**
	 * Weather icon code from whichever weather source answered last; showWeatherIcon uses it to
	 * pick a drawable, and it is passed to the countdown screen.
	 */
	private String weatherCode;
	private String weathType;
	/**
	 * Temperature in whole degrees Celsius as parsed by showTemp. onResume treats 0 as "no value
	 * yet" and skips redrawing the label.
	 */
	private int temp;
	private View.OnClickListener listener;
	private ConnectListener connectListener;
	private int weatherType;
	private boolean isPlay = false;
	private SportDataDao sdd;
	private ImageView ib_sport_statistics;
	/**
	 * Result of PhoneSystemUtil.isSampleChinese; onPwd pushes weather to the device only while
	 * this is true.
	 */
	private boolean isChinese = true;
	/**
	 * City name shown on screen and sent to devices. It is filled from the stored user profile,
	 * from the Geocoder locality, or from the geo lookup's adm2 field, depending on the path
	 * taken.
	 */
	private String city = "";
	/**
	 * Selected sport code: 0 ride, 1 outdoor, 2 indoor, 3 plank, 4 outdoor walking, 5 free train,
	 * 6 climb, 7 hiking, as set by the radio-button branches of the click listener.
	 */
	private int type = 1;//默认室外
	private Map<String, BandSportData> bandSportDatas;
	/**
	 * Whether the second row of sport types (ll_sport_type2) is currently expanded.
	 */
	private boolean open = false;
	private MyHandler handler;

	private LinearLayout ll_sport_type1;

	private LinearLayout ll_sport_type2;

	private LocationManager locationManager;
	/**
	 * Coordinates as "longitude,latitude", each rounded half-up to two decimals. getWeather passes
	 * this as the location and returns early while it is empty.
	 */
	private String locationId = "";
	private ConfirmDialog2 confirmDialog2;
	private TipDialog tipDialog2;
	private TipDialog locationDialog;
	private AMapLocationClient client;
	private AMapLocationClientOption option;
	private ConfirmDialog2 confirmDialog3;
	private ConfirmDialog2 confirmDialog4;
	/**
	 * Single permission-explanation dialog. Its text and callback are fixed when it is built, and
	 * it is set back to null after its button is pressed so the next request builds a fresh one.
	 */
	private TipDialog2 perTipDialog;
	private ConfirmDialog2 confirmDialog5;

    /**
     * Returns the activity captured in onAttach rather than calling getActivity(), so callbacks
     * that fire after detach still get a reference.
     */
    private Activity getMyActivity() {
        return myActivity;
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.view_phone_sport_new, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();
		addListener();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		myActivity = activity;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (hidden) {
			Logger.d(getMyActivity(), "pageHidden", "phoneSportFragment hidden");
		} else {
            Logger.i(getMyActivity(), "pageHidden", "phoneSportFragment show");
			SkinManager.get().setWindowStatusBarColor(getMyActivity().getWindow(), R.color.nor_cl_setting_toolbar_bg);
		}
		super.onHiddenChanged(hidden);
	}

	private void initView() {
		// Apart from ib_sport_statistics, these views are looked up through the activity's view
		// tree. This works because the fragment's inflated layout is attached to that tree by the
		// time onActivityCreated runs.
		sv_exercise = (SurfaceView) getActivity().findViewById(R.id.sv_exercise);
		rl_city_weather = (RelativeLayout) getActivity().findViewById(R.id.rl_city_weather);
		rl_phone_sport = (PercentRelativeLayout) getActivity().findViewById(R.id.rl_phone_sport);
		tv_city = (TextView) getActivity().findViewById(R.id.tv_city);
		view1 = getActivity().findViewById(R.id.view1);
		rl_weather = (RelativeLayout) getActivity().findViewById(R.id.rl_weather);
		iv_weather_status = (ImageView) getActivity().findViewById(R.id.iv_weather_status);
		tv_temp = (TextView) getActivity().findViewById(R.id.tv_temp);
		tv_weather_status = (TextView) getActivity().findViewById(R.id.tv_weather_status);
		ib_sport_statistics = (ImageView) view.findViewById(R.id.ib_sport_statistics);

		ll_sport_type1 = (LinearLayout) getActivity().findViewById(R.id.ll_sport_type1);
		rb_outdoor = (RadioButton) getActivity().findViewById(R.id.rb_outdoor);
		rb_indoor = (RadioButton) getActivity().findViewById(R.id.rb_indoor);
		rb_ride = (RadioButton) getActivity().findViewById(R.id.rb_ride);
		rb_plank = (RadioButton) getActivity().findViewById(R.id.rb_plank);

		ll_sport_type2 = (LinearLayout) getActivity().findViewById(R.id.ll_sport_type2);
		rb_outdoor_walking = (RadioButton) getActivity().findViewById(R.id.rb_outdoor_walking);
		rb_free_train = (RadioButton) getActivity().findViewById(R.id.rb_free_train);
		rb_climb = (RadioButton) getActivity().findViewById(R.id.rb_climb);
		rb_hiking = (RadioButton) getActivity().findViewById(R.id.rb_hiking);
		btn_start_phone_sport = (Button) getActivity().findViewById(R.id.btn_start_phone_sport);
		ib_sport_type_opt = (ImageButton) getActivity().findViewById(R.id.ib_sport_type_opt);
		rl_weather_no_permission = (RelativeLayout) getActivity().findViewById(R.id.rl_weather_no_permission);
	}

	private void initData() {
		setFont();
		isChinese = PhoneSystemUtil.isSampleChinese(getMyActivity().
                getApplicationContext());
		// The string resource must hold an integer, or parseInt throws. A value of 1 hides the
		// weather text; any other number shows it.
		int showWeatherStatus = Integer.parseInt(getString(R.string.app_show_weather_status));
		if (showWeatherStatus == 1) {
			tv_weather_status.setVisibility(View.GONE);
		} else {
			tv_weather_status.setVisibility(View.VISIBLE);
		}
		handler = new MyHandler(this);
		// One listener serves every clickable view and dispatches on the view id, so any new
		// button has to get both a case here and a line in addListener.
		listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.ib_sport_statistics:
						if (AppConstants.loginType == 1) {
							// A per-day click counter is kept under today's date key. Each tap
							// adds one and reports the new total, so the third tap on one day
							// reports 3.
							int clickCount = SpUtil.getClickSportData(getMyActivity(), DateUtil.getTodayDate()) + 1;
							UserInfoResultBean uirb = UserManager.getInstance(getMyActivity()).getUirb();
							// As in the start-button branches, uirb and its user info are
							// null-checked here.
							if ((uirb != null) && (uirb.getUserinfo() != null)) {
								DataCollectionUtils.setDataCollection(getMyActivity(),uirb.getUserinfo(), 1, "enter_sportDetails", clickCount);
							}
							SpUtil.setClickSportData(getMyActivity(), DateUtil.getTodayDate() ,clickCount);
						}
						Intent intent = new Intent();
						intent.setClass(getActivity(), SportTypeStatisticsActivity.class);
						startActivity(intent);
						break;
					// Each radio branch sets the sport code and then calls changeType so that
					// exactly one of the eight buttons stays checked.
					case R.id.rb_outdoor:
						type = 1;
						changeType(true, false, false, false, false, false,
								false, false, R.color.nor_cl_sport_type_select, R.color.nor_cl_sport_type_normal,
								R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal,
								R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal);
						break;
					case R.id.rb_indoor:
						type = 2;
						changeType(false, true, false, false, false, false,
								false, false, R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_select,
								R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal,
								R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal);
						break;
					case R.id.rb_ride:
						type = 0;
						changeType(false, false, true, false, false, false,
								false, false, R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal,
								R.color.nor_cl_sport_type_select, R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal,
								R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal);
						break;
					case R.id.rb_plank:
						type = 3;
						changeType(false, false, false, true, false, false,
								false, false, R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal,
								R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_select, R.color.nor_cl_sport_type_normal,
								R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal);
						break;
					case R.id.rb_outdoor_walking:
						type = 4;
						changeType(false, false, false, false, true, false,
								false, false, R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal,
								R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_select,
								R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal);
						break;
					case R.id.rb_free_train:
						type = 5;
						changeType(false, false, false, false, false, true,
								false, false, R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal,
								R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal,
								R.color.nor_cl_sport_type_select, R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal);
						break;
					case R.id.rb_climb:
						type = 6;
						changeType(false, false, false, false, false, false,
								true, false, R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal,
								R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal,
								R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_select, R.color.nor_cl_sport_type_normal);
						break;
					case R.id.rb_hiking:
						type = 7;
						changeType(false, false, false, false, false, false,
								false, true, R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal,
								R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal,
								R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_select);
						break;
					// The start flow depends on the type. Ride (0) goes straight to the location
					// checks. Outdoor, climb, hiking (1, 6, 7) and outdoor walking (4) check the
					// activity sensor first and then location. Indoor (2) needs only the sensor.
					// Plank (3) and free train (5) go straight to toCountDown. For example, hiking
					// with every permission granted runs checkPermission, then check, then
					// checkBackground, then toCountDown.
					case R.id.btn_start_phone_sport:
						if (type == 0) {
							if (AppConstants.loginType == 1) {
								UserInfoResultBean uirb = UserManager.getInstance(getMyActivity()).getUirb();
								if ((uirb != null) && (uirb.getUserinfo() != null)) {
									DataCollectionUtils.setDataCollection(getMyActivity(), uirb.getUserinfo(), 17, "appStartMotion", 3);
								}
							}
							//骑车
							check();
						} else if (type == 1 || type == 6 || type == 7) {
							if (AppConstants.loginType == 1) {
								UserInfoResultBean uirb = UserManager.getInstance(getMyActivity()).getUirb();
								if ((uirb != null) && (uirb.getUserinfo() != null)) {
									DataCollectionUtils.setDataCollection(getMyActivity(), uirb.getUserinfo(), 17, "appStartMotion", type);
								}
							}
							checkPermission();
                        } else if (type == 2) {
							//室内跑
							if (AppConstants.loginType == 1) {
								UserInfoResultBean uirb = UserManager.getInstance(getMyActivity()).getUirb();
								if ((uirb != null) && (uirb.getUserinfo() != null)) {
									DataCollectionUtils.setDataCollection(getMyActivity(), uirb.getUserinfo(), 17, "appStartMotion", type);
								}
							}
							if (PermissionUtils.isSensorEnabled(getMyActivity())) {
								toCountDown();
							} else {
								// API levels above 28 ask for ACTIVITY_RECOGNITION under request
								// code 3. Levels 23 to 28 ask for BODY_SENSORS under code 4. Below
								// 23 neither branch runs, so nothing happens on this tap.
								if (Build.VERSION.SDK_INT > 28) {
									showInfoDialog(getString(R.string.app_permission7_des), new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, 3);
								} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
									showInfoDialog(getString(R.string.app_permission7_des), new String[]{Manifest.permission.BODY_SENSORS}, 4);
								}
							}
						} else if (type == 3) {
							if (AppConstants.loginType == 1) {
								UserInfoResultBean uirb = UserManager.getInstance(getMyActivity()).getUirb();
								if ((uirb != null) && (uirb.getUserinfo() != null)) {
									DataCollectionUtils.setDataCollection(getMyActivity(), uirb.getUserinfo(), 17, "appStartMotion", 4);
								}
							}
							toCountDown();
						} else if (type == 4) {
							if (AppConstants.loginType == 1) {
								UserInfoResultBean uirb = UserManager.getInstance(getMyActivity()).getUirb();
								if ((uirb != null) && (uirb.getUserinfo() != null)) {
									DataCollectionUtils.setDataCollection(getMyActivity(), uirb.getUserinfo(), 17, "appStartMotion", 5);
								}
							}
							checkPermission();
						} else if (type == 5) {
							toCountDown();
						}
						break;
					// Toggles the second row of sport types and swaps the arrow drawable to match
					// the new state.
					case R.id.ib_sport_type_opt:
						if (open) {
							ll_sport_type2.setVisibility(View.GONE);
							SkinManager.get().setImageDrawable(ib_sport_type_opt, R.drawable.movement_button_more_open);
							open = false;
						} else {
							ll_sport_type2.setVisibility(View.VISIBLE);
							SkinManager.get().setImageDrawable(ib_sport_type_opt, R.drawable.movement_button_more_fold);
							open = true;
						}
						break;
					case R.id.rl_weather_no_permission:
						checkLocationPromission();
						break;
				}
			}
		};
		// Weather is fetched at startup only when both coarse and fine location are granted (or on
		// pre-M devices, which have no runtime permissions). Message 3 starts getLocation1;
		// otherwise the tappable no-permission banner is shown in place of the weather.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if((ContextCompat.checkSelfPermission(getMyActivity().getApplicationContext(),
					Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
					&& ((ContextCompat.checkSelfPermission(getMyActivity(),
					Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED))) {
				rl_city_weather.setVisibility(View.VISIBLE);
				rl_weather_no_permission.setVisibility(View.GONE);
				handler.sendEmptyMessage(3);
			} else {
				rl_weather_no_permission.setVisibility(View.VISIBLE);
				rl_city_weather.setVisibility(View.GONE);
			}
		} else {
			rl_city_weather.setVisibility(View.VISIBLE);
			rl_weather_no_permission.setVisibility(View.GONE);
			handler.sendEmptyMessage(3);
		}
		// Of the connection callbacks, only the password, switch-setting and chip-type ones act;
		// the rest are intentionally empty.
		connectListener = new ConnectListener() {
			@Override
			public void onConnectSuccess() {

			}

			@Override
			public void onConnectFail() {

			}

			@Override
			public void onBindError() {

			}

			@Override
			public void onDisconnect() {

			}

			@Override
			public void onPwd(PwdInfo pwdInfo) {
				Logger.d(getMyActivity(), tag, "connectListener onPwd=" + pwdInfo.toString());
				// When the device passes its password check, weather is pushed only if the
				// fragment is not paused, the device number is in the manager's device-number
				// list, a city is already known and the phone language check passed.
				if (pwdInfo.getmStatus() == EPwdStatus.CHECK_SUCCESS
						|| pwdInfo.getmStatus() == EPwdStatus.CHECK_AND_TIME_SUCCESS) {
					if (isPause) {
						return;
					}
					int deviceNumber = pwdInfo.getDeviceNumber();
					if (DeviceDataManager.getInstance().getDeviceNums().contains(deviceNumber)) {
						if (city != null && !city.isEmpty() && isChinese) {
                            syncWeatherToDevice2(city);
						}
					}
				}
			}

			@Override
			public void onDeviceFunction(DeviceFunction function) {

			}
			@Override
			public void onSocial(SocialMsg socialMsg) {
			}

			@Override
			public void onSwitchSetting(SwitchSetting switchSetting) {
				// Stores the device's switch settings and re-registers the application's
				// find-phone listener so that it picks up the new settings.
				if (switchSetting != null) {
					DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
					MyApplication app = (MyApplication) getMyActivity().getApplication();
					app.registerFindPhoneListener();
				}
			}

			@Override
			public void onChipType(int chipType) {
				AppConstants.deviceChipType = chipType;
			}
		};
		Devices device = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
		if (device != null) {
			// An empty RSSI string becomes 0; any other value must parse as an integer.
			String rssiStr = device.getRssi();
			int rssi = 0;
			if (!rssiStr.isEmpty()) {
				rssi = Integer.parseInt(rssiStr);
			}
			watchConnectStatus(new DeviceInfoBean(device.getName(), rssi, device.getMac(), device.getDevNum()));
		}
	}

	/**
	 * Foreground location must be granted first (request code 1), then background location (code
	 * 2). With both granted, the flow continues to the battery-optimisation check.
	 */
	private void check() {
		if (PermissionUtils.isLocationEnabled(getMyActivity())) {
			if (PermissionUtils.isBackLocationEnabled(getMyActivity())) {
				checkBackground();
			} else {
				showInfoDialog(getString(R.string.app_permission9_des), new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 2);
			}
		} else {
			showInfoDialog(getString(R.string.app_permission6_des), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
		}
	}

	/**
	 * This is the sensor gate that comes before check(). Its permission requests use codes 3 and
	 * 4, whose results only show a failure toast, so after granting the user has to tap start
	 * again.
	 */
	private void checkPermission() {
		if (PermissionUtils.isSensorEnabled(getMyActivity())) {
			check();
		} else {
			if (Build.VERSION.SDK_INT > 28) {
				showInfoDialog(getString(R.string.app_permission7_des), new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, 3);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				showInfoDialog(getString(R.string.app_permission7_des), new String[]{Manifest.permission.BODY_SENSORS}, 4);
			}
		}
	}

	/**
	 * 切换运动类型
	 */
	private void changeType(boolean b1, boolean b2, boolean b3, boolean b4, boolean b5, boolean b6,
							boolean b7, boolean b8, int color1, int color2, int color3, int color4,
							int color5, int color6, int color7, int color8) {
		rb_outdoor.setChecked(b1);
		rb_indoor.setChecked(b2);
		rb_ride.setChecked(b3);
		rb_plank.setChecked(b4);

		rb_outdoor_walking.setChecked(b5);
		rb_free_train.setChecked(b6);
		rb_climb.setChecked(b7);
		rb_hiking.setChecked(b8);
	}

	/**
	 * Decides whether the sport can start right away. It goes straight to toSport(false) when
	 * there is no password data, when the device number is not in the UK list, when no function
	 * data is known, or when sport rate is unsupported. For a UK device it refuses while syncing
	 * or on low power. If battery status is 1 it asks through the charging dialog. Otherwise it
	 * reads device health when state sync is supported, or else checks the sport-rate status
	 * directly.
	 */
	private void toCountDown() {
		PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
		if (pwdData != null) {
			int deviceNumber = pwdData.getDeviceNumber();
			if (DeviceDataManager.getInstance().getUkNums().contains(deviceNumber)) {
				if (!DeviceDataManager.getInstance().isSyncData()) {
					DeviceFunction functionDeviceSupportData =
							DeviceDataManager.getInstance().getFunctionDeviceSupportData();
					if (functionDeviceSupportData != null) {
						if (functionDeviceSupportData.getSportRate() == EFunctionStatus.SUPPORT) {
							if (DeviceDataManager.getInstance().isLowPower()) {
								((MainActivityNew) getMyActivity()).showInfoToast(getString(R.string.app_uk_low_power_des));
							} else {
								if(pwdData.getBatteryStatus() == 1){
									showChargingDialog();
								} else if (functionDeviceSupportData.getDeviceStateSync() == EFunctionStatus.SUPPORT) {
									Logger.d(getMyActivity(), tag, "getHealth()");
									getHealth();
								} else {
									Logger.d(getMyActivity(), tag, "checkUkSportRate()");
									checkUkSportRate();
								}
							}
						} else {
							toSport(false);
						}
					} else {
						toSport(false);
					}
				} else {
					((MainActivityNew) getMyActivity()).showInfoToast(getString(R.string.app_is_sync));
				}
			} else {
				toSport(false);
			}
		} else {
			toSport(false);
		}
	}

	/**
	 * Acts only for a connected device; otherwise it returns silently. A busy health status shows
	 * a toast, low power shows another toast, and a device that is neither moves on to
	 * checkUkSportRate.
	 */
	private void getHealth() {
		Devices device = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
		if (device != null) {
			if (device.isConnect()) {
				DeviceOptManager manager = DeviceOptManager.getInstance(getMyActivity());
				manager.readHealth(new ReadHealthListener() {
					@Override
					public void onSendFail() {
						((MainActivityNew) getMyActivity()).showInfoToast(getResources().getString(R.string.app_device_busy));
					}

					@Override
					public void onSendSuccess() {

					}

					@Override
					public void onReadHealthData(ApplicationLayerReadHealthPacket packet) {
						boolean flag = Utils.checkHealthStatus(packet);
						if (flag) {
							((MainActivityNew) getMyActivity()).showInfoToast(getResources().getString(R.string.app_device_busy));
						} else {
							if (DeviceDataManager.getInstance().isLowPower()) {
								((MainActivityNew) getMyActivity()).showInfoToast(getResources().getString(R.string.app_uk_low_power_des));
							} else {
								checkUkSportRate();
							}
						}
					}
				});
			}
		}
	}

	/**
	 * The progress indicator stays up until onNormal, onBusy, onNotResponse or a failed send
	 * dismisses it. onNormal starts the sport with rate detection on. Every failure opens the busy
	 * dialog, whose yes button starts the sport without rate detection. onResult(true) leaves
	 * everything to the later callbacks.
	 */
	private void checkUkSportRate() {
		((MainActivityNew) getMyActivity()).showProgress(getMyActivity(), "");
		DeviceOptManager manager = DeviceOptManager.getInstance(getMyActivity());
		manager.checkSportRateStatus(new SportRateListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onResult(boolean b) {
				if (!b) {
					Logger.i(getMyActivity(), tag, "send fail");
					((MainActivityNew) getMyActivity()).dismissProgress();
					showUkBusyConfirmDialog();
				}
			}

			@Override
			public void onStop() {

			}

			@Override
			public void onBusy() {
				Logger.i(getMyActivity(), tag, "on busy");
				((MainActivityNew) getMyActivity()).dismissProgress();
				showUkBusyConfirmDialog();
			}

			@Override
			public void onNotResponse() {
				Logger.i(getMyActivity(), tag, "no response");
				((MainActivityNew) getMyActivity()).dismissProgress();
				showUkBusyConfirmDialog();
			}

			@Override
			public void onNormal() {
				((MainActivityNew) getMyActivity()).dismissProgress();
				toSport(true);
			}

			@Override
			public void onRateValue(ApplicationLayerHrpItemPacket packet) {

			}
		});
	}

	/**
	 * Registers connectListener for the current device; onDestroy removes it again.
	 */
	private void watchConnectStatus(DeviceInfoBean deviceInfoBean) {
		DeviceOptManager manager = DeviceOptManager.getInstance(getMyActivity());
		manager.addConnectListener(deviceInfoBean, connectListener);
	}

	/**
	 * Flag 0 asks for foreground location under code 1; any other flag asks for background
	 * location under code 2.
	 */
	private void showLocationDialog(int flag) {
		if (flag == 0) {
			showInfoDialog(getString(R.string.app_permission6_des), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
		} else {
			showInfoDialog(getString(R.string.app_permission9_des), new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 2);
		}
	}

	private void dismissLocationDialog() {
		if (locationDialog != null && locationDialog.isShowing()) {
			locationDialog.dismiss();
		}
	}

	/**
	 * Carries the sport type, the weather snapshot and whether sport-rate detection was confirmed.
	 * Weather extras are null or 0 if no weather reply has arrived yet.
	 */
	private void toSport(boolean flag) {
		Intent intent = new Intent();
		intent.setClass(getMyActivity(), SportCountDownActivity.class);
		intent.putExtra("sportType", type);
		intent.putExtra("city", city);
		intent.putExtra("temp", temp);
		intent.putExtra("weatherType", weatherType);
		intent.putExtra("weatherCode", weatherCode);
		intent.putExtra("weatherStr", weathType);
		intent.putExtra("sportRateDetect", flag);
		startActivity(intent);
	}

	private void setFont() {
		tv_temp.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
	}

	private void addListener() {
		ib_sport_statistics.setOnClickListener(listener);
		rb_outdoor.setOnClickListener(listener);
		rb_indoor.setOnClickListener(listener);
		rb_ride.setOnClickListener(listener);
		rb_plank.setOnClickListener(listener);
		rb_outdoor_walking.setOnClickListener(listener);
		rb_free_train.setOnClickListener(listener);
		rb_climb.setOnClickListener(listener);
		rb_hiking.setOnClickListener(listener);
		btn_start_phone_sport.setOnClickListener(listener);
		ib_sport_type_opt.setOnClickListener(listener);
		rl_weather_no_permission.setOnClickListener(listener);
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.i(getMyActivity(), "onResume", "PhoneSportFragment onresume");
		DataCollectionUtils.setPageStart(tag);
		isPause = false;
		String deviceName = SpUtil.getDeviceName(getMyActivity().getApplicationContext());
		boolean isCelsius;
		if (deviceName != null) {
			if (DeviceDataManager.getInstance().getUkNames().contains(deviceName)) {
				isCelsius = SpUtil.getCelsius(getMyActivity().getApplicationContext());
			} else {
				isCelsius = SpUtil.getMertricSystem(getMyActivity().getApplicationContext());
			}
		} else {
			isCelsius = SpUtil.getMertricSystem(getMyActivity().getApplicationContext());
		}
		if (city != null && !city.isEmpty()) {
			if (temp != 0) {
				String tempStr;
				if (isCelsius) {//摄氏度
					tempStr = temp + "°C";
				} else {//华氏度
					double fahrenheit = SportMathConvetUtil.parseCentigrade2Fahrenheit(temp);
					tempStr = (int) fahrenheit + "°F";
				}
				tv_temp.setText(tempStr);
			}
		}
		// Message 4 runs downloadSportData on the handler, which downloads only while the stored
		// "downloaded" flag is false.
		handler.sendEmptyMessage(4);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if((ContextCompat.checkSelfPermission(getMyActivity().getApplicationContext(),
					Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
					&& ((ContextCompat.checkSelfPermission(getMyActivity(),
					Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED))) {
				rl_city_weather.setVisibility(View.VISIBLE);
				rl_weather_no_permission.setVisibility(View.GONE);
			} else {
				rl_weather_no_permission.setVisibility(View.VISIBLE);
				rl_city_weather.setVisibility(View.GONE);
			}
		} else {
			rl_city_weather.setVisibility(View.VISIBLE);
			rl_weather_no_permission.setVisibility(View.GONE);
		}
	}

	private void downloadSportData() {
		if (!SpUtil.getSportDowload(getMyActivity().getApplicationContext())) {
			dowloadSportData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		DataCollectionUtils.setPageEnd(tag);
		Logger.i(getMyActivity(), tag, "onPause");
		if (client != null) {
			client.disableBackgroundLocation(true);
			client.stopLocation();
			client.onDestroy();
		}
		isPause = true;
		pause();
	}

	public void pause() {
		if (inited) {
			isPlay = false;
			stop();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.i(getMyActivity(), tag, "on activity result " + requestCode + " " + resultCode);
		if (requestCode == 3) {
			toCountDown();
		}
	}

	private void dowloadSportData() {
		MainActivityNew activity = (MainActivityNew) getMyActivity();
		if (activity != null) {
			MyApplication app = (MyApplication) myActivity.getApplication();
			DownloadDataUtils.getInstance(app).downLoadSportData();
		}
	}

	/**
	 * While a dialog is held it is shown again unchanged, so a second call with different text or
	 * permissions before the button is pressed reuses the first request. The button calls the
	 * fragment's requestPermissions, so results come back to onRequestPermissionsResult.
	 */
	private void showInfoDialog(String permissionDes, String[] permissions, int requestCode) {
		if (perTipDialog == null) {
			perTipDialog = new TipDialog2(getMyActivity());
			perTipDialog.setContent(permissionDes);
			perTipDialog.setOpt(getString(R.string.app_spo2_i_get), getString(R.string.app_permission_pro), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					requestPermissions(permissions, requestCode);
					dismissPerInfoDialog();
				}
			});
		}
		perTipDialog.show();
	}

	private void dismissPerInfoDialog() {
		if (perTipDialog != null) {
			perTipDialog.dismiss();
			perTipDialog = null;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Logger.i(getMyActivity(), tag, "request code = " + requestCode);
		if (requestCode == 1) {
			if (grantResults.length > 0) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					rl_weather_no_permission.setVisibility(View.GONE);
					rl_city_weather.setVisibility(View.VISIBLE);
					handler.sendEmptyMessage(3);
				} else {
					((MainActivityNew) getMyActivity()).showInfoToast(getString(R.string.app_get_permission_fail));
				}
			} else {
				((MainActivityNew) getMyActivity()).showInfoToast(getString(R.string.app_get_permission_fail));
			}
		} else if (requestCode == 2) {
			if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				((MainActivityNew) getMyActivity()).showInfoToast(getString(R.string.app_get_permission_fail));
			} else {
				checkBackground();
			}
		} else if (requestCode == 3) {
			if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				((MainActivityNew) getMyActivity()).showInfoToast(getString(R.string.app_get_permission_fail));
			}
		} else if (requestCode == 4) {
			if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				((MainActivityNew) getMyActivity()).showInfoToast(getString(R.string.app_get_permission_fail));
			}
		}
	}

	/**
	 * On API 23 and above, the sport can continue only once the app is exempt from battery
	 * optimisation. Otherwise the explanation dialog leads to the system request, and its result
	 * comes back through onActivityResult with code 3.
	 */
	private void checkBackground() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!PermissionUtils.isBatteryEnabled(getMyActivity())) {
				showInfoDialog();
			} else {
				toCountDown();
			}
		} else {
			toCountDown();
		}
	}

	/**
	 * Triggered by the no-permission banner: it fetches location at once if both permissions are
	 * held, and otherwise asks for foreground location.
	 */
	private void checkLocationPromission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if((ContextCompat.checkSelfPermission(getMyActivity().getApplicationContext(),
					Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
					&& ((ContextCompat.checkSelfPermission(getMyActivity(),
					Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED))) {
				handler.sendEmptyMessage(3);
			} else {
				showLocationDialog(0);
			}
		} else {
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * This dialog is built once and kept. Its button dismisses it and opens the system screen for
	 * the battery-optimisation exemption.
	 */
	private void showInfoDialog() {
		if (tipDialog2 == null) {
			tipDialog2 = new TipDialog(getMyActivity());
			tipDialog2.setContent(getString(R.string.app_sport_background_des));
			tipDialog2.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismissInfoDialog();
					requestIgnoreBatteryOptimizations();
				}
			});
		}
		tipDialog2.show();
	}

	private void dismissInfoDialog() {
		if (tipDialog2 != null) {
			tipDialog2.dismiss();
		}
	}

	/**
	 * The package URI targets this app. If no activity handles the intent, the exception is only
	 * printed and the start flow stops there.
	 */
	public void requestIgnoreBatteryOptimizations() {
		try {
			Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
			intent.setData(Uri.parse("package:" + getMyActivity().getPackageName()));
			startActivityForResult(intent, 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The network provider is preferred over GPS. A cached fix is handed on at once as message 6.
	 * Without one, updates are requested every 3000 ms with no distance threshold, and each update
	 * also becomes message 6 until onDestroy removes the listener, so weather may be requested
	 * again on every fix.
	 */
	private void getLocation1() {
		locationManager = (LocationManager) getMyActivity().getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = locationManager.getProviders(true);
		if (providers != null && !providers.isEmpty()) {
			if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
				Logger.d(getMyActivity(), tag, "定位方式Network");
				locationProvider = LocationManager.NETWORK_PROVIDER;
			} else if (providers.contains(LocationManager.GPS_PROVIDER)) {
				Logger.d(getMyActivity(), tag, "定位方式GPS");
				locationProvider = LocationManager.GPS_PROVIDER;
			} else {
				Logger.d(getMyActivity(), tag, "没有可用的位置提供器");
				return;
			}
			Location location = locationManager.getLastKnownLocation(locationProvider);
			if (location != null) {
				Logger.d(getMyActivity(), tag, "获取上次位置信息 longitude=" + location.getLongitude() + "\tlatitude=" + location.getLatitude());
				Message message = new Message();
				message.what = 6;
				message.obj = location;
				handler.sendMessage(message);
			} else {
				Logger.d(getMyActivity(), tag, "location = null");
				locationManager.requestLocationUpdates(locationProvider, 3000, 0, locationListener);
			}
		} else {
			Logger.d(getMyActivity(), tag, "没有可用的位置提供器");
		}
	}

	private String locationProvider = null;
	/**
	 * Forwards each non-null fix to the handler, so geocoding and weather work start from the
	 * handler's message loop and not inside the callback.
	 */
	private LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (location != null) {
				Logger.d(getMyActivity(), tag, "onLocationChanged longitude=" + location.getLongitude() + "\tlatitude=" + location.getLatitude());
				Message message = new Message();
				message.what = 6;
				message.obj = location;
				handler.sendMessage(message);
			}
		}

		@Override
		public void onStatusChanged(String s, int i, Bundle bundle) {

		}

		@Override
		public void onProviderEnabled(String s) {

		}

		@Override
		public void onProviderDisabled(String s) {

		}
	};

	/**
	 * There are two paths. When loginType is 1, a stored recommended city is used directly
	 * (message 8, server weather); otherwise the blocking Geocoder call runs on a new thread,
	 * which fills city and locationId and posts 7 (save country) then 8. For other login types the
	 * rounded coordinates go to message 9, the per-coordinate lookup. For example, latitude
	 * 31.23456 and longitude 121.47389 give "121.47,31.23". Any exception here is only printed.
	 */
	private void getAddressConfig(Location location) {
		try {
			if (AppConstants.loginType == 1) {
				MyApplication application = (MyApplication) getMyActivity().getApplication();
				UserInfo userInfo = application.getUirb().getUserinfo();
				String rec_city = userInfo.getRecCity();
				if (!TextUtils.isEmpty(rec_city)) {
					city = rec_city;
					handler.sendEmptyMessage(8);
				} else {
					final Geocoder gc = new Geocoder(getMyActivity(), Locale.getDefault());
					boolean result = Geocoder.isPresent();
					if (result) {
						Logger.d(getMyActivity(), tag, "isPresent() = true" + " userInfo==" + userInfo.toString());
						new Thread(new Runnable() {
							@Override
							public void run() {
								List<Address> fromLocation = null;
								try {
									//位置解析
									fromLocation = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
								} catch (IOException e) {
									e.printStackTrace();
								}
								if (fromLocation != null && fromLocation.size() > 0) {
									Address address = fromLocation.get(0);
									String country = address.getCountryName();
									city = address.getLocality();
									BigDecimal b1 = new BigDecimal(address.getLatitude());
									BigDecimal b2 = new BigDecimal(address.getLongitude());
									double v1 = b1.setScale(2, RoundingMode.HALF_UP).doubleValue();
									double v2 = b2.setScale(2, RoundingMode.HALF_UP).doubleValue();
									locationId = v2 + "," + v1;
									Message message = new Message();
									message.what = 7;
									message.obj = country;
									handler.sendMessage(message);
									handler.sendEmptyMessage(8);
								}
							}
						}).start();
					} else {
						Logger.d(getMyActivity(), tag, "isPresent() = false");
					}
				}
			} else {
				if (location != null) {
					Logger.d(getMyActivity(), tag, "location = " + location.toString());
					BigDecimal b1 = new BigDecimal(location.getLatitude());
					BigDecimal b2 = new BigDecimal(location.getLongitude());
					double v1 = b1.setScale(2, RoundingMode.HALF_UP).doubleValue();
					double v2 = b2.setScale(2, RoundingMode.HALF_UP).doubleValue();
					locationId = v2 + "," + v1;
					handler.sendEmptyMessage(9);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the country and city into the application's user info, creating the info object if it
	 * is missing, then sends a clone with the name cleared through DataUtils. If there is no user
	 * result bean, nothing is saved or sent.
	 */
	private void updateUserInfo(String country) {
		MyApplication application = (MyApplication) getMyActivity().getApplication();
		UserInfoResultBean uirb = application.getUirb();
		if (uirb != null) {
			UserInfo userinfo = uirb.getUserinfo();
			if (userinfo != null) {
				userinfo.setRecCountry(country);
				userinfo.setRecCity(city);
			} else {
				userinfo = new UserInfo();
				userinfo.setRecCountry(country);
				userinfo.setRecCity(city);
				uirb.setUserinfo(userinfo);
			}
			MyApplication app = (MyApplication) getMyActivity().getApplication();
			app.setUirb(uirb);
			UserInfo userInfo = (UserInfo) userinfo.clone();
			userInfo.setName(null);
			UpdateUserInfoBean uuib = new UpdateUserInfoBean();
			uuib.setSessionID(uirb.getSessionID());
			uuib.setUserID(uirb.getUserID());
			uuib.setUserinfo(userInfo);
			DataUtils.getInstance(((MyApplication) getMyActivity().getApplication())).updateUserInfo(uuib);
		}
	}

	/**
	 * Builds the server weather request from the current city, with metric unit, world range, the
	 * language code from getLang and a validity start in seconds (the date value divided by 1000).
	 * The request is posted as message 5 instead of being sent directly.
	 */
	private void getServiceWeather() {
		if (!TextUtils.isEmpty(city)) {
			SpUtil.getMertricSystem(getMyActivity());
			QueryWeatherRequest request = new QueryWeatherRequest();
			request.setUnit("m");
			request.setLocation(city);
			request.setRange("world");
			Lang lang = getLang();
			Logger.d(getMyActivity(), tag, "getCode=" + lang.getCode());
			request.setLang(lang.getCode());
			long curTime = DateUtil.getCurTime();
			request.setValidSince(DateUtil.getDate(curTime) / 1000);
			Message message = new Message();
			message.what = 5;
			message.obj = request;
			handler.sendMessage(message);
		}
	}

	/**
	 * The reply is decoded twice: an outer result whose result_code must be 0, then its embedded
	 * weather JSON, whose code must be "200". The first daily entry drives the city, temperature
	 * and icon; the whole forecast is then pushed to the device even if that first entry was null.
	 */
	private void queryWeather(QueryWeatherRequest request) {
		MyApplication application = (MyApplication) getMyActivity().getApplication();
		FitupHttpUtil.getInstance(application).queryWeather(request, new HttpCallBack() {
			@Override
			public void onStart() {
				Logger.i(getMyActivity(), tag, "query weather start ");
			}

			@Override
			public void onSuccess(String data) {
				Gson gson = new Gson();
				QueryWeatherResult qwr = gson.fromJson(data, QueryWeatherResult.class);
				if (qwr != null) {
					if (qwr.getResult_code() == 0) {
						String weatherJson = qwr.getWeatherJson();
						if (weatherJson != null) {
							WeatherResultBean weatherResultBean = gson.fromJson(weatherJson, WeatherResultBean.class);
							if (weatherResultBean != null) {
								String code = weatherResultBean.getCode();
								Logger.i(getMyActivity(), tag, "code = " + code);
								if (code != null && code.equals("200")) {
									weatherInfos = weatherResultBean.getDaily();
									if (weatherInfos != null && weatherInfos.length > 0) {
										WeatherInfo weatherInfo = weatherInfos[0];
										if (weatherInfo != null) {
											tv_city.setText(city);
											tv_city.setVisibility(View.VISIBLE);
											view1.setVisibility(View.VISIBLE);
											rl_weather.setVisibility(View.VISIBLE);
											weatherCode = weatherInfo.getIconDay();
											weathType = weatherInfo.getTextDay();
											String tempMax = weatherInfo.getTempMax().trim();
											showTemp(tempMax);
											showWeatherIcon();
										}
										syncWeatherToDevice2(city);
									}
								} else {
									Logger.i(getMyActivity(), tag, "query weather fail");
								}
							}
						}
					} else {
						Logger.i(getMyActivity(), tag, "query weather fail");
					}
				}
			}

			@Override
			public void onFail(String msg) {
				Logger.i(getMyActivity(), tag, "query weather fail ");
			}

			@Override
			public void onNetWorkError() {
				Logger.i(getMyActivity(), tag, "query weather error ");
			}
		});
	}

	/**
	 * Each icon code maps to the drawable of the same name. Codes from 150 to 154 reuse the 100 to
	 * 104 images, 407 uses the night image, and any unlisted code falls back to img_100_n. Nothing
	 * changes while weatherCode is null; the weather text is updated together with the icon.
	 */
	private void showWeatherIcon() {
		if (weatherCode != null) {
			switch (weatherCode) {
				case "100":
				case "150":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_100);
					break;
				case "100_n":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_100_n);
					break;
				case "101":
				case "151":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_101);
					break;
				case "102":
				case "152":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_102);
					break;
				case "103":
				case "153":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_103);
					break;
				case "103_n":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_103_n);
					break;
				case "104":
				case "154":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_104);
					break;
				case "104_n":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_104_n);
					break;
				case "200":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_200);
					break;
				case "201":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_201);
					break;
				case "202":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_202);
					break;
				case "203":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_203);
					break;
				case "204":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_204);
					break;
				case "205":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_205);
					break;
				case "206":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_206);
					break;
				case "207":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_207);
					break;
				case "208":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_208);
					break;
				case "209":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_209);
					break;
				case "210":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_210);
					break;
				case "211":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_211);
					break;
				case "212":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_212);
					break;
				case "213":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_213);
					break;
				case "300":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_300);
					break;
				case "300_n":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_300_n);
					break;
				case "301":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_301);
					break;
				case "301_n":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_301_n);
					break;
				case "302":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_302);
					break;
				case "303":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_303);
					break;
				case "304":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_304);
					break;
				case "305":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_305);
					break;
				case "306":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_306);
					break;
				case "307":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_307);
					break;
				case "308":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_308);
					break;
				case "309":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_309);
					break;
				case "310":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_310);
					break;
				case "311":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_311);
					break;
				case "312":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_312);
					break;
				case "313":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_313);
					break;
				case "314":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_314);
					break;
				case "315":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_315);
					break;
				case "316":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_316);
					break;
				case "317":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_317);
					break;
				case "318":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_318);
					break;
				case "399":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_399);
					break;

				case "400":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_400);
					break;
				case "401":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_401);
					break;
				case "402":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_402);
					break;
				case "403":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_403);
					break;
				case "404":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_404);
					break;
				case "405":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_405);
					break;
				case "406":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_406);
					break;
				case "406_n":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_406_n);
					break;
				case "407":
				case "407_n":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_407_n);
					break;
				case "408":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_408);
					break;
				case "409":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_409);
					break;
				case "410":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_410);
					break;
				case "499":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_499);
					break;
				case "500":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_500);
					break;
				case "501":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_501);
					break;
				case "502":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_502);
					break;
				case "503":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_503);
					break;
				case "504":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_504);
					break;
				case "507":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_507);
					break;
				case "508":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_508);
					break;
				case "509":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_509);
					break;
				case "510":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_510);
					break;
				case "511":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_511);
					break;
				case "512":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_512);
					break;
				case "513":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_513);
					break;
				case "514":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_514);
					break;
				case "515":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_515);
					break;
				case "900":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_900);
					break;
				case "901":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_901);
					break;
				case "999":
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_999);
					break;
				default:
					SkinManager.get().setImageDrawable(iv_weather_status, R.drawable.img_100_n);
					break;
			}
			tv_weather_status.setText(weathType);
		}
	}


	/**
	 * A stored selection of 0 follows the system locale. Chinese with country CN gives simplified
	 * Chinese; any other Chinese locale, including one with no country, gives traditional; unknown
	 * languages give English. Stored values 3, 14 and above fall to the default case, English,
	 * because a switch matches the default label wherever it is written.
	 */
	private Lang getLang() {
		Lang lang;
		int selectLanguage2 = SpUtil.getSelectLanguage2(MyApplication.getInstance());
		switch (selectLanguage2) {
			default:
				lang = Lang.EN;
				break;
			case 0:
				// follow the system locale
				Locale locale = null;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					locale = MyApplication.getInstance().getResources().getConfiguration().getLocales().get(0);
				} else {
					locale = MyApplication.getInstance().getResources().getConfiguration().locale;
				}
				String language = locale.getLanguage();
				String country = locale.getCountry();
				Logger.d(MyApplication.getInstance(), tag, "language=" + language + "\tcountry=" + country);
				if (!TextUtils.isEmpty(language)) {
					if (language.startsWith("zh")) {
						if (!TextUtils.isEmpty(country) && country.equalsIgnoreCase("cn")) {
							lang = Lang.ZH_HANS;
						} else {
							lang = Lang.ZH_HANT;
						}
					} else if (language.startsWith("en")) {
						lang = Lang.EN;
					} else if (language.startsWith("ja")) {
						lang = Lang.JA;
					} else if (language.startsWith("de")) {
						lang = Lang.DE;
					} else if (language.startsWith("fr")) {
						lang = Lang.FR;
					} else if (language.startsWith("it")) {
						lang = Lang.IT;
					} else if (language.startsWith("es")) {
						lang = Lang.ES;
					} else if (language.startsWith("ru")) {
						lang = Lang.RU;
					} else if (language.startsWith("ko")) {
						lang = Lang.KO;
					} else if (language.startsWith("pt")) {
						lang = Lang.PT;
					} else if (language.startsWith("sv")) {
						lang = Lang.SV;
					} else if (language.startsWith("tr")) {
						lang = Lang.TR;
					} else {
						lang = Lang.EN;
					}
				} else {
					lang = Lang.EN;
				}
				break;
			case 1:
				lang = Lang.ZH_HANS;
				break;
			case 2:
				lang = Lang.ZH_HANT;
				break;
			case 4:
				lang = Lang.JA;
				break;
			case 5:
				lang = Lang.DE;
				break;
			case 6:
				lang = Lang.FR;
				break;
			case 7:
				lang = Lang.IT;
				break;
			case 8:
				lang = Lang.ES;
				break;
			case 9:
				lang = Lang.RU;
				break;
			case 10:
				lang = Lang.KO;
				break;
			case 11:
				lang = Lang.PT;
				break;
			case 12:
				lang = Lang.SV;
				break;
			case 13:
				lang = Lang.TR;
				break;
		}
		return lang;
	}

	/**
	 * Needs locationId and starts two independent asynchronous calls whose replies may come in
	 * either order. The geo lookup sets the city from adm2 and, when loginType is 1, saves the
	 * country. The current-weather call updates the icon and temperature and, 4000 ms later,
	 * pushes the current conditions to a UK device. This path does not fill weatherInfos.
	 */
	private void getWeather() {
		Logger.i(MyApplication.getInstance(), "PhoneSportFragmentNew", "get weather locationId=" + locationId + "\tcity=" + city);
		if (TextUtils.isEmpty(locationId)) {
			return;
		}
		QWeather.getGeoCityLookup(getMyActivity(), locationId, Range.WORLD, 2, getLang(), new QWeather.OnResultGeoListener() {
			@Override
			public void onSuccess(GeoBean geoBean) {
				Logger.d(getMyActivity(), tag, "getGeoCityLookUp onSuccess::" + new Gson().toJson(geoBean));
				if (Code.OK == geoBean.getCode()) {
					List<GeoBean.LocationBean> locationBean = geoBean.getLocationBean();
					if (locationBean != null && locationBean.size() > 0) {
						GeoBean.LocationBean location = locationBean.get(0);
						city = location.getAdm2();
						tv_city.setText(city);
						tv_city.setVisibility(View.VISIBLE);
						view1.setVisibility(View.VISIBLE);
						if (AppConstants.loginType == 1) {
							Message message = new Message();
							message.what = 7;
							message.obj = location.getCountry();
							handler.sendMessage(message);
						}
					}
				}
			}

			@Override
			public void onError(Throwable throwable) {
				Logger.d(getMyActivity(), tag, "getGeoCityLookUp onError::" + throwable.getMessage());
			}
		});
		QWeather.getWeatherNow(getMyActivity(), locationId, getLang(), Unit.METRIC, new QWeather.OnResultWeatherNowListener() {
			@Override
			public void onSuccess(WeatherNowBean weatherNowBean) {
				Logger.i(getMyActivity(), tag, "getWeatherNow onSuccess::" + new Gson().toJson(weatherNowBean));
				if (Code.OK == weatherNowBean.getCode()) {
					WeatherNowBean.NowBaseBean now = weatherNowBean.getNow();
					if (now != null) {
						rl_weather.setVisibility(View.VISIBLE);
						weatherCode = now.getIcon();
						weathType = now.getText();
						String s = now.getTemp();
						showTemp(s);
						showWeatherIcon();
						Message message = new Message();
						message.what = 16;
						message.obj = now;
						handler.sendMessageDelayed(message, 4000);
					}
				} else {
					Logger.i(getMyActivity(), tag, "getWeatherNow code=::" + weatherNowBean.getCode());
				}
			}

			@Override
			public void onError(Throwable throwable) {
				Logger.i(getMyActivity(), tag, "getWeatherNow onError::" + "\tmessage=" + throwable.getMessage());
			}
		});
		Logger.d(getMyActivity(), tag, "getWeatherNow调用之后");
	}

	/**
	 * The temperature string must be a whole number, or parseInt throws; "25" is stored as 25 and
	 * shown as "25°C". In Fahrenheit mode the converted value is cut toward zero by the int cast,
	 * so 77.9 would show as "77°F".
	 */
	private void showTemp(String temp1) {
		if (temp1 != null) {
			temp = Integer.parseInt(temp1);
			String deviceName = SpUtil.getDeviceName(getMyActivity().
					getApplicationContext());
            String tempStr;
			boolean isCelsius;
			if (deviceName != null) {
				if (DeviceDataManager.getInstance().getUkNames().contains(deviceName)) {
					isCelsius = SpUtil.getCelsius(getMyActivity().getApplicationContext());
				} else {
					isCelsius = SpUtil.getMertricSystem(getMyActivity().getApplicationContext());
				}
			} else {
				isCelsius = SpUtil.getMertricSystem(getMyActivity().getApplicationContext());
			}
            if (isCelsius) {//摄氏度
                tempStr = temp + "°C";
            } else {//华氏度
                double fahrenheit = SportMathConvetUtil.parseCentigrade2Fahrenheit(temp);

                tempStr = (int) fahrenheit + "°F";
            }
			tv_temp.setText(tempStr);
		}
	}

    /**
     * Acts only for a connected device whose stored connect service equals "service is UK" and
     * whose function data reports weather support. The current temperature is used as current,
     * high and low alike. If parsing fails, the info is sent with whatever fields were set before
     * the failure. The send runs on the library's disk-IO executor.
     */
    private void syncWeatherToUKDevice(WeatherNowBean.NowBaseBean curWeatherInfo) {
        MyApplication application = MyApplication.getInstance();
        Devices devices = application.getMyDevices();
        if (devices != null) {
            if (devices.isConnect()) {
                String connectService = SpUtil.getConnectService(getMyActivity(), devices.getName(), devices.getMac());
                if (!TextUtils.equals(connectService, "service is UK")) {
                    return;
                }
                DeviceFunction functionDeviceSupportData =
                        DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                if (functionDeviceSupportData == null) {
                    return;
                }
                if (functionDeviceSupportData.getWeatherFunction() == EFunctionStatus.SUPPORT) {
                    JWWeatherInfo weatherInfo = new JWWeatherInfo();
                    weatherInfo.isOpen = true;
                    weatherInfo.city = city;
                    Long me = DateUtil.getCurTime();
                    weatherInfo.year = DateUtil.getYear(me);
                    weatherInfo.month = DateUtil.getMonth(me);
                    weatherInfo.day = DateUtil.getDay(me);
                    try {
                        String icon = curWeatherInfo.getIcon();
                        int weatherType = parseWeather2UK(icon);
                        String humidity = curWeatherInfo.getHumidity();
                        int humidityInt = Integer.parseInt(humidity);
                        String temp = curWeatherInfo.getTemp();
                        int tempInt = Integer.parseInt(temp);
                        weatherInfo.setCurrentWeather(weatherType, tempInt, tempInt, tempInt, humidityInt, 0, 0);
                    } catch (Exception ignored) {
                    }
                    JWArchTaskExecutor.getInstance().executeOnDiskIO(new Runnable() {
                        @Override
                        public void run() {
                            WristbandManager.getInstance(getMyActivity()).setWeather(weatherInfo, new JWCallback() {
                                @Override
                                public void onSuccess() {
                                    Logger.i(getMyActivity(), tag, "set uk device weather success");
                                }

                                @Override
                                public void onError(int errorCode, String desc) {
                                    Logger.i(getMyActivity(), tag, "set uk device weather error, desc = " + desc);
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns early without a server forecast. Entry 0 becomes the current weather, using the
     * estimate from calculateCurTemperature, and entries 1 to 6 become the following days; any
     * entries past the seventh are ignored. A parse failure stops the loop, but the partly filled
     * info is still sent.
     */
    private void syncWeatherToUKDevice(String city) {
        MyApplication application = MyApplication.getInstance();
        Devices devices = application.getMyDevices();
        if (devices != null) {
            if (devices.isConnect()) {
                String connectService = SpUtil.getConnectService(getMyActivity(), devices.getName(), devices.getMac());
                if (!TextUtils.equals(connectService, "service is UK")) {
                    return;
                }
                DeviceFunction functionDeviceSupportData =
                        DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                if (functionDeviceSupportData == null) {
                    return;
                }
                if (functionDeviceSupportData.getWeatherFunction() == EFunctionStatus.SUPPORT) {
                    if (weatherInfos == null || weatherInfos.length == 0) {
                        return;
                    }
                    JWWeatherInfo weatherInfo = new JWWeatherInfo();
                    weatherInfo.isOpen = true;
                    weatherInfo.city = city;
                    Long me = DateUtil.getCurTime();
                    weatherInfo.year = DateUtil.getYear(me);
                    weatherInfo.month = DateUtil.getMonth(me);
                    weatherInfo.day = DateUtil.getDay(me);
                    try {
                        for (int i = 0; i < weatherInfos.length; i++) {
                            WeatherInfo item = weatherInfos[i];
                            String dayweather = item.getIconDay();
                            int weatherType = parseWeather2UK(dayweather);
                            String dayTemp = item.getTempMax().trim();
                            int maxTempInt = Integer.parseInt(dayTemp);
                            String minTemp = item.getTempMin().trim();
                            int minTempInt = Integer.parseInt(minTemp);
                            if (i == 0) {
                                String humidity = item.getHumidity();
                                int humidityInt = Integer.parseInt(humidity);
                                String uvIndex = item.getUvIndex();
                                int uvIndexInt = Integer.parseInt(uvIndex);
                                int curTemp = calculateCurTemperature(maxTempInt, minTempInt);
                                weatherInfo.setCurrentWeather(weatherType, curTemp, maxTempInt, minTempInt, humidityInt, uvIndexInt, 0);
                            } else if (i == 1) {
                                weatherInfo.setNextOneDayWeather(weatherType, maxTempInt, minTempInt);
                            } else if (i == 2) {
                                weatherInfo.setNextTwoDayWeather(weatherType, maxTempInt, minTempInt);
                            } else if (i == 3) {
                                weatherInfo.setNextThreeDayWeather(weatherType, maxTempInt, minTempInt);
                            } else if (i == 4) {
                                weatherInfo.setNextFourDayWeather(weatherType, maxTempInt, minTempInt);
                            } else if (i == 5) {
                                weatherInfo.setNextFiveDayWeather(weatherType, maxTempInt, minTempInt);
                            } else if (i == 6) {
                                weatherInfo.setNextSixDayWeather(weatherType, maxTempInt, minTempInt);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    JWArchTaskExecutor.getInstance().executeOnDiskIO(new Runnable() {
                        @Override
                        public void run() {
                            WristbandManager.getInstance(getMyActivity()).setWeather(weatherInfo, new JWCallback() {
                                @Override
                                public void onSuccess() {
                                    Logger.i(getMyActivity(), tag, "set uk device weather success");
                                }

                                @Override
                                public void onError(int errorCode, String desc) {
                                    Logger.i(getMyActivity(), tag, "set uk device weather error, desc = " + desc);
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    /**
     * The UK device path runs first. Then every forecast day is converted for the other protocol,
     * with Celsius and truncated Fahrenheit bounds, UV index, visibility, wind direction and
     * day/night states, and posted as message 1 to settingWeather. A non-numeric temperature, UV
     * or visibility value throws out of this method.
     */
    private void syncWeatherToDevice2(String city) {
        syncWeatherToUKDevice(city);
        if (weatherInfos != null && weatherInfos.length > 0) {
            Logger.i(getMyActivity(), tag, "weather forecast is not null");
            WeatherData weatherData = new WeatherData();
            weatherData.setCityName(city);
            weatherData.setSource(0);
            weatherData.setCrc(0);
            Long me = DateUtil.getCurTime();
            weatherData.setTimeBean(new TimeData(DateUtil.getYear(me), DateUtil.getMonth(me), DateUtil.getDay(me),
                    DateUtil.getHour(me), DateUtil.getMinute(me), 0));


            List<WeatherEveryDay> weatherEveryDayList = new ArrayList<>();
            for (WeatherInfo weatherInfo : weatherInfos) {
                Logger.d(getMyActivity(), tag, "weatherInfo item-->" + weatherInfo.toString());
                long day = DateUtil.getDate(weatherInfo.getFxDate());
                WeatherEveryDay weatherEveryDay = new WeatherEveryDay();
                weatherEveryDay.setTimeBean(new TimeData(DateUtil.getYear(day), DateUtil.getMonth(day), DateUtil.getDay(day), 0, 0, 0));
                String dayTemp = weatherInfo.getTempMax().trim();
                String dayTemp2 = weatherInfo.getTempMin().trim();
                int maxTemperature1 = Integer.parseInt(dayTemp);
                int minTemperature1 = Integer.parseInt(dayTemp2);
                weatherEveryDay.setTemperatureMaxC(maxTemperature1);
                weatherEveryDay.setTemperatureMinC(minTemperature1);
                int fMax1 = ((int) SportMathConvetUtil.parseCentigrade2Fahrenheit(maxTemperature1));
                int fMin1 = ((int) SportMathConvetUtil.parseCentigrade2Fahrenheit(minTemperature1));
                weatherEveryDay.setTemperatureMaxF(fMax1);
                weatherEveryDay.setTemperatureMinF(fMin1);
                String uvIndex = weatherInfo.getUvIndex();
                int yellowLevel = Integer.parseInt(uvIndex);
                weatherEveryDay.setYellowLevel(yellowLevel);
                String vis = weatherInfo.getVis();
                float canSeeWay = Float.parseFloat(vis);
                weatherEveryDay.setCanSeeWay(canSeeWay);
                String windDirectionDay = weatherInfo.getWindDirDay();
                weatherEveryDay.setWindLevel(windDirectionDay);
                String iconDay = weatherInfo.getIconDay();
                int weatherStateWhiteDay = parseWeather2Vep(iconDay);
                weatherEveryDay.setWeatherStateWhiteDay(weatherStateWhiteDay);
                String iconNight = weatherInfo.getIconNight();
                int weatherStateNightDay = parseWeather2Vep(iconNight);
                weatherEveryDay.setWeatherStateNightDay(weatherStateNightDay);

                weatherEveryDayList.add(weatherEveryDay);
            }
            weatherData.setWeatherEverdayList(weatherEveryDayList);
            weatherData.setWeatherEvery3HourList(new ArrayList<>());
            Message message = new Message();
            message.what = 1;
            message.obj = weatherData;
            handler.sendMessage(message);
        } else {
            Logger.i(getMyActivity(), tag, "weather forecast is null");
        }
    }

	/**
	 * The icon code must not be null, because a switch on a null String throws
	 * NullPointerException. Codes not listed here map to 0.
	 */
	private int parseWeather2Vep(String s) {
		int weather = 0;
		switch (s) {
			case "100":
				weather = 4;
				break;
			case "200":
				weather = 16;
				break;
			case "101":
			case "102":
			case "103":
				weather = 12;
				break;
			case "201":
			case "202":
			case "203":
			case "204":
			case "205":
			case "206":
			case "207":
			case "208":
			case "209":
			case "210":
			case "211":
			case "212":
			case "213":
			case "104":
				weather = 16;
				break;
			case "300":
			case "301":
				weather = 20;
				break;
			case "302":
			case "303":
				weather = 24;
				break;
			case "304":
				weather = 32;
				break;
			case "305":
			case "399":
			case "309":
				weather = 40;
				break;
			case "306":
			case "314":
			case "313":
				weather = 48;
				break;
			case "307":
			case "308":
			case "310":
			case "311":
			case "312":
			case "315":
			case "316":
			case "317":
			case "318":
				weather = 56;
				break;
			case "406":
			case "405":
			case "404":
			case "400":
			case "499":
			case "407":
			case "408":
				weather = 84;
				break;
			case "401":
			case "402":
			case "403":
			case "409":
			case "410":
				weather = 100;
				break;
			case "501":
			case "502":
			case "500":
			case "511":
			case "512":
			case "513":
			case "514":
			case "515":
			case "900":
			case "901":
			case "999":
			case "509":
			case "510":
			case "503":
			case "504":
			case "507":
			case "508":
				weather = 155;
				break;
		}
		return weather;
	}

    /**
     * Same grouping of icon codes as parseWeather2Vep but with the UK device's values. Unlisted
     * codes return 0, and a null code throws.
     */
    private int parseWeather2UK(String weatherIcon) {
        int weather = 0;
        switch (weatherIcon) {
            case "100":
                weather = 1;
                break;
            case "200":
                weather = 3;
                break;
            case "101":
            case "102":
            case "103":
                weather = 2;
                break;
            case "201":
            case "202":
            case "203":
            case "204":
            case "205":
            case "206":
            case "207":
            case "208":
            case "209":
            case "210":
            case "211":
            case "212":
            case "213":
            case "104":
                weather = 3;
                break;
            case "300":
                weather = 9;
                break;
            case "301":
                weather = 9;
                break;
            case "302":
            case "303":
                weather = 10;
                break;
            case "304":
                weather = 11;
                break;
            case "305":
            case "399":
            case "309":
                weather = 5;
                break;
            case "306":
            case "314":
            case "313":
                weather = 6;
                break;
            case "307":
            case "308":
                weather = 7;
                break;
            case "310":
            case "311":
            case "312":
            case "315":
            case "316":
            case "317":
            case "318":
                weather = 8;
                break;
            case "406":
            case "405":
            case "404":
            case "400":
            case "499":
            case "407":
            case "408":
                weather = 13;
                break;
            case "401":
            case "402":
            case "403":
            case "409":
            case "410":
                weather = 15;
                break;
            case "501":
            case "502":
            case "500":
            case "511":
            case "512":
            case "513":
            case "514":
            case "515":
            case "900":
            case "901":
            case "999":
            case "509":
            case "510":
            case "503":
            case "504":
            case "507":
            case "508":
                weather = 2;
                break;
        }
        return weather;
    }

    /**
     * Estimates the current temperature by adding a share of the day's range that depends on the
     * hour: 0 before 04:00, rising to the full range from 12:00 to 14:59, then falling back to 0
     * at 23:00. For example, high 30 and low 20 at 10:30 give 20 + (int)(10 × 0.8) = 28. The cast
     * cuts toward zero, so a range of 7 at 0.3 adds 2.
     */
    private int calculateCurTemperature(int high, int low) {
        int d = high - low;
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        int hour = c.get(Calendar.HOUR_OF_DAY);
        if (hour < 4) {
            return low;
        }
        else if (hour < 6) {
            return low + (int) (d * 0.1f);
        }
        else if (hour < 7) {
            return low + (int) (d * 0.2f);
        }
        else if (hour < 8) {
            return low + (int) (d * 0.3f);
        }
        else if (hour < 9) {
            return low + (int) (d * 0.5f);
        }
        else if (hour < 10) {
            return low + (int) (d * 0.6f);
        }
        else if (hour < 12) {
            return low + (int) (d * 0.8f);
        }
        else if (hour < 15) {
            return low + (int) (d * 1.0f);
        }
        else if (hour < 17) {
            return low + (int) (d * 0.8f);
        }
        else if (hour < 19) {
            return low + (int) (d * 0.6f);
        }
        else if (hour < 20) {
            return low + (int) (d * 0.5f);
        }
        else if (hour < 22) {
            return low + (int) (d * 0.3f);
        }
        else if (hour < 23) {
            return low + (int) (d * 0.1f);
        }
        return low;
    }

	/**
	 * Sends the forecast only when function data reports weather support; the result is only
	 * logged, either way.
	 */
	private void settingWeather(WeatherData weatherData) {
		DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
		if (functionDeviceSupportData != null) {
			if (functionDeviceSupportData.getWeatherFunction() == EFunctionStatus.SUPPORT) {
				DeviceOptManager instance = DeviceOptManager.getInstance(getMyActivity());
				instance.setWeatherData(weatherData, new IWeatherStatusDataListener() {
					@Override
					public void onWeatherDataChange(WeatherStatusData weatherStatusData) {
						EWeatherOprateStatus oprate = weatherStatusData.getOprate();
						if (oprate == EWeatherOprateStatus.SETTING_STATUS_SUCCESS
								|| oprate == EWeatherOprateStatus.SETTING_CONTENT_SUCCESS) {
							Logger.i(getMyActivity(), tag, "set device weather success");
						} else {
							Logger.i(getMyActivity(), tag, "set device weather fail");
						}
					}
				});
			}
		}
	}

	/**
	 * Lazily creates a looping player that draws on the surface view and starts as soon as it is
	 * prepared. Types 0 to 3 pick their own clip; any other type uses the band-run clip. The asset
	 * descriptor is closed in finally, whether or not preparation started.
	 */
	private void play(final int type) {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDisplay(sv_exercise.getHolder());
			mediaPlayer.setLooping(true);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					mediaPlayer.start();
				}
			});
		}
		if (mediaPlayer != null) {
			if (type == 0) {
				//骑车
				AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.ride);
				try {
					try {
						prepareSync(file);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} finally {
					try {
						file.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else if (type == 1) {
				//band run
				AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.bandrun);
				try {
					try {
						prepareSync(file);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} finally {
					try {
						file.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else if (type == 2) {
				//indoor
				AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.indoorrun);
				try {
					try {
						prepareSync(file);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} finally {
					try {
						file.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else if (type == 3) {
				//plank
				AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.plank);
				try {
					try {
						prepareSync(file);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} finally {
					try {
						file.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				//band run
				AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.bandrun);
				try {
					try {
						prepareSync(file);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} finally {
					try {
						file.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Preparation is asynchronous; playback begins in the onPrepared listener set in play. Setting
	 * a source on a player that already has one throws IllegalStateException, which play catches
	 * and prints.
	 */
	private void prepareSync(AssetFileDescriptor file) throws IOException {
		mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
				file.getLength());
		mediaPlayer.prepareAsync();
		mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
	}

	/**
	 * Releases the player and clears the field, so the next play call builds a new player.
	 */
	private void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		listener = null;
		if (connectListener != null) {
			DeviceOptManager.getInstance(getMyActivity()).removeConnectListener(connectListener);
		}
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Message codes: 1 device weather, 3 location, 4 sport download, 5 server weather query, 6
	 * geocode a fix, 7 save country, 8 server weather request, 9 per-coordinate weather, 16 push
	 * current weather to a UK device. A message is dropped once the fragment has been collected or
	 * is no longer attached to an activity.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<PhoneSportFragmentNew> reference;

		public MyHandler(PhoneSportFragmentNew phoneSportFragment) {
			reference = new WeakReference<>(phoneSportFragment);
		}

		@Override
		public void handleMessage(@NonNull Message msg) {
			super.handleMessage(msg);
			PhoneSportFragmentNew activity = reference.get();
			if (activity == null) {
				return;
			}
			if (activity.getActivity() == null) {
				return;
			}
			switch (msg.what) {
				case 1:
					WeatherData weatherData = (WeatherData) msg.obj;
					activity.settingWeather(weatherData);
					break;
				case 3:
					activity.getLocation1();
					break;
				case 4:
					activity.downloadSportData();
					break;
				case 5:
					QueryWeatherRequest request = (QueryWeatherRequest) msg.obj;
					activity.queryWeather(request);
					break;
				case 6:
					Location location = (Location) msg.obj;
					activity.getAddressConfig(location);
					break;
				case 7:
					String country = (String) msg.obj;
					activity.updateUserInfo(country);
					break;
				case 8:
					activity.getServiceWeather();
					break;
				case 9:
					activity.getWeather();
					break;
				case 16:
					WeatherNowBean.NowBaseBean nowBaseBean = (WeatherNowBean.NowBaseBean) msg.obj;
					activity.syncWeatherToUKDevice(nowBaseBean);
					break;
			}
		}
	}

	/**
	 * The yes button captures the type passed when the dialog is first built; later calls change
	 * only the text, chosen by the flag.
	 */
	private void showConfirmDialog(int type, boolean flag) {
		if (confirmDialog2 == null) {
			confirmDialog2 = new ConfirmDialog2(getMyActivity());
			confirmDialog2.setNegativeOpt(getString(R.string.app_no), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismissConfirmDialog();
				}
			});
			confirmDialog2.setActiveOpt(getString(R.string.app_yes), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismissConfirmDialog();
					Intent intent = new Intent();
					intent.setClass(getActivity(), SportCountDownActivity.class);
					intent.putExtra("sportType", type);
					startActivity(intent);
				}
			});
		}
		if (flag) {
			confirmDialog2.setContent(getString(R.string.app_start_sport_confirm2));
		} else {
			confirmDialog2.setContent(getString(R.string.app_start_sport_confirm));
		}
		confirmDialog2.show();
	}

	private void dismissConfirmDialog() {
		if (confirmDialog2 != null && confirmDialog2.isShowing()) {
			confirmDialog2.dismiss();
		}
	}

	/**
	 * The text is replaced on each call. Yes starts the sport without rate detection; no just
	 * closes the dialog.
	 */
	private void showUkConfirmDialog(String content) {
		if (confirmDialog3 == null) {
			confirmDialog3 = new ConfirmDialog2(getMyActivity());
			confirmDialog3.setNegativeOpt(getString(R.string.app_no), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismissUkConfirmDialog();
				}
			});
			confirmDialog3.setActiveOpt(getString(R.string.app_yes), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismissUkConfirmDialog();
					toSport(false);
				}
			});
		}
		confirmDialog3.setContent(content);
		confirmDialog3.show();
	}

	private void dismissUkConfirmDialog() {
		if (confirmDialog3 != null && confirmDialog3.isShowing()) {
			confirmDialog3.dismiss();
		}
	}

	/**
	 * Shown when the sport-rate check fails, is busy or gets no answer. Yes goes on without rate
	 * detection.
	 */
	private void showUkBusyConfirmDialog() {
		if (confirmDialog4 == null) {
			confirmDialog4 = new ConfirmDialog2(getMyActivity());
			confirmDialog4.setNegativeOpt(getString(R.string.app_no), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismissUkBusyConfirmDialog();
				}
			});
			confirmDialog4.setActiveOpt(getString(R.string.app_yes), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismissUkBusyConfirmDialog();
					toSport(false);
				}
			});
		}
		confirmDialog4.setContent(getString(R.string.app_uk_sport_des2));
		confirmDialog4.show();
	}

	private void dismissUkBusyConfirmDialog() {
		if (confirmDialog4 != null && confirmDialog4.isShowing()) {
			confirmDialog4.dismiss();
		}
	}

	/**
	 * Shown when the device reports battery status 1. The finishing and isShowing checks keep it
	 * from being shown on a closing activity or stacked twice.
	 */
	private void showChargingDialog() {
		if (confirmDialog5 == null) {
			confirmDialog5 = new ConfirmDialog2(getMyActivity());
			confirmDialog5.setNegativeOpt(getString(R.string.app_no), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismissChargingDialog();
				}
			});
			confirmDialog5.setActiveOpt(getString(R.string.app_yes), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismissChargingDialog();
					toSport(false);
				}
			});
		}
		confirmDialog5.setContent(getString(R.string.app_uk_sport_des));
		if (!getMyActivity().isFinishing()) {
			if (!confirmDialog5.isShowing()) {
				confirmDialog5.show();
			}
		}
	}

	private void dismissChargingDialog() {
		if (confirmDialog5 != null && confirmDialog5.isShowing()) {
			confirmDialog5.dismiss();
		}
	}


}
