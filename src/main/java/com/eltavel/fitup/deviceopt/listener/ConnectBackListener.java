/*
 * Receives the data a connected device reports: social notification switches, other switch
 * settings, password info, supported functions and chip type. It has the same five data callbacks
 * as ConnectListener, but no connection-state or pairing events.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;

/**
 * ================================================
 * 描述：蓝牙连接的回调接口
 * <p>
 */
public interface ConnectBackListener {
    void onSocial(SocialMsg socialMsg);

    void onSwitchSetting(SwitchSetting switchSetting);

    void onPwd(PwdInfo pwdInfo);

    void onDeviceFunction(DeviceFunction deviceFunction);

    void onChipType(int chipType);
}
