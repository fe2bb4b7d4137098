/*
 * Applies a skinned color to the light color setter of an HrvIndexWeekView. deploy acts only when
 * the view is that type and the attribute's value type name is color. It then resolves
 * attrValueRefId through the resource manager and passes the int to setLightColor; other views and
 * attribute types are left untouched.
 */
package com.eltavel.fitup.widget.deployer.hrv;

import android.view.View;

import com.eltavel.fitup.widget.HrvIndexWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HrvLightDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mResourceManager) {
        if (view instanceof HrvIndexWeekView) {
            HrvIndexWeekView mHrvIndexWeekView = ((HrvIndexWeekView) view);
            // Testing equals on the literal keeps a null type name from throwing; the call then
            // does nothing.
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                // This is the only setter this deployer touches; the view's empty, abnormal and
                // cable colors come from the other hrv deployers with the same lookup.
                mHrvIndexWeekView.setLightColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof HrvIndexWeekView) {
            HrvIndexWeekView mHrvIndexMonthView = ((HrvIndexWeekView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mHrvIndexMonthView.setLightColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof HrvIndexWeekView) {
            HrvIndexWeekView mCareHrvIndexWeekView = ((HrvIndexWeekView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mCareHrvIndexWeekView.setLightColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof HrvIndexWeekView) {
            HrvIndexWeekView mCareIndexMonthView = ((HrvIndexWeekView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mCareIndexMonthView.setLightColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }

    }
}
