/*
 * Sets the first background colour on the cardiac-load, sport, rate or time Spo2 view when a skin
 * attribute of type "color" is applied. The view's runtime class picks the branch. The manager
 * resolves the attribute's resource id to a colour, and that view's setBgColor1 receives it. Any
 * other view, or any other value type, is a no-op.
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

public class Spo2Bg1Deployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager manager) {
        if(view instanceof Spo2CardiacLoadView){
            Spo2CardiacLoadView cardiacLoadView = (Spo2CardiacLoadView) view;
            // A value type other than "color" skips the manager lookup entirely, and the view
            // keeps its current first background colour.
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                cardiacLoadView.setBgColor1(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof Spo2SportView){
            Spo2SportView sportView = (Spo2SportView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                sportView.setBgColor1(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof Spo2RateView){
            Spo2RateView spo2RateView = (Spo2RateView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                spo2RateView.setBgColor1(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof Spo2TimeView){
            Spo2TimeView timeView = (Spo2TimeView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                timeView.setBgColor1(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }
    }
}
