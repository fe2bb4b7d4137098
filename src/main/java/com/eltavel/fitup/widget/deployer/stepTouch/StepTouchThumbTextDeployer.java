/*
 * Applies the skin's thumb text color, resolved through rm from the attribute's reference id, to a
 * CareDayStepView only.
 */
package com.eltavel.fitup.widget.deployer.stepTouch;

import android.view.View;

import com.eltavel.fitup.widget.CareDayStepView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepTouchThumbTextDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager rm) {
        // A StepTouchView or any other view is skipped here, and the attribute must also be typed
        // color before anything is set.
        if (view instanceof CareDayStepView){
            CareDayStepView stepView = (CareDayStepView)view;
            if ("color".equals(attr.attrValueTypeName)){
                stepView.setThumbTextColor(rm.getColor(attr.attrValueRefId));
            }
        }
    }
}
