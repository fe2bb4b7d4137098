/*
 * Sets the deep color of a SleepTouchView or a CareDaySleepView from a skin color attribute. The
 * attribute's reference id is resolved through the resource manager's getColor.
 */
package com.eltavel.fitup.widget.deployer.sleepTouch;

import android.view.View;

import com.eltavel.fitup.widget.CareDaySleepView;
import com.eltavel.fitup.widget.SleepTouchView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class SleepTouchDeepDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        // The SleepTouchView test runs first; a null view, or one matching neither type, is left
        // unchanged.
        if (view instanceof SleepTouchView){
            SleepTouchView textView = (SleepTouchView)view;
            if ("color".equals(attr.attrValueTypeName)) {
                textView.setDeepColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareDaySleepView){
            CareDaySleepView textView = (CareDaySleepView)view;
            if ("color".equals(attr.attrValueTypeName)) {
                textView.setDeepColor(manager.getColor(attr.attrValueRefId));
            }
        }

    }
}
