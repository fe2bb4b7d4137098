/*
 * Hosts a web page in an AgentWeb view that onCreate builds inside rl_content, with a loading
 * indicator, an error layout for main-frame failures and caching turned off. The page's pause,
 * resume and destroy follow the activity's own lifecycle. Key presses go to the web view first and
 * reach the activity only if the web view doesn't consume them.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.NestedScrollAgentWebView;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.wind.me.xskinloader.SkinManager;

/**
 * 网页浏览页面: shows the page its caller passes in the "url" extra under the "title" extra
 * (user agreement, privacy policy, common problems, user manuals, general terms).
 */
public class BrowserActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_back;
    private TextView tv_title;
    private RelativeLayout rl_content;
    private AgentWeb webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        ib_back.setOnClickListener(this);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        // Null extras become empty strings, so neither the title view nor the load call is handed
        // null.
        tv_title.setText(title == null ? "" : title);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The web view is added at index 0 of rl_content and fills it through MATCH_PARENT in both
        // directions.
        webView = AgentWeb.with(this)
                .setAgentWebParent(rl_content, 0, layoutParams)
                .useDefaultIndicator()
                .setWebChromeClient(new WebChromeClient())
                .setWebViewClient(new WebViewClient())
                .setWebView(new NestedScrollAgentWebView(this))
                .setAgentWebWebSettings(new WebSetting())
                .setMainFrameErrorView(R.layout.view_load_fail, -1)
                .createAgentWeb()
                .ready()
                .go(url == null ? "" : url);
    }

    /**
     * Starts from AgentWeb's default settings and changes only the cache mode of the WebView.
     */
    class WebSetting extends AbsAgentWebSettings {
        @Override
        protected void bindAgentWebSupport(AgentWeb agentWeb) {
        }

        @Override
        public IAgentWebSettings toSetting(WebView webView) {
            IAgentWebSettings webSettings = super.toSetting(webView);
            // LOAD_NO_CACHE makes every load go to the network, so changed agreements or manuals
            // show at once, but no page is shown from cache when offline.
            webSettings.getWebSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            return webSettings;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ib_back) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        // webView is assigned in onCreate, so these lifecycle forwards rely on onCreate having
        // finished.
        webView.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        webView.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Destroys the web view together with the screen, before the activity's own teardown.
        webView.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The web view gets the key first. Only keys it does not consume reach the default
        // handling, which for back closes the screen.
        if (webView.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
