/*
 * Resolves a skin drawable and sets it as the circle thumb background of a StepSleepView through
 * setThumbBg.
 */
package com.eltavel.fitup.widget.deployer.stepSleep;

import android.view.View;

import com.eltavel.fitup.widget.StepSleepView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepSleepCircleBgDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager resourceManager) {
        if (view instanceof StepSleepView) {
            StepSleepView tView = (StepSleepView) view;
            // 当前属性的值引用类型是drawable
            if ("drawable".equals(attr.attrValueTypeName)) {
                tView.setThumbBg(resourceManager.getDrawable(attr.attrValueRefId));
            }
        }
    }
}
