/*
 * Sets the thumb background color on five chart view classes from the active skin. deploy checks
 * the view against each class in turn, and on the first match calls setThumbBgColor with the color
 * the current skin resource manager resolves for attr.attrValueRefId. Nothing happens for other
 * view classes, or for value type names other than "color".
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

public class HRTouchThumbBgDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager currentSkinResource) {
        // The chain stops at the first match, so a view that is an instance of two listed classes
        // is handled only by the earlier test.
        if (view instanceof HeartRateTouchView) {
            HeartRateTouchView tmpView = (HeartRateTouchView) view;
            // Comparing from the literal side means a null attrValueTypeName skips the update
            // rather than throwing.
            if ("color".equals(attr.attrValueTypeName)) {
                tmpView.setThumbBgColor(currentSkinResource.getColor(attr.attrValueRefId));
            }
        } else  if (view instanceof HeartRateTouchView3) {
            HeartRateTouchView3 tmpView = (HeartRateTouchView3) view;
            if ("color".equals(attr.attrValueTypeName)) {
                tmpView.setThumbBgColor(currentSkinResource.getColor(attr.attrValueRefId));
            }
        } else if (view instanceof CareDayRateView) {
            CareDayRateView tmpView = (CareDayRateView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                tmpView.setThumbBgColor(currentSkinResource.getColor(attr.attrValueRefId));
            }
        } else if (view instanceof CareDayRateView2) {
            CareDayRateView2 tmpView = (CareDayRateView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                tmpView.setThumbBgColor(currentSkinResource.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareDayGluView2) {
            CareDayGluView2 tmpView = (CareDayGluView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                tmpView.setThumbBgColor(currentSkinResource.getColor(attr.attrValueRefId));
            }
        }
    }

}
