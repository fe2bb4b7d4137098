/*
 * Sets the point color of a ScanStatusView from the current skin. Any other view, or a value type
 * other than "color", causes no change.
 */
package com.eltavel.fitup.widget.deployer.scanStatus;

import android.view.View;

import com.eltavel.fitup.widget.ScanStatusView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class ScanPointDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr,
                       ISkinResourceManager mResourceManager) {

        if(!(view instanceof ScanStatusView))
            return;
        ScanStatusView dot=(ScanStatusView)view;
        // The string literal is the receiver, so a null type name gives false instead of an
        // exception.
        if("color".equals(mSkinAttr.attrValueTypeName)){
            dot.setPointColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
        }

    }
}
