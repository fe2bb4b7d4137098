/*
 * Full set of connection callbacks: connect success and failure, disconnect, the five device-data
 * callbacks also found in ConnectBackListener, and pairing outcomes. The permission and bonding
 * methods are default no-ops, so an implementer overrides only the ones it needs. Every other
 * method is abstract and must be implemented.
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
public interface ConnectListener {
    void onConnectFail();//连接失败的回调

    void onConnectSuccess();//连接成功的回调

    void onSocial(SocialMsg socialMsg);

    void onSwitchSetting(SwitchSetting switchSetting);

    void onPwd(PwdInfo pwdInfo);

    void onDeviceFunction(DeviceFunction deviceFunction);

    void onChipType(int chipType);

    void onBindError();//SDK内部错误反馈 一般不用关注

    void onDisconnect();//断开连接的回调

    default void onNotBlueToothPermission() {
        //蓝牙权限未开启完成

    }


    //配对回调
    default void onBondDeviceFail() {
        //绑定失败

    }

    default void onBondDeviceConfirm() {
        //ios 发送绑定码 后 手机 点击确定后 会回调此通知，直到设备连接成功，这之前可提示判断界面等等提示
    }

    /**
     * Does nothing by default. Per its note, pairing gives up after 60 seconds.
     */
    default void onBondDeviceTimeout(){
        //60秒配对超时，
    }


}
