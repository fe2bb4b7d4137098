/*
 * Runs the app's main screen: a two-page pager, with the main fragment on page 0 and the setting
 * fragment on page 1, inside a drawer. Drawer entries either switch pages and set the main
 * fragment's position, or close the drawer and open another activity 500 ms later through a
 * weakly-held handler. The intent extras "index", "position" and "showScan" choose the starting
 * page, the main fragment's position and a flag passed in the fragment's arguments. Each resume
 * fills the drawer header from the logged-in user or, if there is none, from the visitor record.
 * At creation a config request is sent, and a matching newer version code opens an upgrade dialog
 * that remembers the version the user answered.
 */
package com.eltavel.fitup.health.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.adapter.TabAdapter;
import com.eltavel.fitup.health.fragment.MainFragment;
import com.eltavel.fitup.health.fragment.SettingFragment;
import com.eltavel.fitup.login.activity.FamilyAccountActivity;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.AppVersion;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.GetConfigResult;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.network.LastVersion;
import com.eltavel.fitup.network.PublicConfig;
import com.eltavel.fitup.setup.activity.ShopActivity;
import com.eltavel.fitup.setup.activity.UserInfoActivity;
import com.eltavel.fitup.sport.activity.SportTypeStatisticsActivity;
import com.eltavel.fitup.utils.AppInfoUtil;
import com.eltavel.fitup.utils.DrawerLeftEdgeSize;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.utils.LanguageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.MainViewPager;
import com.eltavel.fitup.widget.RoundedImageView;
import com.eltavel.fitup.widget.UpgradeDialog;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Page order comes from the fragment list built in initData: index 0 is the main fragment and
     * index 1 is the setting fragment.
     */
    private MainViewPager vp_main;
    private RadioButton rb_home;
    private RadioButton rb_exercise;
    private RadioButton rb_setting;//我的
    private RadioButton rb_family;
    private RadioButton rb_shop;
    private ImageButton ib_nav_style;

    private RelativeLayout rl_nav_user;
    private RoundedImageView riv_avatar;
    private TextView tv_name;
    private RelativeLayout rl_id;
    private TextView tv_user_id_value;

    private DrawerLayout dl_main;

    /**
     * Both fragments are created once in initData and stay referenced for the life of the
     * activity; most callers check main for null, but onNewIntent uses it directly.
     */
    private MainFragment main;
    private SettingFragment setting;

    /**
     * Read from the intent and passed to vp_main.setCurrentItem; position is passed to
     * main.setPosition.
     */
    private int index;//跳转fragment
    private int position;//跳转fragment viewpager index
    /**
     * Only initData forwards this value, by putting it in the main fragment's arguments under
     * "showScan".
     */
    private int showScan;//是否显示扫描
    /**
     * Holds the time of the back press that last showed the exit toast; starting at 0 makes the
     * first press always show the toast.
     */
    private long exitTime = 0;

    /**
     * Each MSG_ code is turned by MyHandler into starting one activity: user info, sport
     * statistics, family account or shop.
     */
    private Handler handler;
    private static final int MSG_USER = 1;
    private static final int MSG_EXERCISE = 2;
    private static final int MSG_FAMILY = 3;
    private static final int MSG_SHOP = 4;
    /**
     * Set only in the visitor branch of resume.
     */
    private UserInfo info;

    /**
     * Built on the first showUpgradeDialog call and reused after that.
     */
    private UpgradeDialog upgradeDialog;

    /**
     * 跳转商城
     */
    private String url;

    private String tag = "MainActivity";

    /**
     * Set in onCreate to the most recently created MainActivity.
     */
    public static MainActivity instance;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved state is not passed on, so old fragments are never restored; the main and
        // setting fields always point to the fragments built below.
        super.onCreate(null);
        Logger.d(this, tag, "onCreate");
        instance = this;
        initLanguageFont();

        setContentView(R.layout.activity_main);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_main_status_bar);
        setSwipeBackEnable(false);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        Logger.i(this, tag, "init start " + System.currentTimeMillis());
        // getData must run before initData, which reads index, position and showScan. initView
        // must run before initData and addListener, which use the looked-up views.
        getData();
        initView();
        initData();
        addListener();
        Logger.i(this, tag, "init end " + System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.i(this, tag, "onDestroy");
    }

    /**
     * Missing extras default to 0, which means page 0 and main position 0.
     */
    private void getData() {
        Intent intent = getIntent();
        if(intent != null){
            index = intent.getIntExtra("index", 0);
            position = intent.getIntExtra("position", 0);
            showScan = intent.getIntExtra("showScan", 0);
        }
    }

    /**
     * Runs when an intent reaches the existing activity. It applies the new index and position to
     * the existing pager and fragment; showScan is only stored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d(this, tag, "onNewIntent");
        if(intent != null){
            index = intent.getIntExtra("index", 0);
            position = intent.getIntExtra("position", 0);
            showScan = intent.getIntExtra("showScan", 0);
            vp_main.setCurrentItem(index);
            main.setPosition(position);
        }
    }

    /**
     * The casts depend on activity_main declaring these ids with the matching view types.
     */
    private void initView() {
        vp_main = (MainViewPager) findViewById(R.id.vp_main);
        dl_main = (DrawerLayout) findViewById(R.id.dl_main);
        rl_nav_user = (RelativeLayout) findViewById(R.id.rl_nav_user);
        riv_avatar = (RoundedImageView) findViewById(R.id.riv_nav_avatar);
        tv_name = (TextView) findViewById(R.id.tv_name);
        rl_id = (RelativeLayout) findViewById(R.id.rl_id);
        tv_user_id_value = (TextView) findViewById(R.id.tv_user_id_value);
        rb_home = (RadioButton) findViewById(R.id.rb_home);
        rb_exercise = (RadioButton) findViewById(R.id.rb_exercise);
        rb_setting = (RadioButton) findViewById(R.id.rb_setting);
        rb_family = (RadioButton) findViewById(R.id.rb_family);
        rb_shop = (RadioButton) findViewById(R.id.rb_shop);
        ib_nav_style = (ImageButton) findViewById(R.id.ib_nav_style);

    }

    /**
     * Builds the pager and fragments, decides whether the shop and family entries are shown, and
     * starts the config request. Each flag is read from a string resource with Integer.parseInt,
     * which throws NumberFormatException if the text is not an integer.
     */
    private void initData() {

        DrawerLeftEdgeSize.setLeftEdgeSize(this, dl_main, 0.3f);

        // Created here before addListener, because drawer clicks post delayed messages to it.
        handler = new MyHandler(this);

        List<Fragment> list = new ArrayList<Fragment>();
        main = new MainFragment();
        // Arguments are set before the fragment goes to the adapter, so the fragment sees showScan
        // when it is created.
        Bundle bundle = new Bundle();
        bundle.putInt("showScan", showScan);
        main.setArguments(bundle);
        setting = new SettingFragment();
        list.add(main);
        list.add(setting);
        
        TabAdapter tabAdapter = new TabAdapter(getSupportFragmentManager(), list);
        vp_main.setAdapter(tabAdapter);
        // ViewPager clamps the item to the adapter range, so an index of 5 lands on page 1.
        vp_main.setCurrentItem(index);
        main.setPosition(position);

        // The shop entry shows only when make is 1, and either language filtering is off or the
        // language code is "zh". For example, make=1, filter=1 and "en" give INVISIBLE. INVISIBLE
        // keeps the entry's space in the layout.
        int make = Integer.parseInt(getString(R.string.app_shop_make));
        url = getString(R.string.app_shop_url);
        int filterLanguage = Integer.parseInt(getString(R.string.app_shop_filter_language));

        if(make == 1){
            if(filterLanguage == 1){
                String languageCode = LanguageUtil.getLanguageCode(this);
                if(languageCode != null && languageCode.equals("zh")){
                    rb_shop.setVisibility(View.VISIBLE);
                }else{
                    rb_shop.setVisibility(View.INVISIBLE);
                }
            }else{
                rb_shop.setVisibility(View.VISIBLE);
            }
        }else{
            rb_shop.setVisibility(View.INVISIBLE);
        }

        // Same pattern for the family entry, controlled by the single app_family flag.
        int family = Integer.parseInt(getString(R.string.app_family));
        if(family == 1){
            rb_family.setVisibility(View.VISIBLE);
        }else{
            rb_family.setVisibility(View.INVISIBLE);
        }

        getConfig();

    }

    /**
     * Refreshes the drawer header on every resume. The exercise entry reads app_sport_data for sub
     * users and app_sport for everyone else, matching the different action onClick takes for them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.d(this, "onResume", "MainActivity onResume");
        resume();
        if (UserManager.getInstance(this).isSubUser()) {
            if (rb_exercise != null) {
                rb_exercise.setText(getResources().getString(R.string.app_sport_data));
            }
        } else {
            if (rb_exercise != null) {
                rb_exercise.setText(getResources().getString(R.string.app_sport));
            }
        }
    }

    /**
     * A user result kept in the application takes priority. Only when it is null does the visitor
     * record from UserManager fill the header. Either source being unusable ends the process with
     * System.exit(0).
     */
    public void resume(){
        // The application's music-control check runs only when PermissionUtils.isNotifyEnabled
        // reports true.
        if(PermissionUtils.isNotifyEnabled(this)){
            ((MyApplication)getApplication()).checkMusicControl();
        }
        UserInfoResultBean uirb = ((MyApplication)getApplication()).getUirb();
        if(uirb != null){
            UserInfo userInfo = uirb.getUserinfo();
            // A user record with no user info or an empty name counts as unusable.
            if(userInfo != null && !TextUtils.isEmpty(userInfo.getName())){
                ImageUtil.showImage(getApplication(), userInfo.getProfilePhoto(), riv_avatar);
                tv_name.setText(AppInfoUtil.formatName(userInfo.getName()));
                rl_id.setVisibility(View.VISIBLE);
                String phoneNumber = userInfo.getPhone();
                // A non-empty phone number is shown through dealPhoneNumber. Otherwise the user ID
                // is split on "-", and if it has more than two parts only the first two are kept.
                // For example, "ab-cd-ef" shows "ab-cd", "ab-cd" stays "ab-cd", and a null ID
                // leaves the text unchanged.
                if(phoneNumber != null && !phoneNumber.isEmpty()){
                    tv_user_id_value.setText(AppInfoUtil.dealPhoneNumber(phoneNumber));
                }else{
                    String userId = uirb.getUserID();
                    String idShow;
                    if(userId != null){
                        String[] ids = userId.split("-");
                        if(ids.length > 2){
                            idShow = ids[0] + "-" + ids[1];
                        }else{
                            idShow = userId;
                        }
                        tv_user_id_value.setText(idShow);
                    }
                }
            }else{
                Logger.d(this, tag, "用户信息为空");
                System.exit(0);
            }
        }else{
            VisitInfoResultBean virb = UserManager.getInstance(this).getVirb();
            if(virb != null){
                info = virb.getVisitInfo();
                if(info != null){
                    String profilePhoto = info.getProfilePhoto();
                    if(profilePhoto != null){
                        ImageUtil.showLocalImage(getApplicationContext(), "file://" + profilePhoto, riv_avatar);
                    }else{
                        SkinManager.get().setImageDrawable(riv_avatar, R.drawable.icon_user_avatar2);
                    }
                    tv_name.setText(AppInfoUtil.formatName(info.getName()));
                }
            }else{
                Logger.d(this, tag, "游客信息为空");
                System.exit(0);
            }
            // Visitors have no ID row, so it is removed from the layout (GONE) rather than only
            // hidden.
            rl_id.setVisibility(View.GONE);
        }

        ((MyApplication)getApplication()).querySubUser();
    }




    /**
     * Forwards to the main fragment and does nothing while main is null.
     */
    public void uploadStyle(){
        if(main != null){
            main.uploadStyle();
        }
    }

    public void checkResume(){
        if(main != null){
            main.checkResume();
        }
    }

    /**
     * Any type other than 0 checks the exercise entry. The setting entry is always unchecked here.
     */
    public void setNavStatus(int type){//0:main  1:report
        if(type == 0){
            rb_home.setChecked(true);
            rb_exercise.setChecked(false);
            rb_setting.setChecked(false);
        }else{
            rb_home.setChecked(false);
            rb_exercise.setChecked(true);
            rb_setting.setChecked(false);
        }
    }

    private void addListener() {
        // Page 0 copies the main fragment's own position into the drawer through setNavStatus.
        // Page 1 switches to the second status bar colour, checks the setting entry and, below
        // Lollipop, resets main to position 0. This listener changes the status bar colour only
        // for page 1.
        vp_main.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                if(position == 0){
                    if(main != null){
                        int pos = main.getPos();
                        setNavStatus(pos);
                    }
                }else if(position == 1){
                    SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_main_status_bar2);
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                        if(main != null){
                            main.setPosition(0);
                        }
                    }
                    rb_home.setChecked(false);
                    rb_exercise.setChecked(false);
                    rb_setting.setChecked(true);
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        rl_nav_user.setOnClickListener(this);
        rb_home.setOnClickListener(this);
        rb_exercise.setOnClickListener(this);
        rb_setting.setOnClickListener(this);
        rb_family.setOnClickListener(this);
        rb_shop.setOnClickListener(this);
        ib_nav_style.setOnClickListener(this);
    }

    /**
     * Page 1 is the setting fragment, because of the list order in initData.
     */
    public void toSetting(){
        vp_main.setCurrentItem(1);
    }


    public void exitSetting(){
        vp_main.setCurrentItem(0);
    }

    public void showNav(){
        dl_main.openDrawer(Gravity.START);
    }

    /**
     * Removes the saved fragment-manager state before the superclass stores the bundle, so
     * fragment state is not written under this key.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        if(outState != null){
            outState.remove("android:support:fragments");
        }
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Back closes an open drawer. Otherwise two presses within 2000 ms exit. For example, with
     * exitTime 0, a press at 10000 shows the toast and stores 10000; a press at 11500 (a 1500 ms
     * gap) calls onDes and finishes. The back key is always consumed, so the superclass never
     * handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            if(dl_main.isDrawerVisible(Gravity.START)){
                dl_main.closeDrawer(Gravity.START);
                return true;
            }else{
                if((System.currentTimeMillis() - exitTime) > 2000){
                    showInfoToast(getString(R.string.app_more_back_to_exit));
                    exitTime = System.currentTimeMillis();
                }else{
                    ((MyApplication)getApplication()).onDes();
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Entries that change pages act at once. Entries that open another activity close the drawer
     * and post a message, so the activity starts 500 ms later.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Home selects page 0 with main position 0. Unchecking the other entries by hand keeps
            // only one entry checked.
            case R.id.rb_home:
                rb_exercise.setChecked(false);
                rb_setting.setChecked(false);

                vp_main.setCurrentItem(0);
                if(main != null){
                    main.setPosition(0);
                }

                dl_main.closeDrawer(Gravity.START);
                break;
            // Sub users get the sport statistics activity. Everyone else stays on page 0 with main
            // position 1, which setNavStatus maps to the exercise entry.
            case R.id.rb_exercise:
                if(UserManager.getInstance(this).isSubUser()){
                    dl_main.closeDrawer(Gravity.START);
                    handler.sendEmptyMessageDelayed(MSG_EXERCISE, 500);
                }else{
                    rb_home.setChecked(false);
                    rb_setting.setChecked(false);

                    vp_main.setCurrentItem(0);
                    if(main != null){
                        main.setPosition(1);
                    }

                    dl_main.closeDrawer(Gravity.START);
                }
                break;
            case R.id.rb_family:
                dl_main.closeDrawer(Gravity.START);
                handler.sendEmptyMessageDelayed(MSG_FAMILY, 500);
                break;
            // Page 1 also fires onPageSelected, which checks this entry and changes the status bar
            // colour.
            case R.id.rb_setting:
                rb_home.setChecked(false);
                rb_exercise.setChecked(false);
                vp_main.setCurrentItem(1);
                dl_main.closeDrawer(Gravity.START);
                break;
            case R.id.rb_shop:
                dl_main.closeDrawer(Gravity.START);
                handler.sendEmptyMessageDelayed(MSG_SHOP, 500);
                break;
            case R.id.rl_nav_user:
                dl_main.closeDrawer(Gravity.START);
                handler.sendEmptyMessageDelayed(MSG_USER, 500);
                break;

            // Opens the setting fragment's theme dialog and leaves the drawer as it is.
            case R.id.ib_nav_style:
                if(setting != null){
                    setting.showThemeDialog();
                }
                break;
        }
    }


    /**
     * A static class holding only a weak reference, so a pending delayed message does not keep the
     * activity reachable. If the activity has already been collected, the message is dropped. Its
     * no-argument constructor binds it to the looper of the thread that creates it, which is the
     * UI thread in initData.
     */
    private static class MyHandler extends Handler{
        private WeakReference<MainActivity> reference;
        public MyHandler(MainActivity activity){
            reference = new WeakReference<MainActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivity activity = reference.get();
            if(activity == null){
                return;
            }
            switch (msg.what) {
                case MSG_USER:
                    activity.toUser();
                    break;
                case MSG_EXERCISE:
                    activity.toSport();
                    break;
                case MSG_FAMILY:
                    activity.toFamily();
                    break;
                case MSG_SHOP:
                    activity.toShop();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * The url comes from the app_shop_url resource read in initData and is passed under the "url"
     * extra.
     */
    private void toShop() {
        Intent intent = new Intent(this, ShopActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void toFamily() {
        Intent intent = new Intent(this, FamilyAccountActivity.class);
        startActivity(intent);
    }

    private void toSport() {
        Intent intent = new Intent(this, SportTypeStatisticsActivity.class);
        startActivity(intent);
    }

    private void toUser() {
        Intent intent = new Intent(this, UserInfoActivity.class);
        startActivity(intent);
    }

    /**
     * Parses app_type as an int and requests the config. On success it walks the result from the
     * public config to the latest versions to the app version list; a null at any level stops
     * silently. Network errors and failures are only logged.
     */
    public void getConfig(){
        String appType = getResources().getString(R.string.app_type);
        final int type = Integer.parseInt(appType);
        Logger.i(this, tag, "app type = " + appType);
        FitupHttpUtil.getInstance((MyApplication)getApplication()).getConfig(new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                Logger.i(MainActivity.this, tag, "get config net error");
            }

            @Override
            public void onStart() {
                Logger.i(MainActivity.this, tag, "get config net error");
            }

            @Override
            public void onSuccess(String result) {
                Logger.i(MainActivity.this, tag, "get config success");
                if(result != null){
                    Gson gson = new Gson();
                    // Gson maps the JSON onto GetConfigResult. Text that is not valid JSON makes
                    // fromJson throw, and this callback does not catch it.
                    GetConfigResult gcr = gson.fromJson(result, GetConfigResult.class);
                    if(gcr != null){
                        Logger.i(MainActivity.this, tag, "result not null");
                        PublicConfig pc = gcr.getPublicConfig();
                        if(pc != null){
                            Logger.i(MainActivity.this, tag, "publicConfig not null");
                            LastVersion lv = pc.getLatestVersions();
                            if(lv != null){
                                Logger.i(MainActivity.this, tag, "lastVersions not null");
                                List<AppVersion> list = lv.getAppVersions();
                                if(list != null){
                                    if(list.size() > 0){
                                        Logger.i(MainActivity.this, tag, "appVersions not null");
                                        for(AppVersion appVersion : list){
                                            Logger.i(MainActivity.this, tag, "app type = " + appVersion.getAppType()
                                                    + "app version code = " + appVersion.getVersionCode()
                                                    + "app version = " + appVersion.getVersionName());
                                            int localType = appVersion.getAppType();
                                            // Entries of other app types are skipped. For a
                                            // matching entry with code 450: a stored reminder code
                                            // of 445 shows the dialog, while 450 shows nothing,
                                            // because only a code above both 440 and the stored
                                            // value triggers it.
                                            if(localType == type){
                                                final int lastVersion = appVersion.getVersionCode();
                                                if(lastVersion > 440){
                                                    int code = SpUtil.getAppReminderCode(getApplicationContext());
                                                    if(lastVersion > code){
                                                        showUpgradeDialog(lastVersion, appVersion.getVersionName());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(String result) {
                Logger.i(MainActivity.this, tag, "get config fail");
            }
        });
    }

    /**
     * The dialog and both button listeners are built only on the first call; later calls only
     * update the version name and show it again.
     */
    private void showUpgradeDialog(final int version, String v){
        if(upgradeDialog == null){
            upgradeDialog = new UpgradeDialog(this);
            upgradeDialog.setNegativeListener("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Either button stores the version as the reminder code, so getConfig will not
                    // prompt again until a higher code arrives.
                    dismissUpgrade();
                    SpUtil.setAppReminderCode(getApplicationContext(), version);
                }
            });
            upgradeDialog.setActiveListener("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissUpgrade();
                    SpUtil.setAppReminderCode(getApplicationContext(), version);
                    try{
                        // Opens the store's details page for this package through a market: URI.
                        // If nothing can handle it, startActivity throws, and the catch shows the
                        // app_cant_go_market toast instead.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }catch (Exception e){
                        showInfoToast(getString(R.string.app_cant_go_market));
                        e.printStackTrace();
                    }
                }
            });
        }
        upgradeDialog.setVersion(v);
        upgradeDialog.show();
    }

    /**
     * Does nothing if the dialog was never built.
     */
    private void dismissUpgrade(){
        if(upgradeDialog != null){
            upgradeDialog.dismiss();
        }
    }


}
