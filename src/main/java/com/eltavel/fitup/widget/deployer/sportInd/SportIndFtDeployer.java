/*
 * Gives a ViewPagerIndicator its foreground color from the active skin, leaving other views and
 * non-color attributes alone.
 */
package com.eltavel.fitup.widget.deployer.sportInd;

import android.view.View;

import com.eltavel.fitup.widget.ViewPagerIndicator;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * Applies the skin's foreground color to the page indicator.
 */
public class SportIndFtDeployer implements ISkinResDeployer {


    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager skinResourceManager) {
        // Because this returns before the cast, a wrong view type cannot cause a
        // ClassCastException below.
        if(!(view instanceof ViewPagerIndicator)){
            return;
        }
        ViewPagerIndicator viewPagerIndicator = (ViewPagerIndicator) view;
        if ("color".equals(attr.attrValueTypeName)) {
            viewPagerIndicator.setFtColor(skinResourceManager.getColor(attr.attrValueRefId));
        }
    }
}
