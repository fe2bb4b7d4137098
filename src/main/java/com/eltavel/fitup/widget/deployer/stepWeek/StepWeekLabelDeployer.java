/*
 * Applies the skin's label color to week step charts. For a StepWeekView or CareWeekStepView
 * carrying a color attribute, getColor resolves the attribute's reference id and the result goes
 * to setLabelColor, with one lookup per call.
 */
package com.eltavel.fitup.widget.deployer.stepWeek;

import android.view.View;

import com.eltavel.fitup.widget.CareWeekStepView;
import com.eltavel.fitup.widget.StepWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepWeekLabelDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager) {
        if (view instanceof StepWeekView) {
            StepWeekView stepWeekView = (StepWeekView) view;
            // The type check sits inside the view check, so a non-color attribute is dropped only
            // after the view type has matched.
            if ("color".equals(skinAttr.attrValueTypeName)) {
                int colorId = resourceManager.getColor(skinAttr.attrValueRefId);
                stepWeekView.setLabelColor(colorId);
            }
        }
        else if (view instanceof CareWeekStepView)
        {
            CareWeekStepView stepWeekView = (CareWeekStepView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                int colorId = resourceManager.getColor(skinAttr.attrValueRefId);
                stepWeekView.setLabelColor(colorId);
            }
        }

    }
}
