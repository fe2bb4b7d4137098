/*
 * Drives a phone sport start screen: the user picks one of eight sport types, a looping preview
 * clip plays on a SurfaceView, the local city and current weather are shown, and a countdown
 * activity is launched once permission and band checks pass. Location comes from LocationManager
 * and Geocoder, and becomes the city and a rounded coordinate string that feed the QWeather
 * lookups; those callbacks fill the weather fields that toSport later passes on as extras. The
 * selected type drives both the video clip and which checks the start button runs. A band connect
 * listener and a server forecast query push a daily forecast to the band. onAttach must store the
 * activity first, and onActivityCreated must run initView, then initData, then addListener,
 * because each step uses what the one before it set up.
 */
package com.eltavel.fitup.sport.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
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
import android.view.SurfaceHolder;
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
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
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
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.SportRateListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.health.activity.MainActivity;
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
import com.eltavel.fitup.sport.service.LocationService;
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
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHrpItemPacket;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PhoneSportFragment extends Fragment {
    private final String tag = "PhoneSportFragment";
    private SurfaceView sv_exercise;
    private RelativeLayout rl_city_weather;
    private TextView tv_city;
    private View view1;
    private RelativeLayout rl_weather;
    private ImageView iv_weather_status;
    private TextView tv_temp;
    private TextView tv_weather_status;
    private ImageButton ib_sport_statistics;
    private LinearLayout ll_sport_type1;
    private RadioButton rb_outdoor;
    private RadioButton rb_indoor;
    private RadioButton rb_ride;
    private RadioButton rb_plank;
    private LinearLayout ll_sport_type2;
    private RadioButton rb_outdoor_walking;
    private RadioButton rb_free_train;
    private RadioButton rb_climb;
    private RadioButton rb_hiking;
    private Button btn_start_phone_sport;
    private ImageButton ib_sport_type_opt;
    private RelativeLayout rl_weather_no_permission;

    private TipDialog tipDialog2;
    private TipDialog2 perTipDialog;

    /**
     * True only between surfaceChanged and surfaceDestroyed; play() and pause() check it, so no
     * player work is done while there is no surface to draw on.
     */
    private boolean inited = false;
    private MediaPlayer mediaPlayer;
    /**
     * Set true when surfaceChanged starts playback and cleared by pause() or surfaceDestroyed;
     * play() restarts the clip only when the surface is ready and this flag is false, so a resume
     * does not start a second playback.
     */
    private boolean isPlay = false;
    /**
     * Read from PhoneSystemUtil in initData. It decides whether onPwd pushes weather to the band,
     * and whether the AMap callback uses the server forecast query or the QWeather lookup.
     */
    private boolean isChinese = true;

    private LocationManager locationManager; // 位置服务的管理者

    private AMapLocationClientOption option;
    private AMapLocationClient client;

    /**
     * Empty until geocoding succeeds, and it can become null when Geocoder or AMap gives no
     * locality, so every reader checks for both null and empty. It is read by toSport, the
     * onResume temperature refresh and the band weather sync.
     */
    private String city = "";
    private View.OnClickListener listener;
    private MyHandler handler;
    /**
     * Sport code of the selected button, from 0 to 7 as set in the click handler. It starts at 1,
     * the same value the outdoor run button sets. It picks the preview clip in play(int), the
     * check chain behind the start button, and the "sportType" extra.
     */
    private int type = 1;
    private ConnectListener connectListener;
    /**
     * Tracks whether the second row of sport types is expanded, so the toggle button knows which
     * way to flip it and its icon.
     */
    private boolean open = false;

    private TipDialog locationDialog;

    private int weatherType;//天气类型
    private Activity myActivity;
    /**
     * Coordinate string built from the geocoded address, rounded to two decimals. getLocation1 and
     * the location listener write it longitude first; the AMap path writes it latitude first.
     * While it is empty, getWeather skips its direct coordinate query.
     */
    private String locationId = "";

    /**
     * Filled only by a successful queryWeather. syncWeatherToDevice2 sends nothing to the band
     * while it is null or empty, so the QWeather paths alone never produce a band sync.
     */
    private WeatherInfo[] weatherInfos;//每天的天气数据
    private String weatherCode;
    private String weathType;
    /**
     * Integer temperature in Celsius stored by showTemp. onResume treats 0 as "no reading yet" and
     * leaves the label alone in that case.
     */
    private int temp;

    /**
     * True from onPause until the next onResume. onPwd checks it so that a band that reconnects
     * while the screen is in the background does not trigger a weather push.
     */
    private boolean isPause;

    private ConfirmDialog2 confirmDialog2;
    private ConfirmDialog2 confirmDialog3;

    private ConfirmDialog2 confirmDialog4;
    private SportDataDao sdd;

    private Map<String, BandSportData> bandSportDatas;


    /**
     * Returns the activity captured in onAttach rather than calling getActivity(); it is null
     * until the fragment is attached.
     */
    private Activity getMyActivity() {
        return myActivity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_phone_sport, container, false);
    }

    /**
     * The order matters: initData configures views found by initView and builds the shared click
     * listener, and addListener then attaches that listener, so swapping the calls would attach a
     * null listener or touch null views.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        addListener();
    }

    /**
     * Starts LocationService twice through the application context: once with no extras, then with
     * the "type" extra holding the request flag. Using the application keeps the service
     * independent of this fragment's lifecycle.
     */
    private void startLocationService(int isRunningRequest) {
        Intent locationServiceIntent1 = new Intent(getActivity(), LocationService.class);
        getMyActivity().getApplication().startService(locationServiceIntent1);
        Intent locationServiceIntent = new Intent(getActivity(), LocationService.class);
        locationServiceIntent.putExtra("type", isRunningRequest);
        getMyActivity().getApplication().startService(locationServiceIntent);
    }

    /**
     * Stops tracking only indirectly, by sending the close broadcast built by Utils; the service
     * itself has to act on it.
     */
    private void stopLocationService() {
        getMyActivity().getApplication().sendBroadcast(Utils.getCloseBrodecastIntent());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * The activity is cached here because getMyActivity() is used throughout instead of
     * getActivity().
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        myActivity = activity;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            Logger.d(getMyActivity(), "pageHidden", "phoneSportFragment show");
        } else {
            Logger.i(getMyActivity(), "pageHidden", "phoneSportFragment hidden");
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Looks views up in the activity's hierarchy rather than in the view returned from
     * onCreateView. This works because the inflated layout is attached by the time
     * onActivityCreated runs, and it relies on these ids being unique within the activity.
     */
    private void initView() {
        sv_exercise = getActivity().findViewById(R.id.sv_exercise);
        rl_city_weather = getActivity().findViewById(R.id.rl_city_weather);
        tv_city = getActivity().findViewById(R.id.tv_city);
        view1 = getActivity().findViewById(R.id.view1);
        rl_weather = getActivity().findViewById(R.id.rl_weather);
        iv_weather_status = getActivity().findViewById(R.id.iv_weather_status);
        tv_temp = getActivity().findViewById(R.id.tv_temp);
        tv_weather_status = getActivity().findViewById(R.id.tv_weather_status);
        ib_sport_statistics = getActivity().findViewById(R.id.ib_sport_statistics);
        ll_sport_type1 = getActivity().findViewById(R.id.ll_sport_type1);
        rb_outdoor = getActivity().findViewById(R.id.rb_outdoor);
        rb_indoor = getActivity().findViewById(R.id.rb_indoor);
        rb_ride = getActivity().findViewById(R.id.rb_ride);
        rb_plank = getActivity().findViewById(R.id.rb_plank);
        ll_sport_type2 = getActivity().findViewById(R.id.ll_sport_type2);
        rb_outdoor_walking = getActivity().findViewById(R.id.rb_outdoor_walking);
        rb_free_train = getActivity().findViewById(R.id.rb_free_train);
        rb_climb = getActivity().findViewById(R.id.rb_climb);
        rb_hiking = getActivity().findViewById(R.id.rb_hiking);
        btn_start_phone_sport = getActivity().findViewById(R.id.btn_start_phone_sport);
        ib_sport_type_opt = getActivity().findViewById(R.id.ib_sport_type_opt);
        rl_weather_no_permission = getActivity().findViewById(R.id.rl_weather_no_permission);
    }

    /**
     * Sets the font and the language flag, applies a resource flag to the weather text, builds the
     * handler and the shared click listener, decides whether the weather panel or the
     * no-permission panel shows, and registers for band connection events when a device is stored.
     */
    private void initData() {
        setFont();//设置字体
        isChinese = PhoneSystemUtil.isSampleChinese(getMyActivity().getApplicationContext());
        // The resource string is parsed as an integer, so a non-numeric value would throw
        // NumberFormatException here; a value of 1 hides the weather text and any other value
        // shows it.
        if (Integer.parseInt(getString(R.string.app_show_weather_status)) == 1) {
            tv_weather_status.setVisibility(View.GONE);
        } else {
            tv_weather_status.setVisibility(View.VISIBLE);
        }
        handler = new MyHandler(this);
        // One listener serves every clickable view and dispatches by id. Each sport button sets
        // type and calls changeType so that only its own radio button is checked and highlighted.
        // Only the first four types restart the preview, because they have their own clips; the
        // other four leave whatever clip is already playing.
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ib_sport_statistics:
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), SportTypeStatisticsActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.rb_outdoor://户外跑步
                        type = 1;
                        changeType(true, false, false, false, false, false, false, false,
                                R.color.nor_cl_sport_type_select, R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal,
                                R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal,
                                R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal);
                        // The player must be released before loading a new clip, because
                        // MediaPlayer accepts a data source only in its idle state; stop() nulls
                        // the field so play(type) builds a fresh player.
                        stop();
                        play(type);
                        break;
                    case R.id.rb_indoor://室内跑步
                        type = 2;
                        changeType(false, true, false, false, false, false, false, false,
                                R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_select, R.color.nor_cl_sport_type_normal,
                                R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal,
                                R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal);
                        stop();
                        play(type);
                        break;
                    case R.id.rb_ride://骑行
                        type = 0;
                        changeType(false, false, true, false, false, false, false, false,
                                R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_select,
                                R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal,
                                R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal);
                        stop();
                        play(type);
                        break;
                    case R.id.rb_plank://平板支撑
                        type = 3;
                        changeType(false, false, false, true, false, false, false, false,
                                R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal,
                                R.color.nor_cl_sport_type_select, R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal,
                                R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal);
                        stop();
                        play(type);
                        break;
                    // Walking, free training, climbing and hiking only change the selection; the
                    // current preview keeps playing.
                    case R.id.rb_outdoor_walking://户外行走
                        type = 4;
                        changeType(false, false, false, false, true, false, false, false,
                                R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal,
                                R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_select, R.color.nor_cl_sport_type_normal,
                                R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal);
                        break;
                    case R.id.rb_free_train: //自由锻炼
                        type = 5;
                        changeType(false, false, false, false, false, true, false, false,
                                R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal,
                                R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_select,
                                R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal);
                        break;
                    case R.id.rb_climb:
                        type = 6;
                        changeType(false, false, false, false, false, false, true, false,
                                R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal,
                                R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal,
                                R.color.nor_cl_sport_type_select, R.color.nor_cl_sport_type_normal);
                        break;
                    case R.id.rb_hiking:
                        type = 7;
                        changeType(false, false, false, false, false, false, false, true,
                                R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal,
                                R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_normal,
                                R.color.nor_cl_sport_type_normal, R.color.nor_cl_sport_type_select);
                        break;
                    // Each type goes through its own chain before the countdown. For example, type
                    // 0 goes to check() for foreground location, background location and battery
                    // optimisation. Types 1, 4, 6 and 7 first need the activity sensor and then
                    // take the same chain. Type 2 needs only the sensor, and types 3 and 5 go
                    // straight to toCountDown.
                    case R.id.btn_start_phone_sport:
                        if (type == 0) {
                            check();
                        } else if (type == 1 || type == 6 || type == 7) {
                            checkPermission();
                        } else if (type == 2) {
                            if (PermissionUtils.isSensorEnabled(getMyActivity())) {
                                toCountDown();
                            } else {
                                // From API 29 the sensor is requested as ACTIVITY_RECOGNITION with
                                // request code 3, and on API 23 to 28 as BODY_SENSORS with code 4.
                                // Below API 23 neither branch runs and the click does nothing
                                // more.
                                if (Build.VERSION.SDK_INT > 28) {
                                    showInfoDialog(getString(R.string.app_permission7_des), new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, 3);
                                } else if (Build.VERSION.SDK_INT >= 23) {
                                    showInfoDialog(getString(R.string.app_permission7_des), new String[]{Manifest.permission.BODY_SENSORS}, 4);
                                }
                            }
                        } else if (type == 3) {
                            toCountDown();
                        } else if (type == 4) {
                            checkPermission();
                        } else if (type == 5) {
                            toCountDown();
                        }
                        break;
                    // Flips the second row's visibility and the toggle icon together; open records
                    // which state is now shown.
                    case R.id.ib_sport_type_opt://展开或者收起运动类型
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
                    // This panel is visible only when location permission is missing; tapping it
                    // runs the same permission check as the start flow, and a grant then loads the
                    // weather.
                    case R.id.rl_weather_no_permission://没有权限
                        checkLocationPromission();
                        break;
                    default:
                        break;
                }
            }
        };
        // A translucent surface format lets the video surface blend with the layout around it
        // instead of drawing an opaque black area.
        sv_exercise.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        // Both coarse and fine location must be granted before the weather panel is shown and a
        // location is fetched; otherwise the no-permission panel takes its place. Below API 23
        // permissions are granted at install, so the weather is loaded directly.
        if (Build.VERSION.SDK_INT >= 23) {
            //先判断有没有权限
            if ((ContextCompat.checkSelfPermission(getMyActivity().getApplicationContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION)) == PackageManager.PERMISSION_GRANTED &&
                    (ContextCompat.checkSelfPermission(getMyActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION)) == PackageManager.PERMISSION_GRANTED) {
                //有
                rl_city_weather.setVisibility(View.VISIBLE);
                rl_weather_no_permission.setVisibility(View.GONE);
                getLocation1();
            } else {
                //没有
                rl_weather_no_permission.setVisibility(View.VISIBLE);
                rl_city_weather.setVisibility(View.GONE);
            }
        } else {
            rl_city_weather.setVisibility(View.VISIBLE);
            rl_weather_no_permission.setVisibility(View.GONE);
            getLocation1();
        }
        // Of all the callbacks, only onPwd, onChipType and onSwitchSetting do any work; the rest
        // are empty.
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
            public void onPwd(PwdInfo pwdInfo) {
                // Weather is pushed only after a successful password check, while the screen is
                // not paused, for a device number DeviceDataManager lists, with a known city and
                // the Chinese-language flag set. Even then syncWeatherToDevice2 sends nothing
                // unless queryWeather has already filled weatherInfos.
                if ((pwdInfo.getmStatus() == EPwdStatus.CHECK_SUCCESS || pwdInfo.getmStatus() == EPwdStatus.CHECK_AND_TIME_SUCCESS) && !isPause) {
                    //验证成功，同步天气
                    int deviceNum = pwdInfo.getDeviceNumber();
                    if (DeviceDataManager.getInstance().getDeviceNums().contains(deviceNum)) {
                        if (city != null && !city.isEmpty() && isChinese) {
                            syncWeatherToDevice2(city);
                        }
                    }
                }
            }

            @Override
            public void onDeviceFunction(DeviceFunction deviceFunction) {

            }

            @Override
            public void onChipType(int chipType) {
                // Stores the reported chip type in the shared AppConstants field, where other
                // screens can read it.
                AppConstants.deviceChipType = chipType;
            }

            @Override
            public void onDisconnect() {
            }

            @Override
            public void onSocial(SocialMsg socialMsg) {

            }

            @Override
            public void onSwitchSetting(SwitchSetting switchSetting) {
                // Stores the band's switch settings and asks the application to register its
                // find-phone listener again once settings are known; a null payload is ignored.
                if (switchSetting != null) {
                    DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                    ((MyApplication) getMyActivity().getApplication()).registerFindPhoneListener();
                }
            }
        };
        // The listener is registered only when the application holds a stored device. An empty
        // RSSI string becomes 0, while any other non-numeric value would make parseInt throw.
        Devices myDevices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if (myDevices != null) {
            String devRssi = myDevices.getRssi();
            DeviceInfoBean deviceInfoBean = new DeviceInfoBean(myDevices.getName(), devRssi.isEmpty() ? 0 : Integer.parseInt(devRssi), myDevices.getMac(), myDevices.getDevNum());
            watchConnectStatus(deviceInfoBean);
        }
    }

    /**
     * Foreground location is checked first and requested with code 1, then background location
     * with code 2, then battery optimisation in checkBackground. The grant callbacks for codes 1
     * and 2 resume this chain.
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
     * Gate for types 1, 4, 6 and 7: the activity sensor permission comes first, and only then the
     * location chain in check(). The permission names and request codes match those used for type
     * 2.
     */
    private void checkPermission() {
        if (PermissionUtils.isSensorEnabled(getMyActivity())) {
            check();
        } else {
            if (Build.VERSION.SDK_INT > 28) {
                showInfoDialog(getString(R.string.app_permission7_des), new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, 3);
            } else if (Build.VERSION.SDK_INT >= 23) {
                showInfoDialog(getString(R.string.app_permission7_des), new String[]{Manifest.permission.BODY_SENSORS}, 4);
            }
        }
    }

    /**
     * The eight flags and the eight colours follow the same fixed order: outdoor run, indoor run,
     * ride, plank, outdoor walking, free training, climb, hiking. Every caller passes exactly one
     * true flag, with the select colour in the same position.
     */
    private void changeType(boolean c1, boolean c2, boolean c3, boolean c4, boolean c5, boolean c6,
                            boolean c7, boolean c8, int color1, int color2,
                            int color3, int color4, int color5, int color6,
                            int color7, int color8) {
        rb_outdoor.setChecked(c1);
        rb_indoor.setChecked(c2);
        rb_ride.setChecked(c3);
        rb_plank.setChecked(c4);
        rb_outdoor_walking.setChecked(c5);
        rb_free_train.setChecked(c6);
        rb_climb.setChecked(c7);
        rb_hiking.setChecked(c8);
        SkinManager.get().setTextViewColor(rb_outdoor, color1);
        SkinManager.get().setTextViewColor(rb_indoor, color2);
        SkinManager.get().setTextViewColor(rb_ride, color3);
        SkinManager.get().setTextViewColor(rb_plank, color4);
        SkinManager.get().setTextViewColor(rb_outdoor_walking, color5);
        SkinManager.get().setTextViewColor(rb_free_train, color6);
        SkinManager.get().setTextViewColor(rb_climb, color7);
        SkinManager.get().setTextViewColor(rb_hiking, color8);
    }

    /**
     * Extra checks apply only when the paired device number is in the UK list. If a data sync is
     * running, a toast is shown and nothing starts. If the band supports sport heart rate, low
     * power or a battery status of 1 opens a confirm dialog, and otherwise the band's rate status
     * is queried. Every other case, including no password data or no function data, starts the
     * sport at once without rate detection.
     */
    private void toCountDown() {

        PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
        if (pwdData != null) {
            int devNum = pwdData.getDeviceNumber();
            if (DeviceDataManager.getInstance().getUkNums().contains(devNum)) {
                if (DeviceDataManager.getInstance().isSyncData()) {
                    ((MainActivity) getMyActivity()).showInfoToast(getString(R.string.app_is_sync));
                } else {
                    //UK需要检查当前是否低电量或忙碌
                    //判断是否支持心率检测
                    DeviceFunction funData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                    if (funData != null) {
                        EFunctionStatus heartRate = funData.getSportRate();
                        if (heartRate == EFunctionStatus.SUPPORT) {
                            if (DeviceDataManager.getInstance().isLowPower()) {
                                //低电量
                                showUkConfirmDialog(getString(R.string.app_uk_low_power_des));
                            } else {
                                int battery = pwdData.getBatteryStatus();
                                if (battery == 1) {
                                    showUkConfirmDialog(getString(R.string.app_uk_sport_des));
                                } else {
                                    //查询心率状态
                                    checkUkSportRate();
                                }
                            }
                        } else {
                            toSport(false);
                        }
                    } else {
                        toSport(false);
                    }
                }
            } else {
                toSport(false);
            }
        } else {
            toSport(false);
        }
    }

    /**
     * A progress indicator stays up until one of the callbacks dismisses it. Only onNormal starts
     * the sport with rate detection enabled. A failed send, busy or no response all open the busy
     * dialog, whose confirm button starts the sport without detection. A successful send leaves
     * the progress up until a status callback arrives.
     */
    private void checkUkSportRate() {
        ((MainActivity) getMyActivity()).showProgress("");
        DeviceOptManager.getInstance(getMyActivity()).checkSportRateStatus(new SportRateListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(boolean success) {
                if (!success) {
                    Logger.i(getMyActivity(), tag, "send fail");
                    ((MainActivity) getMyActivity()).dismissProgress();
                    showUkBusyConfirmDialog();
                }
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onNormal() {
                //正常状态，可以进行检测
                ((MainActivity) getMyActivity()).dismissProgress();
                toSport(true);
            }

            @Override
            public void onBusy() {
                Logger.i(getMyActivity(), tag, "on busy");
                ((MainActivity) getMyActivity()).dismissProgress();
                showUkBusyConfirmDialog();
            }

            @Override
            public void onNotResponse() {
                Logger.i(getMyActivity(), tag, "no response");
                ((MainActivity) getMyActivity()).dismissProgress();
                showUkBusyConfirmDialog();
            }

            @Override
            public void onRateValue(ApplicationLayerHrpItemPacket applicationLayerHrpItemPacket) {

            }
        });
    }

    /**
     * 监听连接状态
     *
     * @param deviceInfoBean
     */
    private void watchConnectStatus(DeviceInfoBean deviceInfoBean) {
        // Registration goes through DeviceOptManager under the given device info; onDestroy
        // removes the same listener instance.
        DeviceOptManager.getInstance(getMyActivity()).addConnectListener(deviceInfoBean, connectListener);
    }

    /**
     * A value of 0 asks for foreground location with code 1; any other value asks for background
     * location with code 2.
     */
    private void showLocationDialog(int isRunningRequest) {
        if (isRunningRequest == 0) {
            showInfoDialog(getString(R.string.app_permission6_des), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            showInfoDialog(getString(R.string.app_permission9_des), new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 2);
        }
    }

    /**
     * Does nothing when locationDialog is null or already hidden.
     */
    private void dismissLocationDialog() {
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
    }

    /**
     * Passes the selected type and whatever weather has been loaded so far. Before any weather
     * arrives, weatherCode and weatherStr are null and temp is 0, so the receiving activity has to
     * cope with missing weather.
     */
    private void toSport(boolean sportRateDetect) {
        Intent intent = new Intent();
        intent.setClass(getMyActivity(), SportCountDownActivity.class);
        intent.putExtra("sportType", type);
        intent.putExtra("city", city);
        intent.putExtra("temp", temp);
        intent.putExtra("weatherType", weatherType);
        intent.putExtra("weatherCode", weatherCode);
        intent.putExtra("weatherStr", weathType);
        intent.putExtra("sportRateDetect", sportRateDetect);
        startActivity(intent);
    }

    private void setFont() {
        // Only the temperature label gets the custom typeface supplied by TypeFaceUtil.
        tv_temp.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
    }

    /**
     * Playback follows the surface lifecycle. surfaceCreated does nothing; surfaceChanged, which
     * follows creation, marks the surface ready and starts the clip for the current type, and
     * surfaceDestroyed releases the player. The same shared click listener is then attached to
     * every clickable view.
     */
    private void addListener() {
        sv_exercise.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Logger.i(getMyActivity(), tag, "SurfaceHolder surfaceChanged");
                inited = true;
                isPlay = true;
                play(type);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Logger.i(getMyActivity(), tag, "SurfaceHolder surfaceDestroyed");
                inited = false;
                isPlay = false;
                stop();
            }
        });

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


    /**
     * Refreshes what may have changed while the screen was away: the temperature unit, the
     * one-time sport data download, the preview clip, and the permission panel. It does not fetch
     * a new location, even if permission was granted meanwhile.
     */
    @Override
    public void onResume() {
        super.onResume();

        Logger.i(getMyActivity(), "onResume", "PhoneSportFragment onresume");
        isPause = false;

        String deviceName = SpUtil.getDeviceName(getMyActivity().getApplicationContext());
        // Because && binds tighter than ?:, the condition is "device name is not null and is in
        // the UK name list". When it holds, the UK Celsius setting picks the unit; otherwise the
        // metric-system setting does.
        boolean isCel = deviceName != null && DeviceDataManager.getInstance().getUkNames().contains(deviceName) ? SpUtil.getCelsius(getMyActivity().getApplicationContext()) : SpUtil.getMertricSystem(getMyActivity().getApplicationContext());
        if (city != null && !city.isEmpty()) {
            if (temp != 0) {
                int t = temp;
                // For example, temp 21 shows as "21°C"; in Fahrenheit the converted value is cast
                // to int, which truncates, so a converted value of 69.8 shows as "69°F".
                String cityStr = isCel ? t + "°C" : (int) SportMathConvetUtil.parseCentigrade2Fahrenheit(t) + "°F";
                tv_temp.setText(cityStr);
            }
        }
        // SpUtil holds a flag for whether sport data has been downloaded; while it is false, each
        // resume starts the download again.
        if (!SpUtil.getSportDowload(getMyActivity().getApplicationContext())) {
            dowloadSportData();
        }
        play();
        if (Build.VERSION.SDK_INT >= 23) {
            //先判断有没有权限
            if ((ContextCompat.checkSelfPermission(getMyActivity().getApplicationContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION)) == PackageManager.PERMISSION_GRANTED &&
                    (ContextCompat.checkSelfPermission(getMyActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION)) == PackageManager.PERMISSION_GRANTED) {
                //有
                rl_city_weather.setVisibility(View.VISIBLE);
                rl_weather_no_permission.setVisibility(View.GONE);
            } else {
                //没有
                rl_weather_no_permission.setVisibility(View.VISIBLE);
                rl_city_weather.setVisibility(View.GONE);
            }
        } else {
            rl_city_weather.setVisibility(View.VISIBLE);
            rl_weather_no_permission.setVisibility(View.GONE);
        }
    }

    /**
     * Restarts the clip only when the surface exists and nothing is playing, for example after
     * pause() cleared isPlay while the surface survived; otherwise surfaceChanged will start it.
     */
    public void play() {
        Logger.i(getMyActivity(), tag, "inited=" + inited + "\tisPlay=" + isPlay);
        if (inited && !isPlay) {
            play(type);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.i(getMyActivity(), tag, "onPause");
        // The AMap client exists only after getLocation has run, so this teardown is skipped on
        // the LocationManager path.
        if (client != null) {
            client.disableBackgroundLocation(true);
            client.stopLocation();
            client.onDestroy();
        }
        isPause = true;
        pause();
    }

    /**
     * Stops playback only when a surface exists; clearing isPlay first lets the next play()
     * restart the clip.
     */
    public void pause() {
        if (inited) {
            isPlay = false;
            stop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i(getMyActivity(), tag, "on activity result " + requestCode + " " + resultCode);
        // Code 3 here is the return from the battery-optimisation settings screen opened by
        // requestIgnoreBatteryOptimizations. The flow goes on to the countdown whatever resultCode
        // is. Permission requests that reuse code 3 arrive in onRequestPermissionsResult instead,
        // so the two do not collide.
        if (requestCode == 3) {
            toCountDown();
        }
    }

    /**
     * Runs only while an activity is attached; DownloadDataUtils does the download, and the flag
     * that onResume reads lives in SpUtil.
     */
    private void dowloadSportData() {
        MainActivity mainActivity = (MainActivity) getMyActivity();
        if (mainActivity != null) {
            MyApplication application = (MyApplication) myActivity.getApplication();
            DownloadDataUtils downloadDataUtils = DownloadDataUtils.getInstance(application);
            downloadDataUtils.downLoadSportData();
        }
    }

    /**
     * The dialog is built only when none exists. Because dismissPerInfoDialog nulls the field,
     * each later request gets a fresh dialog with its own text, permissions and request code. The
     * confirm button asks for the permissions and then closes the dialog.
     */
    private void showInfoDialog(String info, final String[] per, final int isRunningRequest) {
        if (perTipDialog == null) {
            perTipDialog = new TipDialog2(getMyActivity());
            perTipDialog.setContent(info);
            perTipDialog.setOpt(getString(R.string.app_spo2_i_get), getString(R.string.app_permission_pro), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPermissions(per, isRunningRequest);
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

    /**
     * Code 1 looks only at the first result, the coarse location entry, and on a grant shows the
     * weather panel and fetches a location. Code 2 continues to the battery check. For codes 3 and
     * 4 a grant does nothing more, so the user has to tap start again; any denial shows a failure
     * toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.i(getMyActivity(), tag, "request code = " + requestCode);
        if (requestCode == 1) {
            //有权限，获取经纬度
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    rl_weather_no_permission.setVisibility(View.GONE);
                    rl_city_weather.setVisibility(View.VISIBLE);
                    getLocation1();
                } else {
                    ((MainActivity) getMyActivity()).showInfoToast(getString(R.string.app_get_permission_fail));
                }
            } else {
                ((MainActivity) getMyActivity()).showInfoToast(getString(R.string.app_get_permission_fail));
            }
        } else if (requestCode == 2) {
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ((MainActivity) getMyActivity()).showInfoToast(getString(R.string.app_get_permission_fail));
            } else {
                //已经获取所有权限
                checkBackground();
            }
        } else if (requestCode == 3) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                ((MainActivity) getMyActivity()).showInfoToast(getString(R.string.app_get_permission_fail));
            }
        } else if (requestCode == 4) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                ((MainActivity) getMyActivity()).showInfoToast(getString(R.string.app_get_permission_fail));
            }
        }
    }

    /**
     * From API 23 the battery-optimisation exemption is required before the countdown; without it
     * the explanation dialog leads to the system request. Older versions go straight to the
     * countdown.
     */
    private void checkBackground() {
        if (Build.VERSION.SDK_INT >= 23) {
            boolean openBatteryOption = PermissionUtils.isBatteryEnabled(getMyActivity());
            //判断是否有后台运行权限
            if (openBatteryOption) {
                toCountDown();
            } else {
                //请求后台运行权限
                showInfoDialog();
            }
        } else {
            toCountDown();
        }
    }

    /**
     * Used by the no-permission panel: with both location permissions the weather is fetched at
     * once, otherwise the code 1 request is shown, and a grant there calls getLocation1.
     */
    private void checkLocationPromission() {
        if (Build.VERSION.SDK_INT >= 23) {
            //先判断有没有权限
            if ((ContextCompat.checkSelfPermission(getMyActivity().getApplicationContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION)) == PackageManager.PERMISSION_GRANTED &&
                    (ContextCompat.checkSelfPermission(getMyActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION)) == PackageManager.PERMISSION_GRANTED) {
                //有
                getLocation1();
            } else {
                showLocationDialog(0);
            }
        } else {
            getLocation1();
        }
    }

    /**
     * Unlike the permission dialog, this one is built once and then reused, since its text and
     * action never change. Its button closes it and opens the battery-optimisation request.
     */
    private void showInfoDialog() {
        if (tipDialog2 == null) {
            tipDialog2 = new TipDialog(getMyActivity());
            tipDialog2.setContent(getString(R.string.app_sport_background_des));
            tipDialog2.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
     * The system screen's answer comes back in onActivityResult as code 3. Any exception while
     * starting it, such as no activity able to handle the intent, is only printed, and the flow
     * stops there.
     */
    public void requestIgnoreBatteryOptimizations() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getMyActivity().getPackageName()));
            startActivityForResult(intent, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String locationProvider = null;

    /**
     * The network provider is preferred over GPS; with neither enabled the method returns without
     * weather. A cached last location is geocoded at once, and without one, updates are requested
     * instead.
     */
    private void getLocation1() {
        locationManager =
                (LocationManager) getMyActivity().getSystemService(Context.LOCATION_SERVICE);
        //获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是Network
            Logger.d(getMyActivity(), tag, "定位方式Network");
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            Logger.d(getMyActivity(), tag, "定位方式GPS");
            locationProvider = LocationManager.GPS_PROVIDER;
        } else {
            Logger.d(getMyActivity(), tag, "没有可用的位置提供器");
            return;
        }
        //获取位置信息
        @SuppressLint("MissingPermission") Location location = locationManager.getLastKnownLocation(locationProvider);
        if (location != null) {
            Logger.d(getMyActivity(), tag, "获取上次位置信息 longitude=" + location.getLongitude() + "\t" +
                    "latitude=" + location.getLatitude());
            // Geocoder runs synchronously on the calling thread. Only the first address is used,
            // and its own coordinates, not the raw fix, feed locationId.
            List<Address> addresses = getAddress(location);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                String country = address.getCountryName();
                city = address.getLocality();
                //更新用户信息中地区信息
                updateUserInfo(country);
                double lat = address.getLatitude();
                double lon = address.getLongitude();
                // Rounds half up to two decimals; for example 116.40739 becomes 116.41 and
                // 39.90419 becomes 39.9, giving the locationId "116.41,39.9".
                lat = new BigDecimal(lat).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                lon = new BigDecimal(lon).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                String lontitude = lon + "";
                String latitude = lat + "";
                locationId = lontitude + "," + latitude;
                getWeather();
            }
        } else {
            Logger.d(getMyActivity(), tag, "location = null");
            //监视地理位置变化,GPS和基站（基站需要添加访问网络的权限）
            locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
        }
    }


    //根据Location获取地址信息
    private List<Address> getAddress(Location location) {
        // Returns null when the location is null or when Geocoder throws, for example when no
        // geocoder backend is available; callers check for null and for an empty list. At most one
        // result is requested.
        List<Address> result = null;
        try {
            if (location != null) {
                Geocoder gc = new Geocoder(getMyActivity(), Locale.getDefault());
                //解析经纬度
                result = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (result != null) {
                    Logger.d(getMyActivity(), tag, "getAddress result=" +
                            result.toString());
                } else {
                    Logger.d(getMyActivity(), tag, "getAddress result = null");
                }
            } else {
                Logger.d(getMyActivity(), tag, "getAddress location = null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * One-shot AMap location. The client and its options are created once and reused. A stored
     * language of 0 uses the default geocoding language, 1 or 2 Chinese, and anything else
     * English. The listener is replaced on every call, and stopping before starting restarts a
     * pending request.
     */
    private void getLocation() {
        Logger.i(getMyActivity(), tag, "getLocation");
        if (null == client) {
            client = new AMapLocationClient(getMyActivity());
        }

        if (null == option) {
            Logger.i(getMyActivity(), tag, "option == null");
            option = new AMapLocationClientOption();
            option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
            int type = SpUtil.getSelectLanguage(getActivity());
            if (type == 0) {
                option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
            } else if (type == 1 || type == 2) {
                option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.ZH);
            } else {
                option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.EN);
            }
            AMapLocationClientOption.AMapLocationMode mode = AMapLocationClientOption.AMapLocationMode.Battery_Saving;
            option.setLocationMode(mode);
            option.setOnceLocation(true);
            option.setMockEnable(true);
            client.setLocationOption(option);
        }
        client.setLocationListener(new AMapLocation());
        client.stopLocation();
        client.startLocation();
    }

    /**
     * On error code 0 with a city, the city is shown. With the Chinese flag set, the server
     * forecast is queried; otherwise, if either coordinate is positive, locationId is built
     * latitude first and QWeather is queried. Message 1 then tears the client down. Any failure
     * stops and destroys the client at once.
     */
    private class AMapLocation implements AMapLocationListener {

        @Override
        public void onLocationChanged(com.amap.api.location.AMapLocation aMapLocation) {
            Logger.i(getMyActivity(), tag, "location changed");
            if (null != aMapLocation) {
                Logger.i(getMyActivity(), tag, "errorCode=" + aMapLocation.getErrorCode()
                        + "\terrorInfo=" + aMapLocation.getErrorInfo());
                if (aMapLocation.getErrorCode() == 0) {
                    aMapLocation.getCountry();
                    city = aMapLocation.getCity();
                    Logger.i(getMyActivity(), tag, "aMapLocation=" + aMapLocation.toString());
                    if (city != null && !city.isEmpty()) {
                        tv_city.setText(city);
                        tv_city.setVisibility(View.VISIBLE);
                        view1.setVisibility(View.VISIBLE);
                        if (isChinese) {
                            QueryWeatherRequest queryWeatherRequest = new QueryWeatherRequest();
                            queryWeatherRequest.setUnit("m");
                            queryWeatherRequest.setLocation(city);
                            queryWeatherRequest.setRange("world");
                            queryWeatherRequest.setLang("zh");
                            long date = DateUtil.getDate(DateUtil.getCurTime());
                            queryWeatherRequest.setValidSince(date / 1000L);

                            queryWeather(queryWeatherRequest);
                        } else {
                            double lat = aMapLocation.getLatitude();
                            double lon = aMapLocation.getLongitude();
                            // The request is skipped when both coordinates are zero or negative.
                            if (lat > 0 || lon > 0) {
                                lat = new BigDecimal(lat).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                                lon = new BigDecimal(lon).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                                String lontitude = lon + "";
                                String latitude = lat + "";
                                locationId = latitude + "," + lontitude;
                                getWeather();
                            }
                        }
                        // Message 1 makes the handler call desLocation, which stops and destroys
                        // the client and then posts message 2 a second later.
                        handler.sendEmptyMessage(1);
                    } else {
                        client.stopLocation();
                        client.onDestroy();
                    }
                } else {
                    client.stopLocation();
                    client.onDestroy();
                }
            } else {
                client.stopLocation();
                client.onDestroy();
            }
        }
    }


    /**
     * 更新用户信息
     *
     * @param country
     */
    private void updateUserInfo(String country) {
        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        if (uirb != null) {
            UserInfo userinfo = uirb.getUserinfo();
            if (userinfo != null) {
                userinfo.setRecCountry(country);
                userinfo.setRecCity(this.city);
            } else {
                userinfo = new UserInfo();
                userinfo.setRecCountry(country);
                userinfo.setRecCity(this.city);
                uirb.setUserinfo(userinfo);
            }
            ((MyApplication) getMyActivity().getApplication()).setUirb(uirb);
            UserInfo resultUserInfo = (UserInfo) userinfo.clone();
            resultUserInfo.setName(null);
            UpdateUserInfoBean uub = new UpdateUserInfoBean();
            uub.setSessionID(uirb.getSessionID());
            uub.setUserID(uirb.getUserID());
            uub.setUserinfo(resultUserInfo);
            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).updateUserInfo(uub);
        }
    }

    private void queryWeather(QueryWeatherRequest weatherRequest) {
        // The response holds weather JSON nested inside a JSON envelope: the outer result_code
        // must be 0 and the inner code must be the string "200". The daily array is kept in
        // weatherInfos, and its first day's icon, text and maximum temperature are shown.
        FitupHttpUtil.getInstance((MyApplication) getMyActivity().getApplication()).queryWeather(weatherRequest, new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                Logger.i(getMyActivity(), tag, "query weather error ");
            }

            @Override
            public void onStart() {
                Logger.i(getMyActivity(), tag, "query weather start ");
            }

            @Override
            public void onSuccess(String result) {
                QueryWeatherResult queryWeatherResult = new Gson().fromJson(result, QueryWeatherResult.class);
                if (queryWeatherResult != null) {
                    int rc = queryWeatherResult.getResult_code();
                    if (rc == 0) {
                        String weatherJson = queryWeatherResult.getWeatherJson();
                        if (weatherJson != null) {
                            WeatherResultBean weatherResultBean = new Gson().fromJson(weatherJson, WeatherResultBean.class);
                            if (weatherResultBean != null) {
                                String code = weatherResultBean.getCode();
                                Logger.i(getMyActivity(), tag, "code = " + code);
                                if (code != null && code.equals("200")) {
                                    weatherInfos = weatherResultBean.getDaily();
                                    if (weatherInfos != null && weatherInfos.length > 0) {
                                        WeatherInfo weatherInfo = weatherInfos[0];
                                        if (weatherInfo != null) {
                                            //显示天气信息
                                            rl_weather.setVisibility(View.VISIBLE);
                                            weatherCode = weatherInfo.getIconDay();
                                            weathType = weatherInfo.getTextDay();
                                            // This local string shadows the temp field; showTemp
                                            // parses it and stores the integer in the field.
                                            String temp = weatherInfo.getTempMax();

                                            showTemp(temp);

                                            //显示图标

                                            showWeatherIcon();

                                        }
                                        //同步到手环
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
        });
    }

    /**
     * Repeats the cached-location branch of getLocation1 for each new fix: geocode, update the
     * user info, round the address coordinates to two decimals, build locationId longitude first,
     * and refresh the weather. A null fix or an empty geocoder result is ignored.
     */
    private LocationListener locationListener = new LocationListener() {
        // 位置发生改变后调用
        public void onLocationChanged(Location location) {

            if (null != location) {
                Logger.d(getMyActivity(), tag, "onLocationChanged longitude=" +
                        location.getLongitude() + "\tlatitude=" + location.getLatitude());
                List<Address> addresses = getAddress(location);
                if (addresses != null && addresses.size() > 0) {
                    Address address = addresses.get(0);
                    String country = address.getCountryName();
                    city = address.getLocality();
                    //更新用户信息中地区信息
                    updateUserInfo(country);
                    double lat = address.getLatitude();
                    double lon = address.getLongitude();
                    lat = new BigDecimal(lat).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    lon = new BigDecimal(lon).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    String lontitude = lon + "";
                    String latitude = lat + "";
                    locationId = lontitude + "," + latitude;
                    getWeather();
                }

            }
        }

        // provider 被用户关闭后调用
        public void onProviderDisabled(String provider) {
        }

        // provider 被用户开启后调用
        public void onProviderEnabled(String provider) {
        }

        // provider 状态变化时调用
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Maps the weather icon code string to a bundled drawable. A code with no case falls back to
     * img_100_n, and "407" shares the drawable of "407_n". With a null code neither the icon nor
     * the status text changes.
     */
    private void showWeatherIcon() {
        if (weatherCode != null) {
            switch (weatherCode) {
                case "100":
                case "150"://晴
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_100));
                    break;
                case "100_n":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_100_n));
                    break;
                case "101":
                case "151"://多云
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_101));
                    break;
                case "102":
                case "152"://少云
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_102));
                    break;
                case "103":
                case "153"://晴间多云
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_103));
                    break;
                case "103_n":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_103_n));
                    break;
                case "104":
                case "154"://阴
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_104));
                    break;
                case "104_n":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_104_n));
                    break;
                case "200":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_200));
                    break;
                case "201":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_201));
                    break;
                case "202":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_202));
                    break;
                case "203":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_203));
                    break;
                case "204":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_204));
                    break;
                case "205":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_205));
                    break;
                case "206":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_206));
                    break;
                case "207":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_207));
                    break;
                case "208":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_208));
                    break;
                case "209":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_209));
                    break;
                case "210":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_210));
                    break;
                case "211":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_211));
                    break;
                case "212":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_212));
                    break;
                case "213":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_213));
                    break;
                case "300":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_300));
                    break;
                case "300_n":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_300_n));
                    break;
                case "301":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_301));
                    break;
                case "302":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_302));
                    break;
                case "303":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_303));
                    break;
                case "304"://雷阵雨伴有冰雹
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_304));
                    break;
                case "305":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_305));
                    break;
                case "306":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_306));
                    break;
                case "307":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_307));
                    break;
                case "308":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_308));
                    break;
                case "309":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_309));
                    break;
                case "310":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_310));
                    break;
                case "311":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_311));
                    break;
                case "312":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_312));
                    break;
                case "313":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_313));
                    break;
                case "314":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_314));
                    break;
                case "315":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_315));
                    break;
                case "316":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_316));
                    break;
                case "317":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_317));
                    break;
                case "318":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_318));
                    break;
                case "399":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_399));
                    break;
                case "400":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_400));
                    break;
                case "401":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_401));
                    break;
                case "402":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_402));
                    break;
                case "403":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_403));
                    break;
                case "404":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_404));
                    break;
                case "405":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_405));
                    break;
                case "406":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_406));
                    break;
                case "407":
                case "407_n":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_407_n));
                    break;
                case "408":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_408));
                    break;
                case "409":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_409));
                    break;
                case "410":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_410));
                    break;
                case "499":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_499));
                    break;
                case "500":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_500));
                    break;
                case "501":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_501));
                    break;
                case "502":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_502));
                    break;
                case "503":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_503));
                    break;
                case "504":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_504));
                    break;
                case "507":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_507));
                    break;
                case "508":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_508));
                    break;
                case "509":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_509));
                    break;
                case "510":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_510));
                    break;
                case "511":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_511));
                    break;
                case "512":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_512));
                    break;
                case "513":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_513));
                    break;
                case "514":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_514));
                    break;
                case "515":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_515));
                    break;
                case "900":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_900));
                    break;
                case "901":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_901));
                    break;
                case "999":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_999));
                    break;
                default:
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(), R.drawable.img_100_n));
                    break;
            }

            // The text is set only after an icon is chosen, so a null code leaves the previous
            // text in place.
            tv_weather_status.setText(weathType);
        }
    }

    /**
     * Holds the fragment through a WeakReference so that queued messages do not keep a destroyed
     * fragment reachable. Built in initData, it uses the main thread's looper. Message 1 tears
     * down the AMap client and message 2 runs showLocationLog.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<PhoneSportFragment> reference;

        public MyHandler(PhoneSportFragment phoneSportFragment) {
            this.reference = new WeakReference<>(phoneSportFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PhoneSportFragment psf = reference.get();
            switch (msg.what) {
                case 1:
                    psf.desLocation();
                    break;
                case 2:
                    psf.showLocationLog();
                    break;
                default:
                    break;
            }
        }
    }

    private void showLocationLog() {

    }

    /**
     * Stops and destroys the AMap client if one exists, then posts message 2 after 1000 ms;
     * without a client nothing is scheduled.
     */
    private void desLocation() {
        if (null != client) {
            client.stopLocation();
            client.onDestroy();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(2);
                }
            }, 1000);

        }
    }

    /**
     * Converts the stored language index to a QWeather language. Indexes 0 and 1 both give
     * simplified Chinese, and anything outside 0 to 13 gives English. The initial value is
     * overwritten on every path.
     */
    private Lang getLang() {
        Lang lang = Lang.ZH_HANS;
        int type = SpUtil.getSelectLanguage(getActivity());
        switch (type) {
            case 0:
                lang = Lang.ZH_HANS;
                break;
            case 1:
                lang = Lang.ZH_HANS;
                break;
            case 2:
                lang = Lang.ZH_HANT;
                break;
            case 3:
                lang = Lang.EN;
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
            default:
                lang = Lang.EN;
                break;
        }
        return lang;
    }

    /**
     * Sends two independent requests. The first looks the city name up in QWeather (up to 10
     * matches, only the first used), shows the returned name and fetches current weather by its
     * id. The second, sent only when locationId is set, fetches current weather by coordinates and
     * shows our own city. Both write the same fields, so the last reply wins. Neither fills
     * weatherInfos, so neither leads to a band sync.
     */
    private void getWeather() {
        Logger.i(getMyActivity(), tag, "get weather locationId=" + locationId + "\tcity=" + city);
        QWeather.getGeoCityLookup(getMyActivity(), city, Range.WORLD, 10, getLang(), new QWeather.OnResultGeoListener() {
            @Override
            public void onError(Throwable e) {
                Logger.i(getMyActivity(), tag, "getGeoCityLookup onError::message=" + e.getMessage());
            }

            @Override
            public void onSuccess(GeoBean geoBean) {
                if (Code.OK == geoBean.getCode()) {
                    Logger.i(getMyActivity(), tag, "getGeoCityLookup onSuccess::" + new Gson().toJson(geoBean));
                    List<GeoBean.LocationBean> locationBeans = geoBean.getLocationBean();
                    if (locationBeans != null && locationBeans.size() > 0) {
                        GeoBean.LocationBean locationBean = locationBeans.get(0);
                        String name = locationBean.getName();
                        tv_city.setText(name);
                        tv_city.setVisibility(View.VISIBLE);
                        view1.setVisibility(View.VISIBLE);
                        String id = locationBean.getId();
                        //调用天气接口
                        QWeather.getWeatherNow(getMyActivity(), id, getLang(), Unit.METRIC, new QWeather.OnResultWeatherNowListener() {
                            @Override
                            public void onError(Throwable e) {
                                Logger.i(getMyActivity(), tag, "getWeatherNow onError::\tmessage=" + e.getMessage());
                            }

                            @Override
                            public void onSuccess(WeatherNowBean weatherBean) {
                                Logger.i(getMyActivity(), tag, "getWeatherNow onSuccess::" + new Gson().toJson(weatherBean));
                                if (Code.OK == weatherBean.getCode()) {
                                    WeatherNowBean.NowBaseBean weatherNowBase = weatherBean.getNow();
                                    if (weatherNowBase != null) {
                                        //显示信息
                                        rl_weather.setVisibility(View.VISIBLE);
                                        weatherCode = weatherNowBase.getIcon();
                                        weathType = weatherNowBase.getText();
                                        String temp = weatherNowBase.getTemp();
                                        showTemp(temp);
                                        //显示图标
                                        showWeatherIcon();
                                    }
                                } else {
                                    Logger.i(getMyActivity(), tag, "getWeatherNow code=::" + weatherBean.getCode());
                                }
                            }
                        });
                    }

                } else {
                    //在此查看返回数据失败的原因
                    Code code = geoBean.getCode();
                    Logger.i(getMyActivity(), tag, "getGeoCityLookup code=" + code);
                }
            }
        });
        Logger.d(getMyActivity(), tag, "locationId = " + locationId);
        // With no coordinates only the city-name lookup above runs.
        if (TextUtils.isEmpty(locationId)) {
            return;
        }
        QWeather.getWeatherNow(getMyActivity(), locationId, getLang(), Unit.METRIC, new QWeather.OnResultWeatherNowListener() {
            @Override
            public void onError(Throwable e) {
                Logger.i(getMyActivity(), tag, "getWeatherNow onError::\tmessage=" + e.getMessage());
            }

            @Override
            public void onSuccess(WeatherNowBean weatherBean) {
                Logger.i(getMyActivity(), tag, "getWeatherNow onSuccess::" + new Gson().toJson(weatherBean));

                if (Code.OK == weatherBean.getCode()) {
                    WeatherNowBean.NowBaseBean weatherNowBase = weatherBean.getNow();
                    if (weatherNowBase != null) {
                        tv_city.setText(city);
                        tv_city.setVisibility(View.VISIBLE);
                        view1.setVisibility(View.VISIBLE);
                        //显示信息
                        rl_weather.setVisibility(View.VISIBLE);
                        weatherCode = weatherNowBase.getIcon();
                        weathType = weatherNowBase.getText();
                        String temp = weatherNowBase.getTemp();
                        showTemp(temp);
                        //显示图标
                        showWeatherIcon();
                    }

                } else {
                    Logger.i(getMyActivity(), tag, "getWeatherNow code=::" + weatherBean.getCode());
                }
            }
        });

        Logger.d(getMyActivity(), tag, "getWeatherNow调用之后");
    }

    /**
     * Expects an integer string: "21" shows as "21°C" or in Fahrenheit, chosen the same way as in
     * onResume. A value such as "21.5" makes parseInt throw, and a null leaves the label and the
     * temp field unchanged.
     */
    private void showTemp(String temp) {
        if (temp != null) {
            int t = Integer.parseInt(temp);
            temp = t + "";
            this.temp = t;
            String deviceName = SpUtil.getDeviceName(getMyActivity().getApplicationContext());
            boolean isCel = deviceName != null && DeviceDataManager.getInstance().getUkNames().contains(deviceName) ? SpUtil.getCelsius(getMyActivity().getApplicationContext()) : SpUtil.getMertricSystem(getMyActivity().getApplicationContext());
            String cityStr = isCel ? temp + "°C" : (int) SportMathConvetUtil.parseCentigrade2Fahrenheit(this.temp) + "°F";
            tv_temp.setText(cityStr);
        }
    }

    /**
     * 同步天气信息2
     */
    private void syncWeatherToDevice2(String city) {
        if (weatherInfos != null && weatherInfos.length > 0) {
            Logger.i(getMyActivity(), tag, "weather forecast is not null");
            WeatherData weatherData = new WeatherData();

            // The parameter city shadows the field; onPwd and queryWeather both pass the field
            // value.
            weatherData.setCityName(city);

            weatherData.setSource(0);

            int messageType = 0;

            weatherData.setCrc(messageType);

            Long curTime = DateUtil.getCurTime();

            weatherData.setTimeBean(new TimeData(DateUtil.getYear(curTime), DateUtil.getMonth(curTime), DateUtil.getDay(curTime), DateUtil.getHour(curTime), DateUtil.getMinute(curTime), 0));

            List<WeatherEveryDay> weatherEveryDays = new ArrayList<>(weatherInfos.length);

            for (WeatherInfo weatherInfo : weatherInfos) {
                String date = weatherInfo.getFxDate();
                long time = DateUtil.getDate(date);

                WeatherEveryDay weatherEveryDay = new WeatherEveryDay();
                weatherEveryDay.setTimeBean(new TimeData(DateUtil.getYear(time), DateUtil.getMonth(time), DateUtil.getDay(time), 0, 0, 0));
                String tempMax = weatherInfo.getTempMax();
                String tempMin = weatherInfo.getTempMin();
                int tempMax1 = 0;
                int tempMin1 = 0;
                tempMax1 = Integer.parseInt(tempMax);
                tempMin1 = Integer.parseInt(tempMin);
                weatherEveryDay.setTemperatureMaxC(tempMax1);

                weatherEveryDay.setTemperatureMinC(tempMin1);

                // For example, a tempMax of "30" sets 30 for Celsius, and the converted Fahrenheit
                // value is truncated to an int.
                weatherEveryDay.setTemperatureMaxF((int) SportMathConvetUtil.parseCentigrade2Fahrenheit(tempMax1));

                weatherEveryDay.setTemperatureMinF((int) SportMathConvetUtil.parseCentigrade2Fahrenheit(tempMin1));
                int uv = Integer.parseInt(weatherInfo.getUvIndex());
                weatherEveryDay.setYellowLevel(uv);
                float vis = Float.parseFloat(weatherInfo.getVis());
                weatherEveryDay.setCanSeeWay(vis);
                weatherEveryDay.setWindLevel(weatherInfo.getWindDirDay());
                int weatherState1 = parseWeather2Vep(weatherInfo.getIconDay());
                int weatherState2 = parseWeather2Vep(weatherInfo.getIconNight());
                weatherEveryDay.setWeatherStateWhiteDay(weatherState1);
                weatherEveryDay.setWeatherStateNightDay(weatherState2);
                weatherEveryDays.add(weatherEveryDay);
            }

            weatherData.setWeatherEverdayList(weatherEveryDays);

            weatherData.setWeatherEvery3HourList(new ArrayList<>());

            //设置天气信息到设备
            settingWeather(weatherData);

        } else {
            //没有天气信息不进行同步
            Logger.i(getMyActivity(), tag, "weather forecast is null");
        }
    }

    /**
     * Maps an icon code string to the band protocol's weather-state value. Many codes share a
     * value, and any code without a case, such as a night variant with the "_n" suffix, returns 0.
     * A null code throws NullPointerException, because a Java switch on a null String does.
     */
    private int parseWeather2Vep(String weather) {
        int value = 0;
        switch (weather) {
            case "100"://晴天
                value = 0x04;
                break;
            case "101"://多云
                value = 0x0C;
                break;
            case "102"://少云
                value = 0x0C;
                break;
            case "103"://晴间多云
                value = 0x0C;
                break;
            case "104"://阴
                value = 0x10;
                break;
            case "200"://有风
                value = 0x10;
                break;
            case "201"://平静
                value = 0x10;
                break;
            case "202"://微风
                value = 0x10;
                break;
            case "203"://和风
                value = 0x10;
                break;
            case "204"://清风
                value = 0x10;
                break;
            case "205"://强风
                value = 0x10;
                break;
            case "206"://劲风
                value = 0x10;
                break;
            case "207"://疾风
                value = 0x10;
                break;
            case "208"://大风
                value = 0x10;
                break;
            case "209"://烈风
                value = 0x10;
                break;
            case "210"://风暴
                value = 0x10;
                break;
            case "211"://狂暴风
                value = 0x10;
                break;
            case "212"://飓风
                value = 0x10;
                break;
            case "213"://龙卷风
                value = 0x10;
                break;
            case "300"://阵雨
                value = 0x14;
                break;
            case "301"://强阵雨
                value = 0x14;
                break;
            case "302"://雷阵雨
                value = 0x18;
                break;
            case "303"://强雷阵雨
                value = 0x18;
                break;
            case "304"://雷阵雨伴有冰雹
                value = 0x20;
                break;
            case "305"://小雨
                value = 0x28;
                break;
            case "306"://中雨
                value = 0x30;
                break;
            case "307"://大雨
                value = 0x38;
                break;
            case "308"://极端降雨
                value = 0x38;
                break;
            case "309"://毛毛雨
                value = 0x28;
                break;
            case "310"://暴雨
                value = 0x38;
                break;
            case "311"://大暴雨
                value = 0x38;
                break;
            case "312"://特大暴雨
                value = 0x38;
                break;
            case "313"://冻雨
                value = 0x30;
                break;
            case "314"://小到中雨
                value = 0x30;
                break;
            case "315"://中到大雨
                value = 0x38;
                break;
            case "316"://大到暴雨
                value = 0x38;
                break;
            case "317"://暴雨到大暴雨
                value = 0x38;
                break;
            case "318"://大暴雨到特大暴雨
                value = 0x38;
                break;
            case "399"://雨
                value = 0x28;
                break;
            case "400"://小雪
                value = 0x54;
                break;
            case "401"://中雪
                value = 0x64;
                break;
            case "402"://大雪
                value = 0x64;
                break;
            case "403"://暴雪
                value = 0x64;
                break;
            case "404"://雨夹雪
                value = 0x54;
                break;
            case "405"://雨雪天气
                value = 0x54;
                break;
            case "406"://阵雨夹雪
                value = 0x54;
                break;
            case "407"://阵雪
                value = 0x54;
                break;
            case "408"://小到中雪
                value = 0x54;
                break;
            case "409"://中到大雪
                value = 0x64;
                break;
            case "410"://大到暴雪
                value = 0x64;
                break;
            case "499"://雪
                value = 0x54;
                break;
            case "500"://薄雾
                value = 0x9B;
                break;
            case "501"://雾
                value = 0x9B;
                break;
            case "502"://霾
                value = 0x9B;
                break;
            case "503"://扬沙
                value = 0x9B;
                break;
            case "504"://浮尘
                value = 0x9B;
                break;
            case "507"://沙尘暴
                value = 0x9B;
                break;
            case "508"://强沙尘暴
                value = 0x9B;
                break;
            case "509"://浓雾
                value = 0x9B;
                break;
            case "510"://强浓雾
                value = 0x9B;
                break;
            case "511"://中度霾
                value = 0x9B;
                break;
            case "512"://重度霾
                value = 0x9B;
                break;
            case "513"://严重霾
                value = 0x9B;
                break;
            case "514"://大雾
                value = 0x9B;
                break;
            case "515"://特强浓雾
                value = 0x9B;
                break;
            case "900"://热
                value = 0x9B;
                break;
            case "901"://冷
                value = 0x9B;
                break;
            case "999"://未知
                value = 0x9B;
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * 同步天气信息到手环
     */

    private void settingWeather(WeatherData weatherData) {
        DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if (deviceFunction != null) {
            EFunctionStatus weatherFunction = deviceFunction.getWeatherFunction();
            if (weatherFunction == EFunctionStatus.SUPPORT) {
                //支持天气功能
                DeviceOptManager.getInstance(getMyActivity()).setWeatherData(weatherData, new IWeatherStatusDataListener() {
                    @Override
                    public void onWeatherDataChange(WeatherStatusData weatherStatusData) {
                        EWeatherOprateStatus oprate = weatherStatusData.getOprate();
                        if (oprate == EWeatherOprateStatus.SETTING_STATUS_SUCCESS || oprate == EWeatherOprateStatus.SETTING_CONTENT_SUCCESS) {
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
     * Lazily creates a looping player bound to the surface that starts itself once prepared, then
     * loads the clip for the given type: 0 ride, 1 outdoor run, 2 indoor run, 3 plank, and any
     * other value the outdoor run clip. Loading errors are printed, not raised. The asset
     * descriptor is closed in finally, which MediaPlayer allows once setDataSource has returned.
     */
    private void play(final int type) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            //设置需要视图
            mediaPlayer.setDisplay(sv_exercise.getHolder());
            //设置是否循环播放
            mediaPlayer.setLooping(true);
            //设置监听回调
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    //播放
                    mediaPlayer.start();
                }
            });
        }
        if (mediaPlayer != null) {
            //在播放器的视图创建时需要与之绑定，否则无法播放视频
            if (type == 0) {
                //骑行
                AssetFileDescriptor fileDescriptor = getResources().openRawResourceFd(R.raw.ride);
                try {
                    //设置播放的视频源
                    prepareSync(fileDescriptor);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        fileDescriptor.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (type == 1) {
                //户外跑步
                AssetFileDescriptor fileDescriptor = getResources().openRawResourceFd(R.raw.bandrun);
                try {
                    //设置播放的视频源
                    prepareSync(fileDescriptor);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        fileDescriptor.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (type == 2) {
                //室内跑步
                AssetFileDescriptor fileDescriptor = getResources().openRawResourceFd(R.raw.indoorrun);
                try {
                    //设置播放的视频源
                    prepareSync(fileDescriptor);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        fileDescriptor.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (type == 3) {
                //平板支撑
                AssetFileDescriptor fileDescriptor = getResources().openRawResourceFd(R.raw.plank);
                try {
                    //设置播放的视频源
                    prepareSync(fileDescriptor);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        fileDescriptor.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                //其他运动类型
                AssetFileDescriptor fileDescriptor = getResources().openRawResourceFd(R.raw.bandrun);
                try {
                    //设置播放的视频源
                    prepareSync(fileDescriptor);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        fileDescriptor.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }


        }
    }


    /**
     * Despite its name, preparation is asynchronous: prepareAsync returns at once, and the
     * onPrepared listener set in play(int) starts playback. The scaling mode fills the surface and
     * crops the overflow. An IOException from setDataSource goes to the caller, which catches it.
     */
    private void prepareSync(AssetFileDescriptor fileDescriptor) throws IOException {
        //设置播放的视频源
        mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
        //采用异步的方式初始化
        mediaPlayer.prepareAsync();
        mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
    }

    /**
     * Releasing and nulling the player means the next play(int) builds a new one bound to the
     * current surface.
     */
    private void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    /**
     * Unregisters the band connect listener and the location updates so that neither calls into
     * this fragment after it is destroyed.
     */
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
    }

    /**
     * 显示确认弹窗
     */

    private void showConfirmDialog(final int sportType, boolean isConnectDevice) {
        if (confirmDialog2 == null) {
            confirmDialog2 = new ConfirmDialog2(getMyActivity());
            confirmDialog2.setNegativeOpt(getString(R.string.app_no), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissConfirmDialog();
                }
            });
            confirmDialog2.setActiveOpt(getString(R.string.app_yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissConfirmDialog();
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), SportCountDownActivity.class);
                    intent.putExtra("sportType", sportType);
                    startActivity(intent);
                }
            });
        }

        if (isConnectDevice) {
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
     * Reused by both the low-power and battery-status prompts, so the text is replaced on every
     * call; confirming starts the sport without rate detection.
     */
    private void showUkConfirmDialog(String content) {
        if (confirmDialog3 == null) {
            confirmDialog3 = new ConfirmDialog2(getMyActivity());
            confirmDialog3.setNegativeOpt(getString(R.string.app_no), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissUkConfirmDialog();
                }
            });
            confirmDialog3.setActiveOpt(getString(R.string.app_yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
     * Shown when the rate-status query fails, the band is busy or it does not answer; confirming
     * starts the sport without rate detection.
     */
    private void showUkBusyConfirmDialog() {
        if (confirmDialog4 == null) {
            confirmDialog4 = new ConfirmDialog2(getMyActivity());
            confirmDialog4.setNegativeOpt(getString(R.string.app_no), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissUkBusyConfirmDialog();
                }
            });
            confirmDialog4.setActiveOpt(getString(R.string.app_yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
}
