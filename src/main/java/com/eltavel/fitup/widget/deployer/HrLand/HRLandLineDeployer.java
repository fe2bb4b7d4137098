/*
 * Recolors the lines drawn by the two heart-rate touch views when the skin changes. The skin
 * loader supplies the view, the attribute parsed from layout and the resource manager holding the
 * current skin.
 */
package com.eltavel.fitup.widget.deployer.HrLand;

import android.view.View;

import com.eltavel.fitup.widget.HeartRateTouchView;
import com.eltavel.fitup.widget.HeartRateTouchView3;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRLandLineDeployer implements ISkinResDeployer {

    /**
     * A view that is neither touch view type, or an attribute not typed color, returns without any
     * call to the resource manager.
     */
    @Override
    public void deploy(View view, SkinAttr attr,  ISkinResourceManager mSkinResourceManager) {
        if(view instanceof HeartRateTouchView)
        {
            HeartRateTouchView hrPublicCircleView= ((HeartRateTouchView) view);
            if ("color".equals(attr.attrValueTypeName)) {
                int color = mSkinResourceManager.getColor(attr.attrValueRefId);
                hrPublicCircleView.setLineColor(color);
            }
        }else if(view instanceof HeartRateTouchView3)
        {
            HeartRateTouchView3 hrPublicCircleView= ((HeartRateTouchView3) view);

            if ("color".equals(attr.attrValueTypeName)) {
                int color = mSkinResourceManager.getColor(attr.attrValueRefId);
                hrPublicCircleView.setLineColor(color);
            }


        }

    }
}
