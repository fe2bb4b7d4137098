/*
 * Applies a skin drawable to a SportStatisticsView as its selection image; unlike the other
 * statistics deployers it accepts only "drawable" values, so a color reference is ignored.
 */
package com.eltavel.fitup.widget.deployer.sportStat;

import android.view.View;

import com.eltavel.fitup.widget.SportStatisticsView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * Applies the skin's selection drawable to the sport statistics view.
 */
public class SportSelectImgDeployer implements ISkinResDeployer {


    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager skinResourceManager) {
        if(!(view instanceof SportStatisticsView)){
            return;
        }
        SportStatisticsView sportStatisticsView = (SportStatisticsView) view;
        if ("drawable".equals(attr.attrValueTypeName)) {
            // getDrawable resolves the reference through the skin, and its result is passed as-is
            // to setSelectBitmap.
            sportStatisticsView.setSelectBitmap(skinResourceManager.getDrawable(attr.attrValueRefId));
        }
    }
}
