/*
 * On success, reports whether the switch is now open; a failure has no payload.
 */
package com.eltavel.fitup.deviceopt.listener;

public interface HypoxiaSwitchListener {
    void onSuccess(boolean open);

    void onFail();
}
