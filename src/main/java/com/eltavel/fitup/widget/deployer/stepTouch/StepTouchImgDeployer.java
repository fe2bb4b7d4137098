/*
 * Hands the drawable that rm resolves from the attribute's reference id to a StepTouchView's
 * setBitmap; every other view is ignored.
 */
package com.eltavel.fitup.widget.deployer.stepTouch;

import android.view.View;

import com.eltavel.fitup.widget.StepTouchView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepTouchImgDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager rm) {
        if (view instanceof StepTouchView) {
            StepTouchView stepTouchView = (StepTouchView) view;
            // Unlike the color deployers, this one needs the drawable value type, so a color-typed
            // attribute is skipped.
            if ("drawable".equals(attr.attrValueTypeName)){
                stepTouchView.setBitmap(rm.getDrawable(attr.attrValueRefId));
            }
        }
    }
}
