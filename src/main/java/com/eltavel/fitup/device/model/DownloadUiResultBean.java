/*
 * Holds only a list of DownloadUiBean, with a getter and no setter.
 */
package com.eltavel.fitup.device.model;

import java.util.List;

/**
 * Reply of FitupHttpUtil.queryDownloadUi.
 */
public class DownloadUiResultBean {
    private List<DownloadUiBean> downloadUI;

    public List<DownloadUiBean> getDownloadUI() {
        return downloadUI;
    }

    @Override
    public String toString() {
        // List concatenation prints each element's own toString, or "null" when the list is unset.
        return "DownloadUiResultBean{" +
                "downloadUI=" + downloadUI +
                '}';
    }
}
