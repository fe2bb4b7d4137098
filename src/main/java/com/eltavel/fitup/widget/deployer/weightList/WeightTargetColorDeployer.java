/*
 * Applies a skinned color through setTargetColor on WeightListView or WeightListView2; a
 * WeightPreviewView matches no branch, so it receives no target color. The color is resolved only
 * for attributes typed "color".
 */
package com.eltavel.fitup.widget.deployer.weightList;

import android.view.View;

import com.eltavel.fitup.widget.WeightListView;
import com.eltavel.fitup.widget.WeightListView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class WeightTargetColorDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mSkinResource) {
        // WeightListView is tested before WeightListView2, and only the first match runs.
        if (view instanceof WeightListView) {
            WeightListView dial = (WeightListView)view;
            if("color".equals(mSkinAttr.attrValueTypeName)){
                dial.setTargetColor(mSkinResource.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof WeightListView2) {
            WeightListView2 dial = (WeightListView2)view;
            if("color".equals(mSkinAttr.attrValueTypeName)){
                dial.setTargetColor(mSkinResource.getColor(mSkinAttr.attrValueRefId));
            }
        }
    }
}
