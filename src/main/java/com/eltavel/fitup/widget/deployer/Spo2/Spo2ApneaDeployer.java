/*
 * Pushes a skinned apnea colour into whichever Spo2 chart view the skin engine passes in, one
 * attribute at a time. An instanceof chain picks the view's class and casts to it. That class's
 * own setApneaColor then receives the colour that manager.getColor resolves from the attribute's
 * resource id. The colour-type check is repeated in every branch because each view class has its
 * own setter. Views of any other type, and attributes not of type "color", cause no change.
 */
package com.eltavel.fitup.widget.deployer.Spo2;

import android.view.View;

import com.eltavel.fitup.widget.CareDaySpo2View;
import com.eltavel.fitup.widget.Spo2TouchView2;
import com.eltavel.fitup.widget.Spo2TouchView;
import com.eltavel.fitup.widget.Spo2View;
import com.eltavel.fitup.widget.Spo2View2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class Spo2ApneaDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager manager) {
        // The chain is if/else, so at most one setter runs per call. If one listed class extended
        // another, the branch tested first would take the view.
        if(view instanceof Spo2TouchView){
            Spo2TouchView touchView = (Spo2TouchView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                touchView.setApneaColor(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof Spo2TouchView2){
            Spo2TouchView2 touchView = (Spo2TouchView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                touchView.setApneaColor(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof Spo2View){
            Spo2View spo2View = (Spo2View) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                spo2View.setApneaColor(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof Spo2View2){
            Spo2View2 spo2View = (Spo2View2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                spo2View.setApneaColor(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof CareDaySpo2View){
            CareDaySpo2View spo2View = (CareDaySpo2View) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                spo2View.setApneaColor(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof Spo2TouchView2){
            Spo2TouchView2 spo2View = (Spo2TouchView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                spo2View.setApneaColor(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }
    }
}
