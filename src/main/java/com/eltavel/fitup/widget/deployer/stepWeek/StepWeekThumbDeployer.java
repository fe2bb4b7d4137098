/*
 * Sets the thumb color of a StepWeekView or CareWeekStepView from the skin by resolving the
 * attribute's reference id through the resource manager and calling setThumbColor. The thumb
 * background is set by StepWeekThumbBgDeployer.
 */
package com.eltavel.fitup.widget.deployer.stepWeek;

import android.view.View;

import com.eltavel.fitup.widget.CareWeekStepView;
import com.eltavel.fitup.widget.StepWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepWeekThumbDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager) {
        if (view instanceof StepWeekView) {
            StepWeekView stepWeekView = (StepWeekView) view;
            // The exact match on "color" means other value types, and a null one, leave the thumb
            // color unchanged.
            if ("color".equals(skinAttr.attrValueTypeName)) {
                int colorId = resourceManager.getColor(skinAttr.attrValueRefId);
                stepWeekView.setThumbColor(colorId);
            }
        }
        else if (view instanceof CareWeekStepView)
        {
            CareWeekStepView stepWeekView = (CareWeekStepView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                int colorId = resourceManager.getColor(skinAttr.attrValueRefId);
                stepWeekView.setThumbColor(colorId);
            }
        }
    }
}
