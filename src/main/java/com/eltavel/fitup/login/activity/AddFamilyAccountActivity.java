package com.eltavel.fitup.login.activity;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.DeviceTypeInfoItem;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.BlueToothConnectService;
import com.eltavel.fitup.device.activity.DeviceAddActivity;
import com.eltavel.fitup.device.activity.DeviceTypeInfoActivity;
import com.eltavel.fitup.device.comparator.MyComparator;
import com.eltavel.fitup.device.comparator.MyComparator2;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.DeviceScanBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.DeviceScanListener;
import com.eltavel.fitup.deviceopt.model.BleDevice;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.health.dao.WeightListDao;
import com.eltavel.fitup.health.model.UpdateWeightBean;
import com.eltavel.fitup.health.model.WeightInfoBean;
import com.eltavel.fitup.login.dao.SubUserInfoDao;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.SubUserRequestBean;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.activity.BrowserActivity;
import com.eltavel.fitup.setup.adapter.DeviceTypeAdapter;
import com.eltavel.fitup.setup.model.UpdateAvatarBean;
import com.eltavel.fitup.setup.model.UpdateAvatarResultBean;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.CalendarUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FileUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.InputMethodUtils;
import com.eltavel.fitup.utils.LanguageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.PhotoShellDialog;
import com.eltavel.fitup.widget.RoundedImageView;
import com.eltavel.fitup.widget.ScaleTransformer;
import com.eltavel.fitup.widget.SlidePickerView;
import com.eltavel.fitup.widget.TipDialog;
import com.eltavel.fitup.widget.TipDialog2;
import com.wind.me.xskinloader.SkinManager;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Every tappable row and button on the form registers this activity as its click listener in
 * addListener, so onClick is the single entry point that routes each view ID to its dialog or
 * action; buttons inside the dialogs use their own anonymous listeners instead.
 */
public class AddFamilyAccountActivity extends BaseActivity implements View.OnClickListener{

    private final String tag = "AddFamilyAccountActivity";
    private LinearLayout ll_def;
    private ImageButton ib_back;
    private ImageView iv_avatar_bg;
    private RoundedImageView riv_avatar;
    private TextView tv_user_id;
    private RelativeLayout rl_user_name;
    private TextView tv_nick_name;
    private RelativeLayout rl_gender;
    private TextView tv_gender_value;
    private RelativeLayout rl_birthday;
    private TextView tv_birthday_value;
    private RelativeLayout rl_weight;
    private TextView tv_weight_value;
    private RelativeLayout rl_height;
    private TextView tv_height_value;
    private RelativeLayout rl_skin;
    private ImageView iv_skin;
    private RelativeLayout rl_step_goal;
    private TextView tv_step_goal;
    private RelativeLayout rl_calories_goal;
    private TextView tv_calories_goal;
    private RelativeLayout rl_weight_goal;
    private TextView tv_weight_goal_value;
    private RelativeLayout rl_sleep_goal;
    private TextView tv_sleep_goal;
    private RelativeLayout rl_weak_goal;
    private TextView tv_weak_goal;
    private Button btn_to_pair;
    private FrameLayout fl_result;
    private RelativeLayout rl_blur_bg;
    private ImageButton ib_back2;
    private ImageView iv_progress;
    private ImageButton ib_re_search;
    private ViewPager vp_device;
    private PercentRelativeLayout rl_result;
    private RelativeLayout rl_viewPager;
    /**
     * devices is the list shown by the pager's adapter; devices2 is the working list that
     * compareDevice groups into while a scan runs. The scan callbacks copy devices2 into devices
     * with clear and addAll before calling notifyDataSetChanged, so the adapter's list is refilled
     * rather than replaced.
     */
    private List<DeviceScanBean> devices;
    private List<DeviceScanBean> devices2;
    private MyComparator comparator;
    private MyComparator2 comparator2;
    private DeviceTypeAdapter adapter;

    /**
     * Each dialog field starts null and is built on first use by its show method, then kept; later
     * opens only reset the picker selection from the current values before showing it again.
     */
    private Dialog nameDialog;
    private Dialog genderDialog;
    private Dialog heightDialog;
    private Dialog heightDialog2;
    private Dialog weightDialog;
    private Dialog targetDialog;
    private Dialog candlarDialog;
    private Dialog skinDialog;
    private Dialog skinInfoDialog;
    private Dialog dialog;
    private Dialog kcalDialog;
    private Dialog sleepDialog;
    private Dialog startDialog;
    private EditText et_name;
    private ImageButton ib_clean;
    private SlidePickerView spv_gender;
    private SlidePickerView spv_height;
    private SlidePickerView spv_height2;
    private SlidePickerView spv_weight;
    private SlidePickerView spv_weight2;
    private SlidePickerView spv_target;
    private SlidePickerView spv_target2;
    private SlidePickerView spv_year;
    private SlidePickerView spv_month;
    private SlidePickerView spv_day;
    private ImageButton ib_skin6;
    private ImageButton ib_skin5;
    private ImageButton ib_skin4;
    private ImageButton ib_skin3;
    private ImageButton ib_skin2;
    private ImageButton ib_skin1;
    private SlidePickerView spv_step;
    private SlidePickerView spv_kcal;
    private SlidePickerView spv_sleep;
    private SlidePickerView spv_start_hour;
    private SlidePickerView spv_start_min;
    /**
     * Blur radius passed to BitmapUtil.blurBitmap for both the avatar header background and the
     * scan-result overlay background.
     */
    private final float radius = 25f;
    private File outputFile;//剪切照片的输出文件
    private PhotoShellDialog photoDialog;
    /**
     * Output location handed to the system camera in takePhoto; onActivityResult case 1 only
     * starts cropping when this is set.
     */
    private Uri photoShareUri;
    /**
     * Launch mode read from the intent. Only 1 sends the profile to the server when a user is
     * logged in; any other value, including the default 0 when the extra is absent, takes the
     * local visitor path in startExpore.
     */
    private int type;
    private String selectGender;
    /**
     * Picker working values. Each dialog's onSelect listener overwrites its string as the wheel
     * moves, and the confirm button parses it into the matching numeric field, so the defaults
     * mirror the numeric defaults below, for example 160 and .0 for a height of 160.0.
     */
    private String selectYear = "1990";
    private String selectMonth = "01";
    private String selectDay = "01";
    private String selectHeight = "160";
    private String selectHeight2 = ".0";
    private String selectWeight = "50";
    private String selectWeight2 = ".0";
    private String selectTarget;
    private String selectTarget2;
    private String selectTargetWeight = "50.0";
    private String selectStep = "10000";
    private String selectKcal = "1000";
    private String selectPeriod = "5";
    private String selectHour = "06";
    private String selectMinute ="30";
    private String avatarPath;
    private String photoPath;
    private String selectName;
    /**
     * false makes a new profile start as female; the gender dialog sets it, and setUser and
     * setVisit send MALE or FEMALE from it.
     */
    private boolean isMale = false;
    /**
     * mWeight, mHeight and targetWeight hold values in the metric unit whatever the display unit:
     * the imperial dialogs pass pounds through parselb2kg and feet plus inches through parseFt2Cm
     * and parseIn2Cm before storing. setUser and setVisit send them unchanged.
     */
    private float mWeight = 50.0f;
    private float mHeight = 160.0f;
    /**
     * Read once in initData from the saved preference; it chooses the display text, which height
     * dialog opens, and the weight picker ranges and unit label.
     */
    private boolean isMetric;
    private float targetWeight = 50.0f;
    private int targetStep = 10000;
    private int targetKcal = 1000;
    private int targetSleepPeriod = 5;
    private int upHour = 6;
    private int upMinute = 30;
    /**
     * Created in initData before any dialog can open; the name dialog posts delayed keyboard
     * actions to it, and MyHandler messages 2 and 6 open the Bluetooth enable prompt or the main
     * screen.
     */
    private Handler handler;
    private String selectHeightInch ="5";
    private String selectHeightFoot ="3";
    private SlidePickerView spv_height_inch;
    private SlidePickerView spv_height_foot;
    private DeviceScanListener scanListener;
    /**
     * True from startScanDevice until stopScan or a stop or cancel callback; re-search and
     * scanDevice2 show a toast instead of opening the device-add screen while it is set.
     */
    private boolean isScan;

    /**
     * Time of the last pager refresh in onDeviceFond. Starting at 0 means the first found device
     * refreshes at once; later ones refresh at most once per second.
     */
    private long lastInvalidateT;

