/*
 * Single callback that reports the int audio type a switch ended on.
 */
package com.eltavel.fitup.deviceopt.listener;

/**
 * ================================================
 * 描述：切换语言成功的回调接口
 * <p>
 */
public interface AudioSwitchBackListener {
    void onAudioSwitchBack(int audioType);
}
