/*
 * Colors a CircleView from a skin attribute by resolving its color id and calling setCircleColor,
 * which has the same effect as CircleViewColorDeployer but lives in a separate class.
 */
package com.eltavel.fitup.widget.deployer.finddevice;

import android.view.View;

import com.eltavel.fitup.widget.CircleView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class FindDeviceBgDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager) {

        // Views of other types, or null, are ignored.
        if (view instanceof CircleView){
            CircleView findDeviceView = (CircleView)view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                int textColor = resourceManager.getColor(skinAttr.attrValueRefId);
                findDeviceView.setCircleColor(textColor);
            }
        }
    }
}
