/*
 * Applies a skinned "empty" colour to the widest set of Spo2 views in this package: touch, chart,
 * cardiac-load, sport, rate, time and care-day views. The skin engine calls deploy once per view
 * and attribute. The view is matched by class, cast, and handed the colour that manager.getColor
 * returns for the attribute's resource id, through that class's setEmptyColor. A view outside the
 * chain, or an attribute whose value type is not "color", leaves everything unchanged.
 */
package com.eltavel.fitup.widget.deployer.Spo2;

import android.view.View;

import com.eltavel.fitup.widget.CareDaySpo2View;
import com.eltavel.fitup.widget.Spo2TouchView2;
import com.eltavel.fitup.widget.Spo2CardiacLoadView;
import com.eltavel.fitup.widget.Spo2RateView;
import com.eltavel.fitup.widget.Spo2SportView;
import com.eltavel.fitup.widget.Spo2TimeView;
import com.eltavel.fitup.widget.Spo2TouchView;
import com.eltavel.fitup.widget.Spo2View;
import com.eltavel.fitup.widget.Spo2View2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class Spo2EmptyDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager manager) {
        // Only the first matching instanceof branch runs. If one of these classes were a subclass
        // of another, moving a branch would change which cast is used.
        if(view instanceof Spo2TouchView){
            Spo2TouchView touchView = (Spo2TouchView) view;
            // The same "color" value-type test guards every branch, so the manager is consulted
            // only for colour resources.
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                touchView.setEmptyColor(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof Spo2TouchView2){
            Spo2TouchView2 touchView = (Spo2TouchView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                touchView.setEmptyColor(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof Spo2View){
            Spo2View spo2View = (Spo2View) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                spo2View.setEmptyColor(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof Spo2View2){
            Spo2View2 spo2View = (Spo2View2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                spo2View.setEmptyColor(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof Spo2CardiacLoadView){
            // The next four branches cover the views that also receive background and point
            // colours from the sibling deployers. A skin can therefore recolour their empty state
            // alongside those.
            Spo2CardiacLoadView cardiacLoadView = (Spo2CardiacLoadView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                cardiacLoadView.setEmptyColor(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof Spo2SportView){
            Spo2SportView sportView = (Spo2SportView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                sportView.setEmptyColor(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof Spo2RateView){
            Spo2RateView spo2RateView = (Spo2RateView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                spo2RateView.setEmptyColor(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof Spo2TimeView){
            Spo2TimeView timeView = (Spo2TimeView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                timeView.setEmptyColor(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof CareDaySpo2View){
            // The care-day view gets its empty colour here and its apnea colour from the apnea
            // deployer. No background deployer in this package handles it.
            CareDaySpo2View spo2View = (CareDaySpo2View) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                spo2View.setEmptyColor(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof Spo2TouchView2){
            Spo2TouchView2 spo2View = (Spo2TouchView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                spo2View.setEmptyColor(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }
    }
}
