// Stand-in for the QWeather Android SDK (com.qweather.sdk, not served): a plain replacement with
// only the members the app calls. There is no weather service offline, so every lookup reports
// onError on the main thread (the app only logs it and shows no weather).
package com.qweather.sdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qweather.sdk.bean.base.Lang;
import com.qweather.sdk.bean.base.Range;
import com.qweather.sdk.bean.base.Unit;
import com.qweather.sdk.bean.geo.GeoBean;
import com.qweather.sdk.bean.weather.WeatherNowBean;

public class QWeather {

    public interface OnResultGeoListener {
        void onError(Throwable e);

        void onSuccess(GeoBean geoBean);
    }

    public interface OnResultWeatherNowListener {
        void onError(Throwable e);

        void onSuccess(WeatherNowBean weatherNowBean);
    }

    public static void getGeoCityLookup(Context context, String location, Range range, int number, Lang lang,
                                        OnResultGeoListener listener) {
        Throwable error = unavailable("city lookup for " + location);
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(error));
    }

    public static void getWeatherNow(Context context, String location, Lang lang, Unit unit,
                                     OnResultWeatherNowListener listener) {
        Throwable error = unavailable("current weather for " + location);
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(error));
    }

    private static Throwable unavailable(String what) {
        if (!HeConfig.isInitialized()) {
            return new IllegalStateException("QWeather: HeConfig.init was not called with an id and key");
        }
        return new java.io.IOException("QWeather: no weather service in this build (" + what + ")");
    }
}
