/*
 * Sets a StepTouchView's normal color from the skin, with the color fetched through rm by the
 * attribute's reference id.
 */
package com.eltavel.fitup.widget.deployer.stepTouch;

import android.view.View;

import com.eltavel.fitup.widget.StepTouchView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepTouchNormalDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager rm) {
        // This early return covers every other view, CareDayStepView included, which this deployer
        // does not handle.
        if (!(view instanceof StepTouchView)) {
           return;
        }
        StepTouchView stepTouchView = (StepTouchView) view;
        if ("color".equals(attr.attrValueTypeName)){
            stepTouchView.setNormalColor(rm.getColor(attr.attrValueRefId));
        }
    }
}
