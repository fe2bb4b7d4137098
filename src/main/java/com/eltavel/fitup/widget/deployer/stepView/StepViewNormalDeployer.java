/*
 * Applies the skin's normal color to a StepView, with rm turning the attribute's reference id into
 * that color.
 */
package com.eltavel.fitup.widget.deployer.stepView;

import android.view.View;

import com.eltavel.fitup.widget.StepView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepViewNormalDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager rm) {
        if (!(view instanceof StepView)) {
           return;
        }
        StepView stepView = (StepView) view;
        // A null or non-color type name fails this check, so setNormalColor is never called for
        // it.
        if ("color".equals(attr.attrValueTypeName)){
            stepView.setNormalColor(rm.getColor(attr.attrValueRefId));
        }
    }
}
