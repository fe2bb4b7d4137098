/*
 * Pushes the skin's empty color into a StepWeekView or CareWeekStepView through setEmptyColor,
 * resolving the attribute's reference id with the resource manager. Views of other types and
 * attributes of other value types change nothing.
 */
package com.eltavel.fitup.widget.deployer.stepWeek;

import android.view.View;

import com.eltavel.fitup.widget.CareWeekStepView;
import com.eltavel.fitup.widget.StepWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepWeekEmptyDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager) {
        if (view instanceof StepWeekView) {
            StepWeekView stepWeekView = (StepWeekView) view;
            // Only the exact type name "color" is applied; any other name, null included, falls
            // through without a call.
            if ("color".equals(skinAttr.attrValueTypeName)) {
                int colorId = resourceManager.getColor(skinAttr.attrValueRefId);
                stepWeekView.setEmptyColor(colorId);
            }
        }
        else if (view instanceof CareWeekStepView)
        {
            // The StepWeekView test runs first, so a view matching both types only ever takes the
            // upper branch.
            CareWeekStepView stepWeekView = (CareWeekStepView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                int colorId = resourceManager.getColor(skinAttr.attrValueRefId);
                stepWeekView.setEmptyColor(colorId);
            }
        }

    }
}
