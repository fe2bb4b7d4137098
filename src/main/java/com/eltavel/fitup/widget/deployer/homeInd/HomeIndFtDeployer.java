/*
 * Applies a skinned foreground color to a ViewPagerIndicator, the counterpart of
 * HomeIndBgDeployer, resolving the attribute's color id through the resource manager before
 * calling setFtColor.
 */
package com.eltavel.fitup.widget.deployer.homeInd;

import android.view.View;

import com.eltavel.fitup.widget.ViewPagerIndicator;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HomeIndFtDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View v, SkinAttr attr, ISkinResourceManager manager) {

        // Non-indicator views, or null, exit before the cast.
        if (!(v instanceof ViewPagerIndicator))
            return;

        ViewPagerIndicator indicator = (ViewPagerIndicator)v;
        if ("color".equals(attr.attrValueTypeName)) {
            int color = manager.getColor(attr.attrValueRefId);
            indicator.setFtColor(color);
        }
    }
}
