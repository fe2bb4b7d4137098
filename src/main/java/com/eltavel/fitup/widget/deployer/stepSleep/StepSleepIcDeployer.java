/*
 * Resolves a skin drawable and sets it as the sleep icon of a StepSleepView through setSleepIc.
 */
package com.eltavel.fitup.widget.deployer.stepSleep;

import android.view.View;

import com.eltavel.fitup.widget.StepSleepView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepSleepIcDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager resourceManager) {
        if (view instanceof StepSleepView) {
            StepSleepView tView = (StepSleepView) view;
            // 当前资源类型是drawable
            if ("drawable".equals(attr.attrValueTypeName)) {
                tView.setSleepIc(resourceManager.getDrawable(attr.attrValueRefId));
            }
        }
    }
}
