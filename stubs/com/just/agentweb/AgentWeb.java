// Stand-in for the AgentWeb library com.just.agentweb (not served): a small working replacement on the platform WebView with only the members the app calls.
package com.just.agentweb;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A web page shown in a view of the app: the WebView (the app's or a plain one), an optional
 * thin progress bar over its top, and an optional error view shown instead of the page when the
 * page cannot be loaded (a tap on it loads the page again). Built with
 * AgentWeb.with(activity)...createAgentWeb().ready().go(url).
 */
public class AgentWeb {
    private final WebView mWebView;
    private final FrameLayout mFrame;
    private final ProgressBar mIndicator;
    private final View mErrorView;
    private final WebLifeCycle mLifeCycle;

    private AgentWeb(AgentBuilder builder) {
        Activity activity = builder.activity;
        mWebView = builder.webView != null ? builder.webView : new WebView(activity);
        mFrame = new FrameLayout(activity);
        mFrame.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.useDefaultIndicator) {
            mIndicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            mIndicator.setMax(100);
            int height = (int) (3 * activity.getResources().getDisplayMetrics().density + 0.5f);
            mFrame.addView(mIndicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator = null;
        }
        if (builder.errorLayout != 0) {
            mErrorView = LayoutInflater.from(activity).inflate(builder.errorLayout, mFrame, false);
            mFrame.addView(mErrorView);
            mErrorView.setVisibility(View.GONE);
            View click = builder.errorClickId == -1 ? mErrorView : mErrorView.findViewById(builder.errorClickId);
            if (click != null) {
                click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mErrorView.setVisibility(View.GONE);
                        mWebView.reload();
                    }
                });
            }
        } else {
            mErrorView = null;
        }
        if (builder.parent != null) {
            ViewGroup.LayoutParams lp = builder.layoutParams != null ? builder.layoutParams
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            int index = Math.min(Math.max(builder.index, -1), builder.parent.getChildCount());
            builder.parent.addView(mFrame, index, lp);
        }
        mWebView.setWebViewClient(new ClientDelegate(builder.webViewClient));
        mWebView.setWebChromeClient(new ChromeDelegate(builder.webChromeClient));
        IAgentWebSettings settings = builder.settings != null ? builder.settings : new AbsAgentWebSettings() {
            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
            }
        };
        settings.toSetting(mWebView);
        if (settings instanceof AbsAgentWebSettings) {
            ((AbsAgentWebSettings) settings).bindAgentWeb(this);
        }
        mLifeCycle = new WebLifeCycle(mWebView, mFrame);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public WebLifeCycle getWebLifeCycle() {
        return mLifeCycle;
    }

    /**
     * Back goes one page back in the WebView's history while there is one; returns true when the
     * key was used so.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private int index = -1;
        private ViewGroup.LayoutParams layoutParams;
        private boolean useDefaultIndicator;
        private WebChromeClient webChromeClient;
        private WebViewClient webViewClient;
        private WebView webView;
        private IAgentWebSettings settings;
        private int errorLayout;
        private int errorClickId = -1;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        /**
         * The view group the page is put into, at the given child index with the given layout
         * params (of the parent's kind).
         */
        public AgentBuilder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams lp) {
            this.parent = parent;
            this.index = index;
            this.layoutParams = lp;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            useDefaultIndicator = true;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            webChromeClient = client;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public AgentBuilder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        /**
         * The layout shown when the page fails to load, and the id of its view that reloads the
         * page (-1: the whole error view).
         */
        public AgentBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            errorLayout = layoutRes;
            errorClickId = clickViewId;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb mAgentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            mAgentWeb = agentWeb;
        }

        /**
         * Does nothing, because settings and clients are already applied when the AgentWeb is
         * built; in AgentWeb, ready() is the step that applies them.
         */
        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            if (url != null && !url.isEmpty()) {
                mAgentWeb.mWebView.loadUrl(url);
            }
            return mAgentWeb;
        }
    }

    /**
     * Passes the activity's life cycle on to the WebView.
     */
    public static class WebLifeCycle {
        private final WebView mWebView;
        private final View mFrame;

        WebLifeCycle(WebView webView, View frame) {
            mWebView = webView;
            mFrame = frame;
        }

        public void onResume() {
            mWebView.onResume();
            mWebView.resumeTimers();
        }

        public void onPause() {
            mWebView.onPause();
            mWebView.pauseTimers();
        }

        public void onDestroy() {
            mWebView.stopLoading();
            if (mFrame.getParent() instanceof ViewGroup) {
                ((ViewGroup) mFrame.getParent()).removeView(mFrame);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    /**
     * Shows and hides the error view, then passes each event on to the app's client.
     */
    private class ClientDelegate extends android.webkit.WebViewClient {
        /**
         * Only the callbacks overridden in this class reach this client; others, such as
         * onReceivedSslError or onLoadResource, get the platform default, unlike AgentWeb, which
         * forwards them to the app's client.
         */
        private final android.webkit.WebViewClient mDelegate;
        private boolean mMainFrameError;

        ClientDelegate(android.webkit.WebViewClient delegate) {
            mDelegate = delegate;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return mDelegate != null && mDelegate.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mMainFrameError = false;
            if (mDelegate != null) {
                mDelegate.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mErrorView != null && !mMainFrameError) {
                mErrorView.setVisibility(View.GONE);
            }
            if (mDelegate != null) {
                mDelegate.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (request == null || request.isForMainFrame()) {
                mMainFrameError = true;
                if (mErrorView != null) {
                    mErrorView.setVisibility(View.VISIBLE);
                }
            }
            if (mDelegate != null) {
                mDelegate.onReceivedError(view, request, error);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (mDelegate != null) {
                mDelegate.onReceivedHttpError(view, request, errorResponse);
            }
        }
    }

    /**
     * Moves the progress bar, then passes each event on to the app's client.
     */
    private class ChromeDelegate extends android.webkit.WebChromeClient {
        /**
         * Only progress and title changes reach this client; others, such as file choosers and
         * JavaScript dialogs, get the platform default, unlike AgentWeb, which handles or forwards
         * them.
         */
        private final android.webkit.WebChromeClient mDelegate;

        ChromeDelegate(android.webkit.WebChromeClient delegate) {
            mDelegate = delegate;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mIndicator != null) {
                mIndicator.setProgress(newProgress);
                mIndicator.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
            if (mDelegate != null) {
                mDelegate.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (mDelegate != null) {
                mDelegate.onReceivedTitle(view, title);
            }
        }
    }
}
