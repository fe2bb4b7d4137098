// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.datas.weather;

import com.evmero.protocol.model.datas.TimeData;
import java.util.List;

public class WeatherData {
    private String cityName;
    private int crc;
    private int source;
    private TimeData timeBean;
    private List<WeatherEveryDay> weatherEverdayList;
    private List<?> weatherEvery3HourList;

    public WeatherData() {
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCrc(int crc) {
        this.crc = crc;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTimeBean(TimeData timeBean) {
        this.timeBean = timeBean;
    }

    public void setWeatherEverdayList(List<WeatherEveryDay> weatherEverdayList) {
        this.weatherEverdayList = weatherEverdayList;
    }

    public void setWeatherEvery3HourList(List<?> weatherEvery3HourList) {
        this.weatherEvery3HourList = weatherEvery3HourList;
    }

    @Override
    public String toString() {
        return "WeatherData{" + "cityName=" + cityName + ", " + "crc=" + crc + ", " + "source=" + source + ", " + "timeBean=" + timeBean + ", " + "weatherEverdayList=" + weatherEverdayList + ", " + "weatherEvery3HourList=" + weatherEvery3HourList + "}";
    }
}
