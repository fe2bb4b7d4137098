/*
 * Applies a skin's text colour to the blood-oxygen widgets through each one's setTextColor. deploy
 * walks a fixed else-if list of ten widget types and uses the first one the view is an instance
 * of; the list is the shadow deployers' list plus Spo2LeftView. The colour is applied only for
 * attributes whose value type is "color", and it is resolved from the reference id through the
 * resource manager. Any other attribute type, like an unlisted view, returns without effect.
 */
package com.eltavel.fitup.widget.deployer.Spo2;

import android.view.View;

import com.eltavel.fitup.widget.CareDaySpo2View;
import com.eltavel.fitup.widget.Spo2TouchView2;
import com.eltavel.fitup.widget.Spo2CardiacLoadView;
import com.eltavel.fitup.widget.Spo2LeftView;
import com.eltavel.fitup.widget.Spo2RateView;
import com.eltavel.fitup.widget.Spo2SportView;
import com.eltavel.fitup.widget.Spo2TimeView;
import com.eltavel.fitup.widget.Spo2TouchView;
import com.eltavel.fitup.widget.Spo2View;
import com.eltavel.fitup.widget.Spo2View2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class Spo2TextDeployer implements ISkinResDeployer
{
    /**
     * Keeps no state between calls, so the same instance can re-skin many views, and calling it
     * again with a new attribute passes the new colour to the same setter.
     */
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager)
    {
        if (view instanceof Spo2TouchView)
        {
            Spo2TouchView touchView = ((Spo2TouchView) view);
            // As in every branch, the literal-first equals keeps a null type name from throwing
            // and simply skips the update.
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                touchView.setTextColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if (view instanceof Spo2TouchView2)
        {
            Spo2TouchView2 touchView = ((Spo2TouchView2) view);
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                touchView.setTextColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if (view instanceof Spo2LeftView)
        {
            Spo2LeftView touchView = ((Spo2LeftView) view);
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                touchView.setTextColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if (view instanceof Spo2View)
        {
            Spo2View touchView = ((Spo2View) view);
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                touchView.setTextColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if (view instanceof Spo2View2)
        {
            Spo2View2 touchView = ((Spo2View2) view);
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                touchView.setTextColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if (view instanceof Spo2CardiacLoadView)
        {
            Spo2CardiacLoadView touchView = ((Spo2CardiacLoadView) view);
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                touchView.setTextColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if (view instanceof Spo2SportView)
        {
            Spo2SportView touchView = ((Spo2SportView) view);
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                touchView.setTextColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if (view instanceof Spo2RateView)
        {
            Spo2RateView touchView = ((Spo2RateView) view);
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                touchView.setTextColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if (view instanceof Spo2TimeView)
        {
            Spo2TimeView touchView = ((Spo2TimeView) view);
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                touchView.setTextColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if (view instanceof CareDaySpo2View)
        {
            CareDaySpo2View touchView = ((CareDaySpo2View) view);
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                // As with every listed type, the care-day view's text colour changes only when the
                // attribute is a colour reference; otherwise it keeps what it had.
                touchView.setTextColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if (view instanceof Spo2TouchView2)
        {
            Spo2TouchView2 touchView = ((Spo2TouchView2) view);
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                touchView.setTextColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
