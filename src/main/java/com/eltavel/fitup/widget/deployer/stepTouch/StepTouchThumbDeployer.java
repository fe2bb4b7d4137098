/*
 * Sets the thumb color of a StepTouchView or CareDayStepView to the skin color that rm looks up
 * from the attribute's reference id; other views are untouched.
 */
package com.eltavel.fitup.widget.deployer.stepTouch;

import android.view.View;

import com.eltavel.fitup.widget.CareDayStepView;
import com.eltavel.fitup.widget.StepTouchView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepTouchThumbDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager rm) {
        if (view instanceof StepTouchView) {
            StepTouchView stepTouchView = (StepTouchView) view;
            // Attributes with a non-color or null type name are ignored, so no color lookup
            // through rm happens for them.
            if ("color".equals(attr.attrValueTypeName)){
                stepTouchView.setThumbColor(rm.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareDayStepView){
            CareDayStepView stepView = (CareDayStepView)view;
            if ("color".equals(attr.attrValueTypeName)){
                stepView.setThumbColor(rm.getColor(attr.attrValueRefId));
            }
        }
    }
}
