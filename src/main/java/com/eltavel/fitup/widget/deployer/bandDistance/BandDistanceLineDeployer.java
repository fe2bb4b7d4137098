/*
 * Recolors the line of a SportRateView2 with a color resource that a skin attribute references,
 * obtained from the resource manager.
 */
package com.eltavel.fitup.widget.deployer.bandDistance;

import android.view.View;

import com.eltavel.fitup.widget.SportRateView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class BandDistanceLineDeployer implements ISkinResDeployer
{
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager iSkinResourceManager)
    {
        // Any view that is not a SportRateView2 is ignored rather than cast.
        if (!(view instanceof SportRateView2))
        {
            return;
        }
        SportRateView2 v = (SportRateView2) view;
        // Attributes of other value types, or with a null type name, fall through with no effect.
        if ("color".equals(skinAttr.attrValueTypeName))
        {
            v.setLineColor(iSkinResourceManager.getColor(skinAttr.attrValueRefId));
        }
    }
}
