/*
 * Applies a skinned color to the cable color setter of an HrvIndexWeekView. deploy accepts the
 * view only if it is that type, and only attributes whose value type name is color. It resolves
 * attrValueRefId through the resource manager and passes the int to setCableColor; other views and
 * non-color attributes produce no change.
 */
package com.eltavel.fitup.widget.deployer.hrv;

import android.view.View;

import com.eltavel.fitup.widget.HrvIndexWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HrvCableDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mResourceManager) {
        if (view instanceof HrvIndexWeekView) {
            HrvIndexWeekView mHrvIndexWeekView = ((HrvIndexWeekView) view);
            // The literal-first equals lets a null type name fail the check quietly rather than
            // throw.
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                // HrvAbnormalDeployer, HrvLightDeployer and HrvEmptyDeployer drive other color
                // setters on this same view class in the same way.
                mHrvIndexWeekView.setCableColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof HrvIndexWeekView) {
            HrvIndexWeekView mHrvIndexMonthView = ((HrvIndexWeekView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mHrvIndexMonthView.setCableColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof HrvIndexWeekView) {
            HrvIndexWeekView mCareHrvIndexWeekView = ((HrvIndexWeekView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mCareHrvIndexWeekView.setCableColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof HrvIndexWeekView) {
            HrvIndexWeekView mCareIndexMonthView = ((HrvIndexWeekView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mCareIndexMonthView.setCableColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }

    }
}
