/*
 * Applies a skinned line colour to the touch, cardiac-load, sport, rate, time and care-day Spo2
 * views through each class's setLineColor. For each attribute it matches the view by class and
 * checks that the value type is "color". It then resolves the resource id with the manager and
 * passes the result to the setter. Spo2View and Spo2View2 have no branch here, so a line-colour
 * attribute on them does nothing.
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
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class Spo2LineDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager manager) {
        // The if/else order means one call updates at most one view type. A view matching none of
        // the branches is returned from untouched.
        if(view instanceof Spo2TouchView){
            Spo2TouchView touchView = (Spo2TouchView) view;
            // Non-colour value types are skipped before any resource lookup.
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                touchView.setLineColor(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof Spo2TouchView2){
            Spo2TouchView2 touchView = (Spo2TouchView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                touchView.setLineColor(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof Spo2CardiacLoadView){
            // The cardiac-load, sport, rate and time views share this setter name with the touch
            // views, but each branch needs its own cast because the classes are unrelated here.
            Spo2CardiacLoadView cardiacLoadView = (Spo2CardiacLoadView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                cardiacLoadView.setLineColor(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof Spo2SportView){
            Spo2SportView sportView = (Spo2SportView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                sportView.setLineColor(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof Spo2RateView){
            Spo2RateView spo2RateView = (Spo2RateView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                spo2RateView.setLineColor(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof Spo2TimeView){
            Spo2TimeView timeView = (Spo2TimeView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                timeView.setLineColor(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof CareDaySpo2View){
            // The care-day view is handled here as well as by the empty and apnea deployers, so
            // all three of its skinned colours can change together.
            CareDaySpo2View choiceView = (CareDaySpo2View) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                choiceView.setLineColor(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof Spo2TouchView2){
            Spo2TouchView2 choiceView = (Spo2TouchView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                choiceView.setLineColor(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }
    }
}
