/*
 * Resolves a color from the skin attribute and gives it to setDashColor, which only
 * WeightListView2 receives here; all other views are ignored.
 */
package com.eltavel.fitup.widget.deployer.weightList;

import android.view.View;

import com.eltavel.fitup.widget.WeightListView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class WeightDashColorDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mSkinResource) {
        if (view instanceof WeightListView2) {
            WeightListView2 dial = (WeightListView2)view;
            // The color check runs after the type check, so the resource is looked up only for a
            // matching view with a color attribute.
            if("color".equals(mSkinAttr.attrValueTypeName)){
                dial.setDashColor(mSkinResource.getColor(mSkinAttr.attrValueRefId));
            }
        }
    }
}
