/*
 * Extends BaseResultBean with a list of SportInfoBean sessions; getData returns the list as held,
 * which is null if the field was never set.
 */
package com.eltavel.fitup.sport.model;

import com.eltavel.fitup.common.BaseResultBean;
import java.util.List;

/**
 * Reply of FitupHttpUtil.downloadSportData.
 */
public class DowloadSportDataResultBean extends BaseResultBean {
    private List<SportInfoBean> data;

    public List<SportInfoBean> getData() {
        return data;
    }
}
