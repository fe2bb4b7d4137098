/*
 * Skins the text color of a SlidePickerView: a color-typed attribute is resolved by reference id
 * through the resource manager and passed to setTextColor.
 */
package com.eltavel.fitup.widget.deployer.picker;

import android.view.View;

import com.eltavel.fitup.widget.SlidePickerView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class PickerTextDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager iSkinResourceManager) {
        if(view instanceof SlidePickerView) {
            SlidePickerView correctSV = (SlidePickerView)view;
            // Attributes of any other value type, or with a null type name, leave the picker
            // unchanged.
            if("color".equals(skinAttr.attrValueTypeName)) {
                correctSV.setTextColor(iSkinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
