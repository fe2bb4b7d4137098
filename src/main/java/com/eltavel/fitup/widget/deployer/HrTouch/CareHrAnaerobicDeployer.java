/*
 * Applies a skin color to the anaerobic color of CareDayRateView, CareDayRateView2 or
 * CareDayGluView2. deploy checks them in that order. When a view matches, it resolves
 * attrValueRefId through the resource manager and hands the color to setAnaerobicColor.
 */
package com.eltavel.fitup.widget.deployer.HrTouch;

import android.view.View;

import com.eltavel.fitup.widget.CareDayGluView2;
import com.eltavel.fitup.widget.CareDayRateView;
import com.eltavel.fitup.widget.CareDayRateView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class CareHrAnaerobicDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mSkinResourceManager) {
        // The checks form an else-if chain, so at most one setter is called. A view of any other
        // type, or null, passes through untouched.
        if(view instanceof CareDayRateView){
            CareDayRateView dayRateView = (CareDayRateView) view;
            // A null or non-color value type makes equals return false without an exception, so
            // drawable or other attributes are ignored here.
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                dayRateView.setAnaerobicColor(mSkinResourceManager
                        .getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof CareDayRateView2){
            CareDayRateView2 dayRateView = (CareDayRateView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                dayRateView.setAnaerobicColor(mSkinResourceManager
                        .getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof CareDayGluView2){
            CareDayGluView2 gluView = (CareDayGluView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                gluView.setAnaerobicColor(mSkinResourceManager
                        .getColor(mSkinAttr.attrValueRefId));
            }
        }
    }
}
