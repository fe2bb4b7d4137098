/*
 * Applies a skin color to the normal color of CareDayRateView, CareDayRateView2 or
 * CareDayGluView2. deploy tries these types in that order. For the first match it fetches the
 * color for attrValueRefId from the resource manager and passes it to setNormalColor.
 */
package com.eltavel.fitup.widget.deployer.HrTouch;

import android.view.View;

import com.eltavel.fitup.widget.CareDayGluView2;
import com.eltavel.fitup.widget.CareDayRateView;
import com.eltavel.fitup.widget.CareDayRateView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class CareHrNormalDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mSkinResourceManager) {
        // The checks run in sequence and stop at the first match. Any other view type, including
        // null, receives nothing.
        if(view instanceof CareDayRateView){
            CareDayRateView dayRateView = (CareDayRateView) view;
            // A drawable or other typed attribute, or a null type name, fails this test without an
            // exception and leaves the normal color unchanged.
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                dayRateView.setNormalColor(mSkinResourceManager
                        .getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof CareDayRateView2){
            CareDayRateView2 dayRateView = (CareDayRateView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                dayRateView.setNormalColor(mSkinResourceManager
                        .getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof CareDayGluView2) {
            CareDayGluView2 gluView = (CareDayGluView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                gluView.setNormalColor(mSkinResourceManager
                        .getColor(mSkinAttr.attrValueRefId));
            }
        }
    }
}
