/*
 * Sets the awake color on five sleep chart widgets: SleepView, SleepWeekView, SleepMonthView,
 * CareWeekSleepView and CareMonthSleepView. A single else-if chain picks the branch for the view's
 * type. Each branch repeats the "color" check, resolves attrValueRefId through the resource
 * manager and calls that type's setAwakeColor. Views of any other type leave deploy with no
 * change.
 */
package com.eltavel.fitup.widget.deployer.sleep;

import android.view.View;

import com.eltavel.fitup.widget.CareMonthSleepView;
import com.eltavel.fitup.widget.CareWeekSleepView;
import com.eltavel.fitup.widget.SleepMonthView;
import com.eltavel.fitup.widget.SleepView;
import com.eltavel.fitup.widget.SleepWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class SleepViewAwakeDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr,
                       ISkinResourceManager mResourceManager) {
        // Only the first matching type in this chain runs, so the order matters if one of these
        // classes extends another.
        if(view instanceof SleepView){
            SleepView sv=(SleepView) view;
            if("color".equals(mSkinAttr.attrValueTypeName)){
                sv.setAwakeColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof SleepWeekView){
            SleepWeekView sv=(SleepWeekView) view;
            if("color".equals(mSkinAttr.attrValueTypeName)){
                sv.setAwakeColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }
        else if(view instanceof SleepMonthView){
            SleepMonthView sv=(SleepMonthView) view;
            if("color".equals(mSkinAttr.attrValueTypeName)){
                sv.setAwakeColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof CareWeekSleepView){
            CareWeekSleepView sv=(CareWeekSleepView) view;
            if("color".equals(mSkinAttr.attrValueTypeName)){
                sv.setAwakeColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof CareMonthSleepView){
            CareMonthSleepView sv=(CareMonthSleepView) view;
            // As in the other branches, a non-color value type skips the lookup.
            if("color".equals(mSkinAttr.attrValueTypeName)){
                sv.setAwakeColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }


    }
}
