/*
 * Sets the text color of a MapGpsStatusView or a GpsStatusView from the skin, resolving the
 * attribute's reference id to a color through the resource manager.
 */
package com.eltavel.fitup.widget.deployer.mapGps;

import android.view.View;

import com.eltavel.fitup.widget.GpsStatusView;
import com.eltavel.fitup.widget.MapGpsStatusView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class MapGpsTextDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager iSkinResourceManager) {
        // The first matching instanceof test wins, so a view matching both types is handled only
        // here.
        if(view instanceof MapGpsStatusView) {
            MapGpsStatusView correctSV = (MapGpsStatusView)view;
            if("color".equals(skinAttr.attrValueTypeName)) {
                correctSV.setTextColor(iSkinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof GpsStatusView){
            GpsStatusView correctSV = (GpsStatusView)view;
            if("color".equals(skinAttr.attrValueTypeName)) {
                correctSV.setTextColor(iSkinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
