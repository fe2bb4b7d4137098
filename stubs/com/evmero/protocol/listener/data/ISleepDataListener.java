// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.SleepData;

public interface ISleepDataListener {
    void onReadSleepComplete();
    void onSleepDataChange(String date, SleepData sleepData);
    void onSleepProgress(float progress);
    void onSleepProgressDetail(String date, int day);
}
