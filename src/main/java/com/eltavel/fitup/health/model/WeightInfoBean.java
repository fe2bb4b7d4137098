/*
 * One weight record: the value, its date string, its time t and a show flag. Every field is plain
 * state with a getter and setter.
 */
package com.eltavel.fitup.health.model;

/**
 * A weight record (kg) at time t (seconds) and date datestr.
 */
public class WeightInfoBean {
    private float weight;
    private String datestr;
    private long t;
    /**
     * A boolean that defaults to false. Only the code that sets it gives it meaning.
     */
    private boolean show;

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getDatestr() {
        return datestr;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
