/*
 * Callback pair reporting either a heart rate string or an update failure.
 */
package com.eltavel.fitup.health.listener;

public interface UpdateRateListener {
    /**
     * 监听心率更新
     */
    void onUpdateRate(String rate);

    /**
     * 心率更新失败
     */
    void onUpdateRateFail();
}
