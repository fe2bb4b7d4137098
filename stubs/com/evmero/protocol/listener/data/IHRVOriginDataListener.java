// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.HRVOriginData;

public interface IHRVOriginDataListener {
    void onDayHrvScore(int day, String date, int score);
    void onHRVOriginListener(HRVOriginData hrvOriginData);
    void onReadOriginComplete();
    void onReadOriginProgress(float progress);
    void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage);
}
