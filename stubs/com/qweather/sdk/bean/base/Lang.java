// Stand-in for the QWeather Android SDK (com.qweather.sdk, not served): a plain replacement with
// only the members the app calls. Look-ups answer from the cities and current weather that a run or a
// test gives QWeather, by location; for a location given nothing they report onError.
package com.qweather.sdk.bean.base;

public enum Lang {
    ZH_HANS("zh"), ZH_HANT("zh-hant"), EN("en"), JA("ja"), DE("de"), FR("fr"), IT("it"), ES("es"),
    RU("ru"), KO("ko"), PT("pt"), SV("sv"), TR("tr");

    private final String code;

    Lang(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
