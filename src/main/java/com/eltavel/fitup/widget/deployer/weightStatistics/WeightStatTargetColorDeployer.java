/*
 * Applies a skin color to the target color of weight chart views: the week, month and year views,
 * plus WeightLeftView and WeightLeftView2. deploy walks its instanceof chain, casts the view to
 * the first class it matches and calls that class's setTargetColor with the color the resource
 * manager resolves from the attribute's reference id. The update happens only when the attribute's
 * value type name is "color"; other views and value types are left as they are.
 */
package com.eltavel.fitup.widget.deployer.weightStatistics;

import android.view.View;

import com.eltavel.fitup.widget.WeightLeftView;
import com.eltavel.fitup.widget.WeightLeftView2;
import com.eltavel.fitup.widget.WeightMonthView2;
import com.eltavel.fitup.widget.WeightWeekView2;
import com.eltavel.fitup.widget.WeightYearView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * As an ISkinResDeployer it gets the view, the attribute being reskinned and the active skin's
 * resource manager on each call, and keeps no state of its own.
 */
public class WeightStatTargetColorDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager) {
        // A null view matches none of the branches, since instanceof is false for null.
        if (view instanceof WeightWeekView2) {
            WeightWeekView2 weightWeekView = (WeightWeekView2) view;
             // The literal-first equals makes a null value type name a mismatch instead of an
             // exception.
             if ("color".equals(skinAttr.attrValueTypeName)) {
                 weightWeekView.setTargetColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof WeightMonthView2) {
            WeightMonthView2 weightWeekView = (WeightMonthView2) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                weightWeekView.setTargetColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof WeightYearView2) {
            WeightYearView2 weightWeekView = (WeightYearView2) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                weightWeekView.setTargetColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof WeightLeftView) {
            WeightLeftView weightWeekView = (WeightLeftView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                weightWeekView.setTargetColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof WeightLeftView2) {
            WeightLeftView2 weightWeekView = (WeightLeftView2) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                weightWeekView.setTargetColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof WeightWeekView2) {
            WeightWeekView2 weightWeekView = (WeightWeekView2) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                weightWeekView.setTargetColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof WeightMonthView2) {
            WeightMonthView2 weightWeekView = (WeightMonthView2) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                weightWeekView.setTargetColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof WeightYearView2) {
            WeightYearView2 weightWeekView = (WeightYearView2) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                weightWeekView.setTargetColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
