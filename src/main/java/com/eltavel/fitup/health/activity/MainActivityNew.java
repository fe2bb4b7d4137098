/*
 * Hosts the main screen: four bottom radio buttons switch which of five fragments is visible in
 * the fl_main container, and the sport tab shows a different fragment for sub users. Creation
 * reads the launch extras, binds views and builds or recovers the fragments by tag. It then opens
 * the home tab, queues an app-update check and a blur of the bottom bar through a weakly held
 * handler, and registers a Bluetooth state receiver that onDestroy removes. Every resume checks
 * that a logged-in user or a visitor record exists, and exits the process otherwise. The upgrade
 * dialog shows again only after five days have passed for the same app name and version code.
 */
package com.eltavel.fitup.health.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseFragment;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.BluetoothListenerReceiver;
import com.eltavel.fitup.health.adapter.TabAdapter;
import com.eltavel.fitup.health.fragment.DeviceFragment;
import com.eltavel.fitup.health.fragment.HomeFragmentNew;
import com.eltavel.fitup.health.fragment.PhoneSportFragmentNew;
import com.eltavel.fitup.health.fragment.SettingFragmentNew;
import com.eltavel.fitup.health.fragment.SportDetailsFragment;
import com.eltavel.fitup.health.model.UpdateApp;
import com.eltavel.fitup.health.model.UpdateAppContent;
import com.eltavel.fitup.health.model.UpdateAppObj;
import com.eltavel.fitup.health.model.UpdateAppTipsText;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.utils.FastBlurUtil;
import com.eltavel.fitup.utils.LanguageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.RenderScriptGaussianBlur;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.MainViewPager;
import com.eltavel.fitup.widget.UpgradeDialog;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Back presses send the task to the background instead of finishing, so this activity normally
 * stays alive while the app is in use. Other screens can reach it through the static instance
 * field and the public tab, home and device-status methods.
 */
public class MainActivityNew extends BaseActivity implements View.OnClickListener {

    private static String tag = "MainActivityNew";

    /**
     * Tab indices shared by setTabState, setTabSelect, getFragment and message 1 of the handler.
     */
    public static final int TAB_HOME = 0;

    public static final int TAB_SPORT = 1;

    public static final int TAB_DEVICE = 2;

    public static final int TAB_MY = 3;

    /**
     * No switch in this class has a case for 4. Passing it to setTabState checks no button and
     * leaves every fragment hidden.
     */
    public static final int TAB_SPORT_DETAILS = 4;

    /**
     * Static handle to the most recently created instance, assigned in onCreate.
     */
    public static MainActivityNew instance;

    private MainViewPager vp_main;

    private RadioGroup rg_main_tab;

    private RadioButton rb_home, rb_sport, rb_device, rb_my;

    private RelativeLayout ll_bottom;

    private FrameLayout rl_bottom;

    private FragmentManager fragmentManager;

    private FragmentTransaction transaction;

    /**
     * Fragment last shown by onTabSelected, which hides it on the next switch there; setTabSelect
     * hides all fragments instead and does not read this field.
     */
    private BaseFragment currentFragment;

    private List<Fragment> fragments;

    private TabAdapter adapter;

    private HomeFragmentNew homeFragmentNew;

    private PhoneSportFragmentNew sportFragmentNew;

    private SportDetailsFragment sportDetailsFragment;

    private DeviceFragment deviceFragment;

    private SettingFragmentNew settingFragmentNew;

    private UpgradeDialog upgradeDialog;

    private MyHandler handler;

    private BluetoothListenerReceiver btReceiver;

    /**
     * Launch extras read by getData and onNewIntent. position picks the tab on a new intent,
     * showScan becomes the home fragment's argument when that fragment is first created, and index
     * is only stored.
     */
    private int index, position, showScan;

    private long exitTime = 0;

    private int homeInt = 1, sportInt = 0, deviceInt = 0, myInt = 0;

