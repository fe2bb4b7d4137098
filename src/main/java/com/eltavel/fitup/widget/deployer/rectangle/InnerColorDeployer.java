/*
 * Sets the fill color of a HalfRectangleView from the skin. It does nothing for other view types
 * or for attributes not typed "color".
 */
package com.eltavel.fitup.widget.deployer.rectangle;

import android.view.View;

import com.eltavel.fitup.widget.HalfRectangleView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class InnerColorDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr,
                       ISkinResourceManager mResourceManager) {
        // Returning early keeps the cast on the next line from throwing ClassCastException for
        // other views.
        if(!(view instanceof HalfRectangleView))
            return;
        HalfRectangleView rec=(HalfRectangleView) view;

        if("color".equals(mSkinAttr.attrValueTypeName)){
            rec.setColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
        }
    }
}
