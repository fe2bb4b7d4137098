/*
 * Applies a skin color to the first point background of CareDayRateView, CareDayRateView2 or
 * CareDayGluView2. deploy tests the types in that order. When one matches, it resolves
 * attrValueRefId through the resource manager and passes the color to setPointBg1.
 */
package com.eltavel.fitup.widget.deployer.HrTouch;

import android.view.View;

import com.eltavel.fitup.widget.CareDayGluView2;
import com.eltavel.fitup.widget.CareDayRateView;
import com.eltavel.fitup.widget.CareDayRateView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class CareHrPointBg1Deployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mSkinResourceManager) {
        // Because the type tests are chained, at most one setter is called. Views of unlisted
        // types, or null, are ignored.
        if(view instanceof CareDayRateView){
            CareDayRateView dayRateView = (CareDayRateView) view;
            // The color is applied only when the value type is color. A null type name compares as
            // false instead of throwing.
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                dayRateView.setPointBg1(mSkinResourceManager
                        .getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof CareDayRateView2){
            CareDayRateView2 dayRateView = (CareDayRateView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                dayRateView.setPointBg1(mSkinResourceManager
                        .getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof CareDayGluView2){
            CareDayGluView2 gluView = (CareDayGluView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                gluView.setPointBg1(mSkinResourceManager
                        .getColor(mSkinAttr.attrValueRefId));
            }
        }
    }
}
