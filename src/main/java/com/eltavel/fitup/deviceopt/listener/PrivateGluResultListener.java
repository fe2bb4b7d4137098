/*
 * Has separate failure callbacks for setting and for getting, and returns the read result as high
 * and low ints.
 */
package com.eltavel.fitup.deviceopt.listener;

public interface PrivateGluResultListener {

    void onPrivateResult(int high, int low);

    void onSetPrivateSuccess();

    void onSetPrivateFail();

    void onGetPrivateFail();
}
