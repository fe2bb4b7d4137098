/*
 * Applies the skin's text color to step widgets: a StepTouchView or CareDayStepView gets the color
 * that rm resolves from the attribute's reference id, and other views are skipped.
 */
package com.eltavel.fitup.widget.deployer.stepTouch;

import android.view.View;

import com.eltavel.fitup.widget.CareDayStepView;
import com.eltavel.fitup.widget.StepTouchView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepTouchTextDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager rm) {
        if (view instanceof StepTouchView) {
            StepTouchView stepTouchView = (StepTouchView) view;
            // The value type must be color; a drawable or null type leaves the current text color
            // in place.
            if ("color".equals(attr.attrValueTypeName)){
                stepTouchView.setTextColor(rm.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareDayStepView){
            CareDayStepView stepView = (CareDayStepView)view;
            if ("color".equals(attr.attrValueTypeName)){
                stepView.setTextColor(rm.getColor(attr.attrValueRefId));
            }
        }

    }
}
