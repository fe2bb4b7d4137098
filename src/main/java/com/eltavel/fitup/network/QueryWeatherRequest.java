/*
 * Collects the weather query parameters through setters only; with no getters, its fields are read
 * only by whatever turns it into the request body.
 */
package com.eltavel.fitup.network;

/**
 * Request body of FitupHttpUtil.queryWeather.
 */
public class QueryWeatherRequest {
    private String lang;
    private String location;
    private String range;
    private String unit;
    /**
     * A primitive long, so leaving it unset yields zero rather than an absent value.
     */
    private long validSince;

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValidSince(long validSince) {
        this.validSince = validSince;
    }
}
