/*
 * Pushes a skin's first shadow colour into whichever blood-oxygen widget is being re-skinned.
 * deploy tests the view against a fixed sequence of widget types and casts it to the first type
 * that matches. Only when the attribute's value type is "color" does it resolve the referenced id
 * through the resource manager and hand the resulting colour int to that widget's setShadowColor1.
 * Views of any unlisted type, and attributes of any other resource type, leave everything
 * unchanged. The class holds no fields, so one instance can serve every view and call order does
 * not matter.
 */
package com.eltavel.fitup.widget.deployer.Spo2;

import android.view.View;

import com.eltavel.fitup.widget.CareDaySpo2View;
import com.eltavel.fitup.widget.Spo2TouchView2;
import com.eltavel.fitup.widget.Spo2CardiacLoadView;
import com.eltavel.fitup.widget.Spo2RateView;
import com.eltavel.fitup.widget.Spo2SportView;
import com.eltavel.fitup.widget.Spo2TimeView;
import com.eltavel.fitup.widget.Spo2TouchView;
import com.eltavel.fitup.widget.Spo2View;
import com.eltavel.fitup.widget.Spo2View2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class Spo2Shadow1Deployer implements ISkinResDeployer
{
    /**
     * Handles one view and one skin attribute per call. The else-if chain runs at most one setter,
     * and since instanceof also matches subclasses, a view extending a type higher in the list is
     * taken by that earlier branch.
     */
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager)
    {
        if (view instanceof Spo2TouchView)
        {
            Spo2TouchView touchView = ((Spo2TouchView) view);
            // Calling equals on the literal makes a null type name skip the update rather than
            // throw, and references to drawables or dimensions are ignored the same way.
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                // getColor resolves the reference id to a colour int through the resource manager,
                // so the widget receives a value it can paint with rather than a resource id.
                touchView.setShadowColor1(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
        else if (view instanceof Spo2TouchView2)
        {
            Spo2TouchView2 touchView = ((Spo2TouchView2) view);
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                touchView.setShadowColor1(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if (view instanceof Spo2View)
        {
            Spo2View touchView = ((Spo2View) view);
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                touchView.setShadowColor1(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if (view instanceof Spo2View2)
        {
            Spo2View2 touchView = ((Spo2View2) view);
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                touchView.setShadowColor1(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if (view instanceof Spo2CardiacLoadView)
        {
            Spo2CardiacLoadView touchView = ((Spo2CardiacLoadView) view);
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                touchView.setShadowColor1(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if (view instanceof Spo2SportView)
        {
            Spo2SportView touchView = ((Spo2SportView) view);
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                touchView.setShadowColor1(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if (view instanceof Spo2RateView)
        {
            Spo2RateView touchView = ((Spo2RateView) view);
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                touchView.setShadowColor1(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if (view instanceof Spo2TimeView)
        {
            Spo2TimeView touchView = ((Spo2TimeView) view);
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                touchView.setShadowColor1(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if (view instanceof CareDaySpo2View)
        {
            CareDaySpo2View touchView = ((CareDaySpo2View) view);
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                touchView.setShadowColor1(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if (view instanceof Spo2TouchView2)
        {
            Spo2TouchView2 touchView = ((Spo2TouchView2) view);
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                touchView.setShadowColor1(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
