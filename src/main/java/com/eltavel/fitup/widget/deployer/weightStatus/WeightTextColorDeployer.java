/*
 * Sets a WeightStatusView's text color from the active skin, resolving the attribute's referenced
 * resource through the skin resource manager only when its value type is a color; other views and
 * value types are left untouched.
 */
package com.eltavel.fitup.widget.deployer.weightStatus;

import android.view.View;

import com.eltavel.fitup.widget.WeightStatusView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class WeightTextColorDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager skinResourceManager) {
        if (view instanceof WeightStatusView) {
            WeightStatusView weightStatusView = (WeightStatusView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                weightStatusView.setTextColor(skinResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }
    }
}
