/*
 * Two notifications without payload: a volume-key press asking the app to adjust volume, and a
 * language change.
 */
package com.eltavel.fitup.deviceopt.listener;

/**
 * ================================================
 * 描述：切换语言的回调接口
 * <p>
 */
public interface VolumeChangeListener {
    void onVolumeChange();//点按音量键，通知调音量的回调

    void onLanguageChange();//语言切换的回调

}
