/*
 * Pushes a skinned color into the average marker of three heart-rate widgets: both touch views and
 * the left-side landscape view. deploy tests the view's type, resolves the attribute's reference
 * id to a color through the resource manager, and hands the color to that view's setAvgColor.
 * Views of any other type and attributes that are not colors are ignored.
 */
package com.eltavel.fitup.widget.deployer.HrLand;

import android.view.View;

import com.eltavel.fitup.widget.HeartRateTouchView;
import com.eltavel.fitup.widget.HeartRateTouchView3;
import com.eltavel.fitup.widget.HrLandLeftView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRLandAvgDeployer implements ISkinResDeployer {

    /**
     * The checks run in order, so a view that matches more than one listed type takes only the
     * first matching branch.
     */
    @Override
    public void deploy(View view, SkinAttr attr,  ISkinResourceManager mSkinResourceManager) {
        if(view instanceof HeartRateTouchView)
        {
            HeartRateTouchView hrPublicCircleView= ((HeartRateTouchView) view);
            if ("color".equals(attr.attrValueTypeName)) {
                int color = mSkinResourceManager.getColor(attr.attrValueRefId);
                hrPublicCircleView.setAvgColor(color);
            }
        }else if(view instanceof HeartRateTouchView3)
        {
            HeartRateTouchView3 hrPublicCircleView= ((HeartRateTouchView3) view);

            if ("color".equals(attr.attrValueTypeName)) {
                int color = mSkinResourceManager.getColor(attr.attrValueRefId);
                hrPublicCircleView.setAvgColor(color);
            }


        }else if(view instanceof HrLandLeftView2)
        {
            HrLandLeftView2 hrLandLeftView2 = ((HrLandLeftView2) view);

            if ("color".equals(attr.attrValueTypeName)) {
                int color = mSkinResourceManager.getColor(attr.attrValueRefId);
                hrLandLeftView2.setAvgColor(color);
            }


        }


    }
}
