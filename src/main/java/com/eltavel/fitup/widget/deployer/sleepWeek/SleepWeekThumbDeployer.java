/*
 * Pushes the skin's thumb color into a weekly sleep chart; the two branches are identical apart
 * from the cast and the target view class, so a new chart type would need its own branch here.
 */
package com.eltavel.fitup.widget.deployer.sleepWeek;

import android.view.View;

import com.eltavel.fitup.widget.CareWeekSleepView;
import com.eltavel.fitup.widget.SleepWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * Applies the skin's thumb color to weekly sleep charts.
 */
public class SleepWeekThumbDeployer implements ISkinResDeployer {


    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager skinResourceManager) {
        if (view instanceof SleepWeekView) {
            SleepWeekView sleepWeekView = (SleepWeekView) view;
            // attrValueTypeName must be exactly "color", case included; the resolved color is
            // passed straight to the setter.
            if ("color".equals(attr.attrValueTypeName)) {
                sleepWeekView.setThumbColor(skinResourceManager.getColor(attr.attrValueRefId));
            }
        } else if (view instanceof CareWeekSleepView) {
            CareWeekSleepView careWeekSleepView = (CareWeekSleepView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                careWeekSleepView.setThumbColor(skinResourceManager.getColor(attr.attrValueRefId));
            }
        }
    }
}
