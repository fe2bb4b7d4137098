/*
 * Sets the text color of a HealthIndexView from a skin attribute: when the view is that type and
 * the attribute's value type name is color, the color resolved from attrValueRefId is passed to
 * setTextColor, and anything else is ignored.
 */
package com.eltavel.fitup.widget.deployer.hrv;

import android.view.View;

import com.eltavel.fitup.widget.HealthIndexView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HrvIndexTextDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mResourceManager) {
        if (view instanceof HealthIndexView) {
            HealthIndexView mHealthIndexView = ((HealthIndexView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mHealthIndexView.setTextColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }

    }
}
