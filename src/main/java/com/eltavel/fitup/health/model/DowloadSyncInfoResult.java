/*
 * Adds a SyncInfo data member, read through getData, to BaseResultBean's reply fields. It has no
 * setter and stays null unless filled from the reply.
 */
package com.eltavel.fitup.health.model;

import com.eltavel.fitup.common.BaseResultBean;

/**
 * Reply of FitupHttpUtil.downloadSyncInfo.
 */
public class DowloadSyncInfoResult extends BaseResultBean {
    private SyncInfo data;

    public SyncInfo getData() {
        return data;
    }
}
