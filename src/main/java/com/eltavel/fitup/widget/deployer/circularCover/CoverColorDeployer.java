/*
 * Sets a CircularCoverView's cover color from a skin attribute, resolving the referenced color id
 * through the resource manager only when the attribute's value type is color.
 */
package com.eltavel.fitup.widget.deployer.circularCover;

import android.view.View;

import com.eltavel.fitup.widget.CircularCoverView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class CoverColorDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View v, SkinAttr attr, ISkinResourceManager manager) {
        // Any other view type, or null, returns before the cast could throw.
        if (!(v instanceof CircularCoverView))
            return;

        CircularCoverView circularCoverView = (CircularCoverView)v;

        if ("color".equals(attr.attrValueTypeName)){
            int color = manager.getColor(attr.attrValueRefId);
            circularCoverView.setCoverColor(color);
        }
    }
}