    /**
     * Help page addresses, one per language, chosen by onHelp from the locale's language prefix,
     * with English as the fallback.
     */
    private final String COMMON_PROBLEM_ZH = "http://www.help-center.example/p-218.html";
    private final String COMMON_PROBLEM_EN = "http://www.help-center.example/p-242.html";
    private final String COMMON_PROBLEM_JA = "http://www.help-center.example/p-256.html";
    private final String COMMON_PROBLEM_DE = "http://www.help-center.example/p-270.html";
    private final String COMMON_PROBLEM_FR = "http://www.help-center.example/p-283.html";
    private final String COMMON_PROBLEM_IT = "http://www.help-center.example/p-297.html";
    private final String COMMON_PROBLEM_ES = "http://www.help-center.example/p-310.html";
    /**
     * IDs of the sub-account being filled in, passed by the caller. They key the avatar upload,
     * the profile update, the weight upload, the local sub-user row and the server delete on back.
     */
    private String subUserID;
    private String subSessionID;
    /**
     * Set once the scan result overlay has been shown, so startScan only captures and blurs the
     * background the first time; ib_back2 clears it.
     */
    private boolean showFlag;
    private TipDialog2 tipDialog;
    private TipDialog locationDialog;
    /**
     * skinType is the swatch picked in the skin dialog (0 for none, 1 to 6); confirmedSkinType is
     * the last value the user confirmed. Cancel and the backdrop copy confirmedSkinType back into
     * skinType, so an unconfirmed tap is dropped.
     */
    private int skinType = 0;
    private int confirmedSkinType = 0;
    /**
     * Both DAOs are created on first save and then reused.
     */
    private WeightListDao wld;
    private SubUserInfoDao uDao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        setSwipeBackEnable(false);
        // Order matters: getData reads the intent extras, initView binds the views that initData
        // then fills with defaults and on which it builds the adapter and handler, and addListener
        // wires clicks last.
        getData();
        initView();
        initData();
        addListener();
    }

    /**
     * Copies the launch extras into fields; when the intent is null the fields keep their defaults
     * of type 0 and null IDs.
     */
    private void getData() {
        Intent intent = getIntent();
        if(intent!=null){
            type = intent.getIntExtra("type",0);
            subUserID = intent.getStringExtra("subUserID");
            subSessionID = intent.getStringExtra("subSessionID");
        }
    }

    /**
     * Binds every form and scan-overlay view once; the dialogs bind their own views when first
     * built.
     */
    private void initView() {
        ll_def = findViewById(R.id.ll_def);
        ib_back = findViewById(R.id.ib_back);
        iv_avatar_bg = findViewById(R.id.iv_avatar_bg);
        riv_avatar = findViewById(R.id.riv_avatar);
        tv_user_id = findViewById(R.id.tv_user_id);
        rl_user_name = findViewById(R.id.rl_user_name);
        tv_nick_name = findViewById(R.id.tv_nick_name);
        rl_gender = findViewById(R.id.rl_gender);
        tv_gender_value = findViewById(R.id.tv_gender_value);
        rl_birthday = findViewById(R.id.rl_birthday);
        tv_birthday_value = findViewById(R.id.tv_birthday_value);
        rl_weight = findViewById(R.id.rl_weight);
        tv_weight_value = findViewById(R.id.tv_weight_value);
        rl_height = findViewById(R.id.rl_height);
        tv_height_value = findViewById(R.id.tv_height_value);
        rl_skin = findViewById(R.id.rl_skin);
        iv_skin = findViewById(R.id.iv_skin);
        rl_step_goal = findViewById(R.id.rl_step_goal);
        tv_step_goal = findViewById(R.id.tv_step_goal);
        rl_calories_goal = findViewById(R.id.rl_calories_goal);
        tv_calories_goal = findViewById(R.id.tv_calories_goal);
        rl_weight_goal = findViewById(R.id.rl_weight_goal);
        tv_weight_goal_value = findViewById(R.id.tv_weight_goal_value);
        rl_sleep_goal = findViewById(R.id.rl_sleep_goal);
        tv_sleep_goal = findViewById(R.id.tv_sleep_goal);
        rl_weak_goal = findViewById(R.id.rl_weak_goal);
        tv_weak_goal = findViewById(R.id.tv_weak_goal);
        btn_to_pair = findViewById(R.id.btn_to_pair);
        fl_result = findViewById(R.id.fl_result);
        rl_blur_bg = findViewById(R.id.rl_blur_bg);
        ib_back2 = findViewById(R.id.ib_back2);
        iv_progress = findViewById(R.id.iv_progress);
        ib_re_search = findViewById(R.id.ib_re_search);
        vp_device = findViewById(R.id.vp_device);
        rl_result = findViewById(R.id.rl_result);
        rl_viewPager = findViewById(R.id.rl_viewPager);
    }

    private void initData() {
        // The weak-referencing handler is created before any dialog can be shown, since the name
        // dialog and the Bluetooth prompt post to it.
        handler = new MyHandler(this);
        // The image selector library loads its thumbnails and previews through this loader, which
        // hands each path to Glide; it is registered here before takePhotoCache or choosePic can
        // open the library.
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });
        isMetric = SpUtil.getMertricSystem(getApplicationContext());
        // Shows the default profile values so each row has text before the user opens a dialog;
        // isMale is false here, so the female label is shown.
        if(isMale){
            tv_gender_value.setText(getString(R.string.app_male));
        }else{
            tv_gender_value.setText(getString(R.string.app_female));
        }

        String sd = selectYear + "-" + selectMonth + "-" + selectDay;
        tv_birthday_value.setText(sd);

        // Imperial height text is built from the two height picker strings; weight and weight goal
        // are converted from the metric unit to pounds and rounded to one decimal, with a value of
        // 0 shown as empty text.
        if(isMetric){
            tv_height_value.setText(""+mHeight);
            tv_weight_value.setText(""+mWeight);
            tv_weight_goal_value.setText(""+targetWeight);
        }else{
            tv_height_value.setText(selectHeightInch + "'"+ selectHeightFoot + "''");
            tv_weight_value.setText(mWeight == 0 ? "" :(""+ FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(mWeight))));
            tv_weight_goal_value.setText(targetWeight == 0 ? "" :(""+FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(targetWeight))));
        }
        tv_step_goal.setText(""+targetStep);
        tv_calories_goal.setText(""+targetKcal);
        tv_sleep_goal.setText(""+targetSleepPeriod);
        tv_weak_goal.setText(selectHour+":"+selectMinute);
        // comparator orders the type groups in devices2; comparator2 orders the devices inside one
        // group in compareDevice, whose first entry then gives the group its name and RSSI.
        comparator = new MyComparator();
        comparator2 = new MyComparator2();
        devices = new ArrayList<>();
        // The adapter is given the same devices list that the scan callbacks later clear and
        // refill.
        adapter = new DeviceTypeAdapter(this,devices);
        adapter.setListener(new DeviceTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // A tap on a pager item opens the type info screen for that device group. An empty
                // list shows a toast instead, and an index past the end of the list does nothing.
                if(devices!=null) {
                    if (devices.size() == 0) {
                        showInfoToast(getString(R.string.app_scan_empty));
                    } else {
                        if (pos < devices.size()) {
                            DeviceScanBean deviceScanBean = devices.get(pos);
                            Intent intent = new Intent();
                            intent.setClass(AddFamilyAccountActivity.this, DeviceTypeInfoActivity.class);
                            intent.putExtra("type", 3);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("device", deviceScanBean);
                            intent.putExtras(bundle);
                            // Request code 4: when DeviceTypeInfoActivity finishes with result
                            // code 3, onActivityResult hands this activity to the application's
                            // pop and exit calls and then opens the main screen.
                            startActivityForResult(intent, 4);
                        }
                    }
                }
            }

            @Override
            public void onHelp() {
                // Opens the in-app browser on the help page that matches the UI language.
                Intent intent = new Intent(AddFamilyAccountActivity.this, BrowserActivity.class);
                intent.putExtra("title", getString(R.string.app_common_problem));
                String language;
                // API 24 and up expose a locale list, of which the first entry is used; older
                // releases only have the single deprecated locale field.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    language = getResources().getConfiguration().getLocales().get(0).getLanguage();
                } else {
                    language = getResources().getConfiguration().locale.getLanguage();
                }
                if (language != null) {
                    // Matching is by prefix of the language code, so zh matches whatever region
                    // follows it; any language without its own page, and a null language, gets the
                    // English page.
                    if (language.startsWith("zh")) {
                        // 是中文
                        intent.putExtra("url", COMMON_PROBLEM_ZH);
                    } else if (language.startsWith("ja")) {
                        intent.putExtra("url", COMMON_PROBLEM_JA);
                    } else if (language.startsWith("de")) {
                        // 获取德语的语言代码
                        intent.putExtra("url", COMMON_PROBLEM_DE);
                    } else if (language.startsWith("fr")) {
                        // 获取法语的语言代码
                        intent.putExtra("url", COMMON_PROBLEM_FR);
                    } else if (language.startsWith("it")) {
                        intent.putExtra("url", COMMON_PROBLEM_IT);
                    } else if (language.startsWith("es")) {
                        intent.putExtra("url", COMMON_PROBLEM_ES);
                    } else {
                        intent.putExtra("url", COMMON_PROBLEM_EN);
                    }
                } else {
                    intent.putExtra("url", COMMON_PROBLEM_EN);
                }
                startActivity(intent);
            }
        });
        // Pages sit 10 dp apart, up to three pages on each side of the current one stay built, and
        // ScaleTransformer is applied as pages scroll.
        vp_device.setAdapter(adapter);
        vp_device.setPageMargin(ScreenUtil.dip2px(this, 10));
        vp_device.setOffscreenPageLimit(3);
        vp_device.setPageTransformer(false, new ScaleTransformer());
        // Scan callbacks: start shows the progress animation, each found device is merged into
        // devices2, and cancel or stop end the animation, clear isScan and copy the final devices2
        // into the shown list.
        scanListener = new DeviceScanListener() {
            @Override
            public void onScanStart() {
                startAnimation();
            }

            @Override
            public void onDeviceFond(BleDevice bleDevice) {
                Logger.i(AddFamilyAccountActivity.this, tag, "BleDevice = " + bleDevice.toString());
                if (bleDevice != null) {
                    String name = bleDevice.getName();
                    String mac = bleDevice.getMac();
                    if (name != null && mac != null) {
                        Logger.i(AddFamilyAccountActivity.this, tag, "name = " + name + "mac = " + mac);
                        // Devices with a null, empty or literal null name are dropped, since the
                        // name is what maps a device to its type.
                        if (!(name.isEmpty() || name.equalsIgnoreCase("null"))) {
                            List<DeviceTypeInfoItem> itemList = DeviceDataManager.getInstance().getDeviceTypeInfoItems();
                            DeviceInfoBean infoBean = new DeviceInfoBean(name, bleDevice.getRssi(), mac, bleDevice.getUuidsString());
                            DeviceTypeInfoItem itemFind = null;
                            // Looks the advertised name up in each known device type's name list
                            // and takes the first type that contains it. Example: a name listed
                            // under an item whose type is Band groups under band.
                            for (DeviceTypeInfoItem item : itemList) {
                                String[] names = item.getNames();
                                if (Arrays.asList(names).contains(name)) {
                                    itemFind = item;
                                    break;
                                }
                            }
                            // Type names are lowercased so groups compare in one case; names that
                            // match no type share the other group.
                            if (itemFind != null)
                                compareDevice(infoBean, mac, itemFind.getType().toLowerCase());
                            else {
                                compareDevice(infoBean, mac, "other");
                            }
                            // Groups are re-sorted on every found device, but the shown list is
                            // refreshed only when more than 1000 ms have passed since the last
                            // refresh, which limits pager redraws during a busy scan. Example:
                            // devices found 0.3 s, 0.8 s and 1.4 s after a refresh cause a single
                            // refresh at 1.4 s.
                            Collections.sort(devices2, comparator);
                            Long t = System.currentTimeMillis();
                            if (t - lastInvalidateT > 1000) {
                                // devices is cleared and refilled from devices2 rather than
                                // replaced, then the adapter is notified.
                                devices.clear();
                                devices.addAll(devices2);
                                adapter.notifyDataSetChanged();
                                int pos = vp_device.getCurrentItem();
                                lastInvalidateT = t;
                            }
                        }
                    }
                }
            }

            @Override
            public void onScanCancel() {
                // A cancelled scan still publishes whatever devices2 holds, including devices
                // found after the last throttled refresh.
                Logger.i(AddFamilyAccountActivity.this, tag, "on cancel");
                stopAnimation();
                isScan = false;
                devices.clear();
                devices.addAll(devices2);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onScanStop() {
                // The stop path flushes devices2 the same way, so the pager ends on the full
                // result regardless of the one-second throttle.
                Logger.i(AddFamilyAccountActivity.this, tag, "on stop");
                stopAnimation();
                isScan = false;
                devices.clear();
                devices.addAll(devices2);
                adapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * Registers this activity as the click listener for the form rows, the avatar, the pair button
     * and the scan overlay's controls and containers.
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        riv_avatar.setOnClickListener(this);
        rl_user_name.setOnClickListener(this);
        rl_gender.setOnClickListener(this);
        rl_birthday.setOnClickListener(this);
        rl_height.setOnClickListener(this);
        rl_weight.setOnClickListener(this);
        rl_skin.setOnClickListener(this);
        rl_step_goal.setOnClickListener(this);
        rl_calories_goal.setOnClickListener(this);
        rl_weight_goal.setOnClickListener(this);
        rl_sleep_goal.setOnClickListener(this);
        rl_weak_goal.setOnClickListener(this);
        btn_to_pair.setOnClickListener(this);
        ib_back2.setOnClickListener(this);
        ib_re_search.setOnClickListener(this);
        rl_result.setOnClickListener(this);
        rl_viewPager.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ib_back:
                // Back from the form asks the server to delete this sub-account under the parent's
                // session and user IDs, and finishes once the request ends, whether it succeeded,
                // failed or hit a network error. Without a logged-in user it just finishes.
                UserInfoResultBean uirb = ((MyApplication)getApplication()).getUirb();
                if(uirb!=null){
                    SubUserRequestBean requestBean = new SubUserRequestBean();
                    requestBean.setSessionID(uirb.getSessionID());
                    requestBean.setUserID(uirb.getUserID());
                    requestBean.setSubUserID(subUserID);
                    deleteSubUser(requestBean);
                }else{
                    finish();
                }
                break;
            case R.id.riv_avatar:
                toTakePhoto();
                break;
            case R.id.rl_user_name:
                // The name dialog starts from the trimmed text currently shown in the row.
                String name = tv_nick_name.getText().toString().trim();
                showNameEditDialog(name);
                break;
            case R.id.rl_gender:
                showGenderDialog(isMale);
                break;
            case R.id.rl_height:
                // Metric heights open the centimetre picker. Imperial ones split mHeight into
                // whole feet and a remainder converted to inches, rounded and capped at 11 so it
                // fits the 0 to 11 inch wheel. Example: a remainder converting to 11.6 inches
                // rounds to 12 and is capped to 11.
                if(isMetric){
                    showHeightDialog(mHeight);
                }else{
                    int ht = (int)(SportMathConvetUtil.parseCm2Ft(mHeight));
                    float inch = SportMathConvetUtil.parseCm2In(mHeight - SportMathConvetUtil.parseFt2Cm(ht));
                    int maxInch = 11;
                    int inch2 = Math.round(inch);
                    if(inch2 > maxInch){
                        inch2 = maxInch;
                    }
                    showHeightDialog2(ht,inch2);
                }
                break;
            case R.id.rl_weight:
                // The weight picker shows the current unit, so imperial weights are converted to
                // pounds and rounded to one decimal before the dialog splits them into whole and
                // tenth parts.
                if(isMetric){
                    showWeightDialog(mWeight);
                }else{
                    showWeightDialog(FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(mWeight)));
                }
                break;
            case R.id.rl_weight_goal:
                // The goal picker works the same way as the weight picker, starting from
                // targetWeight in the display unit.
                if(isMetric){
                    showTargetDialog(targetWeight);
                }else{
                    showTargetDialog(FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(targetWeight)));
                }
                break;
            case R.id.rl_birthday:
                // Reopens the calendar on the date shown; empty text falls back to today's date.
                // The text is split on hyphens and must have at least three parts, or the indexing
                // throws.
                String cd = tv_birthday_value.getText().toString().trim();
                if(cd.isEmpty()){
                    cd = DateUtil.getTodayDate();
                }
                String[] cds = cd.split("-");
                showCandlarDialog(cds[0],cds[1],cds[2]);
                break;
            case R.id.rl_skin:
                // The skin dialog opens on skinType, which equals confirmedSkinType after each
                // confirm, cancel or backdrop tap.
                showSkinDialog(skinType);
                break;
            case R.id.rl_step_goal:
                showTargetStepDialog(targetStep);
                break;
            case R.id.rl_calories_goal:
                showTargetKcalDialog(targetKcal);
                break;
            case R.id.rl_sleep_goal:
                showTargetSleepPeroidDialog(targetSleepPeriod);
                break;
            case R.id.rl_weak_goal:
                showStartDialog(selectHour,selectMinute);
                break;
            case R.id.btn_to_pair:
                // Saving needs a name: selectName is set when the name dialog opens and on its
                // confirm, so an empty or never-entered name shows a toast instead.
                if(selectName!=null && !selectName.isEmpty()){
                    startExpore();
                }else{
                    showInfoToast(getString(R.string.app_please_input_name));
                }
                break;
            case R.id.ib_back2:
                // Leaving the scan overlay stops any scan, hides the overlay and closes the
                // activity, without the delete request that ib_back sends.
                stopScan();
                showFlag = false;
                fl_result.setVisibility(View.INVISIBLE);
                finish();
                break;
            case R.id.ib_re_search:
                // While a scan is running a toast is shown; otherwise the device-add screen
                // replaces this one.
                if(isScan){
                    showInfoToast(getString(R.string.app_is_scan));
                }else{
                    toScanDevice();
                }
                break;
        }
    }

    /**
     * Shows a progress indicator on start; every outcome dismisses it and finishes the activity,
     * so the server result is only logged.
     */
    private void deleteSubUser(SubUserRequestBean requestBean) {
        Logger.i(this,tag,"delete sub user");
        FitupHttpUtil.getInstance(((MyApplication) getApplication())).deleteSubUser(requestBean, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                Logger.i(AddFamilyAccountActivity.this,tag,"delete sub user success");
                dismissProgress();
                finish();
            }

            @Override
            public void onFail(String msg) {
                Logger.i(AddFamilyAccountActivity.this,tag,"delete sub user fail");
                dismissProgress();
                finish();
            }

            @Override
            public void onNetWorkError() {
                dismissProgress();
                finish();
            }

            // As in the other HttpCallBack uses here, onStart shows the progress indicator that
            // the finishing callbacks dismiss.
            @Override
            public void onStart() {
                showProgress("");
            }
        });
    }

    private void toTakePhoto() {
        showPhotoDialog();
    }

    private void showPhotoDialog() {
        // The photo source dialog and its listener are built once; later taps only show it again.
        if(photoDialog==null){
            photoDialog = new PhotoShellDialog(this);
            photoDialog.setListener(new PhotoShellDialog.PhotoShellListener() {
                @Override
                public void onTakePhoto() {
                    // On API 23 and up the camera needs a runtime grant. Without it an explanation
                    // dialog requests it with code 1, whose grant opens the camera in
                    // onRequestPermissionsResult; with it the selector camera opens directly under
                    // result code 9.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                                Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED
                        ) {
                            showInfoDialog(getResources().getString(R.string.app_permission10_des),getResources().getString(R.string.app_permission_pro),new String[]{
                                    Manifest.permission.CAMERA
                            }, 1);
                        } else {
                            takePhotoCache(9);
                        }
                    }else{
                        takePhotoCache(9);
                    }
                }

                @Override
                public void onChoosePhoto() {
                    // On API 30 and up the gallery opens without asking for storage permissions;
                    // API 23 to 29 need the write and read grants first, under code 2; older
                    // releases open it directly.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                        choosePic(2);
                    }else if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M) {
                        if(ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED
                        ){
                            showInfoDialog(getResources().getString(R.string.app_permission5_des),getResources().getString(R.string.app_permission_pro),new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                            },2);
                        }else {
                            choosePic(2);
                        }
                    }else{
                        choosePic(2);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        photoDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request codes: 1 is the camera for the avatar, 2 the storage grants for the gallery, 3
        // the location grants before the device screen. Each branch decides from grantResults[0]
        // only, and an empty array, as for an interrupted request, is treated as a denial.
        if(requestCode == 1){
            if(grantResults.length>0) {
                // grantResults[0] 对应第一个权限, grantResults[1]对应第二个权限
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //允许使用拍照权限
                    takePhotoCache(9);
                } else {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            }else{
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        }else if(requestCode==2){
            if(grantResults.length>0) {
                // grantResults[0] 对应第一个权限, grantResults[1]对应第二个权限
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //允许使用读写权限权限
                    choosePic(2);
                } else {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            }else{
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        }else if(requestCode == 3){
            // Code 3 comes from the location dialog; a grant moves on to the device-add screen
            // through scanDevice2.
            if(grantResults.length>0){
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    scanDevice2();
                }else{
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            }else{
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        }else if(requestCode == 4){
            if(grantResults.length>0){
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    takePhoto(1);
                }else{
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            }else{
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        }
    }

    /**
     * Maps a file path to a MediaStore image URI: a row matched on the DATA column gives its _ID
     * appended to the external images base URI; otherwise an existing file is inserted as a new
     * row and the insert's URI returned, and a nonexistent file gives null.
     */
    private Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }
    /**
     * Opens the image selector's camera with a square crop of 400 by 400; the cropped file path
     * comes back under the request code as the result string extra.
     */
    private void takePhotoCache(int requestCode) {

        ISCameraConfig config = new ISCameraConfig.Builder(this)
                .needCrop(true)
                .cropSize(1, 1, 400,400)
                .build();
        ISNav.getInstance().toCameraActivity(this, config, requestCode);
    }

    /**
     * Launches the system camera writing to a fixed avatar.jpg in the cache photo folder, creating
     * the folder first, and keeps the URI in photoShareUri for the result handler.
     */
    private void takePhoto(int requestCode ){
        //用于保存调用相机拍照后所生成的文件
        File dir = new File(FileUtil.getCachePath() + "/photo/");
        if(!dir.exists()){
            dir.mkdirs();
        }
        File file = new File(dir, "avatar.jpg");
        Intent intent =  new  Intent();
        // From API 24 a file URI passed to another app throws FileUriExposedException, so the file
        // is shared through the FileProvider authority with read access granted; older releases
        // use the plain file URI.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            photoShareUri = FileProvider.getUriForFile(this, getString(R.string.app_file_provider), file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            photoShareUri = Uri.fromFile(file);
        }
        //跳转到调用系统相机
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoShareUri);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the image selector's single-pick gallery with a square 400 by 400 crop and no camera
     * tile; the result comes back under the request code as a result string list.
     */
    private void choosePic(int requestCode) {
        Logger.i(this,tag,"choose pic");
        ISListConfig config = new ISListConfig.Builder(this)
                .multiSelect(false)
                .rememberSelected(false)
                .btnBgColor(Color.GRAY)
                .btnTextColor(Color.BLUE)
                .statusBarColor(this.getResources().getColor(R.color.nor_cl_normal_status_bar))
                .title(this.getResources().getString(R.string.app_style_tab_text3))
                .titleColor(Color.WHITE)
                .titleBgColor(this.getResources().getColor(R.color.nor_cl_normal_status_bar))
                .backResId(R.drawable.movement_button_back_2)
                .allImagesText(this.getResources().getString(R.string.app_all_photo))
                .cropSize(1, 1, 400,400)
                .needCrop(true)
                .needCamera(false)
                .maxNum(9)
                .build();
        ISNav.getInstance().toListActivity(this, config, requestCode);
    }

    /*
     * 剪切图片
     */
    private void startImageZoom(Uri uri, File outputfile) {
        // Asks a system crop activity for a 1:1 crop scaled to 200 by 200 JPEG, written to
        // outputfile rather than returned in the intent; the outcome arrives under request code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputfile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results go through this switch; the one other result acted on is result
        // code 3 for request code 4, from DeviceTypeInfoActivity.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1://拍照回调
                    if (photoShareUri != null) {
                        File dir = new File(FileUtil.getCachePath() + "/photo/");
                        if(!dir.exists()){
                            dir.mkdirs();
                        }
                        // Each crop writes to a new file named after the current time in
                        // milliseconds, so earlier crops are not overwritten; outputFile is kept
                        // for case 3.
                        avatarPath = FileUtil.getCachePath() + "/photo/" + System.currentTimeMillis() + ".jpg";
                        outputFile = new File(avatarPath);
                        //需要裁剪
                        startImageZoom(photoShareUri, outputFile);
                    }
                    break;
                case 2://选择相册 回调
                    if (data != null) {
                        // The selector returns its crop results as a list; only the first path is
                        // used, and a null or empty list is only logged.
                        List<String> pathList = data.getStringArrayListExtra("result");
                        if (pathList != null && pathList.size() > 0) {
                            // 直接返回裁剪好的图片
                            avatarPath = pathList.get(0);
                            updateHead(avatarPath);//获得头像文件，将其上传到服务器
                        } else {
                            Logger.d(this, tag, "pathList = null");
                        }
                    } else {
                        Logger.d(this, tag, "data = null");
                    }
                    break;
                case 9:
                    if (data != null) {
                        // The selector camera returns a single path; a null or empty one is
                        // skipped without a message.
                        avatarPath = data.getStringExtra("result");
                        if (!TextUtils.isEmpty(avatarPath)) {
                            // 直接返回裁剪好的图片
                            updateHead(avatarPath);//获得头像文件，将其上传到服务器
                        }
                    } else {
                        Logger.d(this, tag, "0x09 data = null");
                    }
                    break;
                case 3://剪切回调
                    // Decodes the cropped file written by startImageZoom. A null bitmap, as from a
                    // cancelled or failed crop, ends here without feedback.
                    if (outputFile != null) {
                        Uri selectedImage = FileUtil.getUriForFile(this, outputFile);
                        String back_url = FileUtil.getFilePathString(AddFamilyAccountActivity.this, selectedImage, avatarPath);
                        Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(AddFamilyAccountActivity.this, Uri.fromFile(outputFile));
                        if(bitmap!=null) {
                            UserInfoResultBean uirb = ((MyApplication)getApplication()).getUirb();
                            if(uirb!=null) {
                                // The avatar upload targets the sub-account, as updateHead
                                // does. A logged-in user with no user info gets
                                // neither an upload nor a local preview.
                                if (uirb.getUserinfo() != null) {
                                    UpdateAvatarBean avatarBean = new UpdateAvatarBean();
                                    avatarBean.setUserID(subUserID);
                                    avatarBean.setSessionID(subSessionID);
                                    avatarBean.setProfilePhoto(BitmapUtil.bitmap2Base64(bitmap));
                                    avatarBean.setExtension("jpg");
                                    updateAvatar(avatarBean, bitmap);
                                }
                            }else{
                                showAvatar(bitmap);
                            }
                        }
                    }
                    break;
            }
        }else{
            // Result code 3 from DeviceTypeInfoActivity: this activity goes to the application's
            // pop and exit calls, then a delayed message opens the main screen.
            if(requestCode == 4 && resultCode==3){
                Logger.d(this,tag,"DeviceTypeInfoActivity back");
                ((MyApplication)getApplication()).pop(this);
                ((MyApplication)getApplication()).exit();
                // Posted with a 500 ms delay and delivered as message 6 to MyHandler, which calls
                // goMain.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(6);
                    }
                },500);
            }
        }
    }

    /**
     * Decodes the chosen file and uploads it with the sub-account's IDs. Without a logged-in
     * user it is only shown locally. A decode failure is only logged.
     */
    private void updateHead(String headPath) {
        Logger.d(this,tag,"headPath="+headPath);
        Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(AddFamilyAccountActivity.this, Uri.fromFile(new File(headPath)));
        if(bitmap!=null){
            Logger.d(this,tag,"bitmap="+bitmap.toString());
            UserInfoResultBean uirb = ((MyApplication)getApplication()).getUirb();
            if(uirb!=null) {
                if (uirb.getUserinfo() != null) {
                    UpdateAvatarBean avatarBean = new UpdateAvatarBean();
                    avatarBean.setUserID(subUserID);
                    avatarBean.setSessionID(subSessionID);
                    avatarBean.setProfilePhoto(BitmapUtil.bitmap2Base64(bitmap));
                    avatarBean.setExtension("jpg");

                    updateAvatar(avatarBean, bitmap);
                }
            }else{
                showAvatar(bitmap);
            }
        }else{
            Logger.d(this,tag,"bitmap=null");
        }
    }

    /**
     * Shows the bitmap as the avatar and a blurred copy as the header background; if blurring
     * returns null the old background stays. The success toast appears on both the upload and the
     * local-only paths.
     */
    private void showAvatar(Bitmap bitmap) {
        riv_avatar.setImageBitmap(bitmap);
        Bitmap blurBitmap = BitmapUtil.blurBitmap(AddFamilyAccountActivity.this, bitmap, radius);
        if (blurBitmap != null) {
            iv_avatar_bg.setImageBitmap(blurBitmap);
        }
        showSuccessToast(getString(R.string.app_update_avatar_success));
    }

    /**
     * Uploads the base64 avatar; on success the server's profile photo value goes into photoPath,
     * which setUser later copies into the profile, and only then is the bitmap shown. Any failure
     * leaves the old avatar in place with a toast.
     */
    private void updateAvatar(UpdateAvatarBean avatarBean, Bitmap bitmap) {
        FitupHttpUtil.getInstance(((MyApplication) getApplication())).updateAvatar(avatarBean, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                Logger.i(AddFamilyAccountActivity.this,tag,"response="+response);
                dismissProgress();
                Gson gson = new Gson();
                UpdateAvatarResultBean resultBean = gson.fromJson(response, UpdateAvatarResultBean.class);
                // result_code 0 is the only success; a null parse result counts as failure.
                if (resultBean != null && resultBean.getResult_code() == 0) {
                    photoPath = resultBean.getProfilePhoto();
                    showAvatar(bitmap);
                }else{
                    showInfoToast(getString(R.string.app_update_avatar_fail));
                }
            }

            @Override
            public void onFail(String msg) {
                Logger.i(AddFamilyAccountActivity.this,tag,"msg="+msg);
                dismissProgress();
                showInfoToast(getString(R.string.app_update_avatar_fail));
            }

            @Override
            public void onNetWorkError() {
                dismissProgress();
                showInfoToast(getString(R.string.app_net_work_error));
            }

            @Override
            public void onStart() {
                showProgress("");
            }
        });
    }

    /**
     * Show nick name edit dialog
     *
     * @param name current nick name
     */
    private void showNameEditDialog(String name) {
        // Built once: the clear button is visible only while the field has text, and the text
        // watcher and the clear, cancel and confirm buttons work through the et_name and ib_clean
        // fields, so each reopen reuses them.
        if (nameDialog == null) {
            nameDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_name_edit, null);
            et_name = view.findViewById(R.id.et_name);
            ib_clean = view.findViewById(R.id.ib_clean);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            Button btn_complite = view.findViewById(R.id.btn_complite);
            et_name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (charSequence.toString().isEmpty()) {
                        ib_clean.setVisibility(View.INVISIBLE);
                    } else {
                        ib_clean.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            ib_clean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    et_name.setText("");
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissNameDialog();
                }
            });
            btn_complite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirm trims the entry and shows it in both the name row and the header; an
                    // empty entry is stored too, and the pair button then refuses to save.
                    selectName = et_name.getText().toString().trim();
                    tv_nick_name.setText(selectName);
                    tv_user_id.setText(selectName);
                    dismissNameDialog();
                }
            });
            // Sets the clear button for the first open; on later opens the text watcher updates
            // it, because setText below triggers it.
            if (name.isEmpty()) {
                ib_clean.setVisibility(View.INVISIBLE);
            } else {
                ib_clean.setVisibility(View.VISIBLE);
            }
            nameDialog.setContentView(view);
            nameDialog.setCanceledOnTouchOutside(true);
        }
        // Opening resets selectName to the shown name, so a cancelled edit leaves selectName equal
        // to what is displayed.
        selectName = name;
        et_name.setText(name);
        // The cursor goes to the end of the name, capped at the name_edit_length resource;
        // setSelection throws if the index passes the end of the field's text.
        int nameLength = name.length();
        int limitLength = getResources().getInteger(R.integer.name_edit_length);
        if (nameLength > limitLength) {
            nameLength = limitLength;
        }
        et_name.setSelection(nameLength);
        et_name.requestFocus();
        nameDialog.show();
        // The keyboard is shown 200 ms after the dialog, through the handler, rather than in the
        // same call as show.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showInputMethod(AddFamilyAccountActivity.this);
            }
        }, 200);
    }

    /**
     * Hides the keyboard 200 ms after closing, matching the delayed show.
     */
    private void dismissNameDialog() {
        if (nameDialog != null) {
            nameDialog.dismiss();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.hideInputMethod(AddFamilyAccountActivity.this);
            }
        }, 200);
    }

    /**
     * Gender picker with the localised male and female labels. onSelect records the label, and
     * confirm compares it with the male label to set isMale; a null selection counts as male.
     */
    private void showGenderDialog(boolean male) {
        if (genderDialog == null) {
            genderDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_unit, null);
            View rl_down = view.findViewById(R.id.view);
            spv_gender = view.findViewById(R.id.spv_unit);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            Button btn_sure = view.findViewById(R.id.btn_sure);
            List<String> datas = new ArrayList<>();
            datas.add(getString(R.string.app_male));
            datas.add(getString(R.string.app_female));
            spv_gender.setData(datas);
            spv_gender.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String s) {
                    // onSelect gives the label text rather than an index, so confirm compares
                    // localised strings.
                    selectGender = s;
                }

                @Override
                public void onScroll(boolean up, String current) {

                }
            });
            rl_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissGenderDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissGenderDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissGenderDialog();
                    if (selectGender != null) {
                        String male = getString(R.string.app_male);
                        if (selectGender.equals(male)) {
                            isMale = true;
                            tv_gender_value.setText(R.string.app_male);
                            dismissGenderDialog();
                        } else {
                            isMale = false;
                            tv_gender_value.setText(R.string.app_female);
                            dismissGenderDialog();
                        }
                    } else {
                        isMale = true;
                        tv_gender_value.setText(R.string.app_male);
                        dismissGenderDialog();
                    }
                }
            });
            genderDialog.setContentView(view);
            genderDialog.setCanceledOnTouchOutside(false);
        }
        // Each open preselects the current gender and sets selectGender to match, so confirming
        // without scrolling keeps it.
        if (male) {
            selectGender = getString(R.string.app_male);
            spv_gender.setSelected(selectGender);
        } else {
            selectGender = getString(R.string.app_female);
            spv_gender.setSelected(selectGender);
        }
        genderDialog.show();
    }

    private void dismissGenderDialog() {
        if (genderDialog != null) {
            genderDialog.dismiss();
        }
    }

    /**
     * Imperial height picker: t is the whole feet and s the inches. Confirm converts both to
     * centimetres, adds them and rounds to one decimal into mHeight, while the row shows the feet
     * and inches text.
     */
    private void showHeightDialog2(int t, int s) {
        if (heightDialog2 == null) {
            heightDialog2 = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_height2, null);
            View rl_down = view.findViewById(R.id.view);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            Button btn_sure = view.findViewById(R.id.btn_sure);
            spv_height_foot = view.findViewById(R.id.spv_height_foot);
            spv_height_inch = view.findViewById(R.id.spv_height_inch);
            List<String> datas = new ArrayList<>();
            // The feet wheel lists 2 to 8 and the inch wheel 0 to 11, which is why the caller caps
            // inches at 11.
            for (int i = 2; i <= 8; i++) {
                datas.add("" + i);
            }
            spv_height_foot.setData(datas);
            List<String> datas2 = new ArrayList<>();
            for (int i = 0; i <= 11; i++) {
                datas2.add("" + i);
            }
            spv_height_inch.setData(datas2);
            spv_height_foot.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String s) {
                    selectHeightFoot = s;
                }

                @Override
                public void onScroll(boolean up, String current) {

                }
            });
            spv_height_inch.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String s) {
                    selectHeightInch = s;
                }

                @Override
                public void onScroll(boolean up, String current) {

                }
            });
            rl_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissHeightDialog2();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissHeightDialog2();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: feet 5 and inches 7 show 5'7'' and store parseFt2Cm(5) plus
                    // parseIn2Cm(7), rounded to one decimal.
                    if (selectHeightFoot != null && !selectHeightFoot.isEmpty() && selectHeightInch != null && !selectHeightInch.isEmpty()) {
                        tv_height_value.setText(selectHeightFoot + "'" + selectHeightInch + "''");
                        float hf = Float.parseFloat(selectHeightFoot);
                        float hi = Float.parseFloat(selectHeightInch);
                        float height = SportMathConvetUtil.parseFt2Cm(hf) + SportMathConvetUtil.parseIn2Cm(hi);
                        mHeight = FloatUtil.parser1Round(height);
                    }
                    dismissHeightDialog2();
                }
            });
            heightDialog2.setContentView(view);
            heightDialog2.setCanceledOnTouchOutside(false);
        }
        // Each open overwrites both working strings from the arguments, so a scroll from an
        // earlier cancelled open is forgotten.
        selectHeightFoot = t + "";
        selectHeightInch = s + "";
        spv_height_foot.setSelected("" + selectHeightFoot);
        spv_height_inch.setSelected("" + selectHeightInch);
        heightDialog2.show();
    }

    private void dismissHeightDialog2() {
        if (heightDialog2 != null) {
            heightDialog2.dismiss();
        }
    }

    /**
     * Centimetre height picker: whole centimetres 61 to 271 and a tenth wheel of .0 to .9. Confirm
     * joins the two strings and parses them, so 172 and .5 give 172.5.
     */
    private void showHeightDialog(float h) {
        if (heightDialog == null) {
            heightDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_height, null);
            View rl_down = view.findViewById(R.id.view);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            Button btn_sure = view.findViewById(R.id.btn_sure);
            spv_height = view.findViewById(R.id.spv_height);
            spv_height2 = view.findViewById(R.id.spv_height2);
            TextView tv_unit = view.findViewById(R.id.tv_height_unit);
            List<String> datas = new ArrayList<>();
            for (int i = 61; i <= 271; i++) {
                datas.add("" + i);
            }
            spv_height.setData(datas);
            List<String> datas2 = new ArrayList<>();
            for (int i = 0; i <= 9; i++) {
                datas2.add("." + i);
            }
            spv_height2.setData(datas2);
            spv_height.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String s) {
                    selectHeight = s;
                }

                @Override
                public void onScroll(boolean up, String current) {

                }
            });
            spv_height2.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String s) {
                    selectHeight2 = s;
                }

                @Override
                public void onScroll(boolean up, String current) {

                }
            });
            rl_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissHeightDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissHeightDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectHeight != null && selectHeight2 != null) {
                        mHeight = Float.parseFloat(selectHeight + selectHeight2);
                        tv_height_value.setText("" + mHeight);
                    }
                    dismissHeightDialog();
                }
            });
            heightDialog.setContentView(view);
            heightDialog.setCanceledOnTouchOutside(false);
        }
        // Splits h into whole and tenth parts through one truncating int conversion. Example:
        // 172.5 gives 1725, so 172 and .5; anything past the first decimal is dropped, not
        // rounded.
        int t1 = (int) (h * 10);
        int a1 = t1 / 10;
        int a2 = t1 % 10;
        selectHeight = a1 + "";
        selectHeight2 = "." + a2;
        spv_height.setSelected(selectHeight);
        spv_height2.setSelected(selectHeight2);
        heightDialog.show();
    }

    private void dismissHeightDialog() {
        if (heightDialog != null) {
            heightDialog.dismiss();
        }
    }

    /**
     * Weight picker for both units: the whole-number wheel lists 10 to 270 in the metric unit or
     * 55 to 605 in pounds, chosen by isMetric when the dialog is first built, with a tenth wheel
     * of .0 to .9.
     */
    private void showWeightDialog(float w) {
        if (weightDialog == null) {
            weightDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_weight_dialog, null);
            View rl_down = view.findViewById(R.id.view);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            Button btn_sure = view.findViewById(R.id.btn_sure);
            spv_weight = view.findViewById(R.id.spv_weight);
            spv_weight2 = view.findViewById(R.id.spv_weight2);
            TextView tv_unit = view.findViewById(R.id.tv_weight_unit);
            List<String> datas = new ArrayList<>();
            if (isMetric) {
                tv_unit.setText(getString(R.string.app_weight_unit));
                for (int i = 10; i <= 270; i++) {
                    datas.add("" + i);
                }
            } else {
                tv_unit.setText(getString(R.string.app_weight_unit2));
                for (int i = 55; i <= 605; i++) {
                    datas.add("" + i);
                }
            }
            spv_weight.setData(datas);
            List<String> datas2 = new ArrayList<>();
            for (int i = 0; i <= 9; i++) {
                datas2.add("." + i);
            }
            spv_weight2.setData(datas2);
            spv_weight.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String s) {
                    selectWeight = s;
                }

                @Override
                public void onScroll(boolean up, String current) {

                }
            });
            spv_weight2.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String s) {
                    selectWeight2 = s;
                }

                @Override
                public void onScroll(boolean up, String current) {

                }
            });
            rl_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissWeightDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissWeightDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirm shows the joined text as entered and stores mWeight in the metric
                    // unit, converting pounds through parselb2kg when imperial; an empty part
                    // leaves the weight unchanged.
                    dismissWeightDialog();
                    if (selectWeight != null && !selectWeight.isEmpty() && selectWeight2 != null && !selectWeight2.isEmpty()) {
                        String weight = selectWeight + selectWeight2;
                        tv_weight_value.setText("" + weight);
                        if (isMetric) {
                            mWeight = Float.parseFloat(weight);
                        } else {
                            mWeight = SportMathConvetUtil.parselb2kg(Float.parseFloat(weight));
                        }
                    }
                }
            });
            weightDialog.setContentView(view);
            weightDialog.setCanceledOnTouchOutside(false);
        }
        // Same whole and tenth split as the height dialog; the caller has already converted w to
        // pounds for imperial. Example: 50.0 gives 500, so 50 and .0.
        int t1 = (int) (w * 10);
        int a1 = t1 / 10;
        int a2 = t1 % 10;
        selectWeight = a1 + "";
        selectWeight2 = "." + a2;
        spv_weight.setSelected(selectWeight);
        spv_weight2.setSelected(selectWeight2);
        weightDialog.show();
    }

    private void dismissWeightDialog() {
        if (weightDialog != null) {
            weightDialog.dismiss();
        }
    }

    /**
     * Weight goal dialog: it inflates the same layout as showWeightDialog but keeps its own
     * pickers and working strings, so the two selections do not overwrite each other.
     */
    private void showTargetDialog(float w) {
        if (targetDialog == null) {
            targetDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_weight_dialog, null);
            View rl_down = view.findViewById(R.id.view);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            Button btn_sure = view.findViewById(R.id.btn_sure);
            spv_target = view.findViewById(R.id.spv_weight);
            spv_target2 = view.findViewById(R.id.spv_weight2);
            TextView tv_unit = view.findViewById(R.id.tv_weight_unit);
            List<String> datas = new ArrayList<>();
            if (isMetric) {
                tv_unit.setText(getString(R.string.app_weight_unit));
                for (int i = 10; i <= 270; i++) {
                    datas.add("" + i);
                }
            } else {
                tv_unit.setText(getString(R.string.app_weight_unit2));
                for (int i = 55; i <= 605; i++) {
                    datas.add("" + i);
                }
            }
            spv_target.setData(datas);
            List<String> datas2 = new ArrayList<>();
            for (int i = 0; i <= 9; i++) {
                datas2.add("." + i);
            }
            spv_target2.setData(datas2);
            spv_target.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String s) {
                    selectTarget = s;
                }

                @Override
                public void onScroll(boolean up, String current) {

                }
            });
            spv_target2.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String s) {
                    selectTarget2 = s;
                }

                @Override
                public void onScroll(boolean up, String current) {

                }
            });
            rl_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetDialog();
                    // Confirm parses the joined string once and stores it in targetWeight,
                    // converted from pounds when imperial; the row keeps the text as entered.
                    if (selectTarget != null && !selectTarget.isEmpty() && selectTarget2 != null && !selectTarget2.isEmpty()) {
                        String weight = selectTarget + selectTarget2;
                        tv_weight_goal_value.setText(weight);
                        float w = Float.parseFloat(weight);
                        if (isMetric) {
                            targetWeight = w;
                        } else {
                            targetWeight = SportMathConvetUtil.parselb2kg(w);
                        }
                    }
                }
            });
            targetDialog.setContentView(view);
            targetDialog.setCanceledOnTouchOutside(false);
        }
        int t1 = (int) (w * 10);
        int a1 = t1 / 10;
        int a2 = t1 % 10;
        selectTarget = a1 + "";
        selectTarget2 = "." + a2;
        spv_target.setSelected(selectTarget);
        spv_target2.setSelected(selectTarget2);
        targetDialog.show();
    }

    private void dismissTargetDialog() {
        if (targetDialog != null) {
            targetDialog.dismiss();
        }
    }

    /**
     * Birthday picker of three wheels whose lists depend on each other: years run from 1920 to the
     * current year, months stop at the current month within the current year, and days follow the
     * month length from CalendarUtils.getDay or stop at today's day.
     */
    private void showCandlarDialog(String year, String month, String day) {
        if (candlarDialog == null) {
            candlarDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_candlar, null);
            View rl_down = view.findViewById(R.id.view);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            Button btn_sure = view.findViewById(R.id.btn_sure);
            spv_year = view.findViewById(R.id.spv_year);
            spv_month = view.findViewById(R.id.spv_month);
            spv_day = view.findViewById(R.id.spv_day);
            List<String> datas = new ArrayList<>();
            int curYear = getCuryear();
            // Years start at 1920 and end at the device clock's current year.
            for (int i = 1920; i <= curYear; i++) {
                datas.add("" + i);
            }
            spv_year.setData(datas);

            List<String> datas2 = new ArrayList<>();
            for (int i = 1; i <= 12; i++) {
                if (i < 10) {
                    datas2.add("0" + i);
                } else {
                    datas2.add("" + i);
                }
            }
            spv_month.setData(datas2);

            // The first day list is sized from the arguments, before the current-year checks below
            // may replace it.
            int dayCount = CalendarUtils.getDay(year, month);
            List<String> datas3 = new ArrayList<>();
            for (int i = 1; i <= dayCount; i++) {
                if (i < 10) {
                    datas3.add("0" + i);
                } else {
                    datas3.add("" + i);
                }
            }
            spv_day.setData(datas3);

            // Empty arguments keep the previous working values when the dialog is first built.
            if (!year.isEmpty()) {
                spv_year.setSelected(year);
                selectYear = year;
            }
            if (!month.isEmpty()) {
                spv_month.setSelected(month);
                selectMonth = month;
            }
            if (!day.isEmpty()) {
                spv_day.setSelected(day);
                selectDay = day;
            }

            long curTime = DateUtil.getCurTime();
            int curY = DateUtil.getYear(curTime);
            int curM = DateUtil.getMonth(curTime);
            int curD = DateUtil.getDay(curTime);

            // In the current year the month list stops at the current month, and a selected month
            // past it resets to 01. Example: with the current month 4 and month 09 selected,
            // selectMonth becomes 01.
            if (CalendarUtils.parseInt(selectYear) == curY) {
                int mc = curM;
                List<String> month2 = new ArrayList<>();
                for (int i = 1; i <= mc; i++) {
                    if (i < 10) {
                        month2.add("0" + i);
                    } else {
                        month2.add("" + i);
                    }
                }
                spv_month.setData(month2);
                int selectM = CalendarUtils.parseInt(selectMonth);
                if (selectM > mc) {
                    selectMonth = "01";
                }
                spv_month.setSelected(selectMonth);
                // In the current month the day list ends at today, and a later selected day resets
                // to 01; other months get their full length.
                if (selectM == mc) {
                    List<String> day2 = new ArrayList<>();
                    for (int i = 1; i <= curD; i++) {
                        if (i < 10) {
                            day2.add("0" + i);
                        } else {
                            day2.add("" + i);
                        }
                    }
                    spv_day.setData(day2);
                    int selectD = CalendarUtils.parseInt(selectDay);
                    if (selectD > curD) {
                        selectDay = "01";
                    }
                    spv_day.setSelected(selectDay);
                } else {
                    int days = CalendarUtils.getDay(selectYear, selectMonth);
                    List<String> day2 = new ArrayList<>();
                    for (int i = 1; i <= days; i++) {
                        if (i < 10) {
                            day2.add("0" + i);
                        } else {
                            day2.add("" + i);
                        }
                    }
                    spv_day.setData(day2);
                    int selectD = CalendarUtils.parseInt(selectDay);
                    if (selectD > days) {
                        selectDay = "01";
                    }
                    spv_day.setSelected(selectDay);
                }
            } else {
                // Other years get the full day count of the selected month.
                int days2 = CalendarUtils.getDay(selectYear, selectMonth);
                List<String> day2 = new ArrayList<>();
                for (int i = 1; i <= days2; i++) {
                    if (i < 10) {
                        day2.add("0" + i);
                    } else {
                        day2.add("" + i);
                    }
                }
                spv_day.setData(day2);
                int selectD = CalendarUtils.parseInt(selectDay);
                if (selectD > dayCount) {
                    selectDay = "01";
                }
                spv_day.setSelected(selectDay);
            }

            spv_year.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String s) {
                    // Changing the year rebuilds the month and day lists. In the current year
                    // months stop at the current month and days at today's day number; in any
                    // other year all twelve months show and days follow CalendarUtils.getDay. A
                    // selection outside the new list resets to 01.
                    selectYear = s;
                    long curTime = DateUtil.getCurTime();
                    int curY = DateUtil.getYear(curTime);
                    int curM = DateUtil.getMonth(curTime);
                    int curD = DateUtil.getDay(curTime);
                    int selectY = CalendarUtils.parseInt(selectYear);
                    if (selectY == curY) {
                        int mc = curM;
                        List<String> month = new ArrayList<>();
                        for (int i = 1; i <= mc; i++) {
                            if (i < 10) {
                                month.add("0" + i);
                            } else {
                                month.add("" + i);
                            }
                        }
                        spv_month.setData(month);
                        int selectM = CalendarUtils.parseInt(selectMonth);
                        if (selectM > mc) {
                            selectMonth = "01";
                        }
                        spv_month.setSelected(selectMonth);
                        int dc = curD;
                        List<String> day = new ArrayList<>();
                        for (int i = 1; i <= dc; i++) {
                            if (i < 10) {
                                day.add("0" + i);
                            } else {
                                day.add("" + i);
                            }
                        }
                        spv_day.setData(day);
                        int selectD = CalendarUtils.parseInt(selectDay);
                        if (selectD > dc) {
                            selectDay = "01";
                        }
                        spv_day.setSelected(selectDay);
                    } else {
                        List<String> month = new ArrayList<>();
                        for (int i = 1; i <= 12; i++) {
                            if (i < 10) {
                                month.add("0" + i);
                            } else {
                                month.add("" + i);
                            }
                        }
                        spv_month.setData(month);
                        spv_month.setSelected(selectMonth);
                        int dc = CalendarUtils.getDay(selectYear, selectMonth);
                        List<String> day = new ArrayList<>();
                        for (int i = 1; i <= dc; i++) {
                            if (i < 10) {
                                day.add("0" + i);
                            } else {
                                day.add("" + i);
                            }
                        }
                        spv_day.setData(day);
                        int selectD = CalendarUtils.parseInt(selectDay);
                        if (selectD > dc) {
                            selectDay = "01";
                        }
                        spv_day.setSelected(selectDay);
                    }
                }

                @Override
                public void onScroll(boolean up, String current) {

                }
            });
            spv_month.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String s) {
                    // Changing the month only rebuilds the day list: today's day number caps it in
                    // the current month of the current year, otherwise the month's length from
                    // CalendarUtils.getDay does. Example: moving to a 30-day month with day 31
                    // selected resets selectDay to 01.
                    selectMonth = s;
                    long curTime = DateUtil.getCurTime();
                    int curY = DateUtil.getYear(curTime);
                    int curM = DateUtil.getMonth(curTime);
                    int curD = DateUtil.getDay(curTime);
                    int selectY = CalendarUtils.parseInt(selectYear);
                    if (selectY == curY) {
                        int selectM = CalendarUtils.parseInt(selectMonth);
                        if (selectM == curM) {
                            List<String> day = new ArrayList<>();
                            for (int i = 1; i <= curD; i++) {
                                if (i < 10) {
                                    day.add("0" + i);
                                } else {
                                    day.add("" + i);
                                }
                            }
                            spv_day.setData(day);
                            int selectD = CalendarUtils.parseInt(selectDay);
                            if (selectD > curD) {
                                selectDay = "01";
                            }
                            spv_day.setSelected(selectDay);
                        } else {
                            int dc = CalendarUtils.getDay(selectYear, selectMonth);
                            List<String> day = new ArrayList<>();
                            for (int i = 1; i <= dc; i++) {
                                if (i < 10) {
                                    day.add("0" + i);
                                } else {
                                    day.add("" + i);
                                }
                            }
                            spv_day.setData(day);
                            int selectD = CalendarUtils.parseInt(selectDay);
                            if (selectD > dc) {
                                selectDay = "01";
                            }
                            spv_day.setSelected(selectDay);
                        }
                    } else {
                        int dc = CalendarUtils.getDay(selectYear, selectMonth);
                        List<String> day = new ArrayList<>();
                        for (int i = 1; i <= dc; i++) {
                            if (i < 10) {
                                day.add("0" + i);
                            } else {
                                day.add("" + i);
                            }
                        }
                        spv_day.setData(day);
                        int selectD = CalendarUtils.parseInt(selectDay);
                        if (selectD > dc) {
                            selectDay = "01";
                        }
                        spv_day.setSelected(selectDay);
                    }
                }

                @Override
                public void onScroll(boolean up, String current) {

                }
            });
            spv_day.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String s) {
                    selectDay = s;
                }

                @Override
                public void onScroll(boolean up, String current) {

                }
            });
            rl_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissCandlarDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissCandlarDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The birthday row text is where the confirmed date is kept; setUser and
                    // setVisit reparse it, and the next open reads it back.
                    String birthday = selectYear + "-" + selectMonth + "-" + selectDay;
                    tv_birthday_value.setText("" + birthday);
                    dismissCandlarDialog();
                }
            });
            candlarDialog.setContentView(view);
            candlarDialog.setCanceledOnTouchOutside(false);
            candlarDialog.show();
        } else {
            // Reopening only restores the selection from the shown date and does not rebuild the
            // lists, so they stay as the last year or month change left them. Empty parts fall
            // back to fixed defaults.
            if (!year.isEmpty()) {
                spv_year.setSelected(year);
                selectYear = year;
            } else {
                spv_year.setSelected("2015");
                selectYear = "2015";
            }
            if (!month.isEmpty()) {
                spv_month.setSelected(month);
                selectMonth = month;
            } else {
                spv_month.setSelected("3");
                selectMonth = "3";
            }
            if (!day.isEmpty()) {
                spv_day.setSelected(day);
                selectDay = day;
            } else {
                spv_day.setSelected("30");
                selectDay = "30";
            }
            candlarDialog.show();
        }
    }

    private void dismissCandlarDialog() {
        if (candlarDialog != null) {
            candlarDialog.dismiss();
        }
    }

    /**
     * Year of the device clock, used as the last entry of the year list.
     */
    private int getCuryear() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        return year;
    }

    /**
     * Skin swatch picker. Each of the six buttons toggles its own type and redraws the others
     * unselected, so at most one swatch is highlighted and skinType holds 0 or that button's type.
     * Confirm copies the picked swatch's drawable to the row and records confirmedSkinType.
     */
    private void showSkinDialog(int type) {
        if (skinDialog == null) {
            skinDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_skin, null);
            View rl_down = view.findViewById(R.id.view);
            ImageButton ib_skin_info = view.findViewById(R.id.ib_skin_info);
            ib_skin6 = view.findViewById(R.id.ib_skin6);
            ib_skin5 = view.findViewById(R.id.ib_skin5);
            ib_skin4 = view.findViewById(R.id.ib_skin4);
            ib_skin3 = view.findViewById(R.id.ib_skin3);
            ib_skin2 = view.findViewById(R.id.ib_skin2);
            ib_skin1 = view.findViewById(R.id.ib_skin1);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            Button btn_sure = view.findViewById(R.id.btn_sure);
            rl_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Backdrop and cancel both drop the unconfirmed swatch by restoring
                    // confirmedSkinType.
                    skinType = confirmedSkinType;
                    dismissSkinDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    skinType = confirmedSkinType;
                    dismissSkinDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type numbers run opposite to the drawable names: type 1 uses the color_6
                    // images and type 6 the color_1 ones, here and on the swatch buttons; type 0
                    // clears the row's image.
                    if (skinType == 0) {
                        iv_skin.setImageBitmap(null);
                    } else if (skinType == 1) {
                        SkinManager.get().setImageDrawable(iv_skin, R.drawable.color_6_unselected);
                    } else if (skinType == 2) {
                        SkinManager.get().setImageDrawable(iv_skin, R.drawable.color_5_unselected);
                    } else if (skinType == 3) {
                        SkinManager.get().setImageDrawable(iv_skin, R.drawable.color_4_unselected);
                    } else if (skinType == 4) {
                        SkinManager.get().setImageDrawable(iv_skin, R.drawable.color_3_unselected);
                    } else if (skinType == 5) {
                        SkinManager.get().setImageDrawable(iv_skin, R.drawable.color_2_unselected);
                    } else if (skinType == 6) {
                        SkinManager.get().setImageDrawable(iv_skin, R.drawable.color_1_unselected);
                    }
                    confirmedSkinType = skinType;
                    dismissSkinDialog();
                }
            });
            // The info screen replaces the picker; closing it reopens the picker with the still
            // unconfirmed skinType, so a pending choice survives the detour.
            ib_skin_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissSkinDialog();
                    showSkinInfoDialog();
                }
            });
            ib_skin6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SkinManager.get().setImageDrawable(ib_skin5, R.drawable.color_2_unselected);
                    SkinManager.get().setImageDrawable(ib_skin4, R.drawable.color_3_unselected);
                    SkinManager.get().setImageDrawable(ib_skin3, R.drawable.color_4_unselected);
                    SkinManager.get().setImageDrawable(ib_skin2, R.drawable.color_5_unselected);
                    SkinManager.get().setImageDrawable(ib_skin1, R.drawable.color_6_unselected);
                    // Tapping the highlighted swatch again clears the choice back to 0.
                    if (skinType == 6) {
                        skinType = 0;
                        SkinManager.get().setImageDrawable(ib_skin6, R.drawable.color_1_unselected);
                    } else {
                        skinType = 6;
                        SkinManager.get().setImageDrawable(ib_skin6, R.drawable.color_1_selected);
                    }
                }
            });
            ib_skin5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SkinManager.get().setImageDrawable(ib_skin6, R.drawable.color_1_unselected);
                    SkinManager.get().setImageDrawable(ib_skin4, R.drawable.color_3_unselected);
                    SkinManager.get().setImageDrawable(ib_skin3, R.drawable.color_4_unselected);
                    SkinManager.get().setImageDrawable(ib_skin2, R.drawable.color_5_unselected);
                    SkinManager.get().setImageDrawable(ib_skin1, R.drawable.color_6_unselected);
                    if (skinType == 5) {
                        skinType = 0;
                        SkinManager.get().setImageDrawable(ib_skin5, R.drawable.color_2_unselected);
                    } else {
                        skinType = 5;
                        SkinManager.get().setImageDrawable(ib_skin5, R.drawable.color_2_selected);
                    }
                }
            });
            ib_skin4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SkinManager.get().setImageDrawable(ib_skin6, R.drawable.color_1_unselected);
                    SkinManager.get().setImageDrawable(ib_skin5, R.drawable.color_2_unselected);
                    SkinManager.get().setImageDrawable(ib_skin3, R.drawable.color_4_unselected);
                    SkinManager.get().setImageDrawable(ib_skin2, R.drawable.color_5_unselected);
                    SkinManager.get().setImageDrawable(ib_skin1, R.drawable.color_6_unselected);
                    if (skinType == 4) {
                        skinType = 0;
                        SkinManager.get().setImageDrawable(ib_skin4, R.drawable.color_3_unselected);
                    } else {
                        skinType = 4;
                        SkinManager.get().setImageDrawable(ib_skin4, R.drawable.color_3_selected);
                    }
                }
            });
            ib_skin3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SkinManager.get().setImageDrawable(ib_skin6, R.drawable.color_1_unselected);
                    SkinManager.get().setImageDrawable(ib_skin5, R.drawable.color_2_unselected);
                    SkinManager.get().setImageDrawable(ib_skin4, R.drawable.color_3_unselected);
                    SkinManager.get().setImageDrawable(ib_skin2, R.drawable.color_5_unselected);
                    SkinManager.get().setImageDrawable(ib_skin1, R.drawable.color_6_unselected);
                    if (skinType == 3) {
                        skinType = 0;
                        SkinManager.get().setImageDrawable(ib_skin3, R.drawable.color_4_unselected);
                    } else {
                        skinType = 3;
                        SkinManager.get().setImageDrawable(ib_skin3, R.drawable.color_4_selected);
                    }
                }
            });
            ib_skin2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SkinManager.get().setImageDrawable(ib_skin6, R.drawable.color_1_unselected);
                    SkinManager.get().setImageDrawable(ib_skin5, R.drawable.color_2_unselected);
                    SkinManager.get().setImageDrawable(ib_skin4, R.drawable.color_3_unselected);
                    SkinManager.get().setImageDrawable(ib_skin3, R.drawable.color_4_unselected);
                    SkinManager.get().setImageDrawable(ib_skin1, R.drawable.color_6_unselected);
                    if (skinType == 2) {
                        skinType = 0;
                        SkinManager.get().setImageDrawable(ib_skin2, R.drawable.color_5_unselected);
                    } else {
                        skinType = 2;
                        SkinManager.get().setImageDrawable(ib_skin2, R.drawable.color_5_selected);
                    }
                }
            });
            ib_skin1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SkinManager.get().setImageDrawable(ib_skin6, R.drawable.color_1_unselected);
                    SkinManager.get().setImageDrawable(ib_skin5, R.drawable.color_2_unselected);
                    SkinManager.get().setImageDrawable(ib_skin4, R.drawable.color_3_unselected);
                    SkinManager.get().setImageDrawable(ib_skin3, R.drawable.color_4_unselected);
                    SkinManager.get().setImageDrawable(ib_skin2, R.drawable.color_5_unselected);
                    if (skinType == 1) {
                        skinType = 0;
                        SkinManager.get().setImageDrawable(ib_skin1, R.drawable.color_6_unselected);
                    } else {
                        skinType = 1;
                        SkinManager.get().setImageDrawable(ib_skin1, R.drawable.color_6_selected);
                    }
                }
            });
            skinDialog.setContentView(view);
        }
        // The selected swatch is redrawn from the type argument each time the dialog opens.
        // skinType itself is not reset here; cancelling restores the last confirmed value.
        SkinManager.get().setImageDrawable(ib_skin6, R.drawable.color_1_unselected);
        SkinManager.get().setImageDrawable(ib_skin5, R.drawable.color_2_unselected);
        SkinManager.get().setImageDrawable(ib_skin4, R.drawable.color_3_unselected);
        SkinManager.get().setImageDrawable(ib_skin3, R.drawable.color_4_unselected);
        SkinManager.get().setImageDrawable(ib_skin2, R.drawable.color_5_unselected);
        SkinManager.get().setImageDrawable(ib_skin1, R.drawable.color_6_unselected);
        // Only one swatch is highlighted: the one matching type, or none for 0.
        if (type == 1) {
            SkinManager.get().setImageDrawable(ib_skin1, R.drawable.color_6_selected);
        } else if (type == 2) {
            SkinManager.get().setImageDrawable(ib_skin2, R.drawable.color_5_selected);
        } else if (type == 3) {
            SkinManager.get().setImageDrawable(ib_skin3, R.drawable.color_4_selected);
        } else if (type == 4) {
            SkinManager.get().setImageDrawable(ib_skin4, R.drawable.color_3_selected);
        } else if (type == 5) {
            SkinManager.get().setImageDrawable(ib_skin5, R.drawable.color_2_selected);
        } else if (type == 6) {
            SkinManager.get().setImageDrawable(ib_skin6, R.drawable.color_1_selected);
        }
        skinDialog.show();
    }

    private void dismissSkinDialog() {
        if (skinDialog != null && skinDialog.isShowing()) {
            skinDialog.dismiss();
        }
    }

    /**
     * Skin explanation screen, built once; both its backdrop and close button return to the skin
     * picker.
     */
    private void showSkinInfoDialog() {
        if (skinInfoDialog == null) {
            skinInfoDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_skin_des, null, false);
            View view1 = view.findViewById(R.id.view);
            ImageButton ibClose = view.findViewById(R.id.ib_close);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissSkinInfoDialog();
                    showSkinDialog(skinType);
                }
            });
            ibClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissSkinInfoDialog();
                    showSkinDialog(skinType);
                }
            });
            skinInfoDialog.setContentView(view);
        }
        skinInfoDialog.show();
    }

    private void dismissSkinInfoDialog() {
        if (skinInfoDialog != null && skinInfoDialog.isShowing()) {
            skinInfoDialog.dismiss();
        }
    }

    /**
     * Step goal picker listing 1000 to 65000 in steps of 1000 on a looping wheel. Confirm parses
     * selectStep, the last value onSelect reported, which starts at 10000.
     */
    private void showTargetStepDialog(int step) {
        if (dialog == null) {
            dialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_target_step2, null);
            View rl_down = view.findViewById(R.id.view);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            Button btn_sure = view.findViewById(R.id.btn_sure);
            spv_step = view.findViewById(R.id.spv_step);
            List<String> datas = new ArrayList<>();
            for (int i = 1; i <= 65; i++) {
                datas.add("" + (i * 1000));
            }
            spv_step.setIsLoop(true);
            spv_step.setData(datas);
            spv_step.setSelected("" + step);
            rl_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetStepDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetStepDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetStepDialog();
                    targetStep = Integer.parseInt(selectStep);
                    tv_step_goal.setText("" + targetStep);
                }
            });
            spv_step.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String s) {
                    selectStep = s;
                }

                @Override
                public void onScroll(boolean up, String current) {

                }
            });
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            spv_step.setSelected("" + step);
            dialog.show();
        }
    }

    private void dismissTargetStepDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Calorie goal picker reusing the step layout with its unit label replaced; values run from
     * 100 to 3000 in steps of 100, and confirm parses selectKcal into targetKcal.
     */
    private void showTargetKcalDialog(int kcal) {
        if (kcalDialog == null) {
            kcalDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_target_step2, null);
            View rl_down = view.findViewById(R.id.view);
            TextView tv_unit = view.findViewById(R.id.tv_unit);
            tv_unit.setText(getString(R.string.app_min_calorie_unit2));
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            Button btn_sure = view.findViewById(R.id.btn_sure);
            spv_kcal = view.findViewById(R.id.spv_step);
            List<String> datas = new ArrayList<>();
            for (int i = 1; i <= 30; i++) {
                datas.add("" + (i * 100));
            }
            spv_kcal.setIsLoop(true);
            spv_kcal.setData(datas);
            spv_kcal.setSelected("" + kcal);
            rl_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetKcalDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetKcalDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetKcalDialog();
                    targetKcal = Integer.parseInt(selectKcal);
                    tv_calories_goal.setText("" + targetKcal);
                }
            });
            spv_kcal.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String s) {
                    selectKcal = s;
                }

                @Override
                public void onScroll(boolean up, String current) {

                }
            });
            kcalDialog.setContentView(view);
            kcalDialog.setCanceledOnTouchOutside(false);
            kcalDialog.show();
        } else {
            spv_kcal.setSelected("" + kcal);
            kcalDialog.show();
        }
    }

    private void dismissTargetKcalDialog() {
        if (kcalDialog != null) {
            kcalDialog.dismiss();
        }
    }

    /**
     * Sleep goal picker with values 1 to 7 on a looping wheel; confirm parses selectPeriod into
     * targetSleepPeriod.
     */
    private void showTargetSleepPeroidDialog(int t) {
        if (sleepDialog == null) {
            sleepDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_target_sleep, null);
            View rl_down = view.findViewById(R.id.view);
            TextView tv_unit = view.findViewById(R.id.tv_period_unit);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            Button btn_sure = view.findViewById(R.id.btn_sure);
            spv_sleep = view.findViewById(R.id.spv_sleep);
            List<String> datas = new ArrayList<>();
            for (int i = 1; i <= 7; i++) {
                datas.add("" + i);
            }
            spv_sleep.setIsLoop(true);
            spv_sleep.setData(datas);
            spv_sleep.setSelected("" + t);
            rl_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetSleepDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetSleepDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetSleepDialog();
                    targetSleepPeriod = Integer.parseInt(selectPeriod);
                    tv_sleep_goal.setText("" + targetSleepPeriod);
                }
            });
            spv_sleep.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String s) {
                    selectPeriod = s;
                }

                @Override
                public void onScroll(boolean up, String current) {

                }
            });
            sleepDialog.setContentView(view);
            sleepDialog.setCanceledOnTouchOutside(false);
            sleepDialog.show();
        } else {
            spv_sleep.setSelected("" + t);
            sleepDialog.show();
        }
    }

    private void dismissTargetSleepDialog() {
        if (sleepDialog != null) {
            sleepDialog.dismiss();
        }
    }

    /**
     * Wake-up time picker with zero-padded hours 00 to 23 and minutes 00 to 59, both looping.
     * Confirm parses them into upHour and upMinute and shows them as HH:MM text.
     */
    private void showStartDialog(String hs, String ms) {
        if (startDialog == null) {
            startDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_wakeup, null);
            View rl_down = view.findViewById(R.id.view);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            Button btn_sure = view.findViewById(R.id.btn_sure);
            spv_start_hour = view.findViewById(R.id.spv_hour);
            spv_start_min = view.findViewById(R.id.spv_min);
            List<String> datas = new ArrayList<>();
            // Values below 10 get a leading zero so every entry has two digits, matching the 06
            // and 30 defaults the wheels are preselected with.
            for (int i = 0; i < 24; i++) {
                if (i <= 9) {
                    datas.add("0" + i);
                } else {
                    datas.add("" + i);
                }
            }
            spv_start_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String s) {
                    selectHour = s;
                }

                @Override
                public void onScroll(boolean up, String current) {

                }
            });
            List<String> datas2 = new ArrayList<>();
            for (int i = 0; i < 60; i++) {
                if (i <= 9) {
                    datas2.add("0" + i);
                } else {
                    datas2.add("" + i);
                }
            }
            spv_start_hour.setIsLoop(true);
            spv_start_min.setIsLoop(true);
            spv_start_hour.setData(datas);
            spv_start_min.setData(datas2);
            rl_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissStartDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissStartDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissStartDialog();
                    // CalendarUtils.parseInt reads the zero-padded text, so 06 becomes 6.
                    upHour = CalendarUtils.parseInt(selectHour);
                    upMinute = CalendarUtils.parseInt(selectMinute);
                    tv_weak_goal.setText(selectHour + ":" + selectMinute);
                }
            });
            spv_start_min.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String s) {
                    selectMinute = s;
                }

                @Override
                public void onScroll(boolean up, String current) {

                }
            });
            startDialog.setContentView(view);
            startDialog.setCanceledOnTouchOutside(false);
        }
        // The caller passes selectHour and selectMinute, which onSelect updates even when the
        // dialog is then cancelled, so a reopen shows the last scrolled time while upHour and
        // upMinute keep the confirmed one.
        spv_start_hour.setSelected(hs);
        spv_start_min.setSelected(ms);
        startDialog.show();
    }

    private void dismissStartDialog() {
        if (startDialog != null) {
            startDialog.dismiss();
        }
    }

    /**
     * Saves the form. Type 1 with a logged-in user builds the profile and sends it to the server
     * under the sub-account IDs; type 1 without one, and every other type, write a local visitor
     * sub-user, provided UserManager holds visitor info.
     */
    private void startExpore() {
        Logger.d(this, tag, "type="+type);
        if(type == 1){
            UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
            if (uirb != null) {
                UserInfo userInfo = new UserInfo();
                setUser(userInfo, uirb.getUserinfo());

                UpdateUserInfoBean bean = new UpdateUserInfoBean();
                bean.setUserID(subUserID);
                bean.setSessionID(subSessionID);
                bean.setUserinfo(userInfo);
                updateUserInfo(bean,uirb.getUserID(),uirb.getSessionID());
            } else {
                VisitInfoResultBean info = UserManager.getInstance(this).getVirb();
                if (info != null) {
                    UserInfo userInfo = info.getVisitInfo();
                    setVisit(userInfo);
                }
            }
        }else{
            VisitInfoResultBean info = UserManager.getInstance(this).getVirb();
            if(info!=null) {
                UserInfo userInfo = info.getVisitInfo();
                setVisit(userInfo);
            }
        }
    }

    /**
     * Fills the profile to upload from the form state. photoPath and selectName are copied only
     * when set; rawUserInfo, the parent's profile, contributes just the country and city. Height,
     * weight and target weight go in the metric unit.
     */
    private void setUser(UserInfo userInfo, UserInfo rawUserInfo) {
        if (photoPath != null) {
            userInfo.setProfilePhoto(photoPath);
        }
        if (selectName != null) {
            userInfo.setSubUserName(selectName);
        }
        if (isMale) {
            userInfo.setGender("MALE");
        } else {
            userInfo.setGender("FEMALE");
        }
        userInfo.setHeight(mHeight);
        userInfo.setWeight(mWeight);
        userInfo.setTargetWeight(targetWeight);
        // The birthday row text is split on hyphens and single-digit month or day parts are
        // zero-padded, so a month part of 3 becomes 03.
        String[] bds = tv_birthday_value.getText().toString().trim().split("-");
        String birthday = bds[0] + "-";
        if (bds[1].length() == 1) {
            birthday += ("0" + bds[1] + "-");
        } else {
            birthday += (bds[1] + "-");
        }
        if (bds[2].length() == 1) {
            birthday += ("0" + bds[2]);
        } else {
            birthday += bds[2];
        }
        userInfo.setBirthday(birthday);
        // The maximum heart rate is 220 minus the age from DateUtil.getAge; an age of 30 gives
        // 190.
        userInfo.setMaxRate(220 - DateUtil.getAge(birthday));
        userInfo.setTargetStep(targetStep);
        userInfo.setTargetSleepPeriod(targetSleepPeriod);
        userInfo.setTargetKcal(targetKcal);
        userInfo.setWakeUpHour(upHour);
        userInfo.setWakeUpMinute(upMinute);
        if (rawUserInfo != null) {
            userInfo.setRecCountry(rawUserInfo.getRecCountry());
            userInfo.setRecCity(rawUserInfo.getRecCity());
        }
        // Skin colour, time zone and language code are added last, and the step rank starts at 0.
        setSkin(userInfo);
        userInfo.setTimeZone(DateUtil.getTimeZone());
        userInfo.setLangCode(LanguageUtil.getLanguageCode(getApplicationContext()));
        userInfo.setStepRank(0);
    }

    /**
     * Maps skinType 1 to 6 to a fixed colour string each; 0 and any other value send an empty
     * string.
     */
    private void setSkin(UserInfo userInfo) {
        switch (skinType){
            default:
                userInfo.setSkinColor("");
                break;
            case 1:
                userInfo.setSkinColor("#ffffff");
                break;
            case 2:
                userInfo.setSkinColor("#ffe7cb");
                break;
            case 3:
                userInfo.setSkinColor("#f6d794");
                break;
            case 4:
                userInfo.setSkinColor("#c88e50");
                break;
            case 5:
                userInfo.setSkinColor("#624422");
                break;
            case 6:
                userInfo.setSkinColor("#41280a");
                break;
        }
    }

    /**
     * Visitor save: the local sub-user row for subSessionID is rebuilt from the form, with userID
     * visitor and subSessionID as both its session and sub session. The avatar stored is the local
     * file path in avatarPath, not a server value.
     */
    private void setVisit(UserInfo userInfo) {
        if(uDao==null){
            uDao = new SubUserInfoDao(this);
        }
        // Deleting before insert leaves one row per sub session if the form is saved more than
        // once.
        uDao.delete(subSessionID);
        SubUserInfo userInfo2 = new SubUserInfo();
        userInfo2.setUserID("visitor");
        userInfo2.setSessionID(subSessionID);
        userInfo2.setSubUserID(subUserID);
        userInfo2.setSubSessionID(subSessionID);
        if (avatarPath != null) {
            userInfo2.setProfilePhoto(avatarPath);
        }
        if (selectName != null && !selectName.isEmpty()) {
            userInfo2.setName(selectName);
        }else{
            // An absent name falls back to User, though the pair button already requires one.
            userInfo2.setName("User");
        }
        if (isMale) {
            userInfo2.setGender("MALE");
        } else {
            userInfo2.setGender("FEMALE");
        }
        String[] bds = tv_birthday_value.getText().toString().trim().split("-");
        String birthday = bds[0] + "-";
        if (bds[1].length() == 1) {
            birthday += ("0" + bds[1] + "-");
        } else {
            birthday += (bds[1] + "-");
        }
        if (bds[2].length() == 1) {
            birthday += ("0" + bds[2]);
        } else {
            birthday += bds[2];
        }
        userInfo2.setBirthday(birthday);
        userInfo2.setMaxRate(220 - DateUtil.getAge(birthday));
        userInfo2.setHeight(mHeight);
        userInfo2.setWeight(mWeight);
        userInfo2.setTargetWeight(targetWeight);
        userInfo2.setTargetStep(targetStep);
        userInfo2.setTargetSleepPeriod(targetSleepPeriod);
        userInfo2.setTargetKcal(targetKcal);
        userInfo2.setWakeUpHour(upHour);
        userInfo2.setWakeUpMinute(upMinute);
        if (userInfo != null) {
            userInfo2.setRecCountry(userInfo.getRecCountry());
            userInfo2.setRecCity(userInfo.getRecCity());
        }
        setSkin(userInfo2);
        userInfo2.setStepRank(0);
        uDao.insert(userInfo2);

        // Makes the new sub-account the current user, stores it in the visitor bean and flags a
        // user change for the rest of the app.
        SpUtil.setCurUserID(getApplicationContext(),subUserID);
        VisitInfoResultBean visitInfoResultBean = UserManager.getInstance(this).getVirb();
        if(visitInfoResultBean!=null){
            visitInfoResultBean.setSubUserInfo(userInfo2);
        }
        UserManager.getInstance(this).setVirb(visitInfoResultBean);
        UserManager.getInstance(this).setChangedUser(true);

        // Records the entered weight under today's date string, with setT given
        // DateUtil.getCurTime() divided by 1000.
        WeightInfoBean weightInfoBean = new WeightInfoBean();
        weightInfoBean.setWeight(mWeight);
        weightInfoBean.setDatestr(DateUtil.getTodayDate());
        weightInfoBean.setT(DateUtil.getCurTime() / 1000);
        if (wld == null) {
            wld = new WeightListDao(this);
        }
        wld.save(weightInfoBean);

        Logger.i(MyApplication.getInstance(),tag,"BlueToothConnectService disconnect setVisit");
        // Ends any device link, then continues to the location check that leads to the device-add
        // screen.
        disconnect();

        checkLocationPromission();
    }

    /**
     * Tells BlueToothConnectService to disconnect, marks the app's device as not connected and
     * clears DeviceDataManager's cached data. It then rebuilds the app's Devices record from the
     * name, MAC and RSSI saved in preferences, still marked disconnected, so the saved device
     * stays known.
     */
    private void disconnect() {
        Intent it = new Intent(this, BlueToothConnectService.class);
        // The service receives the command through the cmd extra of a start intent rather than a
        // bound call.
        it.putExtra("cmd", "disconnect");
        startService(it);

        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        if(myDevices!=null){
            myDevices.setConnect(false);
        }
        DeviceDataManager.getInstance().setConnecting(false);
        DeviceDataManager.getInstance().clearDeviceData();
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices == null) {
            devices = new Devices();
        }
        String name = SpUtil.getDeviceName(getApplicationContext());
        String mac = SpUtil.getDeviceMac(getApplicationContext());
        String rssi = SpUtil.getDeviceRssi(getApplicationContext());
        devices.setName(name);
        devices.setMac(mac);
        devices.setRssi(rssi);
        devices.setConnect(false);
        ((MyApplication) getApplication()).setMyDevices(devices);
    }

    /**
     * Opens the device-add screen in mode 4 and closes this one, so returning from it does not
     * land back on the form.
     */
    private void toScanDevice() {
        Intent intent = new Intent();
        intent.setClass(this, DeviceAddActivity.class);
        intent.putExtra("type", 4);
        startActivity(intent);
        finish();
    }

    /**
     * Keeps the device-add screen from opening while isScan is set; a toast is shown instead.
     */
    private void scanDevice2() {
        if(isScan){
            showInfoToast(getString(R.string.app_is_scan));
        }else{
            toScanDevice();
        }
    }

    /**
     * Captures the form as a bitmap and sets a blurred copy as the result overlay's background
     * before showing it. The drawing cache is copied before being disabled because disabling
     * destroys it; any exception only skips the blur, and the overlay is still shown.
     */
    private void showResult() {
        try {
            ll_def.setDrawingCacheEnabled(true);
            Bitmap bitmap = ll_def.getDrawingCache();
            if (bitmap != null) {
                bitmap = Bitmap.createBitmap(bitmap);
            }
            ll_def.setDrawingCacheEnabled(false);
            if (bitmap != null) {
                Bitmap blurBitmap = BitmapUtil.blurBitmap(this, bitmap, radius);
                if (blurBitmap != null) {
                    rl_blur_bg.setBackground(new BitmapDrawable(blurBitmap));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        fl_result.setVisibility(View.VISIBLE);
        showFlag = true;
    }

    /**
     * Both animation methods expect iv_progress to hold an AnimationDrawable; any other drawable
     * fails the cast.
     */
    private void startAnimation() {
        iv_progress.setVisibility(View.VISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_progress.getDrawable();
        animationDrawable.start();
    }

    private void stopAnimation() {
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_progress.getDrawable();
        animationDrawable.stop();
        iv_progress.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the result overlay once, then starts a BLE scan if Bluetooth is on and, from API 23,
     * both location permissions are granted. A missing grant shows a toast and empties the list;
     * Bluetooth off opens the hint dialog instead.
     */
    private void startScan() {
        if(!showFlag){
            showResult();
        }
        if (DeviceOptManager.getInstance(getApplicationContext()).isOpenBt()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getApplication().getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                ) {
                    showInfoToast(getString(R.string.app_location_permission_not_granted));
                    devices.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    startScanDevice();
                }
            } else {
                startScanDevice();
            }
        } else {
            // An empty permission array is how showInfoDialog knows to offer turning Bluetooth on
            // instead of a permission request.
            showInfoDialog(getResources().getString(R.string.app_permission11_des), getResources().getString(R.string.app_hint), new String[]{
            }, 0);
        }
    }

    /**
     * 显示权限信息
     *
     * @param content     权限描述
     * @param proStr      权限
     * @param permission  请求的权限
     * @param requestCode 请求码
     */
    private void showInfoDialog(String content, String proStr, final String[] permission, final int requestCode) {
        // A new TipDialog2 is created on each call and kept in tipDialog so dismissInfoDialog
        // closes the latest one. With no permissions to request, the button sends handler message
        // 2, which opens the Bluetooth enable prompt; otherwise it closes the dialog and requests
        // them under requestCode.
        tipDialog = new TipDialog2(this);
        tipDialog.setContent(content);
        tipDialog.setOpt(getString(R.string.app_spo2_i_get), proStr, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (permission.length == 0) {
                    // no permission to request: ask to turn on bluetooth
                    handler.sendEmptyMessage(2);
                } else {
                    if (permission.length > 0) {
                        dismissInfoDialog();
                        ActivityCompat.requestPermissions(AddFamilyAccountActivity.this, permission, requestCode);
                    }
                }
            }
        });
        tipDialog.show();
    }

    private void dismissInfoDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * Closes the hint, asks the system to enable Bluetooth and empties the shown device list.
     */
    private void toOpenBlue() {
        dismissInfoDialog();
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Request code 1 is shared with the camera flow; an OK result reaches case 1 of
        // onActivityResult, which acts only when photoShareUri is set.
        startActivityForResult(intent, 1);
        devices.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Marks the scan running and empties devices2 in place, creating it on first use, before the
     * scan starts, so compareDevice never sees a null list or results from an earlier scan.
     */
    private void startScanDevice() {
        isScan = true;
        if (devices2 == null) {
            devices2 = new ArrayList<>();
        } else {
            devices2.clear();
        }
        DeviceOptManager.getInstance(getApplicationContext()).startScan(true, scanListener);
    }

    /**
     * Merges one found device into devices2 under its type group. A group with the same type name
     * gets the device added, replacing any entry with the same MAC, is re-sorted with comparator2,
     * and takes its name and RSSI from the first entry and its UUID string from this device.
     * Without such a group a new one-device group is appended. synchronized serialises concurrent
     * calls on this activity.
     */
    private synchronized void compareDevice(DeviceInfoBean deviceInfoBean, String mac, String typeName) {
        boolean flag = false;
        for (int i = 0; i < devices2.size(); i++) {
            DeviceScanBean deviceScanBean = devices2.get(i);
            String name = deviceScanBean.getTypeName();
            if (name.equals(typeName)) {
                flag = true;
                List<DeviceInfoBean> list = deviceScanBean.getResults();
                if (list != null) {
                    for (int j = 0; j < list.size(); j++) {
                        DeviceInfoBean infoBean = list.get(j);
                        // Removing the old entry first keeps one entry per MAC, so a device seen
                        // again updates its RSSI instead of duplicating. Example: the same MAC
                        // seen at -70 and then -55 leaves one entry with -55.
                        if (mac.equals(infoBean.getMac())) {
                            list.remove(infoBean);
                            break;
                        }
                    }
                    list.add(deviceInfoBean);
                } else {
                    list = new ArrayList<>();
                    list.add(deviceInfoBean);
                }
                // comparator2 decides which device leads the group, since name and RSSI are copied
                // from index 0.
                Collections.sort(list, comparator2);
                deviceScanBean.setResults(list);
                deviceScanBean.setName(list.get(0).getName());
                deviceScanBean.setRssi(list.get(0).getRssi());
                deviceScanBean.setUuidsString(deviceInfoBean.getUuidsString());
                break;
            }
        }
        if (!flag) {
            DeviceScanBean deviceScanBean = new DeviceScanBean();
            deviceScanBean.setTypeName(typeName);
            List<DeviceInfoBean> list = new ArrayList<>();
            list.add(deviceInfoBean);
            Collections.sort(list, comparator2);
            deviceScanBean.setResults(list);
            deviceScanBean.setName(list.get(0).getName());
            deviceScanBean.setRssi(list.get(0).getRssi());
            deviceScanBean.setUuidsString(deviceInfoBean.getUuidsString());
            devices2.add(deviceScanBean);
        }
    }

    /**
     * Clears isScan before asking DeviceOptManager to stop scanning.
     */
    private void stopScan() {
        isScan = false;
        DeviceOptManager.getInstance(this).stopScan();
    }

    /**
     * Handler that holds the activity weakly, so messages still queued, such as the delayed
     * message 6, do not keep a finished activity in memory. Message 2 opens the Bluetooth enable
     * prompt and message 6 the main screen.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<AddFamilyAccountActivity> reference;

        MyHandler(AddFamilyAccountActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddFamilyAccountActivity activity = reference.get();
            switch (msg.what) {
                case 2:
                    activity.toOpenBlue();
                    break;
                case 6:
                    activity.goMain();
                    break;
            }
        }
    }

    /**
     * Sends the profile for the sub-account; userID and sessionID are the parent's, stored in the
     * local row next to the sub-account's IDs.
     */
    private void updateUserInfo(UpdateUserInfoBean bean, String userID,String sessionID) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateUserInfo(bean, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                Logger.i(AddFamilyAccountActivity.this, tag, "response=" + response);
                dismissProgress();
                Gson gson = new Gson();
                BaseResultBean resultBean = gson.fromJson(response, BaseResultBean.class);
                // On success the local sub-user row is rebuilt from the profile just sent,
                // including photoPath from a successful avatar upload. The sub-account becomes the
                // current user, the parent's result bean gets it, and a user change is flagged.
                if (resultBean != null && resultBean.getResult_code() == 0) {
                    if(uDao==null){
                        uDao = new SubUserInfoDao(AddFamilyAccountActivity.this);
                    }
                    // Deleting by the sub session ID before insert keeps a single row for this
                    // sub-account if the form is saved again.
                    uDao.delete(bean.getSessionID());
                    UserInfo info = bean.getUserinfo();
                    SubUserInfo subUserInfo = new SubUserInfo();
                    subUserInfo.setSessionID(sessionID);
                    subUserInfo.setUserID(userID);
                    subUserInfo.setSubSessionID(bean.getSessionID());
                    subUserInfo.setSubUserID(bean.getUserID());
                    subUserInfo.setName(info.getSubUserName());
                    subUserInfo.setProfilePhoto(info.getProfilePhoto());
                    subUserInfo.setGender(info.getGender());
                    subUserInfo.setBirthday(info.getBirthday());
                    subUserInfo.setMaxRate(info.getMaxRate());
                    subUserInfo.setHeight(info.getHeight());
                    subUserInfo.setWeight(info.getWeight());
                    subUserInfo.setTargetWeight(info.getTargetWeight());
                    subUserInfo.setTargetStep(info.getTargetStep());
                    subUserInfo.setTargetSleepPeriod(info.getTargetSleepPeriod());
                    subUserInfo.setTargetKcal(info.getTargetKcal());
                    subUserInfo.setWakeUpHour(info.getWakeUpHour());
                    subUserInfo.setWakeUpMinute(info.getWakeUpMinute());
                    subUserInfo.setSkinColor(info.getSkinColor());
                    subUserInfo.setRecCountry(info.getRecCountry());
                    subUserInfo.setRecCity(info.getRecCity());
                    subUserInfo.setStepRank(0);

                    uDao.insert(subUserInfo);
                    // The current user ID switches to the sub-account's ID taken from the bean.
                    SpUtil.setCurUserID(getApplicationContext(),bean.getUserID());
                    UserInfoResultBean uirb = ((MyApplication)getApplication()).getUirb();
                    if(uirb!=null){
                        uirb.setSubUserInfo(subUserInfo);
                    }
                    ((MyApplication)getApplication()).setUirb(uirb);
                    UserManager.getInstance(AddFamilyAccountActivity.this).setChangedUser(true);

                    // Today's weight is saved locally and uploaded for the sub-account; the
                    // upload's outcome is only logged and does not hold up the disconnect and
                    // location check that follow.
                    WeightInfoBean weightInfoBean = new WeightInfoBean();
                    weightInfoBean.setWeight(mWeight);
                    weightInfoBean.setDatestr(DateUtil.getTodayDate());
                    weightInfoBean.setT(DateUtil.getCurTime() / 1000);
                    if (wld == null) {
                        wld = new WeightListDao(AddFamilyAccountActivity.this);
                    }
                    wld.save(weightInfoBean);

                    // The weight upload uses the sub-account's IDs, the same ones the profile was
                    // sent with.
                    UpdateWeightBean weightBean = new UpdateWeightBean();
                    weightBean.setUserID(subUserID);
                    weightBean.setSessionID(subSessionID);
                    weightBean.setData(new WeightInfoBean[]{weightInfoBean});
                    uploadWeight(weightBean);
                    Logger.i(MyApplication.getInstance(),tag,"BlueToothConnectService disconnect updateUserInfo");
                    disconnect();

                    checkLocationPromission();
                } else {
                    // A null parse result or a non-zero result code leaves the user on the form
                    // with a toast.
                    showInfoToast(getString(R.string.app_create_sub_fail));
                }
            }

            @Override
            public void onFail(String msg) {
                Logger.i(AddFamilyAccountActivity.this, tag, "update userinfo fail");
                dismissProgress();
                showInfoToast(getString(R.string.app_create_sub_fail));
            }

            @Override
            public void onNetWorkError() {
                dismissProgress();
                showInfoToast(getString(R.string.app_net_work_error));
            }

            @Override
            public void onStart() {
                showProgress("");
            }
        });
    }

    /**
     * Weight upload without a progress indicator; success and failure are only logged.
     */
    private void uploadWeight(UpdateWeightBean weightBean) {
        FitupHttpUtil.getInstance(((MyApplication) getApplication())).updateWeight(weightBean, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                Logger.i(AddFamilyAccountActivity.this, tag, "response=" + response);
            }

            @Override
            public void onFail(String msg) {
                Logger.i(AddFamilyAccountActivity.this, tag, "update weight fail");
            }

            @Override
            public void onNetWorkError() {
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * When PermissionUtils reports location as not enabled, the location dialog requests the
     * grants; otherwise the flow goes straight to scanDevice2.
     */
    private void checkLocationPromission() {
        if(!PermissionUtils.isLocationEnabled(this)){
            showLocationDialog();
        }else {
            scanDevice2();
        }
    }

    /**
     * Built once. Its confirm button asks for coarse and fine location under request code 3, whose
     * grant continues to scanDevice2.
     */
    private void showLocationDialog() {
        if(locationDialog==null){
            locationDialog = new TipDialog(this);
            String s = getString(R.string.app_location_permission_title)+"\n"+getString(R.string.app_location_permission_content);
            locationDialog.setContent(s);
            locationDialog.setOpt(getString(R.string.app_sure), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLocationDialog();
                    ActivityCompat.requestPermissions(AddFamilyAccountActivity.this,new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    }, 3);
                }
            });
        }
        locationDialog.show();
    }

    private void dismissLocationDialog() {
        if(locationDialog!=null && locationDialog.isShowing()){
            locationDialog.dismiss();
        }
    }

    /**
     * Opens the main screen with index 0 and position 0 and finishes this activity.
     */
    private void goMain() {
        Intent intent = new Intent(this, MainActivityNew.class);
        intent.putExtra("index",0);
        intent.putExtra("position",0);
        startActivity(intent);
        finish();
    }
}
