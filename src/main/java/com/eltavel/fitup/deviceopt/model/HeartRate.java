/*
 * Pairs a heart-rate status with a reading, taken from protocol HeartData or given directly.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.datas.HeartData;
import com.evmero.protocol.model.enums.EHeartStatus;

/**
 * 心率信息
 */
public class HeartRate {
    private EHeartStatus status;
    private int rateValue;

    /**
     * Leaves status null and rateValue 0.
     */
    public HeartRate() {
    }

    public HeartRate(EHeartStatus status, int rateValue) {
        this.status = status;
        this.rateValue = rateValue;
    }

    /**
     * rateValue is the raw int returned by getData, stored without range checks or conversion.
     */
    public HeartRate(HeartData heartData) {
        this.status = heartData.getHeartStatus();
        this.rateValue = heartData.getData();
    }

    public EHeartStatus getStatus() {
        return status;
    }

    public void setStatus(EHeartStatus status) {
        this.status = status;
    }

    public int getRateValue() {
        return rateValue;
    }

    public void setRateValue(int rateValue) {
        this.rateValue = rateValue;
    }

    @Override
    public String toString() {
        return "HeartRate{" +
                "status=" + status +
                ", rateValue=" + rateValue +
                '}';
    }
}
