/*
 * Pairs a reply code with the forecast days, one WeatherInfo per array element.
 */
package com.eltavel.fitup.network;

/**
 * Reply of FitupHttpUtil.queryWeather.
 */
public class WeatherResultBean {
    private String code;
    private WeatherInfo[] daily;

    public String getCode() {
        return code;
    }

    public WeatherInfo[] getDaily() {
        return daily;
    }
}
