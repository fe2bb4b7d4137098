/*
 * Sets the light color of a SleepPercentView from a skin color attribute, resolving the referenced
 * id through the resource manager.
 */
package com.eltavel.fitup.widget.deployer.sleepPercent;

import android.view.View;

import com.eltavel.fitup.widget.SleepPercentView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class SleepPercentLightDeployer implements ISkinResDeployer {
@Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        // Any view that is not a SleepPercentView, null included, is ignored.
        if (!(view instanceof SleepPercentView))return;
        SleepPercentView textView = (SleepPercentView)view;
        if ("color".equals(attr.attrValueTypeName)) {
            textView.setLightColor(manager.getColor(attr.attrValueRefId));
        }
    }
}
