/*
 * Deploys the skin's empty color onto step widgets: StepTouchView and CareDayStepView each receive
 * the color looked up through rm by the attribute's reference id, while other views fall through
 * untouched.
 */
package com.eltavel.fitup.widget.deployer.stepTouch;

import android.view.View;

import com.eltavel.fitup.widget.CareDayStepView;
import com.eltavel.fitup.widget.StepTouchView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepTouchEmptyDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager rm) {
        // A view that passed both instanceof checks would take only this first branch, because the
        // second test sits in the else.
        if (view instanceof StepTouchView) {
            StepTouchView stepTouchView = (StepTouchView) view;
            if ("color".equals(attr.attrValueTypeName)){
                stepTouchView.setEmptyColor(rm.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareDayStepView){
            CareDayStepView stepView = (CareDayStepView)view;
            if ("color".equals(attr.attrValueTypeName)){
                stepView.setEmptyColor(rm.getColor(attr.attrValueRefId));
            }
        }
    }
}
