/*
 * Applies a skinned color to the abnormal color setter of an HrvIndexWeekView. deploy checks the
 * view type and accepts only attributes whose value type name is color. It then resolves the
 * attribute's reference id through the resource manager and passes the resulting int to
 * setAbnormalColor; any other view, or a non-color attribute, is left as it was.
 */
package com.eltavel.fitup.widget.deployer.hrv;

import android.view.View;

import com.eltavel.fitup.widget.HrvIndexWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HrvAbnormalDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mResourceManager) {
        if (view instanceof HrvIndexWeekView) {
            HrvIndexWeekView mHrvIndexWeekView = ((HrvIndexWeekView) view);
            // Calling equals on the literal means a null type name simply fails the test instead
            // of throwing.
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                // The color comes from the manager's lookup of attrValueRefId, not from the
                // attribute itself.
                mHrvIndexWeekView.setAbnormalColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof HrvIndexWeekView) {
            HrvIndexWeekView mHrvIndexMonthView = ((HrvIndexWeekView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mHrvIndexMonthView.setAbnormalColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof HrvIndexWeekView) {
            HrvIndexWeekView mCareHrvIndexWeekView = ((HrvIndexWeekView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mCareHrvIndexWeekView.setAbnormalColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof HrvIndexWeekView) {
            HrvIndexWeekView mCareIndexMonthView = ((HrvIndexWeekView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mCareIndexMonthView.setAbnormalColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }

    }
}
