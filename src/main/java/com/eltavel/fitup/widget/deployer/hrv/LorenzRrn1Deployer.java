/*
 * Sets the Rrn1 drawable of a LorenzView from a skin attribute whose value type name is
 * "drawable", resolved through the resource manager; colour attributes and other views are
 * ignored.
 */
package com.eltavel.fitup.widget.deployer.hrv;

import android.view.View;

import com.eltavel.fitup.widget.LorenzView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class LorenzRrn1Deployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        if (view instanceof LorenzView) {
            LorenzView hrvView = (LorenzView) view;
            if ("drawable".equals(attr.attrValueTypeName)) {
                hrvView.setRrn1(manager.getDrawable(attr.attrValueRefId));
            }
        }
    }
}
