/*
 * Sets the value color on three chart view classes from the current skin. deploy tests the view
 * against each class in order. For the first match whose value type name is "color", it calls
 * setValueColor with the color resolved for attr.attrValueRefId. Any other view class or type name
 * leaves the view unchanged.
 */
package com.eltavel.fitup.widget.deployer.HrTouch;

import android.view.View;

import com.eltavel.fitup.widget.CareDayGluView2;
import com.eltavel.fitup.widget.CareDayRateView2;
import com.eltavel.fitup.widget.HeartRateTouchView3;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRTouchValueDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager currentSkinResource) {
         // Each branch casts first and then checks the type name, so attr is dereferenced only
         // after a class matches.
         if (view instanceof HeartRateTouchView3) {
            HeartRateTouchView3 tmpView = (HeartRateTouchView3) view;
            if ("color".equals(attr.attrValueTypeName)) {
                tmpView.setValueColor(currentSkinResource.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareDayRateView2) {
             CareDayRateView2 tmpView = (CareDayRateView2) view;
             if ("color".equals(attr.attrValueTypeName)) {
                 tmpView.setValueColor(currentSkinResource.getColor(attr.attrValueRefId));
             }
         }else if (view instanceof CareDayGluView2) {
             CareDayGluView2 tmpView = (CareDayGluView2) view;
             if ("color".equals(attr.attrValueTypeName)) {
                 tmpView.setValueColor(currentSkinResource.getColor(attr.attrValueRefId));
             }
         }
    }

}
