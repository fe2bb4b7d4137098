/*
 * Serves as one entry screen for both login and registration, chosen by the enterIndent extra and
 * gated by an agreement checkbox. onCreate reads enterIndent and flag from the Intent, binds the
 * views, loads the localized document addresses from string resources, sets the title and wires
 * the listeners. Tapping the user-agreement or privacy-policy row opens BrowserActivity with the
 * document for the device's primary language. Tapping the confirm area while the box is checked
 * records privacy acceptance and initializes the application. It then routes to a login or
 * registration screen, and for login it may first switch the HTTP server address.
 */
package com.eltavel.fitup.login.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.setup.activity.BrowserActivity;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.wind.me.xskinloader.SkinManager;

import java.util.Locale;

/**
 * 注册和登录页面
 */
public class RegigerAndLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag passed to Logger.d in the privacy-policy branch.
     */
    private final String tag = "RegigerAndLoginActivity";

    private ImageButton ib_back;

    private TextView tv_title;

    private RelativeLayout rl_user_agreement;

    private RelativeLayout rl_privacy_policy;

    private CheckBox cb_remember;

    private Button btn_next;

    /**
     * Takes the confirm tap; btn_next gets no click listener here and only mirrors the checkbox
     * through setEnabled.
     */
    private View view_btn;

    /**
     * Each field holds one language's document address. They start empty and are filled from
     * string resources in initData before any click can happen, so the empty checks in onClick
     * only matter if a resource string is itself empty.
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
     * Any value other than 0 or 1 leaves the layout's title unchanged, and the confirm tap then
     * does nothing after the privacy steps.
     */
    private int enterIndent = 0;//0为登录  1为注册页面
    /**
     * For login, this decides whether the server address is switched and which login screen opens;
     * for registration, it is forwarded to RegigerActivity.
     */
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regandlogin);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        addListener();
    }

    /**
     * Copies the launch extras into fields; with no Intent, both keep their field defaults of 0
     * and false.
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            enterIndent = intent.getIntExtra("enterIndent", 0);
            // The default of true applies when an Intent exists but lacks the extra, so a caller
            // must pass false explicitly to skip the server switch.
            flag = intent.getBooleanExtra("flag", true);
        }
    }

    private void initView() {
        ib_back = this.findViewById(R.id.ib_back);
        tv_title = this.findViewById(R.id.tv_title);
        rl_user_agreement = this.findViewById(R.id.rl_user_agreement);
        rl_privacy_policy = this.findViewById(R.id.rl_privacy_policy);
        cb_remember = this.findViewById(R.id.cb_remember);
        btn_next = this.findViewById(R.id.btn_next);
        view_btn = this.findViewById(R.id.view_btn);
    }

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


        // 0 shows the login title and 1 shows the registration title; this must run after initView
        // has bound tv_title.
        if (enterIndent == 0) {
            tv_title.setText(getResources().getString(R.string.app_login));
        } else if (enterIndent == 1) {
            tv_title.setText(getResources().getString(R.string.app_reg));
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_user_agreement.setOnClickListener(this);
        rl_privacy_policy.setOnClickListener(this);
        view_btn.setOnClickListener(this);

        // Checking or unchecking the box enables or disables btn_next, so the button's look
        // follows consent; the real gate is the isChecked test in onClick.
        cb_remember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btn_next.setEnabled(true);
                } else {
                    btn_next.setEnabled(false);
                }
            }
        });
    }

    /**
     * Dispatches on view id: Back closes the screen, the two document rows open BrowserActivity,
     * and view_btn runs the consent and routing steps.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_user_agreement:
                Intent intent_user_agreement_browser = new Intent(this, BrowserActivity.class);
                intent_user_agreement_browser.putExtra("title", getString(R.string.app_user_agreement_text));
                Locale locale;
                // getLocales exists from API 24 (N); older releases only offer the single
                // Configuration.locale field, and both give the user's first-choice locale.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    locale = getResources().getConfiguration().getLocales().get(0);
                } else {
                    locale = getResources().getConfiguration().locale;
                }
                // getLanguage returns only the language part of the locale, for example "pt" for
                // Brazilian Portuguese, so region variants share one branch.
                String language = locale.getLanguage();
                if (language != null) {
                    // Each listed language uses its own address if it is non-empty, otherwise
                    // English; for example, "ja" with an empty USER_AGREEMENT_JA opens
                    // USER_AGREEMENT_EN.
                    if (language.startsWith("zh")) {
                        if (USER_AGREEMENT_ZH != null && !USER_AGREEMENT_ZH.isEmpty() ) {
                            intent_user_agreement_browser.putExtra("url", USER_AGREEMENT_ZH);
                        } else{
                            intent_user_agreement_browser.putExtra("url", USER_AGREEMENT_EN);
                        }
                    } else if (language.startsWith("de")) {
                        if (USER_AGREEMENT_DE != null && !USER_AGREEMENT_DE.isEmpty() ) {
                            intent_user_agreement_browser.putExtra("url", USER_AGREEMENT_DE);
                        } else{
                            intent_user_agreement_browser.putExtra("url", USER_AGREEMENT_EN);
                        }
                    } else if (language.startsWith("es")) {
                        if (USER_AGREEMENT_ES != null && !USER_AGREEMENT_ES.isEmpty() ) {
                            intent_user_agreement_browser.putExtra("url", USER_AGREEMENT_ES);
                        } else{
                            intent_user_agreement_browser.putExtra("url", USER_AGREEMENT_EN);
                        }
                    } else if (language.startsWith("fr")) {
                        if (USER_AGREEMENT_FR != null && !USER_AGREEMENT_FR.isEmpty() ) {
                            intent_user_agreement_browser.putExtra("url", USER_AGREEMENT_FR);
                        } else{
                            intent_user_agreement_browser.putExtra("url", USER_AGREEMENT_EN);
                        }
                    } else if (language.startsWith("it")) {
                        if (USER_AGREEMENT_IT != null && !USER_AGREEMENT_IT.isEmpty() ) {
                            intent_user_agreement_browser.putExtra("url", USER_AGREEMENT_IT);
                        } else{
                            intent_user_agreement_browser.putExtra("url", USER_AGREEMENT_EN);
                        }
                    } else if (language.startsWith("ja")) {
                        if (USER_AGREEMENT_JA != null && !USER_AGREEMENT_JA.isEmpty() ) {
                            intent_user_agreement_browser.putExtra("url", USER_AGREEMENT_JA);
                        } else{
                            intent_user_agreement_browser.putExtra("url", USER_AGREEMENT_EN);
                        }
                    } else if (language.startsWith("ko")) {
                        if (USER_AGREEMENT_KO != null && !USER_AGREEMENT_KO.isEmpty() ) {
                            intent_user_agreement_browser.putExtra("url", USER_AGREEMENT_KO);
                        } else{
                            intent_user_agreement_browser.putExtra("url", USER_AGREEMENT_EN);
                        }
                    } else if (language.startsWith("pt")) {
                        if (USER_AGREEMENT_PT != null && !USER_AGREEMENT_PT.isEmpty() ) {
                            intent_user_agreement_browser.putExtra("url", USER_AGREEMENT_PT);
                        } else{
                            intent_user_agreement_browser.putExtra("url", USER_AGREEMENT_EN);
                        }
                    } else if (language.startsWith("ru")) {
                        if (USER_AGREEMENT_RU != null && !USER_AGREEMENT_RU.isEmpty() ) {
                            intent_user_agreement_browser.putExtra("url", USER_AGREEMENT_RU);
                        } else{
                            intent_user_agreement_browser.putExtra("url", USER_AGREEMENT_EN);
                        }
                    } else {
                        if (USER_AGREEMENT_EN != null && !USER_AGREEMENT_EN.isEmpty() ) {
                            intent_user_agreement_browser.putExtra("url", USER_AGREEMENT_EN);
                        } else {
                            intent_user_agreement_browser.putExtra("url", USER_AGREEMENT_ZH);
                        }
                    }
                } else {
                    if (USER_AGREEMENT_EN != null && !USER_AGREEMENT_EN.isEmpty() ) {
                        intent_user_agreement_browser.putExtra("url", USER_AGREEMENT_EN);
                    } else {
                        intent_user_agreement_browser.putExtra("url", USER_AGREEMENT_ZH);
                    }
                }
                // The chosen address travels as the "url" extra beside the "title" extra set
                // above.
                startActivity(intent_user_agreement_browser);
                break;
            // Uses the same language selection as the user-agreement case, but with the
            // PRIVACY_POLICY strings and the privacy-policy title.
            case R.id.rl_privacy_policy:
                Intent intent_privacy_policy_browser = new Intent(this, BrowserActivity.class);
                intent_privacy_policy_browser.putExtra("title", getString(R.string.app_privacy_policy));
                Locale locale2;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    locale2 = getResources().getConfiguration().getLocales().get(0);
                } else {
                    locale2 = getResources().getConfiguration().locale;
                }
                String language2 = locale2.getLanguage();
                // Logs the detected language before an address is chosen.
                Logger.d(this, tag, "language4=" + language2);
                if (language2 != null) {
                    if (language2.startsWith("zh")) {
                        if (PRIVACY_POLICY_ZH != null && !PRIVACY_POLICY_ZH.isEmpty()) {
                            intent_privacy_policy_browser.putExtra("url", PRIVACY_POLICY_ZH);
                        } else {
                            intent_privacy_policy_browser.putExtra("url", PRIVACY_POLICY_EN);
                        }
                    } else if (language2.startsWith("de")) {
                        if (PRIVACY_POLICY_DE != null && !PRIVACY_POLICY_DE.isEmpty()) {
                            intent_privacy_policy_browser.putExtra("url", PRIVACY_POLICY_DE);
                        } else {
                            intent_privacy_policy_browser.putExtra("url", PRIVACY_POLICY_EN);
                        }
                    } else if (language2.startsWith("es")) {
                        if (PRIVACY_POLICY_ES != null && !PRIVACY_POLICY_ES.isEmpty()) {
                            intent_privacy_policy_browser.putExtra("url", PRIVACY_POLICY_ES);
                        } else {
                            intent_privacy_policy_browser.putExtra("url", PRIVACY_POLICY_EN);
                        }
                    } else if (language2.startsWith("fr")) {
                        if (PRIVACY_POLICY_FR != null && !PRIVACY_POLICY_FR.isEmpty()) {
                            intent_privacy_policy_browser.putExtra("url", PRIVACY_POLICY_FR);
                        } else {
                            intent_privacy_policy_browser.putExtra("url", PRIVACY_POLICY_EN);
                        }
                    } else if (language2.startsWith("it")) {
                        if (PRIVACY_POLICY_IT != null && !PRIVACY_POLICY_IT.isEmpty()) {
                            intent_privacy_policy_browser.putExtra("url", PRIVACY_POLICY_IT);
                        } else {
                            intent_privacy_policy_browser.putExtra("url", PRIVACY_POLICY_EN);
                        }
                    } else if (language2.startsWith("ja")) {
                        if (PRIVACY_POLICY_JA != null && !PRIVACY_POLICY_JA.isEmpty()) {
                            intent_privacy_policy_browser.putExtra("url", PRIVACY_POLICY_JA);
                        } else {
                            intent_privacy_policy_browser.putExtra("url", PRIVACY_POLICY_EN);
                        }
                    } else if (language2.startsWith("ko")) {
                        if (PRIVACY_POLICY_KO != null && !PRIVACY_POLICY_KO.isEmpty()) {
                            intent_privacy_policy_browser.putExtra("url", PRIVACY_POLICY_KO);
                        } else {
                            intent_privacy_policy_browser.putExtra("url", PRIVACY_POLICY_EN);
                        }
                    } else if (language2.startsWith("pt")) {
                        if (PRIVACY_POLICY_PT != null && !PRIVACY_POLICY_PT.isEmpty()) {
                            intent_privacy_policy_browser.putExtra("url", PRIVACY_POLICY_PT);
                        } else {
                            intent_privacy_policy_browser.putExtra("url", PRIVACY_POLICY_EN);
                        }
                    } else if (language2.startsWith("ru")) {
                        if (PRIVACY_POLICY_RU != null && !PRIVACY_POLICY_RU.isEmpty()) {
                            intent_privacy_policy_browser.putExtra("url", PRIVACY_POLICY_RU);
                        } else {
                            intent_privacy_policy_browser.putExtra("url", PRIVACY_POLICY_EN);
                        }
                    } else {
                        if (PRIVACY_POLICY_EN != null && !PRIVACY_POLICY_EN.isEmpty()) {
                            intent_privacy_policy_browser.putExtra("url", PRIVACY_POLICY_EN);
                        } else {
                            intent_privacy_policy_browser.putExtra("url", PRIVACY_POLICY_ZH);
                        }
                    }
                } else {
                    if (PRIVACY_POLICY_EN != null && !PRIVACY_POLICY_EN.isEmpty()) {
                        intent_privacy_policy_browser.putExtra("url", PRIVACY_POLICY_EN);
                    } else {
                        intent_privacy_policy_browser.putExtra("url", PRIVACY_POLICY_ZH);
                    }
                }
                startActivity(intent_privacy_policy_browser);
                break;
            case R.id.view_btn:
                // If the box is unchecked, only a warning toast appears: no preference is written
                // and no screen opens.
                if (!cb_remember.isChecked()) {
                    showWarningToast(getResources().getString(R.string.app_register_text1));
                } else {
                    // The stored flag is read before initApplication and before the write below,
                    // so the test sees the value from before this tap.
                    boolean isPrivacy = SpUtil.getPrivacy(this);
                    ((MyApplication) getApplication()).initApplication();
                    // On the first acceptance, this stores privacy as true and IsPrivacy as false;
                    // later taps leave both values untouched.
                    if (!isPrivacy) {
                        SpUtil.setPrivacy(this, true);
                        SpUtil.setIsPrivacy(this, false);
                    }

                    //登录
                    if (enterIndent == 0) {
                        // With flag true, login first switches the HTTP base address: it sets
                        // FitupHttpUtil.BaseUrl, calls updateURL on the shared instance so later
                        // requests use it, and saves it through SpUtil.setServiceURL.
                        if(flag){
                            // The build's app_package_name string picks both the server and the
                            // screen: a match opens LoginActivity, and any other value opens
                            // LoginActivity1.
                            if (getResources().getString(R.string.app_package_name).equals("com.leef.fitsmart")) {
                                FitupHttpUtil.BaseUrl = "https://api-us.server.example:7443/";
                                FitupHttpUtil.getInstance((MyApplication) getApplication()).updateURL();
                                SpUtil.setServiceURL(this,FitupHttpUtil.BaseUrl);
                                Intent intent = new Intent(this, LoginActivity.class);
                                startActivity(intent);
                            } else {
                                FitupHttpUtil.BaseUrl = "https://api-main.server.example:7443/";
                                FitupHttpUtil.getInstance((MyApplication) getApplication()).updateURL();
                                SpUtil.setServiceURL(this,FitupHttpUtil.BaseUrl);
                                // LoginActivity1 receives enterIndent, which is always 0 here
                                // because this branch sits inside the login case.
                                Intent intent = new Intent(this, LoginActivity1.class);
                                intent.putExtra("enterIndent", enterIndent);
                                startActivity(intent);
                            }
                        }else{
                            Intent intent = new Intent(this, LoginActivity.class);
                            startActivity(intent);
                        }
                        //注册
                    } else if (enterIndent == 1) {
                            // Registration always opens RegigerActivity and passes flag on. finish
                            // is never called in this case, so this screen stays beneath every
                            // screen opened from it.
                            Intent intent = new Intent(this, RegigerActivity.class);
                            intent.putExtra("flag", flag);
                            startActivity(intent);
                    }
                }
                break;


            default:
                break;
        }
    }

    /**
     * Adds nothing beyond the BaseActivity teardown, because this screen starts no timers or
     * background work of its own.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
