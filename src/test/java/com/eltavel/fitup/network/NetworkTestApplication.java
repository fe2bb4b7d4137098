/*
 * The empty onCreate skips all of MyApplication's start-up, leaving only an application object for
 * FitupHttpUtil.
 */
package com.eltavel.fitup.network;

import com.eltavel.fitup.common.MyApplication;

/**
 * The app's Application type without its start-up work (SDKs, receivers, skins), which the
 * network tests do not need: FitupHttpUtil.getInstance only takes the MyApplication.
 */
public class NetworkTestApplication extends MyApplication {

    @Override
    public void onCreate() {
    }
}
