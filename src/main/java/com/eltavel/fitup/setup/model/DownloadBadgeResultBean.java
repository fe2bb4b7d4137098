/*
 * Adds the downloaded badges to the common BaseResultBean reply fields. data has no setter.
 */
package com.eltavel.fitup.setup.model;

import com.eltavel.fitup.common.BaseResultBean;

/**
 * Reply of FitupHttpUtil.downloadBadgeInfo.
 */
public class DownloadBadgeResultBean extends BaseResultBean {
    private Badge[] data;

    public Badge[] getData() {
        return data;
    }
}
