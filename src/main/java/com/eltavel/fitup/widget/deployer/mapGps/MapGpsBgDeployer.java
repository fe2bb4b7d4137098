/*
 * Applies a skinned background color to a MapGpsStatusView by resolving the attribute's reference
 * id through the resource manager and passing the result to setBgColor; any other view is left
 * untouched.
 */
package com.eltavel.fitup.widget.deployer.mapGps;

import android.view.View;

import com.eltavel.fitup.widget.MapGpsStatusView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class MapGpsBgDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager iSkinResourceManager) {
        if(view instanceof MapGpsStatusView) {
            MapGpsStatusView correctSV = (MapGpsStatusView)view;
            // Calling equals on the literal keeps a null type name from throwing; values of any
            // other type are skipped.
            if("color".equals(skinAttr.attrValueTypeName)) {
                correctSV.setBgColor(iSkinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
