/*
 * Applies the skinned thumb background color to the two monthly heart-rate views. The attribute's
 * reference id is used to fetch the color from the resource manager.
 */
package com.eltavel.fitup.widget.deployer.HrMonth;

import android.view.View;

import com.eltavel.fitup.widget.CareMonthRateView;
import com.eltavel.fitup.widget.RateMonthView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRMonthThumbBgDeployer implements ISkinResDeployer {

    /**
     * Branch order decides the outcome for a view that matches both types. Nothing is resolved
     * unless the attribute's value type is exactly color.
     */
    @Override
    public void deploy(View view, SkinAttr attr,  ISkinResourceManager mSkinResourceManager) {
        if(view instanceof RateMonthView)
        {
            RateMonthView rateMonthView = ((RateMonthView) view);
            if ("color".equals(attr.attrValueTypeName)) {
                int color = mSkinResourceManager.getColor(attr.attrValueRefId);
                rateMonthView.setThumbBgColor(color);
            }

        }else if(view instanceof CareMonthRateView)
        {
            CareMonthRateView careMonthRateView = ((CareMonthRateView) view);

            if ("color".equals(attr.attrValueTypeName)) {
                int color = mSkinResourceManager.getColor(attr.attrValueRefId);
                careMonthRateView.setThumbBgColor(color);
            }
        }


    }
}
