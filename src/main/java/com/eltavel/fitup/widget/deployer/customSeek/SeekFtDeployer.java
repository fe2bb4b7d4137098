/*
 * Applies a skinned foreground color to a CustomSeekBar or an EcgSeekBar, choosing the branch by
 * runtime type and resolving the attribute's color id through the resource manager before calling
 * setFtColor.
 */
package com.eltavel.fitup.widget.deployer.customSeek;

import android.view.View;

import com.eltavel.fitup.widget.CustomSeekBar;
import com.eltavel.fitup.widget.EcgSeekBar;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class SeekFtDeployer  implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager) {

        // Only these two types are handled; other views and null pass through both checks
        // unchanged.
        if (view instanceof CustomSeekBar){
            CustomSeekBar customSeekBar = (CustomSeekBar)view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                int textColor = resourceManager.getColor(skinAttr.attrValueRefId);
                customSeekBar.setFtColor(textColor);
            }
        }else if (view instanceof EcgSeekBar){
            EcgSeekBar customSeekBar = (EcgSeekBar)view;
            // Non-color types are skipped here, as in the first branch.
            if ("color".equals(skinAttr.attrValueTypeName)) {
                int textColor = resourceManager.getColor(skinAttr.attrValueRefId);
                customSeekBar.setFtColor(textColor);
            }
        }
    }
}
