/*
 * Pushes one skin color attribute into chart views: deploy casts the view to whichever of four
 * supported types it is, resolves attr.attrValueRefId through the resource manager with getColor,
 * and hands the result to that view's setAvgBgColor. Views of other types, and attributes whose
 * value type name is not "color", are left unchanged.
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
public class GLUTouchAvgBgDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager resource) {

        // The instanceof chain stops at the first match, so if one listed type extends another,
        // the earlier branch is the one that runs.
        if (view instanceof HeartRateTouchView) {
            HeartRateTouchView targetView = (HeartRateTouchView) view;
            // Writing the literal first means a null attrValueTypeName simply skips the update
            // instead of throwing.
            if ("color".equals(attr.attrValueTypeName)) {
                targetView.setAvgBgColor(resource.getColor(attr.attrValueRefId));

            }

        } else if (view instanceof BloodSugarTouchView3) {
            BloodSugarTouchView3 targetView = (BloodSugarTouchView3) view;
            if ("color".equals(attr.attrValueTypeName)) {
                targetView.setAvgBgColor(resource.getColor(attr.attrValueRefId));

            }

        } else if (view instanceof CareDayRateView) {
            CareDayRateView targetView = (CareDayRateView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                targetView.setAvgBgColor(resource.getColor(attr.attrValueRefId));

            }

        } else if (view instanceof CareDayRateView2) {
            CareDayRateView2 targetView = (CareDayRateView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                targetView.setAvgBgColor(resource.getColor(attr.attrValueRefId));
            }

        }


    }
}
