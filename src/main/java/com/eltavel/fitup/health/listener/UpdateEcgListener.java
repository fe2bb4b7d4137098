/*
 * Callback pair reporting either an ECG result string or an update failure.
 */
package com.eltavel.fitup.health.listener;

public interface UpdateEcgListener {
    /**
     * 监听心电更新
     */
   void onUpdateEcg(String ecg);

    /**
     * 心电更新失败
     */
    void onUpdateEcgFail();
}
