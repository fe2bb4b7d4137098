// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.datas;

/**
 * Summary of one sport session recorded on the watch; crc identifies the session and ties it to its items.
 */
public class SportModelOriginHeadData {
    private String date;
    private TimeData startTime;
    private int sportType;
    private int sportTime;
    private double distance;
    private int peisu;
    private int averRate;
    private int stepCount;
    private int pauseCount;
    private int oxsporttimes;
    private int pauseTime;
    private int sportCount;
    private double kcals;
    private int crc;

    public SportModelOriginHeadData(String date, TimeData startTime, int sportType, int sportTime, double distance, int peisu, int averRate, int stepCount, int pauseCount, int oxsporttimes, int pauseTime, int sportCount, double kcals, int crc) {
        this.date = date;
        this.startTime = startTime;
        this.sportType = sportType;
        this.sportTime = sportTime;
        this.distance = distance;
        this.peisu = peisu;
        this.averRate = averRate;
        this.stepCount = stepCount;
        this.pauseCount = pauseCount;
        this.oxsporttimes = oxsporttimes;
        this.pauseTime = pauseTime;
        this.sportCount = sportCount;
        this.kcals = kcals;
        this.crc = crc;
    }

    public String getDate() {
        return date;
    }

    public TimeData getStartTime() {
        return startTime;
    }

    public int getSportType() {
        return sportType;
    }

    public int getSportTime() {
        return sportTime;
    }

    public double getDistance() {
        return distance;
    }

    public int getPeisu() {
        return peisu;
    }

    public int getAverRate() {
        return averRate;
    }

    public int getStepCount() {
        return stepCount;
    }

    public int getPauseCount() {
        return pauseCount;
    }

    public int getOxsporttimes() {
        return oxsporttimes;
    }

    public int getPauseTime() {
        return pauseTime;
    }

    public int getSportCount() {
        return sportCount;
    }

    public double getKcals() {
        return kcals;
    }

    public int getCrc() {
        return crc;
    }

    @Override
    public String toString() {
        return "SportModelOriginHeadData{" + "date=" + date + ", " + "startTime=" + startTime + ", " + "sportType=" + sportType + ", " + "sportTime=" + sportTime + ", " + "distance=" + distance + ", " + "peisu=" + peisu + ", " + "averRate=" + averRate + ", " + "stepCount=" + stepCount + ", " + "pauseCount=" + pauseCount + ", " + "oxsporttimes=" + oxsporttimes + ", " + "pauseTime=" + pauseTime + ", " + "sportCount=" + sportCount + ", " + "kcals=" + kcals + ", " + "crc=" + crc + "}";
    }
}
