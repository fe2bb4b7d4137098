/*
 * Sets a StepView's text color from the skin attribute, resolving the reference id through rm; the
 * local variable holds a StepView despite its name.
 */
package com.eltavel.fitup.widget.deployer.stepView;

import android.view.View;

import com.eltavel.fitup.widget.StepView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepViewTextDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager rm) {
        // Any view that is not a StepView returns here, so the cast below cannot fail.
        if (!(view instanceof StepView)) {
            return;
        }
        StepView stepTouchView = (StepView) view;
        if ("color".equals(attr.attrValueTypeName)){
            stepTouchView.setTextColor(rm.getColor(attr.attrValueRefId));
        }
    }
}
