/*
 * Applies a skin color to the end color of CareDayRateView, CareDayRateView2 or CareDayGluView2.
 * deploy tests these types in that order. On a match it resolves attrValueRefId through the
 * resource manager and calls setEndColor with the result.
 */
package com.eltavel.fitup.widget.deployer.HrTouch;

import android.view.View;

import com.eltavel.fitup.widget.CareDayGluView2;
import com.eltavel.fitup.widget.CareDayRateView;
import com.eltavel.fitup.widget.CareDayRateView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class CareHrEndDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mSkinResourceManager) {
        // The first matching instanceof wins and the rest are not tried. Anything that matches
        // none of the three, including a null view, is not changed.
        if(view instanceof CareDayRateView){
            CareDayRateView dayRateView = (CareDayRateView) view;
            // Non-color attributes and a null type name both fail this check without throwing, so
            // the end color stays as it was.
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                dayRateView.setEndColor(mSkinResourceManager
                        .getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof CareDayRateView2){
            CareDayRateView2 dayRateView = (CareDayRateView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                dayRateView.setEndColor(mSkinResourceManager
                        .getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof CareDayGluView2){
            CareDayGluView2 gluView = (CareDayGluView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                gluView.setEndColor(mSkinResourceManager
                        .getColor(mSkinAttr.attrValueRefId));
            }
        }
    }
}
