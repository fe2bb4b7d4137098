/*
 * Sets the base background color of the two heart-rate touch views from the active skin whenever
 * the skin loader deploys this attribute to one of them.
 */
package com.eltavel.fitup.widget.deployer.HrLand;

import android.view.View;

import com.eltavel.fitup.widget.HeartRateTouchView;
import com.eltavel.fitup.widget.HeartRateTouchView3;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRLandBgDeployer implements ISkinResDeployer {

    /**
     * Only attributes typed color are applied. The literal is compared first, so a null type name
     * fails the check instead of throwing. Views of other types fall through both branches and
     * nothing changes.
     */
    @Override
    public void deploy(View view, SkinAttr attr,  ISkinResourceManager mSkinResourceManager) {
        if(view instanceof HeartRateTouchView)
        {
            HeartRateTouchView hrPublicCircleView= ((HeartRateTouchView) view);

            if ("color".equals(attr.attrValueTypeName)) {
                int color = mSkinResourceManager.getColor(attr.attrValueRefId);
                hrPublicCircleView.setBgColor(color);
            }
        }else if(view instanceof HeartRateTouchView3)
        {
            HeartRateTouchView3 hrPublicCircleView= ((HeartRateTouchView3) view);

            if ("color".equals(attr.attrValueTypeName)) {
                int color = mSkinResourceManager.getColor(attr.attrValueRefId);
                hrPublicCircleView.setBgColor(color);
            }


        }


    }
}
