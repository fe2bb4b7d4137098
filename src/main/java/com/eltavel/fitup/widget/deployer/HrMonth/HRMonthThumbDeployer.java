/*
 * Recolors the thumb on the two monthly heart-rate views when a skin is applied. It uses the same
 * type check, color check and lookup as the other monthly deployers.
 */
package com.eltavel.fitup.widget.deployer.HrMonth;

import android.view.View;

import com.eltavel.fitup.widget.CareMonthRateView;
import com.eltavel.fitup.widget.RateMonthView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRMonthThumbDeployer implements ISkinResDeployer {

    /**
     * A null value type, or one other than color, fails the constant-first equals check, so
     * getColor is only called for color references. Other view types are ignored.
     */
    @Override
    public void deploy(View view, SkinAttr attr,  ISkinResourceManager mSkinResourceManager) {
        if(view instanceof RateMonthView)
        {
            RateMonthView rateMonthView = ((RateMonthView) view);
            if ("color".equals(attr.attrValueTypeName)) {
                int color = mSkinResourceManager.getColor(attr.attrValueRefId);
                rateMonthView.setThumbColor(color);
            }

        }else if(view instanceof CareMonthRateView)
        {
            CareMonthRateView careMonthRateView = ((CareMonthRateView) view);

            if ("color".equals(attr.attrValueTypeName)) {
                int color = mSkinResourceManager.getColor(attr.attrValueRefId);
                careMonthRateView.setThumbColor(color);
            }
        }


    }
}
