/*
 * Resolves a skin color and applies it to the unit text of a StepSleepView through setUnitColor.
 */
package com.eltavel.fitup.widget.deployer.stepSleep;

import android.view.View;

import com.eltavel.fitup.widget.StepSleepView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepSleepUnitDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager resourceManager) {
        if (view instanceof StepSleepView) {
            StepSleepView tView = (StepSleepView) view;
            // 当前资源类型是color
            if ("color".equals(attr.attrValueTypeName)) {
                tView.setUnitColor(resourceManager.getColor(attr.attrValueRefId));
            }
        }
    }
}
