// Stand-in for the QWeather Android SDK (com.qweather.sdk, not served): a plain replacement with
// only the members the app calls. There is no weather service offline, so every lookup reports
// onError on the main thread (the app only logs it and shows no weather).
package com.qweather.sdk.bean.weather;

import com.qweather.sdk.bean.base.Code;

public class WeatherNowBean {

    private Code code;
    private NowBaseBean now;

    public Code getCode() {
        return code;
    }

    public NowBaseBean getNow() {
        return now;
    }

    public static class NowBaseBean {
        private String icon;
        private String text;
        private String temp;
        private String humidity;

        public String getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }

        public String getTemp() {
            return temp;
        }

        public String getHumidity() {
            return humidity;
        }
    }
}
