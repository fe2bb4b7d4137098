/*
 * Sets the high colour of a BloodPressureView from a skin attribute. The attribute's colour
 * reference is resolved by the skin resource manager.
 */
package com.eltavel.fitup.widget.deployer.bloodPressure;

import android.view.View;

import com.eltavel.fitup.widget.BloodPressureView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class BPViewHighDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        // Any view that is not a BloodPressureView is skipped.
        if (!(view instanceof BloodPressureView))
            return;
        BloodPressureView v = (BloodPressureView) view;
        // Only "color" attributes are applied.
        if ("color".equals(attr.attrValueTypeName)) {
            v.setHighColor(manager.getColor(attr.attrValueRefId));
        }
    }
}
