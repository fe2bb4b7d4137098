/*
 * Mirrors the first point-background deployer for setPointBg2 on the same four views:
 * cardiac-load, sport, rate and time. The view's runtime class chooses the single branch that
 * runs. The manager turns the attribute's resource id into the colour handed to the setter.
 * Unmatched views and non-colour attributes are ignored.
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

public class Spo2PointBg2Deployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager manager) {
        if(view instanceof Spo2CardiacLoadView){
            Spo2CardiacLoadView cardiacLoadView = (Spo2CardiacLoadView) view;
            // Only attributes typed "color" reach the manager. Any other type leaves the second
            // point background unchanged.
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                cardiacLoadView.setPointBg2(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof Spo2SportView){
            Spo2SportView sportView = (Spo2SportView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                sportView.setPointBg2(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof Spo2RateView){
            Spo2RateView spo2RateView = (Spo2RateView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                spo2RateView.setPointBg2(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof Spo2TimeView){
            Spo2TimeView timeView = (Spo2TimeView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                timeView.setPointBg2(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }
    }
}
