/*
 * Recolors a ContactSideView from a skin attribute: the resource manager resolves the attribute's
 * referenced id to a color, which is passed to setColor.
 */
package com.eltavel.fitup.widget.deployer.contractSide;

import android.view.View;

import com.eltavel.fitup.widget.ContactSideView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class ContractSideColorDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View v, SkinAttr attr, ISkinResourceManager manager) {

        if (!(v instanceof ContactSideView))
            return;

        ContactSideView contactSideView = (ContactSideView)v;
        // Attributes whose type name is not exactly color, including a null name, are ignored.
        if ("color".equals(attr.attrValueTypeName)) {
            int color = manager.getColor(attr.attrValueRefId);
            contactSideView.setColor(color);
        }

    }
}
