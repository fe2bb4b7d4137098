/*
 * Applies a skin text colour to either a BpLeftView or a CareBpLeftView through setTextColor. It
 * resolves the attribute's reference id through the resource manager when the value type is
 * colour.
 */
package com.eltavel.fitup.widget.deployer.careBp;

import android.view.View;

import com.eltavel.fitup.widget.BpLeftView;
import com.eltavel.fitup.widget.CareBpLeftView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class CareLeftBPTextDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        // BpLeftView is tested first, so a view matching both types takes this branch; any other
        // view is ignored.
        if (view instanceof BpLeftView) {
            BpLeftView leftView=(BpLeftView)view;
            // A null or non-colour type name skips the lookup, leaving the text colour unchanged.
            if ("color".equals(attr.attrValueTypeName)) {
                leftView.setTextColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareBpLeftView) {
            CareBpLeftView leftView=(CareBpLeftView)view;
            if ("color".equals(attr.attrValueTypeName)) {
                leftView.setTextColor(manager.getColor(attr.attrValueRefId));
            }
        }
    }
}
