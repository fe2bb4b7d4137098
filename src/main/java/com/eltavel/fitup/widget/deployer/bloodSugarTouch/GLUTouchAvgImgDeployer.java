/*
 * Applies a skin drawable attribute to seven view types through each one's setAvgBitmap: deploy
 * tests the view against each type in turn, and on the first match resolves attr.attrValueRefId
 * with resource.getDrawable and passes the drawable on. The value type name must equal "drawable";
 * a color or any other type name, or a view outside the seven, leaves the view untouched.
 */
package com.eltavel.fitup.widget.deployer.bloodSugarTouch;

import android.view.View;

import com.eltavel.fitup.widget.BloodSugarTouchView3;
import com.eltavel.fitup.widget.CareDayRateView;
import com.eltavel.fitup.widget.CareDayRateView2;
import com.eltavel.fitup.widget.HeartGLuLeftView;
import com.eltavel.fitup.widget.HeartRateTouchView;
import com.eltavel.fitup.widget.HrLandLeftView2;
import com.eltavel.fitup.widget.HrLeftView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * 配置资源皮肤属性
 */
public class GLUTouchAvgImgDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager resource) {

        // Only the first matching instanceof branch runs; if a listed type is a subclass of
        // another, its position in the chain decides which cast is used.
        if (view instanceof HeartRateTouchView) {
            HeartRateTouchView targetView = (HeartRateTouchView) view;
            // Comparing from the literal side makes a null type name skip the branch rather than
            // throw.
            if ("drawable".equals(attr.attrValueTypeName)) {
                targetView.setAvgBitmap(resource.getDrawable(attr.attrValueRefId));

            }

        } else if (view instanceof HeartGLuLeftView) {
            HeartGLuLeftView targetView = (HeartGLuLeftView) view;
            if ("drawable".equals(attr.attrValueTypeName)) {
                targetView.setAvgBitmap(resource.getDrawable(attr.attrValueRefId));

            }

        } else if (view instanceof CareDayRateView) {
            CareDayRateView targetView = (CareDayRateView) view;
            if ("drawable".equals(attr.attrValueTypeName)) {
                targetView.setAvgBitmap(resource.getDrawable(attr.attrValueRefId));

            }

        } else if (view instanceof CareDayRateView2) {
            CareDayRateView2 targetView = (CareDayRateView2) view;
            if ("drawable".equals(attr.attrValueTypeName)) {
                targetView.setAvgBitmap(resource.getDrawable(attr.attrValueRefId));

            }

        } else if (view instanceof HrLeftView2) {
            HrLeftView2 targetView = (HrLeftView2) view;
            if ("drawable".equals(attr.attrValueTypeName)) {
                targetView.setAvgBitmap(resource.getDrawable(attr.attrValueRefId));

            }

        } else if (view instanceof HrLandLeftView2) {
            HrLandLeftView2 targetView = (HrLandLeftView2) view;
            if ("drawable".equals(attr.attrValueTypeName)) {
                // As in every branch here, the drawable from the resource manager is passed
                // straight to the view's setter.
                targetView.setAvgBitmap(resource.getDrawable(attr.attrValueRefId));

            }

        } else if (view instanceof BloodSugarTouchView3) {
            BloodSugarTouchView3 targetView = (BloodSugarTouchView3) view;
            if ("drawable".equals(attr.attrValueTypeName)) {
                targetView.setAvgBitmap(resource.getDrawable(attr.attrValueRefId));

            }

        }


    }
}
