/*
 * Applies the skinned background color of the thumb on the two heart-rate touch views. The skin
 * loader calls it with the view, the parsed attribute and the resource manager.
 */
package com.eltavel.fitup.widget.deployer.HrLand;

import android.view.View;

import com.eltavel.fitup.widget.HeartRateTouchView;
import com.eltavel.fitup.widget.HeartRateTouchView3;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRLandThumbBgDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr,  ISkinResourceManager mSkinResourceManager) {
        if(view instanceof HeartRateTouchView)
        {
            HeartRateTouchView hrPublicCircleView= ((HeartRateTouchView) view);
            // Attributes that are not colors are skipped silently. A null type name also fails
            // this check rather than throwing, because the literal is the receiver.
            if ("color".equals(attr.attrValueTypeName)) {
                int color = mSkinResourceManager.getColor(attr.attrValueRefId);
                hrPublicCircleView.setThumbBgColor(color);
            }
        }else if(view instanceof HeartRateTouchView3)
        {
            HeartRateTouchView3 hrPublicCircleView= ((HeartRateTouchView3) view);

            if ("color".equals(attr.attrValueTypeName)) {
                int color = mSkinResourceManager.getColor(attr.attrValueRefId);
                hrPublicCircleView.setThumbBgColor(color);
            }


        }


    }
}
