/*
 * Resolves a skin color and passes it to setSleepCircleFtEndColor2 on a StepSleepView, the second
 * end color of the circle foreground.
 */
package com.eltavel.fitup.widget.deployer.stepSleep;

import android.view.View;

import com.eltavel.fitup.widget.StepSleepView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepSleepColorEnd2Deployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager resourceManager) {
        if (view instanceof StepSleepView) {
            StepSleepView tView = (StepSleepView) view;
            // 当前资源类型是color
            if ("color".equals(attr.attrValueTypeName)) {
                tView.setSleepCircleFtEndColor2(resourceManager.getColor(attr.attrValueRefId));
            }
        }
    }
}
