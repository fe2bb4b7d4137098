/*
 * Adds an array of DayDataBean to BaseResultBean's fields; getData returns the array itself, not a
 * copy.
 */
package com.eltavel.fitup.health.model;

import com.eltavel.fitup.common.BaseResultBean;

/**
 * Reply of FitupHttpUtil.getDayData.
 */
public class GetDayDataResultBean extends BaseResultBean {
    private DayDataBean[] data;

    public DayDataBean[] getData() {
        return data;
    }
}
