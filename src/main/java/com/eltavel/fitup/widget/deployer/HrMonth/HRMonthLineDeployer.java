/*
 * Applies the skin's line color to the monthly rate view, resolving the attribute's reference id
 * through the resource manager. Any other view, or an attribute not typed color, is ignored.
 */
package com.eltavel.fitup.widget.deployer.HrMonth;

import android.view.View;

import com.eltavel.fitup.widget.RateMonthView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRMonthLineDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr,  ISkinResourceManager mSkinResourceManager) {
        if(view instanceof RateMonthView)
        {
            RateMonthView rateMonthView = ((RateMonthView) view);
            if ("color".equals(attr.attrValueTypeName)) {
                int color = mSkinResourceManager.getColor(attr.attrValueRefId);
                rateMonthView.setLineColor(color);
            }

        }


    }
}
