/*
 * Applies a skinned text colour to a FemaleCalendarView: deploy resolves the attribute's
 * referenced colour through the resource manager and hands it to the view's setTextColor.
 */
package com.eltavel.fitup.widget.deployer.calendar;

import android.view.View;

import com.eltavel.fitup.widget.FemaleCalendarView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * 女性经期日历字体颜色
 */
public class FemaleCalendarTextDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        // Any other view type returns at once, so a mismatched attribute binding changes nothing.
        if (!(view instanceof FemaleCalendarView)) return;
        FemaleCalendarView fCalendarView = (FemaleCalendarView) view;
        if ("color".equals(attr.attrValueTypeName)) {
            fCalendarView.setTextColor(manager.getColor(attr.attrValueRefId));
        }
    }
}
