// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.settings;

public class ReadOriginSetting {
    private int day;
    private int position;
    private boolean onlyReadOneDay;
    private int watchDay;

    public ReadOriginSetting(int day, int position, boolean onlyReadOneDay, int watchDay) {
        this.day = day;
        this.position = position;
        this.onlyReadOneDay = onlyReadOneDay;
        this.watchDay = watchDay;
    }

    public int getDay() {
        return day;
    }

    public int getPosition() {
        return position;
    }

    public boolean isOnlyReadOneDay() {
        return onlyReadOneDay;
    }

    public int getWatchDay() {
        return watchDay;
    }

    @Override
    public String toString() {
        return "ReadOriginSetting{" + "day=" + day + ", " + "position=" + position + ", " + "onlyReadOneDay=" + onlyReadOneDay + ", " + "watchDay=" + watchDay + "}";
    }
}
