/*
 * Reports only whether a continuous-measurement switch command succeeded or failed, with no
 * payload.
 */
package com.eltavel.fitup.deviceopt.listener;

/**
 * ================================================
 * 描述：三代连续测量血压开关
 * <p>
 *
 */
public interface Bp3ContinuousListener {
    void onSuccess();

    void onFail();
}
