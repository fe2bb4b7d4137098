/*
 * Applies a skinned background color to a HeartRateView or a HeartRateView3, checking the runtime
 * type, resolving the attribute's color id through the resource manager and passing the result to
 * setBgColor.
 */
package com.eltavel.fitup.widget.deployer.heartRate;

import android.view.View;

import com.eltavel.fitup.widget.HeartRateView;
import com.eltavel.fitup.widget.HeartRateView3;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRViewBgDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager) {

        // Other views and null match neither branch and are left as they are.
        if (view instanceof HeartRateView){
            HeartRateView customTextView = (HeartRateView)view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                int textColor = resourceManager.getColor(skinAttr.attrValueRefId);
                // The value named textColor is applied as the background color.
                customTextView.setBgColor(textColor);
            }
        }else if (view instanceof HeartRateView3){
            HeartRateView3 customTextView = (HeartRateView3)view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                int textColor = resourceManager.getColor(skinAttr.attrValueRefId);
                customTextView.setBgColor(textColor);
            }
        }
    }
}
