/*
 * Applies a skin colour to the text of a SportRateView2. The colour comes from the attribute's
 * resource reference, resolved by the resource manager.
 */
package com.eltavel.fitup.widget.deployer.bandStride;

import android.view.View;

import com.eltavel.fitup.widget.SportRateView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class BandStrideTextDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager resourceManager) {
        // Views of other types are ignored.
        if (!(view instanceof SportRateView2)) {
            return;
        }
        SportRateView2 strideView = (SportRateView2) view;
        // Only "color" attributes are resolved and applied; other value types leave the view
        // unchanged.
        if ("color".equals(attr.attrValueTypeName)) {
            strideView.setTextColor(resourceManager.getColor(attr.attrValueRefId));
        }
    }
}
