/*
 * Sets the background colour behind the thumb of the blood-oxygen widgets that have one, and the
 * background of MyHorizontalProgressBar2. deploy checks the view against eight distinct types in
 * order and acts on the first match, provided the attribute's value type is "color". The colour
 * comes from resolving the reference id through the resource manager. Spo2View and Spo2View2 are
 * not in the list, so this attribute has no effect on them.
 */
package com.eltavel.fitup.widget.deployer.Spo2;

import android.view.View;

import com.eltavel.fitup.widget.CareDaySpo2View;
import com.eltavel.fitup.widget.Spo2TouchView2;
import com.eltavel.fitup.widget.MyHorizontalProgressBar2;
import com.eltavel.fitup.widget.Spo2CardiacLoadView;
import com.eltavel.fitup.widget.Spo2RateView;
import com.eltavel.fitup.widget.Spo2SportView;
import com.eltavel.fitup.widget.Spo2TimeView;
import com.eltavel.fitup.widget.Spo2TouchView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class Spo2ThumbBgDeployer implements ISkinResDeployer {
    /**
     * Returns nothing and reports nothing. An unmatched view or a non-colour attribute is simply
     * ignored, so a caller cannot tell whether a colour was applied.
     */
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager) {
        if (view instanceof Spo2TouchView) {
            Spo2TouchView touchView = ((Spo2TouchView) view);
            // A null or non-colour value type skips the setter, leaving the earlier thumb
            // background in place.
            if ("color".equals(skinAttr.attrValueTypeName)) {
                touchView.setThumbBgColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof Spo2TouchView2) {
            Spo2TouchView2 touchView = ((Spo2TouchView2) view);
            if ("color".equals(skinAttr.attrValueTypeName)) {
                touchView.setThumbBgColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof Spo2CardiacLoadView) {
            Spo2CardiacLoadView touchView = ((Spo2CardiacLoadView) view);
            if ("color".equals(skinAttr.attrValueTypeName)) {
                touchView.setThumbBgColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof Spo2SportView) {
            Spo2SportView touchView = ((Spo2SportView) view);
            if ("color".equals(skinAttr.attrValueTypeName)) {
                touchView.setThumbBgColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof Spo2RateView) {
            Spo2RateView touchView = ((Spo2RateView) view);
            if ("color".equals(skinAttr.attrValueTypeName)) {
                touchView.setThumbBgColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof Spo2TimeView) {
            Spo2TimeView touchView = ((Spo2TimeView) view);
            if ("color".equals(skinAttr.attrValueTypeName)) {
                touchView.setThumbBgColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof CareDaySpo2View) {
            CareDaySpo2View touchView = ((CareDaySpo2View) view);
            if ("color".equals(skinAttr.attrValueTypeName)) {
                touchView.setThumbBgColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof Spo2TouchView2) {
            Spo2TouchView2 touchView = ((Spo2TouchView2) view);
            if ("color".equals(skinAttr.attrValueTypeName)) {
                touchView.setThumbBgColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof MyHorizontalProgressBar2) {
            MyHorizontalProgressBar2 touchView = ((MyHorizontalProgressBar2) view);
            if ("color".equals(skinAttr.attrValueTypeName)) {
                touchView.setBgColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
