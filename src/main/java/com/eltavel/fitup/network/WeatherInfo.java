/*
 * Holds one day of a forecast as read-only values. Every field is a plain string, including the
 * numeric ones such as temperatures, humidity and UV index.
 */
package com.eltavel.fitup.network;

/**
 * The weather forecast of one day.
 */
public class WeatherInfo {
    private String iconDay;
    /**
     * Numbers stay strings here, so reading this object cannot fail on a missing or non-numeric
     * value; callers must parse each value and deal with that case themselves.
     */
    private String tempMax;
    private String tempMin;
    private String uvIndex;
    private String fxDate;
    private String iconNight;
    private String textDay;
    private String vis;
    private String windDirDay;
    private String humidity;

    public String getIconDay() {
        return iconDay;
    }

    public String getTempMax() {
        return tempMax;
    }

    public String getTempMin() {
        return tempMin;
    }

    public String getUvIndex() {
        return uvIndex;
    }

    public String getFxDate() {
        return fxDate;
    }

    public String getIconNight() {
        return iconNight;
    }

    public String getTextDay() {
        return textDay;
    }

    public String getVis() {
        return vis;
    }

    public String getWindDirDay() {
        return windDirDay;
    }

    public String getHumidity() {
        return humidity;
    }

    /**
     * Quotes every field, so an absent value prints as 'null' instead of vanishing from the
     * output.
     */
    @Override
    public String toString() {
        return "WeatherInfo{" +
                "iconDay='" + iconDay + '\'' +
                ", tempMax='" + tempMax + '\'' +
                ", tempMin='" + tempMin + '\'' +
                ", uvIndex='" + uvIndex + '\'' +
                ", fxDate='" + fxDate + '\'' +
                ", iconNight='" + iconNight + '\'' +
                ", textDay='" + textDay + '\'' +
                ", vis='" + vis + '\'' +
                ", windDirDay='" + windDirDay + '\'' +
                ", humidity='" + humidity + '\'' +
                '}';
    }
}