    /**
     * Set by toHome just before it calls the home fragment's onResume, and readable through
     * isToHome.
     */
    private boolean isToHome = false;

    public boolean isToHome() {
        return isToHome;
    }

    public void setToHome(boolean toHome) {
        isToHome = toHome;
    }

    /**
     * The Bluetooth receiver is registered on the application context, so it must be unregistered
     * here or it stays registered after this activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeBtReceiver();
    }

    /**
     * Order matters here. getData fills showScan before initData puts it in the home fragment's
     * arguments, initView binds the radio buttons before initData calls setTabState, and initData
     * creates the handler before the two messages are sent. The home tab is always opened,
     * whatever the position extra holds. The update check runs on a later pass of the main loop
     * and the blur half a second later, once the layout has had time to draw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLanguageFont();
        setContentView(R.layout.activity_main_new);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_main_status_bar);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setSwipeBackEnable(false);

        instance = this;

        getData();
        initView();
        initData();
        setListener();

        handler.sendEmptyMessage(3);
        handler.sendEmptyMessageDelayed(2, 500);
        initBtReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d(this, tag, "onResume");
        resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.d(this, tag, "onStop");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.d(this, tag, "onStart");
    }

    /**
     * Runs on every onResume. A logged-in session needs user info with a non-empty name, or the
     * whole process exits; with no login a visitor record is needed, or the process also exits.
     * loginType becomes 1 for a user and 0 for a visitor, and a visitor record without visit info
     * leaves loginType unchanged.
     */
    private void resume() {
        // Music control setup runs only when the notification check passes; querySubUser runs
        // every time.
        if (PermissionUtils.isNotifyEnabled(this)) {
            ((MyApplication) getApplication()).checkMusicControl();
        }

        ((MyApplication)getApplication()).querySubUser();

        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb != null) {
            UserInfo userinfo = uirb.getUserinfo();
            if (userinfo == null || TextUtils.isEmpty(userinfo.getName())) {
                Logger.d(this, tag, "用户信息为空");
                System.exit(0);
            } else {
                AppConstants.loginType = 1;
            }
        } else {
            VisitInfoResultBean virb = UserManager.getInstance(this).getVirb();
            if (virb != null) {
                if (virb.getVisitInfo() != null) {
                    AppConstants.loginType = 0;
                }
            } else {
                Logger.d(this, tag, "游客信息为空");
                System.exit(0);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d(this, tag, "onNewIntent");
        // Called when this existing instance receives a new launch intent. The tab from the
        // position extra is applied at once and again when the handler processes message 1; a
        // missing extra defaults to 0, the home tab.
        if (intent != null) {
            index = intent.getIntExtra("index", 0);
            position = intent.getIntExtra("position", 0);
            showScan = intent.getIntExtra("showScan", 0);
            setTabState(position);
            Message message = new Message();
            message.what = 1;
            message.obj = position;
            handler.sendMessage(message);
        }
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras default to 0, which for position means the home tab.
            index = intent.getIntExtra("index", 0);
            position = intent.getIntExtra("position", 0);
            showScan = intent.getIntExtra("showScan", 0);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Binds views only; it must run before setListener and before the setTabState call in
        // initData, which both use the radio buttons.
        vp_main = findViewById(R.id.vp_main);
        rg_main_tab = findViewById(R.id.rg_main_tab);
        rb_home = findViewById(R.id.rb_home);
        rb_sport = findViewById(R.id.rb_sport);
        rb_device = findViewById(R.id.rb_device);
        rb_my = findViewById(R.id.rb_my);
        ll_bottom = findViewById(R.id.ll_bottom);
        rl_bottom = findViewById(R.id.rl_bottom);
    }

    /**
     * Copies the bottom bar's drawing cache before disabling the cache, because disabling it
     * destroys the cached bitmap. The copy is blurred with radius 20 and set as the bar's own
     * background. If no cache bitmap is produced the background stays unchanged, and any exception
     * is only printed.
     */
    private void blur() {
        try {
            rl_bottom.setDrawingCacheEnabled(true);
            Bitmap bitmap = rl_bottom.getDrawingCache();
            if (bitmap != null) {
                bitmap = Bitmap.createBitmap(bitmap);
            }
            rl_bottom.setDrawingCacheEnabled(false);
            new RenderScriptGaussianBlur(this);
            if (bitmap != null) {
                bitmap = FastBlurUtil.doBlur(bitmap, 20, false);

                if (bitmap != null) {
                    Logger.d(this, tag, "设置背景");
                    rl_bottom.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // The handler must exist before onCreate sends its two messages right after this method
        // returns. Fragments still held by the fragment manager under the setTabSelect tags, as
        // after the system recreates the activity, are reused so that setTabSelect shows those
        // instances; otherwise new ones are created. showScan becomes the home fragment's argument
        // only when nothing was found under homeFrag, so a recovered fragment keeps the arguments
        // it was saved with.
        handler = new MyHandler(this);

        fragmentManager = getSupportFragmentManager();

        fragments = new ArrayList<>();

        Fragment restored = fragmentManager.findFragmentByTag("homeFrag");
        homeFragmentNew = restored instanceof HomeFragmentNew ? (HomeFragmentNew) restored : new HomeFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putInt("showScan", showScan);
        if (restored == null) {
            homeFragmentNew.setArguments(bundle);
        }

        restored = fragmentManager.findFragmentByTag("phoneSportFrag");
        sportFragmentNew = restored instanceof PhoneSportFragmentNew ? (PhoneSportFragmentNew) restored : new PhoneSportFragmentNew();

        restored = fragmentManager.findFragmentByTag("sportDetailsFrag");
        sportDetailsFragment = restored instanceof SportDetailsFragment ? (SportDetailsFragment) restored : new SportDetailsFragment();

        restored = fragmentManager.findFragmentByTag("deviceFrag");
        deviceFragment = restored instanceof DeviceFragment ? (DeviceFragment) restored : new DeviceFragment();

        restored = fragmentManager.findFragmentByTag("settingFrag");
        settingFragmentNew = restored instanceof SettingFragmentNew ? (SettingFragmentNew) restored : new SettingFragmentNew();

        // Creating the fragments does not add them; setTabSelect adds each one the first time its
        // tab is opened.
        setTabState(TAB_HOME);
    }

    /**
     * 选择指定的tab页
     */
    public void setTabSelected(int tabIndex) {
        // 选中对应的页面
        if (vp_main != null) {
            // Moves the view pager only; it changes neither the radio buttons nor the fragments
            // shown in fl_main.
            vp_main.setCurrentItem(tabIndex);
        }
    }

    private void setListener() {
        // Radio button taps go through onClick rather than a checked-change listener, so the
        // checked states set in setTabState trigger nothing. ll_bottom matches no case in onClick,
        // so a tap on the bar itself does nothing.
        ll_bottom.setOnClickListener(this);
        rb_home.setOnClickListener(this);
        rb_sport.setOnClickListener(this);
        rb_device.setOnClickListener(this);
        rb_my.setOnClickListener(this);
    }

    /**
     * Maps a tab index to its fragment using the same sub-user rule as setTabSelect, and returns
     * null for any other index, including TAB_SPORT_DETAILS.
     */
    private BaseFragment getFragment(int index) {
        switch (index) {
            case TAB_HOME:
                return homeFragmentNew;
            case TAB_SPORT:
                if (UserManager.getInstance(this).isSubUser()) {
                    return sportDetailsFragment;
                } else {
                    return sportFragmentNew;
                }
            case TAB_DEVICE:
                return deviceFragment;
            case TAB_MY:
                return settingFragmentNew;
        }

        return null;
    }

    /**
     * Hides only currentFragment, then adds the target under the tag TAG plus its index on first
     * use, or just shows it afterwards. These tags differ from those used by setTabSelect and
     * initData. The commit is skipped while finishing; otherwise executePendingTransactions
     * applies it before returning.
     */
    private void onTabSelected(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        BaseFragment fragment = getFragment(index);
        if (fragment == null) return;

        if (!fragment.isAdded() && fragmentManager.findFragmentByTag("TAG" + index) == null) {
            if (currentFragment != null) {
                transaction.hide(currentFragment).add(R.id.fl_main, fragment, "TAG" + index);
            } else {
                transaction.add(R.id.fl_main, fragment, "TAG" + index);
            }
        } else {
            if (currentFragment != null) {
                transaction.hide(currentFragment).show(fragment);
            } else {
                transaction.show(fragment);
            }
        }
        currentFragment = fragment;
        if (!isFinishing()) {
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * 切换tab
     */
    public void setTabSelect(int index) {
        // Hides all five fragments, then adds the target under its fixed tag if it is not added or
        // not found by that tag, and shows it in the same transaction. commitAllowingStateLoss
        // lets a switch happen after state is saved without throwing, though that switch may not
        // be kept. Any exception is printed and logged, and the uncommitted transaction leaves the
        // fragments as they were.
        try {
            Logger.d(this, tag, "setTabSelect() index=" + index);

            FragmentTransaction transaction = fragmentManager.beginTransaction();

            hideFragments(transaction);
            switch (index) {
                case TAB_HOME:

                    if (!homeFragmentNew.isAdded() || fragmentManager.findFragmentByTag("homeFrag") == null) {
                        // Applies transactions committed earlier, such as a previous tab switch,
                        // before this add is queued.
                        fragmentManager.executePendingTransactions();
                        transaction.add(R.id.fl_main, homeFragmentNew, "homeFrag");
                    }
                    transaction.show(homeFragmentNew);
                    break;
                case TAB_SPORT:

                    // Sub users get the detail fragment on this tab. Switching between the two
                    // sport fragments stays consistent because hideFragments hides both of them
                    // every time.
                    if (UserManager.getInstance(this).isSubUser()) {
                        if (!sportDetailsFragment.isAdded() || fragmentManager.findFragmentByTag("sportDetailsFrag") == null) {
                            fragmentManager.executePendingTransactions();
                            transaction.add(R.id.fl_main, sportDetailsFragment, "sportDetailsFrag");
                        }
                        transaction.show(sportDetailsFragment);
                    } else {
                        if (!sportFragmentNew.isAdded() || fragmentManager.findFragmentByTag("phoneSportFrag") == null) {
                            fragmentManager.executePendingTransactions();
                            transaction.add(R.id.fl_main, sportFragmentNew, "phoneSportFrag");
                        }
                        transaction.show(sportFragmentNew);
                    }

                    break;
                case TAB_DEVICE:

                    if (!deviceFragment.isAdded() || fragmentManager.findFragmentByTag("deviceFrag") == null) {
                        fragmentManager.executePendingTransactions();
                        transaction.add(R.id.fl_main, deviceFragment, "deviceFrag");
                    }
                    transaction.show(deviceFragment);
                    break;
                case TAB_MY:

                    if (!settingFragmentNew.isAdded() || fragmentManager.findFragmentByTag("settingFrag") == null) {
                        fragmentManager.executePendingTransactions();
                        transaction.add(R.id.fl_main, settingFragmentNew, "settingFrag");
                    }
                    transaction.show(settingFragmentNew);
                    break;
            }

            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d(this, tag, "toggle tab fail 切换主页tab出错");
        }
    }

    /**
     * 隐藏所有的fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Covers both sport fragments, so whichever one the sub-user rule picked last is hidden as
        // well.
        if (homeFragmentNew != null) {
            transaction.hide(homeFragmentNew);
        }

        if (sportFragmentNew != null) {
            transaction.hide(sportFragmentNew);
        }

        if (deviceFragment != null) {
            transaction.hide(deviceFragment);
        }

        if (settingFragmentNew != null) {
            transaction.hide(settingFragmentNew);
        }

        if (sportDetailsFragment != null) {
            transaction.hide(sportDetailsFragment);
        }
    }

    public void toMainActivity() {
        // Launches a new MainActivityNew on the home tab with a custom transition, then finishes
        // this instance.
        dismissProgress();

        Intent intent = new Intent();
        intent.setClass(this, MainActivityNew.class);
        intent.putExtra("index", 0);
        intent.putExtra("position", 0);
        startActivity(intent);
        Logger.d(this, tag, "动画开始");

        overridePendingTransition(R.animator.setting_exit, R.animator.setting_enter);

        finish();
    }

    public void toHome() {
        // Calls the home fragment's onResume directly, outside the fragment lifecycle. isToHome is
        // set first, so it reads true during that call.
        if (homeFragmentNew != null) {
            setToHome(true);
            homeFragmentNew.onResume();
        }
    }

    /**
     * 刷新设备状态
     */
    public void refreshDeviceStatus(int connectStatus) {
        // Stores the status in AppConstants.connectStatus and passes it to the device fragment.
        // Both happen only while that fragment exists, which is always true after initData.
        if (deviceFragment != null) {
            AppConstants.connectStatus = connectStatus;
            deviceFragment.checkStatus(connectStatus);
        }
    }

    /**
     * One of the four buttons ends up checked and unclickable, so tapping the current tab again
     * sends no click, while the other three stay clickable. The fragment switch follows through
     * setTabSelect. Example: TAB_DEVICE (2) checks rb_device, blocks its clicks and shows the
     * device fragment.
     */
    public void setTabState(int tab) {
        switch (tab) {
            case TAB_HOME:
                rb_home.setChecked(true);
                rb_sport.setChecked(false);
                rb_device.setChecked(false);
                rb_my.setChecked(false);

                rb_home.setClickable(false);
                rb_sport.setClickable(true);
                rb_device.setClickable(true);
                rb_my.setClickable(true);
                break;
            case TAB_SPORT:
                rb_home.setChecked(false);
                rb_sport.setChecked(true);
                rb_device.setChecked(false);
                rb_my.setChecked(false);

                rb_home.setClickable(true);
                rb_sport.setClickable(false);
                rb_device.setClickable(true);
                rb_my.setClickable(true);
                break;
            case TAB_DEVICE:
                rb_home.setChecked(false);
                rb_sport.setChecked(false);
                rb_device.setChecked(true);
                rb_my.setChecked(false);

                rb_home.setClickable(true);
                rb_sport.setClickable(true);
                rb_device.setClickable(false);
                rb_my.setClickable(true);
                break;
            case TAB_MY:
                rb_home.setChecked(false);
                rb_sport.setChecked(false);
                rb_device.setChecked(false);
                rb_my.setChecked(true);

                rb_home.setClickable(true);
                rb_sport.setClickable(true);
                rb_device.setClickable(true);
                rb_my.setClickable(false);
                break;
        }
        setTabSelect(tab);
    }

    @Override
    public void onClick(View view) {
        // Each radio button id maps to its tab constant; any other view id falls through with no
        // effect.
        switch (view.getId()) {
            case R.id.rb_home:
                setTabState(TAB_HOME);
                break;
            case R.id.rb_sport:
                setTabState(TAB_SPORT);
                break;
            case R.id.rb_device:
                setTabState(TAB_DEVICE);
                break;
            case R.id.rb_my:
                setTabState(TAB_MY);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the whole task to the background and returns true, so the activity is not
        // finished and keeps its tab and fragments. With false as the argument this takes effect
        // only when this activity is the root of its task. Volume keys are only logged and then
        // passed to the superclass as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            moveTaskToBack(false);

            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            Logger.d(this, tag, "音量加");
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            Logger.d(this, tag, "音量减");
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds the activity only weakly, so a queued message such as the half-second blur does not
     * keep a destroyed activity in memory. It is built in onCreate without a looper argument, so
     * it runs on the main thread. Message 1 carries a boxed tab index in obj, 2 blurs the bottom
     * bar, 3 starts the update check, and other codes are ignored.
     */
    private static class MyHandler extends Handler {
        private WeakReference<MainActivityNew> reference;

        public MyHandler(MainActivityNew activity) {
            reference = new WeakReference<MainActivityNew>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivityNew man = reference.get();
            switch (msg.what) {
                case 1:
                    int mPos = (int) msg.obj;
                    man.setTabState(mPos);
                    break;
                case 2:
                    man.blur();
                    break;
                case 3:
                    man.initUpdateApp();
                    break;
            }
        }
    }

    /**
     * Requests update data from the server. On success the JSON is parsed with Gson and its
     * Android entry is read. The app_name string resource picks one of seven per-app entries by
     * exact match, so a name that matches none shows no dialog. Empty data or a missing entry also
     * ends quietly; failures are only logged, and network errors and start are ignored.
     */
    private void initUpdateApp() {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateApp(new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    UpdateApp updateApp = new Gson().fromJson(data, UpdateApp.class);
                    if (updateApp != null) {
                        UpdateAppObj obj = updateApp.getAndroidApp();
                        if (obj == null) return;
                        String app_name = getResources().getString(R.string.app_name);
                        if (app_name.equals("WoFit")) {
                            UpdateAppContent content = obj.getWoFit();
                            if (content != null) {
                                showUpdateDialog(app_name, content);
                            }
                        } else if (app_name.equals("morePro")) {
                            UpdateAppContent content = obj.getMorePro();
                            if (content != null) {
                                showUpdateDialog(app_name, content);
                            }
                        } else if (app_name.equals("DeepFit")) {
                            UpdateAppContent content = obj.getDeepFit();
                            if (content != null) {
                                showUpdateDialog(app_name, content);
                            }
                        } else if (app_name.equals("FITUP")) {
                            UpdateAppContent content = obj.getFitUp();
                            if (content != null) {
                                showUpdateDialog(app_name, content);
                            }
                        } else if (app_name.equals("morePro Lite")) {
                            UpdateAppContent content = obj.getMoreProLite();
                            if (content != null) {
                                showUpdateDialog(app_name, content);
                            }
                        } else if (app_name.equals("WoFit Lite")) {
                            UpdateAppContent content = obj.getWoFitLite();
                            if (content != null) {
                                showUpdateDialog(app_name, content);
                            }
                        } else if (app_name.equals("WoFit运动")) {
                            UpdateAppContent content = obj.getWoFitSport();
                            if (content != null) {
                                showUpdateDialog(app_name, content);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                Logger.d(MainActivityNew.this, tag, "updateApp msg=" + msg);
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
     * Reads the time saved when the dialog was last answered for this app name and version code.
     * The dialog shows again only after 5 days and only for server version codes above 440.
     * 5*60*60*1000*24 is 432,000,000 ms, well inside int range. Example: answered at T, and now T
     * plus 4 days (345,600,000 ms) is under the limit, so nothing shows; at T plus 5 days it shows
     * if the version code is, say, 441.
     */
    private void showUpdateDialog(String app_name, UpdateAppContent content) {
        long pressTime = SpUtil.getShowUpdateAppDialog(this, app_name, content.getVersionCode());
        long nowTime = System.currentTimeMillis();
        if (nowTime - pressTime >= (5 * 60 * 60 * 1000 * 24)) {// 距上次显示超过5天，且服务端versionCode大于440时显示升级dialog
            if (content.getVersionCode() > 440) {
                showUpgradeDialog(app_name, content, nowTime);
            }
        }
    }

    /**
     * The dialog, its button listeners and its tip text are built on the first call only and then
     * reused, so they keep the app name, content and time captured then; later calls just show it
     * again. Both buttons dismiss it and save pressTime, the moment it was shown rather than the
     * click, which starts the next 5-day wait.
     */
    private void showUpgradeDialog(String app_name, UpdateAppContent content, long pressTime) {
        if (upgradeDialog == null) {
            upgradeDialog = new UpgradeDialog(this);
            upgradeDialog.setNegativeListener(getResources().getString(R.string.app_update_text1), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissUpgrade();
                    SpUtil.setShowUpdateAppDialog(MainActivityNew.this, app_name, content.getVersionCode(), pressTime);
                }
            });
            upgradeDialog.setActiveListener(getResources().getString(R.string.app_update_text2), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissUpgrade();
                    SpUtil.setShowUpdateAppDialog(MainActivityNew.this, app_name, content.getVersionCode(), pressTime);

                    try {
                        // Opens the store page for this package through a market URI. When no app
                        // handles it, startActivity throws and a toast is shown instead.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        showInfoToast(getString(R.string.app_cant_go_market));
                        e.printStackTrace();
                    }
                }
            });
            // The device language code picks one localized tip. An unlisted code leaves the empty
            // string, which is still set on the dialog. No tip is set when the content is missing
            // or the language code is empty.
            if (content.getContent() != null) {
                String language = LanguageUtil.getLanguageCode(this);
                if (!TextUtils.isEmpty(language)) {
                    String tipText = "";
                    UpdateAppTipsText updateAppTipsText = content.getContent();
                    if (language.equals("zh")) {
                        tipText = updateAppTipsText.getZh_Hans();
                    } else if (language.equals("zh_TW")) {
                        tipText = updateAppTipsText.getZh_Hant();
                    } else if (language.equals("en")) {
                        tipText = updateAppTipsText.getEn();
                    } else if (language.equals("fr")) {
                        tipText = updateAppTipsText.getFr();
                    } else if (language.equals("de")) {
                        tipText = updateAppTipsText.getDe_DE();
                    } else if (language.equals("es")) {
                        tipText = updateAppTipsText.getEs_ES();
                    } else if (language.equals("it")) {
                        tipText = updateAppTipsText.getIt();
                    } else if (language.equals("ru")) {
                        tipText = updateAppTipsText.getRu();
                    } else if (language.equals("pt")) {
                        tipText = updateAppTipsText.getPt();
                    } else if (language.equals("ja")) {
                        tipText = updateAppTipsText.getJa();
                    } else if (language.equals("ko")) {
                        tipText = updateAppTipsText.getKo();
                    } else if (language.equals("hu")) {
                        tipText = updateAppTipsText.getHu();
                    } else if (language.equals("sl")) {
                        tipText = updateAppTipsText.getSl();
                    } else if (language.equals("hr")) {
                        tipText = updateAppTipsText.getHr();
                    }

                    upgradeDialog.setTipText(tipText);
                }
            }
        }
        // Applied on every show, including reuses of the first dialog.
        upgradeDialog.setShowVersion(false);
        upgradeDialog.show();
    }

    private void dismissUpgrade() {
        if (upgradeDialog != null) {
            upgradeDialog.dismiss();
        }
    }

    private void initBtReceiver() {
        // Registers for Bluetooth adapter state changes only on API 24 and up, using the
        // application context. removeBtReceiver applies the same version check, so registration
        // and removal stay paired.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            btReceiver = new BluetoothListenerReceiver();
            getApplicationContext().registerReceiver(btReceiver, filter);
        }
    }

    private void removeBtReceiver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (btReceiver != null) {
                getApplicationContext().unregisterReceiver(btReceiver);
                // Clearing the field makes a second call do nothing, instead of unregistering a
                // receiver that is no longer registered, which would throw.
                btReceiver = null;
            }
        }
    }
}
