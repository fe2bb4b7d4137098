/*
 * A profile screen that shows and edits the current person's avatar, name, gender, birthday,
 * weight, height, skin colour, BMI, work and job types, badge count and female-cycle switch. Data
 * is read from the logged-in result bean held by MyApplication, or from the visitor bean kept by
 * UserManager when that bean is null. Edits are written back to that same source, and logged-in
 * edits are also sent to the server. Edits to body data are then pushed to a connected band and,
 * when the permission is held, to Google Fit. Dialogs and their pickers are built on first use and
 * then reused, and picked values are kept in the select* fields.
 */
package com.eltavel.fitup.setup.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.FileUtils;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.HistoryClient;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Value;
import com.google.gson.Gson;
import com.google.zxing.activity.CaptureActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.activity.FemaleSettingActivity;
import com.eltavel.fitup.device.dao.FemaleSettingDao;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.FemaleSetting;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.DeviceUserInfoListener;
import com.eltavel.fitup.deviceopt.listener.SwitchSettingListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.DeviceUserInfo;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.health.dao.DevFuncDao;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.dao.WeightListDao;
import com.eltavel.fitup.health.model.UpdateWeightBean;
import com.eltavel.fitup.health.model.WeightInfoBean;
import com.eltavel.fitup.login.activity.JobTypeActivity;
import com.eltavel.fitup.login.activity.WorkTypeActivity;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.setup.model.UpdateAvatarBean;
import com.eltavel.fitup.setup.model.UpdateAvatarResultBean;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.utils.AppInfoUtil;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.CalendarUtils;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FileUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.utils.InputMethodUtils;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.MyHorizontalProgressBar;
import com.eltavel.fitup.widget.PhotoShellDialog;
import com.eltavel.fitup.widget.RoundedImageView;
import com.eltavel.fitup.widget.SlidePickerView;
import com.eltavel.fitup.widget.TipDialog2;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.ESex;
import com.wind.me.xskinloader.SkinManager;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The activity is its own click listener. onClick dispatches on the view id of each row that
 * addListener registers, so a new clickable row needs both a registration there and a case in
 * onClick.
 */
public class UserInfoActivity extends BaseActivity implements OnClickListener {
    /**
     * Serves as the log tag and also as the prefix of the stream names given to the Google Fit
     * weight and height data sources.
     */
    private final String tag = "UserInfoActivity";
    private ImageButton ib_back, ib_qr_code;
    private RoundedImageView riv_avatar;
    private TextView tv_avatar_score, tv_user_ID, tv_nick_name, tv_gender_value, tv_birthday_value, tv_weight_value,
            tv_height_value, tv_bmi_value, tv_badge_value, tv_work_value, tv_job_value, tv_score,
            tv_name_score, tv_gender_score, tv_birthday_score, tv_weight_score, tv_height_score, tv_skin_score, tv_work_score, tv_job_score;
    private RelativeLayout rl_user_name, rl_gender, rl_birthday, rl_weight, rl_height, rl_bmi, rl_badge, rl_work_info, rl_job_info;
    private ImageView iv_avatar_bg;
    //需要判断是否连接手环，有些手环没有皮肤检测，EvmeroSDK
    private RelativeLayout rl_skin;
    /**
     * Shows the chosen skin swatch drawable, or no image when skinType is 0. It is set from the
     * stored colour string in showUserInfo and again when the skin dialog is confirmed.
     */
    private ImageView iv_skin;
    //需要判断手环是否连接，性别是否为女
    private RelativeLayout rl_female;
    /**
     * Turning it on writes female flag 2 (or opens FemaleSettingActivity when no female setting is
     * saved yet), and turning it off writes flag 1. Programmatic setChecked calls in this class
     * also fire that listener whenever the state changes.
     */
    private Switch sb_female;
    /**
     * Each dialog is created on its first show and reused afterwards. Their click handlers are
     * wired only once, so they read the current state from fields rather than from the arguments
     * of the first call.
     */
    private PhotoShellDialog photoDialog;
    private Dialog nameDialog, candlarDialog, weightDialog, heightDialog, heightDialog2, genderDialog, bmiDialog, femaleDialog,
            skinDialog, skinInfoDialog, scoreDialog;
    /**
     * Pickers live inside the dialogs and stay null until their dialog is first built. For this
     * reason the show* methods seed them only after the null check on the dialog.
     */
    private SlidePickerView spv_year, spv_month, spv_day, spv_weight, spv_weight2, spv_height, spv_height2, spv_height_foot,
            spv_height_inch, spv_gender;
    /**
     * The name field and clear button belong to nameDialog. The text watcher keeps the clear
     * button visible only while the field is not empty.
     */
    private EditText et_name;
    private ImageButton ib_clean, ib_skin1, ib_skin2, ib_skin3, ib_skin4, ib_skin5, ib_skin6;
    private SportStepDao ssd;
    /**
     * Created lazily in saveWeight. Every confirmed weight edit stores one local record through
     * it.
     */
    private WeightListDao wld;
    private DevFuncDao funcDao;
    /**
     * A MyHandler instance. In this class it is used only to delay the soft-keyboard call after
     * the name dialog opens.
     */
    private Handler handler;
    /**
     * The permission-explanation dialog. dismissInfoDialog sets this field back to null, so the
     * next showInfoDialog call builds a new dialog that captures its own text, permission list and
     * request code.
     */
    private TipDialog2 tipDialog;
    /**
     * Set by takePhoto to the URI handed to the camera app. The 0x01 result branch prepares an
     * output file only when this is non-null.
     */
    private Uri photoShareUri;
    /**
     * Set together with avatarPath in the 0x01 result branch and read back in the 0x03 crop
     * branch, which decodes the cropped image from it.
     */
    private File outputFile;
    /**
     * Holds a path of the form cache/photo/<millis>.jpg. For visitors it is also stored as the
     * profile photo path after a crop.
     */
    private String avatarPath;
    /**
     * Registered with DeviceOptManager in initData only when a device is connected at creation,
     * and removed in onPause.
     */
    private ConnectListener listener;
    /**
     * Starts as true until showUserInfo reads a gender. It seeds the gender picker's starting row
     * and is updated when the gender dialog is confirmed.
     */
    private boolean isMale = true;
    /**
     * A work code from 1 to 6, each mapped to a label. Any other value, including 0 (the default
     * when the result extra is missing), leaves the label unchanged.
     */
    private int workType;
    /**
     * Job codes from 1 to 23, each mapped to a label. Codes outside that range are skipped when
     * the label text is built.
     */
    private int[] jobType;
    /**
     * Created lazily in queryBadge.
     */
    private BadgeDao badgeDao;
    /**
     * Parsed from the app_quick_type string resource. 0 hides the life-info and score sections,
     * and 1 plays the score animation next to a field after an edit.
     */
    private int type;
    /**
     * Filled only by the switch listener, which reads the saved female setting to decide whether
     * the setting screen must be opened first.
     */
    private FemaleSetting setting;
    /**
     * Created lazily wherever female settings are read or deleted.
     */
    private FemaleSettingDao femaleDao;
    /**
     * Always kept in centimetres, even when the screen shows feet and inches. The imperial dialog
     * converts back to centimetres before storing.
     */
    private float height;
    /**
     * Current picker values as strings. onSelect updates them, and each show* method seeds them
     * from the stored value, so confirming without scrolling keeps the old value.
     */
    private String selectHeight, selectHeight2, selectHeightFoot, selectHeightInch, selectYear, selectMonth,
            selectDay, selectWeight, selectWeight2, selectGender;
    /**
     * Ranges from 0 to 6, where 0 means no colour. Swatch taps in the skin dialog write to it
     * directly, and checkSkin turns it into a colour string.
     */
    private int skinType;
    /**
     * The BMI number and the rotating pointer inside bmiDialog. Both are looked up when that
     * dialog is first built.
     */
    private TextView tv_bmi_num;
    private ImageView iv_thumb;
    /**
     * BMI rounded to one decimal. Computed in showUserInfo and after weight or height edits, and
     * passed to showBmiDialog.
     */
    private float bmi;
    /**
     * The blur radius used for the avatar background.
     */
    private final float radius = 25f;
    /**
     * Set in initData by a case-insensitive comparison of AppInfoUtil.getBand() with a fixed brand
     * string.
     */
    private boolean isXiaoMi = false;

    /**
     * initView must run first because initData and addListener both use the views it looks up.
     * initData also creates the handler that the name dialog needs later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Colours the status bar through SkinManager, so the colour follows the active skin
        // resources.
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // Looks up views only. Visibility and content are decided later in initData and onResume.
        initView();
        // Reads static configuration once (avatar, quick type, badge count, device listener, skin
        // row), while the editable profile fields are refreshed in onResume.
        initData();
        addListener();
    }

    /**
     * Binds every row, value and score view of the layout. The three LinearLayout fields it
     * assigns are declared after this method.
     */
    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        iv_avatar_bg = findViewById(R.id.iv_avatar_bg);
        riv_avatar = findViewById(R.id.riv_avatar);
        tv_avatar_score = findViewById(R.id.tv_avatar_score);
        tv_user_ID = findViewById(R.id.tv_user_id);
        ib_qr_code = findViewById(R.id.ib_qr_code);
        ll_score = findViewById(R.id.ll_score);
        tv_score = findViewById(R.id.tv_score);
        rl_user_name = findViewById(R.id.rl_user_name);
        tv_nick_name = findViewById(R.id.tv_nick_name);
        tv_name_score = findViewById(R.id.tv_name_score);
        rl_gender = findViewById(R.id.rl_gender);
        tv_gender_value = findViewById(R.id.tv_gender_value);
        tv_gender_score = findViewById(R.id.tv_gender_score);
        rl_birthday = findViewById(R.id.rl_birthday);
        tv_birthday_value = findViewById(R.id.tv_birthday_value);
        tv_birthday_score = findViewById(R.id.tv_birthday_score);
        rl_weight = findViewById(R.id.rl_weight);
        tv_weight_value = findViewById(R.id.tv_weight_value);
        tv_weight_score = findViewById(R.id.tv_weight_score);
        rl_height = findViewById(R.id.rl_height);
        tv_height_value = findViewById(R.id.tv_height_value);
        tv_height_score = findViewById(R.id.tv_height_score);
        rl_skin = findViewById(R.id.rl_skin);
        iv_skin = findViewById(R.id.iv_skin);
        tv_skin_score = findViewById(R.id.tv_skin_score);
        rl_bmi = findViewById(R.id.rl_bmi);
        tv_bmi_value = findViewById(R.id.tv_bmi_value);
        rl_female = findViewById(R.id.rl_female);
        sb_female = findViewById(R.id.sb_female);
        rl_badge = findViewById(R.id.rl_badge);
        tv_badge_value = findViewById(R.id.tv_badge_value);

