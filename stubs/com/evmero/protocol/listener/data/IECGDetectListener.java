// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.EcgDetectInfo;
import com.evmero.protocol.model.datas.EcgDetectResult;
import com.evmero.protocol.model.datas.EcgDetectState;

public interface IECGDetectListener {
    void onEcgADCChange(int[] originData);
    void onEcgDetectInfoChange(EcgDetectInfo info);
    void onEcgDetectResultChange(EcgDetectResult result);
    void onEcgDetectStateChange(EcgDetectState state);
}
