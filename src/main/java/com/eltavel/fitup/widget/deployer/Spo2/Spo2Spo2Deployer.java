/*
 * Sets the main blood-oxygen colour of the widgets that draw one, through each widget's
 * setSpo2Color. deploy matches the view against five widget types, Spo2TouchView, Spo2TouchView2,
 * Spo2View, Spo2View2 and CareDaySpo2View, in that order. On the first match it applies the colour
 * resolved from the attribute's reference id, provided the value type is "color". The
 * cardiac-load, sport, rate and time views handled by the other deployers are not listed, so this
 * attribute never reaches them.
 */
package com.eltavel.fitup.widget.deployer.Spo2;

import android.view.View;

import com.eltavel.fitup.widget.CareDaySpo2View;
import com.eltavel.fitup.widget.Spo2TouchView2;
import com.eltavel.fitup.widget.Spo2TouchView;
import com.eltavel.fitup.widget.Spo2View;
import com.eltavel.fitup.widget.Spo2View2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class Spo2Spo2Deployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager) {
        if (view instanceof Spo2TouchView) {
            Spo2TouchView touchView = ((Spo2TouchView) view);
            // A non-colour attribute, or one with a null type name, fails the type check silently
            // and the widget keeps its current spo2 colour.
            if ("color".equals(skinAttr.attrValueTypeName)) {
                touchView.setSpo2Color(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof Spo2TouchView2) {
            Spo2TouchView2 touchView = ((Spo2TouchView2) view);
            if ("color".equals(skinAttr.attrValueTypeName)) {
                touchView.setSpo2Color(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof Spo2View) {
            Spo2View touchView = ((Spo2View) view);
            if ("color".equals(skinAttr.attrValueTypeName)) {
                touchView.setSpo2Color(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof Spo2View2) {
            Spo2View2 touchView = ((Spo2View2) view);
            if ("color".equals(skinAttr.attrValueTypeName)) {
                touchView.setSpo2Color(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof CareDaySpo2View) {
            // The care-day widget is the last distinct type checked; a view of any type not listed
            // falls out of the chain untouched.
            CareDaySpo2View touchView = ((CareDaySpo2View) view);
            if ("color".equals(skinAttr.attrValueTypeName)) {
                touchView.setSpo2Color(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof Spo2TouchView2) {
            Spo2TouchView2 touchView = ((Spo2TouchView2) view);
            if ("color".equals(skinAttr.attrValueTypeName)) {
                touchView.setSpo2Color(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
