// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerSportItemPacket {
    public int pauseMinute;
    public int pauseSecond;
    public int seconds;
    public int calories;
    public int distance;
    public int minutes;
    public int respirationRate;
    public int respirationRateMinute;
    public int sportMinute;
    public int sportModel;
    public int sportSecond;
    public int steps;

    public ApplicationLayerSportItemPacket() {
    }

    public int getCalories() {
        return calories;
    }

    public int getDistance() {
        return distance;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getPauseMinute() {
        return pauseMinute;
    }

    public int getPauseSecond() {
        return pauseSecond;
    }

    public int getRespirationRate() {
        return respirationRate;
    }

    public int getRespirationRateMinute() {
        return respirationRateMinute;
    }

    public int getSeconds() {
        return seconds;
    }

    public int getSportMinute() {
        return sportMinute;
    }

    public int getSportModel() {
        return sportModel;
    }

    public int getSportSecond() {
        return sportSecond;
    }

    public int getSteps() {
        return steps;
    }
}
