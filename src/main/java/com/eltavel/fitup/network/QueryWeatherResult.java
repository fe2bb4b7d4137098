/*
 * Carries the weather data as one JSON string that callers parse themselves; the other fields come
 * from BaseResultBean.
 */
package com.eltavel.fitup.network;

import com.eltavel.fitup.common.BaseResultBean;

/**
 * Reply of FitupHttpUtil.queryWeather.
 */
public class QueryWeatherResult extends BaseResultBean {
    private String weatherJson;

    public String getWeatherJson() {
        return weatherJson;
    }
}
