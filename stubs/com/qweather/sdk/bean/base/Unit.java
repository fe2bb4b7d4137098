// Stand-in for the QWeather Android SDK (com.qweather.sdk, not served): a plain replacement with
// only the members the app calls. There is no weather service offline, so every lookup reports
// onError on the main thread (the app only logs it and shows no weather).
package com.qweather.sdk.bean.base;

public enum Unit {
    METRIC, IMPERIAL
}
