/*
 * Wraps a single list of StyleUIDownloadItmes, null until setItems runs; the setter keeps the
 * caller's list itself.
 */
package com.eltavel.fitup.device.model;

import java.util.List;

public class StyleUIDownloadBean {
    private List<StyleUIDownloadItmes> items;

    public List<StyleUIDownloadItmes> getItems() {
        return items;
    }

    public void setItems(List<StyleUIDownloadItmes> items) {
        this.items = items;
    }
}
