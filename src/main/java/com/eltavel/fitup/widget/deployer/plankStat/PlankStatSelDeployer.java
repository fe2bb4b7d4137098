/*
 * Applies a skinned select color to a SportStatisticsView, looking up the attribute's reference id
 * in the resource manager and passing the color to setSelectColor.
 */
package com.eltavel.fitup.widget.deployer.plankStat;

import android.view.View;

import com.eltavel.fitup.widget.SportStatisticsView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class PlankStatSelDeployer implements ISkinResDeployer{
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager iSkinResourceManager) {
        // Returning early for other view types guarantees the following cast succeeds.
        if (!(view instanceof SportStatisticsView)) return;

        SportStatisticsView correctSV = (SportStatisticsView) view;
        // Attributes typed other than "color", or with no type name, leave the view unchanged.
        if("color".equals(skinAttr.attrValueTypeName)) {
            correctSV.setSelectColor(iSkinResourceManager.getColor(skinAttr.attrValueRefId));
        }
    }
}
