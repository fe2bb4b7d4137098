/*
 * Success and failure callbacks for a switch command, plus onParameter carrying the open state and
 * an int maximum.
 */
package com.eltavel.fitup.deviceopt.listener;

/**
 * ================================================
 * 描述：连续血氧测量开关
 * <p>
 */
public interface Spo2ContinuousListener {
    void onSuccess();

    void onFail();

    void onParameter(boolean open, int max);
}
