// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

import java.util.List;

/**
 * Plain holder of numeric readings and a date-time split into fields; only filterSigns has a
 * setter, so other fields stay zero unless assigned directly.
 */
public class ApplicationLayerEcgToDevicePacket {
    public int bpmNumber;
    public int dataType;
    public int day;
    public java.util.List<Integer> filterSigns;
    public int hour;
    public int hrvNumber;
    public int minute;
    public int month;
    public int progress;
    public int qtNumber;
    public int rriNumber;
    public int second;
    public int testState;
    public int year;

    public ApplicationLayerEcgToDevicePacket() {
    }

    public int getBpmNumber() {
        return bpmNumber;
    }

    public int getDataType() {
        return dataType;
    }

    public int getDay() {
        return day;
    }

    public java.util.List<Integer> getFilterSigns() {
        return filterSigns;
    }

    public int getHour() {
        return hour;
    }

    public int getHrvNumber() {
        return hrvNumber;
    }

    public int getMinute() {
        return minute;
    }

    public int getMonth() {
        return month;
    }

    public int getProgress() {
        return progress;
    }

    public int getQtNumber() {
        return qtNumber;
    }

    public int getRriNumber() {
        return rriNumber;
    }

    public int getSecond() {
        return second;
    }

    public int getTestState() {
        return testState;
    }

    public int getYear() {
        return year;
    }

    public void setFilterSigns(List<Integer> value) {
        this.filterSigns = value;
    }
}
