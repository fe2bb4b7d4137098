/*
 * Shows the privacy-policy web page in the user's language and lets the user accept it. onCreate
 * binds the views, picks an address from string resources by device language and hands it to an
 * AgentWeb instance placed inside rl_content. MyWebViewClient enables the agree button only when
 * the main page loaded without error. Tapping agree returns result code 3 to the caller and closes
 * the screen. The AgentWeb object is built during onCreate, and the pause, resume, destroy and key
 * callbacks all depend on it.
 */
package com.eltavel.fitup.setup.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.NestedScrollAgentWebView;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.utils.Logger;
import com.wind.me.xskinloader.SkinManager;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class PrivacyActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_back;
    private ProgressBar pb;
    private RelativeLayout rl_content;
    private WebView wv_privacy;
    private TextView tv_load_error;
    private Button btn_agree;
    private PercentRelativeLayout rl_bottom;
    /**
     * Each language field holds a page address read from string resources in initData. When a
     * language's entry is empty, load() uses the English address instead.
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
    private boolean isLoading;
    /**
     * The address chosen by load(), passed once to AgentWeb.go.
     */
    private String loadUrl = "";
    /**
     * Created in load() during onCreate. The lifecycle and key overrides below call it without a
     * null check, so it must exist before they run.
     */
    private AgentWeb webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        // initData ends by calling load(), so the views must already be bound: rl_content becomes
        // the web view's parent.
        initData();
        addListener();
    }

    @Override
    protected void onDestroy() {
        // AgentWeb is torn down before the activity's own onDestroy, matching the order used in
        // onPause and onResume.
        webView.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        pb = findViewById(R.id.pb);
        rl_content = findViewById(R.id.rl_content);
        wv_privacy = findViewById(R.id.wv_privacy);
        tv_load_error = findViewById(R.id.tv_load_error);
        btn_agree = findViewById(R.id.btn_agree);
        rl_bottom = findViewById(R.id.rl_bottom);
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
        load();
    }

    private void load() {
        // On API 24 and later the first entry of the locale list is used; older versions read the
        // single configuration locale.
        String lang = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            lang = getResources().getConfiguration().getLocales().get(0).getLanguage();
        } else {
            lang = getResources().getConfiguration().locale.getLanguage();
        }
        // Matching uses startsWith on the language code. For example, "pt" with a non-empty PT
        // entry loads the Portuguese page, "pt" with an empty entry loads English, and "nl"
        // matches no branch and also loads English.
        if (lang != null) {
            if (lang.startsWith("zh")) {
                if (PRIVACY_POLICY_ZH != null && !PRIVACY_POLICY_ZH.isEmpty()) {
                    loadUrl = PRIVACY_POLICY_ZH;
                } else {
                    loadUrl = PRIVACY_POLICY_EN;
                }
            } else if (lang.startsWith("de")) {
                if (PRIVACY_POLICY_DE != null && !PRIVACY_POLICY_DE.isEmpty()) {
                    loadUrl = PRIVACY_POLICY_DE;
                } else {
                    loadUrl = PRIVACY_POLICY_EN;
                }
            } else if (lang.startsWith("es")) {
                if (PRIVACY_POLICY_ES != null && !PRIVACY_POLICY_ES.isEmpty()) {
                    loadUrl = PRIVACY_POLICY_ES;
                } else {
                    loadUrl = PRIVACY_POLICY_EN;
                }
            } else if (lang.startsWith("fr")) {
                if (PRIVACY_POLICY_FR != null && !PRIVACY_POLICY_FR.isEmpty()) {
                    loadUrl = PRIVACY_POLICY_FR;
                } else {
                    loadUrl = PRIVACY_POLICY_EN;
                }
            } else if (lang.startsWith("it")) {
                if (PRIVACY_POLICY_IT != null && !PRIVACY_POLICY_IT.isEmpty()) {
                    loadUrl = PRIVACY_POLICY_IT;
                } else {
                    loadUrl = PRIVACY_POLICY_EN;
                }
            } else if (lang.startsWith("ja")) {
                if (PRIVACY_POLICY_JA != null && !PRIVACY_POLICY_JA.isEmpty()) {
                    loadUrl = PRIVACY_POLICY_JA;
                } else {
                    loadUrl = PRIVACY_POLICY_EN;
                }
            } else if (lang.startsWith("ko")) {
                if (PRIVACY_POLICY_KO != null && !PRIVACY_POLICY_KO.isEmpty()) {
                    loadUrl = PRIVACY_POLICY_KO;
                } else {
                    loadUrl = PRIVACY_POLICY_EN;
                }
            } else if (lang.startsWith("pt")) {
                if (PRIVACY_POLICY_PT != null && !PRIVACY_POLICY_PT.isEmpty()) {
                    loadUrl = PRIVACY_POLICY_PT;
                } else {
                    loadUrl = PRIVACY_POLICY_EN;
                }
            } else if (lang.startsWith("ru")) {
                if (PRIVACY_POLICY_RU != null && !PRIVACY_POLICY_RU.isEmpty()) {
                    loadUrl = PRIVACY_POLICY_RU;
                } else {
                    loadUrl = PRIVACY_POLICY_EN;
                }
            } else {
                loadUrl = PRIVACY_POLICY_EN;
            }
        } else {
            loadUrl = PRIVACY_POLICY_EN;
        }
        // A new nested-scroll web view is built in code and attached by AgentWeb inside
        // rl_content, using the MATCH_PARENT params below. The AgentWeb chain has to build and
        // load in this one step, with the client and settings passed in before createAgentWeb.
        NestedScrollAgentWebView nestedScrollAgentWebView = new NestedScrollAgentWebView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(rl_content, 1, layoutParams)//传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams ,第一个参数和第二个参数应该对应。
                .useDefaultIndicator()// 使用默认进度条
                .setWebChromeClient(new WebChromeClient())
                .setWebViewClient(new MyWebViewClient())
                .setWebView(nestedScrollAgentWebView)
                .setAgentWebWebSettings(new WebSetting())
                .setMainFrameErrorView(R.layout.view_load_fail, -1)
                .createAgentWeb()//创建AgentWeb
                .ready()
                .go(loadUrl);
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        // rl_content gets the listener, but onClick has no case for it, so taps on it do nothing.
        rl_content.setOnClickListener(this);
        btn_agree.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_agree:
                // Only the agree path sets a result. Leaving through ib_back finishes without one,
                // so the caller receives the default RESULT_CANCELED.
                setResult(3);
                finish();
                break;
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * The agree button follows the page state, enabled after a load finishes and disabled after a
     * main-frame error, so consent is only possible once the text has been shown.
     */
    private class MyWebViewClient extends WebViewClient {
        /**
         * Set by any main-frame error and read once by the next onPageFinished, then cleared, so
         * every load starts out as error-free.
         */
        private boolean mainFrameError;

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.d(PrivacyActivity.this, PrivacyActivity.class.getSimpleName(), "加载完成");
            // A main-frame error reported during this load keeps the button disabled.
            btn_agree.setEnabled(!mainFrameError);
            mainFrameError = false;
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            // WebResourceError.getErrorCode requires API 23, so the error is logged only from that
            // level upward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Logger.d(PrivacyActivity.this, PrivacyActivity.class.getSimpleName(), webResourceRequest.toString() + "\terror=" + webResourceError.getErrorCode() + "-4");
            }
            // Errors on sub-resources such as images or scripts leave the button state unchanged.
            if (webResourceRequest.isForMainFrame()) {
                mainFrameError = true;
                btn_agree.setEnabled(false);
            }
        }
    }

    /**
     * Keeps AgentWeb's default settings except the cache mode. The bind hook is left empty.
     */
    class WebSetting extends AbsAgentWebSettings {

        @Override
        protected void bindAgentWebSupport(AgentWeb agentWeb) {
        }

        @Override
        public IAgentWebSettings toSetting(WebView webView) {
            IAgentWebSettings webSetting = super.toSetting(webView);
            // LOAD_NO_CACHE makes the page load from the network every time, never from the cache.
            webSetting.getWebSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            return webSetting;
        }
    }

    @Override
    protected void onResume() {
        webView.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        webView.getWebLifeCycle().onPause();
        super.onPause();
    }

    //按键先交给 AgentWeb 处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A key that AgentWeb consumes stops here. Any other key falls through to the default
        // handling, which finishes the activity for back.
        if (webView.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
