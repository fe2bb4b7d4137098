/*
 * Adds a list of UserDataDayBean, read through getData, to BaseResultBean's fields. There is no
 * setter, and the list is returned as held, not copied.
 */
package com.eltavel.fitup.health.model;

import com.eltavel.fitup.common.BaseResultBean;
import java.util.List;

/**
 * Reply of FitupHttpUtil.getDataByDate.
 */
public class GetDataByDateResultBean extends BaseResultBean {
    private List<UserDataDayBean> data;

    public List<UserDataDayBean> getData() {
        return data;
    }
}
