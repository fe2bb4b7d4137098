/*
 * Adds nothing to CustomUiPhotoAdapter; the constructor only passes the context and CustomUiInfo
 * list on, so every behaviour is inherited unchanged.
 */
package com.eltavel.fitup.device.adapter;

import android.content.Context;

import com.eltavel.fitup.device.model.CustomUiInfo;

import java.util.List;

/**
 * Background photos of the V200 custom dial: the same grid, selection and delete mode as
 * CustomUiPhotoAdapter.
 */
public class V200UiPhotoAdapter extends CustomUiPhotoAdapter {
    public V200UiPhotoAdapter(Context context, List<CustomUiInfo> uiInfos) {
        super(context, uiInfos);
    }
}
