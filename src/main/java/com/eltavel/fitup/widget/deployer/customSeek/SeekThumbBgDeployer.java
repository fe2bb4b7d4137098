/*
 * Sets an EcgSeekBar's thumb background color from a color-typed skin attribute resolved through
 * the resource manager; other view types, including CustomSeekBar, are not handled.
 */
package com.eltavel.fitup.widget.deployer.customSeek;

import android.view.View;

import com.eltavel.fitup.widget.EcgSeekBar;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class SeekThumbBgDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager) {

        if (view instanceof EcgSeekBar){
            EcgSeekBar customSeekBar = (EcgSeekBar)view;
            // A null or non-color type name leaves the thumb color unchanged.
            if ("color".equals(skinAttr.attrValueTypeName)) {
                int textColor = resourceManager.getColor(skinAttr.attrValueRefId);
                customSeekBar.setThumbBgColor(textColor);
            }
        }
    }
}
