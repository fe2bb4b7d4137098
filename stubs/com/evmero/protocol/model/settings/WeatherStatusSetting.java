// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.EWeatherType;

public class WeatherStatusSetting {
    private boolean open;
    private EWeatherType eWeather;

    public WeatherStatusSetting() {
    }

    public boolean isOpen() {
        return open;
    }

    public EWeatherType geteWeather() {
        return eWeather;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void seteWeather(EWeatherType eWeather) {
        this.eWeather = eWeather;
    }

    @Override
    public String toString() {
        return "WeatherStatusSetting{" + "open=" + open + ", " + "eWeather=" + eWeather + "}";
    }
}
