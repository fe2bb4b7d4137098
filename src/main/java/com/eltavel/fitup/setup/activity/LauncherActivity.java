/*
 * Shows a splash image and uses a 3-second animation as a timer whose start and end callbacks
 * drive startup. On create it applies the saved skin, fetches the common config and, if
 * notification access is on, starts the notification listener service. When the animation starts,
 * fonts are preloaded and device protocol info is fetched. When it ends, a saved server URL is
 * applied and the screen is chosen from local data: a stored login, a stored visitor profile, or
 * neither, which opens LauncherActivity1. A language picker dialog saves a numeric language code
 * and relaunches this activity through the handler's message 1.
 */
package com.eltavel.fitup.setup.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.NotificationCollectorMonitorService;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.login.dao.SubUserInfoDao;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.SubUserInfoResultBean;
import com.eltavel.fitup.login.model.SubUserRequestBean;
import com.eltavel.fitup.login.model.UserConnectDeviceRecord;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.FileUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.wind.me.xskinloader.SkinManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 启动/闪屏页面
 */
public class LauncherActivity extends BaseActivity implements Animation.AnimationListener {
    /**
     * Log tag; every Logger call in this class passes it along with the activity.
     */
    private String tag = LauncherActivity.class.getSimpleName();
    private AlphaAnimation aa;
    private ImageView iv_launcher;

    /**
     * DAOs are created lazily in onAnimationEnd, so they stay null until the timer finishes.
     */
    private UserInfoResultDao uDao;
    private SubUserInfoDao subDao;
    private VisitInfoDao vDao;

    /**
     * Message 1 relaunches this activity through go(), and message 2 opens the main screen through
     * toMain(); the handler holds the activity only weakly.
     */
    private MyHandler handler;

