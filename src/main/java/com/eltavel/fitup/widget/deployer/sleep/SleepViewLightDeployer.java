/*
 * Sets the light color of a SleepView. Views of any other type, or attributes whose value type is
 * not "color", are skipped.
 */
package com.eltavel.fitup.widget.deployer.sleep;

import android.view.View;

import com.eltavel.fitup.widget.SleepView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class SleepViewLightDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr,
                       ISkinResourceManager mResourceManager) {
        if(!(view instanceof SleepView))
            return;
        SleepView sv=(SleepView)view;
        // The constant-first comparison treats a null attrValueTypeName as a mismatch instead of
        // throwing.
        if("color".equals(mSkinAttr.attrValueTypeName)){
            sv.setLightColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
        }



    }
}
