/*
 * Feeds one skin color into the start of a circle gradient for either of two view classes. A
 * StepSleepView receives it through setSleepCircleFtBeginColor and a CircularProgressView through
 * setStartColor. The same resolved color value serves both.
 */
package com.eltavel.fitup.widget.deployer.stepSleep;

import android.view.View;

import com.eltavel.fitup.widget.CircularProgressView;
import com.eltavel.fitup.widget.StepSleepView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepSleepColorBeginDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager resourceManager) {
        if (view instanceof StepSleepView) {
            StepSleepView tView = (StepSleepView) view;
            // 当前资源类型是color
            if ("color".equals(attr.attrValueTypeName)) {
                tView.setSleepCircleFtBeginColor(resourceManager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CircularProgressView) {
            CircularProgressView tView = (CircularProgressView) view;
            // 当前资源类型是color
            if ("color".equals(attr.attrValueTypeName)) {
                tView.setStartColor(resourceManager.getColor(attr.attrValueRefId));
            }
        }
    }
}
