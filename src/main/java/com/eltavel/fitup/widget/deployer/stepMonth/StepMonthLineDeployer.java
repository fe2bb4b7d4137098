/*
 * Sets the skinned line color, and unlike the other month-step deployers it handles only
 * StepMonthView. A color-typed attribute's reference is resolved by the resource manager and
 * passed to setLineColor.
 */
package com.eltavel.fitup.widget.deployer.stepMonth;

import android.view.View;

import com.eltavel.fitup.widget.StepMonthView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepMonthLineDeployer implements ISkinResDeployer{
    @Override
    public void deploy(View view, SkinAttr attr,ISkinResourceManager resManager) {
        // A CareMonthStepView also returns here, so its line color is never skinned by this
        // deployer.
        if(!(view instanceof StepMonthView)){
            return;
        }
        StepMonthView stepMonthView = (StepMonthView)view;
        if("color".equals(attr.attrValueTypeName)){
            stepMonthView.setLineColor(resManager.getColor(attr.attrValueRefId));
        }
    }
}
