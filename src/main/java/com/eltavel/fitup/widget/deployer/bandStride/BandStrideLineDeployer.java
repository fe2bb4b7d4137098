/*
 * Applies a skin colour to the line of a SportRateView2. The attribute's colour reference is
 * resolved through the skin resource manager.
 */
package com.eltavel.fitup.widget.deployer.bandStride;

import android.view.View;

import com.eltavel.fitup.widget.SportRateView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class BandStrideLineDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        // Any other view type returns without change.
        if (!(view instanceof SportRateView2))
            return;
        SportRateView2 v = (SportRateView2) view;
        // Attributes of any other value type are skipped, so getColor only sees colour resource
        // ids.
        if ("color".equals(attr.attrValueTypeName)) {
            v.setLineColor(manager.getColor(attr.attrValueRefId));
        }
    }
}
