/*
 * Applies a skin color to the average background color of five custom view types. deploy tests
 * HeartRateTouchView, HeartRateTouchView3, CareDayRateView, CareDayRateView2 and CareDayGluView2
 * in that order. When the attribute's value type is color, it resolves attrValueRefId through the
 * resource manager and passes the result to that view's setAvgBgColor. No state is kept between
 * calls.
 */
package com.eltavel.fitup.widget.deployer.HrTouch;

import android.view.View;

import com.eltavel.fitup.widget.CareDayGluView2;
import com.eltavel.fitup.widget.CareDayRateView;
import com.eltavel.fitup.widget.CareDayRateView2;
import com.eltavel.fitup.widget.HeartRateTouchView;
import com.eltavel.fitup.widget.HeartRateTouchView3;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRTouchAvgBgDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mSkinResourceManager) {
        // The else-if chain stops at the first type that matches. If one of these classes extended
        // an earlier-tested one, the earlier branch would handle it. A view of any other type, or
        // a null view, passes every test and is left unchanged.
        if(view instanceof HeartRateTouchView){
            HeartRateTouchView rightView = (HeartRateTouchView) view;
            // Each branch repeats the same guard. A null or non-color value type makes equals
            // return false without throwing, so the average background color is kept.
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                rightView.setAvgBgColor(mSkinResourceManager
                        .getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof HeartRateTouchView3){
            HeartRateTouchView3 rightView = (HeartRateTouchView3) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                rightView.setAvgBgColor(mSkinResourceManager
                        .getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof CareDayRateView){
            CareDayRateView rightView = (CareDayRateView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                rightView.setAvgBgColor(mSkinResourceManager
                        .getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof CareDayRateView2){
            CareDayRateView2 rightView = (CareDayRateView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                rightView.setAvgBgColor(mSkinResourceManager
                        .getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof CareDayGluView2){
            CareDayGluView2 rightView = (CareDayGluView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                rightView.setAvgBgColor(mSkinResourceManager
                        .getColor(mSkinAttr.attrValueRefId));
            }
        }
    }
}
