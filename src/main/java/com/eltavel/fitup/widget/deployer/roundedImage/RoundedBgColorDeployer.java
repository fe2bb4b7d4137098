/*
 * Sets the content background color of a RoundedRelativeLayout. Views of other types and
 * attributes not typed "color" pass through untouched.
 */
package com.eltavel.fitup.widget.deployer.roundedImage;

import android.view.View;

import com.eltavel.fitup.widget.RoundedRelativeLayout;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class RoundedBgColorDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr,
                       ISkinResourceManager mResourceManager) {
        if(!(view instanceof RoundedRelativeLayout))
            return;
        RoundedRelativeLayout rl=(RoundedRelativeLayout) view;
        // A null or differently typed attrValueTypeName fails this check, so no color lookup is
        // attempted.
        if("color".equals(mSkinAttr.attrValueTypeName)){
            rl.setContentBackColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
        }
    }
}
