/*
 * Applies a skinned color to a PlankView through setProgressColor1, resolving the attribute's
 * reference id with the resource manager; other views are ignored.
 */
package com.eltavel.fitup.widget.deployer.plank;

import android.view.View;

import com.eltavel.fitup.widget.PlankView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class PlankProgress1Deployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager iSkinResourceManager) {
        if(view instanceof PlankView) {
            PlankView correctSV = (PlankView)view;
            // Attributes whose value type is not "color", including a null type name, change
            // nothing.
            if("color".equals(skinAttr.attrValueTypeName)) {
                correctSV.setProgressColor1(iSkinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
