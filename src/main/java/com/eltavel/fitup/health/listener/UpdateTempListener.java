/*
 * Callback pair reporting either a body temperature string or an update failure.
 */
package com.eltavel.fitup.health.listener;

public interface UpdateTempListener {
    /**
     * 监听体温更新
     */
    void onUpdateTemp(String temp);

    /**
     * 体温更新失败
     */
    void onUpdateTempFail();
}
