/*
 * Splits a health read into callbacks for the send outcome and a separate callback carrying the
 * returned health packet.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerReadHealthPacket;

/**
 * ================================================
 * 描述：读取健康最新数据的回调
 * <p>
 */
public interface ReadHealthListener {
    void onSendSuccess();

    void onSendFail();

    void onReadHealthData(ApplicationLayerReadHealthPacket packet);
}
