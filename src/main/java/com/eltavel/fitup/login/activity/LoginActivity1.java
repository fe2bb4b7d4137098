/*
 * Drives the phone-number and provider sign-in screen. A typed phone number is validated and a
 * verification code is requested before CodeInputActivity opens. Google sign-in is followed by a
 * chain of server calls: sendThirdLogin, getUserInfo, downloadWeight, the downloadBadge overloads,
 * downloadInfo and dowloadSyncInfo, each callback starting the next; the weight, badge and sync
 * steps carry on even when their download fails. checkInfo then fetches sub-users in parallel and
 * routes to a quick-setup screen or the main screen, or first fills a default profile that
 * updateUserInfo uploads before the main screen opens. DAO fields are created on first use and
 * shared across steps, and MyHandler brings delayed or cross-callback work back to the activity
 * through numbered messages.
 */
package com.eltavel.fitup.login.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.eltavel.fitup.login.model.SendVerCodeBean;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.SubUserInfoResultBean;
import com.eltavel.fitup.login.model.SubUserRequestBean;
import com.eltavel.fitup.login.model.ThirdLogin;
import com.eltavel.fitup.login.model.ThirdLoginRequestBean;
import com.eltavel.fitup.login.model.UserConnectDeviceRecord;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.UserRequestBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.adapter.LoginOtherAdapter;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.setup.model.DownloadBadgeResultBean;
import com.eltavel.fitup.setup.model.DownloadWeightBean;
import com.eltavel.fitup.setup.model.DownloadWeightResultBean;
import com.eltavel.fitup.setup.model.DownloadbadgeBean;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.utils.AppInfoUtil;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.LanguageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.RegexValidateUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.HorizontalListView2;
import com.eltavel.fitup.widget.ViewPagerScroller;
import com.wind.me.xskinloader.SkinManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements View.OnClickListener so that one onClick switch handles all the buttons registered in
 * addListener: back, clear, send-code, password login and the provider page arrows.
 */
