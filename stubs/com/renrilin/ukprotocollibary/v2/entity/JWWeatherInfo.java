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

    public void setCurrentWeather(int p0, int p1, int p2, int p3, int p4, int p5, int p6) {
        current = new int[]{p0, p1, p2, p3, p4, p5, p6};
    }

    public void setNextFiveDayWeather(int p0, int p1, int p2) {
    }

    public void setNextFourDayWeather(int p0, int p1, int p2) {
    }

    public void setNextOneDayWeather(int p0, int p1, int p2) {
    }

    public void setNextSixDayWeather(int p0, int p1, int p2) {
    }

    public void setNextThreeDayWeather(int p0, int p1, int p2) {
    }

    public void setNextTwoDayWeather(int p0, int p1, int p2) {
    }
}
