/*
 * Sets the begin color of the two monthly heart-rate views from the active skin. The skin loader
 * calls deploy with the view, its parsed attribute and the resource manager used to resolve
 * colors.
 */
package com.eltavel.fitup.widget.deployer.HrMonth;

import android.view.View;

import com.eltavel.fitup.widget.CareMonthRateView;
import com.eltavel.fitup.widget.RateMonthView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRMonthBeginDeployer implements ISkinResDeployer {

    /**
     * Only attributes typed color reach getColor; any other value type or view type leaves the
     * view unchanged.
     */
    @Override
    public void deploy(View view, SkinAttr attr,  ISkinResourceManager mSkinResourceManager) {
        if(view instanceof RateMonthView)
        {
            RateMonthView rateMonthView = ((RateMonthView) view);
            if ("color".equals(attr.attrValueTypeName)) {
                int color = mSkinResourceManager.getColor(attr.attrValueRefId);
                rateMonthView.setBeginColor(color);
            }

        }else if(view instanceof CareMonthRateView)
        {
            CareMonthRateView careMonthRateView = ((CareMonthRateView) view);

            if ("color".equals(attr.attrValueTypeName)) {
                int color = mSkinResourceManager.getColor(attr.attrValueRefId);
                careMonthRateView.setBeginColor(color);
            }
        }


    }
}
