/*
 * Supplies the GT5 values to the V102 photo screen: the GT5 CustomUIDao type, one built-in
 * background and position 1 for user photos. All loading, picking, deleting and returning of the
 * choice is left to the parent.
 */
package com.eltavel.fitup.device.activity;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.model.CustomUiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Background picture of the GT5 photo face: the same choice as V102UiPhotoActivity with the GT5
 * built-in background (time at position 1, as GT5UIActivity sets it) and the GT5 photo list.
 */
public class GT5UiPhotoActivity extends V102UiPhotoActivity {

    @Override
    protected String getUiType() {
        return "GT5";
    }

    @Override
    protected List<CustomUiInfo> getBuiltIns() {
        List<CustomUiInfo> list = new ArrayList<>();
        CustomUiInfo info = new CustomUiInfo();
        info.setImageID(R.drawable.ui_gt5_bg_1);
        info.setSupportCustom(true);
        // Position 1 here, where the parent's built-in uses 2.
        info.setPosition(1);
        info.setColor(1);
        info.setDefault(true);
        list.add(info);
        return list;
    }

    @Override
    protected int getPhotoPosition() {
        // User photos get the same position 1 as the built-in, because loadPhotos stamps this
        // value onto each stored photo.
        return 1;
    }
}
