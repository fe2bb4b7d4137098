/*
 * Sets the colour for the empty state of a BloodSugarView3 from a skin attribute. The colour
 * reference is resolved by the skin resource manager and passed to setEmptyColor. Other view types
 * are left unchanged.
 */
package com.eltavel.fitup.widget.deployer.bloodSugar;

import android.view.View;

import com.eltavel.fitup.widget.BloodSugarView3;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class GLUViewEmptyDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        // The cast happens only after the type check.
        if (view instanceof BloodSugarView3){
            BloodSugarView3 v = (BloodSugarView3) view;
            // Attributes of other value types are skipped.
            if ("color".equals(attr.attrValueTypeName)) {
                v.setEmptyColor(manager.getColor(attr.attrValueRefId));
            }
        }else  if (view instanceof BloodSugarView3){
            BloodSugarView3 v = (BloodSugarView3) view;
            if ("color".equals(attr.attrValueTypeName)) {
                v.setEmptyColor(manager.getColor(attr.attrValueRefId));
            }
        }
    }
}
