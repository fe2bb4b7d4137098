/*
 * Sets the base background colour, through setBgColor, on the cardiac-load, sport, rate or time
 * Spo2 view. The runtime type of the view picks one branch, and the attribute's resource id is
 * resolved to a colour by the manager. Together with the numbered background deployers, it lets a
 * skin recolour each background layer of these views independently.
 */
package com.eltavel.fitup.widget.deployer.Spo2;

import android.view.View;

import com.eltavel.fitup.widget.Spo2CardiacLoadView;
import com.eltavel.fitup.widget.Spo2RateView;
import com.eltavel.fitup.widget.Spo2SportView;
import com.eltavel.fitup.widget.Spo2TimeView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class Spo2BgDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager manager) {
        if(view instanceof Spo2CardiacLoadView){
            Spo2CardiacLoadView cardiacLoadView = (Spo2CardiacLoadView) view;
            // An attribute whose value type is not "color" is skipped, and the manager is not
            // called.
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                cardiacLoadView.setBgColor(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof Spo2SportView){
            Spo2SportView sportView = (Spo2SportView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                sportView.setBgColor(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof Spo2RateView){
            Spo2RateView spo2RateView = (Spo2RateView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                spo2RateView.setBgColor(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof Spo2TimeView){
            Spo2TimeView timeView = (Spo2TimeView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                timeView.setBgColor(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }
    }
}
