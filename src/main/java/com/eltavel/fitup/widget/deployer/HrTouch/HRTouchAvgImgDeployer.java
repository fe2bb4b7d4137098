/*
 * Applies a skin's drawable to the average-image slot of eight chart view classes when the skin
 * loader hands this deployer a view and one of its skin attributes. deploy tests the view against
 * those classes in a fixed instanceof order. For the first class that matches, it resolves the
 * attribute's reference id through the current skin resource manager and passes the resulting
 * drawable to that view's setAvgBitmap. Views of any other class, and attributes whose value type
 * name is not "drawable", are left unchanged.
 */
package com.eltavel.fitup.widget.deployer.HrTouch;

import android.view.View;

import com.eltavel.fitup.widget.CareDayGluView2;
import com.eltavel.fitup.widget.CareDayRateView;
import com.eltavel.fitup.widget.CareDayRateView2;
import com.eltavel.fitup.widget.HeartRateTouchView;
import com.eltavel.fitup.widget.HeartGLuLeftView;
import com.eltavel.fitup.widget.HeartRateTouchView3;
import com.eltavel.fitup.widget.HrLandLeftView2;
import com.eltavel.fitup.widget.HrLeftView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRTouchAvgImgDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager currentSkinResource) {
        // The instanceof chain stops at the first match. If one listed class extends another, only
        // the earlier branch runs, so moving a branch changes which view gets the drawable. attr
        // is read only inside a matched branch, so an unmatched view returns without touching it.
        if (view instanceof HeartRateTouchView) {
            HeartRateTouchView tmpView = (HeartRateTouchView) view;
            // equals is called on the literal, so a null type name compares false and skips the
            // update, and a "color" attribute is ignored here too.
            if ("drawable".equals(attr.attrValueTypeName)) {
                tmpView.setAvgBitmap(currentSkinResource.getDrawable(attr.attrValueRefId));
            }
        } else if (view instanceof HeartGLuLeftView) {
            HeartGLuLeftView tmpView = (HeartGLuLeftView) view;
            if ("drawable".equals(attr.attrValueTypeName)) {
                tmpView.setAvgBitmap(currentSkinResource.getDrawable(attr.attrValueRefId));
            }
        } else if (view instanceof CareDayRateView) {
            CareDayRateView tmpView = (CareDayRateView) view;
            if ("drawable".equals(attr.attrValueTypeName)) {
                tmpView.setAvgBitmap(currentSkinResource.getDrawable(attr.attrValueRefId));
            }
        } else if (view instanceof CareDayRateView2) {
            CareDayRateView2 tmpView = (CareDayRateView2) view;
            if ("drawable".equals(attr.attrValueTypeName)) {
                tmpView.setAvgBitmap(currentSkinResource.getDrawable(attr.attrValueRefId));
            }
        } else if (view instanceof CareDayGluView2) {
            CareDayGluView2 tmpView = (CareDayGluView2) view;
            if ("drawable".equals(attr.attrValueTypeName)) {
                tmpView.setAvgBitmap(currentSkinResource.getDrawable(attr.attrValueRefId));
            }
        }else if (view instanceof HrLeftView2) {
            HrLeftView2 tmpView = (HrLeftView2) view;
            if ("drawable".equals(attr.attrValueTypeName)) {
                tmpView.setAvgBitmap(currentSkinResource.getDrawable(attr.attrValueRefId));
            }
        } else if (view instanceof HrLandLeftView2) {
            HrLandLeftView2 tmpView = (HrLandLeftView2) view;
            if ("drawable".equals(attr.attrValueTypeName)) {
                tmpView.setAvgBitmap(currentSkinResource.getDrawable(attr.attrValueRefId));
            }
        } else if (view instanceof HeartRateTouchView3) {
            HeartRateTouchView3 tmpView = (HeartRateTouchView3) view;
            if ("drawable".equals(attr.attrValueTypeName)) {
                tmpView.setAvgBitmap(currentSkinResource.getDrawable(attr.attrValueRefId));
            }
        }

    }

}
