// Stand-in for the QWeather Android SDK (com.qweather.sdk, not served): a plain replacement with
// only the members the app calls. There is no weather service offline, so every lookup reports
// onError on the main thread (the app only logs it and shows no weather).
package com.qweather.sdk.bean.geo;

import com.qweather.sdk.bean.base.Code;

import java.util.ArrayList;
import java.util.List;

public class GeoBean {

    private Code code;
    private List<LocationBean> locationBean = new ArrayList<>();

    public Code getCode() {
        return code;
    }

    public List<LocationBean> getLocationBean() {
        return locationBean;
    }

    public static class LocationBean {
        private String id;
        private String name;
        private String adm2;
        private String country;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAdm2() {
            return adm2;
        }

        public String getCountry() {
            return country;
        }
    }
}
