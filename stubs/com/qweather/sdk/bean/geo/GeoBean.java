// Stand-in for the QWeather Android SDK (com.qweather.sdk, not served): a plain replacement with
// only the members the app calls. Look-ups answer from the cities and current weather that a run or a
// test gives QWeather, by location; for a location given nothing they report onError.
package com.qweather.sdk.bean.geo;

import com.qweather.sdk.bean.base.Code;

import java.util.ArrayList;
import java.util.List;

public class GeoBean {

    private Code code;
    private List<LocationBean> locationBean = new ArrayList<>();

    public GeoBean(LocationBean location) {
        code = Code.OK;
        locationBean.add(location);
    }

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

        public LocationBean(String id, String name, String adm2, String country) {
            this.id = id;
            this.name = name;
            this.adm2 = adm2;
            this.country = country;
        }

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
