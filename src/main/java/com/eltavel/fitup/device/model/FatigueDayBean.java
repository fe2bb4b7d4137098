package com.eltavel.fitup.device.model;

import java.util.List;

/**
 * The fatigue measurements of one date.
 */
public class FatigueDayBean {
    private List<FatigueBean> datas;
    private long date;
    private boolean showFlag;

    public List<FatigueBean> getDatas() {
        return datas;
    }

    public long getDate() {
        return date;
    }

    public boolean isShowFlag() {
        return showFlag;
    }
}
