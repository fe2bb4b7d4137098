/*
 * Pushes the skin's empty color into five chart view classes. deploy walks an instanceof chain,
 * and the first class the view matches gets setEmptyColor with the color that the current skin
 * resource manager returns for attr.attrValueRefId. Attributes whose value type name is not
 * "color", and views of other classes, cause no lookup and no change.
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

public class HRTouchEmptyDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager currentSkinResource) {
        // Only one branch runs per call. A view that is an instance of two listed classes gets the
        // color through whichever class is tested first.
        if (view instanceof HeartRateTouchView) {
            HeartRateTouchView tmpView = (HeartRateTouchView) view;
            // Calling equals on the literal keeps a null attrValueTypeName from throwing; such an
            // attribute simply skips the update.
            if ("color".equals(attr.attrValueTypeName)) {
                tmpView.setEmptyColor(currentSkinResource.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof HeartRateTouchView3) {
            HeartRateTouchView3 tmpView = (HeartRateTouchView3) view;
            if ("color".equals(attr.attrValueTypeName)) {
                tmpView.setEmptyColor(currentSkinResource.getColor(attr.attrValueRefId));
            }
        } else if (view instanceof CareDayRateView) {
            CareDayRateView tmpView = (CareDayRateView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                tmpView.setEmptyColor(currentSkinResource.getColor(attr.attrValueRefId));
            }
        } else if (view instanceof CareDayRateView2) {
            CareDayRateView2 tmpView = (CareDayRateView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                tmpView.setEmptyColor(currentSkinResource.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareDayGluView2) {
            CareDayGluView2 tmpView = (CareDayGluView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                tmpView.setEmptyColor(currentSkinResource.getColor(attr.attrValueRefId));
            }
        }
    }

}
