/*
 * Wraps the half-hour sport records of one hour in a holder with no setter.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.datas.HalfHourSportData;
import java.util.List;

/**
 * The half-hour sport records of one hour.
 */
public class OneHourData {
    private List<HalfHourSportData> sportDatas;

    /**
     * Keeps the list reference as passed, so later changes to that list show through
     * getSportDatas.
     */
    public OneHourData(List<HalfHourSportData> sportDatas) {
        this.sportDatas = sportDatas;
    }

    public List<HalfHourSportData> getSportDatas() {
        return sportDatas;
    }
}
