// Stand-in for the QWeather Android SDK (com.qweather.sdk, not served): a plain replacement with
// only the members the app calls. Look-ups answer from the cities and current weather that a run or a
// test gives QWeather, by location; for a location given nothing they report onError.
package com.qweather.sdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qweather.sdk.bean.base.Lang;
import com.qweather.sdk.bean.base.Range;
import com.qweather.sdk.bean.base.Unit;
import com.qweather.sdk.bean.geo.GeoBean;
import com.qweather.sdk.bean.weather.WeatherNowBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class QWeather {

    public interface OnResultGeoListener {
        void onError(Throwable e);

        void onSuccess(GeoBean geoBean);
    }

    public interface OnResultWeatherNowListener {
        void onError(Throwable e);

        void onSuccess(WeatherNowBean weatherNowBean);
    }

    private static final Map<String, GeoBean> CITIES = new ConcurrentHashMap<>();
    private static final Map<String, WeatherNowBean> WEATHER_NOW = new ConcurrentHashMap<>();

    /** Gives the city a look-up of location finds (location as the app asks: "lon,lat", a name or an id). */
    public static void putCity(String location, String id, String name, String adm2, String country) {
        CITIES.put(location, new GeoBean(new GeoBean.LocationBean(id, name, adm2, country)));
    }

    /** Gives the current weather at location: icon code, its text, temperature (°C) and humidity (%). */
    public static void putWeatherNow(String location, String icon, String text, String temp, String humidity) {
        WEATHER_NOW.put(location, new WeatherNowBean(new WeatherNowBean.NowBaseBean(icon, text, temp, humidity)));
    }

    /**
     * Ignores range, number and lang, unlike the QWeather service, which uses them to pick the
     * region searched, how many cities come back and the language of their names.
     */
    public static void getGeoCityLookup(Context context, String location, Range range, int number, Lang lang,
                                        OnResultGeoListener listener) {
        GeoBean geo = HeConfig.isInitialized() && location != null ? CITIES.get(location) : null;
        Throwable error = unavailable("city lookup for " + location);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (geo != null) {
                listener.onSuccess(geo);
            } else {
                listener.onError(error);
            }
        });
    }

    /**
     * Ignores lang and unit, unlike the QWeather service, which answers in the asked language and,
     * for IMPERIAL, gives temperatures in Fahrenheit.
     */
    public static void getWeatherNow(Context context, String location, Lang lang, Unit unit,
                                     OnResultWeatherNowListener listener) {
        WeatherNowBean now = HeConfig.isInitialized() && location != null ? WEATHER_NOW.get(location) : null;
        Throwable error = unavailable("current weather for " + location);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (now != null) {
                listener.onSuccess(now);
            } else {
                listener.onError(error);
            }
        });
    }

    private static Throwable unavailable(String what) {
        if (!HeConfig.isInitialized()) {
            return new IllegalStateException("QWeather: HeConfig.init was not called with an id and key");
        }
        return new java.io.IOException("QWeather: nothing given for this location (" + what + ")");
    }
}
