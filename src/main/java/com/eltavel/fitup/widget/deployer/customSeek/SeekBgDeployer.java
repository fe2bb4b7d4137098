/*
 * Applies a skinned background color to a CustomSeekBar or an EcgSeekBar, choosing the branch by
 * the view's runtime type and resolving the attribute's color reference through the resource
 * manager.
 */
package com.eltavel.fitup.widget.deployer.customSeek;

import android.view.View;

import com.eltavel.fitup.widget.CustomSeekBar;
import com.eltavel.fitup.widget.EcgSeekBar;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class SeekBgDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager) {

        // A view that matches neither type, or null, falls through both checks and nothing
        // changes.
        if (view instanceof CustomSeekBar){
            CustomSeekBar customSeekBar = (CustomSeekBar)view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                // Despite its name, this value is used as the background color.
                int textColor = resourceManager.getColor(skinAttr.attrValueRefId);
                customSeekBar.setBgColor(textColor);
            }
        }else if (view instanceof EcgSeekBar){
            EcgSeekBar customSeekBar = (EcgSeekBar)view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                int textColor = resourceManager.getColor(skinAttr.attrValueRefId);
                customSeekBar.setBgColor(textColor);
            }
        }
    }
}
