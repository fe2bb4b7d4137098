/*
 * Sets the background color of a ProgressButton from the current skin resources. Other views and
 * non-color attributes are ignored.
 */
package com.eltavel.fitup.widget.deployer.progressButton;

import android.view.View;

import com.eltavel.fitup.widget.ProgressButton;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class ProBtnBgColorDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr,
                       ISkinResourceManager mResourceManager) {
        // instanceof is also false for a null view, so a null view returns here before the cast.
        if(!(view instanceof ProgressButton))
            return;
        ProgressButton btn=(ProgressButton) view;
        if("color".equals(mSkinAttr.attrValueTypeName)){
            btn.setBgColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
        }
    }
}
