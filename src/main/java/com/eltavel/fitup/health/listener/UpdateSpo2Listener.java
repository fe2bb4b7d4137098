/*
 * Callback pair reporting either a blood oxygen string or an update failure.
 */
package com.eltavel.fitup.health.listener;

public interface UpdateSpo2Listener {
    /**
     * 监听血氧更新
     */
    void onUpdateSpo2(String spo2);

    /**
     * 血氧更新失败
     */
    void onUpdateSpo2Fail();
}
