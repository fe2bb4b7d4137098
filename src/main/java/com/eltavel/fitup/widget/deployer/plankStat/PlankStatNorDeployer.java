/*
 * Sets the normal color of a SportStatisticsView from the skin by resolving the attribute's
 * reference id through the resource manager and calling setNormalColor.
 */
package com.eltavel.fitup.widget.deployer.plankStat;

import android.view.View;

import com.eltavel.fitup.widget.SportStatisticsView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class PlankStatNorDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager iSkinResourceManager) {
        // Views of any other type return here, so the cast below cannot fail.
        if (!(view instanceof SportStatisticsView)) return;
        SportStatisticsView correctSV = (SportStatisticsView) view;
        // Only color-typed attributes are applied; a null type name safely compares false.
        if("color".equals(skinAttr.attrValueTypeName)) {
            correctSV.setNormalColor(iSkinResourceManager.getColor(skinAttr.attrValueRefId));
        }
    }
}
