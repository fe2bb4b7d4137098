/*
 * Sets the corner color of the scanner's ViewfinderView. Other views and attributes whose value
 * type is not "color" are skipped.
 */
package com.eltavel.fitup.widget.deployer.scan;

import android.view.View;

import com.google.zxing.view.ViewfinderView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class ScanCornerDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr,
                       ISkinResourceManager mResourceManager) {
        if(!(view instanceof ViewfinderView))
            return;
        ViewfinderView vf=(ViewfinderView)view;
        // getColor maps attrValueRefId to the active skin's color, which replaces the corner
        // color.
        if("color".equals(mSkinAttr.attrValueTypeName)){
            vf.setCornerColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
        }
    }
}
