/*
 * Gives a StepView the skin's empty color, looked up through rm by the attribute's reference id.
 */
package com.eltavel.fitup.widget.deployer.stepView;

import android.view.View;

import com.eltavel.fitup.widget.StepView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepViewEmptyDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager rm) {
        // Views other than StepView are skipped before the cast, and non-color attributes are
        // skipped after it.
        if (!(view instanceof StepView)) {
           return;
        }
        StepView stepView = (StepView) view;
        if ("color".equals(attr.attrValueTypeName)){
            stepView.setEmptyColor(rm.getColor(attr.attrValueRefId));
        }
    }
}
