/*
 * Pushes the skin's end color into step widgets, using rm to turn the attribute's reference id
 * into a color for either a StepTouchView or a CareDayStepView.
 */
package com.eltavel.fitup.widget.deployer.stepTouch;

import android.view.View;

import com.eltavel.fitup.widget.CareDayStepView;
import com.eltavel.fitup.widget.StepTouchView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepTouchEndDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager rm) {
        if (view instanceof StepTouchView) {
            StepTouchView stepTouchView = (StepTouchView) view;
            // Only attributes typed as color are applied; with a null or other type name,
            // setEndColor is never called and the view keeps what it had.
            if ("color".equals(attr.attrValueTypeName)){
                stepTouchView.setEndColor(rm.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareDayStepView){
            CareDayStepView stepView = (CareDayStepView)view;
            if ("color".equals(attr.attrValueTypeName)){
                stepView.setEndColor(rm.getColor(attr.attrValueRefId));
            }
        }
    }
}
