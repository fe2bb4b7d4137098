// Stand-in for the AgentWeb library com.just.agentweb (not served): a small working replacement on the platform WebView with only the members the app calls.
package com.just.agentweb;

/**
 * The browser-UI callbacks (progress, title ...) an AgentWeb passes on to the app (a platform
 * WebChromeClient).
 */
public class WebChromeClient extends android.webkit.WebChromeClient {
}
