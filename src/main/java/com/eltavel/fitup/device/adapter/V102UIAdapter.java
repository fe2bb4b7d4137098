/*
 * Adds no behaviour: the constructor passes the context and CustomUiInfo list straight to
 * V101UIAdapter, which does all the work.
 */
package com.eltavel.fitup.device.adapter;

import android.content.Context;

import com.eltavel.fitup.device.model.CustomUiInfo;

import java.util.List;

/**
 * The dial list of the V102 watches: the same list, selection and item click as V101UIAdapter.
 */
public class V102UIAdapter extends V101UIAdapter {
    public V102UIAdapter(Context context, List<CustomUiInfo> uis) {
        super(context, uis);
    }
}
