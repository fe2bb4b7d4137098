/*
 * Applies the skin's end color to the two monthly heart-rate views whenever the skin loader
 * deploys this attribute.
 */
package com.eltavel.fitup.widget.deployer.HrMonth;

import android.view.View;

import com.eltavel.fitup.widget.CareMonthRateView;
import com.eltavel.fitup.widget.RateMonthView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRMonthEndDeployer implements ISkinResDeployer {

    /**
     * Comparing the literal against attrValueTypeName keeps a null type name from throwing. Such
     * attributes, and those of any type other than color, are skipped without touching the
     * resource manager.
     */
    @Override
    public void deploy(View view, SkinAttr attr,  ISkinResourceManager mSkinResourceManager) {
        if(view instanceof RateMonthView)
        {
            RateMonthView rateMonthView = ((RateMonthView) view);
            if ("color".equals(attr.attrValueTypeName)) {
                int color = mSkinResourceManager.getColor(attr.attrValueRefId);
                rateMonthView.setEndColor(color);
            }

        }else if(view instanceof CareMonthRateView)
        {
            CareMonthRateView careMonthRateView = ((CareMonthRateView) view);

            if ("color".equals(attr.attrValueTypeName)) {
                int color = mSkinResourceManager.getColor(attr.attrValueRefId);
                careMonthRateView.setEndColor(color);
            }
        }


    }
}
