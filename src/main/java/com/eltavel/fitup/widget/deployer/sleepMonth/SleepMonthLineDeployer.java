/*
 * Applies a skinned color to the line color of a SleepMonthView. Unlike the other month deployers
 * it has no CareMonthSleepView branch, so such views are ignored.
 */
package com.eltavel.fitup.widget.deployer.sleepMonth;

import android.view.View;

import com.eltavel.fitup.widget.SleepMonthView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class SleepMonthLineDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        // The early return covers a null view and any other view type.
        if (!(view instanceof SleepMonthView))return;
        SleepMonthView textView = (SleepMonthView)view;
        if ("color".equals(attr.attrValueTypeName)) {
            textView.setLineColor(manager.getColor(attr.attrValueRefId));
        }
    }
}
