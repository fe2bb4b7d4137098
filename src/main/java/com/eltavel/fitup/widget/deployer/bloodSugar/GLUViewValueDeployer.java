/*
 * Sets the value colour of a BloodSugarView3 from a skin attribute. The attribute's colour
 * reference is resolved by the skin resource manager.
 */
package com.eltavel.fitup.widget.deployer.bloodSugar;

import android.view.View;

import com.eltavel.fitup.widget.BloodSugarView3;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class GLUViewValueDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        // Other view types fall through and are left unchanged.
        if (view instanceof BloodSugarView3){
            BloodSugarView3 v = (BloodSugarView3) view;
            // Only a "color" value type is applied.
            if ("color".equals(attr.attrValueTypeName)) {
                v.setValueColor(manager.getColor(attr.attrValueRefId));
            }
        }
    }
}
