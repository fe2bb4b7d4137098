/*
 * Sets the value color of a HeartRateView3 from a color-typed skin attribute resolved through the
 * resource manager; unlike the other heart rate deployers, it does not handle a plain
 * HeartRateView.
 */
package com.eltavel.fitup.widget.deployer.heartRate;

import android.view.View;

import com.eltavel.fitup.widget.HeartRateView3;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRViewValueDeployer  implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager) {

        if (view instanceof HeartRateView3){
            HeartRateView3 customTextView = (HeartRateView3)view;
            // A null or non-color type name leaves the value color as it is.
            if ("color".equals(skinAttr.attrValueTypeName)) {
                int textColor = resourceManager.getColor(skinAttr.attrValueRefId);
                customTextView.setValueColor(textColor);
            }
        }
    }
}
