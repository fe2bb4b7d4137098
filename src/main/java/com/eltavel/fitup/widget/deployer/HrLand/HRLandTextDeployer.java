/*
 * Feeds the skin's text color into three heart-rate widgets: both touch views and the left-side
 * landscape view. On each call, deploy picks the first type the view matches and confirms the
 * attribute carries a color. It then resolves the reference id through the resource manager and
 * calls that widget's setTextColor; otherwise it does nothing.
 */
package com.eltavel.fitup.widget.deployer.HrLand;

import android.view.View;

import com.eltavel.fitup.widget.HeartRateTouchView;
import com.eltavel.fitup.widget.HeartRateTouchView3;
import com.eltavel.fitup.widget.HrLandLeftView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRLandTextDeployer implements ISkinResDeployer {

    /**
     * The lookup is repeated in each branch because setTextColor is called on each concrete cast
     * type. Supporting another widget means adding one more branch in the same form.
     */
    @Override
    public void deploy(View view, SkinAttr attr,  ISkinResourceManager mSkinResourceManager) {
        if(view instanceof HeartRateTouchView)
        {
            HeartRateTouchView hrPublicCircleView= ((HeartRateTouchView) view);
            if ("color".equals(attr.attrValueTypeName)) {
                int color = mSkinResourceManager.getColor(attr.attrValueRefId);
                hrPublicCircleView.setTextColor(color);
            }
        }else if(view instanceof HeartRateTouchView3)
        {
            HeartRateTouchView3 hrPublicCircleView= ((HeartRateTouchView3) view);

            if ("color".equals(attr.attrValueTypeName)) {
                int color = mSkinResourceManager.getColor(attr.attrValueRefId);
                hrPublicCircleView.setTextColor(color);
            }


        }else if(view instanceof HrLandLeftView2)
        {
            HrLandLeftView2 hrLandLeftView2 = ((HrLandLeftView2) view);

            if ("color".equals(attr.attrValueTypeName)) {
                int color = mSkinResourceManager.getColor(attr.attrValueRefId);
                hrLandLeftView2.setTextColor(color);
            }


        }


    }
}
