// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.v2.entity;

public class JWWeatherInfo {
    public String city;
    public int day;
    public boolean isOpen;
    public int month;
    public int year;
    /** The current weather as the app sets it: type, temperature, max, min, humidity, UV index, air quality. */
    public int[] current;

    public JWWeatherInfo() {
    }

    public void setCurrentWeather(int type, int temperature, int max, int min, int humidity, int uvIndex, int airQuality) {
        current = new int[]{type, temperature, max, min, humidity, uvIndex, airQuality};
    }

    public void setNextFiveDayWeather(int type, int max, int min) {
    }

    public void setNextFourDayWeather(int type, int max, int min) {
    }

    public void setNextOneDayWeather(int type, int max, int min) {
    }

    public void setNextSixDayWeather(int type, int max, int min) {
    }

    public void setNextThreeDayWeather(int type, int max, int min) {
    }

    public void setNextTwoDayWeather(int type, int max, int min) {
    }
}
