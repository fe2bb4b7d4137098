/*
 * Applies a skin color to the aerobic color of three custom view types. deploy tests the view
 * against CareDayRateView, CareDayRateView2 and CareDayGluView2 in that order. On a match it looks
 * up attrValueRefId through the resource manager and passes the color to that view's
 * setAerobicColor.
 */
package com.eltavel.fitup.widget.deployer.HrTouch;

import android.view.View;

import com.eltavel.fitup.widget.CareDayGluView2;
import com.eltavel.fitup.widget.CareDayRateView;
import com.eltavel.fitup.widget.CareDayRateView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class CareHrAerobicDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mSkinResourceManager) {
        // Only the first matching instanceof branch runs. Any other view type, or a null view,
        // fails every test and is left unchanged.
        if(view instanceof CareDayRateView){
            CareDayRateView dayRateView = (CareDayRateView) view;
            // Only attributes whose value type is color are applied. With the literal on the left,
            // a null type name gives false instead of throwing, so the view keeps its current
            // aerobic color.
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                dayRateView.setAerobicColor(mSkinResourceManager
                        .getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof CareDayRateView2){
            CareDayRateView2 gluView = (CareDayRateView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                gluView.setAerobicColor(mSkinResourceManager
                        .getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof CareDayGluView2){
            CareDayGluView2 gluView = (CareDayGluView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                gluView.setAerobicColor(mSkinResourceManager
                        .getColor(mSkinAttr.attrValueRefId));
            }
        }
    }
}
