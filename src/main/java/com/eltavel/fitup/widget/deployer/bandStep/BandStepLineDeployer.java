/*
 * Sets the line color of a SportRateView2 from a color resource that a skin attribute references,
 * obtained through the resource manager. Any other kind of view, or any value type besides color,
 * produces no change and no exception.
 */
package com.eltavel.fitup.widget.deployer.bandStep;

import android.view.View;

import com.eltavel.fitup.widget.SportRateView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class BandStepLineDeployer implements ISkinResDeployer
{
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager iSkinResourceManager)
    {

        // Only SportRateView2 instances are styled; every other view type falls through with
        // nothing done.
        if (view instanceof SportRateView2)
        {
            SportRateView2 v = (SportRateView2) view;
            // A null type name is tolerated because equals is called on the literal rather than on
            // the field.
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                v.setLineColor(iSkinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof SportRateView2)
        {
            SportRateView2 v = (SportRateView2) view;
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                v.setLineColor(iSkinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
