// Stand-in for the AgentWeb library com.just.agentweb (not served): a small working replacement on the platform WebView with only the members the app calls.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Applies the settings of the WebView an AgentWeb shows.
 */
public interface IAgentWebSettings {
    IAgentWebSettings toSetting(WebView webView);

    WebSettings getWebSettings();
}
