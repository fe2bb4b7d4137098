/*
 * Applies a skin color attribute to two view types through setValueColor, resolving the color with
 * resource.getColor only when the view matches and the value type name is "color"; other views and
 * value types are ignored.
 */
package com.eltavel.fitup.widget.deployer.bloodSugarTouch;

import android.view.View;

import com.eltavel.fitup.widget.BloodSugarTouchView3;
import com.eltavel.fitup.widget.CareDayRateView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * 配置资源皮肤属性
 */
public class GLUTouchValueDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager resource) {

        // BloodSugarTouchView3 is tested first, so it wins if a view is an instance of both types.
        if (view instanceof BloodSugarTouchView3) {
            BloodSugarTouchView3 targetView = (BloodSugarTouchView3) view;
            if ("color".equals(attr.attrValueTypeName)) {
                targetView.setValueColor(resource.getColor(attr.attrValueRefId));

            }

        } else if (view instanceof CareDayRateView2) {
            CareDayRateView2 targetView = (CareDayRateView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                targetView.setValueColor(resource.getColor(attr.attrValueRefId));

            }

        }


    }
}
