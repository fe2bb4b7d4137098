/*
 * Runs the sign-in screen: password login, Google sign-in, and a chain of network calls that,
 * after a successful login, load the user's profile, weights, badges and sync state into local
 * DAOs before choosing the next screen. A password login runs login, getUserInfo, downloadWeight,
 * downloadBadge, downloadInfo, dowloadSyncInfo and then checkInfo, and each step starts the next
 * from its callback. Weight and badge failures still pass on to the next step, while a failed
 * login or profile call ends the chain with a toast. checkInfo also starts a separate sub-user
 * chain (getSubUserInfo, downloadWeight2, downloadBadge2) and then navigates. Google sign-in comes
 * back through onActivityResult to sendThirdLogin, which joins the main chain at getUserInfo.
 * Shared state (DAOs created lazily, dialogs, flag, firstIndex, language2) is set up in initData
 * or on first use, and MyHandler turns message codes into activity calls.
 */
package com.eltavel.fitup.login.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.health.adapter.ThirdLoginAdapter;
import com.eltavel.fitup.health.dao.DifferentialSyncDao;
import com.eltavel.fitup.health.dao.WeightListDao;
import com.eltavel.fitup.health.model.DifferentialSync;
import com.eltavel.fitup.health.model.DowloadSyncInfo;
import com.eltavel.fitup.health.model.DowloadSyncInfoResult;
import com.eltavel.fitup.health.model.SyncInfo;
import com.eltavel.fitup.health.model.UpdateWeightBean;
import com.eltavel.fitup.health.model.WeightInfoBean;
import com.eltavel.fitup.login.dao.SubUserInfoDao;
import com.eltavel.fitup.login.dao.UserInfoDao;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.model.LoginResultBean;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.SubUserInfoResultBean;
import com.eltavel.fitup.login.model.SubUserRequestBean;
import com.eltavel.fitup.login.model.ThirdLogin;
import com.eltavel.fitup.login.model.ThirdLoginRequestBean;
import com.eltavel.fitup.login.model.UserConnectDeviceRecord;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.UserRequestBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.activity.BrowserActivity;
import com.eltavel.fitup.setup.activity.PrivacyActivity;
import com.eltavel.fitup.setup.activity.UserAgreementActivity;
import com.eltavel.fitup.setup.adapter.LoginOtherAdapter;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.setup.model.DownloadBadgeResultBean;
import com.eltavel.fitup.setup.model.DownloadWeightBean;
import com.eltavel.fitup.setup.model.DownloadWeightResultBean;
import com.eltavel.fitup.setup.model.DownloadbadgeBean;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.utils.AppInfoUtil;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.LanguageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.RegexValidateUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.HorizontalListView2;
import com.eltavel.fitup.widget.ViewPagerScroller;
import com.wind.me.xskinloader.SkinManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Methods such as showProgress, dismissProgress, showWarningToast and setSwipeBackEnable are
 * inherited. Every HTTP call below goes through the FitupHttpUtil singleton for the application,
 * and each callback either continues the login chain or ends it with a toast.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private final String tag = "LoginActivity";
    private ImageButton ib_back, ib_account_clear, ib_first, ib_next, ib_pre, ib_pwd_clear, ib_visible;
    private EditText et_account, et_pwd;
    private CheckBox cb_remember;
    private TextView tv_fgt_pwd;
    private Button btn_login;
    private Button btn_reg;
    private RelativeLayout rl_bottom;
    private ViewPager vp_other_login;
    private View view_first, view_seconds, view_btn;
    /**
     * Pages of vp_other_login. view_first is added when a first provider is chosen, and
     * view_seconds is added after it when thirdLoginList is non-empty, so the list holds zero, one
     * or two pages.
     */
    private List<View> views;
    private LoginOtherAdapter otherAdapter;
    private HorizontalListView2 hsv_login;
    /**
     * Provider entries for the second page, in the order addItem was called. An entry's position
     * here is the position hsv_login reports on click, so the list must not be reordered after the
     * adapter is set.
     */
    private List<ThirdLogin> thirdLoginList;
    private ThirdLoginAdapter adapter;
    /**
     * A MyHandler created in initData. The register dialog posts codes 4 to 6 to it, and
     * avoidLogin posts code 1 with a delay.
     */
    private Handler handler;
    /**
     * Provider index (0 to 5) drawn on ib_first. initData sets it to the first enabled provider in
     * the priority order for the system language.
     */
    private int firstIndex;
    /**
     * These DAOs are created lazily by whichever callback or background thread needs them first,
     * so each one may still be null until then.
     */
    private UserInfoResultDao uDao;
    private WeightListDao wld;
    private BadgeDao badgeDao;
    private DifferentialSyncDao dDao;
    private SubUserInfoDao subDao;
    private boolean isMertricSystem;
    /**
     * Visitor-login dialog, built once by showDialog and reused afterwards. dismissDialog closes
     * only this dialog and not the progress indicator.
     */
    private Dialog dialog;
    private Button btn_privacy_no, btn_privacy_yes;
    /**
     * The privacy, register and user-agreement dialogs are rebuilt each time they are shown. Only
     * registerDialog is set back to null when it is dismissed.
     */
    private Dialog privacyDialog;
    private FullDialog registerDialog;
    private FullDialog privacyUpdateDialog;
    private Dialog userAgreementDialog;
    /**
     * Account name from the launching intent's "account" extra, set by getData. initData and
     * onNewIntent copy it into et_account when it is present.
     */
    private String account;
    private boolean flag = true; //TRUE:该账号为手机号，false:该账号为邮箱号
    /**
     * Per-language privacy-policy and user-agreement URLs, loaded from string resources in
     * initData. toPrivacy and toUserAgreement pick one by locale and fall back to the EN value
     * when the chosen string is empty.
     */
    private String PRIVACY_POLICY_ZH = "";
    private String PRIVACY_POLICY_EN = "";
    private String PRIVACY_POLICY_DE = "";
    private String PRIVACY_POLICY_ES = "";
    private String PRIVACY_POLICY_FR = "";
    private String PRIVACY_POLICY_IT = "";
    private String PRIVACY_POLICY_JA = "";
    private String PRIVACY_POLICY_KO = "";
    private String PRIVACY_POLICY_PT = "";
    private String PRIVACY_POLICY_RU = "";
    private String USER_AGREEMENT_ZH = "";
    private String USER_AGREEMENT_EN = "";
    private String USER_AGREEMENT_DE = "";
    private String USER_AGREEMENT_ES = "";
    private String USER_AGREEMENT_FR = "";
    private String USER_AGREEMENT_IT = "";
    private String USER_AGREEMENT_JA = "";
    private String USER_AGREEMENT_KO = "";
    private String USER_AGREEMENT_PT = "";
    private String USER_AGREEMENT_RU = "";
    
    /**
     * Order matters here. initView binds the widgets that initData fills, and addListener runs
     * last, so the setText calls in initData do not fire the text watchers and the login button
     * state is set by hand there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(this, tag, "onCreate");
        setContentView(R.layout.activity_login);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        setSwipeBackEnable(false);
        initView();
        initData();
        addListener();
    }

    /**
     * Runs when this activity is reused for a new launch. It reloads the account extra and shows
     * it, and leaves the password field unchanged.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getData(intent);
        if(account != null) {
            et_account.setText(account);
        }
    }

    /**
     * For each signing certificate of the installed package, logs the Base64 form of its SHA-1
     * digest ("SHA" is the Java alias). Lookup or digest errors are only printed.
     */
    private void getKeyHash() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Logger.i(this, tag, Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null intent leaves account unchanged, while an intent without the extra sets account to
     * null.
     */
    private void getData(Intent intent) {
        if(intent != null) {
            account = intent.getStringExtra("account");
        }
    }

    /**
     * The two provider pages are inflated without a parent. They reach the screen only when
     * initData adds them to views and hands views to the ViewPager adapter.
     */
    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        et_account = findViewById(R.id.et_account);
        ib_account_clear = findViewById(R.id.ib_account_clear);
        et_pwd = findViewById(R.id.et_pwd);
        ib_pwd_clear = findViewById(R.id.ib_pwd_clear);
        ib_visible = findViewById(R.id.ib_visible);
        cb_remember = findViewById(R.id.cb_remember);
        tv_fgt_pwd = findViewById(R.id.tv_fgt_pwd);
        btn_login = findViewById(R.id.btn_login);
        btn_reg = findViewById(R.id.btn_reg);
        rl_bottom = findViewById(R.id.rl_bottom);
        vp_other_login = findViewById(R.id.vp_other_login);
        view_first = LayoutInflater.from(LoginActivity.this).inflate(R.layout.view_login_first, null);
        ib_first = view_first.findViewById(R.id.ib_first);
        ib_next = view_first.findViewById(R.id.ib_next);
        view_seconds = LayoutInflater.from(LoginActivity.this).inflate(R.layout.view_login_second, null);
        ib_pre = view_seconds.findViewById(R.id.ib_pre);
        hsv_login = view_seconds.findViewById(R.id.hsv_login);
        view_btn = findViewById(R.id.view_btn);
    }

    /**
     * Loads the configuration, chooses the third-party providers and their order, builds both
     * pager pages, pre-fills the credentials, reads the system language, may show the
     * agreement-update dialog, and sends a keep-alive. It runs once from onCreate.
     */
    private void initData() {
        PRIVACY_POLICY_ZH = getString(R.string.app_private_policy_zh);
        PRIVACY_POLICY_EN = getString(R.string.app_private_policy_en);
        PRIVACY_POLICY_DE = getString(R.string.app_private_policy_de);
        PRIVACY_POLICY_ES = getString(R.string.app_private_policy_es);
        PRIVACY_POLICY_FR = getString(R.string.app_private_policy_fr);
        PRIVACY_POLICY_IT = getString(R.string.app_private_policy_it);
        PRIVACY_POLICY_JA = getString(R.string.app_private_policy_ja);
        PRIVACY_POLICY_KO = getString(R.string.app_private_policy_ko);
        PRIVACY_POLICY_PT = getString(R.string.app_private_policy_pt);
        PRIVACY_POLICY_RU = getString(R.string.app_private_policy_ru);
        USER_AGREEMENT_ZH = getString(R.string.app_user_agreement_zh);
        USER_AGREEMENT_EN = getString(R.string.app_user_agreement_en);
        USER_AGREEMENT_DE = getString(R.string.app_user_agreement_de);
        USER_AGREEMENT_ES = getString(R.string.app_user_agreement_es);
        USER_AGREEMENT_FR = getString(R.string.app_user_agreement_fr);
        USER_AGREEMENT_IT = getString(R.string.app_user_agreement_it);
        USER_AGREEMENT_JA = getString(R.string.app_user_agreement_ja);
        USER_AGREEMENT_KO = getString(R.string.app_user_agreement_ko);
        USER_AGREEMENT_PT = getString(R.string.app_user_agreement_pt);
        USER_AGREEMENT_RU = getString(R.string.app_user_agreement_ru);
        // The handler holds the activity only weakly (see MyHandler), so delayed messages cannot
        // keep a closed screen in memory.
        handler = new MyHandler(LoginActivity.this);
        isMertricSystem = SpUtil.getMertricSystem(getApplicationContext());

        // Each provider switch is a string resource that must parse as an integer. The value 1
        // enables the provider, any other number disables it, and a non-numeric value throws
        // NumberFormatException here, during onCreate.
        wechat = Integer.parseInt(getString(R.string.app_login_wechat)) == 1;
        weibo = Integer.parseInt(getString(R.string.app_login_weibo)) == 1;
        qq = Integer.parseInt(getString(R.string.app_login_qq)) == 1;
        google = Integer.parseInt(getString(R.string.app_login_google)) == 1;
        facebook = Integer.parseInt(getString(R.string.app_login_facebook)) == 1;
        twitter = Integer.parseInt(getString(R.string.app_login_twitter)) == 1;
        views = new ArrayList<>();
        thirdLoginList = new ArrayList<>();
        // On a simplified-Chinese system the hint asks for an account and the provider priority is
        // 0, 1, 2, 5, 3, 4. The first enabled provider becomes firstIndex and is drawn on
        // ib_first. That provider and every enabled one after it in this order go into
        // thirdLoginList. For example, with only 2 and 3 enabled, firstIndex is 2 and the list is
        // [2, 3].
        if(PhoneSystemUtil.isSampleChinese(getApplicationContext())) {
            //手机系统为中文
            flag = true;
            et_account.setHint(getString(R.string.app_account));
            if(wechat) {
                //第一优先级为微信
                firstIndex = 0;
                views.add(view_first);
                rl_bottom.setVisibility(View.VISIBLE);
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_wechat));
                addItem(0, R.drawable.signin_icon_wechat);
                if(weibo) {
                    addItem(1, R.drawable.signin_icon_sina);
                }
                if(qq) {
                    addItem(2, R.drawable.signin_icon_qq);
                }
                if(google) {
                    addItem(5, R.drawable.signin_icon_google);
                }
                if(facebook) {
                    addItem(3, R.drawable.signin_icon_facebook);
                }
                if(twitter) {
                    addItem(4, R.drawable.signin_icon_twitter);
                }
            } else if(weibo) {
                //第一优先级为微博
                firstIndex = 1;
                views.add(view_first);
                rl_bottom.setVisibility(View.VISIBLE);
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_sina));
                addItem(1, R.drawable.signin_icon_sina);
                if(qq) {
                    addItem(2, R.drawable.signin_icon_qq);
                }
                if(google) {
                    addItem(5, R.drawable.signin_icon_google);
                }
                if(facebook) {
                    addItem(3, R.drawable.signin_icon_facebook);
                }
                if(twitter) {
                    addItem(4, R.drawable.signin_icon_twitter);
                }
            } else if(qq) {
                //第一优先级为QQ
                firstIndex = 2;
                views.add(view_first);
                rl_bottom.setVisibility(View.VISIBLE);
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_qq));
                addItem(2, R.drawable.signin_icon_qq);
                if(google) {
                    addItem(5, R.drawable.signin_icon_google);
                }
                if(facebook) {
                    addItem(3, R.drawable.signin_icon_facebook);
                }
                if(twitter) {
                    addItem(4, R.drawable.signin_icon_twitter);
                }
            } else if(google) {
                //第一优先级为google
                firstIndex = 5;
                views.add(view_first);
                rl_bottom.setVisibility(View.VISIBLE);
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_google));
                addItem(5, R.drawable.signin_icon_google);
                if(facebook) {
                    addItem(3, R.drawable.signin_icon_facebook);
                }
                if(twitter) {
                    addItem(4, R.drawable.signin_icon_twitter);
                }
            } else if(facebook) {
                //第一优先级为facebook
                firstIndex = 3;
                views.add(view_first);
                rl_bottom.setVisibility(View.VISIBLE);
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_facebook));
                addItem(3, R.drawable.signin_icon_facebook);
                if(twitter) {
                    addItem(4, R.drawable.signin_icon_twitter);
                }
            } else if(twitter) {
                //第一优先级为twitter
                firstIndex = 4;
                rl_bottom.setVisibility(View.VISIBLE);
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_twitter));
                addItem(4, R.drawable.signin_icon_twitter);
            } else {
                // With no provider enabled, the bottom area is hidden but keeps its layout space,
                // because it is set to INVISIBLE rather than GONE.
                rl_bottom.setVisibility(View.INVISIBLE);
            }
        } else {
            //手机系统非中文
            flag = false;
            // Other systems use the email hint and the priority 5, 3, 4, 0, 1, 2. For example,
            // with 5 off and 3 and 0 on, firstIndex is 3 and the list is [3, 0].
            et_account.setHint(getString(R.string.app_email));
            if(google) {
                //第一优先级为google
                firstIndex = 5;
                views.add(view_first);
                rl_bottom.setVisibility(View.VISIBLE);
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_google));
                addItem(5, R.drawable.signin_icon_google);
                if(facebook) {
                    addItem(3, R.drawable.signin_icon_facebook);
                }
                if(twitter) {
                    addItem(4, R.drawable.signin_icon_twitter);
                }
                if(wechat) {
                    addItem(0, R.drawable.signin_icon_wechat);
                }
                if(weibo) {
                    addItem(1, R.drawable.signin_icon_sina);
                }
                if(qq) {
                    addItem(2, R.drawable.signin_icon_qq);
                }
            } else if(facebook) {
                //第一优先级为facebook
                firstIndex = 3;
                views.add(view_first);
                rl_bottom.setVisibility(View.VISIBLE);
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_facebook));
                addItem(3, R.drawable.signin_icon_facebook);
                if(twitter) {
                    addItem(4, R.drawable.signin_icon_twitter);
                }
                if(wechat) {
                    addItem(0, R.drawable.signin_icon_wechat);
                }
                if(weibo) {
                    addItem(1, R.drawable.signin_icon_sina);
                }
                if(qq) {
                    addItem(2, R.drawable.signin_icon_qq);
                }
            } else if(twitter) {
                //第一优先级为twitter
                firstIndex = 4;
                views.add(view_first);
                rl_bottom.setVisibility(View.VISIBLE);
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_twitter));
                addItem(4, R.drawable.signin_icon_twitter);
                if(wechat) {
                    addItem(0, R.drawable.signin_icon_wechat);
                }
                if(weibo) {
                    addItem(1, R.drawable.signin_icon_sina);
                }
                if(qq) {
                    addItem(2, R.drawable.signin_icon_qq);
                }
            } else if(wechat) {
                //第一优先级为微信
                firstIndex = 0;
                views.add(view_first);
                rl_bottom.setVisibility(View.VISIBLE);
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_wechat));
                addItem(0, R.drawable.signin_icon_wechat);
                if(weibo) {
                    addItem(1, R.drawable.signin_icon_sina);
                }
                if(qq) {
                    addItem(2, R.drawable.signin_icon_qq);
                }
            } else if(weibo) {
                //第一优先级为微博
                firstIndex = 1;
                views.add(view_first);
                rl_bottom.setVisibility(View.VISIBLE);
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_sina));
                addItem(1, R.drawable.signin_icon_sina);
                if(qq) {
                    addItem(2, R.drawable.signin_icon_qq);
                }
            } else if(qq) {
                //第一优先级为QQ
                firstIndex = 2;
                views.add(view_first);
                rl_bottom.setVisibility(View.VISIBLE);
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_qq));
                addItem(2, R.drawable.signin_icon_qq);
            } else {
                rl_bottom.setVisibility(View.INVISIBLE);
            }
        }

        // The adapter is bound to thirdLoginList itself, so entries added later would only show
        // after the adapter is notified.
        adapter = new ThirdLoginAdapter(this, thirdLoginList);
        hsv_login.setAdapter(adapter);

        // The second page is added only when at least one provider was listed, and ib_next is made
        // visible so the user can page to it.
        if(thirdLoginList.size() > 0) {
            views.add(view_seconds);
            ib_next.setVisibility(View.VISIBLE);
        }
        otherAdapter = new LoginOtherAdapter(views);
        ViewPagerScroller vpScroll = new ViewPagerScroller(this);
        vpScroll.initViewPagerScroll(vp_other_login);
        vp_other_login.setAdapter(otherAdapter);

        // The password starts masked, which matches visible being true in the eye-button toggle.
        et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // A non-empty account extra takes priority. Otherwise the row kept by UserInfoDao, written
        // after a successful login with remember-me checked, fills both fields and enables login.
        if(account != null && !account.isEmpty()) {
            et_account.setText(account);
        } else {
            UserRequestBean requestBean = new UserInfoDao(this).query();
            if(requestBean != null) {
                et_account.setText(requestBean.getUsername());
                et_pwd.setText(requestBean.getPassword());
                btn_login.setEnabled(true);
            }
        }
        // The remember-me preference is applied afterwards, so it decides the starting state of
        // btn_login. When it is on, the SpUtil copies replace whatever was just filled in. When it
        // is off, the button starts disabled even if the DAO filled both fields.
        cb_remember.setChecked(SpUtil.getSaveAccountAndPWD(LoginActivity.this));
        if(cb_remember.isChecked()) {
            String account = SpUtil.getSaveAccount(LoginActivity.this);
            String pwd = SpUtil.getSavePWD(LoginActivity.this);
            et_account.setText(account);
            et_pwd.setText(pwd);
            if(TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
                btn_login.setEnabled(false);
            } else {
                btn_login.setEnabled(true);
            }
        } else {
            btn_login.setEnabled(false);
        }

        // The system default language is read once here, for example "en" for an English locale.
        // It later drives checkInfo's unit defaults and the layout choice in showPrivacyDialog.
        // API 24 and above read the first entry of the locale list.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            language2 = LocaleList.getDefault().get(0).getLanguage();
        } else {
            language2 = Locale.getDefault().getLanguage();
        }

        // The update dialog appears only while SpUtil's user-agreement flag is set. Accepting in
        // the dialog clears the flag, so it does not appear again on the next setup.
        boolean isUserAgreement = SpUtil.getIsUserAgreement(LoginActivity.this);
        if(isUserAgreement) {
            showUserAgreementUpdateDialog();
        }

        // A keep-alive request is sent each time the screen is set up, and its callbacks only log.
        keepAlive();
    }

    private String language2;
    /**
     * Provider index of the last tapped list entry, set in the item click listener.
     */
    private int thirdType;
    /**
     * Appends one provider entry. The order of calls in initData is the order shown on the second
     * page.
     */
    private void addItem(int thirdType, int drawableId) {
        ThirdLogin thirdLogin = new ThirdLogin(thirdType, drawableId);
        thirdLoginList.add(thirdLogin);
    }

    private void addListener() {
        ib_back.setOnClickListener(this);

        // Tapping an entry reads the ThirdLogin at that position. Index 5 points the HTTP client
        // at the global base URL and stores the URL through SpUtil. It then starts Google sign-in
        // only when Play services report SUCCESS and the device brand is not the one brand string
        // tested below.
        hsv_login.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                ThirdLogin data = thirdLoginList.get(position);
                thirdType = data.getIndex();
                if(thirdType == 5) {
                    //设置google登录环境
                    FitupHttpUtil.BaseUrl = "https://global.server.example:7443/";
                    FitupHttpUtil.getInstance((MyApplication) getApplication()).updateURL();
                    SpUtil.setServiceURL(LoginActivity.this, FitupHttpUtil.BaseUrl);
                    boolean hasGoogle = checkGoogleService();
                    String band = AppInfoUtil.getBand();
                    Logger.i(LoginActivity.this, tag, "band = " + band);
                    boolean isBan = false;
                    // The brand comparison ignores case, and a null brand counts as allowed.
                    if(band != null && band.equalsIgnoreCase("huawei")) {
                        isBan = true;
                    }
                    if(hasGoogle && !isBan) {
                        doGoogleLogin();

                        // The event is recorded right after the sign-in intent is launched, before
                        // its outcome is known, and carries an empty UserInfo.
                        DataCollectionUtils.setDataCollection(LoginActivity.this, new UserInfo(), 16, "thirdPartyLogin", "GOOGLE");
                    } else {
                        showWarningToast(getString(R.string.app_not_support_google_service));
                    }
                }
            }
        });

        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The clear button is shown only while the field has text.
                String account = charSequence.toString();
                if (!account.isEmpty()) {
                    ib_account_clear.setVisibility(View.VISIBLE);
                } else {
                    ib_account_clear.setVisibility(View.INVISIBLE);
                }
                // Both text watchers apply the same rule on every keystroke: login is enabled only
                // while both the account and the password are non-empty.
                if(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(et_pwd.getText().toString())) {
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Gaining focus shows the clear button only when there is text. Losing focus
                // always hides it and closes the soft keyboard for this field's window.
                if (b) {
                    if (!TextUtils.isEmpty(et_account.getText().toString())) {
                        ib_account_clear.setVisibility(View.VISIBLE);
                    }
                } else {
                    ib_account_clear.setVisibility(View.INVISIBLE);
                    InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (manager != null) {
                        manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        // Focus and the keyboard are requested 500 ms later because showSoftInput has no effect
        // until the view is attached and focused, which is not yet true while onCreate runs.
        et_account.postDelayed(new Runnable() {
            @Override
            public void run() {
                et_account.requestFocus();
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (manager != null)
                    manager.showSoftInput(et_account, 0);
            }
        }, 500);

        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String pwd = charSequence.toString();
                if (!pwd.isEmpty()) {
                    ib_pwd_clear.setVisibility(View.VISIBLE);
                } else {
                    ib_pwd_clear.setVisibility(View.INVISIBLE);
                }
                if(!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(et_account.getText().toString())) {
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Same focus rule as the account field, applied to the password and its clear
                // button.
                if (b) {
                    if (!TextUtils.isEmpty(et_pwd.getText().toString())) {
                        ib_pwd_clear.setVisibility(View.VISIBLE);
                    }
                } else {
                    ib_pwd_clear.setVisibility(View.INVISIBLE);
                    InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (manager != null) {
                        manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        ib_account_clear.setOnClickListener(this);
        ib_pwd_clear.setOnClickListener(this);
        ib_visible.setOnClickListener(this);
        tv_fgt_pwd.setOnClickListener(this);
        btn_reg.setOnClickListener(this);
        view_btn.setOnClickListener(this);
        ib_first.setOnClickListener(this);
        ib_next.setOnClickListener(this);
        ib_pre.setOnClickListener(this);
        // The checkbox writes its state to SpUtil on every change, so initData reads the last
        // choice on the next launch. The stored credentials themselves change only after a
        // successful login.
        cb_remember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SpUtil.setSaveAccountAndPWD(LoginActivity.this, b);
            }
        });
    }

    /**
     * visible is true while the password is masked, and each tap on ib_visible flips it. The
     * provider booleans are filled from resources in initData.
     */
    private boolean visible = true, wechat, weibo, qq, google, facebook, twitter;

    /**
     * Routes the clicks of the plain buttons set up in addListener. The account and password are
     * read, validated and sent only on the view_btn click.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reg: {
                showRegisterDialog();
                break;
            }
            case R.id.ib_pwd_clear: {
                et_pwd.setText("");
                break;
            }
            case R.id.ib_account_clear: {
                et_account.setText("");
                break;
            }
            // Changing the transformation method moves the cursor, so both branches put the
            // selection back at the end of the text.
            case R.id.ib_visible: {
                if (visible) {
                    SkinManager.get().setImageDrawable(ib_visible, R.drawable.eye_open);
                    visible = false;
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_pwd.setSelection(et_pwd.getText().length());
                } else {
                    SkinManager.get().setImageDrawable(ib_visible, R.drawable.eye_close);
                    visible = true;
                    et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_pwd.setSelection(et_pwd.getText().length());
                }
                break;
            }
            // ResetPwdActivity receives flag under the key "flag", the same value toRegister
            // sends, which tells it whether the account is a phone number or an email.
            case R.id.tv_fgt_pwd: {
                Intent intent = new Intent();
                intent.setClass(this, ResetPwdActivity.class);
                intent.putExtra("flag", flag);
                startActivity(intent);
                break;
            }

            // The switch has a case for index 5, which repeats the Google path of the list click
            // listener.
            case R.id.ib_first://点击首个第三方登录按钮
                switch (firstIndex) {
                    case 5: {
                        //google登录
                        //设置google登录环境
                        FitupHttpUtil.BaseUrl = "https://global.server.example:7443/";
                        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateURL();
                        SpUtil.setServiceURL(LoginActivity.this, FitupHttpUtil.BaseUrl);
                        boolean hasGoogle = checkGoogleService();
                        String band = AppInfoUtil.getBand();
                        Logger.i(LoginActivity.this, tag, "band = " + band);
                        boolean isBan = false;
                        if(band != null && band.equalsIgnoreCase("huawei")) {
                            isBan = true;
                        }
                        if(hasGoogle && !isBan) {
                            doGoogleLogin();

                            DataCollectionUtils.setDataCollection(LoginActivity.this, new UserInfo(), 16, "thirdPartyLogin", "GOOGLE");
                        } else {
                            showWarningToast(getString(R.string.app_not_support_google_service));
                        }

                        break;
                    }
                }
                break;

            case R.id.ib_next: {
                // The pager page index matches the order of views: 0 is view_first and 1 is
                // view_seconds.
                vp_other_login.setCurrentItem(1);
                break;
            }

            case R.id.ib_pre: {
                vp_other_login.setCurrentItem(0);
                break;
            }

            case R.id.view_btn: {
                // Checks run in a fixed order: empty account, then the account must match the
                // mobile or the email pattern, then the server is chosen, then the password is
                // checked. The toast wording follows flag, not the form the user actually typed.
                String userName = et_account.getText().toString().trim();
                if (userName.isEmpty()) {
                    if(flag) {
                        showWarningToast(getResources().getString(R.string.app_please_input_phone));
                    } else {
                        showWarningToast(getResources().getString(R.string.app_please_input_email));
                    }
                    return;
                }
                if (!RegexValidateUtil.checkMobileNumber(userName) && !RegexValidateUtil.checkEmail(userName)) {
                    if(flag) {
                        showWarningToast(getString(R.string.app_please_input_right_phone));
                    } else {
                        showWarningToast(getString(R.string.app_please_input_right_email));
                    }
                    return;
                }
                if (RegexValidateUtil.checkMobileNumber(userName)) {
                    FitupHttpUtil.BaseUrl = "https://china.server.example:7443/";
                }

                if(RegexValidateUtil.checkEmail(userName)) {
                    if(!userName.contains("@qq.") && !userName.contains("@sina.") && !userName.contains("@163.")) {
                        FitupHttpUtil.BaseUrl = "https://global.server.example:7443/";
                    } else {
                        FitupHttpUtil.BaseUrl = "https://china.server.example:7443/";
                    }
                }
                // The client is refreshed and the URL stored before the password is checked, so an
                // empty password still leaves the new server selected.
                FitupHttpUtil.getInstance((MyApplication) getApplication()).updateURL();
                SpUtil.setServiceURL(LoginActivity.this, FitupHttpUtil.BaseUrl);
                final String password = et_pwd.getText().toString().trim();
                if (password.isEmpty()) {
                    showWarningToast(getResources().getString(R.string.app_please_input_pwd));
                    return;
                }

                // Both values are trimmed, so surrounding spaces in the password are not sent.
                login(userName, password);
                break;
            }
        }
    }

    /**
     * Posts the credentials and branches on the result code. Code 0 continues to getUserInfo with
     * the returned session and user IDs, and codes 3 and 7 show their own toasts. Any other code,
     * an unparsable body or an HTTP failure shows the generic failure toast. The progress shown in
     * onStart stays up on success and is closed later in the chain.
     */
    private void login(final String account, final String pwd) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).login(account, pwd, new HttpCallBack() {
            @Override
            public void onStart() {
                showProgress("");
            }

            @Override
            public void onSuccess(String s) {
                Logger.i(LoginActivity.this, tag, "response");
                LoginResultBean resultBean = new Gson().fromJson(s, LoginResultBean.class);
                if (resultBean != null) {

                    int resultCode = resultBean.getResult_code();
                    if (resultCode == 0) {
                        // On success the remembered-login row is replaced. With the box checked it
                        // is deleteAll then insert, and unchecked it is only deleteAll, so no
                        // older account row is left behind. SpUtil receives the account and
                        // password in both cases, which is what initData uses when remember-me is
                        // on.
                        boolean checked = cb_remember.isChecked();
                        UserInfoDao dao = new UserInfoDao(LoginActivity.this);
                        if (checked) {
                            dao.deleteAll();
                            dao.insert(account, pwd);
                        } else {
                            dao.deleteAll();
                        }
                        SpUtil.setSaveAccount(LoginActivity.this, account);
                        SpUtil.setSavePWD(LoginActivity.this, pwd);
                        getUserInfo(account, resultBean.getSessionID(), resultBean.getUserID());
                    } else if (resultCode == 3) {
                        dismissProgress();
                        showWarningToast(getString(R.string.app_pwd_error));
                    } else if (resultCode == 7) {
                        dismissProgress();
                        showWarningToast(getResources().getString(R.string.app_register_pro_text3));
                    } else {
                        dismissProgress();
                        loginFail();
                    }
                } else {
                    dismissProgress();
                    loginFail();
                }
            }

            @Override
            public void onFail(String s) {
                Logger.i(LoginActivity.this, tag, "msg" + s);
                dismissProgress();
                loginFail();
            }

            @Override
            public void onNetWorkError() {
                dismissProgress();
                showWarningToast(getString(R.string.app_net_work_error));
            }
        });
    }

    /**
     * Fetches the profile for a session. account is the typed login name for password logins and
     * an empty string for third-party logins, and it is written into the profile's phone field.
     * Code 0 stores the bean in the application and in UserInfoResultDao and then starts
     * downloadWeight. Every other outcome dismisses the progress and stops the chain with a toast.
     */
    private void getUserInfo(final String account, final String sessionID, final String userID) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).getUserInfo(sessionID, userID, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String s) {
                Logger.i(LoginActivity.this, tag, "response=" + s);
                UserInfoResultBean resultBean = new Gson().fromJson(s, UserInfoResultBean.class);
                // An unparsable body also clears UserManager's device records, just like a profile
                // without history.
                if (resultBean == null) {
                    dismissProgress();
                    showWarningToast(getString(R.string.app_get_info_fail));
                    UserManager.getInstance(LoginActivity.this).setRecords(null);
                } else {
                    int resultCode = resultBean.getResult_code();
                    if (resultCode == 0) {
                        // The IDs from the login step are copied onto the bean before it is stored
                        // and passed down the chain, where checkInfo and the later downloads read
                        // them.
                        resultBean.setSessionID(sessionID);
                        resultBean.setUserID(userID);
                        UserInfo info = resultBean.getUserinfo();
                        if (info != null) {
                            // Each record with lastUpdateT above 0 replaces the application's
                            // current device, so the last such record in list order is the one
                            // kept. For example, with lastUpdateT values 5, 0 and 9, the third
                            // record becomes the device and the second is skipped.
                            List<UserConnectDeviceRecord> records = info.getDeviceHistory();
                            if(records != null && records.size() > 0) {
                                UserManager.getInstance(LoginActivity.this).setRecords(records);

                                //缓存上次连接的设备
                                info.setDeviceHistory(records);
                                for(int i = 0; i < records.size(); i++) {
                                    UserConnectDeviceRecord d = records.get(i);
                                    if(d.getLastUpdateT() > 0) {
                                        Devices d2 = new Devices();
                                        d2.setName(d.getDeviceName());
                                        d2.setMac(d.getDeviceAddress());
                                        d2.setDevNum(d.getDeviceNumber());
                                        d2.setDevFm(d.getDeviceVersion());
                                        MyApplication myApplication = (MyApplication) getApplication();
                                        myApplication.setMyDevices(d2);
                                    }
                                }
                            } else {
                                UserManager.getInstance(LoginActivity.this).setRecords(null);
                            }
                            info.setPhone(account);
                            // An empty or null name is replaced with "User" before the profile is
                            // stored.
                            if(TextUtils.isEmpty(info.getName())) {
                                info.setName("User");
                            }
                            resultBean.setUserinfo(info);
                        } else {
                            UserManager.getInstance(LoginActivity.this).setRecords(null);
                        }
                        // The same bean is stored in the application and in the DAO, so later
                        // screens see the IDs and profile edits made above.
                        MyApplication app = (MyApplication) getApplication();
                        app.setUirb(resultBean);
                        if (uDao == null)
                            uDao = new UserInfoResultDao(LoginActivity.this);
                        uDao.insert(resultBean);

                        // Recorded after local storage, and info can be null here when the
                        // response had no userinfo.
                        DataCollectionUtils.setDataCollection(LoginActivity.this, info, 0, "login", 0);

                        DownloadWeightBean downloadWeightBean = new DownloadWeightBean();
                        downloadWeightBean.setUserID(userID);
                        downloadWeightBean.setSessionID(sessionID);
                        downloadWeight(downloadWeightBean, resultBean);
                    } else {
                        dismissProgress();
                        showWarningToast(getString(R.string.app_get_info_fail));
                    }
                }
            }

            @Override
            public void onFail(String s) {
                dismissProgress();
                showWarningToast(getString(R.string.app_get_info_fail));
            }

            @Override
            public void onNetWorkError() {
                dismissProgress();
                showWarningToast(getString(R.string.app_net_work_error));
            }
        });
    }
    
    /**
     * Replaces the stored sub-users of the parent account and starts a weight-then-badge download
     * for each one. Each server entry's own sessionID and userID move into the sub fields, and the
     * parent's IDs fill the main fields, so the stored rows point back to the parent. Failures
     * only close the visitor dialog or the progress and show a toast, because checkInfo has
     * already handled navigation.
     */
    private void getSubUserInfo(final SubUserRequestBean bean) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).getSubUsers(bean, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String s) {
                Logger.i(LoginActivity.this, tag, "response");
                SubUserInfoResultBean resultBean = new Gson().fromJson(s, SubUserInfoResultBean.class);
                if (resultBean == null) {
                    dismissDialog();
                    showWarningToast(getString(R.string.app_get_info_fail));
                } else {
                    int resultCode = resultBean.getResult_code();
                    if (resultCode == 0) {
                        List<SubUserInfo> list = resultBean.getSubUsers();
                        if(subDao == null) {
                            subDao = new SubUserInfoDao(LoginActivity.this);
                        }
                        // Old rows for this parent are deleted before the inserts, so logging in
                        // again does not duplicate sub-users.
                        subDao.delete2(bean.getUserID());
                        for (SubUserInfo suii : list) {
                            String sessionID = suii.getSessionID();
                            String userID = suii.getUserID();
                            suii.setSessionID(bean.getSessionID());
                            suii.setUserID(bean.getUserID());
                            suii.setSubSessionID(sessionID);
                            suii.setSubUserID(userID);
                            // A sub-user without a name falls back to its subUserName.
                            if(suii.getName() == null) {
                                suii.setName(suii.getSubUserName());
                            }
                            subDao.insert(suii);
                            DownloadWeightBean downloadWeightBean = new DownloadWeightBean();
                            downloadWeightBean.setUserID(suii.getSubUserID());
                            downloadWeightBean.setSessionID(suii.getSubSessionID());
                            downloadWeight2(downloadWeightBean, suii);
                        }
                    } else {
                        dismissDialog();
                        showWarningToast(getString(R.string.app_get_info_fail));
                    }
                }
            }

            @Override
            public void onFail(String s) {
                dismissProgress();
                showWarningToast(getString(R.string.app_get_info_fail));
            }

            @Override
            public void onNetWorkError() {
                dismissProgress();
                showWarningToast(getString(R.string.app_net_work_error));
            }
        });
    }

    /**
     * Step after getUserInfo. Whatever the outcome, including a failed request, the chain moves on
     * to downloadBadge with the same IDs. Weights are replaced only on code 0 with a non-empty
     * list, so an empty server list leaves the local weights untouched.
     */
    private void downloadWeight(final DownloadWeightBean bean, final UserInfoResultBean info) {
        Logger.i(this, tag, "download weight");
        FitupHttpUtil.getInstance((MyApplication) getApplication()).dowloadWeight(bean, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String s) {
                Logger.i(LoginActivity.this, tag, "response=" + s);
                DownloadWeightResultBean resultBean = new Gson().fromJson(s, DownloadWeightResultBean.class);
                if (resultBean != null) {
                    int resultCode = resultBean.getResult_code();
                    if (resultCode == 0) {
                        WeightInfoBean[] list = resultBean.getData();
                        if (list != null && list.length > 0) {
                            saveWeight(list);
                        }
                    }
                }
                downloadBadge(bean, info);
            }

            @Override
            public void onFail(String s) {
                Logger.i(LoginActivity.this, tag, "download weight fail");
                downloadBadge(bean, info);
            }

            @Override
            public void onNetWorkError() {
                downloadBadge(bean, info);
            }
        });
    }

    /**
     * Same as downloadWeight but for one sub-user. Weights are saved under the sub-user's ID, and
     * the chain continues to downloadBadge2, which ends that sub-user's chain.
     */
    private void downloadWeight2(final DownloadWeightBean bean, final SubUserInfo info) {
        Logger.i(this, tag, "download weight");
        FitupHttpUtil.getInstance((MyApplication) getApplication()).dowloadWeight(bean, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String s) {
                Logger.i(LoginActivity.this, tag, "response=" + s);
                DownloadWeightResultBean resultBean = new Gson().fromJson(s, DownloadWeightResultBean.class);
                if (resultBean != null) {
                    int resultCode = resultBean.getResult_code();
                    if (resultCode == 0) {
                        WeightInfoBean[] list = resultBean.getData();
                        if (list != null && list.length > 0) {
                            saveWeight2(list, info.getSubUserID());
                        }
                    }
                }
                downloadBadge2(bean, info);
            }

            @Override
            public void onFail(String s) {
                Logger.i(LoginActivity.this, tag, "download weight fail");
                downloadBadge2(bean, info);
            }

            @Override
            public void onNetWorkError() {
                downloadBadge2(bean, info);
            }
        });
    }

    /**
     * This overload takes the weight request, copies its IDs into a badge request and calls the
     * DownloadbadgeBean overload. Java picks the overload by the declared type of the argument, so
     * the call does not recurse.
     */
    private void downloadBadge(DownloadWeightBean bean, UserInfoResultBean info) {
        DownloadbadgeBean badgeBean = new DownloadbadgeBean();
        badgeBean.setUserID(bean.getUserID());
        badgeBean.setSessionID(bean.getSessionID());
        downloadBadge(badgeBean, info);
    }

    /**
     * Same conversion for a sub-user, handing the new request to the DownloadbadgeBean overload of
     * downloadBadge2.
     */
    private void downloadBadge2(DownloadWeightBean bean, SubUserInfo info) {
        DownloadbadgeBean badgeBean = new DownloadbadgeBean();
        badgeBean.setUserID(bean.getUserID());
        badgeBean.setSessionID(bean.getSessionID());
        downloadBadge2(badgeBean, info);
    }

    /**
     * Badges are replaced only on code 0 with a non-empty array. Success, failure and network
     * error all continue to downloadInfo, so the user's sync state is still fetched when badges
     * fail.
     */
    private void downloadBadge(final DownloadbadgeBean bean, final UserInfoResultBean info) {
        Logger.i(this, tag, "downBadge start");
        FitupHttpUtil.getInstance((MyApplication) getApplication()).downloadBadgeInfo(bean, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String s) {
                Logger.i(LoginActivity.this, tag, "response=" + s);
                DownloadBadgeResultBean resultBean = new Gson().fromJson(s, DownloadBadgeResultBean.class);
                if (resultBean != null) {
                    int resultCode = resultBean.getResult_code();
                    if (resultCode == 0) {
                        Badge[] arr = resultBean.getData();
                        if (arr != null && arr.length > 0) {
                            saveBadge(arr);
                        }
                    }
                }
                downloadInfo(bean, info);
            }

            @Override
            public void onFail(String s) {
                Logger.i(LoginActivity.this, tag, "download badge fail");
                downloadInfo(bean, info);
            }

            @Override
            public void onNetWorkError() {
                downloadInfo(bean, info);
            }
        });
    }
    
    /**
     * Last step of a sub-user's chain, so nothing follows it. Failures only log, and a network
     * error is silent.
     */
    private void downloadBadge2(final DownloadbadgeBean bean, final SubUserInfo info) {
        Logger.i(this, tag, "downBadge start");
        FitupHttpUtil.getInstance((MyApplication) getApplication()).downloadBadgeInfo(bean, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String s) {
                Logger.i(LoginActivity.this, tag, "response=" + s);
                DownloadBadgeResultBean resultBean = new Gson().fromJson(s, DownloadBadgeResultBean.class);
                if (resultBean != null) {
                    int resultCode = resultBean.getResult_code();
                    if (resultCode == 0) {
                        Badge[] arr = resultBean.getData();
                        if (arr != null && arr.length > 0) {
                            saveBadge2(arr, info.getSubUserID());
                        }
                    }
                }
            }

            @Override
            public void onFail(String s) {
                Logger.i(LoginActivity.this, tag, "download badge fail");
            }

            @Override
            public void onNetWorkError() {
            }
        });
    }

    /**
     * Runs on a new thread so the DAO work stays off the main thread. It clears every stored
     * badge, then inserts each new one with T multiplied by 1000; for example, T of 1700000000
     * becomes 1700000000000.
     */
    private void saveBadge(final Badge[] arr) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (badgeDao == null)
                    badgeDao = new BadgeDao(LoginActivity.this);
                badgeDao.deleteAll();
                for (Badge badge : arr) {
                    badge.setT(badge.getT() * 1000L);
                    badgeDao.insert(badge);
                }
            }
        }).start();
    }

    /**
     * Per-user version of saveBadge: it clears and inserts only the rows for userID, applying the
     * same 1000 multiplier to T.
     */
    private void saveBadge2(final Badge[] arr, final String userID) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (badgeDao == null)
                    badgeDao = new BadgeDao(LoginActivity.this);
                badgeDao.deleteAll2(userID);
                for (Badge badge : arr) {
                    badge.setT(badge.getT() * 1000L);
                    badgeDao.insert2(badge, userID);
                }
            }
        }).start();
    }

    /**
     * Asks the sync endpoint for exactly four fields, which dowloadSyncInfo reads back from
     * SyncInfo: last-read MAC, last-read time, last-read position and last-changed date.
     */
    private void downloadInfo(DownloadbadgeBean bean, UserInfoResultBean info) {
        DowloadSyncInfo syncInfo = new DowloadSyncInfo();
        syncInfo.setSessionID(bean.getSessionID());
        syncInfo.setUserID(bean.getUserID());
        String[] list = {"lastReadMAC", "lastReadT", "lastReadPos", "lastChangedDate"};
        syncInfo.setFieldNames(list);
        dowloadSyncInfo(syncInfo, info);
    }

    /**
     * Last network step of the main chain. On code 0 with data, the single DifferentialSync row is
     * replaced (delete, then insert) with the server's last-read MAC, position and time, and the
     * bind date is stored. All three outcomes store the current user ID and then call checkInfo,
     * so the user moves on even when no sync data arrives.
     */
    private void dowloadSyncInfo(final DowloadSyncInfo syncInfo, final UserInfoResultBean info) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).downloadSyncInfo(syncInfo, new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i(LoginActivity.this, tag, "dowload syncinfo start");
            }

            @Override
            public void onSuccess(String s) {
                Logger.i(LoginActivity.this, tag, "dowload syncinfo success" + s);
                // The progress indicator opened by login is closed here on the success path.
                dismissProgress();
                DowloadSyncInfoResult result = new Gson().fromJson(s, DowloadSyncInfoResult.class);
                if (result != null && result.getResult_code() == 0) {
                    SyncInfo syncinfo = result.getData();
                    if (syncinfo != null) {
                        if (dDao == null)
                            dDao = new DifferentialSyncDao(LoginActivity.this);
                        dDao.delete();
                        DifferentialSync ds = new DifferentialSync();
                        ds.setDeviceMac(syncinfo.getLastReadMAC());
                        ds.setPosition(syncinfo.getLastReadPos());
                        // lastReadT is multiplied by 1000 before DateUtil.toTime, the same scaling
                        // the badge times get.
                        ds.setLastDate(DateUtil.toTime(syncinfo.getLastReadT() * 1000L));
                        dDao.insert(ds);
                        SpUtil.setBindDate(getApplicationContext(), syncinfo.getLastChangedDate());
                    }
                }
                SpUtil.setCurUserID(getApplicationContext(), syncInfo.getUserID());
                checkInfo(info);
            }

            @Override
            public void onFail(String s) {
                Logger.i(LoginActivity.this, tag, "dowload syncinfo fail");
                dismissDialog();
                SpUtil.setCurUserID(getApplicationContext(), syncInfo.getUserID());
                checkInfo(info);
            }

            @Override
            public void onNetWorkError() {
                dismissDialog();
                SpUtil.setCurUserID(getApplicationContext(), syncInfo.getUserID());
                checkInfo(info);
            }
        });
    }

    /**
     * Chooses the next screen. It first starts the sub-user download, which carries on in the
     * background. With a null profile it opens quick setup with type 2 and finishes. If any of
     * gender, birthday, height, weight, step, kcal or sleep target is missing or zero, defaults
     * are written and uploaded, and the updateUserInfo callbacks open the main screen with
     * showScan 1. A complete profile opens the main screen at once with showScan 0.
     */
    private void checkInfo(UserInfoResultBean info) {
        SubUserRequestBean surb = new SubUserRequestBean();
        surb.setUserID(info.getUserID());
        surb.setSessionID(info.getSessionID());
        getSubUserInfo(surb);
        // app_quick_type must be an integer string. The value 0 picks QuickSetupActivity and any
        // other value picks QuickSetupActivity2.
        int type = Integer.parseInt(getString(R.string.app_quick_type));
        UserInfo userInfo = info.getUserinfo();
        if (userInfo == null) {
            Intent intent = new Intent();
            if (type == 0)
                intent.setClass(LoginActivity.this, QuickSetupActivity.class);
            else
                intent.setClass(LoginActivity.this, QuickSetupActivity2.class);
            intent.putExtra("type", 2);
            startActivity(intent);
            finish();
        } else {
            // An English system language sets both SpUtil unit flags to false on every login,
            // before the profile check and whatever the profile holds.
            if(language2 != null) {
                if(language2.startsWith("en")) {
                    SpUtil.setMertricSystem(LoginActivity.this, false);
                    SpUtil.setCelsius(LoginActivity.this, false);
                }
            }
            String gender = userInfo.getGender();
            String birth = userInfo.getBirthday();
            float height = userInfo.getHeight();
            float weight = userInfo.getWeight();
            int step = userInfo.getTargetStep();
            int calc = userInfo.getTargetKcal();
            int sleepTime = userInfo.getTargetSleepPeriod();
            Logger.i(LoginActivity.this, tag, "gender = " + gender + "birthday = " + birth + "height = " + height + "weight = " + weight
                    + "step = " + step + "calc = " + calc + "period = " + sleepTime + "language2=" + language2);
            // For example, a profile with a height of 170 but targetStep 0 counts as incomplete.
            // setUser then overwrites every field it sets, not only the zero one.
            if (gender == null || birth == null || 0f == height || 0f == weight
                    || step == 0 || calc == 0 || sleepTime == 0) {
                setUser(info, userInfo);
                updateUser(info, userInfo);
                updateWeight(info);
                // The application bean is refreshed because setUser changed its profile in place,
                // and navigation waits for the updateUserInfo callback.
                MyApplication app = (MyApplication) getApplication();
                app.setUirb(info);
            } else {
                ((MyApplication) getApplication()).exit();
                Intent intent = new Intent();
                intent.setClass(getApplication(), MainActivityNew.class);
                intent.putExtra("showScan", 0);
                startActivity(intent);
            }
        }
    }

    /**
     * Overwrites the profile with fixed defaults: gender, height 174, weight 65, target weight 50,
     * a fixed birthday, step target 10000, sleep target 5, kcal 1000 (400 for one specific package
     * name) and wake-up at 6:30. It also sets the device time zone and language code. The max rate
     * is 220 minus the age DateUtil.getAge gives for that birthday; an age of 28 gives 192.
     */
    private void setUser(UserInfoResultBean info, UserInfo userInfo) {
        String gender = "MALE";
        if (gender != null)
            userInfo.setGender(gender);
        String height = "174.0";
        float f_height = Float.parseFloat(height);
        userInfo.setHeight(f_height);
        String weight = "65.0";
        float f_weight = Float.parseFloat(weight);
        userInfo.setWeight(f_weight);
        String tweight = "50.0";
        float f_tweight = Float.parseFloat(tweight);
        userInfo.setTargetWeight(f_tweight);
        String birthday = "1996-06-01";
        userInfo.setBirthday(birthday);
        int temp = 220 - (DateUtil.getAge(birthday));
        userInfo.setMaxRate(temp);
        int step = 10000;
        userInfo.setTargetStep(step);
        int sleepTime = 5;
        userInfo.setTargetSleepPeriod(sleepTime);
        int kcal = 1000;
        if(TextUtils.equals(getPackageName(), "com.hl.deepfit")) {
            kcal = 400;
        }
        userInfo.setTargetKcal(kcal);
        int rwakehour = 6;
        userInfo.setWakeUpHour(rwakehour);
        int rwakeminite = 30;
        userInfo.setWakeUpMinute(rwakeminite);
        userInfo.setTimeZone(DateUtil.getTimeZone());
        userInfo.setLangCode(LanguageUtil.getLanguageCode(getApplicationContext()));
        info.setUserinfo(userInfo);
    }

    /**
     * Saves one weight entry of 65.0 for today in the local list and uploads it as a one-element
     * array. T is the current time divided by 1000, unlike the millisecond values
     * DateUtil.getCurTime returns.
     */
    private void updateWeight(UserInfoResultBean info) {
        WeightInfoBean weightInfo = new WeightInfoBean();
        String temp = "65.0";
        float weight = Float.parseFloat(temp);
        weightInfo.setWeight(weight);
        String date = DateUtil.getTodayDate();
        weightInfo.setDatestr(date);
        long l_date = DateUtil.getCurTime() / 1000L;
        weightInfo.setT(l_date);
        if (wld == null)
            wld = new WeightListDao(LoginActivity.this);
        wld.save(weightInfo);
        UpdateWeightBean uwb = new UpdateWeightBean();
        uwb.setUserID(info.getUserID());
        uwb.setSessionID(info.getSessionID());
        WeightInfoBean[] array = new WeightInfoBean[1];
        array[0] = weightInfo;
        uwb.setData(array);
        uploadWeight(uwb);
    }

    /**
     * Wraps the edited profile with the session IDs for the update request.
     */
    private void updateUser(UserInfoResultBean info, UserInfo userInfo) {
        UpdateUserInfoBean updateUserInfoBean = new UpdateUserInfoBean();
        updateUserInfoBean.setUserID(info.getUserID());
        updateUserInfoBean.setSessionID(info.getSessionID());
        updateUserInfoBean.setUserinfo(userInfo);
        updateUserInfo(updateUserInfoBean);
    }

    /**
     * All three callbacks do the same thing: they call exit() on the application and then open
     * MainActivityNew with showScan 1. Navigation therefore does not depend on whether the upload
     * succeeded.
     */
    private void updateUserInfo(UpdateUserInfoBean bean) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateUserInfo(bean, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String s) {
                Logger.i(LoginActivity.this, tag, "response=" + s);
                ((MyApplication) getApplication()).exit();
                BaseResultBean resultBean = new Gson().fromJson(s, BaseResultBean.class);
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, MainActivityNew.class);
                intent.putExtra("showScan", 1);
                startActivity(intent);
            }

            @Override
            public void onFail(String s) {
                Logger.i(LoginActivity.this, tag, "update userinfo fail");
                ((MyApplication) getApplication()).exit();
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, MainActivityNew.class);
                intent.putExtra("showScan", 1);
                startActivity(intent);
            }

            @Override
            public void onNetWorkError() {
                ((MyApplication) getApplication()).exit();
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, MainActivityNew.class);
                intent.putExtra("showScan", 1);
                startActivity(intent);
            }
        });
    }

    //google
    private static final int RC_SIGN_IN = 4;
    /**
     * The options and client are built once in doGoogleLogin and then reused. RC_SIGN_IN (4) tags
     * the sign-in request so onActivityResult can pick out its result.
     */
    private com.google.android.gms.auth.api.signin.GoogleSignInOptions gso;
    private GoogleApiClient mGoogleApiClient;

    /**
     * Only results with RC_SIGN_IN are handled. A cancelled sign-in still arrives here and ends in
     * the ApiException branch of handleSignInResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> result = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * Shared failure toast. Callers must dismiss the progress themselves before or after calling
     * it.
     */
    private void loginFail() {
        showWarningToast(getString(R.string.app_login_fail));
    }

    /**
     * Runs the post-login steps from bundled raw JSON instead of network calls. The login result
     * (code 0 or 25 accepted), profile, weights, badges and sync info are each parsed from a raw
     * resource and stored the same way the network chain stores them. The name, photo and gender
     * passed in replace those in the bundled profile. Finally it posts message 1 with the profile,
     * which after 3000 ms closes the progress and runs checkInfo.
     */
    private void avoidLogin(String name, String photoUrl, String gender) {
        showProgress("");
        String response = getMediumContent(R.raw.thirdloginresponse);
        LoginResultBean loginResultBean = new Gson().fromJson(response, LoginResultBean.class);
        if(loginResultBean != null) {
            int type = loginResultBean.getResult_code();
            if(type == 0 || type == 25) {
                String response1 = getMediumContent(R.raw.userinfo);
                UserInfoResultBean info = new Gson().fromJson(response1, UserInfoResultBean.class);
                if(info == null) {
                    dismissDialog();
                    showWarningToast(getString(R.string.app_get_info_fail));
                } else {
                    int resultCode = info.getResult_code();
                    if (resultCode == 0) {
                        info.setSessionID(loginResultBean.getSessionID());
                        info.setUserID(loginResultBean.getUserID());
                        UserInfo userInfo = info.getUserinfo();
                        // Overrides the bundled profile with the caller's values before the bean
                        // is stored in the application and the DAO.
                        userInfo.setName(name);
                        userInfo.setProfilePhoto(photoUrl);
                        userInfo.setGender(gender);
                        ((MyApplication)getApplication()).setUirb(info);
                        if(uDao == null)
                            uDao = new UserInfoResultDao(LoginActivity.this);
                        uDao.insert(info);


                        String response2 = getMediumContent(R.raw.weightresponse);
                        DownloadWeightResultBean weightResult = new Gson().fromJson(response2, DownloadWeightResultBean.class);
                        if(weightResult != null) {
                            int code2 = weightResult.getResult_code();
                            if(code2 == 0) {
                                WeightInfoBean[]  arr2= weightResult.getData();
                                if(arr2 != null && arr2.length > 0) {
                                    saveWeight(arr2);
                                }
                            }
                        }

                        String response3 = getMediumContent(R.raw.badgeresponse);
                        DownloadBadgeResultBean badgeResult = new Gson().fromJson(response3, DownloadBadgeResultBean.class);
                        if(badgeResult != null) {
                            int code3 = badgeResult.getResult_code();
                            if(code3 == 0) {
                                Badge[] badgeArr = badgeResult.getData();
                                if(badgeArr != null && badgeArr.length > 0) {
                                    saveBadge(badgeArr);
                                }
                            }
                        }

                        String response4 = getMediumContent(R.raw.syncinfo);
                        DowloadSyncInfoResult result = new Gson().fromJson(response4, DowloadSyncInfoResult.class);
                        if(result.getResult_code() == 0) {
                            SyncInfo syncinfo = result.getData();
                            if(syncinfo != null) {
                                if (dDao == null)
                                    dDao = new DifferentialSyncDao(LoginActivity.this);
                                dDao.delete();
                                DifferentialSync ds = new DifferentialSync();
                                ds.setDeviceMac(syncinfo.getLastReadMAC());
                                ds.setPosition(syncinfo.getLastReadPos());
                                ds.setLastDate(DateUtil.toTime(syncinfo.getLastReadT() * 1000L));
                                dDao.insert(ds);
                                SpUtil.setBindDate(getApplicationContext(), syncinfo.getLastChangedDate());
                            }
                        }


                        //3秒后自动切换至下个页面
                        Message message = new Message();
                        message.what = 1;
                        message.obj = info;
                        // The handler delivers this message after 3000 ms on the main thread. If
                        // the activity has been collected by then, nothing happens.
                        handler.sendMessageDelayed(message, 3000);
                    } else {
                        dismissDialog();
                        showWarningToast(getString(R.string.app_get_info_fail));
                    }
                }
            } else {
                dismissProgress();
                loginFail();
            }
        } else {
            dismissProgress();
            loginFail();
        }
    }

    /**
     * Static, with a WeakReference, so a pending delayed message does not keep a finished activity
     * alive; once the activity is gone, messages are ignored. Codes: 1 runs checkInfo, 2 shows the
     * failure toast, 3 runs doThirdLogin, 4 opens register, 5 the privacy page and 6 the user
     * agreement.
     */
    private static class MyHandler extends Handler {
        WeakReference<LoginActivity> reference;

        public MyHandler(LoginActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoginActivity activity = reference.get();
            if(activity != null) {
                if(msg.what == 1) {
                    // msg.obj must be a UserInfoResultBean for code 1 and a ThirdLoginRequestBean
                    // for code 3, otherwise the cast throws ClassCastException.
                    UserInfoResultBean info = (UserInfoResultBean) msg.obj;
                    activity.dismissProgress();
                    activity.checkInfo(info);
                } else if(msg.what == 2) {
                    activity.loginFail();
                } else if(msg.what == 3) {
                    ThirdLoginRequestBean bean = (ThirdLoginRequestBean) msg.obj;
                    activity.doThirdLogin(bean);
                } else if(msg.what == 4) {
                    activity.toRegister();
                } else if(msg.what == 5) {
                    activity.toPrivacy();
                } else if(msg.what == 6) {
                    activity.toUserAgreement();
                }
            }
        }
    }

    private void doThirdLogin(ThirdLoginRequestBean bean) {
        sendThirdLogin(bean);
    }

    /**
     * Sends the provider token. Codes 0 and 25 both count as success and continue to getUserInfo
     * with an empty account, so the stored profile's phone is set to "". Other codes, unparsable
     * bodies and failures dismiss the progress and end with a toast.
     */
    private void sendThirdLogin(ThirdLoginRequestBean bean) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).thirdLogin(bean, new HttpCallBack() {
            @Override
            public void onStart() {
                showProgress("");
            }

            @Override
            public void onSuccess(String s) {
                Logger.i(LoginActivity.this, tag, "response");
                LoginResultBean resultBean = new Gson().fromJson(s, LoginResultBean.class);
                if(resultBean != null) {
                    int resultCode = resultBean.getResult_code();
                    if(resultCode != 0 && resultCode != 25) {
                        dismissProgress();
                        loginFail();
                    } else {
                        getUserInfo("", resultBean.getSessionID(), resultBean.getUserID());
                    }
                } else {
                    dismissProgress();
                    loginFail();
                }
            }

            @Override
            public void onFail(String s) {
                Logger.i(LoginActivity.this, tag, "third login fail" + s);
                dismissProgress();
                loginFail();
            }

            @Override
            public void onNetWorkError() {
                dismissProgress();
                showWarningToast(getString(R.string.app_net_work_error));
            }
        });
    }

    private void thirdLogin(String type) {
    }

    /**
     * Visitor dialog, built once. On Yes it reads the visitor profile from UserManager. With no
     * profile it opens quick setup with type 0. An incomplete profile, by the same rule as
     * checkInfo, clears local weights and opens quick setup with type 1. A complete profile opens
     * the main screen with showScan 0. Without a visitor bean, the dialog just closes.
     */
    private void showDialog() {
        // type is parsed on each call, but the listeners keep the value from the first call,
        // because they are created only when the dialog is built.
        int type = Integer.parseInt(getString(R.string.app_quick_type));
        if (dialog == null) {
            dialog = new FullDialog(LoginActivity.this);
            View view = LayoutInflater.from(LoginActivity.this).inflate(R.layout.view_visitor_login, null);
            Button btnYes = view.findViewById(R.id.btn_yes);
            Button btnNo = view.findViewById(R.id.btn_no);
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog();
                    VisitInfoResultBean bean = UserManager.getInstance(LoginActivity.this).getVirb();
                    if (bean != null) {
                        UserInfo info = bean.getVisitInfo();
                        if (info == null) {
                            Intent intent = new Intent();
                            if (type == 0) {
                                intent.setClass(LoginActivity.this, QuickSetupActivity.class);
                            } else {
                                intent.setClass(LoginActivity.this, QuickSetupActivity2.class);
                            }
                            intent.putExtra("type", 0);
                            startActivity(intent);
                            finish();
                        } else {
                            String gender = info.getGender();
                            String birth = info.getBirthday();
                            float height = info.getHeight();
                            float weight = info.getWeight();
                            int step = info.getTargetStep();
                            int calc = info.getTargetKcal();
                            int sleepTime = info.getTargetSleepPeriod();
                            Logger.i(LoginActivity.this, tag, "gender = " + gender + "birthday = " + birth + "height = " + height + "weight = " + weight
                                    + "step = " + step + "calc = " + calc + "period = " + sleepTime);
                            if (gender == null || birth == null || 0f == height || 0f == weight
                                    || step == 0 || calc == 0 || sleepTime == 0) {
                                if (wld == null)
                                    wld = new WeightListDao(LoginActivity.this);
                                wld.deleteAll();
                                Intent intent = new Intent();
                                if (type == 0) {
                                    intent.setClass(LoginActivity.this, QuickSetupActivity.class);
                                }
                                else {
                                    intent.setClass(LoginActivity.this, QuickSetupActivity2.class);
                                }
                                intent.putExtra("type", 1);
                                startActivity(intent);
                                finish();
                            } else {
                                ((MyApplication) getApplication()).exit();
                                Intent intent = new Intent();
                                intent.setClass(getApplication(), MainActivityNew.class);
                                intent.putExtra("showScan", 0);
                                startActivity(intent);
                            }
                        }
                    }
                }
            });
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog();
                }
            });
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
    }

    private void dismissDialog() {
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * When isRequestPrivacy is false it shows the first-use notice. When it is true and
     * isPrivacyUpdate is set it shows the policy-update notice, and when true without the update
     * flag it keeps the layout's own texts. The confirm button follows the checkbox, and cancel
     * finishes the activity. Confirm initializes the application and records consent:
     * setPrivacy(true) for the notice, or the current policy version and a cleared update flag for
     * an update.
     */
    private void showPrivacyDialog(final boolean isRequestPrivacy, final boolean isPrivacyUpdate) {
        privacyDialog = new FullDialog(LoginActivity.this);
        View view = null;
        String packageName = getResources().getString(R.string.app_package_name);
        // One specific package name, or a system language starting with fr, de, ru, es, it or pt,
        // selects the alternate inform layout. Anything else, including an empty language, uses
        // the default layout.
        if(packageName.equals("xcom.xlyne.xwear")) {
            view = LayoutInflater.from(LoginActivity.this).inflate(R.layout.view_login_inform_xwear, null);
        } else {
            if (!TextUtils.isEmpty(language2)) {
                if (language2.startsWith("fr") || language2.startsWith("de") || language2.startsWith("ru")
                        || language2.startsWith("es") || language2.startsWith("it") || language2.startsWith("pt")) {
                    view = LayoutInflater.from(LoginActivity.this).inflate(R.layout.view_login_inform_xwear, null);
                } else {
                    view = LayoutInflater.from(LoginActivity.this).inflate(R.layout.view_login_inform, null);
                }
            } else {
                view = LayoutInflater.from(LoginActivity.this).inflate(R.layout.view_login_inform, null);
            }
        }
        CheckBox privacyCheck = view.findViewById(R.id.rb_privacy);
        TextView titleView = view.findViewById(R.id.tv_title);
        TextView contentView = view.findViewById(R.id.tv_content);
        TextView content2View = view.findViewById(R.id.tv_content2);
        TextView content22View = view.findViewById(R.id.tv_content22);
        TextView content3View = view.findViewById(R.id.tv_content3);
        TextView content33View = view.findViewById(R.id.tv_content33);
        TextView content44View = view.findViewById(R.id.tv_content44);

        LinearLayout layout_1 = view.findViewById(R.id.ll_inform_1);
        LinearLayout layout_2 = view.findViewById(R.id.ll_inform_2);
        TextView content441View = view.findViewById(R.id.tv_content441);

        if(!isRequestPrivacy) {
            contentView.setText(getResources().getString(R.string.app_login_inform));
            if(packageName.equals("xcom.xlyne.xwear")) {
                content2View.setText(getResources().getString(R.string.app_privacy_policy1));
                content3View.setText(getResources().getString(R.string.app_login_inform_des0));
                content33View.setVisibility(View.GONE);
                content44View.setVisibility(View.GONE);
            } else {
                String next1 = getString(R.string.app_privacy_policy1);
                String next2 = getString(R.string.app_user_agreement_text1);
                content2View.setText(next1);

                // A privacy-policy label of 12 or more characters shows ll_inform_2, with the
                // agreement text in content441View. A shorter label shows ll_inform_1, with the
                // agreement text in content44View. For example, a 14-character label uses
                // ll_inform_2.
                if (next1.length() >= 12) {
                    layout_1.setVisibility(View.GONE);
                    layout_2.setVisibility(View.VISIBLE);

                    content441View.setText(next2);
                } else {
                    layout_1.setVisibility(View.VISIBLE);
                    layout_2.setVisibility(View.GONE);

                    content44View.setText(next2);
                }

                // Items 1 and 2 are always present. The numbers of the other items are fixed per
                // string rather than counted, so when app_local is 0 and des2 is empty the list
                // reads 1, 2, 4 and so on. With any other app_local value, only des16 is added, as
                // item 3.
                String des12 = "1." + getString(R.string.app_login_inform_des0) + "\n" + "2." + getString(R.string.app_login_inform_des1);
                String des2 = "", des17 = "", des20 = "";
                String des19 = "", des16 = "";
                // app_local must parse as an integer, or the dialog throws NumberFormatException
                // before it is built.
                int local = Integer.parseInt(getString(R.string.app_local));
                if (local == 0) {
                    des2 = getResources().getString(R.string.app_login_inform_des2);
                    des17 = getResources().getString(R.string.app_login_inform_des17);
                    des16 = getResources().getString(R.string.app_login_inform_des16);
                    des19 = getResources().getString(R.string.app_login_inform_des19);
                    des20 = getResources().getString(R.string.app_login_inform_des20);
                    if (!TextUtils.isEmpty(des2))
                        des2 = "\n3." + des2;
                    if (!TextUtils.isEmpty(des17))
                        des17 = "\n4." + des17;
                    if (!TextUtils.isEmpty(des16))
                        des16 = "\n5." + des16;
                    if (!TextUtils.isEmpty(des19))
                        des19 = "\n6." + des19;
                    if (!TextUtils.isEmpty(des20))
                        des20 = "\n7." + des20;
                } else {
                    des2 = "";
                    des17 = "";
                    des16 = getResources().getString(R.string.app_login_inform_des16);
                    des19 = "";
                    if (!TextUtils.isEmpty(des16))
                        des16 = "\n3." + des16;
                }
                String des_1 = des12 + des2 + des17 + des16 + des19 + des20;
                content3View.setText(des_1);

                content33View.setVisibility(View.VISIBLE);
                content44View.setVisibility(View.VISIBLE);
            }
            titleView.setVisibility(View.VISIBLE);
            content3View.setVisibility(View.VISIBLE);
            content22View.setVisibility(View.GONE);
            content2View.setVisibility(View.VISIBLE);
            // Both agreement views open the same screen, and the length check above decides which
            // of the two is visible.
            content44View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, UserAgreementActivity.class);
                    startActivity(intent);
                }
            });

            content441View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, UserAgreementActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            if(isPrivacyUpdate) {
                titleView.setVisibility(View.GONE);
                contentView.setText(getResources().getString(R.string.app_privacy_update) + "\n");
                content22View.setText(getResources().getString(R.string.app_privacy_update1));
                SpannableString spanString = new SpannableString(getResources().getString(R.string.app_privacy_policy1));
                UnderlineSpan span = new UnderlineSpan();
                spanString.setSpan(span, 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content2View.setText(spanString);
                content3View.setText("");
                content3View.setVisibility(View.VISIBLE);
                content22View.setVisibility(View.VISIBLE);
                content33View.setVisibility(View.GONE);
                content44View.setVisibility(View.GONE);
            }
        }
        btn_privacy_no = view.findViewById(R.id.btn_cancel);
        btn_privacy_yes = view.findViewById(R.id.btn_sure);
        // In every mode, content2View opens the privacy screen, whether it shows the plain or the
        // underlined policy label.
        content2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, PrivacyActivity.class);
                startActivity(intent);
            }
        });
        // The confirm button is enabled only while the checkbox is checked. Its state before the
        // first change comes from the layout.
        privacyCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    btn_privacy_yes.setEnabled(true);
                } else {
                    btn_privacy_yes.setEnabled(false);
                }
            }
        });
        privacyDialog.setContentView(view);
        privacyDialog.setCanceledOnTouchOutside(false);
        // Neither a touch outside nor the back key closes the dialog, so the user has to press one
        // of its buttons.
        privacyDialog.setCancelable(false);
        btn_privacy_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPrivacyDialog();
                finish();
            }
        });
        btn_privacy_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The application is initialized before the consent flags are stored, and only
                // after the user confirms.
                MyApplication myApplication = (MyApplication) getApplication();
                myApplication.initApplication();
                if (!isRequestPrivacy)
                    SpUtil.setPrivacy(LoginActivity.this, true);
                else {
                    if (isPrivacyUpdate) {
                        SpUtil.setPrivacyVersion(LoginActivity.this, AppConstants.privaceUrlVersion);
                        SpUtil.setIsPrivacy(LoginActivity.this, false);
                    }
                }
                dismissPrivacyDialog();
            }
        });
        privacyDialog.show();
    }

    private void dismissPrivacyDialog() {
        if (privacyDialog != null)
            privacyDialog.dismiss();
    }

    /**
     * Reuses the default inform layout as a user-agreement update notice, with the same
     * checkbox-gated confirm button. Confirm stores AppConstants.userAgreementVersion and clears
     * the flag that made initData show the dialog. Cancel closes it and finishes the activity.
     */
    private void showUserAgreementUpdateDialog() {
        userAgreementDialog = new FullDialog(LoginActivity.this);
        View view = null;
        view = LayoutInflater.from(LoginActivity.this).inflate(R.layout.view_login_inform, null);
        CheckBox privacyCheck = view.findViewById(R.id.rb_privacy);
        TextView titleView = view.findViewById(R.id.tv_title);
        TextView contentView = view.findViewById(R.id.tv_content);
        TextView content2View = view.findViewById(R.id.tv_content2);
        TextView content22View = view.findViewById(R.id.tv_content22);
        TextView content3View = view.findViewById(R.id.tv_content3);
        TextView content33View = view.findViewById(R.id.tv_content33);
        TextView content44View = view.findViewById(R.id.tv_content44);
        Button cbtn_privacy_no = view.findViewById(R.id.btn_cancel);
        Button cbtn_privacy_yes = view.findViewById(R.id.btn_sure);

        titleView.setVisibility(View.GONE);
        contentView.setText(getResources().getString(R.string.app_user_agreement_update) + "\n");
        content22View.setText(getResources().getString(R.string.app_privacy_update1));
        SpannableString spanString = new SpannableString(getResources().getString(R.string.app_user_agreement_text1));
        UnderlineSpan span = new UnderlineSpan();
        spanString.setSpan(span, 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content2View.setText(spanString);
        privacyCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    cbtn_privacy_yes.setEnabled(true);
                } else {
                    cbtn_privacy_yes.setEnabled(false);
                }
            }
        });
        content3View.setText("");
        content3View.setVisibility(View.VISIBLE);
        content22View.setVisibility(View.VISIBLE);
        content33View.setVisibility(View.GONE);
        content44View.setVisibility(View.GONE);
        content2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, UserAgreementActivity.class);
                startActivity(intent);
            }
        });

        cbtn_privacy_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissUserAgreementDialog();
                finish();
            }
        });

        cbtn_privacy_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpUtil.setUserAgreementVersion(LoginActivity.this, AppConstants.userAgreementVersion);
                SpUtil.setIsUserAgreement(LoginActivity.this, false);
                dismissUserAgreementDialog();
            }
        });
        userAgreementDialog.show();
    }

    private void dismissUserAgreementDialog() {
        // Does nothing when the dialog was never created or is already closed.
        if (userAgreementDialog != null && userAgreementDialog.isShowing())
            userAgreementDialog.dismiss();
    }

    /**
     * Builds a new consent dialog on every register tap. The two text links and the agree button
     * go through the handler (codes 5, 6 and 4) instead of calling toPrivacy, toUserAgreement and
     * toRegister directly, so those run on a later pass of the main loop after the click returns.
     */
    private void showRegisterDialog() {
        registerDialog = new FullDialog(LoginActivity.this);
        View view = LayoutInflater.from(LoginActivity.this).inflate(R.layout.view_register_pro, null);
        CheckBox privacyCheck = view.findViewById(R.id.rb_privacy);
        TextView contentView2 = view.findViewById(R.id.tv_content2);
        TextView contentView4 = view.findViewById(R.id.tv_content4);
        Button btn_logout_yes = view.findViewById(R.id.btn_yes);
        Button btnNo = view.findViewById(R.id.btn_no);
        // Agree is enabled only while the consent box is checked, and its state before the first
        // change comes from the layout.
        privacyCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    btn_logout_yes.setEnabled(true);
                } else {
                    btn_logout_yes.setEnabled(false);
                }
            }
        });
        contentView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.sendEmptyMessage(5);
            }
        });
        contentView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.sendEmptyMessage(6);
            }
        });
        btnNo.setText(getString(R.string.app_cancel));
        btn_logout_yes.setText(getString(R.string.app_argee));
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissRegisterDialog();
            }
        });
        btn_logout_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before code 4 is posted, so it is gone when the register
                // screen opens.
                dismissRegisterDialog();
                handler.sendEmptyMessage(4);
            }
        });
        registerDialog.setContentView(view);
        registerDialog.setCanceledOnTouchOutside(false);
        registerDialog.setCancelable(false);
        registerDialog.show();
    }

    private void dismissRegisterDialog() {
        // The reference is cleared so the next register tap builds a new dialog.
        if(registerDialog != null && registerDialog.isShowing()) {
            registerDialog.dismiss();
            registerDialog = null;
        }
    }

    /**
     * Sends the weight array to the server. The callbacks only log, so the upload result does not
     * change the flow.
     */
    private void uploadWeight(UpdateWeightBean bean) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateWeight(bean, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String s) {
                Logger.i(LoginActivity.this, tag, "response=" + s);
            }

            @Override
            public void onFail(String s) {
                Logger.i(LoginActivity.this, tag, "update weight fail");
            }

            @Override
            public void onNetWorkError() {

            }
        });
    }

    /**
     * On a new thread, clears every stored weight and saves the downloaded ones in array order.
     * Both callers pass it only non-empty arrays.
     */
    private void saveWeight(final WeightInfoBean[] arr) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (wld == null)
                    wld = new WeightListDao(LoginActivity.this);
                wld.deleteAll();
                for (WeightInfoBean wib : arr) {
                    wld.save(wib);
                }
            }
        }).start();
    }

    /**
     * Per-user version of saveWeight: it clears and saves only the rows for userID.
     */
    private void saveWeight2(final WeightInfoBean[] arr, final String userID) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (wld == null)
                    wld = new WeightListDao(LoginActivity.this);
                wld.deleteAll2(userID);
                for (WeightInfoBean wib : arr) {
                    wld.save2(wib, userID);
                }
            }
        }).start();
    }

    /**
     * Reads a raw resource line by line and joins the lines with no separator, which JSON
     * tolerates because line breaks can only sit between tokens. Any exception returns "", and
     * Gson.fromJson returns null for empty input, so callers then see a null bean. Both readers
     * are closed in finally.
     */
    private String getMediumContent(int resourceId) {
        InputStreamReader streamReader = null;
        BufferedReader reader = null;
        try {
            streamReader = new InputStreamReader(getResources().openRawResource(resourceId));
            reader = new BufferedReader(streamReader);
            StringBuilder builder = new StringBuilder();
            String jsonStr;
            while ((jsonStr = reader.readLine()) != null) {
                builder.append(jsonStr);
            }
            return builder.toString();
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(reader != null)
                reader.close();
                if(streamReader != null)
                    streamReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Chooses the policy URL by the first language of the resource configuration, not by
     * language2. zh, de, es, fr, it, ja, ko, pt and ru use their own string when it is non-empty
     * and otherwise fall back to EN. Every other language, and a null one, uses EN, or ZH when EN
     * is empty. For example, a pt locale with an empty PRIVACY_POLICY_PT opens the EN URL.
     */
    private void toPrivacy() {
        Intent mIntent = new Intent(LoginActivity.this, BrowserActivity.class);
        String title = getString(R.string.app_privacy_policy);
        mIntent.putExtra("title", title);
        String language = "";
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            language = getResources().getConfiguration().getLocales().get(0).getLanguage();
        } else {
            language = getResources().getConfiguration().locale.getLanguage();
        }
        if(language != null) {
            if(language.startsWith("zh")) {
                if(PRIVACY_POLICY_ZH == null || PRIVACY_POLICY_ZH.isEmpty()) {
                    mIntent.putExtra("url", PRIVACY_POLICY_EN);
                } else {
                    mIntent.putExtra("url", PRIVACY_POLICY_ZH);
                }
            } else if(language.startsWith("de")) {
                if(PRIVACY_POLICY_DE == null || PRIVACY_POLICY_DE.isEmpty()) {
                    mIntent.putExtra("url", PRIVACY_POLICY_EN);
                } else {
                    mIntent.putExtra("url", PRIVACY_POLICY_DE);
                }
            } else if(language.startsWith("es")) {
                if(PRIVACY_POLICY_ES == null || PRIVACY_POLICY_ES.isEmpty()) {
                    mIntent.putExtra("url", PRIVACY_POLICY_EN);
                } else {
                    mIntent.putExtra("url", PRIVACY_POLICY_ES);
                }
            } else if(language.startsWith("fr")) {
                if(PRIVACY_POLICY_FR == null || PRIVACY_POLICY_FR.isEmpty()) {
                    mIntent.putExtra("url", PRIVACY_POLICY_EN);
                } else {
                    mIntent.putExtra("url", PRIVACY_POLICY_FR);
                }
            } else if(language.startsWith("it")) {
                if(PRIVACY_POLICY_IT == null || PRIVACY_POLICY_IT.isEmpty()) {
                    mIntent.putExtra("url", PRIVACY_POLICY_EN);
                } else {
                    mIntent.putExtra("url", PRIVACY_POLICY_IT);
                }
            } else if(language.startsWith("ja")) {
                if(PRIVACY_POLICY_JA == null || PRIVACY_POLICY_JA.isEmpty()) {
                    mIntent.putExtra("url", PRIVACY_POLICY_EN);
                } else {
                    mIntent.putExtra("url", PRIVACY_POLICY_JA);
                }
            } else if(language.startsWith("ko")) {
                if(PRIVACY_POLICY_KO == null || PRIVACY_POLICY_KO.isEmpty()) {
                    mIntent.putExtra("url", PRIVACY_POLICY_EN);
                } else {
                    mIntent.putExtra("url", PRIVACY_POLICY_KO);
                }
            } else if(language.startsWith("pt")) {
                if(PRIVACY_POLICY_PT == null || PRIVACY_POLICY_PT.isEmpty()) {
                    mIntent.putExtra("url", PRIVACY_POLICY_EN);
                } else {
                    mIntent.putExtra("url", PRIVACY_POLICY_PT);
                }
            } else if(language.startsWith("ru")) {
                if(PRIVACY_POLICY_RU == null || PRIVACY_POLICY_RU.isEmpty()) {
                    mIntent.putExtra("url", PRIVACY_POLICY_EN);
                } else {
                    mIntent.putExtra("url", PRIVACY_POLICY_RU);
                }
            } else {
                if(PRIVACY_POLICY_EN == null || PRIVACY_POLICY_EN.isEmpty()) {
                    mIntent.putExtra("url", PRIVACY_POLICY_ZH);
                } else {
                    mIntent.putExtra("url", PRIVACY_POLICY_EN);
                }
            }
        } else {
            if(PRIVACY_POLICY_EN == null || PRIVACY_POLICY_EN.isEmpty()) {
                mIntent.putExtra("url", PRIVACY_POLICY_ZH);
            } else {
                mIntent.putExtra("url", PRIVACY_POLICY_EN);
            }
        }
        startActivity(mIntent);
    }

    /**
     * Same selection as toPrivacy but over the user-agreement strings, with the same EN and ZH
     * fallbacks, opened in BrowserActivity under the agreement title.
     */
    private void toUserAgreement() {
        Intent mIntent = new Intent(LoginActivity.this, BrowserActivity.class);
        String title = getString(R.string.app_user_agreement_text);
        mIntent.putExtra("title", title);
        String language = "";
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            language = getResources().getConfiguration().getLocales().get(0).getLanguage();
        } else {
            language = getResources().getConfiguration().locale.getLanguage();
        }
        if(language != null) {
            if(language.startsWith("zh")) {
                if(USER_AGREEMENT_ZH == null || USER_AGREEMENT_ZH.isEmpty()) {
                    mIntent.putExtra("url", USER_AGREEMENT_EN);
                } else {
                    mIntent.putExtra("url", USER_AGREEMENT_ZH);
                }
            } else if(language.startsWith("de")) {
                if(USER_AGREEMENT_DE == null || USER_AGREEMENT_DE.isEmpty()) {
                    mIntent.putExtra("url", USER_AGREEMENT_EN);
                } else {
                    mIntent.putExtra("url", USER_AGREEMENT_DE);
                }
            } else if(language.startsWith("es")) {
                if(USER_AGREEMENT_ES == null || USER_AGREEMENT_ES.isEmpty()) {
                    mIntent.putExtra("url", USER_AGREEMENT_EN);
                } else {
                    mIntent.putExtra("url", USER_AGREEMENT_ES);
                }
            } else if(language.startsWith("fr")) {
                if(USER_AGREEMENT_FR == null || USER_AGREEMENT_FR.isEmpty()) {
                    mIntent.putExtra("url", USER_AGREEMENT_EN);
                } else {
                    mIntent.putExtra("url", USER_AGREEMENT_FR);
                }
            } else if(language.startsWith("it")) {
                if(USER_AGREEMENT_IT == null || USER_AGREEMENT_IT.isEmpty()) {
                    mIntent.putExtra("url", USER_AGREEMENT_EN);
                } else {
                    mIntent.putExtra("url", USER_AGREEMENT_IT);
                }
            } else if(language.startsWith("ja")) {
                if(USER_AGREEMENT_JA == null || USER_AGREEMENT_JA.isEmpty()) {
                    mIntent.putExtra("url", USER_AGREEMENT_EN);
                } else {
                    mIntent.putExtra("url", USER_AGREEMENT_JA);
                }
            } else if(language.startsWith("ko")) {
                if(USER_AGREEMENT_KO == null || USER_AGREEMENT_KO.isEmpty()) {
                    mIntent.putExtra("url", USER_AGREEMENT_EN);
                } else {
                    mIntent.putExtra("url", USER_AGREEMENT_KO);
                }
            } else if(language.startsWith("pt")) {
                if(USER_AGREEMENT_PT == null || USER_AGREEMENT_PT.isEmpty()) {
                    mIntent.putExtra("url", USER_AGREEMENT_EN);
                } else {
                    mIntent.putExtra("url", USER_AGREEMENT_PT);
                }
            } else if(language.startsWith("ru")) {
                if(USER_AGREEMENT_RU == null || USER_AGREEMENT_RU.isEmpty()) {
                    mIntent.putExtra("url", USER_AGREEMENT_EN);
                } else {
                    mIntent.putExtra("url", USER_AGREEMENT_RU);
                }
            } else {
                if(USER_AGREEMENT_EN == null || USER_AGREEMENT_EN.isEmpty()) {
                    mIntent.putExtra("url", USER_AGREEMENT_ZH);
                } else {
                    mIntent.putExtra("url", USER_AGREEMENT_EN);
                }
            }
        } else {
            if(USER_AGREEMENT_EN == null || USER_AGREEMENT_EN.isEmpty()) {
                mIntent.putExtra("url", USER_AGREEMENT_ZH);
            } else {
                mIntent.putExtra("url", USER_AGREEMENT_EN);
            }
        }
        startActivity(mIntent);
    }

    /**
     * Opens the register screen with flag, the same value the reset-password screen gets.
     */
    private void toRegister() {
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, RegigerActivity.class);
        intent.putExtra("flag",flag);
        startActivity(intent);
    }

    /**
     * Builds the sign-in options and the API client only on the first call. The options request
     * the ID, email, profile and an ID token for the client ID in app_google_client_id.
     * enableAutoManage ties the client's connection to this activity's lifecycle. The sign-in
     * intent is then launched, and its result comes back to onActivityResult under RC_SIGN_IN.
     */
    private void doGoogleLogin() {
        if(gso == null) {
            gso = new com.google.android.gms.auth.api.signin.GoogleSignInOptions.Builder(com.google.android.gms.auth.api.signin.GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestId().requestEmail().requestProfile().requestIdToken(getString(R.string.app_google_client_id)).build();
        }
        if(mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                        }
                    }).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
        }
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Turns the signed-in account into a GOOGLE third-party request, with the ID token as the
     * credential and the display name sent along. Gender comes from whether app_male's text is
     * "female", not from the account. A null account or an ApiException, which includes a
     * cancelled sign-in, shows the failure toast.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            if (account != null) {
                String id = account.getIdToken();
                String name = account.getDisplayName();
                Uri photo = account.getPhotoUrl();
                String photoUrl = null;
                if(photo != null) {
                    photoUrl = photo.getScheme();
                }
                ThirdLoginRequestBean bean = new ThirdLoginRequestBean();
                bean.setType("GOOGLE");
                bean.setToken(id);
                bean.setName(name);
                if(getString(R.string.app_male).equals("female")) {
                    bean.setGender("FEMALE");
                } else {
                    bean.setGender("MALE");
                }
                // A missing photo is sent as an empty string rather than null.
                bean.setProfilePhoto(photoUrl == null ? "" : photoUrl);
                Logger.i(LoginActivity.this, tag, "request bean ready");

                sendThirdLogin(bean);
            } else {
                Logger.i(LoginActivity.this, tag, "google login onError 3 ");
                loginFail();
            }
        } catch (ApiException e) {
            e.printStackTrace();
            Logger.i(LoginActivity.this, tag, "google login onError 1 status =" + e.getStatusCode());
            loginFail();
        }
    }

    /**
     * Any status other than SUCCESS, such as Play services being missing, disabled or needing an
     * update, counts as unavailable.
     */
    private boolean checkGoogleService() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(LoginActivity.this);
        if(status == ConnectionResult.SUCCESS) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends a keep-alive through the shared client. Every callback only logs, so neither the
     * result nor an error affects the screen.
     */
    private void keepAlive() {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).keepAlive(new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i(LoginActivity.this, tag, "keep alive start");
            }

            @Override
            public void onSuccess(String s) {
                Logger.i(LoginActivity.this, tag, "keep alive success");
            }

            @Override
            public void onFail(String s) {
                Logger.i(LoginActivity.this, tag, "keep alive fail");
            }

            @Override
            public void onNetWorkError() {
                Logger.i(LoginActivity.this, tag, "net work error");
            }
        });
    }
}
