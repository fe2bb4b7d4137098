/*
 * Sets the border color of two widget types, RoundedImageView and RoundedRelativeLayout, in one
 * deployer. Each branch resolves the referenced color and passes it to that type's own
 * setBorderColor.
 */
package com.eltavel.fitup.widget.deployer.roundedImage;

import android.view.View;

import com.eltavel.fitup.widget.RoundedImageView;
import com.eltavel.fitup.widget.RoundedRelativeLayout;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class RoundedBorderColorDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr,
                       ISkinResourceManager mResourceManager) {
        // The types are tested in order, so a view that matches RoundedImageView never reaches the
        // RoundedRelativeLayout branch. Any other view falls through with no change.
        if(view instanceof RoundedImageView) {
            RoundedImageView img = (RoundedImageView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                img.setBorderColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof RoundedRelativeLayout){
            RoundedRelativeLayout rl=(RoundedRelativeLayout) view;
            if("color".equals(mSkinAttr.attrValueTypeName)){
                rl.setBorderColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }

    }
}
