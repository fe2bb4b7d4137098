/*
 * Applies a skinned color to WeightListView2 alone through setBgColor; WeightListView and
 * WeightPreviewView are not handled here and pass through unchanged.
 */
package com.eltavel.fitup.widget.deployer.weightList;

import android.view.View;

import com.eltavel.fitup.widget.WeightListView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class WeightBgColorDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mSkinResource) {
        if (view instanceof WeightListView2) {
            WeightListView2 dial = (WeightListView2)view;
            // Non-color value types skip the getColor lookup entirely.
            if("color".equals(mSkinAttr.attrValueTypeName)){
                dial.setBgColor(mSkinResource.getColor(mSkinAttr.attrValueRefId));
            }
        }
    }
}
