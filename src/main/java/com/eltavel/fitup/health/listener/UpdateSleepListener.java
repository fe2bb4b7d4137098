/*
 * Callback pair reporting either a sleep update, as a string plus a boolean flag, or a failure.
 */
package com.eltavel.fitup.health.listener;

public interface UpdateSleepListener {
    /**
     * 监听睡眠更新
     */
    void onUpdateSleep(String t, boolean getNowTimeByPower);

    /**
     * 睡眠更新失败
     */
    void onUpdateSleepFail();
}
