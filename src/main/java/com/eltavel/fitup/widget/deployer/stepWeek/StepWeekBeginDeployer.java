/*
 * Sets the begin color of a week step chart from the active skin. For a StepWeekView or
 * CareWeekStepView whose skin attribute is a color, the value getColor returns for the attribute's
 * reference id is passed to setBeginColor. Any other view is left alone.
 */
package com.eltavel.fitup.widget.deployer.stepWeek;

import android.view.View;

import com.eltavel.fitup.widget.CareWeekStepView;
import com.eltavel.fitup.widget.StepWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepWeekBeginDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager) {
        if (view instanceof StepWeekView) {
            StepWeekView stepWeekView = (StepWeekView) view;
            // Putting the literal first means a null type name skips the update instead of
            // throwing, and any non-color attribute is skipped too.
            if ("color".equals(skinAttr.attrValueTypeName)) {
                int colorId = resourceManager.getColor(skinAttr.attrValueRefId);
                stepWeekView.setBeginColor(colorId);
            }
        }
        else if (view instanceof CareWeekStepView)
        {
            CareWeekStepView stepWeekView = (CareWeekStepView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                int colorId = resourceManager.getColor(skinAttr.attrValueRefId);
                stepWeekView.setBeginColor(colorId);
            }
        }
    }
}
