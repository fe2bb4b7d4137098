// Stand-in for the QWeather Android SDK (com.qweather.sdk, not served): a plain replacement with
// only the members the app calls. Look-ups answer from the cities and current weather that a run or a
// test gives QWeather, by location; for a location given nothing they report onError.
package com.qweather.sdk.bean.weather;

import com.qweather.sdk.bean.base.Code;

public class WeatherNowBean {

    private Code code;
    private NowBaseBean now;

    public WeatherNowBean(NowBaseBean now) {
        code = Code.OK;
        this.now = now;
    }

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

        public NowBaseBean(String icon, String text, String temp, String humidity) {
            this.icon = icon;
            this.text = text;
            this.temp = temp;
            this.humidity = humidity;
        }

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
