// Stand-in for the QWeather Android SDK (com.qweather.sdk, not served): a plain replacement with
// only the members the app calls. Look-ups answer from the cities and current weather that a run or a
// test gives QWeather, by location; for a location given nothing they report onError.
package com.qweather.sdk.bean.base;

public enum Code {
    OK("200"), NO_DATA("204"), BAD_REQUEST("400"), UNAUTHORIZED("401"), NOT_FOUND("404"), UNKNOWN("500");

    private final String code;

    Code(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
