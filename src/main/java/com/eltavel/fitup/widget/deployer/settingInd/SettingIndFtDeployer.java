/*
 * Sets the value behind setFtColor on a ViewPagerIndicator from the skin, with the same type and
 * value-type checks as the background deployer here.
 */
package com.eltavel.fitup.widget.deployer.settingInd;

import android.view.View;

import com.eltavel.fitup.widget.ViewPagerIndicator;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class SettingIndFtDeployer implements  ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr,
                       ISkinResourceManager mResourceManager) {

        // Other view types, and null, return before the cast.
        if(!(view instanceof ViewPagerIndicator))
            return;
        ViewPagerIndicator btn=(ViewPagerIndicator) view;
        if("color".equals(mSkinAttr.attrValueTypeName)){
            btn.setFtColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
        }

    }
}
