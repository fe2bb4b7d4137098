/*
 * Sets the title colour of four blood-oxygen widgets: the rate, time, sport and cardiac-load
 * views, checked in that order. When the view matches one of them and the attribute's value type
 * is "color", the reference id is resolved through the resource manager and the resulting colour
 * int is passed to setTitleColor.
 */
package com.eltavel.fitup.widget.deployer.Spo2;

import android.view.View;

import com.eltavel.fitup.widget.Spo2CardiacLoadView;
import com.eltavel.fitup.widget.Spo2RateView;
import com.eltavel.fitup.widget.Spo2SportView;
import com.eltavel.fitup.widget.Spo2TimeView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class Spo2TitleDeployer implements ISkinResDeployer
{
    /**
     * Every other view, including the touch views and Spo2View, is ignored, as are attributes of
     * any resource type other than colour.
     */
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager)
    {
        if (view instanceof Spo2RateView)
        {
            Spo2RateView touchView = ((Spo2RateView) view);
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                touchView.setTitleColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
        else if (view instanceof Spo2TimeView)
        {
            Spo2TimeView touchView = ((Spo2TimeView) view);
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                touchView.setTitleColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if (view instanceof Spo2SportView)
        {
            Spo2SportView touchView = ((Spo2SportView) view);
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                touchView.setTitleColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if (view instanceof Spo2CardiacLoadView)
        {
            // The cardiac-load view is checked last, so a mismatch here ends the call with nothing
            // applied.
            Spo2CardiacLoadView touchView = ((Spo2CardiacLoadView) view);
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                touchView.setTitleColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