public class LoginActivity1 extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag passed to every Logger.i call in this class.
     */
    private final String tag = "LoginActivity1";
    private ImageButton ib_back;
    private TextView tv_title;
    private View view_btn;
    private EditText et_account;
    private ImageButton ib_account_clear;
    private Button btn_get_code;
    private Button btn_get_pass;
    private boolean visible = true;
    /**
     * Read from the launching intent's enterIndent extra, defaulting to 0. initData shows the
     * login title for 0 and the registration title for 1, and leaves the layout's own title for
     * any other value.
     */
    private int enterIndent;
    /**
     * Set in initData: true when PhoneSystemUtil reports a simplified-Chinese system, false
     * otherwise. The choice picks which provider priority order fills the sign-in pages.
     */
    private boolean flag = true;
    private RelativeLayout rl_bottom;
    /**
     * Used only by dismissDialog, which does nothing while this field is null.
     */
    private Dialog dialog;
    /**
     * These DAOs are created on first use and then reused by later steps of the login chain and by
     * the background save threads.
     */
    private UserInfoResultDao uDao;
    private DifferentialSyncDao dDao;
    private WeightListDao wld;
    private BadgeDao badgeDao;

    /**
     * MyHandler bound to this activity in initData. Messages 1 to 4 route back to checkInfo,
     * loginFail, doThirdLogin and toCodeInput respectively.
     */
    private Handler handler;
    private SubUserInfoDao subDao;
    /**
     * Language code of the primary system locale, captured in initData. checkInfo tests it for an
     * "en" prefix to change the unit preferences.
     */
    private String language2;
    /**
     * Provider index of the most recently tapped second-page item, copied from its ThirdLogin.
     */
    private int thirdType;
    private ViewPager vp_other_login;
    private LoginOtherAdapter otherAdapter;
    /**
     * Pages handed to LoginOtherAdapter, filled in initData with view_first and view_seconds
     * depending on which providers are enabled.
     */
    private List<View> views;
    private View view_first;
    private ImageButton ib_first;
    private ImageButton ib_next;
    private View view_seconds;
    private ImageButton ib_pre;
    private HorizontalListView2 hsv_login;
    private ThirdLoginAdapter adapter;
    /**
     * Second-page items in insertion order. ItemClick uses the tapped position as a direct index
     * into this list, so list order and displayed order must stay the same.
     */
    private List<ThirdLogin> thirdLoginList;
    /**
     * Mirrors the account field's raw text through AccountTextChange and is reset to empty by the
     * clear button. It is the value validated and sent when a code is requested.
     */
    private String inputAccount;
    /**
     * Seconds left before another code may be requested. The value 60 means no countdown is
     * running; the CountDownTimer rewrites it on each tick and restores 60 when it finishes.
     */
    private int sendCode = 60;
    private CountDownTimer timer;
    /**
     * Provider switches parsed from integer string resources in initData; a resource value of 1
     * turns a provider on.
     */
    private boolean wechat;
    private boolean weibo;
    private boolean qq;
    private boolean google;
    private boolean facebook;
    private boolean twitter;
    /**
     * Provider index shown on the first-page button. onClick acts on that button only when this
     * value is 5.
     */
    private int firstIndex;
    /**
     * Sign-in options and API client are built once in doGoogleLogin and reused on later attempts
     * in the same activity.
     */
    private GoogleSignInOptions gso;
    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login1);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // getData must run before initData, which reads enterIndent to set the title. initView
        // must also run before initData and addListener, because both use the views it looks up.
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        // If the extra is absent, or the intent is null, enterIndent stays 0, the login mode.
        if (intent != null) {
            enterIndent = intent.getIntExtra("enterIndent", 0);
        }
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        view_btn = findViewById(R.id.view_btn);
        et_account = (EditText) findViewById(R.id.et_account);
        ib_account_clear = (ImageButton) findViewById(R.id.ib_account_clear);
        btn_get_code = (Button) findViewById(R.id.btn_get_code);
        btn_get_pass = (Button) findViewById(R.id.btn_get_pass);

        vp_other_login = (ViewPager) findViewById(R.id.vp_other_login);
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        // Both provider pages are inflated without a parent. They reach the screen only through
        // the views list passed to LoginOtherAdapter.
        view_first = LayoutInflater.from(this).inflate(R.layout.view_login_first, null);
        ib_first = view_first.findViewById(R.id.ib_first);
        ib_next = view_first.findViewById(R.id.ib_next);
        view_seconds = LayoutInflater.from(this).inflate(R.layout.view_login_second, null);
        ib_pre = view_seconds.findViewById(R.id.ib_pre);
        hsv_login = view_seconds.findViewById(R.id.hsv_login);
    }

    private void initData() {
        if (enterIndent == 0) {
            tv_title.setText(getResources().getString(R.string.app_login));
        } else if (enterIndent == 1) {
            tv_title.setText(getResources().getString(R.string.app_reg));
        }
        handler = new MyHandler(this);
        // Integer.parseInt throws NumberFormatException if any of these resources is not integer
        // text, so each must hold a number; only 1 enables the provider.
        wechat = Integer.parseInt(getString(R.string.app_login_wechat)) == 1;
        weibo = Integer.parseInt(getString(R.string.app_login_weibo)) == 1;
        qq = Integer.parseInt(getString(R.string.app_login_qq)) == 1;
        google = Integer.parseInt(getString(R.string.app_login_google)) == 1;
        facebook = Integer.parseInt(getString(R.string.app_login_facebook)) == 1;
        twitter = Integer.parseInt(getString(R.string.app_login_twitter)) == 1;
        views = new ArrayList<>();
        thirdLoginList = new ArrayList<>();
        // addItem indices follow the attached drawables: 0 wechat, 1 sina, 2 qq, 3 facebook, 4
        // twitter, 5 google. In this branch the priority order is 0, 1, 2, 5, 3, 4. The first
        // enabled provider goes on the first-page button, and that provider plus every later
        // enabled one fills the second page.
        if (PhoneSystemUtil.isSampleChinese(getApplicationContext())) {
            flag = true;
            if (wechat) {
                firstIndex = 0;
                views.add(view_first);
                rl_bottom.setVisibility(View.VISIBLE);
                // The first-page button shows the same icon as the chosen provider's second-page
                // item, decoded here as a bitmap.
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_wechat));
                addItem(0, R.drawable.signin_icon_wechat);
                if (weibo) addItem(1, R.drawable.signin_icon_sina);

                if (qq) addItem(2, R.drawable.signin_icon_qq);

                if (google) addItem(5, R.drawable.signin_icon_google);

                if (facebook) addItem(3, R.drawable.signin_icon_facebook);

                if (twitter) addItem(4, R.drawable.signin_icon_twitter);

            } else if (weibo) {
                firstIndex = 1;
                views.add(view_first);
                rl_bottom.setVisibility(View.VISIBLE);
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_sina));
                addItem(1, R.drawable.signin_icon_sina);
                if (qq) {
                    addItem(2, R.drawable.signin_icon_qq);
                }

                if (google) addItem(5, R.drawable.signin_icon_google);

                if (facebook) addItem(3, R.drawable.signin_icon_facebook);

                if (twitter) addItem(4, R.drawable.signin_icon_twitter);

            } else if (qq) {
                firstIndex = 2;
                views.add(view_first);
                rl_bottom.setVisibility(View.VISIBLE);
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_qq));
                addItem(2, R.drawable.signin_icon_qq);
                if (google) addItem(5, R.drawable.signin_icon_google);

                if (facebook) addItem(3, R.drawable.signin_icon_facebook);

                if (twitter) addItem(4, R.drawable.signin_icon_twitter);
            } else if (google) {
                firstIndex = 5;
                views.add(view_first);
                rl_bottom.setVisibility(View.VISIBLE);
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_google));
                addItem(5, R.drawable.signin_icon_google);
                if (facebook) addItem(3, R.drawable.signin_icon_facebook);
                if (twitter) addItem(4, R.drawable.signin_icon_twitter);
            } else if (facebook) {
                firstIndex = 3;
                views.add(view_first);
                rl_bottom.setVisibility(View.VISIBLE);
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_facebook));
                addItem(3, R.drawable.signin_icon_facebook);
                if (twitter) addItem(4, R.drawable.signin_icon_twitter);
            } else if (twitter) {
                firstIndex = 4;
                rl_bottom.setVisibility(View.VISIBLE);
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_twitter));
                addItem(4, R.drawable.signin_icon_twitter);
            } else {
                // With no provider enabled, the bottom area is hidden but keeps its space.
                // thirdLoginList and views both stay empty.
                rl_bottom.setVisibility(View.INVISIBLE);
            }
        } else {
            flag = false;

            if (google) {
                firstIndex = 5;
                views.add(view_first);
                rl_bottom.setVisibility(View.VISIBLE);
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_google));
                addItem(5, R.drawable.signin_icon_google);
                if (facebook) addItem(3, R.drawable.signin_icon_facebook);
                if (twitter) addItem(4, R.drawable.signin_icon_twitter);
                if (wechat) addItem(0, R.drawable.signin_icon_wechat);
                if (weibo) addItem(1, R.drawable.signin_icon_sina);
                if (qq) addItem(2, R.drawable.signin_icon_qq);
            } else if (facebook) {
                firstIndex = 3;
                views.add(view_first);
                rl_bottom.setVisibility(View.VISIBLE);
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_facebook));
                addItem(3, R.drawable.signin_icon_facebook);
                if (twitter) addItem(4, R.drawable.signin_icon_twitter);
                if (wechat) addItem(0, R.drawable.signin_icon_wechat);
                if (weibo) addItem(1, R.drawable.signin_icon_sina);
                if (qq) addItem(2, R.drawable.signin_icon_qq);
            } else if (twitter) {
                firstIndex = 4;
                views.add(view_first);
                rl_bottom.setVisibility(View.VISIBLE);
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_twitter));
                addItem(4, R.drawable.signin_icon_twitter);
                if (wechat) addItem(0, R.drawable.signin_icon_wechat);
                if (weibo) addItem(1, R.drawable.signin_icon_sina);
                if (qq) addItem(2, R.drawable.signin_icon_qq);
            } else if (wechat) {
                firstIndex = 0;
                views.add(view_first);
                rl_bottom.setVisibility(View.VISIBLE);
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_wechat));
                addItem(0, R.drawable.signin_icon_wechat);
                if (weibo) addItem(1, R.drawable.signin_icon_sina);
                if (qq) addItem(2, R.drawable.signin_icon_qq);
            } else if (weibo) {
                firstIndex = 1;
                views.add(view_first);
                rl_bottom.setVisibility(View.VISIBLE);
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_sina));
                addItem(1, R.drawable.signin_icon_sina);
                if (qq) addItem(2, R.drawable.signin_icon_qq);
            } else if (qq) {
                firstIndex = 2;
                views.add(view_first);
                rl_bottom.setVisibility(View.VISIBLE);
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_qq));
                addItem(2, R.drawable.signin_icon_qq);
            } else {
                rl_bottom.setVisibility(View.INVISIBLE);
            }
        }
        // The adapter receives the same list instance that ItemClick indexes, built only after all
        // addItem calls.
        adapter = new ThirdLoginAdapter(this, thirdLoginList);
        hsv_login.setAdapter(adapter);
        // The second page and its forward arrow exist only when at least one provider item was
        // added.
        if (thirdLoginList.size() > 0) {
            views.add(view_seconds);
            ib_next.setVisibility(View.VISIBLE);
        }

        otherAdapter = new LoginOtherAdapter(views);
        // The custom scroller is installed on the pager before its adapter is set.
        ViewPagerScroller viewPagerScroller = new ViewPagerScroller(this);
        viewPagerScroller.initViewPagerScroll(vp_other_login);
        vp_other_login.setAdapter(otherAdapter);
        // A non-empty typed account takes precedence. Otherwise the username stored by
        // UserInfoDao, if one exists, prefills the field.
        if (inputAccount != null && !inputAccount.isEmpty()) {
            et_account.setText(inputAccount);
        } else {
            UserInfoDao userInfoDao = new UserInfoDao(this);
            UserRequestBean user = userInfoDao.query();
            if (user != null) {
                et_account.setText(user.getUsername());
            }
        }
        Locale locale;
        // LocaleList is only available from API 24 (N), so older versions fall back to
        // Locale.getDefault.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        language2 = locale.getLanguage();
        // Fires a keep-alive request whose outcome is only logged.
        keepAlive();
    }

    /**
     * Appends one provider entry that pairs its index with its icon. The order of calls fixes the
     * on-screen order on the second page.
     */
    private void addItem(int index, int resourceId) {
        ThirdLogin thirdLogin = new ThirdLogin(index, resourceId);
        thirdLoginList.add(thirdLogin);
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        view_btn.setOnClickListener(this);
        ib_account_clear.setOnClickListener(this);
        btn_get_pass.setOnClickListener(this);
        ib_first.setOnClickListener(this);
        ib_next.setOnClickListener(this);
        ib_pre.setOnClickListener(this);
        // The watcher keeps inputAccount and both buttons in step with the text. The focus
        // listener shows the clear button only while the field is focused and non-empty, and hides
        // it on focus loss.
        et_account.addTextChangedListener(new AccountTextChange());
        et_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (!TextUtils.isEmpty(et_account.getText().toString())) {
                        ib_account_clear.setVisibility(View.VISIBLE);
                    }
                } else ib_account_clear.setVisibility(View.INVISIBLE);
            }
        });
        // Second-page taps go to ItemClick, which reads the tapped provider from thirdLoginList.
        hsv_login.setOnItemClickListener(new ItemClick());
    }

    @Override
    public void onClick(View view) {
        // Buttons without a case here, including btn_get_code, which is never registered with this
        // listener, do nothing in this switch.
        int id = view.getId();
        switch (id) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_account_clear:
                // Clears both the field and inputAccount. setText("") also triggers
                // afterTextChanged, which hides the clear button.
                inputAccount = "";
                et_account.setText("");
                btn_get_code.setEnabled(false);
                break;
            case R.id.view_btn:
                // Checks run in order: empty account first, then mobile-number format. Each
                // failure shows a toast and returns before any request is made.
                if (TextUtils.isEmpty(inputAccount)) {
                    showWarningToast(getResources().getString(R.string.app_please_input_phone));
                    return;
                }
                if (!RegexValidateUtil.checkMobileNumber(inputAccount)) {
                    showWarningToast(getString(R.string.app_please_input_right_phone));
                    return;
                }
                // The value 60 means no countdown is active, so a new PHONE-type code is
                // requested. While counting down, handler message 4 opens the code screen directly
                // with the remaining seconds instead of sending another request.
                if (sendCode == 60) {
                    SendVerCodeBean bean = new SendVerCodeBean();
                    bean.setUsername(inputAccount);
                    bean.setType("PHONE");
                    // The app identifier sent with the request is parsed from the app_verify_code
                    // resource, which must therefore be integer text.
                    bean.setAppName(Integer.parseInt(getString(R.string.app_verify_code)));
                    sendVerCode(bean);

                } else {
                    handler.sendEmptyMessage(4);
                }


                break;
            case R.id.btn_get_pass:
                // Opens LoginActivity without finishing this screen, so pressing back returns
                // here.
                Intent intent = new Intent(this,LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.ib_first:
                // Only index 5 is acted on. The HTTP client's base URL is switched, applied with
                // updateURL and saved with SpUtil before sign-in, so later requests use it.
                if (firstIndex == 5) {
                    FitupHttpUtil.BaseUrl = "https://api.server.example:7443/";
                    FitupHttpUtil.getInstance((MyApplication) getApplication()).updateURL();
                    SpUtil.setServiceURL(this, FitupHttpUtil.BaseUrl);
                    // Sign-in proceeds only when Play services report SUCCESS and the device brand
                    // does not match the string compared below, ignoring case. A null brand counts
                    // as allowed.
                    boolean googleEnable = checkGoogleService();
                    String band = AppInfoUtil.getBand();
                    Logger.i(this, tag, "band = " + band);
                    boolean bandCheck = false;
                    if (band != null) {
                        if (band.equalsIgnoreCase("huawei")) {
                            bandCheck = true;
                        }
                    }
                    if (googleEnable && !bandCheck) {
                        doGoogleLogin();
                    } else
                        showWarningToast(getString(R.string.app_not_support_google_service));
                }
                break;
            case R.id.ib_next:
                // Arrows switch between page 0 (first button) and page 1 (provider list).
                vp_other_login.setCurrentItem(1);
                break;
            case R.id.ib_pre:
                vp_other_login.setCurrentItem(0);
                break;
        }
    }

    private void sendVerCode(SendVerCodeBean bean) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).sendVerCode(bean, new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                // Network errors only toast; sendCode is untouched, so the next tap retries at
                // once.
                showWarningToast(getString(R.string.app_net_work_error));
            }

            @Override
            public void onSuccess(String reponse) {
                Logger.i(LoginActivity1.this, tag, "reponse=" + reponse);
                Gson gson = new Gson();
                // A null parse result or any result_code other than 0 counts as failure and shows
                // the same toast.
                BaseResultBean baseResultBean = gson.fromJson(reponse, BaseResultBean.class);
                if (baseResultBean != null) {
                    int result = baseResultBean.getResult_code();
                    if (result == 0) {

                        // Starts a 60 s countdown that ticks every second. onTick stores whole
                        // seconds left, so 37,400 ms remaining gives 37. onFinish restores 60, so
                        // the next tap requests a new code.
                        timer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long l) {
                                sendCode = (int) (l / 1000);
                            }

                            @Override
                            public void onFinish() {
                                sendCode = 60;
                            }
                        };
                        timer.start();
                        // Message 4 reaches toCodeInput through the handler, after the timer has
                        // started.
                        handler.sendEmptyMessage(4);
                    } else showWarningToast(getString(R.string.app_send_ver_code_fail));
                } else showWarningToast(getString(R.string.app_send_ver_code_fail));
            }

            @Override
            public void onFail(String msg) {
                showWarningToast(getString(R.string.app_send_ver_code_fail));
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Passes the account and the current sendCode value to CodeInputActivity. This activity stays
     * open underneath.
     */
    private void toCodeInput() {
        Intent intent = new Intent(this, CodeInputActivity.class);
        intent.putExtra("inputAccount", inputAccount);
        intent.putExtra("sendCode", sendCode);
        startActivity(intent);
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS; every other availability status returns
     * false.
     */
    private boolean checkGoogleService() {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int result = api.isGooglePlayServicesAvailable(this);
        return result == ConnectionResult.SUCCESS;
    }

    private void doGoogleLogin() {
        // Requests the account id, email, profile and an ID token for the client id in
        // app_google_client_id.
        if (gso == null) {
            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestId().requestEmail()
                    .requestProfile().requestIdToken(getString(R.string.app_google_client_id)).build();
        }
        if (mGoogleApiClient == null) {
            // enableAutoManage ties the client's connection to this activity's lifecycle. The
            // connection-failure callback here does nothing.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {

                        }
                    })
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        // Request code 4 is the one onActivityResult checks.
        startActivityForResult(signInIntent, 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4 is handled. GoogleSignIn turns the returned intent, including a
        // cancelled one, into a task that handleSignInResult reads.
        if (requestCode == 4) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }

    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled. That path and a
            // null account both end in loginFail.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {
                String id = account.getId();
                String name = account.getDisplayName();

                Uri uri = account.getPhotoUrl();
                String photo = null;
                if (uri != null) {
                    photo = uri.toString();
                }
                ThirdLoginRequestBean requestBean = new ThirdLoginRequestBean();
                requestBean.setType("GOOGLE");
                // The account's id, not its ID token, is sent as the token.
                requestBean.setToken(id);
                requestBean.setName(name);
                // Gender comes from the app_male string resource, not from the account: FEMALE
                // only if that string equals "female" exactly, otherwise MALE.
                String maleStr = getString(R.string.app_male);
                boolean femaleMatched = "female".equals(maleStr);
                requestBean.setGender(femaleMatched ? "FEMALE" : "MALE");
                // A missing photo URL is sent as an empty string.
                requestBean.setProfilePhoto(photo == null ? "" : photo);
                Logger.i(this, tag, "request bean = " + requestBean.toString());
                sendThirdLogin(requestBean);
            } else {
                Logger.i(this, tag, "google login onError 3 ");
                loginFail();
            }


        } catch (ApiException e) {
            e.printStackTrace();
            Logger.i(this, tag, "google login onError 1 "
                    + "status =" + e.getStatusCode()
                    + ", message = " + e.getStatusMessage()
                    + ", msg = " + e.getMessage());
            // Status code and message are logged before the failure toast.
            loginFail();
        }
    }

    /**
     * Every callback only logs; nothing on this screen waits for the result.
     */
    private void keepAlive() {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).keepAlive(new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                Logger.i(LoginActivity1.this, tag, "net work error");
            }

            @Override
            public void onStart() {
                Logger.i(LoginActivity1.this, tag, "keep alive start");
            }

            @Override
            public void onSuccess(String reponse) {
                Logger.i(LoginActivity1.this, tag, "keep alive success");
            }

            @Override
            public void onFail(String msg) {
                Logger.i(LoginActivity1.this, tag, "keep alive fail");
            }
        });
    }

    /**
     * Entry point for handler message 3, which carries a ThirdLoginRequestBean.
     */
    private void doThirdLogin(ThirdLoginRequestBean requestBean) {
        sendThirdLogin(requestBean);
    }

    private void loginFail() {
        // Shared failure toast for sign-in, parse and non-success result paths.
        showWarningToast(getString(R.string.app_login_fail));
    }

    /**
     * Runs the login chain synchronously from bundled raw JSON resources instead of network calls.
     * It reads the login result, user info (with the given name, photo and gender applied),
     * weights, badges and sync info, then posts message 1 after 3000 ms so the handler dismisses
     * progress and calls checkInfo.
     */
    private void avoidLogin(String name, String photo, String gender) {
        if (!isFinishing()) showProgress("");
        String strResp = getMediumContent(R.raw.thirdloginresponse);
        Gson gson = new Gson();
        LoginResultBean loginResultBean = gson.fromJson(strResp, LoginResultBean.class);
        if (loginResultBean != null) {
            int result = loginResultBean.getResult_code();
            // Result codes 0 and 25 are both treated as a successful login, the same as in
            // sendThirdLogin.
            if (result == 0 || result == 25) {
                //获取用户信息
                strResp = getMediumContent(R.raw.userinfo);
                gson = new Gson();
                UserInfoResultBean uirb = gson.fromJson(strResp, UserInfoResultBean.class);
                if (uirb != null) {
                    int result_code = uirb.getResult_code();
                    if (result_code == 0) {
                        // The user-info resource carries no session, so the session and user ids
                        // from the login result are copied in.
                        uirb.setSessionID(loginResultBean.getSessionID());
                        uirb.setUserID(loginResultBean.getUserID());
                        UserInfo userinfo = uirb.getUserinfo();
                        userinfo.setName(name);
                        userinfo.setProfilePhoto(photo);
                        userinfo.setGender(gender);
                        ((MyApplication) getApplication()).setUirb(uirb);
                        if (uDao == null) uDao = new UserInfoResultDao(this);
                        uDao.insert(uirb);


                        //获取体重
                        strResp = getMediumContent(R.raw.weightresponse);
                        gson = new Gson();
                        DownloadWeightResultBean downloadWeightResultBean = gson.fromJson(strResp, DownloadWeightResultBean.class);
                        if (downloadWeightResultBean != null) {
                            int result_code2 = downloadWeightResultBean.getResult_code();
                            if (result_code2 == 0) {
                                WeightInfoBean[] weightInfoBeans = downloadWeightResultBean.getData();
                                if (weightInfoBeans != null && weightInfoBeans.length > 0)
                                    saveWeight(weightInfoBeans);
                            }
                        }
                        //获取奖章
                        strResp = getMediumContent(R.raw.badgeresponse);
                        gson = new Gson();
                        DownloadBadgeResultBean downloadBadgeResultBean = gson.fromJson(strResp, DownloadBadgeResultBean.class);
                        if (downloadBadgeResultBean != null) {
                            int result_code3 = downloadBadgeResultBean.getResult_code();
                            if (result_code3 == 0) {
                                Badge[] badges = downloadBadgeResultBean.getData();
                                if (badges != null && badges.length > 0) {
                                    saveBadge(badges);
                                }
                            }
                        }

                        //获取上次同步时间
                        strResp = getMediumContent(R.raw.syncinfo);
                        gson = new Gson();
                        DowloadSyncInfoResult dowloadSyncInfoResult = gson.fromJson(strResp, DowloadSyncInfoResult.class);
                        if (dowloadSyncInfoResult.getResult_code() == 0) {
                            SyncInfo info = dowloadSyncInfoResult.getData();
                            if (info != null) {
                                if (dDao == null) dDao = new DifferentialSyncDao(this);
                                // The previous sync record is deleted before inserting, so a
                                // single record is kept.
                                dDao.delete();
                                DifferentialSync dgb = new DifferentialSync();
                                dgb.setDeviceMac(info.getLastReadMAC());
                                dgb.setPosition(info.getLastReadPos());
                                // The cast to long widens the value before multiplying, so a
                                // seconds value of 3,000,000 yields 3,000,000,000 ms instead of
                                // overflowing int.
                                dgb.setLastDate(DateUtil.toTime((long) info.getLastReadT() * 1000));
                                dDao.insert(dgb);
                                SpUtil.setBindDate(getApplicationContext(), info.getLastChangedDate());
                            }
                        }
                        Message message = new Message();
                        message.what = 1;
                        message.obj = uirb;
                        // Delayed by 3000 ms. Because MyHandler holds the activity weakly, the
                        // message is dropped if the activity has been collected.
                        handler.sendMessageDelayed(message, 3000);

                    } else {
                        dismissDialog();
                        showWarningToast(getString(R.string.app_get_info_fail));
                    }
                } else {
                    dismissDialog();
                    showWarningToast(getString(R.string.app_get_info_fail));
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

    private void sendThirdLogin(ThirdLoginRequestBean requestBean) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).thirdLogin(requestBean, new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                dismissProgress();
                showWarningToast(getString(R.string.app_net_work_error));
            }

            @Override
            public void onStart() {
                // Progress is shown when the request starts unless the activity is finishing.
                // Every failure path in this callback dismisses it.
                if (!isFinishing()) showProgress("");
            }

            @Override
            public void onSuccess(String reponse) {
                Logger.i(LoginActivity1.this, tag, "sendThirdLogin response=" + reponse);
                Gson gson = new Gson();
                LoginResultBean loginResultBean = gson.fromJson(reponse, LoginResultBean.class);
                if (loginResultBean != null) {
                    int result = loginResultBean.getResult_code();
                    // An empty account is passed, so getUserInfo stores an empty phone number on
                    // the user.
                    if (result == 0 || result == 25) {
                        //获取用户信息
                        getUserInfo("", loginResultBean.getSessionID(), loginResultBean.getUserID());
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
            public void onFail(String msg) {
                Logger.i(LoginActivity1.this, tag, "third login fail" + msg);
                dismissProgress();
                loginFail();
            }
        });
    }

    private void getUserInfo(String account, final String sessionID, final String userID) {
        // The session and user ids are final so the callback can copy them into the result and
        // pass them on to the weight download.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).getUserInfo(sessionID, userID, new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                dismissProgress();
                showWarningToast(getString(R.string.app_net_work_error));
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                Logger.i(LoginActivity1.this, tag, "getUserInfo response=" + response);
                Gson gson = new Gson();
                UserInfoResultBean uirb = gson.fromJson(response, UserInfoResultBean.class);
                // A null parse clears the device records held by UserManager, toasts, and ends the
                // chain.
                if (uirb == null) {
                    dismissProgress();
                    showWarningToast(getString(R.string.app_get_info_fail));
                    UserManager.getInstance(LoginActivity1.this).setRecords(null);
                } else {
                    int result_code = uirb.getResult_code();
                    if (result_code == 0) {
                        // The user-info response carries no session, so the ids from the login
                        // step are attached here.
                        uirb.setSessionID(sessionID);
                        uirb.setUserID(userID);
                        UserInfo userinfo = uirb.getUserinfo();
                        if (userinfo != null) {
                            List<UserConnectDeviceRecord> records = userinfo.getDeviceHistory();
                            // The records go to UserManager. Each record with a positive
                            // lastUpdateT becomes the application's current device, so when
                            // several qualify the last one in the list wins.
                            if (records != null && records.size() > 0) {
                                UserManager.getInstance(LoginActivity1.this).setRecords(records);
                                userinfo.setDeviceHistory(records);
                                for (int i = 0; i < records.size(); i++) {
                                    UserConnectDeviceRecord record = records.get(i);
                                    long time = record.getLastUpdateT();
                                    if (time > 0) {
                                        Devices myDevices = new Devices();
                                        myDevices.setName(record.getDeviceName());
                                        myDevices.setMac(record.getDeviceAddress());
                                        myDevices.setDevNum(record.getDeviceNumber());
                                        myDevices.setDevFm(record.getDeviceVersion());
                                        ((MyApplication) getApplication()).setMyDevices(myDevices);
                                    }
                                }
                            } else {
                                UserManager.getInstance(LoginActivity1.this).setRecords(null);
                            }
                            // Phone is overwritten with the account argument, and a blank name
                            // becomes "User".
                            userinfo.setPhone(account);
                            if (TextUtils.isEmpty(userinfo.getName())) {
                                userinfo.setName("User");
                            }
                            uirb.setUserinfo(userinfo);
                        } else UserManager.getInstance(LoginActivity1.this).setRecords(null);
                        ((MyApplication) getApplication()).setUirb(uirb);
                        if (uDao == null) uDao = new UserInfoResultDao(LoginActivity1.this);
                        // The result is stored in MyApplication and the database before the
                        // downloads, which only add extra data.
                        uDao.insert(uirb);


                        //获取体重
                        DownloadWeightBean bean = new DownloadWeightBean();
                        bean.setUserID(userID);
                        bean.setSessionID(sessionID);
                        // Starts the chain downloadWeight, downloadBadge, downloadInfo,
                        // dowloadSyncInfo, checkInfo. A non-zero result_code instead ends here
                        // with a toast.
                        downloadWeight(bean, uirb);

                    } else {
                        dismissProgress();
                        showWarningToast(getString(R.string.app_get_info_fail));
                    }

                }
            }

            @Override
            public void onFail(String msg) {
                // A failed request ends the login here: progress is dismissed and no later step
                // runs.
                dismissProgress();
                showWarningToast(getString(R.string.app_get_info_fail));
            }
        });
    }

    /**
     * Every outcome, including a network error and a failure, moves on to downloadBadge. Weights
     * are saved only for result_code 0 with a non-empty array.
     */
    private void downloadWeight(final DownloadWeightBean bean, final UserInfoResultBean uirb) {
        Logger.i(this, tag, "download weight");
        FitupHttpUtil.getInstance((MyApplication) getApplication()).dowloadWeight(bean, new HttpCallBack() {

            @Override
            public void onNetWorkError() {
                downloadBadge(bean, uirb);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                Logger.i(LoginActivity1.this, tag, "response=" + response);
                Gson gson = new Gson();
                DownloadWeightResultBean downloadWeightResultBean = gson.fromJson(response, DownloadWeightResultBean.class);
                if (downloadWeightResultBean != null) {
                    int result_code = downloadWeightResultBean.getResult_code();
                    if (result_code == 0) {
                        WeightInfoBean[] weightInfoBeans = downloadWeightResultBean.getData();
                        if (weightInfoBeans != null && weightInfoBeans.length > 0)
                            saveWeight(weightInfoBeans);
                    }
                }
                downloadBadge(bean, uirb);
            }

            @Override
            public void onFail(String msg) {
                Logger.i(LoginActivity1.this, tag, "download weight fail");
                downloadBadge(bean, uirb);
            }
        });
    }

    /**
     * Adapter overload that copies the ids into a DownloadbadgeBean. The call below then resolves,
     * by static parameter type, to the network version of downloadBadge, not back to this one.
     */
    private void downloadBadge(DownloadWeightBean bean, UserInfoResultBean uirb) {
        DownloadbadgeBean bean2 = new DownloadbadgeBean();
        bean2.setUserID(bean.getUserID());
        bean2.setSessionID(bean.getSessionID());
        downloadBadge(bean2, uirb);
    }

    /**
     * Sub-user adapter overload. It resolves the same way to the network version of
     * downloadBadge2.
     */
    private void downloadBadge2(DownloadWeightBean bean, SubUserInfo info) {
        DownloadbadgeBean bean2 = new DownloadbadgeBean();
        bean2.setUserID(bean.getUserID());
        bean2.setSessionID(bean.getSessionID());
        downloadBadge2(bean2, info);
    }

    /**
     * Fetches badges for the main account and always proceeds to downloadInfo. Badges are stored
     * only for result_code 0 with a non-empty array.
     */
    private void downloadBadge(final DownloadbadgeBean bean, final UserInfoResultBean uirb) {
        Logger.i(this, tag, "downBadge start");
        FitupHttpUtil.getInstance((MyApplication) getApplication()).downloadBadgeInfo(bean, new HttpCallBack() {


            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                Logger.i(LoginActivity1.this, tag, "downloadBadge response=" + response);
                Gson gson = new Gson();
                DownloadBadgeResultBean downloadBadgeResultBean = gson.fromJson(response, DownloadBadgeResultBean.class);
                if (downloadBadgeResultBean != null) {
                    int result_code = downloadBadgeResultBean.getResult_code();
                    if (result_code == 0) {
                        Badge[] badges = downloadBadgeResultBean.getData();
                        if (badges != null && badges.length > 0) {
                            saveBadge(badges);
                        }
                    }
                }
                downloadInfo(bean, uirb);
            }

            @Override
            public void onFail(String msg) {
                Logger.i(LoginActivity1.this, tag, "download badge fail");
                downloadInfo(bean, uirb);
            }

            @Override
            public void onNetWorkError() {
                downloadInfo(bean, uirb);
            }
        });
    }

    /**
     * Sub-user counterpart: stores badges under the sub-user id and ends that sub-user's chain
     * without starting a further step.
     */
    private void downloadBadge2(final DownloadbadgeBean bean, final SubUserInfo info) {
        Logger.i(this, tag, "downBadge start");
        FitupHttpUtil.getInstance((MyApplication) getApplication()).downloadBadgeInfo(bean, new HttpCallBack() {


            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                Logger.i(LoginActivity1.this, tag, "downloadBadge2 response=" + response);
                Gson gson = new Gson();
                DownloadBadgeResultBean downloadBadgeResultBean = gson.fromJson(response, DownloadBadgeResultBean.class);
                if (downloadBadgeResultBean != null) {
                    int result_code = downloadBadgeResultBean.getResult_code();
                    if (result_code == 0) {
                        Badge[] badges = downloadBadgeResultBean.getData();
                        if (badges != null && badges.length > 0) {
                            saveBadge2(badges, info.getSubUserID());
                        }
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                Logger.i(LoginActivity1.this, tag, "download badge fail");
            }

            @Override
            public void onNetWorkError() {
            }
        });
    }

    /**
     * Builds the sync-info request with the same ids and asks only for the four listed fields,
     * which dowloadSyncInfo reads back through SyncInfo.
     */
    private void downloadInfo(DownloadbadgeBean bean, UserInfoResultBean uirb) {
        DowloadSyncInfo syncInfo = new DowloadSyncInfo();
        syncInfo.setSessionID(bean.getSessionID());
        syncInfo.setUserID(bean.getUserID());
        //获取上次同步时间
        String[] fieldNames = new String[]{"lastReadMAC", "lastReadT", "lastReadPos", "lastChangedDate"};
        syncInfo.setFieldNames(fieldNames);
        dowloadSyncInfo(syncInfo, uirb);
    }

    /**
     * Last download step. Every outcome records the user id with SpUtil.setCurUserID and calls
     * checkInfo, so navigation happens even if sync info cannot be fetched.
     */
    private void dowloadSyncInfo(final DowloadSyncInfo syncInfo, final UserInfoResultBean uirb) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).downloadSyncInfo(syncInfo, new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                dismissDialog();
                SpUtil.setCurUserID(getApplicationContext(), syncInfo.getUserID());
                checkInfo(uirb);
            }

            @Override
            public void onStart() {
                Logger.i(LoginActivity1.this, tag, "dowload syncinfo start");
            }

            @Override
            public void onSuccess(String response) {
                Logger.i(LoginActivity1.this, tag, "dowload syncinfo success" + response);
                // Only the success path dismisses the progress indicator; the error paths call
                // dismissDialog instead.
                dismissProgress();
                Gson gson = new Gson();
                DowloadSyncInfoResult dowloadSyncInfoResult = gson.fromJson(response, DowloadSyncInfoResult.class);
                if (dowloadSyncInfoResult.getResult_code() == 0) {
                    SyncInfo info = dowloadSyncInfoResult.getData();
                    if (info != null) {
                        if (dDao == null) dDao = new DifferentialSyncDao(LoginActivity1.this);
                        // The stored sync record is replaced, not appended.
                        dDao.delete();
                        DifferentialSync dgb = new DifferentialSync();
                        dgb.setDeviceMac(info.getLastReadMAC());
                        dgb.setPosition(info.getLastReadPos());
                        // Server seconds are scaled to milliseconds, widened to long first, before
                        // DateUtil.toTime formats them.
                        dgb.setLastDate(DateUtil.toTime((long) info.getLastReadT() * 1000));
                        dDao.insert(dgb);
                        SpUtil.setBindDate(getApplicationContext(), info.getLastChangedDate());
                    }
                }
                SpUtil.setCurUserID(getApplicationContext(), syncInfo.getUserID());
                checkInfo(uirb);
            }

            @Override
            public void onFail(String msg) {
                Logger.i(LoginActivity1.this, tag, "dowload syncinfo fail");
                dismissDialog();
                SpUtil.setCurUserID(getApplicationContext(), syncInfo.getUserID());
                checkInfo(uirb);
            }
        });
    }

    /**
     * Sub-users are requested first and fetched asynchronously while this method goes on to
     * navigate, so their callbacks can run after finish has been called.
     */
    private void checkInfo(UserInfoResultBean uirb) {
        SubUserRequestBean subUserRequestBean = new SubUserRequestBean();
        subUserRequestBean.setUserID(uirb.getUserID());
        subUserRequestBean.setSessionID(uirb.getSessionID());
        getSubUserInfo(subUserRequestBean);
        // app_quick_type picks the setup screen used when no profile exists: 0 gives
        // QuickSetupActivity, any other number gives QuickSetupActivity2. A non-numeric value
        // throws NumberFormatException.
        int type = Integer.valueOf(getString(R.string.app_quick_type));
        UserInfo userInfo = uirb.getUserinfo();
        if (userInfo == null) {
            Intent intent = new Intent();
            if (type == 0) {
                intent.setClass(this, QuickSetupActivity.class);
            } else {
                intent.setClass(this, QuickSetupActivity2.class);
            }
            // The setup screen receives type 2, and this screen finishes so back does not return
            // here.
            intent.putExtra("type", 2);
            startActivity(intent);
            finish();
        } else {
            if (language2 != null) {
                // An English primary language turns off the metric and Celsius settings. Other
                // languages, and a null language, leave them unchanged.
                if (language2.startsWith("en")) {
                    SpUtil.setMertricSystem(this, false);
                    SpUtil.setCelsius(this, false);
                }
            }
            String gender = userInfo.getGender();
            String birthday = userInfo.getBirthday();
            float height = userInfo.getHeight();
            float weight = userInfo.getWeight();
            int step = userInfo.getTargetStep();
            int calc = userInfo.getTargetKcal();
            int period = userInfo.getTargetSleepPeriod();
            Logger.i(this, tag, "gender = " + gender
                    + "birthday = " + birthday
                    + "height = " + height
                    + "weight = " + weight
                    + "step = " + step
                    + "calc = " + calc
                    + "period = " + period
                    + "language2=" + language2);
            // Any missing value (null gender or birthday, or zero height, weight, step, kcal or
            // sleep target) replaces the whole profile with defaults. In that case
            // updateUserInfo's callback opens the main screen, not this method.
            if (gender == null || birthday == null || 0 == height || 0 == weight || step == 0 || calc == 0 || period == 0) {
                setUser(uirb, userInfo);
                updateUser(uirb, userInfo);
                // A default weight is saved and uploaded next to the profile; both uploads run
                // concurrently.
                updateWeight(uirb);
                ((MyApplication) getApplication()).setUirb(uirb);
            } else {
                // A complete profile goes straight to MainActivityNew with showScan 1.
                Intent intent = new Intent();
                intent.setClass(getApplication(), MainActivityNew.class);
                intent.putExtra("showScan", 1);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Overwrites every listed field with fixed defaults, including fields that were already set.
     */
    private void setUser(UserInfoResultBean uirb, UserInfo userInfo) {
        userInfo.setGender("MALE");
        userInfo.setHeight(Float.parseFloat("174"));
        userInfo.setWeight(Float.parseFloat("65"));
        userInfo.setTargetWeight(Float.parseFloat("50"));
        userInfo.setBirthday("1996-06-01");
        // The maximum rate is 220 minus the age that DateUtil.getAge computes for the default
        // birthday.
        userInfo.setMaxRate(220 - DateUtil.getAge("1996-06-01"));
        userInfo.setTargetStep(10000);
        // Integer division gives 300 / 60 = 5.
        userInfo.setTargetSleepPeriod(300 / 60);
        // Target kcal is 400 when the package name equals the value compared here, otherwise 1000.
        boolean deepFit = TextUtils.equals(getPackageName(), "com.hl.deepfit");
        userInfo.setTargetKcal(deepFit ? 400 : 1000);
        userInfo.setWakeUpHour(6);
        userInfo.setWakeUpMinute(30);
        int timeZone = DateUtil.getTimeZone();
        userInfo.setTimeZone(timeZone);
        userInfo.setLangCode(LanguageUtil.getLanguageCode(getApplicationContext()));
        uirb.setUserinfo(userInfo);
    }

    /**
     * Saves the default weight of 65 for today locally, then uploads it. The upload result is only
     * logged.
     */
    private void updateWeight(UserInfoResultBean uirb) {
        WeightInfoBean infoBean = new WeightInfoBean();
        infoBean.setWeight(Float.parseFloat("65"));
        infoBean.setDatestr(DateUtil.getTodayDate());
        // getCurTime is divided by 1000, the reverse of the multiply by 1000 applied to server
        // times elsewhere in this class.
        infoBean.setT(DateUtil.getCurTime() / 1000);
        if (wld == null) wld = new WeightListDao(this);
        wld.save(infoBean);
        UpdateWeightBean bean = new UpdateWeightBean();
        bean.setUserID(uirb.getUserID());
        bean.setSessionID(uirb.getSessionID());
        bean.setData(new WeightInfoBean[]{infoBean});
        uploadWeight(bean);
    }

    private class ItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Position i lines up with thirdLoginList because the adapter was built on that same
            // list.
            ThirdLogin thirdLogin = thirdLoginList.get(i);
            thirdType = thirdLogin.getIndex();

            // only Google sign-in (index 5) is handled
            switch (thirdType) {
                // Repeats the index 5 handling in onClick: the base URL is switched, applied and
                // saved, then sign-in runs only with Play services available and an allowed brand.
                case 5:
                    FitupHttpUtil.BaseUrl = "https://api.server.example:7443/";
                    FitupHttpUtil.getInstance((MyApplication) getApplication()).updateURL();
                    SpUtil.setServiceURL(LoginActivity1.this, FitupHttpUtil.BaseUrl);
                    boolean googleEnable = checkGoogleService();
                    String band = AppInfoUtil.getBand();
                    Logger.i(LoginActivity1.this, tag, "band = " + band);
                    boolean bandCheck = false;
                    if (band != null) {
                        if (band.equalsIgnoreCase("huawei")) {
                            bandCheck = true;
                        }
                    }
                    if (googleEnable && !bandCheck) {
                        doGoogleLogin();
                    } else
                        showWarningToast(getString(R.string.app_not_support_google_service));
                    break;
            }

        }
    }

    private class AccountTextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // inputAccount keeps the untrimmed text, while the buttons follow the trimmed length.
            // Two spaces hide the clear button and disable the code button, yet inputAccount still
            // holds two spaces.
            inputAccount = s.toString();
            if (s.toString().trim().length() > 0) {
                ib_account_clear.setVisibility(View.VISIBLE);
                btn_get_code.setEnabled(true);
            } else {
                ib_account_clear.setVisibility(View.INVISIBLE);
                btn_get_code.setEnabled(false);
            }
        }
    }

    /**
     * Static, so it holds no implicit reference to the activity. The WeakReference lets a pending
     * delayed message be dropped once the activity is collected.
     */
    private static class MyHandler extends Handler {
        WeakReference<LoginActivity1> reference;

        public MyHandler(LoginActivity1 activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoginActivity1 activity = reference.get();
            if (activity != null) {
                // Message 1 carries a UserInfoResultBean for checkInfo, 2 triggers loginFail, 3
                // carries a ThirdLoginRequestBean for doThirdLogin, and 4 opens the code screen.
                // Other values and a collected activity are ignored.
                if (msg.what == 1) {
                    UserInfoResultBean uirb = (UserInfoResultBean) msg.obj;
                    activity.dismissProgress();
                    activity.checkInfo(uirb);
                } else if (msg.what == 2) {
                    activity.loginFail();
                } else if (msg.what == 3) {
                    ThirdLoginRequestBean requestBean = (ThirdLoginRequestBean) msg.obj;
                    activity.doThirdLogin(requestBean);
                } else if (msg.what == 4) {
                    activity.toCodeInput();
                }
            }
        }
    }

    /**
     * Upload whose outcomes are only logged; network errors are silent.
     */
    private void uploadWeight(UpdateWeightBean bean) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateWeight(bean, new HttpCallBack() {
            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                Logger.i(LoginActivity1.this, tag, "response=" + response);
            }

            @Override
            public void onFail(String msg) {
                Logger.i(LoginActivity1.this, tag, "update weight fail");

            }
        });
    }

    private void updateUser(UserInfoResultBean uirb, UserInfo userInfo) {
        UpdateUserInfoBean bean = new UpdateUserInfoBean();
        bean.setUserID(uirb.getUserID());
        bean.setSessionID(uirb.getSessionID());
        bean.setUserinfo(userInfo);
        updateUserInfo(bean);
    }

    /**
     * Every outcome, including failure, a null parse and a non-zero result_code, opens
     * MainActivityNew with showScan 1 and finishes, so the upload never blocks entry.
     */
    private void updateUserInfo(UpdateUserInfoBean bean) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateUserInfo(bean, new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                Intent intent = new Intent();
                intent.setClass(LoginActivity1.this, MainActivityNew.class);
                intent.putExtra("showScan", 1);
                startActivity(intent);
                finish();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                Logger.i(LoginActivity1.this, tag, "response=" + response);
                Gson gson = new Gson();
                BaseResultBean result = gson.fromJson(response, BaseResultBean.class);
                if (result != null) {
                    int code = result.getResult_code();
                    if (code == 0) {
                        Intent intent = new Intent();
                        intent.setClass(LoginActivity1.this, MainActivityNew.class);
                        intent.putExtra("showScan", 1);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(LoginActivity1.this, MainActivityNew.class);
                        intent.putExtra("showScan", 1);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity1.this, MainActivityNew.class);
                    intent.putExtra("showScan", 1);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFail(String msg) {
                Logger.i(LoginActivity1.this, tag, "update userinfo fail");
                Intent intent = new Intent();
                intent.setClass(LoginActivity1.this, MainActivityNew.class);
                intent.putExtra("showScan", 1);
                startActivity(intent);
                finish();

            }
        });
    }

    private void getSubUserInfo(final SubUserRequestBean requestBean) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).getSubUsers(requestBean, new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                //show net work exception
                dismissProgress();
                // A network error only dismisses progress and toasts; the navigation already
                // started by checkInfo is unaffected.
                showWarningToast(getString(R.string.app_net_work_error));
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                Logger.i(LoginActivity1.this, tag, "response=" + response);
                Gson gson = new Gson();
                SubUserInfoResultBean suirb = gson.fromJson(response, SubUserInfoResultBean.class);
                if (suirb == null) {
                    dismissDialog();
                    showWarningToast(getString(R.string.app_get_info_fail));
                } else {
                    int result_code = suirb.getResult_code();
                    if (result_code == 0) {
                        List<SubUserInfo> subusers = suirb.getSubUsers();
                        if (subDao == null) subDao = new SubUserInfoDao(LoginActivity1.this);
                        // Stored sub-users for the main account are deleted before the fresh list
                        // is inserted, so the table mirrors the server's list.
                        subDao.delete2(requestBean.getUserID());

                        for (SubUserInfo userInfo : subusers) {
                            // The server's per-sub-user ids move into the sub fields, while
                            // sessionID and userID are overwritten with the main account's ids
                            // used for this request.
                            String subSessionID = userInfo.getSessionID();
                            String subUserID = userInfo.getUserID();
                            userInfo.setSessionID(requestBean.getSessionID());
                            userInfo.setUserID(requestBean.getUserID());
                            userInfo.setSubSessionID(subSessionID);
                            userInfo.setSubUserID(subUserID);
                            // A null name falls back to the sub-user name.
                            if (userInfo.getName() == null)
                                userInfo.setName(userInfo.getSubUserName());
                            subDao.insert(userInfo);

                            //获取体重
                            DownloadWeightBean bean = new DownloadWeightBean();
                            bean.setUserID(userInfo.getSubUserID());
                            bean.setSessionID(userInfo.getSubSessionID());
                            // Each sub-user starts its own chain, downloadWeight2 then
                            // downloadBadge2, using its own sub ids. The chains for different
                            // sub-users run concurrently.
                            downloadWeight2(bean, userInfo);
                        }

                    } else {
                        dismissDialog();
                        showWarningToast(getString(R.string.app_get_info_fail));
                    }

                }
            }

            @Override
            public void onFail(String msg) {
                dismissProgress();
                showWarningToast(getString(R.string.app_get_info_fail));
            }
        });
    }

    /**
     * Every outcome moves on to downloadBadge2. Weights are saved under the sub-user id for
     * result_code 0 with a non-empty array.
     */
    private void downloadWeight2(final DownloadWeightBean bean, final SubUserInfo subUserInfo) {
        Logger.i(this, tag, "download weight");
        FitupHttpUtil.getInstance((MyApplication) getApplication()).dowloadWeight(bean, new HttpCallBack() {

            @Override
            public void onNetWorkError() {
                downloadBadge2(bean, subUserInfo);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                Logger.i(LoginActivity1.this, tag, "downloadWeight2 response=" + response);
                Gson gson = new Gson();
                DownloadWeightResultBean downloadWeightResultBean = gson.fromJson(response, DownloadWeightResultBean.class);
                if (downloadWeightResultBean != null) {
                    int result_code = downloadWeightResultBean.getResult_code();
                    if (result_code == 0) {
                        WeightInfoBean[] weightInfoBeans = downloadWeightResultBean.getData();
                        if (weightInfoBeans != null && weightInfoBeans.length > 0)
                            saveWeight2(weightInfoBeans, subUserInfo.getSubUserID());
                    }
                }
                downloadBadge2(bean, subUserInfo);
            }

            @Override
            public void onFail(String msg) {
                Logger.i(LoginActivity1.this, tag, "download weight fail");
                downloadBadge2(bean, subUserInfo);
            }
        });
    }


    private void dismissDialog() {
        // A null dialog makes this a no-op.
        if (dialog != null) dialog.dismiss();
    }

    /**
     * Runs on a new thread. deleteAll runs before saving each entry, so the stored list is
     * replaced by the download rather than merged with it.
     */
    private void saveWeight(final WeightInfoBean[] weightInfoBeans) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (wld == null) wld = new WeightListDao(LoginActivity1.this);
                wld.deleteAll();
                for (WeightInfoBean bean : weightInfoBeans) {
                    wld.save(bean);
                }
            }
        }).start();
    }

    /**
     * The same replacement, limited to the rows stored under one sub-user id.
     */
    private void saveWeight2(final WeightInfoBean[] weightInfoBeans, final String subUserId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (wld == null) wld = new WeightListDao(LoginActivity1.this);
                wld.deleteAll2(subUserId);
                for (WeightInfoBean bean : weightInfoBeans) {
                    wld.save2(bean, subUserId);
                }
            }
        }).start();
    }

    private void saveBadge(final Badge[] badges) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (badgeDao == null) badgeDao = new BadgeDao(LoginActivity1.this);
                badgeDao.deleteAll();
                for (Badge badge : badges) {
                    // Badge times arrive in seconds and are stored in milliseconds. Widening to
                    // long first turns 1,600,000 s into 1,600,000,000 ms without overflow.
                    long time = (long) badge.getT() * 1000;
                    badge.setT(time);
                    badgeDao.insert(badge);
                }
            }
        }).start();
    }

    /**
     * Sub-user counterpart that replaces only that sub-user's badges, with the same
     * seconds-to-milliseconds scaling.
     */
    private void saveBadge2(final Badge[] badges, final String subUserId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (badgeDao == null) badgeDao = new BadgeDao(LoginActivity1.this);
                badgeDao.deleteAll2(subUserId);
                for (Badge badge : badges) {
                    long time = (long) badge.getT() * 1000;
                    badge.setT(time);
                    badgeDao.insert2(badge, subUserId);
                }
            }
        }).start();
    }

    /**
     * Reads a raw resource as text using the platform default charset, joining lines without
     * separators: lines "{" and "}" become "{}".
     */
    private String getMediumContent(int id) {
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;

        try {
            inputStreamReader = new InputStreamReader(getResources().openRawResource(id));
            bufferedReader = new BufferedReader(inputStreamReader);
            String inputString = "";
            StringBuilder sb = new StringBuilder();
            while ((inputString = bufferedReader.readLine()) != null) {
                sb.append(inputString);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both readers are closed in finally. Closing the buffered reader also closes the
            // wrapped reader, and the second close has no further effect.
            try {
                if (bufferedReader != null)
                    bufferedReader.close();

                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Reached only after an exception, so any read failure yields an empty string for the
        // caller's Gson parse.
        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, so sendCode is no longer updated after the screen is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void thirdLogin(String platformName) {
    }


}
