/*
 * Sets the text colour of a BloodPressureView from a skin attribute. The colour reference is
 * resolved by the skin resource manager.
 */
package com.eltavel.fitup.widget.deployer.bloodPressure;

import android.view.View;

import com.eltavel.fitup.widget.BloodPressureView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class BPViewTextDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        // Views of other types are ignored.
        if (!(view instanceof BloodPressureView))
            return;
        BloodPressureView v = (BloodPressureView) view;
        // Only attributes typed "color" reach getColor.
        if ("color".equals(attr.attrValueTypeName)) {
            v.setTextColor(manager.getColor(attr.attrValueRefId));
        }
    }
}
