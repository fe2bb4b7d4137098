/*
 * Groups the FatigueBean readings of one date, with a boolean showFlag.
 */
package com.eltavel.fitup.device.model;

import java.util.List;

/**
 * The fatigue measurements of one date.
 */
public class FatigueDayBean {
    private List<FatigueBean> datas;
    private long date;
    /**
     * Defaults to false until setShowFlag is called.
     */
    private boolean showFlag;

    /**
     * Returns the list itself, so changes made through it change this object.
     */
    public List<FatigueBean> getDatas() {
        return datas;
    }

    public long getDate() {
        return date;
    }

    public boolean isShowFlag() {
        return showFlag;
    }

    public void setDatas(List<FatigueBean> datas) {
        this.datas = datas;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setShowFlag(boolean showFlag) {
        this.showFlag = showFlag;
    }
}
