/*
 * Two find-phone callbacks, one with an int argument and one without, for different device
 * generations.
 */
package com.eltavel.fitup.deviceopt.listener;

/**
 * ================================================
 * 描述：寻找手机的回调
 * <p>
 */
public interface FindPhoneListener {
    void onFindPhone(int hour);//1.0设备的回调

    void onFindPhone();//2.0 设备的回调
}