    /**
     * Numeric language code: 1 simplified Chinese, 2 traditional Chinese, 3 English, and so on up
     * to 16 Croatian, in the order of the picker list; 3 is the fallback for anything unmatched.
     */
    private int selectLan = 0;
    /**
     * Picker label that matches the device locale; it is used to preselect the picker row.
     */
    private String selectLanguage = "";
    /**
     * Label the user last settled on in the picker; the sure button converts it back to a code.
     */
    private String selectLanguageStr = "";
    private int local = 0;
    private Dialog languageDialog;
    private SlidePickerView spv_language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set when an existing task is brought forward, for example by tapping the
        // launcher icon while the app is already running; finishing here keeps the splash and its
        // navigation from running again on top of that task.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();// 结束掉该activity
            return;
        }
        String packageName = getResources().getString(R.string.app_package_name);
        // One hard-coded package name gets its own splash layout and every other build uses the
        // default one; both layouts must contain iv_launcher, which is looked up below.
        if (packageName.equals("com.leef.fitsmart")) {
            setContentView(R.layout.activity_launcher_leeffit);
        } else {
            setContentView(R.layout.activity_launcher);
        }
        setSwipeBackEnable(false);
        Logger.d(this, tag, "onCreate setTheme appName=" + packageName);
        // Saved theme index: 0 loads the white skin and 2 the dark skin; 1 and any other value
        // leave the skin untouched.
        int skinColor = SpUtil.getSelectTheme(this);
        switch (skinColor) {
            case 0:
                loadWhiteTheme();
                break;
            case 1:
                break;
            case 2:
                loadDarkTheme();
                break;
            default:
                break;
        }
        handler = new MyHandler(this);

        boolean isShowLan = SpUtil.getIsShowLanguage(this);
        selectLan = SpUtil.getSelectLanguage(this);
        // The app_local string resource must hold an integer, because parseInt throws
        // NumberFormatException otherwise and onCreate stops there.
        local = Integer.parseInt(getString(R.string.app_local));

        iv_launcher = (ImageView) findViewById(R.id.iv_launcher);
        Logger.d(this, tag, "isShowLan=" + isShowLan + "\tselectLan=" + selectLan);

        // An alpha from 1.0 to 1.0 changes nothing visible, so the animation only serves as a 3000
        // ms timer; onAnimationStart and onAnimationEnd on this listener do the real work.
        aa = new AlphaAnimation(1.0f, 1.0f);
        aa.setDuration(3000);//设置动画持续时间
        aa.setAnimationListener(this);
        iv_launcher.startAnimation(aa);//给组件播放动画效果

        //获取通用配置信息
        queryCommonConfig();
        //启动监听通知
        if (PermissionUtils.isNotifyEnabled(this)) {
            Intent msgIntent = new Intent(this, NotificationCollectorMonitorService.class);
            startService(msgIntent);
        }
    }

    /**
     * Builds the dialog on the first call only and reuses it afterwards, so the locale-based
     * preselection is computed once per activity. It reuses the unit picker layout, hides cancel
     * and two divider views, and shows the skip link and the title.
     */
    private void showLanguageDialog() {
        if (languageDialog == null) {
            languageDialog = new FullDialog(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.view_unit, null);
            spv_language = (SlidePickerView) view.findViewById(R.id.spv_unit);
            View view_background = view.findViewById(R.id.view);
            View view5 = view.findViewById(R.id.view5);
            View view6 = view.findViewById(R.id.view6);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            RelativeLayout rl_skip = (RelativeLayout) view.findViewById(R.id.rl_skip);
            TextView tv_skip = (TextView) view.findViewById(R.id.tv_skip);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            // The background swallows clicks, and the dialog below is neither cancelable nor
            // closed by outside touches, so the user can only leave through sure or skip.
            view_background.setBackgroundColor(getResources().getColor(R.color.colorBlack));
            view5.setVisibility(View.GONE);
            view6.setVisibility(View.GONE);
            btn_cancel.setVisibility(View.GONE);
            rl_skip.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.VISIBLE);
            Locale locale;
            // From API 24 the first entry of the LocaleList is the primary locale; older versions
            // only expose the single deprecated locale field.
            if (Build.VERSION.SDK_INT >= 24) {
                locale = getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = getResources().getConfiguration().locale;
            }
            String language = locale.getLanguage();
            String country = locale.getCountry();
            // Maps the device locale to a code and label for preselection. For example, zh with
            // country CN gives 1, zh with TW gives 2, pt gives 11, and an empty or unlisted
            // language gives 3 (English). Hungarian, Slovenian and Croatian are never preselected
            // this way and can only be picked by hand.
            if (!TextUtils.isEmpty(language)) {
                if (language.startsWith("zh")) {
                    if (country.equalsIgnoreCase("cn")) {
                        selectLan = 1;
                        selectLanguage = getResources().getString(R.string.app_sample_chinese3);
                    } else {
                        selectLan = 2;
                        selectLanguage = getResources().getString(R.string.app_traditional_chinese3);
                    }
                } else if (language.startsWith("en")) {
                    selectLan = 3;
                    selectLanguage = getResources().getString(R.string.app_english3);
                } else if (language.startsWith("ja")) {
                    selectLan = 4;
                    selectLanguage = getResources().getString(R.string.app_japanese3);
                } else if (language.startsWith("de")) {
                    selectLan = 5;
                    selectLanguage = getResources().getString(R.string.app_german3);
                } else if (language.startsWith("fr")) {
                    selectLan = 6;
                    selectLanguage = getResources().getString(R.string.app_french3);
                } else if (language.startsWith("it")) {
                    selectLan = 7;
                    selectLanguage = getResources().getString(R.string.app_italian3);
                } else if (language.startsWith("es")) {
                    selectLan = 8;
                    selectLanguage = getResources().getString(R.string.app_spanish3);
                } else if (language.startsWith("ru")) {
                    selectLan = 9;
                    selectLanguage = getResources().getString(R.string.app_russian3);
                } else if (language.startsWith("ko")) {
                    selectLan = 10;
                    selectLanguage = getResources().getString(R.string.app_korean3);
                } else if (language.startsWith("pt")) {
                    selectLan = 11;
                    selectLanguage = getResources().getString(R.string.app_portuguese3);
                } else if (language.startsWith("sv")) {
                    selectLan = 12;
                    selectLanguage = getResources().getString(R.string.app_svenska3);
                } else if (language.startsWith("tr")) {
                    selectLan = 13;
                    selectLanguage = getResources().getString(R.string.app_turkish3);
                } else {
                    selectLan = 3;
                    selectLanguage = getResources().getString(R.string.app_english3);
                }
            } else {
                selectLan = 3;
                selectLanguage = getResources().getString(R.string.app_english3);
            }
            Logger.d(this, tag, "locale = " + locale.toString() + "\nlanguage=" + language + "\tcountry=" + country);

            // Starts equal to the preselected label, so pressing sure without scrolling confirms
            // the detected language.
            selectLanguageStr = selectLanguage;
            // The list order matches codes 1 to 16 in the sure handler, and labels are matched by
            // string equality there, so adding a language means adding it here and to that chain.
            List<String> data = new ArrayList<>();
            data.add(getResources().getString(R.string.app_sample_chinese3));
            data.add(getResources().getString(R.string.app_traditional_chinese3));
            data.add(getResources().getString(R.string.app_english3));
            data.add(getResources().getString(R.string.app_japanese3));
            data.add(getResources().getString(R.string.app_german3));
            data.add(getResources().getString(R.string.app_french3));
            data.add(getResources().getString(R.string.app_italian3));
            data.add(getResources().getString(R.string.app_spanish3));
            data.add(getResources().getString(R.string.app_russian3));
            data.add(getResources().getString(R.string.app_korean3));
            data.add(getResources().getString(R.string.app_portuguese3));
            data.add(getResources().getString(R.string.app_svenska3));
            data.add(getResources().getString(R.string.app_turkish3));
            data.add(getResources().getString(R.string.app_hungarian3));
            data.add(getResources().getString(R.string.app_slovenian3));
            data.add(getResources().getString(R.string.app_croatian3));
            spv_language.setData(data);
            spv_language.setSelected(selectLanguage);
            spv_language.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    // Only a settled selection is recorded; onScroll is ignored, so positions
                    // passed while scrolling are never committed.
                    selectLanguageStr = text;
                }

                @Override
                public void onScroll(boolean isScrolling, String text) {

                }
            });
            view_background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // do nothing
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turns the label back into a code by comparing it with each resource string;
                    // for example, the app_korean3 label gives 10, and an unrecognised label falls
                    // back to 3. An empty label only logs and leaves the dialog open.
                    if (!TextUtils.isEmpty(selectLanguageStr)) {
                        if (selectLanguageStr.equals(getResources().getString(R.string.app_sample_chinese3))) {
                            selectLan = 1;
                        } else if (selectLanguageStr.equals(getResources().getString(R.string.app_traditional_chinese3))) {
                            selectLan = 2;
                        } else if (selectLanguageStr.equals(getResources().getString(R.string.app_english3))) {
                            selectLan = 3;
                        } else if (selectLanguageStr.equals(getResources().getString(R.string.app_japanese3))) {
                            selectLan = 4;
                        } else if (selectLanguageStr.equals(getResources().getString(R.string.app_german3))) {
                            selectLan = 5;
                        } else if (selectLanguageStr.equals(getResources().getString(R.string.app_french3))) {
                            selectLan = 6;
                        } else if (selectLanguageStr.equals(getResources().getString(R.string.app_italian3))) {
                            selectLan = 7;
                        } else if (selectLanguageStr.equals(getResources().getString(R.string.app_spanish3))) {
                            selectLan = 8;
                        } else if (selectLanguageStr.equals(getResources().getString(R.string.app_russian3))) {
                            selectLan = 9;
                        } else if (selectLanguageStr.equals(getResources().getString(R.string.app_korean3))) {
                            selectLan = 10;
                        } else if (selectLanguageStr.equals(getResources().getString(R.string.app_portuguese3))) {
                            selectLan = 11;
                        } else if (selectLanguageStr.equals(getResources().getString(R.string.app_svenska3))) {
                            selectLan = 12;
                        } else if (selectLanguageStr.equals(getResources().getString(R.string.app_turkish3))) {
                            selectLan = 13;
                        } else if (selectLanguageStr.equals(getResources().getString(R.string.app_hungarian3))) {
                            selectLan = 14;
                        } else if (selectLanguageStr.equals(getResources().getString(R.string.app_slovenian3))) {
                            selectLan = 15;
                        } else if (selectLanguageStr.equals(getResources().getString(R.string.app_croatian3))) {
                            selectLan = 16;
                        } else {
                            selectLan = 3;
                        }
                        // Only code 1 (simplified Chinese) switches TypeFaceUtil into its Chinese
                        // mode; every other code switches it off.
                        if (selectLan == 1) {
                            TypeFaceUtil.getInstance(getApplicationContext()).setChinses(true);
                        } else {
                            TypeFaceUtil.getInstance(getApplicationContext()).setChinses(false);
                        }
                        // Saves the code and clears the saved show-language flag before
                        // restarting, so the new instance starts with the chosen language.
                        SpUtil.setSelectLanguage(LauncherActivity.this, selectLan);
                        SpUtil.setIsShowLanguageSelect(LauncherActivity.this, false);
                        dismissLanguageDialog();
                        // No startup steps run here; the restarted instance runs them from
                        // onCreate.
                        clearAndGo();
                    } else {
                        Logger.d(LauncherActivity.this, tag, "选中的语言为空");
                    }
                }
            });
            // Skip keeps the saved language and clears the flag, then repeats the onCreate
            // startup: a new 3-second timer with this listener, the config query, and the
            // notification service if allowed. aa is replaced, so onDestroy cancels only the
            // newest timer.
            tv_skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLanguageDialog();
                    SpUtil.setIsShowLanguageSelect(LauncherActivity.this, false);
                    aa = new AlphaAnimation(1.0f, 1.0f);
                    aa.setDuration(3000);//设置动画持续时间
                    aa.setAnimationListener(LauncherActivity.this);
                    iv_launcher.startAnimation(aa);//给组件播放动画效果

                    //获取通用配置信息
                    queryCommonConfig();
                    if (PermissionUtils.isNotifyEnabled(LauncherActivity.this)) {
                        Intent msgIntent = new Intent(LauncherActivity.this, NotificationCollectorMonitorService.class);
                        startService(msgIntent);
                    }
                }
            });
            languageDialog.setContentView(view);
            languageDialog.setCanceledOnTouchOutside(false);
            languageDialog.setCancelable(false);
        }
        languageDialog.show();
    }

    private void dismissLanguageDialog() {
        if (languageDialog != null) {
            languageDialog.dismiss();
        }
    }

    /**
     * Removes this activity from the application's stack and calls the application's exit(). After
     * 500 ms it posts the language-change event on EventBus and sends message 1, which calls go().
     * The delayed runnable and the message both go through the weakly referencing handler.
     */
    private void clearAndGo() {
        ((MyApplication) getApplication()).pop(this);
        ((MyApplication) getApplication()).exit();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post("event_change_language");
                handler.sendEmptyMessage(1);
            }
        }, 500);
    }

    private void go() {
        // Starts a fresh LauncherActivity and finishes this one, so the new instance is built with
        // the newly saved language.
        Intent intent = new Intent(this, LauncherActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onAnimationStart(Animation arg0) {
        // The two TypeFaceUtil getters are called only for their side effect of loading the fonts
        // early, and their return values are discarded. The device info query starts here so it
        // overlaps the 3-second wait.
        Logger.d(this, tag, "动画开始");
        // 预加载字体
        TypeFaceUtil.getInstance(getApplicationContext()).getDiont_medium();
        TypeFaceUtil.getInstance(getApplicationContext()).getEscape();
        queryDeviceInfo();
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        Logger.d(this, tag, "动画结束");
        Intent intent = new Intent();
        if (uDao == null) {
            uDao = new UserInfoResultDao(this);
        }
        if (subDao == null) {
            subDao = new SubUserInfoDao(this);
        }
        // A saved service URL replaces the static BaseUrl, and updateURL runs before any request
        // below, so the profile, update and sub-user calls all use it. An empty value keeps the
        // current URL.
        String baseUrl = SpUtil.getServiceURL(this);
        if (!TextUtils.isEmpty(baseUrl)) {
            FitupHttpUtil.BaseUrl = baseUrl;
            FitupHttpUtil.getInstance((MyApplication) getApplication()).updateURL();
        }
        // Read before branching; the cached sub-account whose ID equals this value is attached to
        // the login or visitor result.
        String subUserID = SpUtil.getCurUserID(getApplicationContext());
        UserInfoResultBean uirb = uDao.query();
        // True only when the running package equals this hard-coded name; in that case sub-account
        // handling is skipped and the main screen opens at once.
        boolean isLeefFit = TextUtils.equals(getPackageName(), "com.hl.deepfit");
        // A non-null result means a logged-in user is cached locally.
        if (uirb != null) {
            UserInfo userInfo;
            userInfo = uirb.getUserinfo();
            if (userInfo == null) {
                userInfo = new UserInfo();
            }
            // The name is cleared on the clone sent in the update request rather than on userInfo,
            // which is later passed to DataCollectionUtils.
            UserInfo u = (UserInfo) userInfo.clone();
            u.setName(null);

            UpdateUserInfoBean uuib = new UpdateUserInfoBean();
            uuib.setSessionID(uirb.getSessionID());
            uuib.setUserID(uirb.getUserID());
            uuib.setUserinfo(u);
            // Fire-and-forget: the update callbacks do nothing, so a failure goes unnoticed and is
            // not retried.
            updateUserInfo(uuib);
            // The profile and device history are fetched only when both the session ID and the
            // user ID are present.
            if (!TextUtils.isEmpty(uirb.getSessionID()) && !TextUtils.isEmpty(uirb.getUserID())) {
                getUserInfo(uirb.getSessionID(), uirb.getUserID());
            }


            if (isLeefFit) {
                //不判断子账号信息，直接进入主页
                if (!TextUtils.isEmpty(uirb.getUserID())) {
                    // A non-empty user ID becomes the current user ID before the main screen
                    // opens.
                    SpUtil.setCurUserID(getApplicationContext(), uirb.getUserID());
                }
                ((MyApplication) getApplication()).setUirb(uirb);
                intent.setClass(this, MainActivityNew.class);
                startActivity(intent);
                finish();
            } else {
                //判断子账号信息是否被缓存
                List<SubUserInfo> sis = subDao.query(uirb.getUserID());
                if (sis != null) {
                    for (SubUserInfo subUserInfo : sis) {
                        if (subUserID != null && !subUserID.isEmpty() && subUserInfo.getSubUserID().equals(subUserID)) {
                            uirb.setSubUserInfo(subUserInfo);
                            break;
                        }
                    }
                }
                //更新子账号信息
                SubUserRequestBean surb = new SubUserRequestBean();
                surb.setUserID(uirb.getUserID());
                surb.setSessionID(uirb.getSessionID());
                getSubUserInfo(surb);
                // Records a login entry with the original userInfo, not the clone with the cleared
                // name.
                DataCollectionUtils.setDataCollection(this, userInfo, 0, "login", 0);
                ((MyApplication) getApplication()).setUirb(uirb);
            }
        } else {
            //游客模式判断是否有个人信息

            if (vDao == null) {
                // Visitor mode uses a locally saved profile under the fixed ID "visitor";
                // sub-account matching uses the same key.
                vDao = new VisitInfoDao(this);
            }
            UserInfo ui = vDao.query();
            if (ui != null) {
                VisitInfoResultBean virb = new VisitInfoResultBean();
                virb.setUserID("visitor");
                virb.setVisitInfo(ui);
                if (isLeefFit) {
                    //不判断子账号信息，直接进入主页
                    SpUtil.setCurUserID(getApplicationContext(), "visitor");
                } else {
                    //判断子账号信息是否被缓存
                    List<SubUserInfo> sis = subDao.query("visitor");
                    if (sis != null) {
                        for (SubUserInfo subUserInfo : sis) {
                            if (subUserID != null && !subUserID.isEmpty() && subUserInfo.getSubUserID().equals(subUserID)) {
                                virb.setSubUserInfo(subUserInfo);
                                break;
                            }
                        }
                    }
                }
                // The visitor result goes to UserManager, and the main screen opens right away
                // without any network call.
                UserManager.getInstance(this).setVirb(virb);

                intent.setClass(this, MainActivityNew.class);
                startActivity(intent);
                finish();
            } else {
                // With neither a login nor a visitor profile saved, startup continues in
                // LauncherActivity1.
                intent.setClass(this, LauncherActivity1.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    /**
     * Static, with a weak reference, so a pending message (the 500 ms delay or a late network
     * callback) does not keep the activity reachable; if it has been collected, the message is
     * ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<LauncherActivity> reference;

        public MyHandler(LauncherActivity activity) {
            reference = new WeakReference<LauncherActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LauncherActivity activity = reference.get();
            if (msg.what == 1) {
                if (activity != null) {
                    activity.go();
                }
            } else if (msg.what == 2) {
                if (activity != null) {
                    activity.toMain();
                }
            }
        }
    }

    /**
     * Reached through message 2 once the sub-account request has finished in any way.
     */
    private void toMain() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivityNew.class);
        startActivity(intent);
        finish();
    }

    /**
     * 获取用户信息-最近连接设备信息（联网）
     */
    private void getUserInfo(String sessionID, String userID) {
        // Stores the returned device history in UserManager; a null result, a missing userinfo or
        // an empty list sets the records to null.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).getUserInfo(sessionID, userID, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {

                Logger.i(LauncherActivity.this, tag, "response=" + response);

                // Gson returns null for an empty response, which the outer else branch handles.
                UserInfoResultBean uirb = new Gson().fromJson(response, UserInfoResultBean.class);
                if (uirb != null) {
                    UserInfo userInfo = uirb.getUserinfo();
                    if (userInfo != null) {
                        List<UserConnectDeviceRecord> records = userInfo.getDeviceHistory();
                        if (records != null && records.size() > 0) {
                            UserManager.getInstance(LauncherActivity.this).setRecords(records);
                            // setMyDevices is called for each record with a positive lastUpdateT,
                            // so the last qualifying record in list order is the final call. For
                            // records A(5), B(0), C(9), it is called for A and then C, and B is
                            // skipped.
                            for (int i = 0; i < records.size(); i++) {
                                UserConnectDeviceRecord record = records.get(i);
                                if (record.getLastUpdateT() > 0) {
                                    Devices lastDevice = new Devices();
                                    lastDevice.setName(record.getDeviceName());
                                    lastDevice.setMac(record.getDeviceAddress());
                                    lastDevice.setDevNum(record.getDeviceNumber());
                                    lastDevice.setDevFm(record.getDeviceVersion());
                                    ((MyApplication) getApplication()).setMyDevices(lastDevice);
                                }
                            }
                        } else {
                            UserManager.getInstance(LauncherActivity.this).setRecords(null);
                        }
                    } else {
                        //无设备信息，清空历史记录
                        UserManager.getInstance(LauncherActivity.this).setRecords(null);
                    }
                } else {
                    UserManager.getInstance(LauncherActivity.this).setRecords(null);
                }
            }

            @Override
            public void onFail(String errorNo) {

            }

            @Override
            public void onNetWorkError() {

            }
        });
    }

    /**
     * 获取子账号信息
     */
    private void getSubUserInfo(SubUserRequestBean requestBean) {
        // Every outcome, including a null or failed result, sends message 2, so the main screen
        // opens whether or not the sub-accounts were refreshed.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).getSubUsers(requestBean, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                Logger.i(LauncherActivity.this, tag, "response=" + response);

                SubUserInfoResultBean suirb = new Gson().fromJson(response, SubUserInfoResultBean.class);
                if (suirb == null) {
                    Logger.d(LauncherActivity.this, tag, "获取子账号信息失败");
                } else if (suirb.getResult_code() == 0) {
                    List<SubUserInfo> subUserInfos = suirb.getSubUsers();

                    UserManager.getInstance(LauncherActivity.this).setSubUserInfos(subUserInfos);
                } else {
                    Logger.d(LauncherActivity.this, tag, "获取子账号信息失败（" + suirb.getResult_code() + "）");
                }

                handler.sendEmptyMessage(2);
            }

            @Override
            public void onFail(String errorNo) {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onNetWorkError() {
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * The callbacks ignore the result, so the caller gets no signal of success or failure.
     */
    private void updateUserInfo(UpdateUserInfoBean uuib) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateUserInfo(uuib, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFail(String errorNo) {

            }

            @Override
            public void onNetWorkError() {

            }
        });
    }

    /**
     * Copies the bundled skin from assets/skins into cache/skins as skin1.skin, then loads it with
     * SkinManager. The dark theme writes the same file name, so the file holds whichever theme was
     * loaded last. File collapses the doubled separator in the joined path.
     */
    private void loadWhiteTheme() {
        String apkName = "themeWhite.apk";
        String skinFullName = "/skin1.skin";
        String skinPath = getCacheDir().getAbsolutePath() + "/skins";
        File file = new File(skinPath + File.separator + skinFullName);
        FileUtil.copyAssetFile(this, "skins/" + apkName, skinPath, skinFullName);
        SkinManager.get().loadNewSkin(file.getAbsolutePath());
    }

    /**
     * Same steps as loadWhiteTheme, but with the dark skin asset.
     */
    private void loadDarkTheme() {
        String apkName = "themeDark.apk";
        String skinFullName = "/skin1.skin";
        String skinPath = getCacheDir().getAbsolutePath() + "/skins";
        File file = new File(skinPath + File.separator + skinFullName);
        FileUtil.copyAssetFile(this, "skins/" + apkName, skinPath, skinFullName);
        SkinManager.get().loadNewSkin(file.getAbsolutePath());
    }

    /**
     * Returns SkinManager to its built-in skin.
     */
    private void restoreDefaultSkin() {
        SkinManager.get().restoreToDefaultSkin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the view reference once the activity is destroyed.
        if (iv_launcher != null) {
            iv_launcher = null;
        }
        // The listener is removed before cancelling, so onAnimationEnd does not navigate after the
        // activity is destroyed.
        if (this.aa != null) {
            aa.setAnimationListener(null);
            aa.cancel();
        }
    }

    //获取设备协议信息-----------------------------------------------------------------------
    private void queryDeviceInfo() {
        // On success, the response replaces the cached device info file and is parsed by the
        // application. A null or empty response is ignored, which keeps the previously saved file.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).queryDeviceInfo(new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i(LauncherActivity.this, tag, "onStart");
            }

            @Override
            public void onSuccess(String response) {
                if (response != null && !response.isEmpty()) {
                    try {
                        //保存到本地
                        File file = FileUtil.getDeviceInfoFile(LauncherActivity.this);
                        if (file != null) {
                            if (file.exists()) {
                                // The old file is deleted and recreated, so the new content is
                                // written to a fresh file.
                                file.delete();
                            }
                            file.createNewFile();
                            FileUtil.writeToFile(response, file);
                        }
                        ((MyApplication) getApplication()).getDeviceTypeInfo(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(String errorNo) {
                Logger.i(LauncherActivity.this, tag, " onFail");
                // On a server failure, the bundled raw resource is written to the same file and
                // parsed instead. A network error only logs, so it has no fallback and the file
                // stays as it was.
                try {
                    String raw = getMediumContent(R.raw.devicetypeinfo);
                    //保存到本地
                    File file = FileUtil.getDeviceInfoFile(LauncherActivity.this);
                    if (file != null) {
                        if (file.exists()) {
                            file.delete();
                        }
                        file.createNewFile();
                        FileUtil.writeToFile(raw, file);
                    }
                    ((MyApplication) getApplication()).getDeviceTypeInfo(raw);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetWorkError() {
                Logger.i(LauncherActivity.this, tag, "net error");
            }
        });
    }

    /**
     * Reads the whole raw resource as text. readLine drops the line terminators and the lines are
     * joined with nothing between them, so "a\nb" becomes "ab"; for JSON this is harmless. Any
     * exception returns "".
     */
    private String getMediumContent(int resource) {
        BufferedReader br = null;
        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(getResources().openRawResource(resource));
            br = new BufferedReader(isr);
            String readline = "";
            StringBuilder sb = new StringBuilder();
            while ((readline = br.readLine()) != null) {
                sb.append(readline);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (isr != null) {
                    isr.close();
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        return "";
    }


    /**
     * Compares the server's privacy and agreement versions with the saved ones and sets each flag
     * to true only when the server's version is newer. For example, saved "3" with server 4 gives
     * true, and server 3 gives false.
     */
    private void queryCommonConfig() {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).queryCommonConfig(new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing key throws before anything is stored. A non-numeric saved version
                    // throws after AppConstants is updated, which leaves both saved flags
                    // unchanged.
                    int newPrivacyVersion = jsonObject.getInt("privaceUrlVersion");
                    int newAgreementVersion = jsonObject.getInt("userAgreementUrlVersion");
                    Logger.d(LauncherActivity.this, tag, "privaceUrlVersion=" + newPrivacyVersion + "\t" +
                            "newAgreementVersion=" + newAgreementVersion);
                    AppConstants.privaceUrlVersion = newPrivacyVersion + "";
                    AppConstants.userAgreementVersion = newAgreementVersion + "";
                    if (newPrivacyVersion > Integer.parseInt(SpUtil.getPrivacyVersion(LauncherActivity.this))) {
                        SpUtil.setIsPrivacy(LauncherActivity.this, true);
                    } else {
                        SpUtil.setIsPrivacy(LauncherActivity.this, false);
                    }
                    if (newAgreementVersion > Integer.parseInt(SpUtil.getUserAgreementVersion(LauncherActivity.this))) {
                        SpUtil.setIsUserAgreement(LauncherActivity.this, true);
                    } else {
                        SpUtil.setIsUserAgreement(LauncherActivity.this, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String errorNo) {
                Logger.d(LauncherActivity.this, tag, "getCommonConfig fail");
            }

            @Override
            public void onNetWorkError() {

            }
        });
    }
}
