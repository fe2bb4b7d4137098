/*
 * Resolves a skin color and hands it to setPointBgColor on either a MapGpsStatusView or a
 * GpsStatusView, with the branch chosen by the view's runtime type.
 */
package com.eltavel.fitup.widget.deployer.mapGps;

import android.view.View;

import com.eltavel.fitup.widget.GpsStatusView;
import com.eltavel.fitup.widget.MapGpsStatusView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class MapGpsPointBgDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager iSkinResourceManager) {
        // The MapGpsStatusView check runs first, so a view that matches both types takes only this
        // branch.
        if(view instanceof MapGpsStatusView) {
            MapGpsStatusView correctSV = (MapGpsStatusView)view;
            if("color".equals(skinAttr.attrValueTypeName)) {
                correctSV.setPointBgColor(iSkinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof GpsStatusView){
            GpsStatusView correctSV = (GpsStatusView)view;
            if("color".equals(skinAttr.attrValueTypeName)) {
                correctSV.setPointBgColor(iSkinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
