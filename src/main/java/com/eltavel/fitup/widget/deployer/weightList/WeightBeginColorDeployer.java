/*
 * Sets the begin color on whichever of three weight views is passed in, WeightListView,
 * WeightPreviewView or WeightListView2, each through its own setBeginColor. The color comes from
 * the skin resource manager by attrValueRefId, and only when the attribute's value type name is
 * "color". Any other view, including null, is left alone.
 */
package com.eltavel.fitup.widget.deployer.weightList;

import android.view.View;

import com.eltavel.fitup.widget.WeightListView;
import com.eltavel.fitup.widget.WeightListView2;
import com.eltavel.fitup.widget.WeightPreviewView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class WeightBeginColorDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mSkinResource) {
        // Branches are tested in order and only the first match runs, so a view that is an
        // instance of more than one of these types gets the WeightListView branch.
        if (view instanceof WeightListView) {
            WeightListView dial = (WeightListView)view;
            if("color".equals(mSkinAttr.attrValueTypeName)){
                dial.setBeginColor(mSkinResource.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof WeightPreviewView) {
            WeightPreviewView dial = (WeightPreviewView)view;
            if("color".equals(mSkinAttr.attrValueTypeName)){
                dial.setBeginColor(mSkinResource.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof WeightListView2) {
            WeightListView2 dial = (WeightListView2)view;
            if("color".equals(mSkinAttr.attrValueTypeName)){
                dial.setBeginColor(mSkinResource.getColor(mSkinAttr.attrValueRefId));
            }
        }
    }
}
