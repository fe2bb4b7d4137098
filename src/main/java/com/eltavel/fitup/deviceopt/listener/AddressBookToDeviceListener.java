package com.eltavel.fitup.deviceopt.listener;

/**
 * ================================================
 * 描述：通讯录同步至设备回调
 * <p>
 */
public interface AddressBookToDeviceListener {
    /**
     * Result codes: 0 success, 1 failure, 2 timeout.
     */
    void onDeviceRsp(int what);//0：成功  1:失败 2：超时
}
