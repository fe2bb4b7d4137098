/*
 * Sets the bottom color of a SportRateView2 from the color resource referenced by a skin
 * attribute, looked up through the resource manager.
 */
package com.eltavel.fitup.widget.deployer.bandDistance;

import android.view.View;

import com.eltavel.fitup.widget.SportRateView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class BandDistanceBottomDeployer implements ISkinResDeployer
{
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager iSkinResourceManager)
    {
        // This early exit keeps the cast below from failing on unrelated views.
        if (!(view instanceof SportRateView2))
        {
            return;
        }
        SportRateView2 v = (SportRateView2) view;
        // Only color-typed attributes are applied, and the constant-first equals also handles a
        // null type name.
        if ("color".equals(skinAttr.attrValueTypeName))
        {
            v.setBottomColor(iSkinResourceManager.getColor(skinAttr.attrValueRefId));
        }
    }
}
