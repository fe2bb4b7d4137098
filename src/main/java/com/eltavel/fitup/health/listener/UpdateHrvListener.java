/*
 * Callback pair reporting either an HRV result string or an update failure.
 */
package com.eltavel.fitup.health.listener;

public interface UpdateHrvListener {
    /**
     * 监听HRV更新
     */
   void onUpdateHrv(String hrv);

    /**
     * HRV更新失败
     */
    void onUpdateHrvFail();
}
