/*
 * Sets the background color of five chart view classes from the active skin. deploy picks the
 * first class the view matches in its instanceof chain, resolves attr.attrValueRefId with getColor
 * on the current skin resource manager, and calls setBgColor on that view. Only attributes whose
 * value type name is "color" are applied, and views of any other class are left untouched.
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

public class HRTouchBgDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager currentSkinResource) {
        // Order decides the branch when classes are related. HeartRateTouchView is tested before
        // HeartRateTouchView3, so if HeartRateTouchView3 extended HeartRateTouchView it would
        // always take this first branch.
        if (view instanceof HeartRateTouchView) {
            HeartRateTouchView tmpView = (HeartRateTouchView) view;
            // A "drawable" or null type name fails this test, so the color lookup is skipped.
            if ("color".equals(attr.attrValueTypeName)) {
                tmpView.setBgColor(currentSkinResource.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof HeartRateTouchView3) {
            HeartRateTouchView3 tmpView = (HeartRateTouchView3) view;
            if ("color".equals(attr.attrValueTypeName)) {
                tmpView.setBgColor(currentSkinResource.getColor(attr.attrValueRefId));
            }
        } else if (view instanceof CareDayRateView) {
            CareDayRateView tmpView = (CareDayRateView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                tmpView.setBgColor(currentSkinResource.getColor(attr.attrValueRefId));
            }
        } else if (view instanceof CareDayRateView2) {
            CareDayRateView2 tmpView = (CareDayRateView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                tmpView.setBgColor(currentSkinResource.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareDayGluView2) {
            CareDayGluView2 tmpView = (CareDayGluView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                tmpView.setBgColor(currentSkinResource.getColor(attr.attrValueRefId));
            }
        }
    }

}
