// Stand-in for the QWeather Android SDK (com.qweather.sdk, not served): a plain replacement with
// only the members the app calls. Look-ups answer from the cities and current weather that a run or a
// test gives QWeather, by location; for a location given nothing they report onError.
package com.qweather.sdk.bean.base;

public enum Unit {
    METRIC, IMPERIAL
}
