/*
 * Gives a SportStatisticsView its select image from the skin: a drawable-typed attribute is
 * resolved by reference id through the resource manager and passed to setSelectBitmap.
 */
package com.eltavel.fitup.widget.deployer.plankStat;

import android.view.View;

import com.eltavel.fitup.widget.SportStatisticsView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class PlankSelectImgDeployer implements ISkinResDeployer{
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager iSkinResourceManager) {
        // Returning early skips every view that is not a SportStatisticsView before the cast is
        // attempted.
        if (!(view instanceof SportStatisticsView)) return;
        SportStatisticsView correctSV = (SportStatisticsView) view;
        // Only drawable values are used here, unlike the sibling deployers that take colors.
        if("drawable".equals(skinAttr.attrValueTypeName)) {
            correctSV.setSelectBitmap(iSkinResourceManager.getDrawable(skinAttr.attrValueRefId));
        }
    }
}
