/*
 * Works like the first-background deployer but drives setBgColor2 on the same four views:
 * cardiac-load, sport, rate and time. Each call handles one view and one attribute. The colour
 * comes from manager.getColor using the attribute's resource id. Unmatched views and non-colour
 * attributes fall through without any effect.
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

public class Spo2Bg2Deployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager manager) {
        if(view instanceof Spo2CardiacLoadView){
            Spo2CardiacLoadView cardiacLoadView = (Spo2CardiacLoadView) view;
            // The manager is consulted only for "color" attributes. A different value type leaves
            // the second background colour as it was.
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                cardiacLoadView.setBgColor2(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof Spo2SportView){
            Spo2SportView sportView = (Spo2SportView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                sportView.setBgColor2(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof Spo2RateView){
            Spo2RateView spo2RateView = (Spo2RateView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                spo2RateView.setBgColor2(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof Spo2TimeView){
            Spo2TimeView timeView = (Spo2TimeView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                timeView.setBgColor2(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }
    }
}
