/*
 * Sets the color passed to setAvgColor on six view types when a skin attribute is applied: deploy
 * walks an instanceof chain, casts the view to the first matching type, resolves the attribute's
 * resource id with resource.getColor and passes that int to the view. The resource is looked up
 * only after both the view type and the "color" value type match, so other views and non-color
 * values change nothing.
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
public class GLUTouchAvgDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager resource) {

        // Order of checks matters only when types are related by inheritance; the first true
        // branch wins and later ones are skipped.
        if (view instanceof HeartRateTouchView) {
            HeartRateTouchView targetView = (HeartRateTouchView) view;
            // A constant-first comparison keeps a null value type name from throwing.
            if ("color".equals(attr.attrValueTypeName)) {
                targetView.setAvgColor(resource.getColor(attr.attrValueRefId));

            }

        } else if (view instanceof HeartGLuLeftView) {
            HeartGLuLeftView targetView = (HeartGLuLeftView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                targetView.setAvgColor(resource.getColor(attr.attrValueRefId));

            }

        } else if (view instanceof BloodSugarTouchView3) {
            BloodSugarTouchView3 targetView = (BloodSugarTouchView3) view;
            if ("color".equals(attr.attrValueTypeName)) {
                targetView.setAvgColor(resource.getColor(attr.attrValueRefId));

            }

        } else if (view instanceof HrLeftView2) {
            HrLeftView2 targetView = (HrLeftView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                targetView.setAvgColor(resource.getColor(attr.attrValueRefId));

            }

        } else if (view instanceof CareDayRateView) {
            CareDayRateView targetView = (CareDayRateView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                targetView.setAvgColor(resource.getColor(attr.attrValueRefId));

            }

        } else if (view instanceof CareDayRateView2) {
            CareDayRateView2 targetView = (CareDayRateView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                targetView.setAvgColor(resource.getColor(attr.attrValueRefId));
            }

        }


    }
}
