// Stand-in for the QWeather Android SDK (com.qweather.sdk, not served): a plain replacement with
// only the members the app calls. Look-ups answer from the cities and current weather that a run or a
// test gives QWeather, by location; for a location given nothing they report onError.
package com.qweather.sdk.view;

public class HeConfig {

    private static String publicId;
    private static String key;
    private static boolean devService;

    public static void init(String publicId, String key) {
        HeConfig.publicId = publicId;
        HeConfig.key = key;
    }

    public static void switchToDevService() {
        devService = true;
    }

    static boolean isInitialized() {
        return publicId != null && !publicId.isEmpty() && key != null && !key.isEmpty();
    }

    static boolean isDevService() {
        return devService;
    }
}
