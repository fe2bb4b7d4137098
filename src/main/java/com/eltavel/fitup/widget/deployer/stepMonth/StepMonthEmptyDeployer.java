/*
 * Applies a skinned empty color to either StepMonthView or CareMonthStepView. The runtime type
 * selects the branch, and a color-typed attribute's reference is resolved by the resource manager
 * and handed to setEmptyColor on the cast view.
 */
package com.eltavel.fitup.widget.deployer.stepMonth;

import android.view.View;

import com.eltavel.fitup.widget.CareMonthStepView;
import com.eltavel.fitup.widget.StepMonthView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepMonthEmptyDeployer implements ISkinResDeployer{
    @Override
    public void deploy(View view, SkinAttr attr,ISkinResourceManager resManager) {
        // The two branches differ only in the cast target, so a new view type needs its own
        // else-if branch here.
        if(view instanceof StepMonthView){
            StepMonthView stepMonthView = (StepMonthView)view;
            // Putting "color" first makes a null type name compare false rather than raise a
            // NullPointerException.
            if("color".equals(attr.attrValueTypeName)){
                stepMonthView.setEmptyColor(resManager.getColor(attr.attrValueRefId));
            }
        }else if(view instanceof CareMonthStepView){
            CareMonthStepView careMonthStepView = (CareMonthStepView)view;
            if("color".equals(attr.attrValueTypeName)){
                careMonthStepView.setEmptyColor(resManager.getColor(attr.attrValueRefId));
            }
        }
    }
}
