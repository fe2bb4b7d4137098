/*
 * Upgrade-check reply fields on top of BaseResultBean: url, needUpgrade, batch and targetVerStr.
 * There are getters only, so a parser must fill them.
 */
package com.eltavel.fitup.network;

import com.eltavel.fitup.common.BaseResultBean;

/**
 * Reply of FitupHttpUtil.checkUpgrade.
 */
public class CheckUpgradeResult extends BaseResultBean {
    private String url;
    private boolean needUpgrade;
    private String batch;
    private String targetVerStr;

    public String getUrl() {
        return url;
    }

    public boolean isNeedUpgrade() {
        return needUpgrade;
    }

    public String getBatch() {
        return batch;
    }

    public String getTargetVerStr() {
        return targetVerStr;
    }
}
