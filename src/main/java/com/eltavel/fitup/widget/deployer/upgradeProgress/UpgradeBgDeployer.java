/*
 * Skins an UpgradeProgressBar by resolving a color from the given skin attribute and handing it to
 * setBgColor; any other view or value type is left untouched.
 */
package com.eltavel.fitup.widget.deployer.upgradeProgress;

import android.view.View;

import com.eltavel.fitup.widget.UpgradeProgressBar;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class UpgradeBgDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mSkinResource) {
        if (view instanceof UpgradeProgressBar) {
            UpgradeProgressBar dial = (UpgradeProgressBar)view;
            // The constant-first equals keeps a null type name from throwing, and non-color types
            // fall through with no effect.
            if("color".equals(mSkinAttr.attrValueTypeName)){
                dial.setBgColor(mSkinResource.getColor(mSkinAttr.attrValueRefId));
            }
        }
    }
}
