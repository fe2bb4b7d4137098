// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EWeatherOprateStatus;

public class WeatherStatusData {
    private EWeatherOprateStatus oprate;

    public WeatherStatusData(EWeatherOprateStatus oprate) {
        this.oprate = oprate;
    }

    public EWeatherOprateStatus getOprate() {
        return oprate;
    }

    @Override
    public String toString() {
        return "WeatherStatusData{" + "oprate=" + oprate + "}";
    }
}
