/*
 * Sets a StepView's begin color to the color that rm resolves from the skin attribute's reference
 * id, provided the attribute is typed color.
 */
package com.eltavel.fitup.widget.deployer.stepView;

import android.view.View;

import com.eltavel.fitup.widget.StepView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepViewBeginDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager rm) {
        // Returning early keeps the cast below from failing on any view that is not a StepView.
        if (!(view instanceof StepView)) {
           return;
        }
        StepView stepView = (StepView) view;
        if ("color".equals(attr.attrValueTypeName)){
            stepView.setBeginColor(rm.getColor(attr.attrValueRefId));
        }
    }
}
