/*
 * Resolves a skin color by reference id and passes it to setPointFtColor on a MapGpsStatusView or
 * a GpsStatusView, picking the branch from the view's runtime type.
 */
package com.eltavel.fitup.widget.deployer.mapGps;

import android.view.View;

import com.eltavel.fitup.widget.GpsStatusView;
import com.eltavel.fitup.widget.MapGpsStatusView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class MapGpsPointFtDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager iSkinResourceManager) {
        // Checked before GpsStatusView, so a view that is an instance of both takes only this
        // branch.
        if(view instanceof MapGpsStatusView) {
            MapGpsStatusView correctSV = (MapGpsStatusView)view;
            if("color".equals(skinAttr.attrValueTypeName)) {
                correctSV.setPointFtColor(iSkinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof GpsStatusView){
            GpsStatusView correctSV = (GpsStatusView)view;
            if("color".equals(skinAttr.attrValueTypeName)) {
                correctSV.setPointFtColor(iSkinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
