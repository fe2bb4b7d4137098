/*
 * Sets the colour for the empty state of a BloodPressureView from a skin attribute. The colour
 * reference is resolved through the skin resource manager.
 */
package com.eltavel.fitup.widget.deployer.bloodPressure;

import android.view.View;

import com.eltavel.fitup.widget.BloodPressureView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class BPViewEmptyDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        // Other view types are ignored.
        if (!(view instanceof BloodPressureView))
            return;
        BloodPressureView v = (BloodPressureView) view;
        // Only a "color" value type is applied.
        if ("color".equals(attr.attrValueTypeName)) {
            v.setEmptyColor(manager.getColor(attr.attrValueRefId));
        }
    }
}
