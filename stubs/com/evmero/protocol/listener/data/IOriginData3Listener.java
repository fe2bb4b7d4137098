// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.OriginData3;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import java.util.List;

public interface IOriginData3Listener {
    void onOriginFiveMinuteListDataChange(List<OriginData3> list);
    void onOriginHRVOriginListDataChange(List<HRVOriginData> list);
    void onOriginHalfHourDataChange(OriginHalfHourData originHalfHourData);
    void onOriginSpo2OriginListDataChange(List<Spo2hOriginData> list);
    void onReadOriginComplete();
    void onReadOriginProgress(float progress);
    void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage);
}
