/*
 * Applies a skinned color to the average band's background on the two heart-rate touch views. The
 * skin loader calls deploy with the view, the attribute parsed from layout and the resource
 * manager that holds the current skin. The attribute's reference id is resolved to a color and
 * passed to the matching view's setter. Any other view type, or an attribute whose value type is
 * not color, is left untouched.
 */
package com.eltavel.fitup.widget.deployer.HrLand;

import android.view.View;

import com.eltavel.fitup.widget.HeartRateTouchView;
import com.eltavel.fitup.widget.HeartRateTouchView3;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRLandAvgBgDeployer implements ISkinResDeployer {

    /**
     * The type checks run in order, so a view that is an instance of both types only reaches the
     * first branch.
     */
    @Override
    public void deploy(View view, SkinAttr attr,  ISkinResourceManager mSkinResourceManager) {
        if(view instanceof HeartRateTouchView)
        {
            HeartRateTouchView hrPublicCircleView= ((HeartRateTouchView) view);
            if ("color".equals(attr.attrValueTypeName)) {
                int color = mSkinResourceManager.getColor(attr.attrValueRefId);
                hrPublicCircleView.setAvgBgColor(color);
            }
        }else if(view instanceof HeartRateTouchView3)
        {
            HeartRateTouchView3 hrPublicCircleView= ((HeartRateTouchView3) view);

            if ("color".equals(attr.attrValueTypeName)) {
                int color = mSkinResourceManager.getColor(attr.attrValueRefId);
                hrPublicCircleView.setAvgBgColor(color);
            }


        }


    }
}
