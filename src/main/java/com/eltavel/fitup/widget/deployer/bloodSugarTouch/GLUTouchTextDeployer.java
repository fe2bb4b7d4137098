/*
 * Applies a skin color attribute to the text color of six view types. deploy walks the instanceof
 * chain, casts the view to the first type it matches, and, when the attribute's value type name is
 * "color", resolves attr.attrValueRefId through resource.getColor and calls that view's
 * setTextColor. Any view not in the chain, and any other value type such as a drawable reference,
 * produces no change and no error.
 */
package com.eltavel.fitup.widget.deployer.bloodSugarTouch;

import android.view.View;

import com.eltavel.fitup.widget.BloodSugarTouchView3;
import com.eltavel.fitup.widget.CareDayRateView;
import com.eltavel.fitup.widget.CareDayRateView2;
import com.eltavel.fitup.widget.HeartGLuLeftView;
import com.eltavel.fitup.widget.HeartRateTouchView;
import com.eltavel.fitup.widget.HrLeftView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * 配置资源皮肤属性
 */
public class GLUTouchTextDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager resource) {

        // Only the first matching branch runs, so placement in this chain matters whenever listed
        // types inherit from one another.
        if (view instanceof HeartRateTouchView) {
            HeartRateTouchView targetView = (HeartRateTouchView) view;
            // The constant-first comparison turns a null type name into a skip instead of an
            // exception.
            if ("color".equals(attr.attrValueTypeName)) {
                targetView.setTextColor(resource.getColor(attr.attrValueRefId));

            }

        } else if (view instanceof HeartGLuLeftView) {
            HeartGLuLeftView targetView = (HeartGLuLeftView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                targetView.setTextColor(resource.getColor(attr.attrValueRefId));

            }

        } else if (view instanceof BloodSugarTouchView3) {
            BloodSugarTouchView3 targetView = (BloodSugarTouchView3) view;
            if ("color".equals(attr.attrValueTypeName)) {
                targetView.setTextColor(resource.getColor(attr.attrValueRefId));

            }

        } else if (view instanceof HrLeftView2) {
            HrLeftView2 targetView = (HrLeftView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                targetView.setTextColor(resource.getColor(attr.attrValueRefId));

            }

        } else if (view instanceof CareDayRateView) {
            CareDayRateView targetView = (CareDayRateView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                targetView.setTextColor(resource.getColor(attr.attrValueRefId));

            }

        } else if (view instanceof CareDayRateView2) {
            CareDayRateView2 targetView = (CareDayRateView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                targetView.setTextColor(resource.getColor(attr.attrValueRefId));

            }

        }


    }
}
