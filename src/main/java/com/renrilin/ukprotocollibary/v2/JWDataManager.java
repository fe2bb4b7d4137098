/*
 * Declares asynchronous health-data and step-history queries whose results arrive through
 * callbacks rather than return values, plus a package-private accessor for the shared
 * implementation.
 */
package com.renrilin.ukprotocollibary.v2;

import com.renrilin.ukprotocollibary.v2.entity.JWHealthData;
import com.renrilin.ukprotocollibary.v2.entity.JWStepInfo;

import java.util.List;

public abstract class JWDataManager {

    /**
     * Package-private, so only classes in this package can reach the manager; it delegates to
     * JWDataManagerImpl.
     */
    static JWDataManager getInstance() {
        return JWDataManagerImpl.getInstance();
    }

    public abstract void getHealthDataList(
            final JWHealthDataListGetOption listGetOption,
            final JWValueCallback<List<? extends JWHealthData>> callback
    );

    public abstract void syncHealthData(JWSyncDataListener listener);
    public abstract void getHistoryStepList(JWHealthDataListGetOption option, JWValueCallback<List<JWStepInfo>> callback);
    public abstract void getHistoryStepListByData(int year, int month, int day, JWValueCallback<List<JWStepInfo>> callback);
}
