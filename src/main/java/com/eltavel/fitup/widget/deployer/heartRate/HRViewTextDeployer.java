/*
 * Sets the text color of a HeartRateView or a HeartRateView3 from a skin attribute, picking the
 * branch by runtime type and resolving the attribute's referenced color id through the resource
 * manager.
 */
package com.eltavel.fitup.widget.deployer.heartRate;

import android.view.View;

import com.eltavel.fitup.widget.HeartRateView;
import com.eltavel.fitup.widget.HeartRateView3;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRViewTextDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager) {

        // A view of any other type, or null, matches neither check and is left unchanged.
        if (view instanceof HeartRateView){
            HeartRateView customTextView = (HeartRateView)view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                int textColor = resourceManager.getColor(skinAttr.attrValueRefId);
                customTextView.setTextColor(textColor);
            }
        }else if (view instanceof HeartRateView3){
            HeartRateView3 customTextView = (HeartRateView3)view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                // Non-color attribute types skip resolution, so no color lookup happens.
                int textColor = resourceManager.getColor(skinAttr.attrValueRefId);
                customTextView.setTextColor(textColor);
            }
        }
    }
}
