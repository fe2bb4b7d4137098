/*
 * Updates a StepView's end color from the skin, fetching the color through rm by the attribute's
 * reference id.
 */
package com.eltavel.fitup.widget.deployer.stepView;

import android.view.View;

import com.eltavel.fitup.widget.StepView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepViewEndDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager rm) {
        // The guard returns for any non-StepView, so only StepView instances reach the unchecked
        // cast.
        if (!(view instanceof StepView)) {
           return;
        }
        StepView stepView = (StepView) view;
        if ("color".equals(attr.attrValueTypeName)){
            stepView.setEndColor(rm.getColor(attr.attrValueRefId));
        }
    }
}
