/*
 * Applies a skinned empty color to a HeartRateView or a HeartRateView3: the view's runtime type
 * picks the branch, the resource manager resolves the attribute's color id, and the result goes to
 * setEmptyColor.
 */
package com.eltavel.fitup.widget.deployer.heartRate;

import android.view.View;

import com.eltavel.fitup.widget.HeartRateView;
import com.eltavel.fitup.widget.HeartRateView3;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRViewEmptyDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager) {

        // Views of neither type, and null, fall through without change.
        if (view instanceof HeartRateView){
            HeartRateView customTextView = (HeartRateView)view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                int textColor = resourceManager.getColor(skinAttr.attrValueRefId);
                customTextView.setEmptyColor(textColor);
            }
        }else if (view instanceof HeartRateView3){
            HeartRateView3 customTextView = (HeartRateView3)view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                // Only a type name equal to color is resolved; other type names are skipped.
                int textColor = resourceManager.getColor(skinAttr.attrValueRefId);
                customTextView.setEmptyColor(textColor);
            }
        }
    }
}
