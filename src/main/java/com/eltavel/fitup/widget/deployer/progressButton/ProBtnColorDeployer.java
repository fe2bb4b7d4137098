/*
 * Sets the button color of a ProgressButton by turning the attribute's reference id into a color
 * through the resource manager. Other views and non-color attributes are ignored.
 */
package com.eltavel.fitup.widget.deployer.progressButton;

import android.view.View;

import com.eltavel.fitup.widget.ProgressButton;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class ProBtnColorDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr,
                       ISkinResourceManager mResourceManager) {
        if(!(view instanceof ProgressButton))
            return;
        ProgressButton btn=(ProgressButton) view;
        // Only "color" values are resolved; any other value type leaves the current button color
        // in place.
        if("color".equals(mSkinAttr.attrValueTypeName)){
            btn.setButtonColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
        }
    }
}
