/*
 * Applies a skin colour to the bottom part of a SportRateView2. The skin loader passes in the
 * view, a SkinAttr and a resource manager, and the attribute's colour reference is resolved and
 * set on the view.
 */
package com.eltavel.fitup.widget.deployer.bandStride;

import android.view.View;

import com.eltavel.fitup.widget.SportRateView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class BandStrideBottomDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager resourceManager) {
        // Views that are not SportRateView2 are left untouched.
        if (!(view instanceof SportRateView2)) {
            return;
        }
        SportRateView2 strideView = (SportRateView2) view;
        // Only attributes whose value type is "color" are applied.
        if ("color".equals(attr.attrValueTypeName)) {
            strideView.setBottomColor(resourceManager.getColor(attr.attrValueRefId));
        }
    }
}
