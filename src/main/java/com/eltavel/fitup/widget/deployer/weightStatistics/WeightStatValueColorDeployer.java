/*
 * Applies a skin's color to the value text of the weekly, monthly and yearly weight charts when
 * the skin loader deploys an attribute. The loader passes in a view, the parsed skin attribute and
 * a resource manager. deploy matches the view against the three chart types. Only when the
 * attribute's value type is a color does it resolve the referenced color through the manager and
 * hand it to that chart's setValueColor. Any other view or value type leaves the view unchanged.
 */
package com.eltavel.fitup.widget.deployer.weightStatistics;

import android.view.View;

import com.eltavel.fitup.widget.WeightMonthView2;
import com.eltavel.fitup.widget.WeightWeekView2;
import com.eltavel.fitup.widget.WeightYearView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * Holds no fields, so one instance can be reused for every view it is registered against.
 */
public class WeightStatValueColorDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager skinResourceManager) {
        if (view instanceof WeightWeekView2) {
            WeightWeekView2 weightWeekView = (WeightWeekView2) view;
            // The type name is compared with the literal "color", so an attribute that points at
            // any other resource type is ignored rather than resolved as a color.
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                weightWeekView.setValueColor(skinResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        } else if (view instanceof WeightMonthView2) {
            WeightMonthView2 weightMonthView = (WeightMonthView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                weightMonthView.setValueColor(skinResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        } else if (view instanceof WeightYearView2) {
            WeightYearView2 weightYearView = (WeightYearView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                weightYearView.setValueColor(skinResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        } else if (view instanceof WeightWeekView2) {
            WeightWeekView2 weightWeekView2 = (WeightWeekView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                weightWeekView2.setValueColor(skinResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        } else if (view instanceof WeightMonthView2) {
            WeightMonthView2 weightMonthView2 = (WeightMonthView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                weightMonthView2.setValueColor(skinResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        } else if (view instanceof WeightYearView2) {
            WeightYearView2 weightYearView2 = (WeightYearView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                weightYearView2.setValueColor(skinResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }
    }
}
