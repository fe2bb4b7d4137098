/*
 * Applies a skinned color as the thumb background color of a month sleep chart. It dispatches on
 * whether the view is a SleepMonthView or a CareMonthSleepView and calls the matching
 * setThumbBgColor.
 */
package com.eltavel.fitup.widget.deployer.sleepMonth;

import android.view.View;

import com.eltavel.fitup.widget.CareMonthSleepView;
import com.eltavel.fitup.widget.SleepMonthView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class SleepMonthThumbBgDeployer implements ISkinResDeployer {
    @Override

    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        // Each branch casts only after its instanceof test succeeds, so the casts cannot fail;
        // other views are left untouched.
        if (view instanceof SleepMonthView){
            SleepMonthView sleepMonthView = (SleepMonthView)view;
            if ("color".equals(attr.attrValueTypeName)) {
                sleepMonthView.setThumbBgColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareMonthSleepView){
            CareMonthSleepView sleepMonthView = (CareMonthSleepView)view;
            if ("color".equals(attr.attrValueTypeName)) {
                sleepMonthView.setThumbBgColor(manager.getColor(attr.attrValueRefId));
            }
        }
    }
}
