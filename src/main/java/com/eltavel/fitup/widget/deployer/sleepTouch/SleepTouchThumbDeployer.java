/*
 * Applies a skinned color as the thumb color of a CareDaySleepView only. Unlike the other
 * sleepTouch deployers it has no SleepTouchView branch, so those views are left unchanged.
 */
package com.eltavel.fitup.widget.deployer.sleepTouch;

import android.view.View;

import com.eltavel.fitup.widget.CareDaySleepView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class SleepTouchThumbDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        if (view instanceof CareDaySleepView){
            CareDaySleepView textView = (CareDaySleepView)view;
            // Only attributes with the "color" value type name are applied.
            if ("color".equals(attr.attrValueTypeName)) {
                textView.setThumbColor(manager.getColor(attr.attrValueRefId));
            }
        }

    }
}
