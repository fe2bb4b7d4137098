/*
 * Gives week step charts the skin's thumb background color. For a StepWeekView or CareWeekStepView
 * whose attribute is a color, the value resolved from its reference id goes to setThumbBgColor,
 * while the thumb color itself is set by StepWeekThumbDeployer.
 */
package com.eltavel.fitup.widget.deployer.stepWeek;

import android.view.View;

import com.eltavel.fitup.widget.CareWeekStepView;
import com.eltavel.fitup.widget.StepWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepWeekThumbBgDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager) {
        if (view instanceof StepWeekView) {
            StepWeekView stepWeekView = (StepWeekView) view;
            // Attributes with any other value type, or with none, pass without a lookup or a
            // setter call.
            if ("color".equals(skinAttr.attrValueTypeName)) {
                int colorId = resourceManager.getColor(skinAttr.attrValueRefId);
                stepWeekView.setThumbBgColor(colorId);
            }
        }
        else if (view instanceof CareWeekStepView)
        {
            CareWeekStepView stepWeekView = (CareWeekStepView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                int colorId = resourceManager.getColor(skinAttr.attrValueRefId);
                stepWeekView.setThumbBgColor(colorId);
            }
        }
    }
}
