/*
 * Applies a skinned begin color to step widgets: a StepTouchView or CareDayStepView gets the color
 * that rm resolves from the attribute's reference id, and any other view is left alone.
 */
package com.eltavel.fitup.widget.deployer.stepTouch;

import android.view.View;

import com.eltavel.fitup.widget.CareDayStepView;
import com.eltavel.fitup.widget.StepTouchView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepTouchBeginDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager rm) {
        if (view instanceof StepTouchView) {
            StepTouchView stepTouchView = (StepTouchView) view;
            // Putting the constant first makes equals return false for a null type name, so an
            // untyped or non-color attribute changes nothing.
            if ("color".equals(attr.attrValueTypeName)){
                stepTouchView.setBeginColor(rm.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareDayStepView){
            CareDayStepView stepView = (CareDayStepView)view;
            if ("color".equals(attr.attrValueTypeName)){
                stepView.setBeginColor(rm.getColor(attr.attrValueRefId));
            }
        }
    }
}
