/*
 * ECG test callbacks: an int status, streamed sample batches, and a final result packet.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerECGPacket;

import java.util.List;

public interface EcgTestListener {
    void onEcgTestStatus(int status);
    /**
     * The two onEcgTestData overloads differ only in parameter types: the lists stream samples and
     * heart rate, while the packet carries the result.
     */
    void onEcgTestData(List<Integer> dataList,List<Integer> dataHr);//上传数据 1秒1上传
    void onEcgTestData(ApplicationLayerECGPacket data);//测试结果
}
