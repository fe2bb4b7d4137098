// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.util;

import com.evmero.protocol.model.datas.HRVOriginData;

import java.util.List;

/**
 * Day HRV score from the HRV records of one day.
 */
public class HrvScoreUtil {

    /**
     * Mean of the valid HRV values (above 0) of the list, rounded and held to 0..100; 0 when there are none.
     */
    public static int getSocre(List<HRVOriginData> list) {
        if (list == null) {
            return 0;
        }
        long sum = 0;
        int count = 0;
        for (HRVOriginData data : list) {
            if (data != null && data.getHrvValue() > 0) {
                sum += data.getHrvValue();
                count++;
            }
        }
        if (count == 0) {
            return 0;
        }
        int score = Math.round((float) sum / count);
        return Math.max(0, Math.min(100, score));
    }
}
