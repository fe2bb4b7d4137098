/*
 * Deploys the thumb background color from the skin onto a StepTouchView or a CareDayStepView,
 * taking the color rm returns for the attribute's reference id.
 */
package com.eltavel.fitup.widget.deployer.stepTouch;

import android.view.View;

import com.eltavel.fitup.widget.CareDayStepView;
import com.eltavel.fitup.widget.StepTouchView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepTouchThumbBgDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager rm) {
        // The StepTouchView check runs first and the CareDayStepView check sits in the else, so a
        // view matching both is only set once.
        if (view instanceof StepTouchView) {
            StepTouchView stepTouchView = (StepTouchView) view;
            if ("color".equals(attr.attrValueTypeName)){
                stepTouchView.setThumbBgColor(rm.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareDayStepView){
            CareDayStepView stepView = (CareDayStepView)view;
            if ("color".equals(attr.attrValueTypeName)){
                stepView.setThumbBgColor(rm.getColor(attr.attrValueRefId));
            }
        }
    }
}
