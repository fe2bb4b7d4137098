/*
 * Pushes the skin's empty-state color into the two monthly heart-rate views. The attribute's
 * reference id is resolved to a color before the matching view's setter is called.
 */
package com.eltavel.fitup.widget.deployer.HrMonth;

import android.view.View;

import com.eltavel.fitup.widget.CareMonthRateView;
import com.eltavel.fitup.widget.RateMonthView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRMonthEmptyDeployer implements ISkinResDeployer {

    /**
     * The view is tested against the two types in order, so a view matching both only receives the
     * first branch's call. Other views and attributes that are not colors are ignored.
     */
    @Override
    public void deploy(View view, SkinAttr attr,  ISkinResourceManager mSkinResourceManager) {
        if(view instanceof RateMonthView)
        {
            RateMonthView rateMonthView = ((RateMonthView) view);
            if ("color".equals(attr.attrValueTypeName)) {
                int color = mSkinResourceManager.getColor(attr.attrValueRefId);
                rateMonthView.setEmptyColor(color);
            }

        }else if(view instanceof CareMonthRateView)
        {
            CareMonthRateView careMonthRateView = ((CareMonthRateView) view);

            if ("color".equals(attr.attrValueTypeName)) {
                int color = mSkinResourceManager.getColor(attr.attrValueRefId);
                careMonthRateView.setEmptyColor(color);
            }
        }


    }
}
