/*
 * Extends the common BaseResultBean reply with weight records, as WeightInfoBean entries from the
 * health module. data has no setter.
 */
package com.eltavel.fitup.setup.model;

import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.health.model.WeightInfoBean;

/**
 * Reply of FitupHttpUtil.dowloadWeight.
 */
public class DownloadWeightResultBean extends BaseResultBean {
    private WeightInfoBean[] data;

    public WeightInfoBean[] getData() {
        return data;
    }
}
