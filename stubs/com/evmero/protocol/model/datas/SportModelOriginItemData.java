// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.datas;

/**
 * One minute of a sport session; crc is the session it belongs to.
 */
public class SportModelOriginItemData {
    private int crc;
    private int stepCount;
    private float distance;
    private float kcal;
    private int rate;
    private int sportCount;

    public SportModelOriginItemData(int crc, int stepCount, float distance, float kcal, int rate, int sportCount) {
        this.crc = crc;
        this.stepCount = stepCount;
        this.distance = distance;
        this.kcal = kcal;
        this.rate = rate;
        this.sportCount = sportCount;
    }

    public int getCrc() {
        return crc;
    }

    public int getStepCount() {
        return stepCount;
    }

    public float getDistance() {
        return distance;
    }

    public float getKcal() {
        return kcal;
    }

    public int getRate() {
        return rate;
    }

    public int getSportCount() {
        return sportCount;
    }

    @Override
    public String toString() {
        return "SportModelOriginItemData{" + "crc=" + crc + ", " + "stepCount=" + stepCount + ", " + "distance=" + distance + ", " + "kcal=" + kcal + ", " + "rate=" + rate + ", " + "sportCount=" + sportCount + "}";
    }
}
