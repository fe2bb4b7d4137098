/*
 * Sets the text color of a SportRateView2 from a color resource referenced by a skin attribute and
 * resolved through the resource manager.
 */
package com.eltavel.fitup.widget.deployer.bandJoule;

import android.view.View;

import com.eltavel.fitup.widget.SportRateView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class BandJouleTextDeployer implements ISkinResDeployer
{
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager iSkinResourceManager)
    {
        // Views of other types are left unchanged and the method returns quietly.
        if (!(view instanceof SportRateView2))
        {
            return;
        }
        SportRateView2 v = (SportRateView2) view;
        // Only color-typed values reach the lookup, and the constant-first equals handles a null
        // type name.
        if ("color".equals(skinAttr.attrValueTypeName))
        {
            v.setTextColor(iSkinResourceManager.getColor(skinAttr.attrValueRefId));
        }
    }
}
