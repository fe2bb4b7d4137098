/*
 * Applies a skinned color to a CircleView by resolving the attribute's color reference through the
 * resource manager and setting it as the circle color.
 */
package com.eltavel.fitup.widget.deployer.circleView;

import android.view.View;

import com.eltavel.fitup.widget.CircleView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class CircleViewColorDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View v, SkinAttr attr, ISkinResourceManager manager) {
        // A null or non-CircleView target returns early, before the cast could throw.
        if (!(v instanceof CircleView))
            return;

        CircleView circleView = (CircleView)v;
        if ("color".equals(attr.attrValueTypeName)) {
            int color = manager.getColor(attr.attrValueRefId);
            circleView.setCircleColor(color);
        }
    }

}
