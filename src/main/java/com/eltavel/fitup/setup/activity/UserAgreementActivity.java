/*
 * Shows the user agreement in an embedded web page and reports acceptance to the caller. On
 * creation the activity binds its views and reads one agreement address per supported language
 * from string resources. It then picks the address matching the device's first locale, falling
 * back to the English one, and hands it to AgentWeb. AgentWeb builds a nested-scroll web view
 * inside rl_content with caching turned off. A web view client enables the agree button when a
 * page finishes with no main-frame error recorded since it started. Tapping agree returns result
 * code 3, and pause, resume, destroy and key events are passed on to AgentWeb.
 */
package com.eltavel.fitup.setup.activity;

import android.graphics.Bitmap;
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
import com.zhy.android.percent.support.PercentRelativeLayout;

public class UserAgreementActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_back;
    private RelativeLayout rl_content;
    private PercentRelativeLayout rl_bottom;
    private WebView wv_privacy;
    private TextView tv_load_error,tv_title;
    private ProgressBar pb;
    private Button btn_agree;
    /**
     * AgentWeb handle created in load(). onPause, onResume, onDestroy and onKeyDown all
     * dereference it, so load must have run during onCreate before any of them.
     */
    private AgentWeb webView;


    private boolean isLoading;
    /**
     * These ten per-language addresses hold empty strings until initData fills them from
     * resources. load() treats a null or empty entry as missing and uses the English address
     * instead.
     */
    private String PRIVACY_POLICY_ZH = "";//中文
    private String PRIVACY_POLICY_EN = "";//英文
    private String PRIVACY_POLICY_DE = "";//德文
    private String PRIVACY_POLICY_ES = "";//西班牙文
    private String PRIVACY_POLICY_FR = "";//法文
    private String PRIVACY_POLICY_IT = "";//意大利文
    private String PRIVACY_POLICY_JA = "";//日文
    private String PRIVACY_POLICY_KO = "";//韩文
    private String PRIVACY_POLICY_PT = "";//葡萄牙
    private String PRIVACY_POLICY_RU = "";//俄罗斯

    /**
     * Address chosen by load() and passed to AgentWeb's go().
     */
    private String loadUrl="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        (com.wind.me.xskinloader.SkinManager.get()).setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // The order matters: initData sets tv_title and load() attaches the web view to
        // rl_content, so the views must be bound first. addListener likewise needs the buttons
        // that initView finds.
        initView();
        initData();
        addListener();
    }


    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        pb = (ProgressBar) findViewById(R.id.pb);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        wv_privacy = (WebView) findViewById(R.id.wv_privacy);
        tv_load_error = (TextView) findViewById(R.id.tv_load_error);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_agree = (Button) findViewById(R.id.btn_agree);
        rl_bottom = (PercentRelativeLayout) findViewById(R.id.rl_bottom);
    }

    private void initData() {
        tv_title.setText(getResources().getString(R.string.app_user_agreement_text));
        PRIVACY_POLICY_ZH = getString(R.string.app_user_agreement_zh);
        PRIVACY_POLICY_EN = getString(R.string.app_user_agreement_en);
        PRIVACY_POLICY_DE = getString(R.string.app_user_agreement_de);
        PRIVACY_POLICY_ES = getString(R.string.app_user_agreement_es);
        PRIVACY_POLICY_FR = getString(R.string.app_user_agreement_fr);
        PRIVACY_POLICY_IT = getString(R.string.app_user_agreement_it);
        PRIVACY_POLICY_JA = getString(R.string.app_user_agreement_ja);
        PRIVACY_POLICY_KO = getString(R.string.app_user_agreement_ko);
        PRIVACY_POLICY_PT = getString(R.string.app_user_agreement_pt);
        PRIVACY_POLICY_RU = getString(R.string.app_user_agreement_ru);
        load();

    }

    private void load() {
        String language;
        // On API 24 and later, the first entry of the locale list is the user's primary language.
        // Older releases expose only the single deprecated locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            language = getResources().getConfiguration().getLocales().get(0).getLanguage();
        } else {
            language = getResources().getConfiguration().locale.getLanguage();
        }
        // 根据当前语言来加载相应的网页
        if (language != null) {
            // Matching is by language-code prefix, so region is ignored. For example, zh-CN and
            // zh-TW both give "zh" and load the Chinese address. en-US gives "en", matches no
            // branch and reaches the final else, which loads the English address.
            if (language.startsWith("zh")) {
                // 中文
                if (PRIVACY_POLICY_ZH != null && !PRIVACY_POLICY_ZH.isEmpty()) {
                    loadUrl = PRIVACY_POLICY_ZH;
                } else {
                    loadUrl = PRIVACY_POLICY_EN;
                }
            }else if (language.startsWith("de")) {
                if (PRIVACY_POLICY_DE != null && !PRIVACY_POLICY_DE.isEmpty()) {
                    loadUrl = PRIVACY_POLICY_DE;
                } else {
                    loadUrl = PRIVACY_POLICY_EN;
                }
            }else if (language.startsWith("es")) {
                if (PRIVACY_POLICY_ES != null && !PRIVACY_POLICY_ES.isEmpty()) {
                    loadUrl = PRIVACY_POLICY_ES;
                } else {
                    loadUrl = PRIVACY_POLICY_EN;
                }
            }else if (language.startsWith("fr")) {
                if (PRIVACY_POLICY_FR != null && !PRIVACY_POLICY_FR.isEmpty()) {
                    loadUrl = PRIVACY_POLICY_FR;
                } else {
                    loadUrl = PRIVACY_POLICY_EN;
                }
            }else if (language.startsWith("it")) {
                if (PRIVACY_POLICY_IT != null && !PRIVACY_POLICY_IT.isEmpty()) {
                    loadUrl = PRIVACY_POLICY_IT;
                } else {
                    loadUrl = PRIVACY_POLICY_EN;
                }
            }else if (language.startsWith("ja")) {
                if (PRIVACY_POLICY_JA != null && !PRIVACY_POLICY_JA.isEmpty()) {
                    loadUrl = PRIVACY_POLICY_JA;
                } else {
                    loadUrl = PRIVACY_POLICY_EN;
                }
            }else if (language.startsWith("ko")) {
                if (PRIVACY_POLICY_KO != null && !PRIVACY_POLICY_KO.isEmpty()) {
                    loadUrl = PRIVACY_POLICY_KO;
                } else {
                    loadUrl = PRIVACY_POLICY_EN;
                }
            }else if (language.startsWith("pt")) {
                if (PRIVACY_POLICY_PT != null && !PRIVACY_POLICY_PT.isEmpty()) {
                    loadUrl = PRIVACY_POLICY_PT;
                } else {
                    loadUrl = PRIVACY_POLICY_EN;
                }
            }else if (language.startsWith("ru")) {
                if (PRIVACY_POLICY_RU != null && !PRIVACY_POLICY_RU.isEmpty()) {
                    loadUrl = PRIVACY_POLICY_RU;
                } else {
                    loadUrl = PRIVACY_POLICY_EN;
                }
            } else {
                // 其他语种
                loadUrl = PRIVACY_POLICY_EN;
            }
        } else {
            // null
            loadUrl = PRIVACY_POLICY_EN;
        }

        // The library's nested-scroll web view is supplied in place of a default one, so this
        // instance is the view AgentWeb wraps and configures.
        NestedScrollAgentWebView nestedScrollAgentWebView = new NestedScrollAgentWebView(UserAgreementActivity.this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The web view is inserted into rl_content at child index 1 with the match-parent params.
        // It uses AgentWeb's default progress indicator, the no-cache settings below and
        // view_load_fail as the main-frame error page. The load starts immediately with loadUrl.
        webView = AgentWeb.with(UserAgreementActivity.this)
                .setAgentWebParent(rl_content, 1, layoutParams)
                .useDefaultIndicator()
                .setWebChromeClient(new WebChromeClient())
                .setWebViewClient(new MyWebViewClient())
                .setWebView(nestedScrollAgentWebView)
                .setAgentWebWebSettings(new WebSetting())
                .setMainFrameErrorView(R.layout.view_load_fail, -1)
                .createAgentWeb()
                .ready()
                .go(loadUrl);
    }

    class WebSetting extends AbsAgentWebSettings {


        @Override
        protected void bindAgentWebSupport(AgentWeb agentWeb) {

        }

        /**
         * 不使用缓存加载网页
         */
        @Override
        public IAgentWebSettings toSetting(WebView webView) {

            // Keeps every default the superclass applies and changes only the cache mode. Each
            // visit therefore fetches the agreement again rather than showing a stored copy. The
            // same settings object is returned for AgentWeb to use.
            IAgentWebSettings webSettings = super.toSetting(webView);
            webSettings.getWebSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            return webSettings;

        }
    }




    /**
     * 监听webview加载
     */
    private class MyWebViewClient extends WebViewClient {
        /**
         * Per-load failure flag. onPageStarted clears it, a main-frame error sets it, and
         * onPageFinished reads it. For example, start, then error, then finish leaves the agree
         * button disabled. A later clean start and finish enables it again.
         */
        private boolean loadFailed;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadFailed = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.d(UserAgreementActivity.this, "PrivacyActivity", "加载完成");
            if (!loadFailed) {
                btn_agree.setEnabled(true);
            }
        }

        /**
         * A main-frame load error disables the agree button again.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // WebResourceError.getErrorCode exists only from API 23 (M), so the log line is
            // limited to those releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Logger.d(UserAgreementActivity.this, "PrivacyActivity", request.toString() + "\terror=" + error.getErrorCode() + "-4");
            }
            // Errors for subresources such as images or scripts are ignored. Only a failure of the
            // page itself marks the load as failed and blocks agreement.
            if (request.isForMainFrame()) {
                loadFailed = true;
                btn_agree.setEnabled(false);
            }
        }

    }

    /**
     * 监听webview加载过程
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }


    /**
     * Registers this activity as the click handler. onClick then dispatches on the view id.
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_content.setOnClickListener(this);
        btn_agree.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids with no matching case, such as rl_content, fall through the switch with no action.
        switch (view.getId()) {
            case R.id.ib_back:
                // Back closes without setting a result, so the caller gets whatever result was set
                // before, RESULT_CANCELED by default.
                finish();
                break;
            case R.id.btn_agree:
                // Result code 3 tells the launching screen that the agreement was accepted. It is
                // set before finish() so that it is delivered with the activity's closing.
                setResult(3);
                finish();
                break;
        }

    }

    @Override
    protected void onPause() {
        // Forwards the pause to AgentWeb before the activity itself pauses, so the embedded web
        // view is paused along with the screen.
        webView.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        // Resumes the embedded web view through AgentWeb, mirroring the call in onPause.
        webView.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {

        // Lets AgentWeb release its web view before the activity is torn down.
        webView.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets each key first; for example, back may step through the page's history. The
        // activity's default handling runs only when AgentWeb does not consume the event, and for
        // back that closes the screen without a result.
        if (webView.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
