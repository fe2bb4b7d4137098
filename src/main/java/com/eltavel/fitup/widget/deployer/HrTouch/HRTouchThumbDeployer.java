/*
 * Applies the skin's thumb color to five chart view classes. deploy runs an instanceof chain over
 * them, and the first class the view belongs to receives setThumbColor with the color the current
 * skin resource manager resolves from attr.attrValueRefId. Attributes not typed "color", and views
 * of unlisted classes, are ignored without any resource lookup.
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

public class HRTouchThumbDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager currentSkinResource) {
        // Test order is fixed and only one branch runs, so reordering matters only if the listed
        // classes inherit from one another.
        if (view instanceof HeartRateTouchView) {
            HeartRateTouchView tmpView = (HeartRateTouchView) view;
            // A "drawable" or null type name fails here, so the reference id is never passed to
            // getColor for those attributes.
            if ("color".equals(attr.attrValueTypeName)) {
                tmpView.setThumbColor(currentSkinResource.getColor(attr.attrValueRefId));
            }
        } else  if (view instanceof HeartRateTouchView3) {
            HeartRateTouchView3 tmpView = (HeartRateTouchView3) view;
            if ("color".equals(attr.attrValueTypeName)) {
                tmpView.setThumbColor(currentSkinResource.getColor(attr.attrValueRefId));
            }
        } else if (view instanceof CareDayRateView) {
            CareDayRateView tmpView = (CareDayRateView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                tmpView.setThumbColor(currentSkinResource.getColor(attr.attrValueRefId));
            }
        } else if (view instanceof CareDayRateView2) {
            CareDayRateView2 tmpView = (CareDayRateView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                tmpView.setThumbColor(currentSkinResource.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareDayGluView2) {
            CareDayGluView2 tmpView = (CareDayGluView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                tmpView.setThumbColor(currentSkinResource.getColor(attr.attrValueRefId));
            }
        }
    }

}
