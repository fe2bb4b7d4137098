// Stand-in for the AgentWeb library com.just.agentweb (not served): a small working replacement on the platform WebView with only the members the app calls.
package com.just.agentweb;

/**
 * The page-loading callbacks an AgentWeb passes on to the app (a platform WebViewClient).
 */
public class WebViewClient extends android.webkit.WebViewClient {
}
