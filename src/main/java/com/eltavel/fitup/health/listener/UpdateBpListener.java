/*
 * Callback pair reporting either a blood pressure result string or an update failure.
 */
package com.eltavel.fitup.health.listener;

public interface UpdateBpListener {
    /**
     * 监听血压更新
     */
   void onUpdateBp(String bp);

    /**
     * 血压更新失败
     */
    void onUpdateBpFail();
}
