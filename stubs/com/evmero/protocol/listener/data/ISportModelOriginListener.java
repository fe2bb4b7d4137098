// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.SportModelOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginItemData;
import java.util.List;

public interface ISportModelOriginListener {
    void onHeadChangeListListener(SportModelOriginHeadData head);
    void onItemChangeListListener(List<SportModelOriginItemData> items);
    void onReadOriginComplete();
    void onReadOriginProgress(float progress);
    void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage);
}