        // These two sections, together with ll_score, are shown or hidden in initData according to
        // the quick type.
        ll_life_info = findViewById(R.id.ll_life_info);
        ll_score2 = findViewById(R.id.ll_score2);
        rl_work_info = findViewById(R.id.rl_work_type);
        tv_work_value = findViewById(R.id.tv_work_value);
        tv_work_score = findViewById(R.id.tv_work_score);
        rl_job_info = findViewById(R.id.rl_job_info);
        tv_job_value = findViewById(R.id.tv_job_value);
        tv_job_score = findViewById(R.id.tv_job_score);
    }

    /**
     * The score header (clickable, opens the score dialog), the life-info section holding the work
     * and job rows, and its score header. All three are hidden when type is 0.
     */
    private LinearLayout ll_score,ll_life_info,ll_score2;

    /**
     * Runs once from onCreate. It loads the avatar, applies the quick-type layout, counts badges,
     * registers a device listener when connected, decides whether the skin row and score text are
     * shown, and records the device brand.
     */
    private void initData() {
        // The handler must exist before showNameEditDialog posts its delayed keyboard call.
        handler = new MyHandler(this);
        // Gives the image-selector library a Glide-backed loader for thumbnails. This must be in
        // place before choosePic or takePhotoCache open its screens.
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });
        // Assigned from the logged-in or the visitor bean below. This local only picks the avatar
        // source and is not the field of the same name.
        UserInfo info;
        // A non-null result bean means a logged-in session. The QR button is shown only then,
        // because toScanQr requires login.
        MyApplication application = (MyApplication) getApplication();
        UserInfoResultBean uirb = application.getUirb();
        if (uirb != null) {
            // VISIBLE here, and INVISIBLE (not GONE) in visitor mode, so the header layout keeps
            // the same spacing in both modes.
            ib_qr_code.setVisibility(View.VISIBLE);
            info = uirb.getUserinfo();
            if (info != null) {
                // A remote avatar URL is loaded through ImageUtil with a Picasso Target. Only a
                // non-null loaded bitmap changes the avatar and its blurred background, and load
                // failures leave the layout's default image.
                String url = info.getProfilePhoto();
                if (url != null && !url.isEmpty()) {
                    ImageUtil.showImage(this, url, new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            if (bitmap != null) showAvatar(bitmap);
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    });
                }
            }
        } else {
            // Visitors cannot scan, but the button keeps its space in the layout.
            ib_qr_code.setVisibility(View.INVISIBLE);
            // Visitor data comes from UserManager instead of MyApplication. A missing bean or
            // missing visit info leaves the default avatar.
            UserManager um = UserManager.getInstance(this);
            VisitInfoResultBean virb = um.getVirb();
            if (virb != null) {
                info = virb.getVisitInfo();
                if (info != null) {
                    String avatar = info.getProfilePhoto();
                    Logger.i(this, tag, "avatar = " + avatar);
                    if (avatar != null && !avatar.isEmpty()) {
                        // A visitor's profile photo is a local file path, such as the crop output
                        // or picker result stored by onActivityResult and updateHead. The scheme
                        // prefix turns it into a URI for showLocalImage.
                        avatar = "file://" + avatar;
                        ImageUtil.showLocalImage(this, avatar, new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                if (bitmap != null) showAvatar(bitmap);
                            }

                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                            }
                        });
                    }
                }
            }
        }
        // Integer.parseInt throws NumberFormatException when the resource is not a plain integer,
        // so app_quick_type must hold digits only.
        String quickType = getString(R.string.app_quick_type);
        type = Integer.parseInt(quickType);
        // Only 0 hides the sections. Any other value shows them, but the score animations
        // elsewhere run only when type is exactly 1.
        if (type == 0) {
            ll_life_info.setVisibility(View.GONE);
            ll_score.setVisibility(View.GONE);
            ll_score2.setVisibility(View.GONE);
        }else {
            ll_life_info.setVisibility(View.VISIBLE);
            ll_score.setVisibility(View.VISIBLE);
            ll_score2.setVisibility(View.VISIBLE);
        }
        // The badge count is read once on creation. Badges earned while BadgeActivity is open are
        // not recounted on return.
        queryBadge();
        // Only a connected device gets a listener. Its empty RSSI string becomes 0, and any other
        // value must parse as an int.
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        if (myDevices != null && myDevices.isConnect()) {
            String rssi = myDevices.getRssi();
            // An RSSI of "" maps to 0. A non-numeric RSSI would throw NumberFormatException here.
            DeviceInfoBean deviceInfo = new DeviceInfoBean(myDevices.getName(), rssi.isEmpty() ? 0 : Integer.parseInt(rssi), myDevices.getMac(), myDevices.getDevNum());
            // Of the listener callbacks, only disconnect, switch settings and chip type do
            // anything on this screen.
            listener = new ConnectListener() {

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
                public void onDeviceFunction(DeviceFunction function) {

                }

                @Override
                public void onPwd(PwdInfo pwdInfo) {

                }

                @Override
                public void onSocial(SocialMsg msg) {

                }

                // A disconnect hides the female row and closes its prompt. Resetting femaleFlag
                // lets the prompt show again after the next connection.
                @Override
                public void onDisconnect() {
                    Logger.i(UserInfoActivity.this, tag, "onDisconnect");
                    // The female row depends on a confirmed device that supports the women
                    // function, so it cannot stay visible without a device.
                    rl_female.setVisibility(View.GONE);
                    dismissFemaleDialog();
                    // femaleFlag limits the set-female prompt to one showing between disconnects.
                    femaleFlag = false;
                }

                @Override
                public void onSwitchSetting(SwitchSetting switchSetting) {
                    // Caches the band's switch settings in DeviceDataManager. The skin dialog
                    // later reads them back with getCustomSettingData and changes only the skin
                    // entry.
                    if (switchSetting != null) {
                        DeviceDataManager dm = DeviceDataManager.getInstance();
                        dm.setCustomSettingData(switchSetting);
                    }
                }

                @Override
                public void onChipType(int type) {
                    // Stored in a global constant for code outside this screen. The parameter
                    // hides the type field of this activity.
                    AppConstants.deviceChipType = type;
                }
            };
            // Registration happens here, once, when a device was connected at creation. onPause
            // removes the listener.
            DeviceOptManager.getInstance(this).addConnectListener(deviceInfo, listener);
        }
        // Sub-users never get the skin row. For other users, the row appears only when the saved
        // device name is in DeviceDataManager's VEP name list.
        UserManager um = UserManager.getInstance(this);
        boolean isSubUser = um.isSubUser();
        // The score label is ":35" when the skin row is hidden and ":40" when it is shown.
        if (isSubUser) {
            rl_skin.setVisibility(View.GONE);
            tv_score.setText(":35");
        } else {
            // A null saved device name counts as not being in the list, which hides the skin row.
            String vepName = SpUtil.getDeviceName(getApplicationContext());
            if (vepName != null && DeviceDataManager.getInstance().getVepNames().contains(vepName)) {
                rl_skin.setVisibility(View.VISIBLE);
                tv_score.setText(":40");
            } else {
                rl_skin.setVisibility(View.GONE);
                tv_score.setText(":35");
            }
        }
        // The brand check is case-insensitive and treats a null brand as no match.
        String band = AppInfoUtil.getBand();
        Logger.d(this, tag, "band=" + band);
        if (band != null && band.equalsIgnoreCase("xiaomi")) {
            isXiaoMi = true;
        } else {
            isXiaoMi = false;
        }
    }

    /**
     * Sets the sharp bitmap on the round avatar and a blurred copy (radius 25) as the header
     * background. When blurring returns null, the previous background stays.
     */
    private void showAvatar(Bitmap bitmap) {
        riv_avatar.setImageBitmap(bitmap);
        // BitmapUtil.blurBitmap may return null, so the background is replaced only on success.
        Bitmap blur = BitmapUtil.blurBitmap(this, bitmap, radius);
        if (blur != null) iv_avatar_bg.setImageBitmap(blur);
    }

    /**
     * Every row shares onClick. The female switch is the one view given its own listener, because
     * it reacts to checked-state changes rather than clicks.
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        riv_avatar.setOnClickListener(this);
        ib_qr_code.setOnClickListener(this);
        ll_score.setOnClickListener(this);
        rl_user_name.setOnClickListener(this);
        rl_gender.setOnClickListener(this);
        rl_birthday.setOnClickListener(this);
        rl_weight.setOnClickListener(this);
        rl_height.setOnClickListener(this);
        rl_skin.setOnClickListener(this);
        rl_bmi.setOnClickListener(this);

        rl_work_info.setOnClickListener(this);
        rl_job_info.setOnClickListener(this);
        rl_female.setOnClickListener(this);
        // Also fires on programmatic setChecked calls in showUserInfo, checkFunction and the male
        // setters whenever the state actually changes, so those calls can write the flag as well.
        sb_female.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The switch is being turned on. When no female setting is saved yet, the setting
                // screen opens first and the flag stays as it was.
                if (b) {
                    // The DAO is created on first use and reused afterwards.
                    if (femaleDao == null) femaleDao = new FemaleSettingDao(UserInfoActivity.this);
                    setting = femaleDao.query();
                    // A null query result means cycle data has never been entered, so
                    // FemaleSettingActivity collects it. The flag is not written on this path.
                    if (setting == null) {
                        Intent intent = new Intent();
                        intent.setClass(UserInfoActivity.this, FemaleSettingActivity.class);
                        startActivity(intent);
                    } else {
                        // Flag 2 means the switch is on. showUserInfo checks the switch when it
                        // reads 2 back.
                        SpUtil.setFemale(getApplicationContext(), 2);
                    }
                } else {
                    // Flag 1 means the switch is off. showUserInfo unchecks the switch on 1 and
                    // shows no prompt, which is the difference from 0.
                    SpUtil.setFemale(getApplicationContext(), 1);
                }
            }
        });
        // Opens BadgeActivity through the shared onClick.
        rl_badge.setOnClickListener(this);
    }

    /**
     * Refreshes everything that other screens or dialogs may have changed: the unit system and all
     * profile values.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.d(this, "onResume", "UserInfoActivity onresume");
        // Must be read before showUserInfo, because weight, height and their dialogs format values
        // by this flag.
        isMertricSystem = SpUtil.getMertricSystem(this.getApplicationContext());
        // The logged-in bean has priority. The visitor bean is consulted only when there is no
        // logged-in bean.
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb != null) {
            UserInfo info = uirb.getUserinfo();
            if (info != null) {
                showUserInfo(info);
            }
        } else {
            // The visitor path also stores its info in the info field, and later visitor edits
            // mutate and save that object.
            UserManager um = UserManager.getInstance(this);
            VisitInfoResultBean virb = um.getVirb();
            if (virb != null) {
                // No local variable is declared on this line, so the assignment goes straight to
                // the info field. Only the visitor path sets it, which leaves the field null for
                // logged-in sessions.
                info = virb.getVisitInfo();
                this.info = info;
                if (info != null) {
                    showUserInfo(info);
                }
            }
        }
    }

    /**
     * Visitor-mode profile, shared by every visitor edit path. It stays null for logged-in users,
     * whose edits go through the result bean instead.
     */
    private UserInfo info;
    /**
     * True for kilograms and centimetres, false for pounds and feet/inches. It affects display and
     * picker ranges only, while stored values stay metric.
     */
    private boolean isMertricSystem;
    /**
     * The current weight in kilograms. setWeight updates it, and saveWeight and sync2Google read
     * it, so setWeight must run before them.
     */
    private float mWeight;
    /**
     * Set when the set-female prompt has been shown, so showUserInfo and checkFunction do not show
     * it again until a disconnect resets it.
     */
    private boolean femaleFlag;

    /**
     * Copies a profile into the views and, as side effects, into isMale, mWeight, height,
     * skinType, workType, jobType and bmi, which the dialogs later read. A null gender, null
     * jobType, unknown colour or zero height leaves the matching view and field unchanged.
     */
    private void showUserInfo(UserInfo info) {
        // The raw name seeds the edit dialog, while the labels show AppInfoUtil.formatName's
        // version of it.
        userNiceName = info.getName();
        // The same formatted name fills the ID label and the nickname row.
        tv_user_ID.setText(AppInfoUtil.formatName(info.getName()));
        tv_nick_name.setText(AppInfoUtil.formatName(info.getName()));
        // Only an exact "MALE" counts as male here. Any other non-null value is shown as female.
        String gender = info.getGender();
        if (gender != null) {
            // Male profiles never show the female-cycle row.
            if (gender.equals("MALE")) {
                isMale = true;
                tv_gender_value.setText(R.string.app_male);
                rl_female.setVisibility(View.GONE);
            } else {
                isMale = false;
                tv_gender_value.setText(R.string.app_female);
                // isConfirmed gates the use of getFunctionDeviceSupportData, so function data is
                // only read once the device has been confirmed.
                if (DeviceDataManager.getInstance().isConfirmed()) {
                    DeviceFunction function = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                    if (function != null) {
                        if (function.getWomen() == EFunctionStatus.SUPPORT) {
                            rl_female.setVisibility(View.VISIBLE);
                            // Flag 2 checks the switch, flag 1 unchecks it, and flag 0 (not yet
                            // decided) shows the set-female prompt once.
                            int flag = SpUtil.getFemale(getApplicationContext());
                            if (flag == 2) {
                                sb_female.setChecked(true);
                            } else if (flag == 1) {
                                sb_female.setChecked(false);
                            } else if (flag == 0) {
                                // The prompt can be shown once between disconnects. femaleFlag is
                                // set right after showing it, and checkFunction uses the same
                                // guard.
                                if (!femaleFlag) {
                                    showSetFemaleDialog();
                                    femaleFlag = true;
                                }
                            }
                        } else {
                            rl_female.setVisibility(View.GONE);
                        }
                    } else {
                        rl_female.setVisibility(View.GONE);
                    }
                } else {
                    rl_female.setVisibility(View.GONE);
                }
            }
        }
        // The birthday is shown as the stored string. The birthday row later splits it on "-", so
        // it is expected to have three parts.
        tv_birthday_value.setText(info.getBirthday());
        // 单位(公制：kg 英制：lb)
        mWeight = info.getWeight();
        // A weight of 0 means unset and shows an empty value. Otherwise the value is rounded to
        // one decimal and shown with the unit label.
        if (isMertricSystem) {
            if (mWeight == 0) tv_weight_value.setText("");
            else {
                tv_weight_value.setText(FloatUtil.parser1Round(mWeight) + " " + getString(R.string.app_weight_unit));
            }
        } else {
            // The imperial display converts kilograms to pounds for the label only, while mWeight
            // stays in kilograms.
            if (mWeight == 0) tv_weight_value.setText("");
            else {
                // For example, the pound figure computed here from mWeight is rounded to one
                // decimal before the lb unit label is appended.
                float weight2Lb = SportMathConvetUtil.parseKg2lb(mWeight);
                tv_weight_value.setText(FloatUtil.parser1Round(weight2Lb) + " " + getString(R.string.app_weight_unit2));
            }
        }
        // 单位(公制：cm 英制：ft'in")
        height = info.getHeight();
        // The metric display uses the raw float, so 175 cm appears as "175.0".
        if (isMertricSystem) {
            tv_height_value.setText(height + "");
        } else {
            // Whole feet are taken first. The inches left over are converted and rounded, so the
            // label reads, for example, 5'9''.
            int foot = (int) SportMathConvetUtil.parseCm2Ft(height);
            float inch = SportMathConvetUtil.parseCm2In(height - SportMathConvetUtil.parseFt2Cm(foot));
            // Rounding can give 12 (for example, 11.6 rounds to 12), so the value is capped at 11
            // to stay within the inch picker's 0 to 11 range.
            int inch2 = Math.round(inch);
            // Without the cap, a value near the next whole foot would show as 12 inches instead of
            // a valid inch count.
            if (inch2 > 11) inch2 = 11;
            tv_height_value.setText("" + foot + "'" + inch2 + "''");
        }
        // Each stored colour string maps to skinType 1 to 6 and its swatch image. An empty string
        // clears the image and sets 0. Any other string leaves skinType and the image as they
        // were.
        String color = info.getSkinColor();
        if (color != null) {
            switch (color) {
                // An empty colour string means no skin colour was chosen, and checkSkin writes ""
                // back for type 0.
                case "":
                    skinType = 0;
                    iv_skin.setImageBitmap(null);
                    break;
                case "#ffffff":
                    skinType = 1;
                    iv_skin.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.color_6_unselected));
                    break;
                case "#ffe7cb":
                    skinType = 2;
                    iv_skin.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.color_5_unselected));
                    break;
                case "#f6d794":
                    skinType = 3;
                    iv_skin.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.color_4_unselected));
                    break;
                case "#c88e50":
                    skinType = 4;
                    iv_skin.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.color_3_unselected));
                    break;
                case "#624422":
                    skinType = 5;
                    iv_skin.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.color_2_unselected));
                    break;
                case "#41280a":
                    skinType = 6;
                    iv_skin.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.color_1_unselected));
                    break;
            }
        }

        // Codes 1 to 6 select their label. Other values, such as 0 for an unset work type, leave
        // the label text unchanged.
        workType = info.getWorkType();
        switch (workType) {
            case 1:
                tv_work_value.setText(getString(R.string.app_work_type1));
                break;
            case 2:
                tv_work_value.setText(getString(R.string.app_work_type2));
                break;
            case 3:
                tv_work_value.setText(getString(R.string.app_work_type3));
                break;
            case 4:
                tv_work_value.setText(getString(R.string.app_work_type4));
                break;
            case 5:
                tv_work_value.setText(getString(R.string.app_work_type5));
                break;
            case 6:
                tv_work_value.setText(getString(R.string.app_work_type6));
                break;
        }

        // A null array leaves the job label unchanged. For a non-null array, each known code
        // contributes its label followed by a space.
        jobType = info.getJobType();
        if (jobType != null) {
            StringBuilder builder = new StringBuilder();
            // For example, [2, 5] gives "label2 label5 " with a trailing space, and codes outside
            // 1 to 23 add nothing.
            for (int jobTyp : jobType) {
                switch (jobTyp) {
                    case 1:
                        builder.append(getString(R.string.app_job_type1)).append(" ");
                        break;
                    case 2:
                        builder.append(getString(R.string.app_job_type2)).append(" ");
                        break;
                    case 3:
                        builder.append(getString(R.string.app_job_type3)).append(" ");
                        break;
                    case 4:
                        builder.append(getString(R.string.app_job_type4)).append(" ");
                        break;
                    case 5:
                        builder.append(getString(R.string.app_job_type5)).append(" ");
                        break;
                    case 6:
                        builder.append(getString(R.string.app_job_type6)).append(" ");
                        break;
                    case 7:
                        builder.append(getString(R.string.app_job_type7)).append(" ");
                        break;
                    case 8:
                        builder.append(getString(R.string.app_job_type8)).append(" ");
                        break;
                    case 9:
                        builder.append(getString(R.string.app_job_type9)).append(" ");
                        break;
                    case 10:
                        builder.append(getString(R.string.app_job_type10)).append(" ");
                        break;
                    case 11:
                        builder.append(getString(R.string.app_job_type11)).append(" ");
                        break;
                    case 12:
                        builder.append(getString(R.string.app_job_type12)).append(" ");
                        break;
                    case 13:
                        builder.append(getString(R.string.app_job_type13)).append(" ");
                        break;
                    case 14:
                        builder.append(getString(R.string.app_job_type14)).append(" ");
                        break;
                    case 15:
                        builder.append(getString(R.string.app_job_type15)).append(" ");
                        break;
                    case 16:
                        builder.append(getString(R.string.app_job_type16)).append(" ");
                        break;
                    case 17:
                        builder.append(getString(R.string.app_job_type17)).append(" ");
                        break;
                    case 18:
                        builder.append(getString(R.string.app_job_type18)).append(" ");
                        break;
                    case 19:
                        builder.append(getString(R.string.app_job_type19)).append(" ");
                        break;
                    case 20:
                        builder.append(getString(R.string.app_job_type20)).append(" ");
                        break;
                    case 21:
                        builder.append(getString(R.string.app_job_type21)).append(" ");
                        break;
                    case 22:
                        builder.append(getString(R.string.app_job_type22)).append(" ");
                        break;
                    case 23:
                        builder.append(getString(R.string.app_job_type23)).append(" ");
                        break;
                }
            }
            // An empty array therefore produces an empty label.
            tv_job_value.setText(builder.toString());
        }
        // A zero height skips the BMI step to avoid dividing by zero, and bmi keeps its previous
        // value.
        if (info.getHeight() != 0) {
            bmi = (float) (info.getWeight() / (Math.pow(info.getHeight(), 2) / 10000));
            // BMI is weight in kg divided by the square of height in metres. For 70 kg and 175 cm:
            // 175² / 10000 = 3.0625, 70 / 3.0625 = 22.857, Math.round(228.57) = 229, and 229 / 10
            // gives 22.9.
            bmi = Math.round(bmi * 10) / 10f;
            tv_bmi_value.setText(bmi + "");
        }
    }

    /**
     * Unregisters the device listener added in initData. The null check covers the case where no
     * device was connected when the screen was created.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The listener is removed by identity, so this must be the same instance that was added.
        if (listener != null) DeviceOptManager.getInstance(this).removeConnectListener(listener);
    }

    /**
     * Counts badge categories 1 to 20 that have at least one stored badge, rather than the total
     * number of badges.
     */
    private void queryBadge() {
        int count = 0;
        if (badgeDao == null) badgeDao = new BadgeDao(this);
        // For example, if categories 1, 4 and 7 each return a non-empty list, the label shows "3".
        for (int i = 1; i <= 20; i++) {
            List<Badge> badgeList = badgeDao.query(i);
            if (badgeList != null && badgeList.size() > 0) count++;
        }
        // Written with an empty-string prefix so that setText receives a string and not an int
        // resource id.
        tv_badge_value.setText("" + count);
    }

    /**
     * Handles every row registered in addListener. Unknown ids fall through without action.
     */
    @Override
    public void onClick(View view) {
        // Request codes 4 and 5 used here for work and job types are read back in
        // onActivityResult.
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_badge:
                // The show_badge data-collection event is recorded only for login type 1. It uses
                // UserManager's result bean for the user info.
                if (AppConstants.loginType == 1) {
                    DataCollectionUtils.setDataCollection(UserInfoActivity.this, UserManager.getInstance(UserInfoActivity.this).getUirb().getUserinfo(),
                            0, "show_badge", 0);
                }
                // Opens the badge list without expecting a result.
                Intent badgeIntent = new Intent();
                badgeIntent.setClass(this, BadgeActivity.class);
                startActivity(badgeIntent);
                break;
            // Opens the photo dialog, which leads to the camera (result code 0x09) or the image
            // picker (result code 0x02).
            case R.id.riv_avatar:
                toTakePhoto();
                break;
            case R.id.ib_qr_code:
                // Before Android M the camera permission is granted at install time, so the
                // scanner opens at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
                    // Zero equals PackageManager.PERMISSION_GRANTED. Without the permission, an
                    // explanation dialog requests it under code 4, and onRequestPermissionsResult
                    // opens the scanner once it is granted.
                    if (permission != 0) {
                        showInfoDialog(getString(R.string.app_permission10_des), new String[]{Manifest.permission.CAMERA}, 4);
                    } else {
                        toScanQr();
                    }
                } else {
                    toScanQr();
                }
                break;
            // Shows the static score explanation dialog.
            case R.id.ll_score:
                showScorenfoDialog();
                break;
            case R.id.rl_user_name:
                // The dialog is seeded with the raw stored name (userNiceName), not the formatted
                // label text.
                String userName = tv_nick_name.getText().toString().trim();
                showNameEditDialog(userNiceName);
                break;
            case R.id.rl_gender:
                showGenderDialog(isMale);
                break;
            case R.id.rl_birthday:// 出生没有初始值必须加默认值
                // An empty birthday label falls back to today's date, so the calendar dialog
                // always receives three parts.
                String date = tv_birthday_value.getText().toString().trim();
                if (date.isEmpty()) date = DateUtil.getTodayDate();
                // The split assumes three dash-separated parts. A stored birthday with fewer parts
                // would throw ArrayIndexOutOfBoundsException here.
                String[] time = date.split("-");
                String y = time[0];
                String mo = time[1];
                String d = time[2];
                showCandlarDialog(y, mo, d);
                break;
            // Opens the female-cycle settings directly, whatever the switch state is.
            case R.id.rl_female:
                Intent intent = new Intent();
                intent.setClass(this, FemaleSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_weight:
                // The weight picker works in the display unit. In metric mode the stored kilograms
                // are passed unchanged.
                if (isMertricSystem) {
                    showWeightDialog(mWeight);
                } else {
                    // Despite its name, lb2Kg holds pounds: the stored kilograms are converted and
                    // rounded to one decimal, to match the picker's one-decimal steps.
                    float lb2Kg = SportMathConvetUtil.parseKg2lb(mWeight);
                    lb2Kg = FloatUtil.parser1Round(lb2Kg);
                    showWeightDialog(lb2Kg);
                }
                break;
            case R.id.rl_height:
                // Height is passed as centimetres in metric mode, or as whole feet plus rounded
                // inches capped at 11, the same split showUserInfo uses.
                if (isMertricSystem) {
                    showHeightDialog(height);
                } else {
                    // The same foot/inch derivation as the display, so the dialog opens on the
                    // value the label shows.
                    int foot = (int) SportMathConvetUtil.parseCm2Ft(height);
                    float inch = SportMathConvetUtil.parseCm2In(height - SportMathConvetUtil.parseFt2Cm(foot));
                    int inch2 = Math.round(inch);
                    if (inch2 > 11) inch2 = 11;
                    showHeightDialog2(foot, inch2);
                }
                break;
            // Seeds the skin dialog with the current skinType so the matching swatch is drawn as
            // selected.
            case R.id.rl_skin:
                showSkinDialog(skinType);
                break;
            // Shows the last computed bmi. It is 0 when no height has ever been known.
            case R.id.rl_bmi:
                showBmiDialog(bmi);
                break;
            // WorkTypeActivity gets the current code and returns its choice under request code 4.
            case R.id.rl_work_type:
                intent = new Intent();
                intent.setClass(this, WorkTypeActivity.class);
                intent.putExtra("workType", workType);
                startActivityForResult(intent, 4);
                break;
            // JobTypeActivity gets the current array and returns its choice under request code 5.
            case R.id.rl_job_info:
                intent = new Intent();
                intent.setClass(this, JobTypeActivity.class);
                intent.putExtra("jobType", jobType);
                startActivityForResult(intent, 5);
                break;
        }
    }

    /**
     * Edits weight in the display unit. The confirmed value is converted to kilograms, saved,
     * uploaded for logged-in users, sent to Google Fit and the band, and used to recompute BMI.
     */
    public void showWeightDialog(final float weight) {
        // Everything inside this block runs once per activity. The unit label and the whole-number
        // range are fixed by the unit system in force at first show.
        if (weightDialog == null) {
            weightDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_weight_dialog, null);
            View v1 = view.findViewById(R.id.view);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            Button btn_sure = view.findViewById(R.id.btn_sure);
            spv_weight = view.findViewById(R.id.spv_weight);
            spv_weight2 = view.findViewById(R.id.spv_weight2);
            TextView tv_weight_unit = view.findViewById(R.id.tv_weight_unit);
            int start, end;
            // The whole-number list runs from 10 to 270 in metric mode, or 55 to 605 in imperial
            // mode. The decimal picker adds ".0" to ".9".
            List<String> data = new ArrayList<>();
            if (isMertricSystem) {
                tv_weight_unit.setText(getString(R.string.app_weight_unit));

                // Metric range, in kilograms: 261 entries from 10 to 270.
                start = 10;
                end = 270;
                for (int i = start; i <= end; i++) {
                    data.add("" + i);
                }
            } else {
                tv_weight_unit.setText(getString(R.string.app_weight_unit2));

                // Imperial range, in pounds: 551 entries from 55 to 605.
                start = 55;
                end = 605;
                for (int i = start; i <= end; i++) {
                    data.add("" + i);
                }
            }
            spv_weight.setData(data);
            // Decimal strings start with a dot, so concatenating the two picks gives a parseable
            // number such as "65" + ".4".
            List<String> data2 = new ArrayList<>();
            start = 0;
            end = 9;
            for (int i = start; i <= end; i++) {
                data2.add("." + i);
            }
            spv_weight2.setData(data2);
            // Picker callbacks only record the string. Nothing is saved until the confirm button
            // is pressed.
            spv_weight.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectWeight = text;
                }

                @Override
                public void onScroll(boolean isUp, String text) {

                }
            });
            spv_weight2.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectWeight2 = text;
                }

                @Override
                public void onScroll(boolean isUp, String text) {

                }
            });
            // Tapping the dimmed area closes the dialog. setCanceledOnTouchOutside(false) below
            // means only this view and the cancel button can dismiss it.
            v1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissWeightDialog();
                }
            });
            // Cancel only closes. The select* strings keep whatever was scrolled to, but the next
            // show reseeds them.
            btn_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissWeightDialog();
                }
            });
            // Confirm applies the picked weight to whichever profile source is active.
            btn_sure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog closes before the save work, so a failure later in this handler
                    // still leaves it closed.
                    dismissWeightDialog();
                    // Both parts must be non-empty strings, which they are after seeding, unless
                    // onSelect ever reports an empty value.
                    if (selectWeight != null && !selectWeight.isEmpty() && selectWeight2 != null && !selectWeight2.isEmpty()) {
                        // For example, "65" + ".4" parses to 65.4 in the display unit. setWeight
                        // converts it to kilograms when the display is imperial.
                        float weight = Float.parseFloat(selectWeight + selectWeight2);
                        MyApplication application = (MyApplication) getApplication();
                        UserInfoResultBean uirb = application.getUirb();
                        // Logged-in path: the label updates at once, and the kilogram value is
                        // written into the cached result bean before saving, syncing and
                        // uploading.
                        if (uirb != null) {
                            // The label shows the picked value, for example "65.4 kg", instead of
                            // the reformatted stored value.
                            tv_weight_value.setText(weight + " " + getString(isMertricSystem ? R.string.app_weight_unit : R.string.app_weight_unit2));
                            UserInfo user = uirb.getUserinfo();

                            // A missing user info is replaced by a new UserInfo that holds only
                            // the weight.
                            if (user != null) {
                                setWeight(weight, user);
                                uirb.setUserinfo(user);
                            } else {
                                user = new UserInfo();
                                setWeight(weight, user);
                                uirb.setUserinfo(user);
                            }
                            // Puts the updated bean back into MyApplication so onResume and other
                            // screens see the new weight.
                            application.setUirb(uirb);

                            // saveWeight fills this object (kg, today's date string, seconds), and
                            // the same object is uploaded as the one-element data array below.
                            WeightInfoBean weightInfo = new WeightInfoBean();
                            saveWeight(weightInfo);
                            sync2Google();
                            UpdateWeightBean uwb = new UpdateWeightBean();
                            uwb.setUserID(uirb.getUserID());
                            uwb.setSessionID(uirb.getSessionID());
                            // The server call accepts an array, and here it carries only the
                            // just-saved entry.
                            WeightInfoBean[] weights = {weightInfo};
                            uwb.setData(weights);
                            uploadWeight(uwb);
                            //BMI
                            if (user.getHeight() != 0) {
                                // The same BMI formula as showUserInfo, computed from the updated
                                // profile's weight and height.
                                bmi = (float) (user.getWeight() / (Math.pow(user.getHeight(), 2) / 10000));
                                bmi = Math.round(bmi * 10) / 10f;
                                tv_bmi_value.setText(bmi + "");
                            }
                            // The band receives the full user profile with the new weight.
                            // syncPersonInfo skips this when no device is connected.
                            syncUser2Device(user);
                        } else {
                            // Visitor path: a missing visitor bean is created with the user id
                            // "visitor", so later saves have an owner id.
                            UserManager um = UserManager.getInstance(UserInfoActivity.this);
                            VisitInfoResultBean virb = um.getVirb();
                            // The new bean is only saved when it already has visit info. A bean
                            // created here has none, so nothing is stored on this path.
                            if (virb == null) {
                                virb = new VisitInfoResultBean();
                                virb.setUserID("visitor");
                            }
                            // When the visitor has no info object, the picked weight is discarded
                            // and even the label stays unchanged.
                            UserInfo user = virb.getVisitInfo();

                            if (user != null) {
                                tv_weight_value.setText(weight + " " + getString(isMertricSystem ? R.string.app_weight_unit : R.string.app_weight_unit2));
                                setWeight(weight, user);
                                virb.setVisitInfo(user);
                                UserManager.getInstance(UserInfoActivity.this).setVirb(virb);

                                WeightInfoBean weightInfo = new WeightInfoBean();
                                saveWeight(weightInfo);
                                sync2Google();
                                syncUser2Device(user);

                                //BMI
                                if (user.getHeight() != 0) {
                                    bmi = (float) (user.getWeight() / (Math.pow(user.getHeight(), 2) / 10000));
                                    bmi = Math.round(bmi * 10) / 10f;
                                    tv_bmi_value.setText(bmi + "");
                                }
                            }
                        }
                    }
                }
            });
            // The dialog's content view is set once. Later shows reuse the same view and pickers.
            weightDialog.setContentView(view);
            // Outside touches are handled by the v1 view instead of the dialog framework.
            weightDialog.setCanceledOnTouchOutside(false);
        }
        // Seeds the pickers from the passed weight by truncation: 65.4 becomes 654, so a = 65 and
        // b = 4, giving "65" and ".4". A value like 65.46 becomes 654 and shows .4.
        int weight1 = (int) (weight * 10);
        int a = weight1 / 10;
        int b = weight1 % 10;
        String c = "." + b;
        // These strings must match picker entries exactly, such as "65" and ".4", for setSelected
        // to find them.
        selectWeight = "" + a;
        selectWeight2 = c;
        Logger.i(this, tag, "selectWeight = " + selectWeight + "selectWeight2 = " + selectWeight2);
        // Selection is reapplied on every show, because the dialog is reused and may still show an
        // old scroll position.
        spv_weight.setSelected(selectWeight);
        spv_weight2.setSelected(selectWeight2);
        weightDialog.show();
    }

    /**
     * Sends the current weight in kilograms (mWeight) to Google Fit only when checkGoogleFit
     * reports the write permissions. Otherwise it only logs.
     */
    private void sync2Google() {
        // Must run after setWeight, because the value sent is mWeight and not the picked display
        // value.
        boolean fit = checkGoogleFit();
        if (fit) {
            syncWeightToGoogleFit(mWeight);
        } else {
            Logger.i(this, tag, "google fit permission not get");
        }
    }

    /**
     * Maps the stored gender to the band's sex enum and sends the profile through sync2Device.
     */
    private void syncUser2Device(UserInfo user) {
        ESex sex;
        String gender = user.getGender();
        // Only an exact "FEMALE" maps to WOMEN. A null or any other value maps to MAN.
        if (gender != null) {
            if (gender.equals("FEMALE")) {
                sex = ESex.WOMEN;
            } else {
                sex = ESex.MAN;
            }
        } else {
            sex = ESex.MAN;
        }
        // syncPersonInfo does nothing when no device is connected, so this call is harmless
        // offline.
        sync2Device(sex, user);
    }

    /**
     * Fills one local weight record from mWeight, today's date string and the current time in
     * seconds, then stores it.
     */
    private void saveWeight(WeightInfoBean weightInfo) {
        // Reads mWeight, so setWeight must already have stored the new kilogram value.
        weightInfo.setWeight(mWeight);

        // The date string identifies the day of the record.
        String date1 = DateUtil.getTodayDate();
        weightInfo.setDatestr(date1);

        // Milliseconds are divided down to whole seconds. For example, 1234567 ms becomes 1234 s.
        long time = DateUtil.getCurTime();
        time = time / 1000;
        weightInfo.setT(time);

        // The DAO is created on first save and reused afterwards.
        if (wld == null) wld = new WeightListDao(this);
        wld.save(weightInfo);
    }

    /**
     * Converts a picked display-unit weight to kilograms and stores it in both mWeight and the
     * profile, so all later reads see metric.
     */
    private void setWeight(float weight, UserInfo userInfo) {
        // In metric mode the picked value is stored unchanged.
        if (isMertricSystem) {
            mWeight = weight;
            userInfo.setWeight(weight);
        } else {
            // Pounds are converted to kilograms before storing, so the profile and server always
            // hold kilograms.
            mWeight = SportMathConvetUtil.parselb2kg(weight);
            userInfo.setWeight(mWeight);
        }
    }

    /**
     * Safe to call before the dialog exists.
     */
    private void dismissWeightDialog() {
        if (weightDialog != null) weightDialog.dismiss();
    }

    /**
     * Writes one weight sample in kilograms to Google Fit history under a raw data source owned by
     * this app.
     */
    private void syncWeightToGoogleFit(float weight) {
        Logger.i(this, tag, "start sync");
        // The sample covers the last second ending now.
        long endTime = DateUtil.getCurTime();
        // The stream name combines the tag with " - weight", which gives this source a distinct
        // name.
        DataSource ds = new DataSource.Builder()
                .setAppPackageName(this)
                .setDataType(DataType.TYPE_WEIGHT)
                .setStreamName(tag + " - weight")
                .setType(DataSource.TYPE_RAW)
                .build();
        // The data set holds exactly one point.
        DataSet dataSet = DataSet.create(ds);
        // A one-second interval ending at the current time, expressed in milliseconds.
        DataPoint point = dataSet.createDataPoint().setTimeInterval(endTime - 1000, endTime, TimeUnit.MILLISECONDS);
        Value value = point.getValue(Field.FIELD_WEIGHT);
        // Field.FIELD_WEIGHT takes a float value in kilograms.
        value.setFloat(weight);
        dataSet.add(point);
        // Without a last signed-in account nothing is inserted. The "end sync" log still appears
        // either way.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null) {
            HistoryClient client = Fitness.getHistoryClient(this, account);
            // The returned task is not observed, so success or failure of the insert is not
            // reported on this screen.
            client.insertData(dataSet);
        }
        Logger.i(this, tag, "end sync");
    }

    /**
     * Sends the weight record to the server. The response is only logged, so the screen shows the
     * same result whether or not the upload succeeds.
     */
    private void uploadWeight(UpdateWeightBean uwb) {
        FitupHttpUtil hu = FitupHttpUtil.getInstance((MyApplication) getApplication());
        // The onNetWorkError and onStart callbacks are empty, so no progress indicator is shown
        // during this upload.
        hu.updateWeight(uwb, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                Logger.i(UserInfoActivity.this, tag, "response=" + response);
            }

            @Override
            public void onFail(String msg) {
                Logger.i(UserInfoActivity.this, tag, "update weight fail");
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
     * Finds or creates a MediaStore content URI for an image file, for the crop intent in
     * startImageZoom.
     */
    public Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Looks up the row whose DATA column equals the absolute path.
        Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        // A matching row gives a URI built from the media base path plus the row id, for example
        // .../images/media/42.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            // Without a matching row, an existing file is registered with MediaStore and the
            // inserted row's URI is returned.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                // A file that is neither indexed nor on disk gives null.
                return null;
            }
        }
    }

    /**
     * Handles camera, picker, crop, work-type and job-type results. The photo codes are handled
     * only when the result is RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 0x01, 0x02, 0x03 and 0x09 come from this screen's photo flows.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Result of takePhoto: prepares a timestamped jpg path under cache/photo in
                // avatarPath and outputFile. Nothing is decoded or uploaded in this branch.
                case 0x01:
                    if (photoShareUri != null) {
                        // Creates the photo directory when it is missing, so the output file's
                        // parent exists.
                        File path = new File(FileUtil.getCachePath() + "/photo/");
                        if (!path.exists()) {
                            path.mkdirs();
                        }
                        // A millisecond timestamp names the file, for example
                        // <cache>/photo/1234.jpg.
                        long time = System.currentTimeMillis();
                        avatarPath = FileUtil.getCachePath() + "/photo/" + time + ".jpg";
                        outputFile = new File(avatarPath);
                    }
                    break;
                // Crop result: decodes outputFile. Logged-in users upload it as base64 jpg and the
                // avatar changes only on server success. Visitors store the path and see the new
                // avatar at once.
                case 0x03://裁剪
                    Logger.d(this, tag, "onActivityResult-03-outputFile=" + outputFile.getPath() + "\tonActivityResult-03-avatarPath=" + avatarPath);

                    if (outputFile != null && avatarPath != null) {
                        String path = FileUtil.getFilePathString(this, FileUtil.getUriForFile(this, outputFile), avatarPath);
                        // The bitmap is decoded from a plain file URI of the crop output.
                        Uri cropFile = Uri.fromFile(outputFile);
                        Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(this, cropFile);
                        if (cropFile != null) {
                            Logger.d(this, tag, "cropFile != null");
                        } else {
                            Logger.d(this, tag, "cropFile == null");
                        }
                        // A null bitmap, for example when the crop wrote nothing, only logs.
                        if (bitmap != null) {
                            Logger.d(this, tag, "bitmap=" + bitmap.toString());
                            // An upload needs both the bean's session data and a user info object.
                            // With a null user info nothing happens.
                            UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                            if (uirb != null) {
                                UserInfo info = uirb.getUserinfo();
                                if (info != null) {
                                    UpdateAvatarBean avatar = new UpdateAvatarBean();
                                    avatar.setUserID(uirb.getUserID());
                                    avatar.setSessionID(uirb.getSessionID());
                                    avatar.setProfilePhoto(BitmapUtil.bitmap2Base64(bitmap));
                                    avatar.setExtension("jpg");
                                    updateAvatar(avatar, bitmap);
                                }
                            } else {
                                UserManager um = UserManager.getInstance(UserInfoActivity.this);
                                VisitInfoResultBean virb = um.getVirb();
                                if (virb != null) {
                                    UserInfo info = virb.getVisitInfo();
                                    if (info != null) {
                                        info.setProfilePhoto(avatarPath);
                                    }
                                    UserManager.getInstance(UserInfoActivity.this).setVirb(virb);
                                }
                                // Visitors get the new avatar and the success toast even when they
                                // have no visitor bean, because no server step is involved.
                                showAvatar(bitmap);
                                showSuccessToast(getString(R.string.app_update_avatar_success));
                            }
                        } else {
                            Logger.d(this, tag, "bitmap=null");
                        }
                    }
                    break;
                // Picker result from choosePic.
                case 0x02:

                    if (data != null) {
                        try {
                            // The picker returns its paths under "result". Only the first one is
                            // used, since multi-select is off.
                            ArrayList<String> pathList = data.getStringArrayListExtra("result");
                            if (pathList != null && pathList.size() > 0) {
                                // updateHead handles decoding, upload or local save, and the
                                // display.
                                updateHead(pathList.get(0));
                            } else {
                                Logger.d(this, tag, "pathList = null");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger.d(this, tag, "0x02 data = null");
                    }
                    break;
                // Camera result from takePhotoCache: a single path string under "result". An empty
                // or null path is ignored.
                case 0x09:
                    if (data != null) {
                        // The library already cropped this image to 400×400, so it goes straight
                        // to updateHead without a separate crop step.
                        String headPath = data.getStringExtra("result");
                        if (!TextUtils.isEmpty(headPath))
                            updateHead(headPath);
                    } else {
                        Logger.d(this, tag, "0x09 data = null");
                    }
                    break;
            }
        } else if (requestCode == 0x04) {//选择工种
            // Work-type result. This branch runs only when resultCode is not RESULT_OK, because
            // the RESULT_OK case is consumed above.
            if (data != null) {
                // A missing extra yields 0, which differs from any listed code and is stored as
                // the new work type.
                int workType1 = data.getIntExtra("workType", 0);
                // An unchanged code skips the label, the animation and the save.
                if (workType != workType1) {
                    workType = workType1;
                    switch (workType1) {
                        case 1:
                            tv_work_value.setText(getString(R.string.app_work_type1));
                            break;
                        case 2:
                            tv_work_value.setText(getString(R.string.app_work_type2));
                            break;
                        case 3:
                            tv_work_value.setText(getString(R.string.app_work_type3));
                            break;
                        case 4:
                            tv_work_value.setText(getString(R.string.app_work_type4));
                            break;
                        case 5:
                            tv_work_value.setText(getString(R.string.app_work_type5));
                            break;
                        case 6:
                            tv_work_value.setText(getString(R.string.app_work_type6));
                            break;
                    }
                    // The score animation runs only when type is exactly 1.
                    if (type == 1) {
                        tv_work_score.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(this, R.anim.st_score);
                        animation.setDuration(1 * 1000);
                        animation.setInterpolator(new AccelerateDecelerateInterpolator());
                        animation.setFillAfter(true);
                        tv_work_score.startAnimation(animation);
                    }
                    // Logged-in path: the cached info gets the new code, and a copy with a null
                    // name is sent, so the update does not touch the name.
                    MyApplication application = (MyApplication)getApplication();
                    UserInfoResultBean uirb = application.getUirb();
                    if (uirb != null) {
                        UserInfo info = uirb.getUserinfo();
                        // info2 stays null until a copy is made, and is sent only when info
                        // existed.
                        UserInfo info2 = null;
                        if (info != null) {
                            info.setWorkType(workType);
                            info2 = (UserInfo) info.clone();
                            info2.setName(null);
                            updateUser(uirb, info2);
                        } else {
                            // With no cached info, a new object holding only the work type is
                            // stored and sent directly, since its name is already null.
                            info = new UserInfo();
                            info.setWorkType(workType);
                            uirb.setUserinfo(info);
                            updateUser(uirb, info);
                        }
                    } else {
                        // Visitor path: the work type is saved into the visitor bean only when
                        // onResume found visit info.
                        if (info != null) {
                            info.setWorkType(workType);
                            UserManager um = UserManager.getInstance(this);
                            VisitInfoResultBean virb = um.getVirb();
                            if (virb == null) {
                                virb = new VisitInfoResultBean();
                                virb.setUserID("visitor");
                            }
                            virb.setVisitInfo(info);
                            UserManager.getInstance(this).setVirb(virb);
                        }
                    }
                }
            }
        } else if (requestCode == 0x05) {
            // Job-type result, reached under the same not-RESULT_OK condition as the work branch.
            if (data != null) {
                // This local array hides the jobType field until it is copied into it below.
                int[] jobType = data.getIntArrayExtra("jobType");
                if (jobType != null) {
                    // A null extra leaves everything unchanged. A non-null array, including an
                    // empty one, replaces the stored job types.
                    this.jobType = jobType;
                    if (jobType != null) {
                        // A non-empty array rebuilds the label and animates the score. An empty
                        // array clears the label without animation.
                        if (jobType.length > 0) {
                            StringBuilder builder = new StringBuilder();
                            for (int jobTyp : jobType) {
                                switch (jobTyp) {
                                    case 1:
                                        builder.append(getString(R.string.app_job_type1)).append(" ");
                                        break;
                                    case 2:
                                        builder.append(getString(R.string.app_job_type2)).append(" ");
                                        break;
                                    case 3:
                                        builder.append(getString(R.string.app_job_type3)).append(" ");
                                        break;
                                    case 4:
                                        builder.append(getString(R.string.app_job_type4)).append(" ");
                                        break;
                                    case 5:
                                        builder.append(getString(R.string.app_job_type5)).append(" ");
                                        break;
                                    case 6:
                                        builder.append(getString(R.string.app_job_type6)).append(" ");
                                        break;
                                    case 7:
                                        builder.append(getString(R.string.app_job_type7)).append(" ");
                                        break;
                                    case 8:
                                        builder.append(getString(R.string.app_job_type8)).append(" ");
                                        break;
                                    case 9:
                                        builder.append(getString(R.string.app_job_type9)).append(" ");
                                        break;
                                    case 10:
                                        builder.append(getString(R.string.app_job_type10)).append(" ");
                                        break;
                                    case 11:
                                        builder.append(getString(R.string.app_job_type11)).append(" ");
                                        break;
                                    case 12:
                                        builder.append(getString(R.string.app_job_type12)).append(" ");
                                        break;
                                    case 13:
                                        builder.append(getString(R.string.app_job_type13)).append(" ");
                                        break;
                                    case 14:
                                        builder.append(getString(R.string.app_job_type14)).append(" ");
                                        break;
                                    case 15:
                                        builder.append(getString(R.string.app_job_type15)).append(" ");
                                        break;
                                    case 16:
                                        builder.append(getString(R.string.app_job_type16)).append(" ");
                                        break;
                                    case 17:
                                        builder.append(getString(R.string.app_job_type17)).append(" ");
                                        break;
                                    case 18:
                                        builder.append(getString(R.string.app_job_type18)).append(" ");
                                        break;
                                    case 19:
                                        builder.append(getString(R.string.app_job_type19)).append(" ");
                                        break;
                                    case 20:
                                        builder.append(getString(R.string.app_job_type20)).append(" ");
                                        break;
                                    case 21:
                                        builder.append(getString(R.string.app_job_type21)).append(" ");
                                        break;
                                    case 22:
                                        builder.append(getString(R.string.app_job_type22)).append(" ");
                                        break;
                                    case 23:
                                        builder.append(getString(R.string.app_job_type23)).append(" ");
                                        break;
                                }
                            }
                            tv_job_value.setText(builder.toString());
                            if (type == 1) {
                                tv_job_score.setVisibility(View.VISIBLE);
                                Animation animation = AnimationUtils.loadAnimation(this, R.anim.st_score);
                                animation.setDuration(1 * 1000);
                                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                                animation.setFillAfter(true);
                                tv_job_score.startAnimation(animation);
                            }
                        } else {
                            // Reached for an empty array, so the cleared selection shows as a
                            // blank label.
                            tv_job_value.setText("");
                        }
                    }
                    // Saves the array through the same logged-in and visitor split as the work
                    // type, with a nameless copy sent to the server.
                    MyApplication application = (MyApplication)getApplication();
                    UserInfoResultBean uirb = application.getUirb();
                    if (uirb != null) {
                        UserInfo info = uirb.getUserinfo();
                        UserInfo info2 = null;
                        if (info != null) {
                            // The cached object stores the same array instance that the label was
                            // built from.
                            info.setJobType(jobType);
                            info2 = (UserInfo) info.clone();
                            info2.setName(null);
                            updateUser(uirb, info2);
                        } else {
                            info = new UserInfo();
                            info.setJobType(jobType);
                            uirb.setUserinfo(info);
                            updateUser(uirb, info);
                        }
                    } else {
                        // The visitor save requires the info field that onResume set.
                        if (info != null) {
                            info.setJobType(jobType);
                            UserManager um = UserManager.getInstance(this);
                            VisitInfoResultBean virb = um.getVirb();
                            if (virb == null) {
                                virb = new VisitInfoResultBean();
                                virb.setUserID("visitor");
                            }
                            virb.setVisitInfo(info);
                            UserManager.getInstance(this).setVirb(virb);
                        }
                    }
                }
            }
        }

    }

    /**
     * Applies an image chosen in the picker or taken with the library camera, splitting into a
     * logged-in upload or a local visitor save as the crop branch does.
     */
    private void updateHead(String headPath) {
        Logger.d(this, tag, "headPath=" + headPath);
        // The path is wrapped as a file URI for decoding. An unreadable file gives null and only a
        // log line.
        Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(this, Uri.fromFile(new File(headPath)));
        if (bitmap != null) {
            Logger.d(this, tag, "bitmap=" + bitmap.toString());
            // Logged-in users see the new avatar only after updateAvatar's success callback.
            UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
            if (uirb != null) {
                UserInfo info = uirb.getUserinfo();
                if (info != null) {
                    UpdateAvatarBean avatar = new UpdateAvatarBean();
                    avatar.setUserID(uirb.getUserID());
                    avatar.setSessionID(uirb.getSessionID());
                    avatar.setProfilePhoto(BitmapUtil.bitmap2Base64(bitmap));
                    avatar.setExtension("jpg");
                    updateAvatar(avatar, bitmap);
                }
            } else {
                // The visitor avatar is the local file path itself, so it must stay on disk for
                // initData to load it on the next start.
                UserManager um = UserManager.getInstance(this);
                VisitInfoResultBean virb = um.getVirb();
                if (virb != null) {
                    UserInfo info = virb.getVisitInfo();
                    if (info != null) {
                        info.setProfilePhoto(headPath);
                    }
                    UserManager.getInstance(this).setVirb(virb);
                }
                // Visitors see the avatar and toast even when there is no visitor bean to save
                // into.
                showAvatar(bitmap);
                showSuccessToast(getString(R.string.app_update_avatar_success));
            }
        } else {
            Logger.d(this, tag, "bitmap=null");
        }
    }

    /**
     * Sends a profile update built from the bean's user and session ids, then writes the bean back
     * to MyApplication right away, so the cached edit stays even if the server call fails.
     */
    private void updateUser(UserInfoResultBean uirb, UserInfo info) {
        UpdateUserInfoBean uiBean = new UpdateUserInfoBean();
        uiBean.setUserID(uirb.getUserID());
        uiBean.setSessionID(uirb.getSessionID());
        uiBean.setUserinfo(info);
        // The server reply is only logged by updateUserInfo, so callers get no success signal.
        updateUserInfo(uiBean);
        ((MyApplication) getApplication()).setUirb(uirb);
    }

    /**
     * Opens the photo source dialog.
     */
    private void toTakePhoto() {
        showPhotoDialog();
    }

    /**
     * Opens the QR scanner for logged-in users only. Visitors get a login prompt.
     */
    private void toScanQr() {
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb != null) {
            Intent qrIntent = new Intent();
            qrIntent.setClass(this, CaptureActivity.class);
            // The scanner receives type 1 as an extra.
            qrIntent.putExtra("type", 1);
            startActivity(qrIntent);
        } else {
            showInfoToast(getString(R.string.app_please_login));
        }
    }

    /**
     * Same lookup as the public overload, but it takes a Context and closes the cursor when a row
     * is found. The result is null when no row matches and the file does not exist.
     */
    private Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        Uri uri = null;
        // A hit builds the URI from the media base path plus the row id.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            uri = Uri.parse("content://media/external/images/media");
            // The cursor is closed before the URI is built.
            cursor.close();
            uri = Uri.withAppendedPath(uri, "" + id);
        } else {
            // A miss registers an existing file with MediaStore. A missing file leaves uri null.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        return uri;
    }

    /**
     * Opens the image library's camera with a 1:1 crop to 400×400. The result comes back under
     * requestKey (0x09 here) as a single "result" path.
     */
    private void takePhotoCache(int requestKey) {
        // The crop is requested in the config, so no separate crop intent is needed for this path.
        ISCameraConfig cameraConfig = new ISCameraConfig.Builder(this).needCrop(true).cropSize(1, 1, 400, 400).build();
        // Needs the Glide loader that initData installed on ISNav.
        ISNav.getInstance().toCameraActivity(this, cameraConfig, requestKey);
    }

    /**
     * Starts the system camera writing to the avatar file. The URI is kept in photoShareUri for
     * the 0x01 result branch.
     */
    private void takePhoto(int requestKey) {
        File photo = FileUtil.getAvatarFile(this);
        Intent photoIntent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoShareUri = FileProvider.getUriForFile(this, getString(R.string.app_file_provider), photo);
            photoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Before N, a plain file URI is accepted by the camera app.
            photoShareUri = Uri.fromFile(photo);
        }
        photoIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to the file instead of returning a
        // thumbnail.
        photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoShareUri);
        startActivityForResult(photoIntent, requestKey);
    }

    /**
     * Opens the image library's single-image picker with a 1:1 crop to 400×400 and no camera tile.
     * The result arrives under requestKey as a "result" list.
     */
    private void choosePic(int requestKey) {
        Logger.i(this, tag, "choose pic");
        // The title and status bar colours come from app resources, so the picker matches this
        // screen's colours.
        ISListConfig config = new ISListConfig.Builder(this)
                // 是否多选
                .multiSelect(false)
                // 是否记住上次选中记录
                .rememberSelected(false)
                // “确定”按钮背景色
                .btnBgColor(Color.GRAY)
                // “确定”按钮文字颜色
                .btnTextColor(Color.BLUE)
                // 使用沉浸式状态栏
                .statusBarColor(getResources().getColor(R.color.nor_cl_normal_status_bar))
                // 标题
                .title(getResources().getString(R.string.app_style_tab_text3))
                // 标题文字颜色
                .titleColor(Color.WHITE)
                // TitleBar背景色
                .titleBgColor(getResources().getColor(R.color.nor_cl_normal_status_bar))
                // 返回图标ResId
                .backResId(R.drawable.movement_button_back_2)
                .allImagesText(getResources().getString(R.string.app_all_photo)).cropSize(1, 1, 400, 400).needCrop(true)
                .needCamera(false).maxNum(9).build();
        // Depends on the Glide loader set on ISNav in initData.
        ISNav.getInstance().toListActivity(this, config, requestKey);
    }

    /**
     * Starts the system crop activity on an image file, writing a 1:1, 400×400 JPEG to outputfile.
     * The result arrives under 0x03.
     */
    private void startImageZoom(String path, File outputfile) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The crop source is given as a MediaStore content URI rather than a file URI.
        Uri photoUri = getImageContentUri(new File(path));
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // return-data false makes the crop write to the output URI instead of returning a bitmap
        // in the result intent.
        intent.putExtra("return-data", false);
        // The 0x03 branch decodes this same file through outputFile.
        intent.putExtra("output", Uri.fromFile(outputfile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // Both crop starters use 0x03, so onActivityResult handles their results identically.
        startActivityForResult(intent, 0x03);
    }

    /**
     * 截取图片
     */
    private void startPhotoZoom(Uri imageUriCache, File imageUri) {
        // A null source URI returns without starting any crop.
        if (imageUriCache == null) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The output target defaults to a plain file URI.
        Uri uri = Uri.fromFile(imageUri);
        // From Android Q on, the FileProvider URI of the output file is used as both the crop
        // source and the output target.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//判断是否是AndroidQ以及更高的版本
            uri = FileProvider.getUriForFile(this, getResources().getString(R.string.app_file_provider), imageUri);
            intent.setDataAndType(uri, "image/*");
        } else {
            // Before Q, the passed source URI is cropped and written to the file URI.
            intent.setDataAndType(imageUriCache, "image/*");
        }
        // From N on, the crop app needs read and write grants on the content URIs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // One manufacturer string gets different aspect extras. Every other device gets a 1:1
        // aspect ratio.
        if (Build.MANUFACTURER.equals("HUAWEI")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", false);
        // The output goes to the file behind imageUri, which the 0x03 branch reads through
        // outputFile.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // When no app handles the crop action, the exception is caught and only logged, so no crop
        // result arrives.
        try {
            Logger.d(this, tag, "startPhotoZoom startActivityForResult");
            startActivityForResult(intent, 0x03);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a File for a URI: file URIs map straight to their path, and content URIs are copied
     * into the app cache. Null is returned for a null URI, any other scheme, or a failed copy.
     */
    public static File uriToFileApiQ(Uri uri, Context context) {
        File file = null;
        // A null URI returns null before the scheme is read.
        if (uri == null) {
            return file;
        }
        // A file-scheme URI needs no copying.
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            //把文件保存到沙盒
            ContentResolver contentResolver = context.getContentResolver();
            // currentTimeMillis() and Math.round(...) are both long values, so they are added
            // numerically before "." is appended. For example, 5000 + 1500 gives "6500.jpg", with
            // an extension taken from the MIME type.
            String displayName = System.currentTimeMillis() + Math.round((Math.random() + 1) * 1000)
                    + "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));
            try {
                InputStream is = contentResolver.openInputStream(uri);
                // The copy lands in the app's cache directory.
                File cache = new File(context.getCacheDir().getAbsolutePath(), displayName);
                FileOutputStream fos = new FileOutputStream(cache);
                // android.os.FileUtils.copy exists only from API 29 on.
                FileUtils.copy(is, fos);
                // file is set only after the copy finishes, so an IOException during the copy
                // leaves the result null.
                file = cache;
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Shows a single-line name editor seeded with name. Confirming sends a name-only update for
     * logged-in users, or saves the name locally for visitors.
     */
    private void showNameEditDialog(String name) {
        // A null name becomes "" so the length and isEmpty checks below do not throw.
        if (name == null) name = "";
        // The watcher and buttons are wired once. Later calls only reset the text and cursor.
        if (nameDialog == null) {
            nameDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_name_edit, null);
            et_name = view.findViewById(R.id.et_name);
            ib_clean = view.findViewById(R.id.ib_clean);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            Button btn_complite = view.findViewById(R.id.btn_complite);
            // The clear button is hidden while the field is empty and shown otherwise.
            et_name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    String s = charSequence.toString();
                    if (s.isEmpty()) ib_clean.setVisibility(View.INVISIBLE);
                    else {
                        ib_clean.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // Clearing also hides the clear button through the text watcher.
            ib_clean.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    et_name.setText("");
                }
            });
            btn_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissNameDialog();
                }
            });
            // An empty trimmed name shows a toast and keeps the dialog open. A non-empty name is
            // saved and the dialog closes.
            btn_complite.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Leading and trailing spaces are removed, so "  Ann " is saved as "Ann".
                    String text = et_name.getText().toString().trim();
                    // userNiceName is updated before the server replies, so the next edit opens
                    // with the typed name even if the update fails.
                    userNiceName = et_name.getText().toString().trim();
                    // Whitespace-only input counts as empty after trimming.
                    if (!TextUtils.isEmpty(text)) {
                        MyApplication application = (MyApplication) getApplication();
                        UserInfoResultBean uirb = application.getUirb();
                        // Logged-in users need a cached info object. Without one, nothing is sent
                        // and the dialog still closes.
                        if (uirb != null) {
                            UserInfo info = uirb.getUserinfo();
                            if (info != null) {
                                // A new UserInfo holding only the name is sent, so this request
                                // carries no other profile fields.
                                UserInfo info2 = new UserInfo();
                                // Sub-users have their name in a separate subUserName field.
                                if (info instanceof SubUserInfo) {
                                    info2.setSubUserName(text);
                                } else {
                                    info2.setName(text);
                                }
                                UpdateUserInfoBean uiBean = new UpdateUserInfoBean();
                                uiBean.setUserID(uirb.getUserID());
                                uiBean.setSessionID(uirb.getSessionID());
                                uiBean.setUserinfo(info2);
                                // The labels and the cached name change only in updateUserName's
                                // success callback.
                                updateUserName(text, uiBean);
                            }
                        } else {
                            // Visitors see the new name at once, with no server check.
                            tv_user_ID.setText(AppInfoUtil.formatName(text));
                            tv_nick_name.setText(AppInfoUtil.formatName(text));
                            // The name is saved only when onResume found visit info.
                            if (info != null) {
                                info.setName(text);
                                UserManager um = UserManager.getInstance(UserInfoActivity.this);
                                VisitInfoResultBean virb = um.getVirb();
                                if (virb == null) {
                                    virb = new VisitInfoResultBean();
                                    virb.setUserID("visitor");
                                }
                                virb.setVisitInfo(info);
                                UserManager.getInstance(UserInfoActivity.this).setVirb(virb);
                            }
                            // Visitors get the score animation immediately, whereas logged-in
                            // users get it on server success.
                            if (type == 1) {
                                tv_name_score.setVisibility(View.VISIBLE);
                                Animation animation = AnimationUtils.loadAnimation(UserInfoActivity.this, R.anim.st_score);
                                animation.setDuration(1 * 1000);
                                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                                animation.setFillAfter(true);
                                tv_name_score.startAnimation(animation);
                            }
                        }
                        // Closes for both logged-in and visitor paths once a non-empty name was
                        // given.
                        dismissNameDialog();
                    } else {
                        // The dialog stays open so the user can enter a name.
                        showInfoToast(getResources().getString(R.string.app_edit_nick_name));
                    }
                }
            });
            // The initial clear-button state is set here at creation. Later, setText below
            // triggers the watcher, which keeps the button in step.
            if (name.isEmpty()) ib_clean.setVisibility(View.INVISIBLE);
            else {
                ib_clean.setVisibility(View.VISIBLE);
            }
            nameDialog.setContentView(view);
            // Unlike the picker dialogs, an outside touch cancels this dialog.
            nameDialog.setCanceledOnTouchOutside(true);
        }
        // Replaces any text left from the previous show.
        et_name.setText(name);
        int length = name.length();
        // setSelection throws when the index is past the text length, so the cursor index is
        // clamped to the name_edit_length resource.
        int maxLength = getResources().getInteger(R.integer.name_edit_length);
        if (length > maxLength) length = maxLength;
        // The cursor goes to the end of the name, for example index 3 for "Ann".
        et_name.setSelection(length);
        et_name.requestFocus();
        nameDialog.show();
        // The keyboard is requested 200 ms later, after the dialog has been shown and the field
        // focused.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showInputMethod(UserInfoActivity.this);
            }
        }, 200);
    }

    /**
     * Sends a name update and, on result_code 0, stores the name in the cached bean and updates
     * both labels. A code of 28 shows the duplicate-nickname toast, and other codes show a failure
     * toast.
     */
    private void updateUserName(final String text, final UpdateUserInfoBean uiBean) {
        FitupHttpUtil hu = FitupHttpUtil.getInstance((MyApplication) getApplication());
        hu.updateUserInfo(uiBean, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                // The progress shown in onStart is dismissed on every callback path.
                dismissProgress();
                // A null response only dismisses the progress, with no toast.
                if (response != null) {
                    Logger.i(UserInfoActivity.this, tag, "response=" + response);
                    Gson gson = new Gson();
                    BaseResultBean result = gson.fromJson(response, BaseResultBean.class);
                    if (result != null) {
                        // A code of 0 means success.
                        if (result.getResult_code() == 0) {
                            if (type == 1) {
                                tv_name_score.setVisibility(View.VISIBLE);
                                Animation animation = AnimationUtils.loadAnimation(UserInfoActivity.this, R.anim.st_score);
                                animation.setDuration(1 * 1000);
                                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                                animation.setFillAfter(true);
                                tv_name_score.startAnimation(animation);
                            }
                            // The cached name changes only here, after server success.
                            UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                            if (uirb != null) {
                                UserInfo info = uirb.getUserinfo();
                                if (info != null) {
                                    info.setName(text);
                                } else {
                                    info = new UserInfo();
                                    info.setName(text);
                                    uirb.setUserinfo(info);
                                }
                                ((MyApplication) getApplication()).setUirb(uirb);
                                tv_user_ID.setText(AppInfoUtil.formatName(text));
                                tv_nick_name.setText(AppInfoUtil.formatName(text));
                            }
                        } else if (result.getResult_code() == 28) {
                            // A code of 28 gets its own duplicate-nickname message.
                            showInfoToast(getString(R.string.app_duplicate_nickname));
                        } else {
                            // Any other non-zero code is a generic failure.
                            showInfoToast(getString(R.string.app_update_name_fail));
                        }
                    } else {
                        showInfoToast(getString(R.string.app_update_name_fail));
                    }
                }
            }

            // A failure leaves the labels and the cached bean unchanged.
            @Override
            public void onFail(String msg) {
                Logger.i(UserInfoActivity.this, tag, "update userinfo fail");
                dismissProgress();
                showInfoToast(getString(R.string.app_update_name_fail));
            }

            @Override
            public void onNetWorkError() {
                dismissProgress();
                showInfoToast(getString(R.string.app_net_work_error));
            }

            // The progress indicator is shown with an empty message.
            @Override
            public void onStart() {
                showProgress("");
            }
        });
    }

    /**
     * Fire-and-forget profile update: success and failure are only logged, and network errors are
     * ignored.
     */
    private void updateUserInfo(UpdateUserInfoBean uiBean) {
        FitupHttpUtil hu = FitupHttpUtil.getInstance((MyApplication) getApplication());
        hu.updateUserInfo(uiBean, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                Logger.i(UserInfoActivity.this, tag, "response=" + response);
            }

            @Override
            public void onFail(String msg) {
                Logger.i(UserInfoActivity.this, tag, "update userinfo fail");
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
     * Uploads the avatar. On result_code 0 it stores the returned photo URL in the cached bean and
     * shows the already decoded bitmap. Other codes, an unparseable reply and network errors show
     * failure toasts.
     */
    private void updateAvatar(UpdateAvatarBean avatar, final Bitmap bm) {
        FitupHttpUtil hu = FitupHttpUtil.getInstance((MyApplication) getApplication());
        hu.updateAvatar(avatar, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                Logger.i(UserInfoActivity.this, tag, "response=" + response);
                dismissProgress();
                Gson gson = new Gson();
                // Gson returns null for an empty reply, which takes the failure-toast path below.
                UpdateAvatarResultBean result = gson.fromJson(response, UpdateAvatarResultBean.class);
                if (result != null) {
                    // The score animation plays only for type 1 and only after success.
                    if (result.getResult_code() == 0) {
                        if (type == 1) {
                            tv_avatar_score.setVisibility(View.VISIBLE);
                            Animation animation = AnimationUtils.loadAnimation(UserInfoActivity.this, R.anim.st_score);
                            animation.setDuration(1 * 1000);
                            animation.setInterpolator(new AccelerateDecelerateInterpolator());
                            animation.setFillAfter(true);
                            tv_avatar_score.startAnimation(animation);
                        }
                        // The server's returned URL replaces the stored profile photo, and
                        // initData loads that URL on the next start.
                        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                        if (uirb != null) {
                            UserInfo info = uirb.getUserinfo();
                            if (info != null) {
                                info.setProfilePhoto(result.getProfilePhoto());
                            } else {
                                info = new UserInfo();
                                info.setProfilePhoto(result.getProfilePhoto());
                                uirb.setUserinfo(info);
                            }
                            ((MyApplication) getApplication()).setUirb(uirb);
                        }
                        // The bitmap from the caller is shown, so no new download is needed.
                        showAvatar(bm);
                        showSuccessToast(getString(R.string.app_update_avatar_success));
                    } else {
                        showInfoToast(getString(R.string.app_update_avatar_fail));
                    }
                } else {
                    showInfoToast(getString(R.string.app_update_avatar_fail));
                }
            }

            @Override
            public void onFail(String msg) {
                Logger.i(UserInfoActivity.this, tag, "msg=" + msg);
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
     * The last stored or typed name, used to seed the name dialog. It starts as "" and is filled
     * in showUserInfo.
     */
    private String userNiceName = "";

    /**
     * Safe to call before the dialog exists.
     */
    private void dismissNameDialog() {
        if (nameDialog != null) nameDialog.dismiss();
    }

    /**
     * Shows the camera-or-gallery dialog. Each option checks the permissions it needs for the
     * running Android version before opening the image library.
     */
    private void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = new PhotoShellDialog(this);
            photoDialog.setListener(new PhotoShellDialog.PhotoShellListener() {
                @Override
                public void onTakePhoto() {
                    // The camera needs a runtime permission from M on. When missing, it is
                    // requested under code 1, whose handler opens the camera.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int permission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
                        if (permission != 0) {
                            showInfoDialog(getString(R.string.app_permission10_des), new String[]{Manifest.permission.CAMERA}, 1);
                        } else {
                            takePhotoCache(0x09);
                        }
                    } else {
                        takePhotoCache(0x09);
                    }
                }

                @Override
                public void onChoosePhoto() {
                    // From R on, only read access is requested, through PermissionUtils under code
                    // 5. The picker opens directly when the permission is already granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // checkAndRequestPermissionsInActivity returns true when the permission is
                        // already held. Otherwise it requests it, and the code 5 handler opens the
                        // picker.
                        if (PermissionUtils.checkAndRequestPermissionsInActivity(UserInfoActivity.this, 5, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            choosePic(0x02);
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // From M to Q, both write and read storage permissions are required.
                        int permission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        int permission2 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                        // A missing one leads to an explanation dialog that requests both under
                        // code 2.
                        if (permission != 0 || permission2 != 0) {
                            showInfoDialog(getString(R.string.app_permission5_des), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                        } else {
                            choosePic(0x02);
                        }
                    } else {
                        choosePic(0x02);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        photoDialog.show();
    }

    /**
     * Continues the flows that needed a permission: 1 camera, 2 picker, 3 system camera, 4 QR
     * scanner, 5 picker through PermissionUtils. Codes 1 to 4 check only the first grant result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, which happens when the request is interrupted, is treated
        // as a denial.
        if (requestCode == 1) {//照相
            if (grantResults.length > 0) {
                int permissionResult = grantResults[0];
                // Zero equals PackageManager.PERMISSION_GRANTED.
                if (permissionResult == 0) {
                    takePhotoCache(0x09);
                } else {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            } else showInfoToast(getString(R.string.app_get_permission_fail));
        } else if (requestCode == 2) {//选取照片
            if (grantResults.length > 0) {
                int permissionResult = grantResults[0];
                if (permissionResult == 0) {
                    choosePic(0x02);
                } else {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            } else showInfoToast(getString(R.string.app_get_permission_fail));
        } else if (requestCode == 3) {
            // Code 3 grants open the system camera (result 0x01).
            if (grantResults.length > 0) {
                int permissionResult = grantResults[0];
                if (permissionResult == 0) {
                    takePhoto(0x01);
                } else {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                    // A denial under code 3 still falls back to the library camera after the
                    // toast.
                    takePhotoCache(0x09);
                }
            } else showInfoToast(getString(R.string.app_get_permission_fail));
        } else if (requestCode == 4) {//打开扫码
            if (grantResults.length > 0) {
                int permissionResult = grantResults[0];
                if (permissionResult == 0) {
                    toScanQr();
                } else {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            } else showInfoToast(getString(R.string.app_get_permission_fail));
        } else if (requestCode == 5) {
            Logger.d(this, tag, "0x05---getPermission");
            // Failure and should-show-rationale callbacks do nothing, so a denial here gives no
            // feedback.
            PermissionUtils.onPermissionResult(this, permissions, grantResults, new PermissionUtils.PermissionCallBack() {
                @Override
                public void onSuccess() {
                    choosePic(0x02);
                }

                @Override
                public void onFailed() {

                }

                @Override
                public void onShouldShow() {

                }
            });
        }
    }

    /**
     * Explains why a permission is needed, then requests the given permissions under requestCode
     * when the user agrees.
     */
    private void showInfoDialog(String infoText, final String[] permissions, final int requestCode) {
        // The text, permissions and code are captured only when the dialog is built.
        // dismissInfoDialog clears the field so the next call builds a new dialog with its own
        // arguments.
        if (tipDialog == null) {
            tipDialog = new TipDialog2(this);
            tipDialog.setContent(infoText);
            tipDialog.setOpt(getString(R.string.app_spo2_i_get), getString(R.string.app_permission_pro), new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissInfoDialog();
                    // The dialog is dismissed (and the field cleared) before the system permission
                    // prompt is requested.
                    ActivityCompat.requestPermissions(UserInfoActivity.this, permissions, requestCode);
                }
            });
        }
        tipDialog.show();
    }

    /**
     * Setting the field to null forces the next showInfoDialog call to create a new dialog.
     */
    private void dismissInfoDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
            // Without this reset, a later call would reuse the old permissions and request code.
            tipDialog = null;
        }
    }

    /**
     * The static score-rules dialog, built once and closed by its button.
     */
    private void showScorenfoDialog() {
        if (scoreDialog == null) {
            scoreDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_score_reminder, null, false);
            Button btn = view.findViewById(R.id.btn_ecg_measure_get);
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissScoreInfoDialog();
                }
            });
            scoreDialog.setContentView(view);
        }
        scoreDialog.show();
    }

    /**
     * Dismisses only when the dialog is showing.
     */
    private void dismissScoreInfoDialog() {
        if (scoreDialog != null && scoreDialog.isShowing()) scoreDialog.dismiss();
    }

    /**
     * Two-item gender picker seeded from isMale2. Confirming updates isMale and calls setMale or
     * setFemale, which save only when the gender actually changes.
     */
    private void showGenderDialog(final boolean isMale2) {
        if (genderDialog == null) {
            genderDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_unit, null);
            View v1 = view.findViewById(R.id.view);
            spv_gender = view.findViewById(R.id.spv_unit);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            Button btn_sure = view.findViewById(R.id.btn_sure);
            // The items are the localized male and female labels, so confirm compares against the
            // male label.
            List<String> data = new ArrayList<>();
            data.add(getString(R.string.app_male));
            data.add(getString(R.string.app_female));
            spv_gender.setData(data);
            spv_gender.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectGender = text;
                }

                @Override
                public void onScroll(boolean isUp, String text) {

                }
            });
            v1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissGenderDialog();
                }
            });
            btn_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissGenderDialog();
                }
            });
            // Confirm always closes the dialog and plays the score animation for type 1, even when
            // the gender did not change.
            btn_sure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissGenderDialog();
                    // A picked label equal to the male string means male. Any other label means
                    // female.
                    if (selectGender != null) {
                        String male = getString(R.string.app_male);
                        if (selectGender.equals(male)) {
                            isMale = true;
                            setMale();
                        } else {
                            isMale = false;
                            setFemale();
                        }
                    } else {
                        // A null selection, which seeding normally prevents, is treated as male.
                        isMale = true;
                        setMale();
                    }
                    // The animation plays on every confirm, changed or not.
                    if (type == 1) {
                        tv_gender_score.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(UserInfoActivity.this, R.anim.st_score);
                        animation.setDuration(1 * 1000);
                        animation.setInterpolator(new AccelerateDecelerateInterpolator());
                        animation.setFillAfter(true);
                        tv_gender_score.startAnimation(animation);
                    }
                }
            });
            genderDialog.setContentView(view);
            genderDialog.setCanceledOnTouchOutside(false);
        }
        // The selection is reseeded on every show, so a previous unconfirmed scroll is discarded.
        if (isMale2) {
            selectGender = getString(R.string.app_male);
            spv_gender.setSelected(selectGender);
        } else {
            selectGender = getString(R.string.app_female);
            spv_gender.setSelected(selectGender);
        }
        genderDialog.show();
    }

    /**
     * Sets the label to female and saves FEMALE only when the stored gender is null or MALE. It
     * then updates the band and may show the female row and prompt.
     */
    private void setFemale() {
        // The label changes immediately, even when the stored gender is already FEMALE and nothing
        // is saved.
        tv_gender_value.setText(R.string.app_female);
        // Closes the gender dialog again. The confirm handler has already done so, and a second
        // dismiss has no effect.
        dismissGenderDialog();
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        // Logged-in path: the server receives a copy with a null name, and the band receives the
        // full profile.
        if (uirb != null) {
            UserInfo info = uirb.getUserinfo();
            if (info != null) {
                // Only a null or MALE gender leads to a save.
                String gender = info.getGender();
                // A change from MALE or from no gender is saved, as in setMale.
                if (gender == null || gender.equals("MALE")) {
                    info.setGender("FEMALE");
                    // The copy's name is cleared, which leaves the cached info's name intact.
                    UserInfo info2 = (UserInfo) info.clone();
                    info2.setName(null);
                    updateUser(uirb, info2);
                    // The band gets WOMEN together with the profile's other stored values.
                    sync2Device(ESex.WOMEN, info);
                    // May show the female row and the one-time prompt when the device supports the
                    // women function.
                    checkFunction();
                }
            } else {
                // With no cached info, a new object holding only the gender is saved. No band sync
                // happens on this path.
                info = new UserInfo();
                info.setGender("FEMALE");
                uirb.setUserinfo(info);
                updateUser(uirb, info);
                // The female row is still evaluated for a new profile.
                checkFunction();
            }
        } else {
            // Visitor path: the same change rule applies, and the result is saved into the visitor
            // bean.
            if (info != null) {
                String gender = info.getGender();
                if (gender == null || gender.equals("MALE")) {
                    info.setGender("FEMALE");
                    UserManager um = UserManager.getInstance(UserInfoActivity.this);
                    VisitInfoResultBean virb = um.getVirb();
                    if (virb == null) {
                        virb = new VisitInfoResultBean();
                        virb.setUserID("visitor");
                    }
                    virb.setVisitInfo(info);
                    UserManager.getInstance(this).setVirb(virb);
                    sync2Device(ESex.WOMEN, info);
                    checkFunction();
                }
            }
        }
    }

    /**
     * Shows the female row only for a confirmed device whose function data reports women support.
     * It unchecks the switch and shows the prompt once per femaleFlag cycle.
     */
    private void checkFunction() {
        if (DeviceDataManager.getInstance().isConfirmed()) {
            DeviceFunction function = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
            if (function != null) {
                if (function.getWomen() == EFunctionStatus.SUPPORT) {
                    rl_female.setVisibility(View.VISIBLE);
                    // The switch starts unchecked after a gender change. This fires the switch
                    // listener only when it was checked, and that listener then writes flag 1.
                    sb_female.setChecked(false);
                    // femaleFlag keeps the prompt to once until a disconnect resets it.
                    if (!femaleFlag) {
                        showSetFemaleDialog();
                        femaleFlag = true;
                    }
                } else {
                    rl_female.setVisibility(View.GONE);
                }
            } else {
                rl_female.setVisibility(View.GONE);
            }
        } else {
            rl_female.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the label to male and saves MALE only when the stored gender is FEMALE or null,
     * clearing female settings on the way. New profiles only store the gender.
     */
    private void setMale() {
        tv_gender_value.setText(R.string.app_male);
        dismissGenderDialog();
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        // Logged-in path: the change goes through setMale(uirb, info).
        if (uirb != null) {
            UserInfo info = uirb.getUserinfo();
            if (info != null) {
                String gender = info.getGender();
                // A stored MALE leaves everything untouched, and a null gender is handled like
                // FEMALE.
                if (gender != null) {
                    if (gender.equals("FEMALE")) {
                        setMale(uirb, info);
                    }
                } else {
                    setMale(uirb, info);
                }
            } else {
                // With no cached info, a new object holding only the gender is saved, without
                // clearing female data or syncing the band.
                info = new UserInfo();
                info.setGender("MALE");
                uirb.setUserinfo(info);
                updateUser(uirb, info);
            }
        } else {
            // Visitor path: the same change rule, applied through setMale2 using the info field.
            if (info != null) {
                String gender = info.getGender();
                if (gender != null) {
                    if (gender.equals("FEMALE")) {
                        setMale2();
                    }
                } else {
                    setMale2();
                }
            }
        }
    }

    /**
     * Visitor variant of the switch to male: it deletes saved female settings, resets the female
     * flag to 0, hides the row, then saves the visitor bean and updates the band.
     */
    private void setMale2() {
        if (femaleDao == null) femaleDao = new FemaleSettingDao(this);
        // Removes the stored cycle data, so turning the switch on later sends the user back to
        // FemaleSettingActivity.
        femaleDao.delete();
        // Flag 0 means undecided, so switching back to female shows the prompt again.
        SpUtil.setFemale(getApplicationContext(), 0);
        // Unchecking fires the switch listener only when the switch was checked, and that listener
        // writes flag 1 after the reset above.
        sb_female.setChecked(false);
        rl_female.setVisibility(View.GONE);

        info.setGender("MALE");
        UserManager um = UserManager.getInstance(UserInfoActivity.this);
        VisitInfoResultBean virb = um.getVirb();
        if (virb == null) {
            virb = new VisitInfoResultBean();
            virb.setUserID("visitor");
        }
        virb.setVisitInfo(info);
        UserManager.getInstance(this).setVirb(virb);
        sync2Device(ESex.MAN, info);
    }

    /**
     * Logged-in variant: it sets MALE, clears female settings and the flag, sends a nameless copy
     * to the server, and sends MAN to the band.
     */
    private void setMale(UserInfoResultBean uirb, UserInfo info) {
        info.setGender("MALE");
        if (femaleDao == null) femaleDao = new FemaleSettingDao(this);
        femaleDao.delete();
        SpUtil.setFemale(getApplicationContext(), 0);
        sb_female.setChecked(false);
        rl_female.setVisibility(View.GONE);

        // Cloning keeps the cached info's name while the server copy carries none.
        UserInfo info2 = (UserInfo) info.clone();
        info2.setName(null);
        updateUser(uirb, info2);
        // The band gets the full cached profile, name included, with sex MAN.
        sync2Device(ESex.MAN, info);
    }

    /**
     * Builds a DeviceUserInfo from the profile and sends it to the connected band, deriving age
     * from the birthday.
     */
    private void sync2Device(ESex sex, UserInfo info) {
        // The birthday string is turned into epoch milliseconds by DateUtil.
        long birthday = DateUtil.getDate(info.getBirthday());
        long curTime = DateUtil.getCurTime();
        long diff = curTime - birthday;
        // Whole years are counted with 365-day years. For example, a difference of 946,080,000,000
        // ms gives 30, and leap days are ignored, so the result can be one year off near a
        // birthday.
        long year = diff / (365L * 24 * 60 * 60 * 1000);
        int age = (int) year;
        // An age of 0 or less, such as a birthday within the last year or one after today, is sent
        // as 18.
        age = age > 0 ? age : 18;
        // Height and weight are truncated to ints. For example, 175.6 cm becomes 175 and 65.9 kg
        // becomes 65.
        DeviceUserInfo data = new DeviceUserInfo(sex, (int) info.getHeight(), (int) info.getWeight(), age, info.getTargetStep());
        // The stored sleep target is multiplied by 90 before being set.
        data.setTargetSleep(info.getTargetSleepPeriod() * 90);
        data.setTargetCalc(info.getTargetKcal());
        syncPersonInfo(data);
    }

    /**
     * Safe to call before the dialog exists.
     */
    private void dismissGenderDialog() {
        if (genderDialog != null) {
            genderDialog.dismiss();
        }
    }

    /**
     * A centimetre picker (61 to 271 plus tenths). Confirming stores the height on the active
     * profile, sends it to the server, Google Fit and the band, and recomputes BMI.
     */
    private void showHeightDialog(float H) {
        if (heightDialog == null) {
            heightDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_height, null);
            View v1 = view.findViewById(R.id.view);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            Button btn_sure = view.findViewById(R.id.btn_sure);

            spv_height = view.findViewById(R.id.spv_height);
            spv_height2 = view.findViewById(R.id.spv_height2);
            TextView tv_height_unit = view.findViewById(R.id.tv_height_unit);
            int start, end;
            List<String> data;
            // 211 whole-centimetre entries from 61 to 271.
            start = 61;
            end = 271;
            data = new ArrayList<>();
            for (int i = start; i <= end; i++) {
                data.add(i + "");
            }
            spv_height.setData(data);
            // Tenths are stored as ".0" to ".9" so the two picks concatenate into a parseable
            // number.
            List<String> data2 = new ArrayList<>();
            start = 0;
            end = 9;
            for (int i = start; i <= end; i++) {
                data2.add("." + i);
            }
            spv_height2.setData(data2);
            // Picker callbacks only record the choice until confirm is pressed.
            spv_height.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectHeight = text;
                }

                @Override
                public void onScroll(boolean isUp, String text) {

                }
            });
            spv_height2.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectHeight2 = text;
                }

                @Override
                public void onScroll(boolean isUp, String text) {

                }
            });
            v1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissHeightDialog();
                }
            });
            btn_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissHeightDialog();
                }
            });
            // Confirm saves the height, then always closes the dialog, even when nothing was
            // saved.
            btn_sure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both parts are seeded before each show, so they are normally non-null here.
                    if (selectHeight != null && selectHeight2 != null) {
                        // For example, "175" + ".5" parses to 175.5 cm, which is stored in the
                        // height field for later dialogs.
                        height = Float.parseFloat(selectHeight + selectHeight2);
                        tv_height_value.setText("" + height);
                        if (type == 1) {
                            tv_height_score.setVisibility(View.VISIBLE);
                            Animation animation = AnimationUtils.loadAnimation(UserInfoActivity.this, R.anim.st_score);
                            animation.setDuration(1 * 1000);
                            animation.setInterpolator(new AccelerateDecelerateInterpolator());
                            animation.setFillAfter(true);
                            tv_height_score.startAnimation(animation);
                        }
                        // Logged-in path: the cached info is updated, and a nameless copy goes to
                        // the server.
                        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                        if (uirb != null) {
                            UserInfo info = uirb.getUserinfo();
                            UserInfo info2 = null;
                            if (info != null) {
                                info.setHeight(height);
                                // The copy with a cleared name keeps the cached name intact.
                                info2 = (UserInfo) info.clone();
                                info2.setName(null);
                                updateUser(uirb, info2);
                                // Google Fit is updated only when the write permissions are held.
                                boolean fit = checkGoogleFit();
                                if (fit) {
                                    // Google Fit takes height in metres, so 175.5 cm becomes
                                    // 1.755.
                                    syncHeightToGoogleFit(height * 0.01f);
                                } else {
                                    Logger.i(UserInfoActivity.this, tag, "google fit permission not get");
                                }
                                // The band gets the full profile with the new height.
                                syncUser2Device(info);

                                //BMI
                                if (info.getHeight() != 0) {
                                    bmi = (float) (info.getWeight() / (Math.pow(info.getHeight(), 2) / 10000));
                                    bmi = Math.round(bmi * 10) / 10f;
                                    tv_bmi_value.setText(bmi + "");
                                }
                            } else {
                                // A new profile holding only the height is cached and sent. Its
                                // BMI is 0 because no weight is stored.
                                info = new UserInfo();
                                info.setHeight(height);
                                uirb.setUserinfo(info);
                                info2 = (UserInfo) info.clone();
                                info2.setName(null);
                                updateUser(uirb, info2);
                                boolean fit = checkGoogleFit();
                                if (fit) {
                                    syncHeightToGoogleFit(height * 0.01f);
                                } else {
                                    Logger.i(UserInfoActivity.this, tag, "google fit permission not get");
                                }
                                syncUser2Device(info);

                                //BMI
                                if (info.getHeight() != 0) {
                                    bmi = (float) (info.getWeight() / (Math.pow(info.getHeight(), 2) / 10000));
                                    bmi = Math.round(bmi * 10) / 10f;
                                    tv_bmi_value.setText(bmi + "");
                                }
                            }
                        } else {
                            // Visitor path: it saves into the visitor bean, then does the same
                            // Google Fit, band and BMI steps, provided visit info exists.
                            if (info != null) {
                                info.setHeight(height);
                                UserManager um = UserManager.getInstance(UserInfoActivity.this);
                                VisitInfoResultBean virb = um.getVirb();
                                if (virb == null) {
                                    virb = new VisitInfoResultBean();
                                    virb.setUserID("visitor");
                                }
                                virb.setVisitInfo(info);
                                UserManager.getInstance(UserInfoActivity.this).setVirb(virb);
                                boolean fit = checkGoogleFit();
                                if (fit) {
                                    syncHeightToGoogleFit(height * 0.01f);
                                } else {
                                    Logger.i(UserInfoActivity.this, tag, "google fit permission not get");
                                }
                                syncUser2Device(info);

                                //BMI
                                if (info.getHeight() != 0) {
                                    bmi = (float) (info.getWeight() / (Math.pow(info.getHeight(), 2) / 10000));
                                    bmi = Math.round(bmi * 10) / 10f;
                                    tv_bmi_value.setText(bmi + "");
                                }
                            }
                        }
                    }
                    // The dialog closes after the save work, which here runs after the updates
                    // above.
                    dismissHeightDialog();
                }
            });
            heightDialog.setContentView(view);
            heightDialog.setCanceledOnTouchOutside(false);
        }
        // Seeds the pickers by truncation: 175.5 becomes 1755, giving "175" and ".5". An unset
        // height of 0 seeds "0", which is outside the list.
        int height1 = (int) (H * 10);
        int a = height1 / 10;
        int b = height1 % 10;
        String c = "." + b;
        selectHeight = "" + a;
        selectHeight2 = c;
        // Reapplied on every show because the dialog and its pickers are reused.
        spv_height.setSelected(selectHeight);
        spv_height2.setSelected(selectHeight2);
        heightDialog.show();
    }

    private void dismissHeightDialog() {
        if (heightDialog != null) heightDialog.dismiss();
    }

    /**
     * A feet (2 to 8) and inches (0 to 11) picker for imperial mode. Confirming converts to
     * centimetres rounded to one decimal and saves it like the metric dialog.
     */
    private void showHeightDialog2(int foot_, int inch_) {
        if (heightDialog2 == null) {
            heightDialog2 = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_height2, null);
            View v1 = view.findViewById(R.id.view);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            Button btn_sure = view.findViewById(R.id.btn_sure);

            spv_height_foot = view.findViewById(R.id.spv_height_foot);
            spv_height_inch = view.findViewById(R.id.spv_height_inch);
            int start, end;
            List<String> data;
            // Seven whole-foot entries from 2 to 8.
            start = 2;
            end = 8;
            data = new ArrayList<>();
            for (int i = start; i <= end; i++) {
                data.add(i + "");
            }
            spv_height_foot.setData(data);
            List<String> data2 = new ArrayList<>();
            // Twelve inch entries from 0 to 11, which is why displayed inches are capped at 11.
            start = 0;
            end = 11;
            for (int i = start; i <= end; i++) {
                data2.add(i + "");
            }
            spv_height_inch.setData(data2);
            spv_height_foot.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectHeightFoot = text;
                }

                @Override
                public void onScroll(boolean isUp, String text) {

                }
            });
            spv_height_inch.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectHeightInch = text;
                }

                @Override
                public void onScroll(boolean isUp, String text) {

                }
            });
            v1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissHeightDialog2();
                }
            });
            btn_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissHeightDialog2();
                }
            });
            btn_sure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both picks must be non-empty strings before anything is saved.
                    if (selectHeightFoot != null && !selectHeightFoot.isEmpty() && selectHeightInch != null && !selectHeightInch.isEmpty()) {
                        // The label shows the picked feet and inches directly, for example 5'9''.
                        tv_height_value.setText(selectHeightFoot + "'" + selectHeightInch + "''");

                        // The picked strings are parsed as floats for the conversion.
                        float foot = Float.parseFloat(selectHeightFoot);
                        float inch = Float.parseFloat(selectHeightInch);
                        // Feet and inches are converted separately and added together.
                        height = SportMathConvetUtil.parseFt2Cm(foot);
                        float inch1 = SportMathConvetUtil.parseIn2Cm(inch);
                        // The sum is rounded to one decimal, matching the precision of the metric
                        // picker.
                        height = FloatUtil.parser1Round(height + inch1);

                        if (type == 1) {
                            tv_height_score.setVisibility(View.VISIBLE);
                            Animation animation = AnimationUtils.loadAnimation(UserInfoActivity.this, R.anim.st_score);
                            animation.setDuration(1 * 1000);
                            animation.setInterpolator(new AccelerateDecelerateInterpolator());
                            animation.setFillAfter(true);
                            tv_height_score.startAnimation(animation);
                        }
                        // The same logged-in, new-profile and visitor save paths as
                        // showHeightDialog, all using the centimetre value.
                        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                        if (uirb != null) {
                            UserInfo info = uirb.getUserinfo();
                            UserInfo info2 = null;
                            if (info != null) {
                                info.setHeight(height);
                                info2 = (UserInfo) info.clone();
                                info2.setName(null);
                                updateUser(uirb, info2);
                                boolean fit = checkGoogleFit();
                                if (fit) {
                                    syncHeightToGoogleFit(height * 0.01f);
                                } else {
                                    Logger.i(UserInfoActivity.this, tag, "google fit permission not get");
                                }
                                syncUser2Device(info);

                                //BMI
                                if (info.getHeight() != 0) {
                                    bmi = (float) (info.getWeight() / (Math.pow(info.getHeight(), 2) / 10000));
                                    bmi = Math.round(bmi * 10) / 10f;
                                    tv_bmi_value.setText(bmi + "");
                                }
                            } else {
                                info = new UserInfo();
                                info.setHeight(height);
                                uirb.setUserinfo(info);
                                info2 = (UserInfo) info.clone();
                                info2.setName(null);
                                updateUser(uirb, info2);
                                boolean fit = checkGoogleFit();
                                if (fit) {
                                    syncHeightToGoogleFit(height * 0.01f);
                                } else {
                                    Logger.i(UserInfoActivity.this, tag, "google fit permission not get");
                                }
                                syncUser2Device(info);

                                //BMI
                                if (info.getHeight() != 0) {
                                    bmi = (float) (info.getWeight() / (Math.pow(info.getHeight(), 2) / 10000));
                                    bmi = Math.round(bmi * 10) / 10f;
                                    tv_bmi_value.setText(bmi + "");
                                }
                            }
                        } else {
                            // The visitor save needs the info field set in onResume.
                            if (info != null) {
                                info.setHeight(height);
                                UserManager um = UserManager.getInstance(UserInfoActivity.this);
                                VisitInfoResultBean virb = um.getVirb();
                                if (virb == null) {
                                    virb = new VisitInfoResultBean();
                                    virb.setUserID("visitor");
                                }
                                virb.setVisitInfo(info);
                                UserManager.getInstance(UserInfoActivity.this).setVirb(virb);
                                boolean fit = checkGoogleFit();
                                if (fit) {
                                    syncHeightToGoogleFit(height * 0.01f);
                                } else {
                                    Logger.i(UserInfoActivity.this, tag, "google fit permission not get");
                                }
                                syncUser2Device(info);

                                //BMI
                                if (info.getHeight() != 0) {
                                    bmi = (float) (info.getWeight() / (Math.pow(info.getHeight(), 2) / 10000));
                                    bmi = Math.round(bmi * 10) / 10f;
                                    tv_bmi_value.setText(bmi + "");
                                }
                            }
                        }
                    }
                    // Closes whether or not the picks were valid.
                    dismissHeightDialog2();
                }
            });
            heightDialog2.setContentView(view);
            heightDialog2.setCanceledOnTouchOutside(false);
        }
        // The seeds are the foot and rounded inch values computed by the caller, as strings
        // matching the picker entries.
        selectHeightFoot = "" + foot_;
        selectHeightInch = "" + inch_;
        spv_height_foot.setSelected("" + selectHeightFoot);
        spv_height_inch.setSelected("" + selectHeightInch);
        heightDialog2.show();
    }

    private void dismissHeightDialog2() {
        if (heightDialog2 != null) heightDialog2.dismiss();
    }

    /**
     * Reports whether the last signed-in Google account has write access for steps, calories,
     * distance, heart rate, height and weight. Both Fit sync methods are gated on it.
     */
    private boolean checkGoogleFit() {
        FitnessOptions fitnessOptions = FitnessOptions.builder()
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_HEART_RATE_BPM, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_HEIGHT, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_WRITE)
                .build();
        // All six data types must be granted for a true result, even though this screen writes
        // only height and weight.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        return GoogleSignIn.hasPermissions(account, fitnessOptions);
    }

    /**
     * Writes one height sample in metres to Google Fit history under this app's raw height source.
     */
    private void syncHeightToGoogleFit(float height) {
        Logger.i(this, tag, "start sync");
        long endTime = DateUtil.getCurTime();
        DataSource ds = new DataSource.Builder()
                .setAppPackageName(this)
                .setDataType(DataType.TYPE_HEIGHT)
                .setStreamName(tag + " - height")
                .setType(DataSource.TYPE_RAW)
                .build();
        DataSet dataSet = DataSet.create(ds);
        // The sample covers the last second ending now.
        DataPoint point = dataSet.createDataPoint().setTimeInterval(endTime - 1000, endTime, TimeUnit.MILLISECONDS);
        Value value = point.getValue(Field.FIELD_HEIGHT);
        // The value is in metres, because the callers multiply centimetres by 0.01.
        value.setFloat(height);
        dataSet.add(point);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null) {
            HistoryClient client = Fitness.getHistoryClient(this, account);
            client.insertData(dataSet);
        }
        Logger.i(this, tag, "end sync");
    }

    /**
     * A year/month/day picker from 1920 to today. Months are limited to the current month in the
     * current year, and days are limited to the month length or to today.
     */
    private void showCandlarDialog(String y, String mo, String d) {
        // The lists and listeners are built only on the first call. Later calls only reselect y,
        // mo and d.
        if (candlarDialog == null) {
            candlarDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_candlar, null);
            View v1 = view.findViewById(R.id.view);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            Button btn_sure = view.findViewById(R.id.btn_sure);

            spv_year = view.findViewById(R.id.spv_year);
            spv_month = view.findViewById(R.id.spv_month);
            spv_day = view.findViewById(R.id.spv_day);
            int start, end;
            List<String> data;
            // Years run from 1920 to the current calendar year.
            start = 1920;
            end = CalendarUtils.getCurYear();
            data = new ArrayList<>();
            for (int i = start; i <= end; i++) {
                data.add(i + "");
            }
            spv_year.setData(data);
            // Months are zero-padded ("01" to "12") so they match the stored birthday format.
            List<String> data2 = new ArrayList<>();
            start = 1;
            end = 12;
            for (int i = start; i <= end; i++) {
                if (i < 10) {
                    data2.add("0" + i);
                } else {
                    data2.add("" + i);
                }
            }
            spv_month.setData(data2);
            // The initial day list uses the length of the passed month, for example 29 entries for
            // February in a leap year.
            int lenght = CalendarUtils.getDay(y, mo);
            List<String> data3 = new ArrayList<>();
            start = 1;
            end = lenght;
            for (int i = start; i <= end; i++) {
                if (i < 10) {
                    data3.add("0" + i);
                } else {
                    data3.add("" + i);
                }
            }
            spv_day.setData(data3);
            // Empty parts leave their selection and select* field unset.
            if (!y.isEmpty()) {
                spv_year.setSelected(y);
                selectYear = y;
            }
            if (!mo.isEmpty()) {
                spv_month.setSelected(mo);
                selectMonth = mo;
            }
            if (!d.isEmpty()) {
                spv_day.setSelected(d);
                selectDay = d;
            }

            // Uses the current date to limit choices in the current year.
            long curTime = DateUtil.getCurTime();
            int curYear = DateUtil.getYear(curTime);
            int curMonth = DateUtil.getMonth(curTime);
            int curDay = DateUtil.getDay(curTime);
            // In the current year, months after the current one are removed, and a selected later
            // month falls back to "01".
            if (CalendarUtils.parseInt(selectYear) == curYear) {
                List<String> data4 = new ArrayList<>();
                for (int i = 1; i <= curMonth; i++) {
                    if (i < 10) {
                        data4.add("0" + i);
                    } else {
                        data4.add("" + i);
                    }
                }
                spv_month.setData(data4);
                // The month is parsed before any reset, so the day limit below checks the
                // originally passed month.
                int month = CalendarUtils.parseInt(selectMonth);
                // For example, a passed month of 11 when the current month is 5 is reset to "01".
                if (month > curMonth) {
                    selectMonth = "01";
                }
                spv_month.setSelected(selectMonth);

                // In the current month, days are limited to today, and a later selected day resets
                // to "01".
                if (month == curMonth) {
                    List<String> data5 = new ArrayList<>();
                    for (int i = 1; i <= curDay; i++) {
                        if (i < 10) {
                            data5.add("0" + i);
                        } else {
                            data5.add("" + i);
                        }
                    }
                    spv_day.setData(data5);
                    int day = CalendarUtils.parseInt(selectDay);
                    if (day > curDay) {
                        selectDay = "01";
                    }
                    spv_day.setSelected(selectDay);
                } else {
                    // Other months use their own length, and a day past that length resets to
                    // "01".
                    int length1 = CalendarUtils.getDay(selectYear, selectMonth);
                    List<String> data5 = new ArrayList<>();
                    for (int i = 1; i <= length1; i++) {
                        if (i < 10) {
                            data5.add("0" + i);
                        } else {
                            data5.add("" + i);
                        }
                    }
                    spv_day.setData(data5);
                    int day = CalendarUtils.parseInt(selectDay);
                    if (day > length1) {
                        selectDay = "01";
                    }
                    spv_day.setSelected(selectDay);
                }
            } else {
                // Earlier years get the full day list for the selected month.
                int length1 = CalendarUtils.getDay(selectYear, selectMonth);
                List<String> data4 = new ArrayList<>();
                for (int i = 1; i <= length1; i++) {
                    if (i < 10) {
                        data4.add("0" + i);
                    } else {
                        data4.add("" + i);
                    }
                }
                spv_day.setData(data4);
                // The reset compares against the initial month length.
                int day = CalendarUtils.parseInt(selectDay);
                if (day > lenght) {
                    selectDay = "01";
                }
                spv_day.setSelected(selectDay);
            }

            // On a year change, the current year limits months and days to now, and other years
            // restore all twelve months and the month's length. Out-of-range picks reset to "01".
            spv_year.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectYear = text;
                    long curTime = DateUtil.getCurTime();
                    int curYear = DateUtil.getYear(curTime);
                    int curMonth = DateUtil.getMonth(curTime);
                    int curDay = DateUtil.getDay(curTime);
                    // The current year cuts the month list at the current month.
                    if (CalendarUtils.parseInt(selectYear) == curYear) {
                        List<String> data4 = new ArrayList<>();
                        for (int i = 1; i <= curMonth; i++) {
                            if (i < 10) {
                                data4.add("0" + i);
                            } else {
                                data4.add("" + i);
                            }
                        }
                        spv_month.setData(data4);
                        int month = CalendarUtils.parseInt(selectMonth);
                        if (month > curMonth) {
                            selectMonth = "01";
                        }
                        spv_month.setSelected(selectMonth);

                        List<String> data5 = new ArrayList<>();
                        for (int i = 1; i <= curDay; i++) {
                            if (i < 10) {
                                data5.add("0" + i);
                            } else {
                                data5.add("" + i);
                            }
                        }
                        spv_day.setData(data5);
                        int day = CalendarUtils.parseInt(selectDay);
                        if (day > curDay) {
                            selectDay = "01";
                        }
                        spv_day.setSelected(selectDay);
                    } else {
                        // Other years restore all twelve months.
                        List<String> data4 = new ArrayList<>();
                        for (int i = 1; i <= 12; i++) {
                            if (i < 10) {
                                data4.add("0" + i);
                            } else {
                                data4.add("" + i);
                            }
                        }
                        spv_month.setData(data4);
                        // The chosen month is kept across the year change.
                        spv_month.setSelected(selectMonth);
                        // The day list is rebuilt, so a year change updates a February from 28 to
                        // 29 days or back.
                        int length1 = CalendarUtils.getDay(selectYear, selectMonth);
                        List<String> data5 = new ArrayList<>();
                        for (int i = 1; i <= length1; i++) {
                            if (i < 10) {
                                data5.add("0" + i);
                            } else {
                                data5.add("" + i);
                            }
                        }
                        spv_day.setData(data5);
                        int day = CalendarUtils.parseInt(selectDay);
                        if (day > length1) {
                            selectDay = "01";
                        }
                        spv_day.setSelected(selectDay);
                    }
                }

                @Override
                public void onScroll(boolean isUp, String text) {

                }
            });
            // On a month change, the day list is rebuilt for that month: up to today in the
            // current month of the current year, otherwise the month's full length.
            spv_month.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectMonth = text;
                    long curTime = DateUtil.getCurTime();
                    int curYear = DateUtil.getYear(curTime);
                    int curMonth = DateUtil.getMonth(curTime);
                    int curDay = DateUtil.getDay(curTime);
                    // The current-year check decides whether today limits the days.
                    if (CalendarUtils.parseInt(selectYear) == curYear) {
                        int month = CalendarUtils.parseInt(selectMonth);
                        // Only the current month is cut at today's day number.
                        if (month == curMonth) {
                            List<String> data5 = new ArrayList<>();
                            for (int i = 1; i <= curDay; i++) {
                                if (i < 10) {
                                    data5.add("0" + i);
                                } else {
                                    data5.add("" + i);
                                }
                            }
                            spv_day.setData(data5);
                            int day = CalendarUtils.parseInt(selectDay);
                            if (day > curDay) {
                                selectDay = "01";
                            }
                            spv_day.setSelected(selectDay);
                        } else {
                            int length1 = CalendarUtils.getDay(selectYear, selectMonth);
                            List<String> data5 = new ArrayList<>();
                            for (int i = 1; i <= length1; i++) {
                                if (i < 10) {
                                    data5.add("0" + i);
                                } else {
                                    data5.add("" + i);
                                }
                            }
                            spv_day.setData(data5);
                            int day = CalendarUtils.parseInt(selectDay);
                            if (day > length1) {
                                selectDay = "01";
                            }
                            spv_day.setSelected(selectDay);
                        }
                    } else {
                        // For other years, the day list follows the month length. For example,
                        // moving from a selected 31 to a 30-day month resets the day to "01".
                        int length1 = CalendarUtils.getDay(selectYear, selectMonth);
                        List<String> data5 = new ArrayList<>();
                        for (int i = 1; i <= length1; i++) {
                            if (i < 10) {
                                data5.add("0" + i);
                            } else {
                                data5.add("" + i);
                            }
                        }
                        spv_day.setData(data5);
                        int day = CalendarUtils.parseInt(selectDay);
                        if (day > length1) {
                            selectDay = "01";
                        }
                        spv_day.setSelected(selectDay);
                    }
                }

                @Override
                public void onScroll(boolean isUp, String text) {

                }
            });
            // Day changes only record the value.
            spv_day.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectDay = text;
                }

                @Override
                public void onScroll(boolean isUp, String text) {

                }
            });

            // Closes without saving.
            v1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissCandlarDialog();
                }
            });
            btn_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissCandlarDialog();
                }
            });
            // Confirm joins the three picks into year-month-day, updates the label, saves to the
            // active profile and syncs the band, whose age is computed from this birthday.
            btn_sure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For example, "1990", "04" and "07" give "1990-04-07", the same three-part
                    // form the birthday row splits.
                    String date = selectYear + "-" + selectMonth + "-" + selectDay;
                    tv_birthday_value.setText(date);
                    if (type == 1) {
                        tv_birthday_score.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(UserInfoActivity.this, R.anim.st_score);
                        animation.setDuration(1 * 1000);
                        animation.setInterpolator(new AccelerateDecelerateInterpolator());
                        animation.setFillAfter(true);
                        tv_birthday_score.startAnimation(animation);
                    }
                    // Logged-in path: a nameless copy goes to the server, and the full profile
                    // goes to the band.
                    UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                    if (uirb != null) {
                        UserInfo info = uirb.getUserinfo();
                        UserInfo info2 = null;
                        if (info != null) {
                            info.setBirthday(date);
                            info2 = (UserInfo) info.clone();
                            info2.setName(null);
                            updateUser(uirb, info2);

                            syncUser2Device(info);
                        } else {
                            info = new UserInfo();
                            info.setBirthday(date);
                            uirb.setUserinfo(info);
                            info2 = (UserInfo) info.clone();
                            info2.setName(null);
                            updateUser(uirb, info2);

                            syncUser2Device(info);
                        }
                    } else {
                        // Visitor path: the birthday is saved into the visitor bean and the band
                        // is synced, only when visit info exists.
                        if (info != null) {
                            info.setBirthday(date);
                            UserManager um = UserManager.getInstance(UserInfoActivity.this);
                            VisitInfoResultBean virb = um.getVirb();
                            if (virb == null) {
                                virb = new VisitInfoResultBean();
                                virb.setUserID("visitor");
                            }
                            virb.setVisitInfo(info);
                            UserManager.getInstance(UserInfoActivity.this).setVirb(virb);

                            syncUser2Device(info);
                        }
                    }
                    // Closes after saving.
                    dismissCandlarDialog();
                }
            });
            candlarDialog.setContentView(view);
            candlarDialog.setCanceledOnTouchOutside(false);
            // On the first call the dialog is shown here, inside the build block.
            candlarDialog.show();
        } else {
            // Reuse path: the given parts are reselected. An empty year falls back to "2015".
            if (!y.isEmpty()) {
                spv_year.setSelected(y);
                selectYear = y;
            } else {
                spv_year.setSelected("2015");
                selectYear = "2015";
            }
            // An empty month falls back to "3".
            if (!mo.isEmpty()) {
                spv_month.setSelected(mo);
                selectMonth = mo;
            } else {
                spv_month.setSelected("3");
                selectMonth = "3";
            }
            // An empty day falls back to "30".
            if (!d.isEmpty()) {
                spv_day.setSelected(d);
                selectDay = d;
            } else {
                spv_day.setSelected("30");
                selectDay = "30";
            }
            // The lists keep whatever the last listener callbacks built. They are not rebuilt for
            // the date passed in.
            candlarDialog.show();
        }
    }

    /**
     * Safe to call before the dialog exists.
     */
    private void dismissCandlarDialog() {
        if (candlarDialog != null) candlarDialog.dismiss();
    }

    /**
     * Six swatch buttons choose skinType 1 to 6, and tapping the selected swatch again clears it
     * to 0. Confirming updates the row image and band switch and saves the matching colour string.
     */
    private void showSkinDialog(int skin) {
        // The swatch listeners are wired once and write to the skinType field directly.
        if (skinDialog == null) {
            skinDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_skin, null);
            View v1 = view.findViewById(R.id.view);
            ImageButton ib_skin_info = view.findViewById(R.id.ib_skin_info);
            ib_skin6 = view.findViewById(R.id.ib_skin6);
            ib_skin5 = view.findViewById(R.id.ib_skin5);
            ib_skin4 = view.findViewById(R.id.ib_skin4);
            ib_skin3 = view.findViewById(R.id.ib_skin3);
            ib_skin2 = view.findViewById(R.id.ib_skin2);
            ib_skin1 = view.findViewById(R.id.ib_skin1);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            Button btn_sure = view.findViewById(R.id.btn_sure);

            // Closes without saving, but skinType keeps any swatch taps made while the dialog was
            // open.
            v1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissSkinDialog();
                }
            });

            btn_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissSkinDialog();
                }
            });

            // Confirm shows the swatch for the current skinType, optionally toggles the band's
            // skin switch, and saves the colour string to the active profile.
            btn_sure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type N is drawn with drawable color_(7-N), for example type 2 with color_5.
                    // Type 0 clears the image.
                    if (skinType == 0)
                        iv_skin.setImageBitmap(null);
                    else if (skinType == 1)
                        SkinManager.get().setImageDrawable(iv_skin, R.drawable.color_6_unselected);
                    else if (skinType == 2)
                        SkinManager.get().setImageDrawable(iv_skin, R.drawable.color_5_unselected);
                    else if (skinType == 3)
                        SkinManager.get().setImageDrawable(iv_skin, R.drawable.color_4_unselected);
                    else if (skinType == 4)
                        SkinManager.get().setImageDrawable(iv_skin, R.drawable.color_3_unselected);
                    else if (skinType == 5)
                        SkinManager.get().setImageDrawable(iv_skin, R.drawable.color_2_unselected);
                    else if (skinType == 6)
                        SkinManager.get().setImageDrawable(iv_skin, R.drawable.color_1_unselected);

                    dismissSkinDialog();
                    if (type == 1) {
                        tv_skin_score.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(UserInfoActivity.this, R.anim.st_score);
                        animation.setDuration(1 * 1000);
                        animation.setInterpolator(new AccelerateDecelerateInterpolator());
                        animation.setFillAfter(true);
                        tv_skin_score.startAnimation(animation);
                    }
                    // The band is updated only when a device is connected and switch settings were
                    // cached by the connect listener.
                    Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
                    if (myDevices != null && myDevices.isConnect()) {
                        DeviceDataManager dm = DeviceDataManager.getInstance();
                        // Only the skin entry of the cached settings is changed before they are
                        // sent back.
                        SwitchSetting switchSetting = dm.getCustomSettingData();
                        if (switchSetting != null) {
                            // Types 1 to 3 open the skin function. Type 0 and types 4 to 6 close
                            // it.
                            if (skinType == 0 || skinType > 3) {
                                switchSetting.setSkin(EFunctionStatus.SUPPORT_CLOSE);
                            } else {
                                switchSetting.setSkin(EFunctionStatus.SUPPORT_OPEN);
                            }
                            changeSwitch(switchSetting);
                        }
                    }

                    // Saves through the same logged-in and visitor split as the other edits, with
                    // checkSkin converting the type to a colour string.
                    MyApplication application = (MyApplication)getApplication();
                    UserInfoResultBean uirb = application.getUirb();
                    Logger.i(UserInfoActivity.this, tag, "skinType = " + skinType);
                    if (uirb != null) {
                        UserInfo info = uirb.getUserinfo();
                        UserInfo info2 = null;
                        if (info != null) {
                            Logger.i(UserInfoActivity.this, tag, "skinType1 = " + skinType);
                            checkSkin(info);
                        } else {
                            info = new UserInfo();
                            checkSkin(info);
                            uirb.setUserinfo(info);
                        }
                        // Both logged-in cases send a nameless copy of the profile that checkSkin
                        // updated.
                        info2 = (UserInfo) info.clone();
                        info2.setName(null);
                        updateUser(uirb, info2);
                    } else {
                        // The visitor save needs the info field set in onResume.
                        if (info != null) {
                            checkSkin(info);
                            UserManager um = UserManager.getInstance(UserInfoActivity.this);
                            VisitInfoResultBean virb = um.getVirb();
                            if (virb == null) {
                                virb = new VisitInfoResultBean();
                                virb.setUserID("visitor");
                            }
                            virb.setVisitInfo(info);
                            UserManager.getInstance(UserInfoActivity.this).setVirb(virb);
                        }
                    }
                }
            });

            // Closes this dialog and opens the description. Closing the description reopens this
            // dialog with the current skinType.
            ib_skin_info.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissSkinDialog();
                    showSkinInfoDialog();
                }
            });

            // Each swatch listener first resets the other five images, then toggles its own. A
            // second tap on the selected swatch sets skinType to 0 and draws it unselected.
            ib_skin6.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SkinManager.get().setImageDrawable(ib_skin5, R.drawable.color_2_unselected);
                    SkinManager.get().setImageDrawable(ib_skin4, R.drawable.color_3_unselected);
                    SkinManager.get().setImageDrawable(ib_skin3, R.drawable.color_4_unselected);
                    SkinManager.get().setImageDrawable(ib_skin2, R.drawable.color_5_unselected);
                    SkinManager.get().setImageDrawable(ib_skin1, R.drawable.color_6_unselected);
                    // Tapping the already selected type 6 clears the selection.
                    if (skinType == 6) {
                        skinType = 0;
                        SkinManager.get().setImageDrawable(ib_skin6, R.drawable.color_1_unselected);
                    } else {
                        skinType = 6;
                        SkinManager.get().setImageDrawable(ib_skin6, R.drawable.color_1_selected);
                    }
                }
            });
            ib_skin5.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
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
            ib_skin4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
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
            ib_skin3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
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
            ib_skin2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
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
            ib_skin1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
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
            // The content view is set once. Selection images are reset on every show below.
            skinDialog.setContentView(view);
        }
        // All six swatches are drawn unselected first, so only the one for skin is marked.
        SkinManager.get().setImageDrawable(ib_skin6, R.drawable.color_1_unselected);
        SkinManager.get().setImageDrawable(ib_skin5, R.drawable.color_2_unselected);
        SkinManager.get().setImageDrawable(ib_skin4, R.drawable.color_3_unselected);
        SkinManager.get().setImageDrawable(ib_skin3, R.drawable.color_4_unselected);
        SkinManager.get().setImageDrawable(ib_skin2, R.drawable.color_5_unselected);
        SkinManager.get().setImageDrawable(ib_skin1, R.drawable.color_6_unselected);
        // Types 1 to 6 mark their swatch, for example 4 marks ib_skin4 with color_3_selected. Zero
        // marks none.
        if (skin == 1)
            SkinManager.get().setImageDrawable(ib_skin1, R.drawable.color_6_selected);
        else if (skin == 2)
            SkinManager.get().setImageDrawable(ib_skin2, R.drawable.color_5_selected);
        else if (skin == 3)
            SkinManager.get().setImageDrawable(ib_skin3, R.drawable.color_4_selected);
        else if (skin == 4)
            SkinManager.get().setImageDrawable(ib_skin4, R.drawable.color_3_selected);
        else if (skin == 5)
            SkinManager.get().setImageDrawable(ib_skin5, R.drawable.color_2_selected);
        else if (skin == 6)
            SkinManager.get().setImageDrawable(ib_skin6, R.drawable.color_1_selected);
        // The dialog shows the passed type, while skinType itself is not reset here.
        skinDialog.show();
    }

    /**
     * Maps skinType to the stored colour string, the reverse of the mapping in showUserInfo. Type
     * 0 and any value outside 1 to 6 store "".
     */
    private void checkSkin(UserInfo info) {
        switch (skinType) {
            case 1:
                info.setSkinColor("#ffffff");
                break;
            case 2:
                info.setSkinColor("#ffe7cb");
                break;
            case 3:
                info.setSkinColor("#f6d794");
                break;
            case 4:
                info.setSkinColor("#c88e50");
                break;
            case 5:
                info.setSkinColor("#624422");
                break;
            case 6:
                info.setSkinColor("#41280a");
                break;
            // An empty string is what showUserInfo reads back as type 0.
            default:
                info.setSkinColor("");
                break;
        }
    }

    /**
     * Dismisses only when the dialog is showing.
     */
    private void dismissSkinDialog() {
        if (skinDialog != null && skinDialog.isShowing()) skinDialog.dismiss();
    }

    /**
     * Sends the changed switch settings to the band. The reply is only logged.
     */
    private void changeSwitch(SwitchSetting switchSetting) {
        DeviceOptManager dm = DeviceOptManager.getInstance(getApplicationContext());
        // The application context is used to get the DeviceOptManager instance.
        dm.setCustomSetting(switchSetting, new SwitchSettingListener() {
            @Override
            public void onSwitchSetting(SwitchSetting switchSetting) {
                if (switchSetting != null) {
                    Logger.i(UserInfoActivity.this, tag, switchSetting.toString());
                }
            }
        });
    }

    /**
     * A static skin description. Both close paths reopen the skin dialog on the current skinType.
     */
    private void showSkinInfoDialog() {
        if (skinInfoDialog == null) {
            skinInfoDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_skin_des, null, false);
            View v1 = view.findViewById(R.id.view);
            TextView tv_skin_des2 = view.findViewById(R.id.tv_skin_des2);
            // The second description text is hidden in this layout.
            tv_skin_des2.setVisibility(View.GONE);
            ImageButton ib_close = view.findViewById(R.id.ib_close);

            // Tapping outside or the close button returns to the picker instead of the profile
            // screen.
            v1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissSkinInfoDialog();
                    showSkinDialog(skinType);
                }
            });

            ib_close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissSkinInfoDialog();
                    showSkinDialog(skinType);
                }
            });
            skinInfoDialog.setContentView(view);
        }
        skinInfoDialog.show();
    }

    private void dismissSkinInfoDialog() {
        if (skinInfoDialog != null && skinInfoDialog.isShowing()) skinInfoDialog.dismiss();
    }

    /**
     * Band labels inside bmiDialog. Female profiles get the *2 string variants.
     */
    private TextView tv_thin, tv_normal, tv_fat, tv_fp, tv_jp;
    /**
     * Five arc segments of the BMI dial, drawn with lengths 35, 135, 60, 80 and 50 out of 360.
     */
    private MyHorizontalProgressBar hpb_thin, hpb_normal, hpb_fat, hpb_fp, hpb_jp;

    /**
     * Shows the BMI and rotates the pointer across five segments: under 18.5, 18.5–24, 24–28,
     * 28–35 and 35 or more. The rotation spans 35, 135, 60, 80 and 50 degrees, adding up to 360.
     */
    private void showBmiDialog(float bmi) {
        // Labels and segments are set only at creation. A gender change after the first show does
        // not relabel the bands.
        if (bmiDialog == null) {
            bmiDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_bmi, null);
            View v1 = view.findViewById(R.id.view);
            tv_bmi_num = view.findViewById(R.id.tv_bmi);
            iv_thumb = view.findViewById(R.id.iv_thumb);
            tv_thin = view.findViewById(R.id.tv_thin);
            hpb_thin = view.findViewById(R.id.hpb_thin);
            tv_normal = view.findViewById(R.id.tv_normal);
            hpb_normal = view.findViewById(R.id.hpb_normal);
            tv_fat = view.findViewById(R.id.tv_fat);
            hpb_fat = view.findViewById(R.id.hpb_fat);
            tv_fp = view.findViewById(R.id.tv_fp);
            hpb_fp = view.findViewById(R.id.hpb_fp);
            tv_jp = view.findViewById(R.id.tv_jp);
            hpb_jp = view.findViewById(R.id.hpb_jp);
            TypeFaceUtil tf = TypeFaceUtil.getInstance(this);
            tv_bmi_num.setTypeface(tf.getDiont_medium());
            v1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    bmiDialog.dismiss();
                }
            });

            // The labels follow the profile gender: only an exact "FEMALE" selects the *2 strings.
            MyApplication application = (MyApplication)getApplication();
            UserInfoResultBean uirb = application.getUirb();
            if (uirb != null) {
                UserInfo userInfo = uirb.getUserinfo();
                if (userInfo != null) {
                    String gender = userInfo.getGender();
                    if (gender != null && gender.equals("FEMALE")) {
                        tv_thin.setText(getString(R.string.app_thin2));
                        tv_normal.setText(getString(R.string.app_normal2));
                        tv_fat.setText(getString(R.string.app_fat2));
                        tv_fp.setText(getString(R.string.app_fp2));
                        tv_jp.setText(getString(R.string.app_jp2));
                    } else {
                        tv_thin.setText(getString(R.string.app_thin));
                        tv_normal.setText(getString(R.string.app_normal));
                        tv_fat.setText(getString(R.string.app_fat));
                        tv_fp.setText(getString(R.string.app_fp));
                        tv_jp.setText(getString(R.string.app_jp));
                    }
                } else {
                    tv_thin.setText(getString(R.string.app_thin));
                    tv_normal.setText(getString(R.string.app_normal));
                    tv_fat.setText(getString(R.string.app_fat));
                    tv_fp.setText(getString(R.string.app_fp));
                    tv_jp.setText(getString(R.string.app_jp));
                }
            } else {
                UserManager um = UserManager.getInstance(this);
                VisitInfoResultBean virb = um.getVirb();
                if (virb != null) {
                    UserInfo userInfo = virb.getVisitInfo();
                    if (userInfo != null) {
                        String gender = userInfo.getGender();
                        if (gender != null && gender.equals("FEMALE")) {
                            tv_thin.setText(getString(R.string.app_thin2));
                            tv_normal.setText(getString(R.string.app_normal2));
                            tv_fat.setText(getString(R.string.app_fat2));
                            tv_fp.setText(getString(R.string.app_fp2));
                            tv_jp.setText(getString(R.string.app_jp2));
                        } else {
                            tv_thin.setText(getString(R.string.app_thin));
                            tv_normal.setText(getString(R.string.app_normal));
                            tv_fat.setText(getString(R.string.app_fat));
                            tv_fp.setText(getString(R.string.app_fp));
                            tv_jp.setText(getString(R.string.app_jp));
                        }
                    } else {
                        tv_thin.setText(getString(R.string.app_thin));
                        tv_normal.setText(getString(R.string.app_normal));
                        tv_fat.setText(getString(R.string.app_fat));
                        tv_fp.setText(getString(R.string.app_fp));
                        tv_jp.setText(getString(R.string.app_jp));
                    }
                }
            }

            // The segment lengths match the rotation spans below, so the pointer lands inside the
            // segment for its band.
            hpb_thin.setMax(360);
            hpb_thin.draw(35);
            hpb_normal.setMax(360);
            hpb_normal.draw(135);
            hpb_fat.setMax(360);
            hpb_fat.draw(60);
            hpb_fp.setMax(360);
            hpb_fp.draw(80);
            hpb_jp.setMax(360);
            hpb_jp.draw(50);
            bmiDialog.setContentView(view);
        }
        // The number is updated on every show.
        tv_bmi_num.setText(bmi + "");
        // The underweight band maps BMI 8.5–18.5 to 0–35°. For example, BMI 10 gives (10 − 8.5) /
        // 10 = 0.15, so 5°, and a BMI of 0 is clamped to 0°.
        if (bmi < 18.5f) {
            float position = (bmi - 8.5f) / 10;
            if (position < 0) {
                position = 0;
            } else if (position > 1) {
                position = 1;
            }
            // The int cast truncates, so 5.25° becomes 5°.
            int rotate = (int) (35 * position);
            iv_thumb.setRotation(rotate);
        } else if (bmi < 24) {
            // The normal band maps 18.5–24 to 35–170°. For example, BMI 22.9 gives 4.4 / 5.5 =
            // 0.8, so 108 and 35 + 108 = 143°.
            float position = (bmi - 18.5f) / (24 - 18.5f);
            if (position < 0) {
                position = 0;
            } else if (position > 1) {
                position = 1;
            }
            int rotate = (int) (135 * position);
            // The offset of 35 places this band after the first segment.
            iv_thumb.setRotation(35 + rotate);
        } else if (bmi < 28) {
            // The third band maps 24–28 to 170–230°. For example, BMI 26 gives 0.5, so 30 and
            // 200°.
            float position = (bmi - 24f) / (28 - 24);
            if (position < 0) {
                position = 0;
            } else if (position > 1) {
                position = 1;
            }
            int rotate = (int) (60 * position);
            // The offset of 170 is 35 + 135, the end of the previous segments.
            iv_thumb.setRotation(170 + rotate);
        } else if (bmi < 35) {
            // The fourth band maps 28–35 to 230–310°. For example, BMI 31.5 gives 0.5, so 40 and
            // 270°.
            float position = (bmi - 28f) / (35 - 28);
            if (position < 0) {
                position = 0;
            } else if (position > 1) {
                position = 1;
            }
            int rotate = (int) (80 * position);
            // The offset of 230 is 35 + 135 + 60.
            iv_thumb.setRotation(230 + rotate);
        } else {
            // The top band maps 35–45 to 310–360°. Values of 45 and above are clamped at 360°.
            float position = (bmi - 35f) / 10;
            if (position < 0) {
                position = 0;
            } else if (position > 1) {
                position = 1;
            }
            int rotate = (int) (50 * position);
            // The offset of 310 is the sum of the first four segments.
            iv_thumb.setRotation(310 + rotate);
        }
        // The dialog is reused, so only the number and the rotation change between shows.
        bmiDialog.show();
    }

    /**
     * Safe to call before the dialog exists.
     */
    private void dismissBmiDialog() {
        if (bmiDialog != null) bmiDialog.dismiss();
    }

    /**
     * Sends profile data to the band only when a device is connected. The band's reply is ignored.
     */
    private void syncPersonInfo(DeviceUserInfo infoData) {
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        if (myDevices != null && myDevices.isConnect()) {
            // The reply callback is empty.
            DeviceOptManager.getInstance(this).syncUserInfo(infoData, new DeviceUserInfoListener() {
                @Override
                public void onDeviceUserInfo(DeviceUserInfo deviceUserInfo) {

                }
            });
        }
    }

    /**
     * Asks a female user whether to set up cycle tracking. Ignoring writes flag 1, while agreeing
     * opens FemaleSettingActivity without writing a flag.
     */
    private void showSetFemaleDialog() {
        if (femaleDialog == null) {
            femaleDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_female, null);
            Button btn_ignored = view.findViewById(R.id.btn_ignored);
            Button btn_yes = view.findViewById(R.id.btn_yes);
            // Flag 1 keeps the prompt from showing again from showUserInfo's flag check.
            btn_ignored.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissFemaleDialog();
                    SpUtil.setFemale(getApplicationContext(), 1);// 无
                }
            });
            // The flag stays unchanged here, so it is set only later by the switch.
            btn_yes.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissFemaleDialog();
                    Intent intent = new Intent();
                    intent.setClass(UserInfoActivity.this, FemaleSettingActivity.class);
                    startActivity(intent);
                }
            });
            femaleDialog.setContentView(view);
            // Only the two buttons close this dialog.
            femaleDialog.setCanceledOnTouchOutside(false);
        }
        femaleDialog.show();
    }

    /**
     * Also called from the disconnect callback, so it must be safe before the dialog exists.
     */
    private void dismissFemaleDialog() {
        if (femaleDialog != null) femaleDialog.dismiss();
    }

    /**
     * Holds the activity only through a weak reference and overrides no message handling. The
     * activity uses it only for postDelayed.
     */
    private static class MyHandler extends Handler {
        /**
         * A weak reference leaves the handler itself with no strong reference to the activity.
         */
        private final WeakReference<UserInfoActivity> reference;

        MyHandler(UserInfoActivity activity) {
            reference = new WeakReference<>(activity);
        }
    }
}
