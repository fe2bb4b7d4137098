/*
 * Sets the mask color of a SportStatisticsView from the skin; any other view returns at once and a
 * non-color attribute is skipped.
 */
package com.eltavel.fitup.widget.deployer.sportStat;

import android.view.View;

import com.eltavel.fitup.widget.SportStatisticsView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * Applies the skin's mask color to the sport statistics view.
 */
public class SportStatMaskDeployer implements ISkinResDeployer {


    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager skinResourceManager) {
        if(!(view instanceof SportStatisticsView)){
            return;
        }
        SportStatisticsView sportStatisticsView = (SportStatisticsView) view;
        // Only a value type of exactly "color" reaches getColor, so the manager is never asked to
        // resolve a drawable id as a color.
        if ("color".equals(attr.attrValueTypeName)) {
            sportStatisticsView.setMaskColor(skinResourceManager.getColor(attr.attrValueRefId));
        }
    }
}
