/*
 * Sets the thumb color of four chart view types from a skin attribute: after an instanceof match
 * and a "color" value type check, resource.getColor(attr.attrValueRefId) is passed to the view's
 * setThumbColor. Anything else falls through with no effect.
 */
package com.eltavel.fitup.widget.deployer.bloodSugarTouch;

import android.view.View;

import com.eltavel.fitup.widget.BloodSugarTouchView3;
import com.eltavel.fitup.widget.CareDayRateView;
import com.eltavel.fitup.widget.CareDayRateView2;
import com.eltavel.fitup.widget.HeartRateTouchView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * 配置资源皮肤属性
 */
public class GLUTouchThumbDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager resource) {

        // Branches are tried top to bottom and only the first matching type is handled.
        if (view instanceof HeartRateTouchView) {
            HeartRateTouchView targetView = (HeartRateTouchView) view;
            // Comparing from the literal keeps a null type name from throwing; such attributes are
            // skipped.
            if ("color".equals(attr.attrValueTypeName)) {
                targetView.setThumbColor(resource.getColor(attr.attrValueRefId));

            }

        } else if (view instanceof BloodSugarTouchView3) {
            BloodSugarTouchView3 targetView = (BloodSugarTouchView3) view;
            if ("color".equals(attr.attrValueTypeName)) {
                targetView.setThumbColor(resource.getColor(attr.attrValueRefId));

            }

        } else if (view instanceof CareDayRateView) {
            CareDayRateView targetView = (CareDayRateView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                targetView.setThumbColor(resource.getColor(attr.attrValueRefId));

            }

        } else if (view instanceof CareDayRateView2) {
            CareDayRateView2 targetView = (CareDayRateView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                // No state is kept between calls; each deploy reads only its arguments.
                targetView.setThumbColor(resource.getColor(attr.attrValueRefId));

            }

        }


    }
}
