// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.v2;

import android.content.Context;

import com.renrilin.ukprotocollibary.WristbandManager;
import com.renrilin.ukprotocollibary.model.db.GlobalGreenDAO;
import com.renrilin.ukprotocollibary.model.sport.SportData;
import com.renrilin.ukprotocollibary.v2.common.JWContext;
import com.renrilin.ukprotocollibary.v2.entity.JWHealthData;
import com.renrilin.ukprotocollibary.v2.entity.JWStepInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The v2 data API over the library's store (GlobalGreenDAO). */
public class JWDataManagerImpl extends JWDataManager {
    private static JWDataManagerImpl instance;

    public static synchronized JWDataManager getInstance() {
        if (instance == null) {
            instance = new JWDataManagerImpl();
        }
        return instance;
    }

    @Override
    public void getHealthDataList(JWHealthDataListGetOption option, JWValueCallback<List<? extends JWHealthData>> callback) {
        callback.onSuccess(new ArrayList<JWHealthData>());
    }

    @Override
    public void syncHealthData(JWSyncDataListener listener) {
        Context context = JWContext.getInstance().getApplicationContext();
        if (context != null) {
            WristbandManager.getInstance(context).sendDataRequest();
        }
    }

    @Override
    public void getHistoryStepList(JWHealthDataListGetOption option, JWValueCallback<List<JWStepInfo>> callback) {
        Calendar c = Calendar.getInstance();
        getHistoryStepListByData(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), callback);
    }

    @Override
    public void getHistoryStepListByData(int year, int month, int day, JWValueCallback<List<JWStepInfo>> callback) {
        List<JWStepInfo> out = new ArrayList<>();
        for (SportData s : GlobalGreenDAO.getInstance().loadSportDataByDate(year, month, day)) {
            out.add(new JWStepInfo(s.getYear(), s.getMonth(), s.getDay(), s.getOffset(), s.getStepCount()));
        }
        callback.onSuccess(out);
    }
}
