/*
 * Applies a skin line color to SleepWeekView only; unlike the neighbouring sleep deployers it has
 * no CareWeekSleepView branch, so those views are not changed here.
 */
package com.eltavel.fitup.widget.deployer.sleepWeek;

import android.view.View;

import com.eltavel.fitup.widget.SleepWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * Applies the skin's line color to the weekly sleep chart.
 */
public class SleepWeekLineDeployer implements ISkinResDeployer {


    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager skinResourceManager) {
        if (view instanceof SleepWeekView) {
            SleepWeekView sleepWeekView = (SleepWeekView) view;
            // Only color-typed values are applied; others return without change.
            if ("color".equals(attr.attrValueTypeName)) {
                sleepWeekView.setLineColor(skinResourceManager.getColor(attr.attrValueRefId));
            }
        }
    }
}
