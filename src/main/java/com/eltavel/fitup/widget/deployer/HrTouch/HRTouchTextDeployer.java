/*
 * Applies the skin's text color to seven chart and side-label view classes. deploy tries the
 * classes in a fixed instanceof order. For the first match, it resolves attr.attrValueRefId with
 * getColor on the current skin resource manager and calls that view's setTextColor. Only
 * attributes whose value type name is "color" are applied; other type names, and views outside the
 * seven classes, return without a lookup.
 */
package com.eltavel.fitup.widget.deployer.HrTouch;

import android.view.View;

import com.eltavel.fitup.widget.CareDayGluView2;
import com.eltavel.fitup.widget.CareDayRateView;
import com.eltavel.fitup.widget.CareDayRateView2;
import com.eltavel.fitup.widget.HeartGLuLeftView;
import com.eltavel.fitup.widget.HeartRateTouchView;
import com.eltavel.fitup.widget.HeartRateTouchView3;
import com.eltavel.fitup.widget.HrLeftView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRTouchTextDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager currentSkinResource) {
        // A match ends the chain, so each call sets the text color of at most one branch's view.
        // If a listed class extends another listed class, the one tested earlier wins.
        if (view instanceof HeartRateTouchView) {
            HeartRateTouchView tmpView = (HeartRateTouchView) view;
            // A null type name compares false here instead of throwing, so that attribute is
            // skipped.
            if ("color".equals(attr.attrValueTypeName)) {
                tmpView.setTextColor(currentSkinResource.getColor(attr.attrValueRefId));
            }
        } else if (view instanceof HeartGLuLeftView) {
            HeartGLuLeftView tmpView = (HeartGLuLeftView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                tmpView.setTextColor(currentSkinResource.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof HeartRateTouchView3) {
            HeartRateTouchView3 tmpView = (HeartRateTouchView3) view;
            if ("color".equals(attr.attrValueTypeName)) {
                tmpView.setTextColor(currentSkinResource.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof HrLeftView2) {
            HrLeftView2 tmpView = (HrLeftView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                tmpView.setTextColor(currentSkinResource.getColor(attr.attrValueRefId));
            }
        } else if (view instanceof CareDayRateView) {
            CareDayRateView tmpView = (CareDayRateView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                tmpView.setTextColor(currentSkinResource.getColor(attr.attrValueRefId));
            }
        } else if (view instanceof CareDayRateView2) {
            CareDayRateView2 tmpView = (CareDayRateView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                tmpView.setTextColor(currentSkinResource.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareDayGluView2) {
            CareDayGluView2 tmpView = (CareDayGluView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                tmpView.setTextColor(currentSkinResource.getColor(attr.attrValueRefId));
            }
        }
    }

}
