// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.datas.weather;

import com.evmero.protocol.model.datas.TimeData;

public class WeatherEveryDay {
    private TimeData timeBean;
    private int temperatureMaxC;
    private int temperatureMinC;
    private int temperatureMaxF;
    private int temperatureMinF;
    private int yellowLevel;
    private float canSeeWay;
    private String windLevel;
    private int weatherStateWhiteDay;
    private int weatherStateNightDay;

    public WeatherEveryDay() {
    }

    public void setTimeBean(TimeData timeBean) {
        this.timeBean = timeBean;
    }

    public void setTemperatureMaxC(int temperatureMaxC) {
        this.temperatureMaxC = temperatureMaxC;
    }

    public void setTemperatureMinC(int temperatureMinC) {
        this.temperatureMinC = temperatureMinC;
    }

    public void setTemperatureMaxF(int temperatureMaxF) {
        this.temperatureMaxF = temperatureMaxF;
    }

    public void setTemperatureMinF(int temperatureMinF) {
        this.temperatureMinF = temperatureMinF;
    }

    public void setYellowLevel(int yellowLevel) {
        this.yellowLevel = yellowLevel;
    }

    public void setCanSeeWay(float canSeeWay) {
        this.canSeeWay = canSeeWay;
    }

    public void setWindLevel(String windLevel) {
        this.windLevel = windLevel;
    }

    public void setWeatherStateWhiteDay(int weatherStateWhiteDay) {
        this.weatherStateWhiteDay = weatherStateWhiteDay;
    }

    public void setWeatherStateNightDay(int weatherStateNightDay) {
        this.weatherStateNightDay = weatherStateNightDay;
    }

    @Override
    public String toString() {
        return "WeatherEveryDay{" + "timeBean=" + timeBean + ", " + "temperatureMaxC=" + temperatureMaxC + ", " + "temperatureMinC=" + temperatureMinC + ", " + "temperatureMaxF=" + temperatureMaxF + ", " + "temperatureMinF=" + temperatureMinF + ", " + "yellowLevel=" + yellowLevel + ", " + "canSeeWay=" + canSeeWay + ", " + "windLevel=" + windLevel + ", " + "weatherStateWhiteDay=" + weatherStateWhiteDay + ", " + "weatherStateNightDay=" + weatherStateNightDay + "}";
    }
}
