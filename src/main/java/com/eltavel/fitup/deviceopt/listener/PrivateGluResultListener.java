package com.eltavel.fitup.deviceopt.listener;

public interface PrivateGluResultListener {

    /**
     * Returns the device's private blood sugar setting as two ints.
     */
    void onPrivateResult(int moot, int type);

    void onSetPrivateSuccess();

    void onSetPrivateFail();

    void onGetPrivateFail();
}
