/*
 * Sets the line color of a StepWeekView from the skin's color attribute. Unlike the other
 * deployers here, it never touches CareWeekStepView, which the early return skips.
 */
package com.eltavel.fitup.widget.deployer.stepWeek;

import android.view.View;

import com.eltavel.fitup.widget.StepWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepWeekLineDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager) {
        if (!(view instanceof StepWeekView)) {
            return;//不关心的view直接跳出
        }
        StepWeekView stepWeekView = (StepWeekView) view;
        // A null or non-color type name leaves the line color unchanged.
        if ("color".equals(skinAttr.attrValueTypeName)) {
            int colorId = resourceManager.getColor(skinAttr.attrValueRefId);
            stepWeekView.setLineColor(colorId);
        }
    }
}
