/*
 * Applies a skin color to the average color of seven custom view types. deploy tests
 * HeartRateTouchView, HeartGLuLeftView, HeartRateTouchView3, HrLeftView2, CareDayRateView,
 * CareDayRateView2 and CareDayGluView2 in that order. On the first match with a color-typed
 * attribute, it resolves attrValueRefId through the resource manager and passes the color to that
 * view's setAvgColor. The other views are not touched, and nothing is stored between calls.
 */
package com.eltavel.fitup.widget.deployer.HrTouch;

import android.view.View;

import com.eltavel.fitup.widget.CareDayGluView2;
import com.eltavel.fitup.widget.CareDayRateView;
import com.eltavel.fitup.widget.CareDayRateView2;
import com.eltavel.fitup.widget.HeartGLuLeftView;
import com.eltavel.fitup.widget.HeartRateTouchView;
import com.eltavel.fitup.widget.HeartRateTouchView3;
import com.eltavel.fitup.widget.HrLeftView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRTouchAvgDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mSkinResourceManager) {
        // Only one branch of this chain runs. Moving a check earlier changes which branch wins for
        // any view that is an instance of more than one listed class. A view outside all seven
        // types, or null, receives no update.
        if(view instanceof HeartRateTouchView){
            HeartRateTouchView rightView = (HeartRateTouchView) view;
            // A null type name compares as false instead of throwing, and any non-color type such
            // as drawable is ignored. In both cases the view keeps its current average color.
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                rightView.setAvgColor(mSkinResourceManager
                        .getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof HeartGLuLeftView){
            HeartGLuLeftView leftView = (HeartGLuLeftView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                leftView.setAvgColor(mSkinResourceManager
                        .getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof HeartRateTouchView3){
            HeartRateTouchView3 rightView = (HeartRateTouchView3) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                rightView.setAvgColor(mSkinResourceManager
                        .getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof HrLeftView2){
            HrLeftView2 leftView = (HrLeftView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                leftView.setAvgColor(mSkinResourceManager
                        .getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof CareDayRateView){
            CareDayRateView rightView = (CareDayRateView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                rightView.setAvgColor(mSkinResourceManager
                        .getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof CareDayRateView2){
            CareDayRateView2 rightView = (CareDayRateView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                rightView.setAvgColor(mSkinResourceManager
                        .getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof CareDayGluView2){
            CareDayGluView2 rightView = (CareDayGluView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                rightView.setAvgColor(mSkinResourceManager
                        .getColor(mSkinAttr.attrValueRefId));
            }
        }
    }
}
