/*
 * Hands the skin's out color to a StepWeekView or CareWeekStepView through setOutColor. The
 * attribute's reference id is looked up in the resource manager only when the attribute's value
 * type is color, and every other combination does nothing.
 */
package com.eltavel.fitup.widget.deployer.stepWeek;

import android.view.View;

import com.eltavel.fitup.widget.CareWeekStepView;
import com.eltavel.fitup.widget.StepWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepWeekOutDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager) {
        if (view instanceof StepWeekView) {
            StepWeekView stepWeekView = (StepWeekView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                int colorId = resourceManager.getColor(skinAttr.attrValueRefId);
                stepWeekView.setOutColor(colorId);
            }
        }
         else if (view instanceof CareWeekStepView)
        {
            // Reached only for views that failed the StepWeekView test, so each view gets at most
            // one setOutColor call per deploy.
            CareWeekStepView stepWeekView = (CareWeekStepView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                int colorId = resourceManager.getColor(skinAttr.attrValueRefId);
                stepWeekView.setOutColor(colorId);
            }
        }

    }
}
