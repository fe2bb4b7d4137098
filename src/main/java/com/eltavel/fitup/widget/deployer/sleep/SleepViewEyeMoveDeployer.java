/*
 * Sets the eye-move color on seven sleep chart widgets. An else-if chain covers SleepView,
 * SleepTouchView, SleepWeekView, SleepMonthView and CareDaySleepView, and only the first match
 * runs. Two separate if statements after the chain then test CareWeekSleepView and
 * CareMonthSleepView. Every branch follows the same rule: only a "color" value type is resolved
 * through the resource manager and passed to that type's setEyeMoveColor.
 */
package com.eltavel.fitup.widget.deployer.sleep;

import android.view.View;

import com.eltavel.fitup.widget.CareDaySleepView;
import com.eltavel.fitup.widget.CareMonthSleepView;
import com.eltavel.fitup.widget.CareWeekSleepView;
import com.eltavel.fitup.widget.SleepMonthView;
import com.eltavel.fitup.widget.SleepTouchView;
import com.eltavel.fitup.widget.SleepView;
import com.eltavel.fitup.widget.SleepWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class SleepViewEyeMoveDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr,
                       ISkinResourceManager mResourceManager) {
        // A view of none of these types, or a null view, runs no branch and returns unchanged.
        if(view instanceof SleepView){
            SleepView sv=(SleepView) view;
            if("color".equals(mSkinAttr.attrValueTypeName)){
                sv.setEyeMoveColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }
        else if(view instanceof SleepTouchView){
            SleepTouchView sv=(SleepTouchView)view;
            if("color".equals(mSkinAttr.attrValueTypeName)){
                sv.setEyeMoveColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }
        else if(view instanceof SleepWeekView){
            SleepWeekView sv=(SleepWeekView) view;
            if("color".equals(mSkinAttr.attrValueTypeName)){
                sv.setEyeMoveColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }
        else if(view instanceof SleepMonthView){
            SleepMonthView sv=(SleepMonthView) view;
            if("color".equals(mSkinAttr.attrValueTypeName)){
                sv.setEyeMoveColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof CareDaySleepView){
            CareDaySleepView sv=(CareDaySleepView) view;
            if("color".equals(mSkinAttr.attrValueTypeName)){
                sv.setEyeMoveColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }

        // This test is not part of the chain above, so it is evaluated even after one of the
        // earlier branches has run.
        if(view instanceof CareWeekSleepView){
            CareWeekSleepView sv=(CareWeekSleepView) view;
            if("color".equals(mSkinAttr.attrValueTypeName)){
                sv.setEyeMoveColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }
        // This check is also evaluated on its own, after the CareWeekSleepView check, whatever the
        // earlier branches did.
        if(view instanceof CareMonthSleepView){
            CareMonthSleepView sv=(CareMonthSleepView) view;
            if("color".equals(mSkinAttr.attrValueTypeName)){
                sv.setEyeMoveColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }


    }
}
